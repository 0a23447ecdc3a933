/*
 * Wraps the cartridge-management persistence beans in static helpers and converts between stored
 * entities and the web-service CartridgeDAO shape. Every bean exception is turned into a
 * CartridgePersistenceException that carries a fixed error code for the area that failed, and only
 * the message of the original exception is kept. Single-record create, update and delete calls
 * wrap the record in a one-element list and pass it to the list form, so every write goes through
 * the bulk bean methods. Queries ask a bean for a search criteria object, attach one CriteriaItem
 * per filtered field with an exact or case-insensitive operator, and run it. A database lock
 * record and a per-application cancel counter coordinate deploy operations, and failure and log
 * text is appended to the status row found by session id, capped in length by getNewMessage.
 */
package oracle.communications.platform.cartridgemanagement.framework;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.List;
import java.util.logging.Logger;

import oracle.communications.platform.cartridgemanagement.common.Constants;
import oracle.communications.platform.cartridgemanagement.exceptions.CartridgePersistenceException;
import oracle.communications.platform.cartridgemanagement.exceptions.OperationsLockedException;
import oracle.communications.platform.entity.impl.CartridgeCancelCounterDAO;
import oracle.communications.platform.entity.impl.CartridgeInformationDAO;
import oracle.communications.platform.entity.impl.CartridgeLockDAO;
import oracle.communications.platform.entity.impl.CartridgeStatusDAO;
import oracle.communications.platform.persistence.ApplicationInfoSearchCriteria;
import oracle.communications.platform.persistence.CartridgeInfoSearchCriteria;
import oracle.communications.platform.persistence.CartridgeStatusSearchCriteria;
import oracle.communications.platform.persistence.CriteriaItem;
import oracle.communications.platform.persistence.CriteriaOperator;
import oracle.communications.platform.persistence.cartridgemanagement.entity.CartridgeState;
import oracle.communications.platform.persistence.cartridgemanagement.entity.DeployMode;
import oracle.communications.platform.persistence.cartridgemanagement.entity.OperationStatus;
import oracle.communications.platform.persistence.cartridgemanagement.entity.OperationType;
import oracle.communications.platform.persistence.entity.ApplicationInformation;
import oracle.communications.platform.persistence.entity.CartridgeCancelCounter;
import oracle.communications.platform.persistence.entity.CartridgeInformation;
import oracle.communications.platform.persistence.entity.CartridgeLock;
import oracle.communications.platform.persistence.entity.CartridgeStatus;
import oracle.communications.platform.persistence.impl.ApplicationInfoManagerBean;
import oracle.communications.platform.persistence.impl.CartridgeCancelCounterManagerBean;
import oracle.communications.platform.persistence.impl.CartridgeInfoManagerBean;
import oracle.communications.platform.persistence.impl.CartridgeLockManagerBean;
import oracle.communications.platform.persistence.impl.CartridgeStatusManagerBean;
import oracle.communications.sce.cartridgemanagement.ws.sdk.AttachmentDAO;
import oracle.communications.sce.cartridgemanagement.ws.sdk.CartridgeDAO;
import oracle.communications.sce.cartridgemanagement.ws.sdk.CartridgeKey;

/**
 * 
 * Database access helpers for cartridge management.
 *
 */
public class CartridgePersistenceHelper {

    /**
     * Shared by every method in the class. The lock, cancel and message-persistence paths log here
     * before they rethrow, or log instead of rethrowing when they swallow an error.
     */
    private static Logger logger = Logger
            .getLogger(CartridgePersistenceHelper.class.getCanonicalName());

    // Error codes for cartridge persistence exceptions
    static final String PERSISTENCE_CINFO_ERROR_CODE  = "OCOM-0042";
    static final String PERSISTENCE_CSTAT_ERROR_CODE  = "OCOM-0043";
    /**
     * Used only for unexpected lock failures. When the lock is held elsewhere the lock method
     * throws OperationsLockedException instead, and an empty lock result uses its own literal
     * code.
     */
    static final String PERSISTENCE_CLOCK_ERROR_CODE  = "OCOM-0045";
    static final String PERSISTENCE_CUNLOCK_ERROR_CODE= "OCOM-0046";
    static final String PERSISTENCE_CCHKLOCK_ERROR_CODE= "OCOM-0047";
    /**
     * Creating a cancel and clearing one report under separate codes.
     */
    static final String PERSISTENCE_CCANCEL_ERROR_CODE = "OCOM-0050";
    static final String PERSISTENCE_CUNCANCEL_ERROR_CODE = "OCOM-0051";

    /**
     * One static instance of each manager bean, created when the class loads and shared by all
     * callers. Every helper below routes its database work through one of these.
     */
    static CartridgeInfoManagerBean cinfoBean = new CartridgeInfoManagerBean();
    static CartridgeStatusManagerBean cstatusBean = new CartridgeStatusManagerBean();
    static CartridgeLockManagerBean clockBean = new CartridgeLockManagerBean();
    static CartridgeCancelCounterManagerBean cancelBean = new CartridgeCancelCounterManagerBean();

    /**
     * Used only by getApplicationVersion.
     */
    static ApplicationInfoManagerBean appinfoBean = new ApplicationInfoManagerBean();

    /**
     * Locate the version of the application in the stored application information.
     * 
     * @param applicationType
     *            the application type name to retrieve
     */
    public static String getApplicationVersion(String applicationType) throws CartridgePersistenceException {
        // Builds a query on a single field: the application type, compared case-insensitively, so
        // "Abc" and "ABC" select the same rows.
        ApplicationInfoSearchCriteria aisc = appinfoBean.makeApplicationInfoSearchCriteria();
        CriteriaItem aisc_type = aisc.makeCriteriaItem();
        aisc_type.setValue(applicationType);
        aisc_type.setOperator(CriteriaOperator.EQUALS_IGNORE_CASE);
        aisc.setType(aisc_type);

        ApplicationInformation ai;
        String app_version = null;

        try {
            List<ApplicationInformation> ailist = appinfoBean.findApplicationInformation(aisc);
            if ((ailist != null) && (ailist.size() > 0)) {
                // Only the first match is used. When several rows share a type, the bean's result
                // order decides which version is returned.
                ai = ailist.get(0);
                if (ai != null) {
                    app_version = ai.getVersion();
                }
            }
        }
        catch (Exception e) {
            // Any failure, runtime errors included, is rethrown with the cartridge-information
            // code. Only the message is passed on, not the exception object.
            throw new CartridgePersistenceException(e.getMessage(), PERSISTENCE_CINFO_ERROR_CODE);
        }

        // Null when no row matches or the first row is null, so callers must handle a missing
        // version.
        return app_version;
    }

    /**
     * Wraps the record in a one-element list so that the bulk path does the work. Returns the
     * first element of the bean's result, or null when the bean returns null.
     */
    public static CartridgeInformation createCartridgeInformation(CartridgeInformation cartInfo) throws CartridgePersistenceException {
        List<CartridgeInformation> listCartInfo = new ArrayList<CartridgeInformation>();
        List<CartridgeInformation> ret;
        listCartInfo.add(cartInfo);
        ret = createCartridgeInformation(listCartInfo);
        return (ret == null) ? null : ret.get(0);
    }


    /**
     * All cartridge-information inserts pass through here. The bean's result list is returned as
     * it is, and any exception becomes a persistence exception with the information code.
     */
    public static List<CartridgeInformation> createCartridgeInformation(List<CartridgeInformation> cartInfo) throws CartridgePersistenceException {
        List<CartridgeInformation> ret = null;
        try {
            ret = cinfoBean.createCartridgeInformation(cartInfo);
        }
        catch (Exception e) {
            throw new CartridgePersistenceException(e.getMessage(), PERSISTENCE_CINFO_ERROR_CODE);
        }
        return ret;
    }

    /**
     * Same single-to-list wrapping as the single-record create, applied to updates. The first
     * element of the bulk result is returned, or null when the bean returns null.
     */
    public static CartridgeInformation updateCartridgeInformation(CartridgeInformation cartInfo) throws CartridgePersistenceException {
        List<CartridgeInformation> listCartInfo = new ArrayList<CartridgeInformation>();
        List<CartridgeInformation> ret;
        listCartInfo.add(cartInfo);
        ret = updateCartridgeInformation(listCartInfo);
        return (ret == null) ? null : ret.get(0);
    }


    /**
     * Bulk update path. The bean's list is returned unchanged, and failures carry the information
     * code.
     */
    public static List<CartridgeInformation> updateCartridgeInformation(List<CartridgeInformation> cartInfo) throws CartridgePersistenceException {
        List<CartridgeInformation> ret = null;
        try {
            ret = cinfoBean.updateCartridgeInformation(cartInfo);
        }
        catch (Exception e) {
            throw new CartridgePersistenceException(e.getMessage(), PERSISTENCE_CINFO_ERROR_CODE);
        }
        return ret;
    }

    /**
     * Delegates a one-element list to the bulk delete. Nothing is returned, so success is simply
     * the absence of an exception.
     */
    public static void deleteCartridgeInformation(CartridgeInformation cartInfo) throws CartridgePersistenceException {
        List<CartridgeInformation> listCartInfo = new ArrayList<CartridgeInformation>();
        listCartInfo.add(cartInfo);
        deleteCartridgeInformation(listCartInfo);
    }

    /**
     * Failures from the bean are reported with the same information code that create and update
     * use.
     */
    public static void deleteCartridgeInformation(List<CartridgeInformation> cartInfo) throws CartridgePersistenceException {
        try {
            cinfoBean.deleteCartridgeInformation(cartInfo);
        }
        catch (Exception e) {
            throw new CartridgePersistenceException(e.getMessage(), PERSISTENCE_CINFO_ERROR_CODE);
        }
    }

    
    /**
     * Type matches case-insensitively. When activeOnly is true, a second criterion on the state
     * field limits results to CartridgeState.ACTIVE. When it is false, no state criterion is set
     * and rows in any state come back.
     */
    public static List<CartridgeInformation> getCartridgeInformationByType(String type, boolean activeOnly) throws CartridgePersistenceException {
        CartridgeInfoSearchCriteria cartInfoById = cinfoBean.makeCartridgeInfoSearchCriteria();
        CriteriaItem ciiCartName = cartInfoById.makeCriteriaItem();
        ciiCartName.setValue(type);
        ciiCartName.setOperator(CriteriaOperator.EQUALS_IGNORE_CASE);
        cartInfoById.setType(ciiCartName);

        if (activeOnly) {
            CriteriaItem ciiCartStatus = cartInfoById.makeCriteriaItem();
            ciiCartStatus.setValue(CartridgeState.ACTIVE);
            ciiCartStatus.setOperator(CriteriaOperator.EQUALS);
            cartInfoById.setState(ciiCartStatus);
        }
        try {
            return cinfoBean.findCartridgeInformation(cartInfoById);
        }
        catch (Exception e) {
            throw new CartridgePersistenceException(e.getMessage(), PERSISTENCE_CINFO_ERROR_CODE);
        }
    }

    /**
     * Name matches case-insensitively, with no version or type criterion, so one name can return
     * several rows.
     */
    public static List<CartridgeInformation> getCartridgeInformationByName(String name)throws CartridgePersistenceException {
        CartridgeInfoSearchCriteria cartInfoById = cinfoBean.makeCartridgeInfoSearchCriteria();
        CriteriaItem ciiCartName = cartInfoById.makeCriteriaItem();
        ciiCartName.setValue(name);
        ciiCartName.setOperator(CriteriaOperator.EQUALS_IGNORE_CASE);
        cartInfoById.setName(ciiCartName);
        try {
            return cinfoBean.findCartridgeInformation(cartInfoById);
        }
        catch (Exception e) {
            throw new CartridgePersistenceException(e.getMessage(), PERSISTENCE_CINFO_ERROR_CODE);
        }

    }

    /**
     * Uses the bean's direct three-argument getter on name, version and type instead of a search
     * criteria. The bean decides what a missing row yields.
     */
    public static CartridgeInformation getCartridgeInformation(String name, String version, String type) throws CartridgePersistenceException {
        try {
            return cinfoBean.getCartridgeInformation(name, version, type);  
        }
        catch (Exception e) {
            throw new CartridgePersistenceException(e.getMessage(),PERSISTENCE_CINFO_ERROR_CODE); 
        }
    }

    /**
     * Uses the bean's two-argument getter on name and version alone, with the type left
     * unconstrained.
     */
    public static CartridgeInformation getCartridgeInformationByPK(String name, String version) throws CartridgePersistenceException {
        try {
            return cinfoBean.getCartridgeInformation(name, version);  
        }
        catch (Exception e) {
            throw new CartridgePersistenceException(e.getMessage(),PERSISTENCE_CINFO_ERROR_CODE); 
        }
    }

    /**
     * State is matched exactly against the given CartridgeState.
     */
    public static List<CartridgeInformation> getCartridgeInformationByState(CartridgeState state) throws CartridgePersistenceException {
        CartridgeInfoSearchCriteria cartInfoById = cinfoBean.makeCartridgeInfoSearchCriteria();
        CriteriaItem ciiCartStatus = cartInfoById.makeCriteriaItem();
        ciiCartStatus.setValue(state);
        ciiCartStatus.setOperator(CriteriaOperator.EQUALS);
        cartInfoById.setState(ciiCartStatus);
        try {
            return cinfoBean.findCartridgeInformation(cartInfoById);
        }
        catch (Exception e) {
            throw new CartridgePersistenceException(e.getMessage(), PERSISTENCE_CINFO_ERROR_CODE);
        }
    }

    /**
     * Vendor matches case-insensitively, and no other field is constrained.
     */
    public static List<CartridgeInformation> getCartridgeInformationByVendor(String vendor) throws CartridgePersistenceException {
        CartridgeInfoSearchCriteria cartInfoById = cinfoBean.makeCartridgeInfoSearchCriteria();
        CriteriaItem ciiVendor = cartInfoById.makeCriteriaItem();
        ciiVendor.setValue(vendor);
        ciiVendor.setOperator(CriteriaOperator.EQUALS_IGNORE_CASE);
        cartInfoById.setVendor(ciiVendor);
        try {
            return cinfoBean.findCartridgeInformation(cartInfoById);
        }
        catch (Exception e) {
            throw new CartridgePersistenceException(e.getMessage(), PERSISTENCE_CINFO_ERROR_CODE);
        }
    }

    /**
     * Single-record wrapper for status inserts. Returns the first element of the bulk result, or
     * null when the bean returns null.
     */
    public static CartridgeStatus createCartridgeStatus(CartridgeStatus csi) throws CartridgePersistenceException {
        List<CartridgeStatus> listCsi = new ArrayList<CartridgeStatus>();
        List<CartridgeStatus> ret;
        listCsi.add(csi);
        ret = createCartridgeStatus(listCsi);
        return (ret == null) ? null : ret.get(0);
    }



    /**
     * All status inserts pass through here. Failures carry the status error code rather than the
     * information code.
     */
    public static List<CartridgeStatus> createCartridgeStatus(List<CartridgeStatus> csi) throws CartridgePersistenceException {
        List<CartridgeStatus> ret = null;
        try {
            ret = cstatusBean.createCartridgeStatus(csi);
        }
        catch (Exception e) {
            throw new CartridgePersistenceException(e.getMessage(), PERSISTENCE_CSTAT_ERROR_CODE);
        }
        return ret;
    }

    /**
     * Single-record wrapper for status updates. It is also the call that the failure-reason and
     * log helpers use to save an appended message.
     */
    public static CartridgeStatus updateCartridgeStatus(CartridgeStatus csi) throws CartridgePersistenceException {
        List<CartridgeStatus> listcsi = new ArrayList<CartridgeStatus>();
        List<CartridgeStatus> ret;
        listcsi.add(csi);
        ret = updateCartridgeStatus(listcsi);
        return (ret == null) ? null : ret.get(0);
    }


    /**
     * Bulk status update. The bean's returned list is passed back unchanged.
     */
    public static List<CartridgeStatus> updateCartridgeStatus(List<CartridgeStatus> csi) throws CartridgePersistenceException {
        List<CartridgeStatus> ret = null;
        try {
            ret = cstatusBean.updateCartridgeStatus(csi);
        }
        catch (Exception e) {
            throw new CartridgePersistenceException(e.getMessage(), PERSISTENCE_CSTAT_ERROR_CODE);
        }
        return ret;
    }

    /**
     * Wraps one status row in a list for the bulk delete.
     */
    public static void deleteCartridgeStatus(CartridgeStatus cartStat) throws CartridgePersistenceException {
        List<CartridgeStatus> listCartStat = new ArrayList<CartridgeStatus>();
        listCartStat.add(cartStat);
        deleteCartridgeStatus(listCartStat);
    }

    /**
     * Failures are reported with the status error code.
     */
    public static void deleteCartridgeStatus(List<CartridgeStatus> cartStat) throws CartridgePersistenceException {
        try {
            cstatusBean.deleteCartridgeStatus(cartStat);
        }
        catch (Exception e) {
            throw new CartridgePersistenceException(e.getMessage(), PERSISTENCE_CSTAT_ERROR_CODE);
        }
    }

    /**
     * Name is matched case-insensitively but version exactly, so two versions that differ only in
     * letter case are treated as distinct.
     */
    public static List<CartridgeStatus> getCartridgeStatusByKey(String name, String version) throws CartridgePersistenceException {
        CartridgeStatusSearchCriteria cartInfoById = cstatusBean.makeCartridgeStatusSearchCriteria();
        CriteriaItem ciiCartName = cartInfoById.makeCriteriaItem();
        ciiCartName.setValue(name);
        ciiCartName.setOperator(CriteriaOperator.EQUALS_IGNORE_CASE);
        cartInfoById.setName(ciiCartName);

        CriteriaItem ciiCartVersion = cartInfoById.makeCriteriaItem();
        ciiCartVersion.setValue(version);
        ciiCartVersion.setOperator(CriteriaOperator.EQUALS);
        cartInfoById.setVersion(ciiCartVersion);
        try {
            return cstatusBean.findCartridgeStatus(cartInfoById);
        }
        catch (Exception e) {
            throw new CartridgePersistenceException(e.getMessage(), PERSISTENCE_CSTAT_ERROR_CODE);
        }
    }

    /**
     * Session id must match exactly. If several rows share it, only the first one returned is
     * used, and a null or empty result gives null rather than an exception. The persist helpers
     * below rely on this null to skip the write.
     */
    public static CartridgeStatus getCartridgeStatusBySessionId(String sessionId) throws CartridgePersistenceException {
        CartridgeStatusSearchCriteria cartInfoById = cstatusBean.makeCartridgeStatusSearchCriteria();
        CriteriaItem crsi = cartInfoById.makeCriteriaItem();
        crsi.setValue(sessionId);
        crsi.setOperator(CriteriaOperator.EQUALS);
        cartInfoById.setSessionId(crsi);
        try {
            List<CartridgeStatus> csi = cstatusBean.findCartridgeStatus(cartInfoById);
            if ((csi == null) || (csi.isEmpty())) {
                return null;
            }
            else {
                return csi.get(0);
            }
        }
        catch (Exception e) {
            throw new CartridgePersistenceException(e.getMessage(), PERSISTENCE_CSTAT_ERROR_CODE);
        }
    }

    /**
     * Unlike the exact session-id lookup, this is a case-insensitive substring match, so a short
     * id also matches rows whose ids merely contain it. The operation status must match exactly.
     */
    public static List<CartridgeStatus> getCartridgeStatusContainsSessionIdWithStatus(String sessionId, OperationStatus s) throws CartridgePersistenceException {
        CartridgeStatusSearchCriteria cartInfoById = cstatusBean.makeCartridgeStatusSearchCriteria();
        CriteriaItem ciiCartName = cartInfoById.makeCriteriaItem();
        ciiCartName.setValue(sessionId);
        ciiCartName.setOperator(CriteriaOperator.CONTAINS_IGNORE_CASE);
        cartInfoById.setSessionId(ciiCartName);

        CriteriaItem ciiStatus = cartInfoById.makeCriteriaItem();
        ciiStatus.setValue(s);
        ciiStatus.setOperator(CriteriaOperator.EQUALS);
        cartInfoById.setStatus(ciiStatus);
        try {
            return cstatusBean.findCartridgeStatus(cartInfoById);
        }
        catch (Exception e) {
            throw new CartridgePersistenceException(e.getMessage(), PERSISTENCE_CSTAT_ERROR_CODE);
        }
    }  


    /**
     * Matches the multi-cartridge session id exactly and can return several rows, one per
     * cartridge taking part in that session.
     */
    public static List<CartridgeStatus> getCartridgeStatusByMultiCartridgeSessionId(String multiCartridgeSessionId) throws CartridgePersistenceException {
        CartridgeStatusSearchCriteria searchcriteria = cstatusBean.makeCartridgeStatusSearchCriteria();
        CriteriaItem ciiMCSid = searchcriteria.makeCriteriaItem();
        ciiMCSid.setValue(multiCartridgeSessionId);
        ciiMCSid.setOperator(CriteriaOperator.EQUALS);
        searchcriteria.setMcSessionId(ciiMCSid);
        try {
            return cstatusBean.findCartridgeStatus(searchcriteria);
        }
        catch (Exception e) {
            throw new CartridgePersistenceException(e.getMessage(), PERSISTENCE_CSTAT_ERROR_CODE);
        }
    }

    /**
     * Both the operation type and the operation status must match exactly.
     */
    public static List<CartridgeStatus> getCartridgeStatusByOperationTypeAndStatus(OperationType opType, OperationStatus opStatus) throws CartridgePersistenceException {
        CartridgeStatusSearchCriteria cartInfoById = cstatusBean.makeCartridgeStatusSearchCriteria();
        CriteriaItem ciiCartName = cartInfoById.makeCriteriaItem();
        ciiCartName.setValue(opType);
        ciiCartName.setOperator(CriteriaOperator.EQUALS);
        cartInfoById.setOperationType(ciiCartName);

        CriteriaItem ciiStatus = cartInfoById.makeCriteriaItem();
        ciiStatus.setValue(opStatus);
        ciiStatus.setOperator(CriteriaOperator.EQUALS);
        cartInfoById.setStatus(ciiStatus);
        try {
            return cstatusBean.findCartridgeStatus(cartInfoById);
        }
        catch (Exception e) {
            throw new CartridgePersistenceException(e.getMessage(), PERSISTENCE_CSTAT_ERROR_CODE);
        }
    }

    /**
     * Filters only on operation status, so every operation type with that status is returned.
     */
    public static List<CartridgeStatus> getCartridgeStatusByStatus(OperationStatus opStatus) throws CartridgePersistenceException {
        CartridgeStatusSearchCriteria cartInfoById = cstatusBean.makeCartridgeStatusSearchCriteria();
        CriteriaItem ciiStatus = cartInfoById.makeCriteriaItem();
        ciiStatus.setValue(opStatus);
        ciiStatus.setOperator(CriteriaOperator.EQUALS);
        cartInfoById.setStatus(ciiStatus);
        try {
            return cstatusBean.findCartridgeStatus(cartInfoById);
        }
        catch (Exception e) {
            throw new CartridgePersistenceException(e.getMessage(), PERSISTENCE_CSTAT_ERROR_CODE);
        }
    }

    /**
     * Returns one status row per cartridge name and version from the bean's deployment-status
     * query. For each pair it keeps the first row seen, and it drops every row whose name contains
     * the super-cartridge marker.
     */
    public static List<CartridgeStatus> getDeployOpsCartridgeStatusByStatus(List<OperationStatus> opStatusList) throws CartridgePersistenceException {
        List<CartridgeStatus> deployedCartridgeList =  new ArrayList<CartridgeStatus>();
        // Holds the name-plus-version keys already accepted, so that later rows for the same
        // cartridge are skipped.
        List<String> cartridgeStatusVisitedKeys = new ArrayList<String>();
        
        Collection<CartridgeStatus> cartridgeDeploymentsList = null;
        try {
            // A null result causes a NullPointerException in the loop, which is wrapped as a
            // persistence exception.
            cartridgeDeploymentsList = cstatusBean.findCartridgeDeploymentStatusByStatus(opStatusList);
            
            for (CartridgeStatus cstatus : cartridgeDeploymentsList) {
                // The key is the name and version joined with no separator; for example, name
                // "Foo" and version "1.0" give "Foo1.0". The marker check is case-sensitive and
                // includes the leading space and the parentheses.
                if (!cartridgeStatusVisitedKeys.contains(cstatus.getName()+cstatus.getVersion()) && !cstatus.getName().contains(" (Super Cartridge)")){ 
                    deployedCartridgeList.add(cstatus);
                    cartridgeStatusVisitedKeys.add(cstatus.getName()+cstatus.getVersion());
                    logger.fine("Adding Cartridge");
                }
                else {
                    logger.fine("Cartridge already added or it is a super cartridge entry");  
                }
            }
        }
        catch (Exception e) {
            throw new CartridgePersistenceException(e.getMessage(), PERSISTENCE_CSTAT_ERROR_CODE);
        }
        finally {
        	// Clearing this local reference does not affect the returned list, which holds its own
        	// references to the accepted rows.
        	cartridgeDeploymentsList = null;        	
        }
        // An empty collection from the bean yields an empty list, not null.
        return deployedCartridgeList;
    }

    /**
     * Database based locking mechanism for cartridge deployment framework.<br>
     * Tries to mark the cartridge operations as locked for the given application.<br>
     * If the lock is already held by someone else an OperationsLockedException is thrown.<br>
     * If the lock record could not be obtained a CartridgePersistenceException is thrown.<br>
     * 
     * 
     * @param appName   The name of the CARTRIDGE application requesting for the lock 
     * @throws CartridgePersistenceException
     * @throws OperationsLockedException
     */
    public static void lockCartridgeOperations(String appName) throws CartridgePersistenceException, OperationsLockedException {
        CartridgeLock cl = null;

        boolean opsJustLocked = false;                // This will indicate if an attempt to lock was successful
        boolean opsJustFailedLocking = false;         // This will indicate an attempt to lock failed

        Object cartPListPtr = null;	
        try {     
            // The request is a fresh record holding the lock flag and the requesting application.
            // The bean's lockRecord decides whether the row can be taken.
            cl = new CartridgeLockDAO();
            cl.setLocked(Constants.OPERATIONS_LOCK);		
            cl.setAppname(appName);

            // A non-null return means the lock was taken. A null return with no exception is
            // handled below as a lock table without the expected row.
            cartPListPtr = clockBean.lockRecord(cl);	


            if (cartPListPtr != null) {	
                logger.info(appName + " locked Cartridge operations");
                logger.info("Thread ID = " + Thread.currentThread().getId() + " locked the Cartridge operations");
                opsJustLocked = true;		// Operation succeeded
            }
        }
        catch (Exception e) {      
            // Contention is recognised only when the cause's message contains this error code
            // string. An exception with no cause, a cause with no message, or any other text is
            // treated as a hard persistence failure and rethrown at once.
            if (e.getCause() != null && e.getCause().getMessage() != null
                    && e.getCause().getMessage().contains("ORA-01013")) {
                opsJustFailedLocking = true;
                logger.info("Thread ID = " + Thread.currentThread().getId() + " an attempt to lock acquire the Cartridge operations lock failed because someone else already locked it");
            }
            else {
                logger.severe("lockCartridgeOperations: " + e.getMessage());
                throw new CartridgePersistenceException(e.getMessage(), PERSISTENCE_CLOCK_ERROR_CODE);
            }

        }

        // There are three outcomes. Taking the lock returns normally, contention throws
        // OperationsLockedException, and a null result with no exception throws a persistence
        // exception with the table-population code.
        if (!opsJustLocked) {
            if (opsJustFailedLocking == true) {
                throw new OperationsLockedException();
            }
            else {
                throw new CartridgePersistenceException("CartridgeLock table not populated correctly for " + appName, "OCOM-0121");
            }
        }
    }

    /**
     * This utility method is used to determine if the cartridge operation is cancelled or not
     * 
     * @param appName   The name of the CARTRIDGE application requesting to check if the cartridge operation is cancelled
     * @return  boolean true/false for cancel and no-cancel request respectively 
     */
    public static boolean isCartridgeOperationCancelled(String appName) {
        // A cancel is signalled only by the existence of a counter row for the application. The
        // row's contents are never read.
        CartridgeCancelCounter cc = null;

        boolean cancelOperation =  false;

        try { 
            cc = cancelBean.getCartridgeCancelCounter(appName);
            if (cc != null) {        
                logger.info("Cancel counter is active");
                cancelOperation = true;
            }
            else {
                logger.info("Cancel counter is not active");
                cancelOperation = false;
            }
        }
        catch (Exception e) {      
            logger.severe("Unable to check whether the operation was cancelled, continue with current operation");
            // Lookup failures are logged and reported as not cancelled, so a database error lets
            // the running operation continue instead of stopping it. This method therefore never
            // throws.
            cancelOperation = false;
        }

        return cancelOperation;
    }

    /**
     * Database based cancel mechanism for cartridge deployment framework.
     * This method creates a cancel counter for the application if none is active yet.
     *
     * @param appName   The name of the CARTRIDGE application requesting for the cancel
     * @throws CartridgePersistenceException
     */
    public static void cancelCartridgeOperations(String appName) throws CartridgePersistenceException {
        CartridgeCancelCounter cc = null;

        try { 
            // Checks first and then creates, so a repeated cancel leaves the existing counter
            // alone instead of inserting a second one. If the check itself fails it reports false,
            // and creation is attempted anyway.
            if (!isCartridgeOperationCancelled(appName)) {
                logger.info("Creating cancel counter");
                cc = new CartridgeCancelCounterDAO();
                cc.setAppname(appName);			
                cancelBean.createCartridgeCancelCounter(cc);
            } 
            else {
                logger.info("Cancel counters are already initialized");
            }
        }
        catch (Exception e) {      
            logger.severe("cancelCartridgeOperations: " + e.getMessage());
            // Only the create call can reach this point, since the check swallows its own errors.
            // The failure is logged before it is rethrown with the cancel code.
            throw new CartridgePersistenceException(e.getMessage(), PERSISTENCE_CCANCEL_ERROR_CODE);
        }
    }


    /**
     * Database based clear cancel mechanism for cartridge deployment framework.
     * This method deletes the cancel counter of the application if one is active.
     * 
     * 
     * @param appName   The name of the CARTRIDGE application requesting to clear the cancels 
     * @throws CartridgePersistenceException
     */
    public static void clearCancelCartridgeOperations(String appName) throws CartridgePersistenceException {
        try {
            // Deletion is skipped when no counter is found, and also when the check fails, because
            // the check returns false on error. Only the delete call can produce the clear-cancel
            // code.
            if (!isCartridgeOperationCancelled(appName)) {	
                logger.info("No cancel counters to clear");
            }
            else {		    		    	        
                cancelBean.deleteCartridgeCancelCounter(appName);
            }
        }
        catch (Exception e) {
            logger.severe("clearCancelCartridgeOperations: " + e.getMessage());
            throw new CartridgePersistenceException(e.getMessage(), PERSISTENCE_CUNCANCEL_ERROR_CODE);
        }
    }

    /**
     * Maps a stored record to the web-service shape. The key takes name, type and version with no
     * session. The DAO gets the build id, the file name in an attachment, and the deployables
     * fields, and its cartridge properties are always null.
     */
    public static CartridgeDAO convertCartridgeInformation(CartridgeInformation cartInfo) {

        CartridgeDAO returnCartridgeDAO = new CartridgeDAO();

        // Set the CartyKey atributes for cartridge
        CartridgeKey cartridgeKey = new CartridgeKey();
        cartridgeKey.setCartridgeName(cartInfo.getName());
        cartridgeKey.setCartridgeType(cartInfo.getType());
        cartridgeKey.setVersionId(cartInfo.getVersion());
        cartridgeKey.setSessionId(null);

        // Populate the CartridgeDAO with set values 
        returnCartridgeDAO.setBuildId(cartInfo.getBuildid());
        returnCartridgeDAO.setCartridgeKey(cartridgeKey);        

        // Get and set the attchment information
        AttachmentDAO attachmentObj = new AttachmentDAO();
        attachmentObj.setFilename(cartInfo.getFilename());
        returnCartridgeDAO.setAttachment(attachmentObj);

        // Deploy mode and state are copied as strings only when non-null. String.valueOf on a null
        // object would otherwise store the literal text "null".
        if (cartInfo.getDeploymode() != null) {
            returnCartridgeDAO.setDeploymode(String.valueOf(cartInfo.getDeploymode()));
        }
        returnCartridgeDAO.setDeployablestype(cartInfo.getDeployablestype());
        returnCartridgeDAO.setDeployablesname(cartInfo.getDeployablesname());
        if (cartInfo.getState() != null) {
            returnCartridgeDAO.setState(String.valueOf(cartInfo.getState()));
        }
        returnCartridgeDAO.setCartridgeProperties(null);

        return returnCartridgeDAO;
    }

    /**
     * Populate the CartrideDAOs for the given CartridgeInformation objects set with required parameters for GetCartridgeList. 
     */
    public static List<CartridgeDAO> populateDaoFromInfoForGetCartList(List<CartridgeInformation> cartInfoList,String type) {
        // A null input list yields an empty list. Each record is converted in order using the
        // caller's type.
        List<CartridgeDAO> returnGetCartList = new ArrayList<CartridgeDAO>();

        if (cartInfoList != null) {
            for (CartridgeInformation cInfo : cartInfoList) {
                CartridgeDAO cDAO = populateDaoForGetCartList(cInfo,type);
                returnGetCartList.add(cDAO);
            }
        }
        return returnGetCartList;
    }

    /**
     * Populate the CartrideDAOs for the given CartridgeStatus objects set with required parameters for GetCartridgeList. 
     */
    public static List<CartridgeDAO> populateDaoFromStatusForGetCartList(List<CartridgeStatus> cartStatusList,String type) {
        // Same as the information variant but built from status rows, whose state comes from the
        // operation status.
        List<CartridgeDAO> returnGetCartList = new ArrayList<CartridgeDAO>();
        if (cartStatusList != null) {
            for (CartridgeStatus cStat : cartStatusList) {
                CartridgeDAO cDAO = populateDaoForGetCartList(cStat,type);
                returnGetCartList.add(cDAO);
            }
        }
        return returnGetCartList;
    }

    /**
     * Populate the CartrideDAO for the given CartridgeInformation object set with required parameters for GetCartridgeList. 
     */
    public static CartridgeDAO populateDaoForGetCartList(CartridgeInformation cartInfo,String type) {

        // Builds the list-view DAO from a stored record. The caller's type replaces the record's
        // own type in both the key and the type field, and no session id is set.
        CartridgeDAO returnCartridgeDAO = new CartridgeDAO();

        // Set the CartyKey atributes for cartridge
        CartridgeKey cartridgeKey = new CartridgeKey();
        cartridgeKey.setCartridgeName(cartInfo.getName());
        cartridgeKey.setVersionId(cartInfo.getVersion());
        cartridgeKey.setCartridgeType(type);	                 // Set the type passed in by the caller

        // Populate the CartridgeDAO with set values 
        returnCartridgeDAO.setCartridgeKey(cartridgeKey);

        // Set the getCList attributes
        returnCartridgeDAO.setType(type);
        returnCartridgeDAO.setBuildId(cartInfo.getBuildid());

        // Set the date
        Calendar cal = Calendar.getInstance();

        // getLastModifiedDate must be non-null, because Calendar.setTime reads the date. The copy
        // is held in a calendar in the default time zone.
        cal.setTime(cartInfo.getLastModifiedDate());
        returnCartridgeDAO.setLastUpdateDate(cal);        

        // Set the deploy state of cartridge
        if ( (cartInfo.getState() != null) && (cartInfo.getState() != CartridgeState.INACTIVE) ) {
            // Any stored state other than INACTIVE, such as ACTIVE, is reported as a completed
            // operation. A null or INACTIVE state leaves both state fields unset.
            returnCartridgeDAO.setState(String.valueOf(OperationStatus.COMPLETED));
            returnCartridgeDAO.setDeploymentState(Constants.getOperationStateMapping(OperationStatus.COMPLETED));

        }

        return returnCartridgeDAO;
    } 

    /**
     * Populate the CartrideDAO for the given CartridgeStatus object set with required parameters for GetCartridgeList. 
     */
    public static CartridgeDAO populateDaoForGetCartList(CartridgeStatus cartInfo,String type) {

        // Same as the information variant, except that both state fields come from the row's own
        // operation status, mapped through the shared operation-state table.
        CartridgeDAO returnCartridgeDAO = new CartridgeDAO();

        // Set CartyKey atributes for cartridge
        CartridgeKey cartridgeKey = new CartridgeKey();
        cartridgeKey.setCartridgeName(cartInfo.getName());
        cartridgeKey.setVersionId(cartInfo.getVersion());
        cartridgeKey.setCartridgeType(type);	

        returnCartridgeDAO.setCartridgeKey(cartridgeKey);

        // Set remaining getCList attributes
        returnCartridgeDAO.setType(type);
        returnCartridgeDAO.setBuildId(cartInfo.getBuildid());

        Calendar cal = Calendar.getInstance();

        // getLastModifiedDate must be non-null here too, for the same Calendar.setTime reason.
        cal.setTime(cartInfo.getLastModifiedDate());
        returnCartridgeDAO.setLastUpdateDate(cal);        

        // Set this parameter only if the OperationStatus is non null
        if (cartInfo.getStatus() != null) {
            returnCartridgeDAO.setState(String.valueOf(cartInfo.getStatus()));
            // Left unset when the operation status is null, so a status row without a status shows
            // no state in the list.
            returnCartridgeDAO.setDeploymentState(Constants.getOperationStateMapping(cartInfo.getStatus()));
        }

        return returnCartridgeDAO;
    }

    /**
     * Converts CartridgeInformation objects to CartridgeDAO objects
     */
    public static List<CartridgeDAO> convertCartridgeInformation(List<CartridgeInformation> cartInfoList) {

        // A null input list yields an empty list rather than null.
        List<CartridgeDAO> returnListCartridgeDAO = new ArrayList<CartridgeDAO>();
        if (cartInfoList != null) {
            for (CartridgeInformation cInfo : cartInfoList) {
                CartridgeDAO cDAO = convertCartridgeInformation(cInfo);
                returnListCartridgeDAO.add(cDAO);
            }
        }
        return returnListCartridgeDAO;
    }


    /**
     * Creates a CartridgeStatus holding the name and version of the given key.
     */     
    public static CartridgeStatus populateCartridgeKeyInStatus(CartridgeKey cCK) {
        // Only name and version are copied. The key's type and session id are ignored.
        CartridgeStatusDAO populatedCS = new CartridgeStatusDAO();
        populatedCS.setName(cCK.getCartridgeName());
        populatedCS.setVersion(cCK.getVersionId());
        return populatedCS;
    }

    /**
     * Creates a CartridgeInformation holding the name and version of the given key.
     */
    public static CartridgeInformation populateCartridgeKeyInInfo(CartridgeKey cCK) {
        // Same two fields as the status variant, copied into an information record instead.
        CartridgeInformationDAO populatedCS = new CartridgeInformationDAO();
        populatedCS.setName(cCK.getCartridgeName());
        populatedCS.setVersion(cCK.getVersionId());
        return populatedCS;
    }

    /**
     * Convert CartridgeDAO object to CartrideInformation object
     */
    public static  CartridgeInformation convertCartridgeDAO(CartridgeDAO cartDAO) {
        // The DAO must carry a non-null cartridge key, which is read three times here.
        CartridgeInformation cInfo = new CartridgeInformationDAO();
        cInfo.setName(cartDAO.getCartridgeKey().getCartridgeName());
        cInfo.setVersion(cartDAO.getCartridgeKey().getVersionId());
        cInfo.setType(cartDAO.getCartridgeKey().getCartridgeType());
        cInfo.setBuildid(cartDAO.getBuildId());

        cInfo.setDeployablesname(cartDAO.getDeployablesname());
        cInfo.setDeployablestype(cartDAO.getDeployablestype());
        // A null deploy mode becomes DEFAULT. A non-null one must equal a DeployMode constant name
        // exactly, otherwise valueOf throws IllegalArgumentException, which is not caught here.
        cInfo.setDeploymode(cartDAO.getDeploymode() != null ? DeployMode.valueOf(cartDAO.getDeploymode()) : DeployMode.DEFAULT);
        // A null state becomes INACTIVE; a non-null value must match a CartridgeState name exactly.
        cInfo.setState(cartDAO.getState() != null ? CartridgeState.valueOf(cartDAO.getState()) : CartridgeState.INACTIVE);
        return cInfo;
    }

    /**
     * Convert CartridgeDAO objects to CartrideInformation objects
     */
    public static List<CartridgeInformation> convertCartridgeDAO(List<CartridgeDAO> cartDAOList) {
        // The list must be non-null, because unlike the other list converters this one has no null
        // check.
        List<CartridgeInformation> cInfoList = new ArrayList<CartridgeInformation>();
        for (CartridgeDAO cdao : cartDAOList) {
            cInfoList.add(convertCartridgeDAO(cdao));
        }           
        return cInfoList;
    }

    /**
     * Appends text to the failure-reason column of the status row for a session and sets its
     * status, in one update. Every error, including a stored message that is already too long, is
     * logged as a warning and swallowed, so callers never see a failure.
     */
    static void persistFailureReason(String sessionId, OperationStatus failureStatus, String logMessage) {
        try {
            // A null session id, or a null or empty message, returns before any database access.
            if(sessionId == null) {
                logger.severe("Unable to persist failure reason message , session id is null");
                return;
            }
            if(logMessage == null || logMessage.isEmpty()) {
                logger.severe("Empty log message");
                return;
            }
            // When no row has this session id, nothing is written.
            CartridgeStatus status = CartridgePersistenceHelper.getCartridgeStatusBySessionId(sessionId);
            if (status != null) {
                // getNewMessage runs before either setter, so if it throws, the row is neither
                // changed nor saved. A null stored reason counts as empty, so a first 30-character
                // message becomes a 30-character reason.
                status.setFailurereason(getNewMessage((status != null && status.getFailurereason() != null)? status.getFailurereason():"",logMessage));
                status.setStatus(failureStatus);
                CartridgePersistenceHelper.updateCartridgeStatus(status);
            }
        }
        catch(Exception ex) {
            logger.warning(ex.getMessage());
        }
    }

    public static void persistFailureReasonOnFailure (String sessionId, String logMessage) {
        // Marks the session's row FAILED while appending to its failure reason.
        persistFailureReason(sessionId, OperationStatus.FAILED, logMessage);
    }

    public static void persistLogMessageOnFailure (String sessionId, String logMessage) {
        // Marks the session's row FAILED while appending to its log column.
        persistLogMessage(sessionId, OperationStatus.FAILED, logMessage);
    }

    public static void persistFailureReasonOnCancel (String sessionId, String logMessage) {
        // Marks the session's row CANCELLED while appending to its failure reason.
        persistFailureReason(sessionId, OperationStatus.CANCELLED, logMessage);
    }


    public static void persistLogMessageOnCancel (String sessionId, String logMessage) {
        // Marks the session's row CANCELLED while appending to its log column.
        persistLogMessage(sessionId, OperationStatus.CANCELLED, logMessage);
    }

    /**
     * Mirrors persistFailureReason but appends to the log column instead. Both set the status
     * given by the caller and swallow every error in the same way.
     */
    static void persistLogMessage(String sessionId, OperationStatus failureStatus, String logMessage) {
        try {
            if(sessionId == null) {
                logger.severe("Unable to persist log message , session id is null");
                return;
            }
            if(logMessage == null || logMessage.isEmpty()) {
                logger.severe("Empty log message");
                return;
            }
            CartridgeStatus status = CartridgePersistenceHelper.getCartridgeStatusBySessionId(sessionId);
            if (status != null) {
                // A null stored log counts as empty. If the append limit throws, neither the log
                // nor the status is changed and no update is made.
                status.setLog(getNewMessage((status != null && status.getLog() != null) ? status.getLog() : "" , logMessage));
                status.setStatus(failureStatus);
                CartridgePersistenceHelper.updateCartridgeStatus(status);
            }
        }
        catch(Exception ex) {
            logger.warning(ex.getMessage());
        }

    }

    /**
     * Appends the new log message to the existing one, truncating the new message so the
     * combined length stays within 990 characters.
     * @param existingMessage
     * @param newLogMessage
     * @return the combined message
     * @throws Exception if the existing message is already too long
     */
    static String getNewMessage(String existingMessage,String newLogMessage) throws Exception {
        // Both arguments must be non-null. The persist helpers substitute an empty string for a
        // missing stored value and reject a null or empty new message before they call here.
        String newMessage = "";

        // Stored text of 1000 characters or more is refused outright, before any room is computed.
        if (existingMessage.length() >= 1000) {
            logger.info("Not updating log since it already exceeded column width");
            throw new Exception("Not updating log since it already exceeded column width");
        }

        // Calculate upper index so the combined message stays within 990 characters
        int upperIndex = 990 - existingMessage.length();
        // Stored lengths from 991 to 999 pass the first check but leave negative room here; for
        // example, 995 gives -5, so they are refused too. Only stored text of at most 990
        // characters can grow.
        if (upperIndex < 0) {
            logger.warning("An existing message in the DB was modified by an " + 
                    "external tool, hence upperIndex calculation failed. Not " + 
            "updating the message ");
            throw new Exception("An existing message in the DB was modified by an " + 
                    "external tool, hence upperIndex calculation failed. Not " + 
            "updating the message ");
        }

        // The new text is appended whole only when it is strictly shorter than the room left, and
        // otherwise it is cut to exactly upperIndex characters. For example, stored 900 and new
        // 200 give upperIndex 90, so the first 90 are kept for a total of 990. With stored text of
        // exactly 990, nothing is appended.
        if (newLogMessage.length() < upperIndex) {
            newMessage = existingMessage + newLogMessage;
        }
        else {
            newMessage = existingMessage + newLogMessage.subSequence(0, upperIndex);
        }
        
        return newMessage;
    }

}

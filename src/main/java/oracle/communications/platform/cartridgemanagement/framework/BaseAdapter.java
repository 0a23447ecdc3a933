/*
 * Runs the cartridge management service operations for one application type: reporting its
 * version, listing cartridges, reporting an operation's state, deploying, undeploying and
 * cancelling. The application's own steps come from subclasses through abstract hook methods. A
 * deploy or undeploy request creates a status row keyed by a random session id, builds a
 * CartridgeContext and runs the pre hook. It then finishes the work in the same call, leaves it
 * queued, or sends cloned contexts over JMS so that onMessage resumes them. Each stage writes its
 * name into the status row and checks the cancellation flag that cancelCartridgeOperation sets,
 * and failures end in _handleDeployError or _handleUnDeployError, which call handleError and
 * record the reason; the config, the pending context set and the temporary deploy directory are
 * static, so every instance in the class loader shares them.
 */
package oracle.communications.platform.cartridgemanagement.framework;

import com.oracle.xmlns.communications.sce.cartridgemanagement.ws.ArrayOfLogItemType;
import com.oracle.xmlns.communications.sce.cartridgemanagement.ws.CancelCartridgeOperationFaultType;
import com.oracle.xmlns.communications.sce.cartridgemanagement.ws.CancelOperationStatus;
import com.oracle.xmlns.communications.sce.cartridgemanagement.ws.CartridgeFaultType;
import com.oracle.xmlns.communications.sce.cartridgemanagement.ws.CartridgeKeyType;
import com.oracle.xmlns.communications.sce.cartridgemanagement.ws.DeployCartridgeFaultType;
import com.oracle.xmlns.communications.sce.cartridgemanagement.ws.DeploymentCommandStateType;
import com.oracle.xmlns.communications.sce.cartridgemanagement.ws.GetCartridgeListFaultType;
import com.oracle.xmlns.communications.sce.cartridgemanagement.ws.GetCartridgeLogsFaultType;
import com.oracle.xmlns.communications.sce.cartridgemanagement.ws.GetEnvironmentVersionFaultType;
import com.oracle.xmlns.communications.sce.cartridgemanagement.ws.LogItemType;
import com.oracle.xmlns.communications.sce.cartridgemanagement.ws.Severity;
import com.oracle.xmlns.communications.sce.cartridgemanagement.ws.UndeployCartridgeFaultType;

import java.io.File;
import java.io.IOException;
import java.security.PrivilegedActionException;
import java.security.PrivilegedExceptionAction;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.jar.JarFile;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.jms.Message;
import javax.jms.ObjectMessage;
import javax.security.auth.Subject;

import oracle.communications.platform.cartridgemanagement.common.Constants;
import oracle.communications.platform.cartridgemanagement.domain.ConnectionProperty;
import oracle.communications.platform.cartridgemanagement.domain.Deployable;
import oracle.communications.platform.cartridgemanagement.domain.EnvironmentInfo;
import oracle.communications.platform.cartridgemanagement.domain.ErrorResponse;
import oracle.communications.platform.cartridgemanagement.exceptions.ApplicationAdapterException;
import oracle.communications.platform.cartridgemanagement.exceptions.BaseAdapterException;
import oracle.communications.platform.cartridgemanagement.exceptions.CartridgeManagementException;
import oracle.communications.platform.cartridgemanagement.exceptions.CartridgePersistenceException;
import oracle.communications.platform.cartridgemanagement.exceptions.OperationsLockedException;
import oracle.communications.platform.cartridgemanagement.exceptions.ValidationException;
import oracle.communications.platform.cartridgemanagement.interfaces.CartridgeManagementAdapter;
import oracle.communications.platform.persistence.cartridgemanagement.entity.CartridgeState;
import oracle.communications.platform.persistence.cartridgemanagement.entity.DeployMode;
import oracle.communications.platform.persistence.cartridgemanagement.entity.OperationStatus;
import oracle.communications.platform.persistence.cartridgemanagement.entity.OperationType;
import oracle.communications.platform.persistence.entity.CartridgeInformation;
import oracle.communications.platform.persistence.entity.CartridgeStatus;
import oracle.communications.sce.cartridgemanagement.ws.sdk.AttachmentDAO;
import oracle.communications.sce.cartridgemanagement.ws.sdk.CartridgeDAO;
import oracle.communications.sce.cartridgemanagement.ws.sdk.CartridgeKey;
import oracle.communications.sce.cartridgemanagement.ws.sdk.CartridgeLogType;
import oracle.communications.sce.cartridgemanagement.ws.sdk.PropertyType;

import oui.j2ee.core.message.MessageFormat;

import weblogic.security.Security;

/**
 * This implements the default behavior for the cartridge management APIs.
 * An application adapter extends BaseAdapter instead of directly
 * implementing {@link CartridgeManagementAdapter}.
 *
 * @see CartridgeManagementAdapter
 */

public abstract class BaseAdapter implements CartridgeManagementAdapter {
    private static Logger logger =
        Logger.getLogger(BaseAdapter.class.getCanonicalName());
    private final String ADAPTER_EXCEPTION_ERROR_CODE = "OCOM-0120";
    /**
     * Set from getApplicationType at the start of deployCartridge and undeployCartridge, and read
     * later by locking, cancellation cleanup, the asynchronous send and both error handlers. It is
     * an instance field, so it holds whatever the last request on this instance set.
     */
    private String APP_NAME = null;
    /**
     * Static, so it holds the directory most recently created by a DEFAULT deployment on any
     * instance. processDefaultOrCustomDeployment assigns it and _postDeployment deletes the
     * directory it names.
     */
    private static File tmpDir = null;
    /**
     * Reassigned with a fresh config at the start of getCartridgeList, getCartridgeLogs,
     * undeployCartridge and cancelCartridgeOperation. Of these, only getCartridgeList reads its
     * flags; the deploy and undeploy stages call getApplicationAdapterConfig or read the config
     * stored in the context.
     */
    private static ApplicationAdapterConfig applicationAdapterConfig = null;
    /**
     * Holds cloned contexts waiting to be sent in one asynchronous request. LinkedHashSet keeps
     * insertion order, so the members of a super cartridge bundle go out in the order they were
     * deployed. deployCartridgeImpl and undeployCartridge add to it and clear it right after each
     * send, and being static it is shared by all instances.
     */
    private static Set<CartridgeContext> cartridgeContextSet = new LinkedHashSet<CartridgeContext>();

    /**
     * Calls the logging setup on every construction, so each new instance runs it before any
     * operation method.
     */
    public BaseAdapter() {
        CartridgeManagementHelper.initLogging();
    }

    /**
     * Returns a new instance of 
     * oracle.communications.platform.cartridgemanagement.framework.ApplicationAdapterConfig.
     * Sets feature flags for the common cartridge management framework.  
     */
    public ApplicationAdapterConfig getApplicationAdapterConfig() {
        // Called many times within one request, and each call here yields a new object, so the
        // flags are whatever a subclass override returns. deployCartridge and undeployCartridge
        // store one instance in the context, which most later stages read, while _preDeployment
        // and the requests' first checks call this method again. A null return is rejected with a
        // RuntimeException at the start of deployCartridge and undeployCartridge.
        return new ApplicationAdapterConfig();
    }

    /**
     * Called at the beginning of the deployment operation.
     * <br> 
     * This method either 
     *     <ul> 
     *         <li>returns a deploy mode: <br> 
     *              -- DeployMode.DEFAULT, deployed by using the common framework WebLogic 
     *              Admin Server deployer <br> 
     *              -- DeployMode.CUSTOM, deployed by using customDeploy <br> 
     *              -- DeployMode.COMBINED, deployed as part of the <br> 
     *              getDeployables() method, which later calls the<br> 
     *              postDeployment(context) method</li> 
     *         <li>returns null, which is treated as DeployMode.DEFAULT</li> 
     *         <li>throws ApplicationAdapterException, which exits
     *             the  deployment operation with an error</li>
     *     </ul>
     * @param attachment attached object
     * @param context operation context
     * @return deploy mode
     * @throws oracle.communications.platform.cartridgemanagement.exceptions.ApplicationAdapterException
     */
    protected abstract DeployMode preDeployment(AttachmentDAO attachment,
                                                CartridgeContext context) throws ApplicationAdapterException;

    /**
     * Called after the cartridge has been deployed, before the operation is
     * marked as completed.
     * 
     * @param context operation context
     * @throws ApplicationAdapterException 
     */
    protected abstract void postDeployment(CartridgeContext context) throws ApplicationAdapterException;
    
    /**
     * Called before the cartridge is undeployed.
     * @param context operation context
     * 
     * @throws ApplicationAdapterException 
     */

    protected abstract void preUndeployment(CartridgeContext context) throws ApplicationAdapterException;
    /**
     * Called after the cartridge has been undeployed, before its information
     * is deleted from the DB.
     * @param context operation context
     * @throws ApplicationAdapterException 
     */
    protected abstract void postUndeployment(CartridgeContext context) throws ApplicationAdapterException;

    /**
     * Called by _cancelDeployOperation and _cancelUndeployOperation with a clone of the context,
     * before customCancel or the default rollback. If it throws, neither of those runs, but the
     * finally block still calls BaseAdapterHelper.cleanupCancelOperation for the application.
     */
    protected abstract void preCancelOperation(CartridgeContext context) throws ApplicationAdapterException;

    /**
     * Called with a clone of the context after customCancel for CUSTOM mode, or after the default
     * error handler for other modes. It is skipped when preCancelOperation or customCancel throws
     * an ApplicationAdapterException.
     */
    protected abstract void postCancelOperation(CartridgeContext context) throws ApplicationAdapterException;
    /**
     * Performs application specific cleanup, such as releasing cache 
     * objects and deleting records, when an operation fails or is cancelled.
     * @param context operation context
     */
    protected abstract void handleError(CartridgeContext context);
    
    /**
     * Default implementation so as to not break the class hierarchy behavior
     *
     * @param context
     * @throws ApplicationAdapterException
     */    
    protected void customDeploy(CartridgeContext context)
            throws ApplicationAdapterException
    {
        // Reached only when preDeployment returned CUSTOM. This default just logs, so a subclass
        // that returns CUSTOM without overriding it goes on to postDeployment and is marked
        // COMPLETED and ACTIVE, with nothing deployed by the framework.
        logger.info("Default customDeploy");
    }
    
    /**
     * Default implementation so as to not break the class hierarchy behavior
     *
     * @param context
     * @throws ApplicationAdapterException
     */    
    protected void customUndeploy(CartridgeContext context)
            throws ApplicationAdapterException
    {
        // Reached from processDefaultOrCustomUndeployment when the deploy mode stored on the
        // cartridge information row is CUSTOM. The default only logs, after which postUndeployment
        // runs and the row is deleted.
        logger.info("Default customUndeploy");
    }
    
    /**
     * Default implementation so as to not break the class hierarchy behavior
     *
     * @param context
     * @throws ApplicationAdapterException
     */    
    protected void customCancel(CartridgeContext context)
            throws ApplicationAdapterException
    {
        // Replaces the default rollback during cancellation when the context's deploy mode is
        // CUSTOM. With this default, a cancelled custom operation calls neither _handleDeployError
        // nor _handleUnDeployError from the cancel helper.
        logger.info("Default customCancel");
    }
    
    /**
     * Default implementation so as to not break the class hierarchy behavior
     *
     * @param context
     * @return
     * @throws ApplicationAdapterException
     */    
    protected Collection<Deployable> getDeployables(CartridgeContext context) 
        throws ApplicationAdapterException
    {
        // processCombinedDeployment treats null and an empty collection differently. null goes
        // straight to processPostCombinedDeployment, while this empty list enters the deploy loop
        // with nothing to deploy and then looks for waiting bundle members. A subclass parks a
        // cartridge in DEPLOY_WAITING by returning the Constants.BA_DEPLOY_WAIT object itself,
        // because that check compares references.
        logger.info("Default getDeployables");
        return Collections.emptyList();
    }

    /**
     *
     * Default implementation so as to not break the class hierarchy behavior
     *
     * @param context
     * @param dao
     * @return
     * @throws ApplicationAdapterException
     */    
    protected Collection<CartridgeDAO> getProcessedSuperCartridge(CartridgeDAO dao, CartridgeContext context) 
        throws ApplicationAdapterException
    {
        // Called only when the config allows super cartridges. deployCartridge reads a null result
        // as a plain cartridge, and any non-null collection, even an empty one like this default,
        // as the members of a super cartridge bundle, deployed one by one in iteration order.
        logger.info("Default getProcessedSuperCartridge");
        return Collections.emptyList();
    }

    /**
     * Returns the application name and the application version.
     *
     * @param environmentProperties
     * @return application name and version
     * @throws GetEnvironmentVersionFaultType
     */
    public EnvironmentInfo getEnvironmentVersion(Collection<PropertyType> environmentProperties)
            throws GetEnvironmentVersionFaultType {
        logger.info("getEnvironmentVersion: called");
        // The response names the application by its type and carries the version persisted for
        // that type; environmentProperties is not read.
        EnvironmentInfo environmentInfo = new EnvironmentInfo();
        String applicationVersion = null;
        try {

            applicationVersion =
                CartridgePersistenceHelper.getApplicationVersion(getApplicationType());
            // A missing version row is reported as an error-severity fault built from the message
            // key, not as an empty version.
            if (applicationVersion == null) {
                logger.severe("Application version is null for " + getApplicationType());
                CartridgeFaultType oFault = new CartridgeFaultType();
                oFault.setSeverity(Severity.error);
                oFault.setDescription(MessageFormat.formatKey("appinfo.no.record", new Object[] { getApplicationType() }));
                logger.severe(MessageFormat.formatKey(MessageFormat.formatKey("appinfo.no.record",
                                           new Object[] {getApplicationType() }),new Object[] {}));
                throw new GetEnvironmentVersionFaultType(oFault);
            }
            
            logger.fine("Setting environment info in the response");
            environmentInfo.setApplicationName(getApplicationType());
            environmentInfo.setApplicationVersion(applicationVersion);
        } catch (Exception e) {
            // Any Exception from the lookup or from filling the response leaves as a
            // GetEnvironmentVersionFaultType whose description is that exception's message.
            logger.severe("Error while retrieving environment version :" +
                          e.getMessage());
            CartridgeFaultType oFault = new CartridgeFaultType();
            oFault.setSeverity(Severity.error);
            oFault.setDescription(e.getMessage());
            throw new GetEnvironmentVersionFaultType(oFault);
        }

        logger.info("getEnvironmentVersion: completed");
        return environmentInfo;

    }

    /**
     * Returns the cartridges of this application type. When status flags are
     * configured (other than only COMPLETED), the cartridges are selected by
     * their operation status.
     * @param environmentProperties
     * @return List of CartridgeDAO
     * @throws GetCartridgeListFaultType
     */
    public Collection<CartridgeDAO> getCartridgeList(Collection<PropertyType> environmentProperties)
            throws GetCartridgeListFaultType {
        // Reads a fresh config into the static field on each call, so the status flags used below
        // are the ones the subclass returns now.
        applicationAdapterConfig = getApplicationAdapterConfig();
        logger.info("getCartridgeList: called");
        List<CartridgeStatus> oDeployOpsCartridgeStatusList = null;
        // Starts as the immutable empty list, so when no rows match, the caller gets an empty
        // collection rather than null, and that collection cannot be added to.
        List<CartridgeDAO> oGetListCartridgeInformationList =
            Collections.emptyList();
        List<CartridgeInformation> oCartridgeListInDB = null;
        String applicationName = getApplicationType();
        // Rows are selected by status when flags are set and are not exactly {COMPLETED}. For
        // example, flags {COMPLETED, FAILED} query the status rows by those two statuses, while
        // null, empty or {COMPLETED} alone list the cartridge information rows of the application
        // type.
        try {
            /*Configured cartridges to consider  if not default*/
            if (applicationAdapterConfig.getGetCartridgeListStatusFlags() !=
                null &&
                !applicationAdapterConfig.getGetCartridgeListStatusFlags().isEmpty() &&
                !(applicationAdapterConfig.getGetCartridgeListStatusFlags().size() ==
                  1 &&
                  applicationAdapterConfig.getGetCartridgeListStatusFlags().contains(OperationStatus.COMPLETED))) {

                oDeployOpsCartridgeStatusList =
                        CartridgePersistenceHelper.getDeployOpsCartridgeStatusByStatus(applicationAdapterConfig.getGetCartridgeListStatusFlags());

                // In both branches, rows are converted to DAOs only when the lookup found some; a
                // null or empty lookup leaves the initial empty list.
                if (oDeployOpsCartridgeStatusList != null &&
                    !oDeployOpsCartridgeStatusList.isEmpty()) {
                    oGetListCartridgeInformationList =
                            CartridgePersistenceHelper.populateDaoFromStatusForGetCartList(oDeployOpsCartridgeStatusList, applicationName);
                }
            } else {

                oCartridgeListInDB =
                        CartridgePersistenceHelper.getCartridgeInformationByType(applicationName, true);

                if (oCartridgeListInDB != null && !oCartridgeListInDB.isEmpty()) {
                    oGetListCartridgeInformationList =
                            CartridgePersistenceHelper.populateDaoFromInfoForGetCartList(oCartridgeListInDB, applicationName);
                }
            }


        } catch (CartridgePersistenceException e) {
            // Persistence failures keep their own message in the fault. Any other exception is
            // reported with an "Exception:" prefix, for example "Exception:null" when it carries
            // no message.
            logger.severe("CartridgePersistenceException: " + e.getMessage());
            throw new GetCartridgeListFaultType(e.getMessage());
        } catch (Exception e) {
            throw new GetCartridgeListFaultType("Exception:" + e.getMessage());
        }

        logger.info("getCartridgeList: completed");

        return oGetListCartridgeInformationList;
    }

    /**
     * Returns the CartridgeLogType object for the session of the given key.
     * It holds a single log item whose message is the state of the operation,
     * or the failure reason if the operation failed, and whose command state
     * is completed, failed or running.
     *
     * @param pKey
     * @param environmentProperties
     * @return CartridgeLogType
     * @throws GetCartridgeLogsFaultType
     */

    public CartridgeLogType getCartridgeLogs(CartridgeKey pKey, Collection<PropertyType> environmentProperties)
            throws GetCartridgeLogsFaultType {
        // environmentProperties is not read; the result depends only on the status row found by
        // the key's session id.
        applicationAdapterConfig = getApplicationAdapterConfig();
        logger.info("getCartridgeLogs: called");
        CartridgeLogType cartridgeLogType = new CartridgeLogType();
        CartridgeKeyType cartridgeKeyType = new CartridgeKeyType();
        // The response key repeats the name, type and version of the request key; the session id
        // is not copied into it.
        cartridgeKeyType.setCartridgeName(pKey.getCartridgeName());
        cartridgeKeyType.setCartridgeType(pKey.getCartridgeType());
        cartridgeKeyType.setVersionId(pKey.getVersionId());

        cartridgeLogType.setCartridgeKey(cartridgeKeyType);

        LogItemType log = new LogItemType();
        // Starts as running, which is also what the final branch reports for any stored status
        // other than COMPLETED or FAILED, such as PRE_DEPLOY, DEPLOY or DEPLOY_WAITING.
        DeploymentCommandStateType operationState = DeploymentCommandStateType.running;
        String statusMessage = null;
        CartridgeStatus oDeployOpsCartridgeStatus = null;

        try {
            /* Retrieving status*/
            oDeployOpsCartridgeStatus =
                    CartridgePersistenceHelper.getCartridgeStatusBySessionId(pKey.getSessionId());
            // No row for the session id gives a fault whose message names the requested cartridge
            // name and version.
            if (oDeployOpsCartridgeStatus == null) {
                logger.log(Level.SEVERE,
                           "No such Cartridge exist in the DB [ Name: " +
                           pKey.getCartridgeName() + ", Version: " +
                           pKey.getVersionId() + " ]");
                throw new GetCartridgeLogsFaultType(CartridgeManagementHelper.constructErrorFault(pKey, MessageFormat.formatKey("no.such.cartridgeinfo",
                                                                                                                  new Object[] {
                                                                                                                  pKey.getCartridgeName(),
                                                                                                                  pKey.getVersionId() })));

            } else if (OperationStatus.COMPLETED ==
                oDeployOpsCartridgeStatus.getStatus()) {
                // The message of a completed operation is String.valueOf of the completed state
                // constant.
                operationState = DeploymentCommandStateType.completed;
                statusMessage =
                        String.valueOf(DeploymentCommandStateType.completed);

                logger.log(Level.INFO,
                           oDeployOpsCartridgeStatus.getOperationtype() + " - " +
                           operationState);
            } else if (OperationStatus.FAILED ==
                       oDeployOpsCartridgeStatus.getStatus()) {
                log.setDeploymentCommandState(DeploymentCommandStateType.failed);
                operationState = DeploymentCommandStateType.failed;
                // A failed operation reports its stored failure reason, falling back to the failed
                // state text when no reason was recorded.
                statusMessage =
                        oDeployOpsCartridgeStatus.getFailurereason() != null ?
                        oDeployOpsCartridgeStatus.getFailurereason() :
                        String.valueOf(DeploymentCommandStateType.failed);

                logger.log(Level.INFO,
                           oDeployOpsCartridgeStatus.getOperationtype() + " - " +
                           operationState);
            } else {
                operationState = DeploymentCommandStateType.running;
                statusMessage =
                        String.valueOf(DeploymentCommandStateType.running);

                logger.log(Level.INFO,
                           oDeployOpsCartridgeStatus.getOperationtype() + " - " +
                           operationState);
            }
        } catch (CartridgePersistenceException e) {
            // When the lookup itself throws, the status variable is still null, so the fault
            // carries the exception's message.
            logger.log(Level.SEVERE, e.getMessage());
            throw new GetCartridgeLogsFaultType(CartridgeManagementHelper.constructErrorFault(pKey,
                                                                                              oDeployOpsCartridgeStatus != null ?
                                                                                              oDeployOpsCartridgeStatus.getFailurereason() :
                                                                                              e.getMessage()));
        }
        // On this path the response holds exactly one log item, whose message and state match the
        // state set on the log type itself.
        ArrayOfLogItemType logItem = new ArrayOfLogItemType();
        LogItemType[] logItemType = new LogItemType[1];
        logItemType[0] = new LogItemType();
        logItemType[0].setLogMessage(statusMessage);
        logItemType[0].setDeploymentCommandState(operationState);
        logItem.setCartridgeLog(logItemType);
        cartridgeLogType.setLogItems(logItem);
        cartridgeLogType.setDeploymentCommandState(operationState);

        logger.info("getCartridgeLogs: completed");
        return cartridgeLogType;

    }

    /**
     * Performs the preliminary tasks before deploying to the WebLogic Admin Server,
     * and then deploys the cartridge, or sends it for asynchronous processing.
     * Preliminary tasks include:
     * <ol type="1">
     *   <li> Setting the SessionId in the Cartridge key.</li>
     *   <li> Retrieving the environment properties.</li>
     *   <li> Storing and validating the Admin Server connection details and the target
     *      servers details.</li>
     *   <li> Setting the SessionId and the Cartridge key in the context.</li>
     * </ol>
     *
     * @param cartridgeDAO  Contains information about the to-be-installed Cartridge.
     * @param environmentProperties  Contains the environment detailed information.
     * @return  The CartridgeKey of the request.
     * @throws DeployCartridgeFaultType
     */

    public CartridgeKey deployCartridge(CartridgeDAO cartridgeDAO,
                                        Collection<PropertyType> environmentProperties) throws DeployCartridgeFaultType {
        logger.info("deployCartridge: started");
        CartridgeKey cartridgekey = null;
        CartridgeContext context = null;
        CartridgeStatus cartridgeStatus = null;
        String sessionId = null;
        // Decides which cleanup a failure gets. Once it is set, the catch blocks call
        // _handleDeployError, which runs handleError and deletes the cartridge information row;
        // before that, they only record a failure reason against the session id.
        boolean deploymentStarted = false;
        // Raw map of the request's environment properties. It becomes the context's environment
        // properties and supplies the multi-cartridge session id under the key
        // "cartridge.operation.sessionid".
        Map operationProperties = new HashMap();
        // Every error raised in the setup block is reported with this stage, REQ_RECIEVED, as its
        // error stage.
        OperationStatus oInitialOperationStatus = OperationStatus.REQ_RECIEVED;

        try {
            // A null config throws a RuntimeException that none of the inner catches handle. It
            // reaches the generic catch at the end, which records the reason against a still-null
            // session id and throws a fault.
            if (getApplicationAdapterConfig() == null) {
                logger.severe("Application adapter config is not set by the application");
                throw new RuntimeException("Application adapter config is not set by the application");
            }
            try {
                // A null DAO is rejected with code OCOM-0021 before anything is written. No status
                // row exists yet, so the ValidationException catch skips persisting the reason.
                if (cartridgeDAO == null) {
                    logger.severe(MessageFormat.formatKey("deployCartridge.no.cartridge", new Object[] { }));
                    throw new ValidationException(MessageFormat.formatKey("deployCartridge.no.cartridge", new Object[] { }),
                                                  "OCOM-0021");
                }

                // validateApplicationAdapter signals a null application type with an
                // IllegalArgumentException, which none of the inner catches handle. It ends in the
                // generic Exception catch as a fault carrying its message.
                validateApplicationAdapter(OperationType.DEPLOY);
                APP_NAME = getApplicationType();
                // The returned key is this same object from the DAO, so the session id set below
                // and any super cartridge renaming are visible to the caller.
                cartridgekey = cartridgeDAO.getCartridgeKey();

                // Validation runs before the session id and status row exist, so a failure here
                // has no row to record against.
                CartridgeManagementHelper.performGeneralValidation(cartridgekey, environmentProperties);
                /**
                 * SessionId
                 */
                sessionId = CartridgeManagementHelper.getRandomId();
                // A session id is generated for every request and stored in the context and the
                // status row. It is put on the returned key only when asynchronous deployment is
                // allowed; getCartridgeLogs and cancelCartridgeOperation look the status up by the
                // key's session id.
                if (getApplicationAdapterConfig().isAllowAsynchronousDeployment()) {
                    cartridgekey.setSessionId(sessionId);
                }

                // The context gathers the key, session id, build id, operation type and config
                // that later stages and the JMS path read in place of this method's locals.
                context = new CartridgeContext();
                /*Set cartridgekey in Context*/
                context.setCartridgekey(cartridgekey);
                context.setSessionId(sessionId);
                context.setBuildId(cartridgeDAO.getBuildId());
                context.setOperationType(OperationType.DEPLOY);
                context.setAdapterConfig(getApplicationAdapterConfig());

                /**
                 *Environment Properties
                 */
                operationProperties = CartridgeManagementHelper.getProperties(environmentProperties);
                // The request is rejected as a validation error with OCOM-0021 when the helper
                // returns no property map.
                if (operationProperties == null) {
                    throw new ValidationException("Environment property is null",
                                                  "OCOM-0021");
                }

                // Multi-cartridge handling needs both the config flag and properties that the
                // helper accepts as a multi-cartridge operation. The helper's result becomes the
                // context's multi-cartridge status, which later decides locking, queuing and batch
                // processing.
                if (context.getAdapterConfig().isAllowMultiDeployment() &&
                    CartridgeManagementHelper.isValidMultiCartridgeOperation(operationProperties)) {

                    context.setMultiCartridgeStatus(CartridgeManagementHelper.validateMultiCartridgeDeploymentRequest(operationProperties));
                    context.setMcSessionId((String)operationProperties.get("cartridge.operation.sessionid"));
                }

                /**
                 * Locks the table against multiple operation, if multi cartridge is not enabled
                 * 
                 */
                if (context.getMultiCartridgeStatus() == Constants.MultiCartridgeStatus.DISABLED) {
                    // The application-wide lock is taken only when the multi-cartridge status is
                    // DISABLED. If another operation holds it, OperationsLockedException becomes a
                    // CartridgeManagementException with OCOM-0004, which the inner catch turns
                    // into a BaseAdapterException.
                    try {
                        CartridgePersistenceHelper.lockCartridgeOperations(APP_NAME);
                    } catch (OperationsLockedException e) {
                        logger.info(MessageFormat.formatKey("deployment.unable.proceed", new Object[] { }));
                        throw new CartridgeManagementException(MessageFormat.formatKey("deployment.unable.proceed", new Object[] { }),
                                                               "OCOM-0004");
                    }
                }

                /**
                 * Create an entry in DB and update SID
                 * For ops_cartridges
                 */
                cartridgeStatus =
                        CartridgePersistenceHelper.populateCartridgeKeyInStatus(cartridgeDAO.getCartridgeKey());

                // The status row starts from the request key. The build id is copied only when the
                // DAO has one, and the row begins in REQ_RECIEVED under the new session id.
                if (cartridgeDAO.getBuildId() != null) {
                    cartridgeStatus.setBuildid(cartridgeDAO.getBuildId());
                }
                cartridgeStatus.setSessionid(sessionId);
                cartridgeStatus.setOperationtype(OperationType.DEPLOY);
                cartridgeStatus.setStatus(oInitialOperationStatus);

                /* Populating WLS admin user details in domain model*/

                if (context.getAdapterConfig().isRequiresWLAdminConnectionDetails()) {
                    // The admin user name from the connection properties is recorded as both
                    // creator and last modifier, only when the config requires WebLogic admin
                    // connection details.
                    cartridgeStatus.setCreatedUser(CartridgeManagementHelper.getAdminServerConnectionProps(environmentProperties).getUserName());
                    cartridgeStatus.setLastModifiedUser(CartridgeManagementHelper.getAdminServerConnectionProps(environmentProperties).getUserName());
                }

                // From here on a status row exists for the session id, so later failures can be
                // recorded against it and getCartridgeLogs can find the request.
                CartridgePersistenceHelper.createCartridgeStatus(cartridgeStatus);

                /**
                 * Validate weblogic admin information and targeted server details
                 */
                if (context.getAdapterConfig().isRequiresWLAdminConnectionDetails()) {

                    // The admin connection is validated after the row is created, so a rejected
                    // connection is recorded as a failure of this session.
                    context.setAdminServerConnectionProperties(CartridgeManagementHelper.validateAdminServerConnection(environmentProperties,
                                                                                                                       context.getAdapterConfig()));
                }
                context.setEnvironmentProperties(operationProperties);

                /**
                 * Set Targets in the context
                 */
                if (context.getAdapterConfig().isRequiresWLAdminConnectionDetails()) {

                    // Targets come from the environment properties and are set here only when
                    // WebLogic admin details are required.
                    context.setTargets(CartridgeManagementHelper.retrieveTargetList(operationProperties));
                }

                // The multi-cartridge session id is written to the status row only after the row
                // exists, re-reading it by session id. processCartridgeDeployment later finds all
                // cartridges of one batch through this value.
                if (context.getAdapterConfig().isAllowMultiDeployment() &&
                    CartridgeManagementHelper.isValidMultiCartridgeOperation(operationProperties)) {
                    CartridgeStatus oCartridgeStatus =
                        CartridgePersistenceHelper.getCartridgeStatusBySessionId(sessionId);
                    oCartridgeStatus.setMcsessionid((String)operationProperties.get("cartridge.operation.sessionid"));
                    CartridgePersistenceHelper.updateCartridgeStatus(oCartridgeStatus);
                }


                // A cancellation flagged before pre-deployment ends the request quietly. A cancel
                // message is logged to the session, cancel cleanup runs for the application, and
                // the key is returned without a fault.
                if (CartridgePersistenceHelper.isCartridgeOperationCancelled(getApplicationType())) {
                    logger.info("Deployment cancelled before pre-deployment");
                    CartridgePersistenceHelper.persistLogMessageOnCancel(sessionId, MessageFormat.formatKey("deployment.cancelled.beforepre", new Object[] { }));
                    BaseAdapterHelper.cleanupCancelOperation(APP_NAME);
                    return cartridgekey;
                }

                /**
                 * Check for the presence of the cartridge or its version
                 */
                CartridgeManagementHelper.validateDeploymentRequest(cartridgeDAO,
                                                                    getApplicationAdapterConfig());

                // Set only after validateDeploymentRequest passes, so a rejected request does not
                // reach _handleDeployError. That handler deletes the information row found by name
                // and version, which for a rejected request could belong to a cartridge already
                // deployed.
                deploymentStarted = true;
                boolean deployDirectly = true;
                Collection<CartridgeDAO> processedSuperCartridges = null;
                /*Is super cartridge, and what are the cartridges*/
                if (context.getAdapterConfig().isAllowSuperCartridges()) {
                    // A non-null collection marks the request as a super cartridge bundle; null
                    // leaves deployDirectly true, and the DAO is deployed as a single cartridge.
                    processedSuperCartridges =
                            getProcessedSuperCartridge(cartridgeDAO, context);
                    if (processedSuperCartridges != null) // Yes, it is super cartridge
                    {
                        deployDirectly = false;
                        // superCartridgeKey is the same object as the request key, so appending
                        // the suffix also renames the key returned to the caller. For example, a
                        // cartridge named Foo comes back as "Foo (Super Cartridge)".
                        CartridgeKey superCartridgeKey =
                            cartridgeDAO.getCartridgeKey();
                        superCartridgeKey.setCartridgeName(superCartridgeKey.getCartridgeName() +
                                                           " (Super Cartridge)");
                        context.setSuperCartridgeKey(superCartridgeKey);
                        context.setSuperCartridgeOperation(true);
                        // The request's session id becomes the bundle's session id. Members get it
                        // with a running suffix, and the bundle's own row, renamed below, later
                        // receives the summary status from _updateSuperCartridgeStatus.
                        context.setSuperCartridgeSessionId(context.getSessionId());
                        /*Update super cartridge name*/
                        cartridgeStatus =
                                CartridgePersistenceHelper.getCartridgeStatusBySessionId(context.getSuperCartridgeSessionId());
                        cartridgeStatus.setName(context.getSuperCartridgeKey().getCartridgeName());
                        CartridgePersistenceHelper.updateCartridgeStatus(cartridgeStatus);

                        // The member count must be set before _processSuperCartridges runs,
                        // because it compares its counter against this count to flag the last
                        // member.
                        context.setSuperCartridgeCartridgeCount(processedSuperCartridges.size());
                        _processSuperCartridges(context,
                                                processedSuperCartridges,
                                                environmentProperties);
                    }
                }
                // Reached for a plain cartridge, deploying the request's own DAO under the
                // request's session id; a bundle has already been deployed member by member above.
                if (deployDirectly || (processedSuperCartridges == null)) {
                    deployCartridgeImpl(cartridgeDAO,
                                        context,
                                        sessionId);
                }
            } catch (CartridgeManagementException e) {
                // Known framework errors are wrapped in BaseAdapterException with the REQ_RECIEVED
                // stage and rethrown to the outer catch, which does the logging, recording and
                // cleanup.
                logger.severe(e.getMessage());
                ErrorResponse response =
                    new ErrorResponse(e.getErrorCode(),
                                      oInitialOperationStatus, e.getMessage());
                throw new BaseAdapterException(response, e);
            } catch (ValidationException ve) {
                // Validation failures also store the reason here when a status row was built, then
                // pass to the outer catch like the other wrapped errors.
                logger.severe(ve.getMessage());
                ErrorResponse response =
                    new ErrorResponse(ve.getErrorCode(),
                                      oInitialOperationStatus,
                                      ve.getMessage());
                // The status entry does not exist yet when validation fails early
                if (cartridgeStatus != null)
                    CartridgePersistenceHelper.persistFailureReasonOnFailure(cartridgeStatus.getSessionid(),
                                                                             response.toString());
                throw new BaseAdapterException(response, ve);
            } catch (CartridgePersistenceException e) {
                logger.severe(e.getMessage());
                ErrorResponse response =
                    new ErrorResponse(e.getErrorCode(),
                                      oInitialOperationStatus, e.getMessage());
                throw new BaseAdapterException(response, e);
            }
        } catch (BaseAdapterException e) {
            // BaseAdapterException reaches here from the inner catches or directly from the
            // stages. This includes cancellations rethrown with OCOM-0168 after the cancel helper
            // has already rolled back.
            logger.log(Level.SEVERE, e.getMessage());
            CartridgePersistenceHelper.persistLogMessageOnFailure(sessionId, e.getResponse().toString());
            /**
             * If deployment started, delete the cartridge information and
             * update status as failed
             */
            if (deploymentStarted)
                _handleDeployError(e, context);
            else
                CartridgePersistenceHelper.persistFailureReasonOnFailure(sessionId, e.getResponse() == null ?
                                                                         e.getClass().getName() :
                                                                         e.getResponse().toString());
            // The caller receives a DeployCartridgeFaultType whose text is the error response,
            // built around the request key.
            throw new DeployCartridgeFaultType(CartridgeManagementHelper.constructErrorFault(cartridgekey, e.getResponse().toString()));
        } catch (ApplicationAdapterException e) {
            // ApplicationAdapterException comes from the subclass hooks and may have no response;
            // in that case its class name is logged, recorded and returned in the fault.
            logger.log(Level.SEVERE, e.getMessage());

            CartridgePersistenceHelper.persistLogMessageOnFailure(sessionId, e.getResponse() == null ?
                                                                  e.getClass().getName() :
                                                                  e.getResponse().toString());
            /**
             * If deployment started, delete the cartridge information and
             * update status as failed
             */
            if (deploymentStarted)
                _handleDeployError(e, context);
            else
                CartridgePersistenceHelper.persistFailureReasonOnFailure(sessionId, e.getResponse() == null ?
                                                                         e.getClass().getName() :
                                                                         e.getResponse().toString());
            // ApplicationAdapterException from the adapter hooks is handled like
            // BaseAdapterException. Without a response the class name stands for it.
            throw new DeployCartridgeFaultType(CartridgeManagementHelper.constructErrorFault(cartridgekey, e.getResponse() == null ?
                                                                                             e.getClass().getName() :
                                                                                             e.getResponse().toString()));
        } catch (Exception e) {
            // Any other exception, including the RuntimeException for a null config and the
            // IllegalArgumentException from validateApplicationAdapter, is reported by its
            // message, or by its class name when the message is null.
            logger.log(Level.SEVERE, e.getMessage());
            /**
             * If deployment started, delete the cartridge information and
             * update status as failed
             */
            if (deploymentStarted)
                _handleDeployError(e, context);
            else
                CartridgePersistenceHelper.persistFailureReasonOnFailure(sessionId, e.getMessage() == null ?
                                                                         e.getClass().getName() :
                                                                         e.getMessage());
            throw new DeployCartridgeFaultType(CartridgeManagementHelper.constructErrorFault(cartridgekey, e.getMessage() == null ?
                                                                                             e.getClass().getName() :
                                                                                             e.getMessage()));
        }
        logger.info("deployCartridge: completed");
        // Also reached when deployCartridgeImpl stopped for queuing, for an asynchronous send or
        // for a cancellation after pre-deployment, so returning the key does not mean the
        // cartridge is deployed; its state is read through getCartridgeLogs.
        return cartridgekey;
    }

    /**
     * For super cartridge process
     *
     * @param context
     * @param processedSuperCartridges
     * @param environmentProperties
     * @throws CartridgePersistenceException
     * @throws BaseAdapterException
     * @throws ApplicationAdapterException
     * @throws Exception
     */
    void _processSuperCartridges(CartridgeContext context,
                                 Collection<CartridgeDAO> processedSuperCartridges,
                                 Collection<PropertyType> environmentProperties) throws CartridgePersistenceException,
                                                                                        BaseAdapterException,
                                                                                        ApplicationAdapterException,
                                                                                        Exception {

        logger.info("_processSuperCartridges: started");
        // The counter starts at 1 and is incremented after each member. The "last" flag is set
        // when the counter reaches the total. For 3 members the counter is 2, then 3, so the flag
        // is already true before the third member is deployed. A bundle of 1 member starts with
        // the flag set.
        int superCartridgeCount = 1;
        context.setSuperCartridgeLastCartridge(context.getSuperCartridgeCartridgeCount().intValue() == 1);
        String superCartridgeSessionId = null;
        CartridgeStatus cartridgeStatus = null;
        // The same context object is reused for every member, with its key and session id replaced
        // each time, so after the loop it describes the last member. deployCartridgeImpl stores
        // clones where it needs a copy per member.
        for (CartridgeDAO dao : processedSuperCartridges) {
            context.setCartridgekey(dao.getCartridgeKey());
            // Each member gets its own status row, created directly in PRE_DEPLOY with no
            // REQ_RECIEVED stage.
            cartridgeStatus =
                    CartridgePersistenceHelper.populateCartridgeKeyInStatus(context.getCartridgekey());
            cartridgeStatus.setOperationtype(OperationType.DEPLOY);
            cartridgeStatus.setStatus(OperationStatus.PRE_DEPLOY);

            /* Populating WLS admin user details in domain model*/

            if (context.getAdapterConfig().isRequiresWLAdminConnectionDetails()) {
                cartridgeStatus.setCreatedUser(CartridgeManagementHelper.getAdminServerConnectionProps(environmentProperties).getUserName());
                cartridgeStatus.setLastModifiedUser(CartridgeManagementHelper.getAdminServerConnectionProps(environmentProperties).getUserName());
            }

            //Each cartridge of the bundle gets the super cartridge session id with a running suffix
            superCartridgeSessionId =
                    context.getSuperCartridgeSessionId() + "-" + superCartridgeCount;
            // For example, a bundle with session id abc and three members gets rows abc-1, abc-2
            // and abc-3.
            cartridgeStatus.setSessionid(superCartridgeSessionId);
            if (dao.getBuildId() != null) {
                cartridgeStatus.setBuildid(dao.getBuildId());
            }

            // The row must exist before deployCartridgeImpl runs, because _preDeployment reads it
            // back by the context's session id.
            CartridgePersistenceHelper.createCartridgeStatus(cartridgeStatus);
            // Switching the context's session id directs the later stages, the cancellation logs
            // and any error handling to the member's row instead of the bundle's.
            context.setSessionId(superCartridgeSessionId);
            deployCartridgeImpl(dao,
                                context,
                                superCartridgeSessionId);
            superCartridgeCount++;
            if (superCartridgeCount ==
                context.getSuperCartridgeCartridgeCount().intValue()) {
                // This is the last super Cartridge in the bundle
                context.setSuperCartridgeLastCartridge(true);
            }

        }
        logger.info("_processSuperCartridges: completed");
    }

    /**
     * Process Cartridge deployment
     *
     * @param cartridgeDAO
     * @param context
     * @param sessionId
     * @throws BaseAdapterException
     * @throws ApplicationAdapterException
     * @throws Exception
     */
    void deployCartridgeImpl(CartridgeDAO cartridgeDAO,
                             CartridgeContext context,
                             String sessionId) throws BaseAdapterException,
                                                      ApplicationAdapterException,
                                                      Exception {


        logger.info("deployCartridgeImpl: started");
        // For a bundle member this is the member's key, set by _processSuperCartridges, not the
        // request key.
        CartridgeKey cartridgekey = context.getCartridgekey();
        // Pre-deployment sets the context's deploy mode and creates the information row, and the
        // steps below depend on both.
        _preDeployment(cartridgeDAO, context);

        // A queued or asynchronous deployment is processed later, without this request's
        // attachment, so the archive of a DEFAULT deployment is kept in a file that the cartridge
        // information names.
        if (context.getDeployMode() == DeployMode.DEFAULT &&
            (context.getAdapterConfig().isAllowAsynchronousDeployment() ||
             (context.getAdapterConfig().isAllowMultiCartridgeQueuing() &&
              context.getMultiCartridgeStatus() == Constants.MultiCartridgeStatus.QUEUE))) {
            // The archive is written to a new temporary "Queue" directory and closed right away.
            // Only its path is kept, on the information row that _preDeployment just created.
            JarFile archive =
                CartridgeManagementHelper.extractBytesToJarFile(CartridgeManagementHelper.createTempDirectory("Queue"),
                                                                cartridgekey.getCartridgeName(),
                                                                cartridgeDAO.getAttachment().getBinaryContent());
            archive.close();
            CartridgeInformation oCartridgeInformation =
                CartridgePersistenceHelper.getCartridgeInformationByPK(cartridgekey.getCartridgeName(),
                                                                       cartridgekey.getVersionId());
            // processDefaultOrCustomDeployment reads the bytes from this path in preference to the
            // attachment, then deletes its directory.
            oCartridgeInformation.setFilename(archive.getName());
            CartridgePersistenceHelper.updateCartridgeInformation(oCartridgeInformation);
        }

        // A queued request stops after pre-deployment, leaving its status row in PRE_DEPLOY. The
        // deployment itself happens when a request with DEPLOY multi-cartridge status processes
        // all rows sharing the multi-cartridge session id.
        if (context.getAdapterConfig().isAllowMultiCartridgeQueuing() &&
            context.getMultiCartridgeStatus() == Constants.MultiCartridgeStatus.QUEUE) {
            logger.info("Deploy request queued successfully, returning the current request");
            logger.info("deployCartridgeImpl: completed");
            return;
        }

        // A cancellation seen here rolls back through _cancelDeployOperation, and the method
        // returns normally, so deployCartridge returns the key without a fault.
        if (CartridgePersistenceHelper.isCartridgeOperationCancelled(getApplicationType())) {
            logger.info("Operations cancelled after pre-deployment");
            CartridgePersistenceHelper.persistLogMessageOnCancel(sessionId, MessageFormat.formatKey("deployment.cancelled.afterepre", new Object[] { }));
            _cancelDeployOperation(context);
            logger.info("deployCartridgeImpl: completed");
            return;
        }

        if (context.getAdapterConfig().isAllowAsynchronousDeployment()) {
            // The key is added to the context's list of current keys before the clone below is
            // added to the set.
            context.getCurrentCartridgeKeys().add(cartridgekey);
            logger.info("Adding " + context.getCartridgekey().getCartridgeName() +
                        " to Cartridge context set");
            // A clone is stored because _processSuperCartridges goes on replacing the key and
            // session id of this context for the next member.
            cartridgeContextSet.add((CartridgeContext)context.clone());

            // A plain cartridge is sent at once, in a set holding its own context and anything
            // else still pending, and the set is then cleared.
            if (!(context.isSuperCartridgeOperation())) {

                logger.info("Sending a request that contains " +
                            cartridgeContextSet.size() + " Cartridge contexts");
                CartridgeManagementHelper.sendAsyncRequest(cartridgeContextSet,
                                                           APP_NAME, context.getAdapterConfig());
                logger.info("Sent an async request for a normal Cartridge deployment");

                logger.info("Clearing the Cartridge Context Set");
                cartridgeContextSet.clear();
            }
            // For a bundle, contexts accumulate until the member flagged last arrives, and then
            // the whole bundle goes out in one asynchronous request.
            if (context.isSuperCartridgeOperation() &&
                context.isSuperCartridgeLastCartridge()) {

                logger.info("Sending a request that contains " +
                            cartridgeContextSet.size() + " Cartridge contexts");

                CartridgeManagementHelper.sendAsyncRequest(cartridgeContextSet,
                                                           APP_NAME, context.getAdapterConfig());
                logger.info("Sent an async request for the last Cartridge in super Cartridge bundle");
                logger.info("Clearing the Cartridge Context Set");
                cartridgeContextSet.clear();
            } else {
                logger.info("Waiting for more Cartridge in super Cartridge bundle to sent an async request");
            }
            logger.info("deployCartridgeImpl: completed");
            return;
        }
        // Without asynchronous deployment the work continues in this call, using the attachment
        // from the request.
        processCartridgeDeployment(context, cartridgeDAO.getAttachment());

    }

    /**
     * Cancel deploy operation
     *
     * @param context
     * @throws ApplicationAdapterException
     * @throws CartridgePersistenceException
     */
    private void _cancelDeployOperation(CartridgeContext context) throws ApplicationAdapterException,
                                                                         CartridgePersistenceException {
        try {
            logger.info("_cancelDeployOperation: started");
            // The cancel hooks receive clones rather than the context that the rollback below
            // uses.
            preCancelOperation((CartridgeContext)context.clone());
            // CUSTOM deployments cancel through customCancel. Other modes run _handleDeployError
            // with no exception, which records "Deploy operation was cancelled" as the failure
            // reason and deletes the information row.
            if (context.getDeployMode() == DeployMode.CUSTOM) {
                customCancel((CartridgeContext)context.clone());
            } else {
                _handleDeployError(null, context);
            }
            postCancelOperation((CartridgeContext)context.clone());
        } catch (ApplicationAdapterException oApplicationAdapterException) {
            // An ApplicationAdapterException from a hook is rethrown unchanged.
            throw oApplicationAdapterException;
        } finally {
            // Cancel cleanup for the application runs whether the hooks succeed or throw.
            BaseAdapterHelper.cleanupCancelOperation(APP_NAME);
        }
        logger.info("_cancelDeployOperation: completed");
    }

    /**
     * Cancel undeploy operation
     *
     * @param context
     * @throws ApplicationAdapterException
     */
    private void _cancelUndeployOperation(CartridgeContext context) throws ApplicationAdapterException,
                                                                           CartridgePersistenceException {
        try {
            logger.info("_cancelUndeployOperation: started");
            preCancelOperation((CartridgeContext)context.clone());
            if (context.getDeployMode() == DeployMode.CUSTOM) {
                customCancel((CartridgeContext)context.clone());
            } else {
                // Non-custom modes roll back through _handleUnDeployError, which sets the
                // cartridge back to ACTIVE only if the status row is still in PRE_UNDEPLOY.
                _handleUnDeployError(null, context);
            }
            postCancelOperation((CartridgeContext)context.clone());
        } catch (ApplicationAdapterException oApplicationAdapterException) {
            throw oApplicationAdapterException;
        } finally {
            BaseAdapterHelper.cleanupCancelOperation(APP_NAME);
        }
        logger.info("_cancelUndeployOperation: completed");
    }

    /**
     * PreDeployment
     *
     * @param cartridgeDAO
     * @param context
     * @throws BaseAdapterException
     */
    private void _preDeployment(CartridgeDAO cartridgeDAO,
                                CartridgeContext context) throws BaseAdapterException,
                                                                 ApplicationAdapterException {
        logger.info("_preDeployment: started");
        CartridgeInformation oCartridgeInformation = null;
        CartridgeStatus cartridgeStatus = null;
        try {
            // The status moves to PRE_DEPLOY before the hook runs; cancelCartridgeOperation
            // accepts cancellations in that stage.
            cartridgeStatus =
                    CartridgePersistenceHelper.getCartridgeStatusBySessionId(context.getSessionId());
            cartridgeStatus.setStatus(OperationStatus.PRE_DEPLOY);
            CartridgePersistenceHelper.updateCartridgeStatus(cartridgeStatus);
            // The information row is prepared from the DAO now but written only after the hook
            // returns, so it can record the chosen deploy mode.
            oCartridgeInformation =
                    CartridgePersistenceHelper.convertCartridgeDAO(cartridgeDAO);

            // preDeployment gets a clone; this method carries only its return value, the deploy
            // mode, into the context.
            DeployMode deployMode =
                preDeployment(cartridgeDAO.getAttachment(),
                              (CartridgeContext)context.clone());
            // A null mode means DEFAULT. WebLogic deployment prerequisites are then checked
            // against the admin connection, only when the config asks for it and the mode is
            // DEFAULT.
            context.setDeployMode(deployMode != null ? deployMode :
                                  DeployMode.DEFAULT);

            /* Check if any pre-requisite is available for WebLogic */
            if (context.getAdapterConfig().isCheckWLDeploymentPreRequisite() &&
                context.getDeployMode() == DeployMode.DEFAULT)
                CartridgeManagementHelper.checkWLDeploymentPreRequisite(context.getAdminServerConnectionProperties());
            /*Populate after pre- deployment*/
            oCartridgeInformation.setDeploymode(context.getDeployMode());
            /* Populating WLS admin user details in domain model*/

            if (context.getAdapterConfig().isRequiresWLAdminConnectionDetails()) {
                // Creator and modifier come from the admin connection settings in the context's
                // environment properties, only when the config requires WebLogic admin details.
                oCartridgeInformation.setCreatedUser(CartridgeManagementHelper.getAdminServerConnectionProps(context.getEnvironmentProperties()).getUserName());
                oCartridgeInformation.setLastModifiedUser(CartridgeManagementHelper.getAdminServerConnectionProps(context.getEnvironmentProperties()).getUserName());
            }

            // With the session id on it, the row is written last. If a row with the same name and
            // version exists and same-version deployment is allowed, the old row is deleted first,
            // then the new one is created.
            oCartridgeInformation.setSessionid(context.getSessionId());

            //Delete the old entry explicitly
            if (CartridgePersistenceHelper.getCartridgeInformationByPK(oCartridgeInformation.getName(),
                                                                       oCartridgeInformation.getVersion()) !=
                null &&
                getApplicationAdapterConfig().isAllowSameVersionDeployment())
                CartridgePersistenceHelper.deleteCartridgeInformation(oCartridgeInformation);

            //Create cartridge information DB object
            CartridgePersistenceHelper.createCartridgeInformation(oCartridgeInformation);

        } catch (CartridgePersistenceException e) {
            // Persistence and framework errors in pre-deployment become BaseAdapterException with
            // the PRE_DEPLOY stage. An ApplicationAdapterException from the hook is not caught
            // here and reaches the caller unchanged.
            logger.severe(e.getMessage());
            ErrorResponse response =
                new ErrorResponse(e.getErrorCode(),
                                  OperationStatus.PRE_DEPLOY,
                                  e.getMessage());
            throw new BaseAdapterException(response, e);
        } catch (CartridgeManagementException ae) {
            logger.severe(ae.getMessage());
            ErrorResponse response =
                new ErrorResponse(ae.getErrorCode(),
                                  OperationStatus.PRE_DEPLOY,
                                  ae.getMessage());
            throw new BaseAdapterException(response, ae);
        }
        logger.info("_preDeployment: completed");
    }

    /**
     * Process deployment
     *
     * @param context
     * @param attachmentDAO
     * @throws BaseAdapterException
     * @throws ApplicationAdapterException
     * @throws Exception
     */

    private void processCartridgeDeployment(CartridgeContext context,
                                            AttachmentDAO attachmentDAO) throws BaseAdapterException,
                                                                                ApplicationAdapterException,
                                                                                Exception {

        logger.info("processCartridgeDeployment: started");
        CartridgeKey cartridgekey = null;

        try {
            // A context without a config ends as a BaseAdapterException through the
            // CartridgeManagementException catch below.
            if (context.getAdapterConfig() == null) {
                logger.severe("Application Adapter Config is null");
                throw new CartridgeManagementException(new IllegalArgumentException("Application Adapter Config is null"));
            }
            List<CartridgeStatus> cartridgeStatusList = null;

            // Batch deployment runs when queuing is allowed, the context has a multi-cartridge
            // session id and its status is DEPLOY. Every status row with that session id,
            // including rows queued by earlier requests, is deployed in the order the lookup
            // returns them.
            if (context.getAdapterConfig().isAllowMultiCartridgeQueuing() &&
                context.getMcSessionId() != null &&
                context.getMultiCartridgeStatus() == Constants.MultiCartridgeStatus.DEPLOY) {
                if (context.getDeployMode() == DeployMode.CUSTOM ||
                    context.getDeployMode() == DeployMode.DEFAULT) {
                    // Get cartridge by MC session id
                    cartridgekey = new CartridgeKey();
                    // The deploy mode of the current request decides the path for every row in the
                    // batch, and the single CartridgeKey object made above is overwritten for each
                    // row rather than replaced.
                    cartridgeStatusList =
                            CartridgePersistenceHelper.getCartridgeStatusByMultiCartridgeSessionId(context.getMcSessionId());
                    if (cartridgeStatusList != null) {
                        // The counter only feeds the progress log; for three rows it logs 1/3, 2/3
                        // and 3/3.
                        int i = 1;
                        int total = cartridgeStatusList.size();
                        for (CartridgeStatus oCartridgeStatus : cartridgeStatusList) {
                            logger.info("Deployment: Processing Cartridge " +
                                        oCartridgeStatus.getName() + "..." +
                                        i + "/" + total);

                            // The key, session id and multi-cartridge session id are switched to
                            // the row's values, so status updates and cancellation logs in the
                            // called stages go to that row.
                            cartridgekey.setCartridgeName(oCartridgeStatus.getName());
                            cartridgekey.setVersionId(oCartridgeStatus.getVersion());
                            context.setCartridgekey(cartridgekey);
                            context.setSessionId(oCartridgeStatus.getSessionid());
                            context.setMcSessionId(oCartridgeStatus.getMcsessionid());
                            // For each Cartridge
                            processDefaultOrCustomDeployment(context,
                                                             attachmentDAO);
                            i++;
                        }
                    }
                } else {
                    if (context.getDeployMode() == DeployMode.COMBINED) {
                        logger.info("Invoking combined deployment (multi cartridge)");
                        cartridgekey = new CartridgeKey();
                        cartridgeStatusList =
                                CartridgePersistenceHelper.getCartridgeStatusByMultiCartridgeSessionId(context.getMcSessionId());
                        if (cartridgeStatusList != null) {
                            int i = 1;
                            int total = cartridgeStatusList.size();
                            for (CartridgeStatus oCartridgeStatus : cartridgeStatusList) {
                                logger.info("Deployment: Processing Cartridge " +
                                            oCartridgeStatus.getName() + "..." +
                                            i + "/" + total);

                                cartridgekey.setCartridgeName(oCartridgeStatus.getName());
                                cartridgekey.setVersionId(oCartridgeStatus.getVersion());
                                context.setCartridgekey(cartridgekey);
                                context.setSessionId(oCartridgeStatus.getSessionid());
                                context.setMcSessionId(oCartridgeStatus.getMcsessionid());
                                // Combined batches use the same per-row switching but run
                                // processCombinedDeployment, which asks the subclass for
                                // deployables for each cartridge.
                                processCombinedDeployment(context);
                                i++;
                            }

                        }
                    } else {
                        // A mode that is none of DEFAULT, CUSTOM or COMBINED is logged and nothing
                        // is deployed. No error is raised, so the status row stays where
                        // pre-deployment left it.
                        logger.severe("Unknown deploymode, nothing to process");
                    }
                }
            } else {
                // Outside a batch, the single cartridge in the context is deployed according to
                // its mode.
                if (context.getDeployMode() == DeployMode.CUSTOM ||
                    context.getDeployMode() == DeployMode.DEFAULT) {
                    processDefaultOrCustomDeployment(context, attachmentDAO);
                } else {
                    if (context.getDeployMode() == DeployMode.COMBINED) {
                        logger.info("Invoking combined deployment");
                        processCombinedDeployment(context);
                    } else {
                        logger.severe("Unknown deploymode, nothing to process");
                    }

                }

            }

            // The bundle's summary status is computed once the member flagged last has been
            // deployed.
            if (context.isSuperCartridgeOperation() &&
                context.isSuperCartridgeLastCartridge())
                _updateSuperCartridgeStatus(context);
        } catch (CartridgePersistenceException e) {
            // Persistence and framework errors from any branch become BaseAdapterException with
            // the DEPLOY stage.
            logger.severe(e.getMessage());
            ErrorResponse response =
                new ErrorResponse(e.getErrorCode(),
                                  OperationStatus.DEPLOY,
                                  e.getMessage());

            throw new BaseAdapterException(response, e);
        } catch (CartridgeManagementException e) {
            logger.severe(e.getMessage());
            ErrorResponse response =
                new ErrorResponse(e.getErrorCode(),
                                  OperationStatus.DEPLOY,
                                  e.getMessage());

            throw new BaseAdapterException(response, e);
        }
        logger.info("processCartridgeDeployment: completed");
    }


    /**
     * Processing for combined Cartridge
     *
     * @param context
     * @throws ApplicationAdapterException
     * @throws BaseAdapterException
     * @throws CartridgeManagementException
     * @throws CartridgePersistenceException
     */
    private void processCombinedDeployment(CartridgeContext context) throws ApplicationAdapterException,
                                                                            BaseAdapterException,
                                                                            CartridgeManagementException,
                                                                            CartridgePersistenceException {
        logger.info("processCombinedDeployment: started");
        CartridgeStatus oCartridgeStatus = null;
        CartridgeKey cartridgekey = null;
        Collection<Deployable> oDeployables = null;
        List<CartridgeStatus> superCartridgeStatuses = null;
        // The status moves to DEPLOY before deployables are requested, so a cancellation is still
        // accepted while the subclass prepares them.
        oCartridgeStatus =
                CartridgePersistenceHelper.getCartridgeStatusBySessionId(context.getSessionId());
        oCartridgeStatus.setStatus(OperationStatus.DEPLOY);
        CartridgePersistenceHelper.updateCartridgeStatus(oCartridgeStatus);
        cartridgekey = context.getCartridgekey();
        /*Get the deployables from the application adapter*/
        oDeployables = getDeployables(context);
        // null means there is nothing to deploy, and the cartridge is finished at once through
        // processPostCombinedDeployment.
        if (oDeployables != null) {
            // Returning the BA_DEPLOY_WAIT constant parks this cartridge in DEPLOY_WAITING without
            // running postDeployment. A later cartridge of the same super session picks it up in
            // the batch below.
            if (oDeployables == Constants.BA_DEPLOY_WAIT) {
                oCartridgeStatus =
                        CartridgePersistenceHelper.getCartridgeStatusBySessionId(context.getSessionId());
                oCartridgeStatus.setStatus(OperationStatus.DEPLOY_WAITING);
                CartridgePersistenceHelper.updateCartridgeStatus(oCartridgeStatus);
            } else {
                //Deploy each deployable and record it on the cartridge
                for (Deployable deployable : oDeployables) {

                    // The cancellation flag is checked before each deployable, so a cancel stops
                    // the loop between deployables.
                    if (CartridgePersistenceHelper.isCartridgeOperationCancelled(getApplicationType())) {
                        logger.info("Operations cancelled during deployment");
                        CartridgePersistenceHelper.persistLogMessageOnCancel(context.getSessionId(),
                                                                             MessageFormat.formatKey("deployment.cancelled.duringdepl", new Object[] { }));
                        _cancelDeployOperation(context);

                        ErrorResponse response =
                            new ErrorResponse("OCOM-0168",
                                              OperationStatus.DEPLOY,
                                              MessageFormat.formatKey("deployment.cancelled.duringdepl", new Object[] { }));
                        throw new BaseAdapterException(response, null);
                    }

                    logger.info("Processing deployables returned by application adapter :" +
                                deployable.getName());
                    // Each deployable goes to the admin server with the context's targets before
                    // it is recorded on the information row.
                    BaseAdapterHelper.checkAnddeploy(context.getAdminServerConnectionProperties(),
                                                     deployable,
                                                     context.getTargets());
                    // Names and types are appended as comma-separated lists, read back from the
                    // row each time. For example, a row holding "a" and "X" holds "a,b" and "X,Y"
                    // after deployable b of type Y.
                    CartridgeInformation cartridgeInfo =
                        CartridgePersistenceHelper.getCartridgeInformationByPK(cartridgekey.getCartridgeName(),
                                                                               cartridgekey.getVersionId());
                    String deployableNames =
                        cartridgeInfo.getDeployablesname();
                    deployableNames =
                            deployableNames == null ? deployable.getName() :
                            deployableNames + "," + deployable.getName();
                    cartridgeInfo.setDeployablesname(deployableNames);
                    String deployableTypes =
                        cartridgeInfo.getDeployablestype();
                    deployableTypes =
                            deployableTypes == null ? deployable.getType().toString() :
                            deployableTypes + "," +
                            deployable.getType().toString();
                    cartridgeInfo.setDeployablestype(deployableTypes);
                    CartridgePersistenceHelper.updateCartridgeInformation(cartridgeInfo);

                }
                
                // Looks up members of the same super cartridge session that earlier calls parked
                // in DEPLOY_WAITING.
                superCartridgeStatuses =
                        CartridgePersistenceHelper.getCartridgeStatusContainsSessionIdWithStatus(context.getSuperCartridgeSessionId(),
                                                                                                 OperationStatus.DEPLOY_WAITING);
                if (superCartridgeStatuses != null &&
                    !(superCartridgeStatuses.isEmpty())) {
                    // The clone is taken before the loop changes the context, so it still holds
                    // this cartridge's key and session id for the final call.
                    CartridgeContext tempContext = (CartridgeContext)context.clone();
                    // One key object is reused for every waiting row, with its fields overwritten
                    // each time.
                    CartridgeKey tClonedKey = new CartridgeKey();
                    int counter = 1;
                    for (CartridgeStatus status : superCartridgeStatuses) {
                        // For example, with two waiting rows W1 and W2 and the current cartridge
                        // C, W1 is finished as FIRST, W2 as BETWEEN, and C as LAST from the saved
                        // clone.
                        if (counter == 1)
                            context.setSuperCartridgeBatchStatus(Constants.BatchStatus.FIRST);
                        else
                            context.setSuperCartridgeBatchStatus(Constants.BatchStatus.BETWEEN);
                        tClonedKey.setCartridgeName(status.getName());
                        tClonedKey.setVersionId(status.getVersion());
                        tClonedKey.setSessionId(status.getSessionid());
                        context.setCartridgekey(tClonedKey);
                        context.setSessionId(status.getSessionid());
                        processPostCombinedDeployment(context);
                        counter++;
                    }

                    // process the last element in the queue
                    logger.fine("Processing the last cartridge in the batch");
                    tempContext.setSuperCartridgeBatchStatus(Constants.BatchStatus.LAST);
                    processPostCombinedDeployment(tempContext);
                } else {
                    logger.fine("Not in a batch , a normal custom deployment");
                    // With no waiting rows, the cartridge is finished on its own and its batch
                    // status is left unchanged.
                    processPostCombinedDeployment(context);
                }
            }
        } else {
            logger.info("No deployables returned by the application adapter to process");
            processPostCombinedDeployment(context);
        }
        logger.info("processCombinedDeployment: completed");
       
    }

    /**
     * Finishes one combined cartridge: after a last cancellation check it runs _postDeployment,
     * then marks the status row COMPLETED and the information row ACTIVE. A cancellation here
     * rolls back through _cancelDeployOperation and then throws a BaseAdapterException with
     * OCOM-0168, so the caller's error handling runs as well. Each step reads the rows by the
     * context's key and session id, so the caller must set them to the cartridge being finished.
     */
    void processPostCombinedDeployment(CartridgeContext context) throws ApplicationAdapterException,
                                                                        BaseAdapterException,
                                                                        CartridgePersistenceException {
       
        logger.info("processPostCombinedDeployment: started");
      
        CartridgeKey cartridgekey = null;
        CartridgeStatus oCartridgeStatus = null;
        cartridgekey = context.getCartridgekey();

        if (CartridgePersistenceHelper.isCartridgeOperationCancelled(getApplicationType())) {
            logger.info("Operations cancelled during deployment");
            CartridgePersistenceHelper.persistLogMessageOnCancel(context.getSessionId(), MessageFormat.formatKey("deployment.cancelled.duringdepl", new Object[] { }));
            _cancelDeployOperation(context);
            ErrorResponse response =
                new ErrorResponse("OCOM-0168",
                                  OperationStatus.DEPLOY,
                                  MessageFormat.formatKey("deployment.cancelled.duringdepl", new Object[] { }));
            throw new BaseAdapterException(response, null);
        }

        //Call postDeployment
        _postDeployment(context);
        //Marking status completed in the DB
        oCartridgeStatus =
                CartridgePersistenceHelper.getCartridgeStatusBySessionId(context.getSessionId());
        // COMPLETED is written only after postDeployment returns; an exception from the hook
        // leaves the row in POST_DEPLOY.
        oCartridgeStatus.setStatus(OperationStatus.COMPLETED);
        CartridgePersistenceHelper.updateCartridgeStatus(oCartridgeStatus);
        CartridgeInformation oCartridgeInformation =
            CartridgePersistenceHelper.getCartridgeInformationByPK(cartridgekey.getCartridgeName(),
                                                                   cartridgekey.getVersionId());
        //Update cartridge information
        oCartridgeInformation.setState(CartridgeState.ACTIVE);
        // The information row turns ACTIVE last, after the status row.
        CartridgePersistenceHelper.updateCartridgeInformation(oCartridgeInformation);
       
        logger.info("processPostCombinedDeployment: completed");
        
    }

    /**
     * Combined Cartridge undeploy
     *
     * @param context
     * @throws ApplicationAdapterException
     * @throws BaseAdapterException
     * @throws CartridgeManagementException
     */
    private void processCombinedUnDeployment(CartridgeContext context) throws ApplicationAdapterException,
                                                                              BaseAdapterException,
                                                                              CartridgeManagementException {
        logger.info("processCombinedUnDeployment: started");
        Collection<Deployable> deployables = null;
        CartridgeStatus oCartridgeStatus = null;

        try {
            //Update status to undeploy in the DB
            oCartridgeStatus =
                    CartridgePersistenceHelper.getCartridgeStatusBySessionId(context.getSessionId());
            // The status moves to UNDEPLOY before deployables are requested, which keeps the
            // undeploy cancellable during that call.
            oCartridgeStatus.setStatus(OperationStatus.UNDEPLOY);
            CartridgePersistenceHelper.updateCartridgeStatus(oCartridgeStatus);

            /*Get the deployables from the application adapter*/
            deployables = getDeployables(context);
            // A null or empty collection skips straight to the final cancellation check and
            // postUndeployment.
            if (deployables != null && deployables.size() > 0) {
                for (Deployable deployable : deployables) {

                    if (CartridgePersistenceHelper.isCartridgeOperationCancelled(getApplicationType())) {
                        logger.info("Operations cancelled during undeployment");
                        CartridgePersistenceHelper.persistLogMessageOnCancel(context.getSessionId(),
                                                                             MessageFormat.formatKey("undeployment.cancelled.duringdepl",
                                                                                                     new Object[] { }));
                        _cancelUndeployOperation(context);
                        ErrorResponse response =
                            new ErrorResponse("OCOM-0168",
                                              OperationStatus.UNDEPLOY,
                                              MessageFormat.formatKey("undeployment.cancelled.duringdepl", new Object[] { }));
                        throw new BaseAdapterException(response, null);
                    }

                    logger.info("Processing deployables returned by application adapter :" +
                                deployable.getName());
                    // Each deployable is handed, with the context's targets, to the same helper
                    // the deploy path uses.
                    BaseAdapterHelper.checkAnddeploy(context.getAdminServerConnectionProperties(),
                                                     deployable,
                                                     context.getTargets());
                }
            } else
                logger.info("No deployables returned by the application adapter to process");
          
            // A second cancellation check runs after the loop, so a cancel that arrives after the
            // last deployable still stops the operation before postUndeployment.
            if (CartridgePersistenceHelper.isCartridgeOperationCancelled(getApplicationType())) {
                logger.info("Operations cancelled during undeployment");
                CartridgePersistenceHelper.persistLogMessageOnCancel(context.getSessionId(),
                                                                     MessageFormat.formatKey("undeployment.cancelled.duringdepl",
                                                                                             new Object[] { }));
                _cancelUndeployOperation(context);
                ErrorResponse response =
                    new ErrorResponse("OCOM-0168",
                                      OperationStatus.UNDEPLOY,
                                      MessageFormat.formatKey("undeployment.cancelled.duringdepl", new Object[] { }));
                throw new BaseAdapterException(response, null);
            }

            //Call postUndeployment
            _postUndeployment(context);
          
            // The status row is read again because _postUndeployment has written POST_UNDEPLOY to
            // it in the meantime.
            oCartridgeStatus =
                    CartridgePersistenceHelper.getCartridgeStatusBySessionId(context.getSessionId());
            oCartridgeStatus.setStatus(OperationStatus.COMPLETED);
            CartridgePersistenceHelper.updateCartridgeStatus(oCartridgeStatus);
        } catch (CartridgePersistenceException e) {
            // Persistence errors become BaseAdapterException; hook and framework exceptions pass
            // through as declared.
            logger.severe(e.getMessage());
            ErrorResponse response =
                new ErrorResponse(e.getErrorCode(),
                                  OperationStatus.DEPLOY,
                                  e.getMessage());

            throw new BaseAdapterException(response, e);
        } 
        logger.info("processCombinedUnDeployment: completed");
    }

    /**
     * Cartridge deployment per operation mode
     *
     * @param context
     * @param attachmentDAO
     * @throws BaseAdapterException
     * @throws CartridgePersistenceException
     * @throws ApplicationAdapterException
     * @throws Exception
     */
    private void processDefaultOrCustomDeployment(CartridgeContext context,
                                                  AttachmentDAO attachmentDAO) throws BaseAdapterException,
                                                                                      CartridgePersistenceException,
                                                                                      ApplicationAdapterException,
                                                                                      Exception {
        logger.info("processDefaultOrCustomDeployment: started");
        CartridgeKey cartridgekey = context.getCartridgekey();
        CartridgeStatus oCartridgeStatus = null;
        try {
            // The status row moves to DEPLOY before the cancellation check, so the check and any
            // cancel log refer to this cartridge's row.
            oCartridgeStatus =
                    CartridgePersistenceHelper.getCartridgeStatusBySessionId(context.getSessionId());
            oCartridgeStatus.setStatus(OperationStatus.DEPLOY);
            CartridgePersistenceHelper.updateCartridgeStatus(oCartridgeStatus);

            // A cancellation here comes before anything is deployed. _cancelDeployOperation rolls
            // back, then a BaseAdapterException with OCOM-0168 sends the caller into its error
            // handling.
            if (CartridgePersistenceHelper.isCartridgeOperationCancelled(getApplicationType())) {
                logger.info("Operations cancelled during deployment");
                CartridgePersistenceHelper.persistLogMessageOnCancel(context.getSessionId(),
                                                                     MessageFormat.formatKey("deployment.cancelled.duringdepl", new Object[] { }));
                _cancelDeployOperation(context);
                ErrorResponse response =
                    new ErrorResponse("OCOM-0168",
                                      OperationStatus.DEPLOY,
                                      MessageFormat.formatKey("deployment.cancelled.duringdepl", new Object[] { }));
                throw new BaseAdapterException(response, null);
            }

            CartridgeInformation oCartridgeInformation =
                CartridgePersistenceHelper.getCartridgeInformationByPK(cartridgekey.getCartridgeName(),
                                                                       cartridgekey.getVersionId());
            // A missing information row for the key fails with OCOM-0048 and a message built from
            // the name, version and build id.
            if (oCartridgeInformation == null) {
                logger.severe("Cant find Cartridge :" +
                              CartridgeManagementHelper.formatCartridgeString(cartridgekey.getCartridgeName(),
                                                                              cartridgekey.getVersionId(),
                                                                              context.getBuildId()));
                throw new CartridgePersistenceException(CartridgeManagementHelper.formatCartridgeString(cartridgekey.getCartridgeName(),
                                                                                                        cartridgekey.getVersionId(),
                                                                                                        context.getBuildId()),
                                                        "OCOM-0048");
            }
            // The mode comes from the context, set during pre-deployment; for a JMS request it
            // arrives inside the context clone that was sent.
            DeployMode deployMode = context.getDeployMode();
            logger.log(Level.INFO, "Deploy mode is " + deployMode.toString());
            // DEFAULT extracts the archive into a fresh "Deploy" temporary directory kept in the
            // static tmpDir, which _postDeployment deletes after postDeployment.
            if (DeployMode.DEFAULT == deployMode) {
                //Extract the files from bytecode and deploy
                tmpDir =
                        CartridgeManagementHelper.createTempDirectory("Deploy");
                // A deferred deployment reads the archive kept when it was requested.
                JarFile jar =
                    CartridgeManagementHelper.extractBytesToJarFile(tmpDir,
                                                                    cartridgekey.getCartridgeName(),
                                                                    oCartridgeInformation.getFilename() != null ?
                                                                    CartridgeManagementHelper.convertFileToByteArray(oCartridgeInformation.getFilename()) :
                                                                    attachmentDAO.getBinaryContent());
                // The kept archive is extracted now, so its directory goes.
                if (oCartridgeInformation.getFilename() != null)
                    CartridgeManagementHelper.deleteDirectory(new File(oCartridgeInformation.getFilename()).getParentFile());
                //Set deployablename
                logger.info("Cartridge written to " + jar.getName());
                // For DEFAULT deployments the cartridge name doubles as the deployable name, which
                // _undeployment later passes to the WebLogic undeploy, and the type is recorded as
                // SHLIB.
                oCartridgeInformation.setDeployablesname(cartridgekey.getCartridgeName());
                oCartridgeInformation.setDeployablestype(String.valueOf(Constants.DeployableType.SHLIB));
                oCartridgeInformation.setFilename(jar.getName());
                // The file name now points at the extracted jar, replacing any queued archive path
                // whose directory was deleted above.
                oCartridgeInformation.setCreatedUser(CartridgeManagementHelper.getAdminServerConnectionProps(context.getEnvironmentProperties()).getUserName());
                CartridgePersistenceHelper.updateCartridgeInformation(oCartridgeInformation);
                // The row is updated before the admin server deployment, which receives the
                // extracted jar and the context.
                BaseAdapterHelper.deploy(jar, context);

            } else if (DeployMode.CUSTOM == deployMode) {
                // CUSTOM hands the whole deployment to the subclass; with the default customDeploy
                // nothing is deployed here.
                customDeploy(context);

            }

            // A second cancellation check after deploying lets a cancel stop the operation before
            // postDeployment, running _cancelDeployOperation.
            if (CartridgePersistenceHelper.isCartridgeOperationCancelled(getApplicationType())) {
                logger.info("Operations cancelled during deployment");
                CartridgePersistenceHelper.persistLogMessageOnCancel(context.getSessionId(),
                                                                     MessageFormat.formatKey("deployment.cancelled.duringdepl", new Object[] { }));
                _cancelDeployOperation(context);
                ErrorResponse response =
                    new ErrorResponse("OCOM-0168",
                                      OperationStatus.DEPLOY,
                                      MessageFormat.formatKey("deployment.cancelled.duringdepl",
                                                              new Object[] { }));
                throw new BaseAdapterException(response, null);
            }

            // _postDeployment moves the row to POST_DEPLOY, runs the hook and deletes the
            // temporary directory. COMPLETED and ACTIVE are written only after it returns.
            _postDeployment(context);
            //Update status to completed
            oCartridgeStatus =
                    CartridgePersistenceHelper.getCartridgeStatusBySessionId(context.getSessionId());
            oCartridgeStatus.setStatus(OperationStatus.COMPLETED);
            CartridgePersistenceHelper.updateCartridgeStatus(oCartridgeStatus);
            oCartridgeInformation =
                    CartridgePersistenceHelper.getCartridgeInformationByPK(cartridgekey.getCartridgeName(),
                                                                           cartridgekey.getVersionId());
            oCartridgeInformation.setState(CartridgeState.ACTIVE);
            //Update operational status
            CartridgePersistenceHelper.updateCartridgeInformation(oCartridgeInformation);
        } catch (IOException e) {
            // Failures reading or writing the archive get OCOM-0140 and are reported with the
            // PRE_DEPLOY stage.
            logger.severe(e.getMessage());
            ErrorResponse response =
                new ErrorResponse("OCOM-0140",
                                  OperationStatus.PRE_DEPLOY,
                                  e.getMessage());
            throw new BaseAdapterException(response, e);
        }
        logger.info("processDefaultOrCustomDeployment: completed");
    }


    /**
     * Sets the status of the super cartridge from the number of its
     * completed cartridges.
     *
     * @param context
     * @throws CartridgePersistenceException
     */
    void _updateSuperCartridgeStatus(CartridgeContext context) throws CartridgePersistenceException {

        logger.info("_updateSuperCartridgeStatus: started");
        // The bundle's own row is found by the super cartridge session id; without that row
        // nothing is updated.
        CartridgeStatus oCartridgeStatus =
            CartridgePersistenceHelper.getCartridgeStatusBySessionId(context.getSuperCartridgeSessionId());
        if (oCartridgeStatus != null) {
            List<CartridgeStatus> oCompleteCartridgeStatusList =
                CartridgePersistenceHelper.getCartridgeStatusContainsSessionIdWithStatus(context.getSuperCartridgeSessionId(),
                                                                                         OperationStatus.COMPLETED);
            // The outcome follows the count of COMPLETED member rows against the member count.
            // With three members, three completed gives COMPLETED and one or two gives
            // PARTIALLY_COMPLETED, while an empty list matches neither branch and leaves the
            // status as it was.
            if (oCompleteCartridgeStatusList != null) {
                if (oCompleteCartridgeStatusList.size() ==
                    context.getSuperCartridgeCartridgeCount().intValue()) {
                    oCartridgeStatus.setStatus(OperationStatus.COMPLETED);
                } else if ((oCompleteCartridgeStatusList.size() >= 1) &&
                           (oCompleteCartridgeStatusList.size() <
                            context.getSuperCartridgeCartridgeCount().intValue())) // Some cartridges failed
                {
                    oCartridgeStatus.setStatus(OperationStatus.PARTIALLY_COMPLETED);

                }

            } else {
                // A null list from the lookup marks the bundle FAILED.
                oCartridgeStatus.setStatus(OperationStatus.FAILED);
            }
            CartridgePersistenceHelper.updateCartridgeStatus(oCartridgeStatus);
        }

        logger.info("_updateSuperCartridgeStatus: completed");

    }

    /**
     * After successful deployment,this does the following:
     * <ol type="1">
     *   <li> *Call postDeployment method.</li>
     * </ol>
     *
     * @param context
     * @throws BaseAdapterException
     * @throws ApplicationAdapterException
     */
    private void _postDeployment(CartridgeContext context) throws BaseAdapterException,
                                                                  ApplicationAdapterException {
        CartridgeStatus oCartridgeStatus = null;
        logger.info("_postDeployment: started");
        try {
            // The status moves to POST_DEPLOY first, after which cancelCartridgeOperation refuses
            // new cancellations with OCOM-0162. A cancellation already flagged is still caught by
            // the check below.
            oCartridgeStatus =
                    CartridgePersistenceHelper.getCartridgeStatusBySessionId(context.getSessionId());
            oCartridgeStatus.setStatus(OperationStatus.POST_DEPLOY);
            CartridgePersistenceHelper.updateCartridgeStatus(oCartridgeStatus);

            if (CartridgePersistenceHelper.isCartridgeOperationCancelled(getApplicationType())) {
                logger.info("Operations cancelled during post deployment");
                CartridgePersistenceHelper.persistLogMessageOnCancel(context.getSessionId(),
                                                                     MessageFormat.formatKey("deployment.cancelled.beforepost",
                                                                                             new Object[] { }));
                _cancelDeployOperation(context);
                ErrorResponse response =
                    new ErrorResponse("OCOM-0168",
                                      OperationStatus.POST_DEPLOY,
                                      MessageFormat.formatKey("deployment.cancelled.beforepost",
                                                              new Object[] { }));
                throw new BaseAdapterException(response, null);
            }

            // Unlike the pre and cancel hooks, postDeployment receives the context itself, not a
            // clone.
            postDeployment(context);

            // Remove the temporary deployment directory
            if (context.getDeployMode() == DeployMode.DEFAULT) {
                // Since tmpDir is static, the directory deleted is the one most recently created
                // by a DEFAULT deployment on any instance.
                logger.info("Deleting temporary files");
                // The directory is deleted with the archive extracted into it.
                if (tmpDir != null && tmpDir.exists()) {
                    CartridgeManagementHelper.deleteDirectory(tmpDir);
                    logger.info("Deleted temporary files");
                }
            }
        } catch (CartridgePersistenceException e) {
            // The code and details go on the response after construction, giving the same content
            // as the other catches, with POST_DEPLOY as the stage.
            logger.severe(e.getMessage());
            ErrorResponse response =
                new ErrorResponse(e.getErrorCode());
            response.setErrorDetails(e.getMessage());
            response.setErrorStage(OperationStatus.POST_DEPLOY);
            throw new BaseAdapterException(response, e);
        }

        logger.info("_postDeployment: completed");
    }

    /**
     *
     * Undeploys the cartridge of the given key.
     *
     * @param cartridgeKey
     * @param environmentProperties
     * @return
     * @throws UndeployCartridgeFaultType
     */
    public CartridgeKey undeployCartridge(CartridgeKey cartridgeKey,
                                          Collection<PropertyType> environmentProperties) throws UndeployCartridgeFaultType {

        // Refreshes the static config; the steps below call getApplicationAdapterConfig again and
        // store that instance in the context.
        applicationAdapterConfig = getApplicationAdapterConfig();
        CartridgeContext context = null;
        String sessionId = null;
        CartridgeStatus oCartridgeStatus = null;
        // Set once setup is done. From then on, failures go through _handleUnDeployError, which
        // reverts the cartridge to ACTIVE if the status row is still in PRE_UNDEPLOY.
        boolean deploymentStarted = false;
        OperationStatus oInitialOperationStatus = OperationStatus.REQ_RECIEVED;
        try {
            // A null config throws a RuntimeException that only the generic catch handles,
            // recording the reason against a null session id.
            if (getApplicationAdapterConfig() == null) {
                logger.severe("Application adapter config is not set by the application");
                throw new RuntimeException("Application adapter config is not set by the application");
            }
            try {
                // A null key is rejected with OCOM-0021 before any row is written.
                if (cartridgeKey == null) {
                    logger.severe("No Cartridge Key present in undeploy request");
                    throw new ValidationException(MessageFormat.formatKey("no.cartridgekey", new Object[] { }), "OCOM-0021");
                }
                validateApplicationAdapter(OperationType.UNDEPLOY);
                APP_NAME = getApplicationType();
                /**
                 * Verify all the details from Operation store
                 */
                CartridgeManagementHelper.performGeneralValidation(cartridgeKey,
                                                                   environmentProperties);

                /**
                 * Create an entry in DB and update SID
                 * For ops_cartridges
                 */
                oCartridgeStatus =
                        CartridgePersistenceHelper.populateCartridgeKeyInStatus(cartridgeKey);
                // Unlike in deployCartridge, the status row is built before the session id exists;
                // the id is set on it just before it is created.
                oCartridgeStatus.setOperationtype(OperationType.UNDEPLOY);
                oCartridgeStatus.setStatus(oInitialOperationStatus);

                /*Populating WLS admin user details in domain model*/
                if (getApplicationAdapterConfig().isRequiresWLAdminConnectionDetails()) {
                    oCartridgeStatus.setCreatedUser(CartridgeManagementHelper.getAdminServerConnectionProps(environmentProperties).getUserName());
                    oCartridgeStatus.setLastModifiedUser(CartridgeManagementHelper.getAdminServerConnectionProps(environmentProperties).getUserName());
                }

                /**
                 * SessionId and set it in the Cartridge
                 */
                sessionId = CartridgeManagementHelper.getRandomId();
                // The new session id goes on the status row and the context, but not on the
                // request key, which receives it only on the asynchronous path below.
                oCartridgeStatus.setSessionid(sessionId);
                CartridgePersistenceHelper.createCartridgeStatus(oCartridgeStatus);
                // The undeploy context is given no build id.
                context = new CartridgeContext();
                context.setCartridgekey(cartridgeKey);
                context.setSessionId(sessionId);
                context.setOperationType(OperationType.UNDEPLOY);
                context.setAdapterConfig(getApplicationAdapterConfig());

                /**
                 * Validate weblogic admin information if required
                 */
                if (context.getAdapterConfig().isRequiresWLAdminConnectionDetails()) {
                    context.setAdminServerConnectionProperties(CartridgeManagementHelper.validateAdminServerConnection(environmentProperties,
                                                                                                                       context.getAdapterConfig()));
                }

                // The property map is built after the admin connection check and supplies the
                // targets and the multi-cartridge session id below.
                Map environmentProperty =
                    CartridgeManagementHelper.getProperties(environmentProperties);
                /**
                 * Check Cartridge form the metadata repository
                 */
                CartridgeManagementHelper.validateUndeploymentRequest(cartridgeKey);

                //Populate context with the environment property              
                context.setEnvironmentProperties(environmentProperty);
                //Set targeted server information
                context.setTargets(CartridgeManagementHelper.retrieveTargetList(environmentProperty));


                // For a multi-cartridge undeploy, the context takes the status the helper returns
                // and the multi-cartridge session id. That id is also saved to the status row, so
                // the batch can be found later by it.
                if (context.getAdapterConfig().isAllowMultiUndeployment() &&
                    CartridgeManagementHelper.isValidMultiCartridgeOperation(environmentProperty)) {

                    context.setMultiCartridgeStatus(CartridgeManagementHelper.validateMultiCartridgeUnDeploymentRequest(environmentProperty));
                    context.setMcSessionId((String)environmentProperty.get("cartridge.operation.sessionid"));
                    oCartridgeStatus =
                            CartridgePersistenceHelper.getCartridgeStatusBySessionId(sessionId);
                    oCartridgeStatus.setMcsessionid((String)environmentProperty.get("cartridge.operation.sessionid"));
                    CartridgePersistenceHelper.updateCartridgeStatus(oCartridgeStatus);
                }

                // Here the cancel check comes before the lock, the reverse of deployCartridge, so
                // a request cancelled at this point returns the key without locking and without a
                // fault.
                if (CartridgePersistenceHelper.isCartridgeOperationCancelled(APP_NAME)) {
                    logger.info("Operation cancelled before preundeployment");
                    CartridgePersistenceHelper.persistLogMessageOnCancel(sessionId, MessageFormat.formatKey("undeployment.cancelled.beforepre", new Object[] { }));
                    BaseAdapterHelper.cleanupCancelOperation(APP_NAME);
                    return cartridgeKey;
                }

                /**
                 * Locks the table against multiple operation if multi cartridge is not enabled
                 */
                if (context.getMultiCartridgeStatus() == Constants.MultiCartridgeStatus.DISABLED) {
                    // As in deployCartridge, the lock is taken only when the multi-cartridge
                    // status is DISABLED, and a held lock becomes OCOM-0004.
                    try {
                        CartridgePersistenceHelper.lockCartridgeOperations(APP_NAME);
                    } catch (OperationsLockedException e) {
                        logger.info(MessageFormat.formatKey("undeployment.unable.proceed", new Object[] { }));
                        throw new CartridgeManagementException(MessageFormat.formatKey("undeployment.unable.proceed", new Object[] { }), "OCOM-0004");
                    }
                }
            } catch (CartridgeManagementException e) {
                // Setup errors are wrapped with the REQ_RECIEVED stage. Of these catches, only the
                // ValidationException catch records the reason itself, and only when a status row
                // has been built.
                logger.severe(e.getMessage());
                ErrorResponse response =
                    new ErrorResponse(e.getErrorCode(), oInitialOperationStatus, e.getMessage());
                throw new BaseAdapterException(response, e);

            } catch (CartridgePersistenceException e) {
                logger.severe(e.getMessage());
                ErrorResponse response =
                    new ErrorResponse(e.getErrorCode(),
                                      oInitialOperationStatus, e.getMessage());
                throw new BaseAdapterException(response, e);
            } catch (ValidationException ve) {
                logger.severe(ve.getMessage());
                ErrorResponse response =
                    new ErrorResponse(ve.getErrorCode(),
                                      oInitialOperationStatus,
                                      ve.getMessage());
                // The status entry does not exist yet when validation fails early
                if (oCartridgeStatus != null)
                    CartridgePersistenceHelper.persistFailureReasonOnFailure(oCartridgeStatus.getSessionid(),
                                                                             response.toString());
                throw new BaseAdapterException(response, ve);
            }

            deploymentStarted = true;


            // Marks the cartridge INACTIVE, takes the deploy mode stored at deployment into the
            // context, and runs preUndeployment.
            _preUndeployment(context);

            // A queued undeploy stops after pre-undeployment, leaving the row in PRE_UNDEPLOY and
            // the cartridge INACTIVE until a batch request processes it.
            if (context.getMultiCartridgeStatus() == Constants.MultiCartridgeStatus.QUEUE) {
                logger.info("Undeploy request queued successfully, returning");
                return cartridgeKey;
            }


            // A cancel seen after pre-undeployment rolls back through _cancelUndeployOperation,
            // which restores ACTIVE, and the key is returned normally.
            if (CartridgePersistenceHelper.isCartridgeOperationCancelled(getApplicationType())) {
                logger.info("Operations cancelled after pre-undeployment");
                CartridgePersistenceHelper.persistLogMessageOnCancel(sessionId, MessageFormat.formatKey("undeployment.cancelled.afterepre", new Object[] { }));
                _cancelUndeployOperation(context);
                return cartridgeKey;
            }

            // The asynchronous path puts the session id on the returned key, so getCartridgeLogs
            // can find the operation from it. It sends and clears the shared set right away rather
            // than holding it for a bundle.
            if (context.getAdapterConfig().isAllowAsynchronousUndeployment()) {

                cartridgeKey.setSessionId(sessionId);
                cartridgeContextSet.add((CartridgeContext)context.clone());
                CartridgeManagementHelper.sendAsyncRequest(cartridgeContextSet,
                                                           APP_NAME, context.getAdapterConfig());
                cartridgeContextSet.clear();
                logger.info("Asynchronous request submitted, returning the current request");
                return cartridgeKey;
            }
            // Without asynchronous undeployment, the undeployment runs in this call with the mode
            // recorded on the cartridge.
            processCartridgeUndeployment(context);

        } catch (BaseAdapterException e) {
            logger.log(Level.SEVERE, e.getMessage());
            // Each failure is logged to the session and, after setup, rolled back with
            // _handleUnDeployError, before an UndeployCartridgeFaultType built around the request
            // key is thrown.
            CartridgePersistenceHelper.persistLogMessageOnFailure(sessionId, e.getResponse().toString());
            if (deploymentStarted) {
                _handleUnDeployError(e, context);
            } else {
                CartridgePersistenceHelper.persistFailureReasonOnFailure(sessionId, e.getResponse() == null ?
                                                                         e.getClass().getName() :
                                                                         e.getResponse().toString());
            }
            throw new UndeployCartridgeFaultType(CartridgeManagementHelper.constructErrorFault(cartridgeKey, e.getResponse().toString()));
        } catch (ApplicationAdapterException e) {
            logger.log(Level.SEVERE, e.getMessage());

            CartridgePersistenceHelper.persistLogMessageOnFailure(sessionId, e.getResponse() == null ?
                                                                  e.getClass().getName() :
                                                                  e.getResponse().toString());
            if (deploymentStarted) {
                _handleUnDeployError(e, context);
            } else {
                CartridgePersistenceHelper.persistFailureReasonOnFailure(sessionId, e.getResponse() == null ?
                                                                         e.getClass().getName() :
                                                                         e.getResponse().toString());
            }
            throw new UndeployCartridgeFaultType(CartridgeManagementHelper.constructErrorFault(cartridgeKey, e.getResponse() == null ?
                                                                                               e.getClass().getName() :
                                                                                               e.getResponse().toString()));
        } catch (Exception e) {
            logger.log(Level.SEVERE, e.getMessage());
            if (deploymentStarted) {
                _handleUnDeployError(e, context);
            } else {
                CartridgePersistenceHelper.persistFailureReasonOnFailure(sessionId, e.getMessage() == null ?
                                                                         e.getClass().getName() :
                                                                         e.getMessage());
            }
            throw new UndeployCartridgeFaultType(CartridgeManagementHelper.constructErrorFault(cartridgeKey, e.getMessage() == null ?
                                                                                               e.getClass().getName() :
                                                                                               e.getMessage()));
        }
        // Reached after processCartridgeUndeployment returns without an exception; for an unknown
        // deploy mode that call only logs.
        return cartridgeKey;
    }


    /**
     * This method does the following:
     * <ol type="1">
     *   <li> Looks up the operation status of the session of the CartridgeKey.</li>
     *   <li> Fails if the operation is already completed, cancelled, failed,
     *        in a post stage or in an unknown stage.</li>
     *   <li> Otherwise marks the cartridge operations of the application as cancelled.</li>
     * </ol>
     * The running operation checks for the cancellation between its stages
     * and then cancels itself.
     *
     * @param cartridgeKey
     * @param environmentProperties
     * @return
     * @throws CancelCartridgeOperationFaultType
     */
    public CancelOperationStatus cancelCartridgeOperation(oracle.communications.sce.cartridgemanagement.ws.sdk.CartridgeKey cartridgeKey,
                                                          Collection<PropertyType> environmentProperties) throws CancelCartridgeOperationFaultType {
        // Refreshes the static config; the decision below depends only on the status row found by
        // the key's session id.
        applicationAdapterConfig = getApplicationAdapterConfig();
        CartridgeStatus oCartridgeStatus = null;
        try {

            oCartridgeStatus =
                    CartridgePersistenceHelper.getCartridgeStatusBySessionId(cartridgeKey.getSessionId());

            // An unknown session id becomes a CartridgeManagementException, which the catch below
            // turns into a fault with OCOM-0170.
            if (oCartridgeStatus == null) {
                logger.severe("No such Cartridge exist to cancel");
                throw new CartridgeManagementException(MessageFormat.formatKey("cancel.nosuchcarts", new Object[] { }), "OCOM-0170");
            }

            OperationStatus oOperationStatus = oCartridgeStatus.getStatus();

            // Statuses that cannot be cancelled return failed without throwing, each logging its
            // own code to the session. COMPLETED gives OCOM-0160, CANCELLED OCOM-0161, POST_DEPLOY
            // or POST_UNDEPLOY OCOM-0162, FAILED OCOM-0163, and UNKNOWN OCOM-0164.
            if (oOperationStatus == OperationStatus.COMPLETED) {

                ErrorResponse response = new ErrorResponse("OCOM-0160");
                response.setErrorStage(OperationStatus.CANCELLED);
                logger.severe(response.toString());
                CartridgePersistenceHelper.persistLogMessageOnFailure(oCartridgeStatus.getSessionid(),
                                                                      response.toString());
                return CancelOperationStatus.failed;
            } else if (oOperationStatus == OperationStatus.CANCELLED) {

                ErrorResponse response = new ErrorResponse("OCOM-0161");
                response.setErrorStage(OperationStatus.CANCELLED);
                logger.severe(response.toString());
                CartridgePersistenceHelper.persistLogMessageOnFailure(oCartridgeStatus.getSessionid(),
                                                                      response.toString());
                return CancelOperationStatus.failed;

            } else if ((oOperationStatus == OperationStatus.POST_DEPLOY) ||
                       (oCartridgeStatus.getStatus() ==
                        OperationStatus.POST_UNDEPLOY)) {

                ErrorResponse response = new ErrorResponse("OCOM-0162");
                response.setErrorStage(OperationStatus.CANCELLED);
                logger.severe(response.toString());
                CartridgePersistenceHelper.persistLogMessageOnFailure(oCartridgeStatus.getSessionid(),
                                                                      response.toString());
                return CancelOperationStatus.failed;

            } else if (oOperationStatus == OperationStatus.FAILED) {

                ErrorResponse response = new ErrorResponse("OCOM-0163");
                response.setErrorStage(OperationStatus.CANCELLED);
                logger.severe(response.toString());
                CartridgePersistenceHelper.persistLogMessageOnFailure(oCartridgeStatus.getSessionid(),
                                                                      response.toString());
                return CancelOperationStatus.failed;
            } else if (oOperationStatus == OperationStatus.UNKNOWN) {

                ErrorResponse response = new ErrorResponse("OCOM-0164");
                response.setErrorStage(OperationStatus.CANCELLED);
                logger.severe(response.toString());
                CartridgePersistenceHelper.persistLogMessageOnFailure(oCartridgeStatus.getSessionid(),
                                                                      response.toString());
                return CancelOperationStatus.failed;
            } else if ((oOperationStatus == OperationStatus.PRE_DEPLOY) ||
                       (oCartridgeStatus.getStatus() ==
                        OperationStatus.PRE_UNDEPLOY) ||
                       (oOperationStatus == OperationStatus.DEPLOY) ||
                       (oCartridgeStatus.getStatus() ==
                        OperationStatus.UNDEPLOY) ||
                       (oOperationStatus == OperationStatus.REQ_RECIEVED)) {
                // Operations still in REQ_RECIEVED, a pre stage or the main deploy or undeploy
                // stage are only flagged here. The flag is set for the whole application type, the
                // same key that the running operation's cancellation checks pass.
                logger.severe("Marking " + oCartridgeStatus.getName() +
                              " for " + oCartridgeStatus.getOperationtype() +
                              " cancellation when operation status is in " +
                              oOperationStatus);
                CartridgePersistenceHelper.cancelCartridgeOperations(getApplicationType());
            } else {
                // Any other status, for example DEPLOY_WAITING or PARTIALLY_COMPLETED, is also
                // refused with OCOM-0164.
                ErrorResponse response = new ErrorResponse("OCOM-0164");
                response.setErrorStage(OperationStatus.CANCELLED);
                logger.severe(response.toString());
                CartridgePersistenceHelper.persistLogMessageOnFailure(oCartridgeStatus.getSessionid(),
                                                                      response.toString());
                return CancelOperationStatus.failed;
            }

        } catch (CartridgePersistenceException e) {

            // A persistence failure during the lookup or the flagging is reported as a fault with
            // OCOM-0165, whatever the underlying message.
            ErrorResponse response =
                new ErrorResponse("OCOM-0165");
            response.setErrorStage(OperationStatus.CANCELLED);
            logger.severe(response.toString());
            throw new CancelCartridgeOperationFaultType(CartridgeManagementHelper.constructErrorFault(cartridgeKey, response.toString()));
        } catch (CartridgeManagementException e) {

            ErrorResponse response =
                new ErrorResponse("OCOM-0170");
            response.setErrorStage(OperationStatus.CANCELLED);
            logger.severe(response.toString());
            throw new CancelCartridgeOperationFaultType(CartridgeManagementHelper.constructErrorFault(cartridgeKey, response.toString()));
        }

        // completed means the flag was set; the operation stops at its next cancellation check,
        // which may come after a stage has already run.
        return CancelOperationStatus.completed;
    }

    /**
     * Processes asynchronous deployment and undeployment requests.
     *
     * @param message The Java Messaging Service (JMS) message to contain the
     *                context details of the deployment operation.
     */

    public void onMessage(Message message) {
        logger.info("onMessage: called");
        // The cast runs before the try, so a message that is not an ObjectMessage throws
        // ClassCastException out of onMessage.
        ObjectMessage map = (ObjectMessage)message;
        Map<String, Object> props = null;
        CartridgeContext context = null;
        CartridgeStatus oCartridgeStatus = null;
        Subject oSubject = null;
        try {
            // The payload is cast to HashMap and read for the context set under
            // "cartridge.context" and the subject under "authenticated.subject".
            props = (HashMap)map.getObject();
            /*Retrieves information for Cartridge operation completion*/
            if (props == null) {
                logger.severe("Unable to retrieve map from the JMS message");
                return;
            }
            // A missing or empty context set ends the call after a log line, before the lock is
            // taken.
            Set<CartridgeContext> oCartridgeContextSet =
                (Set)props.get("cartridge.context");
            if (oCartridgeContextSet == null || oCartridgeContextSet.isEmpty()) {
                logger.severe("No Cartridges in the JMS message");
                return;
            }

            logger.info("Trying to acquire lock for executing onMessage");
            // The whole batch runs under the application lock. If another operation holds it, the
            // catch below throws a RuntimeException out of onMessage rather than only logging.
            CartridgePersistenceHelper.lockCartridgeOperations(getApplicationType());
            logger.info("Acquired lock for executing onMessage");
            
            // With no subject in the message, deployments run directly under the thread's current
            // identity.
            oSubject =
                    (Subject)props.get("authenticated.subject");

            logger.info("Total number of context to process is: " +
                        oCartridgeContextSet.size());
            Iterator<CartridgeContext> oContextIterator =
                oCartridgeContextSet.iterator();
            // Contexts are processed in set order; a deploy or undeploy failure in one is handled
            // and the loop goes on to the next.
            while (oContextIterator.hasNext()) {
                context = oContextIterator.next();
                logger.info("Processing context for Cartridge: " +
                            context.getCartridgekey().getCartridgeName());
                oCartridgeStatus =
                        CartridgePersistenceHelper.getCartridgeStatusBySessionId(context.getSessionId());
                // A context whose status row is missing ends the whole call, leaving any remaining
                // contexts unprocessed.
                if (oCartridgeStatus == null) {
                    logger.severe("Unable to retrieve Cartridge status from the JMS message for session :" +
                                  context.getSessionId());
                    return;
                }

                logger.info("Retrieved status object using the key from JMS message");

                // The operation type comes from the stored status row, not from the context; a row
                // of any other type is skipped.
                if (oCartridgeStatus.getOperationtype() ==
                    OperationType.DEPLOY) {
                    try {
                        if (oSubject == null)
                            processCartridgeDeployment(context,
                                                       new AttachmentDAO());
                        else {
                            // With a subject, processCartridgeDeployment runs inside
                            // Security.runAs as that subject. Both paths pass a new, empty
                            // AttachmentDAO, so a DEFAULT deployment here relies on the archive
                            // path stored on the information row.
                            logger.info("Running privileged action started");
                            // Each context gets its own action.
                            ExecutePrivilegedAction privilegedAction =
                                new ExecutePrivilegedAction(context,
                                                            new AttachmentDAO(),
                                                            oSubject);
                            privilegedAction.run();
                            logger.info("Running privileged action completed");
                        }
                    } catch (BaseAdapterException e) {
                        // Failures are rolled back context by context with _handleDeployError;
                        // Throwable is caught because the privileged run declares it.
                        logger.severe(e.getResponse().toString());
                        _handleDeployError(e, context);
                    } catch (ApplicationAdapterException e) {
                        logger.severe(String.valueOf(e.getResponse()));
                        _handleDeployError(e, context);
                    } catch (Throwable e) {
                        logger.severe("Exception: " + e.getMessage());
                        _handleDeployError(e, context);
                    }
                } else if (oCartridgeStatus.getOperationtype() ==
                           OperationType.UNDEPLOY) {
                    try {
                        // Undeployments run under the current identity even when the message
                        // carries a subject.
                        processCartridgeUndeployment(context);
                    } catch (BaseAdapterException e) {
                        logger.severe(e.getResponse().toString());
                        _handleUnDeployError(e, context);
                    } catch (ApplicationAdapterException e) {
                        logger.severe(String.valueOf(e.getResponse()));
                        _handleUnDeployError(e, context);
                    } catch (Exception e) {
                        logger.severe("Exception: " + e.getMessage());
                        _handleUnDeployError(e, context);
                    }
                }
            }
        } catch (OperationsLockedException e) {
            // Unlike the failures caught below, lock contention is rethrown as a RuntimeException
            // whose text carries OCOM-0004 and the DEPLOY stage.
            logger.info(MessageFormat.formatKey("deployment.unable.proceed", new Object[] { }));
            logger.warning("Deployment cant proceed at the moment, attempting a redelivery");
            throw new RuntimeException(new ErrorResponse("OCOM-0004",
                                                         OperationStatus.DEPLOY,
                                                         MessageFormat.formatKey("deployment.unable.proceed", new Object[] { })).toString());
        } catch (Exception e) {
            // Any other failure is logged and recorded against the last status row looked up, when
            // there is one; it is not rethrown.
            logger.severe(e.getMessage());
            if (oCartridgeStatus != null && oCartridgeStatus.getSessionid() !=
                null)
                CartridgePersistenceHelper.persistLogMessageOnFailure(oCartridgeStatus.getSessionid(), e.getMessage() == null
                                                                      ? "unknown onMessageFailure " :
                                                                      e.getMessage());
            else
                logger.severe("Unable to persist log message to DB");

        }

        logger.info("onMessage: completed");

    }

    /**
     * Performs the tasks before undeploying the currently installed 
     * Cartridge:
     * <ol type="1">
     *   <li> Marks the operation status as PRE_UNDEPLOY.</li>
     *   <li> Marks the Cartridge state as INACTIVE.</li>
     *   <li> Takes the deploy mode of the stored Cartridge into the context.</li>
     *   <li> Calls preUndeployment.</li> 
     * </ol>
     * @param context
     * @throws BaseAdapterException
     * @throws ApplicationAdapterException
     */
    private void _preUndeployment(CartridgeContext context) throws BaseAdapterException,
                                                                   ApplicationAdapterException {
        logger.info("_preUndeployment: called");
        DeployMode deployMode = null;
        CartridgeKey cartridgekey = null;
        CartridgeStatus oCartridgeStatus = null;
        try {
            cartridgekey = context.getCartridgekey();
            oCartridgeStatus =
                    CartridgePersistenceHelper.getCartridgeStatusBySessionId(context.getSessionId());
            // The deploy user name from the property "appserver.deploy.username" becomes both
            // creator and last modifier of the status row.
            oCartridgeStatus.setCreatedUser(context.getEnvironmentProperties().get("appserver.deploy.username"));
            oCartridgeStatus.setLastModifiedUser(context.getEnvironmentProperties().get("appserver.deploy.username"));
            oCartridgeStatus.setStatus(OperationStatus.PRE_UNDEPLOY);
            CartridgePersistenceHelper.updateCartridgeStatus(oCartridgeStatus);
            CartridgeInformation oCartridgeInformation =
                CartridgePersistenceHelper.getCartridgeInformationByPK(cartridgekey.getCartridgeName(),
                                                                       cartridgekey.getVersionId());
            //Update the Cartridge state to INACTIVE
            oCartridgeInformation.setState(CartridgeState.INACTIVE);
            // The deploy mode recorded when the cartridge was deployed goes into the context and
            // decides the undeploy path.
            deployMode = oCartridgeInformation.getDeploymode();
            context.setDeployMode(deployMode);
            logger.info("Setting deployment mode to " +
                        context.getDeployMode());
            /*Update CartridgeInfo */
            CartridgePersistenceHelper.updateCartridgeInformation(oCartridgeInformation);

            // The hook runs after the cartridge was set INACTIVE and while the row is in
            // PRE_UNDEPLOY, so a hook failure makes _handleUnDeployError set the cartridge back to
            // ACTIVE.
            preUndeployment((CartridgeContext)context.clone());

        } catch (CartridgePersistenceException e) {
            // Persistence errors become BaseAdapterException with PRE_UNDEPLOY; hook exceptions
            // pass through unchanged.
            logger.severe(e.getMessage());
            ErrorResponse response =
                new ErrorResponse(e.getErrorCode(),
                                  OperationStatus.PRE_UNDEPLOY,
                                  e.getMessage());
            throw new BaseAdapterException(response, e);
        } 
        logger.info("_preUndeployment: completed");
    }

    /**
     * Undeploys Cartridge.
     *
     * @param context
     * @throws BaseAdapterException
     * @throws ApplicationAdapterException
     */
    private void processCartridgeUndeployment(CartridgeContext context) throws BaseAdapterException,
                                                                               ApplicationAdapterException {
        logger.info("processCartridgeUndeployment: started");

        CartridgeKey cartridgekey = null;
        // One new key object serves every batch row below, with its fields overwritten for each
        // row.
        try {
            // set the cartridge name, version id in the context
            cartridgekey = new CartridgeKey();
            List<CartridgeStatus> cartridgeStatusList = null;

            // A batch undeploy runs when queuing is allowed, a multi-cartridge session id is set
            // and the status is UNDEPLOY. Every row with that id follows the mode that the current
            // request's cartridge had.
            if (context.getAdapterConfig().isAllowMultiCartridgeQueuing() &&
                context.getMcSessionId() != null &&
                context.getMultiCartridgeStatus() == Constants.MultiCartridgeStatus.UNDEPLOY) {
                if (context.getDeployMode() == DeployMode.CUSTOM ||
                    context.getDeployMode() == DeployMode.DEFAULT) {
                    cartridgeStatusList =
                            CartridgePersistenceHelper.getCartridgeStatusByMultiCartridgeSessionId(context.getMcSessionId());
                    if (cartridgeStatusList != null) {
                        int total = cartridgeStatusList.size();
                        int i = 1;
                        for (CartridgeStatus oCartridgeStatus : cartridgeStatusList) {
                            logger.info("Undeployment: Processing Cartridge " +
                                        oCartridgeStatus.getName() + "..." + i +
                                        "/" + total);
                            cartridgekey.setCartridgeName(oCartridgeStatus.getName());
                            cartridgekey.setVersionId(oCartridgeStatus.getVersion());
                            context.setCartridgekey(cartridgekey);
                            context.setSessionId(oCartridgeStatus.getSessionid());
                            context.setMcSessionId(oCartridgeStatus.getMcsessionid());
                            processDefaultOrCustomUndeployment(context);
                            i++;
                        }
                    }
                } else {
                    // Combined batches run processCombinedUnDeployment for each row; an unknown
                    // mode is logged and nothing is undeployed.
                    if (context.getDeployMode() == DeployMode.COMBINED) {
                        cartridgeStatusList =
                                CartridgePersistenceHelper.getCartridgeStatusByMultiCartridgeSessionId(context.getMcSessionId());
                        if (cartridgeStatusList != null) {
                            int total = cartridgeStatusList.size();
                            int i = 1;
                            for (CartridgeStatus oCartridgeStatus : cartridgeStatusList) {
                                logger.info("Undeployment: Processing Cartridge " +
                                            oCartridgeStatus.getName() + "..." +
                                            i + "/" + total);
                                cartridgekey.setCartridgeName(oCartridgeStatus.getName());
                                cartridgekey.setVersionId(oCartridgeStatus.getVersion());
                                context.setCartridgekey(cartridgekey);
                                context.setSessionId(oCartridgeStatus.getSessionid());
                                context.setMcSessionId(oCartridgeStatus.getMcsessionid());
                                processCombinedUnDeployment(context);
                                i++;
                            }
                        }
                    } else {
                        logger.severe("Unknown deploymode, nothing to process");
                    }
                }

            } else {
                // Outside a batch, the single cartridge follows the mode taken from its
                // information row in _preUndeployment.
                if (context.getDeployMode() == DeployMode.CUSTOM ||
                    context.getDeployMode() == DeployMode.DEFAULT) {
                    processDefaultOrCustomUndeployment(context);
                } else {
                    if (context.getDeployMode() == DeployMode.COMBINED) {
                        logger.info("Invoking combined undeployment");
                        processCombinedUnDeployment(context);
                    } else {
                        logger.severe("Unknown deploymode, nothing to process");
                    }
                }
            }


        } catch (CartridgePersistenceException e) {
            logger.severe(e.getMessage());
            ErrorResponse response =
                new ErrorResponse(e.getErrorCode(),
                                  OperationStatus.UNDEPLOY,
                                  e.getMessage());
            throw new BaseAdapterException(response, e);
        } catch (CartridgeManagementException e) {
            logger.severe(e.getMessage());
            ErrorResponse response =
                new ErrorResponse(e.getErrorCode(),
                                  OperationStatus.UNDEPLOY,
                                  e.getMessage());
            throw new BaseAdapterException(response, e);
        }
        logger.info("processCartridgeUndeployment: completed");
    }

    /**
     * Processes Cartridges in the following modes:
     * <ol type="1">
     *   <li> DEFAULT</li>
     *   <li> COMBINED</li>
     *   <li> CUSTOM</li>
     * </ol>
     *
     * @param context
     * @throws BaseAdapterException
     * @throws ApplicationAdapterException
     */
    private void processDefaultOrCustomUndeployment(CartridgeContext context) throws BaseAdapterException,
                                                                                     ApplicationAdapterException {
        logger.info("processDefaultOrCustomUndeployment: started");
        CartridgeKey cartridgekey = context.getCartridgekey();
        DeployMode deployMode = null;
        CartridgeStatus oCartridgeStatus = null;
        try {
            // The status moves to UNDEPLOY before the information row is looked up.
            oCartridgeStatus =
                    CartridgePersistenceHelper.getCartridgeStatusBySessionId(context.getSessionId());
            oCartridgeStatus.setStatus(OperationStatus.UNDEPLOY);
            CartridgePersistenceHelper.updateCartridgeStatus(oCartridgeStatus);

            CartridgeInformation oCartridgeInformation =
                CartridgePersistenceHelper.getCartridgeInformationByPK(cartridgekey.getCartridgeName(),
                                                                       cartridgekey.getVersionId());
            // A missing information row for the key fails with OCOM-0048 and a message built from
            // the name, version and build id.
            if (oCartridgeInformation == null) {
                logger.severe("Cant find Cartridge :" +
                              CartridgeManagementHelper.formatCartridgeString(cartridgekey.getCartridgeName(),
                                                                              cartridgekey.getVersionId(),
                                                                              context.getBuildId()));
                throw new CartridgePersistenceException(CartridgeManagementHelper.formatCartridgeString(cartridgekey.getCartridgeName(),
                                                                                                        cartridgekey.getVersionId(),
                                                                                                        context.getBuildId()),
                                                        "OCOM-0048");
            }

            // The mode is read again from the information row rather than from the context, so in
            // a batch each row follows its own stored mode.
            deployMode = oCartridgeInformation.getDeploymode();
            logger.log(Level.INFO, "Deploy mode is " + deployMode.toString());
            if (DeployMode.DEFAULT == deployMode) {
                _undeployment(context);
            }

            // A COMBINED row reaches here in a batch whose context mode is DEFAULT or CUSTOM. Here
            // it only gets the context's targets set on each deployable, and getDeployables must
            // not return null, since the result is iterated directly.
            if (DeployMode.COMBINED == deployMode) {

                //Set the targets on each deployable
                for (Deployable deployable : getDeployables(context)) {
                    deployable.setTargets(context.getTargets());

                }
            }

            if (DeployMode.CUSTOM == deployMode) {
                customUndeploy(context);
            }

            // _postUndeployment deletes the information row, so the status is marked COMPLETED
            // after the cartridge record is gone.
            _postUndeployment(context);
            //Update status to completed
            oCartridgeStatus =
                    CartridgePersistenceHelper.getCartridgeStatusBySessionId(context.getSessionId());
            oCartridgeStatus.setStatus(OperationStatus.COMPLETED);
            CartridgePersistenceHelper.updateCartridgeStatus(oCartridgeStatus);
        } catch (CartridgePersistenceException e) {
            logger.severe(e.getMessage());
            ErrorResponse response =
                new ErrorResponse(e.getErrorCode(),
                                  OperationStatus.DEPLOY,
                                  e.getMessage());
            throw new BaseAdapterException(response, e);
        }

        logger.info("processDefaultOrCustomUndeployment: completed");
    }

    /**
     *
     * Undeploys the Cartridge from the target given in the environment
     * properties by using the WebLogic Admin Server deployer.
     *
     * @param context
     * @throws BaseAdapterException
     */

    private void _undeployment(CartridgeContext context) throws BaseAdapterException {
        logger.info("_undeployment: called");
        
        List<String> targetList;
        try {
            //Undeploy from weblogic
            Map environmentProperty = context.getEnvironmentProperties();
            // The admin connection comes from the context, where it is set only when the config
            // requires WebLogic admin details.
            ConnectionProperty adminServerConnectionProps = context.getAdminServerConnectionProperties();
            // Only the single target named by "wl.target.name" is used, not the target list stored
            // in the context.
            String targetName = (String)environmentProperty.get("wl.target.name");
            targetList = new ArrayList<String>();
            targetList.add(targetName);
            // The deployable is named by the cartridge name, matching the name
            // processDefaultOrCustomDeployment records for DEFAULT deployments.
            WLDeploymentHelper.undeploy(adminServerConnectionProps,
                                        context.getCartridgekey().getCartridgeName(),
                                        targetList);

        } catch (CartridgeManagementException cme) {
                // Framework errors from the undeploy become BaseAdapterException with the UNDEPLOY
                // stage.
                logger.severe(cme.getMessage());
            ErrorResponse response =
                new ErrorResponse(cme.getErrorCode(),
                                  OperationStatus.UNDEPLOY,
                                  cme.getMessage());
            throw new BaseAdapterException(response, cme);
        }
        logger.info("_undeployment: completed");
    }

    /**
     * Performs the follwoing:
     * <ol type="1">
     *   <li> Calls postUndeployment
     *        (abstract method)</li>
     *   <li> Cleans up entries in the DB. </li>
     * </ol>
     * @param context
     * @throws BaseAdapterException
     * @throws ApplicationAdapterException
     */
    private void _postUndeployment(CartridgeContext context) throws BaseAdapterException,
                                                                    ApplicationAdapterException {
        logger.info("_postUndeployment: called");
        CartridgeStatus oCartridgeStatus = null;
        try {
            oCartridgeStatus =
                    CartridgePersistenceHelper.getCartridgeStatusBySessionId(context.getSessionId());
            // The status moves to POST_UNDEPLOY first, after which cancelCartridgeOperation
            // refuses cancellation with OCOM-0162.
            oCartridgeStatus.setStatus(OperationStatus.POST_UNDEPLOY);
            CartridgePersistenceHelper.updateCartridgeStatus(oCartridgeStatus);

            // postUndeployment gets a clone and runs while the information row still exists.
            postUndeployment((CartridgeContext)context.clone());
            //Delete Cartridge from the DB. This method should be the last to call.
            CartridgeKey cartridgekey = context.getCartridgekey();
            // Deletion comes after the hook, so an exception from the hook leaves the information
            // row in place.
            CartridgePersistenceHelper.deleteCartridgeInformation(CartridgePersistenceHelper.getCartridgeInformationByPK(cartridgekey.getCartridgeName(),
                                                                                                                        cartridgekey.getVersionId()));


        } catch (CartridgePersistenceException e) {
            logger.severe(e.getMessage());
            ErrorResponse response =
                new ErrorResponse(e.getErrorCode(),
                                  OperationStatus.POST_UNDEPLOY,
                                  e.getMessage());
            throw new BaseAdapterException(response, e);
        }

        logger.info("_postUndeployment: completed");
    }

    /**
     * Throws an exception if getApplicationType() is null.
     *
     * @param opType
     * @throws BaseAdapterException
     */

    private void validateApplicationAdapter(OperationType opType) throws BaseAdapterException {
        logger.info("validateApplicationAdapter: called");

        // A null application type is signalled with an IllegalArgumentException rather than the
        // declared BaseAdapterException, so the callers' generic catches report it. The operation
        // type appears only in the message.
        if (getApplicationType() == null) {
            throw new IllegalArgumentException(MessageFormat.formatKey("err.adapter.impl.incorrect",
                                                                       new Object[] { "getApplicationType",
                                                                                      opType }));
        }

    }

    /**
     * Exits the current deploy operation. To exit the current operation, this method
     * performs the following:
     * <ol type="1">
     *   <li> Calls the handleError abstract method.</li>
     *   <li> Persists the reason for the failure into the DB.</li>
     *   <li> Deletes the Cartridge information.</li>
     *   <li> Updates the super cartridge status.</li>
     * </ol>
     *
     * @param responseException
     * @param context
     */
    private void _handleDeployError(Throwable responseException,
                                    CartridgeContext context) {
        logger.info("_handleDeployError: called");
        CartridgeInformation oCartridgeInfo = null;
        String errorDetails = null;
        try {
            // Picks the text to record: a null exception means a cancellation, adapter exceptions
            // give their response or a fixed text when it is null, and any other throwable gives
            // its message or class name.
            if (responseException == null)
                errorDetails = "Deploy operation was cancelled";
            else if (responseException instanceof ApplicationAdapterException) {
                errorDetails =
                        ((ApplicationAdapterException)responseException).getResponse() == null ?
                        "ApplicationAdapterException with null error response" :
                        ((ApplicationAdapterException)responseException).getResponse().toString();
            } else if (responseException instanceof BaseAdapterException) {
                errorDetails =
                        ((BaseAdapterException)responseException).getResponse() == null ?
                        "BaseAdapterException  with null error response" :
                        ((BaseAdapterException)responseException).getResponse().toString();
            } else {
                errorDetails =
                        responseException.getMessage() == null ? responseException.getClass().getName() :
                        responseException.getMessage();
            }
            /*Perform application specific rollback activity, if any*/
            handleError(context);
           
            // handleError has run before anything is written; the reason is then stored for the
            // session's status row.
            CartridgePersistenceHelper.persistFailureReasonOnFailure(context.getSessionId(),
                                                                     errorDetails);
            // The information row for the key is removed if present; a failure before
            // pre-deployment created it leaves nothing to delete.
            oCartridgeInfo =
                    CartridgePersistenceHelper.getCartridgeInformationByPK(context.getCartridgekey().getCartridgeName(),
                                                                           context.getCartridgekey().getVersionId());
            if (oCartridgeInfo != null) {
                logger.info("Deleting Cartridge records from the database :" +
                            CartridgeManagementHelper.formatCartridgeString(oCartridgeInfo.getName(),
                                                                            oCartridgeInfo.getVersion(),
                                                                            oCartridgeInfo.getBuildid()));
                CartridgePersistenceHelper.deleteCartridgeInformation(oCartridgeInfo);
            } else
                logger.info("No Cartridge records to remove");

            // For a bundle member, the bundle's summary row is recomputed from the members
            // completed so far.
            _updateSuperCartridgeStatus(context);
            BaseAdapterHelper.handleError(APP_NAME, context, errorDetails);

        } catch (Exception e) {
            // An exception during cleanup is logged and recorded against the session but not
            // rethrown, so the caller goes on to throw its own fault.
            logger.severe("Failed to handle deployment error due to: " +
                          e.getMessage());
            CartridgePersistenceHelper.persistLogMessageOnFailure(context.getSessionId(), "Failed to handle deployment error due to: " +
                                                                  e.getMessage());
            ErrorResponse response =
                new ErrorResponse("OCOM-0166");
            logger.severe(response.toString());
        }

        logger.info("_handleDeployError: completed");
    }

    /**
     * Exits the current undeploy operation: calls handleError and reverts
     * the Cartridge state to ACTIVE if the operation stopped in PRE_UNDEPLOY.
     * @param responseException
     * @param context
     */
    private void _handleUnDeployError(Throwable responseException,
                                      CartridgeContext context) {
        logger.info("_handleUnDeployError: called");
        CartridgeStatus oCartridgeStatus = null;
        String errorDetails = null;
        try {
            // Builds the error text the same way as _handleDeployError; a null exception records
            // the fixed cancellation text.
            if (responseException == null)
                errorDetails = "Deploy operation was cancelled";
            else if (responseException instanceof ApplicationAdapterException) {
                errorDetails =
                        ((ApplicationAdapterException)responseException).getResponse() == null ?
                        "ApplicationAdapterException with null error response" :
                        ((ApplicationAdapterException)responseException).getResponse().toString();
            } else if (responseException instanceof BaseAdapterException) {
                errorDetails =
                        ((BaseAdapterException)responseException).getResponse() == null ?
                        "BaseAdapterException  with null error response" :
                        ((BaseAdapterException)responseException).getResponse().toString();
            } else {
                errorDetails =
                        responseException.getMessage() == null ? responseException.getClass().getName() :
                        responseException.getMessage();
            }
            /*Perform application specific rollback activity, if any*/
            handleError(context);
           /*Clean up the persisted data if required*/
            CartridgeKey cartridgekey = context.getCartridgekey();
            oCartridgeStatus =
                    CartridgePersistenceHelper.getCartridgeStatusBySessionId(context.getSessionId());

            // ACTIVE is restored only when the operation stopped in PRE_UNDEPLOY; a failure in a
            // later stage leaves the cartridge INACTIVE or already deleted.
            if (oCartridgeStatus != null &&
                oCartridgeStatus.getStatus() ==
                OperationStatus.PRE_UNDEPLOY) {

                CartridgeInformation cartridge =
                    CartridgePersistenceHelper.getCartridgeInformationByPK(cartridgekey.getCartridgeName(),
                                                                           cartridgekey.getVersionId());
                logger.info("Reverting CartridgeInfo state to ACTIVE");
                cartridge.setState(CartridgeState.ACTIVE);
                CartridgePersistenceHelper.updateCartridgeInformation(cartridge);

            } else {
                logger.info("No need to revert CartridgeInfo state to ACTIVE");
            }

            BaseAdapterHelper.handleError(APP_NAME, context, errorDetails);

        } catch (Exception e) {
            // An exception in this handler is logged and recorded but not rethrown, with OCOM-0167
            // in the log.
            logger.severe("Failed to handle undeployment error due to: " +
                          e.getMessage());
            CartridgePersistenceHelper.persistLogMessageOnFailure(context.getSessionId(), "Failed to handle undeployment error due to: " +
                                                                  e.getMessage());
            ErrorResponse response =
                new ErrorResponse("OCOM-0167");
            logger.severe(response.toString());
        }
        logger.info("_handleUnDeployError: completed");
    }


    /**
     * Runs the deployment of a context received through JMS as the
     * given subject.
     */
    class ExecutePrivilegedAction {
        /**
         * A non-static inner class, so the action can call processCartridgeDeployment on the
         * adapter that received the message.
         */
        private CartridgeContext context = null;
        private AttachmentDAO attachment = null;
        private Subject subject = null;

        ExecutePrivilegedAction(CartridgeContext context,
                                AttachmentDAO attachment,
                                Subject subject) {
            this.context = context;
            this.attachment = attachment;
            this.subject = subject;
        }

        /**
         * Returns the context once processCartridgeDeployment finishes; onMessage does not use the
         * returned value.
         */
        Object run() throws ApplicationAdapterException,
                            BaseAdapterException,
                            Throwable {
            logger.info("ExecutePrivilegedAction> run : started");
            logger.info("ExecutePrivilegedAction> run : Cartridge Name " +
                        context.getCartridgekey().getCartridgeName());

            // With no subject given, the current subject is used; onMessage builds this action
            // only when the message carried a subject.
            if (this.subject == null)
                this.subject = Security.getCurrentSubject();
            try {
                // Security.runAs runs the action as the subject, and a checked exception thrown
                // inside it arrives wrapped in PrivilegedActionException.
                Security.runAs(this.subject,
                               new PrivilegedExceptionAction() {
                                   public Object run() throws ApplicationAdapterException,
                                                               BaseAdapterException,
                                                               Exception {

                                       processCartridgeDeployment(ExecutePrivilegedAction.this.context,
                                                                  ExecutePrivilegedAction.this.attachment);
                                       return ExecutePrivilegedAction.this.context;
                                   }
                               });
            } catch (PrivilegedActionException e) {
                // The cause is rethrown, so the catches in onMessage see the original
                // BaseAdapterException or ApplicationAdapterException.
                logger.info("ExecutePrivilegedAction> run : failed due to " +
                            e.getCause());
                throw e.getCause();
            }
            logger.info("ExecutePrivilegedAction> run : completed");
            return context;
        }

    }
}

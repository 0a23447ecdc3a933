/*
 * Tests CartridgePersistenceHelper against tables reset before each test with application APP at
 * version 7.3.0. Information rows are created, looked up by key, type, name, state and vendor,
 * updated, and deleted. Status rows are created from a CartridgeKey and looked up by session, key,
 * contained session id, operation type and status, and multi-cartridge session. Further tests
 * cover failure reasons appended onto a status row, the per-application operations lock held
 * inside a transaction, and the cancel mark that BaseAdapterHelper clears.
 */
package oracle.communications.platform.cartridgemanagement.framework;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutionException;

import oracle.communications.platform.cartridgemanagement.exceptions.CartridgePersistenceException;
import oracle.communications.platform.cartridgemanagement.exceptions.OperationsLockedException;
import oracle.communications.platform.entity.impl.CartridgeInformationDAO;
import oracle.communications.platform.persistence.cartridgemanagement.entity.CartridgeState;
import oracle.communications.platform.persistence.cartridgemanagement.entity.DeployMode;
import oracle.communications.platform.persistence.cartridgemanagement.entity.OperationStatus;
import oracle.communications.platform.persistence.cartridgemanagement.entity.OperationType;
import oracle.communications.platform.persistence.entity.CartridgeInformation;
import oracle.communications.platform.persistence.entity.CartridgeStatus;
import oracle.communications.platform.persistence.impl.Database;
import oracle.communications.sce.cartridgemanagement.ws.sdk.CartridgeKey;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import testsupport.Tables;

class CartridgePersistenceHelperTest {

    @BeforeEach
    void emptyTables() throws Exception {
        Tables.reset("APP", "7.3.0");
    }

    /**
     * Every row built here has type APP, which the by-type lookup depends on.
     */
    private static CartridgeInformation information(String name, String version, CartridgeState state) {
        CartridgeInformation information = new CartridgeInformationDAO();
        information.setName(name);
        information.setVersion(version);
        information.setType("APP");
        information.setState(state);
        return information;
    }

    /**
     * Rows are keyed through populateCartridgeKeyInStatus and all use version 1.0, so same-named
     * rows share a cartridge key and differ only by session id.
     */
    private static CartridgeStatus status(String sessionId, String name, OperationType type, OperationStatus status) {
        CartridgeKey key = new CartridgeKey();
        key.setCartridgeName(name);
        key.setVersionId("1.0");
        CartridgeStatus row = CartridgePersistenceHelper.populateCartridgeKeyInStatus(key);
        row.setSessionid(sessionId);
        row.setOperationtype(type);
        row.setStatus(status);
        return row;
    }

    @Test
    void informationRowsAreCreatedFoundUpdatedAndDeletedByKey() throws Exception {
        CartridgePersistenceHelper.createCartridgeInformation(information("Cart", "1.0", CartridgeState.INACTIVE));
        CartridgePersistenceHelper.createCartridgeInformation(information("Other", "2.0", CartridgeState.ACTIVE));

        CartridgeInformation stored = CartridgePersistenceHelper.getCartridgeInformationByPK("Cart", "1.0");
        // The caller never sets a modification date, so creating the row must fill it in.
        assertNotNull(stored.getLastModifiedDate());
        assertEquals(CartridgeState.INACTIVE, stored.getState());
        stored.setState(CartridgeState.ACTIVE);
        // The update is checked through the state count below: Cart becomes the second ACTIVE row
        // beside Other.
        CartridgePersistenceHelper.updateCartridgeInformation(stored);

        // Lowercase "app" matches both APP rows, so type matching ignores case.
        assertEquals(2, CartridgePersistenceHelper.getCartridgeInformationByType("app", true).size());
        // "CART" finds only Cart, so name matching ignores case and is not a substring search that
        // would also need to rule out Other.
        assertEquals(1, CartridgePersistenceHelper.getCartridgeInformationByName("CART").size());
        assertEquals(2, CartridgePersistenceHelper.getCartridgeInformationByState(CartridgeState.ACTIVE).size());
        // A null vendor yields an empty list rather than an exception.
        assertTrue(CartridgePersistenceHelper.getCartridgeInformationByVendor(null).isEmpty());

        // a fresh object with the same name and version deletes the stored row
        CartridgePersistenceHelper.deleteCartridgeInformation(information("Cart", "1.0", null));
        assertNull(CartridgePersistenceHelper.getCartridgeInformationByPK("Cart", "1.0"));
        // The version passed to the table reset comes back when the application type is given in
        // lower case.
        assertEquals("7.3.0", CartridgePersistenceHelper.getApplicationVersion("app"));
    }

    @Test
    void anInformationRowConvertsToADaoAndBack() {
        CartridgeInformation information = information("Cart", "1.0", CartridgeState.ACTIVE);
        information.setDeploymode(DeployMode.CUSTOM);
        // Converting to a DAO and back keeps deploy mode and state, the two fields checked here.
        CartridgeInformation back = CartridgePersistenceHelper.convertCartridgeDAO(
                CartridgePersistenceHelper.convertCartridgeInformation(information));
        assertEquals(DeployMode.CUSTOM, back.getDeploymode());
        assertEquals(CartridgeState.ACTIVE, back.getState());
    }

    @Test
    void statusRowsAreFoundByEachCriteriaOperator() throws Exception {
        CartridgePersistenceHelper.createCartridgeStatus(status("abc", "Cart", OperationType.DEPLOY, OperationStatus.COMPLETED));
        CartridgePersistenceHelper.createCartridgeStatus(status("abc-1", "Cart", OperationType.DEPLOY, OperationStatus.DEPLOY_WAITING));
        CartridgePersistenceHelper.createCartridgeStatus(status("xyz", "Other", OperationType.UNDEPLOY, OperationStatus.FAILED));

        // Exact lookup: "abc" returns that row and not "abc-1".
        assertEquals("abc", CartridgePersistenceHelper.getCartridgeStatusBySessionId("abc").getSessionid());
        assertNull(CartridgePersistenceHelper.getCartridgeStatusBySessionId(null));
        // Lowercase "cart" finds both Cart rows, since they share name and version 1.0.
        assertEquals(2, CartridgePersistenceHelper.getCartridgeStatusByKey("cart", "1.0").size());
        // "ABC" is contained, ignoring case, in both "abc" and "abc-1", but only "abc-1" is
        // DEPLOY_WAITING, so the count is 1.
        assertEquals(1, CartridgePersistenceHelper
                .getCartridgeStatusContainsSessionIdWithStatus("ABC", OperationStatus.DEPLOY_WAITING).size());
        assertTrue(CartridgePersistenceHelper
                .getCartridgeStatusContainsSessionIdWithStatus(null, OperationStatus.DEPLOY_WAITING).isEmpty());
        // Only the Other row is an UNDEPLOY that FAILED.
        assertEquals(1, CartridgePersistenceHelper
                .getCartridgeStatusByOperationTypeAndStatus(OperationType.UNDEPLOY, OperationStatus.FAILED).size());

        CartridgeStatus row = CartridgePersistenceHelper.getCartridgeStatusBySessionId("xyz");
        row.setMcsessionid("batch");
        CartridgePersistenceHelper.updateCartridgeStatus(row);
        assertEquals(1, CartridgePersistenceHelper.getCartridgeStatusByMultiCartridgeSessionId("batch").size());

        // only deploy operations, one per cartridge
        List<CartridgeStatus> deployed = CartridgePersistenceHelper.getDeployOpsCartridgeStatusByStatus(
                Arrays.asList(OperationStatus.COMPLETED, OperationStatus.DEPLOY_WAITING, OperationStatus.FAILED));
        // Of the three statuses asked for, Other's FAILED row is dropped as an undeploy, and
        // Cart's COMPLETED and DEPLOY_WAITING rows collapse into one, giving 1.
        assertEquals(1, deployed.size());
    }

    @Test
    void failureReasonsAppendUpToTheColumnWidth() throws Exception {
        CartridgePersistenceHelper.createCartridgeStatus(status("s1", "Cart", OperationType.DEPLOY, OperationStatus.DEPLOY));
        // The reasons are joined with no separator, so the trailing space in the first one is what
        // keeps the words apart.
        CartridgePersistenceHelper.persistFailureReasonOnFailure("s1", "first. ");
        CartridgePersistenceHelper.persistFailureReasonOnFailure("s1", "second.");
        CartridgeStatus row = CartridgePersistenceHelper.getCartridgeStatusBySessionId("s1");
        assertEquals("first. second.", row.getFailurereason());
        // Recording a failure reason also sets the status to FAILED.
        assertEquals(OperationStatus.FAILED, row.getStatus());
        // An empty existing message plus 2000 new characters is cut to 990.
        assertEquals(990, CartridgePersistenceHelper.getNewMessage("", "x".repeat(2000)).length());
    }

    @Test
    void theLockRefusesASecondHolderUntilTheFirstTransactionEnds() throws Exception {
        // The lock taken below belongs to this transaction and is kept until the commit in the
        // finally block.
        Database.begin();
        try {
            CartridgePersistenceHelper.lockCartridgeOperations("APP");
            // The second attempt runs on another thread, outside this transaction, so it meets the
            // held lock.
            ExecutionException held = assertThrows(ExecutionException.class, () -> CompletableFuture.runAsync(() -> {
                try {
                    CartridgePersistenceHelper.lockCartridgeOperations("APP");
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }).get());
            // The OperationsLockedException is wrapped twice, once by the lambda's
            // RuntimeException and once by get's ExecutionException.
            assertTrue(held.getCause().getCause() instanceof OperationsLockedException);
        } finally {
            Database.commit();
        }
        // After the commit, another thread can take the lock without error.
        CompletableFuture.runAsync(() -> {
            try {
                CartridgePersistenceHelper.lockCartridgeOperations("APP");
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }).get();
        // An application type with no row fails with OCOM-0121 instead of creating one.
        CartridgePersistenceException noRow = assertThrows(CartridgePersistenceException.class,
                () -> CartridgePersistenceHelper.lockCartridgeOperations("NOAPP"));
        assertEquals("OCOM-0121", noRow.getErrorCode());
    }

    @Test
    void theCancelMarkIsSetSeenAndCleared() throws Exception {
        assertFalse(CartridgePersistenceHelper.isCartridgeOperationCancelled("APP"));
        CartridgePersistenceHelper.cancelCartridgeOperations("APP");
        // Cancelling twice is accepted; the mark is simply set.
        CartridgePersistenceHelper.cancelCartridgeOperations("APP");
        assertTrue(CartridgePersistenceHelper.isCartridgeOperationCancelled("APP"));
        // Clearing is done through BaseAdapterHelper, not through CartridgePersistenceHelper.
        BaseAdapterHelper.cleanupCancelOperation("APP");
        assertFalse(CartridgePersistenceHelper.isCartridgeOperationCancelled("APP"));
    }
}

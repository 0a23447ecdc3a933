package oracle.communications.platform.cartridgemanagement.framework;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import oracle.communications.platform.cartridgemanagement.common.Constants;
import oracle.communications.platform.cartridgemanagement.exceptions.ValidationException;
import oracle.communications.platform.entity.impl.CartridgeInformationDAO;
import oracle.communications.platform.persistence.cartridgemanagement.entity.CartridgeState;
import oracle.communications.platform.persistence.cartridgemanagement.entity.OperationStatus;
import oracle.communications.platform.persistence.cartridgemanagement.entity.OperationType;
import oracle.communications.platform.persistence.entity.CartridgeInformation;
import oracle.communications.platform.persistence.entity.CartridgeStatus;
import oracle.communications.sce.cartridgemanagement.ws.sdk.AttachmentDAO;
import oracle.communications.sce.cartridgemanagement.ws.sdk.CartridgeDAO;
import oracle.communications.sce.cartridgemanagement.ws.sdk.CartridgeKey;
import oracle.communications.sce.cartridgemanagement.ws.sdk.PropertyType;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import testsupport.StandIn;
import testsupport.Tables;

class CartridgeManagementHelperTest {

    @BeforeEach
    void installVersion11() throws Exception {
        Tables.reset("APP", "1.0");
        CartridgeInformation installed = new CartridgeInformationDAO();
        installed.setName("Cart");
        installed.setVersion("1.1");
        installed.setState(CartridgeState.ACTIVE);
        CartridgePersistenceHelper.createCartridgeInformation(installed);
    }

    private static String deployRefusal(String version, boolean sameVersionAllowed) {
        CartridgeKey key = new CartridgeKey();
        key.setCartridgeName("cart");
        key.setVersionId(version);
        CartridgeDAO dao = new CartridgeDAO();
        dao.setCartridgeKey(key);
        dao.setAttachment(new AttachmentDAO());
        ApplicationAdapterConfig config = new ApplicationAdapterConfig();
        config.setAllowSameVersionDeployment(sameVersionAllowed);
        try {
            CartridgeManagementHelper.validateDeploymentRequest(dao, config);
            return null;
        } catch (ValidationException e) {
            return e.getErrorCode();
        }
    }

    @Test
    void aDeploymentIsCheckedAgainstTheInstalledVersions() throws Exception {
        assertEquals("OCOM-0003", deployRefusal("1.0", false));
        assertEquals("OCOM-0003", deployRefusal("1.0.9", true));
        assertEquals("OCOM-0002", deployRefusal("1.1", false));
        assertNull(deployRefusal("1.10", false));
        // a same-version redeploy that is allowed removes the installed row
        assertNull(deployRefusal("1.1", true));
        assertNull(CartridgePersistenceHelper.getCartridgeInformationByPK("Cart", "1.1"));

        assertEquals("OCOM-0021", assertThrows(ValidationException.class,
                () -> CartridgeManagementHelper.validateDeploymentRequest(new CartridgeDAO(), new ApplicationAdapterConfig()))
                .getErrorCode());
    }

    @Test
    void multiCartridgeRequestsNeedASessionAndSomethingQueued() throws Exception {
        Map<String, String> properties = new HashMap<String, String>();
        assertEquals(Constants.MultiCartridgeStatus.INVALID,
                     CartridgeManagementHelper.validateMultiCartridgeDeploymentRequest(properties));
        properties.put("deploy.mode", "QUEUE");
        assertEquals("OCOM-0062", assertThrows(ValidationException.class,
                () -> CartridgeManagementHelper.validateMultiCartridgeDeploymentRequest(properties)).getErrorCode());
        properties.put("cartridge.operation.sessionid", "batch");
        assertEquals(Constants.MultiCartridgeStatus.QUEUE,
                     CartridgeManagementHelper.validateMultiCartridgeDeploymentRequest(properties));
        properties.put("deploy.mode", "QUEUE_AND_DEPLOY");
        assertEquals("OCOM-0063", assertThrows(ValidationException.class,
                () -> CartridgeManagementHelper.validateMultiCartridgeDeploymentRequest(properties)).getErrorCode());

        CartridgeKey key = new CartridgeKey();
        key.setCartridgeName("Cart");
        CartridgeStatus queued = CartridgePersistenceHelper.populateCartridgeKeyInStatus(key);
        queued.setSessionid("s1");
        queued.setMcsessionid("batch");
        queued.setOperationtype(OperationType.DEPLOY);
        queued.setStatus(OperationStatus.PRE_DEPLOY);
        CartridgePersistenceHelper.createCartridgeStatus(queued);
        assertEquals(Constants.MultiCartridgeStatus.DEPLOY,
                     CartridgeManagementHelper.validateMultiCartridgeDeploymentRequest(properties));
        properties.put("deploy.mode", "LATER");
        assertEquals("OCOM-0063", assertThrows(ValidationException.class,
                () -> CartridgeManagementHelper.validateMultiCartridgeDeploymentRequest(properties)).getErrorCode());
    }

    private static PropertyType property(String name, String value) {
        PropertyType property = new PropertyType();
        property.setName(name);
        property.setValue(value);
        return property;
    }

    @Test
    void theAdminConnectionMustBeCompleteAndReachable() throws Exception {
        Collection<PropertyType> properties = new ArrayList<PropertyType>();
        properties.add(property("wladmin.host.name", "127.0.0.1"));
        properties.add(property("appserver.deploy.username", "weblogic"));
        properties.add(property("appserver.deploy.password", "welcome1"));
        ValidationException incomplete = assertThrows(ValidationException.class,
                () -> CartridgeManagementHelper.validateAdminServerConnection(properties, new ApplicationAdapterConfig()));
        assertEquals("Admin server connection information is invalid", incomplete.getMessage());

        properties.add(property("wladmin.host.port", String.valueOf(StandIn.closedPort())));
        ValidationException unreachable = assertThrows(ValidationException.class,
                () -> CartridgeManagementHelper.validateAdminServerConnection(properties, new ApplicationAdapterConfig()));
        assertEquals("OCOM-0021", unreachable.getErrorCode());
        assertEquals("Admin server connection information is invalid, unable to connect", unreachable.getMessage());
    }
}

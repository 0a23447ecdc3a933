/*
 * Tests the request checks in CartridgeManagementHelper against tables that hold one ACTIVE
 * cartridge, Cart 1.1, before each test. Single-cartridge deploy requests are compared with that
 * installed version. Multi-cartridge requests are judged by their deploy.mode and session id
 * properties and by any status rows queued under that session. The admin connection check needs
 * host, port, user and password, and a server that answers. Two smaller tests cover deleting a
 * temporary directory together with its contents, and a trust manager that writes each certificate
 * of a server chain into a key store file.
 */
package oracle.communications.platform.cartridgemanagement.framework;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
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
        // The table reset runs first and then the single installed row is added, so every version
        // check in this class compares against Cart 1.1 alone.
        Tables.reset("APP", "1.0");
        CartridgeInformation installed = new CartridgeInformationDAO();
        installed.setName("Cart");
        installed.setVersion("1.1");
        installed.setState(CartridgeState.ACTIVE);
        CartridgePersistenceHelper.createCartridgeInformation(installed);
    }

    private static String deployRefusal(String version, boolean sameVersionAllowed) {
        CartridgeKey key = new CartridgeKey();
        // The lowercase name still matches the stored "Cart", as the refusals below show, so the
        // version check matches names without regard to case.
        key.setCartridgeName("cart");
        key.setVersionId(version);
        CartridgeDAO dao = new CartridgeDAO();
        dao.setCartridgeKey(key);
        // Only the key and the same-version flag vary between calls; an attachment is always
        // present, unlike the bare CartridgeDAO at the end of the test, which fails with
        // OCOM-0021.
        dao.setAttachment(new AttachmentDAO());
        ApplicationAdapterConfig config = new ApplicationAdapterConfig();
        config.setAllowSameVersionDeployment(sameVersionAllowed);
        try {
            CartridgeManagementHelper.validateDeploymentRequest(dao, config);
            // Null means the request was accepted; otherwise the ValidationException's error code
            // is returned so one assertion can cover each case.
            return null;
        } catch (ValidationException e) {
            return e.getErrorCode();
        }
    }

    @Test
    void aDeploymentIsCheckedAgainstTheInstalledVersions() throws Exception {
        // Against installed 1.1: 1.0 is lower and refused with OCOM-0003, and 1.0.9 is refused the
        // same way even when same-version deployment is allowed.
        assertEquals("OCOM-0003", deployRefusal("1.0", false));
        assertEquals("OCOM-0003", deployRefusal("1.0.9", true));
        // An equal version is refused with OCOM-0002 when same-version deployment is off, whereas
        // 1.10 is accepted, so 1.10 is not treated as the same version as 1.1 as it would be as a
        // decimal.
        assertEquals("OCOM-0002", deployRefusal("1.1", false));
        assertNull(deployRefusal("1.10", false));
        // a same-version redeploy that is allowed removes the installed row
        assertNull(deployRefusal("1.1", true));
        assertNull(CartridgePersistenceHelper.getCartridgeInformationByPK("Cart", "1.1"));

        // A request with no cartridge key and no attachment fails with OCOM-0021 before any
        // version comparison.
        assertEquals("OCOM-0021", assertThrows(ValidationException.class,
                () -> CartridgeManagementHelper.validateDeploymentRequest(new CartridgeDAO(), new ApplicationAdapterConfig()))
                .getErrorCode());
    }

    @Test
    void multiCartridgeRequestsNeedASessionAndSomethingQueued() throws Exception {
        Map<String, String> properties = new HashMap<String, String>();
        // With no deploy.mode at all, the result is the INVALID status and no exception is thrown.
        assertEquals(Constants.MultiCartridgeStatus.INVALID,
                     CartridgeManagementHelper.validateMultiCartridgeDeploymentRequest(properties));
        properties.put("deploy.mode", "QUEUE");
        // QUEUE mode without a multi-cartridge session id fails with OCOM-0062.
        assertEquals("OCOM-0062", assertThrows(ValidationException.class,
                () -> CartridgeManagementHelper.validateMultiCartridgeDeploymentRequest(properties)).getErrorCode());
        properties.put("cartridge.operation.sessionid", "batch");
        assertEquals(Constants.MultiCartridgeStatus.QUEUE,
                     CartridgeManagementHelper.validateMultiCartridgeDeploymentRequest(properties));
        properties.put("deploy.mode", "QUEUE_AND_DEPLOY");
        // QUEUE_AND_DEPLOY fails with OCOM-0063 while no status row is queued under session
        // "batch".
        assertEquals("OCOM-0063", assertThrows(ValidationException.class,
                () -> CartridgeManagementHelper.validateMultiCartridgeDeploymentRequest(properties)).getErrorCode());

        CartridgeKey key = new CartridgeKey();
        key.setCartridgeName("Cart");
        // A PRE_DEPLOY deploy row whose multi-cartridge session id is "batch" counts as queued
        // work, after which the same properties return DEPLOY rather than an error.
        CartridgeStatus queued = CartridgePersistenceHelper.populateCartridgeKeyInStatus(key);
        queued.setSessionid("s1");
        queued.setMcsessionid("batch");
        queued.setOperationtype(OperationType.DEPLOY);
        queued.setStatus(OperationStatus.PRE_DEPLOY);
        CartridgePersistenceHelper.createCartridgeStatus(queued);
        assertEquals(Constants.MultiCartridgeStatus.DEPLOY,
                     CartridgeManagementHelper.validateMultiCartridgeDeploymentRequest(properties));
        properties.put("deploy.mode", "LATER");
        // An unrecognised mode is refused with OCOM-0063 even though queued work now exists.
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
        // Without wladmin.host.port the check fails at once; only the message is asserted, and it
        // lacks the ", unable to connect" suffix that the unreachable case adds.
        ValidationException incomplete = assertThrows(ValidationException.class,
                () -> CartridgeManagementHelper.validateAdminServerConnection(properties, new ApplicationAdapterConfig()));
        assertEquals("Admin server connection information is invalid", incomplete.getMessage());

        properties.add(property("wladmin.host.port", String.valueOf(StandIn.closedPort())));
        // Once all four values are present, a port that nobody listens on is reported with error
        // code OCOM-0021 and the longer message.
        ValidationException unreachable = assertThrows(ValidationException.class,
                () -> CartridgeManagementHelper.validateAdminServerConnection(properties, new ApplicationAdapterConfig()));
        assertEquals("OCOM-0021", unreachable.getErrorCode());
        assertEquals("Admin server connection information is invalid, unable to connect", unreachable.getMessage());
    }

    @Test
    void aTemporaryDirectoryIsDeletedWithWhatItHolds() throws Exception {
        File directory = CartridgeManagementHelper.createTempDirectory("Test");
        Files.write(new File(directory, "Cart.jar").toPath(), new byte[] { 1 });
        // The directory still holds a file when it is deleted, so deleteDirectory must remove
        // contents before the directory itself.
        CartridgeManagementHelper.deleteDirectory(directory);
        assertFalse(directory.exists());
    }

    @Test
    void everyCertificateOfAChainIsAddedToTheKeyStore() throws Exception {
        // The key store named by SSLHandler.getCurrentKeyStore supplies real certificates; its
        // first two entries are used as a two-element chain, whether or not one signed the other.
        KeyStore jdk = KeyStore.getInstance(KeyStore.getDefaultType());
        try (FileInputStream in = new FileInputStream(SSLHandler.getCurrentKeyStore())) {
            jdk.load(in, "changeit".toCharArray());
        }
        List<String> aliases = Collections.list(jdk.aliases());
        X509Certificate[] chain = { (X509Certificate) jdk.getCertificate(aliases.get(0)),
                                    (X509Certificate) jdk.getCertificate(aliases.get(1)) };
        // An empty key store is written to a file, so the only certificates it can hold afterwards
        // are the ones the trust manager adds.
        File store = File.createTempFile("store", ".p12");
        KeyStore empty = KeyStore.getInstance(KeyStore.getDefaultType());
        empty.load(null, null);
        try (FileOutputStream out = new FileOutputStream(store)) {
            empty.store(out, "changeit".toCharArray());
        }

        // The key store is read back from disk afterwards, so the trust manager has to save the
        // file, not just change a copy in memory.
        new SSLHandler().new CartridgeSSLtrustManager(store.getPath()).checkServerTrusted(chain, "RSA");
        KeyStore added = KeyStore.getInstance(KeyStore.getDefaultType());
        try (FileInputStream in = new FileInputStream(store)) {
            added.load(in, "changeit".toCharArray());
        }
        // Both chain entries must be present, not just the leaf at index 0.
        assertNotNull(added.getCertificateAlias(chain[0]));
        assertNotNull(added.getCertificateAlias(chain[1]));
        store.delete();
    }
}

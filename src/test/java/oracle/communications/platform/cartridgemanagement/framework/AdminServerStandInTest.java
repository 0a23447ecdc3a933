package oracle.communications.platform.cartridgemanagement.framework;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.Arrays;
import java.util.Properties;

import oracle.communications.platform.cartridgemanagement.common.Constants;
import oracle.communications.platform.cartridgemanagement.domain.ConnectionProperty;
import oracle.communications.platform.cartridgemanagement.domain.Deployable;
import oracle.communications.platform.cartridgemanagement.exceptions.CartridgeManagementException;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import oui.j2ee.core.exception.JOUIUnabletoConnectException;
import oui.j2ee.core.wlsimpl.WeblogicFactory;
import standin.AdminServer;
import testsupport.Cartridges;
import testsupport.StandInSettings;

class AdminServerStandInTest {

    @TempDir
    static File folder;
    static Properties settings;
    static AdminServer adminServer;

    @BeforeAll
    static void startAdminServer() throws Exception {
        settings = StandInSettings.load(new File(folder, "domain"));
        adminServer = new AdminServer(settings);
        adminServer.start();
    }

    @AfterAll
    static void stopAdminServer() throws Exception {
        adminServer.stop();
    }

    static ConnectionProperty connection(String password) {
        ConnectionProperty connection = new ConnectionProperty();
        connection.setHostName("127.0.0.1");
        connection.setPortNumber(Integer.parseInt(settings.getProperty("server.AdminServer.listenPort")));
        connection.setUserName("weblogic");
        connection.setUserPassword(password);
        return connection;
    }

    @Test
    void aDeployedLibraryExistsUntilItIsUndeployed() throws Exception {
        ConnectionProperty connection = connection("welcome1");
        Deployable library = new Deployable();
        library.setName("OrderCartridge");
        library.setSource(Cartridges.make(folder, "OrderCartridge", "1.0", "EXAMPLE", "b1").getPath());
        library.setType(Constants.DeployableType.SHLIB);
        library.setTargets(Arrays.asList("cm_server1"));
        WLDeploymentHelper.deploy(connection, library);

        assertTrue(JMXHelper.isDeploymentExist(connection, "OrderCartridge", "SHLIB", false));
        assertFalse(JMXHelper.isDeploymentExist(connection, "OrderCartridge", "SHLIB", true));
        String source = JMXHelper.getSourcePath(connection, "OrderCartridge");
        assertTrue(source.startsWith(new File(folder, "domain").getAbsolutePath()) && new File(source).isFile());
        assertEquals("OCOM-0100", assertThrows(CartridgeManagementException.class,
                () -> WLDeploymentHelper.deploy(connection, library)).getErrorCode());

        WLDeploymentHelper.undeploy(connection, "OrderCartridge", Arrays.asList("cm_server1"));
        assertFalse(JMXHelper.isDeploymentExist(connection, "OrderCartridge", "SHLIB", false));
        assertFalse(new File(source).exists());
    }

    @Test
    void aTargetsFactsAreReadBack() throws Exception {
        ConnectionProperty connection = connection("welcome1");
        assertTrue(JMXHelper.isServer(connection, "cm_server1"));
        assertFalse(JMXHelper.isCluster(connection, "cm_server1"));
        assertEquals(settings.getProperty("server.cm_server1.listenPort"), JMXHelper.getListenPort(connection, "cm_server1"));
        assertEquals("127.0.0.1", JMXHelper.getListenAddress(connection, "cm_server1"));
        assertEquals(Long.valueOf(1024), JMXHelper.getJavaVmMaxHeapMB(connection, "cm_server1"));
        assertEquals("cartridge_domain", JMXHelper.getDomainName(connection));
        assertTrue(JMXHelper.checkUsersGroup(connection, "deployer", "Deployers"));
        assertTrue(JMXHelper.isEditLockAvailable(connection));
        assertThrows(CartridgeManagementException.class, () -> JMXHelper.getListenPort(connection, "no_server"));
    }

    @Test
    void aWrongPasswordIsRefused() {
        CartridgeManagementException refused = assertThrows(CartridgeManagementException.class,
                () -> JMXHelper.getDomainName(connection("wrong")));
        assertTrue(refused.getMessage().startsWith("Unhandled exception"));
        assertThrows(JOUIUnabletoConnectException.class,
                () -> new WeblogicFactory().checkT3Connection("127.0.0.1", connection("wrong").getPortNumber(), "weblogic", "wrong"));
    }
}

/*
 * Drives WLDeploymentHelper, JMXHelper and WeblogicFactory against an admin server reached through
 * connections from StandIn.admin. One test deploys a cartridge archive as a shared library on
 * cm_server1, reads its deployment and source file back, and shows that a second deploy of the
 * same name is refused. It then shows that undeploy removes both the deployment and the source
 * file. Another test reads server and domain facts back through JMXHelper. A third shows how a
 * wrong password is reported, both by JMXHelper and by a direct T3 connection check.
 */
package oracle.communications.platform.cartridgemanagement.framework;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.Arrays;

import oracle.communications.platform.cartridgemanagement.common.Constants;
import oracle.communications.platform.cartridgemanagement.domain.ConnectionProperty;
import oracle.communications.platform.cartridgemanagement.domain.Deployable;
import oracle.communications.platform.cartridgemanagement.exceptions.CartridgeManagementException;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import oui.j2ee.core.exception.JOUIUnabletoConnectException;
import oui.j2ee.core.wlsimpl.WeblogicFactory;
import testsupport.Cartridges;
import testsupport.StandIn;

class AdminServerStandInTest {

    @TempDir
    File folder;

    /**
     * Every test logs in as the weblogic user; only the password varies, so the refusal test can
     * use the same route as the passing ones.
     */
    static ConnectionProperty connection(String password) throws Exception {
        return StandIn.admin("weblogic", password);
    }

    @Test
    void aDeployedLibraryExistsUntilItIsUndeployed() throws Exception {
        ConnectionProperty connection = connection("welcome1");
        Deployable library = new Deployable();
        library.setName("AdminTestLibrary");
        library.setSource(Cartridges.make(folder, "AdminTestLibrary", "1.0", "EXAMPLE", "b1").getPath());
        library.setType(Constants.DeployableType.SHLIB);
        library.setTargets(Arrays.asList("cm_server1"));
        // The library is deployed from the archive in the temporary folder, while the source path
        // read back below lies under the domain.home setting.
        WLDeploymentHelper.deploy(connection, library);

        // The last argument changes the answer for the same deployed library: false finds it, true
        // does not.
        assertTrue(JMXHelper.isDeploymentExist(connection, "AdminTestLibrary", "SHLIB", false));
        assertFalse(JMXHelper.isDeploymentExist(connection, "AdminTestLibrary", "SHLIB", true));
        String source = JMXHelper.getSourcePath(connection, "AdminTestLibrary");
        assertTrue(source.startsWith(StandIn.setting("domain.home")) && new File(source).isFile());
        // Deploying a name that is already deployed fails with error code OCOM-0100 instead of
        // replacing the library.
        assertEquals("OCOM-0100", assertThrows(CartridgeManagementException.class,
                () -> WLDeploymentHelper.deploy(connection, library)).getErrorCode());

        WLDeploymentHelper.undeploy(connection, "AdminTestLibrary", Arrays.asList("cm_server1"));
        assertFalse(JMXHelper.isDeploymentExist(connection, "AdminTestLibrary", "SHLIB", false));
        // Undeploy deletes the file that getSourcePath reported, not only the deployment record.
        assertFalse(new File(source).exists());
    }

    @Test
    void aTargetsFactsAreReadBack() throws Exception {
        ConnectionProperty connection = connection("welcome1");
        assertTrue(JMXHelper.isServer(connection, "cm_server1"));
        assertFalse(JMXHelper.isCluster(connection, "cm_server1"));
        assertEquals(StandIn.setting("server.cm_server1.listenPort"), JMXHelper.getListenPort(connection, "cm_server1"));
        assertEquals("127.0.0.1", JMXHelper.getListenAddress(connection, "cm_server1"));
        // The maximum heap comes back as a Long in megabytes, here 1024.
        assertEquals(Long.valueOf(1024), JMXHelper.getJavaVmMaxHeapMB(connection, "cm_server1"));
        assertEquals("cartridge_domain", JMXHelper.getDomainName(connection));
        assertTrue(JMXHelper.checkUsersGroup(connection, "deployer", "Deployers"));
        assertTrue(JMXHelper.isEditLockAvailable(connection));
        // An unknown server name throws instead of returning null.
        assertThrows(CartridgeManagementException.class, () -> JMXHelper.getListenPort(connection, "no_server"));
    }

    @Test
    void aWrongPasswordIsRefused() throws Exception {
        CartridgeManagementException refused = assertThrows(CartridgeManagementException.class,
                () -> JMXHelper.getDomainName(connection("wrong")));
        // A refused login reaches the caller as a generic CartridgeManagementException whose
        // message begins with "Unhandled exception", with no specific error code checked.
        assertTrue(refused.getMessage().startsWith("Unhandled exception"));
        // The port comes from a connection object, so the T3 check targets the same admin port
        // that JMXHelper used.
        int port = connection("wrong").getPortNumber();
        assertThrows(JOUIUnabletoConnectException.class,
                () -> new WeblogicFactory().checkT3Connection("127.0.0.1", port, "weblogic", "wrong"));
    }
}

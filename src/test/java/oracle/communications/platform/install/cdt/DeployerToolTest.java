/*
 * Runs the deployer tool's non-screen work directly. ProcessCartridge scans folders and builds or
 * reads selection trees from lists placed in Global's session map; CMWSHelper calls the cartridge
 * service at the URL it resolves; J2EEHelper lists server targets. Before each test a new session
 * map holding the cartridge type is installed. The main test follows the tool's order: find
 * archives, store them in the map, read the deploy tree, check, queue and deploy, list, then mark
 * one cartridge and undeploy it.
 */
package oracle.communications.platform.install.cdt;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Properties;

import javax.swing.tree.DefaultMutableTreeNode;

import oracle.communications.platform.cartridgemanagement.client.domain.Cartridge;
import oracle.communications.platform.cartridgemanagement.client.domain.CartridgeVersionCheckResult;
import oracle.communications.platform.install.cdt.common.CartridgeDeployerException;
import oracle.communications.platform.install.cdt.common.GetSidePanelContent;
import oracle.communications.platform.install.cdt.common.Global;
import oracle.communications.platform.install.cdt.libsintg.CMWSHelper;
import oracle.communications.platform.install.cdt.libsintg.J2EEHelper;
import oracle.communications.platform.install.cdt.utils.ProcessCartridge;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import testsupport.Cartridges;
import testsupport.StandIn;

/**
 * The deployer tool's jobs through the classes its screens call, against the stand-in server.
 */
class DeployerToolTest {

    @TempDir
    File folder;
    final ProcessCartridge pc = new ProcessCartridge();
    final CMWSHelper cmws = new CMWSHelper();

    @BeforeEach
    void newSession() throws Exception {
        // Called for its effect of making the server available; the returned value is not used
        // here.
        StandIn.server();
        // Replaces any map a previous test left, so lists stored under INPUT_CART_INSTALL_FOUND or
        // INPUT_CART_ALREADY_INSTALLED do not carry over between tests.
        Global.APPLICATION_SESSION_MAP = new HashMap();
        Global.APPLICATION_SESSION_MAP.put(Global.INPUT_CART_TYPE, "EXAMPLE");
    }

    String url() throws Exception {
        // Resolves the service URL from the admin port and the cm_server1 target. The test below
        // expects it on that server's listen port under /cartridge/wsapi.
        return cmws.getCMWSEndPoint("127.0.0.1", StandIn.adminPort(), "weblogic", "welcome1", "cm_server1", null, false);
    }

    /**
     * Matches by name prefix, so ToolCart covers both A and B and skips cartridges that other
     * tests left on the same server.
     */
    List<Cartridge> installed(String name) throws Exception {
        List<Cartridge> installed = new ArrayList<Cartridge>();
        for (Cartridge cartridge : cmws.getInstalledCartridges(url(), "weblogic", "welcome1", "EXAMPLE").getCartridges()) {
            if (cartridge.getName().startsWith(name)) {
                installed.add(cartridge);
            }
        }
        return installed;
    }

    @Test
    void twoCartridgesChosenFromAFolderAreDeployedAndOneUndeployed() throws Exception {
        Cartridges.make(folder, "ToolCartA", "1.0", "EXAMPLE", "t1");
        Cartridges.make(folder, "ToolCartB", "1.1", "EXAMPLE", "t2");
        // Only the two EXAMPLE archives may be found: the OTHER-typed archive and notes.jar, which
        // holds plain text, must be left out.
        Cartridges.make(folder, "OtherType", "1.0", "OTHER", "o1");
        Files.write(new File(folder, "notes.jar").toPath(), "no archive".getBytes());

        ArrayList<Cartridge> found = pc.getCartridgeDetails(pc.processCartridgeLocations(folder.getPath()), "EXAMPLE");
        assertEquals(2, found.size());
        Global.APPLICATION_SESSION_MAP.put(Global.INPUT_CART_INSTALL_FOUND, found);
        // The deploy tree is built from INPUT_CART_INSTALL_FOUND, which is why the map is filled
        // first. Reading the tree back without any selection yields both cartridges.
        ArrayList<Cartridge> selected = pc.processInstallCartridgeTree(pc.getDeployTree("root"));
        assertEquals(2, selected.size());

        String url = url();
        assertEquals("http://127.0.0.1:" + StandIn.setting("server.cm_server1.listenPort") + "/cartridge/wsapi", url);
        for (Cartridge cartridge : selected) {
            // NOT_EXIST and NO_CARTRIDGES are both accepted as not yet deployed, so the check does
            // not depend on what else the server holds.
            assertTrue(EnumSet.of(CartridgeVersionCheckResult.NOT_EXIST, CartridgeVersionCheckResult.NO_CARTRIDGES).contains(
                    cmws.checkCartridgeExist(url, "weblogic", "welcome1", cartridge).getCartridgeVersionCheckResult()));
            // Each cartridge's deploy properties get the connection settings and a shared session
            // id before either cartridge is queued.
            cartridge.getPropertiesDeploy().setProperty("wladmin.host.name", "127.0.0.1");
            cartridge.getPropertiesDeploy().setProperty("wladmin.host.port", StandIn.adminPort());
            cartridge.getPropertiesDeploy().setProperty("wl.target.name", "cm_server1");
            cartridge.getPropertiesDeploy().setProperty("cartridge.operation.sessionid", "tool-batch");
        }
        // The first cartridge is only queued. The second is queued and the queue is processed.
        // Both count as installed afterwards, so processing also covered the one queued earlier in
        // the same session.
        assertTrue(cmws.queueCartridgeForDeployment(url, "weblogic", "welcome1", selected.get(0), 500, 20).isOperationSuccess());
        assertTrue(cmws.queueAndProcessCartridgeQueueForDeployment(url, "weblogic", "welcome1", selected.get(1), 500, 20)
                   .isOperationSuccess());
        assertEquals(2, installed("ToolCart").size());

        // the view groups them as deployed
        DefaultMutableTreeNode view = pc.processCartridgeViewTree(new ArrayList<Cartridge>(installed("ToolCart")));
        // The view tree's first child is the deployed group, and it holds both cartridges.
        assertEquals(2, ((DefaultMutableTreeNode) view.getChildAt(0)).getChildCount());

        ArrayList<Cartridge> alreadyInstalled = new ArrayList<Cartridge>(installed("ToolCartA"));
        // Only ToolCartA is in the already-installed list, marked for action, so the undeploy tree
        // yields just that one.
        alreadyInstalled.get(0).setSelectedForAction(true);
        Global.APPLICATION_SESSION_MAP.put(Global.INPUT_CART_ALREADY_INSTALLED, alreadyInstalled);
        ArrayList<Cartridge> toUndeploy = pc.processUnInstallCartridgeTree(pc.getUnDeployTree("root"), "EXAMPLE");
        // Undeploy reads its own property set, so the connection settings are set again on
        // getPropertiesUndeploy.
        toUndeploy.get(0).getPropertiesUndeploy().setProperty("wladmin.host.name", "127.0.0.1");
        toUndeploy.get(0).getPropertiesUndeploy().setProperty("wladmin.host.port", StandIn.adminPort());
        toUndeploy.get(0).getPropertiesUndeploy().setProperty("wl.target.name", "cm_server1");
        assertTrue(cmws.unDeployCartridge(url, "weblogic", "welcome1", toUndeploy.get(0), 500, 20).isOperationSuccess());
        // Only ToolCartB remains.
        assertEquals("ToolCartB", installed("ToolCart").get(0).getName());
        assertEquals(1, installed("ToolCart").size());
    }

    @Test
    void theDeployTreeGivesBackEachCartridgesPropertiesAsTheyWere() {
        Cartridge cartridge = new Cartridge();
        cartridge.setName("TreeCart");
        cartridge.setFileName("TreeCart_1.0.jar");
        cartridge.setVersion("1.0");
        cartridge.setType("EXAMPLE");
        cartridge.setBuildId("t1");
        cartridge.setRequiredTargetVersion("7.3.0");
        Properties deploy = new Properties();
        deploy.setProperty("wl.url", "t3://127.0.0.1:7001");
        deploy.setProperty("wl.note", "");
        cartridge.setPropertiesDeploy(deploy);
        // List.of returns an unmodifiable list, so it is copied into an ArrayList before it goes
        // into the map.
        Global.APPLICATION_SESSION_MAP.put(Global.INPUT_CART_INSTALL_FOUND, new ArrayList<Cartridge>(List.of(cartridge)));

        ArrayList<Cartridge> view = pc.processInstallCartridgeTreeView(pc.getDeployTree("root"));
        // Properties equality compares every key and value, so both the URL and the empty wl.note
        // must come back unchanged.
        assertEquals(deploy, view.get(0).getPropertiesDeploy());
    }

    @Test
    void theTargetsHostingTheServiceAreListedForTheRightPassword() throws Exception {
        // The targets come back as one string, with a comma after every name, including the last.
        assertEquals("cm_server1,", J2EEHelper.getTargetList("127.0.0.1", StandIn.adminPort(), "weblogic", "welcome1", null));
        CartridgeDeployerException refused = assertThrows(CartridgeDeployerException.class,
                () -> J2EEHelper.getTargetList("127.0.0.1", StandIn.adminPort(), "weblogic", "wrong", null));
        // A wrong password gives a fixed message that keeps its trailing space.
        assertEquals("Unable to retrieve the targets. ", refused.getMessage());
        CartridgeDeployerException notNumber = assertThrows(CartridgeDeployerException.class,
                () -> J2EEHelper.getTargetList("127.0.0.1", "70o1", "weblogic", "welcome1", null));
        assertTrue(notNumber.getMessage().endsWith("The port is not a number."));
        CartridgeDeployerException noTarget = assertThrows(CartridgeDeployerException.class,
                () -> cmws.getCMWSEndPoint("127.0.0.1", StandIn.adminPort(), "weblogic", "welcome1", "nowhere", null, false));
        assertTrue(noTarget.getMessage().startsWith("The target was not found:"));
    }

    @Test
    void theSidePanelMarksDoneCurrentAndPendingSteps() {
        // At step 3 of install, earlier steps are listed as completed with +, the current step is
        // marked >, and later steps are marked -.
        String install = GetSidePanelContent.getContent("install", 3);
        assertTrue(install.startsWith("Completed steps:\n   + Cartridge type\n   + Cartridge location\n"), install);
        assertTrue(install.contains("   > Select cartridges\n   - Admin server connection\n"), install);
        assertTrue(GetSidePanelContent.getContent("view", 4).endsWith("   > View cartridges\n"));
        // The patch flow's steps leave out the cartridge type step.
        assertFalse(GetSidePanelContent.getContent("patch", 1).contains("Cartridge type"));
    }
}

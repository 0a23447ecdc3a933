package oracle.communications.platform.cartridgemanagement.command;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import oracle.communications.platform.cartridgemanagement.client.core.Util;
import oracle.communications.platform.cartridgemanagement.client.domain.Cartridge;
import oracle.communications.platform.cartridgemanagement.common.ManifestHelper;
import oracle.communications.platform.cartridgemanagement.framework.JMXHelper;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import testsupport.Cartridges;
import testsupport.StandIn;

/**
 * Runs the command line against the stand-in server as a user would, reading what it prints.
 */
class CommandLineTest {

    /**
     * Being static, this folder is shared by every test in the class. Each test therefore works in
     * its own subfolder and uses cartridge names that no other test uses.
     */
    @TempDir
    static File folder;

    @BeforeAll
    static void startStandIn() throws Exception {
        // The server is started once for the whole class, not once per test.
        StandIn.server();
    }

    /**
     * Runs the command line with the admin connection and target of the stand-in and the given
     * arguments, and returns what it printed.
     */
    static String runAs(String password, String target, String... args) throws Exception {
        // The connection arguments come first and the caller's arguments are appended after them.
        List<String> all = new ArrayList<String>(Arrays.asList("-host", "127.0.0.1", "-port", StandIn.adminPort(),
                                                               "-user", "weblogic", "-password", password, "-target", target));
        all.addAll(Arrays.asList(args));
        return printed(all.toArray(new String[0]));
    }

    /**
     * Synchronized because it replaces the process-wide System.out. Two concurrent calls would
     * capture each other's output.
     */
    static synchronized String printed(String... args) {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // With autoflush on, each println reaches the buffer before the buffer is read.
        System.setOut(new PrintStream(printed, true));
        // The handler keeps its own stream field, so it must be pointed at the capture as well.
        // Otherwise its messages would go to the real console and be missed.
        CartridgeInstructionMessageHandler.out = System.out;
        try {
            CartridgeCommandLineDeployer.main(args);
        } finally {
            System.setOut(out);
            CartridgeInstructionMessageHandler.out = out;
        }
        return printed.toString();
    }

    static String run(String... args) throws Exception {
        // Password "welcome1" and target "cm_server1" are the connection that the other tests
        // expect to succeed.
        return runAs("welcome1", "cm_server1", args);
    }

    @Test
    void cartridgesOfAFolderAreDeployedInVersionOrderListedFoundAndUndeployed() throws Exception {
        File cartridges = new File(folder, "cartridges");
        cartridges.mkdir();
        // 2.0.10 is higher than 2.0.9 when compared as numbers, although it sorts lower as text.
        // The assertion below checks that CliCartB (2.0.9) is deployed first.
        Cartridges.make(cartridges, "CliCartA", "2.0.10", "EXAMPLE", "b10");
        Cartridges.make(cartridges, "CliCartB", "2.0.9", "EXAMPLE", "b9");
        // A file that is not a cartridge must be ignored without failing the whole deployment.
        Files.write(new File(cartridges, "readme.txt").toPath(), "not a cartridge".getBytes());

        String deployed = run("-operation", "deploy", "-type", "EXAMPLE", "-location", cartridges.getPath());
        assertTrue(deployed.indexOf("Deploying CliCartB (2.0.9)") < deployed.indexOf("Deploying CliCartA (2.0.10)"), deployed);
        assertTrue(deployed.contains("Deployment of CliCartA (2.0.10) completed.") && deployed.contains(
                "Process completed successfully"), deployed);
        // the cartridge queued first is deployed from its own archive, not from the last one's
        String library = JMXHelper.getSourcePath(StandIn.admin("weblogic", "welcome1"), "CliCartB");
        assertEquals("CliCartB", ManifestHelper.getManifest(library).getIdentification().getName());

        String listed = run("-operation", "list", "-type", "EXAMPLE");
        assertTrue(listed.contains("+Deployed cartridges") && listed.contains("-CliCartA (2.0.10)")
                   && listed.contains("-CliCartB (2.0.9)"), listed);
        assertTrue(run("-operation", "exist", "-type", "EXAMPLE", "-name", "CliCartA", "-version", "2.0.10").contains("Exists"));
        assertTrue(run("-operation", "env", "-type", "EXAMPLE").contains("7.3.0"));

        // 2.0.1 is below the installed 2.0.10, so this deployment is skipped and not refused with
        // an error. No -type is given here.
        String lower = run("-operation", "deploy", "-location",
                           Cartridges.make(folder, "CliCartA", "2.0.1", "EXAMPLE", "b1").getPath());
        assertTrue(lower.contains("cartridge CliCartA (2.0.1) lesser than or equal to the existing one. Skipping deployment."),
                   lower);

        // Names and versions are paired by position: CliCartA with 2.0.10, CliCartB with 2.0.9.
        String undeployed = run("-operation", "undeploy", "-type", "EXAMPLE", "-name", "CliCartA,CliCartB",
                                "-version", "2.0.10,2.0.9");
        assertTrue(undeployed.contains("Undeployment of CliCartB (2.0.9) completed.") && undeployed.contains(
                "Process completed successfully"), undeployed);
        assertTrue(run("-operation", "exist", "-type", "EXAMPLE", "-name", "CliCartA", "-version", "2.0.10")
                   .contains("Does not exist"));
        assertFalse(run("-operation", "list", "-type", "EXAMPLE").contains("CliCart"));
    }

    @Test
    void aBatchWhoseLastCartridgeIsSkippedDeploysTheQueuedOnes() throws Exception {
        File cartridges = new File(folder, "batch");
        cartridges.mkdir();
        Cartridges.make(cartridges, "BatchBilling", "2.0.0", "EXAMPLE", "b2");
        run("-operation", "deploy", "-type", "EXAMPLE", "-location", cartridges.getPath());
        // BatchBilling 2.0.0 is already installed. On the next run BatchShip 0.9.0 sorts first and
        // BatchBilling, equal to the installed version, comes last and is skipped. The queued
        // BatchShip must still be deployed.
        Cartridges.make(cartridges, "BatchShip", "0.9.0", "EXAMPLE", "b09");

        String deployed = run("-operation", "deploy", "-type", "EXAMPLE", "-location", cartridges.getPath());
        assertTrue(deployed.contains("Deployment of BatchShip (0.9.0) completed.")
                   && deployed.contains("cartridge BatchBilling (2.0.0) lesser than or equal"), deployed);
        assertTrue(run("-operation", "list", "-type", "EXAMPLE").contains("-BatchShip (0.9.0)"));
    }

    @Test
    void aBatchWhoseLastPairIsNotFoundUndeploysTheQueuedOnes() throws Exception {
        File cartridges = new File(folder, "unbatch");
        cartridges.mkdir();
        Cartridges.make(cartridges, "UnbatchA", "1.0", "EXAMPLE", "u1");
        Cartridges.make(cartridges, "UnbatchB", "1.0", "EXAMPLE", "u2");
        run("-operation", "deploy", "-type", "EXAMPLE", "-location", cartridges.getPath());

        // UnbatchC was never deployed, so the last pair is not found. The earlier pairs UnbatchA
        // and UnbatchB must still be undeployed.
        String undeployed = run("-operation", "undeploy", "-type", "EXAMPLE", "-name", "UnbatchA,UnbatchB,UnbatchC",
                                "-version", "1.0,1.0,1.0");
        assertTrue(undeployed.contains("cartridge UnbatchC (1.0) not found. Skipping undeployment."), undeployed);
        assertFalse(JMXHelper.isDeploymentExist(StandIn.admin("weblogic", "welcome1"), "UnbatchA", "SHLIB", false));
        assertFalse(JMXHelper.isDeploymentExist(StandIn.admin("weblogic", "welcome1"), "UnbatchB", "SHLIB", false));
    }

    @Test
    void helpAndWrongArgumentsPrintTheUsage() throws Exception {
        assertTrue(printed("-help").startsWith("Usage: CartridgeCommandLineDeployer"));
        String noType = run("-operation", "list");
        // The expected text includes the space and line break after "Invalid argument.".
        assertTrue(noType.startsWith("Execution failed. Invalid argument. \ncartridge type is missing.")
                   && noType.contains("Usage:"), noType);
        String existNoType = run("-operation", "exist", "-name", "BatchBilling", "-version", "2.0.0");
        assertTrue(existNoType.startsWith("Execution failed. Invalid argument. \ncartridge type is missing.")
                   && existNoType.contains("Usage:"), existNoType);
        assertTrue(run("-operation", "remove", "-type", "EXAMPLE")
                   .startsWith("Execution failed. Invalid argument. Operation not found. [remove]"));
    }

    @Test
    void aWrongPasswordOrAnUnknownTargetFails() throws Exception {
        String refused = runAs("nopassword", "cm_server1", "-operation", "env", "-type", "EXAMPLE");
        assertTrue(refused.contains("Execution failed. Unhandled exception in authentication of weblogic"), refused);
        String unknown = runAs("welcome1", "no_server", "-operation", "env", "-type", "EXAMPLE");
        assertTrue(unknown.contains("Execution failed. The domain has no server or cluster named no_server"), unknown);
    }

    @Test
    void duplicatesAreDroppedAndVersionsSortedAsNumbers() {
        List<Cartridge> cartridges = new ArrayList<Cartridge>();
        // "1.10" appears twice, so three entries remain. As numbers the order is 1.2, 1.9, 1.10,
        // whereas a text sort would put 1.10 before 1.2.
        for (String version : new String[] { "1.10", "1.9", "1.10", "1.2" }) {
            Cartridge cartridge = new Cartridge();
            cartridge.setName("Cart");
            cartridge.setVersion(version);
            cartridges.add(cartridge);
        }
        Util.filterDuplicateCartridges(cartridges, false);
        Util.sortCartridgesByVersion(cartridges);
        assertEquals("1.2 1.9 1.10", cartridges.get(0).getVersion() + " " + cartridges.get(1).getVersion() + " "
                                     + cartridges.get(2).getVersion());

        String[] names = { "a", "b", "A" };
        String[] versions = { "1", "1", "1" };
        // With false as the last argument, "A" counts as a duplicate of "a". Arrays cannot shrink,
        // so its slot is set to null in both arrays.
        Util.filterDuplicateCartridges(names, versions, false);
        assertFalse(names[2] != null || versions[2] != null);
    }
}

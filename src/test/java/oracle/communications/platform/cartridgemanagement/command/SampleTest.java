/*
 * Drives the static methods of Sample through a full cartridge life cycle against the server at
 * the port StandIn.adminPort returns, using cartridge files that Cartridges.make writes into a
 * temporary folder. One test deploys, lists, checks, reads the environment version and undeploys a
 * single cartridge. The other deploys a comma-separated batch whose last cartridge is already
 * deployed and checks that the first one is then present.
 */
package oracle.communications.platform.cartridgemanagement.command;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import testsupport.Cartridges;
import testsupport.StandIn;

/**
 * Uses the static Java API against the stand-in server.
 */
class SampleTest {

    /**
     * JUnit creates a new empty directory for each test, so cartridges made in one test are not
     * seen by the other.
     */
    @TempDir
    File folder;

    @Test
    void theApiDeploysListsFindsAndUndeploys() throws Exception {
        String port = StandIn.adminPort();
        Cartridges.make(folder, "SampleCart", "4.2", "EXAMPLE", "b42");
        assertTrue(Sample.deployCartridge("127.0.0.1", port, null, "weblogic", "welcome1", "cm_server1", null,
                                          folder.getPath(), "EXAMPLE", 500, 20));
        // The regex keeps only the SampleCart entry of the comma-separated listing; for example
        // A:1,SampleCart:4.2,B:2 becomes SampleCart:4.2.
        assertEquals("SampleCart:4.2", Sample.listCartridge("127.0.0.1", port, null, "weblogic", "welcome1", "cm_server1",
                                                            null, "EXAMPLE").replaceAll(".*(SampleCart:[^,]*).*", "$1"));
        // The deployed 4.2 is checked with > against 4.1 here, and after the undeploy 4.2 is
        // checked with ==.
        assertTrue(Sample.cartridgeExist("127.0.0.1", port, null, "weblogic", "welcome1", "cm_server1", null, "EXAMPLE",
                                         "SampleCart", "4.1", ">"));
        assertEquals("7.3.0", Sample.getEnvironmentVersion("127.0.0.1", port, null, "weblogic", "welcome1", "cm_server1",
                                                           null, "EXAMPLE"));
        assertTrue(Sample.undeployCartridge("127.0.0.1", port, null, "weblogic", "welcome1", "cm_server1", null, "EXAMPLE",
                                            "SampleCart", "4.2", 500, 20));
        assertFalse(Sample.cartridgeExist("127.0.0.1", port, null, "weblogic", "welcome1", "cm_server1", null, "EXAMPLE",
                                          "SampleCart", "4.2", "=="));
    }

    @Test
    void aBatchWhoseLastCartridgeExistsDeploysTheEarlierOne() throws Exception {
        String port = StandIn.adminPort();
        String fee = Cartridges.make(folder, "SampleFee", "5.0.0", "EXAMPLE", "b5").getPath();
        assertTrue(Sample.deployCartridge("127.0.0.1", port, null, "weblogic", "welcome1", "cm_server1", null,
                                          fee, "EXAMPLE", 500, 20));
        String tax = Cartridges.make(folder, "SampleTax", "1.0.0", "EXAMPLE", "b1").getPath();
        // The two file paths are joined with a comma, with the already deployed fee cartridge
        // last.
        assertTrue(Sample.deployCartridge("127.0.0.1", port, null, "weblogic", "welcome1", "cm_server1", null,
                                          tax + "," + fee, "EXAMPLE", 500, 20));
        assertTrue(Sample.cartridgeExist("127.0.0.1", port, null, "weblogic", "welcome1", "cm_server1", null, "EXAMPLE",
                                         "SampleTax", "1.0.0", "=="));
    }
}

/*
 * Loads a build file that declares the cartridge tasks into an Ant Project, gives it the admin
 * port, the service URL and freshly made cartridge archives as user properties, then runs its
 * targets and checks the properties the tasks set. The deploy target deploys, lists, checks
 * existence and reads the environment version, in that order. The undeploy target runs afterwards
 * on the same project and relies on AntCart being deployed by then. The ws target uses the
 * web-service task variants, which take a URL instead of host and port, with deploy.* properties
 * set ahead of them in the target.
 */
package oracle.communications.platform.cartridgemanagement.tools;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.Project;
import org.apache.tools.ant.ProjectHelper;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import testsupport.Cartridges;
import testsupport.StandIn;

/**
 * Runs each Ant task in Ant, from a build file that declares them, against the stand-in server.
 */
class AntTasksTest {

    /**
     * The ${admin.port}, ${url}, ${cartridges} and ${wsCartridge} references are filled from the
     * user properties that project() sets. Each task given property='...' is checked by the tests
     * through that project property.
     */
    static final String BUILD_FILE =
        "<project name='cartridges'>\n"
        + "  <taskdef name='deployCartridge' classname='oracle.communications.platform.cartridgemanagement.tools.DeployCartridge'/>\n"
        + "  <taskdef name='undeployCartridge' classname='oracle.communications.platform.cartridgemanagement.tools.UndeployCartridge'/>\n"
        + "  <taskdef name='listCartridge' classname='oracle.communications.platform.cartridgemanagement.tools.ListCartridge'/>\n"
        + "  <taskdef name='cartridgeExist' classname='oracle.communications.platform.cartridgemanagement.tools.CartridgeExist'/>\n"
        + "  <taskdef name='environmentVersion' classname='oracle.communications.platform.cartridgemanagement.tools.GetEnvironmentVersion'/>\n"
        + "  <taskdef name='wsDeployCartridge' classname='oracle.communications.sce.cartridgemanagement.ws.tools.DeployCartridge'/>\n"
        + "  <taskdef name='wsUndeployCartridge' classname='oracle.communications.sce.cartridgemanagement.ws.tools.UndeployCartridge'/>\n"
        + "  <target name='deploy'>\n"
        + "    <deployCartridge host='127.0.0.1' port='${admin.port}' username='weblogic' password='welcome1'\n"
        + "        target='cm_server1' cartridgeType='EXAMPLE' fileLocation='${cartridges}' property='deployed'/>\n"
        + "    <listCartridge host='127.0.0.1' port='${admin.port}' username='weblogic' password='welcome1'\n"
        + "        target='cm_server1' cartridgeType='EXAMPLE' property='listed'/>\n"
        + "    <cartridgeExist host='127.0.0.1' port='${admin.port}' username='weblogic' password='welcome1' target='cm_server1'\n"
        + "        cartridgeType='EXAMPLE' cartridgeName='AntCart' cartridgeVersion='1.0' property='exists'/>\n"
        + "    <environmentVersion host='127.0.0.1' port='${admin.port}' username='weblogic' password='welcome1'\n"
        + "        target='cm_server1' cartridgeType='EXAMPLE' property='environment'/>\n"
        + "  </target>\n"
        + "  <target name='undeploy'>\n"
        + "    <undeployCartridge host='127.0.0.1' port='${admin.port}' username='weblogic' password='welcome1' target='cm_server1'\n"
        + "        cartridgeType='EXAMPLE' cartridgeName='AntCart' cartridgeVersion='1.0' property='undeployed'/>\n"
        + "    <cartridgeExist host='127.0.0.1' port='${admin.port}' username='weblogic' password='welcome1' target='cm_server1'\n"
        + "        cartridgeType='EXAMPLE' cartridgeName='AntCart' cartridgeVersion='1.0' property='existsAfter'/>\n"
        + "  </target>\n"
        + "  <target name='ws'>\n"
        + "    <property name='deploy.wladmin.host.name' value='127.0.0.1'/>\n"
        + "    <property name='deploy.wladmin.host.port' value='${admin.port}'/>\n"
        + "    <property name='deploy.wl.target.name' value='cm_server1'/>\n"
        + "    <wsDeployCartridge url='${url}' username='weblogic' password='welcome1' fileLocation='${wsCartridge}'/>\n"
        + "    <wsUndeployCartridge url='${url}' username='weblogic' password='welcome1'\n"
        + "        cartridgeType='EXAMPLE' cartridgeName='AntWsCart' cartridgeVersion='1.0'/>\n"
        + "  </target>\n"
        + "</project>\n";

    /**
     * JUnit gives each test a fresh directory, which holds both build.xml and the cartridge
     * archives.
     */
    @TempDir
    File folder;

    /**
     * Every call builds a new Project with its own properties. User properties are set before
     * configureProject parses the file, and a <property> task in the build file cannot override
     * them.
     */
    Project project() throws Exception {
        File buildFile = new File(folder, "build.xml");
        Files.write(buildFile.toPath(), BUILD_FILE.getBytes());
        Project project = new Project();
        project.init();
        project.setUserProperty("admin.port", StandIn.adminPort());
        project.setUserProperty("url", StandIn.server().getServiceUrl());
        // Both archives go in the same folder but into separate properties, so the deploy target
        // works on AntCart and the ws target works on AntWsCart.
        project.setUserProperty("cartridges", Cartridges.make(folder, "AntCart", "1.0", "EXAMPLE", "b1").getPath());
        project.setUserProperty("wsCartridge", Cartridges.make(folder, "AntWsCart", "1.0", "EXAMPLE", "b1").getPath());
        // Parses build.xml into the project and defines the taskdefs and the three targets,
        // without running any of them.
        ProjectHelper.configureProject(project, buildFile);
        return project;
    }

    @Test
    void theTasksDeployListFindAndUndeploy() throws Exception {
        Project project = project();
        // Runs the four tasks of the deploy target in document order, so listCartridge and
        // cartridgeExist already see AntCart.
        project.executeTarget("deploy");
        assertEquals("true", project.getProperty("deployed"));
        // The listing is checked by substring, so other cartridges on the same server do not break
        // the check. The full listing serves as the failure message.
        assertTrue(project.getProperty("listed").contains("Deployed:AntCart:1.0"), project.getProperty("listed"));
        assertEquals("true", project.getProperty("exists"));
        assertEquals("7.3.0", project.getProperty("environment"));
        // Uses the same project, so undeploy removes the AntCart deployed above. existsAfter comes
        // back as the text false rather than staying unset.
        project.executeTarget("undeploy");
        assertEquals("true", project.getProperty("undeployed"));
        assertEquals("false", project.getProperty("existsAfter"));
    }

    @Test
    void theWebServiceTasksDeployAndUndeployAtAUrl() throws Exception {
        // A throwaway project runs the ws target against the real service URL, and it must finish
        // without a BuildException.
        project().executeTarget("ws");
        // A second project starts with fresh properties. Its url is then overridden by replacing
        // wsapi with nothing, so the URL no longer names the service path.
        Project project = project();
        project.setUserProperty("url", StandIn.server().getServiceUrl().replace("wsapi", "nothing"));
        assertThrows(BuildException.class, () -> project.executeTarget("ws"));
        // Only the deploy target sets deployed, and this project never ran it.
        assertNull(project.getProperty("deployed"));
    }
}

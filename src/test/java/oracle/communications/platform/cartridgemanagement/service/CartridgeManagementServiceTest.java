/*
 * Tests the cartridge management web service from the client side, through ports opened by
 * ServiceClient against the server that StandIn.server() provides. Helpers assemble keys, deploy
 * properties, swaRef attachments and deploy, undeploy, list and log requests, opening a new port
 * for each call. Results are checked in the replies and also directly, through JMXHelper on the
 * admin connection and through CartridgePersistenceHelper's status and information rows. Nothing
 * in this class clears server or table state between tests, and each test uses cartridge names of
 * its own. Two tests register further adapter types, ASYNC and HOOKS, before deploying through
 * them.
 */
package oracle.communications.platform.cartridgemanagement.service;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.net.URI;
import java.nio.file.Files;
import java.util.Collections;
import java.util.Map;
import java.util.UUID;

import javax.activation.DataHandler;
import javax.activation.FileDataSource;
import javax.xml.ws.BindingProvider;
import javax.xml.ws.handler.MessageContext;

import com.oracle.xmlns.communications.sce.cartridgemanagement.ws.ArrayOfPropertiesType;
import com.oracle.xmlns.communications.sce.cartridgemanagement.ws.AttachmentType;
import com.oracle.xmlns.communications.sce.cartridgemanagement.ws.CancelCartridgeOperationFaultType;
import com.oracle.xmlns.communications.sce.cartridgemanagement.ws.CancelCartridgeOperationRequestType;
import com.oracle.xmlns.communications.sce.cartridgemanagement.ws.CancelOperationStatus;
import com.oracle.xmlns.communications.sce.cartridgemanagement.ws.CartridgeDeployType;
import com.oracle.xmlns.communications.sce.cartridgemanagement.ws.CartridgeExportType;
import com.oracle.xmlns.communications.sce.cartridgemanagement.ws.CartridgeInfoType;
import com.oracle.xmlns.communications.sce.cartridgemanagement.ws.CartridgeKeyType;
import com.oracle.xmlns.communications.sce.cartridgemanagement.ws.CartridgeLogType;
import com.oracle.xmlns.communications.sce.cartridgemanagement.ws.DeployCartridgeFaultType;
import com.oracle.xmlns.communications.sce.cartridgemanagement.ws.DeployCartridgeRequestType;
import com.oracle.xmlns.communications.sce.cartridgemanagement.ws.DeploymentCommandStateType;
import com.oracle.xmlns.communications.sce.cartridgemanagement.ws.DeploymentStateType;
import com.oracle.xmlns.communications.sce.cartridgemanagement.ws.ExportCartridgeRequestType;
import com.oracle.xmlns.communications.sce.cartridgemanagement.ws.GetCartridgeListRequestType;
import com.oracle.xmlns.communications.sce.cartridgemanagement.ws.GetCartridgeLogsRequestType;
import com.oracle.xmlns.communications.sce.cartridgemanagement.ws.GetEnvironmentVersionRequestType;
import com.oracle.xmlns.communications.sce.cartridgemanagement.ws.PatchCartridgeRequestType;
import com.oracle.xmlns.communications.sce.cartridgemanagement.ws.PatchDeployType;
import com.oracle.xmlns.communications.sce.cartridgemanagement.ws.PropertyType;
import com.oracle.xmlns.communications.sce.cartridgemanagement.ws.UndeployCartridgeRequestType;

import oracle.communications.platform.cartridgemanagement.client.core.ServiceClient;
import oracle.communications.platform.cartridgemanagement.domain.ConnectionProperty;
import oracle.communications.platform.cartridgemanagement.exceptions.ApplicationAdapterException;
import oracle.communications.platform.cartridgemanagement.framework.CartridgePersistenceHelper;
import oracle.communications.platform.cartridgemanagement.framework.JMXHelper;
import oracle.communications.platform.persistence.cartridgemanagement.entity.CartridgeState;
import oracle.communications.platform.persistence.cartridgemanagement.entity.OperationStatus;
import oracle.communications.sce.cartridgemanagement.ws.CartridgeManagementWSPort;

import org.apache.activemq.broker.BrokerRegistry;
import org.apache.activemq.broker.BrokerService;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import testsupport.Cartridges;
import testsupport.StandIn;

/**
 * Calls the web service that the stand-in server hosts, through the JAX-WS client proxy.
 */
class CartridgeManagementServiceTest {

    /**
     * Being static, the folder is shared by every test in the class, because JUnit creates one per
     * class for a static field.
     */
    @TempDir
    static File folder;
    /**
     * Kept so tests can query deployments through JMXHelper directly, next to what the service
     * reports.
     */
    static ConnectionProperty admin;

    @BeforeAll
    static void startStandIn() throws Exception {
        // Called before the first test so the service URL exists before any port is opened.
        StandIn.server();
        admin = StandIn.admin("weblogic", "welcome1");
    }

    static CartridgeManagementWSPort port() throws Exception {
        // A new port is returned on each call, so attachments or response context from one call
        // never carry over to the next.
        return ServiceClient.open(StandIn.server().getServiceUrl(), null, "weblogic", "welcome1");
    }

    static CartridgeKeyType key(String type, String name, String version) {
        CartridgeKeyType key = new CartridgeKeyType();
        key.setCartridgeType(type);
        key.setCartridgeName(name);
        key.setVersionId(version);
        return key;
    }

    /**
     * The properties an adapter needs for the admin server and the target.
     */
    static ArrayOfPropertiesType properties() throws Exception {
        // Admin server host, port and credentials, plus the target server cm_server1 that
        // deployments land on.
        String[][] pairs = { { "wladmin.host.name", "127.0.0.1" }, { "wladmin.host.port", StandIn.adminPort() },
                             { "appserver.deploy.username", "weblogic" }, { "appserver.deploy.password", "welcome1" },
                             { "wl.target.name", "cm_server1" } };
        PropertyType[] properties = new PropertyType[pairs.length];
        for (int i = 0; i < pairs.length; i++) {
            properties[i] = new PropertyType();
            properties[i].setName(pairs[i][0]);
            properties[i].setValue(pairs[i][1]);
        }
        ArrayOfPropertiesType array = new ArrayOfPropertiesType();
        array.setProperty(properties);
        return array;
    }

    static AttachmentType attach(CartridgeManagementWSPort port, File archive) {
        // A random content id ties the attached archive to the attachment's swaRef URI, which is
        // "cid:" plus the same id.
        String id = UUID.randomUUID().toString();
        ServiceClient.attach(port, id, new DataHandler(new FileDataSource(archive)));
        AttachmentType attachment = new AttachmentType();
        attachment.setName(archive.getName());
        attachment.setSwaRefMimeContent(URI.create("cid:" + id));
        return attachment;
    }

    static CartridgeKeyType deploy(String type, String name, String version) throws Exception {
        CartridgeManagementWSPort port = port();
        CartridgeDeployType cartridge = new CartridgeDeployType();
        cartridge.setCartridgeKey(key(type, name, version));
        // The build id is "b-" plus the version, both here and inside the archive; the export test
        // expects "b-1.0" back.
        cartridge.setBuildId("b-" + version);
        cartridge.setAttachment(attach(port, Cartridges.make(folder, name, version, type, "b-" + version)));
        DeployCartridgeRequestType request = new DeployCartridgeRequestType();
        request.setCartridge(cartridge);
        request.setDeployProperties(properties());
        // The key is taken from the reply; a synchronous adapter returns it without a session id,
        // while the asynchronous one fills it in.
        return port.deployCartridge(request).getCartridgeKey();
    }

    static CartridgeKeyType undeploy(String type, String name, String version) throws Exception {
        UndeployCartridgeRequestType request = new UndeployCartridgeRequestType();
        request.setCartridgeKey(key(type, name, version));
        request.setUndeployProperties(properties());
        return port().undeployCartridge(request).getCartridgeKey();
    }

    static CartridgeInfoType[] list(String type) throws Exception {
        GetCartridgeListRequestType request = new GetCartridgeListRequestType();
        request.setCartridgeType(type);
        return port().getCartridgeList(request).getCartridges().getCartridge();
    }

    static CartridgeLogType logs(CartridgeKeyType key) throws Exception {
        GetCartridgeLogsRequestType request = new GetCartridgeLogsRequestType();
        request.setCartridgeKey(key);
        return port().getCartridgeLogs(request).getCartridgeLog();
    }

    static String sessionOf(String name, String version) throws Exception {
        // The session id of the first status row for that name and version; log and cancel
        // requests use it to pick the operation.
        return CartridgePersistenceHelper.getCartridgeStatusByKey(name, version).get(0).getSessionid();
    }

    @Test
    void aDeployedCartridgeIsListedAndItsLibraryExistsUntilUndeployed() throws Exception {
        // The EXAMPLE adapter deploys before replying, so the key comes back with no session id
        // and the library exists immediately.
        assertNull(deploy("EXAMPLE", "ServiceCart", "2.0").getSessionId());
        assertTrue(JMXHelper.isDeploymentExist(admin, "ServiceCart", "SHLIB", false));

        CartridgeInfoType listed = null;
        for (CartridgeInfoType info : list("EXAMPLE")) {
            // Each match replaces the last, so listed ends up as the last ServiceCart entry, or
            // null if none was listed.
            listed = "ServiceCart".equals(info.getCartridgeKey().getCartridgeName()) ? info : listed;
        }
        assertEquals("2.0", listed.getCartridgeKey().getVersionId());
        assertSame(DeploymentStateType.deployedActive, listed.getDeploymentState());

        CartridgeKeyType key = key("EXAMPLE", "ServiceCart", "2.0");
        key.setSessionId(sessionOf("ServiceCart", "2.0"));
        CartridgeLogType log = logs(key);
        assertSame(DeploymentCommandStateType.completed, log.getDeploymentCommandState());
        // The first log entry of a completed deploy has the message "completed".
        assertEquals("completed", log.getLogItems().getCartridgeLog()[0].getLogMessage());

        undeploy("EXAMPLE", "ServiceCart", "2.0");
        assertFalse(JMXHelper.isDeploymentExist(admin, "ServiceCart", "SHLIB", false));
    }

    @Test
    void aLowerVersionThanTheInstalledOneIsRefused() throws Exception {
        deploy("EXAMPLE", "VersionedCart", "3.1");
        // With 3.1 installed, 3.0 is refused, and the fault description begins with OCOM-0003 and
        // the REQ_RECIEVED stage; the full description is shown if the prefix does not match.
        DeployCartridgeFaultType refused = assertThrows(DeployCartridgeFaultType.class,
                () -> deploy("EXAMPLE", "VersionedCart", "3.0"));
        assertTrue(refused.getFault().getDescription().startsWith(
                "OCOM-0003: A higher version of the cartridge is already installed. Stage: REQ_RECIEVED. Details: "
                + "A higher version of Cartridge already exist."), refused.getFault().getDescription());
    }

    @Test
    void anUnknownCartridgeTypeListsNothingAndFaultsOnDeploy() throws Exception {
        // An unknown type lists as a null array rather than an empty one.
        assertNull(list("NO_SUCH_TYPE"));
        DeployCartridgeFaultType fault = assertThrows(DeployCartridgeFaultType.class,
                () -> deploy("NO_SUCH_TYPE", "Cart", "1.0"));
        assertEquals("Unable to find Cartridge adapter, make sure adapter application is deployed and active for NO_SUCH_TYPE",
                     fault.getFault().getDescription());
    }

    @Test
    void cancelAnswersForTheSessionItNames() throws Exception {
        deploy("EXAMPLE", "CancelCart", "1.0");
        CancelCartridgeOperationRequestType request = new CancelCartridgeOperationRequestType();
        request.setCartridgeKey(key("EXAMPLE", "CancelCart", "1.0"));
        request.getCartridgeKey().setSessionId(sessionOf("CancelCart", "1.0"));
        // the operation has completed, too late to cancel
        assertSame(CancelOperationStatus.failed, port().cancelCartridgeOperation(request).getStatus());

        request.getCartridgeKey().setSessionId("no-such-session");
        // An unknown session id is a fault with code OCOM-0170, not a failed status.
        CancelCartridgeOperationFaultType fault = assertThrows(CancelCartridgeOperationFaultType.class,
                () -> port().cancelCartridgeOperation(request));
        assertEquals("OCOM-0170: No such cartridge operation to cancel. Stage: CANCELLED.", fault.getFault().getDescription());
    }

    @Test
    void theEnvironmentVersionIsTheApplicationsVersion() throws Exception {
        GetEnvironmentVersionRequestType request = new GetEnvironmentVersionRequestType();
        request.setCartridgeType("EXAMPLE");
        // Both the version and the component name come back for the EXAMPLE type, with 7.3.0 as
        // the version.
        assertEquals("7.3.0", port().getEnvironmentVersion(request).getComponentVersion());
        assertEquals("EXAMPLE", port().getEnvironmentVersion(request).getComponentName());
    }

    @Test
    void exportReturnsTheDeployedArchiveAndPatchRedeploysIt() throws Exception {
        deploy("EXAMPLE", "ExportCart", "1.0");
        // The deployed source file is read before the export so its bytes can be compared with the
        // exported archive.
        File deployed = new File(JMXHelper.getSourcePath(admin, "ExportCart"));

        CartridgeManagementWSPort port = port();
        ExportCartridgeRequestType export = new ExportCartridgeRequestType();
        export.setCartridgeKey(key("EXAMPLE", "ExportCart", "1.0"));
        export.setExportProperties(properties());
        CartridgeExportType exported = port.exportCartridge(export).getCartridge();
        assertEquals("b-1.0", exported.getBuildId());
        // The exported archive arrives as an inbound attachment on the response, keyed by content
        // id; for "cid:abc" the scheme-specific part "abc" is the key.
        Map<String, DataHandler> attachments = (Map<String, DataHandler>) ((BindingProvider) port).getResponseContext()
            .get(MessageContext.INBOUND_MESSAGE_ATTACHMENTS);
        DataHandler archive = attachments.get(exported.getAttachment().getSwaRefMimeContent().getSchemeSpecificPart());
        assertArrayEquals(Files.readAllBytes(deployed.toPath()), archive.getInputStream().readAllBytes());

        File patchArchive = Cartridges.make(folder, "ExportCart", "1.0.1", "EXAMPLE", "p1");
        // A fresh port carries the patch attachment, separate from the port that received the
        // export.
        port = port();
        PatchDeployType patch = new PatchDeployType();
        patch.setPatchName("ExportCartPatch");
        patch.setVersionId("1.0.1");
        patch.setAttachment(attach(port, patchArchive));
        PatchCartridgeRequestType request = new PatchCartridgeRequestType();
        request.setCartridgeKey(key("EXAMPLE", "ExportCart", "1.0"));
        request.setPatch(patch);
        request.setDeployProperties(properties());
        assertEquals("ExportCart", port.patchCartridge(request).getCartridgeKey().getCartridgeName());
        // After the patch, the library's source file holds exactly the 1.0.1 patch archive bytes,
        // although the key still names version 1.0.
        assertArrayEquals(Files.readAllBytes(patchArchive.toPath()),
                          Files.readAllBytes(new File(JMXHelper.getSourcePath(admin, "ExportCart")).toPath()));
    }

    @Test
    void anAsynchronousAdapterDeploysThroughItsQueue() throws Exception {
        // Registers the ASYNC type at version 2.5, whose adapter deploys and undeploys through its
        // JMS queue.
        StandIn.server().registerAdapter(new AsynchronousAdapter(), "2.5");
        BrokerService broker = BrokerRegistry.getInstance().lookup("standin");
        // The broker's client count before any request, compared again at the end.
        int connections = broker.getBroker().getClients().length;
        CartridgeKeyType key = deploy("ASYNC", "QueuedCart", "1.0");
        assertNotNull(key.getSessionId());
        // Polls at most 100 times, 100 ms apart, roughly 10 seconds, while the operation reports
        // running.
        for (int i = 0; i < 100 && logs(key).getDeploymentCommandState() == DeploymentCommandStateType.running; i++) {
            Thread.sleep(100);
        }
        assertSame(DeploymentCommandStateType.completed, logs(key).getDeploymentCommandState());
        assertTrue(JMXHelper.isDeploymentExist(admin, "QueuedCart", "SHLIB", false));

        key = undeploy("ASYNC", "QueuedCart", "1.0");
        for (int i = 0; i < 100 && logs(key).getDeploymentCommandState() == DeploymentCommandStateType.running; i++) {
            Thread.sleep(100);
        }
        assertSame(DeploymentCommandStateType.completed, logs(key).getDeploymentCommandState());
        assertFalse(JMXHelper.isDeploymentExist(admin, "QueuedCart", "SHLIB", false));
        // each request's connection to the queue is closed once it is sent
        assertEquals(connections, broker.getBroker().getClients().length);
    }

    @Test
    void theAdaptersHooksDecideHowACartridgeIsDeployed() throws Exception {
        // HookAdapter records each hook call in its static calls list, which the checks below
        // read.
        StandIn.server().registerAdapter(new HookAdapter(), "1.0");
        // a combined cartridge without deployables becomes active
        deploy("HOOKS", "CombinedCart", "1.0");
        assertSame(CartridgeState.ACTIVE, CartridgePersistenceHelper.getCartridgeInformationByPK("CombinedCart", "1.0")
                   .getState());
        // a custom cartridge is post-deployed when it is deployed, not when it is undeployed
        deploy("HOOKS", "CustomCart", "1.0");
        undeploy("HOOKS", "CustomCart", "1.0");
        // Over one deploy and one undeploy, the post-deployment hook ran exactly once.
        assertEquals(1, Collections.frequency(HookAdapter.calls, "postDeployment CustomCart"));
        // the only member of a bundle completes the bundle
        deploy("HOOKS", "BundleCart", "1.0");
        // The bundle's status row is keyed by the cartridge name plus " (Super Cartridge)", and it
        // reaches COMPLETED through its single member.
        assertSame(OperationStatus.COMPLETED, CartridgePersistenceHelper.getCartridgeStatusByKey(
                "BundleCart (Super Cartridge)", "1.0").get(0).getStatus());
        // a refusal without an error response is a deploy fault naming the exception
        DeployCartridgeFaultType refused = assertThrows(DeployCartridgeFaultType.class,
                () -> deploy("HOOKS", "FailingCart", "1.0"));
        // The fault description is just the exception's class name.
        assertEquals(ApplicationAdapterException.class.getName(), refused.getFault().getDescription());

        // an attachment sent without a name is still given one
        CartridgeManagementWSPort port = port();
        CartridgeDeployType cartridge = new CartridgeDeployType();
        cartridge.setCartridgeKey(key("HOOKS", "NamelessCart", "1.0"));
        cartridge.setAttachment(attach(port, Cartridges.make(folder, "NamelessCart", "1.0", "HOOKS", "n1")));
        // The name set by attach is cleared, so the request reaches the service without an
        // attachment name.
        cartridge.getAttachment().setName(null);
        DeployCartridgeRequestType request = new DeployCartridgeRequestType();
        request.setCartridge(cartridge);
        request.setDeployProperties(properties());
        port.deployCartridge(request);
        // The recorded call shows a named attachment reached preDeployment; if not, the failure
        // message lists every recorded call.
        assertTrue(HookAdapter.calls.contains("preDeployment NamelessCart attachment"), HookAdapter.calls.toString());
    }
}

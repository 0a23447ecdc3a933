/*
 * Each public operation opens its own port with ServiceClient.open, turns a Cartridge into service
 * request objects, makes the call and folds the outcome into a fresh CartridgeOperationResponse.
 * Deploy and undeploy, direct or queued, go through the deploy and undeploy helpers. These differ
 * in the mode property and in whether an archive is attached, and both hand the returned key to
 * poll. The listing queries all rest on getInstalledCartridges, then filter or compare versions on
 * the client side. Errors flow through the three fail overloads, and the only shared state is the
 * static logger.
 */
package oracle.communications.platform.cartridgemanagement.client.core;

import java.io.File;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;
import java.util.logging.Logger;

import javax.activation.DataHandler;
import javax.activation.FileDataSource;

import com.oracle.xmlns.communications.sce.cartridgemanagement.ws.ArrayOfPropertiesType;
import com.oracle.xmlns.communications.sce.cartridgemanagement.ws.AttachmentType;
import com.oracle.xmlns.communications.sce.cartridgemanagement.ws.CartridgeDeployType;
import com.oracle.xmlns.communications.sce.cartridgemanagement.ws.CartridgeFaultType;
import com.oracle.xmlns.communications.sce.cartridgemanagement.ws.CartridgeInfoType;
import com.oracle.xmlns.communications.sce.cartridgemanagement.ws.CartridgeKeyType;
import com.oracle.xmlns.communications.sce.cartridgemanagement.ws.CartridgeLogType;
import com.oracle.xmlns.communications.sce.cartridgemanagement.ws.DeployCartridgeFaultType;
import com.oracle.xmlns.communications.sce.cartridgemanagement.ws.DeployCartridgeRequestType;
import com.oracle.xmlns.communications.sce.cartridgemanagement.ws.DeploymentCommandStateType;
import com.oracle.xmlns.communications.sce.cartridgemanagement.ws.GetCartridgeListFaultType;
import com.oracle.xmlns.communications.sce.cartridgemanagement.ws.GetCartridgeListRequestType;
import com.oracle.xmlns.communications.sce.cartridgemanagement.ws.GetCartridgeLogsFaultType;
import com.oracle.xmlns.communications.sce.cartridgemanagement.ws.GetCartridgeLogsRequestType;
import com.oracle.xmlns.communications.sce.cartridgemanagement.ws.GetEnvironmentVersionFaultType;
import com.oracle.xmlns.communications.sce.cartridgemanagement.ws.GetEnvironmentVersionRequestType;
import com.oracle.xmlns.communications.sce.cartridgemanagement.ws.LogItemType;
import com.oracle.xmlns.communications.sce.cartridgemanagement.ws.PropertyType;
import com.oracle.xmlns.communications.sce.cartridgemanagement.ws.UndeployCartridgeFaultType;
import com.oracle.xmlns.communications.sce.cartridgemanagement.ws.UndeployCartridgeRequestType;

import oracle.communications.platform.cartridgemanagement.client.domain.Cartridge;
import oracle.communications.platform.cartridgemanagement.client.domain.CartridgeOperationResponse;
import oracle.communications.platform.cartridgemanagement.client.domain.CartridgeVersionCheckResponse;
import oracle.communications.platform.cartridgemanagement.client.domain.CartridgeVersionCheckResult;
import oracle.communications.platform.cartridgemanagement.common.Constants;
import oracle.communications.platform.cartridgemanagement.util.VersionUtil;
import oracle.communications.sce.cartridgemanagement.ws.CartridgeManagementWSPort;
import oracle.communications.sce.cartridgemanagement.ws.sdk.DeploymentStateType;

/**
 * Runs cartridge operations on the cartridge management web service at a URL, as the given user.
 * It never throws and never returns null: a failure comes back as an unsuccessful response whose
 * logs hold the fault's description, or the exception with its class name. An operation the
 * service runs asynchronously is followed by polling its logs.
 */
public class CartridgeManager {

    /**
     * Receives one warning per unexpected exception, from the Throwable overload of fail; service
     * faults are not logged here.
     */
    private static Logger logger = Logger.getLogger(CartridgeManager.class.getName());

    /**
     * A null mode adds no deployment-mode property, so the request carries only the cartridge's
     * own deploy properties and the credentials.
     */
    public CartridgeOperationResponse deployCartridge(String url, String keyStore, String user, String password,
                                                      Cartridge cartridge, long pollWait, int pollCount) {
        return deploy(url, keyStore, user, password, cartridge, null, pollWait, pollCount);
    }

    /**
     * Queues the cartridge in the multi-cartridge operation named by its deploy property
     * cartridge.operation.sessionid; with processQueue the queued cartridges are then deployed.
     */
    public CartridgeOperationResponse queueCartridgeForDeployment(String url, String keyStore, String user,
                                                                  String password, Cartridge cartridge, long pollWait,
                                                                  int pollCount, boolean processQueue) {
        return deploy(url, keyStore, user, password, cartridge,
                      processQueue ? Constants.DEPLOYMENT_QUEUE_AND_DEPLOY : Constants.DEPLOYMENT_QUEUE, pollWait, pollCount);
    }

    /**
     * As with deployCartridge, the null mode leaves the undeployment-mode property out of the
     * request.
     */
    public CartridgeOperationResponse unDeployCartridge(String url, String keyStore, String user, String password,
                                                        Cartridge cartridge, long pollWait, int pollCount) {
        return undeploy(url, keyStore, user, password, cartridge, null, pollWait, pollCount);
    }

    /**
     * Queues the cartridge's undeployment in the multi-cartridge operation named by its undeploy
     * property cartridge.operation.sessionid; with processQueue the queue is then undeployed.
     */
    public CartridgeOperationResponse queueCartridgeForUnDeployment(String url, String keyStore, String user,
                                                                    String password, Cartridge cartridge, long pollWait,
                                                                    int pollCount, boolean processQueue) {
        return undeploy(url, keyStore, user, password, cartridge,
                        processQueue ? Constants.UNDEPLOYMENT_QUEUE_AND_UNDEPLOY : Constants.UNDEPLOYMENT_QUEUE, pollWait,
                        pollCount);
    }

    /**
     * Attaches the archive to the port under a fresh content id and references it from the request
     * by the same id, then sends the request and polls the returned key.
     */
    private CartridgeOperationResponse deploy(String url, String keyStore, String user, String password,
                                              Cartridge cartridge, String mode, long pollWait, int pollCount) {
        CartridgeOperationResponse response = new CartridgeOperationResponse();
        try {
            CartridgeManagementWSPort port = ServiceClient.open(url, keyStore, user, password);
            File archive = new File(cartridge.getFileName());
            // The same random id goes to ServiceClient.attach and into the cid: URI below; an id
            // abc, for example, gives the URI cid:abc.
            String contentId = UUID.randomUUID().toString();
            ServiceClient.attach(port, contentId, new DataHandler(new FileDataSource(archive)));
            AttachmentType attachment = new AttachmentType();
            attachment.setName(archive.getName());
            attachment.setSwaRefMimeContent(new URI("cid:" + contentId));
            CartridgeDeployType deploy = new CartridgeDeployType();
            // key() sets name, type and version but no session id; for an asynchronous deploy the
            // service's reply supplies one.
            deploy.setCartridgeKey(key(cartridge));
            deploy.setBuildId(cartridge.getBuildId());
            deploy.setAttachment(attachment);
            // Model properties are sent as given: with all extras null, properties adds neither a
            // mode nor credentials.
            deploy.setCartridgeProperties(properties(cartridge.getPropertiesModel(), null, null, null, null));
            DeployCartridgeRequestType request = new DeployCartridgeRequestType();
            request.setCartridge(deploy);
            // Deploy properties get the mode when queueing and, unless a user name is already
            // present, the user and password.
            request.setDeployProperties(properties(cartridge.getPropertiesDeploy(), Constants.DEPLOYMENT_MODE, mode,
                                                   user, password));
            // A null session id in the returned key means the deploy already ended, and poll then
            // reports success without calling the service again.
            CartridgeKeyType key = port.deployCartridge(request).getCartridgeKey();
            // Recorded before polling so the response still carries it when polling runs out or
            // throws, letting a caller resume with pollCartridgeLogs.
            response.setSessionId(key.getSessionId());
            poll(port, key, pollCount, pollWait, "deploy", response);
        } catch (DeployCartridgeFaultType e) {
            fail(response, e.getFault());
        } catch (Exception e) {
            fail(response, e);
        }
        return response;
    }

    /**
     * Same flow as deploy but without an attachment: the request carries only the key and the
     * undeploy properties with mode and credentials.
     */
    private CartridgeOperationResponse undeploy(String url, String keyStore, String user, String password,
                                                Cartridge cartridge, String mode, long pollWait, int pollCount) {
        CartridgeOperationResponse response = new CartridgeOperationResponse();
        try {
            CartridgeManagementWSPort port = ServiceClient.open(url, keyStore, user, password);
            UndeployCartridgeRequestType request = new UndeployCartridgeRequestType();
            request.setCartridgeKey(key(cartridge));
            request.setUndeployProperties(properties(cartridge.getPropertiesUndeploy(), Constants.UNDEPLOYMENT_MODE, mode,
                                                     user, password));
            CartridgeKeyType key = port.undeployCartridge(request).getCartridgeKey();
            response.setSessionId(key.getSessionId());
            poll(port, key, pollCount, pollWait, "undeploy", response);
        } catch (UndeployCartridgeFaultType e) {
            fail(response, e.getFault());
        } catch (Exception e) {
            fail(response, e);
        }
        return response;
    }

    /**
     * Polls the logs of the cartridge's operation, named by the cartridge's session id, until it
     * completes or fails or the polls run out.
     */
    public CartridgeOperationResponse pollCartridgeLogs(String url, String keyStore, String user, String password,
                                                        Cartridge cartridge, int pollCount, long pollFrequency,
                                                        String action) {
        CartridgeOperationResponse response = new CartridgeOperationResponse();
        try {
            CartridgeKeyType key = key(cartridge);
            // If the cartridge holds no session id, poll takes the synchronous branch and reports
            // success without contacting the service, though a port has already been opened.
            key.setSessionId(cartridge.getSessionId());
            poll(ServiceClient.open(url, keyStore, user, password), key, pollCount, pollFrequency, action, response);
        } catch (Exception e) {
            fail(response, e);
        }
        return response;
    }

    /**
     * A key without a session id answers a synchronous operation, which has ended when the call
     * returns. Otherwise the logs are read every pollWait ms (5000 when not positive), at most
     * pollCount times (80 when not positive).
     */
    private void poll(CartridgeManagementWSPort port, CartridgeKeyType key, int pollCount, long pollWait,
                      String action, CartridgeOperationResponse response) throws Exception {
        // Only the session id decides the mode; a synchronous result carries no log messages.
        if (key.getSessionId() == null) {
            response.setOperationSuccess(true);
            return;
        }
        // For example, pollCount 0 and pollWait -1 fall back to both defaults, while pollCount 3
        // and pollWait 2000 allow three reads.
        int count = pollCount > 0 ? pollCount : Constants.DELOY_POLLCOUNT_DEFAULT;
        long wait = pollWait > 0 ? pollWait : Constants.DEPLOY_POLLINTERVAL_DEFAULT;
        // One request, holding the key with its session id, is reused for every read.
        GetCartridgeLogsRequestType request = new GetCartridgeLogsRequestType();
        request.setCartridgeKey(key);
        // Each pass reads the log once and sleeps unless it has completed. The sleep also follows
        // the last read, so pollCount 3 with 2000 ms sleeps about 6 s in all before the timeout
        // message.
        for (int i = 0; i < count; i++) {
            CartridgeLogType log;
            try {
                log = port.getCartridgeLogs(request).getCartridgeLog();
            } catch (GetCartridgeLogsFaultType e) {
                fail(response, e.getFault());
                return;
            }
            // Only the completed state stops the loop early; every other state leads to another
            // wait.
            if (log.getDeploymentCommandState() == DeploymentCommandStateType.completed) {
                // Messages are copied only from the completing read, in the order the service
                // lists them, and logs seen in earlier reads are not kept.
                for (LogItemType item : log.getLogItems().getCartridgeLog()) {
                    response.getLogs().add(item.getLogMessage());
                }
                response.setOperationSuccess(true);
                return;
            }
            // An interrupt here throws InterruptedException out of poll, and the calling method's
            // catch turns it into a failed response listing that exception.
            Thread.sleep(wait);
        }
        // Running out of polls adds only this message and leaves the success flag untouched, for
        // example "The deploy of demo (1.0) did not complete within 80 polls of 5000 ms".
        response.getLogs().add("The " + action + " of " + key.getCartridgeName() + " (" + key.getVersionId()
                               + ") did not complete within " + count + " polls of " + wait + " ms");
    }

    public CartridgeOperationResponse getInstalledCartridges(String url, String keyStore, String user, String password,
                                                             String cartridgeType) {
        // On success noCartridgeExist reflects the unfiltered list for the cartridge type; on
        // failure the list stays empty and that flag is not set here.
        CartridgeOperationResponse response = new CartridgeOperationResponse();
        try {
            response.getCartridges().addAll(list(url, keyStore, user, password, cartridgeType));
            response.setNoCartridgeExist(response.getCartridges().isEmpty());
            response.setOperationSuccess(true);
        } catch (GetCartridgeListFaultType e) {
            fail(response, e.getDescription());
        } catch (Exception e) {
            fail(response, e);
        }
        return response;
    }

    /**
     * The installed cartridges whose state is deployed.active or Completed.
     */
    public CartridgeOperationResponse getDeployedAndActiveCartridges(String url, String keyStore, String user,
                                                                     String password, String cartridgeType) {
        // After a failed listing the list is empty, so the filter leaves noCartridgeExist true
        // alongside a false success flag; callers must check isOperationSuccess first.
        CartridgeOperationResponse response = getInstalledCartridges(url, keyStore, user, password, cartridgeType);
        // The constants are the receivers of equals, so a cartridge with a null state is simply
        // removed, and matching is case-sensitive.
        response.getCartridges().removeIf(cartridge -> !DeploymentStateType._deployedActive.equals(cartridge.getState())
                                                       && !DeploymentStateType._completed.equals(cartridge.getState()));
        // Recomputed because the filter may have emptied a list that was not empty.
        response.setNoCartridgeExist(response.getCartridges().isEmpty());
        return response;
    }

    /**
     * Whether a cartridge of that name is installed whose version compares with the cartridge's by
     * the operator (&lt;, &gt;, ==, &lt;= or &gt;=) as VersionUtil does.
     */
    public CartridgeOperationResponse cartridgeExist(String url, String keyStore, String user, String password,
                                                     Cartridge cartridge, String compareOperator) {
        // The given cartridge's type limits the listing; a failed listing yields no cartridges, so
        // the exist flag is never set.
        CartridgeOperationResponse response = getInstalledCartridges(url, keyStore, user, password, cartridge.getType());
        for (Cartridge installed : response.getCartridges()) {
            // Names match ignoring case, and the installed version is the left operand. With ">",
            // a match therefore needs an installed version above the cartridge's, such as
            // installed 2.0 against 1.5. Any match sets the flag and the loop keeps going, and the
            // flag is never reset to false.
            if (installed.getName().equalsIgnoreCase(cartridge.getName()) && VersionUtil.RESULT_PASS.equals(
                    VersionUtil.compare(installed.getVersion(), cartridge.getVersion(), compareOperator))) {
                response.setCartridgeExist(true);
            }
        }
        return response;
    }

    /**
     * Compares the cartridge with the highest version of it installed.
     */
    public CartridgeVersionCheckResponse checkCartridgeExist(String url, String keyStore, String user, String password,
                                                             Cartridge cartridge) {
        CartridgeVersionCheckResponse check = new CartridgeVersionCheckResponse();
        CartridgeOperationResponse response = getInstalledCartridges(url, keyStore, user, password, cartridge.getType());
        // A failed listing yields ERROR carrying the listing's logs; the other results carry no
        // logs.
        if (!response.isOperationSuccess()) {
            check.setCartridgeVersionCheckResult(CartridgeVersionCheckResult.ERROR);
            check.setLogs(response.getLogs());
            return check;
        }
        // Tracks the highest version among same-name entries. The first match seeds it, and later
        // ones replace it only when strictly greater, so installed 1.0, 3.0 and 2.0 end with 3.0.
        String highest = null;
        for (Cartridge installed : response.getCartridges()) {
            if (installed.getName().equalsIgnoreCase(cartridge.getName()) && (highest == null
                    || VersionUtil.RESULT_PASS.equals(VersionUtil.compare(installed.getVersion(), highest, ">")))) {
                highest = installed.getVersion();
            }
        }
        // Checked in this order: no cartridges of the type at all, then none with this name, then
        // the highest against the cartridge's version. Against a cartridge at 2.5, a highest of
        // 3.0 gives HIGHER_EXIST, 2.5 gives SAME_EXIST and 2.0 gives LOWER_EXIST.
        if (response.isNoCartridgeExist()) {
            check.setCartridgeVersionCheckResult(CartridgeVersionCheckResult.NO_CARTRIDGES);
        } else if (highest == null) {
            check.setCartridgeVersionCheckResult(CartridgeVersionCheckResult.NOT_EXIST);
        } else if (VersionUtil.RESULT_PASS.equals(VersionUtil.compare(highest, cartridge.getVersion(), ">"))) {
            check.setCartridgeVersionCheckResult(CartridgeVersionCheckResult.HIGHER_EXIST);
        } else if (VersionUtil.RESULT_PASS.equals(VersionUtil.compare(highest, cartridge.getVersion(), "=="))) {
            check.setCartridgeVersionCheckResult(CartridgeVersionCheckResult.SAME_EXIST);
        } else {
            check.setCartridgeVersionCheckResult(CartridgeVersionCheckResult.LOWER_EXIST);
        }
        return check;
    }

    /**
     * The version of the application that serves the cartridge type.
     */
    public CartridgeOperationResponse getEnvironmentVersion(String url, String keyStore, String user, String password,
                                                            String cartridgeType) {
        CartridgeOperationResponse response = new CartridgeOperationResponse();
        try {
            GetEnvironmentVersionRequestType request = new GetEnvironmentVersionRequestType();
            request.setCartridgeType(cartridgeType);
            // Only the component version is kept; the component name in the reply is dropped.
            response.setEnvironmentVersion(ServiceClient.open(url, keyStore, user, password).getEnvironmentVersion(request)
                                           .getComponentVersion());
            response.setOperationSuccess(true);
        } catch (GetEnvironmentVersionFaultType e) {
            fail(response, e.getFault());
        } catch (Exception e) {
            fail(response, e);
        }
        return response;
    }

    private static List<Cartridge> list(String url, String keyStore, String user, String password, String cartridgeType)
            throws Exception {
        GetCartridgeListRequestType request = new GetCartridgeListRequestType();
        request.setCartridgeType(cartridgeType);
        // Opens its own port, and a null cartridge array from the service yields an empty list
        // through the loop's null check.
        CartridgeInfoType[] infos = ServiceClient.open(url, keyStore, user, password).getCartridgeList(request)
            .getCartridges().getCartridge();
        List<Cartridge> cartridges = new ArrayList<Cartridge>();
        for (int i = 0; infos != null && i < infos.length; i++) {
            Cartridge cartridge = new Cartridge();
            // Each entry's key supplies name, type and version, while build id and state come from
            // the entry itself.
            cartridge.setName(infos[i].getCartridgeKey().getCartridgeName());
            cartridge.setType(infos[i].getCartridgeKey().getCartridgeType());
            cartridge.setVersion(infos[i].getCartridgeKey().getVersionId());
            cartridge.setBuildId(infos[i].getBuildId());
            // A missing deployment state becomes a null state, which
            // getDeployedAndActiveCartridges filters out.
            cartridge.setState(infos[i].getDeploymentState() == null ? null : infos[i].getDeploymentState().getValue());
            cartridges.add(cartridge);
        }
        return cartridges;
    }

    /**
     * Leaves the session id unset; pollCartridgeLogs sets it afterwards when resuming a session.
     */
    private static CartridgeKeyType key(Cartridge cartridge) {
        CartridgeKeyType key = new CartridgeKeyType();
        key.setCartridgeName(cartridge.getName());
        key.setCartridgeType(cartridge.getType());
        key.setVersionId(cartridge.getVersion());
        return key;
    }

    /**
     * The properties as the service takes them: a copy, with the mode when one is given and the
     * user and password as appserver.deploy.username and password unless they are set.
     */
    private static ArrayOfPropertiesType properties(Properties given, String modeName, String mode, String user,
                                                    String password) {
        // Copies into a new Properties so the caller's object is not changed; putAll copies only
        // the given table's own entries, not its defaults.
        Properties properties = new Properties();
        if (given != null) {
            properties.putAll(given);
        }
        // The mode replaces any same-named given property. Skipping a null mode also keeps
        // setProperty from receiving the null modeName that the model-properties call passes.
        if (mode != null) {
            properties.setProperty(modeName, mode);
        }
        // Credentials are added as a pair, and only when the user-name key is absent, so a given
        // user name keeps whatever password entry came with it. A null password with a non-null
        // user makes setProperty throw NullPointerException, which deploy and undeploy report as a
        // failed operation.
        if (user != null && !properties.containsKey(Constants.CMWS_PROPS_WLUSER_NAME)) {
            properties.setProperty(Constants.CMWS_PROPS_WLUSER_NAME, user);
            properties.setProperty(Constants.CMWS_PROPS_WLUSER_PASSWORD, password);
        }
        List<PropertyType> list = new ArrayList<PropertyType>();
        // Hashtable iteration order is unspecified, so entries reach the service in no fixed
        // order; String.valueOf also renders any non-String keys or values in the table.
        for (Map.Entry<Object, Object> entry : properties.entrySet()) {
            PropertyType property = new PropertyType();
            property.setName(String.valueOf(entry.getKey()));
            property.setValue(String.valueOf(entry.getValue()));
            list.add(property);
        }
        ArrayOfPropertiesType array = new ArrayOfPropertiesType();
        // No properties give an empty array, not null.
        array.setProperty(list.toArray(new PropertyType[0]));
        return array;
    }

    private static void fail(CartridgeOperationResponse response, CartridgeFaultType fault) {
        // A null fault still yields a failure entry, with the default text of the String overload.
        fail(response, fault == null ? null : fault.getDescription());
    }

    /**
     * Marks failure explicitly and appends one log line; a null description becomes a fixed
     * message so the logs never hold null.
     */
    private static void fail(CartridgeOperationResponse response, String description) {
        response.setOperationSuccess(false);
        response.getLogs().add(description == null ? "The service reported a fault without a description" : description);
    }

    /**
     * Logs the exception and each of its causes with their class names.
     */
    private static void fail(CartridgeOperationResponse response, Throwable e) {
        // Only the outermost exception goes to the logger, while the response gets the whole
        // chain.
        logger.warning(e.toString());
        response.setOperationSuccess(false);
        // Walks getCause until null, also stopping when a throwable names itself as its cause. A
        // RuntimeException wrapping an IOException, for example, adds two lines, outermost first,
        // each giving class name and message.
        for (Throwable cause = e; cause != null; cause = cause.getCause() == cause ? null : cause.getCause()) {
            response.getLogs().add(cause.toString());
        }
    }
}

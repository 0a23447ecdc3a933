/*
 * Wraps calls to the cartridge management web service for the deployer. getCMWSEndPoint resolves
 * the service URL through Util, rejects a null result and turns each lookup failure into a
 * CartridgeDeployerException with text from the CartridgeDeployerDynamic bundle. Every other
 * method takes that URL and the caller's credentials, builds a fresh CartridgeManager, reads the
 * SSL keystore location from Global.APPLICATION_SESSION_MAP under "ssl.keystore.location", and
 * forwards everything to the CartridgeManager method of the same name, returning its response
 * unchanged. The class keeps no per-instance state, so resolving the endpoint once and reusing it
 * for later calls is up to the caller.
 */
package oracle.communications.platform.install.cdt.libsintg;

import java.io.IOException;
import java.util.ResourceBundle;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.management.AttributeNotFoundException;
import javax.management.InstanceNotFoundException;
import javax.management.MBeanException;
import javax.management.MalformedObjectNameException;
import javax.management.ReflectionException;
import javax.naming.NamingException;

import oracle.communications.platform.cartridgemanagement.client.core.CartridgeManager;
import oracle.communications.platform.cartridgemanagement.client.core.Util;
import oracle.communications.platform.cartridgemanagement.client.domain.Cartridge;
import oracle.communications.platform.cartridgemanagement.client.domain.CartridgeOperationResponse;
import oracle.communications.platform.cartridgemanagement.client.domain.CartridgeVersionCheckResponse;
import oracle.communications.platform.install.cdt.common.CartridgeDeployerException;
import oracle.communications.platform.install.cdt.common.Global;

import oui.j2ee.core.exception.JOUITargetNotFoundException;
import oui.j2ee.core.exception.JOUIUnabletoConnectException;
import oui.j2ee.core.exception.JOUIUnabletoGetMbeanObjectException;

public class CMWSHelper {
    /**
     * Shared by all instances; in this class it is written to only when getCMWSEndPoint meets an
     * InstanceNotFoundException.
     */
    public static Logger logger = Logger.getLogger(CMWSHelper.class.getName());

    /**
     * polls cartridge logs for the given action
     * 
     * @param wsURL
     * @param cmwsuser
     * @param cmwspassword
     * @param cartridge
     * @param pollCount
     * @param pollFrequency
     * @param action
     * @return
     */
    public CartridgeOperationResponse pollCartridgeLogs(String wsURL, String cmwsuser, String cmwspassword,
            Cartridge cartridge, int pollCount, long pollFrequency, String action) {

        // Stays null only if the call below fails to assign, since no check follows; whatever
        // CartridgeManager returns, null included, reaches the caller as is.
        CartridgeOperationResponse cmresponse = null;

        CartridgeManager cm = new CartridgeManager();
        // Read on every call rather than cached, so a keystore location put into the session map
        // between calls is picked up by the next call. A missing key passes null down, and a
        // non-String value under that key fails here with ClassCastException.
        String cmwsKeyLocation = (String) Global.APPLICATION_SESSION_MAP.get("ssl.keystore.location");
        // Here pollCount is passed before pollFrequency, while this method's own parameters and
        // the other methods in this class take pollFrequency then pollCount, so keep the argument
        // order in mind when editing.
        cmresponse = cm.pollCartridgeLogs(wsURL, cmwsKeyLocation, cmwsuser, cmwspassword, cartridge, pollCount,
                pollFrequency, action);

        return cmresponse;
    }

    /**
     * queues cartridges to deploy
     * 
     * @param wsURL
     * @param cmwsuser
     * @param cmwspassword
     * @param cartridge
     * @param pollFrequency
     * @param pollCount
     * @return CartridgeOperationResponse
     */
    public CartridgeOperationResponse queueCartridgeForDeployment(String wsURL, String cmwsuser, String cmwspassword,
            Cartridge cartridge, long pollFrequency, int pollCount) {

        CartridgeOperationResponse response = null;
        CartridgeManager cmanager = new CartridgeManager();
        String cmwsKeyLocation = (String) Global.APPLICATION_SESSION_MAP.get("ssl.keystore.location");

        // The final false is the only difference from queueAndProcessCartridgeQueueForDeployment,
        // which makes the same call with true.
        response = cmanager.queueCartridgeForDeployment(wsURL, cmwsKeyLocation, cmwsuser, cmwspassword, cartridge,
                pollFrequency, pollCount, false);
        return response;
    }

    /**
     * starts cartridge deployment
     * 
     * @param wsURL
     * @param cmwsuser
     * @param cmwspassword
     * @param cartridge
     * @param pollFrequency
     * @param pollCount
     * @return
     */
    public CartridgeOperationResponse queueAndProcessCartridgeQueueForDeployment(String wsURL, String cmwsuser,
            String cmwspassword, Cartridge cartridge, long pollFrequency, int pollCount) {

        CartridgeOperationResponse response = null;
        CartridgeManager cmanager = new CartridgeManager();
        String cmwsKeyLocation = (String) Global.APPLICATION_SESSION_MAP.get("ssl.keystore.location");

        // Same call as queueCartridgeForDeployment except for the final true flag.
        response = cmanager.queueCartridgeForDeployment(wsURL, cmwsKeyLocation, cmwsuser, cmwspassword, cartridge,
                pollFrequency, pollCount, true);
        return response;

    }

    /**
     * deploys cartridge
     * 
     * @param wsURL
     * @param cmwsuser
     * @param cmwspassword
     * @param cartridge
     * @param pollFrequency
     * @param pollCount
     * @return
     */
    public CartridgeOperationResponse deployCartridge(String wsURL, String cmwsuser, String cmwspassword,
            Cartridge cartridge, long pollFrequency, int pollCount) {

        CartridgeOperationResponse cmresponse = null;
        CartridgeManager cm = new CartridgeManager();
        String cmwsKeyLocation = (String) Global.APPLICATION_SESSION_MAP.get("ssl.keystore.location");

        // Unlike the queue methods, this CartridgeManager call takes no boolean flag.
        cmresponse = cm.deployCartridge(wsURL, cmwsKeyLocation, cmwsuser, cmwspassword, cartridge, pollFrequency,
                pollCount);
        return cmresponse;
    }

    /**
     * queues cartridge for undeployment
     * 
     * @param wsUrl
     * @param cmwsUser
     * @param cmwsPwd
     * @param cartridge
     * @param pollFrequency
     * @param pollCount
     * @return CartridgeOperationResponse
     */
    public CartridgeOperationResponse queueCartridgeForUnDeployment(String wsUrl, String cmwsUser, String cmwsPwd,
            Cartridge cartridge, long pollFrequency, int pollCount) {

        CartridgeOperationResponse cServerResponse = null;
        CartridgeManager cManager = new CartridgeManager();

        String cmwsKeyLocation = (String) Global.APPLICATION_SESSION_MAP.get("ssl.keystore.location");
        // Passes false; queueAndProcessCartridgeQueueForUnDeployment makes the same call with
        // true.
        cServerResponse = cManager.queueCartridgeForUnDeployment(wsUrl, cmwsKeyLocation, cmwsUser, cmwsPwd, cartridge,
                pollFrequency, pollCount, false);

        return cServerResponse;
    }

    /**
     * starts cartridge undeployment
     * 
     * @param wsUrl
     * @param cmwsUser
     * @param cmwsPwd
     * @param cartridge
     * @param pollFrequency
     * @param pollCount
     * @return
     */
    public CartridgeOperationResponse queueAndProcessCartridgeQueueForUnDeployment(String wsUrl, String cmwsUser,
            String cmwsPwd, Cartridge cartridge, long pollFrequency, int pollCount) {

        // Declared without an initializer, which compiles because it is assigned on the only path
        // to the return.
        CartridgeOperationResponse cServerResponse;
        CartridgeManager cManager = new CartridgeManager();
        String cmwsKeyLocation = (String) Global.APPLICATION_SESSION_MAP.get("ssl.keystore.location");
        // The true flag is the only difference from queueCartridgeForUnDeployment.
        cServerResponse = cManager.queueCartridgeForUnDeployment(wsUrl, cmwsKeyLocation, cmwsUser, cmwsPwd, cartridge,
                pollFrequency, pollCount, true);

        return cServerResponse;
    }

    /**
     * calls cartridge manager 'unDeployCartridge()'
     * 
     * @param wsUrl
     * @param cmwsUser
     * @param cmwsPwd
     * @param cartridge
     * @param pollFrequency
     * @param pollCount
     * @return
     */
    public CartridgeOperationResponse unDeployCartridge(String wsUrl, String cmwsUser, String cmwsPwd,
            Cartridge cartridge, long pollFrequency, int pollCount) {

        CartridgeOperationResponse cServerResponse = null;
        CartridgeManager cManager = new CartridgeManager();
        String cmwsKeyLocation = (String) Global.APPLICATION_SESSION_MAP.get("ssl.keystore.location");

        // Forwards the poll settings in the order pollFrequency, pollCount, matching this method's
        // parameters.
        cServerResponse = cManager.unDeployCartridge(wsUrl, cmwsKeyLocation, cmwsUser, cmwsPwd, cartridge,
                pollFrequency, pollCount);

        return cServerResponse;
    }

    /**
     * gets the CMWS URL
     * 
     * @param wlhost
     * @param wlport
     * @param wluser
     * @param wlpassword
     * @param selectedServer
     * @param keyStoreLocation
     * @param CMWSKeysProvided
     * @return WSURL
     * @throws CartridgeDeployerException
     */
    public String getCMWSEndPoint(String wlhost, String wlport, String wluser, String wlpassword,
            String selectedServer, String keyStoreLocation, boolean CMWSKeysProvided)
            throws CartridgeDeployerException {

        // Remains null only if Util returns null, and that case is rejected below, so a normal
        // return never yields null.
        String wsURL = null;

        try {
            // The inner try exists so that a missing target gets its own
            // "exception.target.notfound" message, with the cause's message after a space, instead
            // of the generic one used by the outer handlers.
            try {
                wsURL = Util.getCMWSEndPoint(wlhost, wlport, wluser, wlpassword, selectedServer, keyStoreLocation,
                        CMWSKeysProvided);
            } catch (JOUITargetNotFoundException e) {
                throw new CartridgeDeployerException(ResourceBundle
                        .getBundle("oracle/communications/platform/install/cdt/resources/CartridgeDeployerDynamic")
                        .getString("exception.target.notfound")
                        + " " + e.getMessage());
            }
            // A null URL from Util is turned into an error here rather than being handed to
            // callers, which would otherwise pass it on to every CartridgeManager call.
            if (wsURL == null) {
                throw new CartridgeDeployerException(ResourceBundle
                        .getBundle("oracle/communications/platform/install/cdt/resources/CartridgeDeployerDynamic")
                        .getString("exception.invalid.cmwsurl"));
            }
        } catch (InstanceNotFoundException e) {
            // Each outer handler builds the same text, "exception.error.fetchingcarts" with the
            // cause's message appended directly with no separator. Only the message text of the
            // cause is carried over, and a cause with a null message yields the literal text
            // "null" at the end. This InstanceNotFoundException branch is the only one that also
            // logs at SEVERE before throwing.
            logger.log(Level.SEVERE, ResourceBundle.getBundle("oracle/communications/platform/install/cdt/resources/CartridgeDeployerDynamic")
                    .getString("exception.error.fetchingcarts") + e.getMessage());
            throw new CartridgeDeployerException(ResourceBundle.getBundle("oracle/communications/platform/install/cdt/resources/CartridgeDeployerDynamic")
                    .getString("exception.error.fetchingcarts") + e.getMessage());
        } catch (MalformedObjectNameException e) {
            throw new CartridgeDeployerException(ResourceBundle.getBundle("oracle/communications/platform/install/cdt/resources/CartridgeDeployerDynamic")
                    .getString("exception.error.fetchingcarts") + e.getMessage());
        } catch (AttributeNotFoundException e) {
            throw new CartridgeDeployerException(ResourceBundle.getBundle("oracle/communications/platform/install/cdt/resources/CartridgeDeployerDynamic")
                    .getString("exception.error.fetchingcarts") + e.getMessage());
        } catch (MBeanException e) {
            throw new CartridgeDeployerException(ResourceBundle.getBundle("oracle/communications/platform/install/cdt/resources/CartridgeDeployerDynamic")
                    .getString("exception.error.fetchingcarts") + e.getMessage());
        } catch (ReflectionException e) {
            throw new CartridgeDeployerException(ResourceBundle.getBundle("oracle/communications/platform/install/cdt/resources/CartridgeDeployerDynamic")
                    .getString("exception.error.fetchingcarts") + e.getMessage());
        } catch (NullPointerException e) {
            // Catching NullPointerException means a null dereference inside Util reaches callers
            // as a CartridgeDeployerException with the generic fetch message, not as an unchecked
            // exception.
            throw new CartridgeDeployerException(ResourceBundle.getBundle("oracle/communications/platform/install/cdt/resources/CartridgeDeployerDynamic")
                    .getString("exception.error.fetchingcarts") + e.getMessage());
        } catch (IOException e) {
            throw new CartridgeDeployerException(ResourceBundle.getBundle("oracle/communications/platform/install/cdt/resources/CartridgeDeployerDynamic")
                    .getString("exception.error.fetchingcarts") + e.getMessage());
        } catch (JOUIUnabletoGetMbeanObjectException e) {
            throw new CartridgeDeployerException(ResourceBundle.getBundle("oracle/communications/platform/install/cdt/resources/CartridgeDeployerDynamic")
                    .getString("exception.error.fetchingcarts") + e.getMessage());
        } catch (JOUIUnabletoConnectException e) {
            throw new CartridgeDeployerException(ResourceBundle.getBundle("oracle/communications/platform/install/cdt/resources/CartridgeDeployerDynamic")
                    .getString("exception.error.fetchingcarts") + e.getMessage());
        } catch (NamingException e) {
            throw new CartridgeDeployerException(ResourceBundle.getBundle("oracle/communications/platform/install/cdt/resources/CartridgeDeployerDynamic")
                    .getString("exception.error.fetchingcarts") + e.getMessage());
        }
        return wsURL;
    }

    /**
     * gets installed cartridges
     * 
     * @param wsURL
     * @param cmwsuser
     * @param cmwspasswd
     * @param action
     * @return CartridgeOperationResponse
     */
    public CartridgeOperationResponse getInstalledCartridges(String wsURL, String cmwsuser, String cmwspasswd,
            String action) {
        /* get cartridges */
        CartridgeManager cm = new CartridgeManager();
        // Passes the action string through unchanged, so its meaning is defined by
        // CartridgeManager.getInstalledCartridges.
        String cmwsKeyLocation = (String) Global.APPLICATION_SESSION_MAP.get("ssl.keystore.location");
        CartridgeOperationResponse cmresponse = cm.getInstalledCartridges(wsURL, cmwsKeyLocation, cmwsuser,
                cmwspasswd, action);
        return cmresponse;
    }

    /**
     * checks whether the cartridge exists
     * 
     * @param wsURL
     * @param cmwsuser
     * @param cmwspasswd
     * @param cartridge
     * @return
     */
    public CartridgeVersionCheckResponse checkCartridgeExist(String wsURL, String cmwsuser, String cmwspasswd,
            Cartridge cartridge) {
        /* check cartridge exist */
        CartridgeManager cm = new CartridgeManager();
        // Returns CartridgeVersionCheckResponse rather than CartridgeOperationResponse, unlike the
        // other forwarding methods in this class.
        String cmwsKeyLocation = (String) Global.APPLICATION_SESSION_MAP.get("ssl.keystore.location");
        CartridgeVersionCheckResponse cmresponse = cm.checkCartridgeExist(wsURL, cmwsKeyLocation, cmwsuser,
                cmwspasswd, cartridge);
        return cmresponse;
    }
}

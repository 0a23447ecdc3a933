/*
 * Looks up the servers that the cartridge_management_ws application is targeted to in a domain
 * reached through the oui Domain class, and returns their names joined with commas. Its one
 * method, getTargetList, is static and builds a new Domain from the caller's host, port,
 * credentials and keystore on each call. Every failure during the lookup, including finding no
 * targets, is logged at SEVERE and rethrown as a CartridgeDeployerException with text from the
 * CartridgeDeployerDynamic bundle. The thrown message often carries less detail than the logged
 * one.
 */
package oracle.communications.platform.install.cdt.libsintg;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.management.AttributeNotFoundException;
import javax.management.InstanceNotFoundException;
import javax.management.MBeanException;
import javax.management.MalformedObjectNameException;
import javax.management.ReflectionException;

import oracle.communications.platform.install.cdt.common.CartridgeDeployerException;

import org.omg.CORBA.BAD_OPERATION;
import org.omg.CORBA.COMM_FAILURE;

import oui.j2ee.core.exception.JOUINotInEditSessionException;
import oui.j2ee.core.exception.JOUIUnabletoConnectException;
import oui.j2ee.core.exception.JOUIUnabletoGetMbeanObjectException;
import oui.j2ee.core.rbo.Domain;

public class J2EEHelper {
    /**
     * Static and shared, used by getTargetList to log each failure before it is rethrown.
     */
    public static Logger logger = Logger.getLogger(J2EEHelper.class.getName());
    /**
     * The application whose targets are looked up. Its name also serves as the message of the
     * exception thrown when no targets exist, which the CartridgeDeployerException handler then
     * extends.
     */
    public static final String CARTRIDGE_MGMT_APP = "cartridge_management_ws";

    /**
     * gets target list
     * 
     * @param hostName
     * @param portNumber
     * @param userName
     * @param userPassword
     * @param keyStoreLocation
     * @return comma separated target list
     * @throws CartridgeDeployerException
     */
    public static String getTargetList(String hostName, String portNumber, String userName, String userPassword,
            String keyStoreLocation) throws CartridgeDeployerException {

        /* Get target list */
        Domain domain = new Domain(hostName, portNumber, userName, userPassword, keyStoreLocation);
        // Overwritten in each handler with the detail for that failure, either the cause's message
        // or a bundle text.
        String exMsg = "";
        // The empty list is replaced by the domain's result. If the domain returned null, isEmpty
        // would throw a NullPointerException, which is caught below.
        List<String> targetList = new ArrayList<>();
        StringBuilder targets = new StringBuilder();

        // Only the lookup is guarded; the Domain constructor above runs outside this try, so any
        // unchecked exception it throws passes to the caller unwrapped.
        try {
            targetList = domain.getAppsTargetServer(CARTRIDGE_MGMT_APP);
            // Throwing inside the try sends control to the CartridgeDeployerException handler of
            // this same method. For example, the final message becomes "cartridge_management_ws"
            // followed by two spaces and the "WeblogicConnectionInfo.noapps.domain" text.
            if (targetList.isEmpty()) {
                throw new CartridgeDeployerException(CARTRIDGE_MGMT_APP);
            }

            // Every name is followed by a comma, so ["s1", "s2"] yields "s1,s2," with a trailing
            // comma that callers must tolerate.
            for (String target : targetList) {
                targets.append(target).append(",");
            }
        } catch (NumberFormatException ex) {
            // Reports a non-numeric port. Both the log entry and the thrown message include this
            // detail.
            exMsg = ResourceBundle.getBundle("oracle/communications/platform/install/cdt/resources/CartridgeDeployerDynamic")
                    .getString("exception.invalid.port.nonumber");
            logger.log(Level.SEVERE, ResourceBundle.getBundle("oracle/communications/platform/install/cdt/resources/CartridgeDeployerDynamic")
                    .getString("exception.targets.unable.retrieve") + exMsg);
            throw new CartridgeDeployerException(ResourceBundle.getBundle("oracle/communications/platform/install/cdt/resources/CartridgeDeployerDynamic")
                    .getString("exception.targets.unable.retrieve") + exMsg);
        } catch (BAD_OPERATION ex) {
            // Reports an out-of-range port, with the raw portNumber appended, in both the log and
            // the thrown message.
            exMsg = ResourceBundle.getBundle("oracle/communications/platform/install/cdt/resources/CartridgeDeployerDynamic")
                    .getString("exception.invalid.port.outofrange")
                    + portNumber;
            logger.log(Level.SEVERE, ResourceBundle.getBundle("oracle/communications/platform/install/cdt/resources/CartridgeDeployerDynamic")
                    .getString("exception.targets.unable.retrieve") + exMsg);
            throw new CartridgeDeployerException(ResourceBundle.getBundle("oracle/communications/platform/install/cdt/resources/CartridgeDeployerDynamic")
                    .getString("exception.targets.unable.retrieve") + exMsg);
        } catch (IOException ex) {
            exMsg = ex.getMessage();
            // An IOException whose message contains "Unhandled exception" is reported as bad
            // credentials; any other message is logged as is. The null check keeps a message-less
            // IOException from failing inside the handler.
            if (exMsg != null && exMsg.contains("Unhandled exception")) {
                exMsg = ResourceBundle.getBundle("oracle/communications/platform/install/cdt/resources/CartridgeDeployerDynamic")
                        .getString("exception.username.password.invalid");
            }
            logger.log(Level.SEVERE, ResourceBundle.getBundle("oracle/communications/platform/install/cdt/resources/CartridgeDeployerDynamic")
                    .getString("exception.targets.unable.retrieve") + exMsg);
            // The thrown message holds only the generic "unable to retrieve" text; the detail in
            // exMsg goes to the log alone, as in most handlers below.
            throw new CartridgeDeployerException(ResourceBundle.getBundle("oracle/communications/platform/install/cdt/resources/CartridgeDeployerDynamic")
                    .getString("exception.targets.unable.retrieve"));
        } catch (NullPointerException ex) {
            // A NullPointerException with no message logs the literal text "null" after the
            // generic text.
            exMsg = ex.getMessage();
            logger.log(Level.SEVERE, ResourceBundle.getBundle("oracle/communications/platform/install/cdt/resources/CartridgeDeployerDynamic")
                    .getString("exception.targets.unable.retrieve") + exMsg);
            throw new CartridgeDeployerException(ResourceBundle.getBundle("oracle/communications/platform/install/cdt/resources/CartridgeDeployerDynamic")
                    .getString("exception.targets.unable.retrieve"));
        } catch (JOUIUnabletoConnectException e) {
            exMsg = e.getMessage();
            logger.log(Level.SEVERE, ResourceBundle.getBundle("oracle/communications/platform/install/cdt/resources/CartridgeDeployerDynamic")
                    .getString("exception.targets.unable.retrieve") + exMsg);
            throw new CartridgeDeployerException(ResourceBundle.getBundle("oracle/communications/platform/install/cdt/resources/CartridgeDeployerDynamic")
                    .getString("exception.targets.unable.retrieve"));
        } catch (AttributeNotFoundException e) {
            exMsg = e.getMessage();
            logger.log(Level.SEVERE, ResourceBundle.getBundle("oracle/communications/platform/install/cdt/resources/CartridgeDeployerDynamic")
                    .getString("exception.targets.unable.retrieve") + exMsg);
            throw new CartridgeDeployerException(ResourceBundle.getBundle("oracle/communications/platform/install/cdt/resources/CartridgeDeployerDynamic")
                    .getString("exception.targets.unable.retrieve"));
        } catch (InstanceNotFoundException e) {
            exMsg = e.getMessage();
            logger.log(Level.SEVERE, ResourceBundle.getBundle("oracle/communications/platform/install/cdt/resources/CartridgeDeployerDynamic")
                    .getString("exception.targets.unable.retrieve") + exMsg);
            throw new CartridgeDeployerException(ResourceBundle.getBundle("oracle/communications/platform/install/cdt/resources/CartridgeDeployerDynamic")
                    .getString("exception.targets.unable.retrieve"));
        } catch (MBeanException e) {
            exMsg = e.getMessage();
            logger.log(Level.SEVERE, ResourceBundle.getBundle("oracle/communications/platform/install/cdt/resources/CartridgeDeployerDynamic")
                    .getString("exception.targets.unable.retrieve") + exMsg);
            throw new CartridgeDeployerException(ResourceBundle.getBundle("oracle/communications/platform/install/cdt/resources/CartridgeDeployerDynamic")
                    .getString("exception.targets.unable.retrieve"));
        } catch (ReflectionException e) {
            exMsg = e.getMessage();
            logger.log(Level.SEVERE, ResourceBundle.getBundle("oracle/communications/platform/install/cdt/resources/CartridgeDeployerDynamic")
                    .getString("exception.targets.unable.retrieve") + exMsg);
            throw new CartridgeDeployerException(ResourceBundle.getBundle("oracle/communications/platform/install/cdt/resources/CartridgeDeployerDynamic")
                    .getString("exception.targets.unable.retrieve"));
        } catch (JOUIUnabletoGetMbeanObjectException e) {
            exMsg = e.getMessage();
            logger.log(Level.SEVERE, ResourceBundle.getBundle("oracle/communications/platform/install/cdt/resources/CartridgeDeployerDynamic")
                    .getString("exception.targets.unable.retrieve") + exMsg);
            throw new CartridgeDeployerException(ResourceBundle.getBundle("oracle/communications/platform/install/cdt/resources/CartridgeDeployerDynamic")
                    .getString("exception.targets.unable.retrieve"));
        } catch (CartridgeDeployerException cde) {
            // Besides the empty-target case thrown above, this also catches any
            // CartridgeDeployerException raised by the domain lookup and appends the no-apps text
            // to its message in the same way.
            exMsg = cde.getMessage();
            logger.log(Level.SEVERE, exMsg + "  "
                    + ResourceBundle.getBundle("oracle/communications/platform/install/cdt/resources/CartridgeDeployerDynamic").getString(
                            "WeblogicConnectionInfo.noapps.domain"));
            throw new CartridgeDeployerException(exMsg
                    + "  "
                    + ResourceBundle.getBundle("oracle/communications/platform/install/cdt/resources/CartridgeDeployerDynamic").getString(
                            "WeblogicConnectionInfo.noapps.domain"));
        } catch (JOUINotInEditSessionException ex) {
            exMsg = ex.getMessage();
            logger.log(Level.SEVERE, ResourceBundle.getBundle("oracle/communications/platform/install/cdt/resources/CartridgeDeployerDynamic")
                    .getString("exception.targets.unable.retrieve") + exMsg);
            throw new CartridgeDeployerException(ResourceBundle.getBundle("oracle/communications/platform/install/cdt/resources/CartridgeDeployerDynamic")
                    .getString("exception.targets.unable.retrieve"));
        } catch (COMM_FAILURE ex) {
            // Uses a fixed admin-server communication message instead of the CORBA exception's own
            // message. Unlike most handlers, the thrown message includes it too.
            exMsg = ResourceBundle.getBundle("oracle/communications/platform/install/cdt/resources/CartridgeDeployerDynamic").getString(
                    "exception.adminserver.commns.failure");
            logger.log(Level.SEVERE, ResourceBundle.getBundle("oracle/communications/platform/install/cdt/resources/CartridgeDeployerDynamic")
                    .getString("exception.targets.unable.retrieve") + exMsg);
            throw new CartridgeDeployerException(ResourceBundle.getBundle("oracle/communications/platform/install/cdt/resources/CartridgeDeployerDynamic")
                    .getString("exception.targets.unable.retrieve")
                    + exMsg);
        } catch (MalformedObjectNameException e) {
            // Same pattern as the other JMX failures: the detail is logged and the thrown message
            // stays generic.
            exMsg = e.getMessage();
            logger.log(Level.SEVERE, ResourceBundle.getBundle("oracle/communications/platform/install/cdt/resources/CartridgeDeployerDynamic")
                    .getString("exception.targets.unable.retrieve") + exMsg);
            throw new CartridgeDeployerException(ResourceBundle.getBundle("oracle/communications/platform/install/cdt/resources/CartridgeDeployerDynamic")
                    .getString("exception.targets.unable.retrieve"));
        }

        // On a normal return the string is never empty, because an empty target list is turned
        // into an exception above.
        return targets.toString();
    }
}

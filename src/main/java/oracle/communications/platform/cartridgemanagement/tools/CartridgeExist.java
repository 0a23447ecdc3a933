/*
 * An Ant task that asks the cartridge service whether a cartridge of a given type, name and
 * version exists on a target, and stores the answer as "true" or "false" in a named project
 * property. Ant fills the fields through the setters from the task attributes and then calls
 * execute, which turns them into a command-line style argument array for CartridgeArgumentHandler
 * and passes it to CartridgeOperationImpl. Any failure, including a missing property name, ends
 * the build with the same fixed message.
 */
package oracle.communications.platform.cartridgemanagement.tools;

import oracle.communications.platform.cartridgemanagement.command.CartridgeArgumentHandler;
import oracle.communications.platform.cartridgemanagement.command.CartridgeBaseUtil;
import oracle.communications.platform.cartridgemanagement.command.CartridgeOperation;
import oracle.communications.platform.cartridgemanagement.command.CartridgeOperationImpl;
import oracle.communications.platform.cartridgemanagement.command.CommandLineSupportedOperations;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.Project;
import org.apache.tools.ant.Task;

public class CartridgeExist extends Task {
    private String host = null;
    private String port = null;
    private String username = null;
    private String password = null;
    private String sslKeyStore = null;
    private String adminServerKeyStore = null;
    private String cartridgeType = null;
    /**
     * Name of the project property that receives the result; execute refuses to run without it.
     */
    private String property = null;
    private String cartridgeName = null;
    private String cartridgeVersion = null;
    private String target = null;

    /**
     * Fixed to the existence check; this class has no setter for it, so the task always runs that
     * operation.
     */
    private String operation =
        CommandLineSupportedOperations.IS_CARTRIDGE_EXIST.getOperation();

    private static final String ACCESS_SUCCESS = "Cartridge exists.";

    private static final String ACCESS_FAILED = "Cartridge does not exist.";

    public void execute() throws BuildException {
        // Checked before any remote call, so a task without a property attribute fails at once
        // without contacting the server.
        if (property == null) {
            log("Must supply property value");
            throw new BuildException(ACCESS_FAILED);
        }

        try {
            // Empty keystore values are passed as null rather than as empty strings; the array
            // alternates option names and values, so each option must stay next to its value.
            CartridgeArgumentHandler args = new CartridgeArgumentHandler(
                new String[] {
                    "-host", this.host, "-port", port, "-user", username,
                    "-operation", operation, "-password", password,
                    "-keystore",
                    (CartridgeBaseUtil.isEmpty(sslKeyStore) ? null:sslKeyStore),
                    "-type", cartridgeType, "-adminkeystore", (CartridgeBaseUtil.isEmpty(adminServerKeyStore) ? null:adminServerKeyStore),
                    "-name", cartridgeName, "-version", cartridgeVersion, "-target",target
                });


            Project project = getProject();
            CartridgeOperation cartOp = new CartridgeOperationImpl();
            // The boolean answer becomes the text "true" or "false", which is what the build
            // script sees in the property.
            String propertyValue =
                String.valueOf(cartOp.isCartridgeExist(args));
            project.setProperty(property, propertyValue);
            log(ACCESS_SUCCESS, Project.MSG_VERBOSE);
            log("Setting property value : " + property + " -> " +
                propertyValue, Project.MSG_VERBOSE);
            return;
        } catch (Exception exc) {
            log(exc.getMessage(), Project.MSG_ERR);
            throw new BuildException(ACCESS_FAILED);
        }
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setPassword(String password) {
        this.password = password;
    }


    public void setSslKeyStore(String sslKeyStore) {
        this.sslKeyStore = sslKeyStore;
    }

    public void setCartridgeType(String cartridgeType) {
        this.cartridgeType = cartridgeType;
    }

    public void setProperty(String property) {
        this.property = property;
    }

    public void setCartridgeName(String cartridgeName) {
        this.cartridgeName = cartridgeName;
    }

    public void setCartridgeVersion(String cartridgeVersion) {
        this.cartridgeVersion = cartridgeVersion;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public void setPort(String port) {
        this.port = port;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public void setAdminServerKeyStore(String adminServerKeyStore) {
        this.adminServerKeyStore = adminServerKeyStore;
    }
}

/*
 * An Ant task that fetches the environment version of a cartridge type on a target through
 * CartridgeOperationImpl and stores it in a named project property. Ant sets the fields through
 * the setters, then execute checks that a property name was given, builds the command-line style
 * arguments and hands them over. Unlike the deploy and existence tasks, no cartridge name, version
 * or location is sent, only the connection details, type and target.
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

public class GetEnvironmentVersion extends Task {
    private String host = null;
    private String port = null;
    private String username = null;
    private String password = null;
    private String sslKeyStore = null;
    private String adminServerKeyStore = null;
    private String cartridgeType = null;
    private String target = null;
    /**
     * Name of the project property that receives the version text; execute fails without it.
     */
    private String property = null;

    /**
     * Fixed to the environment operation; this class has no setter to change it.
     */
    private String operation =
        CommandLineSupportedOperations.APP_ENVIRONMENT.getOperation();

    private static final String ACCESS_SUCCESS =
                  "Environment version fetched succcesfully";

    private static final String ACCESS_FAILED =
                  "Environment version fetch failed";

    public void execute() throws BuildException {
        // Checked before any connection is attempted, so a missing property fails fast with the
        // same message as a failed fetch.
        if (property == null) {
            log("Must supply property value");
            throw new BuildException(ACCESS_FAILED);
        }

        try {
            // Each option name is followed by its value; empty keystore settings are passed as
            // null rather than empty strings.
            CartridgeArgumentHandler args = new CartridgeArgumentHandler(
                new String[]{
                "-host", this.host,
                "-port", port,
                "-user", username,
                "-operation", operation,
                "-password", password,
                "-keystore",
                (CartridgeBaseUtil.isEmpty(sslKeyStore) ? null:sslKeyStore),
                "-adminkeystore",
                (CartridgeBaseUtil.isEmpty(adminServerKeyStore) ? null:adminServerKeyStore),
                "-type", cartridgeType,
                "-target", target
            });


            Project project = getProject();
            CartridgeOperation cartOp = new CartridgeOperationImpl();
            // The returned version text is stored as it comes, without trimming or checks.
            String propertyValue = cartOp.getEnvironment(args);
            project.setProperty(property, propertyValue);
            log(ACCESS_SUCCESS, Project.MSG_VERBOSE);
            log("Setting environment property value : " + property + " -> " +
                                                                      propertyValue, Project.MSG_VERBOSE);
            return;
        } catch (Exception exc) {
            // Whatever the exception, its message goes to the log at error level and the build
            // fails with the fixed ACCESS_FAILED text.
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

    public void setProperty(String property) {
        this.property = property;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public void setPort(String port) {
        this.port = port;
    }

    public void setCartridgeType(String cartridgeType) {
        this.cartridgeType = cartridgeType;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public void setAdminServerKeyStore(String adminServerKeyStore) {
        this.adminServerKeyStore = adminServerKeyStore;
    }
}

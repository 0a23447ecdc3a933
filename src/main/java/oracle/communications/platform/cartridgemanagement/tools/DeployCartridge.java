/*
 * An Ant task that deploys the cartridges found at a file location to a target through
 * CartridgeOperationImpl. Before each run it collects every project property whose name starts
 * with "model." or "deploy." into one comma-separated name=value list and passes it with the
 * -property option. The boolean result is stored in a project property only when one is named;
 * exceptions end the build with a fixed failure message.
 */
package oracle.communications.platform.cartridgemanagement.tools;

import java.util.Enumeration;
import java.util.Hashtable;

import oracle.communications.platform.cartridgemanagement.command.CartridgeArgumentHandler;
import oracle.communications.platform.cartridgemanagement.command.CartridgeBaseUtil;
import oracle.communications.platform.cartridgemanagement.command.CartridgeOperation;
import oracle.communications.platform.cartridgemanagement.command.CartridgeOperationImpl;
import oracle.communications.platform.cartridgemanagement.command.CommandLineSupportedOperations;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.Project;
import org.apache.tools.ant.Task;

public class DeployCartridge extends Task {
    private String host = null;
    private String port = null;
    private String username = null;
    private String password = null;
    private String fileLocation = null;
    private String target = null;
    private String cartridgeType = null;
    private String sslKeyStore = null;
    private String adminServerKeyStore = null;
    private String property = null;
    /**
     * Fixed to the deploy operation; no setter in this class changes it.
     */
    private String operation =
        CommandLineSupportedOperations.DEPLOY.getOperation();
    /**
     * Filled anew by setAdditionalProperties on each execute().
     */
    private String otherProperties = "";

    /**
     * Prefixes are matched with a case-sensitive startsWith, so "deploy.timeout" is collected and
     * "Deploy.timeout" is not.
     */
    private static final String MODEL_PREFIX = "model.";
    private static final String DEPLOY_PREFIX = "deploy.";
    private static final String DEPLOY_SUCCESS =
                  "Deploy completed succcesfully";

    private static final String DEPLOY_FAILED = "Deploy failed";


    public void setUsername(String username) {
        this.username = username;
    }

    public void setPassword(String password) {
        this.password = password;
    }


    public void setFileLocation(String fileLocation) {
        this.fileLocation = fileLocation;
    }

    public void setSslKeyStore(String sslKeyStore) {
        this.sslKeyStore = sslKeyStore;
    }
    
    public void setAdminServerKeyStore(String adminServerKeyStore) {
        this.adminServerKeyStore = adminServerKeyStore;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public void setPort(String port) {
        this.port = port;
    }

    public void setProperty(String property) {
        this.property = property;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public void setCartridgeType(String cartridgeType) {
        this.cartridgeType = cartridgeType;
    }

    public void execute() throws BuildException {
        try {
            // Must run before the argument array is built, because the array reads otherProperties
            // at that moment; building it first would send the list from an earlier run or the
            // initial empty string.
            setAdditionalProperties();
            
            // An empty keystore or an empty property list is passed as null instead of an empty
            // string.
            CartridgeArgumentHandler args = new CartridgeArgumentHandler(
                new String[] {
                    "-host", this.host, "-port", port, "-user", username,
                    "-password", password, "-adminkeystore", (CartridgeBaseUtil.isEmpty(adminServerKeyStore) ? null:adminServerKeyStore), "-operation", operation, "-type", cartridgeType,
                    "-location", fileLocation, "-target", target, "-keystore",(CartridgeBaseUtil.isEmpty(sslKeyStore) ? null:sslKeyStore), "-property",(CartridgeBaseUtil.isEmpty(otherProperties) ? null:otherProperties)
                });

            Project project = getProject();
            CartridgeOperation cartOp = new CartridgeOperationImpl();
            // A false result does not throw here; it is only recorded below when a property name
            // is set.
            boolean propertyValue = cartOp.deployCartridge(args);

            // Unlike the other tasks, the property is optional for deployment.
            if (property != null) {
                project.setProperty(property, String.valueOf(propertyValue));
                log("Setting deployment status property value : " + property +
                    " -> " + propertyValue, Project.MSG_VERBOSE);
            }
            // Logged whenever the call returns without throwing, whatever its boolean result.
            log(DEPLOY_SUCCESS, Project.MSG_VERBOSE);
        } catch (Exception e) {
            // The underlying message is logged at Ant's default level, and the build then fails
            // with the fixed DEPLOY_FAILED text.
            log(e.getMessage());
            throw new BuildException(DEPLOY_FAILED);
        }

    }

    /**
     * Collects the project properties whose names start with "model." or
     * "deploy." into a comma separated list of name=value pairs, which is
     * passed on with the -property argument.
     */
    public void setAdditionalProperties() {
        Project proj = getProject();
        Hashtable properties = proj.getProperties();
        // Reset first so that a second execute on the same task does not append to the previous
        // list.
        otherProperties = "";
        // Hashtable key order is not defined, so the order of pairs in the list can differ from
        // the order in the build file.
        Enumeration enumeration = properties.keys();
        while (enumeration.hasMoreElements()) {
            String name = (String)enumeration.nextElement();
            // The prefix test runs on the untrimmed name, so a key with leading spaces is not
            // collected.
            if (name.startsWith(MODEL_PREFIX) || name.startsWith(DEPLOY_PREFIX)) {
                String value = (String)properties.get(name);
                if (!CartridgeBaseUtil.isEmpty(name)) {
                    name = name.trim();
                }
                if (!CartridgeBaseUtil.isEmpty(value)) {
                    value = value.trim();
                }
                log("Setting user defined property [" + name + "=" + value +
                    "]");
                // Each pair is followed by a comma; for example model.a=" x " and deploy.b="y"
                // give "model.a=x,deploy.b=y," before the last comma is removed below.
                otherProperties=otherProperties + name+"="+value+",";
            }
        }
        // Drops only the final comma; when nothing matched, the string stays empty and execute
        // passes null for -property.
        if(otherProperties.endsWith(",")) {
          otherProperties = otherProperties.substring(0, otherProperties.lastIndexOf(","));
            
        }
    }
    
}

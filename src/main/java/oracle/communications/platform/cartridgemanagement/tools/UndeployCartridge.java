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

/**
 * Ant task for undeploying a cartridge from an ant script.
 */

public class UndeployCartridge extends Task{

    private String host = null;
    private String port = null;
    private String username = null;
    private String password = null;
    private String sslKeyStore = null;
    private String adminServerKeyStore = null;
    private String cartridgeName = null;
    private String cartridgeVersion = null;
    private String target = null;
    private String property = null;
    private String cartridgeType = null;
    /**
     * Fixed to the undeploy operation; no setter exists, so a build script cannot change it.
     */
    private String operation =  CommandLineSupportedOperations.UNDEPLOY.getOperation();
    private static final String UNDEPLOY_PREFIX = "undeploy.";
    /**
     * Filled anew by setAdditionalProperties on each execute().
     */
    private String otherProperties = "";
    private static final String UNDEPLOY_SUCCESS = "Undeploy completed succcesfully";
    private static final String UNDEPLOY_FAILED = "Undeploy failed";

    /**
     * @param username the username to set
     */
    public void setUsername(String username) {
        this.username = username;
    }

    /**
     * @param password the password to set
     */
    public void setPassword(String password) {
        this.password = password;
    }

    /**
     * @param sslKeyStore the sslKeyStore to set
     */
    public void setSslKeyStore(String sslKeyStore) {
        this.sslKeyStore = sslKeyStore;
    }

    /**
     * @param cartridgeName the cartridgeName to set
     */
    public void setCartridgeName(String cartridgeName) {
        this.cartridgeName = cartridgeName;
    }

    /**
     * @param cartridgeVersion the cartridgeVersion to set
     */
    public void setCartridgeVersion(String cartridgeVersion) {
        this.cartridgeVersion = cartridgeVersion;
    }

    /**
     * @param cartridgeType the cartridgeType to set
     */
    public void setCartridgeType(String cartridgeType) {
        this.cartridgeType = cartridgeType;
    }

    /**
     * @param host the host to set
     */
    public void setHost(String host) {
        this.host = host;
    }

    /**
     * @param port the port to set
     */
    public void setPort(String port) {
        this.port = port;
    }

    /**
     * @param target the target to set
     */
    public void setTarget(String target) {
        this.target = target;
    }

    /**
     * @param property the property to set
     */
    public void setProperty(String property) {
        this.property = property;
    }

    /**
     * @param adminServerKeyStore the adminServerKeyStore to set
     */
    public void setAdminServerKeyStore(String adminServerKeyStore) {
        this.adminServerKeyStore = adminServerKeyStore;
    }

    @Override
    public void execute() throws BuildException {

        try {
            // Runs before the argument array is built so that otherProperties already holds the
            // joined "undeploy." entries when it is passed as -property.
            setAdditionalProperties();
            // create an instance of pass thru handler for undeploy operation.
            CartridgeArgumentHandler args = new CartridgeArgumentHandler(new String[] {
                            "-host", host,
                            "-port", port,
                            "-user", username,
                            "-password", password,
                            "-keystore", CartridgeBaseUtil.isEmpty(sslKeyStore)?null:sslKeyStore,
                            "-operation", operation,
                            "-type", cartridgeType,
                            "-target", target,
                            "-adminkeystore", CartridgeBaseUtil.isEmpty(adminServerKeyStore)?null:adminServerKeyStore,
                            "-name", cartridgeName,
                            "-version", cartridgeVersion,
                            "-property", CartridgeBaseUtil.isEmpty(otherProperties)?null:otherProperties
                            });
            // Only needed when a result property must be written back to the project.
            Project project = this.getProject();
            // get instance of cartridge operation.
            CartridgeOperation cartOp = new CartridgeOperationImpl();
            // perform undeploy and get the status of the same
            boolean propertyValue = cartOp.unDeployCartridge(args);
            // update property with operation output
            if(this.property != null){			   
                // The result is stored as the string "true" or "false"; Ant properties are
                // immutable, so an already set name keeps its old value.
                project.setProperty(property, String.valueOf(propertyValue));
                this.log("Setting deployment status property value : " + this.property + " -> " + propertyValue, Project.MSG_VERBOSE);
            }
            // log operation outputs
            this.log(UNDEPLOY_SUCCESS, Project.MSG_VERBOSE);	
        }
        catch(Exception e) {
            // Any failure, including a false argument or connection problem, ends as the same
            // generic BuildException; the cause shows only in the printed stack trace.
            e.printStackTrace();
            throw new BuildException(UNDEPLOY_FAILED);
        }
    }

    /**
     * Joins every project property whose name starts with "undeploy." into one comma-separated
     * string, keeping the prefix on the name. For example undeploy.a= x and undeploy.b=y give
     * "undeploy.a=x,undeploy.b=y" (order follows the Hashtable, not the build file).
     */
    public void setAdditionalProperties(){

        Project proj = this.getProject();
        Hashtable properties = proj.getProperties();
        otherProperties = "";

        Enumeration enumeration = properties.keys();
        while (enumeration.hasMoreElements()) {
            String name = (String)enumeration.nextElement();

            if (name.startsWith(UNDEPLOY_PREFIX)) {
                String value = (String)properties.get(name);

                // The name already passed startsWith, so it is never empty here; trimming only
                // drops trailing blanks.
                if(!CartridgeBaseUtil.isEmpty(name)) {
                    name = name.trim();			
                }
                // An empty value is kept and emitted as "name=" rather than skipped.
                if(!CartridgeBaseUtil.isEmpty(value)) {
                    value = value.trim();
                }
                log("Setting user defined property [" + name + "=" + value + "]");
                otherProperties = otherProperties + name + "=" + value + ",";
            }
        }
        // Drops the single trailing comma left by the loop; with no matching properties the string
        // stays empty and -property is passed as null.
        if(otherProperties.endsWith(",")){
            otherProperties = otherProperties.substring(0,otherProperties.lastIndexOf(","));
        }
    }
}

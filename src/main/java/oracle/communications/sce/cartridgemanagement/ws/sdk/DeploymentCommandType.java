package oracle.communications.sce.cartridgemanagement.ws.sdk;

import org.apache.xmlbeans.impl.util.XsTypeConverter;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * The Deployment command type class
 */
public class DeploymentCommandType implements Serializable {
    private static final long serialVersionUID = 2894759310458815940L;
    private String value;
    /**
     * Filled by the static block below after the four constants exist; fromValue depends on that
     * order.
     */
    private static Map map = new HashMap();


    public static final String _cancel = "cancel";
    public static final String _undeploy = "undeploy";
    public static final String _deploy = "deploy";
    public static final String _none = "none";
    public static final DeploymentCommandType cancel = new DeploymentCommandType(_cancel);
    public static final DeploymentCommandType undeploy = new DeploymentCommandType(_undeploy);
    public static final DeploymentCommandType deploy = new DeploymentCommandType(_deploy);
    public static final DeploymentCommandType none = new DeploymentCommandType(_none);

    /**
     * Instantiates a new deployment command type.
     */
    public DeploymentCommandType() {
    }

    /**
     * Protected, unlike the matching constructor in the command state class, so new values need a
     * subclass or the no-argument constructor.
     */
    protected DeploymentCommandType(String value) {
        setValue(value);
    }

    /**
     * Gets the value.
     *
     * @return the value
     */
    public String getValue() {
        return this.value;
    }

    /**
     * From value.
     *
     * @param value the value
     * @return the deployment command type
     */
    public static DeploymentCommandType fromValue(String value) {
        // Only the four listed strings are accepted; anything else, including null, throws
        // IllegalArgumentException, and the mapper passes that on to its caller.
        if (map.containsKey(value))
            return ((DeploymentCommandType)map.get(value));
        else
            throw new java.lang.IllegalArgumentException();
    }

    /**
     * From string.
     *
     * @param value the value
     * @return the deployment command type
     */
    public static DeploymentCommandType fromString(String value) {
        return fromValue(value);
    }

    /**
     * To XML.
     *
     * @return the string
     */
    public String toXML() {
        // A null value would fail here when toString is called on the result.
        return XsTypeConverter.printString(this.getValue()).toString();
    }


    static {
        map.put(_cancel, cancel);
        map.put(_undeploy, undeploy);
        map.put(_deploy, deploy);
        map.put(_none, none);
    }

    /**
     * To string.
     *
     * @return the string
     */
    public String toString() {
        return String.valueOf(getValue());
    }

    /* (non-Javadoc)
     * @see java.lang.Object#equals(java.lang.Object)
     */
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (!(obj instanceof DeploymentCommandType))
            return false;
        // Compares by value, so a deserialized copy equals the constant even though it is a
        // different object.
        if (((DeploymentCommandType)obj).getValue().equals(this.getValue()))
            return true;
        else
            return false;
    }

    /* (non-Javadoc)
     * @see java.lang.Object#hashCode()
     */
    public int hashCode() {
        // Fails for an instance whose value was never set.
        return this.getValue().hashCode();
    }

    /**
     * Sets the value.
     *
     * @param value the value
     */
    public void setValue(String value) {
        this.value = value;
    }
}

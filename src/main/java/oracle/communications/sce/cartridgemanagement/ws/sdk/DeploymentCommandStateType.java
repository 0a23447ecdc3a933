package oracle.communications.sce.cartridgemanagement.ws.sdk;

import org.apache.xmlbeans.impl.util.XsTypeConverter;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * The Deployment command state type class
 */
public class DeploymentCommandStateType implements Serializable {
    private static final long serialVersionUID = 3654854473297129302L;
    private String value;
    /**
     * Declared before the constants, so it already exists when the static block fills it.
     */
    private static Map map = new HashMap();


    public static final String _running = "running";
    public static final String _completed = "completed";
    public static final String _failed = "failed";
    public static final DeploymentCommandStateType running =
        new DeploymentCommandStateType(_running);
    public static final DeploymentCommandStateType completed =
        new DeploymentCommandStateType(_completed);
    public static final DeploymentCommandStateType failed =
        new DeploymentCommandStateType(_failed);

    /**
     * Public, so instances outside the three constants can be made; they are equal to a constant
     * with the same value but are not in the map.
     */
    public DeploymentCommandStateType(String value) {
        setValue(value);
    }

    /**
     * Instantiates a new deployment command state type.
     */
    public DeploymentCommandStateType() {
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
     * @return the deployment command state type
     */
    public static DeploymentCommandStateType fromValue(String value) {
        // Unknown values and null throw an exception without a message; known values return the
        // shared constant.
        if (map.containsKey(value))
            return ((DeploymentCommandStateType)map.get(value));
        else
            throw new java.lang.IllegalArgumentException();
    }

    /**
     * From string.
     *
     * @param value the value
     * @return the deployment command state type
     */
    public static DeploymentCommandStateType fromString(String value) {
        return fromValue(value);
    }

    /**
     * To XML.
     *
     * @return the string
     */
    public String toXML() {
        return XsTypeConverter.printString(this.getValue()).toString();
    }


    static {
        map.put(_running, running);
        map.put(_completed, completed);
        map.put(_failed, failed);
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
        if (!(obj instanceof DeploymentCommandStateType))
            return false;
        // Throws a NullPointerException when the other object's value is null, as with an instance
        // made by the no-argument constructor.
        if (((DeploymentCommandStateType)obj).getValue().equals(this.getValue()))
            return true;
        else
            return false;
    }

    /* (non-Javadoc)
     * @see java.lang.Object#hashCode()
     */
    public int hashCode() {
        // Also throws for a null value, which equals relies on to stay consistent.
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

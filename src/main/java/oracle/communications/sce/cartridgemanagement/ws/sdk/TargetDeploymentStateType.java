/*
 * Represents target deployment states as five shared instances, keyed by the same codes as the
 * first five of DeploymentStateType. fromValue, getValue, toString and toXML convert between code
 * text and instance. It is a separate class, so
 * TargetDeploymentStateType.undeployed.equals(DeploymentStateType.undeployed) is false even though
 * both wrap "undeployed".
 */
package oracle.communications.sce.cartridgemanagement.ws.sdk;

import org.apache.xmlbeans.impl.util.XsTypeConverter;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class TargetDeploymentStateType
        implements Serializable {

    private static final long serialVersionUID = 4654710857847829902L;
    private String value;
    /**
     * Filled by the static block once the five constants exist; lookups are exact and
     * case-sensitive.
     */
    private static Map map = new HashMap();
    public static final String _deployedActive = "deployed.active";
    public static final String _deployedInactive = "deployed.inactive";
    public static final String _deployedStaged = "deployed.staged";
    public static final String _deployedDeprecated = "deployed.deprecated";
    public static final String _undeployed = "undeployed";
    public static final TargetDeploymentStateType deployedActive = new TargetDeploymentStateType(
            "deployed.active");
    public static final TargetDeploymentStateType deployedInactive = new TargetDeploymentStateType(
            "deployed.inactive");
    public static final TargetDeploymentStateType deployedStaged = new TargetDeploymentStateType(
            "deployed.staged");
    public static final TargetDeploymentStateType deployedDeprecated = new TargetDeploymentStateType(
            "deployed.deprecated");
    public static final TargetDeploymentStateType undeployed = new TargetDeploymentStateType(
            "undeployed");

    static {
        // Static initializers run in source order, so this block must follow the constant
        // declarations or it would map each code to null.
        map.put("deployed.active", deployedActive);
        map.put("deployed.inactive", deployedInactive);
        map.put("deployed.staged", deployedStaged);
        map.put("deployed.deprecated", deployedDeprecated);
        map.put("undeployed", undeployed);
    }

    public TargetDeploymentStateType() {
    }

    protected TargetDeploymentStateType(String value) {
        setValue(value);
    }

    public String getValue() {
        return this.value;
    }

    /**
     * fromValue("deployed.staged") returns the shared deployedStaged. A step code such as
     * "Deploy", known only to DeploymentStateType, or null raises IllegalArgumentException.
     */
    public static TargetDeploymentStateType fromValue(String value) {
        if (map.containsKey(value)) {
            return (TargetDeploymentStateType) map.get(value);
        }

        throw new IllegalArgumentException();
    }

    public static TargetDeploymentStateType fromString(String value) {
        return fromValue(value);
    }

    public String toXML() {
        return XsTypeConverter.printString(getValue()).toString();
    }

    public String toString() {
        return String.valueOf(this.value);
    }

    /**
     * Matches on code, so an instance built with the no-arg constructor and setValue("undeployed")
     * equals undeployed.
     */
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (!(obj instanceof TargetDeploymentStateType))
            return false;
        if (((TargetDeploymentStateType) obj).getValue().equals(this.value))
            return true;
        return false;
    }

    public int hashCode() {
        return getValue().hashCode();
    }

    public void setValue(String value) {
        this.value = value;
    }
}

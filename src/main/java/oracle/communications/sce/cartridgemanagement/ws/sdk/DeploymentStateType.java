/*
 * Models deployment states as a fixed set of shared instances, each wrapping one string code, in
 * the style of a type-safe enumeration. The static map links each code to its shared instance, so
 * fromValue and fromString turn incoming text back into that instance, while getValue, toString
 * and toXML turn an instance back into text. Equality and hashing go by the code, so an instance
 * built through the no-arg constructor and setValue matches the shared constant with the same
 * code.
 */
package oracle.communications.sce.cartridgemanagement.ws.sdk;

import org.apache.xmlbeans.impl.util.XsTypeConverter;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class DeploymentStateType
        implements Serializable {

    private static final long serialVersionUID = -9042009396149858193L;
    private String value;
    /**
     * Keyed by the exact, case-sensitive code. Declared before the constants so that it already
     * exists when the static block fills it.
     */
    private static Map map = new HashMap();
    public static final String _deployedActive = "deployed.active";
    public static final String _deployedInactive = "deployed.inactive";
    public static final String _deployedStaged = "deployed.staged";
    public static final String _deployedDeprecated = "deployed.deprecated";
    public static final String _undeployed = "undeployed";
    public static final String _unknown = "Unknown";
    public static final String _failed = "Failed";
    public static final String _completed = "Completed";
    public static final String _cancelled = "Cancelled";
    public static final String _requestRecieved = "Request.Recieved";
    public static final String _preDeploy = "Pre.Deploy";
    public static final String _deploy = "Deploy";
    public static final String _postDeploy = "Post.Deploy";
    public static final String _preUndeploy = "Pre.Undeploy";
    public static final String _undeploy = "Undeploy";
    public static final String _postUndeploy = "Post.Undeploy";
    public static final String _partiallyCompleted = "Partially.Completed";
    public static final String _deployWaiting = "Deploy.Waiting";
    public static final DeploymentStateType deployedActive = new DeploymentStateType(
            "deployed.active");
    public static final DeploymentStateType deployedInactive = new DeploymentStateType(
            "deployed.inactive");
    public static final DeploymentStateType deployedStaged = new DeploymentStateType(
            "deployed.staged");
    public static final DeploymentStateType deployedDeprecated = new DeploymentStateType(
            "deployed.deprecated");
    public static final DeploymentStateType undeployed = new DeploymentStateType(
            "undeployed");
    public static final DeploymentStateType unknown = new DeploymentStateType(
            "Unknown");
    public static final DeploymentStateType failed = new DeploymentStateType(
            "Failed");
    public static final DeploymentStateType completed = new DeploymentStateType(
            "Completed");
    public static final DeploymentStateType cancelled = new DeploymentStateType(
            "Cancelled");
    public static final DeploymentStateType requestRecieved = new DeploymentStateType(
            "Request.Recieved");
    public static final DeploymentStateType preDeploy = new DeploymentStateType(
            "Pre.Deploy");
    public static final DeploymentStateType deploy = new DeploymentStateType(
            "Deploy");
    public static final DeploymentStateType postDeploy = new DeploymentStateType(
            "Post.Deploy");
    public static final DeploymentStateType preUndeploy = new DeploymentStateType(
            "Pre.Undeploy");
    public static final DeploymentStateType undeploy = new DeploymentStateType(
            "Undeploy");
    public static final DeploymentStateType postUndeploy = new DeploymentStateType(
            "Post.Undeploy");
    public static final DeploymentStateType partiallyCompleted = new DeploymentStateType(
            "Partially.Completed");
    public static final DeploymentStateType deployWaiting = new DeploymentStateType(
            "Deploy.Waiting");

    static {
        // Static initializers run in source order, so this block must stay after the constant
        // declarations; placed above them, it would store null for each of the 18 codes.
        map.put("deployed.active", deployedActive);
        map.put("deployed.inactive", deployedInactive);
        map.put("deployed.staged", deployedStaged);
        map.put("deployed.deprecated", deployedDeprecated);
        map.put("undeployed", undeployed);
        map.put("Unknown", unknown);
        map.put("Failed", failed);
        map.put("Completed", completed);
        map.put("Cancelled", cancelled);
        map.put("Request.Recieved", requestRecieved);
        map.put("Pre.Deploy", preDeploy);
        map.put("Deploy", deploy);
        map.put("Post.Deploy", postDeploy);
        map.put("Pre.Undeploy", preUndeploy);
        map.put("Undeploy", undeploy);
        map.put("Post.Undeploy", postUndeploy);
        map.put("Partially.Completed", partiallyCompleted);
        map.put("Deploy.Waiting", deployWaiting);
    }

    /**
     * Leaves value null until setValue is called; toString then returns the text "null".
     */
    public DeploymentStateType() {
    }

    protected DeploymentStateType(String value) {
        setValue(value);
    }

    public String getValue() {
        return this.value;
    }

    /**
     * Looks the code up in map and returns the shared instance, so fromValue("Failed") == failed
     * holds. The match is exact: "failed" or a null argument finds no key and raises
     * IllegalArgumentException without a message.
     */
    public static DeploymentStateType fromValue(String value) {
        if (map.containsKey(value)) {
            return (DeploymentStateType) map.get(value);
        }

        throw new IllegalArgumentException();
    }

    /**
     * Same lookup and same exception as fromValue.
     */
    public static DeploymentStateType fromString(String value) {
        return fromValue(value);
    }

    /**
     * Passes the code through XmlBeans' XsTypeConverter.printString and converts the returned
     * character sequence to a String.
     */
    public String toXML() {
        return XsTypeConverter.printString(getValue()).toString();
    }

    public String toString() {
        return String.valueOf(this.value);
    }

    /**
     * Compares codes, not identity. An object of another class is never equal, even a
     * TargetDeploymentStateType with the same code, because the instanceof check fails first.
     */
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (!(obj instanceof DeploymentStateType))
            return false;
        if (((DeploymentStateType) obj).getValue().equals(this.value))
            return true;
        return false;
    }

    /**
     * Hashes the code to stay consistent with equals; expects value to be set.
     */
    public int hashCode() {
        return getValue().hashCode();
    }

    /**
     * Replaces the code in place. On a shared constant this would change it for all holders while
     * its map key kept the old code.
     */
    public void setValue(String value) {
        this.value = value;
    }
}

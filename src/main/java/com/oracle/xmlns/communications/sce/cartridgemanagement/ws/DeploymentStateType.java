/*
 * Typesafe enumeration of eighteen deployment states, covering both settled states of a cartridge,
 * such as deployed.active or undeployed, and steps of a request, such as Pre.Deploy or
 * Deploy.Waiting. Each constant is a shared instance registered in a static map under its exact
 * wire string, and fromValue, fromString and the Adapter all resolve strings through that map.
 * Wire strings mix case: the deployed and undeployed states are lowercase, the others capitalized,
 * and lookups match case exactly.
 */
package com.oracle.xmlns.communications.sce.cartridgemanagement.ws;

import java.util.HashMap;
import java.util.Map;

import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * Deployment state of a cartridge or of its request.
 */
@XmlJavaTypeAdapter(DeploymentStateType.Adapter.class)
public class DeploymentStateType extends EnumType {

    private static final long serialVersionUID = 1L;
    /**
     * Filled by the static block, which runs after every constant below has been built; a new
     * state needs its string, its instance and a put there, or parsing its string throws.
     */
    private static Map<String, DeploymentStateType> map = new HashMap<String, DeploymentStateType>();
    public static final String _deployedActive = "deployed.active";
    public static final String _deployedInactive = "deployed.inactive";
    public static final String _deployedStaged = "deployed.staged";
    public static final String _deployedDeprecated = "deployed.deprecated";
    public static final String _undeployed = "undeployed";
    /**
     * "Unknown" is an ordinary registered value; a string missing from the map still throws
     * instead of mapping to this constant.
     */
    public static final String _unknown = "Unknown";
    /**
     * "Failed" and "Completed" are capitalized here, so the lowercase "failed" and "completed"
     * that DeploymentCommandStateType and CancelOperationStatus accept throw in this type's
     * lookup.
     */
    public static final String _failed = "Failed";
    public static final String _completed = "Completed";
    public static final String _cancelled = "Cancelled";
    /**
     * Lookups must use this exact spelling; any other spelling throws IllegalArgumentException.
     */
    public static final String _requestRecieved = "Request.Recieved";
    public static final String _preDeploy = "Pre.Deploy";
    public static final String _deploy = "Deploy";
    public static final String _postDeploy = "Post.Deploy";
    public static final String _preUndeploy = "Pre.Undeploy";
    public static final String _undeploy = "Undeploy";
    public static final String _postUndeploy = "Post.Undeploy";
    public static final String _partiallyCompleted = "Partially.Completed";
    public static final String _deployWaiting = "Deploy.Waiting";
    public static final DeploymentStateType deployedActive = new DeploymentStateType(_deployedActive);
    public static final DeploymentStateType deployedInactive = new DeploymentStateType(_deployedInactive);
    public static final DeploymentStateType deployedStaged = new DeploymentStateType(_deployedStaged);
    public static final DeploymentStateType deployedDeprecated = new DeploymentStateType(_deployedDeprecated);
    public static final DeploymentStateType undeployed = new DeploymentStateType(_undeployed);
    public static final DeploymentStateType unknown = new DeploymentStateType(_unknown);
    public static final DeploymentStateType failed = new DeploymentStateType(_failed);
    public static final DeploymentStateType completed = new DeploymentStateType(_completed);
    public static final DeploymentStateType cancelled = new DeploymentStateType(_cancelled);
    public static final DeploymentStateType requestRecieved = new DeploymentStateType(_requestRecieved);
    public static final DeploymentStateType preDeploy = new DeploymentStateType(_preDeploy);
    public static final DeploymentStateType deploy = new DeploymentStateType(_deploy);
    public static final DeploymentStateType postDeploy = new DeploymentStateType(_postDeploy);
    public static final DeploymentStateType preUndeploy = new DeploymentStateType(_preUndeploy);
    public static final DeploymentStateType undeploy = new DeploymentStateType(_undeploy);
    public static final DeploymentStateType postUndeploy = new DeploymentStateType(_postUndeploy);
    public static final DeploymentStateType partiallyCompleted = new DeploymentStateType(_partiallyCompleted);
    public static final DeploymentStateType deployWaiting = new DeploymentStateType(_deployWaiting);

    static {
        map.put(_deployedActive, deployedActive);
        map.put(_deployedInactive, deployedInactive);
        map.put(_deployedStaged, deployedStaged);
        map.put(_deployedDeprecated, deployedDeprecated);
        map.put(_undeployed, undeployed);
        map.put(_unknown, unknown);
        map.put(_failed, failed);
        map.put(_completed, completed);
        map.put(_cancelled, cancelled);
        map.put(_requestRecieved, requestRecieved);
        map.put(_preDeploy, preDeploy);
        map.put(_deploy, deploy);
        map.put(_postDeploy, postDeploy);
        map.put(_preUndeploy, preUndeploy);
        map.put(_undeploy, undeploy);
        map.put(_postUndeploy, postUndeploy);
        map.put(_partiallyCompleted, partiallyCompleted);
        map.put(_deployWaiting, deployWaiting);
    }

    protected DeploymentStateType(String value) {
        super(value);
    }

    /**
     * Example: fromValue("deployed.staged") returns deployedStaged, while
     * fromValue("Deployed.Staged") and fromValue(null) both throw IllegalArgumentException with no
     * message, because containsKey is false for both.
     */
    public static DeploymentStateType fromValue(String value) {
        return fromValue(map, value);
    }

    public static DeploymentStateType fromString(String value) {
        return fromValue(value);
    }

    /**
     * Lets JAXB turn an element's text into the shared constant on input; output writes
     * getValue(), so a round trip keeps the exact string.
     */
    public static class Adapter extends EnumType.Adapter<DeploymentStateType> {
        public DeploymentStateType unmarshal(String value) {
            return fromValue(value);
        }
    }
}

/*
 * Typesafe enumeration of the command an operation carries: cancel, undeploy, deploy or none. Each
 * constant is a shared instance registered in a static map under its lowercase wire string, and
 * fromValue, fromString and the JAXB Adapter all look strings up there, so a parsed command is one
 * of these four objects.
 */
package com.oracle.xmlns.communications.sce.cartridgemanagement.ws;

import java.util.HashMap;
import java.util.Map;

import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * The command a cartridge operation runs.
 */
@XmlJavaTypeAdapter(DeploymentCommandType.Adapter.class)
public class DeploymentCommandType extends EnumType {

    private static final long serialVersionUID = 1L;
    private static Map<String, DeploymentCommandType> map = new HashMap<String, DeploymentCommandType>();
    public static final String _cancel = "cancel";
    public static final String _undeploy = "undeploy";
    public static final String _deploy = "deploy";
    /**
     * "none" is a registered value like the rest, distinct from a null deploymentCommand field in
     * CartridgeInfoType.
     */
    public static final String _none = "none";
    public static final DeploymentCommandType cancel = new DeploymentCommandType(_cancel);
    public static final DeploymentCommandType undeploy = new DeploymentCommandType(_undeploy);
    public static final DeploymentCommandType deploy = new DeploymentCommandType(_deploy);
    public static final DeploymentCommandType none = new DeploymentCommandType(_none);

    static {
        map.put(_cancel, cancel);
        map.put(_undeploy, undeploy);
        map.put(_deploy, deploy);
        map.put(_none, none);
    }

    protected DeploymentCommandType(String value) {
        super(value);
    }

    /**
     * "deploy" maps to the deploy constant; "Deploy" is not a key in this map and throws
     * IllegalArgumentException, even though DeploymentStateType accepts it.
     */
    public static DeploymentCommandType fromValue(String value) {
        return fromValue(map, value);
    }

    public static DeploymentCommandType fromString(String value) {
        return fromValue(value);
    }

    public static class Adapter extends EnumType.Adapter<DeploymentCommandType> {
        public DeploymentCommandType unmarshal(String value) {
            return fromValue(value);
        }
    }
}

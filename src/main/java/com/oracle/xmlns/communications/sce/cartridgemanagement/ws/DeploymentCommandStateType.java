/*
 * Typesafe enumeration of a deployment command's progress with three shared constants, running,
 * completed and failed, registered in a static map under lowercase wire strings. fromValue,
 * fromString and the Adapter resolve strings through that map, so parsed values are these same
 * instances.
 */
package com.oracle.xmlns.communications.sce.cartridgemanagement.ws;

import java.util.HashMap;
import java.util.Map;

import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * State of a deployment command.
 */
@XmlJavaTypeAdapter(DeploymentCommandStateType.Adapter.class)
public class DeploymentCommandStateType extends EnumType {

    private static final long serialVersionUID = 1L;
    /**
     * Filled in the static block after all three constants exist; a constant added without a
     * matching put still compiles, but looking up its string throws.
     */
    private static Map<String, DeploymentCommandStateType> map = new HashMap<String, DeploymentCommandStateType>();
    public static final String _running = "running";
    public static final String _completed = "completed";
    public static final String _failed = "failed";
    public static final DeploymentCommandStateType running = new DeploymentCommandStateType(_running);
    public static final DeploymentCommandStateType completed = new DeploymentCommandStateType(_completed);
    public static final DeploymentCommandStateType failed = new DeploymentCommandStateType(_failed);

    static {
        map.put(_running, running);
        map.put(_completed, completed);
        map.put(_failed, failed);
    }

    protected DeploymentCommandStateType(String value) {
        super(value);
    }

    /**
     * Exact match only: "running" returns the constant, while "Running" or null throws
     * IllegalArgumentException.
     */
    public static DeploymentCommandStateType fromValue(String value) {
        return fromValue(map, value);
    }

    public static DeploymentCommandStateType fromString(String value) {
        return fromValue(value);
    }

    public static class Adapter extends EnumType.Adapter<DeploymentCommandStateType> {
        public DeploymentCommandStateType unmarshal(String value) {
            return fromValue(value);
        }
    }
}

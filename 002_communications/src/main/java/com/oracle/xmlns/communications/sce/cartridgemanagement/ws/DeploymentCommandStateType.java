package com.oracle.xmlns.communications.sce.cartridgemanagement.ws;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import javax.xml.bind.annotation.adapters.XmlAdapter;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

import org.apache.xmlbeans.impl.util.XsTypeConverter;

/**
 * State of a deployment command.
 * Typesafe enumeration: fromValue and the SOAP binding hand back the shared constants.
 */
@XmlJavaTypeAdapter(DeploymentCommandStateType.Adapter.class)
public class DeploymentCommandStateType implements Serializable {

    private static final long serialVersionUID = 1L;
    private String value;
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
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    /**
     * Unknown values and null throw IllegalArgumentException with no message.
     */
    public static DeploymentCommandStateType fromValue(String value) {
        if (map.containsKey(value)) {
            return map.get(value);
        }
        throw new IllegalArgumentException();
    }

    public static DeploymentCommandStateType fromString(String value) {
        return fromValue(value);
    }

    public String toXML() {
        return XsTypeConverter.printString(getValue()).toString();
    }

    public String toString() {
        return String.valueOf(value);
    }

    public boolean equals(Object obj) {
        return obj instanceof DeploymentCommandStateType && ((DeploymentCommandStateType) obj).getValue().equals(value);
    }

    public int hashCode() {
        return value.hashCode();
    }

    /**
     * Binds the class to its wire string.
     */
    public static class Adapter extends XmlAdapter<String, DeploymentCommandStateType> {
        public DeploymentCommandStateType unmarshal(String value) {
            return fromValue(value);
        }

        public String marshal(DeploymentCommandStateType value) {
            return value.getValue();
        }
    }
}

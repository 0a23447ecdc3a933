package com.oracle.xmlns.communications.sce.cartridgemanagement.ws;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import javax.xml.bind.annotation.adapters.XmlAdapter;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

import org.apache.xmlbeans.impl.util.XsTypeConverter;

/**
 * The command a cartridge operation runs.
 * Typesafe enumeration: fromValue and the SOAP binding hand back the shared constants.
 */
@XmlJavaTypeAdapter(DeploymentCommandType.Adapter.class)
public class DeploymentCommandType implements Serializable {

    private static final long serialVersionUID = 1L;
    private String value;
    private static Map<String, DeploymentCommandType> map = new HashMap<String, DeploymentCommandType>();
    public static final String _cancel = "cancel";
    public static final String _undeploy = "undeploy";
    public static final String _deploy = "deploy";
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
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    /**
     * Unknown values and null throw IllegalArgumentException with no message.
     */
    public static DeploymentCommandType fromValue(String value) {
        if (map.containsKey(value)) {
            return map.get(value);
        }
        throw new IllegalArgumentException();
    }

    public static DeploymentCommandType fromString(String value) {
        return fromValue(value);
    }

    public String toXML() {
        return XsTypeConverter.printString(getValue()).toString();
    }

    public String toString() {
        return String.valueOf(value);
    }

    public boolean equals(Object obj) {
        return obj instanceof DeploymentCommandType && ((DeploymentCommandType) obj).getValue().equals(value);
    }

    public int hashCode() {
        return value.hashCode();
    }

    /**
     * Binds the class to its wire string.
     */
    public static class Adapter extends XmlAdapter<String, DeploymentCommandType> {
        public DeploymentCommandType unmarshal(String value) {
            return fromValue(value);
        }

        public String marshal(DeploymentCommandType value) {
            return value.getValue();
        }
    }
}

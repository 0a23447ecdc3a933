package com.oracle.xmlns.communications.sce.cartridgemanagement.ws;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import javax.xml.bind.annotation.adapters.XmlAdapter;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

import org.apache.xmlbeans.impl.util.XsTypeConverter;

/**
 * Severity of a fault.
 * Typesafe enumeration: fromValue and the SOAP binding hand back the shared constants.
 */
@XmlJavaTypeAdapter(Severity.Adapter.class)
public class Severity implements Serializable {

    private static final long serialVersionUID = 1L;
    private String value;
    private static Map<String, Severity> map = new HashMap<String, Severity>();
    public static final String _error = "error";
    public static final String _fatal = "fatal";
    public static final String _warning = "warning";
    public static final Severity error = new Severity(_error);
    public static final Severity fatal = new Severity(_fatal);
    public static final Severity warning = new Severity(_warning);

    static {
        map.put(_error, error);
        map.put(_fatal, fatal);
        map.put(_warning, warning);
    }

    protected Severity(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    /**
     * Unknown values and null throw IllegalArgumentException with no message.
     */
    public static Severity fromValue(String value) {
        if (map.containsKey(value)) {
            return map.get(value);
        }
        throw new IllegalArgumentException();
    }

    public static Severity fromString(String value) {
        return fromValue(value);
    }

    public String toXML() {
        return XsTypeConverter.printString(getValue()).toString();
    }

    public String toString() {
        return String.valueOf(value);
    }

    public boolean equals(Object obj) {
        return obj instanceof Severity && ((Severity) obj).getValue().equals(value);
    }

    public int hashCode() {
        return value.hashCode();
    }

    /**
     * Binds the class to its wire string.
     */
    public static class Adapter extends XmlAdapter<String, Severity> {
        public Severity unmarshal(String value) {
            return fromValue(value);
        }

        public String marshal(Severity value) {
            return value.getValue();
        }
    }
}

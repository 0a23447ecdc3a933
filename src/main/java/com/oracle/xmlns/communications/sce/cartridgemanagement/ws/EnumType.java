package com.oracle.xmlns.communications.sce.cartridgemanagement.ws;

import java.io.Serializable;
import java.util.Map;

import javax.xml.bind.annotation.adapters.XmlAdapter;

import org.apache.xmlbeans.impl.util.XsTypeConverter;

/**
 * The value of a typesafe enumeration of the service, and what each of them does with it. Every
 * constant is a shared instance registered under its wire value.
 */
public abstract class EnumType implements Serializable {

    private static final long serialVersionUID = 1L;
    private final String value;

    protected EnumType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    /**
     * The constant registered under the value; unknown values and null throw
     * IllegalArgumentException with no message.
     */
    protected static <T extends EnumType> T fromValue(Map<String, T> map, String value) {
        if (map.containsKey(value)) {
            return map.get(value);
        }
        throw new IllegalArgumentException();
    }

    public String toXML() {
        return XsTypeConverter.printString(getValue()).toString();
    }

    public String toString() {
        // String.valueOf yields "null" for a null value instead of throwing.
        return String.valueOf(value);
    }

    public boolean equals(Object obj) {
        // Equal only for the same concrete class and value. DeploymentCommandStateType.completed
        // is not equal to CancelOperationStatus.completed, although both hold "completed".
        return obj != null && obj.getClass() == getClass() && ((EnumType) obj).getValue().equals(value);
    }

    public int hashCode() {
        // Consistent with equals: equal objects share a value and so a hash.
        return value.hashCode();
    }

    /**
     * Binds an enumeration to its wire string, so a SOAP message carries the shared constants.
     */
    public abstract static class Adapter<T extends EnumType> extends XmlAdapter<String, T> {

        public String marshal(T value) {
            return value.getValue();
        }
    }
}

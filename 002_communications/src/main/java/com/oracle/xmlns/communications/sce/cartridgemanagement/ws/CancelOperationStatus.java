package com.oracle.xmlns.communications.sce.cartridgemanagement.ws;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import javax.xml.bind.annotation.adapters.XmlAdapter;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

import org.apache.xmlbeans.impl.util.XsTypeConverter;

/**
 * Outcome of a cancel request.
 * Typesafe enumeration: fromValue and the SOAP binding hand back the shared constants.
 */
@XmlJavaTypeAdapter(CancelOperationStatus.Adapter.class)
public class CancelOperationStatus implements Serializable {

    private static final long serialVersionUID = 1L;
    private String value;
    private static Map<String, CancelOperationStatus> map = new HashMap<String, CancelOperationStatus>();
    public static final String _completed = "completed";
    public static final String _failed = "failed";
    public static final CancelOperationStatus completed = new CancelOperationStatus(_completed);
    public static final CancelOperationStatus failed = new CancelOperationStatus(_failed);

    static {
        map.put(_completed, completed);
        map.put(_failed, failed);
    }

    protected CancelOperationStatus(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    /**
     * Unknown values and null throw IllegalArgumentException with no message.
     */
    public static CancelOperationStatus fromValue(String value) {
        if (map.containsKey(value)) {
            return map.get(value);
        }
        throw new IllegalArgumentException();
    }

    public static CancelOperationStatus fromString(String value) {
        return fromValue(value);
    }

    public String toXML() {
        return XsTypeConverter.printString(getValue()).toString();
    }

    public String toString() {
        return String.valueOf(value);
    }

    public boolean equals(Object obj) {
        return obj instanceof CancelOperationStatus && ((CancelOperationStatus) obj).getValue().equals(value);
    }

    public int hashCode() {
        return value.hashCode();
    }

    /**
     * Binds the class to its wire string.
     */
    public static class Adapter extends XmlAdapter<String, CancelOperationStatus> {
        public CancelOperationStatus unmarshal(String value) {
            return fromValue(value);
        }

        public String marshal(CancelOperationStatus value) {
            return value.getValue();
        }
    }
}

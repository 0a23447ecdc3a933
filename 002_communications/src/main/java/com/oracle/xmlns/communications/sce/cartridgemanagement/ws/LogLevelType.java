package com.oracle.xmlns.communications.sce.cartridgemanagement.ws;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import javax.xml.bind.annotation.adapters.XmlAdapter;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

import org.apache.xmlbeans.impl.util.XsTypeConverter;

/**
 * Log level of a cartridge.
 * Typesafe enumeration: fromValue and the SOAP binding hand back the shared constants.
 */
@XmlJavaTypeAdapter(LogLevelType.Adapter.class)
public class LogLevelType implements Serializable {

    private static final long serialVersionUID = 1L;
    private String value;
    private static Map<String, LogLevelType> map = new HashMap<String, LogLevelType>();
    public static final String _severe = "severe";
    public static final String _warning = "warning";
    public static final String _info = "info";
    public static final String _config = "config";
    public static final String _fine = "fine";
    public static final String _finer = "finer";
    public static final String _finest = "finest";
    public static final LogLevelType severe = new LogLevelType(_severe);
    public static final LogLevelType warning = new LogLevelType(_warning);
    public static final LogLevelType info = new LogLevelType(_info);
    public static final LogLevelType config = new LogLevelType(_config);
    public static final LogLevelType fine = new LogLevelType(_fine);
    public static final LogLevelType finer = new LogLevelType(_finer);
    public static final LogLevelType finest = new LogLevelType(_finest);

    static {
        map.put(_severe, severe);
        map.put(_warning, warning);
        map.put(_info, info);
        map.put(_config, config);
        map.put(_fine, fine);
        map.put(_finer, finer);
        map.put(_finest, finest);
    }

    protected LogLevelType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    /**
     * Unknown values and null throw IllegalArgumentException with no message.
     */
    public static LogLevelType fromValue(String value) {
        if (map.containsKey(value)) {
            return map.get(value);
        }
        throw new IllegalArgumentException();
    }

    public static LogLevelType fromString(String value) {
        return fromValue(value);
    }

    public String toXML() {
        return XsTypeConverter.printString(getValue()).toString();
    }

    public String toString() {
        return String.valueOf(value);
    }

    public boolean equals(Object obj) {
        return obj instanceof LogLevelType && ((LogLevelType) obj).getValue().equals(value);
    }

    public int hashCode() {
        return value.hashCode();
    }

    /**
     * Binds the class to its wire string.
     */
    public static class Adapter extends XmlAdapter<String, LogLevelType> {
        public LogLevelType unmarshal(String value) {
            return fromValue(value);
        }

        public String marshal(LogLevelType value) {
            return value.getValue();
        }
    }
}

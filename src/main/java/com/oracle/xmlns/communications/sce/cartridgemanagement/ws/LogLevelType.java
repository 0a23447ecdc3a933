/*
 * A closed set of cartridge log levels, built as shared instances of an EnumType subclass with one
 * instance per level string. A static map from each string to its instance backs the lookups.
 * fromValue, fromString and the adapter's unmarshal all resolve through that map.
 */
package com.oracle.xmlns.communications.sce.cartridgemanagement.ws;

import java.util.HashMap;
import java.util.Map;

import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * Log level of a cartridge.
 */
@XmlJavaTypeAdapter(LogLevelType.Adapter.class)
public class LogLevelType extends EnumType {

    private static final long serialVersionUID = 1L;
    /**
     * Must stay declared above the static block, because static initializers run in textual order
     * and a later declaration would leave the map null while the block fills it.
     */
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
        // Keys are the exact lowercase strings and HashMap lookup is case-sensitive, so "Info"
        // does not match the key "info".
        map.put(_severe, severe);
        map.put(_warning, warning);
        map.put(_info, info);
        map.put(_config, config);
        map.put(_fine, fine);
        map.put(_finer, finer);
        map.put(_finest, finest);
    }

    protected LogLevelType(String value) {
        super(value);
    }

    public static LogLevelType fromValue(String value) {
        return fromValue(map, value);
    }

    public static LogLevelType fromString(String value) {
        return fromValue(value);
    }

    public static class Adapter extends EnumType.Adapter<LogLevelType> {
        public LogLevelType unmarshal(String value) {
            return fromValue(value);
        }
    }
}

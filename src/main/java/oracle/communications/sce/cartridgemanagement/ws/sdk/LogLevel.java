/*
 * Represents log severities as seven shared instances keyed by their lowercase names. fromValue or
 * fromString resolve them from text, and getValue, toString or toXML turn them back into text.
 * Equality and hashing use the name, so a separately built instance with the same name equals the
 * shared one.
 */
package oracle.communications.sce.cartridgemanagement.ws.sdk;

import org.apache.xmlbeans.impl.util.XsTypeConverter;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class LogLevel
        implements Serializable {

    private static final long serialVersionUID = 5419370917748224383L;
    private String value;
    /**
     * Filled by the static block once the seven constants exist; keys are exact and
     * case-sensitive.
     */
    private static Map map = new HashMap();
    public static final String _severe = "severe";
    public static final String _warning = "warning";
    public static final String _info = "info";
    public static final String _config = "config";
    public static final String _fine = "fine";
    public static final String _finer = "finer";
    public static final String _finest = "finest";
    public static final LogLevel severe = new LogLevel("severe");
    public static final LogLevel warning = new LogLevel("warning");
    public static final LogLevel info = new LogLevel("info");
    public static final LogLevel config = new LogLevel("config");
    public static final LogLevel fine = new LogLevel("fine");
    public static final LogLevel finer = new LogLevel("finer");
    public static final LogLevel finest = new LogLevel("finest");

    static {
        // Must stay after the constant declarations: static initializers run in source order, so
        // an earlier position would map each name to null.
        map.put("severe", severe);
        map.put("warning", warning);
        map.put("info", info);
        map.put("config", config);
        map.put("fine", fine);
        map.put("finer", finer);
        map.put("finest", finest);
    }

    public LogLevel() {
    }

    protected LogLevel(String value) {
        this.value = value;
    }

    public String getValue() {
        return this.value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    /**
     * fromValue("fine") returns the shared fine. "FINE", an unknown name or null raises
     * IllegalArgumentException without a message.
     */
    public static LogLevel fromValue(String value) {
        if (map.containsKey(value)) {
            return (LogLevel) map.get(value);
        }

        throw new IllegalArgumentException();
    }

    public static LogLevel fromString(String value) {
        return fromValue(value);
    }

    public String toXML() {
        return XsTypeConverter.printString(this.value).toString();
    }

    public String toString() {
        return String.valueOf(this.value);
    }

    /**
     * A LogLevel built with the no-arg constructor and setValue("info") equals info; objects of
     * other classes never do.
     */
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (!(obj instanceof LogLevel))
            return false;
        if (((LogLevel) obj).value.equals(this.value))
            return true;
        return false;
    }

    public int hashCode() {
        return this.value.hashCode();
    }
}

/*
 * Models a patch state as one of three shared constants, running, completed and failed, each
 * wrapping its text value. The static map links each text to its constant, so fromValue and
 * fromString return those same instances. equals and hashCode compare by the text, so an instance
 * built through the public constructor and setValue still matches a constant.
 */
package oracle.communications.sce.cartridgemanagement.ws.sdk;

import org.apache.xmlbeans.impl.util.XsTypeConverter;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Typesafe enumeration of the states of a patch; fromValue returns the shared constants.
 */
public class PatchStateType implements Serializable {

    private static final long serialVersionUID = 1L;
    private String value;
    /**
     * Declared before the constants so it exists when the static block below fills it; lookups are
     * exact and case sensitive, so Failed is rejected.
     */
    private static Map map = new HashMap();
    public static final String _running = "running";
    public static final String _completed = "completed";
    public static final String _failed = "failed";
    public static final PatchStateType running = new PatchStateType(_running);
    public static final PatchStateType completed = new PatchStateType(_completed);
    public static final PatchStateType failed = new PatchStateType(_failed);

    static {
        map.put(_running, running);
        map.put(_completed, completed);
        map.put(_failed, failed);
    }

    /**
     * Leaves the value null until setValue is called; hashCode and equals read the value, so it
     * must be set first.
     */
    public PatchStateType() {
    }

    protected PatchStateType(String value) {
        setValue(value);
    }

    public String getValue() {
        return this.value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    /**
     * Null or any unregistered text throws IllegalArgumentException with no message.
     */
    public static PatchStateType fromValue(String value) {
        if (map.containsKey(value)) {
            return (PatchStateType) map.get(value);
        }
        throw new IllegalArgumentException();
    }

    public static PatchStateType fromString(String value) {
        return fromValue(value);
    }

    public String toXML() {
        return XsTypeConverter.printString(getValue()).toString();
    }

    public String toString() {
        return String.valueOf(this.value);
    }

    public boolean equals(Object obj) {
        return obj instanceof PatchStateType && ((PatchStateType) obj).getValue().equals(this.value);
    }

    public int hashCode() {
        return getValue().hashCode();
    }
}

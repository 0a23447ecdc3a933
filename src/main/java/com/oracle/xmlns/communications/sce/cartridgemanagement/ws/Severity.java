/*
 * A closed set of fault severities, built as shared EnumType instances, one per string. All
 * lookups, including the adapter's unmarshal, resolve through one static map keyed by the exact
 * string.
 */
package com.oracle.xmlns.communications.sce.cartridgemanagement.ws;

import java.util.HashMap;
import java.util.Map;

import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * Severity of a fault.
 */
@XmlJavaTypeAdapter(Severity.Adapter.class)
public class Severity extends EnumType {

    private static final long serialVersionUID = 1L;
    /**
     * Must stay declared above the static block, because static initializers run in textual order
     * and a later declaration would leave the map null while the block fills it.
     */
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
        super(value);
    }

    public static Severity fromValue(String value) {
        return fromValue(map, value);
    }

    public static Severity fromString(String value) {
        return fromValue(value);
    }

    public static class Adapter extends EnumType.Adapter<Severity> {
        public Severity unmarshal(String value) {
            return fromValue(value);
        }
    }
}

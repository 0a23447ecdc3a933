/*
 * Typesafe enumeration of a cancel's outcome with two shared constants, completed and failed, each
 * registered in a static map under its wire string. fromValue, fromString and the JAXB Adapter all
 * resolve a string through that map, so unmarshalled values are the same instances.
 */
package com.oracle.xmlns.communications.sce.cartridgemanagement.ws;

import java.util.HashMap;
import java.util.Map;

import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * Outcome of a cancel request.
 */
@XmlJavaTypeAdapter(CancelOperationStatus.Adapter.class)
public class CancelOperationStatus extends EnumType {

    private static final long serialVersionUID = 1L;
    /**
     * Initialized before the static block below adds the two constants, so every lookup finds both
     * entries.
     */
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
        super(value);
    }

    /**
     * Exact, case-sensitive key lookup: "completed" returns the shared constant, while "Completed"
     * or null throws IllegalArgumentException from EnumType.fromValue.
     */
    public static CancelOperationStatus fromValue(String value) {
        return fromValue(map, value);
    }

    public static CancelOperationStatus fromString(String value) {
        return fromValue(value);
    }

    public static class Adapter extends EnumType.Adapter<CancelOperationStatus> {
        public CancelOperationStatus unmarshal(String value) {
            return fromValue(value);
        }
    }
}

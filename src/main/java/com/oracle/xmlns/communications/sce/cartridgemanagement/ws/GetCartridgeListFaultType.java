package com.oracle.xmlns.communications.sce.cartridgemanagement.ws;

import javax.xml.ws.WebFault;

/**
 * Fault of getCartridgeList; it carries only a description.
 */
@WebFault(name = "GetCartridgeListFault", targetNamespace = "http://xmlns.oracle.com/communications/sce/cartridgemanagement/ws")
public class GetCartridgeListFaultType extends Exception {

    private static final long serialVersionUID = 1L;
    private final String description;

    public GetCartridgeListFaultType(String description) {
        // The description doubles as the message, so getMessage and getDescription return the same
        // string.
        this(description, description);
    }

    /**
     * Used by the SOAP runtime when it rebuilds the fault on the client.
     */
    public GetCartridgeListFaultType(String message, String description) {
        super(message);
        this.description = description;
    }

    public String getDescription() {
        return description;
    }

    /**
     * JAX-WS reads the fault bean here; for this fault the bean is the bare string.
     */
    public String getFaultInfo() {
        return description;
    }
}

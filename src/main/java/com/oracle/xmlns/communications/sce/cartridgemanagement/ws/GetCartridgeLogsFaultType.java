package com.oracle.xmlns.communications.sce.cartridgemanagement.ws;

import javax.xml.ws.WebFault;

/**
 * Fault of getCartridgeLogs.
 */
@WebFault(name = "GetCartridgeLogsFault", targetNamespace = "http://xmlns.oracle.com/communications/sce/cartridgemanagement/ws")
public class GetCartridgeLogsFaultType extends CartridgeOperationFault {

    private static final long serialVersionUID = 1L;

    public GetCartridgeLogsFaultType(CartridgeFaultType fault) {
        // A null fault gives a null message, and getFaultInfo then returns that null.
        super(description(fault), fault);
    }

    /**
     * Used by the SOAP runtime when it rebuilds the fault on the client.
     */
    public GetCartridgeLogsFaultType(String message, CartridgeFaultType fault) {
        super(message, fault);
    }
}

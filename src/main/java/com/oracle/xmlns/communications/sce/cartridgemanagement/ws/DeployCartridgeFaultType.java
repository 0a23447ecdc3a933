package com.oracle.xmlns.communications.sce.cartridgemanagement.ws;

import javax.xml.ws.WebFault;

/**
 * Fault of deployCartridge.
 */
@WebFault(name = "DeployCartridgeFault", targetNamespace = "http://xmlns.oracle.com/communications/sce/cartridgemanagement/ws")
public class DeployCartridgeFaultType extends CartridgeOperationFault {

    private static final long serialVersionUID = 1L;

    public DeployCartridgeFaultType(CartridgeFaultType fault) {
        // A null fault gives a null message through description rather than an exception.
        super(description(fault), fault);
    }

    /**
     * Used by the SOAP runtime when it rebuilds the fault on the client.
     */
    public DeployCartridgeFaultType(String message, CartridgeFaultType fault) {
        super(message, fault);
    }
}

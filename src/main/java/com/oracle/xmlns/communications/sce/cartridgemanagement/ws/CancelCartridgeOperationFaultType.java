package com.oracle.xmlns.communications.sce.cartridgemanagement.ws;

import javax.xml.ws.WebFault;

/**
 * Fault of cancelCartridgeOperation.
 */
@WebFault(name = "CancelCartridgeOperationFault", targetNamespace = "http://xmlns.oracle.com/communications/sce/cartridgemanagement/ws")
public class CancelCartridgeOperationFaultType extends CartridgeOperationFault {

    private static final long serialVersionUID = 1L;

    public CancelCartridgeOperationFaultType(CartridgeFaultType fault) {
        // The message is the fault's description, or null when the fault itself is null, so a null
        // fault does not throw here.
        super(description(fault), fault);
    }

    /**
     * Used by the SOAP runtime when it rebuilds the fault on the client.
     */
    public CancelCartridgeOperationFaultType(String message, CartridgeFaultType fault) {
        super(message, fault);
    }
}

package com.oracle.xmlns.communications.sce.cartridgemanagement.ws;

import javax.xml.ws.WebFault;

/**
 * Fault of exportCartridge.
 */
@WebFault(name = "ExportCartridgeFault", targetNamespace = "http://xmlns.oracle.com/communications/sce/cartridgemanagement/ws")
public class ExportCartridgeFaultType extends CartridgeOperationFault {

    private static final long serialVersionUID = 1L;

    public ExportCartridgeFaultType(CartridgeFaultType fault) {
        // The message is taken from the fault's description; a null fault yields a null message.
        super(description(fault), fault);
    }

    /**
     * Used by the SOAP runtime when it rebuilds the fault on the client.
     */
    public ExportCartridgeFaultType(String message, CartridgeFaultType fault) {
        super(message, fault);
    }
}

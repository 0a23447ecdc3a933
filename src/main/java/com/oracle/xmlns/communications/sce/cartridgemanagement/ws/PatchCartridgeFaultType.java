package com.oracle.xmlns.communications.sce.cartridgemanagement.ws;

import javax.xml.ws.WebFault;

/**
 * Fault of patchCartridge.
 */
@WebFault(name = "PatchCartridgeFault", targetNamespace = "http://xmlns.oracle.com/communications/sce/cartridgemanagement/ws")
public class PatchCartridgeFaultType extends CartridgeOperationFault {

    /**
     * Fixed so that earlier serialized faults stay readable.
     */
    private static final long serialVersionUID = 1L;

    /**
     * The message comes from the fault through the shared description helper.
     */
    public PatchCartridgeFaultType(CartridgeFaultType fault) {
        super(description(fault), fault);
    }

    /**
     * Used by the SOAP runtime when it rebuilds the fault on the client.
     */
    public PatchCartridgeFaultType(String message, CartridgeFaultType fault) {
        // The name and namespace in @WebFault must match the fault element of the service.
        super(message, fault);
    }
}

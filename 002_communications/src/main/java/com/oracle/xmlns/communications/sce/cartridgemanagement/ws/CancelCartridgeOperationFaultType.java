package com.oracle.xmlns.communications.sce.cartridgemanagement.ws;

import javax.xml.ws.WebFault;

/**
 * Fault of cancelCartridgeOperation.
 */
@WebFault(name = "CancelCartridgeOperationFault", targetNamespace = "http://xmlns.oracle.com/communications/sce/cartridgemanagement/ws")
public class CancelCartridgeOperationFaultType extends Exception {

    private static final long serialVersionUID = 1L;
    private final CartridgeFaultType fault;

    public CancelCartridgeOperationFaultType(CartridgeFaultType fault) {
        this(fault == null ? null : fault.getDescription(), fault);
    }

    /**
     * Used by the SOAP runtime when it rebuilds the fault on the client.
     */
    public CancelCartridgeOperationFaultType(String message, CartridgeFaultType fault) {
        super(message);
        this.fault = fault;
    }

    public CartridgeFaultType getFault() {
        return fault;
    }

    public CartridgeFaultType getFaultInfo() {
        return fault;
    }
}

package com.oracle.xmlns.communications.sce.cartridgemanagement.ws;

import javax.xml.ws.WebFault;

/**
 * Fault of undeployCartridge.
 */
@WebFault(name = "UndeployCartridgeFault", targetNamespace = "http://xmlns.oracle.com/communications/sce/cartridgemanagement/ws")
public class UndeployCartridgeFaultType extends Exception {

    private static final long serialVersionUID = 1L;
    private final CartridgeFaultType fault;

    public UndeployCartridgeFaultType(CartridgeFaultType fault) {
        this(fault == null ? null : fault.getDescription(), fault);
    }

    /**
     * Used by the SOAP runtime when it rebuilds the fault on the client.
     */
    public UndeployCartridgeFaultType(String message, CartridgeFaultType fault) {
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

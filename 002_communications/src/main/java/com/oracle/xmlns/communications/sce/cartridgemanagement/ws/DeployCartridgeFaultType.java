package com.oracle.xmlns.communications.sce.cartridgemanagement.ws;

import javax.xml.ws.WebFault;

/**
 * Fault of deployCartridge.
 */
@WebFault(name = "DeployCartridgeFault", targetNamespace = "http://xmlns.oracle.com/communications/sce/cartridgemanagement/ws")
public class DeployCartridgeFaultType extends Exception {

    private static final long serialVersionUID = 1L;
    private final CartridgeFaultType fault;

    public DeployCartridgeFaultType(CartridgeFaultType fault) {
        this(fault == null ? null : fault.getDescription(), fault);
    }

    /**
     * Used by the SOAP runtime when it rebuilds the fault on the client.
     */
    public DeployCartridgeFaultType(String message, CartridgeFaultType fault) {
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

package com.oracle.xmlns.communications.sce.cartridgemanagement.ws;

import javax.xml.ws.WebFault;

/**
 * Fault of getEnvironmentVersion.
 */
@WebFault(name = "GetEnvironmentVersionFault", targetNamespace = "http://xmlns.oracle.com/communications/sce/cartridgemanagement/ws")
public class GetEnvironmentVersionFaultType extends Exception {

    private static final long serialVersionUID = 1L;
    private final CartridgeFaultType fault;

    public GetEnvironmentVersionFaultType(CartridgeFaultType fault) {
        this(fault == null ? null : fault.getDescription(), fault);
    }

    /**
     * Used by the SOAP runtime when it rebuilds the fault on the client.
     */
    public GetEnvironmentVersionFaultType(String message, CartridgeFaultType fault) {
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

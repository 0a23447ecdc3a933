package com.oracle.xmlns.communications.sce.cartridgemanagement.ws;

import javax.xml.ws.WebFault;

/**
 * Fault of getEnvironmentVersion.
 */
@WebFault(name = "GetEnvironmentVersionFault", targetNamespace = "http://xmlns.oracle.com/communications/sce/cartridgemanagement/ws")
public class GetEnvironmentVersionFaultType extends CartridgeOperationFault {

    /**
     * Fixed so that earlier serialized faults stay readable.
     */
    private static final long serialVersionUID = 1L;

    /**
     * The exception message comes from the fault through the shared description helper, so the
     * fault itself must be set.
     */
    public GetEnvironmentVersionFaultType(CartridgeFaultType fault) {
        super(description(fault), fault);
    }

    /**
     * Used by the SOAP runtime when it rebuilds the fault on the client.
     */
    public GetEnvironmentVersionFaultType(String message, CartridgeFaultType fault) {
        // The name and namespace in @WebFault must match the fault element of the service, or the
        // runtime cannot map it to this class.
        super(message, fault);
    }
}

package com.oracle.xmlns.communications.sce.cartridgemanagement.ws;

/**
 * A fault of a cartridge operation: what failed, how severe, and why, as the service reports it.
 */
public abstract class CartridgeOperationFault extends Exception {

    private static final long serialVersionUID = 1L;
    private final CartridgeFaultType fault;

    protected CartridgeOperationFault(String message, CartridgeFaultType fault) {
        super(message);
        this.fault = fault;
    }

    protected static String description(CartridgeFaultType fault) {
        // Null-safe, so subclass constructors can pass a null fault.
        return fault == null ? null : fault.getDescription();
    }

    public CartridgeFaultType getFault() {
        return fault;
    }

    /**
     * JAX-WS reads the fault bean through getFaultInfo; getFault returns the same object.
     */
    public CartridgeFaultType getFaultInfo() {
        return fault;
    }
}

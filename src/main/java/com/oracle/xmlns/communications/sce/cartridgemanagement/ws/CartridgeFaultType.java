/*
 * Payload of the cartridge faults: the key of the affected cartridge, a Severity and a text
 * description. A fault exception built from this object alone takes its message from description,
 * so a null description gives a null exception message.
 */
package com.oracle.xmlns.communications.sce.cartridgemanagement.ws;

import java.io.Serializable;

/**
 * What a failed operation reports: the cartridge, how severe, and why.
 */
public class CartridgeFaultType implements Serializable {

    private static final long serialVersionUID = 1L;
    private CartridgeKeyType cartridgeKey;
    private Severity severity;
    private String description;

    public CartridgeKeyType getCartridgeKey() {
        return cartridgeKey;
    }

    public void setCartridgeKey(CartridgeKeyType cartridgeKey) {
        this.cartridgeKey = cartridgeKey;
    }

    public Severity getSeverity() {
        return severity;
    }

    public void setSeverity(Severity severity) {
        this.severity = severity;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}

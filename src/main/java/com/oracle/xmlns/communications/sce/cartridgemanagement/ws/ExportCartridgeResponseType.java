/*
 * Returns the exported cartridge, whose archive comes as a swaRef attachment instead of inline
 * bytes; the field stays null until set.
 */
package com.oracle.xmlns.communications.sce.cartridgemanagement.ws;

import java.io.Serializable;

/**
 * Response of exportCartridge.
 */
public class ExportCartridgeResponseType implements Serializable {

    private static final long serialVersionUID = 1L;
    private CartridgeExportType cartridge;

    public CartridgeExportType getCartridge() {
        return cartridge;
    }

    public void setCartridge(CartridgeExportType cartridge) {
        this.cartridge = cartridge;
    }
}

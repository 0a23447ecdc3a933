/*
 * Input of an export: the key of the cartridge to hand back, plus optional export properties. Both
 * fields start null, are stored by reference, and are not validated here.
 */
package com.oracle.xmlns.communications.sce.cartridgemanagement.ws;

import java.io.Serializable;

/**
 * Request of exportCartridge.
 */
public class ExportCartridgeRequestType implements Serializable {

    private static final long serialVersionUID = 1L;
    private CartridgeKeyType cartridgeKey;
    private ArrayOfPropertiesType exportProperties;

    public CartridgeKeyType getCartridgeKey() {
        return cartridgeKey;
    }

    public void setCartridgeKey(CartridgeKeyType cartridgeKey) {
        this.cartridgeKey = cartridgeKey;
    }

    public ArrayOfPropertiesType getExportProperties() {
        return exportProperties;
    }

    public void setExportProperties(ArrayOfPropertiesType exportProperties) {
        this.exportProperties = exportProperties;
    }
}

/*
 * Serializable response bean holding only the cartridge key returned by patchCartridge, the key
 * type whose session id CartridgeManager checks to decide on polling.
 */
package com.oracle.xmlns.communications.sce.cartridgemanagement.ws;

import java.io.Serializable;

/**
 * Response of patchCartridge.
 */
public class PatchCartridgeResponseType implements Serializable {

    private static final long serialVersionUID = 1L;
    private CartridgeKeyType cartridgeKey;

    public CartridgeKeyType getCartridgeKey() {
        return cartridgeKey;
    }

    public void setCartridgeKey(CartridgeKeyType cartridgeKey) {
        this.cartridgeKey = cartridgeKey;
    }
}

/*
 * Wraps the cartridge entries of a list response in one array, which the getter and setter share
 * by reference with the caller and never copy.
 */
package com.oracle.xmlns.communications.sce.cartridgemanagement.ws;

import java.io.Serializable;

/**
 * The cartridges of a list response.
 */
public class ArrayOfCartridgeInfoType implements Serializable {

    private static final long serialVersionUID = 1L;
    private CartridgeInfoType[] cartridge;

    public CartridgeInfoType[] getCartridge() {
        return cartridge;
    }

    public void setCartridge(CartridgeInfoType[] cartridge) {
        this.cartridge = cartridge;
    }
}

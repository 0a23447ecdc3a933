/*
 * Returns the listed cartridges wrapped in ArrayOfCartridgeInfoType, so a reader goes through
 * getCartridges().getCartridge() to reach the entries, and either step may return null.
 */
package com.oracle.xmlns.communications.sce.cartridgemanagement.ws;

import java.io.Serializable;

/**
 * Response of getCartridgeList.
 */
public class GetCartridgeListResponseType implements Serializable {

    private static final long serialVersionUID = 1L;
    private ArrayOfCartridgeInfoType cartridges;

    public ArrayOfCartridgeInfoType getCartridges() {
        return cartridges;
    }

    public void setCartridges(ArrayOfCartridgeInfoType cartridges) {
        this.cartridges = cartridges;
    }
}

/*
 * Serializable holder for the single cartridge log that getCartridgeLogs returns;
 * CartridgeManager's poll reads its command state and its log items from it.
 */
package com.oracle.xmlns.communications.sce.cartridgemanagement.ws;

import java.io.Serializable;

/**
 * Response of getCartridgeLogs.
 */
public class GetCartridgeLogsResponseType implements Serializable {

    private static final long serialVersionUID = 1L;
    private CartridgeLogType cartridgeLog;

    public CartridgeLogType getCartridgeLog() {
        return cartridgeLog;
    }

    public void setCartridgeLog(CartridgeLogType cartridgeLog) {
        this.cartridgeLog = cartridgeLog;
    }
}

/*
 * Holds the log items of one cartridge operation as a single array; the setter keeps the caller's
 * own array, so later edits to it show through here.
 */
package com.oracle.xmlns.communications.sce.cartridgemanagement.ws;

import java.io.Serializable;

/**
 * The items of a cartridge log.
 */
public class ArrayOfLogItemType implements Serializable {

    private static final long serialVersionUID = 1L;
    private LogItemType[] cartridgeLog;

    public LogItemType[] getCartridgeLog() {
        return cartridgeLog;
    }

    public void setCartridgeLog(LogItemType[] cartridgeLog) {
        this.cartridgeLog = cartridgeLog;
    }
}

/*
 * Four independent strings that travel as the key in requests, responses, faults and logs. The
 * class does not override equals or hashCode, so two keys with the same four strings are still
 * distinct in equals checks and as map keys.
 */
package com.oracle.xmlns.communications.sce.cartridgemanagement.ws;

import java.io.Serializable;

/**
 * Identifies a cartridge by name, type and version; the session id names one asynchronous operation on it.
 */
public class CartridgeKeyType implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * Case and whitespace are kept exactly as set, since nothing here normalizes these strings.
     */
    private String cartridgeName;
    private String cartridgeType;
    private String versionId;
    private String sessionId;

    public String getCartridgeName() {
        return cartridgeName;
    }

    public void setCartridgeName(String cartridgeName) {
        this.cartridgeName = cartridgeName;
    }

    public String getCartridgeType() {
        return cartridgeType;
    }

    public void setCartridgeType(String cartridgeType) {
        this.cartridgeType = cartridgeType;
    }

    public String getVersionId() {
        return versionId;
    }

    public void setVersionId(String versionId) {
        this.versionId = versionId;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }
}

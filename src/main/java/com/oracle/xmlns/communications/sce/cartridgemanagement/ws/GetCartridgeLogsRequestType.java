/*
 * Input of a log query: the key of the cartridge whose log is wanted, plus optional logging
 * properties. Both fields are plain references that stay null until set, and the returned
 * CartridgeLogType carries a key of the same type.
 */
package com.oracle.xmlns.communications.sce.cartridgemanagement.ws;

import java.io.Serializable;

/**
 * Request of getCartridgeLogs.
 */
public class GetCartridgeLogsRequestType implements Serializable {

    private static final long serialVersionUID = 1L;
    private CartridgeKeyType cartridgeKey;
    private ArrayOfPropertiesType loggingProperties;

    public CartridgeKeyType getCartridgeKey() {
        return cartridgeKey;
    }

    public void setCartridgeKey(CartridgeKeyType cartridgeKey) {
        this.cartridgeKey = cartridgeKey;
    }

    public ArrayOfPropertiesType getLoggingProperties() {
        return loggingProperties;
    }

    public void setLoggingProperties(ArrayOfPropertiesType loggingProperties) {
        this.loggingProperties = loggingProperties;
    }
}

/*
 * Bundles what a cancel call sends: the key of the cartridge whose operation is to stop, and
 * optional extra properties. Both fields start null and are set independently, and nothing here
 * checks them. The session id inside the key is what singles out one operation among several on
 * the same cartridge.
 */
package com.oracle.xmlns.communications.sce.cartridgemanagement.ws;

import java.io.Serializable;

/**
 * Request of cancelCartridgeOperation.
 */
public class CancelCartridgeOperationRequestType implements Serializable {

    private static final long serialVersionUID = 1L;
    private CartridgeKeyType cartridgeKey;
    private ArrayOfPropertiesType operationProperties;

    public CartridgeKeyType getCartridgeKey() {
        return cartridgeKey;
    }

    public void setCartridgeKey(CartridgeKeyType cartridgeKey) {
        this.cartridgeKey = cartridgeKey;
    }

    public ArrayOfPropertiesType getOperationProperties() {
        return operationProperties;
    }

    public void setOperationProperties(ArrayOfPropertiesType operationProperties) {
        this.operationProperties = operationProperties;
    }
}

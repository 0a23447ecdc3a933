/*
 * Serializable request bean for undeploying one cartridge: its key plus undeploy properties as a
 * name/value array.
 */
package com.oracle.xmlns.communications.sce.cartridgemanagement.ws;

import java.io.Serializable;

/**
 * Request of undeployCartridge.
 */
public class UndeployCartridgeRequestType implements Serializable {

    private static final long serialVersionUID = 1L;
    private CartridgeKeyType cartridgeKey;
    /**
     * CartridgeManager fills this with a copy of the cartridge's undeploy properties, plus the
     * mode and credentials.
     */
    private ArrayOfPropertiesType undeployProperties;

    public CartridgeKeyType getCartridgeKey() {
        return cartridgeKey;
    }

    public void setCartridgeKey(CartridgeKeyType cartridgeKey) {
        this.cartridgeKey = cartridgeKey;
    }

    public ArrayOfPropertiesType getUndeployProperties() {
        return undeployProperties;
    }

    public void setUndeployProperties(ArrayOfPropertiesType undeployProperties) {
        this.undeployProperties = undeployProperties;
    }
}

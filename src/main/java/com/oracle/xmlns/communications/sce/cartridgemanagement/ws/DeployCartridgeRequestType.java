/*
 * Input of a deploy: the cartridge, which carries its archive attachment and its own properties,
 * plus a separate deployProperties array beside it. Two property sets therefore travel apart, one
 * inside cartridge and one at this level, and neither is merged with the other here.
 */
package com.oracle.xmlns.communications.sce.cartridgemanagement.ws;

import java.io.Serializable;

/**
 * Request of deployCartridge.
 */
public class DeployCartridgeRequestType implements Serializable {

    private static final long serialVersionUID = 1L;
    private CartridgeDeployType cartridge;
    private ArrayOfPropertiesType deployProperties;

    public CartridgeDeployType getCartridge() {
        return cartridge;
    }

    public void setCartridge(CartridgeDeployType cartridge) {
        this.cartridge = cartridge;
    }

    public ArrayOfPropertiesType getDeployProperties() {
        return deployProperties;
    }

    public void setDeployProperties(ArrayOfPropertiesType deployProperties) {
        this.deployProperties = deployProperties;
    }
}

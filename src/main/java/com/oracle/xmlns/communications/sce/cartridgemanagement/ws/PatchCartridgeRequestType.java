/*
 * Serializable request bean for patching one cartridge: the key naming the target cartridge, the
 * patch with its archive attachment, and deploy properties as a name/value array. Each field is
 * set independently and may stay null.
 */
package com.oracle.xmlns.communications.sce.cartridgemanagement.ws;

import java.io.Serializable;

/**
 * Request of patchCartridge.
 */
public class PatchCartridgeRequestType implements Serializable {

    private static final long serialVersionUID = 1L;
    private CartridgeKeyType cartridgeKey;
    private PatchDeployType patch;
    private ArrayOfPropertiesType deployProperties;

    public CartridgeKeyType getCartridgeKey() {
        return cartridgeKey;
    }

    public void setCartridgeKey(CartridgeKeyType cartridgeKey) {
        this.cartridgeKey = cartridgeKey;
    }

    public PatchDeployType getPatch() {
        return patch;
    }

    public void setPatch(PatchDeployType patch) {
        this.patch = patch;
    }

    public ArrayOfPropertiesType getDeployProperties() {
        return deployProperties;
    }

    public void setDeployProperties(ArrayOfPropertiesType deployProperties) {
        this.deployProperties = deployProperties;
    }
}

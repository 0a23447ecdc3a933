/*
 * Serializable request bean naming the cartridge type whose environment version is wanted, plus
 * optional operation properties, each set independently.
 */
package com.oracle.xmlns.communications.sce.cartridgemanagement.ws;

import java.io.Serializable;

/**
 * Request of getEnvironmentVersion.
 */
public class GetEnvironmentVersionRequestType implements Serializable {

    private static final long serialVersionUID = 1L;
    private String cartridgeType;
    /**
     * CartridgeManager.getEnvironmentVersion never sets this, so its requests carry a null value
     * here.
     */
    private ArrayOfPropertiesType operationProperties;

    public String getCartridgeType() {
        return cartridgeType;
    }

    public void setCartridgeType(String cartridgeType) {
        this.cartridgeType = cartridgeType;
    }

    public ArrayOfPropertiesType getOperationProperties() {
        return operationProperties;
    }

    public void setOperationProperties(ArrayOfPropertiesType operationProperties) {
        this.operationProperties = operationProperties;
    }
}

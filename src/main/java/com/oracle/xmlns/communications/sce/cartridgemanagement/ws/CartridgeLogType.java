/*
 * Bundles the log of one cartridge operation: the key it belongs to, the command state from
 * DeploymentCommandStateType (running, completed or failed), and the log items wrapped in
 * ArrayOfLogItemType. Fields are plain references that stay null until set, with no check that
 * they agree.
 */
package com.oracle.xmlns.communications.sce.cartridgemanagement.ws;

import java.io.Serializable;

/**
 * The log of one cartridge operation and the state it has reached.
 */
public class CartridgeLogType implements Serializable {

    private static final long serialVersionUID = 1L;
    private CartridgeKeyType cartridgeKey;
    /**
     * Compare it to the shared constants with equals; == also works when the value came through
     * the Adapter.
     */
    private DeploymentCommandStateType deploymentCommandState;
    private ArrayOfLogItemType logItems;

    public CartridgeKeyType getCartridgeKey() {
        return cartridgeKey;
    }

    public void setCartridgeKey(CartridgeKeyType cartridgeKey) {
        this.cartridgeKey = cartridgeKey;
    }

    public DeploymentCommandStateType getDeploymentCommandState() {
        return deploymentCommandState;
    }

    public void setDeploymentCommandState(DeploymentCommandStateType deploymentCommandState) {
        this.deploymentCommandState = deploymentCommandState;
    }

    public ArrayOfLogItemType getLogItems() {
        return logItems;
    }

    public void setLogItems(ArrayOfLogItemType logItems) {
        this.logItems = logItems;
    }
}

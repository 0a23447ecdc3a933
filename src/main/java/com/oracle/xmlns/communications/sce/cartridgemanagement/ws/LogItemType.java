/*
 * Serializable bean pairing one log message with a deployment command state.
 */
package com.oracle.xmlns.communications.sce.cartridgemanagement.ws;

import java.io.Serializable;

/**
 * One message of a cartridge log.
 */
public class LogItemType implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * CartridgeManager copies only this text into the response logs, and only once the whole log
     * reports completion; the per-item state is never consulted.
     */
    private String logMessage;
    private DeploymentCommandStateType deploymentCommandState;

    public String getLogMessage() {
        return logMessage;
    }

    public void setLogMessage(String logMessage) {
        this.logMessage = logMessage;
    }

    public DeploymentCommandStateType getDeploymentCommandState() {
        return deploymentCommandState;
    }

    public void setDeploymentCommandState(DeploymentCommandStateType deploymentCommandState) {
        this.deploymentCommandState = deploymentCommandState;
    }
}

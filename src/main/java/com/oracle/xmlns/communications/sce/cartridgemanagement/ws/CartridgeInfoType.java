/*
 * Reports one cartridge as the service sees it: its identity and build, its current and target
 * deployment states, the command acting on it and how far that command has got, when it last
 * changed, and its patch history. Every field is an independent plain reference that stays null
 * until set. Nothing here ties the fields together, so a combination such as a command state with
 * no command is accepted as is.
 */
package com.oracle.xmlns.communications.sce.cartridgemanagement.ws;

import java.io.Serializable;
import java.util.Calendar;

/**
 * What the service reports of one installed cartridge or operation.
 */
public class CartridgeInfoType implements Serializable {

    private static final long serialVersionUID = 1L;
    private CartridgeKeyType cartridgeKey;
    private String buildId;
    /**
     * This field and targetDeploymentState draw from the same DeploymentStateType constants, so
     * the two can be compared with equals.
     */
    private DeploymentStateType deploymentState;
    private DeploymentStateType targetDeploymentState;
    private DeploymentCommandType deploymentCommand;
    private DeploymentCommandStateType deploymentCommandState;
    /**
     * A mutable Calendar held by reference; changing the caller's instance after the set call
     * changes what this object reports.
     */
    private Calendar lastUpdateDate;
    private ArrayOfPatchType patchHistory;

    public CartridgeKeyType getCartridgeKey() {
        return cartridgeKey;
    }

    public void setCartridgeKey(CartridgeKeyType cartridgeKey) {
        this.cartridgeKey = cartridgeKey;
    }

    public String getBuildId() {
        return buildId;
    }

    public void setBuildId(String buildId) {
        this.buildId = buildId;
    }

    public DeploymentStateType getDeploymentState() {
        return deploymentState;
    }

    public void setDeploymentState(DeploymentStateType deploymentState) {
        this.deploymentState = deploymentState;
    }

    public DeploymentStateType getTargetDeploymentState() {
        return targetDeploymentState;
    }

    public void setTargetDeploymentState(DeploymentStateType targetDeploymentState) {
        this.targetDeploymentState = targetDeploymentState;
    }

    public DeploymentCommandType getDeploymentCommand() {
        return deploymentCommand;
    }

    public void setDeploymentCommand(DeploymentCommandType deploymentCommand) {
        this.deploymentCommand = deploymentCommand;
    }

    public DeploymentCommandStateType getDeploymentCommandState() {
        return deploymentCommandState;
    }

    public void setDeploymentCommandState(DeploymentCommandStateType deploymentCommandState) {
        this.deploymentCommandState = deploymentCommandState;
    }

    public Calendar getLastUpdateDate() {
        return lastUpdateDate;
    }

    public void setLastUpdateDate(Calendar lastUpdateDate) {
        this.lastUpdateDate = lastUpdateDate;
    }

    public ArrayOfPatchType getPatchHistory() {
        return patchHistory;
    }

    public void setPatchHistory(ArrayOfPatchType patchHistory) {
        this.patchHistory = patchHistory;
    }
}

/*
 * Holds one log entry about a deployment as a serializable bean: an identifier, when it was last
 * updated, free text, a severity, the targeted and current deployment states, the command with its
 * state, and any exception raised. Fields start null, and each accessor pair only reads or
 * replaces its field, with no checks or copies.
 */
package oracle.communications.sce.cartridgemanagement.ws.sdk;

import java.io.Serializable;
import java.util.Calendar;

public class Log implements Serializable {

    private static final long serialVersionUID = -9106704761909418425L;
    private String logID;
    /**
     * Stored by reference, so later changes the caller makes to the same Calendar show through
     * getLastUpdateDate.
     */
    private Calendar lastUpdateDate;
    private String additionalInformation;
    private LogLevel logLevel;
    /**
     * Limited to the five deployed and undeployed codes of TargetDeploymentStateType, while
     * deploymentState below can also hold process steps such as Pre.Deploy or Failed.
     */
    private TargetDeploymentStateType targetDeploymentState;
    private DeploymentStateType deploymentState;
    private DeploymentCommandType deploymentCommand;
    private DeploymentCommandStateType deploymentCommandState;
    /**
     * Kept as a field, so serializing a Log also serializes this exception and the objects it
     * references.
     */
    private Exception deploymentException;

    public String getLogID() {
        return this.logID;
    }

    public void setLogID(String logID) {
        this.logID = logID;
    }

    public Calendar getLastUpdateDate() {
        return this.lastUpdateDate;
    }

    public void setLastUpdateDate(Calendar lastUpdateDate) {
        this.lastUpdateDate = lastUpdateDate;
    }

    public String getAdditionalInformation() {
        return this.additionalInformation;
    }

    public void setAdditionalInformation(String additionalInformation) {
        this.additionalInformation = additionalInformation;
    }

    public LogLevel getLogLevel() {
        return this.logLevel;
    }

    public void setLogLevel(LogLevel logLevel) {
        this.logLevel = logLevel;
    }

    public TargetDeploymentStateType getTargetDeploymentState() {
        return this.targetDeploymentState;
    }

    public void setTargetDeploymentState(TargetDeploymentStateType targetDeploymentState) {
        this.targetDeploymentState = targetDeploymentState;
    }

    public DeploymentStateType getDeploymentState() {
        return this.deploymentState;
    }

    public void setDeploymentState(DeploymentStateType deploymentState) {
        this.deploymentState = deploymentState;
    }

    public DeploymentCommandType getDeploymentCommand() {
        return this.deploymentCommand;
    }

    public void setDeploymentCommand(DeploymentCommandType deploymentCommand) {
        this.deploymentCommand = deploymentCommand;
    }

    public DeploymentCommandStateType getDeploymentCommandState() {
        return this.deploymentCommandState;
    }

    public void setDeploymentCommandState(DeploymentCommandStateType deploymentCommandState) {
        this.deploymentCommandState = deploymentCommandState;
    }

    public Exception getDeploymentException() {
        return this.deploymentException;
    }

    public void setDeploymentException(Exception deploymentException) {
        this.deploymentException = deploymentException;
    }
}

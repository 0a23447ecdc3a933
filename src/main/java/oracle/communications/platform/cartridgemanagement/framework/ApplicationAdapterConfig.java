package oracle.communications.platform.cartridgemanagement.framework;

import java.io.Serializable;
import java.util.List;

import oracle.communications.platform.persistence.cartridgemanagement.entity.OperationStatus;

/**
 * The features an application's adapter turns on in the framework. Every flag is off until the
 * adapter sets it.
 */
public class ApplicationAdapterConfig implements Serializable {

    /**
     * A context carries this config into the JMS ObjectMessage that onMessage reads, so any field
     * added here must be serializable.
     */
    private static final long serialVersionUID = 1L;
    /** When set, the framework deploys through the adapter's JMS queue and onMessage; the caller polls the logs. */
    private boolean allowAsynchronousDeployment;
    /** When set, the framework undeploys through the adapter's JMS queue. */
    private boolean allowAsynchronousUndeployment;
    /** When set, the framework honours deploy.mode for multi-cartridge requests. */
    private boolean allowMultiDeployment;
    /** When set, the framework honours undeploy.mode for multi-cartridge requests. */
    private boolean allowMultiUndeployment;
    /** When set, the framework a QUEUE request stops after pre-deployment until the batch is processed. */
    private boolean allowMultiCartridgeQueuing;
    /** When set, the framework asks getProcessedSuperCartridge for the cartridges of a bundle. */
    private boolean allowSuperCartridges;
    /** When set, the framework redeploys a cartridge whose version is already installed. */
    private boolean allowSameVersionDeployment;
    /** When set, the framework reads and checks the admin server connection from the request properties. */
    private boolean requiresWLAdminConnectionDetails;
    /** When set, the framework checks the user's group and the edit lock before a DEFAULT deployment. */
    private boolean checkWLDeploymentPreRequisite;
    /** When set, the framework imports the admin server's certificate when a plain connection fails. */
    private boolean autoAcceptSSLCertificate;
    /** When set, the framework sends the caller's subject with an asynchronous request and runs it as that subject. */
    private boolean requireSubjectAndPerformAction;
    /**
     * The operation statuses getCartridgeList reports; null or only COMPLETED lists the active
     * cartridges.
     */
    private List<OperationStatus> getCartridgeListStatusFlags;

    public boolean isAllowAsynchronousDeployment() {
        return allowAsynchronousDeployment;
    }

    /**
     * With this set, the deploy request returns before deployment and its key carries the session
     * id for getCartridgeLogs and cancel.
     */
    public void setAllowAsynchronousDeployment(boolean allowAsynchronousDeployment) {
        this.allowAsynchronousDeployment = allowAsynchronousDeployment;
    }

    public boolean isAllowAsynchronousUndeployment() {
        return allowAsynchronousUndeployment;
    }

    public void setAllowAsynchronousUndeployment(boolean allowAsynchronousUndeployment) {
        this.allowAsynchronousUndeployment = allowAsynchronousUndeployment;
    }

    public boolean isAllowMultiDeployment() {
        return allowMultiDeployment;
    }

    public void setAllowMultiDeployment(boolean allowMultiDeployment) {
        this.allowMultiDeployment = allowMultiDeployment;
    }

    public boolean isAllowMultiUndeployment() {
        return allowMultiUndeployment;
    }

    public void setAllowMultiUndeployment(boolean allowMultiUndeployment) {
        this.allowMultiUndeployment = allowMultiUndeployment;
    }

    public boolean isAllowMultiCartridgeQueuing() {
        return allowMultiCartridgeQueuing;
    }

    /**
     * This only takes effect when multi deployment is also allowed, because only then does a
     * deploy request get a QUEUE status.
     */
    public void setAllowMultiCartridgeQueuing(boolean allowMultiCartridgeQueuing) {
        this.allowMultiCartridgeQueuing = allowMultiCartridgeQueuing;
    }

    public boolean isAllowSuperCartridges() {
        return allowSuperCartridges;
    }

    /**
     * getProcessedSuperCartridge is called only when this is set. Otherwise every request deploys
     * the cartridge itself.
     */
    public void setAllowSuperCartridges(boolean allowSuperCartridges) {
        this.allowSuperCartridges = allowSuperCartridges;
    }

    public boolean isAllowSameVersionDeployment() {
        return allowSameVersionDeployment;
    }

    /**
     * When set, pre-deployment deletes an existing information row of the same name and version
     * before it writes the new one.
     */
    public void setAllowSameVersionDeployment(boolean allowSameVersionDeployment) {
        this.allowSameVersionDeployment = allowSameVersionDeployment;
    }

    public boolean isRequiresWLAdminConnectionDetails() {
        return requiresWLAdminConnectionDetails;
    }

    public void setRequiresWLAdminConnectionDetails(boolean requiresWLAdminConnectionDetails) {
        this.requiresWLAdminConnectionDetails = requiresWLAdminConnectionDetails;
    }

    public boolean isCheckWLDeploymentPreRequisite() {
        return checkWLDeploymentPreRequisite;
    }

    /**
     * The check runs only in DEFAULT mode and reads the admin connection from the context, which
     * is filled only when requiresWLAdminConnectionDetails is set.
     */
    public void setCheckWLDeploymentPreRequisite(boolean checkWLDeploymentPreRequisite) {
        this.checkWLDeploymentPreRequisite = checkWLDeploymentPreRequisite;
    }

    public boolean isAutoAcceptSSLCertificate() {
        return autoAcceptSSLCertificate;
    }

    public void setAutoAcceptSSLCertificate(boolean autoAcceptSSLCertificate) {
        this.autoAcceptSSLCertificate = autoAcceptSSLCertificate;
    }

    public boolean isRequireSubjectAndPerformAction() {
        return requireSubjectAndPerformAction;
    }

    public void setRequireSubjectAndPerformAction(boolean requireSubjectAndPerformAction) {
        this.requireSubjectAndPerformAction = requireSubjectAndPerformAction;
    }

    public List<OperationStatus> getGetCartridgeListStatusFlags() {
        return getCartridgeListStatusFlags;
    }

    /**
     * The list is stored as given, not copied, so the caller's later changes to it show through.
     */
    public void setGetCartridgeListStatusFlags(List<OperationStatus> getCartridgeListStatusFlags) {
        this.getCartridgeListStatusFlags = getCartridgeListStatusFlags;
    }
}

package oracle.communications.platform.install.cdt.common;

/**
 * The deploy preferences of one cartridge type.
 */
public class Preference {

    /** The default properties each operation gets: ADMINSRVR_CONN_INFO adds the admin server's host and port. */
    private String defaultProps;
    /** "true" queues several cartridges as one multi-cartridge operation. */
    private String mcQueuing;
    /** Ms between two polls of an asynchronous deployment. */
    private String deployPollWait;
    /** How many times an asynchronous deployment is polled. */
    private String deployPollCount;
    /** Ms between two polls of an asynchronous undeployment. */
    private String undeployPollWait;
    /** How many times an asynchronous undeployment is polled. */
    private String undeployPollCount;
    /** "false" stops the remaining deployments at the first failure. */
    private String partialDeployment;
    /** "false" stops the remaining undeployments at the first failure. */
    private String partialUnDeployment;
    /** Whether a version that is already installed may be deployed again. */
    private boolean deployAllowSameVersion;

    /**
     * Every value except deployAllowSameVersion stays the raw string from the preference file,
     * which PreferenceProcessor trims. Callers parse numbers and "true"/"false" themselves.
     */
    public String getDefaultProps() {
        return defaultProps;
    }

    public void setDefaultProps(String defaultProps) {
        this.defaultProps = defaultProps;
    }

    public String getMcQueuing() {
        return mcQueuing;
    }

    public void setMcQueuing(String mcQueuing) {
        this.mcQueuing = mcQueuing;
    }

    /**
     * Nothing here checks that the poll wait and count strings are numeric; a bad value passes
     * through until it is parsed.
     */
    public String getDeployPollWait() {
        return deployPollWait;
    }

    public void setDeployPollWait(String deployPollWait) {
        this.deployPollWait = deployPollWait;
    }

    public String getDeployPollCount() {
        return deployPollCount;
    }

    public void setDeployPollCount(String deployPollCount) {
        this.deployPollCount = deployPollCount;
    }

    public String getUndeployPollWait() {
        return undeployPollWait;
    }

    public void setUndeployPollWait(String undeployPollWait) {
        this.undeployPollWait = undeployPollWait;
    }

    public String getUndeployPollCount() {
        return undeployPollCount;
    }

    public void setUndeployPollCount(String undeployPollCount) {
        this.undeployPollCount = undeployPollCount;
    }

    public String getPartialDeployment() {
        return partialDeployment;
    }

    public void setPartialDeployment(String partialDeployment) {
        this.partialDeployment = partialDeployment;
    }

    public String getPartialUnDeployment() {
        return partialUnDeployment;
    }

    public void setPartialUnDeployment(String partialUnDeployment) {
        this.partialUnDeployment = partialUnDeployment;
    }

    /**
     * The only typed flag. PreferenceProcessor parses it with Boolean.parseBoolean, so anything
     * other than a case-insensitive "true" reads as false.
     */
    public boolean isDeployAllowSameVersion() {
        return deployAllowSameVersion;
    }

    public void setDeployAllowSameVersion(boolean deployAllowSameVersion) {
        this.deployAllowSameVersion = deployAllowSameVersion;
    }
}

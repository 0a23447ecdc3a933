/*
 * Holds an application's name and version as plain serializable state.
 */
package oracle.communications.platform.cartridgemanagement.domain;

import java.io.Serializable;

/**
 * The name and version of the application an adapter serves.
 */
public class EnvironmentInfo implements Serializable {

    /**
     * A fixed id, so serialized forms still match after the class changes in compatible ways.
     */
    private static final long serialVersionUID = 1L;
    private String applicationName;
    private String applicationVersion;

    public String getApplicationName() {
        return applicationName;
    }

    public void setApplicationName(String applicationName) {
        this.applicationName = applicationName;
    }

    public String getApplicationVersion() {
        return applicationVersion;
    }

    public void setApplicationVersion(String applicationVersion) {
        this.applicationVersion = applicationVersion;
    }
}

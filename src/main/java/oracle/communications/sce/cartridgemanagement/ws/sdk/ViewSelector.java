/*
 * Carries four optional include flags as a serializable bean, each read and replaced through a
 * plain accessor pair.
 */
package oracle.communications.sce.cartridgemanagement.ws.sdk;

import java.io.Serializable;

public class ViewSelector implements Serializable {

    private static final long serialVersionUID = -1328174350012187889L;
    /**
     * Boolean wrappers allow null as a third state besides true and false. Unboxing a null getter
     * result into boolean throws NullPointerException, so callers must check for null first.
     */
    private Boolean includeUndeployed;
    private Boolean includeLogs;
    private Boolean includeCartridgeAttachment;
    private Boolean includePatchHistory;

    public Boolean getIncludeUndeployed() {
        return includeUndeployed;
    }

    public void setIncludeUndeployed(Boolean includeUndeployed) {
        this.includeUndeployed = includeUndeployed;
    }

    public Boolean getIncludeLogs() {
        return includeLogs;
    }

    public void setIncludeLogs(Boolean includeLogs) {
        this.includeLogs = includeLogs;
    }

    public Boolean getIncludeCartridgeAttachment() {
        return includeCartridgeAttachment;
    }

    public void setIncludeCartridgeAttachment(Boolean includeCartridgeAttachment) {
        this.includeCartridgeAttachment = includeCartridgeAttachment;
    }

    public Boolean getIncludePatchHistory() {
        return includePatchHistory;
    }

    public void setIncludePatchHistory(Boolean includePatchHistory) {
        this.includePatchHistory = includePatchHistory;
    }
}

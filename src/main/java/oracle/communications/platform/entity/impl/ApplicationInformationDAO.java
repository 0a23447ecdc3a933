/*
 * Holds an application information row as two plain String fields, type and version. Both start
 * null, and the accessors set and return them with no checks or conversion.
 */
package oracle.communications.platform.entity.impl;

import oracle.communications.platform.persistence.entity.ApplicationInformation;

/**
 * A stored application information row.
 */
public class ApplicationInformationDAO implements ApplicationInformation {

    private String type;
    private String version;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}

/*
 * Serializable response bean carrying a component name and a component version as two independent
 * strings.
 */
package com.oracle.xmlns.communications.sce.cartridgemanagement.ws;

import java.io.Serializable;

/**
 * Response of getEnvironmentVersion: the application's name and version.
 */
public class GetEnvironmentVersionResponseType implements Serializable {

    private static final long serialVersionUID = 1L;
    private String componentName;
    /**
     * The only field CartridgeManager reads: it becomes the response's environment version, and
     * the component name is dropped.
     */
    private String componentVersion;

    public String getComponentName() {
        return componentName;
    }

    public void setComponentName(String componentName) {
        this.componentName = componentName;
    }

    public String getComponentVersion() {
        return componentVersion;
    }

    public void setComponentVersion(String componentVersion) {
        this.componentVersion = componentVersion;
    }
}

/*
 * Serializable identifier of a patch by three strings: patch name, version id and build id. It
 * carries the identifying fields of PatchDeployType without the attachment, and PatchType embeds
 * it.
 */
package com.oracle.xmlns.communications.sce.cartridgemanagement.ws;

import java.io.Serializable;

/**
 * Identifies a patch.
 */
public class PatchKeyType implements Serializable {

    private static final long serialVersionUID = 1L;
    private String patchName;
    private String versionId;
    private String buildId;

    public String getPatchName() {
        return patchName;
    }

    public void setPatchName(String patchName) {
        this.patchName = patchName;
    }

    public String getVersionId() {
        return versionId;
    }

    public void setVersionId(String versionId) {
        this.versionId = versionId;
    }

    public String getBuildId() {
        return buildId;
    }

    public void setBuildId(String buildId) {
        this.buildId = buildId;
    }
}

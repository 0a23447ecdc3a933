/*
 * Serializable record of one applied patch: its key, when it was last updated, and its archive
 * attachment.
 */
package com.oracle.xmlns.communications.sce.cartridgemanagement.ws;

import java.io.Serializable;
import java.util.Calendar;

/**
 * One patch applied to a cartridge.
 */
public class PatchType implements Serializable {

    private static final long serialVersionUID = 1L;
    private PatchKeyType patchKey;
    /**
     * The Calendar is stored by reference, so the setter and getter share the caller's instance
     * and later changes to it show through this bean.
     */
    private Calendar lastUpdateDate;
    private AttachmentType attachment;

    public PatchKeyType getPatchKey() {
        return patchKey;
    }

    public void setPatchKey(PatchKeyType patchKey) {
        this.patchKey = patchKey;
    }

    public Calendar getLastUpdateDate() {
        return lastUpdateDate;
    }

    public void setLastUpdateDate(Calendar lastUpdateDate) {
        this.lastUpdateDate = lastUpdateDate;
    }

    public AttachmentType getAttachment() {
        return attachment;
    }

    public void setAttachment(AttachmentType attachment) {
        this.attachment = attachment;
    }
}

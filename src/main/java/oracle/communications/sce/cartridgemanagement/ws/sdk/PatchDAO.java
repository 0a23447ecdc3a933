/*
 * Carries the stored record of one patch as a serializable bean: its identifier, key, state, any
 * exception, last update time and attachment. Each is read and replaced through a plain accessor
 * pair with no checks or copies.
 */
package oracle.communications.sce.cartridgemanagement.ws.sdk;

import java.io.Serializable;
import java.util.Calendar;

public class PatchDAO implements Serializable {

    private static final long serialVersionUID = -855522833410135580L;
    /**
     * Exposed through getId and setId despite the uppercase field name, so JavaBeans introspection
     * sees the property as "id".
     */
    private String ID;
    private PatchKey patchKey;
    private PatchStateType patchState;
    private Exception patchException;
    /**
     * Held by reference, so later changes the caller makes to the same Calendar show through the
     * getter.
     */
    private Calendar lastUpdateDate;
    private AttachmentDAO attachment;

    public String getId() {
        return ID;
    }

    public void setId(String id) {
        ID = id;
    }

    public PatchKey getPatchKey() {
        return patchKey;
    }

    public void setPatchKey(PatchKey patchKey) {
        this.patchKey = patchKey;
    }

    public PatchStateType getPatchState() {
        return patchState;
    }

    public void setPatchState(PatchStateType patchState) {
        this.patchState = patchState;
    }

    public Exception getPatchException() {
        return patchException;
    }

    public void setPatchException(Exception patchException) {
        this.patchException = patchException;
    }

    public Calendar getLastUpdateDate() {
        return lastUpdateDate;
    }

    public void setLastUpdateDate(Calendar lastUpdateDate) {
        this.lastUpdateDate = lastUpdateDate;
    }

    public AttachmentDAO getAttachment() {
        return attachment;
    }

    public void setAttachment(AttachmentDAO attachment) {
        this.attachment = attachment;
    }

}

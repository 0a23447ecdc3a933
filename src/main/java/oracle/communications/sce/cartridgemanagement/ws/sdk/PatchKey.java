/*
 * Extends PatchKeyType only to give it a readable toString.
 */
package oracle.communications.sce.cartridgemanagement.ws.sdk;

import com.oracle.xmlns.communications.sce.cartridgemanagement.ws.PatchKeyType;

public class PatchKey extends PatchKeyType {

    private static final long serialVersionUID = -8647999214938221672L;

    /**
     * A patch named p1 prints as ...PatchKey[name=p1]; a null name prints as name=null.
     */
    public String toString() {
        return "oracle.communications.sce.cartridgemanagement.ws.sdk.PatchKey[name=" + super.getPatchName() + "]";
    }

}

/*
 * Holds a cartridge's patch records as one array, stored and handed out by reference without any
 * copy or check.
 */
package com.oracle.xmlns.communications.sce.cartridgemanagement.ws;

import java.io.Serializable;

/**
 * The patch history of a cartridge.
 */
public class ArrayOfPatchType implements Serializable {

    private static final long serialVersionUID = 1L;
    private PatchType[] patch;

    public PatchType[] getPatch() {
        return patch;
    }

    public void setPatch(PatchType[] patch) {
        this.patch = patch;
    }
}

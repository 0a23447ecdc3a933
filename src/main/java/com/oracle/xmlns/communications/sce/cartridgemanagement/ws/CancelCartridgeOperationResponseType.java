/*
 * Returns the outcome of a cancel call as a CancelOperationStatus, which is one of that type's
 * shared constants when its Adapter produced it.
 */
package com.oracle.xmlns.communications.sce.cartridgemanagement.ws;

import java.io.Serializable;

/**
 * Response of cancelCartridgeOperation.
 */
public class CancelCartridgeOperationResponseType implements Serializable {

    private static final long serialVersionUID = 1L;
    private CancelOperationStatus status;

    public CancelOperationStatus getStatus() {
        return status;
    }

    public void setStatus(CancelOperationStatus status) {
        this.status = status;
    }
}

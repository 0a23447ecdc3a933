package oracle.communications.platform.persistence.cartridgemanagement.entity;

/**
 * The stages a cartridge operation goes through, and how it ends.
 */
public enum OperationStatus {
    /**
     * Rows hold these by constant name; toEnum throws on a stored name that is no longer a
     * constant.
     */
    REQ_RECIEVED, PRE_DEPLOY, DEPLOY, DEPLOY_WAITING, POST_DEPLOY, PRE_UNDEPLOY, UNDEPLOY, POST_UNDEPLOY,
    COMPLETED, PARTIALLY_COMPLETED, FAILED, CANCELLED, UNKNOWN
}

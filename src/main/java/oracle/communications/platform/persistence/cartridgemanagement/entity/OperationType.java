package oracle.communications.platform.persistence.cartridgemanagement.entity;

/**
 * The kind of a cartridge operation.
 */
public enum OperationType {
    /**
     * findCartridgeDeploymentStatusByStatus filters on the stored name DEPLOY.
     */
    DEPLOY, UNDEPLOY, UNKNOWN
}

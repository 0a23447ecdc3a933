package oracle.communications.platform.cartridgemanagement.exceptions;

/**
 * Another operation of the same application holds the cartridge operations lock.
 */
public class OperationsLockedException extends Exception {

    /**
     * Carries no message or code. Deploy and undeploy report it as OCOM-0004.
     */
    private static final long serialVersionUID = 1L;
}

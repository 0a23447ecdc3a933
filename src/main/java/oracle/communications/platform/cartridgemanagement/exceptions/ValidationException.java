package oracle.communications.platform.cartridgemanagement.exceptions;

/**
 * A request that fails validation, with its OCOM error code.
 */
public class ValidationException extends Exception {

    private static final long serialVersionUID = 1L;
    private String errorCode;

    /**
     * Deploy and undeploy use OCOM-0021 for a missing request, key or property map.
     */
    public ValidationException(String message, String errorCode) {
        super(message);
        this.errorCode = errorCode;
    }

    public String getErrorCode() {
        return errorCode;
    }
}

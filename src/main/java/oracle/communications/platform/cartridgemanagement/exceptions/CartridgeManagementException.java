package oracle.communications.platform.cartridgemanagement.exceptions;

/**
 * A failure of the framework's work with the application server or its own checks, with its OCOM error code.
 */
public class CartridgeManagementException extends Exception {

    private static final long serialVersionUID = 1L;
    private String errorCode;

    public CartridgeManagementException(String message, String errorCode) {
        super(message);
        this.errorCode = errorCode;
    }

    /**
     * Wraps a cause that carries no error code.
     */
    public CartridgeManagementException(Throwable cause) {
        // The error code stays null here. Throwable takes the message from the cause's toString.
        super(cause);
    }

    public String getErrorCode() {
        return errorCode;
    }
}

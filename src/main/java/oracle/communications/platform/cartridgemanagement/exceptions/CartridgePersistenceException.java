package oracle.communications.platform.cartridgemanagement.exceptions;

/**
 * A failure to read or write the stored cartridge state, with its OCOM error code.
 */
public class CartridgePersistenceException extends Exception {

    private static final long serialVersionUID = 1L;
    private String errorCode;

    /**
     * The code travels apart from the message. Callers copy both into an ErrorResponse together
     * with the stage reached.
     */
    public CartridgePersistenceException(String message, String errorCode) {
        super(message);
        this.errorCode = errorCode;
    }

    public String getErrorCode() {
        return errorCode;
    }
}

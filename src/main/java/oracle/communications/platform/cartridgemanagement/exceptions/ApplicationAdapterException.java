package oracle.communications.platform.cartridgemanagement.exceptions;

import oracle.communications.platform.cartridgemanagement.domain.ErrorResponse;

/**
 * A failure an application's adapter reports from one of its hooks, described by its error
 * response.
 */
public class ApplicationAdapterException extends Exception {

    private static final long serialVersionUID = 1L;
    private ErrorResponse response;

    public ApplicationAdapterException(ErrorResponse response, Throwable cause) {
        // String.valueOf keeps a null response from failing here; the message is then the text
        // "null" and getResponse returns null.
        super(String.valueOf(response), cause);
        this.response = response;
    }

    /**
     * Reports the message under OCOM-0120, the code kept for adapter failures.
     */
    public ApplicationAdapterException(String message) {
        this(new ErrorResponse("OCOM-0120", null, message), null);
    }

    public ErrorResponse getResponse() {
        return response;
    }
}

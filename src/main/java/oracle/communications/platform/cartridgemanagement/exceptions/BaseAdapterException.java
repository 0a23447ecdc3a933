package oracle.communications.platform.cartridgemanagement.exceptions;

import oracle.communications.platform.cartridgemanagement.domain.ErrorResponse;

/**
 * A failure of a cartridge operation in the framework, described by its error response.
 */
public class BaseAdapterException extends Exception {

    private static final long serialVersionUID = 1L;
    private ErrorResponse response;

    public BaseAdapterException(ErrorResponse response, Throwable cause) {
        // A null response is accepted. The message is then "null" and getResponse returns null.
        super(String.valueOf(response), cause);
        this.response = response;
    }

    public ErrorResponse getResponse() {
        return response;
    }
}

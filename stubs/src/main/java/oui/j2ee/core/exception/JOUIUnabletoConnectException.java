package oui.j2ee.core.exception;

/**
 * Stand-in for the installer library's exception: the admin server cannot be reached.
 */
public class JOUIUnabletoConnectException extends Exception {

    private static final long serialVersionUID = 1L;

    public JOUIUnabletoConnectException(String message) {
        super(message);
    }

    public JOUIUnabletoConnectException(String message, Throwable cause) {
        super(message, cause);
    }
}

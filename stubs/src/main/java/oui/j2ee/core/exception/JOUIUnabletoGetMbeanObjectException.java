package oui.j2ee.core.exception;

/**
 * Stand-in for the installer library's exception: an object the admin server should hold is not there.
 */
public class JOUIUnabletoGetMbeanObjectException extends Exception {

    private static final long serialVersionUID = 1L;

    public JOUIUnabletoGetMbeanObjectException(String message) {
        super(message);
    }

    public JOUIUnabletoGetMbeanObjectException(String message, Throwable cause) {
        super(message, cause);
    }
}

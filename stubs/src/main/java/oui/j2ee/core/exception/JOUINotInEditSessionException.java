package oui.j2ee.core.exception;

/**
 * Stand-in for the installer library's exception: a change was asked for outside an edit session.
 */
public class JOUINotInEditSessionException extends Exception {

    private static final long serialVersionUID = 1L;

    public JOUINotInEditSessionException(String message) {
        super(message);
    }

    public JOUINotInEditSessionException(String message, Throwable cause) {
        super(message, cause);
    }
}

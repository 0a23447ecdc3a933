package oui.j2ee.core.exception;

/**
 * Stand-in for the installer library's exception: the domain has no server or cluster of that name.
 */
public class JOUITargetNotFoundException extends Exception {

    private static final long serialVersionUID = 1L;

    public JOUITargetNotFoundException(String message) {
        super(message);
    }

    public JOUITargetNotFoundException(String message, Throwable cause) {
        super(message, cause);
    }
}

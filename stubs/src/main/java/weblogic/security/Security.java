package weblogic.security;

import java.security.PrivilegedActionException;
import java.security.PrivilegedExceptionAction;

import javax.security.auth.Subject;

/**
 * Stand-in for the application server's security API: the subject the current thread runs as,
 * and running an action as a subject. The stand-in keeps the subject per thread.
 */
public class Security {

    private static final ThreadLocal<Subject> current = new ThreadLocal<Subject>();

    /**
     * The subject the current thread runs as; an empty subject when none is set.
     */
    public static Subject getCurrentSubject() {
        Subject subject = current.get();
        return subject == null ? new Subject() : subject;
    }

    /**
     * Runs the action as the subject; a checked exception of the action comes back wrapped.
     */
    public static Object runAs(Subject subject, PrivilegedExceptionAction action) throws PrivilegedActionException {
        Subject previous = current.get();
        current.set(subject);
        try {
            return action.run();
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new PrivilegedActionException(e);
        } finally {
            current.set(previous);
        }
    }
}

package weblogic.logging;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Stand-in for the application server's logger of messages that are not in a message catalog. It
 * writes to the java.util.logging logger "weblogic.&lt;subsystem&gt;", which the stand-in server
 * sends to its log file.
 */
public class NonCatalogLogger {

    private final Logger logger;

    public NonCatalogLogger(String subsystem) {
        logger = Logger.getLogger("weblogic." + subsystem);
    }

    public void info(String message) {
        logger.info(message);
    }

    public void info(String message, Throwable thrown) {
        logger.log(Level.INFO, message, thrown);
    }

    public void warning(String message) {
        logger.warning(message);
    }

    public void warning(String message, Throwable thrown) {
        logger.log(Level.WARNING, message, thrown);
    }

    public void error(String message) {
        logger.severe(message);
    }

    public void error(String message, Throwable thrown) {
        logger.log(Level.SEVERE, message, thrown);
    }

    public void debug(String message) {
        logger.fine(message);
    }

    public void debug(String message, Throwable thrown) {
        logger.log(Level.FINE, message, thrown);
    }
}

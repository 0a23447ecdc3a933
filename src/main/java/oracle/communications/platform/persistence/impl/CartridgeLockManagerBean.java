package oracle.communications.platform.persistence.impl;

import java.sql.SQLException;
import java.sql.SQLTimeoutException;

import oracle.communications.platform.persistence.entity.CartridgeLock;

/**
 * Takes the cartridge operations lock of an application: its lock row, held until the
 * transaction of the current thread ends.
 */
public class CartridgeLockManagerBean {

    /**
     * SQL state of a lock wait that timed out.
     */
    static final String LOCK_TIMEOUT = "HYT00";

    /**
     * Marks the application's lock row and returns the lock, or null when the application has no
     * lock row. When another transaction holds the row the wait times out, and the exception's
     * cause reports the cancelled wait as ORA-01013, which is how the caller tells a held lock
     * from a failure.
     */
    public Object lockRecord(CartridgeLock lock) throws SQLException {
        try {
            // The UPDATE waits on the row while another transaction holds it; inside
            // Database.begin the lock lasts until commit or rollback.
            int rows = Database.update("UPDATE CARTRIDGE_LOCK SET LOCKED = ? WHERE APPNAME = ?",
                                       lock.getLocked(), lock.getAppname());
            // Zero rows means the application has no lock row, so the result is null rather than
            // the lock.
            return rows == 0 ? null : lock;
        } catch (SQLException e) {
            if (LOCK_TIMEOUT.equals(e.getSQLState())) {
                throw new SQLException("The cartridge operations of " + lock.getAppname() + " are locked",
                                       new SQLTimeoutException("ORA-01013: user requested cancel of current operation", e));
            }
            throw e;
        }
    }
}

/*
 * Keeps one CARTRIDGE_CANCEL_COUNTER row per application name as a mark: create inserts it, get
 * reports whether it is there, and delete removes it. Each call goes through Database, so it joins
 * the current thread's transaction when one is open and otherwise commits on its own.
 */
package oracle.communications.platform.persistence.impl;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import oracle.communications.platform.entity.impl.CartridgeCancelCounterDAO;
import oracle.communications.platform.persistence.entity.CartridgeCancelCounter;

/**
 * Stores the cancel mark of each application.
 */
public class CartridgeCancelCounterManagerBean {

    /**
     * The application's cancel mark, or null when none is set.
     */
    public CartridgeCancelCounter getCartridgeCancelCounter(String appName) throws SQLException {
        List<Object> parameters = new ArrayList<Object>();
        parameters.add(appName);
        List<CartridgeCancelCounter> rows = Database.query("SELECT APPNAME FROM CARTRIDGE_CANCEL_COUNTER WHERE APPNAME = ?",
            parameters, new Database.RowMapper<CartridgeCancelCounter>() {
                public CartridgeCancelCounter map(ResultSet row) throws SQLException {
                    CartridgeCancelCounterDAO counter = new CartridgeCancelCounterDAO();
                    counter.setAppname(row.getString("APPNAME"));
                    return counter;
                }
            });
        // Only APPNAME is read back; if several rows share the name, the first one returned is
        // used.
        return rows.isEmpty() ? null : rows.get(0);
    }

    public void createCartridgeCancelCounter(CartridgeCancelCounter counter) throws SQLException {
        Database.update("INSERT INTO CARTRIDGE_CANCEL_COUNTER (APPNAME) VALUES (?)", counter.getAppname());
    }

    public void deleteCartridgeCancelCounter(String appName) throws SQLException {
        // Deleting a name that has no row changes nothing and raises no error, since the update
        // count is not checked.
        Database.update("DELETE FROM CARTRIDGE_CANCEL_COUNTER WHERE APPNAME = ?", appName);
    }
}

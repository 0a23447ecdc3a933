/*
 * Through one connection from Database.open, deletes all rows of the information, status and
 * cancel-counter tables. It then ensures the lock table and the application table each hold a row
 * for the application.
 */
package testsupport;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.Statement;

import oracle.communications.platform.persistence.impl.Database;

/**
 * Empties the cartridge information, status and cancel tables, and gives an application its lock
 * row and version.
 */
public class Tables {

    public static void reset(String application, String version) throws Exception {
        try (Connection connection = Database.open(); Statement statement = connection.createStatement()) {
            for (String table : new String[] { "CARTRIDGE_INFORMATION", "CARTRIDGE_STATUS", "CARTRIDGE_CANCEL_COUNTER" }) {
                statement.execute("DELETE FROM " + table);
            }
            // MERGE with KEY inserts the row or updates the one with the same key, so repeated
            // resets keep one row per application and replace its VERSION.
            try (PreparedStatement lock = connection.prepareStatement(
                         "MERGE INTO CARTRIDGE_LOCK (APPNAME) KEY (APPNAME) VALUES (?)");
                 PreparedStatement info = connection.prepareStatement(
                         "MERGE INTO APPLICATION_INFORMATION (TYPE, VERSION) KEY (TYPE) VALUES (?, ?)")) {
                lock.setString(1, application);
                lock.execute();
                info.setString(1, application);
                info.setString(2, version);
                info.execute();
            }
        }
    }
}

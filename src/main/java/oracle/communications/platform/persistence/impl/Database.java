package oracle.communications.platform.persistence.impl;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import oracle.communications.sce.cartridgemanagement.ws.sdk.PropertyManager;

/**
 * The JDBC connections of the persistence beans, to the database that the setting
 * persistence.jdbc.url of env.properties names. The schema is created when the database is first
 * used. While a transaction is open on the current thread every bean call works in it and its
 * row locks last until it ends; otherwise each bean call commits on its own.
 */
public class Database {

    static final String URL_PROPERTY = "persistence.jdbc.url";
    static final String SCHEMA = "oracle/communications/platform/persistence/schema.sql";
    /**
     * Set only between begin and commit or rollback; run uses it whenever it is present.
     */
    private static final ThreadLocal<Connection> transaction = new ThreadLocal<Connection>();
    /**
     * Read and written only inside the synchronized open, so the schema script runs on one thread
     * at a time.
     */
    private static boolean schemaCreated = false;

    /**
     * Work done on a connection.
     */
    interface Work<T> {
        T run(Connection connection) throws SQLException;
    }

    /**
     * Reads one row of a result.
     */
    interface RowMapper<T> {
        T map(ResultSet row) throws SQLException;
    }

    /**
     * Opens a transaction on the current thread.
     */
    public static void begin() throws SQLException {
        Connection connection = open();
        // With auto-commit off, the row locks taken by the bean calls last until end commits or
        // rolls back.
        connection.setAutoCommit(false);
        // begin must not be called while this thread already has a transaction, because that
        // connection would be replaced here and never reached by end.
        transaction.set(connection);
    }

    /**
     * Commits the transaction of the current thread, if one is open.
     */
    public static void commit() throws SQLException {
        end(true);
    }

    /**
     * Rolls back the transaction of the current thread, if one is open.
     */
    public static void rollback() throws SQLException {
        end(false);
    }

    private static void end(boolean commit) throws SQLException {
        Connection connection = transaction.get();
        if (connection == null) {
            return;
        }
        // The connection is removed before commit or rollback, so even if commit fails the thread
        // is left with no transaction, and finally closes the connection.
        transaction.remove();
        try {
            if (commit) {
                connection.commit();
            } else {
                connection.rollback();
            }
        } finally {
            connection.close();
        }
    }

    /**
     * A new connection to the database, its schema created first if need be.
     */
    public static synchronized Connection open() throws SQLException {
        Connection connection = DriverManager.getConnection(PropertyManager.getProperty(URL_PROPERTY));
        // The flag is set only after every statement has run, so a failure leaves it false and the
        // next open runs the whole script again.
        if (!schemaCreated) {
            Statement statement = connection.createStatement();
            try {
                // The script is split on every semicolon, so no statement may contain one. Blank
                // pieces, such as the one after the last semicolon, are skipped.
                for (String sql : readSchema().split(";")) {
                    if (sql.trim().length() > 0) {
                        statement.execute(sql);
                    }
                }
            } finally {
                statement.close();
            }
            schemaCreated = true;
        }
        return connection;
    }

    private static String readSchema() throws SQLException {
        InputStream in = Database.class.getClassLoader().getResourceAsStream(SCHEMA);
        try {
            try {
                // Whole lines starting with -- are removed before the split, so a semicolon inside
                // such a comment cannot cut a statement.
                return new String(in.readAllBytes(), StandardCharsets.UTF_8).replaceAll("(?m)^--.*$", "");
            } finally {
                in.close();
            }
        } catch (IOException e) {
            throw new SQLException("Unable to read " + SCHEMA, e);
        }
    }

    /**
     * Runs the work in the transaction of the current thread, or else on a connection of its own.
     */
    static <T> T run(Work<T> work) throws SQLException {
        Connection connection = transaction.get();
        if (connection != null) {
            // Inside a transaction the connection stays open; end closes it.
            return work.run(connection);
        }
        connection = open();
        try {
            return work.run(connection);
        } finally {
            connection.close();
        }
    }

    static <T> List<T> query(final String sql, final List<Object> parameters, final RowMapper<T> mapper)
            throws SQLException {
        return run(new Work<List<T>>() {
            public List<T> run(Connection connection) throws SQLException {
                PreparedStatement statement = prepare(connection, sql, parameters);
                try {
                    // Closing the statement in finally also closes this result set.
                    ResultSet rows = statement.executeQuery();
                    List<T> result = new ArrayList<T>();
                    while (rows.next()) {
                        result.add(mapper.map(rows));
                    }
                    return result;
                } finally {
                    statement.close();
                }
            }
        });
    }

    static int update(final String sql, final Object... parameters) throws SQLException {
        return run(new Work<Integer>() {
            public Integer run(Connection connection) throws SQLException {
                PreparedStatement statement = prepare(connection, sql, java.util.Arrays.asList(parameters));
                try {
                    return statement.executeUpdate();
                } finally {
                    statement.close();
                }
            }
        });
    }

    private static PreparedStatement prepare(Connection connection, String sql, List<Object> parameters)
            throws SQLException {
        PreparedStatement statement = connection.prepareStatement(sql);
        for (int i = 0; i < parameters.size(); i++) {
            Object value = parameters.get(i);
            // JDBC has no mapping for a plain java.util.Date, so it is bound as a Timestamp with
            // the same milliseconds, which keeps the time of day.
            if (value instanceof Date) {
                value = new Timestamp(((Date) value).getTime());
            } else if (value instanceof Enum) {
                // Enums are bound by name, which is what toEnum reads back.
                value = ((Enum<?>) value).name();
            }
            // JDBC parameter indexes count from 1.
            statement.setObject(i + 1, value);
        }
        return statement;
    }

    /**
     * The enum constant stored under the name, or null.
     */
    static <E extends Enum<E>> E toEnum(Class<E> type, String name) {
        // A name that is not a constant of the type throws IllegalArgumentException.
        return name == null ? null : Enum.valueOf(type, name);
    }
}

/*
 * Reads and writes CARTRIDGE_INFORMATION rows keyed by cartridge name and version, converting
 * between rows and CartridgeInformation objects. COLUMNS and MAPPER are shared by every read and
 * by the insert, so the select list, the insert list and the column names MAPPER reads must stay
 * in agreement. Writes loop over the given list with one Database.update per entry, stamping the
 * last modified date on the caller's objects first. Outside a thread transaction each statement
 * commits separately, so a failure part way through keeps the rows already written.
 */
package oracle.communications.platform.persistence.impl;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import oracle.communications.platform.entity.impl.CartridgeInformationDAO;
import oracle.communications.platform.persistence.CartridgeInfoSearchCriteria;
import oracle.communications.platform.persistence.cartridgemanagement.entity.CartridgeState;
import oracle.communications.platform.persistence.cartridgemanagement.entity.DeployMode;
import oracle.communications.platform.persistence.entity.CartridgeInformation;

/**
 * Stores the information of the installed cartridges, one row per name and version.
 */
public class CartridgeInfoManagerBean {

    /**
     * Thirteen columns in insert order; the INSERT has one ? per column in this order, so adding
     * or moving a column means changing its placeholder and its argument together.
     */
    static final String COLUMNS = "NAME, VERSION, TYPE, BUILDID, FILENAME, DEPLOYMODE, STATE, DEPLOYABLESNAME, "
            + "DEPLOYABLESTYPE, SESSIONID, CREATED_USER, LAST_MODIFIED_USER, LAST_MODIFIED_DATE";

    static final Database.RowMapper<CartridgeInformation> MAPPER = new Database.RowMapper<CartridgeInformation>() {
        public CartridgeInformation map(ResultSet row) throws SQLException {
            CartridgeInformationDAO information = new CartridgeInformationDAO();
            information.setName(row.getString("NAME"));
            information.setVersion(row.getString("VERSION"));
            information.setType(row.getString("TYPE"));
            information.setBuildid(row.getString("BUILDID"));
            information.setFilename(row.getString("FILENAME"));
            // Enum columns hold the constant's name; toEnum keeps null as null, and a stored name
            // with no matching constant makes Enum.valueOf throw IllegalArgumentException.
            information.setDeploymode(Database.toEnum(DeployMode.class, row.getString("DEPLOYMODE")));
            information.setState(Database.toEnum(CartridgeState.class, row.getString("STATE")));
            information.setDeployablesname(row.getString("DEPLOYABLESNAME"));
            information.setDeployablestype(row.getString("DEPLOYABLESTYPE"));
            information.setSessionid(row.getString("SESSIONID"));
            information.setCreatedUser(row.getString("CREATED_USER"));
            information.setLastModifiedUser(row.getString("LAST_MODIFIED_USER"));
            // getTimestamp returns a java.sql.Timestamp, which is a Date, so it fits the setter as
            // it is.
            information.setLastModifiedDate(row.getTimestamp("LAST_MODIFIED_DATE"));
            return information;
        }
    };

    public CartridgeInfoSearchCriteria makeCartridgeInfoSearchCriteria() {
        return new CartridgeInfoSearchCriteria();
    }

    public List<CartridgeInformation> findCartridgeInformation(CartridgeInfoSearchCriteria criteria)
            throws SQLException {
        StringBuilder sql = new StringBuilder("SELECT " + COLUMNS + " FROM CARTRIDGE_INFORMATION");
        List<Object> parameters = new ArrayList<Object>();
        criteria.appendWhere(sql, parameters);
        // Rows come back ordered by SEQ, a column that is sorted on but is not in COLUMNS and so
        // is never read into the object.
        return Database.query(sql.append(" ORDER BY SEQ").toString(), parameters, MAPPER);
    }

    public List<CartridgeInformation> createCartridgeInformation(List<CartridgeInformation> informations)
            throws SQLException {
        for (CartridgeInformation information : informations) {
            // The timestamp is set on the passed object, so the caller sees it; Database.prepare
            // turns this Date into a Timestamp and binds the enum getters by their constant names.
            information.setLastModifiedDate(new Date());
            Database.update("INSERT INTO CARTRIDGE_INFORMATION (" + COLUMNS
                            + ") VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
                            information.getName(), information.getVersion(), information.getType(),
                            information.getBuildid(), information.getFilename(), information.getDeploymode(),
                            information.getState(), information.getDeployablesname(),
                            information.getDeployablestype(), information.getSessionid(),
                            information.getCreatedUser(), information.getLastModifiedUser(),
                            information.getLastModifiedDate());
        }
        // The same list that was passed in, its dates now set.
        return informations;
    }

    /**
     * Writes each row back under its name and version.
     */
    public List<CartridgeInformation> updateCartridgeInformation(List<CartridgeInformation> informations)
            throws SQLException {
        for (CartridgeInformation information : informations) {
            information.setLastModifiedDate(new Date());
            // Every non-key column is overwritten, CREATED_USER included, so fields left null on
            // the object become null in the row; a name and version with no row updates nothing
            // and raises no error.
            Database.update("UPDATE CARTRIDGE_INFORMATION SET TYPE = ?, BUILDID = ?, FILENAME = ?, DEPLOYMODE = ?, "
                            + "STATE = ?, DEPLOYABLESNAME = ?, DEPLOYABLESTYPE = ?, SESSIONID = ?, CREATED_USER = ?, "
                            + "LAST_MODIFIED_USER = ?, LAST_MODIFIED_DATE = ? WHERE NAME = ? AND VERSION = ?",
                            information.getType(), information.getBuildid(), information.getFilename(),
                            information.getDeploymode(), information.getState(), information.getDeployablesname(),
                            information.getDeployablestype(), information.getSessionid(),
                            information.getCreatedUser(), information.getLastModifiedUser(),
                            information.getLastModifiedDate(), information.getName(), information.getVersion());
        }
        return informations;
    }

    /**
     * Deletes the rows of the given names and versions; a null entry deletes nothing.
     */
    public void deleteCartridgeInformation(List<CartridgeInformation> informations) throws SQLException {
        for (CartridgeInformation information : informations) {
            if (information != null) {
                Database.update("DELETE FROM CARTRIDGE_INFORMATION WHERE NAME = ? AND VERSION = ?",
                                information.getName(), information.getVersion());
            }
        }
    }

    public CartridgeInformation getCartridgeInformation(String name, String version, String type) throws SQLException {
        List<Object> parameters = new ArrayList<Object>();
        parameters.add(name);
        parameters.add(version);
        parameters.add(type);
        // Matches name, version and type exactly; of several matching rows the first returned is
        // kept, and no match gives null.
        return first(Database.query("SELECT " + COLUMNS + " FROM CARTRIDGE_INFORMATION"
                                    + " WHERE NAME = ? AND VERSION = ? AND TYPE = ?", parameters, MAPPER));
    }

    /**
     * The row of the name and version, or null.
     */
    public CartridgeInformation getCartridgeInformation(String name, String version) throws SQLException {
        List<Object> parameters = new ArrayList<Object>();
        parameters.add(name);
        parameters.add(version);
        return first(Database.query("SELECT " + COLUMNS + " FROM CARTRIDGE_INFORMATION WHERE NAME = ? AND VERSION = ?",
                                    parameters, MAPPER));
    }

    /**
     * Shared by both getters: the first mapped row, or null for an empty result.
     */
    private static CartridgeInformation first(List<CartridgeInformation> rows) {
        return rows.isEmpty() ? null : rows.get(0);
    }
}

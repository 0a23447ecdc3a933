/*
 * Reads and writes CARTRIDGE_STATUS rows, one per operation session id, converting them to and
 * from CartridgeStatus objects. COLUMNS fixes both the select list and the insert order, and
 * MAPPER reads those columns back by name, converting the operation type and status through
 * Database.toEnum. Create and update stamp the last modified date on each passed object before
 * writing it with its own Database.update. The finders either let a criteria extend the query or
 * build an IN list of statuses for deploy operations.
 */
package oracle.communications.platform.persistence.impl;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import oracle.communications.platform.entity.impl.CartridgeStatusDAO;
import oracle.communications.platform.persistence.CartridgeStatusSearchCriteria;
import oracle.communications.platform.persistence.cartridgemanagement.entity.OperationStatus;
import oracle.communications.platform.persistence.cartridgemanagement.entity.OperationType;
import oracle.communications.platform.persistence.entity.CartridgeStatus;

/**
 * Stores the status of each cartridge operation, one row per session id.
 */
public class CartridgeStatusManagerBean {

    /**
     * Twelve columns, matching the twelve ? markers of the insert in the same order.
     */
    static final String COLUMNS = "SESSIONID, NAME, VERSION, BUILDID, MCSESSIONID, OPERATIONTYPE, STATUS, "
            + "FAILUREREASON, LOG, CREATED_USER, LAST_MODIFIED_USER, LAST_MODIFIED_DATE";

    static final Database.RowMapper<CartridgeStatus> MAPPER = new Database.RowMapper<CartridgeStatus>() {
        public CartridgeStatus map(ResultSet row) throws SQLException {
            CartridgeStatusDAO status = new CartridgeStatusDAO();
            status.setSessionid(row.getString("SESSIONID"));
            status.setName(row.getString("NAME"));
            status.setVersion(row.getString("VERSION"));
            status.setBuildid(row.getString("BUILDID"));
            status.setMcsessionid(row.getString("MCSESSIONID"));
            status.setOperationtype(Database.toEnum(OperationType.class, row.getString("OPERATIONTYPE")));
            status.setStatus(Database.toEnum(OperationStatus.class, row.getString("STATUS")));
            status.setFailurereason(row.getString("FAILUREREASON"));
            status.setLog(row.getString("LOG"));
            status.setCreatedUser(row.getString("CREATED_USER"));
            status.setLastModifiedUser(row.getString("LAST_MODIFIED_USER"));
            status.setLastModifiedDate(row.getTimestamp("LAST_MODIFIED_DATE"));
            return status;
        }
    };

    public CartridgeStatusSearchCriteria makeCartridgeStatusSearchCriteria() {
        return new CartridgeStatusSearchCriteria();
    }

    /**
     * The matching rows in the order they were created.
     */
    public List<CartridgeStatus> findCartridgeStatus(CartridgeStatusSearchCriteria criteria) throws SQLException {
        StringBuilder sql = new StringBuilder("SELECT " + COLUMNS + " FROM CARTRIDGE_STATUS");
        List<Object> parameters = new ArrayList<Object>();
        criteria.appendWhere(sql, parameters);
        // SEQ orders the rows but is not selected, so it never reaches the object.
        return Database.query(sql.append(" ORDER BY SEQ").toString(), parameters, MAPPER);
    }

    public List<CartridgeStatus> createCartridgeStatus(List<CartridgeStatus> statuses) throws SQLException {
        for (CartridgeStatus status : statuses) {
            status.setLastModifiedDate(new Date());
            Database.update("INSERT INTO CARTRIDGE_STATUS (" + COLUMNS + ") VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
                            status.getSessionid(), status.getName(), status.getVersion(), status.getBuildid(),
                            status.getMcsessionid(), status.getOperationtype(), status.getStatus(),
                            status.getFailurereason(), status.getLog(), status.getCreatedUser(),
                            status.getLastModifiedUser(), status.getLastModifiedDate());
        }
        return statuses;
    }

    /**
     * Writes each row back under its session id.
     */
    public List<CartridgeStatus> updateCartridgeStatus(List<CartridgeStatus> statuses) throws SQLException {
        for (CartridgeStatus status : statuses) {
            status.setLastModifiedDate(new Date());
            // All other columns are replaced from the object, so null fields clear the stored
            // values; an unknown session id changes no row and raises no error.
            Database.update("UPDATE CARTRIDGE_STATUS SET NAME = ?, VERSION = ?, BUILDID = ?, MCSESSIONID = ?, "
                            + "OPERATIONTYPE = ?, STATUS = ?, FAILUREREASON = ?, LOG = ?, CREATED_USER = ?, "
                            + "LAST_MODIFIED_USER = ?, LAST_MODIFIED_DATE = ? WHERE SESSIONID = ?",
                            status.getName(), status.getVersion(), status.getBuildid(), status.getMcsessionid(),
                            status.getOperationtype(), status.getStatus(), status.getFailurereason(),
                            status.getLog(), status.getCreatedUser(), status.getLastModifiedUser(),
                            status.getLastModifiedDate(), status.getSessionid());
        }
        return statuses;
    }

    public void deleteCartridgeStatus(List<CartridgeStatus> statuses) throws SQLException {
        for (CartridgeStatus status : statuses) {
            // Unlike the cartridge information delete there is no null check, so a null entry
            // throws NullPointerException; entries before it are already deleted unless a thread
            // transaction rolls them back.
            Database.update("DELETE FROM CARTRIDGE_STATUS WHERE SESSIONID = ?", status.getSessionid());
        }
    }

    /**
     * The deploy operations whose status is in the list, the most recently changed first.
     */
    public List<CartridgeStatus> findCartridgeDeploymentStatusByStatus(List<OperationStatus> statuses)
            throws SQLException {
        StringBuilder sql = new StringBuilder("SELECT " + COLUMNS + " FROM CARTRIDGE_STATUS WHERE OPERATIONTYPE = ?");
        List<Object> parameters = new ArrayList<Object>();
        // The DEPLOY name is always the first parameter, which the loop below relies on to tell
        // the first status from the rest.
        parameters.add(OperationType.DEPLOY.name());
        sql.append(" AND STATUS IN (");
        for (OperationStatus status : statuses) {
            // Size 1 means only DEPLOY is bound so far, so the first status gets a bare ? and
            // later ones a leading comma; for [A, B] the SQL ends STATUS IN (?, ?) with parameters
            // DEPLOY, A, B.
            sql.append(parameters.size() == 1 ? "?" : ", ?");
            parameters.add(status.name());
        }
        // Newest change first; SEQ DESC breaks ties between rows with the same timestamp.
        sql.append(") ORDER BY LAST_MODIFIED_DATE DESC, SEQ DESC");
        return Database.query(sql.toString(), parameters, MAPPER);
    }
}

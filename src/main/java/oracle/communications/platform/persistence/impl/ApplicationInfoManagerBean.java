/*
 * Reads the rows of APPLICATION_INFORMATION that a search criteria selects and turns each into an
 * ApplicationInformation carrying only its type and version. Callers get an empty criteria from
 * makeApplicationInfoSearchCriteria, set it up, and pass it to findApplicationInformation, which
 * lets the criteria extend the SELECT and then runs it through Database.query.
 */
package oracle.communications.platform.persistence.impl;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import oracle.communications.platform.entity.impl.ApplicationInformationDAO;
import oracle.communications.platform.persistence.ApplicationInfoSearchCriteria;
import oracle.communications.platform.persistence.entity.ApplicationInformation;

/**
 * Reads the stored information of the installed applications.
 */
public class ApplicationInfoManagerBean {

    public ApplicationInfoSearchCriteria makeApplicationInfoSearchCriteria() {
        return new ApplicationInfoSearchCriteria();
    }

    public List<ApplicationInformation> findApplicationInformation(ApplicationInfoSearchCriteria criteria)
            throws SQLException {
        StringBuilder sql = new StringBuilder("SELECT TYPE, VERSION FROM APPLICATION_INFORMATION");
        List<Object> parameters = new ArrayList<Object>();
        // Whatever the criteria appends must keep its ? markers and its parameters in step,
        // because Database binds the i-th parameter to the i-th marker.
        criteria.appendWhere(sql, parameters);
        return Database.query(sql.toString(), parameters, new Database.RowMapper<ApplicationInformation>() {
            public ApplicationInformation map(ResultSet row) throws SQLException {
                ApplicationInformationDAO information = new ApplicationInformationDAO();
                information.setType(row.getString("TYPE"));
                information.setVersion(row.getString("VERSION"));
                return information;
            }
        });
    }
}

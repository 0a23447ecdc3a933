package oracle.communications.platform.persistence;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The conditions of a search over one table. A field that is not set does not filter; a set
 * field filters with its operator, and a null value matches nothing.
 */
public abstract class SearchCriteria {

    private final Map<String, CriteriaItem> items = new LinkedHashMap<String, CriteriaItem>();

    public CriteriaItem makeCriteriaItem() {
        return new CriteriaItem();
    }

    /**
     * Sets the condition on a column of the table.
     */
    protected void set(String column, CriteriaItem item) {
        // The item must not be null, or appendWhere throws NullPointerException.
        items.put(column, item);
    }

    /**
     * Appends the WHERE clause of the conditions to the statement and their values, in order, to
     * the parameters. Enum values are compared by name.
     */
    public void appendWhere(StringBuilder sql, List<Object> parameters) {
        // With no conditions nothing is appended, and the search is unfiltered.
        String separator = " WHERE ";
        for (Map.Entry<String, CriteriaItem> entry : items.entrySet()) {
            String column = entry.getKey();
            Object value = entry.getValue().getValue();
            sql.append(separator);
            separator = " AND ";
            if (value == null) {
                // 1 = 0 is always false and adds no parameter, so each ? still lines up with its
                // value.
                sql.append("1 = 0");
                continue;
            }
            switch (entry.getValue().getOperator()) {
            case EQUALS_IGNORE_CASE:
                sql.append("UPPER(").append(column).append(") = UPPER(?)");
                break;
            case CONTAINS_IGNORE_CASE:
                // LOCATE returns the 1-based position, or 0 when the value is absent. For example,
                // LOCATE('AB', 'XABY') is 2, which passes the > 0 test.
                sql.append("LOCATE(UPPER(?), UPPER(").append(column).append(")) > 0");
                break;
            default:
                sql.append(column).append(" = ?");
            }
            // Every value is bound as a string: an enum by name, so CartridgeState.ACTIVE becomes
            // "ACTIVE", and anything else by toString.
            parameters.add(value instanceof Enum ? ((Enum<?>) value).name() : value.toString());
        }
    }
}

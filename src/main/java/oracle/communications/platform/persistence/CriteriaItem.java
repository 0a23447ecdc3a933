package oracle.communications.platform.persistence;

/**
 * One condition of a search: the value a field is compared with, and how.
 */
public class CriteriaItem {

    private Object value;
    /**
     * Defaults to EQUALS, so an item with only a value set is an exact match.
     */
    private CriteriaOperator operator = CriteriaOperator.EQUALS;

    public Object getValue() {
        return value;
    }

    /**
     * A null value makes the whole search match nothing.
     */
    public void setValue(Object value) {
        this.value = value;
    }

    public CriteriaOperator getOperator() {
        return operator;
    }

    public void setOperator(CriteriaOperator operator) {
        this.operator = operator;
    }
}

package oracle.communications.platform.persistence;

/**
 * How a search criteria item compares its field with its value.
 */
public enum CriteriaOperator {
    /**
     * EQUALS compares directly. The other two wrap both sides in UPPER, and CONTAINS uses LOCATE.
     */
    EQUALS, EQUALS_IGNORE_CASE, CONTAINS_IGNORE_CASE
}

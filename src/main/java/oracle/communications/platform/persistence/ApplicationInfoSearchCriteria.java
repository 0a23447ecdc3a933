package oracle.communications.platform.persistence;

/**
 * Search conditions on the stored application information.
 */
public class ApplicationInfoSearchCriteria extends SearchCriteria {

    /**
     * Filters on TYPE. Calling it again replaces the earlier condition.
     */
    public void setType(CriteriaItem item) {
        set("TYPE", item);
    }
}

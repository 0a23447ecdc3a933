/*
 * Each setter stores its item under one status column for SearchCriteria to put in the WHERE
 * clause. Setting a column again replaces its item but keeps the column's first place in the
 * clause, because the map keeps insertion order.
 */
package oracle.communications.platform.persistence;

/**
 * Search conditions on the stored cartridge operation statuses.
 */
public class CartridgeStatusSearchCriteria extends SearchCriteria {

    public void setName(CriteriaItem item) {
        set("NAME", item);
    }

    public void setVersion(CriteriaItem item) {
        set("VERSION", item);
    }

    public void setSessionId(CriteriaItem item) {
        set("SESSIONID", item);
    }

    public void setMcSessionId(CriteriaItem item) {
        set("MCSESSIONID", item);
    }

    public void setStatus(CriteriaItem item) {
        set("STATUS", item);
    }

    public void setOperationType(CriteriaItem item) {
        set("OPERATIONTYPE", item);
    }
}

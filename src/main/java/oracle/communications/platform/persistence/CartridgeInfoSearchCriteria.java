/*
 * Each setter stores its condition under one cartridge column, replacing any earlier condition on
 * that column; SearchCriteria turns the stored conditions into the WHERE clause.
 */
package oracle.communications.platform.persistence;

/**
 * Search conditions on the stored cartridge information.
 */
public class CartridgeInfoSearchCriteria extends SearchCriteria {

    public void setName(CriteriaItem item) {
        set("NAME", item);
    }

    public void setType(CriteriaItem item) {
        set("TYPE", item);
    }

    public void setState(CriteriaItem item) {
        set("STATE", item);
    }

    public void setVendor(CriteriaItem item) {
        set("VENDOR", item);
    }
}

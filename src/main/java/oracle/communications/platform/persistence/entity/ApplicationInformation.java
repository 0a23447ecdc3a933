package oracle.communications.platform.persistence.entity;

/**
 * An installed application of a cartridge type, with its version.
 */
public interface ApplicationInformation {

    /**
     * There are no setters here; the bean fills both values from the TYPE and VERSION columns.
     */
    String getType();

    String getVersion();
}

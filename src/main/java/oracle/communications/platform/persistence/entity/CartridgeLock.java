package oracle.communications.platform.persistence.entity;

/**
 * The row that serializes the cartridge operations of one application.
 */
public interface CartridgeLock {

    /**
     * lockRecord writes this value to the row; the UPDATE itself is what takes the row lock.
     */
    int getLocked();

    void setLocked(int locked);

    String getAppname();

    void setAppname(String appname);
}

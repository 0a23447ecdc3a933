package oracle.communications.platform.persistence.entity;

/**
 * The mark that the running cartridge operation of an application is to be cancelled.
 */
public interface CartridgeCancelCounter {

    /**
     * Only whether the row exists matters; the application name is its whole content.
     */
    String getAppname();

    void setAppname(String appname);
}

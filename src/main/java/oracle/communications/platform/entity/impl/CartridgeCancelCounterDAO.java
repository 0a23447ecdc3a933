/*
 * Holds only the application name of a cancel mark row. The field starts null, and its setter
 * accepts any value, null included.
 */
package oracle.communications.platform.entity.impl;

import oracle.communications.platform.persistence.entity.CartridgeCancelCounter;

/**
 * The cancel mark row of an application.
 */
public class CartridgeCancelCounterDAO implements CartridgeCancelCounter {

    private String appname;

    public String getAppname() {
        return appname;
    }

    public void setAppname(String appname) {
        this.appname = appname;
    }
}

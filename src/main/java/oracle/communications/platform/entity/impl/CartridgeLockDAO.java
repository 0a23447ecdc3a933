/*
 * Holds an application's operations lock row: the application name and the lock as an int rather
 * than a boolean. The int starts at 0 and its setter accepts any value.
 */
package oracle.communications.platform.entity.impl;

import oracle.communications.platform.persistence.entity.CartridgeLock;

/**
 * The cartridge operations lock row of an application.
 */
public class CartridgeLockDAO implements CartridgeLock {

    private int locked;
    private String appname;

    public int getLocked() {
        return locked;
    }

    public void setLocked(int locked) {
        this.locked = locked;
    }

    public String getAppname() {
        return appname;
    }

    public void setAppname(String appname) {
        this.appname = appname;
    }
}

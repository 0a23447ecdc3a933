/*
 * Carries one cartridge information row as plain fields: the cartridge's name, version, type,
 * build id and file name, its deploy mode and state as enums, its deployables as two strings, and
 * who created and last changed it and when. Every field starts null and each setter stores its
 * argument as given, with no checks, so any rules on these values are kept by the code that fills
 * the row.
 */
package oracle.communications.platform.entity.impl;

import java.util.Date;
import oracle.communications.platform.persistence.cartridgemanagement.entity.CartridgeState;
import oracle.communications.platform.persistence.cartridgemanagement.entity.DeployMode;
import oracle.communications.platform.persistence.entity.CartridgeInformation;

/**
 * A stored cartridge information row.
 */
public class CartridgeInformationDAO implements CartridgeInformation {

    private String name;
    private String version;
    private String type;
    private String buildid;
    private String filename;
    /**
     * Typed as the DeployMode enum, unlike the String fields, so only a value of that enum or null
     * can be stored.
     */
    private DeployMode deploymode;
    private CartridgeState state;
    /**
     * The name and the type of the deployables are kept as two separate strings; nothing here ties
     * one to the other or checks their form.
     */
    private String deployablesname;
    private String deployablestype;
    private String sessionid;
    private String createdUser;
    private String lastModifiedUser;
    private Date lastModifiedDate;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getBuildid() {
        return buildid;
    }

    public void setBuildid(String buildid) {
        this.buildid = buildid;
    }

    public String getFilename() {
        return filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public DeployMode getDeploymode() {
        return deploymode;
    }

    public void setDeploymode(DeployMode deploymode) {
        this.deploymode = deploymode;
    }

    public CartridgeState getState() {
        return state;
    }

    public void setState(CartridgeState state) {
        this.state = state;
    }

    public String getDeployablesname() {
        return deployablesname;
    }

    public void setDeployablesname(String deployablesname) {
        this.deployablesname = deployablesname;
    }

    public String getDeployablestype() {
        return deployablestype;
    }

    public void setDeployablestype(String deployablestype) {
        this.deployablestype = deployablestype;
    }

    public String getSessionid() {
        return sessionid;
    }

    public void setSessionid(String sessionid) {
        this.sessionid = sessionid;
    }

    public String getCreatedUser() {
        return createdUser;
    }

    public void setCreatedUser(String createdUser) {
        this.createdUser = createdUser;
    }

    public String getLastModifiedUser() {
        return lastModifiedUser;
    }

    public void setLastModifiedUser(String lastModifiedUser) {
        this.lastModifiedUser = lastModifiedUser;
    }

    /**
     * Returns the stored Date object itself, not a copy, so changing it through the returned
     * reference also changes this row.
     */
    public Date getLastModifiedDate() {
        return lastModifiedDate;
    }

    public void setLastModifiedDate(Date lastModifiedDate) {
        this.lastModifiedDate = lastModifiedDate;
    }
}

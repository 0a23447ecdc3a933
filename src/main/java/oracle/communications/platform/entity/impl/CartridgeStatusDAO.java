/*
 * Carries one cartridge operation's status row: the cartridge's name, version and build id, two
 * session ids, the operation type and status as enums, the failure reason and log text, and who
 * created and last changed it and when. Fields start null and setters store what they are given
 * unchecked. BaseAdapterHelper.handleError finds this row by session id, adds to its failure
 * reason and sets its status.
 */
package oracle.communications.platform.entity.impl;

import java.util.Date;
import oracle.communications.platform.persistence.cartridgemanagement.entity.OperationStatus;
import oracle.communications.platform.persistence.cartridgemanagement.entity.OperationType;
import oracle.communications.platform.persistence.entity.CartridgeStatus;

/**
 * A stored cartridge operation status row.
 */
public class CartridgeStatusDAO implements CartridgeStatus {

    private String name;
    private String version;
    private String buildid;
    /**
     * BaseAdapterHelper.handleError looks up this row for a context by this session id;
     * mcsessionid below is a separate field that nothing here relates to it.
     */
    private String sessionid;
    private String mcsessionid;
    private OperationType operationtype;
    private OperationStatus status;
    /**
     * May be null. handleError treats null as empty and only adds error details the reason does
     * not already contain, so with a reason "timeout", a second "timeout" adds nothing.
     */
    private String failurereason;
    private String log;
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

    public String getBuildid() {
        return buildid;
    }

    public void setBuildid(String buildid) {
        this.buildid = buildid;
    }

    public String getSessionid() {
        return sessionid;
    }

    public void setSessionid(String sessionid) {
        this.sessionid = sessionid;
    }

    public String getMcsessionid() {
        return mcsessionid;
    }

    public void setMcsessionid(String mcsessionid) {
        this.mcsessionid = mcsessionid;
    }

    public OperationType getOperationtype() {
        return operationtype;
    }

    public void setOperationtype(OperationType operationtype) {
        this.operationtype = operationtype;
    }

    public OperationStatus getStatus() {
        return status;
    }

    public void setStatus(OperationStatus status) {
        this.status = status;
    }

    public String getFailurereason() {
        return failurereason;
    }

    public void setFailurereason(String failurereason) {
        this.failurereason = failurereason;
    }

    public String getLog() {
        return log;
    }

    public void setLog(String log) {
        this.log = log;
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
     * Returns the stored Date itself, so a change made through the result changes this row.
     */
    public Date getLastModifiedDate() {
        return lastModifiedDate;
    }

    public void setLastModifiedDate(Date lastModifiedDate) {
        this.lastModifiedDate = lastModifiedDate;
    }
}

/*
 * Accessors of the stored record of one deploy or undeploy operation. It holds the cartridge name,
 * version and build id, the sessionid and mcsessionid, the operation type and the stage reached,
 * and a failure reason and a log. It also holds who created the record and who last changed it and
 * when. CartridgeStatusSearchCriteria filters these records by several of the same fields.
 */
package oracle.communications.platform.persistence.entity;

import java.util.Date;
import oracle.communications.platform.persistence.cartridgemanagement.entity.OperationStatus;
import oracle.communications.platform.persistence.cartridgemanagement.entity.OperationType;

/**
 * One cartridge operation, keyed by its session id.
 */
public interface CartridgeStatus {

    String getName();

    void setName(String name);

    String getVersion();

    void setVersion(String version);

    String getBuildid();

    void setBuildid(String buildid);

    String getSessionid();

    void setSessionid(String sessionid);

    String getMcsessionid();

    void setMcsessionid(String mcsessionid);

    OperationType getOperationtype();

    void setOperationtype(OperationType operationtype);

    OperationStatus getStatus();

    void setStatus(OperationStatus status);

    String getFailurereason();

    void setFailurereason(String failurereason);

    String getLog();

    void setLog(String log);

    String getCreatedUser();

    void setCreatedUser(String createdUser);

    String getLastModifiedUser();

    void setLastModifiedUser(String lastModifiedUser);

    Date getLastModifiedDate();

    void setLastModifiedDate(Date lastModifiedDate);
}

/*
 * Accessors of the stored record of an installed cartridge. It holds the name, version, type,
 * build id and file name, the deploy mode and the deployables' name and type, and the state and a
 * session id. It also holds who created the record and who last changed it and when. When the enum
 * fields are used in search criteria, they are compared by their names.
 */
package oracle.communications.platform.persistence.entity;

import java.util.Date;
import oracle.communications.platform.persistence.cartridgemanagement.entity.CartridgeState;
import oracle.communications.platform.persistence.cartridgemanagement.entity.DeployMode;

/**
 * An installed cartridge, keyed by name and version.
 */
public interface CartridgeInformation {

    String getName();

    void setName(String name);

    String getVersion();

    void setVersion(String version);

    String getType();

    void setType(String type);

    String getBuildid();

    void setBuildid(String buildid);

    String getFilename();

    void setFilename(String filename);

    DeployMode getDeploymode();

    void setDeploymode(DeployMode deploymode);

    CartridgeState getState();

    void setState(CartridgeState state);

    String getDeployablesname();

    void setDeployablesname(String deployablesname);

    String getDeployablestype();

    void setDeployablestype(String deployablestype);

    String getSessionid();

    void setSessionid(String sessionid);

    String getCreatedUser();

    void setCreatedUser(String createdUser);

    String getLastModifiedUser();

    void setLastModifiedUser(String lastModifiedUser);

    Date getLastModifiedDate();

    void setLastModifiedDate(Date lastModifiedDate);
}

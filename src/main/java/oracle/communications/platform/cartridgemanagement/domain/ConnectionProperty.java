package oracle.communications.platform.cartridgemanagement.domain;

import java.io.Serializable;

import oracle.communications.platform.cartridgemanagement.util.StringUtils;

/**
 * Connection details of the application server's admin server: host, port, user, password and,
 * for an SSL connection, the key store that trusts its certificate.
 */
public class ConnectionProperty implements Serializable {

    /**
     * A fixed id; changing it makes previously serialized instances unreadable.
     */
    private static final long serialVersionUID = 1L;
    private String hostName;
    /**
     * Zero until set; isValid treats zero or any negative value as missing.
     */
    private int portNumber;
    private String userName;
    private String userPassword;
    /**
     * isValid does not check the key store, so a connection without one still counts as valid.
     */
    private String keyStore;

    public String getHostName() {
        return hostName;
    }

    public void setHostName(String hostName) {
        this.hostName = hostName;
    }

    public int getPortNumber() {
        return portNumber;
    }

    public void setPortNumber(int portNumber) {
        this.portNumber = portNumber;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserPassword() {
        return userPassword;
    }

    public void setUserPassword(String userPassword) {
        this.userPassword = userPassword;
    }

    public String getKeyStore() {
        return keyStore;
    }

    public void setKeyStore(String keyStore) {
        this.keyStore = keyStore;
    }

    /**
     * True when host, user and password are given and the port is set.
     */
    public boolean isValid() {
        return !StringUtils.isEmpty(hostName) && !StringUtils.isEmpty(userName)
                && !StringUtils.isEmpty(userPassword) && portNumber > 0;
    }
}

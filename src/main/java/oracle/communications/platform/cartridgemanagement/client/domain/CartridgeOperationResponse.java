/*
 * Gathers what one service call returned: the success flag, the log lines, the cartridges and the
 * found flags, the environment version and the session id. Every field is plain state with no
 * checks, filled by whoever builds the response.
 */
package oracle.communications.platform.cartridgemanagement.client.domain;

import java.util.ArrayList;

/**
 * The outcome of a call to the cartridge management service: whether it succeeded, its log lines,
 * and what the operation returns.
 */
public class CartridgeOperationResponse {

    private boolean operationSuccess;
    /**
     * The logs and cartridges lists start empty, so a response nobody filled reads as empty, not
     * null. Their getters hand out the live lists.
     */
    private ArrayList<String> logs = new ArrayList<String>();
    private ArrayList<Cartridge> cartridges = new ArrayList<Cartridge>();
    /**
     * Two independent flags; nothing here keeps one the opposite of the other.
     */
    private boolean noCartridgeExist;
    private boolean cartridgeExist;
    private String environmentVersion;
    private String sessionId;

    public boolean isOperationSuccess() {
        return operationSuccess;
    }

    public void setOperationSuccess(boolean operationSuccess) {
        this.operationSuccess = operationSuccess;
    }

    public ArrayList<String> getLogs() {
        return logs;
    }

    public void setLogs(ArrayList<String> logs) {
        this.logs = logs;
    }

    public ArrayList<Cartridge> getCartridges() {
        return cartridges;
    }

    public void setCartridges(ArrayList<Cartridge> cartridges) {
        this.cartridges = cartridges;
    }

    public boolean isNoCartridgeExist() {
        return noCartridgeExist;
    }

    public void setNoCartridgeExist(boolean noCartridgeExist) {
        this.noCartridgeExist = noCartridgeExist;
    }

    public boolean isCartridgeExist() {
        return cartridgeExist;
    }

    public void setCartridgeExist(boolean cartridgeExist) {
        this.cartridgeExist = cartridgeExist;
    }

    public String getEnvironmentVersion() {
        return environmentVersion;
    }

    public void setEnvironmentVersion(String environmentVersion) {
        this.environmentVersion = environmentVersion;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }
}

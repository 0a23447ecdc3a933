/*
 * Pairs the result of a version check with the log lines the check produced.
 */
package oracle.communications.platform.cartridgemanagement.client.domain;

import java.util.ArrayList;

/**
 * How a cartridge compares with the versions of it installed on the server.
 */
public class CartridgeVersionCheckResponse {

    /**
     * Null until set; ERROR is one of its values when the check failed.
     */
    private CartridgeVersionCheckResult cartridgeVersionCheckResult;
    private ArrayList<String> logs = new ArrayList<String>();

    public CartridgeVersionCheckResult getCartridgeVersionCheckResult() {
        return cartridgeVersionCheckResult;
    }

    public void setCartridgeVersionCheckResult(CartridgeVersionCheckResult cartridgeVersionCheckResult) {
        this.cartridgeVersionCheckResult = cartridgeVersionCheckResult;
    }

    public ArrayList<String> getLogs() {
        return logs;
    }

    public void setLogs(ArrayList<String> logs) {
        this.logs = logs;
    }
}

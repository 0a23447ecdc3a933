/*
 * Checked exception whose getMessage returns the stored error text, which is "unknown" when the
 * no-argument constructor is used.
 */
package oracle.communications.platform.install.cdt.common;

public class CartridgeDeployerException extends Exception {
    String error;

    public CartridgeDeployerException() {
        error = "unknown";
    }

    public CartridgeDeployerException(String err) {
        super(err);
        error = err;
    }

    public String getError() {
        return error;
    }

    @Override
    public String getMessage() {
        return getError();
    }

    @Override
    public String toString() {
        // Returns only the class name, without the message.
        return CartridgeDeployerException.class.getCanonicalName();
    }
}

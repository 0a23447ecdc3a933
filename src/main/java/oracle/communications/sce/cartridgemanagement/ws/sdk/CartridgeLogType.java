package oracle.communications.sce.cartridgemanagement.ws.sdk;

/**
 * The Cartridge log type class
 */
public class CartridgeLogType
    extends com.oracle.xmlns.communications.sce.cartridgemanagement.ws.CartridgeLogType {
  /**
   * Adds nothing to the service type; it only places it in this package.
   */
  public CartridgeLogType() {
    super();
  }
}

/*
 * Supplies the message bundle list for Bundles; the default list holds exactly one entry.
 */
package oracle.communications.platform.cartridgemanagement.util;

import oui.j2ee.core.message.Bundles;

public class CartridgeMessages extends Bundles {

  static final String errorCodes = "oracle.communications.platform.cartridgemanagement.resources.error-codes";
  static final String errorMessages = "oracle.communications.platform.cartridgemanagement.resources.error-messages.properties";


  /* (non-Javadoc)
   * @see oui.j2ee.core.message.Bundles#getDefaultBundleList()
   */
  @Override
  public String[] getDefaultBundleList() {
    // The single entry is the error-codes bundle base name.
    return new String[]{errorCodes};
  }

}

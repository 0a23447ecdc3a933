package oracle.communications.sce.cartridgemanagement.ws.sdk;

import java.io.Serializable;

/**
 * This is a business key embedded class declaration.
 *
 */
public class CartridgeKey implements Serializable {
  private static final long serialVersionUID = 6573623376257284502L;

  /**
   * Together with name and version these fields form the key; the session id is carried only
   * toward the service side.
   */
  private String cartridgeType;

  private String cartridgeName;

  private String versionId;

  /** The session id. */
  private String sessionId;

  public CartridgeKey() {
    super();
  }

  /**
   * <p>Returns a string representation of the object. In general, the <code>toString</code> method returns a string
   * that "textually represents" this object.
   *
   * @return A string representation of the object.
   */
  @Override
  public String toString() {
    // Only the name appears; type, version and session id are left out.
    return "oracle.communications.sce.cartridgemanagement.ws.sdk.CartridgeKey[name=" +
      cartridgeName + "]";
  }

  public String getCartridgeType() {
    return this.cartridgeType;
  }

  public void setCartridgeType(String cartridgeType) {
    this.cartridgeType = cartridgeType;
  }

  public String getCartridgeName() {
    return this.cartridgeName;
  }

  public void setCartridgeName(String cartridgeName) {
    this.cartridgeName = cartridgeName;
  }

  public String getVersionId() {
    return this.versionId;
  }

  public void setVersionId(String versionId) {
    this.versionId = versionId;
  }

  public String getSessionId() {
    return this.sessionId;
  }

  public void setSessionId(String sessionId) {
    this.sessionId = sessionId;
  }
}

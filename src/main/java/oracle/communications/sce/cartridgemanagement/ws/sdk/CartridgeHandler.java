package oracle.communications.sce.cartridgemanagement.ws.sdk;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.Objects;

/**
 * The Cartridge handler class
 */
public class CartridgeHandler {
  /**
   * Static and set up by the private constructor, so every caller shares one unsynchronized list.
   */
  private static Collection collection;
  private static CartridgeHandler singleton = new CartridgeHandler();

  public static final CartridgeHandler getInstance() {

    return singleton;
  }

  private CartridgeHandler() {
    // Cartridge Handler is a singleton.
    collection = new ArrayList();
  }

  public void addCartridge(CartridgeDAO c) {
    collection.add(c);
    return;
  }

  public void removeCartridge(CartridgeKey cartridgeKey) {
    CartridgeDAO f;

    f = this.findCartridgeByKey(cartridgeKey);
    if (f != null) {
      // Removes only the first cartridge with the key; others with the same key remain.
      collection.remove(f);
    }

  }

  public CartridgeDAO findCartridgeByKey(CartridgeKey pKey) {
    for (Iterator iterator = collection.iterator(); iterator.hasNext(); ) {
      CartridgeDAO car = (CartridgeDAO) iterator.next();
      // Name, type and version are compared, and the first match wins. A stored cartridge without
      // a key or name throws here.
      if (car.getCartridgeKey().getCartridgeName().equals(pKey.getCartridgeName()) &&
          Objects.equals(car.getCartridgeKey().getCartridgeType(), pKey.getCartridgeType()) &&
          Objects.equals(car.getCartridgeKey().getVersionId(), pKey.getVersionId())) {
        return car;
      }
    }
    return null;
  }

  public Collection getCartridges() {
    // The live list is returned, so callers can change it directly.
    return collection;
  }

}

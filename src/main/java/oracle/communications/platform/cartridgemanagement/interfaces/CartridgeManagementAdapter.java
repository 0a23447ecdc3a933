/*
 * Declares the cartridge operations that a backend for one application type offers. Every
 * cartridge operation takes a collection of PropertyType settings as its last argument, and each
 * throws its own fault type so that failures stay specific to the operation. Cartridges are passed
 * whole as CartridgeDAO on deploy and export, and they are identified by CartridgeKey everywhere
 * else.
 */
package oracle.communications.platform.cartridgemanagement.interfaces;

import com.oracle.xmlns.communications.sce.cartridgemanagement.ws.CancelCartridgeOperationFaultType;
import com.oracle.xmlns.communications.sce.cartridgemanagement.ws.CancelOperationStatus;
import com.oracle.xmlns.communications.sce.cartridgemanagement.ws.DeployCartridgeFaultType;
import com.oracle.xmlns.communications.sce.cartridgemanagement.ws.ExportCartridgeFaultType;
import com.oracle.xmlns.communications.sce.cartridgemanagement.ws.GetCartridgeListFaultType;
import com.oracle.xmlns.communications.sce.cartridgemanagement.ws.GetCartridgeLogsFaultType;
import com.oracle.xmlns.communications.sce.cartridgemanagement.ws.GetEnvironmentVersionFaultType;
import com.oracle.xmlns.communications.sce.cartridgemanagement.ws.PatchCartridgeFaultType;
import com.oracle.xmlns.communications.sce.cartridgemanagement.ws.UndeployCartridgeFaultType;

import java.util.Collection;

import oracle.communications.platform.cartridgemanagement.domain.EnvironmentInfo;
import oracle.communications.sce.cartridgemanagement.ws.sdk.CartridgeDAO;
import oracle.communications.sce.cartridgemanagement.ws.sdk.CartridgeKey;
import oracle.communications.sce.cartridgemanagement.ws.sdk.CartridgeLogType;
import oracle.communications.sce.cartridgemanagement.ws.sdk.PatchDAO;
import oracle.communications.sce.cartridgemanagement.ws.sdk.PropertyType;

public interface CartridgeManagementAdapter {

  /**
   * The only method with no arguments; its string value is left entirely to each implementation.
   */
  String getApplicationType();

  /**
   * Returns the key of the installed cartridge, which the key-based operations below then take as
   * input.
   */
  CartridgeKey deployCartridge(CartridgeDAO cartridgeToInstall, Collection<PropertyType> properties) throws DeployCartridgeFaultType;

  /**
   * Takes and returns a CartridgeKey, so the caller receives a key back for the removed cartridge.
   */
  CartridgeKey undeployCartridge(CartridgeKey cartridgeKey, Collection<PropertyType> properties) throws UndeployCartridgeFaultType;

  CancelOperationStatus cancelCartridgeOperation(CartridgeKey cartridgeKey, Collection<PropertyType> properties) throws CancelCartridgeOperationFaultType;

  /**
   * Needs no key, only the properties, and returns the cartridges as a collection.
   */
  Collection<CartridgeDAO> getCartridgeList(Collection<PropertyType> properties) throws GetCartridgeListFaultType;

  /**
   * Applies a PatchDAO to the cartridge named by the key and returns a key for the patched
   * cartridge.
   */
  CartridgeKey patchCartridge(CartridgeKey cartridgeKey, PatchDAO patch, Collection<PropertyType> properties) throws PatchCartridgeFaultType;

  CartridgeLogType getCartridgeLogs(CartridgeKey cartridgeKey, Collection<PropertyType> properties) throws GetCartridgeLogsFaultType;

  /**
   * The reverse of deployCartridge: it turns a key back into a full CartridgeDAO.
   */
  CartridgeDAO exportCartridge(CartridgeKey cartridgeKey, Collection<PropertyType> properties) throws ExportCartridgeFaultType;

  /**
   * Like getCartridgeList, this needs only the properties and no key.
   */
  EnvironmentInfo getEnvironmentVersion(Collection<PropertyType> properties) throws GetEnvironmentVersionFaultType;

}

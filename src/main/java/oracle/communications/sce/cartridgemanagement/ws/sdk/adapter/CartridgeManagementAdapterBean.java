/*
 * Defines the remote EJB contract for a cartridge management adapter: list, deploy, undeploy,
 * patch, export, cancel, fetch logs and report the environment version. Every operation also takes
 * a collection of PropertyType values. Each declares RemoteException for EJB transport failures
 * plus its own fault type for operation errors. Cartridges are named by CartridgeKey. Cartridge
 * and patch content travel as CartridgeDAO and PatchDAO, whose attachments WSHelper maps to and
 * from SOAP attachments. Instances come from CartridgeManagementAdapterBeanHome.create.
 */
package oracle.communications.sce.cartridgemanagement.ws.sdk.adapter;

import com.oracle.xmlns.communications.sce.cartridgemanagement.ws.CancelCartridgeOperationFaultType;
import com.oracle.xmlns.communications.sce.cartridgemanagement.ws.CancelOperationStatus;
import com.oracle.xmlns.communications.sce.cartridgemanagement.ws.DeployCartridgeFaultType;
import com.oracle.xmlns.communications.sce.cartridgemanagement.ws.ExportCartridgeFaultType;
import com.oracle.xmlns.communications.sce.cartridgemanagement.ws.GetCartridgeListFaultType;
import com.oracle.xmlns.communications.sce.cartridgemanagement.ws.GetCartridgeLogsFaultType;
import com.oracle.xmlns.communications.sce.cartridgemanagement.ws.GetEnvironmentVersionFaultType;
import com.oracle.xmlns.communications.sce.cartridgemanagement.ws.PatchCartridgeFaultType;
import com.oracle.xmlns.communications.sce.cartridgemanagement.ws.UndeployCartridgeFaultType;

import java.rmi.RemoteException;
import java.util.Collection;

import javax.ejb.EJBObject;

import oracle.communications.platform.cartridgemanagement.domain.EnvironmentInfo;
import oracle.communications.sce.cartridgemanagement.ws.sdk.CartridgeDAO;
import oracle.communications.sce.cartridgemanagement.ws.sdk.CartridgeKey;
import oracle.communications.sce.cartridgemanagement.ws.sdk.CartridgeLogType;
import oracle.communications.sce.cartridgemanagement.ws.sdk.PatchDAO;
import oracle.communications.sce.cartridgemanagement.ws.sdk.PropertyType;

public abstract interface CartridgeManagementAdapterBean
  extends EJBObject
{
  public abstract String getApplicationType()
    throws RemoteException;
  
  /**
   * The returned key identifies the deployed cartridge for later undeploy, patch, log, export or
   * cancel calls.
   */
  public abstract CartridgeKey deployCartridge(CartridgeDAO cartridge, Collection<PropertyType> properties)
    throws RemoteException, DeployCartridgeFaultType;
  
  public abstract CartridgeKey undeployCartridge(CartridgeKey cartridgeKey, Collection<PropertyType> properties)
    throws RemoteException, UndeployCartridgeFaultType;
  
  public abstract CancelOperationStatus cancelCartridgeOperation(CartridgeKey cartridgeKey, Collection<PropertyType> properties)
    throws RemoteException, CancelCartridgeOperationFaultType;
  
  public abstract Collection<CartridgeDAO> getCartridgeList(Collection<PropertyType> properties)
    throws RemoteException, GetCartridgeListFaultType;
  
  /**
   * The PatchDAO's attachment is what WSHelper.getPatchAttachment turns into an outbound SOAP
   * part.
   */
  public abstract CartridgeKey patchCartridge(CartridgeKey cartridgeKey, PatchDAO patch, Collection<PropertyType> properties)
    throws RemoteException, PatchCartridgeFaultType;
  
  public abstract CartridgeLogType getCartridgeLogs(CartridgeKey cartridgeKey, Collection<PropertyType> properties)
    throws RemoteException, GetCartridgeLogsFaultType;
  
  /**
   * The returned CartridgeDAO's attachment can be sent back through
   * WSHelper.getCartridgeAttachment.
   */
  public abstract CartridgeDAO exportCartridge(CartridgeKey cartridgeKey, Collection<PropertyType> properties)
    throws RemoteException, ExportCartridgeFaultType;
  
  public abstract EnvironmentInfo getEnvironmentVersion(Collection<PropertyType> properties)
    throws RemoteException, GetEnvironmentVersionFaultType;
}

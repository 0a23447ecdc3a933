/*
 * Declares a remote request/response contract for cartridge operations. Each of its eight methods
 * takes a single request object and returns its own matching response type. Because the interface
 * extends java.rmi.Remote, every method declares RemoteException for failures of the remote call
 * itself. Each method also declares a checked fault type specific to that operation, so callers
 * can tell an error reported by the service apart from a transport failure. The interface holds no
 * shared state and requires no order of calls.
 */
package oracle.communications.platform.cartridgemanagement.service;

import com.oracle.xmlns.communications.sce.cartridgemanagement.ws.CancelCartridgeOperationFaultType;
import com.oracle.xmlns.communications.sce.cartridgemanagement.ws.CancelCartridgeOperationRequestType;
import com.oracle.xmlns.communications.sce.cartridgemanagement.ws.CancelCartridgeOperationResponseType;
import com.oracle.xmlns.communications.sce.cartridgemanagement.ws.DeployCartridgeFaultType;
import com.oracle.xmlns.communications.sce.cartridgemanagement.ws.DeployCartridgeRequestType;
import com.oracle.xmlns.communications.sce.cartridgemanagement.ws.DeployCartridgeResponseType;
import com.oracle.xmlns.communications.sce.cartridgemanagement.ws.ExportCartridgeFaultType;
import com.oracle.xmlns.communications.sce.cartridgemanagement.ws.ExportCartridgeRequestType;
import com.oracle.xmlns.communications.sce.cartridgemanagement.ws.ExportCartridgeResponseType;
import com.oracle.xmlns.communications.sce.cartridgemanagement.ws.GetCartridgeListFaultType;
import com.oracle.xmlns.communications.sce.cartridgemanagement.ws.GetCartridgeListRequestType;
import com.oracle.xmlns.communications.sce.cartridgemanagement.ws.GetCartridgeListResponseType;
import com.oracle.xmlns.communications.sce.cartridgemanagement.ws.GetCartridgeLogsFaultType;
import com.oracle.xmlns.communications.sce.cartridgemanagement.ws.GetCartridgeLogsRequestType;
import com.oracle.xmlns.communications.sce.cartridgemanagement.ws.GetCartridgeLogsResponseType;
import com.oracle.xmlns.communications.sce.cartridgemanagement.ws.GetEnvironmentVersionFaultType;
import com.oracle.xmlns.communications.sce.cartridgemanagement.ws.GetEnvironmentVersionRequestType;
import com.oracle.xmlns.communications.sce.cartridgemanagement.ws.GetEnvironmentVersionResponseType;
import com.oracle.xmlns.communications.sce.cartridgemanagement.ws.PatchCartridgeFaultType;
import com.oracle.xmlns.communications.sce.cartridgemanagement.ws.PatchCartridgeRequestType;
import com.oracle.xmlns.communications.sce.cartridgemanagement.ws.PatchCartridgeResponseType;
import com.oracle.xmlns.communications.sce.cartridgemanagement.ws.UndeployCartridgeFaultType;
import com.oracle.xmlns.communications.sce.cartridgemanagement.ws.UndeployCartridgeRequestType;
import com.oracle.xmlns.communications.sce.cartridgemanagement.ws.UndeployCartridgeResponseType;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * Interface defining methods covered by the cartridge management web service.
 */
public interface CartridgeManagementWSPortImplPortType extends Remote {
    /**
     * A caller that catches DeployCartridgeFaultType separately from RemoteException can tell a
     * deployment the service rejected from a call that never completed.
     */
    DeployCartridgeResponseType deployCartridge(DeployCartridgeRequestType request) throws RemoteException, DeployCartridgeFaultType;

    /**
     * Even a listing, which takes no target cartridge in its signature, still goes through a
     * request object and can fail with its own fault type.
     */
    GetCartridgeListResponseType getCartridgeList(GetCartridgeListRequestType request) throws RemoteException, GetCartridgeListFaultType;

    PatchCartridgeResponseType patchCartridge(PatchCartridgeRequestType request) throws RemoteException, PatchCartridgeFaultType;

    /**
     * Which operation to cancel can only be identified through
     * CancelCartridgeOperationRequestType, because the interface passes nothing from earlier
     * calls.
     */
    CancelCartridgeOperationResponseType cancelCartridgeOperation(CancelCartridgeOperationRequestType request) throws RemoteException, CancelCartridgeOperationFaultType;

    /**
     * The space before the parameter list is legal Java and does not change the signature.
     */
    GetEnvironmentVersionResponseType getEnvironmentVersion (GetEnvironmentVersionRequestType request) throws RemoteException, GetEnvironmentVersionFaultType;

    UndeployCartridgeResponseType undeployCartridge (UndeployCartridgeRequestType request) throws RemoteException, UndeployCartridgeFaultType;

    /**
     * Log retrieval follows the same pattern as the other methods: one request, one response, and
     * a dedicated fault type.
     */
    GetCartridgeLogsResponseType getCartridgeLogs(GetCartridgeLogsRequestType request) throws RemoteException, GetCartridgeLogsFaultType;
    
    /**
     * Export failures surface as ExportCartridgeFaultType, which is distinct from the faults
     * declared for deploy and patch.
     */
    ExportCartridgeResponseType exportCartridge(ExportCartridgeRequestType request) throws RemoteException, ExportCartridgeFaultType;
}

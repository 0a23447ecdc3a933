package oracle.communications.platform.cartridgemanagement.framework;

import java.util.List;
import java.util.jar.JarFile;
import java.util.logging.Logger;

import oracle.communications.platform.cartridgemanagement.common.Constants;
import oracle.communications.platform.cartridgemanagement.domain.ConnectionProperty;
import oracle.communications.platform.cartridgemanagement.domain.Deployable;
import oracle.communications.platform.cartridgemanagement.exceptions.CartridgeManagementException;
import oracle.communications.platform.cartridgemanagement.exceptions.CartridgePersistenceException;
import oracle.communications.platform.persistence.cartridgemanagement.entity.OperationStatus;
import oracle.communications.platform.persistence.entity.CartridgeStatus;

/**
 * Framework steps that BaseAdapter runs on behalf of an adapter: deploying modules to the
 * application server, clearing the cancel mark and recording how a failed operation ended.
 */
public class BaseAdapterHelper {

    private static Logger logger = Logger.getLogger(BaseAdapterHelper.class.getCanonicalName());

    /**
     * Clears the cancel mark of the application.
     */
    public static void cleanupCancelOperation(String appName) throws CartridgePersistenceException {
        CartridgePersistenceHelper.clearCancelCartridgeOperations(appName);
    }

    /**
     * Deploys the deployable to the targets, or redeploys it when the server already has a
     * module of that name and type.
     */
    public static void checkAnddeploy(ConnectionProperty connectionProperty, Deployable deployable,
                                      List<String> targets) throws CartridgeManagementException {
        // Targets are set first so that both deploy and redeploy use them.
        deployable.setTargets(targets);
        boolean library = deployable.getType() == Constants.DeployableType.SHLIB;
        // The last argument is false only for shared libraries.
        if (JMXHelper.isDeploymentExist(connectionProperty, deployable.getName(),
                                        String.valueOf(deployable.getType()), !library)) {
            logger.info(deployable.getName() + " exists, redeploying it");
            WLDeploymentHelper.redeploy(connectionProperty, deployable);
        } else {
            WLDeploymentHelper.deploy(connectionProperty, deployable);
        }
    }

    /**
     * DEFAULT mode: deploys the cartridge archive as a shared library named after the cartridge
     * to the targets of the context.
     */
    public static void deploy(JarFile jar, CartridgeContext context) throws CartridgeManagementException {
        Deployable deployable = new Deployable();
        // The name comes from the cartridge name alone, so a later version of the same cartridge
        // is redeployed over the existing library.
        deployable.setName(context.getCartridgekey().getCartridgeName());
        deployable.setSource(jar.getName());
        deployable.setType(Constants.DeployableType.SHLIB);
        checkAnddeploy(context.getAdminServerConnectionProperties(), deployable, context.getTargets());
    }

    /**
     * Records how the operation of the context ended: CANCELLED while the application's cancel
     * mark is set, FAILED otherwise, with the error details in its failure reason unless they are
     * there already.
     */
    public static void handleError(String appName, CartridgeContext context, String errorDetails) throws Exception {
        CartridgeStatus status = CartridgePersistenceHelper.getCartridgeStatusBySessionId(context.getSessionId());
        // A session with no status row records nothing.
        if (status == null) {
            return;
        }
        String reason = status.getFailurereason() == null ? "" : status.getFailurereason();
        // Details already in the reason are not added again, so repeated calls for one error leave
        // a single copy. Null details keep the reason as it is but still set the status.
        if (errorDetails != null && !reason.contains(errorDetails)) {
            status.setFailurereason(CartridgePersistenceHelper.getNewMessage(reason, errorDetails));
        }
        // The cancel mark is read as it stands now, so if cleanupCancelOperation clears it before
        // this runs, the operation is recorded as FAILED.
        status.setStatus(CartridgePersistenceHelper.isCartridgeOperationCancelled(appName) ?
                         OperationStatus.CANCELLED : OperationStatus.FAILED);
        CartridgePersistenceHelper.updateCartridgeStatus(status);
    }
}

/*
 * Supplies the adapter hooks for the EXAMPLE type: deployment always takes DEFAULT mode, and the
 * configuration asks for admin connection details, prerequisite checks and multi-cartridge deploy,
 * undeploy and queuing. Export and patch first require an active installed cartridge of the key;
 * any failure becomes the operation's fault.
 */
package standin;

import java.io.File;
import java.util.Collection;
import java.util.jar.JarFile;
import java.util.logging.Logger;

import javax.activation.FileDataSource;

import oracle.communications.platform.cartridgemanagement.common.Constants;
import oracle.communications.platform.cartridgemanagement.domain.ConnectionProperty;
import oracle.communications.platform.cartridgemanagement.domain.Deployable;
import oracle.communications.platform.cartridgemanagement.framework.ApplicationAdapterConfig;
import oracle.communications.platform.cartridgemanagement.framework.BaseAdapter;
import oracle.communications.platform.cartridgemanagement.framework.BaseAdapterHelper;
import oracle.communications.platform.cartridgemanagement.framework.CartridgeContext;
import oracle.communications.platform.cartridgemanagement.framework.CartridgeManagementHelper;
import oracle.communications.platform.cartridgemanagement.framework.CartridgePersistenceHelper;
import oracle.communications.platform.cartridgemanagement.framework.JMXHelper;
import oracle.communications.platform.persistence.cartridgemanagement.entity.CartridgeState;
import oracle.communications.platform.persistence.cartridgemanagement.entity.DeployMode;
import oracle.communications.platform.persistence.entity.CartridgeInformation;
import oracle.communications.sce.cartridgemanagement.ws.sdk.AttachmentDAO;
import oracle.communications.sce.cartridgemanagement.ws.sdk.CartridgeDAO;
import oracle.communications.sce.cartridgemanagement.ws.sdk.CartridgeKey;
import oracle.communications.sce.cartridgemanagement.ws.sdk.PatchDAO;
import oracle.communications.sce.cartridgemanagement.ws.sdk.PropertyType;

import com.oracle.xmlns.communications.sce.cartridgemanagement.ws.ExportCartridgeFaultType;
import com.oracle.xmlns.communications.sce.cartridgemanagement.ws.PatchCartridgeFaultType;

/**
 * Stand-in for an application that installs cartridges through the framework: the adapter of the
 * example cartridge type. It deploys each cartridge in DEFAULT mode, as a shared library on the
 * targets, after checking the admin connection and the deployment prerequisites; it accepts
 * multi-cartridge requests and queueing, and refuses to redeploy a version already installed.
 */
public class ExampleAdapter extends BaseAdapter {

    public static final String TYPE = "EXAMPLE";
    private static final Logger logger = Logger.getLogger(ExampleAdapter.class.getName());

    public String getApplicationType() {
        return TYPE;
    }

    @Override
    public ApplicationAdapterConfig getApplicationAdapterConfig() {
        ApplicationAdapterConfig config = new ApplicationAdapterConfig();
        config.setRequiresWLAdminConnectionDetails(true);
        config.setCheckWLDeploymentPreRequisite(true);
        config.setAllowMultiDeployment(true);
        config.setAllowMultiUndeployment(true);
        config.setAllowMultiCartridgeQueuing(true);
        return config;
    }

    protected DeployMode preDeployment(AttachmentDAO attachment, CartridgeContext context) {
        return DeployMode.DEFAULT;
    }

    protected void postDeployment(CartridgeContext context) {
        logger.info("Deployed " + context.getCartridgekey().getCartridgeName());
    }

    /**
     * The pre-undeployment, cancel and error hooks have empty bodies, so they add nothing to the
     * framework's own steps.
     */
    protected void preUndeployment(CartridgeContext context) {
    }

    protected void postUndeployment(CartridgeContext context) {
        logger.info("Undeployed " + context.getCartridgekey().getCartridgeName());
    }

    protected void preCancelOperation(CartridgeContext context) {
    }

    protected void postCancelOperation(CartridgeContext context) {
    }

    protected void handleError(CartridgeContext context) {
    }

    /**
     * The installed and active cartridge of the key, or an exception naming what is missing.
     */
    private static CartridgeInformation installed(CartridgeKey key) throws Exception {
        CartridgeInformation information = CartridgePersistenceHelper.getCartridgeInformationByPK(key.getCartridgeName(),
                                                                                                  key.getVersionId());
        if (information == null || information.getState() != CartridgeState.ACTIVE) {
            throw new IllegalArgumentException(CartridgeManagementHelper.formatCartridgeString(key.getCartridgeName(),
                    key.getVersionId(), null) + " is not installed");
        }
        return information;
    }

    /**
     * Returns the deployed archive of the cartridge as its attachment.
     */
    public CartridgeDAO exportCartridge(CartridgeKey key, Collection<PropertyType> properties)
            throws ExportCartridgeFaultType {
        try {
            CartridgeInformation information = installed(key);
            ConnectionProperty connection =
                CartridgeManagementHelper.validateAdminServerConnection(properties, getApplicationAdapterConfig());
            File archive = new File(JMXHelper.getSourcePath(connection, key.getCartridgeName()));
            AttachmentDAO attachment = new AttachmentDAO();
            attachment.setFilename(archive.getName());
            attachment.setContentId(key.getCartridgeName() + "-" + key.getVersionId());
            attachment.setContentType("application/java-archive");
            attachment.setDataSource(new FileDataSource(archive));
            CartridgeDAO cartridge = new CartridgeDAO();
            cartridge.setCartridgeKey(key);
            cartridge.setBuildId(information.getBuildid());
            cartridge.setAttachment(attachment);
            return cartridge;
        } catch (Exception e) {
            throw new ExportCartridgeFaultType(CartridgeManagementHelper.constructErrorFault(key, e.getMessage()));
        }
    }

    /**
     * Redeploys the installed cartridge from the archive attached to the patch.
     */
    public CartridgeKey patchCartridge(CartridgeKey key, PatchDAO patch, Collection<PropertyType> properties)
            throws PatchCartridgeFaultType {
        try {
            installed(key);
            ConnectionProperty connection =
                CartridgeManagementHelper.validateAdminServerConnection(properties, getApplicationAdapterConfig());
            JarFile archive = CartridgeManagementHelper.extractBytesToJarFile(
                    CartridgeManagementHelper.createTempDirectory("Patch"), key.getCartridgeName(),
                    patch.getAttachment().getBinaryContent());
            archive.close();
            Deployable deployable = new Deployable();
            deployable.setName(key.getCartridgeName());
            deployable.setSource(archive.getName());
            deployable.setType(Constants.DeployableType.SHLIB);
            BaseAdapterHelper.checkAnddeploy(connection, deployable,
                    CartridgeManagementHelper.retrieveTargetList(CartridgeManagementHelper.getProperties(properties)));
            return key;
        } catch (Exception e) {
            throw new PatchCartridgeFaultType(CartridgeManagementHelper.constructErrorFault(key, e.getMessage()));
        }
    }
}

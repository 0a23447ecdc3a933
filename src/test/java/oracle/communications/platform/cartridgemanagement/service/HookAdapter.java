package oracle.communications.platform.cartridgemanagement.service;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import oracle.communications.platform.cartridgemanagement.exceptions.ApplicationAdapterException;
import oracle.communications.platform.cartridgemanagement.framework.ApplicationAdapterConfig;
import oracle.communications.platform.cartridgemanagement.framework.CartridgeContext;
import oracle.communications.platform.persistence.cartridgemanagement.entity.DeployMode;
import oracle.communications.sce.cartridgemanagement.ws.sdk.AttachmentDAO;
import oracle.communications.sce.cartridgemanagement.ws.sdk.CartridgeDAO;
import oracle.communications.sce.cartridgemanagement.ws.sdk.CartridgeKey;

import standin.ExampleAdapter;

/**
 * The example adapter under a type of its own, whose cartridge names choose what its hooks do: a
 * "Combined" or "Custom" cartridge takes that deploy mode, a "Bundle" is a super cartridge of one
 * member and a "Failing" one is refused without an error response. It records the attachment name
 * each pre-deployment sees and each post-deployment.
 */
public class HookAdapter extends ExampleAdapter {

    /**
     * Calls from all tests pile up here and are never cleared, so assertions count or search
     * entries. The list is synchronized because hooks may run off the test thread.
     */
    static final List<String> calls = Collections.synchronizedList(new ArrayList<String>());

    /**
     * A type of its own keeps these hooks away from "EXAMPLE" cartridges.
     */
    public String getApplicationType() {
        return "HOOKS";
    }

    @Override
    public ApplicationAdapterConfig getApplicationAdapterConfig() {
        ApplicationAdapterConfig config = super.getApplicationAdapterConfig();
        // Super cartridges must be allowed for the "Bundle" path below.
        config.setAllowSuperCartridges(true);
        return config;
    }

    @Override
    protected DeployMode preDeployment(AttachmentDAO attachment, CartridgeContext context) {
        String name = context.getCartridgekey().getCartridgeName();
        calls.add("preDeployment " + name + " " + attachment.getFilename());
        // Names are matched by prefix; any other name gets DEFAULT.
        return name.startsWith("Combined") ? DeployMode.COMBINED
               : name.startsWith("Custom") ? DeployMode.CUSTOM : DeployMode.DEFAULT;
    }

    @Override
    protected void postDeployment(CartridgeContext context) {
        calls.add("postDeployment " + context.getCartridgekey().getCartridgeName());
    }

    @Override
    protected Collection<CartridgeDAO> getProcessedSuperCartridge(CartridgeDAO dao, CartridgeContext context)
            throws ApplicationAdapterException {
        CartridgeKey key = dao.getCartridgeKey();
        if (key.getCartridgeName().startsWith("Failing")) {
            // A null message and cause, with no error response, so the service reports only the
            // class name.
            throw new ApplicationAdapterException(null, null);
        }
        if (!key.getCartridgeName().startsWith("Bundle")) {
            // Only "Bundle" names have members.
            return null;
        }
        CartridgeKey memberKey = new CartridgeKey();
        // One member with the bundle's type, version and attachment, named e.g.
        // "BundleCartMember".
        memberKey.setCartridgeName(key.getCartridgeName() + "Member");
        memberKey.setCartridgeType(key.getCartridgeType());
        memberKey.setVersionId(key.getVersionId());
        CartridgeDAO member = new CartridgeDAO();
        member.setCartridgeKey(memberKey);
        member.setAttachment(dao.getAttachment());
        return Collections.singletonList(member);
    }
}

/*
 * Shows the undeploy tree built by ProcessCartridge under a root label from the messages bundle.
 * Next reads the choice back for the cartridge type stored in the session, as a view list and as a
 * processed selection. It refuses to move on when the view has no selected cartridge, and
 * otherwise stores both entries and opens the summary screen. Previous removes the stored view and
 * returns to the target screen.
 */
package oracle.communications.platform.install.cdt.uninstallui;

import java.awt.Font;
import java.util.ArrayList;

import javax.swing.JScrollPane;
import javax.swing.tree.DefaultMutableTreeNode;

import oracle.communications.platform.install.cdt.common.Global;
import oracle.communications.platform.install.cdt.commonui.SelectTarget;
import oracle.communications.platform.install.cdt.uiutils.WizardFrame;
import oracle.communications.platform.install.cdt.utils.ProcessCartridge;

/**
 * Undeploy step 4: the installed cartridges, from which the user selects those to undeploy and
 * adds their undeploy properties.
 */
public class SelectCartridgesForUninstall extends WizardFrame {

    /**
     * Next reads the selection from this node, so it must stay the root that the tree component
     * shows.
     */
    private DefaultMutableTreeNode root;
    private final ProcessCartridge pc = new ProcessCartridge();

    public SelectCartridgesForUninstall() {
        initComponents();
    }

    private void initComponents() {
        root = pc.getUnDeployTree(MESSAGES.getString("CART_TREE_UNINSTALL_ROOT"));
        CartridgeUninstallTree tree = new CartridgeUninstallTree(root);
        tree.setFont(new Font("Tahoma", Font.PLAIN, 12));
        initFrame("SelectCartridgesForUninstall", 4, new JScrollPane(tree));
    }

    /**
     * Forgets the selection, so the installed list of the target chosen next is shown.
     */
    protected void previous() {
        Global.APPLICATION_SESSION_MAP.remove(Global.INPUT_CART_UNINSTALL_SELECTED_VIEW);
        Global.FRAME_SelectTarget = new SelectTarget();
        moveTo(Global.FRAME_SelectTarget);
    }

    protected void next() {
        // The same type is passed to both reads, so the view and the stored selection are built
        // alike.
        String type = (String) Global.APPLICATION_SESSION_MAP.get(Global.INPUT_CART_TYPE);
        ArrayList view = pc.processUnInstallCartridgeTreeView(root, type);
        // Nothing is stored when nothing is selected, and the screen stays.
        if (pc.getSelectedCartridgesCount(view) == 0) {
            showMessage("SelectCartridgesForUninstall.select.atleastone");
            return;
        }
        Global.APPLICATION_SESSION_MAP.put(Global.INPUT_CART_UNINSTALL_SELECTED_VIEW, view);
        Global.APPLICATION_SESSION_MAP.put(Global.INPUT_CART_UNINSTALL_SELECTED, pc.processUnInstallCartridgeTree(root, type));
        Global.FRAME_UninstallSummary = new UninstallSummary();
        moveTo(Global.FRAME_UninstallSummary);
    }
}

/*
 * Builds the deploy tree of cartridges from ProcessCartridge and turns the user's edits back into
 * session entries. Previous and Next both save the tree's view list, so a later visit can show the
 * tree as it was left. Next also checks that at least one cartridge is selected. Only after that
 * check does it store the processed selection and open the WebLogic connection screen. The
 * location screen removes the stored view when its Next succeeds with new cartridges.
 */
package oracle.communications.platform.install.cdt.installui;

import java.awt.Font;
import java.util.ArrayList;

import javax.swing.JScrollPane;
import javax.swing.tree.DefaultMutableTreeNode;

import oracle.communications.platform.install.cdt.common.Global;
import oracle.communications.platform.install.cdt.commonui.WeblogicConnectionInfo;
import oracle.communications.platform.install.cdt.uiutils.WizardFrame;
import oracle.communications.platform.install.cdt.utils.ProcessCartridge;

/**
 * Deploy step 3: the cartridges found, each selected for deployment until the user deselects it,
 * with the deploy and model properties the user adds.
 */
public class SelectCartridgesForInstall extends WizardFrame {

    /**
     * Previous and Next read the selection back from this node, so it must stay the root that the
     * tree component shows.
     */
    private DefaultMutableTreeNode root;
    private final ProcessCartridge pc = new ProcessCartridge();

    public SelectCartridgesForInstall() {
        initComponents();
    }

    private void initComponents() {
        root = pc.getDeployTree(MESSAGES.getString("CART_TREE_INSTALL_ROOT"));
        // getDeployTree may return null; an empty root with the same label keeps the tree
        // component and the later reads of root working.
        if (root == null) {
            root = new DefaultMutableTreeNode(MESSAGES.getString("CART_TREE_INSTALL_ROOT"));
        }
        CustomCartridgeTree tree = new CustomCartridgeTree(root);
        tree.setFont(new Font("Tahoma", Font.PLAIN, 12));
        initFrame("SelectCartridgesForInstall", 3, new JScrollPane(tree));
    }

    /**
     * Keeps the tree as the user left it, so coming back shows it again.
     */
    protected void previous() {
        Global.APPLICATION_SESSION_MAP.put(Global.INPUT_CART_INSTALL_SELECTED_VIEW, pc.processInstallCartridgeTreeView(root));
        Global.FRAME_SelectCartridgesLocation = new SelectCartridgesLocation();
        moveTo(Global.FRAME_SelectCartridgesLocation);
    }

    protected void next() {
        // The view is computed once and used for both the count check and the stored entry, so the
        // two always agree.
        ArrayList view = pc.processInstallCartridgeTreeView(root);
        if (pc.getSelectedCartridgesCount(view) == 0) {
            showMessage("SelectCartridgesForInstall.select.atleastone");
            return;
        }
        // Nothing is stored when the check fails, so the session keeps the last accepted
        // selection.
        Global.APPLICATION_SESSION_MAP.put(Global.INPUT_CART_INSTALL_SELECTED_VIEW, view);
        Global.APPLICATION_SESSION_MAP.put(Global.INPUT_CART_INSTALL_SELECTED, pc.processInstallCartridgeTree(root));
        Global.FRAME_WeblogicConnectionInfo = new WeblogicConnectionInfo();
        moveTo(Global.FRAME_WeblogicConnectionInfo);
    }
}

/*
 * Shows installed cartridges as a Swing tree whose right-click popup offers expand-all and
 * collapse-all. Both popup items route to actionPerformed, which walks the subtree under the
 * current selection with the recursive expandAll and expands or collapses every node on the way.
 * Right-clicking only opens the menu and does not change the selection, so the commands act on
 * whatever row was last selected.
 */
package oracle.communications.platform.install.cdt.viewcartui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Enumeration;
import java.util.ResourceBundle;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

class CartridgeInstalledViewTree extends JTree implements ActionListener {

    JPopupMenu popupMenu = new JPopupMenu();
    JMenuItem menuItem;
    /**
     * Named after ShowInstalledCartridges, so messages from this tree and from that frame go to
     * one logger.
     */
    public static Logger logger = Logger.getLogger(ShowInstalledCartridges.class.getName());

    CartridgeInstalledViewTree(DefaultMutableTreeNode rootNode) {
        super(rootNode);
        popupMenu.setOpaque(true);
        popupMenu.setLightWeightPopupEnabled(true);
        // The two items differ only by action command, which actionPerformed matches; their labels
        // come from the dynamic bundle.
        menuItem = new JMenuItem(ResourceBundle.getBundle("oracle/communications/platform/install/cdt/resources/CartridgeDeployerDynamic").getString("common.expandall"));
        menuItem.addActionListener(this);
        menuItem.setActionCommand("EXPAND-ALL");
        popupMenu.add(menuItem);
        menuItem = new JMenuItem(ResourceBundle.getBundle("oracle/communications/platform/install/cdt/resources/CartridgeDeployerDynamic").getString("common.collapseall"));
        menuItem.addActionListener(this);
        menuItem.setActionCommand("COLLAPSE-ALL");
        popupMenu.add(menuItem);

        addMouseListener(new MouseAdapter() {

            // The popup trigger is tested on both press and release because platforms differ in
            // which of the two events carries it.
            public void mousePressed(MouseEvent e) {
                if (e.isPopupTrigger()) {
                    popupMenu.show((JComponent) e.getSource(), e.getX(), e.getY());
                }
            }

            public void mouseReleased(MouseEvent e) {
                if (e.isPopupTrigger()) {
                    popupMenu.show((JComponent) e.getSource(), e.getX(), e.getY());
                }
            }
        });
    }

    /**
     * Expands rows 1 through the root's child count, skipping row 0, which is the root when it is
     * shown. The paths are captured before any expansion, so rows revealed by expanding one child
     * do not change which paths are expanded: with root children A and B at rows 1 and 2, both get
     * expanded, one level deep.
     */
    void expandAllRows(DefaultMutableTreeNode rootNode) {
        TreePath[] pathArray = null;
        pathArray = getPathBetweenRows(0, rootNode.getChildCount());
        for (int i = 1; i < pathArray.length; i++) {
            expandPath(pathArray[i]);
        }
    }

    public void actionPerformed(ActionEvent ae) {
        try {
            // With no selected row, both commands do nothing.
            TreePath path = this.getSelectionPath();
            if (ae.getActionCommand().equals("EXPAND-ALL")) {
                if (path != null) {
                    expandAll(this, path, true);

                }
            } else if (ae.getActionCommand().equals("COLLAPSE-ALL")) {
                if (path != null) {
                    expandAll(this, path, false);

                }
            } else {
                // Reached for any action command other than the two set on the menu items.
                JOptionPane.showMessageDialog(this, ResourceBundle.getBundle("oracle/communications/platform/install/cdt/resources/CartridgeDeployerDynamic").getString("ShowInstallCartridges.select.correctnode"));
            }
        } catch (IllegalStateException e) {
            logger.log(Level.SEVERE, "Error while handling tree event. " + e.getLocalizedMessage());
        }
    }

    /**
     * Starts the recursive walk at the model root, so the whole tree is covered.
     */
    public void expandAll(JTree tree, boolean expand) {
        TreeNode root = (TreeNode) tree.getModel().getRoot();
        expandAll(tree, new TreePath(root), expand);
    }

    /**
     * Post-order walk: children first, then the node itself. For root R with child B and leaf C
     * under B, with expand true the calls run on C, then B, then R. Expanding a leaf path has no
     * effect, and collapsing deepest first leaves nested branches closed when a parent is opened
     * again.
     */
    private void expandAll(JTree tree, TreePath parent, boolean expand) {
        TreeNode node = (TreeNode) parent.getLastPathComponent();
        if (node.getChildCount() >= 0) {
            for (Enumeration e = node.children(); e.hasMoreElements();) {
                TreeNode n = (TreeNode) e.nextElement();
                TreePath path = parent.pathByAddingChild(n);
                expandAll(tree, path, expand);
            }
        }
        if (expand) {
            tree.expandPath(parent);
        } else {
            tree.collapsePath(parent);
        }
    }
}

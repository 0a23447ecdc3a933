/*
 * Shows the cartridges picked for uninstall as a Swing tree and lets the user edit it through a
 * right-click popup menu. The rootNode constructor builds that menu, gives each item an action
 * command and adds a mouse listener that opens it. Every item calls back into actionPerformed,
 * which reads the current selection and picks a branch from the command and the selected node's
 * depth. Level 1 nodes are cartridges whose status child can be switched between selected and
 * deselected, level 2 nodes that allow children take new undeploy property entries, and level 3
 * entries can be deleted. After each structural change the DefaultTreeModel is told, and rows are
 * expanded again with expandAllRows or the recursive expandAll.
 */
package oracle.communications.platform.install.cdt.uninstallui;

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
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * UI component for the properties to be uninstalled step. It uses JTree object.
 * 
 * @see JTree
 */
class CartridgeUninstallTree extends JTree implements ActionListener {

    /**
     * Logger
     */
    public static Logger logger = Logger
            .getLogger(SelectCartridgesForUninstall.class.getName());

    /**
     * JPopupMenu handle
     */
    JPopupMenu popupMenu;

    /**
     * TreeMenuItem handle
     */
    JMenuItem menuItem;

    /**
     * Constructor for CartridgeUninstallTree class
     */
    CartridgeUninstallTree() {
    }

    /**
     * The JTree(TreeNode) constructor wraps rootNode in a DefaultTreeModel, which is what lets
     * actionPerformed cast getModel() to DefaultTreeModel. The no-argument constructor above
     * builds no popup menu and adds no mouse listener.
     */
    CartridgeUninstallTree(DefaultMutableTreeNode rootNode) {
        super(rootNode);

        popupMenu = new JPopupMenu();
        popupMenu.setOpaque(true);
        popupMenu.setLightWeightPopupEnabled(true);

        // Each item takes its label from the CartridgeDeployerDynamic bundle, and its action
        // command is the string that actionPerformed compares against. The menuItem field is
        // reassigned for every item, so after construction it holds only the last one, Collapse
        // All.
        menuItem = new JMenuItem(
                ResourceBundle
                        .getBundle("oracle/communications/platform/install/cdt/resources/CartridgeDeployerDynamic")
                        .getString("SelectCartridgesForUninstall.prompt.addundeployprops"));
        menuItem.addActionListener(this);
        menuItem.setActionCommand("ADD-UNDEPLOY-PROPS");
        popupMenu.add(menuItem);

        menuItem = new JMenuItem(
                ResourceBundle
                        .getBundle("oracle/communications/platform/install/cdt/resources/CartridgeDeployerDynamic")
                        .getString("SelectCartridgesForUninstall.prompt.removeprops"));
        menuItem.addActionListener(this);
        menuItem.setActionCommand("REMOVE-PROPS");
        popupMenu.add(menuItem);

        // Separators split the menu into three groups: property edits, cartridge selection, and
        // expand or collapse.
        popupMenu.addSeparator();

        menuItem = new JMenuItem(
                ResourceBundle
                        .getBundle("oracle/communications/platform/install/cdt/resources/CartridgeDeployerDynamic")
                        .getString("SelectCartridgesForUninstall.menu.select"));
        menuItem.addActionListener(this);
        menuItem.setActionCommand("SELECT-CARTRIDGE-UNINSTALL");
        popupMenu.add(menuItem);

        menuItem = new JMenuItem(
                ResourceBundle
                        .getBundle("oracle/communications/platform/install/cdt/resources/CartridgeDeployerDynamic")
                        .getString("SelectCartridgesForUninstall.menu.deselect"));
        menuItem.addActionListener(this);
        menuItem.setActionCommand("DESELECT-CARTRIDGE-UNINSTALL");
        popupMenu.add(menuItem);

        popupMenu.addSeparator();

        menuItem = new JMenuItem(
                ResourceBundle
                        .getBundle("oracle/communications/platform/install/cdt/resources/CartridgeDeployerDynamic")
                        .getString("common.expandall"));
        menuItem.addActionListener(this);
        menuItem.setActionCommand("EXPAND-ALL");
        popupMenu.add(menuItem);

        menuItem = new JMenuItem(
                ResourceBundle
                        .getBundle("oracle/communications/platform/install/cdt/resources/CartridgeDeployerDynamic")
                        .getString("common.collapseall"));
        menuItem.addActionListener(this);
        menuItem.setActionCommand("COLLAPSE-ALL");
        popupMenu.add(menuItem);

        // Both press and release are checked because platforms differ on which mouse event counts
        // as the popup trigger. The menu opens at the click point relative to the tree.
        addMouseListener(new MouseAdapter() {

            @Override
            public void mousePressed(MouseEvent e) {
                if (e.isPopupTrigger()) {
                    popupMenu.show((JComponent) e.getSource(), e.getX(),
                            e.getY());
                }
            }

            @Override
            public void mouseReleased(MouseEvent e) {
                if (e.isPopupTrigger()) {
                    popupMenu.show((JComponent) e.getSource(), e.getX(),
                            e.getY());
                }
            }
        });
    }

    /**
     * Expands the rows from the first one up to the root's child count.
     * 
     * @param rootNode
     */
    void expandAllRows(DefaultMutableTreeNode rootNode) {
        // Row indices count only the rows visible now, and both ends of the range are included.
        // With the root and three collapsed cartridges, rows 0 to 3 come back, and the loop
        // expands rows 1 to 3, skipping the root at row 0. If a cartridge above is already
        // expanded, its children take some of those row numbers instead.
        TreePath[] pathArray = null;
        pathArray = getPathBetweenRows(0, rootNode.getChildCount());

        for (int i = 1; i < pathArray.length; i++) {
            expandPath(pathArray[i]);
        }
    }

    /**
     * Method will implement the JTree action event.
     * 
     * @param ae
     *            the action event
     */
    @Override
    public void actionPerformed(ActionEvent ae) {

        // Every command acts on the selected node. Expand All and Collapse All also need a
        // selection, because they work on the selected subtree and not on the whole tree.
        try {
            TreePath path = getSelectionPath();

            if (path == null) {
                // Notify user to select correct node.
                JOptionPane
                        .showMessageDialog(
                                this,
                                ResourceBundle
                                        .getBundle(
                                                "oracle/communications/platform/install/cdt/resources/CartridgeDeployerDynamic")
                                        .getString(
                                                "SelectCartridgesForUninstall.select.correctnode"));
                return;
            }

            // The cast holds as long as the tree is built from DefaultMutableTreeNode objects.
            DefaultMutableTreeNode dmtn = (DefaultMutableTreeNode) path
                    .getLastPathComponent();

            if (dmtn == null) {
                JOptionPane
                        .showMessageDialog(
                                this,
                                ResourceBundle
                                        .getBundle(
                                                "oracle/communications/platform/install/cdt/resources/CartridgeDeployerDynamic")
                                        .getString(
                                                "SelectCartridgesForUninstall.select.correctnode"));
                return;
            }

            // Entries added here sit at level 3, and the level 2 check keeps a new entry from
            // being nested inside one of them. A level 2 node that does not allow children is
            // rejected and falls through to the wrong-node message.
            if (ae.getActionCommand().equals("ADD-UNDEPLOY-PROPS")
                    && dmtn.getLevel() == 2 && dmtn.getAllowsChildren()) {

                String nodeName;
                nodeName = JOptionPane
                        .showInputDialog(
                                this,
                                ResourceBundle
                                        .getBundle(
                                                "oracle/communications/platform/install/cdt/resources/CartridgeDeployerDynamic")
                                        .getString(
                                                "SelectCartridgesForUninstall.prompt.addundeployprops"),
                                "");

                // A null result means the key prompt was cancelled, and nothing happens. An empty
                // key shows an error and adds nothing.
                if (nodeName != null) {
                    if (nodeName.equals(""))
                        JOptionPane
                                .showMessageDialog(
                                        this,
                                        ResourceBundle
                                                .getBundle(
                                                        "oracle/communications/platform/install/cdt/resources/CartridgeDeployerDynamic")
                                                .getString(
                                                        "SelectCartridgesForUninstall.prompt.invalidkey"));

                    else {

                        // Add a key, value pair
                        DefaultMutableTreeNode node = new DefaultMutableTreeNode(
                                ResourceBundle
                                        .getBundle(
                                                "oracle/communications/platform/install/cdt/resources/CartridgeDeployerDynamic")
                                        .getString(
                                                "CART_TREE_PROPERTIES_UNDEPLOYPROPS_NAME"));
                        DefaultMutableTreeNode propKey = new DefaultMutableTreeNode(
                                ResourceBundle
                                        .getBundle(
                                                "oracle/communications/platform/install/cdt/resources/CartridgeDeployerDynamic")
                                        .getString(
                                                "CART_TREE_PROPERTIES_PROPSKEY_PREFIX")
                                        + nodeName);
                        node.add(propKey);
                        // Key and value are leaves under one entry node. For key "timeout" and
                        // value "30" the entry gets two children: the key prefix plus "timeout",
                        // then the value prefix plus "30". The value prompt shows the key because
                        // its text is built before nodeName is overwritten with the value.
                        propKey.setAllowsChildren(false);

                        // Get value.
                        nodeName = JOptionPane
                                .showInputDialog(
                                        this,
                                        ResourceBundle
                                                .getBundle(
                                                        "oracle/communications/platform/install/cdt/resources/CartridgeDeployerDynamic")
                                                .getString(
                                                        "SelectCartridgesForUninstall.prompt.propsvalue")
                                                + " " + nodeName + " :", "");

                        // Value prompt cancelled.
                        if (nodeName == null) {
                            // The entry has not been attached to the tree yet, so cancelling here
                            // drops it and leaves no key without a value.
                            return;
                        }

                        if (nodeName.equals(""))
                            JOptionPane
                                    .showMessageDialog(
                                            this,
                                            ResourceBundle
                                                    .getBundle(
                                                            "oracle/communications/platform/install/cdt/resources/CartridgeDeployerDynamic")
                                                    .getString(
                                                            "SelectCartridgesForUninstall.prompt.invalidvalue"));

                        else {

                            DefaultMutableTreeNode propValue = new DefaultMutableTreeNode(
                                    ResourceBundle
                                            .getBundle(
                                                    "oracle/communications/platform/install/cdt/resources/CartridgeDeployerDynamic")
                                            .getString(
                                                    "CART_TREE_PROPERTIES_PROPSVALUE_PREFIX")
                                            + nodeName);
                            node.add(propValue);
                            propValue.setAllowsChildren(false);

                            // The entry is attached only once both key and value are non-empty.
                            // nodeStructureChanged on the level 2 node makes the view reload that
                            // subtree, and expandPath then keeps it open so the new entry can be
                            // seen.
                            dmtn.add(node);
                            ((DefaultTreeModel) getModel())
                                    .nodeStructureChanged(dmtn);

                            JOptionPane
                                    .showMessageDialog(
                                            this,
                                            ResourceBundle
                                                    .getBundle(
                                                            "oracle/communications/platform/install/cdt/resources/CartridgeDeployerDynamic")
                                                    .getString(
                                                            "SelectCartridgesForUninstall.prompt.propsadded"));

                            expandPath(path);
                        }
                    }
                }
            } else if (ae.getActionCommand().equals("REMOVE-PROPS")
                    && dmtn.getLevel() == 3) {

                // Only level 3 nodes reach this point, and those are the key and value entries
                // added above.
                int answer = JOptionPane.showConfirmDialog(
                        this,
                        ResourceBundle
                                .getBundle(
                                        "oracle/communications/platform/install/cdt/resources/CartridgeDeployerDynamic")
                                .getString(
                                        "common.property.deletion.wtitle"),
                        ResourceBundle
                                .getBundle(
                                        "oracle/communications/platform/install/cdt/resources/CartridgeDeployerDynamic")
                                .getString(
                                        "common.property.deletion.title"),JOptionPane.YES_NO_OPTION);

                // Any answer other than Yes, closing the dialog included, leaves the tree
                // unchanged.
                if (answer != JOptionPane.YES_OPTION) {
                    return;
                }

                DefaultMutableTreeNode node = (DefaultMutableTreeNode) dmtn
                        .getParent();

                // The index is read while dmtn is still attached, and remove(int) then takes it
                // out of its parent.
                int nodeIndex = node.getIndex(dmtn);

                dmtn.removeAllChildren();
                node.remove(nodeIndex);

                // dmtn is detached now, so the tree root is reached through its former parent.
                ((DefaultTreeModel) getModel()).nodeStructureChanged(node
                        .getRoot());

                // The whole tree is refreshed from the root, so the parent path and the top rows
                // are expanded again afterward.
                expandPath(path.getParentPath());

                expandAllRows((DefaultMutableTreeNode) node.getRoot());
            } else if (ae.getActionCommand().equals(
                    "SELECT-CARTRIDGE-UNINSTALL")
                    && dmtn.getLevel() == 1) {

                JOptionPane
                        .showMessageDialog(
                                this,
                                ResourceBundle
                                        .getBundle(
                                                "oracle/communications/platform/install/cdt/resources/CartridgeDeployerDynamic")
                                        .getString(
                                                "SelectCartridgesForUninstall.msg.addedtoq"));

                // The child at index 1 is removed, and a new status node is added at the end. With
                // exactly two children the new node lands back at index 1, so Select and Deselect
                // keep swapping the same slot. A cartridge with fewer than two children makes
                // remove(1) throw.
                dmtn.remove(1);

                DefaultMutableTreeNode selectedForUnInstall = new DefaultMutableTreeNode(
                        ResourceBundle
                                .getBundle(
                                        "oracle/communications/platform/install/cdt/resources/CartridgeDeployerDynamic")
                                .getString(
                                        "CART_TREE_SELECTED_UNINSTALL_NAME"));

                dmtn.add(selectedForUnInstall);

                ((DefaultTreeModel) getModel()).nodeStructureChanged(dmtn
                        .getRoot());

                // After a select the cartridge is expanded so its new status node shows. After a
                // deselect, below, the cartridge is collapsed instead.
                expandPath(path);

                expandAllRows((DefaultMutableTreeNode) dmtn.getRoot());
            } else if (ae.getActionCommand().equals(
                    "DESELECT-CARTRIDGE-UNINSTALL")
                    && dmtn.getLevel() == 1) {

                JOptionPane
                        .showMessageDialog(
                                this,
                                ResourceBundle
                                        .getBundle(
                                                "oracle/communications/platform/install/cdt/resources/CartridgeDeployerDynamic")
                                        .getString(
                                                "SelectCartridgesForUninstall.msg.removedfromq"));

                // Same slot swap as in the select branch, but with the deselected label.
                dmtn.remove(1);

                DefaultMutableTreeNode selectedForUnInstall = new DefaultMutableTreeNode(
                        ResourceBundle
                                .getBundle(
                                        "oracle/communications/platform/install/cdt/resources/CartridgeDeployerDynamic")
                                .getString(
                                        "CART_TREE_DESELECTED_UNINSTALL_NAME"));

                dmtn.add(selectedForUnInstall);

                ((DefaultTreeModel) getModel()).nodeStructureChanged(dmtn
                        .getRoot());

                // expandAllRows runs after the collapse and expands rows 1 up to the root's child
                // count. If this cartridge falls in that range, it is opened again.
                collapsePath(path);

                expandAllRows((DefaultMutableTreeNode) dmtn.getRoot());

            } else if (ae.getActionCommand().equals("EXPAND-ALL")) {

                // Starts from the selected path, so only that node and its descendants are
                // expanded or collapsed.
                expandAll(this, path, true);
            } else if (ae.getActionCommand().equals("COLLAPSE-ALL")) {

                expandAll(this, path, false);
            } else {
                // Reached when the command does not fit the selected node's level, for example
                // Select on a property node. The user is asked to pick a suitable node.
                JOptionPane
                        .showMessageDialog(
                                this,
                                ResourceBundle
                                        .getBundle(
                                                "oracle/communications/platform/install/cdt/resources/CartridgeDeployerDynamic")
                                        .getString(
                                                "SelectCartridgesForUninstall.select.correctnode"));
                return;
            }

        } catch (IllegalStateException e) {

            // Only IllegalStateException is caught and logged, under the
            // SelectCartridgesForUninstall logger name. Other runtime exceptions from the tree or
            // dialog calls still reach the event dispatcher.
            logger.log(Level.SEVERE,
                    "Error while handling tree event. " + e.getLocalizedMessage());
        }
    }

    /**
     * Works on the whole tree by starting the recursive overload from the model's root, whatever
     * is selected.
     */
    public void expandAll(JTree tree, boolean expand) {
        TreeNode root = (TreeNode) tree.getModel().getRoot();

        // Traverse tree from root
        expandAll(tree, new TreePath(root), expand);
    }

    @SuppressWarnings("rawtypes")
    private void expandAll(JTree tree, TreePath parent, boolean expand) {
        TreeNode node = (TreeNode) parent.getLastPathComponent();
        if (node.getChildCount() >= 0) {
            for (Enumeration e = node.children(); e.hasMoreElements();) {
                TreeNode n = (TreeNode) e.nextElement();
                TreePath path = parent.pathByAddingChild(n);
                expandAll(tree, path, expand);
            }
        }

        // Children are handled before their parent
        if (expand) {
            tree.expandPath(parent);
        } else {
            tree.collapsePath(parent);
        }
    }
}

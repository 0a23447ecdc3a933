/*
 * Shows cartridges as a Swing tree whose right-click menu does three jobs: it marks a cartridge
 * for or against deployment, attaches or removes key/value property groups, and expands or
 * collapses branches. The constructor builds the menu and sends every item to actionPerformed
 * through an action command string. actionPerformed reads the current selection and checks the
 * command against the selected node's depth: 1 for a cartridge, 3 for a node that takes property
 * groups, and 4 where those groups sit. It then edits the node objects directly. Because those
 * edits bypass the model's insert and remove methods, each branch calls nodeStructureChanged on
 * the DefaultTreeModel and then reopens rows, so the tree's model must be a DefaultTreeModel. All
 * labels, prompts and node names come from one resource bundle.
 */
package oracle.communications.platform.install.cdt.installui;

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

//A JTree with a pop-up menu for selecting cartridges and editing their properties.
class CustomCartridgeTree extends JTree implements ActionListener {

	/**
	 * Logs under the name of SelectCartridgesForInstall rather than this class, so its records
	 * follow that logger's level and handlers. It is written only by the exception handler in
	 * actionPerformed.
	 */
	public static Logger logger = Logger
			.getLogger(SelectCartridgesForInstall.class.getName());
	/**
	 * Popup built once by the root-taking constructor and shown by its mouse listener. It stays
	 * null when the no-argument constructor is used.
	 */
	JPopupMenu popupMenu;
	/**
	 * Reused for each item in turn while the menu is built. After construction it refers to the
	 * last item added, and nothing in this class reads it again.
	 */
	JMenuItem menuItem;

	/**
	 * 
	 * Creates a CustomCartridgeTree object.
	 * 
	 * @param root
	 */
	CustomCartridgeTree(DefaultMutableTreeNode root) {
		// Passing a root node to JTree wraps it in a DefaultTreeModel, which the casts in
		// actionPerformed rely on.
		super(root);

		// Set up the pop-up menu.
		popupMenu = new JPopupMenu();
		popupMenu.setOpaque(true);
		popupMenu.setLightWeightPopupEnabled(true);

		// Each label is looked up in the CartridgeDeployerDynamic bundle for the default locale. A
		// missing key makes getString throw MissingResourceException, and construction fails.
		menuItem = new JMenuItem(ResourceBundle.getBundle(
				"oracle/communications/platform/install/cdt/resources/"
						+ "CartridgeDeployerDynamic").getString(
				"SelectCartridgesForInstall.menu.selectfordeployment"));
		menuItem.addActionListener(this);
		menuItem.setActionCommand("SELECT-CARTRIDGE-INSTALL"); // The
																// handler
																// uses
																// this
																// to
																// tell
																// which
																// menu
																// item
																// was
																// chosen.
		popupMenu.add(menuItem);

		menuItem = new JMenuItem(ResourceBundle.getBundle(
				"oracle/communications/platform/install/cdt/resources/"
						+ "CartridgeDeployerDynamic").getString(
				"SelectCartridgesForInstall.menu.deselectfordeployment"));
		menuItem.addActionListener(this);
		menuItem.setActionCommand("DESELECT-CARTRIDGE-INSTALL");
		popupMenu.add(menuItem);

		// Separators split the menu into deployment selection, adding property groups, removal,
		// and expand/collapse.
		popupMenu.addSeparator();

		menuItem = new JMenuItem(ResourceBundle.getBundle(
				"oracle/communications/platform/install/cdt/resources/"
						+ "CartridgeDeployerDynamic").getString(
				"SelectCartridgesForInstall.menu.adddeployprops"));
		menuItem.addActionListener(this);
		menuItem.setActionCommand("ADD-DEPLOY-PROPS");
		popupMenu.add(menuItem);

		menuItem = new JMenuItem(ResourceBundle.getBundle(
				"oracle/communications/platform/install/cdt/resources/"
						+ "CartridgeDeployerDynamic").getString(
				"SelectCartridgesForInstall.menu.addmodelprops"));
		menuItem.addActionListener(this);
		menuItem.setActionCommand("ADD-MODEL-PROPS");
		popupMenu.add(menuItem);

		popupMenu.addSeparator();

		menuItem = new JMenuItem(ResourceBundle.getBundle(
				"oracle/communications/platform/install/cdt/resources/"
						+ "CartridgeDeployerDynamic").getString(
				"SelectCartridgesForInstall.menu.removeprops"));
		menuItem.addActionListener(this);
		menuItem.setActionCommand("REMOVE-PROPS");
		popupMenu.add(menuItem);

		popupMenu.addSeparator();

		menuItem = new JMenuItem(ResourceBundle.getBundle(
				"oracle/communications/platform/install/cdt/resources/"
						+ "CartridgeDeployerDynamic").getString(
				"common.expandall"));
		menuItem.addActionListener(this);
		menuItem.setActionCommand("EXPAND-ALL");
		popupMenu.add(menuItem);

		menuItem = new JMenuItem(ResourceBundle.getBundle(
				"oracle/communications/platform/install/cdt/resources/"
						+ "CartridgeDeployerDynamic").getString(
				"common.collapseall"));
		menuItem.addActionListener(this);
		menuItem.setActionCommand("COLLAPSE-ALL");
		popupMenu.add(menuItem);

		// Add listener to components that can bring up popup menus.
		addMouseListener(new MouseAdapter() {
			// Both press and release are checked because isPopupTrigger is true on press on some
			// platforms and on release on others. The menu opens at the click point relative to
			// the component that fired the event.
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
	 * 
	 * Creates a CustomCartridgeTree object.
	 */
	CustomCartridgeTree() {

	}

	/**
	 * Expands the paths of visible rows 1 through the root's child count, so row 0, the root when
	 * it is shown, is skipped. These are display rows, not children: if a child is already open,
	 * its own children take some of those row numbers. Example: a collapsed root view with three
	 * children gives rows 0 to 3, and rows 1, 2 and 3 are expanded. All paths are fetched before
	 * any expansion, so rows shifting down as earlier ones open do not change which paths are
	 * used.
	 */
	void expandAllRows(DefaultMutableTreeNode root) {
		TreePath pathArray[] = null;

		pathArray = getPathBetweenRows(0, root.getChildCount());
		for (int i = 1; i < pathArray.length; i++) {
			this.expandPath(pathArray[i]);
		}
	}

	/**
	 * Works on the selected node, not the node under the pointer. Any command whose depth check
	 * fails falls through to the final else and shows the select-correct-node message.
	 */
	public void actionPerformed(ActionEvent ae) {
		DefaultMutableTreeNode dmtn = null;
		String nodeName = null;
		DefaultMutableTreeNode node = null;
		DefaultMutableTreeNode propKey = null;
		DefaultMutableTreeNode propValue = null;

		try {
			TreePath path = this.getSelectionPath();
			if (path == null) {
				JOptionPane
						.showMessageDialog(
								this,
								ResourceBundle
										.getBundle(
												"oracle/communications/"
														+ "platform/install/cdt/resources/"
														+ "CartridgeDeployerDynamic")
										.getString(
												"SelectCartridgesForInstall.tree.selectcorrectnode"));
				return;
			}
			// The cast assumes every node in the tree is a DefaultMutableTreeNode. Any other
			// TreeNode type throws ClassCastException, which the catch below does not handle.
			dmtn = (DefaultMutableTreeNode) path.getLastPathComponent();
			if (dmtn == null) {
				JOptionPane
						.showMessageDialog(
								this,
								ResourceBundle
										.getBundle(
												"oracle/communications/"
														+ "platform/install/cdt/resources/"
														+ "CartridgeDeployerDynamic")
										.getString(
												"SelectCartridgesForInstall.tree.selectcorrectnode"));
				return;
			}
			// Only a depth-3 node that allows children takes a deployment property group. The
			// group hangs below it at depth 4, with key and value leaves at depth 5.
			if (ae.getActionCommand().equals("ADD-DEPLOY-PROPS")
					&& dmtn.getLevel() == 3 && dmtn.getAllowsChildren()) {
				nodeName = JOptionPane
						.showInputDialog(
								this,
								ResourceBundle
										.getBundle(
												"oracle/communications/"
														+ "platform/install/cdt/resources/"
														+ "CartridgeDeployerDynamic")
										.getString(
												"SelectCartridgesForInstall.prompt.deployprops"),
								"");
				// A null result means the dialog was cancelled, and nothing happens. An empty key
				// shows an error and stops before the value prompt.
				if (nodeName != null)
					if (nodeName.equals(""))
						JOptionPane
								.showMessageDialog(
										this,
										ResourceBundle
												.getBundle(
														"oracle/communications/"
																+ "platform/install/cdt/resources/"
																+ "CartridgeDeployerDynamic")
												.getString(
														"SelectCartridgesForInstall.prompt.invalidkey"));
					else {
						// The group and its key leaf are built but stay detached until a value is
						// accepted. Cancelling or leaving the value empty discards them and leaves
						// the tree unchanged.
						node = new DefaultMutableTreeNode(
								ResourceBundle
										.getBundle(
												"oracle/communications/"
														+ "platform/install/cdt/resources/"
														+ "CartridgeDeployerDynamic")
										.getString(
												"CART_TREE_PROPERTIES_DEPLOYPROPS_NAME"));
						propKey = new DefaultMutableTreeNode(
								ResourceBundle
										.getBundle(
												"oracle/communications/"
														+ "platform/install/cdt/resources/"
														+ "CartridgeDeployerDynamic")
										.getString(
												"CART_TREE_PROPERTIES_PROPSKEY_PREFIX")
										+ nodeName);
						node.add(propKey);
						// With children disallowed, any later add or insert on this leaf throws
						// IllegalStateException.
						propKey.setAllowsChildren(false);
						// The entered key is echoed in the value prompt; for key timeout the
						// prompt text is followed by " timeout :".
						nodeName = JOptionPane
								.showInputDialog(
										this,
										ResourceBundle
												.getBundle(
														"oracle/communications/"
																+ "platform/install/cdt/resources/"
																+ "CartridgeDeployerDynamic")
												.getString(
														"SelectCartridgesForInstall.prompt.propsvalue")
												+ " " + nodeName + " :", "");

						if (nodeName != null)
							if (nodeName.equals(""))
								JOptionPane
										.showMessageDialog(
												this,
												ResourceBundle
														.getBundle(
																"oracle/communications/"
																		+ "platform/install/cdt/resources/"
																		+ "CartridgeDeployerDynamic")
														.getString(
																"SelectCartridgesForInstall.prompt.invalidvalue"));
							else {
								propValue = new DefaultMutableTreeNode(
										ResourceBundle
												.getBundle(
														"oracle/communications/"
																+ "platform/install/cdt/resources/"
																+ "CartridgeDeployerDynamic")
												.getString(
														"CART_TREE_PROPERTIES_PROPSVALUE_PREFIX")
												+ nodeName);
								node.add(propValue);
								propValue.setAllowsChildren(false);
								// The group is attached only now, after both prompts returned
								// non-empty text. nodeStructureChanged on dmtn then makes the view
								// pick up the new child.
								dmtn.add(node);
								((DefaultTreeModel) this.getModel())
										.nodeStructureChanged(dmtn);
								JOptionPane
										.showMessageDialog(
												this,
												ResourceBundle
														.getBundle(
																"oracle/communications/"
																		+ "platform/install/cdt/resources/"
																		+ "CartridgeDeployerDynamic")
														.getString(
																"SelectCartridgesForInstall.prompt.propsadded"));
								// Opens the target node so the new group is visible under it.
								this.expandPath(path);
							}
					}
			} else if (ae.getActionCommand().equals("ADD-MODEL-PROPS")
					&& dmtn.getLevel() == 3 && dmtn.getAllowsChildren()) {
				nodeName = JOptionPane
						.showInputDialog(
								this,
								ResourceBundle
										.getBundle(
												"oracle/communications/"
														+ "platform/install/cdt/resources/"
														+ "CartridgeDeployerDynamic")
										.getString(
												"SelectCartridgesForInstall.prompt.modelkey"),
								"");
				if (nodeName != null)
					if (nodeName.equals(""))
						JOptionPane
								.showMessageDialog(
										this,
										ResourceBundle
												.getBundle(
														"oracle/communications/"
																+ "platform/install/cdt/resources/"
																+ "CartridgeDeployerDynamic")
												.getString(
														"SelectCartridgesForInstall.prompt.invalidmodelkey"));
					else {
						node = new DefaultMutableTreeNode(
								ResourceBundle
										.getBundle(
												"oracle/communications/"
														+ "platform/install/cdt/resources/"
														+ "CartridgeDeployerDynamic")
										.getString(
												"CART_TREE_PROPERTIES_MODELPROPS_NAME"));
						propKey = new DefaultMutableTreeNode(
								ResourceBundle
										.getBundle(
												"oracle/communications/"
														+ "platform/install/cdt/resources/"
														+ "CartridgeDeployerDynamic")
										.getString(
												"SelectCartridgesForInstall.tree.key")
										+ nodeName);

						node.add(propKey);
						propKey.setAllowsChildren(false);
						nodeName = JOptionPane
								.showInputDialog(
										this,
										ResourceBundle
												.getBundle(
														"oracle/communications/"
																+ "platform/install/cdt/resources/"
																+ "CartridgeDeployerDynamic")
												.getString(
														"SelectCartridgesForInstall.prompt.modelpropvalue")
												+ " "
												+ nodeName
												+ " :",
										"");

						if (nodeName != null)
							if (nodeName.equals(""))
								JOptionPane
										.showMessageDialog(
												this,
												ResourceBundle
														.getBundle(
																"oracle/communications/"
																		+ "platform/install/cdt/resources/"
																		+ "CartridgeDeployerDynamic")
														.getString(
																"SelectCartridgesForInstall.prompt.invalidmodelvalue"));
							else {
								propValue = new DefaultMutableTreeNode(
										ResourceBundle
												.getBundle(
														"oracle/communications/"
																+ "platform/install/cdt/resources/"
																+ "CartridgeDeployerDynamic")
												.getString(
														"SelectCartridgesForInstall.tree.value")
												+ nodeName);
								node.add(propValue);
								propValue.setAllowsChildren(false);
								dmtn.add(node);
								((DefaultTreeModel) this.getModel())
										.nodeStructureChanged(dmtn);
								JOptionPane
										.showMessageDialog(
												this,
												ResourceBundle
														.getBundle(
																"oracle/communications/"
																		+ "platform/install/cdt/resources/"
																		+ "CartridgeDeployerDynamic")
														.getString(
																"SelectCartridgesForInstall.prompt.modelpropsadded"));
								this.expandPath(path);
							}
					}
			} else if (ae.getActionCommand().equals("REMOVE-PROPS")
					&& dmtn.getLevel() == 4) {
				if (JOptionPane
						.showConfirmDialog(
								this,
								ResourceBundle
										.getBundle(
												"oracle/communications/"
														+ "platform/install/cdt/resources/"
														+ "CartridgeDeployerDynamic")
										.getString(
												"common.property.deletion.wtitle"),
								ResourceBundle
										.getBundle(
												"oracle/communications/"
														+ "platform/install/cdt/resources/"
														+ "CartridgeDeployerDynamic")
										.getString(
												"common.property.deletion.title"),
								JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {

					// The parent is looked up before removal because dmtn is detached afterwards, so
					// the tree root is reached through the parent.
					node = (DefaultMutableTreeNode) dmtn.getParent();
					int nodeIndex = node.getIndex(dmtn);
					// Drops the key and value leaves before the group itself is detached by its
					// index in the parent.
					dmtn.removeAllChildren();
					node.remove(nodeIndex);
					((DefaultTreeModel) this.getModel())
							.nodeStructureChanged(node.getRoot());
					// A structure change on the root clears the expansion of every branch below
					// it. So the removed node's parent path is reopened first, then the root's
					// leading rows.
					this.expandPath(path.getParentPath());
					expandAllRows((DefaultMutableTreeNode) node.getRoot());
				}

			} else if (ae.getActionCommand().equals("SELECT-CARTRIDGE-INSTALL")
					&& dmtn.getLevel() == 1) {

				// The message appears before the tree changes. The status node is replaced by
				// removing the last child and inserting a new one at index 1. This needs at least
				// two children: getLastChild throws on none, and insert at 1 needs one child left.
				// With [info, status] the result is [info, selected], so the status node stays
				// last for the next toggle.
				JOptionPane
						.showMessageDialog(
								this,
								ResourceBundle
										.getBundle(
												"oracle/communications/"
														+ "platform/install/cdt/resources/"
														+ "CartridgeDeployerDynamic")
										.getString(
												"SelectCartridgesForInstall.node.addedfordeployment"));
				dmtn.remove((DefaultMutableTreeNode) dmtn.getLastChild());
				DefaultMutableTreeNode selectedForInstall = new DefaultMutableTreeNode(
						ResourceBundle
								.getBundle(
										"oracle/communications/"
												+ "platform/install/cdt/resources/"
												+ "CartridgeDeployerDynamic")
								.getString("CART_TREE_SELECTED_INSTALL_NAME"));
				dmtn.insert(selectedForInstall, 1);

				((DefaultTreeModel) this.getModel())
						.nodeStructureChanged(dmtn.getRoot());
				this.expandPath(path);
				// Reopens the root's leading rows, which the root-level structure change closed.
				expandAllRows((DefaultMutableTreeNode) dmtn.getRoot());
			} else if (ae.getActionCommand().equals(
					"DESELECT-CARTRIDGE-INSTALL")
					&& dmtn.getLevel() == 1) {

				// Same replacement as selection but with the deselected label. Here the
				// cartridge's own path is collapsed instead of expanded before the root's rows are
				// reopened.
				JOptionPane
						.showMessageDialog(this,
								ResourceBundle
										.getBundle(
												"oracle/communications/"
														+ "platform/install/cdt/resources/"
														+ "CartridgeDeployerDynamic")
										.getString(
												"SelectCartridgesForInstall.node.deselectedfordeployment"));
				dmtn.remove((DefaultMutableTreeNode) dmtn.getLastChild());
				DefaultMutableTreeNode selectedForInstall = new DefaultMutableTreeNode(
						ResourceBundle
								.getBundle(
										"oracle/communications/"
												+ "platform/install/cdt/resources/"
												+ "CartridgeDeployerDynamic")
								.getString(
										"CART_TREE_DESELECTED_INSTALL_NAME"));
				dmtn.insert(selectedForInstall, 1);

				((DefaultTreeModel) this.getModel())
						.nodeStructureChanged(dmtn.getRoot());
				this.collapsePath(path);
				expandAllRows((DefaultMutableTreeNode) dmtn.getRoot());
			} else if (ae.getActionCommand().equals("EXPAND-ALL")) {
				// Expand and collapse start at the selected node, not the root, so only that
				// branch changes, at any depth.
				expandAll(this, path, true);
			} else if (ae.getActionCommand().equals("COLLAPSE-ALL")) {
				expandAll(this, path, false);
			} else {
				JOptionPane
						.showMessageDialog(
								this,
								ResourceBundle
										.getBundle(
												"oracle/communications/"
														+ "platform/install/cdt/resources/"
														+ "CartridgeDeployerDynamic")
										.getString(
												"SelectCartridgesForInstall.tree.selectcorrectnode"));
			}
		} catch (IllegalStateException e) {
			// DefaultMutableTreeNode add and insert throw IllegalStateException when the target
			// does not allow children. That exception is logged, and any change made before the
			// failing call stays in place. Other exceptions thrown in the handler are not caught
			// here.
			logger.log(Level.SEVERE,
					"Error while handling tree event. "
							+ e.getLocalizedMessage());
		}
	}

	/** 將 JTree 整個展開或收合 * */
	public void expandAll(JTree tree, boolean expand) {
		// Starts the recursive walk at the model root, so the whole tree opens or closes.
		TreeNode root = (TreeNode) tree.getModel().getRoot();
		// 遍歷所有 child nodes
		expandAll(tree, new TreePath(root), expand);
	}

	private void expandChildrens(JTree tree) {
		TreeNode root = (TreeNode) tree.getModel().getRoot();
		Enumeration e = root.children();
		while (e.hasMoreElements()){
			
		}
	}

	/**
	 * Recurses depth-first and acts on each path only after its children. When collapsing, inner
	 * branches close before their parent and stay closed when the parent is reopened. expandPath
	 * on a leaf path has no effect. For root→A→A1 the order is A1, then A, then root.
	 */
	private void expandAll(JTree tree, TreePath parent, boolean expand) {
		// Traverse children
		TreeNode node = (TreeNode) parent.getLastPathComponent();
		if (node.getChildCount() >= 0) {
			// 類似 iterator
			Enumeration e = node.children();
			while (e.hasMoreElements()) {
				TreeNode n = (TreeNode) e.nextElement();
				TreePath path = parent.pathByAddingChild(n);
				expandAll(tree, path, expand);
			}
		}

		// Each expandPath also opens all ancestors of that path. Each collapsePath hides the
		// path's descendants without discarding their own expanded state.
		if (expand) {
			tree.expandPath(parent);
		} else {
			tree.collapsePath(parent);
		}
	}
}

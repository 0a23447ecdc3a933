/*
 * Builds a tree from the installed-cartridges list in the session through ProcessCartridge,
 * expands all of it and shows it with a Close button in a fixed 400 by 400 window. When building
 * the tree throws, the message is logged and shown, and the tree is made with a null root. Close
 * and the window's own close both dispose of this frame only, unlike the wizard frames, which exit
 * the tool.
 */
package oracle.communications.platform.install.cdt.viewcartui;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Font;
import java.util.ArrayList;
import java.util.ResourceBundle;
import java.util.logging.Logger;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.WindowConstants;
import javax.swing.tree.DefaultMutableTreeNode;

import oracle.communications.platform.install.cdt.common.Global;
import oracle.communications.platform.install.cdt.utils.ProcessCartridge;

/**
 * A popup of the installed cartridges, grouped into deployed and other states, opened after a
 * deployment or undeployment; closing it leaves the tool running.
 */
public class ShowInstalledCartridgesView extends JFrame {

    public static Logger logger = Logger.getLogger(ShowInstalledCartridgesView.class.getName());

    public ShowInstalledCartridgesView() {
        initComponents();
    }

    private void initComponents() {
        // Loads the bundle itself, since this frame does not extend the wizard frame that holds
        // the shared copy.
        ResourceBundle bundle = ResourceBundle.getBundle("oracle/communications/platform/install/cdt/resources/CartridgeDeployer");
        setTitle(bundle.getString("ShowInstalledCartridgesView.wtitle"));
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        DefaultMutableTreeNode root = null;
        try {
            // The list is cast from the session; when the entry is missing, null is passed on.
            root = new ProcessCartridge().processCartridgeViewTree(
                (ArrayList) Global.APPLICATION_SESSION_MAP.get(Global.INPUT_CART_ALREADY_INSTALLED));
        } catch (Exception e) {
            logger.severe(e.getMessage());
            JOptionPane.showMessageDialog(this, e.getMessage());
        }
        CartridgeInstalledViewTree tree = new CartridgeInstalledViewTree(root);
        tree.setFont(new Font("Tahoma", Font.PLAIN, 12));
        // getRowCount grows as rows open, so this loop also reaches rows revealed by earlier
        // expansions and expands the whole tree from top to bottom.
        for (int row = 0; row < tree.getRowCount(); row++) {
            tree.expandRow(row);
        }
        getContentPane().add(new JScrollPane(tree), BorderLayout.CENTER);
        JButton close = new JButton(bundle.getString("button.close"));
        close.addActionListener(e -> dispose());
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(close);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        setSize(400, 400);
    }
}

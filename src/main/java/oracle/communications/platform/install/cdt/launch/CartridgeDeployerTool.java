package oracle.communications.platform.install.cdt.launch;

import java.awt.GridLayout;
import java.util.HashMap;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.SwingUtilities;

import oracle.communications.platform.install.cdt.common.Global;
import oracle.communications.platform.install.cdt.commonui.About;
import oracle.communications.platform.install.cdt.commonui.SelectCartridgeType;
import oracle.communications.platform.install.cdt.uiutils.WizardFrame;

/**
 * The main menu of the cartridge deployer tool, and its start: deploy cartridges, undeploy them or
 * view the installed ones, each a wizard that starts with the cartridge type.
 */
public class CartridgeDeployerTool extends WizardFrame {

    private JRadioButton jRadioButtonDeploy;
    private JRadioButton jRadioButtonUndeploy;
    private JRadioButton jRadioButtonView;
    private JButton jButtonAbout;

    /**
     * Creates the session on first use and registers the menu, which the later screens show
     * again for another run.
     */
    public CartridgeDeployerTool() {
        // Only the first construction creates the map. When the menu is built again for another
        // run, values stored by earlier screens are kept.
        if (Global.APPLICATION_SESSION_MAP == null) {
            Global.APPLICATION_SESSION_MAP = new HashMap();
        }
        // Registered so the later screens can find this menu and show it again.
        Global.FRAME_CartridgeDeployerTool = this;
        initComponents();
    }

    private void initComponents() {
        jRadioButtonDeploy = new JRadioButton(BUNDLE.getString("CartridgeDeployerTool.deploy"), true);
        jRadioButtonUndeploy = new JRadioButton(BUNDLE.getString("CartridgeDeployerTool.undeploy"));
        jRadioButtonView = new JRadioButton(BUNDLE.getString("CartridgeDeployerTool.view"));
        // Six rows for three choices leaves the lower rows blank, so each choice keeps one sixth
        // of the height instead of stretching.
        JPanel choices = new JPanel(new GridLayout(6, 1));
        ButtonGroup group = new ButtonGroup();
        for (JRadioButton choice : new JRadioButton[] { jRadioButtonDeploy, jRadioButtonUndeploy, jRadioButtonView }) {
            choice.setBackground(java.awt.Color.white);
            group.add(choice);
            choices.add(choice);
        }
        initFrame("CartridgeDeployerTool", 0, choices);
        // The first screen has no earlier step, and previous() is empty as well.
        jButtonPrevious.setEnabled(false);
        jButtonAbout = new JButton(BUNDLE.getString("button.about"));
        jButtonAbout.setMnemonic('A');
        jButtonAbout.addActionListener(e -> {
            Global.FRAME_About = new About();
            Global.FRAME_About.setLocationRelativeTo(this);
            Global.FRAME_About.setVisible(true);
        });
        // Index 0 puts About before the buttons already in the panel.
        jPanelButtons.add(jButtonAbout, 0);
    }

    protected void previous() {
    }

    /**
     * Starts a run of the chosen operation; the cartridges of an earlier run are forgotten.
     */
    protected void next() {
        // Only keys whose toString text starts with "cartridges." are cleared. Every other session
        // value carries over to the new run.
        Global.APPLICATION_SESSION_MAP.keySet().removeIf(key -> key.toString().startsWith("cartridges."));
        // Deploy is selected at start. When neither deploy nor undeploy is selected, the view
        // operation is used.
        Global.APPLICATION_SESSION_MAP.put(Global.OPERATION_KEY, jRadioButtonDeploy.isSelected() ? Global.OPERATION_DEPLOY
                                           : jRadioButtonUndeploy.isSelected() ? Global.OPERATION_UNDEPLOY
                                           : Global.OPERATION_GETCARTS);
        Global.FRAME_SelectCartridgeType = new SelectCartridgeType();
        moveTo(Global.FRAME_SelectCartridgeType);
    }

    public static void main(String[] args) {
        // The frame is built and shown on the event dispatch thread, as Swing requires.
        SwingUtilities.invokeLater(() -> {
            CartridgeDeployerTool tool = new CartridgeDeployerTool();
            tool.setLocationRelativeTo(null);
            tool.setVisible(true);
        });
    }
}

/*
 * Builds a fixed-size window that shows the About text from the tool's resource bundle above a
 * right-aligned close button and the shared footer image.
 */
package oracle.communications.platform.install.cdt.commonui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.WindowConstants;

import oracle.communications.platform.install.cdt.common.Global;
import oracle.communications.platform.install.cdt.uiutils.WizardFrame;

/**
 * The About popup of the cartridge deployer tool; closing it leaves the tool running.
 */
public class About extends JFrame {

    public About() {
        initComponents();
    }

    private void initComponents() {
        ResourceBundle bundle = ResourceBundle.getBundle("oracle/communications/platform/install/cdt/resources/CartridgeDeployer");
        setTitle(bundle.getString("About.wtitle"));
        // The title bar's close box disposes this frame, the same as the close button, rather than
        // exiting.
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        getContentPane().setBackground(Color.white);
        JTextArea text = new JTextArea(bundle.getString("About.text"));
        text.setEditable(false);
        text.setBorder(BorderFactory.createEmptyBorder(15, 15, 15, 15));
        getContentPane().add(text, BorderLayout.CENTER);
        JButton close = new JButton(bundle.getString("button.close"));
        close.addActionListener(e -> dispose());
        // The south area nests two rows in a BorderLayout panel: the buttons on its north edge and
        // the footer on its south edge.
        JPanel south = new JPanel(new BorderLayout());
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.setBackground(Color.white);
        buttons.add(close);
        south.add(buttons, BorderLayout.NORTH);
        south.add(WizardFrame.footer(Global.FRAME_ABOUT_FOOTER_IMAGE), BorderLayout.SOUTH);
        getContentPane().add(south, BorderLayout.SOUTH);
        // Making close the default button lets Enter close the window.
        getRootPane().setDefaultButton(close);
        // pack sizes the window to its content before resizing is turned off, so the fixed size
        // fits the text and the footer.
        pack();
        setResizable(false);
    }
}

/*
 * Base frame that each wizard screen extends. The screen builds its content and calls initFrame
 * once, which reads the screen's texts from the bundle and adds the header, the side panel for the
 * session's operation, the content, the button row and the footer, then fixes the size. The
 * buttons route to exit, previous and next; subclasses supply the last two. They usually store
 * inputs in the shared session map and call moveTo with a newly built frame, which takes this
 * frame's place on screen.
 */
package oracle.communications.platform.install.cdt.uiutils;

import java.awt.AWTKeyStroke;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.KeyboardFocusManager;
import java.awt.Toolkit;
import java.awt.event.KeyEvent;
import java.util.HashSet;
import java.util.ResourceBundle;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.KeyStroke;
import javax.swing.UIManager;
import javax.swing.WindowConstants;

import oracle.communications.platform.install.cdt.common.GetSidePanelContent;
import oracle.communications.platform.install.cdt.common.Global;

/**
 * A step of the wizard laid out as the others are: the header icon with the screen's title and
 * subtitle, the side panel of the running operation's steps, the screen's content, Exit /
 * Previous / Next, and the footer. Exit asks to confirm; Previous and Next call the screen, which
 * moves on to a new frame.
 */
public abstract class WizardFrame extends JFrame {

    protected static final ResourceBundle BUNDLE =
        ResourceBundle.getBundle("oracle/communications/platform/install/cdt/resources/CartridgeDeployer");
    /**
     * Dialog messages and tree labels, from the bundle named in Global.
     */
    protected static final ResourceBundle MESSAGES = ResourceBundle.getBundle(Global.CDT_DYNAMIC_PROPERTIES);

    /**
     * The buttons exist before initFrame adds them to the row. Screens can change them after
     * initFrame, as the menu does when it disables Previous and inserts an About button at the
     * front of the row.
     */
    protected JButton jButtonExit = new JButton(BUNDLE.getString("button.exit"));
    protected JButton jButtonPrevious = new JButton(BUNDLE.getString("button.previous"));
    protected JButton jButtonNext = new JButton(BUNDLE.getString("button.next"));
    protected JPanel jPanelButtons = new JPanel(new FlowLayout(FlowLayout.RIGHT));

    /**
     * Lays the frame out around the content. The screen names its bundle keys (screen.wtitle,
     * .title and .subtitle); step is its place in the side panel, 0 for no side panel.
     */
    protected void initFrame(String screen, int step, JComponent content) {
        setTitle(BUNDLE.getString(screen + ".wtitle"));
        // Closing the window ends the whole tool, like a confirmed Exit but without asking.
        setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
        setIconImage(Toolkit.getDefaultToolkit().getImage(getClass().getResource(Global.FRAME_ICON_IMAGE)));
        getContentPane().setBackground(Color.white);
        getContentPane().setLayout(new BorderLayout(10, 10));
        // A global UIManager setting: Enter presses the focused button rather than only the
        // default one. Repeating it on each frame changes nothing further.
        UIManager.put("Button.defaultButtonFollowsFocus", Boolean.TRUE);
        // The existing traversal keys are copied and extended, so Tab or Down moves focus forward
        // and Up moves it back, alongside the usual keys.
        Set<AWTKeyStroke> forward = new HashSet<AWTKeyStroke>(getFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS));
        forward.add(KeyStroke.getKeyStroke(KeyEvent.VK_TAB, 0));
        forward.add(KeyStroke.getKeyStroke("DOWN"));
        setFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS, forward);
        Set<AWTKeyStroke> backward = new HashSet<AWTKeyStroke>(getFocusTraversalKeys(KeyboardFocusManager.BACKWARD_TRAVERSAL_KEYS));
        backward.add(KeyStroke.getKeyStroke("UP"));
        setFocusTraversalKeys(KeyboardFocusManager.BACKWARD_TRAVERSAL_KEYS, backward);

        JLabel title = new JLabel(BUNDLE.getString(screen + ".title"),
                                  new ImageIcon(getClass().getResource(Global.FRAME_ORACLE_COMMS_IMAGE)), JLabel.LEFT);
        title.setFont(new Font("Tahoma", Font.BOLD, 14));
        title.setBorder(BorderFactory.createEmptyBorder(10, 10, 0, 10));
        getContentPane().add(title, BorderLayout.NORTH);

        // Step 0 leaves out the side panel, as the menu does. Otherwise the step is passed with
        // the operation name to GetSidePanelContent to build the panel's text.
        if (step > 0) {
            JTextArea side = new JTextArea(GetSidePanelContent.getContent(operation(), step), 15, 20);
            side.setEditable(false);
            side.setFont(new Font("Arial", Font.BOLD, 10));
            side.setBorder(BorderFactory.createLineBorder(Color.black));
            JPanel west = new JPanel(new BorderLayout());
            west.setBackground(Color.white);
            west.setBorder(BorderFactory.createEmptyBorder(0, 10, 0, 0));
            west.add(side, BorderLayout.NORTH);
            getContentPane().add(west, BorderLayout.WEST);
        }

        JPanel center = new JPanel(new BorderLayout(5, 5));
        center.setBackground(Color.white);
        center.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 10));
        JLabel subtitle = new JLabel(BUNDLE.getString(screen + ".subtitle"));
        subtitle.setFont(new Font("Tahoma", Font.BOLD, 12));
        center.add(subtitle, BorderLayout.NORTH);
        // Only the content component itself is whitened; panels nested inside it keep their own
        // background, so screens set those.
        content.setBackground(Color.white);
        center.add(content, BorderLayout.CENTER);
        getContentPane().add(center, BorderLayout.CENTER);

        jButtonExit.setMnemonic('E');
        jButtonPrevious.setMnemonic('P');
        jButtonNext.setMnemonic('N');
        // Listeners are added on every initFrame call, so calling it twice on one frame would run
        // each action twice.
        jButtonExit.addActionListener(e -> exit());
        jButtonPrevious.addActionListener(e -> previous());
        jButtonNext.addActionListener(e -> next());
        jPanelButtons.setBackground(Color.white);
        jPanelButtons.add(jButtonExit);
        jPanelButtons.add(jButtonPrevious);
        jPanelButtons.add(jButtonNext);
        // Enter runs next unless another focused button takes it, per the setting above.
        getRootPane().setDefaultButton(jButtonNext);

        JPanel south = new JPanel();
        south.setLayout(new BoxLayout(south, BoxLayout.Y_AXIS));
        south.setBackground(Color.white);
        south.add(jPanelButtons);
        south.add(footer(Global.FRAME_ORACLE_FOOTER_IMAGE));
        getContentPane().add(south, BorderLayout.SOUTH);
        // The size is fixed from Global and resizing is off, so every screen's content must fit
        // it.
        setSize(Global.DEFAULT_WINDOW_WIDTH, Global.DEFAULT_WINDOW_HEIGHT);
        setResizable(false);
    }

    /**
     * The footer image with the copyright lines.
     */
    public static JPanel footer(String image) {
        JPanel footer = new JPanel();
        footer.setLayout(new BoxLayout(footer, BoxLayout.Y_AXIS));
        footer.setBackground(Color.white);
        footer.add(new JLabel(new ImageIcon(WizardFrame.class.getResource(image))));
        for (String key : new String[] { "common.short.copyright1", "common.short.copyright2" }) {
            JLabel line = new JLabel(BUNDLE.getString(key));
            line.setFont(new Font("Tahoma", Font.PLAIN, 9));
            line.setForeground(new Color(102, 102, 102));
            footer.add(line);
        }
        return footer;
    }

    protected abstract void previous();

    protected abstract void next();

    /**
     * Shows the frame where this one is, and hides this one.
     */
    protected void moveTo(JFrame frame) {
        // The location is copied before showing, so the new frame appears in the same place; this
        // frame is only hidden, not disposed.
        frame.setLocation(getLocation());
        frame.setVisible(true);
        setVisible(false);
    }

    protected void showMessage(String key) {
        JOptionPane.showMessageDialog(this, MESSAGES.getString(key));
    }

    protected void exit() {
        // The same text serves as the dialog's message and its title.
        String question = MESSAGES.getString("common.exit.confirmation");
        // Only Yes ends the tool; No or closing the dialog leaves the frame open.
        if (JOptionPane.showConfirmDialog(this, question, question, JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
            System.exit(0);
        }
    }

    /**
     * The running operation as the side panel names it: install, uninstall or view.
     */
    protected static String operation() {
        // Reads the session map, so the map must exist before any frame with a side panel is
        // built; the menu's constructor creates it. Any value other than deploy or undeploy,
        // including none, gives "view".
        Object operation = Global.APPLICATION_SESSION_MAP.get(Global.OPERATION_KEY);
        return Global.OPERATION_DEPLOY.equals(operation) ? "install" :
               Global.OPERATION_UNDEPLOY.equals(operation) ? "uninstall" : "view";
    }
}

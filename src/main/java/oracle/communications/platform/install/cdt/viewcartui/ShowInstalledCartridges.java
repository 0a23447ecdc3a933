/*
 * Frame that lists the cartridges already installed, built from the session map entry
 * cartridges.already.installed into a CartridgeInstalledViewTree. The tree sits beside a read-only
 * side panel, with Main Menu, Previous and Exit buttons below it. The constructor first runs
 * initComponents, which creates every widget, builds the tree and lays out the panels; it then
 * sets focus keys, title, default button, icon and size on those widgets. Navigation goes through
 * the shared frames held in Global: Previous picks the frame to show from the operation name
 * stored in the session map, and Main Menu returns to the tool's main frame. Each move copies this
 * frame's location to the next frame and hides this one rather than disposing it.
 */
package oracle.communications.platform.install.cdt.viewcartui;

import java.awt.Color;
import java.awt.Container;
import java.awt.Font;
import java.awt.KeyboardFocusManager;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTree;
import javax.swing.KeyStroke;
import javax.swing.LayoutStyle;
import javax.swing.ScrollPaneConstants;
import javax.swing.UIManager;
import javax.swing.WindowConstants;
import javax.swing.tree.DefaultMutableTreeNode;

import oracle.communications.platform.install.cdt.common.GetSidePanelContent;
import oracle.communications.platform.install.cdt.common.Global;
import oracle.communications.platform.install.cdt.commonui.SelectTarget;
import oracle.communications.platform.install.cdt.utils.ProcessCartridge;

public class ShowInstalledCartridges extends JFrame {

    public static Logger logger = Logger.getLogger(ShowInstalledCartridges.class.getName());
    private JButton jButtonBack;
    private JButton jButtonMainMenu;
    private JButton jButtonShowInstalledCartridgesExit;
    private JLabel jLabel1;
    private JLabel jLabel10;
    private JLabel jLabel2;
    private JLabel jLabel6;
    private JLabel jLabel8;
    private JLabel jLabel9;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel3;
    private JScrollPane jScrollPane1;
    private JScrollPane jScrollPane2;
    private JTextArea jTextAreaSidePanel;
    /**
     * Declared as a JTree, but after initComponents it holds a CartridgeInstalledViewTree, so the
     * expand and collapse popup is on the tree the user sees.
     */
    private JTree jTreeAvailableCartidges;

    public ShowInstalledCartridges() {
        // Must run first, because every field used below is null until initComponents creates it.
        initComponents();
        setResizable(false);
        // Application-wide setting: a button that gains focus becomes the root pane's default
        // button, so Enter presses it. Exit is the default only until another button takes focus.
        UIManager.put("Button.defaultButtonFollowsFocus", Boolean.TRUE);
        // The returned set cannot be modified, so a copy is extended and set back.
        Set forwardKeys = super.getFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS);
        Set newForwardKeys = new HashSet(forwardKeys);
        newForwardKeys.add(KeyStroke.getKeyStroke(KeyEvent.VK_TAB, 0));
        // DOWN and UP move focus at frame level.
        newForwardKeys.add(KeyStroke.getKeyStroke("DOWN"));
        super.setFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS, newForwardKeys);
        Set backwardKeys = super.getFocusTraversalKeys(KeyboardFocusManager.BACKWARD_TRAVERSAL_KEYS);
        Set newbackwardKeys = new HashSet(backwardKeys);
        newbackwardKeys.add(KeyStroke.getKeyStroke("UP"));
        super.setFocusTraversalKeys(KeyboardFocusManager.BACKWARD_TRAVERSAL_KEYS, newbackwardKeys);
        // The tree keeps the default keys, so its arrow keys move between rows.
        jTreeAvailableCartidges.setFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS, forwardKeys);
        jTreeAvailableCartidges.setFocusTraversalKeys(KeyboardFocusManager.BACKWARD_TRAVERSAL_KEYS, backwardKeys);

        ResourceBundle bundle = ResourceBundle.getBundle("oracle/communications/platform/install/cdt/resources/CartridgeDeployer");

        setTitle(bundle.getString("ShowInstalledCartridges.wtitle"));
        Container con = getContentPane();
        con.setBackground(Color.white);

        getRootPane().setDefaultButton(jButtonShowInstalledCartridgesExit);
        // Alt+E activates Exit through the mnemonic.
        jButtonShowInstalledCartridgesExit.setMnemonic('E');
        //Setting side panel content
        jTextAreaSidePanel.setText(GetSidePanelContent.getContent("view", 4));
        // The leading slash makes the icon path absolute on the classpath rather than relative to
        // this class's package.
        setIconImage(Toolkit.getDefaultToolkit().getImage(this.getClass().getResource("/oracle/communications/platform/install/cdt/resources/OracleO.GIF")));
        // Fixed size set after the pack in initComponents, replacing the packed size; with
        // setResizable(false) the window stays 648 by 510.
        this.setSize(648, 510);
        // Selects row 0 of the replacement tree, which is the root when it is shown, so the popup
        // commands have a selection to act on from the start.
        jTreeAvailableCartidges.setSelectionRow(0);
    }

    private void initComponents() {
        jLabel6 = new JLabel();
        jScrollPane2 = new JScrollPane();
        jTextAreaSidePanel = new JTextArea();
        jLabel1 = new JLabel();
        jPanel1 = new JPanel();
        jLabel2 = new JLabel();
        jScrollPane1 = new JScrollPane();
        jTreeAvailableCartidges = new JTree();
        jPanel2 = new JPanel();
        jButtonShowInstalledCartridgesExit = new JButton();
        jButtonBack = new JButton();
        jButtonMainMenu = new JButton();
        jPanel3 = new JPanel();
        jLabel8 = new JLabel();
        jLabel9 = new JLabel();
        jLabel10 = new JLabel();
        // Closing the window from its title bar ends the JVM at once, without the confirmation
        // that the Exit button asks for.
        setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
        // Style 1 is Font.BOLD; the 0 used for the footer fonts is Font.PLAIN.
        jLabel6.setFont(new Font("Palatino Linotype", 1, 14));
        jLabel6.setIcon(new ImageIcon(this.getClass().getResource("/oracle/communications/platform/install/cdt/resources/O_Communications_clr.gif")));
        // The scroll pane serves only as a container; with both bars off, the side panel never
        // scrolls.
        jScrollPane2.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        jScrollPane2.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER);
        jTextAreaSidePanel.setColumns(20);
        jTextAreaSidePanel.setEditable(false);
        jTextAreaSidePanel.setFont(new Font("Arial", 1, 10));
        jTextAreaSidePanel.setRows(15);
        jTextAreaSidePanel.setAutoscrolls(false);
        jTextAreaSidePanel.setBorder(BorderFactory.createLineBorder(new Color(0, 0, 0)));
        jScrollPane2.setViewportView(jTextAreaSidePanel);
        jLabel1.setFont(new Font("Tahoma", 1, 14));
        ResourceBundle bundle = ResourceBundle.getBundle("oracle/communications/platform/install/cdt/resources/CartridgeDeployer");
        jLabel1.setText(bundle.getString("ShowInstalledCartridges.title"));
        jPanel1.setBackground(new Color(255, 255, 255));
        jLabel2.setFont(new Font("Tahoma", 1, 12));
        jLabel2.setText(bundle.getString("ShowInstalledCartridges.subtitle"));
        
     
       
       // Applies to the plain JTree created above, which is replaced before it is shown. The
       // selection that takes effect is the one set in the constructor.
       jTreeAvailableCartidges.setSelectionRow(1);
        
      
      DefaultMutableTreeNode root=null;
      try{

        ProcessCartridge pc=new ProcessCartridge();
        

        // Reads the installed cartridge names stored in the session map. The cast checks only for
        // ArrayList, so any other type raises ClassCastException, which the catch below handles.
        root=pc.processCartridgeViewTree((ArrayList<String>)Global.APPLICATION_SESSION_MAP.get("cartridges.already.installed"));
      }catch(Exception e){
      	
             // On any failure the message is logged and shown and root stays null. The tree below
             // is still built from it, so the frame opens without cartridge nodes.
             logger.severe(e.getMessage());
             JOptionPane.showMessageDialog(this, e.getMessage());
         }
         // Replaces the placeholder tree, so the viewport, the constructor's focus keys and its
         // row selection all apply to this tree with the popup.
         jTreeAvailableCartidges=new CartridgeInstalledViewTree(root);
         	 jTreeAvailableCartidges.setFont(new Font("Tahoma", Font.PLAIN, 12));
        jTreeAvailableCartidges.setAutoscrolls(true);
        jScrollPane1.setViewportView(jTreeAvailableCartidges);
        


        // Subtitle above the tree's scroll pane with an 18-pixel gap. The scroll pane prefers 357
        // by 284 and may grow.
        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jLabel2)
                    .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 357, Short.MAX_VALUE))
                .addContainerGap())
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addComponent(jLabel2)
                .addGap(18, 18, 18)
                .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 284, Short.MAX_VALUE)
                .addContainerGap())
        );
        jPanel2.setBackground(new Color(255, 255, 255));
        // Button labels come from the CartridgeDeployer bundle, while the dialog texts come from
        // CartridgeDeployerDynamic.
        jButtonShowInstalledCartridgesExit.setText(bundle.getString("button.exit"));
        jButtonShowInstalledCartridgesExit.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                jButtonShowInstalledCartridgesExitActionPerformed(evt);
            }
        });
        jButtonBack.setText(bundle.getString("button.previous"));
        jButtonBack.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                jButtonBackActionPerformed(evt);
            }
        });
        jButtonMainMenu.setText(bundle.getString("main.menu"));
        jButtonMainMenu.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                jButtonMainMenuActionPerformed(evt);
            }
        });
        // Buttons sit against the right edge in the order Main Menu, Previous, Exit, after a
        // flexible gap of at least 124 pixels on the left, and share one baseline.
        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, jPanel2Layout.createSequentialGroup()
                .addContainerGap(124, Short.MAX_VALUE)
                .addComponent(jButtonMainMenu)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jButtonBack)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jButtonShowInstalledCartridgesExit)
                .addContainerGap())
        );
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(jButtonShowInstalledCartridgesExit)
                .addComponent(jButtonBack)
                .addComponent(jButtonMainMenu))
        );
        jPanel3.setBackground(new Color(255, 255, 255));
        jLabel8.setIcon(new ImageIcon(this.getClass().getResource("/oracle/communications/platform/install/cdt/resources/OracleFooter.PNG")));
        jLabel9.setFont(new Font("Tahoma", 0, 9));
        jLabel9.setForeground(new Color(102, 102, 102));
        jLabel9.setText(bundle.getString("common.short.copyright1"));
        jLabel10.setFont(new Font("Tahoma", 0, 9));
        jLabel10.setForeground(new Color(102, 102, 102));
        jLabel10.setText(bundle.getString("common.short.copyright2"));
        GroupLayout jPanel3Layout = new GroupLayout(jPanel3);
        jPanel3.setLayout(jPanel3Layout);
        jPanel3Layout.setHorizontalGroup(
            jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jLabel8)
            .addGroup(jPanel3Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jLabel9))
            .addGroup(jPanel3Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jLabel10))
        );
        jPanel3Layout.setVerticalGroup(
            jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel3Layout.createSequentialGroup()
                .addComponent(jLabel8)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jLabel9, GroupLayout.PREFERRED_SIZE, 10, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jLabel10)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        // Content pane layout: logo and title across the top; below them the side panel on the
        // left, beside the tree panel stacked over the button panel; the footer across the bottom
        // after a 10-pixel gap.
        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(jLabel6)
                        .addGap(10, 10, 10)
                        .addComponent(jLabel1))
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(jScrollPane2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(jPanel2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))))
                .addContainerGap(107, GroupLayout.PREFERRED_SIZE))
            .addGroup(layout.createSequentialGroup()
                .addComponent(jPanel3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(38, Short.MAX_VALUE))
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addComponent(jLabel1)
                    .addComponent(jLabel6))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 28, Short.MAX_VALUE)
                        .addComponent(jPanel2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .addComponent(jScrollPane2, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 379, Short.MAX_VALUE))
                .addGap(10, 10, 10)
                .addComponent(jPanel3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
        );
        // pack sizes the frame to these preferred sizes, but the constructor then sets a fixed
        // size.
        pack();
    }

    /**
     * Asks with a yes/no dialog that uses the same text as both message and title. A return of 0
     * is JOptionPane.YES_OPTION; any other answer, including closing the dialog, keeps the tool
     * running.
     */
    private void jButtonShowInstalledCartridgesExitActionPerformed(ActionEvent evt) {
        int ret = JOptionPane.showConfirmDialog(this, ResourceBundle.getBundle("oracle/communications/platform/install/cdt/resources/CartridgeDeployerDynamic").getString("common.exit.confirmation"), ResourceBundle.getBundle("oracle/communications/platform/install/cdt/resources/CartridgeDeployerDynamic").getString("common.exit.confirmation"), JOptionPane.YES_NO_OPTION);
        if (ret == 0) {
            logger.log(Level.INFO, "Exiting Cartridge deployer tool.");
            // Ends the whole JVM, not just this frame.
            System.exit(0);
        }
    }

    /**
     * Chooses the previous frame from the operation name in the session map, compared ignoring
     * case. The deploy and undeploy frames are reused from Global, while getcarts builds a new
     * SelectTarget each time and stores it back in Global. With any other name nothing happens and
     * this frame stays visible. In each branch the target takes this frame's location before it is
     * shown, and then this frame is hidden.
     */
    private void jButtonBackActionPerformed(ActionEvent evt) {
        if (Global.APPLICATION_SESSION_MAP.get("operation.key.name").toString().equalsIgnoreCase("operation.name.deploy")) {
            Point thisLoc = this.getLocation();
            Global.FRAME_InstallCartridge.setLocation(thisLoc);
            Global.FRAME_InstallCartridge.setVisible(true);
            this.setVisible(false);
        } else if (Global.APPLICATION_SESSION_MAP.get("operation.key.name").toString().equalsIgnoreCase("operation.name.undeploy")) {
            Point thisLoc = this.getLocation();
            Global.FRAME_UninstallCartridge.setLocation(thisLoc);
            Global.FRAME_UninstallCartridge.setVisible(true);
            this.setVisible(false);
        } else if (Global.APPLICATION_SESSION_MAP.get("operation.key.name").toString().equalsIgnoreCase("operation.name.getcarts")) {
            Global.FRAME_SelectTarget = new SelectTarget();
            Point thisLoc = this.getLocation();
            Global.FRAME_SelectTarget.setLocation(thisLoc);
            Global.FRAME_SelectTarget.setVisible(true);
            this.setVisible(false);
        }
    }

    /**
     * Hides this frame, shows the main frame, and then moves the main frame to this frame's
     * location.
     */
    private void jButtonMainMenuActionPerformed(ActionEvent evt) {
        Point thisLoc = this.getLocation();
        this.setVisible(false);
        Global.FRAME_CartridgeDeployerTool.setVisible(true);
        Global.FRAME_CartridgeDeployerTool.setLocation(thisLoc);

    }
}

/*
 * Shows a fixed-size summary window listing the cartridges picked for uninstall and lets the user
 * go back, exit, or start the uninstall. The constructor first calls initComponents, which builds
 * every widget, reads the selection list once from Global.APPLICATION_SESSION_MAP under
 * "cartridges.uninstall.selected", fills a three-column table from it and lays everything out. The
 * constructor then adds keyboard focus keys, title, mnemonics, side panel text, icon and size.
 * Each button handler either ends the JVM or builds the next or previous frame, stores it in a
 * static field of Global and opens it at this frame's location. Previous disposes this frame,
 * while Start only hides it.
 */
package oracle.communications.platform.install.cdt.uninstallui;

import java.awt.Color;
import java.awt.Container;
import java.awt.Font;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.ResourceBundle;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.KeyStroke;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.WindowConstants;
import javax.swing.table.DefaultTableModel;

import oracle.communications.platform.cartridgemanagement.client.domain.Cartridge;
import oracle.communications.platform.install.cdt.common.GetSidePanelContent;
import oracle.communications.platform.install.cdt.common.Global;
import oracle.communications.platform.install.cdt.uiutils.ReadonlyTable;

/**
 * Each instance is one window of the uninstall sequence, built in full by its constructor.
 */
public class UninstallSummary extends javax.swing.JFrame {

    /**
     * In the shown code this logger records only the missing-selection error raised while the
     * table is filled.
     */
    public static Logger logger = Logger.getLogger(UninstallSummary.class.getName());
    
    /**
     * initComponents must run first, because every later step uses buttons, the text area or the
     * content pane that it creates or sets up; reordering would dereference null fields.
     */
    public UninstallSummary() {
        initComponents();
        setResizable(false);
                // UIManager holds process-wide defaults, so this setting also reaches every other
                // frame in the same JVM, not just this one.
                javax.swing.UIManager.put("Button.defaultButtonFollowsFocus", Boolean.TRUE);
                //Focus
                @SuppressWarnings("unchecked")
                java.util.Set forwardKeys = getFocusTraversalKeys(java.awt.KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS);
                java.util.Set newForwardKeys = new java.util.HashSet(forwardKeys);
                // Plain Tab is normally already in the set, and adding it again to a set changes
                // nothing; the new effect is that the Down arrow moves focus forward like Tab.
                newForwardKeys.add(KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_TAB, 0));
                newForwardKeys.add(KeyStroke.getKeyStroke("DOWN"));
                setFocusTraversalKeys(java.awt.KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS, newForwardKeys);

                @SuppressWarnings("unchecked")
                java.util.Set backwardKeys = getFocusTraversalKeys(java.awt.KeyboardFocusManager.BACKWARD_TRAVERSAL_KEYS);
                // Up arrow is added next to the existing backward keys such as Shift+Tab, so
                // arrows move through the buttons in both directions.
                java.util.Set newbackwardKeys = new java.util.HashSet(backwardKeys);
                newbackwardKeys.add(KeyStroke.getKeyStroke("UP"));
                setFocusTraversalKeys(java.awt.KeyboardFocusManager.BACKWARD_TRAVERSAL_KEYS, newbackwardKeys);
                
                // Every key read from this bundle must exist, or getString throws
                // MissingResourceException and the frame is never built.
                java.util.ResourceBundle bundle = java.util.ResourceBundle.getBundle("oracle/communications/platform/install/cdt/resources/CartridgeDeployer");
                this.setTitle(bundle.getString("UninstallSummary.wtitle"));

                Container con = getContentPane();
                con.setBackground(Color.white);
                // With this default button, pressing Enter where focus is not on another button
                // triggers Start; it needs the button created by initComponents.
                this.getRootPane().setDefaultButton(jButtonStartUnInstallation);
                
                jButtonStartUnInstallation.setMnemonic('S');
                jButtonUnInstallCartridgeExit.setMnemonic('E');
                jButtonUnInstallSummaryPrevious.setMnemonic('P');
                
                // The text area is created in initComponents and only gets its content here, after
                // layout.
                jTextAreaSidePanel.setText(GetSidePanelContent.getContent("uninstall", 5));
                
                this.setIconImage(Toolkit.getDefaultToolkit().getImage(getClass().getResource("/oracle/communications/platform/install/cdt/resources/OracleO.GIF")));
                // setSize replaces the size chosen by pack() at the end of initComponents, and
                // with setResizable(false) the window stays 648 by 510 pixels.
                this.setSize(648, 510);
                
    }

    /**
     * The selection list is read only here, once per instance, so the table shows the session map
     * as it was when the frame was built.
     */
    @SuppressWarnings("unchecked")
    private void initComponents() {

        jLabel6 = new JLabel();
        jScrollPane2 = new JScrollPane();
        jTextAreaSidePanel = new JTextArea();
        jLabel1 = new JLabel();
        jPanel4 = new JPanel();
        jLabel2 = new JLabel();
        jLabel4 = new JLabel();
        jScrollPane1 = new JScrollPane();
        jTableSelectedCartridges = new ReadonlyTable();
        jPanel2 = new JPanel();
        jButtonUnInstallSummaryPrevious = new JButton();
        jButtonUnInstallCartridgeExit = new JButton();
        jButtonStartUnInstallation = new JButton();
        jPanel3 = new JPanel();
        jLabel8 = new JLabel();
        jLabel9 = new JLabel();
        jLabel10 = new JLabel();

        // Closing the window with its title bar ends the whole JVM at once, skipping the
        // confirmation that the Exit button asks for.
        setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);

        jLabel6.setFont(new java.awt.Font("Palatino Linotype", 1, 14)); // NOI18N
        jLabel6.setIcon(new ImageIcon(getClass().getResource("/oracle/communications/platform/install/cdt/resources/O_Communications_clr.gif")));

        // Both scroll bars are off, so side panel text longer than 15 rows or wider than 20
        // columns is clipped, not scrollable.
        jScrollPane2.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        jScrollPane2.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_NEVER);

        jTextAreaSidePanel.setColumns(20);
        jTextAreaSidePanel.setEditable(false);
        jTextAreaSidePanel.setFont(new Font("Arial", Font.BOLD, 10)); // NOI18N
        jTextAreaSidePanel.setRows(15);
        jTextAreaSidePanel.setAutoscrolls(false);
        jTextAreaSidePanel.setBorder(BorderFactory.createLineBorder(new Color(0, 0, 0)));
        jScrollPane2.setViewportView(jTextAreaSidePanel);

        jLabel1.setFont(new java.awt.Font("Tahoma", 1, 14)); // NOI18N
        ResourceBundle bundle = ResourceBundle.getBundle("oracle/communications/platform/install/cdt/resources/CartridgeDeployer");
        jLabel1.setText(bundle.getString("UninstallSummary.title"));

        jPanel4.setBackground(new Color(255, 255, 255));

        jLabel2.setFont(new java.awt.Font("Tahoma", 1, 12)); // NOI18N
        jLabel2.setText(bundle.getString("UninstallSummary.subtitle"));

        jLabel4.setFont(new java.awt.Font("Tahoma", 0, 12)); // NOI18N
        jLabel4.setText(bundle.getString("UninstallSummary.cartsready.label"));

        jTableSelectedCartridges.setFont(new Font("Tahoma", 0, 12)); // NOI18N
        jTableSelectedCartridges.setName("jTableSelectedCartridges");
        // The table builds its columns from the model as they are added, so the width settings
        // below only work after all three addColumn calls.
        DefaultTableModel model = new DefaultTableModel();
        jTableSelectedCartridges.setModel(model);
        model.addColumn(bundle.getString("Serial.number"));
        model.addColumn(bundle.getString("Name"));
        model.addColumn(bundle.getString("Version"));
        // A preferred width of 1 for the serial and version columns leaves most of the table width
        // to the Name column when JTable spreads the space.
        jTableSelectedCartridges.getColumnModel().getColumn(0).setPreferredWidth(1);
        jTableSelectedCartridges.getColumnModel().getColumn(2).setPreferredWidth(1);
        // The raw cast throws ClassCastException if the value stored under this key is something
        // other than an ArrayList.
        ArrayList <Cartridge> uninstallSelectedCartridges = (ArrayList) Global.APPLICATION_SESSION_MAP.get("cartridges.uninstall.selected");
        // With no list in the map the error is logged and shown, but the frame is still built; the
        // table is never put into its scroll pane, so that area stays empty.
        if (uninstallSelectedCartridges==null)
        {  
            logger.log(Level.SEVERE, "Internal Error occurred: Cartridges selected not set. Please start again");
            // The dialog's parent frame is not yet visible here, because this runs inside the
            // constructor before setVisible.
            JOptionPane.showMessageDialog(this, java.util.ResourceBundle.getBundle("oracle/communications/platform/install/cdt/resources/CartridgeDeployerDynamic").getString("internal.error.cartridge"));
        }
        else
        {  
            Cartridge cartridge = null;
            // Serial numbers start at 1 and follow list order, so three cartridges give the rows
            // 1, 2 and 3; an empty list gives a table with headers and no rows.
            Integer i=1;
            for(Iterator iter =  uninstallSelectedCartridges.iterator(); iter.hasNext();)
            {
                cartridge = (Cartridge) iter.next();
                model.addRow(new String[]{i.toString(), cartridge.getName(), cartridge.getVersion()});
                i++;
            }
            // The table reaches the window only on this path.
            jScrollPane1.setViewportView(jTableSelectedCartridges);
        }
        // The middle panel stacks the subtitle, an explanatory label indented 90 pixels, and the
        // table's scroll pane, which prefers 362 by 228 pixels and may grow.
        GroupLayout jPanel4Layout = new GroupLayout(jPanel4);
        jPanel4.setLayout(jPanel4Layout);
        jPanel4Layout.setHorizontalGroup(
                jPanel4Layout.createParallelGroup(Alignment.LEADING)
                .addGroup(jPanel4Layout.createSequentialGroup()
                .addGroup(jPanel4Layout.createParallelGroup(Alignment.LEADING)
                .addComponent(jLabel2)
                .addGroup(jPanel4Layout.createSequentialGroup()
                .addGap(90, 90, 90)
                .addComponent(jLabel4))
                .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 362, Short.MAX_VALUE))
                .addContainerGap())
                );
        jPanel4Layout.setVerticalGroup(
                jPanel4Layout.createParallelGroup(Alignment.LEADING)
                .addGroup(jPanel4Layout.createSequentialGroup()
                .addComponent(jLabel2)
                .addGap(18, 18, 18)
                .addComponent(jLabel4)
                .addPreferredGap(ComponentPlacement.UNRELATED)
                .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 228, Short.MAX_VALUE)
                .addContainerGap())
                );

        jPanel2.setBackground(new Color(255, 255, 255));

        jButtonUnInstallSummaryPrevious.setText(bundle.getString("button.previous"));
        jButtonUnInstallSummaryPrevious.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                jButtonUnInstallSummaryPreviousActionPerformed(evt);
            }
        });

        jButtonUnInstallCartridgeExit.setText("Exit");
        jButtonUnInstallCartridgeExit.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                jButtonUnInstallCartridgeExitActionPerformed(evt);
            }
        });

        jButtonStartUnInstallation.setText(bundle.getString("button.startundeployment"));
        jButtonStartUnInstallation.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                jButtonStartUnInstallationActionPerformed(evt);
            }
        });

        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        // The buttons sit right-aligned in the order Exit, Previous, Start, with a stretchable gap
        // of at least 141 pixels on their left.
        jPanel2Layout.setHorizontalGroup(
                jPanel2Layout.createParallelGroup(Alignment.LEADING)
                .addGroup(Alignment.TRAILING, jPanel2Layout.createSequentialGroup()
                .addContainerGap(141, Short.MAX_VALUE)
                .addComponent(jButtonUnInstallCartridgeExit)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(jButtonUnInstallSummaryPrevious)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(jButtonStartUnInstallation)
                .addContainerGap())
                );
        // All three buttons share one baseline, so their labels line up even if their heights
        // differ.
        jPanel2Layout.setVerticalGroup(
                jPanel2Layout.createParallelGroup(Alignment.LEADING)
                .addGroup(jPanel2Layout.createParallelGroup(Alignment.BASELINE)
                .addComponent(jButtonStartUnInstallation)
                .addComponent(jButtonUnInstallSummaryPrevious)
                .addComponent(jButtonUnInstallCartridgeExit))
                );

        jPanel3.setBackground(new Color(255, 255, 255));

        jLabel8.setIcon(new ImageIcon(getClass().getResource("/oracle/communications/platform/install/cdt/resources/OracleFooter.PNG")));

        jLabel9.setFont(new java.awt.Font("Tahoma", 0, 9)); // NOI18N
        jLabel9.setForeground(new Color(102, 102, 102));
        jLabel9.setText(bundle.getString("common.short.copyright1"));

        jLabel10.setFont(new java.awt.Font("Tahoma", 0, 9)); // NOI18N
        jLabel10.setForeground(new Color(102, 102, 102));
        jLabel10.setText(bundle.getString("common.short.copyright2"));

        GroupLayout jPanel3Layout = new GroupLayout(jPanel3);
        jPanel3.setLayout(jPanel3Layout);
        jPanel3Layout.setHorizontalGroup(
                jPanel3Layout.createParallelGroup(Alignment.LEADING)
                .addComponent(jLabel8)
                .addGroup(jPanel3Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jLabel9))
                .addGroup(jPanel3Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jLabel10))
                );
        jPanel3Layout.setVerticalGroup(
                jPanel3Layout.createParallelGroup(Alignment.LEADING)
                .addGroup(jPanel3Layout.createSequentialGroup()
                .addComponent(jLabel8)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(jLabel9, GroupLayout.PREFERRED_SIZE, 10, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(jLabel10))
                );

        // The content pane has a header row with the logo and title, then the side panel on the
        // left beside a column holding the table panel over the button panel, and the footer
        // below; a gap of at least 68 pixels separates the table panel from the buttons.
        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                .addGroup(layout.createParallelGroup(Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                .addComponent(jLabel6)
                .addGap(10, 10, 10)
                .addComponent(jLabel1))
                .addGroup(layout.createSequentialGroup()
                .addComponent(jScrollPane2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(Alignment.LEADING, false)
                .addComponent(jPanel4, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(jPanel2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))))
                .addComponent(jPanel3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(38, Short.MAX_VALUE))
                );
        layout.setVerticalGroup(
                layout.createParallelGroup(Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                .addGroup(layout.createParallelGroup(Alignment.TRAILING)
                .addComponent(jLabel1)
                .addComponent(jLabel6))
                .addPreferredGap(ComponentPlacement.UNRELATED)
                .addGroup(layout.createParallelGroup(Alignment.LEADING)
                .addGroup(Alignment.TRAILING, layout.createSequentialGroup()
                .addComponent(jPanel4, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(ComponentPlacement.RELATED, 68, Short.MAX_VALUE)
                .addComponent(jPanel2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addComponent(jScrollPane2, Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 389, Short.MAX_VALUE))
                .addPreferredGap(ComponentPlacement.UNRELATED)
                .addComponent(jPanel3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addGap(11, 11, 11))
                );

        // pack() sizes the frame from these layouts, but the constructor later sets a fixed size
        // that replaces it.
        pack();
    }

   /**
    * Goes back one step by building a new selection frame at this frame's position. This frame is
    * disposed, as going forward again builds a new one.
    */
   private void jButtonUnInstallSummaryPreviousActionPerformed(ActionEvent evt) {

       // The location is read before dispose() so the new frame opens exactly where this one was.
       Point thisLoc = this.getLocation();
       // Assigning the static field makes any code that reaches the selection frame through Global
       // see this new instance.
       Global.FRAME_SelectCartridgesForUninstall = new SelectCartridgesForUninstall();
       Global.FRAME_SelectCartridgesForUninstall.setLocation(thisLoc);
       Global.FRAME_SelectCartridgesForUninstall.setVisible(true);
       dispose();
   }

   /**
    * Message and title use the same bundle string, and the bundle is loaded twice for it.
    */
   private void jButtonUnInstallCartridgeExitActionPerformed(ActionEvent evt) {
        int ret = JOptionPane.showConfirmDialog(null, java.util.ResourceBundle.getBundle("oracle/communications/platform/install/cdt/resources/CartridgeDeployerDynamic").getString("common.exit.confirmation"),
                java.util.ResourceBundle.getBundle("oracle/communications/platform/install/cdt/resources/CartridgeDeployerDynamic").getString("common.exit.confirmation"),
                JOptionPane.YES_NO_OPTION);
        // Only Yes ends the JVM, with status 0; No or closing the dialog, which returns
        // CLOSED_OPTION, leaves the window open as it was.
        if (ret == JOptionPane.YES_OPTION) {
            System.exit(0);
        } else {
            return;
        }
    }

   /**
    * The uninstall frame is built and shown before this one is hidden, and each click overwrites
    * Global.FRAME_UninstallCartridge with a new instance.
    */
   private void jButtonStartUnInstallationActionPerformed(ActionEvent evt) {
       Global.FRAME_UninstallCartridge = new UninstallCartridge();
       Point thisLoc =  this.getLocation();
       Global.FRAME_UninstallCartridge.setLocation(thisLoc);
       Global.FRAME_UninstallCartridge.setVisible(true);
       // This frame is hidden, not disposed, so it and its table remain in memory after Start.
       setVisible (false);
   }

   // Variables declaration - do not modify
   private JButton jButtonStartUnInstallation;
   private JButton jButtonUnInstallCartridgeExit;
   private JButton jButtonUnInstallSummaryPrevious;
   private JLabel jLabel1;
   private JLabel jLabel10;
   private JLabel jLabel2;
   private JLabel jLabel4;
   private JLabel jLabel6;
   private JLabel jLabel8;
   private JLabel jLabel9;
   private JPanel jPanel2;
   private JPanel jPanel3;
   private JPanel jPanel4;
   private JScrollPane jScrollPane1;
   private JScrollPane jScrollPane2;
   /**
    * Holds the ReadonlyTable created in initComponents; it is displayed only when a selection list
    * was found.
    */
   private JTable jTableSelectedCartridges;
   /**
    * Read-only side panel whose text comes from GetSidePanelContent in the constructor.
    */
   private JTextArea jTextAreaSidePanel;
   // End of variables declaration
}

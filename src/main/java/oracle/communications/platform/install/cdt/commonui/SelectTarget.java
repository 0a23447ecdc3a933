/*
 * A wizard window that lists server targets from the session map and lets the user pick exactly
 * one, with an optional SSL keystore file. Next validates the keystore and the selection, stores
 * the chosen target, and starts a worker thread that resolves the CMWS endpoint, fetches the
 * installed cartridges and, for a deploy, sorts the selected cartridges into deployable and
 * rejected lists. The steps share state through Global.APPLICATION_SESSION_MAP and through
 * instance fields, so their order matters: processNextButton stores the target and the credentials
 * before getCMWSUrl reads them, and getCMWSUrl sets cartridgeType before getInstalledCartridges
 * uses it. The operation key in the session map chooses the side panel text in the constructor and
 * the next frame in showNext.
 */
package oracle.communications.platform.install.cdt.commonui;

import java.awt.Color;
import java.awt.Container;
import java.awt.KeyboardFocusManager;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Iterator;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JTree;
import javax.swing.KeyStroke;
import javax.swing.UIManager;
import javax.swing.filechooser.FileNameExtensionFilter;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import oracle.communications.platform.cartridgemanagement.client.domain.Cartridge;
import oracle.communications.platform.cartridgemanagement.client.domain.CartridgeOperationResponse;
import oracle.communications.platform.cartridgemanagement.client.domain.CartridgeVersionCheckResponse;
import oracle.communications.platform.cartridgemanagement.client.domain.CartridgeVersionCheckResult;
import oracle.communications.platform.install.cdt.common.CartridgeDeployerException;
import oracle.communications.platform.install.cdt.common.GetSidePanelContent;
import oracle.communications.platform.install.cdt.common.Global;
import oracle.communications.platform.install.cdt.common.Preference;
import oracle.communications.platform.install.cdt.installui.ReviewInstall;
import oracle.communications.platform.install.cdt.libsintg.CMWSHelper;
import oracle.communications.platform.install.cdt.uninstallui.SelectCartridgesForUninstall;
import oracle.communications.platform.install.cdt.viewcartui.ShowInstalledCartridges;

/**
 * One frame in the wizard chain. Previous, and a successful Next, build the following frame
 * afresh, keep it in a Global FRAME_ field, place it at this frame's screen location and then only
 * hide this frame, without disposing it.
 */
public class SelectTarget extends javax.swing.JFrame {

    /**
     * Creates new form SelectTarget
     */
    public SelectTarget() {
        // initComponents builds the target tree from "inputs.wl.target.available", so that key
        // must be in the session map before this frame is constructed; if it is absent, an error
        // dialog appears while the frame is being built.
        initComponents();

        // The checkbox starts unselected, so this call changes its state and fires the change
        // listener added in initComponents, which makes the keystore field editable and enables
        // Browse.
        jCheckBoxSSLEnabled.setSelected(true);
        // Disabling the field while it stays editable means the user cannot type a path; the text
        // can only come from the session value below or from Browse.
        jTextFieldKeyStoreLocation.setEnabled(false);
        String KeyStoreLocation = null;
        // Browse stores its chosen path under this same key, so a path picked earlier in the
        // session shows up again here. A null or whitespace-only value leaves the field empty, and
        // Next then refuses to continue while SSL is selected.
        KeyStoreLocation = (String)Global.APPLICATION_SESSION_MAP.get("ssl.keystore.location");
        if ((KeyStoreLocation != null) && (KeyStoreLocation.trim().length() != 0)){
            jTextFieldKeyStoreLocation.setText(KeyStoreLocation);
        }
        this.setResizable(false);
        // Fixed screen texts come from the CartridgeDeployer bundle; messages shown at run time
        // come from CartridgeDeployerDynamic.
        ResourceBundle rs = ResourceBundle.getBundle("oracle/communications/platform/install/cdt/resources/CartridgeDeployer");
        this.setTitle(rs.getString("SelectTarget.wtitle"));
        Container con = getContentPane();
        con.setBackground(Color.white);

        // The progress bar stays hidden until the worker started by Next makes it visible.
        jProgressBarCMWSOperations.setVisible(false);

        // Making Next the default button lets Enter trigger processNextButton from anywhere in the
        // frame.
        getRootPane().setDefaultButton(jButtonSelectTargetNext);

        jButtonSelectTargetExit.setMnemonic('E');
        jButtonSelectTargetNext.setMnemonic('N');
        jButtonSelectTargetPrevious.setMnemonic('P');
        
        //to allow setting default button as focus changes as long as next button is enabled
        UIManager.put("Button.defaultButtonFollowsFocus", Boolean.TRUE);        
        // getFocusTraversalKeys returns an unmodifiable set, so it is copied into a HashSet before
        // keys are added. Tab is already among the defaults, and adding it again has no effect on
        // a set; Down is the real addition here.
        Set forwardKeys = getFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS);
        Set newForwardKeys = new HashSet(forwardKeys);
        newForwardKeys.add(KeyStroke.getKeyStroke(KeyEvent.VK_TAB, 0));
        newForwardKeys.add(KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0));
        setFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS, newForwardKeys);
        // Up is added as a backward key, so the arrow keys move focus through the components in
        // the same way as Tab and Shift+Tab.
        Set backwardKeys = getFocusTraversalKeys(KeyboardFocusManager.BACKWARD_TRAVERSAL_KEYS);
        Set newbackwardKeys = new HashSet(backwardKeys);
        newbackwardKeys.add(KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0));
        setFocusTraversalKeys(KeyboardFocusManager.BACKWARD_TRAVERSAL_KEYS, newbackwardKeys);        
        
        // The operation key must be present, because toString is called on it directly. Deploy
        // shows install step 5, undeploy shows uninstall step 3, and getcarts shows view step 3.
        // Any other value leaves the side panel empty.
        if(Global.APPLICATION_SESSION_MAP.get("operation.key.name").toString().equalsIgnoreCase("operation.name.deploy")) {
            jTextAreaSidePanel.setText(GetSidePanelContent.getContent("install", 5));
        } else if(Global.APPLICATION_SESSION_MAP.get("operation.key.name").toString().equalsIgnoreCase("operation.name.undeploy")) {
            jTextAreaSidePanel.setText(GetSidePanelContent.getContent("uninstall", 3));
        } else if(Global.APPLICATION_SESSION_MAP.get("operation.key.name").toString().equalsIgnoreCase("operation.name.getcarts")) {
            jTextAreaSidePanel.setText(GetSidePanelContent.getContent("view", 3));
        }                

        this.setIconImage(Toolkit.getDefaultToolkit().getImage(this.getClass().getResource("/oracle/communications/platform/install/cdt/resources/OracleO.GIF")));

        // This size replaces the one that pack computed at the end of initComponents, and since
        // the frame is not resizable it stays fixed.
        this.setSize(648, 510);
        
        // The root is hidden, so row 0 is the first target. Its path holds the root plus that
        // target, a path count of 2, so pressing Next straight away passes the depth check in
        // processNextButton with that target chosen.
        jTreeWeblogicTargets.setSelectionRow(0);
        
    }

    /**
     * This method is called from within the constructor to initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is always
     * regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        // All components are created first and configured afterwards. The tree created here is
        // replaced later in this method whenever a target list is present in the session map.
        jLabel6 = new javax.swing.JLabel();
        jScrollPane2 = new javax.swing.JScrollPane();
        jTextAreaSidePanel = new javax.swing.JTextArea();
        jLabel1 = new javax.swing.JLabel();
        jProgressBarCMWSOperations = new javax.swing.JProgressBar();
        jPanel3 = new javax.swing.JPanel();
        jButtonSelectTargetPrevious = new javax.swing.JButton();
        jButtonSelectTargetExit = new javax.swing.JButton();
        jButtonSelectTargetNext = new javax.swing.JButton();
        jPanel1 = new javax.swing.JPanel();
        jLabel2 = new javax.swing.JLabel();
        jScrollPane1 = new javax.swing.JScrollPane();
        jTreeWeblogicTargets = new javax.swing.JTree();
        jPanel4 = new javax.swing.JPanel();
        jLabel5 = new javax.swing.JLabel();
        jLabel3 = new javax.swing.JLabel();
        jLabel7 = new javax.swing.JLabel();
        jCheckBoxSSLEnabled = new javax.swing.JCheckBox();
        jPanel2 = new javax.swing.JPanel();
        jLabel4 = new javax.swing.JLabel();
        jTextFieldKeyStoreLocation = new javax.swing.JTextField();
        jButtonKeyStoreBrowse = new javax.swing.JButton();

        // Closing the window ends the JVM at once, without the confirmation that the Exit button
        // asks for.
        setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);

        jLabel6.setFont(new java.awt.Font("Palatino Linotype", 1, 14)); // NOI18N
        jLabel6.setIcon(new javax.swing.ImageIcon(getClass().getResource("/oracle/communications/platform/install/cdt/resources/O_Communications_clr.gif"))); // NOI18N

        jScrollPane2.setHorizontalScrollBarPolicy(javax.swing.ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        jScrollPane2.setVerticalScrollBarPolicy(javax.swing.ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER);

        jTextAreaSidePanel.setColumns(20);
        jTextAreaSidePanel.setEditable(false);
        jTextAreaSidePanel.setFont(new java.awt.Font("Arial", 1, 10)); // NOI18N
        jTextAreaSidePanel.setRows(15);
        jTextAreaSidePanel.setAutoscrolls(false);
        jTextAreaSidePanel.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)));
        jScrollPane2.setViewportView(jTextAreaSidePanel);

        jLabel1.setFont(new java.awt.Font("Tahoma", 1, 14)); // NOI18N
        // This is a separate local bundle for the labels set in this method; the constructor loads
        // its own copy for the title.
        ResourceBundle rs = ResourceBundle.getBundle("oracle/communications/platform/install/cdt/resources/CartridgeDeployer");
        jLabel1.setText(rs.getString("SelectTarget.title"));

        jProgressBarCMWSOperations.setBackground(new java.awt.Color(255, 255, 255));
        jProgressBarCMWSOperations.setFont(new java.awt.Font("Tahoma", 0, 10)); // NOI18N
        jProgressBarCMWSOperations.setForeground(new java.awt.Color(0, 0, 204));
        jProgressBarCMWSOperations.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)));
        // This text is only a placeholder; the worker overwrites it with a progress message at
        // each step.
        jProgressBarCMWSOperations.setString("Please wait");
        jProgressBarCMWSOperations.setStringPainted(true);

        jPanel3.setBackground(new java.awt.Color(255, 255, 255));

        jButtonSelectTargetPrevious.setText(rs.getString("button.previous"));
        jButtonSelectTargetPrevious.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonSelectTargetPreviousActionPerformed(evt);
            }
        });

        jButtonSelectTargetExit.setText(rs.getString("button.exit"));
        jButtonSelectTargetExit.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonSelectTargetExitActionPerformed(evt);
            }
        });

        jButtonSelectTargetNext.setText(rs.getString("button.next"));
        jButtonSelectTargetNext.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonSelectTargetNextActionPerformed(evt);
            }
        });

        javax.swing.GroupLayout jPanel3Layout = new javax.swing.GroupLayout(jPanel3);
        jPanel3.setLayout(jPanel3Layout);
        jPanel3Layout.setHorizontalGroup(
            jPanel3Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, jPanel3Layout.createSequentialGroup()
                .addContainerGap(175, Short.MAX_VALUE)
                .addComponent(jButtonSelectTargetExit)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jButtonSelectTargetPrevious)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jButtonSelectTargetNext, javax.swing.GroupLayout.PREFERRED_SIZE, 65, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );
        jPanel3Layout.setVerticalGroup(
            jPanel3Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel3Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                .addComponent(jButtonSelectTargetExit)
                .addComponent(jButtonSelectTargetPrevious)
                .addComponent(jButtonSelectTargetNext))
        );

        jPanel1.setBackground(new java.awt.Color(255, 255, 255));

        jLabel2.setFont(new java.awt.Font("Tahoma", 1, 12)); // NOI18N
        jLabel2.setText(rs.getString("SelectTarget.subtitle"));

        // The root only serves as a parent for the targets; setRootVisible(false) below keeps it
        // off screen.
        DefaultMutableTreeNode root = new DefaultMutableTreeNode("Weblogic Targets Available");
        DefaultMutableTreeNode targetNode = null;
        
        // The value is a comma-separated list, and each entry becomes one child node. split does
        // not trim, so "a, b" produces the names "a" and " b" with a leading space. Trailing empty
        // entries are dropped, so "a,b," still gives two nodes, while "" gives a single node with
        // an empty name.
        String targetList = (String)Global.APPLICATION_SESSION_MAP.get("inputs.wl.target.available");
        if(targetList == null) {
            logger.log(Level.SEVERE, "Internal Error occurred: Weblogic targets not set. Please start again");
            JOptionPane.showMessageDialog(this, "Internal Error occurred: Weblogic targets not set. Please start again");
        } else { 
            String[] targetListArr = targetList.split(",");

            for(int i=0; i<targetListArr.length; i++) {
                targetNode = new DefaultMutableTreeNode(targetListArr[i]);
                root.add(targetNode);
            }


            // A new tree is built on this root and must be placed in the scroll pane, because the
            // tree created at the top of the method was never added to any container.
            jTreeWeblogicTargets = new javax.swing.JTree(root);
            jTreeWeblogicTargets.setFont(new java.awt.Font("Tahoma", 0, 12)); // NOI18N
            jScrollPane1.setViewportView(jTreeWeblogicTargets);
            // With the root hidden, every target appears as a top-level row whose selection path
            // has exactly two components, which is the depth that processNextButton requires.
            jTreeWeblogicTargets.setRootVisible(false);
        }
        
        javax.swing.GroupLayout jPanel1Layout = new javax.swing.GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(jLabel2, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.DEFAULT_SIZE, 390, Short.MAX_VALUE)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addComponent(jScrollPane1, javax.swing.GroupLayout.PREFERRED_SIZE, 357, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addContainerGap(33, Short.MAX_VALUE))
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addComponent(jLabel2)
                .addGap(18, 18, 18)
                .addComponent(jScrollPane1, javax.swing.GroupLayout.DEFAULT_SIZE, 160, Short.MAX_VALUE)
                .addContainerGap())
        );

        jPanel4.setBackground(new java.awt.Color(255, 255, 255));

        jLabel5.setIcon(new javax.swing.ImageIcon(getClass().getResource("/oracle/communications/platform/install/cdt/resources/OracleFooter.PNG"))); // NOI18N

        jLabel3.setFont(new java.awt.Font("Tahoma", 0, 9)); // NOI18N
        jLabel3.setForeground(new java.awt.Color(102, 102, 102));
        jLabel3.setText(rs.getString("common.short.copyright1"));

        jLabel7.setFont(new java.awt.Font("Tahoma", 0, 9)); // NOI18N
        jLabel7.setForeground(new java.awt.Color(102, 102, 102));
        jLabel7.setText(rs.getString("common.short.copyright2"));

        javax.swing.GroupLayout jPanel4Layout = new javax.swing.GroupLayout(jPanel4);
        jPanel4.setLayout(jPanel4Layout);
        jPanel4Layout.setHorizontalGroup(
            jPanel4Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(jLabel5)
            .addGroup(jPanel4Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jLabel3))
            .addGroup(jPanel4Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jLabel7))
        );
        jPanel4Layout.setVerticalGroup(
            jPanel4Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel4Layout.createSequentialGroup()
                .addComponent(jLabel5)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jLabel3, javax.swing.GroupLayout.PREFERRED_SIZE, 10, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jLabel7))
        );

        jCheckBoxSSLEnabled.setBackground(new java.awt.Color(255, 255, 255));
        jCheckBoxSSLEnabled.setFont(new java.awt.Font("Tahoma", 0, 10)); // NOI18N
        jCheckBoxSSLEnabled.setText(rs.getString("sslenabled.checkbox.text"));
        // A ChangeListener on a button fires on every model change, including rollover and press,
        // not only on selection. The handler just sets the field and Browse to match the
        // selection, so repeated calls are harmless.
        jCheckBoxSSLEnabled.addChangeListener(new javax.swing.event.ChangeListener() {
            public void stateChanged(javax.swing.event.ChangeEvent evt) {
                jCheckBoxSSLEnabledStateChanged(evt);
            }
        });

        jPanel2.setBackground(new java.awt.Color(255, 255, 255));

        jLabel4.setText(rs.getString("keystore.location"));

        // The field starts read-only and becomes editable only through the checkbox handler.
        jTextFieldKeyStoreLocation.setEditable(false);

        jButtonKeyStoreBrowse.setText(rs.getString("button.browse"));
        // The chooser sets the field and the session key itself, so this button is the only way a
        // new keystore path gets into the frame.
        jButtonKeyStoreBrowse.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonKeyStoreBrowseActionPerformed(evt);
            }
        });

        javax.swing.GroupLayout jPanel2Layout = new javax.swing.GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, jPanel2Layout.createSequentialGroup()
                .addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                    .addComponent(jButtonKeyStoreBrowse)
                    .addGroup(jPanel2Layout.createSequentialGroup()
                        .addComponent(jLabel4)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(jTextFieldKeyStoreLocation, javax.swing.GroupLayout.PREFERRED_SIZE, 266, javax.swing.GroupLayout.PREFERRED_SIZE)))
                .addContainerGap())
        );
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel4)
                    .addComponent(jTextFieldKeyStoreLocation, javax.swing.GroupLayout.PREFERRED_SIZE, -1, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jButtonKeyStoreBrowse)
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        // The content pane puts the logo, title and progress bar in a top row. Below it, the side
        // panel sits on the left and a column on the right holds the target panel, the SSL
        // checkbox, the keystore panel and the buttons; the footer panel runs along the bottom.
        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                    .addGroup(javax.swing.GroupLayout.Alignment.LEADING, layout.createSequentialGroup()
                        .addContainerGap()
                        .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addGroup(layout.createSequentialGroup()
                                .addComponent(jLabel6)
                                .addGap(10, 10, 10)
                                .addComponent(jLabel1, javax.swing.GroupLayout.PREFERRED_SIZE, 204, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addGap(27, 27, 27)
                                .addComponent(jProgressBarCMWSOperations, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                            .addGroup(layout.createSequentialGroup()
                                .addComponent(jScrollPane2, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                                    .addComponent(jPanel3, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                    .addComponent(jPanel1, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                    .addComponent(jCheckBoxSSLEnabled, javax.swing.GroupLayout.DEFAULT_SIZE, 390, Short.MAX_VALUE)
                                    .addComponent(jPanel2, javax.swing.GroupLayout.DEFAULT_SIZE, 390, Short.MAX_VALUE))))
                        .addGap(50, 50, 50))
                    .addComponent(jPanel4, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addGap(95, 95, 95))
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                    .addComponent(jProgressBarCMWSOperations, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel1)
                    .addComponent(jLabel6))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(jPanel1, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(jCheckBoxSSLEnabled)
                        .addGap(18, 18, 18)
                        .addComponent(jPanel2, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, 72, Short.MAX_VALUE)
                        .addComponent(jPanel3, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                    .addComponent(jScrollPane2, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.DEFAULT_SIZE, 405, Short.MAX_VALUE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jPanel4, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
        );
        
        // pack sizes the frame from the layout, but the constructor overrides that size afterwards
        // with setSize.
        pack();
    }// </editor-fold>//GEN-END:initComponents

    private void jButtonSelectTargetPreviousActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_jButtonSelectTargetPreviousActionPerformed
    {//GEN-HEADEREND:event_jButtonSelectTargetPreviousActionPerformed
        // Going back builds a new connection frame, so anything typed into the old one is not
        // carried over by this code; only the screen position is passed on.
        Point thisLoc = getLocation();
        Global.FRAME_WeblogicConnectionInfo = new WeblogicConnectionInfo();
        Global.FRAME_WeblogicConnectionInfo.setLocation(thisLoc);
        Global.FRAME_WeblogicConnectionInfo.setVisible(true);
        setVisible(false);
    }//GEN-LAST:event_jButtonSelectTargetPreviousActionPerformed

    private void jButtonSelectTargetExitActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_jButtonSelectTargetExitActionPerformed
    {//GEN-HEADEREND:event_jButtonSelectTargetExitActionPerformed
        // The same bundle string serves as both the message and the title of the dialog.
        int ret = JOptionPane.showConfirmDialog(null,
                                            ResourceBundle.getBundle("oracle/communications/platform/install/cdt/resources/CartridgeDeployerDynamic").getString("common.exit.confirmation"),
                                            java.util.ResourceBundle.getBundle("oracle/communications/platform/install/cdt/resources/CartridgeDeployerDynamic").getString("common.exit.confirmation"),
                                            JOptionPane.YES_NO_OPTION);
            // 0 is YES_OPTION, so only Yes ends the program. No, or closing the dialog (which
            // returns -1), brings the user back to this frame.
            if (ret == 0){
                System.exit(0);
            }
    }//GEN-LAST:event_jButtonSelectTargetExitActionPerformed

    private void jButtonSelectTargetNextActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_jButtonSelectTargetNextActionPerformed
    {//GEN-HEADEREND:event_jButtonSelectTargetNextActionPerformed
        // The handler just delegates, so the same logic can also be reached from other
        // package-level code that calls processNextButton.
        processNextButton();
    }//GEN-LAST:event_jButtonSelectTargetNextActionPerformed

    /**
     * The checks run in a fixed order: the keystore path first when SSL is on, then the tree
     * selection, then the credentials in the session map. Only when all of them pass is the remote
     * work handed to a single-thread executor, so the event thread returns straight away.
     */
    void processNextButton() {
        // A path made only of whitespace counts as empty, so with SSL selected the user has to
        // pick a file before moving on.
        if(jCheckBoxSSLEnabled.isSelected() && (jTextFieldKeyStoreLocation.getText().trim().length() == 0)){
            JOptionPane.showMessageDialog(this, ResourceBundle.getBundle("oracle/communications/platform/install/cdt/resources/CartridgeDeployerDynamic").getString("SelectTarget.keystoreloc.empty"));
        } else {
            
            String message = ResourceBundle.getBundle("oracle/communications/platform/install/cdt/resources/CartridgeDeployerDynamic").getString("SelectTarget.select.target");
            // check selection
            int targetsSelectedCount = jTreeWeblogicTargets.getSelectionCount();
            // getSelectionPath returns the first selected path, or null when nothing is selected,
            // and that case is turned into 0 here. A target node lies one level below the hidden
            // root, so its path count is 2.
            int targetLevelSelected = jTreeWeblogicTargets.getSelectionPath() == null ? 0 : jTreeWeblogicTargets.getSelectionPath().getPathCount();
            boolean selectionSuccess = false;

            // The checks run in order: nothing selected, then the wrong depth, then more than one
            // selection. The default tree selection mode allows several rows, so Ctrl-clicking two
            // targets gives a count of 2 and shows the "only one" message.
            if(targetsSelectedCount == 0) {
                message = ResourceBundle.getBundle("oracle/communications/platform/install/cdt/resources/CartridgeDeployerDynamic").getString("SelectTarget.select.atleastone");
            } else if(targetLevelSelected != 2) {
                message = ResourceBundle.getBundle("oracle/communications/platform/install/cdt/resources/CartridgeDeployerDynamic").getString("SelectTarget.select.targetnode");
            } else if(targetsSelectedCount > 1) {
                message = ResourceBundle.getBundle("oracle/communications/platform/install/cdt/resources/CartridgeDeployerDynamic").getString("SelectTarget.select.onlyone");
            } else if(targetsSelectedCount == 1) {
                selectionSuccess = true;
            }

            if(selectionSuccess) {
                // After the checks, the last selected component is the single target node, and its
                // user object is the string taken from the comma-separated list.
                DefaultMutableTreeNode node = (DefaultMutableTreeNode)jTreeWeblogicTargets.getLastSelectedPathComponent();
                // The target has to be stored before the worker starts, because getCMWSUrl reads
                // "inputs.wl.target.selected" back from the map.
                Global.APPLICATION_SESSION_MAP.put("inputs.wl.target.selected", node.getUserObject().toString());
                logger.log(Level.INFO, "Selected target " + node.getUserObject().toString());

                // now call the cmws stuff
                cmwsUser = (String)Global.APPLICATION_SESSION_MAP.get("inputs.wl.user");
                cmwsPassword = (String)Global.APPLICATION_SESSION_MAP.get("inputs.wl.password");
                try {
                    // A missing or blank user or password is reported on the event thread by the
                    // catch below, and in that case no worker is started.
                    if(cmwsUser == null || cmwsUser.trim().length() == 0 ||
                            cmwsPassword == null || cmwsPassword.trim().length() == 0) {
                        throw new CartridgeDeployerException(ResourceBundle.getBundle("oracle/communications/platform/install/cdt/resources/CartridgeDeployerDynamic").getString("CMWSCredentials.empty.user.credentials"));
                    } else {

                        //start the progress bar based operation.
                        ExecutorService exec = Executors.newFixedThreadPool(1);
                        // The task shows the bar, disables Previous and Next, resolves the
                        // endpoint (5 to 25), fetches the installed cartridges, processes them (60
                        // to 100) and then opens the next frame. Each failure branch turns the bar
                        // red, sets it to 100, re-enables both buttons and throws, leaving the
                        // catch at the end of the task to report it.
                        Runnable processHandler = new Runnable(){
                            @Override
                            public void run() {                    
                                try {
                                    jProgressBarCMWSOperations.setVisible(true);
                                    jProgressBarCMWSOperations.setForeground(Color.BLUE);
                                    jProgressBarCMWSOperations.setStringPainted(true);
                                    jButtonSelectTargetNext.setEnabled(false);
                                    jButtonSelectTargetPrevious.setEnabled(false);
                                    jProgressBarCMWSOperations.setValue(5);
                                    jProgressBarCMWSOperations.setString(ResourceBundle.getBundle("oracle/communications/platform/install/cdt/resources/CartridgeDeployerDynamic").getString("CMWSCredentials.progress.retrievingurl"));
                                    // getCMWSUrl logs its own errors and returns null instead of
                                    // throwing, so a null result here covers both a missing
                                    // session value and a failed endpoint lookup.
                                    String wsurl = getCMWSUrl();
                                    jProgressBarCMWSOperations.setValue(25);
                                    if(wsurl == null) {
                                        jProgressBarCMWSOperations.setForeground(Color.RED);
                                        jProgressBarCMWSOperations.setString(ResourceBundle.getBundle("oracle/communications/platform/install/cdt/resources/CartridgeDeployerDynamic").getString("CMWSCredentials.progress.failed"));
                                        jProgressBarCMWSOperations.setValue(100);
                                        jButtonSelectTargetNext.setEnabled(true);
                                        jButtonSelectTargetPrevious.setEnabled(true);
                                        logger.log(Level.SEVERE, "CMWS URL retrieved is null");
                                        throw new CartridgeDeployerException(ResourceBundle.getBundle("oracle/communications/platform/install/cdt/resources/CartridgeDeployerDynamic").getString("CMWSCredentials.invalid.cmwsurl"));
                                    } else {
                                        jProgressBarCMWSOperations.setString(ResourceBundle.getBundle("oracle/communications/platform/install/cdt/resources/CartridgeDeployerDynamic").getString("CMWSCredentials.progress.gettingcarts"));
                                        // getInstalledCartridges returns a non-null value only
                                        // when the operation succeeded. On failure it has already
                                        // shown its own dialog and returns null, so this branch
                                        // then shows a second message through the exception it
                                        // throws.
                                        CartridgeOperationResponse response = getInstalledCartridges(wsurl);
                                        if(response == null) {
                                            jProgressBarCMWSOperations.setForeground(Color.RED);
                                            jProgressBarCMWSOperations.setString(ResourceBundle.getBundle("oracle/communications/platform/install/cdt/resources/CartridgeDeployerDynamic").getString("CMWSCredentials.progress.failed"));
                                            jProgressBarCMWSOperations.setValue(100);
                                            jButtonSelectTargetNext.setEnabled(true);
                                            jButtonSelectTargetPrevious.setEnabled(true);
                                            logger.log(Level.SEVERE, "Cartridge Operation Response object is null");
                                            // The message differs for HTTPS and HTTP, depending on
                                            // the current state of the SSL checkbox.
                                            if (jCheckBoxSSLEnabled.isSelected())
                                                 throw new CartridgeDeployerException(ResourceBundle.getBundle("oracle/communications/platform/install/cdt/resources/CartridgeDeployerDynamic").getString("CMWSCredentials.invalid.cmwsresponse.https"));
                                            else
                                                throw new CartridgeDeployerException(ResourceBundle.getBundle("oracle/communications/platform/install/cdt/resources/CartridgeDeployerDynamic").getString("CMWSCredentials.invalid.cmwsresponse.http"));                                            
                                        } else if(response.isOperationSuccess() == false) {
                                            jProgressBarCMWSOperations.setForeground(Color.RED);
                                            jProgressBarCMWSOperations.setString(ResourceBundle.getBundle("oracle/communications/platform/install/cdt/resources/CartridgeDeployerDynamic").getString("CMWSCredentials.progress.failed"));
                                            jProgressBarCMWSOperations.setValue(100);
                                            jButtonSelectTargetNext.setEnabled(true);
                                            jButtonSelectTargetPrevious.setEnabled(true);
                                            logger.log(Level.SEVERE, "Cartridge operation failed");
                                            throw new CartridgeDeployerException(ResourceBundle.getBundle("oracle/communications/platform/install/cdt/resources/CartridgeDeployerDynamic").getString("CMWSCredentials.operation.failed"));
                                        } else {
                                            jProgressBarCMWSOperations.setValue(60);
                                            jProgressBarCMWSOperations.setString(ResourceBundle.getBundle("oracle/communications/platform/install/cdt/resources/CartridgeDeployerDynamic").getString("CMWSCredentials.progress.processingcarts"));
                                            // processCartridges may show its own dialog when a
                                            // version check fails, but it still stores both lists
                                            // and returns normally, so the flow carries on to
                                            // showNext.
                                            processCartridges(response, wsurl);
                                            jProgressBarCMWSOperations.setValue(100);

                                            // showNext is called from the pool thread, and the
                                            // previous and next frames are created and shown
                                            // there.
                                            showNext();
                                        }
                                    }
                                } catch (CartridgeDeployerException ex) {
                                    logger.log(Level.SEVERE, ex.getMessage());
                                    // Inside the anonymous Runnable, "this" refers to the task, so
                                    // the frame is reached through the selectTarget field to serve
                                    // as the dialog's parent.
                                    JOptionPane.showMessageDialog(selectTarget, ex.getMessage());
                                    // The failed flag records the error here, and
                                    // getInstalledCartridges clears it again when the failure was
                                    // an SSL handshake.
                                    failed = true;
                                }
                 }
                    };
                        // execute hands the task to the pool thread, so this handler returns at
                        // once and the event thread stays free to repaint the progress bar.
                        exec.execute(processHandler);
                        // The pool ends its thread once the task is done.
                        exec.shutdown();
                    }
                        
                } catch (CartridgeDeployerException ex) {
                    // Only the credential check reaches this catch; exceptions thrown inside the
                    // task are handled within the task itself.
                    JOptionPane.showMessageDialog(this, ex.getMessage());
                }
            } else {
                // This shows the message chosen by whichever selection check failed.
                JOptionPane.showMessageDialog(this, message);
            }
        }
    }
    
    private void jCheckBoxSSLEnabledStateChanged(javax.swing.event.ChangeEvent evt)//GEN-FIRST:event_jCheckBoxSSLEnabledStateChanged
    {//GEN-HEADEREND:event_jCheckBoxSSLEnabledStateChanged
        // Only editability and Browse change here. The field stays disabled as the constructor
        // left it, and unchecking neither clears the path nor removes "ssl.keystore.location",
        // which getCMWSUrl still treats as a provided keystore.
        if (jCheckBoxSSLEnabled.isSelected()) {
            jTextFieldKeyStoreLocation.setEditable(true);
            jButtonKeyStoreBrowse.setEnabled(true);
        } else {
           jTextFieldKeyStoreLocation.setEditable(false);
           jButtonKeyStoreBrowse.setEnabled(false);           
        }
    }//GEN-LAST:event_jCheckBoxSSLEnabledStateChanged

    private void jButtonKeyStoreBrowseActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_jButtonKeyStoreBrowseActionPerformed
    {//GEN-HEADEREND:event_jButtonKeyStoreBrowseActionPerformed
        // The chooser is static and shared by every instance, so its current directory and filter
        // carry over between frames.
        keyStoreFileChooser.setForeground(Color.WHITE);
        keyStoreFileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
        keyStoreFileChooser.setMultiSelectionEnabled(true);
        keyStoreFileChooser.setDialogTitle(ResourceBundle.getBundle("oracle/communications/platform/install/cdt/resources/CartridgeDeployerDynamic").getString("SelectTarget.keystoreloc.title"));
        keyStoreFileChooser.setFileFilter(filter);
        // showOpenDialog blocks until the user approves or cancels, and only APPROVE_OPTION is
        // acted on.
        int returnVal = keyStoreFileChooser.showOpenDialog(this);
        String jksLocation = null;
        if (returnVal == JFileChooser.APPROVE_OPTION)
        {
            // A typed name that does not exist is ignored without a message, which leaves
            // jksLocation null.
            if (keyStoreFileChooser.getSelectedFile().exists())
            {
              // Storing the absolute path means the session value does not depend on the working
              // directory.
              jksLocation = keyStoreFileChooser.getSelectedFile().getAbsolutePath().toString();
              jTextFieldKeyStoreLocation.setText(jksLocation);
            }
        }
        // A cancel or a missing file keeps the stored location, as the field keeps its path.
        if (jksLocation != null)
            Global.APPLICATION_SESSION_MAP.put("ssl.keystore.location", jksLocation);
    }//GEN-LAST:event_jButtonKeyStoreBrowseActionPerformed

    void showNext() {
        
        // The same three operation keys as in the constructor choose the next frame: deploy goes
        // to the install review, undeploy to cartridge selection for uninstall, and getcarts to
        // the list of installed cartridges. Any other key leaves this frame on screen, with the
        // bar full and the navigation buttons disabled.
        if(Global.APPLICATION_SESSION_MAP.get("operation.key.name").toString().
                        equalsIgnoreCase("operation.name.deploy")) {
            Point thisLoc = this.getLocation();
            // For a deploy, processCartridges has already stored "cartridges.install.ok" and
            // "cartridges.install.rejected" by the time this frame is built.
            Global.FRAME_InstallSummary = new ReviewInstall();
            Global.FRAME_InstallSummary.setLocation(thisLoc);
            Global.FRAME_InstallSummary.setVisible(true);
            this.setVisible(false);

        } else if(Global.APPLICATION_SESSION_MAP.get("operation.key.name").toString().
                        equalsIgnoreCase("operation.name.undeploy")) {

            Global.FRAME_SelectCartridgesForUninstall = new SelectCartridgesForUninstall();
            Point thisLoc = this.getLocation();
            Global.FRAME_SelectCartridgesForUninstall.setLocation(thisLoc);
            Global.FRAME_SelectCartridgesForUninstall.setVisible(true);
            this.setVisible(false);
            
        } else if(Global.APPLICATION_SESSION_MAP.get("operation.key.name").toString().
                        equalsIgnoreCase("operation.name.getcarts")) {                       
                
            Global.FRAME_ShowInstalledCartridges = new ShowInstalledCartridges();
            Point thisLoc = this.getLocation();
            Global.FRAME_ShowInstalledCartridges.setLocation(thisLoc);
            Global.FRAME_ShowInstalledCartridges.setVisible(true);
            this.setVisible(false);
            
        } 
    }
    
    //function that returns the CMWS URL
    String getCMWSUrl()
    {
        // The host, port, user, password, selected target and cartridge type are read from the
        // session map into fields; cartridgeType is later passed on by getInstalledCartridges, so
        // this method has to run before that one.
        String wsUrl = null;
        try {
                wlHost = Global.APPLICATION_SESSION_MAP.get("inputs.wl.host").toString();
                wlPort = Global.APPLICATION_SESSION_MAP.get("inputs.wl.port").toString();
                wlUser = Global.APPLICATION_SESSION_MAP.get("inputs.wl.user").toString();
                wlPassword = Global.APPLICATION_SESSION_MAP.get("inputs.wl.password").toString();
                targetSelected = Global.APPLICATION_SESSION_MAP.get("inputs.wl.target.selected").toString();
                cartridgeType = Global.APPLICATION_SESSION_MAP.get("inputs.cart.type").toString();

                if(wlHost == null || wlPort == null || wlUser == null || wlPassword == null || targetSelected == null || cartridgeType == null) {
                    logger.log(Level.SEVERE, java.util.ResourceBundle.getBundle("oracle/communications/platform/install/cdt/resources/CartridgeDeployerDynamic").getString("CMWSCredentials.internalerror.2"));
                    throw new CartridgeDeployerException(java.util.ResourceBundle.getBundle("oracle/communications/platform/install/cdt/resources/CartridgeDeployerDynamic").getString("CMWSCredentials.internalerror.2"));
                } else {
                        // The flag is true whenever any value is stored under
                        // "ssl.keystore.location". The path handed to the helper, however, is read
                        // from the separate key "admin.ssl.keystore.location".
                        boolean cmwsKeyStoreProvided = false;
                        if (Global.APPLICATION_SESSION_MAP.get("ssl.keystore.location") != null)
                            cmwsKeyStoreProvided = true;
                        
                        CMWSHelper cmwsHelper = new CMWSHelper();
                        wsUrl = cmwsHelper.getCMWSEndPoint(wlHost, wlPort, wlUser, wlPassword, targetSelected,(String)Global.APPLICATION_SESSION_MAP.get("admin.ssl.keystore.location"), cmwsKeyStoreProvided);

                }
                    return wsUrl;
            } catch (CartridgeDeployerException ex) {
                logger.log(Level.SEVERE, ex.getMessage());
                return null;

            }
    }

    //get the path components, leaf and root components and then expand all the nodes
    public void expandAll(JTree tree, boolean expand) {
        // The recursion starts from the model root. Passing true expands every path and false
        // collapses every path.
        TreeNode root = (TreeNode) tree.getModel().getRoot();

        // Traverse tree from root
        expandAll(tree, new TreePath(root), expand);
    }


    /**
     * This walks the tree depth-first and handles each node only after its children. With a root
     * and two targets, it visits the first target, then the second, then the root; expanding a
     * leaf path has no visible effect, so only the root's state actually changes.
     */
    private void expandAll(JTree tree, TreePath parent, boolean expand) {
        // Traverse children
        TreeNode node = (TreeNode) parent.getLastPathComponent();
        if (node.getChildCount() >= 0) {
            for (Enumeration e = node.children(); e.hasMoreElements();) {
                TreeNode n = (TreeNode) e.nextElement();
                TreePath path = parent.pathByAddingChild(n);
                expandAll(tree, path, expand);
            }
        }
        // Expansion or collapse must be done bottom-up
        if (expand) {
            tree.expandPath(parent);
        } else {
            tree.collapsePath(parent);
        }
    }
    
    void processCartridges(CartridgeOperationResponse response, String wsUrl) throws CartridgeDeployerException {
        
        // A single helper serves every version check in the loop below.
        CMWSHelper cmwsHelper = new CMWSHelper();        
        
        // put all installed cartridges into session variable
        ArrayList<Cartridge> cartridges = response.getCartridges();
        // isNoCartridgeExist overrides any list the response carries, so later steps always
        // receive a list here, empty when nothing is installed.
        if(cartridges == null || response.isNoCartridgeExist() == true) {
            cartridges = new ArrayList<Cartridge>();
            Global.APPLICATION_SESSION_MAP.put("cartridges.already.installed", cartridges);
        } else {
            Global.APPLICATION_SESSION_MAP.put("cartridges.already.installed", cartridges);
        }
        if(Global.APPLICATION_SESSION_MAP.get("operation.key.name").toString().
                    equalsIgnoreCase("operation.name.deploy")) {
            // check which selected cartridges can be deployed and put the results into cartridges.install.ok and cartridges.install.rejected
            ArrayList cartridgesSelected = (ArrayList)Global.APPLICATION_SESSION_MAP.get("cartridges.install.selected");
            // A missing selection throws, and the worker's catch reports it and stops before
            // showNext.
            if(cartridgesSelected == null) {
                logger.log(Level.SEVERE, "Internal Error occurred: Cartridges selection not set, Please start again");
                throw new CartridgeDeployerException(ResourceBundle.getBundle("oracle/communications/platform/install/cdt/resources/CartridgeDeployerDynamic").getString("CMWSCredentials.internalerror.1"));
            } else {
                ArrayList cartridgesInstallOk = new ArrayList();
                ArrayList cartridgesInstallRejected = new ArrayList();
                Cartridge cartridge = null;
                CartridgeVersionCheckResponse versionCheckResponse = null;
                CartridgeVersionCheckResult result = null;
                boolean cartridgeAdded = false;
                boolean exceptionOccured = false;
                // This default message is used when a response or its result is null. An ERROR
                // result replaces it with the toString of the response logs, when those logs are
                // present.
                String exceptionMessage = "Error while checking Cartridge presence ";

                // The preference object is used only for SAME_EXIST results, to decide whether an
                // equal version may be deployed again.
                Preference preference = (Preference)Global.APPLICATION_SESSION_MAP.get("preference.object");

                // The loop stops at the first null response, null result or ERROR. For selected
                // cartridges A, B and C where B returns ERROR, A is sorted into a list while B and
                // C end up in neither; both lists are still stored afterwards.
                for (Iterator iter = cartridgesSelected.iterator(); iter.hasNext();) {
                    cartridge = (Cartridge)iter.next();
                    cartridgeAdded = false;
                    versionCheckResponse = cmwsHelper.checkCartridgeExist(
                            wsUrl,
                            cmwsUser,
                            cmwsPassword,
                            cartridge);
                    // Both the response and its result have to be present for the cartridge to be
                    // classified.
                    result = versionCheckResponse == null ? null : versionCheckResponse.getCartridgeVersionCheckResult();
                    if(versionCheckResponse == null || result == null) {
                        exceptionOccured = true;
                        break;
                    } else {
                        if(result.equals(CartridgeVersionCheckResult.ERROR)) {
                            exceptionOccured = true;
                            if(versionCheckResponse.getLogs() != null)
                                exceptionMessage = versionCheckResponse.getLogs().toString();
                            break;
                        } else {                        
                            // HIGHER_EXIST goes to the rejected list. NOT_EXIST, NO_CARTRIDGES and
                            // LOWER_EXIST go to the deployable list, with the text "Ready for
                            // deployment". The results left over are handled in the block below.
                            if(result.equals(CartridgeVersionCheckResult.HIGHER_EXIST)) {
                            cartridge.setOptionalMessage("Higher version exist");
                            cartridgesInstallRejected.add(cartridge);
                            cartridgeAdded = true;
                        } else if(result.equals(CartridgeVersionCheckResult.NOT_EXIST) || 
                                        result.equals(CartridgeVersionCheckResult.NO_CARTRIDGES) ||
                                        result.equals(CartridgeVersionCheckResult.LOWER_EXIST)) {
                            cartridge.setOptionalMessage("Ready for deployment");
                            cartridgesInstallOk.add(cartridge);
                            cartridgeAdded = true;
                        }

                        // This block only handles results not matched above. SAME_EXIST depends on
                        // the preference, and any other unmatched result is rejected with the same
                        // text as SAME_EXIST.
                        if(cartridgeAdded == false) {
                            if(result.equals(CartridgeVersionCheckResult.SAME_EXIST)) {
                                if(preference.isDeployAllowSameVersion()) {
                                    cartridge.setOptionalMessage("Ready for deployment");
                                    cartridgesInstallOk.add(cartridge);
                                } else {
                                    cartridge.setOptionalMessage("Same version exist");
                                    cartridgesInstallRejected.add(cartridge);
                                }
                            } else {
                                cartridge.setOptionalMessage("Same version exist");
                                cartridgesInstallRejected.add(cartridge);
                            }                     

                        }

                     }
                    }
                }
                // The dialog is shown from the worker thread, and the method then goes on to store
                // the lists and return, so the caller still calls showNext.
                if(exceptionOccured) {
                    logger.severe(exceptionMessage);
                    JOptionPane.showMessageDialog(this, exceptionMessage);
                }                
                // These keys are replaced as a whole on every run, so running Next again does not
                // pile up entries from an earlier attempt.
                Global.APPLICATION_SESSION_MAP.put("cartridges.install.ok", cartridgesInstallOk);
                Global.APPLICATION_SESSION_MAP.put("cartridges.install.rejected", cartridgesInstallRejected);
            }
        } 
        
    }
    
    /**
     * Only a successful response is returned. Every failure shows a dialog here and returns null,
     * so callers receive either a successful response or null.
     */
    CartridgeOperationResponse getInstalledCartridges(String wsUrl) {
        CartridgeOperationResponse response = null;
        try {
            CMWSHelper cmwsHelper = new CMWSHelper();

            logger.log(Level.INFO, "Using WebService URL: " + wsUrl);
            // cmwsUser and cmwsPassword come from processNextButton, and cartridgeType comes from
            // getCMWSUrl.
            response = cmwsHelper.getInstalledCartridges(wsUrl, cmwsUser, cmwsPassword, cartridgeType);

            if(response == null) {
                logger.log(Level.SEVERE, "Invalid Cartridge operation response");
                if (jCheckBoxSSLEnabled.isSelected())
                    throw new CartridgeDeployerException(ResourceBundle.getBundle("oracle/communications/platform/install/cdt/resources/CartridgeDeployerDynamic").getString("CMWSCredentials.invalid.cmwsresponse.https"));
                else
                    throw new CartridgeDeployerException(ResourceBundle.getBundle("oracle/communications/platform/install/cdt/resources/CartridgeDeployerDynamic").getString("CMWSCredentials.invalid.cmwsresponse.http"));
            } else if(response.isOperationSuccess() == false) {
                logger.log(Level.SEVERE, "Get installed cartridges operation failed");
                // The log lines are joined with no separator and appended straight after the
                // bundle text; for example, logs "a" and "b" give the message text followed by
                // "ab".
                StringBuffer logBuffer = new StringBuffer();
                ArrayList<String> logs = response.getLogs();
                if(logs == null) {
                    logger.log(Level.SEVERE, "Invalid Cartridge logs for GetInstalledCartridge operation failure ");
                    throw new CartridgeDeployerException(ResourceBundle.getBundle("oracle/communications/platform/install/cdt/resources/CartridgeDeployerDynamic").getString("CMWSCredentials.error.gettinglogs"));
                } else {
                    for (Iterator iter = logs.iterator(); iter.hasNext();) {
                        logBuffer.append(iter.next().toString());
                    }
                    logger.log(Level.SEVERE, logBuffer.toString());
                    throw new CartridgeDeployerException(ResourceBundle.getBundle("oracle/communications/platform/install/cdt/resources/CartridgeDeployerDynamic").getString("CMWSCredentials.error.gettingcarts") + logBuffer.toString());
                }
            } else {
                // The endpoint and credentials are stored only after success, so later steps can
                // reuse them from "inputs.cmws.*".
                Global.APPLICATION_SESSION_MAP.put("inputs.cmws.url", wsUrl);
                Global.APPLICATION_SESSION_MAP.put("inputs.cmws.user", cmwsUser);
                Global.APPLICATION_SESSION_MAP.put("inputs.cmws.password", cmwsPassword);
                
                return response;
            }
        }  catch (CartridgeDeployerException ex) {          
            // A handshake failure is detected by a substring of the exception message. It shows a
            // message about going on without SSL, clears the failed flag and returns null, after
            // which the worker still shows its own invalid-response message.
            if (ex.getMessage().contains("SSLHandshakeException"))
            {
                jCheckBoxSSLEnabled.setEnabled(true);           
                JOptionPane.showMessageDialog(this, ResourceBundle.getBundle("oracle/communications/platform/install/cdt/resources/CartridgeDeployerDynamic").getString("nonssl.proceed.confirmation"));
                failed = false;
                return null;
            } else {
                // Any other error is shown here with its own message, and null goes back to the
                // worker.
                JOptionPane.showMessageDialog(this, ex.getMessage());
                return null;
            }
        }
    }
    /**
     * getCMWSUrl fills these values from the session map on each Next.
     */
    String wlHost = null;
        String wlPort = null;
        String wlUser = null;
        String wlPassword = null;
        String targetSelected = null;
        String cartridgeType = null;
        /**
         * processNextButton fills these from the session map before the worker starts, and both
         * web-service calls read them from here.
         */
        String cmwsUser = null;
        String cmwsPassword = null;

        /**
         * The worker sets this after an error, and getInstalledCartridges clears it after an SSL
         * handshake failure.
         */
        boolean failed = false;
        /**
         * This self-reference lets the anonymous task use the frame as the parent of its dialogs.
         */
        SelectTarget selectTarget = this;
        
    /**
     * Both objects are created once, when the class loads. The filter reads the keystore extension
     * constants from Global at that moment, so those constants must be available by then.
     */
    static final JFileChooser keyStoreFileChooser = new JFileChooser();
    static final FileNameExtensionFilter filter = new FileNameExtensionFilter(Global.KEYSTORE_FILE_EXTENSIONS_DESCR, Global.KEYSTORE_FILE_EXTENSIONS);
        
    //create a logger
    public static Logger logger = Logger.getLogger(SelectTarget.class.getName());
    
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton jButtonKeyStoreBrowse;
    private javax.swing.JButton jButtonSelectTargetExit;
    private javax.swing.JButton jButtonSelectTargetNext;
    private javax.swing.JButton jButtonSelectTargetPrevious;
    /**
     * This checkbox decides whether a keystore path is required and which of the two
     * invalid-response messages is shown.
     */
    private javax.swing.JCheckBox jCheckBoxSSLEnabled;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JLabel jLabel6;
    private javax.swing.JLabel jLabel7;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel3;
    private javax.swing.JPanel jPanel4;
    /**
     * The bar is hidden at start; the worker shows it and drives it from 5 to 100.
     */
    private javax.swing.JProgressBar jProgressBarCMWSOperations;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JScrollPane jScrollPane2;
    private javax.swing.JTextArea jTextAreaSidePanel;
    /**
     * The field is disabled for typing, so its text comes only from the session value or from
     * Browse.
     */
    private javax.swing.JTextField jTextFieldKeyStoreLocation;
    /**
     * The tree is replaced in initComponents when a target list is present, and its single
     * selected node gives the target name stored by processNextButton.
     */
    private javax.swing.JTree jTreeWeblogicTargets;
    // End of variables declaration//GEN-END:variables
}

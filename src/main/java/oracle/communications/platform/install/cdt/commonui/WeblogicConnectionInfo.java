/*
 * Shows a Swing wizard step that collects the WebLogic admin host, port, user, password and an
 * optional SSL keystore, then asks J2EEHelper for the domain's target list before moving on to the
 * SelectTarget frame. The constructor builds the form through initComponents, then restores
 * earlier answers and the SSL choice from Global.APPLICATION_SESSION_MAP, the state this screen
 * shares with the other wizard frames. Next validates on the event thread, copies the inputs into
 * instance fields and hands the lookup to a one-thread executor; getTargetTree runs there, and the
 * result is passed back through SwingUtilities.invokeLater to either showNext or a red failure
 * state. Previous and Next each build a fresh frame at this window's location and hide this one.
 * The SSL checkbox and Browse button write the keystore flag and location to the session map as
 * soon as they change, while host, port, user and password are stored only by a successful Next.
 */
package oracle.communications.platform.install.cdt.commonui;

import java.awt.Color;
import java.awt.Container;
import java.awt.KeyboardFocusManager;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.KeyEvent;
import java.util.HashSet;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.GroupLayout;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.KeyStroke;
import javax.swing.LayoutStyle;
import javax.swing.SwingUtilities;
import javax.swing.filechooser.FileNameExtensionFilter;

import oracle.communications.platform.install.cdt.common.CartridgeDeployerException;
import oracle.communications.platform.install.cdt.common.GetSidePanelContent;
import oracle.communications.platform.install.cdt.common.Global;
import oracle.communications.platform.install.cdt.installui.SelectCartridgesForInstall;
import oracle.communications.platform.install.cdt.libsintg.J2EEHelper;

/**
 * Weblogic connection Information Class
 *
 */
public class WeblogicConnectionInfo extends javax.swing.JFrame {
    /**
     * Builds the form, then restores this screen's state from the session map. Component setup
     * must come first, because every later step writes to fields that initComponents creates.
     */
    public WeblogicConnectionInfo() {
        initComponents();
        // The change listener is already registered by initComponents, so selecting fires
        // jCheckBoxSSLEnabledStateChanged. That enables the Browse button, copies any stored
        // keystore location into the field and records the "_keystoreSelected" flag in the session
        // map. SSL starts selected unless it was unchecked on an earlier visit.
        jCheckBoxSSLEnabled.setSelected(Global.APPLICATION_SESSION_MAP.get(_keystoreSelected) != null
                || !Global.APPLICATION_SESSION_MAP.containsKey(_keystoreSelected));
        // Runs after the checkbox is set, and no handler in this class enables the field again.
        // The path therefore stays greyed out and read-only (see setEditable(false) in
        // initComponents), and only Browse or the stored session value fill it.
        jTextFieldKeyStoreLocation.setEnabled(false);
        // A fixed-size window suits the GroupLayout gaps and the explicit setSize below, which
        // give the layout no room to grow.
        setResizable(false);
        ResourceBundle rb = ResourceBundle
                .getBundle("oracle/communications/platform/install/cdt/resources/CartridgeDeployer");
        this.setTitle(rb.getString("WeblogicConnectionInfo.wtitle"));
        Container con = getContentPane();
        con.setBackground(Color.white);
        // Enter fires Next from anywhere in the frame. With the UIManager flag below, the default
        // button also follows focus when another button is focused.
        this.getRootPane().setDefaultButton(jButtonWeblogicConnInfoNext);
        jButtonWeblogicConnInfoExit.setMnemonic('E');
        jButtonWeblogicConnInfoNext.setMnemonic('N');
        jButtonWeblogicConnInfoPrevious.setMnemonic('P');
        // UIManager holds look-and-feel defaults for the whole application, so this setting
        // reaches every button created after this point, not only the ones on this frame.
        javax.swing.UIManager.put("Button.defaultButtonFollowsFocus",Boolean.TRUE);
        // getFocusTraversalKeys returns an unmodifiable set, so it is copied into a HashSet before
        // new keys are added. Tab and the Down arrow then move focus forward and Up moves it back,
        // on top of the default keys.
        Set forwardKeys = getFocusTraversalKeys(java.awt.KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS);
	Set newForwardKeys = new HashSet(forwardKeys);
	newForwardKeys.add(KeyStroke.getKeyStroke(KeyEvent.VK_TAB, 0));
	newForwardKeys.add(KeyStroke.getKeyStroke("DOWN"));
	setFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS,newForwardKeys);
	Set backwardKeys = getFocusTraversalKeys(java.awt.KeyboardFocusManager.BACKWARD_TRAVERSAL_KEYS);
	Set newbackwardKeys = new HashSet(backwardKeys);
	newbackwardKeys.add(KeyStroke.getKeyStroke("UP"));
	setFocusTraversalKeys(KeyboardFocusManager.BACKWARD_TRAVERSAL_KEYS,newbackwardKeys);
        // The bar stays hidden until a Next click starts the target lookup, which makes it
        // visible.
        jProgressBarWeblogicConn.setVisible(false);
        // The side panel text depends on the current operation. The session map must hold
        // operation.key.name before this frame is built, because toString is called on the value
        // with no null check and would throw a NullPointerException. An operation other than the
        // three listed leaves the side panel empty.
        if ((Global.APPLICATION_SESSION_MAP.get("operation.key.name")
                .toString()).equalsIgnoreCase("operation.name.deploy")) {
            jTextAreaSidePanel.setText(GetSidePanelContent.getContent(
                    "install", 4));
        } else if ((Global.APPLICATION_SESSION_MAP.get("operation.key.name")
                .toString()).equalsIgnoreCase("operation.name.undeploy")) {
            jTextAreaSidePanel.setText(GetSidePanelContent.getContent(
                    "uninstall", 2));
        } else if ((Global.APPLICATION_SESSION_MAP.get("operation.key.name")
                .toString()).equalsIgnoreCase("operation.name.getcarts")) {
            jTextAreaSidePanel.setText(GetSidePanelContent
                    .getContent("view", 2));
        }
        this.setIconImage(Toolkit.getDefaultToolkit().getImage(
                this.getClass().getResource("/oracle/communications/platform/install/cdt/resources/OracleO.GIF")));
        // Called after pack() in initComponents, so this fixed 648 by 510 size replaces the packed
        // size.
        this.setSize(648, 510);
        // Each field is filled only when an earlier successful Next stored a value. On a first
        // visit the fields stay blank. The password is never restored.
        if (Global.APPLICATION_SESSION_MAP.get("inputs.wl.host") != null) {
            jTextFieldWlHostName.setText(Global.APPLICATION_SESSION_MAP
                    .get("inputs.wl.host").toString());
        }
        if (Global.APPLICATION_SESSION_MAP.get("inputs.wl.port") != null) {
            jTextFieldWlPortNumber.setText(Global.APPLICATION_SESSION_MAP
                    .get("inputs.wl.port").toString());
        }
        if (Global.APPLICATION_SESSION_MAP.get("inputs.wl.user") != null) {
            jTextFieldWlUserName.setText(Global.APPLICATION_SESSION_MAP
                    .get("inputs.wl.user").toString());
        }
        // After the selection above, the flag holds "true" whenever SSL is selected, because the
        // change listener stored it. The else branch runs only after an earlier uncheck:
        // setSelected(false) on an already unselected box fires no listener, so Browse would stay
        // enabled without this explicit disable.
        if (Global.APPLICATION_SESSION_MAP.get(_keystoreSelected) != null) {
            jCheckBoxSSLEnabled.setSelected(true);
        } else {
            jButtonKeyStoreBrowse.setEnabled(false);
        }
        // The stored keystore path is shown whether or not SSL is selected. A blank stored value,
        // which showNext writes when the field was empty, is skipped, and the field stays empty.
        String keyStore = (String) Global.APPLICATION_SESSION_MAP.get("admin.ssl.keystore.location");
        if (keyStore!=null && keyStore.trim().length()!=0) {
            jTextFieldKeyStoreLocation.setText(keyStore);
        }
        // Puts the cursor in the host field so typing starts there. The request may not take
        // effect until the frame is shown.
        jTextFieldWlHostName.requestFocus();
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    // <editor-fold defaultstate="collapsed"
    // desc=" Generated Code
    // ">//GEN-BEGIN:initComponents
    private void initComponents()
    {
        // Creates every component first and configures them afterwards, so the listeners below can
        // refer to components that already exist.
        jLabel6 = new javax.swing.JLabel();
        jScrollPane2 = new javax.swing.JScrollPane();
        jTextAreaSidePanel = new javax.swing.JTextArea();
        jLabel7 = new javax.swing.JLabel();
        jProgressBarWeblogicConn = new javax.swing.JProgressBar();
        jPanel1 = new javax.swing.JPanel();
        jLabelStatus = new javax.swing.JLabel();
        jLabel1 = new javax.swing.JLabel();
        jTextFieldWlHostName = new javax.swing.JTextField();
        jLabel2 = new javax.swing.JLabel();
        jTextFieldWlPortNumber = new javax.swing.JTextField();
        jLabel3 = new javax.swing.JLabel();
        jTextFieldWlUserName = new javax.swing.JTextField();
        jLabel4 = new javax.swing.JLabel();
        jTextFieldWlUserPassword = new javax.swing.JPasswordField();
        jSeparator1 = new javax.swing.JSeparator();
        jLabelStatus1 = new javax.swing.JLabel();
        jPanel4 = new javax.swing.JPanel();
        jLabel5 = new javax.swing.JLabel();
        jTextFieldKeyStoreLocation = new javax.swing.JTextField();
        jButtonKeyStoreBrowse = new javax.swing.JButton();
        jCheckBoxSSLEnabled = new javax.swing.JCheckBox();
        jPanel2 = new javax.swing.JPanel();
        jButtonWeblogicConnInfoNext = new javax.swing.JButton();
        jButtonWeblogicConnInfoPrevious = new javax.swing.JButton();
        jButtonWeblogicConnInfoExit = new javax.swing.JButton();
        jPanel3 = new javax.swing.JPanel();
        jLabel8 = new javax.swing.JLabel();
        jLabel9 = new javax.swing.JLabel();
        jLabel10 = new javax.swing.JLabel();

        // Closing the window ends the JVM straight away, with no confirmation dialog, unlike the
        // Exit button.
        setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);

        jLabel6.setFont(new java.awt.Font("Palatino Linotype", 1, 14));
        jLabel6.setIcon(new javax.swing.ImageIcon(getClass().getResource(
                "/oracle/communications/platform/install/cdt/resources/O_Communications_clr.gif")));

        // With both scroll bars turned off and the area set to 20 columns and 15 rows, side panel
        // text longer than that is clipped rather than scrollable.
        jScrollPane2.setHorizontalScrollBarPolicy(javax.swing.ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        jScrollPane2.setVerticalScrollBarPolicy(javax.swing.ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER);

        jTextAreaSidePanel.setColumns(20);
        jTextAreaSidePanel.setEditable(false);
        jTextAreaSidePanel.setFont(new java.awt.Font("Arial", 1, 10));
        jTextAreaSidePanel.setRows(15);
        jTextAreaSidePanel.setAutoscrolls(false);
        jTextAreaSidePanel.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)));
        jScrollPane2.setViewportView(jTextAreaSidePanel);

        jLabel7.setFont(new java.awt.Font("Tahoma", 1, 14));
        // This bundle supplies the static labels. Validation and progress messages come from the
        // separate CartridgeDeployerDynamic bundle.
        ResourceBundle rb = ResourceBundle.getBundle("oracle/communications/platform/install/cdt/resources/CartridgeDeployer");
        jLabel7.setText(rb.getString("WeblogicConnectionInfo.title"));

        jProgressBarWeblogicConn.setBackground(new java.awt.Color(255, 255, 255));
        jProgressBarWeblogicConn.setFont(new java.awt.Font("Tahoma", 0, 10));
        jProgressBarWeblogicConn.setForeground(new java.awt.Color(0, 0, 204));
        jProgressBarWeblogicConn.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)));
        // This placeholder text is never seen. The bar starts hidden, and the Next handler
        // replaces the string before it shows the bar.
        jProgressBarWeblogicConn.setString("Please wait");
        jProgressBarWeblogicConn.setStringPainted(true);

        jPanel1.setBackground(new java.awt.Color(255, 255, 255));

        jLabelStatus.setFont(new java.awt.Font("Tahoma", 1, 12));
        jLabelStatus.setText(rb.getString("WeblogicConnectionInfo.subtitle"));

        jLabel1.setFont(new java.awt.Font("Tahoma", 0, 12));
        jLabel1.setText(rb.getString("WeblogicConnectionInfo.prompt.host"));

        jTextFieldWlHostName.setFont(new java.awt.Font("Tahoma", 0, 12));

        jLabel2.setFont(new java.awt.Font("Tahoma", 0, 12));
        jLabel2.setText(rb.getString("WeblogicConnectionInfo.prompt.port"));

        jTextFieldWlPortNumber.setFont(new java.awt.Font("Tahoma", 0, 12));

        jLabel3.setFont(new java.awt.Font("Tahoma", 0, 12));
        jLabel3.setText(rb.getString("WeblogicConnectionInfo.prompt.user"));

        jTextFieldWlUserName.setFont(new java.awt.Font("Tahoma", 0, 12));

        jLabel4.setFont(new java.awt.Font("Tahoma", 0, 12));
        jLabel4.setText(rb.getString("WeblogicConnectionInfo.prompt.password"));

        jTextFieldWlUserPassword.setFont(new java.awt.Font("Tahoma", 0, 12));

        jSeparator1.setForeground(new java.awt.Color(102, 102, 102));

        jLabelStatus1.setFont(new java.awt.Font("Tahoma", 1, 12));
        jLabelStatus1.setText(rb.getString("WeblogicConnectionInfo.subtitle2"));

        jPanel4.setBackground(new java.awt.Color(255, 255, 255));

        jLabel5.setFont(new java.awt.Font("Tahoma", 0, 12));
        jLabel5.setText(rb.getString("keystore.location"));

        // Non-editable, so the keystore path can come only from Browse or from the session map,
        // never from typing.
        jTextFieldKeyStoreLocation.setEditable(false);

        jButtonKeyStoreBrowse.setText(rb.getString("button.browse"));
        // Anonymous listeners forward each event to a private handler method. The same pattern is
        // used for the checkbox and all three navigation buttons.
        jButtonKeyStoreBrowse.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                jButtonKeyStoreBrowseActionPerformed(evt);
            }
        });

        jCheckBoxSSLEnabled.setBackground(new java.awt.Color(255, 255, 255));
        jCheckBoxSSLEnabled.setFont(new java.awt.Font("Tahoma", 0, 10));
        jCheckBoxSSLEnabled.setText(rb.getString("sslenabled.admin.checkbox.text"));
        // A ChangeListener on a button fires for any model change, such as arming, pressing or
        // rollover, as well as selection. The handler therefore runs many times and must stay
        // idempotent: it re-reads the checkbox and rewrites the same session values each time.
        jCheckBoxSSLEnabled.addChangeListener(new javax.swing.event.ChangeListener()
        {
            public void stateChanged(javax.swing.event.ChangeEvent evt)
            {
                jCheckBoxSSLEnabledStateChanged(evt);
            }
        });

        // Arranges the SSL section: the checkbox on top, the label and 259-pixel path field on one
        // baseline, and the Browse button right-aligned beneath them.
        GroupLayout jPanel4Layout = new GroupLayout(jPanel4);
        jPanel4.setLayout(jPanel4Layout);
        jPanel4Layout.setHorizontalGroup(
            jPanel4Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel4Layout.createSequentialGroup()
                .addGroup(jPanel4Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jCheckBoxSSLEnabled, GroupLayout.DEFAULT_SIZE, 405, Short.MAX_VALUE)
                    .addGroup(GroupLayout.Alignment.TRAILING, jPanel4Layout.createSequentialGroup()
                        .addGroup(jPanel4Layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                            .addGroup(jPanel4Layout.createSequentialGroup()
                                .addContainerGap()
                                .addComponent(jButtonKeyStoreBrowse))
                            .addGroup(jPanel4Layout.createSequentialGroup()
                                .addComponent(jLabel5)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 44, Short.MAX_VALUE)
                                .addComponent(jTextFieldKeyStoreLocation, GroupLayout.PREFERRED_SIZE, 259, GroupLayout.PREFERRED_SIZE)))
                        .addGap(8, 8, 8)))
                .addContainerGap())
        );
        jPanel4Layout.setVerticalGroup(
            jPanel4Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, jPanel4Layout.createSequentialGroup()
                .addContainerGap(10, Short.MAX_VALUE)
                .addComponent(jCheckBoxSSLEnabled)
                .addGap(18, 18, 18)
                .addGroup(jPanel4Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jTextFieldKeyStoreLocation, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel5))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jButtonKeyStoreBrowse))
        );

        // Lays out the connection panel: the host and port rows, the SSL panel, a separator, then
        // the user name and password rows, with labels and fields aligned on shared baselines.
        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addComponent(jLabel2)
                .addContainerGap())
            .addGroup(GroupLayout.Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addComponent(jPanel4, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(jLabelStatus, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 411, Short.MAX_VALUE)
                    .addComponent(jSeparator1, GroupLayout.Alignment.LEADING, GroupLayout.PREFERRED_SIZE, 408, GroupLayout.PREFERRED_SIZE)
                    .addGroup(GroupLayout.Alignment.LEADING, jPanel1Layout.createSequentialGroup()
                        .addComponent(jLabel1)
                        .addGap(21, 21, 21)
                        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                            .addComponent(jTextFieldWlHostName)
                            .addComponent(jTextFieldWlPortNumber, GroupLayout.DEFAULT_SIZE, 246, Short.MAX_VALUE))
                        .addGap(14, 14, 14)))
                .addGap(62, 62, 62))
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addComponent(jLabelStatus1, GroupLayout.DEFAULT_SIZE, 463, Short.MAX_VALUE)
                .addContainerGap())
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jLabel3, GroupLayout.PREFERRED_SIZE, 133, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel4, GroupLayout.PREFERRED_SIZE, 111, GroupLayout.PREFERRED_SIZE))
                .addGap(18, 18, 18)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                    .addComponent(jTextFieldWlUserPassword)
                    .addComponent(jTextFieldWlUserName, GroupLayout.DEFAULT_SIZE, 255, Short.MAX_VALUE))
                .addContainerGap())
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addComponent(jLabelStatus)
                .addGap(32, 32, 32)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel1)
                    .addComponent(jTextFieldWlHostName, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addGap(28, 28, 28)
                        .addComponent(jLabel2))
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addGap(18, 18, 18)
                        .addComponent(jTextFieldWlPortNumber, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jPanel4, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jSeparator1, GroupLayout.PREFERRED_SIZE, 10, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jLabelStatus1)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel3)
                    .addComponent(jTextFieldWlUserName, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel4)
                    .addComponent(jTextFieldWlUserPassword, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );

        jPanel2.setBackground(new java.awt.Color(255, 255, 255));

        jButtonWeblogicConnInfoNext.setText(rb.getString("button.next"));
        jButtonWeblogicConnInfoNext.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                jButtonWeblogicConnInfoNextActionPerformed(evt);
            }
        });

        jButtonWeblogicConnInfoPrevious.setText(rb.getString("button.previous"));
        jButtonWeblogicConnInfoPrevious.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                jButtonWeblogicConnInfoPreviousActionPerformed(evt);
            }
        });

        jButtonWeblogicConnInfoExit.setText(rb.getString("button.exit"));
        jButtonWeblogicConnInfoExit.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                jButtonWeblogicConnInfoExitActionPerformed(evt);
            }
        });

        // Right-aligns Exit, Previous and Next in that order. The 187-pixel flexible gap pushes
        // the buttons to the right edge.
        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, jPanel2Layout.createSequentialGroup()
                .addContainerGap(187, Short.MAX_VALUE)
                .addComponent(jButtonWeblogicConnInfoExit)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jButtonWeblogicConnInfoPrevious)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jButtonWeblogicConnInfoNext, GroupLayout.PREFERRED_SIZE, 67, GroupLayout.PREFERRED_SIZE))
        );
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(jButtonWeblogicConnInfoNext)
                .addComponent(jButtonWeblogicConnInfoPrevious)
                .addComponent(jButtonWeblogicConnInfoExit))
        );

        jPanel3.setBackground(new java.awt.Color(255, 255, 255));

        jLabel8.setIcon(new javax.swing.ImageIcon(getClass().getResource(
                "/oracle/communications/platform/install/cdt/resources/OracleFooter.PNG")));

        jLabel9.setFont(new java.awt.Font("Tahoma", 0, 9));
        jLabel9.setForeground(new java.awt.Color(102, 102, 102));
        jLabel9.setText(rb.getString("common.short.copyright1"));

        jLabel10.setFont(new java.awt.Font("Tahoma", 0, 9));
        jLabel10.setForeground(new java.awt.Color(102, 102, 102));
        jLabel10.setText(rb.getString("common.short.copyright2"));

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
                .addComponent(jLabel10))
        );

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                        .addGap(10, 10, 10)
                        .addComponent(jLabel6)
                        .addGap(10, 10, 10)
                        .addComponent(jLabel7)
                        .addGap(10, 10, 10)
                        .addComponent(jProgressBarWeblogicConn, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .addGroup(layout.createSequentialGroup()
                        .addContainerGap()
                        .addComponent(jScrollPane2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, 440, Short.MAX_VALUE)
                            .addComponent(jPanel2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
                    .addComponent(jPanel3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addGap(118, 118, 118))
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jLabel6)
                    .addGroup(layout.createSequentialGroup()
                        .addGap(23, 23, 23)
                        .addComponent(jLabel7))
                    .addGroup(layout.createSequentialGroup()
                        .addGap(25, 25, 25)
                        .addComponent(jProgressBarWeblogicConn, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
                .addGap(6, 6, 6)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                    .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                        .addComponent(jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(jPanel2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .addComponent(jScrollPane2, GroupLayout.PREFERRED_SIZE, 361, GroupLayout.PREFERRED_SIZE))
                .addGap(18, 18, 18)
                .addComponent(jPanel3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
        );
        // Sizes the frame to the layout's preferred sizes. The constructor later replaces this
        // size with a fixed one.
        pack();
    }// </editor-fold>//GEN-END:initComponents
    /***
     * This method handles the next button functionality. As it is going to call
     * the WL api, we have added a progress bar so that user can wait till the api
     * gets executed.
     * 
     * @param evt
     */
    private void jButtonWeblogicConnInfoNextActionPerformed(
            java.awt.event.ActionEvent evt)// GEN-FIRST:event_jButtonWeblogicConnInfoNextActionPerformed
    {
        // Checked before the connection fields: with SSL selected, a blank keystore path stops
        // here with a dialog, and no field is copied or connection attempted.
        if(jCheckBoxSSLEnabled.isSelected() && jTextFieldKeyStoreLocation.getText().trim().length()==0) {
            JOptionPane.showMessageDialog(this, ResourceBundle.getBundle(
                "oracle/communications/platform/install/cdt/resources/CartridgeDeployerDynamic")
                .getString("SelectTarget.keystoreloc.empty"));
            return;
        }
        // The values are copied into instance fields because the worker thread below reads them
        // through getTargetTree, and showNext later stores them in the session map.
        hostName = jTextFieldWlHostName.getText();
        portNumber = jTextFieldWlPortNumber.getText();
        userName = jTextFieldWlUserName.getText();
        userPassword = jTextFieldWlUserPassword.getText();
        // The keystore path is not trimmed, unlike the other four values.
        keystore = jTextFieldKeyStoreLocation.getText();

        try {
            // An input made only of spaces counts as empty. The port is not checked for being
            // numeric here, so a value such as "abc" goes on to J2EEHelper.
            if ((hostName.trim().length() == 0) || (portNumber.trim().length() == 0)
                    || (userName.trim().length() == 0)
                    || (userPassword.trim().length() == 0)) {
                logger.log(Level.SEVERE,
                        "Either one or all WebLogic connection inputs are empty");
                // The exception is thrown only to reach the catch block at the end of this method,
                // which shows its localized message in a dialog.
                throw new CartridgeDeployerException(ResourceBundle
                        .getBundle("oracle/communications/platform/install/cdt/resources/CartridgeDeployerDynamic")
                        .getString("WeblogicConnectionInfo.inputs.empty"));
            } else {
                // Trimmed values are what J2EEHelper receives and what showNext stores. A password
                // with leading or trailing spaces is therefore sent without them.
                hostName = hostName.trim();
                portNumber = portNumber.trim();
                userName = userName.trim();
                userPassword = userPassword.trim();
                // A new single-thread executor is made on each click and runs just this one task,
                // so the lookup does not block the event thread.
                ExecutorService exec = Executors.newFixedThreadPool(1);
                // Assigning business processing of application to a separate
                // runnable
                Runnable processHandler = new Runnable() {
                    public void run() {
                        // Only the lookup runs on this worker thread; Swing components are
                        // changed on the event thread.
                        SwingUtilities.invokeLater(() -> {
                            // Resets the colour, because an earlier failed attempt left the bar
                            // red.
                            jProgressBarWeblogicConn.setForeground(Color.BLUE);
                            jProgressBarWeblogicConn.setVisible(true);
                            // Next and Previous are disabled only when this queued block runs on
                            // the event thread, not at the moment of the click.
                            jButtonWeblogicConnInfoNext.setEnabled(false);
                            jButtonWeblogicConnInfoPrevious.setEnabled(false);
                            jProgressBarWeblogicConn.setStringPainted(true);
                            // 25 is a fixed partial value. Nothing updates the bar while
                            // J2EEHelper runs; it jumps to 100 when the call returns, on both
                            // success and failure.
                            jProgressBarWeblogicConn.setValue(25);
                            jProgressBarWeblogicConn
                                    .setString(ResourceBundle
                                            .getBundle(
                                                    "oracle/communications/platform/install/cdt/resources/CartridgeDeployerDynamic")
                                            .getString(
                                                    "WeblogicConnectionInfo.progress.retrievingtargets"));
                        });
                        // This blocks the worker thread until J2EEHelper returns. On failure
                        // getTargetTree has already queued a dialog, so this branch only logs the
                        // error, colours the bar red and re-enables navigation.
                        final boolean status = getTargetTree();
                        SwingUtilities.invokeLater(() -> {
                            if (status) {
                                jProgressBarWeblogicConn.setValue(100);
                                // Runs on the event thread: it stores the inputs and target list
                                // in the session map, then replaces this frame with SelectTarget.
                                showNext();
                            } else {
                                logger
                                        .log(
                                                Level.SEVERE,
                                                "Error while retrieveing WebLogic targets from the domain");
                                // The bar stays visible in red with the failure text until the
                                // next Next click resets it to blue.
                                jProgressBarWeblogicConn.setForeground(Color.red);
                                jProgressBarWeblogicConn.setString(ResourceBundle
                                        .getBundle(
                                                "oracle/communications/platform/install/cdt/resources/CartridgeDeployerDynamic")
                                        .getString(
                                                "WeblogicConnectionInfo.connection.failed"));
                                jButtonWeblogicConnInfoNext.setEnabled(true);
                                jButtonWeblogicConnInfoPrevious.setEnabled(true);
                                jButtonWeblogicConnInfoPrevious.setEnabled(true);
                                jProgressBarWeblogicConn.setValue(100);
                            }
                        });
                    }
                };
                // The task starts at once on the pool's only thread, and this handler returns
                // while the lookup is still running.
                exec.execute(processHandler);
                // The pool ends its thread once the task is done.
                exec.shutdown();
            }
        } catch (CartridgeDeployerException ex) {
            // As part of data validation, if at any point an exception occurs
            // an error message is displayed in a dialog.
            JOptionPane.showMessageDialog(this, ex.getMessage());
        }
    }// GEN-LAST:event_jButtonWeblogicConnInfoNextActionPerformed
    /**
     * Action listener for previous button, which get's invoked when previous
     * button is clicked
     * 
     * @param evt
     */
    private void jButtonWeblogicConnInfoPreviousActionPerformed(
            java.awt.event.ActionEvent evt)// GEN-FIRST:event_jButtonWeblogicConnInfoPreviousActionPerformed
    {// GEN-HEADEREND:event_jButtonWeblogicConnInfoPreviousActionPerformed

        // The target screen depends on the operation: deploy returns to
        // SelectCartridgesForInstall, while undeploy and getcarts return to SelectCartridgeType.
        // Any other value leaves this frame showing. Values typed here are not saved when going
        // back, though the SSL flag and any browsed keystore are already in the session map.
        if ((Global.APPLICATION_SESSION_MAP.get("operation.key.name")
                .toString()).equalsIgnoreCase("operation.name.deploy")) {
            Point thisLoc = this.getLocation();
            // A new frame is built on every visit and stored in Global, then placed where this
            // window stands. This frame is hidden, not disposed.
            Global.FRAME_SelectCartridges = new SelectCartridgesForInstall();
            Global.FRAME_SelectCartridges.setLocation(thisLoc);
            Global.FRAME_SelectCartridges.setVisible(true);
            setVisible(false);
        } else if ((Global.APPLICATION_SESSION_MAP.get("operation.key.name")
                .toString()).equalsIgnoreCase("operation.name.undeploy")
                || (Global.APPLICATION_SESSION_MAP.get("operation.key.name")
                        .toString())
                        .equalsIgnoreCase("operation.name.getcarts")) {
            Point thisLoc = this.getLocation();
            Global.FRAME_SelectCartridgeType = new SelectCartridgeType();
            Global.FRAME_SelectCartridgeType.setLocation(thisLoc);
            Global.FRAME_SelectCartridgeType.setVisible(true);
            setVisible(false);
        }

    }// GEN-LAST:event_jButtonWeblogicConnInfoPreviousActionPerformed

    /***
     * This method establishes a connection to the weblogic server and retrieves
     * the target list.
     * 
     * @return true, if target list could be retrieved
     */
    boolean getTargetTree() {
        // Runs on the executor's worker thread and reads the instance fields set by the Next
        // handler. The result is reported through the return value, while the error dialog is
        // queued for the event thread.
        boolean success = true;
        try {
            // The keystore is passed only when SSL is selected and the path is non-empty;
            // otherwise null is passed. Example: SSL unchecked with a stored path still means a
            // call with null.
            if (jCheckBoxSSLEnabled.isSelected() && keystore!=null && !keystore.isEmpty()) {
                targetList = J2EEHelper.getTargetList(hostName, portNumber,
                    userName, userPassword, keystore);
            } else {
                targetList = J2EEHelper.getTargetList(hostName, portNumber,
                        userName, userPassword, null);
            }
            // A null list counts as a failed lookup even when J2EEHelper threw nothing, and is
            // turned into the same CartridgeDeployerException path.
            if (targetList == null) {
                logger.log(Level.SEVERE,
                        "Invalid Weblogic target list returned");
                throw new CartridgeDeployerException(ResourceBundle.getBundle(
                        "oracle/communications/platform/install/cdt/resources/CartridgeDeployerDynamic").getString(
                        "WeblogicConnectionInfo.invalid.targetlist"));
            } else {
                // Stored as soon as the lookup succeeds; showNext then writes the same value again
                // with the other inputs.
                Global.APPLICATION_SESSION_MAP.put("inputs.wl.target.available",
                        targetList);
            }
        } catch (CartridgeDeployerException ex) {
            success = false;
            // The dialog is queued with invokeLater because this method runs off the event thread.
            // The lambda can use ex because a catch parameter that is never reassigned is
            // effectively final.
            SwingUtilities.invokeLater(() -> JOptionPane.showMessageDialog(this, ex.getMessage()));
        }
        // Stays true unless the catch block ran. The caller uses it to choose between showNext and
        // the red failure state.
        return success;
    }

    /***
     * Display the next screen onto the UI
     */
    void showNext() {
        // The trimmed host, port, user and password are written only here, after a successful
        // lookup. The constructor reads host, port and user back on the next visit.
        Global.APPLICATION_SESSION_MAP.put("inputs.wl.host", hostName);
        Global.APPLICATION_SESSION_MAP.put("inputs.wl.port", portNumber);
        Global.APPLICATION_SESSION_MAP.put("inputs.wl.user", userName);
        Global.APPLICATION_SESSION_MAP.put("inputs.wl.password", userPassword);
        Global.APPLICATION_SESSION_MAP.put("inputs.wl.target.available",
                targetList);
        // Written whether or not SSL is selected, taken from the field's current text. Example:
        // SSL unchecked and the field empty stores "", which the constructor and the checkbox
        // handler treat as no stored path.
        Global.APPLICATION_SESSION_MAP.put("admin.ssl.keystore.location",keystore);
        Point thisLoc = this.getLocation();
        // Each successful Next builds a new SelectTarget at this window's location and hides this
        // frame without disposing it.
        Global.FRAME_SelectTarget = new SelectTarget();
        Global.FRAME_SelectTarget.setLocation(thisLoc);
        Global.FRAME_SelectTarget.setVisible(true);
        setVisible(false);
    }
    /***
     * This method gets called while clicking the exit button It prompts the
     * user with confirmation popup and exits if the user clicks yes.
     * 
     * @param evt
     */

    private void jButtonWeblogicConnInfoExitActionPerformed(
            java.awt.event.ActionEvent evt)// GEN-FIRST:event_jButtonWeblogicConnInfoExitActionPerformed
    {// GEN-HEADEREND:event_jButtonWeblogicConnInfoExitActionPerformed
        // With a null parent, the dialog is centred on the screen rather than over this frame. The
        // same localized text is used for both the message and the title.
        int ret = JOptionPane.showConfirmDialog(null, ResourceBundle.getBundle(
                "oracle/communications/platform/install/cdt/resources/CartridgeDeployerDynamic").getString(
                "common.exit.confirmation"), ResourceBundle.getBundle(
                "oracle/communications/platform/install/cdt/resources/CartridgeDeployerDynamic").getString(
                "common.exit.confirmation"), JOptionPane.YES_NO_OPTION);
        if (ret == JOptionPane.YES_OPTION) {
            // Exits the JVM at once with status 0. Nothing already stored in the session map is
            // saved elsewhere first.
            System.exit(0);
        }
    }// GEN-LAST:event_jButtonWeblogicConnInfoExitActionPerformed

    // GEN-BEGIN:variables
    // Variables declaration - do not modify
    private javax.swing.JButton jButtonKeyStoreBrowse;
    private javax.swing.JButton jButtonWeblogicConnInfoExit;
    private javax.swing.JButton jButtonWeblogicConnInfoNext;
    private javax.swing.JButton jButtonWeblogicConnInfoPrevious;
    private javax.swing.JCheckBox jCheckBoxSSLEnabled;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel10;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JLabel jLabel6;
    private javax.swing.JLabel jLabel7;
    private javax.swing.JLabel jLabel8;
    private javax.swing.JLabel jLabel9;
    private javax.swing.JLabel jLabelStatus;
    private javax.swing.JLabel jLabelStatus1;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel3;
    private javax.swing.JPanel jPanel4;
    private javax.swing.JProgressBar jProgressBarWeblogicConn;
    private javax.swing.JScrollPane jScrollPane2;
    private javax.swing.JSeparator jSeparator1;
    private javax.swing.JTextArea jTextAreaSidePanel;
    private javax.swing.JTextField jTextFieldKeyStoreLocation;
    private javax.swing.JTextField jTextFieldWlHostName;
    private javax.swing.JTextField jTextFieldWlPortNumber;
    private javax.swing.JTextField jTextFieldWlUserName;
    private javax.swing.JPasswordField jTextFieldWlUserPassword;
    // End of variables declaration//GEN-END:variables

    private void jButtonKeyStoreBrowseActionPerformed(java.awt.event.ActionEvent evt) {
        // The chooser is a static shared across all instances, so these settings are applied again
        // on every click, and the folder it last showed carries over between visits to this
        // screen.
        keyStoreFileChooser.setForeground(Color.WHITE);
        keyStoreFileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
        keyStoreFileChooser.setMultiSelectionEnabled(true);
        keyStoreFileChooser.setDialogTitle(ResourceBundle.getBundle(
                "oracle/communications/platform/install/cdt/resources/CartridgeDeployerDynamic").getString(
                "SelectTarget.keystoreloc.title"));

        // Narrows the list to the keystore extensions set in Global. The filter is shared and
        // static as well.
        keyStoreFileChooser.setFileFilter(filter);
        int returnVal = keyStoreFileChooser.showOpenDialog(this);
        String jksLocation = null;
        if (returnVal == JFileChooser.APPROVE_OPTION) {
            // A chosen path that does not exist is ignored, and the text field and session value
            // keep their earlier contents.
            if (keyStoreFileChooser.getSelectedFile().exists()) {

            // getSelectedFile returns a single file, so with multi-selection enabled only that one
            // file is used.
            jksLocation = keyStoreFileChooser.getSelectedFile()
                    .getAbsolutePath().toString();
            jTextFieldKeyStoreLocation.setText(jksLocation);
            }
        }
        // jksLocation is still null when the dialog is cancelled or the file does not exist. In
        // that case the stored location stays, as the text field keeps whatever it showed before.
        if (jksLocation != null)
            Global.APPLICATION_SESSION_MAP.put("admin.ssl.keystore.location",
                    jksLocation);
    }

    /**
     * Keeps the Browse button, the displayed path and the session flag in step with the checkbox.
     * The constructor relies on the flag to restore the checkbox on a later visit.
     */
    private void jCheckBoxSSLEnabledStateChanged(javax.swing.event.ChangeEvent evt) {
        if (jCheckBoxSSLEnabled.isSelected()) {
            jButtonKeyStoreBrowse.setEnabled(true);
            String keyStore = (String) Global.APPLICATION_SESSION_MAP.get("admin.ssl.keystore.location");
            // When SSL is selected again, the stored keystore path is copied back into the field.
            // A blank stored path leaves the field as it is.
            if (keyStore!=null && keyStore.trim().length()!=0) {
                jTextFieldKeyStoreLocation.setText(keyStore);
            }
            // Any non-null value marks SSL as selected. The constructor only tests for null, so
            // the text "true" itself is never read.
            Global.APPLICATION_SESSION_MAP.put(_keystoreSelected, "true");
        } else {
            jButtonKeyStoreBrowse.setEnabled(false);
            // Stores null instead of removing the key, so the key stays present. The constructor's
            // get-is-null plus containsKey test then reads this as an earlier uncheck, and the box
            // starts unselected.
            Global.APPLICATION_SESSION_MAP.put(_keystoreSelected, null);
        }
    }

    /**
     * These fields carry the inputs from the Next handler to the worker thread and then to
     * showNext. Each Next click overwrites them.
     */
    String hostName = null;
    String portNumber = null;
    String userName = null;
    String userPassword = null;
    /**
     * Holds the result of J2EEHelper.getTargetList. It stays null until a lookup succeeds.
     */
    String targetList = null;
    String keystore = null;
    /**
     * The session-map key for the SSL checkbox state. It is kept as an instance field, and its
     * value serves only as the key.
     */
    String _keystoreSelected = "_keystoreSelected";
    /**
     * Static, so one chooser instance serves every WeblogicConnectionInfo frame, and its current
     * directory persists for the life of the JVM.
     */
    static final JFileChooser keyStoreFileChooser = new JFileChooser();
    static final FileNameExtensionFilter filter = new FileNameExtensionFilter(
            Global.KEYSTORE_FILE_EXTENSIONS_DESCR, Global.KEYSTORE_FILE_EXTENSIONS);

    /**
     * Logs validation and lookup failures at SEVERE, named after this class.
     */
    public static Logger logger = Logger.getLogger(WeblogicConnectionInfo.class
            .getName());
}

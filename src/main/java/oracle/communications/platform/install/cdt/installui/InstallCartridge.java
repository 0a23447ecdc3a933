/*
 * Shows a fixed-size Swing window that deploys a batch of cartridges as soon as it is built and
 * reports progress in a bar and a log area. The constructor lays out the widgets and then calls
 * installCartridge. That method copies the service URL and credentials from
 * Global.APPLICATION_SESSION_MAP into fields and gives one Runnable to a single-thread executor.
 * The Runnable walks the list stored under "cartridges.install.ok". Depending on the Preference
 * object, it deploys each cartridge through CMWSHelper or queues all but the last and has the last
 * call process the queue. The three buttons stay disabled until the batch ends or stops. After
 * that, "view" refreshes the installed-cartridge list in the session map and opens another frame,
 * "main menu" swaps back to the main tool frame, and "exit" asks for confirmation before ending
 * the JVM.
 */
package oracle.communications.platform.install.cdt.installui;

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
import java.util.Iterator;
import java.util.Properties;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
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
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.KeyStroke;
import javax.swing.LayoutStyle;
import javax.swing.ScrollPaneConstants;
import javax.swing.UIManager;
import javax.swing.WindowConstants;

import oracle.communications.platform.cartridgemanagement.client.domain.Cartridge;
import oracle.communications.platform.cartridgemanagement.client.domain.CartridgeOperationResponse;
import oracle.communications.platform.cartridgemanagement.common.Constants;
import oracle.communications.platform.install.cdt.common.CartridgeDeployerException;
import oracle.communications.platform.install.cdt.common.GetSidePanelContent;
import oracle.communications.platform.install.cdt.common.Global;
import oracle.communications.platform.install.cdt.common.Preference;
import oracle.communications.platform.install.cdt.libsintg.CMWSHelper;
import oracle.communications.platform.install.cdt.viewcartui.ShowInstalledCartridgesView;

public  class InstallCartridge extends JFrame {
    /**
     * One logger shared by every instance; it records the poll settings chosen, the deployment
     * mode taken and the log lines of failed operations.
     */
    public static Logger logger = Logger.getLogger(InstallCartridge.class.getName());

    /** Creates new form InstallCartridge */
    public InstallCartridge() {
        // The widgets must exist before the rest of the constructor, because every later step uses
        // fields that initComponents assigns. The deployment is started last, so the window is
        // fully set up before the worker thread starts changing it.
        initComponents();

        // disable resize for window
        setResizable(false);
        // Static texts come from the "CartridgeDeployer" bundle, while the messages written during
        // the run come from "CartridgeDeployerDynamic".
        ResourceBundle bundle = ResourceBundle.getBundle("oracle/communications/platform/install/cdt/resources/CartridgeDeployer");
        setTitle(bundle.getString("InstallCartridge.wtitle"));

        // Turns the frame's own background white to match the white panels built in
        // initComponents.
        Container con = getContentPane();
        con.setBackground(Color.white);
        //       set focus on the exit button as default one

        UIManager.put( "Button.defaultButtonFollowsFocus", Boolean.TRUE);
        // The current key set is copied into a new HashSet so it can be extended. Tab and Down are
        // added as forward focus keys, and Up is added as a backward key, so the arrow keys also
        // move between buttons.
        Set forwardKeys =  getFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS);
        Set newForwardKeys = new HashSet(forwardKeys);
        newForwardKeys.add(KeyStroke.getKeyStroke(KeyEvent.VK_TAB, 0));
        newForwardKeys.add(KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_DOWN,0));
        setFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS, newForwardKeys);

        Set backwardKeys = getFocusTraversalKeys(KeyboardFocusManager.BACKWARD_TRAVERSAL_KEYS);
        Set newbackwardKeys = new HashSet(backwardKeys);
        newbackwardKeys.add(KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_UP,0));
        setFocusTraversalKeys(KeyboardFocusManager.BACKWARD_TRAVERSAL_KEYS, newbackwardKeys);

        // With "Button.defaultButtonFollowsFocus" set just above, Enter starts on the exit button
        // and then follows whichever button has focus. That UIManager setting is global, so it
        // also affects buttons in other windows of the application.
        getRootPane().setDefaultButton(jButtonInstallCartridgeExit);

        // Alt+E and Alt+V press the exit and view buttons.
        jButtonInstallCartridgeExit.setMnemonic('E');
        jButtonViewInstalledCartridges.setMnemonic('V');

        // View and main menu stay disabled until the worker re-enables them, either at the end of
        // the batch or when a failure cancels the remaining cartridges.
        jButtonViewInstalledCartridges.setEnabled(false);
        // Fills the read-only side panel with the text GetSidePanelContent gives for "install" and
        // 7.
        jTextAreaSidePanel.setText(GetSidePanelContent.getContent("install",7));

       setIconImage(Toolkit.getDefaultToolkit().getImage((getClass()).getResource("/oracle/communications/platform/install/cdt/resources/OracleO.GIF")));
        // The fixed size replaces the size pack() computed in initComponents, and since resizing
        // is turned off the window stays 648 by 510.
        setSize(648,510);
        jButtonMainMenu.setEnabled(false);

        // Resets the "cartridges.install.selected.view" entry of the shared session map to null
        // for this install run.
        Global.APPLICATION_SESSION_MAP.put("cartridges.install.selected.view", null);

        // Returns almost at once, because the batch itself runs on the executor's worker thread.
        installCartridge();

    }
    private void initComponents() {

        jLabel6 = new JLabel();
        jScrollPane2 = new JScrollPane();
        jTextAreaSidePanel = new JTextArea();
        jLabel1 = new JLabel();
        jPanel1 = new JPanel();
        jLabel2 = new JLabel();
        jProgressBarInstallOperations = new JProgressBar();
        jScrollPane1 = new JScrollPane();
        jTextAreaInstallCartridge = new JTextArea();
        jPanel2 = new JPanel();
        jButtonInstallCartridgeExit = new JButton();
        jButtonViewInstalledCartridges = new JButton();
        jButtonMainMenu = new JButton();
        jPanel3 = new JPanel();
        jLabel8 = new JLabel();
        jLabel9 = new JLabel();
        jLabel10 = new JLabel();

        // Closing the window ends the JVM straight away, without the confirmation the exit button
        // asks for, even while a batch is running.
        setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);

        jLabel6.setFont(new Font("Palatino Linotype", 1, 14));
        jLabel6.setIcon(new ImageIcon(getClass().getResource("/oracle/communications/platform/install/cdt/resources/O_Communications_clr.gif")));

        // With both scroll bars turned off, side-panel text longer than its 15 rows is simply cut
        // off rather than scrolled.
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

        // A second lookup of the same bundle the constructor uses; every label text in this method
        // comes from it.
        ResourceBundle bundle = ResourceBundle.getBundle("oracle/communications/platform/install/cdt/resources/CartridgeDeployer");
        jLabel1.setText(bundle.getString("InstallCartridge.title"));

        jPanel1.setBackground(new Color(255, 255, 255));

        jLabel2.setFont(new Font("Tahoma", 1, 12));

        jLabel2.setText(bundle.getString("InstallCartridge.subtitle"));

        jProgressBarInstallOperations.setBackground(new Color(255, 255, 255));
        jProgressBarInstallOperations.setFont(new Font("Tahoma", 0, 10));
        jProgressBarInstallOperations.setForeground(new Color(0, 0, 204));
        jProgressBarInstallOperations.setBorder(BorderFactory.createLineBorder(new Color(0, 0, 0)));
        // Shows a starting label until the worker replaces it with the in-progress text.
        jProgressBarInstallOperations.setString(bundle.getString("InstallCartridge.progresslabel"));
        jProgressBarInstallOperations.setStringPainted(true);

        jTextAreaInstallCartridge.setColumns(20);
        jTextAreaInstallCartridge.setEditable(false);
        jTextAreaInstallCartridge.setFont(new Font("Tahoma", 0, 12));
        jTextAreaInstallCartridge.setRows(5);
        // The log area starts with a label text that the worker overwrites with setText when the
        // batch begins; after that it only appends.
        jTextAreaInstallCartridge.setText(bundle.getString("InstallCartridge.logslabel"));
        jScrollPane1.setViewportView(jTextAreaInstallCartridge);

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        // The log scroll pane and the progress bar share one column with a preferred width of 375
        // that may grow to Short.MAX_VALUE.
        jPanel1Layout.setHorizontalGroup(
                jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(GroupLayout.Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
                                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                                        .addComponent(jScrollPane1, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 375, Short.MAX_VALUE)
                                        .addComponent(jLabel2, GroupLayout.Alignment.LEADING)
                                        .addComponent(jProgressBarInstallOperations, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 375, Short.MAX_VALUE)
                                )
                                .addContainerGap()
                        )
        );
        // Stacked top to bottom: subtitle, an 18-pixel gap, the progress bar at its preferred
        // height, then the log area, which takes the spare height starting from 280.
        jPanel1Layout.setVerticalGroup(
                jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(jPanel1Layout.createSequentialGroup()
                                .addComponent(jLabel2)
                                .addGap(18, 18, 18)
                                .addComponent(jProgressBarInstallOperations, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 280, Short.MAX_VALUE)
                                .addContainerGap()
                        )
        );

        jPanel2.setBackground(new Color(255, 255, 255));

        jButtonInstallCartridgeExit.setText(bundle.getString("button.exit"));

        // Each listener only forwards the event to its private handler below.
        jButtonInstallCartridgeExit.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButtonInstallCartridgeExitActionPerformed(evt);
            }
        });

        jButtonViewInstalledCartridges.setText(bundle.getString("view.installcartridge"));

        jButtonViewInstalledCartridges.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButtonViewInstalledCartridgesActionPerformed(evt);
            }
        });

        jButtonMainMenu.setText(bundle.getString("main.menu"));

        jButtonMainMenu.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButtonMainMenuActionPerformed(evt);
            }
        });

        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        // A leading gap of at least 61 that can grow pushes the buttons to the right, in the order
        // main menu, view, exit, followed by a fixed 34-pixel margin.
        jPanel2Layout.setHorizontalGroup(
                jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(GroupLayout.Alignment.TRAILING, jPanel2Layout.createSequentialGroup()
                                .addContainerGap(61, Short.MAX_VALUE)
                                .addComponent(jButtonMainMenu)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(jButtonViewInstalledCartridges)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(jButtonInstallCartridgeExit)
                                .addGap(34, 34, 34)
                        )
        );
        // The three buttons sit on one baseline.
        jPanel2Layout.setVerticalGroup(
                jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                .addComponent(jButtonViewInstalledCartridges)
                                .addComponent(jButtonInstallCartridgeExit)
                                .addComponent(jButtonMainMenu)
                        )
        );

        jPanel3.setBackground(new Color(255, 255, 255));

        jLabel8.setIcon(new ImageIcon(getClass().getResource("/oracle/communications/platform/install/cdt/resources/OracleFooter.PNG")));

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
                                .addComponent(jLabel9)
                        )
                        .addGroup(jPanel3Layout.createSequentialGroup()
                                .addContainerGap()
                                .addComponent(jLabel10)
                        )
        );
        jPanel3Layout.setVerticalGroup(
                jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(jPanel3Layout.createSequentialGroup()
                                .addComponent(jLabel8)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(jLabel9, GroupLayout.PREFERRED_SIZE, 10, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(jLabel10)
                        )
        );

        // Top row: logo jLabel6 beside title jLabel1. Middle row: side panel jScrollPane2 beside a
        // column of jPanel1 over jPanel2. The footer jPanel3 comes last, and a right gap of at
        // least 38 closes the row.
        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(layout.createSequentialGroup()
                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                        .addGroup(layout.createSequentialGroup()
                                                .addContainerGap()
                                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                                        .addGroup(layout.createSequentialGroup()
                                                                .addComponent(jLabel6)
                                                                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                                                .addComponent(jLabel1)
                                                        )
                                                        .addGroup(layout.createSequentialGroup()
                                                                .addComponent(jScrollPane2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                                                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                                                        .addComponent(jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                                                        .addComponent(jPanel2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                                                )
                                                        )
                                                )
                                        )
                                        .addComponent(jPanel3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                )
                                .addContainerGap(38, Short.MAX_VALUE))
        );
        // The side panel starts at a height of 389 and grows with the middle row; jPanel1 takes
        // the extra height above the button panel.
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(layout.createSequentialGroup()
                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                                        .addComponent(jLabel1)
                                        .addComponent(jLabel6)
                                )
                                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                        .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                                                .addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                                .addGap(18, 18, 18)
                                                .addComponent(jPanel2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                        )
                                        .addComponent(jScrollPane2, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 389, Short.MAX_VALUE)
                                )
                                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                .addComponent(jPanel3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        )
        );

        // Sizes the frame to its preferred layout, though the constructor later fixes the size
        // with setSize.
        pack();
    }

    /**
     * Asks for confirmation, using the same text as both message and title. A result of 0 is
     * JOptionPane.YES_OPTION and ends the JVM, while No or closing the dialog (-1) leaves the
     * application running.
     */
    private void jButtonInstallCartridgeExitActionPerformed(ActionEvent evt) {
        int ret = JOptionPane.showConfirmDialog(null,
                ResourceBundle.getBundle("oracle/communications/platform/install/cdt/resources/CartridgeDeployerDynamic").getString("common.exit.confirmation"),
                ResourceBundle.getBundle("oracle/communications/platform/install/cdt/resources/CartridgeDeployerDynamic").getString("common.exit.confirmation"),
                JOptionPane.YES_NO_OPTION);

        if (ret == 0)
            System.exit(0);
    }


    /**
     * First refreshes "cartridges.already.installed" in the session map, then builds a new view
     * frame and stores it in Global, replacing any earlier reference. The returned response is
     * ignored, so when the fetch fails and a dialog is shown, the view still opens.
     */
    private void jButtonViewInstalledCartridgesActionPerformed(ActionEvent evt) {
        getInstalledCartridges();
        Global.FRAME_ShowInstalledCartridgesView = new ShowInstalledCartridgesView();
        Global.FRAME_ShowInstalledCartridgesView.setVisible(true);

    }
    /**
     * Hides this frame and shows the main tool frame at this frame's screen position, so the
     * window seems to switch in place.
     */
    private void jButtonMainMenuActionPerformed(ActionEvent evt) {
        Point thisLoc = this.getLocation();

        if (Global.FRAME_CartridgeDeployerTool != null) {
            this.setVisible(false);
            Global.FRAME_CartridgeDeployerTool.setVisible(true);
            Global.FRAME_CartridgeDeployerTool.setLocation(thisLoc);
        } else {
            this.setVisible(false);
            Global.FRAME_CartridgeDeployerTool.setVisible(true);
            Global.FRAME_CartridgeDeployerTool.setLocation(thisLoc);
        }
    }


    /**
     * The three inputs are read with toString, so their session map entries must be set before
     * this frame is built. They go into fields that the worker reads for every helper call.
     */
    void installCartridge () {
        wsUrl = Global.APPLICATION_SESSION_MAP.get("inputs.cmws.url").toString();
        cmwsUser = Global.APPLICATION_SESSION_MAP.get("inputs.cmws.user").toString();
        cmwsPassword = Global.APPLICATION_SESSION_MAP.get("inputs.cmws.password").toString();


        // A single worker thread runs the whole batch so the cartridges are processed one at a
        // time, in list order, off the event thread. The pool is shut down once the batch is handed
        // to it, so its thread ends with the batch. Swing components are updated straight from this
        // worker thread.
        ExecutorService exec = Executors.newFixedThreadPool(1);

        // Runs the whole batch on the worker thread. Each cartridge gets the batch's session
        // properties, is sent through one of three helper paths, and then has its result written
        // to the bar and the log area.
        Runnable processHandler = new Runnable() {
            public void run() {
                // A raw list, filled elsewhere, whose elements are cast to Cartridge one by one in
                // the loop.
                ArrayList installSelectedCartridges = (ArrayList)Global.APPLICATION_SESSION_MAP.get("cartridges.install.ok");
                int totalCartridges = installSelectedCartridges.size();
                int count = 1;
                // The bar starts at 5, and each cartridge of a multi-cartridge batch adds
                // 95/total, with integer division. For 3 cartridges the step is 31, giving 36, 67
                // and 98 before the final 100; for 7 the step is 13, ending at 96. A single
                // cartridge never moves the bar past 5 until the final 100.
                int progressIncr = 95/totalCartridges;
                int currentProgress = 5;
                // failed remembers any failure, so the final bar shows the failure text even when
                // partial deployment lets the loop go on. queueing tells the result handling
                // whether the last call only queued a cartridge.
                boolean failed = false;
                boolean queueing = false;
                Properties props = new Properties();
                Preference preference = (Preference) Global.APPLICATION_SESSION_MAP.get("preference.object");
                // The poll interval and count start from the Constants defaults. A preference
                // string replaces a default only when it parses: null keeps the default, and a
                // value such as "abc" is logged and falls back to it.
                long pollFrequencyMs = Constants.DEPLOY_POLLINTERVAL_DEFAULT;
                int pollCount=Constants.DELOY_POLLCOUNT_DEFAULT;
                if (preference.getDeployPollCount() != null) {
                    try {
                        pollCount = Integer.valueOf(preference.getDeployPollCount()).intValue();
                    }catch (NumberFormatException e) {
                        logger.log(Level.SEVERE, "Invalid poll count value " + preference.getDeployPollCount() +". Using default " + Constants.DELOY_POLLCOUNT_DEFAULT);
                        pollCount = Constants.DELOY_POLLCOUNT_DEFAULT;
                    }
                }
                if (preference.getDeployPollWait() != null) {
                    try {
                        pollFrequencyMs =  Long.valueOf(preference.getDeployPollWait()).longValue();
                    }catch (NumberFormatException e) {
                        logger.log(Level.SEVERE, "Invalid poll wait value " + preference.getDeployPollWait() +". Using default " + Constants.DEPLOY_POLLINTERVAL_DEFAULT);
                        pollFrequencyMs = Constants.DEPLOY_POLLINTERVAL_DEFAULT;
                    }
                }
                logger.log(Level.INFO,"Poll count =" + pollCount + ", Poll Wait =" + pollFrequencyMs + " ms.");

                // Exit is disabled only from this point on; it is re-enabled either on the cancel
                // path or after the loop.
                jButtonInstallCartridgeExit.setEnabled(false);
                jProgressBarInstallOperations.setValue(5);
                // Replaces the initial label text, so the log area then holds only this run's
                // messages.
                jTextAreaInstallCartridge.setText(ResourceBundle.getBundle("oracle/communications/platform/install/cdt/resources/CartridgeDeployerDynamic").getString("InstallCartridge.deployment.inprogress")+"\n");
                jProgressBarInstallOperations.setString(ResourceBundle.getBundle("oracle/communications/platform/install/cdt/resources/CartridgeDeployerDynamic").getString ("InstallCartridge.deployment.inprogress.progress"));


                // One random id for the whole batch, set as "cartridge.operation.sessionid" on
                // every cartridge, so all calls of this run carry the same value.
                String sessionId = UUID.randomUUID().toString().trim();
                StringBuilder cartridgesList = new StringBuilder();
                for (Iterator iter=installSelectedCartridges.iterator(); iter.hasNext();) {
                    // Resets the colour each time, because a failure turns the bar red and, with
                    // partial deployment, the loop continues with the next cartridge.
                    jProgressBarInstallOperations.setForeground(Color.BLUE);
                    cartridge = (Cartridge)iter.next();


                    // The deploy properties are taken from the cartridge, extended with the
                    // session id, target and optional admin host and port, and set back at 425
                    // before any helper call sees the cartridge.
                    props = cartridge.getPropertiesDeploy();
                    props.setProperty("cartridge.operation.sessionid", sessionId);
                    String targetName = (String)Global.APPLICATION_SESSION_MAP.get("inputs.wl.target.selected");
                    // A missing target becomes an empty string, so "wl.target.name" is always
                    // present in the properties.
                    if (targetName != null) {
                        props.setProperty("wl.target.name", targetName);
                    } else {
                        props.setProperty("wl.target.name", "");
                    }

                    // Host and port are added only when the preference's default props equal
                    // "ADMINSRVR_CONN_INFO", ignoring case; both entries must then be present in
                    // the session map.
                    if (preference.getDefaultProps().equalsIgnoreCase("ADMINSRVR_CONN_INFO")) {
                        weblogicHost =  Global.APPLICATION_SESSION_MAP.get("inputs.wl.host").toString();
                        weblogicPort =  Global.APPLICATION_SESSION_MAP.get("inputs.wl.port").toString();
                        props.setProperty("wladmin.host.name", weblogicHost);
                        props.setProperty("wladmin.host.port", weblogicPort);
                    }

                    cartridge.setPropertiesDeploy(props);
                    // A lone cartridge is always deployed directly, whatever the queuing
                    // preference, and neither count nor the bar step is used on this path.
                    if (totalCartridges == 1) {
                        /*
                         * Single Cartridge Deploy works irrespective of Queing mode
                         */
                        logger.log(Level.INFO, "Single Cartridge deployment");

                        // The result goes into the shared response field, which the success and
                        // failure handling after the branch reads.
                        response = cmwsHelper.deployCartridge(wsUrl, cmwsUser, cmwsPassword, cartridge, pollFrequencyMs, pollCount);

                        jProgressBarInstallOperations.setString(ResourceBundle.getBundle("oracle/communications/platform/install/cdt/resources/CartridgeDeployerDynamic").getString("common.processing") + " " + cartridge.getName());
                        jProgressBarInstallOperations.setValue(currentProgress);
                        cartridgesList.append(cartridge.getName());
                    } else {
                        // Names the cartridge with its position, for example "(2/3)" for the
                        // second of three.
                        jProgressBarInstallOperations.setString(ResourceBundle.getBundle("oracle/communications/platform/install/cdt/resources/CartridgeDeployerDynamic").getString("common.processing") + " " + cartridge.getName() + " (" + count + "/" + totalCartridges +")");
                        // With queuing on ("true", ignoring case), each cartridge before the last
                        // is only queued. The last one is queued and the queue processed in a
                        // single call, and its result is reported as the deployment of every name
                        // in cartridgesList.
                        if (preference.getMcQueuing().equalsIgnoreCase("true")) {
                            logger.log(Level.INFO, "Queuing for multiple Cartridges enabled");

                            // cartridgesList builds up comma-separated names, so by the third of
                            // three it reads "A,B,C" and the final message names all of them.
                            if (count == totalCartridges) {
                                cartridgesList.append(cartridge.getName());
                                // The last call is reported as a deployment, not a queueing step.
                                queueing = false;
                                response = cmwsHelper.queueAndProcessCartridgeQueueForDeployment(wsUrl, cmwsUser, cmwsPassword, cartridge, pollFrequencyMs, pollCount);
                            } else {
                                // this is the First or Intermediate Cartridge
                                queueing = true;
                                cartridgesList.append(cartridge.getName()).append(",");            
                                response = cmwsHelper.queueCartridgeForDeployment(wsUrl, cmwsUser, cmwsPassword, cartridge, pollFrequencyMs, pollCount);
                            }
                        } else {
                            // Without queuing, each cartridge is a deployment on its own, and its
                            // result is reported as such.
                            queueing = false;
                            logger.log(Level.INFO, "No queuing for multiple Cartridges");
                            // Each cartridge is deployed on its own, so the messages name it alone.
                            cartridgesList.setLength(0);
                            cartridgesList.append(cartridge.getName());
                            response = cmwsHelper.deployCartridge(wsUrl, cmwsUser, cmwsPassword, cartridge, pollFrequencyMs, pollCount);
                            
                            jProgressBarInstallOperations.setString(ResourceBundle.getBundle("oracle/communications/platform/install/cdt/resources/CartridgeDeployerDynamic").getString("InstallCartridge.deployment.deploying") + " " + cartridge.getName());
                            jProgressBarInstallOperations.setValue(currentProgress);
                        }
                        // The bar moves forward after each multi-cartridge call, whether it
                        // succeeded or not.
                        currentProgress = currentProgress + progressIncr;
                        jProgressBarInstallOperations.setValue(currentProgress);
                        count++;
                    }

                    // On failure the bar turns red and the log area gets the failure messages,
                    // then the service's log lines for this call.
                    if (! response.isOperationSuccess()) {
                        jProgressBarInstallOperations.setForeground(Color.RED);
                        // A failed queueing step names only the current cartridge.
                        if (queueing) {
                            jProgressBarInstallOperations.setString(ResourceBundle.getBundle("oracle/communications/platform/install/cdt/resources/CartridgeDeployerDynamic").getString("InstallCartridge.queueing.failed") + " " + cartridge.getName());
                            jTextAreaInstallCartridge.append(ResourceBundle.getBundle("oracle/communications/platform/install/cdt/resources/CartridgeDeployerDynamic").getString("InstallCartridge.queueing.failed") + " " + cartridge.getName() +"\n");
                        } else {

                            // In a multi-cartridge run, a failed deployment also adds the
                            // per-cartridge line before the deployment line. The deployment line
                            // names cartridgesList: all queued names after a queued run, or just
                            // this cartridge without queuing.
                            if (totalCartridges > 1) {
                                jTextAreaInstallCartridge.append(ResourceBundle.getBundle("oracle/communications/platform/install/cdt/resources/CartridgeDeployerDynamic").getString("InstallCartridge.queueing.failed") + " " + cartridge.getName() +"\n");
                            }

                            // this has come in case of actual deployment failure.
                            jProgressBarInstallOperations.setString(ResourceBundle.getBundle("oracle/communications/platform/install/cdt/resources/CartridgeDeployerDynamic").getString("InstallCartridge.deployment.failed") + " " + cartridgesList.toString());

                            jTextAreaInstallCartridge.append(ResourceBundle.getBundle("oracle/communications/platform/install/cdt/resources/CartridgeDeployerDynamic").getString("InstallCartridge.deployment.failed") + " " + cartridgesList.toString() +"\n");
                        }
                        failed = true;
                        logger.log(Level.SEVERE, "Operation failed");
                        // The service's log lines are joined one per line and written to both the
                        // logger and the log area. A null list is only logged.
                        StringBuilder logBuffer = new StringBuilder("");
                        ArrayList<String> logs = response.getLogs();
                        if (logs == null) {
                            logger.log(Level.SEVERE, "Invalid Cartridge logs");
                        } else {
                            for (String log : logs) {
                                logBuffer.append(log+"\n");
                            }
                            logger.log(Level.SEVERE, logBuffer.toString());
                            jTextAreaInstallCartridge.append(logBuffer.toString()+"\n");
                        }
                        // When partial deployment is "false" (ignoring case), the batch stops
                        // here. The buttons come back, the bar shows 100 in red, and the return
                        // skips the final block after the loop. Any other value lets the loop try
                        // the next cartridge.
                        if (preference.getPartialDeployment().equalsIgnoreCase("false")) {
                            logger.log(Level.SEVERE, "Remaining operations cancelled");
                            jTextAreaInstallCartridge.append(ResourceBundle.getBundle("oracle/communications/platform/install/cdt/resources/CartridgeDeployerDynamic").getString("InstallCartridge.deployment.remopscancelled") +"\n");

                            jButtonInstallCartridgeExit.setEnabled(true);
                            jButtonViewInstalledCartridges.setEnabled(true);
                            jButtonMainMenu.setEnabled(true);
                            jProgressBarInstallOperations.setString(ResourceBundle.getBundle("oracle/communications/platform/install/cdt/resources/CartridgeDeployerDynamic").getString("InstallCartridge.deployment.failedprogress"));
                            jProgressBarInstallOperations.setForeground(Color.RED);
                            jProgressBarInstallOperations.setValue(100);

                            return;
                        }
                    } else {
                        // Success messages follow the same split: a queueing step names only this
                        // cartridge, and a deployment names cartridgesList.
                        if (queueing) {
                            jProgressBarInstallOperations.setString(ResourceBundle.getBundle("oracle/communications/platform/install/cdt/resources/CartridgeDeployerDynamic").getString("InstallCartridge.queueing.success") + " " + cartridge.getName());
                            jTextAreaInstallCartridge.append(ResourceBundle.getBundle("oracle/communications/platform/install/cdt/resources/CartridgeDeployerDynamic").getString("InstallCartridge.queueing.success") + " " + cartridge.getName() +"\n");
                        } else {
                            if (totalCartridges > 1) {
                                jTextAreaInstallCartridge.append(ResourceBundle.getBundle("oracle/communications/platform/install/cdt/resources/CartridgeDeployerDynamic").getString("InstallCartridge.queueing.success") + " " + cartridge.getName() +"\n");
                            }
                            jProgressBarInstallOperations.setString(ResourceBundle.getBundle("oracle/communications/platform/install/cdt/resources/CartridgeDeployerDynamic").getString("InstallCartridge.deployment.success") + " " + cartridgesList.toString());
                            jTextAreaInstallCartridge.append(ResourceBundle.getBundle("oracle/communications/platform/install/cdt/resources/CartridgeDeployerDynamic").getString("InstallCartridge.deployment.success") + " " + cartridgesList.toString() +"\n");
                        }
                    }

                    // A separator line closes each cartridge's block in the log area.
                    jTextAreaInstallCartridge.append("-------------------------------------------------------\n");
                }

                // Reached only when the loop ran to the end; the bar is filled no matter where the
                // step arithmetic stopped.
                jProgressBarInstallOperations.setValue(100);

                // Any earlier failure, even one skipped past by partial deployment, makes the
                // final text the failure text in red.
                if (failed) {
                    jProgressBarInstallOperations.setString(ResourceBundle.getBundle("oracle/communications/platform/install/cdt/resources/CartridgeDeployerDynamic").getString("InstallCartridge.deployment.failedprogress"));
                    jProgressBarInstallOperations.setForeground(Color.RED);
                } else {
                    jProgressBarInstallOperations.setString(ResourceBundle.getBundle("oracle/communications/platform/install/cdt/resources/CartridgeDeployerDynamic").getString("InstallCartridge.deployment.allsuccess"));
                }
                // The buttons come back only after the whole batch, matching the cancel path
                // above.
                jButtonInstallCartridgeExit.setEnabled(true);
                jButtonViewInstalledCartridges.setEnabled(true);
                jButtonMainMenu.setEnabled(true);
            }
        };
        // installCartridge returns right after handing over the task, without waiting for the
        // batch.
        exec.execute(processHandler);
        // The pool ends its thread once the task is done.
        exec.shutdown();

    }

    /**
     * Loads the installed cartridges of the selected type and stores them under
     * "cartridges.already.installed". A null or failed response raises CartridgeDeployerException,
     * which is caught here and shown as a dialog over this frame; the method then returns null
     * instead of the response.
     */
    CartridgeOperationResponse  getInstalledCartridges() {
        CartridgeOperationResponse response = null;
        try {
            // Local variables with the same names as the fields hide them, so this method reads
            // the inputs fresh from the session map.
            String cartridgeType = (String) Global.APPLICATION_SESSION_MAP.get("inputs.cart.type");
            String wsUrl = (String) Global.APPLICATION_SESSION_MAP.get("inputs.cmws.url");
            String cmwsUser = (String) Global.APPLICATION_SESSION_MAP.get("inputs.cmws.user");
            String cmwsPassword = (String)Global.APPLICATION_SESSION_MAP.get("inputs.cmws.password");


            Global.APPLICATION_SESSION_MAP.put("inputs.cmws.url", wsUrl);

            Global.APPLICATION_SESSION_MAP.put("inputs.cmws.user", cmwsUser);
            Global.APPLICATION_SESSION_MAP.put("inputs.cmws.password", cmwsPassword);
            logger.log(Level.INFO, "Using WebService URL: " + wsUrl);
            // Runs on the calling thread; from the view button that is the Swing event thread,
            // which waits until the call returns.
            response= cmwsHelper.getInstalledCartridges(wsUrl, cmwsUser, cmwsPassword, cartridgeType);
            if (response == null ) {
                logger.log(Level.SEVERE, "Invalid Cartridge operation response");
                throw new CartridgeDeployerException(ResourceBundle.getBundle("oracle/communications/platform/install/cdt/resources/CartridgeDeployerDynamic").getString("CMWSCredentials.invalid.cmwsresponse"));
            }
            if (! response.isOperationSuccess()) {
                logger.log(Level.SEVERE, "Get installed cartridges operation failed");
                // The failure's log lines are joined with no separator, both for the logger and
                // for the text appended to the dialog message.
                StringBuffer logBuffer = new StringBuffer();
                ArrayList<String> logs = response.getLogs();
                // A failed response without logs gets its own error message instead of the
                // combined one.
                if (logs == null) {
                    logger.log(Level.SEVERE, "Invalid Cartridge logs for GetInstalledCartridge operation failure ");
                    throw new CartridgeDeployerException(ResourceBundle.getBundle("oracle/communications/platform/install/cdt/resources/CartridgeDeployerDynamic").getString("CMWSCredentials.error.gettinglogs"));
                } else {
                    for (Iterator iter=logs.iterator(); iter.hasNext();) {
                        logBuffer.append(iter.next().toString());
                    }
                }
                logger.log(Level.SEVERE, logBuffer.toString());

                throw new CartridgeDeployerException(ResourceBundle.getBundle("oracle/communications/platform/install/cdt/resources/CartridgeDeployerDynamic").getString("CMWSCredentials.error.gettingcarts") + logBuffer.toString());
            }
            ArrayList<Cartridge> cartridges =response.getCartridges();
            // When the service reports no cartridges, or returns a null list, an empty list is
            // stored, so readers of the key get a list rather than null.
            if (cartridges == null || response.isNoCartridgeExist()) { 
                cartridges = new ArrayList<Cartridge>();
                Global.APPLICATION_SESSION_MAP.put("cartridges.already.installed", cartridges);
            } else {
                Global.APPLICATION_SESSION_MAP.put("cartridges.already.installed", cartridges);
            }
            return response;
        }catch (CartridgeDeployerException ex) {
            //Show message window
            JOptionPane.showMessageDialog(this, ex.getMessage());
        }
        return null;
    }
    /**
     * Set by installCartridge before the worker starts and read by the worker for every helper
     * call.
     */
    String wsUrl = null;
    String cmwsUser = null; 
    String cmwsPassword = null; 


    /**
     * Host and port are set inside the loop only when the admin connection preference applies.
     */
    String weblogicHost = null;
    String weblogicPort = null;
    String weblogicUser = null;
    String weblogicPassword = null;
    /**
     * One helper per frame, used by the worker thread and by getInstalledCartridges.
     */
    CMWSHelper cmwsHelper = new CMWSHelper();
    /**
     * The worker sets cartridge to the current item and response to the last helper result;
     * getInstalledCartridges uses its own local response and leaves this field unchanged.
     */
    Cartridge cartridge = null;
    CartridgeOperationResponse response = null;

    // Variables declaration - do not modify
    private JButton jButtonInstallCartridgeExit;
    private JButton jButtonMainMenu;
    private JButton jButtonViewInstalledCartridges;
    private JLabel jLabel1;
    private JLabel jLabel10;
    private JLabel jLabel2;
    private JLabel jLabel6;
    private JLabel jLabel8;
    private JLabel jLabel9;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel3;
    /**
     * Uses the default 0 to 100 range; the worker moves it from 5 up to 100.
     */
    private JProgressBar jProgressBarInstallOperations;
    private JScrollPane jScrollPane1;
    private JScrollPane jScrollPane2;
    /**
     * Overwritten once when the batch starts, then only appended to by the worker.
     */
    private JTextArea jTextAreaInstallCartridge;
    /**
     * Read-only panel text set once by the constructor.
     */
    private JTextArea jTextAreaSidePanel;
    // End of variables declaration
}

/*
 * Shows a fixed-size window that uninstalls the cartridges stored under
 * cartridges.uninstall.selected in Global.APPLICATION_SESSION_MAP and reports progress while it
 * runs. The constructor builds the widgets and then calls uninstallCartridge, which reads the CMWS
 * URL and credentials from the session map and hands one task to a single-thread executor. That
 * task walks the selected cartridges and sends each to CMWSHelper, either directly or through a
 * queue, writing results to the progress bar and the log text area. The task also writes the
 * instance fields cartridge and response as it goes. The Exit, View and Main Menu buttons stay
 * disabled until the task finishes or stops early. After that, View loads the installed list
 * through getInstalledCartridges and then opens a separate frame.
 */
package oracle.communications.platform.install.cdt.uninstallui;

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

/*************************************************************************
 * Main class to perform uninstall operation on cartridges
 *************************************************************************/

public class UninstallCartridge extends JFrame {
	/**
	 * Shared by the constructor's worker task and getInstalledCartridges; log records go to the
	 * standard java.util.logging handlers set up for this class name.
	 */
	public static Logger logger = Logger.getLogger(UninstallCartridge.class
			.getName());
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
	 * Carries both a percentage from 5 to 100 and a painted status string; the worker task
	 * switches its colour to blue while working and red after a failed cartridge.
	 */
	private JProgressBar jProgressBarUnInstallCartridge;
	private JScrollPane jScrollPane1;
	private JScrollPane jScrollPane2;
	private JTextArea jTextAreaSidePanel;
	/**
	 * Log area the worker task appends to: one block per cartridge, each ended by a dashed
	 * separator line.
	 */
	private JTextArea jTextAreaUnInstallCartridge;

	/**
	 * Constructor for UninstallCartridge
	 */
	public UninstallCartridge() {
		// Must run first because every statement below dereferences the widgets created there.
		initComponents();
		setResizable(false);

		// This UIManager entry is a global default, so it also affects buttons in the other frames
		// of the tool that are created later, not just this window.
		UIManager.put("Button.defaultButtonFollowsFocus", Boolean.TRUE);

		// Add Tab and arrow key functionality for focus traverse
		Set forwardKeys = getFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS);
		// The sets returned by getFocusTraversalKeys cannot be modified, so a copy is extended
		// instead. Down joins Tab as a forward key and Up is added as a backward key.
		Set newForwardKeys = new HashSet(forwardKeys);
		newForwardKeys.add(KeyStroke.getKeyStroke(KeyEvent.VK_TAB, 0));
		newForwardKeys.add(KeyStroke.getKeyStroke("DOWN"));
		setFocusTraversalKeys(
				KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS, newForwardKeys);

		Set backwardKeys = getFocusTraversalKeys(KeyboardFocusManager.BACKWARD_TRAVERSAL_KEYS);
		Set newbackwardKeys = new HashSet(backwardKeys);
		newbackwardKeys.add(KeyStroke.getKeyStroke("UP"));

		setFocusTraversalKeys(
				KeyboardFocusManager.BACKWARD_TRAVERSAL_KEYS, newbackwardKeys);

		ResourceBundle bundle = ResourceBundle
				.getBundle("oracle/communications/platform/install/cdt/resources/CartridgeDeployer");

		setTitle(bundle.getString("UninstallCartridge.wtitle"));

		Container con = getContentPane();
		con.setBackground(Color.white);

		jButtonInstallCartridgeExit.setMnemonic('E');
		jButtonViewInstalledCartridges.setMnemonic('V');

		// View stays off until the worker task finishes, because its handler reads installed
		// cartridges from the server and should see the result of this run.
		jButtonViewInstalledCartridges.setEnabled(false);

		jProgressBarUnInstallCartridge.setStringPainted(true);

		// Replaces the logslabel text set in initComponents. The worker task replaces it again
		// with the in-progress text once it starts.
		jTextAreaUnInstallCartridge.setText(ResourceBundle
				.getBundle("oracle/communications/platform/install/cdt/resources/CartridgeDeployerDynamic")
				.getString("UninstallCartridge.logs") + "\n");

		jTextAreaSidePanel.setText(GetSidePanelContent.getContent("uninstall",
				6));

		setIconImage(Toolkit
				.getDefaultToolkit()
				.getImage(
						getClass()
								.getResource(
										"/oracle/communications/platform/install/cdt/resources/OracleO.GIF")));
		// Called after pack() inside initComponents, so this fixed size wins over the packed size;
		// together with setResizable(false) the window stays 648 by 510.
		setSize(648, 510);
		// Main Menu stays disabled for the same reason as View; the task enables both when it
		// ends.
		jButtonMainMenu.setEnabled(false);

		// Clears any earlier selection view entry in the shared session map before this run
		// begins.
		Global.APPLICATION_SESSION_MAP.put(
				"cartridges.uninstall.selected.view", null);

		// Invoke Uninstall process
		uninstallCartridge();
	}

	/**
	 * Method Initialize all the components in the panel
	 */
	private void initComponents() {
		this.jLabel6 = new JLabel();

		this.jScrollPane2 = new JScrollPane();
		this.jTextAreaSidePanel = new JTextArea();

		this.jLabel1 = new JLabel();
		this.jPanel1 = new JPanel();
		this.jLabel2 = new JLabel();
		this.jProgressBarUnInstallCartridge = new JProgressBar();
		this.jScrollPane1 = new JScrollPane();
		this.jTextAreaUnInstallCartridge = new JTextArea();
		this.jPanel2 = new JPanel();
		this.jButtonInstallCartridgeExit = new JButton();
		this.jButtonMainMenu = new JButton();
		this.jButtonViewInstalledCartridges = new JButton();
		this.jPanel3 = new JPanel();
		this.jLabel8 = new JLabel();
		this.jLabel9 = new JLabel();
		this.jLabel10 = new JLabel();

		// Closing the window ends the whole JVM without a prompt, unlike the Exit button, which
		// asks for confirmation first.
		setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);

		// Style argument 1 is Font.BOLD and 0 is Font.PLAIN, here and in the other Font
		// constructors below.
		this.jLabel6.setFont(new Font("Palatino Linotype", 1, 14));
		this.jLabel6
				.setIcon(new ImageIcon(
						getClass()
								.getResource(
										"/oracle/communications/platform/install/cdt/resources/O_Communications_clr.gif")));

		// Both scroll bars are turned off, so the side panel text is clipped rather than scrolled
		// if it outgrows the 15 by 20 area.
		this.jScrollPane2
				.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
		this.jScrollPane2
				.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER);

		this.jTextAreaSidePanel.setColumns(20);
		this.jTextAreaSidePanel.setEditable(false);
		this.jTextAreaSidePanel.setFont(new Font("Arial", 1, 10));
		this.jTextAreaSidePanel.setRows(15);
		this.jTextAreaSidePanel.setAutoscrolls(false);
		this.jTextAreaSidePanel.setBorder(BorderFactory
				.createLineBorder(new Color(0, 0, 0)));
		this.jScrollPane2.setViewportView(this.jTextAreaSidePanel);

		this.jLabel1.setFont(new Font("Tahoma", 1, 14));

		ResourceBundle bundle = ResourceBundle
				.getBundle("oracle/communications/platform/install/cdt/resources/CartridgeDeployer");
		// Static labels come from the CartridgeDeployer bundle. Messages written while the task
		// runs come from the CartridgeDeployerDynamic bundle.
		this.jLabel1.setText(bundle.getString("UninstallCartridge.title"));

		this.jPanel1.setBackground(new Color(255, 255, 255));

		this.jLabel2.setFont(new Font("Tahoma", 1, 12));
		this.jLabel2.setText(bundle.getString("UninstallCartridge.subtitle"));

		this.jProgressBarUnInstallCartridge.setBackground(new Color(255, 255,
				255));
		this.jProgressBarUnInstallCartridge.setFont(new Font("Tahoma", 0, 10));
		this.jProgressBarUnInstallCartridge.setForeground(new Color(0, 0, 204));
		this.jProgressBarUnInstallCartridge.setBorder(BorderFactory
				.createLineBorder(new Color(0, 0, 0)));
		this.jProgressBarUnInstallCartridge.setString(bundle
				.getString("UninstallCartridge.progresslabel"));
		this.jProgressBarUnInstallCartridge.setStringPainted(true);

		this.jTextAreaUnInstallCartridge.setColumns(20);
		this.jTextAreaUnInstallCartridge.setEditable(false);
		this.jTextAreaUnInstallCartridge.setFont(new Font("Tahoma", 0, 12));
		this.jTextAreaUnInstallCartridge.setRows(5);
		// Placeholder text only; the constructor and then the worker task overwrite it.
		this.jTextAreaUnInstallCartridge.setText(bundle
				.getString("UninstallCartridge.logslabel"));
		this.jScrollPane1.setViewportView(this.jTextAreaUnInstallCartridge);

		GroupLayout jPanel1Layout = new GroupLayout(this.jPanel1);
		this.jPanel1.setLayout(jPanel1Layout);
		// The arguments -1, -2 and 32767 are GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE
		// and Short.MAX_VALUE. So the log pane and progress bar start 376 wide and can grow
		// without limit.
		jPanel1Layout
				.setHorizontalGroup(jPanel1Layout
						.createParallelGroup(GroupLayout.Alignment.LEADING)
						.addGroup(
								GroupLayout.Alignment.TRAILING,
								jPanel1Layout
										.createSequentialGroup()
										.addGroup(
												jPanel1Layout
														.createParallelGroup(
																GroupLayout.Alignment.TRAILING)
														.addComponent(
																this.jScrollPane1,
																GroupLayout.Alignment.LEADING,
																-1, 376, 32767)
														.addComponent(
																this.jLabel2,
																GroupLayout.Alignment.LEADING)
														.addComponent(
																this.jProgressBarUnInstallCartridge,
																GroupLayout.Alignment.LEADING,
																-1, 376, 32767))
										.addContainerGap()));

		// Top to bottom: subtitle, 18 px gap, progress bar at its preferred height, then the log
		// pane, which takes all remaining height from a 269 px preferred size.
		jPanel1Layout
				.setVerticalGroup(jPanel1Layout
						.createParallelGroup(GroupLayout.Alignment.LEADING)
						.addGroup(
								jPanel1Layout
										.createSequentialGroup()
										.addComponent(this.jLabel2)
										.addGap(18, 18, 18)
										.addComponent(
												this.jProgressBarUnInstallCartridge,
												-2, -1, -2)
										.addPreferredGap(
												LayoutStyle.ComponentPlacement.RELATED)
										.addComponent(this.jScrollPane1, -1,
												269, 32767)));

		this.jPanel2.setBackground(new Color(255, 255, 255));

		// Listeners go through UninstallCartridge.this so the anonymous classes call the private
		// handler methods of the frame.
		this.jButtonInstallCartridgeExit.setText(bundle
				.getString("button.exit"));
		this.jButtonInstallCartridgeExit
				.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent evt) {
						UninstallCartridge.this
								.jButtonInstallCartridgeExitActionPerformed(evt);
					}
				});
		this.jButtonMainMenu.setText(bundle.getString("main.menu"));
		this.jButtonMainMenu.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				UninstallCartridge.this
						.jButtonMainMenuActionPerformed(evt);
			}
		});
		this.jButtonViewInstalledCartridges.setText(bundle
				.getString("view.installcartridge"));
		this.jButtonViewInstalledCartridges
				.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent evt) {
						UninstallCartridge.this
								.jButtonViewInstalledCartridgesActionPerformed(evt);
					}
				});
		GroupLayout jPanel2Layout = new GroupLayout(this.jPanel2);
		this.jPanel2.setLayout(jPanel2Layout);
		// The leading container gap of at least 70 px pushes the three buttons to the right edge,
		// with 22 px kept after Exit.
		jPanel2Layout
				.setHorizontalGroup(jPanel2Layout
						.createParallelGroup(GroupLayout.Alignment.LEADING)
						.addGroup(
								GroupLayout.Alignment.TRAILING,
								jPanel2Layout
										.createSequentialGroup()
										.addContainerGap(70, 32767)
										.addComponent(this.jButtonMainMenu)
										.addPreferredGap(
												LayoutStyle.ComponentPlacement.RELATED)
										.addComponent(
												this.jButtonViewInstalledCartridges)
										.addPreferredGap(
												LayoutStyle.ComponentPlacement.RELATED)
										.addComponent(
												this.jButtonInstallCartridgeExit)
										.addGap(22, 22, 22)));

		// Baseline alignment keeps the three button captions on one text line.
		jPanel2Layout
				.setVerticalGroup(jPanel2Layout
						.createParallelGroup(GroupLayout.Alignment.LEADING)
						.addGroup(
								jPanel2Layout
										.createParallelGroup(
												GroupLayout.Alignment.BASELINE)
										.addComponent(this.jButtonMainMenu)
										.addComponent(
												this.jButtonViewInstalledCartridges)
										.addComponent(
												this.jButtonInstallCartridgeExit)));
		this.jPanel3.setBackground(new Color(255, 255, 255));

		this.jLabel8.setIcon(new ImageIcon(
				getClass()
						.getResource(
								"/oracle/communications/platform/install/cdt/resources/OracleFooter.PNG")));

		this.jLabel9.setFont(new Font("Tahoma", 0, 9));
		this.jLabel9.setForeground(new Color(102, 102, 102));
		this.jLabel9.setText(bundle
				.getString("common.short.copyright1"));

		this.jLabel10.setFont(new Font("Tahoma", 0, 9));
		this.jLabel10.setForeground(new Color(102, 102, 102));
		this.jLabel10.setText(bundle.getString("common.short.copyright2"));

		GroupLayout jPanel3Layout = new GroupLayout(this.jPanel3);
		this.jPanel3.setLayout(jPanel3Layout);
		jPanel3Layout
				.setHorizontalGroup(jPanel3Layout
						.createParallelGroup(GroupLayout.Alignment.LEADING)
						.addComponent(this.jLabel8)
						.addGroup(
								jPanel3Layout
										.createSequentialGroup()
										.addContainerGap()
										.addComponent(this.jLabel9))
						.addGroup(
								jPanel3Layout
										.createSequentialGroup()
										.addContainerGap()
										.addComponent(this.jLabel10)));

		jPanel3Layout
				.setVerticalGroup(jPanel3Layout
						.createParallelGroup(GroupLayout.Alignment.LEADING)
						.addGroup(
								jPanel3Layout
										.createSequentialGroup()
										.addComponent(this.jLabel8)
										.addPreferredGap(
												LayoutStyle.ComponentPlacement.RELATED)
										.addComponent(this.jLabel9, -2, 10, -2)
										.addPreferredGap(
												LayoutStyle.ComponentPlacement.RELATED)
										.addComponent(this.jLabel10)));

		// Root layout: logo and title on top; below them the side panel on the left and the status
		// and button panels stacked on the right; footer at the bottom.
		GroupLayout layout = new GroupLayout(getContentPane());
		getContentPane().setLayout(layout);
		layout.setHorizontalGroup(layout
				.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(
						layout.createSequentialGroup()
								.addGroup(
										layout.createParallelGroup(
												GroupLayout.Alignment.LEADING)
												.addGroup(
														layout.createSequentialGroup()
																.addContainerGap()
																.addGroup(
																		layout.createParallelGroup(
																						GroupLayout.Alignment.LEADING)
																				.addGroup(
																						layout.createSequentialGroup()
																								.addComponent(
																										this.jLabel6)
																								.addGap(10,
																										10,
																										10)
																								.addComponent(
																										this.jLabel1))
																				.addGroup(
																						layout.createSequentialGroup()
																								.addComponent(
																										this.jScrollPane2,
																										-2,
																										-1,
																										-2)
																								.addPreferredGap(
																										LayoutStyle.ComponentPlacement.RELATED)
																								.addGroup(
																										layout.createParallelGroup(
																														GroupLayout.Alignment.LEADING)
																												.addComponent(
																														this.jPanel2,
																														-2,
																														-1,
																														-2)
																												.addComponent(
																														this.jPanel1,
																														-2,
																														-1,
																														-2))))
																.addGap(48,
																		48,
																		48))
												.addComponent(
														this.jPanel3,
														-2, -1, -2))
								.addContainerGap(38, 32767)));

		// The status panel stretches vertically and the button panel sits 40 px under it. The side
		// panel runs alongside both, trailing-aligned.
		layout.setVerticalGroup(layout
				.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(
						layout.createSequentialGroup()
								.addGroup(
										layout.createParallelGroup(
												GroupLayout.Alignment.TRAILING)
												.addComponent(this.jLabel1)
												.addComponent(this.jLabel6))
								.addPreferredGap(
										LayoutStyle.ComponentPlacement.UNRELATED)
								.addGroup(
										layout.createParallelGroup(
												GroupLayout.Alignment.LEADING)
												.addGroup(
														GroupLayout.Alignment.TRAILING,
														layout.createSequentialGroup()
																.addComponent(
																		this.jPanel1,
																		-1,
																		-1,
																		32767)
																.addGap(40, 40,
																		40)
																.addComponent(
																		this.jPanel2,
																		-2, -1,
																		-2))
												.addComponent(
														this.jScrollPane2,
														GroupLayout.Alignment.TRAILING,
														-1, 389, 32767))
								.addPreferredGap(
										LayoutStyle.ComponentPlacement.RELATED)
								.addComponent(this.jPanel3, -2, -1, -2)));

		// pack() sizes the frame from these preferred sizes; the constructor later overrides this
		// size with setSize.
		pack();
	}

	/**
	 * Method triggered when jButtonInstallCartridgeExit
	 * 
	 * @param evt
	 *            ActionEvent object
	 */
	private void jButtonInstallCartridgeExitActionPerformed(ActionEvent evt) {// GEN-FIRST:event_jButtonInstallCartridgeExitActionPerformed
		// A null parent centres the dialog on the screen. The same bundle key is used for both
		// message and title.
		int ret = JOptionPane
				.showConfirmDialog(
						null,
						ResourceBundle
								.getBundle(
										"oracle/communications/platform/install/cdt/resources/CartridgeDeployerDynamic")
								.getString("common.exit.confirmation"),
						ResourceBundle
								.getBundle(
										"oracle/communications/platform/install/cdt/resources/CartridgeDeployerDynamic")
								.getString("common.exit.confirmation"),
						JOptionPane.YES_NO_OPTION);
		// Any answer except Yes, including closing the dialog, leaves the application running.
		if (ret == JOptionPane.YES_OPTION) {
			System.exit(0);
		}
	}// GEN-LAST:event_jButtonInstallCartridgeExitActionPerformed

	/**
	 * Method triggered when jButtonMainMenu
	 * 
	 * @param evt
	 *            ActionEvent object
	 */
	private void jButtonMainMenuActionPerformed(ActionEvent evt) {// GEN-FIRST:event_jButtonMainMenuActionPerformed
		// The location is read before hiding so the main frame appears where this window was.
		// Global.FRAME_CartridgeDeployerTool must already exist.
		Point thisLoc = getLocation();
		this.setVisible(false);
		Global.FRAME_CartridgeDeployerTool.setVisible(true);
		Global.FRAME_CartridgeDeployerTool.setLocation(thisLoc);
	}// GEN-LAST:event_jButtonMainMenuActionPerformed

	/**
	 * Method triggered when jButtonViewInstalledCartridges
	 * 
	 * @param evt
	 *            ActionEvent object
	 */
	private void jButtonViewInstalledCartridgesActionPerformed(ActionEvent evt) {// GEN-FIRST:event_jButtonViewInstalledCartridgesActionPerformed
		// Stores the installed list under cartridges.already.installed in the session map. On
		// failure it shows an error dialog and returns null. The view frame below is opened in
		// both cases.
		getInstalledCartridges();
		Global.FRAME_ShowInstalledCartridgesView = new ShowInstalledCartridgesView();
		Global.FRAME_ShowInstalledCartridgesView.setVisible(true);
	}// GEN-LAST:event_jButtonViewInstalledCartridgesActionPerformed
	/**
	 * Connection values filled by uninstallCartridge from the session map and read by the worker
	 * task through the enclosing instance.
	 */
	String wsUrl = null;

	String cmwsUser = null;

	String cmwsPassword = null;

	String weblogicHost = null;

	String weblogicPort = null;

	String weblogicUser = null;

	String weblogicPassword = null;

	/**
	 * Field initializers run before the constructor body, so this helper already exists when the
	 * constructor calls uninstallCartridge. It is shared by the worker task and
	 * getInstalledCartridges.
	 */
	CMWSHelper cmwsHelper = new CMWSHelper();

	/**
	 * Current cartridge of the worker loop; written on the worker thread for each item.
	 */
	Cartridge cartridge = null;

	/**
	 * Result of the latest CMWSHelper call in the worker loop; its success flag decides which
	 * branch reports the cartridge.
	 */
	CartridgeOperationResponse response = null;

	/**
	 * Method to Panel show the status of the uninstall cartridges
	 */
	private void uninstallCartridge() {

		// Values are read once with toString, so the whole run uses the credentials present in the
		// session map when the frame was built.
		this.wsUrl = Global.APPLICATION_SESSION_MAP.get("inputs.cmws.url")
				.toString();
		this.cmwsUser = Global.APPLICATION_SESSION_MAP.get("inputs.cmws.user")
				.toString();
		this.cmwsPassword = Global.APPLICATION_SESSION_MAP.get(
				"inputs.cmws.password").toString();

		// Call uninstall 1 thread
		ExecutorService exec = Executors.newFixedThreadPool(1);

		// The whole uninstall runs inside this task on the executor thread, not on the thread that
		// built the frame.
		Runnable processHandler = new Runnable() {
			public void run() {

				// The session map holds untyped values, so the selected list is cast to
				// ArrayList<Cartridge>.
				@SuppressWarnings("unchecked")
				ArrayList<Cartridge> uninstallSelectedCartridges = (ArrayList) Global.APPLICATION_SESSION_MAP
						.get("cartridges.uninstall.selected");

				int totalCartridges = uninstallSelectedCartridges.size();
				int count = 1;
				// Integer division spreads 95 points over the multi-cartridge case: with 3
				// cartridges the increment is 31, so the bar goes 5, 36, 67, 98 and the end of the
				// run sets 100. With a single cartridge the bar stays at 5 until that final 100.
				int progressIncr = 95 / totalCartridges; // From 5 to 100 %
				int currentProgress = 5;
				boolean failed = false;
				// True only while a cartridge is being queued without processing. It selects the
				// queueing messages in the result branches below.
				boolean queueing = false;

				/*
				 * Set props which is at runtime
				 */
				Properties props = new Properties();

				// Poll frequency and poll count
				Preference preference = (Preference) Global.APPLICATION_SESSION_MAP
						.get("preference.object");

				// Defaults are used when the preference object has no value. A value that does not
				// parse as a number is logged and replaced by the same default.
				long pollFrequencyMs = Constants.UNDEPLOY_POLLINTERVAL_DEFAULT;
				int pollCount = Constants.UNDELOY_POLLCOUNT_DEFAULT;

				// For example, a poll count of "abc" raises NumberFormatException, logs "Invalid
				// poll count value abc. Using default …" and keeps UNDELOY_POLLCOUNT_DEFAULT.
				if (preference.getUndeployPollCount() != null) {
					try {
						pollCount = Integer.valueOf(preference
								.getUndeployPollCount());
					} catch (NumberFormatException nfe) {
						logger.log(
								Level.SEVERE,
								"Invalid poll count value "
										+ preference.getUndeployPollCount()
										+ ". Using default "
										+ Constants.UNDELOY_POLLCOUNT_DEFAULT);
						pollCount = Constants.UNDELOY_POLLCOUNT_DEFAULT;
					}
				}
				if (preference.getUndeployPollWait() != null) {
					try {
						pollFrequencyMs = Long.valueOf(preference
								.getUndeployPollWait());
					} catch (NumberFormatException nfe) {
						logger.log(
								Level.SEVERE,
								"Invalid poll wait value "
										+ preference.getUndeployPollWait()
										+ ". Using default "
										+ Constants.UNDEPLOY_POLLINTERVAL_DEFAULT);
						pollFrequencyMs = Constants.UNDEPLOY_POLLINTERVAL_DEFAULT;
					}
				}

				// Logs the effective values after fallback, so the log shows what was really
				// passed to CMWSHelper.
				UninstallCartridge.logger.log(Level.INFO, "Poll count ="
						+ pollCount + ", Poll Wait =" + pollFrequencyMs + " "
						+ "ms.");

				// Exit is disabled only for the run and is re-enabled at the end or when remaining
				// operations are cancelled.
				jButtonInstallCartridgeExit.setEnabled(false);
				jProgressBarUnInstallCartridge.setValue(5);

				jTextAreaUnInstallCartridge.setText(ResourceBundle
						.getBundle(
								"oracle/communications/platform/install/cdt/resources/CartridgeDeployerDynamic")
						.getString("UninstallCartridge.inprogress")
						+ "\n");

				jProgressBarUnInstallCartridge.setString(ResourceBundle
						.getBundle(
								"oracle/communications/platform/install/cdt/resources/CartridgeDeployerDynamic")
						.getString("UninstallCartridge.inprogress.progress"));

				/*
				 * Generate a unique session id for this undeployment session.
				 * All undeployments for this session will be assigned this id.
				 */
				String sessionId = UUID.randomUUID().toString().trim();
				// Holds the cartridge names used in the overall success or failure message. With
				// queueing it builds "a,b,c" across items; without queueing it is reset to one
				// name per item.
				StringBuilder cartridgesList = new StringBuilder();

				// count starts at 1 and rises only in the multi-cartridge path, so count ==
				// totalCartridges marks the last item there.
				for (Iterator iter = uninstallSelectedCartridges.iterator(); iter
						.hasNext();) {
					// Resets the colour to blue at the start of each item, because a failed
					// earlier item turns the bar red when partial undeployment lets the loop go
					// on.
					jProgressBarUnInstallCartridge.setForeground(Color.BLUE);
					cartridge = (Cartridge) iter.next();
					props = cartridge.getPropertiesUndeploy();

					// Set session id here
					props.setProperty(
							"cartridge.operation.sessionid",
							sessionId);

					/*
					 * Adapt to WL selection
					 */
					String targetName = (String) Global.APPLICATION_SESSION_MAP
							.get("inputs.wl.target.selected");

					// With no target selected the property is set to an empty string, so the key
					// is always present.
					if (targetName != null) {
						props.setProperty("wl.target.name",
								targetName);
					} else {
						props.setProperty("wl.target.name", "");
					}

					/*
					 * Adapt to host and port
					 */
					if (preference.getDefaultProps().equalsIgnoreCase(
							"ADMINSRVR_CONN_INFO")) {
						// Host and port are copied into the properties only when the default-props
						// preference equals ADMINSRVR_CONN_INFO, ignoring case. Otherwise the
						// cartridge keeps whatever host and port values it already had.
						weblogicHost = Global.APPLICATION_SESSION_MAP.get(
								"inputs.wl.host").toString();
						weblogicPort = Global.APPLICATION_SESSION_MAP.get(
								"inputs.wl.port").toString();
						props.setProperty(
								"wladmin.host.name", weblogicHost);
						props.setProperty(
								"wladmin.host.port", weblogicPort);
					}

					/*
					 * Set props after adaptation
					 */
					cartridge.setPropertiesUndeploy(props);
					// If single cartridge selected no queue and process request
					// otherwise
					if (totalCartridges == 1) {
						// With one cartridge the call goes straight to unDeployCartridge. The
						// progress text changes only after that call returns, and the bar keeps
						// its value of 5.
						queueing = false;
						response = cmwsHelper
								.unDeployCartridge(wsUrl, cmwsUser,
										cmwsPassword, cartridge, pollFrequencyMs, pollCount);

						jProgressBarUnInstallCartridge.setString(ResourceBundle
								.getBundle(
										"oracle/communications/platform/install/cdt/resources/CartridgeDeployerDynamic")
								.getString("common.processing")
								+ " "
								+ cartridge.getName());
						jProgressBarUnInstallCartridge
								.setValue(currentProgress);

						cartridgesList.append(cartridge.getName());
					} else {
						// Queueing is on only when the mcQueuing preference is the string "true",
						// ignoring case; any other value undeploys each cartridge separately.
						if (preference.getMcQueuing().equalsIgnoreCase("true")) {

							logger.log(Level.INFO,
									"Queueing for undeployment enabled");
							jProgressBarUnInstallCartridge.setString(ResourceBundle
									.getBundle(
											"oracle/communications/platform/install/cdt/resources/CartridgeDeployerDynamic")
									.getString("common.processing")
									+ " "
									+ cartridge.getName()
									+ " "
									+ "("
									+ count
									+ "/" + totalCartridges + ")");
							// The last cartridge triggers queue-and-process, which runs the whole
							// queue built by the earlier queue-only calls. So with 3 cartridges,
							// items 1 and 2 are only queued and item 3 starts the actual
							// undeployment.
							if (count == totalCartridges) {
								queueing = false;
								cartridgesList.append(cartridge.getName());
								// Queue and Process Request
								response = cmwsHelper
										.queueAndProcessCartridgeQueueForUnDeployment(
												wsUrl, cmwsUser, cmwsPassword,
												cartridge, pollFrequencyMs, pollCount);
							} else {

								// Intermediate items are only added to the queue; their success or
								// failure refers to queueing, not undeployment.
								queueing = true;

								cartridgesList.append(cartridge.getName())
										.append(",");
								// Queue Only
								response = cmwsHelper
										.queueCartridgeForUnDeployment(wsUrl,
												cmwsUser, cmwsPassword,
												cartridge, pollFrequencyMs, pollCount);

							}
						} else {
							logger.log(Level.INFO,
									"No queueing for undeployment");
							queueing = false;
							// Each cartridge is undeployed on its own, so the messages name it
							// alone.
							cartridgesList.setLength(0);
							cartridgesList.append(cartridge.getName());
							jProgressBarUnInstallCartridge.setString(ResourceBundle
									.getBundle(
											"oracle/communications/platform/install/cdt/resources/CartridgeDeployerDynamic")
									.getString(
											"UninstallCartridge.undeploying")
									+ " " + cartridge.getName());

							response = cmwsHelper
									.unDeployCartridge(wsUrl, cmwsUser,
											cmwsPassword, cartridge,
											pollFrequencyMs, pollCount);
						}

						// Advanced only in the multi-cartridge branch, after the call returns, so
						// the bar reflects finished items.
						currentProgress += progressIncr;
						jProgressBarUnInstallCartridge
								.setValue(currentProgress);

						count++;
					}

					// A failed item always marks the run as failed. Whether the loop continues
					// depends on the partial undeployment preference checked below.
					if (!response.isOperationSuccess()) {
						jProgressBarUnInstallCartridge.setForeground(Color.RED);
						// For a queued item the message names just that cartridge. Otherwise the
						// failure names cartridgesList, which for the last queued item covers
						// every cartridge in the queue.
						if (queueing) {
							jProgressBarUnInstallCartridge.setString(ResourceBundle
									.getBundle(
											"oracle/communications/platform/install/cdt/resources/CartridgeDeployerDynamic")
									.getString(
											"InstallCartridge.queueing.failed")
									+ " " + cartridge.getName());

							jTextAreaUnInstallCartridge.append(ResourceBundle
									.getBundle(
											"oracle/communications/platform/install/cdt/resources/CartridgeDeployerDynamic")
									.getString(
											"InstallCartridge.queueing.failed")
									+ " " + cartridge.getName() + "\n");
						} else {
							// In a multi-cartridge run, the per-cartridge queueing line is written
							// before the overall failure line.
							if (totalCartridges > 1) {
								jTextAreaUnInstallCartridge
										.append(ResourceBundle
												.getBundle(
														"oracle/communications/platform/install/cdt/resources/CartridgeDeployerDynamic")
												.getString(
														"InstallCartridge.queueing.failed")
												+ " "
												+ cartridge.getName()
												+ "\n");
							}

							jProgressBarUnInstallCartridge.setString(ResourceBundle
									.getBundle(
											"oracle/communications/platform/install/cdt/resources/CartridgeDeployerDynamic")
									.getString(
											"UninstallCartridge.failedfor")
									+ " " + cartridgesList.toString());

							jTextAreaUnInstallCartridge.append(ResourceBundle
									.getBundle(
											"oracle/communications/platform/install/cdt/resources/CartridgeDeployerDynamic")
									.getString(
											"UninstallCartridge.failedfor")
									+ " " + cartridgesList.toString() + "\n");
						}

						// Checked after the loop to choose between the failedoneormore and
						// allsuccess final messages.
						failed = true;

						StringBuilder logBuffer = new StringBuilder("");

						ArrayList<String> logs = response.getLogs();
						// Without server logs only the logger records the problem; the text area
						// gets no log lines for that item.
						if (logs == null) {

							logger.log(
									Level.SEVERE,
									ResourceBundle
											.getBundle(
													"oracle/communications/platform/install/cdt/resources/CartridgeDeployerDynamic")
											.getString(
													"UninstallCartridge.invalidlogs"));

						} else {
							// Each server log entry is written on its own line, both to the logger
							// at SEVERE level and to the text area.
							for (String log : logs) {
								logBuffer.append(log + "\n");
							}
							logger.log(Level.SEVERE, logBuffer.toString());
							jTextAreaUnInstallCartridge.append(logBuffer
									.toString() + "\n");
						}

						// Only the exact value "false", ignoring case, stops the run. In that case
						// the remaining items are skipped, every button is enabled, and the bar is
						// set to 100 in red before returning.
						if (preference.getPartialUnDeployment().equalsIgnoreCase("false")) {
							logger.log(Level.SEVERE, "Remaining operations cancelled");
							jTextAreaUnInstallCartridge.append(ResourceBundle
									.getBundle(
											"oracle/communications/platform/install/cdt/resources/CartridgeDeployerDynamic")
									.getString(
											"UninstallCartridge.deployment.remopscancelled")
											+ "\n");
							jButtonInstallCartridgeExit.setEnabled(true);
							jButtonViewInstalledCartridges.setEnabled(true);
							jButtonMainMenu.setEnabled(true);

							jProgressBarUnInstallCartridge.setString(ResourceBundle
									.getBundle(
											"oracle/communications/platform/install/cdt/resources/CartridgeDeployerDynamic")
									.getString(
											"UninstallCartridge.deployment.failedprogress"));
							jProgressBarUnInstallCartridge.setForeground(Color.RED);
							jProgressBarUnInstallCartridge.setValue(100);
							// Returning here skips the end-of-loop code, so the failed-progress
							// text set just above stays as the final status.
							return;
						}
					} else {
						// A successfully queued item has not been undeployed yet, so it is
						// reported as queued rather than as a success.
						if (queueing) {
							jProgressBarUnInstallCartridge.setString(ResourceBundle
									.getBundle(
											"oracle/communications/platform/install/cdt/resources/CartridgeDeployerDynamic")
									.getString(
											"InstallCartridge.queueing.success")
									+ " " + cartridge.getName());

							jTextAreaUnInstallCartridge.append(ResourceBundle
									.getBundle(
											"oracle/communications/platform/install/cdt/resources/CartridgeDeployerDynamic")
									.getString(
											"InstallCartridge.queueing.success")
									+ " " + cartridge.getName() + "\n");
						} else {
							// In a multi-cartridge run the per-cartridge line is written before
							// the overall success line, mirroring the failure branch.
							if (totalCartridges > 1) {
								jTextAreaUnInstallCartridge
										.append(ResourceBundle
												.getBundle(
														"oracle/communications/platform/install/cdt/resources/CartridgeDeployerDynamic")
												.getString(
														"InstallCartridge.queueing.success")
												+ " "
												+ cartridge.getName()
												+ "\n");
							}
							jProgressBarUnInstallCartridge.setString(ResourceBundle
									.getBundle(
											"oracle/communications/platform/install/cdt/resources/CartridgeDeployerDynamic")
									.getString(
											"UninstallCartridge.success")
									+ " " + cartridgesList.toString());
							jTextAreaUnInstallCartridge.append(ResourceBundle
									.getBundle(
											"oracle/communications/platform/install/cdt/resources/CartridgeDeployerDynamic")
									.getString(
											"UninstallCartridge.success")
									+ " " + cartridgesList.toString() + "\n");
						}
					}
					// Written after every item that does not cancel the run, whatever its outcome.
					jTextAreaUnInstallCartridge
							.append("-------------------------------------------------------\n");

				} // For LOOP ENDS

				// Reached after the last item, or after failures when partial undeployment allows
				// going on. It replaces the stepped value, for example 98 for three cartridges.
				jProgressBarUnInstallCartridge.setValue(100);
				if (failed) {

					jProgressBarUnInstallCartridge.setString(ResourceBundle
							.getBundle(
									"oracle/communications/platform/install/cdt/resources/CartridgeDeployerDynamic")
							.getString("UninstallCartridge.failedoneormore"));
					jProgressBarUnInstallCartridge.setForeground(Color.RED);
				} else {
					jProgressBarUnInstallCartridge.setString(ResourceBundle
							.getBundle(
									"oracle/communications/platform/install/cdt/resources/CartridgeDeployerDynamic")
							.getString("UninstallCartridge.allsuccess"));
				}
				// All three buttons become usable only now, which is the point where View and Main
				// Menu can safely read the results of this run.
				jButtonInstallCartridgeExit.setEnabled(true);
				jButtonViewInstalledCartridges.setEnabled(true);
				jButtonMainMenu.setEnabled(true);
			} // Run method ends
		};
		// The task runs once on the single pool thread, and the constructor returns without
		// waiting for it.
		exec.execute(processHandler);
		// The pool ends its thread once the task is done.
		exec.shutdown();
	}

	/**
	 * Method to obtain list of deployed cartridges from CMWS
	 * 
	 * @return CartridgeOperationResponse object
	 */
	CartridgeOperationResponse getInstalledCartridges() {
		// Asks CMWS for the deployed cartridges of the type in inputs.cart.type and stores them in
		// the session map. It returns the response on success. On any CartridgeDeployerException
		// it shows the message in a dialog and returns null.
		CartridgeOperationResponse response = null;
		try {
			// Values are cast to String here, unlike uninstallCartridge, which calls toString on
			// them.
			String cartridgeType = (String) Global.APPLICATION_SESSION_MAP
					.get("inputs.cart.type");
			String wsUrl = (String) Global.APPLICATION_SESSION_MAP
					.get("inputs.cmws.url");
			String cmwsUser = (String) Global.APPLICATION_SESSION_MAP
					.get("inputs.cmws.user");
			String cmwsPassword = (String) Global.APPLICATION_SESSION_MAP
					.get("inputs.cmws.password");
			Global.APPLICATION_SESSION_MAP
					.put("inputs.cmws.url", wsUrl);
			Global.APPLICATION_SESSION_MAP.put("inputs.cmws.user",
					cmwsUser);
			Global.APPLICATION_SESSION_MAP.put(
					"inputs.cmws.password", cmwsPassword);

			logger.log(Level.INFO, "Using WebService URL: " + wsUrl);
			// Uses the same CMWSHelper instance as the uninstall task.
			response = cmwsHelper.getInstalledCartridges(wsUrl, cmwsUser,
					cmwsPassword, cartridgeType);

			// A null response is turned into a CartridgeDeployerException so the catch below shows
			// one dialog for every failure case.
			if (response == null) {

				logger.log(Level.SEVERE, "Invalid Cartridge operation response");
				throw new CartridgeDeployerException(
						ResourceBundle
								.getBundle(
										"oracle/communications/platform/install/cdt/resources/CartridgeDeployerDynamic")
								.getString("CMWSCredentials.invalid.cmwsresponse"));

			}

			// On failure the server logs are joined with no separator and appended to the
			// exception message. A null log list gives a different, fixed message instead.
			if (!response.isOperationSuccess()) {

				logger.log(Level.SEVERE,
						"Get installed cartridges operation failed");
				StringBuffer logBuffer = new StringBuffer();

				ArrayList<String> logs = response.getLogs();

				if (logs == null) {

					logger.log(
							Level.SEVERE,
							"Invalid Cartridge logs for GetInstalledCartridge operation failure ");

					throw new CartridgeDeployerException(
							ResourceBundle
									.getBundle(
											"oracle/communications/platform/install/cdt/resources/CartridgeDeployerDynamic")
									.getString(
											"CMWSCredentials.error.gettinglogs"));
				}

				for (Iterator iter = logs.iterator(); iter.hasNext();) {
					logBuffer.append(iter.next().toString());
				}

				logger.log(Level.SEVERE, logBuffer.toString());

				throw new CartridgeDeployerException(
						ResourceBundle
								.getBundle(
										"oracle/communications/platform/install/cdt/resources/CartridgeDeployerDynamic")
								.getString("CMWSCredentials.error.gettingcarts")
								+ logBuffer.toString());
			} else {

				// A null list or the no-cartridge flag both store an empty list, so readers of
				// cartridges.already.installed always find a list after a successful call.
				ArrayList<Cartridge> cartridges = response.getCartridges();
				if (cartridges == null || response.isNoCartridgeExist()) {
					cartridges = new ArrayList<Cartridge>();
					Global.APPLICATION_SESSION_MAP.put(
							"cartridges.already.installed",
							cartridges);
				} else {
					Global.APPLICATION_SESSION_MAP.put(
							"cartridges.already.installed",
							cartridges);
				}
			}
			return response;
		} catch (CartridgeDeployerException ex) {
			JOptionPane.showMessageDialog(this, ex.getMessage());
		}
		// Reached only after the catch has shown the error dialog.
		return null;

	}

}

/*
 * Central holder of process-wide static state for the cartridge deployer tool. It holds a raw map
 * used as a session store, the string keys for its entries, one reference per wizard window, a
 * shared cartridge filename filter, tree depth numbers, the default window size, separators and
 * classpath resource paths. Every member is public static, so any class reads or writes it
 * directly. The non-final fields are shared mutable state whose values depend on the order in
 * which other code assigns them.
 */
package oracle.communications.platform.install.cdt.common;

import java.io.FilenameFilter;
import java.util.HashMap;

import oracle.communications.platform.install.cdt.commonui.About;
import oracle.communications.platform.install.cdt.commonui.SelectCartridgeType;
import oracle.communications.platform.install.cdt.commonui.SelectTarget;
import oracle.communications.platform.install.cdt.commonui.WeblogicConnectionInfo;
import oracle.communications.platform.install.cdt.installui.InstallCartridge;
import oracle.communications.platform.install.cdt.installui.ReviewInstall;
import oracle.communications.platform.install.cdt.installui.SelectCartridgesForInstall;
import oracle.communications.platform.install.cdt.installui.SelectCartridgesLocation;
import oracle.communications.platform.install.cdt.launch.CartridgeDeployerTool;
import oracle.communications.platform.install.cdt.uiutils.CartridgeFileListFilter;
import oracle.communications.platform.install.cdt.uninstallui.SelectCartridgesForUninstall;
import oracle.communications.platform.install.cdt.uninstallui.UninstallCartridge;
import oracle.communications.platform.install.cdt.uninstallui.UninstallSummary;
import oracle.communications.platform.install.cdt.viewcartui.ShowInstalledCartridges;
import oracle.communications.platform.install.cdt.viewcartui.ShowInstalledCartridgesView;

/**
 * Cartridge Deployement tool related functions
 * 
 * 
 */
public class Global extends Settings {

	/**
	 * Has no initializer here, so it is null until something assigns it. Being a raw HashMap, it
	 * accepts keys and values of any type, and readers must cast what they fetch.
	 */
	public static HashMap APPLICATION_SESSION_MAP;

	/**
	 * SESSION_VARIABLES
	 */
	public static final String PREFERENCE_OBJECT = "preference.object";
	/**
	 * Each key value below is distinct, so no two constants address the same entry, and changing a
	 * value changes which entry that constant reads or writes.
	 */
	public static final String OPERATION_KEY = "operation.key.name";

	public static final String OPERATION_DEPLOY = "operation.name.deploy";
	public static final String OPERATION_UNDEPLOY = "operation.name.undeploy";
	public static final String OPERATION_PATCHING = "operation.name.patching";
	public static final String OPERATION_GETCARTS = "operation.name.getcarts";
	public static final String INPUT_WL_HOST = "inputs.wl.host";
	public static final String INPUT_WL_PORT = "inputs.wl.port";
	public static final String INPUT_WL_USER = "inputs.wl.user";
	public static final String INPUT_WL_PASSWORD = "inputs.wl.password";
	public static final String INPUT_WL_TARGET_SELECTED = "inputs.wl.target.selected";
	public static final String INPUT_WL_TARGET_AVAILABLE = "inputs.wl.target.available";
	public static final String CMWS_SERVER_SSL_SELECTED = "cmws.server.ssl.selected";
	public static final String INPUT_CWMS_USER = "inputs.cmws.user";
	public static final String INPUT_CWMS_PASSWORD = "inputs.cmws.password";
	public static final String INPUT_CART_TYPE = "inputs.cart.type";
	public static final String INPUT_CMWS_URL = "inputs.cmws.url";
	public static final String INPUT_CART_INSTALL_FOUND = "cartridges.install.found";
	public static final String INPUT_CART_INSTALL_SELECTED = "cartridges.install.selected";
	public static final String INPUT_CART_INSTALL_SELECTED_VIEW = "cartridges.install.selected.view";
	public static final String INPUT_CART_UNINSTALL_SELECTED_VIEW = "cartridges.uninstall.selected.view";
	public static final String INPUT_CART_INSTALL_OK = "cartridges.install.ok";
	public static final String INPUT_CART_INSTALL_REJECTED = "cartridges.install.rejected";
	public static final String INPUT_CART_UNINSTALL_FOUND = "cartridges.uninstall.found";
	public static final String INPUT_CART_UNINSTALL_SELECTED = "cartridges.uninstall.selected";
	public static final String INPUT_FILE_LOCATIONS = "cartridges.file.locations";
	public static final String INPUT_CARTTIDGETYPE_INDEX = "cartridges.type.index";
	public static final String INPUT_CART_ALREADY_INSTALLED = "cartridges.already.installed";

	public static final String INPUT_SSL_KEYSTORE_LOCATION = "ssl.keystore.location";
	public static final String INPUT_ADMIN_SSL_KEYSTORE_LOCATION = "admin.ssl.keystore.location";
	/**
	 * FRAME OBJECTS used for popup
	 */
	public static About FRAME_About = null;
	/**
	 * Each window reference starts null and is not final, so it holds whatever was last assigned,
	 * and callers must allow for null before the matching window has been set.
	 */
	public static CartridgeDeployerTool FRAME_CartridgeDeployerTool = null;
	public static SelectCartridgesLocation FRAME_SelectCartridgesLocation = null;
	public static InstallCartridge FRAME_InstallCartridge = null;
	public static SelectCartridgesForInstall FRAME_SelectCartridges = null;
	public static SelectTarget FRAME_SelectTarget = null;
	public static WeblogicConnectionInfo FRAME_WeblogicConnectionInfo = null;
	public static ReviewInstall FRAME_InstallSummary = null;
	public static SelectCartridgeType FRAME_SelectCartridgeType = null;
	public static ShowInstalledCartridges FRAME_ShowInstalledCartridges = null;
	public static ShowInstalledCartridgesView FRAME_ShowInstalledCartridgesView = null;
	public static SelectCartridgesForUninstall FRAME_SelectCartridgesForUninstall = null;
	public static UninstallCartridge FRAME_UninstallCartridge = null;
	public static UninstallSummary FRAME_UninstallSummary = null;
	/**
	 * Cartridge File propieties
	 */
	public static FilenameFilter CARTRIDGE_FILE_FILTER = new CartridgeFileListFilter();
	/*
	 * Constants
	 */
	public static final int TREE_NODE_CARTRIDGES = 0;

	/**
	 * Several names share one depth number; NAME, SELECTED_FOR_INSTALL, SELECTED_FOR_UNINSTALL and
	 * UNINSTALL_ROW_PROPS are all 1, so a depth comparison cannot tell them apart. Each is its own
	 * constant, so editing one does not move the others.
	 */
	public static final int TREE_NODE_CARTRIDGES_NAME = 1;
	public static final int TREE_NODE_CARTRIDGES_SELECTED_FOR_INSTALL = 1;
	public static final int TREE_NODE_CARTRIDGES_SELECTED_FOR_UNINSTALL = 1;

	public static final int TREE_NODE_CARTRIDGES_DETAILS = 2;
	public static final int TREE_NODE_CARTRIDGES_UNINSTALL_LEVEL_PROPS = 2;
	public static final int TREE_NODE_CARTRIDGES_UNINSTALL_ROW_PROPS = 1;

	/**
	 * Version, type, build id and properties details all sit at depth 3, the same as
	 * UNDEPLOY_PROPERTIES_PROPS, while DEPLOY_PROPERTIES_PROPS sits one level deeper at 4.
	 */
	public static final int TREE_NODE_CARTRIDGES_DETAILS_VERSION = 3;
	public static final int TREE_NODE_CARTRIDGES_DETAILS_TYPE = 3;
	public static final int TREE_NODE_CARTRIDGES_DETAILS_BUILDID = 3;
	public static final int TREE_NODE_CARTRIDGES_DETAILS_PROPERTIES = 3;

	public static final int TREE_NODE_CARTRIDGES_DETAILS_DEPLOY_PROPERTIES_PROPS = 4;
	public static final int TREE_NODE_CARTRIDGES_DETAILS_UNDEPLOY_PROPERTIES_PROPS = 3;

	public static final int TREE_NODE_CARTRIDGES_DETAILS_PROPERTIES_PROPS_KEY = 5;
	public static final int TREE_NODE_CARTRIDGES_DETAILS_PROPERTIES_PROPS_VALUE = 5;

	public static final int TARGET_SELECTION_LEVEL = 2;

	public static final int DEFAULT_WINDOW_WIDTH = 648;
	public static final int DEFAULT_WINDOW_HEIGHT = 510;

	/**
	 * Properties related constants
	 */
	public static final String SEPARATOR_NAMES = ",";
	/**
	 * Comma and colon are distinct, so text split on one separator keeps the other; for example,
	 * a,b:c split on SEPARATOR_NAMES gives a and b:c.
	 */
	public static final String SEPARATOR_KEYS = ":";

	/**
	 * Image Icons
	 */
	public static final String FRAME_ICON_IMAGE = "/oracle/communications/platform/install/cdt/resources/OracleO.GIF";
	/**
	 * These image paths begin with a slash, the form Class.getResource resolves from the classpath
	 * root.
	 */
	public static final String FRAME_ABOUT_FOOTER_IMAGE = "/oracle/communications/platform/install/cdt/resources/OracleFooterAbout.PNG";
	public static final String FRAME_ORACLE_COMMS_IMAGE = "/oracle/communications/platform/install/cdt/resources/O_Communications_clr.gif";
	public static final String FRAME_ORACLE_FOOTER_IMAGE = "/oracle/communications/platform/install/cdt/resources/OracleFooter.PNG";

	/**
	 * This is a base name for ResourceBundle.getBundle, with no leading slash or .properties
	 * suffix, and GetSidePanelContent loads its side-panel labels from it.
	 */
	public static final String CDT_DYNAMIC_PROPERTIES = "oracle/communications/platform/install/cdt/resources/CartridgeDeployerDynamic";
}

package oracle.communications.platform.install.cdt.utils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.ResourceBundle;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.tree.DefaultMutableTreeNode;

import oracle.communications.platform.cartridgemanagement.client.domain.Cartridge;
import oracle.communications.platform.cartridgemanagement.common.ManifestHelper;
import oracle.communications.platform.cartridgemanagement.domain.Manifest;
import oracle.communications.platform.install.cdt.common.Global;

import org.xml.sax.SAXException;

/**
 * Helpers that turn cartridge paths into Cartridge beans and convert those beans to and from the
 * Swing trees used to select cartridges for install and uninstall. The tree readers depend on the
 * exact node layout built by getDeployTree and getUnDeployTree, so the two sides must change
 * together.
 */
public class ProcessCartridge {
	public static Logger logger = Logger.getLogger(ProcessCartridge.class.getName());
	
	
	/***
	 * Filters the cartridges provided in the cartridge arguments option.
	 * 
	 * @param userInput Comma separated list containing absolute path of 
	 * cartridge files or directories containing cartridges. 
	 * 
	 * @return ArrayList File objects for all cartridge files. if a directory is
	 * passed, then the directory is scanned for all files matching the cartridge
	 * file filter and each file is added to ArrayList
	 */
	public ArrayList<File> processCartridgeLocations(String userInput){
		ArrayList cartridgeFiles = new ArrayList();
		ArrayList cartridgeFilesFromDir = new ArrayList();
		File cartridgeFile = null;
		// Entries are used exactly as split, with no trimming, so "a.sar, b.sar" looks for a path
		// that starts with a space. Entries that do not exist, or are neither file nor directory,
		// are dropped without a log line.
		String [] locationArray = userInput.split(",");
		
		for(int i=0;i < locationArray.length; i++){
			cartridgeFile = new File(locationArray[i]);
			// Files are added whatever their extension; only directory contents go through the
			// cartridge file filter.
			if(cartridgeFile.exists() && cartridgeFile.isFile()){
				logger.log(Level.FINE, "Adding file " + cartridgeFile.getAbsolutePath());
				cartridgeFiles.add(cartridgeFile);
			}else if(cartridgeFile.exists() && cartridgeFile.isDirectory()){
				logger.log(Level.FINE, "Scanning directory " + cartridgeFile.getAbsolutePath());
				// Only the top level of the directory is scanned, not sub-directories.
				cartridgeFilesFromDir = processCartridgeDirectory(cartridgeFile);
				cartridgeFiles.addAll(cartridgeFilesFromDir);
			}
		}
		return cartridgeFiles;
	}
	
	/***
	 * Filters all Cartridge files from a directory.
	 * 
	 * @param cartridgeDirectory Absolute directory path of cartridge files
	 * 
	 * @return ArrayList File objects of all cartridge files
	 */
	public ArrayList<String> processCartridgeDirectory(File cartridgeDirectory){
		ArrayList cartridgeFiles = new ArrayList();
		// listFiles returns null when the path is not a readable directory, which would fail at
		// the length check below.
		File [] cartridgeFile = cartridgeDirectory.listFiles(Global.CARTRIDGE_FILE_FILTER);
		for(int i=0;i < cartridgeFile.length; i++){
			logger.log(Level.FINE, "Adding file for directory " + cartridgeFile[i].getAbsolutePath());
			cartridgeFiles.add(cartridgeFile[i]);
		}
		return cartridgeFiles;
	}
	
	/***
	 * Reads cartridge manifest.xml from Cartridge file and returns Cartridge
	 * information in Cartridge bean object collection.
	 * 
	 * @param cartridgeFiles ArrayList with File objects of all cartridges
	 * 
	 * @return ArrayList Cartridge bean object for all cartidges. Cartridge
	 * bean object contains details like Cartridge Name, Version, Type, Required
	 * Target Version, BuildID etc. <Br>
	 */
	public ArrayList<Cartridge> getCartridgeDetails(ArrayList cartridgeFiles){
		ArrayList<Cartridge> processedCartridges = new ArrayList<Cartridge>();
		String fileName = null;
		Cartridge cartridge = null;
		Manifest manifest = null;
		Iterator iter = cartridgeFiles.iterator();
		
		while(iter.hasNext()){
			// toString of a File is its path, so the list may hold File objects or path strings.
			fileName = (iter.next()).toString();
			cartridge = new Cartridge();
			cartridge.setFileName(fileName);
			
			try {
				// A null manifest means the file is not a cartridge and it is skipped. An
				// IOException or SAXException is logged and the file is skipped, so one bad file
				// does not stop the others.
				manifest = ManifestHelper.getManifest(fileName);
				
				if(manifest != null){
					logger.log(Level.FINE, "Reading metadata from cartridge " + cartridge.getFileName());
					// Identification fields are copied as they are; none of them is checked for
					// null in this overload.
					cartridge.setName(manifest.getIdentification().getName());
					cartridge.setType(manifest.getIdentification().getType());
					cartridge.setVersion(manifest.getIdentification().getVersion());
					cartridge.setBuildId(manifest.getIdentification().getBuildID());
					cartridge.setRequiredTargetVersion(manifest.getIdentification().getRequiredTargetVersion());
					processedCartridges.add(cartridge);
				}else{
					logger.log(Level.INFO, cartridge.getFileName() + " no manifest.xml, so its not a cartridge");
				}
			} catch (IOException ex) {
				logger.log(Level.SEVERE, "Error while reading manifest.xml from " + cartridge.getFileName() + ". " + ex.getMessage());
			} catch (SAXException ex){
				logger.log(Level.SEVERE, "Error while reading manifest.xml from " + cartridge.getFileName() + ". " + ex.getMessage());
			}
			
		}
		return processedCartridges;
	}
	
	/***
	 * Reads cartridge manifest.xml from Cartridge file and returns Cartridge
	 * information in Cartridge bean object collection. This method additionally
	 * filters the Cartridge objects by Cartridge type specified by the user.
	 * 
	 * @param cartridgeFiles ArrayList with File objects of all cartridges
	 * @param cartType String with cartridge type for filtering its Cartridge objects
	 * 
	 * @return ArrayList Cartridge bean object for all Cartidges, with matching Cartridge type. 
	 * Cartridge bean object contains details like Cartridge Name, Version, Type, Required
	 * Target Version, BuildID etc. <Br>
	 */
	public ArrayList<Cartridge> getCartridgeDetails(ArrayList cartridgeFiles, String cartType){
		ArrayList<Cartridge> processedCartridges = new ArrayList<Cartridge>();
		String fileName = null;
		Cartridge cartridge = null;
		Manifest manifest = null;
		String name = null, type = null, version = null, buildId = null;
		boolean validCartridge = true;
		
		Iterator iter = cartridgeFiles.iterator();
		
		while(iter.hasNext()){
			fileName = (iter.next()).toString();
			cartridge = new Cartridge();
			cartridge.setFileName(fileName);
			// Reset for each file so a missing attribute in one manifest does not reject the next
			// one.
			validCartridge = true;
			
			try {
				manifest = ManifestHelper.getManifest(fileName);
				
				if(manifest != null){					
					logger.log(Level.FINE, "Reading metadata from cartridge " + cartridge.getFileName());
					name = manifest.getIdentification().getName();
					type = manifest.getIdentification().getType();
					version = manifest.getIdentification().getVersion();
					buildId = manifest.getIdentification().getBuildID();
					
					// Each check runs even after an earlier one fails, so every missing attribute
					// is logged, not just the first.
					if(name == null){
						logger.log(Level.WARNING, "Name attribute not found in manifest.xml of cartridge " + fileName);
						validCartridge = false;
					} if(type == null){
						logger.log(Level.WARNING, "Type attribute not found in manifest.xml of cartridge " + fileName);
						validCartridge = false;
					} if(version == null){
						logger.log(Level.WARNING, "Version attribute not found in manifest.xml of cartridge " + fileName);
						validCartridge = false;
					}if(buildId == null){
						logger.log(Level.WARNING, "BuildID attribute not found in manifest.xml of cartridge " + fileName);
						validCartridge = false;
					}if(manifest.getIdentification().getName() == null){
						logger.log(Level.WARNING, "No name attribute found in manifest.xml of cartridge " + fileName);
						validCartridge = false;
					}
					
					// cartType must not be null, or this throws and the broad catch below logs the
					// file as unreadable. The comparison ignores case, so "Osm" matches "OSM"; a
					// null type never matches.
					if(validCartridge && cartType.equalsIgnoreCase(type)){
						cartridge.setName(manifest.getIdentification().getName());
						cartridge.setType(manifest.getIdentification().getType());
						cartridge.setVersion(manifest.getIdentification().getVersion());
						cartridge.setBuildId(manifest.getIdentification().getBuildID());
						cartridge.setRequiredTargetVersion(manifest.getIdentification().getRequiredTargetVersion());
						processedCartridges.add(cartridge);
						logger.log(Level.FINE, "Successfully parsed cartridge " + fileName);
					}else{
						// The same message is logged whether the type differs or a required
						// attribute was missing.
						logger.log(Level.INFO, fileName + " is not of type " + cartType);
					}
				}else{
					logger.log(Level.INFO, cartridge.getFileName() + " no manifest.xml, so its not a cartridge");
				}
			} catch (IOException ex) {
				logger.log(Level.SEVERE, "Error while reading manifest.xml from " + cartridge.getFileName() + ". " + ex.getMessage());
				validCartridge = false;
			} catch (SAXException ex){
				logger.log(Level.SEVERE, "Error while reading manifest.xml from " + cartridge.getFileName() + ". " + ex.getMessage());
				validCartridge = false;
			} catch (Exception ex){
				logger.log(Level.SEVERE, "Error while reading Cartridge from " + cartridge.getFileName() + ". " + ex.getMessage());
				validCartridge = false;
			}
		}
		return processedCartridges;
	}
	
	/***
	 * Returns the cartridges selected for install in the tree, with the
	 * Cartridge attributes read from the tree hierarchy.
	 * 
	 * @param rootNode Installed Cartridge tree's root node (DefaultMutableTreeNode)
	 * 
	 * @return ArrayList Cartridge bean object with attributes provided by user
	 */
	public ArrayList processInstallCartridgeTree(DefaultMutableTreeNode rootNode){
		ArrayList cartsSelected = new ArrayList();
		Cartridge cartridge = null;
		
		//Start traversing through the tree and get all Cartridge tree details
		for(int i=0; i < rootNode.getChildCount(); i++){
			cartridge = new Cartridge();
			DefaultMutableTreeNode cartridgeNode = (DefaultMutableTreeNode)rootNode.getChildAt(i);
			// Cartridge node text is "name,fileName", as built in getDeployTree. A comma in the
			// name shifts the file name to the wrong part.
			cartridge.setName(cartridgeNode.getUserObject().toString().split(",")[0]);
			cartridge.setFileName(cartridgeNode.getUserObject().toString().split(",")[1]);
			
			// Child 0 is the details node and child 1 the selection node. Under details the order
			// is version, type, build ID, an optional required target version, then properties.
			DefaultMutableTreeNode details = (DefaultMutableTreeNode) cartridgeNode.getChildAt(0);
			DefaultMutableTreeNode cartridgeVersion = (DefaultMutableTreeNode) details.getChildAt(0);
			// Only the text between the first and any second colon is kept, so "Version:1.0" gives
			// "1.0" and a value that itself holds a colon is cut short.
			cartridge.setVersion(cartridgeVersion.getUserObject().toString().split(":")[1]);
			DefaultMutableTreeNode cartridgeType = (DefaultMutableTreeNode) details.getChildAt(1);
			cartridge.setType(cartridgeType.getUserObject().toString().split(":")[1]);
			DefaultMutableTreeNode cartridgeBuildId = (DefaultMutableTreeNode) details.getChildAt(2);
			cartridge.setBuildId(cartridgeBuildId.getUserObject().toString().split(":")[1]);
			
			//If Cartridge contains required target version set it to object
			if(details.getChildCount() > 4){
				DefaultMutableTreeNode cartridgeRequiredVersion = (DefaultMutableTreeNode) details.getChildAt(3);
				cartridge.setRequiredTargetVersion(cartridgeRequiredVersion.getUserObject().toString().split(":")[1]);
			}
			
			DefaultMutableTreeNode properties = null; 
			// Properties sit at index 4 when the required version node is there, otherwise at
			// index 3.
			if(details.getChildCount() > 4){
				properties= (DefaultMutableTreeNode) details.getChildAt(4);
			}else{
				properties= (DefaultMutableTreeNode) details.getChildAt(3);
			}
			
			//Iterate through properties tree (ModelProps and DeployProps)
			Properties deployPropertyObj = new Properties();
			Properties modelPropertyObj = new Properties();
			for(int j = 0; j < properties.getChildCount(); j++){
				DefaultMutableTreeNode property = (DefaultMutableTreeNode)properties.getChildAt(j);
				String propertyNodeName = property.getUserObject().toString();
				// Every property node holds exactly two children, key first and value second.
				DefaultMutableTreeNode propertyKey = (DefaultMutableTreeNode)property.getChildAt(0);
				DefaultMutableTreeNode propertyValue= (DefaultMutableTreeNode)property.getChildAt(1);
				
				//Set DeployProps type properties to DeployProps object
				if(propertyNodeName.equalsIgnoreCase(ResourceBundle.getBundle("oracle/communications/platform/install/cdt/resources/CartridgeDeployerDynamic").getString("CART_TREE_PROPERTIES_DEPLOYPROPS_NAME"))){
					   deployPropertyObj.setProperty(propertyKey.getUserObject().toString().split(":", 2)[1], propertyValue.getUserObject().toString().split(":", 2)[1]);
				//Set ModelProps type properties to ModelProps object
				}else if(propertyNodeName.equalsIgnoreCase(ResourceBundle.getBundle("oracle/communications/platform/install/cdt/resources/CartridgeDeployerDynamic").getString("CART_TREE_PROPERTIES_MODELPROPS_NAME"))){
					  modelPropertyObj.setProperty(propertyKey.getUserObject().toString().split(":", 2)[1], propertyValue.getUserObject().toString().split(":", 2)[1]);
				}
			}
			
			cartridge.setPropertiesDeploy(deployPropertyObj);
			cartridge.setPropertiesModel(modelPropertyObj);
			
			//Checks if cartridge was selected for install by user
			//If selected, then adds it to installed Cartridge objects collection to be returned
			DefaultMutableTreeNode selectedForInstall = (DefaultMutableTreeNode) cartridgeNode.getChildAt(1);
			// The selection test checks only for the "Selected" prefix, so the selected label in
			// the resource bundle must start with it and the deselected label must not.
			if(selectedForInstall.getUserObject().toString().startsWith("Selected")){
				logger.log(Level.INFO, cartridge.getName() + " selected for install");
				cartridge.setSelectedForAction(true);
				cartsSelected.add(cartridge);
			}else{
				logger.log(Level.INFO, cartridge.getName() + " not selected for install");
			}
		}
		
		return cartsSelected;
	}
	
	/***
	 * Returns all cartridges of the install tree with the Cartridge attributes
	 * read from the tree and their selection state.
	 * 
	 * @param rootNode Installed Cartridge tree's root node (DefaultMutableTreeNode)
	 * 
	 * @return ArrayList Cartridge bean object with attributes from tree
	 */
	public ArrayList processInstallCartridgeTreeView(DefaultMutableTreeNode rootNode){
		ArrayList cartsSelected = new ArrayList();
		Cartridge cartridge = null;
		
		//Start traversing through the tree and get all Cartridge tree details
		for(int i=0; i < rootNode.getChildCount(); i++){
			cartridge = new Cartridge();
			DefaultMutableTreeNode cartridgeNode = (DefaultMutableTreeNode)rootNode.getChildAt(i);
			cartridge.setName(cartridgeNode.getUserObject().toString().split(",")[0]);
			cartridge.setFileName(cartridgeNode.getUserObject().toString().split(",")[1]);
			
			DefaultMutableTreeNode details = (DefaultMutableTreeNode) cartridgeNode.getChildAt(0);
			DefaultMutableTreeNode cartridgeVersion = (DefaultMutableTreeNode) details.getChildAt(0);
			cartridge.setVersion(cartridgeVersion.getUserObject().toString().split(":")[1]);
			DefaultMutableTreeNode cartridgeType = (DefaultMutableTreeNode) details.getChildAt(1);
			cartridge.setType(cartridgeType.getUserObject().toString().split(":")[1]);
			DefaultMutableTreeNode cartridgeBuildId = (DefaultMutableTreeNode) details.getChildAt(2);
			cartridge.setBuildId(cartridgeBuildId.getUserObject().toString().split(":")[1]);
			
			DefaultMutableTreeNode properties = null; 
			// Properties sit at index 4 when the required version node is there, otherwise at
			// index 3.
			if(details.getChildCount() > 4){
				properties= (DefaultMutableTreeNode) details.getChildAt(4);
			}else{
				properties= (DefaultMutableTreeNode) details.getChildAt(3);
			}
			
			//Iterate through properties tree (ModelProps and DeployProps)
			Properties deployPropertyObj = new Properties();
			Properties modelPropertyObj = new Properties();
			for(int j = 0; j < properties.getChildCount(); j++){
				DefaultMutableTreeNode property = (DefaultMutableTreeNode)properties.getChildAt(j);
				String propertyNodeName = property.getUserObject().toString();
				DefaultMutableTreeNode propertyKey = (DefaultMutableTreeNode)property.getChildAt(0);
				DefaultMutableTreeNode propertyValue= (DefaultMutableTreeNode)property.getChildAt(1);
				
				//Set DeployProps type properties to DeployProps object
				if(propertyNodeName.equalsIgnoreCase(ResourceBundle.getBundle("oracle/communications/platform/install/cdt/resources/CartridgeDeployerDynamic").getString("CART_TREE_PROPERTIES_DEPLOYPROPS_NAME"))){
					   deployPropertyObj.setProperty(propertyKey.getUserObject().toString().split(":", 2)[1], propertyValue.getUserObject().toString().split(":", 2)[1]);
				//Set ModelProps type properties to ModelProps object
				}else if(propertyNodeName.equalsIgnoreCase(ResourceBundle.getBundle("oracle/communications/platform/install/cdt/resources/CartridgeDeployerDynamic").getString("CART_TREE_PROPERTIES_MODELPROPS_NAME"))){
					  modelPropertyObj.setProperty(propertyKey.getUserObject().toString().split(":", 2)[1], propertyValue.getUserObject().toString().split(":", 2)[1]);
				}
			}
			
			cartridge.setPropertiesDeploy(deployPropertyObj);
			cartridge.setPropertiesModel(modelPropertyObj);
			
			DefaultMutableTreeNode selectedForInstall = (DefaultMutableTreeNode) cartridgeNode.getChildAt(1);
			// Every cartridge is returned, selected or not; only the flag differs.
			cartsSelected.add(cartridge);
			if(selectedForInstall.getUserObject().toString().startsWith("Selected")){
				cartridge.setSelectedForAction(true);
			}else{
				cartridge.setSelectedForAction(false);
			}
		}
		
		return cartsSelected;
	}
	
	
	/**
	 * Returns the cartridge type for a selected node of cartridge under installed 
	 * Cartridge tree
	 * 
	 * @param selectedCartNode selected cartridge's tree node
	 * 
	 * @return cartridge type
	 */
	public String getSelectedCartridgeType(DefaultMutableTreeNode selectedCartNode){
		
		// Child 0 is the details node and its child 1 is the type node. The full node text is
		// returned, prefix included, not just the value after the colon.
		DefaultMutableTreeNode details = (DefaultMutableTreeNode) selectedCartNode.getChildAt(0);
		DefaultMutableTreeNode cartridgeType = (DefaultMutableTreeNode) details.getChildAt(1);
		return cartridgeType.getUserObject().toString();
	}
	
	
	

	/***
	 * Returns the cartridges selected for uninstall in the tree, with the
	 * Cartridge attributes read from the tree hierarchy.
	 * 
	 * @param rootNode Installed Cartridge tree's root node (DefaultMutableTreeNode)
	 * @param type Cartridge type set on every returned Cartridge
	 * 
	 * @return ArrayList Cartridge bean object with attributes provided by user
	 */
	public ArrayList processUnInstallCartridgeTree(DefaultMutableTreeNode rootNode, String type){
		ArrayList cartsSelected = new ArrayList();
		Cartridge cartridge = null;
		
		//Start traversing through the tree and get all Cartridge tree details
		for(int i=0; i < rootNode.getChildCount(); i++){
			cartridge = new Cartridge();
			DefaultMutableTreeNode cartridgeNode = (DefaultMutableTreeNode)rootNode.getChildAt(i);
			DefaultMutableTreeNode selectedForUninstall = (DefaultMutableTreeNode) cartridgeNode.getChildAt(1);
			
			//Uninstall cart selected by user
			if(selectedForUninstall.getUserObject().toString().startsWith("Selected")){
				// Uninstall nodes are labelled "name,version" by getUnDeployTree, so the second
				// part is the version, not a file name.
				cartridge.setName(cartridgeNode.getUserObject().toString().split(",")[0]);
				cartridge.setVersion(cartridgeNode.getUserObject().toString().split(",")[1]);
				//Type not available in Cartridge tree so setting to type requested by user
				cartridge.setType(type);
				// In the uninstall layout child 0 is the properties node and child 1 the selection
				// node; there is no details node.
				DefaultMutableTreeNode propsNode = (DefaultMutableTreeNode) cartridgeNode.getChildAt(0);
				
				//Iterate through properties tree (UnDeployProps)
				Properties unDeployPropertyObj = new Properties();
				for(int j = 0; j < propsNode.getChildCount(); j++){
					DefaultMutableTreeNode property = (DefaultMutableTreeNode)propsNode.getChildAt(j);
					DefaultMutableTreeNode propertyKey = (DefaultMutableTreeNode)property.getChildAt(0);
					DefaultMutableTreeNode propertyValue= (DefaultMutableTreeNode)property.getChildAt(1);
					
					//Set UnDeployProps type properties to UnDeployProps object
					unDeployPropertyObj.setProperty(propertyKey.getUserObject().toString().split(":", 2)[1], propertyValue.getUserObject().toString().split(":", 2)[1]);
				}
				
				cartridge.setPropertiesUndeploy(unDeployPropertyObj);
				cartridge.setSelectedForAction(true);
				cartsSelected.add(cartridge);
				logger.log(Level.INFO, cartridge.getName() + " selected for undeployment");
			
			}else{
				// Name and version are set only for selected nodes, so this line has no cartridge
				// name to show.
				logger.log(Level.INFO, cartridge.getName() + " de-selected for unddeployment");
			}
		}		
		return cartsSelected;
	}
	
	
	
	/***
	 * Returns all cartridges of the uninstall tree with the Cartridge attributes
	 * read from the tree and their selection state.
	 * 
	 * @param rootNode Installed Cartridge tree's root node (DefaultMutableTreeNode)
	 * @param type Cartridge type set on every returned Cartridge
	 * 
	 * @return ArrayList Cartridge bean object with attributes from tree
	 */
	public ArrayList processUnInstallCartridgeTreeView(DefaultMutableTreeNode rootNode, String type){
		ArrayList cartsSelected = new ArrayList();
		Cartridge cartridge = null;
		
		//Start traversing through the tree and get all Cartridge tree details
		for(int i=0; i < rootNode.getChildCount(); i++){
			cartridge = new Cartridge();
			DefaultMutableTreeNode cartridgeNode = (DefaultMutableTreeNode)rootNode.getChildAt(i);
			DefaultMutableTreeNode selectedForUninstall = (DefaultMutableTreeNode) cartridgeNode.getChildAt(1);
			cartridge.setName(cartridgeNode.getUserObject().toString().split(",")[0]);
			cartridge.setVersion(cartridgeNode.getUserObject().toString().split(",")[1]);
			//Type not available in Cartridge tree so setting to type requested by user
			cartridge.setType(type);
			DefaultMutableTreeNode propsNode = (DefaultMutableTreeNode) cartridgeNode.getChildAt(0);
			
			//Iterate through properties tree (UnDeployProps)
			Properties unDeployPropertyObj = new Properties();
			for(int j = 0; j < propsNode.getChildCount(); j++){
				DefaultMutableTreeNode property = (DefaultMutableTreeNode)propsNode.getChildAt(j);
				DefaultMutableTreeNode propertyKey = (DefaultMutableTreeNode)property.getChildAt(0);
				DefaultMutableTreeNode propertyValue= (DefaultMutableTreeNode)property.getChildAt(1);
				
				//Set UnDeployProps type properties to UnDeployProps object
				unDeployPropertyObj.setProperty(propertyKey.getUserObject().toString().split(":", 2)[1], propertyValue.getUserObject().toString().split(":", 2)[1]);
			}
			
			cartridge.setPropertiesUndeploy(unDeployPropertyObj);
			// Set first and then cleared for deselected nodes, so the flag ends up matching the
			// tree.
			cartridge.setSelectedForAction(true);
			cartsSelected.add(cartridge);
			if(selectedForUninstall.getUserObject().toString().startsWith("Selected")){
				logger.log(Level.INFO, cartridge.getName() + " selected for undeployment");
			}else{
				cartridge.setSelectedForAction(false);
				logger.log(Level.INFO, cartridge.getName() + " de-selected for unddeployment");
			}
		}		
		return cartsSelected;
	}
	
	
	/***
	 * Returns number of Cartridges selected by user from collection of 
	 * Cartridges in tree
	 * 
	 * @param cartridgeTree Cartridges collection
	 * @return Number of cartridges selected
	 */
	public int getSelectedCartridgesCount(ArrayList cartridgeTree){
		// An empty list gives 0. Every element must be a Cartridge or the cast fails.
		int i=0;
		Iterator iter = cartridgeTree.iterator();
		
		while(iter.hasNext()){
			Cartridge cartridge = (Cartridge) iter.next();
			if(cartridge.isSelectedForAction()){
				i++;
			}
		}
		return i;
	}
	
	
	
	
	/***
	 * Builds the Cartridge install tree from the cartridges held in the
	 * application session, filtered by the cartridge type selected by the user.
	 * 
	 * @param rootName Root name for the tree
	 * @return root node of the tree, or null if no cartridges are available
	 */
	public DefaultMutableTreeNode getDeployTree(String rootName){
		 DefaultMutableTreeNode root = new DefaultMutableTreeNode(rootName);
		 DefaultMutableTreeNode cartNode = null;
		 DefaultMutableTreeNode cartDetails = null;
		 DefaultMutableTreeNode cartVersionNode = null;
		 DefaultMutableTreeNode cartTypeNode = null;
		 DefaultMutableTreeNode cartBuildIdNode = null;
		 DefaultMutableTreeNode cartRequiredVersionNode = null;
		 DefaultMutableTreeNode cartPropsNode = null;
		 DefaultMutableTreeNode selectedForInstall = null;
		 DefaultMutableTreeNode propKey = null;
		 DefaultMutableTreeNode propValue = null;
		 ArrayList processedCartridge = null;
		 Properties deployProperties = null;
		 int i=0;
		 boolean firstLoad = true;
		 
		// A saved selection view takes priority over the freshly found cartridges, so user choices
		// survive going back to this tree.
		processedCartridge = (ArrayList) Global.APPLICATION_SESSION_MAP.get("cartridges.install.selected.view");
		if(processedCartridge == null){
			processedCartridge = (ArrayList) Global.APPLICATION_SESSION_MAP.get("cartridges.install.found");
		}else{
			// firstLoad is true only when no selection view was saved, and then every cartridge
			// starts out selected.
			firstLoad = false;
		}
		
		if(processedCartridge == null){
			return null;
		}
		
		// The input type must be present in the session, or this throws before any node is built.
		String cartridgeType = Global.APPLICATION_SESSION_MAP.get("inputs.cart.type").toString();
		
		Iterator iter = processedCartridge.iterator();
		
		while(iter.hasNext()){
			Cartridge cartridge = (Cartridge)iter.next();
			
			//Filter tree cartridges based on type selected by user for installation
			if(cartridge.getType().equalsIgnoreCase(cartridgeType)){
			
				// Counts the matching cartridges; the count is not used when building the tree.
				i++;
				// The comma separates name and file name for the tree readers above.
				cartNode = new DefaultMutableTreeNode(cartridge.getName() + "," + cartridge.getFileName());
				cartNode.setAllowsChildren(true);
				cartDetails = new DefaultMutableTreeNode(ResourceBundle.getBundle("oracle/communications/platform/install/cdt/resources/CartridgeDeployerDynamic").getString("CART_TREE_DETAILS_NODE_NAME"));
				cartVersionNode = new DefaultMutableTreeNode(ResourceBundle.getBundle("oracle/communications/platform/install/cdt/resources/CartridgeDeployerDynamic").getString("CART_TREE_DETAILS_NODE_VERSION_PREFIX") + cartridge.getVersion());
				cartVersionNode.setAllowsChildren(false);
				cartTypeNode = new DefaultMutableTreeNode(ResourceBundle.getBundle("oracle/communications/platform/install/cdt/resources/CartridgeDeployerDynamic").getString("CART_TREE_DETAILS_NODE_TYPE_PREFIX") + cartridge.getType());
				cartTypeNode.setAllowsChildren(false);
				cartBuildIdNode = new DefaultMutableTreeNode(ResourceBundle.getBundle("oracle/communications/platform/install/cdt/resources/CartridgeDeployerDynamic").getString("CART_TREE_DETAILS_NODE_BUILDID_PREFIX") + cartridge.getBuildId());
				cartBuildIdNode.setAllowsChildren(false);
				// Built for every cartridge but added only when a required target version exists,
				// which gives details four or five children.
				cartRequiredVersionNode = new DefaultMutableTreeNode(ResourceBundle.getBundle("oracle/communications/platform/install/cdt/resources/CartridgeDeployerDynamic").getString("CART_TREE_DETAILS_NODE_REQUIREDVERSION_PREFIX") + cartridge.getRequiredTargetVersion());
				cartRequiredVersionNode.setAllowsChildren(false);
				cartPropsNode = new DefaultMutableTreeNode(ResourceBundle.getBundle("oracle/communications/platform/install/cdt/resources/CartridgeDeployerDynamic").getString("CART_TREE_PROPERTIES_NODE_NAME"));			
				
				//IF this is loading from uploaded cartridge, then all get selected by default
				if(firstLoad){
					selectedForInstall = new DefaultMutableTreeNode(ResourceBundle.getBundle("oracle/communications/platform/install/cdt/resources/CartridgeDeployerDynamic").getString("CART_TREE_SELECTED_INSTALL_NAME"));
				}else if(cartridge.isSelectedForAction()){
					selectedForInstall = new DefaultMutableTreeNode(ResourceBundle.getBundle("oracle/communications/platform/install/cdt/resources/CartridgeDeployerDynamic").getString("CART_TREE_SELECTED_INSTALL_NAME"));
				}else{
					selectedForInstall = new DefaultMutableTreeNode(ResourceBundle.getBundle("oracle/communications/platform/install/cdt/resources/CartridgeDeployerDynamic").getString("CART_TREE_DESELECTED_INSTALL_NAME"));
				}
					// Model properties are added before deploy properties. Each pair gets its own
					// labelled node holding key then value, the shape the tree readers expect.
					Properties modelProperties = cartridge.getPropertiesModel();
					String keyValuePair = null;
					if(modelProperties != null && !modelProperties.isEmpty()){
						DefaultMutableTreeNode modelPropertyNode = null;
						Iterator it = modelProperties.entrySet().iterator();				
						
						while (it.hasNext()) {
							modelPropertyNode = new DefaultMutableTreeNode(ResourceBundle.getBundle("oracle/communications/platform/install/cdt/resources/CartridgeDeployerDynamic").getString("CART_TREE_PROPERTIES_MODELPROPS_NAME"));
							// A map entry's text is "key=value". The part before the first '='
							// is the key and the rest, possibly empty, the value.
							keyValuePair = it.next().toString();
							propKey = new DefaultMutableTreeNode(ResourceBundle.getBundle("oracle/communications/platform/install/cdt/resources/CartridgeDeployerDynamic").getString("CART_TREE_PROPERTIES_PROPSKEY_PREFIX") + keyValuePair.split("=")[0]);
							propValue = new DefaultMutableTreeNode(ResourceBundle.getBundle("oracle/communications/platform/install/cdt/resources/CartridgeDeployerDynamic").getString("CART_TREE_PROPERTIES_PROPSVALUE_PREFIX") + keyValuePair.split("=", 2)[1]); 
							modelPropertyNode.add(propKey);
							modelPropertyNode.add(propValue);
							cartPropsNode.add(modelPropertyNode);
						}
					}
					
					deployProperties = cartridge.getPropertiesDeploy();
					if(deployProperties !=null && !deployProperties.isEmpty()){
						Iterator it = deployProperties.entrySet().iterator();
						DefaultMutableTreeNode deployPropertyNode = null;
						
						while (it.hasNext()) {
							deployPropertyNode = new DefaultMutableTreeNode(ResourceBundle.getBundle("oracle/communications/platform/install/cdt/resources/CartridgeDeployerDynamic").getString("CART_TREE_PROPERTIES_DEPLOYPROPS_NAME"));
							keyValuePair = it.next().toString();
							propKey = new DefaultMutableTreeNode(ResourceBundle.getBundle("oracle/communications/platform/install/cdt/resources/CartridgeDeployerDynamic").getString("CART_TREE_PROPERTIES_PROPSKEY_PREFIX") + keyValuePair.split("=")[0]);
							propValue = new DefaultMutableTreeNode(ResourceBundle.getBundle("oracle/communications/platform/install/cdt/resources/CartridgeDeployerDynamic").getString("CART_TREE_PROPERTIES_PROPSVALUE_PREFIX") + keyValuePair.split("=", 2)[1]);
							deployPropertyNode.add(propKey);
							deployPropertyNode.add(propValue);
							cartPropsNode.add(deployPropertyNode);
						}
					}
					
					
				//Rebuild the cartridge Tree
				cartDetails.add(cartVersionNode);
				cartDetails.add(cartTypeNode);
				cartDetails.add(cartBuildIdNode);
				if(cartridge.getRequiredTargetVersion() != null)
					cartDetails.add(cartRequiredVersionNode);
				cartDetails.add(cartPropsNode);
				cartNode.add(cartDetails);
				// The selection node must be child 1 of the cartridge node, after the details
				// node.
				cartNode.add(selectedForInstall);
				root.add(cartNode);
				
			}//Cartridge type if check ends
		}//While loop for cartridges ends
		
		// Returns a root with no children when no cartridge matches the type, and null only when
		// the session has no cartridges at all.
		return root;
	}
	
	/***
	 * Builds the Cartridge uninstall tree from the cartridges held in the
	 * application session. Undeploy property values of each Cartridge are shown
	 * under its properties node.
	 * 
	 * @param rootName Name of the tree root
	 * @return root node of the tree, or an empty node if no cartridges are available
	 */
	public DefaultMutableTreeNode getUnDeployTree(String rootName){
		DefaultMutableTreeNode cartNode = null;
		DefaultMutableTreeNode selectionNode = null;
		DefaultMutableTreeNode propKey = null;
		DefaultMutableTreeNode propValue = null;
		DefaultMutableTreeNode cartPropsNode = null;
		DefaultMutableTreeNode root = new DefaultMutableTreeNode(rootName);
		Properties undeployProperties = new Properties();
		String keyValuePair = "";
		Cartridge cartridge = null;
		
		//Get cartridges already installed
		ArrayList processedCartridge = (ArrayList<Cartridge>)Global.APPLICATION_SESSION_MAP.get("cartridges.uninstall.selected.view");
		
		if(processedCartridge == null){
			processedCartridge = (ArrayList<Cartridge>)Global.APPLICATION_SESSION_MAP.get("cartridges.already.installed");
		}
		
		if(processedCartridge ==null){
			// Returns an unnamed empty node instead of null, unlike getDeployTree.
			return new DefaultMutableTreeNode();
		}
		
		
		//Process Cartridge collection and build Cartridge tree
		Iterator iter = processedCartridge.iterator();
		while(iter.hasNext()){
			
			cartridge = (Cartridge)iter.next();
			// Labelled "name,version" because the uninstall tree readers take the version from the
			// second part.
			cartNode = new DefaultMutableTreeNode(cartridge.getName() + "," + cartridge.getVersion());
			cartPropsNode = new DefaultMutableTreeNode(ResourceBundle.getBundle("oracle/communications/platform/install/cdt/resources/CartridgeDeployerDynamic").getString("CART_TREE_PROPERTIES_NODE_NAME"));
			// The properties node is added first so it is child 0 and the selection node child 1.
			cartNode.add(cartPropsNode);
			
			//If de-selected, node would be mark as de-select else select
			if(!cartridge.isSelectedForAction()){
				selectionNode = new DefaultMutableTreeNode(ResourceBundle.getBundle("oracle/communications/platform/install/cdt/resources/CartridgeDeployerDynamic").getString("CART_TREE_DESELECTED_UNINSTALL_NAME"));
			}else{
				selectionNode = new DefaultMutableTreeNode(ResourceBundle.getBundle("oracle/communications/platform/install/cdt/resources/CartridgeDeployerDynamic").getString("CART_TREE_SELECTED_UNINSTALL_NAME"));
			}
			
			undeployProperties = cartridge.getPropertiesUndeploy();
			if(undeployProperties !=null && !undeployProperties.isEmpty()){
				Iterator it = undeployProperties.entrySet().iterator();
				DefaultMutableTreeNode deployPropertyNode = null;
				
				while (it.hasNext()) {
					deployPropertyNode = new DefaultMutableTreeNode(ResourceBundle.getBundle("oracle/communications/platform/install/cdt/resources/CartridgeDeployerDynamic").getString("CART_TREE_PROPERTIES_UNDEPLOYPROPS_NAME"));
					// Uses the same "key=value" splitting as the deploy tree.
					keyValuePair = it.next().toString();
					propKey = new DefaultMutableTreeNode(ResourceBundle.getBundle("oracle/communications/platform/install/cdt/resources/CartridgeDeployerDynamic").getString("CART_TREE_PROPERTIES_PROPSKEY_PREFIX") + keyValuePair.split("=")[0]);
					propValue = new DefaultMutableTreeNode(ResourceBundle.getBundle("oracle/communications/platform/install/cdt/resources/CartridgeDeployerDynamic").getString("CART_TREE_PROPERTIES_PROPSVALUE_PREFIX") + keyValuePair.split("=", 2)[1]);
					deployPropertyNode.add(propKey);
					deployPropertyNode.add(propValue);
					cartPropsNode.add(deployPropertyNode);
				}
			}
			
			selectionNode.setAllowsChildren(false);
			cartNode.add(selectionNode);
			root.add(cartNode);	
		}
		return root;
	}

	
	
	/**
	 * Creates a tree to view the installed Cartridges. Cartridges that are
	 * currently in another state (apart from Deployed) are grouped by state
	 * under a separate node.
	 * 
	 * @param cartridges ArrayList of processed cartridge details
	 * 
	 * @return DefaultMutableTreeNode (Cartridges view installed tree)
	 * 
	 * @throws Exception if no cartridges were given
	 */
	public DefaultMutableTreeNode processCartridgeViewTree(ArrayList cartridges) throws Exception{
		
		//Create tree
		ResourceBundle bundle = ResourceBundle.getBundle("oracle/communications/platform/install/cdt/resources/CartridgeDeployerDynamic");
		DefaultMutableTreeNode root = new DefaultMutableTreeNode(bundle.getString("viewcarts.tree.root"));
		DefaultMutableTreeNode cartNode = null;
		Cartridge cartridge = null;
		boolean showOthersNode = false;
		
		//Throw exception in case no cartridges were returned
		if(cartridges == null){
			logger.log(Level.SEVERE, bundle.getString("viewcarts.nocarts"));
			throw new Exception(bundle.getString("viewcarts.nocarts"));
		}
		
		String currentState = "";
		DefaultMutableTreeNode stateNode = null;
		// The node of each state met so far, by its lower-case name.
		Map<String, DefaultMutableTreeNode> stateNodes = new HashMap<String, DefaultMutableTreeNode>();
		
		//Cartridges in some other state like "deployedNeedUpdate" get a 
		//node of their own so as to display them separately to user
		DefaultMutableTreeNode othersNode = new DefaultMutableTreeNode(bundle.getString("viewcarts.others.label"));
		DefaultMutableTreeNode deployedNode = new DefaultMutableTreeNode(bundle.getString("viewcarts.deployed.label"));
		
		//Iterate cartridge collection, inspect its state and group them under 
		//different nodes based on state
		Iterator iter = cartridges.iterator();
		while(iter.hasNext()){
			cartridge = (Cartridge) iter.next();
			cartNode = new DefaultMutableTreeNode(cartridge.getName() + ", " + cartridge.getVersion());
			
			// A null state, "Completed" or "deployed.active" all count as deployed; any other
			// state goes under the others node.
			if(cartridge.getState() != null && !cartridge.getState().equalsIgnoreCase("Completed") && !cartridge.getState().equalsIgnoreCase("deployed.active")){
				showOthersNode = true;
				//first time new state is found create a node
				stateNode = stateNodes.get(cartridge.getState().toLowerCase());
				if(stateNode == null){
					currentState = cartridge.getState();
					stateNode = new DefaultMutableTreeNode(currentState);
					stateNodes.put(currentState.toLowerCase(), stateNode);
					//Add state information under others node
					othersNode.add(stateNode);
				}
				stateNode.add(cartNode);
				
			//Cartridge with success state clubbed under Deployed node
			}else{
				deployedNode.add(cartNode);
			}
			
			//Append deployed node and other nodes to tree root
			root.add(deployedNode);
			
			if(showOthersNode){
				root.add(othersNode);
			}
		}
		return root;		
	}
	
}

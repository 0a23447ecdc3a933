/*
 * Carries out each cartridge operation as remote calls through CartridgeManager, sent to an
 * endpoint URL that Util.getCMWSEndPoint builds from the handler's host, port, credentials, target
 * and keystore settings. Deploy and undeploy first read a per-type Preference and build one
 * Properties set around a fresh session id. They then ask the service which items need work and
 * walk the items in order, calling directly or queuing. They stop early on a failure unless
 * partial operation is allowed. Every method runs a daemon PrintExecutionProgressStatus that
 * prints dots while waiting, pausing it around each console message and in finally. Any exception
 * is rethrown as a RuntimeException that carries only the original message.
 */
package oracle.communications.platform.cartridgemanagement.command;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.UUID;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.communications.platform.cartridgemanagement.client.core.CartridgeManager;
import oracle.communications.platform.cartridgemanagement.client.core.Util;
import oracle.communications.platform.cartridgemanagement.client.domain.Cartridge;
import oracle.communications.platform.cartridgemanagement.client.domain.CartridgeOperationResponse;
import oracle.communications.platform.cartridgemanagement.client.domain.CartridgeVersionCheckResponse;
import oracle.communications.platform.cartridgemanagement.client.domain.CartridgeVersionCheckResult;
import oracle.communications.platform.install.cdt.common.Preference;
import oracle.communications.platform.install.cdt.common.PreferenceProcessor;

public class CartridgeOperationImpl implements CartridgeOperation{
	
	/**
	 * Receives each error line from a failed response at SEVERE, in addition to the copy printed
	 * on the console.
	 */
	private Logger logger = Logger.getLogger(CartridgeOperationImpl.class.getName()); 
	
	/**
	 * Shared by all instances; initProductPreference maps a cartridge type to the Preference that
	 * sets queuing, polling, same-version and partial-failure behaviour.
	 */
	private static PreferenceProcessor preferenceProcessor = new PreferenceProcessor();
	
	/**
	 * Returns false only when a cartridge fails and partial deployment is "false". Otherwise it
	 * returns true, whether each cartridge was deployed, skipped, or failed with partial
	 * deployment allowed.
	 */
	public boolean deployCartridge(CartridgeArgumentHandler argHandler){

		CartridgeManager cmgr = new CartridgeManager();
		// One session id per run, shared by every cartridge in the batch through props.
		String sessionId =  UUID.randomUUID().
				toString().trim();
		
		Preference preference = preferenceProcessor.initProductPreference(argHandler.getCartridgeType());
		Properties props = new Properties();
		// The admin server host and port are added only when the preference's default props equal
		// ADMINSRVR_CONN_INFO, ignoring case.
		if(preference.getDefaultProps().equalsIgnoreCase("ADMINSRVR_CONN_INFO")) {
			props.setProperty("wladmin.host.name",  argHandler.getHostName());
			props.setProperty("wladmin.host.port", argHandler.getPortNumber());
		}	
		props.setProperty("wl.target.name", argHandler.getTarget());
		props.setProperty("cartridge.operation.sessionid", sessionId);
		// putAll runs last, so a user deploy property with the same key as a built-in entry
		// replaces that entry.
		props.putAll(argHandler.getDeployProperties());
		
		// Cartridges are collected from the path, filtered for duplicates and sorted before any
		// remote call, and both loops below walk them in that order.
		List<Cartridge> cartridges = Util.getCartridges(argHandler.getCartridgePath(), argHandler.getCartridgeType(), true);
	    Util.filterDuplicateCartridges(cartridges, true);
	    Util.sortCartridgesByVersion(cartridges);
	    PrintExecutionProgressStatus progress = new PrintExecutionProgressStatus();
	    // Daemon so that the endlessly looping dot thread does not keep the JVM alive once the
	    // command returns.
	    progress.setDaemon(true);
        try {
        	String url = Util.getCMWSEndPoint(argHandler.getHostName(),
        			 argHandler.getPortNumber(), argHandler.getUser(), argHandler.getPassword(),
        			 argHandler.getTarget(), argHandler.getAdminServerKeystore(), 
        			 !CartridgeBaseUtil.isEmpty(argHandler.getKeystore()));

	    	progress.start();
	    	// Skipped cartridges are decided first, so the batch and its last index count only the
	    	// cartridges that are deployed.
	    	List<Cartridge> deployable = new ArrayList<Cartridge>();
	    	for (Cartridge cartridge : cartridges) {
	    		// A failed or null version check throws from isDeployable, which aborts the whole
	    		// run before any cartridge is deployed.
	    		if (isDeployable(url, argHandler.getKeystore(), 
	    				argHandler.getUser(), argHandler.getPassword(), cartridge, preference)) {
	    			deployable.add(cartridge);
	    		}
	    	}
	        for (int i = 0 ; i < cartridges.size(); i++){
		        Cartridge cartridge  = cartridges.get(i);
		        // Every cartridge, skipped ones included, receives the same props object and the
		        // handler's model properties.
		        cartridge.setPropertiesDeploy(props);
		        cartridge.setPropertiesModel(argHandler.getModelProperties());
		        CartridgeOperationResponse cartridgeOperationResponse = null;
		        
		        // contains and the later indexOf both rely on Cartridge equality to find this
		        // cartridge in the deployable list.
		        boolean isDeployable = deployable.contains(cartridge);
		        
		        if (isDeployable) {
			        // Dots are paused before each message so the text starts on its own line, then
			        // resumed for the wait that follows.
			        progress.setProgress(false);
			        System.out.println();
		        	System.out.println("Deploying "+cartridge.getName()+" ("+cartridge.getVersion()+")"+
		        								   " of type "+cartridge.getType() +" ["+cartridge.getFileName()+"]");
			        progress.setProgress(true);
			        
		        	
		        	// Direct deployment when queuing is off or exactly one cartridge is being
		        	// deployed; otherwise each is queued and the last flag is true only for the
		        	// last deployable cartridge, marking the end of the batch.
		        	if (preference.getMcQueuing().equalsIgnoreCase("false") ||
		        			deployable.size() == 1){
						 // Poll wait and poll count come from the preference as strings and are
						 // converted with CartridgeBaseUtil.toNumber.
						 cartridgeOperationResponse = cmgr.deployCartridge(url, argHandler.getKeystore(), 
								 argHandler.getUser(), argHandler.getPassword(), cartridge,
								 CartridgeBaseUtil.toNumber(preference.getDeployPollWait()),
								 CartridgeBaseUtil.toNumber(preference.getDeployPollCount()));
					}else{
						 cartridgeOperationResponse = cmgr.queueCartridgeForDeployment(url, argHandler.getKeystore(), 
								 argHandler.getUser(), argHandler.getPassword(), cartridge,
								 CartridgeBaseUtil.toNumber(preference.getDeployPollWait()),
								 CartridgeBaseUtil.toNumber(preference.getDeployPollCount()),
								(deployable.indexOf(cartridge) == (deployable.size()-1)));
					}	
						
		        	 if (!cartridgeOperationResponse.isOperationSuccess()){
		        		 	progress.setProgress(false);
		        		 	System.out.println();
		        		 	System.out.println("Deployment of "+cartridge.getName()+" ("+cartridge.getVersion()+")"+" failed due to : ");
	    					for (String error : cartridgeOperationResponse.getLogs()){
	    						System.out.println(error);
	    						logger.severe(error);
	    					}
	    					// Any value other than "false", compared without case, lets the loop
	    					// continue with the next cartridge after printing the errors.
	    					if (preference.getPartialDeployment().equalsIgnoreCase("false")){
	    						logger.log(Level.SEVERE,"Remaining operations cancelled");
	    						return false;
	    					}else{
	    						System.out.println();
	    						progress.setProgress(true);
	    					}
	    						
	    				}else{
	    					progress.setProgress(false);
	    					System.out.println();
			        		System.out.println("Deployment of "+cartridge.getName()+" ("+cartridge.getVersion()+")"+" completed.");
			        		progress.setProgress(true);
	    				}
		        }else {
		        	progress.setProgress(false);
		        	System.out.println();
		        	System.out.println("cartridge "+cartridge.getName()+" ("+cartridge.getVersion()+")"+" lesser than or equal to the existing one. Skipping deployment.");
		        	progress.setProgress(true);
		        }
			 }
        } catch (Exception e) {
			// The new exception keeps only the message text; the original cause and its stack
			// trace are not attached.
			throw new RuntimeException(e.getMessage());
		}finally {
			// Runs on every exit, including the early return false, and leaves the dot thread
			// paused rather than stopped.
			progress.setProgress(false);
			System.out.println();
		}
		// Also reached when every cartridge was skipped as lesser than or equal to the one already
		// present.
		return true;
	}
	
	 /**
     * Checks if the Cartridge is deployable comparing the availability with the remote Services
     * If target  cartridge version is lesser than the deploying one,
     * it'll be considered to be deployed.
     * If target Cartridge version is equal to the deploying one,
     * it'll be considered to be deployed only if deploy-allow-same-version is true
     */
	private boolean isDeployable(String wsUrl, String keyStoreLoc, String cmwsUser, 
			     	String cmwsPassword, Cartridge cartridge, Preference preference) {
		 CartridgeManager cmgr = new CartridgeManager();
		 CartridgeVersionCheckResponse versionCheckResponse = cmgr.checkCartridgeExist(wsUrl, keyStoreLoc, cmwsUser, cmwsPassword, cartridge);
		 String exceptionMessage = "Error while checking Cartridge presence ";
		 // A null response throws with the generic message, which deployCartridge then rewraps
		 // with the same text.
		 if(versionCheckResponse == null){
			 throw new RuntimeException(exceptionMessage);
		 }
		 CartridgeVersionCheckResult result = versionCheckResponse.getCartridgeVersionCheckResult();
		 // A missing result is treated the same as ERROR; when the response has logs, their
		 // toString becomes the exception message.
		 if(result == null || result.equals(CartridgeVersionCheckResult.ERROR)){
			 if(versionCheckResponse.getLogs() != null){
				 exceptionMessage = versionCheckResponse.getLogs().toString();
			 }
			 throw new RuntimeException(exceptionMessage);
		 }else if(result.equals(CartridgeVersionCheckResult.NOT_EXIST) || 
				 result.equals(CartridgeVersionCheckResult.NO_CARTRIDGES) ||
				 result.equals(CartridgeVersionCheckResult.LOWER_EXIST) ||
				 (result.equals(CartridgeVersionCheckResult.SAME_EXIST) && 
						 preference.isDeployAllowSameVersion())){
			// NOT_EXIST, NO_CARTRIDGES, LOWER_EXIST, and SAME_EXIST with isDeployAllowSameVersion
			// set all allow deployment; any other non-error result returns false.
			return true;
		 }
		return false;
	 }

	/**
	 * Takes comma-separated names and versions paired by position. For example, names a,b with
	 * versions 1.0,2.0 undeploy a 1.0 and b 2.0. Returns false only when one pair fails and
	 * partial undeployment is "false".
	 */
	public  boolean unDeployCartridge(CartridgeArgumentHandler argHandler){

		CartridgeManager cmgr = new CartridgeManager();
		String sessionId =  UUID.randomUUID().
				toString().trim();
		
		Preference preference = preferenceProcessor.initProductPreference(argHandler.getCartridgeType());
		Properties props = new Properties();

		if(preference.getDefaultProps().equalsIgnoreCase("ADMINSRVR_CONN_INFO")) {
			props.setProperty("wladmin.host.name",  argHandler.getHostName());
			props.setProperty("wladmin.host.port", argHandler.getPortNumber());
		}	
		props.setProperty("wl.target.name", argHandler.getTarget());
		props.setProperty("cartridge.operation.sessionid", sessionId);
		
		// The user's undeploy properties are merged last, so they override the built-in keys
		// above.
		props.putAll(argHandler.getUndeployProperties());
	
		String[] names = argHandler.getCartridgeName().split(",");
		String[] versions = argHandler.getCartridgeVersion().split(",");
		// Counts are compared right after splitting, so a mismatch throws IllegalArgumentException
		// before any remote call.
		if(names.length != versions.length){
			throw new IllegalArgumentException("Invalid number of name and version provided.");
		}
	    Util.filterDuplicateCartridges(names, versions, true);
	    
		// One Cartridge object is reused for every pair: name, version and type are reset each
		// iteration, while the session id and undeploy props stay fixed.
		Cartridge cartridge  = new Cartridge();
        cartridge.setType(argHandler.getCartridgeType());
        cartridge.setSessionId(sessionId);

        cartridge.setPropertiesUndeploy(props);
        PrintExecutionProgressStatus progress = new PrintExecutionProgressStatus();
	    progress.setDaemon(true);
	    
        try {
        	String url = Util.getCMWSEndPoint(argHandler.getHostName(),
       			 argHandler.getPortNumber(), argHandler.getUser(), argHandler.getPassword(),
       			 argHandler.getTarget(), argHandler.getAdminServerKeystore(), 
       			!CartridgeBaseUtil.isEmpty(argHandler.getKeystore()));

	    	progress.start();
	    	// Pairs that are skipped are decided first, so the batch and its last index count only
	    	// the pairs that are undeployed.
	    	List<Integer> undeployable = new ArrayList<Integer>();
	        for (int i = 0 ; i < names.length; i++){
	        	 // Entries that are null in either array are skipped by both loops, so they
	        	 // neither join the batch nor print a message.
	        	 if(names[i] == null || versions[i] == null) continue;
	        	
	        	cartridge.setName(names[i].trim());
	        	cartridge.setVersion(versions[i].trim());
	        	cartridge.setType(argHandler.getCartridgeType());
	        	// Each existence check runs on a clone given this pair's name, version and type,
	        	// so argHandler keeps its full comma lists; a clone failure is caught below.
	        	CartridgeArgumentHandler copyArgHandler = (CartridgeArgumentHandler)argHandler.clone();
	        	copyArgHandler.setCartridgeName(cartridge.getName());
	        	copyArgHandler.setCartridgeVersion(cartridge.getVersion());
	        	copyArgHandler.setCartridgeType(cartridge.getType());
	        	
	        	// isCartridgeExist runs its own progress thread and returns false on a failed
	        	// response, so a failed check treats the pair as not found.
	        	if (isCartridgeExist(copyArgHandler)) {
	        		undeployable.add(i);
	        	}
	        }
	        // The second pass sets the shared cartridge again, so it carries this pair's trimmed
	        // values before the remote call.
	        for (int i = 0 ; i < names.length; i++){
	        	 if(names[i] == null || versions[i] == null) continue;
	        	
	        	cartridge.setName(names[i].trim());
	        	cartridge.setVersion(versions[i].trim());
	        	cartridge.setType(argHandler.getCartridgeType());
	        	
	        	// Membership is tracked by array index, so two positions holding the same pair are
	        	// handled separately.
	        	boolean cartExist = undeployable.contains(i);
	        	
	        	if(cartExist){
			        progress.setProgress(false);
			        System.out.println();
			        System.out.println("Undeploying "+cartridge.getName()+" ("+cartridge.getVersion()+")");
			        progress.setProgress(true);
			       
				
			      
			        CartridgeOperationResponse cartridgeOperationResponse = null;
			      
					// Same rule as deploy: direct call when queuing is off or exactly one pair is
					// undeployed, otherwise queued with the last undeployed pair closing the batch.
					if (preference.getMcQueuing().equalsIgnoreCase("false") ||
		        			undeployable.size() == 1){
					 cartridgeOperationResponse = cmgr.unDeployCartridge(url, argHandler.getKeystore(), 
							 argHandler.getUser(), argHandler.getPassword(), cartridge,
							 CartridgeBaseUtil.toNumber(preference.getUndeployPollWait()),
							 CartridgeBaseUtil.toNumber(preference.getUndeployPollCount()));
					}else{
						 cartridgeOperationResponse = cmgr.queueCartridgeForUnDeployment(url, argHandler.getKeystore(), 
								 argHandler.getUser(), argHandler.getPassword(), cartridge,
						         CartridgeBaseUtil.toNumber(preference.getUndeployPollWait()),
						         CartridgeBaseUtil.toNumber(preference.getUndeployPollCount()),
						         (i == undeployable.get(undeployable.size()-1)));
					}	
						
			        if (!cartridgeOperationResponse.isOperationSuccess()){
	        		 	progress.setProgress(false);
	        		 	System.out.println();
	        		 	System.out.println("Undeployment of "+cartridge.getName()+" ("+cartridge.getVersion()+")"+" failed due to : ");
	        		 	for (String error : cartridgeOperationResponse.getLogs()){
    						System.out.println(error);
    						logger.severe(error);
    					}
	        		 	// Uses the separate partial-undeployment preference, not the deploy one.
	        		 	if (preference.getPartialUnDeployment().equalsIgnoreCase("false")){
    						logger.log(Level.SEVERE,"Remaining operations cancelled");
    						return false;
    					}else{
    						System.out.println();
    						progress.setProgress(true);
    					}
	    					
	    			}else{
	    				progress.setProgress(false);
	    				System.out.println();
		        		System.out.println("Undeployment of "+cartridge.getName()+" ("+cartridge.getVersion()+")"+" completed.");
		        		progress.setProgress(true);
	    			}
	        	}else {
	        		progress.setProgress(false);
	        		System.out.println();
		        	System.out.println("cartridge "+cartridge.getName()+" ("+cartridge.getVersion()+")"+" not found. Skipping undeployment.");
		        	progress.setProgress(true);
	        	}
	       }	 
	    } catch (CloneNotSupportedException exc) {
	    	throw new RuntimeException(exc.getMessage());
        } catch (Exception exc) {
			throw new RuntimeException(exc.getMessage());
		}finally {
			progress.setProgress(false);
			System.out.println();
		}
		return true;
		
	}

	@Override
	public List<CartridgeInfo> getCartridgeList(CartridgeArgumentHandler argHandler) {
		return getCartridgeListImpl(argHandler, true);
	}

	@Override
	public List<CartridgeInfo> getActiveCartridgeList(CartridgeArgumentHandler argHandler) {
		return getCartridgeListImpl(argHandler, false);
	}

	/**
	 * selectAll true asks for every installed cartridge of the type; false asks only for deployed
	 * and active ones. A failed service response prints its logs and returns an empty list instead
	 * of throwing.
	 */
	private List<CartridgeInfo> getCartridgeListImpl(CartridgeArgumentHandler argHandler, boolean selectAll) {
		PrintExecutionProgressStatus progress = new PrintExecutionProgressStatus();
		progress.setDaemon(true);
	   	CartridgeManager cmgr = new CartridgeManager();
		List<CartridgeInfo> cartList = new ArrayList<CartridgeInfo>();
	    try {
	    	// Here the dot thread starts before the endpoint is resolved, so dots may print while
	    	// the URL is being built.
	    	progress.start();
	    	String url = Util.getCMWSEndPoint(argHandler.getHostName(),
	      			 argHandler.getPortNumber(), argHandler.getUser(), argHandler.getPassword(),
	      			 argHandler.getTarget(), argHandler.getAdminServerKeystore(), 
	      			!CartridgeBaseUtil.isEmpty(argHandler.getKeystore()));
	    	
	    	CartridgeOperationResponse cartridgeOperationResponse  = null;
	    	if(selectAll){
	    		cartridgeOperationResponse = cmgr.getInstalledCartridges(url, argHandler.getKeystore(), 
	    				argHandler.getUser(), argHandler.getPassword(), argHandler.getCartridgeType());
	    	}else {
	    		cartridgeOperationResponse = cmgr.getDeployedAndActiveCartridges(url, argHandler.getKeystore(), 
	    				argHandler.getUser(), argHandler.getPassword(), argHandler.getCartridgeType());
	    	}	
	    	if (!cartridgeOperationResponse.isOperationSuccess()){
	    		 progress.setProgress(false);
	    		 System.out.println();
	    		for (String error : cartridgeOperationResponse.getLogs()){
	    			System.out.println(error);
	    			logger.severe(error);
	    		}
	    		return cartList;
	    	 }
	  	    List<Cartridge> cartridges =  cartridgeOperationResponse.getCartridges();
	  	    // A successful response with a null or empty cartridge list also yields an empty list.
	  	    if(cartridges != null && cartridges.size() > 0){
		    	for (int i = 0; i < cartridges.size(); i++){
		    		CartridgeInfo cartridge = new CartridgeInfo();
		    		cartridge.setName(cartridges.get(i).getName());
		    		cartridge.setVersion(cartridges.get(i).getVersion());
		    		// The service's state string becomes the status that groupCartridgeByStatus
		    		// later groups on.
		    		cartridge.setStatus(cartridges.get(i).getState());
		    		cartList.add(cartridge);
		    	 }
	  	     }    
		    } catch (Exception exc) {
		    	throw new RuntimeException(exc.getMessage());
		    }finally {
				progress.setProgress(false);
				System.out.println();
			}
		return cartList;
	}

	
	@Override
	public boolean isCartridgeExist(CartridgeArgumentHandler argHandler) {
		PrintExecutionProgressStatus progress = new PrintExecutionProgressStatus();
	    progress.setDaemon(true);
    	CartridgeManager cmgr = new CartridgeManager();
    	boolean cartridgeExist = false;
	    try {
			String url = Util.getCMWSEndPoint(argHandler.getHostName(),
		      			 argHandler.getPortNumber(), argHandler.getUser(), argHandler.getPassword(),
		      			 argHandler.getTarget(), argHandler.getAdminServerKeystore(), 
		      			!CartridgeBaseUtil.isEmpty(argHandler.getKeystore()));
			progress.start();

			Cartridge cartridge = new Cartridge();
			cartridge.setName(argHandler.getCartridgeName());
			cartridge.setVersion(argHandler.getCartridgeVersion());
			cartridge.setType(argHandler.getCartridgeType());

			CartridgeOperationResponse cartridgeOperationResponse = cmgr.cartridgeExist(
					url, argHandler.getKeystore(), argHandler.getUser(), argHandler.getPassword(), cartridge,"==");

			if (!cartridgeOperationResponse.isOperationSuccess()){
				progress.setProgress(false);
				System.out.println();
				for (String error : cartridgeOperationResponse.getLogs()){
					System.out.println(error);
					logger.severe(error);
				}
				return false;
			}
		    // Only reached on a successful response; the flag comes straight from the service's
		    // answer.
		    cartridgeExist = cartridgeOperationResponse.isCartridgeExist();
		} catch (Exception exc) {
		    	throw new RuntimeException(exc.getMessage());
		}finally {
			progress.setProgress(false);
			System.out.println();
		}
		return cartridgeExist ;
	}

	@Override
	public String getEnvironment(CartridgeArgumentHandler argHandler) {
		PrintExecutionProgressStatus progress = new PrintExecutionProgressStatus();
		progress.setDaemon(true);
		StringBuffer buffer = new StringBuffer();
	   	CartridgeManager cmgr = new CartridgeManager();
	    try {
	    	String url = Util.getCMWSEndPoint(argHandler.getHostName(),
	      			 argHandler.getPortNumber(), argHandler.getUser(), argHandler.getPassword(),
	      			 argHandler.getTarget(), argHandler.getAdminServerKeystore(), 
	      			!CartridgeBaseUtil.isEmpty(argHandler.getKeystore()));
	    	progress.start();
	    	
	    	CartridgeOperationResponse cartridgeOperationResponse = cmgr.getEnvironmentVersion(url, argHandler.getKeystore(), 
	    			argHandler.getUser(), argHandler.getPassword(), argHandler.getCartridgeType());
	    	
	    	if (!cartridgeOperationResponse.isOperationSuccess()){
	    		 progress.setProgress(false);
	    		 System.out.println();
	    		 for (String error : cartridgeOperationResponse.getLogs()){
	    			System.out.println(error);
	    			logger.severe(error);
	    		}
	    		return buffer.toString();
	    	 }
	  	    // If the version value is null, StringBuffer appends the four characters "null" rather
	  	    // than leaving the buffer empty.
	  	    buffer.append(cartridgeOperationResponse.getEnvironmentVersion());
	    } catch (Exception exc) {
	    	throw new RuntimeException(exc.getMessage());
	    }finally {
			progress.setProgress(false);
			System.out.println();
		}
		
		return buffer.toString();
	}
   
}

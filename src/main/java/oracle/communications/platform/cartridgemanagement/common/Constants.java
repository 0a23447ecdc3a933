package oracle.communications.platform.cartridgemanagement.common;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import oracle.communications.platform.cartridgemanagement.domain.Deployable;
import oracle.communications.platform.persistence.cartridgemanagement.entity.OperationStatus;
import oracle.communications.sce.cartridgemanagement.ws.sdk.DeploymentStateType;

/**
 * List of constants used in Cartridge Management. 
 *
 */
public class Constants {
	//variables related to Cartridge operations Lock type
	 public static final int OPERATIONS_LOCK = 1;
	 /**
	  * Lock state flags: 1 means the cartridge operations are locked and 0 means they are
	  * unlocked.
	  */
	 public static final int OPERATIONS_UNLOCK = 0;
	 //key values of the Cartridge in WS context
	 public static final String CARTRIDGE_KEY = "cartridge.key";
	 //Deployables waiting for deployment
	 public static final Collection<Deployable> BA_DEPLOY_WAIT = new ArrayList<Deployable>();

	 
	//Cartridge Adapter Queue JNDI prefix
	public static final String ADAPTER_JMSQ_PREFIX = "jms/CMJQ-";

	//Cartridge Adapter Queue Connection Factory JNDI prefix
	public static final String ADAPTER_JMSQ_CONNFACTORY_PREFIX = "jms/CMCF-";

	//Cartridge Adapter EJB JNDI prefix
	public static final String ADAPTER_EJB_PREFIX = 
			"oracle.communications.sce.cartridgemanagement.adapter.";
	
	//APP HOST related properties
	public static final String CMWS_PROPS_WLHOST_NAME = "wladmin.host.name";
	public static final String CMWS_PROPS_WLPORT_NUMBER = "wladmin.host.port";
	public static final String CMWS_PROPS_WLUSER_NAME = "appserver.deploy.username";
	public static final String CMWS_PROPS_WLUSER_PASSWORD = "appserver.deploy.password";
	public static final String CMWS_PROPS_WLTARGET_NAME =  "wl.target.name";
	public static final String CMWS_OPERATION_SESSIONID = "cartridge.operation.sessionid";
	
	//Deployable Management Related properties
	public static final String DEPLOYMENT_MODE= "deploy.mode";
	/**
	 * Both deploy mode and undeploy mode use "QUEUE" as their queue-only value, so the two
	 * constants compare equal.
	 */
	public static final String DEPLOYMENT_QUEUE_AND_DEPLOY= "QUEUE_AND_DEPLOY";
	public static final String DEPLOYMENT_QUEUE= "QUEUE"; 
	public static final String UNDEPLOYMENT_MODE= "undeploy.mode";
	public static final String UNDEPLOYMENT_QUEUE_AND_UNDEPLOY= "QUEUE_AND_UNDEPLOY";
	public static final String UNDEPLOYMENT_QUEUE= "QUEUE"; 
	public static final String COMPONENT_APPLICATION = "component.application";
	public static final String CARTRIDGE_CONTEXT = "cartridge.context";
	public static final String AUTHENTICATED_SUBJECT = "authenticated.subject";
	
    //Cartridge management queue name
	public static final String cartridgeManagementQ = "CartridgeManagementQ";
	
	//Version comparison and poll interval constants
	public static final int COMPARE_VERSION_MAX_WIDTH = 5;
	/**
	 * Poll intervals are in milliseconds: 80 polls at 5000 ms allow about 400 seconds for deploy
	 * and undeploy, and 40 polls allow about 200 seconds for patching.
	 */
	public static final long DEPLOY_POLLINTERVAL_DEFAULT = 5000;
	public static final long UNDEPLOY_POLLINTERVAL_DEFAULT = 5000;
	public static final long PATCHING_POLLINTERVAL_DEFAULT = 5000; //time interval used for poll the Deployment status

	//Deployment State Poll related constants
	public static final int DELOY_POLLCOUNT_DEFAULT = 80;
	public static final int UNDELOY_POLLCOUNT_DEFAULT = 80;
	public static final int PATCHING_POLLCOUNT_DEFAULT = 40;
	/**
	 * The version operator and the name/version separator are stored as plain strings, so any code
	 * that parses them depends on these exact characters.
	 */
	public static final String CARTRIDGE_VERSION_COMPARISON_OPERATOR = ">=";
	public static final String CART_NAME_VERSION_SEPARATOR = "----";
	
	//specify the batch status in multi-cartridge batch operations
	public enum BatchStatus implements java.io.Serializable {
		/**
		 * The enum constants are matched by name, so renaming one changes its serialized and
		 * persisted form.
		 */
		FIRST, BETWEEN, LAST, INVALID;

		private static final long serialVersionUID = 1L;
		}	
	
	//specify the current status of MultiCartridge Operations 
	public enum MultiCartridgeStatus implements java.io.Serializable {
		QUEUE, DEPLOY, UNDEPLOY, DISABLED, INVALID;

		private static final long serialVersionUID = 1L;
		}
	
	//specify the Deployable Type
	public enum DeployableType implements java.io.Serializable {
		SHLIB, EJB, WAR, EAR;

		private static final long serialVersionUID = 1L;
		}	
	
	//Super Cartridge constants
	public static final String SUPER_CART_SUFFIX = " (Super Cartridge)";

	//Map for 'Operation Request State' to 'Cartridge State' Mapping
	static Map<OperationStatus, DeploymentStateType> operationStateMap
    						= new HashMap<OperationStatus, DeploymentStateType>();
    /**
     * The mapping is filled once when the class loads; any OperationStatus left out here maps to
     * null.
     */
    static
    {
		//State To State Mapping  between CM entity (OperationStatus) and WS (DeploymentStateType)
		operationStateMap.put(OperationStatus.COMPLETED, DeploymentStateType.fromValue("deployed.active"));
		operationStateMap.put(OperationStatus.CANCELLED, DeploymentStateType.fromValue("Cancelled"));
		operationStateMap.put(OperationStatus.DEPLOY, DeploymentStateType.fromValue("Deploy"));
		operationStateMap.put(OperationStatus.DEPLOY_WAITING, DeploymentStateType.fromValue("Deploy.Waiting"));
		operationStateMap.put(OperationStatus.FAILED, DeploymentStateType.fromValue("Failed"));
		operationStateMap.put(OperationStatus.PARTIALLY_COMPLETED, DeploymentStateType.fromValue("Partially.Completed"));
		operationStateMap.put(OperationStatus.POST_DEPLOY, DeploymentStateType.fromValue("Post.Deploy"));
		operationStateMap.put(OperationStatus.POST_UNDEPLOY, DeploymentStateType.fromValue("Post.Undeploy"));
		operationStateMap.put(OperationStatus.PRE_DEPLOY, DeploymentStateType.fromValue("Pre.Deploy"));
		operationStateMap.put(OperationStatus.PRE_UNDEPLOY, DeploymentStateType.fromValue("Pre.Undeploy"));
		operationStateMap.put(OperationStatus.REQ_RECIEVED, DeploymentStateType.fromValue("Request.Recieved"));
		operationStateMap.put(OperationStatus.UNDEPLOY, DeploymentStateType.fromValue("Undeploy"));
    }
    
    /**
     * Returns null for a status that has no mapping, and for null input, because HashMap accepts a
     * null key.
     */
    public static DeploymentStateType getOperationStateMapping(OperationStatus oprnStatus)    
    {//find and return the 'CartridgeState' for the given 'OperationRequestStatus'
    	return operationStateMap.get(oprnStatus);
    }

    
}

/*
 * Holds the state of one cartridge operation as a mutable, serializable set of fields with plain
 * getters and setters. These cover the cartridge key, targets, session and build identifiers,
 * deploy mode, operation type, super-cartridge batch details and admin-server connection data.
 * Callers fill it through setters in any order, and no setter validates or copies its argument, so
 * the context shares every object it is given. clone builds a new instance field by field, so the
 * copy and the original share the same map, list, set and properties objects.
 */
package oracle.communications.platform.cartridgemanagement.framework;

import java.io.Serializable;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.logging.Logger;

import oracle.communications.platform.cartridgemanagement.common.Constants;
import oracle.communications.platform.cartridgemanagement.domain.ConnectionProperty;
import oracle.communications.platform.persistence.cartridgemanagement.entity.DeployMode;
import oracle.communications.platform.persistence.cartridgemanagement.entity.OperationType;
import oracle.communications.sce.cartridgemanagement.ws.sdk.CartridgeKey;

/**
 * Context to register, holding cartridge information
 **/
public class CartridgeContext  implements Serializable,Cloneable{

    /**
     * Used only by clone, to log at fine level when the superclass refuses to clone.
     */
    private static Logger logger = Logger.getLogger( CartridgeContext.class.getCanonicalName() );

    /**
     * Fixes the serialized form's identity; changing it stops previously serialized contexts from
     * deserializing.
     */
    private static final long serialVersionUID = -3271856393060778842L;
    /**
     * Starts null, and its getter returns null until a setter runs, so readers must check before
     * use.
     */
    Map<String, String> environmentProperties = null;
    CartridgeKey cartridgekey = null;
    List<String> targets = null;
    String sessionId = null;
    String buildId = null;
    /**
     * Has no initializer, so like the fields above it is null until set.
     */
    String mcSessionId;  //Multicartridge
    DeployMode deployMode = null;

    /**
     * Defaults describe a plain single-cartridge run: multi-cartridge DISABLED, operation UNKNOWN,
     * batch INVALID.
     */
    Constants.MultiCartridgeStatus multiCartridgeStatus = Constants.MultiCartridgeStatus.DISABLED;
    OperationType operationType = OperationType.UNKNOWN;
    /**
     * Boxed types let setters store null, and unboxing a null returned from
     * isSuperCartridgeOperation in a condition would throw NullPointerException.
     */
    Boolean superCartridgeOperation = false;
    Boolean superCartridgeLastCartridge = false;
    Integer superCartridgeCartridgeCount = 0;
    CartridgeKey superCartridgeKey = null;
    String superCartridgeSessionId = null;
    Constants.BatchStatus superCartridgeBatchStatus = Constants.BatchStatus.INVALID;

    /**
     * LinkedHashSet drops duplicate keys and iterates in insertion order, but
     * setCurrentCartridgeKeys can replace it with any Set implementation.
     */
    Set<CartridgeKey> currentCartridgeKeys = new LinkedHashSet<CartridgeKey>();
    /**
     * Starts empty rather than null, so getApplicationProperties returns a usable object unless a
     * caller sets null.
     */
    Properties applicationProperties = new Properties();
    ConnectionProperty adminServerConnectionProperties = null;

    ApplicationAdapterConfig adapterConfig = null;

    public void setEnvironmentProperties(Map<String, String> environmentProperties) {
		this.environmentProperties = environmentProperties;
	}
    public Map<String, String>  getEnvironmentProperties() {
		return environmentProperties;
	}
	public void setCartridgekey(CartridgeKey cartridgekey) {
		this.cartridgekey = cartridgekey;
	}
	public CartridgeKey getCartridgekey() {
		return cartridgekey;
	}
	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}
	public String getSessionId() {
		return sessionId;
	}

	/**
	 * Clone the Actual Object
	 */
	@SuppressWarnings("unchecked")
	public Object clone(){
		// The copy returned is built from a new instance below, not from this call's result;
		// because the class implements Cloneable, the catch is reached only if the superclass
		// throws.
		try{
	    	super.clone();
	    }catch (CloneNotSupportedException ignore) {
	        logger.fine("Super dont support clone");
	    }
		// Each setter call hands over a reference, so if the copy's target list gains an entry,
		// getTargets on the original shows it too.
		CartridgeContext cc  = new CartridgeContext();
		cc.setEnvironmentProperties(this.getEnvironmentProperties());
		cc.setCartridgekey(this.getCartridgekey());
		cc.setTargets(this.getTargets());
		cc.setSessionId(this.sessionId);
		cc.setBuildId(this.buildId);
		cc.setDeployMode(this.deployMode);
		cc.setMcSessionId(this.mcSessionId);
		cc.setMultiCartridgeStatus(this.multiCartridgeStatus);
		cc.setOperationType(this.operationType);
		cc.setSuperCartridgeOperation(this.superCartridgeOperation);
		cc.setSuperCartridgeLastCartridge(this.superCartridgeLastCartridge);
		cc.setSuperCartridgeCartridgeCount(this.superCartridgeCartridgeCount);
		cc.setSuperCartridgeKey(this.superCartridgeKey);
		cc.setSuperCartridgeSessionId(this.superCartridgeSessionId);
		cc.setSuperCartridgeBatchStatus(this.superCartridgeBatchStatus);

		// Both contexts share one key set, so a key added through either is seen by both.
		cc.setCurrentCartridgeKeys(this.currentCartridgeKeys);
		cc.setApplicationProperties(this.applicationProperties);
		cc.setAdminServerConnectionProperties(this.adminServerConnectionProperties);
		cc.setAdapterConfig(this.adapterConfig);
		return cc;
	}
	public void setBuildId(String buildId) {
		this.buildId = buildId;
	}
	public String getBuildId() {
		return buildId;
	}
	public void setMcSessionId(String mcSessionId) {
		this.mcSessionId = mcSessionId;
	}
	public String getMcSessionId() {
		return mcSessionId;
	}
	public void setTargets(List<String> targets) {
		this.targets = targets;
	}
	public List<String> getTargets() {
		return targets;
	}
	public void setDeployMode(DeployMode deployMode) {
		this.deployMode = deployMode;
	}
	public DeployMode getDeployMode() {
		return deployMode;
	}
	public void setMultiCartridgeStatus(Constants.MultiCartridgeStatus multiCartridgeStatus) {
		this.multiCartridgeStatus = multiCartridgeStatus;
	}
	public Constants.MultiCartridgeStatus getMultiCartridgeStatus() {
		return multiCartridgeStatus;
	}
	public void setOperationType(OperationType operationType) {
		this.operationType = operationType;
	}
	public OperationType getOperationType() {
		return operationType;
	}
	public void setSuperCartridgeOperation(Boolean superCartridgeOperation) {
		this.superCartridgeOperation = superCartridgeOperation;
	}
	/**
	 * Returns the wrapper as stored, which can be null if the setter was given null.
	 */
	public Boolean isSuperCartridgeOperation() {
		return superCartridgeOperation;
	}
	public void setSuperCartridgeLastCartridge(Boolean superCartridgeLastCartridge) {
		this.superCartridgeLastCartridge = superCartridgeLastCartridge;
	}
	public Boolean isSuperCartridgeLastCartridge() {
		return superCartridgeLastCartridge;
	}
	public void setSuperCartridgeCartridgeCount(Integer superCartridgeCartridgeCount) {
		this.superCartridgeCartridgeCount = superCartridgeCartridgeCount;
	}
	public Integer getSuperCartridgeCartridgeCount() {
		return superCartridgeCartridgeCount;
	}
	public void setSuperCartridgeKey(CartridgeKey superCartridgeKey) {
		this.superCartridgeKey = superCartridgeKey;
	}
	public CartridgeKey getSuperCartridgeKey() {
		return superCartridgeKey;
	}
	public void setSuperCartridgeSessionId(String superCartridgeSessionId) {
		this.superCartridgeSessionId = superCartridgeSessionId;
	}
	public String getSuperCartridgeSessionId() {
		return superCartridgeSessionId;
	}
	public void setSuperCartridgeBatchStatus(Constants.BatchStatus superCartridgeBatchStatus) {
		this.superCartridgeBatchStatus = superCartridgeBatchStatus;
	}
	public Constants.BatchStatus getSuperCartridgeBatchStatus() {
		return superCartridgeBatchStatus;
	}

	/**
	 * Replaces the whole set rather than merging into the existing one.
	 */
	public void setCurrentCartridgeKeys(Set<CartridgeKey> currentCartridgeKeys) {
		this.currentCartridgeKeys = currentCartridgeKeys;
	}
	/**
	 * Returns the live set as a raw Set, so callers must cast elements to CartridgeKey, and
	 * changes they make alter this context.
	 */
	public Set getCurrentCartridgeKeys() {
		return currentCartridgeKeys;
	}
	public void setApplicationProperties(Properties applicationProperties) {
		this.applicationProperties = applicationProperties;
	}
	public Properties getApplicationProperties() {
		return applicationProperties;
	}
	public void setAdminServerConnectionProperties(ConnectionProperty adminServerConnectionProperties) {
		this.adminServerConnectionProperties = adminServerConnectionProperties;
	}
	public ConnectionProperty getAdminServerConnectionProperties() {
		return adminServerConnectionProperties;
	}
	public void setAdapterConfig(ApplicationAdapterConfig adapterConfig) {
		this.adapterConfig = adapterConfig;
	}
	public ApplicationAdapterConfig getAdapterConfig() {
		return adapterConfig;
	}
}

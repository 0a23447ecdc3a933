/*
 * Holds one cartridge's deployment record in memory: its key, uploaded attachment, properties,
 * build id, patch history, the requested command and the target and current deployment states,
 * plus free-form strings such as state, vendor and deploy mode. CartridgeDAOMapper fills the key,
 * attachment, build id and properties from an incoming deploy request. It later reads the key,
 * command, states, update date, log level, patches and build id to build a CartridgeInfoType
 * reply. CartridgeHandler keeps these objects in a shared list and finds them by their key. Every
 * getter returns the stored reference as is and every setter replaces it without checks, so null
 * is accepted for each field.
 */
package oracle.communications.sce.cartridgemanagement.ws.sdk;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Collection;

/**
 * Holds the data of a deployed cartridge.
 */
public class CartridgeDAO implements Serializable {
  /**
   * Fixes the version of the serialized form, so records serialized before a field change can
   * still be read as long as this number stays the same.
   */
  private static final long serialVersionUID = -6754054151635529160L;

  /**
   * A Long kept beside the String ID below; getId and setId read and write only the String, so the
   * two values can differ.
   */
  private Long id;
  private String ID;

  /**
   * Plain-string state, separate from the typed deploymentState field; setting one does not change
   * the other, and neither mapper method reads this string.
   */
  private String state = null;

  private String type = null;
  private String vendor = null;
  private String deploymode = null;
  private String deployablestype = null;
  private String deployablesname = null;

  public String getId() {
    return this.ID;
  }

  public void setId(String pID) {
    this.ID = pID;
  }


  /**
   * <p>Hook called after creation; does nothing.</p>
   */
  public void postCreate() {
  }


  /**
   * <p>Hook called before removal; does nothing.</p>
   */
  public void ejbRemove() {
  }

  /**
   * CartridgeHandler matches and removes records by this key's name, type and version. The mapper
   * returns the key's session id in the reply, but the request path never sets it.
   */
  private CartridgeKey cartridgeKey;

  private LogLevel logLevel;

  private AttachmentDAO attachment;

  /**
   * The state the cartridge should reach, kept apart from deploymentState, the state reported as
   * current; the mapper sends both as the same XML state type.
   */
  private TargetDeploymentStateType targetDeploymentState;

  private DeploymentStateType deploymentState;

  private DeploymentCommandType deploymentCommand;

  private DeploymentCommandStateType deploymentCommandState;

  private Calendar lastUpdateDate;

  /**
   * When filled by copyFromCartridgeType this is an empty list, not null, if the request had no
   * properties.
   */
  private Collection<PropertyType> cartridgeProperties;

  private String logMessage;

  /**
   * Stored as the exception object itself, so serializing this record also serializes the
   * exception.
   */
  private Exception deploymentException;

  private String requiredAction;

  private Collection<Log> cartridgeLogs;

  /**
   * Sent in collection order as the reply's patch history; each PatchDAO here needs a non-null
   * patch key, because the mapper reads the key's fields without a null check.
   */
  private Collection<PatchDAO> patches;

  private String buildId;

  public CartridgeKey getCartridgeKey() {
    return this.cartridgeKey;
  }

  public void setCartridgeKey(CartridgeKey cartridgeKey) {
    this.cartridgeKey = cartridgeKey;
  }

  public LogLevel getLogLevel() {
    return this.logLevel;
  }

  public void setLogLevel(LogLevel logLevel) {
    this.logLevel = logLevel;
  }

  public AttachmentDAO getAttachment() {
    return this.attachment;
  }

  public void setAttachment(AttachmentDAO attachment) {
    this.attachment = attachment;
  }

  public TargetDeploymentStateType getTargetDeploymentState() {
    return this.targetDeploymentState;
  }

  public void setTargetDeploymentState(TargetDeploymentStateType targetDeploymentState) {
    this.targetDeploymentState = targetDeploymentState;
  }

  public DeploymentStateType getDeploymentState() {
    return this.deploymentState;
  }

  public void setDeploymentState(DeploymentStateType deploymentState) {
    this.deploymentState = deploymentState;
  }

  public DeploymentCommandType getDeploymentCommand() {
    return this.deploymentCommand;
  }

  public void setDeploymentCommand(DeploymentCommandType deploymentCommand) {
    this.deploymentCommand = deploymentCommand;
  }

  public DeploymentCommandStateType getDeploymentCommandState() {
    return this.deploymentCommandState;
  }

  public void setDeploymentCommandState(DeploymentCommandStateType deploymentCommandState) {
    this.deploymentCommandState = deploymentCommandState;
  }

  public Calendar getLastUpdateDate() {
    return this.lastUpdateDate;
  }

  public void setLastUpdateDate(Calendar last_update_date) {
    this.lastUpdateDate = last_update_date;
  }

  public Collection<PropertyType> getCartridgeProperties() {
    return this.cartridgeProperties;
  }

  public void setCartridgeProperties(Collection<PropertyType> cartridgeProperties) {
    this.cartridgeProperties = cartridgeProperties;
  }

  public String getLogMessage() {
    return this.logMessage;
  }

  public void setLogMessage(String logMessage) {
    this.logMessage = logMessage;
  }

  public Exception getDeploymentException() {
    return this.deploymentException;
  }

  public void setDeploymentException(Exception deploymentException) {
    this.deploymentException = deploymentException;
  }

  public String getRequiredAction() {
    return this.requiredAction;
  }

  public void setRequiredAction(String requiredAction) {
    this.requiredAction = requiredAction;
  }

  public Collection<Log> getCartridgeLogs() {
    return this.cartridgeLogs;
  }

  public void setCartridgeLogs(Collection<Log> cartridgeLogs) {
    this.cartridgeLogs = cartridgeLogs;
  }

  public Collection<PatchDAO> getPatches() {
    return this.patches;
  }

  public void setPatches(Collection<PatchDAO> patches) {
    this.patches = patches;
  }

  public String getBuildId() {
    return this.buildId;
  }

  public void setBuildId(String build_id) {
    this.buildId = build_id;
  }

  public void setState(String pState) {
    this.state = pState;
  }

  public String getState() {
    return this.state;
  }

  public void setType(String pType) {
    this.type = pType;
  }

  public String getType() {
    return this.type;
  }

  public void setVendor(String pVendor) {
    this.vendor = pVendor;
  }

  public String getVendor() {
    return this.vendor;
  }

  public void setDeploymode(String pDeploymode) {
    this.deploymode = pDeploymode;
  }

  public String getDeploymode() {
    return this.deploymode;
  }

  public void setDeployablestype(String pDeployablestype) {
    this.deployablestype = pDeployablestype;
  }

  public String getDeployablestype() {
    return this.deployablestype;
  }

  public void setDeployablesname(String pDeployablesname) {
    this.deployablesname = pDeployablesname;
  }

  public String getDeployablesname() {
    return this.deployablesname;
  }
}

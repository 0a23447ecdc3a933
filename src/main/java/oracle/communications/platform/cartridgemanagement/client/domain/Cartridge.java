/*
 * Holds one cartridge as a mutable bean with no checks in its setters. Util.read fills the name,
 * type, version, build id, required target version and archive path from the archive's manifest;
 * callers set the rest. Util matches the type case-insensitively, treats the lower-cased name plus
 * version as a cartridge's identity when it drops duplicates, and orders cartridges by version
 * through VersionUtil.
 */
package oracle.communications.platform.cartridgemanagement.client.domain;

import java.util.Properties;

/**
 * A cartridge a client works with: what its manifest says, where its archive is, the properties sent with
 * its operations, and its state on the server.
 */
public class Cartridge {

    private String name;
    /**
     * Both the sort and the duplicate key read this. For example, name "Foo" with version "1.0"
     * gives the key "foo:1.0".
     */
    private String version;
    private String type;
    private String buildId;
    private String requiredTargetVersion;
    /**
     * The path exactly as File.getPath gave it to Util.read, so it stays relative when the
     * location given was relative.
     */
    private String fileName;
    private String state;
    private String sessionId;
    /**
     * The three property sets start empty, not null, so a caller can add entries without a null
     * check. A setter can still store null.
     */
    private Properties propertiesDeploy = new Properties();
    private Properties propertiesModel = new Properties();
    private Properties propertiesUndeploy = new Properties();
    private String optionalMessage;
    private boolean selectedForAction;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getBuildId() {
        return buildId;
    }

    public void setBuildId(String buildId) {
        this.buildId = buildId;
    }

    public String getRequiredTargetVersion() {
        return requiredTargetVersion;
    }

    public void setRequiredTargetVersion(String requiredTargetVersion) {
        this.requiredTargetVersion = requiredTargetVersion;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public Properties getPropertiesDeploy() {
        // Returns the held object itself, so changing it changes this cartridge's deploy
        // properties.
        return propertiesDeploy;
    }

    public void setPropertiesDeploy(Properties propertiesDeploy) {
        this.propertiesDeploy = propertiesDeploy;
    }

    public Properties getPropertiesModel() {
        return propertiesModel;
    }

    public void setPropertiesModel(Properties propertiesModel) {
        this.propertiesModel = propertiesModel;
    }

    public Properties getPropertiesUndeploy() {
        return propertiesUndeploy;
    }

    public void setPropertiesUndeploy(Properties propertiesUndeploy) {
        this.propertiesUndeploy = propertiesUndeploy;
    }

    public String getOptionalMessage() {
        return optionalMessage;
    }

    public void setOptionalMessage(String optionalMessage) {
        this.optionalMessage = optionalMessage;
    }

    public boolean isSelectedForAction() {
        return selectedForAction;
    }

    public void setSelectedForAction(boolean selectedForAction) {
        this.selectedForAction = selectedForAction;
    }
}

/*
 * Describes one module for deployment as a plain bean: a name, an archive path, the target names,
 * a type, stage and upload switches, an optional plan and two version strings. Nothing here checks
 * any field or sets a default beyond the Java defaults.
 */
package oracle.communications.platform.cartridgemanagement.domain;

import java.io.File;
import java.util.List;

import oracle.communications.platform.cartridgemanagement.common.Constants;

/**
 * One module an adapter hands to the framework for deployment: its name, archive, type, targets
 * and deployment options.
 */
public class Deployable {

    private String name;
    private String source;
    /**
     * Starts null, not empty, so anything that iterates the targets must set them first.
     */
    private List<String> targets;
    private Constants.DeployableType type;
    /**
     * Both switches default to false until set.
     */
    private boolean stage;
    private boolean upload;
    private File planFile;
    /**
     * Two separate strings that are stored as given and never compared here.
     */
    private String specVersion;
    private String implVersion;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Path of the archive to deploy.
     */
    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public List<String> getTargets() {
        return targets;
    }

    public void setTargets(List<String> targets) {
        this.targets = targets;
    }

    public Constants.DeployableType getType() {
        return type;
    }

    public void setType(Constants.DeployableType type) {
        this.type = type;
    }

    public boolean isStage() {
        return stage;
    }

    public void setStage(boolean stage) {
        this.stage = stage;
    }

    public boolean isUpload() {
        return upload;
    }

    public void setUpload(boolean upload) {
        this.upload = upload;
    }

    /**
     * The deployment plan; null deploys without one.
     */
    public File getPlanFile() {
        return planFile;
    }

    public void setPlanFile(File planFile) {
        this.planFile = planFile;
    }

    public String getSpecVersion() {
        return specVersion;
    }

    public void setSpecVersion(String specVersion) {
        this.specVersion = specVersion;
    }

    public String getImplVersion() {
        return implVersion;
    }

    public void setImplVersion(String implVersion) {
        this.implVersion = implVersion;
    }
}

package oracle.communications.platform.cartridgemanagement.domain;

/**
 * What a cartridge manifest says of the cartridge: name, type, version, build and the bundle
 * headers.
 */
public interface ManifestIdentification {

    /**
     * Every value is returned as a string. Version and build time are not parsed by this
     * interface.
     */
    String getName();

    String getType();

    String getVersion();

    String getBuildID();

    String getBuildTime();

    String getClassPath();

    String getCopyRight();

    String getDescription();

    String getExecutionEnvironment();

    String getLicense();

    String getMainClass();

    String getManifestVersion();

    String getRequiredBundles();

    String getRequiredTargetVersion();

    String getSymbolicName();

    String getVendor();
}

package oracle.communications.platform.install.cdt.common;

/**
 * File settings of the cartridge deployer tool.
 */
public class Settings {

    /**
     * Endings, in lower case, of the cartridge archives a folder is scanned for.
     */
    public static final String[] CARTRIDGE_FILE_EXTENSIONS = { ".jar", ".sar" };

    /**
     * Extensions, without the dot, of the keystore files the keystore browser offers.
     */
    public static final String[] KEYSTORE_FILE_EXTENSIONS = { "jks", "p12" };

    /**
     * Text of the keystore filter in the file chooser; keep it in step with
     * KEYSTORE_FILE_EXTENSIONS.
     */
    public static final String KEYSTORE_FILE_EXTENSIONS_DESCR = "Keystore files (*.jks, *.p12)";
}

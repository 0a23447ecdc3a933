/*
 * Loads the preference file from the class path once per instance, then answers two lookups on it.
 * One is the list of cartridge types. The other builds, for one type, a Preference whose entries
 * are read from keys prefixed with that type. Each new instance reads the file again.
 */
package oracle.communications.platform.install.cdt.common;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import oracle.communications.platform.cartridgemanagement.common.Constants;

/**
 * Reads the deploy preferences of the cartridge types from the preference file of the deployer
 * tool. A preference the file does not set takes the framework's default.
 */
public class PreferenceProcessor {

    static final String PREFERENCE_FILE = "oracle/communications/platform/install/cdt/resources/CartridgeDeployerPreferences.properties";
    private final Properties preferences = new Properties();

    public PreferenceProcessor() {
        InputStream in = PreferenceProcessor.class.getClassLoader().getResourceAsStream(PREFERENCE_FILE);
        // The inner finally closes the stream whether load succeeds or throws. An IOException from
        // either load or close reaches the outer catch and becomes an unchecked
        // IllegalStateException that names the file.
        try {
            try {
                preferences.load(in);
            } finally {
                in.close();
            }
        } catch (IOException e) {
            throw new IllegalStateException("Unable to read " + PREFERENCE_FILE, e);
        }
    }

    /**
     * The cartridge types the preference file lists, in its order.
     */
    public List<String> getCartridgeTypes() {
        List<String> types = new ArrayList<String>();
        // A missing key yields an empty string, so the result is then an empty list. Entries are
        // trimmed and blank ones are dropped, so "a, ,b " gives [a, b].
        for (String type : preferences.getProperty("cartridge.types", "").split(",")) {
            if (!type.trim().isEmpty()) {
                types.add(type.trim());
            }
        }
        return types;
    }

    /**
     * The preferences of the cartridge type; never null.
     */
    public Preference initProductPreference(String cartridgeType) {
        Preference preference = new Preference();
        preference.setDefaultProps(read(cartridgeType, "default-props", ""));
        preference.setMcQueuing(read(cartridgeType, "mc-queuing", "false"));
        preference.setDeployPollWait(read(cartridgeType, "deploy-poll-wait", String.valueOf(Constants.DEPLOY_POLLINTERVAL_DEFAULT)));
        preference.setDeployPollCount(read(cartridgeType, "deploy-poll-count", String.valueOf(Constants.DELOY_POLLCOUNT_DEFAULT)));
        preference.setUndeployPollWait(read(cartridgeType, "undeploy-poll-wait", String.valueOf(Constants.UNDEPLOY_POLLINTERVAL_DEFAULT)));
        preference.setUndeployPollCount(read(cartridgeType, "undeploy-poll-count", String.valueOf(Constants.UNDELOY_POLLCOUNT_DEFAULT)));
        preference.setPartialDeployment(read(cartridgeType, "partial-deployment", "false"));
        preference.setPartialUnDeployment(read(cartridgeType, "partial-undeployment", "false"));
        // Boolean.parseBoolean gives true only for "true" in any letter case; any other text, such
        // as "yes", gives false.
        preference.setDeployAllowSameVersion(Boolean.parseBoolean(read(cartridgeType, "deploy-allow-same-version", "false")));
        return preference;
    }

    private String read(String cartridgeType, String name, String defaultValue) {
        // The key is the type, a dot and the name, so type "a" with name "mc-queuing" reads
        // "a.mc-queuing". Whichever value is returned, the one found or the default, is trimmed.
        return preferences.getProperty(cartridgeType + "." + name, defaultValue).trim();
    }
}

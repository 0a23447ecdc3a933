package oui.j2ee.core.message;

import java.util.List;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the installer library's message formatter: looks a key up in the registered
 * bundles and formats it with java.text.MessageFormat. A key no bundle holds comes back as it is.
 */
public class MessageFormat {

    private static final List<String> bundleNames = new CopyOnWriteArrayList<String>();

    public static void addResourceBundle(Bundles bundles) {
        for (String name : bundles.getDefaultBundleList()) {
            if (!bundleNames.contains(name)) {
                bundleNames.add(name);
            }
        }
    }

    public static String formatKey(String key, Object[] args) {
        for (String name : bundleNames) {
            try {
                ResourceBundle bundle = ResourceBundle.getBundle(name);
                if (bundle.containsKey(key)) {
                    return java.text.MessageFormat.format(bundle.getString(key), args);
                }
            } catch (MissingResourceException e) {
                // a registered bundle that cannot be loaded holds no key
            }
        }
        return key;
    }
}

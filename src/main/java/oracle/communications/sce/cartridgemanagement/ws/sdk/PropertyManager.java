/*
 * Loads env.properties once through the context class loader and returns the same Properties
 * object to every later caller.
 */
package oracle.communications.sce.cartridgemanagement.ws.sdk;

import java.io.InputStream;
import java.util.Properties;

import org.apache.commons.logging.LogFactory;

public class PropertyManager {

    private static final String PROPERTY_LOCATION = "env.properties";
    private static org.apache.commons.logging.Log log = LogFactory.getLog(PropertyManager.class);
    private static Properties properties = null;

    /**
     * The field is assigned before loading. A missing file or read error is therefore only
     * printed, and it leaves an empty Properties that is returned from then on, with no retry.
     */
    public synchronized static Properties getProperties() {
        if (properties != null) {
            return properties;
        }
        properties = new Properties();

        try {
            ClassLoader cl = Thread.currentThread().getContextClassLoader();
            try (InputStream is = cl.getResource(PROPERTY_LOCATION).openStream()) {
                properties.load(is);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return properties;
    }

    /**
     * Returns null for an absent key.
     */
    public static String getProperty(String key) {
        return getProperties().getProperty(key);
    }
}

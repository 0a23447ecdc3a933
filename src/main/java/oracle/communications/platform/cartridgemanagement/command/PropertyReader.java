/*
 * Loads one classpath properties file into a shared static Properties object the first time the
 * class is used, then answers key lookups from it. groupCartridgeByStatus reads its group labels
 * through here.
 */
package oracle.communications.platform.cartridgemanagement.command;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

public class PropertyReader {
    public static Logger logger = Logger.getLogger(PropertyReader.class.getName());	
	public static Properties dynaProperties = new Properties();
	
	
	private static String dynaPropPath = "oracle/communications/platform/cartridgemanagement/command/CartridgeDeployerDynamic.properties";

	static{
		loadPropertyFiles();
	}
	
	public static void loadPropertyFiles() throws RuntimeException{
		  // The resource is resolved through the class loader, so the path is relative to the
		  // classpath root with no leading slash.
		  try (InputStream in = PropertyReader.class.getClassLoader().getResourceAsStream(dynaPropPath)) {
			  if(in == null){
				logger.log(Level.SEVERE,"Unable to find dynamic property file  "+dynaPropPath);  
			  }
			  dynaProperties.load(in);
			 
		} catch (IOException e) {
			logger.log(Level.SEVERE,"Error whil reading property files . "+e.getMessage());
			// Because this runs from the static block, the rethrown exception makes class
			// initialization fail.
			throw new RuntimeException(e);
		}
	}
	
	public static String readDynaProperty(String key){
		 // Returns null when the key is absent from the loaded file.
		 return dynaProperties.getProperty(key);
	}
}

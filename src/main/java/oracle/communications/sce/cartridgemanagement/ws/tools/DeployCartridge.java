/*
 * Ant task that deploys one cartridge jar through the web-service CartridgeManager. execute()
 * first checks the required attributes, then copies every project property starting with "model."
 * or "deploy." into two Properties fields with the prefix removed. It reads the cartridge details
 * from the jar, attaches both property sets and calls deployCartridge with the poll interval and
 * poll count. An unsuccessful response or any exception inside execute's try block is logged and
 * ends as a BuildException with the message "Deploy failed".
 */
package oracle.communications.sce.cartridgemanagement.ws.tools;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.Properties;

import oracle.communications.platform.cartridgemanagement.client.core.CartridgeManager;
import oracle.communications.platform.cartridgemanagement.client.core.Util;
import oracle.communications.platform.cartridgemanagement.client.domain.Cartridge;
import oracle.communications.platform.cartridgemanagement.client.domain.CartridgeOperationResponse;
import oracle.communications.platform.cartridgemanagement.common.Constants;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.Project;
import org.apache.tools.ant.Task;

/**
 * Custom Ant task to deploy web service cartridge.
 */
public class DeployCartridge extends Task
{
  private String url = null;
  private String username = null;
  private String password = null;
  private String fileLocation = null;
  private String timeout = null;
  private String sslKeyStore = null;
  /**
   * Kept as the raw attribute text; getPollCount and getPollInterval parse it on every call, so an
   * unset or non-numeric value is only resolved there.
   */
  private String pollCount;
  private String pollInterval;

  public void setPollCount(String value)
  {
    this.pollCount = value;
  }

  public int getPollCount()
  {
    // parseInt throws NumberFormatException for null or text such as "ten", and the catch turns
    // that into the default; "10" yields 10, and negative numbers are returned as they are.
    int pollCnt = 0;
    try
    {
      pollCnt = Integer.parseInt(pollCount);
    } 
    catch (Exception ioe)
    {
      pollCnt = Constants.DELOY_POLLCOUNT_DEFAULT;
    }
    return pollCnt;
  }

  public void setPollInterval(String value)
  {
    this.pollInterval = value;
  }

  public long getPollInterval()
  {
    long pollTm = 0;
    try
    {
      // Same fallback as getPollCount: a missing or unparsable value gives
      // Constants.DEPLOY_POLLINTERVAL_DEFAULT.
      pollTm = Long.parseLong(pollInterval);
    } 
    catch (Exception ioe)
    {
      pollTm = Constants.DEPLOY_POLLINTERVAL_DEFAULT;
    }
    return pollTm;
  }

  /**
   * Filled by setProperties and attached to the cartridge in execute; neither map is cleared, so
   * running the same task instance again keeps earlier entries.
   */
  private Properties     modelProperties = new Properties();
  private Properties     deployProperties = new Properties();

  private final static String MODEL_PREFIX         = "model.";
  private final static String DEPLOY_PREFIX        = "deploy.";
  private final static String DEPLOY_SUCCESS       = "Deploy completed succcesfully";
  private final static String DEPLOY_FAILED        = "Deploy failed";


  /**
   * @param url
   *          the web service url.
   */
  public void setUrl(String url)
  {
    this.url = url;
  }

  /**
   * @param username
   *          the username for the admin server.
   */
  public void setUsername(String username)
  {
    this.username = username;
  }

  /**
   * @param password
   *          the password associated with the username.
   */
  public void setPassword(String password)
  {
    this.password = password;
  }

  /**
   * @param fileLocation
   *          the full or relative path of the jar file containing the cartridge.
   */
  public void setFileLocation(String fileLocation)
  {
    this.fileLocation = fileLocation;
  }

  /**
   * @param timeout
   *           The timeout of the web service call.
   */
  public void setTimeout(String timeout)
  {
    this.timeout = timeout;
  }

  /**
   * @param sslKeyStore
   *           The (optional) alternate keystore to be use for SSL communications.
   */
  public void setSslKeyStore(String sslKeyStore)
  {
    this.sslKeyStore = sslKeyStore;
  }

  /**
   * Checks in a fixed order (URL, keystore for https, username, password, file location), logs the
   * first missing one and returns false; null and "" both count as missing.
   */
  private boolean validateAttributes()
  {
    if ((url != null) && (!"".equals(url)))
    {
      if (url.toLowerCase().startsWith("https"))
      {
        if ((sslKeyStore == null) || ("".equals(sslKeyStore)))
        {
          log("SSL keystore must be suppplied");
          return false;
        }
      }

      if ((username != null) && (!"".equals(username)))
      {
        if ((password != null) && (!"".equals(password)))
        {
          if ((fileLocation != null) && (!"".equals(fileLocation)))
          {
            return true;
          }
          else
          {
            log("Must supply file location");
            return false;
          }
        }
        else
        {
          log("Must supply password");
          return false;
        }
      }
      else
      {
        log("Must supply username");
        return false;
      }
    }
    else
    {
      log("Must supply web services URL");
      return false;
    }
  }


  @Override
  public void execute()
              throws BuildException
  {
    // The logged timeout is poll count times poll interval divided by 1000, so 60 and 5000 give
    // 300; the product is computed as a long.
    log("============================= Calling deployCartridge. Poll count=" + 
                getPollCount() + " poll interval=" + getPollInterval() +
                          " timeout=" + ((getPollCount() * getPollInterval()) / 1000) );
    

    if (!validateAttributes())
    {
      throw new BuildException(DEPLOY_FAILED);
    }

    setProperties();

    try
    {
      log("Deploy file=" + fileLocation );

      ArrayList<String> cartridgesPath = new ArrayList<String>();
      cartridgesPath.add(fileLocation);

      // Only one path is passed and only the first cartridge returned is used; an empty list
      // raises IllegalArgumentException, which the catch below turns into the generic failure.
      List<Cartridge> cartridges = Util.getCartridgeDetails(cartridgesPath);
      if (cartridges.size() <= 0) {
        throw new IllegalArgumentException("Invalid cartridge found.");
      }      
      Cartridge cartridge = cartridges.get(0);

      cartridge.setPropertiesDeploy(deployProperties);
      cartridge.setPropertiesModel(modelProperties);

      log("Cartridge name=" + cartridge.getName() +
              " version=" + cartridge.getVersion() +
             " buildID=" + cartridge.getBuildId() );

      CartridgeManager cmgr = new CartridgeManager();
      CartridgeOperationResponse cartridgeOperationResponse = cmgr.deployCartridge(url, sslKeyStore, username, password, cartridge, getPollInterval(), getPollCount());

      log(MessageFormat.format("Deploy cartridge {0} with session id {1}",cartridge.getName(), cartridgeOperationResponse.getSessionId()));
      if (!cartridgeOperationResponse.isOperationSuccess())
      {
        log("Deployment of " + cartridge.getName() + " (" + cartridge.getVersion() + ")" + " failed due to : ");

        for (String error : cartridgeOperationResponse.getLogs())
        {
          log(error);
        }
        // BuildException is unchecked, so the catch below also receives this one; it logs "Deploy
        // failed" and throws a new BuildException with the same text.
        throw new BuildException(DEPLOY_FAILED);
      }

      log("Deployment of " + cartridge.getName() + " (" + cartridge.getVersion() + ")" + " completed.");

    }
    catch (Exception ex)
    {
      log(ex.getMessage());
      throw new BuildException(DEPLOY_FAILED);
    }
  }


  /**
   * Collects the model and deploy properties from the project properties.
   */
  public void setProperties()
  {
    String name = "";
    String modelName = "";
    String deployPropertyName = "";

    Project proj = this.getProject();
    Hashtable properties = proj.getProperties();

    Enumeration enumeration = properties.keys();
    while (enumeration.hasMoreElements())
    {
      name = (String)enumeration.nextElement();

      // Prefixes are tested in this order and stripped, so "model.region=east" becomes key
      // "region"; a repeated key overwrites the earlier value, and Hashtable enumeration gives no
      // fixed log order.
      if (name.startsWith(MODEL_PREFIX))
      {
        String value = (String)properties.get(name);

        modelName = name.substring(MODEL_PREFIX.length());

        log("Model Name=" + modelName + " Value=" + value);

        modelProperties.put(modelName, value);
      }
      else if (name.startsWith(DEPLOY_PREFIX))
      {
        String value = (String)properties.get(name);

        deployPropertyName = name.substring(DEPLOY_PREFIX.length());

        log("Cartridge Management Property Name=" + deployPropertyName + " Value=" + value);

        deployProperties.put(deployPropertyName, value);
      }
    }
  }
}

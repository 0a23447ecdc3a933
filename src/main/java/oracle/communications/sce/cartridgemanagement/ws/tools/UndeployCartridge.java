/*
 * Ant task that undeploys a cartridge identified by name, version and type through the web-service
 * CartridgeManager. execute() validates the attributes, then copies every project property
 * starting with "deploy." into undeployProperties with the prefix removed. It builds a Cartridge
 * from the attributes plus those properties and calls unDeployCartridge. An unsuccessful response
 * or any exception inside execute's try block is logged and rethrown as a BuildException with the
 * message "Undeploy failed"; success is logged once.
 */
package oracle.communications.sce.cartridgemanagement.ws.tools;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;

import oracle.communications.platform.cartridgemanagement.client.core.CartridgeManager;
import oracle.communications.platform.cartridgemanagement.client.domain.Cartridge;
import oracle.communications.platform.cartridgemanagement.client.domain.CartridgeOperationResponse;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.Project;
import org.apache.tools.ant.Task;

public class UndeployCartridge extends Task
{
  private String url = null;
  private String username = null;
  private String password = null;
  private String sslKeyStore = null;
  private String cartridgeName = null;
  private String cartridgeVersion = null;
  private String cartridgeType = null;

  /**
   * The entries this task instance collected.
   */
  private Properties  undeployProperties = new Properties();

  /**
   * The same prefix DeployCartridge uses, so a project property "deploy.x" reaches either task as
   * key "x".
   */
  private final static String DEPLOY_PREFIX        = "deploy.";
  private final static String UNDEPLOY_SUCCESS     = "Undeploy completed succcesfully";
  private final static String UNDEPLOY_FAILED      = "Undeploy failed";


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
   * @param sslKeyStore
   *           The (optional) alternate keystore to be use for SSL communications.
   */
  public void setSslKeyStore(String sslKeyStore)
  {
    this.sslKeyStore = sslKeyStore;
  }

  /**
   * @param cartridgeName
   */
  public void setCartridgeName(String cartridgeName)
  {
    this.cartridgeName = cartridgeName;
  }

  /**
   * @param cartridgeVersion
   */
  public void setCartridgeVersion(String cartridgeVersion)
  {
    this.cartridgeVersion = cartridgeVersion;
  }

  /**
   * @param cartridgeType
   */
  public void setCartridgeType(String cartridgeType)
  {
    this.cartridgeType = cartridgeType;
  }

  @Override
  public void execute()
              throws BuildException
  {
    if (!validateAttributes())
    {
      throw new BuildException(UNDEPLOY_FAILED);
    }

    // Runs only after validation succeeds; entries go into the undeployProperties field, which is
    // never cleared, so a reused task instance also sends entries from earlier runs.
    setProperties();

    try
    {
      CartridgeManager cmgr = new CartridgeManager();
      Cartridge cartridge = new Cartridge();

      // Set the cartridge coordinates
      cartridge.setType(cartridgeType);
      // Type, name and version come straight from the attributes, which validateAttributes has
      // already required to be non-null and non-empty.
      cartridge.setName(cartridgeName);
      cartridge.setVersion(cartridgeVersion);
      cartridge.setPropertiesUndeploy(undeployProperties);

      // The two trailing arguments, which DeployCartridge fills with the poll interval and poll
      // count, are both zero here.
      CartridgeOperationResponse cartridgeOperationResponse = cmgr.unDeployCartridge(url, sslKeyStore, username, password, cartridge, 0, 0);

      if (!cartridgeOperationResponse.isOperationSuccess())
      {
        log("Undeployment of " + cartridge.getName() + " (" + cartridge.getVersion() + ")" + " failed due to : ");

        for (String error : cartridgeOperationResponse.getLogs())
        {
          log(error);
        }
        // BuildException is unchecked, so the catch below receives it as well; that handler logs
        // "Undeploy failed" and throws a new BuildException with the same text.
        throw new BuildException(UNDEPLOY_FAILED);
      }

      log(UNDEPLOY_SUCCESS);
    }
    catch (Exception ex)
    {
      log(ex.getMessage());
      throw new BuildException(UNDEPLOY_FAILED);
    }
  }


  /**
   * Checks in order: URL, keystore for https URLs (scheme tested case-insensitively), username,
   * password, cartridge name, version and type. The first null or empty value is logged and false
   * is returned, so execute never reaches the service call.
   */
  private boolean validateAttributes() throws BuildException
  {
    if ((url != null) && (!"".equals(url)))
    {
      if (url.toLowerCase().startsWith("https"))
      {
        if ((sslKeyStore == null) || "".equals(sslKeyStore))
        {
          log("SSL keystore must be suppplied");
          return false;
        }
      }

      if ((username != null) && (!"".equals(username)))
      {
        if ((password != null) && (!"".equals(password)))
        {
          if ((cartridgeName != null) && (!("").equals(cartridgeName)))
          {
            if ((cartridgeVersion != null) && (!("").equals(cartridgeVersion)))
            {
              if ((cartridgeType != null) && (!("".equals(cartridgeType))))
              {
                return true;
              }
              else
              {
                log("Must supply cartridge type");
                return false;
              }
            }
            else
            {
              log("Must supply cartridge version");
              return false;
            }
          }
          else
          {
            log("Must supply cartridge name");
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

  /**
   * Collects the deploy properties from the project properties for the undeploy call.
   */
  public void setProperties()
  {
    String name = "";
    String deployPropertyName = "";

    Project proj = this.getProject();
    Hashtable properties = proj.getProperties();

    Enumeration enumeration = properties.keys();
    while (enumeration.hasMoreElements())
    {
      name = (String)enumeration.nextElement();

      // Only "deploy." keys are taken and "model." properties are ignored here; the prefix is cut
      // off and a repeated key overwrites the earlier value.
      if (name.startsWith(DEPLOY_PREFIX))
      {
        String value = (String)properties.get(name);

        deployPropertyName = name.substring(DEPLOY_PREFIX.length());

        log("Cartridge Management Property Name=" + deployPropertyName + " Value=" + value);

        undeployProperties.put(deployPropertyName, value);
      }
    }
  }
}

/*
 * An Ant task that lists the cartridges on a target and writes them into a named project property
 * as comma-separated status:name:version entries. execute sends the connection details and type
 * through CartridgeOperationImpl, groups the returned cartridges by status with
 * CartridgeInfo.groupCartridgeByStatus, and then writes the active deployed ones first, followed
 * by every other status group. The group keys are labels read through PropertyReader, so the task
 * depends on those labels matching the ones used by the grouping. Any exception ends the build
 * with a fixed failure message.
 */
package oracle.communications.platform.cartridgemanagement.tools;

import java.util.List;
import java.util.Map;

import oracle.communications.platform.cartridgemanagement.command.CartridgeArgumentHandler;
import oracle.communications.platform.cartridgemanagement.command.CartridgeBaseUtil;
import oracle.communications.platform.cartridgemanagement.command.CartridgeOperation;
import oracle.communications.platform.cartridgemanagement.command.CartridgeOperation.CartridgeInfo;
import oracle.communications.platform.cartridgemanagement.command.CartridgeOperationImpl;
import oracle.communications.platform.cartridgemanagement.command.CommandLineSupportedOperations;
import oracle.communications.platform.cartridgemanagement.command.PropertyReader;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.Project;
import org.apache.tools.ant.Task;

public class ListCartridge extends Task {
  private String host = null;
  private String port = null;
  private String username = null;
  private String password = null;
  private String sslKeyStore = null;
  private String adminServerKeyStore = null;
  private String cartridgeType = null;
  /**
   * Name of the project property that receives the list; it must be set before execute runs.
   */
  private String property = null;
  private String target = null;

  /**
   * Fixed to the list operation; no setter in this class changes it.
   */
  private String operation =
    CommandLineSupportedOperations.CARTRIDGE_LIST.getOperation();

  private static final String ACCESS_SUCCESS =
    "Cartridge list fetched succcesfully";

  private static final String ACCESS_FAILED = "Cartridge fetch failed";

  /**
   * Written as the status of every active deployed cartridge in place of the cartridge's own
   * status value.
   */
  private static final String CARTRIDGE_DEPLOYED_STATUS = "Deployed";

  public void execute() throws BuildException {
    // Checked before any remote call, so a task without a property fails immediately.
    if (property == null) {
      log("Must supply property value");
      throw new BuildException(ACCESS_FAILED);
    }

    try {
      CartridgeArgumentHandler args =
        new CartridgeArgumentHandler(new String[] { "-host", this.host, "-port",
                                                    port, "-user", username,
                                                    "-operation", operation,
                                                    "-password", password,
                                                    "-keystore",
                                                    (CartridgeBaseUtil.isEmpty(sslKeyStore) ? null :
                                                     sslKeyStore),
                                                    "-adminkeystore",
                                                    (CartridgeBaseUtil.isEmpty(adminServerKeyStore) ?
                                                     null :
                                                     adminServerKeyStore),
                                                    "-type", cartridgeType,
                                                    "-target", target });


      Project project = getProject();
      CartridgeOperation cartOp = new CartridgeOperationImpl();
      List<CartridgeInfo> cartridges = cartOp.getCartridgeList(args);
      // With no cartridges the task returns without setting the property at all, rather than
      // setting it to an empty string.
      if (cartridges == null || cartridges.size() <= 0) {
        // No cartridge found
        log("No cartridge found", Project.MSG_VERBOSE);
        return;
      }
      log("List of cartridges found ", Project.MSG_VERBOSE);

      StringBuffer propertyValue = new StringBuffer();

      // The outer map is keyed by display labels and each inner map by status; the active
      // cartridges sit in the deployed label's inner map under "deployed.active".
      Map<String, Map<String, List<CartridgeInfo>>> cartridgesGroup =
        CartridgeOperation.CartridgeInfo.groupCartridgeByStatus(cartridges);

      //Get Active Cartridges
      List<CartridgeInfo> activeCartridges =
        cartridgesGroup.get(PropertyReader.readDynaProperty("viewcarts.deployed.label")).get("deployed.active");

      // Get Inactive Cartridges
      Map<String, List<CartridgeInfo>> inactiveCartridges =
        cartridgesGroup.get(PropertyReader.readDynaProperty("viewcarts.others.label"));

      // Every cartridge is written as status:name:version, separated by commas
      if (activeCartridges != null && activeCartridges.size() > 0) {
        // Active entries are always written before the others, for example "Deployed:A:1.0," for
        // cartridge A at version 1.0.
        for (CartridgeInfo cart : activeCartridges) {
          propertyValue.append(CARTRIDGE_DEPLOYED_STATUS + ":" +
                               cart.getName() + ":" + cart.getVersion() + ",");
        }
      }

      if (inactiveCartridges != null && inactiveCartridges.size() > 0) {
        // Every inactive group is written with each cartridge's own status, so an inactive
        // cartridge B at version 2.0 with status S adds "S:B:2.0,".
        for (String status : inactiveCartridges.keySet()) {
          List<CartridgeInfo> failedCartList = inactiveCartridges.get(status);
          for (CartridgeInfo failedCart : failedCartList) {
            propertyValue.append(failedCart.getStatus() + ":" +
                                 failedCart.getName() + ":" +
                                 failedCart.getVersion() + ",");
          }
        }
      }
      //remove trailing comma
      if (propertyValue.length() > 0 &&
          propertyValue.lastIndexOf(",") == propertyValue.length() - 1) {
        propertyValue =
            new StringBuffer(propertyValue.substring(0, propertyValue.length() -
                                                     1));
      }
      // When groups exist but contain no cartridges, the property is set to an empty string.
      project.setProperty(property, propertyValue.toString());
      log(ACCESS_SUCCESS, Project.MSG_VERBOSE);
      log("Setting property value : " + property + " -> " + propertyValue,
          Project.MSG_VERBOSE);
      return;
    } catch (Exception exc) {
      // The exception message is logged at error level, and the build fails with the fixed
      // ACCESS_FAILED text regardless of the cause.
      log(exc.getMessage(), Project.MSG_ERR);
      throw new BuildException(ACCESS_FAILED);
    }
  }

  public void setUsername(String username) {
    this.username = username;
  }

  public void setPassword(String password) {
    this.password = password;
  }

  public void setSslKeyStore(String sslKeyStore) {
    this.sslKeyStore = sslKeyStore;
  }

  public void setProperty(String property) {
    this.property = property;
  }

  public void setHost(String host) {
    this.host = host;
  }

  public void setPort(String port) {
    this.port = port;
  }

  public void setCartridgeType(String cartridgeType) {
    this.cartridgeType = cartridgeType;
  }

  public void setTarget(String target) {
    this.target = target;
  }

  public void setAdminServerKeyStore(String adminServerKeyStore) {
    this.adminServerKeyStore = adminServerKeyStore;
  }
}

package oracle.communications.platform.cartridgemanagement.command;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.UUID;

import oracle.communications.platform.cartridgemanagement.client.core.CartridgeManager;
import oracle.communications.platform.cartridgemanagement.client.core.Util;
import oracle.communications.platform.cartridgemanagement.client.domain.Cartridge;
import oracle.communications.platform.cartridgemanagement.client.domain.CartridgeOperationResponse;

/**
 * Static helpers that wrap CartridgeManager calls against one admin server and target; each call
 * resolves its own endpoint URL, so nothing is cached between calls.
 */
public class Sample {

  public static void main(String[] args)
  {

  }


  /**
   *
   * An API to deploy a cartridge
   *
   * @param adminhost
   * @param adminport
   * @param adminKeystore
   * @param user
   * @param password
   * @param targetname
   * @param targetKeystore
   * @param location
   * @param type
   * @param pollwait
   * @param pollcount
   * @return result
   * @throws Exception
   */
  public static boolean deployCartridge(final String adminhost,
                                        final String adminport,
                                        final String adminKeystore,
                                        final String user,
                                        final String password,
                                        final String targetname,
                                        final String targetKeystore,
                                        final String location,
                                        final String type,
                                        final int pollwait,
                                        final int pollcount) throws Exception {

    // Starts true so that a location with no cartridges, or where every cartridge already exists,
    // reports success.
    boolean deployed = true;

    CartridgeManager cmgr = new CartridgeManager();
    Properties props = new Properties();
    props.setProperty("wladmin.host.name", adminhost);
    props.setProperty("wladmin.host.port", adminport);
    props.setProperty("appserver.deploy.username", user);
    props.setProperty("appserver.deploy.password", password);
    props.setProperty("wl.target.name", targetname);
    // A fresh random session id per call, shared by every cartridge deployed in this call through
    // the same props object.
    props.setProperty("cartridge.operation.sessionid", UUID.randomUUID().toString());
    // The last argument is true only when a target keystore was given, so an empty or null
    // targetKeystore selects the other endpoint form.
    String url =
      Util.getCMWSEndPoint(adminhost, adminport, user, password, targetname,
                           adminKeystore,
                           !CartridgeBaseUtil.isEmpty(targetKeystore));
    // Every cartridge found at location is handled in list order; an empty list skips the loop and
    // returns true.
    List<Cartridge> cartridges = Util.getCartridges(location, type, false);
    // Skipped cartridges are decided first, so the batch and its last index count only the
    // cartridges that are deployed. The "==" operator means a cartridge counts as present only for
    // this exact name, type and version; a different installed version does not skip deployment.
    List<Cartridge> deployable = new ArrayList<Cartridge>();
    for (Cartridge cartridge : cartridges) {
      if (!cartridgeExist(adminhost, adminport, adminKeystore, user, password,
                          targetname, targetKeystore, cartridge.getType(),
                          cartridge.getName(), cartridge.getVersion(), "==")) {
        deployable.add(cartridge);
      }
    }

    for (int i = 0; i < cartridges.size(); i++) {
      Cartridge cartridge = cartridges.get(i);
      // The same Properties instance is attached to each cartridge, so a change to props here
      // affects all of them.
      cartridge.setPropertiesDeploy(props);
      boolean exist = !deployable.contains(cartridge);
      if (!exist) {
      CartridgeOperationResponse cartridgeOperationResponse = null;
      // A single deployable cartridge is deployed directly; with several, each is queued and the
      // flag passed for the last deployable one marks the end of the batch.
      if (deployable.size() == 1) {
            cartridgeOperationResponse =
                cmgr.deployCartridge(url, targetKeystore, user, password, cartridge,
                                     pollwait, pollcount);
       } else {
         cartridgeOperationResponse =
             cmgr.queueCartridgeForDeployment(url, targetKeystore, user, password, cartridge,
                                              pollwait, pollcount,
                                              deployable.indexOf(cartridge) == deployable.size() - 1);
       }

       // A null response counts as failure, same as an unsuccessful one.
       if (null == cartridgeOperationResponse ||
           !cartridgeOperationResponse.isOperationSuccess()) {
         deployed = false;
         // The loop stops at the first failure, so later cartridges are not queued.
         break;
       }
      } else {
        // A skipped cartridge leaves deployed unchanged, so skipping never turns the result into
        // failure.
        System.out.println("Cartridge already exist. Skipping deployment.");
      }
    }
    return deployed;
  }

  /**
   *
   * An API to undeploy a cartridge
   *
   * @param adminhost
   * @param adminport
   * @param adminKeystore
   * @param user
   * @param password
   * @param targetname
   * @param targetKeystore
   * @param type
   * @param name
   * @param version
   * @param pollwait
   * @param pollcount
   * @return result
   * @throws Exception
   */
  public static  boolean undeployCartridge(final String adminhost,
                                          final String adminport,
                                          final String adminKeystore,
                                          final String user,
                                          final String password,
                                          final String targetname,
                                          final String targetKeystore,
                                          final String type,
                                          final String name,
                                          final String version,
                                          final int pollwait,
                                          final int pollcount) throws Exception {

    boolean undeployed = true;

    CartridgeManager cmgr = new CartridgeManager();
    Properties props = new Properties();
    props.setProperty("wladmin.host.name", adminhost);
    props.setProperty("wladmin.host.port", adminport);
    props.setProperty("appserver.deploy.username", user);
    props.setProperty("appserver.deploy.password", password);
    props.setProperty("wl.target.name", targetname);
    // Each undeploy call gets its own random session id.
    props.setProperty("cartridge.operation.sessionid", UUID.randomUUID().toString());
  String url =
      Util.getCMWSEndPoint(adminhost, adminport, user, password, targetname,
                           adminKeystore,
                           !CartridgeBaseUtil.isEmpty(targetKeystore));
    // Only name, version and type identify the cartridge to undeploy; no file location is needed.
    Cartridge cartridge = new Cartridge();
    cartridge.setName(name);
    cartridge.setVersion(version);
    cartridge.setType(type);
    cartridge.setPropertiesUndeploy(props);
    CartridgeOperationResponse cartridgeOperationResponse =
      cmgr.unDeployCartridge(url,targetKeystore, user, password, cartridge, pollwait, pollcount);

    // The response is used without a null check, so a null response ends in a NullPointerException
    // rather than false.
    if (!cartridgeOperationResponse.isOperationSuccess()) {
      undeployed = false;
    }
    return undeployed;
  }

  /**
   * list cartridge
   *
   * @param adminhost
   * @param adminport
   * @param adminKeystore
   * @param user
   * @param password
   * @param targetname
   * @param targetKeystore
   * @param type
   * @return result contain list of cartridge with comma seperated in the format name1:version1,name2:version2...
   * @throws Exception
   */
  public static String listCartridge(final String adminhost,
                                     final String adminport,
                                     final String adminKeystore,
                                     final String user,
                                     final String password,
                                     final String targetname,
                                     final String targetKeystore,
                                     final String type) throws Exception {
  // Returns an empty string when the response has no cartridges or a null list, e.g. "a:1,b:2" for
  // two.
  StringBuffer buffer = new StringBuffer();
  CartridgeManager cmgr = new CartridgeManager();
  String url =
      Util.getCMWSEndPoint(adminhost, adminport, user, password, targetname,
                           adminKeystore,
                           !CartridgeBaseUtil.isEmpty(targetKeystore));
  CartridgeOperationResponse cartridgeOperationResponse =
    cmgr.getInstalledCartridges(url, targetKeystore, user, password, type);
  List<Cartridge> cartridges = cartridgeOperationResponse.getCartridges();
  if (null != cartridges && cartridges.size() > 0) {
    for (int i = 0; i < cartridges.size(); i++) {
      buffer.append(cartridges.get(i).getName()).append(":").append(cartridges.get(i).getVersion());
      // The comma is appended between entries only, so there is no trailing comma to strip.
      if (i < cartridges.size()-1) {
        buffer.append(",");
      }
    }
  }
  return buffer.toString();
 }

  /**
   * check if cartridge exist
   *
   * @param adminhost
   * @param adminport
   * @param adminKeystore
   * @param user
   * @param password
   * @param targetname
   * @param targetKeystore
   * @param type
   * @param name
   * @param version
   * @param compareOperator operator used to compare the cartridge version
   * @return true if cartridge exist
   * @throws Exception
   */
  public static boolean cartridgeExist(final String adminhost,
                                       final String adminport,
                                       final String adminKeystore,
                                       final String user,
                                       final String password,
                                       final String targetname,
                                       final String targetKeystore,
                                       final String type,
                                       final String name,
                                       final String version,
                                       final String compareOperator) throws Exception {
    CartridgeManager cmgr = new CartridgeManager();
    String url =
      Util.getCMWSEndPoint(adminhost, adminport, user, password, targetname,
                           adminKeystore,
                           !CartridgeBaseUtil.isEmpty(targetKeystore));
    // Only name, version and type are set; how they are matched depends on compareOperator.
    Cartridge cartridge = new Cartridge();
    cartridge.setName(name);
    cartridge.setVersion(version);
    cartridge.setType(type);
    CartridgeOperationResponse cartridgeOperationResponse =
      cmgr.cartridgeExist(url, targetKeystore, user, password, cartridge ,compareOperator);
    return cartridgeOperationResponse.isCartridgeExist();
  }

  /**
   * API to get Environment version
   *
   * @param adminhost
   * @param adminport
   * @param adminKeystore
   * @param user
   * @param password
   * @param targetname
   * @param targetKeystore
   * @param type
   * @return environment version
   * @throws Exception
   */
  public static String getEnvironmentVersion(final String adminhost,
                                            final String adminport,
                                            final String adminKeystore,
                                            final String user,
                                            final String password,
                                            final String targetname,
                                            final String targetKeystore,
                                            final String type) throws Exception {
    CartridgeManager cmgr = new CartridgeManager();
    String url =
      Util.getCMWSEndPoint(adminhost, adminport, user, password, targetname,
                           adminKeystore,
                           !CartridgeBaseUtil.isEmpty(targetKeystore));
    CartridgeOperationResponse cartridgeOperationResponse =
      cmgr.getEnvironmentVersion(url, targetKeystore, user, password, type);
    return cartridgeOperationResponse.getEnvironmentVersion();
  }

}

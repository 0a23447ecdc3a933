/*
 * Runs WebLogic deployment actions for cartridge archives and libraries through
 * WeblogicDeployerBuilder. Each static method makes a new builder and copies host, port, user,
 * password and keystore from the ConnectionProperty. It then sets the module name and targets,
 * builds a deployer and invokes one action on it. Any exception raised inside the try block is
 * logged at severe level and rethrown as CartridgeManagementException with a per-action code:
 * OCOM-0100 deploy, OCOM-0105 redeploy, OCOM-0104 undeploy, OCOM-0107 stop and OCOM-0106 start.
 * The only shared state is the static logger, so calls do not depend on each other's order.
 */
package oracle.communications.platform.cartridgemanagement.framework;

import java.io.File;
import java.util.List;
import java.util.logging.Logger;

import oracle.communications.platform.cartridgemanagement.common.Constants;
import oracle.communications.platform.cartridgemanagement.domain.ConnectionProperty;
import oracle.communications.platform.cartridgemanagement.domain.Deployable;
import oracle.communications.platform.cartridgemanagement.exceptions.CartridgeManagementException;

import oui.j2ee.core.deployer.WeblogicDeployerBuilder;

public class WLDeploymentHelper {

  /**
   * Keyed by the canonical class name and shared by every static method here.
   */
  private static Logger logger = Logger.getLogger(WLDeploymentHelper.class.getCanonicalName());

  /**
   * Deploys the archive file to weblogic server represented by connection properties.
   * @param connectionProperty
   * @param deployable
   * @throws CartridgeManagementException
   */
  public static void deploy (ConnectionProperty connectionProperty, Deployable deployable) throws CartridgeManagementException{
    logger.info("Deploying " + deployable.getName() + " to WebLogic ");

   // The suppression covers only this local declaration, so deprecation warnings for the builder
   // are silenced here and nowhere else.
   @SuppressWarnings("deprecation")
    WeblogicDeployerBuilder builder = new WeblogicDeployerBuilder();

    //Prepare connection details
    builder.setHost(connectionProperty.getHostName());
    builder.setPort(connectionProperty.getPortNumber());
    builder.setUser(connectionProperty.getUserName());
    builder.setPassword(connectionProperty.getUserPassword());

    //Prepare the deployer parameters
    builder.setModuleName(deployable.getName());
    // The source path is only wrapped in a File and is not checked here; a missing archive
    // surfaces as a deployer failure inside the try block.
    builder.setSource(new File(deployable.getSource()));
    builder.setTargets(deployable.getTargets());
    builder.setKeyStore(connectionProperty.getKeyStore());

    // Only SHLIB deployables set the library flag; other types leave it at the builder's default.
    if(deployable.getType() == Constants.DeployableType.SHLIB) {
      builder.setLibrary(true);
    }

    // Maps the boolean onto the literal mode string, e.g. isStage() true gives "stage" and false
    // gives "nostage".
    builder.setStageMode(deployable.isStage()?"stage":"nostage");

    builder.setEnableUpload(deployable.isUpload() );

    // Plan validation sits inside the try so that its failure is reported with the same code and
    // path as a deployer failure.
    try{
      //plan file specified
      if(deployable.getPlanFile() != null) {
        // A null plan skips plan handling entirely; a non-null plan that is missing or unreadable
        // throws a plain Exception, which the catch below turns into OCOM-0100.
        if(! deployable.getPlanFile().exists() || ! deployable.getPlanFile().canRead()) {
          throw new Exception("Deployment plan located at " + deployable.getPlanFile() + " either doesnot exist or not readable");
        }else{
          logger.info("Deployment plan location :" + deployable.getPlanFile());
          builder.setSourcePlan(deployable.getPlanFile());
        }
      }

      // The deployer is built only after every setting is applied, so settings made after this
      // line would have no effect on this call.
      builder.buildDeployer().deploy();

    } catch (Exception e) {
      logger.severe(e.getMessage());
      // Only the message text and the code reach the caller.
      throw new CartridgeManagementException(e.getMessage(), "OCOM-0100");
    }
    // Reached only when deploy returns normally, because every failure leaves through the throw
    // above.
    logger.info("Deploying " + deployable.getName() + " to WebLogic completed");

  }


  /**
   * Redeploys the archive file to weblogic server represented by connection properties.
   * @param connectionProperty
   * @param deployable
   * @throws CartridgeManagementException
   */
  public static void redeploy (ConnectionProperty connectionProperty, Deployable deployable) throws CartridgeManagementException{

    // Same setup as deploy, except that no stage mode is set here, so the builder's default
    // applies.
    logger.info("Re-deploying " + deployable.getName() + " to WebLogic ");

    @SuppressWarnings("deprecation")
    WeblogicDeployerBuilder builder = new WeblogicDeployerBuilder();

    //Prepare connection details
    builder.setHost(connectionProperty.getHostName());
    builder.setPort(connectionProperty.getPortNumber());
    builder.setUser(connectionProperty.getUserName());
    builder.setPassword(connectionProperty.getUserPassword());

    //Prepare the deployer parameters
    builder.setModuleName(deployable.getName());
    builder.setSource(new File(deployable.getSource()));
    builder.setTargets(deployable.getTargets());
    builder.setEnableUpload(deployable.isUpload() );
    builder.setKeyStore(connectionProperty.getKeyStore());

    if(deployable.getType() == Constants.DeployableType.SHLIB) {
      builder.setLibrary(true);
    }

    try{
      //plan file specified
      if(deployable.getPlanFile() != null) {
        if(! deployable.getPlanFile().exists() || ! deployable.getPlanFile().canRead()) {
          throw new Exception("Deployment plan located at " + deployable.getPlanFile() + " either doesnot exist or not readable");
        }else{
          logger.info("Deployment plan location :" + deployable.getPlanFile());
          builder.setSourcePlan(deployable.getPlanFile());
        }
      }

      // Plan checks mirror deploy, but the deployer's redeploy action is invoked instead.
      builder.buildDeployer().redeploy();

    } catch (Exception e) {
      logger.severe(e.getMessage());
      // A failed redeploy, including a bad plan file, is reported as OCOM-0105.
      throw new CartridgeManagementException(e.getMessage(), "OCOM-0105");
    }
    logger.info("Deploying " + deployable.getName() + " to WebLogic completed");

  }


  /**
   * Removes a module by name only: no library flag or version is set, and the caller supplies the
   * targets.
   */
  public static void undeploy (ConnectionProperty connectionProperty, String moduleName, List<String> targets) throws CartridgeManagementException{

    logger.info("Undeploying " + moduleName +" from WebLogic ");

    @SuppressWarnings("deprecation")
    WeblogicDeployerBuilder builder = new WeblogicDeployerBuilder();
    //Prepare connection details
    builder.setHost(connectionProperty.getHostName());
    builder.setPort(connectionProperty.getPortNumber());
    builder.setUser(connectionProperty.getUserName());
    builder.setPassword(connectionProperty.getUserPassword());
    builder.setKeyStore(connectionProperty.getKeyStore());

    //Prepare the deployer parameters
    builder.setModuleName(moduleName);
    builder.setTargets(targets);

    try {
      // Undeploy failures are reported as OCOM-0104, the same code used by the Deployable
      // overload.
      builder.buildDeployer().undeploy();
    } catch (Exception e) {
      logger.severe(e.getMessage());
      throw new CartridgeManagementException(e.getMessage(), "OCOM-0104");
    }

    logger.info("Undeploying " + moduleName + " from WebLogic completed ");
  }

  /**
   * Takes its targets from the argument and not from deployable.getTargets(), and adds the library
   * flag and versions to the request.
   */
  public static void undeploy (ConnectionProperty connectionProperty, Deployable deployable, List<String> targets) throws CartridgeManagementException{

    logger.info("Undeploying " + deployable.getName() + " Impl Version = " + deployable.getImplVersion() + " from WebLogic ");

    @SuppressWarnings("deprecation")
    WeblogicDeployerBuilder builder = new WeblogicDeployerBuilder();
    //Prepare connection details
    builder.setHost(connectionProperty.getHostName());
    builder.setPort(connectionProperty.getPortNumber());
    builder.setUser(connectionProperty.getUserName());
    builder.setPassword(connectionProperty.getUserPassword());
    builder.setKeyStore(connectionProperty.getKeyStore());

    //Prepare the deployer parameters
    builder.setModuleName(deployable.getName());
    builder.setTargets(targets);

    if(deployable.getType() == Constants.DeployableType.SHLIB) {
      builder.setLibrary(true);
    }

    // Both versions are passed as the deployable holds them; no null check is made here.
    builder.setSpecVersion(deployable.getSpecVersion());
    builder.setImplVersion(deployable.getImplVersion());

    try {
      builder.buildDeployer().undeploy();
    } catch (Exception e) {
      logger.severe(e.getMessage());
      throw new CartridgeManagementException(e.getMessage(), "OCOM-0104");
    }

    // The implementation version appears in both log lines so that the removed version can be
    // traced.
    logger.info("Undeploying " + deployable.getName() + " Impl Version = " + deployable.getImplVersion() + " from WebLogic completed ");
  }


  /**
   * This method is useful to stop all the applications that are deployed with the given module name.
   * @param connectionProperty
   * @param moduleName
   * @param targets
   * @throws CartridgeManagementException
   */
  public static void stopDeployments (ConnectionProperty connectionProperty, String moduleName, List<String> targets) throws CartridgeManagementException{

    // Unlike deploy and undeploy, this method logs nothing at start or on success; only failures
    // are logged.
    @SuppressWarnings("deprecation")
    WeblogicDeployerBuilder builder = new WeblogicDeployerBuilder();
    //Prepare connection details
    builder.setHost(connectionProperty.getHostName());
    builder.setPort(connectionProperty.getPortNumber());
    builder.setUser(connectionProperty.getUserName());
    builder.setPassword(connectionProperty.getUserPassword());

    //Prepare the deployer parameters
    builder.setModuleName(moduleName);
    builder.setTargets(targets);
    builder.setKeyStore(connectionProperty.getKeyStore());

    try {
      // Invokes stop on the named module for the given targets, and a failure becomes OCOM-0107.
      builder.buildDeployer().stop();

    } catch (Exception e) {
      logger.severe(e.getMessage());
      throw new CartridgeManagementException(e.getMessage(), "OCOM-0107");
    }
  }

  /**
   * This method is useful to start all the applications that are deployed with the given module name.
   * @param connectionProperty
   * @param moduleName
   * @param targets
   * @throws CartridgeManagementException
   */
  public static void startDeployments (ConnectionProperty connectionProperty, String moduleName, List<String> targets) throws CartridgeManagementException{

    // Setup is identical to stopDeployments; only the action and the error code differ.
    @SuppressWarnings("deprecation")
    WeblogicDeployerBuilder builder = new WeblogicDeployerBuilder();
    //Prepare connection details
    builder.setHost(connectionProperty.getHostName());
    builder.setPort(connectionProperty.getPortNumber());
    builder.setUser(connectionProperty.getUserName());
    builder.setPassword(connectionProperty.getUserPassword());

    //Prepare the deployer parameters
    builder.setModuleName(moduleName);
    builder.setTargets(targets);
    builder.setKeyStore(connectionProperty.getKeyStore());

    try {
      // Invokes start, and a failure becomes OCOM-0106.
      builder.buildDeployer().start();

    } catch (Exception e) {
      logger.severe(e.getMessage());
      throw new CartridgeManagementException(e.getMessage(), "OCOM-0106");
    }
  }

}

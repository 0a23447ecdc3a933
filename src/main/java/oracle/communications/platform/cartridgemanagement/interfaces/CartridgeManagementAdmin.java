package oracle.communications.platform.cartridgemanagement.interfaces;

/**
 * Moves deployed application archives in and out of the server as raw bytes or backup file paths.
 */
public interface CartridgeManagementAdmin {


  /**
   * Retrieves the deployed archive of the given application.
   * 
   * @param appName
   */
  byte[] getDeployedSource(String appName);

  /**
   * backup application to a file and returns path to backup file
   * @param appname
   */
  String backupDeployedSource(String appname);

  /**
   * install application from backup
   * @param appname
   * @param backupPath
   */
  String restoreFromBackup(String appname, String backupPath);

  /**
   * Upload application binary to server
   * @param filename
   * @param source
   */
  void putDeployedSource(String filename, byte[] source);

}

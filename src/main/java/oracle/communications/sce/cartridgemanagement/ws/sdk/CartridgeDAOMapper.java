/*
 * Converts between the web-service XML types and the in-memory CartridgeDAO in both directions.
 * copyFromCartridgeType builds a new CartridgeDAO from an incoming deploy request, and
 * copyFromCartridgeDAO builds a CartridgeInfoType reply from a stored CartridgeDAO. Both methods
 * are static and share no state besides the logger, so callers need not use the singleton from
 * getInstance. Each key, attachment, property and patch is copied field by field into a new object
 * of the other side's type. A null source part gives a null target part, except that properties
 * always become a list. Typed deployment values cross by their string value, which the target
 * type's fromValue looks up.
 */
package oracle.communications.sce.cartridgemanagement.ws.sdk;

import com.oracle.xmlns.communications.sce.cartridgemanagement.ws.ArrayOfPatchType;
import com.oracle.xmlns.communications.sce.cartridgemanagement.ws.ArrayOfPropertiesType;
import com.oracle.xmlns.communications.sce.cartridgemanagement.ws.AttachmentType;
import com.oracle.xmlns.communications.sce.cartridgemanagement.ws.CartridgeDeployType;
import com.oracle.xmlns.communications.sce.cartridgemanagement.ws.CartridgeInfoType;
import com.oracle.xmlns.communications.sce.cartridgemanagement.ws.CartridgeKeyType;
import com.oracle.xmlns.communications.sce.cartridgemanagement.ws.LogLevelType;
import com.oracle.xmlns.communications.sce.cartridgemanagement.ws.PatchKeyType;
import com.oracle.xmlns.communications.sce.cartridgemanagement.ws.PatchType;

import java.net.URI;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import org.apache.commons.logging.LogFactory;

/**
 * The Cartridge DAO mapper class
 */
public class CartridgeDAOMapper {

  private static final org.apache.commons.logging.Log log =
    LogFactory.getLog(CartridgeDAOMapper.class);
  /**
   * Created when the class loads, which also runs the constructor's debug log once.
   */
  private static CartridgeDAOMapper singleton = new CartridgeDAOMapper();


  private CartridgeDAOMapper() {
    log.debug("CartridgeDAOMapper");
  }


  /**
   * Gets the instance.
   *
   * @return the instance
   */
  public static final CartridgeDAOMapper getInstance() {
    return singleton;
  }


  //------------------------------------------------------------------
  // Externally usable methods
  //------------------------------------------------------------------

  /**
   * Copy from cartridge type.
   *
   * @param pCartridgeType the p cartridge type
   * @return the cartridge DAO
   */
  public static CartridgeDAO copyFromCartridgeType(CartridgeDeployType pCartridgeType) {
    // pCartridgeType must not be null; only its attachment, key, build id and properties are read.
    log.debug("copyFromCartridgeType");

    AttachmentDAO attachmentDAO;

    CartridgeDAO cartridgeDAO = null;
    AttachmentType attachmentType = null;
    CartridgeKey cartridgeKey = null;
    CartridgeKeyType cartridgeKeyType = null;
    PropertyType propertyType = null;
    Collection v = new ArrayList();
    ArrayOfPropertiesType aop = null;

    // Fully qualified because this package has its own PropertyType, which is the type the loop
    // below fills.
    com.oracle.xmlns.communications.sce.cartridgemanagement.ws.PropertyType[] pt = null;


    cartridgeDAO = new CartridgeDAO();

    // Only the file name and the SwA reference content are copied; the attachment's content id is
    // not set here.
    attachmentType = pCartridgeType.getAttachment();
    if (attachmentType != null) {
      attachmentDAO = new AttachmentDAO();
      log.info("setFilename===>" + attachmentType.getName());
      attachmentDAO.setFilename(attachmentType.getName());
      attachmentDAO.setSwaRefMimeContent(attachmentType.getSwaRefMimeContent());
      log.debug("copyFromCartridgeType" + attachmentType.getSwaRefMimeContent());
      cartridgeDAO.setAttachment(attachmentDAO);
    } else {
      cartridgeDAO.setAttachment(null);
    }


    // The session id is not taken from the request key, so the DAO key holds name, type and
    // version only; a request without a key leaves the DAO key null.
    cartridgeKeyType = pCartridgeType.getCartridgeKey();
    if (cartridgeKeyType != null) {
      cartridgeKey = new CartridgeKey();
      cartridgeKey.setCartridgeName(cartridgeKeyType.getCartridgeName());
      cartridgeKey.setCartridgeType(cartridgeKeyType.getCartridgeType());
      cartridgeKey.setVersionId(cartridgeKeyType.getVersionId());
    }
    cartridgeDAO.setCartridgeKey(cartridgeKey);

    cartridgeDAO.setBuildId(pCartridgeType.getBuildId());

    // Each XML property becomes a new sdk PropertyType with the same name and value, in array
    // order; for example two request properties give a two-element list, while a missing container
    // or an empty array gives an empty list.
    aop = pCartridgeType.getCartridgeProperties();
    if (aop != null) {
      if (aop.getProperty() != null) {
        pt = aop.getProperty(); // we take only apropriate part from container aop
        if (pt != null) {
          for (int i = 0; i < pt.length; i++) {
            propertyType = new PropertyType();
            propertyType.setName(pt[i].getName());
            propertyType.setValue(pt[i].getValue());
            v.add(propertyType);
          }
        }
      }
    }
    cartridgeDAO.setCartridgeProperties(v);

    return cartridgeDAO;
  }

  /**
   * Copy from cartridge DAO.
   *
   * @param pCartridgeDAO the p cartridge DAO
   * @return the cartridge info type
   */
  public static CartridgeInfoType copyFromCartridgeDAO(CartridgeDAO pCartridgeDAO) {

    // pCartridgeDAO must not be null. Its attachment, properties, logs, log message, exception,
    // required action and free-form string fields are not copied into the reply.
    LogLevel logLevel = null;

    // The XML-side state and command types are written fully qualified because the sdk package has
    // classes with the same names.
    com.oracle.xmlns.communications.sce.cartridgemanagement.ws.DeploymentStateType deploymentStateType = null;

    com.oracle.xmlns.communications.sce.cartridgemanagement.ws.DeploymentCommandStateType deploymentCommandStateType = null;

    CartridgeKeyType cartridgeKeyType = null;

    CartridgeKey cartridgeKey = null;

    CartridgeInfoType cartridgeType = new CartridgeInfoType();
    DeploymentStateType deploymentState = null;
    com.oracle.xmlns.communications.sce.cartridgemanagement.ws.DeploymentCommandType deploymentCommandType = null;
    DeploymentCommandStateType deploymentCommandState = null;
    TargetDeploymentStateType targetDeploymentState = null;
    com.oracle.xmlns.communications.sce.cartridgemanagement.ws.DeploymentStateType targetDeploymentStateType = null;
    DeploymentCommandType deploymentCommand = null;


    cartridgeKey = pCartridgeDAO.getCartridgeKey();
    if (cartridgeKey != null) {
      cartridgeKeyType = new CartridgeKeyType();
      cartridgeKeyType.setCartridgeName(cartridgeKey.getCartridgeName());
      cartridgeKeyType.setCartridgeType(cartridgeKey.getCartridgeType());
      cartridgeKeyType.setVersionId(cartridgeKey.getVersionId());
      cartridgeKeyType.setSessionId(cartridgeKey.getSessionId());
    }
    cartridgeType.setCartridgeKey(cartridgeKeyType);

    // Each typed value crosses by its string; for example the sdk deploy command carries "deploy",
    // which the XML DeploymentCommandType.fromValue looks up. A null sdk value leaves the reply
    // field null.
    deploymentCommand = pCartridgeDAO.getDeploymentCommand();
    if (deploymentCommand != null) {
      deploymentCommandType =
          com.oracle.xmlns.communications.sce.cartridgemanagement.ws.DeploymentCommandType.fromValue(deploymentCommand.getValue());
    }
    cartridgeType.setDeploymentCommand(deploymentCommandType);

    deploymentCommandState = pCartridgeDAO.getDeploymentCommandState();
    if (deploymentCommandState != null) {
      deploymentCommandStateType =
          com.oracle.xmlns.communications.sce.cartridgemanagement.ws.DeploymentCommandStateType.fromValue(deploymentCommandState.getValue());
    }
    cartridgeType.setDeploymentCommandState(deploymentCommandStateType);

    deploymentState = pCartridgeDAO.getDeploymentState();
    if (deploymentState != null) {
      deploymentStateType =
          com.oracle.xmlns.communications.sce.cartridgemanagement.ws.DeploymentStateType.fromValue(deploymentState.getValue());
    }
    cartridgeType.setDeploymentState(deploymentStateType);

    cartridgeType.setLastUpdateDate(pCartridgeDAO.getLastUpdateDate());

    // the log level is only validated, it is not copied
    logLevel = pCartridgeDAO.getLogLevel();
    if (logLevel != null) {
      LogLevelType.fromValue(logLevel.getValue());
    }

    // The target state also becomes the XML DeploymentStateType, so it is looked up against the
    // same set of strings as the current state.
    targetDeploymentState = pCartridgeDAO.getTargetDeploymentState();
    if (targetDeploymentState != null) {
      targetDeploymentStateType =
          com.oracle.xmlns.communications.sce.cartridgemanagement.ws.DeploymentStateType.fromValue(targetDeploymentState.getValue());
    }
    cartridgeType.setTargetDeploymentState(targetDeploymentStateType);

    // Stays null when the DAO has no patch collection, so the reply then has no patch history; an
    // empty collection gives an ArrayOfPatchType holding a zero-length array.
    ArrayOfPatchType patchTypes = null;

    log.debug("just before dao.getPatches()");
    Collection patches = pCartridgeDAO.getPatches();
    if (patches != null) {
      log.debug("======================================CartridgeDAOMapper dao.getCartridgeLogs != null patches.size()=" +
        patches.size());
      // The array is sized up front and filled through i in iteration order, so three patches land
      // at indices 0 to 2 in the collection's order.
      PatchType[] aPatchType = new PatchType[patches.size()];
      int i = 0;
      for (Iterator iterator = patches.iterator(); iterator.hasNext();) {
        PatchDAO patchDAO = (PatchDAO) iterator.next();
        PatchType patchType = new PatchType();
        patchType.setLastUpdateDate(patchDAO.getLastUpdateDate());
        PatchKeyType pkt = new PatchKeyType();
        // The patch key is read without a null check, so a PatchDAO without a key throws a
        // NullPointerException at the next line.
        PatchKey patchKey = patchDAO.getPatchKey();
        pkt.setBuildId(patchKey.getBuildId());
        pkt.setPatchName(patchKey.getPatchName());
        pkt.setVersionId(patchKey.getVersionId());
        patchType.setPatchKey(pkt);
        AttachmentDAO attachmentDAO;
        attachmentDAO = patchDAO.getAttachment();
        if (attachmentDAO != null) {
          AttachmentType attachmentType = new AttachmentType();
          attachmentType.setName(attachmentDAO.getFilename());
          // The content id becomes a cid: URI, the form a SwA reference uses to name a MIME part;
          // for example content id "part1" gives "cid:part1".
          try {
            attachmentType.setSwaRefMimeContent(new URI("cid:" +
                attachmentDAO.getContentId()));
          } catch (Exception e) {
            // A content id that does not form a valid URI is only logged; the attachment is still
            // set below, carrying its name but no reference.
            log.warn("Invalid patch attachment content id " + attachmentDAO.getContentId(), e);
          }
          patchType.setAttachment(attachmentType);
        }
        aPatchType[i] = patchType;
        i++;
      }
      patchTypes = new ArrayOfPatchType();
      patchTypes.setPatch(aPatchType);
    }
    cartridgeType.setPatchHistory(patchTypes);

    cartridgeType.setBuildId(pCartridgeDAO.getBuildId());

    log.debug("just before returning");

    return cartridgeType;
  }

}

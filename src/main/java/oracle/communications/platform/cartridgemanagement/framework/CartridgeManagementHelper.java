/*
 * Static helpers that check cartridge deployment and undeployment requests, build WebLogic admin
 * connection settings and web-service faults, hand cartridge contexts to a JMS queue, and manage
 * temporary files and jars. Validation methods throw ValidationException carrying an OCOM error
 * code; persistence failures from CartridgePersistenceHelper are rewrapped into it as well.
 * Environment properties come in as PropertyType collections and are flattened into name/value
 * maps before lookup by fixed keys such as "wladmin.host.name" or "deploy.mode".
 * performGeneralValidation is meant to run before validateDeploymentRequest, because the latter
 * trims the key's version without a null check. The only shared state is the static logger and the
 * message bundle that initLogging registers.
 */
package oracle.communications.platform.cartridgemanagement.framework;

import com.oracle.xmlns.communications.sce.cartridgemanagement.ws.CartridgeFaultType;
import com.oracle.xmlns.communications.sce.cartridgemanagement.ws.CartridgeKeyType;
import com.oracle.xmlns.communications.sce.cartridgemanagement.ws.Severity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.jar.JarFile;
import java.util.logging.Logger;

import javax.jms.JMSException;
import javax.jms.ObjectMessage;
import javax.jms.Queue;
import javax.jms.QueueConnection;
import javax.jms.QueueConnectionFactory;
import javax.jms.QueueSender;
import javax.jms.QueueSession;
import javax.jms.Session;
import javax.naming.InitialContext;
import javax.naming.NamingException;

import oracle.communications.platform.cartridgemanagement.common.Constants;
import oracle.communications.platform.cartridgemanagement.common.ManifestAttributeType;
import oracle.communications.platform.cartridgemanagement.common.ManifestHelper;
import oracle.communications.platform.cartridgemanagement.domain.ConnectionProperty;
import oracle.communications.platform.cartridgemanagement.exceptions.BaseAdapterException;
import oracle.communications.platform.cartridgemanagement.exceptions.CartridgeManagementException;
import oracle.communications.platform.cartridgemanagement.exceptions.CartridgePersistenceException;
import oracle.communications.platform.cartridgemanagement.exceptions.ValidationException;
import oracle.communications.platform.cartridgemanagement.util.CartridgeMessages;
import oracle.communications.platform.cartridgemanagement.util.StringUtils;
import oracle.communications.platform.cartridgemanagement.util.VersionUtil;
import oracle.communications.platform.persistence.cartridgemanagement.entity.CartridgeState;
import oracle.communications.platform.persistence.entity.CartridgeInformation;
import oracle.communications.sce.cartridgemanagement.ws.sdk.CartridgeDAO;
import oracle.communications.sce.cartridgemanagement.ws.sdk.CartridgeKey;
import oracle.communications.sce.cartridgemanagement.ws.sdk.PropertyType;

import org.xml.sax.SAXException;

import oui.j2ee.core.exception.JOUIUnabletoConnectException;
import oui.j2ee.core.message.MessageFormat;
import oui.j2ee.core.util.FileUtils;
import oui.j2ee.core.wlsimpl.WeblogicFactory;

import weblogic.security.Security;

/**
 * This class contains general helper methods.
 */
public class CartridgeManagementHelper {

	/**
	 * Shared by every static method; messages are logged under the class's canonical name.
	 */
	private static Logger logger = Logger
			.getLogger(CartridgeManagementHelper.class.getCanonicalName());

	/**
	 * Package-visible bundle instance, created once when the class loads and registered by
	 * initLogging.
	 */
	static CartridgeMessages cartridgeMessages = new CartridgeMessages();

	/**
	 * This method configures message bundle
	 */
	public static void initLogging() {
		// Each call registers the same static bundle instance again with MessageFormat.
		MessageFormat.addResourceBundle(cartridgeMessages);
	}

	/**
	 * This method validates wl username/password and roles like user belongs to
	 * Administrators / Deployer group and check for editing lock availability.
	 * 
	 * @param connProps
	 * @throws CartridgeManagementException
	 */
	public static void checkWLDeploymentPreRequisite(ConnectionProperty connProps)
			throws CartridgeManagementException {
		// The role check runs before the edit-lock check, so a user in neither group fails with
		// OCOM-0103 without the lock being queried.
		boolean isUserInAdminGroup = JMXHelper.checkUsersGroup(connProps,
				connProps.getUserName(), "Administrators");

		// the Deployers group is only checked when the user is not an administrator
		if (!isUserInAdminGroup && !JMXHelper.checkUsersGroup(connProps,
				connProps.getUserName(), "Deployers")) {
			logger.info("User " + connProps.getUserName() + " does not belongs to "
					+ "either Administrator or Deployers group");
			throw new CartridgeManagementException("WL User Name: "+ connProps.getUserName(),
					"OCOM-0103");
		}

		// Even an authorised user is rejected with OCOM-0102 when the domain's edit lock is not
		// available.
		boolean editLock = JMXHelper.isEditLockAvailable(connProps);
		if (!editLock) {
			logger.info("User " + connProps.getUserName()
					+ " have pending changes in the domain");
			throw new CartridgeManagementException("WL User Name: "+ connProps.getUserName(),
					"OCOM-0102");
		}
	}

	/**
	 * This method checks whether the deploy mode of a session is queue and deploy.
	 * 
	 * @param multiCartridgeProps
	 * @return
	 */
	public static boolean isMultiCartridgeQueueAndDeploy(Map<String, String> multiCartridgeProps) {
		// Null-safe and case-insensitive: "queue_and_deploy" matches, but "QUEUE" does not,
		// because the whole value must match.
		if (multiCartridgeProps.get("deploy.mode") != null
				&& multiCartridgeProps.get("deploy.mode").equalsIgnoreCase("QUEUE_AND_DEPLOY")) {
			return true;
		}
		return false;
	}

	/**
	 * This method checks whether the undeploy mode of a session is queue and undeploy.
	 * 
	 * @param multiCartridgeProps
	 * @return
	 */
	public static boolean isMultiCartridgeQueueAndUndeploy(Map<String, String> multiCartridgeProps) {
		// Same rule as the deploy check, applied to the "undeploy.mode" key with the value
		// QUEUE_AND_UNDEPLOY.
		if (multiCartridgeProps.get("undeploy.mode") != null
				&& multiCartridgeProps.get("undeploy.mode").equalsIgnoreCase("QUEUE_AND_UNDEPLOY")) {
			return true;
		}
		return false;
	}

	/**
	 * This method checks whether the deploy mode of a session is queue.
	 * 
	 * @param multiCartridgeProps
	 * @return
	 */
	public static boolean isMultiCartridgeDeploymentQueueing(Map<String, String> multiCartridgeProps) {
		// Exact, case-insensitive match on QUEUE; a value of QUEUE_AND_DEPLOY returns false here.
		if (multiCartridgeProps.get("deploy.mode") != null
				&& multiCartridgeProps.get("deploy.mode").equalsIgnoreCase("QUEUE")) {
			return true;
		}
		return false;
	}

	/**
	 * This method checks whether the undeploy mode of a session is queue.
	 * 
	 * @param multiCartridgeProps
	 * @return
	 */
	public static boolean isMultiCartridgeUndeploymentQueueing(Map<String, String> multiCartridgeProps) {
		// A missing "undeploy.mode" key returns false rather than failing.
		if (multiCartridgeProps.get("undeploy.mode") != null
				&& multiCartridgeProps
						.get("undeploy.mode").equalsIgnoreCase("QUEUE")) {
			return true;
		}
		return false;
	}

	/**
	 * This method converts collection to map.
	 * 
	 * @param environment
	 * @return
	 * @throws ValidationException
	 */
	public static Map<String, String> getProperties(Collection<PropertyType> environment) 
	throws ValidationException {
		// Flattens the collection by property name; if two entries share a name, the later one
		// wins in the map.
		Map<String, String> envMap = null;

		// A null collection is rejected with OCOM-0021; an empty one yields an empty map.
		if (environment == null) {
			throw new ValidationException("Environment property is null", "OCOM-0021");
		}

		envMap = new HashMap<String, String>();
		Iterator<PropertyType> iterator = environment.iterator();
		while (iterator.hasNext()) {
			PropertyType prop = iterator.next();
			envMap.put(prop.getName(), prop.getValue());
		}

		return envMap;
	}

	/**
	 * This method creates one instance of connection property from environment properties.
	 * 
	 * @param envProps
	 * @return
	 */
	public static ConnectionProperty getAdminServerConnectionProps(Map<String, String> envProps) {
		// Missing keys simply leave the matching field null; whether the result is complete is
		// judged later by ConnectionProperty.isValid.
		ConnectionProperty connProps = new ConnectionProperty();
		connProps.setHostName(envProps.get("wladmin.host.name"));
		// The port is set only when the value is non-blank. The check trims the value but the
		// parse does not, so " 7001" passes the check and then makes Integer.parseInt throw
		// NumberFormatException.
		if (envProps.get("wladmin.host.port") != null && 
				envProps.get("wladmin.host.port").toString().trim().length() != 0) {
			connProps.setPortNumber(Integer.parseInt(envProps.get("wladmin.host.port").toString()));
		}
		connProps.setUserName(envProps.get("appserver.deploy.username"));
		connProps.setUserPassword(envProps.get("appserver.deploy.password"));

		return connProps;

	}

	/**
	 * This method creates one instance of connection property from environment properties.
	 * 
	 * @param environment
	 * @return
	 */
	public static ConnectionProperty getAdminServerConnectionProps(Collection<PropertyType> environment) {
		ConnectionProperty connProps;
		Iterator<PropertyType> iterator;

		// Repeats the flattening done by getProperties but has no null check, so a null collection
		// fails at iterator().
		Map<String,String> envMap = new HashMap<String, String>();
		iterator = environment.iterator();
		while (iterator.hasNext()) {
			PropertyType prop = iterator.next();
			envMap.put(prop.getName(), prop.getValue());
		}

		connProps = new ConnectionProperty();

		connProps.setHostName(envMap.get("wladmin.host.name"));
		if (envMap.get("wladmin.host.port") != null && 
				envMap.get("wladmin.host.port").toString().trim().length() != 0) {
			// Same blank check and untrimmed parse as the map overload; a non-numeric port throws
			// NumberFormatException.
			connProps.setPortNumber(Integer.parseInt(envMap.get("wladmin.host.port")));
		}
		connProps.setUserName(envMap.get("appserver.deploy.username"));
		connProps.setUserPassword(envMap.get("appserver.deploy.password"));

		return connProps;
	}

	/**
	 * This method constructs Cartridge Fault object for an error.
	 * 
	 * @param cartridgeKey
	 * @param severity
	 * @param description
	 * @return
	 */
	private static CartridgeFaultType constructFault(CartridgeKey cartridgeKey,
			Severity severity, String description) {

		// Copies the four key fields into the web-service key type so the fault can be returned to
		// the caller.
		CartridgeKeyType key = new CartridgeKeyType();
		key.setCartridgeName(cartridgeKey.getCartridgeName());
		key.setCartridgeType(cartridgeKey.getCartridgeType());
		key.setSessionId(cartridgeKey.getSessionId());
		key.setVersionId(cartridgeKey.getVersionId());

		CartridgeFaultType fault = new CartridgeFaultType();
		fault.setCartridgeKey(key);
		fault.setSeverity(severity);
		fault.setDescription(description);

		return fault;
	}

	/**
	 * This method constructs Cartridge Fault object for an error.
	 * 
	 * @param cartridgeKey
	 * @param description
	 * @return
	 */
	public static CartridgeFaultType constructErrorFault(CartridgeKey cartridgeKey,String description) {
		// The three public builders differ only in the Severity value they pass to constructFault.
		return constructFault(cartridgeKey, Severity.error, description);
	}

	/**
	 * This method constructs Cartridge Fault object for a fatal error.
	 * 
	 * @param cartridgeKey
	 * @param description
	 * @return
	 */
	public static CartridgeFaultType constructFatalFault(CartridgeKey cartridgeKey,String description) {
		return constructFault(cartridgeKey, Severity.fatal, description);
	}

	/**
	 * This method constructs Cartridge Fault object for a warn.
	 * 
	 * @param cartridgeKey
	 * @param description
	 * @return
	 */
	public static CartridgeFaultType constructWarnFault(CartridgeKey cartridgeKey, String description) {
		return constructFault(cartridgeKey, Severity.warning, description);
	}

	/**
	 * This method validates Cartridge in the request.
	 * 1) Attachment
	 * 2) Same Name/Same Version
	 * 
	 * @param cartridgeDAO
	 * @param applicationAdapterConfig 
	 * @throws ValidationException
	 */
	public static void validateDeploymentRequest(CartridgeDAO cartridgeDAO,
			ApplicationAdapterConfig applicationAdapterConfig) 
	throws ValidationException {
		logger.info("validateDeploymentRequest: called");

		// A missing attachment is rejected before any database lookup is made.
		if (cartridgeDAO.getAttachment() == null) {
			String msg = "Cartridge Attachment is invalid";
			logger.severe("validateDeploymentRequest: " + msg);
			throw new ValidationException(msg, "OCOM-0021");
		}

		CartridgeKey cartridgeKey = cartridgeDAO.getCartridgeKey();
		boolean validationFail = false;
		String errCode = "";
		String errMsg = "";

		try {
			// Every stored version with the same name is compared to the requested one, and the
			// loop stops at the first entry that decides the outcome, so the order of this list
			// matters.
			List<CartridgeInformation> cartlist = CartridgePersistenceHelper.
			getCartridgeInformationByName(cartridgeKey.getCartridgeName());
			CartridgeInformation cartInfoEntity = null;

			for (int i = 0; i < cartlist.size(); i++) {
				cartInfoEntity = cartlist.get(i);
				logger.info("Processing the existing cartridge: " + cartInfoEntity.getName() 
						+ ", " + cartInfoEntity.getVersion());

				// Must be non-null, because it is trimmed below; performGeneralValidation rejects
				// a null or empty version first.
				String strNewCartVersion = cartridgeKey.getVersionId();

				// Versions are compared trimmed and case-insensitively: "1.0 " matches "1.0".
				if (cartInfoEntity.getVersion().trim().equalsIgnoreCase(strNewCartVersion.trim())) {
					if (applicationAdapterConfig.isAllowSameVersionDeployment()){
						// When same-version deployment is allowed, the stored record is deleted so
						// the new deployment can replace it, and no error is raised.
						CartridgePersistenceHelper.deleteCartridgeInformation(cartInfoEntity);
					} else {
						validationFail = true;
						errCode = "OCOM-0002";
						errMsg = "Same version of Cartridge already exist. [ Name: " 
							+ cartInfoEntity.getName() + ", Version: " + cartInfoEntity.getVersion() + " ]";
					}
					break;
				}

				// Reached only for different versions; a result equal to "fail", ignoring case,
				// stops the loop with OCOM-0003 and reports the stored version in the message.
				String compare_result = VersionUtil.compare(
						cartridgeKey.getVersionId(),
						cartInfoEntity.getVersion(), ">");

				if (compare_result.equalsIgnoreCase("fail")) {
					validationFail = true;
					errMsg = "A higher version of Cartridge already exist. [ Name: " 
						+ cartInfoEntity.getName() + ", Version: " + cartInfoEntity.getVersion() + " ]";
					errCode = "OCOM-0003";
					break;
				}

				if (!applicationAdapterConfig.isAllowSameVersionDeployment() && 
						cartInfoEntity.getVersion().equalsIgnoreCase(cartridgeKey.getVersionId())) {
					if (cartInfoEntity.getState() != CartridgeState.ACTIVE) {
						validationFail = true;
						errMsg = "Same version of Cartridge already exist in non ACTIVE state. [ Name: " 
							+ cartInfoEntity.getName() + ", Version: " + cartInfoEntity.getVersion() + " ]";
						errCode = "OCOM-0005";
						break;
					}
				}
			}

			// The error is raised after the loop so that a single exception reports the first
			// entry that failed.
			if (validationFail) {
				logger.severe(errMsg);
				throw new ValidationException(errMsg, errCode);
			}


		} catch (CartridgePersistenceException e) {
			logger.severe("validateDeploymentRequest: " + e.getMessage());
			throw new ValidationException(e.getMessage(), "OCOM-0041");
		}

	}

	/**
	 * This method validates Cartridge key and environment properties.
	 * 
	 * @param cartridgeKey
	 * @param environments
	 * @throws ValidationException
	 */
	public static void performGeneralValidation(CartridgeKey cartridgeKey,
			Collection<PropertyType> environments) 
	throws ValidationException {

		// Checks run in a fixed order (key, environment, name, version), and every failure uses
		// code OCOM-0021, so only the message tells them apart.
		if (cartridgeKey == null) {
			String msg = "Cartridge key in the request is invalid";
			logger.info(msg);
			throw new ValidationException(msg, "OCOM-0021");
		}

		if (environments == null) {
			String msg = "Environment properties in the request is invalid";
			logger.info(msg);
			throw new ValidationException(msg, "OCOM-0021");
		}

		if (cartridgeKey.getCartridgeName() == null || cartridgeKey.getCartridgeName().isEmpty()) {
			String msg = "Invalid Cartridge name";
			logger.info(msg);
			throw new ValidationException(msg, "OCOM-0021");
		}

		if (cartridgeKey.getVersionId() == null || cartridgeKey.getVersionId().isEmpty()) {
			String msg = "Invalid Cartridge version";
			logger.info(msg);
			throw new ValidationException(msg, "OCOM-0021");
		}
	}

	/**
	 * This method validates admin server connection details by performing connection using T3 protocol.
	 * If the connection fails and auto acceptance is enabled, the server's SSL certificate is accepted.
	 * 
	 * @param environments
	 * @param applicationAdapterConfig 
	 * @return verified connection property
	 * @throws ValidationException
	 */
	public static ConnectionProperty validateAdminServerConnection(Collection<PropertyType> environments,
			ApplicationAdapterConfig applicationAdapterConfig) 
	throws ValidationException {

		ConnectionProperty connProps;

		String msg = "";

		boolean connectionPossible = true;

		// Props are built from the raw collection, so a null environments collection fails with a
		// NullPointerException.
		connProps = getAdminServerConnectionProps(environments);
		if (connProps == null) {
			msg = "Connection properties are null";
			logger.severe(msg);
			throw new ValidationException("Admin server connection information is invalid",
					"OCOM-0021");
		}

		// Rejects props where isValid reports a missing field, before any network call is made.
		if (!connProps.isValid()) {
			msg = "One or more connection parameters is either null or empty";
			logger.severe(msg);
			throw new ValidationException("Admin server connection information is invalid",
					"OCOM-0021");
		}

		WeblogicFactory weblogicFactory;
		try {
			weblogicFactory = new WeblogicFactory();
			// An exception from the connection attempt is a hard failure; a false result is not an
			// error by itself and only matters for certificate acceptance below.
			connectionPossible = weblogicFactory.checkT3Connection(
					connProps.getHostName(), connProps.getPortNumber(), connProps.getUserName(), connProps.getUserPassword());
		} catch (JOUIUnabletoConnectException e1) {
			throw new ValidationException("Admin server connection information is invalid, unable to connect",
					"OCOM-0021");
		}

		logger.info("T3 connection possible ? " + connectionPossible);

		try {
			// The server's certificate is fetched and added only when auto-acceptance is enabled
			// and the T3 check returned false; any error in that step becomes OCOM-0021 with the
			// cause's message.
			if (applicationAdapterConfig.isAutoAcceptSSLCertificate() && !connectionPossible) {
				SSLHandler handler = new SSLHandler();
				handler.connectAndAddCertficate(connProps.getHostName(),
						connProps.getPortNumber());

				// use the key store that holds the accepted certificate
				connProps.setKeyStore(SSLHandler.getCurrentKeyStore());
			}
		} catch (Exception e) {
			throw new ValidationException("Error while validating and processing Admin server "
					+ "connection. " + e.getMessage(), "OCOM-0021");
		}

		logger.info("Succesfully validated Admin server connection information");

		// The returned props may carry the key store set above, so callers should use this object
		// rather than rebuild it from the environment.
		return connProps;
	}

	/**
	 * This method validates that the cartridge in the request exists and is in Active state.
	 * 
	 * @param cartridgeKey
	 * @throws ValidationException
	 */
	public static void validateUndeploymentRequest(CartridgeKey cartridgeKey) 
	throws ValidationException {
		CartridgeInformation cartridgeInformation = null;
		try {
			// Looks up the exact name and version; a missing record gives OCOM-0040, and any state
			// other than ACTIVE gives OCOM-0049.
			cartridgeInformation = CartridgePersistenceHelper.
			getCartridgeInformationByPK(cartridgeKey.getCartridgeName(),
					cartridgeKey.getVersionId());
			if (cartridgeInformation == null) {
				throw new ValidationException(formatCartridgeString(cartridgeKey.getCartridgeName(),
						cartridgeKey.getVersionId(), null) , "OCOM-0040");
			} 

			if (cartridgeInformation.getState() != CartridgeState.ACTIVE) {
				throw new ValidationException(formatCartridgeString(cartridgeKey.getCartridgeName(),
						cartridgeKey.getVersionId(), null) , "OCOM-0049");
			}
		} catch (CartridgePersistenceException e) {
			throw new ValidationException(e.getMessage(), "OCOM-0044");
		}
	}

	/**
	 * This method checks whether a deploy or undeploy mode is set.
	 * 
	 * @param multiCartridgeProps
	 * @return
	 */
	public static boolean isValidMultiCartridgeOperation(
			Map<String, String> multiCartridgeProps) {
		// True when either mode key has a value that StringUtils.isEmpty does not treat as empty;
		// the value itself is not checked here.
		if (StringUtils.isEmpty(multiCartridgeProps.get("deploy.mode")) && 
				StringUtils.isEmpty(multiCartridgeProps.get("undeploy.mode"))) {
			return false;
		}
		return true;
	}
	
	/**
	 * This method validates multicartridge deployment request
	 * 
	 * @param multiCartridgeProps
	 * @return
	 * @throws ValidationException
	 */
	public static Constants.MultiCartridgeStatus validateMultiCartridgeDeploymentRequest(Map<String, String> multiCartridgeProps) 
	throws ValidationException {
		// INVALID is returned, not thrown, when "deploy.mode" is absent, meaning the request is
		// treated as a single-cartridge one.
		Constants.MultiCartridgeStatus multiCartridgeStatus = Constants.MultiCartridgeStatus.INVALID;

		if (multiCartridgeProps.get("deploy.mode") == null) {
			logger.info("Not a multi cartridge request");
			return multiCartridgeStatus;
		}

		String multiCartridgeSessionId = multiCartridgeProps.get("cartridge.operation.sessionid");
		// Every multi-cartridge request needs a session id, whatever its mode; a missing or empty
		// id gives OCOM-0062.
		if (multiCartridgeSessionId == null || multiCartridgeSessionId.isEmpty()) {
			logger.info("Multi Cartridge Session ID is invalid");
			throw new ValidationException("Multi Cartridge Session ID is invalid", "OCOM-0062");
		}

		// Example: mode "queue" gives QUEUE with no database check; "QUEUE_AND_DEPLOY" gives
		// DEPLOY only after the queue is confirmed non-empty; an empty string or any other value
		// reaches the else branch and throws OCOM-0063.
		if (isMultiCartridgeDeploymentQueueing(multiCartridgeProps)) {
			logger.info("Multi cartridge request to queue");
			multiCartridgeStatus = Constants.MultiCartridgeStatus.QUEUE;
		} else if (isMultiCartridgeQueueAndDeploy(multiCartridgeProps)) {
			multiCartridgeStatus = Constants.MultiCartridgeStatus.DEPLOY;

			try {
				// Deploying the queue needs at least one cartridge already queued under this
				// session id; a null or empty list gives OCOM-0063.
				List<?> listCartridgeStatus = CartridgePersistenceHelper.
						getCartridgeStatusByMultiCartridgeSessionId(multiCartridgeSessionId);
				if (listCartridgeStatus == null) {
					logger.info("No cartridges queued in the multi cartridge session");
					throw new ValidationException("No cartridges queued in the multi cartridge session", 
							"OCOM-0063");
				}
				if (listCartridgeStatus.size() <= 0) {
					logger.info("No cartridges queued in the multi cartridge session");
					throw new ValidationException("No cartridges queued in the multi cartridge session",
							"OCOM-0063");
				}
			} catch (CartridgePersistenceException e) {
				logger.info("Error while accessing database. " + e.getMessage());
				// Unlike the single-cartridge checks, the persistence exception's own error code
				// is kept.
				throw new ValidationException(e.getMessage(), e.getErrorCode());
			}				

		} else {
			logger.severe("Invalid multi cartridge request");
			throw new ValidationException("Invalid multi cartridge request", "OCOM-0063");
		}

		return multiCartridgeStatus;
	}

	/**
	 * This method validates multicartridge undeployment request
	 * 
	 * @param multiCartridgeProps
	 * @return
	 * @throws ValidationException
	 */
	public static Constants.MultiCartridgeStatus validateMultiCartridgeUnDeploymentRequest(Map<String, String> multiCartridgeProps) 
	throws ValidationException {
		// Mirrors the deployment variant, keyed on "undeploy.mode" and returning UNDEPLOY after
		// the same non-empty queue check.
		Constants.MultiCartridgeStatus multiCartridgeStatus = Constants.MultiCartridgeStatus.INVALID;

		if (multiCartridgeProps.get("undeploy.mode") == null) {
			logger.info("Not a multi cartridge request");
			return multiCartridgeStatus;
		}

		String multiCartridgeSessionId = multiCartridgeProps.get("cartridge.operation.sessionid");
		if (multiCartridgeSessionId == null || multiCartridgeSessionId.isEmpty()) {
			logger.info("Multi Cartridge Session ID is invalid");
			throw new ValidationException("Multi Cartridge Session ID is invalid", "OCOM-0062");
		}

		if (isMultiCartridgeUndeploymentQueueing(multiCartridgeProps)) {
			logger.info("Multi cartridge request to queue");
			multiCartridgeStatus = Constants.MultiCartridgeStatus.QUEUE;
		} else if (isMultiCartridgeQueueAndUndeploy(multiCartridgeProps)) {
			multiCartridgeStatus = Constants.MultiCartridgeStatus.UNDEPLOY;

			try {
				// Uses the same session lookup as deployment, so queued undeploy entries are
				// counted the same way.
				List<?> listCartridgeStatus = CartridgePersistenceHelper.
						getCartridgeStatusByMultiCartridgeSessionId(multiCartridgeSessionId);
				if (listCartridgeStatus == null) {
					logger.info("No cartridges queued in the multi cartridge session");
					throw new ValidationException("No cartridges queued in the multi cartridge session", 
							"OCOM-0063");
				}
				if (listCartridgeStatus.size() <= 0) {
					logger.info("No cartridges queued in the multi cartridge session");
					throw new ValidationException("No cartridges queued in the multi cartridge session",
							"OCOM-0063");
				}
			} catch (CartridgePersistenceException e) {
				logger.info("Error while accessing database. " + e.getMessage());
				throw new ValidationException(e.getMessage(), e.getErrorCode());
			}				

		} else {
			logger.severe("Invalid multi cartridge request");
			throw new ValidationException("Invalid multi cartridge request", "OCOM-0063");
		}

		return multiCartridgeStatus;
	}

	/**
	 * This method constructs cartridge information string
	 * 
	 * @param cartName
	 * @param cartVer
	 * @param cartBuild
	 * @return
	 */
	public static String formatCartridgeString(String cartName, String cartVer, String cartBuild) {
		// Example: ("Foo", "1.0", null) gives "Cartridge [ Name: Foo, Version: 1.0 ]"; a non-null
		// build adds ", Build: b" before the closing bracket.
		if (cartBuild != null) {
			return "Cartridge [ Name: " + cartName + ", Version: " + cartVer + ", Build: " 
			+ cartBuild + " ]";
		} else {
			return "Cartridge [ Name: " + cartName + ", Version: " + cartVer + " ]";
		}
	}

	/**
	 * This method sends the cartridge contexts to the JMS queue of the given protocol.
	 * 
	 * @param cartridgeCtx
	 * @param protocol
	 * @param applicationAdapterConfig 
	 * @throws BaseAdapterException
	 */
	public static void sendAsyncRequest(Set<CartridgeContext> cartridgeCtx, String protocol, 
			ApplicationAdapterConfig applicationAdapterConfig) throws BaseAdapterException {
		InitialContext initialContext = null;
		QueueConnectionFactory factory = null;
		QueueConnection connection = null;
		QueueSession session = null;
		Queue queue = null;
		QueueSender sender = null;
		ObjectMessage message = null;

		logger.info("sendAyncRequest: called");

		// A null set is rejected with an unchecked exception before any JNDI or JMS resource is
		// opened.
		if (cartridgeCtx == null) {
			String msg = "sendAyncRequest: Cartridge DAO is invalid";
			logger.severe(msg);
			throw new IllegalArgumentException(msg);
		}

		// Both JNDI names come from the protocol, so protocol "x" needs "jms/CMCF-x" and
		// "jms/CMJQ-x" to be bound; a missing binding surfaces as a NamingException.
		String queueName = "jms/CMJQ-" + protocol;
		String factoryName = "jms/CMCF-" + protocol;
		try {
			initialContext = new InitialContext();
			factory = (QueueConnectionFactory) initialContext
			.lookup(factoryName);
			logger.fine("sendAsyncRequest: Got the connection factory");

			connection = (QueueConnection) factory.createConnection();
			logger.fine("sendAsyncRequest: Got the connection");

			// The session is not transacted, so the send takes effect without a commit.
			session = connection.createQueueSession(false,
					Session.AUTO_ACKNOWLEDGE);
			logger.fine("sendAsyncRequest: Got the session");

			queue = (Queue) initialContext.lookup(queueName);
			logger.fine("sendAsyncRequest: Got the connection");

			sender = session.createSender(queue);
			logger.fine("sendAsyncRequest: Got the sender");

			message = session.createObjectMessage();
			logger.info("sendAsyncRequest: Created the connection");

			// The message body is a map; consumers must read the same keys, "cartridge.context"
			// and optionally "authenticated.subject".
			Map<String,Object> msgMap  = new HashMap<String, Object>();

			msgMap.put("cartridge.context", cartridgeCtx);
			// The caller's security subject goes with the message only when the config requires
			// it, so the consumer can act on the caller's behalf.
			if (applicationAdapterConfig.isRequireSubjectAndPerformAction()) {
				msgMap.put("authenticated.subject", Security.getCurrentSubject());
			}

			// An ObjectMessage carries its body in serialized form, so every value placed in the
			// map has to be serializable.
			message.setObject((Serializable)msgMap);

			sender.send(message);
			logger.info("sendAsyncRequest: Message sent");

		} catch (NamingException e) {
			logger.severe("sendAsyncRequest: " + e.getMessage());
			throw new IllegalArgumentException("sendAyncRequest: " + e.getMessage());
		} catch (JMSException e) {
			logger.severe("sendAsyncRequest: " + e.getMessage());
			throw new IllegalArgumentException("sendAsyncRequest: " + e.getMessage());
		} finally {
			// Closing the connection also closes its session and sender.
			try {
				if (connection != null) {
					connection.close();
				}
				// Close failures are only logged, so they never hide the outcome of the send.
				if (initialContext != null) {
					initialContext.close();
				}
			} catch (Exception e) {
				logger.warning("sendAsyncRequest: " + e.getMessage());
			}
		}
	}

	/**
	 * This method extracts data from byte array and write it to Jar file.
	 * 
	 * @param tempDir
	 * @param tmpCartridgeName
	 * @param cartridgeContent
	 * @return
	 * @throws Exception
	 */
	public static JarFile extractBytesToJarFile(File tempDir,String tmpCartridgeName,
			byte[] cartridgeContent) throws Exception {
		// The jar is written as <tmpCartridgeName>.jar inside tempDir, replacing any file of that
		// name.
		File tmpDeployableFile = new File(tempDir, tmpCartridgeName + ".jar");
		FileOutputStream fileOutputStream = null;
		JarFile deployableJarFile = null;

		try {
			fileOutputStream = new FileOutputStream (tmpDeployableFile);
			fileOutputStream.write(cartridgeContent);
			// The JarFile is opened while the stream is still open; the bytes were written
			// straight to the file with no buffering, so they are already in the file.
			deployableJarFile = new JarFile(tmpDeployableFile);
		} catch (Exception e) {
			// Any failure, including a body that is not a valid jar, is wrapped in a plain
			// Exception with the cause attached.
			throw new Exception(e);
		} finally {
			try {
				// Close errors are logged and never thrown, so the opened JarFile is still
				// returned; the caller owns it and must close it.
				fileOutputStream.close();
			} catch (Exception ex) {
				logger.warning(ex.getMessage());
			}
		}
		return deployableJarFile;
	}

	/**
	 * This method converts file into byte array.
	 * 
	 * @param fileName
	 * @return
	 * @throws Exception
	 */
	public static byte[] convertFileToByteArray(String fileName) throws Exception {
		File file = new File(fileName);
		// A missing file throws FileNotFoundException here, before the try block starts.
		FileInputStream fileInputStream = new FileInputStream(file);
		ByteArrayOutputStream byteOutputStream = new ByteArrayOutputStream();
		try {
			// Reads in 1 KB chunks until read returns -1, appending each chunk to the in-memory
			// buffer.
			byte[] buffer = new byte[1024];
			int len;
			while ((len = fileInputStream.read(buffer)) != -1) {
				byteOutputStream.write(buffer, 0, len);
			}
		} catch (Exception e) {
			throw e;
		} finally {
			if (fileInputStream != null) {
				fileInputStream.close();
			}
			if (byteOutputStream != null) {
				byteOutputStream.close();
			}
		} 
		// Closing a ByteArrayOutputStream has no effect, so its bytes are still available after
		// the finally block.
		return byteOutputStream.toByteArray();
	}

	/**
	 * This method return jar Manifest attributes.
	 * 
	 * @param sourcePath
	 * @return
	 * @throws IOException
	 * @throws SAXException
	 */
	public static Map<String, String> getCartridgeManifest(String sourcePath) 
	throws IOException, SAXException {
		ManifestHelper manifestHelper;
		Map<String,String> attrMap = null;

		// A new ManifestHelper is made on every call, so no parsing state is kept between calls.
		manifestHelper = new ManifestHelper();
		attrMap = manifestHelper.getCartridgeManifestAttributes(sourcePath);

		return attrMap;
	}

	/**
	 * This method returns one jar Manifest attribute.
	 * 
	 * @param sourcePath
	 * @param attributeName
	 * @return
	 * @throws IOException
	 * @throws SAXException
	 */
	public static String getCartridgeManifestAttribute(String sourcePath, 
			ManifestAttributeType attributeName) throws IOException, SAXException {
		ManifestHelper manifestHelper;
		String attrValue = null;

		// Returns whatever the helper returns for a single attribute; this method adds no default
		// value.
		manifestHelper = new ManifestHelper();
		attrValue =  manifestHelper.getCartridgeManifestAttribute(sourcePath, attributeName);

		return attrValue;
	}

	/**
	 * This method creates a directory in the system temp directory named after the current time.
	 * 
	 * @return
	 * @throws IOException
	 */
	public static File createTempDirectory() throws IOException {
		String tmpDir = System.getProperty("java.io.tmpdir");
		// Adds a separator only when the temp path lacks one; example: "/tmp/" and time 12345 give
		// "/tmp/12345".
		String tempDir = tmpDir + ((tmpDir.endsWith(File.separator)) ? "" : File.separator) + new Date().getTime();
		File file = new File(tempDir);
		// An existing directory of that name is returned as is; mkdir creates only the last path
		// level.
		if (!file.exists()) {
			if (!file.mkdir()) {
				throw new IOException("Unable to create directory: " + tempDir);
			}
		}
		return file;
	}

	/**
	 * This method convert CSV string to list.
	 * 
	 * @param connectionProperties
	 * @return
	 */
	public static List<String> retrieveTargetList(Map<String, String> connectionProperties) {
		List<String> targetList = null;
		// Returns null, not an empty list, when "wl.target.name" is absent.
		String targetNames = connectionProperties.get("wl.target.name");
		if (targetNames != null) {
			targetList = new ArrayList<String>();
			// Names are not trimmed: "a, b" gives ["a", " b"], trailing empty names are dropped by
			// split, and an empty value gives a single empty name.
			String[] splitedNames = targetNames.split(",");
			for (String targetName: splitedNames) {
				targetList.add(targetName);
			}
		}
		return targetList;
	}

	/**
	 * This method creates a directory in the system temp directory named after the prefix and the current time.
	 * 
	 * @param prefix
	 * @return
	 * @throws IOException
	 */
	public static File createTempDirectory(String prefix) throws IOException {
		String tmpDir = System.getProperty("java.io.tmpdir");
		// Same naming as the no-argument version with the prefix added before the timestamp:
		// prefix "cm" and time 12345 give "<tmp>/cm12345".
		String tempDir = tmpDir + ((tmpDir.endsWith(File.separator)) ? "" : File.separator) + 
		prefix + new Date().getTime();
		File file = new File(tempDir);
		if (!file.exists()) {
			if (!file.mkdir()) {
				throw new IOException("Unable to create directory: " + tempDir);
			}
		}
		return file;
	}

	/**
	 * This method delete directory.
	 * 
	 * @param pathFile
	 */
	public static void deleteDirectory(File pathFile) {
		// A null path is logged and ignored rather than treated as an error.
		if (pathFile == null) {
			logger.info("Nothing to delete");
			return;
		}

		FileUtils fileUtils = new FileUtils();
		// Deletion is delegated to FileUtils using the absolute path; this method reports no
		// success or failure.
		fileUtils.deleteFileDir(pathFile.getAbsolutePath());
	}

	/**
	 * This method return universally unique identifier string
	 * 
	 * @return
	 */
	public static String getRandomId() {
		// Returns a random UUID in its 36-character canonical form.
		return UUID.randomUUID().toString().trim();
	}
}

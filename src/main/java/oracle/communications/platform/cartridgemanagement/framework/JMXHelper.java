/*
 * Wraps remote queries against an application-server domain in static methods. Each method builds
 * a fresh Target, Domain or WeblogicSessionManager from a ConnectionProperty's host, port, user,
 * password and keystore, makes one query and returns the answer. Nothing is kept between calls, so
 * the methods can be called in any order and each one does its own lookup. Exceptions thrown by
 * the query calls are logged at severe level and rethrown as CartridgeManagementException with
 * code OCOM-0101. The one exception is the non-cluster case in getClusterMembers, which uses
 * OCOM-0100.
 */
package oracle.communications.platform.cartridgemanagement.framework;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.communications.platform.cartridgemanagement.domain.ConnectionProperty;
import oracle.communications.platform.cartridgemanagement.exceptions.CartridgeManagementException;

import oui.j2ee.core.rbo.Domain;
import oui.j2ee.core.rbo.Target;
import oui.j2ee.core.wlsimpl.WeblogicSessionManager;

public class JMXHelper {

	/**
	 * Named after the canonical class name and shared by every method to log failures before they
	 * are wrapped.
	 */
	private static Logger logger = Logger.getLogger(JMXHelper.class
			.getCanonicalName());
	/**
	 * Error code attached to each wrapped query failure; only the exception's message is carried
	 * over, and the original exception is not chained as a cause.
	 */
	final static String ERROR_CODE_JMX = "OCOM-0101";
	final static String WL_ADMIN_GRP = "Administrators";
	final static String WL_DEPLOY_GRP = "Deployers";

	/**
	 * Reports whether targetName names a cluster by asking a Target built for that name; the port
	 * number is turned into a String because the Target constructor takes it as text.
	 */
	public static boolean isCluster(ConnectionProperty property,
			String targetName)
			throws CartridgeManagementException {
		// The Target is built before the try, so anything its constructor throws reaches the
		// caller as is, not as CartridgeManagementException.
		Target trg = new Target(targetName, property.getHostName(),
				String.valueOf(property.getPortNumber()),
				property.getUserName(), property.getUserPassword(),
				property.getKeyStore());

		try {
			if (trg.isCluster())
				return true;
			else
				return false;
		} catch (Exception e) {
			logger.severe(e.getMessage());
			throw new CartridgeManagementException(e.getMessage(),
					ERROR_CODE_JMX);
		}
	}

	/**
	 * Same construction and error handling as isCluster, but asks the Target whether it is a
	 * single server.
	 */
	public static boolean isServer(ConnectionProperty property,
			String targetName)
			throws CartridgeManagementException {
		Target trg = new Target(targetName, property.getHostName(),
				String.valueOf(property.getPortNumber()),
				property.getUserName(), property.getUserPassword(),
				property.getKeyStore());

		try {
			if (trg.isServer())
				return true;
			else
				return false;
		} catch (Exception e) {
			logger.severe(e.getMessage());
			throw new CartridgeManagementException(e.getMessage(),
					ERROR_CODE_JMX);
		}
	}

	/**
	 * Checks one cartridge type: isApplication chooses the application lookup or the library
	 * lookup, and exist stays false unless that lookup answers true. Here the Domain is built
	 * inside the try, so constructor failures are wrapped as OCOM-0101 too.
	 */
	public static boolean isDeploymentExist(ConnectionProperty property,
			String deploymentName, String cartridgeType, boolean isApplication)
			throws CartridgeManagementException {
		boolean exist = false;
		try {
			Domain domain = new Domain(property.getHostName(),
					String.valueOf(property.getPortNumber()),
					property.getUserName(), property.getUserPassword(),
					property.getKeyStore());
			if (isApplication) {
				if (domain.isApplicationExist(deploymentName, cartridgeType))
					exist = true;
			} else {
				if (domain.isLibExist(deploymentName, cartridgeType))
					exist = true;
			}
			return exist;
		} catch (Exception e) {
			logger.severe(e.getMessage());
			throw new CartridgeManagementException(e.getMessage(),
					ERROR_CODE_JMX);
		}
	}

	/**
	 * Requires the deployment in every listed environment and returns false at the first
	 * environment where the lookup answers false. With environments [a, b], where it exists in a
	 * but not in b, the loop sets exist at a and returns false at b. An empty list skips the loop
	 * and returns false, because exist starts false.
	 */
	public static boolean isDeploymentExist(ConnectionProperty property,
			String deploymentName, List<String> environments,
			boolean isApplication) throws CartridgeManagementException {
		boolean exist = false;
		try {
			Domain domain = new Domain(property.getHostName(),
					String.valueOf(property.getPortNumber()),
					property.getUserName(), property.getUserPassword(),
					property.getKeyStore());
			for (String type : environments) {
				if (isApplication) {
					if (domain.isApplicationExist(deploymentName, type))
						exist = true;
					else
						return false;
				} else {
					if (domain.isLibExist(deploymentName, type))
						exist = true;
					else
						return false;
				}
			}
			return exist;
		} catch (Exception e) {
			logger.severe(e.getMessage());
			throw new CartridgeManagementException(e.getMessage(),
					ERROR_CODE_JMX);
		}
	}

	/**
	 * Splits the comma-separated member string from the Target with no trimming: "ms1,ms2" gives
	 * [ms1, ms2], while "ms1, ms2" gives [ms1, " ms2"] with a leading space.
	 */
	@SuppressWarnings("rawtypes")
	public static List getClusterMembers(ConnectionProperty property,
			String targetName)
			throws CartridgeManagementException {
		List clusterList = new ArrayList<String>();
		Target trg = new Target(targetName, property.getHostName(),
				String.valueOf(property.getPortNumber()),
				property.getUserName(), property.getUserPassword(),
				property.getKeyStore());

		try {
			// A target that reports itself as a server is rejected with code OCOM-0100 and an
			// empty message before any member lookup.
			if (trg.isServer()) {
				logger.log(Level.SEVERE, "Target {0} is not a cluster",
						targetName);
				throw new CartridgeManagementException("", "OCOM-0100");
			}

			String members = trg.getClusterMembers();
			// When the Target reports no members (null), the empty ArrayList created above is
			// returned.
			if (members != null) {
				String[] namesArray = members.split(",");
				// Arrays.asList returns a fixed-size list backed by the array, so callers can
				// replace elements but not add or remove them, unlike the empty ArrayList returned
				// for null.
				clusterList = Arrays.asList(namesArray);
			}
			return clusterList;
		} catch (CartridgeManagementException e) {
			throw e;
		} catch (Exception e) {
			logger.severe(e.getMessage());
			throw new CartridgeManagementException(e.getMessage(),
					ERROR_CODE_JMX);
		}
	}

	/**
	 * The Target returns a map keyed by target name, and only this target's entry is read. The
	 * result is null when the map has no key equal to targetName. A value of another type fails
	 * the cast, and that failure is wrapped as OCOM-0101.
	 */
	public static Long getJavaVmMaxHeapMB(ConnectionProperty property,
			String targetName)
			throws CartridgeManagementException {
		Target trg = new Target(targetName, property.getHostName(),
				String.valueOf(property.getPortNumber()),
				property.getUserName(), property.getUserPassword(),
				property.getKeyStore());

		try {
			Map maxHeapMap = trg.getJavaVmMaxHeapMB();
			return (Long) maxHeapMap.get(targetName);
		} catch (Exception e) {
			logger.severe(e.getMessage());
			throw new CartridgeManagementException(e.getMessage(),
					ERROR_CODE_JMX);
		}
	}

	/**
	 * Returns the port exactly as the Target reports it, as an unparsed String.
	 */
	public static String getListenPort(ConnectionProperty property,
			String targetName)
			throws CartridgeManagementException {
		Target trg = new Target(targetName, property.getHostName(),
				String.valueOf(property.getPortNumber()),
				property.getUserName(), property.getUserPassword(),
				property.getKeyStore());

		try {
			return trg.getListenPort();
		} catch (Exception e) {
			logger.severe(e.getMessage());
			throw new CartridgeManagementException(e.getMessage(),
					ERROR_CODE_JMX);
		}
	}

	/**
	 * Unlike the other Target lookups in this class, this one passes null in the keystore position
	 * instead of property.getKeyStore().
	 */
	public static String getSSLListenPort(ConnectionProperty property,
			String targetName)
			throws CartridgeManagementException {
		Target trg = new Target(targetName, property.getHostName(),
				String.valueOf(property.getPortNumber()),
				property.getUserName(), property.getUserPassword(), null);

		try {
			return trg.getSSLListenPort();
		} catch (Exception e) {
			logger.severe(e.getMessage());
			throw new CartridgeManagementException(e.getMessage(),
					ERROR_CODE_JMX);
		}
	}

	/**
	 * Returns the cluster address string the Target reports for targetName, with the usual
	 * OCOM-0101 wrapping.
	 */
	public static String getClusterAddress(ConnectionProperty property,
			String targetName)
			throws CartridgeManagementException {
		Target trg = new Target(targetName, property.getHostName(),
				String.valueOf(property.getPortNumber()),
				property.getUserName(), property.getUserPassword(),
				property.getKeyStore());

		try {
			return trg.getClusterAddress();
		} catch (Exception e) {
			logger.severe(e.getMessage());
			throw new CartridgeManagementException(e.getMessage(),
					ERROR_CODE_JMX);
		}
	}

	/**
	 * Returns the listen address the Target reports for targetName, with the usual OCOM-0101
	 * wrapping.
	 */
	public static String getListenAddress(ConnectionProperty property,
			String targetName)
			throws CartridgeManagementException {
		Target trg = new Target(targetName, property.getHostName(),
				String.valueOf(property.getPortNumber()),
				property.getUserName(), property.getUserPassword(),
				property.getKeyStore());

		try {
			return trg.getListenAddress();
		} catch (Exception e) {
			logger.severe(e.getMessage());
			throw new CartridgeManagementException(e.getMessage(),
					ERROR_CODE_JMX);
		}
	}

	/**
	 * Domain-level reads such as this one take no target name. Like getDomainVersion,
	 * getDomainName and getAdminServerName, it passes the domain's answer through unchanged. The
	 * Domain is built before the try, so constructor failures are not wrapped.
	 */
	public static String getDomainHome(ConnectionProperty property)
			throws CartridgeManagementException {
		Domain domain = new Domain(property.getHostName(),
				String.valueOf(property.getPortNumber()),
				property.getUserName(), property.getUserPassword(),
				property.getKeyStore());

		try {
			return domain.getDomainHome();
		} catch (Exception e) {
			logger.severe(e.getMessage());
			throw new CartridgeManagementException(e.getMessage(),
					ERROR_CODE_JMX);
		}

	}

	public static String getDomainVersion(ConnectionProperty property)
			throws CartridgeManagementException {
		Domain domain = new Domain(property.getHostName(),
				String.valueOf(property.getPortNumber()),
				property.getUserName(), property.getUserPassword(),
				property.getKeyStore());

		try {
			return domain.getDomainVersion();
		} catch (Exception e) {
			logger.severe(e.getMessage());
			throw new CartridgeManagementException(e.getMessage(),
					ERROR_CODE_JMX);
		}

	}

	public static String getDomainName(ConnectionProperty property)
			throws CartridgeManagementException {
		Domain domain = new Domain(property.getHostName(),
				String.valueOf(property.getPortNumber()),
				property.getUserName(), property.getUserPassword(),
				property.getKeyStore());

		try {
			return domain.getDomainName();
		} catch (Exception e) {
			logger.severe(e.getMessage());
			throw new CartridgeManagementException(e.getMessage(),
					ERROR_CODE_JMX);
		}
	}

	public static String getAdminServerName(ConnectionProperty property)
			throws CartridgeManagementException {
		Domain domain = new Domain(property.getHostName(),
				String.valueOf(property.getPortNumber()),
				property.getUserName(), property.getUserPassword(),
				property.getKeyStore());

		try {
			return domain.getAdminServerName();
		} catch (Exception e) {
			logger.severe(e.getMessage());
			throw new CartridgeManagementException(e.getMessage(),
					ERROR_CODE_JMX);
		}
	}

	/**
	 * The login comes from property, while userName names the user being checked, so one account
	 * can ask about another.
	 */
	public static boolean isUserAdmin(ConnectionProperty property,
			String userName) throws CartridgeManagementException {
		Domain domain = new Domain(property.getHostName(),
				String.valueOf(property.getPortNumber()),
				property.getUserName(), property.getUserPassword(),
				property.getKeyStore());

		try {
			return domain.isUserAdmin(userName);
		} catch (Exception e) {
			logger.severe(e.getMessage());
			throw new CartridgeManagementException(e.getMessage(),
					ERROR_CODE_JMX);
		}
	}

	/**
	 * Passes userName and role straight to the domain's group check and returns its answer
	 * unchanged.
	 */
	public static boolean checkUsersGroup(ConnectionProperty property,
			String userName, String role)
			throws CartridgeManagementException {
		Domain domain = new Domain(property.getHostName(),
				String.valueOf(property.getPortNumber()),
				property.getUserName(), property.getUserPassword(),
				property.getKeyStore());

		try {
			return domain.checkUsersGroup(userName, role);
		} catch (Exception e) {
			logger.severe(e.getMessage());
			throw new CartridgeManagementException(e.getMessage(),
					ERROR_CODE_JMX);
		}
	}

	/**
	 * Answers true only when neither check finds anything. It returns false if the connecting user
	 * already holds a configuration lock. It also returns false if that user has pending changes
	 * in the domain. The pending-changes check runs only when no lock is held, and both checks use
	 * the same connection details from property.
	 */
	public static boolean isEditLockAvailable(ConnectionProperty property)
			throws CartridgeManagementException {
		WeblogicSessionManager wls = new WeblogicSessionManager();

		try {
			if (wls.currentUserConfigurationLock(property.getHostName(),
					String.valueOf(property.getPortNumber()),
					property.getUserName(), property.getUserPassword(),
					property.getKeyStore())) {
				return false;
			}
			if (wls.currentUserPendingChangesInDomain(property.getHostName(),
					String.valueOf(property.getPortNumber()),
					property.getUserName(), property.getUserPassword(),
					property.getKeyStore())) {
				return false;
			}
		} catch (Exception e) {
			logger.severe(e.getMessage());
			throw new CartridgeManagementException(e.getMessage(),
					ERROR_CODE_JMX);
		}

		// Reached only when both checks returned false without throwing.
		return true;
	}

	/**
	 * Returns the domain's list of applications targeted at targetServerName, as the Domain gives
	 * it.
	 */
	public static List<String> getDeploymentsTargetServer(
			ConnectionProperty property,
			String targetServerName) throws CartridgeManagementException {

		Domain domain = new Domain(property.getHostName(),
				String.valueOf(property.getPortNumber()),
				property.getUserName(), property.getUserPassword(),
				property.getKeyStore());

		try {
			return domain.getAppsTargetServer(targetServerName);
		} catch (Exception e) {
			logger.severe(e.getMessage());
			throw new CartridgeManagementException(e.getMessage(),
					ERROR_CODE_JMX);
		}

	}

	/**
	 * Looks up a deployment's source path by name alone; the overload below also passes cartridge
	 * type and version to the domain.
	 */
	public static String getSourcePath(ConnectionProperty property,
			String deploymentName)
			throws CartridgeManagementException {

		Domain domain = new Domain(property.getHostName(),
				String.valueOf(property.getPortNumber()),
				property.getUserName(), property.getUserPassword(),
				property.getKeyStore());

		try {
			return domain.getDeploymentSource(deploymentName);
		} catch (Exception e) {
			logger.severe(e.getMessage());
			throw new CartridgeManagementException(e.getMessage(),
					ERROR_CODE_JMX);
		}

	}

	/**
	 * Same wrapping as the name-only overload, but the domain is given the cartridge type and
	 * version as well, so same-named deployments of different types or versions can resolve to
	 * different sources.
	 */
	public static String getSourcePath(ConnectionProperty property,
			String deploymentName,
			String cartridgeType, String cartridgeVersion) throws CartridgeManagementException {

		Domain domain = new Domain(property.getHostName(),
				String.valueOf(property.getPortNumber()),
				property.getUserName(), property.getUserPassword(),
				property.getKeyStore());

		try {
			return domain.getDeploymentSource(deploymentName,
					cartridgeType, cartridgeVersion);
		} catch (Exception ex) {
			logger.severe(ex.getMessage());
			throw new CartridgeManagementException(ex.getMessage(),
					ERROR_CODE_JMX);
		}

	}
}

package oui.j2ee.core.rbo;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import javax.management.AttributeNotFoundException;
import javax.management.InstanceNotFoundException;
import javax.management.MBeanException;
import javax.management.MalformedObjectNameException;
import javax.management.ReflectionException;

import oui.j2ee.core.exception.JOUINotInEditSessionException;
import oui.j2ee.core.exception.JOUIUnabletoConnectException;
import oui.j2ee.core.exception.JOUIUnabletoGetMbeanObjectException;

import standin.AdminConnection;
import standin.AdminDomainMBean;

/**
 * Stand-in for the installer library's view of an application server domain, read from the
 * admin-server stand-in over JMX. The constructor only keeps the connection details; every
 * method connects as the given user.
 */
public class Domain {

    private final String host;
    private final String port;
    private final String user;
    private final String password;

    /**
     * The key store is kept for an SSL connection, which the admin-server stand-in does not offer.
     */
    public Domain(String host, String port, String user, String password, String keyStore) {
        this.host = host;
        this.port = port;
        this.user = user;
        this.password = password;
    }

    private <T> T call(AdminConnection.Call<T> call) throws IOException, JOUIUnabletoConnectException {
        return AdminConnection.call(host, port, user, password, call);
    }

    private Map<String, String> deployment(final String name) throws IOException, JOUIUnabletoConnectException {
        return call(new AdminConnection.Call<Map<String, String>>() {
            public Map<String, String> call(AdminDomainMBean domain) {
                return domain.getDeployment(name);
            }
        });
    }

    /**
     * True when an application (not a library) of that name, and of that type unless the type is
     * null, is deployed.
     */
    public boolean isApplicationExist(String name, String type) throws IOException, JOUIUnabletoConnectException {
        return exists(deployment(name), false, type);
    }

    /**
     * True when a library of that name, and of that type unless the type is null, is deployed.
     */
    public boolean isLibExist(String name, String type) throws IOException, JOUIUnabletoConnectException {
        return exists(deployment(name), true, type);
    }

    private static boolean exists(Map<String, String> deployment, boolean library, String type) {
        return deployment != null && Boolean.parseBoolean(deployment.get("library")) == library
               && (type == null || type.equalsIgnoreCase(deployment.get("type")));
    }

    public String getDomainHome() throws IOException, JOUIUnabletoConnectException {
        return call(new AdminConnection.Call<String>() {
            public String call(AdminDomainMBean domain) {
                return domain.getHome();
            }
        });
    }

    public String getDomainVersion() throws IOException, JOUIUnabletoConnectException {
        return call(new AdminConnection.Call<String>() {
            public String call(AdminDomainMBean domain) {
                return domain.getVersion();
            }
        });
    }

    public String getDomainName() throws IOException, JOUIUnabletoConnectException {
        return call(new AdminConnection.Call<String>() {
            public String call(AdminDomainMBean domain) {
                return domain.getName();
            }
        });
    }

    public String getAdminServerName() throws IOException, JOUIUnabletoConnectException {
        return call(new AdminConnection.Call<String>() {
            public String call(AdminDomainMBean domain) {
                return domain.getAdminServerName();
            }
        });
    }

    public boolean isUserAdmin(String userName) throws IOException, JOUIUnabletoConnectException {
        return checkUsersGroup(userName, "Administrators");
    }

    public boolean checkUsersGroup(final String userName, String group) throws IOException, JOUIUnabletoConnectException {
        return call(new AdminConnection.Call<List<String>>() {
            public List<String> call(AdminDomainMBean domain) {
                return domain.getGroups(userName);
            }
        }).contains(group);
    }

    /**
     * The servers and clusters the application of that name is targeted to; empty when the
     * domain has no such deployment.
     */
    public List<String> getAppsTargetServer(String name) throws IOException, JOUIUnabletoConnectException,
            AttributeNotFoundException, InstanceNotFoundException, MBeanException, ReflectionException,
            JOUIUnabletoGetMbeanObjectException, JOUINotInEditSessionException, MalformedObjectNameException {
        Map<String, String> deployment = deployment(name);
        List<String> targets = new ArrayList<String>();
        if (deployment != null && !deployment.get("targets").isEmpty()) {
            targets.addAll(Arrays.asList(deployment.get("targets").split(",")));
        }
        return targets;
    }

    /**
     * The path of the deployed archive of that name, or null.
     */
    public String getDeploymentSource(String name) throws IOException, JOUIUnabletoConnectException {
        Map<String, String> deployment = deployment(name);
        return deployment == null ? null : deployment.get("source");
    }

    /**
     * The path of the deployed archive of that name, type and version (specification or
     * implementation version); a null type or version matches any.
     */
    public String getDeploymentSource(String name, String type, String version) throws IOException,
            JOUIUnabletoConnectException {
        Map<String, String> deployment = deployment(name);
        if (deployment == null || (type != null && !type.equalsIgnoreCase(deployment.get("type")))
            || (version != null && !version.equals(deployment.get("specVersion"))
                && !version.equals(deployment.get("implVersion")))) {
            return null;
        }
        return deployment.get("source");
    }
}

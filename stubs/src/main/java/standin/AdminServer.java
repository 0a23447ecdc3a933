/*
 * Registers the domain as an MBean on the platform MBean server and serves it through a JMX RMI
 * connector with its own RMI registry on the admin server's listen port. Start must run before
 * stop, which undoes those three steps.
 */
package standin;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.management.ManagementFactory;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.UnicastRemoteObject;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.logging.Logger;

import javax.management.JMException;
import javax.management.MBeanServer;
import javax.management.ObjectName;
import javax.management.StandardMBean;
import javax.management.remote.JMXAuthenticator;
import javax.management.remote.JMXConnectorServer;
import javax.management.remote.JMXConnectorServerFactory;
import javax.management.remote.JMXPrincipal;
import javax.management.remote.JMXServiceURL;
import javax.security.auth.Subject;

/**
 * Stand-in for the application server's admin server: serves the domain of the stand-in settings
 * over standard JMX remote (the JDK's RMI connector) on the admin server's listen address and
 * port, and lets in the domain's users with their passwords.
 */
public class AdminServer {

    static final String DOMAIN_OBJECT_NAME = "standin:type=Domain";
    private static final Logger logger = Logger.getLogger(AdminServer.class.getName());
    private final AdminDomain domain;
    private Registry registry;
    private JMXConnectorServer connector;
    private ObjectName objectName;

    public AdminServer(Properties settings) {
        this.domain = new AdminDomain(settings);
    }

    public AdminDomain getDomain() {
        return domain;
    }

    /**
     * The address JMX clients connect to: service:jmx:rmi://host:port/jndi/rmi://host:port/jmxrmi.
     */
    static JMXServiceURL serviceUrl(String host, int port) throws IOException {
        return new JMXServiceURL("service:jmx:rmi://" + host + ":" + port + "/jndi/rmi://" + host + ":" + port + "/jmxrmi");
    }

    public void start() throws IOException, JMException {
        Map<String, String> admin = domain.getTarget(domain.getAdminServerName());
        String host = admin.get("listenAddress");
        int port = Integer.parseInt(admin.get("listenPort"));
        System.setProperty("java.rmi.server.hostname", host);
        MBeanServer server = ManagementFactory.getPlatformMBeanServer();
        objectName = new ObjectName(DOMAIN_OBJECT_NAME);
        server.registerMBean(new StandardMBean(domain, AdminDomainMBean.class), objectName);
        registry = LocateRegistry.createRegistry(port);
        Map<String, Object> environment = new HashMap<String, Object>();
        environment.put(JMXConnectorServer.AUTHENTICATOR, new JMXAuthenticator() {
            public Subject authenticate(Object credentials) {
                String[] userAndPassword = credentials instanceof String[] ? (String[]) credentials : new String[2];
                // Only the user name and password are checked; groups are never consulted. Unlike
                // a real admin server, which grants operations by role, this lets any domain user
                // call every operation.
                if (userAndPassword.length != 2 || !domain.authenticate(userAndPassword[0], userAndPassword[1])) {
                    throw new SecurityException("Authentication failed: invalid user name or password");
                }
                return new Subject(true, Collections.singleton(new JMXPrincipal(userAndPassword[0])),
                                   Collections.emptySet(), Collections.emptySet());
            }
        });
        connector = JMXConnectorServerFactory.newJMXConnectorServer(serviceUrl(host, port), environment, server);
        connector.start();
        logger.info("Admin server " + domain.getAdminServerName() + " of domain " + domain.getName() + " listens on "
                    + host + ":" + port);
    }

    public void stop() throws IOException, JMException {
        connector.stop();
        UnicastRemoteObject.unexportObject(registry, true);
        ManagementFactory.getPlatformMBeanServer().unregisterMBean(objectName);
    }

    /**
     * Reads the stand-in settings file.
     */
    public static Properties readSettings(String path) throws IOException {
        Properties settings = new Properties();
        InputStream in = new FileInputStream(path);
        try {
            settings.load(in);
        } finally {
            in.close();
        }
        return settings;
    }

    /**
     * Starts the admin server alone: java standin.AdminServer [settings file, default
     * stubs/standin.properties].
     */
    public static void main(String[] args) throws Exception {
        new AdminServer(readSettings(args.length > 0 ? args[0] : "stubs/standin.properties")).start();
        Thread.currentThread().join();
    }
}

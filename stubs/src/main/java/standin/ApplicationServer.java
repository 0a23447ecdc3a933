package standin;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.util.Arrays;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.logging.FileHandler;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;

import javax.jms.Session;
import javax.naming.Context;
import javax.naming.InitialContext;
import javax.xml.ws.Endpoint;

import oracle.communications.platform.cartridgemanagement.common.Constants;
import oracle.communications.platform.cartridgemanagement.framework.BaseAdapter;
import oracle.communications.platform.cartridgemanagement.interfaces.CartridgeManagementAdapter;
import oracle.communications.platform.cartridgemanagement.service.CartridgeManagementWSPortImpl;
import oracle.communications.platform.persistence.impl.Database;

import org.apache.activemq.ActiveMQConnectionFactory;
import org.apache.activemq.broker.BrokerService;
import org.apache.activemq.command.ActiveMQQueue;

import weblogic.jws.WLHttpTransport;

/**
 * Stand-in for the application server that hosts the cartridge management web service, in one
 * JVM: the admin server of its domain, an in-memory JNDI, an embedded JMS broker, the database of
 * the cartridge state, the application whose adapter the service hands requests to, and the web
 * service published on the managed server that the domain targets it to. Each adapter call and
 * each JMS delivery to an adapter runs in one database transaction, committed when it returns
 * (rolled back on a runtime failure).
 */
public class ApplicationServer {

    static final String SERVICE_APPLICATION = "cartridge_management_ws";
    private static final Logger logger = Logger.getLogger(ApplicationServer.class.getName());
    /**
     * The parent of the NonCatalogLogger loggers, held so that its file handler stays.
     */
    private static final Logger serverLog = Logger.getLogger("weblogic");
    private final Properties settings;
    private final AdminServer adminServer;
    private BrokerService broker;
    private javax.jms.Connection jmsConnection;
    private Endpoint endpoint;
    private ExecutorService executor;
    private String serviceUrl;
    private FileHandler log;

    public ApplicationServer(Properties settings) {
        this.settings = settings;
        this.adminServer = new AdminServer(settings);
    }

    public void start() throws Exception {
        adminServer.start();
        File home = new File(adminServer.getDomain().getHome());
        home.mkdirs();
        log = new FileHandler(new File(home, "server.log").getPath(), true);
        log.setFormatter(new SimpleFormatter());
        serverLog.addHandler(log);

        System.setProperty(Context.INITIAL_CONTEXT_FACTORY, "org.osjava.sj.MemoryContextFactory");
        System.setProperty("org.osjava.sj.jndi.shared", "true");
        System.setProperty("org.osjava.sj.jndi.ignoreClose", "true");
        System.setProperty("jndi.syntax.direction", "flat");
        broker = new BrokerService();
        broker.setBrokerName("standin");
        broker.setPersistent(false);
        broker.setUseJmx(false);
        broker.start();
        jmsConnection = connectionFactory().createConnection();
        jmsConnection.start();

        String adapterClass = settings.getProperty("application.adapter");
        registerAdapter((BaseAdapter) Class.forName(adapterClass).getDeclaredConstructor().newInstance(),
                        settings.getProperty("application.version"));
        publishService();
    }

    private ActiveMQConnectionFactory connectionFactory() {
        ActiveMQConnectionFactory factory = new ActiveMQConnectionFactory("vm://standin?create=false");
        factory.setTrustedPackages(Arrays.asList("java", "javax.security.auth", "oracle.communications"));
        return factory;
    }

    /**
     * Installs an application's adapter: its application information and lock rows, its JMS
     * connection factory and queue with onMessage listening, and the adapter itself under the
     * name the service looks it up by.
     */
    public void registerAdapter(final BaseAdapter adapter, String applicationVersion) throws Exception {
        String type = adapter.getApplicationType();
        Connection connection = Database.open();
        try {
            PreparedStatement information = connection.prepareStatement(
                    "MERGE INTO APPLICATION_INFORMATION (TYPE, VERSION) KEY (TYPE) VALUES (?, ?)");
            information.setString(1, type);
            information.setString(2, applicationVersion);
            information.execute();
            PreparedStatement lock = connection.prepareStatement("MERGE INTO CARTRIDGE_LOCK (APPNAME) KEY (APPNAME) VALUES (?)");
            lock.setString(1, type);
            lock.execute();
        } finally {
            connection.close();
        }

        InitialContext context = new InitialContext();
        ActiveMQQueue queue = new ActiveMQQueue("CMJQ-" + type);
        context.rebind(Constants.ADAPTER_JMSQ_CONNFACTORY_PREFIX + type, connectionFactory());
        context.rebind(Constants.ADAPTER_JMSQ_PREFIX + type, queue);
        Session session = jmsConnection.createSession(false, Session.AUTO_ACKNOWLEDGE);
        session.createConsumer(queue).setMessageListener(message -> {
            try {
                inTransaction(() -> {
                    adapter.onMessage(message);
                    return null;
                });
            } catch (RuntimeException e) {
                throw e;
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
        context.rebind(Constants.ADAPTER_EJB_PREFIX + type, Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[] { CartridgeManagementAdapter.class },
                (Object proxy, Method method, Object[] args) -> inTransaction(() -> {
                    try {
                        return method.invoke(adapter, args);
                    } catch (InvocationTargetException e) {
                        throw e.getCause() instanceof Exception ? (Exception) e.getCause() : new IllegalStateException(e);
                    }
                })));
        logger.info("Adapter " + adapter.getClass().getName() + " serves cartridge type " + type);
    }

    /**
     * Runs the work in a transaction of its own: committed when it returns or throws a checked
     * exception, rolled back when it throws a runtime exception.
     */
    static Object inTransaction(Callable<Object> work) throws Exception {
        Database.begin();
        boolean commit = false;
        try {
            Object result = work.call();
            commit = true;
            return result;
        } catch (Exception e) {
            commit = !(e instanceof RuntimeException);
            throw e;
        } finally {
            if (commit) {
                Database.commit();
            } else {
                Database.rollback();
            }
        }
    }

    /**
     * Publishes the web service at http://address:port/contextPath/serviceUri of the managed
     * server its application is targeted to (the first member, for a cluster).
     */
    private void publishService() {
        AdminDomain domain = adminServer.getDomain();
        Map<String, String> server = domain.getTarget(domain.getDeployment(SERVICE_APPLICATION).get("targets").split(",")[0]);
        if ("cluster".equals(server.get("type"))) {
            server = domain.getTarget(server.get("members").split(",")[0]);
        }
        WLHttpTransport transport = CartridgeManagementWSPortImpl.class.getAnnotation(WLHttpTransport.class);
        serviceUrl = "http://" + server.get("listenAddress") + ":" + server.get("listenPort") + "/"
                     + transport.contextPath() + "/" + transport.serviceUri();
        endpoint = Endpoint.create(new CartridgeManagementWSPortImpl());
        executor = Executors.newCachedThreadPool();
        endpoint.setExecutor(executor);
        endpoint.publish(serviceUrl);
        logger.info("Cartridge management web service published at " + serviceUrl);
    }

    public String getServiceUrl() {
        return serviceUrl;
    }

    public void stop() throws Exception {
        endpoint.stop();
        executor.shutdown();
        jmsConnection.close();
        broker.stop();
        adminServer.stop();
        serverLog.removeHandler(log);
        log.close();
    }

    /**
     * Starts the stand-in server: java standin.ApplicationServer [settings file, default
     * stubs/standin.properties].
     */
    public static void main(String[] args) throws Exception {
        new ApplicationServer(AdminServer.readSettings(args.length > 0 ? args[0] : "stubs/standin.properties")).start();
        Thread.currentThread().join();
    }
}

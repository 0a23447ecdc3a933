/*
 * Starts one ApplicationServer on first use and shares it and its settings with every later caller
 * in the JVM; setting, adminPort and admin all call server() first. Before the start, the domain
 * home is replaced by a new temporary folder, and each server named in domain.servers gets a port
 * the system has just handed out.
 */
package testsupport;

import java.io.IOException;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.Properties;

import oracle.communications.platform.cartridgemanagement.domain.ConnectionProperty;

import standin.AdminServer;
import standin.ApplicationServer;

/**
 * The stand-in server of stubs/, started once for the tests of the JVM with its domain home in a
 * temporary folder and every server on a free loopback port.
 */
public class StandIn {

    private static Properties settings;
    private static ApplicationServer server;

    /**
     * Synchronized so that concurrent first calls start only one server.
     */
    public static synchronized ApplicationServer server() throws Exception {
        if (server == null) {
            settings = AdminServer.readSettings("stubs/standin.properties");
            settings.setProperty("domain.home", Files.createTempDirectory("standin").toString());
            for (String name : settings.getProperty("domain.servers").split(",")) {
                // Port 0 lets the system choose a free port. The socket closes before the server
                // binds it, so the port is free but not held.
                try (ServerSocket socket = new ServerSocket(0)) {
                    settings.setProperty("server." + name + ".listenPort", String.valueOf(socket.getLocalPort()));
                }
            }
            server = new ApplicationServer(settings);
            server.start();
        }
        return server;
    }

    public static String setting(String key) throws Exception {
        server();
        return settings.getProperty(key);
    }

    public static String adminPort() throws Exception {
        // Null when AdminServer is not among domain.servers, and then parseInt in admin throws
        // NumberFormatException.
        return setting("server.AdminServer.listenPort");
    }

    /**
     * The admin connection as a user of the domain.
     */
    public static ConnectionProperty admin(String user, String password) throws Exception {
        ConnectionProperty connection = new ConnectionProperty();
        connection.setHostName("127.0.0.1");
        connection.setPortNumber(Integer.parseInt(adminPort()));
        connection.setUserName(user);
        connection.setUserPassword(password);
        return connection;
    }

    /**
     * Gives a port whose listener has already been closed by the time the number is returned.
     */
    public static int closedPort() throws IOException {
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }
}

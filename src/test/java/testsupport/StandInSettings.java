package testsupport;

import java.io.File;
import java.io.IOException;
import java.net.ServerSocket;
import java.util.Properties;

import standin.AdminServer;

/**
 * The stand-in settings of stubs/, with the domain home in a folder of the test and every server
 * on a free loopback port.
 */
public class StandInSettings {

    public static Properties load(File home) throws IOException {
        Properties settings = AdminServer.readSettings("stubs/standin.properties");
        settings.setProperty("domain.home", home.getPath());
        for (String server : settings.getProperty("domain.servers").split(",")) {
            settings.setProperty("server." + server + ".listenPort", String.valueOf(freePort()));
        }
        return settings;
    }

    public static int freePort() throws IOException {
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }
}

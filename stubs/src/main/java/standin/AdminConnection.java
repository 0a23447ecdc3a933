package standin;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import javax.management.JMX;
import javax.management.MalformedObjectNameException;
import javax.management.ObjectName;
import javax.management.remote.JMXConnector;
import javax.management.remote.JMXConnectorFactory;

import oui.j2ee.core.exception.JOUIUnabletoConnectException;

/**
 * The client side of the admin-server stand-in, used by the stand-in of the installer library:
 * connects over JMX as a user of the domain and runs one call on the domain.
 */
public class AdminConnection {

    /**
     * One call on the domain.
     */
    public interface Call<T> {
        T call(AdminDomainMBean domain);
    }

    /**
     * Runs the call on the domain of the admin server at host and port. A port that is not a
     * number throws NumberFormatException; a refused user or password an IOException whose text
     * starts "Unhandled exception"; an admin server that cannot be reached
     * JOUIUnabletoConnectException.
     */
    public static <T> T call(String host, String port, String user, String password, Call<T> call)
            throws IOException, JOUIUnabletoConnectException {
        Map<String, Object> environment = new HashMap<String, Object>();
        environment.put(JMXConnector.CREDENTIALS, new String[] { user, password });
        JMXConnector connector;
        try {
            connector = JMXConnectorFactory.connect(AdminServer.serviceUrl(host, Integer.parseInt(port)), environment);
        } catch (SecurityException e) {
            throw new IOException("Unhandled exception in authentication of " + user + ": " + e.getMessage(), e);
        } catch (IOException e) {
            throw new JOUIUnabletoConnectException("Unable to connect to the admin server at " + host + ":" + port
                                                   + ": " + e.getMessage(), e);
        }
        try {
            return call.call(JMX.newMBeanProxy(connector.getMBeanServerConnection(),
                                               new ObjectName(AdminServer.DOMAIN_OBJECT_NAME), AdminDomainMBean.class));
        } catch (MalformedObjectNameException e) {
            throw new IllegalStateException(e);
        } finally {
            connector.close();
        }
    }
}

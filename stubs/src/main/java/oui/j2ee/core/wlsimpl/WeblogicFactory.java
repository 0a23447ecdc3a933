package oui.j2ee.core.wlsimpl;

import java.io.IOException;

import oui.j2ee.core.exception.JOUIUnabletoConnectException;

import standin.AdminConnection;
import standin.AdminDomainMBean;

/**
 * Stand-in for the installer library's connection checks against the admin server.
 */
public class WeblogicFactory {

    /**
     * True when the admin server at host and port lets the user in. An admin server that cannot be
     * reached, or that refuses the user or password, throws JOUIUnabletoConnectException.
     */
    public boolean checkT3Connection(String host, int port, String user, String password)
            throws JOUIUnabletoConnectException {
        try {
            return AdminConnection.call(host, String.valueOf(port), user, password, new AdminConnection.Call<Boolean>() {
                public Boolean call(AdminDomainMBean domain) {
                    return domain.getName() != null;
                }
            });
        } catch (IOException e) {
            throw new JOUIUnabletoConnectException(e.getMessage(), e);
        }
    }
}

package oui.j2ee.core.wlsimpl;

import java.io.IOException;

import oui.j2ee.core.exception.JOUIUnabletoConnectException;

import standin.AdminConnection;
import standin.AdminDomainMBean;

/**
 * Stand-in for the installer library's view of the domain's edit session.
 */
public class WeblogicSessionManager {

    /**
     * True when another user holds the domain's edit lock.
     */
    public boolean currentUserConfigurationLock(String host, String port, final String user, String password,
                                                String keyStore) throws IOException, JOUIUnabletoConnectException {
        return AdminConnection.call(host, port, user, password, new AdminConnection.Call<Boolean>() {
            public Boolean call(AdminDomainMBean domain) {
                return domain.getEditLockOwner() != null && !domain.getEditLockOwner().equals(user);
            }
        });
    }

    /**
     * True when the domain has changes that are not activated yet.
     */
    public boolean currentUserPendingChangesInDomain(String host, String port, String user, String password,
                                                     String keyStore) throws IOException, JOUIUnabletoConnectException {
        return AdminConnection.call(host, port, user, password, new AdminConnection.Call<Boolean>() {
            public Boolean call(AdminDomainMBean domain) {
                return domain.isPendingChanges();
            }
        });
    }
}

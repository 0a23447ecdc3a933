package oui.j2ee.core.rbo;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import oui.j2ee.core.exception.JOUITargetNotFoundException;
import oui.j2ee.core.exception.JOUIUnabletoConnectException;

import standin.AdminConnection;
import standin.AdminDomainMBean;

/**
 * Stand-in for the installer library's view of a server or cluster of a domain, read from the
 * admin-server stand-in over JMX. A cluster answers the server attributes with those of its first
 * member.
 */
public class Target {

    private final String name;
    private final String host;
    private final String port;
    private final String user;
    private final String password;

    public Target(String name, String host, String port, String user, String password, String keyStore) {
        this.name = name;
        this.host = host;
        this.port = port;
        this.user = user;
        this.password = password;
    }

    private Map<String, String> read(final String targetName) throws IOException, JOUIUnabletoConnectException,
            JOUITargetNotFoundException {
        Map<String, String> target = AdminConnection.call(host, port, user, password,
            new AdminConnection.Call<Map<String, String>>() {
                public Map<String, String> call(AdminDomainMBean domain) {
                    return domain.getTarget(targetName);
                }
            });
        if (target == null) {
            throw new JOUITargetNotFoundException("The domain has no server or cluster named " + targetName);
        }
        return target;
    }

    /**
     * The server itself, or the first member of the cluster.
     */
    private Map<String, String> server() throws IOException, JOUIUnabletoConnectException, JOUITargetNotFoundException {
        Map<String, String> target = read(name);
        if ("cluster".equals(target.get("type"))) {
            return read(target.get("members").split(",")[0]);
        }
        return target;
    }

    public boolean isCluster() throws IOException, JOUIUnabletoConnectException, JOUITargetNotFoundException {
        return "cluster".equals(read(name).get("type"));
    }

    public boolean isServer() throws IOException, JOUIUnabletoConnectException, JOUITargetNotFoundException {
        return "server".equals(read(name).get("type"));
    }

    /**
     * The comma list of the servers of the cluster.
     */
    public String getClusterMembers() throws IOException, JOUIUnabletoConnectException, JOUITargetNotFoundException {
        return read(name).get("members");
    }

    /**
     * The maximum heap of each server of the target, in MB, by server name.
     */
    public Map<String, Long> getJavaVmMaxHeapMB() throws IOException, JOUIUnabletoConnectException,
            JOUITargetNotFoundException {
        Map<String, String> target = read(name);
        Map<String, Long> heaps = new HashMap<String, Long>();
        String[] servers = "cluster".equals(target.get("type")) ? target.get("members").split(",") : new String[] { name };
        for (String server : servers) {
            heaps.put(server, Long.valueOf(read(server).get("maxHeapMB")));
        }
        return heaps;
    }

    public String getListenPort() throws IOException, JOUIUnabletoConnectException, JOUITargetNotFoundException {
        return server().get("listenPort");
    }

    public String getSSLListenPort() throws IOException, JOUIUnabletoConnectException, JOUITargetNotFoundException {
        return server().get("sslListenPort");
    }

    public String getListenAddress() throws IOException, JOUIUnabletoConnectException, JOUITargetNotFoundException {
        return server().get("listenAddress");
    }

    public String getClusterAddress() throws IOException, JOUIUnabletoConnectException, JOUITargetNotFoundException {
        return read(name).get("clusterAddress");
    }
}

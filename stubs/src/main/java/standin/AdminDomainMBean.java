package standin;

import java.util.List;
import java.util.Map;

/**
 * Stand-in for the application server's admin server: the management interface of its domain,
 * served over JMX remote. Servers, clusters and deployments are read as maps of their attributes.
 */
public interface AdminDomainMBean {

    String getName();

    String getHome();

    String getVersion();

    String getAdminServerName();

    /**
     * The attributes of the server or cluster of that name (type is "server" or "cluster"), or
     * null when the domain has none.
     */
    Map<String, String> getTarget(String name);

    List<String> getGroups(String user);

    /**
     * The attributes of the deployment of that name, or null when there is none.
     */
    Map<String, String> getDeployment(String name);

    /**
     * The user holding the domain's edit lock, or null.
     */
    String getEditLockOwner();

    boolean isPendingChanges();

    void deploy(String name, String source, List<String> targets, boolean library, String stageMode, String plan,
                String specVersion, String implVersion);

    void redeploy(String name, String source, List<String> targets, String plan);

    void undeploy(String name, List<String> targets);

    void start(String name, List<String> targets);

    void stop(String name, List<String> targets);
}

/*
 * Keeps an in-memory model of a domain built from the settings properties, in which comma lists
 * name the users, servers, clusters and deployments. The synchronized deploy, redeploy and
 * undeploy calls change the deployment map and the archive copies under the domain home. Every
 * other attribute is read straight from the settings.
 */
package standin;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.logging.Logger;

import oui.j2ee.core.util.FileUtils;

/**
 * Stand-in for the application server's domain as its admin server holds it: the domain, its
 * users and groups, servers, clusters and deployments, read from the stand-in settings. Deploy,
 * redeploy, undeploy, start and stop change it: a deployed archive is copied under the domain
 * home and the deployment recorded, so later reads see the change.
 */
public class AdminDomain implements AdminDomainMBean {

    private static final Logger logger = Logger.getLogger(AdminDomain.class.getName());
    private final Properties settings;
    private final File home;
    private final Map<String, Map<String, String>> deployments = new LinkedHashMap<String, Map<String, String>>();

    public AdminDomain(Properties settings) {
        this.settings = settings;
        this.home = new File(settings.getProperty("domain.home"));
        for (String name : list("domain.deployments")) {
            Map<String, String> deployment = new LinkedHashMap<String, String>();
            deployment.put("name", name);
            deployment.put("library", settings.getProperty("deployment." + name + ".library", "false"));
            deployment.put("source", settings.getProperty("deployment." + name + ".source"));
            deployment.put("targets", settings.getProperty("deployment." + name + ".targets", ""));
            deployment.put("type", type(deployment));
            deployment.put("state", "active");
            deployments.put(name, deployment);
        }
    }

    /**
     * The comma list of a setting, empty when it is not set.
     */
    List<String> list(String key) {
        String value = settings.getProperty(key, "").trim();
        return value.isEmpty() ? new ArrayList<String>() : Arrays.asList(value.split("\\s*,\\s*"));
    }

    public String getName() {
        return settings.getProperty("domain.name");
    }

    public String getHome() {
        return home.getAbsolutePath();
    }

    public String getVersion() {
        return settings.getProperty("domain.version");
    }

    public String getAdminServerName() {
        return settings.getProperty("domain.adminServer");
    }

    boolean authenticate(String user, String password) {
        return list("domain.users").contains(user) && password != null
               && password.equals(settings.getProperty("user." + user + ".password"));
    }

    public List<String> getGroups(String user) {
        return list("user." + user + ".groups");
    }

    public synchronized Map<String, String> getTarget(String name) {
        Map<String, String> target = new HashMap<String, String>();
        target.put("name", name);
        if (list("domain.servers").contains(name)) {
            target.put("type", "server");
            for (String attribute : new String[] { "listenAddress", "listenPort", "sslListenPort", "cluster", "maxHeapMB" }) {
                target.put(attribute, settings.getProperty("server." + name + "." + attribute));
            }
            return target;
        }
        if (list("domain.clusters").contains(name)) {
            List<String> members = new ArrayList<String>();
            for (String server : list("domain.servers")) {
                if (name.equals(settings.getProperty("server." + server + ".cluster"))) {
                    members.add(server);
                }
            }
            target.put("type", "cluster");
            target.put("members", String.join(",", members));
            target.put("clusterAddress", settings.getProperty("cluster." + name + ".clusterAddress"));
            return target;
        }
        return null;
    }

    public synchronized Map<String, String> getDeployment(String name) {
        Map<String, String> deployment = deployments.get(name);
        return deployment == null ? null : new HashMap<String, String>(deployment);
    }

    /**
     * The edit lock owner and the pending-changes flag are fixed by the settings. Unlike a real
     * admin server, no edit session here takes or releases the lock, and no edit creates pending
     * changes.
     */
    public String getEditLockOwner() {
        String owner = settings.getProperty("domain.editLockOwner", "").trim();
        return owner.isEmpty() ? null : owner;
    }

    public boolean isPendingChanges() {
        return Boolean.parseBoolean(settings.getProperty("domain.pendingChanges"));
    }

    /**
     * The stage mode, plan and version strings are only recorded here; nothing stages files or
     * checks versions.
     */
    public synchronized void deploy(String name, String source, List<String> targets, boolean library, String stageMode,
                                    String plan, String specVersion, String implVersion) {
        if (deployments.containsKey(name)) {
            throw new IllegalStateException(name + " is already deployed");
        }
        Map<String, String> deployment = new LinkedHashMap<String, String>();
        deployment.put("name", name);
        deployment.put("library", String.valueOf(library));
        deployment.put("targets", String.join(",", checkTargets(targets)));
        deployment.put("source", copy(name, source));
        deployment.put("type", type(deployment));
        deployment.put("stageMode", stageMode);
        deployment.put("plan", plan);
        deployment.put("specVersion", specVersion);
        deployment.put("implVersion", implVersion);
        deployment.put("state", "active");
        deployments.put(name, deployment);
        logger.info("Deployed " + name + " to " + deployment.get("targets"));
    }

    public synchronized void redeploy(String name, String source, List<String> targets, String plan) {
        Map<String, String> deployment = existing(name);
        if (targets != null && !targets.isEmpty()) {
            deployment.put("targets", String.join(",", checkTargets(targets)));
        }
        if (source != null) {
            deployment.put("source", copy(name, source));
        }
        if (plan != null) {
            deployment.put("plan", plan);
        }
        deployment.put("state", "active");
        logger.info("Redeployed " + name);
    }

    /**
     * Removes the deployment from the targets; once it has no target left, or when no target is
     * given, the deployment and its archive are removed.
     */
    public synchronized void undeploy(String name, List<String> targets) {
        Map<String, String> deployment = existing(name);
        List<String> remaining = new ArrayList<String>(Arrays.asList(deployment.get("targets").split(",")));
        if (targets != null && !targets.isEmpty()) {
            for (String target : targets) {
                if (!remaining.remove(target)) {
                    throw new IllegalArgumentException(name + " is not deployed to " + target);
                }
            }
        }
        if (targets == null || targets.isEmpty() || remaining.isEmpty()) {
            deployments.remove(name);
            new FileUtils().deleteFileDir(new File(new File(home, "deployments"), name).getPath());
        } else {
            deployment.put("targets", String.join(",", remaining));
        }
        logger.info("Undeployed " + name);
    }

    /**
     * Start and stop ignore the targets and only switch the recorded state between active and
     * prepared; no server runs the deployment.
     */
    public synchronized void start(String name, List<String> targets) {
        existing(name).put("state", "active");
    }

    public synchronized void stop(String name, List<String> targets) {
        existing(name).put("state", "prepared");
    }

    private Map<String, String> existing(String name) {
        Map<String, String> deployment = deployments.get(name);
        if (deployment == null) {
            throw new IllegalArgumentException("No deployment named " + name);
        }
        return deployment;
    }

    private List<String> checkTargets(List<String> targets) {
        if (targets == null || targets.isEmpty()) {
            throw new IllegalArgumentException("No target given");
        }
        for (String target : targets) {
            if (getTarget(target) == null) {
                throw new IllegalArgumentException("The domain has no server or cluster named " + target);
            }
        }
        return targets;
    }

    /**
     * Copies the archive under the domain home and returns the copy's path.
     */
    private String copy(String name, String source) {
        File from = new File(source);
        if (!from.isFile()) {
            throw new IllegalArgumentException("No archive at " + source);
        }
        File folder = new File(new File(home, "deployments"), name);
        folder.mkdirs();
        File to = new File(folder, from.getName());
        try {
            Files.copy(from.toPath(), to.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return to.getAbsolutePath();
    }

    /**
     * A library is SHLIB; an application is typed by its archive: EAR, WAR, or else EJB.
     */
    private static String type(Map<String, String> deployment) {
        if (Boolean.parseBoolean(deployment.get("library"))) {
            return "SHLIB";
        }
        String source = String.valueOf(deployment.get("source")).toLowerCase();
        return source.endsWith(".ear") ? "EAR" : source.endsWith(".war") ? "WAR" : "EJB";
    }
}

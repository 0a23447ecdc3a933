package oui.j2ee.core.deployer;

import java.io.File;
import java.io.IOException;
import java.util.List;

import oui.j2ee.core.exception.JOUIUnabletoConnectException;

import standin.AdminConnection;
import standin.AdminDomainMBean;

/**
 * Stand-in for the installer library's deployer: collects what to deploy and where, and builds a
 * deployer that asks the admin-server stand-in over JMX to deploy, redeploy, undeploy, start or
 * stop the module.
 *
 * @deprecated kept as the installer library marks it
 */
@Deprecated
public class WeblogicDeployerBuilder {

    private String host;
    private int port;
    private String user;
    private String password;
    private String moduleName;
    private File source;
    private List<String> targets;
    private boolean library;
    private String stageMode;
    private File sourcePlan;
    private String specVersion;
    private String implVersion;

    public void setHost(String host) {
        this.host = host;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    public void setSource(File source) {
        this.source = source;
    }

    public void setTargets(List<String> targets) {
        this.targets = targets;
    }

    /**
     * The admin-server stand-in offers no SSL connection, so the key store is not used.
     */
    public void setKeyStore(String keyStore) {
    }

    public void setLibrary(boolean library) {
        this.library = library;
    }

    public void setStageMode(String stageMode) {
        this.stageMode = stageMode;
    }

    /**
     * The admin server and the deployer share this machine, so the archive is always read from
     * its path.
     */
    public void setEnableUpload(boolean enableUpload) {
    }

    public void setSourcePlan(File sourcePlan) {
        this.sourcePlan = sourcePlan;
    }

    public void setSpecVersion(String specVersion) {
        this.specVersion = specVersion;
    }

    public void setImplVersion(String implVersion) {
        this.implVersion = implVersion;
    }

    public WeblogicDeployer buildDeployer() {
        return new WeblogicDeployer();
    }

    /**
     * Runs one deployment command on the admin server.
     */
    public class WeblogicDeployer {

        private void call(AdminConnection.Call<Void> call) throws IOException, JOUIUnabletoConnectException {
            AdminConnection.call(host, String.valueOf(port), user, password, call);
        }

        private String path(File file) {
            return file == null ? null : file.getAbsolutePath();
        }

        public void deploy() throws IOException, JOUIUnabletoConnectException {
            call(new AdminConnection.Call<Void>() {
                public Void call(AdminDomainMBean domain) {
                    domain.deploy(moduleName, path(source), targets, library, stageMode, path(sourcePlan), specVersion,
                                  implVersion);
                    return null;
                }
            });
        }

        public void redeploy() throws IOException, JOUIUnabletoConnectException {
            call(new AdminConnection.Call<Void>() {
                public Void call(AdminDomainMBean domain) {
                    domain.redeploy(moduleName, path(source), targets, path(sourcePlan));
                    return null;
                }
            });
        }

        public void undeploy() throws IOException, JOUIUnabletoConnectException {
            call(new AdminConnection.Call<Void>() {
                public Void call(AdminDomainMBean domain) {
                    domain.undeploy(moduleName, targets);
                    return null;
                }
            });
        }

        public void start() throws IOException, JOUIUnabletoConnectException {
            call(new AdminConnection.Call<Void>() {
                public Void call(AdminDomainMBean domain) {
                    domain.start(moduleName, targets);
                    return null;
                }
            });
        }

        public void stop() throws IOException, JOUIUnabletoConnectException {
            call(new AdminConnection.Call<Void>() {
                public Void call(AdminDomainMBean domain) {
                    domain.stop(moduleName, targets);
                    return null;
                }
            });
        }
    }
}

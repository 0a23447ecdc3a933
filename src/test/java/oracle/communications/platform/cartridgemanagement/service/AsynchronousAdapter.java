package oracle.communications.platform.cartridgemanagement.service;

import oracle.communications.platform.cartridgemanagement.framework.ApplicationAdapterConfig;

import standin.ExampleAdapter;

/**
 * The example adapter, under a type of its own, deploying and undeploying through its JMS queue.
 */
public class AsynchronousAdapter extends ExampleAdapter {

    /**
     * A separate type routes "ASYNC" cartridges here, while "EXAMPLE" deploys keep returning no
     * session id.
     */
    public String getApplicationType() {
        return "ASYNC";
    }

    @Override
    public ApplicationAdapterConfig getApplicationAdapterConfig() {
        // Starts from the parent's config so only the two asynchronous flags differ.
        ApplicationAdapterConfig config = super.getApplicationAdapterConfig();
        config.setAllowAsynchronousDeployment(true);
        config.setAllowAsynchronousUndeployment(true);
        return config;
    }
}

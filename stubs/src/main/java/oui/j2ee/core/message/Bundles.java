package oui.j2ee.core.message;

/**
 * Stand-in for the installer library's set of message bundles: the base names of the resource
 * bundles a product registers with MessageFormat.
 */
public class Bundles {

    public String[] getDefaultBundleList() {
        return new String[0];
    }
}

package oracle.communications.sce.cartridgemanagement.ws.sdk;

/**
 * A named property value handed to an adapter; it adds nothing to the service type and only
 * places it in this package.
 */
public class PropertyType extends com.oracle.xmlns.communications.sce.cartridgemanagement.ws.PropertyType {

    /**
     * Only the serial version is declared; everything else is inherited.
     */
    private static final long serialVersionUID = 1L;
}

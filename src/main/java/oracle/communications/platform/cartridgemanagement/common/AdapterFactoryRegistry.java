package oracle.communications.platform.cartridgemanagement.common;

import java.util.logging.Logger;

import javax.naming.InitialContext;

import oracle.communications.platform.cartridgemanagement.interfaces.CartridgeManagementAdapter;

/**
 * <p>Looks up the cartridge adapter beans through JNDI.</p>
 *
 */
public class AdapterFactoryRegistry {

	private final static Logger log = Logger
			.getLogger(AdapterFactoryRegistry.class.getCanonicalName());

	/**
	 * Created eagerly when the class loads, so every caller of getInstance shares this one
	 * instance and no lazy-init locking is needed.
	 */
	private static AdapterFactoryRegistry singleton = new AdapterFactoryRegistry();

	private AdapterFactoryRegistry() {
		log.fine("CartridgeManagementAdapterFactoryRegistry");
	}

	public static final AdapterFactoryRegistry getInstance() {
		return singleton;
	}

	/**
	 * Find the Cartridge adapter bean by the given key
	 * 
	 * @param adapterKey key of the adapter, appended to the adapter JNDI prefix
	 * 
	 * @return the adapter bean, or null if the key is null
	 * @throws Exception if the JNDI lookup fails
	 */
	public CartridgeManagementAdapter getAdapterBean(String adapterKey)
			throws Exception {
		log.fine("getAdapterBean ====>" + adapterKey);

		// A null key would otherwise be looked up as the prefix followed by the text "null";
		// callers must handle the null return.
		if (adapterKey == null) {
			return null;
		}

		CartridgeManagementAdapter ejbLocalObject = null;
		// A new InitialContext is built on every call and closed after the lookup.
		InitialContext context = new InitialContext();
		try {
			// The JNDI name is the fixed prefix plus the key, e.g. key "abc" gives
			// "oracle.communications.sce.cartridgemanagement.adapter.abc"; the cast throws
			// ClassCastException if the bound object is not an adapter.
			ejbLocalObject=(CartridgeManagementAdapter)context.lookup
	            	(Constants.ADAPTER_EJB_PREFIX + adapterKey);
		} finally {
			context.close();
		}
		return ejbLocalObject;
	}
}

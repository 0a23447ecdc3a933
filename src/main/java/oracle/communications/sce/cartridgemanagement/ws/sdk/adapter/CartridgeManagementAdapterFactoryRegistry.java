/*
 * Locates cartridge management adapter beans through JNDI. getAdapterBean turns a short bean name
 * into a JNDI name under a fixed prefix. lookupBean then resolves that name to a
 * CartridgeManagementAdapterBeanHome and calls create, giving a new bean on each call.
 * registerAdapter stores beans in a static map keyed by name. The class is a single instance
 * reached through getInstance and is marked deprecated.
 */
package oracle.communications.sce.cartridgemanagement.ws.sdk.adapter;

import java.util.HashMap;
import java.util.Map;

import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.rmi.PortableRemoteObject;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

@Deprecated
public class CartridgeManagementAdapterFactoryRegistry
{
  private static final Log log = LogFactory.getLog(CartridgeManagementAdapterFactoryRegistry.class);
  
  private static Map<String, CartridgeManagementAdapterBean> factoryMap = new HashMap();
  /**
   * Created at class initialization, after the map initializer above has run.
   */
  private static CartridgeManagementAdapterFactoryRegistry singleton = new CartridgeManagementAdapterFactoryRegistry();
  
  private CartridgeManagementAdapterFactoryRegistry()
  {
    log.debug("CartridgeManagementAdapterFactoryRegistry");
    
    factoryMap = new HashMap();
  }
  
  public static final CartridgeManagementAdapterFactoryRegistry getInstance()
  {
    return singleton;
  }
  
  /**
   * A null name returns null without any lookup. Otherwise, "Foo" is looked up as
   * "oracle.communications.sce.cartridgemanagement.adapter.Foo".
   */
  public CartridgeManagementAdapterBean getAdapterBean(String beanName)
    throws Exception
  {
    CartridgeManagementAdapterBean fact = null;
    
    log.debug("getAdapterBean ====>" + beanName);
    if (beanName == null) {
      return null;
    }
    fact = lookupBean("oracle.communications.sce.cartridgemanagement.adapter." + beanName);
    
    return fact;
  }
  
  /**
   * Registering under a name already present replaces the earlier bean.
   */
  public void registerAdapter(String beanName, CartridgeManagementAdapterBean factory)
    throws Exception
  {
    log.debug("registerAdapterFactory ====>" + beanName);
    
    factoryMap.put(beanName, factory);
  }
  
  /**
   * Each call creates a new InitialContext, closed after the lookup, and a new bean via the home's
   * create; naming and create failures are logged and rethrown.
   */
  public CartridgeManagementAdapterBean lookupBean(String jndiName)
    throws Exception
  {
    CartridgeManagementAdapterBean factory = null;
    InitialContext ctx = null;
    CartridgeManagementAdapterBeanHome factoryHome = null;
    try
    {
      ctx = new InitialContext();
    }
    catch (NamingException e)
    {
      log.error("Naming exception caught while creating InitialContext");
      e.printStackTrace();
      throw e;
    }
    try
    {
      log.debug("=====>FACTORY<=====");
      // PortableRemoteObject.narrow is used instead of a plain cast because a remote home may be
      // bound as an RMI-IIOP stub that only narrowing can convert to the interface.
      factoryHome = (CartridgeManagementAdapterBeanHome)PortableRemoteObject.narrow(ctx.lookup(jndiName), CartridgeManagementAdapterBeanHome.class);
    }
    catch (NamingException e)
    {
      log.warn("Cannot locate adpater " + jndiName);
      throw e;
    }
    finally
    {
      // The context is closed whether or not the lookup succeeded. It cannot be null here, because
      // a failure to create it was already rethrown.
      ctx.close();
    }
    log.debug("Lookup  Home found OK");
    // If the lookup yields no home, create is skipped and null is returned.
    if (factoryHome != null)
    {
      try
      {
        factory = factoryHome.create();
      }
      catch (Exception e)
      {
        log.error("factoryHome.create() CreateException caught on create of JVT SessionHome");
        e.printStackTrace();
        throw e;
      }
      log.debug("factoryHome.create() factory OK.");
    }
    return factory;
  }
}

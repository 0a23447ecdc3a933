/*
 * EJB home whose create call yields a remote adapter bean;
 * CartridgeManagementAdapterFactoryRegistry narrows JNDI lookups to this type.
 */
package oracle.communications.sce.cartridgemanagement.ws.sdk.adapter;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

public abstract interface CartridgeManagementAdapterBeanHome
  extends EJBHome
{
  public abstract CartridgeManagementAdapterBean create()
    throws CreateException, RemoteException;
}

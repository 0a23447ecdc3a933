package standin;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import javax.xml.namespace.QName;
import javax.xml.rpc.handler.HandlerInfo;
import javax.xml.soap.SOAPException;
import javax.xml.soap.SOAPMessage;
import javax.xml.ws.WebServiceException;
import javax.xml.ws.handler.MessageContext;
import javax.xml.ws.handler.soap.SOAPHandler;
import javax.xml.ws.handler.soap.SOAPMessageContext;

import oracle.communications.sce.cartridgemanagement.ws.sdk.SoapHandler;

/**
 * Stand-in for the application server's JAX-RPC handler support: a JAX-WS handler, named by the
 * service's HandlerConfig.xml, that drives the service's JAX-RPC SoapHandler on every request,
 * response and fault.
 */
public class SoapHandlerBridge implements SOAPHandler<SOAPMessageContext> {

    private final SoapHandler handler = new SoapHandler();

    public SoapHandlerBridge() {
        handler.init(new HandlerInfo(SoapHandler.class, new HashMap<Object, Object>(), new QName[0]));
    }

    public Set<QName> getHeaders() {
        return Collections.emptySet();
    }

    public boolean handleMessage(SOAPMessageContext context) {
        if (Boolean.TRUE.equals(context.get(MessageContext.MESSAGE_OUTBOUND_PROPERTY))) {
            handler.handleResponse(new RpcContext(context));
            try {
                context.getMessage().saveChanges();
            } catch (SOAPException e) {
                throw new WebServiceException(e);
            }
        } else {
            handler.handleRequest(new RpcContext(context));
        }
        return true;
    }

    public boolean handleFault(SOAPMessageContext context) {
        return handler.handleFault(new RpcContext(context));
    }

    public void close(MessageContext context) {
    }

    /**
     * The JAX-RPC view of a JAX-WS message context: the message, and the properties as the
     * context's map.
     */
    static class RpcContext implements javax.xml.rpc.handler.soap.SOAPMessageContext {

        private final SOAPMessageContext context;

        RpcContext(SOAPMessageContext context) {
            this.context = context;
        }

        public SOAPMessage getMessage() {
            return context.getMessage();
        }

        public void setMessage(SOAPMessage message) {
            context.setMessage(message);
        }

        public String[] getRoles() {
            return context.getRoles().toArray(new String[0]);
        }

        public void setProperty(String name, Object value) {
            context.put(name, value);
        }

        public Object getProperty(String name) {
            return context.get(name);
        }

        public void removeProperty(String name) {
            context.remove(name);
        }

        public boolean containsProperty(String name) {
            return context.containsKey(name);
        }

        public Iterator getPropertyNames() {
            return context.keySet().iterator();
        }
    }
}

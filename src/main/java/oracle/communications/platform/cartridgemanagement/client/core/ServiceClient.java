package oracle.communications.platform.cartridgemanagement.client.core;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.Collections;
import java.util.Map;
import java.util.Set;

import javax.activation.DataHandler;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;
import javax.xml.namespace.QName;
import javax.xml.ws.BindingProvider;
import javax.xml.ws.Service;
import javax.xml.ws.handler.Handler;
import javax.xml.ws.handler.MessageContext;
import javax.xml.ws.handler.soap.SOAPHandler;
import javax.xml.ws.handler.soap.SOAPMessageContext;

import oracle.communications.sce.cartridgemanagement.ws.CartridgeManagementWSPort;

/**
 * The JAX-WS client proxy of the cartridge management web service, and the SOAP attachments it
 * sends.
 */
public class ServiceClient {

    /**
     * Namespace URI and local name must match the service element in the WSDL, or Service.create
     * cannot find the service.
     */
    static final QName SERVICE = new QName("http://xmlns.oracle.com/communications/sce/cartridgemanagement/ws",
                                           "CartridgeManagementWebService");
    static final String SSL_SOCKET_FACTORY = "com.sun.xml.ws.transport.https.client.SSLSocketFactory";

    /**
     * A proxy of the service at the URL that sends the user and password as HTTP basic
     * credentials. For an https URL the key store, when given, is the trust store.
     */
    public static CartridgeManagementWSPort open(String url, String keyStore, String user, String password)
            throws IOException, GeneralSecurityException {
        SSLContext ssl = null;
        // Only an https URL with a key store gets its own trust. Otherwise the JVM's default trust
        // is used.
        if (url.toLowerCase().startsWith("https") && keyStore != null) {
            KeyStore trusted = KeyStore.getInstance(KeyStore.getDefaultType());
            InputStream in = new FileInputStream(keyStore);
            try {
                // A null password loads the store without checking its integrity.
                trusted.load(in, null);
            } finally {
                in.close();
            }
            TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trust.init(trusted);
            ssl = SSLContext.getInstance("TLS");
            ssl.init(null, trust.getTrustManagers(), null);
            // The WSDL is read at the next line, before any port exists, so the trust must be the
            // process-wide default. This affects every later HttpsURLConnection in the JVM.
            HttpsURLConnection.setDefaultSSLSocketFactory(ssl.getSocketFactory());
        }
        // The url must be the bare endpoint with no query, since "?wsdl" is appended to it.
        Service service = Service.create(new URL(url + "?wsdl"), SERVICE);
        // the runtime sends request attachments only through a proxy that has a SOAP handler
        service.setHandlerResolver(portInfo -> Collections.<Handler>singletonList(new PassThrough()));
        CartridgeManagementWSPort port = service.getPort(CartridgeManagementWSPort.class);
        Map<String, Object> context = ((BindingProvider) port).getRequestContext();
        // Calls go to the given url, not to the address written in the WSDL.
        context.put(BindingProvider.ENDPOINT_ADDRESS_PROPERTY, url);
        context.put(BindingProvider.USERNAME_PROPERTY, user);
        context.put(BindingProvider.PASSWORD_PROPERTY, password);
        if (ssl != null) {
            // The JAX-WS runtime property gives calls through this port the same trust.
            context.put(SSL_SOCKET_FACTORY, ssl.getSocketFactory());
        }
        return port;
    }

    /**
     * Sends the content with the next request as the MIME part of that content id; the request
     * names it as the swaRef "cid:" followed by the id.
     */
    public static void attach(CartridgeManagementWSPort port, String contentId, DataHandler content) {
        ((BindingProvider) port).getRequestContext().put(MessageContext.OUTBOUND_MESSAGE_ATTACHMENTS,
                                                         Collections.singletonMap(contentId, content));
    }

    /**
     * A SOAP handler that lets every message pass.
     */
    static class PassThrough implements SOAPHandler<SOAPMessageContext> {

        public Set<QName> getHeaders() {
            return Collections.emptySet();
        }

        /**
         * Returning true lets processing go on; false would stop the handler chain.
         */
        public boolean handleMessage(SOAPMessageContext context) {
            return true;
        }

        public boolean handleFault(SOAPMessageContext context) {
            return true;
        }

        public void close(MessageContext context) {
        }
    }
}

/*
 * Passes SOAP attachments between a JAX-RPC handler chain and service code running on the same
 * thread. handleRequest stores the message context and the request's attachments in ThreadLocals.
 * Service code reads them, creates parts and queues them for the reply. handleResponse copies the
 * queued parts into the response and clears all three ThreadLocals, while handleFault only clears
 * them. Every handler method returns true, so the chain continues whatever happens here.
 */
package oracle.communications.sce.cartridgemanagement.ws.sdk;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;

import javax.xml.namespace.QName;
import javax.xml.rpc.handler.GenericHandler;
import javax.xml.rpc.handler.HandlerInfo;
import javax.xml.rpc.handler.MessageContext;
import javax.xml.rpc.handler.soap.SOAPMessageContext;
import javax.xml.soap.AttachmentPart;
import javax.xml.soap.MimeHeader;
import javax.xml.soap.SOAPMessage;

import org.apache.commons.logging.LogFactory;

public class SoapHandler extends GenericHandler {

    private static final org.apache.commons.logging.Log log = LogFactory.getLog(SoapHandler.class);
    private static final ThreadLocal<Collection<AttachmentPart>> threadLocalRequestAttachments = new ThreadLocal<Collection<AttachmentPart>>();
    private static final ThreadLocal<Collection<AttachmentPart>> threadLocalResponseAttachments = new ThreadLocal<Collection<AttachmentPart>>();
    /**
     * Lets getRequestAttachments tell a request without attachments (empty) from a thread with no
     * current request (null).
     */
    private static final Collection<AttachmentPart> EMPTY_ATTACHMENT_COLLECTION = Collections.emptyList();
    private static final ThreadLocal<SOAPMessageContext> threadLocalMessageContext = new ThreadLocal<SOAPMessageContext>();
    private HandlerInfo handlerInfo;

    public SoapHandler() {
    }

    @Override
    public void init(HandlerInfo handlerInfo) {
        this.handlerInfo = handlerInfo;
    }

    /**
     * Returns null on a thread where handleRequest has not run, or after handleResponse or
     * handleFault has cleared it.
     */
    public static Collection<AttachmentPart> getRequestAttachments() {
        return threadLocalRequestAttachments.get();
    }

    public static Collection<AttachmentPart> getResponseAttachments() {
        return threadLocalResponseAttachments.get();
    }

    /**
     * Needs the context stored by handleRequest on this thread; otherwise context is null and this
     * throws NullPointerException. The part is only created: pass it to addAttachmentPart to send
     * it.
     */
    public static AttachmentPart createAttachmentPart() {
        SOAPMessageContext context = threadLocalMessageContext.get();
        SOAPMessage soapMessage = context.getMessage();
        return soapMessage.createAttachmentPart();
    }

    /**
     * Creates the per-thread list on first use; parts accumulate until handleResponse attaches
     * them.
     */
    public static void addAttachmentPart(AttachmentPart part) {
        Collection<AttachmentPart> partCollection = threadLocalResponseAttachments.get();
        if (partCollection == null) {
            partCollection = new ArrayList<AttachmentPart>();
            threadLocalResponseAttachments.set(partCollection);
        }
        partCollection.add(part);
    }

    @Override
    public boolean handleRequest(MessageContext context) {
        log.debug("<-----handleRequest---->");
        SOAPMessageContext ctx = (SOAPMessageContext) context;

        // Stored before the try so createAttachmentPart still works if reading the message below
        // fails.
        threadLocalMessageContext.set(ctx);

        try {
            SOAPMessage soapMessage = ctx.getMessage();

            log.debug("# of attachments=" + soapMessage.countAttachments());
            if (log.isDebugEnabled()) {
                Iterator iter = ctx.getPropertyNames();
                while (iter.hasNext()) {
                    String propName = (String) iter.next();
                    Object prop = ctx.getProperty(propName);
                    log.debug(propName + "=" + (prop));
                }
            }

            if (soapMessage.countAttachments() == 0) {
                //There are no attachments, so the ThreadLocal object is set to
                //the empty collection to indicate this case
                threadLocalRequestAttachments.set(EMPTY_ATTACHMENT_COLLECTION);
            } else {
                Iterator attIter = soapMessage.getAttachments();
                // Published before it is filled, so if reading a part throws, the parts gathered
                // so far stay visible.
                Collection<AttachmentPart> partCollection = new ArrayList<AttachmentPart>(5);
                threadLocalRequestAttachments.set(partCollection);
                while (attIter.hasNext()) {
                    AttachmentPart part = (AttachmentPart) attIter.next();
                    partCollection.add(part);
                    if (log.isDebugEnabled()) {
                        log.info(part.getContentId() + " - " + part.getContentLocation() +
                                " - " + part.getSize());
                        Iterator iter = part.getAllMimeHeaders();
                        while (iter.hasNext()) {
                            MimeHeader mh = (MimeHeader) iter.next();
                            log.debug(mh.getName() + "=" + mh.getValue());
                        }
                    }

                }
            }
        } catch (Throwable t) {
            // Logged and swallowed so the request still proceeds.
            log.error("Caught exception", t);
        }

        return true;
    }

    @Override
    public boolean handleResponse(MessageContext context) {

        //Clean up the ThreadLocal variables
        threadLocalMessageContext.remove();
        // With the context and request list removed, createAttachmentPart and
        // getRequestAttachments stop working on this thread from here on.
        threadLocalRequestAttachments.remove();


        SOAPMessageContext ctx = (SOAPMessageContext) context;
        try {
            SOAPMessage soapMessage = ctx.getMessage();

            // Null when nothing was queued, in which case the response is left unchanged.
            Collection<AttachmentPart> partCollection = threadLocalResponseAttachments.get();
            if (partCollection != null) {
                Iterator<AttachmentPart> partIter = partCollection.iterator();
                while (partIter.hasNext()) {
                    AttachmentPart part = partIter.next();
                    soapMessage.addAttachmentPart(part);
                }
            }

            // The finally below removes the queued parts on this path and on failure, so a later
            // request on this thread does not see them.
            return true;
        } catch (Throwable t) {
            log.error("Caught exception", t);
        } finally {
            //remove the response attachments from the ThreadLocal object before
            //we return control back to the container.
            threadLocalResponseAttachments.remove();
        }

        return true;
    }

    @Override
    public boolean handleFault(MessageContext context) {

        //Clean up the ThreadLocal variables
        threadLocalRequestAttachments.remove();
        // Parts queued for the response are discarded, not attached, when a fault is handled.
        threadLocalResponseAttachments.remove();
        threadLocalMessageContext.remove();

        return true;
    }

    @Override
    public QName[] getHeaders() {

        // Uses the HandlerInfo given to init, so init must run first.
        return handlerInfo.getHeaders();

    }
}

/*
 * Converts between SOAP with-attachments references (swaRef URIs of the form "cid:<id>") in
 * request and response elements and the MIME attachment parts that carry the data. Inbound,
 * convertAttachmentTypeToAttachment resolves each AttachmentType against
 * SoapHandler.getRequestAttachments() through getSwaRefAttachmentContentId. It copies the matched
 * part's data source, content type, content ID and a chosen filename into an AttachmentDAO.
 * Outbound, getCartridgeAttachment and getPatchAttachment build a "cid:" URI from the DAO's
 * content ID and register a part carrying the same ID through SoapHandler.addAttachmentPart, so
 * the reference in the response body resolves to that part.
 */
package oracle.communications.sce.cartridgemanagement.ws.sdk;

import com.oracle.xmlns.communications.sce.cartridgemanagement.ws.AttachmentType;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URI;
import java.util.ArrayList;
import java.util.Collection;

import javax.activation.DataHandler;
import javax.activation.DataSource;
import javax.mail.BodyPart;
import javax.mail.MultipartDataSource;
import javax.mail.internet.MimeMultipart;
import javax.xml.soap.AttachmentPart;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class WSHelper
{
  private static final Log log = LogFactory.getLog(WSHelper.class);

  /**
   * Reads the stream to its end and decodes it with the platform default charset, once all its
   * bytes are read.
   */
  public static String getInputStreamAsString(InputStream is)
    throws IOException
  {
    // The caller's stream is wrapped but never closed here, so closing it stays with the caller.
    InputStream is2 = new BufferedInputStream(is);
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();

    byte[] buff = new byte[4096];
    int count;
    while ((count = is2.read(buff)) != -1)
    {
      bytes.write(buff, 0, count);
    }
    return new String(bytes.toByteArray());
  }

  /**
   * Takes the text after "cid:" and returns the first part whose Content-ID is that text in angle
   * brackets, or starts with it followed by "=". For example "cid:abc" matches "<abc>" or
   * "<abc=xyz...". Parts with no Content-ID are skipped, and null means nothing matched.
   */
  public static AttachmentPart getSwaRefAttachmentContentId(String swaRef, Collection<AttachmentPart> attachmentList)
    throws Exception
  {
    log.debug("getSwaRefAttachmentContentId===>" + swaRef);
    String cid = StringUtils.substringAfter(swaRef, "cid:");
    String cidTgt = "<" + cid  + ">";
    String cidTgt2 = "<" + cid  + "=";
    for (AttachmentPart attachment : attachmentList)
    {
      if (attachment.getContentId() != null)
      {
        log.debug("attachment.getContentId()===>" + attachment.getContentId());
        if ((attachment.getContentId().equals(cidTgt)) || (attachment.getContentId().startsWith(cidTgt2))) {
          return attachment;
        }
      }
      else
      {
        log.debug("attachment.getContentId() is null");
      }
    }
    return null;
  }
  
  /**
   * Returns null for a null or empty array; otherwise one DAO per element, in array order,
   * including elements whose attachment was not found. The filename is chosen in this order: the
   * element's name, the data source name, the Content-ID without brackets, then "attachment".
   */
  public static Collection<AttachmentDAO> convertAttachmentTypeToAttachment(AttachmentType[] attachments)
    throws Exception
  {
    log.debug("Attachment Length =" + (attachments == null ? 0 : attachments.length));
    if ((attachments != null) && (attachments.length > 0))
    {
      Collection<AttachmentDAO> daoAttachments = new ArrayList<AttachmentDAO>();
      
      for (AttachmentType act : attachments)
      {
        AttachmentDAO acd = new AttachmentDAO();
        daoAttachments.add(acd);
        log.debug("swaRef=" + act.getSwaRefMimeContent());
        // Request attachments are read from SoapHandler, so this only finds parts of the request
        // being handled through that class.
        AttachmentPart attachment = getSwaRefAttachmentContentId(act.getSwaRefMimeContent().toString(), SoapHandler.getRequestAttachments());
        if (attachment != null)
        {
          log.debug(attachment.getContentId() + " " + attachment.getContentLocation());
          DataSource ds = attachment.getDataHandler().getDataSource();
          acd.setDataSource(ds);
          acd.setContentType(attachment.getContentType());
          acd.setContentId(attachment.getContentId());
          acd.setSwaRefMimeContent(act.getSwaRefMimeContent());
          log.debug("ds name=" + ds.getName() + " type=" + ds.getContentType() + " class=" + ds.getClass());
          if (StringUtils.isBlank(acd.getFilename())) {
            if (ds.getName() != null) {
              acd.setFilename(ds.getName());
            } else {
              // For a Content-ID "<abc>", the filename becomes "abc".
              acd.setFilename(StringUtils.removeEnd(StringUtils.removeStart(attachment.getContentId(), "<"), ">"));
            }
          }
          // Both multipart branches only log the body parts; the DAO keeps the whole data source
          // unchanged. A multipart/mixed source that is not already a MultipartDataSource is
          // parsed with MimeMultipart so its parts can be listed.
          if ((ds.getContentType().startsWith("multipart/mixed;")) && (!(ds instanceof MultipartDataSource)))
          {
            MimeMultipart mp = new MimeMultipart(ds);
            for (int i = 0; i < mp.getCount(); i++)
            {
              BodyPart bp = mp.getBodyPart(i);
              log.debug("bodyPart[" + i + "] " + bp.getDescription() + " - " + bp.getContentType());
            }
          } else if ((ds instanceof MultipartDataSource))
          {
            MultipartDataSource mp = (MultipartDataSource)ds;
            for (int i = 0; i < mp.getCount(); i++)
            {
              BodyPart bp = mp.getBodyPart(i);
              log.debug("bodyPart[" + i + "] " + bp.getDescription() + " - " + bp.getContentType());
            }
          }
        }
        else
        {
          log.warn("Could not find attachment for swaRef[" + act.getSwaRefMimeContent() + "]");
        }
        // Reached both when no part matched and when no name could be derived from the part.
        if (StringUtils.isBlank(acd.getFilename())) {
          acd.setFilename("attachment");
        }
        // The name from the request element, when it has one, replaces the filename chosen above.
        if (!StringUtils.isBlank(act.getName())) {
          acd.setFilename(act.getName());
        }
      }
      return daoAttachments;
    }
    return null;
  }
  
  /**
   * Returns an empty AttachmentType when the cartridge has no attachment. Otherwise it sets the
   * name and a "cid:" reference, and registers a part whose Content-ID is the same ID in angle
   * brackets. For example, ID "abc" gives swaRef "cid:abc" and header "<abc>". Any exception is
   * logged and rethrown.
   */
  public static AttachmentType getCartridgeAttachment(CartridgeDAO cartridgeDAO)
    throws Exception
  {
    AttachmentType attachmentType = null;
    try
    {
      attachmentType = new AttachmentType();
      AttachmentDAO att = cartridgeDAO.getAttachment();
      log.debug("cartridgeDAO.getAttachment: " + att);
      if (att == null) {
        return attachmentType;
      }
      String contentId = att.getContentId();
      


      attachmentType.setName(att.getFilename());
      


      log.debug("Generated ContentId= " + att.getContentId());
      log.debug(" att.getSwaRefMimeContent()= " + att.getSwaRefMimeContent());
      // The URI constructor throws URISyntaxException when the content ID holds characters not
      // allowed in a URI; the catch below logs and rethrows it.
      attachmentType.setSwaRefMimeContent(new URI("cid:" + contentId));
      


      AttachmentPart attachmentPart = SoapHandler.createAttachmentPart();
      attachmentPart.setContentId("<" + contentId + ">");
      // The DAO's stream is fetched once here, and InputStreamDataSource hands back that same
      // stream on every call, so the part's content can be read through only once.
      DataHandler dataHandler = new DataHandler(new InputStreamDataSource(att.getDataSource().getInputStream()));
      attachmentPart.setDataHandler(dataHandler);
      log.debug("att.getDataSource()=" + att.getDataSource());
      log.debug("Setting Content Type=" + att.getContentType());
      // The DAO's content type is set on the part itself, so the fixed octet-stream type of
      // InputStreamDataSource does not become the part's declared type.
      attachmentPart.setContentType(att.getContentType());
      SoapHandler.addAttachmentPart(attachmentPart);
    }
    catch (Exception exception)
    {
      log.error("Exception e: " + exception.getMessage());
      throw exception;
    }
    return attachmentType;
  }
  
  /**
   * Follows the same steps as getCartridgeAttachment, except that no name is set on the returned
   * AttachmentType.
   */
  public static AttachmentType getPatchAttachment(PatchDAO patchdao)
    throws Exception
  {
    AttachmentType attachmentType = null;
    try
    {
      attachmentType = new AttachmentType();
      AttachmentDAO att = patchdao.getAttachment();
      log.debug("patchdao.getAttachment: " + att);
      if (att == null) {
        return attachmentType;
      }
      String contentId = att.getContentId();
      
      log.debug("Generated ContentId= " + att.getContentId());
      log.debug(" att.getSwaRefMimeContent()= " + att.getSwaRefMimeContent());
      attachmentType.setSwaRefMimeContent(new URI("cid:" + contentId));
      


      AttachmentPart attachmentPart = SoapHandler.createAttachmentPart();
      attachmentPart.setContentId("<" + contentId + ">");
      DataHandler dataHandler = new DataHandler(new InputStreamDataSource(att.getDataSource().getInputStream()));
      attachmentPart.setDataHandler(dataHandler);
      log.debug("att.getDataSource()=" + att.getDataSource());
      log.debug("Setting Content Type=" + att.getContentType());
      attachmentPart.setContentType(att.getContentType());
      SoapHandler.addAttachmentPart(attachmentPart);
    }
    catch (Exception exception)
    {
      log.error("Exception e: " + exception.getMessage());
      throw exception;
    }
    return attachmentType;
  }
  
  /**
   * Adapts one already-open stream to DataSource: the content type is fixed, and the name and
   * output stream are null.
   */
  private static class InputStreamDataSource
    implements DataSource
  {
    InputStream inputStream;
    
    public InputStreamDataSource(InputStream is)
    {
      this.inputStream = is;
    }
    
    public String getContentType()
    {
      return "application/octet-stream";
    }
    
    public InputStream getInputStream()
      throws IOException
    {
      return this.inputStream;
    }
    
    public String getName()
    {
      return null;
    }
    
    public OutputStream getOutputStream()
      throws IOException
    {
      return null;
    }
  }
}

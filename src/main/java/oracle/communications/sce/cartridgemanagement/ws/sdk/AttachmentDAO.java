package oracle.communications.sce.cartridgemanagement.ws.sdk;

import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.net.URI;

import javax.activation.DataSource;

/**
 * Holds one attachment of a request or response: its names, its MIME type and its content.
 * The data source is not serialized; the bytes read from it through getBinaryContent are, and
 * serve as a BufferedDataSource once the original source is gone.
 */
public class AttachmentDAO implements Serializable {

    private static final long serialVersionUID = 1L;
    private String filename;
    private String contentId;
    private String contentType;
    private URI swaRefMimeContent;
    /**
     * After deserialization this is null; getDataSource rebuilds it from binaryContent.
     */
    private transient DataSource dataSource;
    private byte[] binaryContent;

    public String getFilename() {
        return filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public String getContentId() {
        return contentId;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public URI getSwaRefMimeContent() {
        return swaRefMimeContent;
    }

    public void setSwaRefMimeContent(URI swaRefMimeContent) {
        this.swaRefMimeContent = swaRefMimeContent;
    }

    public DataSource getDataSource() {
        // Only content read earlier, or content kept through serialization, can rebuild a source;
        // otherwise the result stays null.
        if (dataSource == null && binaryContent != null) {
            dataSource = new BufferedDataSource(binaryContent, filename);
        }
        return dataSource;
    }

    public void setDataSource(DataSource dataSource) {
        this.dataSource = dataSource;
        // Drops the bytes of the previous source, so getBinaryContent reads the new one.
        this.binaryContent = null;
    }

    /**
     * Reads the whole content of the data source once and keeps it; null when there is no data
     * source.
     */
    public byte[] getBinaryContent() throws IOException {
        if (binaryContent == null && dataSource != null) {
            InputStream in = dataSource.getInputStream();
            try {
                // The whole content is held in memory; later calls return the same array without
                // reading again.
                binaryContent = in.readAllBytes();
            } finally {
                in.close();
            }
        }
        return binaryContent;
    }
}

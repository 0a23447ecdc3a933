package oracle.communications.sce.cartridgemanagement.ws.sdk;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.activation.DataSource;

/**
 * The Buffered data source class
 */
public class BufferedDataSource implements DataSource {

    /**
     * The array is kept as passed in, not copied, so later changes by the caller show up in every
     * new input stream.
     */
    private byte[] _data;
    private String _name;

    /**
     * Constructor.
     *
     * @param data the data
     * @param name the name
     */
    public BufferedDataSource(byte[] data, String name) {
        this._data = data;
        this._name = name;
    }

    /**
     * Gets the content type.
     *
     * @return the content type
     */
    public String getContentType() {
        // The type is fixed no matter what the name or bytes are.
        return "application/octet-stream";
    }

    /**
     * Gets the input stream.
     *
     * @return the input stream
     * @throws IOException Signals that an I/O exception has occurred.
     */
    public InputStream getInputStream() throws IOException {
        // Each call wraps the same array in a fresh stream, so the data can be read any number of
        // times from the start.
        ByteArrayInputStream bais = new ByteArrayInputStream(_data);
        return bais;
    }

    /**
     * Gets the name.
     *
     * @return the name
     */
    public String getName() {
        return _name;
    }

    /**
     * Gets the output stream.
     *
     * @return the output stream
     * @throws IOException Signals that an I/O exception has occurred.
     */
    public OutputStream getOutputStream() throws IOException {
        // The returned stream is a new buffer that starts with a copy of the data; anything
        // written to it is never seen by getInputStream or stored back into this source.
        OutputStream os = new ByteArrayOutputStream();
        os.write(_data);
        return os;
    }
}

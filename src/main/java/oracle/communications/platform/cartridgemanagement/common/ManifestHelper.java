package oracle.communications.platform.cartridgemanagement.common;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.jar.Attributes;
import java.util.jar.JarFile;
import java.util.zip.ZipEntry;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import oracle.communications.platform.cartridgemanagement.domain.Manifest;

import org.w3c.dom.Document;
import org.xml.sax.SAXException;

/**
 * Reads the manifest of a cartridge archive: the manifest.xml at the root of the archive, or else
 * the bundle headers of its jar manifest.
 */
public class ManifestHelper {

    /**
     * Looked up by exact entry name at the archive root; a manifest.xml in a subdirectory is not
     * found.
     */
    static final String CARTRIDGE_MANIFEST = "manifest.xml";

    /**
     * Returns the manifest of the cartridge archive at the path, or null when the archive carries
     * neither a manifest.xml nor a jar manifest naming a cartridge type.
     */
    public static Manifest getManifest(String fileName) throws IOException, SAXException {
        JarFile jar = new JarFile(fileName);
        try {
            Document document = readCartridgeManifest(jar);
            // manifest.xml wins: when it is present the jar manifest is not consulted at all.
            if (document != null) {
                return ManifestBuilder.parse(document);
            }
            java.util.jar.Manifest jarManifest = jar.getManifest();
            // A jar manifest without the bundle category header is treated as not a cartridge,
            // giving null.
            if (jarManifest != null && jarManifest.getMainAttributes()
                    .getValue(ManifestAttributeType.BUNDLE_CATEGORY.getAttributeType()) != null) {
                return ManifestBuilder.parse(jarManifest);
            }
            return null;
        } finally {
            jar.close();
        }
    }

    /**
     * Returns the manifest attributes of the cartridge archive at the path: those of its
     * manifest.xml, or else the main attributes of its jar manifest by header name.
     */
    public Map<String, String> getCartridgeManifestAttributes(String sourcePath) throws IOException, SAXException {
        JarFile jar = new JarFile(sourcePath);
        try {
            Document document = readCartridgeManifest(jar);
            if (document != null) {
                return ManifestBuilder.getManifestAttributesFromXML(document);
            }
            Map<String, String> attributes = new HashMap<String, String>();
            java.util.jar.Manifest jarManifest = jar.getManifest();
            if (jarManifest != null) {
                for (Map.Entry<Object, Object> entry : jarManifest.getMainAttributes().entrySet()) {
                    // Header names become their text form, e.g. "Manifest-Version"; an archive
                    // with no jar manifest gives an empty map, not null.
                    attributes.put(((Attributes.Name) entry.getKey()).toString(), (String) entry.getValue());
                }
            }
            return attributes;
        } finally {
            jar.close();
        }
    }

    public String getCartridgeManifestAttribute(String sourcePath, ManifestAttributeType attributeType)
            throws IOException, SAXException {
        return getCartridgeManifestAttributes(sourcePath).get(attributeType.getAttributeType());
    }

    private static Document readCartridgeManifest(JarFile jar) throws IOException, SAXException {
        // A missing entry gives null, not an exception, so callers fall back to the jar manifest.
        ZipEntry entry = jar.getEntry(CARTRIDGE_MANIFEST);
        if (entry == null) {
            return null;
        }
        InputStream in = jar.getInputStream(entry);
        try {
            DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
            return builder.parse(in);
        } catch (ParserConfigurationException e) {
            // A parser setup failure is rethrown as SAXException so callers handle a single XML
            // exception type.
            throw new SAXException(e);
        } finally {
            in.close();
        }
    }
}

/*
 * Checks how ManifestHelper identifies archives built in a JUnit temporary folder. A cartridge
 * made by Cartridges.make gives back its name, version, type and build ID through getManifest, and
 * its version through the XML bundle version attribute. A jar whose manifest holds only
 * Bundle-Name gives no identification, though that header can still be read as an attribute. Once
 * Bundle-Category and Bundle-Version are added, getManifest returns an identification built from
 * those two headers.
 */
package oracle.communications.platform.cartridgemanagement.common;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.io.File;
import java.io.FileOutputStream;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;

import oracle.communications.platform.cartridgemanagement.domain.ManifestIdentification;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import testsupport.Cartridges;

class ManifestHelperTest {

    /**
     * JUnit supplies a fresh directory for each test and removes it afterwards, so archives from
     * one test never reach another.
     */
    @TempDir
    File folder;

    @Test
    void aCartridgeArchiveIsReadFromItsManifestXml() throws Exception {
        File cartridge = Cartridges.make(folder, "OrderCartridge", "1.2.0", "EXAMPLE", "b42");
        ManifestIdentification id = ManifestHelper.getManifest(cartridge.getPath()).getIdentification();
        assertEquals("OrderCartridge", id.getName());
        assertEquals("1.2.0", id.getVersion());
        assertEquals("EXAMPLE", id.getType());
        assertEquals("b42", id.getBuildID());
        // The attribute lookup is an instance method, while getManifest is static; both read the
        // same archive by its path.
        assertEquals("1.2.0", new ManifestHelper().getCartridgeManifestAttribute(cartridge.getPath(),
                ManifestAttributeType.XML_BUNDLE_VERSION));
    }

    @Test
    void aPlainJarIsNoCartridgeButABundleManifestIs() throws Exception {
        Manifest manifest = new Manifest();
        manifest.getMainAttributes().putValue("Manifest-Version", "1.0");
        manifest.getMainAttributes().putValue("Bundle-Name", "Lib");
        File plain = new File(folder, "plain.jar");
        // Closing the stream at once leaves a jar whose only entry is the manifest, so nothing but
        // manifest headers can decide the results below.
        new JarOutputStream(new FileOutputStream(plain), manifest).close();
        // With only Manifest-Version and Bundle-Name present, no identification is returned.
        assertNull(ManifestHelper.getManifest(plain.getPath()));
        assertEquals("Lib", new ManifestHelper().getCartridgeManifestAttribute(plain.getPath(),
                ManifestAttributeType.BUNDLE_NAME));

        // The same Manifest object is reused, so the second jar carries Bundle-Name as well as
        // these two headers.
        manifest.getMainAttributes().putValue("Bundle-Category", "EXAMPLE");
        manifest.getMainAttributes().putValue("Bundle-Version", "2.0");
        File bundle = new File(folder, "bundle.jar");
        new JarOutputStream(new FileOutputStream(bundle), manifest).close();
        ManifestIdentification id = ManifestHelper.getManifest(bundle.getPath()).getIdentification();
        assertEquals("EXAMPLE", id.getType());
        assertEquals("2.0", id.getVersion());
    }
}

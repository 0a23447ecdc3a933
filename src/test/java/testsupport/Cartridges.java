/*
 * Writes a jar named name_version.jar into the folder and returns the file. The jar holds a
 * manifest.xml whose Identification gives the name, version, type and build id, plus a one-line
 * model/<name>.xml.
 */
package testsupport;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;

/**
 * Makes the archives the tests deploy: a jar with a manifest.xml naming the cartridge.
 */
public class Cartridges {

    public static File make(File folder, String name, String version, String type, String buildId) throws IOException {
        File file = new File(folder, name + "_" + version + ".jar");
        Manifest manifest = new Manifest();
        manifest.getMainAttributes().putValue("Manifest-Version", "1.0");
        // The manifest needs Manifest-Version before it is written, and the JarOutputStream
        // constructor writes it as the first entry. Closing the stream in the try block finishes
        // the archive before the file is returned.
        try (JarOutputStream jar = new JarOutputStream(new FileOutputStream(file), manifest)) {
            jar.putNextEntry(new JarEntry("manifest.xml"));
            jar.write(("<Cartridge><Identification><Name>" + name + "</Name><Version>" + version + "</Version><Type>"
                       + type + "</Type><BuildID>" + buildId + "</BuildID></Identification></Cartridge>")
                      .getBytes(StandardCharsets.UTF_8));
            jar.putNextEntry(new JarEntry("model/" + name + ".xml"));
            jar.write(("<model name='" + name + "'/>").getBytes(StandardCharsets.UTF_8));
        }
        return file;
    }
}

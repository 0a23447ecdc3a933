package oracle.communications.platform.cartridgemanagement.client.core;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.logging.Logger;

import javax.management.AttributeNotFoundException;
import javax.management.InstanceNotFoundException;
import javax.management.MBeanException;
import javax.management.MalformedObjectNameException;
import javax.management.ReflectionException;
import javax.naming.NamingException;

import oracle.communications.platform.cartridgemanagement.client.domain.Cartridge;
import oracle.communications.platform.cartridgemanagement.common.ManifestHelper;
import oracle.communications.platform.cartridgemanagement.domain.Manifest;
import oracle.communications.platform.cartridgemanagement.domain.ManifestIdentification;
import oracle.communications.platform.cartridgemanagement.util.VersionUtil;

import oui.j2ee.core.exception.JOUITargetNotFoundException;
import oui.j2ee.core.exception.JOUIUnabletoConnectException;
import oui.j2ee.core.exception.JOUIUnabletoGetMbeanObjectException;
import oui.j2ee.core.rbo.Target;

/**
 * Finds the cartridge management web service of a target through the admin server, and reads,
 * filters and sorts the cartridge archives a client is given.
 */
public class Util {

    private static Logger logger = Logger.getLogger(Util.class.getName());

    /**
     * The service's context path and URI on its server.
     */
    static final String SERVICE_PATH = "/cartridge/wsapi";

    /**
     * The URL of the web service on the target: http://listen address:listen port/cartridge/wsapi,
     * or https on the SSL listen port when the client has a key store for it. The admin server
     * at adminHost and adminPort tells the target's addresses; an unknown target throws
     * JOUITargetNotFoundException.
     */
    public static String getCMWSEndPoint(String adminHost, String adminPort, String user, String password,
                                         String targetName, String adminKeystore, boolean cmwsKeysProvided)
            throws JOUITargetNotFoundException, InstanceNotFoundException, MalformedObjectNameException,
                   AttributeNotFoundException, MBeanException, ReflectionException, IOException, NamingException,
                   JOUIUnabletoGetMbeanObjectException, JOUIUnabletoConnectException {
        Target target = new Target(targetName, adminHost, adminPort, user, password, adminKeystore);
        String address = target.getListenAddress();
        // A blank listen address falls back to the admin host name.
        if (address == null || address.trim().isEmpty()) {
            address = adminHost;
        }
        return (cmwsKeysProvided ? "https://" : "http://") + address + ":"
               + (cmwsKeysProvided ? target.getSSLListenPort() : target.getListenPort()) + SERVICE_PATH;
    }

    /**
     * The cartridges of the type (any type when null) among the files and folders of the comma
     * list. When required, finding none is an error.
     */
    public static List<Cartridge> getCartridges(String location, String type, boolean required) {
        List<String> paths = new ArrayList<String>();
        // A null location throws NullPointerException. Blank entries, such as in "a,,b" or after a
        // trailing comma, are skipped.
        for (String path : location.split(",")) {
            if (!path.trim().isEmpty()) {
                paths.add(path.trim());
            }
        }
        List<Cartridge> cartridges = new ArrayList<Cartridge>();
        for (Cartridge cartridge : getCartridgeDetails(paths)) {
            // The type compares case-insensitively. When a type is given, a cartridge with a null
            // type never matches it.
            if (type == null || type.equalsIgnoreCase(cartridge.getType())) {
                cartridges.add(cartridge);
            }
        }
        // This is checked after filtering, so cartridges of other types do not satisfy it.
        if (required && cartridges.isEmpty()) {
            throw new IllegalArgumentException("No cartridge" + (type == null ? "" : " of type " + type) + " found at "
                                               + location);
        }
        return cartridges;
    }

    /**
     * The cartridges at the paths, files or folders; files that are no cartridge archive are
     * skipped.
     */
    public static List<Cartridge> getCartridgeDetails(Collection<String> paths) {
        List<Cartridge> cartridges = new ArrayList<Cartridge>();
        for (String path : paths) {
            File file = new File(path);
            // Only the direct children of a folder are read, not subfolders. listFiles gives null
            // on an I/O error, and the loop condition then skips the path.
            File[] files = file.isDirectory() ? file.listFiles() : new File[] { file };
            for (int i = 0; files != null && i < files.length; i++) {
                Cartridge cartridge = read(files[i]);
                if (cartridge != null) {
                    cartridges.add(cartridge);
                }
            }
        }
        return cartridges;
    }

    private static Cartridge read(File file) {
        Manifest manifest;
        try {
            // Subfolders and missing paths give no manifest and are skipped without a log line.
            // Any read failure is logged at info and the file is skipped.
            manifest = file.isFile() ? ManifestHelper.getManifest(file.getPath()) : null;
        } catch (Exception e) {
            logger.info(file + " is no cartridge archive: " + e);
            return null;
        }
        if (manifest == null) {
            return null;
        }
        ManifestIdentification id = manifest.getIdentification();
        Cartridge cartridge = new Cartridge();
        cartridge.setFileName(file.getPath());
        cartridge.setName(id.getName());
        cartridge.setType(id.getType());
        cartridge.setVersion(id.getVersion());
        cartridge.setBuildId(id.getBuildID());
        cartridge.setRequiredTargetVersion(id.getRequiredTargetVersion());
        return cartridge;
    }

    /**
     * Removes, in place, every cartridge whose name and version an earlier one has.
     */
    public static void filterDuplicateCartridges(List<Cartridge> cartridges, boolean logDuplicates) {
        // Linear lookups make this quadratic in the number of cartridges.
        List<String> seen = new ArrayList<String>();
        for (int i = 0; i < cartridges.size(); i++) {
            // Lowercasing makes "Foo:1.0" and "foo:1.0" duplicates. A null name or version becomes
            // the text "null".
            String key = (cartridges.get(i).getName() + ":" + cartridges.get(i).getVersion()).toLowerCase();
            if (seen.contains(key)) {
                if (logDuplicates) {
                    logger.info("Skipping duplicate cartridge " + key + " at " + cartridges.get(i).getFileName());
                }
                // Stepping back keeps i on the element that shifted into this slot. The list must
                // support remove.
                cartridges.remove(i--);
            } else {
                seen.add(key);
            }
        }
    }

    /**
     * Sets to null, in place, every name and version pair an earlier pair repeats.
     */
    public static void filterDuplicateCartridges(String[] names, String[] versions, boolean logDuplicates) {
        List<String> seen = new ArrayList<String>();
        for (int i = 0; i < names.length; i++) {
            // Both arrays must have the same length and no null entries, or this throws. Trimming
            // makes " a" and "a" equal.
            String key = (names[i].trim() + ":" + versions[i].trim()).toLowerCase();
            if (seen.contains(key)) {
                if (logDuplicates) {
                    logger.info("Skipping duplicate cartridge " + key);
                }
                // Nulled entries keep their index, so names and versions stay aligned for the
                // caller.
                names[i] = null;
                versions[i] = null;
            } else {
                seen.add(key);
            }
        }
    }

    /**
     * Sorts the cartridges, in place, by ascending version.
     */
    public static void sortCartridgesByVersion(List<Cartridge> cartridges) {
        // A pair that is neither equal nor lower counts as higher. List.sort is stable, so equal
        // versions keep their order.
        cartridges.sort((a, b) -> VersionUtil.RESULT_PASS.equals(VersionUtil.compare(a.getVersion(), b.getVersion(), "=="))
                                  ? 0 : VersionUtil.RESULT_PASS.equals(VersionUtil.compare(a.getVersion(), b.getVersion(), "<"))
                                  ? -1 : 1);
    }
}

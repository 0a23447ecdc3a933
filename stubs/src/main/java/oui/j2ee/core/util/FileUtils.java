package oui.j2ee.core.util;

import java.io.File;

/**
 * Stand-in for the installer library's file utilities.
 */
public class FileUtils {

    /**
     * Deletes the file, or the folder with all it holds; true when nothing is left.
     */
    public boolean deleteFileDir(String path) {
        return delete(new File(path));
    }

    private static boolean delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        return file.delete() || !file.exists();
    }
}

package oracle.communications.platform.install.cdt.uiutils;

import java.io.File;
import java.io.FilenameFilter;

import oracle.communications.platform.install.cdt.common.Global;

/**
 * This class returns the list the files of specific extensions set in the
 * Global class to the file selection dialog.
 *
 * @see Global
 * @see FilenameFilter
 *
 */
public class CartridgeFileListFilter implements FilenameFilter {

	/**
	 * Returns true for files having specified extensions.
	 *
	 * @param file
	 *            the file object.
	 * @param fileName
	 *            the fileName being filtered
	 * @return true if the file has one of the cartridge file extensions
	 *         (it is displayed in the file list), else false.
	 */
	@Override
	public boolean accept(File file, String fileName) {
		// The File passed in is the directory being listed; the candidate is its entry fileName.
		File entry = new File(file, fileName);
		if (entry.isDirectory()) {
			return false;
		}
		if (entry.isFile()) {
			for (String ext : Global.CARTRIDGE_FILE_EXTENSIONS) {
				// Only the lower-cased name is compared, so the extensions in Global must be lower
				// case to match anything.
				if (entry.getName().toLowerCase().endsWith(ext)) {
					return true;
				}
			}
		}
		return false;
	}
}

package oracle.communications.platform.cartridgemanagement.util;

/**
 * String checks used by the framework.
 */
public class StringUtils {

    /**
     * True for null, the empty string and a string of blanks.
     */
    public static boolean isEmpty(String value) {
        // Trims a copy only for the test; callers still hold the untrimmed value.
        return value == null || value.trim().length() == 0;
    }
}

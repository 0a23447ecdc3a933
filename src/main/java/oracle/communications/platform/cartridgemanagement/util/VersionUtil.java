package oracle.communications.platform.cartridgemanagement.util;

import java.util.regex.Pattern;

import oracle.communications.platform.cartridgemanagement.common.Constants;

/**
 * Version comparison. The first version could be greater than the 2nd version, lesser than it or equal to it. So we split the versions on a
 * delimiter, left-pad each part with spaces to a fixed slot width, concatenate them and compare the resulting strings.
 * */
public class VersionUtil {

  /**
   * The compare methods return these pass or fail strings instead of a boolean.
   */
  public static final String RESULT_PASS = "pass";
  public static final String RESULT_FAIL = "fail";
  public static final String LESS_THAN = "<";
  public static final String GREATER_THAN = ">";
  public static final String LESS_THAN_EQUAL = "<=";
  public static final String GREATER_THAN_EQUAL = ">=";


  /**
   * compare version1 with version2
   * 
   * @param version1
   * @param version2
   * @param conditionalOperator
   */
  public static String compare(String version1, String version2, String conditionalOperator) {
    // The operator may be "<", ">", "==", "<=" or ">=", matched without case; any other value
    // gives fail, and a null operator throws.
    String returnVal = RESULT_FAIL;
    String v1Str = convertString(version1);
    String v2Str = convertString(version2);
    // Plain string order on the padded parts, so each part must fit the slot: with width 5,
    // "123456" beats "99999" only by character order, not by number.
    int comparison = v1Str.compareTo(v2Str);
    String result;

    if (comparison < 0) {
      result = "<";
    } else if (comparison > 0) {
      result = ">";
    } else {
      result = "==";
    }


    // An exact match covers "<", ">" and "=="; the two inclusive operators are handled below.
    if (conditionalOperator.equalsIgnoreCase(result)) {
      returnVal = RESULT_PASS;
    } else if (conditionalOperator.equalsIgnoreCase(GREATER_THAN_EQUAL)) {
      if (result.equalsIgnoreCase(GREATER_THAN) || result.equalsIgnoreCase("==")) {
        returnVal = RESULT_PASS;
      }

    } else if (conditionalOperator.equalsIgnoreCase(LESS_THAN_EQUAL)) {
      if (result.equalsIgnoreCase(LESS_THAN) || result.equalsIgnoreCase("==")) {
        returnVal = RESULT_PASS;
      }
    } else {
      returnVal = RESULT_FAIL;
    }


    return returnVal;

  }

  /**
   * 
   * @param version1
   * @param version2
   * @param conditionalOperator
   * @param slotWidth
   */
  public static String compare(String version1, String version2, String conditionalOperator, int slotWidth) {
    // Same as the three-argument form, but the caller picks the slot width instead of the default
    // 5.
    String returnVal = RESULT_FAIL;

    String v1Str = convertString(version1, slotWidth);
    String v2Str = convertString(version2, slotWidth);
    int comparison = v1Str.compareTo(v2Str);
    String result;

    if (comparison < 0) {
      result = "<";
    } else if (comparison > 0) {
      result = ">";
    } else {
      result = "==";
    }


    if (conditionalOperator.equalsIgnoreCase(result)) {
      returnVal = RESULT_PASS;
    } else if (conditionalOperator.equalsIgnoreCase(GREATER_THAN_EQUAL)) {
      if (result.equalsIgnoreCase(GREATER_THAN) || result.equalsIgnoreCase("==")) {
        returnVal = RESULT_PASS;
      }

    } else if (conditionalOperator.equalsIgnoreCase(LESS_THAN_EQUAL)) {
      if (result.equalsIgnoreCase(LESS_THAN) || result.equalsIgnoreCase("==")) {
        returnVal = RESULT_PASS;
      }
    } else {
      returnVal = RESULT_FAIL;
    }


    return returnVal;

  }

  /**
   * Compare version1 with version 2
   * 
   * @param version1
   * @param version2
   * @param conditionalOperator
   * @param slotWidth
   * @param delimiter
   */
  public static String compare(String version1, String version2, String conditionalOperator, int slotWidth, String delimiter) {
    // Same again, but with a caller-chosen delimiter, which is taken literally rather than as a
    // regex.
    String returnVal = RESULT_FAIL;

    String v1Str = convertString(version1, slotWidth, delimiter);
    String v2Str = convertString(version2, slotWidth, delimiter);
    int comparison = v1Str.compareTo(v2Str);
    String result;

    if (comparison < 0) {
      result = "<";
    } else if (comparison > 0) {
      result = ">";
    } else {
      result = "==";
    }


    if (conditionalOperator.equalsIgnoreCase(result)) {
      returnVal = RESULT_PASS;
    } else if (conditionalOperator.equalsIgnoreCase(GREATER_THAN_EQUAL)) {
      if (result.equalsIgnoreCase(GREATER_THAN) || result.equalsIgnoreCase("==")) {
        returnVal = RESULT_PASS;
      }

    } else if (conditionalOperator.equalsIgnoreCase(LESS_THAN_EQUAL)) {
      if (result.equalsIgnoreCase(LESS_THAN) || result.equalsIgnoreCase("==")) {
        returnVal = RESULT_PASS;
      }
    } else {
      returnVal = RESULT_FAIL;
    }


    return returnVal;

  }



  /**
   * @param startVersion
   */

  private static String convertString(String startVersion) {

    // Default is a dot delimiter with 5-character slots.
    return translatedVersion(startVersion, ".", Constants.COMPARE_VERSION_MAX_WIDTH);

  }

  private static String convertString(String startVersion, int slotWidth) {

    return translatedVersion(startVersion, ".", slotWidth);

  }

  private static String convertString(String startVersion, int slotWidth, String delimiter) {

    return translatedVersion(startVersion, delimiter, slotWidth);

  }

  /**
   * This is the core meat of this class. The method splits the version on the literal delimiter and left-pads every part with spaces to
   * slotWidth characters, e.g. 13.1.2 with width 5 => "   13    1    2", so that the results can be compared as plain strings.
   * 
   * @param startVersion
   * @param delimiter
   * @param slotWidth
   */
  private static String translatedVersion(String startVersion, String delimiter, int slotWidth) {
    /* split the given version with the desired delimeter */
    // LITERAL keeps "." as a dot; as a plain regex it would match every character.
    Pattern p = Pattern.compile(delimiter, Pattern.LITERAL);
    // Versions with different part counts compare by prefix: "1.2" gives "    1    2", which sorts
    // before "    1    2    0", so 1.2 < 1.2.0.
    String[] splitVersion = p.split(startVersion);
    StringBuilder returnVal = new StringBuilder();
    for (String aSplitVersion : splitVersion) {

      String formatString = "%" + slotWidth + "s";

      // Parts longer than slotWidth are not cut, which moves the later slots out of line;
      // non-numeric parts compare by character code.
      returnVal.append(String.format(formatString, aSplitVersion));
    }

    return returnVal.toString();

  }
}

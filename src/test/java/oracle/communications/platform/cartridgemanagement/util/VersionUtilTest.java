/*
 * Checks that VersionUtil.compare returns RESULT_PASS or RESULT_FAIL according to whether v1 op v2
 * holds, for each operator and with a slot width and delimiter chosen by the caller.
 */
package oracle.communications.platform.cartridgemanagement.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class VersionUtilTest {

  private static void check(String expected, String v1, String v2, String op) {
    // The failure message spells out the comparison, for example 1.10.0 > 1.9.0.
    assertEquals(expected, VersionUtil.compare(v1, v2, op), v1 + " " + op + " " + v2);
  }

  @Test
  void eachOperatorComparesPartByPartNotAsText() {
    // As text, 1.10.0 sorts before 1.9.0, so a pass here shows the parts are compared as numbers:
    // 10 against 9.
    check(VersionUtil.RESULT_PASS, "1.10.0", "1.9.0", ">");
    check(VersionUtil.RESULT_FAIL, "1.10.0", "1.9.0", "<");
    check(VersionUtil.RESULT_PASS, "2.0.1", "2.0.1", "==");
    check(VersionUtil.RESULT_PASS, "2.0.1", "2.0.1", ">=");
    check(VersionUtil.RESULT_PASS, "2.0.1", "2.0.1", "<=");
    check(VersionUtil.RESULT_FAIL, "2.0.2", "2.0.1", "<=");
    // 1.2 counts as less than 1.2.0, so a missing part does not make the two equal.
    check(VersionUtil.RESULT_PASS, "1.2", "1.2.0", "<");
    check(VersionUtil.RESULT_FAIL, "1.0", "1.0", "!=");
  }

  @Test
  void slotWidthAndDelimiterAreTheCallersChoice() {
    // With slot width 5 and _ as the delimiter, 100 beats 99 as a number.
    assertEquals(VersionUtil.RESULT_PASS, VersionUtil.compare("1_100", "1_99", ">", 5, "_"));
    // a part wider than the slot compares by characters only
    assertEquals(VersionUtil.RESULT_PASS, VersionUtil.compare("123", "99", "<", 1));
  }
}

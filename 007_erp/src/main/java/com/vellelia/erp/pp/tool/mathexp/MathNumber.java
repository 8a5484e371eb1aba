/*
 * Holds the shared number pattern: an optional minus, digits, then an optional '.' with digits, so
 * "3." also matches. match returns a matcher on the first number found, or throws.
 */
package com.vellelia.erp.pp.tool.mathexp;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class MathNumber {

  private MathNumber() {
  }

  public static Pattern pattern = Pattern.compile("[-]?[0-9]+([.][0-9]*)?");

  public static Matcher match(String exp) {
    Matcher matcher = MathNumber.pattern.matcher(exp);
    if (matcher.find()) {
      return matcher;
    }
    throw new RuntimeException(exp + " is not a number.");
  }

}

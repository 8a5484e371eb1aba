/*
 * Keeps a map from variable name to value text and rewrites an expression by replacing each
 * #-prefixed name with its stored text. Values are stored as strings, so they must be added before
 * getRealExp runs, and clear empties the map for reuse.
 */
package com.vellelia.erp.pp.tool.mathexp;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

public class MathContext {
  private final static String Prefix = "#";

  public String getRealExp(String exp) {
    // Each pass replaces only the first '#' name found. The name runs from the '#' to the next
    // operator or bracket character, or to the end of the text, and the '#' is kept in the lookup
    // key. For example, "#1+#2" becomes "1+#2", then "1+2".
    while (exp.indexOf(Prefix) != -1) {
      int index1 = exp.indexOf(Prefix);
      String substring = exp.substring(index1);
      String code = "";
      boolean find = false;
      for (int index = 1; index <= substring.length(); index++) {
        // variable name runs to the end of the expression
        if (index == substring.length()) {
          exp = exp.substring(0, index1) + this.variables.get(substring);
          break;
        }
        char c = substring.charAt(index);
        switch (c) {
          case '-':
          case '!':
          case '+':
          case '*':
          case '%':
          case '(':
          case ')':
          case '[':
          case ']':
          case '{':
          case '}':
          case '/':
          case '^':
            code = substring.substring(0, index);
            exp = exp.substring(0, index1) + this.variables.get(code) + substring.substring(index, substring.length());
            find = true;
          break;
        }
        if (find) {
          break;
        }
      }
    }
    return exp;
  }

  private Map<String, String> variables = new HashMap<String, String>();

  public void addVariable(String variable, String value) {
    this.variables.put(variable, value);
  }

  public void addVariable(String variable, int value) {
    this.variables.put(variable, String.valueOf(value));
  }

  public void addVariable(String variable, BigDecimal value) {
    // A null BigDecimal is stored as the text "null", and toPlainString keeps other values out of
    // exponent notation.
    this.variables.put(variable, value == null ? String.valueOf(value) : value.toPlainString());
  }

  public void addVariable(String variable, double value) {
    // NaN and infinities keep Double's own text. Other values pass through BigDecimal so that no
    // exponent appears; for example, 1e10 is stored as "10000000000".
    this.variables.put(variable, Double.isNaN(value) || Double.isInfinite(value) ? String.valueOf(value)
        : BigDecimal.valueOf(value).toPlainString());
  }

  public String getVariable(String variable) {
    return this.variables.get(variable);
  }

  public void clear() {
    this.variables.clear();
  }
}

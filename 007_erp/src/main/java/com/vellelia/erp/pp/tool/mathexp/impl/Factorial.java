/*
 * Computes n! for an operand written as "n!" and returns the BigDecimal product as text. Its
 * priority, 4, is above that of Multiply and Remainder.
 */
package com.vellelia.erp.pp.tool.mathexp.impl;

import com.vellelia.erp.pp.tool.mathexp.MathInterface;
import com.vellelia.erp.pp.tool.mathexp.MathNumber;

import java.math.BigDecimal;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Factorial implements MathInterface {

  static String patternString = "\\s*[-]?[0-9]+([.][0-9]*)?[\\!]{1}\\s*";

  static Pattern pattern = Pattern.compile(Factorial.patternString);

  static Pattern plus = Pattern.compile("\\s*\\+");

  @Override
  public Pattern getPattern() {
    return pattern;
  }

  @Override
  public int priority() {
    return 4;
  }

  @Override
  public String eval(String exp) {
    // 寻找数字
    Matcher matcher = MathNumber.pattern.matcher(exp);
    if (matcher.find()) {
      exp = exp.substring(matcher.end());
    }

    // Parses the first number in the text, so " 3! " yields 3 and returns "6".
    return factorial(Long.parseLong(matcher.group())).toString();
  }

  // 阶乘
  private BigDecimal factorial(long a) {
    BigDecimal result = new BigDecimal(1);
    long temp = 2;
    while (temp <= a) {
      result = result.multiply(new BigDecimal(temp));
      temp += 1;
    }
    return result;
  }

}

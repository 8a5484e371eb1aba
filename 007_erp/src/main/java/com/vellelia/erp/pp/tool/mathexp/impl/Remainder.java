/*
 * Takes the remainder of two numbers written as "a % b", where each may have a sign, decimals and
 * spaces, and returns the BigDecimal result as text. Its priority, 2, is the same as Multiply's.
 */
package com.vellelia.erp.pp.tool.mathexp.impl;

import com.vellelia.erp.pp.tool.mathexp.MathInterface;
import com.vellelia.erp.pp.tool.mathexp.MathNumber;

import java.math.BigDecimal;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Remainder implements MathInterface {

  static String plusPattern = "\\s*[-]?[0-9]+([.][0-9]*)?\\s*[%]{1}\\s*[-]?[0-9]+([.][0-9]*)?\\s*";

  static Pattern pattern = Pattern.compile(Remainder.plusPattern);

  static Pattern plus = Pattern.compile("\\s*[%]{1}");

  @Override
  public Pattern getPattern() {
    return pattern;
  }

  @Override
  public int priority() {
    return 2;
  }

  @Override
  public String eval(String exp) {
    // 寻找被除数
    Matcher matcher = MathNumber.pattern.matcher(exp);
    // The dividend is cut off first so that '%' and the divisor are searched for only after it.
    // For example, "5%2" reads 5 and 2 and returns "1".
    if (matcher.find()) {
      exp = exp.substring(matcher.end());
    }

    // 去掉%号
    Matcher smallerMatcher = plus.matcher(exp);
    if (smallerMatcher.find()) {
      exp = exp.substring(smallerMatcher.end());
    }

    // 寻找除数
    smallerMatcher = MathNumber.pattern.matcher(exp);
    smallerMatcher.find();

    // 计算结果
    return new BigDecimal(matcher.group()).remainder(new BigDecimal(smallerMatcher.group())).toString();
  }

}

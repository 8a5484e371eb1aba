/*
 * Subtracts two numbers written as "a - b", where each may have a sign, decimals and spaces, and
 * returns the BigDecimal difference as text. Its priority, 1, is the same as Add's.
 */
package com.vellelia.erp.pp.tool.mathexp.impl;

import com.vellelia.erp.pp.tool.mathexp.MathInterface;
import com.vellelia.erp.pp.tool.mathexp.MathNumber;

import java.math.BigDecimal;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Subtract implements MathInterface {

  static String plusPattern = "\\s*[-]?[0-9]+([.][0-9]*)?\\s*[-]{1}\\s*[-]?[0-9]+([.][0-9]*)?\\s*";

  static Pattern pattern = Pattern.compile(Subtract.plusPattern);

  static Pattern plus = Pattern.compile("\\s*\\-");

  @Override
  public Pattern getPattern() {
    return pattern;
  }

  @Override
  public int priority() {
    return 1;
  }

  @Override
  public String eval(String exp) {
    // 寻找被减数
    Matcher matcher = MathNumber.pattern.matcher(exp);
    if (matcher.find()) {
      exp = exp.substring(matcher.end());
    }

    // 去掉-号
    Matcher smallerMatcher = plus.matcher(exp);
    if (smallerMatcher.find()) {
      exp = exp.substring(smallerMatcher.end());
    }

    // 寻找减数
    smallerMatcher = MathNumber.pattern.matcher(exp);
    smallerMatcher.find();

    // 计算结果
    return new BigDecimal(matcher.group()).subtract(new BigDecimal(smallerMatcher.group())).toString();
  }

}

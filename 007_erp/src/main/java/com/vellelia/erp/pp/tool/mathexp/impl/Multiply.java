/*
 * Multiplies two numbers written as "a * b", where each may have a sign, decimals and spaces, and
 * returns the BigDecimal product as text. Its priority, 2, is the same as Remainder's.
 */
package com.vellelia.erp.pp.tool.mathexp.impl;

import com.vellelia.erp.pp.tool.mathexp.MathInterface;
import com.vellelia.erp.pp.tool.mathexp.MathNumber;

import java.math.BigDecimal;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Multiply implements MathInterface {

  static String multiplyPattern = "\\s*[-]?[0-9]+([.][0-9]*)?\\s*[*]{1}\\s*[-]?[0-9]+([.][0-9]*)?\\s*";

  static Pattern pattern = Pattern.compile(Multiply.multiplyPattern);

  static Pattern multiply = Pattern.compile("\\s*[*]{1}");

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
    // 寻找被乘数
    Matcher matcher = MathNumber.pattern.matcher(exp);
    // The first operand is cut off so that the '*' and the second operand are searched for only
    // after it. For example, "2*-3" reads 2 and -3 and returns "-6".
    if (matcher.find()) {
      exp = exp.substring(matcher.end());
    }

    // 去掉*号
    Matcher smallerMatcher = multiply.matcher(exp);
    if (smallerMatcher.find()) {
      exp = exp.substring(smallerMatcher.end());
    }

    // 寻找乘数
    smallerMatcher = MathNumber.pattern.matcher(exp);
    smallerMatcher.find();

    // 计算结果
    return new BigDecimal(matcher.group()).multiply(new BigDecimal(smallerMatcher.group())).toString();
  }

}

/*
 * Negates a number that follows a minus sign, as in "- 5", by multiplying it by -1 and returning
 * the result as text. Its priority, 0, is below that of Add and Subtract.
 */
package com.vellelia.erp.pp.tool.mathexp.impl;

import com.vellelia.erp.pp.tool.mathexp.MathInterface;
import com.vellelia.erp.pp.tool.mathexp.MathNumber;

import java.math.BigDecimal;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Minus implements MathInterface {

  static String patternString = "\\s*[-]{1}\\s*[-]?[0-9]+([.][0-9]*)?\\s*";

  static Pattern pattern = Pattern.compile(Minus.patternString);

  static Pattern minus = Pattern.compile("\\s*\\-");

  @Override
  public Pattern getPattern() {
    return pattern;
  }

  @Override
  public int priority() {
    return 0;
  }

  @Override
  public String eval(String exp) {
    // 去掉-号
    Matcher matcher = minus.matcher(exp);
    if (matcher.find()) {
      exp = exp.substring(matcher.end());
    }

    // 寻找数字
    matcher = MathNumber.pattern.matcher(exp);
    matcher.find();

    // 计算结果
    return new BigDecimal(matcher.group()).multiply(new BigDecimal("-1")).toString();
  }

}

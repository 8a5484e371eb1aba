/*
 * Evaluates an innermost parenthesised group, since the lazy pattern allows no '(' inside and
 * stops at the first ')'. eval strips the brackets and passes the inside back to
 * MathEvaluation.eval.
 */
package com.vellelia.erp.pp.tool.mathexp.impl;

import com.vellelia.erp.pp.tool.mathexp.MathEvaluation;
import com.vellelia.erp.pp.tool.mathexp.MathInterface;

import java.util.regex.Pattern;

public class Bracket implements MathInterface {

  static String bracketPattern = "\\s*[(]{1}[^(]*?[)]\\s*";

  static Pattern pattern = Pattern.compile(Bracket.bracketPattern);

  @Override
  public Pattern getPattern() {
    return pattern;
  }

  @Override
  public int priority() {
    return Integer.MAX_VALUE;
  }

  @Override
  public String eval(String exp) {
    // Trimming first makes sure the cut characters are the brackets, so " (4/2) " becomes "4/2".
    exp = exp.trim();
    exp = exp.substring(1, exp.length() - 1);
    return MathEvaluation.eval(exp);
  }

}

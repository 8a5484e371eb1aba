/*
 * Evaluates one innermost parenthesised group by passing its inner text to MathEvaluation.eval;
 * its priority is the largest int, above every other operator here.
 */
package com.vellelia.erp.pp.tool.mathexp.impl;

import com.vellelia.erp.pp.tool.mathexp.MathEvaluation;
import com.vellelia.erp.pp.tool.mathexp.MathInterface;

import java.util.regex.Pattern;

public class Bracket implements MathInterface {
    
    /**
     * The body cannot contain "(", so in "(1+(2*3))" only "(2*3)" matches.
     */
    static String bracketRegex = "\\s*[(]{1}[^(]*?[)]\\s*";
    static Pattern p = Pattern.compile(bracketRegex);
    
    
    @Override
    public Pattern getPattern() {
        return p;
    }


    @Override
    public int priority() {
        return Integer.MAX_VALUE;
    }


    @Override
    public String eval(String s) {
        String t = s.trim();
        return MathEvaluation.eval(t.substring(1, t.length() - 1));
    }

}

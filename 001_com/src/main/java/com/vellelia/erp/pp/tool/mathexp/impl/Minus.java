/*
 * Handles a minus sign written before a number by stripping the sign and multiplying the number by
 * -1; priority 0 is the lowest here.
 */
package com.vellelia.erp.pp.tool.mathexp.impl;

import com.vellelia.erp.pp.tool.mathexp.MathInterface;
import com.vellelia.erp.pp.tool.mathexp.MathNumber;

import java.math.BigDecimal;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Minus implements MathInterface {
    
    static String minusRegex = "\\s*[-]{1}\\s*[-]?[0-9]+([.][0-9]*)?\\s*";
    static Pattern p = Pattern.compile(minusRegex);
    static Pattern operator = Pattern.compile("\\s*\\-");


    @Override
    public Pattern getPattern() {
        return p;
    }


    @Override
    public int priority() {
        return 0;
    }


    @Override
    public String eval(String s) {
        // Only the first "-" and the whitespace before it are removed, so "-5.0" becomes "5.0",
        // and multiplying by -1 gives "-5.0" with the input's scale kept.
        Matcher m = operator.matcher(s);
        if (m.find()){
            s = s.substring(m.end());
        }
        m = MathNumber.pattern.matcher(s);
        m.find();
        return new BigDecimal(m.group()).multiply(new BigDecimal("-1")).toString();
    }

}

/*
 * Multiplies two decimal numbers written as "a * b" and returns the exact BigDecimal product as
 * text; its priority 2 is the same as Remainder's.
 */
package com.vellelia.erp.pp.tool.mathexp.impl;

import com.vellelia.erp.pp.tool.mathexp.MathInterface;
import com.vellelia.erp.pp.tool.mathexp.MathNumber;

import java.math.BigDecimal;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Multiply implements MathInterface {
    
    static String multiplyRegex = "\\s*[-]?[0-9]+([.][0-9]*)?\\s*[*]{1}\\s*[-]?[0-9]+([.][0-9]*)?\\s*";
    static Pattern p = Pattern.compile(multiplyRegex);
    static Pattern operator = Pattern.compile("\\s*[*]{1}");

    @Override
    public Pattern getPattern() {
        return p;
    }


    @Override
    public int priority() {
        return 2;
    }


    @Override
    public String eval(String s) {
        // Reads the left number, drops it and the "*", then reads the right number; the result's
        // scale is the sum of both scales, so "1.5*2.0" returns "3.00".
        Matcher m = MathNumber.pattern.matcher(s);
        if (m.find()){
            s = s.substring(m.end());
        }
        Matcher op = operator.matcher(s);
        if (op.find()){
            s = s.substring(op.end());
        }
        Matcher m2 = MathNumber.pattern.matcher(s);
        m2.find();
        return new BigDecimal(m.group()).multiply(new BigDecimal(m2.group())).toString();
    }

}

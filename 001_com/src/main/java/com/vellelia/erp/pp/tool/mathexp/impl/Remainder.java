/*
 * Computes the remainder of "a % b" with BigDecimal.remainder and returns it as text; its priority
 * 2 is the same as Multiply's.
 */
package com.vellelia.erp.pp.tool.mathexp.impl;

import com.vellelia.erp.pp.tool.mathexp.MathInterface;
import com.vellelia.erp.pp.tool.mathexp.MathNumber;

import java.math.BigDecimal;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Remainder implements MathInterface {
    
    static String remainderRegex = "\\s*[-]?[0-9]+([.][0-9]*)?\\s*[%]{1}\\s*[-]?[0-9]+([.][0-9]*)?\\s*";
    static Pattern p = Pattern.compile(remainderRegex);
    static Pattern operator = Pattern.compile("\\s*[%]{1}");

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
        // Takes the left number, strips the "%", then takes the right number, so "7.5%2" returns
        // "1.5"; a zero divisor makes BigDecimal.remainder throw ArithmeticException.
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
        // The result takes the sign of the left operand, so a left value of -7 and a right value
        // of 3 give -1.
        return new BigDecimal(m.group()).remainder(new BigDecimal(m2.group())).toString();
    }

}

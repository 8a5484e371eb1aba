/*
 * Subtracts the right number from the left in "a - b" with BigDecimal and returns the difference
 * as text; its priority 1 is the same as Add's.
 */
package com.vellelia.erp.pp.tool.mathexp.impl;

import com.vellelia.erp.pp.tool.mathexp.MathInterface;
import com.vellelia.erp.pp.tool.mathexp.MathNumber;

import java.math.BigDecimal;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Subtract implements MathInterface {
    
    static String subtractRegex = "\\s*[-]?[0-9]+([.][0-9]*)?\\s*[-]{1}\\s*[-]?[0-9]+([.][0-9]*)?\\s*";
    static Pattern p = Pattern.compile(subtractRegex);
    static Pattern operator = Pattern.compile("\\s*\\-");

    @Override
    public Pattern getPattern() {
        return p;
    }


    @Override
    public int priority() {
        return 1;
    }


    @Override
    public String eval(String s) {
        Matcher m = MathNumber.pattern.matcher(s);
        if (m.find()){
            s = s.substring(m.end());
        }
        // After the left number is cut off, only the first "-" and its whitespace are stripped, so
        // a sign on the right number stays for the second match; "5-3" gives "2".
        Matcher op = operator.matcher(s);
        if (op.find()){
            s = s.substring(op.end());
        }
        Matcher m2 = MathNumber.pattern.matcher(s);
        m2.find();
        return new BigDecimal(m.group()).subtract(new BigDecimal(m2.group())).toString();
    }

}

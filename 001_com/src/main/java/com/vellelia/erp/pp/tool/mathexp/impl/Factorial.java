/*
 * Computes n! for text such as "5!" and returns it as an exact BigDecimal string; priority 4 is
 * the highest among the arithmetic operators here.
 */
package com.vellelia.erp.pp.tool.mathexp.impl;

import com.vellelia.erp.pp.tool.mathexp.MathInterface;
import com.vellelia.erp.pp.tool.mathexp.MathNumber;

import java.math.BigDecimal;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Factorial implements MathInterface {
    
    static String factorialRegex = "\\s*[-]?[0-9]+([.][0-9]*)?[\\!]{1}\\s*";
    static Pattern p = Pattern.compile(factorialRegex);
    static Pattern operator = Pattern.compile("\\s*\\+");

    
    @Override
    public Pattern getPattern() {
        return p;
    }


    @Override
    public int priority() {
        return 4;
    }


    @Override
    public String eval(String s) {
        Matcher m = MathNumber.pattern.matcher(s);
        if (m.find()){
            s = s.substring(m.end());
        }
        // The matched number must be a whole number, because Long.parseLong throws
        // NumberFormatException for text like "3.5".
        return factorial(Long.parseLong(m.group())).toString();
    }
    
    
    /**
     * Multiplies 2 through n onto 1, so 0, 1 and any negative n give 1, and 5 gives 120.
     */
    private BigDecimal factorial(long n) {
        BigDecimal product = new BigDecimal(1);
        for (long i=2; i<= n; i++){
            product = product.multiply(new BigDecimal(i));
        }
        return product;
    }


}

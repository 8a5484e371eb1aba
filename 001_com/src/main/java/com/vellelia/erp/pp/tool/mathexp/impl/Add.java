/*
 * Adds two decimal numbers written as "a + b" with BigDecimal and returns the exact sum as text;
 * its priority 1 is the same as Subtract's.
 */
package com.vellelia.erp.pp.tool.mathexp.impl;

import com.vellelia.erp.pp.tool.mathexp.MathInterface;
import com.vellelia.erp.pp.tool.mathexp.MathNumber;

import java.math.BigDecimal;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Add implements MathInterface
{

	static String addRegex = "\\s*[-]?[0-9]+([.][0-9]*)?\\s*[+]{1}\\s*[-]?[0-9]+([.][0-9]*)?\\s*";
	static Pattern p = Pattern.compile(addRegex);
	static Pattern operator = Pattern.compile("\\s*\\+");
	
	
	@Override
	public int priority() {
		return 1;
	}


	@Override
	public String eval(String s) {
		// Reads the first number, cuts it off, strips the "+" and reads the next number, so
		// "1.5+2" gives 1.5 and 2 and returns "3.5".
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
		return new BigDecimal(m.group()).add(new BigDecimal(m2.group())).toString();
	}


	@Override
	public Pattern getPattern() {
		return p;
	}

}

/*
 * Converts between spreadsheet-style cell keys and numeric row and column positions. Columns use
 * bijective base-26 letters, where A is 1, Z is 26 and AA is 27.
 */
package com.vellelia.erp.fi.customreport.util;

import com.vellelia.yigo.common.util.TypeConvertor;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ConvertUtil {
	
	/**
	 * Row 3 and column 28 give "AB3". A column below 1 adds no letters, so the key is the row text
	 * alone.
	 */
	public  static String GetKey(int row, int col) {
		return I2S(col) + TypeConvertor.toString(row);
	}

	public static int GetCol(String code) {
		Pattern p = Pattern.compile("[a-zA-Z]+");
		Matcher m = p.matcher(code);
		m.find();
		String colName = TypeConvertor.toString(m.group());
		return S2I(colName);
	}

	public static int GetRow(String code) {
		Pattern p = Pattern.compile("\\d+");
		Matcher m = p.matcher(code);
		m.find();
		return TypeConvertor.toInteger(m.group());
	}

	/**
	 * 列名转换为索引
	 * 
	 * @param str
	 * @return
	 */
	public static int S2I(String str) {
		String str1 = str.toUpperCase();
		int len = str1.length();
		int num = 0;
		for (int i = 0; i < len; i++) {
			char ch = str1.charAt(i);
			if (!Character.isUpperCase(ch))
				return 0;
			// Each letter is weighted by a power of 26, so "AB" gives 1*26 + 2 = 28. Any character
			// that is not a letter makes the whole result 0.
			num += (ch - 'A' + 1) * (int) Math.pow(26, len - i - 1);
		}
		return num;
	}

	/**
	 * 索引转换成列名
	 * 
	 * @param num
	 * @return
	 */
	public static String I2S(int num) {
		if (num < 1)
			return "";
		final int radix = 26;
		StringBuffer sb = new StringBuffer();

		int val = 0;
		int src = num;
		while (src != 0) {
			val = src % radix;
			// A remainder of 0 stands for Z, so one is borrowed from the next place. For example,
			// 52 yields Z, then A, which reverses to "AZ".
			if (val == 0) {
				val = radix;
				src -= 1;
			}
			sb.append((char) (val + 'A' - 1));
			src /= radix;
		}
		return sb.reverse().toString();
	}

}

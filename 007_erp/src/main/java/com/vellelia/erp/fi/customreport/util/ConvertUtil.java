/*
 * Converts between spreadsheet-style cell keys such as "B3" and numeric row and column indexes,
 * with columns numbered in bijective base 26 (1=A, 26=Z, 27=AA). GetKey builds a key through I2S,
 * while GetCol and GetRow pull a key apart with regular expressions, and GetCol passes the letters
 * to S2I.
 */
package com.vellelia.erp.fi.customreport.util;

import com.vellelia.yigo.common.util.TypeConvertor;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ConvertUtil
{
	//Function  说明:获取Key
	public static String GetKey(int nRowIndex,int nColumnIndex)
	{
		 return I2S(nColumnIndex) + TypeConvertor.toString(nRowIndex);
	}
	
	//Function 说明:获取列索引
	public static int GetCol(String strReportKey)
	{
		String str = "[a-zA-Z]+";   
		Pattern pattern = Pattern.compile(str);   
		Matcher matcher=pattern.matcher(strReportKey);   
		// The key must contain at least one letter; if find() matches nothing, group() throws
		// IllegalStateException.
		matcher.find();
		
		return ConvertUtil.S2I(TypeConvertor.toString(matcher.group()));		
	}
	
	//Function 说明:获取行索引
	public static int GetRow(String strReportKey)
	{		
		String patternString=  "\\d+";    
		Pattern pattern = Pattern.compile(patternString);   
		Matcher matcher = pattern.matcher(strReportKey);   
		matcher.find();
		
		return TypeConvertor.toInteger(matcher.group());
	}
	
	
	// 列字母转为列号（A=1），含非字母时返回0
	public static int S2I(String str){
		str = str.toUpperCase();
		int sum = 0;
		int len = str.length();
		for(int i=0; i<len; i++){
			char c = str.charAt(i);
			if(!Character.isUpperCase(c)) return 0;
			// Each letter is weighted by 26 to the power of the places after it, so "AB" gives
			// 1*26 + 2 = 28.
			sum += (c-'A'+1) * (int) Math.pow(26, Double.parseDouble(new StringBuilder().append(len - i -1).toString()));
		}
		return sum;
	}
	
	// 列号转为列字母（1=A），小于1时返回空串
	public static String I2S (int i){
		if(i < 1) return "";
		StringBuffer stringBuffer = new StringBuffer();
		int a = i;
		while (a != 0) {
			int b = a % 26;
			if(b == 0){
				b = 26;
				// There is no zero digit, so a remainder of 0 stands for Z and one is borrowed
				// from the rest: 26 gives b=26 and a=25, then 25/26=0, so the result is "Z".
				a--;
			}
			
			stringBuffer.append((char)(b + 65-1));
			a /= 26;
		}
		return stringBuffer.reverse().toString();
	}
}

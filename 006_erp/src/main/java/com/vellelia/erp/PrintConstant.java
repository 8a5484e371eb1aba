/*
 * Holds string constants for print handling: the argument key, the left, right and paired bracket
 * strings, and the name of the filter map in extended data.
 */
package com.vellelia.erp;

/**
 * 打印相关的常量
 */
public class PrintConstant {

	/**
	 * 参数的Key
	 */
	public static final String ARGKEY_ARG = "Arg";
	
	/**
	 * 括号符号
	 */
	public static final String BRACKET_LEFT = "(";
	public static final String BRACKET_RIGHT = ")";
	public static final String BRACKET_FULL = "()";
	
	/**
	 * 扩展数据Map的名称
	 */
	public static final String EXPANDDATA_FILTERMAP = "filterMap";
}

package com.vellelia.erp.co.ml.graph;

public class Utils {
	
	public static void log(Object _msg) {
		System.out.println(_msg);
	}
	/**
	 * 格式化后输出字符串
	 * @param _msg 格式字符串
	 * @param _args 格式化参数
	 */
	public static void log(String _msg, Object... _args) {
		// Throws IllegalFormatException when the placeholders in _msg do not match _args.
		String v_text = String.format(_msg, _args);
		System.out.println(v_text);
	}
}

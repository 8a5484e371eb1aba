package com.vellelia.erp.basis;

/**
 * 字典中定义的常量
 *
 */
public class DictionaryConstant {
	/**
	 * 字典项名称或变量名为 ${HasAllOrgData}代表权限取值
	 */
	public final static String STR_HasAllOrgData="HasAllOrgData";
	
}

/*
 * Holds constants shared by the PM code: special and divider character sets, one-letter codes for
 * allowed input kinds, numeric tree-type codes, a document-number placeholder, and data-origin and
 * inheritance flags. Every divider character also appears in the special-character set.
 */
package com.vellelia.erp.pm;

public class PMConstant {
	// 特殊字符
	public static final char[] PM_SPECIAL_CHARACTER = { '&', '(', ')', '+', ',', '.', '/', ':', ';', '<', '=', '>', '_',
			'-', ' ' };
	
	// 分割符
	public static final char[] PM_DIVIDE_CHARACTER = {'-','/',' ','.','_','=','+',';',':'};

	// 只允许输入字母
	public static final char PM_ONLY_LETTER  = 'A';
	// 只允许输入数字
	public static final char PM_ONLY_NUMBER  = 'N';
	// 允许输入字母和数字
	public static final char PM_LETTER_NUMBER = 'X';
	// 允许输入字母和数字和特殊字符
	public static final char PM_LETTER_NUMBER_SPECIAL = 'S';
    
	// PM使用的树类型
	public static final int TreeType_Material = 1;
	/**
	 * The tree types are plain int codes 1 to 3, not an enum, so the compiler does not stop other
	 * ints from being passed where these codes are expected.
	 */
	public static final int TreeType_FunctionalLocation = 2;
	public static final int TreeType_Equipment = 3;

	// 单据编号的占位符
	public static final String DocumentNumber_PlaceHolder = "00000000001";

	// 数据来源标识
    public static final String DataOriginIndicator_R = "R";
	/**
	 * The data-origin indicators are one-letter strings, and each of R, H and D is distinct.
	 */
	public static final String DataOriginIndicator_H = "H";
	public static final String DataOriginIndicator_D = "D";
	public static final String DataOriginIndicator_ColPrefix = "Orig4";
  // 继承标识
	public static final String DataOrigin_INHFLAG_ = "";
    // 继承标识
	public static final String DataOrigin_INHFLAG_M = "M";
    // 继承标识
	public static final String DataOrigin_INHFLAG_E = "E";
}

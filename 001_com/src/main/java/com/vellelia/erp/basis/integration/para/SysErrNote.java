/*
 * Shared labels and separators for error messages; implementing classes such as IGError use them
 * unqualified. cErrSplit1 joins a code and a name, cErrSplit2 ends a segment, and cErrKong stands
 * in for an empty ID.
 */
package com.vellelia.erp.basis.integration.para;

public interface SysErrNote {

	public final static String cMaterialNoFI = "物料财务视图末维护:";
	// 日期属于无效的过账期间
	public final static String cNotPostPeriod = "不在有效过账期间:";

	public final static String cPriceLessZero = "价格不允许为负.";

	public final static String cMaterial = "物料:";
	public final static String cValuaAreaID = "评估范围:";
	public final static String cValuaTypeID = "评估类型:";

	public final static String cErrSplit1 = " _ ";
	public final static String cErrSplit2 = ";";
	public final static String cErrSplit3 = " = ";
	public final static String cErrKong = "空";
}

/*
 * Shared text fragments for integration error messages: field labels, separators and a marker for
 * an empty value. IGError inherits them by implementing this interface and places them between
 * entity codes and names.
 */
package com.vellelia.erp.basis.integration.constant;

public interface ISysErrNote {
	String cMaterialNoFI = "物料财务视图末维护:";   
	 
	// date and period
    String cNotPostPeriod= "不在有效过账期间:";

    // other requirements
	String cPriceLessZero               ="价格不允许为负.";
	String cValueIsNotZeroWhenQtyIsZero ="库存数量为0时，库存金额不应该有值.";
    
    // item source names and separators
	String cMaterial          = "物料:";
	String cValuaAreaID       = "评估范围:";
	String cValuaTypeID       = "评估类型:";
	String cErrSplit1         =" _ ";
	String cErrSplit2         =";";
	String cErrSplit3         = " = ";
	String cErrKong           = "空";
	
}

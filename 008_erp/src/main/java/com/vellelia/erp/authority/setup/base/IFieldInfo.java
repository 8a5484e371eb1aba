/*
 * Read-only view of a setup field: its key, its caption, the data element key it may share with
 * other fields, and the source type it came from.
 */
package com.vellelia.erp.authority.setup.base;

import com.vellelia.erp.authority.setup.type.ESetupFieldSource;

/**
 * 授权设置字段信息
 * 
 * 如工厂，工厂下的工厂、销售组织下的工厂，为三个不同的字段，但三个字段公用一个数据元素
 * 如销售组织字段下有字段工厂、库存地
 * 由工厂、库存地字段，得到各自使用的授权字段，再汇总做界面显示
 */
public interface IFieldInfo {

	String getKey();
	
	String getCaption();
	
	String getDataElementKey();
	
	ESetupFieldSource getSetupSourceType();
}

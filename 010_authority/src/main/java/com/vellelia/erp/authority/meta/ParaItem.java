/*
 * Adds only a string value to its BaseMeta base; the value is stored and returned unchanged.
 */
package com.vellelia.erp.authority.meta;

import com.vellelia.erp.authority.base.BaseMeta;

/**
 * 参数项：下拉框或参数组的一项，标识、名称（显示文本）和值
 */
public class ParaItem extends BaseMeta {

	private String value;

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}

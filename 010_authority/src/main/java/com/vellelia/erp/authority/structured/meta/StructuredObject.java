/*
 * Dictionary entry whose constructor binds it to the HR_Object item key, which StructuredData also
 * reuses.
 */
package com.vellelia.erp.authority.structured.meta;

import com.vellelia.erp.authority.base.BaseDict;

/**
 * 结构化对象
 */
public class StructuredObject extends BaseDict {

	public static final String ITEM_KEY = "HR_Object";

	public StructuredObject() {
		super(ITEM_KEY);
	}

}

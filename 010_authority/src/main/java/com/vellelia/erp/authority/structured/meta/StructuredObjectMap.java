/*
 * Dictionary map bound to table EHR_Object, whose newInstance supplies empty StructuredObject
 * entries for the base dictionary loader to fill.
 */
package com.vellelia.erp.authority.structured.meta;

import com.vellelia.erp.authority.base.BaseDictMap;
import com.vellelia.yigo.mid.base.DefaultContext;

public class StructuredObjectMap extends BaseDictMap<StructuredObject> {

	public static final String TABLE_NAME = "EHR_Object";

	private static final long serialVersionUID = 1L;

	public StructuredObjectMap() {
		super(TABLE_NAME);
	}

	@Override
	public StructuredObject newInstance(DefaultContext context) throws Throwable {
		return new StructuredObject();
	}

}

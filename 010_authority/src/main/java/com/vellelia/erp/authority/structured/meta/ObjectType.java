/*
 * Dictionary entry bound to the HR_OMObjectType item key through its base constructor.
 */
package com.vellelia.erp.authority.structured.meta;

import com.vellelia.erp.authority.base.BaseDict;

public class ObjectType extends BaseDict {

	public static final String ITEM_KEY = "HR_OMObjectType";
	
	public ObjectType() {
		super(ITEM_KEY);
	}
	
}

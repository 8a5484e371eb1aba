/*
 * Groups a TCode's authority objects by check type, with one TCodeAuthorityObjectMap per check
 * type, each created with the same parent TCode.
 */
package com.vellelia.erp.authority.meta;

import com.vellelia.erp.authority.base.BaseData;
import com.vellelia.erp.authority.base.BaseGroupDataDetailMap;
import com.vellelia.yigo.mid.base.DefaultContext;

public class CheckTypeTCodeAuthorityObjectGroupMap extends BaseGroupDataDetailMap<String, TCodeAuthorityObjectMap, TCode> {
	public CheckTypeTCodeAuthorityObjectGroupMap(TCode parent) {
		super(parent);
	}

	@Override
	public TCodeAuthorityObjectMap newInstance(DefaultContext context) throws Throwable {
		return new TCodeAuthorityObjectMap(getParent());
	}

	@Override
	public String getKey(DefaultContext context, BaseData baseData) throws Throwable {
		// Every grouped entry must be a TCodeAuthorityObject, or this cast throws.
		TCodeAuthorityObject roleAuthorityObject = (TCodeAuthorityObject)baseData;
		return roleAuthorityObject.getCheckType();
	}
}

/*
 * Groups an operator's role authority objects into RoleAuthorityObjectMap sub-maps keyed by
 * authority object id.
 */
package com.vellelia.erp.authority.meta;

import com.vellelia.erp.authority.base.BaseData;
import com.vellelia.erp.authority.base.BaseGroupDataDetailMap;
import com.vellelia.yigo.mid.base.DefaultContext;

public class RoleAuthorityObjectGroupMap extends BaseGroupDataDetailMap<Long, RoleAuthorityObjectMap, Operator> {
	public RoleAuthorityObjectGroupMap(Operator parent) {
		super(parent);
	}

	@Override
	public RoleAuthorityObjectMap newInstance(DefaultContext context) throws Throwable {
		// Sub-maps are created with a null parent.
		return new RoleAuthorityObjectMap(null);
	}

	@Override
	public Long getKey(DefaultContext context, BaseData baseData) throws Throwable {
		// The cast assumes every grouped entry is a RoleAuthorityObject; any other BaseData type
		// throws ClassCastException.
		RoleAuthorityObject roleAuthorityObject = (RoleAuthorityObject) baseData;
		return roleAuthorityObject.getAuthorityObjectId();
	}
}

/*
 * Unlike the plain authority object grouping, the class id here is not read from the row; it is
 * found by first resolving each role authority object to its authority object.
 */
package com.vellelia.erp.authority.meta;

import com.vellelia.erp.authority.base.BaseData;
import com.vellelia.erp.authority.base.BaseGroupDataDetailMap;
import com.vellelia.yigo.mid.base.DefaultContext;

/**
 * Groups role authority objects by authority object class id, one RoleAuthorityObjectMap per group.
 */
public class AuthorityObjectClassRoleAuthorityObjectGroupMap extends BaseGroupDataDetailMap<Long, RoleAuthorityObjectMap, AuthorityObjectClass> {
    public static final String TABLE_NAME = "EAU_RoleAuthorityFieldValueDtl";
    private static final long serialVersionUID = 1L;
    
	public AuthorityObjectClassRoleAuthorityObjectGroupMap(AuthorityObjectClass parent) {
		super(parent);
	}

	@Override
	public RoleAuthorityObjectMap newInstance(DefaultContext context) throws Throwable {
		// Each group map is created with a null parent.
		return new RoleAuthorityObjectMap(null);
	}

	@Override
	public Long getKey(DefaultContext context, BaseData baseData) throws Throwable {
		RoleAuthorityObject roleAuthorityObject = (RoleAuthorityObject)baseData;
		// The entry must be a RoleAuthorityObject, and resolving it through the context may look
		// up its authority object.
		return roleAuthorityObject.getAuthorityObject(context).getAuthorityObjectClassId();
	}
}

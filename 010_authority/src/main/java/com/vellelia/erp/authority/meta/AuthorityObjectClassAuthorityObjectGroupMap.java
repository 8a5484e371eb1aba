/*
 * Groups authority objects by authority object class id, so each class id gets its own
 * AuthorityObjectMap under one parent class.
 */
package com.vellelia.erp.authority.meta;

import com.vellelia.erp.authority.base.BaseData;
import com.vellelia.erp.authority.base.BaseGroupDataDetailMap;
import com.vellelia.yigo.mid.base.DefaultContext;

public class AuthorityObjectClassAuthorityObjectGroupMap extends BaseGroupDataDetailMap<Long, AuthorityObjectMap, AuthorityObjectClass> {
    public static final String TABLE_NAME = "EAU_RoleAuthorityFieldValueDtl";
    private static final long serialVersionUID = 1L;
    
	public AuthorityObjectClassAuthorityObjectGroupMap(AuthorityObjectClass parent) {
		super(parent);
	}

	@Override
	public AuthorityObjectMap newInstance(DefaultContext context) throws Throwable {
		// Group maps are created without a parent, unlike the map that holds them.
		return new AuthorityObjectMap();
	}

	@Override
	public Long getKey(DefaultContext context, BaseData baseData) throws Throwable {
		// The cast throws ClassCastException if anything other than an AuthorityObject is grouped
		// here.
		AuthorityObject value = (AuthorityObject)baseData;
		return value.getAuthorityObjectClassId();
	}
}

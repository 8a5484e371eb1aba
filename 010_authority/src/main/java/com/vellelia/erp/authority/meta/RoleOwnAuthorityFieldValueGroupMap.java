/*
 * Groups the role-owned authority field values of one repel profile by role id. Each group is an
 * AuthorityFieldRoleOwnAuthorityFieldValueMap that shares this map's parent profile.
 */
package com.vellelia.erp.authority.meta;

import com.vellelia.erp.authority.base.BaseData;
import com.vellelia.erp.authority.base.BaseGroupDataDetailMap;
import com.vellelia.yigo.mid.base.DefaultContext;

public class RoleOwnAuthorityFieldValueGroupMap extends BaseGroupDataDetailMap<Long, AuthorityFieldRoleOwnAuthorityFieldValueMap, AuthorityRepelProfile> {
	private static final long serialVersionUID = 1L;

	public RoleOwnAuthorityFieldValueGroupMap(AuthorityRepelProfile parent) {
		super(parent);
	}

	@Override
	public AuthorityFieldRoleOwnAuthorityFieldValueMap newInstance(DefaultContext context) throws Throwable {
		return new AuthorityFieldRoleOwnAuthorityFieldValueMap(this.getParent());
	}

	@Override
	public Long getKey(DefaultContext context, BaseData baseData) throws Throwable {
		// Every grouped entry must be a RoleOwnAuthorityFieldValue, or the cast throws
		// ClassCastException.
		RoleOwnAuthorityFieldValue value = (RoleOwnAuthorityFieldValue) baseData;
		return value.getRoleId();
	}
}

/*
 * Operation rights held by a role; each new entry is an OptRights tied to the owning role.
 */
package com.vellelia.erp.authority.meta;

import com.vellelia.yigo.mid.base.DefaultContext;

/**
 * 角色的操作权限
 */
public class RoleOptRightsMap extends OptRightsMap<Role> {

	private static final long serialVersionUID = 1L;

	public RoleOptRightsMap(Role parent) {
		super(parent);
	}

	@Override
	public OptRights newInstance(DefaultContext context) throws Throwable {
		return new OptRights<Role>(getParent());
	}
}

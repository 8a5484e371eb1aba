/*
 * Field rights held by a role; newInstance creates FieldRights entries bound to the owning role.
 */
package com.vellelia.erp.authority.meta;

import com.vellelia.yigo.mid.base.DefaultContext;

/**
 * 角色的字段权限
 */
public class RoleFieldRightsMap extends FieldRightsMap<Role> {

	private static final long serialVersionUID = 1L;

	public RoleFieldRightsMap(Role parent) {
		super(parent);
	}

	@Override
	public FieldRights newInstance(DefaultContext context) throws Throwable {
		return new FieldRights<Role>(getParent());
	}
}

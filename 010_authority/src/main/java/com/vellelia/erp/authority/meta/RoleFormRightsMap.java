/*
 * Form rights map owned by a Role; each new FormRights entry is bound to that parent role.
 */
package com.vellelia.erp.authority.meta;

import com.vellelia.yigo.mid.base.DefaultContext;

public class RoleFormRightsMap extends FormRightsMap<Role> {
	public RoleFormRightsMap(Role parent) {
		super(parent);
	}

	@Override
	public FormRights newInstance(DefaultContext context) throws Throwable {
		return new FormRights<Role>((Role) getParent());
	}
}

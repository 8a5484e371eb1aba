/*
 * Detail map of RoleOwnAuthorityFieldValue rows for a repel profile, stored in
 * EAU_RoleOwnAuthFieldValue, that can also present its entries grouped by role.
 */
package com.vellelia.erp.authority.meta;

import com.vellelia.erp.authority.base.BaseDataDetailMap;
import com.vellelia.yigo.mid.base.DefaultContext;

public class RoleOwnAuthorityFieldValueMap extends BaseDataDetailMap<Long, RoleOwnAuthorityFieldValue, AuthorityRepelProfile> {
	public static final String TABLE_NAME = "EAU_RoleOwnAuthFieldValue";
	private static final long serialVersionUID = 1L;
	private RoleOwnAuthorityFieldValueGroupMap roleOwnAuthorityFieldValueGroupMap;

	public RoleOwnAuthorityFieldValueMap(AuthorityRepelProfile parent) {
		super(parent, TABLE_NAME);
	}

	@Override
	public RoleOwnAuthorityFieldValue newInstance(DefaultContext context) throws Throwable {
		return new RoleOwnAuthorityFieldValue(this.getParent());
	}

	@Override
	public String getAllWhere() {
		// Two placeholders are expected: the SOID to match and an ObjectStatus value to exclude.
		// Rows come back in sequence order.
		return " where SOID=? and ObjectStatus!=? order by sequence";
	}

	public RoleOwnAuthorityFieldValueGroupMap getRoleOwnAuthorityFieldValueGroupMap(DefaultContext context) throws Throwable {
		// The grouping is built once from this map's current entries and then cached. Entries
		// added afterwards are not reflected unless a new group map is set.
		if (this.roleOwnAuthorityFieldValueGroupMap == null) {
			RoleOwnAuthorityFieldValueGroupMap map = new RoleOwnAuthorityFieldValueGroupMap(this.getParent());
			map.loadDataMap(context, this);
			this.roleOwnAuthorityFieldValueGroupMap = map;
		}
		return roleOwnAuthorityFieldValueGroupMap;
	}

	public void setRoleOwnAuthorityFieldValueGroupMap(RoleOwnAuthorityFieldValueGroupMap roleOwnAuthorityFieldValueGroupMap) {
		this.roleOwnAuthorityFieldValueGroupMap = roleOwnAuthorityFieldValueGroupMap;
	}
}

/*
 * Detail map of RepelRole rows for one repel profile, stored in EAU_RepelRole; each new entry is
 * created with this map's parent profile.
 */
package com.vellelia.erp.authority.meta;

import com.vellelia.erp.authority.base.BaseDataDetailMap;
import com.vellelia.yigo.mid.base.DefaultContext;

public class RepelRoleMap extends BaseDataDetailMap<Long, RepelRole, AuthorityRepelProfile> {
	public static final String TABLE_NAME = "EAU_RepelRole";
	private static final long serialVersionUID = 1L;

	public RepelRoleMap(AuthorityRepelProfile parent) {
		super(parent, TABLE_NAME);
	}

	@Override
	public RepelRole newInstance(DefaultContext context) throws Throwable {
		return new RepelRole(this.getParent());
	}

	@Override
	public String getAllWhere() {
		// Selects the rows whose SOID matches the single bound value, in sequence order.
		return " where SOID=? order by sequence";
	}
}

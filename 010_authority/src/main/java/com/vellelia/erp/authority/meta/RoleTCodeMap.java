/*
 * Transaction codes of a role, read from EAU_RoleOwnTCodeDtl, filtered by RoleID and returned in
 * sequence order.
 */
package com.vellelia.erp.authority.meta;

import com.vellelia.erp.authority.base.BaseDataDetailMap;
import com.vellelia.yigo.mid.base.DefaultContext;

/**
 * 角色拥有的事务代码，按事务代码OID为键
 */
public class RoleTCodeMap extends BaseDataDetailMap<Long, RoleTCode, Role> {

	public static final String TABLE_NAME = "EAU_RoleOwnTCodeDtl";

	private static final long serialVersionUID = 1L;

	public RoleTCodeMap(Role parent) {
		super(parent, TABLE_NAME);
	}

	@Override
	public RoleTCode newInstance(DefaultContext context) throws Throwable {
		return new RoleTCode(this.getParent());
	}

	@Override
	public String getAllWhere() {
		return " where RoleID=? order by sequence";
	}

	@Override
	public Long getKey(DefaultContext context, RoleTCode value) {
		return value.getTCodeId();
	}
}

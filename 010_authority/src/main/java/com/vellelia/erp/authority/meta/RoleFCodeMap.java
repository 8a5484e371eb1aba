/*
 * Holds the F-code rows of one Role, read from EAU_RoleOwnTCodeDtl where RoleID matches and
 * ordered by sequence. Each row becomes a RoleFCode sharing this map's parent and is keyed by its
 * F-code id.
 */
package com.vellelia.erp.authority.meta;

import com.vellelia.erp.authority.base.BaseDataDetailMap;
import com.vellelia.yigo.mid.base.DefaultContext;

public class RoleFCodeMap extends BaseDataDetailMap<Long, RoleFCode, Role> {
	
	public static final String TABLE_NAME = "EAU_RoleOwnTCodeDtl";

	private static final long serialVersionUID = 1L;


	public RoleFCodeMap(Role parent) {
		super(parent,TABLE_NAME);
	}


	@Override
	public RoleFCode newInstance(DefaultContext context) throws Throwable {
		return new RoleFCode(this.getParent());
	}
	
	@Override
	public String getAllWhere() {
		return " where RoleID=? order by sequence";
	}
	
	@Override
	public Long getKey(DefaultContext context, RoleFCode value) {
		return value.getFCodeId();
	}
}

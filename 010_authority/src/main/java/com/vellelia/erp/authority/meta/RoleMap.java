/*
 * Dictionary map of roles read from SYS_Role; the base map fills a new Role for each row.
 */
package com.vellelia.erp.authority.meta;

import com.vellelia.erp.authority.base.BaseDictMap;
import com.vellelia.yigo.mid.base.DefaultContext;

/**
 * 角色
 *
 */
public class RoleMap extends BaseDictMap<Role> {

	public static final String TABLE_NAME = "SYS_Role";

	private static final long serialVersionUID = 1L;

	public RoleMap() {
		super(TABLE_NAME);
	}

	@Override
	public Role newInstance(DefaultContext context) throws Throwable {
		return new Role();
	}
}

/*
 * Detail map of OptRights keyed by String and bound, through the base constructor, to the
 * SYS_RoleOptRights table.
 */
package com.vellelia.erp.authority.meta;

import com.vellelia.erp.authority.base.BaseDataDetailMap;

/**
 * 表单关联的操作权限
 *
 */
public class FormOptRightsMap<P> extends BaseDataDetailMap<String, OptRights, P> {
    
    public static final String TABLE_NAME = "SYS_RoleOptRights";

	public FormOptRightsMap(P parent) {
		super(parent, TABLE_NAME);
	}

}

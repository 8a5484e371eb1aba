/*
 * Profiles assigned to a role, loaded from EAU_RoleAuthorityProfile by role id, with a cached
 * admin flag derived from them.
 */
package com.vellelia.erp.authority.meta;

import com.vellelia.erp.authority.base.BaseDataDetailMap;
import com.vellelia.yigo.mid.base.DefaultContext;

/**
 * 角色的授权概要
 */
public class RoleAuthorityProfileMap extends BaseDataDetailMap<Long, RoleAuthorityProfile, Role> {

	public static final String TABLE_NAME = "EAU_RoleAuthorityProfile";

	private static final long serialVersionUID = 1L;

	private Boolean admin;

	public RoleAuthorityProfileMap(Role parent) {
		super(parent, TABLE_NAME);
	}

	@Override
	public RoleAuthorityProfile newInstance(DefaultContext context) throws Throwable {
		return new RoleAuthorityProfile(this.getParent());
	}

	@Override
	public String getAllWhere() {
		// RoleID is the only bind parameter, and unlike the other detail maps here no order is
		// given.
		return " where RoleID=?";
	}

	/**
	 * 任一授权概要为管理员（编码ALL）时为管理员，计算后缓存
	 */
	public Boolean getAdmin(DefaultContext context) throws Throwable {
		if(this.admin == null) {
			Boolean value = false;
			// The loop stops at the first admin profile; an empty map gives false, which is then
			// cached.
			for(RoleAuthorityProfile roleAuthorityProfile : this.values()) {
				if(roleAuthorityProfile.getAdmin(context)) {
					value = true;
					break;
				}
			}
			this.admin = value;
		}
		return this.admin;
	}

	public void setAdmin(Boolean admin) {
		this.admin = admin;
	}
}

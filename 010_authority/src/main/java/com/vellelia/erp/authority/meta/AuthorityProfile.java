/*
 * Single authorization profile stored as a dictionary entry, with two values computed lazily: an
 * admin flag derived from its code, and the map of authority objects and instances it grants. Each
 * value is computed on first request and kept, and the setters replace the kept value.
 */
package com.vellelia.erp.authority.meta;

import com.vellelia.erp.authority.base.BaseDict;
import com.vellelia.erp.authority.util.AuthorityConstant;
import com.vellelia.yigo.mid.base.DefaultContext;

/**
 * 授权概要（单一档案）
 *
 */
public class AuthorityProfile extends BaseDict {

	public static final String ITEM_KEY = "AuthoritySingleProfile";

	private Boolean admin;

	private AuthorityProfileAuthorityObjectMap authoritySingleProfileAuthorityObjectMap;

	public AuthorityProfile() {
		super(ITEM_KEY);
	}

	/**
	 * 编码为ALL的授权概要视为管理员
	 */
	public Boolean getAdmin(DefaultContext context) throws Throwable {
		if (admin == null) {
			// The flag is fixed from the code on the first call; a later code change does not
			// recompute it unless setAdmin(null) clears it first.
			admin = AuthorityConstant.ADMIN_PROFILE_CODE.equals(this.getCode());
		}
		return admin;
	}

	public void setAdmin(Boolean admin) {
		this.admin = admin;
	}

	/**
	 * 授权概要拥有的权限对象与授权实例，首次调用时按本概要OID载入
	 */
	public AuthorityProfileAuthorityObjectMap getAuthoritySingleProfileAuthorityObjectMap(DefaultContext context) throws Throwable {
		if (authoritySingleProfileAuthorityObjectMap == null) {
			AuthorityProfileAuthorityObjectMap map = new AuthorityProfileAuthorityObjectMap(this);
			map.loadAll(context, this.getOid());
			authoritySingleProfileAuthorityObjectMap = map;
		}
		return authoritySingleProfileAuthorityObjectMap;
	}

	public void setAuthoritySingleProfileAuthorityObjectMap(AuthorityProfileAuthorityObjectMap authoritySingleProfileAuthorityObjectMap) {
		this.authoritySingleProfileAuthorityObjectMap = authoritySingleProfileAuthorityObjectMap;
	}
}

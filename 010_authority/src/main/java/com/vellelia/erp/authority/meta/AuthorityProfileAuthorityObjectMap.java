/*
 * Loads a profile's owned authority rows from EAU_SingleProfileOwnAuthority, creating one
 * AuthorityProfileAuthorityObject per row under the profile.
 */
package com.vellelia.erp.authority.meta;

import com.vellelia.erp.authority.base.BaseDataDetailMap;
import com.vellelia.yigo.mid.base.DefaultContext;

/**
 * 授权概要拥有的权限对象授权实例，按授权实例OID为键
 *
 */
public class AuthorityProfileAuthorityObjectMap extends BaseDataDetailMap<Long, AuthorityProfileAuthorityObject, AuthorityProfile> {

	public static final String TABLE_NAME = "EAU_SingleProfileOwnAuthority";

	private static final long serialVersionUID = 1L;

	public AuthorityProfileAuthorityObjectMap(AuthorityProfile parent) {
		super(parent, TABLE_NAME);
	}

	@Override
	public AuthorityProfileAuthorityObject newInstance(DefaultContext context) throws Throwable {
		return new AuthorityProfileAuthorityObject(this.getParent());
	}

	@Override
	public String getAllWhere() {
		// SOID is the only bind parameter, which AuthorityProfile fills with its own OID; rows
		// come back in sequence order.
		return " where SOID=? order by sequence";
	}
}

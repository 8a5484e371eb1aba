/*
 * Collection of value rows for one authority object under a profile, read from the same table as
 * AuthorityInstanceAuthorityFieldMap.
 */
package com.vellelia.erp.authority.meta;

import com.vellelia.erp.authority.base.BaseDataDetailMap;
import com.vellelia.yigo.mid.base.DefaultContext;

public class AuthorityInstanceAuthorityFieldValueMap extends BaseDataDetailMap<Long, AuthorityInstanceAuthorityFieldValue, AuthorityProfileAuthorityObject>{

	public static final String TABLE_NAME = "EAU_RoleAuthorityFieldValueDtl";

	private static final long serialVersionUID = 1L;

	private AuthorityInstanceAuthorityFieldValueMap authorityInstanceAuthorityFieldValueMap;
	
	public AuthorityInstanceAuthorityFieldValueMap(AuthorityProfileAuthorityObject parent) {
		super(parent, TABLE_NAME);
	}
	
	@Override
	public AuthorityInstanceAuthorityFieldValue newInstance(DefaultContext ctx) throws Throwable {
		// New rows get the map's own parent.
		return new AuthorityInstanceAuthorityFieldValue(this.getParent());
	}

	@Override
	public String getAllWhere() {
		// Takes rows that match the given SOID and POID and whose ObjectStatus differs from the
		// third parameter, in sequence order.
		return " where SOID=? and POID=? and ObjectStatus!=? order by sequence";
	}
}

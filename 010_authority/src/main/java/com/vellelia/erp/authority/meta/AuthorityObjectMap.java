/*
 * Dictionary map over the EAU_AuthorityObject table; newInstance supplies a blank AuthorityObject
 * for each row the base map loads.
 */
package com.vellelia.erp.authority.meta;

import com.vellelia.erp.authority.base.BaseDictMap;
import com.vellelia.yigo.mid.base.DefaultContext;

public class AuthorityObjectMap extends BaseDictMap<AuthorityObject> {

	public static final String TABLE_NAME = "EAU_AuthorityObject";

	private static final long serialVersionUID = 1L;

	public AuthorityObjectMap() {
		super(TABLE_NAME);
	}

	@Override
	public AuthorityObject newInstance(DefaultContext context) throws Throwable {
		return new AuthorityObject();
	}
}

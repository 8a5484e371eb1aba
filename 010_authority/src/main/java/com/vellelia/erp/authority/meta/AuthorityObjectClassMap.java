/*
 * Dictionary map over the EAU_AuthorityObjectClass table. Its factory makes empty
 * AuthorityObjectClass entries for the base map to fill.
 */
package com.vellelia.erp.authority.meta;

import com.vellelia.erp.authority.base.BaseDictMap;
import com.vellelia.yigo.mid.base.DefaultContext;

public class AuthorityObjectClassMap extends BaseDictMap<AuthorityObjectClass> {

	public static final String TABLE_NAME = "EAU_AuthorityObjectClass";

	private static final long serialVersionUID = 1L;

	public AuthorityObjectClassMap() {
		super(TABLE_NAME);
	}

	/**
	 * Each call returns a new, unfilled object.
	 */
	@Override
	public AuthorityObjectClass newInstance(DefaultContext context) throws Throwable {
		return new AuthorityObjectClass();
	}
}

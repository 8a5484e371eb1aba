/*
 * Dictionary map of authority activities stored in table EAU_AuthorityActivity; newInstance
 * supplies the empty AuthorityActivity objects that the base map fills.
 */
package com.vellelia.erp.authority.meta;

import com.vellelia.erp.authority.base.BaseDictMap;
import com.vellelia.yigo.mid.base.DefaultContext;

public class AuthorityActivityMap extends BaseDictMap<AuthorityActivity> {

	public static final String TABLE_NAME = "EAU_AuthorityActivity";

	private static final long serialVersionUID = 1L;

	public AuthorityActivityMap() {
		super(TABLE_NAME);
	}

	@Override
	public AuthorityActivity newInstance(DefaultContext context) throws Throwable {
		return new AuthorityActivity();
	}
}

/*
 * Dictionary map of repel profiles backed by the EAU_AuthorityRepelProfile table, which makes a
 * fresh AuthorityRepelProfile for each entry it creates.
 */
package com.vellelia.erp.authority.meta;

import com.vellelia.erp.authority.base.BaseDictMap;
import com.vellelia.yigo.mid.base.DefaultContext;

public class AuthorityRepelProfileMap extends BaseDictMap<AuthorityRepelProfile> {
	public static final String TABLE_NAME = "EAU_AuthorityRepelProfile";
    private static final long serialVersionUID = 1L;

	public AuthorityRepelProfileMap() {
		super(TABLE_NAME);
	}
	
	@Override
	public AuthorityRepelProfile newInstance(DefaultContext context) throws Throwable {
		return new AuthorityRepelProfile();
	}
}

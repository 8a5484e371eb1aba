/*
 * Dictionary map of single authorization profiles from EAU_SingleProfile; each loaded row becomes
 * a fresh AuthorityProfile.
 */
package com.vellelia.erp.authority.meta;

import com.vellelia.erp.authority.base.BaseDictMap;
import com.vellelia.yigo.mid.base.DefaultContext;

public class AuthorityProfileMap extends BaseDictMap<AuthorityProfile> {

	public static final String TABLE_NAME = "EAU_SingleProfile";

	private static final long serialVersionUID = 1L;

	public AuthorityProfileMap() {
		super(TABLE_NAME);
	}

	@Override
	public AuthorityProfile newInstance(DefaultContext context) throws Throwable {
		return new AuthorityProfile();
	}
}

/*
 * Dictionary map of org variables that creates empty AuthorityOrgVariable entries and reports the
 * same item key as the entry class.
 */
package com.vellelia.erp.authority.meta;

import com.vellelia.yigo.mid.base.DefaultContext;

public class AuthorityOrgVariableMap extends DictMap<AuthorityOrgVariable> {
    public static final String TABLE_NAME = "EAU_AuthorityOrgVariable";
    private static final long serialVersionUID = 1L;

    @Override
    public AuthorityOrgVariable newInstance(DefaultContext context) throws Throwable {
        return new AuthorityOrgVariable();
    }
    
	/**
	 * This is kept equal to AuthorityOrgVariable.ITEM_KEY so the map and its entries agree.
	 */
	@Override
	public String getItemKey(DefaultContext context) {
		return AuthorityOrgVariable.ITEM_KEY;
	}
}

/*
 * Collects the org variable detail rows of one authority field from the
 * EAU_AuthorityFieldOrgVariable table, and creates each entry with that same parent field.
 */
package com.vellelia.erp.authority.meta;

import com.vellelia.erp.authority.base.BaseDataDetailMap;
import com.vellelia.yigo.mid.base.DefaultContext;

public class AuthorityFieldOrgVariableMap extends BaseDataDetailMap<Long, AuthorityFieldOrgVariable, AuthorityField> {
	public static final String TABLE_NAME = "EAU_AuthorityFieldOrgVariable";
    private static final long serialVersionUID = 1L;
    
	public AuthorityFieldOrgVariableMap(AuthorityField parent) {
		super(parent, TABLE_NAME);
	}
    
    @Override
    public AuthorityFieldOrgVariable newInstance(DefaultContext context) throws Throwable {
		return new AuthorityFieldOrgVariable(getParent());
    }
    
    /**
     * Entries are keyed by authority field id, not by org variable id.
     */
    @Override
    public Long getKey(DefaultContext context, AuthorityFieldOrgVariable value) {
        return value.getAuthorityFieldId();
    }
}

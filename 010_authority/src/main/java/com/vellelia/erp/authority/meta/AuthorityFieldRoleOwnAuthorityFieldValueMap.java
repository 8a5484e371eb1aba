/*
 * A role-own value map that keys each value by its authority field id.
 */
package com.vellelia.erp.authority.meta;

import com.vellelia.yigo.mid.base.DefaultContext;

public class AuthorityFieldRoleOwnAuthorityFieldValueMap extends RoleOwnAuthorityFieldValueMap {
    private static final long serialVersionUID = 1L;
    
	/**
	 * The repel profile is handed to the base map as its parent.
	 */
	public AuthorityFieldRoleOwnAuthorityFieldValueMap(AuthorityRepelProfile parent) {
		super(parent);
	}
    
	@Override
	public Long getKey(DefaultContext context, RoleOwnAuthorityFieldValue value) throws Throwable {
		return value.getAuthorityFieldId();
	}
}

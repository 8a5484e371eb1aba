/*
 * Dictionary entry type for org variables, bound to the AuthorityOrgVariable item key.
 */
package com.vellelia.erp.authority.meta;

public class AuthorityOrgVariable extends Dict {
	public static final String ITEM_KEY = "AuthorityOrgVariable";

	public AuthorityOrgVariable() {
		super(ITEM_KEY);
	}
}

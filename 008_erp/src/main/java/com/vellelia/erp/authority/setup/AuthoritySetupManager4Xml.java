/*
 * Holds the single manager built around an AuthoritySetupExecutor4Xml; because the constructor is
 * private, getInstance always returns that one eagerly created object.
 */
package com.vellelia.erp.authority.setup;

import com.vellelia.erp.authority.setup.executor.AuthoritySetupExecutor4Xml;

public class AuthoritySetupManager4Xml extends AbstractAuthoritySetupManager<AuthoritySetupExecutor4Xml> {

	private static AuthoritySetupManager4Xml instance = new AuthoritySetupManager4Xml(new AuthoritySetupExecutor4Xml());

	private AuthoritySetupManager4Xml(AuthoritySetupExecutor4Xml executor) {
		super(executor);
	}

	public static AuthoritySetupManager4Xml getInstance() {
		return instance;
	}
}

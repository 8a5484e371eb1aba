/*
 * Holds the single manager built around an AuthoritySetupExecutor4DB; the private constructor
 * means getInstance always returns that one eagerly created object.
 */
package com.vellelia.erp.authority.setup;

import com.vellelia.erp.authority.setup.executor.AuthoritySetupExecutor4DB;

public class AuthoritySetupManager4DB extends AbstractAuthoritySetupManager<AuthoritySetupExecutor4DB> {

	private static AuthoritySetupManager4DB instance = new AuthoritySetupManager4DB(new AuthoritySetupExecutor4DB());

	private AuthoritySetupManager4DB(AuthoritySetupExecutor4DB executor) {
		super(executor);
	}

	public static AuthoritySetupManager4DB getInstance() {
		return instance;
	}
}

/*
 * Document authority check that plugs AuthorityResult into the BaseDocumentCheck flow.
 */
package com.vellelia.erp.authority.function.check;

import com.vellelia.erp.authority.function.base.BaseDocumentCheck;

public class AuthorityCheck extends BaseDocumentCheck<AuthorityResult> {
	@Override
	public AuthorityResult newAuthorityResult() {
		return new AuthorityResult();
	}
}

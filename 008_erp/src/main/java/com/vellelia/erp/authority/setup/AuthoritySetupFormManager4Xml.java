/*
 * Holds one eagerly created, process-wide manager backed by a new AuthoritySetupXmlContext; the
 * private constructor leaves getInstance as the way in, and callers still need init before reading
 * form lists.
 */
package com.vellelia.erp.authority.setup;

import com.vellelia.erp.authority.setup.context.AuthoritySetupXmlContext;

public class AuthoritySetupFormManager4Xml extends AbstractAuthoritySetupFormManager<AuthoritySetupXmlContext> {

  private static AuthoritySetupFormManager4Xml instance = new AuthoritySetupFormManager4Xml(new AuthoritySetupXmlContext());

  private AuthoritySetupFormManager4Xml(AuthoritySetupXmlContext authoritySetupContext) {
    super(authoritySetupContext);
  }

  public static AuthoritySetupFormManager4Xml getInstance() {
    return instance;
  }

}

/*
 * Holds one eagerly created, process-wide manager backed by a new AuthoritySetupDBContext; the
 * private constructor leaves getInstance as the way in, and callers still need init before reading
 * form lists.
 */
package com.vellelia.erp.authority.setup;

import com.vellelia.erp.authority.setup.context.AuthoritySetupDBContext;

public class AuthoritySetupFormManager4DB extends AbstractAuthoritySetupFormManager<AuthoritySetupDBContext> {

  private static AuthoritySetupFormManager4DB instance = new AuthoritySetupFormManager4DB(new AuthoritySetupDBContext());

  private AuthoritySetupFormManager4DB(AuthoritySetupDBContext authoritySetupContext) {
    super(authoritySetupContext);
  }

  public static AuthoritySetupFormManager4DB getInstance() {
    return instance;
  }

}

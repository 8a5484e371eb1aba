/*
 * Maps an init type to its shared manager: XML and DB each return their singleton, any other
 * constant throws a Throwable, and a null type fails in the switch.
 */
package com.vellelia.erp.authority.setup;

import com.vellelia.erp.authority.setup.base.EAuthorityInitType;

public class AuthoritySetupFormManagerProxy {

  public static AbstractAuthoritySetupFormManager<?> getManager(EAuthorityInitType initType) throws Throwable {
    switch (initType) {
    case XML:
      return AuthoritySetupFormManager4Xml.getInstance();
    case DB:
      return AuthoritySetupFormManager4DB.getInstance();
    default:
      throw new Throwable("Unsupport init type");
    }
  }

}

/*
 * Picks the shared manager for an init type: XML and DB map to their singletons, any other value
 * throws a Throwable, and a null type fails in the switch.
 */
package com.vellelia.erp.authority.setup;

import com.vellelia.erp.authority.setup.base.EAuthorityInitType;

public class AuthoritySetupManagerProxy {

	public static AbstractAuthoritySetupManager<?> getManager(EAuthorityInitType type) throws Throwable {
		switch (type) {
			case XML:
				return AuthoritySetupManager4Xml.getInstance();
				
			case DB:
				return AuthoritySetupManager4DB.getInstance();
			
			default:
				throw new Throwable("Unsupport init type");
		}
	}
}

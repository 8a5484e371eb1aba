/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yes.mid.rights;

import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

public class MidRightsProxyFactory {
	private static final MidRightsProxyFactory instance = new MidRightsProxyFactory();

	public static MidRightsProxyFactory getInstance() {
		return instance;
	}

	public IRightsProxy createOperatorRightsProxy(RichDocumentContext context) {
		return new MidOperatorRightsProxy(context);
	}

	public IRightsProxy createRoleRightsProxy(RichDocumentContext context) {
		return new MidRoleRightsProxy(context);
	}
}

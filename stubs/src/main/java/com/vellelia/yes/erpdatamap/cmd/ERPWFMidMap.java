/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yes.erpdatamap.cmd;

import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * A command of the workflow's data mapping (making a bill along a data map as a workflow step). The host's data-map
 * engine is not here: the command holds what it is given and makes no document (null).
 */
public class ERPWFMidMap {
	private final Object[] arguments;

	public ERPWFMidMap(String mapKey, boolean flag, Long srcOID, String a, String b) {
		this.arguments = new Object[] { mapKey, flag, srcOID, a, b };
	}

	public Object[] getArguments() {
		return arguments;
	}

	public Object doCmd(RichDocumentContext context) throws Throwable {
		return null;
	}
}

/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yes.erpdatamap.cmd;

import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yigo.mid.base.DefaultContext;

/**
 * A command of the workflow's data mapping (making a bill along a data map as a workflow step). The host's data-map
 * engine is not here: the command holds what it is given and makes no document (null).
 */
public class ERPWFMapByDoc {
	private final Object[] arguments;

	public ERPWFMapByDoc(String mapKey, RichDocument srcDoc, boolean flag) {
		this.arguments = new Object[] { mapKey, srcDoc, flag };
	}

	public Object[] getArguments() {
		return arguments;
	}

	public Object doCmd(DefaultContext context) throws Throwable {
		return null;
	}
}

/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yes.erpdatamap.cmd;

import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.parameterizedsql.SqlString;

/**
 * A command of the workflow's data mapping (making a bill along a data map as a workflow step). The host's data-map
 * engine is not here: the command holds what it is given and makes no document (null).
 */
public class ERPWFMapBill {
	private final Object[] arguments;

	public ERPWFMapBill(String srcFormKey, String mapKey, SqlString filter, String a, String b, String c, String d, String e, boolean flag) {
		this.arguments = new Object[] { srcFormKey, mapKey, filter, a, b, c, d, e, flag };
	}

	public Object[] getArguments() {
		return arguments;
	}

	public Object doCmd(RichDocumentContext context) throws Throwable {
		return null;
	}
}

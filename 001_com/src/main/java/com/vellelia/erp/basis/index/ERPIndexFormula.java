/*
 * Builds the address of index.html on the running server over plain HTTP from the environment's
 * host, port and context name, read through the default context held by EntityContextAction.
 */
package com.vellelia.erp.basis.index;

import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.env.Env;

public class ERPIndexFormula extends EntityContextAction {

	public ERPIndexFormula(RichDocumentContext context) {
		super(context);
	}

	public String getURL() throws Throwable {
		Env env = _context.getDefaultContext().getVE().getEnv();
		return "http://" + env.getHost() + ":" + env.getPort() + "/" + env.getContextName() + "/index.html";
	}
}

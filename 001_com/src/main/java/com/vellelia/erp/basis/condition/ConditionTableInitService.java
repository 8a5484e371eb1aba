/*
 * Startup listener that builds condition tables. It calls MidVEFilter.newMidDVE, wraps the given
 * context twice in RichDocumentContext, and has ConditionTableManager generate the tables. The
 * finally block clears the environment's role list and the filter, even when generation fails.
 */
package com.vellelia.erp.basis.condition;

import com.vellelia.yes.base.IStartListener;
import com.vellelia.yes.mid.cmd.richdocument.strut.MidVEFilter;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.mid.base.DefaultContext;

public class ConditionTableInitService implements
		IStartListener {
	public void invoke(DefaultContext context) throws Throwable {
		MidVEFilter.newMidDVE();

		DefaultContext defaultContext = context;
		try {
			RichDocumentContext midContext = new RichDocumentContext(defaultContext);
			RichDocumentContext newContext = new RichDocumentContext(midContext);

			ConditionTableManager method = new ConditionTableManager(newContext);

			method.genConditionTable();
		} finally {
			defaultContext.getEnv().setRoleIDList(null);

			MidVEFilter.clearMidDVE();
		}
	}
}

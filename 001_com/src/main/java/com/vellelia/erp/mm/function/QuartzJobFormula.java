/*
 * Runs MM_BusinessInvoicing.updateGroupValue in its own mid context created from the current one.
 * That context is marked complete on success, and marked failed when an Exception escapes, which
 * is then rethrown. The finally block closes the context whenever it was created.
 */
package com.vellelia.erp.mm.function;

import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.mm.report.MM_BusinessInvoicing;
import com.vellelia.yes.erp.annotation.FunctionSetValue;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

public class QuartzJobFormula extends EntityContextAction
{
	public QuartzJobFormula(RichDocumentContext context)
	{
		super(context);
	}

	@FunctionSetValue
	public void Quartzupdategourpvalue() throws Throwable {
		RichDocumentContext tmpContext = null;
		try {
			tmpContext = this._context.newMidContext();
			MM_BusinessInvoicing reportHandler = new MM_BusinessInvoicing(tmpContext);
			reportHandler.updateGroupValue();
			tmpContext.setComplete();
		}
		catch (Exception e) {
			if (tmpContext != null) {
				tmpContext.setFail();
			}
			throw e;
		}
		finally {
			if (tmpContext != null) {
				tmpContext.close();
			}
		}
	}
}

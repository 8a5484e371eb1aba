/*
 * Offers one entry point, calculateAll, which builds a new Calculator from the current mid-context
 * on every call and delegates the work to it.
 */
package com.vellelia.erp.fi.customreport.calculate;

import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

public class IndexFormula extends EntityContextAction {
	public IndexFormula(RichDocumentContext context) {
		super(context);
	}

	public void calculateAll() throws Throwable {
		Calculator calculator = new Calculator(getMidContext());
		calculator.calculateAll();
	}
}

/*
 * Reads the TCode parameter and, ignoring case, creates MRP for MD01, MRPMultiLevel for MD02 or
 * MD03, MPS for MD40 and MPSMultiLevel for MD41, then runs that calculator. Each calculator's
 * constructor sets its own tCode.
 */
package com.vellelia.erp.pp.mrp;

import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.erp.annotation.FunctionSetValue;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.common.util.TypeConvertor;

public class MRPExecutiveFunction extends EntityContextAction {

	public MRPExecutiveFunction(RichDocumentContext context) {
		super(context);
	}

	/**
	 * Replaced on each executive call by the calculator chosen for that call's TCode.
	 */
	MRPCalculatorBase calculator = null;

	@FunctionSetValue
	public void executive() throws Throwable {
		String tCode = TypeConvertor.toString(this._context.getParas("TCode"));
		if (tCode.equalsIgnoreCase("MD01")) {
			this.calculator = new MRP(_context);
		} else if (tCode.equalsIgnoreCase("MD02") || tCode.equalsIgnoreCase("MD03")) {
			this.calculator = new MRPMultiLevel(_context);
		} else if (tCode.equalsIgnoreCase("MD40")) {
			this.calculator = new MPS(_context);
		} else if (tCode.equalsIgnoreCase("MD41")) {
			this.calculator = new MPSMultiLevel(_context);
		}
		calculator.RunMRP();
	}
}

package com.vellelia.erp.pm.function;

import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * Formula class of the maintenance strategy form (PM_Strategies), registered in
 * BusinessSettingRegister_PM; no member of it is called by the project's code.
 */
public class StrategiesFormula extends EntityContextAction {

	public StrategiesFormula(RichDocumentContext _context) {
		super(_context);
	}

}

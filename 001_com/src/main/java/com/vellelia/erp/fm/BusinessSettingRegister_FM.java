/*
 * Supplies this module's formula function classes to the platform through IBusinessSetting.
 * functionClsInit lists seven formula classes. The short-function, global cache and initialize
 * form key methods all return null.
 */
package com.vellelia.erp.fm;

import com.vellelia.erp.IBusinessSetting;
import com.vellelia.erp.fm.function.BudgetDeskFormula;
import com.vellelia.erp.fm.function.FMAreaFormula;
import com.vellelia.erp.fm.function.FMBudgetAddressFormula;
import com.vellelia.erp.fm.function.FMCommitItemFormula;
import com.vellelia.erp.fm.function.FMDerivationRulesFormula;
import com.vellelia.erp.fm.function.FMPurchaseFormula;
import com.vellelia.erp.fm.function.FM_FIVoucherFormula;

public class BusinessSettingRegister_FM implements IBusinessSetting{

	public Class<?>[] functionClsInit() throws ClassNotFoundException {
		// A new array is built on each call, so a caller that changes it does not affect later
		// calls; the order is the order listed here.
		return new Class<?>[]{
				FMAreaFormula.class
				,BudgetDeskFormula.class
				,FMPurchaseFormula.class
                ,FM_FIVoucherFormula.class
                ,FMBudgetAddressFormula.class
                ,FMCommitItemFormula.class
                ,FMDerivationRulesFormula.class
		};
	}

	public Class<?>[] shortFunctionClsInit() throws ClassNotFoundException {
		return null;
	}

	@Override
	public String[] globalCacheFormKeys() throws ClassNotFoundException {
		return null;
	}

	@Override
	public String[] initializeFormKeys() throws ClassNotFoundException {
		
		return null;
	}

}

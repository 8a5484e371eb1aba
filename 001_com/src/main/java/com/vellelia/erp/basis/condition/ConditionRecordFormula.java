/*
 * Finds a tax rate for condition calculation: it resolves the condition type by use code, takes
 * the first tax-rate detail row for that type, country and tax code, and returns its condition
 * value.
 */
package com.vellelia.erp.basis.condition;

import com.vellelia.erp.billentity.ConditionType;
import com.vellelia.erp.billentity.EGS_A_A_TX_003_Dtl;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

import java.math.BigDecimal;

public class ConditionRecordFormula extends EntityContextAction {

	public ConditionRecordFormula(RichDocumentContext _context) {
		super(_context);
	}
	
	public BigDecimal getFITaxRate(Long countryID,String conditionUseCode,Long taxCodeID) throws Throwable
	{
		Long conditionTypeID = ConditionType.loader(this.getMidContext()).UseCode(conditionUseCode).loadNotNull().getID();
		EGS_A_A_TX_003_Dtl egs_a_a_tx_003_Dtl = EGS_A_A_TX_003_Dtl.loader(this.getMidContext()).ConditionTypeID(conditionTypeID).CountryID(countryID).TaxCodeID(taxCodeID).loadFirst();
		// A missing rate row raises an exception instead of returning null, so the caller has to
		// handle the missing configuration.
		if(egs_a_a_tx_003_Dtl == null)
			throw new Exception("请先到财务会计全局设置中定义销售采购税率");
		return egs_a_a_tx_003_Dtl.getConditionValue();
	}
}

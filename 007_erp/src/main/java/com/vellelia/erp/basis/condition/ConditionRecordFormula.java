/*
 * Looks up the FI tax rate by resolving the tax code to a condition type, then reading the first
 * EGS_A_A_TX_003_Dtl row that matches that type, the country and the tax code ID, and returning
 * its condition value.
 */
package com.vellelia.erp.basis.condition;

import com.vellelia.erp.billentity.ConditionType;
import com.vellelia.erp.billentity.EGS_A_A_TX_003_Dtl;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.erp.message.MessageFacade;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

import java.math.BigDecimal;

public class ConditionRecordFormula extends EntityContextAction {

    public ConditionRecordFormula(RichDocumentContext context) {
        super(context);
        
    }

    public BigDecimal getFITaxRate(Long countryID, String taxCode, Long taxCodeID) throws Throwable {
	Long conditionTypeID = ConditionType.loader(this.getMidContext()).UseCode(taxCode).loadNotNull().getOID();

	EGS_A_A_TX_003_Dtl egs_a_a_tx_003_Dtl = EGS_A_A_TX_003_Dtl.loader(this.getMidContext())
		.ConditionTypeID(conditionTypeID)
		.CountryID(countryID)
		.TaxCodeID(taxCodeID)
		.loadFirst();

	// When no row matches, message CONDITIONRECORDFORMULA000 is raised through MessageFacade
	// before the condition value is read.
	if (egs_a_a_tx_003_Dtl == null) {
	    MessageFacade.throwException("CONDITIONRECORDFORMULA000");
	}

	return egs_a_a_tx_003_Dtl.getConditionValue();
    }
}

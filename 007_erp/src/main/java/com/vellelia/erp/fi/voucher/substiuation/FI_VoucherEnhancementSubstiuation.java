/*
 * Marks this substitution handler as serving the FI_Voucher form and lets substitution run for
 * every voucher except those whose IsReversalDocument head field converts to the integer 1.
 */
package com.vellelia.erp.fi.voucher.substiuation;

import com.vellelia.erp.basis.enhancement.substitution.IBillEnhancementSubstitution;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yigo.common.util.TypeConvertor;

import java.util.Collections;
import java.util.List;

public class FI_VoucherEnhancementSubstiuation implements IBillEnhancementSubstitution {
	
	@Override
	public List<String> getSourceKey() {
		return Collections.singletonList("FI_Voucher");
	}

	@Override
	public boolean isExecSubstitutionByBusiness(RichDocument doc) throws Throwable {  
		int isReserationDoc = TypeConvertor.toInteger(doc.getHeadFieldValue("IsReversalDocument"));
		if (isReserationDoc != 1) {
			return true;
		}
		return false;
	}
}

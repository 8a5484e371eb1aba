/*
 * Resolves an account for SD billing by running the account determination procedure of a billing
 * document type through the condition technique.
 */
package com.vellelia.erp.basis.condition;

import com.vellelia.erp.billentity.SD_BillingDocumentType;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.util.HashMapKeyIgnoreCase;

/**
 * 销售定价帮助类
 */
public class SDConditionUtil {
	/**
	 * 按开票凭证类型的科目确定过程获取科目
	 * 
	 * @param _context
	 * @param billingDocumentTypeID
	 * @param sourceVoucherAccountIDs
	 * @param isDebit
	 */
	public static Long sdInvoiceGetAccountID(RichDocumentContext _context, Long billingDocumentTypeID, HashMapKeyIgnoreCase<Long> sourceVoucherAccountIDs, boolean isDebit)
			throws Throwable {
		// A new ConditionTechnologyData is built per call. The procedure, the source accounts and
		// isDebit go straight to getAccountID.
		ConditionTechnologyData conditionData = new ConditionTechnologyData(_context);
		// 根据开票凭证类型获取科目确定过程
		SD_BillingDocumentType billingDocumentType = SD_BillingDocumentType.loader(_context).load(billingDocumentTypeID);
		Long procedureID = billingDocumentType.getAccountDeterminationProcedureID();

		ConditionTechnology conditionTechnology = new ConditionTechnology(_context, conditionData);
		Long accountID = conditionTechnology.getAccountID(procedureID, sourceVoucherAccountIDs, isDebit);
		return accountID;
	}
}

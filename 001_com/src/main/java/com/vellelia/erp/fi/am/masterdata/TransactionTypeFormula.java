/*
 * Turns a transaction type ID into a classification value. It loads the transaction type, then
 * loads the business type group that type points to, and returns that group's classification. Both
 * loads use the mid context held by the base action.
 */
package com.vellelia.erp.fi.am.masterdata;

import com.vellelia.erp.billentity.EAM_TransactionType;
import com.vellelia.erp.billentity.EAM_TransactionTypeGroup;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

public class TransactionTypeFormula extends EntityContextAction {

	public TransactionTypeFormula(RichDocumentContext _context) {
		super(_context);
	}

	// 根据交易类型ID获得分类
	public int getClassificationBytransactionTypeID(Long transactionTypeID) throws Throwable {
		// 交易类型
		EAM_TransactionType transactionType = EAM_TransactionType.load(this.getMidContext(), transactionTypeID);
		// 业务类型组
		EAM_TransactionTypeGroup typeGroup = EAM_TransactionTypeGroup.load(this.getMidContext(),
				transactionType.getBusinessTypeGroupID());

		// 分类
		return typeGroup.getClassification();
	}

}

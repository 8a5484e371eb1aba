/*
 * Resolves a transaction type to its group and returns the group's classification number, loading
 * both records through the mid context.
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

	/**
	 * 根据交易类型获得分类
	 */
	public int getClassificationBytransactionTypeID(Long transactionTypeID) throws Throwable {
		// The type record serves only to reach its group ID, since the classification is stored on
		// the group.
		EAM_TransactionType eTransactionType = EAM_TransactionType.load(this.getMidContext(), transactionTypeID);
		EAM_TransactionTypeGroup ETransactionTypeGroup = EAM_TransactionTypeGroup.load(this.getMidContext(),				
				eTransactionType.getTransactionTypeGroupID());
		return ETransactionTypeGroup.getClassification();
	}

}

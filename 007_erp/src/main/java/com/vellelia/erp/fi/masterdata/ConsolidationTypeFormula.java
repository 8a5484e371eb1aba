/*
 * Reads the consolidation type ID stored on a transaction type record, working from the context
 * given to the constructor.
 */
package com.vellelia.erp.fi.masterdata;

import com.vellelia.erp.billentity.EAM_TransactionType;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

public class ConsolidationTypeFormula extends EntityContextAction {

	public ConsolidationTypeFormula(RichDocumentContext _context) {
		super(_context);
	}

	public Long getConsolidationTypeID(Long transactionTypeOID) throws Throwable {
		// IDs of zero or below return 0 without loading anything. Otherwise the record is loaded
		// by OID.
		if (transactionTypeOID <= 0) {
			return 0L;
		}
		return EAM_TransactionType.load(this.getMidContext(), transactionTypeOID).getConsolidationTypeID();
	}
}

/*
 * Reads one named setting of a transaction key. It finds the key by its code, then loads the key's
 * quality record. If that record exists, the matching field is returned. If not, a fixed default
 * is returned: the string "true" for the flag settings and the integer 1 for CopyQuantity and
 * AMTransType. A setting name not in the switch returns null, and callers convert the result
 * themselves, for example with toString.
 */
package com.vellelia.erp.basis.integration.transactionKey;

import com.vellelia.erp.billentity.EGS_TransactionKey;
import com.vellelia.erp.billentity.EGS_TransactionKeyQuality;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

public class GetTransactionKeyValue extends EntityContextAction {

	public GetTransactionKeyValue(RichDocumentContext _context) {
		super(_context);
	}

	public static GetTransactionKeyValue getInstance(RichDocumentContext _context) {
		// Each call builds a new instance on the given context, with no caching.
		return new GetTransactionKeyValue(_context);
	}

	public Object getKeyValue(String key, String ops) throws Throwable {
		
		// The ops argument is the transaction key code, for example GBB.Code.
		EGS_TransactionKey transactionKey = EGS_TransactionKey.loader(this._context).Code(ops).loadNotNull();
		Long transactionKeyID = transactionKey.getOID();
		
		Object obj = null;
		
		EGS_TransactionKeyQuality transactionKeyQuality = EGS_TransactionKeyQuality.loader(this._context).TransactionKeyID(transactionKeyID).load();
		
		if (transactionKeyQuality != null) {

			// Switching on a null key throws a NullPointerException in Java.
			switch (key) {
			case "IsCustomer":
				obj = transactionKeyQuality.getIsCustomer();
				break;
			case "IsVendor":
				obj = transactionKeyQuality.getIsVendor();
				break;
			case "IsMaterial":
				obj = transactionKeyQuality.getIsMaterial();
				break;
			case "IsTaxCode":
				obj = transactionKeyQuality.getIsTaxCode();
				break;
			case "CopyQuantity":
				obj = transactionKeyQuality.getCopyQuantity();
				break;
			case "CopyProfitCenter":
				obj = transactionKeyQuality.getCopyProfitCenter();
				break;
			case "AMTransType":
				obj = transactionKeyQuality.getAMTransType();
				break;
			}

		}else {
			
			switch (key) {
			case "IsCustomer":
				obj = "true";
				break;
			case "IsVendor":
				obj = "true";
				break;
			case "IsMaterial":
				obj = "true";
				break;
			case "IsTaxCode":
				obj = "true";
				break;
			case "CopyQuantity":
				obj = 1;
				break;
			case "CopyProfitCenter":
				obj = "true";
				break;
			case "AMTransType":
				obj = 1;
				break;
			}
		}

		return obj;
	}
}

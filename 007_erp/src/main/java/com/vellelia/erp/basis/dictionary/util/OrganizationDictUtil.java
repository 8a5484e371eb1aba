/*
 * Maps a dictionary key, compared without regard to case, to a dictionary implementation built on
 * the given context and returns that implementation's organization data identities. Five keys are
 * known, and any other key yields null.
 */
package com.vellelia.erp.basis.dictionary.util;

import com.vellelia.erp.dictionary.OrganizationDataIdentity;
import com.vellelia.erp.fi.masterdata.AccountDictionaryTreeImpl;
import com.vellelia.erp.mm.masterdata.MaterialDictionaryListImpl;
import com.vellelia.erp.mm.masterdata.PurchaseInfoRecordDictionaryTreeImpl;
import com.vellelia.erp.mm.masterdata.VendorDictionaryListImpl;
import com.vellelia.erp.sd.masterdata.CustomerDictionaryListImpl;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

public class OrganizationDictUtil {
	public static OrganizationDataIdentity[] getOrgDatas(RichDocumentContext _context, String key) throws Throwable {
		// The key must not be null, because equalsIgnoreCase is called on it and would throw a
		// NullPointerException. So "v_customer" matches the same branch as "V_Customer".
		if (key.equalsIgnoreCase("V_Customer")) {
			CustomerDictionaryListImpl customerDict = new CustomerDictionaryListImpl(_context);
			return customerDict.getOrgDatas();
		} else if (key.equalsIgnoreCase("V_Material")) {
			MaterialDictionaryListImpl materialDict = new MaterialDictionaryListImpl(_context);
			return materialDict.getOrgDatas();
		} else if (key.equalsIgnoreCase("MM_PurchaseInfoRecord")) {
			PurchaseInfoRecordDictionaryTreeImpl purchaseInfoRecordDict = new PurchaseInfoRecordDictionaryTreeImpl(_context);
			return purchaseInfoRecordDict.getOrgDatas();
		} else if (key.equalsIgnoreCase("V_Vendor")) {
			VendorDictionaryListImpl vendorDict = new VendorDictionaryListImpl(_context);
			return vendorDict.getOrgDatas();
		} else if (key.equalsIgnoreCase("V_Account")) {
			AccountDictionaryTreeImpl accountDict = new AccountDictionaryTreeImpl(_context);
			return accountDict.getOrgDatas();
		}
		// Callers must check for null, since an unmatched key returns null rather than an empty
		// array.
		return null;
	}
}

/*
 * Configures the organization-data dictionary tree for the "V_Account" dictionary. It supplies the
 * form key, main table key, item key and dictionary filter that the base tree reads. It also
 * supplies one organization-data identity that ties accounts to company codes. That identity is
 * built once from the form metadata and then cached. The private helpers read the open document's
 * head fields and title.
 */
package com.vellelia.erp.fi.masterdata;

import com.vellelia.erp.dictionary.OrgDataDictionaryTreeImpl;
import com.vellelia.erp.dictionary.OrganizationDataIdentity;
import com.vellelia.yes.erp.message.MessageFacade;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.tools.dic.filter.BaseItemFilter;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.util.HashMap;

public class AccountDictionaryTreeImpl extends OrgDataDictionaryTreeImpl {

	public AccountDictionaryTreeImpl(RichDocumentContext context) {
		super(context);
	}

	/**
	 * Static, so it is shared by every instance. Whichever instance calls getOrgDatas first builds
	 * it from its own context's metadata, and all later calls reuse that array.
	 */
	private static OrganizationDataIdentity[] accountOrgDatas = null;

	@Override
	public String getOrgDictionaryKey() {
		return "V_Account";
	}
	
	@Override
	public OrganizationDataIdentity[] getOrgDatas() throws Throwable {
		// Lazily built on first use. The identity names the company-code flag field, the
		// company-code ID fields and the company status field on the account form.
		if (accountOrgDatas == null) {
			MetaForm f = this.getMidContext().getMetaFactory().getMetaForm(this.getOrgDictionaryKey());
			accountOrgDatas = new OrganizationDataIdentity[] { new OrganizationDataIdentity(f, "IsCompanyCode_NODB4Other",
					"CompanyCodeID_NODB4Other", "CompanyCodeID", "", "Status_Company_T") };	
		}
		return accountOrgDatas;
	}

	@Override
	public BaseItemFilter getDicFilter() throws Throwable {
		return this.getRichDocument().getDictFilter("V_Account", "DictView",
				"Account");
	}

	/**
	 * Finds the table that holds the "Code" field. If that table is missing or empty, the title is
	 * the form caption. Otherwise it is the first row's code and name joined by a space, for
	 * example "1001 Cash".
	 */
	private String getDocumentTitle() throws Throwable {
		RichDocument doc = this.getDocument();
		MetaForm mf = doc.getMetaForm();
		IDLookup lup = IDLookup.getIDLookup(mf);
		String tableKey = lup.getTableKeyByFieldKey("Code");
		DataTable table = doc.getDataTable(tableKey);
		if (table == null || table.size() == 0) {
			return mf.getCaption();
		} else {
			return table.getString(0, "Code") + " " + table.getString(0, "Name");
		}
	}

	/**
	 * Maps each head field key named by the identities to its value as a Long. The entries are
	 * walked by position. A key already in the map is skipped, so the first read is kept. A key
	 * that the current form does not contain raises the ACCOUNTFORMULA029 message.
	 */
	private HashMap<String, Long> getHeadFieldLongValues(OrganizationDataIdentity[] orgDatas) throws Throwable {
		HashMap<String, Long> longFieldValues = new HashMap<String, Long>();
		IDLookup lup = IDLookup.getIDLookup(this.getMidContext().getRichDocument().getMetaForm());
		for (OrganizationDataIdentity orgData : orgDatas) {
			for (int i = 0; i < orgData.dataFields.length; i++) {
				String fieldKey = orgData.headFields[i];
				if (longFieldValues.containsKey(fieldKey)) {
					continue;
				}
				if (!lup.containFieldKey(fieldKey)) {
					MessageFacade.throwException("ACCOUNTFORMULA029", fieldKey);
				}
				longFieldValues.put(fieldKey, TypeConvertor.toLong(this.getDocument().getHeadFieldValue(fieldKey)));
			}
		}
		return longFieldValues;
	}

	@Override
	public String getMetaFormKey() {
		return "V_Account";
	}

	@Override
	public String getMetaMainTableKey() {
		return "BK_Account";
	}

	@Override
	public String getItemKey() {
		return "Account";
	}
}

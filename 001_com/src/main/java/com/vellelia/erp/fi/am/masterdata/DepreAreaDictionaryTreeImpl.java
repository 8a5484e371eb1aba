/*
 * Dictionary-tree behaviour for depreciation areas. It supplies the item, form and main table keys
 * and the dictionary filter, and it binds the organization data to the company-code field.
 * getOrgDatas builds its identity array from form metadata on the first call and caches it.
 */
package com.vellelia.erp.fi.am.masterdata;

import com.vellelia.erp.basis.dictionary.OrgDataDictionaryTreeImpl;
import com.vellelia.erp.dictionary.OrganizationDataIdentity;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.tools.dic.filter.BaseItemFilter;
import com.vellelia.yigo.meta.form.MetaForm;

public class DepreAreaDictionaryTreeImpl extends OrgDataDictionaryTreeImpl {

	public DepreAreaDictionaryTreeImpl(RichDocumentContext _context) {
		super(_context);
	}

	@Override
	public String getItemKey() throws Throwable {
		return "AM_DepreciationArea";
	}
	
	public String getMetaMainTableKey() {
		return "EAM_DepreciationArea";
	}

	@Override
	public String getMetaFormKey() {
		return "AM_DepreciationArea";
	}

	/**
	 * Being static, the cached array is shared by every instance and context once the first call
	 * has built it.
	 */
	private static OrganizationDataIdentity[] orgDataIdentities = null;

	@Override
	public OrganizationDataIdentity[] getOrgDatas() throws Throwable {
		if (orgDataIdentities == null) {
			// The metadata form is looked up through getOrgDictionaryKey, which returns the same
			// key as getMetaFormKey.
			MetaForm metaForm = this.getMidContext().getMetaFactory().getMetaForm(getOrgDictionaryKey());
			orgDataIdentities = new OrganizationDataIdentity[] { 
					new OrganizationDataIdentity(metaForm, "IsCompanyCode_NODB4Other", "HeadCompanyCodeID_NODB4Other", "CompanyCodeID", "", "") };
		}
		return orgDataIdentities;
	}

	@Override
	public String getOrgDictionaryKey() {
		return "AM_DepreciationArea";
	}

	@Override
	public BaseItemFilter getDicFilter() throws Throwable {
		return getRichDocument().getDictFilter("AM_DepreciationArea", "DictView", "AM_DepreciationArea");
	}
}

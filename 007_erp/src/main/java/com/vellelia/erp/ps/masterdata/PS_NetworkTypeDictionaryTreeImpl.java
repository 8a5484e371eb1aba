/*
 * Builds a dictionary tree for network types that is filtered by organisation data. One
 * OrganizationDataIdentity binds the PS_NetworkType form's plant fields, and no extra item filter
 * is applied.
 */
package com.vellelia.erp.ps.masterdata;

import com.vellelia.erp.dictionary.OrgDataDictionaryTreeImpl;
import com.vellelia.erp.dictionary.OrganizationDataIdentity;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.tools.dic.filter.BaseItemFilter;
import com.vellelia.yigo.meta.form.MetaForm;

public class PS_NetworkTypeDictionaryTreeImpl extends OrgDataDictionaryTreeImpl {

	public PS_NetworkTypeDictionaryTreeImpl(RichDocumentContext _context) {
		super(_context);
	}

	/**
	 * Static, so it is built on the first call from the form metadata and then reused by every
	 * instance.
	 */
	private static OrganizationDataIdentity[] orgDatas = null;

	@Override
	public OrganizationDataIdentity[] getOrgDatas() throws Throwable {
		if (orgDatas == null) {
			MetaForm metaForm = getMidContext().getMetaFactory().getMetaForm(this.getMetaFormKey());
			orgDatas = new OrganizationDataIdentity[] { new OrganizationDataIdentity(metaForm, "IsPlant_NODB4Other",
					"PlantID_NODB4Other", "PlantID", "", "") };
		}

		return orgDatas;
	}

	@Override
	public String getOrgDictionaryKey() {
		return "PS_NetworkType";
	}

	@Override
	public String getMetaFormKey() {
		return "PS_NetworkType";
	}

	@Override
	public BaseItemFilter getDicFilter() {
		// Returning null applies no item filter on top of the organisation data.
		return null;
	}

}

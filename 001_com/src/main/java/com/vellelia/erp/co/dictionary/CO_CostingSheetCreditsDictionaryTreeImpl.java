/*
 * Supplies a dictionary tree over the CO_CostingSheetCredits form whose single organization-data
 * identity names the DtlControllingAreaID field alongside the controlling-area flag and head field
 * keys. The identity array is created once and shared through a static field. OrgDataIsOneRow
 * answers false whatever key is passed, and getDicFilter returns null.
 */
package com.vellelia.erp.co.dictionary;

import com.vellelia.erp.basis.dictionary.OrgDataDictionaryTreeImpl;
import com.vellelia.erp.dictionary.OrganizationDataIdentity;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.tools.dic.filter.BaseItemFilter;
import com.vellelia.yigo.meta.form.MetaForm;

public class CO_CostingSheetCreditsDictionaryTreeImpl extends OrgDataDictionaryTreeImpl {
	public CO_CostingSheetCreditsDictionaryTreeImpl(RichDocumentContext rDocumentContext) {
		super(rDocumentContext);
	}
	private static OrganizationDataIdentity[] cachedOrgDatas = null;
	@Override
	public OrganizationDataIdentity[] getOrgDatas() throws Throwable {
		// The cache check comes before the form lookup, so the form is read once per class load.
		// The first caller's context decides which form the array holds.
		if (null == cachedOrgDatas) {
			MetaForm metaForm = getMidContext().getMetaFactory().getMetaForm(this.getOrgDictionaryKey());
			cachedOrgDatas = new OrganizationDataIdentity[] {
					new OrganizationDataIdentity(metaForm, "IsControllingArea_NODB4Other", "HeadControllingAreaID_NODB4Other", "DtlControllingAreaID","","")
			};
		}
		return cachedOrgDatas;
	}

	/***********************************************************************************
	 * 特有的内容
	 ***********************************************************************************/
	@Override
	public String getOrgDictionaryKey() {
		return "CO_CostingSheetCredits";
	}
	@Override
	public boolean OrgDataIsOneRow(String orgKey) throws Throwable {
		return false;
	}
	@Override
	public String getMetaFormKey() {
		return "CO_CostingSheetCredits";
	}

	@Override
	public String getItemKey() throws Throwable {
		return "CO_CostingSheetCredits";
	}

	public String getMetaMainTableKey() {
		return "CO_CostingSheetCredits";
	}

	@Override
	public BaseItemFilter getDicFilter() throws Throwable {
		return null;
	}

}

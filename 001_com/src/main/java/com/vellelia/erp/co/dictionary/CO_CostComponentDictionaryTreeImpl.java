/*
 * Supplies a dictionary tree over the CO_CostComponent form, tied to account-chart field keys
 * through one cached organization-data identity. It overrides OrgDataIsOneRow to answer false for
 * every key, takes its filter from the rich document's DictView filter, and names
 * ECO_CostComponent as its main table.
 */
package com.vellelia.erp.co.dictionary;

import com.vellelia.erp.basis.dictionary.OrgDataDictionaryTreeImpl;
import com.vellelia.erp.dictionary.OrganizationDataIdentity;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.tools.dic.filter.BaseItemFilter;
import com.vellelia.yigo.meta.form.MetaForm;

public class CO_CostComponentDictionaryTreeImpl extends OrgDataDictionaryTreeImpl {
	public CO_CostComponentDictionaryTreeImpl(RichDocumentContext rDocumentContext) {
		super(rDocumentContext);
	}
	private static OrganizationDataIdentity[] cachedOrgDatas = null;
	@Override
	public OrganizationDataIdentity[] getOrgDatas() throws Throwable {
		// The form is fetched on every call, but only the first call that finds the cache null
		// builds the shared static array from it.
		MetaForm metaForm = getMidContext().getMetaFactory().getMetaForm(this.getOrgDictionaryKey());
		if (null == cachedOrgDatas) {
			cachedOrgDatas = new OrganizationDataIdentity[] {
					new OrganizationDataIdentity(metaForm, "IsAccountChart_NODB4Other", "HeadAccountChartID_NODB4Other", "AccountChartID","","")
			};
		}
		return cachedOrgDatas;
	}

	@Override
	public String getOrgDictionaryKey() {
		return "CO_CostComponent";
	}
	@Override
	public boolean OrgDataIsOneRow(String orgKey) throws Throwable {
		return false;
	}
	@Override
	public BaseItemFilter getDicFilter() throws Throwable {
		return this.getRichDocument().getDictFilter("CO_CostComponent", "DictView",
				"CO_CostComponent");
	}
	@Override
	public String getMetaFormKey() {
		return "CO_CostComponent";
	}

	public String getMetaMainTableKey() throws Throwable {
		return "ECO_CostComponent";
	}
}

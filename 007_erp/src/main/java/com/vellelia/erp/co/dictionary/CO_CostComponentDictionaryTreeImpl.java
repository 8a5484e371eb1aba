/*
 * Configures the CO_CostComponent dictionary for the org-data tree base class, keyed by account
 * chart rather than controlling area. getOrgDatas caches a one-entry static array, and
 * getDicFilter pulls the DictView filter from the rich document. The main table key is
 * ECO_CostComponent, and OrgDataIsOneRow always answers false.
 */
package com.vellelia.erp.co.dictionary;

import com.vellelia.erp.dictionary.OrgDataDictionaryTreeImpl;
import com.vellelia.erp.dictionary.OrganizationDataIdentity;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.tools.dic.filter.BaseItemFilter;
import com.vellelia.yigo.meta.form.MetaForm;

public class CO_CostComponentDictionaryTreeImpl extends OrgDataDictionaryTreeImpl{

	public CO_CostComponentDictionaryTreeImpl(RichDocumentContext _Context) {
		super(_Context);
	}
	private static OrganizationDataIdentity[] accountOrgDatas = null;
	@Override
	public OrganizationDataIdentity[] getOrgDatas() throws Throwable {
		// Runs before the null check, so the form is fetched on each call even though only the
		// first build uses it, and an exception from the lookup is thrown on every call.
		MetaForm metaForm = this.getMidContext().getMetaFactory().getMetaForm(this.getOrgDictionaryKey());
		if(accountOrgDatas == null)
		{
			accountOrgDatas = new OrganizationDataIdentity[] {
					new OrganizationDataIdentity(metaForm, "IsAccountChart_NODB4Other", "HeadAccountChartID_NODB4Other", "AccountChartID", "", "")
			};			
		}
		return accountOrgDatas;
	}

	// 一级组织维度Key
		@Override
		public String getOrgDictionaryKey() {
			return "CO_CostComponent";
		}
		@Override
		public boolean OrgDataIsOneRow(String s) {
			return false;
		}
		@Override
		public BaseItemFilter getDicFilter() throws Throwable {
			// Not cached: the rich document is asked for the DictView filter of CO_CostComponent
			// each time.
			return this.getRichDocument().getDictFilter("CO_CostComponent","DictView","CO_CostComponent");
		}
		@Override
		public String getMetaFormKey() {
			return "CO_CostComponent";
		}
		@Override
		public String getMetaMainTableKey() {
			return "ECO_CostComponent";
		}
		
	
}

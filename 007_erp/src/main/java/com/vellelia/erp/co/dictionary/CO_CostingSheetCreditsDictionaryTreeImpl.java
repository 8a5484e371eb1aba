/*
 * Exposes the CO_CostingSheetCredit dictionary to the org-data tree base class with one
 * controlling-area dimension. The identity array is built lazily from the form keyed by
 * getOrgDictionaryKey and kept in a static field for all instances. OrgDataIsOneRow is fixed at
 * false, every key getter returns CO_CostingSheetCredit, and getDicFilter returns null.
 */
package com.vellelia.erp.co.dictionary;

import com.vellelia.erp.dictionary.OrgDataDictionaryTreeImpl;
import com.vellelia.erp.dictionary.OrganizationDataIdentity;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.tools.dic.filter.BaseItemFilter;
import com.vellelia.yigo.meta.form.MetaForm;

public class CO_CostingSheetCreditsDictionaryTreeImpl  extends OrgDataDictionaryTreeImpl{
	
	public CO_CostingSheetCreditsDictionaryTreeImpl(RichDocumentContext _Context)
	{
		super(_Context);
	}
	
	/**
	 * Class-wide cache, empty until getOrgDatas first runs; later calls return it without touching
	 * the metadata factory.
	 */
	private static OrganizationDataIdentity[] CostingSheetCreditsOrgDatas = null;
	
	@Override
	public OrganizationDataIdentity[] getOrgDatas() throws Throwable {
		if(CostingSheetCreditsOrgDatas == null)
		{
			MetaForm metaForm = this.getMidContext().getMetaFactory().getMetaForm(this.getOrgDictionaryKey());
			CostingSheetCreditsOrgDatas = new OrganizationDataIdentity[] {
					new OrganizationDataIdentity(metaForm, "IsControllingArea_NODB4Other", "HeadControllingAreaID_NODB4Other", "ControllingAreaID", "", "")
			};			
		}
		return CostingSheetCreditsOrgDatas;
	}

	// 一级组织维度Key
		@Override
		public String getOrgDictionaryKey() {
			return "CO_CostingSheetCredit";
		}
		@Override
		public boolean OrgDataIsOneRow(String s) {
			return false;
		}
		@Override
		public String getMetaFormKey() {
			return "CO_CostingSheetCredit";
		}

		@Override
		public String getItemKey() {
			return "CO_CostingSheetCredit";
		}

		@Override
		public String getMetaMainTableKey() {
			return "CO_CostingSheetCredit";
		}
		@Override
		public BaseItemFilter getDicFilter() {
			return null;
		}		
}

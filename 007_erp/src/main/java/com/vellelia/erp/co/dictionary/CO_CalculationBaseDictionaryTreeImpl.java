/*
 * Ties the CO_CalculationBase dictionary to the org-data tree base class with a single
 * controlling-area dimension. The identity array is built once from the form returned for
 * getOrgDictionaryKey, stored in a static field and returned to all instances. The form, item and
 * main table keys equal the dictionary key, and no filter is supplied.
 */
package com.vellelia.erp.co.dictionary;

import com.vellelia.erp.dictionary.OrgDataDictionaryTreeImpl;
import com.vellelia.erp.dictionary.OrganizationDataIdentity;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.tools.dic.filter.BaseItemFilter;
import com.vellelia.yigo.meta.form.MetaForm;

public class CO_CalculationBaseDictionaryTreeImpl extends OrgDataDictionaryTreeImpl{
	public CO_CalculationBaseDictionaryTreeImpl(RichDocumentContext _Context)
	{
		super(_Context);
	}
	
	/**
	 * Null until the first getOrgDatas call; after that, shared by every instance of the class.
	 */
	private static OrganizationDataIdentity[] CalculationBaseOrgDatas = null;
	@Override
	public OrganizationDataIdentity[] getOrgDatas() throws Throwable {
		if(CalculationBaseOrgDatas == null)
		{
			MetaForm metaForm = this.getMidContext().getMetaFactory().getMetaForm(this.getOrgDictionaryKey());
			// One entry made of the IsControllingArea flag key, the HeadControllingAreaID key and
			// ControllingAreaID, with the last two arguments empty.
			CalculationBaseOrgDatas = new OrganizationDataIdentity[] {
					new OrganizationDataIdentity(metaForm, "IsControllingArea_NODB4Other", "HeadControllingAreaID_NODB4Other", "ControllingAreaID", "", "")
			};			
		}
		return CalculationBaseOrgDatas;
	}

	// 一级组织维度Key
		@Override
		public String getOrgDictionaryKey() {
			return "CO_CalculationBase";
		}

	@Override
	public String getMetaFormKey() {
		return "CO_CalculationBase";
	}

	@Override
	public String getItemKey() {
		return "CO_CalculationBase";
	}

	@Override
	public String getMetaMainTableKey() {
		return "CO_CalculationBase";
	}
	@Override
	public BaseItemFilter getDicFilter() {
		return null;
	}		
}

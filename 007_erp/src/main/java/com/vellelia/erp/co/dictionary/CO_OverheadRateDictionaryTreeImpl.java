/*
 * Registers the CO_OverheadRate dictionary with the org-data tree base class, using controlling
 * area as its one organization dimension. A static array built on the first getOrgDatas call, from
 * the form for getOrgDictionaryKey, is reused by every instance. All key getters return
 * CO_OverheadRate, getDicFilter returns null, and OrgDataIsOneRow returns false for any input.
 */
package com.vellelia.erp.co.dictionary;

import com.vellelia.erp.dictionary.OrgDataDictionaryTreeImpl;
import com.vellelia.erp.dictionary.OrganizationDataIdentity;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.tools.dic.filter.BaseItemFilter;
import com.vellelia.yigo.meta.form.MetaForm;

public class CO_OverheadRateDictionaryTreeImpl  extends OrgDataDictionaryTreeImpl{
	
	public CO_OverheadRateDictionaryTreeImpl(RichDocumentContext _Context)
	{
		super(_Context);
	}
	
	/**
	 * Set once by getOrgDatas; later calls skip the form lookup and return this array.
	 */
	private static OrganizationDataIdentity[] OverheadRateOrgDatas = null;
	
	@Override
	public OrganizationDataIdentity[] getOrgDatas() throws Throwable {
		if(OverheadRateOrgDatas == null)
		{
			// Inside the null check, so the metadata factory is consulted only while the cache is
			// empty.
			MetaForm metaForm = this.getMidContext().getMetaFactory().getMetaForm(this.getOrgDictionaryKey());
			OverheadRateOrgDatas = new OrganizationDataIdentity[] {
					new OrganizationDataIdentity(metaForm, "IsControllingArea_NODB4Other", "HeadControllingAreaID_NODB4Other", "ControllingAreaID", "", "")
			};			
		}
		return OverheadRateOrgDatas;
	}

	// 一级组织维度Key
		@Override
		public String getOrgDictionaryKey() {
			return "CO_OverheadRate";
		}

	@Override
	public String getMetaFormKey() {
		return "CO_OverheadRate";
	}

	@Override
	public String getItemKey() {
		return "CO_OverheadRate";
	}

	@Override
	public String getMetaMainTableKey() {
		return "CO_OverheadRate";
	}
	@Override
	public BaseItemFilter getDicFilter() {
		return null;
	}	
	@Override
	public boolean OrgDataIsOneRow(String s) {
		return false;
	}
	
}

/*
 * Describes the CO_AllocationStrItem dictionary to the org-data tree base class: one
 * controlling-area dimension, a main table ECO_AllocationStrItem that differs from the form key,
 * and a filter taken from the rich document's DictView of the same dictionary. getOrgDatas caches
 * its identity array in a static field, built from the form named by getOrgDictionaryKey.
 */
package com.vellelia.erp.co.dictionary;

import com.vellelia.erp.dictionary.OrgDataDictionaryTreeImpl;
import com.vellelia.erp.dictionary.OrganizationDataIdentity;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.tools.dic.filter.BaseItemFilter;
import com.vellelia.yigo.meta.form.MetaForm;

public class CO_AllocationStrItemDictionaryTreeImpl  extends OrgDataDictionaryTreeImpl{
	
	public CO_AllocationStrItemDictionaryTreeImpl(RichDocumentContext _Context)
	{
		super(_Context);
	}
	
	private static OrganizationDataIdentity[] accountOrgDatas = null;
	@Override
	public OrganizationDataIdentity[] getOrgDatas() throws Throwable {
		// This lookup runs on every call, before the cache check, so an exception from it surfaces
		// even when the array is already cached; its result is only used for the first build.
		MetaForm metaForm = this.getMidContext().getMetaFactory().getMetaForm(this.getOrgDictionaryKey());
		if(accountOrgDatas == null)
		{
			accountOrgDatas = new OrganizationDataIdentity[] {
				new OrganizationDataIdentity(metaForm, "IsControllingArea_NODB4Other", "HeadControllingAreaID_NODB4Other", "ControllingAreaID", "", "")
			};			
		}
		return accountOrgDatas;
	}

	// 一级组织维度Key
	@Override
	public String getOrgDictionaryKey() {
		return "CO_AllocationStrItem";
	}
	@Override
	public BaseItemFilter getDicFilter() throws Throwable {
		// Asks the current rich document for the DictView filter on every call, passing the
		// dictionary key as both the first and third argument.
		return this.getRichDocument().getDictFilter("CO_AllocationStrItem","DictView","CO_AllocationStrItem");
	}
	@Override
	public String getMetaFormKey() {
		return "CO_AllocationStrItem";
	}
	@Override
	public String getMetaMainTableKey() {
		return "ECO_AllocationStrItem";
	}
	
}

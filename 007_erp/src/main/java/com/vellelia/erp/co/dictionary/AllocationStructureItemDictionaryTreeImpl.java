/*
 * Describes the CO_AllocationStructure dictionary to the org-data tree base class, with two
 * organization dimensions: controlling area and operating concern. getOrgDatas builds both
 * identities on its first call from the form whose key getOrgDictionaryKey returns, stores them in
 * a static array and returns that array to every later instance. All four key getters return the
 * same literal, and getDicFilter returns null instead of a filter.
 */
package com.vellelia.erp.co.dictionary;

import com.vellelia.erp.dictionary.OrgDataDictionaryTreeImpl;
import com.vellelia.erp.dictionary.OrganizationDataIdentity;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.tools.dic.filter.BaseItemFilter;
import com.vellelia.yigo.meta.form.MetaForm;

public class AllocationStructureItemDictionaryTreeImpl extends OrgDataDictionaryTreeImpl{
	public AllocationStructureItemDictionaryTreeImpl(RichDocumentContext _Context)
	{
		super(_Context);
	}
	
	/**
	 * Shared by all instances and filled on the first getOrgDatas call, so the form comes from
	 * whichever instance's context calls first.
	 */
	private static OrganizationDataIdentity[] accountOrgDatas = null;
	@Override
	public OrganizationDataIdentity[] getOrgDatas() throws Throwable {
		// Both identities pass an empty string as the second argument, where the other
		// dictionaries here pass an Is..._NODB4Other key.
		if(accountOrgDatas == null)
		{
			MetaForm metaForm = this.getMidContext().getMetaFactory().getMetaForm(this.getOrgDictionaryKey());
			accountOrgDatas = new OrganizationDataIdentity[] {
					new OrganizationDataIdentity(metaForm, "", "HeadControllingAreaID", "ControllingAreaID", "", ""),
					new OrganizationDataIdentity(metaForm, "", "HeadOperatingConcernID", "OperatingConcernID", "", "")
			};			
		}
		return accountOrgDatas;
	}

	// 一级组织维度Key
		@Override
		public String getOrgDictionaryKey() {
			return "CO_AllocationStructure";
		}
		
	@Override
	public String getMetaFormKey() {
		return "CO_AllocationStructure";
	}

	@Override
	public String getItemKey() {
		return "CO_AllocationStructure";
	}

	@Override
	public String getMetaMainTableKey() {
		return "CO_AllocationStructure";
	}
	@Override
	public BaseItemFilter getDicFilter() {
		return null;
	}	
}

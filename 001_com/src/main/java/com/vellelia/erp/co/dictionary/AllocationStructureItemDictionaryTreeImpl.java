/*
 * Supplies a dictionary tree over the CO_AllocationStructure form with two organization-data
 * identities, one built from controlling-area field keys and one from operating-concern field
 * keys. The getOrgDatas result is built once and kept in a static array, so every instance shares
 * it after the first call.
 */
package com.vellelia.erp.co.dictionary;

import com.vellelia.erp.basis.dictionary.OrgDataDictionaryTreeImpl;
import com.vellelia.erp.dictionary.OrganizationDataIdentity;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.tools.dic.filter.BaseItemFilter;
import com.vellelia.yigo.meta.form.MetaForm;

public class AllocationStructureItemDictionaryTreeImpl extends OrgDataDictionaryTreeImpl {
	public AllocationStructureItemDictionaryTreeImpl(RichDocumentContext rDocumentContext) {
		super(rDocumentContext);
	}
	private static OrganizationDataIdentity[] cachedOrgDatas = null;
	@Override
	public OrganizationDataIdentity[] getOrgDatas() throws Throwable {
		// Only the instance that first finds the cache null fetches the form, using its own
		// context. Later instances reuse that array and never look the form up.
		if (null == cachedOrgDatas) {
			MetaForm metaForm = getMidContext().getMetaFactory().getMetaForm(this.getOrgDictionaryKey());
			cachedOrgDatas = new OrganizationDataIdentity[] {
					new OrganizationDataIdentity(metaForm, "", "HeadControllingAreaID", "ControllingAreaID","",""),
					new OrganizationDataIdentity(metaForm, "", "HeadOperatingConcernID", "OperatingConcernID","","")};
		}
		return cachedOrgDatas;
	}

	/***********************************************************************************
	 * 特有的内容
	 ***********************************************************************************/
	@Override
	public String getOrgDictionaryKey() {
		// All four key methods in this class return this same CO_AllocationStructure string.
		return "CO_AllocationStructure";
	}

	@Override
	public String getMetaFormKey() {
		return "CO_AllocationStructure";
	}

	@Override
	public String getItemKey() throws Throwable {
		return "CO_AllocationStructure";
	}

	public String getMetaMainTableKey() {
		return "CO_AllocationStructure";
	}

	@Override
	public BaseItemFilter getDicFilter() throws Throwable {
		return null;
	}

}

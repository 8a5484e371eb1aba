/*
 * Supplies a dictionary tree over the CO_AllocationStrItem form, tied to controlling-area field
 * keys through one cached organization-data identity. Its filter is the rich document's DictView
 * filter for the same key, and its main table key carries an ECO_ prefix.
 */
package com.vellelia.erp.co.dictionary;

import com.vellelia.erp.basis.dictionary.OrgDataDictionaryTreeImpl;
import com.vellelia.erp.dictionary.OrganizationDataIdentity;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.tools.dic.filter.BaseItemFilter;
import com.vellelia.yigo.meta.form.MetaForm;

public class CO_AllocationStrItemDictionaryTreeImpl extends OrgDataDictionaryTreeImpl {
	public CO_AllocationStrItemDictionaryTreeImpl(RichDocumentContext rDocumentContext) {
		super(rDocumentContext);
	}
	private static OrganizationDataIdentity[] cachedOrgDatas = null;
	@Override
	public OrganizationDataIdentity[] getOrgDatas() throws Throwable {
		// The form is looked up on each call before the cache check, but it is passed into the
		// identity only on the call that finds the cache empty.
		MetaForm metaForm = getMidContext().getMetaFactory().getMetaForm(this.getOrgDictionaryKey());
		if (null == cachedOrgDatas) {
			cachedOrgDatas = new OrganizationDataIdentity[] {
					new OrganizationDataIdentity(metaForm, "IsControllingArea_NODB4Other", "HeadControllingAreaID_NODB4Other", "ControllingAreaID","","")
			};
		}
		return cachedOrgDatas;
	}

	@Override
	public String getOrgDictionaryKey() {
		return "CO_AllocationStrItem";
	}
	@Override
	public BaseItemFilter getDicFilter() throws Throwable {
		return this.getRichDocument().getDictFilter("CO_AllocationStrItem", "DictView",
				"CO_AllocationStrItem");
	}
	@Override
	public String getMetaFormKey() {
		return "CO_AllocationStrItem";
	}

	public String getMetaMainTableKey() throws Throwable {
		return "ECO_AllocationStrItem";
	}
}

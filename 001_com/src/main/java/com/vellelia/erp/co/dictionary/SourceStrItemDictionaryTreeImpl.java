/*
 * Supplies a dictionary tree over the CO_SourceStrItem form, tied to controlling-area field keys
 * through one organization-data identity that names SourceControllingAreaID. The identity array is
 * built on first use and cached statically for all instances. The filter is taken from the rich
 * document's DictView filter for the same key.
 */
package com.vellelia.erp.co.dictionary;

import com.vellelia.erp.basis.dictionary.OrgDataDictionaryTreeImpl;
import com.vellelia.erp.dictionary.OrganizationDataIdentity;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.tools.dic.filter.BaseItemFilter;
import com.vellelia.yigo.meta.form.MetaForm;

public class SourceStrItemDictionaryTreeImpl extends OrgDataDictionaryTreeImpl {
	public SourceStrItemDictionaryTreeImpl(RichDocumentContext rDocumentContext) {
		super(rDocumentContext);
	}
	private static OrganizationDataIdentity[] cachedOrgDatas = null;
	@Override
	public OrganizationDataIdentity[] getOrgDatas() throws Throwable {
		// The form is fetched only inside this branch, so it is read when the static cache is
		// first filled and not again.
		if (null == cachedOrgDatas) {
			MetaForm metaForm = getMidContext().getMetaFactory().getMetaForm(this.getOrgDictionaryKey());
			cachedOrgDatas = new OrganizationDataIdentity[] {
					new OrganizationDataIdentity(metaForm, "IsControllingArea_NODB4Other", "HeadControllingAreaID_NODB4Other", "SourceControllingAreaID","","")
			};
		}
		return cachedOrgDatas;
	}

	/***********************************************************************************
	 * 特有的内容
	 ***********************************************************************************/
	@Override
	public String getOrgDictionaryKey() {
		return "CO_SourceStrItem";
	}
	@Override
	public String getMetaFormKey() {
		return "CO_SourceStrItem";
	}

	@Override
	public String getItemKey() throws Throwable {
		return "CO_SourceStrItem";
	}

	/**
	 * Returns the form key itself, without the ECO_ prefix used by some sibling classes.
	 */
	public String getMetaMainTableKey() {
		return "CO_SourceStrItem";
	}

	@Override
	public BaseItemFilter getDicFilter() throws Throwable {
		return this.getRichDocument().getDictFilter("CO_SourceStrItem", "DictView",
				"CO_SourceStrItem");
	}

}

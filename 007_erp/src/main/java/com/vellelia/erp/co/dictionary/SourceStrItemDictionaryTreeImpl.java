/*
 * Binds the CO_SourceStrItem dictionary to the org-data tree base class, with a controlling-area
 * dimension that maps to SourceControllingAreaID. The identity array is lazily built from the form
 * for getOrgDictionaryKey and cached statically. The form, item and main table keys equal the
 * dictionary key, and getDicFilter fetches this dictionary's DictView filter from the rich
 * document.
 */
package com.vellelia.erp.co.dictionary;

import com.vellelia.erp.dictionary.OrgDataDictionaryTreeImpl;
import com.vellelia.erp.dictionary.OrganizationDataIdentity;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.tools.dic.filter.BaseItemFilter;
import com.vellelia.yigo.meta.form.MetaForm;

/**
 * 来源结构项
 */
public class SourceStrItemDictionaryTreeImpl extends OrgDataDictionaryTreeImpl{

	public SourceStrItemDictionaryTreeImpl(RichDocumentContext _Context) {
		super(_Context);
	}
	
	/**
	 * Null until getOrgDatas first completes; then returned to every instance.
	 */
	private static OrganizationDataIdentity[] SourceStrItemOrgDatas = null;
	@Override
	public OrganizationDataIdentity[] getOrgDatas() throws Throwable {
		if(SourceStrItemOrgDatas == null)
		{
			MetaForm metaForm = this.getMidContext().getMetaFactory().getMetaForm(this.getOrgDictionaryKey());
			// Unlike the other controlling-area dictionaries here, the second key has no Head
			// prefix and the third is SourceControllingAreaID.
			SourceStrItemOrgDatas = new OrganizationDataIdentity[] {
					new OrganizationDataIdentity(metaForm, "IsControllingArea_NODB4Other", "ControllingAreaID_NODB4Other", "SourceControllingAreaID", "", "")
			};			
		}
		return SourceStrItemOrgDatas;
	}

	// 一级组织维度Key
		@Override
		public String getOrgDictionaryKey() {
			return "CO_SourceStrItem";
		}

	@Override
	public String getMetaFormKey() {
		return "CO_SourceStrItem";
	}

	@Override
	public String getItemKey() {
		return "CO_SourceStrItem";
	}

	@Override
	public String getMetaMainTableKey() {
		return "CO_SourceStrItem";
	}
	@Override
	public BaseItemFilter getDicFilter() throws Throwable {
		// Not cached: the rich document is asked for the DictView filter on every call.
		return this.getRichDocument().getDictFilter("CO_SourceStrItem","DictView","CO_SourceStrItem");
	}	
}

/*
 * Describes the CO_PCCType dictionary, whose organization dimension is plant, to the org-data tree
 * base class. getOrgDatas builds a one-entry identity array from the form keyed by
 * getOrgDictionaryKey on first use and stores it statically for all instances. The item, main
 * table and form keys are all CO_PCCType, and getDicFilter supplies no filter.
 */
package com.vellelia.erp.co.dictionary;

import com.vellelia.erp.dictionary.OrgDataDictionaryTreeImpl;
import com.vellelia.erp.dictionary.OrganizationDataIdentity;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.tools.dic.filter.BaseItemFilter;
import com.vellelia.yigo.meta.form.MetaForm;

/**
 * PCC类别参照
 * 一级组织为工厂，是个树结构。
 */
public class CO_PCCTypeDictionaryTreeImpl extends OrgDataDictionaryTreeImpl {

	public CO_PCCTypeDictionaryTreeImpl(RichDocumentContext _Context) {
		super(_Context);
	}
	/**
	 * Static cache shared across instances; null until the first getOrgDatas call.
	 */
	private static OrganizationDataIdentity[] orgDatas = null;

	@Override
	public String getOrgDictionaryKey() {
		return "CO_PCCType";
	}

	@Override
	public BaseItemFilter getDicFilter() throws Throwable {
		return null;
	}
	@Override
	public OrganizationDataIdentity[] getOrgDatas() throws Throwable {
		if(orgDatas == null)
		{
			MetaForm metaForm = this.getMidContext().getMetaFactory().getMetaForm(this.getOrgDictionaryKey());
			// The same plant identity shape as the product order type dictionary: IsPlant flag
			// key, HeadPlantID key and PlantID.
			orgDatas = new OrganizationDataIdentity[] {
					new OrganizationDataIdentity(metaForm, "IsPlant_NODB4Other", "HeadPlantID_NODB4Other", "PlantID", "", "")
			};			
		}
		return orgDatas;		
	}

	@Override
	public String getItemKey() throws Throwable {
		return "CO_PCCType";
	}

	@Override
	public String getMetaMainTableKey() throws Throwable {
		return "CO_PCCType";
	}

	@Override
	public String getMetaFormKey() {
		return "CO_PCCType";
	}
}

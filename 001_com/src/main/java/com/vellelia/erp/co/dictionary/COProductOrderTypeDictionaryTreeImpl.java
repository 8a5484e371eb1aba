/*
 * Supplies a dictionary tree over the CO_ProductOrderType form with a single organization-data
 * identity built from plant field keys. The identity array is built on the first getOrgDatas call
 * and held in a static field, so all instances share it afterwards.
 */
package com.vellelia.erp.co.dictionary;

import com.vellelia.erp.basis.dictionary.OrgDataDictionaryTreeImpl;
import com.vellelia.erp.dictionary.OrganizationDataIdentity;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.tools.dic.filter.BaseItemFilter;
import com.vellelia.yigo.meta.form.MetaForm;

public class COProductOrderTypeDictionaryTreeImpl extends OrgDataDictionaryTreeImpl {
	public COProductOrderTypeDictionaryTreeImpl(RichDocumentContext rDocumentContext) {
		super(rDocumentContext);
	}
	private static OrganizationDataIdentity[] cachedOrgDatas = null;
	@Override
	public OrganizationDataIdentity[] getOrgDatas() throws Throwable {
		// Only the first call with an empty cache reads the form, through that instance's context.
		// The trailing comma in the array literal still gives one element.
		if (null == cachedOrgDatas) {
			MetaForm metaForm = getMidContext().getMetaFactory().getMetaForm(this.getOrgDictionaryKey());
			cachedOrgDatas = new OrganizationDataIdentity[] {
				new OrganizationDataIdentity(metaForm, "IsPlant_NODB4Other", "HeadPlantID_NODB4Other", "PlantID","",""),
				};
		}
		return cachedOrgDatas;
	}

	/***********************************************************************************
	 * 特有的内容
	 ***********************************************************************************/
	@Override
	public String getOrgDictionaryKey() {
		return "CO_ProductOrderType";
	}

	@Override
	public String getMetaFormKey() {
		return "CO_ProductOrderType";
	}

	@Override
	public String getItemKey() throws Throwable {
		return "CO_ProductOrderType";
	}

	public String getMetaMainTableKey() {
		return "CO_ProductOrderType";
	}

	/**
	 * Returns null, unlike the classes here that ask the rich document for a DictView filter.
	 */
	@Override
	public BaseItemFilter getDicFilter() throws Throwable {
		return null;
	}

}

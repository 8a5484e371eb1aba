/*
 * Supplies a dictionary tree over the CO_CalculationBase form with one organization-data identity
 * built from the form, a controlling-area flag key, a head field key and the ControllingAreaID
 * key. The identity array is static and created on the first getOrgDatas call, after which every
 * instance returns the same array.
 */
package com.vellelia.erp.co.dictionary;

import com.vellelia.erp.basis.dictionary.OrgDataDictionaryTreeImpl;
import com.vellelia.erp.dictionary.OrganizationDataIdentity;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.tools.dic.filter.BaseItemFilter;
import com.vellelia.yigo.meta.form.MetaForm;

public class CO_CalculationBaseDictionaryTreeImpl extends OrgDataDictionaryTreeImpl {
	public CO_CalculationBaseDictionaryTreeImpl(RichDocumentContext rDocumentContext) {
		super(rDocumentContext);
	}
	private static OrganizationDataIdentity[] cachedOrgDatas = null;
	@Override
	public OrganizationDataIdentity[] getOrgDatas() throws Throwable {
		// The form lookup runs only while the cache is empty. A later instance with a different
		// context still gets the array built from the first one.
		if (null == cachedOrgDatas) {
			MetaForm metaForm = getMidContext().getMetaFactory().getMetaForm(this.getOrgDictionaryKey());
			cachedOrgDatas = new OrganizationDataIdentity[] {
					new OrganizationDataIdentity(metaForm, "IsControllingArea_NODB4Other", "HeadControllingAreaID", "ControllingAreaID","","")
			};
		}
		return cachedOrgDatas;
	}

	/***********************************************************************************
	 * 特有的内容
	 ***********************************************************************************/
	@Override
	public String getOrgDictionaryKey() {
		return "CO_CalculationBase";
	}

	@Override
	public String getMetaFormKey() {
		return "CO_CalculationBase";
	}

	@Override
	public String getItemKey() throws Throwable {
		return "CO_CalculationBase";
	}

	/**
	 * Returns the form key itself, with no ECO_ table prefix.
	 */
	public String getMetaMainTableKey() {
		return "CO_CalculationBase";
	}

	@Override
	public BaseItemFilter getDicFilter() throws Throwable {
		return null;
	}

}

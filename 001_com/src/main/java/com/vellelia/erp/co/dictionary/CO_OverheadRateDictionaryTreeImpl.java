/*
 * Supplies a dictionary tree over the CO_OverheadRate form with one lazily built, statically
 * cached organization-data identity. That identity names the controlling-area flag, the head field
 * and DtlControllingAreaID. All four key methods return CO_OverheadRate, OrgDataIsOneRow returns
 * false for any key, and getDicFilter returns null.
 */
package com.vellelia.erp.co.dictionary;

import com.vellelia.erp.basis.dictionary.OrgDataDictionaryTreeImpl;
import com.vellelia.erp.dictionary.OrganizationDataIdentity;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.tools.dic.filter.BaseItemFilter;
import com.vellelia.yigo.meta.form.MetaForm;

public class CO_OverheadRateDictionaryTreeImpl extends OrgDataDictionaryTreeImpl {
	public CO_OverheadRateDictionaryTreeImpl(RichDocumentContext rDocumentContext) {
		super(rDocumentContext);
	}
	private static OrganizationDataIdentity[] cachedOrgDatas = null;
	@Override
	public OrganizationDataIdentity[] getOrgDatas() throws Throwable {
		// This block runs only while the static array is null, so the first caller's context
		// supplies the form for every later instance too.
		if (null == cachedOrgDatas) {
			MetaForm metaForm = getMidContext().getMetaFactory().getMetaForm(this.getOrgDictionaryKey());
			cachedOrgDatas = new OrganizationDataIdentity[] {
					new OrganizationDataIdentity(metaForm, "IsControllingArea_NODB4Other", "HeadControllingAreaID_NODB4Other", "DtlControllingAreaID","","")
			};
		}
		return cachedOrgDatas;
	}

	/***********************************************************************************
	 * 特有的内容
	 ***********************************************************************************/
	@Override
	public String getOrgDictionaryKey() {
		return "CO_OverheadRate";
	}
	@Override
	public boolean OrgDataIsOneRow(String orgKey) throws Throwable {
		return false;
	}
	@Override
	public String getMetaFormKey() {
		return "CO_OverheadRate";
	}

	@Override
	public String getItemKey() throws Throwable {
		return "CO_OverheadRate";
	}

	public String getMetaMainTableKey() {
		return "CO_OverheadRate";
	}

	@Override
	public BaseItemFilter getDicFilter() throws Throwable {
		return null;
	}

}

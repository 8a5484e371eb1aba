/*
 * Supplies a dictionary tree over the Version form with two organization-data identities, one on
 * controlling-area field keys and one on operating-concern field keys. The controlling-area
 * identity also receives a nested identity array that names ControllingAreaDtlID. Both levels are
 * built from the same form and stored once in a static field shared by every instance.
 */
package com.vellelia.erp.co.dictionary;

import com.vellelia.erp.basis.dictionary.OrgDataDictionaryTreeImpl;
import com.vellelia.erp.dictionary.OrganizationDataIdentity;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.tools.dic.filter.BaseItemFilter;
import com.vellelia.yigo.meta.form.MetaForm;

public class VersionDictionaryTreeImpl extends OrgDataDictionaryTreeImpl {
	public VersionDictionaryTreeImpl(RichDocumentContext rDocumentContext) {
		super(rDocumentContext);
	}

	private static OrganizationDataIdentity[] cachedOrgDatas = null;

	@Override
	public OrganizationDataIdentity[] getOrgDatas() throws Throwable {
		if (null == cachedOrgDatas) {
			MetaForm metaForm = getMidContext().getMetaFactory().getMetaForm(this.getOrgDictionaryKey());
			// This one-element array must exist first because the outer controlling-area identity
			// below takes it as a constructor argument. It uses the overload that takes string
			// arrays instead of single strings.
			OrganizationDataIdentity[] identitys = new OrganizationDataIdentity[] {
					new OrganizationDataIdentity(metaForm, "IsControllingArea_NODB4Other", new String[] { "HeadControllingAreaID_NODB4Other" },
							new String[] { "ControllingAreaDtlID" }, "","") };
			cachedOrgDatas = new OrganizationDataIdentity[] {
					new OrganizationDataIdentity(metaForm, "IsControllingArea_NODB4Other", "HeadControllingAreaID_NODB4Other", "ControllingAreaID", identitys,"",""),
					new OrganizationDataIdentity(metaForm, "IsOperator_NODB4Other", "HeadOperatingConcernID_NODB4Other", "OperatingConcernID","","") };
		}
		return cachedOrgDatas;
	}

	/***********************************************************************************
	 * 特有的内容
	 ***********************************************************************************/
	@Override
	public String getOrgDictionaryKey() {
		return "Version";
	}

	@Override
	public String getMetaFormKey() {
		return "Version";
	}

	@Override
	public String getItemKey() throws Throwable {
		return "Version";
	}

	public String getMetaMainTableKey() {
		return "ECO_Version";
	}

	@Override
	public BaseItemFilter getDicFilter() throws Throwable {
		return null;
	}

}

/*
 * Supplies the Version dictionary to the org-data tree base class with two organization
 * dimensions: controlling area and operating concern. getOrgDatas builds them once from the form
 * keyed by getOrgDictionaryKey and keeps them in a static array. The controlling-area entry
 * carries a nested identity that maps the same head key to ControllingAreaDtlID. The form and item
 * keys are Version, the main table is ECO_Version, and getDicFilter returns null.
 */
package com.vellelia.erp.co.dictionary;

import com.vellelia.erp.dictionary.OrgDataDictionaryTreeImpl;
import com.vellelia.erp.dictionary.OrganizationDataIdentity;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.tools.dic.filter.BaseItemFilter;
import com.vellelia.yigo.meta.form.MetaForm;

/**
 * 版本参照
 */
public class VersionDictionaryTreeImpl extends OrgDataDictionaryTreeImpl{

	public VersionDictionaryTreeImpl(RichDocumentContext _Context) {
		super(_Context);
	}
	
	/**
	 * Shared by all instances; stays null until getOrgDatas first succeeds, so a failed form
	 * lookup leaves it empty for the next call to retry.
	 */
	private static OrganizationDataIdentity[] versionOrgDatas = null;
	@Override
	public OrganizationDataIdentity[] getOrgDatas() throws Throwable {
		if(versionOrgDatas == null)
		{
			MetaForm metaForm = this.getMidContext().getMetaFactory().getMetaForm(this.getOrgDictionaryKey());
			// The nested identity is built with the array-taking constructor from one head key and
			// one detail key, and is passed into the first outer entry below.
			OrganizationDataIdentity[] identitys = new OrganizationDataIdentity[] {new OrganizationDataIdentity(metaForm, "IsControllingArea_NODB4Other", new String[] {"HeadControllingAreaID_NODB4Other"}, new String[] {"ControllingAreaDtlID"}, "", "")};			
			// The order is fixed, controlling area first and operating concern second; the second
			// entry uses the IsOperator flag key and has no nested identity.
			versionOrgDatas = new OrganizationDataIdentity[] {					
					new OrganizationDataIdentity(metaForm, "IsControllingArea_NODB4Other", "HeadControllingAreaID_NODB4Other", "ControllingAreaID", identitys, "", ""),
					new OrganizationDataIdentity(metaForm, "IsOperator_NODB4Other", "HeadOperatingConcernID_NODB4Other", "OC_OperatingConcernID", "", "")					
			};
		}
		return versionOrgDatas;
	}

	// 一级组织维度Key
		@Override
		public String getOrgDictionaryKey() {
			return "Version";
		}

	@Override
	public String getMetaFormKey() {
		return "Version";
	}

	@Override
	public String getItemKey() {
		return "Version";
	}

	@Override
	public String getMetaMainTableKey() {
		return "ECO_Version";
	}
	
	@Override
	public BaseItemFilter getDicFilter() {
		return null;
	}
	
}

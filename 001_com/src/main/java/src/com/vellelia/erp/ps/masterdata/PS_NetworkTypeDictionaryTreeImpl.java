/*
 * Search-help tree for the network type dictionary that scopes entries by plant organization data.
 * getOrgDatas builds its organization-data descriptor once and keeps it in a static field, so
 * later calls and other instances reuse it. The dictionary key and meta form key are both
 * "PS_NetworkType", and no item filter object is supplied.
 */
package com.vellelia.erp.ps.masterdata;

import com.vellelia.erp.basis.dictionary.OrgDataDictionaryTreeImpl;
import com.vellelia.erp.dictionary.OrganizationDataIdentity;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.tools.dic.filter.BaseItemFilter;
import com.vellelia.yigo.meta.form.MetaForm;

/**
 * 网络类型检索帮助
 */
public class PS_NetworkTypeDictionaryTreeImpl extends OrgDataDictionaryTreeImpl
{

	public PS_NetworkTypeDictionaryTreeImpl(RichDocumentContext context)
	{
		super(context);
	}

	/**
	 * Static cache shared by all instances; it is built from the meta form of whichever instance
	 * calls getOrgDatas first.
	 */
	private static OrganizationDataIdentity[] cachedOrgDatas = null;

	@Override
	public OrganizationDataIdentity[] getOrgDatas() throws Throwable
	{
		if (cachedOrgDatas == null)
		{
			MetaForm metaForm = this.getMidContext().getMetaFactory().getMetaForm(this.getMetaFormKey());

			// One descriptor ties the form's plant fields to the PlantID column.
			cachedOrgDatas = new OrganizationDataIdentity[] { new OrganizationDataIdentity(metaForm, "IsPlant_NODB4Other", "HeadPlantID_NODB4Other", "PlantID", "", "") };
		}

		return cachedOrgDatas;
	}

	@Override
	public String getOrgDictionaryKey()
	{
		return "PS_NetworkType";
	}

	@Override
	public String getMetaFormKey()
	{
		return "PS_NetworkType";
	}

	@Override
	public BaseItemFilter getDicFilter() throws Throwable
	{
		// Returns null, so no filter object is added here.
		return null;
	}

}

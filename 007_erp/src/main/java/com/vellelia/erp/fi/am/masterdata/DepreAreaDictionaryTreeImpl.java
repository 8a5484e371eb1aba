/*
 * Configures a dictionary tree over depreciation areas. The item, form and org-dictionary keys all
 * return AM_DepreciationArea, and the main table key is EAM_DepreciationArea. The organization
 * data is a single company-code identity built from the form metadata. The filter comes from the
 * rich document's dictionary filter for the same key with the DictView view.
 */
package com.vellelia.erp.fi.am.masterdata;

import com.vellelia.erp.dictionary.OrgDataDictionaryTreeImpl;
import com.vellelia.erp.dictionary.OrganizationDataIdentity;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.tools.dic.filter.BaseItemFilter;
import com.vellelia.yigo.meta.form.MetaForm;

public class DepreAreaDictionaryTreeImpl extends OrgDataDictionaryTreeImpl{

	
	public DepreAreaDictionaryTreeImpl(RichDocumentContext richDocumentContext) {
		super(richDocumentContext);
	}

	@Override
	public String getItemKey() {
		
		return "AM_DepreciationArea";
	}

	@Override
	public String getMetaMainTableKey() {
		return "EAM_DepreciationArea";
	}

	@Override
	public String getMetaFormKey() {
		return "AM_DepreciationArea";
	}

	/**
	 * Static, so the array is shared by every instance and built only by the first getOrgDatas
	 * call that finds it null. Later calls return that same array, even from a different context.
	 */
	private static  OrganizationDataIdentity[] DepreAreaOrgDatas = null;
	
	public OrganizationDataIdentity[] getOrgDatas() throws Throwable{
		if(DepreAreaOrgDatas==null)
		{
			
			// The form is looked up by the org dictionary key, which equals the key this class
			// returns as its form key.
			MetaForm metaForm = this.getMidContext().getMetaFactory().getMetaForm(getOrgDictionaryKey());
			
			DepreAreaOrgDatas = new OrganizationDataIdentity[]{
					new OrganizationDataIdentity(metaForm,"IsCompanyCode_NODB4Other","IsCompanyCode_NODB4Other","CompanyCodeID","","")
			};
			
		}
		return DepreAreaOrgDatas;
	}
	
	@Override
	public String getOrgDictionaryKey() {
		return "AM_DepreciationArea";
	}

	public BaseItemFilter getDicFilter() throws Throwable
	{
		return this.getRichDocument().getDictFilter("AM_DepreciationArea", "DictView",
				"AM_DepreciationArea");
	}
}

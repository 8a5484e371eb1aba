/*
 * Binds the product order type dictionary (CO_ProductOrderType) to the org-data tree base class,
 * with plant as its only organization dimension. getOrgDatas builds a one-element static array
 * from the form named by getOrgDictionaryKey on its first call and returns the same array
 * afterwards. The form, item and main table keys are the same literal, and getDicFilter returns
 * null.
 */
package com.vellelia.erp.co.dictionary;

import com.vellelia.erp.dictionary.OrgDataDictionaryTreeImpl;
import com.vellelia.erp.dictionary.OrganizationDataIdentity;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.tools.dic.filter.BaseItemFilter;
import com.vellelia.yigo.meta.form.MetaForm;

/**
 * 生产订单类型参照
 */
public class COProductOrderTypeDictionaryTreeImpl extends OrgDataDictionaryTreeImpl{
	public COProductOrderTypeDictionaryTreeImpl(RichDocumentContext _Context)
	{
		super(_Context);
	}
	
	
	/**
	 * Class-wide cache that stays null until getOrgDatas runs once; after that every instance
	 * returns this array.
	 */
	private static OrganizationDataIdentity[] orgDatas = null;
	@Override
	public OrganizationDataIdentity[] getOrgDatas() throws Throwable {
		// The form lookup sits inside the null check, so it runs only while the cache is empty.
		if(orgDatas == null)
		{
			MetaForm metaForm = this.getMidContext().getMetaFactory().getMetaForm(this.getOrgDictionaryKey());
			orgDatas = new OrganizationDataIdentity[] {
					new OrganizationDataIdentity(metaForm, "IsPlant_NODB4Other", "HeadPlantID_NODB4Other", "PlantID", "", "")
			};			
		}
		return orgDatas;
	}

	// 一级组织维度Key
		@Override
		public String getOrgDictionaryKey() {
			return "CO_ProductOrderType";
		}

	@Override
	public String getMetaFormKey() {
		return "CO_ProductOrderType";
	}

	@Override
	public String getItemKey() {
		return "CO_ProductOrderType";
	}

	@Override
	public String getMetaMainTableKey() {
		return "CO_ProductOrderType";
	}
	@Override
	public BaseItemFilter getDicFilter() {
		return null;
	}		
}

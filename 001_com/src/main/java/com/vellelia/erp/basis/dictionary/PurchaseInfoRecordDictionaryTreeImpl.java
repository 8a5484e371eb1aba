/*
 * Supplies the purchase info record dictionary's single organization-data descriptor, built lazily
 * from MM_PurchaseInfoRecord metadata and kept in a static field shared by all instances. The top
 * entry maps three header keys to InfoType, PurchasingOrganizationID and PlantID. It nests two
 * details for the Valid* and Item* fields and names IsDelete as its second status key.
 * getOrgDatasDel defines no deletion set.
 */
package com.vellelia.erp.basis.dictionary;

import com.vellelia.erp.dictionary.OrganizationDataIdentity;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.meta.form.MetaForm;

public class PurchaseInfoRecordDictionaryTreeImpl  extends OrgDataDictionaryListImpl{
	
	public PurchaseInfoRecordDictionaryTreeImpl(RichDocumentContext _context) {
		super(_context);
	}

    /**
     * Null until the first getOrgDatas call; after that every instance returns the same array.
     */
    private static OrganizationDataIdentity[] cachedOrgDatas = null;
    
    @Override
	public OrganizationDataIdentity[] getOrgDatas() throws Throwable {
		if (null == cachedOrgDatas) {
			MetaForm meta = this.getMidContext().getMetaFactory().getMetaForm(getMetaFormKey());
			
			// Both nested entries reuse the same three header keys in the same order and pass
			// empty status keys. The first targets the Valid* fields and the second the Item*
			// fields.
			OrganizationDataIdentity[] orgImplListPart6 = {
					new OrganizationDataIdentity(meta, "IsPurchase_NODB4Other"
							, new String[] { "HeadInfoType_NODB4Other", "HeadPurchasingOrganizationID_NODB4Other", "HeadPlantID_NODB4Other" }
							, new String[] { "ValidInfoType", "ValidPurchasingOrgID", "ValidPlantID" }
							, "", "")
					, new OrganizationDataIdentity(meta, "IsPurchase_NODB4Other"
							, new String[] { "HeadInfoType_NODB4Other", "HeadPurchasingOrganizationID_NODB4Other", "HeadPlantID_NODB4Other" }
							, new String[] { "ItemInfoType", "ItemPurchasingOrgID", "ItemPlantID" }
							, "", "")};
			
			// The trailing boolean array {false, false, true} has one slot per header key, and
			// only the third slot, for the plant, is true.
			cachedOrgDatas = new OrganizationDataIdentity[] { new OrganizationDataIdentity(meta, "IsPurchase_NODB4Other"
					, new String[] { "HeadInfoType_NODB4Other", "HeadPurchasingOrganizationID_NODB4Other", "HeadPlantID_NODB4Other" }
					, new String[] { "InfoType", "PurchasingOrganizationID", "PlantID" }
					, orgImplListPart6
					, ""
					, "IsDelete", new boolean[] { false, false, true }) };
		}
		return cachedOrgDatas;
	}

	/**
	 * 采购信息记录字典
	 */
	@Override
	public String getMetaFormKey() {
		return "MM_PurchaseInfoRecord";
	}
	
	@Override
	public OrganizationDataIdentity[] getOrgDatasDel() throws Throwable {
		// Returns null rather than an empty array, so no deletion descriptors exist for this
		// dictionary.
		return null;
	}

	@Override
	public String getItemKey() {
		return "MM_PurchaseInfoRecord";
	}
	@Override
	public String getMetaMainTableKey() {
		return "EMM_PurchaseInfoRecordHead";
	}
}

/*
 * Supplies the vendor dictionary's organization-data descriptors from V_Vendor metadata, built
 * once and kept in a static field shared by all instances. The array has three entries: purchasing
 * organization with a nested Item_PurchasingOrganizationID detail, company code for FI, and
 * purchasing organization text with a nested text detail. getOrgDatasDel returns that same array,
 * and changeOrgHeadValue_vendor forwards to the base changeOrgHeadValue.
 */
package com.vellelia.erp.basis.dictionary;

import com.vellelia.erp.dictionary.OrganizationDataIdentity;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.meta.form.MetaForm;

public class VendorDictionaryListImpl extends OrgDataDictionaryListImpl{
	public VendorDictionaryListImpl(RichDocumentContext _context) {
		super(_context);
	}
	
    /**
     * Null until getOrgDatas, or getOrgDatasDel through it, first runs.
     */
    private static OrganizationDataIdentity[] cachedOrgDatas = null;
    
    @Override
	public OrganizationDataIdentity[] getOrgDatas() throws Throwable {
            if (null == cachedOrgDatas) {
                MetaForm meta = this.getMidContext().getMetaFactory().getMetaForm(getMetaFormKey());
                
                // Nested detail for the purchasing entry, mapping the header purchasing
                // organization onto Item_PurchasingOrganizationID with empty status keys.
                OrganizationDataIdentity[] orgDetail1 = {
                        new OrganizationDataIdentity(meta, "IsPurchase_NODB4Other"
                        		, "HeadPurchasingOrganizationID_NODB4Other"
                                , "Item_PurchasingOrganizationID", "", "")};
                
                // Declared singly, then wrapped in a one-element array, because the text entry
                // takes its nested details as an array.
                OrganizationDataIdentity textDetail1 = 
                      new OrganizationDataIdentity(meta, "IsPurOrgText_NODB4Other"
                      , "HeadPurchasingOrganizationID_NODB4Other"
                      , "PurchasingOrganizationID_TextHead", "", "");
                
                OrganizationDataIdentity[] textDetail2 = { textDetail1 };
                
                // Every entry passes an empty first status key. Only the second key differs:
                // Status_PO, Status_FI or Status_Text.
                cachedOrgDatas = new OrganizationDataIdentity[] {
                    new OrganizationDataIdentity(meta, "IsPurchase_NODB4Other"
                            , "HeadPurchasingOrganizationID_NODB4Other"
                            , "Vendor_PurchasingOrganizationID"
                            , orgDetail1
                            , ""
                            , "Status_PO"),
                    new OrganizationDataIdentity(meta, "IsFI_NODB4Other"
                            , "HeadCompanyCodeID_NODB4Other"
                            , "CompanyCodeID"
                            , ""
                            , "Status_FI"),
                    new OrganizationDataIdentity(meta, "IsPurOrgText_NODB4Other"
                            , "HeadPurchasingOrganizationID_NODB4Other"
                            , "PurchasingOrganizationID_TextHead"
                            , textDetail2
                            , "", "Status_Text")
                };
            }
            return cachedOrgDatas;
	}

    @Override
    public OrganizationDataIdentity[] getOrgDatasDel() throws Throwable {        	
        // Deletion uses exactly the same cached array as getOrgDatas, and calling it first
        // triggers the build.
        return getOrgDatas();
    }

    /**
     * Adds no logic of its own; it exposes the base changeOrgHeadValue under a vendor-specific
     * name.
     */
    public void changeOrgHeadValue_vendor()throws Throwable{
        changeOrgHeadValue();
    }

	@Override
	public String getItemKey() {
		return "Vendor";
	}
	
    @Override
    public String getMetaFormKey() {
        return "V_Vendor";
    }
    
    @Override
    public String getMetaMainTableKey() {
        return "BK_Vendor";
    }
}

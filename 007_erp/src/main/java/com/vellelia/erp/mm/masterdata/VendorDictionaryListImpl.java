/*
 * Supplies the vendor dictionary list with its keys and its organization data, using form
 * V_Vendor, main table BK_Vendor and item key Vendor. getOrgDatas builds three identities once:
 * purchasing organization, company code and purchasing organization text. It then reuses them, and
 * deletion uses the same set.
 */
package com.vellelia.erp.mm.masterdata;

import com.vellelia.erp.dictionary.OrgDataDictionaryListImpl;
import com.vellelia.erp.dictionary.OrganizationDataIdentity;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.meta.form.MetaForm;

public class VendorDictionaryListImpl extends OrgDataDictionaryListImpl {

	public VendorDictionaryListImpl(RichDocumentContext _context) {
		super(_context);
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

	/**
	 * Static, so the array built on the first call is shared by every instance and never rebuilt.
	 */
	private static OrganizationDataIdentity[] orgDatas = null;

	@Override
	public OrganizationDataIdentity[] getOrgDatas() throws Throwable {
		if (orgDatas == null) {
			MetaForm metaForm = getMidContext().getMetaFactory().getMetaForm(getMetaFormKey());
			// These single-entry arrays are passed to the first and third identities below as
			// their nested data.
			OrganizationDataIdentity[] tempVendorOData1 = { new OrganizationDataIdentity(metaForm, "IsPurchase_NODB4Other", "PurchasingOrganizationID_NODB4Other", "TVIPartner_ItemPurchasingOrganizationID", "", "") };
			OrganizationDataIdentity[] tempVendorOData2 = { new OrganizationDataIdentity(metaForm, "IsPurOrgText_NODB4Other", "PurchasingOrganizationID_NODB4Other", "TVIHPurOrgText_PurchasingOrganizationID", "", "") };

			orgDatas = new OrganizationDataIdentity[] { new OrganizationDataIdentity(metaForm, "IsPurchase_NODB4Other", "PurchasingOrganizationID_NODB4Other", "TVIPurchase_PurchasingOrganizationID", tempVendorOData1, "", "Status_PO"), new OrganizationDataIdentity(metaForm, "IsFI_NODB4Other", "CompanyCodeID_NODB4Other", "CompanyCodeID", "", "Status_FI"), new OrganizationDataIdentity(metaForm, "IsPurOrgText_NODB4Other", "PurchasingOrganizationID_NODB4Other", "TVIHPurOrgText_PurchasingOrganizationID", tempVendorOData2, "", "Status_Text") };
		}

		return orgDatas;
	}

	@Override
	public OrganizationDataIdentity[] getOrgDatasDel() throws Throwable {
		return getOrgDatas();
	}

	/**
	 * Passes the call to the inherited changeOrgHeadValue.
	 */
	public void changeOrgHeadValue_vendor() throws Throwable {
		changeOrgHeadValue();
	}
}

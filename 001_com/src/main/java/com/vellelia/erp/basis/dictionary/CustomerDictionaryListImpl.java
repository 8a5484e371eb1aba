/*
 * Describes, for the inherited org-data dictionary logic, how the customer form's header fields
 * map to detail fields for company code, sales area and sales text. The descriptor array is built
 * once from the V_Customer form and held in a static field shared by all instances, and the
 * deletion path returns that same array.
 */
package com.vellelia.erp.basis.dictionary;

import com.vellelia.erp.dictionary.OrganizationDataIdentity;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.meta.form.MetaForm;

public class CustomerDictionaryListImpl extends OrgDataDictionaryListImpl {

	public CustomerDictionaryListImpl(RichDocumentContext rdCtx) {
		super(rdCtx);
	}

	/**
	 * Static, so whatever the first call builds from the form metadata is returned to every later
	 * instance.
	 */
	private static OrganizationDataIdentity[] cachedOrgDatas = null;
	@Override
	public OrganizationDataIdentity[] getOrgDatas() throws Throwable {
		if(cachedOrgDatas == null){
			MetaForm metaForm = this.getMidContext().getMetaFactory().getMetaForm(this.getMetaFormKey());
			// Sub-entries of the sales-area descriptor: the same three header fields also map onto
			// the tax and partner sales organization, channel and division triples.
			OrganizationDataIdentity[] pidents = new OrganizationDataIdentity[2];
			pidents[0] = new OrganizationDataIdentity(metaForm, "IsSD_NODB4Other", new String[] { "HeadSaleOrganizationID_NODB4Other","HeadDistributionChannelID_NODB4Other", "HeadDivisionID_NODB4Other" }, new String[] { "TaxSaleOrganizationID","TaxDistributionChannelID","TaxDivisionID" }, "", "");
			pidents[1] = new OrganizationDataIdentity(metaForm, "IsSD_NODB4Other", new String[] { "HeadSaleOrganizationID_NODB4Other", "HeadDistributionChannelID_NODB4Other","HeadDivisionID_NODB4Other" }, new String[] { "PartnerSaleOrganizationID","PartnerDistributionChannelID","PartnerDivisionID"}, "","");
			
			OrganizationDataIdentity[] ids_text = new OrganizationDataIdentity[1];
			// A single-field mapping from the header sales area to the sales-text key field.
			ids_text[0] = new OrganizationDataIdentity(metaForm, "IsSDText_NODB4Other","HeadSaleAreaID_NODB4Other","SText_H_SaleAreaID", "", "");
			// Three entries, each naming a flag field, source header fields, target fields and a
			// status field: company code with IsFI and Status_FI, sales area with IsSD, the tax
			// and partner sub-entries and Status_SD, and sales text with IsSDText and
			// Status_SDText.
			cachedOrgDatas = new OrganizationDataIdentity[] {
					new OrganizationDataIdentity(metaForm, "IsFI_NODB4Other","HeadCompanyCodeID_NODB4Other", "CompanyCodeID", "","Status_FI"), //1、公司代码
					new OrganizationDataIdentity(metaForm, "IsSD_NODB4Other", new String[] { "HeadSaleOrganizationID_NODB4Other", "HeadDistributionChannelID_NODB4Other","HeadDivisionID_NODB4Other" }, new String[] { "SaleOrganizationID","DistributionChannelID", "DivisionID"}, pidents, "","Status_SD"),         //2、销售组织
					new OrganizationDataIdentity(metaForm, "IsSDText_NODB4Other", new String[] { "HeadSaleOrganizationID_NODB4Other", "HeadDistributionChannelID_NODB4Other","HeadDivisionID_NODB4Other" }, new String[] { "SText_H_SaleAreaID"}, ids_text, "","Status_SDText")
					};
		}
		return cachedOrgDatas;
	}
	
	@Override
	public OrganizationDataIdentity[] getOrgDatasDel() throws Throwable{
		// Deletion reuses the cached descriptors, so both paths always see identical mappings.
		return this.getOrgDatas();
	}

	@Override
	public String getItemKey() {
		return "Customer";
	}

	@Override
	public String getMetaFormKey() {
		return "V_Customer";
	}
	@Override
	public String getMetaMainTableKey(){
		return "BK_Customer";
	}

	/**
	 * Public entry point that only delegates to the inherited changeOrgHeadValue.
	 */
	public void changeOrgHeadValue_customer() throws Throwable{
		this.changeOrgHeadValue();
	}

}

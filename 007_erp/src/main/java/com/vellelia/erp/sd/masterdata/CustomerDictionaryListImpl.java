/*
 * Supplies the organization-data definitions for the customer dictionary. They are built from the
 * V_Customer form's metadata on the first getOrgDatas call and cached in a static field that every
 * later instance reuses, whatever its own context. Deletion reads the same definitions, and
 * changeOrgHeadValue_customer only calls the inherited head-value update.
 */
package com.vellelia.erp.sd.masterdata;

import com.vellelia.erp.dictionary.OrgDataDictionaryListImpl;
import com.vellelia.erp.dictionary.OrganizationDataIdentity;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.meta.form.MetaForm;

public class CustomerDictionaryListImpl extends OrgDataDictionaryListImpl{

	public CustomerDictionaryListImpl(RichDocumentContext _context) {
		super(_context);
	}

	private static OrganizationDataIdentity[] orgDatas = null;

	@Override
	public OrganizationDataIdentity[] getOrgDatas() throws Throwable {
		if(orgDatas == null) {
			MetaForm form = this.getMidContext().getMetaFactory().getMetaForm(this.getMetaFormKey());
			// Partner variant of the sales-area definition, with partner fields and no status
			// field; it is passed into the SD entry below.
			OrganizationDataIdentity[] orgDatasSD = new OrganizationDataIdentity[] {		
					new OrganizationDataIdentity(form,"IsSD_NODB4Other",
					new String[] {"SaleOrganizationID_NODB4Other",
					"DistributionChannelID_NODB4Other",
					"DivisionID_NODB4Other"},
					new String[] {"SaleOrg_PartnerSaleOrganizationID",
					"SaleOrg_PartnerDistributionChannelID",
					"SaleOrg_PartnerDivisionID"},"",""),
			};
			// Two entries: a company-code entry with status field Status_FI, and a three-field
			// sales-area entry with status field Status_SD that carries the partner variant.
			orgDatas = new OrganizationDataIdentity[] {		
					new OrganizationDataIdentity(form,"IsFI_NODB4Other","CompanyCodeID_NODB4Other","CompanyCodeID","","Status_FI"),
					new OrganizationDataIdentity(form,"IsSD_NODB4Other",
					new String[] {"SaleOrganizationID_NODB4Other",
					"DistributionChannelID_NODB4Other",
					"DivisionID_NODB4Other"},
					new String[] {"SaleOrg_SaleOrganizationID",
					"SaleOrg_DistributionChannelID",
					"SaleOrg_DivisionID"},orgDatasSD,"","Status_SD"),
			};
		}
		return orgDatas;
	}
	
	@Override
	public OrganizationDataIdentity[] getOrgDatasDel() throws Throwable {
		return this.getOrgDatas();
	}

	public void changeOrgHeadValue_customer() throws Throwable {
		this.changeOrgHeadValue();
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
	public String getMetaMainTableKey() {
		return "BK_Customer";
	}

}

/*
 * Finds the default tax calculation procedure assigned to a country. If the country has none, it
 * fails with an error that names the country.
 */
package com.vellelia.erp.basis.organization;

import com.vellelia.erp.billentity.EFI_AssignTaxProcedure2Country;
import com.vellelia.erp.billentity.V_Country;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

public class OrganizationFormula extends EntityContextAction {

	public OrganizationFormula(RichDocumentContext context) {
		super(context);
	}

	// 获得指定国家的默认税计算过程
	public Long getCountryTaxProcedureID(Long countryID) throws Throwable {
		Long lngRet = 0l;

		// Only the first assignment row for the country is used. Any further rows for the same
		// country are ignored.
		EFI_AssignTaxProcedure2Country efi_AssignTaxProcedure2Country = EFI_AssignTaxProcedure2Country.loader(this._context).CountryID(countryID).loadFirst();
		if (efi_AssignTaxProcedure2Country != null) {
			lngRet = efi_AssignTaxProcedure2Country.getProcedureID();
		}

		// A missing assignment leaves 0, so both "no row" and "non-positive procedure" end in the
		// exception. The country is loaded only to put its code and name into the message.
		if (lngRet <= 0) {

			V_Country biCountry = V_Country.loader(this.getMidContext()).load(countryID);

			throw new Exception("请对" + biCountry.getCode() + "_" + biCountry.getName() + "国家区域字典设置税计算过程");
		}

		return lngRet;
	}
}

/*
 * Finds the tax procedure assigned to a country. getCountryTaxProcedureID takes the first
 * assignment row for the country and returns its procedure ID. If there is no row, or the ID is
 * not positive, it raises message ORGANIZATIONFORMULA000 with the country's code and name and does
 * not return.
 */
package com.vellelia.erp.basis.organization;

import com.vellelia.erp.billentity.EFI_AssignTaxProcedure2Country;
import com.vellelia.erp.billentity.V_Country;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.function.PublishToERPFamily;
import com.vellelia.yes.erp.message.MessageFacade;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

public class OrganizationFormula  extends EntityContextAction
{
	public OrganizationFormula(RichDocumentContext _context){
		super(_context);
	}
	@PublishToERPFamily
	public Long getCountryTaxProcedureID(Long countryID) throws Throwable{
		// Starting at 0 means a missing assignment row falls into the error branch below.
		Long procedureID = 0L;
		EFI_AssignTaxProcedure2Country assignTax2Country = EFI_AssignTaxProcedure2Country.loader(_context)
				.CountryID(countryID).loadFirst();
		if(assignTax2Country != null){
			procedureID = assignTax2Country.getProcedureID();
		}
		if(procedureID <= 0) {
			V_Country v_country = V_Country.loader(getMidContext()).load(countryID);
			MessageFacade.throwException("ORGANIZATIONFORMULA000", new Object[] { v_country.getCode(), v_country.getName() });
		}
		return procedureID;
	}
}

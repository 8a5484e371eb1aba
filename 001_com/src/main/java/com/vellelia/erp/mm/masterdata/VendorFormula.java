/*
 * Looks up a vendor's default partner number for a partner function given by its code, and returns
 * 0 when nothing matches.
 */
package com.vellelia.erp.mm.masterdata;

import com.vellelia.erp.billentity.EMM_PartnerRoles;
import com.vellelia.erp.billentity.EMM_Vendor_Partners;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

import java.util.List;

public class VendorFormula extends EntityContextAction {

	public VendorFormula(RichDocumentContext _context){
		super(_context);	
	}
	
	/**
	 * Returns 0 when vendorOID is not positive, when no partner role has the code, or when the
	 * vendor has no default partner row for that role.
	 */
	public Long getDefaultPartnerNumberbyVendor(Long vendorOID, String partnerCode) throws Throwable{
		Long partnerNumber			= new Long(0L);
		
		if(vendorOID <= 0)
			return partnerNumber;
		
		EMM_PartnerRoles partnerRole	= EMM_PartnerRoles.loader(getMidContext())
												.Code(partnerCode)
												.load();
		if(partnerRole == null)
			return partnerNumber;	

		List<EMM_Vendor_Partners> vpList 	= EMM_Vendor_Partners.loader(getMidContext())
												.SOID(vendorOID)
												.Item_PartnerFunctionID(partnerRole.getOID())
												.IsDefault(1)
												.loadList();
		if (vpList == null || vpList.size() == 0)
			return partnerNumber;	

		// If several default rows exist, the first one in the loaded list is used.
		partnerNumber	= vpList.get(0).getPartnerNumber();
		
		return partnerNumber;
	}


}

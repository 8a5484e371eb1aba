/*
 * Narrows the aging drill-down to account type K and matches voucher rows on the VendorID field.
 */
package com.vellelia.erp.fi.report.voucher;

import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yes.util.ERPStringUtil;

public class APAgingDetailReport extends AgingDetailReport {

    public APAgingDetailReport(RichDocumentContext _context) {
        super(_context);
    }
    
    @Override
    protected String getCustomerorVendorFieldKeyInVoucher(){
    	return "VendorID";
    }
    
    @Override
    protected SqlString getCustomerOrVendorFilter() throws Throwable {
    	// The same ID is passed as both ends of the range, so the dictionary filter covers only
    	// the drill-down vendor. When the filter comes back blank, the query is limited by account
    	// type alone.
    	SqlString sVendorIDFilter = this.getDictFilter("Vendor",this.getCustomerOrVendorID(),this.getCustomerOrVendorID());
    	if(ERPStringUtil.isBlankOrNull(sVendorIDFilter)) {
    		return new SqlString(16).append("AccountType","=").appendPara("K");
    	}
    	return new SqlString().append("AccountType","=").appendPara("K")
    			  .append(" AND ","VendorID"," IN (",sVendorIDFilter,")");
    }
    
    @Override
    protected String getAccountType() {
    	return "K";
    }
}

/*
 * Narrows the aging drill-down to account type D and matches voucher rows on the CustomerID field.
 */
package com.vellelia.erp.fi.report.voucher;

import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yes.util.ERPStringUtil;

public class ARAgingDetailReport extends AgingDetailReport {

    public ARAgingDetailReport(RichDocumentContext _context) {
        super(_context);
    }
    
    @Override
    protected String getCustomerorVendorFieldKeyInVoucher(){
    	return "CustomerID";
    }
    
    @Override
    protected SqlString getCustomerOrVendorFilter() throws Throwable {
    	// The same ID is passed as both ends of the range, so the dictionary filter covers only
    	// the drill-down customer. When the filter comes back blank, the query is limited by
    	// account type alone.
    	SqlString sCustomerIDFilter = this.getDictFilter("Customer",this.getCustomerOrVendorID(),this.getCustomerOrVendorID());
    	if(ERPStringUtil.isBlankOrNull(sCustomerIDFilter)) {
    		return new SqlString(16).append("AccountType","=").appendPara("D");
    	}
    	return new SqlString().append("AccountType","=").appendPara("D")
    			  .append(" AND ","CustomerID"," IN (",sCustomerIDFilter,")");
    }
    
    @Override
    protected String getAccountType() {
    	return "D";
    }
}

/*
 * Runs the aging report for account type D over a range of customers. addParameters copies
 * FromCustomerID and ToCustomerID from the document header into the context. initParameters reads
 * them back as Longs into the two fields. getCustomerOrVendorFilter then turns that range into a
 * CustomerID IN subquery and adds it to the AccountType = D condition.
 */
package com.vellelia.erp.fi.report.voucher;

import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yes.util.ERPStringUtil;
import com.vellelia.yigo.common.util.TypeConvertor;

public class ARAgingReport extends AgingReportFormula {
	private Long fromCustomerID;
	private Long toCustomerID;

	public ARAgingReport(RichDocumentContext _context) {
		super(_context);
	}

	@Override
	protected void addParameters(RichDocumentContext _context) throws Throwable {
		super.addParameters(_context);
		_context.setPara("FromCustomerID", this.getDocument().getHeadFieldValue("FromCustomerID"));
		_context.setPara("ToCustomerID", this.getDocument().getHeadFieldValue("ToCustomerID"));
	}

	@Override
	protected void initParameters() throws Throwable {
		super.initParameters();
		// The keys here must match the ones addParameters writes, or both range ends stay unset.
		this.fromCustomerID = TypeConvertor.toLong(this.getMidContext().getPara("FromCustomerID"));
		this.toCustomerID = TypeConvertor.toLong(this.getMidContext().getPara("ToCustomerID"));
	}
    /**
     * 供应商或者客户字段在凭证中的key
     */
    @Override
    protected String getCustomerorVendorFieldKeyInVoucher(){
    	
    	return "CustomerID";
    }
	@Override
	protected SqlString getCustomerOrVendorFilter() throws Throwable {
		SqlString sCustomerIDFilter = this.getDictFilter("Customer",fromCustomerID, toCustomerID);
		// A blank dictionary filter drops the CustomerID clause and leaves only the account type
		// condition.
		if(ERPStringUtil.isBlankOrNull(sCustomerIDFilter)) {
    		return new SqlString(16).append("AccountType","=").appendPara("D");
    	}
		return new SqlString().append("AccountType","=").appendPara("D")
				  	  .append(" AND ","CustomerID"," IN (",sCustomerIDFilter,")");
	}
}

/*
 * Runs the aging report for account type K over a range of vendors. addParameters copies
 * FromVendorID and ToVendorID from the document header into the context. initParameters reads them
 * back as Longs into the two fields. getCustomerOrVendorFilter then turns that range into a
 * VendorID IN subquery and adds it to the AccountType = K condition.
 */
package com.vellelia.erp.fi.report.voucher;

import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yes.util.ERPStringUtil;
import com.vellelia.yigo.common.util.TypeConvertor;

public class APAgingReport extends AgingReportFormula {
	private Long fromVendorID;
	private Long toVendorID;

	public APAgingReport(RichDocumentContext _context) {
		super(_context);
	}

	@Override
	protected void addParameters(RichDocumentContext _context) throws Throwable {
		super.addParameters(_context);
		_context.setPara("FromVendorID", this.getDocument().getHeadFieldValue("FromVendorID"));
		_context.setPara("ToVendorID", this.getDocument().getHeadFieldValue("ToVendorID"));
	}

	@Override
	protected void initParameters() throws Throwable {
		super.initParameters();
		// The keys here must match the ones addParameters writes, or both range ends stay unset.
		this.fromVendorID = TypeConvertor.toLong(this.getMidContext().getPara("FromVendorID"));
		this.toVendorID = TypeConvertor.toLong(this.getMidContext().getPara("ToVendorID"));
	}
    /**
     * 供应商或者客户字段在凭证中的key
     */
    @Override
    protected String getCustomerorVendorFieldKeyInVoucher(){
    	
    	return "VendorID";
    }
	@Override
	protected SqlString getCustomerOrVendorFilter() throws Throwable {
		SqlString sVendorIDFilter = this.getDictFilter("Vendor",fromVendorID, toVendorID);
		// A blank dictionary filter drops the VendorID clause and leaves only the account type
		// condition.
		if(ERPStringUtil.isBlankOrNull(sVendorIDFilter)) {
    		return new SqlString(16).append("AccountType","=").appendPara("K");
    	}
		return new SqlString().append("AccountType","=").appendPara("K")
				  	  .append(" AND ","VendorID"," IN (",sVendorIDFilter,")");
    	
	}
}

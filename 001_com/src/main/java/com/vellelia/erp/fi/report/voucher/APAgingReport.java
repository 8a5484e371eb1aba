/*
 * Builds the vendor-side (account type K) filter for the aging summary report. It reads a vendor
 * ID range and an optional name fragment from the request parameters, then adds them to the base
 * report's filter. The filter always keeps AccountType 'K', adds the dictionary range when it is
 * non-blank, and adds a name match when a name is given.
 */
package com.vellelia.erp.fi.report.voucher;

import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yes.util.ERPStringUtil;
import com.vellelia.yigo.common.util.TypeConvertor;

public class APAgingReport extends AgingReport  {
	private Long VendorIDOne;
	private Long VendorIDTwo;
	private String VendorName;

    public APAgingReport(RichDocumentContext _context) {
		super(_context);		
	}

	@Override
	protected void initParameters() throws Throwable {
		super.initParameters();
		
        // These run after the base parameters are read, so getCustomerOrVendorFilter must not be
        // called before initParameters.
        VendorIDOne = TypeConvertor.toLong(getMidContext().getParas("VendorIDOne"));
		VendorIDTwo = TypeConvertor.toLong(getMidContext().getParas("VendorIDTwo"));
		VendorName = TypeConvertor.toString(getMidContext().getParas("VendorName"));
	}

	@Override
	protected String getCustomerorVendorFieldKeyInVoucher()
	{
		return "VendorID";
	}

	@Override
	protected SqlString getCustomerOrVendorFilter() throws Throwable {
		// When the dictionary filter is blank, only the account-type condition is kept, and no
		// VendorID range is applied.
		SqlString dictFilter = getDictFilter("Vendor", VendorIDOne, VendorIDTwo);
		
		SqlString sql;
		if (ERPStringUtil.isBlankOrNull(dictFilter))
			sql = new SqlString(16).append("AccountType='K'");
		else
			sql = new SqlString().append("AccountType='K' AND VendorID IN (").append(dictFilter).append(")");
		
		// The trimmed name is wrapped as %name% and bound as a parameter. For example, " Acme "
		// matches any vendor whose Name contains "Acme".
		if (!ERPStringUtil.isBlankOrNull(VendorName)) {
			sql.append(" AND VendorID IN (SELECT OID FROM BK_Vendor WHERE Name LIKE ").appendPara("%" + VendorName.trim() + "%").append(")");
		}
		return sql;
	}
}

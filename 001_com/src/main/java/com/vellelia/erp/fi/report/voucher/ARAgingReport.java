/*
 * Builds the customer-side (account type D) filter for the aging summary report. It reads a
 * customer ID range and an optional customer name from the request parameters after the base
 * parameters are loaded. The filter always requires AccountType 'D'. It adds a CustomerID IN
 * clause from the dictionary range only when that filter is non-blank, and adds a name substring
 * match when a name is given.
 */
package com.vellelia.erp.fi.report.voucher;

import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yes.util.ERPStringUtil;
import com.vellelia.yigo.common.util.TypeConvertor;

public class ARAgingReport extends AgingReport {
	private Long CustomerIDOne;
        private Long CustomerIDTwo;
        private String CustomerName;

        public ARAgingReport(RichDocumentContext _context) {
                super(_context);
        }

        @Override
        protected void initParameters() throws Throwable {
                super.initParameters();

                // The One/Two values form the lower and upper bounds passed to getDictFilter for
                // the Customer dictionary.
                CustomerIDOne = TypeConvertor.toLong(getMidContext().getParas("CustomerIDOne"));
                CustomerIDTwo = TypeConvertor.toLong(getMidContext().getParas("CustomerIDTwo"));
                CustomerName = TypeConvertor.toString(getMidContext().getParas("CustomerName"));
        }

        @Override
        protected String getCustomerorVendorFieldKeyInVoucher() {
                return "CustomerID";
        }

        @Override
        protected SqlString getCustomerOrVendorFilter() throws Throwable {
                SqlString dictFilter = getDictFilter("Customer", CustomerIDOne, CustomerIDTwo);
                SqlString sql;

                if (ERPStringUtil.isBlankOrNull(dictFilter))
                        sql = new SqlString(16).append("AccountType='D'");
                else
                        sql = new SqlString().append("AccountType='D' AND CustomerID IN (").append(dictFilter).append(")");

                // The name test is separate from the range, so both apply together. A customer
                // must fall in the range, when given, and also have a Name containing the trimmed
                // text, bound as a parameter like %text%.
                if (!ERPStringUtil.isBlankOrNull(CustomerName)) {
                        sql.append(" AND CustomerID IN (SELECT OID FROM BK_Customer WHERE Name LIKE ").appendPara("%" + CustomerName.trim() + "%").append(")");
                }
                return sql;

        }
}

/*
 * Specializes the aging detail report for customer items, marked by account type D. It names
 * CustomerID as the voucher field and always restricts rows to AccountType 'D'. When the
 * dictionary filter built from the stored customer-or-vendor ID is non-blank, it also narrows rows
 * to CustomerID values inside that filter.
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
        protected String getCustomerorVendorFieldKeyInVoucher() {
                return "CustomerID";
        }

        @Override
        protected SqlString getCustomerOrVendorFilter() throws Throwable {
                // The single stored ID serves as both range bounds. It comes from the parent
                // document's CustomerOrVendorID field through the parameters.
                SqlString dictFilter = getDictFilter("Customer", getCustomerOrVendorID(), getCustomerOrVendorID());
                if (ERPStringUtil.isBlankOrNull(dictFilter))
                        return new SqlString(16).append("AccountType='D'");
                else
                        return new SqlString().append("AccountType='D' AND CustomerID IN (").append(dictFilter).append(")");

        }

        @Override
        protected String getAccountType() {
                return "D";
        }
}

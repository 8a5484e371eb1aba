/*
 * Specializes the aging detail report for vendor items, marked by account type K. It names
 * VendorID as the voucher field and always restricts rows to AccountType 'K'. When the dictionary
 * filter built from the base class's stored customer-or-vendor ID is non-blank, it also narrows
 * rows to VendorID values inside that filter.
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
        protected String getCustomerorVendorFieldKeyInVoucher() {
                return "VendorID";
        }

        @Override
        protected SqlString getCustomerOrVendorFilter() throws Throwable {
                // Both range bounds get the same single ID, which was copied from the parent
                // document's CustomerOrVendorID field.
                SqlString dictFilter = getDictFilter("Vendor", getCustomerOrVendorID(), getCustomerOrVendorID());
                if (ERPStringUtil.isBlankOrNull(dictFilter))
                        return new SqlString(16).append("AccountType='K'");
                else
                        return new SqlString().append("AccountType='K' AND VendorID IN (").append(dictFilter).append(")");

        }

        @Override
        protected String getAccountType() {
                return "K";
        }
}

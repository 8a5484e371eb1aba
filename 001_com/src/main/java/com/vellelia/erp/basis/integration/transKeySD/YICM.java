/*
 * Posts the YICM transaction key for a sales-invoice line with no filter, so every call builds a
 * detail. It stores the bill money and the negated line direction, reads the GL account ID, and
 * reports that ID when it is not positive. It then resets the data, clears the merge keys and
 * posts through newVoucherDtlMul.
 */
package com.vellelia.erp.basis.integration.transKeySD;

import com.vellelia.erp.basis.integration.FIVoucher;
import com.vellelia.erp.basis.integration.para.ErrorInfo;
import com.vellelia.erp.basis.integration.transactionKey.AbstractTransactionKey;
import com.vellelia.erp.basis.integration.valueString.ValueData;
import com.vellelia.erp.basis.integration.valueString.ValueDataSaleInvoice;
import com.vellelia.erp.billentity.EGS_ValueStringDtl;

public class YICM extends AbstractTransactionKey {
    public static final String Code = "YICM";

    public YICM(ValueData vchData) {
        super(vchData.getMidContext());
    }

    public String getCode() {
        return "YICM";
    }

    public void genVoucherDtl(FIVoucher vch, ValueData dataSrc, EGS_ValueStringDtl vstrDtl) throws Throwable {
        ValueDataSaleInvoice data = (ValueDataSaleInvoice) dataSrc;
        this.vchMoney = data.getBillMoney();
        this.vchMoney_L = data.getBillMoney_L();
        this.direction = data.getLineDirection() * -1;
        Long AccountID = data.getGLAccountID();
        if (AccountID <= 0L) {
            reportMissingAccount("请设置销售收入科目", data);
        }

        data.reset();
        // An empty merge-key string is set right after reset and before the account, which YFRR
        // and YFRX do not do.
        data.setMergeFieldKeys("");
        data.setTransactionKeyCode("", 2);
        // Unlike the filtered keys, the account ID is applied even when it is zero or negative.
        data.setAccountID(AccountID);
        this.newVoucherDtlMul(vch, data, vstrDtl, true);
    }

    @Override
    protected void setCopyValue(ValueData valueData) throws Throwable {
        valueData.getCopyAnalysisvalue().isCustomer = false;
    }

    private void reportMissingAccount(String prefix, ValueDataSaleInvoice data) throws Throwable {
        // Builds the error from the inherited _context field rather than from getMidContext().
        new ErrorInfo(this._context).SaleOrganization(data.getSaleOrganizationID()).CustomerAccountAsgGroup(data.getCustomerAccountAssgtgroupID()).MaterialAccountAssGroup(data.getBeanDict("MaterialAccountAssignmentGroup")).AccountKey(data.getAccountKeyID()).AddText(prefix).Error();
    }
}

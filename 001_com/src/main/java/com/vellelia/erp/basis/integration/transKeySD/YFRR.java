/*
 * Posts the YFRR transaction key for one sales-invoice line. genVoucherDtl checks getFilter first
 * and resets the voucher detail when it fails. Otherwise it stores the bill money and the negated
 * line direction in the inherited fields, reads the GL account ID, reports that ID through
 * ErrorInfo if it is not positive, and passes the reset data to newVoucherDtlMul. setCopyValue
 * turns off the customer copy flag.
 */
package com.vellelia.erp.basis.integration.transKeySD;

import com.vellelia.erp.basis.integration.FIVoucher;
import com.vellelia.erp.basis.integration.para.ErrorInfo;
import com.vellelia.erp.basis.integration.transactionKey.AbstractTransactionKey;
import com.vellelia.erp.basis.integration.valueString.ValueData;
import com.vellelia.erp.basis.integration.valueString.ValueDataSaleInvoice;
import com.vellelia.erp.billentity.EGS_ValueStringDtl;

public class YFRR extends AbstractTransactionKey {
    public static final String Code = "YFRR";

    public YFRR(ValueData vchData) {
        super(vchData.getMidContext());
    }

    public String getCode() {
        return "YFRR";
    }

    public void genVoucherDtl(FIVoucher vch, ValueData dataSrc, EGS_ValueStringDtl vstrDtl) throws Throwable {
        if (!this.getFilter(dataSrc, vstrDtl)) {
            vch.resetFIVoucherDtl();
        } else {
            ValueDataSaleInvoice data = (ValueDataSaleInvoice) dataSrc;
            // Negated: a line direction of 1 becomes -1, the opposite side from YFRX.
            this.direction = data.getLineDirection() * -1;
            this.vchMoney = data.getBillMoney();
            this.vchMoney_L = data.getBillMoney_L();
            Long AccountID = data.getGLAccountID();
            if (AccountID <= 0L) {
                reportMissingAccount("请设置销售收入科目", data);
            }

            // Money and account are read before reset, and the account is set again afterwards
            // only when positive.
            data.reset();
            data.setTransactionKeyCode("", 2);
            if (AccountID > 0L) {
                data.setAccountID(AccountID);
            }

            this.newVoucherDtlMul(vch, data, vstrDtl, true);
        }
    }

    @Override
    protected void setCopyValue(ValueData valueData) throws Throwable {
        valueData.getCopyAnalysisvalue().isCustomer = false;
    }

    protected boolean getFilter(ValueData valueSD, EGS_ValueStringDtl strDtl) throws Throwable {
        // Rejects only a line that is statistical but not accrual; any accrual line, and any
        // non-statistical one, passes.
        return valueSD.isAccrualCondition() || !valueSD.isStatisticalCondition();
    }

    private void reportMissingAccount(String prefix, ValueDataSaleInvoice data) throws Throwable {
        new ErrorInfo(this.getMidContext()).SaleOrganization(data.getSaleOrganizationID()).CustomerAccountAsgGroup(data.getCustomerAccountAssgtgroupID()).MaterialAccountAssGroup(data.getBeanDict("MaterialAccountAssignmentGroup")).AccountKey(data.getAccountKeyID()).AddText(prefix).Error();
    }
}

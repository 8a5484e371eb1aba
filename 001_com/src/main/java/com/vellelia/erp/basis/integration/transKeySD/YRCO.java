/*
 * Posts the YRCO transaction key for a sales-invoice line when the accrual condition holds, and
 * resets the voucher detail otherwise. It reads the GBB account first and reports it if it is not
 * positive. It then stores the bill money and the negated line direction, resets the data, applies
 * a positive account and posts through newVoucherDtlMul. setCopyValue switches off the customer
 * copy flag.
 */
package com.vellelia.erp.basis.integration.transKeySD;

import com.vellelia.erp.basis.integration.FIVoucher;
import com.vellelia.erp.basis.integration.para.ErrorInfo;
import com.vellelia.erp.basis.integration.transactionKey.AbstractTransactionKey;
import com.vellelia.erp.basis.integration.valueString.ValueData;
import com.vellelia.erp.basis.integration.valueString.ValueDataSaleInvoice;
import com.vellelia.erp.billentity.EGS_ValueStringDtl;

public class YRCO extends AbstractTransactionKey {
    public static final String Code = "YRCO";

    public YRCO(ValueData vchData) {
        super(vchData.getMidContext());
    }

    public String getCode() {
        return "YRCO";
    }

    public void genVoucherDtl(FIVoucher vch, ValueData dataSrc, EGS_ValueStringDtl vstrDtl) throws Throwable {
        if (!this.getFilter(dataSrc, vstrDtl)) {
            vch.resetFIVoucherDtl();
        } else {
            ValueDataSaleInvoice data = (ValueDataSaleInvoice) dataSrc;
            Long AccountID = data.getGBBAccountID();
            if (AccountID <= 0L) {
                reportMissingAccount("请设置销售收入科目", data);
            }

            // Negated like YFRR: a line direction of -1 becomes 1.
            this.direction = data.getLineDirection() * -1;
            this.vchMoney = data.getBillMoney();
            this.vchMoney_L = data.getBillMoney_L();
            // No setTransactionKeyCode call follows the reset here, unlike the other four keys in
            // this package.
            data.reset();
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
        // Passes only on the accrual condition; a non-accrual line yields a reset detail and no
        // posting.
        return valueSD.isAccrualCondition();
    }

    private void reportMissingAccount(String prefix, ValueDataSaleInvoice data) throws Throwable {
        new ErrorInfo(this.getMidContext()).SaleOrganization(data.getSaleOrganizationID()).CustomerAccountAsgGroup(data.getCustomerAccountAssgtgroupID()).MaterialAccountAssGroup(data.getBeanDict("MaterialAccountAssignmentGroup")).AccountKey(data.getAccountKeyID()).AddText(prefix).Error();
    }
}

/*
 * Posts the YFRX transaction key for one sales-invoice line, following the same steps as YFRR with
 * two differences: the line direction is kept unchanged, and the account comes from
 * getGBBAccountID. When getFilter fails, the voucher detail is reset and no line is built.
 * Otherwise the money and direction go into the inherited fields before newVoucherDtlMul runs on
 * the reset data.
 */
package com.vellelia.erp.basis.integration.transKeySD;

import com.vellelia.erp.basis.integration.FIVoucher;
import com.vellelia.erp.basis.integration.para.ErrorInfo;
import com.vellelia.erp.basis.integration.transactionKey.AbstractTransactionKey;
import com.vellelia.erp.basis.integration.valueString.ValueData;
import com.vellelia.erp.basis.integration.valueString.ValueDataSaleInvoice;
import com.vellelia.erp.billentity.EGS_ValueStringDtl;

public class YFRX extends AbstractTransactionKey {
    public static final String Code = "YFRX";

    public YFRX(ValueData vchData) {
        super(vchData.getMidContext());
    }

    public String getCode() {
        return "YFRX";
    }

    public void genVoucherDtl(FIVoucher vch, ValueData dataSrc, EGS_ValueStringDtl vstrDtl) throws Throwable {
        if (!this.getFilter(dataSrc, vstrDtl)) {
            vch.resetFIVoucherDtl();
        } else {
            ValueDataSaleInvoice data = (ValueDataSaleInvoice) dataSrc;
            this.direction = data.getLineDirection();
            this.vchMoney = data.getBillMoney();
            this.vchMoney_L = data.getBillMoney_L();
            Long AccountID = data.getGBBAccountID();
            // A zero or negative ID counts as unset and is reported with the sales-organization,
            // assignment-group and account-key context.
            if (AccountID <= 0L) {
                reportMissingAccount("请设置销售收入科目", data);
            }

            data.reset();
            data.setTransactionKeyCode("", 2);
            // Skipped for an unset ID, so setAccountID never receives a zero or negative value
            // here.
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
        // Unlike YFRR, only the accrual condition decides; the statistical condition is not
        // consulted.
        return valueSD.isAccrualCondition();
    }

    private void reportMissingAccount(String prefix, ValueDataSaleInvoice data) throws Throwable {
        new ErrorInfo(this.getMidContext()).SaleOrganization(data.getSaleOrganizationID()).CustomerAccountAsgGroup(data.getCustomerAccountAssgtgroupID()).MaterialAccountAssGroup(data.getBeanDict("MaterialAccountAssignmentGroup")).AccountKey(data.getAccountKeyID()).AddText(prefix).Error();
    }
}

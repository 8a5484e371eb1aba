/*
 * Builds the voucher line for invoice posting on the vendor side. genVoucherDtl filters on the
 * bean's PayType, takes the bill amounts and derives a sign. It then resolves an account and hands
 * off to newVoucherDtlMul. The account comes from the bean's V_Account if set; otherwise the key's
 * determination flag chooses between the transaction key rule and the vendor posting rule.
 */
package com.vellelia.erp.basis.integration.transactionKey;

import com.vellelia.erp.basis.integration.AccountDeterminateProcess;
import com.vellelia.erp.basis.integration.FIVoucher;
import com.vellelia.erp.basis.integration.valueString.ValueData;
import com.vellelia.erp.billentity.EGS_TransactionPosting;
import com.vellelia.erp.billentity.EGS_ValueStringDtl;

/**
 * 发票过账
 */
public class YFPG extends AbstractTransactionKey {

    public final static String Code = "YFPG";

    public YFPG(ValueData valueData) {
        super(valueData.getMidContext());
    }

    @Override
    public String getCode() {
        return YFPG.Code;
    }

    @Override
    protected void setCopyValue(ValueData valueData) throws Throwable {
    }

    @Override
    public void genVoucherDtl(FIVoucher voucher, ValueData valueData, EGS_ValueStringDtl entityValueStringDtl)
            throws Throwable {
        // Starting from 1 lets PayType "I" keep the sign and lets "BtoI" flip it; any other
        // PayType returns without writing a line.
        direction = 1;

        if (valueData.getBeanString("PayType").equalsIgnoreCase("I")) {
        } else if (valueData.getBeanString("PayType").equalsIgnoreCase("BtoI")) {
            direction = -1;
        } else {
            return;
        }

        vchMoney = valueData.getBillMoney();
        vchMoney_L = valueData.getBillMoney_L();
        // The line direction is negated and then multiplied by the PayType sign. For example, line
        // direction 1 gives -1 for "I" and 1 for "BtoI". It must be set before
        // resolveVendorAccount, because the rule lookup there reads direction.
        direction = valueData.getLineDirection() * -1 * direction;
        valueData.reset();
        valueData.setAccountID(this.resolveVendorAccount(valueData));

        this.newVoucherDtlMul(voucher, valueData, entityValueStringDtl);
    }

    private Long resolveVendorAccount(ValueData valueData) throws Throwable {
        Long AccountID = valueData.getBeanDict("V_Account");
        if (AccountID > 0) {
        } else {
            // In rule mode the computed direction is handed to the rule so it picks the account
            // for that side.
            if (this.getTransactionKey().getIsDeternimationAccount() == 1) { // 通过科目决定
                valueData.getTransactionKeyRule().setDirection(direction);
                AccountID = valueData.getTransactionKeyRule().getAccountIDNotNull("业务集成");
            } else {
                if (valueData.getVendorID() <= 0) {
                    throw new Exception("供应商不能为空");
                }

                // Outside rule mode a vendor is required, and so is a posting rule for this key;
                // that rule's special GL is combined with the vendor and company code.
                EGS_TransactionPosting entity = EGS_TransactionPosting.loader(getMidContext()).TransactionKeyID(this.getID()).load();
                if (entity == null) {
                    throw new Exception("事务码:YFPG,末定义记账规则");
                }

                if (AccountID <= 0) {
                    AccountID = AccountDeterminateProcess.getAccountID_vendorID(this, entity.getSpecialGLID(),
                            valueData.getVendorID(), valueData.getCompanyCodeID());
                }
            }
        }

        return AccountID;
    }
}

/*
 * Builds the voucher line for sales invoice posting on the customer side. Only PayType "I"
 * produces a line, using the bill amounts with the line direction negated. The account comes from
 * the bean's V_Account if set; otherwise it comes from the transaction key rule or, in non-rule
 * mode, from the customer posting rule's special GL.
 */
package com.vellelia.erp.basis.integration.transactionKey;

import com.vellelia.erp.basis.integration.AccountDeterminateProcess;
import com.vellelia.erp.basis.integration.FIVoucher;
import com.vellelia.erp.basis.integration.valueString.ValueData;
import com.vellelia.erp.billentity.EGS_TransactionPosting;
import com.vellelia.erp.billentity.EGS_ValueStringDtl;

/**
 * 销售发票过账
 */
public class YSPG extends AbstractTransactionKey {
    public final static String Code = "YSPG";

    public YSPG(ValueData valueData) {
        super(valueData.getMidContext());
    }

    @Override
    public String getCode() {
        return YSPG.Code;
    }

    @Override
    protected void setCopyValue(ValueData valueData) throws Throwable {
        // Boolean.parseBoolean yields true only for the text "true" in any case, so any other
        // configured value turns IsVendor off.
        valueData.getCopyAnalysisvalue().isVendor = Boolean.parseBoolean(GetTransactionKeyValue.getInstance(_context).getKeyValue("IsVendor", YSPG.Code).toString());
    }

    @Override
    public void genVoucherDtl(FIVoucher voucher, ValueData valueData, EGS_ValueStringDtl entityValueStringDtl) throws Throwable {
        if (!valueData.getBeanString("PayType").equalsIgnoreCase("I")) {
            return;
        }

        vchMoney = valueData.getBillMoney();
        vchMoney_L = valueData.getBillMoney_L();
        // A line direction of 1 gives -1 here. It is set before resolveCustomerAccount because the
        // rule lookup reads direction.
        direction = valueData.getLineDirection() * -1;
        valueData.reset();
        valueData.setAccountID(this.resolveCustomerAccount(valueData));

        this.newVoucherDtlMul(voucher, valueData, entityValueStringDtl);
    }

    private Long resolveCustomerAccount(ValueData valueData) throws Throwable {
        Long AccountID = valueData.getBeanDict("V_Account");
        if (AccountID > 0) {
        } else {
            // In rule mode the direction is handed to the rule so it returns the account for that
            // side.
            if (this.getTransactionKey().getIsDeternimationAccount() == 1) { // 通过科目决定
                valueData.getTransactionKeyRule().setDirection(direction);
                AccountID = valueData.getTransactionKeyRule().getAccountIDNotNull("业务集成");
            } else {
                // Outside rule mode a customer and a posting rule for this key are both required,
                // or an exception stops the posting.
                if (valueData.getCustomerID() <= 0) {
                    throw new Exception("客户不能为空");
                }

                EGS_TransactionPosting entity = EGS_TransactionPosting.loader(getMidContext()).TransactionKeyID(this.getID()).load();
                if (entity == null) {
                    throw new Exception("事务码:YSPG,末定义记账规则");
                }

                if (AccountID <= 0) {
                    AccountID = AccountDeterminateProcess.getAccountID_customerID(this, entity.getSpecialGLID(), valueData.getCustomerID(), valueData.getCompanyCodeID());
                }
            }
        }

        return AccountID;
    }
}

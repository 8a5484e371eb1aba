/*
 * Posts the YTAX tax line for a sales-invoice item. genVoucherDtl stores the bill money and the
 * negated line direction, and stops there when isZero() reports true. Otherwise it loads the
 * account key to find its transaction key, builds a TransactionKeyRule from that key, the account
 * chart and the tax code, and takes the account from the rule. The tax base amounts are read
 * before reset and passed to tmpData, and TaxCodeID is set as the merge key before
 * newVoucherDtlMul runs.
 */
package com.vellelia.erp.basis.integration.transKeySD;

import com.vellelia.erp.basis.integration.FIVoucher;
import com.vellelia.erp.basis.integration.transRule.TransactionKeyRule;
import com.vellelia.erp.basis.integration.transactionKey.AbstractTransactionKey;
import com.vellelia.erp.basis.integration.valueString.ValueData;
import com.vellelia.erp.basis.integration.valueString.ValueDataSaleInvoice;
import com.vellelia.erp.billentity.EGS_AccountKey;
import com.vellelia.erp.billentity.EGS_ValueStringDtl;

import java.math.BigDecimal;

public class YTAX extends AbstractTransactionKey {
    public static final String Code = "YTAX";

    public YTAX(ValueData vchData) {
        super(vchData.getMidContext());
    }

    public String getCode() {
        return Code;
    }

    public void genVoucherDtl(FIVoucher vch, ValueData dataSrc, EGS_ValueStringDtl vstrDtl) throws Throwable {
        ValueDataSaleInvoice data = (ValueDataSaleInvoice) dataSrc;
        this.vchMoney = data.getBillMoney();
        this.vchMoney_L = data.getBillMoney_L();
        this.direction = data.getLineDirection() * -1;
        // The check comes only after vchMoney, vchMoney_L and direction are assigned.
        if (!this.isZero()) {
            data.setTransactionKeyCode("", 0);
            Long transactionKeyID = EGS_AccountKey.load(this.getMidContext(), data.getAccountKeyID()).getTransactionKeyID();
            Long TaxCodeID = data.getTaxCodeID();
            TransactionKeyRule transactionKeyRule = new TransactionKeyRule(this, transactionKeyID, data.getAccountChartID(), TaxCodeID, 1);

            Long AccountID = transactionKeyRule.getAccountIDNotNull("");
            BigDecimal vchDtlTaxBaseMoney = data.getBeanDecimal("TaxBaseMoney");
            BigDecimal vchDtlTaxBaseMoney_L = data.getBeanDecimal("TaxBaseMoney_L");
            data.reset();
            data.setMergeFieldKeys("TaxCodeID");
            // The transaction key code is set a second time after reset, this time together with
            // the rule.
            data.setTransactionKeyCode("", 0);
            data.setTransactionKeyRule(transactionKeyRule);
            if (AccountID > 0L) {
                data.setAccountID(AccountID);
            }

            data.tmpData.setBean_LID("T");
            data.tmpData.setVchDtlTaxBaseMoney(vchDtlTaxBaseMoney, vchDtlTaxBaseMoney_L);
            this.newVoucherDtlMul(vch, data, vstrDtl, true);
        }
    }

    @Override
    protected void setCopyValue(ValueData valueData) throws Throwable {
        // Customer and material copy flags are turned off and copyQuantity is set to 0. This
        // clears more copy settings than the revenue keys, which only turn off isCustomer.
        valueData.getCopyAnalysisvalue().isCustomer = false;
        valueData.getCopyAnalysisvalue().isMaterial = false;
        valueData.getCopyAnalysisvalue().copyQuantity = 0;
    }
}

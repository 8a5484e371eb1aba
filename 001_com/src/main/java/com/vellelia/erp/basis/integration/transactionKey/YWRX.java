/*
 * Writes an estimation line under the YWRX key. It applies only to AP_Estimation forms or to data
 * already marked as estimated, and skips LID "FY". The sign comes from the line direction, which
 * this method overwrites on valueData.
 */
package com.vellelia.erp.basis.integration.transactionKey;

import com.vellelia.erp.basis.integration.FIVoucher;
import com.vellelia.erp.basis.integration.valueString.ValueData;
import com.vellelia.erp.billentity.EGS_ValueStringDtl;

public class YWRX extends AbstractTransactionKey {
    public static final String Code = "YWRX";

    public YWRX(ValueData valueData) {
        super(valueData.getMidContext());
    }

    @Override
    public String getCode() {
        return YWRX.Code;
    }

    @Override
    public void genVoucherDtl(FIVoucher fiVoucher, ValueData valueData, EGS_ValueStringDtl ValueStringDtl) throws Throwable {
        // Both conditions must fail to skip. An AP_Estimation form posts even when not estimated,
        // and estimated data posts on any form.
        if (!valueData.getFormKey().equals("AP_Estimation") && !valueData.getHasEstimated()) {
            return;
        }

        if (valueData.getLID().equals("FY")) {
            return;
        }

        // The sign is forced to -1, then flipped to 1 when estimated. The new value stays on
        // valueData after this call.
        valueData.setLineDirection(-1);
        if (valueData.getHasEstimated()) {
            valueData.setLineDirection(valueData.getLineDirection() * -1);
        }

        direction = valueData.getLineDirection();
        vchMoney = valueData.getBillMoney();
        vchMoney_L = valueData.getBillMoney_L();
        valueData.reset();
        this.newVoucherDtlMul(fiVoucher, valueData, ValueStringDtl);
    }

    @Override
    protected void setCopyValue(ValueData valueData) throws Throwable {
        valueData.getCopyAnalysisvalue().copyProfitCenter = Boolean.parseBoolean(
                GetTransactionKeyValue.getInstance(
                        _context).getKeyValue("CopyProfitCenter", YWRX.Code).toString());
    }
}

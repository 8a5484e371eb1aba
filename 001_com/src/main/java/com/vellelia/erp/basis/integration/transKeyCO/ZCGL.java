/*
 * Posts the settlement amounts to the value data's GL account in the line's own direction. It then
 * clears the order category and the order, WBS element, network and activity references on the
 * voucher's current detail. genVoucherDtl has to run in this order: amounts and direction are
 * captured before reset(), and the clearing comes after newVoucherDtlMul.
 */
package com.vellelia.erp.basis.integration.transKeyCO;

import com.vellelia.erp.basis.integration.FIVoucher;
import com.vellelia.erp.basis.integration.transactionKey.AbstractTransactionKey;
import com.vellelia.erp.basis.integration.valueString.ValueData;
import com.vellelia.erp.basis.integration.valueString.ValueDataCoSettle;
import com.vellelia.erp.billentity.EGS_ValueStringDtl;

public class ZCGL extends AbstractTransactionKey {
    public static final String Code = "ZCGL";

    public ZCGL(ValueData valueData) {
        super(valueData.getMidContext());
    }

    @Override
    public String getCode() {
        return Code;
    }

    @Override
    public void genVoucherDtl(FIVoucher fiVoucher, ValueData valueData, EGS_ValueStringDtl vsDtlEntity)
            throws Throwable {
        ValueDataCoSettle fiValueData = (ValueDataCoSettle) valueData;
        this.vchMoney = fiValueData.getBillMoney();
        this.vchMoney_L = fiValueData.getBillMoney_L();
        this.direction = fiValueData.getLineDirection();
        fiValueData.reset();
        fiValueData.setTransactionKeyCode(Code, 2);
        // The GL account is read through the uncast parameter, which is the same object as
        // fiValueData.
        fiValueData.setAccountID(valueData.getGLAccountID());
        this.newVoucherDtlMul(fiVoucher, fiValueData, vsDtlEntity);
        // These setters act on the detail returned by getFIVoucherDtl after newVoucherDtlMul has
        // run. "_" and 0 are the values written, so the line carries no order, WBS, network or
        // activity assignment.
        fiVoucher.getFIVoucherDtl().setOrderCategory("_");
        fiVoucher.getFIVoucherDtl().setOrderID(0L);
        fiVoucher.getFIVoucherDtl().setWBSElementID(0L);
        fiVoucher.getFIVoucherDtl().setNetworkID(0L);
        fiVoucher.getFIVoucherDtl().setActivityID(0L);
    }

    @Override
    protected boolean isNeedChangeMoneyAbs(ValueData valueData) throws Throwable {
		return false;
	}

	@Override
	protected void setCopyValue(ValueData valueData) throws Throwable {
		return;
		
	}
}

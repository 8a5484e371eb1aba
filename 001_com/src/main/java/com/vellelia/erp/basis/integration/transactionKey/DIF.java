/*
 * Posts the price-difference line of a stock invoice from the DifMoney and DifMoney_L bean
 * amounts, and skips it when isZero() holds. The direction follows the sign of the difference. The
 * amounts are made absolute and multiplied by the invoice direction, and the vendor ID is cleared
 * before posting.
 */
package com.vellelia.erp.basis.integration.transactionKey;

import com.vellelia.erp.basis.integration.FIVoucher;
import com.vellelia.erp.basis.integration.valueString.ValueData;
import com.vellelia.erp.basis.integration.valueString.ValueDataStockInvoice;
import com.vellelia.erp.billentity.EGS_ValueStringDtl;

import java.math.BigDecimal;

public class DIF extends AbstractTransactionKey {
	public static final String Code = "DIF";

	public DIF(ValueData VD) {
		super(VD.getMidContext());
	}

	@Override
	public String getCode() {
		return Code;
	}

	@Override
	public void genVoucherDtl(FIVoucher voucher, ValueData VD, EGS_ValueStringDtl dtl) throws Throwable {
		vchMoney = VD.getValueBeans().getBeansMoney("DifMoney");
		vchMoney_L = VD.getValueBeans().getBeansMoney("DifMoney_L");

		if(isZero()) {
			return;
		}
		
		// VD must be a ValueDataStockInvoice; any other type throws ClassCastException here.
		ValueDataStockInvoice vd = (ValueDataStockInvoice)VD;
		vd.reset();
		
		// A positive difference gives direction -1, zero or negative gives 1; e.g. DifMoney 30
		// with invoice direction -1 gives direction -1 and vchMoney -30.
		direction = vchMoney.compareTo(BigDecimal.ZERO) > 0 ?  -1 :  1;
	    VD.setVendorID(0L);
	    int fixDirection = vd.getInvoiceDirection();
		vchMoney = vchMoney.abs().multiply(new BigDecimal(fixDirection));
		vchMoney_L = vchMoney_L.abs().multiply(new BigDecimal(fixDirection));

		newVoucherDtlMul(voucher, VD, dtl);
	}

	@Override
	protected void setCopyValue(ValueData VD) throws Throwable {

	}

}

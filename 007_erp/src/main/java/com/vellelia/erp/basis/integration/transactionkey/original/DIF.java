/*
 * Posts the price-difference line of a stock invoice: genVoucherDtl reads DifMoney and DifMoney_L
 * from the bean's value beans and casts the bean to ValueDataStockInvoice. setCopyValue stops the
 * material from being copied onto the line.
 */
package com.vellelia.erp.basis.integration.transactionkey.original;

import com.vellelia.erp.basis.integration.pojo.FIVoucherGenerator;
import com.vellelia.erp.basis.integration.transactionkey.AbstractTransactionKey;
import com.vellelia.erp.basis.integration.voucher.beans.ValueData;
import com.vellelia.erp.basis.integration.voucher.beans.ValueDataStockInvoice;
import com.vellelia.erp.billentity.EGS_ValueStringDtl;

import java.math.BigDecimal;

public class DIF extends AbstractTransactionKey {

	public static final String Code = "DIF";

	@Override
	public String getCode() {
		return "DIF";
	}

	public DIF(ValueData valueData) {
		super(valueData.getMidContext());
	}
	
	@Override
	protected void setCopyValue(ValueData valueData) {
		valueData.getCopyAnalysisvalue().setIsMaterial(false);
	}

	@Override
	public void genVoucherDtl(FIVoucherGenerator fiVchGen, ValueData valueData, EGS_ValueStringDtl constDtl)
			throws Throwable {
		vchMoney = valueData.getValueBeans().getBeansMoney("DifMoney");
		vchMoney_L = valueData.getValueBeans().getBeansMoney("DifMoney_L");

		// The zero check comes before the cast, so a zero difference never needs a stock-invoice
		// bean.
		if (this.isZero()) {
			return;
		}
		ValueDataStockInvoice stkInvoice = (ValueDataStockInvoice) valueData;
		stkInvoice.reset(this.getID());
		// The direction is opposite to the difference's sign: +50 gives -1 and -50 gives 1.
		direction = this.vchMoney.compareTo(BigDecimal.ZERO) > 0 ? -1 : 1;

		// 差异科目不设置供应商
		valueData.setVendorID(0L);

		int signInvoice = stkInvoice.getInvoiceDirection();
		// Example: a difference of -50 with invoice direction -1 becomes 50 × -1 = -50.
		vchMoney = vchMoney.abs().multiply(new BigDecimal(signInvoice));
		vchMoney_L = vchMoney_L.abs().multiply(new BigDecimal(signInvoice));
		this.newVoucherDtlMul(fiVchGen, valueData, constDtl);
	}
}

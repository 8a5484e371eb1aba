/*
 * Posts unplanned delivery costs from a stock invoice, reading both amounts from the invoice's
 * value beans. Nothing is posted when the document amount is zero or the unplanned delivery cost
 * setting is not 2.
 */
package com.vellelia.erp.basis.integration.transactionkey.original;

import com.vellelia.erp.basis.integration.pojo.FIVoucherGenerator;
import com.vellelia.erp.basis.integration.transactionkey.AbstractTransactionKey;
import com.vellelia.erp.basis.integration.voucher.beans.ValueData;
import com.vellelia.erp.basis.integration.voucher.beans.ValueDataStockInvoice;
import com.vellelia.erp.billentity.EGS_ValueStringDtl;

import java.math.BigDecimal;

// 不计划的交货费用凭证
public class UPF extends AbstractTransactionKey {
	
	public static final String Code = "UPF";
	
	public UPF(ValueData data) {
		super(data.getMidContext());
	}
	
	@Override
	public String getCode() {
		return Code;
	}
		
	@Override
	protected void setCopyValue(ValueData data) {
		
	}
	
	@Override
	public void genVoucherDtl(FIVoucherGenerator fi, ValueData data,
			EGS_ValueStringDtl dtl) throws Throwable {
		// Only invoice data is accepted; any other type fails this cast.
		ValueDataStockInvoice invoice = (ValueDataStockInvoice)data;
		vchMoney = invoice.getValueBeans().getBeansMoney("UnplDeliveryCosts");
		if (vchMoney.compareTo(BigDecimal.ZERO) == 0) {
			return;
		}
		// 未计划交货费用
		if (invoice.getNoPlanDeliveryCosts() == 2) {
			direction = invoice.getInvoiceDirection();
			vchMoney_L = invoice.getValueBeans().getBeansMoney("UnplDeliveryCosts_L");
			data.reset(getID());
			// Fix direction 1 applies only while this line is built. It is cleared to 0
			// afterwards, so later keys on the same data start from 0.
			data.setFixDirection(1);
			newVoucherDtlMul(fi, invoice, dtl);
			data.setFixDirection(0);
		}
	}
}

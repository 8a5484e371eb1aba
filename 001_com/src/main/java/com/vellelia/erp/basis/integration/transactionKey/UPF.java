/*
 * Posts the unplanned delivery costs of a stock invoice as one voucher detail, and only when that
 * cost is non-zero and the no-plan delivery-cost handling equals 2. The value data is cast to
 * ValueDataStockInvoice up front, so any other type throws ClassCastException.
 */
package com.vellelia.erp.basis.integration.transactionKey;

import com.vellelia.erp.basis.integration.FIVoucher;
import com.vellelia.erp.basis.integration.valueString.ValueData;
import com.vellelia.erp.basis.integration.valueString.ValueDataStockInvoice;
import com.vellelia.erp.billentity.EGS_ValueStringDtl;

import java.math.BigDecimal;

public class UPF extends AbstractTransactionKey {
	public static final String Code = "UPF";

	public UPF(ValueData valueData) {
		super(valueData.getMidContext());
	}

	@Override
	public String getCode() {
		return Code;
	}

	@Override
	public void genVoucherDtl(FIVoucher fiVoucher, ValueData valueData, EGS_ValueStringDtl egs_ValueStringDtl) throws Throwable {
		//未计划内费用分录
		ValueDataStockInvoice vd = (ValueDataStockInvoice)valueData;
		//获取未计划内费用金额
		vchMoney = vd.getValueBeans().getBeansMoney("UnplDeliveryCosts");
		//如果没有产生未计划内费用，直接跳过
		if(vchMoney.compareTo(BigDecimal.ZERO) == 0){
			return;
		}
		//未计划内费用处理方式不为2时，直接跳过
		if(vd.getNoPlanDeliveryCosts() != 2){
			return;
		}
		this.direction = vd.getInvoiceDirection();
		vchMoney_L = vd.getValueBeans().getBeansMoney("UnplDeliveryCosts_L");
		valueData.reset();
		// Fixed direction 1 is set only around newVoucherDtlMul and put back to 0 right after it
		// returns.
		valueData.setFixDirection(1);
		newVoucherDtlMul(fiVoucher, vd, egs_ValueStringDtl);
		valueData.setFixDirection(0);
	}

	@Override
	protected void setCopyValue(ValueData valueData) throws Throwable {

	}
}

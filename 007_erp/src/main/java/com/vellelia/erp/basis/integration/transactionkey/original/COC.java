/*
 * Builds one COC line from the transaction money stored under this key's code and the bean's line
 * direction. Nothing is posted when the amounts are zero, no copy flags change, and amounts are
 * never made absolute.
 */
package com.vellelia.erp.basis.integration.transactionkey.original;

import com.vellelia.erp.basis.integration.pojo.FIVoucherGenerator;
import com.vellelia.erp.basis.integration.transactionkey.AbstractTransactionKey;
import com.vellelia.erp.basis.integration.voucher.beans.ValueData;
import com.vellelia.erp.billentity.EGS_ValueStringDtl;

public class COC extends AbstractTransactionKey {
	
	public static final String Code = "COC";
	
	@Override
	public String getCode() {
		return Code;
	}
	
	public COC(ValueData valueData) {
		super(valueData.getMidContext());
	}
	
	@Override
	protected void setCopyValue(ValueData valueData) {

	}

	@Override
	protected boolean isNeedChangeMoneyAbs(ValueData valueData) {
		return false;
	}

	@Override
	public void genVoucherDtl(FIVoucherGenerator fiVchGen, ValueData valueData, EGS_ValueStringDtl constDtl)
			throws Throwable {

		direction = valueData.getLineDirection();
		vchMoney = valueData.getTransMoney(this.getCode());
		vchMoney_L = valueData.getTransMoney_L(this.getCode());

		// The zero check follows the amount assignments, so a zero amount skips both the reset and
		// the line.
		if (this.isZero()) {
			return;
		}
		valueData.reset(this.getID());
		this.newVoucherDtlMul(fiVchGen, valueData, constDtl);
	}
}

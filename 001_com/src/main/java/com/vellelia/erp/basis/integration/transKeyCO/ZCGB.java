/*
 * Builds one voucher line from a cost-settlement value data. The bill amount and local amount are
 * copied, and the line direction is reversed. The line is then posted under this key's code to the
 * account returned by getZCGBAccountID. The copy and absolute-amount hooks do nothing.
 */
package com.vellelia.erp.basis.integration.transKeyCO;

import com.vellelia.erp.basis.integration.FIVoucher;
import com.vellelia.erp.basis.integration.transactionKey.AbstractTransactionKey;
import com.vellelia.erp.basis.integration.valueString.ValueData;
import com.vellelia.erp.basis.integration.valueString.ValueDataCoSettle;
import com.vellelia.erp.billentity.EGS_ValueStringDtl;

public class ZCGB extends AbstractTransactionKey {
	public static final String Code = "ZCGB";

	public ZCGB(ValueData valueData) {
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
		// Multiplying by -1 turns a line direction of 1 into -1 and -1 into 1, so this line posts
		// opposite to the settled line.
		this.direction = fiValueData.getLineDirection() * -1;
		fiValueData.reset();
		fiValueData.setTransactionKeyCode(Code, 2);
		fiValueData.setAccountID(fiValueData.getZCGBAccountID());
		this.newVoucherDtlMul(fiVoucher, fiValueData, vsDtlEntity);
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

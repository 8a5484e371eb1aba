/*
 * Provides a posting helper under the ZIIS key that callers drive directly. The standard
 * genVoucherDtl entry throws, so lines are written only through newVchDtl, which takes an explicit
 * account and sign and then copies control values onto the voucher detail.
 */
package com.vellelia.erp.basis.integration.transactionKey;

import com.vellelia.erp.basis.integration.FIVoucher;
import com.vellelia.erp.basis.integration.function.CopyControl;
import com.vellelia.erp.basis.integration.valueString.ValueData;
import com.vellelia.erp.billentity.EGS_ValueStringDtl;

public class ZIIS extends AbstractTransactionKey {

	final static public String Code = "ZIIS";

	public ZIIS(ValueData valueData) {
		super(valueData.getMidContext());
	}

	@Override
	public String getCode() {
		return ZIIS.Code;
	}

	@Override
	protected void setCopyValue(ValueData valueData) throws Throwable {
		/*
		 * 这里暂时不需要做任何处理
		 */
	}

	@Override
	public void genVoucherDtl(FIVoucher voucher, ValueData valueData, EGS_ValueStringDtl entityValueStringDtl)
			throws Throwable {
		throw new Exception("没有此方法.请调整代码");
	}

	public void newVchDtl(FIVoucher voucher, ValueData valueData, Long AccountID, int direction) throws Throwable {
		this.direction = direction;
		vchMoney_L = valueData.getBillMoney_L();
		vchMoney = valueData.getBillMoney();

		// An account of zero or less leaves the account already on valueData unchanged.
		if (AccountID > 0) {
			valueData.setAccountID(AccountID);
		}

		// No value-string entry is passed here, and the method flag is set to true.
		this.newVoucherDtlMul(voucher, valueData, null, true);

		CopyControl.copyValue(voucher.getFIVoucherDtl(), valueData);
	}
}

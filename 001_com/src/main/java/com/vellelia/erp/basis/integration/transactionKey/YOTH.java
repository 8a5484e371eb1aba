/*
 * Writes a voucher line under the YOTH key. Only for lines whose LID is "IO" does it load the
 * amounts, the line direction and the bill's GL account. Amounts are never turned absolute, and
 * IsVendor is copied from this key's configured values.
 */
package com.vellelia.erp.basis.integration.transactionKey;

import com.vellelia.erp.basis.integration.FIVoucher;
import com.vellelia.erp.basis.integration.valueString.ValueData;
import com.vellelia.erp.billentity.EGS_ValueStringDtl;

public class YOTH extends AbstractTransactionKey {
	public static final String Code = "YOTH";

	public YOTH(ValueData valueData) {
		super(valueData.getMidContext());
	}

	@Override
	public String getCode() {
		return YOTH.Code;
	}

	@Override
	public void genVoucherDtl(FIVoucher fiVoucher, ValueData valueData, EGS_ValueStringDtl ValueStringDtl)
			throws Throwable {
		// Lines other than "IO" skip this block and post with whatever amounts, direction and
		// account are already present.
		if (valueData.getLID().equalsIgnoreCase("IO")) {
			vchMoney = valueData.getBillMoney();
			vchMoney_L = valueData.getBillMoney_L();
			direction = valueData.getLineDirection();

			Long glAccountID = valueData.getGLAccountID();
			if (glAccountID <= 0) {
				throw new Exception("总账科目末定义.");
			}

			valueData.reset();
			valueData.setAccountID(glAccountID);
		}

		this.newVoucherDtlMul(fiVoucher, valueData, ValueStringDtl);
	}

	@Override
	protected void setCopyValue(ValueData valueData) throws Throwable {
		valueData.getCopyAnalysisvalue().isVendor = Boolean.parseBoolean(GetTransactionKeyValue.getInstance(_context)
				.getKeyValue("IsVendor", YOTH.Code).toString());
	}

	/**
	 * Returning false keeps the sign of the amounts as they come from the bill.
	 */
	@Override
	protected boolean isNeedChangeMoneyAbs(ValueData valueData) throws Throwable {

		return false;
	}
}

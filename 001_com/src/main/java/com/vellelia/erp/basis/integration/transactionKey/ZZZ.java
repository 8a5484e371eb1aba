/*
 * Writes a general voucher line under the ZZZ key. Lines that fail the filter, or that have a zero
 * document or local amount, are skipped. The account comes from the rule or from the bill's GL
 * account. The method flag depends on the key code and the special GL.
 */
package com.vellelia.erp.basis.integration.transactionKey;

import com.vellelia.erp.basis.integration.FIVoucher;
import com.vellelia.erp.basis.integration.valueString.ValueData;
import com.vellelia.erp.billentity.EGS_ValueStringDtl;

import java.math.BigDecimal;

public class ZZZ extends AbstractTransactionKey {

	final static public String Code = "ZZZ";

	public ZZZ(ValueData valueData) {
		super(valueData.getMidContext());
	}

	@Override
	public String getCode() {
		return ZZZ.Code;
	}

	@Override
	protected void setCopyValue(ValueData valueData) throws Throwable {
	}

	@Override
	public void genVoucherDtl(FIVoucher voucher, ValueData valueData, EGS_ValueStringDtl entityValueStringDtl)
			throws Throwable {
		if (!this.getFilter(valueData, entityValueStringDtl)) {
			return;
		}

		valueData.reset();
		vchMoney = valueData.getBillMoney();
		vchMoney_L = valueData.getBillMoney_L();
		// Either amount being zero stops the line, even when the other amount is non-zero.
		if (vchMoney.compareTo(BigDecimal.ZERO) == 0) {
			return;
		}

		if (vchMoney_L.compareTo(BigDecimal.ZERO) == 0) {
			return;
		}

		direction = valueData.getLineDirection();
		valueData.setAccountID(resolveAccount(valueData));

		// The method flag is true when the data's key code is "ZZZ" or a special GL is set. For
		// example, another code with special GL 0 gives false.
		boolean bUseMethod = valueData.getTransactionKeyCode().equalsIgnoreCase(ZZZ.Code);
		if (valueData.getSpecialGLID() > 0) {
			bUseMethod = true;
		}

		this.newVoucherDtlMul(voucher, valueData, entityValueStringDtl, bUseMethod);
	}

	private Long resolveAccount(ValueData valueData) throws Throwable {
		int isDeternimationAccount = this.getTransactionKey().getIsDeternimationAccount();
		Long accountID = 0L;
		// Rule mode looks up the account under the data's own key code, not under "ZZZ"; other
		// modes take the bill's GL account unchecked.
		if (isDeternimationAccount == 1) { // 通过科目决定
			valueData.getTransactionKeyRule().setDirection(direction);
			accountID = valueData.getTransactionKeyRule().getAccountIDNotNull(valueData.getTransactionKeyCode());
		} else {
			accountID = valueData.getGLAccountID();
		}

		return accountID;
	}
}

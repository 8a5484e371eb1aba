/*
 * Produces the YAPO voucher line for asset data. The account comes from the per-code lookup on the
 * AM value data, and the direction is the line direction reversed. The amounts are the bill
 * amounts. All of these are read before vd is reset, tagged and handed to newVoucherDtlMul.
 */
package com.vellelia.erp.basis.integration.transactionkey.am;

import com.vellelia.erp.basis.integration.pojo.FIVoucherGenerator;
import com.vellelia.erp.basis.integration.transactionkey.AbstractTransactionKey;
import com.vellelia.erp.basis.integration.voucher.beans.ValueData;
import com.vellelia.erp.basis.integration.voucher.beans.ValueDataAM;
import com.vellelia.erp.billentity.EGS_ValueStringDtl;

public class YAPO extends AbstractTransactionKey {
	public static final String Code = "YAPO";

	public YAPO(ValueData vd) {
		super(vd.getMidContext());
	}

	@Override
	public String getCode() {
		return YAPO.Code;
	}

	@Override
	public void genVoucherDtl(FIVoucherGenerator fivg, ValueData vd, EGS_ValueStringDtl evsdSrc) throws Throwable {
		// vd must be a ValueDataAM; any other type fails the cast with ClassCastException.
		ValueDataAM vdAM = (ValueDataAM) vd;
		Long AccountID = vdAM.getAccountIDByCode(Code);
		// A line direction of 1 becomes -1, and -1 becomes 1.
		direction = vdAM.getLineDirection() * -1;
		vchMoney = vd.getBillMoney();
		vchMoney_L = vd.getBillMoney_L();
		vd.reset(getID());
		vd.setTransactionKeyCode(YAPO.Code, 1);
		vd.setAccountID(AccountID);
		newVoucherDtlMul(fivg, vd, evsdSrc);
	}

	@Override
	protected void setCopyValue(ValueData vd) {
	}
}

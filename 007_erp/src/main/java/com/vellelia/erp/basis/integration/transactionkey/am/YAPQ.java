/*
 * Produces the YAPQ voucher line for asset data, using the line's own direction and the bill
 * amounts. It follows YAPO except that the sign is kept and the per-code account is read after
 * vd.reset, straight into setAccountID.
 */
package com.vellelia.erp.basis.integration.transactionkey.am;

import com.vellelia.erp.basis.integration.pojo.FIVoucherGenerator;
import com.vellelia.erp.basis.integration.transactionkey.AbstractTransactionKey;
import com.vellelia.erp.basis.integration.voucher.beans.ValueData;
import com.vellelia.erp.basis.integration.voucher.beans.ValueDataAM;
import com.vellelia.erp.billentity.EGS_ValueStringDtl;

public class YAPQ extends AbstractTransactionKey {
	public static final String Code = "YAPQ";

	public YAPQ(ValueData vd) {
		super(vd.getMidContext());
	}

	@Override
	public String getCode() {
		return YAPQ.Code;
	}

	@Override
	public void genVoucherDtl(FIVoucherGenerator fivg, ValueData vd, EGS_ValueStringDtl evsdSrc) throws Throwable {
		ValueDataAM vdAM = (ValueDataAM) vd;
		direction = vdAM.getLineDirection();
		vchMoney = vd.getBillMoney();
		vchMoney_L = vd.getBillMoney_L();
		vd.reset(getID());
		vd.setTransactionKeyCode(YAPQ.Code, 1);
		// vdAM and vd are the same object, so this lookup runs on data already passed through
		// reset(getID()).
		vd.setAccountID(vdAM.getAccountIDByCode(Code));
		newVoucherDtlMul(fivg, vd, evsdSrc);
	}

	@Override
	protected void setCopyValue(ValueData vd) {
	}
}

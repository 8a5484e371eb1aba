/*
 * Builds the YCWO line from an asset's net value, not from the bill amount. Acquisition value
 * minus total depreciation sets both amounts and decides the sign. The transaction type becomes
 * the reversal type, and the reversal account is preferred over the per-code account. setCopyValue
 * marks the copied analysis value with AM transaction type 2.
 */
package com.vellelia.erp.basis.integration.transactionkey.am;

import com.vellelia.erp.basis.integration.pojo.FIVoucherGenerator;
import com.vellelia.erp.basis.integration.transactionkey.AbstractTransactionKey;
import com.vellelia.erp.basis.integration.voucher.beans.ValueData;
import com.vellelia.erp.basis.integration.voucher.beans.ValueDataAM;
import com.vellelia.erp.billentity.EGS_ValueStringDtl;

import java.math.BigDecimal;

public class YCWO extends AbstractTransactionKey {
	public static final String Code = "YCWO";

	public YCWO(ValueData vd) {
		super(vd.getMidContext());
	}

	@Override
	public String getCode() {
		return YCWO.Code;
	}

	@Override
	public void genVoucherDtl(FIVoucherGenerator fivg, ValueData vd, EGS_ValueStringDtl evsdSrc) throws Throwable {
		ValueDataAM vdAM = (ValueDataAM) vd;
		BigDecimal bmLocal = vdAM.getBillMoney_L();
		bmLocal = vdAM.getAMAcquistitionValueMoney().subtract(vdAM.getAMTotalDepMoney());
		// Example: acquisition 1000 and total depreciation 400 give 600, so direction is -1; a net
		// of 0 or below gives direction 1.
		direction = bmLocal.compareTo(BigDecimal.ZERO) > 0 ? -1 : 1;
		vchMoney = bmLocal;
		vchMoney_L = bmLocal;
		// Here the code is set before reset(getID()), the reverse of the order the other keys use.
		vdAM.setTransactionKeyCode(YCWO.Code, 1);
		vdAM.reset(getID());
		vd.setAMTransactionTypeID(vdAM.getRevTransTypeID());
		// 优先取冲销科目，未设置时按交易码取科目
		Long costCenterAccountID = vdAM.getReversalAccountID();
		// A reversal account of zero or below means none is set.
		if (costCenterAccountID <= 0) {
			vd.setAccountID(vdAM.getAccountIDByCode(Code));
		} else {
			vdAM.setAccountID(costCenterAccountID);
		}
		newVoucherDtlMul(fivg, vd, evsdSrc);
	}

	@Override
	protected void setCopyValue(ValueData vd) {
		vd.getCopyAnalysisvalue().setAMTransType(2);
	}
}

/*
 * Posts the YDAB line for an asset's deposit-at-bank amount, with the line direction reversed. No
 * line is built when that amount is zero. The account is the reversal account if one is set, or
 * else the per-code account. After newVoucherDtlMul, the asset card on the line is cleared unless
 * the account has an AssetCardSOID field-state record. A positive cash-flow item on vd replaces
 * the line's.
 */
package com.vellelia.erp.basis.integration.transactionkey.am;

import com.vellelia.erp.basis.integration.pojo.FIVoucherGenerator;
import com.vellelia.erp.basis.integration.transactionkey.AbstractTransactionKey;
import com.vellelia.erp.basis.integration.voucher.beans.ValueData;
import com.vellelia.erp.basis.integration.voucher.beans.ValueDataAM;
import com.vellelia.erp.billentity.EFI_Account_CpyCode_FldState;
import com.vellelia.erp.billentity.EFI_VoucherDtl_Entry;
import com.vellelia.erp.billentity.EGS_ValueStringDtl;

import java.math.BigDecimal;

public class YDAB extends AbstractTransactionKey {
	public static final String Code = "YDAB";

	public YDAB(ValueData vd) {
		super(vd.getMidContext());
	}

	@Override
	public String getCode() {
		return YDAB.Code;
	}

	@Override
	public void genVoucherDtl(FIVoucherGenerator fivg, ValueData vd, EGS_ValueStringDtl evsdSrc) throws Throwable {

		ValueDataAM vdAM = (ValueDataAM) vd;
		direction = -1 * vd.getLineDirection();
		vchMoney = vdAM.getAmDepositAtBankMoney();
		vchMoney_L = vchMoney;
		// On a zero amount the generator's current line is reset and the method returns before
		// reset or account lookup.
		if (vchMoney.compareTo(BigDecimal.ZERO) == 0) {
			fivg.resetFIVoucherDtl();
			return;
		}
		vdAM.reset(getID());
		vd.setTransactionKeyCode(YDAB.Code, 1);
		Long costCenterAccountID = vdAM.getReversalAccountID();
		if (costCenterAccountID <= 0) {
			vd.setAccountID(vdAM.getAccountIDByCode(Code));
		} else {
			vd.setAccountID(costCenterAccountID);
		}
		newVoucherDtlMul(fivg, vd, evsdSrc, true);

		EFI_VoucherDtl_Entry voucherDtl = fivg.getFIVoucherDtl();
		if (voucherDtl != null) {
			// Field state is looked up by the account now on vd and the voucher field key
			// AssetCardSOID; with no record the line's asset card is set to 0.
			EFI_Account_CpyCode_FldState fieldState = EFI_Account_CpyCode_FldState.loader(getMidContext()).SOID(vd.getAccountID())
					.FieldKeyInVoucher("AssetCardSOID").load();
			if (fieldState == null) {
				voucherDtl.setAssetCardSOID(0L);
			}
			Long CashFlowItemID = ((ValueDataAM) vd).getCashFlowItemID();
			// A value of zero or below leaves the line's cash-flow item unchanged.
			if (CashFlowItemID > 0L) {
				voucherDtl.setCashFlowItemID(CashFlowItemID);
			}
		}
	}

	@Override
	protected void setCopyValue(ValueData vd) {
	}

}

/*
 * Builds a YAFM voucher line only when the asset data is posted to a company. genVoucherDtl asks
 * getFilter first; if the filter refuses, it clears the generator's current line and returns.
 * Otherwise it reverses the line direction and takes the bill amounts. It uses the GL account on
 * vd, or an asset-ID lookup when none is set, then calls newVoucherDtlMul.
 */
package com.vellelia.erp.basis.integration.transactionkey.am;

import com.vellelia.erp.basis.integration.pojo.FIVoucherGenerator;
import com.vellelia.erp.basis.integration.transactionkey.AbstractTransactionKey;
import com.vellelia.erp.basis.integration.util.AccountDeterminateProcess;
import com.vellelia.erp.basis.integration.voucher.beans.ValueData;
import com.vellelia.erp.basis.integration.voucher.beans.ValueDataAM;
import com.vellelia.erp.billentity.EGS_ValueStringDtl;

public class YAFM extends AbstractTransactionKey {
	public static final String Code = "YAFM";

	public YAFM(ValueData vd) {
		super(vd.getMidContext());
	}

	@Override
	public String getCode() {
		return YAFM.Code;
	}

	@Override
	public void genVoucherDtl(FIVoucherGenerator fivg, ValueData vd, EGS_ValueStringDtl evsdSrc) throws Throwable {
		if (getFilter(vd, evsdSrc) == false) {
			fivg.resetFIVoucherDtl();
			return;
		}
		// The sign is negated: a line direction of 1 gives -1 here.
		direction = vd.getLineDirection() * -1;
		vchMoney = vd.getBillMoney();
		vchMoney_L = vd.getBillMoney_L();

		Long AccountID = vd.getGLAccountID();
		// A value of zero or below means vd carries no GL account.
		if (AccountID <= 0) {
			AccountID = AccountDeterminateProcess
					.getAccountID_AssetIDTrans(getMidContext(), vd.getAMAssetID(), Code);
		}
		vd.reset(getID());
		vd.setTransactionKeyCode(YAFM.Code, 1);
		vd.setAccountID(AccountID);
		newVoucherDtlMul(fivg, vd, evsdSrc);
	}

	@Override
	protected void setCopyValue(ValueData vd) {
	}

	@Override
	protected boolean getFilter(ValueData vd, EGS_ValueStringDtl evsdSrc) throws Throwable {
		// vd is cast without a check, so it must be a ValueDataAM; only a PostToCompany value of 1
		// passes.
		if (((ValueDataAM) vd).getPostToCompany() == 1) {
			// 过账至公司
			return true;
		}
		return false;
	}
	
	
}

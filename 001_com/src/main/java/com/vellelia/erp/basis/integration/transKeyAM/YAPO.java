/*
 * Posts the full bill amount under the YAPO key with the line direction reversed, taking the
 * account from the asset value data's lookup by code. Account, direction and amounts are captured
 * before reset(). The code and account are set on the value data after it, right before
 * newVoucherDtlMul.
 */
package com.vellelia.erp.basis.integration.transKeyAM;

import com.vellelia.erp.basis.integration.FIVoucher;
import com.vellelia.erp.basis.integration.transactionKey.AbstractTransactionKey;
import com.vellelia.erp.basis.integration.valueString.ValueData;
import com.vellelia.erp.basis.integration.valueString.ValueDataAM;
import com.vellelia.erp.billentity.EGS_ValueStringDtl;

public class YAPO extends AbstractTransactionKey {
	public static final String Code = "YAPO";

	public YAPO(ValueData MIELink) {
		super(MIELink.getMidContext());
	}

	@Override
	public String getCode() {
		return Code;
	}

	@Override
	public void genVoucherDtl(FIVoucher FIVoucher, ValueData MIELink, EGS_ValueStringDtl stringDtl)
			throws Throwable {
		ValueDataAM assetValueData = (ValueDataAM) MIELink;
		Long accountID = assetValueData.getAccountIDByCode(Code);
		// A line direction of 1 posts as -1, and -1 posts as 1.
		this.direction = assetValueData.getLineDirection()*(-1);
		this.vchMoney =MIELink.getBillMoney();
		this.vchMoney_L =MIELink.getBillMoney_L(); 
		assetValueData.reset();
		assetValueData.setTransactionKeyCode(Code, 1); 
		MIELink.setAccountID(accountID);
		newVoucherDtlMul(FIVoucher, MIELink, stringDtl);
	}

	@Override
	protected void setCopyValue(ValueData t_link) throws Throwable {
	}
}

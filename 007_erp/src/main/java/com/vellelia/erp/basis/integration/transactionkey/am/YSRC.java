/*
 * Posts the retirement revaluation amount, in the reversed line direction, to the account mapped
 * to this code, but only when the asset data has no trade partner (ID 0). As in YSRA, the asset
 * transaction type is cleared before the value data is reset, and analysis values are copied with
 * type 0 and no quantity.
 */
package com.vellelia.erp.basis.integration.transactionkey.am;

import com.vellelia.erp.basis.integration.pojo.FIVoucherGenerator;
import com.vellelia.erp.basis.integration.transactionkey.AbstractTransactionKey;
import com.vellelia.erp.basis.integration.voucher.beans.ValueData;
import com.vellelia.erp.basis.integration.voucher.beans.ValueDataAM;
import com.vellelia.erp.billentity.EGS_ValueStringDtl;

/**
 * YSRC:重估——重估转出(被重估资产本身)
 *
 */
public class YSRC extends AbstractTransactionKey {
	public static final String Code = "YSRC";

	public YSRC(ValueData valueData) {
		super(valueData.getMidContext());
	}

	protected void setCopyValue(ValueData valueData) {
		valueData.getCopyAnalysisvalue().setAMTransType(0);
		valueData.getCopyAnalysisvalue().setIsCopyQuantity(false);
	}

	public String getCode() {
		return Code;
	}

	@Override
	public void genVoucherDtl(FIVoucherGenerator generator, ValueData data, EGS_ValueStringDtl dtl) throws Throwable {
		ValueDataAM valueData_AM = (ValueDataAM) data;
		// Any nonzero ID, positive or negative, skips this key; the test is the exact inverse of
		// the one in YSRA.
		if(valueData_AM.getAMTradePartnerID().longValue() != 0){// has a trade partner: no line for this key
			generator.resetFIVoucherDtl();
			return;
		}
		direction = valueData_AM.getLineDirection() * -1;
		vchMoney = valueData_AM.getRetmtRev();
		vchMoney_L = valueData_AM.getRetmtRev();
		valueData_AM.clearAMTransactionTypeID();
		data.reset(getID());
		data.setTransactionKeyCode(Code, 1);
		data.setAccountID(valueData_AM.getAccountIDByCode(Code));
		newVoucherDtlMul(generator, data, dtl);
	}
}

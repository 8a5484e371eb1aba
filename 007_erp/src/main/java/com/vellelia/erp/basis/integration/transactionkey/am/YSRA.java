/*
 * Posts the retirement revaluation amount, in the reversed line direction, to the account mapped
 * to this code, but only when the asset data has a trade partner. YSRC makes the same line only
 * when there is none, so the two keys split the cases by one check.
 */
package com.vellelia.erp.basis.integration.transactionkey.am;

import com.vellelia.erp.basis.integration.pojo.FIVoucherGenerator;
import com.vellelia.erp.basis.integration.transactionkey.AbstractTransactionKey;
import com.vellelia.erp.basis.integration.voucher.beans.ValueData;
import com.vellelia.erp.basis.integration.voucher.beans.ValueDataAM;
import com.vellelia.erp.billentity.EGS_ValueStringDtl;

/**
 * YSRA:重估——重估转入
 *
 */
public class YSRA extends AbstractTransactionKey {
	public static final String Code = "YSRA";

	public YSRA(ValueData valueData) {
		super(valueData.getMidContext());
	}

	/**
	 * Copied analysis values get transaction type 0 and no quantity.
	 */
	protected void setCopyValue(ValueData valueData) {
		valueData.getCopyAnalysisvalue().setAMTransType(0);
		valueData.getCopyAnalysisvalue().setIsCopyQuantity(false);
	}

	public String getCode() {
		return Code;
	}

	@Override
	public void genVoucherDtl(FIVoucherGenerator generator, ValueData data, EGS_ValueStringDtl dtl) throws Throwable {
		// Set before the trade-partner check, so it is assigned even when no line is made.
		direction = data.getLineDirection() * -1;
		ValueDataAM valueData_AM = (ValueDataAM) data;
		if(valueData_AM.getAMTradePartnerID().longValue() == 0){// no trade partner: no line for this key
			generator.resetFIVoucherDtl();
			return;
		}
		vchMoney = valueData_AM.getRetmtRev();
		vchMoney_L = valueData_AM.getRetmtRev();
		valueData_AM.clearAMTransactionTypeID();
		data.reset(getID());
		data.setTransactionKeyCode(Code, 1);
		data.setAccountID(valueData_AM.getAccountIDByCode(Code));
		newVoucherDtlMul(generator, data, dtl);
	}
	
	

}

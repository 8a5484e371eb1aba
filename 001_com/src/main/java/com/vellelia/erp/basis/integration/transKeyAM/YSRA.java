/*
 * Posts the RetmtRev amount under key YSRA on the account mapped to that code, but only when a
 * trade partner is set. The direction is the reverse of the line direction. YSRC in this package
 * covers the records without a trade partner.
 */
package com.vellelia.erp.basis.integration.transKeyAM;

import com.vellelia.erp.basis.integration.FIVoucher;
import com.vellelia.erp.basis.integration.transactionKey.AbstractTransactionKey;
import com.vellelia.erp.basis.integration.valueString.ValueData;
import com.vellelia.erp.basis.integration.valueString.ValueDataAM;
import com.vellelia.erp.billentity.EGS_ValueStringDtl;

public class YSRA extends AbstractTransactionKey {

	public static final String Code = "YSRA";

	public YSRA(ValueData valueData) {
		super(valueData.getMidContext());
	}

	@Override
	public String getCode() {
		return Code;
	}

	@Override
	public void genVoucherDtl(FIVoucher voucherHead, ValueData valueData, EGS_ValueStringDtl valueStringDtl) throws Throwable {

		// The direction is set before the partner check, so it changes even when no line is
		// produced.
		direction = valueData.getLineDirection() * -1;
		ValueDataAM valueDataAM = (ValueDataAM) valueData;
		// 没有贸易伙伴时不生成
		if (valueDataAM.getAMTradePartnerID().longValue() == 0) {
			voucherHead.resetFIVoucherDtl();
			return;
		}
		
		// RetmtRev is used as is for both amounts, with no zero check in this method.
		vchMoney = valueDataAM.getRetmtRev();
		vchMoney_L = valueDataAM.getRetmtRev();

		valueData.reset();

		valueData.setTransactionKeyCode("YSRA", 1);
		valueData.setAccountID(valueDataAM.getAccountIDByCode(Code));

		this.newVoucherDtlMul(voucherHead, valueData, valueStringDtl);
	}

	@Override
	protected void setCopyValue(ValueData valueData) throws Throwable {
		// The copy analysis gets transaction type marker 0 and quantity 0.
		valueData.getCopyAnalysisvalue().AMTransType = 0;
		valueData.getCopyAnalysisvalue().copyQuantity = 0;
	}
}

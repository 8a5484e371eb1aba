/*
 * Posts the RetmtRev amount under key YSRC on the account mapped to that code, but only when no
 * trade partner is set. Records with a partner are left to YSRA. The direction is the reverse of
 * the line direction.
 */
package com.vellelia.erp.basis.integration.transKeyAM;

import com.vellelia.erp.basis.integration.FIVoucher;
import com.vellelia.erp.basis.integration.transactionKey.AbstractTransactionKey;
import com.vellelia.erp.basis.integration.valueString.ValueData;
import com.vellelia.erp.basis.integration.valueString.ValueDataAM;
import com.vellelia.erp.billentity.EGS_ValueStringDtl;

public class YSRC extends AbstractTransactionKey {

	public static final String Code = "YSRC";

	public YSRC(ValueData valueData) {
		super(valueData.getMidContext());
	}

	@Override
	public String getCode() {
		return Code;
	}

	@Override
	public void genVoucherDtl(FIVoucher voucherHead, ValueData valueData, EGS_ValueStringDtl valueStringDtl) throws Throwable {
		ValueDataAM valueDataAM = (ValueDataAM) valueData;
		// 有贸易伙伴时不生成
		if (valueDataAM.getAMTradePartnerID().longValue() != 0) {
			voucherHead.resetFIVoucherDtl();
			return;
		}
		// For example, line direction 1 gives -1, and -1 gives 1.
		direction = valueDataAM.getLineDirection() * -1;
		vchMoney = valueDataAM.getRetmtRev();
		// Both document and local amounts take RetmtRev unchanged, including zero.
		vchMoney_L = valueDataAM.getRetmtRev();

		valueData.reset();

		valueData.setTransactionKeyCode("YSRC", 1);
		valueData.setAccountID(valueDataAM.getAccountIDByCode(Code));

		this.newVoucherDtlMul(voucherHead, valueData, valueStringDtl);
	}

	@Override
	protected void setCopyValue(ValueData valueData) throws Throwable {
		// The copy analysis is set to transaction type marker 0 with no copied quantity.
		valueData.getCopyAnalysisvalue().AMTransType = 0;
		valueData.getCopyAnalysisvalue().copyQuantity = 0;
	}
}

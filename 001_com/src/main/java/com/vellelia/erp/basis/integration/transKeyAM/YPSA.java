/*
 * Posts the line for an asset sum that is zero or positive, used only when RetmtRev is non-zero.
 * The sum of acquisition value, total depreciation, RetmtRev and revaluation value sets the
 * direction. Its absolute value is posted under key YPSA on the account mapped to that code,
 * through the four-argument newVoucherDtlMul with true. Negative sums are left to YLSA.
 */
package com.vellelia.erp.basis.integration.transKeyAM;

import com.vellelia.erp.basis.integration.FIVoucher;
import com.vellelia.erp.basis.integration.transactionKey.AbstractTransactionKey;
import com.vellelia.erp.basis.integration.valueString.ValueData;
import com.vellelia.erp.basis.integration.valueString.ValueDataAM;
import com.vellelia.erp.billentity.EGS_ValueStringDtl;

import java.math.BigDecimal;

public class YPSA extends AbstractTransactionKey {

	public static final String Code = "YPSA";
	public YPSA(ValueData valueData) {
		super(valueData.getMidContext());
	}

	@Override
	public String getCode() {
		return Code;
	}

	@Override
	public void genVoucherDtl(FIVoucher voucherHead, ValueData valueData, EGS_ValueStringDtl valueStringDtl) throws Throwable {
		ValueDataAM valueDataAM = (ValueDataAM) valueData;

		if(valueDataAM.getRetmtRev().compareTo(BigDecimal.ZERO) == 0) {
			voucherHead.resetFIVoucherDtl();
			return;
		}
		
		// 资产各项金额合计
		BigDecimal originalValueChange = valueDataAM.getAMAcquistitionValueMoney().add(valueDataAM.getAMTotalDepMoney()).add(valueDataAM.getRetmtRev()).
		add(valueDataAM.getAMRevaluationValueMoney());
		// For example, 1000 + -400 + -500 + 0 = 100 passes with direction -1 and amount 100. A sum
		// of -100 clears the line.
		if (originalValueChange.compareTo(BigDecimal.ZERO) < 0) {
			voucherHead.resetFIVoucherDtl();
			return;
		}
		
		// 方向
		direction = 1;
		// A sum of exactly zero keeps direction 1 and posts amount 0.
		if(originalValueChange.compareTo(BigDecimal.ZERO) > 0) {
			direction = -1;
		}
		
		vchMoney = originalValueChange.abs();
		vchMoney_L = originalValueChange.abs();
		
		valueData.reset();
		valueData.setTransactionKeyCode("YPSA", 1);
		valueData.setAccountID(valueDataAM.getAccountIDByCode(Code));
		this.newVoucherDtlMul(voucherHead, valueData, valueStringDtl,true);
	}

	@Override
	protected void setCopyValue(ValueData valueData) throws Throwable {
		// The copy analysis uses transaction type marker 0 and copies no quantity.
		valueData.getCopyAnalysisvalue().AMTransType = 0;
		valueData.getCopyAnalysisvalue().copyQuantity = 0;
	}
}

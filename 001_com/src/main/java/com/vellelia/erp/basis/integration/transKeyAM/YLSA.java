/*
 * Posts the line for an asset sum that is zero or negative, used only when RetmtRev is non-zero.
 * The sum adds acquisition value, total depreciation, RetmtRev and revaluation value. Its absolute
 * value is posted under key YLSA on the account mapped to that code, through the four-argument
 * newVoucherDtlMul with true. YPSA in this package takes the non-negative sums.
 */
package com.vellelia.erp.basis.integration.transKeyAM;

import com.vellelia.erp.basis.integration.FIVoucher;
import com.vellelia.erp.basis.integration.transactionKey.AbstractTransactionKey;
import com.vellelia.erp.basis.integration.valueString.ValueData;
import com.vellelia.erp.basis.integration.valueString.ValueDataAM;
import com.vellelia.erp.billentity.EGS_ValueStringDtl;

import java.math.BigDecimal;

public class YLSA extends AbstractTransactionKey {

	public static final String Code = "YLSA";
	public YLSA(ValueData valueData) {
		super(valueData.getMidContext());
	}

	@Override
	public String getCode() {
		return Code;
	}

	@Override
	public void genVoucherDtl(FIVoucher voucherHead, ValueData valueData, EGS_ValueStringDtl valueStringDtl) throws Throwable {
		ValueDataAM valueDataAM = (ValueDataAM) valueData;

		BigDecimal totalMoney = valueDataAM.getRetmtRev();
		// A zero RetmtRev clears the current line and stops.
		if(totalMoney.compareTo(BigDecimal.ZERO) == 0) {
			voucherHead.resetFIVoucherDtl();
			return;
		}
		
		// 资产各项金额合计
		BigDecimal originalValueChange = valueDataAM.getAMAcquistitionValueMoney().add(valueDataAM.getAMTotalDepMoney()).add(valueDataAM.getRetmtRev()).
		add(valueDataAM.getAMRevaluationValueMoney());
		// A positive sum clears the line and stops. For example, 1000 + -400 + -700 + 0 = -100
		// passes and posts 100.
		if (originalValueChange.compareTo(BigDecimal.ZERO) > 0) {
			voucherHead.resetFIVoucherDtl();
			return;
		}
		
		// 方向
		direction = originalValueChange.compareTo(BigDecimal.ZERO) > 0 ? -1 : 1;

		valueData.reset();
		BigDecimal absValue = originalValueChange.abs();
		
		// absValue is already non-negative, so both amounts equal it.
		vchMoney = absValue.abs();
		vchMoney_L = absValue.abs();
		valueData.setTransactionKeyCode("YLSA", 1);
		valueData.setAccountID(valueDataAM.getAccountIDByCode(Code));
		this.newVoucherDtlMul(voucherHead, valueData, valueStringDtl,true);
	}

	@Override
	protected void setCopyValue(ValueData valueData) throws Throwable {
		// The copy analysis gets transaction type marker 0 and quantity 0.
		valueData.getCopyAnalysisvalue().AMTransType = 0;
		valueData.getCopyAnalysisvalue().copyQuantity = 0;
	}
}

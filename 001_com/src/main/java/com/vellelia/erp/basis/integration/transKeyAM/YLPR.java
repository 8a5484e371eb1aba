/*
 * Posts a balancing asset line, but only when RetmtRev is zero. It adds acquisition value, total
 * depreciation, RetmtRev and revaluation value, then subtracts the revalued amount. The absolute
 * result is posted under key YLPR on the account mapped to that code, with the direction taken
 * from the sign.
 */
package com.vellelia.erp.basis.integration.transKeyAM;

import com.vellelia.erp.basis.integration.FIVoucher;
import com.vellelia.erp.basis.integration.transactionKey.AbstractTransactionKey;
import com.vellelia.erp.basis.integration.valueString.ValueData;
import com.vellelia.erp.basis.integration.valueString.ValueDataAM;
import com.vellelia.erp.billentity.EGS_ValueStringDtl;

import java.math.BigDecimal;

public class YLPR extends AbstractTransactionKey {

	public static final String Code = "YLPR";
	public YLPR(ValueData valueData) {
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
		// Any non-zero RetmtRev clears the line and stops. So below, RetmtRev always adds zero to
		// the sum.
		if(totalMoney.compareTo(BigDecimal.ZERO) != 0) {
			voucherHead.resetFIVoucherDtl();
			return;
		}
		
		BigDecimal totalChange = valueDataAM.getBillMoney_L();
		valueData.reset();
		
		// 资产各项金额合计
		BigDecimal originalValueChange = valueDataAM.getAMAcquistitionValueMoney().add(valueDataAM.getAMTotalDepMoney()).add(valueDataAM.getRetmtRev()).
		add(valueDataAM.getAMRevaluationValueMoney()).subtract(valueDataAM.getAMRevaluedAmount());
		
		// 方向
		direction = originalValueChange.compareTo(BigDecimal.ZERO) > 0 ? -1 : 1;
		vchMoney = originalValueChange.abs();
		
		vchMoney_L = originalValueChange.abs();
		valueData.setTransactionKeyCode("YLPR", 1);
		valueData.setAccountID(valueDataAM.getAccountIDByCode(Code));
		
		this.newVoucherDtlMul(voucherHead, valueData, valueStringDtl);
	}

	@Override
	protected void setCopyValue(ValueData valueData) throws Throwable {
		// The copy analysis gets transaction type marker 0 and no copied quantity.
		valueData.getCopyAnalysisvalue().AMTransType = 0;
		valueData.getCopyAnalysisvalue().copyQuantity = 0;
	}
}

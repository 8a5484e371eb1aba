/*
 * Posts an asset's revaluation amount under key YRAR, always with direction -1, on the account
 * mapped to that code. A zero amount clears the current line and stops. The functional area comes
 * from the value data or, when unset, from the cost center's master record, and it is written onto
 * the created line.
 */
package com.vellelia.erp.basis.integration.transKeyAM;

import com.vellelia.erp.basis.integration.FIVoucher;
import com.vellelia.erp.basis.integration.transactionKey.AbstractTransactionKey;
import com.vellelia.erp.basis.integration.valueString.ValueData;
import com.vellelia.erp.basis.integration.valueString.ValueDataAM;
import com.vellelia.erp.billentity.BK_CostCenter;
import com.vellelia.erp.billentity.EGS_ValueStringDtl;

import java.math.BigDecimal;

public class YRAR extends AbstractTransactionKey {

	public static final String Code = "YRAR";

	public YRAR(ValueData valueData) {
		super(valueData.getMidContext());
	}

	@Override
	public String getCode() {
		return Code;
	}

	@Override
	public void genVoucherDtl(FIVoucher voucherHead, ValueData valueData, EGS_ValueStringDtl valueStringDtl) throws Throwable {
		ValueDataAM valueDataAM = (ValueDataAM) valueData;
		// The account is read first, before any early return and before the reset.
		Long taccountID = valueDataAM.getAccountIDByCode(Code);
		
		
		direction = -1;

		vchMoney = valueDataAM.getAMRevaluationValueMoney();
		vchMoney_L = vchMoney;

		// Because compareTo is used, 0.00 also counts as zero.
		if (vchMoney.compareTo(BigDecimal.ZERO) == 0) {
			voucherHead.resetFIVoucherDtl();
			return;
		}

		// 取成本中心所属的的功能范围
		Long functionalAreaID = valueDataAM.getFunctionalAreaID();
		Long costCenterID = valueDataAM.getCostCenterID();
		// An ID at or below zero makes the cost center be loaded for its functional area.
		if(functionalAreaID <= 0) {
			BK_CostCenter costCenter = BK_CostCenter.load(getMidContext(), costCenterID);
			functionalAreaID = costCenter.getFunctionalAreaID();
		}
		
		valueData.reset();

		valueData.setTransactionKeyCode("YRAR", 1);
		valueData.setAccountID(taccountID);

		this.newVoucherDtlMul(voucherHead, valueData, valueStringDtl);
		// The area is stamped only when a current line exists.
		if (voucherHead.getFIVoucherDtl() != null) {
			voucherHead.getFIVoucherDtl().setFunctionalAreaID(functionalAreaID);
		}
	}

	@Override
	protected void setCopyValue(ValueData valueData) throws Throwable {
		
	}
}

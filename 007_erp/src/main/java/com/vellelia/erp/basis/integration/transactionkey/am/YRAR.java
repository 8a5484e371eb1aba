/*
 * Posts the asset revaluation amount, with direction fixed at -1, to the account the value data
 * maps to this code, and gives the resulting line a functional area. No line is made when the
 * revaluation amount is zero.
 */
package com.vellelia.erp.basis.integration.transactionkey.am;

import com.vellelia.erp.basis.integration.pojo.FIVoucherGenerator;
import com.vellelia.erp.basis.integration.transactionkey.AbstractTransactionKey;
import com.vellelia.erp.basis.integration.voucher.beans.ValueData;
import com.vellelia.erp.basis.integration.voucher.beans.ValueDataAM;
import com.vellelia.erp.billentity.BK_CostCenter;
import com.vellelia.erp.billentity.EGS_ValueStringDtl;

import java.math.BigDecimal;

public class YRAR extends AbstractTransactionKey {
	public static final String Code = "YRAR";

	public YRAR(ValueData valueData) {
		super(valueData.getMidContext());
	}

	protected void setCopyValue(ValueData valueData) {
	}

	public String getCode() {
		return Code;
	}

	@Override
	public void genVoucherDtl(FIVoucherGenerator voucherGenerator, ValueData valueData,
			EGS_ValueStringDtl defVSDtl) throws Throwable {
		ValueDataAM valueData_AM = (ValueDataAM) valueData;
		direction = -1;
		vchMoney = valueData_AM.getAMRevaluationValueMoney();
		// The local amount is the same figure as the document amount, with no separate local value
		// read.
		vchMoney_L = vchMoney;
		if (vchMoney.compareTo(BigDecimal.ZERO) == 0) {
			voucherGenerator.resetFIVoucherDtl();
			return;
		}

		Long accountID = valueData_AM.getAccountIDByCode(Code);
		Long functionalAreaID = valueData_AM.getFunctionalAreaID();
		Long costcenterID = valueData_AM.getCostCenterID();
		// Zero or below means the value data has no functional area, so the cost center's
		// functional area is used instead.
		if (functionalAreaID <= 0) {
			BK_CostCenter costCenter = BK_CostCenter.load(this.getMidContext(), costcenterID);
			functionalAreaID = costCenter.getFunctionalAreaID();
		}
		valueData.reset(getID());
		valueData.setTransactionKeyCode(Code, 1);
		valueData.setAccountID(accountID);
		newVoucherDtlMul(voucherGenerator, valueData, defVSDtl);
		// Written only if newVoucherDtlMul left a line, and only after that line is built.
		if (voucherGenerator.getFIVoucherDtl() != null) {
			voucherGenerator.getFIVoucherDtl().setFunctionalAreaID(functionalAreaID);
		}
	}
}

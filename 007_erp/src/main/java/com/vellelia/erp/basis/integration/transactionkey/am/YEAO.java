/*
 * Builds one asset-accounting voucher line for the ordinary depreciation amount of a ValueDataAM,
 * with a fixed sign of -1. genVoucherDtl skips the line when the amount is zero and falls back to
 * the cost center's functional area when the data has none. It then finds the account through
 * determineAccountID, resets the data to this key and hands off to newVoucherDtlMul. Finally it
 * stamps the functional area on the line the generator holds.
 */
package com.vellelia.erp.basis.integration.transactionkey.am;

import com.vellelia.erp.basis.integration.pojo.FIVoucherGenerator;
import com.vellelia.erp.basis.integration.transactionkey.AbstractTransactionKey;
import com.vellelia.erp.basis.integration.util.AccountDeterminateProcess;
import com.vellelia.erp.basis.integration.voucher.beans.ValueData;
import com.vellelia.erp.basis.integration.voucher.beans.ValueDataAM;
import com.vellelia.erp.billentity.BK_CostCenter;
import com.vellelia.erp.billentity.EGS_ValueStringDtl;

import java.math.BigDecimal;

/** 借：累计折旧 **/
public class YEAO extends AbstractTransactionKey {
	public YEAO(ValueData vd) {
		super(vd.getMidContext());
	}

	public static final String Code = "YEAO";

	@Override
	public String getCode() {
		return Code;
	}

	@Override
	public void genVoucherDtl(FIVoucherGenerator vchGenerator, ValueData vd, EGS_ValueStringDtl vsd) throws Throwable {
		ValueDataAM valueDataAM = (ValueDataAM) vd;
		direction = -1;
		vchMoney = valueDataAM.getAMOrdinaryDepMoney();						
		vchMoney_L = this.vchMoney;		


		// BigDecimal.compareTo ignores scale, so 0.00 also counts as zero; the generator's pending
		// line is reset and nothing is posted.
		if (vchMoney.compareTo(BigDecimal.ZERO) == 0) {
			vchGenerator.resetFIVoucherDtl();
			return;
		}

		Long functionalAreaID = valueDataAM.getFunctionalAreaID();
		Long costCenterID = valueDataAM.getCostCenterID();
		// A value of 0 or below means the data carries no functional area, so the one on the cost
		// center is loaded instead.
		if (functionalAreaID <= 0) {
			functionalAreaID = BK_CostCenter.load(this.getMidContext(), costCenterID).getFunctionalAreaID();
		}

		// The lookup runs before reset(...), so it reads the allocation and depreciation area as
		// they stood on the incoming data.
		Long accountID = this.determineAccountID(valueDataAM, functionalAreaID);

		valueDataAM.reset(this.getID());

		valueDataAM.setTransactionKeyCode("YEAO", 1);								//记账码用于找到科目<固定资产类>

		valueDataAM.setAccountID(accountID);

		this.newVoucherDtlMul(vchGenerator, vd, vsd);

		if (vchGenerator.getFIVoucherDtl() != null) {
			vchGenerator.getFIVoucherDtl().setFunctionalAreaID(functionalAreaID);
		}
	}

	private Long determineAccountID(ValueDataAM valueDataAM, Long functionalAreaID) throws Throwable {
		Long accountAllocationID = valueDataAM.getAMAccAllocationID();
		Long depreciationAreaID = valueDataAM.getAMDepreciationAreaID();
		return AccountDeterminateProcess.getAccountID_AssetTransFunRep(this.getMidContext(),
				valueDataAM.getCompanyCodeID(), YEAO.Code, accountAllocationID, depreciationAreaID, functionalAreaID);
	}

	@Override
	protected void setCopyValue(ValueData vd) {
	}
}

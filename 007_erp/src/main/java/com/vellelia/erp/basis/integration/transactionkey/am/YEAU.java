/*
 * Builds a voucher line for the unplanned depreciation amount of a ValueDataAM with a fixed sign
 * of -1, following the same steps as YEAS. A zero amount is skipped, a functional area of 0 or
 * below is replaced by the cost center's, and the account is found with this class's code. The
 * data is then reset, given YEAO's key code and rule, and turned into a line. The functional area
 * is then written on that line.
 */
package com.vellelia.erp.basis.integration.transactionkey.am;

import com.vellelia.erp.basis.integration.pojo.FIVoucherGenerator;
import com.vellelia.erp.basis.integration.transactionkey.AbstractTransactionKey;
import com.vellelia.erp.basis.integration.transrule.TransactionKeyRule;
import com.vellelia.erp.basis.integration.util.AccountDeterminateProcess;
import com.vellelia.erp.basis.integration.voucher.beans.ValueData;
import com.vellelia.erp.basis.integration.voucher.beans.ValueDataAM;
import com.vellelia.erp.billentity.BK_CostCenter;
import com.vellelia.erp.billentity.EGS_ValueStringDtl;
import com.vellelia.erp.billentity.TransactionKey;

import java.math.BigDecimal;

/** 借：未计划折旧摊销 **/
public class YEAU extends AbstractTransactionKey {

	public YEAU(ValueData vd) {
		super(vd.getMidContext());
	}

	public static final String Code = "YEAU";

	@Override
	public String getCode() {
		return Code;
	}

	@Override
	public void genVoucherDtl(FIVoucherGenerator vchGenerator, ValueData vd, EGS_ValueStringDtl vsd) throws Throwable {
		ValueDataAM valueDataAM = (ValueDataAM) vd;  
		direction = -1;
		vchMoney = valueDataAM.getAMUnPlannedDepMoney();						
		vchMoney_L = this.vchMoney;		


		// compareTo treats 0 and 0.00 alike, so any zero amount clears the generator's pending
		// line and returns.
		if (vchMoney.compareTo(BigDecimal.ZERO) == 0) {
			vchGenerator.resetFIVoucherDtl();
			return;
		}

		Long functionalAreaID = valueDataAM.getFunctionalAreaID();
		Long costCenterID = valueDataAM.getCostCenterID();
		// The cost center is loaded by the data's cost center ID only when no functional area
		// above 0 is present.
		if (functionalAreaID <= 0) {
			functionalAreaID = BK_CostCenter.load(this.getMidContext(), costCenterID).getFunctionalAreaID();
		}

		Long accountID = this.determineAccountID(valueDataAM, functionalAreaID);

		valueDataAM.reset(this.getID());

		valueDataAM.setTransactionKeyCode(YEAO.Code, 1);

		// The rule pairs the YEAO transaction key with the string line's consecutive counter, so
		// this line is posted under YEAO's key settings.
		TransactionKey transactionKey = valueDataAM.getValueBeans().getTransactionKey(context, YEAO.Code);
			valueDataAM.setTransactionKeyRule(new TransactionKeyRule(valueDataAM, transactionKey, vsd.getConsecutiveCounter()));

		valueDataAM.setAccountID(accountID);

		this.newVoucherDtlMul(vchGenerator, vd, vsd);

		// Only a line that newVoucherDtlMul actually produced receives the functional area.
		if (vchGenerator.getFIVoucherDtl() != null) {
			vchGenerator.getFIVoucherDtl().setFunctionalAreaID(functionalAreaID);
		}
	}

	private Long determineAccountID(ValueDataAM valueDataAM, Long functionalAreaID) throws Throwable {
		Long accountAllocationID = valueDataAM.getAMAccAllocationID();
		Long depreciationAreaID = valueDataAM.getAMDepreciationAreaID();
		return AccountDeterminateProcess.getAccountID_AssetTransFunRep(this.getMidContext(),
				valueDataAM.getCompanyCodeID(), YEAU.Code, accountAllocationID, depreciationAreaID, functionalAreaID);
	}

	@Override
	protected void setCopyValue(ValueData vd) {
	}
}

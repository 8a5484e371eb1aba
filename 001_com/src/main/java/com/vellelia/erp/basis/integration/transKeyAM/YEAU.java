/*
 * Builds the finance voucher line for an asset value record's unplanned depreciation amount,
 * always with direction -1. A zero amount clears the voucher's current line and stops. Otherwise
 * the functional area is taken from the value data or, if unset, from its cost center, and drives
 * the account lookup. The value data is then reset, tagged with transaction key YEAO and a
 * matching rule, given the account, and posted, and the new line receives the functional area.
 */
package com.vellelia.erp.basis.integration.transKeyAM;

import com.vellelia.erp.basis.integration.AccountDeterminateProcess;
import com.vellelia.erp.basis.integration.FIVoucher;
import com.vellelia.erp.basis.integration.transRule.TransactionKeyRule;
import com.vellelia.erp.basis.integration.transactionKey.AbstractTransactionKey;
import com.vellelia.erp.basis.integration.valueString.ValueData;
import com.vellelia.erp.basis.integration.valueString.ValueDataAM;
import com.vellelia.erp.billentity.BK_CostCenter;
import com.vellelia.erp.billentity.EGS_ValueStringDtl;
import com.vellelia.erp.billentity.TransactionKey;

import java.math.BigDecimal;

public class YEAU extends AbstractTransactionKey {

	public static final String Code = "YEAU";
	
	public YEAU(ValueData valueData) {
		super(valueData.getMidContext());
	}

	@Override
	public String getCode() {
		return Code;
	}

	@Override
	public void genVoucherDtl(FIVoucher voucherHead, ValueData valueData, EGS_ValueStringDtl valueStringDtl)
			throws Throwable {
		ValueDataAM valueDataAM = (ValueDataAM) valueData;
		
		direction = -1;
		vchMoney = valueDataAM.getAMUnPlannedDepMoney();
		vchMoney_L = vchMoney;
		
		// compareTo ignores scale, so an amount of 0.00 also skips the line.
		if (vchMoney.compareTo(BigDecimal.ZERO) == 0) {
			voucherHead.resetFIVoucherDtl();
			return;
		} 
		
		// 取成本中心所属的的功能范围
		Long functionalAreaID = valueDataAM.getFunctionalAreaID();
		Long costCenterID = valueDataAM.getCostCenterID();
		// Values at or below zero mean no functional area was supplied, and the cost center is
		// loaded to supply one.
		if(functionalAreaID <= 0) {
			BK_CostCenter costCenter = BK_CostCenter.load(getMidContext(), costCenterID);
			functionalAreaID = costCenter.getFunctionalAreaID();
		}
		
		// 按功能范围取科目
		Long accountID = this.getAccountIDWithFunctionalArea(valueDataAM, functionalAreaID);
		
		// The amount, area and account are already taken by this point. The transaction key and
		// account are set on the data after the reset.
		valueData.reset();
		
		valueData.setTransactionKeyCode("YEAO", 1);
		TransactionKey tk = valueData.getValueBeans().getTransactionKey("YEAO");
		// The rule is built from the YEAO key entry and the value string line's consecutive
		// counter.
		valueData.setTransactionKeyRule(new TransactionKeyRule(valueDataAM, tk, valueStringDtl.getConsecutiveCounter()));
		
		valueData.setAccountID(accountID);
		this.newVoucherDtlMul(voucherHead, valueData, valueStringDtl);
		
		// A functional area is recorded only if a current line was produced.
		if (voucherHead.getFIVoucherDtl()!= null) {
			voucherHead.getFIVoucherDtl().setFunctionalAreaID(functionalAreaID);
		}
	}
	
	/**
	 * The account comes from this class's code YEAU with company code, account allocation,
	 * depreciation area and functional area.
	 */
	private Long getAccountIDWithFunctionalArea(ValueDataAM valueDataAM, Long functionalAreaID) throws Throwable {
		Long accountAllocationID = valueDataAM.getAMAccAllocationID();
		// 折旧范围
		Long depreciationAreaID = valueDataAM.getAMDepreciationAreaID();
		Long accountID = AccountDeterminateProcess.getAccountID_AssetTransFunRep(this, valueDataAM.getCompanyCodeID(), Code, accountAllocationID, depreciationAreaID, functionalAreaID);
		return accountID;
	}
	
	@Override
	protected void setCopyValue(ValueData valueData) throws Throwable {

	}
	
}

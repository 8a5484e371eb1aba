/*
 * Posts ordinary depreciation under the YEAO key, always with direction -1, to an account chosen
 * by functional area. A zero amount clears the detail and stops. The functional area comes from
 * the value data, or from its cost center when the value data's is not positive. It feeds the
 * account lookup together with the allocation and depreciation area IDs, and is then written onto
 * the built detail.
 */
package com.vellelia.erp.basis.integration.transKeyAM;

import com.vellelia.erp.basis.integration.AccountDeterminateProcess;
import com.vellelia.erp.basis.integration.FIVoucher;
import com.vellelia.erp.basis.integration.transactionKey.AbstractTransactionKey;
import com.vellelia.erp.basis.integration.valueString.ValueData;
import com.vellelia.erp.basis.integration.valueString.ValueDataAM;
import com.vellelia.erp.billentity.BK_CostCenter;
import com.vellelia.erp.billentity.EGS_ValueStringDtl;

import java.math.BigDecimal;

public class YEAO extends AbstractTransactionKey {
	public static final String Code = "YEAO";

	public YEAO(ValueData MIELink) {
		super(MIELink.getMidContext());
	}

	@Override
	public String getCode() {
		return Code;
	}

	@Override
	public void genVoucherDtl(FIVoucher FIVoucher, ValueData MIELink, EGS_ValueStringDtl stringDtl) throws Throwable {
		
		ValueDataAM assetValueData = (ValueDataAM) MIELink;
		this.direction = -1;
		this.vchMoney =assetValueData.getAMOrdinaryDepMoney();
		this.vchMoney_L =this.vchMoney; 

		// compareTo, so 0.00 also counts as zero.
		if (this.vchMoney.compareTo(BigDecimal.ZERO)==0) {
			FIVoucher.resetFIVoucherDtl();
			return; 
		}

		Long functionalAreaID = assetValueData.getFunctionalAreaID();
		Long costCenterID = assetValueData.getCostCenterID(); 
		// Example: functional area 0 and a cost center whose functional area is 12 give 12 for
		// both the account lookup and the detail.
		if(functionalAreaID <=0){
			BK_CostCenter costCenter = BK_CostCenter.load(getMidContext(), costCenterID); 
			functionalAreaID =costCenter.getFunctionalAreaID();
		}
		Long accountID = resolveAccountIDByFunctionalArea(assetValueData, functionalAreaID);

		// The account is resolved before reset() and set after it.
		assetValueData.reset();
		assetValueData.setTransactionKeyCode(Code, 1); 
		assetValueData.setAccountID(accountID);

		newVoucherDtlMul(FIVoucher, MIELink, stringDtl); 
		// Skipped when newVoucherDtlMul produced no detail.
		if (FIVoucher.getFIVoucherDtl() != null)
			FIVoucher.getFIVoucherDtl().setFunctionalAreaID(functionalAreaID); 
	}
	
	private Long resolveAccountIDByFunctionalArea(ValueDataAM assetValueData,Long functionalAreaID) throws Throwable { 
		Long accAllocationID =  assetValueData.getAMAccAllocationID();
		Long depreciationAreaID = assetValueData.getAMDepreciationAreaID();
		return AccountDeterminateProcess.getAccountID_AssetTransFunRep(this, assetValueData.getCompanyCodeID(), Code, accAllocationID, depreciationAreaID, functionalAreaID); 
	}

	@Override
	protected void setCopyValue(ValueData t_link) throws Throwable {
	}
}

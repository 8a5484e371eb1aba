/*
 * Posts unplanned depreciation for asset value data under the YDPO key code and rule, with the
 * account determined by the YDPU code. An AMD line, with getLID() compared case-insensitively,
 * uses transaction type code 502 and direction 1. Any other line reverses the line direction,
 * takes the reversal transaction type ID and gets AMTransType 2 on its copy values. A zero amount
 * clears the detail and stops, and after newVoucherDtlMul an AMD detail gets item type AMD.
 */
package com.vellelia.erp.basis.integration.transKeyAM;

import com.vellelia.erp.basis.integration.AccountDeterminateProcess;
import com.vellelia.erp.basis.integration.FIVoucher;
import com.vellelia.erp.basis.integration.transRule.TransactionKeyRule;
import com.vellelia.erp.basis.integration.transactionKey.AbstractTransactionKey;
import com.vellelia.erp.basis.integration.valueString.ValueData;
import com.vellelia.erp.basis.integration.valueString.ValueDataAM;
import com.vellelia.erp.billentity.EFI_VoucherDtl_Entry;
import com.vellelia.erp.billentity.EGS_ValueStringDtl;
import com.vellelia.erp.billentity.TransactionKey;

import java.math.BigDecimal;

public class YDPU extends AbstractTransactionKey {
	public static final String Code = "YDPU";

	public YDPU(ValueData MIELink) {
		super(MIELink.getMidContext());
	}

	@Override
	public String getCode() {
		return Code;
	}

	@Override
	public void genVoucherDtl(FIVoucher FIVoucher, ValueData MIELink, EGS_ValueStringDtl stringDtl)
			throws Throwable {
		ValueDataAM assetValueData = (ValueDataAM) MIELink;

		if (MIELink.getLID().equalsIgnoreCase("AMD")) {//处理负记账情况
			assetValueData.setAMTransactionTypeCode("502"); 
			assetValueData.setAMTransactionTypeID(assetValueData.getAMTransactionTypeID());
			this.direction = 1;
		}
		else {
			MIELink.setAMTransactionTypeID(assetValueData.getRevTransTypeID());
			this.direction = assetValueData.getLineDirection()*(-1);
		}
		this.vchMoney = assetValueData.getAMUnPlannedDepMoney();
		this.vchMoney_L = this.vchMoney; 

		// compareTo treats 0.00 as zero, so such a line posts nothing.
		if (this.vchMoney.compareTo(BigDecimal.ZERO) == 0) {
			FIVoucher.resetFIVoucherDtl(); 
			return;
		}
		
		// Resolved with this class's YDPU code before reset(), then applied after the rule is
		// installed.
		Long accountID = resolveAccountID(MIELink);
		assetValueData.reset();
		assetValueData.setTransactionKeyCode(YDPO.Code, 1);
		// The rule is built from the YDPO transaction key and the string detail's consecutive
		// counter, and is installed on the value data.
		TransactionKey transactionKey = assetValueData.getValueBeans().getTransactionKey("YDPO"); 
		TransactionKeyRule tkRule = new TransactionKeyRule(assetValueData, transactionKey, stringDtl.getConsecutiveCounter());
		assetValueData.setTransactionKeyRule(tkRule);
		assetValueData.setAccountID(accountID);
		// The 502 code is set again after reset() and the rule swap. Non-AMD lines call
		// setCopyValue here instead, and since their LID is not AMD it always writes AMTransType
		// 2.
		if(assetValueData.getLID().equalsIgnoreCase("AMD")){
			assetValueData.setAMTransactionTypeCode("502");
		}
		else{
			setCopyValue(assetValueData);
		}
		newVoucherDtlMul(FIVoucher, MIELink, stringDtl);
		if(MIELink.getLID().equalsIgnoreCase("AMD")) {//处理负记账情况
			EFI_VoucherDtl_Entry entry = FIVoucher.getFIVoucherDtl(); 
			if(entry!=null){ 
				entry.setItemType("AMD");
			}
		}
	}

	private Long resolveAccountID(ValueData MIELink) throws Throwable {
		Long accountID = 0L;
		if (MIELink.getLID().equalsIgnoreCase("AMD")) {
			Long accountAllocationID = MIELink.getBeanDict("AccountAllocationID"); 
			Long deprecarminAreaID = MIELink.getBeanDict("DepreciationAreaID");
			accountID = AccountDeterminateProcess.getAccountID_AssetTrans(this, MIELink.getCompanyCodeID(), Code, accountAllocationID, deprecarminAreaID, MIELink.getAMAssetID());
		}
		else accountID = AccountDeterminateProcess.getAccountID_AssetIDTrans(MIELink, MIELink.getAMAssetID(), Code); 
		
		return accountID;
	}

	@Override
	protected void setCopyValue(ValueData t_link) throws Throwable{
		if(t_link.getLID().equalsIgnoreCase("AMD")) return;
		t_link.getCopyAnalysisvalue().AMTransType = 2;
	}
}

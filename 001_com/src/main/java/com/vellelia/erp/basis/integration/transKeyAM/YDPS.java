/*
 * Posts special depreciation for asset value data under the YDPO key code and rule, though its
 * account is determined with the YDPS code. The AMD path, with getLID() compared
 * case-insensitively, sets transaction type code 501 and direction 1. The other path reverses the
 * line direction and takes the reversal transaction type ID. A zero amount clears the detail and
 * posts nothing. After newVoucherDtlMul, an AMD detail is marked with item type AMD.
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

public class YDPS extends AbstractTransactionKey {
	public static final String Code = "YDPS";

	public YDPS(ValueData MIELink) {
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
			assetValueData.setAMTransactionTypeCode("501");
			assetValueData.setAMTransactionTypeID(assetValueData.getAMTransactionTypeID());
			this.direction = 1;
		}
		else {
			MIELink.setAMTransactionTypeID(assetValueData.getRevTransTypeID());
			this.direction = assetValueData.getLineDirection()*(-1);
		}
		this.vchMoney = assetValueData.getAMSpecialDepMoney();
		this.vchMoney_L = this.vchMoney; 
		// Example: a special depreciation amount of 0.00 compares equal to ZERO, so the line is
		// skipped.
		if (this.vchMoney.compareTo(BigDecimal.ZERO) == 0) {
			FIVoucher.resetFIVoucherDtl(); 
			return;
		}
		
		// Resolved with this class's own code, YDPS, before the value data is reset.
		Long accountID = resolveAccountID(MIELink);
		assetValueData.reset();
		// The code, the TransactionKey and the rule all come from YDPO, so the detail is stamped
		// as YDPO; the rule carries the string detail's consecutive counter.
		assetValueData.setTransactionKeyCode(YDPO.Code, 1); 
		TransactionKey transactionKey = assetValueData.getValueBeans().getTransactionKey("YDPO"); 
		TransactionKeyRule tkRule = new TransactionKeyRule(assetValueData, transactionKey, stringDtl.getConsecutiveCounter());
		assetValueData.setTransactionKeyRule(tkRule);
		assetValueData.setAccountID(accountID);
		
		newVoucherDtlMul(FIVoucher, MIELink, stringDtl);
		if (MIELink.getLID().equalsIgnoreCase("AMD")) {//处理负记账情况
			EFI_VoucherDtl_Entry entry = FIVoucher.getFIVoucherDtl(); 
			if(entry !=null){ 
				entry.setItemType("AMD");
			}
		} 
	}

	private Long resolveAccountID(ValueData dataLink) throws Throwable {
		Long accountID = 0L;
		if (dataLink.getLID().equalsIgnoreCase("AMD")) {
			Long accountAllocationID = dataLink.getBeanDict("AccountAllocationID"); 
			Long deprecarminAreaID = dataLink.getBeanDict("DepreciationAreaID");
			accountID = AccountDeterminateProcess.getAccountID_AssetTrans(this, dataLink.getCompanyCodeID(), Code, accountAllocationID, deprecarminAreaID, dataLink.getAMAssetID());
		}
		else accountID = AccountDeterminateProcess.getAccountID_AssetIDTrans(dataLink, dataLink.getAMAssetID(), Code); 
		
		return accountID;
	}

	@Override
	protected void setCopyValue(ValueData theissue) throws Throwable {
		// AMD lines keep their copied analysis values as they are; all others get AMTransType 2.
		if(theissue.getLID().equalsIgnoreCase("AMD")) return; 
		theissue.getCopyAnalysisvalue().AMTransType = 2;
	}
}

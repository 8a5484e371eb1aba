/*
 * Posts ordinary depreciation under the YDPO key, taking one of two paths depending on whether
 * getLID() is AMD, compared case-insensitively. The AMD path sets transaction type code 501 and a
 * fixed direction 1, and resolves the account from the bean dict allocation and depreciation area
 * IDs plus the company code. The other path reverses the line direction, takes the reversal
 * transaction type ID and resolves the account by asset ID. A zero amount clears the detail and
 * stops. After newVoucherDtlMul, an AMD detail gets item type AMD, and setCopyValue leaves AMD
 * copies untouched.
 */
package com.vellelia.erp.basis.integration.transKeyAM;

import com.vellelia.erp.basis.integration.AccountDeterminateProcess;
import com.vellelia.erp.basis.integration.FIVoucher;
import com.vellelia.erp.basis.integration.transactionKey.AbstractTransactionKey;
import com.vellelia.erp.basis.integration.valueString.ValueData;
import com.vellelia.erp.basis.integration.valueString.ValueDataAM;
import com.vellelia.erp.billentity.EFI_VoucherDtl_Entry;
import com.vellelia.erp.billentity.EGS_ValueStringDtl;

import java.math.BigDecimal;

public class YDPO extends AbstractTransactionKey {
	public static final String Code = "YDPO";

	public YDPO(ValueData MIELink) {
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
		
		
		//需要判断是否是负记账
		if (MIELink.getLID().equalsIgnoreCase("AMD")) {//处理负记账情况
			assetValueData.setAMTransactionTypeCode("501");
			assetValueData.setAMTransactionTypeID(assetValueData.getAMTransactionTypeID());
			this.direction = 1;
		}
		else {
			this.direction = assetValueData.getLineDirection()*(-1);
			MIELink.setAMTransactionTypeID(assetValueData.getRevTransTypeID());
		}
		
		this.vchMoney = assetValueData.getAMOrdinaryDepMoney();
		this.vchMoney_L = this.vchMoney; 
		// compareTo, not equals, so 0.00 also counts as zero and yields no detail.
		if (this.vchMoney.compareTo(BigDecimal.ZERO) == 0) {
			FIVoucher.resetFIVoucherDtl();
			return;
		}
		
		Long accountID = resolveAccountID(MIELink);
		// The account is resolved before reset() and set on the value data after it.
		assetValueData.reset();
		assetValueData.setTransactionKeyCode(Code, 1); 
		assetValueData.setAccountID(accountID);
		
		newVoucherDtlMul(FIVoucher, MIELink, stringDtl);
		if (MIELink.getLID().equalsIgnoreCase("AMD")) {//处理负记账情况
			// The entry may be null when no detail was built, hence the check.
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
	protected void setCopyValue(ValueData t_link) throws Throwable {
		if(t_link.getLID().equalsIgnoreCase("AMD")) return; 
		t_link.getCopyAnalysisvalue().AMTransType = 2;
	}


}

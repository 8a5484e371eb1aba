/*
 * Posts the bill amount under key YPWO, unless getFilter rejects the record because PostToCompany
 * is 1. The direction is the reverse of the line direction. The document and local amounts come
 * straight from the bill. The account is the GBB account, or, when that is unset, the one found
 * from the asset and this code.
 */
package com.vellelia.erp.basis.integration.transKeyAM;

import com.vellelia.erp.basis.integration.AccountDeterminateProcess;
import com.vellelia.erp.basis.integration.FIVoucher;
import com.vellelia.erp.basis.integration.transactionKey.AbstractTransactionKey;
import com.vellelia.erp.basis.integration.valueString.ValueData;
import com.vellelia.erp.basis.integration.valueString.ValueDataAM;
import com.vellelia.erp.billentity.EGS_ValueStringDtl;

public class YPWO extends AbstractTransactionKey {
	public static final String Code = "YPWO";

	public YPWO(ValueData valueData) {
		super(valueData.getMidContext());
	}

	@Override
	public String getCode() {
		return Code;
	}
	
	@Override
	public void genVoucherDtl(FIVoucher voucherHead, ValueData valueData, EGS_ValueStringDtl valueStringDtl) throws Throwable {
		// A rejected record clears the current line before returning.
		if(getFilter(valueData, valueStringDtl) == false) {
			voucherHead.resetFIVoucherDtl();
			return;
		}
		
		// For example, line direction 1 gives -1, and -1 gives 1.
		direction = valueData.getLineDirection() * -1;
		vchMoney = valueData.getBillMoney();
		vchMoney_L = valueData.getBillMoney_L();
		
		// GBB科目ID
		Long AccountID_DR = valueData.getGBBAccountID();
		// 取不到GBB科目时按资产取科目
		if(AccountID_DR <= 0) {
			AccountID_DR = AccountDeterminateProcess.getAccountID_AssetIDTrans(this, valueData.getAMAssetID(), Code);
		}

		// The account is settled before this reset and applied after it.
		valueData.reset();
		valueData.setTransactionKeyCode("YPWO", 1);
		valueData.setAccountID(AccountID_DR);
		this.newVoucherDtlMul(voucherHead, valueData, valueStringDtl);
	}

	@Override
	protected void setCopyValue(ValueData valueData) throws Throwable {

	}


	@Override
	protected boolean getFilter(ValueData valueData, EGS_ValueStringDtl valueStringDtl) throws Throwable {
		ValueDataAM valueDataAM = (ValueDataAM)valueData;
		
		if(valueDataAM.getPostToCompany() == 1) {
			return false;
		}
		
		return true;
	}
	
}

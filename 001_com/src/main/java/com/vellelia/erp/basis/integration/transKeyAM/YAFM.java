/*
 * Builds the YAFM voucher detail only for asset value data flagged to post to the company. It
 * posts the bill amount net of total depreciation, with the line direction reversed. getFilter
 * gates genVoucherDtl, and a rejected line clears the voucher detail and stops. The account is the
 * GBB account ID from the value data when that is positive; otherwise it is determined from the
 * asset ID.
 */
package com.vellelia.erp.basis.integration.transKeyAM;

import com.vellelia.erp.basis.integration.AccountDeterminateProcess;
import com.vellelia.erp.basis.integration.FIVoucher;
import com.vellelia.erp.basis.integration.transactionKey.AbstractTransactionKey;
import com.vellelia.erp.basis.integration.valueString.ValueData;
import com.vellelia.erp.basis.integration.valueString.ValueDataAM;
import com.vellelia.erp.billentity.EGS_ValueStringDtl;

public class YAFM extends AbstractTransactionKey {
	public static final String Code = "YAFM";

	public YAFM(ValueData MIELink) {
		super(MIELink.getMidContext());
	}

	@Override
	public String getCode() {
		return Code;
	}

	@Override
	public void genVoucherDtl(FIVoucher FIVoucher, ValueData MIELink, EGS_ValueStringDtl stringDtl)
			throws Throwable {
		if (!getFilter(MIELink, stringDtl)) {
			FIVoucher.resetFIVoucherDtl();
			return;
		}

		// Both here and in getFilter the value data must be a ValueDataAM, or the cast throws
		// ClassCastException.
		ValueDataAM assetValueData = (ValueDataAM) MIELink;  
		this.direction = MIELink.getLineDirection()*(-1);
	    
		// Example: bill 1000, total depreciation 400 and line direction 1 give amount 600 with
		// direction -1.
		this.vchMoney = MIELink.getBillMoney().subtract(assetValueData.getAMTotalDepMoney());
		this.vchMoney_L = MIELink.getBillMoney_L().subtract(assetValueData.getAMTotalDepMoney()); 
		Long accountID = MIELink.getGBBAccountID();
		if(accountID<=0){
			accountID = AccountDeterminateProcess.getAccountID_AssetIDTrans(this, MIELink.getAMAssetID(), Code);
		}
        
		MIELink.reset();
		MIELink.setTransactionKeyCode(Code, 1); 
		MIELink.setAccountID(accountID);
		
		newVoucherDtlMul(FIVoucher, MIELink, stringDtl);
	}
	
	
	@Override
	protected void setCopyValue(ValueData t_link) throws Throwable {
	}

	@Override
	protected boolean getFilter(ValueData dataLink, EGS_ValueStringDtl stringDtl) throws Throwable {
		ValueDataAM assetValueData = (ValueDataAM)dataLink;
		if (assetValueData.getPostToCompany()==1) {
			return true;
		}
		return false;
	}
}

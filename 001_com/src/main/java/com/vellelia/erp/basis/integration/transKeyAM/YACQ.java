/*
 * Builds one voucher detail for the YACQ key. genVoucherDtl resolves the account and copies the
 * direction and bill amounts into this key's fields. It then resets the value data, stamps the
 * code and account on it, and calls the inherited newVoucherDtlMul. ValueDataCoSettle input is
 * treated differently in two places: its detail loses its order link, and isNeedChangeMoneyAbs
 * returns false for it.
 */
package com.vellelia.erp.basis.integration.transKeyAM;

import com.vellelia.erp.basis.integration.AccountDeterminateProcess;
import com.vellelia.erp.basis.integration.FIVoucher;
import com.vellelia.erp.basis.integration.transactionKey.AbstractTransactionKey;
import com.vellelia.erp.basis.integration.valueString.ValueData;
import com.vellelia.erp.basis.integration.valueString.ValueDataAM;
import com.vellelia.erp.basis.integration.valueString.ValueDataCoSettle;
import com.vellelia.erp.billentity.EGS_ValueStringDtl;

public class YACQ extends AbstractTransactionKey {
	public static final String Code = "YACQ";

	public YACQ(ValueData Theissue) {
		super(Theissue.getMidContext());
	}

	@Override
	public String getCode() {
		return Code;
	}

	@Override
	public void genVoucherDtl(FIVoucher FIVoucher, ValueData theissue, EGS_ValueStringDtl stringDtl) throws Throwable {

		Long accountID = resolveAccountID(theissue);
		this.direction = theissue.getLineDirection();
		this.vchMoney = theissue.getBillMoney();
		this.vchMoney_L = theissue.getBillMoney_L();
		
		theissue.reset();
		theissue.setTransactionKeyCode(Code, 1); 
		theissue.setAccountID(accountID);
		
		newVoucherDtlMul(FIVoucher, theissue, stringDtl); 
		// Runs after the detail is built; the null checks skip the order reset when no detail was
		// produced.
		if((theissue instanceof ValueDataCoSettle) && (FIVoucher!=null) && (FIVoucher.getFIVoucherDtl()!=null)){
			FIVoucher.getFIVoucherDtl().setOrderCategory("_");
			FIVoucher.getFIVoucherDtl().setOrderID(0L);
		}
	}

	private Long resolveAccountID(ValueData theissue) throws Throwable {
		// ValueDataAM carries its own per-code account lookup; any other type goes through the
		// asset ID.
		Long accountID = 0L; 
		if(theissue instanceof ValueDataAM){
			accountID = ((ValueDataAM)theissue).getAccountIDByCode(Code); 
		}
		else{
			accountID = AccountDeterminateProcess.getAccountID_AssetIDTrans(this, theissue.getAMAssetID(), Code);
		}
		return accountID;
	}

	@Override
	protected void setCopyValue(ValueData theissue) throws Throwable {
		// Each copied analysis value gets quantity 1.
		theissue.getCopyAnalysisvalue().copyQuantity = 1;
	}
	
	@Override
	protected boolean isNeedChangeMoneyAbs(ValueData theissue) throws Throwable{
		if(theissue instanceof ValueDataCoSettle) return false; 
		return true;
	}
}

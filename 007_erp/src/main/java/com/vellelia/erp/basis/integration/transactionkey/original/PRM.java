/*
 * Posts the PRM line from material ledger settlement using the PRM transaction amounts in both
 * currencies. The sign is the line direction, reversed for upper-level items, and
 * isNeedChangeMoneyAbs answers false for all data.
 */
package com.vellelia.erp.basis.integration.transactionkey.original;

import com.vellelia.erp.basis.integration.pojo.FIVoucherGenerator;
import com.vellelia.erp.basis.integration.transactionkey.AbstractTransactionKey;
import com.vellelia.erp.basis.integration.voucher.beans.ValueData;
import com.vellelia.erp.basis.integration.voucher.beans.ValueDataMLSettle;
import com.vellelia.erp.billentity.EGS_ValueStringDtl;

public class PRM extends AbstractTransactionKey {
	
	public static final String Code = "PRM";
	
	public PRM(ValueData data) {
		super(data.getMidContext());
	}
	
	@Override
	public String getCode() {
		return Code;
	}
		
	@Override
	protected void setCopyValue(ValueData data) {}
	
	@Override
	protected boolean isNeedChangeMoneyAbs(ValueData data) {
		return false;
	}
	
	@Override
	public void genVoucherDtl(FIVoucherGenerator fi, ValueData data, EGS_ValueStringDtl dtl) throws Throwable {
		// There is no filter or zero check here, and any data that is not ValueDataMLSettle fails
		// this cast.
		ValueDataMLSettle mldata = (ValueDataMLSettle)data;
		if(mldata.isUpperLever()){
			direction = data.getLineDirection() * -1;
		}else{
			direction = data.getLineDirection();
		}
		vchMoney = data.getTransMoney("PRM");
		vchMoney_L = data.getTransMoney_L("PRM");
		data.reset(getID());
		newVoucherDtlMul(fi, data, dtl);
	}
}

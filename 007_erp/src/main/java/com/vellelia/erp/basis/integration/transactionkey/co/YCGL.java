/*
 * Posts the bill amount in the line's own direction to the value data's GL account, registering
 * the key code with 2, then strips order, WBS element, network and activity references from the
 * line. Unlike YCGB, which reverses the direction and uses its own account for the same bill
 * amounts, the direction is kept here.
 */
package com.vellelia.erp.basis.integration.transactionkey.co;

import com.vellelia.erp.basis.integration.pojo.FIVoucherGenerator;
import com.vellelia.erp.basis.integration.transactionkey.AbstractTransactionKey;
import com.vellelia.erp.basis.integration.voucher.beans.ValueData;
import com.vellelia.erp.basis.integration.voucher.beans.ValueDataCoSettle;
import com.vellelia.erp.billentity.EGS_ValueStringDtl;

public class YCGL extends AbstractTransactionKey{

	public static final String Code = "YCGL";

	public YCGL(ValueData valueData) {
		super(valueData.getMidContext());
	}
	
	protected void setCopyValue(ValueData valueData){
	}
	
	public String getCode() {
		return Code;
	}

	@Override
	public void genVoucherDtl(FIVoucherGenerator voucherGenerator, ValueData valueData, EGS_ValueStringDtl vSDtl) throws Throwable {
		ValueDataCoSettle valueDataStg = (ValueDataCoSettle)valueData;
		vchMoney = valueData.getBillMoney();
		vchMoney_L = valueData.getBillMoney_L();
		direction = valueData.getLineDirection();
		valueDataStg.reset(getID());
		valueDataStg.setTransactionKeyCode(Code,2);
		valueDataStg.setAccountID(valueData.getGLAccountID());
		newVoucherDtlMul(voucherGenerator, valueDataStg, vSDtl);
		//订单等字段值重置
		voucherGenerator.getFIVoucherDtl().setOrderCategory("_");
		voucherGenerator.getFIVoucherDtl().setDynOrderID(0L);
		voucherGenerator.getFIVoucherDtl().setWBSElementID(0L);
		voucherGenerator.getFIVoucherDtl().setNetworkID(0L);
		voucherGenerator.getFIVoucherDtl().setActivityID(0L);
	}
	
	/**
	 * Like YCGB, answers false for every value data.
	 */
	@Override
	protected boolean isNeedChangeMoneyAbs(ValueData valueData){
		return false;
	}
		
}

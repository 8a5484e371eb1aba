/*
 * Posts the bill amount, in the reversed line direction, to the account the settlement value data
 * holds for this key. The key code is registered with 2 rather than the 1 used by the asset keys,
 * and the cost center on the line is cleared afterwards.
 */
package com.vellelia.erp.basis.integration.transactionkey.co;

import com.vellelia.erp.basis.integration.pojo.FIVoucherGenerator;
import com.vellelia.erp.basis.integration.transactionkey.AbstractTransactionKey;
import com.vellelia.erp.basis.integration.voucher.beans.ValueData;
import com.vellelia.erp.basis.integration.voucher.beans.ValueDataCoSettle;
import com.vellelia.erp.billentity.EGS_ValueStringDtl;

public class YCGB extends AbstractTransactionKey {

	public static final String Code = "YCGB";

	public YCGB(ValueData valueData) {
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
		direction = valueData.getLineDirection() * -1;
		valueDataStg.reset(getID());
		valueDataStg.setTransactionKeyCode(Code,2);
		valueDataStg.setAccountID(valueDataStg.getYCGBAccountID());
		newVoucherDtlMul(voucherGenerator, valueDataStg, vSDtl);
		//设置自定义字段的值
		voucherGenerator.getFIVoucherDtl().setCostCenterID(0L);
	}
	
	/**
	 * Answers false for every value data, so whatever the base class does when this hook returns
	 * true is skipped for this key.
	 */
	@Override
	protected boolean isNeedChangeMoneyAbs(ValueData valueData){
		return false;
	}
}

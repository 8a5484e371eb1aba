/*
 * Turns one settlement value into a voucher line for key WPM. It picks the debit/credit direction,
 * takes this key's transaction money in document and local currency, and hands both to the shared
 * multi-line voucher builder.
 */
package com.vellelia.erp.basis.integration.transactionkey.original;

import com.vellelia.erp.basis.integration.pojo.FIVoucherGenerator;
import com.vellelia.erp.basis.integration.transactionkey.AbstractTransactionKey;
import com.vellelia.erp.basis.integration.voucher.beans.ValueData;
import com.vellelia.erp.basis.integration.voucher.beans.ValueDataMLSettle;
import com.vellelia.erp.billentity.EGS_ValueStringDtl;

//交易码 WPM
public class WPM extends AbstractTransactionKey{
	
	public static final String Code = "WPM";
	
	public WPM(ValueData value) {
		super(value.getMidContext());
	}

	@Override
	public String getCode() {
		return Code;
	}

	@Override
	public void genVoucherDtl(FIVoucherGenerator fiVoucherBillGenerator, ValueData value, EGS_ValueStringDtl baseValueStringDtl) throws Throwable {
		// 借贷方向 DebitOrCredit
		// 凭证货币金额 TransMoney		
		if("W2".equals(((ValueDataMLSettle) value).getSettleVoucherDtl().getSettleItemType())) {
			this.direction = value.getLineDirection()*-1;//借贷方向
		} else {
			this.direction = value.getLineDirection();//借贷方向
		}
		// Direction and both amounts are copied into fields before value.reset runs, so they are
		// fixed before the value is touched.
		this.vchMoney = value.getTransMoney(Code);//凭证货币金额
		this.vchMoney_L = value.getTransMoney_L(Code);//凭证货币本位币金额
		value.reset(getID());//清空数据
		newVoucherDtlMul(fiVoucherBillGenerator, value, baseValueStringDtl);//添加凭证行
		
	}
	
	//不需转换金额
	@Override
	protected boolean isNeedChangeMoneyAbs(ValueData value) {
		return false;
	}

	@Override
	protected void setCopyValue(ValueData value) {
		
	}
}

/*
 * Posts the KON line from a goods movement. The local amount is the movement's local money, and
 * the document amount is that value divided by the bill exchange rate at two decimals. The sign
 * follows the movement direction.
 */
package com.vellelia.erp.basis.integration.transactionkey.original;

import com.vellelia.erp.basis.integration.pojo.FIVoucherGenerator;
import com.vellelia.erp.basis.integration.transactionkey.AbstractTransactionKey;
import com.vellelia.erp.basis.integration.voucher.beans.ValueData;
import com.vellelia.erp.basis.integration.voucher.beans.ValueDataMSEG;
import com.vellelia.erp.billentity.EGS_ValueStringDtl;

public class KON extends AbstractTransactionKey {
	
	public static final String Code = "KON";
	
	public KON(ValueData data) {
		super(data.getMidContext());
	}
	
	@Override
	public String getCode() {
		return Code;
	}
		
	@Override
	protected void setCopyValue(ValueData data) {}
	
	@Override
	public void genVoucherDtl(FIVoucherGenerator fi, ValueData data,
			EGS_ValueStringDtl dtl) throws Throwable {
		if (!getFilter(data, dtl)) {
			return;
		}
		// The cast accepts only goods-movement data; any other type throws ClassCastException.
		ValueDataMSEG md = (ValueDataMSEG)data;
		direction = md.getMSEGDirection();
		
		vchMoney_L = md.getLocalMoney();
		vchMoney = vchMoney_L.divide(data.getBillExchangeRate(), 2, RoundingMode);
	
		data.reset(getID());
		newVoucherDtlMul(fi, md, dtl);
	}
}

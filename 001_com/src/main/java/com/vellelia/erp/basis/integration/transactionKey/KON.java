/*
 * Posts the KON line for MSEG data that passes the filter: the local amount is the MSEG local
 * money, and the document amount is derived from it through the bill exchange rate.
 */
package com.vellelia.erp.basis.integration.transactionKey;

import com.vellelia.erp.basis.integration.FIVoucher;
import com.vellelia.erp.basis.integration.valueString.ValueData;
import com.vellelia.erp.basis.integration.valueString.ValueDataMSEG;
import com.vellelia.erp.billentity.EGS_ValueStringDtl;

public class KON extends AbstractTransactionKey {

	public static final String Code = "KON";

	public KON(ValueData valueData) {
		super(valueData.getMidContext());
	}

	@Override
	public String getCode() {
		return Code;
	}

	@Override
	public void genVoucherDtl(FIVoucher voucher, ValueData v, EGS_ValueStringDtl dtlEnv) throws Throwable {
		if (!this.getFilter(v, dtlEnv)) {
			return;
		}
		// Any type other than ValueDataMSEG makes this cast throw ClassCastException.
		ValueDataMSEG valueData = (ValueDataMSEG) v;
		this.direction = valueData.getMSEGDirection();
		this.vchMoney_L = valueData.getLocalMoney();
		// The result is rounded to 2 places, e.g. 1000 / 7.2 = 138.89, and a zero rate makes
		// BigDecimal.divide throw ArithmeticException.
		this.vchMoney = this.vchMoney_L.divide(valueData.getBillExchangeRate(), 2, RoundingMode);
		valueData.reset();
		newVoucherDtlMul(voucher, valueData, dtlEnv);
	}

	@Override
	protected void setCopyValue(ValueData valueData) throws Throwable {

	}

}

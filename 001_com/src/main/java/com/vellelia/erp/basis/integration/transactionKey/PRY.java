/*
 * Posts the PRY line for MSEG data: the local amount is the MSEG local money less Money561, and
 * the document amount is derived from it through the company code rate.
 */
package com.vellelia.erp.basis.integration.transactionKey;

import com.vellelia.erp.basis.integration.FIVoucher;
import com.vellelia.erp.basis.integration.valueString.ValueData;
import com.vellelia.erp.basis.integration.valueString.ValueDataMSEG;
import com.vellelia.erp.billentity.EGS_ValueStringDtl;

/**
 * 
* <p>Title: 参与值</p>
* <p>Description: 参与值</p>
*
 */
public class PRY extends AbstractTransactionKey {

	public static final String Code = "PRY";

	public PRY(ValueData valueData) {
		super(valueData.getMidContext());
	}

	@Override
	public String getCode() {
		return Code;
	}

	@Override
	public void genVoucherDtl(FIVoucher voucher, ValueData valueData, EGS_ValueStringDtl dtlEnv) throws Throwable {
		if (dtlEnv.getSOID().equals(valueData.getBeanDict("ML01"))) {// 如果ML01的值已经生成参与值，则不需要再重复生成了
			return;
		}
		this.direction = valueData.getLineDirection();
		// Any type other than ValueDataMSEG makes this cast throw ClassCastException.
		ValueDataMSEG vdm = (ValueDataMSEG) valueData;
		this.vchMoney_L = vdm.getMSEG().getLocalMoney().subtract(vdm.getMSEG().getMoney561());
		// The result is rounded to 2 places, e.g. (1000 − 200) / 8 = 100.00.
		this.vchMoney = this.vchMoney_L.divide(valueData.getCompanyCodeExchangeRate(), 2, RoundingMode);
		valueData.reset();
		newVoucherDtlMul(voucher, valueData, dtlEnv);
	}

	@Override
	protected void setCopyValue(ValueData valueData) throws Throwable {

	}

}

/*
 * Represents a transaction key that posts nothing: it reports the code it was built with, and both
 * genVoucherDtl and setCopyValue do nothing, so using it adds no voucher line.
 */
package com.vellelia.erp.basis.integration.transactionKey;

import com.vellelia.erp.basis.integration.FIVoucher;
import com.vellelia.erp.basis.integration.valueString.ValueData;
import com.vellelia.erp.billentity.EGS_ValueStringDtl;

/**
 * 
* <p>Title: 未实现的事务</p>
* <p>Description: 未实现的事务</p>
*
 */
public class TransactionKeyNotImpl extends AbstractTransactionKey {

	String code;

	public TransactionKeyNotImpl(ValueData valueData, String code) {
		super(valueData.getMidContext());
		this.code = code;
	}

	@Override
	public String getCode() {
		return this.code;
	}

	@Override
	public void genVoucherDtl(FIVoucher voucher, ValueData valueData, EGS_ValueStringDtl dtlEnv) throws Throwable {
	}

	@Override
	protected void setCopyValue(ValueData valueData) throws Throwable {

	}

}

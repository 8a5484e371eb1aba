/*
 * Transaction key that only carries its code. Its genVoucherDtl and setCopyValue do nothing, so
 * makeVoucherDtl on it still finds or creates a voucher generator but adds no lines. The code is
 * the one getTransactionKey uses to load the record.
 */
package com.vellelia.erp.basis.integration.transactionkey;

import com.vellelia.erp.basis.integration.pojo.FIVoucherGenerator;
import com.vellelia.erp.basis.integration.voucher.beans.ValueData;
import com.vellelia.erp.billentity.EGS_ValueStringDtl;

public class TransactionKeyNotImpl extends AbstractTransactionKey {

	String code;

	public TransactionKeyNotImpl(ValueData valueData, String code) {
		super(valueData.getMidContext());
		this.code = code;
	}

	@Override
	public String getCode() {
		return code;
	}

	@Override
	public void genVoucherDtl(FIVoucherGenerator fiVoucherGenerator, ValueData valueData,
			EGS_ValueStringDtl valueStringDetail) {

	}

	@Override
	protected void setCopyValue(ValueData data) {
	}

}

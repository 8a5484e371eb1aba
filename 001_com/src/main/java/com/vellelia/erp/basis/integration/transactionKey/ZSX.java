/*
 * Writes a plain voucher line under the ZSX key: the bill amounts with the unchanged line
 * direction, with IsVendor copied from this key's configuration. No account is set here, so the
 * line uses whatever account valueData yields after reset.
 */
package com.vellelia.erp.basis.integration.transactionKey;

import com.vellelia.erp.basis.integration.FIVoucher;
import com.vellelia.erp.basis.integration.valueString.ValueData;
import com.vellelia.erp.billentity.EGS_ValueStringDtl;

public class ZSX extends AbstractTransactionKey {

	final static public String Code = "ZSX";

	public ZSX(ValueData valueData) {
		super(valueData.getMidContext());
	}

	@Override
	public String getCode() {
		return ZSX.Code;
	}

	@Override
	protected void setCopyValue(ValueData valueData) throws Throwable {
		valueData.getCopyAnalysisvalue().isVendor = Boolean.parseBoolean(GetTransactionKeyValue.getInstance(_context).getKeyValue("IsVendor", ZSX.Code).toString());
	}

	@Override
	public void genVoucherDtl(FIVoucher voucher, ValueData valueData, EGS_ValueStringDtl entityValueStringDtl)
			throws Throwable {
		// Amounts and direction are read before reset, so reset cannot alter them.
		vchMoney = valueData.getBillMoney();
		vchMoney_L = valueData.getBillMoney_L();
		direction = valueData.getLineDirection();
		valueData.reset();
		this.newVoucherDtlMul(voucher, valueData, entityValueStringDtl);
	}
}

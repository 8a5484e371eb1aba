/*
 * Posts the bill amount to the balance sheet account of the work-in-process account rule loaded
 * for the value data's company code, with an empty key code registered with 1. It reads the same
 * rule as YWCS but takes the other account.
 */
package com.vellelia.erp.basis.integration.transactionkey.co;

import com.vellelia.erp.basis.integration.pojo.FIVoucherGenerator;
import com.vellelia.erp.basis.integration.transactionkey.AbstractTransactionKey;
import com.vellelia.erp.basis.integration.voucher.beans.ValueData;
import com.vellelia.erp.billentity.ECO_WIPAccountRule;
import com.vellelia.erp.billentity.EGS_ValueStringDtl;

public class YWIP extends AbstractTransactionKey {

	public static final String Code = "YWIP";

	public YWIP(ValueData valueData) {
		super(valueData.getMidContext());
	}

	protected void setCopyValue(ValueData valueData) {
	}

	public String getCode() {
		return Code;
	}

	@Override
	public void genVoucherDtl(FIVoucherGenerator voucherGenerator, ValueData valueData, EGS_ValueStringDtl defVSDtl)
			throws Throwable {
		vchMoney = valueData.getBillMoney();
		vchMoney_L = valueData.getBillMoney();
		// Line direction 1 stays 1; any other value, including 0, gives -1, the opposite of YWCS.
		direction = valueData.getLineDirection() == 1
				? 1
				: -1;
		valueData.reset(getID());
		Long glAccountID = adjustMsegDirection(valueData);
		valueData.setAccountID(glAccountID);
		valueData.setTransactionKeyCode("", 1);
		newVoucherDtlMul(voucherGenerator, valueData, defVSDtl);
	}

	/**
	 * Only returns the rule's balance sheet account; the direction is not touched here.
	 */
	private Long adjustMsegDirection(ValueData valueData) throws Throwable {
		ECO_WIPAccountRule  valueStringDtl = ECO_WIPAccountRule.loader(getMidContext())
				.CompanyCodeID(valueData.getCompanyCodeID()).loadFirstNotNull();
		return valueStringDtl.getBalanceSheetAccountID();
	}

	@Override
	protected boolean isNeedChangeMoneyAbs(ValueData valueData) {
		return false;
	}

}

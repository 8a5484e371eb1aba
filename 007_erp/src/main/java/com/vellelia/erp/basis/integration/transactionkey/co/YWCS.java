/*
 * Posts the bill amount to the profit and loss account of the work-in-process account rule loaded
 * for the value data's company code. For the same line direction the result is opposite to YWIP,
 * and cost-object copying is turned off for the copied analysis values.
 */
package com.vellelia.erp.basis.integration.transactionkey.co;

import com.vellelia.erp.basis.integration.pojo.FIVoucherGenerator;
import com.vellelia.erp.basis.integration.transactionkey.AbstractTransactionKey;
import com.vellelia.erp.basis.integration.voucher.beans.ValueData;
import com.vellelia.erp.billentity.ECO_WIPAccountRule;
import com.vellelia.erp.billentity.EGS_ValueStringDtl;

public class YWCS extends AbstractTransactionKey {
	public static final String Code = "YWCS";

	public YWCS(ValueData valueData) {
		super(valueData.getMidContext());
	}

	protected void setCopyValue(ValueData valueData) {
		valueData.getCopyAnalysisvalue().setIsCostObject(false);
	}

	public String getCode() {
		return Code;
	}

	@Override
	public void genVoucherDtl(FIVoucherGenerator voucherGenerator, ValueData valueData, EGS_ValueStringDtl defVSDtl)
			throws Throwable {
		vchMoney = valueData.getBillMoney();
		vchMoney_L = valueData.getBillMoney();
		// Line direction 1 gives -1; any other value, including 0, gives 1.
		direction = valueData.getLineDirection() == 1
				? -1
				: 1;
		valueData.reset(getID());
		Long glAccountID = adjustMsegDirection(valueData);
		valueData.setAccountID(glAccountID);
		// The key code is empty; the account comes from the rule, not from a code mapping.
		valueData.setTransactionKeyCode("", 2);
		newVoucherDtlMul(voucherGenerator, valueData, defVSDtl);
	}

	private Long adjustMsegDirection(ValueData valueData) throws Throwable {
		ECO_WIPAccountRule  valueStringDtl = ECO_WIPAccountRule.loader(getMidContext())
				.CompanyCodeID(valueData.getCompanyCodeID()).loadFirstNotNull();
		return valueStringDtl.getPLStatementAccountID();
	}

	@Override
	protected boolean isNeedChangeMoneyAbs(ValueData valueData) {
		return false;
	}
}

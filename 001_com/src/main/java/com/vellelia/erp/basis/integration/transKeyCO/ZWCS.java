/*
 * Posts a WIP settlement amount to the profit-and-loss statement account of the company code's WIP
 * account rule. Both the voucher amount and the local amount take getBillMoney. The direction is
 * the reverse of the value data's line direction. The transaction key code is set to an empty
 * string with 2 as its second argument.
 */
package com.vellelia.erp.basis.integration.transKeyCO;

import com.vellelia.erp.basis.integration.FIVoucher;
import com.vellelia.erp.basis.integration.transactionKey.AbstractTransactionKey;
import com.vellelia.erp.basis.integration.valueString.ValueData;
import com.vellelia.erp.billentity.ECO_WIPAccountRule;
import com.vellelia.erp.billentity.EGS_ValueStringDtl;

/**WIP结算-损益报表
 *
 */
public class ZWCS extends AbstractTransactionKey{
	public static final String Code = "ZWCS";

	public ZWCS(ValueData valueData) {
		super(valueData.getMidContext());
	}

	@Override
	public String getCode() {
		return Code;
	}

	@Override
	public void genVoucherDtl(FIVoucher fiVoucher, ValueData valueData, EGS_ValueStringDtl vsDtlEntity) throws Throwable {
		this.vchMoney = valueData.getBillMoney();
		this.vchMoney_L = valueData.getBillMoney();
		// A line direction of 1 gives -1, and any other value, including 0, gives 1. This is the
		// exact opposite of the ZWIP mapping for the same input.
		this.direction = valueData.getLineDirection() == 1 ? -1 : 1;
		valueData.reset();
		valueData.setAccountID(loadProfitLossAccount(valueData));
		valueData.setTransactionKeyCode("", 2);

		this.newVoucherDtlMul(fiVoucher, valueData, vsDtlEntity);
	}

	/**
	 * Looks the rule up by company code alone, so every line of one company code gets the same
	 * profit-and-loss account. loadFirstNotNull is used rather than a nullable load before reading
	 * the field.
	 */
	private Long loadProfitLossAccount(ValueData valueData) throws Throwable
	{
		ECO_WIPAccountRule rule = ECO_WIPAccountRule.loader(getMidContext()).CompanyCodeID(valueData.getCompanyCodeID()).loadFirstNotNull();
		
		return rule.getPLStatementAccountID();
	}
	
	@Override
	protected boolean isNeedChangeMoneyAbs(ValueData valueData) throws Throwable {
		return false;
	}

	@Override
	protected void setCopyValue(ValueData valueData) throws Throwable {
		return;
	}
}

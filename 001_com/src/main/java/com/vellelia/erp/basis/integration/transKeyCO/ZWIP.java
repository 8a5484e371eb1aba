/*
 * Posts a WIP settlement amount to the balance-sheet account of the company code's WIP account
 * rule. Both amounts take getBillMoney. The direction keeps 1 as 1 and turns every other value
 * into -1, which mirrors ZWCS. The transaction key code is empty, with 1 as the second argument
 * rather than ZWCS's 2.
 */
package com.vellelia.erp.basis.integration.transKeyCO;

import com.vellelia.erp.basis.integration.FIVoucher;
import com.vellelia.erp.basis.integration.transactionKey.AbstractTransactionKey;
import com.vellelia.erp.basis.integration.valueString.ValueData;
import com.vellelia.erp.billentity.ECO_WIPAccountRule;
import com.vellelia.erp.billentity.EGS_ValueStringDtl;

/**WIP结算-资产负债
 *
 */
public class ZWIP extends AbstractTransactionKey{
	public static final String Code = "ZWIP";

	public ZWIP(ValueData valueData) {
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
		// Example: a line direction of -1 gives -1 here and 1 in ZWCS, so the two keys post
		// opposite sides for the same line.
		this.direction = valueData.getLineDirection() == 1 ? 1 : -1;
		valueData.reset();
		valueData.setAccountID(loadBalanceSheetAccount(valueData));
		valueData.setTransactionKeyCode("", 1);

		this.newVoucherDtlMul(fiVoucher, valueData, vsDtlEntity);
	}

	/**
	 * Reads the first WIP account rule for the company code with loadFirstNotNull and returns its
	 * balance-sheet account. Only the company code filters the rule.
	 */
	private Long loadBalanceSheetAccount(ValueData valueData) throws Throwable
	{
		ECO_WIPAccountRule rule = ECO_WIPAccountRule.loader(getMidContext()).CompanyCodeID(valueData.getCompanyCodeID()).loadFirstNotNull();
		
		return rule.getBalanceSheetAccountID();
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

/*
 * Posts the cash line for transaction key CSH. LID IC lines use the line's own G/L account or,
 * failing that, the G/L account of the cash journal named by CJNumberID. Other lines post only
 * when PayType is C, with the line direction negated and no account set here. No money-sign change
 * is requested, and setCopyValue reads the IsVendor setting for CSH.
 */
package com.vellelia.erp.basis.integration.transactionKey;

import com.vellelia.erp.basis.integration.FIVoucher;
import com.vellelia.erp.basis.integration.valueString.ValueData;
import com.vellelia.erp.billentity.EGS_ValueStringDtl;
import com.vellelia.erp.billentity.FI_SetCashJournal;

public class CSH extends AbstractTransactionKey {
	public static final String Code = "CSH";

	public CSH(ValueData VD) {
		super(VD.getMidContext());
	}

	@Override
	public String getCode() {
		return Code;
	}

	@Override
	public void genVoucherDtl(FIVoucher voucher, ValueData VD, EGS_ValueStringDtl dtl) throws Throwable {
		Long accountId = 0L;
		if (VD.getLID().equalsIgnoreCase("IC")) {
			// Amounts, direction and account are read before reset(), and the account is set after
			// it.
			vchMoney = VD.getBillMoney();
			vchMoney_L = VD.getBillMoney_L();
			direction = VD.getLineDirection();
			accountId = VD.getGLAccountID();
			if (accountId <= 0) {
				accountId = getCashJournalAccountID(VD);
			}
			VD.reset();
			VD.setAccountID(accountId);
		} else {
			if (VD.getBeanString("PayType").equalsIgnoreCase("C")) {
				vchMoney = VD.getBillMoney();
				vchMoney_L = VD.getBillMoney_L();
				// A line direction of 1 posts as -1.
				direction = VD.getLineDirection() * -1;
				VD.reset();
			} else {
				return;
			}
		}
		newVoucherDtlMul(voucher, VD, dtl);
	}

	/**
	 * Loads the cash journal named by CJNumberID and returns its G/L account; a non-positive
	 * account throws, with the journal's use code in the message.
	 */
	private Long getCashJournalAccountID(ValueData vd) throws Throwable {
		Long accountId = 0L;
		// 1. 取FI_SetCashJournal
		FI_SetCashJournal fi_SetCashJournal = FI_SetCashJournal.load(getMidContext(), vd.getBeanDict("CJNumberID"));

		if (fi_SetCashJournal.getAccountID() > 0) {
			accountId = fi_SetCashJournal.getAccountID();
		} else {
			throw new Exception("现金日记账" + fi_SetCashJournal.getUseCode() + "的总账科目末定义.");
		}
		return accountId;
	}

	@Override
	protected void setCopyValue(ValueData VD) throws Throwable {
		String IsVendor = GetTransactionKeyValue.getInstance(_context).getKeyValue("IsVendor", Code).toString();
		VD.getCopyAnalysisvalue().isVendor = Boolean.parseBoolean(IsVendor);
	}
	@Override
	protected boolean isNeedChangeMoneyAbs(ValueData VD) throws Throwable{
		return false;
	}
	
}

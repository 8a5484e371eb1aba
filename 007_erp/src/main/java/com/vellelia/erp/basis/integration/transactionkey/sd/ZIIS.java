/*
 * genVoucherDtl here only calls MessageFacade.throwException with ZIIS000, so lines for this key
 * are built through newVchDtl instead. newVchDtl takes the account and direction from the caller
 * and the amounts from the value data. It creates the detail without a document detail and then
 * copies values from the generated detail back into the value data.
 */
package com.vellelia.erp.basis.integration.transactionkey.sd;

import com.vellelia.erp.basis.integration.pojo.FIVoucherGenerator;
import com.vellelia.erp.basis.integration.transactionkey.AbstractTransactionKey;
import com.vellelia.erp.basis.integration.util.CopyControl;
import com.vellelia.erp.basis.integration.voucher.beans.ValueData;
import com.vellelia.erp.billentity.EGS_ValueStringDtl;
import com.vellelia.yes.erp.message.MessageFacade;

public class ZIIS extends AbstractTransactionKey {

	public static final String Code = "ZIIS";

	public ZIIS(ValueData valueData) {
		super(valueData.getMidContext());
	}

	@Override
	public String getCode() {
		return Code;
	}

	@Override
	public void genVoucherDtl(FIVoucherGenerator billRule, ValueData valueData, EGS_ValueStringDtl docDtl) {
		MessageFacade.throwException("ZIIS000");
	}

	/**
	 * 按给定科目和借贷方向生成凭证明细
	 */
	public void newVchDtl(FIVoucherGenerator billRule, ValueData valueData, Long accountID, int direction) throws Throwable {
		this.direction = direction;
		vchMoney_L = valueData.getBillMoney_L();
		vchMoney = valueData.getBillMoney();
		// A non-positive accountID keeps whatever account the value data already holds.
		if (accountID > 0) {
			valueData.setAccountID(accountID);
		}
		this.newVoucherDtlMul(billRule, valueData, null, true);
		// This must follow newVoucherDtlMul, since it copies from the detail that billRule then
		// holds.
		CopyControl.copyValue(billRule.getFIVoucherDtl(), valueData);
	}

	@Override
	protected void setCopyValue(ValueData valueData) {
		// NONE
	}

}

/*
 * Posts voucher lines through newVchDtl, which callers invoke with an explicit account and
 * direction; genVoucherDtl only raises message ZIIS000.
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

    public ZIIS(ValueData valueValue) {
        super(valueValue.getMidContext());
    }

    @Override
    public String getCode() {
        return Code;
    }

    @Override
    public void genVoucherDtl(FIVoucherGenerator fiVoucherGen, ValueData valueValue, EGS_ValueStringDtl valueDtl) {
        MessageFacade.throwException("ZIIS000");
	}

	/**
	 * Uses the bill amounts. An account ID of zero or less keeps whatever account the value data
	 * already holds. The line is built without a value-string detail, and CopyControl then copies
	 * the value data onto the generator's current voucher line.
	 */
	public void newVchDtl(FIVoucherGenerator fiVoucherGen, ValueData valueValue, Long accountID, int direction) throws Throwable{
		this.direction = direction;
		this.vchMoney_L = valueValue.getBillMoney_L();
		this.vchMoney = valueValue.getBillMoney();

		// 生成凭证行
		if(accountID > 0)
			valueValue.setAccountID(accountID);
		this.newVoucherDtlMul(fiVoucherGen, valueValue,null,true);
		CopyControl.copyValue(fiVoucherGen.getFIVoucherDtl(), valueValue);
	}

	@Override
	protected void setCopyValue(ValueData valueValue) {

	}

}

/*
 * Builds the WRX voucher line: genVoucherDtl picks the line direction from the concrete value-data
 * subtype, takes the WRX document and local amounts, resets the value data to this key's ID and
 * passes it to the shared multi-line voucher routine.
 */
package com.vellelia.erp.basis.integration.transactionkey.original;

import com.vellelia.erp.basis.integration.pojo.FIVoucherGenerator;
import com.vellelia.erp.basis.integration.transactionkey.AbstractTransactionKey;
import com.vellelia.erp.basis.integration.voucher.beans.ValueData;
import com.vellelia.erp.basis.integration.voucher.beans.ValueDataGRIRClear;
import com.vellelia.erp.basis.integration.voucher.beans.ValueDataMSEG;
import com.vellelia.erp.basis.integration.voucher.beans.ValueDataStockInvoice;
import com.vellelia.erp.billentity.EGS_ValueStringDtl;
import com.vellelia.yes.erp.message.MessageFacade;

public class WRX extends AbstractTransactionKey {
	public static final String Code = "WRX";

	public WRX(ValueData valueValue) {
		super(valueValue.getMidContext());
	}

	@Override
	public String getCode() {
		return Code;
	}

	@Override
	public void genVoucherDtl(FIVoucherGenerator fiVoucherGen, ValueData valueValue, EGS_ValueStringDtl valueDtl)
			throws Throwable {
		// When the PO estimated price flag is set, the generator's current voucher line is reset
		// and nothing is posted for this key.
		if (valueValue.getPOEstimatedPrice()) {
			fiVoucherGen.resetFIVoucherDtl();
			return;
		}
		if (valueValue instanceof ValueDataStockInvoice) {
			this.direction = ((ValueDataStockInvoice) valueValue).getInvoiceDirection();
		} else if (valueValue instanceof ValueDataGRIRClear) {
			this.direction = valueValue.getLineDirection();
		} else if (valueValue instanceof ValueDataMSEG) {
			ValueDataMSEG mseg = ((ValueDataMSEG) valueValue);
			// Settlement callbacks post no line and leave direction, amounts and the value data
			// untouched.
			if(mseg.getIsSettleCallBack()){
				return;
			}
			// The movement direction is inverted, so an MSEG direction of 1 becomes -1 here.
			this.direction = -1 * mseg.getMSEGDirection();
		}else {
			MessageFacade.throwException("WRX000");
		}
		this.vchMoney = valueValue.getMoney_WRX();
		this.vchMoney_L = valueValue.getMoneyL_WRX();
		// reset must come before newVoucherDtlMul so the value data carries this key's ID when the
		// line is built.
		valueValue.reset(this.getID());
		this.newVoucherDtlMul(fiVoucherGen, valueValue, valueDtl);
	}

	@Override
	protected void setCopyValue(ValueData valueValue) {
		if (valueValue.getProfitSegmentSOID() > 0) // 有利润段，不用复制成本主体
			valueValue.getCopyAnalysisvalue().setIsCostObject(false);
	}

}

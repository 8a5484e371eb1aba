/*
 * Posts FRL lines only for item category "L". An MSEG bean takes its GRIR amounts and MSEG
 * direction, unless it is a settle callback. A stock-invoice bean with LID "B" posts the invoice
 * amount minus the GRIR amount, and throws FRL000 when the PO uses an estimated price. Both paths
 * reset the bean and call newVoucherDtlMul.
 */
package com.vellelia.erp.basis.integration.transactionkey.original;

import com.vellelia.erp.basis.integration.pojo.FIVoucherGenerator;
import com.vellelia.erp.basis.integration.transactionkey.AbstractTransactionKey;
import com.vellelia.erp.basis.integration.voucher.beans.ValueData;
import com.vellelia.erp.basis.integration.voucher.beans.ValueDataMSEG;
import com.vellelia.erp.basis.integration.voucher.beans.ValueDataStockInvoice;
import com.vellelia.erp.billentity.EGS_ValueStringDtl;
import com.vellelia.yes.erp.message.MessageFacade;

public class FRL extends AbstractTransactionKey {

	public static final String Code = "FRL";

	@Override
	public String getCode() {
		return Code;
	}
	
	public FRL(ValueData valueData) {
		super(valueData.getMidContext());
	}
	
	@Override
	protected void setCopyValue(ValueData valueData) {

	}

	@Override
	public void genVoucherDtl(FIVoucherGenerator fiVchGen, ValueData valueData, EGS_ValueStringDtl constDtl)
			throws Throwable {
		// The category is compared case-insensitively; any other category returns before anything
		// is set.
		if (!valueData.getItemCategoryCode().equalsIgnoreCase("L"))
			return;
		if (valueData instanceof ValueDataMSEG) {
			ValueDataMSEG valueDataMSEG = (ValueDataMSEG) valueData;
			// A settle-callback MSEG returns without posting a line.
			if(valueDataMSEG.getIsSettleCallBack()){//true时为重复冲回时物流下推
				return;
			}
			applyGRIRFromMseg(fiVchGen, valueDataMSEG);
		} else if (!valueData.getLID().equalsIgnoreCase("B")) {
		} else {
			adjustMsegDirection(valueData);
		}
		valueData.reset(this.getID());
		this.newVoucherDtlMul(fiVchGen, valueData, constDtl);
	}

	private void applyGRIRFromMseg(FIVoucherGenerator fiVchGen, ValueDataMSEG valueDataMSEG) throws Throwable {
		vchMoney = valueDataMSEG.getGRIRMoney();
		vchMoney_L = valueDataMSEG.getGRIRLocalMoney();
		direction = valueDataMSEG.getMSEGDirection();
	}

	private void adjustMsegDirection(ValueData valueData) throws Throwable {
		// The cast assumes any non-MSEG bean with LID "B" is a stock invoice.
		ValueDataStockInvoice valueDataStockInvoice = (ValueDataStockInvoice) valueData;
		if (valueDataStockInvoice.getPOEstimatedPrice() == false) {
			// Example: an invoice amount of 1000 minus a GRIR amount of 950 gives 50.
			vchMoney = valueDataStockInvoice.getBillMoney_C().subtract(valueDataStockInvoice.getGRIRMoney());
			// 非固定汇率时本位币再扣除KDM金额
			if (valueDataStockInvoice.isFixedRate()) {
				// Example: 7100 minus a GRIR local amount of 6745 gives 355 at a fixed rate; with
				// a KDM amount of 5 and no fixed rate, it gives 350.
				vchMoney_L = valueDataStockInvoice.getBillMoney_CL().subtract(valueDataStockInvoice.getGRIRLocalMoney());
			} else {
				vchMoney_L = valueDataStockInvoice.getBillMoney_CL().subtract(valueDataStockInvoice.getGRIRLocalMoney())
						.subtract(valueDataStockInvoice.getKDMMoney());
			}
		} else {
			// FRL000 is raised when the PO uses an estimated price.
			MessageFacade.throwException("FRL000");
		}
	}
}

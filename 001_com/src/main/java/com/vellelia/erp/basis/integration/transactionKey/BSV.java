/*
 * Builds the BSV voucher line, and only for items whose category code equals L exactly.
 * Goods-movement data (ValueDataMSEG) takes the material transaction amounts and the negated
 * movement direction. Stock-invoice data uses invoice amount minus GR/IR amount and posts with a
 * fixed direction of -1. Any other ValueData type produces no line, and setCopyValue does nothing.
 */
package com.vellelia.erp.basis.integration.transactionKey;

import com.vellelia.erp.basis.integration.FIVoucher;
import com.vellelia.erp.basis.integration.valueString.ValueData;
import com.vellelia.erp.basis.integration.valueString.ValueDataMSEG;
import com.vellelia.erp.basis.integration.valueString.ValueDataStockInvoice;
import com.vellelia.erp.billentity.EGS_ValueStringDtl;

public class BSV extends AbstractTransactionKey {
	public static final String Code = "BSV";

	public BSV(ValueData VD) {
		super(VD.getMidContext());
	}

	@Override
	public String getCode() {
		return Code;
	}

	@Override
	public void genVoucherDtl(FIVoucher voucher, ValueData VD, EGS_ValueStringDtl dtl) throws Throwable {
		// This comparison is case-sensitive, unlike the LID check in fillInvoiceMoney.
		if (!VD.getItemCategoryCode().equals("L")) {
			return;
		}
		if (VD instanceof ValueDataMSEG) {
			fillMsegMoney(voucher, VD);
			// fillMsegMoney has just set direction from the movement; it is flipped here, so 1
			// becomes -1.
			direction *= -1;
		} else if (VD instanceof ValueDataStockInvoice) {
			fillInvoiceMoney((ValueDataStockInvoice) VD);
			direction = -1;
			VD.reset();
			// The fixed direction is set only around this one newVoucherDtlMul call and put back
			// to 0 right afterward.
			VD.setFixDirection(direction);
			newVoucherDtlMul(voucher, VD, dtl);
			VD.setFixDirection(0);
			return;
		} else {
			return;
		}
		VD.reset();
		newVoucherDtlMul(voucher, VD, dtl);
	}

	private void fillMsegMoney(FIVoucher voucher, ValueData VD) throws Throwable {
		ValueDataMSEG vd = (ValueDataMSEG) VD;
		this.direction = vd.getMSEGDirection();
		this.vchMoney = vd.getTransMoney("Material");
		this.vchMoney_L = vd.getTransMoney_L("Material");
	}

	private void fillInvoiceMoney(ValueDataStockInvoice vd) throws Throwable {
		// For LID other than B, vchMoney and vchMoney_L keep whatever values the fields already
		// hold.
		if (!vd.getLID().equalsIgnoreCase("B")) {
			return;
		}
		if (!vd.getPOEstimatedPrice()) {
			// 正常采购
			vchMoney = vd.getBillMoney_C().subtract(vd.getGRIRMoney());
			// With a fixed rate the local amount is local invoice minus local GR/IR, e.g. 1000 -
			// 950 = 50; otherwise KDM is also subtracted, e.g. 1000 - 950 - 20 = 30.
			if (vd.isFixedRate()) {
				vchMoney_L = vd.getBillMoney_CL().subtract(vd.getGRIRLocalMoney());
			} else {
				vchMoney_L = vd.getBillMoney_CL().subtract(vd.getGRIRLocalMoney()).subtract(vd.getKDMMoney());
			}
		} else {
			// 外协非估价
			throw new Exception("外协非估价,暂未处理");
		}

	}

	@Override
	protected void setCopyValue(ValueData VD) throws Throwable {

	}

}

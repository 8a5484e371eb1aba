/*
 * Posts the FRL line for items with category code L, compared case-insensitively. Goods-movement
 * data uses the movement's PO net amount, converted by the company-code exchange rate, and the
 * movement direction. LID B lines use invoice amount minus GR/IR amount. After reset, the account
 * ID is recorded on the material ledger info before posting, and setCopyValue does nothing.
 */
package com.vellelia.erp.basis.integration.transactionKey;

import com.vellelia.erp.basis.integration.FIVoucher;
import com.vellelia.erp.basis.integration.valueString.ValueData;
import com.vellelia.erp.basis.integration.valueString.ValueDataMSEG;
import com.vellelia.erp.basis.integration.valueString.ValueDataStockInvoice;
import com.vellelia.erp.billentity.EGS_ValueStringDtl;

public class FRL extends AbstractTransactionKey {
	public static final String Code="FRL";

	public FRL(ValueData VD) {
		super(VD.getMidContext());
	}

	@Override	
	public String getCode(){
		return Code;
	}
	@Override
	public void genVoucherDtl(FIVoucher voucher, ValueData VD, EGS_ValueStringDtl dtl) throws Throwable {
		if (!VD.getItemCategoryCode().equalsIgnoreCase("L")) {
			return;
		}

		if (VD instanceof ValueDataMSEG) {
			ValueDataMSEG vd = (ValueDataMSEG) VD;
			fillMsegFrlMoney(voucher, vd);
		} else if (VD.getLID().equalsIgnoreCase("B")) {
			fillInvoiceFrlMoney(VD);
		}

		VD.reset();
		// The account read after reset is recorded in mtLLedgerInfo as the FRL account.
		Long accountId = VD.getAccountID();
		VD.mtLLedgerInfo.setMLFRLAccountID(accountId);
		newVoucherDtlMul(voucher, VD, dtl);
	}

	private void fillMsegFrlMoney(FIVoucher voucher, ValueDataMSEG vd) throws Throwable {
		this.vchMoney = vd.getMSEG_PONetMoney();
		// The local amount is not rounded here, e.g. 100.00 × 7.1234 = 712.340000.
		this.vchMoney_L = vchMoney.multiply(vd.getCompanyCodeExchangeRate());
		this.direction = vd.getMSEGDirection();

	}

	private void fillInvoiceFrlMoney(ValueData vd) throws Throwable {
		// vd must be a ValueDataStockInvoice; any other type throws ClassCastException here.
		ValueDataStockInvoice vdInvoice = (ValueDataStockInvoice) vd;
		if (!vdInvoice.getPOEstimatedPrice()) {
			// 正常采购
			vchMoney = vdInvoice.getBillMoney_C().subtract(vdInvoice.getGRIRMoney());
			// With a fixed rate the local amount is local invoice minus local GR/IR; otherwise KDM
			// is also subtracted, e.g. 1000 - 950 - 20 = 30.
			if (vdInvoice.isFixedRate()) {
				vchMoney_L = vdInvoice.getBillMoney_CL().subtract(vdInvoice.getGRIRLocalMoney());
			} else {
				vchMoney_L = vdInvoice.getBillMoney_CL().subtract(vdInvoice.getGRIRLocalMoney()).subtract(
						vdInvoice.getKDMMoney());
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

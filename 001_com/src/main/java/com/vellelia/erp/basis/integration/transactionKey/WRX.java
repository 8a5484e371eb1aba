/*
 * Posts the WRX voucher detail from the WRX money fields of a value line. Lines flagged with a PO
 * estimated price clear the pending voucher detail and post nothing. Direction is the invoice
 * direction for stock invoices and the negated movement direction for material movements; any
 * other value-data type throws. Amounts are read before reset and newVoucherDtlMul are called.
 */
package com.vellelia.erp.basis.integration.transactionKey;

import com.vellelia.erp.basis.integration.FIVoucher;
import com.vellelia.erp.basis.integration.valueString.ValueData;
import com.vellelia.erp.basis.integration.valueString.ValueDataMSEG;
import com.vellelia.erp.basis.integration.valueString.ValueDataStockInvoice;
import com.vellelia.erp.billentity.EGS_ValueStringDtl;

public class WRX extends AbstractTransactionKey {
	public static final String Code = "WRX";

	public WRX(ValueData valueData) {
		super(valueData.getMidContext());
	}

	@Override
	public String getCode() {
		return Code;
	}

	@Override
	public void genVoucherDtl(FIVoucher fiVoucher, ValueData valueData, EGS_ValueStringDtl egs_ValueStringDtl) throws Throwable {
		boolean estimated=valueData.getPOEstimatedPrice();
		if (estimated) {
			fiVoucher.resetFIVoucherDtl();
			return;
		}
		
		// 方向
		if (valueData instanceof ValueDataStockInvoice) {
			/************************************ 发票凭证 **************************************/
			ValueDataStockInvoice vd = (ValueDataStockInvoice) valueData;
			direction = vd.getInvoiceDirection();
		} else if(valueData instanceof ValueDataMSEG){
			ValueDataMSEG msegvd = (ValueDataMSEG)valueData;
			/************************************ 物料凭证 **************************************/
			direction = -1 * msegvd.getMSEGDirection();
		} else {
			throw new Exception("暂不支持");
		}
		vchMoney = valueData.getMoney_WRX();
		vchMoney_L = valueData.getMoneyL_WRX();
		valueData.reset();
		newVoucherDtlMul(fiVoucher, valueData, egs_ValueStringDtl);
	}

	
	@Override
	protected void setCopyValue(ValueData valueData) throws Throwable {
		// Only the profit-center copy flag is configured for this key, read from the
		// CopyProfitCenter key value.
		valueData.getCopyAnalysisvalue().copyProfitCenter = Boolean.parseBoolean(GetTransactionKeyValue.getInstance(_context).getKeyValue("CopyProfitCenter", Code).toString());
	}
}

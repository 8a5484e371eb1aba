/*
 * Posts the exchange-difference line, and does so only when the document currency differs from the
 * company code currency. Stock-invoice data takes its local amount from the KDMMoney bean. MSEG
 * data nets its component amounts plus the current assignments, requires the document-currency
 * part to net to zero, and posts nothing when the local part is zero. Unless the material's price
 * type is V, the signed local amount is also recorded through setMLKDMMoney.
 */
package com.vellelia.erp.basis.integration.transactionKey;

import com.vellelia.erp.basis.integration.FIVoucher;
import com.vellelia.erp.basis.integration.valueString.AccountAssign;
import com.vellelia.erp.basis.integration.valueString.ValueData;
import com.vellelia.erp.basis.integration.valueString.ValueDataMSEG;
import com.vellelia.erp.basis.integration.valueString.ValueDataStockInvoice;
import com.vellelia.erp.billentity.EGS_ValueStringDtl;

import java.math.BigDecimal;

/**
 * 
* <p>Title: 汇差</p>
* <p>Description: 汇差</p>
*
 */
public class KDM extends AbstractTransactionKey {

	public static final String Code = "KDM";

	public KDM(ValueData valueData) {
		super(valueData.getMidContext());
	}

	@Override
	public String getCode() {
		return Code;
	}

	@Override
	public void genVoucherDtl(FIVoucher voucher, ValueData valueData, EGS_ValueStringDtl dtlEnv) throws Throwable {
		if (valueData.getCompanyCodeCurrencyID().equals(valueData.getCurrencyID())) {
			// 如果单据货币与公司代码货币相同
			return;
		}
		if (valueData instanceof ValueDataStockInvoice) {
			this.vchMoney_L = valueData.getBeanMoney("KDMMoney");
			this.direction = ((ValueDataStockInvoice) valueData).getInvoiceDirection();
		} else if (valueData instanceof ValueDataMSEG) {
			// The direction is the reverse of the MSEG direction. E.g. the document currency gives
			// 100 + 0 − 100 − 0 = 0, and local gives 720 + 0 − 715 − 0 = 5, so 5 is posted.
			this.direction = ((ValueDataMSEG) valueData).getMSEGDirection() * -1;
			this.vchMoney = valueData.getMoney_BSX_A().add(valueData.getMoney_PRD_A()).subtract(valueData.getMoney_WRX()).subtract(valueData.getMoney_DC_GRIR());
			this.vchMoney_L = valueData.getMoneyL_BSX_A().add(valueData.getMoneyL_PRD_A()).subtract(valueData.getMoneyL_WRX()).subtract(valueData.getMoneyL_DC_GRIR());
			sumAssignMoney(valueData);
			// A nonzero document-currency total after adding the assignments raises an exception
			// that carries the value data text.
			if (this.vchMoney.compareTo(BigDecimal.ZERO) != 0) {
				throw new Exception("生成汇差时不应有原币值,考滤不周，" + valueData.toString());
			}
			// A zero local amount clears the current line, and nothing is posted.
			if (this.vchMoney_L.compareTo(BigDecimal.ZERO) == 0) {// 如果本币金额为零
				voucher.resetFIVoucherDtl();
				return;
			}
		}
		valueData.reset();
		if (!valueData.getMaterialInfo().isPriceType_V()) {
			// The amount is multiplied by the direction, so 5 with direction -1 records -5.
			valueData.setMLKDMMoney(this.vchMoney_L.multiply(new BigDecimal(this.direction)));
		}
		valueData.tmpData.isZeroMoney = true;
		newVoucherDtlMul(voucher, valueData, dtlEnv);
	}

	/**
	 * Adds each assignment's amounts to the totals, using the same GR/IR and price-estimation
	 * rules that KBS.applyCurAssign applies to stock invoices.
	 */
	private void sumAssignMoney(ValueData valueData) throws Throwable {
		for (Long assignKey : valueData.assign.keySet()) {
			valueData.setCurAssignKey(assignKey);
			AccountAssign curAssign = valueData.getCurAssign();
			if (valueData instanceof ValueDataStockInvoice) {
				if (!valueData.getPOEstimatedPrice()) {// 1. 非价格预估
					this.vchMoney = this.vchMoney.add(curAssign.getMoney().subtract(valueData.getGRIRMoney()));
					this.vchMoney_L = this.vchMoney_L.add(curAssign.getMoney_L().subtract(valueData.getGRIRLocalMoney()));
				} else {// 2. 价格预估
					this.vchMoney = this.vchMoney.add(curAssign.getMoney());
					this.vchMoney_L = this.vchMoney_L.add(curAssign.getMoney_L());
				}
			} else if (valueData instanceof ValueDataMSEG) {
				this.vchMoney = this.vchMoney.add(curAssign.getMoney());
				this.vchMoney_L = this.vchMoney_L.add(curAssign.getMoney_L());
			}
		}
	}

	@Override
	protected void setCopyValue(ValueData valueData) throws Throwable {
		// Boolean.parseBoolean gives true only for the text true, in any case, so any other
		// setting turns tax code copying off.
		valueData.getCopyAnalysisvalue().isTaxCode = Boolean.parseBoolean(GetTransactionKeyValue.getInstance(_context).getKeyValue("IsTaxCode", KDM.Code).toString());
	}

}

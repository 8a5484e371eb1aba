/*
 * Posts the price-difference line. Stock-invoice and MSEG data use their PRD amounts. CO
 * settlement data also sets a PRD rule for the material, and any other type takes the voucher
 * difference for the bill line as a debit. A line is posted only when the filter passes and at
 * least one amount is nonzero, and for price types other than V the signed local amount is also
 * stored through setPRDMoney.
 */
package com.vellelia.erp.basis.integration.transactionKey;

import com.vellelia.erp.basis.integration.FIVoucher;
import com.vellelia.erp.basis.integration.transRule.TransactionKeyRule;
import com.vellelia.erp.basis.integration.valueString.ValueData;
import com.vellelia.erp.basis.integration.valueString.ValueDataCoSettle;
import com.vellelia.erp.basis.integration.valueString.ValueDataMSEG;
import com.vellelia.erp.basis.integration.valueString.ValueDataStockInvoice;
import com.vellelia.erp.billentity.EGS_ValueStringDtl;

import java.math.BigDecimal;

public class PRD extends AbstractTransactionKey {

	public static final String Code = "PRD";

	public PRD(ValueData valueData) {
		super(valueData.getMidContext());
	}

	@Override
	public String getCode() {
		return Code;
	}

	@Override
	public void genVoucherDtl(FIVoucher voucher, ValueData valueData, EGS_ValueStringDtl dtlEnv) throws Throwable {
		// When the filter rejects the data, the current voucher line is cleared before returning.
		if (!this.getFilter(valueData, dtlEnv)) {
			voucher.resetFIVoucherDtl();
			return;
		}
		if (valueData instanceof ValueDataStockInvoice) {
			ValueDataStockInvoice vdi = (ValueDataStockInvoice) valueData;
			this.direction = vdi.getInvoiceDirection();
			this.vchMoney = vdi.getMoney_PRD_A();
			this.vchMoney_L = vdi.getMoneyL_PRD_A();
		} else if (valueData instanceof ValueDataMSEG) {
			ValueDataMSEG vdi = (ValueDataMSEG) valueData;
			this.direction = vdi.getMSEGDirection();
			this.vchMoney = vdi.getMoney_PRD_A();
			this.vchMoney_L = vdi.getMoneyL_PRD_A();
		} else if (valueData instanceof ValueDataCoSettle) {
			// The rule with the PRF modifier is tried first, and an account of 0 falls back to a
			// rule with an empty modifier.
			TransactionKeyRule transRule = new TransactionKeyRule(this, PRD.Code, 0L, valueData.getMaterialID(), valueData.getPlantID(),
					valueData.getValuationTypeID(), "", "PRF", valueData.getLineDirection());
			if (transRule.getAccountID() == 0L) {
				transRule = new TransactionKeyRule(this, PRD.Code, 0L, valueData.getMaterialID(), valueData.getPlantID(), valueData.getValuationTypeID(), "",
						"", valueData.getLineDirection());
				transRule.getAccountID();// 如果不成功，再次确认
			}
			this.direction = valueData.getLineDirection();
			valueData.setTransactionKeyRule(transRule);
			this.vchMoney = valueData.getMoney_PRD_A();
			this.vchMoney_L = valueData.getMoneyL_PRD_A();
		} else {
			this.direction = 1; // 凡是借方
			this.vchMoney = FIVoucher.GetVchDtlDiffMoney(voucher, "MMScrBillID", valueData.getBillDtlID());
			// The local amount is the difference times the company code rate, e.g. 50 × 7 = 350.
			this.vchMoney_L = this.vchMoney.multiply(valueData.getCompanyCodeExchangeRate());
		}
		if (this.vchMoney.compareTo(BigDecimal.ZERO) == 0 && this.vchMoney_L.compareTo(BigDecimal.ZERO) == 0) {
			return;// 无价值
		}
		valueData.reset();
		if (!valueData.getMaterialInfo().isPriceType_V()) {
			// The amount is signed by the direction, so 350 with direction -1 stores -350.
			valueData.setPRDMoney(this.vchMoney_L.multiply(new BigDecimal(this.direction)));
		}

		newVoucherDtlMul(voucher, valueData, dtlEnv);
	}

	/**
	 * MSEG and CO settlement amounts keep their sign, while every other type returns true.
	 */
	@Override
	protected boolean isNeedChangeMoneyAbs(ValueData valueData) throws Throwable {
		if (valueData instanceof ValueDataMSEG || valueData instanceof ValueDataCoSettle) {
			return false;
		}
		return true;
	}

	@Override
	protected void setCopyValue(ValueData valueData) throws Throwable {
		valueData.getCopyAnalysisvalue().copyProfitCenter = Boolean
				.parseBoolean(GetTransactionKeyValue.getInstance(_context).getKeyValue("CopyProfitCenter", PRD.Code).toString());
		valueData.getCopyAnalysisvalue().isTaxCode = Boolean.parseBoolean(GetTransactionKeyValue.getInstance(_context).getKeyValue("IsTaxCode", PRD.Code)
				.toString());
	}

	@Override
	protected boolean getFilter(ValueData ud, EGS_ValueStringDtl dtlEnv) throws Throwable {
		if (super.getFilter(ud, dtlEnv) == false) {
			return false;
		}
		// On top of the base filter, a line with IsPOE 0 is dropped when valueData reports XAuto.
		if (dtlEnv.getIsPOE() == 0 && ud.getXAuto()) {// 如果不接结算凭证，
			return false;
		} else {
			return true;
		}
	}
}

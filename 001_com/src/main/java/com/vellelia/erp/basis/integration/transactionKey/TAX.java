/*
 * Posts a tax line. The tax amount and tax base come from MSEG beans, which are skipped when
 * filtered and left unset on revaluation lines, or from the stock invoice credit amounts, or from
 * the general tax and bill amounts. Any other type uses the bill money as a debit with no base.
 * The account comes from a rule for the transaction key that the tax code maps to, and the line is
 * marked LID T and carries the base amounts.
 */
package com.vellelia.erp.basis.integration.transactionKey;

import com.vellelia.erp.basis.integration.FIVoucher;
import com.vellelia.erp.basis.integration.transRule.TransactionKeyRule;
import com.vellelia.erp.basis.integration.valueString.CommonBasis;
import com.vellelia.erp.basis.integration.valueString.ValueData;
import com.vellelia.erp.basis.integration.valueString.ValueDataGeneral;
import com.vellelia.erp.basis.integration.valueString.ValueDataMSEG;
import com.vellelia.erp.basis.integration.valueString.ValueDataStockInvoice;
import com.vellelia.erp.billentity.EGS_ValueStringDtl;

import java.math.BigDecimal;

/**
 * 
* <p>Title: 税</p>
* <p>Description: 税</p>
*
 */
public class TAX extends AbstractTransactionKey {

	public static final String Code = "TAX";

	public TAX(ValueData midData) {
		super(midData.getMidContext());
	}

	@Override
	public String getCode() {
		return Code;
	}

	@Override
	public void genVoucherDtl(FIVoucher voucher, ValueData valueData, EGS_ValueStringDtl dtlEnv) throws Throwable {
		BigDecimal txBaseMoneyChanged = BigDecimal.ZERO, txBaseMoneyChanged_L = BigDecimal.ZERO;
		if (valueData instanceof ValueDataMSEG) {
			if (!getFilter(valueData, dtlEnv)) {
				return;
			}
			if (dtlEnv.getIsRevaluation() == 0) {
				ValueDataMSEG mid = (ValueDataMSEG) valueData;
				this.direction = mid.getMSEGDirection();
				this.vchMoney = mid.getBeanDecimal("TaxMoney");
				this.vchMoney_L = mid.getBeanDecimal("TaxMoney_L");

				txBaseMoneyChanged = mid.getBeanDecimal("TaxBaseMoney");
				txBaseMoneyChanged_L = mid.getBeanDecimal("TaxBaseMoney_L");
			}
		} else if (valueData instanceof ValueDataStockInvoice) {
			ValueDataStockInvoice vdi = (ValueDataStockInvoice) valueData;
			this.direction = valueData.getLineDirection();
			this.vchMoney = vdi.getBillMoney_C();
			// The local tax includes the exchange difference, e.g. 70 + 1 = 71.
			this.vchMoney_L = vdi.getBillMoney_CL().add(valueData.getKDMMoney());
			txBaseMoneyChanged = vdi.getTaxBaseMoney();
			txBaseMoneyChanged_L = vdi.getTaxBaseLocalMoney();
		} else if (valueData instanceof ValueDataGeneral) {
			ValueDataGeneral vdi = (ValueDataGeneral) valueData;
			this.direction = valueData.getLineDirection();
			this.vchMoney = vdi.getTaxMoney();
			this.vchMoney_L = vdi.getTaxMoney_L();
			txBaseMoneyChanged = vdi.getBillMoney();
			txBaseMoneyChanged_L = vdi.getBillMoney_L();
		} else {
			this.direction = 1; // 凡是借方
			this.vchMoney = valueData.getBillMoney();
			this.vchMoney_L = valueData.getBillMoney_L();
		}
		// This check comes before the tax code check, so a zero tax amount posts nothing and needs
		// no tax code.
		if (this.vchMoney.compareTo(BigDecimal.ZERO) == 0) {
			return;
		}
		if (valueData.getTaxCodeID() <= 0) {
			throw new Exception("税码不能为空");// "Tax code cannot be blank"
		}
		String transactionKey = CommonBasis.getTransactionKeyCode_TaxCode(valueData, valueData.getTaxCodeID());
		valueData.setTransactionKeyRule(new TransactionKeyRule(valueData, transactionKey, valueData.getAccountChartID(), valueData.getTaxCodeID(),
				this.direction));
		valueData.reset();
		valueData.tmpData.setBean_LID("T");
		// The base amounts stay zero for types that do not set them.
		valueData.tmpData.setVchDtlTaxBaseMoney(txBaseMoneyChanged, txBaseMoneyChanged_L);
		newVoucherDtlMul(voucher, valueData, dtlEnv);
	}

	@Override
	protected void setCopyValue(ValueData valueData) throws Throwable {

	}

}

/*
 * Builds the tax line of a financial voucher for one value-data row. genVoucherDtl picks the tax
 * amount, its local-currency amount, the tax base and the direction according to the concrete
 * ValueData subtype. It then resolves a TransactionKeyRule from the row's tax code and passes the
 * row to the inherited newVoucherDtlMul. vchMoney, vchMoney_L and direction are inherited fields;
 * each branch sets them before the base class builds the line. setCopyValue and
 * isNeedChangeMoneyAbs adjust how the base class copies analysis values and treats amount signs.
 */
package com.vellelia.erp.basis.integration.transactionkey.noraml;

import com.vellelia.erp.basis.integration.pojo.FIVoucherGenerator;
import com.vellelia.erp.basis.integration.transactionkey.AbstractTransactionKey;
import com.vellelia.erp.basis.integration.transrule.TransactionKeyRule;
import com.vellelia.erp.basis.integration.util.CommonIntegration;
import com.vellelia.erp.basis.integration.voucher.beans.ValueData;
import com.vellelia.erp.basis.integration.voucher.beans.ValueDataGeneral;
import com.vellelia.erp.basis.integration.voucher.beans.ValueDataMSEG;
import com.vellelia.erp.basis.integration.voucher.beans.ValueDataSaleInvoice;
import com.vellelia.erp.basis.integration.voucher.beans.ValueDataStockInvoice;
import com.vellelia.erp.billentity.EGS_ValueStringDtl;
import com.vellelia.yes.erp.message.MessageFacade;

import java.math.BigDecimal;

/**
 * 
 * @ClassName: TAX
 * @description: 
 * 交易作用-税科目生成
 * <p>
 */
public class TAX extends AbstractTransactionKey {
	
	/**
	 * Transaction key code returned by getCode.
	 */
	public static final String Code = "TAX";

	public TAX(ValueData valueData) {
		super(valueData.getMidContext());
	}


	@Override
	public String getCode() {
		return Code;
	}

	@Override
	protected void setCopyValue(ValueData valueData) {
		// Stops the shared copy logic from carrying material, quantity, profit center or cost
		// object onto the tax line.
		valueData.getCopyAnalysisvalue().setIsMaterial(false);
		valueData.getCopyAnalysisvalue().setIsCopyQuantity(false);
		valueData.getCopyAnalysisvalue().setIsCopyProfitCenter(false);
		valueData.getCopyAnalysisvalue().setIsCostObject(false);
	}

	@Override
	public void genVoucherDtl(FIVoucherGenerator vchGenerator, ValueData valueData, EGS_ValueStringDtl ValueStringDtl)
			throws Throwable {
		BigDecimal taxBaseMoney = BigDecimal.ZERO;
		BigDecimal taxBaseLocalMoney = BigDecimal.ZERO;

		if (valueData instanceof ValueDataMSEG) {	
			// Only material-document rows go through getFilter; the other subtypes skip it.
			if (!getFilter(valueData, ValueStringDtl)) {
				return;
			}
			// Only non-revaluation rows take their amounts from the bean fields TaxMoney,
			// TaxMoney_L, TaxBaseMoney and TaxBaseMoney_L.
			if (ValueStringDtl.getIsRevaluation() == 0) {
				ValueDataMSEG  valueData_MSEG = (ValueDataMSEG)valueData;
				this.direction = valueData_MSEG.getMSEGDirection();
				vchMoney = valueData_MSEG.getBeanDecimal("TaxMoney");
				vchMoney_L = valueData_MSEG.getBeanDecimal("TaxMoney_L");
				taxBaseMoney = valueData_MSEG.getBeanDecimal("TaxBaseMoney");
				taxBaseLocalMoney = valueData_MSEG.getBeanDecimal("TaxBaseMoney_L");
			}
		} else if (valueData instanceof ValueDataStockInvoice) {
			ValueDataStockInvoice valueData_Stock = (ValueDataStockInvoice)valueData; 
			this.direction = valueData.getLineDirection();
			vchMoney = valueData_Stock.getBillMoney_C();
			// The local tax amount adds the row's KDM money to the local bill money, e.g. 130.00 +
			// 0.40 gives 130.40.
			vchMoney_L = valueData_Stock.getBillMoney_CL().add(valueData.getKDMMoney());
			taxBaseMoney = valueData_Stock.getTaxBaseMoney();
			taxBaseLocalMoney = valueData_Stock.getTaxBaseLocalMoney();
		} else if (valueData instanceof ValueDataSaleInvoice) {
			ValueDataSaleInvoice valueData_Sale = (ValueDataSaleInvoice)valueData;
			vchMoney = valueData_Sale.getBillMoney();
			vchMoney_L = valueData_Sale.getBillMoney_L();
			// Sale invoices post tax in the direction opposite to the line, e.g. a line direction
			// of 1 gives -1.
			this.direction = - valueData_Sale.getLineDirection();
			taxBaseMoney = valueData_Sale.getBeanDecimal("TaxBaseMoney");
			taxBaseLocalMoney = valueData_Sale.getBeanDecimal("TaxBaseMoney_L");
		} else if (valueData instanceof ValueDataGeneral) {
			ValueDataGeneral valueData_General = (ValueDataGeneral)valueData;
			this.direction = valueData_General.getLineDirection();
			vchMoney = valueData_General.getTaxMoney();				// 税金额
			vchMoney_L = valueData_General.getTaxMoney_L();			// 本位币-税金额
			taxBaseMoney = valueData_General.getBillMoney();		// 税基
			taxBaseLocalMoney = valueData_General.getBillMoney_L(); // 本位币-税基
		} else {
			// Any other subtype uses direction 1 and the bill amounts, and its tax base stays zero
			// in both currencies.
			this.direction = 1;
			vchMoney = valueData.getBillMoney();			
			vchMoney_L = valueData.getBillMoney_L();
		}

		// Only the document-currency amount is tested. A zero tax amount ends the method before a
		// tax code is required, so zero-tax rows need no tax code.
		if (this.vchMoney.compareTo(BigDecimal.ZERO) == 0) {
			return;
		}

		// A positive tax code ID is required past this point; otherwise MessageFacade raises
		// message TAX000.
		if (valueData.getTaxCodeID() <= 0) {
			MessageFacade.throwException("TAX000");
		}
		// The account rule is chosen by the tax code's own transaction key code, not by this
		// class's Code.
		String dtlTransactionKeyRuleCode = CommonIntegration.getTransactionKeyCode_TaxCode(getMidContext(), valueData.getTaxCodeID());

		// The rule is built from the chart of accounts, the tax code and the direction chosen
		// above, and is stored on the value data for the account lookup.
		TransactionKeyRule taxKeyRule = new TransactionKeyRule(getMidContext(), dtlTransactionKeyRuleCode, valueData.getAccountChartID(), valueData.getTaxCodeID(), this.direction);
		valueData.setTransactionKeyRule(taxKeyRule);
		valueData.reset(getID());
		// Marks the temp data with line ID "T" and records the tax base in both currencies for
		// this tax line.
		valueData.tmpData.setBean_LID("T");
		valueData.tmpData.setVchDtlTaxBaseMoney(taxBaseMoney,taxBaseLocalMoney);

		// The inherited zero test can still stop the line after the rule and temp data are already
		// set on valueData.
		if (isZero()) {
		   return;
		}

		newVoucherDtlMul(vchGenerator, valueData, ValueStringDtl);

	}

	@Override
	protected boolean isNeedChangeMoneyAbs(ValueData valueData) {
		// General rows return false, so their amounts keep their sign; every other subtype returns
		// true.
		if (valueData instanceof ValueDataGeneral) {
			return false;
		}
		return true;
	}
	
	
	
	
}

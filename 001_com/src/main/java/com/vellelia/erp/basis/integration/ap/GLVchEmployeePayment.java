/*
 * Converts an expense reimbursement bill into voucher value lines. These are a header line with ID
 * 0 tagged K, an optional clearing line tagged JS for the offset amount, and one debit line per
 * detail row. Each detail line carries the approved amount with its cost account, cost center,
 * vendor, customer and special GL flag. Every line computes its local amount the same way, and
 * when the batch is a reversal it is pointed at the reversed bill. Expense rules are applied to
 * the header and to each detail, and the summary is set after all lines exist.
 */
package com.vellelia.erp.basis.integration.ap;

import com.vellelia.erp.basis.integration.GLVchAbstract;
import com.vellelia.erp.basis.integration.function.ExpendRule;
import com.vellelia.erp.basis.integration.valueString.CommonBasis;
import com.vellelia.erp.basis.integration.valueString.ValueBeans;
import com.vellelia.erp.basis.integration.valueString.ValueData;
import com.vellelia.erp.billentity.AP_EmployeePayment;
import com.vellelia.erp.billentity.EAP_EmployeePaymentDtl;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

import java.math.BigDecimal;
import java.util.List;

/**
 * <p>
 * 费用报销单(AP_EmployeePayment)->凭证
 */

public class GLVchEmployeePayment extends GLVchAbstract {
	/**
	 * 业务单据场景Key 费用报销单(AP_EmployeePayment)->凭证
	 */
	public static final String Key = "AP_EmployeePayment";

	public GLVchEmployeePayment(RichDocumentContext _context) {
		super(_context);
	}
	@Override
	public String getKey() {
		return Key;
	}

	@Override
	public void initValueBeans(ValueBeans valueBeans, Long billID) throws Throwable {
		AP_EmployeePayment billEntity = null;
		// A billID of zero or less means the bill comes from the open page; otherwise it is loaded
		// by ID.
		if (billID <= 0) {
			RichDocument richDocument = getMidContext().getRichDocument();
			billEntity = AP_EmployeePayment.parseDocument(richDocument);
			billID = billEntity.getOID();
		} else {
			billEntity = AP_EmployeePayment.load(getMidContext(), billID);
		}
		// Unlike the down-payment voucher, the bill ID on valueBeans is set explicitly from the
		// bill's OID.
		valueBeans.setBillID(billEntity.getOID());
		valueBeans.setDocumentNumber(billEntity.getDocumentNumber());
		valueBeans.setSrcDataBillKey(valueBeans.getFormKey());

		/** 填写抬头信息 */
		long lineItemID = 0;// 抬头行明细ID为0
		ValueData valueData = valueBeans.newValueData(lineItemID);
		valueData.setCompanyCodeID(billEntity.getCompanyCodeID());
		valueData.setCurrencyID(billEntity.getCurrencyID());
		valueData.setBeanDict("V_Currency", billEntity.getCurrencyID());
		valueData.setBillExchangeRate(billEntity.getChangeRate());
		valueData.setDocumentDate(billEntity.getDocumentDate());
		valueData.setPostingDate(billEntity.getPostingDate());
		valueData.setVoucherTypeID(CommonBasis.getVoucherType(this, "SA", Key));//凭证类型
		valueData.setLID("K");
		valueData.setVendorID(billEntity.getVendorID());

		if (billEntity.getHeadPayType() == 0) {// 现金支付
			valueData.setBeanString("PayType", "C");
		} else if (billEntity.getHeadPayType() == 2) {// 银行支付
			valueData.setBeanString("PayType", "B");
		}
		// The header amount is read from getIsHookMoney, not summed from the detail rows.
		BigDecimal billMoney = billEntity.getIsHookMoney();
		valueData.setBeanDict("V_Account", billEntity.getAccountID());
		valueData.setBillMoney(billMoney);
		// This comparison relies on the currency and company code set above. The local amount
		// equals the bill amount when the bill currency is the company currency. Otherwise it is
		// amount times rate at two decimals: 100.00 at 7.1234 gives 712.34.
		if (valueData.getCurrencyID().equals(valueData.getCompanyCodeCurrencyID())) {
			valueData.setBillMoney_L(billMoney);
		} else {
			valueData.setBillMoney_L(billMoney.multiply(valueData.getBillExchangeRate()).setScale(2, RoundingMode));
		}
		
		// The head line reverses against getReversalBillID, like the detail and clearing lines.
		if(valueBeans.isReversal()) {
			valueData.setReversal(valueBeans.getReversalBillID(), valueData.getBillDtlID());
		}	
		// true marks this call as the header; the detail call below passes false.
		ExpendRule.setExpendRule(valueData, billEntity.eap_employeePaymentHead(), true);

		/** 贷方生成清账抵消记录 */
		addClearingEntry(valueBeans, billEntity);
		/** 借方生成费用报销登记记录 */
		for (EAP_EmployeePaymentDtl detail : billEntity.eap_employeePaymentDtls()) {
			// Each detail line is keyed by the detail's OID and sets company, currency, rate,
			// dates and voucher type again on its own line.
			valueData = valueBeans.newValueData(detail.getOID());
			valueData.setCompanyCodeID(billEntity.getCompanyCodeID());
			valueData.setCurrencyID(billEntity.getCurrencyID());
			valueData.setBeanDict("V_Currency", billEntity.getCurrencyID());
			valueData.setBillExchangeRate(billEntity.getChangeRate());
			valueData.setDocumentDate(billEntity.getDocumentDate());
			valueData.setPostingDate(billEntity.getPostingDate());
			valueData.setVoucherTypeID(CommonBasis.getVoucherType(this, "SA", Key));

			BigDecimal vBillMoney = detail.getApprovalMoney();
			valueData.setBillMoney(vBillMoney);
			valueData.setBeanDict("AP_CostType", detail.getCostTypeID());
			if (valueData.getCurrencyID().equals(valueData.getCompanyCodeCurrencyID())) {
				valueData.setBillMoney_L(vBillMoney);
			} else {
				valueData.setBillMoney_L(vBillMoney.multiply(valueData.getBillExchangeRate()).setScale(2, RoundingMode));
			}
			valueData.setCostCenterID(detail.getCostCenterID());
			// Only detail lines call setLineDirection in this class; the header and clearing lines
			// do not.
			valueData.setLineDirection(1);//借（1）贷（0）            

			if(valueBeans.isReversal()) {
				valueData.setReversal(valueBeans.getReversalBillID(), valueData.getBillDtlID());
			}		
			valueData.setGLAccountID(detail.getCostAccountID());// 总账科目
			valueData.setVendorID(detail.getCostVendorID());// 供应商
			valueData.setCustomerID(detail.getCostCustomerID());// 客户
			valueData.setSpecialGLID(detail.getCostSpecialGLID());// 特殊总账标识
			
			ExpendRule.setExpendRule(valueData, detail, false);
		}
		initValueStringID_T169W(valueBeans);// 设置摘要
	}

	/**
	 * 贷方生成清账抵消记录
	 * 
	 * @throws Throwable
	 */
	private void addClearingEntry(ValueBeans valueBeans, AP_EmployeePayment billEntity) throws Throwable {
		/** 贷方生成清账抵消记录 */
		BigDecimal clearMoney = billEntity.getClearMoney();// 抵销金额
		// compareTo treats 0 and 0.00 alike, so any zero offset adds no clearing line.
		if (clearMoney.compareTo(BigDecimal.ZERO) == 0) {
			return;// 金额为0，不生成
		}
		// The clearing line also uses ID 0, like the header line. This method sets no currency or
		// company on it, so the comparison below uses whatever values newValueData gave the line.
		ValueData valueData = valueBeans.newValueData(0L);
		valueData.setLID("JS");
		valueData.setVendorID(billEntity.getVendorID());// 供应商

		if (billEntity.getHeadPayType() == 0) {// 现金
			valueData.setBeanString("PayType", "C");
		} else if (billEntity.getHeadPayType() == 2) {// 银行
			valueData.setBeanString("PayType", "B");
		}
		valueData.setBeanDict("BankAccountNumber", billEntity.getBankAccountID());

		valueData.setBillMoney(clearMoney);
		if (valueData.getCurrencyID().equals(valueData.getCompanyCodeCurrencyID())) {
			valueData.setBillMoney_L(clearMoney);
		} else {
			valueData.setBillMoney_L(clearMoney.multiply(valueData.getBillExchangeRate()).setScale(2, RoundingMode));
		}

		if(valueBeans.isReversal()) {
			valueData.setReversal(valueBeans.getReversalBillID(), valueData.getBillDtlID());
		}	
	}

}

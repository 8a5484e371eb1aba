/*
 * Builds one voucher value line with ID 0 from an employee advance payment bill. It takes company,
 * currency, first-process exchange rate, dates, voucher type, vendor, pay type, account, amounts
 * and bank account from the bill. After the summary is set, the line's substitution data is filled
 * from the bill header using the open page's form metadata.
 */
package com.vellelia.erp.basis.integration.ap;

import com.vellelia.erp.basis.integration.GLVchAbstract;
import com.vellelia.erp.basis.integration.valueString.CommonBasis;
import com.vellelia.erp.basis.integration.valueString.ValueBeans;
import com.vellelia.erp.basis.integration.valueString.ValueData;
import com.vellelia.erp.billentity.AP_EmployeeAdvancePayment;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.meta.form.MetaForm;

import java.math.BigDecimal;

/**
 * <p>
 * 用款单类型（AP_EmployeeAdvancePayment)->凭证
 */
public class GLVchPayment extends GLVchAbstract {
	/**
	 * 业务单据场景Key 用款单类型（AP_EmployeeAdvancePayment)->凭证
	 */
	public static final String Key = "AP_EmployeeAdvancePayment";

	public GLVchPayment(RichDocumentContext _context) {
		super(_context);
	}

	@Override
	public String getKey() {
		return Key;
	}

	@Override
	public void initValueBeans(ValueBeans valueBeans, Long billID) throws Throwable {
		AP_EmployeeAdvancePayment billEntity = null;
		// A billID of zero or less means the bill is parsed from the open page; otherwise it is
		// loaded from storage.
		if (billID <= 0) {
			RichDocument richDocument = getMidContext().getRichDocument();
			billEntity = AP_EmployeeAdvancePayment.parseDocument(richDocument);
		} else {
			billEntity = AP_EmployeeAdvancePayment.load(getMidContext(), billID);
		}
		valueBeans.setDocumentNumber(billEntity.getDocumentNumber());
		valueBeans.setSrcDataBillKey(valueBeans.getFormKey());

		long lineItemID = 0;// 抬头行明细ID为0
		ValueData valueData = valueBeans.newValueData(lineItemID);

		// 包括抬头信息对所有的表体均有效
		valueData.setCompanyCodeID(billEntity.getCompanyCodeID());
		valueData.setCurrencyID(billEntity.getCurrencyID());
		valueData.setBeanDict("V_Currency", billEntity.getCurrencyID());
		valueData.setBillExchangeRate(billEntity.getFirstExchangeRate());// 取第一流程汇率
		valueData.setDocumentDate(billEntity.getDocumentDate());
		valueData.setPostingDate(billEntity.getPostingDate());

		valueData.setVoucherTypeID(CommonBasis.getVoucherType(this, "SA", Key));// 凭证类型
		valueData.setVendorID(billEntity.getVendorID());// 供应商

		// Pay type 0 maps to C and 2 maps to B. Other values leave PayType unset.
		if (billEntity.getHeadPayType() == 0) {// 现金支付
			valueData.setBeanString("PayType", "C");
		} else if (billEntity.getHeadPayType() == 2) {// 银行支付
			valueData.setBeanString("PayType", "B");
		}
		valueData.setBeanDict("V_Account", billEntity.getAccountID());

		BigDecimal billMoney = billEntity.getMoney();
		valueData.setBillMoney(billMoney);
		// The local amount equals the bill amount when the currencies match. Otherwise it is
		// amount times the first-process rate at two decimals: 100.00 at 7.1234 gives 712.34.
		if (valueData.getCurrencyID().equals(valueData.getCompanyCodeCurrencyID())) {
			valueData.setBillMoney_L(billMoney);
		} else {
			valueData.setBillMoney_L(billMoney.multiply(valueData.getBillExchangeRate()).setScale(2, RoundingMode));
		}

		valueData.setBeanDict("BankAccountNumber", billEntity.getBankAccountID());// 银行账号

		initValueStringID_T169W(valueBeans);

		// The form metadata always comes from the open rich document, even when the bill was
		// loaded through a positive billID.
		MetaForm metaForm = getMidContext().getRichDocument().getMetaForm();
		valueData.SubstitutionData.setData(metaForm, billEntity.eap_employeeAdvancePaymentHead());// 替换表头
	}
}

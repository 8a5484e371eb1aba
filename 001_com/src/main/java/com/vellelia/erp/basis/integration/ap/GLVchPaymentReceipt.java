/*
 * Turns a payment bill into a single voucher value line with ID 0. initValueBeans sets bill ID,
 * document number and source key on the shared ValueBeans. It then fills the line with company,
 * currency, rate, dates, voucher type, vendor, pay type, amounts and bank account, and finally
 * sets the summary.
 */
package com.vellelia.erp.basis.integration.ap;

import com.vellelia.erp.basis.integration.GLVchAbstract;
import com.vellelia.erp.basis.integration.valueString.CommonBasis;
import com.vellelia.erp.basis.integration.valueString.ValueBeans;
import com.vellelia.erp.basis.integration.valueString.ValueData;
import com.vellelia.erp.billentity.AP_PaymentReceipt;
import com.vellelia.yes.common.log.LogSvr;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

import java.math.BigDecimal;

/**
 * <p>
 * 付款单(AP_PaymentReceipt)->凭证
 */
public class GLVchPaymentReceipt extends GLVchAbstract {
	/**
	 * 业务单据场景Key 付款单->凭证
	 */
	public static final String Key = "AP_PaymentReceipt";

	public GLVchPaymentReceipt(RichDocumentContext _context) {
		super(_context);
	}

	@Override
	public String getKey() {
		return Key;
	}

	@Override
	public void initValueBeans(ValueBeans valueBeans, Long billID) throws Throwable {
		LogSvr.getInstance().debug("初始化-付款单");

		AP_PaymentReceipt billEntity = null;
		// A billID of zero or less means the bill is parsed from the open page; otherwise it is
		// loaded by that ID.
		if (billID <= 0) {
			RichDocument richDocument = getMidContext().getRichDocument();
			billEntity = AP_PaymentReceipt.parseDocument(richDocument);
		} else {
			billEntity = AP_PaymentReceipt.load(getMidContext(), billID);
		}
		// The bill ID is taken from the bill's OID, so it is also filled in when the bill came
		// from the page.
		valueBeans.setBillID(billEntity.getOID());
		valueBeans.setDocumentNumber(billEntity.getDocumentNumber());
		valueBeans.setSrcDataBillKey(valueBeans.getFormKey());

		long lineItemID = 0;// 为0
		ValueData valueData = valueBeans.newValueData(lineItemID);

		valueData.setCompanyCodeID(billEntity.getCompanyCodeID());
		valueData.setCurrencyID(billEntity.getCurrencyID());
		valueData.setBeanDict("V_Currency", billEntity.getCurrencyID());
		valueData.setBillExchangeRate(billEntity.getRate());
		valueData.setDocumentDate(billEntity.getDocumentDate());
		valueData.setPostingDate(billEntity.getPostingDate());
		valueData.setVoucherTypeID(CommonBasis.getVoucherType(this, "SA", Key));//凭证类型

		valueData.setVendorID(billEntity.getVendorID());// 供应商

		// PaymentType 0 maps to C and 2 maps to B. Any other value leaves PayType unset.
		if (billEntity.getPaymentType() == 0) {// 现金支付
			valueData.setBeanString("PayType", "C");
		} else if (billEntity.getPaymentType() == 2) {// 银行支付
			valueData.setBeanString("PayType", "B");
		}
		BigDecimal billMoney = billEntity.getAmount();
		valueData.setBillMoney(billMoney);
		// The comparison relies on the currency and company code set above. With matching
		// currencies the local amount equals the bill amount. Otherwise it is amount times rate at
		// two decimals: 250.00 at 0.5 gives 125.00.
		if (valueData.getCurrencyID().equals(valueData.getCompanyCodeCurrencyID())) {
			valueData.setBillMoney_L(billMoney);
		} else {
			valueData.setBillMoney_L(billMoney.multiply(valueData.getBillExchangeRate()).setScale(2, RoundingMode));
		}
		valueData.setBeanDict("BankAccountNumber", billEntity.getBankAccountID());
		initValueStringID_T169W(valueBeans);// 设置摘要
	}
}

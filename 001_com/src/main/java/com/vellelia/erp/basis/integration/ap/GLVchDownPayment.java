/*
 * Turns a down-payment bill into a single voucher value line for posting. initValueBeans sets the
 * document number and source key on the shared ValueBeans. It then fills one line with ID 0 with
 * company, currency, rate, dates, voucher type, vendor, special GL flag, pay type, amounts and
 * bank account. initValueStringID_T169W is called last to set the summary.
 */
package com.vellelia.erp.basis.integration.ap;

import com.vellelia.erp.basis.integration.GLVchAbstract;
import com.vellelia.erp.basis.integration.valueString.CommonBasis;
import com.vellelia.erp.basis.integration.valueString.ValueBeans;
import com.vellelia.erp.basis.integration.valueString.ValueData;
import com.vellelia.erp.billentity.AP_DownPayment;
import com.vellelia.yes.common.log.LogSvr;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * <p>
 * 预付款单（AP_DownPayment）->凭证生成
 */

public class GLVchDownPayment extends GLVchAbstract {
	/**
	 * 业务单据场景Key 预付款单 (AP_DownPayment)
	 */
	public static final String Key = "AP_DownPayment";

	public GLVchDownPayment(RichDocumentContext _context) {
		super(_context);
	}

	@Override
	public String getKey() {
		return Key;
	}

	@Override
	public void initValueBeans(ValueBeans valueBeans, Long billID) throws Throwable {
		LogSvr.getInstance().debug("初始化-预付款单");

		// A billID of zero or less means the bill is parsed from the open page; otherwise it is
		// loaded from storage by that ID.
		AP_DownPayment billEntity = null;
		if (billID <= 0) {
			RichDocument richDocument = getMidContext().getRichDocument();
			billEntity = AP_DownPayment.parseDocument(richDocument);
			billID = billEntity.getOID();
		} else {
			billEntity = AP_DownPayment.load(getMidContext(), billID);
		}
		valueBeans.setDocumentNumber(billEntity.getDocumentNumber());
		// The source bill key is copied from the form key that valueBeans already holds.
		valueBeans.setSrcDataBillKey(valueBeans.getFormKey());

		long lineItemID = 0;// 明细ID为0
		ValueData valueData = valueBeans.newValueData(lineItemID);

		valueData.setCompanyCodeID(billEntity.getCompanyCodeID());
		valueData.setCurrencyID(billEntity.getCurrencyID());
		valueData.setBeanDict("V_Currency", billEntity.getCurrencyID());
		valueData.setBillExchangeRate(billEntity.getRate());
		valueData.setDocumentDate(billEntity.getDocumentDate());
		valueData.setPostingDate(billEntity.getPostingDate());
		valueData.setVoucherTypeID(CommonBasis.getVoucherType(this, "SA", Key));

		valueData.setVendorID(billEntity.getVendorID());// 供应商
		valueData.setSpecialGLID(billEntity.getSpecialGLID()); // 特殊总账标识

		// PaymentType 0 maps to C and 2 maps to B. Any other value leaves PayType unset on the
		// line.
		if (billEntity.getPaymentType() == 0) {// 现金
			valueData.setBeanString("PayType", "C");
		} else if (billEntity.getPaymentType() == 2) {// 银行
			valueData.setBeanString("PayType", "B");
		}
		// Both amounts are read directly from the bill. The other payment vouchers here instead
		// derive the local amount from the exchange rate.
		valueData.setBillMoney(billEntity.getAmount());
		valueData.setBillMoney_L(billEntity.getLocalCurrencyAmount());
		valueData.setBeanDict("BankAccountNumber", billEntity.getBankAccountID());

		// Runs only after every field of the line has been filled.
		initValueStringID_T169W(valueBeans);// 设置摘要
	}
}

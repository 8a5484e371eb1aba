/*
 * Splits an amount into installment rows according to the installment plan tied to a payment term.
 * showInstallmentDetails checks its inputs and loads the plan. For each plan line it appends a row
 * with the prorated amount, a baseline date and an expiry date. The dates come from
 * PaymentDictionaryFormula: a discount term is looked up first, and that term then drives the
 * baseline date and discount days. New rows are appended to the document's existing installment
 * list, which is not emptied first.
 */
package com.vellelia.erp.fi.ap;

import com.vellelia.erp.billentity.EFI_InstallmentDetail;
import com.vellelia.erp.billentity.EFI_InstallmentTermDtl;
import com.vellelia.erp.billentity.FI_InstallmentDetail;
import com.vellelia.erp.billentity.FI_InstallmentTerm;
import com.vellelia.erp.billentity.FI_PaymentTerm;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.fi.masterdata.PaymentDictionaryFormula;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.util.ERPDateUtil;

import java.math.BigDecimal;
import java.util.List;

/**
 * 付款条件分期参数公式
 * 
 */
public class TermsInstallmentFormula extends EntityContextAction {

	/**
	 * 构造函数
	 * 
	 * @param _context
	 */
	public TermsInstallmentFormula(RichDocumentContext _context) {
		super(_context);
	}

	
	public void showInstallmentDetails(Long companyCodeID, Long paymentTermID, Long partnerID, Long accountID,
			Long voucherTypeID, BigDecimal money) throws Throwable {
		PaymentDictionaryFormula paymentDicFormula = new PaymentDictionaryFormula(this.getMidContext());

		// A null or zero payment term, or a null or zero amount, stops the method with an
		// exception before the document is touched.
		if (paymentTermID == null || paymentTermID.equals(0L)) {
			throw new Exception("请输入付款条件");
		}
		if (money == null || BigDecimal.ZERO.compareTo(money) == 0) {
			throw new Exception("请输入金额");
		}
		FI_InstallmentDetail fiIstmtLcock = FI_InstallmentDetail.parseDocument(this.getDocument());
		List<EFI_InstallmentDetail> detailList = fiIstmtLcock.efi_installmentDetails();
		FI_InstallmentTerm fiInstmtTerm = FI_InstallmentTerm.loader(this.getMidContext())
				.PaymentTermID(paymentTermID).load();
		// A payment term with no installment plan returns quietly and adds no rows.
		if (fiInstmtTerm == null) {
			return;
		}
		List<EFI_InstallmentTermDtl> termDtlList = fiInstmtTerm.efi_installmentTermDtls();
		BigDecimal scaling = new BigDecimal("100");
		fiIstmtLcock.setNotRunValueChanged();
		for (EFI_InstallmentTermDtl termDtl : termDtlList) {
			EFI_InstallmentDetail istmtDtl = fiIstmtLcock.newEFI_InstallmentDetail();
			// The share is money × percentage / 100. For example, 1000 at 30 gives 300. Division
			// by 100 always ends in a finite decimal, so the exact divide never needs a rounding
			// mode.
			BigDecimal instMoney = money.multiply(termDtl.getPercentage()).divide(scaling);
			istmtDtl.setMoney(instMoney);
			istmtDtl.setPercentage(termDtl.getPercentage());
			FI_PaymentTerm fiPmtTerm = FI_PaymentTerm.load(this.getMidContext(),
					termDtl.getInstallmentReceiptTermID());
			// Each plan line's term must exist and have Enable equal to 1. Otherwise an exception
			// naming its ID or code ends the run partway through the loop.
			if (fiPmtTerm == null) {
				throw new Exception("支付条件明细ID为" + termDtl.getInstallmentReceiptTermID() + "的数据不存在");
			}
			if (fiPmtTerm.getEnable() != 1) {
				throw new Exception("支付条件明细CODE为" + fiPmtTerm.getCode() + "的数据未被启用");
			}
			// The discount term is resolved per line from company, term, partner, account and
			// voucher type, and it alone drives the baseline date and discount days below.
			Long discountTermID = paymentDicFormula.getPaymentDictionary(companyCodeID,
					termDtl.getInstallmentReceiptTermID(), partnerID, accountID, voucherTypeID);
			Long baseLineDate = paymentDicFormula.getBaseLineDate(companyCodeID, discountTermID, partnerID,
					accountID, voucherTypeID);
			istmtDtl.setBaseLineDate(baseLineDate);
			// A null or zero baseline leaves the expiry date unset. Otherwise the expiry is the
			// baseline plus the largest of the three discount day counts. For example, days of 10,
			// 20 and 30 put it 30 days after the baseline.
			if (baseLineDate != null && baseLineDate != 0) {
				// 获取最大付款日
				int discountDay1 = paymentDicFormula.getDiscountDay(discountTermID, baseLineDate, "DaysCount1");
				int discountDay2 = paymentDicFormula.getDiscountDay(discountTermID, baseLineDate, "DaysCount2");
				int discountDay3 = paymentDicFormula.getDiscountDay(discountTermID, baseLineDate, "DaysCount3");
				int expiryDay = Math.max(Math.max(discountDay1, discountDay2), discountDay3);
				istmtDtl.setExpiryDate(ERPDateUtil.dateLongAdd("d", expiryDay, baseLineDate));
			}
			detailList.add(istmtDtl);
		}
	}

}

/*
 * Splits an entered amount into installment rows according to the installment terms stored for a
 * payment-terms ID, and fills a due date for each row. showInstallmentDetails loads the terms'
 * detail rows and resolves each row's collection terms through PaymentDictionaryFormula into a
 * baseline date and an expiry date, then appends one row per term to the installment document.
 * calculateDueDate and fixedDayOfMonth derive a due date from a payment dictionary's day counts or
 * fixed days, measured from a yyyyMMdd base date held as a Long.
 */
package com.vellelia.erp.fi.voucher;

import com.vellelia.erp.billentity.EFI_InstallmentDtl;
import com.vellelia.erp.billentity.EFI_InstallmentTermsDtl;
import com.vellelia.erp.billentity.FI_InstallmentDetails;
import com.vellelia.erp.billentity.FI_InstallmentTermsDict;
import com.vellelia.erp.billentity.FI_PaymentDictionary;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.fi.masterdata.PaymentDictionaryFormula;
import com.vellelia.yes.erp.annotation.FunctionSetValue;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.util.ERPDateUtil;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.time.temporal.TemporalAdjusters;
import java.util.List;

public class TermsInstallmentFormula extends EntityContextAction{

	public TermsInstallmentFormula(RichDocumentContext paramRichDocumentContext) {
		super(paramRichDocumentContext);
	}
	
	@FunctionSetValue
	public void showInstallmentDetails(Long companyCodeID,Long paymentTermsID, Long keyDate1, Long keyDate2, Long keyDate3, BigDecimal installmentAmount)throws Throwable {
		PaymentDictionaryFormula paymentDictionaryFormula = new PaymentDictionaryFormula(this.getMidContext());
		if(paymentTermsID == null || paymentTermsID.equals(0L)) {
			throw new Exception("请输入付款条件");
		}
		if(installmentAmount == null ||BigDecimal.ZERO.compareTo(installmentAmount) == 0 ) {
			throw new Exception("请输入金额");
		}
		FI_InstallmentDetails installmentDetails = FI_InstallmentDetails.parseDocument(this.getDocument());
		List<EFI_InstallmentDtl> installmentDtls = installmentDetails.efi_installmentDtls();
		FI_InstallmentTermsDict installmentTermsDict = FI_InstallmentTermsDict.loader(this.getMidContext()).PaymentTermsID(paymentTermsID).load();
		if(installmentTermsDict == null) {
			return;
		}
		List<EFI_InstallmentTermsDtl> installmentTermsDtls = installmentTermsDict.efi_installmentTermsDtls();
		BigDecimal hundred = new BigDecimal("100");
		installmentDetails.setNotRunValueChanged();
		for (EFI_InstallmentTermsDtl installmentTermsDtl : installmentTermsDtls) {
			EFI_InstallmentDtl installmentDtl = installmentDetails.newEFI_InstallmentDtl();
			// Each row gets its percentage share of the total, e.g. amount 1000 with a 30 percent
			// term gives 300; dividing by 100 always terminates, so no rounding mode is needed.
			installmentDtl.setAmount(installmentAmount.multiply(installmentTermsDtl.getPercentage()).divide(hundred));
			installmentDtl.setPercentage(installmentTermsDtl.getPercentage());
			FI_PaymentDictionary paymentDictionary = FI_PaymentDictionary.load(this.getMidContext(), installmentTermsDtl.getCollectionTermsID());
			if(paymentDictionary == null) {
				throw new Exception("支付条件明细ID为"+installmentTermsDtl.getCollectionTermsID()+"的数据不存在");
			}
			// Only a dictionary whose Enable flag is exactly 1 is accepted; any other value aborts
			// the whole split.
			if(paymentDictionary.getEnable()!=1) {
				throw new Exception("支付条件明细CODE为"+paymentDictionary.getCode()+"的数据未被启用");
			}
			// The company code, the row's collection terms and up to three key dates select the
			// dictionary ID, and that ID then yields the baseline date; the dictionary loaded
			// above only serves the existence and enable checks.
			Long paymentDictionaryID = paymentDictionaryFormula.getPaymentDictionary(companyCodeID, installmentTermsDtl.getCollectionTermsID(), keyDate1, keyDate2, keyDate3);
			Long baseLineDate = paymentDictionaryFormula.getBaseLineDate(companyCodeID, paymentDictionaryID, keyDate1, keyDate2, keyDate3);
			installmentDtl.setBaseLineDate(baseLineDate);
			// A null or zero baseline leaves the expiry date unset.
			if(baseLineDate != null && baseLineDate.longValue() !=0L) {
				int day1 = paymentDictionaryFormula.getDiscountDay(paymentDictionaryID, baseLineDate, "DaysCount1");
				int day2 = paymentDictionaryFormula.getDiscountDay(paymentDictionaryID, baseLineDate, "DaysCount2");
				int day3 = paymentDictionaryFormula.getDiscountDay(paymentDictionaryID, baseLineDate, "DaysCount3");
				// Expiry is the baseline plus the largest of the three discount-day counts, e.g.
				// counts 10, 20 and 30 give baseline plus 30 days.
				int maxday = Math.max(Math.max(day1, day2), day3);
				installmentDtl.setExpiryDate(ERPDateUtil.dateLongAdd("d", maxday, baseLineDate));
			}
			installmentDtls.add(installmentDtl);
		}
	}
	
    /**
     * Uses the first positive setting in the order DaysCount3, DaysCount2, DaysCount1, FixedDay3,
     * FixedDay2, FixedDay1; with none positive the due date is the base date itself. baseDate must
     * be an eight-digit yyyyMMdd number or parsing fails.
     */
    private Long calculateDueDate(FI_PaymentDictionary paymentDictionary, Long baseDate) throws Throwable {
        DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyyMMdd");
        LocalDate paymentDate = LocalDate.parse(baseDate.toString(), DateTimeFormatter.BASIC_ISO_DATE);
        LocalDate dueDate = paymentDate;
        // 计算第一次付款日（Days3）
        if (paymentDictionary.getDaysCount3() > 0) {
            dueDate = paymentDate.plus(paymentDictionary.getDaysCount3(), ChronoUnit.DAYS);
        }
        // 计算第二次付款日（Days2）
        else if (paymentDictionary.getDaysCount2() > 0) {
            dueDate = paymentDate.plus(paymentDictionary.getDaysCount2(), ChronoUnit.DAYS);
        }
        // 计算第三次付款日（Days1）
        else if (paymentDictionary.getDaysCount1() > 0) {
            dueDate = paymentDate.plus(paymentDictionary.getDaysCount1(), ChronoUnit.DAYS);
        }
        // 计算固定日期（Fixed Day）
        else if (paymentDictionary.getFixedDay3() > 0) {
        	// A fixed day moves the base date forward by the matching additional months, then pins
        	// it to that day of the resulting month.
        	dueDate = fixedDayOfMonth(paymentDate.plus(paymentDictionary.getAdditionalMonths3(), ChronoUnit.MONTHS),paymentDictionary.getFixedDay3());
        } else if (paymentDictionary.getFixedDay2() > 0) {
        	dueDate = fixedDayOfMonth(paymentDate.plus(paymentDictionary.getAdditionalMonths2(), ChronoUnit.MONTHS),paymentDictionary.getFixedDay2());
        } else if (paymentDictionary.getFixedDay1() > 0) {
        	dueDate = fixedDayOfMonth(paymentDate.plus(paymentDictionary.getAdditionalMonths1(), ChronoUnit.MONTHS),paymentDictionary.getFixedDay1());
        }
        
        // 如果计算出来的到期日比基本/起算日还小，则直接等于基本/起算日
        if(dueDate.compareTo(paymentDate)<0) {
        	dueDate = paymentDate;
        }

        return Long.parseLong(dueDate.format(formatter));
    }
    
    /**
     * A fixed day at or past the month's end returns the last day, so fixed day 31 in a 30-day
     * month gives the 30th and never an invalid date.
     */
    private LocalDate fixedDayOfMonth(LocalDate paymentDate,int fixedDay) {
    	LocalDate lastMonthDay = paymentDate.with(TemporalAdjusters.lastDayOfMonth());
    	if(fixedDay>=lastMonthDay.getDayOfMonth()) {
    		return lastMonthDay;
    	}else {
    		return LocalDate.of(paymentDate.getYear(),paymentDate.getMonth(), fixedDay);
    	}
    }
}

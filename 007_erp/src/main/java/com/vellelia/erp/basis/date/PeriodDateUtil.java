/*
 * Packs and unpacks fiscal year-period integers, and reads the year, period and day out of
 * yyyyMMdd voucher dates. The company-code variants look up the company's period type and pass the
 * date to PeriodFormula. The remaining methods are plain arithmetic or string slicing.
 */
package com.vellelia.erp.basis.date;

import com.vellelia.erp.billentity.BK_CompanyCode;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.common.util.TypeConvertor;

public class PeriodDateUtil {
	public static int getFIYearPeriod(int yearBillDate, int periodBillDate) {
		// Year 2024 and period 3 give 2024 * 1000 + 3 = 2024003.
		return (yearBillDate) * 1000 + (periodBillDate);
	}

	public static int getFIYear(int yearPeriodFI) {
		return yearPeriodFI / 1000;
	}

	public static int getFIPeriod(int yearPeriodFI) {
		// Takes the remainder by 100, so 2024003 gives 3.
		return yearPeriodFI % 100;
	}
	//根据FI凭证日期获得年度月份(通过公司代码)
	public static int getYearPeriodByDate(RichDocumentContext _context,
			Long companyCodeID,Long voucherDate) throws Throwable {	
		// The period type configured on the company code decides how the date maps to a fiscal
		// year and period.
		Long periodTypeID = BK_CompanyCode.load(_context, companyCodeID).getPeriodTypeID();		
		int yearPeriod = new PeriodFormula(_context).getYearPeriodByDate(periodTypeID, voucherDate);					
		return yearPeriod;
	}
	
	//根据FI凭证日期获得年度(通过公司代码)
	public static int getYearByDate(RichDocumentContext _context,
			Long companyCodeID,Long billDate) throws Throwable{ 
		return new PeriodFormula(_context).getYearByCompanyCodeDate(companyCodeID,billDate);
	}
	
	//根据FI凭证日期获得月份(通过公司代码)
	public static int getPeriodByDate(RichDocumentContext _context,
			Long companyCodeID,Long billDate) throws Throwable{ 

		return new PeriodFormula(_context).getPeriodByCompanyCodeDate(companyCodeID,billDate);
	}
	
	//获得FI日期中的期间
	public static int getFIPeriodByDate(Long voucherDate){
		 // Reads the date as yyyyMMdd digits, so 20240315 gives characters 4 to 6, "03", converted
		 // to 3. A value with fewer than six digits throws on the slice.
		 return TypeConvertor.toInteger(voucherDate.toString().subSequence(4, 6));
	}
	//获得FI日期中的日
	public static int getFIDayByDate(Long voucherDate){
		 // For 20240315 this slices "15"; a value with fewer than eight digits throws.
		 return TypeConvertor.toInteger(voucherDate.toString().subSequence(6, 8));
	}
	
	//获得FI日期中的年
	public static int getFIYearByDate(Long voucherDate){
		 return TypeConvertor.toInteger(voucherDate.toString().subSequence(0, 4));
	}
}

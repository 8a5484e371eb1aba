/*
 * Helpers for payment terms: picking a term detail by the day of a date, deriving a baseline date,
 * checking that cycles ascend and percentages descend, and counting discount days. Dates are
 * yyyyMMdd longs, and the day is read as the value mod 100. getPaymentDictionary and
 * getBaseLineDate share context parameters. When no detail matches, the first sets
 * "IsClearBaseLineDate". The second, given a non-positive scheme, then returns 0 once and resets
 * that flag. Both read "IsNoneDefaultValue" to make the caller's baseline date the reference date.
 */
package com.vellelia.erp.fi.masterdata;

import com.vellelia.erp.basis.integration.valueString.CommonBasis;
import com.vellelia.erp.billentity.EFI_PaymentCompanyCode;
import com.vellelia.erp.billentity.EFI_PaymentDictionary;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.util.ERPDateUtil;
import com.vellelia.yigo.common.util.TypeConvertor;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.List;

public class PaymentDictionaryFormula extends EntityContextAction {

	public PaymentDictionaryFormula(RichDocumentContext context) {
		super(context);
	}

	// 获取付款条件 服务
	public Long getPaymentDictionary(Long _baseLineDate, Long PaymentGroupID, Long DocumentDate, Long PostingDate,
			Long EntryDate) throws Throwable {
		// A non-positive group returns 0 without loading any detail.
		if (PaymentGroupID <= 0) {
			return 0L;
		}
		List<EFI_PaymentDictionary> paymentDictionaryDtlList = EFI_PaymentDictionary.loader(_context)
				.PaymentGroupID(PaymentGroupID).orderBy("DayLimit").asc().loadList();
				
		boolean IsNoneDefaultValue = TypeConvertor.toBoolean(_context.getParas("IsNoneDefaultValue")); 
			
		if (paymentDictionaryDtlList != null) {
			String DateType = "";
			// The date source comes from the first detail, which has the lowest DayLimit. Later
			// checks overwrite earlier ones, so entry date beats document date, which beats
			// posting date, and a none-default flag (on the detail or in the context) beats all of
			// them.
			EFI_PaymentDictionary paymentDictionary = paymentDictionaryDtlList.get(0);
			if (paymentDictionary.getIsPostingDate() == 1)
				DateType = "IsPostingDate";
			if (paymentDictionary.getIsDocumentDate() == 1)
				DateType = "IsDocumentDate";
			if (paymentDictionary.getIsEntryDate() == 1)
				DateType = "IsEntryDate";
			if (paymentDictionary.getIsNoneDefaultValue() == 1 || IsNoneDefaultValue)
				DateType = "IsNoneDefaultValue";
			
			// Details are sorted by DayLimit ascending, so the first limit at or above the day
			// wins. For limits 10 and 25 and a day of 15, the 25 row is returned. A DayLimit of 0
			// matches any day.
			for (EFI_PaymentDictionary pdict : paymentDictionaryDtlList) {
				if (pdict.getDayLimit() == 0)
					return pdict.getOID();
				switch (DateType) {
				case "IsPostingDate":
					if (pdict.getDayLimit() >= extractDay(PostingDate))
						return pdict.getOID();
					break;
				case "IsDocumentDate":
					if (pdict.getDayLimit() >= extractDay(DocumentDate))
						return pdict.getOID();
					break;
				case "IsEntryDate":
					if (pdict.getDayLimit() >= extractDay(EntryDate))
						return pdict.getOID();
					break;
				case "IsNoneDefaultValue":
					if (pdict.getDayLimit() >= extractDay(_baseLineDate))
						return pdict.getOID();
					break;
				// A first detail with none of the four flags set makes DateType empty, so the loop
				// throws.
				default:
					throw new Exception("请维护该支付条件的明细数据");
				}
			}
			// No detail covered the day, so getBaseLineDate is told to clear the baseline date on
			// its next call with no scheme.
			_context.setParas("IsClearBaseLineDate", true);
			return 0L;
		} else {
			throw new Exception("请维护该支付条件的明细数据");
		}
	}

	private Long extractDay(Long datetime) {
		// Keeps the last two digits, so 20240315 gives 15.
		return datetime % 100;
	}
	
	//检查是否升序，不升序不允许保存
	public String checkDaysIsAsc(boolean IsFixedDate,int Days ,int Days1,int Days2) {
		boolean isasc=true;
		// When the values are not fixed dates, the last two digits of each value act as a day and
		// must not exceed 31.
		if (!IsFixedDate) {
			int fixDays = Days % 100;
			int fixDays1 = Days1 % 100;
			int fixDays2 = Days2 % 100;
			if (fixDays>31) {
				return "固定日期不能大于31";
			}
			if (fixDays1>31) {
				return "固定日期不能大于31";
			}
			if (fixDays2>31) {
				return "固定日期不能大于31";
			}
		}		
		// Only non-zero later values are compared. For 10, 20, 0 only 20 > 10 is checked, and
		// Days2 = 0 with Days1 = 0 always passes.
		if(Days2 > 0 ) {
			isasc= Days2 > Days1 && Days1> Days;
		}else if(Days1> 0 ) {
			isasc=Days1> Days;
		}
		if(!isasc)
			return "请升序输入周期";
		else
			return "";
	}	
	
	//检查百分率是否降序
	public String checkPercentageIsDesc(BigDecimal percentage1, BigDecimal percentage2) {
		boolean isdesc=true;
		// A zero or negative second percentage skips the check.
		if(BigDecimal.ZERO.compareTo(percentage2) < 0) {
			isdesc= percentage2.compareTo(percentage1) < 0;
		}
		if(!isdesc)
			return "请降序输入百分比";
		else
			return "";
	}
	
	// 计算基准日期
	public Long calcBaseLineDate(Long posting_date, Long PaymentDictionary) throws Throwable {
		EFI_PaymentDictionary paymentDictionary = EFI_PaymentDictionary.loader(_context).OID(PaymentDictionary).load();
		
		// Drops the day and keeps yyyyMM, so 20240215 becomes 202402.
		long _posting_date = posting_date / 100L;
		int Fix_Day = paymentDictionary.getFixedDay();
		int Add_Months = paymentDictionary.getAdditionalMonths();
		
		// Packs months * 100 + day so that comparisons order by months first and then by day. For
		// example, day 15 with 1 month gives 115.
		int _temp1 = Fix_Day + Add_Months * 100;
		int Fix_Day1 = paymentDictionary.getFixedDay1();
		int Add_Months1 = paymentDictionary.getAdditionalMonths1();
		int _temp2 = Fix_Day1 + Add_Months1 * 100;
		int Fix_Day2 = paymentDictionary.getFixedDay2();
		int Add_Months2 = paymentDictionary.getAdditionalMonths2();
		int _temp3 = Fix_Day2 + Add_Months2 * 100;
		int Fix_Day3 = paymentDictionary.getFixedDay3();
		int Add_Months3 = paymentDictionary.getAdditionalMonths3();
		int _temp4 = Fix_Day3 + Add_Months3 * 100;
		// _temp4 now holds the largest packed value of the three secondary slots.
		_temp4 = Math.max(Math.max(_temp2, _temp3), _temp4);
		// The secondary slots are used only when FixedDay1 is set and the first slot's packed
		// value exceeds all of them. The result is then the latest of the three shifted dates.
		if (Fix_Day1 > 0 && _temp1 > _temp4) {
			Long baseLineDate1 = ERPDateUtil.dateLongAdd("m", Add_Months1, _posting_date * 100 + Fix_Day1);
			Long baseLineDate2 = ERPDateUtil.dateLongAdd("m", Add_Months2, _posting_date * 100 + Fix_Day2);
			Long baseLineDate3 = ERPDateUtil.dateLongAdd("m", Add_Months3, _posting_date * 100 + Fix_Day3);
			
			baseLineDate3 = Math.max(Math.max(baseLineDate1.longValue(), baseLineDate2.longValue()), baseLineDate3.longValue());
			return baseLineDate3;
		} else {
			Long _baseLineDate = 0L;
			// The fixed day is clamped to the posting month's last day, then months are added. For
			// posting date 20240215 and fixed day 30, the date is 20240229 before the shift.
			if (Fix_Day > 0) {
				Long lastDay = ERPDateUtil.getLastDayOfMonth(posting_date);
				Long temp_posting_date  = _posting_date * 100 + Fix_Day;
				temp_posting_date = temp_posting_date > lastDay ? lastDay:temp_posting_date;
				_baseLineDate = ERPDateUtil.dateLongAdd("m", Add_Months,temp_posting_date );
				if(Fix_Day == 31) {//如果固定日期为31号取对应月的最后一天
					_baseLineDate = ERPDateUtil.getLastDayOfMonth(_baseLineDate);
				}
			} else
				_baseLineDate = ERPDateUtil.dateLongAdd("m", Add_Months, posting_date);

			return _baseLineDate;
		}
	};

	// 获取基准日期 服务
	public Long getBaseLineDate(Long _baseLineDate, Long PaymentScheme, Long DocumentDate, Long PostingDate,
			Long EntryDate) throws Throwable {
		// The clear flag is consumed once and then reset, so later calls return the passed date
		// again.
		if (PaymentScheme <= 0) {
			if (TypeConvertor.toBoolean(_context.getParas("IsClearBaseLineDate"))) {
				_context.setParas("IsClearBaseLineDate", false);
				return 0L;
			} else {
				return _baseLineDate;
			}
		}
		Long baseDate = 0L;
		EFI_PaymentDictionary paymentDictionary = EFI_PaymentDictionary.loader(_context).OID(PaymentScheme).load();
		// Reads the date source from the first detail of the same group, with the same precedence
		// as getPaymentDictionary.
		EFI_PaymentDictionary paymentDictionaryFirstDtl = EFI_PaymentDictionary.loader(_context)
				.PaymentGroupID(paymentDictionary.getPaymentGroupID()).orderBy("DayLimit").asc().loadFirst();
		int IsPostingDate = paymentDictionaryFirstDtl.getIsPostingDate();
		int IsDocumentDate = paymentDictionaryFirstDtl.getIsDocumentDate();
		int IsEntryDate = paymentDictionaryFirstDtl.getIsEntryDate();
		int isNoneDefaultValue = paymentDictionaryFirstDtl.getIsNoneDefaultValue();
		if (IsPostingDate != 0) {
			baseDate = PostingDate;
		}
		if (IsDocumentDate != 0) {
			baseDate = DocumentDate;
		}
		if (IsEntryDate != 0) {
			// A missing entry date falls back to today's date as yyyyMMdd.
			if(EntryDate == 0) {
				DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyyMMdd");
				EntryDate = Long.parseLong(LocalDate.now().format(formatter));
			}
			baseDate = EntryDate;
		}
		boolean IsNoneDefaultValue = TypeConvertor.toBoolean(_context.getParas("IsNoneDefaultValue"));
		if (isNoneDefaultValue != 0 || IsNoneDefaultValue) {
			baseDate = _baseLineDate;
		}
		// No usable reference date yields 0 instead of a calculated date.
		if (baseDate <= 0)
			return 0L;
		else
			return calcBaseLineDate(baseDate, PaymentScheme);
	}

	/**
	 * Returns the number of discount days for the slot named by DiscountPercentKey. Without a
	 * fixed day, the key's own stored value is used. With a fixed day, the code takes the first
	 * day of the baseline date's fiscal year and period, adds the months, adds fixDay - 1, clamps
	 * to that month's end, and counts days from the baseline. A negative count becomes 0.
	 */
	public int getDiscountDay(long PaymentDictID, long BaseLineDate, String DiscountPercentKey) throws Throwable {
		int discountDay = 0;
		EFI_PaymentDictionary paymentDictionary = EFI_PaymentDictionary.loader(getMidContext()).OID(PaymentDictID)
				.load();
		if (paymentDictionary.valueByFieldKey(DiscountPercentKey) != null) {
			discountDay = TypeConvertor.toInteger(paymentDictionary.valueByFieldKey(DiscountPercentKey));
		}
		// The key's last character picks the slot, so a key ending in "2" reads FixedDay2 and
		// AdditionalMonths2.
		int fixDay = TypeConvertor.toInteger(paymentDictionary.valueByFieldKey("FixedDay" + DiscountPercentKey.substring(DiscountPercentKey.length()-1)));
		int fixDay_Monts = TypeConvertor.toInteger(paymentDictionary.valueByFieldKey("AdditionalMonths" + DiscountPercentKey.substring(DiscountPercentKey.length()-1)));
		if (fixDay > 0) {
			Long baseDate = TypeConvertor.toLong(CommonBasis.getFIYearByDate(BaseLineDate) * 10000
					+ CommonBasis.getFIPeriodByDate(BaseLineDate) * 100 + 1);

			Long lastDay = ERPDateUtil.getLastDayOfMonth(ERPDateUtil.dateLongAdd("m", fixDay_Monts, baseDate));
			// Adding fixDay - 1 to a date that ends in 01 sets the day directly. For example,
			// 20240301 + 14 gives 20240315.
			Long discountDate = ERPDateUtil.dateLongAdd("m", fixDay_Monts, baseDate) + fixDay - 1;
			discountDay = ERPDateUtil.betweenDays(BaseLineDate, discountDate > lastDay ? lastDay : discountDate);
		} 

		return Math.max(discountDay, 0);
	}
	
	public String checkTermOfPayment(Long PaymentDictID, Long postingDate) throws Throwable {
		if (PaymentDictID <= 0)
			return "请输入付款条件";

		EFI_PaymentDictionary paymentDictionary = EFI_PaymentDictionary.loader(getMidContext()).OID(PaymentDictID)
				.load();
		int DayLimit = paymentDictionary.getDayLimit();

		// A DayLimit of 0 allows any posting day. Otherwise the posting day must not exceed the
		// limit.
		if (DayLimit > 0 && TypeConvertor.toInteger(postingDate % 100) > DayLimit) {
			return "支付条款 " + paymentDictionary.getCode() + " " + paymentDictionary.getName() + " 不能在过账日期 "
					+ postingDate + " 使用！";
		}
		return "";
	}

	public boolean isPaymentMethodSupplementSupport(Long CompanyID, String PaymentMethod) throws Throwable {
		// Only payment method "K", in either case, with a positive company is considered. The
		// result is true when that company has a payment company code row whose supplements flag
		// is 1.
		if (CompanyID <= 0 || !"K".equalsIgnoreCase(PaymentMethod))
			return false;
		
		EFI_PaymentCompanyCode paymentCompanyCode = EFI_PaymentCompanyCode.loader(this.getMidContext()).CompanyCodeID(CompanyID).IsPaymentMethodSupplements(1).load();
		return paymentCompanyCode != null;
	}
}

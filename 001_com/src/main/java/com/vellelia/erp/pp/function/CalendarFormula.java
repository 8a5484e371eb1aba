/*
 * Creates and retypes the day rows of the V_Calendar document in the current context, with dates
 * as yyyyMMdd Long values handled by ERPDateUtil. setCalendarDays and AddCalendarByYear add one
 * row per date and take each row's day type from the WEEKDAY string through getDayTypeByWeekDay.
 * AddCalendarByYear also moves InvalidDate forward and saves the document.
 */
package com.vellelia.erp.pp.function;

import com.vellelia.erp.billentity.BK_CalendarDay;
import com.vellelia.erp.billentity.V_Calendar;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.erp.annotation.FunctionGetValueScope;
import com.vellelia.yes.erp.annotation.FunctionGetValueScopeType;
import com.vellelia.yes.erp.annotation.FunctionSetValue;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.util.ERPDateUtil;
import com.vellelia.yigo.common.util.TypeConvertor;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class CalendarFormula extends EntityContextAction {

	public CalendarFormula(RichDocumentContext context) {
		super(context);
	}

	// 换休制修改周日类型
	@FunctionGetValueScope(value = FunctionGetValueScopeType.Document)
	public void UpdateDayTypeByRS(int week, int dayType) throws Throwable {
		V_Calendar calendar = V_Calendar.parseEntity(this.getMidContext());
		boolean save = this.getDocument().isNew();
		String month = calendar.getMonth_NODB4Other();
		int baseMonth = 0;
		if (month != null && month.length() > 4) {
			// Keeps the first four and last two characters, so "2024-03" becomes 202403; a string
			// of four characters or fewer leaves baseMonth at 0.
			baseMonth = TypeConvertor.toInteger(month.substring(0, 4) + month.substring(month.length() - 2));
		}
		List<BK_CalendarDay> designaDays = calendar.bk_calendarDays();
		if (designaDays == null || designaDays.size() == 0)
			return;
		for (BK_CalendarDay calendarDay : designaDays) {
			Long thisDate = calendarDay.getDBDate();
			int thisMonth = ERPDateUtil.getYearMonth(thisDate);
			// A new document, or no month filter, retypes every row of the given weekday;
			// otherwise only rows whose year-month equals baseMonth change.
			if ((save) || ((baseMonth == 0) || (baseMonth != 0 && baseMonth == thisMonth))) {
				if (week == ERPDateUtil.getWeekDay(thisDate)) {
					calendarDay.setDayType(dayType);
				}
			}
		}
	}

	public String GetMonthSource(Long begin, Long end, String format) throws Throwable {
		if (0 == begin || 0 == end) {
			return "";
		}
		Long nextMonth = end;
		Long thisMonth = begin;
		String returnStr = "";
		while (ERPDateUtil.isBefore(thisMonth, nextMonth)) {
			String thisMonthStr = ERPDateUtil.format(thisMonth, format);
			// Each month's text is written twice, comma-joined, and entries end with semicolons,
			// so months A and B give "A,A;B,B;" here and "A,A;B,B,;" once returned; with no months
			// the result is ",;".
			returnStr += thisMonthStr + "," + thisMonthStr + ";";
			thisMonth = ERPDateUtil.dateLongAdd("m", 1, thisMonth);
		}
		if (returnStr.length() > 0) {
			returnStr = returnStr.substring(0, returnStr.length() - 1);
		}
		return returnStr + ",;";
	}

	public int getDays(Long beginDateId, Long endDateId) throws Throwable {
		// Ids are yyyyMMdd numbers; 20240101 to 20240103 gives 2, rounded to whole days.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
		Date startDate = sdf.parse(TypeConvertor.toString(beginDateId));
		Date endDate = sdf.parse(TypeConvertor.toString(endDateId));
		long startTime = startDate.getTime();
		long endTime = endDate.getTime();
		long above = endTime - startTime;
		// Rounding instead of truncating absorbs a gap that is not a whole multiple of 24 hours,
		// as across a daylight-saving change in the default time zone.
		return (int) Math.round(above / (1000.0 * 60 * 60 * 24));
	}

	// 设置日历的选择行为工作日或休息日
	@FunctionSetValue()
	public void setWorkOrRestDays(int workOrRestDays) throws Throwable {
		V_Calendar calendar = V_Calendar.parseEntity(this.getMidContext());
		List<BK_CalendarDay> designaDays = calendar.bk_calendarDays();
		if (designaDays == null || designaDays.size() == 0)
			return;
		for (BK_CalendarDay calendarDay : designaDays) {
			int isSelect = calendarDay.getIsXuanze_NODB();
			Long thisDate = calendarDay.getDBDate();
			// Only rows marked selected that also carry a non-zero date are changed.
			if (isSelect > 0 && thisDate > 0) {
				calendarDay.setDayType(workOrRestDays);
			}
		}
	}

	@FunctionGetValueScope(value = FunctionGetValueScopeType.Document)
	public void setCalendarDays() throws Throwable {
		V_Calendar calendar = V_Calendar.parseEntity(this.getMidContext());
		Long thisDate = calendar.getValidDate();
		Long endDate = calendar.getInvalidDate();
		String week = calendar.getWEEKDAY();
		int days = this.getDays(thisDate, endDate);
		// The loop runs days + 1 times, so ValidDate and InvalidDate both get a row; the first
		// pass uses ValidDate unchanged.
		for (int i = 0; i <= days; i++) {
			if (i > 0) {
				thisDate = ERPDateUtil.dateLongAdd("d", 1, thisDate);
			}
			BK_CalendarDay calendarDay = calendar.newBK_CalendarDay();
			calendarDay.setDBDate(thisDate);
			calendarDay.setWeek(ERPDateUtil.getWeekDay(thisDate) - 1);
			calendarDay.setDayType(this.getDayTypeByWeekDay(thisDate, week));
		}
	}

	private int getDayTypeByWeekDay(Long date, String week) {
		int weekDay = ERPDateUtil.getWeekDay(date);
		// WEEKDAY holds one character per weekday, read at the 1-based position weekDay; a weekday
		// of 3 reads the third character, so the string must be at least that long.
		return TypeConvertor.toInteger(week.substring(weekDay - 1, weekDay));
	}

	// 日历明细生成 (生成成功后返回新的最长日期)
	@FunctionGetValueScope(value = FunctionGetValueScopeType.Document)
	public Long AddCalendarByYear(int year) throws Throwable {
		// 验证输入是否值合法
		if (year != 0 && (year < 1900 || year > 9999)) {
			throw new Exception("输入年份不合法");
		}

		V_Calendar calendar = V_Calendar.parseEntity(_context);
		calendar.setNotRunValueChanged();
		Long oldDate = calendar.getInvalidDate();
		int temp = ERPDateUtil.getYear(oldDate);
		// The target year must come after the year of the current InvalidDate; with InvalidDate
		// 20251231, 2025 is rejected and 2026 accepted.
		if (year > 0 && year <= temp) {
			throw new Exception("请输入大于"+ temp +"的年份");
		}
		String week = calendar.getWEEKDAY();
		int addYear = 0;
		if (year == 0) {
			addYear += 1;
		} else {
			// year * 10000 + 100 + 1 is January 1 of that year as yyyyMMdd, so 2026 gives
			// 20260101; year 0 instead extends by exactly one year.
			addYear = ERPDateUtil.betweenYears(oldDate, (year * 10000) + 100 + 1);
		}
		Long endDate = ERPDateUtil.dateLongAdd("yyyy", addYear, oldDate);
		Long thisDate = ERPDateUtil.dateLongAdd("d", 1, oldDate);
		// Rows start the day after the old InvalidDate and stop at the ERPDateUtil.isBefore bound,
		// and endDate then becomes the new InvalidDate.
		while (ERPDateUtil.isBefore(thisDate, endDate)) {
			BK_CalendarDay oneDay = calendar.newBK_CalendarDay();
			oneDay.setDBDate(thisDate);
			int weekDay = ERPDateUtil.getWeekDay(thisDate);
			int week2 = weekDay - 1;
			oneDay.setWeek(week2);
			int dayType = getDayTypeByWeekDay(thisDate, week);
			oneDay.setDayType(dayType);
			thisDate = ERPDateUtil.dateLongAdd("d", 1, thisDate);
		}
		calendar.setInvalidDate(endDate);
		this.directSave(calendar);
		return endDate;
	}
}

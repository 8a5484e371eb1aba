/*
 * Maintains the day rows of a calendar document. Rows are built for the valid date range or for
 * added years. Each new row's day type is read from a weekday pattern string, and day types can be
 * changed for one weekday or for selected rows. The four methods that change rows each parse the
 * calendar entity from the current context and edit its day rows in place; only AddCalendarByYear
 * also moves the valid end date and saves the document.
 */
package com.vellelia.erp.pp.function;

import com.vellelia.erp.billentity.BK_CalendarDay;
import com.vellelia.erp.billentity.V_Calendar;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.erp.message.MessageFacade;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.util.ERPDateUtil;
import com.vellelia.yigo.common.util.TypeConvertor;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class CalendarFormula extends EntityContextAction {
	public CalendarFormula(RichDocumentContext rc) {
		super(rc);
	}

	/**
	 * 根据周值修改日历工作日、休息日
	 * @throws Throwable 
	 */
	public void UpdateDayTypeByRS(int WeekDay , int DayType) throws Throwable{
		
		V_Calendar v_calendar =V_Calendar.parseEntity(this.getMidContext());
		BK_CalendarDay dayInfo ;
		

	    boolean isNew = getDocument().isNew();
		int beginDate = 0;
		
		// When the month text is longer than four characters, its first four and last two
		// characters form a yyyyMM number, so "2024-03" gives 202403; a blank or short value
		// leaves 0, which means no month filter.
		if(false == StringUtil.isBlankOrStrNull(v_calendar.getMonth_NODB4Other())&&v_calendar.getMonth_NODB4Other().length()>4)
		{
		    beginDate = TypeConvertor.toInteger(v_calendar.getMonth_NODB4Other().substring(0, 4) + v_calendar.getMonth_NODB4Other().substring(v_calendar.getMonth_NODB4Other().length()-2,v_calendar.getMonth_NODB4Other().length()));
		}

	    
		List<BK_CalendarDay> crlst = v_calendar.bk_calendarDays();	
		int n = 0 ;
		if (null == crlst || crlst.size() == 0) {
			return;
		}
		for(n = 0 ; n < crlst.size() ; n++)
		{
			dayInfo =  crlst.get(n);
			Long longDate = dayInfo.getDBDate();
			int YearMonth = ERPDateUtil.getYearMonth(longDate);
			// For a new document, or with no month filter, every row falling on the given weekday
			// changes; otherwise only rows in the chosen month change.
			if(isNew == true || beginDate == 0 || beginDate == YearMonth )
			{
				if(WeekDay ==  ERPDateUtil.getWeekDay(longDate))
				{
					dayInfo.setDayType(DayType);
				}	
			}
		
		}

		return ;
	}
	
	/**
	 * Builds one "value,caption;" pair per month, with the formatted month used for both, stepping
	 * one month from DateFrom while ERPDateUtil.isBefore reports it is before DateTo. The last ";"
	 * is cut and ",;" is appended, adding an empty entry; for months "2024-01" and "2024-02" the
	 * result is "2024-01,2024-01;2024-02,2024-02,;".
	 */
	public String GetMonthSource(Long DateFrom, Long DateTo, String Format) {
		if(DateFrom == 0 || DateTo == 0) {
			return "";
		}
		Long date = DateFrom;
		Long date2 = DateTo;
		String result = "";
		
		while(ERPDateUtil.isBefore(date, date2)) {
			String month = ERPDateUtil.format(date, Format);
			result += month + "," + month + ";";
			date = ERPDateUtil.dateLongAdd("m", 1, date);
		}
		if(result.length() > 0) {
			result = result.substring(0, result.length() - 1);
		}
		result += ",;";
		return result;
	}
	
	/**
	 * 获取日期差
	 * @return
	 * @throws Throwable
	 */
	public int getDays(Long aDate, Long bDate) throws Throwable{
		SimpleDateFormat dayFormat = new SimpleDateFormat("yyyyMMdd");
		Date aDateDate = dayFormat.parse(TypeConvertor.toString(aDate));
		Date bDateDate = dayFormat.parse(TypeConvertor.toString(bDate));
		
		// Dates are yyyyMMdd numbers parsed to midnight; rounding the millisecond gap over a
		// 24-hour day still counts a 23- or 25-hour daylight-saving day as one, so 20240101 to
		// 20240103 gives 2.
		return (int)Math.round((bDateDate.getTime() - aDateDate.getTime()) / (1000.0 * 60 * 60 * 24));
	}
	
	/**
	 * 将日历表单中选中的记录指定为“工作日/休息日”
	 * @throws Throwable
	 */
	public void setWorkOrRestDays(int type) throws Throwable{
		V_Calendar v_calendar =V_Calendar.parseEntity(this.getMidContext());
		List<BK_CalendarDay> crlst = v_calendar.bk_calendarDays();	
		if (null == crlst || crlst.size() == 0) {
			return;
		}
		BK_CalendarDay dayInfo ;
		for(int i = 0; i < crlst.size(); i++){
			dayInfo = crlst.get(i);
			// A row is changed only when its SelectField is above zero and it holds a real date.
			boolean selectField = dayInfo.getSelectField()>0 ? true : false;
			Long date = dayInfo.getDBDate();
			if(selectField && date>0) {
				dayInfo.setDayType(type);
			}
		}
	}
	
	public void setCalendarDays() throws Throwable{
		V_Calendar v_calendar =V_Calendar.parseEntity(this.getMidContext());
		Long beginDate = v_calendar.getValidStartDate();
		Long endDate = v_calendar.getValidEndDate();
		String weekDay = v_calendar.getWeekDay();
		int days = getDays(beginDate, endDate);
		Long currentDate = beginDate;
		// Runs days + 1 times so both the start and end dates get a row, and the date is advanced
		// only after the first pass.
		for(int i = 0; i <= days; i++){
			if(i > 0){
				currentDate = ERPDateUtil.dateLongAdd("d", 1, currentDate);
			}
			BK_CalendarDay bk_calendarDay = v_calendar.newBK_CalendarDay();
			bk_calendarDay.setDBDate(currentDate);
			bk_calendarDay.setWeek(ERPDateUtil.getWeekDay(currentDate) - 1);
			bk_calendarDay.setDayType(getDayTypeByWeekDay(currentDate, weekDay));
		}
	}
	
	/**
	 * The pattern holds one digit per weekday, and the digit at position getWeekDay - 1 is the day
	 * type; with getWeekDay 1 the first character is read, so the string must be at least as long
	 * as the largest weekday number.
	 */
	private int getDayTypeByWeekDay(Long date, String weekDay) {
		int d = ERPDateUtil.getWeekDay(date);
		return TypeConvertor.toInteger(weekDay.substring(d - 1, d));
	}
	
	public Long AddCalendarByYear(int year) throws Throwable{
		//年份须为0或在1900~9999之间
		if(year != 0 && (year < 1900 || year > 9999)){
			MessageFacade.throwException("CALENDARFORMULA001");
		}
		
		V_Calendar v_calendar =V_Calendar.parseEntity(this._context);
		v_calendar.setNotRunValueChanged();
		Long endDate = v_calendar.getValidEndDate();
		
		//年份不允许小于等于日历中已存在的最大年份
		int calendarYear = ERPDateUtil.getYear(endDate);
		if(year >0 && year <= calendarYear ){
			MessageFacade.throwException("CALENDARFORMULA002", new Object[]{calendarYear});
		}
		
		Long currentdate = endDate;

		String aweekDay = v_calendar.getWeekDay();
		
		int addday = 0;
		if (year == 0){
			addday = 1; //年份为0时，默认累加一年
		}else{
			// year*10000+100+1 builds January 1 of that year as yyyyMMdd, e.g. 2026 gives
			// 20260101, and the years between it and the current end date become the number of
			// years to add.
			addday = ERPDateUtil.betweenYears(currentdate, year*10000 +100+1);
		}
		Long enddate = ERPDateUtil.dateLongAdd("yyyy", addday, currentdate);
		
		// Rows start the day after the old end date so the last existing day is not added twice.
		currentdate = ERPDateUtil.dateLongAdd("d", 1, currentdate);
		
		BK_CalendarDay bk_CalendarDay;
		while (ERPDateUtil.isBefore(currentdate,enddate)){
			bk_CalendarDay = v_calendar.newBK_CalendarDay();
			
			bk_CalendarDay.setDBDate(currentdate);
			bk_CalendarDay.setWeek(ERPDateUtil.getWeekDay(currentdate) - 1);   //WeekDay 与 JS 中的Date.getDay 相对应 ，从0开始
			int dayType = getDayTypeByWeekDay(currentdate, aweekDay);
			bk_CalendarDay.setDayType(dayType);
			
			currentdate = ERPDateUtil.dateLongAdd("d", 1, currentdate);
			
		}		
		
		v_calendar.setValidEndDate(enddate);
		//保存单据
		directSave(v_calendar);
		
		return enddate;
	}
}

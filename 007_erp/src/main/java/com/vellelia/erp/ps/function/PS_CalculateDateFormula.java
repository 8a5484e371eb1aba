/*
 * Computes project plan dates against a work calendar whose days are loaded in date order,
 * counting days with DayType 1 as working days. getPlanFinishDate walks forward from the start day
 * until the requested number of working days is used up. getPlanDuration counts working days from
 * the start through the finish day. getWeekJson and getDateChange compare the calendar's weekly
 * rule with each day to list the exceptions, and getMinAndMaxDate refreshes the duration of one
 * plan detail row in the current document.
 */
package com.vellelia.erp.ps.function;

import com.vellelia.erp.billentity.BK_Calendar;
import com.vellelia.erp.billentity.BK_CalendarDay;
import com.vellelia.erp.billentity.EPS_PlanFormulationDtl;
import com.vellelia.erp.billentity.PS_PlanFormulation;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.erp.message.MessageFacade;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.util.ERPDateUtil;
import com.vellelia.yigo.common.util.TypeConvertor;

import java.math.BigDecimal;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PS_CalculateDateFormula extends EntityContextAction  {

	public PS_CalculateDateFormula(RichDocumentContext context) {
		super(context);
		
	}
	
	/**
	 * Returns null when the calendar, start, project or work time is zero. equals alone would miss
	 * a zero with a scale such as 0.00, which the compareTo test catches.
	 */
	public Long getPlanFinishDate(Long ProjectID, Long PlanSatartDate, Long CalendarID, BigDecimal PlanTotalWorkTime) throws Throwable {
		
		if(CalendarID == 0||PlanSatartDate == 0||PlanTotalWorkTime.equals(BigDecimal.ZERO)||PlanTotalWorkTime.compareTo(new BigDecimal("0.00")) == 0||ProjectID == 0){
			return null;
		}
		//将开始时间转换成日期
		Long PlanSatartDate2 = ERPDateUtil.timeToDay(PlanSatartDate);
		Long CalculateDate = 0l;
		//查询项目内标准日历
		BK_Calendar bk_Calendar = BK_Calendar.loader(getMidContext()).OID(CalendarID).load();
		//查询日历上的天数
		List<BK_CalendarDay> BK_CalendarDays = BK_CalendarDay.loader(getMidContext()).SOID(CalendarID).orderBy("DBDate").loadList();
		//判断开始日是否小于日历有效开始日期
		if(PlanSatartDate2 < bk_Calendar.getValidStartDate()){
			MessageFacade.throwException("PS_CALCULATEDATEFORMULA000", PlanSatartDate2, bk_Calendar.getCode());
		}		
		// Each working day on or after the start uses up one unit. With 3 units and a working
		// start day, the third working day counted is returned.
		for (BK_CalendarDay bk_CalendarDay : BK_CalendarDays) {
			//只找大于等于开始时间、且上班时间不为0的日期
			if (bk_CalendarDay.getDBDate() >= PlanSatartDate2 && bk_CalendarDay.getDayType() == 1) {
				PlanTotalWorkTime = PlanTotalWorkTime.subtract(BigDecimal.ONE);
				if(PlanTotalWorkTime.compareTo(BigDecimal.ZERO) == 0 ){
					CalculateDate = bk_CalendarDay.getDBDate();
					break;
				}
			}
		}
		// Work time left over means the calendar ran out of days, or a fraction such as 2.5 passed
		// zero without meeting it exactly. Both raise the 001 message.
		if(PlanTotalWorkTime.compareTo(BigDecimal.ZERO) != 0){
			MessageFacade.throwException("PS_CALCULATEDATEFORMULA001", bk_Calendar.getCode());
		}
		return CalculateDate;
	}
	/**
	 * Returns 0 when any input is zero; otherwise the count includes the finish day itself when it
	 * is a working day.
	 */
	public Integer getPlanDuration(Long ProjectID, Long PlanSatartDate, long CalendarID, Long PlanFinishDate) throws Throwable {
		
		if(CalendarID == 0||PlanSatartDate == 0||PlanFinishDate == 0||ProjectID == 0)
		{
			return 0;
		}
		BK_Calendar bk_Calendar = BK_Calendar.loader(getMidContext()).OID(CalendarID).load();
		//查询日历上的天数
		List<BK_CalendarDay> BK_CalendarDays = BK_CalendarDay.loader(getMidContext()).SOID(CalendarID).orderBy("DBDate").loadList();
		//将开始时间转换成日期
		Long PlanSatartDate2 = ERPDateUtil.timeToDay(PlanSatartDate);//yyyyMMdd
		//将结束时间转换成日期
		Long PlanFinishDate2 = ERPDateUtil.timeToDay(PlanFinishDate);//yyyyMMdd
		//判断开始日是否小于日历有效开始日期
		if(PlanSatartDate2 < bk_Calendar.getValidStartDate()){
			MessageFacade.throwException("PS_CALCULATEDATEFORMULA000", PlanSatartDate2, bk_Calendar.getCode());
		}
		int PlanDurationDays = 0;
		Boolean b = false;
		for (BK_CalendarDay bk_CalendarDay : BK_CalendarDays) {
			//只找于等于开始时间、且上班时间不为0的小于计划结束日期的日期个数
			if (bk_CalendarDay.getDBDate() >= PlanSatartDate2 && bk_CalendarDay.getDayType() == 1) {
				PlanDurationDays++;
			}
			//避免结束日期不在日历上
			if(bk_CalendarDay.getDBDate().equals(PlanFinishDate2)){
				b = true;
				break ;
			}
		}
		// A finish day missing from the calendar raises the 002 message instead of returning a
		// partial count.
		if(!b){
			MessageFacade.throwException("PS_CALCULATEDATEFORMULA002", PlanFinishDate2, bk_Calendar.getCode());
		}
		return PlanDurationDays;	
	}

	/**
	 * Reads the first seven characters of WeekDay as one digit each for weekday keys 0 to 6 and
	 * multiplies each by 8, so a 1 at position 2 stores 8 under key 2. An empty string gives an
	 * empty object.
	 */
	public JSONObject getWeekJson(BK_Calendar bk_calendar) throws Throwable {
		JSONObject weekJson = new JSONObject();
		String weekjsonstr = bk_calendar.getWeekDay();
		if ( !"".equals(weekjsonstr)) {
			//根据所选的日历上的工作日规则生成周内工作日规则BK_Calendar
			BigDecimal one = TypeConvertor.toBigDecimal(weekjsonstr.substring(0, 1)).multiply(new BigDecimal(8));
			weekJson.put("0", one);
			one = TypeConvertor.toBigDecimal(weekjsonstr.substring(1, 2)).multiply(new BigDecimal(8));
			weekJson.put("1", one);
			one = TypeConvertor.toBigDecimal(weekjsonstr.substring(2, 3)).multiply(new BigDecimal(8));
			weekJson.put("2", one);
			one = TypeConvertor.toBigDecimal(weekjsonstr.substring(3, 4)).multiply(new BigDecimal(8));
			weekJson.put("3", one);
			one = TypeConvertor.toBigDecimal(weekjsonstr.substring(4, 5)).multiply(new BigDecimal(8));
			weekJson.put("4", one);
			one = TypeConvertor.toBigDecimal(weekjsonstr.substring(5, 6)).multiply(new BigDecimal(8));
			weekJson.put("5", one);
			one = TypeConvertor.toBigDecimal(weekjsonstr.substring(6, 7)).multiply(new BigDecimal(8));
			weekJson.put("6", one);
		}
		return weekJson;
	}

	/**
	 * The first four characters give the start year and the next four the end year. The range runs
	 * inclusively from the start year's 0101 to the end year's 1231.
	 */
	public String getDateChange(BK_Calendar bk_calendar, String StartDateAndEndDate) throws Throwable {
		Long calendarOID = bk_calendar.getOID();
		//查询日历上的天数
		List<BK_CalendarDay> BK_CalendarDays = BK_CalendarDay.loader(getMidContext()).SOID(calendarOID).orderBy("DBDate").loadList();
		JSONObject weekJson = getWeekJson(bk_calendar);
		JSONArray ja = new JSONArray();
		Long StartDate = TypeConvertor.toLong(StartDateAndEndDate.substring(0, 4) + "0101");
		Long EndDate = TypeConvertor.toLong(StartDateAndEndDate.substring(4, 8) + "1231");
		if(BK_CalendarDays != null && BK_CalendarDays.size() > 0){
			for (BK_CalendarDay bk_CalendarDay2 : BK_CalendarDays) {
				if (bk_CalendarDay2.getDBDate().compareTo(StartDate) >= 0 && bk_CalendarDay2.getDBDate().compareTo(EndDate) <= 0) {
					int week = bk_CalendarDay2.getWeek();
					//日历上的当前天状态
					int calenderWeek = bk_CalendarDay2.getDayType();
					//周内规则的当前天状态
					int currentJson = weekJson.getBigDecimal(TypeConvertor.toString(week)).compareTo(BigDecimal.ZERO);
					//如果周内时间规则和当前天状态不同则代表 与当前天法定假日不同                       
					if (currentJson != calenderWeek && calenderWeek == 0) {                                        
						JSONObject j = new JSONObject();
						j.put("isWork", 0);
						j.put("CalendarDateInt", bk_CalendarDay2.getDBDate());
						ja.put(j);                    
					}else if (currentJson != calenderWeek && calenderWeek == 1) {
						JSONObject j = new JSONObject();
						j.put("isWork", 1);
						j.put("CalendarDateInt", bk_CalendarDay2.getDBDate());
						ja.put(j);
					}
				}
			}
		}
		return ja.toString();
	}

	/**
	 * Finds the detail row with the given OID in the current document. With colID 2 it recomputes
	 * that row's duration from its own start date, end date and calendar, and PlanSatartDate is
	 * not read. A TaskType of 1 ends the method once that row is reached.
	 */
	public void getMinAndMaxDate(Long OID_EPS_PlanFormulationDtl,Long PlanSatartDate, int colID) throws Throwable {
		PS_PlanFormulation ps_PlanFormulation = PS_PlanFormulation.parseDocument(getMidContext().getRichDocument());
		List<EPS_PlanFormulationDtl> eps_PlanFormulationDtls = ps_PlanFormulation.eps_planFormulationDtls();
		for (EPS_PlanFormulationDtl eps_PlanFormulationDtl : eps_PlanFormulationDtls) {
			if (eps_PlanFormulationDtl.getOID().equals(OID_EPS_PlanFormulationDtl)) {			
				Long PlanStartDate=eps_PlanFormulationDtl.getPlanStartDate();
				Long PlanFinishDate=eps_PlanFormulationDtl.getPlanEndDate();
					 if(colID==2)
					 {
						 PS_CalculateDateFormula ps_CalculateDateFormula1 = new PS_CalculateDateFormula(_context);
						 int PlanDurationDays = ps_CalculateDateFormula1.getPlanDuration(eps_PlanFormulationDtl.getProjectID(),PlanStartDate,eps_PlanFormulationDtl.getCalendarID(), PlanFinishDate);
						 eps_PlanFormulationDtl.setPlanDurationDays(PlanDurationDays);
					 }	
					if(eps_PlanFormulationDtl.getTaskType()==1)
					{
						return ;
					}
					
			}		
		}
	}	
}

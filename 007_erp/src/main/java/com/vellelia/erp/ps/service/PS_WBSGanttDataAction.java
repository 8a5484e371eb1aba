/*
 * Builds the JSON payload for a project's WBS Gantt chart: one project row followed by one row per
 * WBS element, with each row tagged with its calendar OID. getGanttData must run addProjectTasks
 * before fillCalendarData, because registerCalendarId fills the instance's calendarIDMap while
 * rows are built, and fillCalendarData then emits one worktime entry per distinct calendar.
 * Holidays and special workdays for every calendar go into two flat arrays, limited by a year
 * range taken from the project and WBS dates. The result is a string holding datas.tasks,
 * CalendarArray, holidayArray and speWorkdayArray.
 */
package com.vellelia.erp.ps.service;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.vellelia.erp.billentity.BK_Calendar;
import com.vellelia.erp.billentity.EPS_Project;
import com.vellelia.erp.billentity.EPS_WBSElement;
import com.vellelia.erp.ps.function.PS_CalculateDateFormula;
import com.vellelia.erp.ps.function.PS_TaskTreeUtils;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.util.ERPDateUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.mid.base.DefaultContext;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.apache.commons.lang3.time.DateFormatUtils;

/**
 * 项目WBS甘特图数据服务
 *
 */
public class PS_WBSGanttDataAction {
	
	/**
	 * 获取WBS甘特图数据
	 * 
	 * @param projectOID 项目的OID
	 */
	public Object getGanttData(DefaultContext context, Long projectOID) throws Throwable {
		
		RichDocumentContext rcontext = new RichDocumentContext(context);

		JSONObject resultObj = new JSONObject();
		
		JSONArray taskArray = new JSONArray();
		
		// Must come before fillCalendarData, since it fills calendarIDMap.
		addProjectTasks(projectOID, taskArray, rcontext);

		resultObj.put("tasks", taskArray);

        // Tasks sit under "datas", while the calendar arrays sit at the top level of the result.
        JSONObject result = new JSONObject();
        result.put("datas", resultObj);
        
		// 添加日历数据
        JSONArray calendarArray = new JSONArray();
        JSONArray holidayArray = new JSONArray();
        JSONArray speWorkdayArray = new JSONArray();
		fillCalendarData(rcontext, calendarArray, holidayArray, speWorkdayArray, projectOID);
		result.put("CalendarArray", calendarArray);
		result.put("holidayArray", holidayArray);
		result.put("speWorkdayArray", speWorkdayArray);
		
		return result.toJSONString();
	}

	/**
	 * 获取项目下的WBS表中的任务集合
	 * 
	 * @param projectOID 项目的OID
	 * @param taskArray 任务集合
	 */
	private void addProjectTasks(Long projectOID, JSONArray taskArray, RichDocumentContext rcontext) throws Throwable {

		EPS_Project project = EPS_Project.loader(rcontext).OID(projectOID).load();
		
        new PS_TaskTreeUtils(rcontext);
        PS_CalculateDateFormula pcdf = new PS_CalculateDateFormula(rcontext);
        // The project row's duration is counted by PS_CalculateDateFormula from the expected start
        // to the expected end in the project's calendar.
        int projectDuration = pcdf.getPlanDuration(projectOID, project.getExpectStartDate(), project.getCalendarID(), project.getExpectEndDate());

		JSONObject pjObj = new JSONObject();
		pjObj.put("duration", projectDuration);// 项目计划工期
		// All dates in the payload use the pattern dd-MM-yyyy HH:mm:ss after
		// ERPDateUtil.longToDate converts the stored long.
		pjObj.put("start_date",
				DateFormatUtils.format(ERPDateUtil.longToDate(project.getExpectStartDate()), "dd-MM-yyyy HH:mm:ss"));// 任务开始时间
		pjObj.put("end_date",
				DateFormatUtils.format(ERPDateUtil.longToDate(project.getExpectEndDate()), "dd-MM-yyyy HH:mm:ss"));// 任务结束时间
		pjObj.put("soid", project.getSOID());// soid
		pjObj.put("taskid", project.getOID());// 任务项id
		pjObj.put("id", project.getOID());// OID --id
		pjObj.put("text", project.getName());
		pjObj.put("code", project.getCode());// 编号
		// Parent 0 marks the root row; WBS elements without a parent point to the project OID
		// instead.
		pjObj.put("parent", 0);// 父级的ID值
		pjObj.put("level", 1);// 级别
		pjObj.put("open", true);// 展开
		pjObj.put("type", "task");// 类型(项目、WBS、关键里程碑)
		pjObj.put("taskType", "");// 类型(项目、WBS、关键里程碑)
		pjObj.put("rowtype", 1);// 行类型：1项目
		pjObj.put("progress", project.getActualPCT());// 完成比
		// The project row carries empty planned dates, so it has no baseline values.
		pjObj.put("planned_start", "");
		pjObj.put("planned_end", "");

		registerCalendarId(pjObj, project.getCalendarID());

		taskArray.add(pjObj);
		
		// Rows are emitted in Code order, although the row's displayed code comes from UseCode.
		List<EPS_WBSElement> list = EPS_WBSElement.loader(rcontext).ProjectID(projectOID).orderBy("Code").loadList();

		if (list != null && list.size() > 0) {
			for (EPS_WBSElement eps_WBSElement : list) {
				Long basicStartDate = eps_WBSElement.getBasicStartDate();
				Long basicEndDate = eps_WBSElement.getBasicEndDate();

				Long actualStartDate = eps_WBSElement.getActualStartDate();
				Long actualEndDate = eps_WBSElement.getActualEndDate();

				Long parentId = eps_WBSElement.getParentID() == 0 ? projectOID : eps_WBSElement.getParentID();
				
				JSONObject taskObj = new JSONObject();
				// 无实际开始结束日期未作业
				if(actualEndDate.compareTo(0L)==0&&actualStartDate.compareTo(0L)==0){
					taskObj.put("hide_bar", true);
					taskObj.put("duration", 0);// 工期
				}else{
					if(actualEndDate.compareTo(0L)!=0&&actualStartDate.compareTo(0L)!=0){
						// Both actual dates set: duration is counted in the project's calendar,
						// not the element's own calendar.
						taskObj.put("duration", pcdf.getPlanDuration(projectOID, actualStartDate, project.getCalendarID(), actualEndDate).intValue());// 实际工期
					}else{//有实际开始日期或者结束日期
						taskObj.put("duration",  1);// 工期
						// With only one actual date, it is copied to the other, making a one-day
						// bar; for example, start 20240105 and end 0 give both as 20240105 with
						// duration 1.
						if(actualEndDate.compareTo(0L)==0){
							actualEndDate=actualStartDate;
						}else{
							actualStartDate=actualEndDate;
						}
					}
				}
				taskObj.put("start_date", actualStartDate.compareTo(0L) == 0 ? "" : DateFormatUtils.format(ERPDateUtil.longToDate(actualStartDate), "dd-MM-yyyy HH:mm:ss"));// 任务开始时间
				// Only end dates pass through ERPDateUtil.dayToFinishTime before formatting; start
				// dates are formatted as stored.
				taskObj.put("end_date", actualEndDate.compareTo(0L) == 0 ? "" : DateFormatUtils.format(
						ERPDateUtil.longToDate(ERPDateUtil.dayToFinishTime(actualEndDate)),
						"dd-MM-yyyy HH:mm:ss"));// 任务结束时间
				taskObj.put("soid", eps_WBSElement.getSOID());// soid
				taskObj.put("taskid", eps_WBSElement.getOID());// 任务项id
				taskObj.put("id", eps_WBSElement.getOID());// OID --id
				taskObj.put("text", eps_WBSElement.getName());// 名称
				taskObj.put("code", eps_WBSElement.getUseCode());// 编号
				taskObj.put("parent", parentId);// 父级的ID值
				taskObj.put("level", 2);// 级别
				taskObj.put("open", true);// 展开
				// Project and WBS rows share type "task"; level 1 or 2 and rowtype 1 or 3 tell
				// them apart.
				taskObj.put("type", "task");// 类型(项目、WBS、关键里程碑)
				taskObj.put("rowtype", 3);// 行类型：WBS
			

				// 计划开始或结束日期缺失时互相补齐
				if (basicEndDate.compareTo(0L) == 0) {
					if (basicStartDate.compareTo(0L) > 0) {
						basicEndDate = basicStartDate;
					}
				} else if (basicEndDate.compareTo(0L) > 0) {
					if (basicStartDate.compareTo(0L) == 0) {
						basicStartDate = basicEndDate;
					}
				}


				taskObj.put("planned_start", basicStartDate.compareTo(0L) == 0 ? "" : DateFormatUtils.format(ERPDateUtil.longToDate(basicStartDate), "dd-MM-yyyy HH:mm:ss"));
				taskObj.put("planned_end", basicEndDate.compareTo(0L) == 0 ? "" : DateFormatUtils.format(
						ERPDateUtil.longToDate(ERPDateUtil.dayToFinishTime(basicEndDate)),
						"dd-MM-yyyy HH:mm:ss"));
				// Each element registers its own calendar, so a chart can list several calendars
				// besides the project's.
				registerCalendarId(taskObj, eps_WBSElement.getCalendarID());

				taskArray.add(taskObj);
			}
		}

	}

	/**
	 * One map for each instance, and the service makes an instance for each call, so a chart lists
	 * only its own calendars. Key and value are the same OID, so it works as a set.
	 */
	public HashMap<Long, Long> calendarIDMap = new HashMap<Long, Long>();

	private void registerCalendarId(JSONObject taskObj, Long calendarOID) {
	
		// Every row gets calendar_id; repeated OIDs are added to the map only once.
		taskObj.put("calendar_id", calendarOID);
		if (!calendarIDMap.containsKey(calendarOID))
			calendarIDMap.put(calendarOID, calendarOID);
	}
	

	private void fillCalendarData(RichDocumentContext rcontext, JSONArray calArray, JSONArray holidayArray, JSONArray speWorkdayArray, Long projectOID) throws Throwable {
		if (!calendarIDMap.isEmpty()) {
			
			for (Long calendarID : calendarIDMap.keySet()) {

	            // A calendar that fails to load is skipped and contributes neither a worktime
	            // entry nor holiday dates.
	            BK_Calendar cal = BK_Calendar.loader(rcontext).OID(calendarID).load();
	            if (cal == null) continue;

				PS_CalculateDateFormula pcdf = new PS_CalculateDateFormula(rcontext);
	            // The week JSON is read by keys "0" to "6", and key "0" is added first, so days
	            // index i reflects key "i"; each flag is 1 when the value is above zero. For
	            // example, keys "0" and "6" at 0 and the rest positive give [0,1,1,1,1,1,0].
	            org.json.JSONObject weekJson = pcdf.getWeekJson(cal);
				
				JSONObject calObj = new JSONObject();
				calObj.put("id", calendarID);

				JSONObject timeObj = new JSONObject();

				JSONArray hourArray = new JSONArray();
				// Hours are fixed at [0, 8] for every calendar rather than read from the calendar.
				int startHour = 0;
				int endHour = startHour + TypeConvertor.toInteger(8);
				hourArray.add(startHour);
				hourArray.add(endHour);

				JSONArray weekdayArray = new JSONArray();
				BigDecimal monday = weekJson.getBigDecimal("1");
				BigDecimal tuesday = weekJson.getBigDecimal("2");
				BigDecimal wednesday = weekJson.getBigDecimal("3");
				BigDecimal thursday = weekJson.getBigDecimal("4");
				BigDecimal friday = weekJson.getBigDecimal("5");
				BigDecimal saturday = weekJson.getBigDecimal("6");
				
				if(weekJson.getBigDecimal("0").compareTo(BigDecimal.ZERO)>0){
					weekdayArray.add(1);
				}else{
					weekdayArray.add(0);
				}

				if (monday.compareTo(BigDecimal.ZERO) > 0) {
					weekdayArray.add(1);
				} else {
					weekdayArray.add(0);
				}

				if (tuesday.compareTo(BigDecimal.ZERO) > 0) {
					weekdayArray.add(1);
				} else {
					weekdayArray.add(0);
				}

				if (wednesday.compareTo(BigDecimal.ZERO) > 0) {
					weekdayArray.add(1);
				} else {
					weekdayArray.add(0);
				}

				if (thursday.compareTo(BigDecimal.ZERO) > 0) {
					weekdayArray.add(1);
				} else {
					weekdayArray.add(0);
				}

				if (friday.compareTo(BigDecimal.ZERO) > 0) {
					weekdayArray.add(1);
				} else {
					weekdayArray.add(0);
				}

				if (saturday.compareTo(BigDecimal.ZERO) > 0) {
					weekdayArray.add(1);
				} else {
					weekdayArray.add(0);
				}

				timeObj.put("hours", hourArray);
				timeObj.put("days", weekdayArray);

				calObj.put("worktime", timeObj);

				calArray.add(calObj);
				
				//特殊工作日信息
				String dateRangeKey = buildDateRangeKey(projectOID, rcontext);
				// A blank key skips the lookup, leaving strDate null and adding no holidays for
				// this calendar.
				String strDate = StringUtil.isBlankOrNull(dateRangeKey) ? null : pcdf.getDateChange(cal,dateRangeKey);
				if(!StringUtil.isBlankOrNull(strDate)){
					// Each entry gives CalendarDateInt, stored as its decimal string, and isWork;
					// 0 adds a holiday, 1 a special workday, and other values are ignored. Entries
					// carry no calendar OID, so dates from all calendars land in the same two
					// arrays.
					JSONArray data = JSONObject.parseArray(strDate);
					for(int i=0;i<data.size();i++){
						JSONObject holidayObj = new JSONObject();
						JSONObject speWorkdayObj = new JSONObject();
						JSONObject dateObj = data.getJSONObject(i);
						String date = dateObj.getInteger("CalendarDateInt")+"";
						Integer isWork = dateObj.getInteger("isWork");
						if(isWork == 0){
							holidayObj.put("holiday", date);
							holidayArray.add(holidayObj);
						}else if(isWork == 1){
							speWorkdayObj.put("speWorkday", date);
							speWorkdayArray.add(speWorkdayObj);
						}
					}
					
				}
				
			}
		}
	}

	
	
    /**
     * Gathers the project's expected dates and all four dates of every WBS element to find the
     * earliest and latest non-zero dates.
     */
    private String buildDateRangeKey(Long _projectID, RichDocumentContext _rcontext) throws Throwable {
        EPS_Project projectInfo = EPS_Project.loader(_rcontext).OID(_projectID).load();
        List<Long> dateValues = new ArrayList<>();
        // WBS 以外的项目数据
        dateValues.add(projectInfo.getExpectStartDate());
        dateValues.add(projectInfo.getExpectEndDate());
        // WBS 数据
        List<EPS_WBSElement> wbsList = EPS_WBSElement.loader(_rcontext).ProjectID(_projectID).loadList();
        for(EPS_WBSElement wbsInfo : wbsList) {
            dateValues.add(wbsInfo.getBasicStartDate());
            dateValues.add(wbsInfo.getBasicEndDate());
            dateValues.add(wbsInfo.getActualStartDate());
            dateValues.add(wbsInfo.getActualEndDate());
        }
        // Zeros are removed after sorting, so the first and last items are the smallest and
        // largest non-zero dates.
        Collections.sort(dateValues);
        dateValues.removeIf(d -> d.equals(0L));
        // The key is the first four characters of the smallest date joined to those of the
        // largest. For example, 20230315 and 20241130 give "20232024". If every date is 0, the
        // list is empty and the key is an empty string.
        if (dateValues.isEmpty()) return "";
        // Each remaining value must convert to a string of at least four characters, or substring
        // throws StringIndexOutOfBoundsException.
        return TypeConvertor.toString(dateValues.get(0)).substring(0, 4) + TypeConvertor.toString(dateValues.get(dateValues.size() - 1)).substring(0, 4);
    }
}

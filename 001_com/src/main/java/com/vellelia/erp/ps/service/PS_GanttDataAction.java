/*
 * Turns one project plan into the JSON a Gantt chart reads, and writes the chart's edits back into
 * project, plan, WBS and task documents. The read path, getGanttData, emits a project row, WBS
 * rows and task rows tagged with row types 1, 3 and 4, the dependency links, and the working weeks
 * and exception dates of the calendars those rows reference, which it learns through calendarIDMap
 * as the rows are built. The write path, ganttSyncData, routes incoming rows by the same row
 * types: type 1 updates the plan and, for an actual version, the project; type 3 updates WBS
 * dates; type 4 rows and links are created, updated or deleted according to their action, all
 * under one commit or rollback. The code methods find the highest sequence among task codes with a
 * given prefix and suffix and use it to produce the next task code.
 */
package com.vellelia.erp.ps.service;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.vellelia.distro.tech.yigosupport.extension.utils.yigo.ContextUtil;
import com.vellelia.erp.billentity.BK_Calendar;
import com.vellelia.erp.billentity.EPS_BaseLine;
import com.vellelia.erp.billentity.EPS_BaseLineDtl;
import com.vellelia.erp.billentity.EPS_PlanWBS;
import com.vellelia.erp.billentity.EPS_Project;
import com.vellelia.erp.billentity.EPS_Task;
import com.vellelia.erp.billentity.EPS_TaskAfterDtl;
import com.vellelia.erp.ps.function.PS_CalculateDateFormula;
import com.vellelia.erp.ps.function.PS_GenCodeFormula;
import com.vellelia.erp.ps.function.PS_TaskTreeUtils;
import com.vellelia.yes.common.log.LogSvr;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.mid.base.DefaultMidVEFactory;
import com.vellelia.yes.mid.base.MidVE;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yes.util.ERPDateUtil;
import com.vellelia.yes.util.ERPStringUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.document.DeleteData;
import com.vellelia.yigo.mid.document.LoadData;
import com.vellelia.yigo.mid.document.SaveData;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.document.Document;
import com.vellelia.yigo.tools.document.DocumentUtil;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.time.DateFormatUtils;

/**
 * Instances carry state in calendarIDMap from addTaskRows to addCalendars, so the output of
 * getGanttData depends on that map as the instance holds it; the write and code-generation methods
 * keep no instance state.
 */
@SuppressWarnings("unchecked")
public class PS_GanttDataAction {

	/**
	 * Builds the whole chart payload and returns it as text: "datas" holds "tasks" and "links",
	 * beside "CalendarArray", "holidayArray", "speWorkdayArray", "exceedArray" and a "resources"
	 * array that is always empty. argCurrentLineDtlID selects the current baseline whose dates
	 * become planned_start and planned_end.
	 */
	public Object getGanttData(DefaultContext argMidContext, Long projectID,
			Long projectPlanID, Long argCurrentLineDtlID) throws Throwable {
		// The RichDocumentContext wraps argMidContext and serves every entity loader used while
		// the payload is built.
		RichDocumentContext rdc = new RichDocumentContext(argMidContext);
		/* 甘特图数据结构 */
		JSONObject mainObj = new JSONObject();

		/* 主task数据 */
		JSONArray taskArr = new JSONArray();
		/* task依赖关系 */
		JSONArray linkArr = new JSONArray();

		/* 主task数据 */
		addTaskRows(projectID, projectPlanID, argCurrentLineDtlID, taskArr, rdc);
		/* task依赖关系 */
		addLinks(projectID, projectPlanID, linkArr, rdc);
		/* 主task数据+task依赖关系 */
		JSONObject dataObj = new JSONObject();
		dataObj.put("tasks", taskArr);
		dataObj.put("links", linkArr);

		mainObj.put("datas", dataObj);

		/* 工作日历 */
		JSONArray calendars = new JSONArray();
		// 节假日
		JSONArray holidayArray = new JSONArray();
		// 特殊工作日
		JSONArray speWorkdayArray = new JSONArray();
		// addTaskRows must run before this call: each row it builds registers its calendar through
		// putCalendarId, and addCalendars describes only calendars found in calendarIDMap, so in
		// the reverse order the three calendar arrays would come out empty or hold only IDs left
		// by an earlier call on the same instance.
		addCalendars(rdc, calendars, holidayArray, speWorkdayArray);

		mainObj.put("CalendarArray", calendars);
		mainObj.put("holidayArray", holidayArray);
		mainObj.put("speWorkdayArray", speWorkdayArray);

		/* 是否允许突破 */
		JSONArray exceedArray = new JSONArray();
		// The project is loaded again here; when no project is found, exceedArray stays empty
		// instead of holding a null entry.
		addExceedInfo(projectID, exceedArray, rdc);
		mainObj.put("exceedArray", exceedArray);

		/* 资源 */
		mainObj.put("resources", new JSONArray());

		// The caller receives serialized text, not the JSONObject itself.
		return mainObj.toJSONString();
	}

	/**
	 * Appends rows in a fixed order: one project row, then the plan's WBS rows sorted by Code,
	 * then its task rows sorted by Code. Every row carries "id" equal to its OID, a "parent"
	 * naming its container, and rowtype 1, 3 or 4, which ganttSyncData later uses to route rows
	 * sent back. Dates are written as "dd-MM-yyyy HH:mm:ss" text.
	 */
	private void addTaskRows(Long projectID, Long projectPlanID,
			Long argCurrentLineDtlID, JSONArray taskArr, RichDocumentContext rdc)
			throws Throwable {

		// The project's name, code, calendar and progress fill the root row, and its calendar is
		// also the calendar passed to every duration computation below.
		EPS_Project proj = EPS_Project.loader(rdc).OID(projectID).load();
		// 当前基线版本明细
		EPS_BaseLine currentLine = EPS_BaseLine.loader(rdc)
				.PlanDevelopmentID(argCurrentLineDtlID).IsCurrentBase(1).load();

		// 取项目日期
		PS_TaskTreeUtils psTaskTree = new PS_TaskTreeUtils(rdc);
		PS_CalculateDateFormula psCalDateFor = new PS_CalculateDateFormula(rdc);
		// getProjectDate yields the project's start at index 0 and end at index 1; both feed the
		// root row's dates and getPlanDuration, whose int result becomes the root row's duration.
		List<Long> projectDateLst = psTaskTree.getProjectDate(projectID,
				projectPlanID);
		int projectDuration = psCalDateFor.getPlanDuration(projectID,
				projectDateLst.get(0), proj.getCalendarID(),
				projectDateLst.get(1));

		// 计划开始时间(第0行)
		JSONObject objRootData = new JSONObject();
		objRootData.put("duration", projectDuration);
		objRootData.put(
				"start_date",
				DateFormatUtils.format(
						ERPDateUtil.longToDate(projectDateLst.get(0)),
						"dd-MM-yyyy HH:mm:ss"));
		objRootData.put(
				"end_date",
				DateFormatUtils.format(
						ERPDateUtil.longToDate(projectDateLst.get(1)),
						"dd-MM-yyyy HH:mm:ss"));
		// The root row uses the project's OID for both "taskid" and "id" and has parent 0, which
		// is why WBS rows with ParentID 0 can point at it through projectID.
		objRootData.put("soid", proj.getSOID());
		objRootData.put("taskid", proj.getOID());
		objRootData.put("id", proj.getOID());
		objRootData.put("text", proj.getName());
		objRootData.put("code", proj.getCode());
		objRootData.put("parent", 0);
		objRootData.put("level", 1);
		objRootData.put("open", true);
		objRootData.put("type", "project");
		objRootData.put("taskType", "");
		objRootData.put("rowtype", 1); // 项目
		objRootData.put("progress", proj.getActualPCT()); // 进度
		// With a current baseline, planned dates come from its detail row whose
		// PlanDevelopmentDtlID equals this row's OID; without one, planned_start and planned_end
		// are empty strings. The same rule holds for the WBS rows. The end date goes through
		// dayToFinishTime before formatting, the start does not.
		if (currentLine != null) {

			EPS_BaseLineDtl obj = EPS_BaseLineDtl.loader(rdc)
					.SOID(currentLine.getOID())
					.PlanDevelopmentDtlID(proj.getOID()).load();
			objRootData
					.put("planned_start",
							DateFormatUtils.format(ERPDateUtil.longToDate(obj
									.getPlanStartDate()), "dd-MM-yyyy HH:mm:ss"));
			objRootData
					.put("planned_end",
							DateFormatUtils.format(ERPDateUtil.longToDate(ERPDateUtil
									.dayToFinishTime(obj.getPlanEndDate())),
									"dd-MM-yyyy HH:mm:ss"));
		} else {
			objRootData.put("planned_start", "");
			objRootData.put("planned_end", "");
		}
		// Every row, of any type, is emitted with constraint "asap" and an empty constraint date;
		// nothing read from the database changes this.
		objRootData.put("constraint_type", "asap");
		objRootData.put("constraint_date", "");

		// Registering the calendar here, as well as on the row, is how addCalendars later learns
		// that this calendar must be described.
		putCalendarId(objRootData, proj.getCalendarID());

		taskArr.add(objRootData);

		// WBS rows are filtered by both project and plan; a null or empty list simply yields no
		// WBS rows.
		List<EPS_PlanWBS> planPWBSLst = EPS_PlanWBS.loader(rdc)
				.ProjectID(projectID).ProjectPlanID(projectPlanID)
				.orderBy("Code").loadList();
		if (planPWBSLst != null && planPWBSLst.size() > 0) {
			for (EPS_PlanWBS obj : planPWBSLst) {
				Long startDate = obj.getPlanStartDate();
				Long endDate = obj.getPlanEndDate();
				Long startDate2 = obj.getActualStartDate();
				Long endDate2 = obj.getActualEndDate();
				int duration = psCalDateFor.getPlanDuration(projectID,
						startDate, proj.getCalendarID(), endDate);
				int duration2 = psCalDateFor.getPlanDuration(projectID,
						startDate2, proj.getCalendarID(), endDate2);
				// A nonzero actual start switches the row's start, end and duration to the actual
				// values; with an actual start of 0 the planned span is kept. Both durations are
				// computed beforehand, whichever one is kept.
				if (startDate2.compareTo(Long.valueOf(0)) != 0) {
					duration = duration2;
					endDate = endDate2;
					startDate = startDate2;
				}

				JSONObject objRow = new JSONObject();

				Long parent = obj.getParentID();
				// ParentID 0 marks a top-level WBS; it is hung under the project row, so the chart
				// tree has one root.
				if (obj.getParentID() == 0) {
					parent = projectID;
				}
				objRow.put("duration", duration);
				objRow.put(
						"start_date",
						DateFormatUtils.format(
								ERPDateUtil.longToDate(startDate),
								"dd-MM-yyyy HH:mm:ss"));
				objRow.put(
						"end_date",
						DateFormatUtils.format(ERPDateUtil.longToDate(ERPDateUtil
								.dayToFinishTime(endDate)),
								"dd-MM-yyyy HH:mm:ss"));
				objRow.put("soid", obj.getSOID());
				objRow.put("taskid", obj.getOID());
				objRow.put("id", obj.getOID());
				objRow.put("text", obj.getName());
				objRow.put("code", obj.getUseCode());
				objRow.put("parent", parent);
				// Level is the stored hierarchy plus 2 because level 1 belongs to the project row;
				// a hierarchy of 0 gives level 2. Task rows below use the same rule.
				objRow.put("level", obj.getHierarchy() + 2);
				objRow.put("open", true);
				objRow.put("taskType", "");
				objRow.put("rowtype", 3); // wbs类型
				objRow.put("progress", obj.getActualPCT()); // 进度

				if (currentLine != null) {
					EPS_BaseLineDtl baseLineDtl = EPS_BaseLineDtl.loader(rdc)
							.SOID(currentLine.getOID())
							.PlanDevelopmentDtlID(obj.getOID()).load();
					objRow.put("planned_start", DateFormatUtils.format(
							ERPDateUtil.longToDate(baseLineDtl.getPlanStartDate()),
							"dd-MM-yyyy HH:mm:ss"));
					objRow.put("planned_end", DateFormatUtils.format(
							ERPDateUtil.longToDate(ERPDateUtil
									.dayToFinishTime(baseLineDtl.getPlanEndDate())),
							"dd-MM-yyyy HH:mm:ss"));
				} else {
					objRow.put("planned_start", "");
					objRow.put("planned_end", "");
				}
				objRow.put("constraint_type", "asap");
				objRow.put("constraint_date", "");

				putCalendarId(objRow, obj.getCalendarID());

				taskArr.add(objRow);
			}

		}
		// Task rows carry a duration (FinishDurationDays) and a start_date but no end_date, and
		// their parent is PlanWBSID, so each task hangs under the WBS row with that OID.
		List<EPS_Task> taskLst = EPS_Task.loader(rdc).ProjectID(projectID)
				.ProjectPlanID(projectPlanID).orderBy("Code").loadList();
		if (taskLst != null && taskLst.size() > 0) {

			for (EPS_Task obj : taskLst) {

				JSONObject objRow = new JSONObject();
				objRow.put("soid", obj.getSOID());
				objRow.put("taskid", obj.getOID());
				objRow.put("id", obj.getOID());
				objRow.put("text", obj.getName());
				objRow.put("code", obj.getUseCode());
				objRow.put("duration", obj.getFinishDurationDays());

				// Both planned values start at 0, which later leaves both planned fields empty
				// when no baseline detail was read.
				EPS_BaseLineDtl baseLineDtl = null;
				Long planStartDate = Long.valueOf(0);
				Long planEndDate = Long.valueOf(0);

				Long startDate = obj.getStartDate();
				if (currentLine != null) {
					baseLineDtl = EPS_BaseLineDtl.loader(rdc)
							.SOID(currentLine.getOID())
							.PlanDevelopmentDtlID(obj.getOID()).load();
					planStartDate = baseLineDtl.getPlanStartDate();
					// For ordinary tasks the baseline end goes through dayToFinishTime; the
					// milestone branches below overwrite both planned values with a raw baseline
					// date instead.
					planEndDate = ERPDateUtil.dayToFinishTime(baseLineDtl
							.getPlanEndDate());
				}

				objRow.put("taskType", "Task");
				// Numeric task types are translated for the chart: 2 start milestone and 5 finish
				// milestone, both sent with type "milestone" and duration 0, 6 ResourceControl, 1
				// SumTask, 3 DependTask, and any other value, 4 included, stays "Task". updateTask
				// maps these names back to numbers.
				if (obj.getTaskType() == 2) {
					objRow.put("type", "milestone");
					objRow.put("taskType", "StartMilestone");
					objRow.put("duration", Integer.valueOf(0));

					// A start milestone sits on its start date and shows its baseline start as
					// both planned start and planned end.
					startDate = obj.getStartDate();
					if (baseLineDtl != null) {
						planStartDate = baseLineDtl.getPlanStartDate();
						planEndDate = baseLineDtl.getPlanStartDate();
					}

				} else if (obj.getTaskType() == 5) {
					objRow.put("type", "milestone");
					objRow.put("taskType", "FinishMilestone");
					objRow.put("duration", Integer.valueOf(0));

					// A finish milestone is placed at one more than its stored EndDate value, and
					// its planned start and end both take the baseline end.
					startDate = obj.getEndDate() + 1;
					if (baseLineDtl != null) {
						planStartDate = baseLineDtl.getPlanEndDate();
						planEndDate = baseLineDtl.getPlanEndDate();
					}
				} else if (obj.getTaskType() == 6) {
					objRow.put("taskType", "ResourceControl");
				} else if (obj.getTaskType() == 1) {
					objRow.put("taskType", "SumTask");
				} else if (obj.getTaskType() == 3) {
					objRow.put("taskType", "DependTask");
				}

				// Both planned fields depend on planEndDate being positive; with no current
				// baseline it stays 0 and both fields are empty strings.
				objRow.put(
						"planned_start",
						planEndDate > 0 ? DateFormatUtils.format(
								ERPDateUtil.longToDate(planStartDate),
								"dd-MM-yyyy HH:mm:ss") : "");
				objRow.put(
						"planned_end",
						planEndDate > 0 ? DateFormatUtils.format(
								ERPDateUtil.longToDate(planEndDate),
								"dd-MM-yyyy HH:mm:ss") : "");
				objRow.put(
						"start_date",
						DateFormatUtils.format(
								ERPDateUtil.longToDate(startDate),
								"dd-MM-yyyy HH:mm:ss"));
				objRow.put("owner", "");
				objRow.put("parent", obj.getPlanWBSID());
				objRow.put("level", obj.getHierarchy() + 2);
				objRow.put("open", true);
				objRow.put("progress", obj.getApproveComplete());
				objRow.put("rowtype", 4); // 任务类型
				objRow.put("totalSlack", obj.getTotalFloatDays()); // 总浮动时间
				objRow.put("freeSlack", obj.getFreeFloatDays()); // 自由浮动时间

				objRow.put("constraint_type", "asap");
				objRow.put("constraint_date", "");

				putCalendarId(objRow, obj.getCalendarID());

				// The row object is added before the last three keys are put; the array holds that
				// same object, so those keys still appear in the output.
				taskArr.add(objRow);

				objRow.put("FinshTypeName", "");

				// Only task rows carry OBSName and OBSUserName, the names of the task's OBS and of
				// its responsible employee.
				objRow.put("OBSName", obj.getOBS().getName());
				objRow.put("OBSUserName", obj.getEmployee().getName());
			}

		}
	}

	/**
	 * Emits one link for each EPS_TaskAfterDtl row of the plan: the row's SOID is the link source
	 * and its TaskID the target, both sent as strings. Relation codes become chart type numbers FS
	 * "0", SS "1", FF "2", SF "3", the reverse of the mapping createLink uses; any other relation
	 * leaves "type" unset, and a null relation makes the String switch throw NullPointerException.
	 */
	private void addLinks(Long projectID, Long projectPlanID, JSONArray linkArr,
			RichDocumentContext rdc) throws Throwable {
		List<EPS_TaskAfterDtl> taskAfterDtlLst = EPS_TaskAfterDtl.loader(rdc)
				.ProjectID(projectID).ProjectPlanID(projectPlanID).loadList();
		if (taskAfterDtlLst != null && taskAfterDtlLst.size() > 0) {
			for (EPS_TaskAfterDtl obj : taskAfterDtlLst) {
				Long source = obj.getSOID();
				Long target = obj.getTaskID();
				String type = obj.getRelation();
				// The lag is read as an int, so it is sent as a whole number.
				int lag = obj.getDelayDays();

				JSONObject objRow = new JSONObject();
				objRow.put("id", obj.getOID());
				objRow.put("source", String.valueOf(source));
				objRow.put("target", String.valueOf(target));

				switch (type) {
				case "FF":
					objRow.put("type", "2");
					break;
				case "FS":
					objRow.put("type", "0");
					break;
				case "SF":
					objRow.put("type", "3");
					break;
				case "SS":
					objRow.put("type", "1");
					break;
				default:
					break;
				}

				objRow.put("lag", lag);
				linkArr.add(objRow);
			}

		}
	}

	/**
	 * Describes each calendar collected in calendarIDMap: one entry in calendars with its id and a
	 * worktime of hours and working-day flags, plus its exception dates appended to holidayArray
	 * or speWorkdayArray. Iteration follows HashMap order, so the order of calendars in the output
	 * is unspecified, and IDs with no BK_Calendar record are skipped. Exception entries carry no
	 * calendar id, so the exceptions of all calendars end up together in the two shared arrays.
	 */
	private void addCalendars(RichDocumentContext rdc, JSONArray calendars,
			JSONArray holidayArray, JSONArray speWorkdayArray) throws Throwable {

		BK_Calendar calendar = null;
		PS_CalculateDateFormula calDate = null;

		if (!calendarIDMap.isEmpty()) {
			for (Long obj : calendarIDMap.keySet()) {
				calendar = BK_Calendar.loader(rdc).OID(obj).load();
				if (calendar == null) {
					continue;
				}

				calDate = new PS_CalculateDateFormula(rdc);
				org.json.JSONObject weekObj = calDate.getWeekJson(calendar);

				JSONObject objCalendar = new JSONObject();
				objCalendar.put("id", obj);

				JSONObject worktimeMap = new JSONObject();

				// The hours array is [0, 8] for every calendar; the calendar's own hours only
				// decide which weekdays count as working days.
				JSONArray hoursArr = new JSONArray();
				hoursArr.add(0);
				hoursArr.add(0
						+ TypeConvertor.toInteger(8));

				JSONArray workArr = new JSONArray();
				// getWeekJson returns hours keyed "0" to "6"; "days" receives seven flags in that
				// key order, 1 when the hours are above zero and 0 otherwise, so hours only under
				// keys "1" to "5" give [0,1,1,1,1,1,0]. A missing key makes org.json's
				// getBigDecimal throw JSONException.
				BigDecimal hour1 = weekObj.getBigDecimal("1");
				BigDecimal hour2 = weekObj.getBigDecimal("2");
				BigDecimal hour3 = weekObj.getBigDecimal("3");
				BigDecimal hour4 = weekObj.getBigDecimal("4");
				BigDecimal hour5 = weekObj.getBigDecimal("5");
				BigDecimal hour6 = weekObj.getBigDecimal("6");

				if (weekObj.getBigDecimal("0")
						.compareTo(BigDecimal.ZERO) > 0) {
					workArr.add(1);
				} else {
					workArr.add(0);
				}

				if (hour1.compareTo(BigDecimal.ZERO) > 0) {
					workArr.add(1);
				} else {
					workArr.add(0);
				}

				if (hour2.compareTo(BigDecimal.ZERO) > 0) {
					workArr.add(1);
				} else {
					workArr.add(0);
				}

				if (hour3.compareTo(BigDecimal.ZERO) > 0) {
					workArr.add(1);
				} else {
					workArr.add(0);
				}

				if (hour4.compareTo(BigDecimal.ZERO) > 0) {
					workArr.add(1);
				} else {
					workArr.add(0);
				}

				if (hour5.compareTo(BigDecimal.ZERO) > 0) {
					workArr.add(1);
				} else {
					workArr.add(0);
				}

				if (hour6.compareTo(BigDecimal.ZERO) > 0) {
					workArr.add(1);
				} else {
					workArr.add(0);
				}

				worktimeMap.put("hours", hoursArr);
				worktimeMap.put("days", workArr);

				objCalendar.put("worktime", worktimeMap);

				calendars.add(objCalendar);

				// A blank result from getDateChange means the calendar has no exception dates.
				// Each entry's CalendarDateInt is sent as a string; isWork 0 files it as a
				// holiday, 1 as a special working day, and any other value drops it.
				String dateObjRes = calDate.getDateChange(calendar, "10009999");
				if (!StringUtil.isBlankOrNull(dateObjRes)) {
					JSONArray dateArr = JSONObject.parseArray(dateObjRes);
					for (int i = 0; i < dateArr.size(); i++) {
						JSONObject holidayArrayJSON = new JSONObject();
						JSONObject speWorkdayArrayJSON = new JSONObject();

						JSONObject dateObj = dateArr.getJSONObject(i);
						String date = dateObj.getInteger("CalendarDateInt")
								+ "";
						int holidayFlag = dateObj.getInteger("isWork");
						if (holidayFlag == 0) {
							holidayArrayJSON.put("holiday", date);
							holidayArray.add(holidayArrayJSON);

						} else if (holidayFlag == 1) {
							speWorkdayArrayJSON.put("speWorkday", date);
							speWorkdayArray.add(speWorkdayArrayJSON);

						}
					}
				}
			}

		}

	}

	/**
	 * Adds one object with the project's two exceed flags (project and parent), its data date as
	 * yyyyMMdd text, and its duration unit.
	 */
	private void addExceedInfo(Long projectID, JSONArray exceedArray,
			RichDocumentContext rdc) throws Throwable {
		EPS_Project proj = EPS_Project.loader(rdc).OID(projectID).load();

		if (proj != null) {
			Long currentDataDate = null;
			JSONObject objExceed = new JSONObject();
			objExceed.put("projId", projectID);
			objExceed.put("notExceedProj", proj.getIsNotExceedProj());
			objExceed.put("notExceedParent", proj.getIsNotExceedParent());
			currentDataDate = proj.getDataDate();
			// With no data date on the project (0), today's date is used.
			if (currentDataDate == null || currentDataDate == 0) {
				currentDataDate = Long.valueOf(ERPDateUtil.dateToLong(new Date()));
			}
			objExceed.put("DataDate",
					DateFormatUtils.format(ERPDateUtil.longToDate(currentDataDate), "yyyyMMdd"));

			objExceed.put("durationUnit", proj.getDurationUnit());

			exceedArray.add(objExceed);
		}
	}

	/* 存储任务关联甘特图日历ID */
	public HashMap<Long, Long> calendarIDMap = new HashMap<Long, Long>();

	/**
	 * These names are compared with the "action" field of incoming rows in syncGanttItems; task
	 * rows with any other action only get their float refreshed, and links with any other action
	 * are skipped.
	 */
	private static final String Action_Create = "create";
	private static final String Action_Update = "update";
	private static final String Action_Delete = "delete";

	/**
	 * Records every calendar referenced by an output row, each ID once, as both key and value. The
	 * map is the instance's, and the service makes an instance for each call.
	 */
	private void putCalendarId(JSONObject objectJSON, Long calendarID) {
		objectJSON.put("calendar_id", calendarID);
		if (!calendarIDMap.containsKey(calendarID)) {
			calendarIDMap.put(calendarID, calendarID);
		}
	}

	/**
	 * Returns a deep copy made by serializing and reparsing, leaving argJSONData untouched. In
	 * "tasks" it replaces "id" and "parent", in "links" "source" and "target", wherever
	 * TypeConvertor.toString of the value equals oldID, so numbers and strings are compared by
	 * their text. A missing array is skipped.
	 */
	private static JSONObject replaceTaskId(JSONObject argJSONData, String oldID, Long newID) {
		JSONObject data = JSONObject.parseObject(JSONObject.toJSONString(argJSONData));
		String[][] fields = { { "tasks", "id", "parent" }, { "links", "source", "target" } };
		for (String[] field : fields) {
			JSONArray rows = data.getJSONArray(field[0]);
			for (int i = 0; rows != null && i < rows.size(); i++) {
				JSONObject row = rows.getJSONObject(i);
				for (int k = 1; k < field.length; k++) {
					if (oldID.equals(TypeConvertor.toString(row.get(field[k])))) {
						row.put(field[k], newID);
					}
				}
			}
		}
		return data;
	}

	/**
	 * Applies a chart edit to the database: "planIds" is read as the single plan ID and
	 * "projectID" as the project. The steps run in a fixed order; any step that throws is logged,
	 * the work is rolled back, and the caller gets the failure status instead of an exception.
	 * argMidContext is closed in the finally block on every path, success included.
	 */
	public JSONObject ganttSyncData(DefaultContext argMidContext,
			JSONObject argJSONData) {
		MidVE mvc = argMidContext.getVE();
		Long projectPlanID = TypeConvertor.toLong(argJSONData.get("planIds"));
		Long projectID = TypeConvertor.toLong(argJSONData.get("projectID"));

		try {
			DefaultContext newProjContext = new DefaultContext(argMidContext);
			DefaultContext newPlanContext = new DefaultContext(argMidContext);

			HashMap<String, Boolean> boolMap = new HashMap<String, Boolean>();
			// saveProjectPlan must run first: it stores "IsActualVersion" in boolMap, and
			// saveProject unboxes that entry into a boolean, so with the order swapped the entry
			// would be missing and the unboxing would throw NullPointerException.
			boolean isSavePlanSuccess = saveProjectPlan(projectPlanID, newPlanContext, argJSONData, boolMap);
			boolean isSaveProjSuccess = saveProject(projectID, boolMap, newProjContext, argJSONData);
			// The WBS and task steps receive argMidContext itself and create a child context for
			// each row they save.
			boolean isSavePlanWBSSuccess = savePlanWBS(argMidContext, argJSONData);
			boolean isSaveTaskSuccess = syncGanttItems(argMidContext, argJSONData);
			// The commit happens only when all four steps report true; a false from
			// syncGanttItems, such as a link with a zero endpoint, rolls the work back and
			// returns the failure status.
			if (isSaveProjSuccess && isSavePlanSuccess && isSavePlanWBSSuccess && isSaveTaskSuccess) {
				argMidContext.commit();
			} else {
				argMidContext.rollback();
				JSONObject returnObj = new JSONObject();
				returnObj.put("status", "数据错误，传输失败！");
				return returnObj;
			}
		} catch (Throwable e) {
			LogSvr.getInstance().error(e.getMessage(), e);
			try {
				argMidContext.rollback();
			} catch (Throwable e1) {
				LogSvr.getInstance().error(e1.getMessage(), e1);
			}

			JSONObject returnObj = new JSONObject();
			returnObj.put("status", "数据错误，传输失败！");
			return returnObj;
		} finally {
			try {
				argMidContext.close();
			} catch (Throwable e) {
				LogSvr.getInstance().error(e.getMessage(), e);
			}
		}

		// Reached only after the commit, once the finally block has already closed the context.
		JSONObject returnObj = new JSONObject();
		returnObj.put("status", "数据传输成功！");
		return returnObj;
	}
	
	/**
	 * Only for a plan that is an actual version does this write the rowtype 1 row's planned start,
	 * end and duration into the project and stamp CalculateDate with today; otherwise nothing is
	 * saved. Several rowtype 1 rows would overwrite the same fields, the last one winning. Every
	 * path that does not throw returns true.
	 */
	private boolean saveProject(Long ID, HashMap<String, Boolean> boolMap, DefaultContext newContext, JSONObject argJSONData) throws Throwable {
		boolean isActualVer = boolMap.get("IsActualVersion");
		if(!isActualVer) {
			return true;
		}
		
		Document EPSProjectDoc = loadDocument("PS_Project", "PS_Project", ID, newContext);
		DataTable projectDT = EPSProjectDoc.get("EPS_Project");
		
		JSONArray tasksObj = argJSONData.getJSONArray("tasks");
		for (int i = 0; i < tasksObj.size(); i++) {
			JSONObject taskObj = tasksObj.getJSONObject(i);
			int type = taskObj.getIntValue("rowtype");
			if (type == 1) {
				/* 项目开始日期 */
				String start_date = (String) taskObj.get("start_date");
				/* 项目结束日期 */
				String end_date = (String) taskObj.get("end_date");
				/* 工期 */
				int duration = taskObj.getIntValue("duration");
				// Chart text becomes a Date through getDateParse, then the yyyyMMdd long stored in
				// the table; blank text parses to null.
				Date beginDate = getDateParse(start_date);
				Date finishDate = getDateParse(end_date);

				/* 计划开始日期 */
				Long projectStartDate = ERPDateUtil.dateToLong(beginDate,
						"yyyyMMdd");
				/* 计划结束日期 */
				Long projectEndDate = ERPDateUtil.dateToLong(finishDate,
						"yyyyMMdd");

				// Save Project Date

				projectDT.setLong("PlanStartDate", projectStartDate);
				projectDT.setLong("PlanEndDate", projectEndDate);
				projectDT.setNumeric("PlanDurationDays", BigDecimal.valueOf(duration));
				projectDT.setLong("CalculateDate", ERPDateUtil.dateToLong(new Date()));
			}
		}
		
		// The header JSON naming form, record ID and operation is set through ContextUtil just
		// before the save; each save below repeats this with its own form key, ID and operation.
		String href = "{\"Sys_Opt_FormKey\":\"PS_Project\",\"Sys_Opt_ID\":\"" + ID + "\","
				+ "\"Sys_Opt_Type\":" + "\"" + "save" + "\"}";
		HashMap<String,String> params = new HashMap<String,String>();
		params.put("headinfos", href);
		ContextUtil.set(params);
		
		// save document
		SaveData saveBizSrv = new SaveData("PS_Project", null, EPSProjectDoc);
		saveBizSrv.save(newContext);
		
		return true;
	}

	/**
	 * Loads the plan, records in boolMap whether it is an actual version (any IsActualVersion
	 * other than 0 counts as true), copies the rowtype 1 row's dates into the plan, and saves the
	 * plan even when the tasks hold no rowtype 1 row.
	 */
	private boolean saveProjectPlan(Long ID, DefaultContext newContext, JSONObject argJSONData, HashMap<String, Boolean> boolMap) 
			throws Throwable {

		Document EPSPlanDoc = loadDocument("PS_ProjectPlan", "PS_ProjectPlan", ID, newContext);
		DataTable planDT = EPSPlanDoc.get("EPS_ProjectPlan");
		JSONArray tasksObj = argJSONData.getJSONArray("tasks");
		
		/* 是否实际版本 */
		if(planDT.getInt("IsActualVersion").equals(0)) {
			boolMap.put("IsActualVersion", false);
		} else{boolMap.put("IsActualVersion", true);}
		
		for (int i = 0; i < tasksObj.size(); i++) {
			JSONObject taskObj = tasksObj.getJSONObject(i);
			int type = taskObj.getIntValue("rowtype");
			if (type == 1) {
				/* 项目开始日期 */
				String start_date = (String) taskObj.get("start_date");
				/* 项目结束日期 */
				String end_date = (String) taskObj.get("end_date");
				Date beginDate = getDateParse(start_date);
				Date finishDate = getDateParse(end_date);

				/* 计划开始日期 */
				Long projectStartDate = ERPDateUtil.dateToLong(beginDate, "yyyyMMdd");
				/* 计划结束日期 */
				Long projectEndDate = ERPDateUtil.dateToLong(finishDate, "yyyyMMdd");

				// Save Project Date

				planDT.setLong("PlanStartDate", projectStartDate);
				planDT.setLong("PlanEndDate", projectEndDate);
				// IsSum is set to 1 only when a rowtype 1 row is present.
				planDT.setInt("IsSum", Integer.valueOf(1));
			}
		}
		
		String href = "{\"Sys_Opt_FormKey\":\"PS_ProjectPlan\",\"Sys_Opt_ID\":\"" + ID + "\","
				+ "\"Sys_Opt_Type\":" + "\"" + "save" + "\"}";
		HashMap<String,String> params = new HashMap<String,String>();
		params.put("headinfos", href);
		ContextUtil.set(params);
		
		// save document
		SaveData saveBizSrv = new SaveData("PS_ProjectPlan", null, EPSPlanDoc);
		saveBizSrv.save(newContext);
		
		return true;
	}

	/**
	 * For each rowtype 3 row, loads the WBS whose OID is the row's "soid" in a fresh child
	 * context, overwrites its planned dates, the four early and late dates, its duration and
	 * CalculateDate, and saves it. The early and late fields are not among the keys addTaskRows
	 * emits, so they must come from the chart; when absent they parse to null.
	 */
	private boolean savePlanWBS(DefaultContext argMidContext,
			JSONObject argJSONData) throws Throwable {
		JSONArray tasksObj = argJSONData.getJSONArray("tasks");
		for (int i = 0; i < tasksObj.size(); i++) {
			JSONObject taskObj = tasksObj.getJSONObject(i);
			int type = taskObj.getIntValue("rowtype");
			if (type == 3) {

				// 不保存如下变更
				// 1、名称变更：主数据
				// 2、父层级变更：不允许
				// 3、层级变更：自动计算
				Long saveTaskID = taskObj.getLong("soid");

				DefaultContext newContext = new DefaultContext(argMidContext);
				Document EPSProjectDoc = loadDocument("PS_PlanWBS",
						"PS_PlanWBS", saveTaskID, newContext);
				DataTable planWBSDT = EPSProjectDoc
						.get("EPS_PlanWBS");

				/* 开始日期 */
				String start_date = (String) taskObj.get("start_date");
				/* 结束日期 */
				String end_date = (String) taskObj.get("end_date");
				/* 最早开始日期 */
				String earlyStartDate = (String) taskObj.get("earlyStartDate");
				/* 最迟开始日期 */
				String latestStartDate = (String) taskObj
						.get("latestStartDate");
				/* 最早结束日期 */
				String earlyFinishDate = (String) taskObj
						.get("earlyFinishDate");
				/* 最迟结束日期 */
				String latestFinishDate = (String) taskObj
						.get("latestFinishDate");

				/* 工期 */
				int duration = taskObj.getIntValue("duration");

				Date beginDate = getDateParse(start_date);
				Date finishDate = getDateParse(end_date);

				Date dEarlyStartDate = getDateParse(earlyStartDate);
				Date dLatestStartDate = getDateParse(latestStartDate);
				Date dEarlyFinishDate = getDateParse(earlyFinishDate);
				Date dLatestFinishDate = getDateParse(latestFinishDate);

				/* 计划开始日期 */
				Long projectStartDate = ERPDateUtil.dateToLong(beginDate,
						"yyyyMMdd");
				/* 计划结束日期 */
				Long projectEndDate = ERPDateUtil.dateToLong(finishDate,
						"yyyyMMdd");

				/* 最早开始日期 */
				Long EarlyStartDate = ERPDateUtil.dateToLong(dEarlyStartDate,
						"yyyyMMdd");
				/* 最迟开始日期 */
				Long LatestStartDate = ERPDateUtil.dateToLong(
						dLatestStartDate, "yyyyMMdd");
				/* 最早结束日期 */
				Long EarlyEndDate = ERPDateUtil.dateToLong(dEarlyFinishDate,
						"yyyyMMdd");
				/* 最迟结束日期 */
				Long LatestEndDate = ERPDateUtil.dateToLong(
						dLatestFinishDate, "yyyyMMdd");

				// Save Task Date
				planWBSDT.setLong("PlanStartDate", projectStartDate);
				planWBSDT.setLong("PlanEndDate", projectEndDate);

				planWBSDT.setLong("EarlyStartDate", EarlyStartDate);
				// The incoming "latest" values land in LateStartDate and LateEndDate on the WBS
				// table, whereas the task table uses LatestStartDate and LatestEndDate.
				planWBSDT.setLong("LateStartDate", LatestStartDate);
				planWBSDT.setLong("EarlyEndDate", EarlyEndDate);
				planWBSDT.setLong("LateEndDate", LatestEndDate);

				planWBSDT.setNumeric("PlanDurationDays",
						BigDecimal.valueOf(duration));

				planWBSDT.setLong("CalculateDate", ERPDateUtil.dateToLong(new Date()));
				
				String href = "{\"Sys_Opt_FormKey\":\"PS_PlanWBS\",\"Sys_Opt_ID\":\"" + saveTaskID + "\","
						+ "\"Sys_Opt_Type\":" + "\"" + "save" + "\"}";
				HashMap<String,String> params = new HashMap<String,String>();
				params.put("headinfos", href);
				ContextUtil.set(params);
				
				// save document
				SaveData saveBizSrv = new SaveData("PS_PlanWBS", null, EPSProjectDoc);
				saveBizSrv.save(newContext);
			}
		}
		return true;
	}

	/**
	 * Processes rowtype 4 rows first and links second, so a link can refer to a task created
	 * earlier in the same edit; the first step that reports false stops everything and returns
	 * false. Rows of other row types are ignored here, and an empty links array ends with true.
	 */
	private boolean syncGanttItems(DefaultContext argMidContext,
			JSONObject argJSONData) throws Throwable {
		JSONArray tasksObj = argJSONData.getJSONArray("tasks");
		if (tasksObj.size() > 0) {
			for (int i = 0; i < tasksObj.size(); i++) {
				JSONObject taskObj = tasksObj.getJSONObject(i);
				int type = TypeConvertor.toInteger(taskObj.get("rowtype"));
				if (type == 4) {
					String action = TypeConvertor.toString(taskObj.get("action"));
					// A null action makes this String switch throw NullPointerException, which
					// ganttSyncData catches and answers with a rollback.
					switch (action) {
					case Action_Create:
						/* 新任务ID */
						Long TaskID = argMidContext.applyNewOID();
						// A new task's client-side id is replaced by the freshly applied OID in the
						// tasks' id and parent fields and in the link endpoints, so links in "links"
						// that point at the temporary id now point at the saved task. tasksObj still
						// holds the array parsed before the replacement, so rows read later in this
						// loop keep their original ids; only the links loop below reads the
						// rewritten data.
						argJSONData = replaceTaskId(argJSONData,
								TypeConvertor.toString(taskObj.get("id")), TaskID);

						boolean isCreateSuccess = createTask(argMidContext,
								taskObj, TaskID);
						if (!isCreateSuccess) {
							return false;
						}

						continue;
					case Action_Update:
						// An update row whose status is "new" is handled as a creation: it
						// receives a fresh OID and goes through createTask.
						String status = taskObj.getString("status");
						if (status != null
								&& "new"
										.equals(status)) {
							TaskID = argMidContext.applyNewOID();
							argJSONData = replaceTaskId(argJSONData,
									TypeConvertor.toString(taskObj.get("id")), TaskID);

							// Unlike the create branch, the row passed here is read from the
							// rewritten data, so its own id and parent already carry the
							// replacement.
							isCreateSuccess = createTask(argMidContext,
									argJSONData.getJSONArray("tasks")
											.getJSONObject(i), TaskID);
							if (!isCreateSuccess) {
								return false;
							}

						} else {
							boolean isUpdateSuccess = updateTask(argMidContext,
									taskObj);
							if (!isUpdateSuccess) {
								return false;
							}
						}
						continue;
					case Action_Delete:
						boolean isDeleteSuccess = deleteTask(argMidContext,
								taskObj);
						if (!isDeleteSuccess) {
							return false;
						}
						continue;
					}

					// 其他动作只更新浮动时间
					boolean isUpdateTaskSlack = updateTaskSlack(argMidContext,
							taskObj);

				}
			}
		}

		// Links are read from argJSONData only after the task loop, so they reflect every ID
		// replacement made there.
		JSONArray linksObj = argJSONData.getJSONArray("links");
		if (linksObj.size() > 0) {
			for (int i = 0; i < linksObj.size(); i++) {
				JSONObject linkObj = linksObj.getJSONObject(i);
				String action = linkObj.getString("action");
				// A null action throws here as well; delete needs only the link's id.
				switch (action) {
				case Action_Create:
					boolean isCreateSuccess = createLink(argMidContext, linkObj);
					if (!isCreateSuccess) {
						return false;
					}
					break;
				case Action_Update:
					boolean isUpdateSuccess = updateLink(argMidContext, linkObj);
					if (!isUpdateSuccess) {
						return false;
					}
					break;
				case Action_Delete:
					boolean isDeleteSuccess = deleteLink(argMidContext,
							TypeConvertor.toLong(linkObj.get("id")));
					if (!isDeleteSuccess) {
						return false;
					}
					break;
				}
			}
			return true;
		} else {
			return true;
		}
	}

	/**
	 * Builds a new PS_Task document under TaskID and saves it in a child context. The chart's
	 * "parent" must be the OID of an existing EPS_PlanWBS row, because creator, client, data date,
	 * project, plan, WBS, OBS, responsible employee and calendar are all copied from it. Planned
	 * and actual dates start equal, the three duration fields all take the chart duration,
	 * FinishPCT starts at 0 and PlanStatus at 0.
	 */
	private boolean createTask(DefaultContext argMidContext,
			JSONObject taskObj, Long TaskID) throws Throwable {

		DefaultContext newContext = new DefaultContext(argMidContext);

		Document taskDoc = DocumentUtil.newDocument("PS_Task");
		DataTable taskDT = taskDoc.get("EPS_Task");

		/* 名称 */
		String text = TypeConvertor.toString(taskObj.get("text"));
		/* 编码 */
		String code = TypeConvertor.toString(taskObj.get("code"));
		/* 父任务 */
		Long parent = TypeConvertor.toLong(taskObj.get("parent"));
		/* 开始日期 */
		String start_date = (String) taskObj.get("start_date");
		/* 结束日期 */
		String end_date = (String) taskObj.get("end_date");
		/* 类型 */
		String taskType = TypeConvertor.toString(taskObj.get("taskType"));
		/* 工期 */
		BigDecimal duration = TypeConvertor.toBigDecimal(taskObj.get("duration"));
		/* 层级 */
		int level = TypeConvertor.toInteger(taskObj.get("level"));
		/* 最早开始日期 */
		String earlyStartDate = (String) taskObj.get("earlyStartDate");
		/* 最迟开始日期 */
		String latestStartDate = (String) taskObj.get("latestStartDate");
		/* 最早结束日期 */
		String earlyFinishDate = (String) taskObj.get("earlyFinishDate");
		/* 最迟结束日期 */
		String latestFinishDate = (String) taskObj.get("latestFinishDate");
		/* 自由浮动时间 */
		BigDecimal freeSlack = TypeConvertor.toBigDecimal(taskObj.get("freeSlack"));
		/* 总浮动时间 */
		BigDecimal totalSlack = TypeConvertor.toBigDecimal(taskObj.get("totalSlack"));
		/* 关键任务 */
		Integer isCriticalTask = TypeConvertor.toInteger(taskObj.get("isCriticalTask"));

		Date beginDate = getDateParse(start_date);
		Date finishDate = getDateParse(end_date);

		Date dEarlyStartDate = getDateParse(earlyStartDate);
		Date dLatestStartDate = getDateParse(latestStartDate);
		Date dEarlyFinishDate = getDateParse(earlyFinishDate);
		Date dLatestFinishDate = getDateParse(latestFinishDate);

		SqlString getPlanWBS = new SqlString().append("SELECT * FROM ")
				.append("EPS_PlanWBS").append(" where ")
				.append("OID").append(" = ?");
		DataTable planwbsDT = argMidContext.getDBManager().execPrepareQuery(
				getPlanWBS.toString(), parent);

		/* 设置新oid */
		taskDT.setLong(0, "OID", TaskID);
		// SOID equals OID on the header row, and the translation row below copies that SOID as
		// both its SOID and SrcLangOID.
		taskDT.setLong(0, "SOID", TaskID);

		// The name is stored in EPS_Task_T as one zh-CN row with Sequence 1, created by append.
		DataTable taskTDT = taskDoc.get("EPS_Task_T");
		taskTDT.append();
		taskTDT.setString(0, "Name", text);
		taskTDT.setLong(0, "SOID", taskDT.getLong(0, "SOID"));
		taskTDT.setLong(0, "SrcLangOID", taskDT.getLong(0, "SOID"));
		taskTDT.setString(0, "Lang", "zh-CN");
		taskTDT.setInt(0, "Sequence", 1);

		/* 计划开始日期 */
		Long startDate = ERPDateUtil.dateToLong(beginDate, "yyyyMMdd");
		/* 计划结束日期 */
		Long finishedDate = ERPDateUtil.dateToLong(finishDate, "yyyyMMdd");
		/* 实际开始日期 */
		Long startActualDate = ERPDateUtil.dateToLong(beginDate, "yyyyMMdd");
		/* 实际结束日期 */
		Long finishActualDate = ERPDateUtil.dateToLong(finishDate, "yyyyMMdd");

		// A start milestone takes the start date as both start and end, a finish milestone the end
		// date; ordinary tasks keep the chart's start and end. In every case the planned and
		// actual fields get the same values.
		if ("StartMilestone".equalsIgnoreCase(taskType)) {
			taskDT.setLong(0, "PlanStartDate", startDate);
			taskDT.setLong(0, "StartDate", startActualDate);
			taskDT.setLong(0, "PlanEndDate", startDate);
			taskDT.setLong(0, "EndDate", startActualDate);
		} else if ("FinishMilestone"
				.equalsIgnoreCase(taskType)) {
			taskDT.setLong(0, "PlanStartDate", finishedDate);
			taskDT.setLong(0, "StartDate", finishActualDate);
			taskDT.setLong(0, "PlanEndDate", finishedDate);
			taskDT.setLong(0, "EndDate", finishActualDate);
		} else {
			taskDT.setLong(0, "PlanStartDate", startDate);
			taskDT.setLong(0, "PlanEndDate", finishedDate);
			taskDT.setLong(0, "StartDate", startActualDate);
			taskDT.setLong(0, "EndDate", finishActualDate);
		}
		taskDT.setNumeric(0, "PlanDurationDays", duration);
		taskDT.setNumeric(0, "RemandDurationDays", duration);
		taskDT.setNumeric(0, "FinishDurationDays", duration);
		taskDT.setNumeric(0, "FinishPCT", BigDecimal.ZERO);
		taskDT.setNumeric(0, "FinishPCTType", BigDecimal.ONE);

		taskDT.setInt(0, "Hierarchy", level);

		/* 最早开始日期 */
		Long EarlyStartDate = ERPDateUtil.dateToLong(dEarlyStartDate, "yyyyMMdd");
		/* 最迟开始日期 */
		Long LatestStartDate = ERPDateUtil.dateToLong(dLatestStartDate, "yyyyMMdd");
		/* 最早结束日期 */
		Long EarlyEndDate = ERPDateUtil.dateToLong(dEarlyFinishDate, "yyyyMMdd");
		/* 最迟结束日期 */
		Long LatestEndDate = ERPDateUtil.dateToLong(dLatestFinishDate, "yyyyMMdd");

		taskDT.setLong(0, "EarlyStartDate", EarlyStartDate);
		taskDT.setLong(0, "LatestStartDate", LatestStartDate);
		taskDT.setLong(0, "EarlyEndDate", EarlyEndDate);
		taskDT.setLong(0, "LatestEndDate", LatestEndDate);

		// 写入自由时差、总时差
		if ("Task".equals(taskType)) {
			taskDT.setNumeric(0, "FreeFloatDays", freeSlack);
			taskDT.setNumeric(0, "TotalFloatDays", totalSlack);
		} else {
			taskDT.setNumeric(0, "FreeFloatDays", BigDecimal.ZERO);
			taskDT.setNumeric(0, "TotalFloatDays", BigDecimal.ZERO);
		}
		taskDT.setInt(0, "IsKeyOperation", isCriticalTask);

		/* 创建日期 */
		taskDT.setDateTime(0, "CreateTime", new Date());
		/* 创建人 */
		taskDT.setObject(0, "Creator",
				planwbsDT.getObject(0, "Creator"));
		taskDT.setObject(0, "ClientID",
				planwbsDT.getObject(0, "ClientID"));
		/* 数据日期 */
		taskDT.setObject(0, "DataDate",
				planwbsDT.getObject(0, "DataDate"));

		/* 项目 */
		taskDT.setObject(0, "ProjectID",
				planwbsDT.getObject(0, "ProjectID"));
		/* 计划 */
		taskDT.setObject(0, "ProjectPlanID",
				planwbsDT.getObject(0, "ProjectPlanID"));
		/* 计划wbs */
		taskDT.setObject(0, "PlanWBSID",
				planwbsDT.getObject(0, "OID"));
		/* OBS */
		taskDT.setObject(0, "OBSID",
				planwbsDT.getObject(0, "OBSID"));
		/* 负责人 */
		taskDT.setObject(0, "EmployeeID",
				planwbsDT.getObject(0, "EmployeeID"));

		/* 任务状态 */
		taskDT.setObject(0, "PlanStatus", Integer.valueOf(0));
		/* 任务类型 */
		if ("Task".equalsIgnoreCase(taskType)) {
			taskDT.setInt("TaskType", 4);
		} else if ("StartMilestone"
				.equalsIgnoreCase(taskType)) {
			taskDT.setInt("TaskType",
					2);
		} else if ("FinishMilestone"
				.equalsIgnoreCase(taskType)) {
			taskDT.setInt("TaskType",
					5);
		} else if ("ResourceControl"
				.equalsIgnoreCase(taskType)) {
			taskDT.setInt("TaskType",
					6);
		} else if ("SumTask".equalsIgnoreCase(taskType)) {
			taskDT.setInt("TaskType", 1);
		} else if ("DependTask".equalsIgnoreCase(taskType)) {
			taskDT.setInt("TaskType", 3);
		} else {
			taskDT.setInt("TaskType", 0);
		}

		// 新的task时，NodeType节点类型和ParentID节点父ID
		int seq = 0;
		int parentSeq = 0;
		// A new task is stored with NodeType 0 and ParentID 0; its place under a WBS is given by
		// the PlanWBSID copied above.
		taskDT.setObject(0, "NodeType", seq);
		taskDT.setObject(0, "ParentID", parentSeq);

		taskDT.setObject(0, "UseCode", code);
		/* 生成任务编号 */
		SqlString getProjectPlan = new SqlString()
				.append("select ").append("Code")
				.append(" from ").append("EPS_ProjectPlan")
				.append(" where ").append("OID").append(" = ?");
		DataTable planDT = argMidContext.getDBManager().execPrepareQuery(
				getProjectPlan.toString(),
				planwbsDT.getObject(0, "ProjectPlanID"));
		// Code prefixes the chart code with the plan's code and an underscore, while UseCode keeps
		// the chart code unchanged: plan code "P1" with chart code "A1010" gives Code "P1_A1010".
		String planCode = planDT.getString(0, "Code") + "_" + code;

		taskDT.setObject(0, "Code", planCode);

		/* 日历ID */
		taskDT.setObject(0, "CalendarID",
				planwbsDT.getObject(0, "CalendarID"));

		/* 工期计算方式 */
		taskDT.setObject(0, "TaskDurationType",
				Integer.valueOf(3));

		SaveData saveBizSrv = new SaveData("PS_Task", null, taskDoc);

		newContext.setFormKey("PS_Task");
		String href = "{\"Sys_Opt_FormKey\":\"PS_Task\",\"Sys_Opt_ID\":\"" + TaskID + "\","
				+ "\"Sys_Opt_Type\":" + "\"" + "save" + "\"}";
		HashMap<String,String> params = new HashMap<String,String>();
		params.put("headinfos", href);
		ContextUtil.set(params);
		saveBizSrv.save(newContext);
		return true;
	}

	/**
	 * Loads the existing task by the row's "id" and rewrites it from the chart in a child context:
	 * parent becomes PlanWBSID, the name goes to translation row 0, and actual dates, early and
	 * late dates, critical flag, float and task type are refreshed on every call. The planned
	 * dates and durations follow the status check below.
	 */
	private boolean updateTask(DefaultContext argMidContext,
			JSONObject argTaskObj) throws Throwable {

		Long saveTaskID = TypeConvertor.toLong(argTaskObj.get("id"));

		/* 名称 */
		String text = TypeConvertor.toString(argTaskObj.get("text"));

		DefaultContext newContext = new DefaultContext(argMidContext);
		newContext.setFormKey("PS_Task");
		Document EPSProjectDoc = new LoadData("PS_Task", saveTaskID).load(newContext, null);
		DataTable taskDT = EPSProjectDoc.get("EPS_Task");

		/* 父层级 */
		Long parent = TypeConvertor.toLong(argTaskObj.get("parent"));
		/* 开始日期 */
		String start_date = (String) argTaskObj.get("start_date");
		/* 结束日期 */
		String end_date = (String) argTaskObj.get("end_date");
		/* 类型 */
		String taskType = TypeConvertor.toString(argTaskObj.get("taskType"));
		/* 工期 */
		BigDecimal duration = TypeConvertor.toBigDecimal(argTaskObj.get("duration"));
		/* 最早开始日期 */
		String earlyStartDate = (String) argTaskObj.get("earlyStartDate");
		/* 最迟开始日期 */
		String latestStartDate = (String) argTaskObj.get("latestStartDate");
		/* 最早结束日期 */
		String earlyFinishDate = (String) argTaskObj.get("earlyFinishDate");
		/* 最迟结束日期 */
		String latestFinishDate = (String) argTaskObj.get("latestFinishDate");
		/* 自由浮动时间 */
		BigDecimal freeSlack = TypeConvertor.toBigDecimal(argTaskObj.get("freeSlack"));
		/* 总浮动时间 */
		BigDecimal totalSlack = TypeConvertor.toBigDecimal(argTaskObj.get("totalSlack"));
		/* 关键任务 */
		Integer isCriticalTask = TypeConvertor.toInteger(argTaskObj.get("isCriticalTask"));

		/* 任务状态 */
		Integer status = taskDT.getInt(0, "TaskStatus");

		taskDT.setLong(0, "PlanWBSID", parent);

		DataTable taskTDT = EPSProjectDoc.get("EPS_Task_T");
		taskTDT.setString(0, "Name", text);
		taskTDT.setLong(0, "SOID", taskDT.getLong(0, "SOID"));
		taskTDT.setLong(0, "SrcLangOID", taskDT.getLong(0, "SOID"));
		taskTDT.setString(0, "Lang", "zh-CN");
		taskTDT.setInt(0, "Sequence", 1);

		/* 计划开始日期 */
		Date beginDate = getDateParse(start_date);

		/* 计划结束日期 */
		Date finishDate = getDateParse(end_date);

		// 任务状态为0时才更新计划日期和工期
		if (status.intValue() == 0) {
			Long startDate = null;
			Long finishedDate = null;

			if ("StartMilestone"
					.equalsIgnoreCase(taskType)) {
				startDate = ERPDateUtil.dateToLong(beginDate,
						"yyyyMMdd");
				finishedDate = ERPDateUtil.dateToLong(beginDate,
						"yyyyMMdd");
			} else if ("FinishMilestone"
					.equalsIgnoreCase(taskType)) {
				startDate = ERPDateUtil.dateToLong(finishDate,
						"yyyyMMdd");
				finishedDate = ERPDateUtil.dateToLong(finishDate,
						"yyyyMMdd");
			} else {
				startDate = ERPDateUtil.dateToLong(beginDate,
						"yyyyMMdd");
				finishedDate = ERPDateUtil.dateToLong(finishDate,
						"yyyyMMdd");
			}
			taskDT.setLong(0, "PlanStartDate", startDate);
			taskDT.setLong(0, "PlanEndDate", finishedDate);
			taskDT.setNumeric(0, "PlanDurationDays", duration);
			taskDT.setNumeric(0, "RemandDurationDays", duration);
			taskDT.setNumeric(0, "FinishDurationDays", duration);
		}

		// Actual StartDate and EndDate follow the chart whatever the status, with milestones
		// collapsed onto one day: start milestones onto the start date, finish milestones onto the
		// end date.
		if ("StartMilestone"
				.equalsIgnoreCase(taskType)) {
			taskDT.setLong(0, "StartDate",
					ERPDateUtil.dateToLong(beginDate, "yyyyMMdd"));
			taskDT.setLong(0, "EndDate",
					ERPDateUtil.dateToLong(beginDate, "yyyyMMdd"));
		} else if ("FinishMilestone"
				.equalsIgnoreCase(taskType)) {
			taskDT.setLong(0, "StartDate",
					ERPDateUtil.dateToLong(finishDate, "yyyyMMdd"));
			taskDT.setLong(0, "EndDate",
					ERPDateUtil.dateToLong(finishDate, "yyyyMMdd"));
		} else {
			taskDT.setLong(0, "StartDate",
					ERPDateUtil.dateToLong(beginDate, "yyyyMMdd"));
			taskDT.setLong(0, "EndDate",
					ERPDateUtil.dateToLong(finishDate, "yyyyMMdd"));
		}

		// 写入关键任务
		taskDT.setInt(0, "IsKeyOperation", isCriticalTask);

		/* 最早开始日期 */
		Date dEarlyStartDate = getDateParse(earlyStartDate);
		/* 最迟开始日期 */
		Date dLatestStartDate = getDateParse(latestStartDate);
		/* 最早结束日期 */
		Date dEarlyFinishDate = getDateParse(earlyFinishDate);
		/* 最迟结束日期 */
		Date dLatestFinishDate = getDateParse(latestFinishDate);

		/* 最早开始日期 */
		Long EarlyStartDate = ERPDateUtil.dateToLong(dEarlyStartDate,
				"yyyyMMdd");
		/* 最迟开始日期 */
		Long LatestStartDate = ERPDateUtil.dateToLong(dLatestStartDate,
				"yyyyMMdd");
		/* 最早结束日期 */
		Long EarlyEndDate = ERPDateUtil.dateToLong(dEarlyFinishDate,
				"yyyyMMdd");
		/* 最迟结束日期 */
		Long LatestEndDate = ERPDateUtil.dateToLong(dLatestFinishDate,
				"yyyyMMdd");

		taskDT.setLong(0, "EarlyStartDate", EarlyStartDate);
		taskDT.setLong(0, "LatestStartDate", LatestStartDate);
		taskDT.setLong(0, "EarlyEndDate", EarlyEndDate);
		taskDT.setLong(0, "LatestEndDate", LatestEndDate);

		// 写入自由时差、总时差
		if ("Task".equals(taskType)) {
			taskDT.setNumeric(0, "FreeFloatDays", freeSlack);
			taskDT.setNumeric(0, "TotalFloatDays", totalSlack);
		} else {
			taskDT.setNumeric(0, "FreeFloatDays", BigDecimal.ZERO);
			taskDT.setNumeric(0, "TotalFloatDays", BigDecimal.ZERO);
		}

		// Same case-insensitive mapping as createTask: Task 4, StartMilestone 2, FinishMilestone
		// 5, ResourceControl 6, SumTask 1, DependTask 3, and any unknown or empty name 0.
		if ("Task".equalsIgnoreCase(taskType)) {
			taskDT.setInt(0, "TaskType", 4);
		} else if ("StartMilestone"
				.equalsIgnoreCase(taskType)) {
			taskDT.setInt(0, "TaskType",
					2);
		} else if ("FinishMilestone"
				.equalsIgnoreCase(taskType)) {
			taskDT.setInt(0, "TaskType",
					5);
		} else if ("ResourceControl"
				.equalsIgnoreCase(taskType)) {
			taskDT.setInt(0, "TaskType",
					6);
		} else if ("SumTask".equalsIgnoreCase(taskType)) {
			taskDT.setInt(0, "TaskType", 1);
		} else if ("DependTask".equalsIgnoreCase(taskType)) {
			taskDT.setInt(0, "TaskType", 3);
		} else {
			taskDT.setInt(0, "TaskType", 0);
		}

		SaveData saveBizSrv = new SaveData("PS_Task", null, EPSProjectDoc);

		newContext.setFormKey("PS_Task");
		String href = "{\"Sys_Opt_FormKey\":\"PS_Task\",\"Sys_Opt_ID\":\"" + saveTaskID + "\","
				+ "\"Sys_Opt_Type\":" + "\"" + "save" + "\"}";
		HashMap<String,String> params = new HashMap<String,String>();
		params.put("headinfos", href);
		ContextUtil.set(params);
		
		saveBizSrv.save(newContext);

		return true;
	}

	/**
	 * Marks the task with Enable -1 and saves it under a "delete" header, then deletes the same
	 * document through DeleteData in the same child context; the save runs first, so the disabled
	 * state is written before the deletion. Link rows stored on other tasks are not touched here.
	 */
	private boolean deleteTask(DefaultContext argMidContext,
			JSONObject argTaskObj) throws Throwable {

		DefaultContext newContext = new DefaultContext(argMidContext);
		/* 任务ID */
		Long saveTaskID = TypeConvertor.toLong(argTaskObj.get("id"));

		LoadData loadData = new LoadData("PS_Task", saveTaskID);
		newContext.setFormKey("PS_Task");
		Document transDoc = loadData.load(newContext, null);

		DataTable taskDT = transDoc.get("EPS_Task");
		taskDT.setInt(0, "Enable", Integer.valueOf(-1));

		String href = "{\"Sys_Opt_FormKey\":\"PS_Task\",\"Sys_Opt_ID\":\"" + saveTaskID + "\","
				+ "\"Sys_Opt_Type\":" + "\"" + "delete" + "\"}";
		HashMap<String,String> params = new HashMap<String,String>();
		params.put("headinfos", href);
		ContextUtil.set(params);
		
		SaveData saveBizSrv = new SaveData("PS_Task", null, transDoc);
		saveBizSrv.save(newContext);

		/* 删除任务单据 */
		DeleteData deleData = new DeleteData("PS_Task", transDoc);
		deleData.delete(newContext);

		return true;
	}

	/**
	 * Records a dependency on both tasks: an EPS_TaskAfterDtl row on the source pointing to the
	 * target, and an EPS_TaskBeforeDtl row on the target pointing to the source, each copying the
	 * other task's project, plan, WBS, code, name and status plus the relation and lag. The two
	 * documents are saved separately, each in its own child context.
	 */
	private boolean createLink(DefaultContext argMidContext,
			JSONObject argLinkObj) throws Throwable {

		Long source = argLinkObj.getLong("source");
		Long target = argLinkObj.getLong("target");
		BigDecimal lag = argLinkObj.getBigDecimal("lag");

		if (source.compareTo(Long.valueOf(0)) == 0
				|| target.compareTo(Long.valueOf(0)) == 0)
			return false;

		DefaultContext sContext = new DefaultContext(argMidContext);
		DefaultContext tContext = new DefaultContext(argMidContext);

		LoadData sourceData = new LoadData("PS_Task", source);
		sContext.setFormKey("PS_Task");
		Document sDoc = sourceData.load(sContext, null);
		DataTable sourceTaskData = sDoc.get("EPS_Task");
		DataTable sourceAfterDtlData = sDoc.get("EPS_TaskAfterDtl");

		LoadData targetData = new LoadData("PS_Task", target);
		tContext.setFormKey("PS_Task");
		Document tDoc = targetData.load(tContext, null);
		DataTable targetTaskData = tDoc.get("EPS_Task");
		DataTable targetBeforeDtlData = tDoc.get("EPS_TaskBeforeDtl");

		// Chart type numbers map to 0 FS, 1 SS, 2 FF, 3 SF; any other number keeps the default FS.
		// fastjson's getInteger returns null for a missing "type", and unboxing it into int throws
		// NullPointerException.
		int type = argLinkObj.getInteger("type");
		String relation = "FS";

		if (type == 0) {
			relation = "FS";
		} else if (type == 1) {
			relation = "SS";
		} else if (type == 2) {
			relation = "FF";
		} else if (type == 3) {
			relation = "SF";
		}

		// 插入前置任务
		int newRowPosition = sourceAfterDtlData.append();
		sourceAfterDtlData.setObject(newRowPosition, "SOID", source);
		sourceAfterDtlData.setObject(newRowPosition, "ProjectID",
				targetTaskData.getObject(0, "ProjectID"));
		sourceAfterDtlData.setObject(newRowPosition, "ProjectPlanID",
				targetTaskData.getObject(0, "ProjectPlanID"));
		sourceAfterDtlData.setObject(newRowPosition, "PlanWBSID",
				targetTaskData.getObject(0, "PlanWBSID"));
		sourceAfterDtlData.setObject(newRowPosition, "TaskID", target);
		sourceAfterDtlData.setObject(newRowPosition, "TaskCode",
				targetTaskData.getObject(0, "UseCode"));
		sourceAfterDtlData.setObject(newRowPosition, "TaskName",
				tDoc.get("EPS_Task_T").getObject(0, "Name"));
		sourceAfterDtlData.setObject(newRowPosition, "TaskStatus",
				targetTaskData.getObject(0, "PlanStatus"));
		sourceAfterDtlData.setObject(newRowPosition, "Relation", relation);
		sourceAfterDtlData.setObject(newRowPosition, "DelayDays", lag);

		// 插入后续任务
		newRowPosition = targetBeforeDtlData.append();
		targetBeforeDtlData.setObject(newRowPosition, "SOID", target);
		targetBeforeDtlData.setObject(newRowPosition, "ProjectID",
				sourceTaskData.getObject(0, "ProjectID"));
		targetBeforeDtlData.setObject(newRowPosition, "ProjectPlanID",
				sourceTaskData.getObject(0, "ProjectPlanID"));
		targetBeforeDtlData.setObject(newRowPosition, "PlanWBSID",
				sourceTaskData.getObject(0, "PlanWBSID"));
		targetBeforeDtlData.setObject(newRowPosition, "TaskID", source);
		targetBeforeDtlData.setObject(newRowPosition, "TaskCode",
				sourceTaskData.getObject(0, "UseCode"));
		targetBeforeDtlData.setObject(newRowPosition, "TaskName",
				sDoc.get("EPS_Task_T").getObject(0, "Name"));
		targetBeforeDtlData.setObject(newRowPosition, "TaskStatus",
				sourceTaskData.getObject(0, "PlanStatus"));
		targetBeforeDtlData.setObject(newRowPosition, "Relation", relation);
		targetBeforeDtlData.setObject(newRowPosition, "DelayDays", lag);

		// save source and target
		SaveData saveSrcData = new SaveData("PS_Task", null, sDoc);
		sContext.setFormKey("PS_Task");
		saveSrcData.save(sContext);

		SaveData saveTargetData = new SaveData("PS_Task", null, tDoc);
		tContext.setFormKey("PS_Task");
		saveTargetData.save(tContext);

		return true;
	}

	/**
	 * A link whose status is "new" is passed to createLink, after the zero-endpoint check.
	 * Otherwise the source's after-rows are selected by the link id and the target's before-rows
	 * by source and target, and each selected row is rewritten with the current relation, lag and
	 * partner details. When no row matches, both documents are still saved unchanged.
	 */
	private boolean updateLink(DefaultContext argMidContext,
			JSONObject argLinkObj) throws Throwable {

		Long source, target;
		Long oid;
		String relation = "FS";
		BigDecimal lag;
		source = argLinkObj.getLong("source");
		target = argLinkObj.getLong("target");
		String status = argLinkObj.getString("status");
		lag = argLinkObj.getBigDecimal("lag");
		oid = argLinkObj.getLong("id");
		if (source.compareTo(Long.valueOf(0)) == 0
				|| target.compareTo(Long.valueOf(0)) == 0)
			return false;

		if (status != null
				&& "new".equals(status)) {
			return createLink(argMidContext, argLinkObj);
		}

		DefaultContext sContext = new DefaultContext(argMidContext);
		DefaultContext tContext = new DefaultContext(argMidContext);
		LoadData sourceData = new LoadData("PS_Task", source);
		sContext.setFormKey("PS_Task");
		Document sDoc = sourceData.load(sContext, null);

		DataTable sourceTaskData = sDoc.get("EPS_Task");
		DataTable sourceAfterDtlData = sDoc
				.get("EPS_TaskAfterDtl");

		LoadData targetData = new LoadData("PS_Task", target);
		tContext.setFormKey("PS_Task");
		Document tDoc = targetData.load(tContext, null);
		DataTable targetTaskData = tDoc.get("EPS_Task");
		DataTable targetBeforeDtlData = tDoc
				.get("EPS_TaskBeforeDtl");

		int type = argLinkObj.getInteger("type");

		if (type == 0) {
			relation = "FS";
		} else if (type == 1) {
			relation = "SS";
		} else if (type == 2) {
			relation = "FF";
		} else if (type == 3) {
			relation = "SF";
		}

		// 插入前置任务
		sourceAfterDtlData.setFilter("OID ==" + oid);
		sourceAfterDtlData.filter();
		sourceAfterDtlData.beforeFirst();
		while (sourceAfterDtlData.next()) {
			sourceAfterDtlData.setObject("SOID", source);
			sourceAfterDtlData.setObject("ProjectID",
					targetTaskData.getObject(0, "ProjectID"));
			sourceAfterDtlData.setObject("ProjectPlanID",
					targetTaskData.getObject(0, "ProjectPlanID"));
			sourceAfterDtlData.setObject("PlanWBSID",
					targetTaskData.getObject(0, "PlanWBSID"));
			sourceAfterDtlData.setObject("TaskID", target);
			sourceAfterDtlData.setObject("TaskCode",
					targetTaskData.getObject(0, "UseCode"));
			sourceAfterDtlData.setObject("TaskName",
					tDoc.get("EPS_Task_T").getObject(0, "Name"));
			sourceAfterDtlData.setObject("TaskStatus",
					targetTaskData.getObject(0, "PlanStatus"));
			sourceAfterDtlData.setObject("Relation", relation);
			sourceAfterDtlData.setObject("DelayDays", lag);
		}
		sourceAfterDtlData.clearFilter();

		// 插入后续任务
		targetBeforeDtlData.setFilter("TaskID=="
				+ source + " && " + "SOID" + " ==" + target);
		targetBeforeDtlData.filter();
		targetBeforeDtlData.beforeFirst();
		while (targetBeforeDtlData.next()) {
			targetBeforeDtlData.setObject("POID", target);
			targetBeforeDtlData.setObject("ProjectID",
					sourceTaskData.getObject(0, "ProjectID"));
			targetBeforeDtlData.setObject("ProjectPlanID",
					sourceTaskData.getObject(0, "ProjectPlanID"));
			targetBeforeDtlData.setObject("PlanWBSID",
					sourceTaskData.getObject(0, "PlanWBSID"));
			targetBeforeDtlData.setObject("TaskID", source);
			targetBeforeDtlData.setObject("TaskCode",
					sourceTaskData.getObject(0, "UseCode"));
			targetBeforeDtlData.setObject("TaskName",
					sDoc.get("EPS_Task_T").getObject(0, "Name"));
			targetBeforeDtlData.setObject("TaskStatus",
					sourceTaskData.getObject(0, "PlanStatus"));
			targetBeforeDtlData.setObject("Relation", relation);
			targetBeforeDtlData.setObject("DelayDays", lag);
		}
		targetBeforeDtlData.clearFilter();

		// save source and target
		SaveData saveSrcData = new SaveData("PS_Task", null, sDoc);
		sContext.setFormKey("PS_Task");
		saveSrcData.save(sContext);

		SaveData saveTargetData = new SaveData("PS_Task", null, tDoc);
		tContext.setFormKey("PS_Task");
		saveTargetData.save(tContext);

		return true;
	}

	/**
	 * Looks the link up by OID in EPS_TaskAfterDtl to learn its source (SOID) and target (TaskID),
	 * then removes the matching rows on both sides: before-rows on the target with SOID target and
	 * TaskID source, and after-rows on the source with that OID. An OID with no row counts as
	 * success. A failure after the lookup is logged and still reports true, so it does not lead to
	 * the rollback in ganttSyncData.
	 */
	private boolean deleteLink(DefaultContext argMidContext, Long argOID)
			throws Throwable {

		/* 前置任务 */
		Long source = null;
		/* 后置任务 */
		Long target = null;

		DefaultContext sContext = new DefaultContext(argMidContext);
		DefaultContext tContext = new DefaultContext(argMidContext);

		// 根据OID去DB查询后续任务和前置任务，构造过滤表达式
		String sql = " select * from EPS_TaskAfterDtl where OID = ?";
		DataTable resultSet = argMidContext.getDBManager().execPrepareQuery(
				sql, argOID);

		if (resultSet == null || resultSet.size() <= 0) {
			return true;
		}
		target = resultSet.getLong(0, "TaskID");
		source = resultSet.getLong(0, "SOID");

		try {

			LoadData sourceData = new LoadData("PS_Task", source);
			sContext.setFormKey("PS_Task");
			Document sDoc = sourceData.load(sContext, null);
			DataTable sourceAfterDtlData = sDoc
					.get("EPS_TaskAfterDtl");

			LoadData targetData = new LoadData("PS_Task", target);
			tContext.setFormKey("PS_Task");
			Document tDoc = targetData.load(tContext, null);
			DataTable targetBeforeDtlData = tDoc
					.get("EPS_TaskBeforeDtl");

			// delete target.beforeRow
			// 删除时需要双向删除
			targetBeforeDtlData.setFilter("SOID=="
					+ target + " && " + "TaskID==" + source);
			targetBeforeDtlData.filter();

			// The target document is saved only when some before-row matched, while the source
			// document below is saved whether or not its after-row was found.
			if (targetBeforeDtlData.size() != 0) {
				targetBeforeDtlData.beforeFirst();
				while (targetBeforeDtlData.next()) {
					targetBeforeDtlData.delete();
				}

				SaveData saveTargetData = new SaveData("PS_Task", null, tDoc);
				targetBeforeDtlData.clearFilter();
				saveTargetData.save(tContext);
			}

			// 删除时需要双向删除
			sourceAfterDtlData.setFilter("OID==" + argOID);
			sourceAfterDtlData.filter();

			sourceAfterDtlData.beforeFirst();
			while (sourceAfterDtlData.next()) {
				sourceAfterDtlData.delete();
			}

			SaveData saveSrcData = new SaveData("PS_Task", null, sDoc);
			sourceAfterDtlData.clearFilter();
			saveSrcData.save(sContext);
		} catch (Throwable e) {
			LogSvr.getInstance().error(e.getMessage(), e);
		}
		return true;
	}

	/**
	 * Handles task rows whose action is none of create, update and delete: loads the task by "id",
	 * rewrites only its two float values and saves it. Every path that does not throw returns
	 * true.
	 */
	private boolean updateTaskSlack(DefaultContext argMidContext,
			JSONObject argTaskObj) throws Throwable {

		/* 任务ID */
		Long saveTaskID = TypeConvertor.toLong(argTaskObj.get("id"));
		/* 类型 */
		String taskType = TypeConvertor.toString(argTaskObj.get("taskType"));
		/* 自由浮动时间 */
		BigDecimal freeSlack = TypeConvertor.toBigDecimal(argTaskObj.get("freeSlack"));
		/* 总浮动时间 */
		BigDecimal totalSlack = TypeConvertor.toBigDecimal(argTaskObj.get("totalSlack"));

		DefaultContext newContext = new DefaultContext(argMidContext);

		newContext.setFormKey("PS_Task");
		Document EPSProjectDoc = new LoadData("PS_Task", saveTaskID).load(newContext, null);
		DataTable taskDT = EPSProjectDoc.get("EPS_Task");

		// 写入自由时差、总时差
		if("Task".equals(taskType)){
			taskDT.setNumeric(0, "FreeFloatDays", freeSlack);
			taskDT.setNumeric(0, "TotalFloatDays", totalSlack);
		}else{
			taskDT.setNumeric(0, "FreeFloatDays", BigDecimal.ZERO);
			taskDT.setNumeric(0, "TotalFloatDays", BigDecimal.ZERO);
		}

		String href = "{\"Sys_Opt_FormKey\":\"PS_Task\",\"Sys_Opt_ID\":\"" + saveTaskID + "\","
				+ "\"Sys_Opt_Type\":" + "\"" + "save" + "\"}";
		HashMap<String,String> params = new HashMap<String,String>();
		params.put("headinfos", href);
		ContextUtil.set(params);
		
		// save document
		SaveData saveBizSrv = new SaveData("PS_Task", null, EPSProjectDoc);
		newContext.setFormKey("PS_Task");
		saveBizSrv.save(newContext);

		return true;
	}

	/**
	 * The form key is set on the given context before loading, and the context keeps it for the
	 * save that follows; callers here pass the same text as formKey and key.
	 */
	private static Document loadDocument(String formKey, String key, Long oid,
			DefaultContext context) throws Throwable {
		context.setFormKey(formKey);
		Document doc = (new LoadData(key, oid)).load(context, null);
		return doc;
	}

	/**
	 * Turns chart date text into a Date; blank or null input gives null. The pattern depends on
	 * the length of the text as received: under 17 characters means date only ("yyyy-MM-dd"),
	 * otherwise date and time ("yyyy-MM-dd HH:mm:ss"). Non-lenient parsing rejects impossible
	 * field values with ParseException, which reaches the caller.
	 */
	public Date getDateParse(String dateStr) throws Throwable {
		if (StringUtil.isBlankOrNull(dateStr))
			return null;
		String pattern = "yyyy-MM-dd HH:mm:ss";
		if (dateStr.length() < 17) {
			pattern = "yyyy-MM-dd";
		}
		// Text ending in Z has the Z cut off and T replaced by a space, and 8 hours are added
		// after parsing in the default zone. A 20-character value shaped like
		// "yyyy-MM-ddTHH:mm:ssZ" keeps the full pattern, since the length was checked before the Z
		// was removed.
		if (dateStr.endsWith("Z")) {
			dateStr = dateStr.substring(0, dateStr.length() - 1);
			dateStr = StringUtil.replaceAll(dateStr, "T", " ");
			SimpleDateFormat formatter = new SimpleDateFormat(pattern);
			Date date = null;
			formatter.setLenient(false);
			date = formatter.parse(dateStr);
			return dateAdd(date, 8);

		} else {
			SimpleDateFormat formatter = new SimpleDateFormat(pattern);
			Date date = null;
			formatter.setLenient(false);
			date = formatter.parse(dateStr);
			return date;
		}
	}

	/**
	 * Shifts the given Date by whole hours in place and returns that same object, so the caller's
	 * Date changes too. 3600000 * hour is computed in int before conversion, so it is exact only
	 * for hour values up to 596 in either direction; 8 gives 28,800,000 ms.
	 */
	public static Date dateAdd(Date dateStr, int hour) {
		dateStr.setTime(dateStr.getTime() + TypeConvertor.toLong(3600000 * hour));
		return dateStr;
	}

	/**
	 * Computes the next task code for the project in jsonConfig from the codes in its "tasks" rows
	 * together with those stored in the database. It runs in a newly created context, which is
	 * committed and closed even after a failure; a failure is logged and yields an empty string,
	 * and a projectID of 0 yields null.
	 */
	@SuppressWarnings("rawtypes")
	public String getCode(JSONObject jsonConfig) {
		String code = "";
		MidVE mvc = new DefaultMidVEFactory().createVE();
		DefaultContext mc = new DefaultContext(mvc);
		Long projectID = TypeConvertor.toLong(jsonConfig.get("projectID"));

		List<String> codeListsAll = new ArrayList<String>();

		try {
			List<String> codeLists = genCodeLists(jsonConfig, codeListsAll);
			code = genNextCodeByFix(mc, codeLists, projectID, "");
		} catch (Throwable e) {
			LogSvr.getInstance().error(e.getMessage(), e);
		} finally {
			try {
				mc.commit();
				mc.close();
			} catch (Throwable ex) {
				LogSvr.getInstance().error(ex.getMessage(), ex);
			}
		}

		return code;
	}

	/**
	 * Appends the non-blank "code" of every row under the "tasks" key (matched case-insensitively)
	 * to codeLists and returns that same list; other keys are skipped.
	 */
	@SuppressWarnings("rawtypes")
	public List<String> genCodeLists(JSONObject object, List<String> codeLists) {
		for (Iterator iterator = object.entrySet().iterator(); iterator
				.hasNext();) {
			Map.Entry entry = (Map.Entry) iterator.next();
			String entryKey = (String) entry.getKey();
			if (!"tasks".equalsIgnoreCase(entryKey)) {
				continue;
			}
			JSONArray jsonArray = object.getJSONArray(entryKey);
			for (int i = 0; i < jsonArray.size(); i++) {
				JSONObject jsonObj = jsonArray.getJSONObject(i);
				String code = TypeConvertor.toString(jsonObj.get("code"));
				if (!ERPStringUtil.isBlankOrStrNull(code)) {
					codeLists.add(code);
				}
			}
		}
		return codeLists;
	}

	/**
	 * Reads the project's code settings: prefix TaskCodePre, or "A" when blank; suffix
	 * TaskCodeSuf; step AddQuantity, replacing the default 10 when nonzero; digit count
	 * DigitNumber, or 4 when zero. With these defaults and a highest sequence of 30, genNewCode
	 * receives prefix "A", sequence 30, step 10, the stored suffix and 4 digits. projectID 0
	 * returns null before any query.
	 */
	public String genNextCodeByFix(DefaultContext argMidContext,
			List<String> codeLists, long projectID, String code)
			throws Throwable {
		if (projectID == 0) {
			return null;
		}
		int step = 10;
		DataTable projDT = argMidContext.getDBManager().execPrepareQuery(
				"select * from EPS_Project where OID = ?", projectID);

		String Pre = projDT.getString(0, "TaskCodePre");
		String Suf = projDT.getString(0, "TaskCodeSuf");
		int step1 = projDT.getInt(0, "AddQuantity");
		int digitNumber = projDT.getInt(0, "DigitNumber");
		if (digitNumber == 0) {
			digitNumber = 4;
		}

		if (Pre == null || "".equals(Pre)) {
			Pre = "A";
		}
		if (step1 != 0) {
			step = step1;
		}

		// 当前流水号所截取的号码
		int sequence = 0;
		String rightPartString = "";
		// A nonempty code argument can replace the prefix and suffix with ones taken from that
		// code; getCode passes an empty code, so on that path the project's settings are used
		// unchanged.
		if (code != null && code.length() > 0) {
			if (!code.startsWith(Pre)) {
				Pre = code.split(".*[^\\d](?=(\\d+))")[0];
			}

			if (Suf.length() != 0 && !code.endsWith(Suf)) {
				Suf = code.replaceAll("^[a-zA-Z]*\\d+", "");
			}
		}
		sequence = getMaxSequence(argMidContext, codeLists, Pre, Suf,
				projectID);
		return PS_GenCodeFormula.genNewCode(Pre, sequence, step, Suf,
				digitNumber);

	}

	/**
	 * Returns the highest numeric middle part among the codes in codeLists and the project's
	 * EPS_Task UseCode values that start with pre and end with suf. Prefix and suffix are cut off
	 * and leading zeros stripped before conversion: with pre "A" and suf "", "A0030" yields 30. A
	 * null pre or suf counts as empty and so matches every code. When nothing matches, 0 is
	 * returned.
	 */
	private int getMaxSequence(DefaultContext context, List<String> codeLists,
			String pre, String suf, Long projectID)
			throws Throwable {
		int maxSequence = 0;
		if (codeLists != null && codeLists.size() > 0) {
			int sequence = 0;
			for (String code : codeLists) {
				String iCode = TypeConvertor.toString(code);
				if (pre == null) {
					pre = "";
				}
				if (suf == null) {
					suf = "";
				}
				if (iCode.startsWith(pre) && iCode.endsWith(suf)) {
					iCode = iCode.substring(pre.length(),
							(iCode.length() - suf.length()));
					iCode = iCode.replaceFirst("^0*", "");
					sequence = TypeConvertor.toInteger(iCode);
					if (sequence > maxSequence) {
						maxSequence = sequence;
					}
				}
			}
		}

		int maxSequence1 = 0;
		DataTable result = context.getDBManager().execPrepareQuery(
				"SELECT UseCode FROM EPS_Task WHERE ProjectID = ? ", projectID);
		if (result != null) {
			result.beforeFirst();
			while (result.next()) {
				if (pre == null) {
					pre = "";
				}
				if (suf == null) {
					suf = "";
				}
				String code = TypeConvertor.toString(result
						.getObject("UseCode"));
				if (code == null) {
					continue;
				} else {
					if (code.startsWith(pre) && code.endsWith(suf)) {
						code = code.substring(pre.length(),
								(code.length() - suf.length()));
						code = code.replaceFirst("^0*", "");
						int currentSeq = TypeConvertor.toInteger(code);
						if (currentSeq > maxSequence1) {
							maxSequence1 = currentSeq;
						}
					}
				}
			}
		}

		// The list and the database are scanned separately and only their two maxima are compared,
		// so a code found in both counts once, at its value.
		if (maxSequence1 > maxSequence) {
			maxSequence = maxSequence1;
		}
		return maxSequence;
	}

}

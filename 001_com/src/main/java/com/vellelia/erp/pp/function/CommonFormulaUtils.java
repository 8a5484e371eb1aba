/*
 * Formula helpers that run against a rich-document context. They resolve the issuing plant, move
 * dates over plant or factory calendars, count work days, compute shift work time, round by unit
 * and convert seconds to other time units. They also pick a default requirement type and build
 * "soid in(...)" filter strings from plant-material master data. Calendar methods share private
 * loaders that read calendar-day records ordered by date: DayType 0 is rest days and DayType 1 is
 * work days. Requirement-type lookups follow material-plant to strategy group to plan strategy,
 * with the MRP group as a second route to a strategy group. IDs are gathered as comma-prefixed
 * strings whose leading comma is cut with substring(1).
 */
package com.vellelia.erp.pp.function;

import com.vellelia.erp.basis.unit.UnitFormula;
import com.vellelia.erp.billentity.BK_CalendarDay;
import com.vellelia.erp.billentity.BK_Plant;
import com.vellelia.erp.billentity.BK_Unit;
import com.vellelia.erp.billentity.EGS_Material_Plant;
import com.vellelia.erp.billentity.EPP_MRPGroup;
import com.vellelia.erp.billentity.EPP_PlanStrategy;
import com.vellelia.erp.billentity.EPP_RequirementClass;
import com.vellelia.erp.billentity.EPP_RequirementType;
import com.vellelia.erp.billentity.EPP_SpecialPurType;
import com.vellelia.erp.billentity.EPP_StrategyGroup;
import com.vellelia.erp.billentity.ESD_AssignScheduleLineCate;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.pp.mrp.Base.BKCalendar;
import com.vellelia.erp.pp.tool.calendar.BKCalendar4WorkShift;
import com.vellelia.erp.pp.tool.calendar.CalendarUtil;
import com.vellelia.erp.pp.tool.calendar.HHMMSS;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.erp.annotation.FunctionGetValueScope;
import com.vellelia.yes.erp.annotation.FunctionGetValueScopeType;
import com.vellelia.yes.erp.annotation.FunctionSetValue;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.util.ERPDateUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.math.BigDecimal;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

public class CommonFormulaUtils extends EntityContextAction {

	public CommonFormulaUtils(RichDocumentContext context) {
		super(context);
	}

	/**
	 * Returns the plant the material is issued from. When the material-plant record has a special
	 * procurement type whose AlternPlant flag is 1, that type's issuing plant replaces plantID; in
	 * every other case plantID comes back unchanged. A materialID of zero or less skips every
	 * lookup.
	 */
	public Long getPlantID_Issue(Long plantID, Long materialID) throws Throwable {

		if (materialID <= 0) {
			return plantID;
		}

		// No null branch follows this load, so the method expects a material-plant record to exist
		// for this plant and material.
		Long ppSpecialPurTypeID = EGS_Material_Plant.loader(this._context).PlantID(plantID).SOID(materialID)
				.loadNotNull().getPPSpecialPurTypeID();

		if (ppSpecialPurTypeID <= 0) {
			return plantID;
		} else {
			EPP_SpecialPurType div = EPP_SpecialPurType.load(this._context, ppSpecialPurTypeID);
			if (div.getAlternPlant() == 1) {
				return div.getIsuingPlant();
			} else {
				return plantID;
			}
		}

	}

	/**
	 * 根据天偏移量和工厂日历 获取目标日期
	 * 
	 * @param refDate
	 * @param movedDays
	 * @param plantID
	 * @return
	 * @throws ParseException
	 * @throws Throwable
	 */
	public Long getDateByPlantCalendar(Long refDate, int movedDays, Long plantID) throws ParseException, Throwable {

		// With plantID <= 0 the rest-day list is empty, and moveDay receives no rest days at all.
		List<BKCalendar> lstRestDays = getPlantRestDays(plantID);
		BKCalendar calendarObject = new BKCalendar(refDate);
		calendarObject.moveDay(movedDays, lstRestDays);
		return calendarObject.getDateLong();
	}

	/**
	 * 根据天偏移量和指定日历 获取目标日期
	 * 
	 * @param refDate
	 * @param movedDays
	 * @param calendarID
	 * @return
	 * @throws Throwable
	 */
	public Long getDateByCalendarID(Long refDate, int movedDays, Long calendarID) throws Throwable {

		// With calendarID <= 0 the rest-day list is empty, so no day is treated as a rest day.
		List<BKCalendar> lstRestDays = getCalendarRestDays(calendarID);
		BKCalendar calendarObject = new BKCalendar(refDate);
		calendarObject.moveDay(movedDays, lstRestDays);
		return calendarObject.getDateLong();
	}

	public Long freshDayNotRest(Long refDate, Long plantID) throws ParseException, Throwable {

		// An offset of 0 means "snap to a work day": the reference date is kept if it is a work
		// day.
		return freshDayNotRest(refDate, plantID, 0);
	}

	public Long freshDayNotRest(Long refDate, Long plantID, int dayMoveCount) throws ParseException, Throwable {

		// Only the sign of dayMoveCount matters; any non-negative count becomes offset 0 and any
		// negative count becomes offset -1.
		int workDayType = (dayMoveCount >= 0 ? 0 : -1);
		if (workDayType == 0) {
			return this.getDateByWorkDayOffset(refDate, workDayType, plantID);
		} else {
			// The offset-0 lookup tests whether refDate is already a work day. If the snapped date
			// equals refDate, refDate is returned. Otherwise the result is the work day one
			// position earlier in the ordered work-day list than the one the snap reached.
			Long date_N = this.getDateByWorkDayOffset(refDate, 0, plantID);
			if (date_N.equals(refDate)) {
				return refDate;
			} else {
				return this.getDateByWorkDayOffset(refDate, workDayType, plantID);
			}
		}
	}

	/**
	 * Snaps refDate with BKCalendar.freshDayNotRest over the rest days, finds that date in the
	 * date-ordered work-day list with indexOf (which relies on BKCalendar equality), and returns
	 * the entry dayMoveCount positions away.
	 */
	private Long getDateByWorkDayOffset(Long refDate, int dayMoveCount, Long plantID)
			throws ParseException, Throwable {

		List<BKCalendar> lstRestDays = this.getPlantRestDays(plantID);
		BKCalendar bkCalendar_ref = new BKCalendar(refDate);
		bkCalendar_ref.freshDayNotRest(lstRestDays, 1);

		List<BKCalendar> lstWorkDays = this.getPlantWorkDays(plantID);
		int fit = lstWorkDays.indexOf(bkCalendar_ref);
		// This also covers a date missing from the work-day list: indexOf gives -1, so with offset
		// 0 the sum is -1 and refDate is returned. A first work day (fit 0) with offset -1 ends
		// the same way.
		if (fit + dayMoveCount < 0) {
			return refDate;
		}
		return lstWorkDays.get(fit + dayMoveCount).getDateLong();
	}

	/**
	 * A missing plant (ID <= 0) yields an empty list rather than a lookup, so callers move dates
	 * without rest days.
	 */
	private List<BKCalendar> getPlantRestDays(Long plantID) throws ParseException, Throwable {

		List<BKCalendar> resultList = new ArrayList<BKCalendar>();

		if (plantID <= 0) {
			return resultList;
		}

		BK_Plant bkPlant = BK_Plant.load(this._context, plantID);
		return this.getCalendarRestDays(bkPlant.getPlantCalendarID());
	}

	/**
	 * Rest days are the DayType 0 records of the given calendar, ordered by DBDate. A calendarID
	 * <= 0 gives an empty list.
	 */
	private List<BKCalendar> getCalendarRestDays(Long calendarID) throws ParseException, Throwable {

		List<BKCalendar> resultList = new ArrayList<BKCalendar>();

		if (calendarID <= 0) {
			return resultList;
		}

		// 查询日历的所有非工作日
		List<BK_CalendarDay> lstDay = BK_CalendarDay.loader(this._context).SOID(calendarID).DayType(0)
				.orderBy("DBDate").loadList();
		if (lstDay != null) {
			for (BK_CalendarDay bkd : lstDay) {

				resultList.add(new BKCalendar(bkd.getDBDate()));
			}
		}

		return resultList;
	}

	/**
	 * The DBDate ordering is what lets getDateByWorkDayOffset step to the next or previous work
	 * day by index. Without the sort, index plus or minus one would not be adjacent days.
	 */
	private List<BKCalendar> getPlantWorkDays(Long plantID) throws ParseException, Throwable {

		List<BKCalendar> resultList = new ArrayList<BKCalendar>();

		if (plantID <= 0) {
			return resultList;
		}

		BK_Plant bkPlant = BK_Plant.load(this._context, plantID);

		// 查询工厂日历的所有工作日
		List<BK_CalendarDay> lstDay = BK_CalendarDay.loader(this._context).SOID(bkPlant.getPlantCalendarID())
				.DayType(1).orderBy("DBDate").loadList();
		if (lstDay != null) {
			for (BK_CalendarDay bkd : lstDay) {

				resultList.add(new BKCalendar(bkd.getDBDate()));
			}
		}

		return resultList;
	}

	/**
	 * Counts work days in the half-open range [startDate, endDate): the start is included and the
	 * end excluded, so equal dates give 0. A plantID <= 0 also gives 0.
	 */
	public int getWorkDaysBetweenInterval(Long plantID, Long startDate, Long endDate)
			throws ParseException, Throwable {

		if (plantID <= 0) {
			return 0;
		}

		BK_Plant bkPlant = BK_Plant.load(this._context, plantID);

		// 查询工厂日历在区间内的所有工作日
		List<BK_CalendarDay> lstDay = BK_CalendarDay.loader(this._context).SOID(bkPlant.getPlantCalendarID())
				.DayType(1).DBDate(">=", startDate).DBDate("<", endDate).loadList();

		return lstDay == null ? 0 : lstDay.size();
	}

	public String getWeekYearNumByDate(Long refDate) throws ParseException {
		int year = ERPDateUtil.getYear(refDate);
		int weekNum = ERPDateUtil.getWeekOfYear(refDate);

		// The year is shifted two digits left and the week added, so week 5 of year Y gives
		// Y*100+5, which prints as the year followed by "05".
		int result = year * 100 + weekNum;
		return result + "";
	}

	/**
	 * Returns the shift's work time scaled by 休息时间方式 as a percentage. It returns null when either
	 * time is blank or the end is earlier than the start, and zero when both strings are equal.
	 */
	public BigDecimal getWorkTimeByWorkAndRestTime(String startTime, String endTime, String restTime, int 休息时间方式)
			throws Throwable {
		if (StringUtil.isBlankOrStrNull(startTime) || StringUtil.isBlankOrStrNull(endTime)) {
			return null;
		}

		if (startTime.equals(endTime)) {
			return BigDecimal.ZERO;
		}

		// Times arrive as numeric strings and are turned into HHMMSS through TypeConvertor.toLong.
		HHMMSS hmStartTime = new HHMMSS(TypeConvertor.toLong(startTime));
		HHMMSS hmEndTime = new HHMMSS(TypeConvertor.toLong(endTime));
		if (hmEndTime.compareTo(hmStartTime) == -1) {
			return null;
		}
		// Midnight is passed to getWorkTime as a reference point, and a blank rest time counts as
		// 00:00:00.
		HHMMSS hm24hZero = new HHMMSS("00:00:00");
		HHMMSS hmRestTime = StringUtil.isBlankOrStrNull(restTime) ? new HHMMSS("00:00:00")
				: new HHMMSS(TypeConvertor.toLong(restTime));
		BKCalendar4WorkShift bk4ws = new BKCalendar4WorkShift();
		int workTime = bk4ws.getWorkTime(hmStartTime, hmEndTime, hm24hZero, hmRestTime);

		// If converHH yields 8 and 休息时间方式 is 50, the result is 8*50/100 = 4. Dividing by 100
		// always ends in a finite decimal, so divide without a scale cannot throw here.
		BigDecimal result = CalendarUtil.converHH(workTime).multiply(new BigDecimal(休息时间方式))
				.divide(new BigDecimal(100));
		return result;
	}

	public Long getFirstDayOfMonth(int yearMonth, Long plantID) throws Throwable {
		// Appending "01" to a yyyyMM value makes the first calendar day of that month as yyyyMMdd.
		// freshDayNotRest then moves it to a work day of the plant's calendar.
		Long date = TypeConvertor.toLong(yearMonth + "01");
		return freshDayNotRest(date, plantID);
	}

	/**
	 * 输入值为dateLong，获得该值的当月一日，并返回yyyyMMdd的值
	 * 
	 * @param date 输入的dateLong，格式是yyyyMMdd
	 * @return 返回date中当月一日
	 */
	public Long getFirstDayOfCurrentMonth(Long date) {

		String strDate = TypeConvertor.toString(date);
		// An 8-digit yyyyMMdd keeps its first six characters.
		String strReturnDate = strDate.substring(0, 6);
		if (strDate.length() == 7) { // 7位日期时取前4位年份与第6、7位月份
			// A 7-digit value keeps characters 0–3 and 5–6, dropping the fifth character, before
			// "01" is appended.
			strReturnDate = strDate.substring(0, 4) + strDate.substring(5, 7);
		}
		strReturnDate += "01";

		return TypeConvertor.toLong(strReturnDate);
	}

	/***
	 * 传入计划月份，返回这个月有多少天，
	 * 
	 * @param yearMonth 计划月份 格式是yyyyMM
	 * @return 这个月有多少天
	 */
	public int getLastDayOfCurrentMonth(int yearMonth) {

		return TypeConvertor.toInteger(ERPDateUtil.getLastDayOfMonth(yearMonth));
	}

	/**
	 * 按计量单位的小数位四舍五入（BigDecimal.ROUND_HALF_UP）
	 */
	public BigDecimal setScaleByUnit(BigDecimal value, Long unitID) throws Throwable {
		return new UnitFormula(this._context).setScaleByUnit(value, unitID, BigDecimal.ROUND_HALF_UP);
	}

	/**
	 * 按计量单位的小数位向上舍入（BigDecimal.ROUND_UP）
	 */
	public BigDecimal setScaleRoundUpByUnit(BigDecimal value, Long unitID) throws Throwable {
		return new UnitFormula(this._context).setScaleByUnit(value, unitID, BigDecimal.ROUND_UP);
	}

	/**
	 * 根据已知 时间的S的时间单位的值，转换为指定的时间单位。
	 * 
	 * @param timeQuantityS
	 * @param timeUnitIDTarget
	 * @return
	 * @throws Throwable
	 */
	public BigDecimal converTimeSS_Target(BigDecimal timeQuantityS, Long timeUnitIDTarget) throws Throwable {

		// The unit with code "S" is loaded on every call, before the target check, because its
		// SOID is compared with the target.
		BK_Unit unitS = BK_Unit.loader(this._context).Code("S").load();

		// A target ID <= 0, or a target that is the S unit itself, returns the quantity unchanged
		// without conversion.
		if (timeUnitIDTarget.intValue() <= 0) {
			return timeQuantityS;
		}
		if (unitS.getSOID().equals(timeUnitIDTarget)) {
			return timeQuantityS;
		}

		BigDecimal result = new UnitFormula(this.getMidContext()).getUnitExValue(unitS.getSOID(), timeUnitIDTarget,
				timeQuantityS);

		return result;
	}

	/**
	 * 根据计划判断需求类型 1) 工厂物料主数据MRP1视图上计划策略组和 MRP组分别找到计划策略组2)找到计划策略的需求类型 3)如果找不到根据需求类别找
	 * 
	 * @param plantID
	 * @param materialID
	 * @param demCategory
	 * @return
	 * @throws Throwable
	 */

	public Long getDefaultRequirementTypeID(Long plantID, Long materialID, int demCategory) throws Throwable {

		// Missing plant or material, or no material-plant record, gives 0.
		if (plantID <= 0 || materialID <= 0)
			return 0L;
		EGS_Material_Plant egsPlant = EGS_Material_Plant.loader(this._context).PlantID(plantID).SOID(materialID).load();
		if (egsPlant == null)
			return 0L;
		Long strategyGroupID = 0L;
		// The strategy group set on the material-plant record wins; only without one is the MRP
		// group's strategy group used.
		if (egsPlant.getStrategyGroupID() > 0) {
			strategyGroupID = egsPlant.getStrategyGroupID();
		} else if (egsPlant.getMRPGroupID() > 0) {
			EPP_MRPGroup divMrpGroup = EPP_MRPGroup.load(this._context, egsPlant.getMRPGroupID());
			strategyGroupID = divMrpGroup.getPPStrategyGroupID();
		}
		if (strategyGroupID > 0) {
			// 根据计划策略组 找到计划策略
			EPP_StrategyGroup divStrategyGroup = EPP_StrategyGroup.load(this._context, strategyGroupID);
			EPP_PlanStrategy divStrategy = EPP_PlanStrategy.load(this._context, divStrategyGroup.getPPPlanStrategyID());
			return divStrategy.getPPRequirementTypeID();
		} else {
			// 根据需求类别找需求类型
			List<EPP_RequirementClass> divRequirementClassList = EPP_RequirementClass.loader(this._context)
					.RequirementCategory(demCategory).orderBy("Code").loadList();
			if (divRequirementClassList != null && divRequirementClassList.size() != 0) {
				// The loop returns on its first pass, so only the first class by Code is
				// consulted. If that class has no requirement type, 0 is returned even when later
				// classes have one.
				for (EPP_RequirementClass divRequirementClass : divRequirementClassList) {
					EPP_RequirementType divRequirementype = EPP_RequirementType.loader(this._context)
							.PPRequirementClassID(divRequirementClass.getSOID()).loadFirst();
					if (divRequirementype == null)
						return 0L;
					else
						return divRequirementype.getSOID();
				}
			} else
				return 0L;
		}
		return 0L;
	}

	/**
	 * 根据计划和物料和采购状态判断需求类型
	 * 
	 * @param plantID
	 * @param materialID
	 * @param demCategory
	 * @param itemCategoriesID
	 * @return
	 * @throws Throwable
	 */

	@FunctionSetValue
	public Long getDefaultRequirementTypeID(Long plantID, Long materialID, int demCategory,
			Long itemCategoriesID) throws Throwable {

		// requireTypeFrom and requirementTypeID come from the default schedule-line category
		// assignment for the item category. When no assignment exists, both stay 0.
		Long requireTypeFrom = 0L;
		Long requirementTypeID = 0L;
		if (plantID <= 0 || materialID <= 0) {
			return 0L;
		}
		EGS_Material_Plant egsPlant = EGS_Material_Plant.loader(this._context).PlantID(plantID).SOID(materialID).load();
		if (egsPlant == null) {
			return 0L;
		}
		// First tries the assignment for the material's own MRP type, then the general one stored
		// with MRP type 0.
		ESD_AssignScheduleLineCate divCopyAssignLineByMRP = ESD_AssignScheduleLineCate.loader(this._context)
				.SD_ItemCategoriesID(itemCategoriesID).PP_MRPTypeID(egsPlant.getPPMRPTypeID()).IsDefault(1).load();
		if (divCopyAssignLineByMRP == null) {
			ESD_AssignScheduleLineCate divCopyAssignLineNoMRP = ESD_AssignScheduleLineCate.loader(this._context)
					.SD_ItemCategoriesID(itemCategoriesID).PP_MRPTypeID(0L).IsDefault(1).load();
			if (divCopyAssignLineNoMRP == null) {
				requireTypeFrom = 0L;
				requirementTypeID = 0L;
			} else {
				requireTypeFrom = TypeConvertor.toLong(divCopyAssignLineNoMRP.getRequireTypeFrom());
				requirementTypeID = divCopyAssignLineNoMRP.getRequirementTypeID();
			}

		} else {
			requireTypeFrom = TypeConvertor.toLong(divCopyAssignLineByMRP.getRequireTypeFrom());
			requirementTypeID = divCopyAssignLineByMRP.getRequirementTypeID();
		}
		// With requireTypeFrom 0, the plan strategy's requirement type is preferred and the
		// assignment's own type is the fallback. For example, no strategy group and an assignment
		// type of 7 returns 7.
		if (requireTypeFrom == 0) {
			Long strategyGroupID = 0L;
			if (egsPlant.getStrategyGroupID() > 0) {
				strategyGroupID = egsPlant.getStrategyGroupID();
			} else if (egsPlant.getMRPGroupID() > 0) {
				EPP_MRPGroup divMrpGroup = EPP_MRPGroup.load(this._context, egsPlant.getMRPGroupID());
				strategyGroupID = divMrpGroup.getPPStrategyGroupID();
			}
			if (strategyGroupID > 0) {
				// 根据计划策略组 找到计划策略
				EPP_StrategyGroup divStrategyGroup = EPP_StrategyGroup.load(this._context, strategyGroupID);
				EPP_PlanStrategy divStrategy = EPP_PlanStrategy.load(this._context,
						divStrategyGroup.getPPPlanStrategyID());
				return divStrategy.getPPRequirementTypeID();
			} else {
				if (requirementTypeID > 0) {
					return requirementTypeID;
				}
			}
		} else if (requireTypeFrom == 1 && requirementTypeID > 0) {
			return requirementTypeID;
		}
		// Every path not returned above ends here. For example, requireTypeFrom 1 with
		// requirementTypeID 0, or no strategy group and no assignment type, yields the requirement
		// type coded "KSV".
		return EPP_RequirementType.loader(this._context).Code("KSV").load().getSOID();
	}

	/**
	 * 根据计划和物料和采购状态过滤需求类型
	 * 
	 * @param plantID
	 * @param materialID
	 * @param itemCategoriesID
	 * @return
	 * @throws Throwable
	 */

	public String requirementTypeFilter(Long plantID, Long materialID, Long itemCategoriesID) throws Throwable {

		String filterStr = "";
		String resultStr = "";
		// With incomplete input, or no material-plant record below, the filter lists every
		// requirement type of category-2 classes, or is empty when there are none.
		if (plantID <= 0 || materialID <= 0 || itemCategoriesID <= 0) {
			String str_Temp = this.getRequirementTypeIDList();
			if (str_Temp != null && str_Temp.length() > 0) {
				return "soid in(" + str_Temp.substring(1) + ")";
			} else {
				return "";
			}
		}
		Long strategyRequirementTypeID = 0L;
		Long MrpRequirementTypeID = 0L;

		// 工厂物料主数据
		EGS_Material_Plant egsPlant = EGS_Material_Plant.loader(this._context).PlantID(plantID).SOID(materialID).load();
		if (egsPlant == null) {
			String str_Temp = this.getRequirementTypeIDList();
			if (str_Temp != null && str_Temp.length() > 0) {
				return "soid in(" + str_Temp.substring(1) + ")";
			} else {
				return "";
			}
		}
		// 计划策略组
		Long PP_StrategyGroupID = egsPlant.getStrategyGroupID();
		// MRP组
		Long PP_MRPGroupID = egsPlant.getMRPGroupID();
		// MRP类型
		Long PP_MRPTypeID = egsPlant.getPPMRPTypeID();

		// 根据计划策略组 找到计划策略
		if (PP_StrategyGroupID > 0) {
			EPP_StrategyGroup divStrategyGroup = EPP_StrategyGroup.load(this._context, PP_StrategyGroupID);
			// A strategy group or plan strategy that cannot be loaded returns an empty filter, the
			// same as when nothing restricts the choice.
			if (divStrategyGroup == null)
				return "";
			Long PP_PlanStrategyID = divStrategyGroup.getPPPlanStrategyID();
			EPP_PlanStrategy divStrategy = EPP_PlanStrategy.load(this._context, PP_PlanStrategyID);
			if (divStrategy == null)
				return "";
			strategyRequirementTypeID = divStrategy.getPPRequirementTypeID();
		}
		// 根据MRP组找到计划策略组，再找到计划策略
		if (PP_MRPGroupID > 0) {
			EPP_MRPGroup divEPPMRPGroup = EPP_MRPGroup.load(this._context, PP_MRPGroupID);
			if (divEPPMRPGroup == null)
				return "";
			Long ppStrategyGroupID = divEPPMRPGroup.getPPStrategyGroupID();
			if (ppStrategyGroupID > 0) {
				EPP_StrategyGroup divStrategyGroup = EPP_StrategyGroup.load(this._context, ppStrategyGroupID);
				Long ppPlanStrategyID = divStrategyGroup.getPPPlanStrategyID();
				EPP_PlanStrategy divStrategy = EPP_PlanStrategy.load(this._context, ppPlanStrategyID);
				MrpRequirementTypeID = divStrategy.getPPRequirementTypeID();
			}
		}
		// Only when neither strategy route gives a type does the list fall back to all category-2
		// requirement types.
		if (strategyRequirementTypeID == 0 && MrpRequirementTypeID == 0) {
			resultStr += this.getRequirementTypeIDList();
		} else {
			if (strategyRequirementTypeID > 0) {
				resultStr = "," + strategyRequirementTypeID;
			}
			if (MrpRequirementTypeID > 0) {
				resultStr += "," + MrpRequirementTypeID;
			}
		}
		// 根据物料主数据MRP1视图中的MRP类型 判断
		if (PP_MRPTypeID > 0) {
			// With an MRP type set, the assignments for that MRP type and for MRP type 0 are both
			// loaded, and every one adds its requirement type.
			List<ESD_AssignScheduleLineCate> divEsdAssignScheduleLineCateList = ESD_AssignScheduleLineCate.loader(this._context)
					.SD_ItemCategoriesID(itemCategoriesID).PP_MRPTypeID(new Long[] { PP_MRPTypeID, 0L })
					.IsDefault(1).loadList();
			if (divEsdAssignScheduleLineCateList == null) {
				return resultStr.length() > 0 ? " soid in(" + resultStr.substring(1) + ")" : "";
			}
			for (ESD_AssignScheduleLineCate divEsdAssignScheduleLineCate : divEsdAssignScheduleLineCateList) {
				resultStr += "," + TypeConvertor.toString(divEsdAssignScheduleLineCate.getRequirementTypeID());
			}
			return (filterStr + " soid in(" + resultStr.substring(1) + ")");
		} else {
			// Without an MRP type, only the single general assignment (MRP type 0) adds a type.
			ESD_AssignScheduleLineCate divEsdAssignScheduleLineCate = ESD_AssignScheduleLineCate.loader(this._context)
					.SD_ItemCategoriesID(itemCategoriesID).PP_MRPTypeID(0L).IsDefault(1).load();
			if (divEsdAssignScheduleLineCate == null) {
				return resultStr.length() > 0 ? " soid in(" + resultStr.substring(1) + ")" : "";
			}
			resultStr += "," + divEsdAssignScheduleLineCate.getRequirementTypeID();
			return (filterStr + " soid in(" + resultStr.substring(1) + ")");
		}
	}

	/**
	 * Collects one requirement type per category-2 class as a comma-prefixed string such as
	 * ",11,12", skipping classes that have none. It returns "" when there are no classes or types,
	 * and callers strip the leading comma.
	 */
	private String getRequirementTypeIDList() throws Throwable {

		String str_Temp = "";
		List<EPP_RequirementClass> lstClass = EPP_RequirementClass.loader(this._context)
				.RequirementCategory(2).loadList();
		if (lstClass == null) {
			return str_Temp;
		}
		for (EPP_RequirementClass eppRequirementClass : lstClass) {

			EPP_RequirementType divRequirementype = EPP_RequirementType.loader(this._context)
					.PPRequirementClassID(eppRequirementClass.getSOID()).load();

			if (divRequirementype == null) {
				continue;
			}

			str_Temp += "," + TypeConvertor.toString(divRequirementype.getSOID());
		}
		return str_Temp;
	}

	/**
	 * 根据需求类别为’采购‘ 过滤需求类型
	 * 
	 * @return
	 * @throws Throwable
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public String requireTypeFilter() throws Throwable {

		// Unlike getRequirementTypeIDList, every requirement type of each class is added, not just
		// one.
		String str_Temp = "";

		List<EPP_RequirementClass> lstClass = EPP_RequirementClass.loader(this._context)
				.RequirementCategory(2).loadList();
		// "1=1" leaves the filter unrestricted. It is returned when the class list is null or as
		// soon as any class has no requirement types, even if earlier classes had some.
		if (lstClass == null) {
			return "1=1";
		}
		for (EPP_RequirementClass eppRequirementClass : lstClass) {
			List<EPP_RequirementType> divRequirementypeList = EPP_RequirementType.loader(this._context)
					.PPRequirementClassID(eppRequirementClass.getSOID()).loadList();
			if (divRequirementypeList == null || divRequirementypeList.size() == 0) {
				return "1=1";
			}
			for (EPP_RequirementType divRequirementype : divRequirementypeList) {
				str_Temp += "," + TypeConvertor.toString(divRequirementype.getSOID());
			}
		}
		return ("SOID in(" + str_Temp.substring(1) + ")");
	}

	/**
	 * 根据需求类别OID 获取是否分配单据
	 * 
	 * @param PPRequirementClassID
	 * @return partial（否） | complete（是）
	 * @throws Throwable
	 */
	public int getDistribution4RequirementClass(Long PPRequirementClassID) throws Throwable {

		// -1 is the reply for a missing class ID; otherwise the class's Distribution value is
		// returned as stored.
		if (PPRequirementClassID <= 0) {
			return -1;
		}

		return EPP_RequirementClass.load(this._context, PPRequirementClassID).getDistribution();
	}

	/**
	 * 获取独立需求控件的需求类型过滤
	 * 
	 * @param plantID
	 * @param materialID
	 * @return
	 * @throws Throwable
	 */
	public String getRequireTypeFilter2IndependentRequirement(Long plantID, Long materialID)
			throws Throwable {

		// The base filter limits choices to requirement types whose class has RequirementCategory
		// 1. It is returned alone unless the material-plant record exists and its MRP status is 1.
		String str_TMPlate = "PPRequirementClassID in(select SOID from EPP_RequirementClass where RequirementCategory=1)";

		if (plantID <= 0 || materialID <= 0) { // 未选择工厂、物料
			return str_TMPlate;
		}

		EGS_Material_Plant egsPlant = EGS_Material_Plant.loader(this._context).PlantID(plantID).SOID(materialID).load();
		if (egsPlant == null || egsPlant.getStatus_MRP() != 1) { // 获取不到物料数据、不属于零星需求
			return str_TMPlate;
		}

		String str_Temp = "";

		// 策略组
		Long strategyGroupID = egsPlant.getStrategyGroupID();
		// MRP组
		Long mrpGroupID = egsPlant.getMRPGroupID();

		// 若没有选择策略组，MRP组，则无需求类型
		str_Temp += this.getStrategyGroupReqTypes(strategyGroupID);
		// Both helpers return "" or ",id", so joining them and cutting the first comma gives a
		// clean list. For example, ",5" and ",9" give " and soid in(5,9)".
		str_Temp += this.getMRPGroupReqTypes(mrpGroupID);

		if (str_Temp.length() > 0) {
			return str_TMPlate + " and soid in(" + str_Temp.substring(1) + ")";
		}
		return str_TMPlate;
	}

	/**
	 * 根据策略组获取需求类型OID，不超过 1 个
	 * 
	 * @param strategyGroupID
	 * @return
	 * @throws Throwable
	 */
	private String getStrategyGroupReqTypes(Long strategyGroupID) throws Throwable {

		// Returns the plan strategy's independent requirement type as ",id", or "" when the group,
		// strategy or type is missing. The leading comma lets results be appended.
		if (strategyGroupID <= 0) {
			return "";
		}
		EPP_StrategyGroup divStrategyGroup = EPP_StrategyGroup.load(this._context, strategyGroupID);
		if (divStrategyGroup == null) {
			return "";
		}

		Long PP_PlanStrategyID = divStrategyGroup.getPPPlanStrategyID();
		EPP_PlanStrategy divStrategy = EPP_PlanStrategy.load(this._context, PP_PlanStrategyID);
		if (divStrategy == null) {
			return "";
		}
		if (divStrategy.getIndepReqTypeID() <= 0) {
			return "";
		}
		return "," + divStrategy.getIndepReqTypeID();
	}

	/**
	 * 根据MRP组获取需求类型OID，不超过 1 个 MRP组 > 策略组 > 需求类型
	 * 
	 * @param mrpGroupID
	 * @return
	 * @throws Throwable
	 */
	private String getMRPGroupReqTypes(Long mrpGroupID) throws Throwable {

		// Reaches the requirement type through the MRP group's strategy group, so the same null
		// and <= 0 rules apply.
		if (mrpGroupID <= 0) {
			return "";
		}
		// 根据MRP组找到MRP组上的策略组
		EPP_MRPGroup divEPPMRPGroup = EPP_MRPGroup.load(this._context, mrpGroupID);
		if (divEPPMRPGroup == null) {
			return "";
		}
		return this.getStrategyGroupReqTypes(divEPPMRPGroup.getPPStrategyGroupID());
	}

	/**
	 * 
	 * @param gridKey moduleColumnKey
	 * @return
	 * @throws Throwable
	 */
	public boolean rowStatusIsNewAdd(String gridKey) throws Throwable {

		// 获取表格的rowStatus
		String tableKey = IDLookup.getIDLookup(this.getRichDocument().getMetaForm())
				.getTableKeyByGridKey(gridKey);
		DataTable dtTemp = this.getDocument().getDataTable(tableKey);
		if (dtTemp == null || dtTemp.size() == 0) {
			return false;
		}

		int currentBookmark = dtTemp.getBookmark();
		// A negative bookmark means no current row, so the answer is false rather than a lookup.
		if (currentBookmark < 0) { // 未选择行
			return false;
		}
		int currentRowStatus = this.getDocument().getRowStatus(tableKey, currentBookmark);
		// 1 表示新增行
		return currentRowStatus == 1;
	}

}

/*
 * Schedules preventive-maintenance calls for a maintenance plan and turns released calls into
 * maintenance orders, notifications or service confirmations. Scheduling enters through
 * scheduleMaintaincePlan or multiCall. These pick schedulePlanCalls, rebuildCalls or scheduleCalls
 * by plan category 0, 1 or 2. Each of the three first deletes held and released call rows and
 * re-releases fixed rows whose call date falls inside the offset window, then appends new rows
 * through fillCallsDtl up to a horizon taken from the scheduling period. scheduleGenerateOrder
 * later turns released rows (status 1) into call objects, marks them called (status 2) and records
 * "itemOID:billID," pairs in the row's reference string. Completion comes back through
 * setCompleteDate, setCompleteDate4ServiceConfirmation and setCompleteDate4Notification into
 * markCallCompleted (status 5), while the form-button methods release, skip, fix, complete or
 * display a single chosen row.
 */
package com.vellelia.erp.pm.function;
import com.vellelia.erp.basis.Constant4SystemStatus;
import com.vellelia.erp.basis.unit.UnitFormula;
import com.vellelia.erp.billentity.BK_Calendar;
import com.vellelia.erp.billentity.BK_CompanyCode;
import com.vellelia.erp.billentity.BK_CostCenter;
import com.vellelia.erp.billentity.BK_Plant;
import com.vellelia.erp.billentity.BK_Unit;
import com.vellelia.erp.billentity.BK_UnitSystem;
import com.vellelia.erp.billentity.BK_WorkCenter;
import com.vellelia.erp.billentity.ECO_controllingArea_CpyCodeDtl;
import com.vellelia.erp.billentity.EGS_AccountAssignCategory;
import com.vellelia.erp.billentity.EGS_ObjectSystemStatus4Bill;
import com.vellelia.erp.billentity.EGS_ObjectTypeStatus;
import com.vellelia.erp.billentity.EGS_TCode;
import com.vellelia.erp.billentity.EMM_EntrySheetsDtl;
import com.vellelia.erp.billentity.EMM_ItemCategories;
import com.vellelia.erp.billentity.EMM_PO_LimitAssignDtl;
import com.vellelia.erp.billentity.EMM_PurchaseOrderDtl;
import com.vellelia.erp.billentity.EMM_PurchaseOrderHead;
import com.vellelia.erp.billentity.EMM_ServiceAccountAssignDtl;
import com.vellelia.erp.billentity.EMM_ServiceAssignDtl;
import com.vellelia.erp.billentity.EMM_ServiceConfirmationDtl;
import com.vellelia.erp.billentity.EMM_ServiceConfirmationDtls;
import com.vellelia.erp.billentity.EMM_ServiceHead;
import com.vellelia.erp.billentity.EPM_DeadlineMonitoringDtl;
import com.vellelia.erp.billentity.EPM_DisplayCallObjectDtl;
import com.vellelia.erp.billentity.EPM_MaintenanceCounterDtl;
import com.vellelia.erp.billentity.EPM_MaintenanceListItem;
import com.vellelia.erp.billentity.EPM_MaintenanceManualcallsDtl;
import com.vellelia.erp.billentity.EPM_MaintenanceMultiPlanCycle;
import com.vellelia.erp.billentity.EPM_MaintenanceOrderHead;
import com.vellelia.erp.billentity.EPM_MaintenanceOrderObjects;
import com.vellelia.erp.billentity.EPM_MaintenanceOrder_Routing;
import com.vellelia.erp.billentity.EPM_MaintenancePlanCallsDtl;
import com.vellelia.erp.billentity.EPM_MaintenancePlanCycle;
import com.vellelia.erp.billentity.EPM_MaintenancePlanCycleItem;
import com.vellelia.erp.billentity.EPM_MaintenancePlanItemDtl;
import com.vellelia.erp.billentity.EPM_MaintenanceServices;
import com.vellelia.erp.billentity.EPM_MeasurementDocument;
import com.vellelia.erp.billentity.EPM_MeasuringPoint;
import com.vellelia.erp.billentity.EPM_NotificationHead;
import com.vellelia.erp.billentity.EPM_OrderType2MaintenancePlant;
import com.vellelia.erp.billentity.EPM_PlanCategorie;
import com.vellelia.erp.billentity.EPM_SchedulingAlgorithmDtl;
import com.vellelia.erp.billentity.EPM_StrategiesDtl;
import com.vellelia.erp.billentity.EPP_Routing;
import com.vellelia.erp.billentity.EPP_Routing_ProcessDtl;
import com.vellelia.erp.billentity.EPP_Routing_ProcessSequence;
import com.vellelia.erp.billentity.EPP_WorkCenter_CostValid;
import com.vellelia.erp.billentity.EQM_NotificationType;
import com.vellelia.erp.billentity.EQM_PriorityTypesPriorities;
import com.vellelia.erp.billentity.MM_ServiceConfirmation;
import com.vellelia.erp.billentity.ObjectType;
import com.vellelia.erp.billentity.PM_CompleteDate;
import com.vellelia.erp.billentity.PM_CompleteReader;
import com.vellelia.erp.billentity.PM_CounterHistory;
import com.vellelia.erp.billentity.PM_CreateMaintenanceItem;
import com.vellelia.erp.billentity.PM_CreateMaintenancePlan;
import com.vellelia.erp.billentity.PM_DeadlineMonitoring;
import com.vellelia.erp.billentity.PM_DisplayCallObject;
import com.vellelia.erp.billentity.PM_Equipment;
import com.vellelia.erp.billentity.PM_FunctionalLocation;
import com.vellelia.erp.billentity.PM_MaintenanceItem;
import com.vellelia.erp.billentity.PM_MaintenanceOrder;
import com.vellelia.erp.billentity.PM_MaintenancePackage;
import com.vellelia.erp.billentity.PM_MaintenancePlan;
import com.vellelia.erp.billentity.PM_MeasuringPoint;
import com.vellelia.erp.billentity.PM_Notification;
import com.vellelia.erp.billentity.PM_ScheduleMaintaincePlan;
import com.vellelia.erp.billentity.PM_SchedulingAlgorithm;
import com.vellelia.erp.billentity.PM_Strategies;
import com.vellelia.erp.billentity.PP_Routing;
import com.vellelia.erp.billentity.SystemStatus;
import com.vellelia.erp.billentity.T_Code;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.entity.util.EntityUtil;
import com.vellelia.erp.mm.MMConstant;
import com.vellelia.erp.mm.purchase.PurchaseServicesAssign;
import com.vellelia.erp.pp.function.CommonFormulaUtils;
import com.vellelia.yes.common.util.DebugUtil;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.erp.annotation.FunctionGetValueScope;
import com.vellelia.yes.erp.annotation.FunctionGetValueScopeType;
import com.vellelia.yes.erp.annotation.FunctionSetValue;
import com.vellelia.yes.erp.config.ERPMetaFormUtil;
import com.vellelia.yes.erp.dev.MidContextTool;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.UICommand;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yes.util.ERPDateUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.usrpara.Paras;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import org.json.JSONObject;

/**
 * All state lives in the RichDocumentContext that the base class keeps as _context; methods load
 * bill entities through it and save them back through the base class helpers, so nothing is cached
 * between calls.
 */
public class PreventiveFormula extends EntityContextAction {

	public PreventiveFormula(RichDocumentContext context) {
		super(context);
	}

	/**
	 * 生成预防调度和调用对象
	 * 
	 * @param plan 预防调度
	 * @param isGenerateAll 是否重新生成
	 * @param isGenerate 是否由预防调度生成
	 * @throws Throwable 
	 */
	protected void schedulePlanCalls(PM_ScheduleMaintaincePlan plan, boolean isGenerateAll, boolean isGenerate) throws Throwable {
		// Plan category 0: one cycle, measured either in time or by a single counter. The schedule
		// row supplies the horizon, shift factors, tolerances and calendar, while the loaded
		// PM_MaintenancePlan (same bill ID) supplies cycle length, cycle unit, offset and the
		// completion requirement.
		Long planId = plan.getBillID();
		PM_MaintenancePlan maintenancePlan = PM_MaintenancePlan.load(_context, planId);
		if (isGenerate) {
			// 同步预防调度上的已关闭数据
			updateManualCallsCompletion(plan);
		}
		// A row in status 2 (called) means a call object is still open; together with the
		// completion requirement it decides below whether fixed rows may be released again.
		Boolean exitHasCompletion = false;
		int isCompletionRequirment = maintenancePlan.getIsCompletionRequirment();
		// 是否存在已完工的调用对象
		for(EPM_MaintenancePlanCallsDtl temp : plan.epm_maintenancePlanCallsDtls()) {
			if(temp.getSchedulingStatus() == 2) {
				exitHasCompletion = true;
				break;
			}
		}
		// 删除待重新生成的调用对象
		for (EPM_MaintenancePlanCallsDtl callDtl : plan.epm_maintenancePlanCallsDtls()) {
			if (callDtl.getSchedulingStatus() == 0 || callDtl.getSchedulingStatus() == 1) {
				plan.deleteEPM_MaintenancePlanCallsDtl(callDtl);
			} else if (callDtl.getSchedulingStatus() == 3) {
				if ((callDtl.getCallDate() <= ERPDateUtil.dateLongAdd("d", plan.getCallObjectOffestDay(), ERPDateUtil.getNowDateLong())) 
						&& (!exitHasCompletion || isCompletionRequirment == 0)) {
					callDtl.setCallDate(0L);
					callDtl.setSchedulingStatus(1);
				}

				// The combined type-and-status caption is rebuilt from the two codes because the
				// status may have just changed.
				callDtl.setSchedulingTypeAndStatus(getTypeStatus(callDtl.getSchedulingType(), callDtl.getSchedulingStatus()));
			}
		}
		// filRow counts the rows that survived deletion and becomes the running sequence number,
		// so new rows continue numbering after the kept history instead of restarting at 1.
		int filRow = plan.epm_maintenancePlanCallsDtls().size();
		// 完工日期
		Long completeDate = 0L;
		// 调用对象补料
		int callObjectOffestDay = plan.getCallObjectOffestDay();
		// 计算开始日期
		Long StartOfCycleDate = plan.getStartOfCycleDate();

		// 不是重新生成时，以上一笔调用对象重新计算开始日期
		if (!isGenerateAll) {
			if (filRow > 0) {
				// 获取前一笔调用对象
				EPM_MaintenancePlanCallsDtl oneDtl = plan.epm_maintenancePlanCallsDtls().get(filRow - 1);
				// 开始日期
				StartOfCycleDate = oneDtl.getPlanningDate();
				// 如果是由预防调度生成的调用对象, 才进行预防调度上的已关闭同步数据
				if (isGenerate) {
					// Pulls the latest completion date from the row's orders, confirmations or
					// notifications before completeDate is read, so a completion recorded on the
					// call object but not yet on the row is still honoured.
					updateCallCompletion(plan, oneDtl);
				}
				completeDate = oneDtl.getCompletionDate();
			}
		}
		// 日程重叠期间
		int callHorizon = plan.getCallHorizon();
		Long currentdate = ERPDateUtil.getNowDateLong();
		// 时间类型
		int DateType;
		// 日时间类型
		if (plan.getIsTimeNormal() > 0)
			DateType = 0;
		// 实时时间类型
		else if (plan.getIsTimeKeyDate() > 0)
			DateType = 1;
		else
			DateType = 2;
		// 获取日时间类型单位id
		Long dayUnitId = BK_Unit.loader(_context).Code("D").loadFirst().getOID();
		int timeOffset = maintenancePlan.getOffset();
		Long calendarID = plan.getCalendarID();
		Long modelCodeUnit = plan.getSchedulingPeriodUnitID();
		BigDecimal cycle = TypeConvertor.toBigDecimal(plan.getSchedulingPeriod());

		// 结束日期
		Long planningpriod = ERPDateUtil.dateLongAdd("d",
				TypeConvertor.toInteger(new UnitFormula(_context).getUnitExValue(modelCodeUnit, dayUnitId, cycle)), currentdate);

		BigDecimal cycleFactor = plan.getCycleFactor();
		int lateShiftFactor = plan.getLateShiftFactor();
		int lateTolerance = plan.getLateTolerance();
		int earlyShiftFactor = plan.getEarlyShiftFactor();
		int earlyTolerance = plan.getEarlyTolerance();
		// 循环期间
		int cycleLength = maintenancePlan.getCycleLength();
		// 循环期间单位id
		Long cycleUnitId = maintenancePlan.getCycleUnitID();

		// 循环天数
		int cycleDays = 0;
		// cycleDays is filled only for time units; for a counter unit it stays 0 and the counter
		// branch works in readings instead. Example: a 3-month cycle converting to 90 days with
		// cycle factor 1.1 gives 99.0, rounded half-up to 99.
		if(isTimeUnit(cycleUnitId)) {
			cycleDays = TypeConvertor.toInteger(
					new UnitFormula(_context).getUnitExValue(cycleUnitId, dayUnitId, TypeConvertor.toBigDecimal(cycleLength))
						.multiply(cycleFactor).setScale(0, BigDecimal.ROUND_HALF_UP));
		}
		
		Long measuringPointId = plan.getCounterID();
		// 有计数器
		if (measuringPointId > 0L) {
			// 计数器的日期类型
			int counterType = 0;
			// 最新计数器读数
			BigDecimal midPointCounLeader = BigDecimal.ZERO;
			Long measuringDate = currentdate;
			
			// 获取测量点信息
			EPM_MeasuringPoint epm_measuringpoint = EPM_MeasuringPoint.load(_context, measuringPointId);
			// 测量点每年估计值转单位
			BigDecimal annualcount = new UnitFormula(_context).getUnitExValue(epm_measuringpoint.getCharacteristicUnitID(),
					epm_measuringpoint.getAnnualEstimate());
			// 每年估计值不能为0
			if (annualcount.compareTo(BigDecimal.ZERO) == 0) {
				StringBuilder msg1 = new StringBuilder("维护计划");
				msg1.append(maintenancePlan.getDocumentNumber());
				msg1.append(" 测量点");
				msg1.append(epm_measuringpoint.getMeasuringPoint());
				msg1.append("请输入每年预算值");
				throw new Exception(msg1.toString());
			}
			// 获取测量凭证，取最新计数器读数
			List<EPM_MeasurementDocument> epm_measurementdocument = EPM_MeasurementDocument.loader(_context)
					.IsReversed(0).MeasuringPointID(measuringPointId)
					.MeasurementDate("<=",currentdate)
					.orderBy("MeasurementTime").desc().loadList();

			// 判断凭证是否存在
			if (epm_measurementdocument != null && epm_measurementdocument.size() > 0) {
				// 测量日期
				Long PostingDate = epm_measurementdocument.get(0).getMeasurementDate();
				// 计数器读数单位转换
				midPointCounLeader = new UnitFormula(_context).getUnitExValue(epm_measuringpoint.getCharacteristicUnitID(),
						epm_measurementdocument.get(0).getTotalCtrReading());

				// 转换起始计数器读数
				BigDecimal startCounter = new UnitFormula(_context).getUnitExValue(epm_measuringpoint.getCharacteristicUnitID(),
						plan.getStartCounter());

				// 维护计划的循环期间单位转成计数单位
				BigDecimal cyclecount = new UnitFormula(_context).getUnitExValue(cycleUnitId,
						TypeConvertor.toBigDecimal(cycleLength)).multiply(cycleFactor);

				// 计数器+循环计数器
				BigDecimal counterLeader = startCounter;
				measuringDate = PostingDate;
				// 前一笔调用对象
				EPM_MaintenancePlanCallsDtl ecalDtl = null;
				EPM_MaintenancePlanCallsDtl epm_maintenanceplancallsdtl = plan.newEPM_MaintenancePlanCallsDtl();
				if (!isGenerateAll && filRow > 0) {
					ecalDtl = plan.epm_maintenancePlanCallsDtls().get(filRow - 1);
					// 计数器读数接于前一记录的估计计数
					counterLeader = new UnitFormula(_context).getUnitExValue(epm_measuringpoint.getCharacteristicUnitID(),
							plan.epm_maintenancePlanCallsDtls().get(filRow - 1).getNextCounterReader());
					// 测量日期读取前一记录的基准日期
					measuringDate = plan.epm_maintenancePlanCallsDtls().get(filRow - 1).getPlanningDate();
					// 赋值前一凭证相关信息
					epm_maintenanceplancallsdtl.setPreCounterReader(ecalDtl.getNextCounterReader());
					epm_maintenanceplancallsdtl.setPrePlanningDate(ecalDtl.getPlanningDate());
				}
				// completeDate is only positive when history is kept and rows exist, so ecalDtl is
				// set here. The shift is completed reading minus planned reading: positive means
				// late, negative early. Example: planned 10000, completed at 10400, late factor 50
				// gives effective shift 200; late tolerance 5 on a 5000 cycle gives 250, and since
				// 400 exceeds 250 the next count moves forward by 200.
				if (completeDate > 0L) {
					epm_maintenanceplancallsdtl.setPreCompleteDate(completeDate);
					BigDecimal aboluteShift = ecalDtl.getCompleteCounterReader().subtract(ecalDtl.getNextCounterReader());
					epm_maintenanceplancallsdtl.setAbsoluteShiftReader(aboluteShift);
					// 正偏差
					if(aboluteShift.compareTo(BigDecimal.ZERO) > 0) {
						// 相对偏差因子
						epm_maintenanceplancallsdtl.setRelativePer(lateShiftFactor);
						epm_maintenanceplancallsdtl.setEffectiveShiftReader(TypeConvertor.toBigDecimal(
								lateShiftFactor * TypeConvertor.toInteger(aboluteShift).intValue() / 100));
						// 允许偏差
						epm_maintenanceplancallsdtl.setTolerancePer(lateTolerance);
						epm_maintenanceplancallsdtl.setToleranceValue(TypeConvertor.toInteger(cyclecount).intValue() * lateTolerance / 100);
					}
					// 负偏差
					else if(aboluteShift.compareTo(BigDecimal.ZERO) < 0) {
						// 相对偏差因子
						epm_maintenanceplancallsdtl.setRelativePer(earlyShiftFactor);
						epm_maintenanceplancallsdtl.setEffectiveShiftReader(TypeConvertor.toBigDecimal(
								earlyShiftFactor * TypeConvertor.toInteger(aboluteShift).intValue() / 100));
						// 允许偏差
						epm_maintenanceplancallsdtl.setTolerancePer(earlyTolerance);
						epm_maintenanceplancallsdtl.setToleranceValue(TypeConvertor.toInteger(cyclecount).intValue() * earlyTolerance / 100);
					}
					// 超过允许偏差时计数器读数加上有效偏差
					if(Math.abs(TypeConvertor.toInteger(new UnitFormula(_context).getUnitExValue(epm_measuringpoint.getCharacteristicUnitID(),
							aboluteShift)).intValue()) > Math.abs(epm_maintenanceplancallsdtl.getToleranceValue())) {
						counterLeader = counterLeader.add(new UnitFormula(_context).getUnitExValue(epm_measuringpoint.getCharacteristicUnitID(),epm_maintenanceplancallsdtl.getEffectiveShiftReader()));
					}
				}

				// The first new row gets the next sequence after the kept history.
				filRow = filRow + 1;
				// 序列号+1
				epm_maintenanceplancallsdtl.setSequence(filRow);
				// 后推天数的计数器值
				BigDecimal offdays = new UnitFormula(_context).getUnitExValue(cycleUnitId, TypeConvertor.toBigDecimal(timeOffset)).multiply(cycleFactor);
			
				// 下次调用的计数器读数
				BigDecimal temp;
				// filRow was just incremented, so it is never 0 here; the offset therefore
				// replaces a full cycle only on a full regenerate with a positive offset.
				if(!isGenerateAll && filRow != 0 || timeOffset <= 0) {
					// 累加循环计数
					temp = counterLeader.add(cyclecount);
				}else {
					temp = counterLeader.add(offdays);
				}
				
				// 按每年估计值推算下次调用日期
				Long nextCallDate = dateAdd(counterType, PostingDate, TypeConvertor.toInteger(
						temp.subtract(midPointCounLeader).multiply(new BigDecimal(365)).divide(annualcount, 0, BigDecimal.ROUND_HALF_UP)), 0L);
				Long unitSystemId = BK_Unit.load(_context, epm_measuringpoint.getCharacteristicUnitID()).getUnitSystemID();

				BK_UnitSystem bk_unitsystem = BK_UnitSystem.load(_context, unitSystemId);

				// 单位制的单位，计数器单位，计数器读数（单位转换前）
				epm_maintenanceplancallsdtl.setNextCounterReader(new UnitFormula(_context).getUnitExValue(bk_unitsystem.getUnit(),
						epm_measuringpoint.getCharacteristicUnitID(), temp));
				// The reading and date of the base document are kept on the row for the counter
				// history display.
				epm_maintenanceplancallsdtl.setLastDocReader(epm_measurementdocument.get(0).getTotalCtrReading());

				// 上一次凭证日期
				epm_maintenanceplancallsdtl.setLastDocDate(epm_measurementdocument.get(0).getMeasurementDate());

				// 早于当前日期时取当前日期
				if (nextCallDate.compareTo(currentdate) == -1) {
					nextCallDate = currentdate;
					measuringDate = nextCallDate;
				}
				
				// 日程重叠期间
				Long planningperiod = dateAdd(0, measuringDate, ERPDateUtil.betweenDays(measuringDate, nextCallDate) * callHorizon / 100, 0L);

				// Scheduling type 0 marks the first row of a full regenerate; every other
				// generated row uses type 1.
				if (isGenerateAll) {
					fillCallsDtl(epm_maintenanceplancallsdtl, currentdate, nextCallDate, planningperiod, 0, callObjectOffestDay, plan);
				} else {
					fillCallsDtl(epm_maintenanceplancallsdtl, currentdate, nextCallDate, planningperiod, 1, callObjectOffestDay, plan);
				}
				
				Long lastCallDate = nextCallDate;
				EPM_MaintenancePlanCallsDtl lastDtl = epm_maintenanceplancallsdtl;
				// 生成结束日期之前的后续调用对象
				while (true) {
					// 计数器累加
					temp = temp.add(cyclecount);
					
					// 根据增加后的读数推算日期
					Long nextDate = dateAdd(counterType, PostingDate, TypeConvertor.toInteger(temp.subtract(midPointCounLeader).multiply(new BigDecimal(365)).divide(annualcount, 0, BigDecimal.ROUND_HALF_UP)), 0L);

					// 超过结束日期跳出循环
					if (nextDate.compareTo(planningpriod) == 1) {
						break;
					}
					
					// 单位制的单位，计数器单位，计数器读数（单位转换前）
					BigDecimal nextCallCount = new UnitFormula(_context).getUnitExValue(bk_unitsystem.getUnit(),
							epm_measuringpoint.getCharacteristicUnitID(), temp);
					EPM_MaintenancePlanCallsDtl callsDtl1 = plan.newEPM_MaintenancePlanCallsDtl();
					// 前调
					callsDtl1.setPreCounterReader(lastDtl.getNextCounterReader());
					// 前调日期
					callsDtl1.setPrePlanningDate(lastDtl.getPlanningDate());

					filRow = filRow + 1;
					// 序列号+1
					callsDtl1.setSequence(filRow);

					callsDtl1.setLastDocReader(epm_measurementdocument.get(0).getTotalCtrReading());

					callsDtl1.setLastDocDate(epm_measurementdocument.get(0).getMeasurementDate());

					callsDtl1.setNextCounterReader(nextCallCount);
					
					// Later rows are also clamped to today, and each one measures its call window
					// from the previous row's due date.
					if (nextDate < currentdate) {
						nextDate = currentdate;
					}
					
					fillCallsDtl(callsDtl1, currentdate, nextDate,
							dateAdd(0, lastCallDate, ERPDateUtil.betweenDays(lastCallDate, nextDate) * callHorizon / 100, Long.valueOf(0L)),
							1, callObjectOffestDay, plan);

					lastCallDate = nextDate;
					lastDtl = callsDtl1;
				}
			}else {
				StringBuilder msg = new StringBuilder("维护计划");
				msg.append(maintenancePlan.getDocumentNumber());
				msg.append(" 测量点");
				msg.append(epm_measuringpoint.getMeasuringPoint());
				msg.append("还没有凭证");
				throw new Exception(msg.toString());
			}
		} else {
			// 时间型
			EPM_MaintenancePlanCallsDtl callDtl = plan.newEPM_MaintenancePlanCallsDtl();
			filRow = filRow + 1;
			// 赋值序列号
			callDtl.setSequence(filRow);
			// Default first due date is one full cycle after the start date.
			Long nextCallDate = dateAdd(DateType, StartOfCycleDate, cycleDays, calendarID);
			// 后推天数(*循环因子)
			int offsetDays = TypeConvertor.toInteger(new UnitFormula(_context).getUnitExValue(cycleUnitId, dayUnitId, TypeConvertor.toBigDecimal(timeOffset)).multiply(cycleFactor).setScale(0, BigDecimal.ROUND_HALF_UP));
			// filRow is at least 1 here, so only a full regenerate with a positive offset uses the
			// offset instead. Example: an offset of 1 month converting to 30 days with factor 1
			// puts the first due date 30 days after the start rather than one cycle.
			if ((isGenerateAll || filRow == 0) && timeOffset > 0) {
				nextCallDate = dateAdd(DateType, StartOfCycleDate, offsetDays, calendarID);
				callDtl.setCycleOffsetDtl(offsetDays);
			}
			
			// 日程重叠期间
			int betweenDays = ERPDateUtil.betweenDays(StartOfCycleDate, nextCallDate);
			Long planningperiod = dateAdd(0, StartOfCycleDate, TypeConvertor.toInteger(
					new BigDecimal(betweenDays).multiply(new BigDecimal(callHorizon)).divide(MMConstant.One_Hundred, 0, BigDecimal.ROUND_HALF_UP)),calendarID);
			if (isGenerateAll) {
				fillCallsDtl(callDtl,currentdate,nextCallDate,planningperiod,0,callObjectOffestDay,plan);
			} else {
				// When history is kept, the previous planning date and cycle length are recorded
				// for the scheduling-algorithm display.
				callDtl.setPrePlanningDate(StartOfCycleDate);
				// 循环天数
				callDtl.setCycleOffsetDtl(cycleDays);
				if (completeDate > 0L) {
					callDtl.setPreCompleteDate(completeDate);
					
					// 和标准日期差
					int completeOffsetDays = ERPDateUtil.betweenDays(StartOfCycleDate, completeDate);
					callDtl.setAbsoluteOffset(completeOffsetDays);
					// 晚于标准日期
					if(completeOffsetDays > 0) {
						// 相对偏差因子
						callDtl.setRelativePer(lateShiftFactor);
						// 相对偏差天数
						callDtl.setRelativeShift(lateShiftFactor*completeOffsetDays/100);
						// 允许偏差因子
						callDtl.setTolerancePer(lateTolerance);
						// 允许偏差天数
						callDtl.setToleranceValue(lateTolerance* cycleDays/100);
					}
					// 早于标准日期
					else if(completeOffsetDays < 0) {
						// 相对偏差因子
						callDtl.setRelativePer(earlyShiftFactor);
						// 相对偏差天数
						callDtl.setRelativeShift(earlyShiftFactor*completeOffsetDays /100);
						// 允许偏差因子
						callDtl.setTolerancePer(earlyTolerance);
						// 允许偏差
						callDtl.setToleranceValue(-Math.abs(earlyTolerance*cycleDays /100));
					}
					// 超过允许偏差时按相对偏差推移开始日期
					if(Math.abs(completeOffsetDays) > Math.abs(callDtl.getToleranceValue())) {
						// The applied shift is stored on the row, then both start and due date are
						// recomputed from the shifted start.
						callDtl.setOffSetDtl(callDtl.getRelativeShift());
						StartOfCycleDate = dateAdd(0,StartOfCycleDate, callDtl.getRelativeShift(), calendarID);
						nextCallDate = dateAdd(DateType,StartOfCycleDate,cycleDays, calendarID);
					}
					// 有偏差因子且完工早于下次调用日期时，以完工日期为开始日期
					if((lateShiftFactor > 0  || earlyShiftFactor > 0 ) &&   completeDate < nextCallDate   ) {
						StartOfCycleDate = completeDate;
					}
					betweenDays = ERPDateUtil.betweenDays(StartOfCycleDate,nextCallDate);
							
					planningperiod = dateAdd(0,StartOfCycleDate, TypeConvertor.toInteger(
							new BigDecimal(betweenDays).multiply(new BigDecimal(callHorizon)).divide(MMConstant.One_Hundred, 0, BigDecimal.ROUND_HALF_UP)),calendarID);
				}
				fillCallsDtl(callDtl,currentdate,nextCallDate,planningperiod,1,callObjectOffestDay,plan);
			}
			
			// 生成结束日期之前的后续调用对象
			while(nextCallDate <= planningpriod) {
				callDtl = plan.newEPM_MaintenancePlanCallsDtl();
				filRow = filRow + 1;
				// 赋值序列号
				callDtl.setSequence(filRow);
				callDtl.setPrePlanningDate(nextCallDate);
				callDtl.setCycleOffsetDtl(cycleDays);
				Long newCallDate = dateAdd(DateType,nextCallDate, cycleDays,calendarID);
				int cycleBetweenDays = ERPDateUtil.betweenDays(nextCallDate,newCallDate);
				
				// 日程重叠期间
				fillCallsDtl(callDtl,currentdate,newCallDate,dateAdd(0,nextCallDate, TypeConvertor.toInteger(
						new BigDecimal(cycleBetweenDays).multiply(new BigDecimal(callHorizon)).divide(MMConstant.One_Hundred, 0, BigDecimal.ROUND_HALF_UP)).intValue(),calendarID),1,callObjectOffestDay,plan);
				nextCallDate = newCallDate;
			}
		}
		// 删除超过结束日期的最后一笔预防调度生成的调用对象
		int callsCount = plan.epm_maintenancePlanCallsDtls().size();
		if (callsCount > 0) {
			EPM_MaintenancePlanCallsDtl idDtl2 = plan.epm_maintenancePlanCallsDtls().get(callsCount - 1);
			if (idDtl2.getSchedulingType() == 1 && idDtl2.getPlanningDate() > planningpriod) {
				plan.deleteEPM_MaintenancePlanCallsDtl(idDtl2);
			}
		}
	}

	/*
	 * 重新生成维护计划的调用对象：时间策略按天数计算，计数器策略按读数计算
	 */
	protected void rebuildCalls(PM_ScheduleMaintaincePlan scheMntPlan, boolean clearHistoryCalls, boolean flag) throws Throwable {
		// Plan category 1: strategy packages. Each selected package fires at offset + k × cycle;
		// every such point becomes a candidate, and a row is created wherever at least one package
		// hits it, naming the hit packages of the highest hierarchy. Time strategies work in days,
		// counter strategies (scheduling indicator 3) in readings.
		Long billID = scheMntPlan.getBillID();
		PM_MaintenancePlan maintenance = PM_MaintenancePlan.load(this._context, billID);
		// flag syncs completion from call objects before any decision is made, as in
		// schedulePlanCalls.
		if (flag) {
			this.updateManualCallsCompletion(scheMntPlan);
		}
		// 是否存在调度状态为2的调用对象
		Boolean isRelease = false;
		int IsCompletionRequirment = maintenance.getIsCompletionRequirment();
		for (EPM_MaintenancePlanCallsDtl scheduleCallOrderDtl : scheMntPlan.epm_maintenancePlanCallsDtls()) {
			if (scheduleCallOrderDtl.getSchedulingStatus() == 2) {
				isRelease = true;
				break;
			}
		}
		// 先删除调度状态为0和1的调用对象,状态为3的在调用范围内时改为状态1并清空序号
		int callObjectOffestDay = scheMntPlan.getCallObjectOffestDay();
		// Same pruning as schedulePlanCalls, but a re-released fixed row gets its sequence set to
		// 0 instead of its call date cleared.
		for (EPM_MaintenancePlanCallsDtl scheduleCallOrderDtl : scheMntPlan.epm_maintenancePlanCallsDtls()) {
			if (scheduleCallOrderDtl.getSchedulingStatus() == 0 || scheduleCallOrderDtl.getSchedulingStatus() == 1) {
				scheMntPlan.deleteEPM_MaintenancePlanCallsDtl(scheduleCallOrderDtl);
				continue;
			}
			if (scheduleCallOrderDtl.getSchedulingStatus() == 3) {
				if (scheduleCallOrderDtl.getCallDate().compareTo(
						ERPDateUtil.dateLongAdd("d", scheMntPlan.getCallObjectOffestDay(), ERPDateUtil.getNowDateLong())) <= 0) { // 调用日期不晚于当前日期加调用对象偏移天数
					if (!isRelease || IsCompletionRequirment == 0) {
						scheduleCallOrderDtl.setSequence(0);
						scheduleCallOrderDtl.setSchedulingStatus(1);
					}
				}
				scheduleCallOrderDtl.setSchedulingTypeAndStatus(this.getTypeStatus(scheduleCallOrderDtl.getSchedulingType(), scheduleCallOrderDtl.getSchedulingStatus()));
			}
		}

		// Number of surviving rows; it continues as the sequence counter for new rows.
		int seqBase = scheMntPlan.epm_maintenancePlanCallsDtls().size(); // 保留下来的调用对象个数
		// Aliases for the plan's shift settings: schedulingLimitType is the late shift factor,
		// schedulingLimit the late tolerance, shifttype the early shift factor, shift the early
		// tolerance, all in percent.
		int schedulingLimitType = scheMntPlan.getLateShiftFactor();
		int schedulingLimit = scheMntPlan.getLateTolerance();
		int shifttype = scheMntPlan.getEarlyShiftFactor();
		int shift = scheMntPlan.getEarlyTolerance();
		Long cycleDate = scheMntPlan.getStartOfCycleDate();
		Long lastDate = cycleDate;
		Long calcStartDate = cycleDate;
		BigDecimal lastValue = BigDecimal.ZERO;
		BigDecimal oldCount = BigDecimal.ZERO;
		EPM_MaintenancePlanCallsDtl preCallsDtl = null; // 上一个调用对象
		// When history is kept, generation resumes after the last row: its planning date is the
		// new base and its cycle count is the point already reached. Example: cycle count 180
		// stored at factor 1 with the plan now at factor 1.2 gives lastValue 216.00, so points up
		// to 216 are treated as done.
		if (!clearHistoryCalls && seqBase > 0) {
			// 不清除已有调用对象时,从最后一个调用对象的计划日期开始计算
			lastDate = scheMntPlan.epm_maintenancePlanCallsDtls().get(seqBase - 1).getPlanningDate();
			calcStartDate = lastDate;
			if (flag) {
				this.updateCallCompletion(scheMntPlan, scheMntPlan.epm_maintenancePlanCallsDtls().get(seqBase - 1));
			}
			preCallsDtl = scheMntPlan.epm_maintenancePlanCallsDtls().get(seqBase - 1);
			oldCount = preCallsDtl.getCycleCount();
			lastValue = oldCount; // 以上次计算的值作为基准
			if (scheMntPlan.getCycleFactor().compareTo(preCallsDtl.getCycleFactorDtl()) != 0) { // 周期因子变化时按新因子换算上次的值
				lastValue = oldCount.multiply(scheMntPlan.getCycleFactor()).divide(preCallsDtl.getCycleFactorDtl(), 2, BigDecimal.ROUND_HALF_UP);
			}
		}
		Long strategiesID = maintenance.getPM_StrategiesID();
		// buildCycleItems also appends cycle item rows to the loaded plan entity; an empty set
		// means no package is linked through the routing, which stops scheduling.
		Set<Long> setStrategiesDtlOID = buildCycleItems(maintenance);
		if (setStrategiesDtlOID == null || setStrategiesDtlOID.size() == 0) {
			throw new Exception("维护计划" + scheMntPlan.getDocumentNumber() + "没有维护包");
		}

		Long dayUnitOID = BK_Unit.loader(_context).Code("D").loadFirst().getOID();
		Long nowDate = ERPDateUtil.getNowDateLong();
		// Despite its name this holds the scheduling period's unit ID, which is converted to days
		// for the horizon.
		Long currentBasePlanningDate = scheMntPlan.getSchedulingPeriodUnitID();
		BigDecimal value = TypeConvertor.toBigDecimal(scheMntPlan.getSchedulingPeriod());
		int dayPerPeriod = TypeConvertor.toInteger(new UnitFormula(this._context).getUnitExValue(currentBasePlanningDate, dayUnitOID, value));
		Long maxGenerateDate = ERPDateUtil.dateLongAdd("d", dayPerPeriod, nowDate);// 最大可生成日期
		BigDecimal cycleFactor = scheMntPlan.getCycleFactor();// 循环包微调系数
		Long calendarID = scheMntPlan.getCalendarID();// 工厂日历OID
		int scheDateAdjust = scheMntPlan.getCallHorizon();// 调用范围
		int shiftDaySpanType;
		if (scheMntPlan.getIsTimeNormal() > 0) {
			shiftDaySpanType = 0;
		} else if (scheMntPlan.getIsTimeKeyDate() > 0) {
			shiftDaySpanType = 1;
		} else {
			shiftDaySpanType = 2;
		}

		PM_Strategies strategies = PM_Strategies.load(this._context, strategiesID);
		int addDate = 0; // 微调计划日期
		// Time strategies: offsets and cycles become days; scheduling indicator 3 goes to the
		// counter branch.
		if (strategies.getSchedulingIndicator() != 3) { // 按时间,循环包折算为天
			UnitFormula formula = new UnitFormula(this._context);
			List<BigDecimal> setCycleValue = new ArrayList<BigDecimal>();

			// mark widens the candidate range by the days already passed since the previous
			// completion, or since the cycle start when there is none, so points overdue today
			// still get candidates.
			int mark = 0;
			if (preCallsDtl != null && preCallsDtl.getCompletionDate() > 0) {
				mark = Math.abs(ERPDateUtil.betweenDays(preCallsDtl.getCompletionDate(), nowDate));
			} else {
				mark = Math.abs(ERPDateUtil.betweenDays(cycleDate, nowDate));
			}
			BigDecimal markBigDec = TypeConvertor.toBigDecimal(mark);
			// Candidate points run up to horizon days + point already reached + elapsed days.
			// Example: period 365 days, lastValue 0, 20 days elapsed gives points up to 385.
			BigDecimal maxDate = TypeConvertor.toBigDecimal(dayPerPeriod).add(lastValue).add(markBigDec);
			// For each selected package, values offset + j × interval are collected above
			// lastValue. The loop tests the previous value before computing the next, so one value
			// past maxDate is still added; with offset 0, interval 30 and maxDate 100 it yields
			// 30, 60, 90 and 120.
			for (EPM_StrategiesDtl epmStrategiesDtl : strategies.epm_strategiesDtls()) {
				if (!setStrategiesDtlOID.contains(epmStrategiesDtl.getOID())) // 不在勾对范围内的不用计算
				{
					continue;
				}
				Long packageUnitID = epmStrategiesDtl.getPackageUnitID();
				int offsetPos = epmStrategiesDtl.getOffsetPos();
				int Circle = epmStrategiesDtl.getCycleLength();
				BigDecimal offset = formula.getUnitExValue(packageUnitID, dayUnitOID, TypeConvertor.toBigDecimal(offsetPos)).multiply(cycleFactor);
				BigDecimal interval = formula.getUnitExValue(packageUnitID, dayUnitOID, TypeConvertor.toBigDecimal(Circle)).multiply(cycleFactor);
				int j = 0;
				BigDecimal ln = interval.multiply(TypeConvertor.toBigDecimal(j)).add(offset);
				while (ln.compareTo(maxDate) <= 0) {
					ln = interval.multiply(TypeConvertor.toBigDecimal(j)).add(offset);
					j++;
					if (ln.compareTo(lastValue) > 0) {
						// contains uses BigDecimal.equals, so equal values of different scale are
						// kept as separate points.
						if (!setCycleValue.contains(ln)) {
							setCycleValue.add(ln);
						}
					}
				}
			}
			// Points are visited in ascending order so rows come out in date order and preCallsDtl
			// always holds the immediately earlier row.
			Collections.sort(setCycleValue);
			DebugUtil.debug("上次计算到的值:" + lastValue);
			DebugUtil.debug("循环包计算的整数倍集合(考虑偏置):" + setCycleValue);
			// isMergeOldItem lets only the first row of a full regenerate carry scheduling type 0
			// and a cycle offset equal to the whole point.
			int isMergeOldItem = 1; // 清除历史时第一个调用对象单独处理
			// Greatest common divisor of the selected packages' cycle lengths in days; it is the
			// cycle on which tolerance days are computed.
			int delCycleIncludeSameItem = 0; // 各循环包周期天数的最大公约数
			int seqStart = seqBase;
			for (BigDecimal compCycle : setCycleValue) {
				Map<Long, EPM_StrategiesDtl> setType = new HashMap<Long, EPM_StrategiesDtl>(); // 本次匹配命中的维护包
				int cycleHierarchy = 0;
				// A package hits the point when point − offset divides exactly by its cycle and
				// the point is at least the offset. A hit of higher hierarchy evicts lower ones;
				// equal hierarchies are kept together. Example: packages of 30 days (hierarchy 1)
				// and 90 days (hierarchy 2) both hit 90, and only the 90-day package is named,
				// whatever their order.
				for (EPM_StrategiesDtl epmStrategiesDtl : strategies.epm_strategiesDtls()) {
					if (!setStrategiesDtlOID.contains(epmStrategiesDtl.getOID())) // 不在勾对范围内的不用计算
					{
						continue;
					}
					Long packageUnitID = epmStrategiesDtl.getPackageUnitID();
					int offsetPos = epmStrategiesDtl.getOffsetPos();
					int cycleLength = epmStrategiesDtl.getCycleLength();
					BigDecimal offset = formula.getUnitExValue(packageUnitID, dayUnitOID, TypeConvertor.toBigDecimal(offsetPos)).multiply(cycleFactor);
					BigDecimal Circle = formula.getUnitExValue(packageUnitID, dayUnitOID, TypeConvertor.toBigDecimal(cycleLength)).multiply(cycleFactor);
					int cycleDays = TypeConvertor.toInteger(new UnitFormula(this._context).getUnitExValue(packageUnitID, dayUnitOID, TypeConvertor.toBigDecimal(cycleLength)).setScale(0, BigDecimal.ROUND_HALF_UP));
					// The divisor is folded again for each package on each point; gcd(30, 90)
					// gives 30, gcd(28, 30) gives 2.
					if (delCycleIncludeSameItem == 0) {
						delCycleIncludeSameItem = cycleDays;
					} else {
						delCycleIncludeSameItem = gcd(delCycleIncludeSameItem, cycleDays);
					}
					BigDecimal[] remAndDiv = compCycle.subtract(offset).divideAndRemainder(Circle);
					if (remAndDiv[1].compareTo(BigDecimal.ZERO) == 0 && compCycle.compareTo(offset) >= 0) {// 整除且大于等于偏置
						if (epmStrategiesDtl.getCycleHierarchy() >= cycleHierarchy) {
							cycleHierarchy = epmStrategiesDtl.getCycleHierarchy();
							Iterator<Map.Entry<Long, EPM_StrategiesDtl>> entries = setType.entrySet().iterator();
							while (entries.hasNext()) {
								Map.Entry<Long, EPM_StrategiesDtl> entry = entries.next();
								Long key = entry.getKey();
								if (entry.getValue().getCycleHierarchy() < cycleHierarchy) {
									entries.remove();
									setType.remove(entry.getKey());
								}
							}
							setType.put(epmStrategiesDtl.getOID(), epmStrategiesDtl);
						}
					}
				}
				if (setType != null && setType.size() > 0) { // 当前点命中了维护包则需要生成调用对象
					// Days to add from the base: the point minus the point already reached,
					// rounded half-up.
					int cycleOffset = TypeConvertor.toInteger(compCycle.subtract(lastValue).setScale(0, BigDecimal.ROUND_HALF_UP));
					if (preCallsDtl != null) {
						int relativeShift = 0;
						int toleranceDays = 0;
						// If the previous row is completed, days late or early scale by the
						// matching factor into addDate, but only when beyond tolerance (tolerance
						// percent of the common cycle). Example: 12 days late, late factor 50,
						// tolerance 10 on a 30-day divisor gives 3 days of tolerance, so addDate
						// becomes 6.
						if (preCallsDtl.getCompletionDate() > 0) {
							int completeCount = ERPDateUtil.betweenDays(preCallsDtl.getPlanningDate(), preCallsDtl.getCompletionDate());
							if (completeCount > 0) {
								relativeShift = schedulingLimitType * completeCount / 100;
								toleranceDays = schedulingLimit * delCycleIncludeSameItem / 100;
							} else if (completeCount < 0) {
								relativeShift = shifttype * completeCount / 100;
								toleranceDays = shift * delCycleIncludeSameItem / 100;
							}
							if (Math.abs(completeCount) > Math.abs(toleranceDays)) { // 超出容差才微调
								addDate = relativeShift;
							}
						}
						// Normally the step is measured from the previous row's own point; if that
						// row is still the kept history row, the rescaled lastValue is used so a
						// changed cycle factor is honoured.
						cycleOffset = TypeConvertor.toInteger(compCycle.subtract(preCallsDtl.getCycleCount()).setScale(0, BigDecimal.ROUND_HALF_UP));
						if (preCallsDtl.getCycleCount().compareTo(oldCount) == 0) {
							cycleOffset = TypeConvertor.toInteger(compCycle.subtract(lastValue).setScale(0, BigDecimal.ROUND_HALF_UP));
						}
					}
					// The base date is shifted by addDate in plain days, then the step is added in
					// the plan's date type.
					Long calcDate = dateAdd(shiftDaySpanType, dateAdd(0, lastDate, addDate, calendarID), cycleOffset, calendarID);// 计算循环包的下个日期
					Long basePlanningDate = dateAdd(0, lastDate, addDate, calendarID); // 调用范围基于的日期(考虑微调后的)
					// A row is made only if its date lies after the shifted start and not after
					// the horizon; the first point failing either test ends the whole method,
					// later points included.
					if (calcDate.compareTo(dateAdd(0, calcStartDate, addDate, calendarID)) > 0 && calcDate.compareTo(maxGenerateDate) != 1) {
						EPM_MaintenancePlanCallsDtl scheduleCallsOrderDtl = scheMntPlan.newEPM_MaintenancePlanCallsDtl(); // 新的调度
						if (preCallsDtl != null) { // 记录上一个调用对象的计划及完成信息
							scheduleCallsOrderDtl.setPrePlanningDate(preCallsDtl.getPlanningDate());
							scheduleCallsOrderDtl.setCycleOffsetDtl(cycleOffset);
							if (preCallsDtl.getCompletionDate() > 0) {
								scheduleCallsOrderDtl.setPreCompleteDate(preCallsDtl.getCompletionDate());
								// Same late/early arithmetic as above, now stored on the row for
								// the scheduling-algorithm display.
								int completeCount = ERPDateUtil.betweenDays(preCallsDtl.getPlanningDate(), preCallsDtl.getCompletionDate()); // 正值表示延迟完成的天数
								scheduleCallsOrderDtl.setAbsoluteOffset(completeCount);
								if (completeCount > 0) {
									scheduleCallsOrderDtl.setRelativePer(schedulingLimitType);
									scheduleCallsOrderDtl.setRelativeShift(schedulingLimitType * completeCount / 100);
									scheduleCallsOrderDtl.setTolerancePer(schedulingLimit);
									scheduleCallsOrderDtl.setToleranceValue(schedulingLimit * delCycleIncludeSameItem / 100);
								} else if (completeCount < 0) {
									scheduleCallsOrderDtl.setRelativePer(shifttype);
									scheduleCallsOrderDtl.setRelativeShift(shifttype * completeCount / 100);
									scheduleCallsOrderDtl.setTolerancePer(shift);
									scheduleCallsOrderDtl.setToleranceValue(-Math.abs(shift * delCycleIncludeSameItem / 100));
								}
								if (Math.abs(completeCount) > Math.abs(scheduleCallsOrderDtl.getToleranceValue())) { // 当前完成超出容差进行微调
									scheduleCallsOrderDtl.setOffSetDtl(scheduleCallsOrderDtl.getRelativeShift());
								}
							}
						}
						// Sequence continues from the surviving rows; the point is stored so the
						// next run can resume from it.
						seqBase++;
						scheduleCallsOrderDtl.setSequence(seqBase);
						scheduleCallsOrderDtl.setCycleCount(compCycle);
						int betweenDays = ERPDateUtil.betweenDays(basePlanningDate, calcDate);
						// With a shift factor and a completed previous row, the call window is
						// measured from that completion date instead of the shifted base.
						if ((schedulingLimitType > 0 || shifttype > 0) && preCallsDtl != null
								&& preCallsDtl.getCompletionDate() > 0) { // 有微调因子时调用范围基于上次完成日期
							betweenDays = ERPDateUtil.betweenDays(preCallsDtl.getCompletionDate(), calcDate);
							basePlanningDate = preCallsDtl.getCompletionDate();
						}
						Long maxCallObjDate = dateAdd(0, basePlanningDate,
								TypeConvertor.toInteger(new BigDecimal(betweenDays)
										.multiply(new BigDecimal(scheDateAdjust)).divide(MMConstant.One_Hundred, 0, BigDecimal.ROUND_HALF_UP)),
								calendarID);

						if (clearHistoryCalls && isMergeOldItem == 1) {
							scheduleCallsOrderDtl.setCycleOffsetDtl(TypeConvertor.toInteger(compCycle.setScale(0, BigDecimal.ROUND_HALF_UP)));
							this.fillCallsDtl(scheduleCallsOrderDtl, nowDate, calcDate, maxCallObjDate, 0, callObjectOffestDay, scheMntPlan);
							isMergeOldItem = 0;
						} else {
							this.fillCallsDtl(scheduleCallsOrderDtl, nowDate, calcDate, maxCallObjDate, 1, callObjectOffestDay, scheMntPlan);
						}

						// The due packages are written as comma-joined OIDs and short texts;
						// generateOrder splits the OID list to select routing operations for the
						// order.
						String orderCodesAll = ""; // 包关联的ID
						String orderShortNameAll = ""; // 包关联的短文本
						for (EPM_StrategiesDtl epmStrategiesDtl : strategies.epm_strategiesDtls()) {
							if (!setType.containsKey(epmStrategiesDtl.getOID()))
								continue;
							orderCodesAll += TypeConvertor.toString(epmStrategiesDtl.getOID()) + ",";
							orderShortNameAll += TypeConvertor.toString(epmStrategiesDtl.getCycleShorText()) + ",";
						}
						if (orderCodesAll.length() > 0) { // 去掉末尾的逗号
							orderCodesAll = orderCodesAll.substring(0, orderCodesAll.length() - 1);
							orderShortNameAll = orderShortNameAll.substring(0, orderShortNameAll.length() - 1);
						}
						scheduleCallsOrderDtl.setDuePackageBillDtlID(orderCodesAll);
						scheduleCallsOrderDtl.setDuePackages(orderShortNameAll);
						preCallsDtl = scheduleCallsOrderDtl;
						// The shift is taken back out of the base, since the next point applies
						// addDate to lastDate again.
						lastDate = dateAdd(0, calcDate, -addDate, calendarID);
						continue;
					}
					return;
				}
			}
		} else { // 按计数器
			int changeCounterType = 0;
			Long counter = scheMntPlan.getCounterID();
			BigDecimal lastCounterValue = BigDecimal.ZERO;
			Long lastCounterDocumentDate = nowDate;
			EPM_MeasuringPoint entityMeasuringPoint = EPM_MeasuringPoint.load(_context, counter);
			Long materialUnit = BK_Unit.load(_context, entityMeasuringPoint.getCharacteristicUnitID()).getUnitSystemID();
			BK_UnitSystem entityUnitSystem = BK_UnitSystem.load(_context, materialUnit);
			BigDecimal annualEstimateValue = new UnitFormula(this._context).getUnitExValue(entityMeasuringPoint.getCharacteristicUnitID(), entityMeasuringPoint.getAnnualEstimate());
			// Latest non-reversed measurement on or before today; without one the latest reading
			// stays 0 and the base date is today.
			List<EPM_MeasurementDocument> measures = EPM_MeasurementDocument.loader(_context).IsReversed(0).MeasuringPointID(counter).MeasurementDate("<=", nowDate).orderBy("MeasurementTime").desc().loadList();
			if (measures != null && measures.size() > 0) { // 取最近一张测量凭证
				lastCounterDocumentDate = measures.get(0).getMeasurementDate();
				lastCounterValue = new UnitFormula(this._context).getUnitExValue(entityMeasuringPoint.getCharacteristicUnitID(), measures.get(0).getTotalCtrReading());
			}

			BigDecimal changeCounterValue = BigDecimal.ZERO;
			BigDecimal measuringPointStartCounter = new UnitFormula(this._context).getUnitExValue(entityMeasuringPoint.getCharacteristicUnitID(), scheMntPlan.getStartCounter());
			Long startCounterDate = lastCounterDocumentDate;
			// Resuming history: the last row's projected next reading becomes the start reading
			// and its planning date the start of the call window.
			if (!clearHistoryCalls && seqBase > 0) {
				// 不清除已有调用对象时,从最后一个调用对象的下次读数开始计算
				BigDecimal preNextCounterReader = scheMntPlan.epm_maintenancePlanCallsDtls().get(seqBase - 1).getNextCounterReader();
				startCounterDate = scheMntPlan.epm_maintenancePlanCallsDtls().get(seqBase - 1).getPlanningDate();
				preCallsDtl = scheMntPlan.epm_maintenancePlanCallsDtls().get(seqBase - 1);
				measuringPointStartCounter = new UnitFormula(this._context).getUnitExValue(entityMeasuringPoint.getCharacteristicUnitID(), preNextCounterReader);
			}
			UnitFormula formula = new UnitFormula(this._context);
			// Common divisor of the package cycles in counter units, used as the base for
			// tolerance readings.
			int delCycleIncludeSameItem = 0; // 各循环包周期读数的最大公约数
			for (EPM_StrategiesDtl epmStrategiesDtl : strategies.epm_strategiesDtls()) {
				if (!setStrategiesDtlOID.contains(epmStrategiesDtl.getOID())) // 不在勾对范围内的不用计算
				{
					continue;
				}
				Long packageUnitID = epmStrategiesDtl.getPackageUnitID();
				int Circle = epmStrategiesDtl.getCycleLength();
				int delCyclePre = TypeConvertor.toInteger(formula.getUnitExValue(packageUnitID, entityMeasuringPoint.getCharacteristicUnitID(), TypeConvertor.toBigDecimal(Circle)));
				if (delCycleIncludeSameItem == 0) {
					delCycleIncludeSameItem = delCyclePre;
					continue;
				}
				delCycleIncludeSameItem = gcd(delCycleIncludeSameItem, delCyclePre);
			}
			// A completed previous row moves the start reading by the shift percentage of its late
			// or early reading when beyond tolerance. Example: planned 5000, completed 5600, late
			// factor 50 gives 300; late tolerance 10 on a divisor of 1000 gives 100; since 600
			// exceeds 100, the start reading rises by 300.
			if (preCallsDtl != null) { // 上一次已完成时按完成读数微调开始读数
				BigDecimal relativeShiftAli = BigDecimal.ZERO;
				BigDecimal toleranceValue = BigDecimal.ZERO;
				if (preCallsDtl.getCompletionDate() > 0) {
					BigDecimal completeCount = preCallsDtl.getCompleteCounterReader().subtract(preCallsDtl.getNextCounterReader());// 正值表示延迟完成
					BigDecimal relativeShift = BigDecimal.ZERO;
					if (completeCount.compareTo(BigDecimal.ZERO) > 0) {
						relativeShiftAli = TypeConvertor.toBigDecimal(schedulingLimitType).multiply(completeCount).divide(MMConstant.One_Hundred);
						toleranceValue = TypeConvertor.toBigDecimal(schedulingLimit).multiply(TypeConvertor.toBigDecimal(delCycleIncludeSameItem)).divide(MMConstant.One_Hundred);
					} else if (completeCount.compareTo(BigDecimal.ZERO) < 0) {
						relativeShiftAli = TypeConvertor.toBigDecimal(shifttype).multiply(completeCount).divide(MMConstant.One_Hundred);
						toleranceValue = TypeConvertor.toBigDecimal(shift).multiply(TypeConvertor.toBigDecimal(delCycleIncludeSameItem)).divide(MMConstant.One_Hundred);
					}
					if (completeCount.abs().compareTo(toleranceValue.abs()) > 0) {
						relativeShift = relativeShiftAli;
					}
					measuringPointStartCounter = measuringPointStartCounter.add(formula.getUnitExValue(entityMeasuringPoint.getCharacteristicUnitID(), TypeConvertor.toBigDecimal(relativeShift)));
				}
			}
			List<BigDecimal> setCycleValue = new ArrayList<BigDecimal>();
			BigDecimal maxCycleItem = formula.getUnitExValue(entityMeasuringPoint.getCharacteristicUnitID(), lastValue);// 上次计算到的值(按SI单位)
			// Readings expected within the horizon: annual estimate × horizon days / 365, rounded
			// to an integer with mode 2 (ceiling). Example: 36500 a year over 30 days gives 3000.
			BigDecimal yearCycleValue = annualEstimateValue.multiply(new BigDecimal(dayPerPeriod)).divide(new BigDecimal(365), 0, 2);// 调度期间内按年估计值折算的读数
			// The gap between the start reading and the latest reading widens the candidate range,
			// as mark does for time strategies.
			BigDecimal completeCountSI = measuringPointStartCounter.subtract(lastCounterValue).abs();
			BigDecimal maxDate = yearCycleValue.add(maxCycleItem).add(completeCountSI);
			for (EPM_StrategiesDtl epmStrategiesDtl : strategies.epm_strategiesDtls()) {
				if (!setStrategiesDtlOID.contains(epmStrategiesDtl.getOID())) // 不在勾对范围内的不用计算
				{
					continue;
				}
				Long packageUnitID = epmStrategiesDtl.getPackageUnitID();
				int offsetPos = epmStrategiesDtl.getOffsetPos();
				BigDecimal Circle = formula.getUnitExValue(packageUnitID, TypeConvertor.toBigDecimal(epmStrategiesDtl.getCycleLength())).multiply(cycleFactor);
				BigDecimal offset = formula.getUnitExValue(packageUnitID, TypeConvertor.toBigDecimal(offsetPos)).multiply(cycleFactor);
				int j = 0;
				BigDecimal ln = Circle.multiply(TypeConvertor.toBigDecimal(j)).add(offset);
				// Same candidate generation as the time branch, in counter units and above the
				// point already reached.
				while (ln.compareTo(maxDate) <= 0) {
					ln = Circle.multiply(TypeConvertor.toBigDecimal(j)).add(offset);
					j++;
					if (ln.compareTo(maxCycleItem) > 0) {
						if (!setCycleValue.contains(ln)) {
							setCycleValue.add(ln);
						}
					}
				}
			}
			Collections.sort(setCycleValue);
			DebugUtil.debug("上次计算到的值(按SI单位):" + maxCycleItem);
			DebugUtil.debug("开始读数(上个计划是完成考虑提早或延迟)(按SI单位):" + measuringPointStartCounter);
			DebugUtil.debug("循环包计算的整数倍集合(考虑偏置)(按SI单位):" + setCycleValue);
			DebugUtil.debug("下一个计划读数(计算需要考虑统一单位)等于开始读数加上集合中的值再减去上次计算到的值");
			int isMergeOldItem = 1; // 清除历史时第一个调用对象单独处理
			for (BigDecimal compCycle : setCycleValue) {
				BigDecimal relativeShift = BigDecimal.ZERO;
				Map<Long, EPM_StrategiesDtl> setType = new HashMap<Long, EPM_StrategiesDtl>(); // 本次匹配命中的维护包
				int cycleHierarchy = 0;
				for (EPM_StrategiesDtl epmStrategiesDtl : strategies.epm_strategiesDtls()) {
					if (!setStrategiesDtlOID.contains(epmStrategiesDtl.getOID())) // 不在勾对范围内的不用计算
					{
						continue;
					}
					Long packageUnitID = epmStrategiesDtl.getPackageUnitID();
					int offsetPos = epmStrategiesDtl.getOffsetPos();
					BigDecimal Circle = formula.getUnitExValue(packageUnitID, TypeConvertor.toBigDecimal(epmStrategiesDtl.getCycleLength())).multiply(cycleFactor);
					BigDecimal offset = formula.getUnitExValue(packageUnitID, TypeConvertor.toBigDecimal(offsetPos)).multiply(cycleFactor);
					BigDecimal[] remAndDiv = compCycle.subtract(offset).divideAndRemainder(Circle);
					if (remAndDiv[1].compareTo(BigDecimal.ZERO) == 0 && compCycle.compareTo(offset) >= 0) {// 整除且实际读数大于等于偏置
						if (epmStrategiesDtl.getCycleHierarchy() >= cycleHierarchy) {
							cycleHierarchy = epmStrategiesDtl.getCycleHierarchy();
							Iterator<Map.Entry<Long, EPM_StrategiesDtl>> entries = setType.entrySet().iterator();
							while (entries.hasNext()) {
								Map.Entry<Long, EPM_StrategiesDtl> entry = entries.next();
								TypeConvertor.toLong(entry.getKey());
								if (entry.getValue().getCycleHierarchy() < cycleHierarchy) {
									entries.remove();
									setType.remove(entry.getKey());
								}
							}
							setType.put(epmStrategiesDtl.getOID(), epmStrategiesDtl);
						}
					}
				}
				if (setType != null && setType.size() > 0) { // 当前点命中了维护包则需要生成调用对象
					// Reading due = start reading + point − point already reached; its date is
					// projected from the latest document as in schedulePlanCalls.
					BigDecimal calcCount = measuringPointStartCounter.add(compCycle).subtract(maxCycleItem);// 下一次的读数
					int dateAddForOldCall = TypeConvertor.toInteger(calcCount.subtract(lastCounterValue).multiply(new BigDecimal(365)).divide(annualEstimateValue, 0, BigDecimal.ROUND_HALF_UP));
					// Due dates in the past become today.
					Long calcPlanDate = dateAdd(changeCounterType, lastCounterDocumentDate, dateAddForOldCall, 0L) < ERPDateUtil.getNowDateLong() ? ERPDateUtil.getNowDateLong() // 计划日期不早于当前日期
							: dateAdd(changeCounterType, lastCounterDocumentDate, dateAddForOldCall, 0L);
					// The first point projected past the horizon ends generation.
					if (calcPlanDate.compareTo(maxGenerateDate) == 1) { // 如果计算目标日期大于调度期间则不生成
						break;
					}
					EPM_MaintenancePlanCallsDtl scheduleCallsOrderDtl = scheMntPlan.newEPM_MaintenancePlanCallsDtl(); // 新的调度
					seqBase++;
					scheduleCallsOrderDtl.setSequence(seqBase);
					scheduleCallsOrderDtl.setCycleCount(formula.getUnitExValue(entityUnitSystem.getUnit(), entityMeasuringPoint.getCharacteristicUnitID(), compCycle));
					// The call window is a share of the days from the previous due date (or the
					// start) to this one.
					Long maxCallObjDate = dateAdd(0, startCounterDate,
							ERPDateUtil.betweenDays(startCounterDate, calcPlanDate) * scheDateAdjust / 100, 0L); // 调用对象的日期界限
					if (preCallsDtl != null) { // 记录上一个调用对象的计划及完成信息
						scheduleCallsOrderDtl.setPrePlanningDate(preCallsDtl.getPlanningDate());
						scheduleCallsOrderDtl.setPreCounterReader(preCallsDtl.getNextCounterReader());
						scheduleCallsOrderDtl.setPrePlanningDate(preCallsDtl.getPlanningDate());
						if (preCallsDtl.getCompletionDate() > 0) {
							scheduleCallsOrderDtl.setPreCompleteDate(preCallsDtl.getCompletionDate());
							BigDecimal completeCount = preCallsDtl.getCompleteCounterReader().subtract(preCallsDtl.getNextCounterReader());
							scheduleCallsOrderDtl.setAbsoluteShiftReader(completeCount);
							if (completeCount.compareTo(BigDecimal.ZERO) > 0) {
								scheduleCallsOrderDtl.setRelativePer(schedulingLimitType);
								scheduleCallsOrderDtl.setEffectiveShiftReader(TypeConvertor.toBigDecimal(schedulingLimitType).multiply(completeCount).divide(MMConstant.One_Hundred));
							} else if (completeCount.compareTo(BigDecimal.ZERO) < 0) {
								scheduleCallsOrderDtl.setRelativePer(shifttype);
								scheduleCallsOrderDtl.setEffectiveShiftReader(TypeConvertor.toBigDecimal(shifttype).multiply(completeCount).divide(MMConstant.One_Hundred));
							}
						}
					}
					// Only the first row of a full regenerate gets scheduling type 0.
					if (clearHistoryCalls && isMergeOldItem == 1) {
						this.fillCallsDtl(scheduleCallsOrderDtl, nowDate, calcPlanDate, maxCallObjDate, 0, callObjectOffestDay, scheMntPlan);
						isMergeOldItem = 0;
					} else {
						this.fillCallsDtl(scheduleCallsOrderDtl, nowDate, calcPlanDate, maxCallObjDate, 1, callObjectOffestDay, scheMntPlan);
					}
					String orderCodesAll = ""; // 包关联的ID
					String orderShortNameAll = ""; // 包关联的短文本
					for (EPM_StrategiesDtl epmStrategiesDtl : strategies.epm_strategiesDtls()) {
						if (!setType.containsKey(epmStrategiesDtl.getOID()))
							continue;
						orderCodesAll += TypeConvertor.toString(epmStrategiesDtl.getOID()) + ",";
						orderShortNameAll += TypeConvertor.toString(epmStrategiesDtl.getCycleShorText()) + ",";
					}
					if (orderCodesAll.length() > 0) { // 去掉末尾的逗号
						orderCodesAll = orderCodesAll.substring(0, orderCodesAll.length() - 1);
						orderShortNameAll = orderShortNameAll.substring(0, orderShortNameAll.length() - 1);
					}
					scheduleCallsOrderDtl.setDuePackageBillDtlID(orderCodesAll);
					scheduleCallsOrderDtl.setDuePackages(orderShortNameAll);
					if (measures != null && measures.size() > 0) {
						scheduleCallsOrderDtl.setLastDocReader(measures.get(0).getTotalCtrReading());
						scheduleCallsOrderDtl.setLastDocDate(measures.get(0).getMeasurementDate());
					}
					// The next reading is stored through getMaUnitEx from the unit system's unit
					// into the measuring point's unit.
					scheduleCallsOrderDtl.setNextCounterReader(formula.getMaUnitEx(entityUnitSystem.getUnit(), entityMeasuringPoint.getCharacteristicUnitID(), 0L, null, 3, calcCount, true, false));
					preCallsDtl = scheduleCallsOrderDtl;
					// The next row measures its call window from this row's due date.
					startCounterDate = calcPlanDate;
				}
			}
		}
	}

	protected void scheduleCalls(PM_ScheduleMaintaincePlan scheduleMaintaincePlan, boolean userSchedul, boolean isCallList)
			throws Throwable {
		// Plan category 2: several cycle sets, each with time or counter cycles, visited in turn.
		// A set's due date is the latest of its cycles when the plan ANDs them and the earliest
		// otherwise.
		Long pm_MaintenancePlanID = scheduleMaintaincePlan.getBillID();
		Long nowDate = ERPDateUtil.getNowDateLong();
		PM_MaintenancePlan maintenancePlan = PM_MaintenancePlan.load(this._context, pm_MaintenancePlanID);
		if (isCallList)
			updateManualCallsCompletion(scheduleMaintaincePlan);
		int callObjectOffestDay = scheduleMaintaincePlan.getCallObjectOffestDay();
		boolean isLogic = false;
		// isLogic selects max via pickMaxOrMin; its seed becomes 0 for max and 99991231 for min,
		// so the first cycle always replaces it.
		if (maintenancePlan.getIsANDLink() > 0)
			isLogic = true;
		Long targetUnitID = BK_Unit.loader(this._context).Code("D").loadFirst().getOID();
		BigDecimal intValue = TypeConvertor
				.toBigDecimal(Integer.valueOf(maintenancePlan.getSchedulingPeriod()));
		int TimeUnitEx = TypeConvertor.toInteger(new UnitFormula(this._context)
				.getUnitExValue(maintenancePlan.getImpSchedulingPeriodUnitID(), targetUnitID, intValue));
		maintenancePlan.getImpStartDate();
		// Generation horizon: today plus the plan's scheduling period in days.
		Long endDate = dateAdd(0, nowDate, TimeUnitEx, Long.valueOf(0L));
		BigDecimal mainCycleFactor = maintenancePlan.getCycleFactor2();
		int leadFloatDays = scheduleMaintaincePlan.getLeadFloatDays();
		int max = 0;
		Set<Integer> sequenceSet = new HashSet<>();
		List<EPM_MaintenanceMultiPlanCycle> mainCylces = maintenancePlan.epm_maintenanceMultiPlanCycles();
		// Each distinct cycle set adds its repeat factor to max, read from the first row met for
		// that set.
		for (EPM_MaintenanceMultiPlanCycle cycle : mainCylces) {
			if (sequenceSet.contains(cycle.getCycleSetSeq()))
				continue;
			sequenceSet.add(cycle.getCycleSetSeq());
			max += cycle.getRepeatFactor();
		}
		sortCycleSetSeqs(sequenceSet);
		int[] sequencArray = new int[max];
		int sequencArrayIndex = 0;
		// sequencArray lists sets in visiting order, each repeated by its repeat factor. Example:
		// set 1 with repeat 2 and set 2 with repeat 1 give [1, 1, 2]; call n uses entry n % 3.
		for (Iterator<Integer> it = sequenceSet.iterator(); it.hasNext();) {
			int sequen = it.next().intValue();
			List<EPM_MaintenanceMultiPlanCycle> subCycles = maintenancePlan
					.epm_maintenanceMultiPlanCycles("CycleSetSeq", Integer.valueOf(sequen));
			int repeat = subCycles.get(0).getRepeatFactor();
			for (int i = 1; i <= repeat; i++) {
				sequencArray[sequencArrayIndex] = sequen;
				sequencArrayIndex++;
			}
		}
		int sequence = 0;
		EPM_MaintenancePlanCallsDtl preCall = null;
		Long mp1Date = Long.valueOf(0L);
		List<EPM_MaintenancePlanCallsDtl> calsDtls = scheduleMaintaincePlan.epm_maintenancePlanCallsDtls();
		// Held and released rows are deleted together with their counter detail rows, and with
		// detail rows that have no parent yet. Kept rows advance the sequence and make the last
		// one the base, at its completion date if completed, else its planning date.
		for (EPM_MaintenancePlanCallsDtl dtl : calsDtls) {
			if (dtl.getSchedulingStatus() == 0 || dtl.getSchedulingStatus() == 1) {
				List<EPM_MaintenanceCounterDtl> counterDtls = scheduleMaintaincePlan.epm_maintenanceCounterDtls();
				for (EPM_MaintenanceCounterDtl update : counterDtls) {
					if (!update.getM_ParentBillDtlID().equals(dtl.getOID())
							&& update.getM_ParentBillDtlID().longValue() > 0L)
						continue;
					scheduleMaintaincePlan.deleteEPM_MaintenanceCounterDtl(update);
				}
				scheduleMaintaincePlan.deleteEPM_MaintenancePlanCallsDtl(dtl);
			} else {
				sequence++;
				mp1Date = dtl.getPlanningDate();
				preCall = dtl;
				if (dtl.getCompletionDate() > 0L)
					mp1Date = dtl.getCompletionDate();
				// A fixed row whose call date falls within today plus the offset days is released
				// again with its call date cleared.
				if (dtl.getSchedulingStatus() == 3) {
					if (dtl.getCallDate().compareTo(ERPDateUtil.dateLongAdd("d",
							scheduleMaintaincePlan.getCallObjectOffestDay(), ERPDateUtil.getNowDateLong())) <= 0) {
						dtl.setCallDate(Long.valueOf(0L));
						dtl.setSchedulingStatus(1);
					}
					dtl.setSchedulingTypeAndStatus(
							getTypeStatus(dtl.getSchedulingType(), dtl.getSchedulingStatus()));
				}
			}
		}
		int exitsDtlSize = scheduleMaintaincePlan.epm_maintenancePlanCallsDtls().size();
		// For automatic scheduling with completion sync, the last row's completion is refreshed
		// from its call objects before it is used as the base.
		if (!userSchedul && exitsDtlSize > 0 && isCallList) {
			updateCallCompletion(scheduleMaintaincePlan,
					scheduleMaintaincePlan.epm_maintenancePlanCallsDtls()
							.get(exitsDtlSize - 1));
			preCall = scheduleMaintaincePlan.epm_maintenancePlanCallsDtls()
					.get(exitsDtlSize - 1);
			mp1Date = preCall.getPlanningDate();
			if (preCall.getCompletionDate() > 0L)
				mp1Date = preCall.getCompletionDate();
		}
		Long impStartDate = scheduleMaintaincePlan.getImpStartDate();
		Timestamp impStartTime = scheduleMaintaincePlan.getImpStartTime();
		if (impStartTime == null)
			impStartTime = ERPDateUtil.getNowTime();
		String date = TypeConvertor.toString(impStartDate);
		String time = TypeConvertor.toString(impStartTime);
		String hyphen = "-";
		String timeHyphen = ".";
		String startDate = date.substring(0, 4) + hyphen + date.substring(4, 6) + hyphen
				+ date.substring(6, date.length()) + time
						.substring(10, time.lastIndexOf(timeHyphen));
		// A user-started schedule, or one with no history, starts from the implementation start
		// date.
		if (userSchedul || exitsDtlSize == 0)
			mp1Date = impStartDate;
		// Each pass builds one call for the next set in the rotation and stops when the set's due
		// date passes the horizon.
		while (true) {
			int m = sequence % max;
			int sequencNumber = sequencArray[m];
			sequence++;
			Long returndate = Long.valueOf(99991231L);
			if (isLogic)
				returndate = Long.valueOf(0L);
			List<EPM_MaintenanceMultiPlanCycle> selectMultiCycles = maintenancePlan.epm_maintenanceMultiPlanCycles(
					"CycleSetSeq", Integer.valueOf(sequencNumber));
			Long[] arrayDateLong = new Long[selectMultiCycles.size()];
			int arrayDateLow = 0;
			BigDecimal[] lastReaders = new BigDecimal[selectMultiCycles.size()];
			BigDecimal[] nextReaders = new BigDecimal[selectMultiCycles.size()];
			List<EPM_MaintenanceCounterDtl> lastDtlcounters = new ArrayList<>();
			// Every cycle of the chosen set gets a date and, for counters, the last and next
			// readings, kept in parallel arrays in cycle order.
			for (EPM_MaintenanceMultiPlanCycle cycle : selectMultiCycles) {
				Long cycleDate = mp1Date;
				Long counterId = cycle.getMultiCounterID();
				if (counterId.longValue() > 0L) {
					EPM_MeasuringPoint loadCounter = EPM_MeasuringPoint.load(this._context, counterId);
					BigDecimal yvalue = BigDecimal.ZERO;
					List<EPM_MeasurementDocument> findDocuments = EPM_MeasurementDocument.loader(this._context)
							.MeasuringPointID(counterId).IsReversed(0)
							.MeasurementDate("<=", mp1Date).orderBy("MeasurementTime").desc().loadList();
					// A counter needs a measurement dated on or before the base date; otherwise
					// scheduling stops naming plan, measuring point and base date.
					if (findDocuments == null || findDocuments.size() == 0)
						throw new Exception(
								"维护计划" + maintenancePlan.getDocumentNumber() + " 计量点" + loadCounter.getMeasuringPoint()
										+ "在" + mp1Date + "之前还没有输入计量凭证");
					yvalue = findDocuments.get(0).getTotalCtrReading();
					yvalue = new UnitFormula(this._context).getUnitExValue(
							findDocuments.get(0).getCharacteristicUnitID(), yvalue);
					BigDecimal currentReading = yvalue;
					// Days from that measurement to the base date, used to estimate usage in
					// between; set to 0 when the previous call is completed or already due.
					int adefaultAnnualEstimate = ERPDateUtil
							.betweenDays(findDocuments.get(0).getMeasurementDate(), mp1Date);
					if (preCall != null && (preCall.getCompletionDate() > 0L
							|| preCall.getPlanningDate().longValue() <= nowDate.longValue()))
						adefaultAnnualEstimate = 0;
					Long unitSystemID = BK_Unit.load(this._context, loadCounter.getCharacteristicUnitID())
							.getUnitSystemID();
					BK_UnitSystem loadBK_UnitSystem = BK_UnitSystem.load(this._context, unitSystemID);
					int cycleLength = cycle.getMultiCycleLength();
					Long cycleUnitID = cycle.getMultiUnitID();
					BigDecimal factor1 = new UnitFormula(this._context).getUnitExValue(cycleUnitID,
							TypeConvertor.toBigDecimal(Integer.valueOf(cycleLength)).multiply(mainCycleFactor));
					BigDecimal factor2 = new UnitFormula(this._context).getUnitExValue(
							loadCounter.getCharacteristicUnitID(), loadCounter.getAnnualEstimate());
					// Target = reading + annual estimate × days / 365 (3 places, half-down) +
					// cycle × factor. Example: reading 1000, annual 3650, 30 days and a 500 cycle
					// give 1800. Without any history the estimate is dropped, giving reading +
					// cycle.
					yvalue = yvalue
							.add(factor2.multiply(new BigDecimal(adefaultAnnualEstimate))
									.divide(new BigDecimal(365), 3, 5))
							.add(factor1);
					if (exitsDtlSize == 0)
						yvalue = currentReading.add(factor1);
					// The latest reading overall, not limited by date, is the base for the date
					// projection.
					findDocuments = EPM_MeasurementDocument.loader(this._context).IsReversed(0)
							.MeasuringPointID(counterId).orderBy("MeasurementTime").desc().loadList();
					BigDecimal decyValue = findDocuments.get(0).getTotalCtrReading();
					decyValue = new UnitFormula(this._context).getUnitExValue(
							loadCounter.getCharacteristicUnitID(), decyValue);
					List mainCounterDtl = EntityUtil.filter(
							scheduleMaintaincePlan.epm_maintenanceCounterDtls(),
							EntityUtil.toMap(new Object[] { "CounterDtlID", counterId, "IsMainCycle",
									Integer.valueOf(1) }));
					EntityUtil.sort(mainCounterDtl, "OID");
					EPM_MaintenanceCounterDtl putMainCounterDtl = null;
					// If this counter already has a main-cycle detail row for an uncompleted
					// previous call, the target continues from that row's next reading plus one
					// cycle.
					if (mainCounterDtl != null && mainCounterDtl.size() > 0
							&& preCall.getCompletionDate() <= 0L) {
						List prevMainCounterHead = EntityUtil.filter(mainCounterDtl,
								EntityUtil.toMap(new Object[] { "M_ParentBillDtlID", preCall.getOID() }));
						if (prevMainCounterHead != null && prevMainCounterHead.size() > 0)
							yvalue = new UnitFormula(this._context)
									.getUnitExValue(loadCounter.getCharacteristicUnitID(),
											((EPM_MaintenanceCounterDtl) prevMainCounterHead.get(0)).getNextReaderDtl())
									.add(factor1);
					}
					// Project the day the counter reaches the target reading from the annual estimate
					if (decyValue.compareTo(yvalue) < 0) {
						Long baseDate = findDocuments.get(0).getMeasurementDate();
						cycleDate = ERPDateUtil.dateLongAdd("d",
								TypeConvertor.toInteger(yvalue.subtract(decyValue).multiply(new BigDecimal(365))
										.divide(factor2, 0, 4)),
								baseDate);
					}
					returndate = pickMaxOrMin(isLogic, cycleDate, returndate);
					nextReaders[arrayDateLow] = new UnitFormula(this._context).getUnitExValue(
							loadBK_UnitSystem.getUnit(), loadCounter.getCharacteristicUnitID(), yvalue);
					BigDecimal lastReader = yvalue.subtract(factor1);
					lastReaders[arrayDateLow] = new UnitFormula(this._context)
							.getUnitExValue(loadBK_UnitSystem.getUnit(), loadCounter.getCharacteristicUnitID(),
									lastReader);
				} else {
					// Time cycles add length × factor, converted to days, to the base date.
					cycleDate = dateAdd(0, mp1Date,
							TypeConvertor.toInteger(new UnitFormula(this._context).getUnitExValue(
									cycle.getMultiUnitID(), targetUnitID,
									TypeConvertor.toBigDecimal(Integer.valueOf(cycle.getMultiCycleLength()))
											.multiply(mainCycleFactor))),
							Long.valueOf(0L));
					returndate = pickMaxOrMin(isLogic, cycleDate, returndate);
					nextReaders[arrayDateLow] = BigDecimal.ZERO;
					lastReaders[arrayDateLow] = BigDecimal.ZERO;
				}
				// The per-cycle date kept for display is clamped to today.
				arrayDateLong[arrayDateLow] = (cycleDate.longValue() < nowDate.longValue()) ? nowDate : cycleDate;
				// One counter detail row per cycle; it is linked to the call after the call row
				// exists.
				EPM_MaintenanceCounterDtl lastDtlcounter = scheduleMaintaincePlan
						.newEPM_MaintenanceCounterDtl();
				lastDtlcounter.setCounterDtlID(counterId);
				lastDtlcounter.setPreReaderDtl(lastReaders[arrayDateLow]);
				lastDtlcounter.setNextReaderDtl(nextReaders[arrayDateLow]);
				lastDtlcounter.setM_PlanningDate(arrayDateLong[arrayDateLow]);
				lastDtlcounter.setM_UnitID(cycle.getMultiUnitID());
				lastDtlcounters.add(lastDtlcounter);
				arrayDateLow++;
			}
			Long dateMp2 = returndate;
			if (dateMp2.longValue() > endDate.longValue())
				break;
			EPM_MaintenancePlanCallsDtl dtl = scheduleMaintaincePlan.newEPM_MaintenancePlanCallsDtl();
			exitsDtlSize++;
			dtl.setSequence(exitsDtlSize);
			dtl.setDuePackageSetSeq(sequencNumber);
			// A combined date before today, or before the previous call's fixed date, becomes
			// today.
			if (dateMp2.longValue() < nowDate.longValue())
				dateMp2 = nowDate;
			if (preCall != null)
				if (dateMp2.longValue() < preCall.getFixDate().longValue())
					dateMp2 = nowDate;
			// The call window ends leadFloatDays before the due date.
			fillCallsDtl(dtl, nowDate, dateMp2,
					dateAdd(0, dateMp2, -leadFloatDays, Long.valueOf(0L)), 1, callObjectOffestDay,
					scheduleMaintaincePlan);
			if (preCall != null)
				dtl.setPrePlanningDate(preCall.getPlanningDate());
			// Counter rows get the new call as parent; those whose date equals the call's planning
			// date are flagged as main cycle, which the next pass reads back.
			if (lastDtlcounters != null && lastDtlcounters.size() > 0)
				for (EPM_MaintenanceCounterDtl update : lastDtlcounters) {
					update.setM_ParentBillDtlID(dtl.getOID());
					if (dtl.getPlanningDate().equals(update.getM_PlanningDate()))
						update.setIsMainCycle(1);
				}
			// Dates and readings are stored comma-joined with a trailing comma, in cycle order;
			// resetAlgorithmData splits them in the same order.
			String strArray = "";
			String lastReader2 = "";
			String nextReader = "";
			for (Long value : arrayDateLong)
				strArray = strArray + TypeConvertor.toString(value) + ",";
			for (BigDecimal bigDecimal : lastReaders)
				lastReader2 = lastReader2 + TypeConvertor.toString(bigDecimal) + ",";
			for (BigDecimal bigDecimal : nextReaders)
				nextReader = nextReader + TypeConvertor.toString(bigDecimal) + ",";
			dtl.setDateArray(strArray);
			dtl.setLastReads(lastReader2);
			dtl.setNextReads(nextReader);
			// The next call is measured from this due date.
			mp1Date = dateMp2;
			preCall = dtl;
		}
	}

	/**
	 * Orders the set numbers by their text, so 10 comes before 2, and returns them in that order
	 * in a new LinkedHashSet.
	 */
	private static Set<Integer> sortCycleSetSeqs(Set<Integer> sequenceSet) {
		List<Integer> listSorT = new ArrayList<>(sequenceSet);
		Collections.sort(listSorT, new Comparator() {
			public int compare(Object o1, Object o2) {
				return o1.toString().compareTo(o2.toString());
			}
		});
		Set<Integer> linkedHashSet = new LinkedHashSet<>(listSorT);
		return linkedHashSet;
	}

	/**
	 * Collects the strategy packages linked to the plan's items. For each item with a routing list
	 * type, group and positive counter, it loads the matching routing of the plan's strategy and
	 * keeps each package with an IsRelation=1 link to that routing. Besides returning the OIDs, it
	 * appends a cycle item row to the plan for each link; an item without routing data is skipped,
	 * and a plan without items gives an empty set.
	 */
	protected Set<Long> buildCycleItems(PM_MaintenancePlan maintenancePlan) throws Throwable {
		Long pm_StrategiesID = maintenancePlan.getPM_StrategiesID();
		PM_Strategies strategies = PM_Strategies.load(this._context, pm_StrategiesID);
		Set<Long> packItemIDSet = new HashSet<>();
		if (maintenancePlan.epm_maintenancePlanItemDtls() == null
				|| maintenancePlan.epm_maintenancePlanItemDtls().size() == 0)
			return packItemIDSet;
		List<EPM_MaintenancePlanItemDtl> planItemDtls = maintenancePlan.epm_maintenancePlanItemDtls();
		for (EPM_MaintenancePlanItemDtl planItemDtl : planItemDtls) {
			String listType = planItemDtl.getRoutingListType();
			String group = planItemDtl.getRoutingGroup();
			int counter = planItemDtl.getGroupCounter();
			if (counter <= 0 || listType.equals("") || group.equals(""))
				continue;
			PP_Routing routing = PP_Routing.loader(this._context).RoutingListType(planItemDtl.getRoutingListType())
					.RoutingGroup(group).GroupCounter(counter).StrategiesID(pm_StrategiesID).load();
			if (routing == null || routing.epp_routing_MaintenancePackages() == null
					|| routing.epp_routing_MaintenancePackages().size() == 0)
				continue;
			List<EPM_StrategiesDtl> packItems = strategies.epm_strategiesDtls();
			for (EPM_StrategiesDtl item : packItems) {
				DataTable resultSet = getResultSet(new SqlString().append(new Object[] { "select * from ",
						"EPP_Routing_MaintenancePackage", " where ", "IsRelation", "=1 and  ", "SOID=" })
								.appendPara(routing.getID()).append(new Object[] { " and PackageShortText = " })
								.appendPara(item.getOID()));
				if (resultSet == null || resultSet.size() <= 0)
					continue;
				// The set removes duplicate OIDs, but a package linked to several items gets one
				// cycle item row per item.
				packItemIDSet.add(item.getOID());
				EPM_MaintenancePlanCycleItem cycleItem = maintenancePlan.newEPM_MaintenancePlanCycleItem();
				cycleItem.setPOID(planItemDtl.getOID());
				cycleItem.setItemCycleLength(item.getCycleLength());
				cycleItem.setItemPackageUnitID(item.getPackageUnitID());
				cycleItem.setItemCycleText(item.getCycleText());
				cycleItem.setItemCycleOffSet(item.getOffsetPos());
			}
		}
		return packItemIDSet;
	}

	/**
	 * Completes a new call row. planDate is the due date, startDate the end of the call window,
	 * periodUnit the scheduling type and leadTime the offset days. The row is held (status 0) with
	 * startDate as call date when that date is later than today plus leadTime and not after the
	 * due date, or when an open call blocks it under the completion requirement; otherwise it is
	 * released (status 1) at once.
	 */
	private void fillCallsDtl(EPM_MaintenancePlanCallsDtl dtl, Long nowDate, Long planDate, Long startDate,
			int periodUnit, int leadTime, PM_ScheduleMaintaincePlan scheduleMaintaincePlan) throws Throwable {
		int planCategory = scheduleMaintaincePlan.getPlanCategory();
		Boolean priorIncompleteCall = Boolean.valueOf(false);
		int isCompletionRequirment = scheduleMaintaincePlan.getIsCompletionRequirment();
		// Outside category 2, any row in status 1 or 2 counts as an open call for the completion
		// requirement.
		if (planCategory != 2) {
			List<EPM_MaintenancePlanCallsDtl> temCallsDtls = scheduleMaintaincePlan.epm_maintenancePlanCallsDtls();
			for (EPM_MaintenancePlanCallsDtl temCallsDtl : temCallsDtls) {
				if (temCallsDtl.getSchedulingStatus() == 1 || temCallsDtl.getSchedulingStatus() == 2) {
					priorIncompleteCall = Boolean.valueOf(true);
					break;
				}
			}
		}
		dtl.setPlanningDate(planDate);
		dtl.setFixDate(planDate);
		dtl.setDtlCycleStartDate(scheduleMaintaincePlan.getStartOfCycleDate());
		dtl.setLastCallDate(ERPDateUtil.getNowDateLong());
		dtl.setCalledBy(getUserID());
		// The scheduling indicator records which method produced the row: 4 multi-cycle, 3
		// counter, 2 factory calendar, 1 key date, 0 plain days; the cycle factor is copied for
		// the display.
		if (planCategory == 2) {
			dtl.setSchedulingIndicatorDtl(4);
			dtl.setCycleFactorDtl(scheduleMaintaincePlan.getCycleFactor2());
			dtl.setDtlCycleStartDate(scheduleMaintaincePlan.getImpStartDate());
		} else if (scheduleMaintaincePlan.getCounterID().longValue() > 0L) {
			dtl.setSchedulingIndicatorDtl(3);
			dtl.setCycleFactorDtl(scheduleMaintaincePlan.getCycleFactor());
			EPM_MeasuringPoint measuringPoint = EPM_MeasuringPoint.load(this._context,
					scheduleMaintaincePlan.getCounterID());
			dtl.setAnnualEstimate(measuringPoint.getAnnualEstimate());
			PM_MaintenancePlan maintenancePlan = PM_MaintenancePlan.load(this._context,
					scheduleMaintaincePlan.getBillID());
			dtl.setCycleLengthCounterUnit(new UnitFormula(this._context)
					.getUnitExValue(maintenancePlan.getCycleUnitID(), measuringPoint.getCharacteristicUnitID(),
							TypeConvertor.toBigDecimal(Integer.valueOf(maintenancePlan.getCycleLength()))));
		} else if (scheduleMaintaincePlan.getIsTimeFactoryCalendar() > 0) {
			dtl.setSchedulingIndicatorDtl(2);
			dtl.setCycleFactorDtl(scheduleMaintaincePlan.getCycleFactor());
		} else if (scheduleMaintaincePlan.getIsTimeKeyDate() > 0) {
			dtl.setSchedulingIndicatorDtl(1);
			dtl.setCycleFactorDtl(scheduleMaintaincePlan.getCycleFactor());
		} else {
			dtl.setSchedulingIndicatorDtl(0);
			dtl.setCycleFactorDtl(scheduleMaintaincePlan.getCycleFactor());
		}
		// Example: with today + 5 days as the limit, a window ending at today + 20 and a due date
		// at today + 30, the row is held until its call date; a window ending at today + 3
		// releases it now.
		if ((startDate.longValue() > ERPDateUtil.dateLongAdd("d", leadTime, nowDate).longValue()
				&& startDate.longValue() <= dtl.getFixDate().longValue())
				|| (priorIncompleteCall.booleanValue() && isCompletionRequirment == 1)) {
			dtl.setCallDate(startDate);
			dtl.setSchedulingStatus(0);
		} else {
			dtl.setSchedulingStatus(1);
		}
		dtl.setSchedulingType(periodUnit);
		dtl.setSchedulingTypeAndStatus(
				getTypeStatus(dtl.getSchedulingType(), dtl.getSchedulingStatus()));
	}

	/**
	 * Adds times in the given type: 0 plain days; 1 whole months, the days divided by 30 with
	 * truncation (95 days gives 3 months, 29 days gives none); 2 working days through the factory
	 * calendar. Any other type returns 0.
	 */
	public Long dateAdd(int type, Long date, int times, Long calendarId) throws Throwable {

		Long result = 0L;
		if (type == 0) {
			result = ERPDateUtil.dateLongAdd("d", times, date);
		}
		if (type == 1) {
			times = times / 30;
			result = ERPDateUtil.dateLongAdd("m", times, date);
		}
		if (type == 2) {
			CommonFormulaUtils commonFormulaUtils = new CommonFormulaUtils(this._context);
			result = commonFormulaUtils.getDateByCalendarID(date, times, calendarId);

		    // With a real calendar, the start date must not precede its valid date and the result
		    // must not pass its invalid date; either case throws naming the calendar code.
		    if (calendarId > 0L) {
				BK_Calendar calendar = BK_Calendar.load(this._context, calendarId);
				long validDate = calendar.getValidDate();
			    long invalidDate = calendar.getInvalidDate();
			    if (date < validDate) {
			    	throw new Exception("日期 " + date + " 在工厂日历 " + calendar.getCode() + " 的开始前");
			    }
			    if (result > invalidDate) {
			    	throw new Exception("已计算的日期在工厂日历 " + calendar.getCode() + " 结束之后");
			    }
			}
		}
		return result;
	}

	/**
	 * True when the unit belongs to the unit system flagged UnitTime = 1 and its numerator is a
	 * whole multiple of the day unit's numerator: a week at seven times the day's numerator
	 * passes, an hour at a twenty-fourth of it fails.
	 */
	public boolean isTimeUnit(Long unit) throws Throwable {

	  BK_Unit unitdate = BK_Unit.load(this._context, unit);
	  BK_Unit unitaction = BK_Unit.loader(this._context).Code("D").loadFirst();
	  BK_UnitSystem unitsystem = BK_UnitSystem.loader(this._context).UnitTime(1).load();
	  if(!unitdate.getUnitSystemID().equals(unitsystem.getOID())) {
		  return false;
	  } else {
		  int date = unitdate.getNumerator();
		  int act = unitaction.getNumerator();
		  if (date % act == 0) {
			  return true;
		  }
	  }
	  return false;
	}

	/**
	 * Caption shown in the list: the scheduling type caption, six spaces, then the status caption.
	 */
	public String getTypeStatus(int planType, int planStatus) throws Throwable {

		return MMConstant.PM_PlanType_Value_Caption_Map.get(Integer.valueOf(planType)) + "      "
				+ MMConstant.PM_PlanStatus_Value_Caption_Map.get(Integer.valueOf(planStatus));
	}

	private Long pickMaxOrMin(boolean isMax, Long args1, Long args2) throws Throwable {

	  if (isMax) {
	    return Long.valueOf(Math.max(args1.longValue(), args2.longValue()));
	  }
	  return Long.valueOf(Math.min(args1.longValue(), args2.longValue()));
	}

	/**
	 * Euclid's algorithm; b must be nonzero, since a zero b raises ArithmeticException. gcd(28,
	 * 30): 28 % 30 = 28, then 30 % 28 = 2, then 28 % 2 = 0, giving 2.
	 */
	private int gcd(int a, int b) throws Throwable {

	  int t = 0;
	  while (a % b != 0) {
	    t = a % b;
	    a = b;
	    b = t;
	  }
	  return b;
	}

	/**
	 * Refreshes manual calls that already have a completion date from their call object, chosen by
	 * the stored object key; manual calls without a completion date are left alone.
	 */
	private void updateManualCallsCompletion(PM_ScheduleMaintaincePlan scheduleMaintaincePlan)
			throws Throwable {
	  List<EPM_MaintenanceManualcallsDtl> manualCallsDtls = scheduleMaintaincePlan.epm_maintenanceManualcallsDtls();
	  if ((manualCallsDtls == null) || (manualCallsDtls.size() == 0)) {
	    return;
	  }
	  for (EPM_MaintenanceManualcallsDtl manualCallsDtl : manualCallsDtls) {
	    Long callCompletionDate = manualCallsDtl.getA_CompletionDate();
	    String callObject = manualCallsDtl.getA_CallObjectKey();
	    if (callCompletionDate.longValue() <= 0L)
	      continue;
	    if (callObject.equalsIgnoreCase("PM_MaintenanceOrder")) {
	      updateManualCallFromOrders(scheduleMaintaincePlan.getBillID(),
	        manualCallsDtl);
	    }
	    if (callObject.equalsIgnoreCase("MM_ServiceConfirmation")) {
	      updateManualCallFromConfirmations(scheduleMaintaincePlan.getBillID(), manualCallsDtl);
	    }
	    if (callObject.equalsIgnoreCase("PM_Notification")) {
	      updateManualCallFromNotifications(scheduleMaintaincePlan.getBillID(), manualCallsDtl);
	    }
	  }
	}

	/**
	 * Takes the latest completion date among the orders for this plan and call number and raises
	 * the manual call's date to it. The time is the latest time across those orders, which need
	 * not belong to the same order as the date.
	 */
	private void updateManualCallFromOrders(Long maintenancePlanID, EPM_MaintenanceManualcallsDtl manualCallsDtl)
			throws Throwable {
	  Long maxDate = Long.valueOf(0L);
	  Timestamp time = Timestamp.valueOf("1970-01-01 00:00:00");

	  List<EPM_MaintenanceOrderHead> orderHeads = EPM_MaintenanceOrderHead.loader(this._context).MaintenancePlanID(maintenancePlanID).MaintenancePlanCallNo(manualCallsDtl.getSequence()).loadList();
	  if (orderHeads == null) {
	    return;
	  }
	  for (EPM_MaintenanceOrderHead orderHead : orderHeads) {
	    // Uncompleted orders are ignored; an empty list leaves the maximum at 0, so nothing
	    // changes.
	    if (orderHead.getCompletionDate() <= 0L)
	      continue;
	    String completionDate = TypeConvertor.toString(orderHead.getCompletionDate());
	    String completeTime = TypeConvertor.toString(orderHead.getCompleteTime());
	    if (StringUtil.isBlankOrStrNull(completeTime)) {
	      completeTime = TypeConvertor.toString(ERPDateUtil.getNowTime());
	    }
	    // The date is split from its yyyyMMdd digits and joined with the time cut from the
	    // timestamp text between index 10 and the last dot, which is " hh:mm:ss"; a blank time is
	    // replaced by the current time.
	    String y = completionDate.substring(0, 4);
	    String m = completionDate.substring(4, 6);
	    String d = completionDate.substring(6, completionDate.length());

	    // date from the yyyyMMdd completion date, time of day from the completion time
	    Timestamp pmtime = ERPDateUtil.toTimestamp(y + "-" + m + "-" + d + completeTime.substring(10, completeTime.lastIndexOf(".")));

	    maxDate = Long.valueOf(Math.max(orderHead.getCompletionDate().longValue(), maxDate.longValue()));
	    time = pmtime.compareTo(time) == 1 ? pmtime : time;
	  }
	  // Only a later date overwrites, so a completion is never moved earlier.
	  if (maxDate.longValue() > manualCallsDtl.getA_CompletionDate().longValue()) {
	    manualCallsDtl.setA_CompletionDate(maxDate);
	    manualCallsDtl.setA_CompletionTime(time);
	  }
	}

	/**
	 * Same as updateManualCallFromOrders, over the service confirmation lines of this plan and
	 * call number.
	 */
	private void updateManualCallFromConfirmations(Long maintenancePlanID, EPM_MaintenanceManualcallsDtl manualCallsDtl)
			throws Throwable {
	  Long maxDate = Long.valueOf(0L);
	  Timestamp time = Timestamp.valueOf("1970-01-01 00:00:00");
	  List<EMM_ServiceConfirmationDtl> confirmations = EMM_ServiceConfirmationDtl.loader(this._context).MaintenancePlanID(maintenancePlanID).MaintenancePlanCallNo(manualCallsDtl.getSequence()).loadList();
	  if (confirmations == null) {
	    return;
	  }
	  for (EMM_ServiceConfirmationDtl confirmation : confirmations) {
	    if (confirmation.getCompletionDate() <= 0L)
	      continue;
	    String completionDate = TypeConvertor.toString(confirmation.getCompletionDate());
	    String completeTime = TypeConvertor.toString(confirmation.getCompletionTime());
	    if (StringUtil.isBlankOrStrNull(completeTime)) {
	      completeTime = TypeConvertor.toString(ERPDateUtil.getNowTime());
	    }
	    String y = completionDate.substring(0, 4);
	    String m = completionDate.substring(4, 6);
	    String d = completionDate.substring(6, completionDate.length());
	    Timestamp pmtime = ERPDateUtil.toTimestamp(y + "-" + m + "-" + d + completeTime.substring(10, completeTime.lastIndexOf(".")));

	    maxDate = Long.valueOf(Math.max(confirmation.getCompletionDate().longValue(), maxDate.longValue()));
	    time = pmtime.compareTo(time) == 1 ? pmtime : time;
	  }
	  if (maxDate.longValue() > manualCallsDtl.getA_CompletionDate().longValue()) {
	    manualCallsDtl.setA_CompletionDate(maxDate);
	    manualCallsDtl.setA_CompletionTime(time);
	  }
	}

	/**
	 * Same as updateManualCallFromOrders, over notifications, using their plan completion date and
	 * time.
	 */
	private void updateManualCallFromNotifications(Long maintenancePlanID, EPM_MaintenanceManualcallsDtl manualCallsDtl)
			throws Throwable {
	  Long maxDate = Long.valueOf(0L);
	  Timestamp time = Timestamp.valueOf("1970-01-01 00:00:00");

	  List<EPM_NotificationHead> notificationHeads = EPM_NotificationHead.loader(this._context).MaintenancePlanID(maintenancePlanID).MaintenancePlanCallNo(manualCallsDtl.getSequence()).loadList();
	  if (notificationHeads == null) {
	    return;
	  }
	  for (EPM_NotificationHead notificationHead : notificationHeads) {
	    if (notificationHead.getMaintenancePlanCompletionDate().longValue() <= 0L)
	      continue;
	    String completionDate = TypeConvertor.toString(notificationHead.getMaintenancePlanCompletionDate());
	    String completeTime = TypeConvertor.toString(notificationHead.getMaintenancePlanCompleteTime());
	    if (StringUtil.isBlankOrStrNull(completeTime)) {
	      completeTime = TypeConvertor.toString(ERPDateUtil.getNowTime());
	    }
	    String y = completionDate.substring(0, 4);
	    String m = completionDate.substring(4, 6);
	    String d = completionDate.substring(6, completionDate.length());

	    Timestamp pmtime = ERPDateUtil.toTimestamp(y + "-" + m + "-" + d + completeTime.substring(10, completeTime.lastIndexOf(".")));

	    maxDate = Long.valueOf(Math.max(notificationHead.getMaintenancePlanCompletionDate().longValue(), maxDate.longValue()));
	    time = pmtime.compareTo(time) == 1 ? pmtime : time;
	  }
	  if (maxDate.longValue() > manualCallsDtl.getA_CompletionDate().longValue()) {
	    manualCallsDtl.setA_CompletionDate(maxDate);
	    manualCallsDtl.setA_CompletionTime(time);
	  }
	}

	/**
	 * Same dispatch as updateManualCallsCompletion for one scheduled call, and only when it
	 * already has a completion date.
	 */
	private void updateCallCompletion(PM_ScheduleMaintaincePlan scheduleMaintaincePlan, EPM_MaintenancePlanCallsDtl scheduleCallsDtl)
			throws Throwable {

	  Long callCompletionDate = scheduleCallsDtl.getCompletionDate();
	  String callObject = scheduleCallsDtl.getCallObjectKey();

	  if (callCompletionDate.longValue() <= 0L) {
	    return;
	  }

	  if (callObject.equalsIgnoreCase("PM_MaintenanceOrder")) {
	    updateCallFromOrders(scheduleMaintaincePlan.getBillID(), scheduleCallsDtl);
	  }

	  if (callObject.equalsIgnoreCase("MM_ServiceConfirmation")) {
	    updateCallFromConfirmations(scheduleMaintaincePlan.getBillID(), scheduleCallsDtl);
	  }

	  if (callObject.equalsIgnoreCase("PM_Notification")) {
	    updateCallFromNotifications(scheduleMaintaincePlan.getBillID(), scheduleCallsDtl);
	  }
	}

	/**
	 * Raises the call's completion date and time to the latest among its orders and recomputes the
	 * actual variance as days from planning date to completion.
	 */
	private void updateCallFromOrders(Long maintenancePlanID, EPM_MaintenancePlanCallsDtl scheduleCallsDtl)
			throws Throwable {
	  Long maxDate = Long.valueOf(0L);
	  Timestamp time = Timestamp.valueOf("1970-01-01 00:00:00");

	  List<EPM_MaintenanceOrderHead> orderHeads = EPM_MaintenanceOrderHead.loader(this._context).MaintenancePlanID(maintenancePlanID).MaintenancePlanCallNo(scheduleCallsDtl.getSequence()).loadList();
	  if (orderHeads == null) {
	    return;
	  }
	  for (EPM_MaintenanceOrderHead orderHead : orderHeads) {
	    if (orderHead.getCompletionDate() <= 0L)
	      continue;
	    String completionDate = TypeConvertor.toString(orderHead.getCompletionDate());
	    String completeTime = TypeConvertor.toString(orderHead.getCompleteTime());
	    if (StringUtil.isBlankOrStrNull(completeTime)) {
	      completeTime = TypeConvertor.toString(ERPDateUtil.getNowTime());
	    }
	    String y = completionDate.substring(0, 4);
	    String m = completionDate.substring(4, 6);
	    String d = completionDate.substring(6, completionDate.length());

	    Timestamp pmtime = ERPDateUtil.toTimestamp(y + "-" + m + "-" + d + completeTime.substring(10, completeTime.lastIndexOf(".")));

	    maxDate = Long.valueOf(Math.max(orderHead.getCompletionDate().longValue(), maxDate.longValue()));
	    time = pmtime.compareTo(time) == 1 ? pmtime : time;
	  }
	  if (maxDate.longValue() > scheduleCallsDtl.getCompletionDate().longValue()) {
	    scheduleCallsDtl.setCompletionDate(maxDate);
	    scheduleCallsDtl.setCompletionTime(time);

	    scheduleCallsDtl.setActualVariance(ERPDateUtil.betweenDays(scheduleCallsDtl.getPlanningDate(), maxDate));
	  }
	}

	/**
	 * As updateCallFromOrders, over service confirmation lines.
	 */
	private void updateCallFromConfirmations(Long maintenancePlanID, EPM_MaintenancePlanCallsDtl scheduleCallsDtl)
			throws Throwable {
	  Long maxDate = Long.valueOf(0L);
	  Timestamp time = Timestamp.valueOf("1970-01-01 00:00:00");

	  List<EMM_ServiceConfirmationDtl> confirmations = EMM_ServiceConfirmationDtl.loader(this._context).MaintenancePlanID(maintenancePlanID).MaintenancePlanCallNo(scheduleCallsDtl.getSequence()).loadList();
	  if (confirmations == null) {
	    return;
	  }
	  for (EMM_ServiceConfirmationDtl confirmation : confirmations) {
	    if (confirmation.getCompletionDate() <= 0L)
	      continue;
	    String completionDate = TypeConvertor.toString(confirmation.getCompletionDate());
	    String completeTime = TypeConvertor.toString(confirmation.getCompletionTime());
	    if (StringUtil.isBlankOrStrNull(completeTime)) {
	      completeTime = TypeConvertor.toString(ERPDateUtil.getNowTime());
	    }
	    String y = completionDate.substring(0, 4);
	    String m = completionDate.substring(4, 6);
	    String d = completionDate.substring(6, completionDate.length());

	    Timestamp pmtime = ERPDateUtil.toTimestamp(y + "-" + m + "-" + d + completeTime.substring(10, completeTime.lastIndexOf(".")));

	    maxDate = Long.valueOf(Math.max(confirmation.getCompletionDate().longValue(), maxDate.longValue()));
	    time = pmtime.compareTo(time) == 1 ? pmtime : time;
	  }
	  if (maxDate.longValue() > scheduleCallsDtl.getCompletionDate().longValue()) {
	    scheduleCallsDtl.setCompletionDate(maxDate);
	    scheduleCallsDtl.setCompletionTime(time);

	    scheduleCallsDtl.setActualVariance(ERPDateUtil.betweenDays(scheduleCallsDtl.getPlanningDate(), maxDate));
	  }
	}

	/**
	 * As updateCallFromOrders, over notifications.
	 */
	private void updateCallFromNotifications(Long maintenancePlanID, EPM_MaintenancePlanCallsDtl scheduleCallsDtl)
			throws Throwable {
	  Long maxDate = Long.valueOf(0L);
	  Timestamp time = Timestamp.valueOf("1970-01-01 00:00:00");

	  List<EPM_NotificationHead> notificationHeads = EPM_NotificationHead.loader(this._context).MaintenancePlanID(maintenancePlanID).MaintenancePlanCallNo(scheduleCallsDtl.getSequence()).loadList();
	  if (notificationHeads == null) {
	    return;
	  }
	  for (EPM_NotificationHead notificationHead : notificationHeads) {
	    if (notificationHead.getMaintenancePlanCompletionDate().longValue() <= 0L)
	      continue;
	    String completionDate = TypeConvertor.toString(notificationHead.getMaintenancePlanCompletionDate());
	    String completeTime = TypeConvertor.toString(notificationHead.getMaintenancePlanCompleteTime());
	    if (StringUtil.isBlankOrStrNull(completeTime)) {
	      completeTime = TypeConvertor.toString(ERPDateUtil.getNowTime());
	    }
	    String y = completionDate.substring(0, 4);
	    String m = completionDate.substring(4, 6);
	    String d = completionDate.substring(6, completionDate.length());

	    Timestamp pmtime = ERPDateUtil.toTimestamp(y + "-" + m + "-" + d + completeTime.substring(10, completeTime.lastIndexOf(".")));

	    maxDate = Long.valueOf(Math.max(notificationHead.getMaintenancePlanCompletionDate().longValue(), maxDate.longValue()));
	    time = pmtime.compareTo(time) == 1 ? pmtime : time;
	  }
	  if (maxDate.longValue() > scheduleCallsDtl.getCompletionDate().longValue()) {
	    scheduleCallsDtl.setCompletionDate(maxDate);
	    scheduleCallsDtl.setCompletionTime(time);

	    scheduleCallsDtl.setActualVariance(ERPDateUtil.betweenDays(scheduleCallsDtl.getPlanningDate(), maxDate));
	  }
	}

	/**
	 * Processes the schedule document: released rows without references get their call objects and
	 * become called (status 2).
	 */
	public void scheduleGenerateOrder()
			throws Throwable {
	  PM_ScheduleMaintaincePlan scheduleCallObject = PM_ScheduleMaintaincePlan.parseEntity(this._context);
	  for (EPM_MaintenancePlanCallsDtl scheduleCallsDtl : scheduleCallObject.epm_maintenancePlanCallsDtls()) {
		  if (scheduleCallsDtl.getSchedulingStatus() == 1) {
			  if (scheduleCallsDtl.getRefItemIDBillID().equals("")) {
				  generateOrder(scheduleCallObject.getBillID(), scheduleCallsDtl);
				  scheduleCallsDtl.setSchedulingStatus(2);
				  scheduleCallsDtl.setSchedulingTypeAndStatus(getTypeStatus(scheduleCallsDtl.getSchedulingType(),
					scheduleCallsDtl.getSchedulingStatus()));
			  }
	        }

	        // Rows completed on the schedule form (status 5 with IsUpdate set by
	        // setParentCompleteDate or setCompleteReader) push their completion into their call
	        // objects.
	        if ((scheduleCallsDtl.getIsUpdate() == 1) && (scheduleCallsDtl.getSchedulingStatus() == 5)) {
	          String refItemIDBillID = scheduleCallsDtl.getRefItemIDBillID();
	          if (!StringUtil.isBlankOrStrNull(refItemIDBillID)) {
	            updateCompletionByCallObject(scheduleCallObject, scheduleCallsDtl);
	          }
	        }
	  }

	  List<EPM_MaintenanceManualcallsDtl> manualCallsDtls = scheduleCallObject.epm_maintenanceManualcallsDtls();
	  for (EPM_MaintenanceManualcallsDtl manualCallsDtl : manualCallsDtls) {
	    // Manual calls follow the same rule: released and not yet referenced.
	    if ((manualCallsDtl.getA_SchedulingStatus() != 1) || (!manualCallsDtl.getA_RefItemIDBillID().equals(""))) continue;
	    generateOrderByManualcall(scheduleCallObject.getBillID(), manualCallsDtl);
	    manualCallsDtl.setA_SchedulingStatus(2);
	    manualCallsDtl
	      .setA_SchedulingTypeAndStatus(getTypeStatus(manualCallsDtl.getA_SchedulingType(), manualCallsDtl.getA_SchedulingStatus()));
	  }
	}

	/**
	 * Creates one call object per plan item for a manual call; the plan category's call object
	 * code picks the kind: "1" service confirmation, "2" notification, "_" maintenance order,
	 * anything else throws.
	 */
	public void generateOrderByManualcall(Long maintenancePlanID, EPM_MaintenanceManualcallsDtl manualCallsDtl)
			throws Throwable {
	  PM_MaintenancePlan maintenancePlan = PM_MaintenancePlan.load(this._context, maintenancePlanID);
	  Long planCategorieID = maintenancePlan.getPlanCategorieID();

	  EPM_PlanCategorie planCategorie = EPM_PlanCategorie.load(this._context, planCategorieID);
	  boolean isPlanCategoryOne = false;
	  if (maintenancePlan.getPlanCategory() == 1) {
		isPlanCategoryOne = true;
	  }
	  Set<Integer> packageBillDtlIDSet = new HashSet<Integer>();
	  String a_DuePackageBillDtlID = manualCallsDtl.getA_DuePackageBillDtlID();
	  if (!a_DuePackageBillDtlID.equals("")) {
	    String[] packageBillDtlIDs = StringUtil.split(a_DuePackageBillDtlID, ",");
	    for (String packageBillDtlID : packageBillDtlIDs) {
	      // The due package OIDs chosen in the package dialog select the routing operations for an
	      // order.
	      packageBillDtlIDSet.add(TypeConvertor.toInteger(packageBillDtlID));
	    }
	  }
	  List<EPM_MaintenancePlanItemDtl> planItemDtls = maintenancePlan.epm_maintenancePlanItemDtls();
	  for (EPM_MaintenancePlanItemDtl ePM_MaintenancePlanItemDtl : planItemDtls) {
	    if (planCategorie.getCallObject().equalsIgnoreCase("1")) {
	      createServiceConfirmation(maintenancePlan, ePM_MaintenancePlanItemDtl, null, manualCallsDtl);
	    }
	    else if (planCategorie.getCallObject().equalsIgnoreCase("2")) {
	      createNotification(maintenancePlan, ePM_MaintenancePlanItemDtl, null, manualCallsDtl);
	    } else {
		    // Plan category 1 is passed as routingExist, which makes createMaintenanceOrder copy
		    // only operations of the due packages.
		    if (planCategorie.getCallObject().equalsIgnoreCase("_")) {
				createMaintenanceOrder(maintenancePlan, ePM_MaintenancePlanItemDtl, null, manualCallsDtl,
						packageBillDtlIDSet, isPlanCategoryOne);
		    } else {
		    	throw new Exception();
		    }
	    }
	  }
	  // drop the trailing separator
	  String refItemIDBillID = manualCallsDtl.getA_RefItemIDBillID();
	  if (!refItemIDBillID.equals(""))
	    manualCallsDtl.setA_RefItemIDBillID(refItemIDBillID.substring(0, refItemIDBillID.length() - 1));
	}

	/**
	 * As generateOrderByManualcall for a scheduled call, except that in multi-cycle plans a
	 * non-negative due package set limits the items to that cycle set.
	 */
	public void generateOrder(Long maintenancePlanID, EPM_MaintenancePlanCallsDtl scheduleCallsDtl)
			throws Throwable {
	  PM_MaintenancePlan maintenancePlan = PM_MaintenancePlan.load(this._context, maintenancePlanID);
	  Long planCategorieID = maintenancePlan.getPlanCategorieID();

	  EPM_PlanCategorie planCategorie = EPM_PlanCategorie.load(this._context, planCategorieID);
	  boolean isPlanCategoryOne = false;
	  if (maintenancePlan.getPlanCategory() == 1) {
	    isPlanCategoryOne = true;
	  }
	  Set<Integer> packageBillDtlIDSet = new HashSet<Integer>();
	  String duePackageBillDtlID = scheduleCallsDtl.getDuePackageBillDtlID();
	  if (!duePackageBillDtlID.equals("")) {
	    String[] packageBillDtlIDs = StringUtil.split(duePackageBillDtlID, ",");
	    for (String packageBillDtlID : packageBillDtlIDs) {
	      packageBillDtlIDSet.add(TypeConvertor.toInteger(packageBillDtlID));
	    }
	  }
	  List<EPM_MaintenancePlanItemDtl> planItemDtls = maintenancePlan.epm_maintenancePlanItemDtls();
	  for (EPM_MaintenancePlanItemDtl ePM_MaintenancePlanItemDtl : planItemDtls) {
	    if ((scheduleCallsDtl.getDuePackageSetSeq() >= 0) && (ePM_MaintenancePlanItemDtl
	      .getItemCycleSetSeq() != scheduleCallsDtl.getDuePackageSetSeq())) {
	      continue;
	    }
	    if (planCategorie.getCallObject().equalsIgnoreCase("1")) {
	      createServiceConfirmation(maintenancePlan, ePM_MaintenancePlanItemDtl, scheduleCallsDtl, null);
	    }
	    else if (planCategorie.getCallObject().equalsIgnoreCase("2")) {
	      createNotification(maintenancePlan, ePM_MaintenancePlanItemDtl, scheduleCallsDtl, null);
	    } else {
		    if (planCategorie.getCallObject().equalsIgnoreCase("_")) {
				createMaintenanceOrder(maintenancePlan, ePM_MaintenancePlanItemDtl, scheduleCallsDtl, null,
						packageBillDtlIDSet, isPlanCategoryOne);
		    } else {
		    	throw new Exception();
		    }			
	    }
	  }

	  // drop the trailing separator
	  String refItemIDBillID = scheduleCallsDtl.getRefItemIDBillID();
	  if (!refItemIDBillID.equals(""))
	    scheduleCallsDtl.setRefItemIDBillID(refItemIDBillID.substring(0, refItemIDBillID.length() - 1));
	}

	/**
	 * Adds a service confirmation line for one plan item against the item's purchase order line.
	 * Both PO header and line are required; the line must have an item category, goods receipt and
	 * GR-based invoice verification set, and item status neither 1 nor 2. Any failed check throws.
	 */
	private void createServiceConfirmation(PM_MaintenancePlan maintenancePlan, EPM_MaintenancePlanItemDtl maintenancePlanItemDtl, EPM_MaintenancePlanCallsDtl epm_MaintenancePlanCallsDtl, EPM_MaintenanceManualcallsDtl epm_MaintenanceManualcallsDtl)
			throws Throwable {
		if (epm_MaintenancePlanCallsDtl == null && epm_MaintenanceManualcallsDtl == null) {
			return;
		}
		Long poID = maintenancePlanItemDtl.getPOOrderID();
		Long poDtlID = maintenancePlanItemDtl.getPOOrderDtlID();
		if (poID <= 0 || poDtlID <= 0) {
			throw new Exception("没有服务条目表格能被创建");
		}

		EMM_PurchaseOrderHead emm_purchaseOrderHead = EMM_PurchaseOrderHead.loader(_context).OID(poID).load();
		EMM_PurchaseOrderDtl emm_purchaseOrderDtl = EMM_PurchaseOrderDtl.loader(_context).OID(poDtlID).load();
		if (emm_purchaseOrderDtl == null || emm_purchaseOrderDtl.getItemCategoryID() <= 0 || emm_purchaseOrderDtl.getIsGoodsReceipt() == 0 || emm_purchaseOrderDtl.getIsGRInvoiceVerification() == 0 || emm_purchaseOrderDtl.getStatusItem() == 1 || emm_purchaseOrderDtl.getStatusItem() == 2) {
			throw new Exception("没有服务条目表格能被创建");
		}

		// 判断项目类别是否是D
		EMM_ItemCategories emm_itemCategories = EMM_ItemCategories.load(_context, emm_purchaseOrderDtl.getItemCategoryID());
		// The PO item category must have code "D".
		if (!emm_itemCategories.getCode().equalsIgnoreCase("D")) {
			throw new Exception("没有服务条目表格能被创建");
		}

		// 判断账户分配类别是否是F or U
		EGS_AccountAssignCategory egs_accountAssignCategory = EGS_AccountAssignCategory.load(_context, emm_purchaseOrderDtl.getAccountAssignmentCategoryID());
		// Account assignment category must be "F" or "U".
		if (!egs_accountAssignCategory.getCode().equalsIgnoreCase("F") && !egs_accountAssignCategory.getCode().equalsIgnoreCase("U")) {
			throw new Exception("没有服务条目表格能被创建");
		}

		
		BigDecimal totalPrice = maintenancePlanItemDtl.getTotalVaue();
		BigDecimal actualValue = emm_purchaseOrderDtl.getActualValue();
		BigDecimal overallLimit = emm_purchaseOrderDtl.getOverallLimit();
		
		// 维护服务项
		List<EPM_MaintenanceServices> epm_MaintenanceServicesList = maintenancePlan.epm_maintenanceServicess("POID", maintenancePlanItemDtl.getOID());
		// With planned services and a limit in force, the overall limit must be positive and not
		// exceeded. Example: limit 1000, value already 700, item total 400 gives 1100, which is
		// rejected.
		if (epm_MaintenanceServicesList != null && epm_MaintenanceServicesList.size() > 0) {
			if (emm_purchaseOrderDtl.getIsNoLimit() != 0) {

			} else {
				if (overallLimit.compareTo(BigDecimal.ZERO) <= 0 ||
					(overallLimit.compareTo(BigDecimal.ZERO) > 0 && totalPrice.add(actualValue).compareTo(overallLimit) > 0)) { 
					throw new Exception("没有服务条目表格能被创建");
				}
			}
			if (EMM_PO_LimitAssignDtl.loader(_context).POID(poDtlID).loadList() == null && maintenancePlanItemDtl.getGLAccountID() <= 0) {
				throw new Exception("没有服务条目表格能被创建");
			}
		}

		ERPDateUtil.getNowDateLong();
		int sequence = 0;
		Long fixDate;
		if (epm_MaintenancePlanCallsDtl != null) {
			fixDate = epm_MaintenancePlanCallsDtl.getFixDate();
			sequence = epm_MaintenancePlanCallsDtl.getSequence();
		} else {
			fixDate = epm_MaintenanceManualcallsDtl.getA_FixDate();
			sequence = epm_MaintenanceManualcallsDtl.getSequence();
		}

		Timestamp nowTime = ERPDateUtil.getNowTime();

		// The confirmation bill of the first entry sheet line found for the PO is reused;
		// otherwise a new bill is created under transaction code ML81N. The entry sheet line for
		// this PO line is created if missing.
		List<EMM_EntrySheetsDtl> oldEMM_EntrySheetsDtls = EMM_EntrySheetsDtl.loader(_context).SrcPOBillID(maintenancePlanItemDtl.getPOOrderID()).loadList();
		MM_ServiceConfirmation mm_serviceConfirmation = null;
		EMM_EntrySheetsDtl emm_entrySheetsDtl = EMM_EntrySheetsDtl.loader(_context).SrcPOBillID(maintenancePlanItemDtl.getPOOrderID()).SrcPOBillDtlID(poDtlID).load();
		if (oldEMM_EntrySheetsDtls != null) {
			EMM_EntrySheetsDtl emm_EntrySheetsDtl = oldEMM_EntrySheetsDtls.get(0);
			Long SOID = emm_EntrySheetsDtl.getSOID();
			mm_serviceConfirmation = MM_ServiceConfirmation.load(_context, SOID);
		} else {
			mm_serviceConfirmation = new EntityContextAction(_context).newBillEntity(MM_ServiceConfirmation.class);
			mm_serviceConfirmation.setClientID(getClientID());
			mm_serviceConfirmation.setCreator(getUserID());
			mm_serviceConfirmation.setCreateTime(nowTime);
			mm_serviceConfirmation.setModifier(getUserID());
			mm_serviceConfirmation.setModifyTime(nowTime);
			mm_serviceConfirmation.setHeadTCodeID(T_Code.loader(_context).loadByCode("ML81N").getID());
		}
		mm_serviceConfirmation.setNotRunValueChanged();
		if (emm_entrySheetsDtl == null) {
			emm_entrySheetsDtl = mm_serviceConfirmation.newEMM_EntrySheetsDtl();
			emm_entrySheetsDtl.setServiceDescribe(emm_purchaseOrderDtl.getShortText());
			emm_entrySheetsDtl.setVendorID(emm_purchaseOrderHead.getVendorID());
			emm_entrySheetsDtl.setPurchaseOrderID(emm_purchaseOrderHead.getOID());
			emm_entrySheetsDtl.setItem(emm_purchaseOrderDtl.getSequence());
			emm_entrySheetsDtl.setSrcPOBillID(emm_purchaseOrderDtl.getSOID());
			emm_entrySheetsDtl.setSrcPOBillDtlID(emm_purchaseOrderDtl.getOID());
		}

		// 获取确认编号
		int entrySheetsV = nextEntrySheetNumber();
		EMM_ServiceConfirmationDtl emm_serviceConfirmationDtl = mm_serviceConfirmation.newEMM_ServiceConfirmationDtl();
		emm_serviceConfirmationDtl.setPOID(emm_entrySheetsDtl.getOID());
		emm_serviceConfirmationDtl.setShortText(maintenancePlanItemDtl.getItemDescription());
		emm_serviceConfirmationDtl.setVendorID(emm_purchaseOrderHead.getVendorID());
		emm_serviceConfirmationDtl.setPurchaseOrderID(emm_purchaseOrderHead.getOID());
		emm_serviceConfirmationDtl.setPOItem(emm_purchaseOrderDtl.getSequence());
		emm_serviceConfirmationDtl.setEntrySheets(TypeConvertor.toString(Integer.valueOf(entrySheetsV)));
		emm_serviceConfirmationDtl.setSrcPOBillID(emm_purchaseOrderDtl.getSOID());
		emm_serviceConfirmationDtl.setSrcPOBillDtlID(emm_purchaseOrderDtl.getOID());

		emm_serviceConfirmationDtl.setAccountAssignmentCategoryID(emm_purchaseOrderDtl.getAccountAssignmentCategoryID());
		// Category "U" is recorded on the confirmation line as "F".
		if (egs_accountAssignCategory.getCode().equalsIgnoreCase("U")) {
			emm_serviceConfirmationDtl.setAccountAssignmentCategoryID(EGS_AccountAssignCategory.loader(_context).Code("F").load().getOID());
		}
		emm_serviceConfirmationDtl.setPlantID(emm_purchaseOrderDtl.getPlantID());
		emm_serviceConfirmationDtl.setCompanyCodeID(emm_purchaseOrderDtl.getCompanyCodeID());
		emm_serviceConfirmationDtl.setPercentageQuantity(100);
		emm_serviceConfirmationDtl.setUnitID(emm_purchaseOrderDtl.getUnitID());
		emm_serviceConfirmationDtl.setCurrencyID(emm_purchaseOrderDtl.getCurrencyID());
		emm_serviceConfirmationDtl.setIsPlanService(1);
		emm_serviceConfirmationDtl.setNetValue(totalPrice);
		emm_serviceConfirmationDtl.setFromPeriodDate(fixDate);
		emm_serviceConfirmationDtl.setPriceRef(fixDate);
		emm_serviceConfirmationDtl.setDocumentDate(fixDate);
		emm_serviceConfirmationDtl.setPostingDate(fixDate);
		emm_serviceConfirmationDtl.setNetValueInTax(totalPrice);

		emm_serviceConfirmationDtl.setTotalVaue(totalPrice);

		emm_serviceConfirmationDtl.setUnPlanPortion(totalPrice);
		emm_serviceConfirmationDtl.setUnContractPortion(totalPrice);

		emm_serviceConfirmationDtl.setCreator(getUserID());
		emm_serviceConfirmationDtl.setCreateTime(nowTime);
		emm_serviceConfirmationDtl.setModifier(getUserID());
		emm_serviceConfirmationDtl.setModifyTime(nowTime);
		emm_serviceConfirmationDtl.setTCodeID(mm_serviceConfirmation.getHeadTCodeID());

		emm_serviceConfirmationDtl.setMaintenancePlanID(maintenancePlan.getBillID());
		emm_serviceConfirmationDtl.setMaintenancePlanCallNo(sequence);
		emm_serviceConfirmationDtl.setMaintenanceItemID(maintenancePlanItemDtl.getMaintenanceItemID());

		// The reference pair links plan item and confirmation line so displayCallObject and the
		// completion sync can find it.
		String refItemEntry = maintenancePlanItemDtl.getOID() + ":" + emm_serviceConfirmationDtl.getOID() + ",";
		if (epm_MaintenancePlanCallsDtl != null) {
			epm_MaintenancePlanCallsDtl.setRefItemIDBillID(epm_MaintenancePlanCallsDtl.getRefItemIDBillID() + refItemEntry);
			epm_MaintenancePlanCallsDtl.setCallObjectKey("MM_ServiceConfirmation");
		} else {
			epm_MaintenanceManualcallsDtl.setA_RefItemIDBillID(epm_MaintenanceManualcallsDtl.getA_RefItemIDBillID() + refItemEntry);
			epm_MaintenanceManualcallsDtl.setA_CallObjectKey("MM_ServiceConfirmation");
		}

		// Each planned service becomes a service line numbered from 1, with net value quantity ×
		// gross price; a service master record replaces the PO line's material group.
		int j = 1;
		if (epm_MaintenanceServicesList != null && epm_MaintenanceServicesList.size() > 0) {
			for (EPM_MaintenanceServices epm_MaintenanceServices : epm_MaintenanceServicesList) {
				BigDecimal serviceQuantity = epm_MaintenanceServices.getQuantity();
				EMM_ServiceConfirmationDtls emm_serviceConfirmationDtls = mm_serviceConfirmation.newEMM_ServiceConfirmationDtls();
				emm_serviceConfirmationDtls.setPOID(emm_serviceConfirmationDtl.getOID());
				emm_serviceConfirmationDtls.setSequence(j++);
				emm_serviceConfirmationDtls.setUnPlanService(1);
				emm_serviceConfirmationDtls.setServiceNumberID(epm_MaintenanceServices.getServiceNumberID());
				emm_serviceConfirmationDtls.setShortText(epm_MaintenanceServices.getShortText());
				emm_serviceConfirmationDtls.setQuantity(serviceQuantity);
				emm_serviceConfirmationDtls.setUnitID(epm_MaintenanceServices.getUnitID());
				emm_serviceConfirmationDtls.setTotalPrice(epm_MaintenanceServices.getGrossPrice());
				emm_serviceConfirmationDtls.setCurrencyID(epm_MaintenanceServices.getCurrencyID());
				emm_serviceConfirmationDtls.setDistributionType(emm_purchaseOrderDtl.getDistributionIdentity());
				emm_serviceConfirmationDtls.setPriceUnit(1);
				emm_serviceConfirmationDtls.setMaterialGroupID(emm_purchaseOrderDtl.getMaterialGroupID());
				emm_serviceConfirmationDtls.setNetValue(serviceQuantity.multiply(epm_MaintenanceServices.getGrossPrice()));
				emm_serviceConfirmationDtls.setSrcPOBillDtlID(emm_purchaseOrderDtl.getOID());

				if (epm_MaintenanceServices.getServiceNumberID() > 0) {
					EMM_ServiceHead emm_serviceHead = EMM_ServiceHead.load(_context, epm_MaintenanceServices.getServiceNumberID());
					emm_serviceConfirmationDtls.setMaterialGroupID(emm_serviceHead.getMaterialGroup());
				}

				int k = 1;
				List<EMM_PO_LimitAssignDtl> limitAssignDtls = EMM_PO_LimitAssignDtl.loader(_context).POID(emm_purchaseOrderDtl.getOID()).loadList();
				// Exactly one limit assignment, or a GL account on the item, resets the
				// distribution type to 0.
				if (limitAssignDtls != null && limitAssignDtls.size() == 1 || maintenancePlanItemDtl.getGLAccountID() > 0) {
					emm_serviceConfirmationDtls.setDistributionType(0);
				}

				BigDecimal netValue = epm_MaintenanceServices.getSumPrice();
				// With a GL account on the item, one assignment takes the service's full sum price
				// with controlling area found from the company code, and the item's settlement
				// order when one is set.
				if (maintenancePlanItemDtl.getGLAccountID() > 0) {
					EMM_ServiceAssignDtl serviceAssignDtl = mm_serviceConfirmation.newEMM_ServiceAssignDtl();

					serviceAssignDtl.setSequence(k++);
					serviceAssignDtl.setPOID(emm_serviceConfirmationDtls.getOID());
					serviceAssignDtl.setQuantityPercentage(BigDecimal.ONE);
					serviceAssignDtl.setNetValue(netValue);
					serviceAssignDtl.setGLAccountID(maintenancePlanItemDtl.getGLAccountID());
					serviceAssignDtl.setCostCenterID(0L);
					serviceAssignDtl.setBusinessAreaID(0L);
					serviceAssignDtl.setProfitCenterID(0L);
					serviceAssignDtl.setAssetID(0L);
					ECO_controllingArea_CpyCodeDtl controllingArea_CpyCodeDtl = ECO_controllingArea_CpyCodeDtl.loader(_context).CompanyCodeID(emm_purchaseOrderDtl.getCompanyCodeID()).load();

					Long ControllingAreaID = 0L;
					if (controllingArea_CpyCodeDtl != null) {
						ControllingAreaID = controllingArea_CpyCodeDtl.getSOID();
					}
					serviceAssignDtl.setControllingAreaID(ControllingAreaID);
					serviceAssignDtl.setWBSElementID(0L);
					serviceAssignDtl.setNetworkID(0L);
					serviceAssignDtl.setActivityID(0L);
					serviceAssignDtl.setOrderCategory("10");

					if (maintenancePlanItemDtl.getSettlementOrderID() > 0) {
						serviceAssignDtl.setOrderCategory(maintenancePlanItemDtl.getSettlementOrderCategory());
						serviceAssignDtl.setOrderNoItemKey(maintenancePlanItemDtl.getSettlementOrderIDItemKey());
						serviceAssignDtl.setOrderNo(maintenancePlanItemDtl.getSettlementOrderID());
					}
				} else {
					// 列表中的总百分比
					BigDecimal totalper = BigDecimal.ZERO;
					for (EMM_PO_LimitAssignDtl limitAssignDtl : limitAssignDtls) {
						totalper = totalper.add(limitAssignDtl.getQuantityPercentage());
					}

					BigDecimal totalPercentage_copy = totalper;
					for (EMM_PO_LimitAssignDtl limitAssignDtl : limitAssignDtls) {
						BigDecimal previousNumericValue = BigDecimal.ZERO;
						BigDecimal quantityPercentage = limitAssignDtl.getQuantityPercentage();
						BigDecimal currentSerialNetvalue;
						
						if((k) == limitAssignDtls.size()) {
							currentSerialNetvalue = netValue;
						} else {
							currentSerialNetvalue =netValue.multiply(quantityPercentage).divide(totalPercentage_copy,10,BigDecimal.ROUND_HALF_UP);
						}
						
						EMM_ServiceAssignDtl serviceAssignDtl = mm_serviceConfirmation.newEMM_ServiceAssignDtl();

						serviceAssignDtl.setSequence(k++);
						serviceAssignDtl.setPOID(emm_serviceConfirmationDtls.getOID());
						serviceAssignDtl.setQuantityPercentage(limitAssignDtl.getQuantityPercentage());
						serviceAssignDtl.setNetValue(currentSerialNetvalue);
						serviceAssignDtl.setGLAccountID(limitAssignDtl.getGLAccountID());
						serviceAssignDtl.setCostCenterID(limitAssignDtl.getCostCenterID());
						serviceAssignDtl.setBusinessAreaID(limitAssignDtl.getBusinessAreaID());
						serviceAssignDtl.setProfitCenterID(limitAssignDtl.getProfitCenterID());
						serviceAssignDtl.setAssetID(limitAssignDtl.getAssetID());
						serviceAssignDtl.setControllingAreaID(limitAssignDtl.getControllingAreaID());
						serviceAssignDtl.setWBSElementID(limitAssignDtl.getWBSElementID());
						serviceAssignDtl.setNetworkID(limitAssignDtl.getNetworkID());
						serviceAssignDtl.setActivityID(limitAssignDtl.getActivityID());
						serviceAssignDtl.setOrderCategory(limitAssignDtl.getOrderCategory());
						serviceAssignDtl.setOrderNo(limitAssignDtl.getOrderNo());
						
						// 减掉已经分摊的
						netValue = netValue.subtract(currentSerialNetvalue);
						totalPercentage_copy = totalPercentage_copy.subtract(quantityPercentage);
					}
				}
			}
		}
		// Rebuilds the line's account assignments from the service assignments, then saves through
		// the mid-save macro.
		createAccountAssignments(mm_serviceConfirmation, emm_serviceConfirmationDtl.getOID());
		save(mm_serviceConfirmation, "SetPara('_MidSave',true);Macro_MidSave()");
	}

	/**
	 * Groups the service assignments below the confirmation line into account assignment rows,
	 * replaces the line's old rows and sets their shares of the total net value. The last share is
	 * 1 minus the sum of the others so the shares add to exactly 1; a zero total or no assignments
	 * leaves the line unchanged.
	 */
	private void createAccountAssignments(MM_ServiceConfirmation mm_serviceConfirmation, Long activityID) throws Throwable {
		if (activityID <= 0) {
			return;
		}
		EMM_ServiceConfirmationDtl emm_serviceConfirmationDtl = mm_serviceConfirmation.emm_serviceConfirmationDtl(activityID);
		Map<String, PurchaseServicesAssign> collectionRowsMap = new LinkedHashMap<>();
		EGS_AccountAssignCategory egs_accountAssignCategory = EGS_AccountAssignCategory.load(_context, emm_serviceConfirmationDtl.getAccountAssignmentCategoryID());
		List<EMM_ServiceConfirmationDtls> list = mm_serviceConfirmation.emm_serviceConfirmationDtlss("POID", activityID);
		for (EMM_ServiceConfirmationDtls emm_ServiceConfirmationDtls : list) {
			List<EMM_ServiceAssignDtl> serviceAssignDtlList = mm_serviceConfirmation.emm_serviceAssignDtls("POID", emm_ServiceConfirmationDtls.getOID());
			for (EMM_ServiceAssignDtl emm_ServiceAssignDtl : serviceAssignDtlList) {
				accumulateServiceAssign(emm_ServiceAssignDtl, egs_accountAssignCategory, collectionRowsMap);
			}
		}
		if (collectionRowsMap.size() == 0) {
			return;
		}
		BigDecimal netValueSUM = BigDecimal.ZERO;
		for (PurchaseServicesAssign assignDtl : collectionRowsMap.values()) {
			netValueSUM = netValueSUM.add(assignDtl.getNetValue());
		}
		if (netValueSUM.compareTo(BigDecimal.ZERO) == 0) {
			return;
		}
		
		List<EMM_ServiceAccountAssignDtl> oldAccountAssignDtlList = mm_serviceConfirmation.emm_serviceAccountAssignDtls("ParentBillDtlID", activityID);
		if (oldAccountAssignDtlList != null) {
			for (EMM_ServiceAccountAssignDtl emm_ServiceAccountAssignDtl : oldAccountAssignDtlList) {
				mm_serviceConfirmation.deleteEMM_ServiceAccountAssignDtl(emm_ServiceAccountAssignDtl);
			}
		}
		int i = 1;
		BigDecimal percentage = BigDecimal.ZERO;
		for (PurchaseServicesAssign assignDtl : collectionRowsMap.values()) {
			EMM_ServiceAccountAssignDtl emm_ServiceAccountAssignDtl = mm_serviceConfirmation.newEMM_ServiceAccountAssignDtl();
			BigDecimal quantity = BigDecimal.ZERO;
			if(i == collectionRowsMap.size()) {
				quantity = BigDecimal.ONE.subtract(percentage);
			}else {
				// Shares are net / total to 10 places. Example: 50, 30 and 20 of 100 give 0.5, 0.3
				// and 0.2.
				quantity = assignDtl.getNetValue().divide(netValueSUM, 10,BigDecimal.ROUND_HALF_UP);
			}
			emm_ServiceAccountAssignDtl.setParentBillDtlID(activityID);
			emm_ServiceAccountAssignDtl.setQuantity(quantity);
			emm_ServiceAccountAssignDtl.setPercentage(quantity);
			emm_ServiceAccountAssignDtl.setNetValue(assignDtl.getNetValue());
			emm_ServiceAccountAssignDtl.setCostCenterID(assignDtl.getCostCenterID());
			emm_ServiceAccountAssignDtl.setProfitCenterID(assignDtl.getProfitCenterID());
			emm_ServiceAccountAssignDtl.setGLAccountID(assignDtl.getGlAccountID());
			emm_ServiceAccountAssignDtl.setBusinessAreaID(assignDtl.getBusinessAreaID());
			emm_ServiceAccountAssignDtl.setAssetID(assignDtl.getAssetID());

			emm_ServiceAccountAssignDtl.setWBSElementID(assignDtl.getwBSElementID());
			emm_ServiceAccountAssignDtl.setNetworkID(assignDtl.getNetworkID());
			emm_ServiceAccountAssignDtl.setActivityID(assignDtl.getActivityID());

			emm_ServiceAccountAssignDtl.setOrderCategory(assignDtl.getOrderCategory());
			emm_ServiceAccountAssignDtl.setOrderNo(assignDtl.getPPOrderNo());

			i++;
			percentage = percentage.add(quantity);
		}
		// One group means no multiple assignment (0); several mean 1.
		int flag = collectionRowsMap.size() == 1 ? 0 : 1;
		emm_serviceConfirmationDtl.setAccountAssignment(flag);
		emm_serviceConfirmationDtl.setInvoiceAssignment(flag);
	}

	/**
	 * Builds the grouping key: cost center and GL account for category K, asset and GL account for
	 * A, all assignment fields otherwise. On a repeated key the stored net value is set to the
	 * later row's value.
	 */
	private void accumulateServiceAssign(EMM_ServiceAssignDtl emm_ServiceAssignDtl, EGS_AccountAssignCategory egs_accountAssignCategory, Map<String, PurchaseServicesAssign> collectionRowsMap) throws Throwable {
		String uniKey = "%s-%s";
		if (egs_accountAssignCategory.getCode().equalsIgnoreCase("K")) {
			uniKey = String.format(uniKey, emm_ServiceAssignDtl.getCostCenterID(), emm_ServiceAssignDtl.getGLAccountID());
		} else if (egs_accountAssignCategory.getCode().equalsIgnoreCase("A")) {
			uniKey = String.format(uniKey, emm_ServiceAssignDtl.getAssetID(), emm_ServiceAssignDtl.getGLAccountID());
		} else {
			uniKey = String.format("%s-%s-%s-%s-%s-%s-%s-%s-%s-%s-%s", emm_ServiceAssignDtl.getGLAccountID(), emm_ServiceAssignDtl.getCostCenterID(), emm_ServiceAssignDtl.getBusinessAreaID(), emm_ServiceAssignDtl.getProfitCenterID(), emm_ServiceAssignDtl.getAssetID(), emm_ServiceAssignDtl.getControllingAreaID(), emm_ServiceAssignDtl.getWBSElementID(),
					emm_ServiceAssignDtl.getNetworkID(), emm_ServiceAssignDtl.getActivityID(), emm_ServiceAssignDtl.getOrderCategory(), emm_ServiceAssignDtl.getOrderNo());
		}
		if (collectionRowsMap.containsKey(uniKey)) {
			PurchaseServicesAssign existing = collectionRowsMap.get(uniKey);
			existing.setNetValue(emm_ServiceAssignDtl.getNetValue());
		} else {
			PurchaseServicesAssign servicesAssign = new PurchaseServicesAssign();
			servicesAssign.setAssetID(emm_ServiceAssignDtl.getAssetID());
			servicesAssign.setNetValue(emm_ServiceAssignDtl.getNetValue());
			servicesAssign.setCostCenterID(emm_ServiceAssignDtl.getCostCenterID());
			servicesAssign.setGlAccountID(emm_ServiceAssignDtl.getGLAccountID());
			servicesAssign.setProfitCenterID(emm_ServiceAssignDtl.getProfitCenterID());
			servicesAssign.setBusinessAreaID(emm_ServiceAssignDtl.getBusinessAreaID());

			servicesAssign.setwBSElementID(emm_ServiceAssignDtl.getWBSElementID());
			servicesAssign.setNetworkID(emm_ServiceAssignDtl.getNetworkID());
			servicesAssign.setActivityID(emm_ServiceAssignDtl.getActivityID());
			servicesAssign.setOrderCategory(emm_ServiceAssignDtl.getOrderCategory());
			servicesAssign.setPPOrderNo(emm_ServiceAssignDtl.getOrderNo());
			servicesAssign.setQuantityPercentage(emm_ServiceAssignDtl.getQuantityPercentage());
			collectionRowsMap.put(uniKey, servicesAssign);
		}
	}

	/**
	 * 创建通知单
	 * 
	 * @param plan
	 *        维护计划
	 * @param itemDtl
	 *        维护计划项目
	 * @param callsDtl
	 *        维护计划的维护任务计划
	 * @param manualCallsDtl
	 *        维护计划的维护任务清单
	 * @throws Throwable
	 */
	private void createNotification(PM_MaintenancePlan plan, EPM_MaintenancePlanItemDtl itemDtl,
			EPM_MaintenancePlanCallsDtl callsDtl, EPM_MaintenanceManualcallsDtl manualCallsDtl) throws Throwable {
		// Needs a scheduled or a manual call; with neither there is nothing to link and nothing is
		// created.
		if (callsDtl == null && manualCallsDtl == null) {
			return;
		}

		Long fixDate = 0L;
		Long fromDate = ERPDateUtil.getNowDateLong();// 系统日期
		int sequence = 0;
		if (callsDtl != null) {
			fixDate = callsDtl.getFixDate();
			sequence = callsDtl.getSequence();
		} else {
			fixDate = manualCallsDtl.getA_FixDate();
			sequence = manualCallsDtl.getSequence();
		}
		Timestamp currentTime = ERPDateUtil.getNowTime();
		Long currentDate = ERPDateUtil.getNowDateLong();
		PM_Notification notification = this.newBillEntity(PM_Notification.class);
		notification.setClientID(this.getClientID());
		notification.setCreator(this.getUserID());
		notification.setCreateTime(currentTime);
		notification.setModifier(this.getUserID());
		notification.setModifyTime(currentTime);
		notification.setNotificationTypeID(itemDtl.getNotificationTypeID());
		notification.setNotificationText(itemDtl.getItemDescription());
		notification.setDocumentDate(currentDate);
		notification.setFunctionalLocationID(itemDtl.getFunctionalLocationID());
		notification.setEquipmentID(itemDtl.getEquipmentID());
		notification.setUII(itemDtl.getUII());
		notification.setPlannerGroupID(itemDtl.getPlannerGroupID());
		notification.setPlannerGrouPlantID(itemDtl.getPlaningPlantID());
		notification.setMainWorkCenterID(itemDtl.getMainWorkCenterID());
		notification.setMainWorkCenterPlantID(itemDtl.getMainWorkPlantID());
		notification.setReporterID(this.getUserID());
		notification.setNotificationDate(currentDate);
		notification.setNotificationTime(currentTime);
		notification.setDescription(itemDtl.getItemDescription());
		// The fixed date's yyyyMMdd digits become a midnight timestamp used for required and
		// malfunction start and end.
		String fixDateStr = TypeConvertor.toString(fixDate);
		String year = fixDateStr.substring(0, 4);
		String month = fixDateStr.substring(4, 6);
		String day = fixDateStr.substring(6, fixDateStr.length());
		Timestamp fixTime = ERPDateUtil.toTimestamp(year + "-" + month + "-" + day + " 00:00:00");
		notification.setRequireStartDate(fixDate);
		notification.setRequireStartTime(fixTime);
		notification.setRequireEndDate(fixDate);
		notification.setRequireEndTime(fixTime);
		EQM_NotificationType nt = EQM_NotificationType.load(_context, itemDtl.getNotificationTypeID());
		Long priorityID = TypeConvertor.toLong(itemDtl.getPriority());
		EQM_PriorityTypesPriorities priority = EQM_PriorityTypesPriorities.loader(_context).OID(priorityID).load();
		// Priority dates replace the required dates only when the item's priority exists and the
		// notification type has a priority type.
		if (priorityID > 0 && nt.getPriorityTypeID() > 0 && priority != null) {
			notification.setPriority(itemDtl.getPriority());
			this.applyPriorityDates(priorityID, notification);
		}
		notification.setMalfunctionStartTime(fixTime);
		notification.setMalfunctionEndTime(fixTime);
		notification.setMaintPlantID(itemDtl.getMaintPlantID());
		notification.setLocationID(itemDtl.getLocationID());
		notification.setRoom(itemDtl.getRoom());
		notification.setPlantSectionID(itemDtl.getPlantSectionID());
		notification.setWorkCenterID(itemDtl.getWorkCenterID());
		notification.setABCIndicatorID(itemDtl.getABCIndicatorID());
		notification.setCompanyCodeID(itemDtl.getCompanyCodeID());
		notification.setAssetID(itemDtl.getAssetID());
		notification.setBusinessAreaID(itemDtl.getBusinessAreaID());
		notification.setCostCenterID(itemDtl.getCostCenterID());
		notification.setControllingAreaID(itemDtl.getControllingAreaID());
		notification.setWBSElementID(itemDtl.getWBSElementID());
		notification.setMaintenancePlanID(plan.getBillID());
		notification.setMaintenancePlanCallNo(sequence);
		notification.setMaintenancePlanItemID(itemDtl.getMaintenanceItemID());
		notification.setPlanningDate(fixDate);
		notification.setRoutingListType(itemDtl.getRoutingListType());
		notification.setRoutingGroup(itemDtl.getRoutingGroup());
		notification.setGroupCounter(itemDtl.getGroupCounter());
		notification.setRoutingID(itemDtl.getRoutingID());

		// Links the item to the notification bill and records the object key for display and
		// completion sync.
		String idAndBillID = itemDtl.getOID() + ":" + notification.getBillID() + ",";
		if (callsDtl != null) {
			callsDtl.setRefItemIDBillID(callsDtl.getRefItemIDBillID() + idAndBillID);
			callsDtl.setCallObjectKey("PM_Notification");
		} else {
			manualCallsDtl.setA_RefItemIDBillID(manualCallsDtl.getA_RefItemIDBillID() + idAndBillID);
			manualCallsDtl.setA_CallObjectKey("PM_Notification");
		}

		// Default system statuses are set before saving.
		this.updateNotificationStatus(notification);
		this.save(notification, "Macro_MidSave()");
	}

	/**
	 * 通知单的优先级和具体时间绑定
	 * 
	 * @param priorityID
	 *        优先级ID
	 * @param notification
	 *        维护通知
	 * @throws Throwable
	 */
	private void applyPriorityDates(Long priorityID, PM_Notification notification) throws Throwable {
		// Replaces required start and end with the fixed date plus the priority's relative start
		// and end offsets.
		if (priorityID <= 0) {
			return;
		}
		EQM_PriorityTypesPriorities priority = EQM_PriorityTypesPriorities.load(_context, priorityID);
		String fixDateStr = TypeConvertor.toString(notification.getRequireStartDate());
		String year = fixDateStr.substring(0, 4);
		String month = fixDateStr.substring(4, 6);
		String day = fixDateStr.substring(6, fixDateStr.length());
		Date fixDate = TypeConvertor.toDate(year + "-" + month + "-" + day + " 00:00:00");
		Long startUnitID = priority.getRelativeStartDateUnitID();
		Long endUnitID = priority.getRelativeEndDateUnitID();
		Date startDate = this.calcRelativeDate(startUnitID, priority.getRelativeStartDate(), fixDate);
		Date endDate = this.calcRelativeDate(endUnitID, priority.getRelativeEndDate(), fixDate);
		Long fixStartDate = TypeConvertor.toLong(ERPDateUtil.format(startDate, "yyyyMMdd"));
		Timestamp fixStartTime = ERPDateUtil.toTimestamp(ERPDateUtil.format(startDate, "yyyy-MM-dd HH:mm:ss"));
		Long fixEndDate = TypeConvertor.toLong(ERPDateUtil.format(endDate, "yyyyMMdd"));
		Timestamp fixEndTime = ERPDateUtil.toTimestamp(ERPDateUtil.format(endDate, "yyyy-MM-dd HH:mm:ss"));
		notification.setRequireStartDate(fixStartDate);
		notification.setRequireStartTime(fixStartTime);
		notification.setRequireEndDate(fixEndDate);
		notification.setRequireEndTime(fixEndTime);
	}

	/**
	 * 得到一个相对日期
	 * 
	 * @param unitID
	 *        单位
	 * @param unitValue
	 *        相对值
	 * @param fixDate
	 *        基准日期
	 * @return 实际时间
	 * @throws Throwable
	 */
	private Date calcRelativeDate(Long unitID, BigDecimal unitValue, Date fixDate) throws Throwable {
		// Without a unit the value counts whole days; with a unit it counts seconds, value ×
		// numerator / denominator rounded half-up. Example: value 2 with numerator 3600 and
		// denominator 1 adds 7200 seconds.
		if (unitID <= 0) {
			return ERPDateUtil.dateAdd("D", unitValue.intValue(), fixDate);
		} else {
			BK_Unit unit = BK_Unit.load(_context, unitID);
			BigDecimal numerator = new BigDecimal(unit.getNumerator());
			BigDecimal denominator = new BigDecimal(unit.getDenominator());
			return ERPDateUtil.dateAdd("s",
					numerator.multiply(unitValue).divide(denominator, 0, BigDecimal.ROUND_HALF_UP).intValue(), fixDate);
		}
	}

	/**
	 * 生成维护订单
	 * 
	 * @param plan
	 *        维护计划
	 * @param itemDtl
	 *        维护计划明细
	 * @param callsDtl
	 *        维护计划调用明细
	 * @param manualCallsDtl
	 *        维护任务清单
	 * @throws Throwable
	 */
	private void createMaintenanceOrder(PM_MaintenancePlan plan, EPM_MaintenancePlanItemDtl itemDtl,
			EPM_MaintenancePlanCallsDtl callsDtl, EPM_MaintenanceManualcallsDtl manualCallsDtl,
			Set<Integer> packageShortText, boolean routingExist) throws Throwable {
		// Needs a call to link to; otherwise returns without creating anything.
		if (callsDtl == null && manualCallsDtl == null) {
			return;
		}

		Long fixDate = 0L;
		Long fromDate = ERPDateUtil.getNowDateLong();// 系统日期
		int sequence = 0;

		if (callsDtl != null) {
			fixDate = callsDtl.getFixDate();
			sequence = callsDtl.getSequence();
		} else {
			fixDate = manualCallsDtl.getA_FixDate();
			sequence = manualCallsDtl.getSequence();
		}

		PM_MaintenanceOrder pmOrder = this.newBillEntity(PM_MaintenanceOrder.class);
		pmOrder.setNotRunValueChanged();
		pmOrder.setOrderTypesID(itemDtl.getOrderTypeID());
		pmOrder.setOrderText(itemDtl.getItemDescription());
		pmOrder.setPlannerGrouPlantID(itemDtl.getPlaningPlantID());
		pmOrder.setMainWorkCenterID(itemDtl.getMainWorkCenterID());
		pmOrder.setMainWorkCenterPlantID(itemDtl.getMainWorkPlantID());
		pmOrder.setDocumentDate(ERPDateUtil.getNowDateLong());
		pmOrder.setClientID(getClientID());
		pmOrder.setBasicStartDate(fixDate);
		pmOrder.setBasicFinishDate(fixDate);
		pmOrder.setCreator(this.getUserID());
		pmOrder.setCreateTime(ERPDateUtil.getNowTime());
		pmOrder.setModifyTime(ERPDateUtil.getNowTime());
		// 根据维护工厂与维护订单类型得到控制码
		pmOrder.setFirstWorkCenterID(itemDtl.getMainWorkCenterID());
		pmOrder.setFirstWorkCenterPlantID(itemDtl.getMainWorkPlantID());
		// The first control code comes from the order type's setting for the planning plant;
		// loadNotNull means a missing setting stops creation.
		pmOrder.setFirstControlCodeID(
				EPM_OrderType2MaintenancePlant.loader(_context).OrderTypeID(itemDtl.getOrderTypeID())
						.MaintenancePlantID(itemDtl.getPlaningPlantID()).loadNotNull().getControlCode());
		pmOrder.setEquipmentID(itemDtl.getEquipmentID());
		pmOrder.setFunctionalLocationID(itemDtl.getFunctionalLocationID());
		pmOrder.setOrgCompanyCodeID(itemDtl.getCompanyCodeID());
		pmOrder.setEnteredByID(_context.getEnv().getUserID());
		pmOrder.setCreatedOnDate(ERPDateUtil.getNowDateLong());
		pmOrder.setIsImmediateOrder(1);
		// The company code is taken from the planning plant when one is set.
		if (pmOrder.getPlannerGrouPlantID() > 0) {
			BK_Plant plant = BK_Plant.load(_context, pmOrder.getPlannerGrouPlantID());
			pmOrder.setOrgCompanyCodeID(plant.getCompanyCodeID());
		}
		// The main work center's cost center gives controlling area, responsible cost center,
		// profit center and functional area; a missing or zero cost center throws.
		if (pmOrder.getMainWorkCenterID() > 0) {
			BK_WorkCenter mainWorkCenter = BK_WorkCenter.load(_context, pmOrder.getMainWorkCenterID());
			// 得到成本中心
			EPP_WorkCenter_CostValid costCenter = EPP_WorkCenter_CostValid.loader(_context)
					.SOID(mainWorkCenter.getOID()).loadFirst();
			if (costCenter == null) {
				throw new Exception("该工作中心的成本中心未维护或不在有效期");
			}
			long controllingAreaID = costCenter.getControllingAreaID();
			long responsibleCostCenterID = costCenter.getCostCenterID();
			pmOrder.setControllingAreaID(controllingAreaID);
			pmOrder.setResponsibleCostCenterID(responsibleCostCenterID);
			if (responsibleCostCenterID == 0) {
				throw new Exception("请为工作中心" + mainWorkCenter.getName() + "维护对应成本中心");
			}
			BK_CostCenter responsibleCostCenter = BK_CostCenter.load(_context, responsibleCostCenterID);
			pmOrder.setProfitCenterID(responsibleCostCenter.getProfitCenterID());
			pmOrder.setFunctionalAreaID(responsibleCostCenter.getFunctionalAreaID());
		}
		pmOrder.setMaintPlantID(itemDtl.getMaintPlantID());
		pmOrder.setLocationID(itemDtl.getLocationID());
		pmOrder.setRoom(itemDtl.getRoom());
		pmOrder.setPlantSectionID(itemDtl.getPlantSectionID());
		pmOrder.setWorkCenterID(itemDtl.getWorkCenterID());
		pmOrder.setABCIndicatorID(itemDtl.getABCIndicatorID());
		pmOrder.setCompanyCodeID(itemDtl.getCompanyCodeID());
		pmOrder.setAssetID(itemDtl.getAssetID());
		pmOrder.setBusinessAreaID(itemDtl.getBusinessAreaID());
		pmOrder.setCostCenterID(itemDtl.getCostCenterID());
		pmOrder.setControllingAreaID(itemDtl.getControllingAreaID());
		pmOrder.setWBSElementID(itemDtl.getWBSElementID());
        
		PP_Routing routing = null;
		// The routing is looked up only when the item has a positive group counter.
		if (itemDtl.getGroupCounter() > 0) {
			String routingGroup = itemDtl.getRoutingGroup();
			int groupCounter = itemDtl.getGroupCounter();
			routing = PP_Routing.loader(_context).RoutingGroup(routingGroup).RoutingListType(itemDtl.getRoutingListType()).GroupCounter(groupCounter).load();
		}
		// Without package filtering, a found routing is copied whole.
		if (routingExist == false && routing != null) {
			MaintenanceOrderFormula maintenanceOrderFormula = new MaintenanceOrderFormula(_context);
			maintenanceOrderFormula.appendRoutingData(pmOrder, routing, itemDtl.getPlaningPlantID(), 0, routingExist, null);
		} else if (routingExist == false && routing == null) {
			EPM_MaintenanceOrder_Routing orderRouting = pmOrder.newEPM_MaintenanceOrder_Routing();
			int initSeq = 1;
			orderRouting.setSequence(initSeq);
			String processNo = "0000" + TypeConvertor.toString(Integer.valueOf(initSeq * 10));
			orderRouting.setProcessNo(processNo.substring(processNo.length() - 4, processNo.length()));
			orderRouting.setWorkCenterID(itemDtl.getMainWorkCenterID());
			orderRouting.setControlCodeID(BK_WorkCenter.loader(_context).OID(itemDtl.getMainWorkCenterID()).loadNotNull().getControlCodeID());
			orderRouting.setPlantID(itemDtl.getMainWorkPlantID());
			orderRouting.setOperationShortText(itemDtl.getItemDescription());
			MaintenanceOrderFormula maintenanceOrderFormula = new MaintenanceOrderFormula(_context);
			maintenanceOrderFormula.pmOrderProcessStatus_Add(pmOrder, orderRouting.getOID());
			orderRouting.setEarliestStartDate(fixDate);
			orderRouting.setSystemStatusText("CRTD");
			orderRouting.setEarliestEndDate(fixDate);
			orderRouting.setExecutionFactor(1);
			orderRouting.setNetPriceCurrencyID(BK_CompanyCode.loader(_context).OID(itemDtl.getCompanyCodeID()).load().getCurrencyID());
		} else {
			// With package filtering, only operations linked to the due packages are copied; with
			// no routing, no package set or no matching operation, the method returns before
			// saving, so no order and no reference is created for this item.
			Set<Long> processOIDs = new HashSet<Long>();// 需要生成的工序的OID
			if (packageShortText == null || routing == null) {
				return;
			}
			routing.epp_routing_MaintenancePackages();
			for (int shortText : packageShortText) {
				SqlString sql = new SqlString();
				sql.append("select * from ", "EPP_Routing_MaintenancePackage",
						" where ", "IsRelation",
						"=1 and  ", "SOID=")
						.appendPara(routing.getID());
				sql.append(" and PackageShortText = ").appendPara(shortText);
				DataTable dataTable = this.getResultSet(sql);
				for (int i = 0; i < dataTable.size(); i++) {
					String processNo = dataTable.getString(i, "ProcessNo");
					List<EPP_Routing_ProcessDtl> process = routing.epp_routing_ProcessDtls("ProcessNo", processNo);
					processOIDs.add(process.get(0).getOID());
				}
			}
			if (processOIDs == null || processOIDs.size() == 0) {
				return;
			}
			MaintenanceOrderFormula maintenanceOrderFormula = new MaintenanceOrderFormula(_context);
			maintenanceOrderFormula.appendRoutingData(pmOrder, routing, itemDtl.getPlaningPlantID(), 0, true, processOIDs);
		}

		// The reference pair is added only once an order is going to be saved.
		String idAndBillID = TypeConvertor.toString(itemDtl.getOID()) + ":" + TypeConvertor.toString(pmOrder.getBillID())
				+ ",";
		if (callsDtl != null) {
			callsDtl.setRefItemIDBillID(callsDtl.getRefItemIDBillID() + idAndBillID);
			callsDtl.setCallObjectKey("PM_MaintenanceOrder");
		} else {
			manualCallsDtl.setA_RefItemIDBillID(manualCallsDtl.getA_RefItemIDBillID() + idAndBillID);
			manualCallsDtl.setA_CallObjectKey("PM_MaintenanceOrder");
		}

		pmOrder.setMaintenancePlanID(plan.getBillID());
		pmOrder.setMaintenancePlanCallNo(sequence);
		pmOrder.setMaintenancePlanItemID(itemDtl.getMaintenanceItemID());
		// The predecessor is the newest order of this plan starting on or before the fixed date
		// whose item has the same sequence as this item.
		EPM_MaintenancePlanItemDtl itemDtlTmp = EPM_MaintenancePlanItemDtl.loader(_context)
				.MaintenanceItemID(itemDtl.getMaintenanceItemID()).load();
		List<EPM_MaintenanceOrderHead> orderList = EPM_MaintenanceOrderHead.loader(_context)
				.MaintenancePlanID(plan.getBillID()).BasicStartDate("<=", fixDate).orderBy("BasicStartDate").desc()
				.orderBy("MaintenancePlanCallNo").desc().loadList();
		if (orderList != null && orderList.size() > 0) {
			for (EPM_MaintenanceOrderHead order : orderList) {
				Long itemID = order.getMaintenancePlanItem();
				EPM_MaintenancePlanItemDtl itemDtlSWap = EPM_MaintenancePlanItemDtl.loader(_context)
						.MaintenanceItemID(itemID).load();
				if (itemDtlSWap.getSequence() == itemDtlTmp.getSequence()) {
					pmOrder.setPreMaintenanceOrdeID(order.getOID());
					break;
				}
			}
		}
		// Maintenance list items of the plan item become the order's object list.
		List<EPM_MaintenanceListItem> itemLists = plan.epm_maintenanceListItems("POID", itemDtl.getOID());
		if (itemLists != null && itemLists.size() > 0) {
			for (EPM_MaintenanceListItem item : itemLists) {
				EPM_MaintenanceOrderObjects dtl = pmOrder.newEPM_MaintenanceOrderObjects();
				dtl.setUII(item.getUII());
				dtl.setSerialNumber(item.getSNNumber());
				dtl.setMaterialID(item.getMaterialID());
				dtl.setEquipmentID(item.getEquipmentID());
				dtl.setFunctionalLocationID(item.getFunctionalLocationID());
			}
		}
		this.save(pmOrder, "Macro_MidSave()");
	}

	/**
	 * 订单项目完工时,如果维护计划的调用的所有订单项目都已完工,则以最晚完工日期和时间更新该调用
	 * 
	 * @throws Throwable
	 */
	@FunctionSetValue
	public void setCompleteDate() throws Throwable {
		// Marks the call completed once every order of the call is completed, using the latest
		// date and time among them; one open order leaves it untouched.
		PM_MaintenanceOrder pmOrder = PM_MaintenanceOrder.parseEntity(this._context);
		Long planID = pmOrder.getMaintenancePlanID();
		int completCallNo = pmOrder.getMaintenancePlanCallNo();
		if (planID > 0) {
			List<EPM_MaintenanceOrderHead> heads = EPM_MaintenanceOrderHead.loader(_context).MaintenancePlanID(planID)
					.MaintenancePlanCallNo(completCallNo).loadList();
			Long fixCompleteDate = 0L;
			Timestamp fixCompleteTime = Timestamp.valueOf("1970-01-01 00:00:00");
			for (EPM_MaintenanceOrderHead head : heads) {
				if (head.getCompletionDate() <= 0L) {
					return;
				} else {
					String dateStr = TypeConvertor.toString(head.getCompletionDate());
					String timeStr = TypeConvertor.toString(head.getCompleteTime());
					if (StringUtil.isBlankOrStrNull(timeStr)) {
						timeStr = TypeConvertor.toString(ERPDateUtil.getNowTime());
					}
					String year = dateStr.substring(0, 4);
					String month = dateStr.substring(4, 6);
					String day = dateStr.substring(6, dateStr.length());
					String time = timeStr.substring(10, timeStr.lastIndexOf("."));
					Timestamp completeTime = ERPDateUtil.toTimestamp(year + "-" + month + "-" + day + time);
					fixCompleteDate = Math.max(head.getCompletionDate(), fixCompleteDate);
					fixCompleteTime = completeTime.compareTo(fixCompleteTime) == 1 ? completeTime : fixCompleteTime;
				}
			}
			this.markCallCompleted(planID, completCallNo, fixCompleteDate, fixCompleteTime);
		}
	}

	/**
	 * Called for one confirmation line; only sheet status 1 counts. The line gets today's
	 * completion, and HasAccept guards against a second run.
	 */
	public void setCompleteDate4ServiceConfirmation(Long dtl_OID) throws Throwable {

		if (dtl_OID <= 0) {
			return;
		}

		MM_ServiceConfirmation mm_serviceConfirmation = MM_ServiceConfirmation.parseEntity(_context);
		EMM_ServiceConfirmationDtl dtl = mm_serviceConfirmation.emm_serviceConfirmationDtl(dtl_OID);
		if (dtl == null) {
			return;
		}
		Long maintenancePlanID = dtl.getMaintenancePlanID(); // 呼叫对象ID
		int maintenancePlanCallNo = dtl.getMaintenancePlanCallNo(); // 呼叫对象顺序号

		if (dtl == null || maintenancePlanID <= 0) {
			return;
		}
		if (dtl.getSheetStatus() != 1) {
			return;
		}

		Long nowdate = ERPDateUtil.getNowDateLong();
		Timestamp now = ERPDateUtil.getNowTime();
		dtl.setCompletionDate(nowdate);
		dtl.setCompletionTime(now);

		if (dtl.getHasAccept() == 1) {
			return;
		}
		dtl.setHasAccept(1);

		// Other lines of this bill for the same call that are not yet accepted keep the call open.
		Map<String, Object> map = EntityUtil.toMap("MaintenancePlanID", maintenancePlanID, "MaintenancePlanCallNo", maintenancePlanCallNo, "HasAccept", 0);
		List<EMM_ServiceConfirmationDtl> filter = EntityUtil.filter(mm_serviceConfirmation.emm_serviceConfirmationDtls(), map);
		if (filter != null && filter.size() > 0) {
			return;
		}

		// 根据预定日期更新维护计划的实际字段
		/**
		 * 根据预定日期更新维护计划“行项目／预定日期&概览”的实际字段
		 */
		String datestr = TypeConvertor.toString(nowdate);
		String timestr = TypeConvertor.toString(now);
		String year = datestr.substring(0, 4);
		String month = datestr.substring(4, 6);
		String day = datestr.substring(6, datestr.length());
		String time = timestr.substring(10, timestr.lastIndexOf("."));
		Timestamp ts = ERPDateUtil.toTimestamp(year + "-" + month + "-" + day + time);

		this.markCallCompleted(maintenancePlanID, maintenancePlanCallNo, nowdate, ts);

	}

	/**
	 * Completion of a notification completes its call only when every other notification of the
	 * same call is completed; the latest date and time across them are used.
	 */
	public void setCompleteDate4Notification() throws Throwable {
		PM_Notification rd = PM_Notification.parseEntity(this._context);
		Long maintenancePlanID = rd.getMaintenancePlanID();
		int maintenancePlanCallNo = rd.getMaintenancePlanCallNo();

		if (maintenancePlanID <= 0 || maintenancePlanCallNo <= 0 || rd.getMaintenancePlanCompletionDate() <= 0) {
			return;
		}
		Long nowDate = rd.getMaintenancePlanCompletionDate();
		Timestamp nowTime = rd.getMaintenancePlanCompleteTime();

		List<EPM_NotificationHead> rdList = EPM_NotificationHead.loader(_context).MaintenancePlanID(maintenancePlanID).MaintenancePlanCallNo(maintenancePlanCallNo).OID("<>", rd.getBillID()).loadList();
		if (rdList != null) {
			for (EPM_NotificationHead obj_rdList : rdList) {
				if (obj_rdList.getMaintenancePlanCompletionDate() <= 0) {
					return;
				}
				String nDate = TypeConvertor.toString(obj_rdList.getMaintenancePlanCompletionDate());
				String nTime = TypeConvertor.toString(obj_rdList.getMaintenancePlanCompleteTime());
				if (StringUtil.isBlankOrStrNull(nTime)) {
					nTime = TypeConvertor.toString(ERPDateUtil.getNowTime());
				}
				String year = nDate.substring(0, 4);
				String month = nDate.substring(4, 6);
				String day = nDate.substring(6, nDate.length());
				String time = nTime.substring(10, nTime.lastIndexOf("."));
				Timestamp nts = ERPDateUtil.toTimestamp(year + "-" + month + "-" + day + time);
				nowDate = Math.max(obj_rdList.getMaintenancePlanCompletionDate(), nowDate);
				nowTime = nts.compareTo(nowTime) == 1 ? nts : nowTime;
			}
		}
		this.markCallCompleted(maintenancePlanID, maintenancePlanCallNo, nowDate, nowTime);
	}

	/**
	 * Looks the call up by plan and sequence among scheduled rows, then among manual rows, whose
	 * sequences start at 90000000 and do not overlap. A row already at status 5 is left as is, so
	 * repeated completion does not move its date; otherwise it becomes status 5 with date and
	 * time, and a scheduled row also gets the variance in days.
	 */
	private void markCallCompleted(Long maintenancePlanID, int maintenancePlanCallNo, Long nowDate, Timestamp nowTime) throws Throwable {
		EPM_MaintenancePlanCallsDtl dtl = EPM_MaintenancePlanCallsDtl.loader(_context).SOID(maintenancePlanID).Sequence(maintenancePlanCallNo).load();
		if (dtl == null) {
			EPM_MaintenanceManualcallsDtl a_planCallsDtl = EPM_MaintenanceManualcallsDtl.loader(_context).SOID(maintenancePlanID).Sequence(maintenancePlanCallNo).load();
			if (a_planCallsDtl.getA_SchedulingStatus() == 5) {
				return;
			}
			a_planCallsDtl.setA_SchedulingStatus(5);
			String typestatus = this.getTypeStatus(a_planCallsDtl.getA_SchedulingType(), a_planCallsDtl.getA_SchedulingStatus());
			a_planCallsDtl.setA_SchedulingTypeAndStatus(typestatus);
			a_planCallsDtl.setA_CompletionDate(nowDate);
			a_planCallsDtl.setA_CompletionTime(nowTime);
			save(a_planCallsDtl, "PM_MaintenancePlan");
		} else {
			if (dtl.getSchedulingStatus() == 5) {
				return;
			}
			dtl.setSchedulingStatus(5);
			String typestatus = this.getTypeStatus(dtl.getSchedulingType(), dtl.getSchedulingStatus());
			dtl.setSchedulingTypeAndStatus(typestatus);
			dtl.setCompletionDate(nowDate);
			dtl.setCompletionTime(nowTime);
			dtl.setActualVariance(ERPDateUtil.betweenDays(dtl.getPlanningDate(), nowDate));
			dtl.setUnitID(BK_Unit.loader(_context).Code("D").loadFirst().getOID());
			save(dtl, "PM_MaintenancePlan");
		}
	}

	private int nextEntrySheetNumber() throws Throwable {
		int num = 10000001;
		List<EMM_ServiceConfirmationDtl> serviceConfirmationDtls = EMM_ServiceConfirmationDtl.loader(_context).EntrySheets("<>", "").orderBy("EntrySheets").desc().loadList();
		if (serviceConfirmationDtls != null && serviceConfirmationDtls.size() > 0) {
			String tmpnumber = serviceConfirmationDtls.get(0).getEntrySheets();
			num = Integer.parseInt(tmpnumber) + 1;
		}
		return num;
	}

	/**
	 * Runs the category's scheduler on a stored plan with completion sync. The offset days act
	 * only for this run and are reset to 0 before saving, so the stored plan keeps 0.
	 */
	public void multiCall(Long OID, int offSet) throws Throwable {

		PM_ScheduleMaintaincePlan planformula = PM_ScheduleMaintaincePlan.load(_context, OID);
		planformula.setCallObjectOffestDay(offSet);
		int PlanCategory = planformula.getPlanCategory();
		if (PlanCategory == 0) {
			schedulePlanCalls(planformula, false, true);
		}
		if (PlanCategory == 1) {
			rebuildCalls(planformula, false, true);
		}
		if (PlanCategory == 2) {
			scheduleCalls(planformula, false, true);
		}
		planformula.setCallObjectOffestDay(0);
		save(planformula, "Macro_MidSave()");
	}

	/**
	 * When the notification has no status rows, each status of the notification object type is
	 * added, with only OSNO selected; the selected codes joined by spaces become the status text.
	 */
	private void updateNotificationStatus(PM_Notification rd) throws Throwable {
		List<EGS_ObjectTypeStatus> setobjectTypeList = ObjectType.loader(_context).loadByCode(Constant4SystemStatus.Object_Type_PM_Notification).egs_objectTypeStatuss();
		String objstatusCode = "";
		if (rd.egs_objectSystemStatus4Bills() == null || rd.egs_objectSystemStatus4Bills().size() == 0) {// 加载类型的状态
			for (EGS_ObjectTypeStatus obj : setobjectTypeList) {
				// 填充默认状态到“状态”表
				EGS_ObjectSystemStatus4Bill objStatus = rd.newEGS_ObjectSystemStatus4Bill();
				Long id = obj.getSystemStatusID();
				objStatus.setSystemStatusID(id);
				SystemStatus status = SystemStatus.load(_context, id);
				objStatus.setSystemStatusCode(status.getCode());
				objStatus.setSystemStatusCaption(obj.getCaption());
				if (status.getCode().equalsIgnoreCase("OSNO")) {
					objStatus.setIsStatusSelect(1);
				} else {
					objStatus.setIsStatusSelect(0);
				}
			}
		}
		for (EGS_ObjectSystemStatus4Bill statusobj : rd.egs_objectSystemStatus4Bills()) {
			if (statusobj.getIsStatusSelect() > 0) {
				SystemStatus systemstatus = SystemStatus.load(_context, statusobj.getSystemStatusID());
				objstatusCode = objstatusCode + systemstatus.getCode() + " ";
			}
		}
		if (!objstatusCode.equals("")) {
			objstatusCode = objstatusCode.substring(0, objstatusCode.length() - 1);
		}
		rd.setNotificationStatus(objstatusCode);
	}

	/**
	 * Copies the call's completion to its notifications ("2") or orders ("_"); other call object
	 * kinds are not touched. IsUpdate is cleared in every case.
	 */
	private void updateCompletionByCallObject(PM_ScheduleMaintaincePlan schFormula, EPM_MaintenancePlanCallsDtl callObj) throws Throwable {
		Long planCategorieID = schFormula.getPlanCategorieID();
		EPM_PlanCategorie planCategorie = EPM_PlanCategorie.load(_context, planCategorieID);
		if (planCategorie.getCallObject().equalsIgnoreCase("2")) {
			this.updateNotificationCompletion(callObj);
		} else if (planCategorie.getCallObject().equalsIgnoreCase("_")) {
			this.updateOrderCompletion(callObj);
		}
		callObj.setIsUpdate(0);
	}

	/**
	 * Each "itemOID:billID" pair names a notification; only ones without a completion date are
	 * filled, and each is saved.
	 */
	private void updateNotificationCompletion(EPM_MaintenancePlanCallsDtl dtl) throws Throwable {
		String[] refItemIDs = StringUtil.split(dtl.getRefItemIDBillID(), ",");
		for (String refItemID : refItemIDs) {
			Long notificationID = TypeConvertor.toLong(StringUtil.split(refItemID, ":")[1]);
			if (notificationID > 0) {
				EPM_NotificationHead rd = EPM_NotificationHead.load(_context, notificationID);
				if (rd.getMaintenancePlanCompletionDate() <= 0) {
					rd.setMaintenancePlanCompletionDate(dtl.getCompletionDate());
					rd.setMaintenancePlanCompleteTime(dtl.getCompletionTime());
					this.save(rd, "PM_Notification");
				}
			}
		}
	}

	/**
	 * As updateNotificationCompletion, for orders.
	 */
	private void updateOrderCompletion(EPM_MaintenancePlanCallsDtl dtl) throws Throwable {
		String[] refItemIDs = StringUtil.split(dtl.getRefItemIDBillID(), ",");
		for (String refItemID : refItemIDs) {
			Long orderID = TypeConvertor.toLong(StringUtil.split(refItemID, ":")[1]);
			if (orderID > 0) {
				EPM_MaintenanceOrderHead mo = EPM_MaintenanceOrderHead.load(_context, orderID);
				if (mo.getCompletionDate() <= 0) {
					mo.setCompletionDate(dtl.getCompletionDate());
					mo.setCompleteTime(dtl.getCompletionTime());
					this.save(mo, "PM_MaintenanceOrder");
				}
			}
		}
	}

	/**
	 * Opens a new maintenance item form prefilled with the chooser's plan category and strategy.
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.ParentDocument)
	public void createMaintenanceItem() throws Throwable {
		// 取源单据的策略ID和计划类别ID
		PM_CreateMaintenanceItem head = PM_CreateMaintenanceItem.parseEntity(_context);
		Long planCategorieID = head.getPlanCategorieID(); // 计划类别ID
		Long strategiesID = head.getStrategiesID(); // 策略ID

		// 打开维护项目维护界面
		RichDocument doc = MidContextTool.newDocument(_context, "PM_MaintenanceItem");
		doc.setHeadFieldValue("PlanCategorieID", planCategorieID); // 计划类别
		doc.setHeadFieldValue("StrategiesID", strategiesID); // 策略
		JSONObject json = new JSONObject();
		json.put("formKey", "PM_MaintenanceItem");
		json.put("doc", doc.toJSON());
		getDocument().appendUICommand(new UICommand("NewFormShow", json));
	}

	/**
	 * Opens a new maintenance plan form from the creation dialog. Under IP42 the strategy's
	 * horizon, shift, tolerance and calendar values are copied and its scheduling indicator 0, 1
	 * or 2 sets one of the three time flags.
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.ParentDocument)
	public void createMaintenancePlan() throws Throwable {
		// 源单据数据
		PM_CreateMaintenancePlan head = PM_CreateMaintenancePlan.parseEntity(_context);
		Long planCategorieID = head.getPlanCategorieID(); // 计划类别
		String planNo = head.getPlanNo(); // 计划号
		Long pm_StrategiesID = head.getPM_StrategiesID(); // 策略
		Long tCodeID = head.getTCodeID(); // 事务代码

		// 打开维护计划维护界面
		RichDocument doc = MidContextTool.newDocument(_context, "PM_MaintenancePlan");
		PM_MaintenancePlan poHead = PM_MaintenancePlan.parseDocument(doc);
		poHead.setPlanCategorieID(planCategorieID);
		poHead.setDocumentNumber(planNo);
		poHead.setTCodeID(tCodeID);
		EGS_TCode code = EGS_TCode.load(_context, tCodeID);
		if (code.getCode().equals("IP42") && pm_StrategiesID > 0) {
			// 创建维护策略的基本数据
			PM_Strategies po = PM_Strategies.load(_context, pm_StrategiesID);
			poHead.setCallHorizon(po.getCallHorizon());
			poHead.setLateShiftFactor(po.getLateShiftFactor());
			poHead.setLateTolerance(po.getLateTolerance());
			poHead.setEarlyShiftFactor(po.getEarlyShiftFactor());
			poHead.setEarlyTolerance(po.getEarlyTolerance());
			poHead.setCalendarID(po.getFactoryCalendarID());
			poHead.setPM_StrategiesID(pm_StrategiesID);

			if (po.getSchedulingIndicator() == 0) {// 预定公式
				poHead.setIsTimeNormal(1);
			} else if (po.getSchedulingIndicator() == 1) {// 时间关键日期
				poHead.setIsTimeKeyDate(1);
			} else if (po.getSchedulingIndicator() == 2) {// 工厂日历
				poHead.setIsTimeFactoryCalendar(1);
			}

		}
		// Under IP43 each strategy package becomes a multi-cycle row with repeat factor 1; the
		// sequence is the row count read after the row is added.
		if (code.getCode().equals("IP43") && pm_StrategiesID > 0) { // 计划类别为多计划循环
			PM_Strategies po = PM_Strategies.load(_context, pm_StrategiesID);
			List<EPM_StrategiesDtl> details = po.epm_strategiesDtls();
			for (EPM_StrategiesDtl detail : details) {
				EPM_MaintenanceMultiPlanCycle multiDetail = poHead.newEPM_MaintenanceMultiPlanCycle();
				multiDetail.setSequence(poHead.epm_maintenanceMultiPlanCycles().size());
				multiDetail.setRepeatFactor(1);
				multiDetail.setMultiCycleLength(detail.getCycleLength());
				multiDetail.setMultiUnitID(detail.getPackageUnitID());
				multiDetail.setMultiCycleText(detail.getCycleText());
			}
			doc.addDirtyTableFlag("EPM_MaintenanceMultiPlanCycle");
		}

		doc.evaluate("Macro_ProcessData()", "打开之后处理数据");
		JSONObject json = new JSONObject();
		json.put("formKey", "PM_MaintenancePlan");
		json.put("doc", doc.toJSON());
		getDocument().appendUICommand(new UICommand("NewFormShow", json));
	}

	/**
	 * Makes sure at least one item row exists and defaults its settlement order category to "30"
	 * when blank.
	 */
	public void selectFirstRow() throws Throwable {
		RichDocument doc = this.getDocument();
		DataTable detail = doc.getDataTable("EPM_MaintenancePlanItemDtl");
		if (detail.size() == 0) {
			doc.appendDetail("EPM_MaintenancePlanItemDtl");
		}
		if (StringUtil.isBlankOrStrNull(TypeConvertor.toString(doc.getValue("SettlementOrderCategory", detail.getBookmark(0))))) {
			doc.setValue("SettlementOrderCategory", detail.getBookmark(0), "30");
		}

		doc.addDirtyTableFlag("EPM_MaintenancePlanItemDtl");
	}

	@FunctionSetValue
	public void addNewItem() throws Throwable {
		RichDocument doc = this.getDocument();
		doc.appendDetail("EPM_MaintenancePlanItemDtl");
		doc.addDirtyTableFlag("EPM_MaintenancePlanItemDtl");
	}

	/**
	 * 删除维护计划中的维护项目-参考作业
	 * 
	 * @throws Throwable
	 */
	public void deleteItem() throws Throwable {
		// Removes the item row whose OID is the table's current OID.
		RichDocument doc = this.getDocument();
		DataTable dtlTable = doc.getDataTable("EPM_MaintenancePlanItemDtl");
		Long oid = doc.getCurrentOID("EPM_MaintenancePlanItemDtl");
		int deleteRow = -1;
		for (int i = 0; i < dtlTable.size(); i++) {
			if (oid.equals(dtlTable.getLong(i, "OID"))) {
				deleteRow = i;
				break;
			}
		}
		dtlTable.delete(deleteRow);
		doc.addDirtyTableFlag("EPM_MaintenancePlanItemDtl");
	}

	// checkTimeKeyDate函数用于检查“时间关键日期”字段，参数为需要检查的维护计划项，以及对应的周期单位
	private void checkTimeKeyDate(PM_MaintenancePlan poHead, Long cycleUnitID) throws Throwable {
		// Key-date plans add months as days divided by 30 in dateAdd, so cycle and offset must
		// convert to multiples of 30 days, the factor must be whole and the unit must be a time
		// unit of at least a day.
		if (poHead.getIsTimeKeyDate() > 0) {
			if (this.isTimeUnit(cycleUnitID) == false) {
				throw new Exception("时间关键日期-必须是时间单位(天以上)");
			}

			BigDecimal na = poHead.getCycleFactor();
			BigDecimal nb = new BigDecimal(na.intValue());
			if (nb.compareTo(na) != 0) {
				throw new Exception("时间关键日期-周期改变系数必须是整数");
			}

			Long lDay = BK_Unit.loader(_context).Code("D").loadFirst().getOID();
			int nCycleLen = poHead.getCycleLength();
			int nOffset = poHead.getOffset();
			int nDay = TypeConvertor.toInteger(new UnitFormula(this._context).getUnitExValue(cycleUnitID, lDay, TypeConvertor.toBigDecimal(nCycleLen)));
			int nDayOffset = TypeConvertor.toInteger(new UnitFormula(this._context).getUnitExValue(cycleUnitID, lDay, TypeConvertor.toBigDecimal(nOffset)));
			if (nDay % 30 != 0) {
				throw new Exception("时间关键日期-周期必须是30天的倍数");
			}
			if (nDayOffset % 30 != 0) {
				throw new Exception("时间关键日期-偏移量必须是30天的倍数");
			}
		}
	}

	@FunctionSetValue
	public void checkData() throws Throwable {
		PM_MaintenancePlan plan = PM_MaintenancePlan.parseEntity(this._context);
		Long has = 0L;
		
		T_Code load = T_Code.load(this._context, plan.getTCodeID());
		// IP40 and IP41 check the plan's own cycle unit, IP42 each package unit.
		if(load.getCode().equals("IP41") || load.getCode().equals("IP40"))
		{
			checkTimeKeyDate(plan, plan.getCycleUnitID());
		}
		
		if(load.getCode().equals("IP42"))
		{
			List<EPM_MaintenancePlanCycle> epm_maintenancePlanCycles = plan.epm_maintenancePlanCycles();
			for(EPM_MaintenancePlanCycle cycle : epm_maintenancePlanCycles)
			{
				checkTimeKeyDate(plan, cycle.getHeadPackageUnitID());
			}
		}
		
		//訂單和分配工廠
		EPM_PlanCategorie load1 = EPM_PlanCategorie.load(this._context, plan.getPlanCategorieID());
		// For orders, every item needs an order type set for its planning plant.
		if(load1.getCallObject().equalsIgnoreCase("_") == true)
		{
			List<EPM_MaintenancePlanItemDtl> epm_maintenancePlanItemDtls = plan.epm_maintenancePlanItemDtls();
			for(EPM_MaintenancePlanItemDtl item : epm_maintenancePlanItemDtls )
			{
				EPM_OrderType2MaintenancePlant o2m = EPM_OrderType2MaintenancePlant.loader(_context).MaintenancePlantID(item.getPlaningPlantID())
																			  .OrderTypeID(item.getOrderTypeID()).load();
				if(o2m == null)
				{
					throw new Exception("该工厂中的服务/维护订单类型未完全维护");
				}
			}
		}
		
		// Category 2 rules: every cycle set has an item and every item names an existing set.
		if(plan.getPlanCategory()==2)
		{
			Set<Integer> cycleSetSeqs = new HashSet<Integer>();
			List<EPM_MaintenanceMultiPlanCycle> epm_maintenanceMultiPlanCycles2 = plan.epm_maintenanceMultiPlanCycles();
			for(EPM_MaintenanceMultiPlanCycle multiCycle : epm_maintenanceMultiPlanCycles2)
			{
				int cycleSetSeq = multiCycle.getCycleSetSeq();
				cycleSetSeqs.add(cycleSetSeq);
				boolean flag = false;
				List<EPM_MaintenancePlanItemDtl> epm_maintenancePlanItemDtls2 = plan.epm_maintenancePlanItemDtls();
				for(EPM_MaintenancePlanItemDtl dtl : epm_maintenancePlanItemDtls2)
				{
					if(dtl.getItemCycleSetSeq()==cycleSetSeq)
					{
						flag = true;
					}
				}
				if(flag==false)
				{
					throw new Exception("循环集"+cycleSetSeq+"未分配给项目");
				}
			}
			List<EPM_MaintenancePlanItemDtl> epm_maintenancePlanItemDtls3 = plan.epm_maintenancePlanItemDtls();
			for(EPM_MaintenancePlanItemDtl dtl : epm_maintenancePlanItemDtls3)
			{
				if(!cycleSetSeqs.contains(dtl.getItemCycleSetSeq()))
				{
					throw new Exception("项目"+dtl.getSequence()+"为指定循环集");
				}
			}
			List<EPM_MaintenanceMultiPlanCycle> cycles = plan.epm_maintenanceMultiPlanCycles();
			// Sorting by set keeps one set's cycles together, so the counter list is reset only
			// when the set changes and a counter used twice in one set is found.
			Collections.sort(cycles, new Comparator(){
					public int compareCycles(EPM_MaintenanceMultiPlanCycle o1, EPM_MaintenanceMultiPlanCycle o2){
						int result = 0;
						try {
							result = o1.getCycleSetSeq() - o2.getCycleSetSeq();
						} catch (Throwable e) {
							e.printStackTrace();
						}
						return result;
					}
				     @Override
				     public int compare(Object o1, Object o2) {
				    	 return compareCycles((EPM_MaintenanceMultiPlanCycle)o1, (EPM_MaintenanceMultiPlanCycle)o2);
				     }
			    }); 
			boolean flag23 = false;
			int cycleV = -1;
			int index = -1;
			List<String> mpList = new ArrayList<String>();
			for(EPM_MaintenanceMultiPlanCycle cycle : cycles)
			{
				cycleV = cycle.getCycleSetSeq();
				if(cycle.getMultiCounterID()>0&&plan.epm_maintenanceMultiPlanCycles(
						"CycleSetSeq", cycleV).size()>1)
				{
					if(index != cycleV)
					{
						index = cycleV;
						mpList = new ArrayList<String>();
					}
					if(mpList.contains(TypeConvertor.toString(cycle.getMultiCounterID())))
						throw new Exception("计数器"+PM_MeasuringPoint.load(_context,cycle.getMultiCounterID()).getMeasuringPoint()+"在周期设置顺序"+cycle.getCycleSetSeq()+"中使用多次");
					mpList.add(TypeConvertor.toString(cycle.getMultiCounterID()));
				}
				// flag23 is recomputed for every cycle, so the check raises only when the last
				// cycle after sorting is time-based in a set of more than one cycle.
				if(cycle.getMultiCounterID()<=0L&&plan.epm_maintenanceMultiPlanCycles(
						"CycleSetSeq", cycleV).size()>1)
				{
					flag23 = true;
				}
				else if(cycle.getMultiCounterID()<=0L&&plan.epm_maintenanceMultiPlanCycles(
						"CycleSetSeq", cycleV).size()>1)
				{
					flag23 = true;
				}
				else flag23 = false;
			}
			if(flag23==true)throw new Exception("周期设置顺序"+cycleV+"包含多个完全基于时间的周期");
		}
	}

	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void setPickOnly(Long oid) throws Throwable {
		RichDocument doc = getDocument();
		DataTable dt = doc.getDataTable("EPM_MaintenancePlanCallsDtl");
		for(int i=0;i<dt.size();i++) {
			int isChoice = dt.getInt(i, "IsChoice_NODB");
			if(isChoice==1&&!dt.getLong(i, "OID").equals(oid))
				doc.setValueNoChanged("IsChoice", dt.getBookmark(i), 0);
		}
	}

	@FunctionGetValueScope(FunctionGetValueScopeType.ParentDocument)
	public void setStart() throws Throwable {
		PM_ScheduleMaintaincePlan plan = PM_ScheduleMaintaincePlan.parseEntity(this._context);
		int planCategory = plan.getPlanCategory();
		
		if(planCategory==0||planCategory==1) {
			if (plan.getCounterID() <= 0) {
				String p = "ERPShowModal('PM_PlanStartDate','PM_ScheduleMaintaincePlan_ShowEvent('&'\"'&StartOfCycleDate&'\"'&')')";
				this.evalFormula(p, "");
			} else {
				Long mpt = plan.getCounterID();
				EPM_MeasuringPoint epm_measuringPoint = EPM_MeasuringPoint.load(_context, mpt);
				List<EPM_MeasurementDocument> mdoc = EPM_MeasurementDocument.loader(_context).IsReversed(0).MeasuringPointID(mpt)
						.MeasurementDate("<=", ERPDateUtil.getNowDateLong()).orderBy("MeasurementTime").desc().loadList();
				if (mdoc == null || mdoc.size() == 0) {
					throw new Exception("测量点" + epm_measuringPoint.getMeasuringPoint() + "还没有输入计数器读数");
				}
				String p = "ERPShowModal('PM_CounterStartReader','PM_ScheduleMaintaincePlan_ShowEvent('&'\"'&StartCounter&'\",\"'&CounterUnitID&'\"'&')')";
				this.evalFormula(p, "");
			}
		}
		if(planCategory==2) {
			String p = "ERPShowModal('PM_PlanStartTime','PM_ScheduleMaintaincePlan_ShowEvent('&'\"'&ImpStartDate&'\",\"'&ImpStartTime&'\"'&')')";
			this.evalFormula(p, "");
		}
	}

	public void scheduleMaintaincePlan(boolean isBreakTimeout) throws Throwable {
		scheduleMaintaincePlan(isBreakTimeout, false);
	}

	@FunctionSetValue
	public void scheduleMaintaincePlan(boolean isBreakTimeout, boolean isDelete) throws Throwable {
		PM_ScheduleMaintaincePlan plan = PM_ScheduleMaintaincePlan.parseEntity(this._context);
		int planCategory = plan.getPlanCategory();
		
		if(planCategory==0)
			schedulePlanCalls(plan, isBreakTimeout, isDelete);
		if(planCategory==1)
			rebuildCalls(plan, isBreakTimeout, isDelete);
		if(planCategory==2)
			scheduleCalls(plan, isBreakTimeout, isDelete);
		
		this.getDocument().addDirtyTableFlag("EPM_MaintenancePlanCallsDtl");
		this.getDocument().addDirtyTableFlag("EPM_MaintenanceCounterDtl");
	}

	@FunctionSetValue
	public void manualcallMaintaincePlan() throws Throwable {
		//维护包也调用这个方法写入手工调用，需要判断是哪里调用来的
		RichDocument doc = this.getDocument();
		// The package dialog also lands here; then the schedule is its parent document.
		String thisKey = ERPMetaFormUtil.getSourceKey(doc.getMetaForm());
		PM_ScheduleMaintaincePlan plan = null;
		if(thisKey.equals("PM_MaintenancePackage")) {
			RichDocument parentDocument = getMidContext().getParentDocument();
			plan = PM_ScheduleMaintaincePlan.parseDocument(parentDocument);
		} else {
			plan = PM_ScheduleMaintaincePlan.parseDocument(doc);
		}
		
		
		EPM_MaintenanceManualcallsDtl newEMMD = plan.newEPM_MaintenanceManualcallsDtl();
		// The count already includes the new row, so the first manual call gets 90000000, above
		// any scheduled sequence.
		int seq = plan.epm_maintenanceManualcallsDtls().size()-1;
		newEMMD.setSequence(90000000+seq);
		newEMMD.setA_FixDate(plan.getManualcallDate());
		
		newEMMD.setA_CallDate(ERPDateUtil.getNowDateLong());
		
		// A manual call is released at once (status 1) with scheduling type 2.
		newEMMD.setA_SchedulingStatus(1);
		newEMMD.setA_SchedulingType(2);
		newEMMD.setA_CalledBy(this.getUserID());
		
		// Package OIDs and texts come from parameters set by manualcallOkBtn on the parent
		// context.
		if(thisKey.equals("PM_MaintenancePackage")) {
			newEMMD.setA_DuePackageBillDtlID(TypeConvertor.toString(_context.getParentContextEnsure().getParas("packageDtlID")));
			newEMMD.setA_DuePackages(TypeConvertor.toString(_context.getParentContextEnsure().getParas("packageDtlTxt")));
		}
	}

	//已有调度状态为1的手工调用时不可再次手工调用
	@FunctionSetValue
	public boolean manualcallEnable() throws Throwable {
		// A new manual call is refused while one is still released.
		PM_ScheduleMaintaincePlan plan = PM_ScheduleMaintaincePlan.parseEntity(this._context);
		List<EPM_MaintenanceManualcallsDtl> epm_maintenanceManualcallsDtls = plan.epm_maintenanceManualcallsDtls("A_SchedulingStatus", 1);
		if(epm_maintenanceManualcallsDtls!=null&&epm_maintenanceManualcallsDtls.size()>0)return false;
		return true;
	}

	/**
	 * Drops the manual calls still in status 1.
	 */
	public void manualcallCancelBtn() throws Throwable {
		PM_ScheduleMaintaincePlan plan = PM_ScheduleMaintaincePlan.parseEntity(this._context);
		List<EPM_MaintenanceManualcallsDtl> epm_maintenanceManualcallsDtls = plan.epm_maintenanceManualcallsDtls();
		for(EPM_MaintenanceManualcallsDtl dtl : epm_maintenanceManualcallsDtls) {
			if(dtl.getA_SchedulingStatus()==1)
				plan.deleteEPM_MaintenanceManualcallsDtl(dtl);
		}
	}

	//包选择，弹出
	public void manualcallOkBtn() throws Throwable {
		// Collects the selected packages into comma-joined OIDs and texts, hands them over through
		// the parent context, adds the manual call and closes the dialog; no selection throws.
		PM_MaintenancePackage pmmp = PM_MaintenancePackage.parseEntity(_context);
		String packageIDs = "";
		String packageNames = "";
		
		List<EPM_StrategiesDtl> epm_strategiesDtls = pmmp.epm_strategiesDtls();
		for(EPM_StrategiesDtl dtl : epm_strategiesDtls) {
			if(dtl.getIsSelect_NODB()!=0) {
				packageIDs += TypeConvertor.toString(dtl.getOID()) + ",";
				packageNames += TypeConvertor.toString(dtl.getCycleShorText()) + ",";
			}
		}
		if(packageIDs.length()>0) {
			packageIDs = packageIDs.substring(0, packageIDs.length()-1);
			packageNames = packageNames.substring(0, packageNames.length()-1);
			_context.getParentContextEnsure().setParas("packageDtlID", packageIDs);
			_context.getParentContextEnsure().setParas("packageDtlTxt", packageNames);
			manualcallMaintaincePlan();
			
			_context.getParentDocument().setCloseFlag(true);
		} else 
			throw new Exception("没有进行包选择");
	}

	//判断有无 或 计数器单位
	public String isCounterUnitID(Long cu, Long mp) throws Throwable {
		// Returns an empty string when the unit and counter fit and a message otherwise: a time
		// unit needs no counter, while any other unit needs a forward-counting counter in the same
		// unit system.
		if(cu<=0) return "";
		if(isTimeUnit(cu)&&mp<=0)return "";
		if(mp<=0) return "请输入计数器";
		
		BK_Unit bk = BK_Unit.load(_context, cu);
		
		EPM_MeasuringPoint epm_measuringPoint = EPM_MeasuringPoint.load(_context, mp);
		if(epm_measuringPoint.getIsCounter()==0)
			return "计量点 " + epm_measuringPoint.getMeasuringPoint() + " 不是计数器";
		
		Long characteristicUnitID = epm_measuringPoint.getCharacteristicUnitID();
		BK_Unit bk_unit2 = BK_Unit.load(_context, characteristicUnitID);
		if(!bk.getUnitSystemID().equals(bk_unit2.getUnitSystemID()))
			return "测量点" + epm_measuringPoint.getMeasuringPoint() + "的单位与周期单位不在同一体系中";
		
		if(epm_measuringPoint.getIsCountBackwards()==1)
			return "仅正转的计数器可以输入";
		return "";
	}

	/**
	 * Builds "oid,text;oid,text" for the strategy's packages. Example: two packages give
	 * ";1,A;2,B;" before trimming and "1,A;2,B" after; no packages give "".
	 */
	public String getPackage4Expand(Long soid) throws Throwable {
		List<EPM_StrategiesDtl> epm_strategiesDtls = EPM_StrategiesDtl.loader(_context).SOID(soid).loadList();
		String rs = ";";
		if(epm_strategiesDtls==null||epm_strategiesDtls.size()==0) {
			return "";
		} else {
			for(EPM_StrategiesDtl dtl : epm_strategiesDtls) {
				Long oid = dtl.getOID();
				String cycleShorText = dtl.getCycleShorText();
				rs += oid + "," + cycleShorText + ";"; 
			}
		}
		if(rs.equals(";"))return "";
		return rs.substring(1, rs.length()-1);
	}

	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void getProcessNo(Long oid) throws Throwable {
		// Operation number is "00" + sequence × 10: sequence 3 gives "0030".
		if(oid<=0) return;
		PP_Routing epp_routing = PP_Routing.parseDocument(this.getDocument());
		EPP_Routing_ProcessDtl dtl = epp_routing.epp_routing_ProcessDtl(oid);
		int seq = dtl.getSequence();
		seq *= 10;
		dtl.setProcessNo("00"+seq);
	}

	@FunctionSetValue
	public void processPackage() throws Throwable{
		/**
		 * 1:先检定包显示中的工序是否需要删除
		 * 2:再检测包显示中是否缺少包并填充
		 */
		RichDocument doc = getDocument();
		IDLookup idLookup = IDLookup.getIDLookup(doc.getMetaForm());
		String tableKeyByFieldKey = idLookup.getTableKeyByFieldKey("P_ProcessNo");
		
		DataTable dt = doc.getDataTable(tableKeyByFieldKey);
		DataTable development = doc.getDataTable(tableKeyByFieldKey);
		PP_Routing epp_routing = PP_Routing.parseEntity(_context);
		
		List<EPP_Routing_ProcessSequence> sequences = epp_routing.epp_routing_ProcessSequences();
		List<EPP_Routing_ProcessDtl> epp_routing_ProcessDtls = epp_routing.epp_routing_ProcessDtls("POID", sequences.get(0).getOID());
		Long strategiesID = epp_routing.getStrategiesID();
		if(strategiesID<=0)return;
		List<EPM_StrategiesDtl> epm_strategiesDtls = EPM_StrategiesDtl.loader(_context).SOID(strategiesID).loadList();
		
		//只做单边判断。删除=============
		for(int i=0;i<development.size();i++) {
			String tmpCode = development.getString(i, "ProcessNo");
				boolean deleteFlag = true;
				for(EPP_Routing_ProcessDtl dtl : epp_routing_ProcessDtls) {
					if(tmpCode.equals(dtl.getProcessNo())) {
						deleteFlag = false;
						break;
					}
				}
				// The index steps back after a delete so the row moved into that place is checked.
				if(deleteFlag) {
					development.delete(i);
					i--;
				}
		}
		//单边判断。保存===============
		for(EPP_Routing_ProcessDtl dtl : epp_routing_ProcessDtls) {
			boolean saveFlag = true;
			for(int i=0;i<dt.size();i++) {
				if(dt.getString(i, "ProcessNo").equals(dtl.getProcessNo())) {
					saveFlag = false;
				}
			}
			if(saveFlag) {
				for(EPM_StrategiesDtl dtl2 : epm_strategiesDtls) {
					int append = development.append();
					development.setString(append, "ProcessNo", dtl.getProcessNo());
					development.setLong(append, "PackageShortText", dtl2.getOID());
				}
			}
		}
		doc.setDataTable(tableKeyByFieldKey, development);
		doc.addDirtyTableFlag(tableKeyByFieldKey);
	}

	/**
	 * Reading of the latest non-reversed measurement dated on or before today; 0 with no point or
	 * no measurement.
	 */
	public BigDecimal getLastReader(Long measuringPointID) throws Throwable {
		BigDecimal lastReader = BigDecimal.ZERO;
		if(measuringPointID<=0) return lastReader;
		Long nowDateLong = ERPDateUtil.getNowDateLong();
		List<EPM_MeasurementDocument> loadList = EPM_MeasurementDocument.loader(_context).IsReversed(0).MeasuringPointID(measuringPointID)
			.MeasurementDate("<=", nowDateLong).orderBy("MeasurementTime").desc().loadList();
		if(loadList!=null&&loadList.size()>0)
			lastReader = loadList.get(0).getTotalCtrReading();
		return lastReader;
	}

	@FunctionSetValue
	public void setCycleItemAndHeadCycle() throws Throwable {
		// Only category 1 plans are handled. Old header cycles and cycle items are removed,
		// buildCycleItems adds the items again, and each selected package becomes a header cycle.
		PM_MaintenancePlan pm_MaintenancePlan = PM_MaintenancePlan.parseEntity(_context);

		// 时间维护计划不需要处理
		if (pm_MaintenancePlan.getPlanCategory() == 0)
		{
			return;
		}
		// 自决序列的维护计划不需要处理
		if (pm_MaintenancePlan.getPlanCategory() == 2) // 自决策略
		{
			return;
		}

		// 初始化周期工具事务行
		if (pm_MaintenancePlan.epm_maintenancePlanCycles() != null && pm_MaintenancePlan.epm_maintenancePlanCycles().size() > 0) {
			for (EPM_MaintenancePlanCycle cycle : pm_MaintenancePlan.epm_maintenancePlanCycles()) {
				pm_MaintenancePlan.deleteEPM_MaintenancePlanCycle(cycle);
			}
		}

		// 初始化周期项目事务行
		if (pm_MaintenancePlan.epm_maintenancePlanCycleItems() != null && pm_MaintenancePlan.epm_maintenancePlanCycleItems().size() > 0) {
			for (EPM_MaintenancePlanCycleItem cycleItem : pm_MaintenancePlan.epm_maintenancePlanCycleItems()) {
				pm_MaintenancePlan.deleteEPM_MaintenancePlanCycleItem(cycleItem);
			}
		}

		Long strategiesId = pm_MaintenancePlan.getPM_StrategiesID();

		PM_Strategies pm_strategies = PM_Strategies.load(_context, strategiesId);

		Set cycleSetIds = buildCycleItems(pm_MaintenancePlan);

		for (EPM_StrategiesDtl dtl : pm_strategies.epm_strategiesDtls()) {
			if (cycleSetIds.contains(dtl.getOID())) {
				// 赋值维护工具长度
				EPM_MaintenancePlanCycle cycle = pm_MaintenancePlan.newEPM_MaintenancePlanCycle();

				cycle.setHeadCycleLength(dtl.getCycleLength());
				cycle.setHeadPackageUnitID(dtl.getPackageUnitID());
				cycle.setHeadCycleText(dtl.getCycleText());
				cycle.setHeadCycleOffSet(dtl.getOffsetPos());

			}
		}
		this.getDocument().addDirtyTableFlag("EPM_MaintenancePlanCycle");
		this.getDocument().addDirtyTableFlag("EPM_MaintenancePlanCycleItem");

	}

	/**
	 * Maps a form field key of the routing form to its column and reads it from the loaded
	 * routing; a missing routing or unknown key gives null.
	 */
	public Object getRoutingProp(Long routingID, String key) throws Throwable {

		if (routingID <= 0) {
			return null;
		}

		String fieldKey = IDLookup.getIDLookup(this.getMidContext().getMetaFactory().getMetaForm("PP_Routing")).getColumnKeyByFieldKey(key);

		if (StringUtil.isBlankOrStrNull(fieldKey)) {
			return null;
		}

		EPP_Routing rout = EPP_Routing.load(this._context, routingID);

		return rout.rst.getObject(fieldKey);

	}

	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void resetRepeatFactor(int cycleSeq) throws Throwable {
		RichDocument document = this.getDocument();

		Long currentOID = document.getCurrentOID("EPM_MaintenanceMultiPlanCycle");

		DataTable dtlTable = document.getDataTable("EPM_MaintenanceMultiPlanCycle");

		for (int i = dtlTable.size() - 1; i >= 0; i--) {

			int SCycleSeq = dtlTable.getInt(i, "CycleSetSeq");
			int SRepeatFactor = dtlTable.getInt(i, "RepeatFactor");

			if (dtlTable.getLong(i, "OID").equals(currentOID)) {
				continue;
			}

			if (cycleSeq == SCycleSeq) {
				document.setValueNoChanged("RepeatFactor", currentOID, SRepeatFactor);

			}
		}

		document.addDirtyTableFlag("EPM_MaintenanceMultiPlanCycle");
	}

	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void setOtherRepeatFactor(int cycleSeq, int resetR) throws Throwable {
		RichDocument document = this.getDocument();

		DataTable dtlTable = document.getDataTable("EPM_MaintenanceMultiPlanCycle");

		for (int i = dtlTable.size() - 1; i >= 0; i--) {

			int SCycleSeq = dtlTable.getInt(i, "CycleSetSeq");

			if (SCycleSeq == cycleSeq) {
				dtlTable.setInt(i, "RepeatFactor", resetR);
			}
		}

		document.addDirtyTableFlag("EPM_MaintenanceMultiPlanCycle");
	}

	/**
	 * 发布调用
	 * 
	 * @throws Throwable
	 */
	@FunctionSetValue
	public void releaseCallObject() throws Throwable {
		PM_ScheduleMaintaincePlan scheduleMaintaincePlan = PM_ScheduleMaintaincePlan.parseEntity(_context);

		int index = 0;
		Long callObjectID = 0L;
		DataTable Sdt = scheduleMaintaincePlan.getDataTable("EPM_MaintenancePlanCallsDtl");

		for (int i = 0; i < Sdt.size(); i++) {
			if (Sdt.getInt(i, "IsChoice_NODB") == 1) {
				index = i;// 赋值当前行
				callObjectID = Sdt.getLong(i, "OID");
				break;
			}
		}

		// 检查是否选择一行
		if (callObjectID <= 0) {
			throw new Exception("没有行被选择—>先选中一行");
		}

		EPM_MaintenancePlanCallsDtl dtl = scheduleMaintaincePlan.epm_maintenancePlanCallsDtl(callObjectID);
		if (dtl.getSchedulingStatus() == 1 || dtl.getSchedulingStatus() == 2 || dtl.getSchedulingStatus() == 4) {
			throw new Exception("发布不可能,因为维修计划已下达，调用或跳过");
		}
		// **************************检查是否是前项维护调用未处理
		if (index > 0) {
			int preSchedulingStatus = Sdt.getInt(index - 1, "SchedulingStatus");

			if (preSchedulingStatus == 0 || preSchedulingStatus == 3) // 0-保留，3-固定
			{
				throw new Exception("维护计划" + scheduleMaintaincePlan.getDocumentNumber() + ": 前趋(调用编号 " + Sdt.getInt(index - 1, "Sequence") + ") 仍保留");

			}
		}
		// =============================================================

		int planCategory = scheduleMaintaincePlan.getPlanCategory();
		Boolean bcallObject = false;
		int isCompletionRequirment = scheduleMaintaincePlan.getIsCompletionRequirment();
		if (planCategory != 2) {
			for (EPM_MaintenancePlanCallsDtl dt : scheduleMaintaincePlan.epm_maintenancePlanCallsDtls()) {
				if (dt.getSchedulingStatus() == 2 || dt.getSchedulingStatus() == 1) {
					bcallObject = true;
					break;
				}
			}
		}

		// =============================================填写完工信息时，判断下之前所有调用审核都被确认（验收单或消息完成）====
		if (index > 0 && bcallObject == true && isCompletionRequirment == 1) {
			int planDate1 = Sdt.getInt(index - 1, "FixDate");
			throw new Exception("前项到" + planDate1 + "未被确认");

		}
		// Released with its call date cleared; scheduleGenerateOrder creates the objects.
		dtl.setSchedulingStatus(1);
		dtl.setCallDate(0L);
		this.getDocument().addDirtyTableFlag("EPM_MaintenancePlanCallsDtl");
	}

	/**
	 * 跳过调用
	 * 
	 * @throws Throwable
	 */
	@FunctionSetValue
	public void skipCallObject() throws Throwable {
		PM_ScheduleMaintaincePlan scheduleMaintaincePlan = PM_ScheduleMaintaincePlan.parseEntity(_context);

		int index = 0;
		Long callObjectID = 0L;
		DataTable Sdt = scheduleMaintaincePlan.getDataTable("EPM_MaintenancePlanCallsDtl");

		for (int i = 0; i < Sdt.size(); i++) {
			if (Sdt.getInt(i, "IsChoice_NODB") == 1) {
				index = i;// 赋值当前行
				callObjectID = Sdt.getLong(i, "OID");
				break;
			}
		}

		// 检查是否选择一行
		if (callObjectID <= 0) {
			throw new Exception("没有行被选择—>先选中一行");
		}

		EPM_MaintenancePlanCallsDtl dtl = scheduleMaintaincePlan.epm_maintenancePlanCallsDtl(callObjectID);
		if (dtl.getSchedulingStatus() == 2 || dtl.getSchedulingStatus() == 5) {
			throw new Exception("不能再跳跃调用");
		}

		// **************************检查是否是前项维护调用未处理
		if (index > 0) {
			int preSchedulingStatus = Sdt.getInt(index - 1, "SchedulingStatus");

			if (preSchedulingStatus == 0 || preSchedulingStatus == 3) // 0-保留，3-固定
			{
				throw new Exception("维护计划" + scheduleMaintaincePlan.getDocumentNumber() + ": 前趋(调用编号 " + Sdt.getInt(index - 1, "Sequence") + ") 仍保留");

			}
		}
		// =============================================================
		dtl.setSchedulingStatus(4);
		dtl.setCallDate(0L);
	}

	/**
	 * 固定计划
	 * 
	 * @throws Throwable
	 */
	@FunctionSetValue
	public void fixCallObject() throws Throwable {
		PM_ScheduleMaintaincePlan scheduleMaintaincePlan = PM_ScheduleMaintaincePlan.parseEntity(_context);

		int index = 0;
		Long callObjectID = 0L;
		DataTable Sdt = scheduleMaintaincePlan.getDataTable("EPM_MaintenancePlanCallsDtl");

		for (int i = 0; i < Sdt.size(); i++) {
			if (Sdt.getInt(i, "IsChoice_NODB") == 1) {
				index = i;// 赋值当前行
				callObjectID = Sdt.getLong(i, "OID");
				break;
			}
		}

		// 检查是否选择一行
		if (callObjectID <= 0) {
			throw new Exception("没有行被选择—>先选中一行");
		}

		EPM_MaintenancePlanCallsDtl dtl = scheduleMaintaincePlan.epm_maintenancePlanCallsDtl(callObjectID);

		if (dtl.getSchedulingStatus() == 1 || dtl.getSchedulingStatus() == 2 || dtl.getSchedulingStatus() == 4) {
			throw new Exception("不可能固定,因为维修计划已下达，调用或跳过");
		}
		// **************************检查是否是前项维护调用未处理
		if (index > 0) {
			int preSchedulingStatus = Sdt.getInt(index - 1, "SchedulingStatus");

			if (preSchedulingStatus == 0 || preSchedulingStatus == 3) // 0-保留，3-固定
			{
				throw new Exception("维护计划" + scheduleMaintaincePlan.getDocumentNumber() + ": 前趋(调用编号 " + Sdt.getInt(index - 1, "Sequence") + ") 仍保留");

			}
		}
		// =============================================================
		Long fixDate = dtl.getFixDate();

		evalFormula("ERPShowModal('PM_FixPlanDate','PM_ScheduleMaintaincePlan_ShowEvent('&'" + fixDate + "'&')')", "");
	}

	/**
	 * 设置所选调用的固定日期和调用日期
	 * 
	 * @throws Throwable
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.ParentDocument)
	public void setFixDate() throws Throwable {
		RichDocument rd1 = this.getDocument();

		RichDocument rd2 = _context.getParentDocument();

		Long fixDate = TypeConvertor.toLong(rd1.getHeadFieldValue("PlanningDate"));

		DataTable scheduleMaintaincePlanTable = rd2.getDataTable("EPM_MaintenancePlanCallsDtl");

		int Lindex = 0;
		int pindex = -1;

		for (int i = 0; i < scheduleMaintaincePlanTable.size(); i++) {
			if (scheduleMaintaincePlanTable.getInt(i, "IsChoice_NODB") == 1) {
				Lindex = i;// 赋值当前行
				pindex = scheduleMaintaincePlanTable.getBookmark(i);
				break;
			}
		}
		// 校验之前的计划是否大于当前选择的计划

		Long preFixDate = 0L;
		Long nowDate = ERPDateUtil.getNowDateLong();
		Long startTime = nowDate;

		if (Lindex > 0) {
			preFixDate = scheduleMaintaincePlanTable.getLong(Lindex - 1, "FixDate");
			startTime = preFixDate;

			if (fixDate < preFixDate) {
				throw new Exception("固定日期是前一次调用" + preFixDate + "之前的日期");
			}

		}

		// 校验后续调用

		int size = scheduleMaintaincePlanTable.size();

		if ((Lindex + 1) < size) {
			Long nextFixDate = scheduleMaintaincePlanTable.getLong(Lindex + 1, "FixDate");
			if (fixDate > nextFixDate) {
				throw new Exception("固定日期是下一个计划日期" + nextFixDate + "之后的日期");
			}
		}

		PM_ScheduleMaintaincePlan sp = PM_ScheduleMaintaincePlan.parseDocument(rd2);
		int baseCalendar = 0;

		if (sp.getIsTimeNormal() > 0) {
			baseCalendar = 0;
		} else {
			if (sp.getIsTimeKeyDate() > 0) {
				baseCalendar = 1;
			} else {
				baseCalendar = 2;
			}
		}

		// Call date = start + (days from start to fixed date) × horizon / 100, from the previous
		// row's fixed date or today. Example: 40 days with horizon 50 gives 20 days later; a
		// result not after today is stored as 0.
		int timeLength = ERPDateUtil.betweenDays(startTime, fixDate);

		int day = timeLength * sp.getCallHorizon() / 100;

		Long callDate = dateAdd(baseCalendar, startTime, day, 0L);

		// 设置调用日期，当前日期太晚无需调用

		if (callDate <= nowDate) {
			callDate = 0L;
		}

		// The row becomes fixed (3).
		rd2.setValue("SchedulingStatus", pindex, 3);
		rd2.setValue("FixDate", pindex, fixDate);
		rd2.setValue("CallDate", pindex, callDate);
	}

	/**
	 * 显示调用对象
	 * 
	 * @param _pindex true 为计划调用，false 为手工调用
	 * @throws Throwable
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.ParentDocument)
	public void displayCallObject(boolean _pindex) throws Throwable {
		PM_ScheduleMaintaincePlan scheduleMaintaincePlan = PM_ScheduleMaintaincePlan.parseEntity(_context);

		String oidKey;
		String sequenceKey;
		String choiceKey;
		String refItemKey;
		String completionDateKey;
		String callObjectKey;

		if (_pindex) {
			oidKey = "OID";
			sequenceKey = "Sequence";
			choiceKey = "IsChoice_NODB";
			refItemKey = "RefItemIDBillID";
			completionDateKey = "CompletionDate";
			callObjectKey = "CallObjectKey";
		} else {
			oidKey = "OID";
			sequenceKey = "Sequence";
			choiceKey = "A_IsChoice_NODB";
			refItemKey = "A_RefItemIDBillID";
			completionDateKey = "A_CompletionDate";
			callObjectKey = "A_CallObjectKey";
		}

		RichDocument rd2 = this.getDocument();

		DataTable Sdt = _pindex ? rd2.getDataTable("EPM_MaintenancePlanCallsDtl") : rd2.getDataTable("EPM_MaintenanceManualcallsDtl");
		int index = 0;
		Long callObjectID = 0L;

		for (int i = 0; i < Sdt.size(); i++) {
			if (Sdt.getInt(i, choiceKey) == 1) {
				index = i;// 赋值当前行
				callObjectID = Sdt.getLong(i, "OID");
				break;
			}
		}

		// 检查是否选择一行

		if (callObjectID <= 0) {
			throw new Exception("没有行被选择—>先选中一行");
		}

		String refItemIDBillID = Sdt.getString(index, refItemKey);

		String callKey = Sdt.getString(index, callObjectKey);

		if (refItemIDBillID.equals("")) {
			throw new Exception("无维护调用对象存在");// 维护调用
		}
		String dtlSequence = TypeConvertor.toString(Sdt.getObject(index, sequenceKey));
		if (refItemIDBillID.contains(",") || callKey.equalsIgnoreCase("MM_ServiceConfirmation")) {

			RichDocument rd1 = MidContextTool.newDocument(_context, "PM_DisplayCallObject");
			PM_DisplayCallObject ds = PM_DisplayCallObject.parseDocument(rd1);
			ds.setMaintenancePlanID(scheduleMaintaincePlan.getBillID());
			String[] str1 = StringUtil.split(refItemIDBillID, ",");

			rd1.setHeadFieldValue("MaintenancePlanID", scheduleMaintaincePlan.getBillID());
			for (String tempstr1 : str1) {
				EPM_DisplayCallObjectDtl pldkeyst = ds.newEPM_DisplayCallObjectDtl();

				String[] str2 = StringUtil.split(tempstr1, ":");
				pldkeyst.setCallObjectKey(callKey);
				pldkeyst.setCallNo(dtlSequence);
				Long callID = Sdt.getLong(index, oidKey);

				EPM_MaintenancePlanCallsDtl dtl = EPM_MaintenancePlanCallsDtl.load(_context, callID);

				// A confirmation line shows the call's completion date, or the form's completion
				// date once accepted.
				if (callKey.equalsIgnoreCase("MM_ServiceConfirmation")) {
					Long completionDate = Sdt.getLong(index, completionDateKey);

					EMM_ServiceConfirmationDtl servicesc = EMM_ServiceConfirmationDtl.load(_context, TypeConvertor.toLong(str2[1]));

					pldkeyst.setEntrySheets(servicesc.getEntrySheets());
					pldkeyst.setCompeleteDate(dtl.getCompletionDate());
					if (servicesc.getHasAccept() == 1) {
						pldkeyst.setCompeleteDate(completionDate);
					}
				} else {
					pldkeyst.setMaintenanceOrderID(TypeConvertor.toLong(str2[1]));
					pldkeyst.setCompeleteDate(dtl.getCompletionDate());
					// 维护调用：维护订单、消息
					if (callKey.equalsIgnoreCase("PM_MaintenanceOrder")) {
						EPM_MaintenanceOrderHead pmOrderHead = EPM_MaintenanceOrderHead.load(_context, TypeConvertor.toLong(str2[1]));
						if (pmOrderHead.getCompletionDate() > 0)
							pldkeyst.setCompeleteDate(pmOrderHead.getCompletionDate());
					} else if (callKey.equalsIgnoreCase("PM_Notification")) {
						EPM_NotificationHead pmNotificationHead = EPM_NotificationHead.load(_context, TypeConvertor.toLong(str2[1]));
						if (pmNotificationHead.getMaintenancePlanCompletionDate() > 0)
							pldkeyst.setCompeleteDate(pmNotificationHead.getMaintenancePlanCompletionDate());
					}
				}

				EPM_MaintenancePlanItemDtl dtl1 = EPM_MaintenancePlanItemDtl.load(_context, TypeConvertor.toLong(str2[0]));
				pldkeyst.setMaintenanceItemID(dtl1.getMaintenanceItemID());

			}
			if (callKey.equalsIgnoreCase("PM_Notification")) {
			}
			Paras paras = new Paras();
			paras.put("_CallObjectKey", callKey);

			JSONObject params = new JSONObject();
			params.put("formKey", "PM_DisplayCallObject");
			params.put("doc", rd1.toJSON());
			params.put("para", paras.toJSON());

			rd2.appendUICommand(new UICommand("NewFormShow", params));
		} else {
			Long MaintenanceOrderID = TypeConvertor.toLong((StringUtil.split(refItemIDBillID, ":"))[1]);

			evalFormula("ERPShowModal('" + callKey + "','PM_ScheduleMaintaincePlan_ShowEvent('&'" + MaintenanceOrderID + "'&')','newtab')", "显示维护订单");
		}

	}

	/**
	 * Completion is allowed only for a called row (status 2), and the nearest earlier row that is
	 * not skipped must be completed.
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.ParentDocument)
	public void completeCallObject() throws Throwable {
		PM_ScheduleMaintaincePlan scheduleMaintaincePlan = PM_ScheduleMaintaincePlan
				.parseEntity(this._context);
		DataTable epm_maintenancePlanCallsDtlTable = scheduleMaintaincePlan
				.getDataTable("EPM_MaintenancePlanCallsDtl");
		Long oid = 0l;
		int bkmk = 0;
		for (int i = 0; i < epm_maintenancePlanCallsDtlTable.size(); i++) {/*取出被勾选的行*/
			if (epm_maintenancePlanCallsDtlTable.getInt(i, "IsChoice_NODB") == 1) {
				bkmk = i;
				oid=epm_maintenancePlanCallsDtlTable.getLong(i, "OID");
				break;
			}
		}
		if (oid <= 0l) {
			throw new Exception("没有行被选择—>先选中一行");
		}
		switch (scheduleMaintaincePlan.epm_maintenancePlanCallsDtl(oid)
				.getSchedulingStatus()) {
		case 2: {/*被调用*/
			break;
		}
		case 5: {/*已完成*/
			throw new Exception("该维修计划已经完成");
		}
		default: {
			throw new Exception("完成不可能,因为维修计划还未调用");
		}
		}
		if (bkmk > 0) {/*检查前趋调用是否被执行*/
			int num = 1;
			int SchedulingStatus = epm_maintenancePlanCallsDtlTable.getInt(
					bkmk - 1, "SchedulingStatus");
			while (SchedulingStatus == 4) {/*前趋执行*/
				if (bkmk - num == 0) {
					break;
				}
				num++;
				SchedulingStatus = epm_maintenancePlanCallsDtlTable.getInt(bkmk
						- num, "SchedulingStatus");
			}
			if (!(SchedulingStatus == 5 || SchedulingStatus == 4)) {
				throw new Exception(
						"维护计划"
								+ scheduleMaintaincePlan.getDocumentNumber()
								+ ": 前趋(调用编号 "
								+ epm_maintenancePlanCallsDtlTable.getInt(bkmk - num,
										"Sequence") + ") 仍未完成");
			}
		}
		// Time plans ask for a completion date, counter plans for a completion reading.
		if (scheduleMaintaincePlan.getCounterID() <= 0) {
			evalFormula(
					"ERPShowModal('PM_CompleteDate','PM_ScheduleMaintaincePlan_ShowEvent()')",
					"");
		} else {
			evalFormula(
					"ERPShowModal('PM_CompleteReader','PM_ScheduleMaintaincePlan_ShowEvent('&'\"'&LastRead&'\",\"'&CounterUnitID&'\"'&')')",
					"");
		}
	}

	@FunctionGetValueScope(FunctionGetValueScopeType.ParentDocument)
	public void setParentCompleteDate() throws Throwable {
		RichDocument doc = this._context.getParentDocument();/*维护计划单据*/
		DataTable epm_maintenancePlanCallsDtlTable = doc
				.getDataTable("EPM_MaintenancePlanCallsDtl");
		int bkmk = -1;
		for (int i = 0; i < epm_maintenancePlanCallsDtlTable.size(); i++) {	/*取出被勾选的行*/
			if (epm_maintenancePlanCallsDtlTable.getInt(i, "IsChoice_NODB") == 1) {
				bkmk = epm_maintenancePlanCallsDtlTable.getBookmark(i);
				break;
			}
		}
		doc.setValue("SchedulingStatus", bkmk, 5);
		PM_CompleteDate completeDate = PM_CompleteDate.parseEntity(this._context);
		Long completionDate = completeDate.getCompleteDate();/*完成日期*/
		Timestamp completionTime = completeDate.getCompleteTime();/*完成时间*/
		doc.setValue("CompletionDate", bkmk, completionDate); /*填写完成日期*/
		doc.setValue("CompletionTime", bkmk, completionTime); /*填写完成时间*/
		int actualVariance = ERPDateUtil
				.betweenDays(TypeConvertor.toLong(doc.getValue("PlanningDate",
						bkmk)), completionDate);
		doc.setValue("ActualVariance", bkmk, actualVariance);
		doc.setValue("UnitID", bkmk, BK_Unit.loader(this._context).Code("D")
				.loadFirst().getOID());/*填写单位*/
		doc.setValue("IsUpdate", bkmk, 1);/*更新被勾选*/
	}

	@FunctionGetValueScope(FunctionGetValueScopeType.ParentDocument)
	public void setCompleteReader() throws Throwable {
		RichDocument doc = this._context.getParentDocument(); /*单据*/
		int completeReader = PM_CompleteReader.parseEntity(this._context).getCompleteReader();
		Long counterid = TypeConvertor.toLong(doc
				.getHeadFieldValue("CounterID"));/*计数器*/

		Long startTime = ERPDateUtil.getNowDateLong();/*设备测量日期*/
		Long avaTime = startTime;/*依据计数器平均使用时间*/
		BigDecimal currentReader = BigDecimal.ZERO;
		EPM_MeasuringPoint epm_MeasuringPoint = EPM_MeasuringPoint.load(
				this._context, counterid);/*测量点*/

		List<EPM_MeasurementDocument> lepm_MeasurementDocument = EPM_MeasurementDocument
				.loader(this._context).IsReversed(0).MeasuringPointID(counterid)
				.MeasurementDate("<=", startTime)
				.orderBy("MeasurementTime").desc()
				.loadList();/*测量单据*/

		if (lepm_MeasurementDocument != null
				&& lepm_MeasurementDocument.size() > 0) {/* 已经有测量单据 */
			EPM_MeasurementDocument measurementDocument = lepm_MeasurementDocument
					.get(0);
			startTime = measurementDocument.getMeasurementDate();/* 最大日期 */
			currentReader = measurementDocument.getTotalCtrReading();/* 最大日期时的读数 */
		}

		DataTable epm_maintenancePlanCallsDtlTable = doc
				.getDataTable("EPM_MaintenancePlanCallsDtl");
		int bkmk = -1;
		for (int i = 0; i < epm_maintenancePlanCallsDtlTable.size(); i++) {/*取出被勾选的行*/
			if (epm_maintenancePlanCallsDtlTable.getInt(i, "IsChoice_NODB") == 1) {
				bkmk = epm_maintenancePlanCallsDtlTable.getBookmark(i);
				break;
			}
		}

		Timestamp completionTime = ERPDateUtil.getNowTime();/*完成时间*/
		BigDecimal averageannualusage = epm_MeasuringPoint
				.getAnnualEstimate();/*平均年度估计值*/
		avaTime = dateAdd(
				0,
				startTime,
				/* 依据计数器平均使用时间 */
				TypeConvertor.toInteger(TypeConvertor
						.toBigDecimal(completeReader)
						.subtract(currentReader).multiply(new BigDecimal(365))
						.divide(averageannualusage, 0, 4)), 0l);

		doc.setValue("SchedulingStatus", bkmk, 5);/*填写完成状态*/

		doc.setValue("CompletionDate", bkmk, avaTime); /* 填写完成日期 */

		doc.setValue("CompletionTime", bkmk, completionTime); /*填写完成时间*/

		doc.setValue("CompleteCounterReader", bkmk, TypeConvertor
				.toBigDecimal(completeReader)); /*填写完成计数器读数*/

		int actualVariance = ERPDateUtil.betweenDays(TypeConvertor.toLong(doc
				.getValue("PlanningDate", bkmk)), avaTime);/*填写实际偏差*/
		doc.setValue("ActualVariance", bkmk, actualVariance);

		doc.setValue("UnitID", bkmk, BK_Unit.loader(this._context).Code("D")
				.loadFirst().getOID()); /*填写单位*/

		doc.setValue("IsUpdate", bkmk, 1);/*设置更新*/
	}

	@FunctionGetValueScope(FunctionGetValueScopeType.ParentDocument)
	public void displaySchedulingAlgorithm() throws Throwable {
		RichDocument doc = getDocument();
		DataTable epm_maintenancePlanCallsDtlTable = doc
				.getDataTable("EPM_MaintenancePlanCallsDtl");
		Long oid = 0l;
		for (int i = 0; i < epm_maintenancePlanCallsDtlTable.size(); i++) {/*取出被勾选的行*/
			if (epm_maintenancePlanCallsDtlTable.getInt(i, "IsChoice_NODB") == 1) {
				oid=epm_maintenancePlanCallsDtlTable.getLong(i, "OID");
				 break;
			}
		}
		if (oid<= 0l) {
			throw new Exception("没有行被选择—>先选中一行");
		}
		evalFormula(
				"ERPShowModal('PM_SchedulingAlgorithm','PM_ScheduleMaintaincePlan_ShowEvent('&'" + oid + "'&')')",
				"");
	}

	@FunctionGetValueScope(FunctionGetValueScopeType.ParentDocument)
	public void resetAlgorithmData(Long oid) throws Throwable {
		RichDocument alo = getDocument();
		RichDocument doc = this._context.getParentDocument();
		PM_SchedulingAlgorithm algorithm = PM_SchedulingAlgorithm
				.parseDocument(alo);/*算法*/
		PM_ScheduleMaintaincePlan scheduleMaintaincePlan = PM_ScheduleMaintaincePlan
				.parseDocument(doc);/*调度维护计划*/
		EPM_MaintenancePlanCallsDtl callDetail = scheduleMaintaincePlan
				.epm_maintenancePlanCallsDtl(oid);/*某个选择的行*/
		alo.setValueNoChanged("CallNo", 0, "调用号 "
				+ TypeConvertor.toString(callDetail.getSequence()));/*调用号*/
		algorithm
				.setSchedulingIndicator(callDetail.getSchedulingIndicatorDtl());/*调度指示*/
		algorithm.setCycleFactor(callDetail.getCycleFactorDtl());/*周期因子*/
		algorithm.setStartOfCycleDate(callDetail.getDtlCycleStartDate());/*周期开始日期*/
		algorithm.setLastPlannedDate(callDetail.getPrePlanningDate());/*前一个计划日期*/

		if(callDetail.getPreCompleteDate()>0l){
			algorithm.setPreCompleteDate(callDetail.getPreCompleteDate()); /*前一个完成日期*/
		}else {
			algorithm.setPreCompleteDate(callDetail.getPrePlanningDate());
		}
		
		algorithm.setPlannedCycleOffset(callDetail.getCycleOffsetDtl());/*计划的周期偏移*/
		algorithm.setShift(callDetail.getOffSetDtl());/*变动*/
		algorithm.setAbsoluteShift(callDetail.getAbsoluteOffset());/*绝对变动*/
		algorithm.setRelativePer(callDetail.getRelativePer());/*相对百分比*/
		algorithm.setRelativeShift(callDetail.getRelativeShift());/*相对变动*/
		algorithm.setTolerancePer(callDetail.getTolerancePer());/*可调整百分比*/
		algorithm.setToleranceShift(callDetail.getToleranceValue());/*可调整变动*/
		algorithm.setPlanningDate(callDetail.getPlanningDate());/*计划日期*/
		algorithm.setCompleteDate(callDetail.getCompletionDate());/*完成日期*/
		algorithm.setLastCallDate(callDetail.getLastCallDate());/*最后的调用日期*/
		algorithm.setCallByID(callDetail.getCalledBy());/*调用人*/

		// For multi-cycle calls the stored arrays are split and read in cycle order; the first
		// cycle whose date equals the planning date is marked main.
		if (algorithm.getSchedulingIndicator() == 4) {/* 多周期/调用 */

			List<EPM_MaintenanceMultiPlanCycle> multiPlanCycles = EPM_MaintenanceMultiPlanCycle
					.loader(this._context).SOID(callDetail.getSOID())
					.CycleSetSeq(callDetail.getDuePackageSetSeq()).loadList();/*多维护计划周期*/

			String[] orderedDates = StringUtil.split(callDetail.getDateArray(),
					",");/*各周期日期*/

			String[] lastReads = StringUtil.split(callDetail.getLastReads(), ",");/*最后读数*/

			String[] nextReads = StringUtil.split(callDetail.getNextReads(), ",");/*下一个读数*/
			int i = 0;
			Boolean bool=false;
			for (EPM_MaintenanceMultiPlanCycle cycle : multiPlanCycles) {
				EPM_SchedulingAlgorithmDtl dtl = algorithm
						.newEPM_SchedulingAlgorithmDtl();/*算法明细*/
				dtl.setUnitID(cycle.getMultiUnitID());/*单位*/
				dtl.setMultiCycleText(cycle.getMultiCycleText());/*多重周期短文本*/
				dtl.setMaintenancePack(cycle.getSequence());/*维护包*/
				if (cycle.getMultiCounterID() > 0l) {/*计数器*/
					dtl.setCounterReading(TypeConvertor
							.toBigDecimal(lastReads[i]));/*计数器读数*/
					dtl.setNextReading(TypeConvertor.toBigDecimal(nextReads[i]));/*下一个读数*/
				}
				dtl.setFixDate(TypeConvertor.toLong(orderedDates[i++]));/*固定日期*/
				if (dtl.getFixDate().equals(callDetail.getPlanningDate())){/*填写主周期*/
					if(!bool){
						dtl.setIsMainCycle(1);
					}
					bool=true;
				}
			}
		}
		alo.addDirtyTableFlag("EPM_SchedulingAlgorithm");
		alo.addDirtyTableFlag("EPM_SchedulingAlgorithmDtl");
	}

	@FunctionGetValueScope(FunctionGetValueScopeType.ParentDocument)
	public void displayCounterHistorData() throws Throwable {/*历史数据*/

		RichDocument doc = this._context.getParentDocument();/*获取单据*/
		DataTable epm_maintenancePlanCallsDtlTable = doc
				.getDataTable("EPM_MaintenancePlanCallsDtl");/*获取调度维护计划表*/
		int currCall = 0;
		Long currCallDtOID=0l;

		for (int i = 0; i < epm_maintenancePlanCallsDtlTable.size(); i++) {/* 取出被勾选的行 */
			if (epm_maintenancePlanCallsDtlTable.getInt(i, "IsChoice_NODB") == 1) {
				currCall = i;
				currCallDtOID=epm_maintenancePlanCallsDtlTable.getLong(i, "OID");
				break;
			}
		}
		PM_ScheduleMaintaincePlan scheduleMaintaincePlan = PM_ScheduleMaintaincePlan
				.parseDocument(doc);
		EPM_MaintenancePlanCallsDtl epm_maintenancePlanCallsDtl = scheduleMaintaincePlan
				.epm_maintenancePlanCallsDtl(currCallDtOID);
		
		BigDecimal annualEstimate = epm_maintenancePlanCallsDtl
				.getAnnualEstimate();// 年度估计
		BigDecimal activePerDay = epm_maintenancePlanCallsDtl
				.getAnnualEstimate().divide(new BigDecimal(365), 2,
						BigDecimal.ROUND_HALF_DOWN);// 日活动

		BigDecimal cycle = epm_maintenancePlanCallsDtl.getCycleLengthCounterUnit();// 周期

		BigDecimal prePlanningReader = epm_maintenancePlanCallsDtl
				.getPreCounterReader();// 前一个计划的读数
		// The completion reading defaults to the previous planned reading and is replaced by the
		// previous row's completion reading when that row is completed.
		BigDecimal completeReader = epm_maintenancePlanCallsDtl
				.getPreCounterReader();// 完成读数
		BigDecimal absoluteShift = epm_maintenancePlanCallsDtl
				.getAbsoluteShiftReader();// 绝对变动
		BigDecimal effectiveShift = epm_maintenancePlanCallsDtl
				.getEffectiveShiftReader();// 有效的变动
		BigDecimal lastDocReader = epm_maintenancePlanCallsDtl
				.getLastDocReader();
		Long lastDocDate = epm_maintenancePlanCallsDtl.getLastDocDate();
		Long nextDocDate = epm_maintenancePlanCallsDtl.getPlanningDate();

		BigDecimal nextCounterReading = epm_maintenancePlanCallsDtl
				.getNextCounterReader();

		if (currCall > 0&&epm_maintenancePlanCallsDtlTable.getLong(currCall-1,"CompletionDate")>0) {
			completeReader = epm_maintenancePlanCallsDtlTable.getNumeric(currCall-1,
					"CompleteCounterReader");// 完成读数
		}
		
		Long counterUnitID = scheduleMaintaincePlan.getCounterUnitID();//计数器单位ID

		evalFormula("ERPShowModal('PM_CounterHistory','PM_SchedulingAlgorithm_ShowEvent('&'" + annualEstimate + ","
						+ activePerDay + "," + cycle + "," + prePlanningReader
						+ "," + completeReader + "," + absoluteShift + ","
						+ effectiveShift + "," + lastDocReader + ","
						+ lastDocDate + "," + nextDocDate + ","
						+ nextCounterReading + "," + counterUnitID + "'&')')", "");

	}

	@FunctionSetValue
	public void resetCounterHistorData(BigDecimal annualEstimate,
			BigDecimal activePerDay, BigDecimal cycle,
			BigDecimal prePlanningReader, BigDecimal completeReader,
			BigDecimal absoluteShift, BigDecimal effectiveShift,
			BigDecimal lastDocReader, Long lastDocDate, Long nextDocDate,
			BigDecimal nextCounterReading, Long counterUnitID) throws Throwable {

		// Fills the counter history form; offset is next reading − last document reading, and
		// offset days run from document date to planning date.
		PM_CounterHistory counterHistory = PM_CounterHistory.parseEntity(this._context);
		counterHistory.setAnnualEstimate(annualEstimate);
		counterHistory.setActivePerDay(activePerDay);
		counterHistory.setCycle(cycle);
		counterHistory.setPrePlanningReader(prePlanningReader);
		counterHistory.setCompleteReader(completeReader);
		counterHistory.setAbsoluteShift(absoluteShift);
		counterHistory.setEffectiveShift(effectiveShift);
		counterHistory.setLastDocReader(lastDocReader);
		counterHistory.setDocDate(lastDocDate);
		counterHistory.setPlanningDate(nextDocDate);
		counterHistory.setNextCounterReading(nextCounterReading);

		counterHistory.setOffsetPos(nextCounterReading.subtract(lastDocReader));// 偏移位置
		counterHistory.setOffsetDay(ERPDateUtil.betweenDays(lastDocDate,
				nextDocDate));// 偏移日
		
		counterHistory.setCounterUnitID(counterUnitID);	//计数器单位ID
		counterHistory.setCounter1UnitID(counterUnitID);
		counterHistory.setCounter2UnitID(counterUnitID);
		counterHistory.setCounter3UnitID(counterUnitID);
		counterHistory.setCounter4UnitID(counterUnitID);
		counterHistory.setCounter5UnitID(counterUnitID);
		counterHistory.setCounter6UnitID(counterUnitID);
		counterHistory.setCounter7UnitID(counterUnitID);
		counterHistory.setCounter8UnitID(counterUnitID);
		counterHistory.setCounter9UnitID(counterUnitID);
	}

	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void serachPlan() throws Throwable {
		PM_DeadlineMonitoring deadlineMonitoring = PM_DeadlineMonitoring.parseEntity(this._context);

		List<EPM_DeadlineMonitoringDtl> deadlineMonitoringDtls = deadlineMonitoring
				.epm_deadlineMonitoringDtls();
		for (EPM_DeadlineMonitoringDtl dtl : deadlineMonitoringDtls) {
			deadlineMonitoring.deleteEPM_DeadlineMonitoringDtl(dtl);
		}

		SqlString sql = new SqlString();
		sql.append("select * from ","EPM_MaintenancePlanHead"," where 1=1 ");

		Long maintenancePlanFromID = deadlineMonitoring
				.getMaintenancePlanFromID();
		Long maintenancePlanToID = deadlineMonitoring
				.getMaintenancePlanToID();
		Long planCategoryFromID = deadlineMonitoring
				.getPlanCategoryFromID();
		Long planCategoryToID = deadlineMonitoring.getPlanCategoryToID();
		Long planSortFieldFromID = deadlineMonitoring
				.getPlanSortFieldFromID();
		Long planSortFieldToID = deadlineMonitoring.getPlanSortFieldToID();

		Long strategiesFromID = deadlineMonitoring.getStrategiesFromID();
		Long strategiesToID = deadlineMonitoring.getStrategiesToID();

		if (maintenancePlanFromID > 0 && maintenancePlanToID > 0) {
			if (maintenancePlanToID < maintenancePlanFromID) {
				Long temp = maintenancePlanFromID;
				maintenancePlanFromID = maintenancePlanToID;
				maintenancePlanToID = temp;
			}
			sql.append(" and SOID <= ").appendPara(maintenancePlanToID).append(" and SOID >= ").appendPara(maintenancePlanFromID);
		}

		if (planCategoryFromID > 0 && planCategoryToID > 0) {
			if (planCategoryToID < planCategoryFromID) {
				Long temp = planCategoryFromID;
				planCategoryFromID = planCategoryToID;
				planCategoryToID = temp;
			}
			sql.append(" and ","PlanCategorieID",
					" <= ").appendPara(planCategoryToID).append(" and ","PlanCategorieID",
					" >= ").appendPara(planCategoryFromID);
		}

		if (planSortFieldFromID > 0 && planSortFieldToID > 0) {
			if (planSortFieldToID < planSortFieldFromID) {
				Long temp = planSortFieldFromID;
				planSortFieldFromID = planSortFieldToID;
				planSortFieldToID = temp;
			}
			sql.append(" and ","SortFieldID",
					" <= ").appendPara(planSortFieldToID).append(" and ","SortFieldID",
							" >= ").appendPara(planSortFieldFromID);
		}

		if (strategiesFromID > 0 && strategiesToID > 0) {
			if (strategiesToID < strategiesFromID) {
				Long temp = strategiesFromID;
				strategiesFromID = strategiesToID;
				strategiesToID = temp;
			}
			sql.append(" and ","PM_StrategiesID",
					" <= ").appendPara(strategiesToID).append(" and ","PM_StrategiesID",
							" >= ").appendPara(strategiesFromID);
		}

		DataTable dataTable = this.getResultSet(sql);

		for (int i = 0; i < dataTable.size(); i++) {
			EPM_DeadlineMonitoringDtl dtl = deadlineMonitoring
					.newEPM_DeadlineMonitoringDtl();
			dtl.setMaintenancePlanID(dataTable.getLong(i, "SOID"));
			dtl.setStrategiesID(dataTable.getLong(i, "PM_StrategiesID")); 
					/* 策略 */
			dtl.setPlanDescription(dataTable.getString(i, "Description"));
					/* 描述 */
		}

		getDocument().addDirtyTableFlag("EPM_DeadlineMonitoringDtl");

	}

	/**
	 * Schedules each comma-separated plan, using the dialog's interval days as the offset.
	 */
	public void multiCall(String oids) throws Throwable {/* 逐个调用逗号分隔的维护计划 */
		PM_DeadlineMonitoring deadlineMonitoring = PM_DeadlineMonitoring.parseEntity(this._context);
		int intervalDays = deadlineMonitoring.getIntervalDays();// 间隔天数

		String[] split = StringUtil.split(oids, ",");
		for (String oid : split) {
			multiCall(TypeConvertor.toLong(oid), intervalDays);
		}

	}

	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void setMaintenancePlanData(Long FunLocationID, Long EquipmentID, Long PlanOid) throws Throwable {
		PM_MaintenancePlan plan = PM_MaintenancePlan.parseEntity(_context);
		EPM_MaintenancePlanItemDtl planItem = plan.epm_maintenancePlanItemDtl(PlanOid);
		if ((FunLocationID > 0 || EquipmentID > 0) && PlanOid > 0) {
			if (FunLocationID > 0 && EquipmentID <= 0) {
				PM_FunctionalLocation funloc = PM_FunctionalLocation.load(_context, FunLocationID);
				planItem.setMaintPlantID(funloc.getMaintPlantID());
				planItem.setLocationID(funloc.getLocationID());
				planItem.setRoom(funloc.getRoom());
				planItem.setPlantSectionID(funloc.getPlantSectionID());
				planItem.setWorkCenterID(funloc.getMainWorkCenterID());
				planItem.setABCIndicatorID(funloc.getABCIndicatorID());
				planItem.setCompanyCodeID(funloc.getOrgCompanyCodeID());
				planItem.setAssetID(funloc.getAssetID());
				planItem.setBusinessAreaID(funloc.getBussinessAreaID());
				planItem.setCostCenterID(funloc.getCostCenterID());
				planItem.setControllingAreaID(funloc.getControllingAreaID());
				planItem.setWBSElementID(funloc.getWBSElementID());
				planItem.setMainWorkCenterID(funloc.getMainWorkCenterID());
				planItem.setMainWorkPlantID(funloc.getMainWorkPlantID());
				planItem.setPlaningPlantID(funloc.getPlanningPlantID());

			}
			if (EquipmentID > 0) {
				PM_Equipment equipment = PM_Equipment.load(_context, EquipmentID);
				planItem.setMaintPlantID(equipment.getMaintPlantID());
				planItem.setLocationID(equipment.getLocationID());
				planItem.setRoom(equipment.getRoom());
				planItem.setPlantSectionID(equipment.getPlantSectionID());
				planItem.setWorkCenterID(equipment.getMainWorkCenterID());
				planItem.setABCIndicatorID(equipment.getABCIndicatorID());
				planItem.setCompanyCodeID(equipment.getOrgCompanyCodeID());
				planItem.setAssetID(equipment.getAssetID());
				planItem.setBusinessAreaID(equipment.getBussinessAreaID());
				planItem.setCostCenterID(equipment.getCostCenterID());
				planItem.setControllingAreaID(equipment.getControllingAreaID());
				planItem.setWBSElementID(equipment.getWBSElementID());
				planItem.setMainWorkCenterID(equipment.getMainWorkCenterID());
				planItem.setMainWorkPlantID(equipment.getMainWorkPlantID());
				planItem.setPlaningPlantID(equipment.getPlanningPlantID());
			}
		} else {
			planItem.setMaintPlantID(0L);
			planItem.setLocationID(0L);
			planItem.setRoom("");
			planItem.setPlantSectionID(0L);
			planItem.setWorkCenterID(0L);
			planItem.setABCIndicatorID(0L);
			planItem.setCompanyCodeID(0L);
			planItem.setAssetID(0L);
			planItem.setBusinessAreaID(0L);
			planItem.setCostCenterID(0L);
			planItem.setControllingAreaID(0L);
			planItem.setWBSElementID(0L);
		}
	}

	/**
	 * As setMaintenancePlanData, for a maintenance item.
	 */
	public void setMaintenanceItemData(Long FunLocationID, Long EquipmentID) throws Throwable {
		PM_MaintenanceItem item = PM_MaintenanceItem.parseEntity(_context);
		if (FunLocationID > 0 || EquipmentID > 0) {
			if (FunLocationID > 0 && EquipmentID <= 0) {
				PM_FunctionalLocation funloc = PM_FunctionalLocation.load(_context, FunLocationID);
				item.setMaintPlantID(funloc.getMaintPlantID());
				item.setLocationID(funloc.getLocationID());
				item.setRoom(funloc.getRoom());
				item.setPlantSectionID(funloc.getPlantSectionID());
				item.setWorkCenterID(funloc.getMainWorkCenterID());
				item.setABCIndicatorID(funloc.getABCIndicatorID());
				item.setCompanyCodeID(funloc.getOrgCompanyCodeID());
				item.setAssetID(funloc.getAssetID());
				item.setBusinessAreaID(funloc.getBussinessAreaID());
				item.setCostCenterID(funloc.getCostCenterID());
				item.setControllingAreaID(funloc.getControllingAreaID());
				item.setWBSElementID(funloc.getWBSElementID());
				item.setMainWorkCenterID(funloc.getMainWorkCenterID());
				item.setMainWorkPlantID(funloc.getMainWorkPlantID());
				item.setPlaningPlantID(funloc.getPlanningPlantID());

			}
			if (EquipmentID > 0) {
				PM_Equipment equipment = PM_Equipment.load(_context, EquipmentID);
				item.setMaintPlantID(equipment.getMaintPlantID());
				item.setLocationID(equipment.getLocationID());
				item.setRoom(equipment.getRoom());
				item.setPlantSectionID(equipment.getPlantSectionID());
				item.setWorkCenterID(equipment.getMainWorkCenterID());
				item.setABCIndicatorID(equipment.getABCIndicatorID());
				item.setCompanyCodeID(equipment.getOrgCompanyCodeID());
				item.setAssetID(equipment.getAssetID());
				item.setBusinessAreaID(equipment.getBussinessAreaID());
				item.setCostCenterID(equipment.getCostCenterID());
				item.setControllingAreaID(equipment.getControllingAreaID());
				item.setWBSElementID(equipment.getWBSElementID());
				item.setMainWorkCenterID(equipment.getMainWorkCenterID());
				item.setMainWorkPlantID(equipment.getMainWorkPlantID());
				item.setPlaningPlantID(equipment.getPlanningPlantID());
			}
		} else {
			item.setMaintPlantID(0L);
			item.setLocationID(0L);
			item.setRoom("");
			item.setPlantSectionID(0L);
			item.setWorkCenterID(0L);
			item.setABCIndicatorID(0L);
			item.setCompanyCodeID(0L);
			item.setAssetID(0L);
			item.setBusinessAreaID(0L);
			item.setCostCenterID(0L);
			item.setControllingAreaID(0L);
			item.setWBSElementID(0L);
		}
	}

	@FunctionGetValueScope(FunctionGetValueScopeType.ParentDocument)
	public void distributeItem() throws Throwable {
		RichDocument parentDocument1 = _context.getParentDocument();

		int tmp = TypeConvertor.toInteger(_context.getParas("DistributeItem")).intValue();
		if (1 != tmp){
				return;
		}else{
			this.evalFormula("SetPara('para',BillID)","");
			Long FunLocationID = TypeConvertor.toLong(_context.getParas("para"));
			
			PM_MaintenanceItem item = PM_MaintenanceItem.load(_context, FunLocationID);
			List<EPM_MaintenancePlanItemDtl> itemList = PM_MaintenancePlan.parseDocument(parentDocument1)
					.epm_maintenancePlanItemDtls("MaintenanceItemID", FunLocationID);
			// The item is already on the plan
			if (itemList != null && itemList.size() > 0) {
				return;
			}

			int plandtl = parentDocument1.getCurrentBookMark("EPM_MaintenancePlanItemDtl");
			parentDocument1.setValue("MaintenanceItemID", plandtl,FunLocationID);
			parentDocument1.setValue("ItemDescription", plandtl, item.getItemDescription());
			parentDocument1.setValue("FunctionalLocationID", plandtl, item.getFunctionalLocationID());
			parentDocument1.setValue("EquipmentID", plandtl, item.getEquipmentID());
			parentDocument1.setValue("UII", plandtl, item.getUII());
			parentDocument1.setValue("PlaningPlantID", plandtl, item.getPlaningPlantID());
			parentDocument1.setValue("OrderTypeID", plandtl, item.getOrderTypeID());
			parentDocument1.setValue("MainWorkCenterID", plandtl, item.getMainWorkCenterID());
			parentDocument1.setValue("MainWorkPlantID", plandtl, item.getMainWorkPlantID());
			parentDocument1.setValue("Priority", plandtl, item.getPriority());
			
			this.getMidContext().setParas("DistributeItem", 0);

			parentDocument1.addDirtyTableFlag("EPM_MaintenancePlanItemDtl");
		}
		
	}

	/**
	 * Zero-pads the item count to four digits: 7 gives "0007", while 12345 stays "12345"; no plan
	 * gives "".
	 */
	public String getItemByPlan(Long planID) throws Throwable {
		int count = 0;
		String dbs="";
		if(planID <= 0){
			return "";
		}else{
			PM_MaintenancePlan item = PM_MaintenancePlan.load(_context, planID);
			count = item.epm_maintenancePlanItemDtls().size();
			// Pad the item count with leading zeros to four digits
			int num=4-String.valueOf(count).length();
			
			for(int i=0;i<num;i++){
				dbs ="0"+dbs; 
			}
			dbs += count;
		}
		return dbs;
	}

	@FunctionGetValueScope(FunctionGetValueScopeType.ParentDocument)
	public String checkCompleteDate(Long CompleteDate) throws Throwable{
		long nowDate = ERPDateUtil.getNowDateLong();
		int z = 1;
		if(CompleteDate < 0 || CompleteDate > nowDate){
			return "完成时间不能是将来时间";
		}
		
		RichDocument doc = this.getMidContext().getParentDocument();
		
		DataTable tab =doc.getDataTable("EPM_MaintenancePlanCallsDtl");
		Long id = doc.getCurrentOID("EPM_MaintenancePlanCallsDtl");
		int num = 0;
		for(int j = 0;j < tab.size();j++){
			
			if(tab.getLong(j, "OID").equals(id)){
				num = j;
				break;
			}
			
		}
		int statues = 0;
		Long d = CompleteDate;
		if(num > 0){
			// Walk back to the nearest earlier call with status 5 and take its completion date
			statues = tab.getInt(num-z,"SchedulingStatus");
			if(statues == 5){
				d = tab.getLong(num-z,"CompletionDate");
			}
			while(true){	
				if(statues != 5 && num - z > 0){
					z++;
					statues = tab.getInt(num-z,"SchedulingStatus");
					if(statues == 5){
						d = tab.getLong(num-z,"CompletionDate");
						break;
					}else if((num-z) == 0){
						break;
					}
						
				}else{
					break;
				}
			} 
			
			if(CompleteDate == 0 || CompleteDate >= d){
				return "";
			}else{
				return "新完成确认日期在先前完成确认日期 "+d+" 之前";
			}
		}else{
			return "";
		}
		
	}

	/**
	 * A manual call found by plan and sequence is visible. A scheduled call is hidden when it is
	 * completed and the next call is called or completed.
	 */
	public Boolean setVisible(Long oid , int seq) throws Throwable{
		
		if(oid > 0 && seq > 0){
			EPM_MaintenancePlanCallsDtl ebt = EPM_MaintenancePlanCallsDtl.loader(_context)
					.SOID(oid)
					.Sequence(seq)
					.load();
			if(ebt == null){
				EPM_MaintenanceManualcallsDtl emc = EPM_MaintenanceManualcallsDtl.loader(_context)
						.SOID(oid)
						.Sequence(seq)
						.load();
				
				if(emc == null){
					return false;
				}else{
					return true;
				}
			}else{
				List<EPM_MaintenancePlanCallsDtl> p = EPM_MaintenancePlanCallsDtl.loader(_context)
						.SOID(oid)
						.Sequence(">",seq)
						.orderBy("Sequence")
						.loadList();
				if(p == null){
					return true;
				}else{
					EPM_MaintenancePlanCallsDtl p2 =  p.get(0);
					if(ebt.getCompletionDate() > 0 && (p2.getSchedulingStatus() == 2 || p2.getSchedulingStatus() == 5)){
						return false;
					}else{
						return true;
					}
				}
			}
		}else{
			return false;
		}
		
	}
}

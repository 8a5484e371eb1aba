package com.vellelia.erp.pm.function;
import com.vellelia.erp.basis.unit.UnitFormula;
import com.vellelia.erp.billentity.BK_Unit;
import com.vellelia.erp.billentity.BK_UnitSystem;
import com.vellelia.erp.billentity.EPM_MaintenancePlanCallsDtl;
import com.vellelia.erp.billentity.EPM_MeasurementDocument;
import com.vellelia.erp.billentity.EPM_MeasuringPoint;
import com.vellelia.erp.billentity.PM_MaintenancePlan;
import com.vellelia.erp.billentity.PM_ScheduleMaintaincePlan;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.mm.MMConstant;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.util.ERPDateUtil;
import com.vellelia.yigo.common.util.TypeConvertor;

import java.math.BigDecimal;
import java.util.List;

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
		Long planId = plan.getBillID();
		PM_MaintenancePlan maintenancePlan = PM_MaintenancePlan.load(_context, planId);
		if (isGenerate) {
			// 同步预防调度上的已关闭数据
			updateManualCallsCompletion(plan);
		}
		Boolean exitHasCompletion = false;
		int isCompletionRequirment = maintenancePlan.getIsCompletionRequirment();
		// 是否存在已完工的调用对象
		for(EPM_MaintenancePlanCallsDtl temp : plan.epm_maintenancePlanCallsDtls()) {
			// Status 2 marks a completed call. One completed row is enough to block the status-3
			// reset below when the plan sets a completion requirement.
			if(temp.getSchedulingStatus() == 2) {
				exitHasCompletion = true;
				break;
			}
		}
		// 删除待重新生成的调用对象
		for (EPM_MaintenancePlanCallsDtl callDtl : plan.epm_maintenancePlanCallsDtls()) {
			// Rows with status 0 or 1 are removed and built again. Status 2 rows are kept as they
			// are, and status 3 rows are kept but may be reset.
			if (callDtl.getSchedulingStatus() == 0 || callDtl.getSchedulingStatus() == 1) {
				plan.deleteEPM_MaintenancePlanCallsDtl(callDtl);
			} else if (callDtl.getSchedulingStatus() == 3) {
				// A status-3 row whose call date is within today plus the call-object offset days
				// gets its call date cleared and goes back to status 1. This does not happen if a
				// completed row exists and the completion requirement is nonzero.
				if ((callDtl.getCallDate() <= ERPDateUtil.dateLongAdd("d", plan.getCallObjectOffestDay(), ERPDateUtil.getNowDateLong())) 
						&& (!exitHasCompletion || isCompletionRequirment == 0)) {
					callDtl.setCallDate(0L);
					callDtl.setSchedulingStatus(1);
				}

				// The combined type/status is recomputed for every status-3 row, whether it was
				// reset or not.
				callDtl.setSchedulingTypeAndStatus(getTypeStatus(callDtl.getSchedulingType(), callDtl.getSchedulingStatus()));
			}
		}
		// This is the number of rows left after the deletions. New sequence numbers continue from
		// it.
		int filRow = plan.epm_maintenancePlanCallsDtls().size();
		// 完工日期
		Long completeDate = 0L;
		// 调用对象补料
		int callObjectOffestDay = plan.getCallObjectOffestDay();
		// 计算开始日期
		Long StartOfCycleDate = plan.getStartOfCycleDate();

		// 不是重新生成时，以上一笔调用对象重新计算开始日期
		if (!isGenerateAll) {
			// Continuing from existing rows starts from the planning date and completion date of
			// the last remaining row, not from the plan's start date.
			if (filRow > 0) {
				// 获取前一笔调用对象
				EPM_MaintenancePlanCallsDtl oneDtl = plan.epm_maintenancePlanCallsDtls().get(filRow - 1);
				// 开始日期
				StartOfCycleDate = oneDtl.getPlanningDate();
				// 如果是由预防调度生成的调用对象, 才进行预防调度上的已关闭同步数据
				if (isGenerate) {
					updateCallCompletion(plan, oneDtl);
				}
				completeDate = oneDtl.getCompletionDate();
			}
		}
		// 日程重叠期间
		int callHorizon = plan.getCallHorizon();
		// Today's date is read once, so every row in this run is clamped and compared against the
		// same day.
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
		// The end date is today plus the scheduling period converted to days. No row whose date
		// falls after it is kept.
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
		// For a non-time unit, cycleDays stays 0. Example: a cycle of 2 weeks with factor 1.5
		// gives 14 * 1.5 = 21 days.
		if(isTimeUnit(cycleUnitId)) {
			cycleDays = TypeConvertor.toInteger(
					new UnitFormula(_context).getUnitExValue(cycleUnitId, dayUnitId, TypeConvertor.toBigDecimal(cycleLength))
						.multiply(cycleFactor).setScale(0, BigDecimal.ROUND_HALF_UP));
		}
		
		// A counter id above zero selects counter-based scheduling. Otherwise calls are spaced by
		// calendar days.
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
				// A zero annual estimate would be the divisor when readings are turned into days,
				// so the run stops here.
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
				if (completeDate > 0L) {
					epm_maintenanceplancallsdtl.setPreCompleteDate(completeDate);
					// completeDate is only nonzero when the run continues from an existing last
					// row, which is also what sets ecalDtl.
					BigDecimal aboluteShift = ecalDtl.getCompleteCounterReader().subtract(ecalDtl.getNextCounterReader());
					epm_maintenanceplancallsdtl.setAbsoluteShiftReader(aboluteShift);
					// 正偏差
					if(aboluteShift.compareTo(BigDecimal.ZERO) > 0) {
						// 相对偏差因子
						epm_maintenanceplancallsdtl.setRelativePer(lateShiftFactor);
						// This is integer arithmetic, truncated toward zero. Example: factor 50
						// with a shift of 30 gives 15, and a shift of -7 gives -3.
						epm_maintenanceplancallsdtl.setEffectiveShiftReader(TypeConvertor.toBigDecimal(
								lateShiftFactor * TypeConvertor.toInteger(aboluteShift).intValue() / 100));
						// 允许偏差
						epm_maintenanceplancallsdtl.setTolerancePer(lateTolerance);
						// The tolerance is a percentage of the cycle count. Example: a cycle of
						// 1000 with 10% tolerance gives 100.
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
						// The effective shift is applied only when the absolute shift is larger
						// than the tolerance, and only to the first new row's counter.
						counterLeader = counterLeader.add(new UnitFormula(_context).getUnitExValue(epm_measuringpoint.getCharacteristicUnitID(),epm_maintenanceplancallsdtl.getEffectiveShiftReader()));
					}
				}

				filRow = filRow + 1;
				// 序列号+1
				epm_maintenanceplancallsdtl.setSequence(filRow);
				// 后推天数的计数器值
				BigDecimal offdays = new UnitFormula(_context).getUnitExValue(cycleUnitId, TypeConvertor.toBigDecimal(timeOffset)).multiply(cycleFactor);
			
				// 下次调用的计数器读数
				BigDecimal temp;
				// The next reading is turned into days after the last document as (target - latest
				// reading) * 365 / annual estimate, rounded half up. Example: 1500 - 1000 = 500,
				// and 500 * 365 / 3650 gives 50 days.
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
				// Every row generated in this run records the same latest measurement document.
				epm_maintenanceplancallsdtl.setLastDocReader(epm_measurementdocument.get(0).getTotalCtrReading());

				// 上一次凭证日期
				epm_maintenanceplancallsdtl.setLastDocDate(epm_measurementdocument.get(0).getMeasurementDate());

				// 早于当前日期时取当前日期
				if (nextCallDate.compareTo(currentdate) == -1) {
					// A past date is clamped to today. measuringDate moves with it, so the overlap
					// period for this row shrinks to today.
					nextCallDate = currentdate;
					measuringDate = nextCallDate;
				}
				
				// 日程重叠期间
				Long planningperiod = dateAdd(0, measuringDate, ERPDateUtil.betweenDays(measuringDate, nextCallDate) * callHorizon / 100, 0L);

				// Only the first new row gets mode 0 on full regeneration. All following rows use
				// mode 1.
				if (isGenerateAll) {
					fillCallsDtl(epm_maintenanceplancallsdtl, currentdate, nextCallDate, planningperiod, 0, callObjectOffestDay, plan);
				} else {
					fillCallsDtl(epm_maintenanceplancallsdtl, currentdate, nextCallDate, planningperiod, 1, callObjectOffestDay, plan);
				}
				
				// Each later row measures its overlap period from the previous row's call date.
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
						// The end-date check uses the unclamped date. A row clamped to today below
						// is still kept.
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
				// Counter scheduling needs at least one non-reversed document dated today or
				// earlier.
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
			// The next call is the start date plus cycleDays, counted by the plan's date type and
			// calendar.
			Long nextCallDate = dateAdd(DateType, StartOfCycleDate, cycleDays, calendarID);
			// 后推天数(*循环因子)
			int offsetDays = TypeConvertor.toInteger(new UnitFormula(_context).getUnitExValue(cycleUnitId, dayUnitId, TypeConvertor.toBigDecimal(timeOffset)).multiply(cycleFactor).setScale(0, BigDecimal.ROUND_HALF_UP));
			if ((isGenerateAll || filRow == 0) && timeOffset > 0) {
				nextCallDate = dateAdd(DateType, StartOfCycleDate, offsetDays, calendarID);
				callDtl.setCycleOffsetDtl(offsetDays);
			}
			
			// 日程重叠期间
			int betweenDays = ERPDateUtil.betweenDays(StartOfCycleDate, nextCallDate);
			// The overlap period is callHorizon percent of the days between start and call,
			// rounded half up. Example: 30 days at 50% gives 15 days.
			Long planningperiod = dateAdd(0, StartOfCycleDate, TypeConvertor.toInteger(
					new BigDecimal(betweenDays).multiply(new BigDecimal(callHorizon)).divide(MMConstant.One_Hundred, 0, BigDecimal.ROUND_HALF_UP)),calendarID);
			if (isGenerateAll) {
				fillCallsDtl(callDtl,currentdate,nextCallDate,planningperiod,0,callObjectOffestDay,plan);
			} else {
				callDtl.setPrePlanningDate(StartOfCycleDate);
				// 循环天数
				callDtl.setCycleOffsetDtl(cycleDays);
				if (completeDate > 0L) {
					callDtl.setPreCompleteDate(completeDate);
					
					// 和标准日期差
					int completeOffsetDays = ERPDateUtil.betweenDays(StartOfCycleDate, completeDate);
					// A positive offset means the previous call was completed after the start
					// date, and a negative one means it was completed before.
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
						// Example: completed 10 days late with a late factor of 50 gives a shift
						// of 5. With cycleDays of 30 and 10% tolerance the limit is 3, so both the
						// start date and the call date move by 5 days.
						callDtl.setOffSetDtl(callDtl.getRelativeShift());
						StartOfCycleDate = dateAdd(0,StartOfCycleDate, callDtl.getRelativeShift(), calendarID);
						nextCallDate = dateAdd(DateType,StartOfCycleDate,cycleDays, calendarID);
					}
					// 有偏差因子且完工早于下次调用日期时，以完工日期为开始日期
					if((lateShiftFactor > 0  || earlyShiftFactor > 0 ) &&   completeDate < nextCallDate   ) {
						// The call date is not recomputed after this change, so only the overlap
						// period below uses the completion date.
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
				// Rows are chained, so each one's previous planning date is the call date before
				// it. The loop runs while the prior date is within the end date, so the last row
				// can fall past it.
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
			// Only the very last row is checked. It is dropped if it was generated by scheduling
			// type 1 and lies past the end date.
			if (idDtl2.getSchedulingType() == 1 && idDtl2.getPlanningDate() > planningpriod) {
				plan.deleteEPM_MaintenancePlanCallsDtl(idDtl2);
			}
		}
	}
}

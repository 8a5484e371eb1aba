package com.vellelia.erp.pm.function;
import com.vellelia.erp.basis.unit.UnitFormula;
import com.vellelia.erp.billentity.BK_Unit;
import com.vellelia.erp.billentity.BK_UnitSystem;
import com.vellelia.erp.billentity.EPM_MaintenancePlanCallsDtl;
import com.vellelia.erp.billentity.EPM_MeasurementDocument;
import com.vellelia.erp.billentity.EPM_MeasuringPoint;
import com.vellelia.erp.billentity.EPM_StrategiesDtl;
import com.vellelia.erp.billentity.PM_MaintenancePlan;
import com.vellelia.erp.billentity.PM_ScheduleMaintaincePlan;
import com.vellelia.erp.billentity.PM_Strategies;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.mm.MMConstant;
import com.vellelia.yes.common.util.DebugUtil;
import com.vellelia.yes.util.ERPDateUtil;
import com.vellelia.yigo.common.util.TypeConvertor;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class PreventiveFormula extends EntityContextAction {

	/*
	 * 重新生成维护计划的调用对象：时间策略按天数计算，计数器策略按读数计算
	 */
	protected void rebuildCalls(PM_ScheduleMaintaincePlan scheMntPlan, boolean clearHistoryCalls, boolean flag) throws Throwable {
		Long billID = scheMntPlan.getBillID();
		PM_MaintenancePlan maintenance = PM_MaintenancePlan.load(this._context, billID);
		// This flag also refreshes completion data on the last kept call below.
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
		for (EPM_MaintenancePlanCallsDtl scheduleCallOrderDtl : scheMntPlan.epm_maintenancePlanCallsDtls()) {
			if (scheduleCallOrderDtl.getSchedulingStatus() == 0 || scheduleCallOrderDtl.getSchedulingStatus() == 1) {
				scheMntPlan.deleteEPM_MaintenancePlanCallsDtl(scheduleCallOrderDtl);
				continue;
			}
			if (scheduleCallOrderDtl.getSchedulingStatus() == 3) {
				if (scheduleCallOrderDtl.getCallDate().compareTo(
						ERPDateUtil.dateLongAdd("d", scheMntPlan.getCallObjectOffestDay(), ERPDateUtil.getNowDateLong())) <= 0) { // 调用日期不晚于当前日期加调用对象偏移天数
					// A status-3 call inside the offset window is reopened unless a released call
					// exists and completion is required.
					if (!isRelease || IsCompletionRequirment == 0) {
						scheduleCallOrderDtl.setSequence(0);
						scheduleCallOrderDtl.setSchedulingStatus(1);
					}
				}
				scheduleCallOrderDtl.setSchedulingTypeAndStatus(this.getTypeStatus(scheduleCallOrderDtl.getSchedulingType(), scheduleCallOrderDtl.getSchedulingStatus()));
			}
		}

		int seqBase = scheMntPlan.epm_maintenancePlanCallsDtls().size(); // 保留下来的调用对象个数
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
				// A changed cycle factor rescales the old count. Example: count 90, old factor 1,
				// new factor 1.5 gives 135.00.
				lastValue = oldCount.multiply(scheMntPlan.getCycleFactor()).divide(preCallsDtl.getCycleFactorDtl(), 2, BigDecimal.ROUND_HALF_UP);
			}
		}
		Long strategiesID = maintenance.getPM_StrategiesID();
		Set<Long> setStrategiesDtlOID = buildCycleItems(maintenance);
		// A plan with no selected maintenance package cannot be scheduled.
		if (setStrategiesDtlOID == null || setStrategiesDtlOID.size() == 0) {
			throw new Exception("维护计划" + scheMntPlan.getDocumentNumber() + "没有维护包");
		}

		Long dayUnitOID = BK_Unit.loader(_context).Code("D").loadFirst().getOID();
		Long nowDate = ERPDateUtil.getNowDateLong();
		Long currentBasePlanningDate = scheMntPlan.getSchedulingPeriodUnitID();
		BigDecimal value = TypeConvertor.toBigDecimal(scheMntPlan.getSchedulingPeriod());
		int dayPerPeriod = TypeConvertor.toInteger(new UnitFormula(this._context).getUnitExValue(currentBasePlanningDate, dayUnitOID, value));
		Long maxGenerateDate = ERPDateUtil.dateLongAdd("d", dayPerPeriod, nowDate);// 最大可生成日期
		BigDecimal cycleFactor = scheMntPlan.getCycleFactor();// 循环包微调系数
		Long calendarID = scheMntPlan.getCalendarID();// 工厂日历OID
		int scheDateAdjust = scheMntPlan.getCallHorizon();// 调用范围
		int shiftDaySpanType;
		// The normal flag takes precedence over the key-date flag. The chosen value is passed to
		// dateAdd for the cycle step only.
		if (scheMntPlan.getIsTimeNormal() > 0) {
			shiftDaySpanType = 0;
		} else if (scheMntPlan.getIsTimeKeyDate() > 0) {
			shiftDaySpanType = 1;
		} else {
			shiftDaySpanType = 2;
		}

		PM_Strategies strategies = PM_Strategies.load(this._context, strategiesID);
		int addDate = 0; // 微调计划日期
		if (strategies.getSchedulingIndicator() != 3) { // 按时间,循环包折算为天
			UnitFormula formula = new UnitFormula(this._context);
			List<BigDecimal> setCycleValue = new ArrayList<BigDecimal>();

			int mark = 0;
			// This is days since the previous call was completed, or since the cycle start when
			// there is none. The sign is dropped.
			if (preCallsDtl != null && preCallsDtl.getCompletionDate() > 0) {
				mark = Math.abs(ERPDateUtil.betweenDays(preCallsDtl.getCompletionDate(), nowDate));
			} else {
				mark = Math.abs(ERPDateUtil.betweenDays(cycleDate, nowDate));
			}
			BigDecimal markBigDec = TypeConvertor.toBigDecimal(mark);
			// The window end is the period days plus the last reached value plus the days since
			// the last completion or cycle start. Example: 30 + 90 + 10 = 130.
			BigDecimal maxDate = TypeConvertor.toBigDecimal(dayPerPeriod).add(lastValue).add(markBigDec);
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
				// The bound is tested against the multiple from the previous pass, so each package
				// also adds the first multiple past maxDate. Extra points are dropped later by the
				// date-window check.
				while (ln.compareTo(maxDate) <= 0) {
					ln = interval.multiply(TypeConvertor.toBigDecimal(j)).add(offset);
					j++;
					// Only values beyond the last reached value are kept. Equal values from
					// several packages are added once.
					if (ln.compareTo(lastValue) > 0) {
						if (!setCycleValue.contains(ln)) {
							setCycleValue.add(ln);
						}
					}
				}
			}
			// Ascending order makes the calls come out in time order.
			Collections.sort(setCycleValue);
			DebugUtil.debug("上次计算到的值:" + lastValue);
			DebugUtil.debug("循环包计算的整数倍集合(考虑偏置):" + setCycleValue);
			int isMergeOldItem = 1; // 清除历史时第一个调用对象单独处理
			int delCycleIncludeSameItem = 0; // 各循环包周期天数的最大公约数
			int seqStart = seqBase;
			for (BigDecimal compCycle : setCycleValue) {
				Map<Long, EPM_StrategiesDtl> setType = new HashMap<Long, EPM_StrategiesDtl>(); // 本次匹配命中的维护包
				int cycleHierarchy = 0;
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
					// The GCD of all package cycle lengths in days drives the tolerance. It uses
					// the length before cycleFactor. Example: 30 and 90 days give 30, so a 10%
					// tolerance is 3 days.
					if (delCycleIncludeSameItem == 0) {
						delCycleIncludeSameItem = cycleDays;
					} else {
						delCycleIncludeSameItem = gcd(delCycleIncludeSameItem, cycleDays);
					}
					BigDecimal[] remAndDiv = compCycle.subtract(offset).divideAndRemainder(Circle);
					// Example: offset 10 and interval 30 hit at 40 and 70 but not at 25. Points
					// below the offset never count, even when the remainder is zero.
					if (remAndDiv[1].compareTo(BigDecimal.ZERO) == 0 && compCycle.compareTo(offset) >= 0) {// 整除且大于等于偏置
						// Only packages of the highest hierarchy hit at this point are kept. Lower
						// ones already in setType are dropped, and equal ones stay side by side.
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
					int cycleOffset = TypeConvertor.toInteger(compCycle.subtract(lastValue).setScale(0, BigDecimal.ROUND_HALF_UP));
					if (preCallsDtl != null) {
						int relativeShift = 0;
						int toleranceDays = 0;
						if (preCallsDtl.getCompletionDate() > 0) {
							int completeCount = ERPDateUtil.betweenDays(preCallsDtl.getPlanningDate(), preCallsDtl.getCompletionDate());
							if (completeCount > 0) {
								// Integer division truncates toward zero. Example: a 50% factor on
								// 7 late days gives a shift of 3.
								relativeShift = schedulingLimitType * completeCount / 100;
								toleranceDays = schedulingLimit * delCycleIncludeSameItem / 100;
							} else if (completeCount < 0) {
								relativeShift = shifttype * completeCount / 100;
								toleranceDays = shift * delCycleIncludeSameItem / 100;
							}
							// The shift is applied only when the deviation exceeds the tolerance.
							// addDate is not reset here, so the last shift carries into later
							// points.
							if (Math.abs(completeCount) > Math.abs(toleranceDays)) { // 超出容差才微调
								addDate = relativeShift;
							}
						}
						// The day offset is measured from the previous call's cycle count. While
						// that call is still the one loaded at the start (count equal to
						// oldCount), the rescaled lastValue is used instead.
						cycleOffset = TypeConvertor.toInteger(compCycle.subtract(preCallsDtl.getCycleCount()).setScale(0, BigDecimal.ROUND_HALF_UP));
						if (preCallsDtl.getCycleCount().compareTo(oldCount) == 0) {
							cycleOffset = TypeConvertor.toInteger(compCycle.subtract(lastValue).setScale(0, BigDecimal.ROUND_HALF_UP));
						}
					}
					Long calcDate = dateAdd(shiftDaySpanType, dateAdd(0, lastDate, addDate, calendarID), cycleOffset, calendarID);// 计算循环包的下个日期
					Long basePlanningDate = dateAdd(0, lastDate, addDate, calendarID); // 调用范围基于的日期(考虑微调后的)
					// Long.compareTo returns -1, 0 or 1, so "!= 1" means the date is not after
					// maxGenerateDate. The first hit outside the window ends the whole method at
					// the return below. This includes a date not after the start, which is why
					// setCycleValue must be sorted.
					if (calcDate.compareTo(dateAdd(0, calcStartDate, addDate, calendarID)) > 0 && calcDate.compareTo(maxGenerateDate) != 1) {
						EPM_MaintenancePlanCallsDtl scheduleCallsOrderDtl = scheMntPlan.newEPM_MaintenancePlanCallsDtl(); // 新的调度
						if (preCallsDtl != null) { // 记录上一个调用对象的计划及完成信息
							scheduleCallsOrderDtl.setPrePlanningDate(preCallsDtl.getPlanningDate());
							scheduleCallsOrderDtl.setCycleOffsetDtl(cycleOffset);
							if (preCallsDtl.getCompletionDate() > 0) {
								scheduleCallsOrderDtl.setPreCompleteDate(preCallsDtl.getCompletionDate());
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
						// Numbering continues after the calls that were kept.
						seqBase++;
						scheduleCallsOrderDtl.setSequence(seqBase);
						scheduleCallsOrderDtl.setCycleCount(compCycle);
						int betweenDays = ERPDateUtil.betweenDays(basePlanningDate, calcDate);
						if ((schedulingLimitType > 0 || shifttype > 0) && preCallsDtl != null
								&& preCallsDtl.getCompletionDate() > 0) { // 有微调因子时调用范围基于上次完成日期
							betweenDays = ERPDateUtil.betweenDays(preCallsDtl.getCompletionDate(), calcDate);
							basePlanningDate = preCallsDtl.getCompletionDate();
						}
						// The call horizon is a percentage of the span to the due date, rounded.
						// Example: 40 days at 50% gives 20 days after the base date.
						Long maxCallObjDate = dateAdd(0, basePlanningDate,
								TypeConvertor.toInteger(new BigDecimal(betweenDays)
										.multiply(new BigDecimal(scheDateAdjust)).divide(MMConstant.One_Hundred, 0, BigDecimal.ROUND_HALF_UP)),
								calendarID);

						// When history is cleared, only the first new call is passed mode 0, and
						// its offset is the whole rounded cycle value.
						if (clearHistoryCalls && isMergeOldItem == 1) {
							scheduleCallsOrderDtl.setCycleOffsetDtl(TypeConvertor.toInteger(compCycle.setScale(0, BigDecimal.ROUND_HALF_UP)));
							this.fillCallsDtl(scheduleCallsOrderDtl, nowDate, calcDate, maxCallObjDate, 0, callObjectOffestDay, scheMntPlan);
							isMergeOldItem = 0;
						} else {
							this.fillCallsDtl(scheduleCallsOrderDtl, nowDate, calcDate, maxCallObjDate, 1, callObjectOffestDay, scheMntPlan);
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
						preCallsDtl = scheduleCallsOrderDtl;
						// The shift is taken back out so the next call starts from the unshifted
						// date, and addDate is not applied twice.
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
			// This picks the latest non-reversed measurement dated up to today. With none, the
			// reading stays zero and the date stays today.
			List<EPM_MeasurementDocument> measures = EPM_MeasurementDocument.loader(_context).IsReversed(0).MeasuringPointID(counter).MeasurementDate("<=", nowDate).orderBy("MeasurementTime").desc().loadList();
			if (measures != null && measures.size() > 0) { // 取最近一张测量凭证
				lastCounterDocumentDate = measures.get(0).getMeasurementDate();
				lastCounterValue = new UnitFormula(this._context).getUnitExValue(entityMeasuringPoint.getCharacteristicUnitID(), measures.get(0).getTotalCtrReading());
			}

			BigDecimal changeCounterValue = BigDecimal.ZERO;
			BigDecimal measuringPointStartCounter = new UnitFormula(this._context).getUnitExValue(entityMeasuringPoint.getCharacteristicUnitID(), scheMntPlan.getStartCounter());
			Long startCounterDate = lastCounterDocumentDate;
			// Generation resumes from the last kept call's planned next reading and its planning
			// date.
			if (!clearHistoryCalls && seqBase > 0) {
				// 不清除已有调用对象时,从最后一个调用对象的下次读数开始计算
				BigDecimal preNextCounterReader = scheMntPlan.epm_maintenancePlanCallsDtls().get(seqBase - 1).getNextCounterReader();
				startCounterDate = scheMntPlan.epm_maintenancePlanCallsDtls().get(seqBase - 1).getPlanningDate();
				preCallsDtl = scheMntPlan.epm_maintenancePlanCallsDtls().get(seqBase - 1);
				measuringPointStartCounter = new UnitFormula(this._context).getUnitExValue(entityMeasuringPoint.getCharacteristicUnitID(), preNextCounterReader);
			}
			UnitFormula formula = new UnitFormula(this._context);
			int delCycleIncludeSameItem = 0; // 各循环包周期读数的最大公约数
			for (EPM_StrategiesDtl epmStrategiesDtl : strategies.epm_strategiesDtls()) {
				if (!setStrategiesDtlOID.contains(epmStrategiesDtl.getOID())) // 不在勾对范围内的不用计算
				{
					continue;
				}
				Long packageUnitID = epmStrategiesDtl.getPackageUnitID();
				int Circle = epmStrategiesDtl.getCycleLength();
				// The GCD of cycle lengths in the measuring point's unit is truncated to an int.
				// It sets the reading tolerance.
				int delCyclePre = TypeConvertor.toInteger(formula.getUnitExValue(packageUnitID, entityMeasuringPoint.getCharacteristicUnitID(), TypeConvertor.toBigDecimal(Circle)));
				if (delCycleIncludeSameItem == 0) {
					delCycleIncludeSameItem = delCyclePre;
					continue;
				}
				delCycleIncludeSameItem = gcd(delCycleIncludeSameItem, delCyclePre);
			}
			if (preCallsDtl != null) { // 上一次已完成时按完成读数微调开始读数
				BigDecimal relativeShiftAli = BigDecimal.ZERO;
				BigDecimal toleranceValue = BigDecimal.ZERO;
				if (preCallsDtl.getCompletionDate() > 0) {
					// A positive difference means the completion reading was above the planned
					// reading.
					BigDecimal completeCount = preCallsDtl.getCompleteCounterReader().subtract(preCallsDtl.getNextCounterReader());// 正值表示延迟完成
					BigDecimal relativeShift = BigDecimal.ZERO;
					if (completeCount.compareTo(BigDecimal.ZERO) > 0) {
						relativeShiftAli = TypeConvertor.toBigDecimal(schedulingLimitType).multiply(completeCount).divide(MMConstant.One_Hundred);
						toleranceValue = TypeConvertor.toBigDecimal(schedulingLimit).multiply(TypeConvertor.toBigDecimal(delCycleIncludeSameItem)).divide(MMConstant.One_Hundred);
					} else if (completeCount.compareTo(BigDecimal.ZERO) < 0) {
						relativeShiftAli = TypeConvertor.toBigDecimal(shifttype).multiply(completeCount).divide(MMConstant.One_Hundred);
						toleranceValue = TypeConvertor.toBigDecimal(shift).multiply(TypeConvertor.toBigDecimal(delCycleIncludeSameItem)).divide(MMConstant.One_Hundred);
					}
					// The start reading is shifted only when the deviation exceeds the tolerance.
					if (completeCount.abs().compareTo(toleranceValue.abs()) > 0) {
						relativeShift = relativeShiftAli;
					}
					measuringPointStartCounter = measuringPointStartCounter.add(formula.getUnitExValue(entityMeasuringPoint.getCharacteristicUnitID(), TypeConvertor.toBigDecimal(relativeShift)));
				}
			}
			List<BigDecimal> setCycleValue = new ArrayList<BigDecimal>();
			BigDecimal maxCycleItem = formula.getUnitExValue(entityMeasuringPoint.getCharacteristicUnitID(), lastValue);// 上次计算到的值(按SI单位)
			// This is the annual estimate scaled to the period days, with rounding mode 2
			// (ceiling). Example: 3650 per year over 30 days gives 300.
			BigDecimal yearCycleValue = annualEstimateValue.multiply(new BigDecimal(dayPerPeriod)).divide(new BigDecimal(365), 0, 2);// 调度期间内按年估计值折算的读数
			BigDecimal completeCountSI = measuringPointStartCounter.subtract(lastCounterValue).abs();
			// The upper bound of readings to examine is the period estimate plus the last reached
			// value plus the gap between the start reading and the latest measured reading.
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
					// Example: start 1000, point 500 and last reached value 0 give a next reading
					// of 1500.
					BigDecimal calcCount = measuringPointStartCounter.add(compCycle).subtract(maxCycleItem);// 下一次的读数
					// Reading distance is converted to days at the annual rate. Example: (1500 -
					// 1200) × 365 / 3650 = 30 days. This needs a non-zero annual estimate.
					int dateAddForOldCall = TypeConvertor.toInteger(calcCount.subtract(lastCounterValue).multiply(new BigDecimal(365)).divide(annualEstimateValue, 0, BigDecimal.ROUND_HALF_UP));
					// A plan date that would fall before today is moved to today.
					Long calcPlanDate = dateAdd(changeCounterType, lastCounterDocumentDate, dateAddForOldCall, 0L) < ERPDateUtil.getNowDateLong() ? ERPDateUtil.getNowDateLong() // 计划日期不早于当前日期
							: dateAdd(changeCounterType, lastCounterDocumentDate, dateAddForOldCall, 0L);
					// Points are ascending, so the first date past the scheduling window stops
					// counter generation.
					if (calcPlanDate.compareTo(maxGenerateDate) == 1) { // 如果计算目标日期大于调度期间则不生成
						break;
					}
					EPM_MaintenancePlanCallsDtl scheduleCallsOrderDtl = scheMntPlan.newEPM_MaintenancePlanCallsDtl(); // 新的调度
					seqBase++;
					scheduleCallsOrderDtl.setSequence(seqBase);
					// The cycle value is stored back in the measuring point's characteristic unit.
					scheduleCallsOrderDtl.setCycleCount(formula.getUnitExValue(entityUnitSystem.getUnit(), entityMeasuringPoint.getCharacteristicUnitID(), compCycle));
					// Integer arithmetic truncates the horizon days.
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
					scheduleCallsOrderDtl.setNextCounterReader(formula.getMaUnitEx(entityUnitSystem.getUnit(), entityMeasuringPoint.getCharacteristicUnitID(), 0L, null, 3, calcCount, true, false));
					preCallsDtl = scheduleCallsOrderDtl;
					// The next call's horizon is measured from this call's plan date.
					startCounterDate = calcPlanDate;
				}
			}
		}
	}

}

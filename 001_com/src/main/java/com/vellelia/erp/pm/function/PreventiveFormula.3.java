package com.vellelia.erp.pm.function;
import com.vellelia.erp.basis.unit.UnitFormula;
import com.vellelia.erp.billentity.BK_Unit;
import com.vellelia.erp.billentity.BK_UnitSystem;
import com.vellelia.erp.billentity.EPM_MaintenanceCounterDtl;
import com.vellelia.erp.billentity.EPM_MaintenanceMultiPlanCycle;
import com.vellelia.erp.billentity.EPM_MaintenancePlanCallsDtl;
import com.vellelia.erp.billentity.EPM_MaintenancePlanCycleItem;
import com.vellelia.erp.billentity.EPM_MaintenancePlanItemDtl;
import com.vellelia.erp.billentity.EPM_MeasurementDocument;
import com.vellelia.erp.billentity.EPM_MeasuringPoint;
import com.vellelia.erp.billentity.EPM_StrategiesDtl;
import com.vellelia.erp.billentity.PM_MaintenancePlan;
import com.vellelia.erp.billentity.PM_ScheduleMaintaincePlan;
import com.vellelia.erp.billentity.PM_Strategies;
import com.vellelia.erp.billentity.PP_Routing;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.entity.util.EntityUtil;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yes.util.ERPDateUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class PreventiveFormula extends EntityContextAction {

	protected void scheduleCalls(PM_ScheduleMaintaincePlan scheduleMaintaincePlan, boolean userSchedul, boolean isCallList)
			throws Throwable {
		Long pm_MaintenancePlanID = scheduleMaintaincePlan.getBillID();
		Long nowDate = ERPDateUtil.getNowDateLong();
		PM_MaintenancePlan maintenancePlan = PM_MaintenancePlan.load(this._context, pm_MaintenancePlanID);
		if (isCallList)
			updateManualCallsCompletion(scheduleMaintaincePlan);
		int callObjectOffestDay = scheduleMaintaincePlan.getCallObjectOffestDay();
		boolean isLogic = false;
		if (maintenancePlan.getIsANDLink() > 0)
			isLogic = true;
		Long targetUnitID = BK_Unit.loader(this._context).Code("D").loadFirst().getOID();
		BigDecimal intValue = TypeConvertor
				.toBigDecimal(Integer.valueOf(maintenancePlan.getSchedulingPeriod()));
		int TimeUnitEx = TypeConvertor.toInteger(new UnitFormula(this._context)
				.getUnitExValue(maintenancePlan.getImpSchedulingPeriodUnitID(), targetUnitID, intValue));
		maintenancePlan.getImpStartDate();
		// The horizon is today plus the scheduling period converted into unit "D".
		Long endDate = dateAdd(0, nowDate, TimeUnitEx, Long.valueOf(0L));
		BigDecimal mainCycleFactor = maintenancePlan.getCycleFactor2();
		int leadFloatDays = scheduleMaintaincePlan.getLeadFloatDays();
		int max = 0;
		Set<Integer> sequenceSet = new HashSet<>();
		List<EPM_MaintenanceMultiPlanCycle> mainCylces = maintenancePlan.epm_maintenanceMultiPlanCycles();
		for (EPM_MaintenanceMultiPlanCycle cycle : mainCylces) {
			if (sequenceSet.contains(cycle.getCycleSetSeq()))
				continue;
			sequenceSet.add(cycle.getCycleSetSeq());
			max += cycle.getRepeatFactor();
		}
		sortCycleSetSeqs(sequenceSet);
		// Each cycle set fills as many slots as its repeat factor. Sets 1 (repeat 2) and 2 (repeat
		// 1) give [1, 1, 2], so calls run set 1, set 1, set 2, then repeat. With no cycles max is
		// 0 and the modulo below throws.
		int[] sequencArray = new int[max];
		int sequencArrayIndex = 0;
		for (Iterator<Integer> it = sequenceSet.iterator(); it.hasNext();) {
			int sequen = ((Integer) it.next()).intValue();
			List<EPM_MaintenanceMultiPlanCycle> subCycles = maintenancePlan
					.epm_maintenanceMultiPlanCycles("CycleSetSeq", Integer.valueOf(sequen));
			int repeat = ((EPM_MaintenanceMultiPlanCycle) subCycles.get(0)).getRepeatFactor();
			for (int i = 1; i <= repeat; i++) {
				sequencArray[sequencArrayIndex] = sequen;
				sequencArrayIndex++;
			}
		}
		int sequence = 0;
		EPM_MaintenancePlanCallsDtl preCall = null;
		Long mp1Date = Long.valueOf(0L);
		List<EPM_MaintenancePlanCallsDtl> calsDtls = scheduleMaintaincePlan.epm_maintenancePlanCallsDtls();
		for (EPM_MaintenancePlanCallsDtl dtl : calsDtls) {
			// Calls with status 0 or 1 are rebuilt on every run. Other calls are kept and counted,
			// and the last one becomes the base.
			if (dtl.getSchedulingStatus() == 0 || dtl.getSchedulingStatus() == 1) {
				List<EPM_MaintenanceCounterDtl> counterDtls = scheduleMaintaincePlan.epm_maintenanceCounterDtls();
				for (EPM_MaintenanceCounterDtl update : counterDtls) {
					// Rows of the removed call go, and so do rows with no positive parent, that
					// is, rows never attached to any call.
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
				// The next call is measured from the completion date when there is one, otherwise
				// from the planning date.
				if (dtl.getCompletionDate() > 0L)
					mp1Date = dtl.getCompletionDate();
				// A status 3 call whose call date is due by today plus the call offset is turned
				// back to status 1 with its call date cleared.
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
		if (!userSchedul && exitsDtlSize > 0 && isCallList) {
			updateCallCompletion(scheduleMaintaincePlan,
					(EPM_MaintenancePlanCallsDtl) scheduleMaintaincePlan.epm_maintenancePlanCallsDtls()
							.get(exitsDtlSize - 1));
			preCall = (EPM_MaintenancePlanCallsDtl) scheduleMaintaincePlan.epm_maintenancePlanCallsDtls()
					.get(exitsDtlSize - 1);
			mp1Date = preCall.getPlanningDate();
			if (preCall.getCompletionDate() > 0L)
				mp1Date = preCall.getCompletionDate();
		}
		Long impStartDate = scheduleMaintaincePlan.getImpStartDate();
		Timestamp impStartTime = scheduleMaintaincePlan.getImpStartTime();
		if (impStartTime == null)
			impStartTime = ERPDateUtil.getNowTime();
		// impStartDate must have 8 digits (yyyyMMdd). Slicing the time from index 10 to the last
		// '.' keeps " hh:mm:ss" from the timestamp text.
		String date = TypeConvertor.toString(impStartDate);
		String time = TypeConvertor.toString(impStartTime);
		String hyphen = "-";
		String timeHyphen = ".";
		String startDate = date.substring(0, 4) + hyphen + date.substring(4, 6) + hyphen
				+ date.substring(6, date.length()) + time
						.substring(10, time.lastIndexOf(timeHyphen));
		// Manual scheduling, or a plan with no calls, starts again from the plan's start date.
		if (userSchedul || exitsDtlSize == 0)
			mp1Date = impStartDate;
		while (true) {
			// Sequence already counts the kept calls, so new calls carry on the pattern instead of
			// restarting it.
			int m = sequence % max;
			int sequencNumber = sequencArray[m];
			sequence++;
			// The seed is 99991231 without AND link and 0 with it, and each cycle date is then
			// passed through pickMaxOrMin.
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
			for (EPM_MaintenanceMultiPlanCycle cycle : selectMultiCycles) {
				Long cycleDate = mp1Date;
				Long counterId = cycle.getMultiCounterID();
				if (counterId.longValue() > 0L) {
					EPM_MeasuringPoint loadCounter = EPM_MeasuringPoint.load(this._context, counterId);
					BigDecimal yvalue = BigDecimal.ZERO;
					List<EPM_MeasurementDocument> findDocuments = EPM_MeasurementDocument.loader(this._context)
							.MeasuringPointID(counterId).IsReversed(0)
							.MeasurementDate("<=", mp1Date).orderBy("MeasurementTime").desc().loadList();
					// Counter cycles need an unreversed reading on or before the base date,
					// otherwise scheduling stops with an error.
					if (findDocuments == null || findDocuments.size() == 0)
						throw new Exception(
								"维护计划" + maintenancePlan.getDocumentNumber() + " 计量点" + loadCounter.getMeasuringPoint()
										+ "在" + mp1Date + "之前还没有输入计量凭证");
					yvalue = ((EPM_MeasurementDocument) findDocuments.get(0)).getTotalCtrReading();
					yvalue = new UnitFormula(this._context).getUnitExValue(
							((EPM_MeasurementDocument) findDocuments.get(0)).getCharacteristicUnitID(), yvalue);
					BigDecimal currentReading = yvalue;
					int adefaultAnnualEstimate = ERPDateUtil
							.betweenDays(((EPM_MeasurementDocument) findDocuments.get(0)).getMeasurementDate(), mp1Date);
					// No growth is added once the previous call is completed or its planned date
					// has been reached.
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
					// Target = reading + estimated growth since that reading + cycle length.
					// Reading 1000, estimate 3650 a year, 10 days elapsed, cycle 500 gives 1000 +
					// 100 + 500 = 1600. The growth share keeps 3 decimals with HALF_DOWN rounding.
					yvalue = yvalue
							.add(factor2.multiply(new BigDecimal(adefaultAnnualEstimate))
									.divide(new BigDecimal(365), 3, 5))
							.add(factor1);
					if (exitsDtlSize == 0)
						yvalue = currentReading.add(factor1);
					// The newest reading of any date is the starting point for projecting the due
					// day.
					findDocuments = EPM_MeasurementDocument.loader(this._context).IsReversed(0)
							.MeasuringPointID(counterId).orderBy("MeasurementTime").desc().loadList();
					BigDecimal decyValue = ((EPM_MeasurementDocument) findDocuments.get(0)).getTotalCtrReading();
					decyValue = new UnitFormula(this._context).getUnitExValue(
							loadCounter.getCharacteristicUnitID(), decyValue);
					List mainCounterDtl = EntityUtil.filter(
							scheduleMaintaincePlan.epm_maintenanceCounterDtls(),
							EntityUtil.toMap(new Object[] { "CounterDtlID", counterId, "IsMainCycle",
									Integer.valueOf(1) }));
					EntityUtil.sort(mainCounterDtl, "OID");
					EPM_MaintenanceCounterDtl putMainCounterDtl = null;
					// An open previous call that carries a main-cycle row for this counter sets
					// the next target to that row's next reading plus one cycle, so targets chain
					// without a real reading.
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
						Long baseDate = ((EPM_MeasurementDocument) findDocuments.get(0)).getMeasurementDate();
						// Days to reach the target are (target - latest reading) * 365 / annual
						// estimate, rounded half up from the latest reading's date: target 1600,
						// latest 1100, estimate 3650 gives 50 days. A zero annual estimate makes
						// this divide throw.
						cycleDate = ERPDateUtil.dateLongAdd("d",
								TypeConvertor.toInteger(yvalue.subtract(decyValue).multiply(new BigDecimal(365))
										.divide(factor2, 0, 4)),
								baseDate);
					}
					returndate = pickMaxOrMin(isLogic, cycleDate, returndate);
					// The readings are stored converted from the unit system's unit to the
					// counter's characteristic unit.
					nextReaders[arrayDateLow] = new UnitFormula(this._context).getUnitExValue(
							loadBK_UnitSystem.getUnit(), loadCounter.getCharacteristicUnitID(), yvalue);
					BigDecimal lastReader = yvalue.subtract(factor1);
					lastReaders[arrayDateLow] = new UnitFormula(this._context)
							.getUnitExValue(loadBK_UnitSystem.getUnit(), loadCounter.getCharacteristicUnitID(),
									lastReader);
				} else {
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
				// Per-cycle dates earlier than today are stored as today.
				arrayDateLong[arrayDateLow] = (cycleDate.longValue() < nowDate.longValue()) ? nowDate : cycleDate;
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
			// The combined date is tested against the horizon before clamping to today. A date
			// past endDate ends scheduling, and the rows built in this pass get no parent call.
			if (dateMp2.longValue() > endDate.longValue())
				break;
			EPM_MaintenancePlanCallsDtl dtl = scheduleMaintaincePlan.newEPM_MaintenancePlanCallsDtl();
			exitsDtlSize++;
			dtl.setSequence(exitsDtlSize);
			dtl.setDuePackageSetSeq(sequencNumber);
			if (dateMp2.longValue() < nowDate.longValue())
				dateMp2 = nowDate;
			// A date earlier than the previous call's fix date is also moved to today.
			if (preCall != null)
				if (dateMp2.longValue() < preCall.getFixDate().longValue())
					dateMp2 = nowDate;
			fillCallsDtl(dtl, nowDate, dateMp2,
					dateAdd(0, dateMp2, -leadFloatDays, Long.valueOf(0L)), 1, callObjectOffestDay,
					scheduleMaintaincePlan);
			if (preCall != null)
				dtl.setPrePlanningDate(preCall.getPlanningDate());
			if (lastDtlcounters != null && lastDtlcounters.size() > 0)
				for (EPM_MaintenanceCounterDtl update : lastDtlcounters) {
					// The main cycle is every cycle whose clamped date equals the call's planning
					// date, so several can be flagged.
					update.setM_ParentBillDtlID(dtl.getOID());
					if (dtl.getPlanningDate().equals(update.getM_PlanningDate()))
						update.setIsMainCycle(1);
				}
			String strArray = "";
			String lastReader2 = "";
			String nextReader = "";
			// Each list ends with a comma and keeps the order of the cycles in the set.
			for (Long value : arrayDateLong)
				strArray = strArray + TypeConvertor.toString(value) + ",";
			for (BigDecimal bigDecimal : lastReaders)
				lastReader2 = lastReader2 + TypeConvertor.toString(bigDecimal) + ",";
			for (BigDecimal bigDecimal : nextReaders)
				nextReader = nextReader + TypeConvertor.toString(bigDecimal) + ",";
			dtl.setDateArray(strArray);
			dtl.setLastReads(lastReader2);
			dtl.setNextReads(nextReader);
			// The next call is measured from this call's date.
			mp1Date = dateMp2;
			preCall = dtl;
		}
	}

	/**
	 * Sorts by string form, so 10 comes before 2. It returns a new set and leaves the argument
	 * unchanged.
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
	 * Returns the strategy package IDs linked (IsRelation=1) to each plan item's routing, and adds
	 * one cycle item per plan item and package.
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
			// Items without a positive group counter, a list type and a group are skipped.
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

	private void fillCallsDtl(EPM_MaintenancePlanCallsDtl dtl, Long nowDate, Long planDate, Long startDate,
			int periodUnit, int leadTime, PM_ScheduleMaintaincePlan scheduleMaintaincePlan) throws Throwable {
		int planCategory = scheduleMaintaincePlan.getPlanCategory();
		Boolean priorIncompleteCall = Boolean.valueOf(false);
		int isCompletionRequirment = scheduleMaintaincePlan.getIsCompletionRequirment();
		// Open calls (status 1 or 2) are only looked for when the plan category is not 2.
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
		// Indicator precedence: category 2 gives 4, then counter 3, factory calendar 2, key date
		// 1, otherwise 0.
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
		// The call waits (status 0) when its start falls after today plus the lead time but not
		// after the fix date, or when an open call blocks it. Offset 5, float 10 and a plan 30
		// days out start at day 20, so the call waits. A plan 8 days out starts at day -2, so the
		// call goes out at once.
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

}

package com.vellelia.erp.pm.function;

import com.vellelia.erp.billentity.BK_Unit;
import com.vellelia.erp.billentity.EPM_DeadlineMonitoringDtl;
import com.vellelia.erp.billentity.EPM_MaintenanceMultiPlanCycle;
import com.vellelia.erp.billentity.EPM_MaintenancePlanCallsDtl;
import com.vellelia.erp.billentity.EPM_MeasurementDocument;
import com.vellelia.erp.billentity.EPM_MeasuringPoint;
import com.vellelia.erp.billentity.EPM_SchedulingAlgorithmDtl;
import com.vellelia.erp.billentity.PM_CompleteDate;
import com.vellelia.erp.billentity.PM_CompleteReader;
import com.vellelia.erp.billentity.PM_CounterHistory;
import com.vellelia.erp.billentity.PM_DeadlineMonitoring;
import com.vellelia.erp.billentity.PM_ScheduleMaintaincePlan;
import com.vellelia.erp.billentity.PM_SchedulingAlgorithm;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.erp.annotation.FunctionGetValueScope;
import com.vellelia.yes.erp.annotation.FunctionGetValueScopeType;
import com.vellelia.yes.erp.annotation.FunctionSetValue;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yes.util.ERPDateUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.List;

/**
 * Form functions for scheduled maintenance plans. Each works on the call row whose IsChoice_NODB
 * flag is 1, and only the first such row is used.
 */
public class PreventiveFormula extends EntityContextAction {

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
		// Only a row in status 2 can be completed. A row in status 5 is already done, and any
		// other status means the call has not been made yet.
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
		// The first row has no predecessor. Otherwise, walk back over rows in status 4 until a row
		// with another status or row 0 is reached, and that row must be in status 5 or 4. For
		// example, with bkmk 3 and rows 2 and 1 in status 4, the loop ends on row 0 and checks its
		// status.
		if (bkmk > 0) {/*检查前趋调用是否被执行*/
			int num = 1;
			int SchedulingStatus = epm_maintenancePlanCallsDtlTable.getInt(
					bkmk - 1, "SchedulingStatus");
			while (SchedulingStatus == 4) {/*前趋执行*/
				num++;
				SchedulingStatus = epm_maintenancePlanCallsDtlTable.getInt(bkmk
						- num, "SchedulingStatus");
				if (bkmk - num == 0) {
					break;
				}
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
		// Without a counter, only a completion date is asked for. With a counter, the reading
		// dialog is opened and given the last reading and the counter unit.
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
				// A bookmark, not a row index, because doc.setValue addresses rows by bookmark.
				bkmk = epm_maintenancePlanCallsDtlTable.getBookmark(i);
				break;
			}
		}
		// Status 5 is the same completed status that completeCallObject rejects on a second
		// completion.
		doc.setValue("SchedulingStatus", bkmk, 5);
		PM_CompleteDate completeDate = PM_CompleteDate.parseEntity(this._context);
		Long completionDate = completeDate.getCompleteDate();/*完成日期*/
		Timestamp completionTime = completeDate.getCompleteTime();/*完成时间*/
		doc.setValue("CompletionDate", bkmk, completionDate); /*填写完成日期*/
		doc.setValue("CompletionTime", bkmk, completionTime); /*填写完成时间*/
		// Days from the planned date to the entered completion date, stored with the unit whose
		// code is D.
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

		// Uses the latest non-reversed measurement on or before today. If there is none, the start
		// stays today and the last reading stays zero.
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
		// The completion date is estimated from counter usage: days = (entered reading - last
		// reading) * 365 / annual estimate, rounded half up. For example, readings 1500 and 1000
		// with an annual estimate of 3650 give 50 days, which is passed to dateAdd with startTime.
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

		// Days from the planned date to the estimated completion date, not to today.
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
		// The selected row's OID is passed as the argument of the dialog's show event. An
		// unselected table stops earlier with an error.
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

		// If the previous call has no completion date, its planned date stands in as the previous
		// completion date.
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

		// Indicator 4 means multiple cycles per call. DateArray, LastReads and NextReads are comma
		// lists in the same order as the loaded cycles.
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
				// Readings are copied only for cycles with a counter. The list position i still
				// advances once per cycle on the next line, so the lists must keep a slot for
				// every cycle.
				if (cycle.getMultiCounterID() > 0l) {/*计数器*/
					dtl.setCounterReading(TypeConvertor
							.toBigDecimal(lastReads[i]));/*计数器读数*/
					dtl.setNextReading(TypeConvertor.toBigDecimal(nextReads[i]));/*下一个读数*/
				}
				dtl.setFixDate(TypeConvertor.toLong(orderedDates[i++]));/*固定日期*/
				// Only the first cycle whose fixed date equals the call's planned date is marked
				// as the main cycle. Later matches only keep bool set.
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
		// Daily usage is the annual estimate / 365 to two decimals, rounded half down. For
		// example, 1000 gives 2.74.
		BigDecimal activePerDay = epm_maintenancePlanCallsDtl
				.getAnnualEstimate().divide(new BigDecimal(365), 2,
						BigDecimal.ROUND_HALF_DOWN);// 日活动

		BigDecimal cycle = epm_maintenancePlanCallsDtl.getCycleLengthCounterUnit();// 周期

		BigDecimal prePlanningReader = epm_maintenancePlanCallsDtl
				.getPreCounterReader();// 前一个计划的读数
		// Starts as the previous planned reading. If the row above has a completion date, that
		// row's actual completion reading is used instead.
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

		// The twelve values are sent as one comma list. Their order must match the parameter order
		// of resetCounterHistorData.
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

		// Counter and day distance from the last measurement document to the next planned reading
		// and date.
		counterHistory.setOffsetPos(nextCounterReading.subtract(lastDocReader));// 偏移位置
		counterHistory.setOffsetDay(ERPDateUtil.betweenDays(lastDocDate,
				nextDocDate));// 偏移日
		
		// The same counter unit is shown on every counter unit field.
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
		// Existing result rows are removed first, so a repeated search replaces the list instead
		// of adding to it.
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

		// Each range filter applies only when both ends are above zero. Reversed ends are swapped,
		// and the bounds are inclusive. For example, from 20 to 10 becomes SOID between 10 and 20.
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

		// One result row per matching plan head, carrying its plan, strategy and description.
		for (int i = 0; i < dataTable.size(); i++) {
			EPM_DeadlineMonitoringDtl dtl = deadlineMonitoring
					.newEPM_DeadlineMonitoringDtl();
			dtl.setMaintenancePlanID(dataTable.getLong(i, "SOID"));
			dtl.setStrategiesID(dataTable.getLong(i, "PM_StrategiesID")); 
					/* 策略 */
			dtl.setPlanDescription(dataTable.getString(i, "Description"));
					/* 描述 */
		}

		// The detail rows were built through the entity, so the table is flagged dirty here.
		getDocument().addDirtyTableFlag("EPM_DeadlineMonitoringDtl");

	}

	/**
	 * Every plan in the list is called in list order with the same interval days taken from the
	 * form.
	 */
	public void multiCall(String oids) throws Throwable {/* 逐个调用逗号分隔的维护计划 */
		PM_DeadlineMonitoring deadlineMonitoring = PM_DeadlineMonitoring.parseEntity(this._context);
		int intervalDays = deadlineMonitoring.getIntervalDays();// 间隔天数

		String[] split = StringUtil.split(oids, ",");
		for (String oid : split) {
			multiCall(TypeConvertor.toLong(oid), intervalDays);
		}

	}

}

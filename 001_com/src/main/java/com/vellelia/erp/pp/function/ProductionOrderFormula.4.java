package com.vellelia.erp.pp.function;
import com.vellelia.erp.basis.unit.UnitFormula;
import com.vellelia.erp.billentity.BK_WorkCenter;
import com.vellelia.erp.billentity.EGS_ObjectSystemStatus4Bill;
import com.vellelia.erp.billentity.EPP_ProductionOrder_ActiveType;
import com.vellelia.erp.billentity.EPP_ProductionOrder_BOM;
import com.vellelia.erp.billentity.EPP_ProductionOrder_RoutStatus;
import com.vellelia.erp.billentity.EPP_ProductionOrder_Routing;
import com.vellelia.erp.billentity.EPP_ProductionOrder_Sequence;
import com.vellelia.erp.billentity.EPP_RoutingDefaultValueSet;
import com.vellelia.erp.billentity.EPP_Routing_ActiveType;
import com.vellelia.erp.billentity.EPP_StandardValueBasic;
import com.vellelia.erp.billentity.EPP_StandardValueDefault;
import com.vellelia.erp.billentity.EPP_WorkCenter_Capacity;
import com.vellelia.erp.billentity.EPP_WorkCenter_ParaActivity;
import com.vellelia.erp.billentity.PP_Capacity;
import com.vellelia.erp.billentity.PP_ProductionOrder;
import com.vellelia.erp.billentity.PP_Routing;
import com.vellelia.erp.billentity.PP_SchedulingTypes;
import com.vellelia.erp.billentity.V_WorkCenter;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.pp.crp.algorithm.CapacityRequirementUnit;
import com.vellelia.erp.pp.crp.algorithm.ISchedule;
import com.vellelia.erp.pp.crp.algorithm.dateadjust.IDateAdjust;
import com.vellelia.erp.pp.tool.calendar.Calendar;
import com.vellelia.erp.pp.tool.calendar.HHMMSS;
import com.vellelia.yes.erp.annotation.FunctionSetValue;
import com.vellelia.yigo.common.util.TypeConvertor;

import java.math.BigDecimal;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ProductionOrderFormula extends EntityContextAction {

	/**
	 * <p>Loads the default routing data set for the current production order based on the plant and
	 * production order type associated with the document. Initializes a standard sequence record,
	 * populates plant-, material group- and purchasing group-related fields, resolves the work center and
	 * its capacity information, and copies default parameters such as costing factors and standard
	 * value keys from the loaded default value set into the production order routing entity.</p>
	 * @return -9999 always; does not return null
	 * @throws Throwable propagates any exception raised by the entity data access or capacity handling
	 */
	@FunctionSetValue
	public Long productionOrderDefaultRoutData() throws Throwable {
		// This value is returned on every path; nothing in this method produces another result.
		final Long rtnFlg = -9999L;
		PP_ProductionOrder productionOrder = PP_ProductionOrder.parseEntity(_context);

		EPP_ProductionOrder_Sequence sequence = productionOrder.newEPP_ProductionOrder_Sequence();
		sequence.setSequence(1);
		sequence.setSequenceNo("1");
		sequence.setSequenceType(0);
		sequence.setSequenceText("标准工序序列");

		Long plantID_bk = productionOrder.getPlantID();
		Long productionOrderTypeID = productionOrder.getProductOrderTypeID();

		Long unitID = productionOrder.getUnitID();
		BigDecimal TotalQuantity = productionOrder.getTotalQuantity();

		EPP_RoutingDefaultValueSet ppProductionOrder_Def = EPP_RoutingDefaultValueSet.loader(_context)
				.PlantID(plantID_bk).ProductOrderTypeID(productionOrderTypeID).load();
		productionOrder.setTaskListType("N");
		EPP_ProductionOrder_Routing eppProductionOrder_Routing = productionOrder.newEPP_ProductionOrder_Routing();

		// 默认单据工序状态
		this.buildProcessStatuses(productionOrder, eppProductionOrder_Routing.getOID());
		List<EPP_ProductionOrder_RoutStatus> eppProductionOrder_RoutStatusList = productionOrder
				.epp_productionOrder_RoutStatuss("ProcessSystemStatusCode", "OPGN");
		// Taking get(0) relies on buildProcessStatuses, called just above, having created a row
		// with code OPGN for this routing. Reordering these two calls leaves the list empty.
		EPP_ProductionOrder_RoutStatus eppProductionOrder_RoutStatus1 = eppProductionOrder_RoutStatusList.get(0);
		eppProductionOrder_RoutStatus1.setIsProcessStatusSelect(1);

		ProductionOrderFormula ppRoutFormula = new ProductionOrderFormula(_context);
		String ProcessSystemStatus = ppRoutFormula.ProductionOrderProcessStatus(productionOrder,
				eppProductionOrder_Routing.getOID());
		eppProductionOrder_Routing.setSystemStatusText(ProcessSystemStatus);

		// 默认单据状态
		List<EGS_ObjectSystemStatus4Bill> ppProductionOrder_Stauts = productionOrder
				.egs_objectSystemStatus4Bills("SystemStatusCode", "OPGN");

		EGS_ObjectSystemStatus4Bill egsObjectSystemStatus4Bill = ppProductionOrder_Stauts.get(0);
		egsObjectSystemStatus4Bill.setIsStatusSelect(1);

		// The status text is computed only after OPGN has been selected above, so it reflects the
		// new selection.
		String productionOrderStatus = ppRoutFormula.ProductionOrderStatus(productionOrder);
		productionOrder.setOrderStatusText(productionOrderStatus);

		eppProductionOrder_Routing.setSequence(1);
		// POID links the routing row to the standard sequence created at the top, which is why the
		// sequence is built first.
		eppProductionOrder_Routing.setPOID(sequence.getOID());

		eppProductionOrder_Routing.setParentSequenceNo("1");
		eppProductionOrder_Routing.setProcessNo("0010");
		eppProductionOrder_Routing.setPlantID(plantID_bk);

		Long workCenterID=ppProductionOrder_Def.getWorkCenterID();

		if (workCenterID > 0) {

			V_WorkCenter workCenter = V_WorkCenter.load(_context, workCenterID);
			boolean Flag = workCenter.getScheduling_CapacityCategoriesID() > 0;
			if (Flag) {
				List<EPP_WorkCenter_Capacity> workCenter_Capacity = workCenter
						.epp_workCenter_Capacitys("CapacityCategoriesID",workCenter.getScheduling_CapacityCategoriesID());

				// The scheduling capacity category must match exactly one capacity row of the work
				// center. Zero or several matches stop the whole default load.
				if (workCenter_Capacity.size() != 1) {
					throw new Exception("能力数据设置错误");
				}
				EPP_WorkCenter_Capacity capacity=workCenter_Capacity.get(0);
				//获取能力ID
				PP_Capacity ppCapacity=PP_Capacity.loader(_context).ID(capacity.getOID())
						.load();
				eppProductionOrder_Routing.setPlanCapacityID(ppCapacity.getID());
				Long p_Capacity_unitID = capacity.getCapacityUnitID();
				
				eppProductionOrder_Routing.setCapacityUnitID(p_Capacity_unitID);
				// All time fields of the operation share the capacity's unit, so later consumption
				// values come back in that unit.
				eppProductionOrder_Routing.setOperateTimeUnitID(p_Capacity_unitID);
				eppProductionOrder_Routing.setProcessTimeUnitID(p_Capacity_unitID);
				eppProductionOrder_Routing.setSetupTimeUnitID(p_Capacity_unitID);
				eppProductionOrder_Routing.setTearDownTimeUnitID(p_Capacity_unitID);
			}
		}

		UnitFormula unit_formula = new UnitFormula(_context);
		BigDecimal tearDownTime = null;
		BigDecimal setupTime = null;
		int dstBookmark = eppProductionOrder_Routing.getBookMark();
		// This writes WorkCenterID into the routing row at its bookmark. The activity rows below
		// read it back through getWorkCenterID(), so this must run before the loop.
		getDocument().setValueNoChanged("WorkCenterID", dstBookmark, workCenterID);

		// 更新物料组
		eppProductionOrder_Routing.setMaterialGroupID(ppProductionOrder_Def.getMaterialGroupID());

		// 采购组
		eppProductionOrder_Routing.setPurchasingGroupID(ppProductionOrder_Def.getPurchasingGroupID());

		// 控制码
		eppProductionOrder_Routing.setControlCodeID(ppProductionOrder_Def.getControlID());

		// 文本
		eppProductionOrder_Routing.setText(ppProductionOrder_Def.getText());

		// 成本核算比率
		eppProductionOrder_Routing.setProcess2Denominator(ppProductionOrder_Def.getDenominator());
		eppProductionOrder_Routing.setProcess2Numerator(ppProductionOrder_Def.getNumerator());

		// 基础数量&单位
		eppProductionOrder_Routing.setBaseQuantity(ppProductionOrder_Def.getBaseValue());
		eppProductionOrder_Routing.setBaseUnitID(unitID);

		// 工序数量为产品需求数量， 报废率是0
		BigDecimal show_ProcessQuantity = TotalQuantity;
		eppProductionOrder_Routing.setProcessQuantity(show_ProcessQuantity);

		eppProductionOrder_Routing.setDemandConfirmQuantity(TotalQuantity);

		BigDecimal productscrapRate = BigDecimal.ZERO;
		eppProductionOrder_Routing.setProcessScrapRate(productscrapRate);

		// With a scrap rate of zero the result is always zero. For example, 100 × 0 = 0, then
		// scaled by the order unit.
		BigDecimal scrapeQuantity = unit_formula.setScaleByUnit(show_ProcessQuantity.multiply(productscrapRate), unitID,
				0);
		eppProductionOrder_Routing.setProcessScrapeQuantity(scrapeQuantity);

		if (workCenterID > 0)
			eppProductionOrder_Routing.setStandardValueKeyID(BK_WorkCenter.loader(_context)
					.OID(workCenterID).loadNotNull().getStandardValueKeyID());

		// These are re-read from the entity after the setters, so the values used below are the
		// ones the row actually holds.
		show_ProcessQuantity = eppProductionOrder_Routing.getProcessQuantity();
		scrapeQuantity = eppProductionOrder_Routing.getProcessScrapeQuantity();
		// Each default standard value of the work center, in Sequence order, becomes one activity
		// row under this operation.
		List<EPP_StandardValueDefault> standardValueDefaults = EPP_StandardValueDefault.loader(_context)
				.SOID(workCenterID).orderBy("Sequence").loadListNotNull();
		for (EPP_StandardValueDefault standardValueDefault : standardValueDefaults) {
			EPP_ProductionOrder_ActiveType eppProductionOrder_ActiveType = productionOrder
					.newEPP_ProductionOrder_ActiveType();
			eppProductionOrder_ActiveType.setPOID(eppProductionOrder_Routing.getOID());
			eppProductionOrder_ActiveType.setParentProcessNo(eppProductionOrder_Routing.getProcessNo());
			eppProductionOrder_ActiveType.setWorkCenterID(eppProductionOrder_Routing.getWorkCenterID());
			eppProductionOrder_ActiveType.setSequence(standardValueDefault.getSequence());
			eppProductionOrder_ActiveType.setActiveTypeParametersID(standardValueDefault.getParameterID());
			eppProductionOrder_ActiveType.setUnitID(standardValueDefault.getUnitID());
			Long controllinid = eppProductionOrder_Routing.getControllingAreaID();
			eppProductionOrder_ActiveType.setControllingAreaID(controllinid);

			EPP_WorkCenter_ParaActivity paraActivity = EPP_WorkCenter_ParaActivity.loader(_context)
					.SOID(workCenterID).ParameterID(standardValueDefault.getParameterID()).load();
			Long activityTypeID = paraActivity.getActivityTypeID();
			eppProductionOrder_ActiveType.setActivityTypeID(activityTypeID);

			EPP_StandardValueBasic standardValueBasic = EPP_StandardValueBasic.loader(_context)
					.SOID(workCenterID).ParameterID(standardValueDefault.getParameterID()).loadFirstNotNull();
			// Activity quantities start at zero here; only the maintenance rule is copied from the
			// basic standard value.
			BigDecimal value = BigDecimal.ZERO;
			eppProductionOrder_ActiveType.setActiveTypeQuantity(value);
			eppProductionOrder_ActiveType.setMaintenanceRule(standardValueBasic.getMaintenanceRule());
		}

		return rtnFlg;
	}


	/**
	 * Loads the routing data of the current production order and calculates its capacity data.
	 *
	 * @return the ID of the routing selected for the order, or 0 if there is none
	 * @throws Throwable if any exception occurs while processing routing or capacity data
	 */
	@FunctionSetValue
	public Long ProductionOrderRoutingData() throws Throwable {
		PP_ProductionOrder productionOrder = PP_ProductionOrder.parseEntity(this.getMidContext());
		Long routingID = productionOrder.getRoutingID();
		// "_RoutingID" remembers the routing last expanded into this order. It is written only
		// after a successful expansion further down.
		Long oldRoutingID = 0L;
		if (_context.getParas("_RoutingID") != null) {
			oldRoutingID = TypeConvertor.toLong(_context.getParas("_RoutingID"));
		}
		if (routingID == 0) {
			// With no routing on the order, one is determined here and stored back. This path does
			// not clear existing child rows.
			routingID = this.ProductionOrderRouting();
			productionOrder.setRoutingID(routingID);
		} else if (routingID.equals(oldRoutingID) && productionOrder.getIsReadMasterData() <= 0 && productionOrder.getIsRoutingDeploy() <= 0
				&& productionOrder.epp_productionOrder_Routings() != null && productionOrder.epp_productionOrder_Routings().size() > 0) {
			// 工艺路线和上次相同，而且没更新过数据，就不再次初始化了
			return routingID;
		} else {
			// Existing child rows are removed before the new routing is appended, so its
			// operations are not added twice.
			this.clearOrderChildren(productionOrder);
		}
		// When still no routing can be found, the order gets only an empty standard sequence. The
		// method returns 0 without touching "_RoutingID".
		if (routingID == 0) {
			EPP_ProductionOrder_Sequence sequence = productionOrder.newEPP_ProductionOrder_Sequence();
			sequence.setSequence(1);
			sequence.setSequenceNo("1");
			sequence.setSequenceType(0);
			sequence.setSequenceText("标准工序序列");
			return 0L;
		}
		this.appendRoutingData(productionOrder, PP_Routing.load(this.getMidContext(), routingID), productionOrder.getProductPlantID(), productionOrder.getTotalQuantity());

		this.calcCapacityData(productionOrder);

		_context.setParas("_RoutingID", routingID);

		return routingID;
	}


	@FunctionSetValue
	public void calcCapacityData4OnlyCapacityRequirement() throws Throwable {
		PP_ProductionOrder productionOrder = PP_ProductionOrder.parseEntity(this.getMidContext());
		this.calcCapacityData(productionOrder);
	}

	/**
	 * 计算生产订单的能力数据
	 */
	public void calcCapacityData(PP_ProductionOrder productionOrder) throws Throwable {
		// Capacity data is calculated only when capacity requirements or automatic scheduling is
		// switched on.
		if (productionOrder.getIsComputPowerRequirements() == 0 && productionOrder.getIsScheduleAutomatically() == 0) {
			return;
		}
		PP_SchedulingTypes schedulingTypes = PP_SchedulingTypes.load(_context, productionOrder.getSchedulingTypesID());
		if (schedulingTypes.getOnlyCapacityRequirement() == 1) {
			// A scheduling type that only computes capacity requirements needs both basic dates to
			// be set. Otherwise nothing is calculated.
			if (productionOrder.getBasicStartDate()<=0||productionOrder.getBasicEndDate()<=0) {
				return;
			}
		}
		IDateAdjust dateAdjust = this.createDateAdjust(productionOrder);
		this.saveCapacityData(productionOrder, dateAdjust, true);
		// This marker lets reCalcCapacityData skip a second calculation in the same context.
		_context.setParas("_calcCapacityData", true);
	}

	public void reCalcCapacityData() throws Throwable {
		PP_ProductionOrder productionOrder = PP_ProductionOrder.parseEntity(_context);
		Boolean calcCapacityData = TypeConvertor.toBoolean(_context.getParas("_calcCapacityData"));
		if (calcCapacityData) {
			return;
		}
		this.calcCapacityData(productionOrder);
	}

	/**
	 * This writes the schedule result into every routing row. With isUpdateProdOrder false, the
	 * order header dates stay unchanged.
	 */
	public void saveCapacityData(PP_ProductionOrder productionOrder, IDateAdjust dateAdjust, boolean isUpdateProdOrder) throws Throwable {
		ISchedule schedule = dateAdjust.getSchedule();
		CommonFormulaUtils utils = new CommonFormulaUtils(this.getMidContext());
		for (EPP_ProductionOrder_Routing ppProductionOrder_Routing : productionOrder.epp_productionOrder_Routings()) {
			// Schedule units are matched to routing rows by process number.
			CapacityRequirementUnit unit = schedule.getCapacityRequirementUnit(ppProductionOrder_Routing.getProcessNo());

			// 设置实际分割数
			ppProductionOrder_Routing.setActualSplittingNumber(TypeConvertor.toInteger(unit.getActualSplits()));

			// 返回最终计算结果保存
			// 1.设置时间
			Calendar Start = unit.getActualStart();
			HHMMSS hhmmss = Start.getHHMMSS();
			// A date without a time of day falls back to HHMMSS_0. The same fallback is repeated
			// for every date below.
			if (null == hhmmss)
				hhmmss = HHMMSS.HHMMSS_0;
			ppProductionOrder_Routing.setStartDate(Start.getDate());
			ppProductionOrder_Routing.setStartTime(hhmmss.toString());
			// Setup begins at the operation's actual start.
			ppProductionOrder_Routing.setSetupDate(Start.getDate());
			ppProductionOrder_Routing.setSetupTime(hhmmss.toString());

			// 设置消耗
			long setupTime = unit.getSetupTime();
            // Durations from the schedule unit are converted into the row's capacity unit before
            // being stored.
            ppProductionOrder_Routing.setSetupConsump(utils.converTimeSS_Target(setupTime, ppProductionOrder_Routing.getCapacityUnitID()));

			// 2.设置时间
			Calendar OperStart = unit.getActualProcessStart();
			hhmmss = OperStart.getHHMMSS();
			if (null == hhmmss)
				hhmmss = HHMMSS.HHMMSS_0;
			ppProductionOrder_Routing.setOperateStartDate(OperStart.getDate());
			ppProductionOrder_Routing.setOperateStartTime(hhmmss.toString());
			long processTime = unit.getProcessingTotalTime();
            ppProductionOrder_Routing.setOperateConsump(utils.converTimeSS_Target(processTime, ppProductionOrder_Routing.getCapacityUnitID()));

			// 3.设置时间
			Calendar tearDownStart = unit.getActualProcessEnd();
			hhmmss = tearDownStart.getHHMMSS();
			if (null == hhmmss)
				hhmmss = HHMMSS.HHMMSS_0;
			ppProductionOrder_Routing.setTearDownStartDate(tearDownStart.getDate());
			ppProductionOrder_Routing.setTearDownStartTime(hhmmss.toString());
			long tearDownTime = unit.getTeardownTime();
            ppProductionOrder_Routing.setTearDownConsump(utils.converTimeSS_Target(tearDownTime, ppProductionOrder_Routing.getCapacityUnitID()));

			// 4.设置时间
			Calendar tearDownEnd = unit.getActualEnd();
			hhmmss = tearDownEnd.getHHMMSS();
			if (null == hhmmss)
				hhmmss = HHMMSS.HHMMSS_0;
			ppProductionOrder_Routing.setTearDownEndDate(tearDownEnd.getDate());
			ppProductionOrder_Routing.setTearDownEndTime(hhmmss.toString());
			long consump = unit.getTotalDurationTime();
            ppProductionOrder_Routing.setProcessConsump(utils.converTimeSS_Target(consump, ppProductionOrder_Routing.getCapacityUnitID()));

			// 5.设置工序结束日期时间
			ppProductionOrder_Routing.setEndDate(tearDownEnd.getDate());
			// The end time reuses the time of day taken from tearDownEnd just above.
			ppProductionOrder_Routing.setEndTime(hhmmss.toString());
		}
		if (isUpdateProdOrder) {
			// 6.设置订单开始、结束日期时间
			Calendar start = dateAdjust.getBasicStartDate();
			HHMMSS BasicStartTime = start.getHHMMSS();
			if (null == BasicStartTime)
				BasicStartTime = HHMMSS.HHMMSS_0;
			productionOrder.setBasicStartDate(start.getDate());
			productionOrder.setBasicStartTime(BasicStartTime.toString());

			Calendar end = dateAdjust.getBasicEndDate();
			HHMMSS BasicEndTime = end.getHHMMSS();
			if (null == BasicEndTime)
				BasicEndTime = HHMMSS.HHMMSS_0;
			productionOrder.setBasicEndDate(end.getDate());
			productionOrder.setBasicEndTime(BasicEndTime.toString());

			start = dateAdjust.getProductStartDate_actual();
			HHMMSS ProductStartTime = start.getHHMMSS();
			if (null == ProductStartTime)
				ProductStartTime = HHMMSS.HHMMSS_0;
			productionOrder.setProductStartDate(start.getDate());
			productionOrder.setProductStartTime(ProductStartTime.toString());

			end = dateAdjust.getProductEndDate_actual();
			HHMMSS ProductEndTime = end.getHHMMSS();
			if (null == ProductEndTime)
				ProductEndTime = HHMMSS.HHMMSS_0;
			productionOrder.setProductEndDate(end.getDate());
			productionOrder.setProductEndTime(ProductEndTime.toString());
		}
	}

	/**
	 * A null or empty list adds nothing. Each routing activity becomes an order activity under the
	 * given operation row.
	 */
	private void addRoutingActiveTypes(List<EPP_Routing_ActiveType> eppRouting_ActiveTypes,
			EPP_ProductionOrder_Routing eppProductionOrder_Routing, PP_ProductionOrder ppProductionOrder)
			throws Throwable {
		if (eppRouting_ActiveTypes == null || eppRouting_ActiveTypes.size() <= 0) {
			return;
		}
		for (EPP_Routing_ActiveType eppRouting_activeType : eppRouting_ActiveTypes) {
			EPP_ProductionOrder_ActiveType eppProductionOrder_ActiveType = ppProductionOrder
					.newEPP_ProductionOrder_ActiveType();
			eppProductionOrder_ActiveType.setPOID(eppProductionOrder_Routing.getOID());
			eppProductionOrder_ActiveType.setParentProcessNo(eppProductionOrder_Routing.getProcessNo());
			eppProductionOrder_ActiveType.setWorkCenterID(eppProductionOrder_Routing.getWorkCenterID());
			eppProductionOrder_ActiveType.setSequence(eppRouting_activeType.getSequence());
			eppProductionOrder_ActiveType.setActiveTypeParametersID(eppRouting_activeType.getActiveTypeParameters());
			eppProductionOrder_ActiveType.setActivityTypeID(eppRouting_activeType.getActivityTypeID());

			eppProductionOrder_ActiveType.setUnitID(eppRouting_activeType.getUnitID());
			eppProductionOrder_ActiveType.setActiveTypeQuantity(eppRouting_activeType.getActiveTypeQuantity());
			eppProductionOrder_ActiveType.setMaintenanceRule(eppRouting_activeType.getMaintenanceRule());
			eppProductionOrder_ActiveType.setControllingAreaID(eppProductionOrder_Routing.getControllingAreaID());
		}
	}

	/**
	 * This sorts in place, ascending by system status code.
	 */
	private void sortSystemStatuses(List<EGS_ObjectSystemStatus4Bill> statusList) throws Throwable {
		Collections.sort(statusList, new Comparator<EGS_ObjectSystemStatus4Bill>() {
			public int compareSystemStatusCode(EGS_ObjectSystemStatus4Bill beforeStatus,
					EGS_ObjectSystemStatus4Bill afterStatus) {
				try {
					return beforeStatus.getSystemStatusCode().compareTo(afterStatus.getSystemStatusCode());
				} catch (Throwable e) {
					e.printStackTrace();
					return -1;
				}
			}

			@Override
			public int compare(EGS_ObjectSystemStatus4Bill beforeStatus, EGS_ObjectSystemStatus4Bill afterStatus) {
				return this.compareSystemStatusCode(beforeStatus, afterStatus);
			}
		});
	}

	/**
	 * This sorts in place, ascending by process system status code.
	 */
	private void sortRoutStatuses(List<EPP_ProductionOrder_RoutStatus> eppProductionOrdersRoutStatuses)
			throws Throwable {
		Collections.sort(eppProductionOrdersRoutStatuses, new Comparator<EPP_ProductionOrder_RoutStatus>() {
			public int compareProcessStatusCode(EPP_ProductionOrder_RoutStatus beforeStatus,
					EPP_ProductionOrder_RoutStatus afterStatus) {
				try {
					return beforeStatus.getProcessSystemStatusCode().compareTo(afterStatus.getProcessSystemStatusCode());
				} catch (Throwable e) {
					e.printStackTrace();
					return -1;
				}
			}

			@Override
			public int compare(EPP_ProductionOrder_RoutStatus beforeStatus,
					EPP_ProductionOrder_RoutStatus afterStatus) {
				return this.compareProcessStatusCode(beforeStatus, afterStatus);
			}
		});
	}

	/**
	 * 下达生产订单 ,状态由初始变成已下达
	 **/
	@SuppressWarnings("unused")
	public void produtionOrderIssued(PP_ProductionOrder prodOrder, Long issuedDate) throws Throwable {
		// Validation runs before any status flag is changed, so a rejected release leaves the
		// order untouched.
		this.checkIssueAllowed(prodOrder, issuedDate);
		// Each of CRTD, PREL and REL must exist as a status row, since get(0) is taken on each.
		EGS_ObjectSystemStatus4Bill egsObjectSystemStatus4Bill = prodOrder.egs_objectSystemStatus4Bills("SystemStatusCode", "CRTD").get(0);
		egsObjectSystemStatus4Bill.setIsStatusSelect(0);
		egsObjectSystemStatus4Bill = prodOrder.egs_objectSystemStatus4Bills("SystemStatusCode", "PREL").get(0);
		egsObjectSystemStatus4Bill.setIsStatusSelect(0);

		egsObjectSystemStatus4Bill = prodOrder.egs_objectSystemStatus4Bills("SystemStatusCode", "REL").get(0);
		egsObjectSystemStatus4Bill.setIsStatusSelect(1);

		// Only an empty or zero actual issue date is filled, so a repeated release keeps the first
		// date.
		if (prodOrder.getFactIssuedDate() == null || prodOrder.getFactIssuedDate() == 0) {
			prodOrder.setFactIssuedDate(issuedDate);
		}

		// The status text is rebuilt after the flags change, so it shows REL.
		String productionOrderStatus = this.ProductionOrderStatus(prodOrder);
		prodOrder.setOrderStatusText(productionOrderStatus);

		List<EPP_ProductionOrder_BOM> eppProductionOrder_BOMs = prodOrder.epp_productionOrder_BOMs();
		this.processBoms(prodOrder, eppProductionOrder_BOMs, true);

		List<EPP_ProductionOrder_Routing> eppProductionOrder_Routing = prodOrder.epp_productionOrder_Routings();
		// Without routing rows, the routing statuses and rescheduling are left as they are.
		if( null == eppProductionOrder_Routing ) return;
		// 修改状态为已下达
		for (EPP_ProductionOrder_Routing productionOrder_Routing : eppProductionOrder_Routing) {
			productionOrder_Routing.setSystemStatusText("REL");
		}
		List<EPP_ProductionOrder_RoutStatus> eppProductionOrder_RoutStatusList = prodOrder.epp_productionOrder_RoutStatuss("ProcessSystemStatusCode", "CRTD");
		for(EPP_ProductionOrder_RoutStatus eppProductionOrder_RoutStatus:eppProductionOrder_RoutStatusList) {
			eppProductionOrder_RoutStatus.setIsProcessStatusSelect(0);
		}
		eppProductionOrder_RoutStatusList = prodOrder.epp_productionOrder_RoutStatuss("ProcessSystemStatusCode", "REL");
		for(EPP_ProductionOrder_RoutStatus eppProductionOrder_RoutStatus:eppProductionOrder_RoutStatusList) {
			eppProductionOrder_RoutStatus.setIsProcessStatusSelect(1);
		}

		// Rescheduling runs last, after every status has switched to released.
		this.reSchedule(prodOrder);
	}

	private void processBoms(PP_ProductionOrder ppProdOrder, List<EPP_ProductionOrder_BOM> eppProductionOrder_BOMs,
			Boolean IsIssued) throws Throwable {
		for (EPP_ProductionOrder_BOM ppProdOrder_Bm : eppProductionOrder_BOMs) {

			if (ppProdOrder_Bm.getIsVirtualAssembly() == 0) {
				// Only non-virtual components with a material and a demand of zero or more become
				// movable.
				if (ppProdOrder_Bm.getMaterialID() > 0L && ppProdOrder_Bm.getBusinessDemandQuantity().compareTo(BigDecimal.ZERO)>=0) {
					ppProdOrder_Bm.setIsAllowMove(1);
				}
			}
			if (ppProdOrder.getGeneratorMethod() == 2) {
				// The ATP no-check quantity is applied before the generator method is switched to
				// 3 below.
				this.applyAtpNoCheckQuantity(ppProdOrder, ppProdOrder_Bm);
			}

			if (IsIssued && ppProdOrder.getGeneratorMethod() == 2)
				ppProdOrder_Bm.setGeneratorMethod(3);
		}
	}

	private void checkIssueAllowed(PP_ProductionOrder ppProdOrder, Long issuedDate) throws Exception, Throwable {
		// Zero and negative release dates are rejected.
		if (issuedDate <= 0L) {
			throw new Exception("下达日期不能为" + (issuedDate));
		}
		// 只有状态是初始化状态才能操作下达
		boolean status = ppProdOrder.egs_objectSystemStatus4Bills("SystemStatusCode", "CRTD").get(0)
				.getIsStatusSelect() == 0;
		// Release is allowed only while CRTD or PREL is selected. The exception fires when neither
		// is selected.
		boolean preststus = status && ppProdOrder.egs_objectSystemStatus4Bills("SystemStatusCode", "PREL").get(0)
				.getIsStatusSelect() == 0;
		// 判断是否都不是
		if (status && preststus) {
			throw new Exception("生产订单不是初始状态不可以做下达操作");
		}
		// An order without a material may be released only once SETC is selected.
		if (ppProdOrder.getMaterialID()<=0&&ppProdOrder.egs_objectSystemStatus4Bills("SystemStatusCode", "SETC").get(0)
				.getIsStatusSelect() == 0) {
			throw new Exception("生产订单未维护结算规则不可以做下达操作");
		}
	}
}

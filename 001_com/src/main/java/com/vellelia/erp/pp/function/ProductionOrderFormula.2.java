package com.vellelia.erp.pp.function;

import com.vellelia.erp.basis.unit.UnitFormula;
import com.vellelia.erp.billentity.EGS_Material_Plant;
import com.vellelia.erp.billentity.EPP_AssemblyAttribution;
import com.vellelia.erp.billentity.EPP_Capacity;
import com.vellelia.erp.billentity.EPP_MaterialBOMDtl;
import com.vellelia.erp.billentity.EPP_ProductOrderType_Paras;
import com.vellelia.erp.billentity.EPP_ProductionOrder_BOM;
import com.vellelia.erp.billentity.EPP_ProductionOrder_RoutStatus;
import com.vellelia.erp.billentity.EPP_ProductionOrder_Routing;
import com.vellelia.erp.billentity.EPP_ProductionOrder_Sequence;
import com.vellelia.erp.billentity.EPP_SpecialPurType;
import com.vellelia.erp.billentity.EPP_WorkCenter_Capacity;
import com.vellelia.erp.billentity.ESD_CheckingGroups;
import com.vellelia.erp.billentity.PP_FormulaKey;
import com.vellelia.erp.billentity.PP_MaterialBOM;
import com.vellelia.erp.billentity.PP_PlanOrder;
import com.vellelia.erp.billentity.PP_ProductionOrder;
import com.vellelia.erp.billentity.V_Unit;
import com.vellelia.erp.billentity.V_UnitSystem;
import com.vellelia.erp.billentity.V_WorkCenter;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.pp.crp.algorithm.CapacityRequirementUnit;
import com.vellelia.erp.pp.crp.algorithm.CapacityRequirementUnitSeries;
import com.vellelia.erp.pp.crp.algorithm.CapacityUnit;
import com.vellelia.erp.pp.crp.algorithm.DicWrapper;
import com.vellelia.erp.pp.masterdata.RoutingSelectFormula;
import com.vellelia.erp.pp.tool.calendar.BKCalendar4WorkShift;
import com.vellelia.erp.pp.tool.calendar.HHMMSS;
import com.vellelia.erp.pp.tool.calendar.HHMMSSSegment;
import com.vellelia.erp.pp.tool.mathexp.MathEvaluation;
import com.vellelia.yes.erp.annotation.FunctionSetValue;
import com.vellelia.yes.erpdatamap.cmd.ERPMapUtil;
import com.vellelia.yes.util.RefParameter;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.math.BigDecimal;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ProductionOrderFormula extends EntityContextAction {

	private EPP_ProductionOrder_BOM buildProductionOrderBom(PP_ProductionOrder order, DataTable dt_bom, String processNo,
			Map<Long, EGS_Material_Plant> mapMfd, Map<Long, EPP_AssemblyAttribution> mapAA) throws Throwable {
		// Order matters. The basic fill sets the material, plant and demand quantity that the ATP
		// step reads. It also resets the special identity to "_" before applySpecialIdentity may
		// overwrite it.
		EPP_ProductionOrder_BOM tmp_bom = order.newEPP_ProductionOrder_BOM();
		fillBomFromDataTable(order.getProductPlantID(), dt_bom, tmp_bom, mapMfd);// 处理Bom基本信息
		// Only orders with generator method 3 take the no-check ATP step.
		if (order.getGeneratorMethod() == 3) {
			applyAtpNoCheckQuantity(order, tmp_bom);
		}
		this.applySpecialIdentity(tmp_bom, mapMfd);
		// The passed-in process number is handed over as the default.
		processNo = this.findRoutingProcessNoInMap(mapAA, dt_bom.getLong("OID"), processNo);
		tmp_bom.setProcessNo(processNo);
		tmp_bom.setMoveTypeID(this.getBOMMoveTypeID(tmp_bom));
		int isBlackflush = this.resolveBlackFlushIndicator(processNo, dt_bom.getLong("SubMaterialID"), mapMfd, dt_bom.getLong("OID"), mapAA);
		tmp_bom.setIsBlackflush(isBlackflush);
		return tmp_bom;
	}

	@FunctionSetValue
	public void setBomProcessByRouting() throws Throwable {
		PP_ProductionOrder doc = PP_ProductionOrder.parseEntity(this.getMidContext());
		String processDefautNo = "";
		List<EPP_ProductionOrder_Routing> listOperate = doc.epp_productionOrder_Routings();
		// 取BOM计入到第一道工序
		if (listOperate != null && listOperate.size() > 0) {
			// The default process is the first routing operation; with no routing it stays empty.
			EPP_ProductionOrder_Routing opearte = listOperate.get(0);
			processDefautNo = opearte.getProcessNo();
		}
		
		Map<Long, EPP_AssemblyAttribution> mapAA = this.loadAssemblyAttributions(doc.getRoutingID());
		List<EPP_ProductionOrder_BOM> listBOM = doc.epp_productionOrder_BOMs();
		if (listBOM.size() == 0) {
			return;
		}
		Long[] materialIDs = new Long[listBOM.size()];
		for (int i = 0; i < listBOM.size(); i++) {
			EPP_ProductionOrder_BOM bom = listBOM.get(i);
			materialIDs[i] = bom.getMaterialID();
		}
		Map<Long, EGS_Material_Plant> mapMfd = new HashMap<Long, EGS_Material_Plant>();
		// All BOM materials are looked up in one query.
		this.fillPlantMaterialMap(mapMfd, doc.getPlantID(), materialIDs);
		for (EPP_ProductionOrder_BOM bom : listBOM) {
			String processNo = this.findRoutingProcessNoInMap(mapAA, bom.getMaterialID(), processDefautNo);
			bom.setProcessNo(processNo);
			bom.setMoveTypeID(this.getBOMMoveTypeID(bom));
			bom.setIsBlackflush(this.resolveBlackFlushIndicator(processNo, bom.getMaterialID(), mapMfd, bom.getOID(), mapAA));
		}
	}

	private void applyAtpNoCheckQuantity(PP_ProductionOrder o, EPP_ProductionOrder_BOM bom) throws Throwable {
		// 库存主数据无可用性检查
		EGS_Material_Plant emp = EGS_Material_Plant.loader(this._context).PlantID(bom.getPlantID()).SOID(bom.getMaterialID()).load();
		if (emp == null) {
			return;
		}
		ESD_CheckingGroups checkGroups = ESD_CheckingGroups.load(this._context, emp.getSD_CheckingGroupsID());
		if (checkGroups == null) {
			return;
		}
		// The whole demand is committed only when the material's checking group skips availability
		// checks. Missing plant data or a missing checking group leaves the committed quantity as
		// it is.
		if (checkGroups.getATPNoCheck() != 1) {
			return;
		}
		bom.setCommittedQuantity(bom.getDemandQuantity());
	}

	/**
	 * Keyed by BOM detail ID. Returns null, not an empty map, when the routing has no assembly
	 * attributions.
	 */
	private Map<Long, EPP_AssemblyAttribution> loadAssemblyAttributions(Long routingID) throws Throwable {
		List<EPP_AssemblyAttribution> listAA = EPP_AssemblyAttribution.loader(_context).RoutingID(routingID).loadList();
		if (listAA == null || listAA.size() == 0) {
			return null;
		}
		Map<Long, EPP_AssemblyAttribution> mapAA = new HashMap<Long, EPP_AssemblyAttribution>();
		for (EPP_AssemblyAttribution aa : listAA) {
			mapAA.put(aa.getBOMBillDtlID(), aa);
		}
		return mapAA;
	}

	private Map<Long, EGS_Material_Plant> loadPlantMaterials(DataTable ppo_bom, Long plantID) throws Throwable {
		// 每次查询最多500个物料
		int sqlCount = 500;
		Long[] materialIDs = ppo_bom.size() <= sqlCount ? new Long[ppo_bom.size()] : new Long[sqlCount];
		int i = 0;
		Map<Long, EGS_Material_Plant> mapMfd = new HashMap<Long, EGS_Material_Plant>();
		for (int row = 0; row < ppo_bom.size(); row++) {
			materialIDs[i++] = ppo_bom.getLong(ppo_bom.getBookmark(row), "SubMaterialID");
			// At most 500 IDs go into one query. The last row always triggers a query, so a
			// partial batch is flushed. An empty table runs no query and yields an empty map.
			if (i == sqlCount || row == ppo_bom.size() - 1) {
				// 最后一行须执行一次查询
				this.fillPlantMaterialMap(mapMfd, plantID, materialIDs);
				// reset
				i = 0;
				int remainSize = ppo_bom.size() - row + 1;
				materialIDs = remainSize <= sqlCount ? new Long[remainSize] : new Long[sqlCount];
			}
		}
		return mapMfd;
	}

	private void fillPlantMaterialMap(Map<Long, EGS_Material_Plant> mapMfd, Long plantID, Long[] materialIDs) throws Throwable {
		List<EGS_Material_Plant> listMfd = EGS_Material_Plant.loader(_context).PlantID(plantID).SOID(materialIDs).loadList();
		if (listMfd == null || listMfd.size() == 0) {
			return;
		}
		for (EGS_Material_Plant mp : listMfd) {
			Long materialID = mp.getSOID();
			// The first record found for a material wins; later duplicates are ignored. An empty
			// result leaves the map unchanged.
			if (!mapMfd.containsKey(materialID)) {
				mapMfd.put(materialID, mp);
			}
		}
	}

	private void applySpecialIdentity(EPP_ProductionOrder_BOM bom, Map<Long, EGS_Material_Plant> mapMfd) throws Throwable {
		PP_ProductionOrder doc = (PP_ProductionOrder) bom.getBillEntity();
		// "_" means no special stock. Materials marked IndividualOrCollective 2 keep "_" as well.
		if (doc.getSpecialIdentity().equalsIgnoreCase("_")) {
			return;
		}
		Long materialID = bom.getMaterialID();
		if (mapMfd == null) {
			return;
		}
		if (!mapMfd.containsKey(materialID)) {
			return;
		}
		if (mapMfd.get(materialID).getIndividualOrCollective() == 2) {
			return;
		}
		bom.setSpecialIdentity(doc.getSpecialIdentity());
		// Identity codes other than E and Q set the code but no identity ID.
		if (doc.getSpecialIdentity().equalsIgnoreCase("E")) {
			bom.setIdentityID(doc.getSaleOrderItemID());
		} else if (doc.getSpecialIdentity().equalsIgnoreCase("Q")) {
			bom.setIdentityID(doc.getWBSElementID());
		}
	}

	private void fillBomFromDataTable(Long plantID, DataTable bom, EPP_ProductionOrder_BOM tmp_bom, Map<Long, EGS_Material_Plant> mapMfd)
			throws Throwable, SQLException {
		tmp_bom.setSequence(bom.getInt("Sequence"));
		tmp_bom.setCurrentItemLevel(bom.getInt("CurrentItemLevel"));
		tmp_bom.setCurrentItemRoute(bom.getInt("CurrentItemRoute"));
		tmp_bom.setParentItemLevel(bom.getInt("ParentItemLevel"));
		tmp_bom.setParentItemRoute(bom.getInt("ParentItemRoute"));
		tmp_bom.setAssemblyTypeID(bom.getLong("AssemblyTypeID"));
		tmp_bom.setMaterialID(bom.getLong("SubMaterialID"));
		tmp_bom.setPlantID(this.getIssuingPlantID(plantID, tmp_bom.getMaterialID(), mapMfd));
		tmp_bom.setBusinessBaseQuantity(bom.getNumeric("BusinessRatePerBaseQuantity"));
		tmp_bom.setBaseQuantity(bom.getNumeric("QuantityRatePerBaseQuantity"));
		tmp_bom.setBaseUnitID(bom.getLong("UnitID"));
		tmp_bom.setBusinessUnitID(bom.getLong("BusinessUnitID"));
		int Order2BaseDenominator = bom.getInt("Order2BaseDenominator");
		tmp_bom.setOrder2BaseNumerator(bom.getInt("Order2BaseNumerator"));
		tmp_bom.setOrder2BaseDenominator(Order2BaseDenominator);
		tmp_bom.setDemandQuantity(bom.getNumeric("RequirementQuantity"));
		tmp_bom.setBusinessDemandQuantity(bom.getNumeric("BusinessRequirementQuantity"));
		tmp_bom.setProcessLossRate(bom.getNumeric("ProcessLossRate"));
		tmp_bom.setAssemblyLossRate(bom.getNumeric("AssemblyLossRate"));
		tmp_bom.setRelevancyToCostingID(bom.getLong("RelevancyToCostingID"));
		// 特殊库存控制码暂定为"Not Set"
		tmp_bom.setSpecialIdentity("_");
		tmp_bom.setMaterialBOMDtlID(bom.getLong("OID"));// 记录BOM明细OID
		tmp_bom.setBusinessNetScale(bom.getNumeric("BusinessNetScale"));// 业务计量因子

		PP_MaterialBOM objBillMB = PP_MaterialBOM.load(_context, bom.getLong("SOID"));
		// The BOM loaded by SOID must contain this detail OID, or dtl is null here.
		EPP_MaterialBOMDtl dtl = objBillMB.epp_materialBOMDtl(tmp_bom.getMaterialBOMDtlID());
		ERPMapUtil.mapFieldsNoChanged("PP_MaterialBOM2PP_ProductionOrder", "EPP_MaterialBOMDtl", tmp_bom.pP_ProductionOrder.document, tmp_bom.getOID(),
				objBillMB.document, dtl.getOID());

		// Indicator 1 gives discontinuation type 2 with an end group, else type 1. Indicator 3
		// gives type 3 only with an end group. The original quantity keeps the business demand
		// before any change.
		int discIndic = bom.getInt("DiscontinuationIndicator");
		if (discIndic == 1) {
			tmp_bom.setOriginalQuantity(tmp_bom.getBusinessDemandQuantity());
			if (bom.getString("EndGroup") != null && !bom.getString("EndGroup").equals("")) {
				tmp_bom.setDiscontinuationType(2);
			} else {
				tmp_bom.setDiscontinuationType(1);
			}
		} else if (discIndic == 3) {
			if (bom.getString("EndGroup") != null && !bom.getString("EndGroup").equals("")) {
				tmp_bom.setOriginalQuantity(tmp_bom.getBusinessDemandQuantity());
				tmp_bom.setDiscontinuationType(3);
			}
		}
		// 后续替代,需要找后续组
		if (bom.getString("FollowupGroup") != null && !bom.getString("FollowupGroup").equals("")) {
			// The original quantity must be recorded before the demand is zeroed, because a
			// follow-up item carries no demand of its own.
			tmp_bom.setOriginalQuantity(tmp_bom.getBusinessDemandQuantity());
			tmp_bom.setDiscontinuationType(5);
			tmp_bom.setFollowupItem("X");
			tmp_bom.setDemandQuantity(BigDecimal.ZERO);
			tmp_bom.setBusinessDemandQuantity(BigDecimal.ZERO);
		}
		// 替代项目组
		if (bom.getString("SubstituteProjectGroup") != null && !bom.getString("SubstituteProjectGroup").equals("")) {
			// A substitute group only records the original quantity; the demand is left unchanged.
			tmp_bom.setOriginalQuantity(tmp_bom.getBusinessDemandQuantity());
		}

	}

	// 物料的特殊采购类型设置了替代工厂时,取特殊采购类型内的发料工厂
	private Long getIssuingPlantID(Long plantID, Long materialID, Map<Long, EGS_Material_Plant> mapMfd) throws Throwable {
		// Falls back to the order plant in any of these cases: the material is 0, there is no map
		// or no entry, no special procurement type is set, or that type has no alternative plant
		// (AlternPlant 1).
		if (materialID.longValue() == 0L || mapMfd == null) {
			return plantID;
		}
		if (!mapMfd.containsKey(materialID)) {
			return plantID;
		}
		Long ppSpecialPurTypeID = mapMfd.get(materialID).getPPSpecialPurTypeID();
		if (ppSpecialPurTypeID <= 0L) {
			return plantID;
		}
		EPP_SpecialPurType spt = EPP_SpecialPurType.load(_context, ppSpecialPurTypeID);
		if (spt.getAlternPlant() != 1) {
			return plantID;
		}
		return spt.getIsuingPlant();
	}

	// 取当前生产订单的工艺路线
	public Long ProductionOrderRouting() throws Throwable {
		PP_ProductionOrder doc = PP_ProductionOrder.parseEntity(this._context);
		Long plantID = doc.getProductPlantID();
		Long materialID = doc.getMaterialID();
		Long productOrderTypeID = doc.getProductOrderTypeID();
		Long RoutExplosionDate = doc.getRoutExplosionDate();
		BigDecimal totalQuantity = doc.getTotalQuantity();
		// Returns 0 unless plant, material, order type and explosion date are all positive and the
		// quantity is above zero. The routing priority set comes from the order type parameters
		// for that plant.
		if (!(plantID > 0 && materialID > 0 && productOrderTypeID > 0 && RoutExplosionDate > 0 && totalQuantity.compareTo(BigDecimal.ZERO) > 0)) {
			return 0L;
		}
		EPP_ProductOrderType_Paras util_order_type_paras = EPP_ProductOrderType_Paras.loader(_context).PlantID(plantID)
				.ProductOrderTypeID(productOrderTypeID).loadNotNull();
		Long routingPrioritySetID = util_order_type_paras.getRoutingPrioritySetID();
		return new RoutingSelectFormula(this.getMidContext()).getRoutingID(plantID, totalQuantity, RoutExplosionDate, materialID, routingPrioritySetID);
	}

	public Long planOrderRouting(PP_PlanOrder planOrder, Long routingPrioritySetID) throws Throwable {
		// A routing already on the plan order is returned unchanged.
		if (planOrder.getRoutingID() > 0) {
			return planOrder.getRoutingID();
		}
		Long plantID = planOrder.getProductPlantID();
		Long materialID = planOrder.getMaterialID();
		Long basicStartDate = planOrder.getBasicStartDate();// 基本开始日期
		BigDecimal totalQuantity = planOrder.getTotalQuantity();
		if (!(plantID > 0 && materialID > 0 && basicStartDate > 0 && totalQuantity.compareTo(BigDecimal.ZERO) > 0)) {
			return 0L;
		}
		return new RoutingSelectFormula(this.getMidContext()).getRoutingID(plantID, totalQuantity, basicStartDate, materialID, routingPrioritySetID);
	}

	private CapacityRequirementUnitSeries buildFirstSequenceSeries(Map<Long, BKCalendar4WorkShift> mapBkCalendar, PP_ProductionOrder doc) throws Throwable {
		List<EPP_ProductionOrder_Sequence> listSequence = doc.epp_productionOrder_Sequences();
		CapacityRequirementUnitSeries capacityRequirementUnitSeries = null;
		Iterator<EPP_ProductionOrder_Sequence> iterator = listSequence.iterator();
		if (iterator.hasNext()) {// 只处理第一个序列,须为标准序列
			EPP_ProductionOrder_Sequence sequence = iterator.next();
			// Only the first sequence is built here, and it must be the standard one (type 0). The
			// method returns null when the order has no sequences.
			if (sequence.getSequenceType() != 0) {
				throw new Exception("工序的第一个序列不是标准顺序，数据错误，请修正!");
			}
			List<EPP_ProductionOrder_Routing> listOperate = doc.epp_productionOrder_Routings("POID", sequence.getOID());
			CapacityRequirementUnit[] capacityRequirementUnits = new CapacityRequirementUnit[listOperate.size()];
			for (int i = 0; i <= listOperate.size() - 1; i++) {// 处理每一道工序的能力需求单元
				EPP_ProductionOrder_Routing operate = listOperate.get(i);
				CapacityRequirementUnit capacityRequirementUnit = this.createCapacityRequirementUnit(operate, mapBkCalendar);
				capacityRequirementUnits[i] = capacityRequirementUnit;
			}
			capacityRequirementUnitSeries = new CapacityRequirementUnitSeries(capacityRequirementUnits);// 创建序列
		}
		return capacityRequirementUnitSeries;
	}

	private CapacityRequirementUnitSeries buildSequenceSeries(Map<Long, BKCalendar4WorkShift> mapBkCalendar, PP_ProductionOrder doc) throws Throwable {
		List<EPP_ProductionOrder_Sequence> listSequence = doc.epp_productionOrder_Sequences();
		CapacityRequirementUnitSeries capacityRequirementUnitSeries = this.buildFirstSequenceSeries(mapBkCalendar, doc);
		for (EPP_ProductionOrder_Sequence sequence : listSequence) {
			// Standard sequences were already built by buildFirstSequenceSeries.
			if (sequence.getSequenceType() == 0) {// 标准序列
				continue;
			}
			List<EPP_ProductionOrder_Routing> listOperate = doc.epp_productionOrder_Routings("POID", sequence.getOID());
			CapacityRequirementUnit[] capacityRequirementUnits = new CapacityRequirementUnit[listOperate.size()];
			// Non-standard sequences hang off the standard series. Their first operation branches
			// from the unit of BeginProcessNo and their last returns to the unit of EndProcessNo.
			// The new series is added as a child of the series holding BeginProcessNo.
			CapacityRequirementUnit beginUnit = capacityRequirementUnitSeries.findCapacityRequirementUnit(sequence.getBeginProcessNo());
			CapacityRequirementUnit returnUnit = capacityRequirementUnitSeries.findCapacityRequirementUnit(sequence.getEndProcessNo());
			for (int i = 0; i <= listOperate.size() - 1; i++) {// 处理每一道工序的能力需求单元
				EPP_ProductionOrder_Routing operate = listOperate.get(i);
				// 已确认的工序不生成能力需求单元
				EPP_ProductionOrder_RoutStatus operateStatus = EPP_ProductionOrder_RoutStatus.loader(this._context).POID(operate.getOID())
						.ProcessSystemStatusCode("CNF").load();
				// A confirmed operation is skipped and its array slot stays null. If it is the
				// first or last operation, no branch or return link is set. The standard sequence
				// in buildFirstSequenceSeries keeps confirmed operations.
				if (operateStatus.getIsProcessStatusSelect() == 1) {
					continue;
				}
				CapacityRequirementUnit capacityRequirementUnit = this.createCapacityRequirementUnit(operate, mapBkCalendar);
				if (i == 0) {
					capacityRequirementUnit.setBranchCapacityRequirementUnit(beginUnit);
				}
				if (i == listOperate.size() - 1) {
					capacityRequirementUnit.setReturnCapacityRequirementUnit(returnUnit);
				}
				capacityRequirementUnits[i] = capacityRequirementUnit;
			}
			CapacityRequirementUnitSeries _capacityRequirementUnitSeries = new CapacityRequirementUnitSeries(capacityRequirementUnits);// 创建序列
			capacityRequirementUnitSeries.findCapacityRequirementUnitSeries(sequence.getBeginProcessNo()).addSon(_capacityRequirementUnitSeries);
		}
		return capacityRequirementUnitSeries;
	}

	private CapacityRequirementUnit createCapacityRequirementUnit(EPP_ProductionOrder_Routing operate, Map<Long, BKCalendar4WorkShift> mapBkCalendar)
			throws Throwable {

		CapacityUnit _capacityUnit = this.createCapacityUnit(operate);
		List<CapacityUnit> listCUnit = this.buildCapacityUnits(mapBkCalendar, operate);
		
		int setupTime = 0;
		int lag = 0;
		int processingTime = 0;
		int teardownTime = 0;
		int maxSplittingNumber = 0;
		int minProcessingTime = 0;
		Long finiteSchedulingID = 0L;
		// Without a capacity unit (no work center or no scheduling capacity category), every time
		// stays 0 and the finite scheduling ID stays 0.
		if (null != _capacityUnit) {
			Long workCenterID = operate.getWorkCenterID();
			V_WorkCenter workCenter =  V_WorkCenter.load(_context, workCenterID);
			setupTime = evalFormulaTime(operate, workCenter.getScheduling_SetupFormulaID());
			BigDecimal pt = TypeConvertor.toBigDecimal(evalFormulaTime(operate, workCenter.getScheduling_ProcessingFormulaID()));
			// The scheduling processing formula gives the time for the whole process quantity.
			// Dividing at scale 4 gives the time per unit: 120 over 8 gives 15.0000, then the int
			// 15. A zero process quantity makes this division throw.
			processingTime = TypeConvertor.toInteger(pt.divide(operate.getProcessQuantity(), 4));
			teardownTime = evalFormulaTime(operate, workCenter.getScheduling_TeardownFormulaID());
			
			BigDecimal minProcessingDuration = operate.getMinProcessingTime();
			UnitFormula unitFormula = new UnitFormula(_context);
			minProcessingTime = unitFormula.getUnitExValue(operate.getCapacityUnitID(), minProcessingDuration).intValue();

			List<EPP_WorkCenter_Capacity> listWCC = workCenter.epp_workCenter_Capacitys("CapacityCategoriesID",
					workCenter.getScheduling_CapacityCategoriesID());
			// Only the first capacity of the work center's scheduling category is used, the same
			// one createCapacityUnit picks.
			EPP_Capacity capacity = EPP_Capacity.loader(_context).WorkCenter_Capacity_ItemID(listWCC.get(0).getOID()).load();
			finiteSchedulingID = capacity.getOID();
			
			// Splitting never exceeds the number of single capacities.
			maxSplittingNumber = Math.min(operate.getMaxSplittingNumber(), capacity.getSingleCapacityNumber());

		}
		CapacityRequirementUnit capacityRequirementUnit = new CapacityRequirementUnit(operate, TypeConvertor.toInteger(finiteSchedulingID), listCUnit,
				_capacityUnit, setupTime, processingTime, teardownTime, maxSplittingNumber, minProcessingTime, null, null);
		return capacityRequirementUnit;
	}

	private CapacityUnit createCapacityUnit(EPP_ProductionOrder_Routing operate) throws Throwable {
		// 工厂
		Long plantID = operate.getPlantID();
		DicWrapper plant = new DicWrapper(TypeConvertor.toInteger(plantID));
		// 工作中心
		Long workCenterID = operate.getWorkCenterID();
		// Returns null without a work center or a scheduling capacity category.
		if (workCenterID <= 0) {
			return null;
		}
		V_WorkCenter workCenter = V_WorkCenter.load(_context, workCenterID);
		DicWrapper _workCenter = new DicWrapper(TypeConvertor.toInteger(workCenterID), workCenter.getCode(), workCenter.getName());
		// 能力类别
		Long capacityCategoriesID = workCenter.getScheduling_CapacityCategoriesID();
		if (capacityCategoriesID <= 0) {
			return null;
		}
		DicWrapper capacityCategories = new DicWrapper(TypeConvertor.toInteger(capacityCategoriesID));
		List<EPP_WorkCenter_Capacity> _capacitys = workCenter.epp_workCenter_Capacitys("CapacityCategoriesID",
				capacityCategoriesID);
		EPP_Capacity capacity = EPP_Capacity.loader(_context).WorkCenter_Capacity_ItemID(_capacitys.get(0).getOID()).load();
		Long capacityID = capacity.getOID();
		// The administrative time runs from the capacity's start time to its end time. The break
		// time is passed as the planned job, and the single capacity number as the expansion rate.
		HHMMSSSegment administrativeTime = new HHMMSSSegment(new HHMMSS(capacity.getStartTime()), new HHMMSS(capacity.getEndTime()));
		HHMMSS plannedJob = new HHMMSS(capacity.getBreakTime());
		int capacityUtilization = capacity.getCapacityUtilization();
		int capacityExpansionRate = capacity.getSingleCapacityNumber();
		
		CapacityUnit capacityUnit = new CapacityUnit(capacityID, plant, _workCenter, capacityCategories, administrativeTime, plannedJob, capacityUtilization,
				capacityExpansionRate);
		return capacityUnit;
	}
	
	private int evalFormulaTime(EPP_ProductionOrder_Routing operate, Long formulaID) throws Throwable {
		if(formulaID <= 0){
			return 0;
		}
		PP_FormulaKey formulaKey = PP_FormulaKey.load(_context, formulaID);
		// The text is upper-cased before scanning, so parameter names are matched in upper case.
		String formula = formulaKey.getFormulaText().toUpperCase();

		// tag marks where the current operand starts. When an operator character is reached, the
		// text from tag up to it is replaced by the routing parameter value, and tag jumps past
		// that value and the operator, so scanning resumes on the rewritten string. For "A+B" with
		// A worth 10, the string becomes "10+B" and tag and i move to 3.
		int tag = 0;
		int i = 0;
		RefParameter timeUnitID = new RefParameter();
		String operand = "";
		// 将运算符之间的参数替换为工序参数值
		for(;i < formula.length();) {
			switch ( formula.charAt(i) ) {
				case '(':
				case ')':
				case '[':
				case ']':
				case '{':
				case '}':
				case '!':
				case '^':
				case '/':
				case '*':
				case '+':
				case '-':
				case '%':
					operand = getRoutingParameterValue(operate, formula.substring(tag, i), timeUnitID);
					formula = formula.substring(0, tag) + operand + formula.substring(i, formula.length());
					tag = tag + operand.length() + 1;
					i = tag ;
					break;
				default:
					i++;
			}
		}
		// The text after the last operator has no operator behind it, so it is substituted here
		// once the scan ends.
		operand = getRoutingParameterValue(operate, formula.substring(tag, i), timeUnitID);
		formula = formula.substring(0, tag) + operand;
		
		// The time unit is filled in during substitution. A formula that yields none is rejected,
		// and the unit must belong to a unit system with UnitTime 1.
		if(null == timeUnitID.getValue()){
			throw new Exception("计算公式(" + formulaKey.getFormulaText() + ")不存在时间单位!");
		}
		Long unitSystemID = V_Unit.load(_context, (Long)timeUnitID.getValue()).getUnitSystemID();
		if(1 != V_UnitSystem.load(_context, unitSystemID).getUnitTime()){
			throw new Exception("必须设置时间单位!");
		}
		
		// The evaluated result is converted with that time unit and truncated to an int.
		return new UnitFormula(_context).getUnitExValue(
				(Long)timeUnitID.getValue()
				, new BigDecimal(MathEvaluation.eval(formula))).intValue();
	}

}

package com.vellelia.erp.qm.function;
import com.vellelia.erp.billentity.BK_Material;
import com.vellelia.erp.billentity.BK_Plant;
import com.vellelia.erp.billentity.EGS_Material_InspectionSetup;
import com.vellelia.erp.billentity.EMM_PurchaseOrderDtl;
import com.vellelia.erp.billentity.EPM_MaintenanceOrder_Routing;
import com.vellelia.erp.billentity.EPM_OrderType2MaintenancePlant;
import com.vellelia.erp.billentity.EPP_ProductOrderType_Paras;
import com.vellelia.erp.billentity.EQM_QualityInfoRecordPO;
import com.vellelia.erp.billentity.MM_PurchaseOrder;
import com.vellelia.erp.billentity.PM_MaintenanceOrder;
import com.vellelia.erp.billentity.PP_ProductionOrder;
import com.vellelia.erp.billentity.PP_Routing;
import com.vellelia.erp.billentity.QM_InspectionLot;
import com.vellelia.erp.billentity.QM_InspectionLotOrigin;
import com.vellelia.erp.billentity.QM_PhysicalSample;
import com.vellelia.erp.billentity.SystemStatus;
import com.vellelia.erp.billentity.T_Code;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.entity.util.EntityUtil;
import com.vellelia.erp.pp.masterdata.RoutingFormula;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.erp.annotation.FunctionSetValue;
import com.vellelia.yes.erp.config.ERPMetaFormUtil;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.util.ERPDateUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.math.BigDecimal;
import java.util.List;

public class InspectionLotFormula extends EntityContextAction {
	private static final String Default_InspectionOriginVariant = "01";

	public InspectionLotFormula(RichDocumentContext _context) {
		super(_context);
	}

	@FunctionSetValue
	public void createInspectionLot() throws Throwable {
		this.createInspectionLot(this.getDocument());
	}

	/**
	 * Public entry that builds or updates inspection lots for the given document.
	 */
	public void createInspectionLot(RichDocument _doc) throws Throwable {
		String formKey = ERPMetaFormUtil.getSourceKey(_doc.getMetaForm());

		// The source form key decides which kind of inspection lot is built; any form not listed
		// here stops with an exception that has no message.
		if (formKey.equalsIgnoreCase("MM_MSEG")) {
			this.dispatchByTCode(_doc);
		} else if (formKey.equalsIgnoreCase("PP_ProductionOrder")) {
			// Both production-order paths run on every save. Origin 03 needs the order to carry
			// REL, and origin 04 needs the material setup flag, so one order can get one lot, both
			// or neither.
			this.createInspectionLotForReleasedProductionOrder(_doc);
			this.createInspectionLotForProductionOrder(_doc);
			
		} else if (formKey.equalsIgnoreCase("SD_OutboundDelivery")) {
			this.createInspectionLots();

		} else if(formKey.equalsIgnoreCase("QM_DeadlineMonitoring4BatchCode")) {
			this.createInspectionLotsForDeadlineMonitoring(_doc);
			
		} else if(formKey.equalsIgnoreCase("PM_MaintenanceOrder")) {
			this.createInspectionLotForMaintenanceOrder(_doc);
		} else if(formKey.equalsIgnoreCase("QM_PhysicalSample")) {
			this.createInspectionLotForPhysicalSampleDocument(_doc);
		} else {
			throw new Exception();
		}

	}

	/**
	 * Creates one lot per selected row of the deadline monitoring table.
	 */
	private void createInspectionLotsForDeadlineMonitoring(RichDocument _doc) throws Throwable {

		DataTable t = _doc.getDataTable("Table0_QM_DeadlineMonitoring4");
		for (int i = 0; i < t.size(); i++) {
			// Only rows marked in the selection column produce lots. There is no check for an
			// existing lot, so every run creates new ones.
			if (t.getInt(i, "Select_BatchCode") != 0) {
				this.createInspectionLotForDeadlineMonitoringRow(t, i);
			}
		}

	}

	private void createInspectionLotForDeadlineMonitoringRow(DataTable _t, int _i) throws Throwable {
		Long plantID = _t.getLong(_i, "PlantID");
		Long materialID = _t.getLong(_i, "MaterialID");
		Long reasonID = this.getInspectionTypeIDByDefaultRule(plantID, materialID, "09");
		if (reasonID <= 0L) {
			return;
		} else {
			String batchCode = _t.getString(_i, "BatchCode");
			Long storageLocationID = _t.getLong(_i, "StorageLocationID");
			Long soID = _t.getLong(_i, "SOID");
			Long unitID = _t.getLong(_i, "BaseUnitID");
			Long storagePointID = _t.getLong(_i, "StoragePointID");

			BigDecimal inspectionLotBaseQuantity = _t.getNumeric(_i, "QuantityBalance");

			QM_InspectionLot inspectionlot = this.createInspectionLot2(plantID, materialID, unitID, batchCode,
					storageLocationID, storagePointID, reasonID, QM_InspectionLotOrigin.loader(_context)
							.loadByCode("09"), T_Code.loader(_context).loadByCode("QA07").getID());

			inspectionlot.setSpecPlantID(plantID);
			inspectionlot.setBatchCodeBillID(soID);
			inspectionlot.setInspectionLotBaseQuantity(inspectionLotBaseQuantity);
			// Every quantity comes from the remaining balance in the base unit, so the business
			// unit equals the base unit and the conversion is 1:1.
			inspectionlot.setInspectionLotQuantity(inspectionLotBaseQuantity);
			inspectionlot.setActualLotQuantity(inspectionLotBaseQuantity);
			inspectionlot.setPostingQuantity(BigDecimal.ZERO); 
			inspectionlot.setBusinessUnitID(unitID);
			inspectionlot.setOrder2BaseNumerator(1);
			inspectionlot.setOrder2BaseDenominator(1);
			this.save(inspectionlot, "Macro_MidSave()");
		}

	}

	/**
	 * Creates a source-inspection lot for one purchase order item.
	 */
	public void createInspectionLot4SourceInspectionWorkList(Long _purchaseOrderDtlID) throws Throwable {
		EMM_PurchaseOrderDtl purchaseOrderDtl = EMM_PurchaseOrderDtl.load(_context, _purchaseOrderDtlID);
		Long purchaseOrderHeadID = purchaseOrderDtl.getSOID();
		MM_PurchaseOrder head = MM_PurchaseOrder.load(_context, purchaseOrderHeadID);
		Long vendorID = head.getVendorID();
		Long plantID = purchaseOrderDtl.getPlantID();
		Long materialID = purchaseOrderDtl.getMaterialID();
		String batchCode = purchaseOrderDtl.getBatchCode();

		// 查询，得出来源检验工单的检验类型
		EQM_QualityInfoRecordPO eqm_qualityinforecordpo = EQM_QualityInfoRecordPO.loader(_context)
				.PlantID(plantID).MaterialID(materialID).VendorID(vendorID).load();
		// The inspection type comes from the source inspection on the quality info record for this
		// plant, material and vendor.
		Long reasonID = eqm_qualityinforecordpo.getSourceInspectionID();

		QM_InspectionLot qm = this.createInspectionLot2(plantID, materialID, purchaseOrderDtl.getBaseUnitID(),
				batchCode, purchaseOrderDtl.getStorageLocationID(), purchaseOrderDtl.getStoragePointID(), reasonID,
				QM_InspectionLotOrigin.loader(_context).loadByCode("01"),
				T_Code.loader(_context).loadByCode("QI07").getID());
		// The start date is the delivery date moved back by the lead time in days. For example,
		// with a lead time of 5, a delivery on the 20th gives a start on the 15th.
		qm.setInspectionStartDate(
				ERPDateUtil.dateLongAdd("d", -eqm_qualityinforecordpo.getLeadTime(), purchaseOrderDtl.getDeliveryDate()));
		qm.setVendorID(vendorID);
		qm.setPOOrderID(purchaseOrderDtl.getSOID());
		qm.setPOItem(purchaseOrderDtl.getSequence());
		qm.setPODtlID(_purchaseOrderDtlID);
		qm.setSourceInspection("F");
		qm.setSpecPlantID(plantID);
		BigDecimal baseQuantity = purchaseOrderDtl.getBaseQuantity();
		BigDecimal orderQuantity = purchaseOrderDtl.getQuantity();
		// The base quantity is in the base unit while the lot and actual quantities are in the
		// order unit. The purchase item's conversion factors link the two.
		qm.setInspectionLotBaseQuantity(baseQuantity);
		qm.setInspectionLotQuantity(orderQuantity);
		qm.setActualLotQuantity(orderQuantity);
		qm.setPostingQuantity(BigDecimal.ZERO);
		qm.setBusinessUnitID(purchaseOrderDtl.getUnitID());
		qm.setOrder2BaseNumerator(purchaseOrderDtl.getOrder2BaseNumerator());
		qm.setOrder2BaseDenominator(purchaseOrderDtl.getOrder2BaseDenominator());
		this.save(qm, "Macro_MidSave()");
	}

	private void createInspectionLotForProductionOrder(RichDocument _doc) throws Throwable {
		/* 生产订单保存时，按来源 04 为物料创建一张检验批 */
		PP_ProductionOrder pp = PP_ProductionOrder.parseDocument(_doc);

		/* 先获取工厂号,物料号 */
		Long plantID = pp.getProductPlantID();
		Long materialID = pp.getMaterialID();

		/* 开始日期 */
		Long specKeyDate = pp.getBasicStartDate();

		// Without a default origin 04 type for the material, no lot is created.
		Long reasonID = this.getInspectionTypeIDByDefaultRule(plantID, materialID, "04");
		if (reasonID <= 0L) {
			// 如果没有设置，退出
			return;
		}

		String reportToInspLot = TypeConvertor.toString(
				this.getMaterialInspectionSetupProp(plantID, materialID, reasonID, "ControlInspectionLotCreation"));
		int isPost2InspectionStock = TypeConvertor.toInteger(
				this.getMaterialInspectionSetupProp(plantID, materialID, reasonID, "IsPost2InspectionStock"));
		if (reportToInspLot.equalsIgnoreCase("Y")) {

			// 该生产订单已有来源 04 的检验批时不再创建
			QM_InspectionLot inspectionLot = QM_InspectionLot.loader(_context)
					.PP_ProductionOrderID(pp.getBillID())
					.QM_InspectionLotOriginCode("04").load();
			// At most one origin 04 lot exists per production order, so repeated saves do not
			// create duplicates.
			if (inspectionLot != null) {
				return;
			}

			QM_InspectionLot qm = this.createInspectionLot2(plantID, materialID, pp.getUnitID(), pp.getBatchCode(),
					pp.getStorageLocationID(), pp.getStoragePointID(), reasonID,
					QM_InspectionLotOrigin.loader(_context).loadByCode("04"),
					T_Code.loader(_context).loadByCode("CO01").getID());

			qm.setPP_ProductionOrderID(pp.getBillID());
			qm.setSpecPlantID(plantID);
			qm.setInspectionStartDate(specKeyDate);
			qm.setSpecKeyDate(specKeyDate);
			qm.setIsInspectionStock(isPost2InspectionStock);

			/* 检验批数量 */
			BigDecimal inspectionLotBaseQuantity = pp.getTotalQuantity();
			BigDecimal inspectionLotQuantity = pp.getBusinessTotalQuantity();
			qm.setInspectionLotBaseQuantity(inspectionLotBaseQuantity);
			qm.setInspectionLotQuantity(inspectionLotQuantity);
			// Actual quantity starts at zero here, unlike the origin 03 lot, which starts at the
			// order quantity.
			qm.setActualLotQuantity(BigDecimal.ZERO);
			qm.setPostingQuantity(BigDecimal.ZERO);
			qm.setBusinessUnitID(pp.getBusinessUnitID());
			qm.setOrder2BaseNumerator(pp.getOrder2BaseNumerator_Head());
			qm.setOrder2BaseDenominator(pp.getOrder2BaseDenominator_Head());
			this.save(qm, "Macro_MidSave()");
		}

	}

	private void createInspectionLotForReleasedProductionOrder(RichDocument _doc) throws Throwable {
		// 生产订单下达时(系统状态显示REL), 按生产订单创建或更新一张检验批
		PP_ProductionOrder pp = PP_ProductionOrder.parseDocument(_doc);

		// release status
		SystemStatus status = SystemStatus.loader(_context).Code("REL").loadNotNull();
		// The REL status must be present and selected on the order; otherwise no origin 03 lot is
		// created or updated.
		if (EntityUtil.filter(pp.egs_objectSystemStatus4Bills(), EntityUtil.toMap(
						new Object[] { "SystemStatusID", status.getID(), "IsStatusSelect", 1 })).size() <= 0) {
			return;
		}

		/* 先获取工厂号,物料号 */
		Long plantID = pp.getProductPlantID();
		Long materialID = pp.getMaterialID();

		/* 生产订单数量 */
		BigDecimal inspectionLotBaseQuantity = pp.getTotalQuantity();
		BigDecimal inspectionLotQuantity = pp.getBusinessTotalQuantity();

		/* 开始日期 */
		Long specKeyDate = pp.getBasicStartDate();

		/* first, 按生产订单类型找检验类型 */
		Long pp_ProductOrderTypeID = pp.getProductOrderTypeID();
		EPP_ProductOrderType_Paras paras = EPP_ProductOrderType_Paras.loader(_context).PlantID(plantID)
				.ProductOrderTypeID(pp_ProductOrderTypeID).load();
		Long reasonID = paras.getQM_InspectionTypesID();
		// A type set on the production order type takes priority. If that type is not active for
		// the material, nothing is created, and the default origin 03 rule is not tried as a
		// fallback.
		if (reasonID > 0) {
			/* second, 检验类型是否对物料激活 */
			EGS_Material_InspectionSetup egs_material_InspectionSetup = EGS_Material_InspectionSetup.loader(_context).PlantID(plantID).SOID(materialID).QM_InspectionTypesID(reasonID)
					.IsInspectionTypeActive(1).load();
			if (egs_material_InspectionSetup == null)
				return;
		} else {
			/* 按默认规则取检验类型 */
			reasonID = this.getInspectionTypeIDByDefaultRule(plantID, materialID, "03");
			if (reasonID <= 0L) {
				return;
			}

		}

		QM_InspectionLot lot = QM_InspectionLot.loader(_context).PP_ProductionOrderID(pp.getBillID())
				.QM_InspectionLotOriginCode("03").load();
		// An existing origin 03 lot only has its actual quantity refreshed from the order. Dates,
		// quantities and routing set at creation stay as they were.
		if (lot != null) {
			lot.setActualLotQuantity(inspectionLotQuantity);
		} else {
			lot = this.createInspectionLot2(plantID, materialID, pp.getUnitID(),
					pp.getBatchCode(), pp.getStorageLocationID(), pp.getStoragePointID(), reasonID,
					QM_InspectionLotOrigin.loader(_context).loadByCode("03"),
					T_Code.loader(_context).loadByCode("CO01").getID());

			lot.setPP_ProductionOrderID(pp.getBillID());
			lot.setSpecPlantID(plantID);
			lot.setInspectionStartDate(specKeyDate);
			lot.setSpecKeyDate(specKeyDate);
			lot.setInspectionLotBaseQuantity(inspectionLotBaseQuantity);
			lot.setInspectionLotQuantity(inspectionLotQuantity);
			lot.setActualLotQuantity(inspectionLotQuantity);
			lot.setPostingQuantity(BigDecimal.ZERO);
			lot.setBusinessUnitID(pp.getBusinessUnitID());
			lot.setOrder2BaseNumerator(pp.getOrder2BaseNumerator_Head());
			lot.setOrder2BaseDenominator(pp.getOrder2BaseDenominator_Head());

			/* 按工艺或按物料规格检验只要有一个勾选，就为检验批分配工艺 */
			int isInspectWithTaskList = TypeConvertor
					.toInteger(this.getMaterialInspectionSetupProp(plantID, materialID, reasonID,
							"IsInspectWithTaskList")) == 1
									? 1
									: 0;
			int isInspectWithMaterialSpec = TypeConvertor.toInteger(this.getMaterialInspectionSetupProp(plantID,
					materialID, reasonID, "IsInspectWithMaterialSpec")) == 1 ? 1 : 0;
			// A routing is assigned only when a new lot is created and at least one of the two
			// setup flags is 1.
			if (isInspectWithTaskList != 0 || isInspectWithMaterialSpec != 0) {
				this.assignRoute(lot, true, pp.getRoutingID());
			}
		}
		this.save(lot, "Macro_MidSave()");
		// The order only gets the lot ID set here and is not saved by this method, so the caller's
		// save persists the link.
		pp.setInspectionLotID(lot.getBillID());
	}
	
	private void createInspectionLotForMaintenanceOrder(RichDocument _doc) throws Throwable {
		/* 维护订单保存时创建或更新检验批, 工厂取计划员组所在工厂 */
		PM_MaintenanceOrder pm = PM_MaintenanceOrder.parseDocument(_doc);
		
		/* 首先需要判断该工单针对哪个技术对象 */
		Long functionalLocationID = pm.getFunctionalLocationID();
		Long equipmentID = pm.getEquipmentID();
		// A lot needs a technical object: either a functional location or equipment must be set.
		if(functionalLocationID <= 0L && equipmentID <= 0L) {
			return;
		}
		
		Long routingID = 0L;
		List<EPM_MaintenanceOrder_Routing> maintenanceOrder_RoutingList = pm.epm_maintenanceOrder_Routings();
		// Rows without a source detail are ignored. All remaining rows must name the same routing,
		// otherwise no lot is created because the routing to use is unclear.
		for(EPM_MaintenanceOrder_Routing maintenanceOrder_RoutingTmp : maintenanceOrder_RoutingList) {
			if(maintenanceOrder_RoutingTmp.getSourseDtlID() <= 0L) {
				continue; /* 跳过未指定工艺明细的行 */
			}
			
			if(routingID > 0L && !routingID.equals(maintenanceOrder_RoutingTmp.getRoutingID())) {
				return; /* 指定了多个不同的工艺时无法确定用哪个，不创建检验批 */
			}
			
			routingID = maintenanceOrder_RoutingTmp.getRoutingID();
		}
		
		/* 如果没有工艺，退出 */
		if(routingID <= 0L) {
			return;
		}
		
		/* 查看工艺是否需要做检验特征 */
		PP_Routing routing = PP_Routing.load(_context, routingID);
		RoutingFormula routingFormula = new RoutingFormula(_context);
		Long inspectionPointsID = routingFormula.getRouting_HeadDtlByDate(routing.epp_routing_HeadDtls(), 0L)
				.getInspectionPointsID();
		// A lot is only created when the routing header defines inspection points.
		if(inspectionPointsID <= 0L) {
			return; /* 工艺不需要做检验特征 */
		}
		
		/* 工艺类型与工单的技术对象不匹配时不创建 */
		String routingListType = routing.getRoutingListType();
		// A type T routing needs a functional location and no equipment. A type E routing needs
		// equipment. A type A routing never yields a lot, and any other type passes this check.
		if(routingListType.equalsIgnoreCase("T")) { /* 技术位置 */
			if(functionalLocationID <= 0L || equipmentID > 0L) { /* 只允许工单只对应技术位置、没有设备 */
				return;
			}
		} else if(routingListType.equalsIgnoreCase("E")) { /* 设备 */
			if(equipmentID <= 0L) {
				return;
			}
		} else if(routingListType.equalsIgnoreCase("A")) { /* 通用 */
			return;
		}
		
		Long plantID = pm.getPlannerGrouPlantID();
		Long materialID = pm.getMaterialID();
		BigDecimal quantity = BigDecimal.ONE;
		Long specKeyDate = pm.getBasicStartDate();
		
		/* 工单类型对应的检验类型 */
		EPM_OrderType2MaintenancePlant orderType2MaintenancePlant = EPM_OrderType2MaintenancePlant.loader(_context).MaintenancePlantID(plantID).OrderTypeID(pm.getOrderTypesID()).load();
		Long inspectionTypeID = orderType2MaintenancePlant.getInspectionTypeID();
		if(inspectionTypeID <= 0L) {
			return;
		}
		
		// Maintenance orders are stored and looked up through the production order ID field,
		// together with origin 14, so each maintenance order keeps at most one such lot.
		QM_InspectionLot lot = QM_InspectionLot.loader(_context).PP_ProductionOrderID(pm.getBillID())
				.QM_InspectionLotOriginCode("14").load();
		if (lot != null) {
			lot.setActualLotQuantity(quantity);
		} else {
			lot = this.createInspectionLot2(plantID, materialID, pm.getBusinessUnitID(),
					"_", 0L, 0L, inspectionTypeID,
					QM_InspectionLotOrigin.loader(_context).loadByCode("14"),
					T_Code.loader(_context).loadByCode("IW31").getID());

			lot.setPP_ProductionOrderID(pm.getBillID());
			lot.setSpecPlantID(plantID);
			lot.setRoutingID(routingID);
			lot.setInspectionStartDate(specKeyDate);
			lot.setSpecKeyDate(specKeyDate);
			lot.setIsSrcPMOrder(1);
			lot.setInspectionLotBaseQuantity(quantity);
			lot.setInspectionLotQuantity(quantity);
			lot.setActualLotQuantity(quantity);
			lot.setPostingQuantity(BigDecimal.ZERO);
			lot.setEquipmentID(pm.getEquipmentID());
			lot.setFunctionLocationID(pm.getFunctionalLocationID());
			lot.setBusinessUnitID(pm.getBusinessUnitID());
			lot.setOrder2BaseNumerator(1);
			lot.setOrder2BaseDenominator(1);
			
			this.assignRoute(lot, true, pm.getRoutingID());
		}
		this.save(lot, "Macro_MidSave()");
		pm.setInspectionLotID(lot.getBillID());
	}
	
	public void createInspectionLot4CreatePhysicalSampleInspectionLot() throws Throwable{
		/* _BillIDs: 以逗号分隔的物理样本ID */
		String billIDs = TypeConvertor.toString(_context.getParas("_BillIDs"));
		// IDs are comma separated, and non-positive entries are skipped further down.
		String[] billIDArray = StringUtil.split(billIDs, ",");
		for (String billID : billIDArray) {
			this.createInspectionLotForPhysicalSampleId(TypeConvertor.toLong(billID));
		}
	}

	private void createInspectionLotForPhysicalSampleDocument(RichDocument _doc) throws Throwable  {
		QM_PhysicalSample physicalSample = QM_PhysicalSample.parseEntity(_context);
		this.createInspectionLotForPhysicalSample(physicalSample, false);
	}

	private void createInspectionLotForPhysicalSampleId(Long _physicalSampleID) throws Throwable {
		if(_physicalSampleID <= 0) {
			return;
		}
		
		QM_PhysicalSample physicalSample = QM_PhysicalSample.load(_context, _physicalSampleID);
		// The sample is loaded here rather than taken from the open document, so it must be saved
		// explicitly to keep the lot link.
		this.createInspectionLotForPhysicalSample(physicalSample, true);
	}

	private void createInspectionLotForPhysicalSample(QM_PhysicalSample _physicalSample, boolean _needSaveSample) throws Throwable {
		Long plantID = _physicalSample.getPlantID();
		Long materialID = _physicalSample.getMaterialID();
		if(materialID <= 0) {
			throw new Exception("物料对于物理采样 " + _physicalSample.getDocumentNumber() + " 是未知的");
		}
		
		/* 如果物料没启用来源 15 的检验类型， 抛异常 */
		Long inspectionTypeID = this.getInspectionTypeIDByDefaultRule(plantID, materialID, "15");
		if(inspectionTypeID <= 0) {
			BK_Material material = BK_Material.load(_context, materialID);
			BK_Plant plant = BK_Plant.load(_context, plantID);
			throw new Exception("物料 " + material.getCode() + "/" + plant.getCode() + " 未激活原始 15 的检验类型或原始 15 没定义");
		}
		
		Long inspectionLotID_Last = _physicalSample.getInspectionLotID(); /* 上一个检验批 */
		Long storageLocationID = 0L;
		Long storagePointID = 0L;
		// A new lot is allowed only after the samples of the previous lot are calculated. The
		// previous lot's storage location and point carry over; otherwise both stay zero.
		if(inspectionLotID_Last > 0) {
			QM_InspectionLot inspectionLot_Last = QM_InspectionLot.load(_context, inspectionLotID_Last);
			InspectionLotStatusFormula inspectionLotStatusFormula = new InspectionLotStatusFormula(this._context);
			if(!inspectionLotStatusFormula.isCALC(inspectionLot_Last)) { /* 上一个检验批的样本未计算 */
				throw new Exception("样本 " + _physicalSample.getDocumentNumber() + " 的上一个检验批 " + inspectionLot_Last.getDocumentNumber() + " 的样本未计算");
			}
			
			storageLocationID = inspectionLot_Last.getStorageLocationID();
			storagePointID = inspectionLot_Last.getStoragePointID();
		}
		
		PhysicalSampleStatusFormula physicalSampleStatusFormula = new PhysicalSampleStatusFormula(_context);
		// The sample must be REL and must not be LOCK, DLFL or USED.
		if (!(physicalSampleStatusFormula.isREL(_physicalSample)
				&& !physicalSampleStatusFormula.isLOCK(_physicalSample)
				&& !physicalSampleStatusFormula.isDLFL(_physicalSample)
				&& !physicalSampleStatusFormula.isUSED(_physicalSample))) {
			throw new Exception("实际样本 " + _physicalSample.getDocumentNumber() + " 没有要求的状态");
		}
		
		/* 按物理样本产生检验批 */
		QM_InspectionLot inspectionLot = this.createInspectionLot2(plantID, materialID, _physicalSample.getSampleQuantityUnitID(), _physicalSample.getBatchCode(),
				storageLocationID, storagePointID, inspectionTypeID,
				QM_InspectionLotOrigin.loader(_context).loadByCode("15"), T_Code.loader(_context).loadByCode("QPR1").getID());
		inspectionLot.setVendorID(_physicalSample.getVendorID());
		inspectionLot.setMSEGDocumentNumber(_physicalSample.getMSEGDocumentNumber());
		inspectionLot.setMSEGItem(_physicalSample.getMSEGItem());
		inspectionLot.setDocFiscalYear(_physicalSample.getDocFiscalYear());
		inspectionLot.setMSEGBillID(_physicalSample.getMSEGBillID());
		inspectionLot.setMSEGDtlID(_physicalSample.getMSEGDtlID());
		inspectionLot.setCustomerID(_physicalSample.getCustomerID());
		inspectionLot.setOrderCategory(_physicalSample.getOrderCategory());
		inspectionLot.setPP_ProductionOrderID(_physicalSample.getPP_ProductionOrderID());
		inspectionLot.setSpecPlantID(plantID);
		inspectionLot.setInspectionStartDate(ERPDateUtil.getNowDateLong());
		inspectionLot.setSpecKeyDate(ERPDateUtil.getNowDateLong());
		inspectionLot.setIsInspectionStock(0);
		inspectionLot.setInspectionLotBaseQuantity(_physicalSample.getSampleQuantity());
		inspectionLot.setInspectionLotQuantity(_physicalSample.getSampleQuantity());
		inspectionLot.setActualLotQuantity(_physicalSample.getSampleQuantity());
		inspectionLot.setPostingQuantity(BigDecimal.ZERO);
		inspectionLot.setBusinessUnitID(_physicalSample.getSampleQuantityUnitID());
		inspectionLot.setOrder2BaseNumerator(1);
		inspectionLot.setOrder2BaseDenominator(1);
		// The sample points to the new lot before the lot is saved. The relation row added below
		// links the lot back to the sample.
		_physicalSample.setInspectionLotID(inspectionLot.getBillID());
		if(_needSaveSample) {
			this.save(_physicalSample, "Macro_MidSave()");
		}
		
		inspectionLot.newEQM_InspeLotSampleRelation().setRelation_PhysicalSampleID(_physicalSample.getBillID());
		
		this.save(inspectionLot, "Macro_MidSave()");
	}
}

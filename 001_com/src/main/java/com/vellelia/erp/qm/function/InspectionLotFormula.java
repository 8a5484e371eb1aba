/*
 * Creates and maintains quality inspection lots for goods movements, production and maintenance
 * orders, outbound deliveries, physical samples, batch deadline monitoring and source inspection
 * work lists, then drives sampling, inspection stages, quality levels and usage-decision postings
 * for them. createInspectionLot picks a path by the saved form's source key, and every new lot is
 * built by createInspectionLot2 and saved with the Macro_MidSave() macro. Many helpers re-read the
 * lot from the shared context with parseEntity, so they must run while the inspection lot is the
 * context document. System status codes such as CRTD, REL, UD and LTCA decide whether a lot is
 * updated, skipped or set aside.
 */
package com.vellelia.erp.qm.function;
import com.vellelia.erp.basis.unit.UnitFormula;
import com.vellelia.erp.billentity.BK_Customer;
import com.vellelia.erp.billentity.BK_Material;
import com.vellelia.erp.billentity.BK_Plant;
import com.vellelia.erp.billentity.BK_Unit;
import com.vellelia.erp.billentity.EGS_Material_InspectionSetup;
import com.vellelia.erp.billentity.EGS_Material_Plant;
import com.vellelia.erp.billentity.EGS_MoveTypeSY;
import com.vellelia.erp.billentity.EGS_ObjectSystemStatus4Bill;
import com.vellelia.erp.billentity.EGS_ObjectTypeStatus;
import com.vellelia.erp.billentity.EMM_BillCharacteristic;
import com.vellelia.erp.billentity.EMM_Characteristic;
import com.vellelia.erp.billentity.EMM_CharacteristicAllowValue;
import com.vellelia.erp.billentity.EMM_CharacteristicValues;
import com.vellelia.erp.billentity.EMM_ClassificationDtl;
import com.vellelia.erp.billentity.EMM_MaterialDocument;
import com.vellelia.erp.billentity.EMM_MoveTypeControl4QM;
import com.vellelia.erp.billentity.EMM_Mtl_Characteristic;
import com.vellelia.erp.billentity.EMM_PurchaseOrderDtl;
import com.vellelia.erp.billentity.EMM_PurchaseOrderHead;
import com.vellelia.erp.billentity.EPM_MaintenanceOrder_Routing;
import com.vellelia.erp.billentity.EPM_OrderType2MaintenancePlant;
import com.vellelia.erp.billentity.EPP_ProductOrderType_Paras;
import com.vellelia.erp.billentity.EPP_Routing_AttributionDtl;
import com.vellelia.erp.billentity.EPP_Routing_HeadDtl;
import com.vellelia.erp.billentity.EPP_Routing_ProcessDtl;
import com.vellelia.erp.billentity.EQM_AssignTyToDelivCate;
import com.vellelia.erp.billentity.EQM_CatalogTypesCodeGroups;
import com.vellelia.erp.billentity.EQM_CharacteristicWeighting;
import com.vellelia.erp.billentity.EQM_DefineControlKeys;
import com.vellelia.erp.billentity.EQM_DynamicModRule;
import com.vellelia.erp.billentity.EQM_DynamicModRule_InspStage;
import com.vellelia.erp.billentity.EQM_InspeLotSampleRelation;
import com.vellelia.erp.billentity.EQM_InspectionCharacter;
import com.vellelia.erp.billentity.EQM_InspectionLot;
import com.vellelia.erp.billentity.EQM_InspectionLotOrigin;
import com.vellelia.erp.billentity.EQM_InspectionLotOriginDtl;
import com.vellelia.erp.billentity.EQM_InspectionLot_ActiveType;
import com.vellelia.erp.billentity.EQM_InspectionLot_AttCata;
import com.vellelia.erp.billentity.EQM_InspectionLot_InspChar;
import com.vellelia.erp.billentity.EQM_InspectionLot_process;
import com.vellelia.erp.billentity.EQM_InspectionPoints;
import com.vellelia.erp.billentity.EQM_InspectionTypes;
import com.vellelia.erp.billentity.EQM_MaterialSpecificationDtl;
import com.vellelia.erp.billentity.EQM_PhysicalSample;
import com.vellelia.erp.billentity.EQM_PlantLevelSettings;
import com.vellelia.erp.billentity.EQM_QualityInfoRecordPO;
import com.vellelia.erp.billentity.EQM_QualityInfoRecordSD;
import com.vellelia.erp.billentity.EQM_QualityLevelDtl;
import com.vellelia.erp.billentity.EQM_QualityLevelHead;
import com.vellelia.erp.billentity.EQM_QualityLevelHead_Loader;
import com.vellelia.erp.billentity.EQM_RoutingListGroup;
import com.vellelia.erp.billentity.EQM_SampleDrawingProcedure;
import com.vellelia.erp.billentity.EQM_SampleDrawingProcedureDtl;
import com.vellelia.erp.billentity.EQM_SampleTypes;
import com.vellelia.erp.billentity.EQM_SamplingProcedure;
import com.vellelia.erp.billentity.EQM_SamplingScheme_Plans;
import com.vellelia.erp.billentity.EQM_SamplingScheme_Severity;
import com.vellelia.erp.billentity.EQM_SelectedSetsDtl;
import com.vellelia.erp.billentity.ESD_DeliveryBillingType;
import com.vellelia.erp.billentity.ESD_OutboundDeliveryDtl;
import com.vellelia.erp.billentity.MM_BatchCode;
import com.vellelia.erp.billentity.MM_Characteristic;
import com.vellelia.erp.billentity.MM_Classification;
import com.vellelia.erp.billentity.MM_MSEG;
import com.vellelia.erp.billentity.MM_PurchaseOrder;
import com.vellelia.erp.billentity.MoveType;
import com.vellelia.erp.billentity.ObjectType;
import com.vellelia.erp.billentity.PM_MaintenanceOrder;
import com.vellelia.erp.billentity.PP_ProductionOrder;
import com.vellelia.erp.billentity.PP_Routing;
import com.vellelia.erp.billentity.QM_CatalogTypes;
import com.vellelia.erp.billentity.QM_InspectionLot;
import com.vellelia.erp.billentity.QM_InspectionLotDefectsRecord;
import com.vellelia.erp.billentity.QM_InspectionLotOrigin;
import com.vellelia.erp.billentity.QM_InspectionResultRecord;
import com.vellelia.erp.billentity.QM_InspectionTypes;
import com.vellelia.erp.billentity.QM_MaterialSpecification;
import com.vellelia.erp.billentity.QM_PhysicalSample;
import com.vellelia.erp.billentity.QM_QualityLevel;
import com.vellelia.erp.billentity.QM_QualityLevel_Loader;
import com.vellelia.erp.billentity.QM_RoutingListGroup;
import com.vellelia.erp.billentity.QM_SamplingScheme;
import com.vellelia.erp.billentity.QM_SelectedSets;
import com.vellelia.erp.billentity.QM_UsageDecisionRecord;
import com.vellelia.erp.billentity.SD_OutboundDelivery;
import com.vellelia.erp.billentity.SystemStatus;
import com.vellelia.erp.billentity.T_Code;
import com.vellelia.erp.billentity.V_Plant;
import com.vellelia.erp.billentity.V_Unit;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.entity.util.EntityUtil;
import com.vellelia.erp.lock.BusinessLockFormula;
import com.vellelia.erp.mm.MMConstant;
import com.vellelia.erp.mm.batchcode.BatchCodeFormula;
import com.vellelia.erp.mm.batchcode.BatchCodeUtils;
import com.vellelia.erp.mm.function.MSEGUtils;
import com.vellelia.erp.mm.purchase.MigoFormula;
import com.vellelia.erp.mm.stock.MovementTypeFormula;
import com.vellelia.erp.pp.function.CommonFormulaUtils;
import com.vellelia.erp.pp.masterdata.RoutingFormula;
import com.vellelia.erp.pp.masterdata.RoutingSelectFormula;
import com.vellelia.yes.common.util.DebugUtil;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.erp.annotation.FunctionGetValueScope;
import com.vellelia.yes.erp.annotation.FunctionGetValueScopeType;
import com.vellelia.yes.erp.annotation.FunctionSetValue;
import com.vellelia.yes.erp.config.ERPMetaFormUtil;
import com.vellelia.yes.erp.dev.MidContextTool;
import com.vellelia.yes.erpdatamap.cmd.ERPMapUtil;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.UICommand;
import com.vellelia.yes.util.ERPDateUtil;
import com.vellelia.yes.util.RefParameter;
import com.vellelia.yes.util.VarUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.json.JSONObject;
import org.springframework.util.CollectionUtils;

/**
 * Every entry point works on the context inherited from EntityContextAction; newBillEntity, save
 * and getDocument all act on that shared context, so methods that parse the current document only
 * work while the matching form is the context document.
 */
public class InspectionLotFormula extends EntityContextAction {
	/**
	 * Holds the origin variant code "01"; getInspectionTypeIDByDefaultRule reads the same variant
	 * from the origin's detail rows, written there as a literal.
	 */
	private static final String Default_InspectionOriginVariant = "01";

	public InspectionLotFormula(RichDocumentContext _context) {
		super(_context);
	}

	/**
	 * Form-callable entry point that runs the dispatch below on the document currently held by the
	 * context.
	 */
	@FunctionSetValue
	public void createInspectionLot() throws Throwable {
		this.createInspectionLot(this.getDocument());
	}

	/**
	 * Chooses the creation path by the source key of the saved form, compared ignoring case; a
	 * form that is not listed ends in an exception that carries no message.
	 */
	public void createInspectionLot(RichDocument _doc) throws Throwable {
		String formKey = ERPMetaFormUtil.getSourceKey(_doc.getMetaForm());

		if (formKey.equalsIgnoreCase("MM_MSEG")) {
			// Goods movements are routed further by their header transaction code, which decides
			// whether lots are created or updated and with which stock-type flag.
			this.dispatchByTCode(_doc);
		} else if (formKey.equalsIgnoreCase("PP_ProductionOrder")) {
			// The released-order path runs first, so one save of a production order can produce an
			// origin 03 lot (when REL is set) and then an origin 04 lot (when the material setup
			// asks for one).
			this.createInspectionLotForReleasedProductionOrder(_doc);
			this.createInspectionLotForProductionOrder(_doc);
			
		} else if (formKey.equalsIgnoreCase("SD_OutboundDelivery")) {
			// The delivery is parsed from the context inside createInspectionLots rather than from
			// _doc, so this branch relies on the delivery being the context document.
			this.createInspectionLots();

		} else if(formKey.equalsIgnoreCase("QM_DeadlineMonitoring4BatchCode")) {
			this.createInspectionLotsForDeadlineMonitoring(_doc);
			
		} else if(formKey.equalsIgnoreCase("PM_MaintenanceOrder")) {
			this.createInspectionLotForMaintenanceOrder(_doc);
		} else if(formKey.equalsIgnoreCase("QM_PhysicalSample")) {
			// Here the physical sample is the form being saved, so this path creates its lot
			// without saving the sample a second time.
			this.createInspectionLotForPhysicalSampleDocument(_doc);
		} else {
			throw new Exception();
		}

	}

	private void createInspectionLotsForDeadlineMonitoring(RichDocument _doc) throws Throwable {

		// Walks every row of the monitoring grid; only rows whose Select_BatchCode flag is
		// non-zero produce a lot, and each row's lot is created and saved on its own.
		DataTable t = _doc.getDataTable("Table0_QM_DeadlineMonitoring4");
		for (int i = 0; i < t.size(); i++) {
			if (t.getInt(i, "Select_BatchCode") != 0) {
				this.createInspectionLotForDeadlineMonitoringRow(t, i);
			}
		}

	}

	/**
	 * Builds one origin 09 lot for a single monitoring row. The inspection type comes from the
	 * material's default rule for origin 09; a result of zero or less means QM is inactive for the
	 * material in that plant or no matching type is active, and the row is skipped without a
	 * message.
	 */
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

			// The row's remaining balance in base unit becomes the base, inspection and actual lot
			// quantity alike; nothing has been posted from the lot yet, so the posting quantity
			// starts at zero.
			BigDecimal inspectionLotBaseQuantity = _t.getNumeric(_i, "QuantityBalance");

			// The lot is created with transaction code QA07 and the origin 09 record;
			// createInspectionLot2 only builds the entity, so the fields set below still belong to
			// the same unsaved lot.
			QM_InspectionLot inspectionlot = this.createInspectionLot2(plantID, materialID, unitID, batchCode,
					storageLocationID, storagePointID, reasonID, QM_InspectionLotOrigin.loader(_context)
							.loadByCode("09"), T_Code.loader(_context).loadByCode("QA07").getID());

			inspectionlot.setSpecPlantID(plantID);
			// The batch record ID is kept on the lot; when a usage decision is later saved for an
			// origin 09 lot, inspectionLotUD loads this batch record and moves its next inspection
			// date forward.
			inspectionlot.setBatchCodeBillID(soID);
			inspectionlot.setInspectionLotBaseQuantity(inspectionLotBaseQuantity);
			inspectionlot.setInspectionLotQuantity(inspectionLotBaseQuantity);
			inspectionlot.setActualLotQuantity(inspectionLotBaseQuantity);
			inspectionlot.setPostingQuantity(BigDecimal.ZERO); 
			// The business unit is set to the base unit, which is why the order-to-base ratio
			// below is fixed at 1/1.
			inspectionlot.setBusinessUnitID(unitID);
			inspectionlot.setOrder2BaseNumerator(1);
			inspectionlot.setOrder2BaseDenominator(1);
			// Saving runs the Macro_MidSave() macro on the lot, as every lot save in this class
			// does.
			this.save(inspectionlot, "Macro_MidSave()");
		}

	}

	/**
	 * Creates an origin 01 source-inspection lot for one purchase order item before goods arrive.
	 * The inspection type is the source inspection ID kept in the quality info record for the
	 * item's plant and material and the order's vendor.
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
		// This type is taken as is, without the default-rule lookup that most other creation paths
		// run.
		Long reasonID = eqm_qualityinforecordpo.getSourceInspectionID();

		// Base unit, batch, storage location and point come from the order item, and the lot is
		// stamped with transaction code QI07.
		QM_InspectionLot qm = this.createInspectionLot2(plantID, materialID, purchaseOrderDtl.getBaseUnitID(),
				batchCode, purchaseOrderDtl.getStorageLocationID(), purchaseOrderDtl.getStoragePointID(), reasonID,
				QM_InspectionLotOrigin.loader(_context).loadByCode("01"),
				T_Code.loader(_context).loadByCode("QI07").getID());
		// Inspection starts the record's lead time in days before the item's delivery date; a
		// delivery date on the 20th with a lead time of 5 gives a start on the 15th.
		qm.setInspectionStartDate(
				ERPDateUtil.dateLongAdd("d", -eqm_qualityinforecordpo.getLeadTime(), purchaseOrderDtl.getDeliveryDate()));
		qm.setVendorID(vendorID);
		qm.setPOOrderID(purchaseOrderDtl.getSOID());
		qm.setPOItem(purchaseOrderDtl.getSequence());
		qm.setPODtlID(_purchaseOrderDtlID);
		// The "F" marker identifies source-inspection lots; isGrAllowedByInspection later loads
		// lots by order, item and this marker to decide whether a goods receipt for the item may
		// go ahead.
		qm.setSourceInspection("F");
		qm.setSpecPlantID(plantID);
		// The base quantity is in the material's base unit, while the inspection and actual
		// quantities carry the order quantity in the order unit; the numerator and denominator
		// copied below relate the two.
		BigDecimal baseQuantity = purchaseOrderDtl.getBaseQuantity();
		BigDecimal orderQuantity = purchaseOrderDtl.getQuantity();
		qm.setInspectionLotBaseQuantity(baseQuantity);
		qm.setInspectionLotQuantity(orderQuantity);
		qm.setActualLotQuantity(orderQuantity);
		qm.setPostingQuantity(BigDecimal.ZERO);
		qm.setBusinessUnitID(purchaseOrderDtl.getUnitID());
		qm.setOrder2BaseNumerator(purchaseOrderDtl.getOrder2BaseNumerator());
		qm.setOrder2BaseDenominator(purchaseOrderDtl.getOrder2BaseDenominator());
		this.save(qm, "Macro_MidSave()");
	}

	/**
	 * Creates the origin 04 lot for a production order on save. It runs only when the material's
	 * setup for the default origin 04 type sets ControlInspectionLotCreation to "Y", and only once
	 * per order.
	 */
	private void createInspectionLotForProductionOrder(RichDocument _doc) throws Throwable {
		/* 生产订单保存时，按来源 04 为物料创建一张检验批 */
		PP_ProductionOrder pp = PP_ProductionOrder.parseDocument(_doc);

		/* 先获取工厂号,物料号 */
		Long plantID = pp.getProductPlantID();
		Long materialID = pp.getMaterialID();

		/* 开始日期 */
		Long specKeyDate = pp.getBasicStartDate();

		// Zero or less means the material is not QM-active in the plant or no active type exists
		// for origin 04, and nothing is created.
		Long reasonID = this.getInspectionTypeIDByDefaultRule(plantID, materialID, "04");
		if (reasonID <= 0L) {
			// 如果没有设置，退出
			return;
		}

		String reportToInspLot = TypeConvertor.toString(
				this.getMaterialInspectionSetupProp(plantID, materialID, reasonID, "ControlInspectionLotCreation"));
		// Whether the lot should carry the goods as inspection stock comes straight from the same
		// setup row.
		int isPost2InspectionStock = TypeConvertor.toInteger(
				this.getMaterialInspectionSetupProp(plantID, materialID, reasonID, "IsPost2InspectionStock"));
		// Creation modes other than "Y" leave lot creation to the goods receipts, which
		// groupDocuments then groups by material, batch or order.
		if (reportToInspLot.equalsIgnoreCase("Y")) {

			// 该生产订单已有来源 04 的检验批时不再创建
			QM_InspectionLot inspectionLot = QM_InspectionLot.loader(_context)
					.PP_ProductionOrderID(pp.getBillID())
					.QM_InspectionLotOriginCode("04").load();
			if (inspectionLot != null) {
				return;
			}

			// The order's unit, planned batch, storage location and point seed the lot, and
			// transaction code CO01 is recorded on it.
			QM_InspectionLot qm = this.createInspectionLot2(plantID, materialID, pp.getUnitID(), pp.getBatchCode(),
					pp.getStorageLocationID(), pp.getStoragePointID(), reasonID,
					QM_InspectionLotOrigin.loader(_context).loadByCode("04"),
					T_Code.loader(_context).loadByCode("CO01").getID());

			qm.setPP_ProductionOrderID(pp.getBillID());
			qm.setSpecPlantID(plantID);
			// Both the inspection start and the specification key date use the order's basic start
			// date.
			qm.setInspectionStartDate(specKeyDate);
			qm.setSpecKeyDate(specKeyDate);
			qm.setIsInspectionStock(isPost2InspectionStock);

			/* 检验批数量 */
			BigDecimal inspectionLotBaseQuantity = pp.getTotalQuantity();
			// The total quantity is the planned quantity in base unit and the business total is
			// the same quantity in the order unit.
			BigDecimal inspectionLotQuantity = pp.getBusinessTotalQuantity();
			qm.setInspectionLotBaseQuantity(inspectionLotBaseQuantity);
			qm.setInspectionLotQuantity(inspectionLotQuantity);
			// Actual quantity starts at zero here; goods receipts that groupByProductionOrderLot
			// attaches to this lot later add their quantities to it.
			qm.setActualLotQuantity(BigDecimal.ZERO);
			qm.setPostingQuantity(BigDecimal.ZERO);
			qm.setBusinessUnitID(pp.getBusinessUnitID());
			// The header conversion ratio of the order is copied so the lot's order-unit and base
			// quantities stay consistent with each other.
			qm.setOrder2BaseNumerator(pp.getOrder2BaseNumerator_Head());
			qm.setOrder2BaseDenominator(pp.getOrder2BaseDenominator_Head());
			this.save(qm, "Macro_MidSave()");
		}

	}

	/**
	 * Creates or refreshes the origin 03 lot of a production order that carries REL. The
	 * inspection type comes from the order type's parameters for the plant when one is set,
	 * otherwise from the default rule for origin 03; afterwards the lot ID is written back to the
	 * order.
	 */
	private void createInspectionLotForReleasedProductionOrder(RichDocument _doc) throws Throwable {
		// 生产订单下达时(系统状态显示REL), 按生产订单创建或更新一张检验批
		PP_ProductionOrder pp = PP_ProductionOrder.parseDocument(_doc);

		// release status
		SystemStatus status = SystemStatus.loader(_context).Code("REL").loadNotNull();
		// The order qualifies only when one of its status rows has the REL status ID with
		// IsStatusSelect set to 1; with no such row the method returns before any other lookup.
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
		// Order type parameters are keyed by plant and order type; a type set there takes priority
		// over the material's default rule.
		EPP_ProductOrderType_Paras paras = EPP_ProductOrderType_Paras.loader(_context).PlantID(plantID)
				.ProductOrderTypeID(pp_ProductOrderTypeID).load();
		Long reasonID = paras.getQM_InspectionTypesID();
		// A type taken from the order type must still be active in the material's inspection setup
		// for this plant, otherwise no lot is created.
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

		// At most one origin 03 lot per order is looked for: the lookup uses the order's bill ID
		// together with the origin code.
		QM_InspectionLot lot = QM_InspectionLot.loader(_context).PP_ProductionOrderID(pp.getBillID())
				.QM_InspectionLotOriginCode("03").load();
		if (lot != null) {
			// For an existing lot only the actual quantity follows the order; planned quantities,
			// routing and dates stay as they were first set.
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
			// A new origin 03 lot starts with the actual quantity equal to the planned business
			// quantity, unlike the origin 04 lot which starts at zero.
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
			// A routing is assigned when either inspection with task list or with material
			// specification is enabled; the silent flag keeps assignRoute from throwing or opening
			// a selection form during the order save.
			if (isInspectWithTaskList != 0 || isInspectWithMaterialSpec != 0) {
				this.assignRoute(lot, true, pp.getRoutingID());
			}
		}
		// The lot is saved first; its bill ID is then copied onto the production order document
		// being processed.
		this.save(lot, "Macro_MidSave()");
		pp.setInspectionLotID(lot.getBillID());
	}
	
	/**
	 * Creates or refreshes the origin 14 lot of a maintenance order. The order must point at a
	 * functional location or equipment, its routing rows must name exactly one routing, and that
	 * routing's current head detail must carry an inspection point; any failed check returns
	 * without a lot.
	 */
	private void createInspectionLotForMaintenanceOrder(RichDocument _doc) throws Throwable {
		/* 维护订单保存时创建或更新检验批, 工厂取计划员组所在工厂 */
		PM_MaintenanceOrder pm = PM_MaintenanceOrder.parseDocument(_doc);
		
		/* 首先需要判断该工单针对哪个技术对象 */
		Long functionalLocationID = pm.getFunctionalLocationID();
		Long equipmentID = pm.getEquipmentID();
		// Both IDs at zero or less means the order names no technical object, so there is nothing
		// to inspect.
		if(functionalLocationID <= 0L && equipmentID <= 0L) {
			return;
		}
		
		Long routingID = 0L;
		List<EPM_MaintenanceOrder_Routing> maintenanceOrder_RoutingList = pm.epm_maintenanceOrder_Routings();
		// Rows without a source detail ID are ignored; the first routing found is remembered and
		// any later row naming a different routing ends the method. Routings 7 and 7 give 7, while
		// 7 and 9 stop creation.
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
		// The head detail is chosen by RoutingFormula with 0L as the date argument; its inspection
		// point ID decides whether inspection characteristics are needed at all.
		Long inspectionPointsID = routingFormula.getRouting_HeadDtlByDate(routing.epp_routing_HeadDtls(), 0L)
				.getInspectionPointsID();
		if(inspectionPointsID <= 0L) {
			return; /* 工艺不需要做检验特征 */
		}
		
		/* 工艺类型与工单的技术对象不匹配时不创建 */
		String routingListType = routing.getRoutingListType();
		// Routing type T requires a functional location and no equipment, type E requires
		// equipment, type A never creates a lot, and any other type passes this check.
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
		
		// The plant is the one of the order's planner group, which is also the maintenance plant
		// used for the order type lookup below.
		Long plantID = pm.getPlannerGrouPlantID();
		Long materialID = pm.getMaterialID();
		// Maintenance lots always inspect a quantity of one, used for base, inspection and actual
		// quantity alike.
		BigDecimal quantity = BigDecimal.ONE;
		Long specKeyDate = pm.getBasicStartDate();
		
		/* 工单类型对应的检验类型 */
		EPM_OrderType2MaintenancePlant orderType2MaintenancePlant = EPM_OrderType2MaintenancePlant.loader(_context).MaintenancePlantID(plantID).OrderTypeID(pm.getOrderTypesID()).load();
		Long inspectionTypeID = orderType2MaintenancePlant.getInspectionTypeID();
		if(inspectionTypeID <= 0L) {
			return;
		}
		
		// The maintenance order's bill ID is stored in the PP_ProductionOrderID field, so the
		// existing-lot lookup uses that field together with origin 14.
		QM_InspectionLot lot = QM_InspectionLot.loader(_context).PP_ProductionOrderID(pm.getBillID())
				.QM_InspectionLotOriginCode("14").load();
		if (lot != null) {
			lot.setActualLotQuantity(quantity);
		} else {
			// No batch ("_"), storage location or storage point are set; createInspectionLot2
			// replaces the setup flags with fixed values for origin 14 and records transaction
			// code IW31.
			lot = this.createInspectionLot2(plantID, materialID, pm.getBusinessUnitID(),
					"_", 0L, 0L, inspectionTypeID,
					QM_InspectionLotOrigin.loader(_context).loadByCode("14"),
					T_Code.loader(_context).loadByCode("IW31").getID());

			lot.setPP_ProductionOrderID(pm.getBillID());
			lot.setSpecPlantID(plantID);
			// The single routing collected from the order rows is set here; assignRoute below may
			// still replace it.
			lot.setRoutingID(routingID);
			lot.setInspectionStartDate(specKeyDate);
			lot.setSpecKeyDate(specKeyDate);
			// IsSrcPMOrder marks the lot as one that came from a maintenance order.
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
			
			// assignRoute gets the order header's routing ID: a positive ID is copied onto the lot
			// over the one set above, while zero makes it search task lists, because origin 14
			// lots always have IsInspectWithTaskList set to 1; a silent search that finds nothing
			// keeps the collected routing.
			this.assignRoute(lot, true, pm.getRoutingID());
		}
		this.save(lot, "Macro_MidSave()");
		// The lot ID is written onto the maintenance order document after the lot has been saved.
		pm.setInspectionLotID(lot.getBillID());
	}
	
	/**
	 * Mass entry point: the _BillIDs parameter holds comma-separated physical sample IDs, and each
	 * becomes its own lot; a sample that fails a check throws and stops the IDs after it, while
	 * lots already created stay saved.
	 */
	public void createInspectionLot4CreatePhysicalSampleInspectionLot() throws Throwable{
		/* _BillIDs: 以逗号分隔的物理样本ID */
		String billIDs = TypeConvertor.toString(_context.getParas("_BillIDs"));
		String[] billIDArray = StringUtil.split(billIDs, ",");
		for (String billID : billIDArray) {
			// IDs that convert to zero or less are skipped inside
			// createInspectionLotForPhysicalSampleId.
			this.createInspectionLotForPhysicalSampleId(TypeConvertor.toLong(billID));
		}
	}

	private void createInspectionLotForPhysicalSampleDocument(RichDocument _doc) throws Throwable  {
		// The sample is the entity of the context form, so it is passed with the save flag off.
		QM_PhysicalSample physicalSample = QM_PhysicalSample.parseEntity(_context);
		this.createInspectionLotForPhysicalSample(physicalSample, false);
	}

	/**
	 * Loads a stored sample and creates its lot; the sample is saved here because it is not the
	 * form currently being saved.
	 */
	private void createInspectionLotForPhysicalSampleId(Long _physicalSampleID) throws Throwable {
		if(_physicalSampleID <= 0) {
			return;
		}
		
		QM_PhysicalSample physicalSample = QM_PhysicalSample.load(_context, _physicalSampleID);
		this.createInspectionLotForPhysicalSample(physicalSample, true);
	}

	/**
	 * Creates an origin 15 lot for a physical sample. It throws when the material is unknown, when
	 * no active origin 15 type exists, when the sample's previous lot lacks CALC, or when the
	 * sample lacks REL or has LOCK, DLFL or USED.
	 */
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
		// When the sample already had a lot, its storage location and point are reused for the new
		// one; a sample without a previous lot starts with both at zero.
		if(inspectionLotID_Last > 0) {
			QM_InspectionLot inspectionLot_Last = QM_InspectionLot.load(_context, inspectionLotID_Last);
			InspectionLotStatusFormula inspectionLotStatusFormula = new InspectionLotStatusFormula(this._context);
			// The previous lot must carry CALC before the sample can move on to a new lot.
			if(!inspectionLotStatusFormula.isCALC(inspectionLot_Last)) { /* 上一个检验批的样本未计算 */
				throw new Exception("样本 " + _physicalSample.getDocumentNumber() + " 的上一个检验批 " + inspectionLot_Last.getDocumentNumber() + " 的样本未计算");
			}
			
			storageLocationID = inspectionLot_Last.getStorageLocationID();
			storagePointID = inspectionLot_Last.getStoragePointID();
		}
		
		PhysicalSampleStatusFormula physicalSampleStatusFormula = new PhysicalSampleStatusFormula(_context);
		// All four status checks must hold together: REL set, and LOCK, DLFL and USED all unset.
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
		// Vendor, goods movement references, customer and order references are copied from the
		// sample so the lot points to the same source documents.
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
		// Start and key date are today's date, and inspection stock is switched off for sample
		// lots.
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
		// The sample receives the lot ID before it is saved, so both sides of the link exist once
		// this method finishes.
		_physicalSample.setInspectionLotID(inspectionLot.getBillID());
		if(_needSaveSample) {
			this.save(_physicalSample, "Macro_MidSave()");
		}
		
		// A relation row ties the lot to this sample; calcSampleSize later copies this sample ID
		// into a second relation row that also carries the first process number.
		inspectionLot.newEQM_InspeLotSampleRelation().setRelation_PhysicalSampleID(_physicalSample.getBillID());
		
		this.save(inspectionLot, "Macro_MidSave()");
	}

	/**
	 * Maps a posted stock type to the one the lot's stock should have. With the first flag false
	 * the value is returned unchanged. With it true, types 1 and 2 become 2, type 3 becomes 2 only
	 * when the second flag is true, types 3, 4 and 9 otherwise stay, and any other type throws.
	 */
	private int convertStockType(boolean isMSEGForInspectionLot, boolean isMB1B, int inputStockType) throws Exception {
		// 库存类型转换
		if (isMSEGForInspectionLot == true) {
			// Worked cases: (true, false, 1) gives 2, (true, true, 3) gives 2, (true, false, 3)
			// gives 3, and (false, any, 5) gives 5 without any check.
			if (inputStockType == 1 || inputStockType == 2) {
				// 延长到检验库存
				inputStockType = 2;
			} else if (isMB1B == true && inputStockType == 3) {
				// 检验库存类型修改为检验库存
				inputStockType = 2;
			} else {
				if (inputStockType == 3) {
				} else if (inputStockType == 4) {
				} else {
					if (inputStockType == 9) {
					} else {
						// The message ends with the rejected stock type number.
						throw new Exception("\u68c0\u9a8c\u6279\u5e93\u5b58\u7c7b\u578b\u8f6c\u6362\u4e0d\u652f\u6301\u7684\u5e93\u5b58\u7c7b\u578b " + inputStockType);
					}
				}
			}
		}
		return inputStockType;
	}

	/**
	 * Only stock types 1, 2 and 3 change a lot's posting quantity; 4 and 9 are accepted for lots
	 * but never counted as posted.
	 */
	private boolean isPostingStockType(int stockType) {
		if (stockType==1 || stockType==2 || stockType==3) return true;
		return false;
	}

	/**
	 * Creates or updates lots for the lines of a goods movement document. Lines are grouped by
	 * InspectionLotReleation2MSEG; a group without a lot gets a new one, a group with a lot adds
	 * its quantities according to the lot's statuses, and every line of a group is then linked
	 * back to its lot.
	 */
	private void updateInspectionLots(MM_MSEG mseg, Long tCodeID, boolean isBlockType) throws Throwable {
		List<EMM_MaterialDocument> documents = mseg.emm_materialDocuments();
		// Documents whose first line carries a source LRP bill ID are left alone.
		if (documents.get(0).getSrcLRPBillID() > 0)
			return;
		
		//根据检验批关联生成的逻辑进行分组
		InspectionLotReleation2MSEG releation2MSEG = new InspectionLotReleation2MSEG(_context, mseg);
		
		// Each group is handled and saved separately; groups come out in HashMap iteration order,
		// so no group can rely on another having been processed first.
		for (InspectionLotReleation2MSEGDtl dtl : releation2MSEG.groupDocuments().values()) {
			QM_InspectionLot qmInspectionLot = dtl.getInspectionLot();
			// 数量汇总
			BigDecimal businessQuantity = dtl.sumBusinessQuantity();
			BigDecimal baseQuantity = dtl.sumBaseQuantity();
			// For a new lot the flag comes from the active inspection setup; for an existing lot
			// it is replaced below by the lot's own IsInspectionStock value.
			boolean isPost2InspectionStock = dtl.isPost2InspectionStock();
			// No existing lot was found while grouping, so the group's stored plant, material,
			// batch, location and type seed a new lot.
			if (qmInspectionLot == null) {
				Long plantID = dtl.getPlantID();
				Long materialID = dtl.getMaterialID();
				Long baseUnitID = dtl.getBaseUnitID();
				String batchCode = dtl.getBatchCode();
				Long storageLocationID = dtl.getStorageLocationID2();
				Long storagePointID = dtl.getStoragePointID();
				Long inspectionTypeID = dtl.getInspectionTypeID2();

				// The transaction code of the goods movement header is recorded on the new lot.
				qmInspectionLot = this.createInspectionLot2(plantID, materialID, baseUnitID, batchCode,
						storageLocationID, storagePointID, inspectionTypeID, dtl.getOrigin(), tCodeID);
				qmInspectionLot.setInspectionLotBaseQuantity(baseQuantity);
				qmInspectionLot.setInspectionLotQuantity(businessQuantity);
				qmInspectionLot.setActualLotQuantity(businessQuantity);
				// 过账到检验库存且来源不为02、有库存地点时，设置为检验中库存
				if (isPost2InspectionStock && !dtl.getOrigin().getCode().equalsIgnoreCase("02")) {
					if (dtl.getStorageLocationID2() > 0) {
						qmInspectionLot.setIsInspectionStock(1);
					}
				}
				
				// The first line of the group supplies units, ratio and every source reference,
				// even when the group holds several lines.
				EMM_MaterialDocument document = dtl.getDocuments().get(0);
				qmInspectionLot.setBusinessUnitID(document.getBusinessUnitID());
				qmInspectionLot.setOrder2BaseNumerator(document.getOrder2BaseNumerator());
				qmInspectionLot.setOrder2BaseDenominator(document.getOrder2BaseDenominator());

				int stockType = 0;
				int MSEGItem = document.getSequence();
				
				if (document.getSrcAllocateBillDtlID() > 0) {
					
				}
				
				// 处理采购订单相关
				Long srcPOBillID = document.getSrcPOBillID();
				Long srcPOBillDtlID = document.getSrcPOBillDtlID();
				// When the line came from a purchase order item, the order, item, item sequence
				// and the order's vendor are copied to the lot.
				if (srcPOBillDtlID > 0) {
					qmInspectionLot.setPOOrderID(document.getSrcPOBillID());
					qmInspectionLot.setPODtlID(srcPOBillDtlID);
					EMM_PurchaseOrderDtl poOrderDtl = EMM_PurchaseOrderDtl.load(_context, srcPOBillDtlID);
					qmInspectionLot.setPOItem(poOrderDtl.getSequence());
					EMM_PurchaseOrderHead poHead = EMM_PurchaseOrderHead.load(_context, srcPOBillID);
					qmInspectionLot.setVendorID(poHead.getVendorID());
				}
				
				// Receipt, sales order, inbound and outbound delivery and confirmation references
				// are kept; fillMaterialDocument copies them onto return delivery rows later.
				qmInspectionLot.setSrcMSEGBillID(document.getSrcGRBillID());
				qmInspectionLot.setSrcMSEGBillDtlID(document.getSrcGRBillDtlID());

				qmInspectionLot.setSrcSOID(document.getSrcSOID());
				qmInspectionLot.setSrcOutboundDeliveryBillID(document.getSrcOutboundDeliveryBillID());
				qmInspectionLot.setSrcOutboundDeliveryBillDtlID(document.getSrcOutboundDeliveryBillDtlID());
				
				qmInspectionLot.setSrcInboundDeliveryBillID(document.getSrcInboundDeliveryBillID());
				qmInspectionLot.setSrcInboundDeliveryBillDtlID(document.getSrcInboundDeliveryBillDtlID());
				qmInspectionLot.setSrcPOConfirmBillDtlID(document.getSrcPOConfirmBillDtlID());
				
				// Start and key date take the posting date of the goods movement rather than
				// today.
				qmInspectionLot.setInspectionStartDate(document.getPostingDate());
				qmInspectionLot.setSpecKeyDate(document.getPostingDate());
				// The movement's head and line IDs, number, item and fiscal year tie the lot to
				// the line that created it; the update branch only fills these when they are still
				// empty.
				qmInspectionLot.setMSEGBillID(document.getSOID());
				qmInspectionLot.setMSEGDtlID(document.getOID());
				qmInspectionLot.setMSEGDocumentNumber(document.getDocumentNumber());
				qmInspectionLot.setMSEGItem(MSEGItem);
				qmInspectionLot.setDocFiscalYear(document.getFiscalYear());
				qmInspectionLot.setOrderCategory(document.getOrderCategory());
				// The line's order number is stored as the production order reference of the lot.
				qmInspectionLot.setPP_ProductionOrderID(document.getOrderNo());
				qmInspectionLot.setValuationTypeID(document.getValuationTypeID());
				qmInspectionLot.setSpecialIdentity(document.getSpecialIdentity());
				qmInspectionLot.setIdentityID(document.getIdentityID());

				stockType = document.getStockType();
				// For an origin 08 line with an allocation source and direction -1, the stock type
				// is taken from the matching line of the same allocation item with direction 1, if
				// one exists in this document.
				if (document.getSrcAllocateBillDtlID() > 0L && dtl.getOrigin().getCode().equalsIgnoreCase("08")
						&& document.getDirection() == -1) {
					List dirInDocuments = EntityUtil.filter(mseg.emm_materialDocuments(), 
							EntityUtil.toMap(new Object[]{
									"SrcAllocateBillID", document.getSrcAllocateBillID(),
									"SrcAllocateBillDtlID", document.getSrcAllocateBillDtlID(), 
									"Direction", Integer.valueOf(1)}));
					if (dirInDocuments.size() > 0) {
						stockType = ((EMM_MaterialDocument) dirInDocuments.get(0)).getStockType();
					}
				}

				// 库存类型转换
				int convertStockType = this.convertStockType(isPost2InspectionStock, isBlockType, stockType);
				// Origin 02 lots get no stock flags and no posting quantity from the goods
				// movement.
				if (!dtl.getOrigin().getCode().equalsIgnoreCase("02")) {
					// Converted type 9 sets IsGRBlockedStock and clears IsInspectionStock.
					if (convertStockType == 9) {
						qmInspectionLot.setIsInspectionStock(0);
						qmInspectionLot.setIsGRBlockedStock(1);
					}
					
					// 库存类型转换之后为质量检验库存且有库存地点时，设置为检验中库存
					if (convertStockType == 2) {
						// Converted type 2 with a storage location sets IsInspectionStock.
						if (dtl.getStorageLocationID2() > 0) {
							qmInspectionLot.setIsInspectionStock(1);
						}
					}

					// 只有转换之后的库存类型为1，2，3的时候才更新检验批的过账量
					if (isPostingStockType(convertStockType)) {
						// Posting quantity is set only for converted types 1 to 3 and only when
						// the line itself has a storage location; a new lot then starts with the
						// whole group quantity as posted.
						if (document.getStorageLocationID() > 0L) {
							qmInspectionLot.setPostingQuantity(businessQuantity);
						}
					}
				}
			}
			else {
				//更新
				BigDecimal InspectionLotQty = qmInspectionLot.getInspectionLotQuantity();
				// Existing lot: the quantities grow by the group totals, but which of them grow
				// depends on the lot's statuses.
				BigDecimal InspectionLotBaseQty = qmInspectionLot.getInspectionLotBaseQuantity();
				InspectionLotStatusFormula confirmFormula = new InspectionLotStatusFormula(_context);
				
				// The lot's own inspection stock flag replaces the setup value, so stock
				// conversion follows how the lot was set up when it was created.
				isPost2InspectionStock = qmInspectionLot.getIsInspectionStock() == 1;
				EMM_MaterialDocument document = dtl.getDocuments().get(0);
				int msegItem = document.getSequence();
				if (document.getSrcAllocateBillDtlID() > 0) {
					
				}
				
				// The group's location and point overwrite the lot's location in the first two
				// status cases below.
				Long updateStorageLocationID = dtl.getStorageLocationID2();
				Long updateStoragePointID = dtl.getStoragePointID();
				
				int stockType = document.getStockType();
				if (document.getSrcAllocateBillDtlID() > 0L && dtl.getOrigin().getCode().equalsIgnoreCase("08")
						&& document.getDirection() == -1) {
					List dirInDocuments = EntityUtil.filter(mseg.emm_materialDocuments(), 
							EntityUtil.toMap(new Object[]{
									"SrcAllocateBillID", document.getSrcAllocateBillID(),
									"SrcAllocateBillDtlID", document.getSrcAllocateBillDtlID(), 
									"Direction", Integer.valueOf(1)}));
					if (dirInDocuments.size() > 0) {
						stockType = ((EMM_MaterialDocument) dirInDocuments.get(0)).getStockType();
					}
				}
				// 独立函数，确定需要更新的库存类型
				int convertStockType = this.convertStockType(isPost2InspectionStock, isBlockType, stockType);
				
				// CRTD without REL: base, inspection and actual quantities all grow. A lot of 100
				// with 100 actual that receives a group of 20 becomes 120 in both.
				if (confirmFormula.isCRTD(qmInspectionLot) && !confirmFormula.isREL(qmInspectionLot)) {
					// Movement references and units are filled only if the lot has none yet, which
					// is the case for lots created from orders before any receipt.
					if (qmInspectionLot.getMSEGBillID() <= 0) {
						qmInspectionLot.setSrcSOID(document.getSrcSOID());
						qmInspectionLot.setMSEGBillID(document.getSOID());
						qmInspectionLot.setMSEGDtlID(document.getOID());
						qmInspectionLot.setMSEGDocumentNumber(document.getDocumentNumber());
						qmInspectionLot.setMSEGItem(msegItem);
						
						qmInspectionLot.setDocFiscalYear(document.getFiscalYear());
						qmInspectionLot.setValuationTypeID(document.getValuationTypeID());
						qmInspectionLot.setSpecialIdentity(document.getSpecialIdentity());
						qmInspectionLot.setIdentityID(document.getIdentityID());
						
						qmInspectionLot.setBusinessUnitID(document.getBusinessUnitID());
						qmInspectionLot.setOrder2BaseNumerator(document.getOrder2BaseNumerator());
						qmInspectionLot.setOrder2BaseDenominator(document.getOrder2BaseDenominator());
					}
					qmInspectionLot.setStorageLocationID(updateStorageLocationID);
					qmInspectionLot.setStoragePointID(updateStoragePointID);
					qmInspectionLot.setInspectionLotBaseQuantity(InspectionLotBaseQty.add(baseQuantity));
					qmInspectionLot.setInspectionLotQuantity(InspectionLotQty.add(businessQuantity));
					qmInspectionLot.setActualLotQuantity(qmInspectionLot.getActualLotQuantity().add(businessQuantity));
					// 只有转换之后的库存类型为1，2，3的时候才更新检验批的过账量
					if (isPostingStockType(convertStockType)) {
						// Posting quantity grows only for converted types 1 to 3, a storage
						// location and an origin other than 02.
						if (updateStorageLocationID > 0L && !dtl.getOrigin().getCode().equalsIgnoreCase("02")) {
							qmInspectionLot.setPostingQuantity(qmInspectionLot.getPostingQuantity().add(businessQuantity));
						}
					}
				} else if (confirmFormula.isREL(qmInspectionLot) && !confirmFormula.isUD(qmInspectionLot)) {
					// REL without UD: planned quantities stay and only actual and posting quantity
					// grow, after the same fill-if-empty of references.
					if (qmInspectionLot.getMSEGBillID() <= 0) {
						qmInspectionLot.setSrcSOID(document.getSrcSOID());
						qmInspectionLot.setMSEGBillID(document.getSOID());
						qmInspectionLot.setMSEGDtlID(document.getOID());
						qmInspectionLot.setMSEGDocumentNumber(document.getDocumentNumber());
						qmInspectionLot.setMSEGItem(msegItem);
						
						qmInspectionLot.setDocFiscalYear(document.getFiscalYear());
						qmInspectionLot.setValuationTypeID(document.getValuationTypeID());
						qmInspectionLot.setSpecialIdentity(document.getSpecialIdentity());
						qmInspectionLot.setIdentityID(document.getIdentityID());
						
						qmInspectionLot.setBusinessUnitID(document.getBusinessUnitID());
						qmInspectionLot.setOrder2BaseNumerator(document.getOrder2BaseNumerator());
						qmInspectionLot.setOrder2BaseDenominator(document.getOrder2BaseDenominator());
					}
					qmInspectionLot.setStorageLocationID(updateStorageLocationID);
					qmInspectionLot.setStoragePointID(updateStoragePointID);
					qmInspectionLot.setActualLotQuantity(qmInspectionLot.getActualLotQuantity().add(businessQuantity));

					// 只有转换之后的库存类型为1，2，3的时候才更新检验批的过账量
					if (isPostingStockType(convertStockType)) {
						if (updateStorageLocationID > 0L && !dtl.getOrigin().getCode().equalsIgnoreCase("02")) {
							qmInspectionLot.setPostingQuantity(qmInspectionLot.getPostingQuantity().add(businessQuantity));
						}
					}
				} else {
					// With UD and without SPCO the actual and posting quantities still grow; with
					// SPCO the lot keeps its quantities and the stock types of the lines are left
					// as posted.
					if (confirmFormula.isUD(qmInspectionLot) || confirmFormula.isSPCO(qmInspectionLot)) {
						if (confirmFormula.isUD(qmInspectionLot) && !confirmFormula.isSPCO(qmInspectionLot)) {
							qmInspectionLot.setActualLotQuantity(qmInspectionLot.getActualLotQuantity().add(businessQuantity));
							// 只有转换之后的库存类型为1，2，3的时候才更新检验批的过账量
							if (isPostingStockType(convertStockType)) {
								if (updateStorageLocationID > 0L && !dtl.getOrigin().getCode().equalsIgnoreCase("02")) {
									qmInspectionLot.setPostingQuantity(qmInspectionLot.getPostingQuantity().add(businessQuantity));
								}
							}
						} else {
							// Clearing the flag makes every later convertStockType call for this
							// group return the posted stock type unchanged.
							isPost2InspectionStock = false;
						}
					} else {
						// Any other status combination stops the whole goods movement with an
						// exception.
						throw new Exception("\u5386\u53f2\u7684\u68c0\u9a8c\u6279\u5df2\u7ecf\u53d6\u6d88,\u4e0d\u5141\u8bb8\u88ab\u64cd\u4f5c");
					}
				}

			}

			// Collects converted stock types keyed by the source goods-receipt line ID for the
			// lines of this group.
			Map<Long, Integer> mapStockType = new HashMap<Long, Integer>();
			for (EMM_MaterialDocument document : dtl.getDocuments()) {
				Long srcGRBillDtlID = document.getSrcGRBillDtlID();
				if (srcGRBillDtlID > 0L) {
					// 以来源收货明细ID为key 添加转换后的库存类型
					mapStockType.put(srcGRBillDtlID, 
						this.convertStockType(isPost2InspectionStock, isBlockType, document.getStockType()));
				}
				// Lines with direction 1 and a storage location get their stock type replaced by
				// the converted one, so the stock is posted to the type the lot expects.
				if (document.getDirection() == 1 && document.getStorageLocationID() > 0) {
					// 更新物料凭证的库存类型为转换后的库存类型
					document.setStockType(this.convertStockType(isPost2InspectionStock, isBlockType, document.getStockType()));
				}
				// For an origin 08 line with an allocation source and direction -1, the matching
				// direction 1 line of the same allocation item is converted as well.
				if (document.getSrcAllocateBillDtlID() > 0L && dtl.getOrigin().getCode().equalsIgnoreCase("08")
						&& document.getDirection() == -1) {
					List dirInDocuments = EntityUtil.filter(mseg.emm_materialDocuments(), 
							EntityUtil.toMap(new Object[]{
									"SrcAllocateBillID", document.getSrcAllocateBillID(),
									"SrcAllocateBillDtlID", document.getSrcAllocateBillDtlID(), 
									"Direction", Integer.valueOf(1)}));
					if (dirInDocuments.size() > 0) {
						EMM_MaterialDocument inDocument = (EMM_MaterialDocument) dirInDocuments.get(0);
						inDocument.setStockType(
								this.convertStockType(isPost2InspectionStock, isBlockType, inDocument.getStockType())
								);
					}
				}

				// Every line of the group points to the lot, and type "1" records that the line
				// created or fed a lot.
				document.setInspectionLotID(qmInspectionLot.getBillID());
				// 1 已经创建检验批
				document.setInspectionGenerateMsegType("1");
			}
			// The map is published as the context parameter StockTypeMap; each group builds a new
			// map, so a later group with entries replaces the one set by an earlier group.
			if (!CollectionUtils.isEmpty(mapStockType)) {
				_context.setParas("StockTypeMap", mapStockType);
			}
			// The lot is saved once per group, after its lines were linked to it.
			this.save(qmInspectionLot, "Macro_MidSave()");
		}

	}

	/**
	 * Routes a goods movement by its header transaction code: most codes update lots with the
	 * block flag true, VL01N uses false, and several codes are deliberately ignored. Any unlisted
	 * code throws an exception without a message.
	 */
	private void dispatchByTCode(RichDocument _document) throws Throwable {
		MM_MSEG mseg = MM_MSEG.parseEntity(_context);
		Long tcodeID = mseg.getHeadTCodeID();
		String t_code = T_Code.load(_context, tcodeID).getCode();
		// MB31 is matched here first, so it updates lots; the later branch that also names MB31
		// only ever acts for MBST and ML81N, which are ignored.
		if (t_code.equalsIgnoreCase("MIGO") || t_code.equalsIgnoreCase("MB31")) {
			this.updateInspectionLots(mseg, tcodeID, true);
		}
		else if (t_code.equalsIgnoreCase("MB1A")) {
			this.updateInspectionLots(mseg, tcodeID, true);
		}
		else if (t_code.equalsIgnoreCase("MB1B")) {
			this.updateInspectionLots(mseg, tcodeID, true);
		}
		else if (t_code.equalsIgnoreCase("MB1C")) {
			this.updateInspectionLots(mseg, tcodeID, true);
		}
		else if (t_code.equalsIgnoreCase("MB31") || t_code.equalsIgnoreCase("MBST") || t_code.equalsIgnoreCase("ML81N")) {
			// 不处理
		}
		else if (t_code.equalsIgnoreCase("VL01N")) {
			// Delivery postings run with the flag false, so stock type 3 is not turned into type 2
			// by convertStockType.
			this.updateInspectionLots(mseg, tcodeID,false);
		}
		else if (t_code.equalsIgnoreCase("VL09")) {
			// 不处理
		}
		else if (t_code.equalsIgnoreCase("VL31N")) {
			this.updateInspectionLots(mseg, tcodeID, true);
		}
		else if (t_code.equalsIgnoreCase("WMSIntegration")) {
			// WMS
		}
		else if (t_code.equalsIgnoreCase("MI07")) {
			this.updateInspectionLots(mseg, tcodeID, true);
		}
		else if (t_code.equalsIgnoreCase("QA11")) {
			// 不处理
		}
		else {
			throw new Exception();
		}
		
	}

	/**
	 * Builds, without saving, a new lot entity for the given keys. It reads seven flags from the
	 * material's active inspection setup, replaces them with fixed values for origin 14, stamps
	 * dates, transaction code and audit fields, and copies the status template of object type QL1.
	 * Callers set quantities and references, then save.
	 */
	private QM_InspectionLot createInspectionLot2(Long plantID, Long materialID, Long baseUnitID, String batchCode, Long storageLocationID,
			Long storagePointID, Long inspectionTypeID, QM_InspectionLotOrigin origin, Long tcodeID) throws Throwable {
		
		QM_InspectionLot qmInspectionLot = null;
		Long nowDateLong = ERPDateUtil.getNowDateLong();
		
		// PD Inspection Setup --Start
		int isInspectByCharacteristics = TypeConvertor.toInteger(getMaterialInspectionSetupProp(plantID, materialID,
				inspectionTypeID, "IsInspectByCharacteristics"));
		int isSampleCalculationManually = TypeConvertor.toInteger(getMaterialInspectionSetupProp(plantID, materialID,
				inspectionTypeID, "IsSampleCalculationManually"));
		int isEnterSampleManually = TypeConvertor.toInteger(getMaterialInspectionSetupProp(plantID, materialID,
				inspectionTypeID, "IsEnterSampleManually"));
		Long inspectionSetup_DynamicModificationRuleID = TypeConvertor.toLong(getMaterialInspectionSetupProp(plantID,
				materialID, inspectionTypeID, "InspectionSetup_DynamicModificationRuleID"));
		int isSkipsAllowed = TypeConvertor.toInteger(getMaterialInspectionSetupProp(plantID, materialID, inspectionTypeID,
				"IsSkipsAllowed"));
		int isInspectWithTaskList = TypeConvertor.toInteger(getMaterialInspectionSetupProp(plantID, materialID,
				inspectionTypeID, "IsInspectWithTaskList"));
		int isWithMaterialSpecificationsInsp = TypeConvertor.toInteger(getMaterialInspectionSetupProp(plantID, materialID,
				inspectionTypeID, "IsInspectWithMaterialSpec"));
		
		// Maintenance lots ignore the material setup: result recording follows the inspection
		// type's IsRecordCharacResult, both manual sample flags are 0, no dynamic rule applies,
		// skips are allowed, task lists are used and material specifications are not.
		if (origin.getCode().equalsIgnoreCase("14")) {
			// 来源为14时给默认值，并从检验类型读取是否记录结果
			EQM_InspectionTypes speType = EQM_InspectionTypes.load(_context, inspectionTypeID);
			// IsInspectByCharacteristics 是否记录特征值
			isInspectByCharacteristics = speType.getIsRecordCharacResult();
			//是否手工计算样本量
			isSampleCalculationManually = 0;
			isEnterSampleManually = 0;
			// 检验设置动态变更规则
			inspectionSetup_DynamicModificationRuleID = 0L;
			// 跳过允许
			isSkipsAllowed = 1;
			// 任务清单
			isInspectWithTaskList = 1;
			// 带有物料规范的检验
			isWithMaterialSpecificationsInsp = 0;
		}
		// PD Inspection Setup --End
		qmInspectionLot = newBillEntity(QM_InspectionLot.class);

		qmInspectionLot.setPlantID(plantID);
		qmInspectionLot.setMaterialID(materialID);
		qmInspectionLot.setBaseUnitID(baseUnitID);
		// Field-change handling is switched off while the batch is set and switched back on right
		// after, so setting the batch does not trigger its change logic during creation.
		qmInspectionLot.setNotRunValueChanged();
		qmInspectionLot.setBatchCode(batchCode);
		qmInspectionLot.setRunValueChanged();
		qmInspectionLot.setStorageLocationID(storageLocationID);
		qmInspectionLot.setStoragePointID(storagePointID);

		qmInspectionLot.setInspectionTypeID(inspectionTypeID);
		// Both the origin ID and its code are stored; many lookups in this class filter lots by
		// QM_InspectionLotOriginCode alone.
		qmInspectionLot.setInspectionLotOriginID(origin.getID());
		qmInspectionLot.setQM_InspectionLotOriginCode(origin.getCode());

		// Start and key date default to today; most callers overwrite them with a date from the
		// source document.
		qmInspectionLot.setInspectionStartDate(nowDateLong);
		qmInspectionLot.setSpecKeyDate(nowDateLong);

		Timestamp nowTime = ERPDateUtil.getNowTime();
		qmInspectionLot.setCreateDate(nowDateLong);

		// Client, creator and modifier are the current client and user, and one timestamp serves
		// as both create and modify time.
		qmInspectionLot.setTCodeID(tcodeID);
		qmInspectionLot.setClientID(this.getClientID());
		qmInspectionLot.setCreator(this.getUserID());
		qmInspectionLot.setCreateTime(nowTime);
		qmInspectionLot.setModifier(this.getUserID());
		qmInspectionLot.setModifyTime(nowTime);
		
		// PD Inspection Setup --Start
		qmInspectionLot.setIsInspectByCharacteristics(isInspectByCharacteristics);// 是否记录特征值
		//是否手工计算样本量
		qmInspectionLot.setIsSampleCalculationManually(isSampleCalculationManually);
		qmInspectionLot.setIsEnterSampleManually(isEnterSampleManually);
		//检验设置动态变更规则
		qmInspectionLot.setDynamicModifyRuleID(inspectionSetup_DynamicModificationRuleID);
		//跳过允许
		qmInspectionLot.setIsSkipsAllowed(isSkipsAllowed);
		//任务清单，允许带任务清单处理检验
		qmInspectionLot.setIsInspectWithTaskList(isInspectWithTaskList);
		//带有物料规范的检验
		qmInspectionLot.setIsWithMaterialSpecificationsInspection(isWithMaterialSpecificationsInsp);
		// PD Inspection Setup --End

		// Insert data into EGS_ObjectSystemStatus4Bill
		List<EGS_ObjectTypeStatus> egsObjectTypeStatuses = (List<EGS_ObjectTypeStatus>) (List) ObjectType.loader(_context)
				.loadByCode("QL1").egs_objectTypeStatuss();
		// One system status row is added per status defined for object type QL1, carrying its ID,
		// code, caption and visibility; InspectionLotStatusFormula later selects or clears these
		// rows.
		for (EGS_ObjectTypeStatus egsObjectTypeStatus : egsObjectTypeStatuses) {
			EGS_ObjectSystemStatus4Bill egsObjectSystemStatus4Bill = qmInspectionLot.newEGS_ObjectSystemStatus4Bill();
			Long systemStatusId = egsObjectTypeStatus.getSystemStatusID();
			egsObjectSystemStatus4Bill.setSystemStatusID(systemStatusId);
			// The status code is read from the status master, one load per template row.
			String systemStatusCode = SystemStatus.load(_context, systemStatusId).getCode();
			egsObjectSystemStatus4Bill.setSystemStatusCode(systemStatusCode);
			egsObjectSystemStatus4Bill.setSystemStatusCaption(egsObjectTypeStatus.getCaption());
			egsObjectSystemStatus4Bill.setIsShow(egsObjectTypeStatus.getIsShow());
		}

		return qmInspectionLot;

	}

	/**
	 * Groups the lines of one goods movement into the units that become or update a lot. Keys in
	 * the groups map decide which lines share a lot: per line sequence, per material, per material
	 * lot, per purchase order item or per production order. groupDocuments fills the map and
	 * returns it.
	 */
	private class InspectionLotReleation2MSEG {
		InspectionLotReleation2MSEG(RichDocumentContext _context, MM_MSEG meg) {
			this.context = _context;
			this.mseg = meg;
		}

		/**
		 * Goods movement whose lines are grouped.
		 */
		MM_MSEG mseg;

		RichDocumentContext context;

		/**
		 * Only stock type 3 counts here; origin 05 lines in type 3 are skipped during grouping.
		 */
		boolean isNotBlockedStock(int stockType) {
			if (stockType == 3) {
				return false;
			} else {
				return true;
			}
		}

		/**
		 * Returns true for stock types 1, 2, 3, 4 and 9 and throws for any other value, so an
		 * unsupported type stops the whole grouping instead of skipping the line.
		 */
		boolean checkStockType(int stockType) throws Exception {
			if (stockType == 1 || stockType == 2) {
				return true;
			} else if (stockType == 3) {
				return true;
			} else if (stockType == 4) {
				return true;
			} else if (stockType == 9) {
				return true;
			} else {
				throw new Exception("检验批不支持的库存类型 " + stockType);
			}
		}

		/**
		 * Group key to group; keys start with "__" plus the line sequence, "1_" for material
		 * grouping, "2_" for material-lot grouping, "X_" for purchase order item or production
		 * order, or "X_MB1B_" for the MB1B variant.
		 */
		Map<String, InspectionLotReleation2MSEGDtl> groups = new HashMap<String, InspectionLotReleation2MSEGDtl>();

		/**
		 * Each line gets its own group keyed by its sequence, so such lines never share a lot and
		 * no existing lot is searched.
		 */
		void addBySequence(EMM_MaterialDocument doc, Long inspcetionTypeID, QM_InspectionLotOrigin origin,
				boolean isPost2InspectionStock) throws Throwable {
			groups.put("__" + doc.getSequence(),
					new InspectionLotReleation2MSEGDtl(doc, inspcetionTypeID, origin, isPost2InspectionStock));
		}

		/**
		 * Lines with the same material, storage location, batch, special stock indicator and
		 * identity share one new lot; material 501 at location 12, batch B1, indicator K and
		 * identity 33 give the key "1_501_12_B1_K_33". Existing lots are never searched, so these
		 * groups always become new lots.
		 */
		void groupByMaterial(EMM_MaterialDocument doc, Long inspcetionTypeID, QM_InspectionLotOrigin origin,
				boolean isPost2InspectionStock) throws Throwable {

			Long materialID = doc.getMaterialID(), storageLocationID = doc.getStorageLocationID();
			String batchCode = doc.getBatchCode();

			String originCode = origin.getCode();

			// For an origin 08 line with an allocation source and direction -1, the key uses the
			// From material, location and batch.
			if (doc.getSrcAllocateBillDtlID() > 0) {
				// 来源为调拨且为出库方向时，取原物料、原库存地点和原批次
				if (originCode.equalsIgnoreCase("08") && doc.getDirection() == -1) {
					materialID = doc.getFromMaterialID();
					storageLocationID = doc.getFromStorageLocationID();
					batchCode = doc.getFromBatchCode();
				}
			}

			// 二级KEY包括：物料id + 库存地点 + 批次 + 特殊标识 + 标识id
			String crtKey = "1_" + materialID + "_" + storageLocationID + "_" + batchCode + "_"
					+ doc.getSpecialIdentity() + "_" + doc.getIdentityID();

			if (groups.containsKey(crtKey)) {
				groups.get(crtKey).addDocument(doc);
			} else {
				InspectionLotReleation2MSEGDtl dtl = new InspectionLotReleation2MSEGDtl(doc, inspcetionTypeID, origin,
						isPost2InspectionStock);
				groups.put(crtKey, dtl);
			}
		}

		/**
		 * Uses the same key parts as material grouping under prefix "2_", but the first line of a
		 * key looks for stored lots with matching material, location, batch and identity and, when
		 * any exist, attaches the group to one of them.
		 */
		void groupByMaterialLot(EMM_MaterialDocument doc, Long inspcetionTypeID, QM_InspectionLotOrigin origin,
				boolean isPost2InspectionStock) throws Throwable {

			Long materialID = doc.getMaterialID(), storageLocationID = doc.getStorageLocationID();
			String batchCode = doc.getBatchCode();
			String originCode = origin.getCode();
			if (doc.getSrcAllocateBillDtlID() > 0) {
				if (originCode.equalsIgnoreCase("08") && doc.getDirection() == -1) {
					materialID = doc.getFromMaterialID();
					storageLocationID = doc.getFromStorageLocationID();
					batchCode = doc.getFromBatchCode();
				}
			}

			// 二级KEY包括：物料id + 库存地点 + 批次 + 特殊标识 + 标识id
			String crtKey = "2_" + materialID + "_" + storageLocationID + "_" + batchCode + "_"
					+ doc.getSpecialIdentity() + "_" + doc.getIdentityID();

			if (groups.containsKey(crtKey)) {
				groups.get(crtKey).addDocument(doc);
			} else {
				List<EQM_InspectionLot> lots = EQM_InspectionLot.loader(_context).MaterialID(materialID)
						.StorageLocationID(storageLocationID).BatchCode(batchCode).SpecialIdentity(doc.getSpecialIdentity()).IdentityID(doc.getIdentityID()).loadList();
				if (lots == null) // Not exists, create new
				{
					InspectionLotReleation2MSEGDtl dtl = new InspectionLotReleation2MSEGDtl(doc, inspcetionTypeID,
							origin, isPost2InspectionStock);
					groups.put(crtKey, dtl);
				} else {
					// exists, add to the lot
					QM_InspectionLot lot = QM_InspectionLot.loader(_context).load(lots.get(lots.size() - 1).getOID());
					InspectionLotReleation2MSEGDtl dtl = new InspectionLotReleation2MSEGDtl(lot, doc,
							origin, isPost2InspectionStock);
					groups.put(crtKey, dtl);
				}
			}
		}

		/**
		 * Groups lines by purchase order item, location, batch and identity; a stored lot for that
		 * item with the same keys is reused, otherwise a new lot is planned.
		 */
		void groupByPurchaseOrder(EMM_MaterialDocument doc, Long storageLocationID, String batchCode,
				Long inspcetionTypeID, QM_InspectionLotOrigin origin, boolean isPost2InspectionStock) throws Throwable {

			String crtKey = "X_" + doc.getSrcPOBillDtlID() + "_" + storageLocationID + "_" + batchCode + "_"
					+ doc.getSpecialIdentity() + "_" + doc.getIdentityID();
			// 二级KEY包括：采购订单行id + 库存地点 + 批次 + 特殊标识 + 标识id
			if (groups.containsKey(crtKey)) {
				groups.get(crtKey).addDocument(doc);
			} else {
				QM_InspectionLot lot = QM_InspectionLot.loader(_context).PODtlID(doc.getSrcPOBillDtlID())
						.StorageLocationID(storageLocationID).BatchCode(batchCode)
						.SpecialIdentity(doc.getSpecialIdentity()).IdentityID(doc.getIdentityID()).load();
				if (lot == null) { // Not exists, create new
					InspectionLotReleation2MSEGDtl dtl = new InspectionLotReleation2MSEGDtl(doc, inspcetionTypeID,
							origin, isPost2InspectionStock);
					groups.put(crtKey, dtl);
				} else {
					// exists, add to the lot
					InspectionLotReleation2MSEGDtl dtl = new InspectionLotReleation2MSEGDtl(lot, doc,
							origin, isPost2InspectionStock);
					groups.put(crtKey, dtl);
				}
			}
		}

		/**
		 * Groups lines by production order number, location, batch and identity and reuses the
		 * stored lot for that order with the same keys.
		 */
		void groupByProductionOrder(EMM_MaterialDocument doc, Long storageLocationID, String batchCode,
				Long inspcetionTypeID, QM_InspectionLotOrigin origin, boolean isPost2InspectionStock) throws Throwable {

			String crtKey = "X_" + doc.getOrderNo() + "_" + storageLocationID + "_" + batchCode + "_"
					+ doc.getSpecialIdentity() + "_" + doc.getIdentityID();
			if (groups.containsKey(crtKey)) {
				groups.get(crtKey).addDocument(doc);
			} else {
				QM_InspectionLot lot = QM_InspectionLot.loader(_context).PP_ProductionOrderID(doc.getOrderNo())
						.StorageLocationID(storageLocationID).BatchCode(batchCode)
						.SpecialIdentity(doc.getSpecialIdentity()).IdentityID(doc.getIdentityID()).load();
				if (lot == null) // Not exists, create new
				{
					InspectionLotReleation2MSEGDtl dtl = new InspectionLotReleation2MSEGDtl(doc, inspcetionTypeID,
							origin, isPost2InspectionStock);
					groups.put(crtKey, dtl);
				} else {
					// exists, add to the lot
					InspectionLotReleation2MSEGDtl dtl = new InspectionLotReleation2MSEGDtl(lot, doc,
							origin, isPost2InspectionStock);
					groups.put(crtKey, dtl);
				}
			}
		}

		/**
		 * MB1B variant of purchase order grouping: a line without a purchase order item always
		 * plans a new lot, even when the lookup returned one.
		 */
		void groupByPurchaseOrderMB1B(EMM_MaterialDocument doc, Long storageLocationID, String batchCode,
				Long inspcetionTypeID, QM_InspectionLotOrigin origin, boolean isPost2InspectionStock) throws Throwable {

			String crtKey = "X_MB1B_" + doc.getSrcPOBillDtlID() + "_" + storageLocationID + "_" + batchCode + "_"
					+ doc.getSpecialIdentity() + "_" + doc.getIdentityID();
			// 二级KEY包括：采购订单行id + 库存地点 + 批次 + 特殊标识 + 标识id
			if (groups.containsKey(crtKey)) {
				groups.get(crtKey).addDocument(doc);
			} else {
				QM_InspectionLot lot = QM_InspectionLot.loader(_context).PODtlID(doc.getSrcPOBillDtlID())
						.StorageLocationID(storageLocationID).BatchCode(batchCode)
						.SpecialIdentity(doc.getSpecialIdentity()).IdentityID(doc.getIdentityID()).load();
				if (lot == null || doc.getSrcPOBillDtlID() <= 0) { // Not exists, create new
					InspectionLotReleation2MSEGDtl dtl = new InspectionLotReleation2MSEGDtl(doc, inspcetionTypeID,
							origin, isPost2InspectionStock);
					groups.put(crtKey, dtl);
				} else {
					// exists, add to the lot
					InspectionLotReleation2MSEGDtl dtl = new InspectionLotReleation2MSEGDtl(lot, doc,
							origin, isPost2InspectionStock);
					groups.put(crtKey, dtl);
				}
			}
		}

		/**
		 * Groups lines by production order and reuses a stored lot with the same keys. Without one
		 * it falls back to the order's origin 04 lots for the same batch, and reuses the last of
		 * them when it has no storage location yet, which is how lots made by
		 * createInspectionLotForProductionOrder start.
		 */
		void groupByProductionOrderLot(EMM_MaterialDocument doc, Long storageLocationID, String batchCode,
				Long inspcetionTypeID, QM_InspectionLotOrigin origin, boolean isPost2InspectionStock) throws Throwable {

			String crtKey = "X_" + doc.getOrderNo() + "_" + storageLocationID + "_" + batchCode + "_"
					+ doc.getSpecialIdentity() + "_" + doc.getIdentityID();

			if (groups.containsKey(crtKey)) {
				groups.get(crtKey).addDocument(doc);
			} else {
				List<EQM_InspectionLot> lots = EQM_InspectionLot.loader(_context).PP_ProductionOrderID(doc.getOrderNo())
						.StorageLocationID(storageLocationID).BatchCode(batchCode)
						.SpecialIdentity(doc.getSpecialIdentity()).IdentityID(doc.getIdentityID()).loadList();
				if (lots == null) // Not exists, create new
				{
					List<EQM_InspectionLot> origins = EQM_InspectionLot.loader(_context)
							.QM_InspectionLotOriginCode("04").PP_ProductionOrderID(doc.getOrderNo()).BatchCode(batchCode)
							.loadList();
					// 创建生产订单主检验批时库存地点可能是空的，所以需要根据code=04与订单号生产批进一步核实
					if (origins != null) {
						// Only the last origin 04 lot is checked; if it already has a storage
						// location a new lot is planned instead.
						if (origins.get(origins.size() - 1).getStorageLocationID() <= 0) {
							// 如果相同订单号、相同批次，相同库存地点没有创建主检验批，通过字段库存地点为空进一步进行判断
							QM_InspectionLot lot = QM_InspectionLot.load(_context,
									origins.get(origins.size() - 1).getOID());
							// exists, add to the lot
							InspectionLotReleation2MSEGDtl dtl = new InspectionLotReleation2MSEGDtl(lot, doc,
									origin, isPost2InspectionStock);
							groups.put(crtKey, dtl);
						} else {
							InspectionLotReleation2MSEGDtl dtl = new InspectionLotReleation2MSEGDtl(doc,
									inspcetionTypeID, origin, isPost2InspectionStock);
							groups.put(crtKey, dtl);
						}
					} else {
						InspectionLotReleation2MSEGDtl dtl = new InspectionLotReleation2MSEGDtl(doc, inspcetionTypeID,
								origin, isPost2InspectionStock);
						groups.put(crtKey, dtl);
					}
				} else {
					// exists, add to the lot
					QM_InspectionLot lot = QM_InspectionLot.load(_context, lots.get(lots.size() - 1).getOID());
					InspectionLotReleation2MSEGDtl dtl = new InspectionLotReleation2MSEGDtl(lot, doc,
							origin, isPost2InspectionStock);
					groups.put(crtKey, dtl);
				}
			}
		}

		// 按检验批来源和检验批创建控制，将物料凭证明细分组
		Map<String, InspectionLotReleation2MSEGDtl> groupDocuments() throws Throwable {
			// Each line first gets its inspection type and origin from resolveInspectionType;
			// lines without a type are skipped, and the active setup's creation control then picks
			// a grouping method per origin code.
			List<EMM_MaterialDocument> docs = (List<EMM_MaterialDocument>) (List) mseg.emm_materialDocuments();
			for (EMM_MaterialDocument doc : docs) {
				RefParameter<QM_InspectionLotOrigin> originPara = new RefParameter();
				// The origin comes back through the RefParameter; it is set only once an origin
				// code was found, which is also the only case with a type above zero.
				Long inspcetionTypeID = resolveInspectionType(doc, originPara);
				if (inspcetionTypeID <= 0) {
					continue;
				}
				if (!checkStockType(doc.getStockType())) {
					continue;
				}
				Long plantID = doc.getPlantID(), materialID = doc.getMaterialID(), storageLocationID = 0L;
				String batchCode = doc.getBatchCode();
				storageLocationID = doc.getStorageLocationID();
				QM_InspectionLotOrigin origin = originPara.getValue();
				String opCode = origin.getCode();
				// Origin 08 lines with an allocation source and direction -1 are judged at the
				// From plant, material, batch and location.
				if (doc.getSrcAllocateBillDtlID() > 0) {
					if (opCode.equalsIgnoreCase("08") && doc.getDirection() == -1) {
						// 来源为调拨且为出库方向时，在原工厂创建检验批
						plantID = doc.getFromPlantID();
						materialID = doc.getFromMaterialID();
						batchCode = doc.getFromBatchCode();
						storageLocationID = doc.getFromStorageLocationID();
					}
				}
				// A location of zero or less becomes 0, the value passed to the purchase and
				// production order keys.
				if (storageLocationID <= 0) {
					storageLocationID = new Long(0L);
				}

				// The setup must be active for the resolved type; its inspection stock flag and
				// creation control steer the grouping below.
				EGS_Material_InspectionSetup setup = EGS_Material_InspectionSetup.loader(_context)
						.PlantID(plantID).SOID(materialID).QM_InspectionTypesID(inspcetionTypeID)
						.IsInspectionTypeActive(1).loadNotNull();

				boolean isPost2InspectionStock = setup.getIsPost2InspectionStock() == 1 ? true : false;
				String typeOfInspectionLotCreation = setup.getControlInspectionLotCreation();

				// 移动类型创建属性与检验类型配置的创建属性不一致，以检验类型为准。

				if (opCode.equalsIgnoreCase("01")) {
					// Origin 01 receipts that isGrAllowedByInspection refuses are dropped before
					// grouping and get no lot.
					if (!isGrAllowedByInspection(doc, plantID, materialID)) {
						continue;
					}

					// Creation control 1 groups by material, 2 by material lot, X by purchase
					// order item and _ per line; any other value leaves the line without a group
					// and so without a lot.
					if (typeOfInspectionLotCreation.equalsIgnoreCase("1")) {
						groupByMaterial(doc, inspcetionTypeID, origin, isPost2InspectionStock);
					} else if (typeOfInspectionLotCreation.equalsIgnoreCase("2")) {
						groupByMaterialLot(doc, inspcetionTypeID, origin, isPost2InspectionStock);
					} else if (typeOfInspectionLotCreation.equalsIgnoreCase("X")) {
						groupByPurchaseOrder(doc, storageLocationID, batchCode, inspcetionTypeID, origin,
								isPost2InspectionStock);
					} else if (typeOfInspectionLotCreation.equalsIgnoreCase("_")) {
						addBySequence(doc, inspcetionTypeID, origin, isPost2InspectionStock);
					}
				} else if (opCode.equalsIgnoreCase("02")) {
					// Origin 02 and 06 lines always get one lot per line.
					addBySequence(doc, inspcetionTypeID, origin, isPost2InspectionStock);
				} else if (opCode.equalsIgnoreCase("04")) {
					// Production receipts (origin 04) also support Y, which reuses the order's lot
					// including the one made on order save.
					if (typeOfInspectionLotCreation.equalsIgnoreCase("1")) {
						groupByMaterial(doc, inspcetionTypeID, origin, isPost2InspectionStock);
					} else if (typeOfInspectionLotCreation.equalsIgnoreCase("2")) {
						groupByMaterialLot(doc, inspcetionTypeID, origin, isPost2InspectionStock);
					} else if (typeOfInspectionLotCreation.equalsIgnoreCase("X")) { // 创建检验批应通过"生产订单号"
						groupByProductionOrder(doc, storageLocationID, batchCode, inspcetionTypeID, origin,
								isPost2InspectionStock);
					} else if (typeOfInspectionLotCreation.equalsIgnoreCase("Y")) {
						groupByProductionOrderLot(doc, storageLocationID, batchCode, inspcetionTypeID, origin,
								isPost2InspectionStock);
					} else if (typeOfInspectionLotCreation.equalsIgnoreCase("_")) {
						addBySequence(doc, inspcetionTypeID, origin, isPost2InspectionStock);
					}
				} else if (opCode.equalsIgnoreCase("05")) {
					// Origin 05 skips lines in stock type 3.
					if (!isNotBlockedStock(doc.getStockType())) {
						continue;
					}
					if (typeOfInspectionLotCreation.equalsIgnoreCase("1")) {
						groupByMaterial(doc, inspcetionTypeID, origin, isPost2InspectionStock);
					} else if (typeOfInspectionLotCreation.equalsIgnoreCase("2")) {
						groupByMaterialLot(doc, inspcetionTypeID, origin, isPost2InspectionStock);
					} else if (typeOfInspectionLotCreation.equalsIgnoreCase("_")) {
						addBySequence(doc, inspcetionTypeID, origin, isPost2InspectionStock);
					}
				} else if (opCode.equalsIgnoreCase("06")) {
					addBySequence(doc, inspcetionTypeID, origin, isPost2InspectionStock);
				} else if (opCode.equalsIgnoreCase("08")) {
					Long moveTypeID = doc.getMoveTypeID();
					MoveType moveType = MoveType.load(_context, moveTypeID);
					// Origin 08 only groups lines whose direction matches the movement type's
					// direction, so each allocation pair feeds one side only.
					if (doc.getDirection() != moveType.getDirection()) {
						continue;
					}
					if (typeOfInspectionLotCreation.equalsIgnoreCase("1")) {
						groupByMaterial(doc, inspcetionTypeID, origin, isPost2InspectionStock);
					} else if (typeOfInspectionLotCreation.equalsIgnoreCase("2")) {
						groupByMaterialLot(doc, inspcetionTypeID, origin, isPost2InspectionStock);
					} else if (typeOfInspectionLotCreation.equalsIgnoreCase("X_MB1B")) {
						groupByPurchaseOrderMB1B(doc, storageLocationID, batchCode, inspcetionTypeID, origin,
								isPost2InspectionStock);
					} else if (typeOfInspectionLotCreation.equalsIgnoreCase("_")) {
						addBySequence(doc, inspcetionTypeID, origin, isPost2InspectionStock);
					}
				} else {
					// An origin code not handled here throws without a message.
					throw new Exception();
				}
			}

			return groups;
		}
	}

	/**
	 * One group of material documents for one inspection lot. The first constructor describes a
	 * lot still to be created. The second wraps an existing lot, takes its origin and location from
	 * the document, and leaves plant and material at 0L and batch and type null.
	 */
	private class InspectionLotReleation2MSEGDtl {

		/**
		 * Records the line's base unit and keeps the given type and origin for
		 * createInspectionLot2; for an origin 08 line with an allocation source and direction -1
		 * the From plant, material, location, point and batch are used.
		 */
		InspectionLotReleation2MSEGDtl(EMM_MaterialDocument doc, Long inspcetionTypeID,
											  QM_InspectionLotOrigin origin, boolean isPost2InspectionStock) throws Throwable {
			Long plantID = doc.getPlantID();
			Long materialID = doc.getMaterialID();
			Long storageLocationID = doc.getStorageLocationID();
			Long storagePointID = doc.getStoragePointID();
			String batchCode = doc.getBatchCode();
			if (doc.getSrcAllocateBillDtlID() > 0) {
				// 来源为调拨且为出库方向时，取原工厂、原物料、原库存地点、原储位和原批次
				if (origin.getCode().equalsIgnoreCase("08") && doc.getDirection() == -1) {
					plantID = doc.getFromPlantID();
					materialID = doc.getFromMaterialID();
					storageLocationID = doc.getFromStorageLocationID();
					storagePointID = doc.getFromStoragePointID();
					batchCode = doc.getFromBatchCode();
				}
			}
			// The creating line is the first entry of the documents list, which
			// updateInspectionLots reads for units and references.
			documents.add(doc);
			this.plantID = plantID;
			this.materialID = materialID;
			this.baseUnitID = doc.getBaseUnitID();
			this.storageLocationID = storageLocationID;
			this.storagePointID = storagePointID;
			this.batchCode = batchCode;
			this.inspectionTypeID = inspcetionTypeID;
			this.origin = origin;
			this.isPost2InspectionStock = isPost2InspectionStock;
		}

		/**
		 * The update branch of updateInspectionLots reads only the lot, lines, origin and location
		 * from such a group, so the zero plant and material are never used there.
		 */
		InspectionLotReleation2MSEGDtl(QM_InspectionLot lot, EMM_MaterialDocument doc,
											  QM_InspectionLotOrigin origin, boolean isPost2InspectionStock) throws Throwable {

			inspectionLot = lot;
			documents.add(doc);
			this.isPost2InspectionStock = isPost2InspectionStock;
			this.origin = origin;
			this.storageLocationID = doc.getStorageLocationID();
			this.storagePointID = doc.getStoragePointID();
			if (doc.getSrcAllocateBillDtlID() > 0 && this.origin.getCode().equalsIgnoreCase("08") && doc.getDirection() == -1) {
				this.storageLocationID = doc.getFromStorageLocationID();
				this.storagePointID = doc.getFromStoragePointID();
			}
		}

		/**
		 * Defaults of 0L keep the ID getters from returning null for groups built on an existing
		 * lot.
		 */
		Long plantID = 0L, materialID = 0L, baseUnitID = 0L, storageLocationID = 0L, storagePointID = 0L;

		String batchCode;

		Long inspectionTypeID;

		QM_InspectionLotOrigin origin;

		boolean isPost2InspectionStock;

		/**
		 * Lines of the group in the order they were added.
		 */
		List<EMM_MaterialDocument> documents = new ArrayList<EMM_MaterialDocument>();

		/**
		 * Stored lot to update, or null when the group needs a new lot.
		 */
		QM_InspectionLot inspectionLot;

		private void addDocument(EMM_MaterialDocument doc) {
			documents.add(doc);
		}

		public List<EMM_MaterialDocument> getDocuments() {
			return documents;
		}

		public QM_InspectionLot getInspectionLot() {
			return inspectionLot;
		}

		public Long getPlantID() {
			return plantID;
		}

		public Long getMaterialID() {
			return materialID;
		}

		/**
		 * Returns the group's storage location, which for origin 08 lines with an allocation
		 * source and direction -1 is the From location.
		 */
		public Long getStorageLocationID2() {
			return storageLocationID;
		}

		public Long getStoragePointID() {
			return storagePointID;
		}

		public String getBatchCode() {
			return batchCode;
		}

		public Long getInspectionTypeID2() {
			return inspectionTypeID;
		}

		public QM_InspectionLotOrigin getOrigin() {
			return origin;
		}

		public Long getBaseUnitID() {
			return baseUnitID;
		}

		public boolean isPost2InspectionStock() {
			return isPost2InspectionStock;
		}

		/**
		 * Adds the business quantities of all lines as stored; 10, 5 and 2.5 give 17.5.
		 */
		public BigDecimal sumBusinessQuantity() throws Throwable {
			BigDecimal result = BigDecimal.ZERO;
			for (EMM_MaterialDocument doc : documents) {
				result = result.add(doc.getBusinessQuantity());
			}

			return result;
		}

		/**
		 * Same sum over base quantities, used for the lot's base quantity.
		 */
		public BigDecimal sumBaseQuantity() throws Throwable {
			BigDecimal result = BigDecimal.ZERO;
			for (EMM_MaterialDocument doc : documents) {
				result = result.add(doc.getBaseQuantity());
			}

			return result;
		}
	}

	/**
	 * Finds the inspection type for one movement line. The movement type's QM control rows must
	 * match the line's four indicators exactly once and be active; the system movement record then
	 * gives a debit or credit origin code, and the default rule picks the type at that origin. The
	 * origin is handed back through originRef.
	 */
	private Long resolveInspectionType(EMM_MaterialDocument doc, RefParameter<QM_InspectionLotOrigin> originRef)
			throws Throwable {
		Long moveTypeID = doc.getMoveTypeID();
		String specialIdentity = doc.getSpecialIdentity();
		String movementIndicator = doc.getMovementIndicator();
		String receivingIndicator = doc.getReceiptIndicator();
		String consumeIndicator = doc.getConsumptionIndicator();
		MoveType moveType = MoveType.load(_context, moveTypeID);

		// The filter compares the line's special stock, movement, receipt and consumption
		// indicators with the QM control rows of the movement type.
		Map<String, Object> filterValue = EntityUtil.toMap(new Object[]{
				"SpecialStockIndicator4QM", specialIdentity,
				"MovementIndicator4QM", movementIndicator,
				"ReceiptIndicator4QM", receivingIndicator,
				"ConsumptionIndicator4QM", consumeIndicator});

		List<EMM_MoveTypeControl4QM> controls = EntityUtil.filter(moveType.emm_moveTypeControl4QMs(),
				filterValue);

		// No matching row and more than one matching row both mean no lot.
		if (controls.size() != 1) {
			return 0L;// 移动类型未维护QM移动类型控制
		}

		EMM_MoveTypeControl4QM control = controls.get(0); // IsQMNotActive 为 1 时，QM不相关

		// IsQMNotActive set to 1 switches QM off for this indicator combination.
		if (control.getIsQMNotActive() == 1) {
			return 0L; // not active
		}

		String moveTypeReferCode = moveType.getMoveTypeReferCode();
		// The system movement record is found by the type's reference code plus the line's value
		// and quantity update flags and its indicators.
		EGS_MoveTypeSY typeSY = EGS_MoveTypeSY.loader(_context).MoveTypeReferCode(moveTypeReferCode)
				.IsPriceUpdate(doc.getIsValueUpdate()).IsQuantityUpdate(doc.getIsQuantityUpdate())
				.SpecialStockType(specialIdentity).MovementIndicator(movementIndicator)
				.ReceivingIndicator(receivingIndicator).ConsumeIndicator(consumeIndicator).loadNotNull();

		// Direction 1 uses the debit origin, any other direction the credit origin.
		String originCode = doc.getDirection() == 1 ? typeSY.getOriginOfInspectionLotDebit()
				: typeSY.getOriginOfInspectionLotCredit();

		// A blank origin or "_" means the movement creates no lot.
		if (StringUtil.isBlankOrNull(originCode) || "_".equalsIgnoreCase(originCode)) {
			return 0L; // not active
		}

		// 取得检验批来源
		QM_InspectionLotOrigin qmInOrigin = QM_InspectionLotOrigin.loader(_context).loadByCode(originCode);
		originRef.setValue(qmInOrigin);
		// 3.根据物料凭证中的物料、工厂、与质量检验原因信息确定检验类型
		Long plantID = doc.getPlantID();
		Long materialID = doc.getMaterialID();
		if (doc.getSrcAllocateBillDtlID() > 0) {
			// 来源为调拨且为出库方向时，取原工厂和原物料
			if (qmInOrigin.getCode().equalsIgnoreCase("08") && doc.getDirection() == -1) {
				plantID = doc.getFromPlantID();
				materialID = doc.getFromMaterialID();
			}
		}

		// The origin code string is passed to the default rule, which loads the origin again by
		// that code.
		return getInspectionTypeIDByDefaultRule(plantID, materialID, originCode);
	}

	/**
	 * Picks the inspection type for a material, plant and origin. The material must have QM status
	 * 1 in the plant. Among active setups whose type is listed in the origin's InspectionTypeID
	 * values, the first one marked preferred wins; otherwise the type of the origin's first
	 * variant 01 detail is used if the material has it active; else 0.
	 */
	public Long getInspectionTypeIDByDefaultRule(Long plantID, Long materialID, String QM_InspectionLotOriginCode) throws Throwable {
		EGS_Material_Plant egs_material_plant = EGS_Material_Plant.loader(this._context).SOID(materialID)
				.PlantID(plantID).load();

		// No plant view for the material or a QM status other than 1 gives 0 before any setup is
		// read.
		if (egs_material_plant == null || egs_material_plant.getStatus_QM() != 1) {
			return Long.valueOf(0L);
		}

		QM_InspectionLotOrigin qm_inspectionLotOrigin = QM_InspectionLotOrigin.loader(this._context)
				.loadByCode(QM_InspectionLotOriginCode);

		// Only setups for types the origin lists and with IsInspectionTypeActive 1 are candidates.
		List<EGS_Material_InspectionSetup> egs_materialInspectionSetupList = EGS_Material_InspectionSetup.loader(_context).PlantID(plantID)
				.SOID(materialID)
				.QM_InspectionTypesID(VarUtil.getLongArray(qm_inspectionLotOrigin.valueListLong("InspectionTypeID")))
				.IsInspectionTypeActive(1).loadList();

		// A null list is treated as no candidate.
		if (egs_materialInspectionSetupList == null) {
			return Long.valueOf(0L);
		}

		List egsMaterialInspectionSetupList = EntityUtil.filter(egs_materialInspectionSetupList,
				"IsPreferredInspectionType", Integer.valueOf(1));

		Long inspectionTypeID = Long.valueOf(0L);

		// With origin types 5 and 8 both active and 8 marked preferred, the result is 8.
		if (egsMaterialInspectionSetupList.size() >= 1) {
			inspectionTypeID = ((EGS_Material_InspectionSetup) egsMaterialInspectionSetupList.get(0)).getQM_InspectionTypesID();
		}

		// Without a preferred type the variant 01 detail decides: if it names 5 and 5 is active
		// the result is 5; if it names 9, which is not active, the result falls back to 0.
		if (inspectionTypeID.longValue() <= 0L) {
			List<EQM_InspectionLotOriginDtl> inspectionLotOriginDtlList = qm_inspectionLotOrigin
					.eqm_inspectionLotOriginDtls("InspectionOriginVariant", "01");
			if (inspectionLotOriginDtlList.size() >= 1) {
				inspectionTypeID = inspectionLotOriginDtlList.get(0).getInspectionTypeID();

				List inspectionLotOriginDtlList2 = EntityUtil.filter(egs_materialInspectionSetupList,
						"QM_InspectionTypesID", inspectionTypeID);
				if (inspectionLotOriginDtlList2.size() == 0) {
					inspectionTypeID = Long.valueOf(0L);
				}
			}
		}

		return inspectionTypeID;
	}

	/**
	 * Computes the lot's sample size and, when a plan is assigned, its characteristics, stages and
	 * statuses. The dirty flag is passed on as the silent flag: true returns quietly on missing
	 * data, false throws. Lots with an inspection quantity of zero or less are ignored.
	 */
	@FunctionGetValueScope({ FunctionGetValueScopeType.Document })
	public void calcSampleSize(boolean dirty) throws Throwable {
		QM_InspectionLot lot = QM_InspectionLot.parseEntity(this._context);
		BigDecimal lotQuantity = lot.getInspectionLotQuantity();
		Long plantID = lot.getPlantID();
		Long materialID = lot.getMaterialID();
		Long inspectionTypeID = lot.getInspectionTypeID();
		int inspectionStage = lot.getInspectionStage();
		if (lotQuantity.compareTo(BigDecimal.ZERO) <= 0) {
			return;
		}
		// With manual sample entry nothing is calculated; dirty false throws, dirty true just
		// returns.
		if (lot.getIsEnterSampleManually() == 1) {
			if (!dirty) {
				throw new Exception("人工输入采样大小");
			}
			return;
		}
		InspectionLotStatusFormula exFormula = new InspectionLotStatusFormula(this._context);
		// PREQ without PASG stops sampling: dirty false throws, dirty true returns.
		boolean sampleSpecified = exFormula.isSelect(lot, "PREQ");
		boolean tmp2 = exFormula.isSelect(lot, "PASG");
		if ((sampleSpecified) && (!tmp2)) {
			if (!dirty) {
				throw new Exception("需要分配检验计划或物料说明!");
			}
			return;
		}
		// The dynamic modification rule comes from the material setup, not from the lot.
		Long ruleID = TypeConvertor.toLong(
				getMaterialInspectionSetupProp(plantID, materialID, inspectionTypeID,
						"InspectionSetup_DynamicModificationRuleID"));
		EQM_PlantLevelSettings plantLevel = null;
		// Without PREQ the lot is sampled by the setup values alone through
		// updateLotSamplingByRule.
		if (!sampleSpecified) {
			updateLotSamplingByRule(dirty, lot, inspectionStage, ruleID);
		}
		// With PASG the characteristic rows are rebuilt from the routing and then extended from
		// the material specification, in that order.
		if (tmp2) {
			Long lotRoutingID = lot.getRoutingID();
			Long lotSpecID = lot.getMaterialSpecificationsID();
			PP_Routing routing = null;
			if (lotRoutingID.longValue() > 0L) {
				routing = PP_Routing.load(this._context, lot.getRoutingID());
				fillLotFromRouting(lot, routing);
			}
			if (lotSpecID.longValue() > 0L) {
				QM_MaterialSpecification qms = QM_MaterialSpecification.load(this._context, lotSpecID);
				fillLotFromMaterialSpecification(lot, qms);
			}
			// The lot is parsed again so the rebuilt detail rows are visible to the steps below.
			QM_InspectionLot lotNew = QM_InspectionLot.parseEntity(this._context);
			plantLevel = EQM_PlantLevelSettings.loader(this._context).OID(plantID).load();
			List<EQM_InspectionLot_process> processlist = lotNew.eqm_inspectionLot_processs();
			// For origin 15 lots the process rows are sorted by process number; the first number
			// is copied into a new relation row together with the sample of the lot's single
			// existing relation.
			if ((processlist.size() > 0) && (lotNew.getQM_InspectionLotOriginCode().equalsIgnoreCase("15"))) {
				Collections.sort(processlist, new Comparator() {
					public int compare(Object obj1, Object obj2) {
						try {
							EQM_InspectionLot_process first = (EQM_InspectionLot_process) obj1;
							EQM_InspectionLot_process second = (EQM_InspectionLot_process) obj2;

							return first.getProcessNo().compareTo(second.getProcessNo());
						} catch (Throwable e) {
							e.printStackTrace();
						}
						return 0;
					}
				});
				String processNo = processlist.get(0).getProcessNo();
				if (!processNo.isEmpty()) {
					List<EQM_InspeLotSampleRelation> relationlist = lotNew.eqm_inspeLotSampleRelations();
					// The extra relation is only added while exactly one relation exists, so
					// running the calculation again adds no further rows.
					if (relationlist.size() == 1) {
						EQM_InspeLotSampleRelation relation = lotNew.newEQM_InspeLotSampleRelation();
						relation.setRelation_ProcessNo(processNo);
						relation.setRelation_PhysicalSampleID(relationlist.get(0)
								.getRelation_PhysicalSampleID());
					}
				}
			}

			if (routing != null) {
				RoutingFormula routingFormula = new RoutingFormula(this._context);
				List<EPP_Routing_HeadDtl> headDtls = routing.epp_routing_HeadDtls();
				EPP_Routing_HeadDtl headDtl = routingFormula.getRouting_HeadDtlByDate(headDtls, Long.valueOf(0L));
				// Origin 15 lots need the routing's inspection point to be of type 3; otherwise
				// calculation throws or, with dirty set, returns.
				if (lotNew.getQM_InspectionLotOriginCode().equalsIgnoreCase("15")) {
					if (headDtl.getInspectionPointsID() <= 0L) {
						if (!dirty) {
							throw new Exception("样本的检验批要求实际样本的检验点类型");
						}
						return;
					}
					EQM_InspectionPoints inspectionPoints = EQM_InspectionPoints.load(this._context,
							headDtl.getInspectionPointsID());
					if (inspectionPoints.getInspPttype() != 3) {
						if (!dirty) {
							throw new Exception("样本的检验批要求实际样本的检验点类型");
						}
						return;
					}
				}
				// The routing's dynamic modification level picks the strategy: "_" samples per
				// characteristic at the lot's stage, "0" takes the stage from a lot-level quality
				// level, "1" from a routing-level one, "2" per characteristic; any other value
				// does nothing.
				String dynamicModificationLevel = headDtl.getDynamicModifyLevel();
				if (dynamicModificationLevel.equalsIgnoreCase("_")) {
					updateCharacteristicSampling(dirty, lotNew, routing, plantLevel, inspectionStage,
							Long.valueOf(0L));
				}
				if (dynamicModificationLevel.equalsIgnoreCase("0")) {
					determineStageFromQualityLevel(dirty, lotNew, routing, plantLevel);
				}
				if (dynamicModificationLevel.equalsIgnoreCase("1")) {
					determineStageFromRoutingDetail(dirty, lotNew, routing, plantLevel);
				}
				if (dynamicModificationLevel.equalsIgnoreCase("2")) {
					updateRoutingCharacteristics(dirty, lotNew, routing, plantLevel);
				}
			} else {
				// Without a routing, characteristics from the material specification are sampled
				// with stage 0 logic and rule 0.
				updateCharacteristicSampling(dirty, lotNew, routing, plantLevel, inspectionStage, Long.valueOf(0L));
			}
		}
	}

	// Returns false instead of throwing when dirty is set and the sample cannot be determined.
	private boolean calcSampleDrawing(boolean dirty, PP_Routing routing) throws Throwable {
		// Works on the lot re-read from the context and only on characteristics with
		// IsRequiredCharacter 1.
		QM_InspectionLot lot = QM_InspectionLot.parseEntity(this._context);
		List<EQM_InspectionLot_InspChar> inspChars = lot.eqm_inspectionLot_InspChars("IsRequiredCharacter",
				Integer.valueOf(1));
		Long sampleDrawingProcedureID = Long.valueOf(0L);
		// The sample drawing procedure comes from the routing head only when the lot records
		// results by characteristics.
		if ((routing != null) && (lot.getIsInspectByCharacteristics() == 1)) {
			sampleDrawingProcedureID = new RoutingFormula(this._context)
					.getRouting_HeadDtlByDate(routing.epp_routing_HeadDtls(), Long.valueOf(0L)).getSampleDrawingProcedureID();
		}

		// Delivery lots cannot use a sample drawing procedure.
		if ((lot.getOutboundDeliveryID() > 0L) && (sampleDrawingProcedureID.longValue() > 0L)) {
			if (dirty) {
				return false;
			}
			throw new Exception("对于交货在检验中样本处理不允许");
		}

		// Without required characteristics the sample size is 0 and only the procedure and its
		// confirmation flag are stored.
		if (inspChars.size() <= 0) {
			lot.setSampleSize(BigDecimal.ZERO);
			lot.setSampleDrawingProcedureID(sampleDrawingProcedureID);
			if (sampleDrawingProcedureID.longValue() > 0L) {
				EQM_SampleDrawingProcedure epq = EQM_SampleDrawingProcedure.load(this._context,
						sampleDrawingProcedureID);
				lot.setIsConfirmationRequired(epq.getIsConfirmationRequired());
			}
		} else {
			// Characteristics are sorted by their Inspect size, so the last holds the largest;
			// that largest size is the lot's sample size unless a procedure recalculates it.
			Collections.sort(inspChars, new Comparator() {
				public int compare(Object obj1, Object obj2) {
					try {
						EQM_InspectionLot_InspChar first = (EQM_InspectionLot_InspChar) obj1;
						EQM_InspectionLot_InspChar second = (EQM_InspectionLot_InspChar) obj2;

						return first.getInspect().compareTo(second.getInspect());
					} catch (Throwable e) {
						e.printStackTrace();
					}
					return 0;
				}
			});
			BigDecimal usedSampleSize = inspChars.get(inspChars.size() - 1).getInspect();

			BigDecimal sampleSize = inspChars.get(inspChars.size() - 1).getInspect();
			// The procedure recalculation is skipped for origin 15 lots and when the largest
			// characteristic sample is 0.
			if ((sampleDrawingProcedureID.longValue() > 0L)
					&& (!lot.getQM_InspectionLotOriginCode().equalsIgnoreCase("15"))
					&& (usedSampleSize.compareTo(BigDecimal.ZERO) > 0)) {
				EQM_SampleDrawingProcedure sampleDrawingProcedure = EQM_SampleDrawingProcedure.load(this._context,
						sampleDrawingProcedureID);
				// A procedure that considers containers needs both a container count above zero
				// and a lot container.
				if ((sampleDrawingProcedure.getIsConsiderContainersNumber() == 1)
						&& ((lot.getContainersNo().compareTo(BigDecimal.ZERO) <= 0)
								|| (lot.getLotContainerID() <= 0L))) {
					if (dirty) {
						return false;
					}
					throw new Exception("样本确定：关于容器与批容器的编号的数据丢失");
				}
				EQM_InspectionTypes inspType = EQM_InspectionTypes.load(this._context, lot.getInspectionTypeID());
				// The inspection type must name a physical sample type before sample drawing can
				// run.
				if (inspType.getPhysicalSampleTypeID() <= 0L) {
					if (dirty) {
						return false;
					}
					throw new Exception("没有为检验类型" + inspType.getCode() + "指派样本类型");
				}
				EQM_SampleDrawingProcedureDtl sampDrawingProcedureDtl = null;
				List sampDrawingProcedureDtlList;
				// Drawing items are looked up for the lot's container and fall back to container
				// 0; the item with the lowest ToPartSampleNo is used.
				if (sampleDrawingProcedure.getIsConsiderContainersNumber() == 1) {
					sampDrawingProcedureDtlList = EQM_SampleDrawingProcedureDtl.loader(this._context)
							.LotContainerID(lot.getLotContainerID()).orderBy("ToPartSampleNo").loadList();

					if (sampDrawingProcedureDtlList == null) {
						sampDrawingProcedureDtlList = EQM_SampleDrawingProcedureDtl.loader(this._context)
								.LotContainerID(Long.valueOf(0L)).orderBy("ToPartSampleNo").loadList();
					}
					if (sampDrawingProcedureDtlList == null) {
						if (dirty) {
							return false;
						}
						throw new Exception("样本确定：没有发现样本抽取项");
					}
					sampDrawingProcedureDtl = (EQM_SampleDrawingProcedureDtl) sampDrawingProcedureDtlList.get(0);
				} else {
					sampDrawingProcedureDtlList = EQM_SampleDrawingProcedureDtl.loader(this._context).LotContainerID(0L)
							.orderBy("ToPartSampleNo").loadList();

					if (sampDrawingProcedureDtlList == null) {
						if (dirty) {
							return false;
						}
						throw new Exception("样本确定：没有发现样本抽取项");
					}
					sampDrawingProcedureDtl = (EQM_SampleDrawingProcedureDtl) sampDrawingProcedureDtlList.get(0);
				}
				BigDecimal reserved_Sample = BigDecimal.ZERO;
				BigDecimal Reserved_SampleBase = BigDecimal.ZERO;

				int nSamples = 0;
				int nSamplePool = 0;
				// Primary and pooled stage settings come from the chosen item.
				int noOfSampsPrimStage = sampDrawingProcedureDtl.getNoOfSampsPrimStage();
				Long sampSchemePrimStgID = sampDrawingProcedureDtl.getSampSchemePrimStgeID();
				Long InspSeverityPrimStgID = sampDrawingProcedureDtl.getInspSeverityPrimStgeID();
				BigDecimal AQLPrimStg = sampDrawingProcedureDtl.getAQLPrimaryStage();
				int noOfSampsPoolStg = sampDrawingProcedureDtl.getNoOfSampsPoolStage();
				Long sampSchemePoolSmpStgID = sampDrawingProcedureDtl.getSampSchemePoolSmpStgID();
				Long InspSeverityPoolStgID = sampDrawingProcedureDtl.getInspSeverityPoolStgID();
				BigDecimal AQLPoolSmps = sampDrawingProcedureDtl.getAQLPooledSamples();
				PhysicalSampleFormula physicalSampleFormula = new PhysicalSampleFormula(this._context);
				// nSamples is taken from the pooled stage settings and nSamplePool from the
				// primary stage; either being negative aborts with false.
				nSamples = physicalSampleFormula.getSampleFixedNo(dirty, noOfSampsPoolStg, sampSchemePoolSmpStgID,
						InspSeverityPoolStgID, AQLPoolSmps);

				nSamplePool = physicalSampleFormula.getSampleFixedNo(dirty, noOfSampsPrimStage, sampSchemePrimStgID,
						InspSeverityPrimStgID, AQLPrimStg);
				if ((nSamples < 0) || (nSamplePool < 0)) {
					return false;
				}
				// With no pooled samples the base per primary sample is the characteristic sample
				// size times the primary factor; 4 times 2 gives 8.
				if (nSamples <= 0) {
					Reserved_SampleBase = usedSampleSize
							.multiply(new BigDecimal(sampDrawingProcedureDtl.getFactorPrSampSize()));
				} else if (nSamplePool > 0) {
					// With no primary samples the base is not used. For example, size 4, pooled
					// factor 1, nSamples 2, nSamplePool 4 and primary factor 3 give 4*1*2/4*3 = 6.
					Reserved_SampleBase = usedSampleSize
							.multiply(new BigDecimal(sampDrawingProcedureDtl.getFactorPldSampSize()))
							.multiply(new BigDecimal(nSamples)).divide(new BigDecimal(nSamplePool), MathContext.DECIMAL128)
							.multiply(new BigDecimal(sampDrawingProcedureDtl.getFactorPrSampSize()));
				}

				// Reserve samples count only when their number, quantity and unit are all set.
				if ((sampDrawingProcedureDtl.getNumberReserveSamples() > 0)
						&& (sampDrawingProcedureDtl.getReserveSampleQuant().compareTo(BigDecimal.ZERO) > 0)
						&& (sampDrawingProcedureDtl.getReserveSampleMeasureUnitID() > 0L)) {
					UnitFormula unitFormula = new UnitFormula(this._context);
					BigDecimal ExNume = unitFormula.getMaUnitExNume(sampDrawingProcedureDtl.getReserveSampleMeasureUnitID(),
							lot.getBaseUnitID(), lot.getMaterialID());
					BigDecimal ExDeno = unitFormula.getMaUnitExDeno(sampDrawingProcedureDtl.getReserveSampleMeasureUnitID(),
							lot.getBaseUnitID(), lot.getMaterialID());

					// The reserve quantity is converted to the base unit with the material's unit
					// ratio and then into the lot's order unit; 0.5 of a unit worth 1000 base
					// units, with order ratio 1/1, gives 500.
					reserved_Sample = sampDrawingProcedureDtl.getReserveSampleQuant().multiply(ExNume).divide(ExDeno)
							.multiply(new BigDecimal(lot.getOrder2BaseDenominator()))
							.divide(new BigDecimal(lot.getOrder2BaseNumerator()));
				}

				// The reserve total is the per-sample reserve times the number of reserve samples;
				// 500 times 2 gives 1000.
				BigDecimal Reserved_Sample = reserved_Sample
						.multiply(new BigDecimal(sampDrawingProcedureDtl.getNumberReserveSamples()));

				// Total sample size is the base per sample times the primary sample count plus
				// reserves; base 8, three primary samples and no reserve give 24.
				sampleSize = Reserved_SampleBase.multiply(new BigDecimal(nSamplePool)).add(Reserved_Sample);
				// CalcSampleSize keeps the uncapped figure while the sample size is capped at the
				// lot quantity, so 24 on a lot of 20 stores 24 and 20.
				lot.setCalcSampleSize(sampleSize);
				if (sampleSize.compareTo(lot.getInspectionLotQuantity()) > 0) {
					sampleSize = lot.getInspectionLotQuantity();
				}
				lot.setCharsSampleSize(usedSampleSize);

				lot.setSampleDrawingProcedureID(sampleDrawingProcedureID);
				lot.setIsConfirmationRequired(sampleDrawingProcedure.getIsConfirmationRequired());
				lot.setSampleDrawingProceDtlID(sampDrawingProcedureDtl.getOID());

				// Primary and pooled sample counts are stored on the lot alongside the procedure
				// and its item.
				lot.setMainSampleFixedNo(nSamplePool);
				lot.setCombinationSampleFixedNo(nSamples);
			}
			lot.setSampleSize(sampleSize);
		}
		return true;
	}

	/**
	 * Sets SKIP on the context lot. Without characteristics the lot's stage must be a skip stage
	 * of its rule; with characteristics, every row must have inspection status 4.
	 */
	private void updateSkipStatus() throws Throwable {
		QM_InspectionLot lot = QM_InspectionLot.parseEntity(this._context);
		InspectionLotStatusFormula exFormula = new InspectionLotStatusFormula(this._context);

		Long dynamicModificationRuleID = lot.getDynamicModifyRuleID();
		int inspectionStage = lot.getInspectionStage();

		List inspChars = lot.eqm_inspectionLot_InspChars();
		if (inspChars.size() <= 0) {
			if (isSkipStage(dynamicModificationRuleID, inspectionStage)) {
				exFormula.setSelect(lot, "SKIP");
			}
		}
		if (inspChars.size() > 0) {
			boolean allSkip = true;
			for (EQM_InspectionLot_InspChar inspChar : (List<EQM_InspectionLot_InspChar>) inspChars) {
				String inspectStatus = inspChar.getInspectionStatus();
				// A single row with another status keeps the lot from being skipped.
				if (!inspectStatus.equalsIgnoreCase("4")) {
					allSkip = false;
					break;
				}
			}
			if (allSkip) {
				exFormula.setSelect(lot, "SKIP");
			}
		}
	}

	/**
	 * Counts characteristics whose status is not 0, 4 or 5 and stores the count on the lot;
	 * statuses 0, 1, 4 and 2 give 2.
	 */
	private void calcShortChars() throws Throwable {
		QM_InspectionLot lot = QM_InspectionLot.parseEntity(this._context);
		List<EQM_InspectionLot_InspChar> inspChars = lot.eqm_inspectionLot_InspChars();
		int nShortChars = 0;
		if (inspChars.size() > 0) {
			for (EQM_InspectionLot_InspChar inspChar : inspChars) {
				String inspectStatus = inspChar.getInspectionStatus();
				if ((!inspectStatus.equalsIgnoreCase("0")) && (!inspectStatus.equalsIgnoreCase("4"))
						&& (!inspectStatus.equalsIgnoreCase("5"))) {
					nShortChars++;
				}
			}
		}
		lot.setShortChars(nShortChars);
	}

	/**
	 * Sets the lot-level sample size from the material setup without characteristics. With a
	 * dynamic rule it first finds the quality level head by the origin's criterion and moves the
	 * stage; a stage of -1 stops everything. It then applies sampling procedure, full inspection
	 * and percentage in that order, writes the rule fields and refreshes CALC, SKIP and the short
	 * characteristic count.
	 */
	private void updateLotSamplingByRule(boolean _isBack, QM_InspectionLot QM_InspectionLot, int nextInspStage, Long dynamicModifyRuleID) throws Throwable {
		BigDecimal quantity = QM_InspectionLot.getInspectionLotQuantity();
		Long plantID = QM_InspectionLot.getPlantID();
		Long materialID = QM_InspectionLot.getMaterialID();
		Long inspectionTypeID = QM_InspectionLot.getInspectionTypeID();
		Long customerID = QM_InspectionLot.getCustomerID();
		Long VendorID = QM_InspectionLot.getVendorID();
		Long inspectionSeverityID = QM_InspectionLot.getInspectionSeverityID();
		int isSkipsAllowed = QM_InspectionLot.getIsSkipsAllowed();
		
		BigDecimal sampleSize = BigDecimal.ZERO;
		// These three setup values decide the sample size: full inspection, a sampling procedure
		// ID and an inspection percentage.
		int isAllIspection = TypeConvertor.toInteger(getMaterialInspectionSetupProp(plantID, materialID, inspectionTypeID, "IsAllInspection"));
		// 从物料检验设置中获取全检,抽检方案号和抽检百分比
		Long samplingProcedureID = TypeConvertor.toLong(getMaterialInspectionSetupProp(plantID, materialID, inspectionTypeID, "SamplingProcedureID"));
		int InspectionPercentage = TypeConvertor.toInteger(getMaterialInspectionSetupProp(plantID, materialID, inspectionTypeID, "InspectionPercentage"));
		// 更新检验阶段
		if(dynamicModifyRuleID > 0L){
			// 从质量级别头获取
			EQM_QualityLevelHead_Loader qualityLevelHeadLoader = EQM_QualityLevelHead.loader(_context).PlantID(plantID).InspectionTypeID(inspectionTypeID);
			EQM_QualityLevelHead EQM_QualityLevelHead = null;
			Long inspectionLotOriginID = QM_InspectionLot.getInspectionLotOriginID();
			// 动态修改标准:
			//  [1:物料] [2:物料和客户] [3:物料和供应商]
			int dynamicModificationCriterion = EQM_InspectionLotOrigin.load(_context, inspectionLotOriginID).getDynamicModificationCriterion();
			// Criterion 1 keys the quality level by material, 2 adds the customer and 3 adds the
			// vendor; any other value leaves the head null, which makes the next stage the rule's
			// initial stage.
			if(dynamicModificationCriterion ==1 ){
				EQM_QualityLevelHead = qualityLevelHeadLoader.MaterialID(materialID).load();
			}
			if(dynamicModificationCriterion ==2 ){
				EQM_QualityLevelHead = qualityLevelHeadLoader.MaterialID(materialID).CustomerID(customerID).load();
			}
			if(dynamicModificationCriterion ==3 ){
				EQM_QualityLevelHead = qualityLevelHeadLoader.MaterialID(materialID).VendorID(VendorID).load();
			}
			// 获取下一检验阶段或是跳过
			nextInspStage = nextInspectionStageByHead(EQM_QualityLevelHead, nextInspStage, dynamicModifyRuleID, isSkipsAllowed, _isBack);
		}
		// 如果下一检验阶段是-1,退出
		if (nextInspStage == -1) return;
		// 根据检验阶段获取检验严格度
		inspectionSeverityID = getSeverityIDByStage(dynamicModifyRuleID, nextInspStage);

		// 更新Sample Drawing
		// 如果物料检验设置中抽检方案号和抽检百分比都为0且非全检,样本数=0
		if (samplingProcedureID <= 0L && isAllIspection != 1 && InspectionPercentage <= 0 ) {
			// With no procedure, no full inspection and no percentage the sample size is 0.
			QM_InspectionLot.setSampleSize(sampleSize);
		}
		// 如果物料检验设置中的抽检方案号大于0
		if (samplingProcedureID > 0L) {
			// The procedure result is negative only when the scheme is incomplete in silent mode,
			// which stops the method without writing anything else.
			sampleSize = getSampleQuantity(QM_InspectionLot, _isBack, samplingProcedureID, nextInspStage, inspectionSeverityID, dynamicModifyRuleID);// 获取抽验数量,从抽样方案获取
			// 抽验数量小于0时退出
			if (sampleSize.compareTo(BigDecimal.ZERO) < 0) return;
			QM_InspectionLot.setSampleSize(sampleSize);
		}

		// 初始化抽样数
		if(isAllIspection != 0){
			// Full inspection overrides the procedure and a positive percentage overrides both,
			// rounding up: 3 percent of 250 is 7.5 and gives 8.
			QM_InspectionLot.setSampleSize(quantity);
		}
		if(InspectionPercentage > 0){
			QM_InspectionLot.setSampleSize(quantity.multiply(TypeConvertor.toBigDecimal(InspectionPercentage)).divide(MMConstant.One_Hundred , 0 , RoundingMode.UP));
		}
		// 更新质量级别头相关
		if(dynamicModifyRuleID > 0){
			// With a rule the lot records which partners the quality level is keyed on, the rule's
			// usage-decision and lot flags, the stage, its severity and level "0".
			EQM_DynamicModRule dynamicModifyRule = EQM_DynamicModRule.load(_context, dynamicModifyRuleID);
				Long inspectionLotOriginID = QM_InspectionLot.getInspectionLotOriginID();
				// 动态修改标准:
				//  [1:物料] [2:物料和客户] [3:物料和供应商]
				int dynamicModificationCriterion = EQM_InspectionLotOrigin.load(_context, inspectionLotOriginID).getDynamicModificationCriterion();
				if(dynamicModificationCriterion ==1 ){
					QM_InspectionLot.setIsMaterial(1);
				}
				if(dynamicModificationCriterion ==2 ){
					QM_InspectionLot.setIsMaterial(1);
					QM_InspectionLot.setIsCustomer(1);
				}
				if(dynamicModificationCriterion ==3 ){
					QM_InspectionLot.setIsMaterial(1);
					QM_InspectionLot.setIsVendor(1);
				}
			QM_InspectionLot.setDynamicModifyRuleID(dynamicModifyRuleID);
			QM_InspectionLot.setIsForUsageDecision(dynamicModifyRule.getIsForUsageDecision());
			QM_InspectionLot.setIsAtInspectionLot(dynamicModifyRule.getIsAtInspectionLot());
			QM_InspectionLot.setInspectionStage(nextInspStage);
			QM_InspectionLot.setInspectionSeverityID(inspectionSeverityID);
			QM_InspectionLot.setDynamicModifyLevel("0");
		} else {
			// Without a rule the lot's rule is cleared and its level set to "_", so
			// updateQualityLevel4InspectionLot later skips it.
			QM_InspectionLot.setDynamicModifyRuleID(0L);
			QM_InspectionLot.setDynamicModifyLevel("_");
		}
		// 设置检验批状态
		new InspectionLotStatusFormula(_context).setSelect(QM_InspectionLot, "CALC");
		// updateSkipStatus and calcShortChars parse the lot from the context again, so the lot
		// passed in is expected to be that same context lot.
		updateSkipStatus();
		calcShortChars();
	}

	/**
	 * Sets sample sizes per characteristic row for the whole lot at one stage and one rule, then
	 * lets calcSampleDrawing recalculate the lot size and updateInspectionStatusAndSampleSize
	 * store the stage data. A negative size from an incomplete scheme in silent mode stops the
	 * method early.
	 */
	private void updateCharacteristicSampling(boolean _isBack,QM_InspectionLot QM_InspectionLot, PP_Routing PP_Routing, EQM_PlantLevelSettings EQM_PlantLevelSettings, int nextInspStage, Long dynamicModifyRuleID)
			throws Throwable {
		BigDecimal quantity = QM_InspectionLot.getInspectionLotQuantity();
		Long plantID = QM_InspectionLot.getPlantID();
		Long materialID = QM_InspectionLot.getMaterialID();
		Long inspectionTypeID = QM_InspectionLot.getInspectionTypeID();
		int isSkipsAllowed = QM_InspectionLot.getIsSkipsAllowed();
		String dynamicModifyLevel = "_";
		Long inspectionPointsID = 0L;
		// Without a routing the level stays "_" and no inspection point is known, so plant
		// defaults for lots without points are used.
		if(PP_Routing != null){
			EPP_Routing_HeadDtl Routing_HeadDtl = new RoutingFormula(_context).getRouting_HeadDtlByDate(PP_Routing.epp_routing_HeadDtls(), 0L);
			dynamicModifyLevel = Routing_HeadDtl.getDynamicModifyLevel();
			inspectionPointsID = Routing_HeadDtl.getInspectionPointsID();
		}
		
		BigDecimal sampleSize = BigDecimal.ZERO;// 样本数量
		int isNoInspectionStageChange = 0;
		Long characteristicWeightingID = Long.valueOf(0);
		int isAllIspection = TypeConvertor.toInteger(getMaterialInspectionSetupProp(plantID, materialID, inspectionTypeID, "IsAllInspection"));
		// Severity for the given stage and rule, or 0 when either is missing.
		Long inspectionSeverityID = getSeverityIDByStage(dynamicModifyRuleID, nextInspStage);// 根据检验阶段获取检验严格级别
		
		// 获取单据明细
		DataTable dt = QM_InspectionLot.document.getDataTable("EQM_InspectionLot_InspChar");
		// Rows are read and written through the lot's data table so the new values land directly
		// in the document.
		if (dt.size() > 0) {
			int dt_i_IsRequiredCharacter = 0;
			int dt_i_IsNoCharacterRecording = 0;
			Long dt_i_samplingProcedureID = 0L;
			for (int i = 0; i < dt.size(); i++) {
				dt_i_IsRequiredCharacter = dt.getInt(i, "IsRequiredCharacter");
				dt_i_IsNoCharacterRecording = dt.getInt(i, "IsNoCharacterRecording");
				isNoInspectionStageChange = 0;
				int isNoSkipsAllowed = 0;
				dt_i_samplingProcedureID = dt.getLong(i, "SamplingProcedureID");
				sampleSize = BigDecimal.ZERO;
				characteristicWeightingID = dt.getLong(i, "CharacteristicWeightingID");
				// 如果特征权重为空，从设置里获得默认权重
				if(characteristicWeightingID <= 0L && EQM_PlantLevelSettings != null){
					// Rows without a characteristic weight take the plant's default weight.
					characteristicWeightingID = EQM_PlantLevelSettings.getCharacteristicWeightID();
				}
				// 确定抽样方案
				Long samplingProcedureID = resolveInspectionPlanID(EQM_PlantLevelSettings, dt_i_samplingProcedureID, inspectionPointsID);
				// Full inspection or a missing procedure inspects the whole lot quantity; a
				// positive procedure then replaces that size.
				if (isAllIspection != 0 || samplingProcedureID <= 0L) {
					// 全检
					sampleSize = quantity;
				}

				if (samplingProcedureID > 0L) {
					// 从抽样方案中获取抽检数量
					sampleSize = getSampleQuantity(QM_InspectionLot, _isBack, samplingProcedureID, nextInspStage, inspectionSeverityID, dynamicModifyRuleID);
					// The procedure's no-stage-change flag is kept on the row and also feeds the
					// status decision.
					isNoInspectionStageChange = EQM_SamplingProcedure.load(_context, samplingProcedureID).getIsNoInspectionStageChange();
				}
				// 抽检数量小于0时退出
				if (sampleSize.compareTo(BigDecimal.ZERO) < 0)
					return;
					
				// 根据特征字符权重,判断是否不允许跳检
				if (characteristicWeightingID > 0L) {
					// A weight with IsNoSkipsAllowed set stops the row from being skipped.
					EQM_CharacteristicWeighting characteristicWeighting = EQM_CharacteristicWeighting.load(_context,characteristicWeightingID);
					isNoSkipsAllowed = characteristicWeighting.getIsNoSkipsAllowed();
				}
				// 获取检验特性状态
				String inspectionCharacterStatus = getInspectionCharacterStatus(dt_i_IsRequiredCharacter, dt_i_IsNoCharacterRecording, isSkipStage(dynamicModifyRuleID, nextInspStage),isNoInspectionStageChange, isNoSkipsAllowed, dynamicModifyLevel, isSkipsAllowed);

				// 不做检验结果记录
				if (dt_i_IsNoCharacterRecording != 0) {
					// Rows that record no results become optional instead of required.
					dt.setInt(i, "IsRequiredCharacter", 0);
					dt.setInt(i, "IsOptionalCharacter", 1);
				}

				// The specification text shown on the row is rebuilt from the row's flags, limits
				// and unit.
				String specifications = getSpecifications(dt.getInt(i, "IsQualitativeCharacter"), dt.getInt(i,"IsCharacterAttribution"), dt.getInt(i, "IsSummerRecording"),dt.getLong(i, "SelectedSetsID"), 
						dt.getInt(i, "IsRecordMeasuredvals"), dt.getString(i, "TargetValue"),dt.getLong(i, "UnitID"), dt.getInt(i, "IsLowerSpecificationLimit"),dt.getInt(i, "IsUpperSpecificationLimit"), 
						dt.getString(i, "LowerLimitValue"), dt.getString(i, "UpperLimitValue"));
				dt.setString(i, "Specifications", specifications);
				dt.setString(i, "InspectionStatus", inspectionCharacterStatus);
				// IC_Inspect keeps the exact size while Inspect is rounded up to a whole number;
				// 7.2 becomes 8.
				dt.setNumeric(i, "IC_Inspect", sampleSize);
				
				dt.setNumeric(i, "Inspect", getUpIntByBigDecimal(sampleSize));
				dt.setLong(i, "SamplingProcedureID", samplingProcedureID);
				dt.setInt(i, "IsNoInspectionStageChange", isNoInspectionStageChange);
				dt.setLong(i, "CharacteristicWeightingID", characteristicWeightingID);
			}
			// 重新计算抽检量
			boolean recalc = calcSampleDrawing(_isBack,PP_Routing);
			// A false result from sample drawing leaves the lot's stage data unchanged.
			if(!recalc) return;
		}
		// 更新检验批动态修改信息
		updateInspectionStatusAndSampleSize(dynamicModifyLevel, dynamicModifyRuleID, nextInspStage, inspectionSeverityID, PP_Routing);
	}

	/**
	 * Moves the lot to the stage from its lot-level quality level, keyed by plant, inspection type
	 * and by material, vendor and customer when the routing's flags ask for them, then samples
	 * characteristics at that stage.
	 */
	private void determineStageFromQualityLevel(boolean _isBack,QM_InspectionLot QM_InspectionLot, PP_Routing PP_Routing, EQM_PlantLevelSettings EQM_PlantLevelSettings) throws Throwable {
		Long plantID = QM_InspectionLot.getPlantID();
		Long materialID = QM_InspectionLot.getMaterialID();
		Long customerID = QM_InspectionLot.getCustomerID();
		Long vendorID = QM_InspectionLot.getVendorID();
		int nextInspStage = QM_InspectionLot.getInspectionStage();
		int isSkipsAllowed = QM_InspectionLot.getIsSkipsAllowed();
		Long inspectionTypeID = QM_InspectionLot.getInspectionTypeID();
		Long dynamicModifyRuleID = QM_InspectionLot.getDynamicModifyRuleID();
		
		// 更新检验阶段
		if(PP_Routing != null && dynamicModifyRuleID > 0L){
			EQM_QualityLevelHead_Loader qualityLevelHeadLoader = EQM_QualityLevelHead.loader(_context).PlantID(plantID).InspectionTypeID(inspectionTypeID);
			// A partner whose routing flag is off is matched with ID 0, so one quality level can
			// cover all partners.
			if(PP_Routing.getIsMaterial() == 1){
				qualityLevelHeadLoader = qualityLevelHeadLoader.MaterialID(materialID);	
			} else {
				qualityLevelHeadLoader = qualityLevelHeadLoader.MaterialID(0L);
			}
			if(PP_Routing.getIsVendor() == 1){
				qualityLevelHeadLoader = qualityLevelHeadLoader.VendorID(vendorID);
			} else {
				qualityLevelHeadLoader = qualityLevelHeadLoader.VendorID(0L);
			}
			if(PP_Routing.getIsCustomer() == 1){
				qualityLevelHeadLoader = qualityLevelHeadLoader.CustomerID(customerID);
			} else {
				qualityLevelHeadLoader = qualityLevelHeadLoader.CustomerID(0L);
			}
			EQM_QualityLevelHead EQM_QualityLevelHead = qualityLevelHeadLoader.load();
			nextInspStage = nextInspectionStageByHead(EQM_QualityLevelHead, nextInspStage, dynamicModifyRuleID, isSkipsAllowed, _isBack);
		}
		// 如果下一检验阶段是-1,退出
		if (nextInspStage == -1)
			return;
		updateCharacteristicSampling(_isBack, QM_InspectionLot, PP_Routing, EQM_PlantLevelSettings, nextInspStage, dynamicModifyRuleID);
	}

	/**
	 * Like determineStageFromQualityLevel, but the rule and level come from the routing head
	 * detail and the quality level is keyed by task list group, counter, type and level.
	 */
	private void determineStageFromRoutingDetail(boolean _isBack, QM_InspectionLot QM_InspectionLot, PP_Routing PP_Routing, EQM_PlantLevelSettings EQM_PlantLevelSettings) throws Throwable {
		Long plantID = QM_InspectionLot.getPlantID();
		Long materialID = QM_InspectionLot.getMaterialID();
		Long customerID = QM_InspectionLot.getCustomerID();
		Long vendorID = QM_InspectionLot.getVendorID();
		int nextInspStage = QM_InspectionLot.getInspectionStage();
		int isSkipsAllowed = QM_InspectionLot.getIsSkipsAllowed();
		// 按日期取工艺路线明细
		EPP_Routing_HeadDtl Routing_HeadDtl = new RoutingFormula(_context).getRouting_HeadDtlByDate(PP_Routing.epp_routing_HeadDtls(), 0L);
		String dynamicModifyLevel = Routing_HeadDtl.getDynamicModifyLevel();
		Long dynamicModifyRuleID = Routing_HeadDtl.getDynamicModifyRuleID();
		// 更新检验阶段
		if(dynamicModifyRuleID > 0L){
			// 从质量级别头获取
			EQM_QualityLevelHead_Loader qualityLevelHeadLoader = EQM_QualityLevelHead.loader(_context).PlantID(plantID).TaskListGroup(PP_Routing.getRoutingGroup())
					.GroupCounter(PP_Routing.getGroupCounter()).TaskListType(PP_Routing.getRoutingListType()).DynamicModifyLevel(dynamicModifyLevel);
			if(PP_Routing.getIsMaterial() == 1){
				qualityLevelHeadLoader = qualityLevelHeadLoader.MaterialID(materialID);	
			} else {
				qualityLevelHeadLoader = qualityLevelHeadLoader.MaterialID(0L);
			}
			if(PP_Routing.getIsVendor() == 1){
				qualityLevelHeadLoader = qualityLevelHeadLoader.VendorID(vendorID);
			} else {
				qualityLevelHeadLoader = qualityLevelHeadLoader.VendorID(0L);
			}
			if(PP_Routing.getIsCustomer() == 1){
				qualityLevelHeadLoader = qualityLevelHeadLoader.CustomerID(customerID);
			} else {
				qualityLevelHeadLoader = qualityLevelHeadLoader.CustomerID(0L);
			}
			EQM_QualityLevelHead EQM_QualityLevelHead = qualityLevelHeadLoader.load();
			nextInspStage = nextInspectionStageByHead(EQM_QualityLevelHead, nextInspStage, dynamicModifyRuleID, isSkipsAllowed, _isBack);
		}
		// 如果下一检验阶段是-1,退出
		if (nextInspStage == -1) return;
		updateCharacteristicSampling(_isBack, QM_InspectionLot, PP_Routing, EQM_PlantLevelSettings, nextInspStage, dynamicModifyRuleID);
	}

	/**
	 * Samples each characteristic at its own stage: required, recorded rows with their own rule
	 * and a procedure allowing stage changes get a stage from their quality level detail, other
	 * rows lose their rule. The routing's level is then kept or cleared by
	 * updateDynamicModifyLevel.
	 */
	private void updateRoutingCharacteristics(boolean _isBack, QM_InspectionLot QM_InspectionLot, PP_Routing PP_Routing, EQM_PlantLevelSettings EQM_PlantLevelSettings) throws Throwable {
		BigDecimal quantity = QM_InspectionLot.getInspectionLotQuantity();
		Long plantID = QM_InspectionLot.getPlantID();
		Long materialID = QM_InspectionLot.getMaterialID();
		Long inspectionTypeID = QM_InspectionLot.getInspectionTypeID();
		Long customerID = QM_InspectionLot.getCustomerID();
		Long vendorID = QM_InspectionLot.getVendorID();
		Long inspectionSeverityID = QM_InspectionLot.getInspectionSeverityID();
		int isSkipsAllowed = QM_InspectionLot.getIsSkipsAllowed();
		// 按日期取工艺路线明细
		EPP_Routing_HeadDtl Routing_HeadDtl = new RoutingFormula(_context).getRouting_HeadDtlByDate(PP_Routing.epp_routing_HeadDtls(), 0L);
		String dynamicModifyLevel = Routing_HeadDtl.getDynamicModifyLevel();
		// 初始化变量
		BigDecimal sampleSize = BigDecimal.ZERO;// 样本数量
		int isNoInspectionStageChange = 0;
		Long characteristicWeightingID = Long.valueOf(0);
		int isAllIspection = TypeConvertor.toInteger(getMaterialInspectionSetupProp(plantID, materialID, inspectionTypeID, "IsAllInspection"));
		// 获取单据明细
		DataTable dt = QM_InspectionLot.getDataTable("EQM_InspectionLot_InspChar");
		if (dt.size() > 0) {
			int nextInspStage = 0;
			int dt_i_IsRequiredCharacter = 0;
			int dt_i_IsNoCharacterRecording = 0;
			Long dt_i_dynamicModifyRuleID = 0L;
			Long dt_i_samplingProcedureID = 0L;
			for (int i = 0; i < dt.size(); i++) {
				// Every row starts from the lot's stage before its own quality level may move it.
				nextInspStage = QM_InspectionLot.getInspectionStage();
				dt_i_IsRequiredCharacter = dt.getInt(i, "IsRequiredCharacter");
				dt_i_IsNoCharacterRecording = dt.getInt(i, "IsNoCharacterRecording");
				dt_i_dynamicModifyRuleID = dt.getLong(i, "DynamicModifyRuleID");
				// 从路线选项卡获取检验点
				Long inspectionPointsID = Routing_HeadDtl.getInspectionPointsID();
				// 确定抽样方案
				dt_i_samplingProcedureID = dt.getLong(i, "SamplingProcedureID");
				// The procedure comes from the row or, when unset, from plant defaults by the
				// routing's inspection point type.
				Long samplingProcedureID = resolveInspectionPlanID(EQM_PlantLevelSettings, dt_i_samplingProcedureID, inspectionPointsID);

				// 更新检验阶段
				isNoInspectionStageChange = 0;
				if(samplingProcedureID > 0L){
					EQM_SamplingProcedure samplingProcedure = EQM_SamplingProcedure.load(_context, samplingProcedureID);
					isNoInspectionStageChange = samplingProcedure.getIsNoInspectionStageChange();
				}
				// 需记录结果的必需特性按质量级别更新检验阶段
				if(dt_i_IsNoCharacterRecording == 0 && dt_i_IsRequiredCharacter != 0 && dt_i_dynamicModifyRuleID > 0L && isNoInspectionStageChange == 0){
					// 得到修改规则下的质量级别
					QM_QualityLevel_Loader QM_QualityLevel_Loader = QM_QualityLevel.loader(_context).PlantID(plantID).TaskListGroup(PP_Routing.getRoutingGroup())
							.GroupCounter(PP_Routing.getGroupCounter()).TaskListType(PP_Routing.getRoutingListType()).DynamicModifyLevel(dynamicModifyLevel);
					// Material, vendor and customer join the key only when the row's own flags say
					// so.
					if(dt.getInt(i, "IsMaterial") == 1){
						QM_QualityLevel_Loader = QM_QualityLevel_Loader.MaterialID(materialID);	
					} else {
						QM_QualityLevel_Loader = QM_QualityLevel_Loader.MaterialID(0L);
					}
					if(dt.getInt(i, "IsVendor") == 1){
						QM_QualityLevel_Loader = QM_QualityLevel_Loader.VendorID(vendorID);
					} else {
						QM_QualityLevel_Loader = QM_QualityLevel_Loader.VendorID(0L);
					}
					if(dt.getInt(i, "IsCustomer") == 1){
						QM_QualityLevel_Loader = QM_QualityLevel_Loader.CustomerID(customerID);
					} else {
						QM_QualityLevel_Loader = QM_QualityLevel_Loader.CustomerID(0L);
					}
					
					String parentProcessNo = dt.getString(i, "ParentProcessNo");
					int sequence = dt.getInt(i, "Sequence");
					QM_QualityLevel QM_QualityLevel = QM_QualityLevel_Loader.load();
					
					// The quality level detail is matched by parent process number and row
					// sequence.
					nextInspStage = nextInspectionStageByLevel(QM_QualityLevel, parentProcessNo, sequence, nextInspStage, dt_i_dynamicModifyRuleID, _isBack);
				} else {
					// Rows not eligible for stage changes keep no rule, so their severity and skip
					// checks use rule 0.
					dt_i_dynamicModifyRuleID = 0L;
				}
				// 如果下一检验阶段是-1,退出
				if (nextInspStage == -1) return;
				// Severity follows the row's own stage and rule.
				inspectionSeverityID = getSeverityIDByStage(dt_i_dynamicModifyRuleID, nextInspStage);
				sampleSize = BigDecimal.ZERO;
				
				characteristicWeightingID = dt.getLong(i, "CharacteristicWeightingID");
				// 如果特征权重为空，从设置里获得默认权重
				if(characteristicWeightingID <= 0L && EQM_PlantLevelSettings != null){
					characteristicWeightingID = EQM_PlantLevelSettings.getCharacteristicWeightID();
				}
				
				// 更新Sample Drawing
				if (isAllIspection != 0 || samplingProcedureID <= 0L) {
					// 全检
					sampleSize = quantity;
				}
				if (samplingProcedureID > 0L) {
					// 从抽样方案中获取抽检数量
					sampleSize = getSampleQuantity(QM_InspectionLot, _isBack, samplingProcedureID, nextInspStage, inspectionSeverityID, dt_i_dynamicModifyRuleID);
				}
				// 抽检数量小于0时退出
				if (sampleSize.compareTo(BigDecimal.ZERO) < 0) return;
				
				// 根据特征字符权重,判断是否不允许跳检
				int isNoSkipsAllowed = 0;
				if (characteristicWeightingID > 0L) {
					EQM_CharacteristicWeighting characteristicWeighting = EQM_CharacteristicWeighting.load(_context,characteristicWeightingID);
					isNoSkipsAllowed = characteristicWeighting.getIsNoSkipsAllowed();
				}
				// 获取检验特性状态
				String inspectionCharacterStatus = getInspectionCharacterStatus(dt_i_IsRequiredCharacter, dt_i_IsNoCharacterRecording, isSkipStage(dt_i_dynamicModifyRuleID, nextInspStage), isNoInspectionStageChange, isNoSkipsAllowed, dynamicModifyLevel, isSkipsAllowed);

				// 不做检验结果记录
				if (dt_i_IsNoCharacterRecording != 0) {
					dt.setInt(i, "IsRequiredCharacter", 0);
					dt.setInt(i, "IsOptionalCharacter", 1);
				}
				// The row's rule, and for a rule its usage-decision and lot flags, are written
				// back to the row.
				dt.setLong(i, "DynamicModifyRuleID", dt_i_dynamicModifyRuleID);
				if(dt_i_dynamicModifyRuleID > 0L){
					EQM_DynamicModRule dynamicModRule = EQM_DynamicModRule.load(_context, dt_i_dynamicModifyRuleID);
					dt.setInt(i, "IsForUsageDecision", dynamicModRule.getIsForUsageDecision());
					dt.setInt(i, "IsAtInspectionLot", dynamicModRule.getIsAtInspectionLot());
				}
				
				String specifications = getSpecifications(dt.getInt(i, "IsQualitativeCharacter"), dt.getInt(i,"IsCharacterAttribution"), dt.getInt(i, "IsSummerRecording"),dt.getLong(i, "SelectedSetsID"), 
						dt.getInt(i, "IsRecordMeasuredvals"), dt.getString(i, "TargetValue"),dt.getLong(i, "UnitID"), dt.getInt(i, "IsLowerSpecificationLimit"),dt.getInt(i, "IsUpperSpecificationLimit"), 
						dt.getString(i, "LowerLimitValue"), dt.getString(i, "UpperLimitValue"));
				
				dt.setString(i, "Specifications", specifications);
				dt.setInt(i, "InspectionStage", nextInspStage);
				dt.setString(i, "InspectionStatus", inspectionCharacterStatus);
				// Unlike updateCharacteristicSampling, Inspect keeps the unrounded size here.
				dt.setNumeric(i, "Inspect", sampleSize);
				dt.setLong(i, "SamplingProcedureID", samplingProcedureID);
				dt.setInt(i, "IsNoInspectionStageChange", isNoInspectionStageChange);
				dt.setLong(i, "CharacteristicWeightingID", characteristicWeightingID);
			}
			// 重新计算抽检量
			boolean recalc = calcSampleDrawing(_isBack,PP_Routing);
			if(!recalc) return;
		}

		// 更新动态修改级别
		updateDynamicModifyLevel(dynamicModifyLevel);
	}

	/**
	 * Writes the lot-level stage data after characteristic sampling: a "_" level or no rule clears
	 * rule and level; otherwise partner flags come from the routing and rule flags, stage,
	 * severity and level from the arguments. The lot is re-read from context and CALC, SKIP and
	 * short characteristics are refreshed.
	 */
	private void updateInspectionStatusAndSampleSize(String dynamicModifyLevel, Long dynamicModifyRuleID, int nextInspStage, Long inspectionSeverityID, PP_Routing PP_Routing)
			throws Throwable {
		QM_InspectionLot lot = QM_InspectionLot.parseEntity(_context);
		if (dynamicModifyLevel.equalsIgnoreCase("_") || dynamicModifyRuleID <= 0L) {
			lot.setDynamicModifyRuleID(0L);
			lot.setDynamicModifyLevel("_");
		} else {
			lot.setIsMaterial(PP_Routing.getIsMaterial());
			lot.setIsVendor(PP_Routing.getIsVendor());
			lot.setIsCustomer(PP_Routing.getIsCustomer());
			EQM_DynamicModRule dynamicModRule = EQM_DynamicModRule.load(_context, dynamicModifyRuleID);
			lot.setDynamicModifyRuleID(dynamicModifyRuleID);
			lot.setIsForUsageDecision(dynamicModRule.getIsForUsageDecision());
			lot.setIsAtInspectionLot(dynamicModRule.getIsAtInspectionLot());
			lot.setInspectionStage(nextInspStage);
			lot.setInspectionSeverityID(inspectionSeverityID);
			lot.setDynamicModifyLevel(dynamicModifyLevel);
		}
		// 检验批状态设置
		new InspectionLotStatusFormula(_context).setSelect(lot, "CALC");
		updateSkipStatus();
		calcShortChars();
	}

	/**
	 * Keeps the routing's level on the lot only when at least one required characteristic has its
	 * own rule; the lot-level rule is cleared because at this level rules live on the rows.
	 */
	private void updateDynamicModifyLevel(String dynamicModifyLevel)
			throws Throwable {
		QM_InspectionLot lot = QM_InspectionLot.parseEntity(_context);
		// 只针对必需的检验特性
		List<EQM_InspectionLot_InspChar> EQM_InspectionLot_InspChars = lot.eqm_inspectionLot_InspChars("IsRequiredCharacter", 1);
		if(EQM_InspectionLot_InspChars.size() > 0){ 
			boolean hasDynamicModRule = false;
			for(EQM_InspectionLot_InspChar inspChar : EQM_InspectionLot_InspChars){
				if(inspChar.getDynamicModifyRuleID() > 0){
					hasDynamicModRule = true;
					break;
				}
			}
			if (hasDynamicModRule) {
				lot.setDynamicModifyLevel(dynamicModifyLevel);
			} else {
				lot.setDynamicModifyLevel("_");
			}
		} else {
			lot.setDynamicModifyLevel("_");
		}
		lot.setDynamicModifyRuleID(0L);
		// 检验批状态设置
		new InspectionLotStatusFormula(_context).setSelect(lot, "CALC");
		updateSkipStatus();
		calcShortChars();
	}

	/***
	 * 获得检验计划ID，如果inspectionPlanID大于0，意为已经找到检验计划，直接返回；否则根据被检验点类型返回工厂级设置中的检验计划ID
	 * @param stgsMess 工厂级设置
	 * @param inspectionPlanID 检验计划ID
	 * @param inspectionPtItemID 被检验点ID
	 */
	private Long resolveInspectionPlanID(EQM_PlantLevelSettings stgsMess, Long inspectionPlanID, Long inspectionPtItemID) throws Throwable {
		if (inspectionPlanID <= 0 && stgsMess != null) { // 尝试按照被检验点查找默认的检验计划ID
			if (inspectionPtItemID <= 0) { // 获取无被检验点的情况下的默认检验计划
				return stgsMess.getLotInspectionID();
			} 
			// Point types other than 0, 1 and 3 return the given ID unchanged; with no plan and a
			// point of type 1 the plant's maintenance plan is returned.
			int pttype = EQM_InspectionPoints.load(this._context, inspectionPtItemID).getInspPttype();
			if(0 == pttype) // 自由的检验点
				return stgsMess.getFreelyInspectionPointsID();
			if(1 == pttype) // 带计划的维护点
				return stgsMess.getPlantMaintenanceID();
			if(3 == pttype) // 样本管理的维护点
				return stgsMess.getSampleManagementID();
		}
		return inspectionPlanID;
	}	

	/***
	 * 计算检验样本数量。使用抽样方案时，若检验阶段大于0、该阶段不跳过检验且抽样计划允许变更检验阶段，按传入的检验严格度取抽样方案明细
	 * @param insLot 检验批
	 * @param silent 不弹框提示标识
	 * @param samplingProcedureID 抽样计划ID
	 * @param dialogboxstyle 检验阶段
	 * @param qualityLevel 检验严格度ID
	 * @param qualityLevelHeadID 动态修改规则ID
	 * @return 样本数量，抽样方案未完成且不弹框时返回-1
	 * */
	private BigDecimal getSampleQuantity(QM_InspectionLot insLot, boolean silent, Long samplingProcedureID, int dialogboxstyle, Long qualityLevel, Long qualityLevelHeadID) throws Throwable {
		
		// The sample type's flags are checked in order fixed, percentage, full and scheme, each
		// later flag overwriting the earlier result; the size is finally capped at the lot
		// quantity, so a fixed 30 on a lot of 12 gives 12.
		BigDecimal inspectionLotQuantity = insLot.getInspectionLotQuantity();
		BigDecimal inspTaskDetailSampleQuantity = BigDecimal.ZERO;
		EQM_SamplingProcedure sp1 = EQM_SamplingProcedure.load(this._context, samplingProcedureID);
		if (sp1 == null)
			return BigDecimal.ZERO;
		Long samplingTypeID = sp1.getSamplingTypeID();
		EQM_SampleTypes samplingType = EQM_SampleTypes.load(this._context, samplingTypeID);
		if (samplingType == null)
			return BigDecimal.ZERO;
		if (samplingType.getIsFixedSample() == 1) { // 固定样本
			inspTaskDetailSampleQuantity = TypeConvertor.toBigDecimal(sp1.getSampleSize());
		}
		if (samplingType.getIsPercentageSample() == 1) { // 批百分比样本
			// Percentage samples round up to whole units: 10 percent of 37 is 3.7 and gives 4.
			inspTaskDetailSampleQuantity = inspectionLotQuantity.multiply(sp1.getLotPercentage()).divide(MMConstant.One_Hundred, 0, RoundingMode.UP);
		}
		if (samplingType.getIsAllInspection() == 1) { // 全检
			inspTaskDetailSampleQuantity = inspectionLotQuantity;
		}
		if (samplingType.getIsUseSamplingScheme() == 1) { // 使用抽样方案
			Long samplingSchemeID = sp1.getSamplingSchemeID();
			BigDecimal aqlValue = sp1.getAQLValue();
			QM_SamplingScheme ss = QM_SamplingScheme.load(this._context, samplingSchemeID);
			// The scheme's severity row must match the procedure's own severity and AQL exactly
			// once to be used.
			List<EQM_SamplingScheme_Severity> severityDtls = EntityUtil.filter(ss.eqm_samplingScheme_Severitys(),
					EntityUtil.toMap("InspectionSeverityID", sp1.getInspectionSeverityID(), "AQLValue", aqlValue));
			Long severityID = 0L;
			if (severityDtls.size() == 1) severityID = severityDtls.get(0).getOID();
			// At a positive, non-skip stage, when the procedure allows stage changes, the severity
			// passed in for that stage replaces the procedure's default.
			if(dialogboxstyle > 0 && !isSkipStage(qualityLevelHeadID, dialogboxstyle) && sp1.getIsNoInspectionStageChange() == 0) {
				severityDtls = EntityUtil.filter(ss.eqm_samplingScheme_Severitys(), EntityUtil
	                    .toMap("InspectionSeverityID", qualityLevel, "AQLValue", aqlValue));
				if (severityDtls.size() > 0) {
					severityID = severityDtls.get(0).getOID();
				}
			}
			List<EQM_SamplingScheme_Plans> sP1s = ss.eqm_samplingScheme_Planss("POID", severityID);
			// No plans under the chosen severity means the scheme is incomplete.
			if (sP1s.size() <= 0) { // 抽样方案严格度检验计划在抽样方案中不存在
				if (!silent)
					throw new Exception("采样方案 " + ss.getCode() + " 未完成");
				else
					return new BigDecimal(-1);
			}
			// Plans are sorted by lot size; a lot larger than the largest plan is an incomplete
			// scheme, and otherwise the first plan whose size reaches the lot quantity supplies
			// the sample. With plans 50→5, 150→13 and 500→20, a lot of 120 takes 13 and a lot of
			// 600 fails.
			Collections.sort(sP1s, new Comparator<EQM_SamplingScheme_Plans>() {
			      public int compare(EQM_SamplingScheme_Plans p1, EQM_SamplingScheme_Plans p2) {
			    	  try {
			    		  return p1.getLotSize().compareTo(p2.getLotSize());
			    	  }catch(Throwable throwexception) {
			    		  throwexception.printStackTrace();
			    	  }
			    	  return 0;
			    	
			      }
			});
			EQM_SamplingScheme_Plans maxPlan1 = sP1s.get(sP1s.size() - 1);
			 if(TypeConvertor.toBigDecimal(maxPlan1.getLotSize()).compareTo(inspectionLotQuantity) < 0) { //批量范围上限值小于检验批量
				 if (!silent)
					 throw new Exception("采样方案 " + ss.getCode() + " 未完成");
				 else
					 return new BigDecimal(-1);
			}
			 for(EQM_SamplingScheme_Plans p1 : sP1s) {
				 if(TypeConvertor.toBigDecimal(p1.getLotSize()).compareTo(inspectionLotQuantity) >= 0) {
					 inspTaskDetailSampleQuantity = TypeConvertor.toBigDecimal(p1.getSampleSize());
					 break;					 
				 }
			 }
		}
		if (inspTaskDetailSampleQuantity.compareTo(inspectionLotQuantity) > 0) inspTaskDetailSampleQuantity = inspectionLotQuantity;
		return inspTaskDetailSampleQuantity;
	}

	/**
	 * 返回当前质量水平抬头计算出来的下次检验阶段。如果qualityLevelHead为null，返回初始检验阶段
	 * 如果该质量水平当前检验阶段不可用（不存在、没有被定义在动态修改规则里）返回-1 （-1不可作为检验阶段使用）
	 * @param qualityLevelHead 质量水平抬头
	 * @param oldInspectionStage 检验阶段
	 * @param oldDynamicRuleInsStageID 动态修改规则ID
	 * @param isSkip 为0时跳过阶段直接按新阶段计算
	 * @param silent 不弹框提示标识
	 */
	private int nextInspectionStageByHead(EQM_QualityLevelHead qualityLevelHead, int oldInspectionStage,Long oldDynamicRuleInsStageID, int isSkip, boolean silent) throws Throwable { 
		// A missing head returns the initial stage of the rule passed in.
		if (qualityLevelHead == null)
			return EQM_DynamicModRule_InspStage.loader(this._context).SOID(oldDynamicRuleInsStageID)
					.IsInitialInspectionStage(1).load().getInspectionStage();
		Long oldInspectionDate = qualityLevelHead.getLastInspectionDate();
		int newInspectionStage = qualityLevelHead.getNextStage();
		EQM_DynamicModRule_InspStage iStage = EQM_DynamicModRule_InspStage.loader(_context).SOID(qualityLevelHead.getDynamicModifyRuleID()).InspectionStage(newInspectionStage)
				.load();
		if (iStage == null) {
			if (!silent) {
				throw new Exception("当前检验阶段不可用");
			}
			else
				return -1;	
		}
		// The head's next stage is used only when it belongs to the same rule and its reset date
		// is unset or still ahead; a changed rule or a passed reset date restarts at the initial
		// stage.
		if (oldDynamicRuleInsStageID.equals(qualityLevelHead.getDynamicModifyRuleID()) && (qualityLevelHead.getResetDate() <= 0
				|| ERPDateUtil.getNowDateLong() < qualityLevelHead.getResetDate())) {
			return stageAfterSkipCheckByFlag(iStage, newInspectionStage, oldInspectionDate, oldDynamicRuleInsStageID, isSkip); 
		} else {
			return EQM_DynamicModRule_InspStage.loader(_context).SOID(oldDynamicRuleInsStageID).IsInitialInspectionStage(1).load().getInspectionStage(); 
		}
	}

	/**
	 * 返回当前质量水平按工序和检验特性计算出来的下次检验阶段。如果qualityLevel为null，返回初始检验阶段
	 * 如果该质量水平当前检验阶段不可用（不存在、没有被定义在动态修改规则里）返回-1 （-1不可作为检验阶段使用）
	 * @param qualityLevel 质量水平
	 * @param ProcessNo 工序号
	 * @param InspCharacterItemNo 检验特性项号
	 * @param oldInspectionStage 检验阶段
	 * @param oldDynamicRuleInsStageID 动态修改规则ID
	 * @param silent 不弹框提示标识
	 */
	private int nextInspectionStageByLevel(QM_QualityLevel qualityLevel, String ProcessNo, int InspCharacterItemNo, 
			int oldInspectionStage, Long oldDynamicRuleInsStageID, boolean silent) throws Throwable {
		// No quality level yet means the rule's initial stage.
		if (qualityLevel == null) {
			return EQM_DynamicModRule_InspStage.loader(this._context).SOID(oldDynamicRuleInsStageID).IsInitialInspectionStage(1).load().getInspectionStage(); 
		}
		List<EQM_QualityLevelDtl> qualityLevelDtls = qualityLevel.eqm_qualityLevelDtls();
		qualityLevelDtls = EntityUtil.filter(qualityLevelDtls, EntityUtil.toMap("ProcessNo", ProcessNo, "InspCharacterItemNo", InspCharacterItemNo));
		// A characteristic that never ran has no detail and also starts at the initial stage.
		if(qualityLevelDtls.size() <= 0) { // 从未运行过，初始检验阶段
			return EQM_DynamicModRule_InspStage.loader(this._context).SOID(oldDynamicRuleInsStageID).IsInitialInspectionStage(1).load().getInspectionStage(); 
		}
		EQM_QualityLevelDtl qualityLevelDtl = qualityLevelDtls.get(0);
		Long oldInspectionDate = qualityLevelDtl.getLastInspectionDate();
		int newInspectionStage = qualityLevelDtl.getNextStage();
		EQM_DynamicModRule_InspStage iStage = EQM_DynamicModRule_InspStage.loader(this._context).SOID(qualityLevelDtl.getDynamicModifyRuleID())
				.InspectionStage(newInspectionStage).load();
		if (iStage == null) {
			if (!silent) {
				throw new Exception("当前检验阶段不可用");
			}
			else
				return -1;	
		}
		// Same reuse rule as for heads: same rule, and reset date unset or not yet reached.
		if (oldDynamicRuleInsStageID.equals( qualityLevelDtl.getDynamicModifyRuleID())
				&& (qualityLevelDtl.getResetDate() <= 0 || ERPDateUtil.getNowDateLong() < qualityLevelDtl.getResetDate())) {			
			return stageAfterSkipCheck(iStage, newInspectionStage, oldInspectionDate, oldDynamicRuleInsStageID); 
		} else {
			return EQM_DynamicModRule_InspStage.loader(this._context).SOID(oldDynamicRuleInsStageID).IsInitialInspectionStage(1).load().getInspectionStage(); 
		}
	}

	/**
	 * 获得跳过采样后的检验阶段：跳过阶段超过最长跳过天数时重新取阶段
	 * @param iStage 当前检验阶段
	 * @param newInspectionStage 下次检验阶段
	 * @param oldInspectionDate 上次检验日期
	 * @param oldDynamicRuleInsStageID 动态修改规则ID
	 */
	private int stageAfterSkipCheck(EQM_DynamicModRule_InspStage iStage, int newInspectionStage, Long oldInspectionDate, Long oldDynamicRuleInsStageID) throws Throwable {
		// A skip stage held longer than its maximum skip duration is left: with a limit of 30
		// days, a last inspection 45 days ago moves on, one 10 days ago keeps the stage.
		int skipDays = iStage.getMaximumSkipDuration();
		if (iStage.getIsSkip() != 0 && skipDays > 0
				&& Math.abs(ERPDateUtil.betweenDays(oldInspectionDate, ERPDateUtil.getNowDateLong())) > skipDays) {
			return resolveSkippedStage(iStage, oldDynamicRuleInsStageID); 
		} else {
			return newInspectionStage; 
		}
	}

	/**
	 * 获得跳过采样后的检验阶段：isSkip为0或跳过阶段超过最长跳过天数时重新取阶段
	 * @param iStage 当前检验阶段
	 * @param newInspectionStage 下次检验阶段
	 * @param oldInspectionDate 上次检验日期
	 * @param oldDynamicRuleInsStageID 动态修改规则ID
	 * @param isSkip 为0时直接重新取阶段
	 */
	private int stageAfterSkipCheckByFlag(EQM_DynamicModRule_InspStage iStage, int newInspectionStage, Long oldInspectionDate, Long oldDynamicRuleInsStageID, int isSkip) throws Throwable {
		// Here a skip stage is also left at once when the lot does not allow skips (isSkip 0),
		// whatever the duration.
		int skipDays = iStage.getMaximumSkipDuration();
		if (iStage.getIsSkip() != 0 && (isSkip == 0 || skipDays > 0
				&& Math.abs(ERPDateUtil.betweenDays(oldInspectionDate, ERPDateUtil.getNowDateLong())) > skipDays)) {
			return resolveSkippedStage(iStage, oldDynamicRuleInsStageID);
		} else {
			return newInspectionStage;
		}
	}

	/**
	 * 从跳过检验的阶段转出：依次尝试新阶段、拒绝后的新阶段，都跳过时回退到首个阶段
	 * @param iStage 当前检验阶段
	 * @param oldDynamicRuleInsStageID 动态修改规则ID
	 */
	private int resolveSkippedStage(EQM_DynamicModRule_InspStage iStage, Long oldDynamicRuleInsStageID) throws Throwable {
		// Tries the stage's new stage, then its rejection stage, and if both are skip stages falls
		// back to the lowest-numbered stage of the rule, even if that one skips too. Stage 3 with
		// new stage 4 skipping and rejection stage 2 not skipping gives 2.
		int finalStage = iStage.getNewStage();
		EQM_DynamicModRule_InspStage _StageNew = EQM_DynamicModRule_InspStage.loader(this._context).SOID(oldDynamicRuleInsStageID).InspectionStage(finalStage).load();		
		if(_StageNew.getIsSkip() != 0) {
			finalStage = iStage.getRejectionsNewStage();
			_StageNew = EQM_DynamicModRule_InspStage.loader(this._context).SOID(oldDynamicRuleInsStageID).InspectionStage(finalStage).load();
			if(_StageNew.getIsSkip() != 0) {
				List<EQM_DynamicModRule_InspStage> _iStagesNew = EQM_DynamicModRule_InspStage.loader(this._context).SOID(oldDynamicRuleInsStageID).orderBy("InspectionStage").loadList();
				EQM_DynamicModRule_InspStage fallback = _iStagesNew.get(0); // 面对"任何实际检验活动都会跳过实际检验活动"的困境，只能回退到首个阶段
				finalStage = fallback.getInspectionStage();
			}
		}
		return finalStage; 
	}

	/**
	 * 判断是否是跳过检验的检验阶段
	 * @param oldDynamicRuleInsStageID 动态修改规则ID
	 * @param newInspectionStage 检验阶段
	 */
	private Boolean isSkipStage(Long oldDynamicRuleInsStageID, int newInspectionStage) throws Throwable {
		// A rule or stage of zero or less never counts as a skip stage.
		Boolean isSkip = false;
		if(oldDynamicRuleInsStageID > 0 && newInspectionStage >0) {
			EQM_DynamicModRule_InspStage _StageNew = EQM_DynamicModRule_InspStage.loader(this._context).SOID(oldDynamicRuleInsStageID).InspectionStage(newInspectionStage).load();		
			if(_StageNew.getIsSkip() != 0)  return true; 
		}
		return isSkip;
	}

	/**
	 * 手动输入抽样数量以后计算处理状态
	 * @throws Throwable
	 */
	@FunctionSetValue
	public void manuallyInputcSampleSize() throws Throwable {
		QM_InspectionLot _lot = QM_InspectionLot.parseEntity(this._context);
		// A size of zero or less is ignored.
		if (_lot.getSampleSize().compareTo(BigDecimal.ZERO) <= 0)
			return;
		InspectionLotStatusFormula inspectionLotStatus = new InspectionLotStatusFormula(this._context);
		boolean selPREQ = inspectionLotStatus.isSelect(_lot, "PREQ");
		boolean selPASG = inspectionLotStatus.isSelect(_lot, "PASG");
		if (selPREQ && !selPASG) {
			throw new Exception("需要分配检验计划、物料说明!");
		}
		// CALC is set only for lots with manual sample entry; other lots get it from
		// calcSampleSize.
		if (_lot.getIsEnterSampleManually() == 1 && !inspectionLotStatus.isSelect(_lot, "CALC")) {
			inspectionLotStatus.setSelect(_lot, "CALC");
		}
	}

	/**
	 * 检验批号点后拣选路线
	 * 
	 * @param silent
	 *            为true时不弹框提示
	 * @param routingId
	 *            工艺路线ID
	 * @throws Throwable
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void assignRoute(boolean silent, Long routingId) throws Throwable {
		QM_InspectionLot _lot = QM_InspectionLot.parseEntity(this._context);
		// Value-change handling is turned off on the lot before the assignment and is not switched
		// back here.
		_lot.setNotRunValueChanged();
		this.assignRoute(_lot, silent, routingId);
	}

	/**
	 * 检验批号点后拣选路线
	 * 
	 * @param _lot
	 *            检验批
	 * @param silent
	 *            为true时不弹框提示
	 * @param routingId
	 *            工艺路线ID
	 * @throws Throwable
	 */
	public void assignRoute(QM_InspectionLot _lot, boolean silent, Long routingId) throws Throwable {
		Long specPlantID = _lot.getSpecPlantID();
		Long materialID = _lot.getMaterialID();
		// An empty specification plant defaults to the lot's plant and is stored on the lot.
		if (specPlantID <= 0) {
			specPlantID = _lot.getPlantID();
			_lot.setSpecPlantID(specPlantID);
		}
		Long inspectionLotOriginID = _lot.getInspectionLotOriginID();
		int isInspectWithTaskList = _lot.getIsInspectWithTaskList();
		int isWithMaterialSpecificationsInspection = _lot.getIsWithMaterialSpecificationsInspection();

		QM_InspectionLotOrigin inspectionLotOrigin = QM_InspectionLotOrigin.load(this._context,
				inspectionLotOriginID);

		List<EPP_Routing_AttributionDtl> dataTable = null;

		// The task list is only searched when the lot inspects with task lists and no routing was
		// passed; the origin supplies task list type and status, and usage comes from the lot or,
		// failing that, from the inspection type.
		if (isInspectWithTaskList == 1 && routingId <= 0) {
			String usage = inspectionLotOrigin.getTaskListType();
			Long status = inspectionLotOrigin.getTaskListStatusID();
			Long taskUsage = _lot.getSpecTaskListUsageID();
			if (taskUsage <= 0) {
				Long inspectionTypeID = _lot.getInspectionTypeID();
				taskUsage = QM_InspectionTypes.load(this._context, inspectionTypeID).getTaskListUsageID();
			}
			if (!silent && taskUsage <= 0) {
				throw new Exception("请输入用途");
			}
			RoutingSelectFormula routingSelectFormula = new RoutingSelectFormula(this._context);
			dataTable = routingSelectFormula.getRoutingID(specPlantID, _lot.getInspectionLotQuantity(),
					_lot.getSpecKeyDate(), materialID, usage, taskUsage, status);
			// No candidate throws unless silent; silent callers just leave the lot without a
			// routing.
			if (dataTable == null || dataTable.size() == 0) {
				if (!silent) {
					throw new Exception("不存在对应的检验计划!");
				}
				return;
			}
			else if (dataTable.size() != 1) {
				// Several candidates: a silent call gives up, an interactive one opens the
				// QM_RoutingListGroup form listing them and returns, leaving the choice to the
				// user.
				if (silent) {
					return;
				}
				RichDocument doc = MidContextTool.newDocument(this._context, "QM_RoutingListGroup");
				QM_RoutingListGroup _RoutingListGroup = QM_RoutingListGroup.parseDocument(doc);
				_RoutingListGroup.setMaterialID(materialID);
				for (int i = 0; i < dataTable.size(); i++) {
					EQM_RoutingListGroup _RoutingListGroupDtl = _RoutingListGroup.newEQM_RoutingListGroup();
					_RoutingListGroupDtl.setRoutingID(dataTable.get(i).getSOID());
					_RoutingListGroupDtl.setRoutingGroup(dataTable.get(i).getRoutingGroup());
					_RoutingListGroupDtl.setGroupCounter(dataTable.get(i).getGroupCounter());
					_RoutingListGroupDtl.setRoutingListType(dataTable.get(i).getRoutingListType());
					_RoutingListGroupDtl.setRoutingStatusID(dataTable.get(i).getRoutingStatusID());
					_RoutingListGroupDtl.setRoutingUsageID(dataTable.get(i).getRoutingUsageID());
					_RoutingListGroupDtl.setPlantID(dataTable.get(i).getPlantID());
				}
				JSONObject json = new JSONObject();
				json.put("formKey", "QM_RoutingListGroup");
				json.put("doc", doc.toJSON());
				UICommand cmd = new UICommand("NewFormShow", json);
				this.getDocument().appendUICommand(cmd);
				return;
			}
			// Exactly one candidate becomes the routing.
			routingId = dataTable.get(0).getSOID();
		}

		// Routing group, counter, usage, type, inspection point and its type and partial lot
		// assignment are copied from the routing and its current head detail.
		if (routingId > 0L) {
			PP_Routing _routing = PP_Routing.load(this._context, routingId);
			_lot.setSpecTaskListGroup(_routing.getRoutingGroup());
			_lot.setSpecGroupCounter(_routing.getGroupCounter());
			RoutingFormula routingFormula = new RoutingFormula(this._context);
			EPP_Routing_HeadDtl headDtl = routingFormula.getRouting_HeadDtlByDate(_routing.epp_routing_HeadDtls(), 0L);
			_lot.setSpecTaskListUsageID(headDtl.getRoutingUsageID());
			_lot.setRoutingListType(_routing.getRoutingListType());
			_lot.setSpecMaterialID(materialID);
			_lot.setInspectionPointsID(headDtl.getInspectionPointsID());
			_lot.setInspPttype(0);
			if(headDtl.getInspectionPointsID() > 0)
				_lot.setInspPttype(EQM_InspectionPoints.load(_context, headDtl.getInspectionPointsID()).getInspPttype());
			_lot.setPartialLotAssign(headDtl.getPartialLotAssign());
			_lot.setRoutingID(routingId);
		}
		// With material specification inspection the first specification detail for the material
		// with a characteristic above 0 links the specification; none found throws unless silent.
		if (isWithMaterialSpecificationsInspection == 1) {
			List<EQM_MaterialSpecificationDtl> mspListDtls = EQM_MaterialSpecificationDtl.loader(this._context)
					.MaterialID(_lot.getMaterialID()).InspectionCharacteristicID(">", 0L).loadList();
			if(mspListDtls == null) {
				if(!silent) {
					throw new Exception("此物料说明不存在");
				}
				else return;
			}
			EQM_MaterialSpecificationDtl mspListDtl = mspListDtls.get(0);
			_lot.setMaterialSpecificationsID(mspListDtl.getSOID());
		}

		// PREQ and PASG are set only when the method gets this far without an early return.
		InspectionLotStatusFormula inspectionLotStatus = new InspectionLotStatusFormula(this._context);
		inspectionLotStatus.setSelect(_lot, "PREQ");
		inspectionLotStatus.setSelect(_lot, "PASG");
	}

	/**
	 * 按检验批上的工艺路线设置检验计划相关数据
	 * */
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void setRoutMainDate4InspectionLot() throws Throwable {
		// Copies plan data from the lot's current routing without any search; no routing means
		// nothing happens, and a missing material specification always throws.
		QM_InspectionLot _lot = QM_InspectionLot.parseEntity(this._context);
		Long routingId = _lot.getRoutingID();
		if(routingId <= 0) return;
		PP_Routing _routing = PP_Routing.load(this._context, routingId);
		_lot.setSpecTaskListGroup(_routing.getRoutingGroup());
		_lot.setSpecGroupCounter(_routing.getGroupCounter());
		RoutingFormula routingFormula = new RoutingFormula(this._context);
		EPP_Routing_HeadDtl headDtl = routingFormula.getRouting_HeadDtlByDate(_routing.epp_routing_HeadDtls(), 0L);
		_lot.setSpecTaskListUsageID(headDtl.getRoutingUsageID());
		_lot.setRoutingListType(_routing.getRoutingListType());
		_lot.setInspectionPointsID(headDtl.getInspectionPointsID());
		_lot.setInspPttype(0);
		if(headDtl.getInspectionPointsID() > 0)
			_lot.setInspPttype(EQM_InspectionPoints.load(_context, headDtl.getInspectionPointsID()).getInspPttype());
		_lot.setPartialLotAssign(headDtl.getPartialLotAssign());
		_lot.setSpecMaterialID(_lot.getMaterialID());
		if (_lot.getIsWithMaterialSpecificationsInspection() == 1) {
			List<EQM_MaterialSpecificationDtl> mspListDtls = EQM_MaterialSpecificationDtl.loader(this._context)
					.MaterialID(_lot.getMaterialID()).InspectionCharacteristicID(">", 0L).loadList();
			if(mspListDtls == null) {
				throw new Exception("此物料说明不存在");
			}
			EQM_MaterialSpecificationDtl mspListDtl = mspListDtls.get(0);
			_lot.setMaterialSpecificationsID(mspListDtl.getSOID());
		}
		new InspectionLotStatusFormula(this._context).setSelect(_lot, "PREQ");
		new InspectionLotStatusFormula(this._context).setSelect(_lot, "PASG");
	}

	/**
	 * Rebuilds the lot's process, activity, characteristic and attribute catalog rows from a
	 * routing. Existing rows are deleted, the tables flagged dirty, and new rows are mapped with
	 * the PP_Routing2QM_InspectionLot map.
	 */
	private void fillLotFromRouting(QM_InspectionLot ent, PP_Routing entRouting) throws Throwable {
		// 1.0 检验批单据的检验步骤检验特性检验活动清空
		List<EQM_InspectionLot_process> lsInspectionLotProces = ent.eqm_inspectionLot_processs();
		if (lsInspectionLotProces.size() > 0) {
			for (EQM_InspectionLot_process dtlInspectionLotProces : lsInspectionLotProces) {
				ent.deleteEQM_InspectionLot_process(dtlInspectionLotProces);
			}
		}

		List<EQM_InspectionLot_ActiveType> lsInspectionLotActiveType = ent.eqm_inspectionLot_ActiveTypes();
		if (lsInspectionLotActiveType.size() > 0) {
			for (EQM_InspectionLot_ActiveType dtlInspectionLotActiveType : lsInspectionLotActiveType) {
				ent.deleteEQM_InspectionLot_ActiveType(dtlInspectionLotActiveType);
			}
		}

		List<EQM_InspectionLot_InspChar> lsInspectionLotInspChar  = ent.eqm_inspectionLot_InspChars();
		if (lsInspectionLotInspChar.size() > 0) {
			for (EQM_InspectionLot_InspChar dtlInspectionLotInspChar : lsInspectionLotInspChar) {
				ent.deleteEQM_InspectionLot_InspChar(dtlInspectionLotInspChar);
			}
		}

		List<EQM_InspectionLot_AttCata> lsInspectionLottAttributCatalog  = ent.eqm_inspectionLot_AttCatas();
		if (lsInspectionLottAttributCatalog.size() > 0) {
			for (EQM_InspectionLot_AttCata dtlInspectionLotAttributCatalog : lsInspectionLottAttributCatalog) {
				ent.deleteEQM_InspectionLot_AttCata(dtlInspectionLotAttributCatalog);
			}
		}

		// Dirty flags make the emptied tables count as changed.
		this.getDocument().addDirtyTableFlag("EQM_InspectionLot_process");
		this.getDocument().addDirtyTableFlag("EQM_InspectionLot_InspChar");
		this.getDocument().addDirtyTableFlag("EQM_InspectionLot_ActiveType");
		this.getDocument().addDirtyTableFlag("EQM_InspectionLot_AttCata");

		// 2.2 重新根据工序的参数向检验批单据中增加行、同时带出检验步骤、检验特性和检验活动
		QM_InspectionLot ent2 = QM_InspectionLot.parseEntity(this._context);

		// 2.1 从配方的值列表取出 工序的参数
		DataTable routingDt = entRouting.getDataTable("EPP_Routing_ProcessDtl");
		DataTable routingActiveDt = entRouting.getDataTable("EPP_Routing_ActiveType");
		DataTable routingInspcharDt = entRouting.getDataTable("EPP_Routing_InspCharacter");
		DataTable routingAttribdt = entRouting.getDataTable("EPP_Routing_AttributCatalog");

		// Target tables come from the freshly parsed lot so new rows are appended to the emptied
		// tables.
		DataTable lotStepDt = ent2.getDataTable("EQM_InspectionLot_process");
		DataTable lotActiveTypeDt = ent2.getDataTable("EQM_InspectionLot_ActiveType");
		DataTable lotInspCharDt = ent2.getDataTable("EQM_InspectionLot_InspChar");

		// asTempSequence counts appended activity rows, so the n-th appended activity gets the
		// current process row as parent bookmark.
		int asTempSequence = 0;
		for (int i = 0; i < routingDt.size(); i++) {
			// 增加工序明细
			Long oid = lotStepDt.getLong(ent2.document.appendDetail("EQM_InspectionLot_process"), "OID");
			ERPMapUtil.mapFieldsNoChangedByDataTable("PP_Routing2QM_InspectionLot", "EPP_Routing_ProcessDtl", ent2.document, oid, routingDt, routingDt.getBookmark(i));
			for (int h = 0; h < routingActiveDt.size(); h++) {
				// Activities belong to a process when their POID equals the process row's OID.
				if (routingActiveDt.getLong(h, "POID").equals(routingDt.getLong(i, "OID"))) {
					Long oid2 = lotActiveTypeDt.getLong(ent2.document.appendDetail("EQM_InspectionLot_ActiveType"), "OID");
					ERPMapUtil.mapFieldsNoChangedByDataTable("PP_Routing2QM_InspectionLot", "EPP_Routing_ActiveType", ent2.document, oid2, routingActiveDt, routingActiveDt.getBookmark(h));
					lotActiveTypeDt.setParentBookmark(asTempSequence, routingDt.getBookmark(i));
					asTempSequence++;
				}
			}
		}
		// One characteristic row is appended per routing characteristic, in routing order; the
		// loop below relies on lot and routing rows matching index by index.
		for (int i = 0; i < routingInspcharDt.size(); i++) {
			Long poid = routingInspcharDt.getLong(i, "OID");
			Long oid = lotInspCharDt.getLong(ent2.document.appendDetail("EQM_InspectionLot_InspChar"), "OID");
			ERPMapUtil.mapFieldsNoChanged("PP_Routing2QM_InspectionLot", "EPP_Routing_InspCharacter", ent2.document, oid, entRouting.document, poid);
		}

		for (int i = 0; i < lotInspCharDt.size(); i++) {
			// Inspection point time references are reset to 0 on every row.
			lotInspCharDt.setLong(i, "InspectionPointsTimeID", new Long(0L));

			// Empty item keys become the parent process number, "_" and ten times the row
			// position, so the third row under "0010" gets "0010_30".
			if (StringUtil.isEmptyStr(lotInspCharDt.getString(i, "ProcessNo_ItemNo")))
			{
				String value = lotInspCharDt.getString(i, "ParentProcessNo") + "_" + (i + 1) * 10;
				lotInspCharDt.setString(i, "ProcessNo_ItemNo", value);

			}
			if(StringUtil.isEmptyStr(lotInspCharDt.getString(i, "ParentProcessNo")))
			{
				if(StringUtil.isEmptyStr(routingInspcharDt.getString(i, "ParentProcessNo")))
				{
					lotInspCharDt.setString(i, "ParentProcessNo",lotInspCharDt.getString(i, "ParentProcessNo"));
				}
				else
				{
					lotInspCharDt.setString(i, "ParentProcessNo",routingInspcharDt.getString(i, "ParentProcessNo"));
				}
			}

			// Characteristic flags are copied from the routing row at the same index.
			lotInspCharDt.setInt(i, "IsQualitativeCharacter", routingInspcharDt.getInt(i, "IsQualitativeCharacter"));
			lotInspCharDt.setInt(i, "IsQuantitativeCharacter", routingInspcharDt.getInt(i, "IsQuantitativeCharacter"));
			lotInspCharDt.setInt(i, "IsCharacterAttribution", routingInspcharDt.getInt(i, "IsCharacterAttribution"));
			lotInspCharDt.setInt(i, "IsLowerSpecificationLimit", routingInspcharDt.getInt(i, "IsLowerSpecificationLimit"));
			lotInspCharDt.setInt(i, "IsUpperSpecificationLimit", routingInspcharDt.getInt(i, "IsUpperSpecificationLimit"));
			lotInspCharDt.setInt(i, "IsCheckTargetValue", routingInspcharDt.getInt(i, "IsCheckTargetValue"));
			lotInspCharDt.setInt(i, "IsSamplingProcedure", routingInspcharDt.getInt(i, "IsSamplingProcedure"));
			lotInspCharDt.setInt(i, "IsAdditiveSample", routingInspcharDt.getInt(i, "IsAdditiveSample"));
			lotInspCharDt.setInt(i, "IsSPCCharacter", routingInspcharDt.getInt(i, "IsSPCCharacter"));
			lotInspCharDt.setInt(i, "IsDestructiveInspection", routingInspcharDt.getInt(i, "IsDestructiveInspection"));
			lotInspCharDt.setInt(i, "IsSummerRecording", routingInspcharDt.getInt(i, "IsSummerRecording"));
			lotInspCharDt.setInt(i, "IsSingleResult", routingInspcharDt.getInt(i, "IsSingleResult"));
			lotInspCharDt.setInt(i, "IsRequiredCharacter", routingInspcharDt.getInt(i, "IsRequiredCharacter"));
			lotInspCharDt.setInt(i, "IsOptionalCharacter", routingInspcharDt.getInt(i, "IsOptionalCharacter"));
			lotInspCharDt.setInt(i, "IsFixedIndicator", routingInspcharDt.getInt(i, "IsFixedIndicator"));
			lotInspCharDt.setInt(i, "IsClassedRecording", routingInspcharDt.getInt(i, "IsClassedRecording"));
			lotInspCharDt.setInt(i, "IsScopeNotFixed", routingInspcharDt.getInt(i, "IsScopeNotFixed"));
			lotInspCharDt.setInt(i, "IsFixedScope", routingInspcharDt.getInt(i, "IsFixedScope"));
			lotInspCharDt.setInt(i, "IsSmallerScop", routingInspcharDt.getInt(i, "IsSmallerScop"));
			lotInspCharDt.setInt(i, "IsLargerScope", routingInspcharDt.getInt(i, "IsLargerScope"));
			lotInspCharDt.setInt(i, "IsRecordMeasuredvals", routingInspcharDt.getInt(i, "IsRecordMeasuredvals"));
			lotInspCharDt.setInt(i, "IsNoCharacterRecording", routingInspcharDt.getInt(i, "IsNoCharacterRecording"));
		}

		DataTable lotAttribDt = ent2.getDataTable("EQM_InspectionLot_AttCata");
		// Attribute catalogs are mapped one by one by routing OID.
		for (int i = 0; i < routingAttribdt.size(); i++) {
			Long poid = routingAttribdt.getLong(i, "OID");
			Long oid = lotAttribDt.getLong(ent2.document.appendDetail("EQM_InspectionLot_AttCata"), "OID");
			ERPMapUtil.mapFieldsNoChanged("PP_Routing2QM_InspectionLot", "EPP_Routing_AttributCatalog", ent2.document, oid, entRouting.document, poid);
		}
	}

	// 如果检验批主数据中没有配方信息，则从物料主数据的质量管理视图和检验类型中取检验步骤和检验活动的值
	// 如果检验批以及配方信息，则使用配方中的工序
	// 更新时，如果没有配方信息，则检验步骤是清空，然后重新取检验活动的值
	private void fillLotFromMaterialSpecification(QM_InspectionLot pInspectionLot, QM_MaterialSpecification pMaterialSpecification)
			throws Throwable {
		// Without a routing, all plan rows are cleared and rebuilt from the specification under
		// one process; with a routing, specification characteristics update matching rows or are
		// appended under the last routing process.
		Long routingID = pInspectionLot.getRoutingID();
		List<EQM_MaterialSpecificationDtl> lMaterialSpecificationDdt = pMaterialSpecification.eqm_materialSpecificationDtls();
		if (routingID <= 0) {
			// 如果配方内容为空,则将检验步骤、检验活动清空
			{
				List<EQM_InspectionLot_process> lsInspectionLotProces = pInspectionLot.eqm_inspectionLot_processs();
				if (lsInspectionLotProces.size() > 0) {
					for (EQM_InspectionLot_process dtlInspectionLotProces : lsInspectionLotProces) {
						pInspectionLot.deleteEQM_InspectionLot_process(dtlInspectionLotProces);
					}
				}

				List<EQM_InspectionLot_ActiveType> lsInspectionLotActiveType = pInspectionLot.eqm_inspectionLot_ActiveTypes();
				if (lsInspectionLotActiveType.size() > 0) {
					for (EQM_InspectionLot_ActiveType dtlInspectionLotActiveType : lsInspectionLotActiveType) {
						pInspectionLot.deleteEQM_InspectionLot_ActiveType(dtlInspectionLotActiveType);
					}
				}

				List<EQM_InspectionLot_InspChar> lsInspectionLotInspChar = pInspectionLot.eqm_inspectionLot_InspChars();
				if (lsInspectionLotInspChar.size() > 0) {
					for (EQM_InspectionLot_InspChar dtlInspectionLotInspChar : lsInspectionLotInspChar) {
						pInspectionLot.deleteEQM_InspectionLot_InspChar(dtlInspectionLotInspChar);
					}
				}

				List<EQM_InspectionLot_AttCata> lsInspectionLottAttributCatalog = pInspectionLot.eqm_inspectionLot_AttCatas();
				if (lsInspectionLottAttributCatalog.size() > 0) {
					for (EQM_InspectionLot_AttCata dtlInspectionLotAttributCatalog : lsInspectionLottAttributCatalog) {
						pInspectionLot.deleteEQM_InspectionLot_AttCata(dtlInspectionLotAttributCatalog);
					}
				}
			}

			QM_InspectionLot inspectionLot = QM_InspectionLot.parseEntity(this._context);
			EQM_InspectionTypes inspectionType = EQM_InspectionTypes.load(_context, inspectionLot.getInspectionTypeID());
	 		// The single process takes its control key, operation and text from the inspection
	 		// type, defaulting the operation to "0010" and the text to a fixed caption.
	 		Long lControlKeyID = inspectionType.getControlKeyID();
	 		String sOperAct = inspectionType.getOperAct();
	 		if (StringUtil.isBlankOrNull(sOperAct)){
	 			sOperAct = "0010";
	 		}
	 		String sOprShortText = inspectionType.getOprshorttext();
	 		if (StringUtil.isBlankOrNull(sOprShortText)){
	 			sOprShortText = "物料说明";
	 		}

			EQM_InspectionLot_process  processNoDtl = inspectionLot.newEQM_InspectionLot_process();
			processNoDtl.setProcessNo(sOperAct);
			processNoDtl.setText(sOprShortText);
			processNoDtl.setPlantID(inspectionLot.getPlantID());
			processNoDtl.setControlCodeID(lControlKeyID);

			// Item keys count up from 5901 and sequences from 1, so the first two characteristics
			// get "0010_5901" and "0010_5902".
			int startProcessNo = 5901;
			int iItemNo = 1;
			for (EQM_MaterialSpecificationDtl ddt : lMaterialSpecificationDdt) {
				// Specification rows without a characteristic are skipped and use up no number.
				if (ddt.getInspectionCharacteristicID() <= 0) {
					continue;
				}
				addInspChar(inspectionLot, ddt, sOperAct, startProcessNo, new Long(0), iItemNo);
				startProcessNo = startProcessNo + 1;
				iItemNo = iItemNo + 1;
			}
		} else {
			QM_InspectionLot inspectionLot = QM_InspectionLot.parseEntity(this._context);
			// With a routing, process rows are loaded sorted by process number; none means nothing
			// is added.
			List<EPP_Routing_ProcessDtl> routingProcessDtlList = EPP_Routing_ProcessDtl.loader(_context).SOID(routingID).orderBy("ProcessNo").loadList();
			if (routingProcessDtlList == null)
			{
				return;
			}

			PP_Routing routing = PP_Routing.load(_context, routingID);
			RoutingFormula rf = new RoutingFormula(_context);
			Long inspectionPointsID = rf.getRouting_HeadDtlByDate(routing.epp_routing_HeadDtls(), 0L).getInspectionPointsID();
			// 从 配方上带检验特性上去
			EPP_Routing_ProcessDtl ddt = routingProcessDtlList.get(routingProcessDtlList.size() - 1);
			// New characteristics are placed under the last process of the routing.
			String processNo = ddt.getProcessNo();

			int startProcessNo = 5901;

			List<EQM_InspectionLot_InspChar> lsInspectionLotInspChar = inspectionLot.eqm_inspectionLot_InspChars();
			// Sequence numbers continue after the rows already on the lot, so a lot with 4 rows
			// adds number 5 next.
			int iItemNo = lsInspectionLotInspChar.size() + 1;
			for (EQM_MaterialSpecificationDtl dtlMSDtl : lMaterialSpecificationDdt) {
				if (dtlMSDtl.getInspectionCharacteristicID() <= 0) {
					continue;
				}
				// Rows with the same characteristic and copy model "X" are updated in place
				// instead of appended, but only when the specification row has a class
				// characteristic.
				List<EQM_InspectionLot_InspChar> lsFilterdInspectionLotInspChar = EntityUtil.filter(lsInspectionLotInspChar,
						EntityUtil.toMap(new Object[]{"InspectionCharacteristicID", dtlMSDtl.getInspectionCharacteristicID(), "CopyModel", "X"}));
				if (lsFilterdInspectionLotInspChar.size() > 0) {
					if (dtlMSDtl.getClassCharacteristicID() <= 0) {
						continue;
					}
					for (EQM_InspectionLot_InspChar inspCharDtl : lsFilterdInspectionLotInspChar) {
						inspCharDtl.setLowerLimitValue(dtlMSDtl.getLowerSpecificationLimit());
						inspCharDtl.setUpperLimitValue(dtlMSDtl.getUpperSpecificationLimit());
						inspCharDtl.setDecimalPlaces(dtlMSDtl.getDecimalPlaces());
						inspCharDtl.setUnitID(dtlMSDtl.getMeasureUnitID());
						inspCharDtl.setSelectedSetsID(dtlMSDtl.getSelectedSetsID());

						if (StringUtil.isBlankOrNull(dtlMSDtl.getLowerSpecificationLimit()))
						{
							inspCharDtl.setIsLowerSpecificationLimit(0);
						}
						else
						{
							inspCharDtl.setIsLowerSpecificationLimit(1);
						}

						if (StringUtil.isBlankOrNull(dtlMSDtl.getUpperSpecificationLimit()))
						{
							inspCharDtl.setIsUpperSpecificationLimit(0);
						}
						else
						{
							inspCharDtl.setIsUpperSpecificationLimit(1);
						}

						// At an inspection point the specification's point-specific sampling
						// procedure is used instead of the general one.
						Long samplingProcedureID = dtlMSDtl.getSamplingProcedureID();
						if (inspectionPointsID > 0) {
							samplingProcedureID = dtlMSDtl.getInspecPointSampProcedureID();
						}
						inspCharDtl.setSamplingProcedureID(samplingProcedureID);
						inspCharDtl.setSamplingUnitID(dtlMSDtl.getSamplingUnitID());
						inspCharDtl.setBaseSamplingQuantity(dtlMSDtl.getBaseSamplingQuantity());
					}
				} else {
					addInspChar(inspectionLot, dtlMSDtl, processNo, startProcessNo, inspectionPointsID, iItemNo);
					startProcessNo = startProcessNo + 1;
					iItemNo = iItemNo + 1;
				}
			}
		}

	}

	/**
	 * Appends one characteristic row from a specification detail and the characteristic master; a
	 * missing master adds nothing.
	 */
	private void addInspChar(QM_InspectionLot inspectionLot, EQM_MaterialSpecificationDtl ddt,
			String processNo, int startProcessNo, Long inspectionPointsID, int iItemNo) throws Throwable {

		EQM_InspectionCharacter inspChar = EQM_InspectionCharacter.load(this._context, ddt.getInspectionCharacteristicID());
		if (inspChar == null) {
			return ;
		}

		EQM_InspectionLot_InspChar inspCharDtl = inspectionLot.newEQM_InspectionLot_InspChar();

		Long samplingProcedureID = ddt.getSamplingProcedureID();
		if (inspectionPointsID > 0) {
			samplingProcedureID = ddt.getInspecPointSampProcedureID();
		}
		inspCharDtl.setParentProcessNo(processNo);
		inspCharDtl.setSequence(iItemNo);
		inspCharDtl.setProcessNo_ItemNo(processNo + "_" + startProcessNo);
		inspCharDtl.setIsQualitativeCharacter(inspChar.getIsQualitativeCharacter());
		inspCharDtl.setIsQuantitativeCharacter(inspChar.getIsQuantitativeCharacter());
		inspCharDtl.setInspectionCharacteristicID(ddt.getInspectionCharacteristicID());
		inspCharDtl.setPlantID(ddt.getPlantID());
		inspCharDtl.setCopyModel(ddt.getCopyModel());
		inspCharDtl.setInspectionCharacShortText(inspChar.getName()); // 取自主数据的检验特性描述

		// The class characteristic falls back to the master's when the specification sets none.
		Long classCharacteristicID = ddt.getClassCharacteristicID();
		if (classCharacteristicID <= 0) {
			classCharacteristicID = inspChar.getClassCharacteristicID();
		}
		inspCharDtl.setClassCharacteristicID(classCharacteristicID);

		inspCharDtl.setSamplingProcedureID(samplingProcedureID); // 抽样规则取自物料/分配表行
		inspCharDtl.setSamplingUnitID(ddt.getSamplingUnitID()); // 抽样单位(或者叫抽样规则)
		inspCharDtl.setBaseSamplingQuantity(ddt.getBaseSamplingQuantity());// 基准抽样数量

		inspCharDtl.setDecimalPlaces(ddt.getDecimalPlaces()); // 取自物料/分配表行的小数位
		inspCharDtl.setUnitID(ddt.getMeasureUnitID());// 测量单位 取自物料/分配表的测量单位
		inspCharDtl.setSelectedSetsID(ddt.getSelectedSetsID());// 检验类型计数器 取自物料/分配表行的校验类型计算器

		inspCharDtl.setCharacteristicWeightingID(inspChar.getCharacteristicWeightingID());

		inspCharDtl.setTargetValue(ddt.getTargetValue()); // 取自物料/分配表行
		inspCharDtl.setLowerLimitValue(ddt.getLowerSpecificationLimit()); // 取自物料/分配表行
		inspCharDtl.setUpperLimitValue(ddt.getUpperSpecificationLimit()); // 取自物料/分配表行

		inspCharDtl.setIsCharacterAttribution(inspChar.getIsCharacterAttribution());
		// Class count, width and midpoint are copied only for classed recording.
		if (inspChar.getIsClassedRecording() == 1) {
			inspCharDtl.setClassesNo(inspChar.getClassesNo());
			inspCharDtl.setClassWidth(inspChar.getClassWidth());
			inspCharDtl.setClassMidpoint(inspChar.getClassMidpoint());
		}

		// A limit flag is 1 exactly when the specification holds a non-blank limit.
		if (StringUtil.isBlankOrNull(ddt.getLowerSpecificationLimit())) {
			inspCharDtl.setIsLowerSpecificationLimit(0);
		} else {
			inspCharDtl.setIsLowerSpecificationLimit(1);
		}

		if (StringUtil.isBlankOrNull(ddt.getUpperSpecificationLimit())) {
			inspCharDtl.setIsUpperSpecificationLimit(0);
		} else {
			inspCharDtl.setIsUpperSpecificationLimit(1);
		}

		inspCharDtl.setIsCheckTargetValue(inspChar.getIsCheckTargetValue()); //检查基准值 IsCheckTargetValue 增加检查基准值
		inspCharDtl.setIsSamplingProcedure(inspChar.getIsSamplingProcedure()); // 抽样 取自检验特性
		inspCharDtl.setIsAdditiveSample(inspChar.getIsAdditiveSample()); // 可选抽样标识 IsAdditiveSample
		inspCharDtl.setIsDestructiveInspection(inspChar.getIsDestructiveInspection()); // 破坏性检验字段 IsDestructiveInspection
		inspCharDtl.setIsSummerRecording(inspChar.getIsSummerRecording()); // 汇总记录 IsSummerRecording
		inspCharDtl.setIsSingleResult(inspChar.getIsSingleResult()); // 增加可单个结果字段 IsSingleResult
		inspCharDtl.setIsNoCharacterRecording(inspChar.getNoCharacRec());//IsNoCharacterRecording
		inspCharDtl.setIsClassedRecording(inspChar.getIsClassedRecording()); // IsClassedRecording
		inspCharDtl.setIsRequiredCharacter(inspChar.getIsRequiredCharacter());
		inspCharDtl.setIsOptionalCharacter(inspChar.getIsOptionalCharacter());
		inspCharDtl.setIsScopeNotFixed(inspChar.getIsScopeNotFixed());
		inspCharDtl.setIsFixedScope(inspChar.getIsFixedScope());
		inspCharDtl.setIsSmallerScop(inspChar.getIsSmallerScope());
		inspCharDtl.setIsLargerScope(inspChar.getIsLargerScope());
		inspCharDtl.setIsRecordMeasuredvals(inspChar.getIsRecordMeasuredvals());
		inspCharDtl.setIsOptionalCharacter(inspChar.getIsOptionalCharacter());
		inspCharDtl.setIsScopeNotFixed(inspChar.getIsScopeNotFixed());
		inspCharDtl.setIsFixedScope(inspChar.getIsFixedScope());
	}

	/**
	 * Fills the missing one of inspection start and end date from the other using the material's
	 * average inspection duration on the plant calendar. Both set: nothing to do; neither set: an
	 * exception.
	 */
	@FunctionSetValue
	public void processInspectionDate() throws Throwable {
		QM_InspectionLot qm_inspectionLot = QM_InspectionLot.parseEntity(this._context);
		Long InspectionStartDate = qm_inspectionLot.getInspectionStartDate();
		Long InspectionEndDate = qm_inspectionLot.getInspectionEndDate();
		Long SpecKeyDate = qm_inspectionLot.getSpecKeyDate();

		if (InspectionStartDate.longValue() > 0L && InspectionEndDate.longValue() > 0L) {
			return;
		}

		if (InspectionStartDate.longValue() <= 0L && InspectionEndDate.longValue() <= 0L) {
			throw new Exception("检验开始日期、结束日期至少输入一个日期!");
		}

		Long MaterialID = qm_inspectionLot.getMaterialID();
		Long PlantID = qm_inspectionLot.getPlantID();
		Long InspectionTypeID = qm_inspectionLot.getInspectionTypeID();
		int AverageInspectionDuration = TypeConvertor
				.toInteger(getMaterialInspectionSetupProp(PlantID, MaterialID, InspectionTypeID, "AverageInspectionDuration")).intValue();

		// The end date is the start moved forward by the duration on the plant calendar; a
		// duration of 3 gives the date three units later.
		if (InspectionEndDate.longValue() <= 0L) {
			Long endDate = new CommonFormulaUtils(this._context)
					.getDateByPlantCalendar(InspectionStartDate, AverageInspectionDuration, PlantID);

			qm_inspectionLot.setInspectionEndDate(endDate);
			InspectionEndDate = endDate;
		}

		// The start is the end moved back by the duration, and the key date is filled from it only
		// while still empty.
		if (InspectionStartDate.longValue() <= 0L) {
			Long startDate = new CommonFormulaUtils(this._context).getDateByPlantCalendar(InspectionEndDate, -AverageInspectionDuration,
					PlantID);

			qm_inspectionLot.setInspectionStartDate(startDate);
			if (SpecKeyDate.longValue() <= 0L) {
				qm_inspectionLot.setSpecKeyDate(startDate);
			}
		}
	}

	/**
	 * Reads one field of the material's active inspection setup. The field key is mapped to its
	 * column through the V_Material form; null comes back for non-positive IDs, a blank key, an
	 * unknown field or no active setup.
	 */
	public Object getMaterialInspectionSetupProp(Long plantID, Long materialID, Long inspectionTypeID, String fieldKey) throws Throwable {
		if (plantID.longValue() <= 0L || materialID.longValue() <= 0L || inspectionTypeID.longValue() <= 0L || StringUtil.isBlankOrNull(fieldKey)) {
			return null;
		}
		IDLookup idLookup = IDLookup.getIDLookup(getMidContext().getMetaFactory().getMetaForm("V_Material"));
		String column = idLookup.getColumnKeyByFieldKey(fieldKey);
		if (StringUtil.isBlankOrStrNull(column)) {
			return null;
		}
		EGS_Material_InspectionSetup egs_Material_InspectionSetup = EGS_Material_InspectionSetup.loader(this._context).PlantID(plantID)
				.SOID(materialID).QM_InspectionTypesID(inspectionTypeID).IsInspectionTypeActive(1).load();
		if (egs_Material_InspectionSetup == null) {
			return null;
		}
		// The raw column value is returned, so callers convert it with TypeConvertor.
		Object value = egs_Material_InspectionSetup.rst.getObject(column);
		return value;
	}

	// Decides whether a goods receipt for the source purchase order item may go ahead,
	// given the source inspection lots already created for that item.
	private boolean isGrAllowedByInspection(EMM_MaterialDocument materialDocument, Long plantID, Long materialID) throws Throwable {
		// Missing purchase order, plant, material or vendor, QM inactive on the item, no control
		// key, no quality info record, no source lots, or IsSourceInspNoGR not 1 all allow the
		// receipt.
		Long POID = materialDocument.getSrcPOBillID();
		Long PODtlOID = materialDocument.getSrcPOBillDtlID();

		if (POID.longValue() <= 0L || PODtlOID.longValue() <= 0L) {
			return true;
		}

		MM_PurchaseOrder purchaseOrder = MM_PurchaseOrder.load(this._context, POID);
		EMM_PurchaseOrderDtl emm_purchaseOrderDtl = purchaseOrder.emm_purchaseOrderDtl(PODtlOID);
		int isActiveQM = emm_purchaseOrderDtl.getIsActiveQM();
		Long InspectionCtrl = emm_purchaseOrderDtl.getQMControlKeyID();
		Long VendorID = purchaseOrder.getVendorID();
		if (plantID.longValue() <= 0L || materialID.longValue() <= 0L || VendorID.longValue() <= 0L) {
			return true;
		}

		if (isActiveQM != 1 || InspectionCtrl.longValue() <= 0L) {
			return true;
		}

		EQM_QualityInfoRecordPO qm_qualityInfoRecordPO = EQM_QualityInfoRecordPO.loader(this._context).PlantID(plantID)
				.MaterialID(materialID).VendorID(VendorID).load();
		if (qm_qualityInfoRecordPO == null) {
			return true;
		}

		// Inspection control "X" in the record refuses receipts outright.
		if (qm_qualityInfoRecordPO.getInspControl().equalsIgnoreCase("X")) {
			return false;
		}

		List<EQM_InspectionLot> eqm_InspectionLots = EQM_InspectionLot.loader(this._context).POOrderID(POID).PODtlID(PODtlOID)
				.SourceInspection("F").loadList();
		if (eqm_InspectionLots == null) {
			return true;
		}
		if (qm_qualityInfoRecordPO.getIsSourceInspNoGR() != 1) {
			return true;
		}

		for (EQM_InspectionLot eqm_InspectionLot : eqm_InspectionLots) {
			QM_InspectionLot qm_inspectionLot = QM_InspectionLot.load(this._context, eqm_InspectionLot.getOID());

			// Lots with LTCA are ignored; each other source lot may decide the result.
			if (!new InspectionLotStatusFormula(this._context).isLTCA(qm_inspectionLot)) {
				EQM_DefineControlKeys defineControlKeys = EQM_DefineControlKeys.load(this._context, InspectionCtrl);
				// A lot valued R applies the control key's rejection rule: "0" refuses, "1"
				// allows, "2" throws naming the item.
				if (eqm_InspectionLot.getUDValuationCode().equalsIgnoreCase("R")) {
					String rejectionGR = defineControlKeys.getRejectionGR();
					if (rejectionGR.equalsIgnoreCase("0")) {
						return false;
					}
					if (rejectionGR.equalsIgnoreCase("1")) {
						return true;
					}
					if (rejectionGR.equalsIgnoreCase("2")) {
						throw new Exception("采购凭证项目 " + emm_purchaseOrderDtl.getSequence() + " 的收货由 QM 冻结");
					}
				}

				String str1 = defineControlKeys.getGRControlBatch();
				boolean flag = (new BatchCodeFormula(this._context)).materialIsBatchManagement(plantID, materialID);
				// Then any such lot refuses when the material is not batch managed, and for
				// batch-managed material when its batch differs from the receipt's and
				// GRControlBatch is "0".
				if (!flag || flag && (!materialDocument.getBatchCode().equalsIgnoreCase(eqm_InspectionLot.getBatchCode()) && str1.equalsIgnoreCase("0"))) {
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * Derives a characteristic's inspection status from values the sampling methods pass in this
	 * order: required flag, no-recording flag, skip-stage result, no-stage-change flag, no-skips
	 * flag, dynamic level and the lot's skips-allowed flag. The result is "4", "1" or "0".
	 */
	public String getInspectionCharacterStatus(int usageDecisionMade, int charInspected, boolean charsRecorded, int recordedCharNotOKFound,
			int notEvalutedCharsFound, String OpStatus, int oid) {
		String status = "0";
		// "4" needs skips allowed, a skip stage, stage changes allowed and no no-skip weight; at
		// level "2" the row must also be required and recorded. A required row at level "0" with
		// those values gives "4"; the same row at a non-skip stage gives "1".
		if ((oid == 1 && usageDecisionMade != 0 && charInspected == 0 && charsRecorded && recordedCharNotOKFound == 0
				&& notEvalutedCharsFound == 0 && OpStatus.equalsIgnoreCase("2"))
				|| (oid == 1 && charsRecorded && recordedCharNotOKFound == 0 && notEvalutedCharsFound == 0 && !OpStatus.equalsIgnoreCase("2"))) {
			status = "4";
		} else if ((OpStatus.equalsIgnoreCase("2")) && (usageDecisionMade == 0)) {
			status = "0";
		} else {
			if (charInspected != 0)
				status = "0";
			else if (usageDecisionMade != 0)
				status = "1";
		}
		return status;
	}

	/**
	 * Severity of a stage row, or 0 when rule or stage is missing or the rule has no such stage.
	 */
	private Long getSeverityIDByStage(Long soid, int stage) throws Throwable {
		if (soid.longValue() <= 0L || stage <= 0) {
			return Long.valueOf(0L);
		}

		EQM_DynamicModRule_InspStage qm_dynamicModRule_InspStage = EQM_DynamicModRule_InspStage.loader(this._context).SOID(soid)
				.InspectionStage(stage).load();
		if (qm_dynamicModRule_InspStage == null) {
			return Long.valueOf(0L);
		}

		return qm_dynamicModRule_InspStage.getInspectionSeverityID();
	}

	/**
	 * Rounds away from zero to a whole number: 7.01 gives 8 and -2.5 gives -3.
	 */
	public BigDecimal getUpIntByBigDecimal(BigDecimal bd) {
		return BigDecimal.valueOf(bd.setScale(0, RoundingMode.UP).intValue());
	}

	/**
	 * Runs once per lot with REL: QLCH is set afterwards and blocks a second run, and lots with
	 * level "_" are skipped.
	 */
	public void updateQualityLevel4InspectionLot() throws Throwable {
		QM_InspectionLot qm_InspectionLot = QM_InspectionLot.parseEntity(this._context);
		String DynamicModifyLevel = qm_InspectionLot.getDynamicModifyLevel();
		InspectionLotStatusFormula InspectionLotStatus = new InspectionLotStatusFormula(this._context);
		boolean isRel = InspectionLotStatus.isSelect(qm_InspectionLot, "REL");
		boolean isQlch = InspectionLotStatus.isSelect(qm_InspectionLot, "QLCH");
		if (!(isRel) || isQlch || DynamicModifyLevel.equalsIgnoreCase("_")) {
			return;
		}
		// Level "0" updates a lot-level record, "1" a task-list record and "2" one record per
		// characteristic.
		if (DynamicModifyLevel.equalsIgnoreCase("0")) {
			updateQualityLevelByLot(qm_InspectionLot);
		}

		if (DynamicModifyLevel.equalsIgnoreCase("1")) {
			updateQualityLevelByTaskList(qm_InspectionLot);
		}

		if (DynamicModifyLevel.equalsIgnoreCase("2")) {
			updateQualityLevelsByInspChars(qm_InspectionLot);
		}
		InspectionLotStatus.setSelect(qm_InspectionLot, "QLCH");
	}

	/**
	 * Updates or creates the lot-level quality level keyed by plant, inspection type and the
	 * partners the lot flags. A new record counts the lot as the first inspection at its stage, or
	 * moves to the stage's new stage when one inspection is enough.
	 */
	private void updateQualityLevelByLot(QM_InspectionLot qm_InspectionLot) throws Throwable {
		Long PlantID = qm_InspectionLot.getPlantID();
		int IsMaterial = qm_InspectionLot.getIsMaterial();
		Long InspectionTypeID = qm_InspectionLot.getInspectionTypeID();
		int IsVendor = qm_InspectionLot.getIsVendor();
		int IsCustomer = qm_InspectionLot.getIsCustomer();
		Long MaterialID = qm_InspectionLot.getMaterialID();
		Long VendorID = qm_InspectionLot.getVendorID();
		Long CustomerID = qm_InspectionLot.getCustomerID();
		Long DynamicModifyRuleID = qm_InspectionLot.getDynamicModifyRuleID();
		EQM_DynamicModRule qm_DynamicModRule = EQM_DynamicModRule.load(this._context, DynamicModifyRuleID);
		QM_QualityLevel_Loader QM_QualityLevel_Loader = QM_QualityLevel.loader(this._context).PlantID(PlantID).InspectionTypeID(InspectionTypeID);
		if (IsMaterial == 1) {
			QM_QualityLevel_Loader.MaterialID(MaterialID);
		} else {
			QM_QualityLevel_Loader.MaterialID(0L);
		}

		if (IsVendor == 1) {
			QM_QualityLevel_Loader.VendorID(VendorID);
		} else {
			QM_QualityLevel_Loader.VendorID(0L);
		}
		if (IsCustomer == 1) {
			QM_QualityLevel_Loader.CustomerID(CustomerID);
		} else {
			QM_QualityLevel_Loader.CustomerID(0L);
		}
		QM_QualityLevel QM_QualityLevel = QM_QualityLevel_Loader.load();
		int InspectionStage = qm_InspectionLot.getInspectionStage();

		EQM_DynamicModRule_InspStage qm_DynamicModRule_InspStage = EQM_DynamicModRule_InspStage.loader(this._context).SOID(DynamicModifyRuleID)
				.InspectionStage(InspectionStage).load();
		// A positive reset period sets the reset date that many days from today, for example 90;
		// otherwise it stays 0, which nextInspectionStageByHead treats as no reset.
		Long ResetDate = Long.valueOf(0L);
		if (qm_DynamicModRule.getResetPeriod() > 0) {
			ResetDate = ERPDateUtil.dateLongAdd("d", qm_DynamicModRule.getResetPeriod(), ERPDateUtil.getNowDateLong());
		}

		int InspectionsNumber = qm_DynamicModRule_InspStage.getInspectionsNumber();
		int IsForUsageDecision = qm_DynamicModRule.getIsForUsageDecision();

		int inspSinceChange = 0;
		Long billID = qm_InspectionLot.getBillID();
		if (QM_QualityLevel == null) {
			QM_QualityLevel = newBillEntity(QM_QualityLevel.class);
			if (IsMaterial == 1) {
				QM_QualityLevel.setMaterialID(MaterialID);
			}
			if (IsVendor == 1) {
				QM_QualityLevel.setVendorID(VendorID);
			}
			if (IsCustomer == 1) {
				QM_QualityLevel.setCustomerID(CustomerID);
			}
			QM_QualityLevel.setInspectionTypeID(InspectionTypeID);
			// For rules not tied to the usage decision the stage is counted now; otherwise the lot
			// is only counted in WithoutUsageDecisionLots.
			if (IsForUsageDecision == 0) {
				if (InspectionsNumber <= 1) {
					InspectionStage = qm_DynamicModRule_InspStage.getNewStage();
				} else {
					inspSinceChange++;
				}
				QM_QualityLevel.setInspectionLotID(billID);
				QM_QualityLevel.setDynModValuation("A");
			} else {
				QM_QualityLevel.setWithoutUsageDecisionLots(1);
			}
			String DynamicModifyLevel = qm_InspectionLot.getDynamicModifyLevel();

			QM_QualityLevel.setPlantID(PlantID);
			QM_QualityLevel.setDynamicModifyLevel(DynamicModifyLevel);
			QM_QualityLevel.setInspectionTypeID(InspectionTypeID);
			QM_QualityLevel.setDynamicModifyRuleID(DynamicModifyRuleID);
			QM_QualityLevel.setInspSinceChange(inspSinceChange);
			QM_QualityLevel.setNextStage(InspectionStage);
			QM_QualityLevel.setNextStageText(getInspectionStageShortText(DynamicModifyRuleID, InspectionStage));
			QM_QualityLevel.setLastInspectionDate(ERPDateUtil.getNowDateLong());
			QM_QualityLevel.setResetDate(ResetDate);

			save(QM_QualityLevel, "Macro_MidSave()");
		} else {
			this.updateExistingQualityLevel(qm_InspectionLot, QM_QualityLevel, qm_DynamicModRule, qm_DynamicModRule_InspStage, ResetDate);
		}
	}

	/**
	 * Same as the lot-level update but keyed by task list group, counter, type and level, with
	 * those keys stored on a new record.
	 */
	private void updateQualityLevelByTaskList(QM_InspectionLot qm_InspectionLot) throws Throwable {
		Long PlantID = qm_InspectionLot.getPlantID();
		int IsMaterial = qm_InspectionLot.getIsMaterial();
		int IsVendor = qm_InspectionLot.getIsVendor();
		int IsCustomer = qm_InspectionLot.getIsCustomer();
		Long MaterialID = qm_InspectionLot.getMaterialID();
		Long VendorID = qm_InspectionLot.getVendorID();
		Long CustomerID = qm_InspectionLot.getCustomerID();
		String RoutingGroup = qm_InspectionLot.getSpecTaskListGroup();
		int SpecGroupCounter = qm_InspectionLot.getSpecGroupCounter();
		String RoutingType = qm_InspectionLot.getRoutingListType();
		Long DynamicModifyRuleID = qm_InspectionLot.getDynamicModifyRuleID();
		String DynamicModifyLevel = qm_InspectionLot.getDynamicModifyLevel();
		EQM_DynamicModRule qm_DynamicModRule = EQM_DynamicModRule.load(this._context, DynamicModifyRuleID);

		QM_QualityLevel_Loader QM_QualityLevel_Loader = QM_QualityLevel.loader(this._context).PlantID(PlantID).TaskListGroup(RoutingGroup)
				.GroupCounter(SpecGroupCounter).TaskListType(RoutingType).DynamicModifyLevel(DynamicModifyLevel);
		if (IsMaterial == 1) {
			QM_QualityLevel_Loader.MaterialID(MaterialID);
		} else {
			QM_QualityLevel_Loader.MaterialID(0L);
		}

		if (IsVendor == 1) {
			QM_QualityLevel_Loader.VendorID(VendorID);
		} else {
			QM_QualityLevel_Loader.VendorID(0L);
		}

		if (IsCustomer == 1) {
			QM_QualityLevel_Loader.CustomerID(CustomerID);
		} else {
			QM_QualityLevel_Loader.CustomerID(0L);
		}
		QM_QualityLevel QM_QualityLevel = QM_QualityLevel_Loader.load();
		int InspectionStage = qm_InspectionLot.getInspectionStage();

		EQM_DynamicModRule_InspStage qm_DynamicModRule_InspStage = EQM_DynamicModRule_InspStage.loader(this._context).SOID(DynamicModifyRuleID)
				.InspectionStage(InspectionStage).load();
		Long ResetDate = Long.valueOf(0L);
		if (qm_DynamicModRule.getResetPeriod() > 0) {
			ResetDate = ERPDateUtil.dateLongAdd("d", qm_DynamicModRule.getResetPeriod(), ERPDateUtil.getNowDateLong());
		}

		int InspectionsNumber = qm_DynamicModRule_InspStage.getInspectionsNumber();
		int IsForUsageDecision = qm_DynamicModRule.getIsForUsageDecision();
		int inspSinceChange = 0;
		Long billID = qm_InspectionLot.getBillID();
		if (QM_QualityLevel == null) {
			QM_QualityLevel = newBillEntity(QM_QualityLevel.class);
			if (IsMaterial == 1) {
				QM_QualityLevel.setMaterialID(MaterialID);
			}
			if (IsVendor == 1) {
				QM_QualityLevel.setVendorID(VendorID);
			}
			if (IsCustomer == 1) {
				QM_QualityLevel.setCustomerID(CustomerID);
			}

			if (IsForUsageDecision == 0) {
				if (InspectionsNumber <= 1) {
					InspectionStage = qm_DynamicModRule_InspStage.getNewStage();
				} else {
					inspSinceChange++;
				}
				QM_QualityLevel.setInspectionLotID(billID);
				QM_QualityLevel.setDynModValuation("A");
			} else {
				QM_QualityLevel.setWithoutUsageDecisionLots(1);
			}

			QM_QualityLevel.setPlantID(PlantID);
			QM_QualityLevel.setDynamicModifyLevel(DynamicModifyLevel);
			QM_QualityLevel.setTaskListGroup(RoutingGroup);
			QM_QualityLevel.setGroupCounter(SpecGroupCounter);
			QM_QualityLevel.setTaskListType(RoutingType);
			QM_QualityLevel.setDynamicModifyRuleID(DynamicModifyRuleID);
			QM_QualityLevel.setInspSinceChange(inspSinceChange);
			QM_QualityLevel.setNextStage(InspectionStage);
			QM_QualityLevel.setNextStageText(getInspectionStageShortText(DynamicModifyRuleID, InspectionStage));
			QM_QualityLevel.setLastInspectionDate(ERPDateUtil.getNowDateLong());
			QM_QualityLevel.setResetDate(ResetDate);
			save(QM_QualityLevel, "Macro_MidSave()");
		} else {
			this.updateExistingQualityLevel(qm_InspectionLot, QM_QualityLevel, qm_DynamicModRule, qm_DynamicModRule_InspStage, ResetDate);
		}
	}

	/**
	 * Advances an existing quality level after a lot. For rules not tied to the usage decision: at
	 * the expected stage the count rises, and reaching the stage's inspection number switches to
	 * its new stage; at another stage the not-OK counter resets first. Rules tied to the decision
	 * only count lots in WithoutUsageDecisionLots.
	 */
	private void updateExistingQualityLevel(QM_InspectionLot qm_InspectionLot, QM_QualityLevel qualityLevel,
			EQM_DynamicModRule qm_dynamicModRule, EQM_DynamicModRule_InspStage rsModRuleInspStage, Long ResetDate) throws Throwable {
		int IsForUsageDecision = qm_dynamicModRule.getIsForUsageDecision();
		int InspectionStage = qm_InspectionLot.getInspectionStage();
		int InspectionsNumber = rsModRuleInspStage.getInspectionsNumber();
		int NotOKInspections = qualityLevel.getNotOKInspections();
		int inspSinceChange = qualityLevel.getInspSinceChange();
		Long DynamicModifyRuleID = qm_InspectionLot.getDynamicModifyRuleID();
		boolean isSkipStage = isSkipStage(DynamicModifyRuleID, InspectionStage);
		if (IsForUsageDecision == 0) {
			if (InspectionStage == qualityLevel.getNextStage()) {
				// With inspection number 3 and two earlier lots at the expected stage, this lot
				// switches the record to the new stage.
				if (inspSinceChange + 1 >= InspectionsNumber) {
					InspectionStage = rsModRuleInspStage.getNewStage();
					NotOKInspections = 0;
				} else {
					inspSinceChange++;
				}
			} else {
				NotOKInspections = 0;
				if (InspectionsNumber <= 1) {
					InspectionStage = rsModRuleInspStage.getNewStage();
				} else {
					inspSinceChange++;
				}
			}
			qualityLevel.setInspectionLotID(qm_InspectionLot.getBillID());
			qualityLevel.setDynModValuation("A");
		} else {
			qualityLevel.setWithoutUsageDecisionLots(qualityLevel.getWithoutUsageDecisionLots() + 1);
		}

		// The last inspection date is not moved at a skip stage, so skip duration counts from the
		// last inspected lot.
		if (!(isSkipStage)) {
			qualityLevel.setLastInspectionDate(ERPDateUtil.getNowDateLong());
		}
		qualityLevel.setResetDate(ResetDate);
		qualityLevel.setDynamicModifyRuleID(DynamicModifyRuleID);
		qualityLevel.setInspSinceChange(inspSinceChange);
		qualityLevel.setNotOKInspections(NotOKInspections);
		qualityLevel.setNextStage(InspectionStage);
		qualityLevel.setNextStageText(getInspectionStageShortText(DynamicModifyRuleID, InspectionStage));
		save(qualityLevel, "Macro_MidSave()");
	}

	/**
	 * Updates one quality level per eligible characteristic at level "2": required, recorded, with
	 * its own rule and a procedure allowing stage changes. Each record is keyed by task list data
	 * and the row's partner flags, holds one detail per process number and item, and is saved
	 * after each row.
	 */
	private void updateQualityLevelsByInspChars(QM_InspectionLot lot) throws Throwable {
		String dynamicModifyLevel = lot.getDynamicModifyLevel();
		
		List<EQM_InspectionLot_InspChar> lotInspChars = lot.eqm_inspectionLot_InspChars();				 
		
		if (lotInspChars.size() <= 0 || dynamicModifyLevel.equalsIgnoreCase("2") == false) return;

		for (EQM_InspectionLot_InspChar lotInspChar : lotInspChars) {
			Long samplingProcedureID = lotInspChar.getSamplingProcedureID();
			
			int isNoInspectionStageChange = 0;
			
			if (samplingProcedureID > 0) {
				EQM_SamplingProcedure samplingProcedure = EQM_SamplingProcedure.load(_context, samplingProcedureID);
		
				isNoInspectionStageChange = samplingProcedure.getIsNoInspectionStageChange();
			}
			
			// Rows failing any eligibility condition leave their quality level untouched.
			if (lotInspChar.getIsRequiredCharacter() == 0 || (lotInspChar.getIsNoCharacterRecording() != 0) ||
				lotInspChar.getDynamicModifyRuleID() <= 0 ||
				isNoInspectionStageChange != 0)
				continue;

			Long plantID               = lot.getPlantID();
			Long materialID            = lot.getMaterialID();
			Long vendorID              = lot.getVendorID();
			Long customerID            = lot.getCustomerID();
			
			String taskListGroup       = lot.getSpecTaskListGroup();
			int groupCounter           = lot.getSpecGroupCounter();
			String taskListType        = lot.getRoutingListType();
			
			int isMaterial             = lotInspChar.getIsMaterial();
			int isVendor               = lotInspChar.getIsVendor();
			int isCustomer             = lotInspChar.getIsCustomer();
			Long dynamicModifyRuleID   = lotInspChar.getDynamicModifyRuleID();
			
			EQM_DynamicModRule dynamicModRule = EQM_DynamicModRule.load(_context, dynamicModifyRuleID);
			
			QM_QualityLevel_Loader qualityLevelLoader = QM_QualityLevel.loader(_context).PlantID(plantID).TaskListGroup(taskListGroup).GroupCounter(groupCounter).TaskListType(taskListType).DynamicModifyLevel(dynamicModifyLevel);

			if (isMaterial == 1) qualityLevelLoader.MaterialID(materialID);
			else qualityLevelLoader.MaterialID(0L);
			
			if (isVendor == 1) qualityLevelLoader.VendorID(vendorID);
			else qualityLevelLoader.VendorID(0L);
			
			if (isCustomer == 1) qualityLevelLoader.CustomerID(customerID);
			else qualityLevelLoader.CustomerID(0L);

			QM_QualityLevel qualityLevel = qualityLevelLoader.load();
			
			int inspectionStage = lotInspChar.getInspectionStage();
			String processNo = lotInspChar.getParentProcessNo();
			int inspCharItemNo = lotInspChar.getSequence();
			
			boolean isSkipStage = isSkipStage(dynamicModifyRuleID, inspectionStage);
			
			EQM_DynamicModRule_InspStage dmrInspStage = EQM_DynamicModRule_InspStage.loader(_context).SOID(dynamicModifyRuleID).InspectionStage(inspectionStage).load();
			int inspectionNumber = dmrInspStage.getInspectionsNumber();
			
			int isForUsageDecision = dynamicModRule.getIsForUsageDecision();
			
			Long resetDate = 0L;
			int resetPeriod = dynamicModRule.getResetPeriod();
			
			if (resetPeriod > 0) {
				resetDate = ERPDateUtil.dateLongAdd("d", resetPeriod, ERPDateUtil.getNowDateLong());
			}
						
			int inspectionChangeCount = 0;
						
			Long inspectionLotID = lot.getBillID();			 
			String inspectionCharacterShortText = lotInspChar.getInspectionCharacShortText();
			
			// No record yet: a new one with a single detail for this characteristic.
			if (qualityLevel == null) {//没有定义
				qualityLevel = newBillEntity(QM_QualityLevel.class);
			
				if (isMaterial == 1) qualityLevel.setMaterialID(materialID);
				
				if (isVendor == 1) qualityLevel.setVendorID(vendorID);
				
				if (isCustomer == 1) qualityLevel.setCustomerID(customerID);
				
				qualityLevel.setPlantID(plantID);
				
				qualityLevel.setDynamicModifyLevel(dynamicModifyLevel);
				qualityLevel.setTaskListGroup(taskListGroup);
				qualityLevel.setGroupCounter(groupCounter);
				
				qualityLevel.setTaskListType(taskListType);
				
				EQM_QualityLevelDtl 	qualityLevelDtl = qualityLevel.newEQM_QualityLevelDtl();
				
				if (isForUsageDecision == 0) {//非用于使用决策的检验类型
					if (inspectionNumber <= 1) {//通过检验批数为1
						inspectionStage = dmrInspStage.getNewStage();
					} else {
						inspectionChangeCount++;
					}

					qualityLevel.setInspectionLotID(inspectionLotID);
					qualityLevelDtl.setDynModValuation("A");
				}
				
				qualityLevelDtl.setProcessNo(processNo);
				qualityLevelDtl.setInspCharacterItemNo(inspCharItemNo);
				qualityLevelDtl.setShortText(inspectionCharacterShortText);
				qualityLevelDtl.setSamplingProcedureID(samplingProcedureID);
				qualityLevelDtl.setInspSinceChange(inspectionChangeCount);
				qualityLevelDtl.setDynamicModifyRuleID(dynamicModifyRuleID);
				qualityLevelDtl.setNextStage(inspectionStage);
				qualityLevelDtl.setNextStageText(getInspectionStageShortText(dynamicModifyRuleID, inspectionStage));
				qualityLevelDtl.setLastInspectionDate(ERPDateUtil.getNowDateLong());
				qualityLevelDtl.setResetDate(resetDate);
				
				save(qualityLevel, "Macro_MidSave()");
			} else {//已定义，先删除不再匹配的明细
				// Details whose process and item no longer match an eligible row of this lot are
				// deleted first.
				List<EQM_QualityLevelDtl> qualityLevelDtls = qualityLevel.eqm_qualityLevelDtls();
				
				for (EQM_QualityLevelDtl qualityLevelDtl : qualityLevelDtls) {
					List<EQM_InspectionLot_InspChar> inspChars = EntityUtil.filter(
							lotInspChars,
							EntityUtil.toMap("IsNoCharacterRecording", 0, "IsRequiredCharacter", 1, "ParentProcessNo", qualityLevelDtl.getProcessNo(), "Sequence", qualityLevelDtl.getInspCharacterItemNo(), "IsNoInspectionStageChange", 0));

					if (inspChars.size() <= 0) {
						qualityLevel.deleteEQM_QualityLevelDtl(qualityLevelDtl);	
					}
				}
				
				List<EQM_QualityLevelDtl> filteredQualityLevelDtls = EntityUtil.filter(
						qualityLevel.eqm_qualityLevelDtls(), EntityUtil.toMap("ProcessNo", processNo,
						"InspCharacterItemNo", inspCharItemNo));

				// No detail for this characteristic: a new one is added with the same counting
				// rules as a new record.
				if (filteredQualityLevelDtls.size() <= 0) {//未匹配到dtl，则新增
					EQM_QualityLevelDtl 	qualityLevelDtl = qualityLevel.newEQM_QualityLevelDtl();
					
					if (isForUsageDecision == 0) {//非用于使用决策的检验类型
						if (inspectionNumber <= 1) {//通过检验批数为1
							inspectionStage = dmrInspStage.getNewStage();
						} else {
							inspectionChangeCount++;
						}
						
						qualityLevel.setInspectionLotID(inspectionLotID);
						qualityLevelDtl.setDynModValuation("A");
					}
					
					qualityLevelDtl.setProcessNo(processNo);
					qualityLevelDtl.setInspCharacterItemNo(inspCharItemNo);
					qualityLevelDtl.setShortText(inspectionCharacterShortText);
					qualityLevelDtl.setDynamicModifyRuleID(dynamicModifyRuleID);
					qualityLevelDtl.setSamplingProcedureID(samplingProcedureID);
					qualityLevelDtl.setInspSinceChange(inspectionChangeCount);
					qualityLevelDtl.setNextStage(inspectionStage);
					qualityLevelDtl.setNextStageText(getInspectionStageShortText(dynamicModifyRuleID, inspectionStage));
					qualityLevelDtl.setLastInspectionDate(ERPDateUtil.getNowDateLong());
					qualityLevelDtl.setResetDate(resetDate);
					
					save(qualityLevel, "Macro_MidSave()");
				} else {//匹配到dtl，则更新
					// Existing detail: the same stage counting as updateExistingQualityLevel,
					// applied to the detail's counters.
					EQM_QualityLevelDtl qualityLevelDtl = filteredQualityLevelDtls.get(0);
					
					inspectionChangeCount = qualityLevelDtl.getInspSinceChange();
					int notOKInspections = qualityLevelDtl.getNotOKInspections();
					
					if (isForUsageDecision == 0) {//非用于使用决策的检验类型
						if (inspectionStage == qualityLevelDtl.getNextStage()) {
							if (inspectionChangeCount + 1 >= inspectionNumber) {
								inspectionStage = dmrInspStage.getNewStage();
								
								notOKInspections = 0;
							} else {
								inspectionChangeCount++;
							}
						} else {
							notOKInspections = 0;
							
							if (inspectionNumber <= 1) {//通过检验批数为1
								inspectionStage = dmrInspStage.getNewStage();
							} else {
								inspectionChangeCount++;
							}
						}
						
						qualityLevel.setInspectionLotID(inspectionLotID);
						qualityLevelDtl.setDynModValuation("A");
					}

					if (isSkipStage == false)
						qualityLevelDtl.setLastInspectionDate(ERPDateUtil.getNowDateLong());
					
					qualityLevelDtl.setResetDate(resetDate);
					qualityLevelDtl.setDynamicModifyRuleID(dynamicModifyRuleID);
					qualityLevelDtl.setShortText(inspectionCharacterShortText);
					qualityLevelDtl.setSamplingProcedureID(samplingProcedureID);
					qualityLevelDtl.setInspSinceChange(inspectionChangeCount);
					qualityLevelDtl.setNotOKInspections(notOKInspections);
					qualityLevelDtl.setNextStage(inspectionStage);
					qualityLevelDtl.setNextStageText(getInspectionStageShortText(dynamicModifyRuleID, inspectionStage));
					
					save(qualityLevel, "Macro_MidSave()");
				}
			}
		}
		
	}

	/**
	 * Applies a usage decision to the quality level once per lot: it needs a valuation other than
	 * "_", QLCH set, QLUP unset and a level other than "_"; QLUP is set afterwards.
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void updateQualityLevel4UsageDecisionRecord() throws Throwable {
		QM_UsageDecisionRecord upRecord = QM_UsageDecisionRecord.parseEntity(_context);
		
		String valuationCode = upRecord.getUDValuationCode();
		
		QM_InspectionLot lot = QM_InspectionLot.load(_context, upRecord.getBillID());//检验批
		String dynamicModifyLevel = lot.getDynamicModifyLevel();
		
		InspectionLotStatusFormula inspectionLotStatusFormula = new InspectionLotStatusFormula(_context);
		boolean isQLCH = inspectionLotStatusFormula.isSelect(lot, "QLCH");
		boolean isQLUP = inspectionLotStatusFormula.isSelect(lot, "QLUP");
		
		if (valuationCode.equalsIgnoreCase("_") == false && isQLCH == true && isQLUP == false && dynamicModifyLevel.equalsIgnoreCase("_") == false) {
			if (dynamicModifyLevel.equalsIgnoreCase("0")) {
				applyUsageDecisionForLevel0(lot, upRecord);
			}

			if (dynamicModifyLevel.equalsIgnoreCase("1")) {
				applyUsageDecisionForLevel1(lot, upRecord);
			}
			
			if (dynamicModifyLevel.equalsIgnoreCase("2")) {
				updateInspectionCharsFromQualityLevel(lot, upRecord);
			}
			
			inspectionLotStatusFormula.setSelect(lot, "QLUP");
		}		
	}

	/**
	 * Finds the lot-level record by plant, inspection type and flagged partners; no record means
	 * nothing to update.
	 */
	private void applyUsageDecisionForLevel0(QM_InspectionLot inspectionLot, QM_UsageDecisionRecord usageDecisionRecord) throws Throwable {
		Long plantID               = inspectionLot.getPlantID();
		int isMaterial             = inspectionLot.getIsMaterial();
		int isVendor               = inspectionLot.getIsVendor();
		int isCustomer             = inspectionLot.getIsCustomer();
		Long materialID            = inspectionLot.getMaterialID();
		Long vendorID              = inspectionLot.getVendorID();
		Long customerID            = inspectionLot.getCustomerID();
		Long inspectionTypeID      = inspectionLot.getInspectionTypeID();
		
		QM_QualityLevel_Loader qualityLevelLoader = QM_QualityLevel.loader(_context).PlantID(plantID).InspectionTypeID(inspectionTypeID);
		
		if (isMaterial == 1) qualityLevelLoader.MaterialID(materialID);
		else qualityLevelLoader.MaterialID(0L);
		
		if (isVendor == 1) qualityLevelLoader.VendorID(vendorID);
		else qualityLevelLoader.VendorID(0L);
		
		if (isCustomer == 1) qualityLevelLoader.CustomerID(customerID);
		else qualityLevelLoader.CustomerID(0L);
		
		QM_QualityLevel qualityLevel = qualityLevelLoader.load();
		
		if (qualityLevel == null) return;
		
		applyUsageDecisionToQualityLevel(inspectionLot, qualityLevel, usageDecisionRecord);
	}

	/**
	 * Finds the task-list record; no record means nothing to update.
	 */
	private void applyUsageDecisionForLevel1(QM_InspectionLot inspectionLot, QM_UsageDecisionRecord usageDecisionRecord) throws Throwable {
		String dynamicModifyLevel = inspectionLot.getDynamicModifyLevel();
		Long plantID               = inspectionLot.getPlantID();
		int isMaterial             = inspectionLot.getIsMaterial();
		int isVendor               = inspectionLot.getIsVendor();
		int isCustomer             = inspectionLot.getIsCustomer();
		Long materialID            = inspectionLot.getMaterialID();
		Long vendorID              = inspectionLot.getVendorID();
		Long customerID            = inspectionLot.getCustomerID();
		String taskListGroup       = inspectionLot.getSpecTaskListGroup();
		int groupCounter           = inspectionLot.getSpecGroupCounter();
		String taskListType        = inspectionLot.getRoutingListType();
		
		QM_QualityLevel_Loader qualityLevelLoader = QM_QualityLevel.loader(_context).PlantID(plantID).TaskListGroup(taskListGroup).GroupCounter(groupCounter).TaskListType(taskListType).DynamicModifyLevel(dynamicModifyLevel);
		
		if (isMaterial == 1) qualityLevelLoader.MaterialID(materialID);
		else qualityLevelLoader.MaterialID(0L);
		
		if (isVendor == 1) qualityLevelLoader.VendorID(vendorID);
		else qualityLevelLoader.VendorID(0L);
		
		if (isCustomer == 1) qualityLevelLoader.CustomerID(customerID);
		else qualityLevelLoader.CustomerID(0L);
		
		QM_QualityLevel qualityLevel = qualityLevelLoader.load();
		
		if (qualityLevel == null) return;
		
		applyUsageDecisionToQualityLevel(inspectionLot, qualityLevel, usageDecisionRecord);
	}

	/**
	 * Moves a quality level after a usage decision. The current next stage must exist in the rule.
	 * Rejections count towards the rejection stage; for rules tied to the decision, acceptances
	 * count towards the new stage and skip stages expire after their duration.
	 */
	private void applyUsageDecisionToQualityLevel(QM_InspectionLot inspectionLot, QM_QualityLevel qualityLevel, QM_UsageDecisionRecord usageDecisionRecord) throws Throwable {
		int nextStage = qualityLevel.getNextStage();

		Long        dynamicModifyRuleID       = qualityLevel.getDynamicModifyRuleID();
		EQM_DynamicModRule_InspStage dmrInspStage = EQM_DynamicModRule_InspStage.loader(_context).SOID(dynamicModifyRuleID).InspectionStage(nextStage).load();
		
		if (dmrInspStage == null) throw new Exception("当前检验阶段不可用");

		String valuationCode = usageDecisionRecord.getUDValuationCode();
		Long routingID = inspectionLot.getRoutingID();
				
		// On a routing lot a decision valued A still counts as R when any characteristic is valued
		// R with status 5.
		if (routingID > 0 && valuationCode.equalsIgnoreCase("A")) {
			List<EQM_InspectionLot_InspChar> inspCharDtls = inspectionLot.eqm_inspectionLot_InspChars();
			
			for (EQM_InspectionLot_InspChar inspCharDtl : inspCharDtls) {
				if (inspCharDtl.getValuation().equalsIgnoreCase("R") && inspCharDtl.getInspectionStatus().equalsIgnoreCase("5")) {
					valuationCode = "R";
					
					break;
				}
			}
		}
		
		int inspectionNumber = dmrInspStage.getInspectionsNumber();
		int rejectionsNumber =  dmrInspStage.getRejectionsNumber();
		
		int isForUsageDecision  = inspectionLot.getIsForUsageDecision();
		
		int notOKInspections    = qualityLevel.getNotOKInspections();
		int inspectionChangeCount    = qualityLevel.getInspSinceChange();
		
		// Rules not tied to the decision only react to rejections: with rejection number 2 and one
		// earlier rejection, this rejection switches to the rejection stage and resets both
		// counters.
		if (isForUsageDecision == 0) {//非用于使用决策的检验类型
			//为拒绝时，重新获取nextstage
			if (valuationCode.equalsIgnoreCase("R")) {
				if (notOKInspections + 1 >= rejectionsNumber) {
					nextStage = dmrInspStage.getRejectionsNewStage();
					
					notOKInspections = 0;
					inspectionChangeCount = 0;
				} else {
					notOKInspections++;
				}
			}			
		} else {
			Long lastInspectionDate = qualityLevel.getLastInspectionDate();
			int maximumSkipDuration = dmrInspStage.getMaximumSkipDuration();
			
			if (valuationCode.equalsIgnoreCase("R")) {
				// For rules tied to the decision a rejection switches when the rejection count is
				// reached or the inspection count already met the stage's number.
				if ((notOKInspections + 1 >= rejectionsNumber) || (inspectionChangeCount >= inspectionNumber)) {
					nextStage = dmrInspStage.getRejectionsNewStage();
					
					notOKInspections = 0;
					inspectionChangeCount = 0;
				} else {
					if (dmrInspStage.getIsSkip() != 0 && maximumSkipDuration > 0 &&
							ERPDateUtil.betweenDays(lastInspectionDate, ERPDateUtil.getNowDateLong()) > maximumSkipDuration) {
						nextStage = resolveSkippedStage(dmrInspStage, dynamicModifyRuleID);

						notOKInspections = 0;
						inspectionChangeCount = 0;
					} else {
						notOKInspections++;
						inspectionChangeCount++;
					}
				}	
			} else {
				// An acceptance still switches to the rejection stage when earlier rejections
				// already reached the limit, then to the new stage when the inspection count is
				// reached, and otherwise checks skip expiry.
				if (notOKInspections >= rejectionsNumber) {
					nextStage = dmrInspStage.getRejectionsNewStage();
					
					notOKInspections = 0;
					inspectionChangeCount = 0;
				} else {
					if (inspectionChangeCount + 1 >= inspectionNumber) {
						nextStage = dmrInspStage.getNewStage();
						
						notOKInspections = 0;
						inspectionChangeCount = 0;
					} else {
						if (dmrInspStage.getIsSkip() != 0 && maximumSkipDuration > 0 &&
								ERPDateUtil.betweenDays(lastInspectionDate, ERPDateUtil.getNowDateLong()) > maximumSkipDuration) {
							nextStage = resolveSkippedStage(dmrInspStage, dynamicModifyRuleID);

							notOKInspections = 0;
							inspectionChangeCount = 0;
						} else {
							inspectionChangeCount++;
						}
					}
				}
			}
			
			// The lot no longer waits for a decision, so the waiting counter drops by one.
			qualityLevel.setWithoutUsageDecisionLots(qualityLevel.getWithoutUsageDecisionLots() - 1);
		}
		
		Long inspectionLotID = inspectionLot.getBillID();	
		
		// The lot's own decision code is stored as LotUsageDecision, while DynModValuation gets
		// the valuation used for counting, which may have become R above.
		String inspectionLotValuationCode = usageDecisionRecord.getUDValuationCode();
		
		qualityLevel.setInspectionLotID(inspectionLotID);
		qualityLevel.setLotUsageDecision(inspectionLotValuationCode);
		qualityLevel.setDynModValuation(valuationCode);
		
		Long resetDate = 0L;
		
		EQM_DynamicModRule dynamicModRule = EQM_DynamicModRule.load(_context, dynamicModifyRuleID);

		int resetPeriod = dynamicModRule.getResetPeriod();
		
		if (resetPeriod > 0) {
			resetDate = ERPDateUtil.dateLongAdd("d", resetPeriod, ERPDateUtil.getNowDateLong());
		}
		qualityLevel.setResetDate(resetDate);
		qualityLevel.setInspSinceChange(inspectionChangeCount);
		qualityLevel.setNotOKInspections(notOKInspections);
		qualityLevel.setNextStage(nextStage);
		qualityLevel.setNextStageText(getInspectionStageShortText(dynamicModifyRuleID, nextStage));			
		
		save(qualityLevel, "Macro_MidSave()");
	}

	/**
	 * Applies a usage decision to characteristic-level quality levels: for each characteristic row
	 * without time point, the matching detail is moved by the valuation of rows with the same
	 * process and item. Rows without a valued result only raise the detail's CancelInspection
	 * count.
	 */
	private void updateInspectionCharsFromQualityLevel(QM_InspectionLot qm,
			QM_UsageDecisionRecord udRecord) throws Throwable {
		// 获得所有最终要被更新的检验特性
		List<EQM_InspectionLot_InspChar> inspCharList = qm
				.eqm_inspectionLot_InspChars("InspectionPointsTimeID", 0);
		int icSize = inspCharList.size();
		if (icSize <= 0)
			return;
		Long plantID, materialID, vendorID, customerID;
		String taskListGroup, taskListType, dynamicModifyLevel;
		int groupCounter, isMaterial, isVendor, isCustomer;
		for (EQM_InspectionLot_InspChar inspChar : inspCharList) {
			{// 下面单独设置
				plantID = qm.getPlantID();
				materialID = qm.getMaterialID();
				vendorID = qm.getVendorID();
				customerID = qm.getCustomerID();
				taskListGroup = qm.getSpecTaskListGroup();
				groupCounter = qm.getSpecGroupCounter();
				taskListType = qm.getRoutingListType();
				dynamicModifyLevel = qm.getDynamicModifyLevel();
				isMaterial = inspChar.getIsMaterial();
				isVendor = inspChar.getIsVendor();
				isCustomer = inspChar.getIsCustomer();
			}
			QM_QualityLevel_Loader qualityLevelLoader = QM_QualityLevel.loader(
					this._context).PlantID(plantID)
					.TaskListGroup(taskListGroup).GroupCounter(groupCounter)
					.TaskListType(taskListType)
					.DynamicModifyLevel(dynamicModifyLevel);
			if (isMaterial == 1) {
				qualityLevelLoader.MaterialID(materialID);
			} else {
				qualityLevelLoader.MaterialID(0L);
			}
			if (isVendor == 1) {
				qualityLevelLoader.VendorID(vendorID);
			} else {
				qualityLevelLoader.VendorID(0L);
			}
			if (isCustomer == 1) {
				qualityLevelLoader.CustomerID(customerID);
			} else {
				qualityLevelLoader.CustomerID(0L);
			}
			QM_QualityLevel qualityLevel = qualityLevelLoader.load();
			if (qualityLevel == null) {
				continue;
			}
			// 1.处理质量等级明细
			// 1.0 过滤数据
			String parentProcNo = inspChar.getParentProcessNo();
			int sequence = inspChar.getSequence();
			List<EQM_QualityLevelDtl> q_dtlList = qualityLevel
					.eqm_qualityLevelDtls();
			q_dtlList = EntityUtil.filter(q_dtlList, EntityUtil.toMap(
					"ProcessNo", parentProcNo, "InspCharacterItemNo", sequence));
			int q_dtlListSize = q_dtlList.size();
			if (q_dtlListSize <= 0) {
				continue;
			}
			// 1.1 决定是否对等级明细的数据进行更新
			List<EQM_InspectionLot_InspChar> fInspCharList = qm
					.eqm_inspectionLot_InspChars();
			fInspCharList = EntityUtil.filter(fInspCharList, EntityUtil.toMap(
					"ParentProcessNo", parentProcNo, "Sequence", sequence));
			// Valuation is R when any row of the same process and item is valued R with status 5,
			// else A when one is valued A with status 5, else "_".
			String valuation = "_";
			if (EntityUtil.filter(fInspCharList, EntityUtil.toMap("Valuation",
					"R", "InspectionStatus", "5")).size() > 0) {
				valuation = "R";
			}
			if (!valuation.equalsIgnoreCase("R")) {
				// 不存在R，再判断A
				if (EntityUtil.filter(fInspCharList, EntityUtil.toMap(
						"Valuation", "A", "InspectionStatus", "5")).size() > 0) {
					valuation = "A";
				}
			}
			// 1.2 更新等级明细
			EQM_QualityLevelDtl q_dtl = q_dtlList.get(0);
			Long inspectionLotID = qm.getBillID();
			String uD_ValuationCode = udRecord.getUDValuationCode();
			int cancelInspection = q_dtl.getCancelInspection();
			// No valued row: the detail records one more cancelled inspection and nothing else
			// moves.
			if (valuation.equalsIgnoreCase("_")) {
				// 单纯设置InspectionLotID、UD_LotUD、CancelInspection
				qualityLevel.setInspectionLotID(inspectionLotID);
				qualityLevel.setIC_LotUD(uD_ValuationCode);
				q_dtl.setCancelInspection(cancelInspection + 1);
				save(qualityLevel, "Macro_MidSave()");
			} else {
				// -------------------- 动态变更 ------------------------
				Long dostatics = q_dtl.getDynamicModifyRuleID();
				int nextStage = q_dtl.getNextStage();
				EQM_DynamicModRule_InspStage dynStage = EQM_DynamicModRule_InspStage
						.loader(this._context).SOID(dostatics)
						.InspectionStage(nextStage).load();
				if (dynStage == null) {
					throw new Exception("当前检验阶段不可用");
				}
				int inspectionsNumber = dynStage.getInspectionsNumber();
				int rejectionsNumber = dynStage.getRejectionsNumber();
				// Whether the rule works with the usage decision is read from the characteristic
				// row.
				int isForUsageDecision = inspChar.getIsForUsageDecision(); // 用于使用决策
				int notOKInspections = q_dtl.getNotOKInspections();
				int inspSinceChange = q_dtl.getInspSinceChange();
				if (isForUsageDecision == 0) {
					// 不用于使用决策
					if (valuation.equalsIgnoreCase("R")) {
						int notOKInspections_plus = notOKInspections + 1;
						// Stage changes also reset the cancelled count; skip expiry keeps it.
						if (notOKInspections_plus >= rejectionsNumber) {
							nextStage = dynStage.getRejectionsNewStage();
							notOKInspections = 0;
							inspSinceChange = 0;
							cancelInspection = 0;
						} else {
							notOKInspections = notOKInspections + 1;
						}
					}
				} else {
					// 用于使用决策
					Long lastInspectionDate = q_dtl.getLastInspectionDate(); // 上一检验日期
					int maximumSkipDuration = dynStage.getMaximumSkipDuration(); // 跳过最长持续时间
					if (valuation.equalsIgnoreCase("R")) {
						int notOKInspections_plus = notOKInspections + 1;
						int inspSinceChange_plus = inspSinceChange + 1;
						if (notOKInspections_plus >= rejectionsNumber
								|| inspSinceChange >= inspectionsNumber) {
							nextStage = dynStage.getRejectionsNewStage();
							notOKInspections = 0;
							inspSinceChange = 0;
							cancelInspection = 0;
						} else {
							int isSkip = dynStage.getIsSkip(); // 允许跳过阶段
							if (isSkip != 0 && maximumSkipDuration > 0
									&& ERPDateUtil.betweenDays(
											lastInspectionDate,
											ERPDateUtil.getNowDateLong()) > maximumSkipDuration) {
								nextStage = resolveSkippedStage(dynStage,
										dostatics);
								notOKInspections = 0;
								inspSinceChange = 0;
							} else {
								notOKInspections = notOKInspections_plus;
								inspSinceChange = inspSinceChange_plus;
							}
						}
					} else {
						if (notOKInspections >= rejectionsNumber) {
							nextStage = dynStage.getRejectionsNewStage();
							notOKInspections = 0;
							inspSinceChange = 0;
							cancelInspection = 0;
						} else {
							int inspSinceChange_plus = inspSinceChange + 1;
							if (inspSinceChange_plus >= inspectionsNumber) {
								nextStage = dynStage.getNewStage();
								notOKInspections = 0;
								inspSinceChange = 0;
								cancelInspection = 0;
							} else {
								int isSkip = dynStage.getIsSkip();
								if (isSkip != 0 && maximumSkipDuration > 0
										&& ERPDateUtil.betweenDays(
												lastInspectionDate,
												ERPDateUtil.getNowDateLong()) > maximumSkipDuration) {
									nextStage = resolveSkippedStage(
											dynStage, dostatics);
									notOKInspections = 0;
									inspSinceChange = 0;
								} else {
									inspSinceChange = inspSinceChange_plus;
								}
							}
						}
					}
				}
				qualityLevel.setInspectionLotID(inspectionLotID);
				qualityLevel.setIC_LotUD(uD_ValuationCode);
				q_dtl.setValuation(valuation);
				q_dtl.setDynModValuation(valuation);
				// 处理复位时间
				Long resetDate = 0L;
				EQM_DynamicModRule odincModelRule = EQM_DynamicModRule.load(
						this._context, dostatics);
				if (odincModelRule.getResetPeriod() > 0) {
					resetDate = ERPDateUtil.dateLongAdd("d",
							odincModelRule.getResetPeriod(),
							ERPDateUtil.getNowDateLong());
				}
				q_dtl.setResetDate(resetDate);
				q_dtl.setInspSinceChange(inspSinceChange);
				q_dtl.setNotOKInspections(notOKInspections);
				q_dtl.setCancelInspection(cancelInspection);
				q_dtl.setNextStage(nextStage);
				q_dtl.setNextStageText(getInspectionStageShortText(dostatics,
						nextStage));
				// -------------------- 动态变更 ------------------------
				// 保存单据
				save(qualityLevel, "Macro_MidSave()");
			}
		}

	}

	/**
	 * Short text of a rule's stage, or empty when rule or stage is missing or no such stage
	 * exists.
	 */
	public String getInspectionStageShortText(Long dostatics, int nextStage)
			throws Throwable {
		String inspectionStageText = "";
		if (dostatics > 0 && nextStage > 0) {
			EQM_DynamicModRule_InspStage stageObject = EQM_DynamicModRule_InspStage
					.loader(_context).SOID(dostatics)
					.InspectionStage(nextStage).load();
			if (stageObject == null)
				return inspectionStageText;
			inspectionStageText = stageObject.getShortText();
		}
		return inspectionStageText;
	}

	/**
	 * Builds the specification text of a characteristic row from the values the sampling methods
	 * pass: qualitative flag, attribution flag, summary flag, selected set, record-measured-values
	 * flag, target, unit, lower flag, upper flag, lower and upper limit.
	 */
	public String getSpecifications(int specificationsType,
			int selectedSetType, int defectType, Long selectionSet,
			int decimalType, String decimalPlaces, Long measureUnitID,
			int sign1, int sign2, String decimalPlaces1, String decimalPlaces2)
			throws Throwable {
		String specifications = "";
		// Qualitative rows show one of two fixed texts or the selected set's short text; a missing
		// selected set gives an empty text.
		if (specificationsType == 1) {
			if (selectedSetType == 0) {
				// 无数据选择
				if (defectType == 1) {
					specifications = "不合格单元的数量";
				} else {
					specifications = "接受 <-> 拒绝";
				}
			} else {
				// 存在选项选择
				if (selectionSet <= 0) {
					return specifications;
				} else {
					QM_SelectedSets selectedSets = QM_SelectedSets.load(
							this._context, selectionSet);
					specifications = selectedSets.getShortText();
				}
			}
		} else {
			String decim = "";
			if (measureUnitID <= 0) {
				decim = "";
			} else {
				// Quantitative rows append the unit code after a space, for example " KG".
				V_Unit v_Unit = V_Unit.load(this._context, measureUnitID);
				decim = " " + v_Unit.getCode();
			}
			if (decimalType == 0) {
				// The target is compared with "0" as text, so "5" counts as set while "" or "-1"
				// do not.
				if (decimalPlaces.compareTo("0") > 0) {
					specifications = decimalPlaces + decim;
				} else {
					if (defectType == 1) {
						specifications = "不合格单元的数量" + decim;
					} else {
						specifications = "接受 <-> 拒绝" + decim;
					}
				}
			} else {
				// 用范围方式描述规格
				if (sign1 == 1 && sign2 == 1) {
					// 上下限都有
					specifications = decimalPlaces1 + "--"
							+ decimalPlaces2 + decim;
				} else if (sign1 == 1 && sign2 == 0) {
					// 只有“ >=”
					specifications = ">=" + decimalPlaces1
							+ decim;
				} else if (sign1 == 0 && sign2 == 1) {
					// 只有“ <=”
					specifications = "<=" + decimalPlaces2
							+ decim;
				} else if (sign1 == 0 && sign2 == 0
						&& !StringUtil.isEmptyStr(decimalPlaces)
						&& decimalPlaces.compareTo("0") > 0) {
					// 无上下限，存在单个值
					specifications = decimalPlaces + decim;
				} else {
					// Range rows read "lower--upper unit" such as "1.5--2.5 KG", ">=lower" or
					// "<=upper" with one limit, the target alone with none; with nothing at all,
					// the unit alone or a fixed text.
					if (decim.isEmpty()) {
						specifications = "无规范";
					} else {
						specifications = decim;
					}
				}
			}
		}
		return specifications;
	}

	/**
	 * Checks a characteristic value for a batch. Missing IDs pass, characteristics bound to a
	 * field name pass, and otherwise the value must be allowed, fit the numeric limits and, when
	 * the material restricts the characteristic, match one of the material's values.
	 */
	public boolean checkCharacteristicValue(Long baseCharacteristicID,
			Long characteristicID, String characteristicValue, Long materialID)
			throws Throwable {
		if (baseCharacteristicID > 0 && materialID > 0
				&& characteristicID > 0) {
			MM_Classification mm_Classification = MM_Classification.load(
					this._context, baseCharacteristicID);
			MM_Characteristic mm_Characteristic = MM_Characteristic.load(
					this._context, characteristicID);
			if (!StringUtil.isBlankOrNull(mm_Characteristic.getFieldName())) {
				return true;
			}
			// Format and allowed-value checks come first; a failure rejects the value.
			if (!isCharacteristicValueAllowed(characteristicID,
					baseCharacteristicID, characteristicValue)) {
				// A value must be allowed for this characteristic.
				return false;
			}
			if ("_".equals(characteristicValue)) {
				return true;
			}
			// Strategy 2 compares against the material values in order: a "_" value accepts at
			// once, a value not covering the input rejects at once, and if all cover it the input
			// passes.
			if (mm_Characteristic.getValueCheckStrategy() == 2) {
				List<EMM_Mtl_Characteristic> mm_Mtl_Characteristic = EMM_Mtl_Characteristic
						.loader(this._context).SOID(materialID)
						.ParentClassificationID(baseCharacteristicID)
						.CharacteristicID(characteristicID).loadList();
				if (mm_Mtl_Characteristic != null
						&& mm_Mtl_Characteristic.size() > 0) {
					for (EMM_Mtl_Characteristic emm_Mtl_Characteristic : mm_Mtl_Characteristic) {
						if ("_".equals(emm_Mtl_Characteristic
								.getCharacteristicValue())) {
							return true;
						}
						if (!BatchCodeUtils
								.characteristicValueInRangeValueCheckStrategy_2(
										characteristicValue,
										emm_Mtl_Characteristic
												.getCharacteristicValue())) {
							return false;
						}
					}
					return true;
				}
				return true;
			}
			int dataType = mm_Characteristic.getDataType(); // 数据类型：1：字符；2：数字；3：日期;4:时间
			// 校验特征是否在数据类型有效范围内
			if (dataType == 2
					&& mm_Characteristic.getNegativeValsAllowed() == 0
					&& !("_".equals(characteristicValue))) {
				// Numbers without negative values allowed are checked as a single value or as both
				// ends of a range.
				String[] valMMString = BatchCodeUtils
						.splitLeftRightCharacteristicValue(characteristicValue);
				if (BatchCodeUtils
						.characteristicValueSingle(characteristicValue)) {
					if (!isWithinCharacteristicLimits(characteristicValue,
							mm_Characteristic)) {
						return false;
					}
				} else {
					if (!isWithinCharacteristicLimits(valMMString[0],
							mm_Characteristic)) {
						return false;
					}
					if (!isWithinCharacteristicLimits(valMMString[1],
							mm_Characteristic)) {
						return false;
					}
				}
			}
			// Not interval values for characteristic, all inputdata types except for Characters
			if (mm_Characteristic.getIntervalValues() == 0 && dataType != 1) {
				// Without interval values, non-character types reject a " - " range.
				if (characteristicValue.indexOf(" - ") >= 0) {
					return false;
				}
			}
			boolean isFound = false;
			List<EMM_ClassificationDtl> classificationDtls = mm_Classification
					.emm_classificationDtls("CharacteristicID",
							characteristicID);
			EMM_ClassificationDtl emm_ClassificationDtl = classificationDtls
					.get(0);
			// Additional values in the class accept any value.
			if (emm_ClassificationDtl.getIsAdditionalValue() == 1) {
				return true;
			}
			// Material MMCharacteristic
			List<EMM_Mtl_Characteristic> mm_Mtl_Characteristic = EMM_Mtl_Characteristic
					.loader(this._context).SOID(materialID)
					.ParentClassificationID(baseCharacteristicID)
					.CharacteristicID(characteristicID).loadList();
			// Material values: any match accepts; the first "_" value ends the search, and if
			// values were compared without a match the value is rejected.
			if (mm_Mtl_Characteristic != null
					&& mm_Mtl_Characteristic.size() > 0) {
				for (EMM_Mtl_Characteristic emm_Mtl_Characteristic : mm_Mtl_Characteristic) {
					// Check with NULL value
					if ("_".equals(emm_Mtl_Characteristic
							.getCharacteristicValue())) {
						break;
					}
					isFound = true;
					if (BatchCodeUtils.characteristicValueInRange(dataType,
							characteristicValue,
							emm_Mtl_Characteristic.getCharacteristicValue())) {
						return true;
					}
				}
			}
			if (isFound) {
				return false;
			}
			return true;
		}
		return true;
	}

	/**
	 * Checks a value against the characteristic's format and allowed values. Blank passes. For
	 * strategy 2 with a selected set the value must be "group code" in catalog type "1" and listed
	 * in the set. Otherwise class allowed values, or the characteristic's own values when the
	 * class lists none, must contain it; with neither list any value passes.
	 */
	private boolean isCharacteristicValueAllowed(Long characteristicID,
			Long classID, String characteristicValue) throws Throwable {
		if (StringUtil.isBlankOrNull(characteristicValue)) {
			return true;
		}
		MM_Characteristic mm_Characteristic = MM_Characteristic.load(
				this._context, characteristicID);
		if (!checkCharacteristicValueFormat(mm_Characteristic,
				characteristicValue)) {
			return false;
		}
		if (mm_Characteristic.getValueCheckStrategy() == 2) {
			Long selectedSetID = mm_Characteristic.getSelectedSetID();
			if (selectedSetID <= 0) {
				return true;
			}
			// The value is split on runs of spaces, so "G1 01" gives group G1 and code 01; any
			// other part count fails.
			String[] strs = characteristicValue.split(" +");
			if (strs.length != 2) {
				return false;
			}
			QM_CatalogTypes catalogTypes = QM_CatalogTypes.loader(this._context)
					.loadByCode("1");
			List codeGroupList = catalogTypes
					.eqm_catalogTypesCodeGroupss("CatalogCodeGroup", strs[0]);
			List codeList = catalogTypes
					.eqm_catalogTypesCodess("CatalogCode", strs[1]);

			if (codeGroupList.size() > 0 && codeList.size() > 0) {
				List<EQM_SelectedSetsDtl> selectedSetDtls = EQM_SelectedSetsDtl
						.loader(this._context).SOID(selectedSetID)
						.CodeGroup(strs[0]).Code(strs[1]).loadList();
				if (selectedSetDtls == null) {
					return false;
				} else {
					return true;
				}
			} else {
				return false;
			}
		}
		MM_Classification mm_Classification = MM_Classification.load(
				this._context, classID);
		List<EMM_ClassificationDtl> classificationDtls = mm_Classification
				.emm_classificationDtls("CharacteristicID", characteristicID);
		EMM_ClassificationDtl emm_ClassificationDtl = classificationDtls.get(0);
		if (emm_ClassificationDtl.getIsAdditionalValue() == 1)
			return true;
		List<EMM_CharacteristicAllowValue> allowValues = mm_Classification
				.emm_characteristicAllowValues("POID",
						emm_ClassificationDtl.getOID());
		boolean isCheckAllow = false;
		if (allowValues.size() >= 1) {
			isCheckAllow = true;
		}
		for (EMM_CharacteristicAllowValue allowValue : allowValues) {
			if (BatchCodeUtils.characteristicValueInRange(
					mm_Characteristic.getDataType(), characteristicValue,
					allowValue.getAllowableValue())) {
				return true;
			}
		}
		boolean isCheckDefVal = false;
		if (mm_Characteristic.emm_characteristicValuess().size() >= 1) {
			isCheckDefVal = true;
		}
		// The characteristic's own values are only searched when the class has no allowed values.
		if (!isCheckAllow) {
			List<EMM_CharacteristicValues> characteristicValuesList = mm_Characteristic
					.emm_characteristicValuess();
			for (EMM_CharacteristicValues emm_CharacteristicValues : characteristicValuesList) {
				if (BatchCodeUtils.characteristicValueInRange(
						mm_Characteristic.getDataType(), characteristicValue,
						emm_CharacteristicValues.getCharacteristicValue())) {
					return true;
				}
			}
		}
		if (isCheckAllow || isCheckDefVal) {
			return false;
		}
		return true;
	}

	/**
	 * Checks the value's form by data type: 1 length, 2 number or number range, 3 date, 4 time;
	 * other types throw.
	 */
	private boolean checkCharacteristicValueFormat(
			MM_Characteristic mm_Characteristic, String characteristicValue)
			throws Throwable {
		int characterLength = mm_Characteristic.getNumberofChars();
		int dataType = mm_Characteristic.getDataType();
		String[] range = BatchCodeUtils
				.splitLeftRightCharacteristicValue(characteristicValue);
		boolean isSingleValue = BatchCodeUtils
				.characteristicValueSingle(characteristicValue);
		switch (dataType) {
		case 1:// 字符
			if (characteristicValue.length() > characterLength) {
				return false;
			}
			break;
		case 2:// 数字
			if (isSingleValue) {
				if (!isWithinCharacteristicLimits(BatchCodeUtils
						.getCharacteristicValue(characteristicValue),
						mm_Characteristic)) {
					return false;
				}
			} else {
				if (!isValidValueRange(range[0], range[1], true, false, false)) {
					return false;
				}
			}
			break;
		case 3:// 日期
			if (isSingleValue) {
				if (!ERPDateUtil.isValidDateLong(BatchCodeUtils
						.getCharacteristicValue(characteristicValue))) {
					return false;
				}
			} else {
				if (!isValidValueRange(range[0], range[1], false, true, false)) {
					return false;
				}
			}
			break;
		case 4:// 时间
			if (isSingleValue) {
				if (!ERPDateUtil.isValidTime(BatchCodeUtils
						.getCharacteristicValue(characteristicValue))) {
					return false;
				}
			} else {
				if (!isValidValueRange(range[0], range[1], false, false, true)) {
					return false;
				}
			}
			break;
		default:
			throw new Exception();
		}
		return true;
	}

	private boolean isWithinCharacteristicLimits(Object characteristicValue,
			MM_Characteristic mm_Characteristic) throws Throwable {
		return isValidNumber(characteristicValue,
				mm_Characteristic.getNumberofChars(),
				mm_Characteristic.getDecimalPlaces(),
				mm_Characteristic.getNegativeValsAllowed() == 1);
	}

	/**
	 * Validates a numeric text: characters are counted after removing sign and point, so digits on
	 * both sides of the point count. "-12.345" has 5 digits and 3 decimals, so a limit of 4 digits
	 * or 2 decimals rejects it.
	 */
	private boolean isValidNumber(Object valNumber, int maxIntegers,
			int maxPrecision, boolean isNegSignAllowed) {
		if (!StringUtil.isNumeric(valNumber)) {
			return false;
		}
		String tmp = valNumber.toString();
		boolean isNegNumber = tmp.indexOf("-") >= 0;
		boolean isDecimalNumber = tmp.indexOf(".") > 0;

		int actualIntegers = tmp.length();
		if (isNegNumber) {
			actualIntegers--;
		}
		if (isDecimalNumber) {
			actualIntegers--;
		}
		if (actualIntegers > maxIntegers) {
			return false;
		}
		if (isDecimalNumber) {
			String precision = tmp.substring(tmp.indexOf(".") + 1,
					tmp.length());
			if (precision.length() > maxPrecision) {
				return false;
			}
		}
		// Negative numbers pass only when allowed.
		return isNegSignAllowed ? true
				: !(TypeConvertor.toDouble(valNumber) < 0);
	}

	/**
	 * Range checks allow up to 1000 digits, 10 decimals and negative numbers.
	 */
	private boolean isValidValueRange(String lowerRange, String upperRange,
			boolean isNumber, boolean isDate, boolean isTime) throws Throwable {
		return isValidValueRangeWithLimits(lowerRange, upperRange, isNumber,
				isDate, isTime, 1000, 10, true);
	}

	private boolean isValidValueRangeWithLimits(String lowerRange,
			String upperRange, boolean isNumber, boolean isDate, boolean isTime,
			int maxIntegers, int maxPrecision, boolean isNegSignAllowed)
			throws Throwable {
		if (isNumber) {
			if (!isValidNumber(lowerRange, maxIntegers, maxPrecision,
					isNegSignAllowed)) {
				return false;
			}
			if (!isValidNumber(upperRange, maxIntegers, maxPrecision,
					isNegSignAllowed)) {
				return false;
			}
			BigDecimal ld = TypeConvertor.toBigDecimal(lowerRange);
			BigDecimal ud = TypeConvertor.toBigDecimal(upperRange);
			// The lower end must be strictly smaller than the upper end; dates and times are
			// compared as integers.
			if (ld.compareTo(ud) >= 0) {
				return false;
			}
		} else if (isDate) {
			if (!ERPDateUtil.isValidDateLong(lowerRange)) {
				return false;
			}
			if (!ERPDateUtil.isValidDateLong(upperRange)) {
				return false;
			}
			if (!(TypeConvertor.toInteger(lowerRange) < TypeConvertor
					.toInteger(upperRange))) {
				return false;
			}
		} else if (isTime) {
			if (!ERPDateUtil.isValidTime(lowerRange)) {
				return false;
			}
			if (!ERPDateUtil.isValidTime(upperRange)) {
				return false;
			}
			if (!(TypeConvertor.toInteger(lowerRange) < TypeConvertor
					.toInteger(upperRange))) {
				return false;
			}
		} else {
			throw new Exception();
		}
		return true;
	}

	/**
	 * 根据出库交货单创建质检批
	 * @throws Throwable
	 */
	private void createInspectionLots() throws Throwable 
	{
		// Stops when the delivery type has no origin or the origin has no inspection type
		// assigned.
		SD_OutboundDelivery sd_OutboundDelivery = SD_OutboundDelivery.parseEntity(_context);
		Long deliveryBillingTypeID = sd_OutboundDelivery.getDeliveryBillingTypeID();
		if (deliveryBillingTypeID <= 0L)
		{
			return;
		}
		
		Long qm_InspectionLotOriginID = ESD_DeliveryBillingType.load(_context, deliveryBillingTypeID).getInspectionLotOriginID();
		if (qm_InspectionLotOriginID <= 0L)
		{
			return;
		}
		
		EQM_AssignTyToDelivCate eqm_AssignTyToDelivCate = EQM_AssignTyToDelivCate.loader(_context).InspectionLotOriginID(qm_InspectionLotOriginID).InspectionTypeID(">",0L).load();
		if (eqm_AssignTyToDelivCate == null)
		{
			return;
		}
		Long inspectionTypeID = eqm_AssignTyToDelivCate.getInspectionTypeID();
		if (inspectionTypeID <= 0)
		{
			return;
		}
		// Lots of items no longer on the delivery are set to LTCA before items are processed.
		cancelInspectionLots(sd_OutboundDelivery, false);
		List<ESD_OutboundDeliveryDtl> esd_OutboundDeliveryDtlList = sd_OutboundDelivery.esd_outboundDeliveryDtls();
		if (esd_OutboundDeliveryDtlList == null || esd_OutboundDeliveryDtlList.size() == 0)
		{
			return;
		}
		// The customer master's IsByCustomer applies to every item unless a quality info record
		// for ship-to party, sales organisation and material overrides it; a value of 1 skips the
		// item.
		int isByCustomer = BK_Customer.load(_context, sd_OutboundDelivery.getShipToPartyID()).getIsByCustomer();
		QM_InspectionLotOrigin qmInspectionLotOrigin = QM_InspectionLotOrigin.load(_context, qm_InspectionLotOriginID);
		InspectionLotStatusFormula inspectionLotStatusFormula = new InspectionLotStatusFormula(_context);
		for (ESD_OutboundDeliveryDtl esd_OutboundDeliveryDtl : esd_OutboundDeliveryDtlList) 
		{
			Long plantID = esd_OutboundDeliveryDtl.getPlantID();
			Long materialID = esd_OutboundDeliveryDtl.getMaterialID();
			if (materialID <= 0L || plantID <= 0L)
			{
				continue;
			}
			if (!isActiveInspectionTypesID(plantID, materialID, inspectionTypeID))
			{
				continue;
			}
			EQM_QualityInfoRecordSD eqm_QualityInfoRecordSD = EQM_QualityInfoRecordSD.loader(_context).CustomerID(sd_OutboundDelivery.getShipToPartyID()).SaleOrganizationID(sd_OutboundDelivery.getSaleOrganizationID()).MaterialID(materialID).load();
			int itemIsByCustomer = isByCustomer;
			if (eqm_QualityInfoRecordSD != null)
			{
				itemIsByCustomer = eqm_QualityInfoRecordSD.getIsByCustomer();
			}
			if (itemIsByCustomer == 1)
			{
				continue;
			}
			// Creation control "3" with batch management means only items with a batch get lots.
			String controlInspectionLotCreation = TypeConvertor.toString(getMaterialInspectionSetupProp(plantID, materialID, inspectionTypeID, "ControlInspectionLotCreation"));
			Boolean materialIsBatchManagement = new BatchCodeFormula(_context).materialIsBatchManagement(plantID, materialID);
			String batchCode = esd_OutboundDeliveryDtl.getBatchCode();
			int filterSign = esd_OutboundDeliveryDtl.getFilterSign();
			
			//批次与交货行不一致的质检批置为LTCA
			if (materialIsBatchManagement) 
			{
				// For batch-managed material, existing lots whose batch no longer fits the item
				// are set to LTCA: a lot with a batch when the item has none, or a BASG lot
				// without batch when the item has one.
				List<EQM_InspectionLot> inspectionLotList = EQM_InspectionLot.loader(_context).OutboundDeliveryDtlID(esd_OutboundDeliveryDtl.getOID()).loadList();
				if (inspectionLotList != null) 
				{
					QM_InspectionLot qm_InspectionLot = null;
					for (EQM_InspectionLot eqm_InspectionLot : inspectionLotList) 
					{
						QM_InspectionLot inspectionLot = QM_InspectionLot.load(_context, eqm_InspectionLot.getOID());
						if (inspectionLotStatusFormula.isLTCA(inspectionLot)) 
						{
							continue;
						}
						if ((!BatchCodeUtils.isEmptyBatchCode(inspectionLot.getBatchCode()) && BatchCodeUtils.isEmptyBatchCode(batchCode))
								|| (BatchCodeUtils.isEmptyBatchCode(inspectionLot.getBatchCode()) && !BatchCodeUtils.isEmptyBatchCode(batchCode) && inspectionLotStatusFormula.isBASG(inspectionLot))) 
						{
							inspectionLotStatusFormula.setSelect(inspectionLot, "LTCA");
							save(inspectionLot, "Macro_MidSave()");
						}
					}
				}
			}
			
			//FilterSign = 2 的行项目不生成质检批；已存在 FilterSign = 2 的质检批时，批次为空的行不生成质检批
			List<EQM_InspectionLot> inspectionLotList = EQM_InspectionLot.loader(_context).OutboundDeliveryID(sd_OutboundDelivery.getBillID()).FilterSign(2).loadList();
				
			// Once the delivery has lots with FilterSign 2, items without a batch get none;
			// otherwise items with FilterSign 2 are skipped.
			if ((controlInspectionLotCreation.equalsIgnoreCase("3") && materialIsBatchManagement) || inspectionLotList != null)
			{
				//批次为空的行，不生成质检批
				if (BatchCodeUtils.isEmptyBatchCode(batchCode))
				{
					continue;
				}
				saveInspectionLotForDeliveryItem(sd_OutboundDelivery, esd_OutboundDeliveryDtl, qmInspectionLotOrigin, inspectionTypeID);	
			}
			else
			{
				if (filterSign == 2)
				{
					continue;
				}
				saveInspectionLotForDeliveryItem(sd_OutboundDelivery, esd_OutboundDeliveryDtl, qmInspectionLotOrigin, inspectionTypeID);
			}
		}
	}

	private void saveInspectionLotForDeliveryItem(SD_OutboundDelivery sd_OutboundDelivery, ESD_OutboundDeliveryDtl esd_OutboundDeliveryDtl, QM_InspectionLotOrigin qmInspectionLotOrigin, Long inspectionTypeID) throws Throwable
	{
		// Creates or updates the lot of one delivery item. The first lot of the item without LTCA
		// is reused; a new lot gets transaction code VL01N, delivery references, quantities and
		// BREQ or BASG by batch state.
		Long  plantID = esd_OutboundDeliveryDtl.getPlantID();
		Long materialID = esd_OutboundDeliveryDtl.getMaterialID();
		String batchCode = esd_OutboundDeliveryDtl.getBatchCode();
		
		Long storageLocationID = esd_OutboundDeliveryDtl.getStorageLocationID();
		
		Long storagePointID = esd_OutboundDeliveryDtl.getStoragePointID();
		
		BigDecimal erpBaseQuantity = esd_OutboundDeliveryDtl.getBaseQuantity();
		
		QM_InspectionLot existedInspectionLot = null;
		InspectionLotStatusFormula inspectionLotStatusFormula = new InspectionLotStatusFormula(_context);
		List<EQM_InspectionLot> inspectionLotList = EQM_InspectionLot.loader(_context).OutboundDeliveryDtlID(esd_OutboundDeliveryDtl.getOID()).loadList();
		if (inspectionLotList != null) 
		{
			QM_InspectionLot qm_InspectionLot = null;
			for (EQM_InspectionLot eqm_InspectionLot : inspectionLotList) 
			{
				QM_InspectionLot inspectionLot = QM_InspectionLot.load(_context, eqm_InspectionLot.getOID());
				if (inspectionLotStatusFormula.isLTCA(inspectionLot)) 
				{
					continue;
				}
				existedInspectionLot = inspectionLot;
				break;
			}
		}
		// Items that reference this one through ParentMaterialBillDtlID are its components; with
		// components a lot without batch still gets BASG.
		List<ESD_OutboundDeliveryDtl> parentMaterialBillDtlList = sd_OutboundDelivery.esd_outboundDeliveryDtls("ParentMaterialBillDtlID", esd_OutboundDeliveryDtl.getOID());
		if (existedInspectionLot == null) 
		{
			existedInspectionLot = createInspectionLot2(plantID, materialID, esd_OutboundDeliveryDtl.getBaseUnitID(), batchCode, storageLocationID, storagePointID, inspectionTypeID, qmInspectionLotOrigin, 
					T_Code.loader(_context).loadByCode("VL01N").getID());
			existedInspectionLot.setCustomerID(sd_OutboundDelivery.getShipToPartyID());
			existedInspectionLot.setSaleOrderItemID(esd_OutboundDeliveryDtl.getSrcSaleOrderBillDtlID());
			existedInspectionLot.setOutboundDeliveryID(esd_OutboundDeliveryDtl.getSOID());
			existedInspectionLot.setOutboundDeliveryItem(esd_OutboundDeliveryDtl.getSequence());
			existedInspectionLot.setOutboundDeliveryDtlID(esd_OutboundDeliveryDtl.getOID());
			existedInspectionLot.setSpecPlantID(plantID);
			existedInspectionLot.setBusinessUnitID(esd_OutboundDeliveryDtl.getBusinessUnitID());
			existedInspectionLot.setOrder2BaseNumerator(esd_OutboundDeliveryDtl.getBaseNumerator());
			existedInspectionLot.setOrder2BaseDenominator(esd_OutboundDeliveryDtl.getBaseDenominator());
			existedInspectionLot.setBatchCodeBillID(esd_OutboundDeliveryDtl.getBatchCodeBillID());
			existedInspectionLot.setInspectionLotBaseQuantity(erpBaseQuantity);
			existedInspectionLot.setInspectionLotQuantity(esd_OutboundDeliveryDtl.getBusinessQuantity());
			existedInspectionLot.setActualLotQuantity(esd_OutboundDeliveryDtl.getBusinessQuantity());
			existedInspectionLot.setPostingQuantity(BigDecimal.ZERO);
			//增加负过滤项目标识
			existedInspectionLot.setFilterSign(esd_OutboundDeliveryDtl.getFilterSign());
			if (new BatchCodeFormula(_context).materialIsBatchManagement(plantID, materialID)) 
			{
				// Batch-managed material without batch and without components gets BREQ; otherwise
				// BASG.
				if (BatchCodeUtils.isEmptyBatchCode(batchCode) && parentMaterialBillDtlList.size() == 0) 
				{
					inspectionLotStatusFormula.setSelect(existedInspectionLot, "BREQ");
				}
				else
				{
					inspectionLotStatusFormula.setSelect(existedInspectionLot, "BASG");
				}
			}
		}
		else if (inspectionLotStatusFormula.isCRTD(existedInspectionLot) && !inspectionLotStatusFormula.isREL(existedInspectionLot)) 
		{
			// CRTD without REL: the lot follows the item fully, with location, batch and all
			// quantities.
			existedInspectionLot.setStorageLocationID(storageLocationID);
			existedInspectionLot.setStoragePointID(storagePointID);
			existedInspectionLot.setBatchCode(batchCode);
			existedInspectionLot.setBatchCodeBillID(esd_OutboundDeliveryDtl.getBatchCodeBillID());
			
			existedInspectionLot.setInspectionLotBaseQuantity(erpBaseQuantity);
			existedInspectionLot.setInspectionLotQuantity(esd_OutboundDeliveryDtl.getBusinessQuantity());
			existedInspectionLot.setActualLotQuantity(esd_OutboundDeliveryDtl.getBusinessQuantity());
			// A lot with BREQ and without BASG gets BASG once the item has a batch or components.
			if (inspectionLotStatusFormula.isBREQ(existedInspectionLot) && !inspectionLotStatusFormula.isBASG(existedInspectionLot)) 
			{
				if (!(BatchCodeUtils.isEmptyBatchCode(batchCode) && parentMaterialBillDtlList.size() <= 0)) 
				{
					inspectionLotStatusFormula.setSelect(existedInspectionLot, "BASG");
				}
			}
		}
		else if (inspectionLotStatusFormula.isREL(existedInspectionLot) && !inspectionLotStatusFormula.isUD(existedInspectionLot)) 
		{
			// REL without UD: location and batch follow the item, but only the actual quantity is
			// synchronised.
			existedInspectionLot.setStorageLocationID(storageLocationID);
			existedInspectionLot.setStoragePointID(storagePointID);
			existedInspectionLot.setBatchCode(batchCode);
			existedInspectionLot.setBatchCodeBillID(esd_OutboundDeliveryDtl.getBatchCodeBillID());
			
			//质检批已下达且未做使用决策时，只同步实际批数量
			existedInspectionLot.setActualLotQuantity(esd_OutboundDeliveryDtl.getBusinessQuantity());
			if (inspectionLotStatusFormula.isBREQ(existedInspectionLot) && !inspectionLotStatusFormula.isBASG(existedInspectionLot)) 
			{
				if (!(BatchCodeUtils.isEmptyBatchCode(batchCode) && parentMaterialBillDtlList.size() <= 0)) 
				{
					inspectionLotStatusFormula.setSelect(existedInspectionLot, "BASG");
				}
			}
		}
		// Lots in other statuses are saved unchanged.
		save(existedInspectionLot, "Macro_MidSave()");
	}

	/**
	 * 取消出库交货单对应的质检批
	 * @throws Throwable
	 */
	@FunctionSetValue
	public void cancelInspectionLot4OutboundDelivery() throws Throwable 
	{
		SD_OutboundDelivery sd_OutboundDelivery = SD_OutboundDelivery.parseEntity(_context);
		cancelInspectionLots(sd_OutboundDelivery, true);
	}

	/**
	 * With flag true every lot of the delivery without LTCA gets LTCA; with false only lots whose
	 * item no longer exists on the delivery do.
	 */
	private void cancelInspectionLots(SD_OutboundDelivery sd_OutboundDelivery, boolean flag) throws Throwable {
		List<QM_InspectionLot> inspectionLotList = null;
		List<EQM_InspectionLot> eqm_InspectionLotList = EQM_InspectionLot.loader(_context).OutboundDeliveryID(sd_OutboundDelivery.getBillID()).loadList();
		if (eqm_InspectionLotList != null) 
		{
			inspectionLotList = new ArrayList<QM_InspectionLot>();
			for (EQM_InspectionLot eqm_InspectionLot : eqm_InspectionLotList) 
			{
				inspectionLotList.add(QM_InspectionLot.load(_context, eqm_InspectionLot.getOID()));
			}
		}
		if (inspectionLotList != null) 
		{
			for (QM_InspectionLot inspectionLot : inspectionLotList) 
			{
				InspectionLotStatusFormula inspectionLotStatusFormula = new InspectionLotStatusFormula(_context);
				if (flag)
				{
					if (inspectionLotStatusFormula.isLTCA(inspectionLot)) 
					{
						continue;
					}
					inspectionLotStatusFormula.setSelect(inspectionLot, "LTCA");
					save(inspectionLot, "Macro_MidSave()");
					continue;
				}
				if (sd_OutboundDelivery.esd_outboundDeliveryDtl(inspectionLot.getOutboundDeliveryDtlID()) == null) 
				{
					if (!inspectionLotStatusFormula.isLTCA(inspectionLot)) 
					{
						inspectionLotStatusFormula.setSelect(inspectionLot, "LTCA");
						save(inspectionLot, "Macro_MidSave()");
					}
				}
			}
		}
	}

	/**
	 * Stops a delivery posting while inspection is open. Items with IsByCustomer or
	 * IsAfterDelivery set are skipped; for the others, missing lots or lots that all have LTCA
	 * refuse only when the origin has no type assigned, and any other lot without UD valuation A
	 * refuses.
	 */
	public void checkPost4OutboundDelivery() throws Throwable 
	{
		SD_OutboundDelivery sd_OutboundDelivery = SD_OutboundDelivery.parseEntity(_context);
		Long deliveryBillingTypeID = sd_OutboundDelivery.getDeliveryBillingTypeID();
		if (deliveryBillingTypeID <= 0L )
		{
			return;
		}
		List<ESD_OutboundDeliveryDtl> esd_OutboundDeliveryDtlList = sd_OutboundDelivery.esd_outboundDeliveryDtls();
		if (esd_OutboundDeliveryDtlList.size() == 0) 
		{
			return;
		}
		BK_Customer bk_Customer = BK_Customer.load(_context, sd_OutboundDelivery.getShipToPartyID());
		int isAfterDelivery = bk_Customer.getIsAfterDelivery();
		int isByCustomer = bk_Customer.getIsByCustomer();
		for (ESD_OutboundDeliveryDtl esd_OutboundDeliveryDtl : esd_OutboundDeliveryDtlList) 
		{
			Long plantID = esd_OutboundDeliveryDtl.getPlantID();
			Long materialID = esd_OutboundDeliveryDtl.getMaterialID();
			if (plantID <= 0L || materialID <= 0L)
			{
				continue;
			}

			EQM_QualityInfoRecordSD eqm_QualityInfoRecordSD = EQM_QualityInfoRecordSD.loader(_context).CustomerID(sd_OutboundDelivery.getShipToPartyID()).SaleOrganizationID(sd_OutboundDelivery.getSaleOrganizationID()).MaterialID(materialID).load();
			int itemIsAfterDelivery = isAfterDelivery;
			int itemIsByCustomer = isByCustomer;
			if (eqm_QualityInfoRecordSD != null)
			{
				itemIsAfterDelivery = eqm_QualityInfoRecordSD.getIsAfterDelivery();
				itemIsByCustomer = eqm_QualityInfoRecordSD.getIsByCustomer();
			}
			if (itemIsByCustomer == 1 || itemIsAfterDelivery == 1)
			{
				continue;
			}
			// Lots are loaded for the whole delivery, so each checked item looks at every lot of
			// the delivery.
			List<EQM_InspectionLot> eqm_InspectionLotList = EQM_InspectionLot.loader(_context).OutboundDeliveryID(sd_OutboundDelivery.getBillID()).loadList();
			Long qm_InspectionLotOriginID = ESD_DeliveryBillingType.load(_context, deliveryBillingTypeID).getInspectionLotOriginID();
			if (eqm_InspectionLotList == null )
			{
				//没有质检批时，质检批来源未分配检验类型则不允许发货
				if ( qm_InspectionLotOriginID > 0 )
				{
					List<EQM_AssignTyToDelivCate> eqm_AssignTyToDelivCateList = EQM_AssignTyToDelivCate.loader(_context).InspectionLotOriginID(qm_InspectionLotOriginID).loadList();
					if(eqm_AssignTyToDelivCateList == null)
					{
						throw new Exception("不允许发货");
					}
				}
				continue;
			}
			List<QM_InspectionLot> inspectionLotList = new ArrayList<QM_InspectionLot>();
			for (EQM_InspectionLot eqm_InspectionLot : eqm_InspectionLotList) 
			{
				QM_InspectionLot inspectionLot = QM_InspectionLot.load(_context, eqm_InspectionLot.getOID());
				if (new InspectionLotStatusFormula(_context).isLTCA(inspectionLot)) {
					continue;
				}
				inspectionLotList.add(inspectionLot);
			}
			if (inspectionLotList.size() == 0) 
			{
				if ( qm_InspectionLotOriginID <= 0 )
					continue;
				else
				{
					//质检批均已取消时，质检批来源未分配检验类型则不允许发货
					List<EQM_AssignTyToDelivCate> eqm_AssignTyToDelivCateList = EQM_AssignTyToDelivCate.loader(_context).InspectionLotOriginID(qm_InspectionLotOriginID).loadList();
					if(eqm_AssignTyToDelivCateList == null)
					{
						throw new Exception("不允许发货");
					}
				}
				
			}
			for (QM_InspectionLot inspectionLot : inspectionLotList) {
				if (!inspectionLot.getUDValuationCode().equalsIgnoreCase("A")) {
					throw new Exception("不允许发货");
				}
			}
		}
	}

	/**
	 * 判断物料的检验类型是否已激活
	 * @param plantID
	 * @param materialID
	 * @param qm_InspectionTypesID
	 * @return
	 * @throws Throwable
	 */
	public boolean isActiveInspectionTypesID(Long plantID, Long materialID, Long qm_InspectionTypesID) throws Throwable 
	{
		List<EGS_Material_InspectionSetup> eGS_Material_InspectionSetupList = EGS_Material_InspectionSetup.loader(_context)
					.PlantID(plantID).SOID(materialID).QM_InspectionTypesID(qm_InspectionTypesID).IsInspectionTypeActive(1)
					.loadList();
		if (eGS_Material_InspectionSetupList == null)
			return false;
		else
			return true;
	}

	/**
	 * 累加使用决策的各项数量，设置质检批状态，并生成物料凭证
	 * @throws Throwable
	 */
	private void postUsageDecisionMovements(QM_UsageDecisionRecord useDecisionRecord, QM_InspectionLot inspectionLot, BigDecimal toUnrestrictedUse, BigDecimal toScrap,
			BigDecimal toSampleUsage, BigDecimal toBlockedStock, BigDecimal toNewMaterial, BigDecimal toReserves, BigDecimal returnDelivery) throws Throwable
	{
		// Running totals on the decision record grow by each quantity, and Total by their sum.
		useDecisionRecord.setToUnrestrictedUse(useDecisionRecord.getToUnrestrictedUse().add(toUnrestrictedUse));
		useDecisionRecord.setToScrap(useDecisionRecord.getToScrap().add(toScrap));
		useDecisionRecord.setToSampleUsage(useDecisionRecord.getToSampleUsage().add(toSampleUsage));
		useDecisionRecord.setToBlockedStock(useDecisionRecord.getToBlockedStock().add(toBlockedStock));
		useDecisionRecord.setToNewMaterial(useDecisionRecord.getToNewMaterial().add(toNewMaterial));
		useDecisionRecord.setToReserves(useDecisionRecord.getToReserves().add(toReserves));
		useDecisionRecord.setReturnDelivery(useDecisionRecord.getReturnDelivery().add(returnDelivery));
		useDecisionRecord
				.setTotal(useDecisionRecord.getTotal().add(toUnrestrictedUse).add(toScrap).add(toSampleUsage).add(toBlockedStock).add(toNewMaterial).add(toReserves).add(returnDelivery));
		
		BigDecimal posttedQuantity = TypeConvertor.toBigDecimal(useDecisionRecord.document.getHeadFieldValue("PostedQuantity"));
		InspectionLotStatusFormula inspectionLotStatusFormula = new InspectionLotStatusFormula(_context);
		// SPST is always set and SPCO follows when the head field PostedQuantity is zero; lots
		// with a WMS reference stop here before any goods movement is built.
		inspectionLotStatusFormula.setSelect(inspectionLot, "SPST");
		if (posttedQuantity.compareTo(BigDecimal.ZERO) == 0)
		{
			inspectionLotStatusFormula.setSelect(inspectionLot, "SPCO");
		}
		
		//WMSSOID 大于0 时不生成物料凭证
		if (inspectionLot.getWMSSOID() > 0)
			return;
		
		Long msegDocumentID = 0L;
		Long msegPostingDate = useDecisionRecord.getMSEGPostingDate();
		Long msegDocumentDate = useDecisionRecord.getMSEGDocumentDate();

		// One goods movement with transaction code QA11 collects all rows of this decision.
		Long headTCodeID = T_Code.loader(_context).Code("QA11").load().getID();
		MM_MSEG mseg = new EntityContextAction(_context).newBillEntity(MM_MSEG.class);
		mseg.setNotRunValueChanged();
		mseg.setHeadDocumentDate(msegDocumentDate);
		mseg.setHeadPostingDate(msegPostingDate);
		mseg.setClientID(getClientID());
		mseg.setCreator(getUserID());
		mseg.setCreateTime(ERPDateUtil.getNowTime());
		mseg.setModifyTime(ERPDateUtil.getNowTime());
		mseg.setHeadTCodeID(headTCodeID);
		
		
    	// Transfers to unrestricted use, blocked stock, new material and reserves add two rows
    	// each, XAuto 0 at the lot's location and XAuto 1 at the record's target; scrap and sample
    	// usage add one row. 30 to unrestricted use and 5 to scrap give rows of 30, 30 and 5.
    	BigDecimal postingQuantity = BigDecimal.ZERO;
    	postingQuantity = toUnrestrictedUse;
    	if (postingQuantity.compareTo(BigDecimal.ZERO) > 0)
    	{
    		Long movementTypeID = useDecisionRecord.getUnrestrictedUseMoveTypeID();
    		EMM_MaterialDocument eMM_MaterialDocument = mseg.newEMM_MaterialDocument();
    		fillMaterialDocument(useDecisionRecord, inspectionLot, mseg, eMM_MaterialDocument, movementTypeID, postingQuantity,
    				"VMENGE01", 0);
    		eMM_MaterialDocument = mseg.newEMM_MaterialDocument();
    		fillMaterialDocument(useDecisionRecord, inspectionLot, mseg, eMM_MaterialDocument, movementTypeID, postingQuantity,
    				"VMENGE01", 1);
    	}
    	postingQuantity = toScrap;
    	if (postingQuantity.compareTo(BigDecimal.ZERO) > 0)
    	{
    		Long movementTypeID = useDecisionRecord.getScrapMoveTypeID();
    		EMM_MaterialDocument eMM_MaterialDocument = mseg.newEMM_MaterialDocument();
    		fillMaterialDocument(useDecisionRecord, inspectionLot, mseg, eMM_MaterialDocument, movementTypeID, postingQuantity,
    				"VMENGE02", 0);
    	}
    	postingQuantity = toSampleUsage;
    	if (postingQuantity.compareTo(BigDecimal.ZERO) > 0)
    	{
    		Long movementTypeID = useDecisionRecord.getSampleUsageMoveTypeID();
    		EMM_MaterialDocument eMM_MaterialDocument = mseg.newEMM_MaterialDocument();
    		fillMaterialDocument(useDecisionRecord, inspectionLot, mseg, eMM_MaterialDocument, movementTypeID, postingQuantity,
    				"VMENGE03", 0);
    	}
    	postingQuantity = toBlockedStock;
    	if (postingQuantity.compareTo(BigDecimal.ZERO) > 0)
    	{
    		Long movementTypeID = useDecisionRecord.getBlockedStockMoveTypeID();
    		EMM_MaterialDocument eMM_MaterialDocument = mseg.newEMM_MaterialDocument();
    		fillMaterialDocument(useDecisionRecord, inspectionLot, mseg, eMM_MaterialDocument, movementTypeID, postingQuantity,
    				"VMENGE04", 0);
    		eMM_MaterialDocument = mseg.newEMM_MaterialDocument();
    		fillMaterialDocument(useDecisionRecord, inspectionLot, mseg, eMM_MaterialDocument, movementTypeID, postingQuantity,
    				"VMENGE04", 1);
    	}
    	postingQuantity = toNewMaterial;
    	if (postingQuantity.compareTo(BigDecimal.ZERO) > 0)
    	{
    		Long movementTypeID = useDecisionRecord.getNewMaterialMoveTypeID();
    		EMM_MaterialDocument eMM_MaterialDocument = mseg.newEMM_MaterialDocument();
    		fillMaterialDocument(useDecisionRecord, inspectionLot, mseg, eMM_MaterialDocument, movementTypeID, postingQuantity,
    				"VMENGE06", 0);
    		eMM_MaterialDocument = mseg.newEMM_MaterialDocument();
    		fillMaterialDocument(useDecisionRecord, inspectionLot, mseg, eMM_MaterialDocument, movementTypeID, postingQuantity,
    				"VMENGE06", 1);
    	}
    	postingQuantity = toReserves;
    	if (postingQuantity.compareTo(BigDecimal.ZERO) > 0)
    	{
    		Long movementTypeID = useDecisionRecord.getReservesMoveTypeID();
    		EMM_MaterialDocument eMM_MaterialDocument = mseg.newEMM_MaterialDocument();
    		
    		fillMaterialDocument(useDecisionRecord, inspectionLot, mseg, eMM_MaterialDocument, movementTypeID, postingQuantity,
    				"VMENGE05", 0);
    		eMM_MaterialDocument = mseg.newEMM_MaterialDocument();
    		
    		fillMaterialDocument(useDecisionRecord, inspectionLot, mseg, eMM_MaterialDocument, movementTypeID, postingQuantity,
    				"VMENGE05", 1);
    	}
    	postingQuantity = returnDelivery;
    	if (postingQuantity.compareTo(BigDecimal.ZERO) > 0)
    	{
    		// Value-change handling is switched on only before the return delivery rows.
    		mseg.setRunValueChanged();
    		Long movementTypeID = useDecisionRecord.getReturnDeliveryMoveTypeID();
    		EMM_MaterialDocument eMM_MaterialDocument = mseg.newEMM_MaterialDocument();
    		fillMaterialDocument(useDecisionRecord, inspectionLot, mseg, eMM_MaterialDocument, movementTypeID, postingQuantity,
    				"VMENGE07", 0);
    		// Return delivery also reverses the component lines of the original receipt.
    		createReturnDeliveryDocuments(useDecisionRecord, inspectionLot, mseg, eMM_MaterialDocument, postingQuantity);
    	}
		new MigoFormula(getMidContext());
		// The static modifyMaterialDocument completes the rows before the movement is saved.
		MigoFormula.modifyMaterialDocument(mseg);
		save(mseg, "Macro_MidSave()");
	}

	private void fillMaterialDocument(QM_UsageDecisionRecord record, QM_InspectionLot inspectionLot, MM_MSEG mseg,
									  EMM_MaterialDocument materialDocument, Long moveTypeID, BigDecimal quantity,
									  String moveTypeGroup, int validate0_12) throws Throwable {

		// Fills one movement row for a decision quantity. Most fields come from the lot; the
		// posting group selects reason, text, cost center and the target location for XAuto 1
		// rows.
		Long materialID = inspectionLot.getMaterialID();
		Long baseUnitID = inspectionLot.getBaseUnitID();
		Long plantID = inspectionLot.getPlantID();
		Long storageLocationID = inspectionLot.getStorageLocationID();
		Long storagePointID =  inspectionLot.getStoragePointID();
		Long postingDate = record.getMSEGPostingDate();
		String specialIdentity = inspectionLot.getSpecialIdentity();
		Long identityID = inspectionLot.getIdentityID();
		int isInspectionStock = record.getIsInspectionStock();
		Long documentDate = record.getMSEGDocumentDate();
		String headText = record.getMSEGHeadText();
		String qm11 = "QA11";
		Long txnCode = T_Code.loader(this._context).Code(qm11).load().getID();
		Long inspectionLotID = record.getBillID();
		String batchCode = record.getBatchCode();
		Long valuationTypeID = inspectionLot.getValuationTypeID();
		Long businessUnitID = inspectionLot.getBusinessUnitID();

		int order2BaseNumerator = inspectionLot.getOrder2BaseNumerator();
		int order2BaseDenominator = inspectionLot.getOrder2BaseDenominator();
		String dataBillKey = "QM_UsageDecisionRecord";

		// Base quantity is quantity times numerator over denominator with 3 decimals and rounding
		// mode 4 (half up): 12 with 3/2 gives 18.000; a denominator of 0 leaves 0.
		BigDecimal quantity_base = BigDecimal.ZERO;
		if (order2BaseDenominator > 0) {
			quantity_base = quantity.multiply( new BigDecimal(order2BaseNumerator) ).divide( new BigDecimal(order2BaseDenominator),3,4);
		}

		materialDocument.setInspectionGenerateMsegType("3");

		materialDocument.setInspectionLotPostingType( moveTypeGroup );
		materialDocument.setIsAllowReverse( 0 );
		materialDocument.setXAuto( validate0_12 );
		materialDocument.setInspectionLotID( inspectionLotID );

		// Sequence is the number of rows the movement holds at this point.
		materialDocument.setSequence( mseg.emm_materialDocuments().size() );
		materialDocument.setPlantID( plantID );
		materialDocument.setPostingDate( postingDate );
		materialDocument.setMoveTypeID( moveTypeID );

		if ( moveTypeGroup.equalsIgnoreCase("VMENGE01") ) {		//01-放行

			// XAuto 1 rows of a release go to the unrestricted-use location and bin from the
			// record.
			if (validate0_12 == 1) {
				storageLocationID = record.getToUnrestrictedUseStLocID();	//转入非限制使用库存地点
				storagePointID = record.getToUnrestrictedUseSPID();			//转入非限制使用仓位
			}
			materialDocument.setReason4MovementID(record.getUnrestrictedUseMvmtReasonID());		//移动原因
			materialDocument.setNotesDtl(record.getUnrestrictedUseText());

		} else if ( moveTypeGroup.equalsIgnoreCase("VMENGE02") ) {	//02-报废

			materialDocument.setReason4MovementID(record.getScrapMvmtReasonID());				//移动原因
			materialDocument.setNotesDtl(record.getScrapText());
			materialDocument.setCostCenterID(record.getScrapCostCenterID());				//成本中心

		} else if ( moveTypeGroup.equalsIgnoreCase("VMENGE03") ) {	//03-样品使用

			materialDocument.setReason4MovementID(record.getSampleUsageMvmtReasonID());			//移动原因
			materialDocument.setNotesDtl(record.getSampleUsageText());
			materialDocument.setCostCenterID(record.getSampleUsageCostCenterID());		//成本中心

		} else if ( moveTypeGroup.equalsIgnoreCase("VMENGE04") ) {	//04-冻结

			if (validate0_12 == 1) {
				storageLocationID = record.getToBlockedStockStLocID();		//冻结库存地点
				storagePointID = record.getToBlockedStockSPID();			//冻结库存仓位
			}
			materialDocument.setReason4MovementID(record.getBlockedStockMvmtReasonID());		//移动原因
			materialDocument.setNotesDtl(record.getBlockedStockText());

		} else if ( moveTypeGroup.equalsIgnoreCase("VMENGE05") ) {	//05-储备
			if (validate0_12 == 1) {
				if (record.getToReservesStLocID() > 0) {
					storageLocationID = record.getToReservesStLocID();		//待转移之非限制用途
				}
				if (record.getToReservesSPID() > 0) {
					storagePointID = record.getToReservesSPID();			//待转移之非限制用途
				}
			}
			materialDocument.setReason4MovementID(record.getReservesMvmtReasonID());		//移动原因
			materialDocument.setNotesDtl(record.getReservesText());

		} else if ( moveTypeGroup.equalsIgnoreCase("VMENGE06") ) {	//06-转料

			if (validate0_12 == 1) {
				storageLocationID = record.getToNewMaterialStLocID();		//转料库存地点
				storagePointID = record.getToNewMaterialSPID();				//转料库存仓位
				// Transfer to another material requires the same base unit; the row then uses base
				// quantities with ratio 1/1.
				if ( record.getNewMaterialID() > 0 &&
						!record.getNewMaterialID().equals(materialID) ) {
					materialID = record.getNewMaterialID();
					BK_Material BK_materialf = BK_Material.load(this._context,materialID);
					if ( !baseUnitID.equals( BK_materialf.getBaseUnitID() )) {
						BK_Unit bkUnit = BK_Unit.load(this._context, baseUnitID);
						BK_Unit materialUnit= BK_Unit.load(this._context,BK_materialf.getBaseUnitID());
						throw new Exception("库存数量单位"+bkUnit.getCode()+"和"+materialUnit.getCode()+"不同");
					}
					businessUnitID = baseUnitID;
					quantity = quantity_base;
					order2BaseNumerator = 1;
					order2BaseDenominator = 1;
				}
				// The XAuto 1 row takes the record's new batch.
				batchCode = record.getNewBatchCode();
			}
			materialDocument.setReason4MovementID(record.getNewMaterialMvmtReasonID());		//移动原因
			materialDocument.setNotesDtl(record.getNewMaterialText());

		} else if ( moveTypeGroup.equalsIgnoreCase("VMENGE07") ) {	//07-退货供应商

			Long srcPOBillID = inspectionLot.getPOOrderID();		//采购订单
			Long srcPOBillDtlID = inspectionLot.getPODtlID();		//采购订单明细

			Long srcGRBillID = inspectionLot.getSrcMSEGBillID();	//前序收货凭证
			Long srcGRBillDtlID = inspectionLot.getSrcMSEGBillDtlID();//前序收货 行明细

			Long srcSOID = inspectionLot.getSrcSOID();				//销售订单
			String orderCategory = inspectionLot.getOrderCategory();//订单范围
			Long orderNo = inspectionLot.getPP_ProductionOrderID();	//生产订单
			Long srcPurchaseOrderID = inspectionLot.getPOOrderID();
			MM_PurchaseOrder purchaseOrder = null;
			String srcPurchaseOrderNo = "";
			if (srcPurchaseOrderID > 0) {
				purchaseOrder = MM_PurchaseOrder.load(this._context, srcPurchaseOrderID);
				if (purchaseOrder != null) {
					srcPurchaseOrderNo = purchaseOrder.getDocumentNumber();
				}
			}
			int srcPOItemNo = inspectionLot.getPOItem();
			// Returns from inspection stock post from stock type 2.
			if ( isInspectionStock == 1 ) {
				materialDocument.setStockType(2);	//在检库存
			}

			//移动原因
			materialDocument.setReason4MovementID(record.getReturnDeliveryMvmtReasonID());
			materialDocument.setNotesDtl(record.getReturnDeliveryText());
			//采购订单号
			materialDocument.setSrcPOBillID(srcPOBillID);
			//采购订单项目
			materialDocument.setSrcPOBillDtlID(srcPOBillDtlID);
			//收货单
			materialDocument.setSrcGRBillID(srcGRBillID);
			//收货单明细
			materialDocument.setSrcGRBillDtlID(srcGRBillDtlID);
			//订单范围
			materialDocument.setOrderCategory(orderCategory);
			//分配
			materialDocument.setOrderNo(orderNo);
			//生产订单
			materialDocument.setSrcPPOrderBillID(orderNo);
			//目标key
			materialDocument.setOrderNoItemKey(MSEGUtils.getDicFromOrderCategory(orderCategory));

			//采购凭证番号
			materialDocument.setSrcPurchaseOrderNo(srcPurchaseOrderNo);
			//采购凭证的项目No
			materialDocument.setSrcPOItemNo(srcPOItemNo);

			//销售订单
			materialDocument.setSrcSOID(srcSOID);
			//上一凭证号
			materialDocument.setPreMSEGBillID( inspectionLot.getMSEGBillID() );
			//上一凭证项目
			materialDocument.setPreMSEGBillDtlID( inspectionLot.getMSEGDtlID() );

			//出库交货单
			//出库交货单行号
			materialDocument.setSrcOutboundDeliveryBillID( inspectionLot.getSrcOutboundDeliveryBillID() );
			materialDocument.setSrcOutboundDeliveryBillDtlID( inspectionLot.getSrcOutboundDeliveryBillDtlID() );
			//采购外向交货单详细明细
			materialDocument.setSrcPOConfirmBillDtlID( inspectionLot.getSrcPOConfirmBillDtlID() );
			//前序发货凭证号
			materialDocument.setSrcOutboundDeliveryBillID( inspectionLot.getSrcOutboundDeliveryBillID() );
			//前序发货凭证行号
			materialDocument.setSrcOutboundDeliveryBillDtlID( inspectionLot.getSrcOutboundDeliveryBillDtlID() );
			//前序收货凭证号
			materialDocument.setSrcInboundDeliveryBillID( inspectionLot.getSrcInboundDeliveryBillID() );
			//前序收货凭证行号
			materialDocument.setSrcInboundDeliveryBillDtlID( inspectionLot.getSrcInboundDeliveryBillDtlID() );
		}

		materialDocument.setDocumentDate( documentDate );
		materialDocument.setNotes( headText );
		materialDocument.setStorageLocationID( storageLocationID );
		materialDocument.setStoragePointID( storagePointID );
		materialDocument.setMaterialID( materialID );
		materialDocument.setBaseUnitID( baseUnitID );
		materialDocument.setBaseQuantity( quantity_base );
		materialDocument.setBusinessUnitID( businessUnitID );

		materialDocument.setBusinessQuantity(quantity);

		materialDocument.setOrder2BaseNumerator( order2BaseNumerator );
		materialDocument.setOrder2BaseDenominator( order2BaseDenominator );

		materialDocument.setBatchCode( batchCode );

		// Batch dates and characteristics are copied only for a real batch (not empty or "_")
		// found in the batch master data.
		if (materialID > 0 && plantID > 0 && !batchCode.equalsIgnoreCase("") && !batchCode.equalsIgnoreCase("_")) {
			BatchCodeFormula fBatch = new BatchCodeFormula( this._context );

			MM_BatchCode batchCode_Data = fBatch.getBatchCodeData(plantID, materialID, batchCode);

			if (batchCode_Data != null) {
				materialDocument.setDateOfManufacture( batchCode_Data.getDateOfManufacture() );
				materialDocument.setShelfLifeDate( batchCode_Data.getShelfLifeDate() );
				copyBatchCharacteristics(batchCode_Data, mseg, materialDocument.getOID());
			}
		}
		materialDocument.setValuationTypeID( valuationTypeID );

		materialDocument.setDataBillKey( dataBillKey );
		materialDocument.setTCodeID( txnCode );

		materialDocument.setSpecialIdentity( specialIdentity );
		materialDocument.setIdentityID( identityID );
		materialDocument.setIdentityIDItemKey( MSEGUtils.getIdentityItemKey(specialIdentity) );
	}

	private void createReturnDeliveryDocuments(QM_UsageDecisionRecord record, QM_InspectionLot inspectionLot, MM_MSEG mseg,
											   EMM_MaterialDocument mmDocument, BigDecimal businessQuantity_Parent) throws Throwable {

		//非收货凭证不需要
		if (inspectionLot.getSrcMSEGBillDtlID() <= 0) {
			return;
		}

		// Only lots from a goods receipt line get component returns; each component line of that
		// receipt with a sub-delivery reference gets a reversed row for its share.
		Long postingDate = record.getMSEGPostingDate();
		Long documentDate = record.getMSEGDocumentDate();

		String qm11 = "QA11";
		Long txnCode = T_Code.loader(this._context).Code(qm11).load().getID();

		String dataBillKey = "QM_UsageDecisionRecord";
		Long preDocumentBillDtlID = mmDocument.getOID();

		EMM_MaterialDocument parentDocu = EMM_MaterialDocument.load( this._context, inspectionLot.getMSEGDtlID());
		List<EMM_MaterialDocument> subDocuments = EMM_MaterialDocument.loader(this._context)
				.SubParentBillDtlID( inspectionLot.getMSEGDtlID() )
				.loadList();
		BigDecimal parentBusinessQuantity = parentDocu.getBusinessQuantity();
		if (subDocuments != null) {
			for (EMM_MaterialDocument document : subDocuments) {
				if (document.getSrcPOSubBillDtlID() <= 0) {
					continue;
				}
				BigDecimal childQuantity = document.getBusinessQuantity();

				// Remaining component quantities are the net of the original line and its
				// follow-up postings.
				BigDecimal[] sumQuantities = this.sumSubDocumentQuantities(inspectionLot.getMSEGDtlID(), document.getSrcPOSubBillDtlID());
				BigDecimal sumBaseQuantity = sumQuantities[0];
				BigDecimal sumQuantity = sumQuantities[1];

				if ( sumBaseQuantity.compareTo(BigDecimal.ZERO) <= 0 ||
						sumQuantity.compareTo(BigDecimal.ZERO) <= 0 ) {
					continue;
				}

				BigDecimal quantity = sumBaseQuantity;
				BigDecimal businessQuantity = sumQuantity;

				// 按父项退货数量比例折算子项的退货数量
				BigDecimal returnQuantity = businessQuantity_Parent.multiply(childQuantity).divide(parentBusinessQuantity, 3, BigDecimal.ROUND_HALF_UP);
				// The share is parent return times component quantity over parent quantity, 3
				// decimals half up: returning 25 of 100 with a component of 40 gives 10, used when
				// below the remaining quantity in both units.
				if ( returnQuantity.compareTo(sumQuantity) < 0 ) {

					BigDecimal returnBaseQuantity = BigDecimal.ZERO;
					if (document.getOrder2BaseDenominator()> 0) {
						returnBaseQuantity = returnQuantity.multiply( new BigDecimal( document.getOrder2BaseNumerator() ) )
								.divide( new BigDecimal(document.getOrder2BaseDenominator()), 3, 4);
					}
					if ( returnBaseQuantity.compareTo(sumBaseQuantity)< 0 ) {
						quantity = returnBaseQuantity;
						businessQuantity = returnQuantity;
					}
				}
				// Returning the full parent quantity returns everything still remaining of the
				// component.
				if ( record.getReturnDelivery().compareTo(parentBusinessQuantity) == 0 ){
					quantity = sumBaseQuantity;
					businessQuantity = sumQuantity;
				}

				EMM_MaterialDocument childDocument = mseg.newEMM_MaterialDocument();

				String moveTypeGroup = "VMENGE07";
				childDocument.setInspectionGenerateMsegType("3");			//检验生成物料凭证类型
				childDocument.setInspectionLotPostingType(moveTypeGroup);	//检验批凭证类型

				childDocument.setIsAllowReverse( 0 );

				childDocument.setSequence( mseg.emm_materialDocuments().size() );			//行号
				childDocument.setPlantID( document.getPlantID() );							//工厂
				childDocument.setPostingDate( postingDate );								//过账日期
				childDocument.setStorageLocationID( document.getStorageLocationID() );		//库存地点
				childDocument.setStoragePointID( document.getStoragePointID() );			//仓位
				childDocument.setDocumentDate( documentDate );								//凭证日期
				childDocument.setMaterialID( document.getMaterialID() );					//物料
				childDocument.setBaseUnitID( document.getBaseUnitID() );					//基本单位
				childDocument.setBaseQuantity( quantity );									//基本单位数量
				childDocument.setBusinessUnitID( document.getBusinessUnitID() );			//业务单位
				childDocument.setBusinessQuantity( businessQuantity );							//业务数量
				childDocument.setOrder2BaseNumerator( document.getOrder2BaseNumerator() );			//业务单位到基本单位转换的分子
				childDocument.setOrder2BaseDenominator( document.getOrder2BaseDenominator() );		//业务单位到基本单位转换的分母

				childDocument.setBatchCode( document.getBatchCode() );					//批次

				if ( document.getMaterialID() > 0 && document.getPlantID() > 0 && !document.getBatchCode().equalsIgnoreCase("") && !document.getBatchCode().equalsIgnoreCase("_")) {
					BatchCodeFormula fBatch = new BatchCodeFormula( this._context );
					MM_BatchCode batchCode_Data = fBatch.getBatchCodeData(document.getPlantID(), document.getMaterialID(), document.getBatchCode());

					if (batchCode_Data != null) {
						childDocument.setDateOfManufacture( batchCode_Data.getDateOfManufacture() );
						childDocument.setShelfLifeDate( batchCode_Data.getShelfLifeDate() );
						copyBatchCharacteristics(batchCode_Data, mseg, childDocument.getOID());
					}
				}

				childDocument.setValuationTypeID( document.getValuationTypeID() );			//评估类型

				// The reverse movement type of the component line is used.
				Long reverseMoveTypeID = new MovementTypeFormula(this._context).getReverseMoveTypeID( document.getMoveTypeID() );
				childDocument.setMoveTypeID( reverseMoveTypeID );							//移动类型

				childDocument.setDataBillKey( dataBillKey );								//DataBillKey
				childDocument.setTCodeID( txnCode );										//处理代码

				childDocument.setSpecialIdentity( document.getSpecialIdentity() );			//特殊标识
				childDocument.setIdentityID( document.getIdentityID() );					//标识

				childDocument.setIdentityIDItemKey( MSEGUtils.getIdentityItemKey(document.getSpecialIdentity()) );

				childDocument.setStockType( document.getStockType() );						//库存类型

				childDocument.setSrcPOBillID( document.getSrcPOBillID() );					//采购订单号
				childDocument.setSrcPOBillDtlID( document.getSrcPOBillDtlID() );			//采购订单项目
				childDocument.setSrcGRBillID( document.getSrcGRBillID() );					//GRN 收货单
				childDocument.setSrcGRBillDtlID( document.getSrcGRBillDtlID() );			//收货单明细
				childDocument.setOrderCategory( document.getOrderCategory() );				//订单范围
				childDocument.setOrderNo( document.getOrderNo() );							//分配
				childDocument.setOrderNoItemKey( MSEGUtils.getDicFromOrderCategory( document.getOrderCategory() ) );//目标key

				childDocument.setSrcPurchaseOrderNo( document.getSrcPurchaseOrderNo() );	//采购凭证番号
				childDocument.setSrcPOItemNo( document.getSrcPOItemNo() );					//采购凭证的项目No

				childDocument.setSrcSOID( document.getSrcSOID() );							//销售订单

				childDocument.setSrcOutboundDeliveryBillID( document.getSrcOutboundDeliveryBillID() );
				childDocument.setSrcOutboundDeliveryBillDtlID( document.getSrcOutboundDeliveryBillDtlID() );

				//采购外向交货单详细明细
				childDocument.setSrcPOConfirmBillDtlID( document.getSrcPOConfirmBillDtlID() );
				childDocument.setSrcOutboundDeliveryBillID( document.getSrcOutboundDeliveryBillID() );
				childDocument.setSrcOutboundDeliveryBillDtlID( document.getSrcOutboundDeliveryBillDtlID() );
				childDocument.setSrcInboundDeliveryBillID( document.getSrcInboundDeliveryBillID() );
				childDocument.setSrcInboundDeliveryBillDtlID( document.getSrcInboundDeliveryBillDtlID() );
				// The component row is linked to the return row through that row's OID.
				childDocument.setSubParentBillDtlID(preDocumentBillDtlID);
				childDocument.setSrcPOSubBillDtlID(document.getSrcPOSubBillDtlID());
			}
		}
	}

	/**
	 * Net quantities of one component: the original line and the matching lines of its follow-up
	 * postings are summed with the sign flipped by direction. An original of 40 with direction -1
	 * gives 40; a later row of 10 with direction 1 subtracts, leaving 30.
	 */
	private BigDecimal[] sumSubDocumentQuantities(Long mmdocDetailID, Long posubmsegdtlid) throws Throwable {
		BigDecimal[] result = new BigDecimal[2];

		EMM_MaterialDocument mmdocument = EMM_MaterialDocument.loader(_context)
				.SubParentBillDtlID(mmdocDetailID)		//检验批明细
				.SrcPOSubBillDtlID(posubmsegdtlid)		//检验批凭证的子项的外向交货单
				.load();

		List<EMM_MaterialDocument> preDocuments = EMM_MaterialDocument.loader(_context)
				.PreMSEGBillDtlID( mmdocDetailID )
				.loadList();

		BigDecimal sumBaseQuantity =mmdocument.getBaseQuantity().multiply(TypeConvertor.toBigDecimal(Integer.valueOf(mmdocument.getDirection())).negate());
		BigDecimal sumQuantity = mmdocument.getBusinessQuantity().multiply(TypeConvertor.toBigDecimal(Integer.valueOf(mmdocument.getDirection())).negate());

		if(preDocuments != null){

			for (EMM_MaterialDocument preDocument : preDocuments) {

				List<EMM_MaterialDocument> documents = EMM_MaterialDocument.loader(_context)
						.SubParentBillDtlID(preDocument.getOID())
						.SrcPOSubBillDtlID(posubmsegdtlid)
						.loadList();

				if (documents != null) {

					for (EMM_MaterialDocument document : documents) {

						sumBaseQuantity= sumBaseQuantity.add(document.getBaseQuantity().multiply(TypeConvertor.toBigDecimal(Integer.valueOf(document.getDirection())).negate()));
						sumQuantity= sumQuantity.add(document.getBusinessQuantity().multiply(TypeConvertor.toBigDecimal(Integer.valueOf(document.getDirection())).negate()));


					}
				}
			}
		}

		result[0] = sumBaseQuantity;
		result[1] = sumQuantity;

		return result;
	}

	/**
	 * Updates the lot after result recording. Type 0 counts rejected and open characteristics over
	 * the recorded rows and the lot's rows of other processes or time points; other types only
	 * require their rows. INSP and RREC are then set.
	 */
	public void inspectionResultRecord(Long iLId, int type) throws Throwable {
		QM_InspectionResultRecord entity = QM_InspectionResultRecord.parseEntity(this._context);
		List<EQM_InspectionLot_InspChar> inspChars = null;
		int shortChars = 0;
		int isExistsRejectChars = 0;
		QM_InspectionLot inspectionLot = QM_InspectionLot.load(this._context, iLId);
		if(type == 0)
		{
			inspChars=  entity.eqm_inspectionLot_InspChars();
			if(inspChars == null || inspChars.size() ==0){
			   return;
			}else {
				for (EQM_InspectionLot_InspChar eInpLtInspChar : inspChars) {

					if (eInpLtInspChar.getIsReject() == 1) {
						isExistsRejectChars = 1;
					}
					String insStatus = eInpLtInspChar.getInspectionStatus();
					if(!insStatus.equalsIgnoreCase("0") && !insStatus.equalsIgnoreCase("4") && !insStatus.equalsIgnoreCase("5")){
						++shortChars;
					}
				}
				List<EQM_InspectionLot_InspChar> inspChars_ILI = inspectionLot.eqm_inspectionLot_InspChars();
				for (EQM_InspectionLot_InspChar inspChar : inspChars_ILI) {
					// Lot rows count when their process differs from the first recorded row's, or
					// their nonzero time point differs.
					if (!inspChar.getParentProcessNo().equalsIgnoreCase(inspChars.get(0).getParentProcessNo()) ||
							(!inspChar.getInspectionPointsTimeID().equals(inspChars.get(0).getInspectionPointsTimeID()) && inspChar.getInspectionPointsTimeID() != 0)) {
						if(inspChar.getIsReject() == 1){
							isExistsRejectChars = 1;
						}
						String insStatus = inspChar.getInspectionStatus();
						if(!insStatus.equalsIgnoreCase("0") && !insStatus.equalsIgnoreCase("4") && !insStatus.equalsIgnoreCase("5")){
							++shortChars;
						}
					}
				}
			}

		}else if(type == 1){
			List<?> sampleExpands = entity.eqm_resultRecordSampleExpands();
			if (sampleExpands == null || sampleExpands.size() == 0) {
				return;
			}

		}else {
			List<?> charExpands = entity.eqm_resultRecordCharExpands();
			if(charExpands == null || charExpands.size() ==0){
				return;
			}
		}
		InspectionLotStatusFormula sfBill = new InspectionLotStatusFormula(this._context);
		sfBill.setSelect(inspectionLot, "INSP");
		sfBill.setSelect(inspectionLot, "RREC");

		// For types other than 0 both counts stay 0 and are written as such.
		inspectionLot.setShortChars(shortChars);
		inspectionLot.setIsExistsRejectChars(isExistsRejectChars);
		inspectionLot.setResultsRecordType( type);
		 this.save(inspectionLot, "Macro_MidSave()");


	}

	/**
	 * Sets DEF on the lot once at least one defect row exists and the lot ID is valid.
	 */
	public void inspectionLotDefectsRecord() throws Throwable {
		QM_InspectionLotDefectsRecord defectsTable = QM_InspectionLotDefectsRecord.parseEntity(this._context);
		// 如果行数为0，返回
		if (defectsTable.eqm_inspectionDefectsRecords().size() == 0) {
			return;
		}
		Long InspectionLotID = TypeConvertor.toLong(defectsTable.document.getHeadFieldValue("InspectionLotID"));
		if (InspectionLotID <= 0) {
			return;
		}
		QM_InspectionLot iLot = QM_InspectionLot.load(this._context, InspectionLotID);
		InspectionLotStatusFormula status = new InspectionLotStatusFormula(this._context);
		status.setSelect(iLot, "DEF");
		this.save(iLot, "Macro_MidSave()");
	}

	/**
	 * Saves a usage decision: posts pending quantities as goods movements, records who decided and
	 * when, sets UD and, for origin 09 lots, moves the batch's next inspection date.
	 */
	public void inspectionLotUD() throws Throwable {
		QM_UsageDecisionRecord udr = QM_UsageDecisionRecord.parseEntity(this._context);
		BigDecimal postedToUnrestrictedUse = udr.getPostedToUnrestrictedUse();
		BigDecimal postedToScrap = udr.getPostedToScrap();
		BigDecimal postedToSampleUsage = udr.getPostedToSampleUsage();
		BigDecimal postedToBlockedStock = udr.getPostedToBlockedStock();
		BigDecimal postedToNewMaterial = udr.getPostedToNewMaterial();
		BigDecimal postedToReserves = udr.getPostedToReserves();
		BigDecimal postedReturnDelivery = udr.getPostedReturnDelivery();

		BigDecimal postingQuantity = TypeConvertor
				.toBigDecimal(udr.document.getHeadFieldValue("PostedQuantity"));
		// 检验批Id
		Long iLotID = udr.getBillID();
		// 找到表头检验批
		QM_InspectionLot iLot = QM_InspectionLot.load(this._context, iLotID);
		boolean isMseg = false;

		// Any nonzero pending quantity triggers postings; the pending fields are then reset to 0
		// so they are not posted again.
		if (postedToUnrestrictedUse.compareTo(BigDecimal.ZERO) != 0 || postedToScrap.compareTo(BigDecimal.ZERO) != 0
				|| postedToSampleUsage.compareTo(BigDecimal.ZERO) != 0
				|| postedToBlockedStock.compareTo(BigDecimal.ZERO) != 0
				|| postedToNewMaterial.compareTo(BigDecimal.ZERO) != 0
				|| postedToReserves.compareTo(BigDecimal.ZERO) != 0
				|| postedReturnDelivery.compareTo(BigDecimal.ZERO) != 0) {
			postUsageDecisionMovements(udr, iLot, postedToUnrestrictedUse, postedToScrap, postedToSampleUsage,
					postedToBlockedStock, postedToNewMaterial, postedToReserves, postedReturnDelivery);

			udr.setPostedToUnrestrictedUse(BigDecimal.ZERO);
			udr.setPostedToScrap(BigDecimal.ZERO);
			udr.setPostedToSampleUsage(BigDecimal.ZERO);
			udr.setPostedToBlockedStock(BigDecimal.ZERO);
			udr.setPostedToNewMaterial(BigDecimal.ZERO);
			udr.setPostedToReserves(BigDecimal.ZERO);
			udr.setPostedReturnDelivery(BigDecimal.ZERO);
			
			udr.setPostingQuantity(postingQuantity);
			isMseg = true;
		}

		if (!udr.getUDCode().isEmpty()) {
			EQM_InspectionLot eiLot = EQM_InspectionLot.load(this._context, iLotID);
			Timestamp nowTime = ERPDateUtil.getNowTime();

			// The stored lot still holds the earlier selection: none means a first decision, a
			// different one a changed decision.
			if (eiLot.getSelectSetBillDtlID() <= 0) {
				iLot.setUDFirstUsageDecisionID(this._context.getEnv().getUserID());
				iLot.setUDFirstUsageDecisionTime(nowTime);
				iLot.setUDChangedUsageDecisionID(this._context.getEnv().getUserID());
				iLot.setUDChangedUsageDecisionTime(nowTime);
			}
			if (eiLot.getSelectSetBillDtlID() > 0 && !eiLot.getSelectSetBillDtlID().equals(udr.getSelectSetBillDtlID())) {
				iLot.setUDChangedUsageDecisionID(this._context.getEnv().getUserID());
				iLot.setUDChangedUsageDecisionTime(nowTime);
			}

			InspectionLotStatusFormula status = new InspectionLotStatusFormula(this._context);
			status.setSelect(iLot, "UD");
			isMseg = true;
			
			// 来源为09的检验批，更新批次主数据中的下次检验日期
			if (iLot.getQM_InspectionLotOriginCode().equalsIgnoreCase("09")) {
				// The next inspection date is today plus the material's inspection interval in
				// days, for example 180.
				MM_BatchCode batchCode = MM_BatchCode.load(this._context, iLot.getBatchCodeBillID());
				int inspectionInterval = EGS_Material_Plant.loader(this._context).PlantID(iLot.getPlantID()).SOID(iLot.getMaterialID()).loadNotNull().getInspectionInterval();
				batchCode.setNextInspectionDate(ERPDateUtil.dateLongAdd("d", inspectionInterval, ERPDateUtil.getNowDateLong()));
				this.directSave(batchCode);
			}
		}

		// The lot is saved only when something changed, and its system status is copied to the
		// decision record.
		if (isMseg) {
			this.save(iLot, "Macro_MidSave()");

			udr.setSystemStatus(iLot.getSystemStatus());
		}
	}

	@FunctionGetValueScope(value = FunctionGetValueScopeType.Document)
	public void inspectionLotUD4QA16(String creatorCode, String creatorCodeGroup, Long selectedSetID,
			String creatorCodeText, Long udPlantID, Long selectSetBillDtlID, String udValuationCode) throws Throwable {
		// _BillIDs holds comma-separated lot IDs that all get the same decision.
		String sBillIDs = TypeConvertor.toString(this._context.getParas("_BillIDs"));
		String[] ss = StringUtil.split(sBillIDs, ",");
		for (String billIDStr : ss) {
			Long billID = TypeConvertor.toLong(billIDStr);
			applyUDCodeToLot(billID, creatorCode, creatorCodeGroup, selectedSetID, creatorCodeText, udPlantID,
					selectSetBillDtlID, udValuationCode);
		}
	}

	private void applyUDCodeToLot(Long lotID, String creatorCode, String creatorCodeGroup, Long selectedSetID,
			String creatorCodeText, Long udPlantID, Long selectSetBillDtlID, String udValuationCode) throws Throwable {
		// Without a selected set detail no decision is written.
		if (selectSetBillDtlID <= 0) {
			return;
		}

		QM_InspectionLot iLot = QM_InspectionLot.load(this._context, lotID);
        Timestamp nowTime = ERPDateUtil.getNowTime();
        
        if(iLot.getSelectSetBillDtlID() <= 0){
        	iLot.setUDFirstUsageDecisionID(this._context.getEnv().getUserID());
        	iLot.setUDFirstUsageDecisionTime(nowTime);
        	iLot.setUDChangedUsageDecisionID(this._context.getEnv().getUserID());
        	iLot.setUDChangedUsageDecisionTime(nowTime);
        }
        if(iLot.getSelectSetBillDtlID() > 0 && !iLot.getSelectSetBillDtlID().equals(selectSetBillDtlID)){
        	iLot.setUDChangedUsageDecisionID(this._context.getEnv().getUserID());
        	iLot.setUDChangedUsageDecisionTime(nowTime);
        }
        
		iLot.setUDSelectedSetID(selectedSetID);
		iLot.setUDCodeGroup(creatorCodeGroup);
		iLot.setUDCode(creatorCode);
		iLot.setUDCodeText(creatorCodeText);
		iLot.setUDPlantID(udPlantID);
		iLot.setSelectSetBillDtlID(selectSetBillDtlID);
		iLot.setUDValuationCode(udValuationCode);

		InspectionLotStatusFormula status = new InspectionLotStatusFormula(this._context);
		status.setSelect(iLot, "UD");

		this.save(iLot, "Macro_MidSave()");
	}

	public void cancelInspectionLot() throws Throwable {
		if (TypeConvertor.toBoolean(this._context.getParas("_BillEdit"))) {
			return;
		}
		MM_MSEG mseg = MM_MSEG.parseEntity(this._context);
		T_Code tCode = T_Code.load(this._context, mseg.getHeadTCodeID());
		if (!tCode.getCode().equalsIgnoreCase("MBST") && !tCode.getCode().equalsIgnoreCase("VL09")) {
			return;
		}

		// 冲销负向物料凭证
		for (EMM_MaterialDocument md : mseg.emm_materialDocuments()) {
			Long qm_inspectionLotID = md.getInspectionLotID();
			if (md.getInspectionLotID() <= 0) {
				continue;
			}
			QM_InspectionLot iLot = QM_InspectionLot.load(this._context, qm_inspectionLotID);

			// 如果检验批处于“LTCA关闭”状态，跳过
			InspectionLotStatusFormula ilsf = new InspectionLotStatusFormula(this._context);
			if (ilsf.isLTCA(iLot)) {
				continue;
			}

			if (ilsf.isSPRQ(iLot)) {
				if (ilsf.isSPST(iLot)) {
					throw new Exception("自检验批已部分过帐以后，你不可能取消GR");
				} else {
					iLot.setPostingQuantity((iLot.getPostingQuantity()).subtract(md.getBusinessQuantity()));
				}
			}

			iLot.setActualLotQuantity((iLot.getActualLotQuantity()).subtract(md.getBusinessQuantity()));

			// 如果实际批量为0，把此检验批的状态改为“LTCA”
			if (iLot.getActualLotQuantity().compareTo(BigDecimal.ZERO) == 0) {
				ilsf.setSelect(iLot, "LTCA");
			}

			this.save(iLot, "Macro_MidSave()");
		}
	}

	public void updateInspectionLotByProductionOrder() throws Throwable {
		PP_ProductionOrder po = PP_ProductionOrder.parseEntity(this._context);
		BigDecimal totalQuantity = po.getTotalQuantity();
		QM_InspectionLot iLot = QM_InspectionLot.loader(this._context).PP_ProductionOrderID(po.getBillID())
				.QM_InspectionLotOriginCode("03").load();
		if (iLot == null) {
			return;
		}

		InspectionLotStatusFormula status = new InspectionLotStatusFormula(this._context);
		if (status.isUD(iLot) == true) {
			return;
		}

		iLot.setActualLotQuantity(totalQuantity);
		this.save(iLot, "Macro_MidSave()");
	}

	public void updateProductionOrderByCreateInspectionLotManually() throws Throwable {
		QM_InspectionLot iLot = QM_InspectionLot.parseEntity(this._context);
		String iLotOriginCode = iLot.getQM_InspectionLotOriginCode();
		T_Code tcode = T_Code.load(this._context, iLot.getTCodeID());
		String keyCode = tcode.getCode();
		if (iLotOriginCode.equalsIgnoreCase("03") && keyCode.equalsIgnoreCase("QA01")) {
			Long ppOrderID = iLot.getPP_ProductionOrderID();
			PP_ProductionOrder ppOrder = PP_ProductionOrder.load(this._context, ppOrderID);
			if (ppOrder == null) {
				return;
			}
			ppOrder.setInspectionLotID(iLot.getBillID());
			this.save(ppOrder);
		}
	}

	private void copyBatchCharacteristics(MM_BatchCode bc, MM_MSEG mseg_curRow, Long lid) throws Throwable {
		List<EMM_BillCharacteristic> ebcs = EMM_BillCharacteristic.loader(this._context).SOID(bc.getOID())
				.orderBy("Sequence").loadList();
		if (ebcs == null || ebcs.size() <= 0) {
			return;
		}
		// 将表头批次的特性值复制到行批次的特性值
		for (EMM_BillCharacteristic ebc : ebcs) {
			EMM_BillCharacteristic ccs = mseg_curRow.newEMM_BillCharacteristic();
			ccs.setPOID(lid);
			ccs.setCharacteristicID(ebc.getCharacteristicID());
			ccs.setCharacteristicValue(ebc.getCharacteristicValue());
			ccs.setIsAdd(ebc.getIsAdd());
			ccs.setSequence(ebc.getSequence());
			ccs.setCategoryTypeID(ebc.getCategoryTypeID());
			ccs.setParentClassificationID(ebc.getParentClassificationID());
		}
	}

	public void updateBatchCode4UsageDecisionRecord() throws Throwable {
		QM_UsageDecisionRecord udr = QM_UsageDecisionRecord.parseEntity(this._context);
		Long BillID = udr.getBillID();
		QM_InspectionLot iLot = QM_InspectionLot.load(this._context, BillID);

		String batchCode = iLot.getBatchCode();
		// 只有在过帐数量为0、已有使用决策代码且有批次的时候才更新
		if (udr.getPostingQuantity().compareTo(BigDecimal.ZERO) != 0 || udr.getUDCode().isEmpty() == true
				|| BatchCodeUtils.isEmptyBatchCode(batchCode)) {
			return;
		}

		Long plantID = iLot.getPlantID();
		Long MaterialID = iLot.getMaterialID();

		BatchCodeFormula bcf = new BatchCodeFormula(_context);
		MM_BatchCode batchCodeBill = bcf.getBatchCodeData(plantID, MaterialID, batchCode);
		if (batchCodeBill == null) {
			return;
		}

		List<EMM_BillCharacteristic> bcList = batchCodeBill.emm_billCharacteristics("IsAdd", 0);
		if (bcList.size() <= 0) {
			return;
		}

		int ifChracter = iLot.getIsWithMaterialSpecificationsInspection();
		int ifTaskList = iLot.getIsInspectWithTaskList();
		if (ifChracter == 0 && ifTaskList == 0) {
			return;
		}

		int isWithoutMatSpecBatchValuation = 0;
		EQM_PlantLevelSettings plantLevelSettings = EQM_PlantLevelSettings.loader(this._context).OID(plantID).load();
		if (plantLevelSettings != null) {
			isWithoutMatSpecBatchValuation = plantLevelSettings.getIsWithoutMatSpecBatchValuation();
		}

		// 查询该检验批的特征值
		for (EMM_BillCharacteristic bc : bcList) {
			DataTable iLine = iLot.getDataTable("EQM_InspectionLot_InspChar");
			iLine.setFilter("ClassCharacteristicID" + "=="
					+ bc.getCharacteristicID() + " && " + "InspectionStatus" + "=="
					+ "5");
			iLine.filter();
			iLine.setSort("ParentProcessNo" + ";"
					+ "InspectionPointsTimeID", true);
			iLine.sort();

			List<EQM_InspectionLot_InspChar> eiChars = EQM_InspectionLot_InspChar.parseRowset(iLine);
			// 没有行数
			if (eiChars.size() <= 0) {
				continue;
			}

			EMM_Characteristic c = EMM_Characteristic.load(this._context, bc.getCharacteristicID());

			// 单值
			if (c.getMultipleValues() == 0) {
				EQM_InspectionLot_InspChar eiChar = EntityUtil
						.filter(eiChars, EntityUtil.toMap(
								new Object[] { "ParentProcessNo",
										eiChars.get(eiChars.size() - 1).getParentProcessNo(),
										"InspectionPointsTimeID",
										eiChars.get(eiChars.size() - 1).getInspectionPointsTimeID() }))
						.get(0);
				applyInspectionCharacteristic(batchCodeBill, bc, eiChar, isWithoutMatSpecBatchValuation,
						MaterialID, true);
			} else {
				List<String> parentProcessNos = new ArrayList<String>();
				boolean first = true;
				for (EQM_InspectionLot_InspChar eiChar : eiChars) {
					if (parentProcessNos.contains(eiChar.getParentProcessNo()) == true) {
						continue;
					}
					parentProcessNos.add(eiChar.getParentProcessNo());
				}

				// 多值
				for (String parentProcessNo : parentProcessNos) {
					List<EQM_InspectionLot_InspChar> eis = EntityUtil.filter(eiChars, EntityUtil
							.toMap(new Object[] { "ParentProcessNo", parentProcessNo }));
					List<EQM_InspectionLot_InspChar> eics = EntityUtil.filter(eis, EntityUtil
							.toMap(new Object[] { "InspectionPointsTimeID",
									eis.get(eis.size() - 1).getInspectionPointsTimeID() }));
					for (EQM_InspectionLot_InspChar eiChar : eics) {
						applyInspectionCharacteristic(batchCodeBill, bc, eiChar, isWithoutMatSpecBatchValuation, MaterialID, first);
						first = false;
					}
				}
			}
		}
		this.save(batchCodeBill);
	}

	private void applyInspectionCharacteristic(MM_BatchCode batchCode, EMM_BillCharacteristic bc,
			EQM_InspectionLot_InspChar eiChar, int isWithoutMatSpecBatchValuation, Long chosenMaterialID, boolean first)
			throws Throwable {
		if (isWithoutMatSpecBatchValuation == 0) {
			// 需按物料规格进行批次评估时，查询物料规格明细
			List<EQM_MaterialSpecificationDtl> emsds = EQM_MaterialSpecificationDtl.loader(this._context)
					.MaterialID(chosenMaterialID).InspectionCharacteristicID(eiChar.getInspectionCharacteristicID())
					.ClassCharacteristicID(eiChar.getClassCharacteristicID()).loadList();
			if (emsds == null) {
				return;
			}
		}

		// 获得检验性状维护下的“类特性ID”
		EQM_InspectionCharacter iChar = EQM_InspectionCharacter.load(this._context,
				eiChar.getInspectionCharacteristicID());
		Long Charcteristic = iChar.getClassCharacteristicID();
		if (Charcteristic <= 0) {
			return;
		}

		String value = getInspectionValue(eiChar);

		// 如果特征值为空的话，不写批次主数据
		if (StringUtil.isBlankOrNull(value)) {
			return;
		}

		if (checkCharacteristicValue(bc.getParentClassificationID(), bc.getCharacteristicID(), value, chosenMaterialID)) {
			if (first) {
				// 是否有对应的数据存在
				List<EMM_BillCharacteristic> MatList = EntityUtil.filter(batchCode.emm_billCharacteristics(),
						EntityUtil.toMap(new Object[] { "CharacteristicID", bc.getCharacteristicID() }));
				// 有在批次主数据中已添加的检验值，把添加的检验值删除!
				if (MatList.size() > 0) {
					for (EMM_BillCharacteristic mat : MatList) {
						if (mat.getIsAdd() == 1) {
							batchCode.deleteEMM_BillCharacteristic(mat);
						}
					}
				}
				bc.setCharacteristicValue(value);
			} else {
				// 是否已存在相同的检验值
				List<EMM_BillCharacteristic> MatList = EntityUtil.filter(batchCode.emm_billCharacteristics(),
						EntityUtil.toMap(new Object[] { 
								"CharacteristicID", bc.getCharacteristicID(), 
								"CharacteristicValue", value }));
				// 没有相同的检验值添加到批次主数据中
				if (MatList.size() > 0) {
					return;
				}

				EMM_BillCharacteristic matChar = batchCode.newEMM_BillCharacteristic();
				matChar.setSequence(batchCode.emm_billCharacteristics().size());
				matChar.setPOID(bc.getPOID());
				matChar.setIsAdd(1);
				matChar.setCategoryTypeID(bc.getCategoryTypeID());
				matChar.setParentClassificationID(bc.getParentClassificationID());
				matChar.setCharacteristicID(bc.getCharacteristicID());
				matChar.setCharacteristicValue(value);
			}
		}
	}

	private String getInspectionValue(EQM_InspectionLot_InspChar eiChar) throws Throwable {
		// 定性特征值
		if (eiChar.getIsQualitativeCharacter() != 0) {
			String value = "";
			// 目录类型的选择码
			if (eiChar.getIsCharacterAttribution() != 0 && eiChar.getIsSummerRecording() != 0) {
				value = eiChar.getCodeGroup() + " " + eiChar.getCode();
			}
			// 选择码为空时返回空串
			if (StringUtil.isBlankOrNull(value)) {
				return "";
			} else {
				return value;
			}
		}

		// 定量特征值
		// 当特征值为空的时候，不在批次主数据上添加
		String value = eiChar.getMeanValue();
		if (StringUtil.isBlankOrNull(value)) {
			return "";
		} else {
			return value;
		}
	}

	public void addInspeLotSampleRelation(Long inspectionLotID, Long physicalSampleID, String associatedStepNo,
			String physicalSampleCode) throws Throwable {
		if (inspectionLotID <= 0
				|| physicalSampleID <= 0
				|| StringUtil.isBlankOrNull(associatedStepNo)
				|| StringUtil.isBlankOrNull(physicalSampleCode)) {
			return;
		}

		QM_InspectionLot iLot = QM_InspectionLot.load(this._context, inspectionLotID);
		EQM_PhysicalSample physicalSample = EQM_PhysicalSample.loader(this._context).DocumentNumber(physicalSampleCode).load();
		if (physicalSample == null) {
			return;
		}

		List<EQM_InspeLotSampleRelation> eisrList = EntityUtil.filter(iLot.eqm_inspeLotSampleRelations(), EntityUtil
				.toMap(new Object[] { "Relation_ProcessNo", associatedStepNo,
				"Relation_PhysicalSampleID",
				physicalSample.getOID() }));
		if (eisrList.size() > 0) {
			return;
		}

		EQM_InspeLotSampleRelation eisr = iLot.newEQM_InspeLotSampleRelation();
		eisr.setRelation_ProcessNo(associatedStepNo);
		eisr.setRelation_PhysicalSampleID(physicalSample.getOID());

		this.save(iLot, "Macro_MidSave()");

	}

	public Boolean reverseMSEG4UsageDecision(Long ilID, Long docDate, Long posDate) throws Throwable {
		if (ilID <= 0)
			return false;
		QM_InspectionLot il = QM_InspectionLot.load(_context, ilID);
		BigDecimal total = il.getTotal();
		if (total.compareTo(BigDecimal.ZERO) <= 0) {
			throw new Exception("检验批" + il.getDocumentNumber() + "还未过账,不能取消过账");
		}
		List<EMM_MaterialDocument> emms = EMM_MaterialDocument.loader(_context)
				.InspectionGenerateMsegType("3").IsReverse4Migration(0).IsReversed(0)
				.InspectionLotID(ilID).orderBy("SOID").desc().loadList();
		if (emms == null) {
			throw new Exception("检验批" + il.getDocumentNumber() + "没有需要冲销的物料凭证");
		}
		List<Long> msegIDs = new ArrayList();
		for (EMM_MaterialDocument emm : emms) {
			if (msegIDs.contains(emm.getSOID())) {
				continue;
			}
			msegIDs.add(emm.getSOID());
		}
		DebugUtil.debug("检验批 " + il.getDocumentNumber() + " 冲销开始");

		if (docDate <= 0)
			docDate = ERPDateUtil.getNowDateLong();
		if (posDate <= 0)
			posDate = ERPDateUtil.getNowDateLong();

		Long TCodeID = T_Code.loader(_context).Code("QA11").load().getID();
		boolean isPost = false;

		BigDecimal toUnrestrictedUserQty_RA = BigDecimal.ZERO;
		BigDecimal toScrapQty_RA = BigDecimal.ZERO;
		BigDecimal toSampleUsageQty_RA = BigDecimal.ZERO;
		BigDecimal toBlockedStockQty_RA = BigDecimal.ZERO;
		BigDecimal toNewMaterialQty_RA = BigDecimal.ZERO;
		BigDecimal toReservesQty_RA = BigDecimal.ZERO;
		BigDecimal returnDeliveryQty_RA = BigDecimal.ZERO;

		BusinessLockFormula lockFormula = new BusinessLockFormula(this.getMidContext());
		for (Long msegID : msegIDs) {
			MM_MSEG mseg = MM_MSEG.load(_context, msegID);

			RichDocument targetDoc =
					MidContextTool.wfMapCreateBill(mseg.document, "MM_MSEG2MM_MSEG");
			MM_MSEG targetMSEG = MM_MSEG.parseDocument(targetDoc);

			targetMSEG.setHeadDocumentDate(docDate);
			targetMSEG.setHeadPostingDate(posDate);
			targetMSEG.setHeadTCodeID(TCodeID);

			List<EMM_MaterialDocument> targetEMMs = targetMSEG.emm_materialDocuments();
			for (EMM_MaterialDocument targetEMM : targetEMMs) {

				if (targetEMM.getSrcPOSubBillDtlID() > 0) {
					if (targetEMM.getSubParentBillDtlID() <= 0) {
						EMM_MaterialDocument emm_materialDocument =
								EMM_MaterialDocument.load(_context, targetEMM.getSrcMSEGBillDtlID());
						List<EMM_MaterialDocument> parentEMMs = targetMSEG.emm_materialDocuments(
								"SrcMSEGBillDtlID", emm_materialDocument.getSubParentBillDtlID());
						if (parentEMMs != null && parentEMMs.size() > 0) {
							targetEMM.setSubParentBillDtlID(parentEMMs.get(0).getOID());
						}
					}
				} else {
					String postingType = targetEMM.getInspectionLotPostingType();
					BigDecimal qty = targetEMM.getBusinessQuantity();

					if (targetEMM.getXAuto() == 0) {
						if (postingType.equalsIgnoreCase("VMENGE01")) {
							toUnrestrictedUserQty_RA = toUnrestrictedUserQty_RA.add(qty);

						} else if (postingType.equalsIgnoreCase("VMENGE02")) {
							toScrapQty_RA = toScrapQty_RA.add(qty);

						} else if (postingType.equalsIgnoreCase("VMENGE03"))

						{
							toSampleUsageQty_RA = toSampleUsageQty_RA.add(qty);
						} else if (postingType.equalsIgnoreCase("VMENGE04"))

						{
							toBlockedStockQty_RA = toBlockedStockQty_RA.add(qty);

						} else if (postingType.equalsIgnoreCase("VMENGE05")) {
							toReservesQty_RA = toReservesQty_RA.add(qty);

						} else if (postingType.equalsIgnoreCase("VMENGE06"))

						{
							toNewMaterialQty_RA = toNewMaterialQty_RA.add(qty);

						} else if (postingType.equalsIgnoreCase("VMENGE07"))

						{
							returnDeliveryQty_RA = returnDeliveryQty_RA.add(qty);
						}
					}
				}

				targetEMM.setDocumentDate(docDate);
				targetEMM.setPostingDate(posDate);
				targetEMM.setTCodeID(TCodeID);
				targetEMM.setInspectionGenerateMsegType("7");
			}

			if (targetMSEG.emm_materialDocuments().size() > 0) {
				try {
					save(targetMSEG, "Macro_MidSave()");
				} finally {
					lockFormula.unLockByDocument(targetDoc);
				}
				isPost = true;
			}

			List<EMM_MaterialDocument> emms4MSEG = mseg.emm_materialDocuments();
			for (EMM_MaterialDocument emm : emms4MSEG) {
				emm.setIsReversed(1);
			}
			save(mseg);
		}
		BigDecimal qty_RA = toUnrestrictedUserQty_RA.add(toScrapQty_RA).add(toSampleUsageQty_RA)
				.add(toBlockedStockQty_RA).add(toReservesQty_RA).add(toNewMaterialQty_RA)
				.add(returnDeliveryQty_RA);
		il.setPostingQuantity(il.getPostingQuantity().add(qty_RA));
		BigDecimal remainTotal = total.subtract(qty_RA);
		il.setTotal(remainTotal);
		il.setToUnrestrictedUse(il.getToUnrestrictedUse().subtract(toUnrestrictedUserQty_RA));
		il.setToScrap(il.getToScrap().subtract(toScrapQty_RA));
		il.setToSampleUsage(il.getToSampleUsage().subtract(toSampleUsageQty_RA));
		il.setToBlockedStock(il.getToBlockedStock().subtract(toBlockedStockQty_RA));
		il.setToReserves(il.getToReserves().subtract(toReservesQty_RA));
		il.setToNewMaterial(il.getToNewMaterial().subtract(toNewMaterialQty_RA));
		il.setReturnDelivery(il.getReturnDelivery().subtract(returnDeliveryQty_RA));

		InspectionLotStatusFormula lotStatusFormula = new InspectionLotStatusFormula(_context);
		lotStatusFormula.cancelSelect(il, "SPCO");

		if (remainTotal.compareTo(BigDecimal.ZERO) <= 0) {
			lotStatusFormula.cancelSelect(il, "SPST");
		}
		try {
			save(il, "Macro_MidSave()");
		} finally {
			lockFormula.unLockByDocument(il.document);
		}
		DebugUtil.debug("检验批 " + il.getDocumentNumber() + " 冲销结束");
		return isPost;
	}

	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void createInspectionLot4QA01() throws Throwable {
		RichDocument doc = this.getDocument();
		Long originID =
				TypeConvertor.toLong(doc.getHeadFieldValue("InspectionLotOriginID"));
		Long ItsInspectionTypeID =
				TypeConvertor.toLong(doc.getHeadFieldValue("InspectionTypeID"));
		Long MaterialID = TypeConvertor.toLong(doc.getHeadFieldValue("MaterialID"));
		Long PlantID = TypeConvertor.toLong(doc.getHeadFieldValue("PlantID"));

		if (originID <= 0)
			return;
		QM_InspectionLotOrigin origin = QM_InspectionLotOrigin.load(_context, originID);
		String originCode = origin.getCode();
		if (originCode.equalsIgnoreCase("14")) {
			throw new Exception("不能在原始14上使用手工批量");
		}
		if (originCode.equalsIgnoreCase("03")
				|| originCode.equalsIgnoreCase("04")) {
			if (MaterialID > 0)
				throw new Exception("对于输入的检验批来源,不能输入一个物料");
		} else {
			if (MaterialID <= 0)
				throw new Exception("你输入的检验批来源需要一个物料");
		}

		_context.setParas("_Refersh", false);
		RichDocument checkLotDoc = MidContextTool.newDocument(_context, "QM_InspectionLot");
		QM_InspectionLot checkLot = QM_InspectionLot.parseDocument(checkLotDoc);

		checkLot.setPlantID(PlantID);
		checkLot.setMaterialID(MaterialID);
		checkLot.setInspectionLotOriginID(originID);
		checkLot.setInspectionTypeID(ItsInspectionTypeID);
		checkLot.setTCodeID(T_Code.loader(_context).Code("QA01").loadNotNull().getID());

		if (MaterialID > 0) {
			Long dynamicModifyRuleID = TypeConvertor.toLong(
					this.getMaterialInspectionSetupProp(PlantID, MaterialID, ItsInspectionTypeID,
							"InspectionSetup_DynamicModificationRuleID"));
			int isInspectByCharacteristics = TypeConvertor.toInteger(
					this.getMaterialInspectionSetupProp(PlantID, MaterialID, ItsInspectionTypeID,
							"IsInspectByCharacteristics"));
			int isSampleCalculationManually = TypeConvertor.toInteger(
					this.getMaterialInspectionSetupProp(PlantID, MaterialID, ItsInspectionTypeID,
							"IsSampleCalculationManually"));
			int isEnterSampleManually = TypeConvertor.toInteger(this.getMaterialInspectionSetupProp(PlantID,
					MaterialID, ItsInspectionTypeID, "IsEnterSampleManually"));
			int isSkipsAllowed = TypeConvertor.toInteger(this.getMaterialInspectionSetupProp(PlantID,
					MaterialID, ItsInspectionTypeID, "IsSkipsAllowed"));
			int isInspectWithTaskList =
					TypeConvertor.toInteger(this.getMaterialInspectionSetupProp(PlantID, MaterialID,
							ItsInspectionTypeID, "IsInspectWithTaskList"));
			int isWithMaterialSpecificationsInspection =
					TypeConvertor.toInteger(this.getMaterialInspectionSetupProp(PlantID, MaterialID,
							ItsInspectionTypeID, "IsInspectWithMaterialSpec"));

			checkLot.setIsInspectByCharacteristics(isInspectByCharacteristics);
			checkLot.setIsSampleCalculationManually(isSampleCalculationManually);
			checkLot.setIsEnterSampleManually(isEnterSampleManually);

			checkLot.setDynamicModifyRuleID(dynamicModifyRuleID);
			checkLot.setIsSkipsAllowed(isSkipsAllowed);

			checkLot.setIsInspectWithTaskList(isInspectWithTaskList);
			checkLot.setIsWithMaterialSpecificationsInspection(isWithMaterialSpecificationsInspection);
		}

		InspectionLotStatusFormula statusFormula = new InspectionLotStatusFormula(_context);

		statusFormula.inspectionLotSystemStatusProcess(checkLot);

		JSONObject json = new JSONObject();
		json.put("formKey", "QM_InspectionLot");
		json.put("doc", checkLotDoc.toJSON());
		this.getDocument().appendUICommand(new UICommand("NewFormShow", json));
	}

	public String getCodeGroup4Character(String catalogType, Long plantID) throws Throwable {
		return loadCodeGroupList("1", catalogType, plantID);
	}

	private String loadCodeGroupList(String CatalogCode, String SelectedSet, Long plantID)
			throws Throwable {
		QM_CatalogTypes catalog = QM_CatalogTypes.loader(_context).Code(CatalogCode).load();
		if (SelectedSet == null) {
			return "";
		}
		QM_SelectedSets qm_selectedSets = QM_SelectedSets.loader(_context).CatalogID(catalog.getID())
				.SelectedSet(SelectedSet).PlantID(plantID).load();
		if (qm_selectedSets == null) {
			return "";
		}
		List<EQM_SelectedSetsDtl> eqm_selectedSetsDtls =
				EQM_SelectedSetsDtl.loader(_context).SOID(qm_selectedSets.getID()).loadList();
		if (eqm_selectedSetsDtls == null) {
			return "";
		}

		String codeGroup = "";
		for (int i = 0; i < eqm_selectedSetsDtls.size(); i++) {
			EQM_SelectedSetsDtl eqm_selectedSetsDtl = eqm_selectedSetsDtls.get(i);
			List<EQM_CatalogTypesCodeGroups> eqm_catalogTypesCodeGroupss =
					EntityUtil.filter(catalog.eqm_catalogTypesCodeGroupss(),
							EntityUtil.toMap("CatalogCodeGroup", eqm_selectedSetsDtl.getCodeGroup(),
									"StatusOfCodeGroup", 2));
			if (eqm_catalogTypesCodeGroupss.size() == 0) {
				return "";
			}
			for (EQM_CatalogTypesCodeGroups codeGroups : eqm_catalogTypesCodeGroupss) {
				codeGroup += codeGroups.getCatalogCodeGroup() + "-" + codeGroups.getShortText() + ","
						+ codeGroups.getOID() + ";";
			}
		}
		if (codeGroup.length() > 0) {
			return codeGroup.substring(0, codeGroup.length() - 1);
		} else {
			return "";
		}
	}

	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void SetQM_InspectionLotByPP_ProductionOrder(Long PP_ProductionOrderID) throws Throwable {

		if (PP_ProductionOrderID <= 0) {
			return;
		}
		QM_InspectionLot InspectionLot = QM_InspectionLot.parseEntity(_context);
		Long TCodeID = InspectionLot.getTCodeID();

		String strTCode = T_Code.load(_context, TCodeID).getCode();
		if (!strTCode.equalsIgnoreCase("QA01")) {
			return;
		}

		PP_ProductionOrder productionOrder =
				PP_ProductionOrder.load(_context, PP_ProductionOrderID);

		Long PlantID = InspectionLot.getPlantID();
		Long MaterialID = productionOrder.getMaterialID();
		Long PlanUnitID = productionOrder.getUnitID();
		String PlanBatchCode = productionOrder.getBatchCode();
		Long StorageLocationID = productionOrder.getStorageLocationID();
		Long PlanStartDate = productionOrder.getBasicStartDate();

		String originCode = InspectionLot.getQM_InspectionLotOriginCode();
		Long inspectionTypeID = InspectionLot.getInspectionTypeID();
		if (PlantID <= 0 || MaterialID <= 0)
			return;

		Long ItsInspectionTypeID = 0L;
		InspectionLotStatusFormula lotStatusFormula = new InspectionLotStatusFormula(_context);
		if (originCode.equalsIgnoreCase("03")) {
			QM_InspectionLot checkLotInspectionLot =
					QM_InspectionLot.loader(_context).PP_ProductionOrderID(PP_ProductionOrderID)
							.QM_InspectionLotOriginCode("03").load();
			if (checkLotInspectionLot != null) {
				throw new Exception(
						"对于订单 " + productionOrder.getDocumentNumber() + ",一个检验批已存在");
			}
			ItsInspectionTypeID =
					this.getInspectionTypeIDByDefaultRule(PlantID, MaterialID, "03");
			int isInspectWithTaskList =
					TypeConvertor.toInteger(this.getMaterialInspectionSetupProp(PlantID, MaterialID,
							ItsInspectionTypeID, "IsInspectWithTaskList"));
			int isInspectWithMaterialSpec =
					TypeConvertor.toInteger(this.getMaterialInspectionSetupProp(PlantID, MaterialID,
							ItsInspectionTypeID, "IsInspectWithMaterialSpec"));

			if (isInspectWithTaskList == 1 || isInspectWithMaterialSpec == 1) {
				Long RoutingID = productionOrder.getRoutingID();
				assignRoute(true, RoutingID);
				Long SpecMaterialID = MaterialID;
				InspectionLot.setSpecMaterialID(SpecMaterialID);
			}

			InspectionLot.setInspectionStartDate(PlanStartDate);
			InspectionLot.setSpecKeyDate(PlanStartDate);

			BigDecimal TotalQuantity = productionOrder.getTotalQuantity();
			InspectionLot.setInspectionLotQuantity(TotalQuantity);
			InspectionLot.setActualLotQuantity(TotalQuantity);
			InspectionLot.setPostingQuantity(BigDecimal.ZERO);

		} else {
			ItsInspectionTypeID =
					this.getInspectionTypeIDByDefaultRule(PlantID, MaterialID, "04");
			int isInspectWithTaskList =
					TypeConvertor.toInteger(this.getMaterialInspectionSetupProp(PlantID, MaterialID,
							ItsInspectionTypeID, "IsInspectWithTaskList"));
			int isInspectWithMaterialSpec =
					TypeConvertor.toInteger(this.getMaterialInspectionSetupProp(PlantID, MaterialID,
							ItsInspectionTypeID, "IsInspectWithMaterialSpec"));
			if ((isInspectWithTaskList == 1 || isInspectWithMaterialSpec == 1)
					&& !lotStatusFormula.isSelect(InspectionLot, "PREQ")) {
				lotStatusFormula.setSelect(InspectionLot, "PREQ");
			}
		}

		V_Plant plant = V_Plant.load(_context, PlantID);
		BK_Material bk_material = BK_Material.load(_context, MaterialID);

		int isInspectByCharacteristics =
				TypeConvertor.toInteger(this.getMaterialInspectionSetupProp(PlantID, MaterialID,
						ItsInspectionTypeID, "IsInspectByCharacteristics"));
		int isSampleCalculationManually =
				TypeConvertor.toInteger(this.getMaterialInspectionSetupProp(PlantID, MaterialID,
						ItsInspectionTypeID, "IsSampleCalculationManually"));
		int isEnterSampleManually = TypeConvertor.toInteger(this.getMaterialInspectionSetupProp(PlantID,
				MaterialID, ItsInspectionTypeID, "IsEnterSampleManually"));
		Long ToDynamicModifyRuleID =
				TypeConvertor.toLong(this.getMaterialInspectionSetupProp(PlantID, MaterialID,
						ItsInspectionTypeID, "InspectionSetup_DynamicModificationRuleID"));
		int isSkipsAllowed = TypeConvertor.toInteger(this.getMaterialInspectionSetupProp(PlantID,
				MaterialID, ItsInspectionTypeID, "IsSkipsAllowed"));
		int isInspectWithTaskList =
				TypeConvertor.toInteger(this.getMaterialInspectionSetupProp(PlantID, MaterialID,
						ItsInspectionTypeID, "IsInspectWithTaskList"));
		int isWithMaterialSpecificationsInspection =
				TypeConvertor.toInteger(this.getMaterialInspectionSetupProp(PlantID, MaterialID,
						ItsInspectionTypeID, "IsInspectWithMaterialSpec"));

		QM_InspectionTypes inspectionType =
				QM_InspectionTypes.load(_context, inspectionTypeID);
		if (ItsInspectionTypeID <= 0 || !ItsInspectionTypeID.equals(inspectionTypeID)) {
			throw new Exception("检验类型 " + inspectionType.getCode() + " 的物料 " + bk_material.getCode() + " "
					+ plant.getCode() + " 不与检验相关");
		}

		InspectionLot.setMaterialID(MaterialID);
		if (MaterialID.compareTo(productionOrder.getMaterialID()) == 0) {
			InspectionLot.setBaseUnitID(PlanUnitID);
		} else {
			InspectionLot.setBaseUnitID(bk_material.getBaseUnitID());
		}
		InspectionLot.setBatchCode(PlanBatchCode);
		InspectionLot.setStorageLocationID(StorageLocationID);
		InspectionLot.setStoragePointID(productionOrder.getStoragePointID());

		InspectionLot.setPP_ProductionOrderID(productionOrder.getOID());
		InspectionLot.setIsInspectByCharacteristics(isInspectByCharacteristics);
		InspectionLot.setIsSampleCalculationManually(isSampleCalculationManually);
		InspectionLot.setIsEnterSampleManually(isEnterSampleManually);

		InspectionLot.setDynamicModifyRuleID(ToDynamicModifyRuleID);
		InspectionLot.setIsSkipsAllowed(isSkipsAllowed);

		InspectionLot.setIsInspectWithTaskList(isInspectWithTaskList);
		InspectionLot.setIsWithMaterialSpecificationsInspection(
				isWithMaterialSpecificationsInspection);

		lotStatusFormula.inspectionLotSystemStatusProcess(InspectionLot);
	}

	public boolean checkInspectionLotIDOnlyOne4MM_MSEG(Long BillID, Long BillDtlID) throws Throwable {
		if (BillID <= 0 || BillDtlID <= 0) {
			return false;
		}
		List<EQM_InspectionLot> eqm_inspectionLots = EQM_InspectionLot.loader(_context)
				.MSEGBillID(BillID).MSEGDtlID(BillDtlID).loadList();
		if (eqm_inspectionLots != null && eqm_inspectionLots.size() != 1) {
			return false;
		} else {
			return true;
		}
	}

	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public boolean selectOneRouting() throws Throwable {
		RichDocument document = this.getDocument();
		DataTable dtab = document.getDataTable("EQM_RoutingListGroup");
		if(dtab == null || dtab.size() <= 0) return false;
		
		int count = 0;
		for(int row = 0; row < dtab.size(); row++){
			boolean isSelected = dtab.getInt(row, "IsSel_NODB") == 1;
			// 如果选中的工艺不止一个, 返回false
			if(isSelected && ++count >= 2) return false;
		}
		if(count == 1) return true;
		return false;
	}

	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void createInspectionLot4SourceInspectionWorkList() throws Throwable {
		RichDocument document = getDocument();
		DataTable tabMulti = document.getDataTable("Table0_QM_SourceInspectionWor");
		for(int i = 0; i < tabMulti.size(); i++){
			int isSelect = tabMulti.getInt(i, "IsSelect_NODB");
			if(isSelect == 0){
				continue;
			}
			String isException = tabMulti.getString(i, "Exception_NODB");
			if(isException.equalsIgnoreCase("E")){
				continue;
			}
			Long plantID = tabMulti.getLong(i, "PlantID");
			Long materialID = tabMulti.getLong(i, "MaterialID");
			Long vendorID = tabMulti.getLong(i, "VendorID");
			if(plantID > 0 && materialID > 0 && vendorID > 0){
				EQM_QualityInfoRecordPO poEQM_QualityInfoRecord = EQM_QualityInfoRecordPO.loader(_context)
							.PlantID(plantID)
							.MaterialID(materialID)
							.VendorID(vendorID)
							.load();
				if (poEQM_QualityInfoRecord == null || poEQM_QualityInfoRecord.getSourceInspectionID() <= 0 ) {
					tabMulti.setString(i, "Exception_NODB", "E");					
					tabMulti.setString(i, "Comments_NODB", "2");
					continue;
				}
				if(!isActiveInspectionTypesID(plantID, materialID, poEQM_QualityInfoRecord.getSourceInspectionID())){
					tabMulti.setString(i, "Exception_NODB", "E");					
					tabMulti.setString(i, "Comments_NODB", "2");
				}else{
					tabMulti.setString(i, "Comments_NODB", "1");
				}
			}
		}
		document.addDirtyTableFlag("Table0_QM_SourceInspectionWor");
	}

	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void createInspectionLot4QM_SourceInspectionWorkList() throws Throwable {
		RichDocument doc = getDocument();
		DataTable tabMulti = doc.getDataTable("Table0_QM_SourceInspectionWor");
		for(int i = 0; i < tabMulti.size(); i++){
			String isException = tabMulti.getString(i, "Exception_NODB");
			String isCreate = tabMulti.getString(i, "Comments_NODB");
			if(isException.equalsIgnoreCase("E") || !isCreate.equalsIgnoreCase("1")){
				continue;
			}
			Long oid = tabMulti.getLong(i, "OID");
			createInspectionLot4SourceInspectionWorkList(oid);
		}
	}

	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void showData() throws Throwable {
		RichDocument doc = getDocument();
		doc.appendUICommand(new UICommand("ShowData", null));
	}
}

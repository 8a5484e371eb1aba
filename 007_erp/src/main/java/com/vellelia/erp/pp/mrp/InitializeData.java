/*
 * Holds the parameterized SQL that MRP uses to gather supply and demand for one plant: stock,
 * planned independent requirements, plan orders, production and maintenance orders, purchase
 * requisitions, purchase orders with their confirmations and schedule lines, sales orders,
 * outbound deliveries, forecasts and reservations. Each %? is a positional parameter that the
 * caller binds in the order it appears, and the %s in the independent-requirement query is a slot
 * for extra conditions. Most statements are built once when the class loads. The production order
 * and reservation queries are built on each call because they depend on the status formula of the
 * context or on the plan scheme. Two static maps cache MRP element texts by code and by ID, and
 * clear() empties both.
 */
package com.vellelia.erp.pp.mrp;

import com.vellelia.erp.basis.status.StatusFormula;
import com.vellelia.erp.billentity.EPP_MRPElementText;
import com.vellelia.erp.billentity.EPP_PlanScheme;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.parameterizedsql.SqlString;

import java.util.HashMap;
import java.util.Map;

/**
 * Has no instance state; every member is static, so the queries and the two caches are shared by
 * all code in the JVM that loads this class.
 */
public class InitializeData {
	/**
	 * Cache of MRP element texts keyed by element code; nothing here fills it, and clear() empties
	 * it together with MRPElementIDMap.
	 */
	public static final Map<String, EPP_MRPElementText> MRPElementCodeMap = new HashMap<String, EPP_MRPElementText>();
	/**
	 * Cache of MRP element texts keyed by their ID, kept alongside MRPElementCodeMap and cleared
	 * with it.
	 */
	public static final Map<Long, EPP_MRPElementText> MRPElementIDMap = new HashMap<Long, EPP_MRPElementText>();
	
	
	// 耗用表示凭证行的销售订单ID
	public static final String SaleOrderID_Key = "SaleOrderID";
	
	// 根据当前工厂拿到所有的库存查询
	public static final SqlString GEN_Stock_SQL = new SqlString()
			// 库存
			.append("select m.*, ")
			.append(" saleOrderDtl.", "SOID", " ", SaleOrderID_Key)
			.append(" from ", "EMM_MaterialStorage", " m ")
			.append(" left join ", "ESD_SaleOrderDtl", " saleOrderDtl ")
			.append(" on m.", "DynIdentityID", " = saleOrderDtl.", "OID")
			.append(" and saleOrderDtl.", "SpecialIdentity", " = ").appendPara("E")
			.append(" where m.", "PlantID", " = %? ") // parameter 1: Long PlantID
			.append(" and m.", "StockBalanceQuantity", " != ").appendPara(0).append(" "); // 库存不为0的
	
	// 计划独立需求查询，%s 处可追加过滤条件
	public static final SqlString GEN_PlanIndependentRequire_SQL = new SqlString()
			.append("select *")
			.append(" from ", "EPP_PlanIndependentRequire", " pir")
			.append(" where pir.", "IsMRP", " = ").appendPara(1)
			.append(" and pir.", "PlantID", " = %?") // parameter 1: Long PlantID
			.append(" and pir.", "PlannedBaseQuantity", " > ").appendPara(0).append(" %s ") // 独立需求量大于0
			.append(" order by pir.", "MaterialID") // order by : MaterialID, RequirementDate
			.append(", pir.", "RequirementDate");
	
	// 计划订单：计划工厂为当前工厂，或计划工厂不是当前工厂但生产工厂是当前工厂
	public static final SqlString GEN_PlanOrder_SQL = new SqlString()
			.append("select p.* ")
			.append(" from ", "EPP_PlanOrder", " p ")
			.append(" where p.", "IsMRP", " = ").appendPara(1)
			.append(" and (")
				.append("(p.", "PlanPlantID", " = %?)") // parameter 1: Long PlantID
				.append(" or (")
				.append("p.", "PlanPlantID", " <> %? ")
				.append(" and p.", "ProductPlantID", " = %?")
				.append(")")
			.append(")")
			.append(" and p.", "IsClose", " = ").appendPara(0)
			.append(" and p.", "PlannedBaseQuantity", " - ", "ChangeBaseQuantity")
			.append(" > ").appendPara(0);
	
	// 计划工厂为当前工厂的计划订单
	public static final SqlString GEN_PlanOrder_SQL_1 = new SqlString()
			.append("select p.* ")
			.append(" from ", "EPP_PlanOrder", " p ")
			.append(" where p.", "IsMRP", " = ").appendPara(1)
			.append(" and p.", "PlanPlantID", " = %? ") // parameter 1: Long PlantID
			.append(" and p.", "IsClose", " = ").appendPara(0)
			.append(" and p.", "PlannedBaseQuantity", " - ", "ChangeBaseQuantity")
			.append(" > ").appendPara(0);
	
	// 计划工厂不是当前工厂、生产工厂是当前工厂的计划订单
	public static final SqlString GEN_PlanOrder4UB_SQL = new SqlString()
			.append("select p.* ")
			.append(" from ", "EPP_PlanOrder", " p ")
			.append(" where p.", "IsMRP", " = ").appendPara(1)
			.append(" and p.", "PlanPlantID", " <> %? ") // parameter 1: Long PlantID
			.append(" and p.", "ProductPlantID", " = %? ") // parameter 2: Long PlantID
			.append(" and p.", "PlannedBaseQuantity", " - p.", "ChangeBaseQuantity")
			.append(" > ").appendPara(0)
			.append(" and p.", "IsClose", " = ").appendPara(0)
			.append(" ");
	
	// 取生产订单表
	public static final SqlString GEN_ProductionOrder_SQL = new SqlString()
		.append("select ")
		.append("productOrder.", "OID")
		.append(", productOrder.", "MaterialID")
		.append(", productOrder.", "Quantity")
		.append(", productOrder.", "ReceiptQuantity")
		.append(", productOrder.", "ScrapBaseQuantity")
		.append(", productOrder.", "DocumentNumber")
		.append(", productOrder.", "BasicEndDate")
		.append(", productOrder.", "ReceiptProcessingDays")
		.append(", productOrder.", "StorageLocationID")
		.append(", productOrder.", "SpecialIdentity")
		.append(", productOrder.", "SaleOrderSOID")
		.append(", productOrder.", "SaleOrderItemID")
		.append(", productOrder.", "WBSElementID")
		.append(", productOrder.", "SrcDemandSOID")
		.append(", productOrder.", "PlanPlantID")
		.append(", productOrder.", "ProductPlantID")
		.append(", productOrder.", "SrcMRPElementID")
		.append(", productOrder.", "SrcDemandSOID")
		.append(", productOrder.", "SrcDemandDtlOID")
		.append(", productOrder.", "BaseUnitDenominator")
		.append(", productOrder.", "BaseUnitNumerator")
		.append(", productOrder.", "Category")
		.append(" from ", "EPP_ProductionOrder", " productOrder ");

	/**
	 * Open purchase requisition lines whose header is flagged for MRP, whose status item is 0 and
	 * which are not settled. A line counts only while BaseQuantity exceeds PushedBaseQuantity: 100
	 * against 40 leaves 60 open and is selected, while 100 against 100 is skipped. The head and
	 * line tables are joined in the where clause. As written, the statement has no %? placeholder,
	 * so it binds no plant.
	 */
	public static final SqlString GEN_PurchaseRequisition_SQL = new SqlString()
			.append("select")
			.append(" d.", "MaterialID")
			.append(",d.", "GRProcessDays")
			.append(",d.", "BaseQuantity")
			.append(",d.", "PushedBaseQuantity")
			.append(",d.", "SupplyingPlantID")
			.append(",d.", "PlantID")
			.append(",d.", "StorageLocationID")
			.append(",d.", "SOID")
			.append(",d.", "OID")
			.append(",d.", "Sequence")
			.append(",d.", "DeliveryDate") // 交货日期
			.append(",d.", "ReleaseDate") // 下达日期
			.append(",d.", "FixedVendorID") // 货源供应商
			.append(",d.", "ReservationID") // 预留号
			.append(",d.", "CreateIndicator") // 采购订单创建
			.append(",d.", "IsFixed") // 固定值
			.append(",d.", "SpecialIdentity") // 特殊标志
			.append(",d.", "CustomerID") // 客户号
			.append(",d.", "PlanDeliveryDays") // 计划交货天数
			.append(",d.", "SrcDemandOrderSOID") // 来源的需求单据
			.append(",d.", "SrcMRPElementID") // 来源的需求单据
			.append(",d.", "SrcDemandOrderOID")
			.append(",h.", "DocumentNumber") // 来源的需求单据单号
			.append(",h.", "ModifyTime") // 时间
			.append(",d.", "ReservationSOID")
			.append(",d.", "ReservationOID")
			.append(" from ", "EMM_PurchaseRequisitionDtl", " d, ")
			.append("EMM_PurchaseRequisitionHead", " h ")
			.append(" where h.", "OID", " = d.", "SOID")
			.append(" and h.", "IsMRP", " = ").appendPara(1)
			.append(" and d.", "StatusItem", " = ").appendPara(0) // 状态项目不等于关闭
			.append(" and d.", "IsSettlement", " = ").appendPara(0)
			.append(" and d.", "BaseQuantity", " > d.", "PushedBaseQuantity");

	// 采购订单查询的字段
	public static final SqlString GEN_PurchaseOrder_Field = new SqlString()
			.append(" h.", "DocumentNumber")
			.append(", h.", "SupplyingPlantID")
			.append(", h.", "VendorID")
			.append(", d.", "PurchaseReservationSOID")
			.append(", d.", "ReservationOID")
			.append(", d.", "SOID")
			.append(", d.", "OID")
			.append(", d.", "PlantID")
			.append(", d.", "MaterialID")
			.append(", d.", "AccountAssignmentCategoryID")
			.append(", d.", "StorageLocationID")
			.append(", d.", "PushedGRQuantity351")
			.append(", d.", "PushedSTOQuantity")
			.append(", d.", "PushedSTOPostingQuantity")
			.append(", d.", "SetConfirmationControlID")
			.append(", d.", "IsReturnItem")
			.append(", d.", "Quantity")
			.append(", d.", "BaseQuantity")
			.append(", d.", "PushedGRQuantity")
			.append(", d.", "PlanDeliveryDays")
			.append(", d.", "ReceiptProcessDays")
			.append(", d.", "Sequence")
			.append(", d.", "BaseUnitDenominator")
			.append(", d.", "BaseUnitNumerator")
			.append(", d.", "SrcDemandOrderSOID")
			.append(", d.", "SrcMRPElementID")
			.append(", d.", "SrcDemandOrderOID")
			.append(", d.", "CustomerID")
			.append(", d.", "SpecialIdentity");
	
	// 未交货完成的采购订单
	public static final SqlString GEN_PurchaseOrder_SQL = new SqlString()
			.append("select ", InitializeData.GEN_PurchaseOrder_Field)
			.append(" from ", "EMM_PurchaseOrderHead", " h inner join ")
			.append("EMM_PurchaseOrderDtl", " d on")
			.append(" h.", "OID", " = d.", "SOID")
			.append(" where h.", "IsMRP", " = ").appendPara(1)
			.append(" and d.", "IsDeliveryCompleted", " = ").appendPara(0) // 交货完成标志
			.append(" and d.", "StatusItem", " = ").appendPara(0) // 状态项目
			.append(" and d.", "Quantity", " > d.", "PushedGRQuantity");
	
	// 物料需求表中采购订单确认的查询(上面的查询时求不到的)
	public static final SqlString GEN_PurchaseOrder_Confirm_SQL = new SqlString()
			.append("select pc.* ")
			.append(" from ", "EMM_PurchaseOrderConfirm", " pc ")
			.append(" inner join ", "EMM_PurchaseOrderDtl", " dtl ")
			.append(" on pc.", "POID", " = dtl.", "OID")
			.append(" inner join ", "EMM_PurchaseOrderHead", " head ")
			.append(" on dtl.", "SOID", " = head.", "OID")
			.append(" where pc.", "IsMRPRelated", " = ").appendPara(1)
			.append(" and pc.", "Quantity", " > pc.", "ReduceQuantity")
			.append(" and (")
			.append("dtl.", "PlantID", " = %? ") // PlantID
			.append(" or head.", "SupplyingPlantID", " = %? ") // SupplyingPlantID
			.append(")")
			.append(" and dtl.", "Quantity", " > dtl.", "PushedGRQuantity");
	
	// 物料需求表中采购订单确认的查询,按订单分开求(上面的查询时求不到的)
	public static final SqlString GEN_PurchaseOrder_ConfirmByParent_SQL = new SqlString()
			.append("select pc.* ")
			.append(" from ", "EMM_PurchaseOrderConfirm", " pc ")
			.append(" where pc.", "SOID", " = %? ") // 采购订单头OID
			.append(" and pc.", "POID", " = %? ") // 采购订单行OID
			.append(" and pc.", "IsMRPRelated", " = ").appendPara(1)
			.append(" and pc.", "Quantity", " > pc.", "ReduceQuantity");

	// 采购计划中拆分行的确认
	public static final SqlString GEN_PurchaseOrder_ScheduleDtl_SQL = new SqlString()
			.append("select pds.*")
			.append(" from ", "EMM_PO_DeliveryScheduleDtl", " pds ")
			.append(" inner join ", "EMM_PurchaseOrderDtl", " dtl ")
			.append(" on pds.", "POID", " = dtl.", "OID")
			.append(" inner join ", "EMM_PurchaseOrderHead", " head ")
			.append(" on dtl.", "SOID", "= head.", "OID")
			.append(" where pds.", "OpenQuantity", " > ").appendPara(0)
			.append(" and (")
			.append("dtl.", "PlantID", " = %? ") // PlantID
			.append(" or head.", "SupplyingPlantID", " = %?") // SupplyingPlantID
			.append(")")
			.append(" and dtl.", "Quantity", " > dtl.", "PushedGRQuantity");
	
	// 采购计划中拆分行的确认，为采购订单交货细节用
	public static final SqlString GEN_PurchaseOrder_ScheduleDtlByParent_SQL = new SqlString()
			.append("select pds.* ")
			.append(" from ", "EMM_PO_DeliveryScheduleDtl", " pds ")
			.append(" where pds.", "SOID", " = %? ") // 采购订单头OID
			.append(" and pds.", "POID", " = %? ") // 采购订单行OID
			.append(" and pds.", "OpenQuantity", " > ").appendPara(0).append(" ");
	
	// 取维护订单表
	public static final SqlString GEN_MaintenanceOrder_SQL = new SqlString()
		.append("select ")
		.append(" maintenanceOrder.", "OID")
		.append(", maintenanceOrder.", "MaterialID")
		.append(", maintenanceOrder.", "UnitID")
		.append(", maintenanceOrder.", "BaseUnitID")
		.append(", maintenanceOrder.", "TotalQuantity")
		.append(", maintenanceOrder.", "ReceiptQuantity")
		.append(", maintenanceOrder.", "DocumentNumber")
		.append(", maintenanceOrder.", "BasicEndDate")
		.append(", maintenanceOrder.", "FromStorageLocationID")
		.append(", maintenanceOrder.", "ToStorageLocationID")
		.append(", maintenanceOrder.", "SpecialIdentity")
		.append(", maintenanceOrder.", "SaleOrderDtlOID")
		.append(", maintenanceOrder.", "WBSElementID")
		.append(", maintenanceOrder.", "FromPlantID")
		.append(", maintenanceOrder.", "ToPlantID")
		.append(", maintenanceOrder.", "BaseUnitDenominator")
		.append(", maintenanceOrder.", "BaseUnitNumerator")
		.append(" from ", "EPM_MaintenanceOrderHead", " maintenanceOrder ");
	
	/**
	 * Column list for sales order lines, with the header number and document type plus the line
	 * fields; it is spliced into GEN_SaleOrder_SQL after "select ".
	 */
	public static final SqlString Gen_SaleOrder_Field = new SqlString()
			.append(" h.", "DocumentNumber")
			.append(", h.", "SaleDocumentTypeID")
			.append(", d.", "MaterialID")
			.append(", d.", "SOID")
			.append(", d.", "Sequence")
			.append(", d.", "OID")
			.append(", d.", "RequirementTypeID")
			.append(", d.", "BaseUnitDenominator")
			.append(", d.", "BaseUnitNumerator")
			.append(", d.", "Distribution")
			.append(", d.", "WBSElementID")
			.append(", d.", "HigherLevelItemBOMStructure")
			.append(", d.", "RootMaterialSaleOrderDtlOID")
			.append(", d.", "BOMDtlOID")
			.append(", d.", "StorageLocationID")
			.append(", d.", "FirstDeliveryDate");
	
	/**
	 * Sales order lines still to be delivered at one plant, with one %? for PlantID. It skips
	 * documents of category "H" and lines with a rejection reason ID above 0. It also needs a
	 * requirement type whose requirement class has NoMRP other than 2. Quantity must exceed
	 * PushedOutboundDeliveryQuantity, so a line of 10 with 10 already pushed to delivery drops
	 * out. The inner joins also drop lines whose document type, requirement type or requirement
	 * class row is missing.
	 */
	public static final SqlString GEN_SaleOrder_SQL = new SqlString()
			.append("select ", InitializeData.Gen_SaleOrder_Field)
			.append(" from ", "ESD_SaleOrderDtl", " d ")
			.append(" inner join ", "ESD_SaleOrderHead", " h ")
			.append(" on d.", "SOID", " = h.", "OID")
			.append(" inner join ", "ESD_SaleDocumentType", " s ")
			.append(" on h.", "SaleDocumentTypeID", " = s.", "OID")
			.append(" inner join ", "EPP_RequirementType", " rt ")
			.append(" on d.", "RequirementTypeID", " = rt.", "OID")
			.append(" inner join ", "EPP_RequirementClass", " rc ")
			.append(" on rt.", "RequirementClassID", " = rc.", "OID")
			.append(" where s.", "DocumentCategory", " <> ").appendPara("H")
			.append(" and d.", "Reason4RejectionID", " <= ").appendPara(0)
			.append(" and d.", "Quantity", " > d.", "PushedOutboundDeliveryQuantity")
			.append(" and d.", "RequirementTypeID", " > ").appendPara(0)
			.append(" and rc.", "NoMRP", " <> ").appendPara(2)
			.append(" and d.", "PlantID", " = %?");
	
	/**
	 * Column list for outbound delivery lines; it is private and reaches callers only through
	 * GEN_OutboundDelivery_SQL.
	 */
	private static final SqlString GEN_OutboundDelivery_Field = new SqlString()
			.append(" h.", "DocumentNumber")
			.append(", h.", "IsReturnDelivery")
			.append(", d.", "MaterialID")
			.append(", d.", "SOID")
			.append(", d.", "OID")
			.append(", d.", "RequirementTypeID")
			.append(", d.", "Quantity")
			.append(", d.", "BaseQuantity")
			.append(", d.", "Distribution")
			.append(", d.", "PlantID")
			.append(", d.", "MaterialAvailabilityDate")
			.append(", d.", "SpecialIdentity")
			.append(", d.", "DynIdentityID")
			.append(", d.", "WBSElementID")
			.append(", d.", "StorageLocationID")
			.append(", d.", "SrcSaleOrderSOID")
			.append(", d.", "SrcSaleOrderDtlOID");
	/**
	 * Outbound delivery lines at one plant whose goods issue has not been posted, with one %? for
	 * PlantID. It needs a move type, a positive quantity and a requirement type whose class has
	 * NoMRP other than 2. The comma joins with equality conditions act as inner joins, so a line
	 * without a matching header, requirement type or class is not returned.
	 */
	public static final SqlString GEN_OutboundDelivery_SQL = new SqlString()
			.append("select ", InitializeData.GEN_OutboundDelivery_Field)
			.append(" from ", "ESD_OutboundDeliveryDtl", " d, ")
			.append("ESD_OutboundDeliveryHead", " h,")
			.append("EPP_RequirementType", " rt, ")
			.append("EPP_RequirementClass", " rc ")
			.append(" where d.", "SOID", " = h.", "OID")
			.append(" and d.", "RequirementTypeID", " = rt.", "OID")
			.append(" and rt.", "RequirementClassID", " = rc.", "OID")
			.append(" and h.", "IsPostGoodsIssue", " = ").appendPara(0) // IsPostGoodsIssue
			.append(" and d.", "PlantID", " = %? ")
			.append(" and d.", "MoveTypeID", " > ").appendPara(0)
			.append(" and d.", "Quantity", " > ").appendPara(0)
			.append(" and d.", "RequirementTypeID", " > ").appendPara(0)
			.append(" and rc.", "NoMRP", " <> ").appendPara(2);
	
	
	/**
	 * Forecast detail rows for one plant, taking two parameters in order: PlantID, then the first
	 * period to include (Period >= value). Rows join material-plant data on plant, material
	 * (mp.SOID) and period indicator. A forecast whose period indicator differs from the one on
	 * the material-plant record is therefore not returned, and neither is one whose MRP type has
	 * MRPLogo "_".
	 */
	public static final SqlString GEN_Predict_SQL = new SqlString()
			.append("select f.* ")
			.append(" from ", "EPP_Predict_PredictDtl", " f, ")
			.append("EGS_Material_Plant", " mp, ")
			.append("EPP_MRPType", " mt ")
			.append(" where f.", "PlantID", " = mp.", "PlantID")
			.append(" and f.", "MaterialID", " = mp.", "SOID")
			.append(" and f.", "PeriodIndicator", " = mp.", "PeriodIndicator")
			.append(" and mp.", "MRPTypeID", " = mt.", "OID")
			.append(" and f.", "PlantID", " = %? ") // PlantID
			.append(" and f.", "Period", " >= %? ") // FromPeriod
			.append(" and mt.", "MRPLogo", " <> ").appendPara("_");
	
	/**
	 * Shared reservation column list. The source document numbers and IsFixedOrder come back under
	 * aliases such as DocumentNumber_productionorder and isFixed, so code reading the result must
	 * use those alias names and not the column names.
	 */
	public static final SqlString GEN_Reservation_Field = new SqlString()
			.append("r.", "SOID")
			.append(", r.", "OID")
			.append(", r.", "DocumentNumber")
			.append(", r.", "ReverseStatus")
			.append(", r.", "Sequence")
			.append(", r.", "RequirementDate")
			.append(", r.", "SrcMaterialID")
			.append(", r.", "IsNoFinalAssembly")
			.append(", r.", "SpecialIdentity")
			.append(", r.", "DynIdentityID")
			.append(", r.", "FixVendorID")
			.append(", r.", "BaseQuantity")
			.append(", r.", "PickupBaseQuantity")
			.append(", r.", "Direction")
			.append(", r.", "InOutPlantID")
			.append(", r.", "StorageLocationID")
			.append(", r.", "PlantID")
			.append(", r.", "MaterialID")
			.append(", r.", "InOutStorageLocationID")
			.append(", r.", "SrcProductionOrderSOID")
			.append(", r.", "MRPElementTextID")
			.append(", r.", "IsCoProduct")
			.append(", r.", "SrcMaterialBOMSOID")
			.append(", r.", "SrcMaterialBOMDtlOID")
			.append(", r.", "SrcSaleOrderSOID")
			.append(", r.", "SrcSaleOrderDtlOID")
			.append(", r.", "SrcDemandMRPElementID")
			.append(", r.", "SrcDemandOrderSOID")
			.append(", r.", "SrcDemandOrderOID")
			.append(", r.", "SrcMaintenanceOrderSOID")
			.append(", r.", "SrcSuperBOMSOID")
			.append(", r.", "SrcSuperBOMOID")
			.append(", r.", "SrcPlanOrderSOID")
			.append(", r.", "SrcPlanOrderDtlOID")
			.append(", r.", "IsDirectPurchase")
			.append(", r.", "SrcPurchaseRequisitionSOID")
			.append(", r.", "IsBulkMaterial")
			
			.append(", r.", "IsFixedOrder", " isFixed")
			// 来源单据编号
			.append(", r.", "SrcProductionOrderDocNo", " DocumentNumber_productionorder")
			.append(", r.", "SrcPlanOrderDocNo", " DocumentNumber_planorder")
			.append(", r.", "SrcMaintenanceOrderDocNo", " DocumentNumber_maintainOrder")
			.append(", r.", "SrcPurRequisitionDocNo", " DocumentNumber_Purchasereq")
			.append(", r.", "SrcPurOrderDocNumber", " DocumentNumber_Purchaseorder");
	
	/**
	 * Reservations seen from the receiving side of a transfer. InOutPlantID must equal the first
	 * parameter and PlantID must differ from the second, which is usually the same plant. Only
	 * reverse status "M" rows that are not final-issued, deleted or virtual assemblies and whose
	 * element code is "MR" are returned. The element text table is joined twice: t supplies the
	 * code and the "_T" table tt, matched through SrcLangOID, supplies the name.
	 */
	public static final SqlString Gen_Reservation4Negate_SQL = new SqlString()
			.append("select ", InitializeData.GEN_Reservation_Field)
			.append(" , t.", "Code")
			.append(" , tt.", "Name")
			.append(" from ", "EMM_ReservationDtl", " r, ")
			.append("EPP_MRPElementText", " t, ")
			.append("EMM_ReservationHead", " h, ")
			.append("EPP_MRPElementText", "_T", " tt ")
			.append(" where r.", "MRPElementTextID", "= t.", "OID")
			.append(" and t.", "OID", " = tt.SrcLangOID")
			.append(" and r.", "POID", " = h.", "OID")
			.append(" and r.", "InOutPlantID", " = %? ") // InOutPlantID
			.append(" and r.", "PlantID", " <> %? ") // PlantID
			.append(" and r.", "ReverseStatus", " = ").appendPara("M") // ReverseStatus
			.append(" and r.", "IsFinalIssue", " = ").appendPara(0) // IsFinalIssue
			.append(" and r.", "IsDeleted", " = ").appendPara(0) // IsDeleted
			.append(" and r.", "IsVirtualAssembly", " = ").appendPara(0) // IsVirtualAssembly
			.append(" and t.", "Code", " = ").appendPara("MR");
	
	/**
	 * Empties both element caches; because they are static, this affects every later lookup in the
	 * process until they are filled again.
	 */
	public static void clear(){
		MRPElementCodeMap.clear();
		MRPElementIDMap.clear();
	}
	
	// 末尾的 " and productOrder." 由订单状态过滤条件补全
	private static SqlString ProductOrder_SQL = new SqlString()
			.append(InitializeData.GEN_ProductionOrder_SQL)
			.append(" where (")
			.append("productOrder.", "ProductPlantID", "= %? ") // ProductPlantID
			.append(" or (")
			.append("productOrder.", "ProductPlantID", " <> %? ") // ProductPlantID
			.append(" and productOrder.", "PlanPlantID", " = %? ") // PlanPlantID
			.append(")")
			.append(")")
			.append("and productOrder.", "IsCompleteReceipt", " = ").appendPara(0)
			.append(" and productOrder.", "OrderCloseDate", " = ").appendPara(0)
			.append(" and productOrder.", "OrderTecoDate", " = ").appendPara(0)
			.append(" and productOrder.");
	/**
	 * Selects production orders produced in the plant, or produced elsewhere but planned in it.
	 * The three %? take, in order, the plant for ProductPlantID =, for ProductPlantID <> and for
	 * PlanPlantID =. Orders must not be fully received, closed or technically completed (date
	 * columns equal 0). The statement is built per call because the trailing " and productOrder."
	 * in ProductOrder_SQL is completed by the order status filter that StatusFormula derives from
	 * the given context.
	 */
	public static SqlString getProductOrder_SQL(RichDocumentContext context) throws Throwable {
			// The two codes are passed to getOrderItemFilter as they stand; the returned fragment
			// must begin with a column of productOrder, since it directly follows "productOrder.".
			SqlString orderItemFilter = new StatusFormula(context).getOrderItemFilter("LVMS", "ORH");
			// Appending into a new SqlString, rather than onto ProductOrder_SQL itself, keeps the
			// shared template from growing with each call.
			return new SqlString().append(ProductOrder_SQL, orderItemFilter);
	}
	
	/**
	 * Built once at class load even though its name reads like a method. It selects maintenance
	 * orders issued from the plant, or issued elsewhere and going to it, that are not fully
	 * received. The three %? take the plant for FromPlantID =, FromPlantID <> and ToPlantID =, in
	 * that order.
	 */
	public static SqlString getMaintenanceOrder_SQL = new SqlString()
			.append(InitializeData.GEN_MaintenanceOrder_SQL)
			.append(" where (")
			.append("maintenanceOrder.", "FromPlantID", " = %? ") // FromPlantID
			.append(" or (")
			.append("maintenanceOrder.", "FromPlantID", " <> %? ")
			.append(" and maintenanceOrder.", "ToPlantID", " = %? ") // ToPlantID
			.append(")")
			.append(")")
			.append(" and maintenanceOrder.", "IsCompleteReceipt", " = ").appendPara(0).append(" ");
	
	// 预留信息的查询
	public static SqlString getReservation_SQL(EPP_PlanScheme scheme, String Lang) throws Throwable {
		// Adds to the shared reservation columns the element code, its translated name, the MRP
		// type of the material at the plant and that type's form, external-demand and outsourcing
		// flags. It also adds the linked sales order line IDs and the requisition and purchase
		// order line sequences as row numbers. The inner joins to material-plant and MRP type drop
		// any reservation whose material has no plant record with an MRP type. The left joins keep
		// rows that lack a translation, sales order line, requisition or order line, leaving those
		// columns null.
		SqlString sql = new SqlString()
				.append("select ", InitializeData.GEN_Reservation_Field)
				.append(", t.", "Code")
				.append(", tt.", "Name")
				.append(", p.", "MRPTypeID")
				.append(", m.", "MRPForm")
				.append(", m.", "ExternalDemand")
				.append(", m.", "IsOutsourcing")
				.append(", saleOrderDtl.", "OID", " as SaleOrderBillDtlID")
				.append(", saleOrderDtl.", "RootMaterialSaleOrderDtlOID", " as RootMaterialSaleOrderBillDtlID")
				.append(", purchaseReqDtl.", "Sequence", " RowNo_purchaserequisition")
				.append(", purchaseOrderDtl.", "Sequence", " RowNo_Purchaseorder")
				.append(" from ", "EMM_ReservationHead", " h")
				.append(" join ", "EMM_ReservationDtl", " r on h.SOID = r.SOID")
				.append(" inner join ", "EPP_MRPElementText", " t on r.MRPElementTextID = t.OID ")
				.append(" left join ", "EPP_MRPElementText", "_T", " tt on t.OID = tt.SrcLangOID")
				.append(" inner join ", "EGS_Material_Plant", " p on r.PlantID = p.PlantID and r.MaterialID = p.SOID") // 工厂ID需关联
				.append(" inner join ", "EPP_MRPType", " m on p.MRPTypeId = m.OID")
				.append(" left join ", "ESD_SaleOrderDtl", " saleOrderDtl")
				.append(" on r.", "DynIdentityID", " = saleOrderDtl.", "OID")
				.append(" left join ", "EMM_PurchaseRequisitionDtl", " purchaseReqDtl")
				.append(" on r.", "SrcPurRequisitionDtlOID", " = purchaseReqDtl.", "OID")
				.append(" left join ", "EMM_PurchaseOrderDtl", " purchaseOrderDtl")
				.append(" on r.", "SrcPurchaseOrderDtlOID", " = purchaseOrderDtl.", "OID");
		// The filter begins with " where", so it has to come straight after the joins and before
		// the language condition below.
		SqlString reservationFilter = buildReservationFilter(scheme);
		sql.append(reservationFilter);
		// Binds the language as a parameter. It then keeps reservations with element code "AR"
		// only when MaterialPlanEffective is "_", and keeps every other code regardless. An "AR"
		// row marked "X" is dropped, while an "MR" row marked "X" stays.
		sql.append(" and Lang=").appendPara(Lang).append(" and (").append("(")
		.append("r.", "MRPElementTextCode", " = ").appendPara("AR")
		.append(" and r.MaterialPlanEffective = ").appendPara("_")
		.append(") or r.", "MRPElementTextCode", " <> ").appendPara("AR")
		.append(") ");
		
		// The only %? placeholders come from buildReservationFilter: first the plant for
		// r.PlantID, then the plant excluded from r.InOutPlantID.
		return sql;		
	}
	
	// 预留的过滤条件：有计划方案时按方案过滤，否则只取未指定计划方案的预留
	private static SqlString buildReservationFilter(EPP_PlanScheme scheme) throws Throwable {
		// The base conditions take reservations of the plant that do not transfer into that same
		// plant, whose header is flagged for MRP and that are not final-issued, deleted or virtual
		// assemblies. They also need quantity still to pick, such as base 50 with 20 picked up. A
		// negative base quantity such as -5 fails the first test even with 0 picked up, so the
		// second branch is what keeps it.
		SqlString filter = new SqlString()
				.append(" where r.", "PlantID", " = %?")
				.append(" and r.", "InOutPlantID", " <> %?")
				.append(" and H.", "IsMRP", " = ").appendPara(1)
				.append(" and r.", "IsFinalIssue", " = ").appendPara(0)
				.append(" and r.", "IsDeleted", " = ").appendPara(0)
				.append(" and r.", "IsVirtualAssembly", " = ").appendPara(0)
				.append(" and (")
				.append(" r.", "BaseQuantity", " > r.", "PickupBaseQuantity")
				.append(" or r.", "BaseQuantity", " < ").appendPara(0).append(" )");
		// With a scheme, reservations are tied to that scheme and must be plan-effective. Without
		// one, only reservations on headers with PlanSchemeID 0 are taken.
		if (scheme != null) {
			SqlString schemeCondition = new SqlString().append("h.", "PlanSchemeID", " = ")
					.appendPara(scheme.getOID());
			// When the scheme works in confirm-receipt mode, it also accepts reservations from any
			// production order or with reverse status "M", even if their header belongs to another
			// scheme or none. An example is a reservation with SrcProductionOrderSOID 123 under a
			// different PlanSchemeID.
			if (scheme.getIsInConfirmReceipt() == 1) {
				schemeCondition.append(" or r.", "SrcProductionOrderSOID", " > ").appendPara(0);
				schemeCondition.append(" or r.", "ReverseStatus", " = ").appendPara("M");
			}
			// The scheme condition is wrapped in its own parentheses so that its OR branches stay
			// inside the AND chain. The MaterialPlanEffective = "_" test then applies to every
			// branch.
			filter.append(" and (").append("(", schemeCondition, ")")
					.append(" and r.", "MaterialPlanEffective", " = ").appendPara("_")
					.append(")");
		} else {
			// Without a scheme, reservations sourced from a production or maintenance order
			// (either source ID above 0) must have MaterialPlanEffective "_". Reservations with
			// neither source (both IDs 0 or below) are taken whatever that flag holds.
			filter.append(" and h.", "PlanSchemeID", " = ").appendPara(0).append(" and (")
					.append(" ( ").append(" ( ")
					.append(" r.", "SrcProductionOrderSOID", " > ").appendPara(0)
					.append(" or r.", "SrcMaintenanceOrderSOID", " > ").appendPara(0)
					.append(") and r.", "MaterialPlanEffective", " = ").appendPara("_")
					.append(" ) or ( ").append(" r.", "SrcProductionOrderSOID", " <= ").appendPara(0)
					.append(" and r.", "SrcMaintenanceOrderSOID", " <= ").appendPara(0)
					.append(" ) ").append(" ) ");
		}
		// Returned without the language condition; getReservation_SQL appends it, and that part
		// starts with " and", so it relies on this where clause being in place first.
		return filter;
	}
}

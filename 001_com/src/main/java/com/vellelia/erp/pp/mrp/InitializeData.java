/*
 * Holds two static caches of MRP element text, one keyed by code and one by ID, plus SQL templates
 * for loading the supply and demand rows a planning run reads: stock, planned requirements, plan,
 * production and maintenance orders, purchase requisitions, orders, confirmations and schedule
 * lines, sales orders, deliveries, forecasts and reservations. Each %? marks a value the caller
 * binds in order of appearance. The three getter methods build longer statements by appending
 * joins and filters to a base select. The caches are shared by every user of the class until
 * clear() empties them, which MPS does after each run.
 */
package com.vellelia.erp.pp.mrp;

import com.vellelia.erp.billentity.EPP_MRPElementText;

import java.util.HashMap;
import java.util.Map;

public class InitializeData {
	/**
	 * Static, so entries outlive a single calculation until clear() runs; the map below caches the
	 * same entity type by ID instead of code.
	 */
	public static final Map<String, EPP_MRPElementText> MRPElementCodeMap = new HashMap<String, EPP_MRPElementText>();
	public static final Map<Long, EPP_MRPElementText> MRPElementIDMap = new HashMap<Long, EPP_MRPElementText>();
	/**
	 * Matches the column alias that GEN_Stock_SQL gives to the sales order's SOID, so result rows
	 * can be read by this key.
	 */
	public static final String SaleOrderID_Key = "SaleOrderID";
	
	/**
	 * Empties both caches together so code and ID lookups stay consistent; MPS.RunMRP calls this
	 * in its finally block.
	 */
	public static void clear() {
		MRPElementCodeMap.clear();
		MRPElementIDMap.clear();
	}
	
	/**
	 * Stock rows of one plant with a non-zero balance. The left join keeps rows with no matching
	 * sales-order item, leaving SaleOrderID null, and it only matches a sales-order item whose
	 * SpecialIdentity is 'E'.
	 */
	public static final String GEN_Stock_SQL = "select m.* ,saleOrderDtl.SOID SaleOrderID "
			+ "from EMM_MaterialStorage m left join ESD_SaleOrderDtl saleOrderDtl on m.IdentityID = saleOrderDtl.OID and saleOrderDtl.SpecialIdentity='E' "
			+ "where m.PlantID=%? and m.QuantityBalance!=0 ";
		
	/**
	 * Binds status then plant. The %s must be replaced before running, with empty text if there is
	 * no extra filter, and the order by returns each material's requirements in date order.
	 */
	public static final String GEN_PlanIndependentRequire_SQL = "select * "
			+ "from EPP_PlanIndependentRequire pir "
			+ "where pir.Status=%? and pir.PlantID=%? and pir.IsActive=1 and pir.PlannedQuantity>0 %s "
			+ "order by pir.MaterialID,pir.RequirementDate";
	
	/**
	 * Binds status, then the same plant three times: it selects orders planned in the plant, or
	 * planned elsewhere but produced in it, that are not closed and whose PlannedQuantity still
	 * exceeds ChangeQuantity.
	 */
	public static final String GEN_PlanOrder_SQL = "select p.* "
			+ "from EPP_PlanOrder p "
			+ "where p.Status=%? and ((p.PlanPlantID=%? ) or (p.PlanPlantID<>%? and p.ProductPlantID=%?)) "
			+ "and p.IsClose=0 and p.PlannedQuantity>ChangeQuantity";
	/**
	 * Binds status and plant; covers only the first branch of GEN_PlanOrder_SQL, orders whose
	 * planning plant is this plant.
	 */
	public static final String GEN_PlanOrder_SQL_1 = "select p.* "
			+ "from EPP_PlanOrder p "
			+ "where p.Status=%? and p.PlanPlantID=%? "
			+ "and p.IsClose=0 and p.PlannedQuantity>ChangeQuantity";
	/**
	 * Binds status, plant, plant; covers the second branch of GEN_PlanOrder_SQL, so this query and
	 * GEN_PlanOrder_SQL_1 together return the same rows as that query.
	 */
	public static final String GEN_PlanOrder4UB_SQL = "select p.* "
			+ "from EPP_PlanOrder p "
			+ "where p.Status=%? and p.PlanPlantID<> %? and ProductPlantID=%? "
			+ "and p.PlannedQuantity> p.ChangeQuantity and p.IsClose=0 ";
	
	
	/**
	 * Select list and table only, with no where clause; getProductOrder_SQL appends the status
	 * join and filters.
	 */
	public static final String GEN_ProductionOrder_SQL = "select productOrder.OID,productOrder.MaterialID,productOrder.BusinessQuantity,productOrder.ReceiptQuantity,productOrder.ScrapQuantity,productOrder.DocumentNumber,productOrder.BasicEndDate,"
			+ "productOrder.ReceiptHandleTime,productOrder.StorageLocationID,productOrder.SpecialIdentity,productOrder.SaleOrderBillID,productOrder.SaleOrderItemID,productOrder.WBSElementID,"
			+ "productOrder.SrcDemandOrderBillID,productOrder.PlanPlantID,productOrder.ProductPlantID,productOrder.SrcMRPElementID,productOrder.SrcDemandOrderID,"
			+ "productOrder.SrcDemandOrderBillDtlID,productOrder.Order2BaseDenominator,productOrder.Order2BaseNumerator from EPP_ProductionOrder productOrder ";

	/**
	 * Binds header status and keeps open, not-closed lines with quantity still to push:
	 * BaseQuantity 10 with PushedBaseQuantity 4 is included, while 10 with 10 is not.
	 */
	public static final String GEN_PurchaseRequisition_SQL = "select d.MaterialID,d.GRProcessDays,d.BaseQuantity,d.PushedBaseQuantity,d.SupplyingPlantID,d.PlantID,"
			+ "d.StorageLocationID,d.SOID,d.OID,d.Sequence,d.DeliveryDate,d.ReleaseDate,d.FixedVendorID,d.ReservationID,d.CreateIndicator,d.IsFixed,d.SpecialIdentity,"
			+ "d.PlanDeliveryDays,d.SrcDemandOrderBillID,d.SrcMRPElementID,d.SrcDemandOrderBillDtlID,h.DocumentNumber,h.ModifyTime "
			+ "from EMM_PurchaseRequisitionDtl d,EMM_PurchaseRequisitionHead h "
			+ "where  h.OID=d.SOID and h.Status=%? and d.IsClosed=0 and d.Status =0 and d.BaseQuantity>d.PushedBaseQuantity";
	
	
	/**
	 * Column list shared by GEN_PurchaseOrder_SQL, so a column added here appears in that query's
	 * rows.
	 */
	public static final String GEN_PurchaseOrder_Field = "h.DocumentNumber,h.SupplyingPlantID,h.VendorID,d.SOID,d.OID,d.PlantID,d.MaterialID,d.AccountAssignmentCategoryID,d.StorageLocationID,"
			+ "d.OverPushGRQuantity351,d.OverPushSTOQuantity,d.OverPushSTOPostingQuantity,d.ConfirmationControlID,d.IsReturnItem,d.Quantity,d.BaseQuantity,"
			+ "d.OverPushGRQuantity,d.PlanDeliveryDays,d.ReceiptProcessDays,d.Sequence,d.Order2BaseDenominator,d.Order2BaseNumerator,d.SrcDemandOrderBillID,"
			+ "d.SrcMRPElementID,d.SrcDemandOrderBillDtlID";
	
	/**
	 * Binds header status; keeps lines not delivery-completed whose Quantity still exceeds
	 * OverPushGRQuantity.
	 */
	public static final String GEN_PurchaseOrder_SQL = "select " + GEN_PurchaseOrder_Field + " "
			+ "from EMM_PurchaseOrderHead h,EMM_PurchaseOrderDtl d "
			+ "where h.OID=d.SOID and h.Status=%? and d.IsDeliveryCompleted=0 and d.StatusItem=0 and d.Quantity>d.OverPushGRQuantity";
	/**
	 * Binds the same plant twice, matching either the item's plant or the header's supplying
	 * plant, and keeps confirmations whose Quantity exceeds ReduceNumber.
	 */
	public static final String GEN_PurchaseOrder_Confirm_SQL = "select pc.* "
			+ "from EMM_PurchaseOrderConfirm pc,EMM_PurchaseOrderDtl dtl,EMM_PurchaseOrderHead head "
			+ "where pc.POID=dtl.OID and dtl.SOID= head.OID and pc.IsMRPRelated=1 and pc.Quantity>pc.ReduceNumber and (dtl.PlantID=%? or head.SupplyingPlantID=%?) and dtl.Quantity>dtl.OverPushGRQuantity";
	/**
	 * Binds SOID then POID to read one purchase-order item's open confirmations, with the same
	 * quantity rule as the plant-wide query.
	 */
	public static final String GEN_PurchaseOrder_ConfirmByParent_SQL = "select pc.* "
			+ "from EMM_PurchaseOrderConfirm pc "
			+ "where  pc.SOID=%?  and pc.POID=%? and pc.IsMRPRelated=1 and pc.Quantity>pc.ReduceNumber";
	/**
	 * Binds the plant twice like the confirmation query; keeps schedule lines with OpenQuantity
	 * above zero on items not fully received.
	 */
	public static final String GEN_PurchaseOrder_ScheduleDtl_SQL = "select pds.* "
			+ "from EMM_PO_DeliveryScheduleDtl pds ,EMM_PurchaseOrderDtl dtl,EMM_PurchaseOrderHead head "
			+ "where pds.POID=dtl.OID and dtl.SOID= head.OID and pds.OpenQuantity>0 and (dtl.PlantID=%? or head.SupplyingPlantID=%?) and dtl.Quantity>dtl.OverPushGRQuantity";
	/**
	 * Binds SOID then POID to read one purchase-order item's open schedule lines.
	 */
	public static final String GEN_PurchaseOrder_ScheduleDtlByParent_SQL = "select pds.* "
			+ "from EMM_PO_DeliveryScheduleDtl pds "
			+ "where  pds.SOID=%?  and pds.POID=%? and pds.OpenQuantity>0 ";
	
	
	/**
	 * Select list and table only; getMaintenanceOrder_SQL appends the status joins and the where
	 * clause.
	 */
	public static final String GEN_MaintenanceOrder_SQL = "select maintenanceOrder.OID,maintenanceOrder.MaterialID,maintenanceOrder.BusinessUnitID,maintenanceOrder.UnitID,"
			+ "maintenanceOrder.BusinessTotalQuantity,maintenanceOrder.ReceiptQuantity,maintenanceOrder.DocumentNumber,maintenanceOrder.BasicFinishDate,maintenanceOrder.FromStorageLocationID,"
			+ "maintenanceOrder.ToStorageLocationID,maintenanceOrder.SpecialIdentity,maintenanceOrder.SaleOrderItemID,maintenanceOrder.WBSElementID,maintenanceOrder.FromPlantID,"
			+ "maintenanceOrder.ToPlantID,maintenanceOrder.Order2BaseDenominator_Head,maintenanceOrder.Order2BaseNumerator_Head from EPM_MaintenanceOrderHead maintenanceOrder ";

	/**
	 * Private column list used only by GEN_SaleOrder_SQL.
	 */
	private static final String Gen_SaleOrder_Field = "h.DocumentNumber,h.SalesDocumentTypesID,d.MaterialID,d.SOID,d.Sequence,d.OID,d.RequirementTypeID,d.Order2BaseDenominator,d.Order2BaseNumerator,"
			+ "d.Distribution,d.WBSElementID,d.HigherLevelItemBOMStructures,d.RootMaterialSaleOrderBillDtlID,d.BOMBillDtlID,d.StorageLocationID,d.SchedulelineDate";
	/**
	 * Binds the plant once; keeps items with a requirement type, no rejection ID above zero,
	 * Quantity above OverPushOutbdQty, a document category other than 'H' and a requirement class
	 * whose NoMRP is not 2.
	 */
	public static final String GEN_SaleOrder_SQL = "select " + Gen_SaleOrder_Field + " "
			+ "from ESD_SaleOrderDtl d,ESD_SaleOrderHead h,ESD_SalesDocumentTypes s,EPP_RequirementType rt,EPP_RequirementClass rc "
			+ "where d.SOID=h.OID and h.SalesDocumentTypesID=s.OID and s.SDDocumentCategory<>'H' and d.RequirementTypeID=rt.OID and rt.PPRequirementClassID=rc.OID and d.PlantID=%? and d.ReasonForRejectionID<=0 and d.Quantity>d.OverPushOutbdQty and d.RequirementTypeID>0 and rc.NoMRP<>2";
	
	/**
	 * Private column list used only by GEN_OutboundDelivery_SQL.
	 */
	private static final String GEN_OutboundDelivery_Field = "h.DocumentNumber,h.IsReturnDelivery,d.MaterialID,d.SOID,d.OID,d.RequirementTypeID,d.BusinessQuantity,d.BaseQuantity,d.Distribution,"
			+ "d.PlantID,d.MaterialAvailabilityDate,d.SpecialIdentity,d.IdentityID,d.WBSElementID,d.StorageLocationID,d.SrcSaleOrderBillID,d.SrcSaleOrderBillDtlID";
	/**
	 * Binds the plant once; keeps delivery items with IsAuto2MSEG 0 on the header, a movement
	 * type, a requirement type and a positive BusinessQuantity.
	 */
	public static final String GEN_OutboundDelivery_SQL = "select " + GEN_OutboundDelivery_Field + " from ESD_OutboundDeliveryDtl d,ESD_OutboundDeliveryHead h,EPP_RequirementType rt,EPP_RequirementClass rc "
			+ "where d.SOID=h.OID and d.RequirementTypeID=rt.OID and rt.PPRequirementClassID=rc.OID and h.IsAuto2MSEG=0 and d.PlantID=%? and d.MoveTypeID>0  and d.BusinessQuantity>0 "
			+ " and d.RequirementTypeID>0 and rc.NoMRP<>2 ";
	
	
	/**
	 * Binds plant then a lower bound on PeriodDateValue; a forecast row needs a material-plant row
	 * with the same period indicator and an MRP type whose MRPLogo is not '_'.
	 */
	public static final String GEN_Predict_SQL = "select f.* "
			+ "from EPP_Predict_PredictDtl f,EGS_Material_Plant mp,EPP_MRPType mt "
			+ "where f.PlantID=mp.PlantID and f.MaterialID=mp.SOID and f.PeriodIndicator=mp.PeriodIndicator and mp.PPMRPTypeID=mt.OID and f.PlantID=%? and f.PeriodDateValue>=%? and mt.MRPLogo<>'_'";

	/**
	 * Shared by both reservation queries; several columns are aliased, for example SrcPPOrderNO
	 * read as DocumentNumber_productionorder, so callers read those values by the alias.
	 */
	public static final String GEN_Reservation_Field = "r.SOID,r.OID,r.DocumentNumber,r.ReverseStatus,r.Sequence,r.RequirementDate,r.SrcMaterialID,"
			+ "r.IsNoFinalAssembly,r.SpecialIdentity,r.IdentityID,r.FixVendorID,r.BaseQuantity,r.PickupBaseQuantity,r.Direction,r.InOutPlantID,"
			+ "r.StorageLocationID,r.PlantID,r.MaterialID,r.InOutStorageLocationID,r.SrcPPOrderBillID,r.MRPElementID,r.SrcBOMBillID,r.SrcBOMBillDtlID,"
			+ "r.SrcSaleOrderBillID,r.SrcSaleOrderItemID,r.SrcDemandMRPElementID,r.SrcDemandOrderBillID,r.SrcDemandOrderBillDtlID,r.SrcMaintenanceOrderBillID,"
			+ "r.SrcSuperBOMBillID,r.SrcSuperBOMBillDtlID,r.SrcPlanOrderID,r.SrcPurchaseRequisitionID,"
			+ "r.OrderIsFixed isFixed,r.SrcPPOrderNO DocumentNumber_productionorder,r.SrcPlanOrderDocNumber DocumentNumber_planorder,"
			+ "r.SrcMaintenanceOrderDocmentNO DocumentNumber_maintainOrder,r.SrcPurRequisitionDocNumber DocumentNumber_Purchasereq,"
			+ "r.SrcPurOrderDocNumber DocumentNumber_Purchaseorder";
	
	/**
	 * Binds the plant twice and selects reservations where this plant is the InOutPlantID but not
	 * the PlantID, the mirror of getReservation_SQL, limited to ReverseStatus 'M' and element code
	 * 'MR'.
	 */
	public static final String Gen_Reservation4Negate_SQL = "select " + GEN_Reservation_Field + " ,t.Code,t.Name from EMM_ReservationDtl r,EPP_MRPElementText t "
			+ "where r.MRPElementID=t.OID and r.InOutPlantID=%? and r.PlantID<>%? and r.ReverseStatus='M' and r.IsFinalIssue=0 and r.IsDeleted=0 and r.IsVirtualAssembly=0 and t.Code='MR'";

	/**
	 * Builds a new string on each call and binds the same plant three times, with the same plant
	 * logic as GEN_PlanOrder_SQL but with production plant first.
	 */
	public static String getProductOrder_SQL() {
		String productOrder_SQL = "" + GEN_ProductionOrder_SQL;
		// Being an inner join, an order with no 'DLFL' status row is dropped, not just one whose
		// flag is set.
		productOrder_SQL += " inner join EGS_ObjectSystemStatus4Bill status on productOrder.OID=status.SOID and status.SystemStatusCode='DLFL'";
		// Zero close and TECO dates plus IsCompleteReceipt 0 keep only open, not fully received
		// orders.
		productOrder_SQL += " where (productOrder.ProductPlantID=%? or (productOrder.ProductPlantID<>%? and productOrder.PlanPlantID=%?)) and productOrder.IsCompleteReceipt=0 and productOrder.OrderCloseDate=0 and productOrder.OrderTecoDate=0 and status.IsStatusSelect=0";

		return productOrder_SQL;
	}

	/**
	 * Each of the three inner joins requires a status row for its code with IsStatusSelect 0, so
	 * an order is kept only when all three rows exist unselected; it binds the plant three times.
	 */
	public static String getMaintenanceOrder_SQL() {
		String maintenanceOrder_SQL = "" + GEN_MaintenanceOrder_SQL;
		maintenanceOrder_SQL += " inner join EGS_ObjectSystemStatus4Bill status_TECO on maintenanceOrder.OID=status_TECO.SOID and status_TECO.SystemStatusCode='TECO' and status_TECO.IsStatusSelect=0";
		maintenanceOrder_SQL += " inner join EGS_ObjectSystemStatus4Bill status_CLSD on maintenanceOrder.OID=status_CLSD.SOID and status_CLSD.SystemStatusCode='CLSD' and status_CLSD.IsStatusSelect=0";
		maintenanceOrder_SQL += " inner join EGS_ObjectSystemStatus4Bill status_DLFL on maintenanceOrder.OID=status_DLFL.SOID and status_DLFL.SystemStatusCode='DLFL' and status_DLFL.IsStatusSelect=0";
		// Concatenating the column names as literals produces the same text as writing them
		// inline.
		maintenanceOrder_SQL += " where (maintenanceOrder." + "FromPlantID" + "=%? or (maintenanceOrder." + "FromPlantID" + "<>%? and maintenanceOrder." + "ToPlantID" + "=%?)) and maintenanceOrder." + "IsCompleteReceipt" + "=0 ";
		return maintenanceOrder_SQL;
	}

	/**
	 * Binds plant, plant, then header status; the select list, join clauses and filters are
	 * assembled in that order.
	 */
	public static String getReservation_SQL() {
		String resrvationSQL = "";
		String reservationGenSqlWhere = "";
		// These extra columns come from left-joined tables, so they are null when the reservation
		// has no matching sales-order or purchasing line.
		resrvationSQL += ",saleOrderDtl.OID as SaleOrderBillDtlID,saleOrderDtl.RootMaterialSaleOrderBillDtlID as RootMaterialSaleOrderBillDtlID, purchaseReqDtl.Sequence RowNo_purchaserequisition,purchaseOrderDtl.Sequence RowNo_Purchaseorder";
		// Putting the IdentityID > 0 test in the join condition keeps reservations without an
		// identity instead of filtering them out.
		reservationGenSqlWhere += " left join ESD_SaleOrderDtl saleOrderDtl on r.IdentityID>0 and r.IdentityID=saleOrderDtl.OID";
		String selectFields = "select " + GEN_Reservation_Field + ",t.Code,t.Name" + resrvationSQL
				+ " from EMM_ReservationHead h"
				+ " join EMM_ReservationDtl r on h.SOID = r.SOID"
				+ " inner join EPP_MRPElementText t on r.MRPElementID = t.OID "
				+ " inner join egs_material_plant p on r.PlantID = p.PlantID and r.MaterialID = p.SOID"
				+ " inner join epp_mrptype m on p.PPMRPTypeId = m.OID";
		// Despite the name this holds join clauses; the where clause is added after the full
		// select is assembled.
		String sqlWhere = reservationGenSqlWhere;
		// 采购申请
		sqlWhere += " left join EMM_PurchaseRequisitionDtl purchaseReqDtl on r.SrcPurRequisitionBillDtlID>0 and r.SrcPurRequisitionBillDtlID = purchaseReqDtl.OID";
		// 采购单
		sqlWhere += " left join EMM_PurchaseOrderDtl purchaseOrderDtl on r.SrcPurOrderBillDtlID>0 and r.SrcPurOrderBillDtlID = purchaseOrderDtl.OID";

		// The variable that held extra columns is reused here for the full select with its joins.
		resrvationSQL = selectFields + sqlWhere;

		String whereclause = resrvationSQL;
		whereclause += " where r.PlantID=%? and r.InOutPlantID<>%? and H.Status=%? and r.IsFinalIssue=0 and r.IsDeleted=0 and r.IsVirtualAssembly=0 ";
		// Rows from production or maintenance orders pass only when MaterialPlanEffective is '_';
		// rows with neither source pass regardless.
		whereclause += " and (((r.SrcPPOrderBillID>0 or r.SrcMaintenanceOrderBillID>0) and r.MaterialPlanEffective = '_') or (r.SrcPPOrderBillID<=0 and r.SrcMaintenanceOrderBillID<=0))";
		// Keeps open quantities and negative ones: base 5 with pickup 2 passes, base 5 with pickup
		// 5 does not, base -3 passes.
		whereclause += " and ((r.BaseQuantity>r.PickupBaseQuantity) or (r.BaseQuantity<0 )) ";
		whereclause += " and (( t.Code='AR' and r.MaterialPlanEffective='_') or t.Code<>'AR')";
		// Element codes 'BB' and 'SB' are filtered on MRP form and settings of the material's MRP
		// type; all other codes pass this test.
		whereclause += " and ((t. CODE <> 'BB' and t.Code<>'SB') or (t. CODE = 'BB' and p.PPMRPTypeId > 0 and m.MRPForm = 'B' and m.ExternalDemand > 0 and m.Outsourcing = 1) or (t. CODE = 'BB' and p.PPMRPTypeId > 0 and m.MRPForm <> 'B') or (t.Code='SB' and m.MRPForm<>'B'))";
		return whereclause;
	}
}

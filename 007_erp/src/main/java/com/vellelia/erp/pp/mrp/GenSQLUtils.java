/*
 * Builds parameterized SQL for an MRP run: stock, planned independent requirements, sales orders
 * and their schedule lines, purchase orders with delivery schedules and confirmations, purchase
 * requisitions, production orders, plan orders, outbound deliveries, reservations, forecasts and
 * maintenance orders. For each kind, static fragments hold a select list, a from/where clause with
 * the fixed filters, and sometimes a sort order. A getter starts a new SqlString from a
 * caller-supplied head, appends the condition, then adds optional plant and material filters
 * through appendParas and addMultiEqualAndNot. No getter appends an order-by fragment, so callers
 * add it last.
 */
package com.vellelia.erp.pp.mrp;

import com.vellelia.erp.basis.status.StatusFormula;
import com.vellelia.erp.billentity.EPP_PlanScheme;
import com.vellelia.erp.billentity.EPP_PlannedRequired;
import com.vellelia.erp.pp.function.MRPFormulaUtils;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yes.mid.parameterizedsql.SqlStringUtil;
import com.vellelia.yes.util.ERPStringUtil;

import java.util.List;

/**
 * Everything here is static, so fragments are shared across calls. Each getter appends them into a
 * new SqlString instead of building on the constant itself.
 */
public class GenSQLUtils {
    /**
     * Stock source: storage rows with a non-zero StockBalanceQuantity. Each row is left-joined to
     * the sales order item named by DynIdentityID only when that item's SpecialIdentity is "E".
     * Because the join is outer, storage rows without such an item are still returned, with null s
     * columns.
     */
    public static final SqlString Stock_Condition = new SqlString()
            .append(" from ", "EMM_MaterialStorage", " m ")
            .append(" left join ", "ESD_SaleOrderDtl", " s ")
            .append(" on m.", "DynIdentityID", " = s.", "OID")
            .append(" and s.", "SpecialIdentity", " = ").appendPara("E")
            .append(" where m.", "StockBalanceQuantity", " != ").appendPara(0);

    /**
     * Sort for the stock query; the caller appends it after getStockSQL, which stops at the where
     * filters.
     */
    public static final SqlString Stock_OrderBy = new SqlString().append(" order by m.", "MaterialID");

    /**
     * The caller's head lets different column lists share one condition. A blank plantID or
     * materialID adds no filter, and a comma-separated value such as "11,12" becomes an in-list
     * through appendParas.
     */
    public static SqlString getStockSQL(SqlString sqlHead, String materialID, String plantID) {
        SqlString sql = new SqlString().append(sqlHead)
                .append(Stock_Condition);

        appendParas(sql, " and m.", "PlantID", plantID);
        appendParas(sql, " and m.", "MaterialID", materialID);

        return sql;
    }

    /**
     * Keeps planned independent requirements flagged for MRP with a positive PlannedBaseQuantity.
     * The where clause opens here, so every filter a getter adds later starts with " and ".
     */
    public static final SqlString PlanIndependentRequire_Condition = new SqlString()
            .append(" from ", "EPP_PlanIndependentRequire")
            .append(" where ", "IsMRP", " = ").appendPara(1)
            .append(" and ", "PlannedBaseQuantity", " > ").appendPara(0);

    /**
     * Sorts by material and then requirement date, so each material's requirements come out in
     * date order.
     */
    public static final SqlString PlanIndependentRequire_OrderBy = new SqlString()
            .append(" order by ", "MaterialID", ", ", "RequirementDate");

    /**
     * Wraps the text head in a SqlString and delegates, so both overloads produce the same SQL for
     * the same head text.
     */
    public static SqlString getPlanIndependentRequireSQL(RichDocumentContext context, String sqlHead, EPP_PlanScheme planScheme, String materialID, String plantID) throws Throwable {
        return getPlanIndependentRequireSQL(context, new SqlString().append(sqlHead), planScheme, materialID, plantID);
    }

    /**
     * Without a plan scheme, only rows with IsActive above 0 are kept. With a scheme, the extra
     * condition comes from MRPFormulaUtils, fed with the scheme and its planned-required rows.
     * That branch reads the database, which is why this method takes a context and throws
     * Throwable.
     */
    public static SqlString getPlanIndependentRequireSQL(RichDocumentContext context, SqlString sqlHead, EPP_PlanScheme planScheme, String materialID, String plantID) throws Throwable {
        SqlString sql = new SqlString().append(sqlHead)
                .append(PlanIndependentRequire_Condition);

        appendParas(sql, " and ", "PlantID", plantID);
        appendParas(sql, " and ", "MaterialID", materialID);
        if (planScheme == null) {
            sql.append(" and ", "IsActive", " > ").appendPara(0);

        } else {

            // Loads the EPP_PlannedRequired rows whose SOID equals the scheme's OID before the
            // condition is built from them.
            List<EPP_PlannedRequired> rList = EPP_PlannedRequired.loader(context).SOID(planScheme.getOID()).loadList();
            sql.append(MRPFormulaUtils.considerLTPAndVersionsWhenGetPIR(planScheme,rList));
        }
        return sql;
    }

    /**
     * Sales order item columns, with h for the head and d for the item. These aliases match
     * SaleOrder_Condition, so this list can serve as the head for getSaleOrderSQL.
     */
    public static final SqlString SaleOrder_Fields = new SqlString()
            .append("select h.", "DocumentNumber")
            .append(", h.", "SaleDocumentTypeID")
            .append(", d.", "PlantID")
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
     * The inner joins drop items lacking a head, document type, requirement type or requirement
     * class. The filters exclude DocumentCategory "H", a Reason4RejectionID above 0, and items
     * whose Quantity is not above PushedOutboundDeliveryQuantity. They also exclude a
     * RequirementTypeID of 0 or below, and requirement classes whose NoMRP is 2.
     */
    public static final SqlString SaleOrder_Condition = new SqlString()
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
            .append(" and rc.", "NoMRP", " <> ").appendPara(2);

    /**
     * Head and condition are appended in one call. Plant and material filters then follow on the
     * item alias d.
     */
    public static SqlString getSaleOrderSQL(SqlString sqlHead, String materialID, String plantID) {
        SqlString sql = new SqlString().append(sqlHead, SaleOrder_Condition);

        appendParas(sql, " and d.", "PlantID", plantID);
        appendParas(sql, " and d.", "MaterialID", materialID);

        return sql;
    }

    /**
     * Comma joins tie each schedule line to its item (sld.POID = dtl.OID) and to its category. A
     * line is kept when ConfirmQuantity exceeds DeliveredQuantity and its category has
     * IsAvailability above 0. Its item must also have Reason4RejectionID of 0 or below and
     * Quantity above PushedOutboundDeliveryQuantity.
     */
    public static final SqlString SaleOrder_ScheduleLine_Condition = new SqlString()
            .append(" from ", "ESD_SaleOrder_ScheduleLineDtl", " sld,")
            .append("ESD_SaleOrderDtl", " dtl, ")
            .append("ESD_ScheduleLineCategory", " slc ")
            .append(" where sld.", "POID", " = dtl.", "OID")
            .append(" and sld.", "ScheduleLineCategoryID", " = slc.", "OID")
            .append(" and sld.", "ScheduleLineCategoryID", " > ").appendPara(0)
            .append(" and sld.", "ConfirmQuantity", " > sld.", "DeliveredQuantity")
            .append(" and slc.", "IsAvailability", " > ").appendPara(0)
            .append(" and dtl.", "Reason4RejectionID", " <= ").appendPara(0)
            .append(" and dtl.", "Quantity", " > dtl.", "PushedOutboundDeliveryQuantity");

    /**
     * Orders by sales order, then item, then line sequence, so the lines of one item stay
     * together.
     */
    public static final SqlString SaleOrder_ScheduleLine_OrderBy = new SqlString()
            .append(" order by sld.", "SOID")
            .append(", sld.", "POID")
            .append(", sld.", "Sequence");

    /**
     * Plant-only variant: it passes "" as the material, which appendParas treats as blank, so no
     * material filter is added.
     */
    public static SqlString getSaleOrderScheduleLine_ByPlants(String sqlHead, Long plantID) {
        return getSaleOrderScheduleLine_ByPlantsAndMaterials(new SqlString().append(sqlHead), String.valueOf(plantID),  "");
    }


    /**
     * Turns the numeric IDs into text with String.valueOf before delegating. For example, plant
     * 1001 and material 55 become "1001" and "55", which give equality filters.
     */
    public static SqlString getSaleOrderScheduleLine_ByPlantsAndMaterials(String sqlHead, Long plantID,  Long materialID) {
        return getSaleOrderScheduleLine_ByPlantsAndMaterials(new SqlString().append(sqlHead),  String.valueOf(plantID),  String.valueOf(materialID));
    }

    public static SqlString getSaleOrderScheduleLine_ByPlantsAndMaterials(String sqlHead, String plantID, String materialID) {
        return getSaleOrderScheduleLine_ByPlantsAndMaterials(new SqlString().append(sqlHead), plantID, materialID);
    }

    /**
     * Core builder that every schedule-line overload ends in. The plant and material filters apply
     * to the item alias dtl, not to the schedule line.
     */
    public static SqlString getSaleOrderScheduleLine_ByPlantsAndMaterials(SqlString sqlHead, String plantID,  String materialID) {
        SqlString sql = new SqlString().append(sqlHead, SaleOrder_ScheduleLine_Condition);
        appendParas(sql, " and dtl.", "PlantID", plantID);
        appendParas(sql, " and dtl.", "MaterialID", materialID);

        return sql;
    }

    /**
     * Schedule-line condition for an already known item. The item table is not joined, so only the
     * line and category filters of SaleOrder_ScheduleLine_Condition remain; the rejection and
     * delivery checks are absent.
     */
    public static final SqlString SaleOrder_ScheduleLine_Condition_ByDetail = new SqlString()
            .append("from ", "ESD_SaleOrder_ScheduleLineDtl", " sld, ")
            .append("ESD_ScheduleLineCategory", " slc ")
            .append(" where sld.", "ScheduleLineCategoryID", " = slc.", "OID")
            .append(" and sld.", "ScheduleLineCategoryID", " > ").appendPara(0)
            .append(" and sld.", "ConfirmQuantity", " > sld.", "DeliveredQuantity")
            .append(" and slc.", "IsAvailability", " > ").appendPara(0);


    public static SqlString getSaleOrderScheduleLine_ByPOID(String sql, Long pOID) {
        return getSaleOrderScheduleLine_ByPOID(new SqlString().append(sql), pOID);
    }

    /**
     * Limits the lines to one sales order item by matching sld.POID to pOID, which is bound as a
     * parameter.
     */
    public static SqlString getSaleOrderScheduleLine_ByPOID(SqlString sql, Long pOID) {
        return new SqlString()
                .append(sql).append(SaleOrder_ScheduleLine_Condition_ByDetail)
                .append(" and sld.", "POID", " = ").appendPara(pOID);

    }

    /**
     * Purchase order columns, with h for the head and d for the item, as in
     * PurchaseOrder_Condition.
     */
    public static final SqlString PurchaseOrder_Fields = new SqlString()
            .append("select h.", "DocumentNumber")
            .append(", h.", "SupplyingPlantID")
            .append(", d.", "PurchaseReservationSOID")
            .append(", d.", "ReservationOID")
            .append(", h.", "VendorID")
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

    /**
     * Keeps items on heads with IsMRP 1 whose IsDeliveryCompleted and StatusItem are both 0 and
     * whose Quantity is still above PushedGRQuantity.
     */
    public static final SqlString PurchaseOrder_Condition = new SqlString()
            .append(" from ", "EMM_PurchaseOrderHead", " h, ")
            .append("EMM_PurchaseOrderDtl", " d ")
            .append(" where h.", "OID", " = d.", "SOID")
            .append(" and h.", "IsMRP", " = ").appendPara(1)
            .append(" and d.", "IsDeliveryCompleted", " = ").appendPara(0)
            .append(" and d.", "StatusItem", " = ").appendPara(0)
            .append(" and d.", "Quantity", " > d.", "PushedGRQuantity");

    /**
     * direction picks the plant roles. With 1, each listed plant must equal d.PlantID while
     * h.SupplyingPlantID differs. With -1, the roles are swapped. Any other direction, or a blank
     * plantID, adds no plant filter.
     */
    public static SqlString getPurchaseOrderSQL(SqlString sqlHead, String materialID, String plantID, int direction) {
        SqlString sql = new SqlString().append(sqlHead, PurchaseOrder_Condition);

        appendParas(sql, " and d.", "MaterialID", materialID);

        // For plantID "10" and direction 1, this adds " and ((d.PlantID = 10 and
        // h.SupplyingPlantID != 10))", with 10 bound as a parameter.
        if(direction == 1) {
            addMultiEqualAndNot(sql,"d.", "PlantID"," h.","SupplyingPlantID",plantID);
        }else if(direction == -1){
            addMultiEqualAndNot(sql," h.","SupplyingPlantID","d.", "PlantID",plantID);
        }


        return sql;
    }

    //采购订单行项目交货计划
    public static final SqlString PurchaseOrder_ScheduleLine_Condition_ByDetail = new SqlString()
            .append(" from ", "EMM_PO_DeliveryScheduleDtl", " pds, ")
            .append("EMM_PurchaseOrderDtl", " dtl ")
            .append(" where pds.", "POID", " = dtl.", "OID")
            .append(" and pds.", "OpenQuantity", " > ").appendPara(0);

    /**
     * Sorts delivery schedule lines by owning order, then delivery date, then row OID, so rows
     * with equal dates keep a stable order.
     */
    public static final SqlString PurchaseOrder_ScheduleLine_OrderBy = new SqlString()
            .append(" order by pds.", "SOID").append(", ")
            .append(" pds.", "DeliveryDate").append(", ")
            .append(" pds.", "OID");

    /**
     * Appends a comma and then one parameter per OID, so OIDs 5 and 7 first give a leading comma
     * followed by two parameters. deleteLeft(1) then removes that leading comma, leaving a list
     * that fits inside "in (...)".
     */
    public static SqlString getPRScheduleLineByDtls(String sqlHead, Long... purchaseOrderOIDs){
        SqlString head = new SqlString().append(sqlHead);
        SqlString oids = new SqlString();
        for(Long oid : purchaseOrderOIDs){
            oids.append(",").appendPara(oid);
        }
        oids.deleteLeft(1);

        return getPRScheduleLineByDtls(head,oids);
    }
    /**
     * The OID list arrives as a SqlString and is placed inside "in (...)" on dtl.OID, so its bound
     * parameters travel with it.
     */
    public static SqlString getPRScheduleLineByDtls(SqlString sqlHead,SqlString purchaseOrderOIDs){
        SqlString sql = new SqlString().append(sqlHead).append(PurchaseOrder_ScheduleLine_Condition_ByDetail);
        sql.append(" and dtl.","OID"," in (",purchaseOrderOIDs,") ");

        return sql;
    }
    /**
     * Delivery schedule lines with a positive OpenQuantity. Each line's item must still have
     * Quantity above PushedGRQuantity, and the item is joined to its head.
     */
    public static SqlString PurchaseOrder_ScheduleLine_Condition = new SqlString()
            .append(" from ", "EMM_PO_DeliveryScheduleDtl", " pds, ")
            .append("EMM_PurchaseOrderDtl", " dtl, ")
            .append("EMM_PurchaseOrderHead", " head ")
            .append(" where pds.", "POID", " = dtl.", "OID")
            .append(" and dtl.", "SOID", "= head.", "OID")
            .append(" and pds.", "OpenQuantity", " > ").appendPara(0)
            .append(" and dtl.", "Quantity", " > dtl.", "PushedGRQuantity");
    public static SqlString getPRScheduleLine(String sqlHead, String materialID, String plantID) {
        return getPRScheduleLine(new SqlString().append(sqlHead), materialID, plantID);
    }

    /**
     * A plant matches an item as either its PlantID or its SupplyingPlantID, so plant "10" gives "
     * and (dtl.PlantID = 10 or dtl.SupplyingPlantID = 10)".
     */
    public static  SqlString getPRScheduleLine(SqlString sqlHead, String materialID, String plantID) {
        SqlString sql = new SqlString().append(sqlHead, PurchaseOrder_ScheduleLine_Condition);
        // The blank check keeps the parentheses from being empty. The first appendParas gets a
        // bare alias with no " and " because it opens the or-group.
        if (!ERPStringUtil.isBlankOrNull(plantID)) {
            sql.append(" and (");
            appendParas(sql, "dtl.", "PlantID", plantID);
            appendParas(sql, " or dtl.", "SupplyingPlantID", plantID);
            sql.append(")");
        }
        appendParas(sql, " and dtl.", "MaterialID", materialID);

        return sql;
    }
    //采购订单确认
    public static final SqlString PurchaseOrder_Confirm_Condition = new SqlString().append(" from ","EMM_PurchaseOrderConfirm"," pc, ")
        .append("EMM_PurchaseOrderDtl"," dtl, ").append("EMM_PurchaseOrderHead"," head ")
        .append(" where pc.","POID", " = dtl.","OID")
        .append(" and dtl.","SOID"," = head.","OID")
        .append(" and pc.","IsMRPRelated"," = ").appendPara(1)
        .append(" and pc.", "Quantity", " > pc.", "ReduceQuantity")
        .append(" and dtl.", "Quantity", " > dtl.", "PushedGRQuantity");
    /**
     * Sorts confirmations by purchase order, then delivery date, then confirmation OID.
     */
    public static final SqlString PurchaseOrder_Confirm_OrderBy = new SqlString()
            .append(" order by pc.", "SOID").append(", ")
            .append(" pc.", "DeliveryDate").append(", ")
            .append(" pc.", "OID");
    /**
     * Confirmations still open (Quantity above ReduceQuantity) on MRP-related lines whose item is
     * not fully received. The plant matches either the item's PlantID or the head's
     * SupplyingPlantID.
     */
    public static SqlString getPurchaseOrderConfirm(SqlString sqlHead, String materialID, String plantID) {
        SqlString sql = new SqlString().append(sqlHead)
            .append(PurchaseOrder_Confirm_Condition);
        if(!ERPStringUtil.isBlankOrNull(plantID)){
            sql.append(" and (");
            appendParas(sql, "dtl.", "PlantID", plantID);
            appendParas(sql, " or head.", "SupplyingPlantID", plantID);
            sql.append(")");
        }
        appendParas(sql, " and dtl.", "MaterialID", materialID);
        return sql;
    }
    /**
     * Confirmation condition without the item and head joins, for when the parent items are
     * already known.
     */
    public static final SqlString PurchaseOrder_Confirm_Condition_ByDetail = new SqlString()
        .append(" from ","EMM_PurchaseOrderConfirm"," pc ")
        .append(" where pc.","IsMRPRelated", " = ").appendPara(1)
        .append(" and pc.","Quantity", " > pc.", "ReduceQuantity");
    /**
     * Same leading-comma pattern as getPRScheduleLineByDtls: one parameter per OID, then the first
     * comma removed.
     */
    public static SqlString getPurchaseOrderConfirmByParent(String sqlHead, Long... purchaseOrderOIDs) {
        SqlString head = new SqlString().append(sqlHead);
        SqlString oids = new SqlString();
        for (Long oid : purchaseOrderOIDs) {
            oids.append(",").appendPara(oid);
        }
        oids.deleteLeft(1);
        return buildPurchaseOrderConfirmByParentCondition(head, oids);
    }
    /**
     * Matches confirmations whose pc.POID is in the given item OID list.
     */
    private static SqlString buildPurchaseOrderConfirmByParentCondition(SqlString sqlHead, SqlString purchaseOrderOIDs) {
        SqlString sql = new SqlString().append(sqlHead, PurchaseOrder_Confirm_Condition_ByDetail);
        sql.append(" and pc.", "POID", " in (", purchaseOrderOIDs, ") ");
        return sql;
    }

    /**
     * Requisition item columns from d, plus DocumentNumber and ModifyTime from the head h.
     */
    public static final SqlString PurchaseRequisition_Fields = new SqlString()
            .append("select ")
            .append("d.", "MaterialID", ", ")
            .append("d.", "GRProcessDays", ", ")
            .append("d.", "BaseQuantity", ", ")
            .append("d.", "PushedBaseQuantity", ", ")
            .append("d.", "SupplyingPlantID", ", ")
            .append("d.", "PlantID", ", ")
            .append("d.", "StorageLocationID", ", ")
            .append("d.", "SOID", ", ")
            .append("d.", "OID", ", ")
            .append("d.", "Sequence", ", ")
            .append("d.", "DeliveryDate", ", ")
            .append("d.", "ReleaseDate", ", ")
            .append("d.", "FixedVendorID", ", ")
            .append("d.", "ReservationID", ", ")
            .append("d.", "CreateIndicator", ", ")
            .append("d.", "IsFixed", ", ")
            .append("d.", "SpecialIdentity", ", ")
            .append("d.", "PlanDeliveryDays", ", ")
            .append("d.", "SrcDemandOrderSOID", ", ")
            .append("d.", "SrcMRPElementID", ", ")
            .append("d.", "SrcDemandOrderOID", ", ")
            .append("h.", "DocumentNumber", ", ")
            .append("d.", "ReservationSOID", ", ")
            .append("d.", "ReservationOID", ", ")
            .append("h.", "ModifyTime", ",")
            .append("d.", "CustomerID");

    /**
     * Keeps items on MRP heads that have StatusItem 0, are not settled, and have BaseQuantity
     * still above PushedBaseQuantity.
     */
    public static final SqlString PurchaseRequisition_Condition = new SqlString()
            .append(" from ", "EMM_PurchaseRequisitionDtl", " d, ")
            .append("EMM_PurchaseRequisitionHead", " h ")
            .append(" where h.", "OID", " = d.", "SOID")
            .append(" and h.", "IsMRP", " = ").appendPara(1)
            .append(" and d.", "StatusItem", " = ").appendPara(0)
            .append(" and d.", "IsSettlement", " = ").appendPara(0)
            .append(" and d.", "BaseQuantity", " > d.", "PushedBaseQuantity");

    /**
     * Uses the same direction scheme as getPurchaseOrderSQL, but both plant fields sit on the
     * item. With 1, each value needs d.PlantID equal and d.SupplyingPlantID different; -1 is the
     * reverse; other values add no plant filter.
     */
    public static SqlString getPurchaseReqSQL(SqlString sqlHead, String materialID, String plantID, int direction) {
        SqlString sql = new SqlString().append(sqlHead, PurchaseRequisition_Condition);

        appendParas(sql, " and d.", "MaterialID", materialID);

        if(direction == 1) {
            addMultiEqualAndNot(sql,"d.", "PlantID","d.","SupplyingPlantID",plantID);
        }else if(direction == -1){
            addMultiEqualAndNot(sql,"d.","SupplyingPlantID","d.", "PlantID",plantID);
        }


        return sql;
    }

    /**
     * Unqualified columns, since ProductionOrder_Condition reads a single table.
     */
    public static final SqlString ProductionOrder_Fields = new SqlString()
            .append("select ", "OID", ", ")
            .append("MaterialID", ", ")
            .append("Quantity", ", ")
            .append("ReceiptQuantity", ", ")
            .append("ScrapBaseQuantity", ", ")
            .append("DocumentNumber", ", ")
            .append("BasicEndDate", ", ")
            .append("ReceiptProcessingDays", ", ")
            .append("StorageLocationID", ", ")
            .append("SpecialIdentity", ", ")
            .append("SaleOrderSOID", ", ")
            .append("SaleOrderItemID", ", ")
            .append("WBSElementID", ", ")
            .append("SrcDemandSOID", ", ")
            .append("PlanPlantID", ", ")
            .append("ProductPlantID", ", ")
            .append("SrcMRPElementID", ", ")
            .append("SrcDemandSOID", ", ")
            .append("SrcDemandDtlOID", ", ")
            .append("BaseUnitDenominator", ", ")
            .append("BaseUnitNumerator", ",")
            .append("Category");

    /**
     * Keeps orders whose IsCompleteReceipt, OrderCloseDate and OrderTecoDate are all 0.
     */
    public static final SqlString ProductionOrder_Condition = new SqlString()
            .append(" from ", "EPP_ProductionOrder")
            .append(" where ", "IsCompleteReceipt", " = ").appendPara(0)
            .append(" and ", "OrderCloseDate", " = ").appendPara(0)
            .append(" and ", "OrderTecoDate", " = ").appendPara(0);

    /**
     * The status filter is always appended. A non-blank plantID adds a plant filter only for
     * direction 0 or 1; other directions return every plant.
     */
    public static SqlString getProductionOrderSQL(SqlString sqlHead, String materialID, String plantID,RichDocumentContext _context,int direction) throws Throwable {
        SqlString sql = new SqlString().append(sqlHead, ProductionOrder_Condition);
        //取消关闭的生产订单
        StatusFormula statusFormula = new StatusFormula(_context);
        // Asks StatusFormula for a filter built from "LVMS" and "ORH" and appends it after " and "
        // as a whole predicate.
        SqlString statusFilter = statusFormula.getOrderItemFilter("LVMS", "ORH");
        sql.append(" and ",statusFilter);

        appendParas(sql, " and ", "MaterialID", materialID);
        if (!ERPStringUtil.isBlankOrNull(plantID)) {
            // Direction 0 goes through appendParas, so "10,20" becomes ProductPlantID in (...).
            // Direction 1 instead pairs each plant: PlanPlantID equals it while ProductPlantID
            // differs.
            if(direction == 0 ){
                appendParas(sql, " and ", "ProductPlantID", plantID);
            }else if(direction == 1){
                addMultiEqualAndNot(sql,"","PlanPlantID","","ProductPlantID",plantID);
            }
        }

        return sql;
    }

    /**
     * Keeps plan orders with IsMRP 1 that are not closed and whose PlannedBaseQuantity is still
     * above ChangeBaseQuantity.
     */
    public static final SqlString PlanOrder_Condition = new SqlString()
            .append(" from ", "EPP_PlanOrder")
            .append(" where ", "IsMRP", " = ").appendPara(1)
            .append(" and ", "IsClose", " = ").appendPara(0)
            .append(" and ", "PlannedBaseQuantity", " > ", "ChangeBaseQuantity");

    public static SqlString getPlanOrderSQL(String sqlHead, String materialID, String plantID, EPP_PlanScheme planScheme,boolean singleRun,int direction) throws Throwable {
        return getPlanOrderSQL(new SqlString().append(sqlHead), materialID, plantID, planScheme,singleRun,direction);
    }

    /**
     * Adds a plant filter only for a non-blank plantID with direction 1, 2 or 3, and always adds a
     * plan-scheme filter. Without a scheme, only PlanSchemeID 0 rows are kept. With a scheme, rows
     * of that scheme are kept, plus PlanSchemeID 0 rows when singleRun is true.
     */
    public static SqlString getPlanOrderSQL(SqlString sqlHead, String materialID, String plantID, EPP_PlanScheme planScheme,boolean singleRun,int direction) throws Throwable {
        SqlString sql = new SqlString().append(sqlHead)
                .append(PlanOrder_Condition);

        appendParas(sql, " and ", "MaterialID", materialID);
        // For plant "10", direction 1 gives " and ((PlanPlantID = 10) or ((ProductPlantID = 10 and
        // PlanPlantID != 10)))". Direction 2 gives " and ((PlanPlantID = 10) )". Direction 3 gives
        // " and (((ProductPlantID = 10 and PlanPlantID != 10)))".
        if (!ERPStringUtil.isBlankOrNull(plantID) && direction >= 1 && direction <= 3) {
            sql.append(" and (");
            if(direction == 1 || direction == 2){
                sql.append("(");
                appendParas(sql, "", "PlanPlantID", plantID);
                sql.append(") or ");
            }
            // false stops addMultiEqualAndNot from adding its own " and (", since the group is
            // already open here.
            if(direction == 1 || direction == 3){
                sql.append("(");
                addMultiEqualAndNot(sql,"","ProductPlantID","","PlanPlantID",plantID,false);
                sql.append(")");
            }else{
                // drop the trailing "or " appended above
                sql.deleteRight(3);
            }
            sql.append(")");
        }
        if (planScheme == null) {
            sql.append(" and ", "PlanSchemeID", " = ").appendPara(0);
        } else {
            sql.append(" and (");
            sql.append("PlanSchemeID", " = ").appendPara(planScheme.getOID());
            // singleRun widens the match to rows tied to no scheme (PlanSchemeID 0) as well as the
            // scheme's own rows.
            if(singleRun) {
                sql.append(" or ", "PlanSchemeID", " = ").appendPara(0);
            }
            sql.append(")");
        }

        return sql;
    }

    /**
     * Outbound delivery columns from item d and head h.
     */
    public static final SqlString OutboundDelivery_Fields = new SqlString()
            .append("select h.", "DocumentNumber")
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
     * Keeps items whose head has IsPostGoodsIssue 0, with MoveTypeID above 0, a positive Quantity,
     * and a requirement type whose class does not have NoMRP 2.
     */
    public static final SqlString OutBoundDelivery_Condition = new SqlString()
            .append(" from ", "ESD_OutboundDeliveryDtl", " d, ")
            .append("ESD_OutboundDeliveryHead", " h,")
            .append("EPP_RequirementType", " rt, ")
            .append("EPP_RequirementClass", " rc ")
            .append(" where d.", "SOID", " = h.", "OID")
            .append(" and d.", "RequirementTypeID", " = rt.", "OID")
            .append(" and rt.", "RequirementClassID", " = rc.", "OID")
            .append(" and h.", "IsPostGoodsIssue", " = ").appendPara(0)
            .append(" and d.", "MoveTypeID", " > ").appendPara(0)
            .append(" and d.", "Quantity", " > ").appendPara(0)
            .append(" and d.", "RequirementTypeID", " > ").appendPara(0)
            .append(" and rc.", "NoMRP", " <> ").appendPara(2);

    /**
     * Both filters go through appendParas on the item alias, so a blank value adds nothing.
     */
    public static SqlString getOutBoundDeliverySQL(SqlString sqlHead, String materialID, String plantID) {
        SqlString sql = new SqlString().append(sqlHead)
                .append(OutBoundDelivery_Condition);

        appendParas(sql, " and d.", "MaterialID", materialID);
        appendParas(sql, " and d.", "PlantID", plantID);

        return sql;
    }

    /**
     * Source-document numbers get aliases such as DocumentNumber_productionorder so they do not
     * clash with r.DocumentNumber. IsFixedOrder is read as isFixed.
     */
    public static final SqlString Reservation_Fields = new SqlString()
            .append("select r.", "SOID", ", ")
            .append("r.", "OID", ", ")
            .append("r.", "DocumentNumber", ", ")
            .append("r.", "ReverseStatus", ", ")
            .append("r.", "Sequence", ", ")
            .append("r.", "RequirementDate", ", ")
            .append("r.", "SrcMaterialID", ", ")
            .append("r.", "IsNoFinalAssembly", ", ")
            .append("r.", "SpecialIdentity", ", ")
            .append("r.", "DynIdentityID", ", ")
            .append("r.", "FixVendorID", ", ")
            .append("r.", "BaseQuantity", ", ")
            .append("r.", "PickupBaseQuantity", ", ")
            .append("r.", "Direction", ", ")
            .append("r.", "InOutPlantID", ", ")
            .append("r.", "StorageLocationID", ", ")
            .append("r.", "PlantID", ", ")
            .append("r.", "MaterialID", ", ")
            .append("r.", "InOutStorageLocationID", ", ")
            .append("r.", "SrcProductionOrderSOID", ", ")
            .append("r.", "MRPElementTextID", ", ")
            .append("r.", "IsCoProduct", ", ")
            .append("r.", "SrcMaterialBOMSOID", ", ")
            .append("r.", "SrcMaterialBOMDtlOID", ", ")
            .append("r.", "SrcSaleOrderSOID", ", ")
            .append("r.", "SrcSaleOrderDtlOID", ", ")
            .append("r.", "SrcDemandMRPElementID", ", ")
            .append("r.", "SrcDemandOrderSOID", ", ")
            .append("r.", "SrcDemandOrderOID", ", ")
            .append("r.", "SrcMaintenanceOrderSOID", ", ")
            .append("r.", "SrcSuperBOMSOID", ", ")
            .append("r.", "SrcSuperBOMOID", ", ")
            .append("r.", "SrcPlanOrderSOID", ", ")
            .append("r.", "SrcPurchaseRequisitionSOID", ", ")
            .append("r.", "IsBulkMaterial", ", ")
            .append("r.", "IsDirectPurchase", ", ")
            .append("r.", "IsFixedOrder", " isFixed, ")
            .append("r.", "SrcProductionOrderDocNo", " DocumentNumber_productionorder, ")
            .append("r.", "SrcPlanOrderDocNo", " DocumentNumber_planorder, ")
            .append("r.", "SrcMaintenanceOrderDocNo", " DocumentNumber_maintainOrder, ")
            .append("r.", "SrcPurRequisitionDocNo", " DocumentNumber_Purchasereq, ")
            .append("r.", "SrcPurOrderDocNumber", " DocumentNumber_Purchaseorder ");
    //增加多语扩展字段
    public static final SqlString Reservation_Fields_Positive = GenSQLUtils.Reservation_Fields.deepClone()
            .append(", ").append("t.","Code",", ").append("tt.","Name",", ")
            .append("saleOrderDtl.","OID"," SaleOrderBillDtlID, ")
            .append("saleOrderDtl.","RootMaterialSaleOrderDtlOID"," RootMaterialSaleOrderBillDtlID, ")
            .append("purchaseReqDtl.","Sequence"," RowNo_purchaserequisition, ")
            .append("purchaseOrderDtl.","Sequence"," RowNo_Purchaseorder, ")
            .append("p.","MRPTypeID",", ")
            .append("m.","MRPForm",", ")
            .append("m.","ExternalDemand",", ")
            .append("m.","IsOutsourcing");

    /**
     * Reservation items are inner-joined to their head, element text t, plant material data p and
     * MRP type m. They are outer-joined to the text row tt from the _T table and to the linked
     * sales order, requisition and purchase order items. Rows coded "AR" pass only with
     * MaterialPlanEffective "_". All rows need an MRP head, must not be bulk, finally issued,
     * deleted or virtual assembly, and need BaseQuantity either above PickupBaseQuantity or
     * negative.
     */
    public static final SqlString Reservation_Condition = new SqlString()
            .append(" from ","EMM_ReservationHead"," h")
            .append(" join ","EMM_ReservationDtl"," r on h.SOID = r.SOID")
            .append(" inner join ","EPP_MRPElementText"," t on r.","MRPElementTextID"," = t.","OID"," ")
            .append(" left join ","EPP_MRPElementText", "_T", " tt on tt.","SrcLangOID"," = t.","OID"," ")
            .append(" inner join ","EGS_Material_Plant"," p on r.PlantID = p.PlantID and r.MaterialID = p.SOID")
            .append(" inner join ","EPP_MRPType"," m on p.","MRPTypeID"," = m.OID")
            .append(" left join ","ESD_SaleOrderDtl"," saleOrderDtl ")
            .append(" on r.","DynIdentityID"," = saleOrderDtl.","OID")
            .append(" left join ","EMM_PurchaseRequisitionDtl"," purchaseReqDtl ")
            .append(" on r.","SrcPurRequisitionDtlOID"," = purchaseReqDtl.","OID")
            .append(" left join ","EMM_PurchaseOrderDtl"," purchaseOrderDtl ")
            .append(" on r.","SrcPurchaseOrderDtlOID"," = purchaseOrderDtl.","OID")
            //AR类型的预留行项目只取物料计划有效的
            .append(" where ")
            .append("((").append("r.", "MRPElementTextCode", " = ").appendPara("AR")
            .append(" and r.", "MaterialPlanEffective", " = ").appendPara("_").append(") ")
            .append("or r.", "MRPElementTextCode", " <> ").appendPara("AR").append(") ")
        .append(" and H.", "IsMRP", " = ").appendPara(1)
        .append(" and r.", "IsBulkMaterial", " = ").appendPara(0)
        .append(" and r.", "IsFinalIssue", " = ").appendPara(0)
        .append(" and r.", "IsDeleted", " = ").appendPara(0)
        .append(" and r.", "IsVirtualAssembly", " = ").appendPara(0)
        .append(" and (")
            .append(" r.", "BaseQuantity", " > r.", "PickupBaseQuantity")
            .append(" or r.", "BaseQuantity", " < ").appendPara(0)
        .append(" )");

    /**
     * Adds a language filter on tt and a plan-scheme filter, then plant and material filters. For
     * each listed plant, r.PlantID must equal it while r.InOutPlantID differs; a blank plantID
     * adds nothing.
     */
    public static SqlString getReservationSQL(SqlString sqlHead, String materialID, String plantID, EPP_PlanScheme planScheme,RichDocumentContext _context) throws Throwable {
        SqlString sql = new SqlString().append(sqlHead).append(Reservation_Condition);
        // Compares tt.Lang with the locale from the context environment, bound as a parameter.
        sql.append(" and tt.Lang=").appendPara(_context.getEnv().getLocale());
        if (planScheme != null) {
            SqlString s = new SqlString().append("h.", "PlanSchemeID", " = ").appendPara(planScheme.getOID());
            // When the scheme has IsInConfirmReceipt 1, rows with a production order source or
            // ReverseStatus "M" qualify besides rows under the scheme. Every alternative is still
            // and-ed with MaterialPlanEffective "_" below.
            if(planScheme.getIsInConfirmReceipt() == 1) {
                s.append(" or r.", "SrcProductionOrderSOID", " > ").appendPara(0);
                s.append(" or r.","ReverseStatus"," = ").appendPara("M");
            }

            sql.append(" and (")
                    .append("(", s, ")")
                    .append(" and r.", "MaterialPlanEffective", " = ").appendPara("_")
                    .append(")");
        } else {
            // Without a scheme, only rows on heads with PlanSchemeID 0 are kept. Among them, rows
            // sourced from a production or maintenance order need MaterialPlanEffective "_"; rows
            // from neither pass regardless of that flag.
            sql.append(" and h.", "PlanSchemeID", " = ").appendPara(0)
                    .append(" and (")

                    .append(" ( ")

                    .append(" ( ")
                    .append(" r.", "SrcProductionOrderSOID", " > ").appendPara(0)
                    .append(" or r.", "SrcMaintenanceOrderSOID", " > ").appendPara(0)
                    .append(") and r.", "MaterialPlanEffective", " = ").appendPara("_")
                    .append(" ) or ( ")

                    .append(" r.", "SrcProductionOrderSOID", " <= ").appendPara(0)
                    .append(" and r.", "SrcMaintenanceOrderSOID", " <= ").appendPara(0)
                    .append(" ) ")
                    .append(" ) ");
        }

        addMultiEqualAndNot(sql," r.","PlantID"," r.","InOutPlantID",plantID);
        appendParas(sql, " and r.", "MaterialID", materialID);

        return sql;
    }
    //手工创建的预留行项目（MRP元素代码为MR），为负向预留行项目
    public static final SqlString Reservation_Condition_Negative_ByHand = new SqlString().append(" from ","EMM_ReservationDtl"," r, ")
            .append("EPP_MRPElementText", " t ")
            .append(" where r.","MRPElementTextID","= t.","OID")
            .append(" and r.","ReverseStatus"," = ").appendPara("M")
            .append(" and r.","IsFinalIssue", " = ").appendPara(0)
            .append(" and r.","IsDeleted"," = ").appendPara(0)
            .append(" and r.","IsVirtualAssembly"," = ").appendPara(0)
            .append(" and t.","Code"," = ").appendPara("MR");//手工

    /**
     * Manual reservation items: ReverseStatus "M" and element code "MR". The plant roles are
     * swapped compared with getReservationSQL: for each listed plant, InOutPlantID must equal it
     * while PlantID differs.
     */
    public static SqlString getUserCreateReservation(SqlString sqlHead, String materialID, String plantID) {
        SqlString sql = new SqlString().append(sqlHead).append(Reservation_Condition_Negative_ByHand);

        appendParas(sql, " and r.", "MaterialID", materialID);
        if (!ERPStringUtil.isBlankOrNull(plantID)) {
            addMultiEqualAndNot(sql," r.","InOutPlantID",
                    " r.","PlantID",
                    plantID);
        }

        return sql;
    }


    /**
     * Joins forecast detail rows to plant material data on plant, material and period indicator.
     * It keeps only materials whose MRP type has an MRPLogo other than "_".
     */
    public static final SqlString Predict_Condition = new SqlString()
            .append(" from ", "EPP_Predict_PredictDtl", " f, ")
            .append("EGS_Material_Plant", " mp, ")
            .append("EPP_MRPType", " mt ")
            .append(" where f.", "PlantID", " = mp.", "PlantID")
            .append(" and f.", "MaterialID", " = mp.", "SOID")
            .append(" and f.", "PeriodIndicator", " = mp.", "PeriodIndicator")
            .append(" and mp.", "MRPTypeID", " = mt.", "OID")
            .append(" and mt.", "MRPLogo", " <> ").appendPara("_");

    /**
     * The Long argument is compared with f.Period using >=. PeriodIndicator is already matched by
     * the join in Predict_Condition.
     */
    public static SqlString getPredictSQL(SqlString sqlHead, String plantID, Long periodIndicatorID) {
        SqlString sql = new SqlString().append(sqlHead)
                .append(Predict_Condition);

        sql.append(" and f.", "Period", " >= ").appendPara(periodIndicatorID);
        appendParas(sql, " and f.", "PlantID", plantID);

        return sql;
    }

    /**
     * Maintenance order columns, all on the alias maintenanceOrder that MaintenanceOrder_Condition
     * uses.
     */
    public static final SqlString MaintenanceOrder_Fields = new SqlString().append("select ")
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
            .append(", maintenanceOrder.", "BaseUnitNumerator");

    /**
     * Keeps maintenance orders with IsCompleteReceipt 0. The trailing space separates the next
     * appended fragment.
     */
    public static SqlString MaintenanceOrder_Condition = new SqlString()
            .append(" from ", "EPM_MaintenanceOrderHead", " maintenanceOrder ")
            .append(" where maintenanceOrder.", "IsCompleteReceipt"," = ").appendPara(0)
            .append(" ");


    /**
     * 查询维护订单
     *
     * @param direction 正向查询或逆向
     */

    public static SqlString getMaintenanceOrderSQL(RichDocumentContext _context, String sqlHead, String materialID, String plantID, int direction) throws Throwable {
        // Wraps the text head in a SqlString and delegates to the SqlString overload.
        return getMaintenanceOrderSQL(_context,new SqlString().append(sqlHead), materialID, plantID, direction);
    }

    //查询维护订单时排除的状态
    public static final String PM_EXCLUDE_STATUS = String.format("%s;%s;%s", "I0045", "I0046", "I0076");
    /**
     * 查询维护订单
     *
     * @param direction 正向查询或逆向
     */
    public static SqlString getMaintenanceOrderSQL(RichDocumentContext _context, SqlString sqlHead, String materialID, String plantID, int direction) throws Throwable {
        // The status filter is always added. With direction -1, each listed plant must equal
        // ToPlantID while FromPlantID differs. With 1, FromPlantID must equal the plant or be in
        // the list. Any other direction adds no plant filter.
        SqlString sql = new SqlString().append(sqlHead)
                .append(MaintenanceOrder_Condition);
        //排除指定状态的维护订单
        StatusFormula statusFormula = new StatusFormula(_context);
        // PM_EXCLUDE_STATUS passes three status codes joined by ";". The filter returned for "ORI"
        // is appended right after " and maintenanceOrder." with no space between.
        SqlString statusFilter = statusFormula.getStatusCodeConditionFilter_Exclude("ORI", GenSQLUtils.PM_EXCLUDE_STATUS);
        sql.append(" and maintenanceOrder.", statusFilter);

        appendParas(sql, " and maintenanceOrder.", "MaterialID", materialID);
        if (direction == -1) {
            addMultiEqualAndNot(sql,"maintenanceOrder.","ToPlantID","maintenanceOrder.","FromPlantID",plantID);
        } else if (direction == 1) {
            appendParas(sql, " and maintenanceOrder.", "FromPlantID", plantID);
        }

        return sql;
    }

    /**
     * Defaults to the positive form, giving = or in.
     */
    public static void appendParas(SqlString sql, String tableAlias, String field, String keys) {
        appendParas(sql, tableAlias, field, keys, false);
    }

    /**
     * Adds nothing for null or blank keys. A value containing a comma becomes an in or not-in list
     * built by SqlStringUtil.genMultiParameters; otherwise it becomes one = or <> parameter. The
     * alias argument carries the leading connective: keys "10" with " and d." and "PlantID" gives
     * " and d.PlantID = " with "10" bound.
     */
    public static void appendParas(SqlString sql, String tableAlias, String field, String keys, boolean not) {
        if (!ERPStringUtil.isBlankOrNull(keys)) {
            if (keys.contains(",")) {
                if (not) {
                    sql.append(tableAlias, field, " not in (").append(SqlStringUtil.genMultiParameters(keys)).append(")");
                } else {
                    sql.append(tableAlias, field, " in (").append(SqlStringUtil.genMultiParameters(keys)).append(")");
                }

            } else {
                if (not) {
                    sql.append(tableAlias, field, " <> ").appendPara(keys);
                } else {
                    sql.append(tableAlias, field, " = ").appendPara(keys);
                }

            }

        }
    }
    /**
     * Defaults to wrapping the whole or-group in " and (...)".
     */
    public static void addMultiEqualAndNot(SqlString sql, String tableAlias1, String field1, String tableAlias2, String field2, String keys) {
        addMultiEqualAndNot(sql,tableAlias1,field1,tableAlias2,field2,keys,true);
    }
    //对每个值生成 (field1 = 值 and field2 != 值)，多个值之间用 or 连接
    public static void addMultiEqualAndNot(SqlString sql,String tableAlias1,String field1,String tableAlias2,String field2,String keys,boolean isAppendParentheses){
        // Blank keys leave sql unchanged, with no empty parentheses, so callers may pass an empty
        // plant without checking it first.
        if(ERPStringUtil.isBlankOrNull(keys))
            return;
        // For keys "10,20" with parentheses on, this produces " and ((f1 = 10 and f2 != 10) or (f1
        // = 20 and f2 != 20))", with each value bound as a parameter.
        String[] vs = keys.split(",");
        if(isAppendParentheses)
            sql.append(" and (");
        for(int i = 0; i < vs.length; i++){
            String v = vs[i];
            // The " or " goes before every value except the first, so the group never starts or
            // ends with a connective.
            if(i > 0){
                sql.append(" or ");
            }
            sql.append("(");
            sql.append(tableAlias1,field1," = ").appendPara(v);
            sql.append(" and ",tableAlias2,field2," != ").appendPara(v);
            sql.append(")");
        }
        if(isAppendParentheses)
            sql.append(")");
    }
}

/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.erp.entity.util.EntityArrayList;
import com.vellelia.erp.entity.util.EntityUtil;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.common.def.SystemField;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * PP_ProductionOrder(PP_ProductionOrder)<br>
 * 
 * @author 示例团队
 */
public class PP_ProductionOrder extends AbstractBillEntity {
    /**
     * Protected, so instances come from parseDocument or parseEntity, which attach the document
     * that every accessor reads through.
     */
    protected PP_ProductionOrder() {}

    /**
     * Form key compared with the document's source key in parseDocument and given to the loader.
     */
    public static final String PP_ProductionOrder = "PP_ProductionOrder";
    /**
     * Field keys passed to value_Int, value_Long, value_String, value_BigDecimal and setValue;
     * changing a string here changes which field of the form is read or written.
     */
    public static final String ATPStatus = "ATPStatus";
    public static final String AccountAssignmentCategoryID = "AccountAssignmentCategoryID";
    public static final String BOMBaseQuantity = "BOMBaseQuantity";
    public static final String BOMExplosionDate = "BOMExplosionDate";
    public static final String BOMLotSizeFrom = "BOMLotSizeFrom";
    public static final String BOMLotSizeTo = "BOMLotSizeTo";
    public static final String BOMProcessNo = "BOMProcessNo";
    public static final String BOMValidStartDate = "BOMValidStartDate";
    public static final String BOM_MaterialID = "BOM_MaterialID";
    public static final String BaseQuantity = "BaseQuantity";
    public static final String BaseUnitID = "BaseUnitID";
    public static final String BasicEndDate = "BasicEndDate";
    public static final String BasicEndTime = "BasicEndTime";
    public static final String BasicStartDate = "BasicStartDate";
    public static final String BasicStartTime = "BasicStartTime";
    public static final String BatchCode = "BatchCode";
    public static final String BillID = "BillID";
    public static final String BusinessAreaID = "BusinessAreaID";
    public static final String BusinessLackExcessiveQuantity = "BusinessLackExcessiveQuantity";
    public static final String BusinessQuantity = "BusinessQuantity";
    public static final String BusinessScrapQuantity = "BusinessScrapQuantity";
    public static final String BusinessTotalQuantity = "BusinessTotalQuantity";
    public static final String BusinessUnitID = "BusinessUnitID";
    public static final String CapacityReqBillID_Detail = "CapacityReqBillID_Detail";
    public static final String CapacityReqBillID_RCCP = "CapacityReqBillID_RCCP";
    public static final String CapacityRequirementSOID = "CapacityRequirementSOID";
    public static final String Category = "Category";
    public static final String ClientID = "ClientID";
    public static final String CommittedQuantity = "CommittedQuantity";
    public static final String ConfirmEndDate = "ConfirmEndDate";
    public static final String ConfirmstartDate = "ConfirmstartDate";
    public static final String ConsumeIndicator = "ConsumeIndicator";
    public static final String DistributionRule = "DistributionRule";
    public static final String DivisionID = "DivisionID";
    public static final String DocumentNumber = "DocumentNumber";
    public static final String FactIssuedDate = "FactIssuedDate";
    public static final String FloatAfterDays = "FloatAfterDays";
    public static final String FloatBeforeDays = "FloatBeforeDays";
    public static final String GeneratorMethod = "GeneratorMethod";
    public static final String GroupCounter = "GroupCounter";
    public static final String HasConfirmQuantity = "HasConfirmQuantity";
    public static final String HasConfirmScrapQuantity = "HasConfirmScrapQuantity";
    public static final String HasReceiptQuantity = "HasReceiptQuantity";
    public static final String InspectionLotID = "InspectionLotID";
    public static final String IsChangePart = "IsChangePart";
    public static final String IsCoProductionOrder = "IsCoProductionOrder";
    public static final String IsCompleteReceipt = "IsCompleteReceipt";
    public static final String IsComputPowerRequirements = "IsComputPowerRequirements";
    public static final String IsJugRestorePlanOrder = "IsJugRestorePlanOrder";
    public static final String IsMultiProject = "IsMultiProject";
    public static final String IsReadMasterData = "IsReadMasterData";
    public static final String IsRoutingDeploy = "IsRoutingDeploy";
    public static final String IsScheduleAutomatically = "IsScheduleAutomatically";
    public static final String IsSchedulingAllowing4Breaks = "IsSchedulingAllowing4Breaks";
    public static final String IsSummarizePR = "IsSummarizePR";
    public static final String LackOfDelivery = "LackOfDelivery";
    public static final String LackOrExcessiveQuantity = "LackOrExcessiveQuantity";
    public static final String MainRecipeSelect = "MainRecipeSelect";
    public static final String MaterialBOMDtlID = "MaterialBOMDtlID";
    public static final String MaterialBOMID = "MaterialBOMID";
    public static final String MaterialID = "MaterialID";
    public static final String NoRouting = "NoRouting";
    public static final String Order2BaseDenominator_Head = "Order2BaseDenominator_Head";
    public static final String Order2BaseNumerator_Head = "Order2BaseNumerator_Head";
    public static final String OrderCloseDate = "OrderCloseDate";
    public static final String OrderStatusText = "OrderStatusText";
    public static final String OrderTecoDate = "OrderTecoDate";
    public static final String PlanCostingVariantID = "PlanCostingVariantID";
    public static final String PlanIssuedDate = "PlanIssuedDate";
    public static final String PlanOrderBillIDs = "PlanOrderBillIDs";
    public static final String PlanPlantID = "PlanPlantID";
    public static final String PlantID = "PlantID";
    public static final String ProcessNo = "ProcessNo";
    public static final String ProcessQuantity = "ProcessQuantity";
    public static final String ProcessScrapRate = "ProcessScrapRate";
    public static final String ProcessScrapeQuantity = "ProcessScrapeQuantity";
    public static final String ProductEndDate = "ProductEndDate";
    public static final String ProductEndTime = "ProductEndTime";
    public static final String ProductOrderTypeID = "ProductOrderTypeID";
    public static final String ProductPlantID = "ProductPlantID";
    public static final String ProductSchedulingProfile = "ProductSchedulingProfile";
    public static final String ProductStartDate = "ProductStartDate";
    public static final String ProductStartTime = "ProductStartTime";
    public static final String ProductionSchedulerID = "ProductionSchedulerID";
    public static final String ProductionVersionID = "ProductionVersionID";
    public static final String ProfitCenterID = "ProfitCenterID";
    public static final String Quantity = "Quantity";
    public static final String ReceiptHandleTime = "ReceiptHandleTime";
    public static final String ReceiptQuantity = "ReceiptQuantity";
    public static final String ReferenceSequence = "ReferenceSequence";
    public static final String ReservationID = "ReservationID";
    public static final String ReservationNumber = "ReservationNumber";
    public static final String RoutExplosionDate = "RoutExplosionDate";
    public static final String RoutingID = "RoutingID";
    public static final String RoutingLotSizeFrom = "RoutingLotSizeFrom";
    public static final String RoutingLotSizeTo = "RoutingLotSizeTo";
    public static final String RoutingPriorityID = "RoutingPriorityID";
    public static final String RoutingPrioritySetID = "RoutingPrioritySetID";
    public static final String RoutingSelect = "RoutingSelect";
    public static final String RoutingValidStartDate = "RoutingValidStartDate";
    public static final String Routing_BaseUnitID = "Routing_BaseUnitID";
    public static final String Routing_SequenceType = "Routing_SequenceType";
    public static final String SOID = "SOID";
    public static final String SaleOrderBillID = "SaleOrderBillID";
    public static final String SaleOrderDtlOID = "SaleOrderDtlOID";
    public static final String SaleOrderItemID = "SaleOrderItemID";
    public static final String SaleOrderSOID = "SaleOrderSOID";
    public static final String SchedulingTypesID = "SchedulingTypesID";
    public static final String ScrapBaseQuantity = "ScrapBaseQuantity";
    public static final String ScrapQuantity = "ScrapQuantity";
    public static final String SelectBOM = "SelectBOM";
    public static final String SequenceNo = "SequenceNo";
    public static final String SourcePlanOrderSOID = "SourcePlanOrderSOID";
    public static final String SourcePlannedOrderID = "SourcePlannedOrderID";
    public static final String SpecialIdentity = "SpecialIdentity";
    public static final String SrcDemandOrderBillDtlID = "SrcDemandOrderBillDtlID";
    public static final String SrcDemandOrderBillID = "SrcDemandOrderBillID";
    public static final String SrcDemandOrderID = "SrcDemandOrderID";
    public static final String SrcMRPElementID = "SrcMRPElementID";
    public static final String StorageLocationID = "StorageLocationID";
    public static final String StoragePointID = "StoragePointID";
    public static final String SystemStatusText = "SystemStatusText";
    public static final String TaskListGroup = "TaskListGroup";
    public static final String TaskListType = "TaskListType";
    public static final String TotalBaseQuantity = "TotalBaseQuantity";
    public static final String TotalQuantity = "TotalQuantity";
    public static final String UnitID = "UnitID";
    public static final String WBSElementID = "WBSElementID";
    /**
     * Each detail table has the same four fields: the cached list of row wrappers, rows deleted
     * but not yet taken out of that list, a map from row OID to wrapper, and a flag that only the
     * matching init method sets. The list and map can exist while the flag is still false, because
     * the new and single-row lookup methods create them on their own.
     */
    private List<EGS_ObjectSystemStatus4Bill> egs_objectSystemStatus4Bills;
    private List<EGS_ObjectSystemStatus4Bill> egs_objectSystemStatus4Bill_tmp;
    private Map<Long, EGS_ObjectSystemStatus4Bill> egs_objectSystemStatus4BillMap;
    private boolean egs_objectSystemStatus4Bill_init;
    /**
     * Serial-number input rows, cached like the status rows above; they can be read and appended
     * but not deleted through deleteTableEntity.
     */
    private List<EMM_SNNumberInput> emm_sNNumberInputs;
    private List<EMM_SNNumberInput> emm_sNNumberInput_tmp;
    private Map<Long, EMM_SNNumberInput> emm_sNNumberInputMap;
    private boolean emm_sNNumberInput_init;
    /**
     * Wrapper for the first row of the EPP_ProductionOrder header table, built lazily; it stays
     * null while that table has no first row.
     */
    private EPP_ProductionOrder epp_productionOrder;
    /**
     * Activity-type rows, with the usual list, pending-delete list, OID map and init flag.
     */
    private List<EPP_ProductionOrder_ActiveType> epp_productionOrder_ActiveTypes;
    private List<EPP_ProductionOrder_ActiveType> epp_productionOrder_ActiveType_tmp;
    private Map<Long, EPP_ProductionOrder_ActiveType> epp_productionOrder_ActiveTypeMap;
    private boolean epp_productionOrder_ActiveType_init;
    /**
     * BOM rows; besides the list accessor this table also has a lookup by OID that fills the list
     * and map one row at a time.
     */
    private List<EPP_ProductionOrder_BOM> epp_productionOrder_BOMs;
    private List<EPP_ProductionOrder_BOM> epp_productionOrder_BOM_tmp;
    private Map<Long, EPP_ProductionOrder_BOM> epp_productionOrder_BOMMap;
    private boolean epp_productionOrder_BOM_init;
    /**
     * Quantity-work rows; they can be appended and read but are rejected by deleteTableEntity, and
     * there is no delete method for them.
     */
    private List<EPP_ProductionOrder_QtyWork> epp_productionOrder_QtyWorks;
    private List<EPP_ProductionOrder_QtyWork> epp_productionOrder_QtyWork_tmp;
    private Map<Long, EPP_ProductionOrder_QtyWork> epp_productionOrder_QtyWorkMap;
    private boolean epp_productionOrder_QtyWork_init;
    /**
     * Routing-status rows, cached in the same four fields as the other detail tables.
     */
    private List<EPP_ProductionOrder_RoutStatus> epp_productionOrder_RoutStatuss;
    private List<EPP_ProductionOrder_RoutStatus> epp_productionOrder_RoutStatus_tmp;
    private Map<Long, EPP_ProductionOrder_RoutStatus> epp_productionOrder_RoutStatusMap;
    private boolean epp_productionOrder_RoutStatus_init;
    /**
     * Routing rows; like BOM and Sequence they support lookup by OID, and they also have a filter
     * by parent OID.
     */
    private List<EPP_ProductionOrder_Routing> epp_productionOrder_Routings;
    private List<EPP_ProductionOrder_Routing> epp_productionOrder_Routing_tmp;
    private Map<Long, EPP_ProductionOrder_Routing> epp_productionOrder_RoutingMap;
    private boolean epp_productionOrder_Routing_init;
    /**
     * Sequence rows, with OID lookup, append and delete like the BOM and Routing tables.
     */
    private List<EPP_ProductionOrder_Sequence> epp_productionOrder_Sequences;
    private List<EPP_ProductionOrder_Sequence> epp_productionOrder_Sequence_tmp;
    private Map<Long, EPP_ProductionOrder_Sequence> epp_productionOrder_SequenceMap;
    private boolean epp_productionOrder_Sequence_init;
    /**
     * Rows of the shortage item grid table, cached the same way as the stored detail tables.
     */
    private List<PP_ProductionOrderProductionOrderOverviewShortageItemGrid_NODB> pp_productionOrderProductionOrderOverviewShortageItemGrid_NODBs;
    private List<PP_ProductionOrderProductionOrderOverviewShortageItemGrid_NODB> pp_productionOrderProductionOrderOverviewShortageItemGrid_NODB_tmp;
    private Map<Long, PP_ProductionOrderProductionOrderOverviewShortageItemGrid_NODB> pp_productionOrderProductionOrderOverviewShortageItemGrid_NODBMap;
    private boolean pp_productionOrderProductionOrderOverviewShortageItemGrid_NODB_init;
    /**
     * Rows of the grid4 table, cached the same way as the other detail tables.
     */
    private List<PP_ProductionOrdergrid4_NODB> pp_productionOrdergrid4_NODBs;
    private List<PP_ProductionOrdergrid4_NODB> pp_productionOrdergrid4_NODB_tmp;
    private Map<Long, PP_ProductionOrdergrid4_NODB> pp_productionOrdergrid4_NODBMap;
    private boolean pp_productionOrdergrid4_NODB_init;
    
    /**
     * Every initX method follows one pattern: return at once when the flag is set; otherwise
     * create a new map, hand it to getTableEntities with the table key and class, keep the
     * returned list and set the flag. The map and list are replaced together, so wrappers cached
     * earlier by a new or lookup call are replaced by whatever getTableEntities returns.
     */
    public void initEGS_ObjectSystemStatus4Bills() throws Throwable {
        if (egs_objectSystemStatus4Bill_init) {
            return;
        }
        egs_objectSystemStatus4BillMap = new HashMap<>();
        egs_objectSystemStatus4Bills = EGS_ObjectSystemStatus4Bill.getTableEntities(this.document.getContext(), this, EGS_ObjectSystemStatus4Bill.EGS_ObjectSystemStatus4Bill, EGS_ObjectSystemStatus4Bill.class, egs_objectSystemStatus4BillMap);
        egs_objectSystemStatus4Bill_init = true;
    }
    
    /**
     * Same lazy load as above for the serial-number input table.
     */
    public void initEMM_SNNumberInputs() throws Throwable {
        if (emm_sNNumberInput_init) {
            return;
        }
        emm_sNNumberInputMap = new HashMap<>();
        emm_sNNumberInputs = EMM_SNNumberInput.getTableEntities(this.document.getContext(), this, EMM_SNNumberInput.EMM_SNNumberInput, EMM_SNNumberInput.class, emm_sNNumberInputMap);
        emm_sNNumberInput_init = true;
    }
    
    /**
     * Builds the header wrapper only while the field is still null, so the first successful call
     * fixes it for the life of the entity.
     */
    private void initEPP_ProductionOrder() throws Throwable {
        if (epp_productionOrder != null) {
            return;
        }
        DataTable rst = document.get_impl(EPP_ProductionOrder.EPP_ProductionOrder);
        // When first() finds no row nothing is built and the field stays null; the next call tries
        // again.
        if (rst.first()) {
            // The wrapper gets the OID read from the row that first() moved to, and row index 0.
            epp_productionOrder = new EPP_ProductionOrder(this.document.getContext(), this, rst, rst.getLong(SystemField.OID_SYS_KEY), 0, EPP_ProductionOrder.EPP_ProductionOrder);
        }
    }
    
    /**
     * Lazy load of activity-type rows, skipped once the flag is set.
     */
    public void initEPP_ProductionOrder_ActiveTypes() throws Throwable {
        if (epp_productionOrder_ActiveType_init) {
            return;
        }
        epp_productionOrder_ActiveTypeMap = new HashMap<>();
        epp_productionOrder_ActiveTypes = EPP_ProductionOrder_ActiveType.getTableEntities(this.document.getContext(), this, EPP_ProductionOrder_ActiveType.EPP_ProductionOrder_ActiveType, EPP_ProductionOrder_ActiveType.class, epp_productionOrder_ActiveTypeMap);
        epp_productionOrder_ActiveType_init = true;
    }
    
    /**
     * Lazy load of BOM rows; after this the OID lookup answers map misses with a single-row fetch
     * that goes into the map only.
     */
    public void initEPP_ProductionOrder_BOMs() throws Throwable {
        if (epp_productionOrder_BOM_init) {
            return;
        }
        epp_productionOrder_BOMMap = new HashMap<>();
        epp_productionOrder_BOMs = EPP_ProductionOrder_BOM.getTableEntities(this.document.getContext(), this, EPP_ProductionOrder_BOM.EPP_ProductionOrder_BOM, EPP_ProductionOrder_BOM.class, epp_productionOrder_BOMMap);
        epp_productionOrder_BOM_init = true;
    }
    
    /**
     * Lazy load of quantity-work rows.
     */
    public void initEPP_ProductionOrder_QtyWorks() throws Throwable {
        if (epp_productionOrder_QtyWork_init) {
            return;
        }
        epp_productionOrder_QtyWorkMap = new HashMap<>();
        epp_productionOrder_QtyWorks = EPP_ProductionOrder_QtyWork.getTableEntities(this.document.getContext(), this, EPP_ProductionOrder_QtyWork.EPP_ProductionOrder_QtyWork, EPP_ProductionOrder_QtyWork.class, epp_productionOrder_QtyWorkMap);
        epp_productionOrder_QtyWork_init = true;
    }
    
    /**
     * Lazy load of routing-status rows.
     */
    public void initEPP_ProductionOrder_RoutStatuss() throws Throwable {
        if (epp_productionOrder_RoutStatus_init) {
            return;
        }
        epp_productionOrder_RoutStatusMap = new HashMap<>();
        epp_productionOrder_RoutStatuss = EPP_ProductionOrder_RoutStatus.getTableEntities(this.document.getContext(), this, EPP_ProductionOrder_RoutStatus.EPP_ProductionOrder_RoutStatus, EPP_ProductionOrder_RoutStatus.class, epp_productionOrder_RoutStatusMap);
        epp_productionOrder_RoutStatus_init = true;
    }
    
    /**
     * Lazy load of routing rows; it replaces any list and map that newEPP_ProductionOrder_Routing
     * or the OID lookup built while the flag was false.
     */
    public void initEPP_ProductionOrder_Routings() throws Throwable {
        if (epp_productionOrder_Routing_init) {
            return;
        }
        epp_productionOrder_RoutingMap = new HashMap<>();
        epp_productionOrder_Routings = EPP_ProductionOrder_Routing.getTableEntities(this.document.getContext(), this, EPP_ProductionOrder_Routing.EPP_ProductionOrder_Routing, EPP_ProductionOrder_Routing.class, epp_productionOrder_RoutingMap);
        epp_productionOrder_Routing_init = true;
    }
    
    /**
     * Lazy load of sequence rows, with the same replacement of earlier partial caches.
     */
    public void initEPP_ProductionOrder_Sequences() throws Throwable {
        if (epp_productionOrder_Sequence_init) {
            return;
        }
        epp_productionOrder_SequenceMap = new HashMap<>();
        epp_productionOrder_Sequences = EPP_ProductionOrder_Sequence.getTableEntities(this.document.getContext(), this, EPP_ProductionOrder_Sequence.EPP_ProductionOrder_Sequence, EPP_ProductionOrder_Sequence.class, epp_productionOrder_SequenceMap);
        epp_productionOrder_Sequence_init = true;
    }
    
    /**
     * Lazy load of the shortage item grid rows.
     */
    public void initPP_ProductionOrderProductionOrderOverviewShortageItemGrid_NODBs() throws Throwable {
        if (pp_productionOrderProductionOrderOverviewShortageItemGrid_NODB_init) {
            return;
        }
        pp_productionOrderProductionOrderOverviewShortageItemGrid_NODBMap = new HashMap<>();
        pp_productionOrderProductionOrderOverviewShortageItemGrid_NODBs = PP_ProductionOrderProductionOrderOverviewShortageItemGrid_NODB.getTableEntities(this.document.getContext(), this, PP_ProductionOrderProductionOrderOverviewShortageItemGrid_NODB.PP_ProductionOrderProductionOrderOverviewShortageItemGrid_NODB, PP_ProductionOrderProductionOrderOverviewShortageItemGrid_NODB.class, pp_productionOrderProductionOrderOverviewShortageItemGrid_NODBMap);
        pp_productionOrderProductionOrderOverviewShortageItemGrid_NODB_init = true;
    }
    
    /**
     * Lazy load of the grid4 rows; last of the ten list-based detail tables.
     */
    public void initPP_ProductionOrdergrid4_NODBs() throws Throwable {
        if (pp_productionOrdergrid4_NODB_init) {
            return;
        }
        pp_productionOrdergrid4_NODBMap = new HashMap<>();
        pp_productionOrdergrid4_NODBs = PP_ProductionOrdergrid4_NODB.getTableEntities(this.document.getContext(), this, PP_ProductionOrdergrid4_NODB.PP_ProductionOrdergrid4_NODB, PP_ProductionOrdergrid4_NODB.class, pp_productionOrdergrid4_NODBMap);
        pp_productionOrdergrid4_NODB_init = true;
    }
    
    /**
     * Takes the rich document from the context and applies the same form check as parseDocument.
     */
    public static PP_ProductionOrder parseEntity(RichDocumentContext _context) throws Throwable {
        PP_ProductionOrder result = parseDocument(_context.getRichDocument());
        return result;
    }
    
    public static PP_ProductionOrder parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        // A document of any other form is rejected before an entity exists, so field keys are
        // never applied to another form's data.
        if (!IDLookup.getSourceKey(metaForm).equals(PP_ProductionOrder)) {
            throw new RuntimeException("数据对象不是PP_ProductionOrder(PP_ProductionOrder)的数据对象,无法生成PP_ProductionOrder(PP_ProductionOrder)实体.");
        }
        PP_ProductionOrder result = new PP_ProductionOrder();
        result.document = doc;
        return result;
    }
    
    private void deleteALLTmp() {
        // Deleting a row only queues its wrapper; this method later takes queued wrappers out of
        // their cached list. For each table it acts only when the list and the queue both exist
        // and the queue is not empty: list [r1, r2, r3] with queue [r2] becomes [r1, r3] and the
        // queue is set to null. A queue whose list is still null is kept for a later call. Every
        // list accessor, append and OID lookup calls this first.
        if (egs_objectSystemStatus4Bills != null && egs_objectSystemStatus4Bill_tmp != null && egs_objectSystemStatus4Bill_tmp.size() > 0) {
            egs_objectSystemStatus4Bills.removeAll(egs_objectSystemStatus4Bill_tmp);
            egs_objectSystemStatus4Bill_tmp.clear();
            egs_objectSystemStatus4Bill_tmp = null;
        }
        if (emm_sNNumberInputs != null && emm_sNNumberInput_tmp != null && emm_sNNumberInput_tmp.size() > 0) {
            emm_sNNumberInputs.removeAll(emm_sNNumberInput_tmp);
            emm_sNNumberInput_tmp.clear();
            emm_sNNumberInput_tmp = null;
        }
        if (epp_productionOrder_ActiveTypes != null && epp_productionOrder_ActiveType_tmp != null && epp_productionOrder_ActiveType_tmp.size() > 0) {
            epp_productionOrder_ActiveTypes.removeAll(epp_productionOrder_ActiveType_tmp);
            epp_productionOrder_ActiveType_tmp.clear();
            epp_productionOrder_ActiveType_tmp = null;
        }
        if (epp_productionOrder_BOMs != null && epp_productionOrder_BOM_tmp != null && epp_productionOrder_BOM_tmp.size() > 0) {
            epp_productionOrder_BOMs.removeAll(epp_productionOrder_BOM_tmp);
            epp_productionOrder_BOM_tmp.clear();
            epp_productionOrder_BOM_tmp = null;
        }
        if (epp_productionOrder_QtyWorks != null && epp_productionOrder_QtyWork_tmp != null && epp_productionOrder_QtyWork_tmp.size() > 0) {
            epp_productionOrder_QtyWorks.removeAll(epp_productionOrder_QtyWork_tmp);
            epp_productionOrder_QtyWork_tmp.clear();
            epp_productionOrder_QtyWork_tmp = null;
        }
        if (epp_productionOrder_RoutStatuss != null && epp_productionOrder_RoutStatus_tmp != null && epp_productionOrder_RoutStatus_tmp.size() > 0) {
            epp_productionOrder_RoutStatuss.removeAll(epp_productionOrder_RoutStatus_tmp);
            epp_productionOrder_RoutStatus_tmp.clear();
            epp_productionOrder_RoutStatus_tmp = null;
        }
        if (epp_productionOrder_Routings != null && epp_productionOrder_Routing_tmp != null && epp_productionOrder_Routing_tmp.size() > 0) {
            epp_productionOrder_Routings.removeAll(epp_productionOrder_Routing_tmp);
            epp_productionOrder_Routing_tmp.clear();
            epp_productionOrder_Routing_tmp = null;
        }
        if (epp_productionOrder_Sequences != null && epp_productionOrder_Sequence_tmp != null && epp_productionOrder_Sequence_tmp.size() > 0) {
            epp_productionOrder_Sequences.removeAll(epp_productionOrder_Sequence_tmp);
            epp_productionOrder_Sequence_tmp.clear();
            epp_productionOrder_Sequence_tmp = null;
        }
        if (pp_productionOrderProductionOrderOverviewShortageItemGrid_NODBs != null && pp_productionOrderProductionOrderOverviewShortageItemGrid_NODB_tmp != null && pp_productionOrderProductionOrderOverviewShortageItemGrid_NODB_tmp.size() > 0) {
            pp_productionOrderProductionOrderOverviewShortageItemGrid_NODBs.removeAll(pp_productionOrderProductionOrderOverviewShortageItemGrid_NODB_tmp);
            pp_productionOrderProductionOrderOverviewShortageItemGrid_NODB_tmp.clear();
            pp_productionOrderProductionOrderOverviewShortageItemGrid_NODB_tmp = null;
        }
        if (pp_productionOrdergrid4_NODBs != null && pp_productionOrdergrid4_NODB_tmp != null && pp_productionOrdergrid4_NODB_tmp.size() > 0) {
            pp_productionOrdergrid4_NODBs.removeAll(pp_productionOrdergrid4_NODB_tmp);
            pp_productionOrdergrid4_NODB_tmp.clear();
            pp_productionOrdergrid4_NODB_tmp = null;
        }
    }
    
    /**
     * Shared by all instances and all contexts: the first call to metaForm(...) fixes it, and
     * later calls ignore the context they pass.
     */
    private static MetaForm metaForm;
    
    public static MetaForm metaForm(RichDocumentContext midContext) throws Throwable {
        if (metaForm == null) {
            // The form key is written out here rather than taken from the PP_ProductionOrder
            // constant, so both must change together.
            metaForm = midContext.getMetaFactory().getMetaForm("PP_ProductionOrder");
        }
        return metaForm;
    }
    
    /**
     * Applies queued removals, loads the table on first use, and returns a new ArrayList copy, so
     * adding to or removing from the result leaves the cache untouched.
     */
    public List<EGS_ObjectSystemStatus4Bill> egs_objectSystemStatus4Bills() throws Throwable {
        deleteALLTmp();
        initEGS_ObjectSystemStatus4Bills();
        return new ArrayList<EGS_ObjectSystemStatus4Bill>(egs_objectSystemStatus4Bills);
    }
    
    /**
     * The filter key is first translated to a column name through key2ColumnNames, then
     * EntityUtil.filter runs over a fresh copy of all status rows.
     */
    public List<EGS_ObjectSystemStatus4Bill> egs_objectSystemStatus4Bills(String filterKey, Object filterValue) throws Throwable {
        String columnName = EGS_ObjectSystemStatus4Bill.key2ColumnNames.get(filterKey);
        return EntityUtil.filter(egs_objectSystemStatus4Bills(), columnName, filterValue);
    }
    
    /**
     * Every newX method follows one order: apply queued removals, append a row to the document,
     * wrap that row, then record the wrapper in the list and map.
     */
    public EGS_ObjectSystemStatus4Bill newEGS_ObjectSystemStatus4Bill() throws Throwable {
        deleteALLTmp();
        // appendDetail adds the row to this table of the document, passing the inherited
        // runValueChanged flag, and returns the new row's index.
        int rowIndex = document.appendDetail(EGS_ObjectSystemStatus4Bill.EGS_ObjectSystemStatus4Bill, runValueChanged);
        DataTable rst = document.get_impl(EGS_ObjectSystemStatus4Bill.EGS_ObjectSystemStatus4Bill);
        // The OID is read from the appended row at that index and becomes the key of both the
        // wrapper and the map entry.
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        EGS_ObjectSystemStatus4Bill dtl = new EGS_ObjectSystemStatus4Bill(this.document.getContext(), this, rst, oid, rowIndex, EGS_ObjectSystemStatus4Bill.EGS_ObjectSystemStatus4Bill);
        // When the table was never loaded, the list and map are started fresh here with only the
        // new row; the flag stays false, so the next list accessor reloads the table through
        // initEGS_ObjectSystemStatus4Bills and replaces them.
        if (!egs_objectSystemStatus4Bill_init) {
            egs_objectSystemStatus4Bills = new ArrayList<>();
            egs_objectSystemStatus4BillMap = new HashMap<>();
        }
        egs_objectSystemStatus4Bills.add(dtl);
        egs_objectSystemStatus4BillMap.put(oid, dtl);
        return dtl;
    }
    
    /**
     * Copy of the serial-number rows, after queued removals and a lazy load.
     */
    public List<EMM_SNNumberInput> emm_sNNumberInputs() throws Throwable {
        deleteALLTmp();
        initEMM_SNNumberInputs();
        return new ArrayList<EMM_SNNumberInput>(emm_sNNumberInputs);
    }
    
    /**
     * Appends a serial-number row in the same order as the other newX methods.
     */
    public EMM_SNNumberInput newEMM_SNNumberInput() throws Throwable {
        deleteALLTmp();
        int rowIndex = document.appendDetail(EMM_SNNumberInput.EMM_SNNumberInput, runValueChanged);
        DataTable rst = document.get_impl(EMM_SNNumberInput.EMM_SNNumberInput);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        EMM_SNNumberInput dtl = new EMM_SNNumberInput(this.document.getContext(), this, rst, oid, rowIndex, EMM_SNNumberInput.EMM_SNNumberInput);
        if (!emm_sNNumberInput_init) {
            emm_sNNumberInputs = new ArrayList<>();
            emm_sNNumberInputMap = new HashMap<>();
        }
        emm_sNNumberInputs.add(dtl);
        emm_sNNumberInputMap.put(oid, dtl);
        return dtl;
    }
    
    /**
     * Builds the header wrapper on first use; the result is null when the header table is empty.
     */
    public EPP_ProductionOrder epp_productionOrder() throws Throwable {
        initEPP_ProductionOrder();
        return epp_productionOrder;
    }
    
    /**
     * Copy of the activity-type rows; wrappers deleted since the last call are gone from it
     * because deleteALLTmp runs first.
     */
    public List<EPP_ProductionOrder_ActiveType> epp_productionOrder_ActiveTypes() throws Throwable {
        deleteALLTmp();
        initEPP_ProductionOrder_ActiveTypes();
        return new ArrayList<EPP_ProductionOrder_ActiveType>(epp_productionOrder_ActiveTypes);
    }
    
    /**
     * Filters the activity-type rows by the column that key2ColumnNames gives for the key.
     */
    public List<EPP_ProductionOrder_ActiveType> epp_productionOrder_ActiveTypes(String filterKey, Object filterValue) throws Throwable {
        String columnName = EPP_ProductionOrder_ActiveType.key2ColumnNames.get(filterKey);
        return EntityUtil.filter(epp_productionOrder_ActiveTypes(), columnName, filterValue);
    }
    
    /**
     * Appends an activity-type row; its OID is read back from the appended row.
     */
    public EPP_ProductionOrder_ActiveType newEPP_ProductionOrder_ActiveType() throws Throwable {
        deleteALLTmp();
        int rowIndex = document.appendDetail(EPP_ProductionOrder_ActiveType.EPP_ProductionOrder_ActiveType, runValueChanged);
        DataTable rst = document.get_impl(EPP_ProductionOrder_ActiveType.EPP_ProductionOrder_ActiveType);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        EPP_ProductionOrder_ActiveType dtl = new EPP_ProductionOrder_ActiveType(this.document.getContext(), this, rst, oid, rowIndex, EPP_ProductionOrder_ActiveType.EPP_ProductionOrder_ActiveType);
        if (!epp_productionOrder_ActiveType_init) {
            epp_productionOrder_ActiveTypes = new ArrayList<>();
            epp_productionOrder_ActiveTypeMap = new HashMap<>();
        }
        epp_productionOrder_ActiveTypes.add(dtl);
        epp_productionOrder_ActiveTypeMap.put(oid, dtl);
        return dtl;
    }
    
    /**
     * Every deleteX method follows one order: queue the wrapper for later removal from the list,
     * call initAll when the list is an EntityArrayList, drop the OID from the map, and delete the
     * row from the document. The wrapper stays in the cached list until the next deleteALLTmp, so
     * a caller iterating the list returned by tableEntities does not see it change under the
     * delete call.
     */
    public void deleteEPP_ProductionOrder_ActiveType(EPP_ProductionOrder_ActiveType dtl) throws Throwable {
        // The queue is created on the first delete after it was last applied, since deleteALLTmp
        // sets it back to null.
        if (epp_productionOrder_ActiveType_tmp == null) {
            epp_productionOrder_ActiveType_tmp = new ArrayList<>();
        }
        epp_productionOrder_ActiveType_tmp.add(dtl);

        // A plain ArrayList, as built by the new and lookup methods, skips this step.
        if (epp_productionOrder_ActiveTypes instanceof EntityArrayList) {
            ((EntityArrayList<EPP_ProductionOrder_ActiveType>)epp_productionOrder_ActiveTypes).initAll();
        }
        // The map can still be null when nothing was loaded or appended for this table; the
        // document delete below runs in either case.
        if (epp_productionOrder_ActiveTypeMap != null) {
            epp_productionOrder_ActiveTypeMap.remove(dtl.oid);
        }
        // The document row is deleted by OID, whether or not the wrapper was ever in the cached
        // list.
        document.deleteDetail(EPP_ProductionOrder_ActiveType.EPP_ProductionOrder_ActiveType, dtl.oid);
    }
    
    /**
     * Copy of the BOM rows after queued removals and a lazy load.
     */
    public List<EPP_ProductionOrder_BOM> epp_productionOrder_BOMs() throws Throwable {
        deleteALLTmp();
        initEPP_ProductionOrder_BOMs();
        return new ArrayList<EPP_ProductionOrder_BOM>(epp_productionOrder_BOMs);
    }
    
    /**
     * Lookup by OID: answers from the map when it can and otherwise fetches the single row through
     * getTableEntitie.
     */
    public EPP_ProductionOrder_BOM epp_productionOrder_BOM(Long primaryValue) throws Throwable {
        deleteALLTmp();
        // Zero and negative OIDs return null before any cache is touched; a null argument fails
        // here, because the comparison unboxes it.
        if (primaryValue <= 0) {
            return null;
        }

        // With the table loaded, a map hit returns the cached wrapper; a miss fetches the single
        // row and records it in the map only, not in the list, even when the fetch gives null, so
        // a repeat call for the same OID returns that cached value.
        if (epp_productionOrder_BOM_init) {
            if (epp_productionOrder_BOMMap.containsKey(primaryValue)) {
                return epp_productionOrder_BOMMap.get(primaryValue);
            } else {
                EPP_ProductionOrder_BOM dtl = EPP_ProductionOrder_BOM.getTableEntitie(this.document.getContext(), this, EPP_ProductionOrder_BOM.EPP_ProductionOrder_BOM, primaryValue);
                epp_productionOrder_BOMMap.put(primaryValue, dtl);
                return dtl;
            }
        }
        // Table not loaded: the first lookup creates the list and map, and the flag stays false.
        if (epp_productionOrder_BOMs == null) {
            epp_productionOrder_BOMs = new ArrayList<>();
            epp_productionOrder_BOMMap = new HashMap<>();
        } else {
            // A list already exists from an earlier lookup or append, so the map is checked before
            // fetching.
            if (epp_productionOrder_BOMMap.containsKey(primaryValue)) {
                return epp_productionOrder_BOMMap.get(primaryValue);
            }
        }
        
        EPP_ProductionOrder_BOM dtl = EPP_ProductionOrder_BOM.getTableEntitie(this.document.getContext(), this, EPP_ProductionOrder_BOM.EPP_ProductionOrder_BOM, primaryValue);
        // A missing row is not cached, so the next call for the same OID fetches again.
        if (dtl == null) {
            return null;
        }

        // Example: table not loaded, lookup of 7 finds the row, so the list becomes [r7] and the
        // map {7: r7}; a second lookup of 7 is a map hit; a later epp_productionOrder_BOMs() still
        // finds the flag false and replaces both through initEPP_ProductionOrder_BOMs.
        epp_productionOrder_BOMs.add(dtl);
        epp_productionOrder_BOMMap.put(primaryValue, dtl);
        return dtl;
    }
    
    /**
     * Filters a fresh copy of all BOM rows by the column that key2ColumnNames gives for the key.
     */
    public List<EPP_ProductionOrder_BOM> epp_productionOrder_BOMs(String filterKey, Object filterValue) throws Throwable {
        String columnName = EPP_ProductionOrder_BOM.key2ColumnNames.get(filterKey);
        return EntityUtil.filter(epp_productionOrder_BOMs(), columnName, filterValue);
    }
    
    /**
     * Appends a BOM row; the wrapper goes into the list and, under its new OID, into the map.
     */
    public EPP_ProductionOrder_BOM newEPP_ProductionOrder_BOM() throws Throwable {
        deleteALLTmp();
        int rowIndex = document.appendDetail(EPP_ProductionOrder_BOM.EPP_ProductionOrder_BOM, runValueChanged);
        DataTable rst = document.get_impl(EPP_ProductionOrder_BOM.EPP_ProductionOrder_BOM);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        EPP_ProductionOrder_BOM dtl = new EPP_ProductionOrder_BOM(this.document.getContext(), this, rst, oid, rowIndex, EPP_ProductionOrder_BOM.EPP_ProductionOrder_BOM);
        if (!epp_productionOrder_BOM_init) {
            epp_productionOrder_BOMs = new ArrayList<>();
            epp_productionOrder_BOMMap = new HashMap<>();
        }
        epp_productionOrder_BOMs.add(dtl);
        epp_productionOrder_BOMMap.put(oid, dtl);
        return dtl;
    }
    
    /**
     * Queues a BOM wrapper, drops its OID from the map and deletes the document row; the cached
     * list loses it at the next deleteALLTmp.
     */
    public void deleteEPP_ProductionOrder_BOM(EPP_ProductionOrder_BOM dtl) throws Throwable {
        if (epp_productionOrder_BOM_tmp == null) {
            epp_productionOrder_BOM_tmp = new ArrayList<>();
        }
        epp_productionOrder_BOM_tmp.add(dtl);

        if (epp_productionOrder_BOMs instanceof EntityArrayList) {
            ((EntityArrayList<EPP_ProductionOrder_BOM>)epp_productionOrder_BOMs).initAll();
        }
        if (epp_productionOrder_BOMMap != null) {
            epp_productionOrder_BOMMap.remove(dtl.oid);
        }
        document.deleteDetail(EPP_ProductionOrder_BOM.EPP_ProductionOrder_BOM, dtl.oid);
    }
    
    /**
     * Copy of the quantity-work rows after queued removals and a lazy load.
     */
    public List<EPP_ProductionOrder_QtyWork> epp_productionOrder_QtyWorks() throws Throwable {
        deleteALLTmp();
        initEPP_ProductionOrder_QtyWorks();
        return new ArrayList<EPP_ProductionOrder_QtyWork>(epp_productionOrder_QtyWorks);
    }
    
    /**
     * Filters the quantity-work rows through the key2ColumnNames mapping.
     */
    public List<EPP_ProductionOrder_QtyWork> epp_productionOrder_QtyWorks(String filterKey, Object filterValue) throws Throwable {
        String columnName = EPP_ProductionOrder_QtyWork.key2ColumnNames.get(filterKey);
        return EntityUtil.filter(epp_productionOrder_QtyWorks(), columnName, filterValue);
    }
    
    /**
     * Appends a quantity-work row; once added, it cannot be removed through deleteTableEntity.
     */
    public EPP_ProductionOrder_QtyWork newEPP_ProductionOrder_QtyWork() throws Throwable {
        deleteALLTmp();
        int rowIndex = document.appendDetail(EPP_ProductionOrder_QtyWork.EPP_ProductionOrder_QtyWork, runValueChanged);
        DataTable rst = document.get_impl(EPP_ProductionOrder_QtyWork.EPP_ProductionOrder_QtyWork);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        EPP_ProductionOrder_QtyWork dtl = new EPP_ProductionOrder_QtyWork(this.document.getContext(), this, rst, oid, rowIndex, EPP_ProductionOrder_QtyWork.EPP_ProductionOrder_QtyWork);
        if (!epp_productionOrder_QtyWork_init) {
            epp_productionOrder_QtyWorks = new ArrayList<>();
            epp_productionOrder_QtyWorkMap = new HashMap<>();
        }
        epp_productionOrder_QtyWorks.add(dtl);
        epp_productionOrder_QtyWorkMap.put(oid, dtl);
        return dtl;
    }
    
    /**
     * Copy of the routing-status rows after queued removals and a lazy load.
     */
    public List<EPP_ProductionOrder_RoutStatus> epp_productionOrder_RoutStatuss() throws Throwable {
        deleteALLTmp();
        initEPP_ProductionOrder_RoutStatuss();
        return new ArrayList<EPP_ProductionOrder_RoutStatus>(epp_productionOrder_RoutStatuss);
    }
    
    /**
     * Filters the routing-status rows by the column mapped from the key.
     */
    public List<EPP_ProductionOrder_RoutStatus> epp_productionOrder_RoutStatuss(String filterKey, Object filterValue) throws Throwable {
        String columnName = EPP_ProductionOrder_RoutStatus.key2ColumnNames.get(filterKey);
        return EntityUtil.filter(epp_productionOrder_RoutStatuss(), columnName, filterValue);
    }
    
    /**
     * Appends a routing-status row in the usual order.
     */
    public EPP_ProductionOrder_RoutStatus newEPP_ProductionOrder_RoutStatus() throws Throwable {
        deleteALLTmp();
        int rowIndex = document.appendDetail(EPP_ProductionOrder_RoutStatus.EPP_ProductionOrder_RoutStatus, runValueChanged);
        DataTable rst = document.get_impl(EPP_ProductionOrder_RoutStatus.EPP_ProductionOrder_RoutStatus);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        EPP_ProductionOrder_RoutStatus dtl = new EPP_ProductionOrder_RoutStatus(this.document.getContext(), this, rst, oid, rowIndex, EPP_ProductionOrder_RoutStatus.EPP_ProductionOrder_RoutStatus);
        if (!epp_productionOrder_RoutStatus_init) {
            epp_productionOrder_RoutStatuss = new ArrayList<>();
            epp_productionOrder_RoutStatusMap = new HashMap<>();
        }
        epp_productionOrder_RoutStatuss.add(dtl);
        epp_productionOrder_RoutStatusMap.put(oid, dtl);
        return dtl;
    }
    
    /**
     * Queues the wrapper, drops its OID from the map and deletes the document row.
     */
    public void deleteEPP_ProductionOrder_RoutStatus(EPP_ProductionOrder_RoutStatus dtl) throws Throwable {
        if (epp_productionOrder_RoutStatus_tmp == null) {
            epp_productionOrder_RoutStatus_tmp = new ArrayList<>();
        }
        epp_productionOrder_RoutStatus_tmp.add(dtl);

        if (epp_productionOrder_RoutStatuss instanceof EntityArrayList) {
            ((EntityArrayList<EPP_ProductionOrder_RoutStatus>)epp_productionOrder_RoutStatuss).initAll();
        }
        if (epp_productionOrder_RoutStatusMap != null) {
            epp_productionOrder_RoutStatusMap.remove(dtl.oid);
        }
        document.deleteDetail(EPP_ProductionOrder_RoutStatus.EPP_ProductionOrder_RoutStatus, dtl.oid);
    }
    
    /**
     * Routing rows of one parent: passes the parent-OID system key as the filter key, so it too
     * goes through key2ColumnNames before EntityUtil.filter runs.
     */
    public List<EPP_ProductionOrder_Routing> epp_productionOrder_Routings(Long poid) throws Throwable {
        return epp_productionOrder_Routings(SystemField.POID_SYS_KEY, poid);
    }
    
    /**
     * Copy of the routing rows; queued removals are applied before the copy is made.
     */
    public List<EPP_ProductionOrder_Routing> epp_productionOrder_Routings() throws Throwable {
        deleteALLTmp();
        initEPP_ProductionOrder_Routings();
        return new ArrayList<EPP_ProductionOrder_Routing>(epp_productionOrder_Routings);
    }
    
    /**
     * Same lookup rules as the BOM lookup: OIDs at or below 0 give null, a loaded table answers
     * map misses with a fetch that is cached in the map only, and an unloaded table builds a
     * partial list and map.
     */
    public EPP_ProductionOrder_Routing epp_productionOrder_Routing(Long primaryValue) throws Throwable {
        deleteALLTmp();
        if (primaryValue <= 0) {
            return null;
        }

        if (epp_productionOrder_Routing_init) {
            if (epp_productionOrder_RoutingMap.containsKey(primaryValue)) {
                return epp_productionOrder_RoutingMap.get(primaryValue);
            } else {
                EPP_ProductionOrder_Routing dtl = EPP_ProductionOrder_Routing.getTableEntitie(this.document.getContext(), this, EPP_ProductionOrder_Routing.EPP_ProductionOrder_Routing, primaryValue);
                epp_productionOrder_RoutingMap.put(primaryValue, dtl);
                return dtl;
            }
        }
        if (epp_productionOrder_Routings == null) {
            epp_productionOrder_Routings = new ArrayList<>();
            epp_productionOrder_RoutingMap = new HashMap<>();
        } else {
            if (epp_productionOrder_RoutingMap.containsKey(primaryValue)) {
                return epp_productionOrder_RoutingMap.get(primaryValue);
            }
        }
        
        // Reached only while the table is not loaded and the map has no entry for the OID.
        EPP_ProductionOrder_Routing dtl = EPP_ProductionOrder_Routing.getTableEntitie(this.document.getContext(), this, EPP_ProductionOrder_Routing.EPP_ProductionOrder_Routing, primaryValue);
        // A row that does not exist is not cached, so every lookup for that OID fetches again.
        if (dtl == null) {
            return null;
        }

        epp_productionOrder_Routings.add(dtl);
        epp_productionOrder_RoutingMap.put(primaryValue, dtl);
        return dtl;
    }
    
    /**
     * The filter key is translated through the routing table's key2ColumnNames before filtering a
     * fresh copy of all routing rows.
     */
    public List<EPP_ProductionOrder_Routing> epp_productionOrder_Routings(String filterKey, Object filterValue) throws Throwable {
        String columnName = EPP_ProductionOrder_Routing.key2ColumnNames.get(filterKey);
        return EntityUtil.filter(epp_productionOrder_Routings(), columnName, filterValue);
    }
    
    /**
     * Appends a routing row; if the table was not loaded, the list and map start with only this
     * row.
     */
    public EPP_ProductionOrder_Routing newEPP_ProductionOrder_Routing() throws Throwable {
        deleteALLTmp();
        int rowIndex = document.appendDetail(EPP_ProductionOrder_Routing.EPP_ProductionOrder_Routing, runValueChanged);
        DataTable rst = document.get_impl(EPP_ProductionOrder_Routing.EPP_ProductionOrder_Routing);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        EPP_ProductionOrder_Routing dtl = new EPP_ProductionOrder_Routing(this.document.getContext(), this, rst, oid, rowIndex, EPP_ProductionOrder_Routing.EPP_ProductionOrder_Routing);
        if (!epp_productionOrder_Routing_init) {
            epp_productionOrder_Routings = new ArrayList<>();
            epp_productionOrder_RoutingMap = new HashMap<>();
        }
        epp_productionOrder_Routings.add(dtl);
        epp_productionOrder_RoutingMap.put(oid, dtl);
        return dtl;
    }
    
    /**
     * Queues the routing wrapper; it leaves the cached list at the next list access, append or OID
     * lookup, while the map entry and the document row go at once.
     */
    public void deleteEPP_ProductionOrder_Routing(EPP_ProductionOrder_Routing dtl) throws Throwable {
        if (epp_productionOrder_Routing_tmp == null) {
            epp_productionOrder_Routing_tmp = new ArrayList<>();
        }
        epp_productionOrder_Routing_tmp.add(dtl);

        if (epp_productionOrder_Routings instanceof EntityArrayList) {
            ((EntityArrayList<EPP_ProductionOrder_Routing>)epp_productionOrder_Routings).initAll();
        }
        if (epp_productionOrder_RoutingMap != null) {
            epp_productionOrder_RoutingMap.remove(dtl.oid);
        }
        document.deleteDetail(EPP_ProductionOrder_Routing.EPP_ProductionOrder_Routing, dtl.oid);
    }
    
    /**
     * Copy of the sequence rows after queued removals and a lazy load.
     */
    public List<EPP_ProductionOrder_Sequence> epp_productionOrder_Sequences() throws Throwable {
        deleteALLTmp();
        initEPP_ProductionOrder_Sequences();
        return new ArrayList<EPP_ProductionOrder_Sequence>(epp_productionOrder_Sequences);
    }
    
    /**
     * OID lookup with the same rules as the BOM and routing lookups.
     */
    public EPP_ProductionOrder_Sequence epp_productionOrder_Sequence(Long primaryValue) throws Throwable {
        deleteALLTmp();
        // Zero or negative OIDs return null before the caches are consulted.
        if (primaryValue <= 0) {
            return null;
        }

        if (epp_productionOrder_Sequence_init) {
            if (epp_productionOrder_SequenceMap.containsKey(primaryValue)) {
                return epp_productionOrder_SequenceMap.get(primaryValue);
            } else {
                EPP_ProductionOrder_Sequence dtl = EPP_ProductionOrder_Sequence.getTableEntitie(this.document.getContext(), this, EPP_ProductionOrder_Sequence.EPP_ProductionOrder_Sequence, primaryValue);
                epp_productionOrder_SequenceMap.put(primaryValue, dtl);
                return dtl;
            }
        }
        if (epp_productionOrder_Sequences == null) {
            epp_productionOrder_Sequences = new ArrayList<>();
            epp_productionOrder_SequenceMap = new HashMap<>();
        } else {
            if (epp_productionOrder_SequenceMap.containsKey(primaryValue)) {
                return epp_productionOrder_SequenceMap.get(primaryValue);
            }
        }
        
        // Reached only while the sequence table is not loaded; a found row is added to both list
        // and map.
        EPP_ProductionOrder_Sequence dtl = EPP_ProductionOrder_Sequence.getTableEntitie(this.document.getContext(), this, EPP_ProductionOrder_Sequence.EPP_ProductionOrder_Sequence, primaryValue);
        if (dtl == null) {
            return null;
        }

        epp_productionOrder_Sequences.add(dtl);
        epp_productionOrder_SequenceMap.put(primaryValue, dtl);
        return dtl;
    }
    
    /**
     * Appends a sequence row in the usual order of queue removal, document append and caching.
     */
    public EPP_ProductionOrder_Sequence newEPP_ProductionOrder_Sequence() throws Throwable {
        deleteALLTmp();
        int rowIndex = document.appendDetail(EPP_ProductionOrder_Sequence.EPP_ProductionOrder_Sequence, runValueChanged);
        DataTable rst = document.get_impl(EPP_ProductionOrder_Sequence.EPP_ProductionOrder_Sequence);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        EPP_ProductionOrder_Sequence dtl = new EPP_ProductionOrder_Sequence(this.document.getContext(), this, rst, oid, rowIndex, EPP_ProductionOrder_Sequence.EPP_ProductionOrder_Sequence);
        if (!epp_productionOrder_Sequence_init) {
            epp_productionOrder_Sequences = new ArrayList<>();
            epp_productionOrder_SequenceMap = new HashMap<>();
        }
        epp_productionOrder_Sequences.add(dtl);
        epp_productionOrder_SequenceMap.put(oid, dtl);
        return dtl;
    }
    
    /**
     * Queues the sequence wrapper, removes its OID from the map and deletes the document row.
     */
    public void deleteEPP_ProductionOrder_Sequence(EPP_ProductionOrder_Sequence dtl) throws Throwable {
        if (epp_productionOrder_Sequence_tmp == null) {
            epp_productionOrder_Sequence_tmp = new ArrayList<>();
        }
        epp_productionOrder_Sequence_tmp.add(dtl);

        if (epp_productionOrder_Sequences instanceof EntityArrayList) {
            ((EntityArrayList<EPP_ProductionOrder_Sequence>)epp_productionOrder_Sequences).initAll();
        }
        if (epp_productionOrder_SequenceMap != null) {
            epp_productionOrder_SequenceMap.remove(dtl.oid);
        }
        document.deleteDetail(EPP_ProductionOrder_Sequence.EPP_ProductionOrder_Sequence, dtl.oid);
    }
    
    /**
     * Copy of the shortage item grid rows after queued removals and a lazy load.
     */
    public List<PP_ProductionOrderProductionOrderOverviewShortageItemGrid_NODB> pp_productionOrderProductionOrderOverviewShortageItemGrid_NODBs() throws Throwable {
        deleteALLTmp();
        initPP_ProductionOrderProductionOrderOverviewShortageItemGrid_NODBs();
        return new ArrayList<PP_ProductionOrderProductionOrderOverviewShortageItemGrid_NODB>(pp_productionOrderProductionOrderOverviewShortageItemGrid_NODBs);
    }
    
    /**
     * Appends a shortage item grid row in the same order as the stored detail tables.
     */
    public PP_ProductionOrderProductionOrderOverviewShortageItemGrid_NODB newPP_ProductionOrderProductionOrderOverviewShortageItemGrid_NODB() throws Throwable {
        deleteALLTmp();
        int rowIndex = document.appendDetail(PP_ProductionOrderProductionOrderOverviewShortageItemGrid_NODB.PP_ProductionOrderProductionOrderOverviewShortageItemGrid_NODB, runValueChanged);
        DataTable rst = document.get_impl(PP_ProductionOrderProductionOrderOverviewShortageItemGrid_NODB.PP_ProductionOrderProductionOrderOverviewShortageItemGrid_NODB);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        PP_ProductionOrderProductionOrderOverviewShortageItemGrid_NODB dtl = new PP_ProductionOrderProductionOrderOverviewShortageItemGrid_NODB(this.document.getContext(), this, rst, oid, rowIndex, PP_ProductionOrderProductionOrderOverviewShortageItemGrid_NODB.PP_ProductionOrderProductionOrderOverviewShortageItemGrid_NODB);
        if (!pp_productionOrderProductionOrderOverviewShortageItemGrid_NODB_init) {
            pp_productionOrderProductionOrderOverviewShortageItemGrid_NODBs = new ArrayList<>();
            pp_productionOrderProductionOrderOverviewShortageItemGrid_NODBMap = new HashMap<>();
        }
        pp_productionOrderProductionOrderOverviewShortageItemGrid_NODBs.add(dtl);
        pp_productionOrderProductionOrderOverviewShortageItemGrid_NODBMap.put(oid, dtl);
        return dtl;
    }
    
    /**
     * Deletes a shortage item grid row with the usual deferred removal from the list.
     */
    public void deletePP_ProductionOrderProductionOrderOverviewShortageItemGrid_NODB(PP_ProductionOrderProductionOrderOverviewShortageItemGrid_NODB dtl) throws Throwable {
        if (pp_productionOrderProductionOrderOverviewShortageItemGrid_NODB_tmp == null) {
            pp_productionOrderProductionOrderOverviewShortageItemGrid_NODB_tmp = new ArrayList<>();
        }
        pp_productionOrderProductionOrderOverviewShortageItemGrid_NODB_tmp.add(dtl);

        if (pp_productionOrderProductionOrderOverviewShortageItemGrid_NODBs instanceof EntityArrayList) {
            ((EntityArrayList<PP_ProductionOrderProductionOrderOverviewShortageItemGrid_NODB>)pp_productionOrderProductionOrderOverviewShortageItemGrid_NODBs).initAll();
        }
        if (pp_productionOrderProductionOrderOverviewShortageItemGrid_NODBMap != null) {
            pp_productionOrderProductionOrderOverviewShortageItemGrid_NODBMap.remove(dtl.oid);
        }
        document.deleteDetail(PP_ProductionOrderProductionOrderOverviewShortageItemGrid_NODB.PP_ProductionOrderProductionOrderOverviewShortageItemGrid_NODB, dtl.oid);
    }
    
    /**
     * Copy of the grid4 rows after queued removals and a lazy load.
     */
    public List<PP_ProductionOrdergrid4_NODB> pp_productionOrdergrid4_NODBs() throws Throwable {
        deleteALLTmp();
        initPP_ProductionOrdergrid4_NODBs();
        return new ArrayList<PP_ProductionOrdergrid4_NODB>(pp_productionOrdergrid4_NODBs);
    }
    
    /**
     * Appends a grid4 row, keyed by the OID read from the appended row.
     */
    public PP_ProductionOrdergrid4_NODB newPP_ProductionOrdergrid4_NODB() throws Throwable {
        deleteALLTmp();
        int rowIndex = document.appendDetail(PP_ProductionOrdergrid4_NODB.PP_ProductionOrdergrid4_NODB, runValueChanged);
        DataTable rst = document.get_impl(PP_ProductionOrdergrid4_NODB.PP_ProductionOrdergrid4_NODB);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        PP_ProductionOrdergrid4_NODB dtl = new PP_ProductionOrdergrid4_NODB(this.document.getContext(), this, rst, oid, rowIndex, PP_ProductionOrdergrid4_NODB.PP_ProductionOrdergrid4_NODB);
        if (!pp_productionOrdergrid4_NODB_init) {
            pp_productionOrdergrid4_NODBs = new ArrayList<>();
            pp_productionOrdergrid4_NODBMap = new HashMap<>();
        }
        pp_productionOrdergrid4_NODBs.add(dtl);
        pp_productionOrdergrid4_NODBMap.put(oid, dtl);
        return dtl;
    }
    
    /**
     * Deletes a grid4 row with the usual deferred removal from the list.
     */
    public void deletePP_ProductionOrdergrid4_NODB(PP_ProductionOrdergrid4_NODB dtl) throws Throwable {
        if (pp_productionOrdergrid4_NODB_tmp == null) {
            pp_productionOrdergrid4_NODB_tmp = new ArrayList<>();
        }
        pp_productionOrdergrid4_NODB_tmp.add(dtl);

        if (pp_productionOrdergrid4_NODBs instanceof EntityArrayList) {
            ((EntityArrayList<PP_ProductionOrdergrid4_NODB>)pp_productionOrdergrid4_NODBs).initAll();
        }
        if (pp_productionOrdergrid4_NODBMap != null) {
            pp_productionOrdergrid4_NODBMap.remove(dtl.oid);
        }
        document.deleteDetail(PP_ProductionOrdergrid4_NODB.PP_ProductionOrdergrid4_NODB, dtl.oid);
    }
    
    /**
     * Getters return value_Int, value_Long, value_String or value_BigDecimal for their field key,
     * and setters write through setValue and return this, so calls such as
     * setATPStatus(…).setTotalQuantity(…) can be chained.
     */
    public int getATPStatus() throws Throwable {
        return value_Int(ATPStatus);
    }
    
    public PP_ProductionOrder setATPStatus(int value) throws Throwable {
        setValue(ATPStatus, value);
        return this;
    }
    
    /**
     * Setter without a matching getter; the value is written by field key only.
     */
    public PP_ProductionOrder setAccountAssignmentCategoryID(Long value) throws Throwable {
        setValue(AccountAssignmentCategoryID, value);
        return this;
    }
    
    public PP_ProductionOrder setBOMBaseQuantity(BigDecimal value) throws Throwable {
        setValue(BOMBaseQuantity, value);
        return this;
    }
    
    public Long getBOMExplosionDate() throws Throwable {
        return value_Long(BOMExplosionDate);
    }
    
    public PP_ProductionOrder setBOMLotSizeFrom(BigDecimal value) throws Throwable {
        setValue(BOMLotSizeFrom, value);
        return this;
    }
    
    public PP_ProductionOrder setBOMLotSizeTo(BigDecimal value) throws Throwable {
        setValue(BOMLotSizeTo, value);
        return this;
    }
    
    /**
     * Overloads that take an OID pass it to value_String, value_Long, value_BigDecimal or
     * value_Int, so the value comes from the row with that OID rather than from the call without
     * one.
     */
    public String getBOMProcessNo(Long oid) throws Throwable {
        return value_String(BOMProcessNo, oid);
    }
    
    public PP_ProductionOrder setBOMValidStartDate(Long value) throws Throwable {
        setValue(BOMValidStartDate, value);
        return this;
    }
    
    /**
     * Row-level read: the caller supplies the OID of the row to read.
     */
    public Long getBOM_MaterialID(Long oid) throws Throwable {
        return value_Long(BOM_MaterialID, oid);
    }
    
    public BigDecimal getBaseQuantity() throws Throwable {
        return value_BigDecimal(BaseQuantity);
    }
    
    public Long getBaseUnitID() throws Throwable {
        return value_Long(BaseUnitID);
    }
    
    public Long getBasicEndDate() throws Throwable {
        return value_Long(BasicEndDate);
    }
    
    public PP_ProductionOrder setBasicEndDate(Long value) throws Throwable {
        setValue(BasicEndDate, value);
        return this;
    }
    
    public PP_ProductionOrder setBasicEndTime(String value) throws Throwable {
        setValue(BasicEndTime, value);
        return this;
    }
    
    public Long getBasicStartDate() throws Throwable {
        return value_Long(BasicStartDate);
    }
    
    public PP_ProductionOrder setBasicStartDate(Long value) throws Throwable {
        setValue(BasicStartDate, value);
        return this;
    }
    
    public PP_ProductionOrder setBasicStartTime(String value) throws Throwable {
        setValue(BasicStartTime, value);
        return this;
    }
    
    public String getBatchCode() throws Throwable {
        return value_String(BatchCode);
    }
    
    public Long getBillID() throws Throwable {
        return value_Long(BillID);
    }
    
    public Long getBusinessAreaID() throws Throwable {
        return value_Long(BusinessAreaID);
    }
    
    public BigDecimal getBusinessLackExcessiveQuantity() throws Throwable {
        return value_BigDecimal(BusinessLackExcessiveQuantity);
    }
    
    public PP_ProductionOrder setBusinessLackExcessiveQuantity(BigDecimal value) throws Throwable {
        setValue(BusinessLackExcessiveQuantity, value);
        return this;
    }
    
    public BigDecimal getBusinessQuantity() throws Throwable {
        return value_BigDecimal(BusinessQuantity);
    }
    
    public BigDecimal getBusinessScrapQuantity() throws Throwable {
        return value_BigDecimal(BusinessScrapQuantity);
    }
    
    public BigDecimal getBusinessTotalQuantity() throws Throwable {
        return value_BigDecimal(BusinessTotalQuantity);
    }
    
    public PP_ProductionOrder setBusinessTotalQuantity(BigDecimal value) throws Throwable {
        setValue(BusinessTotalQuantity, value);
        return this;
    }
    
    public Long getBusinessUnitID() throws Throwable {
        return value_Long(BusinessUnitID);
    }
    
    public Long getCapacityReqBillID_Detail() throws Throwable {
        return value_Long(CapacityReqBillID_Detail);
    }
    
    public PP_ProductionOrder setCapacityReqBillID_Detail(Long value) throws Throwable {
        setValue(CapacityReqBillID_Detail, value);
        return this;
    }
    
    public Long getCapacityReqBillID_RCCP() throws Throwable {
        return value_Long(CapacityReqBillID_RCCP);
    }
    
    public PP_ProductionOrder setCapacityReqBillID_RCCP(Long value) throws Throwable {
        setValue(CapacityReqBillID_RCCP, value);
        return this;
    }
    
    public Long getCapacityRequirementSOID() throws Throwable {
        return value_Long(CapacityRequirementSOID);
    }
    
    public String getCategory() throws Throwable {
        return value_String(Category);
    }
    
    public Long getClientID() throws Throwable {
        return value_Long(ClientID);
    }
    
    /**
     * Row-level write: setValue gets the field key, the row OID and the value, so only that row
     * changes.
     */
    public PP_ProductionOrder setCommittedQuantity(Long oid, BigDecimal value) throws Throwable {
        setValue(CommittedQuantity, oid, value);
        return this;
    }
    
    public Long getConfirmEndDate() throws Throwable {
        return value_Long(ConfirmEndDate);
    }
    
    public PP_ProductionOrder setConfirmEndDate(Long value) throws Throwable {
        setValue(ConfirmEndDate, value);
        return this;
    }
    
    public Long getConfirmstartDate() throws Throwable {
        return value_Long(ConfirmstartDate);
    }
    
    public PP_ProductionOrder setConfirmstartDate(Long value) throws Throwable {
        setValue(ConfirmstartDate, value);
        return this;
    }
    
    public PP_ProductionOrder setConsumeIndicator(String value) throws Throwable {
        setValue(ConsumeIndicator, value);
        return this;
    }
    
    public String getDistributionRule() throws Throwable {
        return value_String(DistributionRule);
    }
    
    public Long getDivisionID() throws Throwable {
        return value_Long(DivisionID);
    }
    
    public String getDocumentNumber() throws Throwable {
        return value_String(DocumentNumber);
    }
    
    public Long getFactIssuedDate() throws Throwable {
        return value_Long(FactIssuedDate);
    }
    
    public PP_ProductionOrder setFactIssuedDate(Long value) throws Throwable {
        setValue(FactIssuedDate, value);
        return this;
    }
    
    public int getFloatAfterDays() throws Throwable {
        return value_Int(FloatAfterDays);
    }
    
    public int getFloatBeforeDays() throws Throwable {
        return value_Int(FloatBeforeDays);
    }
    
    public int getGeneratorMethod() throws Throwable {
        return value_Int(GeneratorMethod);
    }
    
    public int getGroupCounter() throws Throwable {
        return value_Int(GroupCounter);
    }
    
    public PP_ProductionOrder setGroupCounter(int value) throws Throwable {
        setValue(GroupCounter, value);
        return this;
    }
    
    public BigDecimal getHasConfirmQuantity() throws Throwable {
        return value_BigDecimal(HasConfirmQuantity);
    }
    
    public PP_ProductionOrder setHasConfirmQuantity(BigDecimal value) throws Throwable {
        setValue(HasConfirmQuantity, value);
        return this;
    }
    
    public BigDecimal getHasConfirmScrapQuantity() throws Throwable {
        return value_BigDecimal(HasConfirmScrapQuantity);
    }
    
    public PP_ProductionOrder setHasConfirmScrapQuantity(BigDecimal value) throws Throwable {
        setValue(HasConfirmScrapQuantity, value);
        return this;
    }
    
    public BigDecimal getHasReceiptQuantity() throws Throwable {
        return value_BigDecimal(HasReceiptQuantity);
    }
    
    public PP_ProductionOrder setInspectionLotID(Long value) throws Throwable {
        setValue(InspectionLotID, value);
        return this;
    }
    
    public PP_ProductionOrder setIsChangePart(int value) throws Throwable {
        setValue(IsChangePart, value);
        return this;
    }
    
    public int getIsCoProductionOrder() throws Throwable {
        return value_Int(IsCoProductionOrder);
    }
    
    public int getIsCompleteReceipt() throws Throwable {
        return value_Int(IsCompleteReceipt);
    }
    
    public PP_ProductionOrder setIsCompleteReceipt(int value) throws Throwable {
        setValue(IsCompleteReceipt, value);
        return this;
    }
    
    public int getIsComputPowerRequirements() throws Throwable {
        return value_Int(IsComputPowerRequirements);
    }
    
    public PP_ProductionOrder setIsJugRestorePlanOrder(int value) throws Throwable {
        setValue(IsJugRestorePlanOrder, value);
        return this;
    }
    
    public int getIsMultiProject() throws Throwable {
        return value_Int(IsMultiProject);
    }
    
    public int getIsReadMasterData() throws Throwable {
        return value_Int(IsReadMasterData);
    }
    
    public int getIsRoutingDeploy() throws Throwable {
        return value_Int(IsRoutingDeploy);
    }
    
    public int getIsScheduleAutomatically() throws Throwable {
        return value_Int(IsScheduleAutomatically);
    }
    
    public int getIsSchedulingAllowing4Breaks() throws Throwable {
        return value_Int(IsSchedulingAllowing4Breaks);
    }
    
    public PP_ProductionOrder setIsSummarizePR(int value) throws Throwable {
        setValue(IsSummarizePR, value);
        return this;
    }
    
    public int getLackOfDelivery() throws Throwable {
        return value_Int(LackOfDelivery);
    }
    
    public PP_ProductionOrder setLackOrExcessiveQuantity(BigDecimal value) throws Throwable {
        setValue(LackOrExcessiveQuantity, value);
        return this;
    }
    
    public String getMainRecipeSelect() throws Throwable {
        return value_String(MainRecipeSelect);
    }
    
    public Long getMaterialBOMDtlID(Long oid) throws Throwable {
        return value_Long(MaterialBOMDtlID, oid);
    }
    
    public Long getMaterialBOMID() throws Throwable {
        return value_Long(MaterialBOMID);
    }
    
    public Long getMaterialID() throws Throwable {
        return value_Long(MaterialID);
    }
    
    public PP_ProductionOrder setMaterialID(Long value) throws Throwable {
        setValue(MaterialID, value);
        return this;
    }
    
    public PP_ProductionOrder setNoRouting(int value) throws Throwable {
        setValue(NoRouting, value);
        return this;
    }
    
    /**
     * Both parts of the order-to-base ratio come back as int through value_Int.
     */
    public int getOrder2BaseDenominator_Head() throws Throwable {
        return value_Int(Order2BaseDenominator_Head);
    }
    
    public int getOrder2BaseNumerator_Head() throws Throwable {
        return value_Int(Order2BaseNumerator_Head);
    }
    
    public PP_ProductionOrder setOrderCloseDate(Long value) throws Throwable {
        setValue(OrderCloseDate, value);
        return this;
    }
    
    public String getOrderStatusText() throws Throwable {
        return value_String(OrderStatusText);
    }
    
    public PP_ProductionOrder setOrderStatusText(String value) throws Throwable {
        setValue(OrderStatusText, value);
        return this;
    }
    
    public Long getOrderTecoDate() throws Throwable {
        return value_Long(OrderTecoDate);
    }
    
    public PP_ProductionOrder setOrderTecoDate(Long value) throws Throwable {
        setValue(OrderTecoDate, value);
        return this;
    }
    
    public Long getPlanCostingVariantID() throws Throwable {
        return value_Long(PlanCostingVariantID);
    }
    
    public Long getPlanIssuedDate() throws Throwable {
        return value_Long(PlanIssuedDate);
    }
    
    public PP_ProductionOrder setPlanOrderBillIDs(String value) throws Throwable {
        setValue(PlanOrderBillIDs, value);
        return this;
    }
    
    public Long getPlanPlantID() throws Throwable {
        return value_Long(PlanPlantID);
    }
    
    public PP_ProductionOrder setPlanPlantID(Long value) throws Throwable {
        setValue(PlanPlantID, value);
        return this;
    }
    
    public Long getPlantID() throws Throwable {
        return value_Long(PlantID);
    }
    
    /**
     * Process number, quantity and scrap rate are read per row, each by the OID passed in.
     */
    public String getProcessNo(Long oid) throws Throwable {
        return value_String(ProcessNo, oid);
    }
    
    public BigDecimal getProcessQuantity(Long oid) throws Throwable {
        return value_BigDecimal(ProcessQuantity, oid);
    }
    
    public BigDecimal getProcessScrapRate(Long oid) throws Throwable {
        return value_BigDecimal(ProcessScrapRate, oid);
    }
    
    /**
     * Row-level write of the scrap quantity for the row whose OID is passed in.
     */
    public PP_ProductionOrder setProcessScrapeQuantity(Long oid, BigDecimal value) throws Throwable {
        setValue(ProcessScrapeQuantity, oid, value);
        return this;
    }
    
    public PP_ProductionOrder setProductEndDate(Long value) throws Throwable {
        setValue(ProductEndDate, value);
        return this;
    }
    
    public PP_ProductionOrder setProductEndTime(String value) throws Throwable {
        setValue(ProductEndTime, value);
        return this;
    }
    
    public Long getProductOrderTypeID() throws Throwable {
        return value_Long(ProductOrderTypeID);
    }
    
    public PP_ProductionOrder setProductOrderTypeID(Long value) throws Throwable {
        setValue(ProductOrderTypeID, value);
        return this;
    }
    
    public Long getProductPlantID() throws Throwable {
        return value_Long(ProductPlantID);
    }
    
    public PP_ProductionOrder setProductPlantID(Long value) throws Throwable {
        setValue(ProductPlantID, value);
        return this;
    }
    
    public Long getProductSchedulingProfile() throws Throwable {
        return value_Long(ProductSchedulingProfile);
    }
    
    public Long getProductStartDate() throws Throwable {
        return value_Long(ProductStartDate);
    }
    
    public PP_ProductionOrder setProductStartDate(Long value) throws Throwable {
        setValue(ProductStartDate, value);
        return this;
    }
    
    public PP_ProductionOrder setProductStartTime(String value) throws Throwable {
        setValue(ProductStartTime, value);
        return this;
    }
    
    public Long getProductionSchedulerID() throws Throwable {
        return value_Long(ProductionSchedulerID);
    }
    
    public Long getProductionVersionID() throws Throwable {
        return value_Long(ProductionVersionID);
    }
    
    public Long getProfitCenterID() throws Throwable {
        return value_Long(ProfitCenterID);
    }
    
    public BigDecimal getQuantity() throws Throwable {
        return value_BigDecimal(Quantity);
    }
    
    public int getReceiptHandleTime() throws Throwable {
        return value_Int(ReceiptHandleTime);
    }
    
    public BigDecimal getReceiptQuantity() throws Throwable {
        return value_BigDecimal(ReceiptQuantity);
    }
    
    public PP_ProductionOrder setReceiptQuantity(BigDecimal value) throws Throwable {
        setValue(ReceiptQuantity, value);
        return this;
    }
    
    /**
     * Row-level read, like the other OID-taking getters.
     */
    public String getReferenceSequence(Long oid) throws Throwable {
        return value_String(ReferenceSequence, oid);
    }
    
    public Long getReservationID() throws Throwable {
        return value_Long(ReservationID);
    }
    
    public PP_ProductionOrder setReservationID(Long value) throws Throwable {
        setValue(ReservationID, value);
        return this;
    }
    
    public String getReservationNumber() throws Throwable {
        return value_String(ReservationNumber);
    }
    
    public PP_ProductionOrder setReservationNumber(String value) throws Throwable {
        setValue(ReservationNumber, value);
        return this;
    }
    
    public Long getRoutExplosionDate() throws Throwable {
        return value_Long(RoutExplosionDate);
    }
    
    public Long getRoutingID() throws Throwable {
        return value_Long(RoutingID);
    }
    
    public PP_ProductionOrder setRoutingID(Long value) throws Throwable {
        setValue(RoutingID, value);
        return this;
    }
    
    public PP_ProductionOrder setRoutingLotSizeFrom(BigDecimal value) throws Throwable {
        setValue(RoutingLotSizeFrom, value);
        return this;
    }
    
    public PP_ProductionOrder setRoutingLotSizeTo(BigDecimal value) throws Throwable {
        setValue(RoutingLotSizeTo, value);
        return this;
    }
    
    public Long getRoutingPriorityID() throws Throwable {
        return value_Long(RoutingPriorityID);
    }
    
    public Long getRoutingPrioritySetID() throws Throwable {
        return value_Long(RoutingPrioritySetID);
    }
    
    public int getRoutingSelect() throws Throwable {
        return value_Int(RoutingSelect);
    }
    
    public PP_ProductionOrder setRoutingValidStartDate(Long value) throws Throwable {
        setValue(RoutingValidStartDate, value);
        return this;
    }
    
    /**
     * Base unit and sequence type of a routing row, each read by the row OID.
     */
    public Long getRouting_BaseUnitID(Long oid) throws Throwable {
        return value_Long(Routing_BaseUnitID, oid);
    }
    
    public int getRouting_SequenceType(Long oid) throws Throwable {
        return value_Int(Routing_SequenceType, oid);
    }
    
    public Long getSOID() throws Throwable {
        return value_Long(SOID);
    }
    
    public Long getSaleOrderBillID() throws Throwable {
        return value_Long(SaleOrderBillID);
    }
    
    public PP_ProductionOrder setSaleOrderBillID(Long value) throws Throwable {
        setValue(SaleOrderBillID, value);
        return this;
    }
    
    public Long getSaleOrderDtlOID() throws Throwable {
        return value_Long(SaleOrderDtlOID);
    }
    
    public Long getSaleOrderItemID() throws Throwable {
        return value_Long(SaleOrderItemID);
    }
    
    public PP_ProductionOrder setSaleOrderItemID(Long value) throws Throwable {
        setValue(SaleOrderItemID, value);
        return this;
    }
    
    public Long getSaleOrderSOID() throws Throwable {
        return value_Long(SaleOrderSOID);
    }
    
    public Long getSchedulingTypesID() throws Throwable {
        return value_Long(SchedulingTypesID);
    }
    
    public BigDecimal getScrapBaseQuantity() throws Throwable {
        return value_BigDecimal(ScrapBaseQuantity);
    }
    
    public BigDecimal getScrapQuantity() throws Throwable {
        return value_BigDecimal(ScrapQuantity);
    }
    
    public PP_ProductionOrder setSelectBOM(int value) throws Throwable {
        setValue(SelectBOM, value);
        return this;
    }
    
    /**
     * Sequence number of the row with the given OID.
     */
    public String getSequenceNo(Long oid) throws Throwable {
        return value_String(SequenceNo, oid);
    }
    
    public Long getSourcePlanOrderSOID() throws Throwable {
        return value_Long(SourcePlanOrderSOID);
    }
    
    public Long getSourcePlannedOrderID() throws Throwable {
        return value_Long(SourcePlannedOrderID);
    }
    
    public String getSpecialIdentity() throws Throwable {
        return value_String(SpecialIdentity);
    }
    
    public PP_ProductionOrder setSpecialIdentity(String value) throws Throwable {
        setValue(SpecialIdentity, value);
        return this;
    }
    
    public Long getSrcDemandOrderBillDtlID() throws Throwable {
        return value_Long(SrcDemandOrderBillDtlID);
    }
    
    public Long getSrcDemandOrderBillID() throws Throwable {
        return value_Long(SrcDemandOrderBillID);
    }
    
    public Long getSrcDemandOrderID() throws Throwable {
        return value_Long(SrcDemandOrderID);
    }
    
    public Long getSrcMRPElementID() throws Throwable {
        return value_Long(SrcMRPElementID);
    }
    
    public Long getStorageLocationID() throws Throwable {
        return value_Long(StorageLocationID);
    }
    
    public Long getStoragePointID() throws Throwable {
        return value_Long(StoragePointID);
    }
    
    /**
     * Row-level write of the status text, only for the row with the given OID.
     */
    public PP_ProductionOrder setSystemStatusText(Long oid, String value) throws Throwable {
        setValue(SystemStatusText, oid, value);
        return this;
    }
    
    public String getTaskListGroup() throws Throwable {
        return value_String(TaskListGroup);
    }
    
    public PP_ProductionOrder setTaskListGroup(String value) throws Throwable {
        setValue(TaskListGroup, value);
        return this;
    }
    
    public String getTaskListType() throws Throwable {
        return value_String(TaskListType);
    }
    
    public PP_ProductionOrder setTaskListType(String value) throws Throwable {
        setValue(TaskListType, value);
        return this;
    }
    
    public BigDecimal getTotalBaseQuantity() throws Throwable {
        return value_BigDecimal(TotalBaseQuantity);
    }
    
    public BigDecimal getTotalQuantity() throws Throwable {
        return value_BigDecimal(TotalQuantity);
    }
    
    /**
     * Setter returning this like the others; it has a matching getter above.
     */
    public PP_ProductionOrder setTotalQuantity(BigDecimal value) throws Throwable {
        setValue(TotalQuantity, value);
        return this;
    }
    
    public Long getUnitID() throws Throwable {
        return value_Long(UnitID);
    }
    
    public PP_ProductionOrder setUnitID(Long value) throws Throwable {
        setValue(UnitID, value);
        return this;
    }
    
    public Long getWBSElementID() throws Throwable {
        return value_Long(WBSElementID);
    }
    
    /**
     * Last setter of the chainable group; writes through setValue by field key.
     */
    public PP_ProductionOrder setWBSElementID(Long value) throws Throwable {
        setValue(WBSElementID, value);
        return this;
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        // Unlike the public list accessors, each branch returns the cached list itself rather than
        // a copy, and deleteALLTmp is not called, so wrappers deleted since the last apply can
        // still be in it.
        if (tableEntityClass == EGS_ObjectSystemStatus4Bill.class) {
            initEGS_ObjectSystemStatus4Bills();
            return (List<T>)egs_objectSystemStatus4Bills;
        }
        if (tableEntityClass == EMM_SNNumberInput.class) {
            initEMM_SNNumberInputs();
            return (List<T>)emm_sNNumberInputs;
        }
        // The header table is answered with a new one-element list, whose element is null when the
        // header table has no row.
        if (tableEntityClass == EPP_ProductionOrder.class) {
            initEPP_ProductionOrder();
            List<T> result = new ArrayList<T>(1);
            result.add((T)epp_productionOrder);
            return result;
        }
        if (tableEntityClass == EPP_ProductionOrder_ActiveType.class) {
            initEPP_ProductionOrder_ActiveTypes();
            return (List<T>)epp_productionOrder_ActiveTypes;
        }
        if (tableEntityClass == EPP_ProductionOrder_BOM.class) {
            initEPP_ProductionOrder_BOMs();
            return (List<T>)epp_productionOrder_BOMs;
        }
        if (tableEntityClass == EPP_ProductionOrder_QtyWork.class) {
            initEPP_ProductionOrder_QtyWorks();
            return (List<T>)epp_productionOrder_QtyWorks;
        }
        if (tableEntityClass == EPP_ProductionOrder_RoutStatus.class) {
            initEPP_ProductionOrder_RoutStatuss();
            return (List<T>)epp_productionOrder_RoutStatuss;
        }
        if (tableEntityClass == EPP_ProductionOrder_Routing.class) {
            initEPP_ProductionOrder_Routings();
            return (List<T>)epp_productionOrder_Routings;
        }
        if (tableEntityClass == EPP_ProductionOrder_Sequence.class) {
            initEPP_ProductionOrder_Sequences();
            return (List<T>)epp_productionOrder_Sequences;
        }
        if (tableEntityClass == PP_ProductionOrderProductionOrderOverviewShortageItemGrid_NODB.class) {
            initPP_ProductionOrderProductionOrderOverviewShortageItemGrid_NODBs();
            return (List<T>)pp_productionOrderProductionOrderOverviewShortageItemGrid_NODBs;
        }
        if (tableEntityClass == PP_ProductionOrdergrid4_NODB.class) {
            initPP_ProductionOrdergrid4_NODBs();
            return (List<T>)pp_productionOrdergrid4_NODBs;
        }
        // A class not listed in allTableEntitieClasss gets a RuntimeException with no message.
        throw new RuntimeException();
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        // Each detail class delegates to its newX method, so the row is appended to the document
        // and cached in the same step.
        if (tableEntityClass == EGS_ObjectSystemStatus4Bill.class) {
            return (T)this.newEGS_ObjectSystemStatus4Bill();
        }
        if (tableEntityClass == EMM_SNNumberInput.class) {
            return (T)this.newEMM_SNNumberInput();
        }
        // The header row cannot be added through this method; every other listed class can.
        if (tableEntityClass == EPP_ProductionOrder.class) {
            throw new RuntimeException("头表不能新增");
        }
        if (tableEntityClass == EPP_ProductionOrder_ActiveType.class) {
            return (T)this.newEPP_ProductionOrder_ActiveType();
        }
        if (tableEntityClass == EPP_ProductionOrder_BOM.class) {
            return (T)this.newEPP_ProductionOrder_BOM();
        }
        if (tableEntityClass == EPP_ProductionOrder_QtyWork.class) {
            return (T)this.newEPP_ProductionOrder_QtyWork();
        }
        if (tableEntityClass == EPP_ProductionOrder_RoutStatus.class) {
            return (T)this.newEPP_ProductionOrder_RoutStatus();
        }
        if (tableEntityClass == EPP_ProductionOrder_Routing.class) {
            return (T)this.newEPP_ProductionOrder_Routing();
        }
        if (tableEntityClass == EPP_ProductionOrder_Sequence.class) {
            return (T)this.newEPP_ProductionOrder_Sequence();
        }
        if (tableEntityClass == PP_ProductionOrderProductionOrderOverviewShortageItemGrid_NODB.class) {
            return (T)this.newPP_ProductionOrderProductionOrderOverviewShortageItemGrid_NODB();
        }
        if (tableEntityClass == PP_ProductionOrdergrid4_NODB.class) {
            return (T)this.newPP_ProductionOrdergrid4_NODB();
        }
        // A class this entity does not own gets the same message that deleteTableEntity uses for
        // unknown types.
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        // Status, serial-number and quantity-work rows are rejected here with the message used for
        // unknown types, and the header with its own message; the seven other detail types go to
        // their deleteX methods.
        if (tableEntity instanceof EGS_ObjectSystemStatus4Bill) {
            throw new RuntimeException("不存在的表类型");
        }
        if (tableEntity instanceof EMM_SNNumberInput) {
            throw new RuntimeException("不存在的表类型");
        }
        if (tableEntity instanceof EPP_ProductionOrder) {
            throw new RuntimeException("头表不能删除");
        }
        if (tableEntity instanceof EPP_ProductionOrder_ActiveType) {
            // Each handled type delegates and returns at once, so the closing throw is reached
            // only for classes this entity does not own.
            this.deleteEPP_ProductionOrder_ActiveType((EPP_ProductionOrder_ActiveType)tableEntity);
            return;
        }
        if (tableEntity instanceof EPP_ProductionOrder_BOM) {
            this.deleteEPP_ProductionOrder_BOM((EPP_ProductionOrder_BOM)tableEntity);
            return;
        }
        if (tableEntity instanceof EPP_ProductionOrder_QtyWork) {
            throw new RuntimeException("不存在的表类型");
        }
        if (tableEntity instanceof EPP_ProductionOrder_RoutStatus) {
            this.deleteEPP_ProductionOrder_RoutStatus((EPP_ProductionOrder_RoutStatus)tableEntity);
            return;
        }
        if (tableEntity instanceof EPP_ProductionOrder_Routing) {
            this.deleteEPP_ProductionOrder_Routing((EPP_ProductionOrder_Routing)tableEntity);
            return;
        }
        if (tableEntity instanceof EPP_ProductionOrder_Sequence) {
            this.deleteEPP_ProductionOrder_Sequence((EPP_ProductionOrder_Sequence)tableEntity);
            return;
        }
        if (tableEntity instanceof PP_ProductionOrderProductionOrderOverviewShortageItemGrid_NODB) {
            this.deletePP_ProductionOrderProductionOrderOverviewShortageItemGrid_NODB((PP_ProductionOrderProductionOrderOverviewShortageItemGrid_NODB)tableEntity);
            return;
        }
        if (tableEntity instanceof PP_ProductionOrdergrid4_NODB) {
            this.deletePP_ProductionOrdergrid4_NODB((PP_ProductionOrdergrid4_NODB)tableEntity);
            return;
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        // All eleven table classes, in the same order as the branches of the methods above;
        // tableEntities and newTableEntity accept every one of them, but deleteTableEntity rejects
        // four.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(11);
        result.add((Class<T>)EGS_ObjectSystemStatus4Bill.class);
        result.add((Class<T>)EMM_SNNumberInput.class);
        result.add((Class<T>)EPP_ProductionOrder.class);
        result.add((Class<T>)EPP_ProductionOrder_ActiveType.class);
        result.add((Class<T>)EPP_ProductionOrder_BOM.class);
        result.add((Class<T>)EPP_ProductionOrder_QtyWork.class);
        result.add((Class<T>)EPP_ProductionOrder_RoutStatus.class);
        result.add((Class<T>)EPP_ProductionOrder_Routing.class);
        result.add((Class<T>)EPP_ProductionOrder_Sequence.class);
        result.add((Class<T>)PP_ProductionOrderProductionOrderOverviewShortageItemGrid_NODB.class);
        result.add((Class<T>)PP_ProductionOrdergrid4_NODB.class);
        return result;
    }
    
    /**
     * Returns a new loader bound to this form on the given context, so field conditions can be
     * added before loading.
     */
    public static PP_ProductionOrder_Loader loader(RichDocumentContext context) throws Throwable {
        return new PP_ProductionOrder_Loader(context);
    }
    
    /**
     * Shortcut for a lookup by key through a new loader; a key with no match is reported by the
     * loader instead of returning null.
     */
    public static PP_ProductionOrder load(RichDocumentContext context, Long primaryValue) throws Throwable {
        return new PP_ProductionOrder_Loader(context).load(primaryValue);
    }
    
}

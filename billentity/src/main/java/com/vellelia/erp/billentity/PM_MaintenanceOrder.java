/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.math.BigDecimal;
import java.sql.Timestamp;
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
 * PM_MaintenanceOrder(PM_MaintenanceOrder)<br>
 * 
 * @author 示例团队
 */
public class PM_MaintenanceOrder extends AbstractBillEntity {
    /**
     * Instances come from parseDocument, which assigns the document right after this constructor
     * runs; every accessor reads through that document, so a wrapper without one cannot be used.
     */
    protected PM_MaintenanceOrder() {}

    /**
     * Form key that parseDocument compares with the document's source key. The String constants
     * after it name header fields, each equal to its own name, and are the keys the getters and
     * setters pass to value_Long, value_String, setValue and the like.
     */
    public static final String PM_MaintenanceOrder = "PM_MaintenanceOrder";
    public static final String ABCIndicatorID = "ABCIndicatorID";
    public static final String ATPStatus = "ATPStatus";
    public static final String AssetCardSOID = "AssetCardSOID";
    public static final String AssetID = "AssetID";
    public static final String BaseUnitID = "BaseUnitID";
    public static final String BasicEndDate = "BasicEndDate";
    public static final String BasicEndTime = "BasicEndTime";
    public static final String BasicFinishDate = "BasicFinishDate";
    public static final String BasicStartDate = "BasicStartDate";
    public static final String BasicStartTime = "BasicStartTime";
    public static final String BillID = "BillID";
    public static final String BreakdownDuration = "BreakdownDuration";
    public static final String BreakdownDurationUnitID = "BreakdownDurationUnitID";
    public static final String BusinessAreaID = "BusinessAreaID";
    public static final String BusinessTotalQuantity = "BusinessTotalQuantity";
    public static final String BusinessUnitID = "BusinessUnitID";
    public static final String CauseCodeNotes = "CauseCodeNotes";
    public static final String ClientID = "ClientID";
    public static final String CodeGroupProblem = "CodeGroupProblem";
    public static final String CodeProblem = "CodeProblem";
    public static final String CompanyCodeID = "CompanyCodeID";
    public static final String ControllingAreaID = "ControllingAreaID";
    public static final String CostCenterID = "CostCenterID";
    public static final String CreateTime = "CreateTime";
    public static final String CreatedOnDate = "CreatedOnDate";
    public static final String Creator = "Creator";
    public static final String DocumentDate = "DocumentDate";
    public static final String DocumentNumber = "DocumentNumber";
    public static final String DocumentNumber_Location = "DocumentNumber_Location";
    public static final String DurationUnitID = "DurationUnitID";
    public static final String EnteredByID = "EnteredByID";
    public static final String EquipmentID = "EquipmentID";
    public static final String EquipmentSOID = "EquipmentSOID";
    public static final String EstimInputControl = "EstimInputControl";
    public static final String FirstActivityTypeID = "FirstActivityTypeID";
    public static final String FirstCalculationKey = "FirstCalculationKey";
    public static final String FirstControlCodeID = "FirstControlCodeID";
    public static final String FirstOperation = "FirstOperation";
    public static final String FirstWorkActiveTime = "FirstWorkActiveTime";
    public static final String FirstWorkActiveUnitID = "FirstWorkActiveUnitID";
    public static final String FirstWorkCenterID = "FirstWorkCenterID";
    public static final String FirstWorkCenterPlantID = "FirstWorkCenterPlantID";
    public static final String FromStorageLocationID = "FromStorageLocationID";
    public static final String FunctionalAreaID = "FunctionalAreaID";
    public static final String FunctionalLocationID = "FunctionalLocationID";
    public static final String FunctionalLocationSOID = "FunctionalLocationSOID";
    public static final String HasReceiptQuantity = "HasReceiptQuantity";
    public static final String ICCauseText = "ICCauseText";
    public static final String ICCodeCauses = "ICCodeCauses";
    public static final String ICCodeGroupCauses = "ICCodeGroupCauses";
    public static final String InspectionLotID = "InspectionLotID";
    public static final String IsBreakDown = "IsBreakDown";
    public static final String IsCollectionRequest = "IsCollectionRequest";
    public static final String IsCompleteReceipt = "IsCompleteReceipt";
    public static final String IsFirstComponent = "IsFirstComponent";
    public static final String IsImmediateOrder = "IsImmediateOrder";
    public static final String IsRefurbishment = "IsRefurbishment";
    public static final String LocationID = "LocationID";
    public static final String MainWorkCenterID = "MainWorkCenterID";
    public static final String MainWorkCenterPlantID = "MainWorkCenterPlantID";
    public static final String MaintPlantID = "MaintPlantID";
    public static final String MaintProcessingPhase = "MaintProcessingPhase";
    public static final String MaintenancePlanCallNo = "MaintenancePlanCallNo";
    public static final String MaintenancePlanID = "MaintenancePlanID";
    public static final String MaintenancePlanItemID = "MaintenancePlanItemID";
    public static final String MaintenancePlanSOID = "MaintenancePlanSOID";
    public static final String MalfunctionEndDate = "MalfunctionEndDate";
    public static final String MalfunctionEndTime = "MalfunctionEndTime";
    public static final String MalfunctionStartDate = "MalfunctionStartDate";
    public static final String MalfunctionStartTime = "MalfunctionStartTime";
    public static final String MaterialID = "MaterialID";
    public static final String ModifyTime = "ModifyTime";
    public static final String NotificationCode = "NotificationCode";
    public static final String NotificationDate = "NotificationDate";
    public static final String NotificationDocNo = "NotificationDocNo";
    public static final String NotificationID = "NotificationID";
    public static final String NotificationSOID = "NotificationSOID";
    public static final String NotificationTime = "NotificationTime";
    public static final String OrderStatus = "OrderStatus";
    public static final String OrderText = "OrderText";
    public static final String OrderTypeID = "OrderTypeID";
    public static final String OrderTypesID = "OrderTypesID";
    public static final String OrgBusinessAreaID = "OrgBusinessAreaID";
    public static final String OrgCompanyCodeID = "OrgCompanyCodeID";
    public static final String OrgControllingAreaID = "OrgControllingAreaID";
    public static final String OrgWBSElementID = "OrgWBSElementID";
    public static final String PlanCostingVariantID = "PlanCostingVariantID";
    public static final String PlannerGrouPlantID = "PlannerGrouPlantID";
    public static final String PlannerGroupID = "PlannerGroupID";
    public static final String PlanningPlantID = "PlanningPlantID";
    public static final String PlantSectionID = "PlantSectionID";
    public static final String PreMaintenanceOrdeID = "PreMaintenanceOrdeID";
    public static final String Priority = "Priority";
    public static final String PriorityID = "PriorityID";
    public static final String ProfitCenterID = "ProfitCenterID";
    public static final String ReceiptQuantity = "ReceiptQuantity";
    public static final String ReporterID = "ReporterID";
    public static final String ReporterOperatorID = "ReporterOperatorID";
    public static final String RequireEndDate = "RequireEndDate";
    public static final String RequireEndTime = "RequireEndTime";
    public static final String RequireStartDate = "RequireStartDate";
    public static final String RequireStartTime = "RequireStartTime";
    public static final String ReservationID = "ReservationID";
    public static final String ReservationNumber = "ReservationNumber";
    public static final String ReservationPurReq = "ReservationPurReq";
    public static final String ResponsiOperatorID = "ResponsiOperatorID";
    public static final String ResponsibleCostCenterID = "ResponsibleCostCenterID";
    public static final String ResponsibleOperatorID = "ResponsibleOperatorID";
    public static final String Room = "Room";
    public static final String RoutingID = "RoutingID";
    public static final String SOID = "SOID";
    public static final String SchedulingTypeID = "SchedulingTypeID";
    public static final String SrcFormKey = "SrcFormKey";
    public static final String SrcOID = "SrcOID";
    public static final String SrcSOID = "SrcSOID";
    public static final String TCodeID = "TCodeID";
    public static final String TextItem = "TextItem";
    public static final String TotalEstimatedCost = "TotalEstimatedCost";
    public static final String TotalQuantity = "TotalQuantity";
    public static final String UII = "UII";
    public static final String WBSElementID = "WBSElementID";
    public static final String WorkCenterID = "WorkCenterID";
    /**
     * Each detail table is cached through four fields: the entity list, a queue of entities
     * deleted but not yet removed from that list, a map from OID to entity, and a flag set once
     * the whole table has been loaded. All start empty and are filled on first use, so a wrapper
     * that never touches a table never reads it.
     */
    private List<EGS_ObjectSystemStatus4Bill> egs_objectSystemStatus4Bills;
    private List<EGS_ObjectSystemStatus4Bill> egs_objectSystemStatus4Bill_tmp;
    private Map<Long, EGS_ObjectSystemStatus4Bill> egs_objectSystemStatus4BillMap;
    /**
     * The flag, not a null test, decides whether initEGS_ObjectSystemStatus4Bills loads, because
     * newEGS_ObjectSystemStatus4Bill can create the list without loading the table.
     */
    private boolean egs_objectSystemStatus4Bill_init;
    private List<EMM_PM_ServicesDtl> emm_pM_ServicesDtls;
    private List<EMM_PM_ServicesDtl> emm_pM_ServicesDtl_tmp;
    private Map<Long, EMM_PM_ServicesDtl> emm_pM_ServicesDtlMap;
    private boolean emm_pM_ServicesDtl_init;
    private List<EPM_Cost> epm_costs;
    private List<EPM_Cost> epm_cost_tmp;
    private Map<Long, EPM_Cost> epm_costMap;
    private boolean epm_cost_init;
    private List<EPM_CostOverview> epm_costOverviews;
    private List<EPM_CostOverview> epm_costOverview_tmp;
    private Map<Long, EPM_CostOverview> epm_costOverviewMap;
    private boolean epm_costOverview_init;
    /**
     * The notification data is one row, so it has a single field and no list, map, queue or flag;
     * null means it has not been read yet or the document has no such row.
     */
    private EPM_MaintOrder_NotificationData epm_maintOrder_NotificationData;
    private List<EPM_MaintOrder_Routing> epm_maintOrder_Routings;
    private List<EPM_MaintOrder_Routing> epm_maintOrder_Routing_tmp;
    private Map<Long, EPM_MaintOrder_Routing> epm_maintOrder_RoutingMap;
    private boolean epm_maintOrder_Routing_init;
    private List<EPM_MaintenanceOrderObjects> epm_maintenanceOrderObjectss;
    private List<EPM_MaintenanceOrderObjects> epm_maintenanceOrderObjects_tmp;
    private Map<Long, EPM_MaintenanceOrderObjects> epm_maintenanceOrderObjectsMap;
    private boolean epm_maintenanceOrderObjects_init;
    private List<EPM_MaintenanceOrder_BOM> epm_maintenanceOrder_BOMs;
    private List<EPM_MaintenanceOrder_BOM> epm_maintenanceOrder_BOM_tmp;
    private Map<Long, EPM_MaintenanceOrder_BOM> epm_maintenanceOrder_BOMMap;
    private boolean epm_maintenanceOrder_BOM_init;
    private List<EPM_MaintenanceOrder_Routing> epm_maintenanceOrder_Routings;
    private List<EPM_MaintenanceOrder_Routing> epm_maintenanceOrder_Routing_tmp;
    private Map<Long, EPM_MaintenanceOrder_Routing> epm_maintenanceOrder_RoutingMap;
    private boolean epm_maintenanceOrder_Routing_init;
    private List<EPM_PMOrder_RoutStatus> epm_pMOrder_RoutStatuss;
    private List<EPM_PMOrder_RoutStatus> epm_pMOrder_RoutStatus_tmp;
    private Map<Long, EPM_PMOrder_RoutStatus> epm_pMOrder_RoutStatusMap;
    private boolean epm_pMOrder_RoutStatus_init;
    private List<PM_MaintenanceOrderMissingConponentsGrid_NODB> pm_maintenanceOrderMissingConponentsGrid_NODBs;
    private List<PM_MaintenanceOrderMissingConponentsGrid_NODB> pm_maintenanceOrderMissingConponentsGrid_NODB_tmp;
    private Map<Long, PM_MaintenanceOrderMissingConponentsGrid_NODB> pm_maintenanceOrderMissingConponentsGrid_NODBMap;
    private boolean pm_maintenanceOrderMissingConponentsGrid_NODB_init;
    
    /**
     * Loads the whole table on the first call and returns at once after that, since the flag stays
     * true for the life of this wrapper; nothing in this class resets it.
     */
    public void initEGS_ObjectSystemStatus4Bills() throws Throwable {
        if (egs_objectSystemStatus4Bill_init) {
            return;
        }
        // The map is created before the load and handed to getTableEntities with the list call;
        // replacing both here discards any list and map that newEGS_ObjectSystemStatus4Bill built
        // while the flag was false.
        egs_objectSystemStatus4BillMap = new HashMap<>();
        egs_objectSystemStatus4Bills = EGS_ObjectSystemStatus4Bill.getTableEntities(this.document.getContext(), this, EGS_ObjectSystemStatus4Bill.EGS_ObjectSystemStatus4Bill, EGS_ObjectSystemStatus4Bill.class, egs_objectSystemStatus4BillMap);
        // Set only after the load returns; if getTableEntities throws, the flag stays false and
        // the next call tries again with a new map.
        egs_objectSystemStatus4Bill_init = true;
    }
    
    /**
     * Same one-time load for the services detail table, which this class exposes only for reading
     * and filtering.
     */
    public void initEMM_PM_ServicesDtls() throws Throwable {
        if (emm_pM_ServicesDtl_init) {
            return;
        }
        // The services map is filled only through this load; with no newXxx for the type, the list
        // and map here come only from getTableEntities.
        emm_pM_ServicesDtlMap = new HashMap<>();
        emm_pM_ServicesDtls = EMM_PM_ServicesDtl.getTableEntities(this.document.getContext(), this, EMM_PM_ServicesDtl.EMM_PM_ServicesDtl, EMM_PM_ServicesDtl.class, emm_pM_ServicesDtlMap);
        emm_pM_ServicesDtl_init = true;
    }
    
    /**
     * Backs epm_costs() and the EPM_Cost branch of tableEntities; newEPM_Cost skips it and builds
     * empty containers instead when the flag is false.
     */
    public void initEPM_Costs() throws Throwable {
        if (epm_cost_init) {
            return;
        }
        epm_costMap = new HashMap<>();
        epm_costs = EPM_Cost.getTableEntities(this.document.getContext(), this, EPM_Cost.EPM_Cost, EPM_Cost.class, epm_costMap);
        epm_cost_init = true;
    }
    
    /**
     * Backs both the cost overview list accessor and tableEntities; like the others it runs
     * getTableEntities at most once per wrapper unless that call throws.
     */
    public void initEPM_CostOverviews() throws Throwable {
        if (epm_costOverview_init) {
            return;
        }
        epm_costOverviewMap = new HashMap<>();
        epm_costOverviews = EPM_CostOverview.getTableEntities(this.document.getContext(), this, EPM_CostOverview.EPM_CostOverview, EPM_CostOverview.class, epm_costOverviewMap);
        epm_costOverview_init = true;
    }
    
    /**
     * Guarded by the field itself instead of a flag: when the table has no row, the field stays
     * null and each later call reads the document again rather than remembering the empty result.
     */
    private void initEPM_MaintOrder_NotificationData() throws Throwable {
        if (epm_maintOrder_NotificationData != null) {
            return;
        }
        // get_impl hands back the document's table for the notification key; the entity wraps that
        // table with this bill passed in.
        DataTable rst = document.get_impl(EPM_MaintOrder_NotificationData.EPM_MaintOrder_NotificationData);
        if (rst.first()) {
            // Built only when first() is true, from the OID of the current row and a row index of
            // 0, under the table's own key.
            epm_maintOrder_NotificationData = new EPM_MaintOrder_NotificationData(this.document.getContext(), this, rst, rst.getLong(SystemField.OID_SYS_KEY), 0, EPM_MaintOrder_NotificationData.EPM_MaintOrder_NotificationData);
        }
    }
    
    /**
     * Loads the maint order routing table wholesale; single lookups through
     * epm_maintOrder_Routing(Long) check this flag to choose between the full map and a partial
     * cache.
     */
    public void initEPM_MaintOrder_Routings() throws Throwable {
        if (epm_maintOrder_Routing_init) {
            return;
        }
        epm_maintOrder_RoutingMap = new HashMap<>();
        epm_maintOrder_Routings = EPM_MaintOrder_Routing.getTableEntities(this.document.getContext(), this, EPM_MaintOrder_Routing.EPM_MaintOrder_Routing, EPM_MaintOrder_Routing.class, epm_maintOrder_RoutingMap);
        epm_maintOrder_Routing_init = true;
    }
    
    /**
     * Loads the order objects table once; that table can be read, filtered and added to here, but
     * deleteTableEntity refuses it.
     */
    public void initEPM_MaintenanceOrderObjectss() throws Throwable {
        if (epm_maintenanceOrderObjects_init) {
            return;
        }
        epm_maintenanceOrderObjectsMap = new HashMap<>();
        epm_maintenanceOrderObjectss = EPM_MaintenanceOrderObjects.getTableEntities(this.document.getContext(), this, EPM_MaintenanceOrderObjects.EPM_MaintenanceOrderObjects, EPM_MaintenanceOrderObjects.class, epm_maintenanceOrderObjectsMap);
        epm_maintenanceOrderObjects_init = true;
    }
    
    /**
     * One-time load of the BOM table; after it, epm_maintenanceOrder_BOM(Long) answers hits from
     * the full map without building a partial list.
     */
    public void initEPM_MaintenanceOrder_BOMs() throws Throwable {
        if (epm_maintenanceOrder_BOM_init) {
            return;
        }
        epm_maintenanceOrder_BOMMap = new HashMap<>();
        epm_maintenanceOrder_BOMs = EPM_MaintenanceOrder_BOM.getTableEntities(this.document.getContext(), this, EPM_MaintenanceOrder_BOM.EPM_MaintenanceOrder_BOM, EPM_MaintenanceOrder_BOM.class, epm_maintenanceOrder_BOMMap);
        epm_maintenanceOrder_BOM_init = true;
    }
    
    /**
     * Same pattern for the maintenance order routing table, which, unlike EPM_MaintOrder_Routing,
     * also has a delete method.
     */
    public void initEPM_MaintenanceOrder_Routings() throws Throwable {
        if (epm_maintenanceOrder_Routing_init) {
            return;
        }
        epm_maintenanceOrder_RoutingMap = new HashMap<>();
        epm_maintenanceOrder_Routings = EPM_MaintenanceOrder_Routing.getTableEntities(this.document.getContext(), this, EPM_MaintenanceOrder_Routing.EPM_MaintenanceOrder_Routing, EPM_MaintenanceOrder_Routing.class, epm_maintenanceOrder_RoutingMap);
        epm_maintenanceOrder_Routing_init = true;
    }
    
    /**
     * Loads the routing status table once; the status rows support list, filter, new and delete
     * access in this class.
     */
    public void initEPM_PMOrder_RoutStatuss() throws Throwable {
        if (epm_pMOrder_RoutStatus_init) {
            return;
        }
        epm_pMOrder_RoutStatusMap = new HashMap<>();
        epm_pMOrder_RoutStatuss = EPM_PMOrder_RoutStatus.getTableEntities(this.document.getContext(), this, EPM_PMOrder_RoutStatus.EPM_PMOrder_RoutStatus, EPM_PMOrder_RoutStatus.class, epm_pMOrder_RoutStatusMap);
        epm_pMOrder_RoutStatus_init = true;
    }
    
    /**
     * Loads the missing components grid rows once, with the same flag, map and queue rules as the
     * other detail tables.
     */
    public void initPM_MaintenanceOrderMissingConponentsGrid_NODBs() throws Throwable {
        if (pm_maintenanceOrderMissingConponentsGrid_NODB_init) {
            return;
        }
        pm_maintenanceOrderMissingConponentsGrid_NODBMap = new HashMap<>();
        pm_maintenanceOrderMissingConponentsGrid_NODBs = PM_MaintenanceOrderMissingConponentsGrid_NODB.getTableEntities(this.document.getContext(), this, PM_MaintenanceOrderMissingConponentsGrid_NODB.PM_MaintenanceOrderMissingConponentsGrid_NODB, PM_MaintenanceOrderMissingConponentsGrid_NODB.class, pm_maintenanceOrderMissingConponentsGrid_NODBMap);
        pm_maintenanceOrderMissingConponentsGrid_NODB_init = true;
    }
    
    /**
     * Delegates to parseDocument with the context's document, so the same type check applies and
     * the context itself is not stored.
     */
    public static PM_MaintenanceOrder parseEntity(RichDocumentContext _context) throws Throwable {
        // No check is made here beyond what parseDocument does; a context whose document is of
        // another form throws from there.
        PM_MaintenanceOrder result = parseDocument(_context.getRichDocument());
        return result;
    }
    
    public static PM_MaintenanceOrder parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        // The form's source key must be exactly PM_MaintenanceOrder; a document of any other form
        // fails here with a RuntimeException before any wrapper exists, so an entity never wraps
        // the wrong bill.
        if (!IDLookup.getSourceKey(metaForm).equals(PM_MaintenanceOrder)) {
            throw new RuntimeException("数据对象不是PM_MaintenanceOrder(PM_MaintenanceOrder)的数据对象,无法生成PM_MaintenanceOrder(PM_MaintenanceOrder)实体.");
        }
        // Every call builds a new wrapper with empty caches, so two wrappers over one document
        // share no loaded lists, maps or delete queues.
        PM_MaintenanceOrder result = new PM_MaintenanceOrder();
        // The document is assigned directly to the inherited field, since the constructor takes no
        // arguments.
        result.document = doc;
        return result;
    }
    
    /**
     * Removes entities queued by the deleteXxx methods from their cached lists. It runs at the
     * start of every list accessor, single-row lookup and newXxx, so a deletion reaches the cached
     * list lazily rather than inside deleteXxx itself. A table whose list is still null keeps its
     * queue until a list exists. Example: deleting cost rows A and B queues both; the next
     * epm_costs() call removes both from the cached list, clears the queue and returns a copy
     * without them.
     */
    private void deleteALLTmp() {
        // The size test makes an empty queue a no-op; removeAll matches entities with equals.
        if (egs_objectSystemStatus4Bills != null && egs_objectSystemStatus4Bill_tmp != null && egs_objectSystemStatus4Bill_tmp.size() > 0) {
            egs_objectSystemStatus4Bills.removeAll(egs_objectSystemStatus4Bill_tmp);
            // The queue is emptied and then dropped, so the next deleteXxx starts a fresh one.
            egs_objectSystemStatus4Bill_tmp.clear();
            egs_objectSystemStatus4Bill_tmp = null;
        }
        if (emm_pM_ServicesDtls != null && emm_pM_ServicesDtl_tmp != null && emm_pM_ServicesDtl_tmp.size() > 0) {
            emm_pM_ServicesDtls.removeAll(emm_pM_ServicesDtl_tmp);
            emm_pM_ServicesDtl_tmp.clear();
            emm_pM_ServicesDtl_tmp = null;
        }
        if (epm_costs != null && epm_cost_tmp != null && epm_cost_tmp.size() > 0) {
            epm_costs.removeAll(epm_cost_tmp);
            epm_cost_tmp.clear();
            epm_cost_tmp = null;
        }
        if (epm_costOverviews != null && epm_costOverview_tmp != null && epm_costOverview_tmp.size() > 0) {
            epm_costOverviews.removeAll(epm_costOverview_tmp);
            epm_costOverview_tmp.clear();
            epm_costOverview_tmp = null;
        }
        if (epm_maintOrder_Routings != null && epm_maintOrder_Routing_tmp != null && epm_maintOrder_Routing_tmp.size() > 0) {
            epm_maintOrder_Routings.removeAll(epm_maintOrder_Routing_tmp);
            epm_maintOrder_Routing_tmp.clear();
            epm_maintOrder_Routing_tmp = null;
        }
        if (epm_maintenanceOrderObjectss != null && epm_maintenanceOrderObjects_tmp != null && epm_maintenanceOrderObjects_tmp.size() > 0) {
            epm_maintenanceOrderObjectss.removeAll(epm_maintenanceOrderObjects_tmp);
            epm_maintenanceOrderObjects_tmp.clear();
            epm_maintenanceOrderObjects_tmp = null;
        }
        if (epm_maintenanceOrder_BOMs != null && epm_maintenanceOrder_BOM_tmp != null && epm_maintenanceOrder_BOM_tmp.size() > 0) {
            epm_maintenanceOrder_BOMs.removeAll(epm_maintenanceOrder_BOM_tmp);
            epm_maintenanceOrder_BOM_tmp.clear();
            epm_maintenanceOrder_BOM_tmp = null;
        }
        if (epm_maintenanceOrder_Routings != null && epm_maintenanceOrder_Routing_tmp != null && epm_maintenanceOrder_Routing_tmp.size() > 0) {
            epm_maintenanceOrder_Routings.removeAll(epm_maintenanceOrder_Routing_tmp);
            epm_maintenanceOrder_Routing_tmp.clear();
            epm_maintenanceOrder_Routing_tmp = null;
        }
        if (epm_pMOrder_RoutStatuss != null && epm_pMOrder_RoutStatus_tmp != null && epm_pMOrder_RoutStatus_tmp.size() > 0) {
            epm_pMOrder_RoutStatuss.removeAll(epm_pMOrder_RoutStatus_tmp);
            epm_pMOrder_RoutStatus_tmp.clear();
            epm_pMOrder_RoutStatus_tmp = null;
        }
        // The grid's queue is pruned last, but each table is handled on its own, so the order of
        // these blocks does not change the result.
        if (pm_maintenanceOrderMissingConponentsGrid_NODBs != null && pm_maintenanceOrderMissingConponentsGrid_NODB_tmp != null && pm_maintenanceOrderMissingConponentsGrid_NODB_tmp.size() > 0) {
            pm_maintenanceOrderMissingConponentsGrid_NODBs.removeAll(pm_maintenanceOrderMissingConponentsGrid_NODB_tmp);
            pm_maintenanceOrderMissingConponentsGrid_NODB_tmp.clear();
            pm_maintenanceOrderMissingConponentsGrid_NODB_tmp = null;
        }
    }
    
    /**
     * Prunes pending deletions, loads the table if needed, then returns a copy: callers may add to
     * or remove from the result without touching the cache, and to change rows in the bill they go
     * through the new and delete methods where this class has them.
     */
    public List<EGS_ObjectSystemStatus4Bill> egs_objectSystemStatus4Bills() throws Throwable {
        // Pruning first means an entity passed to a deleteXxx method never shows up in the copy
        // returned here.
        deleteALLTmp();
        initEGS_ObjectSystemStatus4Bills();
        // The copy is a plain ArrayList even when the cache is an EntityArrayList, so later loads
        // or deletions do not reach it.
        return new ArrayList<EGS_ObjectSystemStatus4Bill>(egs_objectSystemStatus4Bills);
    }
    
    /**
     * Translates the entity-level key to a column name through key2ColumnNames, then filters the
     * fresh copy returned by the unfiltered accessor, so rows awaiting pruning are already gone.
     * Example: a key mapped to column C and a value V keep the rows whose C EntityUtil.filter
     * treats as matching V.
     */
    public List<EGS_ObjectSystemStatus4Bill> egs_objectSystemStatus4Bills(String filterKey, Object filterValue) throws Throwable {
        String columnName = EGS_ObjectSystemStatus4Bill.key2ColumnNames.get(filterKey);
        // The unfiltered accessor is called inside, so filtering also prunes queued deletions and
        // triggers the first load if needed.
        return EntityUtil.filter(egs_objectSystemStatus4Bills(), columnName, filterValue);
    }
    
    /**
     * Appends the document row first and wraps it second: appendDetail returns the new row index,
     * and the OID is read back from that row so the map key is the row's system OID.
     * runValueChanged is passed on to the append.
     */
    public EGS_ObjectSystemStatus4Bill newEGS_ObjectSystemStatus4Bill() throws Throwable {
        deleteALLTmp();
        int rowIndex = document.appendDetail(EGS_ObjectSystemStatus4Bill.EGS_ObjectSystemStatus4Bill, runValueChanged);
        // The table is fetched after appendDetail so that rowIndex refers to a row that exists in
        // it.
        DataTable rst = document.get_impl(EGS_ObjectSystemStatus4Bill.EGS_ObjectSystemStatus4Bill);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        EGS_ObjectSystemStatus4Bill dtl = new EGS_ObjectSystemStatus4Bill(this.document.getContext(), this, rst, oid, rowIndex, EGS_ObjectSystemStatus4Bill.EGS_ObjectSystemStatus4Bill);
        // If the table was never loaded, empty containers are created but the flag stays false, so
        // a later initEGS_ObjectSystemStatus4Bills call still loads the full table and replaces
        // them; this also replaces any list and map built by an earlier call here.
        if (!egs_objectSystemStatus4Bill_init) {
            egs_objectSystemStatus4Bills = new ArrayList<>();
            egs_objectSystemStatus4BillMap = new HashMap<>();
        }
        // Adding to both containers keeps the map and the list in step, so the new entity is found
        // by OID and also appears in the next copy.
        egs_objectSystemStatus4Bills.add(dtl);
        // Keyed by the OID read from the row, not by row index, so later map lookups by primary
        // key find it.
        egs_objectSystemStatus4BillMap.put(oid, dtl);
        return dtl;
    }
    
    /**
     * The services detail rows can be read and filtered here, but newTableEntity and
     * deleteTableEntity both refuse this type, and there is no newXxx or deleteXxx for it in this
     * class.
     */
    public List<EMM_PM_ServicesDtl> emm_pM_ServicesDtls() throws Throwable {
        deleteALLTmp();
        initEMM_PM_ServicesDtls();
        return new ArrayList<EMM_PM_ServicesDtl>(emm_pM_ServicesDtls);
    }
    
    public List<EMM_PM_ServicesDtl> emm_pM_ServicesDtls(String filterKey, Object filterValue) throws Throwable {
        String columnName = EMM_PM_ServicesDtl.key2ColumnNames.get(filterKey);
        return EntityUtil.filter(emm_pM_ServicesDtls(), columnName, filterValue);
    }
    
    /**
     * List of cost rows; the same wrapper also supports adding and deleting costs through
     * newEPM_Cost and deleteEPM_Cost.
     */
    public List<EPM_Cost> epm_costs() throws Throwable {
        deleteALLTmp();
        initEPM_Costs();
        return new ArrayList<EPM_Cost>(epm_costs);
    }
    
    /**
     * Appending after deleteALLTmp keeps any pruned entities out of the list that the new row
     * joins.
     */
    public EPM_Cost newEPM_Cost() throws Throwable {
        deleteALLTmp();
        int rowIndex = document.appendDetail(EPM_Cost.EPM_Cost, runValueChanged);
        DataTable rst = document.get_impl(EPM_Cost.EPM_Cost);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        EPM_Cost dtl = new EPM_Cost(this.document.getContext(), this, rst, oid, rowIndex, EPM_Cost.EPM_Cost);
        // The flag check is what separates a partial cache from a loaded table; newEPM_Cost never
        // sets it, so only initEPM_Costs marks the cost table loaded.
        if (!epm_cost_init) {
            epm_costs = new ArrayList<>();
            epm_costMap = new HashMap<>();
        }
        epm_costs.add(dtl);
        epm_costMap.put(oid, dtl);
        return dtl;
    }
    
    /**
     * Removal happens in four steps: queue the entity for pruning, call initAll on an
     * EntityArrayList, drop the entity from the OID map and delete the document row. The list
     * itself is not changed here; the next call that runs deleteALLTmp removes the entity, so
     * until then tableEntities can still return it.
     */
    public void deleteEPM_Cost(EPM_Cost dtl) throws Throwable {
        if (epm_cost_tmp == null) {
            epm_cost_tmp = new ArrayList<>();
        }
        // Duplicates in the queue do not change what removeAll in deleteALLTmp removes from the
        // list.
        epm_cost_tmp.add(dtl);

        // Runs only when the cached list is an EntityArrayList; lists created by newEPM_Cost are
        // plain ArrayLists and skip this step, as does a null list.
        if (epm_costs instanceof EntityArrayList) {
            ((EntityArrayList<EPM_Cost>)epm_costs).initAll();
        }
        // The map is null when the cost table was neither loaded nor added to; the document row is
        // still deleted in that case.
        if (epm_costMap != null) {
            epm_costMap.remove(dtl.oid);
        }
        // dtl.oid serves as both the map key and the document row key, so the entity must come
        // from this bill's EPM_Cost table for both removals to hit the same row.
        document.deleteDetail(EPM_Cost.EPM_Cost, dtl.oid);
    }
    
    public List<EPM_CostOverview> epm_costOverviews() throws Throwable {
        deleteALLTmp();
        initEPM_CostOverviews();
        // The returned copy holds overviews added by newEPM_CostOverview and omits those queued by
        // deleteEPM_CostOverview, since pruning runs first.
        return new ArrayList<EPM_CostOverview>(epm_costOverviews);
    }
    
    /**
     * Cost overview rows are added the same way as cost rows; deleteALLTmp runs first, so an
     * overview queued for deletion is pruned before the new one is appended to the list.
     */
    public EPM_CostOverview newEPM_CostOverview() throws Throwable {
        deleteALLTmp();
        int rowIndex = document.appendDetail(EPM_CostOverview.EPM_CostOverview, runValueChanged);
        DataTable rst = document.get_impl(EPM_CostOverview.EPM_CostOverview);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        EPM_CostOverview dtl = new EPM_CostOverview(this.document.getContext(), this, rst, oid, rowIndex, EPM_CostOverview.EPM_CostOverview);
        if (!epm_costOverview_init) {
            epm_costOverviews = new ArrayList<>();
            epm_costOverviewMap = new HashMap<>();
        }
        epm_costOverviews.add(dtl);
        epm_costOverviewMap.put(oid, dtl);
        return dtl;
    }
    
    /**
     * Mirrors deleteEPM_Cost for the overview table; deleteTableEntity sends EPM_CostOverview
     * entities here.
     */
    public void deleteEPM_CostOverview(EPM_CostOverview dtl) throws Throwable {
        if (epm_costOverview_tmp == null) {
            epm_costOverview_tmp = new ArrayList<>();
        }
        epm_costOverview_tmp.add(dtl);

        if (epm_costOverviews instanceof EntityArrayList) {
            ((EntityArrayList<EPM_CostOverview>)epm_costOverviews).initAll();
        }
        if (epm_costOverviewMap != null) {
            epm_costOverviewMap.remove(dtl.oid);
        }
        document.deleteDetail(EPM_CostOverview.EPM_CostOverview, dtl.oid);
    }
    
    /**
     * Unlike the list accessors it does not run deleteALLTmp, and the result is null when the
     * document holds no notification row, so callers must check it.
     */
    public EPM_MaintOrder_NotificationData epm_maintOrder_NotificationData() throws Throwable {
        initEPM_MaintOrder_NotificationData();
        return epm_maintOrder_NotificationData;
    }
    
    /**
     * Calling this full-list accessor after single lookups loads the whole table and replaces the
     * partial list and map those lookups built.
     */
    public List<EPM_MaintOrder_Routing> epm_maintOrder_Routings() throws Throwable {
        deleteALLTmp();
        initEPM_MaintOrder_Routings();
        return new ArrayList<EPM_MaintOrder_Routing>(epm_maintOrder_Routings);
    }
    
    /**
     * Finds one routing row by OID. A key of zero or less returns null at once; the key must not
     * be null because it is unboxed for that test. With the table loaded, the map answers or
     * getTableEntitie fetches the row; otherwise the list and map hold only rows looked up so far.
     * Example: on an unloaded table, looking up 7 twice fetches once and then hits the map.
     */
    public EPM_MaintOrder_Routing epm_maintOrder_Routing(Long primaryValue) throws Throwable {
        deleteALLTmp();
        if (primaryValue <= 0) {
            return null;
        }

        if (epm_maintOrder_Routing_init) {
            if (epm_maintOrder_RoutingMap.containsKey(primaryValue)) {
                return epm_maintOrder_RoutingMap.get(primaryValue);
            } else {
                // In the loaded branch the fetched entity is put into the map only, not the list,
                // and returned as fetched.
                EPM_MaintOrder_Routing dtl = EPM_MaintOrder_Routing.getTableEntitie(this.document.getContext(), this, EPM_MaintOrder_Routing.EPM_MaintOrder_Routing, primaryValue);
                epm_maintOrder_RoutingMap.put(primaryValue, dtl);
                return dtl;
            }
        }
        // A null list means nothing has been looked up or added yet; both containers are created,
        // and the flag stays false so a later full load still replaces them.
        if (epm_maintOrder_Routings == null) {
            epm_maintOrder_Routings = new ArrayList<>();
            epm_maintOrder_RoutingMap = new HashMap<>();
        } else {
            // A non-null list with the flag false holds only earlier lookups or new rows, so the
            // map is checked before fetching.
            if (epm_maintOrder_RoutingMap.containsKey(primaryValue)) {
                return epm_maintOrder_RoutingMap.get(primaryValue);
            }
        }
        
        EPM_MaintOrder_Routing dtl = EPM_MaintOrder_Routing.getTableEntitie(this.document.getContext(), this, EPM_MaintOrder_Routing.EPM_MaintOrder_Routing, primaryValue);
        // A key with no row leaves the partial list and map as they were.
        if (dtl == null) {
            return null;
        }

        // Only a found row joins the partial list, keyed by the requested value.
        epm_maintOrder_Routings.add(dtl);
        epm_maintOrder_RoutingMap.put(primaryValue, dtl);
        return dtl;
    }
    
    public List<EPM_MaintOrder_Routing> epm_maintOrder_Routings(String filterKey, Object filterValue) throws Throwable {
        String columnName = EPM_MaintOrder_Routing.key2ColumnNames.get(filterKey);
        return EntityUtil.filter(epm_maintOrder_Routings(), columnName, filterValue);
    }
    
    /**
     * newTableEntity routes this type here, yet deleteTableEntity refuses EPM_MaintOrder_Routing
     * and no delete method exists for it in this class, so rows added this way cannot be removed
     * through this wrapper.
     */
    public EPM_MaintOrder_Routing newEPM_MaintOrder_Routing() throws Throwable {
        deleteALLTmp();
        int rowIndex = document.appendDetail(EPM_MaintOrder_Routing.EPM_MaintOrder_Routing, runValueChanged);
        DataTable rst = document.get_impl(EPM_MaintOrder_Routing.EPM_MaintOrder_Routing);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        EPM_MaintOrder_Routing dtl = new EPM_MaintOrder_Routing(this.document.getContext(), this, rst, oid, rowIndex, EPM_MaintOrder_Routing.EPM_MaintOrder_Routing);
        // When not loaded, the list and map are replaced by new ones even if single lookups had
        // filled them, so afterwards only the new row is cached until a full load.
        if (!epm_maintOrder_Routing_init) {
            epm_maintOrder_Routings = new ArrayList<>();
            epm_maintOrder_RoutingMap = new HashMap<>();
        }
        // The new routing is keyed by the OID read from its row, so epm_maintOrder_Routing(oid)
        // finds it in the map without a fetch.
        epm_maintOrder_Routings.add(dtl);
        epm_maintOrder_RoutingMap.put(oid, dtl);
        return dtl;
    }
    
    public List<EPM_MaintenanceOrderObjects> epm_maintenanceOrderObjectss() throws Throwable {
        deleteALLTmp();
        initEPM_MaintenanceOrderObjectss();
        return new ArrayList<EPM_MaintenanceOrderObjects>(epm_maintenanceOrderObjectss);
    }
    
    public List<EPM_MaintenanceOrderObjects> epm_maintenanceOrderObjectss(String filterKey, Object filterValue) throws Throwable {
        String columnName = EPM_MaintenanceOrderObjects.key2ColumnNames.get(filterKey);
        return EntityUtil.filter(epm_maintenanceOrderObjectss(), columnName, filterValue);
    }
    
    /**
     * Order objects can be appended through this method or newTableEntity, while deleteTableEntity
     * refuses the type.
     */
    public EPM_MaintenanceOrderObjects newEPM_MaintenanceOrderObjects() throws Throwable {
        deleteALLTmp();
        int rowIndex = document.appendDetail(EPM_MaintenanceOrderObjects.EPM_MaintenanceOrderObjects, runValueChanged);
        DataTable rst = document.get_impl(EPM_MaintenanceOrderObjects.EPM_MaintenanceOrderObjects);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        EPM_MaintenanceOrderObjects dtl = new EPM_MaintenanceOrderObjects(this.document.getContext(), this, rst, oid, rowIndex, EPM_MaintenanceOrderObjects.EPM_MaintenanceOrderObjects);
        if (!epm_maintenanceOrderObjects_init) {
            epm_maintenanceOrderObjectss = new ArrayList<>();
            epm_maintenanceOrderObjectsMap = new HashMap<>();
        }
        epm_maintenanceOrderObjectss.add(dtl);
        epm_maintenanceOrderObjectsMap.put(oid, dtl);
        return dtl;
    }
    
    /**
     * Full BOM list; this and the filtered overload both trigger the one-time table load,
     * replacing any partial list built by epm_maintenanceOrder_BOM(Long).
     */
    public List<EPM_MaintenanceOrder_BOM> epm_maintenanceOrder_BOMs() throws Throwable {
        deleteALLTmp();
        initEPM_MaintenanceOrder_BOMs();
        return new ArrayList<EPM_MaintenanceOrder_BOM>(epm_maintenanceOrder_BOMs);
    }
    
    /**
     * Same three-way lookup as epm_maintOrder_Routing(Long): loaded map, fetch into the map, or
     * partial list. Example: with the BOM table unloaded and key 12 fetched once, a second call
     * for 12 hits the map in the else branch without a fetch.
     */
    public EPM_MaintenanceOrder_BOM epm_maintenanceOrder_BOM(Long primaryValue) throws Throwable {
        deleteALLTmp();
        if (primaryValue <= 0) {
            return null;
        }

        // The loaded branch comes first because a fully loaded map makes the partial-list
        // bookkeeping below unnecessary.
        if (epm_maintenanceOrder_BOM_init) {
            if (epm_maintenanceOrder_BOMMap.containsKey(primaryValue)) {
                return epm_maintenanceOrder_BOMMap.get(primaryValue);
            } else {
                EPM_MaintenanceOrder_BOM dtl = EPM_MaintenanceOrder_BOM.getTableEntitie(this.document.getContext(), this, EPM_MaintenanceOrder_BOM.EPM_MaintenanceOrder_BOM, primaryValue);
                epm_maintenanceOrder_BOMMap.put(primaryValue, dtl);
                return dtl;
            }
        }
        if (epm_maintenanceOrder_BOMs == null) {
            epm_maintenanceOrder_BOMs = new ArrayList<>();
            epm_maintenanceOrder_BOMMap = new HashMap<>();
        } else {
            if (epm_maintenanceOrder_BOMMap.containsKey(primaryValue)) {
                return epm_maintenanceOrder_BOMMap.get(primaryValue);
            }
        }
        
        EPM_MaintenanceOrder_BOM dtl = EPM_MaintenanceOrder_BOM.getTableEntitie(this.document.getContext(), this, EPM_MaintenanceOrder_BOM.EPM_MaintenanceOrder_BOM, primaryValue);
        // Null results are not cached on this path, so asking again for the same missing key
        // fetches again.
        if (dtl == null) {
            return null;
        }

        epm_maintenanceOrder_BOMs.add(dtl);
        epm_maintenanceOrder_BOMMap.put(primaryValue, dtl);
        return dtl;
    }
    
    public List<EPM_MaintenanceOrder_BOM> epm_maintenanceOrder_BOMs(String filterKey, Object filterValue) throws Throwable {
        String columnName = EPM_MaintenanceOrder_BOM.key2ColumnNames.get(filterKey);
        return EntityUtil.filter(epm_maintenanceOrder_BOMs(), columnName, filterValue);
    }
    
    public EPM_MaintenanceOrder_BOM newEPM_MaintenanceOrder_BOM() throws Throwable {
        deleteALLTmp();
        int rowIndex = document.appendDetail(EPM_MaintenanceOrder_BOM.EPM_MaintenanceOrder_BOM, runValueChanged);
        DataTable rst = document.get_impl(EPM_MaintenanceOrder_BOM.EPM_MaintenanceOrder_BOM);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        EPM_MaintenanceOrder_BOM dtl = new EPM_MaintenanceOrder_BOM(this.document.getContext(), this, rst, oid, rowIndex, EPM_MaintenanceOrder_BOM.EPM_MaintenanceOrder_BOM);
        // As in the other newXxx methods, an unloaded table gets fresh containers here, dropping
        // any BOM entries cached by earlier single lookups.
        if (!epm_maintenanceOrder_BOM_init) {
            epm_maintenanceOrder_BOMs = new ArrayList<>();
            epm_maintenanceOrder_BOMMap = new HashMap<>();
        }
        epm_maintenanceOrder_BOMs.add(dtl);
        epm_maintenanceOrder_BOMMap.put(oid, dtl);
        return dtl;
    }
    
    /**
     * Example: after BOM row 12 is deleted here, a call to epm_maintenanceOrder_BOM(12) first
     * prunes the queue; on a loaded table the map no longer has 12, so getTableEntitie is asked
     * again and its answer is what the caller gets.
     */
    public void deleteEPM_MaintenanceOrder_BOM(EPM_MaintenanceOrder_BOM dtl) throws Throwable {
        if (epm_maintenanceOrder_BOM_tmp == null) {
            epm_maintenanceOrder_BOM_tmp = new ArrayList<>();
        }
        // Queueing comes before every other step, so even if deleteDetail throws, the entity stays
        // scheduled for pruning from the list.
        epm_maintenanceOrder_BOM_tmp.add(dtl);

        if (epm_maintenanceOrder_BOMs instanceof EntityArrayList) {
            ((EntityArrayList<EPM_MaintenanceOrder_BOM>)epm_maintenanceOrder_BOMs).initAll();
        }
        if (epm_maintenanceOrder_BOMMap != null) {
            epm_maintenanceOrder_BOMMap.remove(dtl.oid);
        }
        document.deleteDetail(EPM_MaintenanceOrder_BOM.EPM_MaintenanceOrder_BOM, dtl.oid);
    }
    
    public List<EPM_MaintenanceOrder_Routing> epm_maintenanceOrder_Routings() throws Throwable {
        deleteALLTmp();
        initEPM_MaintenanceOrder_Routings();
        return new ArrayList<EPM_MaintenanceOrder_Routing>(epm_maintenanceOrder_Routings);
    }
    
    /**
     * Single-row lookup for the maintenance order routing table with the same rules on
     * non-positive keys, the loaded map and the partial cache.
     */
    public EPM_MaintenanceOrder_Routing epm_maintenanceOrder_Routing(Long primaryValue) throws Throwable {
        deleteALLTmp();
        if (primaryValue <= 0) {
            return null;
        }

        if (epm_maintenanceOrder_Routing_init) {
            if (epm_maintenanceOrder_RoutingMap.containsKey(primaryValue)) {
                return epm_maintenanceOrder_RoutingMap.get(primaryValue);
            } else {
                EPM_MaintenanceOrder_Routing dtl = EPM_MaintenanceOrder_Routing.getTableEntitie(this.document.getContext(), this, EPM_MaintenanceOrder_Routing.EPM_MaintenanceOrder_Routing, primaryValue);
                epm_maintenanceOrder_RoutingMap.put(primaryValue, dtl);
                return dtl;
            }
        }
        if (epm_maintenanceOrder_Routings == null) {
            epm_maintenanceOrder_Routings = new ArrayList<>();
            epm_maintenanceOrder_RoutingMap = new HashMap<>();
        } else {
            if (epm_maintenanceOrder_RoutingMap.containsKey(primaryValue)) {
                return epm_maintenanceOrder_RoutingMap.get(primaryValue);
            }
        }
        
        EPM_MaintenanceOrder_Routing dtl = EPM_MaintenanceOrder_Routing.getTableEntitie(this.document.getContext(), this, EPM_MaintenanceOrder_Routing.EPM_MaintenanceOrder_Routing, primaryValue);
        if (dtl == null) {
            return null;
        }

        epm_maintenanceOrder_Routings.add(dtl);
        epm_maintenanceOrder_RoutingMap.put(primaryValue, dtl);
        return dtl;
    }
    
    public List<EPM_MaintenanceOrder_Routing> epm_maintenanceOrder_Routings(String filterKey, Object filterValue) throws Throwable {
        String columnName = EPM_MaintenanceOrder_Routing.key2ColumnNames.get(filterKey);
        return EntityUtil.filter(epm_maintenanceOrder_Routings(), columnName, filterValue);
    }
    
    /**
     * Adds a routing row; unlike EPM_MaintOrder_Routing, rows of this type can also be deleted
     * through deleteEPM_MaintenanceOrder_Routing.
     */
    public EPM_MaintenanceOrder_Routing newEPM_MaintenanceOrder_Routing() throws Throwable {
        deleteALLTmp();
        int rowIndex = document.appendDetail(EPM_MaintenanceOrder_Routing.EPM_MaintenanceOrder_Routing, runValueChanged);
        DataTable rst = document.get_impl(EPM_MaintenanceOrder_Routing.EPM_MaintenanceOrder_Routing);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        EPM_MaintenanceOrder_Routing dtl = new EPM_MaintenanceOrder_Routing(this.document.getContext(), this, rst, oid, rowIndex, EPM_MaintenanceOrder_Routing.EPM_MaintenanceOrder_Routing);
        // When the routing table is not yet loaded, these containers replace any partial cache
        // from epm_maintenanceOrder_Routing(Long) lookups.
        if (!epm_maintenanceOrder_Routing_init) {
            epm_maintenanceOrder_Routings = new ArrayList<>();
            epm_maintenanceOrder_RoutingMap = new HashMap<>();
        }
        epm_maintenanceOrder_Routings.add(dtl);
        epm_maintenanceOrder_RoutingMap.put(oid, dtl);
        return dtl;
    }
    
    /**
     * Removing the map entry here means epm_maintenanceOrder_Routing(Long) no longer returns this
     * entity from the map, even before deleteALLTmp prunes the list.
     */
    public void deleteEPM_MaintenanceOrder_Routing(EPM_MaintenanceOrder_Routing dtl) throws Throwable {
        if (epm_maintenanceOrder_Routing_tmp == null) {
            epm_maintenanceOrder_Routing_tmp = new ArrayList<>();
        }
        epm_maintenanceOrder_Routing_tmp.add(dtl);

        if (epm_maintenanceOrder_Routings instanceof EntityArrayList) {
            ((EntityArrayList<EPM_MaintenanceOrder_Routing>)epm_maintenanceOrder_Routings).initAll();
        }
        if (epm_maintenanceOrder_RoutingMap != null) {
            epm_maintenanceOrder_RoutingMap.remove(dtl.oid);
        }
        document.deleteDetail(EPM_MaintenanceOrder_Routing.EPM_MaintenanceOrder_Routing, dtl.oid);
    }
    
    public List<EPM_PMOrder_RoutStatus> epm_pMOrder_RoutStatuss() throws Throwable {
        deleteALLTmp();
        initEPM_PMOrder_RoutStatuss();
        return new ArrayList<EPM_PMOrder_RoutStatus>(epm_pMOrder_RoutStatuss);
    }
    
    public List<EPM_PMOrder_RoutStatus> epm_pMOrder_RoutStatuss(String filterKey, Object filterValue) throws Throwable {
        String columnName = EPM_PMOrder_RoutStatus.key2ColumnNames.get(filterKey);
        return EntityUtil.filter(epm_pMOrder_RoutStatuss(), columnName, filterValue);
    }
    
    /**
     * Status rows are appended like the other detail rows; the returned entity is already in both
     * the list and the map.
     */
    public EPM_PMOrder_RoutStatus newEPM_PMOrder_RoutStatus() throws Throwable {
        deleteALLTmp();
        int rowIndex = document.appendDetail(EPM_PMOrder_RoutStatus.EPM_PMOrder_RoutStatus, runValueChanged);
        DataTable rst = document.get_impl(EPM_PMOrder_RoutStatus.EPM_PMOrder_RoutStatus);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        EPM_PMOrder_RoutStatus dtl = new EPM_PMOrder_RoutStatus(this.document.getContext(), this, rst, oid, rowIndex, EPM_PMOrder_RoutStatus.EPM_PMOrder_RoutStatus);
        if (!epm_pMOrder_RoutStatus_init) {
            epm_pMOrder_RoutStatuss = new ArrayList<>();
            epm_pMOrder_RoutStatusMap = new HashMap<>();
        }
        epm_pMOrder_RoutStatuss.add(dtl);
        epm_pMOrder_RoutStatusMap.put(oid, dtl);
        return dtl;
    }
    
    /**
     * Queued like the other deletions; deleteTableEntity dispatches EPM_PMOrder_RoutStatus
     * entities here.
     */
    public void deleteEPM_PMOrder_RoutStatus(EPM_PMOrder_RoutStatus dtl) throws Throwable {
        if (epm_pMOrder_RoutStatus_tmp == null) {
            epm_pMOrder_RoutStatus_tmp = new ArrayList<>();
        }
        // The status entity stays in the cached list until the next accessor prunes it, but its
        // map entry and document row are removed at once.
        epm_pMOrder_RoutStatus_tmp.add(dtl);

        if (epm_pMOrder_RoutStatuss instanceof EntityArrayList) {
            ((EntityArrayList<EPM_PMOrder_RoutStatus>)epm_pMOrder_RoutStatuss).initAll();
        }
        if (epm_pMOrder_RoutStatusMap != null) {
            epm_pMOrder_RoutStatusMap.remove(dtl.oid);
        }
        document.deleteDetail(EPM_PMOrder_RoutStatus.EPM_PMOrder_RoutStatus, dtl.oid);
    }
    
    /**
     * The missing components grid rows are handled with the same lazy list, map and delete queue
     * as the other detail tables, and returned as a copy.
     */
    public List<PM_MaintenanceOrderMissingConponentsGrid_NODB> pm_maintenanceOrderMissingConponentsGrid_NODBs() throws Throwable {
        deleteALLTmp();
        initPM_MaintenanceOrderMissingConponentsGrid_NODBs();
        return new ArrayList<PM_MaintenanceOrderMissingConponentsGrid_NODB>(pm_maintenanceOrderMissingConponentsGrid_NODBs);
    }
    
    public PM_MaintenanceOrderMissingConponentsGrid_NODB newPM_MaintenanceOrderMissingConponentsGrid_NODB() throws Throwable {
        deleteALLTmp();
        int rowIndex = document.appendDetail(PM_MaintenanceOrderMissingConponentsGrid_NODB.PM_MaintenanceOrderMissingConponentsGrid_NODB, runValueChanged);
        DataTable rst = document.get_impl(PM_MaintenanceOrderMissingConponentsGrid_NODB.PM_MaintenanceOrderMissingConponentsGrid_NODB);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        PM_MaintenanceOrderMissingConponentsGrid_NODB dtl = new PM_MaintenanceOrderMissingConponentsGrid_NODB(this.document.getContext(), this, rst, oid, rowIndex, PM_MaintenanceOrderMissingConponentsGrid_NODB.PM_MaintenanceOrderMissingConponentsGrid_NODB);
        // As with the other detail tables, appending to an unloaded grid replaces its containers
        // and leaves the flag false.
        if (!pm_maintenanceOrderMissingConponentsGrid_NODB_init) {
            pm_maintenanceOrderMissingConponentsGrid_NODBs = new ArrayList<>();
            pm_maintenanceOrderMissingConponentsGrid_NODBMap = new HashMap<>();
        }
        pm_maintenanceOrderMissingConponentsGrid_NODBs.add(dtl);
        pm_maintenanceOrderMissingConponentsGrid_NODBMap.put(oid, dtl);
        return dtl;
    }
    
    /**
     * The grid row is removed from the document here as well, through deleteDetail with its OID.
     */
    public void deletePM_MaintenanceOrderMissingConponentsGrid_NODB(PM_MaintenanceOrderMissingConponentsGrid_NODB dtl) throws Throwable {
        if (pm_maintenanceOrderMissingConponentsGrid_NODB_tmp == null) {
            pm_maintenanceOrderMissingConponentsGrid_NODB_tmp = new ArrayList<>();
        }
        pm_maintenanceOrderMissingConponentsGrid_NODB_tmp.add(dtl);

        if (pm_maintenanceOrderMissingConponentsGrid_NODBs instanceof EntityArrayList) {
            ((EntityArrayList<PM_MaintenanceOrderMissingConponentsGrid_NODB>)pm_maintenanceOrderMissingConponentsGrid_NODBs).initAll();
        }
        if (pm_maintenanceOrderMissingConponentsGrid_NODBMap != null) {
            pm_maintenanceOrderMissingConponentsGrid_NODBMap.remove(dtl.oid);
        }
        document.deleteDetail(PM_MaintenanceOrderMissingConponentsGrid_NODB.PM_MaintenanceOrderMissingConponentsGrid_NODB, dtl.oid);
    }
    
    /**
     * Each header field has a getter that reads it by its key constant through the value_ method
     * for its type and a setter that writes it through setValue and returns this, so setters
     * chain, as in setCompanyCodeID(a).setControllingAreaID(b). Some fields only have a getter
     * here, such as BillID, and some only a setter, such as EnteredByID.
     */
    public Long getABCIndicatorID() throws Throwable {
        return value_Long(ABCIndicatorID);
    }
    
    public PM_MaintenanceOrder setABCIndicatorID(Long value) throws Throwable {
        setValue(ABCIndicatorID, value);
        return this;
    }
    
    /**
     * ATPStatus is read as a primitive int through value_Int, so the getter cannot return null;
     * value_Int decides what an empty field becomes.
     */
    public int getATPStatus() throws Throwable {
        return value_Int(ATPStatus);
    }
    
    public PM_MaintenanceOrder setATPStatus(int value) throws Throwable {
        setValue(ATPStatus, value);
        return this;
    }
    
    /**
     * AssetCardSOID and AssetID are separate keys, each with its own getter and setter.
     */
    public Long getAssetCardSOID() throws Throwable {
        return value_Long(AssetCardSOID);
    }
    
    public PM_MaintenanceOrder setAssetCardSOID(Long value) throws Throwable {
        setValue(AssetCardSOID, value);
        return this;
    }
    
    public Long getAssetID() throws Throwable {
        return value_Long(AssetID);
    }
    
    public PM_MaintenanceOrder setAssetID(Long value) throws Throwable {
        setValue(AssetID, value);
        return this;
    }
    
    public Long getBaseUnitID() throws Throwable {
        return value_Long(BaseUnitID);
    }
    
    /**
     * Dates such as BasicEndDate are held as Long values, while BasicEndTime is a String; they are
     * separate fields and nothing here combines them.
     */
    public Long getBasicEndDate() throws Throwable {
        return value_Long(BasicEndDate);
    }
    
    public PM_MaintenanceOrder setBasicEndDate(Long value) throws Throwable {
        setValue(BasicEndDate, value);
        return this;
    }
    
    public String getBasicEndTime() throws Throwable {
        return value_String(BasicEndTime);
    }
    
    public PM_MaintenanceOrder setBasicEndTime(String value) throws Throwable {
        setValue(BasicEndTime, value);
        return this;
    }
    
    public Long getBasicFinishDate() throws Throwable {
        return value_Long(BasicFinishDate);
    }
    
    public PM_MaintenanceOrder setBasicFinishDate(Long value) throws Throwable {
        setValue(BasicFinishDate, value);
        return this;
    }
    
    public Long getBasicStartDate() throws Throwable {
        return value_Long(BasicStartDate);
    }
    
    public PM_MaintenanceOrder setBasicStartDate(Long value) throws Throwable {
        setValue(BasicStartDate, value);
        return this;
    }
    
    public String getBasicStartTime() throws Throwable {
        return value_String(BasicStartTime);
    }
    
    public PM_MaintenanceOrder setBasicStartTime(String value) throws Throwable {
        setValue(BasicStartTime, value);
        return this;
    }
    
    /**
     * BillID can be read but not written through this wrapper.
     */
    public Long getBillID() throws Throwable {
        return value_Long(BillID);
    }
    
    public String getBreakdownDuration() throws Throwable {
        return value_String(BreakdownDuration);
    }
    
    public Long getBreakdownDurationUnitID() throws Throwable {
        return value_Long(BreakdownDurationUnitID);
    }
    
    public Long getBusinessAreaID() throws Throwable {
        return value_Long(BusinessAreaID);
    }
    
    public PM_MaintenanceOrder setBusinessAreaID(Long value) throws Throwable {
        setValue(BusinessAreaID, value);
        return this;
    }
    
    /**
     * BusinessTotalQuantity is a BigDecimal that is read-only here; TotalQuantity and
     * ReceiptQuantity further down are read the same way.
     */
    public BigDecimal getBusinessTotalQuantity() throws Throwable {
        return value_BigDecimal(BusinessTotalQuantity);
    }
    
    public Long getBusinessUnitID() throws Throwable {
        return value_Long(BusinessUnitID);
    }
    
    public String getCauseCodeNotes() throws Throwable {
        return value_String(CauseCodeNotes);
    }
    
    public Long getClientID() throws Throwable {
        return value_Long(ClientID);
    }
    
    public PM_MaintenanceOrder setClientID(Long value) throws Throwable {
        setValue(ClientID, value);
        return this;
    }
    
    /**
     * CodeGroupProblem and CodeProblem are read-only Strings here.
     */
    public String getCodeGroupProblem() throws Throwable {
        return value_String(CodeGroupProblem);
    }
    
    public String getCodeProblem() throws Throwable {
        return value_String(CodeProblem);
    }
    
    public Long getCompanyCodeID() throws Throwable {
        return value_Long(CompanyCodeID);
    }
    
    public PM_MaintenanceOrder setCompanyCodeID(Long value) throws Throwable {
        setValue(CompanyCodeID, value);
        return this;
    }
    
    public Long getControllingAreaID() throws Throwable {
        return value_Long(ControllingAreaID);
    }
    
    public PM_MaintenanceOrder setControllingAreaID(Long value) throws Throwable {
        setValue(ControllingAreaID, value);
        return this;
    }
    
    public Long getCostCenterID() throws Throwable {
        return value_Long(CostCenterID);
    }
    
    public PM_MaintenanceOrder setCostCenterID(Long value) throws Throwable {
        setValue(CostCenterID, value);
        return this;
    }
    
    /**
     * CreateTime is a Timestamp while CreatedOnDate below is a Long; they are distinct keys and
     * are set independently.
     */
    public Timestamp getCreateTime() throws Throwable {
        return value_Timestamp(CreateTime);
    }
    
    public PM_MaintenanceOrder setCreateTime(Timestamp value) throws Throwable {
        setValue(CreateTime, value);
        return this;
    }
    
    public Long getCreatedOnDate() throws Throwable {
        return value_Long(CreatedOnDate);
    }
    
    public PM_MaintenanceOrder setCreatedOnDate(Long value) throws Throwable {
        setValue(CreatedOnDate, value);
        return this;
    }
    
    /**
     * Creator is held as a Long ID, readable and writable like CreateTime.
     */
    public Long getCreator() throws Throwable {
        return value_Long(Creator);
    }
    
    public PM_MaintenanceOrder setCreator(Long value) throws Throwable {
        setValue(Creator, value);
        return this;
    }
    
    public Long getDocumentDate() throws Throwable {
        return value_Long(DocumentDate);
    }
    
    public PM_MaintenanceOrder setDocumentDate(Long value) throws Throwable {
        setValue(DocumentDate, value);
        return this;
    }
    
    /**
     * DocumentNumber can only be read here; the setter that follows writes
     * DocumentNumber_Location, a different key.
     */
    public String getDocumentNumber() throws Throwable {
        return value_String(DocumentNumber);
    }
    
    public PM_MaintenanceOrder setDocumentNumber_Location(String value) throws Throwable {
        setValue(DocumentNumber_Location, value);
        return this;
    }
    
    public Long getDurationUnitID() throws Throwable {
        return value_Long(DurationUnitID);
    }
    
    /**
     * EnteredByID is write-only in this class.
     */
    public PM_MaintenanceOrder setEnteredByID(Long value) throws Throwable {
        setValue(EnteredByID, value);
        return this;
    }
    
    public Long getEquipmentID() throws Throwable {
        return value_Long(EquipmentID);
    }
    
    public PM_MaintenanceOrder setEquipmentID(Long value) throws Throwable {
        setValue(EquipmentID, value);
        return this;
    }
    
    /**
     * EquipmentSOID and EquipmentID are stored under separate keys; setting one does not set the
     * other through this class.
     */
    public Long getEquipmentSOID() throws Throwable {
        return value_Long(EquipmentSOID);
    }
    
    public PM_MaintenanceOrder setEquipmentSOID(Long value) throws Throwable {
        setValue(EquipmentSOID, value);
        return this;
    }
    
    public String getEstimInputControl() throws Throwable {
        return value_String(EstimInputControl);
    }
    
    public Long getFirstActivityTypeID() throws Throwable {
        return value_Long(FirstActivityTypeID);
    }
    
    public PM_MaintenanceOrder setFirstActivityTypeID(Long value) throws Throwable {
        setValue(FirstActivityTypeID, value);
        return this;
    }
    
    public String getFirstCalculationKey() throws Throwable {
        return value_String(FirstCalculationKey);
    }
    
    public PM_MaintenanceOrder setFirstCalculationKey(String value) throws Throwable {
        setValue(FirstCalculationKey, value);
        return this;
    }
    
    public Long getFirstControlCodeID() throws Throwable {
        return value_Long(FirstControlCodeID);
    }
    
    public PM_MaintenanceOrder setFirstControlCodeID(Long value) throws Throwable {
        setValue(FirstControlCodeID, value);
        return this;
    }
    
    public String getFirstOperation() throws Throwable {
        return value_String(FirstOperation);
    }
    
    public PM_MaintenanceOrder setFirstOperation(String value) throws Throwable {
        setValue(FirstOperation, value);
        return this;
    }
    
    public BigDecimal getFirstWorkActiveTime() throws Throwable {
        return value_BigDecimal(FirstWorkActiveTime);
    }
    
    public PM_MaintenanceOrder setFirstWorkActiveTime(BigDecimal value) throws Throwable {
        setValue(FirstWorkActiveTime, value);
        return this;
    }
    
    public Long getFirstWorkActiveUnitID() throws Throwable {
        return value_Long(FirstWorkActiveUnitID);
    }
    
    public PM_MaintenanceOrder setFirstWorkActiveUnitID(Long value) throws Throwable {
        setValue(FirstWorkActiveUnitID, value);
        return this;
    }
    
    /**
     * FirstWorkCenterID and FirstWorkCenterPlantID are a pair of separate keys, each with a getter
     * and setter.
     */
    public Long getFirstWorkCenterID() throws Throwable {
        return value_Long(FirstWorkCenterID);
    }
    
    public PM_MaintenanceOrder setFirstWorkCenterID(Long value) throws Throwable {
        setValue(FirstWorkCenterID, value);
        return this;
    }
    
    public Long getFirstWorkCenterPlantID() throws Throwable {
        return value_Long(FirstWorkCenterPlantID);
    }
    
    public PM_MaintenanceOrder setFirstWorkCenterPlantID(Long value) throws Throwable {
        setValue(FirstWorkCenterPlantID, value);
        return this;
    }
    
    public Long getFromStorageLocationID() throws Throwable {
        return value_Long(FromStorageLocationID);
    }
    
    public Long getFunctionalAreaID() throws Throwable {
        return value_Long(FunctionalAreaID);
    }
    
    public PM_MaintenanceOrder setFunctionalAreaID(Long value) throws Throwable {
        setValue(FunctionalAreaID, value);
        return this;
    }
    
    /**
     * FunctionalLocationID and FunctionalLocationSOID are separate keys and are set independently.
     */
    public Long getFunctionalLocationID() throws Throwable {
        return value_Long(FunctionalLocationID);
    }
    
    public PM_MaintenanceOrder setFunctionalLocationID(Long value) throws Throwable {
        setValue(FunctionalLocationID, value);
        return this;
    }
    
    public Long getFunctionalLocationSOID() throws Throwable {
        return value_Long(FunctionalLocationSOID);
    }
    
    public PM_MaintenanceOrder setFunctionalLocationSOID(Long value) throws Throwable {
        setValue(FunctionalLocationSOID, value);
        return this;
    }
    
    public BigDecimal getHasReceiptQuantity() throws Throwable {
        return value_BigDecimal(HasReceiptQuantity);
    }
    
    public PM_MaintenanceOrder setHasReceiptQuantity(BigDecimal value) throws Throwable {
        setValue(HasReceiptQuantity, value);
        return this;
    }
    
    /**
     * The three IC fields are Strings with getters only.
     */
    public String getICCauseText() throws Throwable {
        return value_String(ICCauseText);
    }
    
    public String getICCodeCauses() throws Throwable {
        return value_String(ICCodeCauses);
    }
    
    public String getICCodeGroupCauses() throws Throwable {
        return value_String(ICCodeGroupCauses);
    }
    
    public Long getInspectionLotID() throws Throwable {
        return value_Long(InspectionLotID);
    }
    
    public PM_MaintenanceOrder setInspectionLotID(Long value) throws Throwable {
        setValue(InspectionLotID, value);
        return this;
    }
    
    /**
     * Flags such as IsBreakDown are int fields read through value_Int, not booleans.
     */
    public int getIsBreakDown() throws Throwable {
        return value_Int(IsBreakDown);
    }
    
    public int getIsCollectionRequest() throws Throwable {
        return value_Int(IsCollectionRequest);
    }
    
    public int getIsCompleteReceipt() throws Throwable {
        return value_Int(IsCompleteReceipt);
    }
    
    public PM_MaintenanceOrder setIsCompleteReceipt(int value) throws Throwable {
        setValue(IsCompleteReceipt, value);
        return this;
    }
    
    public int getIsFirstComponent() throws Throwable {
        return value_Int(IsFirstComponent);
    }
    
    public PM_MaintenanceOrder setIsFirstComponent(int value) throws Throwable {
        setValue(IsFirstComponent, value);
        return this;
    }
    
    /**
     * IsImmediateOrder and IsRefurbishment below have setters but no getters in this class.
     */
    public PM_MaintenanceOrder setIsImmediateOrder(int value) throws Throwable {
        setValue(IsImmediateOrder, value);
        return this;
    }
    
    public PM_MaintenanceOrder setIsRefurbishment(int value) throws Throwable {
        setValue(IsRefurbishment, value);
        return this;
    }
    
    /**
     * LocationID and PlantSectionID, further down, are separate keys each with a getter and
     * setter.
     */
    public Long getLocationID() throws Throwable {
        return value_Long(LocationID);
    }
    
    public PM_MaintenanceOrder setLocationID(Long value) throws Throwable {
        setValue(LocationID, value);
        return this;
    }
    
    public Long getMainWorkCenterID() throws Throwable {
        return value_Long(MainWorkCenterID);
    }
    
    public PM_MaintenanceOrder setMainWorkCenterID(Long value) throws Throwable {
        setValue(MainWorkCenterID, value);
        return this;
    }
    
    public Long getMainWorkCenterPlantID() throws Throwable {
        return value_Long(MainWorkCenterPlantID);
    }
    
    public PM_MaintenanceOrder setMainWorkCenterPlantID(Long value) throws Throwable {
        setValue(MainWorkCenterPlantID, value);
        return this;
    }
    
    public Long getMaintPlantID() throws Throwable {
        return value_Long(MaintPlantID);
    }
    
    public PM_MaintenanceOrder setMaintPlantID(Long value) throws Throwable {
        setValue(MaintPlantID, value);
        return this;
    }
    
    /**
     * MaintProcessingPhase is read as an int and is read-only here.
     */
    public int getMaintProcessingPhase() throws Throwable {
        return value_Int(MaintProcessingPhase);
    }
    
    public int getMaintenancePlanCallNo() throws Throwable {
        return value_Int(MaintenancePlanCallNo);
    }
    
    /**
     * MaintenancePlanCallNo is an int with a setter, unlike MaintProcessingPhase above.
     */
    public PM_MaintenanceOrder setMaintenancePlanCallNo(int value) throws Throwable {
        setValue(MaintenancePlanCallNo, value);
        return this;
    }
    
    public Long getMaintenancePlanID() throws Throwable {
        return value_Long(MaintenancePlanID);
    }
    
    public PM_MaintenanceOrder setMaintenancePlanID(Long value) throws Throwable {
        setValue(MaintenancePlanID, value);
        return this;
    }
    
    /**
     * MaintenancePlanItemID can only be written here, while MaintenancePlanID above is readable
     * and writable and MaintenancePlanSOID below is read-only.
     */
    public PM_MaintenanceOrder setMaintenancePlanItemID(Long value) throws Throwable {
        setValue(MaintenancePlanItemID, value);
        return this;
    }
    
    public Long getMaintenancePlanSOID() throws Throwable {
        return value_Long(MaintenancePlanSOID);
    }
    
    /**
     * Malfunction dates are Long while the matching times are Timestamps, unlike BasicStartTime
     * and BasicEndTime, which are Strings.
     */
    public Long getMalfunctionEndDate() throws Throwable {
        return value_Long(MalfunctionEndDate);
    }
    
    public Timestamp getMalfunctionEndTime() throws Throwable {
        return value_Timestamp(MalfunctionEndTime);
    }
    
    public Long getMalfunctionStartDate() throws Throwable {
        return value_Long(MalfunctionStartDate);
    }
    
    public Timestamp getMalfunctionStartTime() throws Throwable {
        return value_Timestamp(MalfunctionStartTime);
    }
    
    public Long getMaterialID() throws Throwable {
        return value_Long(MaterialID);
    }
    
    public PM_MaintenanceOrder setMaterialID(Long value) throws Throwable {
        setValue(MaterialID, value);
        return this;
    }
    
    /**
     * ModifyTime can be written but not read here; CreateTime above has both.
     */
    public PM_MaintenanceOrder setModifyTime(Timestamp value) throws Throwable {
        setValue(ModifyTime, value);
        return this;
    }
    
    public String getNotificationCode() throws Throwable {
        return value_String(NotificationCode);
    }
    
    public PM_MaintenanceOrder setNotificationCode(String value) throws Throwable {
        setValue(NotificationCode, value);
        return this;
    }
    
    public Long getNotificationDate() throws Throwable {
        return value_Long(NotificationDate);
    }
    
    public PM_MaintenanceOrder setNotificationDate(Long value) throws Throwable {
        setValue(NotificationDate, value);
        return this;
    }
    
    /**
     * NotificationDocNo is write-only in this class; NotificationCode and NotificationID have both
     * accessors.
     */
    public PM_MaintenanceOrder setNotificationDocNo(String value) throws Throwable {
        setValue(NotificationDocNo, value);
        return this;
    }
    
    public Long getNotificationID() throws Throwable {
        return value_Long(NotificationID);
    }
    
    public PM_MaintenanceOrder setNotificationID(Long value) throws Throwable {
        setValue(NotificationID, value);
        return this;
    }
    
    /**
     * NotificationSOID sits alongside NotificationID as a separate key; both can be read and
     * written.
     */
    public Long getNotificationSOID() throws Throwable {
        return value_Long(NotificationSOID);
    }
    
    public PM_MaintenanceOrder setNotificationSOID(Long value) throws Throwable {
        setValue(NotificationSOID, value);
        return this;
    }
    
    public Timestamp getNotificationTime() throws Throwable {
        return value_Timestamp(NotificationTime);
    }
    
    public PM_MaintenanceOrder setNotificationTime(Timestamp value) throws Throwable {
        setValue(NotificationTime, value);
        return this;
    }
    
    /**
     * OrderStatus is a String read and written as a whole; nothing in this class parses it.
     */
    public String getOrderStatus() throws Throwable {
        return value_String(OrderStatus);
    }
    
    public PM_MaintenanceOrder setOrderStatus(String value) throws Throwable {
        setValue(OrderStatus, value);
        return this;
    }
    
    /**
     * OrderText is a String with getter and setter, unlike TextItem further down, which is
     * read-only.
     */
    public String getOrderText() throws Throwable {
        return value_String(OrderText);
    }
    
    public PM_MaintenanceOrder setOrderText(String value) throws Throwable {
        setValue(OrderText, value);
        return this;
    }
    
    public Long getOrderTypeID() throws Throwable {
        return value_Long(OrderTypeID);
    }
    
    public PM_MaintenanceOrder setOrderTypeID(Long value) throws Throwable {
        setValue(OrderTypeID, value);
        return this;
    }
    
    /**
     * OrderTypesID is a separate key from OrderTypeID above; each has its own getter and setter.
     */
    public Long getOrderTypesID() throws Throwable {
        return value_Long(OrderTypesID);
    }
    
    public PM_MaintenanceOrder setOrderTypesID(Long value) throws Throwable {
        setValue(OrderTypesID, value);
        return this;
    }
    
    public PM_MaintenanceOrder setOrgBusinessAreaID(Long value) throws Throwable {
        setValue(OrgBusinessAreaID, value);
        return this;
    }
    
    /**
     * OrgCompanyCodeID can be set, but OrgControllingAreaID below can only be read, and
     * OrgBusinessAreaID above can only be written.
     */
    public Long getOrgCompanyCodeID() throws Throwable {
        return value_Long(OrgCompanyCodeID);
    }
    
    public PM_MaintenanceOrder setOrgCompanyCodeID(Long value) throws Throwable {
        setValue(OrgCompanyCodeID, value);
        return this;
    }
    
    public Long getOrgControllingAreaID() throws Throwable {
        return value_Long(OrgControllingAreaID);
    }
    
    public Long getOrgWBSElementID() throws Throwable {
        return value_Long(OrgWBSElementID);
    }
    
    /**
     * Returns an entity rather than an ID: a PlanCostingVariantID of 0 yields
     * ECO_CostingVariant.getInstance() without a load, any other value is loaded through the
     * document's context. The Long is unboxed for the comparison and read twice, once for the test
     * and once for the load. Example: an ID of 0 gives the getInstance result; an ID of 42 loads
     * variant 42.
     */
    public ECO_CostingVariant getPlanCostingVariant() throws Throwable {
        if (value_Long(PlanCostingVariantID) == 0L) {
            return ECO_CostingVariant.getInstance();
        } else {
            return ECO_CostingVariant.load(this.document.getContext(), value_Long(PlanCostingVariantID));
        }
    }
    
    /**
     * PlannerGrouPlantID is its own key, distinct from PlannerGroupID below.
     */
    public Long getPlannerGrouPlantID() throws Throwable {
        return value_Long(PlannerGrouPlantID);
    }
    
    public PM_MaintenanceOrder setPlannerGrouPlantID(Long value) throws Throwable {
        setValue(PlannerGrouPlantID, value);
        return this;
    }
    
    public Long getPlannerGroupID() throws Throwable {
        return value_Long(PlannerGroupID);
    }
    
    public PM_MaintenanceOrder setPlannerGroupID(Long value) throws Throwable {
        setValue(PlannerGroupID, value);
        return this;
    }
    
    public Long getPlanningPlantID() throws Throwable {
        return value_Long(PlanningPlantID);
    }
    
    public PM_MaintenanceOrder setPlanningPlantID(Long value) throws Throwable {
        setValue(PlanningPlantID, value);
        return this;
    }
    
    public Long getPlantSectionID() throws Throwable {
        return value_Long(PlantSectionID);
    }
    
    public PM_MaintenanceOrder setPlantSectionID(Long value) throws Throwable {
        setValue(PlantSectionID, value);
        return this;
    }
    
    /**
     * PreMaintenanceOrdeID is write-only in this class.
     */
    public PM_MaintenanceOrder setPreMaintenanceOrdeID(Long value) throws Throwable {
        setValue(PreMaintenanceOrdeID, value);
        return this;
    }
    
    /**
     * Priority is an int and PriorityID a Long; they are separate keys and only PriorityID has a
     * setter.
     */
    public int getPriority() throws Throwable {
        return value_Int(Priority);
    }
    
    public Long getPriorityID() throws Throwable {
        return value_Long(PriorityID);
    }
    
    public PM_MaintenanceOrder setPriorityID(Long value) throws Throwable {
        setValue(PriorityID, value);
        return this;
    }
    
    public Long getProfitCenterID() throws Throwable {
        return value_Long(ProfitCenterID);
    }
    
    public PM_MaintenanceOrder setProfitCenterID(Long value) throws Throwable {
        setValue(ProfitCenterID, value);
        return this;
    }
    
    /**
     * ReceiptQuantity is read-only here, whereas HasReceiptQuantity above can also be set.
     */
    public BigDecimal getReceiptQuantity() throws Throwable {
        return value_BigDecimal(ReceiptQuantity);
    }
    
    public Long getReporterID() throws Throwable {
        return value_Long(ReporterID);
    }
    
    public Long getReporterOperatorID() throws Throwable {
        return value_Long(ReporterOperatorID);
    }
    
    public Long getRequireEndDate() throws Throwable {
        return value_Long(RequireEndDate);
    }
    
    public Timestamp getRequireEndTime() throws Throwable {
        return value_Timestamp(RequireEndTime);
    }
    
    public Long getRequireStartDate() throws Throwable {
        return value_Long(RequireStartDate);
    }
    
    public Timestamp getRequireStartTime() throws Throwable {
        return value_Timestamp(RequireStartTime);
    }
    
    /**
     * ReservationID and ReservationNumber are separate keys, a Long and a String, each readable
     * and writable.
     */
    public Long getReservationID() throws Throwable {
        return value_Long(ReservationID);
    }
    
    public PM_MaintenanceOrder setReservationID(Long value) throws Throwable {
        setValue(ReservationID, value);
        return this;
    }
    
    public String getReservationNumber() throws Throwable {
        return value_String(ReservationNumber);
    }
    
    public PM_MaintenanceOrder setReservationNumber(String value) throws Throwable {
        setValue(ReservationNumber, value);
        return this;
    }
    
    /**
     * ReservationPurReq is an int read through value_Int and is read-only in this class.
     */
    public int getReservationPurReq() throws Throwable {
        return value_Int(ReservationPurReq);
    }
    
    /**
     * ResponsiOperatorID and ResponsibleOperatorID are two different keys; only the second has a
     * setter.
     */
    public Long getResponsiOperatorID() throws Throwable {
        return value_Long(ResponsiOperatorID);
    }
    
    public Long getResponsibleCostCenterID() throws Throwable {
        return value_Long(ResponsibleCostCenterID);
    }
    
    public PM_MaintenanceOrder setResponsibleCostCenterID(Long value) throws Throwable {
        setValue(ResponsibleCostCenterID, value);
        return this;
    }
    
    public Long getResponsibleOperatorID() throws Throwable {
        return value_Long(ResponsibleOperatorID);
    }
    
    public PM_MaintenanceOrder setResponsibleOperatorID(Long value) throws Throwable {
        setValue(ResponsibleOperatorID, value);
        return this;
    }
    
    /**
     * Room is stored as a String under its own key and can be read and written.
     */
    public String getRoom() throws Throwable {
        return value_String(Room);
    }
    
    public PM_MaintenanceOrder setRoom(String value) throws Throwable {
        setValue(Room, value);
        return this;
    }
    
    /**
     * RoutingID is read-only here; the routing rows themselves are reached through the routing
     * list accessors, not through this field.
     */
    public Long getRoutingID() throws Throwable {
        return value_Long(RoutingID);
    }
    
    /**
     * SOID is read-only through this class.
     */
    public Long getSOID() throws Throwable {
        return value_Long(SOID);
    }
    
    public Long getSchedulingTypeID() throws Throwable {
        return value_Long(SchedulingTypeID);
    }
    
    /**
     * SrcFormKey, SrcOID and SrcSOID can each be read and written; nothing here checks that they
     * agree.
     */
    public String getSrcFormKey() throws Throwable {
        return value_String(SrcFormKey);
    }
    
    public PM_MaintenanceOrder setSrcFormKey(String value) throws Throwable {
        setValue(SrcFormKey, value);
        return this;
    }
    
    public Long getSrcOID() throws Throwable {
        return value_Long(SrcOID);
    }
    
    public PM_MaintenanceOrder setSrcOID(Long value) throws Throwable {
        setValue(SrcOID, value);
        return this;
    }
    
    public Long getSrcSOID() throws Throwable {
        return value_Long(SrcSOID);
    }
    
    public PM_MaintenanceOrder setSrcSOID(Long value) throws Throwable {
        setValue(SrcSOID, value);
        return this;
    }
    
    /**
     * TCodeID is write-only here.
     */
    public PM_MaintenanceOrder setTCodeID(Long value) throws Throwable {
        setValue(TCodeID, value);
        return this;
    }
    
    public String getTextItem() throws Throwable {
        return value_String(TextItem);
    }
    
    /**
     * TotalEstimatedCost is read as a BigDecimal and is read-only in this class.
     */
    public BigDecimal getTotalEstimatedCost() throws Throwable {
        return value_BigDecimal(TotalEstimatedCost);
    }
    
    public BigDecimal getTotalQuantity() throws Throwable {
        return value_BigDecimal(TotalQuantity);
    }
    
    /**
     * UII is read as a String and is read-only in this class.
     */
    public String getUII() throws Throwable {
        return value_String(UII);
    }
    
    /**
     * WBSElementID can be read and written, while OrgWBSElementID above is read-only.
     */
    public Long getWBSElementID() throws Throwable {
        return value_Long(WBSElementID);
    }
    
    public PM_MaintenanceOrder setWBSElementID(Long value) throws Throwable {
        setValue(WBSElementID, value);
        return this;
    }
    
    /**
     * WorkCenterID is a separate key from MainWorkCenterID and FirstWorkCenterID above.
     */
    public Long getWorkCenterID() throws Throwable {
        return value_Long(WorkCenterID);
    }
    
    public PM_MaintenanceOrder setWorkCenterID(Long value) throws Throwable {
        setValue(WorkCenterID, value);
        return this;
    }
    
    /**
     * Generic access by class: the class is compared by identity, that table's init runs, and the
     * internal list itself is returned, not a copy, so changes by the caller alter the cache.
     * Unlike the named accessors it skips deleteALLTmp, so entities queued by the deleteXxx
     * methods may still be in the result. An unmatched class throws a RuntimeException with no
     * message.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        // Each branch runs the table's init first, so a table not yet touched is loaded in full
        // here rather than returning null or a partial cache.
        if (tableEntityClass == EGS_ObjectSystemStatus4Bill.class) {
            initEGS_ObjectSystemStatus4Bills();
            // The unchecked cast holds because the identity test above fixes the element type to
            // EGS_ObjectSystemStatus4Bill.
            return (List<T>)egs_objectSystemStatus4Bills;
        }
        if (tableEntityClass == EMM_PM_ServicesDtl.class) {
            initEMM_PM_ServicesDtls();
            return (List<T>)emm_pM_ServicesDtls;
        }
        if (tableEntityClass == EPM_Cost.class) {
            initEPM_Costs();
            return (List<T>)epm_costs;
        }
        if (tableEntityClass == EPM_CostOverview.class) {
            initEPM_CostOverviews();
            return (List<T>)epm_costOverviews;
        }
        // The notification row is wrapped in a one-element list; the element is null when the
        // document has no such row, so this list always has one entry.
        if (tableEntityClass == EPM_MaintOrder_NotificationData.class) {
            initEPM_MaintOrder_NotificationData();
            List<T> result = new ArrayList<T>(1);
            result.add((T)epm_maintOrder_NotificationData);
            return result;
        }
        if (tableEntityClass == EPM_MaintOrder_Routing.class) {
            initEPM_MaintOrder_Routings();
            return (List<T>)epm_maintOrder_Routings;
        }
        if (tableEntityClass == EPM_MaintenanceOrderObjects.class) {
            initEPM_MaintenanceOrderObjectss();
            return (List<T>)epm_maintenanceOrderObjectss;
        }
        if (tableEntityClass == EPM_MaintenanceOrder_BOM.class) {
            initEPM_MaintenanceOrder_BOMs();
            return (List<T>)epm_maintenanceOrder_BOMs;
        }
        if (tableEntityClass == EPM_MaintenanceOrder_Routing.class) {
            initEPM_MaintenanceOrder_Routings();
            return (List<T>)epm_maintenanceOrder_Routings;
        }
        if (tableEntityClass == EPM_PMOrder_RoutStatus.class) {
            initEPM_PMOrder_RoutStatuss();
            return (List<T>)epm_pMOrder_RoutStatuss;
        }
        // The grid is the last of the eleven checks; a class matching none of them reaches the
        // throw below.
        if (tableEntityClass == PM_MaintenanceOrderMissingConponentsGrid_NODB.class) {
            initPM_MaintenanceOrderMissingConponentsGrid_NODBs();
            return (List<T>)pm_maintenanceOrderMissingConponentsGrid_NODBs;
        }
        throw new RuntimeException();
    }
    
    /**
     * Routes to the matching newXxx so a row is appended to the document. EMM_PM_ServicesDtl is
     * refused as a nonexistent table type and the notification data as a header table that cannot
     * be added; any class outside the eleven listed by allTableEntitieClasss also throws.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EGS_ObjectSystemStatus4Bill.class) {
            // Delegating to newEGS_ObjectSystemStatus4Bill means the generic path also prunes
            // queued deletions and appends the document row.
            return (T)this.newEGS_ObjectSystemStatus4Bill();
        }
        if (tableEntityClass == EMM_PM_ServicesDtl.class) {
            throw new RuntimeException("不存在的表类型");
        }
        if (tableEntityClass == EPM_Cost.class) {
            // EPM_Cost is one of the types that can be both added and deleted through the generic
            // methods.
            return (T)this.newEPM_Cost();
        }
        if (tableEntityClass == EPM_CostOverview.class) {
            return (T)this.newEPM_CostOverview();
        }
        if (tableEntityClass == EPM_MaintOrder_NotificationData.class) {
            throw new RuntimeException("头表不能新增");
        }
        if (tableEntityClass == EPM_MaintOrder_Routing.class) {
            return (T)this.newEPM_MaintOrder_Routing();
        }
        if (tableEntityClass == EPM_MaintenanceOrderObjects.class) {
            return (T)this.newEPM_MaintenanceOrderObjects();
        }
        if (tableEntityClass == EPM_MaintenanceOrder_BOM.class) {
            return (T)this.newEPM_MaintenanceOrder_BOM();
        }
        if (tableEntityClass == EPM_MaintenanceOrder_Routing.class) {
            return (T)this.newEPM_MaintenanceOrder_Routing();
        }
        if (tableEntityClass == EPM_PMOrder_RoutStatus.class) {
            return (T)this.newEPM_PMOrder_RoutStatus();
        }
        if (tableEntityClass == PM_MaintenanceOrderMissingConponentsGrid_NODB.class) {
            return (T)this.newPM_MaintenanceOrderMissingConponentsGrid_NODB();
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Dispatches by instanceof to the six deleteXxx methods. System status, services detail,
     * EPM_MaintOrder_Routing and order objects entities are refused as nonexistent table types,
     * and the notification data as a header table that cannot be deleted. Each accepted branch
     * returns right after its delete, so only one runs.
     */
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        if (tableEntity instanceof EGS_ObjectSystemStatus4Bill) {
            throw new RuntimeException("不存在的表类型");
        }
        if (tableEntity instanceof EMM_PM_ServicesDtl) {
            throw new RuntimeException("不存在的表类型");
        }
        if (tableEntity instanceof EPM_Cost) {
            this.deleteEPM_Cost((EPM_Cost)tableEntity);
            return;
        }
        if (tableEntity instanceof EPM_CostOverview) {
            this.deleteEPM_CostOverview((EPM_CostOverview)tableEntity);
            return;
        }
        if (tableEntity instanceof EPM_MaintOrder_NotificationData) {
            throw new RuntimeException("头表不能删除");
        }
        if (tableEntity instanceof EPM_MaintOrder_Routing) {
            throw new RuntimeException("不存在的表类型");
        }
        if (tableEntity instanceof EPM_MaintenanceOrderObjects) {
            throw new RuntimeException("不存在的表类型");
        }
        if (tableEntity instanceof EPM_MaintenanceOrder_BOM) {
            this.deleteEPM_MaintenanceOrder_BOM((EPM_MaintenanceOrder_BOM)tableEntity);
            return;
        }
        if (tableEntity instanceof EPM_MaintenanceOrder_Routing) {
            this.deleteEPM_MaintenanceOrder_Routing((EPM_MaintenanceOrder_Routing)tableEntity);
            return;
        }
        if (tableEntity instanceof EPM_PMOrder_RoutStatus) {
            this.deleteEPM_PMOrder_RoutStatus((EPM_PMOrder_RoutStatus)tableEntity);
            return;
        }
        if (tableEntity instanceof PM_MaintenanceOrderMissingConponentsGrid_NODB) {
            this.deletePM_MaintenanceOrderMissingConponentsGrid_NODB((PM_MaintenanceOrderMissingConponentsGrid_NODB)tableEntity);
            return;
        }
        // Reached only when the entity matches none of the eleven checked classes.
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Lists all eleven table entity classes in the order tableEntities tests them; a new
     * collection is built on every call, with 11 passed to EntityUtil.newSmallArrayList.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(11);
        result.add((Class<T>)EGS_ObjectSystemStatus4Bill.class);
        result.add((Class<T>)EMM_PM_ServicesDtl.class);
        result.add((Class<T>)EPM_Cost.class);
        result.add((Class<T>)EPM_CostOverview.class);
        result.add((Class<T>)EPM_MaintOrder_NotificationData.class);
        result.add((Class<T>)EPM_MaintOrder_Routing.class);
        result.add((Class<T>)EPM_MaintenanceOrderObjects.class);
        result.add((Class<T>)EPM_MaintenanceOrder_BOM.class);
        result.add((Class<T>)EPM_MaintenanceOrder_Routing.class);
        result.add((Class<T>)EPM_PMOrder_RoutStatus.class);
        result.add((Class<T>)PM_MaintenanceOrderMissingConponentsGrid_NODB.class);
        return result;
    }
    
    /**
     * Each call makes a new PM_MaintenanceOrder_Loader bound to the given context.
     */
    public static PM_MaintenanceOrder_Loader loader(RichDocumentContext context) throws Throwable {
        return new PM_MaintenanceOrder_Loader(context);
    }
    
    /**
     * Builds a loader and loads by primary key in one step; the handling of a missing key is left
     * to that loader's load(Long).
     */
    public static PM_MaintenanceOrder load(RichDocumentContext context, Long primaryValue) throws Throwable {
        return new PM_MaintenanceOrder_Loader(context).load(primaryValue);
    }
    
}

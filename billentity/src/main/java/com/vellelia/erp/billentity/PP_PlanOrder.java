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
 * PP_PlanOrder(PP_PlanOrder)<br>
 * 
 * @author 示例团队
 */
public class PP_PlanOrder extends AbstractBillEntity {
    /**
     * Protected, so instances come from parseDocument, parseEntity or the loader methods at the
     * end of the class, each of which binds a document.
     */
    protected PP_PlanOrder() {}

    /**
     * Form key that parseDocument checks against the MetaForm's source key before it builds an
     * entity.
     */
    public static final String PP_PlanOrder = "PP_PlanOrder";
    /**
     * Field keys passed to setValue and to the typed value_ readers. Each accessor below names its
     * field through one of these constants, so a renamed field needs changing in one place only.
     */
    public static final String ATPRate = "ATPRate";
    public static final String ATPStatus = "ATPStatus";
    public static final String AccountAssignmentCategoryID = "AccountAssignmentCategoryID";
    public static final String ArrangementOrderItemRow = "ArrangementOrderItemRow";
    public static final String BOMStatusID = "BOMStatusID";
    public static final String BOMUsageID = "BOMUsageID";
    public static final String BaseUnitID = "BaseUnitID";
    /**
     * Date fields such as BasicEndDate are held as Long values, and they are read and written
     * through value_Long and setValue like the ID fields.
     */
    public static final String BasicEndDate = "BasicEndDate";
    public static final String BasicEndDate_RCCP = "BasicEndDate_RCCP";
    public static final String BasicStartDate = "BasicStartDate";
    public static final String BasicStartDate_RCCP = "BasicStartDate_RCCP";
    public static final String BatchTypeID = "BatchTypeID";
    public static final String BillID = "BillID";
    public static final String BindingResID = "BindingResID";
    public static final String BulletinBoardID = "BulletinBoardID";
    public static final String CapacityReqBillID_Detail = "CapacityReqBillID_Detail";
    public static final String CapacityReqBillID_RCCP = "CapacityReqBillID_RCCP";
    public static final String CapacityRequirementSOID = "CapacityRequirementSOID";
    public static final String ChangeBaseQuantity = "ChangeBaseQuantity";
    public static final String ChangeQuantity = "ChangeQuantity";
    public static final String ChangeScrapeQuantity = "ChangeScrapeQuantity";
    public static final String ClientID = "ClientID";
    public static final String Comp_RequirementDate = "Comp_RequirementDate";
    public static final String ComponentCheckType = "ComponentCheckType";
    public static final String ConsumeIndicator = "ConsumeIndicator";
    public static final String Creator = "Creator";
    public static final String DetailedGroupCounter = "DetailedGroupCounter";
    public static final String DetailedRoutingID = "DetailedRoutingID";
    public static final String DetailedRoutingStatusID = "DetailedRoutingStatusID";
    public static final String DetailedTaskListGroup = "DetailedTaskListGroup";
    public static final String DetailedTaskListType = "DetailedTaskListType";
    public static final String DocumentNumber = "DocumentNumber";
    public static final String FixVendorID = "FixVendorID";
    public static final String InHouseProductionDays = "InHouseProductionDays";
    public static final String InspectionDay = "InspectionDay";
    public static final String InspectionDays = "InspectionDays";
    public static final String IsChangeFlag = "IsChangeFlag";
    public static final String IsClose = "IsClose";
    public static final String IsDevelop = "IsDevelop";
    public static final String IsFixed = "IsFixed";
    public static final String IsManuallyCreated = "IsManuallyCreated";
    public static final String IsRepetitiveProduction = "IsRepetitiveProduction";
    public static final String ItemCategoryID = "ItemCategoryID";
    public static final String LargestInventory = "LargestInventory";
    public static final String MRPControllerID = "MRPControllerID";
    public static final String MRPDate = "MRPDate";
    public static final String MRPGroupID = "MRPGroupID";
    public static final String MainTabSelectBOM = "MainTabSelectBOM";
    public static final String MaterialBOMID = "MaterialBOMID";
    public static final String MaterialBOMSOID = "MaterialBOMSOID";
    public static final String MaterialGroupID = "MaterialGroupID";
    public static final String MaterialID = "MaterialID";
    public static final String OrderType = "OrderType";
    public static final String OutstandingDate = "OutstandingDate";
    public static final String PPFixedBatch = "PPFixedBatch";
    public static final String PPIn_HouseProductionTime = "PPIn_HouseProductionTime";
    public static final String PPMaxBatch = "PPMaxBatch";
    public static final String PPMinBatch = "PPMinBatch";
    public static final String PPTotalReplenishmentLeadTime = "PPTotalReplenishmentLeadTime";
    public static final String PlanCalendarID = "PlanCalendarID";
    public static final String PlanCommittedQuantity = "PlanCommittedQuantity";
    public static final String PlanOrderParameterID = "PlanOrderParameterID";
    public static final String PlanOrderParameterSetID = "PlanOrderParameterSetID";
    public static final String PlanPlantID = "PlanPlantID";
    public static final String PlanSchemeID = "PlanSchemeID";
    public static final String PlannedBaseQuantity = "PlannedBaseQuantity";
    public static final String PlannedQuantity = "PlannedQuantity";
    public static final String ProductEndDate = "ProductEndDate";
    public static final String ProductEndDate_RCCP = "ProductEndDate_RCCP";
    public static final String ProductEndTime = "ProductEndTime";
    public static final String ProductEndTime_RCCP = "ProductEndTime_RCCP";
    public static final String ProductPlantID = "ProductPlantID";
    public static final String ProductStartDate = "ProductStartDate";
    public static final String ProductStartDate_RCCP = "ProductStartDate_RCCP";
    public static final String ProductStartTime = "ProductStartTime";
    public static final String ProductStartTime_RCCP = "ProductStartTime_RCCP";
    public static final String ProductionSchedulerID = "ProductionSchedulerID";
    public static final String ProductionVersionID = "ProductionVersionID";
    public static final String PurchaseType = "PurchaseType";
    public static final String PurchasingGroupID = "PurchasingGroupID";
    public static final String PurchasingOrganizationID = "PurchasingOrganizationID";
    public static final String QuotaArrangementID = "QuotaArrangementID";
    public static final String RCCP_RccpCapacityReqSOID = "RCCP_RccpCapacityReqSOID";
    public static final String RccpGroupCounter = "RccpGroupCounter";
    public static final String RccpRoutingID = "RccpRoutingID";
    public static final String RccpRoutingStatusID = "RccpRoutingStatusID";
    public static final String RccpTaskListGroup = "RccpTaskListGroup";
    public static final String RccpTaskListType = "RccpTaskListType";
    public static final String RequirementTypeID = "RequirementTypeID";
    public static final String ReservationDocNo = "ReservationDocNo";
    public static final String ReservationDtlOID = "ReservationDtlOID";
    public static final String ReservationID = "ReservationID";
    public static final String ReservationNo = "ReservationNo";
    public static final String RoutingID = "RoutingID";
    public static final String SaleOrderBillID = "SaleOrderBillID";
    public static final String SaleOrderDtlOID = "SaleOrderDtlOID";
    public static final String SaleOrderItemID = "SaleOrderItemID";
    public static final String SaleOrderSOID = "SaleOrderSOID";
    public static final String SchedulingMarginKeyID = "SchedulingMarginKeyID";
    public static final String SchedulingTypesID = "SchedulingTypesID";
    public static final String SchedulingTypesID_RCCP = "SchedulingTypesID_RCCP";
    public static final String ScrapBaseQuantity = "ScrapBaseQuantity";
    public static final String ScrapQuantity = "ScrapQuantity";
    public static final String ScrapRate = "ScrapRate";
    public static final String SelectBOM = "SelectBOM";
    public static final String SpecialGain = "SpecialGain";
    public static final String SpecialIdentity = "SpecialIdentity";
    public static final String SrcDemandDtlOID = "SrcDemandDtlOID";
    public static final String SrcDemandOrderBillDtlID = "SrcDemandOrderBillDtlID";
    public static final String SrcDemandOrderBillID = "SrcDemandOrderBillID";
    public static final String SrcDemandOrderID = "SrcDemandOrderID";
    public static final String SrcMRPElementID = "SrcMRPElementID";
    public static final String StorageLocationID = "StorageLocationID";
    public static final String SuperPlanOrderSOID = "SuperPlanOrderSOID";
    public static final String TotalBaseQuantity = "TotalBaseQuantity";
    public static final String TotalQuantity = "TotalQuantity";
    public static final String UnitID = "UnitID";
    public static final String WBSElementID = "WBSElementID";
    /**
     * Cache for EMM_BillCharacteristic rows. The list is filled by initEMM_BillCharacteristics or
     * started by newEMM_BillCharacteristic. The tmp list queues rows already deleted from the
     * document but not yet removed from the list. The map indexes rows by OID, and the flag marks
     * that the full load has run. Each other detail table below keeps the same four fields.
     */
    private List<EMM_BillCharacteristic> emm_billCharacteristics;
    private List<EMM_BillCharacteristic> emm_billCharacteristic_tmp;
    private Map<Long, EMM_BillCharacteristic> emm_billCharacteristicMap;
    private boolean emm_billCharacteristic_init;
    private List<EMM_ComponentBill> emm_componentBills;
    private List<EMM_ComponentBill> emm_componentBill_tmp;
    private Map<Long, EMM_ComponentBill> emm_componentBillMap;
    private boolean emm_componentBill_init;
    /**
     * The single header row. It stays null until initEPP_PlanOrder finds a row, so its own null
     * check stands in for a loaded flag.
     */
    private EPP_PlanOrder epp_planOrder;
    private List<ESD_ResultCharacteristic> esd_resultCharacteristics;
    private List<ESD_ResultCharacteristic> esd_resultCharacteristic_tmp;
    private Map<Long, ESD_ResultCharacteristic> esd_resultCharacteristicMap;
    private boolean esd_resultCharacteristic_init;
    private List<PP_PlanOrderPlanOrderATPDetailGrid_NODB> pp_planOrderPlanOrderATPDetailGrid_NODBs;
    private List<PP_PlanOrderPlanOrderATPDetailGrid_NODB> pp_planOrderPlanOrderATPDetailGrid_NODB_tmp;
    private Map<Long, PP_PlanOrderPlanOrderATPDetailGrid_NODB> pp_planOrderPlanOrderATPDetailGrid_NODBMap;
    private boolean pp_planOrderPlanOrderATPDetailGrid_NODB_init;
    private List<PP_PlanOrdergrid0_NODB> pp_planOrdergrid0_NODBs;
    private List<PP_PlanOrdergrid0_NODB> pp_planOrdergrid0_NODB_tmp;
    private Map<Long, PP_PlanOrdergrid0_NODB> pp_planOrdergrid0_NODBMap;
    private boolean pp_planOrdergrid0_NODB_init;
    
    /**
     * Runs the full load only once. A fresh map is created and handed to getTableEntities along
     * with the table key and row class. Once the flag is set, rows appended to the document later
     * reach this list only through newEMM_BillCharacteristic.
     */
    public void initEMM_BillCharacteristics() throws Throwable {
        if (emm_billCharacteristic_init) {
            return;
        }
        emm_billCharacteristicMap = new HashMap<>();
        emm_billCharacteristics = EMM_BillCharacteristic.getTableEntities(this.document.getContext(), this, EMM_BillCharacteristic.EMM_BillCharacteristic, EMM_BillCharacteristic.class, emm_billCharacteristicMap);
        emm_billCharacteristic_init = true;
    }
    
    /**
     * Same one-time load for component rows. Its flag also decides which lookup path
     * emm_componentBill takes.
     */
    public void initEMM_ComponentBills() throws Throwable {
        if (emm_componentBill_init) {
            return;
        }
        emm_componentBillMap = new HashMap<>();
        emm_componentBills = EMM_ComponentBill.getTableEntities(this.document.getContext(), this, EMM_ComponentBill.EMM_ComponentBill, EMM_ComponentBill.class, emm_componentBillMap);
        emm_componentBill_init = true;
    }
    
    /**
     * Wraps the first row of the header table at row index 0. If the table has no row,
     * epp_planOrder stays null and the read is tried again on every later call.
     */
    private void initEPP_PlanOrder() throws Throwable {
        if (epp_planOrder != null) {
            return;
        }
        DataTable rst = document.get_impl(EPP_PlanOrder.EPP_PlanOrder);
        if (rst.first()) {
            epp_planOrder = new EPP_PlanOrder(this.document.getContext(), this, rst, rst.getLong(SystemField.OID_SYS_KEY), 0, EPP_PlanOrder.EPP_PlanOrder);
        }
    }
    
    /**
     * One-time load for result characteristic rows. After the flag is set, new rows are added only
     * by newESD_ResultCharacteristic.
     */
    public void initESD_ResultCharacteristics() throws Throwable {
        if (esd_resultCharacteristic_init) {
            return;
        }
        esd_resultCharacteristicMap = new HashMap<>();
        esd_resultCharacteristics = ESD_ResultCharacteristic.getTableEntities(this.document.getContext(), this, ESD_ResultCharacteristic.ESD_ResultCharacteristic, ESD_ResultCharacteristic.class, esd_resultCharacteristicMap);
        esd_resultCharacteristic_init = true;
    }
    
    /**
     * One-time load for ATP detail grid rows, with the same flag rule as the other detail tables.
     */
    public void initPP_PlanOrderPlanOrderATPDetailGrid_NODBs() throws Throwable {
        if (pp_planOrderPlanOrderATPDetailGrid_NODB_init) {
            return;
        }
        pp_planOrderPlanOrderATPDetailGrid_NODBMap = new HashMap<>();
        pp_planOrderPlanOrderATPDetailGrid_NODBs = PP_PlanOrderPlanOrderATPDetailGrid_NODB.getTableEntities(this.document.getContext(), this, PP_PlanOrderPlanOrderATPDetailGrid_NODB.PP_PlanOrderPlanOrderATPDetailGrid_NODB, PP_PlanOrderPlanOrderATPDetailGrid_NODB.class, pp_planOrderPlanOrderATPDetailGrid_NODBMap);
        pp_planOrderPlanOrderATPDetailGrid_NODB_init = true;
    }
    
    /**
     * One-time load for grid0 rows, with the same flag rule as the other detail tables.
     */
    public void initPP_PlanOrdergrid0_NODBs() throws Throwable {
        if (pp_planOrdergrid0_NODB_init) {
            return;
        }
        pp_planOrdergrid0_NODBMap = new HashMap<>();
        pp_planOrdergrid0_NODBs = PP_PlanOrdergrid0_NODB.getTableEntities(this.document.getContext(), this, PP_PlanOrdergrid0_NODB.PP_PlanOrdergrid0_NODB, PP_PlanOrdergrid0_NODB.class, pp_planOrdergrid0_NODBMap);
        pp_planOrdergrid0_NODB_init = true;
    }
    
    /**
     * Takes the document out of the context and applies the same form check as parseDocument, so
     * it throws on a document of another form.
     */
    public static PP_PlanOrder parseEntity(RichDocumentContext _context) throws Throwable {
        PP_PlanOrder result = parseDocument(_context.getRichDocument());
        return result;
    }
    
    /**
     * Throws a RuntimeException for any other form. The returned entity holds only the document,
     * and each table loads on its first access.
     */
    public static PP_PlanOrder parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(PP_PlanOrder)) {
            throw new RuntimeException("数据对象不是PP_PlanOrder(PP_PlanOrder)的数据对象,无法生成PP_PlanOrder(PP_PlanOrder)实体.");
        }
        PP_PlanOrder result = new PP_PlanOrder();
        result.document = doc;
        return result;
    }
    
    /**
     * Flushes pending deletions for each of the five list tables. Queued rows are removed from the
     * live list by equality and the queue is reset to null. Example: with list [A, B, C],
     * deleteEMM_BillCharacteristic(B) leaves the list unchanged and the queue as [B]; the next
     * accessor or new method turns the list into [A, C]. A table whose list was never created
     * keeps its queue until the list exists.
     */
    private void deleteALLTmp() {
        if (emm_billCharacteristics != null && emm_billCharacteristic_tmp != null && emm_billCharacteristic_tmp.size() > 0) {
            emm_billCharacteristics.removeAll(emm_billCharacteristic_tmp);
            emm_billCharacteristic_tmp.clear();
            emm_billCharacteristic_tmp = null;
        }
        if (emm_componentBills != null && emm_componentBill_tmp != null && emm_componentBill_tmp.size() > 0) {
            emm_componentBills.removeAll(emm_componentBill_tmp);
            emm_componentBill_tmp.clear();
            emm_componentBill_tmp = null;
        }
        if (esd_resultCharacteristics != null && esd_resultCharacteristic_tmp != null && esd_resultCharacteristic_tmp.size() > 0) {
            esd_resultCharacteristics.removeAll(esd_resultCharacteristic_tmp);
            esd_resultCharacteristic_tmp.clear();
            esd_resultCharacteristic_tmp = null;
        }
        if (pp_planOrderPlanOrderATPDetailGrid_NODBs != null && pp_planOrderPlanOrderATPDetailGrid_NODB_tmp != null && pp_planOrderPlanOrderATPDetailGrid_NODB_tmp.size() > 0) {
            pp_planOrderPlanOrderATPDetailGrid_NODBs.removeAll(pp_planOrderPlanOrderATPDetailGrid_NODB_tmp);
            pp_planOrderPlanOrderATPDetailGrid_NODB_tmp.clear();
            pp_planOrderPlanOrderATPDetailGrid_NODB_tmp = null;
        }
        if (pp_planOrdergrid0_NODBs != null && pp_planOrdergrid0_NODB_tmp != null && pp_planOrdergrid0_NODB_tmp.size() > 0) {
            pp_planOrdergrid0_NODBs.removeAll(pp_planOrdergrid0_NODB_tmp);
            pp_planOrdergrid0_NODB_tmp.clear();
            pp_planOrdergrid0_NODB_tmp = null;
        }
    }
    
    /**
     * Flushes pending deletions before loading, so deleted rows do not show up, then returns a
     * copy. Adding to or removing from the copy does not change the cache.
     */
    public List<EMM_BillCharacteristic> emm_billCharacteristics() throws Throwable {
        deleteALLTmp();
        initEMM_BillCharacteristics();
        return new ArrayList<EMM_BillCharacteristic>(emm_billCharacteristics);
    }
    
    /**
     * Maps the entity key to its column through key2ColumnNames and filters the flushed, loaded
     * copy of the rows.
     */
    public List<EMM_BillCharacteristic> emm_billCharacteristics(String filterKey, Object filterValue) throws Throwable {
        String columnName = EMM_BillCharacteristic.key2ColumnNames.get(filterKey);
        return EntityUtil.filter(emm_billCharacteristics(), columnName, filterValue);
    }
    
    /**
     * Appends a document row, reads its OID from the appended row index, and wraps that row. If
     * the full load has not run, this starts a list holding only the new row and leaves the flag
     * false. The next initEMM_BillCharacteristics call then replaces that list with a full load
     * from the document, which already contains the appended row.
     */
    public EMM_BillCharacteristic newEMM_BillCharacteristic() throws Throwable {
        deleteALLTmp();
        int rowIndex = document.appendDetail(EMM_BillCharacteristic.EMM_BillCharacteristic, runValueChanged);
        DataTable rst = document.get_impl(EMM_BillCharacteristic.EMM_BillCharacteristic);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        EMM_BillCharacteristic dtl = new EMM_BillCharacteristic(this.document.getContext(), this, rst, oid, rowIndex, EMM_BillCharacteristic.EMM_BillCharacteristic);
        if (!emm_billCharacteristic_init) {
            emm_billCharacteristics = new ArrayList<>();
            emm_billCharacteristicMap = new HashMap<>();
        }
        // List and map both receive the row, so a later lookup by OID finds it without a reload.
        emm_billCharacteristics.add(dtl);
        emm_billCharacteristicMap.put(oid, dtl);
        return dtl;
    }
    
    /**
     * Deletion happens in two stages. The row leaves the document and the OID map at once, but
     * leaves the list only when deleteALLTmp next runs. Until then it can still appear in the list
     * returned by tableEntities.
     */
    public void deleteEMM_BillCharacteristic(EMM_BillCharacteristic dtl) throws Throwable {
        if (emm_billCharacteristic_tmp == null) {
            emm_billCharacteristic_tmp = new ArrayList<>();
        }
        emm_billCharacteristic_tmp.add(dtl);

        // initAll is called only when the cached list is an EntityArrayList. It runs before the
        // map entry and the document row are removed.
        if (emm_billCharacteristics instanceof EntityArrayList) {
            ((EntityArrayList<EMM_BillCharacteristic>)emm_billCharacteristics).initAll();
        }
        if (emm_billCharacteristicMap != null) {
            emm_billCharacteristicMap.remove(dtl.oid);
        }
        document.deleteDetail(EMM_BillCharacteristic.EMM_BillCharacteristic, dtl.oid);
    }
    
    /**
     * Same flush, load and copy sequence as emm_billCharacteristics, for component rows.
     */
    public List<EMM_ComponentBill> emm_componentBills() throws Throwable {
        deleteALLTmp();
        initEMM_ComponentBills();
        return new ArrayList<EMM_ComponentBill>(emm_componentBills);
    }
    
    /**
     * Looks up one component row by OID after flushing deletions. An OID of zero or less returns
     * null without any load. When the full load has run, a map miss is fetched through
     * getTableEntitie and cached in the map only, not in the list.
     */
    public EMM_ComponentBill emm_componentBill(Long primaryValue) throws Throwable {
        deleteALLTmp();
        if (primaryValue <= 0) {
            return null;
        }

        if (emm_componentBill_init) {
            if (emm_componentBillMap.containsKey(primaryValue)) {
                return emm_componentBillMap.get(primaryValue);
            } else {
                EMM_ComponentBill dtl = EMM_ComponentBill.getTableEntitie(this.document.getContext(), this, EMM_ComponentBill.EMM_ComponentBill, primaryValue);
                emm_componentBillMap.put(primaryValue, dtl);
                return dtl;
            }
        }
        // Without the full load, a missing list starts an empty cache; otherwise a row added or
        // fetched earlier is returned from the map. Example: before any load,
        // emm_componentBill(42) fetches row 42 and caches it, and a second call with 42 returns
        // the same object.
        if (emm_componentBills == null) {
            emm_componentBills = new ArrayList<>();
            emm_componentBillMap = new HashMap<>();
        } else {
            if (emm_componentBillMap.containsKey(primaryValue)) {
                return emm_componentBillMap.get(primaryValue);
            }
        }
        
        EMM_ComponentBill dtl = EMM_ComponentBill.getTableEntitie(this.document.getContext(), this, EMM_ComponentBill.EMM_ComponentBill, primaryValue);
        // A row that cannot be fetched returns null here and is not cached, so the next call with
        // the same OID fetches again.
        if (dtl == null) {
            return null;
        }

        emm_componentBills.add(dtl);
        emm_componentBillMap.put(primaryValue, dtl);
        return dtl;
    }
    
    /**
     * Resolves the column name through EMM_ComponentBill.key2ColumnNames and filters a flushed,
     * loaded copy.
     */
    public List<EMM_ComponentBill> emm_componentBills(String filterKey, Object filterValue) throws Throwable {
        String columnName = EMM_ComponentBill.key2ColumnNames.get(filterKey);
        return EntityUtil.filter(emm_componentBills(), columnName, filterValue);
    }
    
    /**
     * Same append-and-wrap flow as newEMM_BillCharacteristic. If the full load has not run, the
     * partial list started here is what emm_componentBill consults until initEMM_ComponentBills
     * replaces it.
     */
    public EMM_ComponentBill newEMM_ComponentBill() throws Throwable {
        deleteALLTmp();
        int rowIndex = document.appendDetail(EMM_ComponentBill.EMM_ComponentBill, runValueChanged);
        DataTable rst = document.get_impl(EMM_ComponentBill.EMM_ComponentBill);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        EMM_ComponentBill dtl = new EMM_ComponentBill(this.document.getContext(), this, rst, oid, rowIndex, EMM_ComponentBill.EMM_ComponentBill);
        if (!emm_componentBill_init) {
            emm_componentBills = new ArrayList<>();
            emm_componentBillMap = new HashMap<>();
        }
        emm_componentBills.add(dtl);
        emm_componentBillMap.put(oid, dtl);
        return dtl;
    }
    
    /**
     * Queues the row for removal from the list and removes it at once from the map and the
     * document, so emm_componentBill no longer finds it in the map.
     */
    public void deleteEMM_ComponentBill(EMM_ComponentBill dtl) throws Throwable {
        if (emm_componentBill_tmp == null) {
            emm_componentBill_tmp = new ArrayList<>();
        }
        emm_componentBill_tmp.add(dtl);

        if (emm_componentBills instanceof EntityArrayList) {
            ((EntityArrayList<EMM_ComponentBill>)emm_componentBills).initAll();
        }
        if (emm_componentBillMap != null) {
            emm_componentBillMap.remove(dtl.oid);
        }
        document.deleteDetail(EMM_ComponentBill.EMM_ComponentBill, dtl.oid);
    }
    
    /**
     * Returns the header row, loading it on the first call. The result is null when the header
     * table has no row.
     */
    public EPP_PlanOrder epp_planOrder() throws Throwable {
        initEPP_PlanOrder();
        return epp_planOrder;
    }
    
    /**
     * Same append-and-wrap flow as the other new methods, for result characteristics. This class
     * has no list accessor or delete method for that table, and deleteTableEntity refuses these
     * rows.
     */
    public ESD_ResultCharacteristic newESD_ResultCharacteristic() throws Throwable {
        deleteALLTmp();
        int rowIndex = document.appendDetail(ESD_ResultCharacteristic.ESD_ResultCharacteristic, runValueChanged);
        DataTable rst = document.get_impl(ESD_ResultCharacteristic.ESD_ResultCharacteristic);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        ESD_ResultCharacteristic dtl = new ESD_ResultCharacteristic(this.document.getContext(), this, rst, oid, rowIndex, ESD_ResultCharacteristic.ESD_ResultCharacteristic);
        if (!esd_resultCharacteristic_init) {
            esd_resultCharacteristics = new ArrayList<>();
            esd_resultCharacteristicMap = new HashMap<>();
        }
        esd_resultCharacteristics.add(dtl);
        esd_resultCharacteristicMap.put(oid, dtl);
        return dtl;
    }
    
    /**
     * Flushes pending deletions, loads if needed and returns a copy of the ATP detail grid rows.
     */
    public List<PP_PlanOrderPlanOrderATPDetailGrid_NODB> pp_planOrderPlanOrderATPDetailGrid_NODBs() throws Throwable {
        deleteALLTmp();
        initPP_PlanOrderPlanOrderATPDetailGrid_NODBs();
        return new ArrayList<PP_PlanOrderPlanOrderATPDetailGrid_NODB>(pp_planOrderPlanOrderATPDetailGrid_NODBs);
    }
    
    /**
     * Appends and wraps an ATP detail grid row. A partial list started here is replaced by the
     * next full load while the flag is false.
     */
    public PP_PlanOrderPlanOrderATPDetailGrid_NODB newPP_PlanOrderPlanOrderATPDetailGrid_NODB() throws Throwable {
        deleteALLTmp();
        int rowIndex = document.appendDetail(PP_PlanOrderPlanOrderATPDetailGrid_NODB.PP_PlanOrderPlanOrderATPDetailGrid_NODB, runValueChanged);
        DataTable rst = document.get_impl(PP_PlanOrderPlanOrderATPDetailGrid_NODB.PP_PlanOrderPlanOrderATPDetailGrid_NODB);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        PP_PlanOrderPlanOrderATPDetailGrid_NODB dtl = new PP_PlanOrderPlanOrderATPDetailGrid_NODB(this.document.getContext(), this, rst, oid, rowIndex, PP_PlanOrderPlanOrderATPDetailGrid_NODB.PP_PlanOrderPlanOrderATPDetailGrid_NODB);
        if (!pp_planOrderPlanOrderATPDetailGrid_NODB_init) {
            pp_planOrderPlanOrderATPDetailGrid_NODBs = new ArrayList<>();
            pp_planOrderPlanOrderATPDetailGrid_NODBMap = new HashMap<>();
        }
        pp_planOrderPlanOrderATPDetailGrid_NODBs.add(dtl);
        pp_planOrderPlanOrderATPDetailGrid_NODBMap.put(oid, dtl);
        return dtl;
    }
    
    /**
     * Two-stage delete as with the other tables: map and document at once, list on the next flush.
     */
    public void deletePP_PlanOrderPlanOrderATPDetailGrid_NODB(PP_PlanOrderPlanOrderATPDetailGrid_NODB dtl) throws Throwable {
        if (pp_planOrderPlanOrderATPDetailGrid_NODB_tmp == null) {
            pp_planOrderPlanOrderATPDetailGrid_NODB_tmp = new ArrayList<>();
        }
        pp_planOrderPlanOrderATPDetailGrid_NODB_tmp.add(dtl);

        if (pp_planOrderPlanOrderATPDetailGrid_NODBs instanceof EntityArrayList) {
            ((EntityArrayList<PP_PlanOrderPlanOrderATPDetailGrid_NODB>)pp_planOrderPlanOrderATPDetailGrid_NODBs).initAll();
        }
        if (pp_planOrderPlanOrderATPDetailGrid_NODBMap != null) {
            pp_planOrderPlanOrderATPDetailGrid_NODBMap.remove(dtl.oid);
        }
        document.deleteDetail(PP_PlanOrderPlanOrderATPDetailGrid_NODB.PP_PlanOrderPlanOrderATPDetailGrid_NODB, dtl.oid);
    }
    
    /**
     * Flushes pending deletions, loads if needed and returns a copy of the grid0 rows.
     */
    public List<PP_PlanOrdergrid0_NODB> pp_planOrdergrid0_NODBs() throws Throwable {
        deleteALLTmp();
        initPP_PlanOrdergrid0_NODBs();
        return new ArrayList<PP_PlanOrdergrid0_NODB>(pp_planOrdergrid0_NODBs);
    }
    
    /**
     * Appends and wraps a grid0 row, keeping list and map in step with the document.
     */
    public PP_PlanOrdergrid0_NODB newPP_PlanOrdergrid0_NODB() throws Throwable {
        deleteALLTmp();
        int rowIndex = document.appendDetail(PP_PlanOrdergrid0_NODB.PP_PlanOrdergrid0_NODB, runValueChanged);
        DataTable rst = document.get_impl(PP_PlanOrdergrid0_NODB.PP_PlanOrdergrid0_NODB);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        PP_PlanOrdergrid0_NODB dtl = new PP_PlanOrdergrid0_NODB(this.document.getContext(), this, rst, oid, rowIndex, PP_PlanOrdergrid0_NODB.PP_PlanOrdergrid0_NODB);
        if (!pp_planOrdergrid0_NODB_init) {
            pp_planOrdergrid0_NODBs = new ArrayList<>();
            pp_planOrdergrid0_NODBMap = new HashMap<>();
        }
        pp_planOrdergrid0_NODBs.add(dtl);
        pp_planOrdergrid0_NODBMap.put(oid, dtl);
        return dtl;
    }
    
    /**
     * Queues the grid0 row for removal from the list and drops it from the map and the document at
     * once.
     */
    public void deletePP_PlanOrdergrid0_NODB(PP_PlanOrdergrid0_NODB dtl) throws Throwable {
        if (pp_planOrdergrid0_NODB_tmp == null) {
            pp_planOrdergrid0_NODB_tmp = new ArrayList<>();
        }
        pp_planOrdergrid0_NODB_tmp.add(dtl);

        if (pp_planOrdergrid0_NODBs instanceof EntityArrayList) {
            ((EntityArrayList<PP_PlanOrdergrid0_NODB>)pp_planOrdergrid0_NODBs).initAll();
        }
        if (pp_planOrdergrid0_NODBMap != null) {
            pp_planOrdergrid0_NODBMap.remove(dtl.oid);
        }
        document.deleteDetail(PP_PlanOrdergrid0_NODB.PP_PlanOrdergrid0_NODB, dtl.oid);
    }
    
    /**
     * Setters write through setValue and return this, so several fields can be set in one chained
     * expression.
     */
    public PP_PlanOrder setATPRate(int value) throws Throwable {
        setValue(ATPRate, value);
        return this;
    }
    
    /**
     * Int fields are read through value_Int and written with an int argument.
     */
    public int getATPStatus() throws Throwable {
        return value_Int(ATPStatus);
    }
    
    public PP_PlanOrder setATPStatus(int value) throws Throwable {
        setValue(ATPStatus, value);
        return this;
    }
    
    /**
     * ID fields are read through value_Long and so are boxed Long values.
     */
    public Long getAccountAssignmentCategoryID() throws Throwable {
        return value_Long(AccountAssignmentCategoryID);
    }
    
    public PP_PlanOrder setAccountAssignmentCategoryID(Long value) throws Throwable {
        setValue(AccountAssignmentCategoryID, value);
        return this;
    }
    
    /**
     * Text fields are read through value_String.
     */
    public String getArrangementOrderItemRow() throws Throwable {
        return value_String(ArrangementOrderItemRow);
    }
    
    public PP_PlanOrder setBOMStatusID(Long value) throws Throwable {
        setValue(BOMStatusID, value);
        return this;
    }
    
    public PP_PlanOrder setBOMUsageID(Long value) throws Throwable {
        setValue(BOMUsageID, value);
        return this;
    }
    
    public Long getBaseUnitID() throws Throwable {
        return value_Long(BaseUnitID);
    }
    
    public PP_PlanOrder setBaseUnitID(Long value) throws Throwable {
        setValue(BaseUnitID, value);
        return this;
    }
    
    /**
     * Getter and setter of a date field share the Long representation, so a value read here can be
     * written back unchanged.
     */
    public Long getBasicEndDate() throws Throwable {
        return value_Long(BasicEndDate);
    }
    
    public PP_PlanOrder setBasicEndDate(Long value) throws Throwable {
        setValue(BasicEndDate, value);
        return this;
    }
    
    public PP_PlanOrder setBasicEndDate_RCCP(Long value) throws Throwable {
        setValue(BasicEndDate_RCCP, value);
        return this;
    }
    
    public Long getBasicStartDate() throws Throwable {
        return value_Long(BasicStartDate);
    }
    
    public PP_PlanOrder setBasicStartDate(Long value) throws Throwable {
        setValue(BasicStartDate, value);
        return this;
    }
    
    public PP_PlanOrder setBasicStartDate_RCCP(Long value) throws Throwable {
        setValue(BasicStartDate_RCCP, value);
        return this;
    }
    
    public PP_PlanOrder setBatchTypeID(Long value) throws Throwable {
        setValue(BatchTypeID, value);
        return this;
    }
    
    /**
     * The BillID field can be read here but has no setter in this class.
     */
    public Long getBillID() throws Throwable {
        return value_Long(BillID);
    }
    
    public PP_PlanOrder setBindingResID(Long value) throws Throwable {
        setValue(BindingResID, value);
        return this;
    }
    
    public PP_PlanOrder setBulletinBoardID(Long value) throws Throwable {
        setValue(BulletinBoardID, value);
        return this;
    }
    
    /**
     * The detail and RCCP capacity requirement fields are separate keys with separate accessors.
     */
    public Long getCapacityReqBillID_Detail() throws Throwable {
        return value_Long(CapacityReqBillID_Detail);
    }
    
    public PP_PlanOrder setCapacityReqBillID_Detail(Long value) throws Throwable {
        setValue(CapacityReqBillID_Detail, value);
        return this;
    }
    
    public Long getCapacityReqBillID_RCCP() throws Throwable {
        return value_Long(CapacityReqBillID_RCCP);
    }
    
    public PP_PlanOrder setCapacityReqBillID_RCCP(Long value) throws Throwable {
        setValue(CapacityReqBillID_RCCP, value);
        return this;
    }
    
    public Long getCapacityRequirementSOID() throws Throwable {
        return value_Long(CapacityRequirementSOID);
    }
    
    /**
     * Quantities are BigDecimal, read through value_BigDecimal, which keeps decimal precision that
     * double would lose.
     */
    public BigDecimal getChangeBaseQuantity() throws Throwable {
        return value_BigDecimal(ChangeBaseQuantity);
    }
    
    public BigDecimal getChangeQuantity() throws Throwable {
        return value_BigDecimal(ChangeQuantity);
    }
    
    public PP_PlanOrder setChangeQuantity(BigDecimal value) throws Throwable {
        setValue(ChangeQuantity, value);
        return this;
    }
    
    public PP_PlanOrder setChangeScrapeQuantity(BigDecimal value) throws Throwable {
        setValue(ChangeScrapeQuantity, value);
        return this;
    }
    
    public Long getClientID() throws Throwable {
        return value_Long(ClientID);
    }
    
    public PP_PlanOrder setClientID(Long value) throws Throwable {
        setValue(ClientID, value);
        return this;
    }
    
    /**
     * Unlike the other setters, this one takes a row OID and writes Comp_RequirementDate for that
     * row through the three-argument setValue.
     */
    public PP_PlanOrder setComp_RequirementDate(Long oid, Long value) throws Throwable {
        setValue(Comp_RequirementDate, oid, value);
        return this;
    }
    
    public PP_PlanOrder setComponentCheckType(int value) throws Throwable {
        setValue(ComponentCheckType, value);
        return this;
    }
    
    public PP_PlanOrder setConsumeIndicator(String value) throws Throwable {
        setValue(ConsumeIndicator, value);
        return this;
    }
    
    public Long getCreator() throws Throwable {
        return value_Long(Creator);
    }
    
    /**
     * Several routing and group values are int-typed even where the key name ends in ID, so
     * callers pass int here.
     */
    public PP_PlanOrder setDetailedGroupCounter(int value) throws Throwable {
        setValue(DetailedGroupCounter, value);
        return this;
    }
    
    public PP_PlanOrder setDetailedRoutingID(int value) throws Throwable {
        setValue(DetailedRoutingID, value);
        return this;
    }
    
    public PP_PlanOrder setDetailedRoutingStatusID(Long value) throws Throwable {
        setValue(DetailedRoutingStatusID, value);
        return this;
    }
    
    public PP_PlanOrder setDetailedTaskListGroup(String value) throws Throwable {
        setValue(DetailedTaskListGroup, value);
        return this;
    }
    
    public PP_PlanOrder setDetailedTaskListType(String value) throws Throwable {
        setValue(DetailedTaskListType, value);
        return this;
    }
    
    /**
     * DocumentNumber is a String, readable and writable through this pair.
     */
    public String getDocumentNumber() throws Throwable {
        return value_String(DocumentNumber);
    }
    
    public PP_PlanOrder setDocumentNumber(String value) throws Throwable {
        setValue(DocumentNumber, value);
        return this;
    }
    
    public Long getFixVendorID() throws Throwable {
        return value_Long(FixVendorID);
    }
    
    public PP_PlanOrder setFixVendorID(Long value) throws Throwable {
        setValue(FixVendorID, value);
        return this;
    }
    
    public PP_PlanOrder setInHouseProductionDays(int value) throws Throwable {
        setValue(InHouseProductionDays, value);
        return this;
    }
    
    /**
     * InspectionDay has a getter and setter, while InspectionDays can only be read; the two are
     * separate keys.
     */
    public int getInspectionDay() throws Throwable {
        return value_Int(InspectionDay);
    }
    
    public PP_PlanOrder setInspectionDay(int value) throws Throwable {
        setValue(InspectionDay, value);
        return this;
    }
    
    public int getInspectionDays() throws Throwable {
        return value_Int(InspectionDays);
    }
    
    /**
     * Flag fields such as IsChangeFlag are typed int, not boolean, so callers compare against int
     * values.
     */
    public int getIsChangeFlag() throws Throwable {
        return value_Int(IsChangeFlag);
    }
    
    public PP_PlanOrder setIsChangeFlag(int value) throws Throwable {
        setValue(IsChangeFlag, value);
        return this;
    }
    
    public int getIsClose() throws Throwable {
        return value_Int(IsClose);
    }
    
    public PP_PlanOrder setIsClose(int value) throws Throwable {
        setValue(IsClose, value);
        return this;
    }
    
    public PP_PlanOrder setIsDevelop(int value) throws Throwable {
        setValue(IsDevelop, value);
        return this;
    }
    
    public int getIsFixed() throws Throwable {
        return value_Int(IsFixed);
    }
    
    public PP_PlanOrder setIsFixed(int value) throws Throwable {
        setValue(IsFixed, value);
        return this;
    }
    
    public PP_PlanOrder setIsManuallyCreated(int value) throws Throwable {
        setValue(IsManuallyCreated, value);
        return this;
    }
    
    public PP_PlanOrder setIsRepetitiveProduction(int value) throws Throwable {
        setValue(IsRepetitiveProduction, value);
        return this;
    }
    
    public PP_PlanOrder setItemCategoryID(Long value) throws Throwable {
        setValue(ItemCategoryID, value);
        return this;
    }
    
    public PP_PlanOrder setLargestInventory(BigDecimal value) throws Throwable {
        setValue(LargestInventory, value);
        return this;
    }
    
    public PP_PlanOrder setMRPControllerID(Long value) throws Throwable {
        setValue(MRPControllerID, value);
        return this;
    }
    
    /**
     * MRPDate uses the same Long date form as the other date fields.
     */
    public Long getMRPDate() throws Throwable {
        return value_Long(MRPDate);
    }
    
    public PP_PlanOrder setMRPDate(Long value) throws Throwable {
        setValue(MRPDate, value);
        return this;
    }
    
    public Long getMRPGroupID() throws Throwable {
        return value_Long(MRPGroupID);
    }
    
    public PP_PlanOrder setMainTabSelectBOM(int value) throws Throwable {
        setValue(MainTabSelectBOM, value);
        return this;
    }
    
    public PP_PlanOrder setMaterialBOMID(Long value) throws Throwable {
        setValue(MaterialBOMID, value);
        return this;
    }
    
    /**
     * MaterialBOMSOID and MaterialBOMID are distinct keys; only MaterialBOMSOID can be read here.
     */
    public Long getMaterialBOMSOID() throws Throwable {
        return value_Long(MaterialBOMSOID);
    }
    
    public PP_PlanOrder setMaterialBOMSOID(Long value) throws Throwable {
        setValue(MaterialBOMSOID, value);
        return this;
    }
    
    public PP_PlanOrder setMaterialGroupID(Long value) throws Throwable {
        setValue(MaterialGroupID, value);
        return this;
    }
    
    public Long getMaterialID() throws Throwable {
        return value_Long(MaterialID);
    }
    
    public PP_PlanOrder setMaterialID(Long value) throws Throwable {
        setValue(MaterialID, value);
        return this;
    }
    
    public String getOrderType() throws Throwable {
        return value_String(OrderType);
    }
    
    public PP_PlanOrder setOrderType(String value) throws Throwable {
        setValue(OrderType, value);
        return this;
    }
    
    public Long getOutstandingDate() throws Throwable {
        return value_Long(OutstandingDate);
    }
    
    public PP_PlanOrder setOutstandingDate(Long value) throws Throwable {
        setValue(OutstandingDate, value);
        return this;
    }
    
    public PP_PlanOrder setPPFixedBatch(BigDecimal value) throws Throwable {
        setValue(PPFixedBatch, value);
        return this;
    }
    
    /**
     * An int field, read and written through the int accessors.
     */
    public int getPPIn_HouseProductionTime() throws Throwable {
        return value_Int(PPIn_HouseProductionTime);
    }
    
    public PP_PlanOrder setPPIn_HouseProductionTime(int value) throws Throwable {
        setValue(PPIn_HouseProductionTime, value);
        return this;
    }
    
    public PP_PlanOrder setPPMaxBatch(BigDecimal value) throws Throwable {
        setValue(PPMaxBatch, value);
        return this;
    }
    
    public PP_PlanOrder setPPMinBatch(BigDecimal value) throws Throwable {
        setValue(PPMinBatch, value);
        return this;
    }
    
    public PP_PlanOrder setPPTotalReplenishmentLeadTime(int value) throws Throwable {
        setValue(PPTotalReplenishmentLeadTime, value);
        return this;
    }
    
    public PP_PlanOrder setPlanCalendarID(Long value) throws Throwable {
        setValue(PlanCalendarID, value);
        return this;
    }
    
    public PP_PlanOrder setPlanCommittedQuantity(BigDecimal value) throws Throwable {
        setValue(PlanCommittedQuantity, value);
        return this;
    }
    
    public Long getPlanOrderParameterID() throws Throwable {
        return value_Long(PlanOrderParameterID);
    }
    
    public Long getPlanOrderParameterSetID() throws Throwable {
        return value_Long(PlanOrderParameterSetID);
    }
    
    public PP_PlanOrder setPlanOrderParameterSetID(Long value) throws Throwable {
        setValue(PlanOrderParameterSetID, value);
        return this;
    }
    
    public Long getPlanPlantID() throws Throwable {
        return value_Long(PlanPlantID);
    }
    
    public PP_PlanOrder setPlanPlantID(Long value) throws Throwable {
        setValue(PlanPlantID, value);
        return this;
    }
    
    public Long getPlanSchemeID() throws Throwable {
        return value_Long(PlanSchemeID);
    }
    
    public PP_PlanOrder setPlanSchemeID(Long value) throws Throwable {
        setValue(PlanSchemeID, value);
        return this;
    }
    
    /**
     * PlannedBaseQuantity can be set, while PlannedQuantity below can only be read.
     */
    public BigDecimal getPlannedBaseQuantity() throws Throwable {
        return value_BigDecimal(PlannedBaseQuantity);
    }
    
    public PP_PlanOrder setPlannedBaseQuantity(BigDecimal value) throws Throwable {
        setValue(PlannedBaseQuantity, value);
        return this;
    }
    
    public BigDecimal getPlannedQuantity() throws Throwable {
        return value_BigDecimal(PlannedQuantity);
    }
    
    public Long getProductEndDate() throws Throwable {
        return value_Long(ProductEndDate);
    }
    
    public PP_PlanOrder setProductEndDate(Long value) throws Throwable {
        setValue(ProductEndDate, value);
        return this;
    }
    
    public PP_PlanOrder setProductEndDate_RCCP(Long value) throws Throwable {
        setValue(ProductEndDate_RCCP, value);
        return this;
    }
    
    /**
     * Start and end times are passed as String values, separate from the Long date fields.
     */
    public PP_PlanOrder setProductEndTime(String value) throws Throwable {
        setValue(ProductEndTime, value);
        return this;
    }
    
    public PP_PlanOrder setProductEndTime_RCCP(String value) throws Throwable {
        setValue(ProductEndTime_RCCP, value);
        return this;
    }
    
    public Long getProductPlantID() throws Throwable {
        return value_Long(ProductPlantID);
    }
    
    public PP_PlanOrder setProductPlantID(Long value) throws Throwable {
        setValue(ProductPlantID, value);
        return this;
    }
    
    public Long getProductStartDate() throws Throwable {
        return value_Long(ProductStartDate);
    }
    
    public PP_PlanOrder setProductStartDate(Long value) throws Throwable {
        setValue(ProductStartDate, value);
        return this;
    }
    
    public PP_PlanOrder setProductStartDate_RCCP(Long value) throws Throwable {
        setValue(ProductStartDate_RCCP, value);
        return this;
    }
    
    public PP_PlanOrder setProductStartTime(String value) throws Throwable {
        setValue(ProductStartTime, value);
        return this;
    }
    
    public PP_PlanOrder setProductStartTime_RCCP(String value) throws Throwable {
        setValue(ProductStartTime_RCCP, value);
        return this;
    }
    
    public Long getProductionSchedulerID() throws Throwable {
        return value_Long(ProductionSchedulerID);
    }
    
    public PP_PlanOrder setProductionSchedulerID(Long value) throws Throwable {
        setValue(ProductionSchedulerID, value);
        return this;
    }
    
    public Long getProductionVersionID() throws Throwable {
        return value_Long(ProductionVersionID);
    }
    
    public PP_PlanOrder setProductionVersionID(Long value) throws Throwable {
        setValue(ProductionVersionID, value);
        return this;
    }
    
    public String getPurchaseType() throws Throwable {
        return value_String(PurchaseType);
    }
    
    public PP_PlanOrder setPurchaseType(String value) throws Throwable {
        setValue(PurchaseType, value);
        return this;
    }
    
    public PP_PlanOrder setPurchasingGroupID(Long value) throws Throwable {
        setValue(PurchasingGroupID, value);
        return this;
    }
    
    public Long getPurchasingOrganizationID() throws Throwable {
        return value_Long(PurchasingOrganizationID);
    }
    
    public PP_PlanOrder setPurchasingOrganizationID(Long value) throws Throwable {
        setValue(PurchasingOrganizationID, value);
        return this;
    }
    
    public Long getQuotaArrangementID() throws Throwable {
        return value_Long(QuotaArrangementID);
    }
    
    /**
     * A Long reader only; this class gives the field no setter.
     */
    public Long getRCCP_RccpCapacityReqSOID() throws Throwable {
        return value_Long(RCCP_RccpCapacityReqSOID);
    }
    
    public PP_PlanOrder setRccpGroupCounter(int value) throws Throwable {
        setValue(RccpGroupCounter, value);
        return this;
    }
    
    public PP_PlanOrder setRccpRoutingID(int value) throws Throwable {
        setValue(RccpRoutingID, value);
        return this;
    }
    
    public PP_PlanOrder setRccpRoutingStatusID(Long value) throws Throwable {
        setValue(RccpRoutingStatusID, value);
        return this;
    }
    
    public PP_PlanOrder setRccpTaskListGroup(String value) throws Throwable {
        setValue(RccpTaskListGroup, value);
        return this;
    }
    
    public PP_PlanOrder setRccpTaskListType(String value) throws Throwable {
        setValue(RccpTaskListType, value);
        return this;
    }
    
    public PP_PlanOrder setRequirementTypeID(Long value) throws Throwable {
        setValue(RequirementTypeID, value);
        return this;
    }
    
    public PP_PlanOrder setReservationDocNo(String value) throws Throwable {
        setValue(ReservationDocNo, value);
        return this;
    }
    
    public PP_PlanOrder setReservationDtlOID(Long value) throws Throwable {
        setValue(ReservationDtlOID, value);
        return this;
    }
    
    public Long getReservationID() throws Throwable {
        return value_Long(ReservationID);
    }
    
    public PP_PlanOrder setReservationID(Long value) throws Throwable {
        setValue(ReservationID, value);
        return this;
    }
    
    public PP_PlanOrder setReservationNo(String value) throws Throwable {
        setValue(ReservationNo, value);
        return this;
    }
    
    public Long getRoutingID() throws Throwable {
        return value_Long(RoutingID);
    }
    
    /**
     * Sales order reference IDs are Long values read through value_Long.
     */
    public Long getSaleOrderBillID() throws Throwable {
        return value_Long(SaleOrderBillID);
    }
    
    public Long getSaleOrderDtlOID() throws Throwable {
        return value_Long(SaleOrderDtlOID);
    }
    
    public PP_PlanOrder setSaleOrderDtlOID(Long value) throws Throwable {
        setValue(SaleOrderDtlOID, value);
        return this;
    }
    
    public Long getSaleOrderItemID() throws Throwable {
        return value_Long(SaleOrderItemID);
    }
    
    public Long getSaleOrderSOID() throws Throwable {
        return value_Long(SaleOrderSOID);
    }
    
    public PP_PlanOrder setSaleOrderSOID(Long value) throws Throwable {
        setValue(SaleOrderSOID, value);
        return this;
    }
    
    public Long getSchedulingMarginKeyID() throws Throwable {
        return value_Long(SchedulingMarginKeyID);
    }
    
    public PP_PlanOrder setSchedulingMarginKeyID(Long value) throws Throwable {
        setValue(SchedulingMarginKeyID, value);
        return this;
    }
    
    public PP_PlanOrder setSchedulingTypesID(Long value) throws Throwable {
        setValue(SchedulingTypesID, value);
        return this;
    }
    
    public PP_PlanOrder setSchedulingTypesID_RCCP(Long value) throws Throwable {
        setValue(SchedulingTypesID_RCCP, value);
        return this;
    }
    
    /**
     * ScrapBaseQuantity is readable and writable; ScrapQuantity below is read-only in this class.
     */
    public BigDecimal getScrapBaseQuantity() throws Throwable {
        return value_BigDecimal(ScrapBaseQuantity);
    }
    
    public PP_PlanOrder setScrapBaseQuantity(BigDecimal value) throws Throwable {
        setValue(ScrapBaseQuantity, value);
        return this;
    }
    
    public BigDecimal getScrapQuantity() throws Throwable {
        return value_BigDecimal(ScrapQuantity);
    }
    
    public PP_PlanOrder setScrapRate(BigDecimal value) throws Throwable {
        setValue(ScrapRate, value);
        return this;
    }
    
    public PP_PlanOrder setSelectBOM(int value) throws Throwable {
        setValue(SelectBOM, value);
        return this;
    }
    
    public String getSpecialGain() throws Throwable {
        return value_String(SpecialGain);
    }
    
    public PP_PlanOrder setSpecialGain(String value) throws Throwable {
        setValue(SpecialGain, value);
        return this;
    }
    
    public String getSpecialIdentity() throws Throwable {
        return value_String(SpecialIdentity);
    }
    
    public PP_PlanOrder setSpecialIdentity(String value) throws Throwable {
        setValue(SpecialIdentity, value);
        return this;
    }
    
    public PP_PlanOrder setSrcDemandDtlOID(Long value) throws Throwable {
        setValue(SrcDemandDtlOID, value);
        return this;
    }
    
    /**
     * A Long reader only, next to the readable and writable SrcDemandOrderBillID.
     */
    public Long getSrcDemandOrderBillDtlID() throws Throwable {
        return value_Long(SrcDemandOrderBillDtlID);
    }
    
    public Long getSrcDemandOrderBillID() throws Throwable {
        return value_Long(SrcDemandOrderBillID);
    }
    
    public PP_PlanOrder setSrcDemandOrderBillID(Long value) throws Throwable {
        setValue(SrcDemandOrderBillID, value);
        return this;
    }
    
    public Long getSrcDemandOrderID() throws Throwable {
        return value_Long(SrcDemandOrderID);
    }
    
    public PP_PlanOrder setSrcDemandOrderID(Long value) throws Throwable {
        setValue(SrcDemandOrderID, value);
        return this;
    }
    
    public Long getSrcMRPElementID() throws Throwable {
        return value_Long(SrcMRPElementID);
    }
    
    public PP_PlanOrder setSrcMRPElementID(Long value) throws Throwable {
        setValue(SrcMRPElementID, value);
        return this;
    }
    
    public Long getStorageLocationID() throws Throwable {
        return value_Long(StorageLocationID);
    }
    
    public PP_PlanOrder setStorageLocationID(Long value) throws Throwable {
        setValue(StorageLocationID, value);
        return this;
    }
    
    public Long getSuperPlanOrderSOID() throws Throwable {
        return value_Long(SuperPlanOrderSOID);
    }
    
    public PP_PlanOrder setSuperPlanOrderSOID(Long value) throws Throwable {
        setValue(SuperPlanOrderSOID, value);
        return this;
    }
    
    /**
     * TotalBaseQuantity can be set; TotalQuantity below can only be read.
     */
    public BigDecimal getTotalBaseQuantity() throws Throwable {
        return value_BigDecimal(TotalBaseQuantity);
    }
    
    public PP_PlanOrder setTotalBaseQuantity(BigDecimal value) throws Throwable {
        setValue(TotalBaseQuantity, value);
        return this;
    }
    
    public BigDecimal getTotalQuantity() throws Throwable {
        return value_BigDecimal(TotalQuantity);
    }
    
    public Long getUnitID() throws Throwable {
        return value_Long(UnitID);
    }
    
    /**
     * Last field pair: a Long read through value_Long and written with setValue.
     */
    public Long getWBSElementID() throws Throwable {
        return value_Long(WBSElementID);
    }
    
    public PP_PlanOrder setWBSElementID(Long value) throws Throwable {
        setValue(WBSElementID, value);
        return this;
    }
    
    /**
     * Loads the requested table and returns the cached list itself, not a copy. Unlike the
     * accessors it does not flush pending deletions. For the header class it builds a one-element
     * list around epp_planOrder, which holds null if the header table is empty. Any other class
     * throws a RuntimeException with no message.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EMM_BillCharacteristic.class) {
            initEMM_BillCharacteristics();
            return (List<T>)emm_billCharacteristics;
        }
        if (tableEntityClass == EMM_ComponentBill.class) {
            initEMM_ComponentBills();
            return (List<T>)emm_componentBills;
        }
        if (tableEntityClass == EPP_PlanOrder.class) {
            initEPP_PlanOrder();
            List<T> result = new ArrayList<T>(1);
            result.add((T)epp_planOrder);
            return result;
        }
        if (tableEntityClass == ESD_ResultCharacteristic.class) {
            initESD_ResultCharacteristics();
            return (List<T>)esd_resultCharacteristics;
        }
        if (tableEntityClass == PP_PlanOrderPlanOrderATPDetailGrid_NODB.class) {
            initPP_PlanOrderPlanOrderATPDetailGrid_NODBs();
            return (List<T>)pp_planOrderPlanOrderATPDetailGrid_NODBs;
        }
        if (tableEntityClass == PP_PlanOrdergrid0_NODB.class) {
            initPP_PlanOrdergrid0_NODBs();
            return (List<T>)pp_planOrdergrid0_NODBs;
        }
        throw new RuntimeException();
    }
    
    /**
     * Routes each class to its new method. The header table refuses with an exception, because its
     * single row cannot be added, and an unknown class throws.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EMM_BillCharacteristic.class) {
            return (T)this.newEMM_BillCharacteristic();
        }
        if (tableEntityClass == EMM_ComponentBill.class) {
            return (T)this.newEMM_ComponentBill();
        }
        if (tableEntityClass == EPP_PlanOrder.class) {
            throw new RuntimeException("头表不能新增");
        }
        if (tableEntityClass == ESD_ResultCharacteristic.class) {
            return (T)this.newESD_ResultCharacteristic();
        }
        if (tableEntityClass == PP_PlanOrderPlanOrderATPDetailGrid_NODB.class) {
            return (T)this.newPP_PlanOrderPlanOrderATPDetailGrid_NODB();
        }
        if (tableEntityClass == PP_PlanOrdergrid0_NODB.class) {
            return (T)this.newPP_PlanOrdergrid0_NODB();
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Routes each row to its delete method and returns. Header rows and ESD_ResultCharacteristic
     * rows throw, as does any row of an unknown type.
     */
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        if (tableEntity instanceof EMM_BillCharacteristic) {
            this.deleteEMM_BillCharacteristic((EMM_BillCharacteristic)tableEntity);
            return;
        }
        if (tableEntity instanceof EMM_ComponentBill) {
            this.deleteEMM_ComponentBill((EMM_ComponentBill)tableEntity);
            return;
        }
        if (tableEntity instanceof EPP_PlanOrder) {
            throw new RuntimeException("头表不能删除");
        }
        if (tableEntity instanceof ESD_ResultCharacteristic) {
            throw new RuntimeException("不存在的表类型");
        }
        if (tableEntity instanceof PP_PlanOrderPlanOrderATPDetailGrid_NODB) {
            this.deletePP_PlanOrderPlanOrderATPDetailGrid_NODB((PP_PlanOrderPlanOrderATPDetailGrid_NODB)tableEntity);
            return;
        }
        if (tableEntity instanceof PP_PlanOrdergrid0_NODB) {
            this.deletePP_PlanOrdergrid0_NODB((PP_PlanOrdergrid0_NODB)tableEntity);
            return;
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Lists the six row classes in the same order that tableEntities checks them.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(6);
        result.add((Class<T>)EMM_BillCharacteristic.class);
        result.add((Class<T>)EMM_ComponentBill.class);
        result.add((Class<T>)EPP_PlanOrder.class);
        result.add((Class<T>)ESD_ResultCharacteristic.class);
        result.add((Class<T>)PP_PlanOrderPlanOrderATPDetailGrid_NODB.class);
        result.add((Class<T>)PP_PlanOrdergrid0_NODB.class);
        return result;
    }
    
    /**
     * Builds a PP_PlanOrder_Loader bound to the given context, for callers that configure it
     * before loading.
     */
    public static PP_PlanOrder_Loader loader(RichDocumentContext context) throws Throwable {
        return new PP_PlanOrder_Loader(context);
    }
    
    /**
     * One-step form that creates a loader for the context and delegates to its load with the given
     * primary value.
     */
    public static PP_PlanOrder load(RichDocumentContext context, Long primaryValue) throws Throwable {
        return new PP_PlanOrder_Loader(context).load(primaryValue);
    }
    
}

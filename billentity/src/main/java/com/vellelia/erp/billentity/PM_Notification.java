/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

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
 * PM_Notification(PM_Notification)<br>
 * 
 * @author 示例团队
 */
public class PM_Notification extends AbstractBillEntity {
    protected PM_Notification() {}

    /**
     * Form key compared in parseDocument; the constants that follow are field keys for setValue
     * and the value_ readers.
     */
    public static final String PM_Notification = "PM_Notification";
    public static final String ABCIndicatorID = "ABCIndicatorID";
    public static final String AssetCardSOID = "AssetCardSOID";
    public static final String AssetID = "AssetID";
    public static final String BillID = "BillID";
    public static final String BreakdownDuration = "BreakdownDuration";
    public static final String BreakdownDurationUnitID = "BreakdownDurationUnitID";
    public static final String BusinessAreaID = "BusinessAreaID";
    public static final String CatalogProfileID = "CatalogProfileID";
    public static final String ClientID = "ClientID";
    public static final String CompanyCodeID = "CompanyCodeID";
    public static final String CompletionDate = "CompletionDate";
    public static final String ControllingAreaID = "ControllingAreaID";
    public static final String CopyPriorityID = "CopyPriorityID";
    public static final String CostCenterID = "CostCenterID";
    public static final String CreateTime = "CreateTime";
    public static final String Creator = "Creator";
    public static final String Description = "Description";
    public static final String DocumentDate = "DocumentDate";
    public static final String DocumentNumber = "DocumentNumber";
    public static final String DurationUnitID = "DurationUnitID";
    public static final String EquipmentID = "EquipmentID";
    public static final String EquipmentSOID = "EquipmentSOID";
    public static final String FunctionalLocationID = "FunctionalLocationID";
    public static final String FunctionalLocationSOID = "FunctionalLocationSOID";
    public static final String GroupCounter = "GroupCounter";
    public static final String InspectionLotID = "InspectionLotID";
    public static final String IsBreakDown = "IsBreakDown";
    public static final String LocationID = "LocationID";
    public static final String MainWorkCenterID = "MainWorkCenterID";
    public static final String MainWorkCenterPlantID = "MainWorkCenterPlantID";
    public static final String MaintPlantID = "MaintPlantID";
    public static final String MaintenanceOrderCode = "MaintenanceOrderCode";
    public static final String MaintenanceOrderID = "MaintenanceOrderID";
    public static final String MaintenanceOrderSOID = "MaintenanceOrderSOID";
    public static final String MaintenancePlanCallNo = "MaintenancePlanCallNo";
    public static final String MaintenancePlanCompleteTime = "MaintenancePlanCompleteTime";
    public static final String MaintenancePlanCompletionDate = "MaintenancePlanCompletionDate";
    public static final String MaintenancePlanID = "MaintenancePlanID";
    public static final String MaintenancePlanItemID = "MaintenancePlanItemID";
    public static final String MalfunctionEndDate = "MalfunctionEndDate";
    public static final String MalfunctionEndTime = "MalfunctionEndTime";
    public static final String MalfunctionStartDate = "MalfunctionStartDate";
    public static final String MalfunctionStartTime = "MalfunctionStartTime";
    public static final String Modifier = "Modifier";
    public static final String ModifyTime = "ModifyTime";
    public static final String NotificationDate = "NotificationDate";
    public static final String NotificationStatus = "NotificationStatus";
    public static final String NotificationText = "NotificationText";
    public static final String NotificationTime = "NotificationTime";
    public static final String NotificationTypeID = "NotificationTypeID";
    public static final String Operation = "Operation";
    public static final String OrderTypesID = "OrderTypesID";
    public static final String PlannerGrouPlantID = "PlannerGrouPlantID";
    public static final String PlannerGroupID = "PlannerGroupID";
    public static final String PlanningDate = "PlanningDate";
    public static final String PlanningPlantID = "PlanningPlantID";
    public static final String PlantSectionID = "PlantSectionID";
    public static final String Priority = "Priority";
    public static final String PriorityID = "PriorityID";
    public static final String ReferenceDate = "ReferenceDate";
    public static final String ReferenceTime = "ReferenceTime";
    public static final String ReportTypeID = "ReportTypeID";
    public static final String ReporterID = "ReporterID";
    public static final String ReporterOperatorID = "ReporterOperatorID";
    public static final String RequireEndDate = "RequireEndDate";
    public static final String RequireEndTime = "RequireEndTime";
    public static final String RequireStartDate = "RequireStartDate";
    public static final String RequireStartTime = "RequireStartTime";
    public static final String ResponsiOperatorID = "ResponsiOperatorID";
    public static final String Room = "Room";
    public static final String RoutingGroup = "RoutingGroup";
    public static final String RoutingID = "RoutingID";
    public static final String RoutingListType = "RoutingListType";
    public static final String SOID = "SOID";
    public static final String SrcFormKey = "SrcFormKey";
    public static final String SrcOID = "SrcOID";
    public static final String SrcSOID = "SrcSOID";
    public static final String SystemStatusText = "SystemStatusText";
    public static final String UII = "UII";
    public static final String WBSElementID = "WBSElementID";
    public static final String WorkCenterID = "WorkCenterID";
    /**
     * Each of the eight detail tables keeps four fields: the cached list, a list of entities
     * deleted but not yet taken out of it, a map from OID to entity, and a flag set once the table
     * has been loaded in full.
     */
    private List<EGS_ObjectSystemStatus4Bill> egs_objectSystemStatus4Bills;
    /**
     * Pending-removal list for status rows; deleteALLTmp purges it only when it is non-empty.
     */
    private List<EGS_ObjectSystemStatus4Bill> egs_objectSystemStatus4Bill_tmp;
    private Map<Long, EGS_ObjectSystemStatus4Bill> egs_objectSystemStatus4BillMap;
    /**
     * Set only by initEGS_ObjectSystemStatus4Bills; newEGS_ObjectSystemStatus4Bill does not set
     * it, so a table started by adding rows is still loaded in full on the next init call.
     */
    private boolean egs_objectSystemStatus4Bill_init;
    private List<EQM_QN_Item_Cause> eqm_qN_Item_Causes;
    private List<EQM_QN_Item_Cause> eqm_qN_Item_Cause_tmp;
    private Map<Long, EQM_QN_Item_Cause> eqm_qN_Item_CauseMap;
    private boolean eqm_qN_Item_Cause_init;
    private List<EQM_QN_Item_Task> eqm_qN_Item_Tasks;
    private List<EQM_QN_Item_Task> eqm_qN_Item_Task_tmp;
    private Map<Long, EQM_QN_Item_Task> eqm_qN_Item_TaskMap;
    private boolean eqm_qN_Item_Task_init;
    private List<EQM_QN_Task> eqm_qN_Tasks;
    private List<EQM_QN_Task> eqm_qN_Task_tmp;
    private Map<Long, EQM_QN_Task> eqm_qN_TaskMap;
    private boolean eqm_qN_Task_init;
    private List<EQM_QN_Task_Overview> eqm_qN_Task_Overviews;
    private List<EQM_QN_Task_Overview> eqm_qN_Task_Overview_tmp;
    private Map<Long, EQM_QN_Task_Overview> eqm_qN_Task_OverviewMap;
    private boolean eqm_qN_Task_Overview_init;
    /**
     * Activity and cause tables are the two whose pending lists are filled by the delete methods
     * below.
     */
    private List<EQM_QualNotif_Items_Activity> eqm_qualNotif_Items_Activitys;
    private List<EQM_QualNotif_Items_Activity> eqm_qualNotif_Items_Activity_tmp;
    private Map<Long, EQM_QualNotif_Items_Activity> eqm_qualNotif_Items_ActivityMap;
    private boolean eqm_qualNotif_Items_Activity_init;
    private List<EQM_QualNotif_Items_Cause> eqm_qualNotif_Items_Causes;
    private List<EQM_QualNotif_Items_Cause> eqm_qualNotif_Items_Cause_tmp;
    private Map<Long, EQM_QualNotif_Items_Cause> eqm_qualNotif_Items_CauseMap;
    private boolean eqm_qualNotif_Items_Cause_init;
    private List<EQM_QualNotif_Items_Overview> eqm_qualNotif_Items_Overviews;
    private List<EQM_QualNotif_Items_Overview> eqm_qualNotif_Items_Overview_tmp;
    private Map<Long, EQM_QualNotif_Items_Overview> eqm_qualNotif_Items_OverviewMap;
    private boolean eqm_qualNotif_Items_Overview_init;
    
    /**
     * Loads the status rows once. A new map is created first and handed to getTableEntities, and
     * that same map is the OID index later used by the new method. The flag is set last, so if the
     * load throws it stays false and the next call retries.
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
     * Once-only load of QN item causes; when it runs after newEQM_QN_Item_Cause, both the list and
     * the map are replaced by the ones built here.
     */
    public void initEQM_QN_Item_Causes() throws Throwable {
        if (eqm_qN_Item_Cause_init) {
            return;
        }
        eqm_qN_Item_CauseMap = new HashMap<>();
        eqm_qN_Item_Causes = EQM_QN_Item_Cause.getTableEntities(this.document.getContext(), this, EQM_QN_Item_Cause.EQM_QN_Item_Cause, EQM_QN_Item_Cause.class, eqm_qN_Item_CauseMap);
        eqm_qN_Item_Cause_init = true;
    }
    
    /**
     * Once-only load of QN item tasks into a new list and a new OID map.
     */
    public void initEQM_QN_Item_Tasks() throws Throwable {
        if (eqm_qN_Item_Task_init) {
            return;
        }
        eqm_qN_Item_TaskMap = new HashMap<>();
        eqm_qN_Item_Tasks = EQM_QN_Item_Task.getTableEntities(this.document.getContext(), this, EQM_QN_Item_Task.EQM_QN_Item_Task, EQM_QN_Item_Task.class, eqm_qN_Item_TaskMap);
        eqm_qN_Item_Task_init = true;
    }
    
    /**
     * Once-only load of QN tasks; the flag keeps repeat calls from reading the table again.
     */
    public void initEQM_QN_Tasks() throws Throwable {
        if (eqm_qN_Task_init) {
            return;
        }
        eqm_qN_TaskMap = new HashMap<>();
        eqm_qN_Tasks = EQM_QN_Task.getTableEntities(this.document.getContext(), this, EQM_QN_Task.EQM_QN_Task, EQM_QN_Task.class, eqm_qN_TaskMap);
        eqm_qN_Task_init = true;
    }
    
    /**
     * Once-only load of QN task overviews; rows added earlier with newEQM_QN_Task_Overview are
     * replaced along with the rest of the list and map.
     */
    public void initEQM_QN_Task_Overviews() throws Throwable {
        if (eqm_qN_Task_Overview_init) {
            return;
        }
        eqm_qN_Task_OverviewMap = new HashMap<>();
        eqm_qN_Task_Overviews = EQM_QN_Task_Overview.getTableEntities(this.document.getContext(), this, EQM_QN_Task_Overview.EQM_QN_Task_Overview, EQM_QN_Task_Overview.class, eqm_qN_Task_OverviewMap);
        eqm_qN_Task_Overview_init = true;
    }
    
    /**
     * Once-only load of activities; the map built here is the one
     * deleteEQM_QualNotif_Items_Activity removes OIDs from.
     */
    public void initEQM_QualNotif_Items_Activitys() throws Throwable {
        if (eqm_qualNotif_Items_Activity_init) {
            return;
        }
        eqm_qualNotif_Items_ActivityMap = new HashMap<>();
        eqm_qualNotif_Items_Activitys = EQM_QualNotif_Items_Activity.getTableEntities(this.document.getContext(), this, EQM_QualNotif_Items_Activity.EQM_QualNotif_Items_Activity, EQM_QualNotif_Items_Activity.class, eqm_qualNotif_Items_ActivityMap);
        eqm_qualNotif_Items_Activity_init = true;
    }
    
    /**
     * Once-only load of causes, with the same map handling as for activities.
     */
    public void initEQM_QualNotif_Items_Causes() throws Throwable {
        if (eqm_qualNotif_Items_Cause_init) {
            return;
        }
        eqm_qualNotif_Items_CauseMap = new HashMap<>();
        eqm_qualNotif_Items_Causes = EQM_QualNotif_Items_Cause.getTableEntities(this.document.getContext(), this, EQM_QualNotif_Items_Cause.EQM_QualNotif_Items_Cause, EQM_QualNotif_Items_Cause.class, eqm_qualNotif_Items_CauseMap);
        eqm_qualNotif_Items_Cause_init = true;
    }
    
    /**
     * Once-only load of overviews; once the flag is set, the single-row lookup
     * eqm_qualNotif_Items_Overview uses only the map.
     */
    public void initEQM_QualNotif_Items_Overviews() throws Throwable {
        if (eqm_qualNotif_Items_Overview_init) {
            return;
        }
        eqm_qualNotif_Items_OverviewMap = new HashMap<>();
        eqm_qualNotif_Items_Overviews = EQM_QualNotif_Items_Overview.getTableEntities(this.document.getContext(), this, EQM_QualNotif_Items_Overview.EQM_QualNotif_Items_Overview, EQM_QualNotif_Items_Overview.class, eqm_qualNotif_Items_OverviewMap);
        eqm_qualNotif_Items_Overview_init = true;
    }
    
    /**
     * Pulls the rich document from the context; all checking happens in parseDocument.
     */
    public static PM_Notification parseEntity(RichDocumentContext _context) throws Throwable {
        PM_Notification result = parseDocument(_context.getRichDocument());
        return result;
    }
    
    /**
     * Wraps a document only if its form's source key is PM_Notification, otherwise raises a
     * RuntimeException. No detail table is read here; each one loads on its first access.
     */
    public static PM_Notification parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(PM_Notification)) {
            throw new RuntimeException("数据对象不是PM_Notification(PM_Notification)的数据对象,无法生成PM_Notification(PM_Notification)实体.");
        }
        PM_Notification result = new PM_Notification();
        result.document = doc;
        return result;
    }
    
    /**
     * Completes deferred deletions. For each table whose list exists and whose pending list is
     * non-empty, the pending entities are removed from the list, then the pending list is cleared
     * and dropped. Example: after deleting activity A from [A, B], the cached list still holds A
     * until an accessor or new method runs this, which leaves [B]. Tables with nothing pending are
     * untouched.
     */
    private void deleteALLTmp() {
        if (egs_objectSystemStatus4Bills != null && egs_objectSystemStatus4Bill_tmp != null && egs_objectSystemStatus4Bill_tmp.size() > 0) {
            egs_objectSystemStatus4Bills.removeAll(egs_objectSystemStatus4Bill_tmp);
            egs_objectSystemStatus4Bill_tmp.clear();
            egs_objectSystemStatus4Bill_tmp = null;
        }
        if (eqm_qN_Item_Causes != null && eqm_qN_Item_Cause_tmp != null && eqm_qN_Item_Cause_tmp.size() > 0) {
            eqm_qN_Item_Causes.removeAll(eqm_qN_Item_Cause_tmp);
            eqm_qN_Item_Cause_tmp.clear();
            eqm_qN_Item_Cause_tmp = null;
        }
        if (eqm_qN_Item_Tasks != null && eqm_qN_Item_Task_tmp != null && eqm_qN_Item_Task_tmp.size() > 0) {
            eqm_qN_Item_Tasks.removeAll(eqm_qN_Item_Task_tmp);
            eqm_qN_Item_Task_tmp.clear();
            eqm_qN_Item_Task_tmp = null;
        }
        if (eqm_qN_Tasks != null && eqm_qN_Task_tmp != null && eqm_qN_Task_tmp.size() > 0) {
            eqm_qN_Tasks.removeAll(eqm_qN_Task_tmp);
            eqm_qN_Task_tmp.clear();
            eqm_qN_Task_tmp = null;
        }
        if (eqm_qN_Task_Overviews != null && eqm_qN_Task_Overview_tmp != null && eqm_qN_Task_Overview_tmp.size() > 0) {
            eqm_qN_Task_Overviews.removeAll(eqm_qN_Task_Overview_tmp);
            eqm_qN_Task_Overview_tmp.clear();
            eqm_qN_Task_Overview_tmp = null;
        }
        if (eqm_qualNotif_Items_Activitys != null && eqm_qualNotif_Items_Activity_tmp != null && eqm_qualNotif_Items_Activity_tmp.size() > 0) {
            eqm_qualNotif_Items_Activitys.removeAll(eqm_qualNotif_Items_Activity_tmp);
            eqm_qualNotif_Items_Activity_tmp.clear();
            eqm_qualNotif_Items_Activity_tmp = null;
        }
        if (eqm_qualNotif_Items_Causes != null && eqm_qualNotif_Items_Cause_tmp != null && eqm_qualNotif_Items_Cause_tmp.size() > 0) {
            eqm_qualNotif_Items_Causes.removeAll(eqm_qualNotif_Items_Cause_tmp);
            eqm_qualNotif_Items_Cause_tmp.clear();
            eqm_qualNotif_Items_Cause_tmp = null;
        }
        if (eqm_qualNotif_Items_Overviews != null && eqm_qualNotif_Items_Overview_tmp != null && eqm_qualNotif_Items_Overview_tmp.size() > 0) {
            eqm_qualNotif_Items_Overviews.removeAll(eqm_qualNotif_Items_Overview_tmp);
            eqm_qualNotif_Items_Overview_tmp.clear();
            eqm_qualNotif_Items_Overview_tmp = null;
        }
    }
    
    /**
     * Purges pending deletions, loads the table if needed and returns a copy: adding to or
     * removing from the returned list leaves the cached list untouched, though the entities
     * themselves are shared.
     */
    public List<EGS_ObjectSystemStatus4Bill> egs_objectSystemStatus4Bills() throws Throwable {
        deleteALLTmp();
        initEGS_ObjectSystemStatus4Bills();
        return new ArrayList<EGS_ObjectSystemStatus4Bill>(egs_objectSystemStatus4Bills);
    }
    
    /**
     * Translates the field key to a column name with key2ColumnNames, then filters a fresh copy of
     * the rows by that column and value with EntityUtil.filter.
     */
    public List<EGS_ObjectSystemStatus4Bill> egs_objectSystemStatus4Bills(String filterKey, Object filterValue) throws Throwable {
        String columnName = EGS_ObjectSystemStatus4Bill.key2ColumnNames.get(filterKey);
        return EntityUtil.filter(egs_objectSystemStatus4Bills(), columnName, filterValue);
    }
    
    /**
     * Appends a row to the document's status table, passing runValueChanged through, reads the OID
     * of the new row and wraps that row. The wrapper is then added to the list and, under its OID,
     * to the map.
     */
    public EGS_ObjectSystemStatus4Bill newEGS_ObjectSystemStatus4Bill() throws Throwable {
        deleteALLTmp();
        // The returned row index is used both to read the OID and as the wrapper's position, so it
        // must refer to the table fetched on the next line.
        int rowIndex = document.appendDetail(EGS_ObjectSystemStatus4Bill.EGS_ObjectSystemStatus4Bill, runValueChanged);
        DataTable rst = document.get_impl(EGS_ObjectSystemStatus4Bill.EGS_ObjectSystemStatus4Bill);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        EGS_ObjectSystemStatus4Bill dtl = new EGS_ObjectSystemStatus4Bill(this.document.getContext(), this, rst, oid, rowIndex, EGS_ObjectSystemStatus4Bill.EGS_ObjectSystemStatus4Bill);
        // When the table has not been loaded, a fresh list and map are started without setting the
        // flag, so the next full load replaces both.
        if (!egs_objectSystemStatus4Bill_init) {
            egs_objectSystemStatus4Bills = new ArrayList<>();
            egs_objectSystemStatus4BillMap = new HashMap<>();
        }
        egs_objectSystemStatus4Bills.add(dtl);
        egs_objectSystemStatus4BillMap.put(oid, dtl);
        return dtl;
    }
    
    /**
     * Returns a copy of the QN item causes, after purging pending deletions and loading the table
     * if needed.
     */
    public List<EQM_QN_Item_Cause> eqm_qN_Item_Causes() throws Throwable {
        deleteALLTmp();
        initEQM_QN_Item_Causes();
        return new ArrayList<EQM_QN_Item_Cause>(eqm_qN_Item_Causes);
    }
    
    /**
     * Filter variant: the key is looked up in EQM_QN_Item_Cause.key2ColumnNames, and the filter
     * runs over the copy returned by the accessor.
     */
    public List<EQM_QN_Item_Cause> eqm_qN_Item_Causes(String filterKey, Object filterValue) throws Throwable {
        String columnName = EQM_QN_Item_Cause.key2ColumnNames.get(filterKey);
        return EntityUtil.filter(eqm_qN_Item_Causes(), columnName, filterValue);
    }
    
    /**
     * Adds a QN item cause row: append to the document, read the OID, wrap the row, then register
     * the wrapper in the list and the map.
     */
    public EQM_QN_Item_Cause newEQM_QN_Item_Cause() throws Throwable {
        deleteALLTmp();
        int rowIndex = document.appendDetail(EQM_QN_Item_Cause.EQM_QN_Item_Cause, runValueChanged);
        DataTable rst = document.get_impl(EQM_QN_Item_Cause.EQM_QN_Item_Cause);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        EQM_QN_Item_Cause dtl = new EQM_QN_Item_Cause(this.document.getContext(), this, rst, oid, rowIndex, EQM_QN_Item_Cause.EQM_QN_Item_Cause);
        // An unloaded table gets a new list and map here; the flag stays false.
        if (!eqm_qN_Item_Cause_init) {
            eqm_qN_Item_Causes = new ArrayList<>();
            eqm_qN_Item_CauseMap = new HashMap<>();
        }
        eqm_qN_Item_Causes.add(dtl);
        eqm_qN_Item_CauseMap.put(oid, dtl);
        return dtl;
    }
    
    /**
     * Copy of the QN item tasks after the purge and an on-demand load; tasks have no new method in
     * this class, and newTableEntity refuses them.
     */
    public List<EQM_QN_Item_Task> eqm_qN_Item_Tasks() throws Throwable {
        deleteALLTmp();
        initEQM_QN_Item_Tasks();
        return new ArrayList<EQM_QN_Item_Task>(eqm_qN_Item_Tasks);
    }
    
    /**
     * Filters a copy of the tasks by the column that EQM_QN_Item_Task.key2ColumnNames gives for
     * the key.
     */
    public List<EQM_QN_Item_Task> eqm_qN_Item_Tasks(String filterKey, Object filterValue) throws Throwable {
        String columnName = EQM_QN_Item_Task.key2ColumnNames.get(filterKey);
        return EntityUtil.filter(eqm_qN_Item_Tasks(), columnName, filterValue);
    }
    
    /**
     * Copy of the QN tasks after purge and load; like item tasks, they cannot be created through
     * newTableEntity.
     */
    public List<EQM_QN_Task> eqm_qN_Tasks() throws Throwable {
        deleteALLTmp();
        initEQM_QN_Tasks();
        return new ArrayList<EQM_QN_Task>(eqm_qN_Tasks);
    }
    
    /**
     * Copy of the QN task overviews after purge and load.
     */
    public List<EQM_QN_Task_Overview> eqm_qN_Task_Overviews() throws Throwable {
        deleteALLTmp();
        initEQM_QN_Task_Overviews();
        return new ArrayList<EQM_QN_Task_Overview>(eqm_qN_Task_Overviews);
    }
    
    /**
     * Adds a task overview row using the same append, OID, wrap and register steps, with
     * runValueChanged passed to appendDetail.
     */
    public EQM_QN_Task_Overview newEQM_QN_Task_Overview() throws Throwable {
        deleteALLTmp();
        int rowIndex = document.appendDetail(EQM_QN_Task_Overview.EQM_QN_Task_Overview, runValueChanged);
        DataTable rst = document.get_impl(EQM_QN_Task_Overview.EQM_QN_Task_Overview);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        EQM_QN_Task_Overview dtl = new EQM_QN_Task_Overview(this.document.getContext(), this, rst, oid, rowIndex, EQM_QN_Task_Overview.EQM_QN_Task_Overview);
        if (!eqm_qN_Task_Overview_init) {
            eqm_qN_Task_Overviews = new ArrayList<>();
            eqm_qN_Task_OverviewMap = new HashMap<>();
        }
        eqm_qN_Task_Overviews.add(dtl);
        eqm_qN_Task_OverviewMap.put(oid, dtl);
        return dtl;
    }
    
    /**
     * Copy of the activities; pending activity deletions are removed from the cache before it is
     * copied.
     */
    public List<EQM_QualNotif_Items_Activity> eqm_qualNotif_Items_Activitys() throws Throwable {
        deleteALLTmp();
        initEQM_QualNotif_Items_Activitys();
        return new ArrayList<EQM_QualNotif_Items_Activity>(eqm_qualNotif_Items_Activitys);
    }
    
    /**
     * Filters a copy of the activities by the column mapped from the key through
     * EQM_QualNotif_Items_Activity.key2ColumnNames.
     */
    public List<EQM_QualNotif_Items_Activity> eqm_qualNotif_Items_Activitys(String filterKey, Object filterValue) throws Throwable {
        String columnName = EQM_QualNotif_Items_Activity.key2ColumnNames.get(filterKey);
        return EntityUtil.filter(eqm_qualNotif_Items_Activitys(), columnName, filterValue);
    }
    
    /**
     * Adds an activity row; on an unloaded table the new list and map hold only the rows added
     * this way until a full load replaces them.
     */
    public EQM_QualNotif_Items_Activity newEQM_QualNotif_Items_Activity() throws Throwable {
        deleteALLTmp();
        int rowIndex = document.appendDetail(EQM_QualNotif_Items_Activity.EQM_QualNotif_Items_Activity, runValueChanged);
        DataTable rst = document.get_impl(EQM_QualNotif_Items_Activity.EQM_QualNotif_Items_Activity);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        EQM_QualNotif_Items_Activity dtl = new EQM_QualNotif_Items_Activity(this.document.getContext(), this, rst, oid, rowIndex, EQM_QualNotif_Items_Activity.EQM_QualNotif_Items_Activity);
        if (!eqm_qualNotif_Items_Activity_init) {
            eqm_qualNotif_Items_Activitys = new ArrayList<>();
            eqm_qualNotif_Items_ActivityMap = new HashMap<>();
        }
        eqm_qualNotif_Items_Activitys.add(dtl);
        eqm_qualNotif_Items_ActivityMap.put(oid, dtl);
        return dtl;
    }
    
    /**
     * Deletes an activity: it joins the pending list (created on first use), leaves the OID map,
     * and its row is deleted from the document by OID, while the cached list keeps it until
     * deleteALLTmp runs.
     */
    public void deleteEQM_QualNotif_Items_Activity(EQM_QualNotif_Items_Activity dtl) throws Throwable {
        if (eqm_qualNotif_Items_Activity_tmp == null) {
            eqm_qualNotif_Items_Activity_tmp = new ArrayList<>();
        }
        eqm_qualNotif_Items_Activity_tmp.add(dtl);

        // A cached EntityArrayList has initAll run on it before the document row is deleted; a
        // null list or a plain ArrayList skips this step.
        if (eqm_qualNotif_Items_Activitys instanceof EntityArrayList) {
            ((EntityArrayList<EQM_QualNotif_Items_Activity>)eqm_qualNotif_Items_Activitys).initAll();
        }
        // The map is null while the table has been neither loaded nor added to, so the removal is
        // guarded.
        if (eqm_qualNotif_Items_ActivityMap != null) {
            eqm_qualNotif_Items_ActivityMap.remove(dtl.oid);
        }
        // Removal from the document happens at once; only the removal from the cached list waits
        // for the purge.
        document.deleteDetail(EQM_QualNotif_Items_Activity.EQM_QualNotif_Items_Activity, dtl.oid);
    }
    
    /**
     * Copy of the causes; pending cause deletions are taken out of the cache first.
     */
    public List<EQM_QualNotif_Items_Cause> eqm_qualNotif_Items_Causes() throws Throwable {
        deleteALLTmp();
        initEQM_QualNotif_Items_Causes();
        return new ArrayList<EQM_QualNotif_Items_Cause>(eqm_qualNotif_Items_Causes);
    }
    
    /**
     * Filters a copy of the causes by the column that EQM_QualNotif_Items_Cause.key2ColumnNames
     * gives for the key.
     */
    public List<EQM_QualNotif_Items_Cause> eqm_qualNotif_Items_Causes(String filterKey, Object filterValue) throws Throwable {
        String columnName = EQM_QualNotif_Items_Cause.key2ColumnNames.get(filterKey);
        return EntityUtil.filter(eqm_qualNotif_Items_Causes(), columnName, filterValue);
    }
    
    /**
     * Adds a cause row and registers it in the list and the map under the OID read from the new
     * row.
     */
    public EQM_QualNotif_Items_Cause newEQM_QualNotif_Items_Cause() throws Throwable {
        deleteALLTmp();
        int rowIndex = document.appendDetail(EQM_QualNotif_Items_Cause.EQM_QualNotif_Items_Cause, runValueChanged);
        DataTable rst = document.get_impl(EQM_QualNotif_Items_Cause.EQM_QualNotif_Items_Cause);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        EQM_QualNotif_Items_Cause dtl = new EQM_QualNotif_Items_Cause(this.document.getContext(), this, rst, oid, rowIndex, EQM_QualNotif_Items_Cause.EQM_QualNotif_Items_Cause);
        if (!eqm_qualNotif_Items_Cause_init) {
            eqm_qualNotif_Items_Causes = new ArrayList<>();
            eqm_qualNotif_Items_CauseMap = new HashMap<>();
        }
        eqm_qualNotif_Items_Causes.add(dtl);
        eqm_qualNotif_Items_CauseMap.put(oid, dtl);
        return dtl;
    }
    
    /**
     * Deletes a cause in the same order as activities: queue it as pending, run initAll on an
     * EntityArrayList cache, drop it from the map, then delete the document row by OID.
     */
    public void deleteEQM_QualNotif_Items_Cause(EQM_QualNotif_Items_Cause dtl) throws Throwable {
        if (eqm_qualNotif_Items_Cause_tmp == null) {
            eqm_qualNotif_Items_Cause_tmp = new ArrayList<>();
        }
        eqm_qualNotif_Items_Cause_tmp.add(dtl);

        if (eqm_qualNotif_Items_Causes instanceof EntityArrayList) {
            ((EntityArrayList<EQM_QualNotif_Items_Cause>)eqm_qualNotif_Items_Causes).initAll();
        }
        if (eqm_qualNotif_Items_CauseMap != null) {
            eqm_qualNotif_Items_CauseMap.remove(dtl.oid);
        }
        document.deleteDetail(EQM_QualNotif_Items_Cause.EQM_QualNotif_Items_Cause, dtl.oid);
    }
    
    /**
     * Copy of the overviews after purge and an on-demand full load.
     */
    public List<EQM_QualNotif_Items_Overview> eqm_qualNotif_Items_Overviews() throws Throwable {
        deleteALLTmp();
        initEQM_QualNotif_Items_Overviews();
        return new ArrayList<EQM_QualNotif_Items_Overview>(eqm_qualNotif_Items_Overviews);
    }
    
    /**
     * Finds one overview by OID without forcing a full load. A key of zero or below returns null,
     * and a null key fails with a NullPointerException when it is unboxed for the comparison.
     */
    public EQM_QualNotif_Items_Overview eqm_qualNotif_Items_Overview(Long primaryValue) throws Throwable {
        deleteALLTmp();
        if (primaryValue <= 0) {
            return null;
        }

        // Loaded table: a map hit is returned as is; on a miss the row is fetched with
        // getTableEntitie and stored in the map even when null, so that key keeps returning null
        // from the map afterwards. The fetched entity is not added to the list.
        if (eqm_qualNotif_Items_Overview_init) {
            if (eqm_qualNotif_Items_OverviewMap.containsKey(primaryValue)) {
                return eqm_qualNotif_Items_OverviewMap.get(primaryValue);
            } else {
                EQM_QualNotif_Items_Overview dtl = EQM_QualNotif_Items_Overview.getTableEntitie(this.document.getContext(), this, EQM_QualNotif_Items_Overview.EQM_QualNotif_Items_Overview, primaryValue);
                eqm_qualNotif_Items_OverviewMap.put(primaryValue, dtl);
                return dtl;
            }
        }
        // Not loaded and nothing cached yet: start an empty list and map. If rows were already
        // added with newEQM_QualNotif_Items_Overview, the map is checked first, so an OID just
        // created comes back as that same object.
        if (eqm_qualNotif_Items_Overviews == null) {
            eqm_qualNotif_Items_Overviews = new ArrayList<>();
            eqm_qualNotif_Items_OverviewMap = new HashMap<>();
        } else {
            if (eqm_qualNotif_Items_OverviewMap.containsKey(primaryValue)) {
                return eqm_qualNotif_Items_OverviewMap.get(primaryValue);
            }
        }
        
        // Fetches the single row; a null result is returned without caching, so the next call for
        // that key fetches again.
        EQM_QualNotif_Items_Overview dtl = EQM_QualNotif_Items_Overview.getTableEntitie(this.document.getContext(), this, EQM_QualNotif_Items_Overview.EQM_QualNotif_Items_Overview, primaryValue);
        if (dtl == null) {
            return null;
        }

        // A found row joins both the list and the map, so a later call for the same key hits the
        // map; the flag stays false, so a full load later replaces these entries.
        eqm_qualNotif_Items_Overviews.add(dtl);
        eqm_qualNotif_Items_OverviewMap.put(primaryValue, dtl);
        return dtl;
    }
    
    /**
     * Adds an overview row with the usual append, OID, wrap and register steps.
     */
    public EQM_QualNotif_Items_Overview newEQM_QualNotif_Items_Overview() throws Throwable {
        deleteALLTmp();
        int rowIndex = document.appendDetail(EQM_QualNotif_Items_Overview.EQM_QualNotif_Items_Overview, runValueChanged);
        DataTable rst = document.get_impl(EQM_QualNotif_Items_Overview.EQM_QualNotif_Items_Overview);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        EQM_QualNotif_Items_Overview dtl = new EQM_QualNotif_Items_Overview(this.document.getContext(), this, rst, oid, rowIndex, EQM_QualNotif_Items_Overview.EQM_QualNotif_Items_Overview);
        if (!eqm_qualNotif_Items_Overview_init) {
            eqm_qualNotif_Items_Overviews = new ArrayList<>();
            eqm_qualNotif_Items_OverviewMap = new HashMap<>();
        }
        eqm_qualNotif_Items_Overviews.add(dtl);
        eqm_qualNotif_Items_OverviewMap.put(oid, dtl);
        return dtl;
    }
    
    /**
     * Getters read typed values by field key; IDs come back as Long through value_Long.
     */
    public Long getABCIndicatorID() throws Throwable {
        return value_Long(ABCIndicatorID);
    }
    
    /**
     * Setters write through setValue and return this, so several fields can be set in one chain.
     */
    public PM_Notification setABCIndicatorID(Long value) throws Throwable {
        setValue(ABCIndicatorID, value);
        return this;
    }
    
    public Long getAssetCardSOID() throws Throwable {
        return value_Long(AssetCardSOID);
    }
    
    public PM_Notification setAssetCardSOID(Long value) throws Throwable {
        setValue(AssetCardSOID, value);
        return this;
    }
    
    public Long getAssetID() throws Throwable {
        return value_Long(AssetID);
    }
    
    public PM_Notification setAssetID(Long value) throws Throwable {
        setValue(AssetID, value);
        return this;
    }
    
    public Long getBillID() throws Throwable {
        return value_Long(BillID);
    }
    
    /**
     * The breakdown duration is held as text, read and written as a String, while its unit is a
     * separate Long key.
     */
    public String getBreakdownDuration() throws Throwable {
        return value_String(BreakdownDuration);
    }
    
    public PM_Notification setBreakdownDuration(String value) throws Throwable {
        setValue(BreakdownDuration, value);
        return this;
    }
    
    public Long getBreakdownDurationUnitID() throws Throwable {
        return value_Long(BreakdownDurationUnitID);
    }
    
    public PM_Notification setBreakdownDurationUnitID(Long value) throws Throwable {
        setValue(BreakdownDurationUnitID, value);
        return this;
    }
    
    public Long getBusinessAreaID() throws Throwable {
        return value_Long(BusinessAreaID);
    }
    
    public PM_Notification setBusinessAreaID(Long value) throws Throwable {
        setValue(BusinessAreaID, value);
        return this;
    }
    
    public Long getCatalogProfileID() throws Throwable {
        return value_Long(CatalogProfileID);
    }
    
    public PM_Notification setCatalogProfileID(Long value) throws Throwable {
        setValue(CatalogProfileID, value);
        return this;
    }
    
    public PM_Notification setClientID(Long value) throws Throwable {
        setValue(ClientID, value);
        return this;
    }
    
    public Long getCompanyCodeID() throws Throwable {
        return value_Long(CompanyCodeID);
    }
    
    public PM_Notification setCompanyCodeID(Long value) throws Throwable {
        setValue(CompanyCodeID, value);
        return this;
    }
    
    /**
     * Dates on this bill, such as CompletionDate and DocumentDate, are Long values, while times
     * such as CreateTime are Timestamps.
     */
    public PM_Notification setCompletionDate(Long value) throws Throwable {
        setValue(CompletionDate, value);
        return this;
    }
    
    public Long getControllingAreaID() throws Throwable {
        return value_Long(ControllingAreaID);
    }
    
    public PM_Notification setControllingAreaID(Long value) throws Throwable {
        setValue(ControllingAreaID, value);
        return this;
    }
    
    public PM_Notification setCopyPriorityID(Long value) throws Throwable {
        setValue(CopyPriorityID, value);
        return this;
    }
    
    public Long getCostCenterID() throws Throwable {
        return value_Long(CostCenterID);
    }
    
    public PM_Notification setCostCenterID(Long value) throws Throwable {
        setValue(CostCenterID, value);
        return this;
    }
    
    /**
     * Creation and modification stamps are set like any other field, with a Timestamp for the time
     * and a Long for the user key.
     */
    public PM_Notification setCreateTime(Timestamp value) throws Throwable {
        setValue(CreateTime, value);
        return this;
    }
    
    public PM_Notification setCreator(Long value) throws Throwable {
        setValue(Creator, value);
        return this;
    }
    
    public String getDescription() throws Throwable {
        return value_String(Description);
    }
    
    public PM_Notification setDescription(String value) throws Throwable {
        setValue(Description, value);
        return this;
    }
    
    public PM_Notification setDocumentDate(Long value) throws Throwable {
        setValue(DocumentDate, value);
        return this;
    }
    
    public String getDocumentNumber() throws Throwable {
        return value_String(DocumentNumber);
    }
    
    public PM_Notification setDocumentNumber(String value) throws Throwable {
        setValue(DocumentNumber, value);
        return this;
    }
    
    public PM_Notification setDurationUnitID(Long value) throws Throwable {
        setValue(DurationUnitID, value);
        return this;
    }
    
    public Long getEquipmentID() throws Throwable {
        return value_Long(EquipmentID);
    }
    
    public PM_Notification setEquipmentID(Long value) throws Throwable {
        setValue(EquipmentID, value);
        return this;
    }
    
    public Long getEquipmentSOID() throws Throwable {
        return value_Long(EquipmentSOID);
    }
    
    public PM_Notification setEquipmentSOID(Long value) throws Throwable {
        setValue(EquipmentSOID, value);
        return this;
    }
    
    public Long getFunctionalLocationID() throws Throwable {
        return value_Long(FunctionalLocationID);
    }
    
    public PM_Notification setFunctionalLocationID(Long value) throws Throwable {
        setValue(FunctionalLocationID, value);
        return this;
    }
    
    public Long getFunctionalLocationSOID() throws Throwable {
        return value_Long(FunctionalLocationSOID);
    }
    
    public PM_Notification setFunctionalLocationSOID(Long value) throws Throwable {
        setValue(FunctionalLocationSOID, value);
        return this;
    }
    
    public PM_Notification setGroupCounter(int value) throws Throwable {
        setValue(GroupCounter, value);
        return this;
    }
    
    public PM_Notification setInspectionLotID(Long value) throws Throwable {
        setValue(InspectionLotID, value);
        return this;
    }
    
    /**
     * IsBreakDown is an int flag, read with value_Int and written with an int.
     */
    public int getIsBreakDown() throws Throwable {
        return value_Int(IsBreakDown);
    }
    
    public PM_Notification setIsBreakDown(int value) throws Throwable {
        setValue(IsBreakDown, value);
        return this;
    }
    
    public Long getLocationID() throws Throwable {
        return value_Long(LocationID);
    }
    
    public PM_Notification setLocationID(Long value) throws Throwable {
        setValue(LocationID, value);
        return this;
    }
    
    public Long getMainWorkCenterID() throws Throwable {
        return value_Long(MainWorkCenterID);
    }
    
    public PM_Notification setMainWorkCenterID(Long value) throws Throwable {
        setValue(MainWorkCenterID, value);
        return this;
    }
    
    public Long getMainWorkCenterPlantID() throws Throwable {
        return value_Long(MainWorkCenterPlantID);
    }
    
    public PM_Notification setMainWorkCenterPlantID(Long value) throws Throwable {
        setValue(MainWorkCenterPlantID, value);
        return this;
    }
    
    public Long getMaintPlantID() throws Throwable {
        return value_Long(MaintPlantID);
    }
    
    public PM_Notification setMaintPlantID(Long value) throws Throwable {
        setValue(MaintPlantID, value);
        return this;
    }
    
    public String getMaintenanceOrderCode() throws Throwable {
        return value_String(MaintenanceOrderCode);
    }
    
    public PM_Notification setMaintenanceOrderCode(String value) throws Throwable {
        setValue(MaintenanceOrderCode, value);
        return this;
    }
    
    public Long getMaintenanceOrderID() throws Throwable {
        return value_Long(MaintenanceOrderID);
    }
    
    public PM_Notification setMaintenanceOrderID(Long value) throws Throwable {
        setValue(MaintenanceOrderID, value);
        return this;
    }
    
    public Long getMaintenanceOrderSOID() throws Throwable {
        return value_Long(MaintenanceOrderSOID);
    }
    
    public PM_Notification setMaintenanceOrderSOID(Long value) throws Throwable {
        setValue(MaintenanceOrderSOID, value);
        return this;
    }
    
    /**
     * The call number is an int read with value_Int.
     */
    public int getMaintenancePlanCallNo() throws Throwable {
        return value_Int(MaintenancePlanCallNo);
    }
    
    public PM_Notification setMaintenancePlanCallNo(int value) throws Throwable {
        setValue(MaintenancePlanCallNo, value);
        return this;
    }
    
    /**
     * Completion of the maintenance plan is split between a Timestamp time field and a Long date
     * field.
     */
    public Timestamp getMaintenancePlanCompleteTime() throws Throwable {
        return value_Timestamp(MaintenancePlanCompleteTime);
    }
    
    public Long getMaintenancePlanCompletionDate() throws Throwable {
        return value_Long(MaintenancePlanCompletionDate);
    }
    
    public PM_Notification setMaintenancePlanCompletionDate(Long value) throws Throwable {
        setValue(MaintenancePlanCompletionDate, value);
        return this;
    }
    
    public Long getMaintenancePlanID() throws Throwable {
        return value_Long(MaintenancePlanID);
    }
    
    public PM_Notification setMaintenancePlanID(Long value) throws Throwable {
        setValue(MaintenancePlanID, value);
        return this;
    }
    
    public PM_Notification setMaintenancePlanItemID(Long value) throws Throwable {
        setValue(MaintenancePlanItemID, value);
        return this;
    }
    
    /**
     * Malfunction start and end each have a Long date and a Timestamp time, set and read
     * independently; nothing here checks that the end follows the start.
     */
    public Long getMalfunctionEndDate() throws Throwable {
        return value_Long(MalfunctionEndDate);
    }
    
    public PM_Notification setMalfunctionEndDate(Long value) throws Throwable {
        setValue(MalfunctionEndDate, value);
        return this;
    }
    
    public Timestamp getMalfunctionEndTime() throws Throwable {
        return value_Timestamp(MalfunctionEndTime);
    }
    
    public PM_Notification setMalfunctionEndTime(Timestamp value) throws Throwable {
        setValue(MalfunctionEndTime, value);
        return this;
    }
    
    public Long getMalfunctionStartDate() throws Throwable {
        return value_Long(MalfunctionStartDate);
    }
    
    public PM_Notification setMalfunctionStartDate(Long value) throws Throwable {
        setValue(MalfunctionStartDate, value);
        return this;
    }
    
    public Timestamp getMalfunctionStartTime() throws Throwable {
        return value_Timestamp(MalfunctionStartTime);
    }
    
    public PM_Notification setMalfunctionStartTime(Timestamp value) throws Throwable {
        setValue(MalfunctionStartTime, value);
        return this;
    }
    
    public PM_Notification setModifier(Long value) throws Throwable {
        setValue(Modifier, value);
        return this;
    }
    
    public PM_Notification setModifyTime(Timestamp value) throws Throwable {
        setValue(ModifyTime, value);
        return this;
    }
    
    /**
     * The notification date is a Long and the notification time a separate Timestamp.
     */
    public Long getNotificationDate() throws Throwable {
        return value_Long(NotificationDate);
    }
    
    public PM_Notification setNotificationDate(Long value) throws Throwable {
        setValue(NotificationDate, value);
        return this;
    }
    
    /**
     * NotificationStatus is written as a String; SystemStatusText is a separate text field.
     */
    public PM_Notification setNotificationStatus(String value) throws Throwable {
        setValue(NotificationStatus, value);
        return this;
    }
    
    public String getNotificationText() throws Throwable {
        return value_String(NotificationText);
    }
    
    public PM_Notification setNotificationText(String value) throws Throwable {
        setValue(NotificationText, value);
        return this;
    }
    
    public Timestamp getNotificationTime() throws Throwable {
        return value_Timestamp(NotificationTime);
    }
    
    public PM_Notification setNotificationTime(Timestamp value) throws Throwable {
        setValue(NotificationTime, value);
        return this;
    }
    
    public Long getNotificationTypeID() throws Throwable {
        return value_Long(NotificationTypeID);
    }
    
    public PM_Notification setNotificationTypeID(Long value) throws Throwable {
        setValue(NotificationTypeID, value);
        return this;
    }
    
    public PM_Notification setOperation(String value) throws Throwable {
        setValue(Operation, value);
        return this;
    }
    
    public Long getOrderTypesID() throws Throwable {
        return value_Long(OrderTypesID);
    }
    
    public Long getPlannerGrouPlantID() throws Throwable {
        return value_Long(PlannerGrouPlantID);
    }
    
    public PM_Notification setPlannerGrouPlantID(Long value) throws Throwable {
        setValue(PlannerGrouPlantID, value);
        return this;
    }
    
    public Long getPlannerGroupID() throws Throwable {
        return value_Long(PlannerGroupID);
    }
    
    public PM_Notification setPlannerGroupID(Long value) throws Throwable {
        setValue(PlannerGroupID, value);
        return this;
    }
    
    public PM_Notification setPlanningDate(Long value) throws Throwable {
        setValue(PlanningDate, value);
        return this;
    }
    
    public Long getPlanningPlantID() throws Throwable {
        return value_Long(PlanningPlantID);
    }
    
    public PM_Notification setPlanningPlantID(Long value) throws Throwable {
        setValue(PlanningPlantID, value);
        return this;
    }
    
    public Long getPlantSectionID() throws Throwable {
        return value_Long(PlantSectionID);
    }
    
    public PM_Notification setPlantSectionID(Long value) throws Throwable {
        setValue(PlantSectionID, value);
        return this;
    }
    
    public PM_Notification setPriority(String value) throws Throwable {
        setValue(Priority, value);
        return this;
    }
    
    public Long getPriorityID() throws Throwable {
        return value_Long(PriorityID);
    }
    
    public PM_Notification setPriorityID(Long value) throws Throwable {
        setValue(PriorityID, value);
        return this;
    }
    
    public PM_Notification setReferenceDate(Long value) throws Throwable {
        setValue(ReferenceDate, value);
        return this;
    }
    
    public PM_Notification setReferenceTime(Timestamp value) throws Throwable {
        setValue(ReferenceTime, value);
        return this;
    }
    
    public PM_Notification setReportTypeID(Long value) throws Throwable {
        setValue(ReportTypeID, value);
        return this;
    }
    
    public PM_Notification setReporterID(Long value) throws Throwable {
        setValue(ReporterID, value);
        return this;
    }
    
    public Long getReporterOperatorID() throws Throwable {
        return value_Long(ReporterOperatorID);
    }
    
    public PM_Notification setReporterOperatorID(Long value) throws Throwable {
        setValue(ReporterOperatorID, value);
        return this;
    }
    
    /**
     * Required start and end each pair a Long date with a Timestamp time, with no ordering check
     * in this class.
     */
    public Long getRequireEndDate() throws Throwable {
        return value_Long(RequireEndDate);
    }
    
    public PM_Notification setRequireEndDate(Long value) throws Throwable {
        setValue(RequireEndDate, value);
        return this;
    }
    
    public Timestamp getRequireEndTime() throws Throwable {
        return value_Timestamp(RequireEndTime);
    }
    
    public PM_Notification setRequireEndTime(Timestamp value) throws Throwable {
        setValue(RequireEndTime, value);
        return this;
    }
    
    public Long getRequireStartDate() throws Throwable {
        return value_Long(RequireStartDate);
    }
    
    public PM_Notification setRequireStartDate(Long value) throws Throwable {
        setValue(RequireStartDate, value);
        return this;
    }
    
    public Timestamp getRequireStartTime() throws Throwable {
        return value_Timestamp(RequireStartTime);
    }
    
    public PM_Notification setRequireStartTime(Timestamp value) throws Throwable {
        setValue(RequireStartTime, value);
        return this;
    }
    
    public Long getResponsiOperatorID() throws Throwable {
        return value_Long(ResponsiOperatorID);
    }
    
    public PM_Notification setResponsiOperatorID(Long value) throws Throwable {
        setValue(ResponsiOperatorID, value);
        return this;
    }
    
    public String getRoom() throws Throwable {
        return value_String(Room);
    }
    
    public PM_Notification setRoom(String value) throws Throwable {
        setValue(Room, value);
        return this;
    }
    
    public PM_Notification setRoutingGroup(String value) throws Throwable {
        setValue(RoutingGroup, value);
        return this;
    }
    
    public PM_Notification setRoutingID(Long value) throws Throwable {
        setValue(RoutingID, value);
        return this;
    }
    
    public PM_Notification setRoutingListType(String value) throws Throwable {
        setValue(RoutingListType, value);
        return this;
    }
    
    /**
     * SOID is read as a Long, like the other keys.
     */
    public Long getSOID() throws Throwable {
        return value_Long(SOID);
    }
    
    /**
     * The source form key is text, while the source OID and SOID are Long keys; each is set on its
     * own.
     */
    public PM_Notification setSrcFormKey(String value) throws Throwable {
        setValue(SrcFormKey, value);
        return this;
    }
    
    public PM_Notification setSrcOID(Long value) throws Throwable {
        setValue(SrcOID, value);
        return this;
    }
    
    public PM_Notification setSrcSOID(Long value) throws Throwable {
        setValue(SrcSOID, value);
        return this;
    }
    
    public PM_Notification setSystemStatusText(String value) throws Throwable {
        setValue(SystemStatusText, value);
        return this;
    }
    
    public PM_Notification setUII(String value) throws Throwable {
        setValue(UII, value);
        return this;
    }
    
    public Long getWBSElementID() throws Throwable {
        return value_Long(WBSElementID);
    }
    
    public PM_Notification setWBSElementID(Long value) throws Throwable {
        setValue(WBSElementID, value);
        return this;
    }
    
    public Long getWorkCenterID() throws Throwable {
        return value_Long(WorkCenterID);
    }
    
    public PM_Notification setWorkCenterID(Long value) throws Throwable {
        setValue(WorkCenterID, value);
        return this;
    }
    
    /**
     * Returns the live cached list, not a copy, and does not call deleteALLTmp, so entities
     * deleted since the last purge can still appear. Unknown classes raise a RuntimeException
     * without a message.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EGS_ObjectSystemStatus4Bill.class) {
            initEGS_ObjectSystemStatus4Bills();
            return (List<T>)egs_objectSystemStatus4Bills;
        }
        if (tableEntityClass == EQM_QN_Item_Cause.class) {
            initEQM_QN_Item_Causes();
            return (List<T>)eqm_qN_Item_Causes;
        }
        if (tableEntityClass == EQM_QN_Item_Task.class) {
            initEQM_QN_Item_Tasks();
            return (List<T>)eqm_qN_Item_Tasks;
        }
        if (tableEntityClass == EQM_QN_Task.class) {
            initEQM_QN_Tasks();
            return (List<T>)eqm_qN_Tasks;
        }
        if (tableEntityClass == EQM_QN_Task_Overview.class) {
            initEQM_QN_Task_Overviews();
            return (List<T>)eqm_qN_Task_Overviews;
        }
        if (tableEntityClass == EQM_QualNotif_Items_Activity.class) {
            initEQM_QualNotif_Items_Activitys();
            return (List<T>)eqm_qualNotif_Items_Activitys;
        }
        if (tableEntityClass == EQM_QualNotif_Items_Cause.class) {
            initEQM_QualNotif_Items_Causes();
            return (List<T>)eqm_qualNotif_Items_Causes;
        }
        if (tableEntityClass == EQM_QualNotif_Items_Overview.class) {
            initEQM_QualNotif_Items_Overviews();
            return (List<T>)eqm_qualNotif_Items_Overviews;
        }
        throw new RuntimeException();
    }
    
    /**
     * Delegates to the matching new method for six tables; EQM_QN_Item_Task and EQM_QN_Task, like
     * unknown classes, raise "不存在的表类型" (no such table type).
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EGS_ObjectSystemStatus4Bill.class) {
            return (T)this.newEGS_ObjectSystemStatus4Bill();
        }
        if (tableEntityClass == EQM_QN_Item_Cause.class) {
            return (T)this.newEQM_QN_Item_Cause();
        }
        if (tableEntityClass == EQM_QN_Item_Task.class) {
            throw new RuntimeException("不存在的表类型");
        }
        if (tableEntityClass == EQM_QN_Task.class) {
            throw new RuntimeException("不存在的表类型");
        }
        if (tableEntityClass == EQM_QN_Task_Overview.class) {
            return (T)this.newEQM_QN_Task_Overview();
        }
        if (tableEntityClass == EQM_QualNotif_Items_Activity.class) {
            return (T)this.newEQM_QualNotif_Items_Activity();
        }
        if (tableEntityClass == EQM_QualNotif_Items_Cause.class) {
            return (T)this.newEQM_QualNotif_Items_Cause();
        }
        if (tableEntityClass == EQM_QualNotif_Items_Overview.class) {
            return (T)this.newEQM_QualNotif_Items_Overview();
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Only activities and causes can be deleted, through their delete methods; every other table
     * class, listed or not, raises the no-such-table message.
     */
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        if (tableEntity instanceof EGS_ObjectSystemStatus4Bill) {
            throw new RuntimeException("不存在的表类型");
        }
        if (tableEntity instanceof EQM_QN_Item_Cause) {
            throw new RuntimeException("不存在的表类型");
        }
        if (tableEntity instanceof EQM_QN_Item_Task) {
            throw new RuntimeException("不存在的表类型");
        }
        if (tableEntity instanceof EQM_QN_Task) {
            throw new RuntimeException("不存在的表类型");
        }
        if (tableEntity instanceof EQM_QN_Task_Overview) {
            throw new RuntimeException("不存在的表类型");
        }
        if (tableEntity instanceof EQM_QualNotif_Items_Activity) {
            this.deleteEQM_QualNotif_Items_Activity((EQM_QualNotif_Items_Activity)tableEntity);
            return;
        }
        if (tableEntity instanceof EQM_QualNotif_Items_Cause) {
            this.deleteEQM_QualNotif_Items_Cause((EQM_QualNotif_Items_Cause)tableEntity);
            return;
        }
        if (tableEntity instanceof EQM_QualNotif_Items_Overview) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        // Lists all eight detail table classes in a list sized for eight, in the same order as the
        // checks in tableEntities.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(8);
        result.add((Class<T>)EGS_ObjectSystemStatus4Bill.class);
        result.add((Class<T>)EQM_QN_Item_Cause.class);
        result.add((Class<T>)EQM_QN_Item_Task.class);
        result.add((Class<T>)EQM_QN_Task.class);
        result.add((Class<T>)EQM_QN_Task_Overview.class);
        result.add((Class<T>)EQM_QualNotif_Items_Activity.class);
        result.add((Class<T>)EQM_QualNotif_Items_Cause.class);
        result.add((Class<T>)EQM_QualNotif_Items_Overview.class);
        return result;
    }
    
    /**
     * Returns a new loader so callers can set conditions on it before loading.
     */
    public static PM_Notification_Loader loader(RichDocumentContext context) throws Throwable {
        return new PM_Notification_Loader(context);
    }
    
    /**
     * Loads one notification by key through a new loader, whose key lookup refuses to run if a
     * where condition has been set.
     */
    public static PM_Notification load(RichDocumentContext context, Long primaryValue) throws Throwable {
        return new PM_Notification_Loader(context).load(primaryValue);
    }
    
}

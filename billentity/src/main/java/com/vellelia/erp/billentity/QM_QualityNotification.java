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
 * QM_QualityNotification(QM_QualityNotification)<br>
 * 
 * @author 示例团队
 */
public class QM_QualityNotification extends AbstractBillEntity {
    /**
     * Instances come from parseDocument or parseEntity, which attach the document. Every lazy
     * loader, create and delete method below reads its context and tables from that document.
     */
    protected QM_QualityNotification() {}

    /**
     * Form key that parseDocument checks against the document form's source key.
     */
    public static final String QM_QualityNotification = "QM_QualityNotification";
    public static final String BaseUnitID = "BaseUnitID";
    public static final String BatchCode = "BatchCode";
    public static final String CatalogProfileID = "CatalogProfileID";
    public static final String ClientID = "ClientID";
    public static final String ComplaintQuantity = "ComplaintQuantity";
    public static final String CostCenterID = "CostCenterID";
    public static final String CreateTime = "CreateTime";
    public static final String Creator = "Creator";
    public static final String CustomerID = "CustomerID";
    public static final String InspectionLotID = "InspectionLotID";
    public static final String MSEGID = "MSEGID";
    public static final String MSEGItem = "MSEGItem";
    public static final String MalfunctionStartDate = "MalfunctionStartDate";
    public static final String MaterialID = "MaterialID";
    public static final String NotificationTypeID = "NotificationTypeID";
    public static final String OldRequiredStartDate = "OldRequiredStartDate";
    public static final String OldRequiredStartTime = "OldRequiredStartTime";
    public static final String Operation = "Operation";
    public static final String POItem = "POItem";
    public static final String POOrderID = "POOrderID";
    public static final String PartnerSchemasID = "PartnerSchemasID";
    public static final String PlantID = "PlantID";
    public static final String ProductionOrderID = "ProductionOrderID";
    public static final String PurOrganizationID = "PurOrganizationID";
    public static final String PurchasingGroupID = "PurchasingGroupID";
    public static final String ReferenceNotificationID = "ReferenceNotificationID";
    public static final String ReferenceQuantity = "ReferenceQuantity";
    public static final String ReportTypeID = "ReportTypeID";
    public static final String RequiredEndDate = "RequiredEndDate";
    public static final String RequiredEndTime = "RequiredEndTime";
    public static final String RequiredStartDate = "RequiredStartDate";
    public static final String RequiredStartTime = "RequiredStartTime";
    public static final String StorageLocationID = "StorageLocationID";
    public static final String SystemStatus = "SystemStatus";
    public static final String ValuationTypeID = "ValuationTypeID";
    public static final String VendorID = "VendorID";
    public static final String WorkCenterID = "WorkCenterID";
    public static final String WorkCenterPlantID = "WorkCenterPlantID";
    /**
     * Status rows, kept in four fields: the cached list, pending removals, an OID index, and a
     * flag marking a full load. The other seven detail kinds use the same four fields. This kind
     * can be listed and created, but deleteTableEntity refuses it.
     */
    private List<EGS_ObjectSystemStatus4Bill> egs_objectSystemStatus4Bills;
    private List<EGS_ObjectSystemStatus4Bill> egs_objectSystemStatus4Bill_tmp;
    private Map<Long, EGS_ObjectSystemStatus4Bill> egs_objectSystemStatus4BillMap;
    private boolean egs_objectSystemStatus4Bill_init;
    /**
     * Activity rows. Together with cause and overview rows, they are the only kinds deletable
     * here; deletions wait in the tmp list until deleteALLTmp subtracts them from the cached list.
     */
    private List<EQM_QualNotif_Items_Activity> eqm_qualNotif_Items_Activitys;
    private List<EQM_QualNotif_Items_Activity> eqm_qualNotif_Items_Activity_tmp;
    private Map<Long, EQM_QualNotif_Items_Activity> eqm_qualNotif_Items_ActivityMap;
    private boolean eqm_qualNotif_Items_Activity_init;
    /**
     * Cause rows, handled like activities: they can be listed, filtered, created and deleted.
     */
    private List<EQM_QualNotif_Items_Cause> eqm_qualNotif_Items_Causes;
    private List<EQM_QualNotif_Items_Cause> eqm_qualNotif_Items_Cause_tmp;
    private Map<Long, EQM_QualNotif_Items_Cause> eqm_qualNotif_Items_CauseMap;
    private boolean eqm_qualNotif_Items_Cause_init;
    /**
     * Overview rows, the one kind offering both a key lookup and a delete.
     */
    private List<EQM_QualNotif_Items_Overview> eqm_qualNotif_Items_Overviews;
    private List<EQM_QualNotif_Items_Overview> eqm_qualNotif_Items_Overview_tmp;
    private Map<Long, EQM_QualNotif_Items_Overview> eqm_qualNotif_Items_OverviewMap;
    private boolean eqm_qualNotif_Items_Overview_init;
    /**
     * Item status rows: they can be listed, filtered and created, but deleteTableEntity refuses
     * them.
     */
    private List<EQM_QualNotif_Items_SysStatus> eqm_qualNotif_Items_SysStatuss;
    private List<EQM_QualNotif_Items_SysStatus> eqm_qualNotif_Items_SysStatus_tmp;
    private Map<Long, EQM_QualNotif_Items_SysStatus> eqm_qualNotif_Items_SysStatusMap;
    private boolean eqm_qualNotif_Items_SysStatus_init;
    /**
     * Item task rows: they can be listed, filtered and looked up by key, while newTableEntity
     * refuses to create them.
     */
    private List<EQM_QualNotif_Items_Tasks> eqm_qualNotif_Items_Taskss;
    private List<EQM_QualNotif_Items_Tasks> eqm_qualNotif_Items_Tasks_tmp;
    private Map<Long, EQM_QualNotif_Items_Tasks> eqm_qualNotif_Items_TasksMap;
    private boolean eqm_qualNotif_Items_Tasks_init;
    /**
     * Task rows: they can be listed, looked up by key and created, while deletion is refused.
     */
    private List<EQM_QualNotif_Tasks> eqm_qualNotif_Taskss;
    private List<EQM_QualNotif_Tasks> eqm_qualNotif_Tasks_tmp;
    private Map<Long, EQM_QualNotif_Tasks> eqm_qualNotif_TasksMap;
    private boolean eqm_qualNotif_Tasks_init;
    /**
     * Task status rows: they can be listed, filtered and created, while deletion is refused.
     */
    private List<EQM_QualNotif_Tasks_SysStatus> eqm_qualNotif_Tasks_SysStatuss;
    private List<EQM_QualNotif_Tasks_SysStatus> eqm_qualNotif_Tasks_SysStatus_tmp;
    private Map<Long, EQM_QualNotif_Tasks_SysStatus> eqm_qualNotif_Tasks_SysStatusMap;
    private boolean eqm_qualNotif_Tasks_SysStatus_init;
    /**
     * Header entity bound to the first row of the header table. It stays null while that table has
     * no row.
     */
    private EQM_QualityNotification eqm_qualityNotification;
    
    /**
     * Loads all status rows once. The map is created first and filled by getTableEntities as it
     * builds the list, and the flag is set only after the load returns, so a throw leaves the next
     * call to retry.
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
     * Same one-time load for activity rows. Once it has run, newEQM_QualNotif_Items_Activity
     * appends to this list instead of starting a new one.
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
     * One-time load of cause rows, reached by the filter accessor through
     * eqm_qualNotif_Items_Causes.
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
     * One-time load of overview rows. Once the flag is set, eqm_qualNotif_Items_Overview looks
     * keys up in the map filled here and no longer grows the list.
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
     * One-time load of item status rows. The flag decides whether newEQM_QualNotif_Items_SysStatus
     * appends here or starts a fresh list.
     */
    public void initEQM_QualNotif_Items_SysStatuss() throws Throwable {
        if (eqm_qualNotif_Items_SysStatus_init) {
            return;
        }
        eqm_qualNotif_Items_SysStatusMap = new HashMap<>();
        eqm_qualNotif_Items_SysStatuss = EQM_QualNotif_Items_SysStatus.getTableEntities(this.document.getContext(), this, EQM_QualNotif_Items_SysStatus.EQM_QualNotif_Items_SysStatus, EQM_QualNotif_Items_SysStatus.class, eqm_qualNotif_Items_SysStatusMap);
        eqm_qualNotif_Items_SysStatus_init = true;
    }
    
    /**
     * One-time load of item task rows, called from the list accessor and from tableEntities.
     */
    public void initEQM_QualNotif_Items_Taskss() throws Throwable {
        if (eqm_qualNotif_Items_Tasks_init) {
            return;
        }
        eqm_qualNotif_Items_TasksMap = new HashMap<>();
        eqm_qualNotif_Items_Taskss = EQM_QualNotif_Items_Tasks.getTableEntities(this.document.getContext(), this, EQM_QualNotif_Items_Tasks.EQM_QualNotif_Items_Tasks, EQM_QualNotif_Items_Tasks.class, eqm_qualNotif_Items_TasksMap);
        eqm_qualNotif_Items_Tasks_init = true;
    }
    
    /**
     * One-time load of task rows. It switches eqm_qualNotif_Tasks lookups to map-only mode once
     * done.
     */
    public void initEQM_QualNotif_Taskss() throws Throwable {
        if (eqm_qualNotif_Tasks_init) {
            return;
        }
        eqm_qualNotif_TasksMap = new HashMap<>();
        eqm_qualNotif_Taskss = EQM_QualNotif_Tasks.getTableEntities(this.document.getContext(), this, EQM_QualNotif_Tasks.EQM_QualNotif_Tasks, EQM_QualNotif_Tasks.class, eqm_qualNotif_TasksMap);
        eqm_qualNotif_Tasks_init = true;
    }
    
    /**
     * One-time load of task status rows, with the same flag-last ordering as the other kinds.
     */
    public void initEQM_QualNotif_Tasks_SysStatuss() throws Throwable {
        if (eqm_qualNotif_Tasks_SysStatus_init) {
            return;
        }
        eqm_qualNotif_Tasks_SysStatusMap = new HashMap<>();
        eqm_qualNotif_Tasks_SysStatuss = EQM_QualNotif_Tasks_SysStatus.getTableEntities(this.document.getContext(), this, EQM_QualNotif_Tasks_SysStatus.EQM_QualNotif_Tasks_SysStatus, EQM_QualNotif_Tasks_SysStatus.class, eqm_qualNotif_Tasks_SysStatusMap);
        eqm_qualNotif_Tasks_SysStatus_init = true;
    }
    
    /**
     * Unlike the detail kinds there is no flag: a null field means not yet bound. While the header
     * table has no row, every call looks again.
     */
    private void initEQM_QualityNotification() throws Throwable {
        if (eqm_qualityNotification != null) {
            return;
        }
        DataTable rst = document.get_impl(EQM_QualityNotification.EQM_QualityNotification);
        // The OID is read without a row index, right after first(), and the entity gets row index
        // 0. When first() reports no row, the field stays null.
        if (rst.first()) {
            eqm_qualityNotification = new EQM_QualityNotification(this.document.getContext(), this, rst, rst.getLong(SystemField.OID_SYS_KEY), 0, EQM_QualityNotification.EQM_QualityNotification);
        }
    }
    
    /**
     * Takes the rich document from the context and applies the same form-key check as
     * parseDocument.
     */
    public static QM_QualityNotification parseEntity(RichDocumentContext _context) throws Throwable {
        QM_QualityNotification result = parseDocument(_context.getRichDocument());
        return result;
    }
    
    public static QM_QualityNotification parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        // A document of another form, for example QM_QualityLevel, raises RuntimeException instead
        // of producing an entity.
        if (!IDLookup.getSourceKey(metaForm).equals(QM_QualityNotification)) {
            throw new RuntimeException("数据对象不是QM_QualityNotification(QM_QualityNotification)的数据对象,无法生成QM_QualityNotification(QM_QualityNotification)实体.");
        }
        // Only the document is stored; the header and each detail kind load later, on first
        // access.
        QM_QualityNotification result = new QM_QualityNotification();
        result.document = doc;
        return result;
    }
    
    /**
     * Runs at the start of every detail list accessor, key lookup and create method. It flushes
     * all eight kinds at once, so a deletion queued for activity rows is subtracted when cause
     * rows are next listed. A kind is skipped when its list was never built or nothing is queued,
     * and after a flush its tmp list is null again. tableEntities does not call it, so the live
     * list it returns may still hold queued deletions.
     */
    private void deleteALLTmp() {
        if (egs_objectSystemStatus4Bills != null && egs_objectSystemStatus4Bill_tmp != null && egs_objectSystemStatus4Bill_tmp.size() > 0) {
            egs_objectSystemStatus4Bills.removeAll(egs_objectSystemStatus4Bill_tmp);
            egs_objectSystemStatus4Bill_tmp.clear();
            egs_objectSystemStatus4Bill_tmp = null;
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
        if (eqm_qualNotif_Items_SysStatuss != null && eqm_qualNotif_Items_SysStatus_tmp != null && eqm_qualNotif_Items_SysStatus_tmp.size() > 0) {
            eqm_qualNotif_Items_SysStatuss.removeAll(eqm_qualNotif_Items_SysStatus_tmp);
            eqm_qualNotif_Items_SysStatus_tmp.clear();
            eqm_qualNotif_Items_SysStatus_tmp = null;
        }
        if (eqm_qualNotif_Items_Taskss != null && eqm_qualNotif_Items_Tasks_tmp != null && eqm_qualNotif_Items_Tasks_tmp.size() > 0) {
            eqm_qualNotif_Items_Taskss.removeAll(eqm_qualNotif_Items_Tasks_tmp);
            eqm_qualNotif_Items_Tasks_tmp.clear();
            eqm_qualNotif_Items_Tasks_tmp = null;
        }
        if (eqm_qualNotif_Taskss != null && eqm_qualNotif_Tasks_tmp != null && eqm_qualNotif_Tasks_tmp.size() > 0) {
            eqm_qualNotif_Taskss.removeAll(eqm_qualNotif_Tasks_tmp);
            eqm_qualNotif_Tasks_tmp.clear();
            eqm_qualNotif_Tasks_tmp = null;
        }
        if (eqm_qualNotif_Tasks_SysStatuss != null && eqm_qualNotif_Tasks_SysStatus_tmp != null && eqm_qualNotif_Tasks_SysStatus_tmp.size() > 0) {
            eqm_qualNotif_Tasks_SysStatuss.removeAll(eqm_qualNotif_Tasks_SysStatus_tmp);
            eqm_qualNotif_Tasks_SysStatus_tmp.clear();
            eqm_qualNotif_Tasks_SysStatus_tmp = null;
        }
    }
    
    /**
     * Returns a copy of the status list, so editing the result leaves the cache unchanged.
     */
    public List<EGS_ObjectSystemStatus4Bill> egs_objectSystemStatus4Bills() throws Throwable {
        deleteALLTmp();
        initEGS_ObjectSystemStatus4Bills();
        return new ArrayList<EGS_ObjectSystemStatus4Bill>(egs_objectSystemStatus4Bills);
    }
    
    /**
     * Creates a status row. If appendDetail returns index 4, for example, the OID read at row 4
     * keys the new entity in the map.
     */
    public EGS_ObjectSystemStatus4Bill newEGS_ObjectSystemStatus4Bill() throws Throwable {
        deleteALLTmp();
        int rowIndex = document.appendDetail(EGS_ObjectSystemStatus4Bill.EGS_ObjectSystemStatus4Bill, runValueChanged);
        DataTable rst = document.get_impl(EGS_ObjectSystemStatus4Bill.EGS_ObjectSystemStatus4Bill);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        EGS_ObjectSystemStatus4Bill dtl = new EGS_ObjectSystemStatus4Bill(this.document.getContext(), this, rst, oid, rowIndex, EGS_ObjectSystemStatus4Bill.EGS_ObjectSystemStatus4Bill);
        // Without a full load, the cache restarts with only this entity and the flag stays false.
        // The next list call therefore replaces it with the whole table read from the document.
        if (!egs_objectSystemStatus4Bill_init) {
            egs_objectSystemStatus4Bills = new ArrayList<>();
            egs_objectSystemStatus4BillMap = new HashMap<>();
        }
        egs_objectSystemStatus4Bills.add(dtl);
        egs_objectSystemStatus4BillMap.put(oid, dtl);
        return dtl;
    }
    
    /**
     * Returns a copy of the activity list after queued deletions are flushed.
     */
    public List<EQM_QualNotif_Items_Activity> eqm_qualNotif_Items_Activitys() throws Throwable {
        deleteALLTmp();
        initEQM_QualNotif_Items_Activitys();
        return new ArrayList<EQM_QualNotif_Items_Activity>(eqm_qualNotif_Items_Activitys);
    }
    
    /**
     * Maps the entity key to a column name through key2ColumnNames, then filters a fresh copy of
     * the list, so the cache is untouched. Whatever key2ColumnNames gives for an unknown key is
     * passed to EntityUtil.filter as is.
     */
    public List<EQM_QualNotif_Items_Activity> eqm_qualNotif_Items_Activitys(String filterKey, Object filterValue) throws Throwable {
        String columnName = EQM_QualNotif_Items_Activity.key2ColumnNames.get(filterKey);
        return EntityUtil.filter(eqm_qualNotif_Items_Activitys(), columnName, filterValue);
    }
    
    /**
     * Same creation steps as for status rows, against the activity table. The new entity joins the
     * cached list and map under its OID.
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
     * The entity is queued for removal from the cached list, dropped from the map by its oid, and
     * its row deleted from the document. The list still holds it until the next call that runs
     * deleteALLTmp.
     */
    public void deleteEQM_QualNotif_Items_Activity(EQM_QualNotif_Items_Activity dtl) throws Throwable {
        if (eqm_qualNotif_Items_Activity_tmp == null) {
            eqm_qualNotif_Items_Activity_tmp = new ArrayList<>();
        }
        eqm_qualNotif_Items_Activity_tmp.add(dtl);

        // On an EntityArrayList, initAll runs before the document row is deleted.
        if (eqm_qualNotif_Items_Activitys instanceof EntityArrayList) {
            ((EntityArrayList<EQM_QualNotif_Items_Activity>)eqm_qualNotif_Items_Activitys).initAll();
        }
        // The map can still be null when no activity rows have been loaded or created, hence the
        // check.
        if (eqm_qualNotif_Items_ActivityMap != null) {
            eqm_qualNotif_Items_ActivityMap.remove(dtl.oid);
        }
        document.deleteDetail(EQM_QualNotif_Items_Activity.EQM_QualNotif_Items_Activity, dtl.oid);
    }
    
    /**
     * Copy of the cause list, taken after any queued deletions are subtracted.
     */
    public List<EQM_QualNotif_Items_Cause> eqm_qualNotif_Items_Causes() throws Throwable {
        deleteALLTmp();
        initEQM_QualNotif_Items_Causes();
        return new ArrayList<EQM_QualNotif_Items_Cause>(eqm_qualNotif_Items_Causes);
    }
    
    /**
     * Filters causes the same way: the entity key is mapped to a column name, and the filter runs
     * over a fresh copy.
     */
    public List<EQM_QualNotif_Items_Cause> eqm_qualNotif_Items_Causes(String filterKey, Object filterValue) throws Throwable {
        String columnName = EQM_QualNotif_Items_Cause.key2ColumnNames.get(filterKey);
        return EntityUtil.filter(eqm_qualNotif_Items_Causes(), columnName, filterValue);
    }
    
    /**
     * Creates a cause row from the index returned by appendDetail and the OID read at that row.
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
     * Same split delete for causes. Deleting two causes in a row, for example, puts both in the
     * tmp list, and one flush removes both.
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
     * Copy of the overview list after flushing.
     */
    public List<EQM_QualNotif_Items_Overview> eqm_qualNotif_Items_Overviews() throws Throwable {
        deleteALLTmp();
        initEQM_QualNotif_Items_Overviews();
        return new ArrayList<EQM_QualNotif_Items_Overview>(eqm_qualNotif_Items_Overviews);
    }
    
    /**
     * Key lookup for overview rows. Keys of zero or below return null, and a null key fails with
     * NullPointerException when it is unboxed.
     */
    public EQM_QualNotif_Items_Overview eqm_qualNotif_Items_Overview(Long primaryValue) throws Throwable {
        deleteALLTmp();
        if (primaryValue <= 0) {
            return null;
        }

        // After a full load the map is the index. A miss is fetched through getTableEntitie and
        // stored in the map only, leaving the loaded list unchanged.
        if (eqm_qualNotif_Items_Overview_init) {
            if (eqm_qualNotif_Items_OverviewMap.containsKey(primaryValue)) {
                return eqm_qualNotif_Items_OverviewMap.get(primaryValue);
            } else {
                EQM_QualNotif_Items_Overview dtl = EQM_QualNotif_Items_Overview.getTableEntitie(this.document.getContext(), this, EQM_QualNotif_Items_Overview.EQM_QualNotif_Items_Overview, primaryValue);
                eqm_qualNotif_Items_OverviewMap.put(primaryValue, dtl);
                return dtl;
            }
        }
        // Before a full load, the first lookup starts a partial list and map, and later lookups
        // check the map first.
        if (eqm_qualNotif_Items_Overviews == null) {
            eqm_qualNotif_Items_Overviews = new ArrayList<>();
            eqm_qualNotif_Items_OverviewMap = new HashMap<>();
        } else {
            if (eqm_qualNotif_Items_OverviewMap.containsKey(primaryValue)) {
                return eqm_qualNotif_Items_OverviewMap.get(primaryValue);
            }
        }
        
        // A fetched entity is added to both the partial list and the map. A null fetch returns
        // null without caching, so the same missing key is fetched again on each call.
        EQM_QualNotif_Items_Overview dtl = EQM_QualNotif_Items_Overview.getTableEntitie(this.document.getContext(), this, EQM_QualNotif_Items_Overview.EQM_QualNotif_Items_Overview, primaryValue);
        if (dtl == null) {
            return null;
        }

        eqm_qualNotif_Items_Overviews.add(dtl);
        eqm_qualNotif_Items_OverviewMap.put(primaryValue, dtl);
        return dtl;
    }
    
    /**
     * Creates an overview row. Its OID becomes the key used both by the map and by
     * deleteEQM_QualNotif_Items_Overview.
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
     * Same split delete as for activities: the map entry and document row go at once, and the list
     * entry goes at the next flush.
     */
    public void deleteEQM_QualNotif_Items_Overview(EQM_QualNotif_Items_Overview dtl) throws Throwable {
        if (eqm_qualNotif_Items_Overview_tmp == null) {
            eqm_qualNotif_Items_Overview_tmp = new ArrayList<>();
        }
        eqm_qualNotif_Items_Overview_tmp.add(dtl);

        if (eqm_qualNotif_Items_Overviews instanceof EntityArrayList) {
            ((EntityArrayList<EQM_QualNotif_Items_Overview>)eqm_qualNotif_Items_Overviews).initAll();
        }
        if (eqm_qualNotif_Items_OverviewMap != null) {
            eqm_qualNotif_Items_OverviewMap.remove(dtl.oid);
        }
        document.deleteDetail(EQM_QualNotif_Items_Overview.EQM_QualNotif_Items_Overview, dtl.oid);
    }
    
    /**
     * Copy of the item status list after flushing.
     */
    public List<EQM_QualNotif_Items_SysStatus> eqm_qualNotif_Items_SysStatuss() throws Throwable {
        deleteALLTmp();
        initEQM_QualNotif_Items_SysStatuss();
        return new ArrayList<EQM_QualNotif_Items_SysStatus>(eqm_qualNotif_Items_SysStatuss);
    }
    
    /**
     * Filters item status rows through their own key2ColumnNames mapping over a fresh copy.
     */
    public List<EQM_QualNotif_Items_SysStatus> eqm_qualNotif_Items_SysStatuss(String filterKey, Object filterValue) throws Throwable {
        String columnName = EQM_QualNotif_Items_SysStatus.key2ColumnNames.get(filterKey);
        return EntityUtil.filter(eqm_qualNotif_Items_SysStatuss(), columnName, filterValue);
    }
    
    /**
     * Creates an item status row. Without a full load, the list and map restart with this entity
     * alone.
     */
    public EQM_QualNotif_Items_SysStatus newEQM_QualNotif_Items_SysStatus() throws Throwable {
        deleteALLTmp();
        int rowIndex = document.appendDetail(EQM_QualNotif_Items_SysStatus.EQM_QualNotif_Items_SysStatus, runValueChanged);
        DataTable rst = document.get_impl(EQM_QualNotif_Items_SysStatus.EQM_QualNotif_Items_SysStatus);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        EQM_QualNotif_Items_SysStatus dtl = new EQM_QualNotif_Items_SysStatus(this.document.getContext(), this, rst, oid, rowIndex, EQM_QualNotif_Items_SysStatus.EQM_QualNotif_Items_SysStatus);
        if (!eqm_qualNotif_Items_SysStatus_init) {
            eqm_qualNotif_Items_SysStatuss = new ArrayList<>();
            eqm_qualNotif_Items_SysStatusMap = new HashMap<>();
        }
        eqm_qualNotif_Items_SysStatuss.add(dtl);
        eqm_qualNotif_Items_SysStatusMap.put(oid, dtl);
        return dtl;
    }
    
    /**
     * Copy of the item task list after flushing.
     */
    public List<EQM_QualNotif_Items_Tasks> eqm_qualNotif_Items_Taskss() throws Throwable {
        deleteALLTmp();
        initEQM_QualNotif_Items_Taskss();
        return new ArrayList<EQM_QualNotif_Items_Tasks>(eqm_qualNotif_Items_Taskss);
    }
    
    /**
     * Same lookup rules as for overview rows. Key 0 returns null, while key 7 on an unloaded cache
     * is fetched and added to a new partial list.
     */
    public EQM_QualNotif_Items_Tasks eqm_qualNotif_Items_Tasks(Long primaryValue) throws Throwable {
        deleteALLTmp();
        if (primaryValue <= 0) {
            return null;
        }

        if (eqm_qualNotif_Items_Tasks_init) {
            if (eqm_qualNotif_Items_TasksMap.containsKey(primaryValue)) {
                return eqm_qualNotif_Items_TasksMap.get(primaryValue);
            } else {
                EQM_QualNotif_Items_Tasks dtl = EQM_QualNotif_Items_Tasks.getTableEntitie(this.document.getContext(), this, EQM_QualNotif_Items_Tasks.EQM_QualNotif_Items_Tasks, primaryValue);
                eqm_qualNotif_Items_TasksMap.put(primaryValue, dtl);
                return dtl;
            }
        }
        if (eqm_qualNotif_Items_Taskss == null) {
            eqm_qualNotif_Items_Taskss = new ArrayList<>();
            eqm_qualNotif_Items_TasksMap = new HashMap<>();
        } else {
            if (eqm_qualNotif_Items_TasksMap.containsKey(primaryValue)) {
                return eqm_qualNotif_Items_TasksMap.get(primaryValue);
            }
        }
        
        EQM_QualNotif_Items_Tasks dtl = EQM_QualNotif_Items_Tasks.getTableEntitie(this.document.getContext(), this, EQM_QualNotif_Items_Tasks.EQM_QualNotif_Items_Tasks, primaryValue);
        if (dtl == null) {
            return null;
        }

        eqm_qualNotif_Items_Taskss.add(dtl);
        eqm_qualNotif_Items_TasksMap.put(primaryValue, dtl);
        return dtl;
    }
    
    /**
     * Filters item task rows over a copy that includes any entities added by key lookups.
     */
    public List<EQM_QualNotif_Items_Tasks> eqm_qualNotif_Items_Taskss(String filterKey, Object filterValue) throws Throwable {
        String columnName = EQM_QualNotif_Items_Tasks.key2ColumnNames.get(filterKey);
        return EntityUtil.filter(eqm_qualNotif_Items_Taskss(), columnName, filterValue);
    }
    
    /**
     * Copy of the task list after flushing.
     */
    public List<EQM_QualNotif_Tasks> eqm_qualNotif_Taskss() throws Throwable {
        deleteALLTmp();
        initEQM_QualNotif_Taskss();
        return new ArrayList<EQM_QualNotif_Tasks>(eqm_qualNotif_Taskss);
    }
    
    /**
     * Task lookup by key, with the same rules as the overview lookup: non-positive keys give null
     * and null fetches are not cached before a full load.
     */
    public EQM_QualNotif_Tasks eqm_qualNotif_Tasks(Long primaryValue) throws Throwable {
        deleteALLTmp();
        if (primaryValue <= 0) {
            return null;
        }

        if (eqm_qualNotif_Tasks_init) {
            if (eqm_qualNotif_TasksMap.containsKey(primaryValue)) {
                return eqm_qualNotif_TasksMap.get(primaryValue);
            } else {
                EQM_QualNotif_Tasks dtl = EQM_QualNotif_Tasks.getTableEntitie(this.document.getContext(), this, EQM_QualNotif_Tasks.EQM_QualNotif_Tasks, primaryValue);
                eqm_qualNotif_TasksMap.put(primaryValue, dtl);
                return dtl;
            }
        }
        if (eqm_qualNotif_Taskss == null) {
            eqm_qualNotif_Taskss = new ArrayList<>();
            eqm_qualNotif_TasksMap = new HashMap<>();
        } else {
            if (eqm_qualNotif_TasksMap.containsKey(primaryValue)) {
                return eqm_qualNotif_TasksMap.get(primaryValue);
            }
        }
        
        EQM_QualNotif_Tasks dtl = EQM_QualNotif_Tasks.getTableEntitie(this.document.getContext(), this, EQM_QualNotif_Tasks.EQM_QualNotif_Tasks, primaryValue);
        if (dtl == null) {
            return null;
        }

        eqm_qualNotif_Taskss.add(dtl);
        eqm_qualNotif_TasksMap.put(primaryValue, dtl);
        return dtl;
    }
    
    /**
     * Creates a task row. The flag decides whether it joins the loaded list or starts a new one.
     */
    public EQM_QualNotif_Tasks newEQM_QualNotif_Tasks() throws Throwable {
        deleteALLTmp();
        int rowIndex = document.appendDetail(EQM_QualNotif_Tasks.EQM_QualNotif_Tasks, runValueChanged);
        DataTable rst = document.get_impl(EQM_QualNotif_Tasks.EQM_QualNotif_Tasks);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        EQM_QualNotif_Tasks dtl = new EQM_QualNotif_Tasks(this.document.getContext(), this, rst, oid, rowIndex, EQM_QualNotif_Tasks.EQM_QualNotif_Tasks);
        if (!eqm_qualNotif_Tasks_init) {
            eqm_qualNotif_Taskss = new ArrayList<>();
            eqm_qualNotif_TasksMap = new HashMap<>();
        }
        eqm_qualNotif_Taskss.add(dtl);
        eqm_qualNotif_TasksMap.put(oid, dtl);
        return dtl;
    }
    
    /**
     * Copy of the task status list after flushing.
     */
    public List<EQM_QualNotif_Tasks_SysStatus> eqm_qualNotif_Tasks_SysStatuss() throws Throwable {
        deleteALLTmp();
        initEQM_QualNotif_Tasks_SysStatuss();
        return new ArrayList<EQM_QualNotif_Tasks_SysStatus>(eqm_qualNotif_Tasks_SysStatuss);
    }
    
    /**
     * Filters task status rows by mapped column name over a fresh copy.
     */
    public List<EQM_QualNotif_Tasks_SysStatus> eqm_qualNotif_Tasks_SysStatuss(String filterKey, Object filterValue) throws Throwable {
        String columnName = EQM_QualNotif_Tasks_SysStatus.key2ColumnNames.get(filterKey);
        return EntityUtil.filter(eqm_qualNotif_Tasks_SysStatuss(), columnName, filterValue);
    }
    
    /**
     * Creates a task status row in the same way as the other create methods.
     */
    public EQM_QualNotif_Tasks_SysStatus newEQM_QualNotif_Tasks_SysStatus() throws Throwable {
        deleteALLTmp();
        int rowIndex = document.appendDetail(EQM_QualNotif_Tasks_SysStatus.EQM_QualNotif_Tasks_SysStatus, runValueChanged);
        DataTable rst = document.get_impl(EQM_QualNotif_Tasks_SysStatus.EQM_QualNotif_Tasks_SysStatus);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        EQM_QualNotif_Tasks_SysStatus dtl = new EQM_QualNotif_Tasks_SysStatus(this.document.getContext(), this, rst, oid, rowIndex, EQM_QualNotif_Tasks_SysStatus.EQM_QualNotif_Tasks_SysStatus);
        if (!eqm_qualNotif_Tasks_SysStatus_init) {
            eqm_qualNotif_Tasks_SysStatuss = new ArrayList<>();
            eqm_qualNotif_Tasks_SysStatusMap = new HashMap<>();
        }
        eqm_qualNotif_Tasks_SysStatuss.add(dtl);
        eqm_qualNotif_Tasks_SysStatusMap.put(oid, dtl);
        return dtl;
    }
    
    /**
     * Binds the header on the first call and returns it, or returns null when the header table has
     * no row. Queued detail deletions are not flushed here.
     */
    public EQM_QualityNotification eqm_qualityNotification() throws Throwable {
        initEQM_QualityNotification();
        return eqm_qualityNotification;
    }
    
    /**
     * Each setter passes the field key and value to the inherited setValue and returns this, so
     * calls chain, for example setPlantID(p).setMaterialID(m).
     */
    public QM_QualityNotification setBaseUnitID(Long value) throws Throwable {
        setValue(BaseUnitID, value);
        return this;
    }
    
    public QM_QualityNotification setBatchCode(String value) throws Throwable {
        setValue(BatchCode, value);
        return this;
    }
    
    public QM_QualityNotification setCatalogProfileID(Long value) throws Throwable {
        setValue(CatalogProfileID, value);
        return this;
    }
    
    public QM_QualityNotification setClientID(Long value) throws Throwable {
        setValue(ClientID, value);
        return this;
    }
    
    /**
     * Quantities are passed as BigDecimal; ReferenceQuantity below is too.
     */
    public QM_QualityNotification setComplaintQuantity(BigDecimal value) throws Throwable {
        setValue(ComplaintQuantity, value);
        return this;
    }
    
    /**
     * Each getter reads its header field through the value_ helper matching its Java type.
     */
    public Long getCostCenterID() throws Throwable {
        return value_Long(CostCenterID);
    }
    
    /**
     * CreateTime takes a Timestamp, while date fields such as MalfunctionStartDate take a Long.
     */
    public QM_QualityNotification setCreateTime(Timestamp value) throws Throwable {
        setValue(CreateTime, value);
        return this;
    }
    
    public QM_QualityNotification setCreator(Long value) throws Throwable {
        setValue(Creator, value);
        return this;
    }
    
    public QM_QualityNotification setCustomerID(Long value) throws Throwable {
        setValue(CustomerID, value);
        return this;
    }
    
    public QM_QualityNotification setInspectionLotID(Long value) throws Throwable {
        setValue(InspectionLotID, value);
        return this;
    }
    
    public QM_QualityNotification setMSEGID(Long value) throws Throwable {
        setValue(MSEGID, value);
        return this;
    }
    
    public QM_QualityNotification setMSEGItem(String value) throws Throwable {
        setValue(MSEGItem, value);
        return this;
    }
    
    /**
     * MalfunctionStartDate is held as a Long, like the other date fields.
     */
    public QM_QualityNotification setMalfunctionStartDate(Long value) throws Throwable {
        setValue(MalfunctionStartDate, value);
        return this;
    }
    
    public Long getMaterialID() throws Throwable {
        return value_Long(MaterialID);
    }
    
    public QM_QualityNotification setMaterialID(Long value) throws Throwable {
        setValue(MaterialID, value);
        return this;
    }
    
    public QM_QualityNotification setNotificationTypeID(Long value) throws Throwable {
        setValue(NotificationTypeID, value);
        return this;
    }
    
    /**
     * OldRequiredStartDate and OldRequiredStartTime are read back as a Long and a Timestamp,
     * matching their setters.
     */
    public Long getOldRequiredStartDate() throws Throwable {
        return value_Long(OldRequiredStartDate);
    }
    
    public QM_QualityNotification setOldRequiredStartDate(Long value) throws Throwable {
        setValue(OldRequiredStartDate, value);
        return this;
    }
    
    public Timestamp getOldRequiredStartTime() throws Throwable {
        return value_Timestamp(OldRequiredStartTime);
    }
    
    public QM_QualityNotification setOldRequiredStartTime(Timestamp value) throws Throwable {
        setValue(OldRequiredStartTime, value);
        return this;
    }
    
    public QM_QualityNotification setOperation(String value) throws Throwable {
        setValue(Operation, value);
        return this;
    }
    
    public QM_QualityNotification setPOItem(String value) throws Throwable {
        setValue(POItem, value);
        return this;
    }
    
    public QM_QualityNotification setPOOrderID(Long value) throws Throwable {
        setValue(POOrderID, value);
        return this;
    }
    
    public QM_QualityNotification setPartnerSchemasID(Long value) throws Throwable {
        setValue(PartnerSchemasID, value);
        return this;
    }
    
    public QM_QualityNotification setPlantID(Long value) throws Throwable {
        setValue(PlantID, value);
        return this;
    }
    
    public QM_QualityNotification setProductionOrderID(Long value) throws Throwable {
        setValue(ProductionOrderID, value);
        return this;
    }
    
    public QM_QualityNotification setPurOrganizationID(Long value) throws Throwable {
        setValue(PurOrganizationID, value);
        return this;
    }
    
    public QM_QualityNotification setPurchasingGroupID(Long value) throws Throwable {
        setValue(PurchasingGroupID, value);
        return this;
    }
    
    public QM_QualityNotification setReferenceNotificationID(Long value) throws Throwable {
        setValue(ReferenceNotificationID, value);
        return this;
    }
    
    public QM_QualityNotification setReferenceQuantity(BigDecimal value) throws Throwable {
        setValue(ReferenceQuantity, value);
        return this;
    }
    
    public Long getReportTypeID() throws Throwable {
        return value_Long(ReportTypeID);
    }
    
    public QM_QualityNotification setReportTypeID(Long value) throws Throwable {
        setValue(ReportTypeID, value);
        return this;
    }
    
    /**
     * Each required end and start pairs a Long date with a Timestamp time.
     */
    public QM_QualityNotification setRequiredEndDate(Long value) throws Throwable {
        setValue(RequiredEndDate, value);
        return this;
    }
    
    public QM_QualityNotification setRequiredEndTime(Timestamp value) throws Throwable {
        setValue(RequiredEndTime, value);
        return this;
    }
    
    public QM_QualityNotification setRequiredStartDate(Long value) throws Throwable {
        setValue(RequiredStartDate, value);
        return this;
    }
    
    public QM_QualityNotification setRequiredStartTime(Timestamp value) throws Throwable {
        setValue(RequiredStartTime, value);
        return this;
    }
    
    public QM_QualityNotification setStorageLocationID(Long value) throws Throwable {
        setValue(StorageLocationID, value);
        return this;
    }
    
    public QM_QualityNotification setSystemStatus(String value) throws Throwable {
        setValue(SystemStatus, value);
        return this;
    }
    
    public QM_QualityNotification setValuationTypeID(Long value) throws Throwable {
        setValue(ValuationTypeID, value);
        return this;
    }
    
    public QM_QualityNotification setVendorID(Long value) throws Throwable {
        setValue(VendorID, value);
        return this;
    }
    
    public Long getWorkCenterID() throws Throwable {
        return value_Long(WorkCenterID);
    }
    
    public QM_QualityNotification setWorkCenterID(Long value) throws Throwable {
        setValue(WorkCenterID, value);
        return this;
    }
    
    /**
     * WorkCenterPlantID is read and written separately from PlantID.
     */
    public Long getWorkCenterPlantID() throws Throwable {
        return value_Long(WorkCenterPlantID);
    }
    
    public QM_QualityNotification setWorkCenterPlantID(Long value) throws Throwable {
        setValue(WorkCenterPlantID, value);
        return this;
    }
    
    /**
     * Matches the class with ==. Detail kinds get their live cached list, not a copy, and queued
     * deletions are not flushed first.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EGS_ObjectSystemStatus4Bill.class) {
            initEGS_ObjectSystemStatus4Bills();
            return (List<T>)egs_objectSystemStatus4Bills;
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
        if (tableEntityClass == EQM_QualNotif_Items_SysStatus.class) {
            initEQM_QualNotif_Items_SysStatuss();
            return (List<T>)eqm_qualNotif_Items_SysStatuss;
        }
        if (tableEntityClass == EQM_QualNotif_Items_Tasks.class) {
            initEQM_QualNotif_Items_Taskss();
            return (List<T>)eqm_qualNotif_Items_Taskss;
        }
        if (tableEntityClass == EQM_QualNotif_Tasks.class) {
            initEQM_QualNotif_Taskss();
            return (List<T>)eqm_qualNotif_Taskss;
        }
        if (tableEntityClass == EQM_QualNotif_Tasks_SysStatus.class) {
            initEQM_QualNotif_Tasks_SysStatuss();
            return (List<T>)eqm_qualNotif_Tasks_SysStatuss;
        }
        // The header is wrapped in a new single-element list on each call, and that element is
        // null when the header table has no row.
        if (tableEntityClass == EQM_QualityNotification.class) {
            initEQM_QualityNotification();
            List<T> result = new ArrayList<T>(1);
            result.add((T)eqm_qualityNotification);
            return result;
        }
        // Any other class raises RuntimeException with no message.
        throw new RuntimeException();
    }
    
    /**
     * Seven detail classes delegate to their create methods. The remaining two are refused with a
     * message.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EGS_ObjectSystemStatus4Bill.class) {
            return (T)this.newEGS_ObjectSystemStatus4Bill();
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
        if (tableEntityClass == EQM_QualNotif_Items_SysStatus.class) {
            return (T)this.newEQM_QualNotif_Items_SysStatus();
        }
        // Item task rows are refused with the same message as an unknown class.
        if (tableEntityClass == EQM_QualNotif_Items_Tasks.class) {
            throw new RuntimeException("不存在的表类型");
        }
        if (tableEntityClass == EQM_QualNotif_Tasks.class) {
            return (T)this.newEQM_QualNotif_Tasks();
        }
        if (tableEntityClass == EQM_QualNotif_Tasks_SysStatus.class) {
            return (T)this.newEQM_QualNotif_Tasks_SysStatus();
        }
        // The header is refused with a message saying the header table cannot be added.
        if (tableEntityClass == EQM_QualityNotification.class) {
            throw new RuntimeException("头表不能新增");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Matches with instanceof. Only activity, cause and overview entities are deleted, through
     * their split delete methods; status entities are refused here.
     */
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        if (tableEntity instanceof EGS_ObjectSystemStatus4Bill) {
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
            this.deleteEQM_QualNotif_Items_Overview((EQM_QualNotif_Items_Overview)tableEntity);
            return;
        }
        if (tableEntity instanceof EQM_QualNotif_Items_SysStatus) {
            throw new RuntimeException("不存在的表类型");
        }
        if (tableEntity instanceof EQM_QualNotif_Items_Tasks) {
            throw new RuntimeException("不存在的表类型");
        }
        if (tableEntity instanceof EQM_QualNotif_Tasks) {
            throw new RuntimeException("不存在的表类型");
        }
        if (tableEntity instanceof EQM_QualNotif_Tasks_SysStatus) {
            throw new RuntimeException("不存在的表类型");
        }
        // The header entity is refused with a message saying the header table cannot be deleted.
        if (tableEntity instanceof EQM_QualityNotification) {
            throw new RuntimeException("头表不能删除");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        // Nine classes fill the list, matching the size hint of 9, with the header class last.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(9);
        result.add((Class<T>)EGS_ObjectSystemStatus4Bill.class);
        result.add((Class<T>)EQM_QualNotif_Items_Activity.class);
        result.add((Class<T>)EQM_QualNotif_Items_Cause.class);
        result.add((Class<T>)EQM_QualNotif_Items_Overview.class);
        result.add((Class<T>)EQM_QualNotif_Items_SysStatus.class);
        result.add((Class<T>)EQM_QualNotif_Items_Tasks.class);
        result.add((Class<T>)EQM_QualNotif_Tasks.class);
        result.add((Class<T>)EQM_QualNotif_Tasks_SysStatus.class);
        result.add((Class<T>)EQM_QualityNotification.class);
        return result;
    }
    
    /**
     * Key lookup through a fresh QM_QualityNotification_Loader bound to the given context.
     */
    public static QM_QualityNotification load(RichDocumentContext context, Long primaryValue) throws Throwable {
        return new QM_QualityNotification_Loader(context).load(primaryValue);
    }
    
}

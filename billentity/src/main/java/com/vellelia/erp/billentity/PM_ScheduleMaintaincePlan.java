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
 * PM_ScheduleMaintaincePlan(PM_ScheduleMaintaincePlan)<br>
 * 
 * @author 示例团队
 */
public class PM_ScheduleMaintaincePlan extends AbstractBillEntity {
    /**
     * Protected, so instances come from parseDocument or the loader, which attach the document
     * that every getter and setter reads and writes.
     */
    protected PM_ScheduleMaintaincePlan() {}

    /**
     * Form key that parseDocument compares with the document's source key and that the loader
     * hands to its base class.
     */
    public static final String PM_ScheduleMaintaincePlan = "PM_ScheduleMaintaincePlan";
    /**
     * The constants that follow are header field keys; each getter or setter passes its key to
     * value_* or setValue on the attached document.
     */
    public static final String BillID = "BillID";
    public static final String CalendarID = "CalendarID";
    public static final String CallHorizon = "CallHorizon";
    public static final String CallObjectOffestDay = "CallObjectOffestDay";
    public static final String CounterID = "CounterID";
    public static final String CounterUnitID = "CounterUnitID";
    public static final String CycleFactor = "CycleFactor";
    public static final String CycleFactor2 = "CycleFactor2";
    public static final String DocumentNumber = "DocumentNumber";
    public static final String EarlyShiftFactor = "EarlyShiftFactor";
    public static final String EarlyTolerance = "EarlyTolerance";
    public static final String ImpStartDate = "ImpStartDate";
    public static final String ImpStartTime = "ImpStartTime";
    public static final String IsCompletionRequirment = "IsCompletionRequirment";
    public static final String IsTimeFactoryCalendar = "IsTimeFactoryCalendar";
    public static final String IsTimeKeyDate = "IsTimeKeyDate";
    public static final String IsTimeNormal = "IsTimeNormal";
    public static final String LateShiftFactor = "LateShiftFactor";
    public static final String LateTolerance = "LateTolerance";
    public static final String LeadFloatDays = "LeadFloatDays";
    public static final String ManualcallDate = "ManualcallDate";
    public static final String PlanCategorieID = "PlanCategorieID";
    public static final String PlanCategory = "PlanCategory";
    public static final String SchedulingPeriod = "SchedulingPeriod";
    public static final String SchedulingPeriodUnitID = "SchedulingPeriodUnitID";
    public static final String StartCounter = "StartCounter";
    public static final String StartOfCycleDate = "StartOfCycleDate";
    /**
     * Cached counter detail rows. The field is null until initEPM_MaintenanceCounterDtls or
     * newEPM_MaintenanceCounterDtl fills it.
     */
    private List<EPM_MaintenanceCounterDtl> epm_maintenanceCounterDtls;
    /**
     * Rows already deleted from the document but still in the cached list; deleteALLTmp takes them
     * out on the next read or insert.
     */
    private List<EPM_MaintenanceCounterDtl> epm_maintenanceCounterDtl_tmp;
    /**
     * Same rows keyed by OID; delete removes the entry at once, and inserts add one.
     */
    private Map<Long, EPM_MaintenanceCounterDtl> epm_maintenanceCounterDtlMap;
    /**
     * Set only after a full read of the table succeeds, so a read that throws is retried on the
     * next call.
     */
    private boolean epm_maintenanceCounterDtl_init;
    /**
     * Manual-call detail rows, kept with the same four-part scheme of list, pending deletions, OID
     * map and loaded flag.
     */
    private List<EPM_MaintenanceManualcallsDtl> epm_maintenanceManualcallsDtls;
    private List<EPM_MaintenanceManualcallsDtl> epm_maintenanceManualcallsDtl_tmp;
    private Map<Long, EPM_MaintenanceManualcallsDtl> epm_maintenanceManualcallsDtlMap;
    private boolean epm_maintenanceManualcallsDtl_init;
    /**
     * Plan-call detail rows under the same scheme; the map also caches single rows fetched by
     * epm_maintenancePlanCallsDtl.
     */
    private List<EPM_MaintenancePlanCallsDtl> epm_maintenancePlanCallsDtls;
    private List<EPM_MaintenancePlanCallsDtl> epm_maintenancePlanCallsDtl_tmp;
    private Map<Long, EPM_MaintenancePlanCallsDtl> epm_maintenancePlanCallsDtlMap;
    private boolean epm_maintenancePlanCallsDtl_init;
    
    /**
     * Reads every counter row once. getTableEntities fills the new map while it builds the list,
     * so list and map start in step.
     */
    public void initEPM_MaintenanceCounterDtls() throws Throwable {
        if (epm_maintenanceCounterDtl_init) {
            return;
        }
        epm_maintenanceCounterDtlMap = new HashMap<>();
        epm_maintenanceCounterDtls = EPM_MaintenanceCounterDtl.getTableEntities(this.document.getContext(), this, EPM_MaintenanceCounterDtl.EPM_MaintenanceCounterDtl, EPM_MaintenanceCounterDtl.class, epm_maintenanceCounterDtlMap);
        epm_maintenanceCounterDtl_init = true;
    }
    
    public void initEPM_MaintenanceManualcallsDtls() throws Throwable {
        if (epm_maintenanceManualcallsDtl_init) {
            return;
        }
        epm_maintenanceManualcallsDtlMap = new HashMap<>();
        epm_maintenanceManualcallsDtls = EPM_MaintenanceManualcallsDtl.getTableEntities(this.document.getContext(), this, EPM_MaintenanceManualcallsDtl.EPM_MaintenanceManualcallsDtl, EPM_MaintenanceManualcallsDtl.class, epm_maintenanceManualcallsDtlMap);
        epm_maintenanceManualcallsDtl_init = true;
    }
    
    /**
     * For the plan-call table, this replaces any partial list and map built by single-row lookups
     * or inserts with the full table.
     */
    public void initEPM_MaintenancePlanCallsDtls() throws Throwable {
        if (epm_maintenancePlanCallsDtl_init) {
            return;
        }
        epm_maintenancePlanCallsDtlMap = new HashMap<>();
        epm_maintenancePlanCallsDtls = EPM_MaintenancePlanCallsDtl.getTableEntities(this.document.getContext(), this, EPM_MaintenancePlanCallsDtl.EPM_MaintenancePlanCallsDtl, EPM_MaintenancePlanCallsDtl.class, epm_maintenancePlanCallsDtlMap);
        epm_maintenancePlanCallsDtl_init = true;
    }
    
    /**
     * Unwraps the document from the context and validates it through parseDocument.
     */
    public static PM_ScheduleMaintaincePlan parseEntity(RichDocumentContext _context) throws Throwable {
        PM_ScheduleMaintaincePlan result = parseDocument(_context.getRichDocument());
        return result;
    }
    
    /**
     * Wraps a document as this entity after checking its form. The entity stores a reference to
     * doc, so changes through setters land in that document.
     */
    public static PM_ScheduleMaintaincePlan parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        // For example, a document whose source key is PM_SchedulingAlgorithm fails here with a
        // RuntimeException.
        if (!IDLookup.getSourceKey(metaForm).equals(PM_ScheduleMaintaincePlan)) {
            throw new RuntimeException("数据对象不是PM_ScheduleMaintaincePlan(PM_ScheduleMaintaincePlan)的数据对象,无法生成PM_ScheduleMaintaincePlan(PM_ScheduleMaintaincePlan)实体.");
        }
        PM_ScheduleMaintaincePlan result = new PM_ScheduleMaintaincePlan();
        result.document = doc;
        return result;
    }
    
    /**
     * Applies pending deletions for all three detail tables: queued rows are removed from each
     * cached list, and each queue is reset to null. It runs at the start of the list readers, the
     * single-row lookup and the insert methods.
     */
    private void deleteALLTmp() {
        // Skipped when the list was never built or nothing is queued; the queue then stays as it
        // is.
        if (epm_maintenanceCounterDtls != null && epm_maintenanceCounterDtl_tmp != null && epm_maintenanceCounterDtl_tmp.size() > 0) {
            epm_maintenanceCounterDtls.removeAll(epm_maintenanceCounterDtl_tmp);
            epm_maintenanceCounterDtl_tmp.clear();
            epm_maintenanceCounterDtl_tmp = null;
        }
        if (epm_maintenanceManualcallsDtls != null && epm_maintenanceManualcallsDtl_tmp != null && epm_maintenanceManualcallsDtl_tmp.size() > 0) {
            epm_maintenanceManualcallsDtls.removeAll(epm_maintenanceManualcallsDtl_tmp);
            epm_maintenanceManualcallsDtl_tmp.clear();
            epm_maintenanceManualcallsDtl_tmp = null;
        }
        if (epm_maintenancePlanCallsDtls != null && epm_maintenancePlanCallsDtl_tmp != null && epm_maintenancePlanCallsDtl_tmp.size() > 0) {
            epm_maintenancePlanCallsDtls.removeAll(epm_maintenancePlanCallsDtl_tmp);
            epm_maintenancePlanCallsDtl_tmp.clear();
            epm_maintenancePlanCallsDtl_tmp = null;
        }
    }
    
    /**
     * Returns a new ArrayList, so adding to or removing from it leaves the cached rows alone; use
     * the new and delete methods to change the table.
     */
    public List<EPM_MaintenanceCounterDtl> epm_maintenanceCounterDtls() throws Throwable {
        deleteALLTmp();
        initEPM_MaintenanceCounterDtls();
        return new ArrayList<EPM_MaintenanceCounterDtl>(epm_maintenanceCounterDtls);
    }
    
    /**
     * Appends a row to the document table, wraps it as an entity keyed by the OID the table holds
     * for that row, and registers it in both the list and the map.
     */
    public EPM_MaintenanceCounterDtl newEPM_MaintenanceCounterDtl() throws Throwable {
        deleteALLTmp();
        // appendDetail returns the index of the new row, used below to read its OID and to build
        // the entity.
        int rowIndex = document.appendDetail(EPM_MaintenanceCounterDtl.EPM_MaintenanceCounterDtl, runValueChanged);
        DataTable rst = document.get_impl(EPM_MaintenanceCounterDtl.EPM_MaintenanceCounterDtl);
        // The OID from the system key column becomes the map key, and it is the key that delete
        // later passes to deleteDetail.
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        EPM_MaintenanceCounterDtl dtl = new EPM_MaintenanceCounterDtl(this.document.getContext(), this, rst, oid, rowIndex, EPM_MaintenanceCounterDtl.EPM_MaintenanceCounterDtl);
        // If the full table was never read, this starts fresh collections that hold only rows made
        // here. The loaded flag stays false, so a later init call reads the whole table and
        // replaces these collections.
        if (!epm_maintenanceCounterDtl_init) {
            epm_maintenanceCounterDtls = new ArrayList<>();
            epm_maintenanceCounterDtlMap = new HashMap<>();
        }
        epm_maintenanceCounterDtls.add(dtl);
        epm_maintenanceCounterDtlMap.put(oid, dtl);
        return dtl;
    }
    
    /**
     * Deletion runs in two steps: the row leaves the document and the OID map at once, but stays
     * in the cached list until deleteALLTmp runs on the next read or insert.
     */
    public void deleteEPM_MaintenanceCounterDtl(EPM_MaintenanceCounterDtl dtl) throws Throwable {
        if (epm_maintenanceCounterDtl_tmp == null) {
            epm_maintenanceCounterDtl_tmp = new ArrayList<>();
        }
        epm_maintenanceCounterDtl_tmp.add(dtl);

        // For an EntityArrayList, initAll runs while the row still exists in the document, before
        // deleteDetail below removes it.
        if (epm_maintenanceCounterDtls instanceof EntityArrayList) {
            ((EntityArrayList<EPM_MaintenanceCounterDtl>)epm_maintenanceCounterDtls).initAll();
        }
        // The map is null when this table was never read or inserted into.
        if (epm_maintenanceCounterDtlMap != null) {
            epm_maintenanceCounterDtlMap.remove(dtl.oid);
        }
        // Deletes by OID, so the row index the entity was built with plays no part here.
        document.deleteDetail(EPM_MaintenanceCounterDtl.EPM_MaintenanceCounterDtl, dtl.oid);
    }
    
    /**
     * Same flow as the counter reader: pending deletions are applied, the table is loaded once,
     * and a copy is returned.
     */
    public List<EPM_MaintenanceManualcallsDtl> epm_maintenanceManualcallsDtls() throws Throwable {
        deleteALLTmp();
        initEPM_MaintenanceManualcallsDtls();
        return new ArrayList<EPM_MaintenanceManualcallsDtl>(epm_maintenanceManualcallsDtls);
    }
    
    /**
     * Maps the field key to its column name through key2ColumnNames, then filters a fresh copy of
     * all rows on that column's value.
     */
    public List<EPM_MaintenanceManualcallsDtl> epm_maintenanceManualcallsDtls(String filterKey, Object filterValue) throws Throwable {
        String columnName = EPM_MaintenanceManualcallsDtl.key2ColumnNames.get(filterKey);
        return EntityUtil.filter(epm_maintenanceManualcallsDtls(), columnName, filterValue);
    }
    
    /**
     * Same append-wrap-register steps as the counter insert, on the manual-call table.
     */
    public EPM_MaintenanceManualcallsDtl newEPM_MaintenanceManualcallsDtl() throws Throwable {
        deleteALLTmp();
        int rowIndex = document.appendDetail(EPM_MaintenanceManualcallsDtl.EPM_MaintenanceManualcallsDtl, runValueChanged);
        DataTable rst = document.get_impl(EPM_MaintenanceManualcallsDtl.EPM_MaintenanceManualcallsDtl);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        EPM_MaintenanceManualcallsDtl dtl = new EPM_MaintenanceManualcallsDtl(this.document.getContext(), this, rst, oid, rowIndex, EPM_MaintenanceManualcallsDtl.EPM_MaintenanceManualcallsDtl);
        if (!epm_maintenanceManualcallsDtl_init) {
            epm_maintenanceManualcallsDtls = new ArrayList<>();
            epm_maintenanceManualcallsDtlMap = new HashMap<>();
        }
        epm_maintenanceManualcallsDtls.add(dtl);
        epm_maintenanceManualcallsDtlMap.put(oid, dtl);
        return dtl;
    }
    
    /**
     * The same two-step deletion as for counter rows.
     */
    public void deleteEPM_MaintenanceManualcallsDtl(EPM_MaintenanceManualcallsDtl dtl) throws Throwable {
        if (epm_maintenanceManualcallsDtl_tmp == null) {
            epm_maintenanceManualcallsDtl_tmp = new ArrayList<>();
        }
        epm_maintenanceManualcallsDtl_tmp.add(dtl);

        if (epm_maintenanceManualcallsDtls instanceof EntityArrayList) {
            ((EntityArrayList<EPM_MaintenanceManualcallsDtl>)epm_maintenanceManualcallsDtls).initAll();
        }
        if (epm_maintenanceManualcallsDtlMap != null) {
            epm_maintenanceManualcallsDtlMap.remove(dtl.oid);
        }
        document.deleteDetail(EPM_MaintenanceManualcallsDtl.EPM_MaintenanceManualcallsDtl, dtl.oid);
    }
    
    /**
     * Same flow as the other readers: pending deletions are applied, the table is loaded once, and
     * a copy is returned.
     */
    public List<EPM_MaintenancePlanCallsDtl> epm_maintenancePlanCallsDtls() throws Throwable {
        deleteALLTmp();
        initEPM_MaintenancePlanCallsDtls();
        return new ArrayList<EPM_MaintenancePlanCallsDtl>(epm_maintenancePlanCallsDtls);
    }
    
    /**
     * Fetches one plan-call row by OID, with the map serving as a cache. Keys of zero or below
     * give null without a lookup.
     */
    public EPM_MaintenancePlanCallsDtl epm_maintenancePlanCallsDtl(Long primaryValue) throws Throwable {
        deleteALLTmp();
        if (primaryValue <= 0) {
            return null;
        }

        // After a full read, a map miss loads the row and caches whatever getTableEntitie returns,
        // but does not append it to the list.
        if (epm_maintenancePlanCallsDtl_init) {
            if (epm_maintenancePlanCallsDtlMap.containsKey(primaryValue)) {
                return epm_maintenancePlanCallsDtlMap.get(primaryValue);
            } else {
                EPM_MaintenancePlanCallsDtl dtl = EPM_MaintenancePlanCallsDtl.getTableEntitie(this.document.getContext(), this, EPM_MaintenancePlanCallsDtl.EPM_MaintenancePlanCallsDtl, primaryValue);
                epm_maintenancePlanCallsDtlMap.put(primaryValue, dtl);
                return dtl;
            }
        }
        // Before a full read, the list and map hold only rows fetched here or created by the
        // insert. Example: the first call for OID 1001 creates both collections, loads the row and
        // stores it; a second call for 1001 is then answered from the map.
        if (epm_maintenancePlanCallsDtls == null) {
            epm_maintenancePlanCallsDtls = new ArrayList<>();
            epm_maintenancePlanCallsDtlMap = new HashMap<>();
        } else {
            if (epm_maintenancePlanCallsDtlMap.containsKey(primaryValue)) {
                return epm_maintenancePlanCallsDtlMap.get(primaryValue);
            }
        }
        
        EPM_MaintenancePlanCallsDtl dtl = EPM_MaintenancePlanCallsDtl.getTableEntitie(this.document.getContext(), this, EPM_MaintenancePlanCallsDtl.EPM_MaintenancePlanCallsDtl, primaryValue);
        // When no row exists, nothing is cached, so a later call with the same key queries again.
        if (dtl == null) {
            return null;
        }

        epm_maintenancePlanCallsDtls.add(dtl);
        epm_maintenancePlanCallsDtlMap.put(primaryValue, dtl);
        return dtl;
    }
    
    /**
     * Same append-wrap-register steps as the counter insert, on the plan-call table.
     */
    public EPM_MaintenancePlanCallsDtl newEPM_MaintenancePlanCallsDtl() throws Throwable {
        deleteALLTmp();
        int rowIndex = document.appendDetail(EPM_MaintenancePlanCallsDtl.EPM_MaintenancePlanCallsDtl, runValueChanged);
        DataTable rst = document.get_impl(EPM_MaintenancePlanCallsDtl.EPM_MaintenancePlanCallsDtl);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        EPM_MaintenancePlanCallsDtl dtl = new EPM_MaintenancePlanCallsDtl(this.document.getContext(), this, rst, oid, rowIndex, EPM_MaintenancePlanCallsDtl.EPM_MaintenancePlanCallsDtl);
        if (!epm_maintenancePlanCallsDtl_init) {
            epm_maintenancePlanCallsDtls = new ArrayList<>();
            epm_maintenancePlanCallsDtlMap = new HashMap<>();
        }
        epm_maintenancePlanCallsDtls.add(dtl);
        epm_maintenancePlanCallsDtlMap.put(oid, dtl);
        return dtl;
    }
    
    /**
     * The same two-step deletion as for counter rows.
     */
    public void deleteEPM_MaintenancePlanCallsDtl(EPM_MaintenancePlanCallsDtl dtl) throws Throwable {
        if (epm_maintenancePlanCallsDtl_tmp == null) {
            epm_maintenancePlanCallsDtl_tmp = new ArrayList<>();
        }
        epm_maintenancePlanCallsDtl_tmp.add(dtl);

        if (epm_maintenancePlanCallsDtls instanceof EntityArrayList) {
            ((EntityArrayList<EPM_MaintenancePlanCallsDtl>)epm_maintenancePlanCallsDtls).initAll();
        }
        if (epm_maintenancePlanCallsDtlMap != null) {
            epm_maintenancePlanCallsDtlMap.remove(dtl.oid);
        }
        document.deleteDetail(EPM_MaintenancePlanCallsDtl.EPM_MaintenancePlanCallsDtl, dtl.oid);
    }
    
    /**
     * Each getter reads the header field named by its key; Long, int, BigDecimal, String or
     * Timestamp comes from the matching value_* call.
     */
    public Long getBillID() throws Throwable {
        return value_Long(BillID);
    }
    
    public Long getCalendarID() throws Throwable {
        return value_Long(CalendarID);
    }
    
    public int getCallHorizon() throws Throwable {
        return value_Int(CallHorizon);
    }
    
    public int getCallObjectOffestDay() throws Throwable {
        return value_Int(CallObjectOffestDay);
    }
    
    /**
     * The only setter here; it writes to the document and returns this, so calls can be chained.
     */
    public PM_ScheduleMaintaincePlan setCallObjectOffestDay(int value) throws Throwable {
        setValue(CallObjectOffestDay, value);
        return this;
    }
    
    public Long getCounterID() throws Throwable {
        return value_Long(CounterID);
    }
    
    public Long getCounterUnitID() throws Throwable {
        return value_Long(CounterUnitID);
    }
    
    public BigDecimal getCycleFactor() throws Throwable {
        return value_BigDecimal(CycleFactor);
    }
    
    public BigDecimal getCycleFactor2() throws Throwable {
        return value_BigDecimal(CycleFactor2);
    }
    
    public String getDocumentNumber() throws Throwable {
        return value_String(DocumentNumber);
    }
    
    public int getEarlyShiftFactor() throws Throwable {
        return value_Int(EarlyShiftFactor);
    }
    
    public int getEarlyTolerance() throws Throwable {
        return value_Int(EarlyTolerance);
    }
    
    public Long getImpStartDate() throws Throwable {
        return value_Long(ImpStartDate);
    }
    
    public Timestamp getImpStartTime() throws Throwable {
        return value_Timestamp(ImpStartTime);
    }
    
    /**
     * The Is* fields are read as int through value_Int, not as boolean.
     */
    public int getIsCompletionRequirment() throws Throwable {
        return value_Int(IsCompletionRequirment);
    }
    
    public int getIsTimeFactoryCalendar() throws Throwable {
        return value_Int(IsTimeFactoryCalendar);
    }
    
    public int getIsTimeKeyDate() throws Throwable {
        return value_Int(IsTimeKeyDate);
    }
    
    public int getIsTimeNormal() throws Throwable {
        return value_Int(IsTimeNormal);
    }
    
    public int getLateShiftFactor() throws Throwable {
        return value_Int(LateShiftFactor);
    }
    
    public int getLateTolerance() throws Throwable {
        return value_Int(LateTolerance);
    }
    
    public int getLeadFloatDays() throws Throwable {
        return value_Int(LeadFloatDays);
    }
    
    public Long getManualcallDate() throws Throwable {
        return value_Long(ManualcallDate);
    }
    
    public Long getPlanCategorieID() throws Throwable {
        return value_Long(PlanCategorieID);
    }
    
    public int getPlanCategory() throws Throwable {
        return value_Int(PlanCategory);
    }
    
    public int getSchedulingPeriod() throws Throwable {
        return value_Int(SchedulingPeriod);
    }
    
    public Long getSchedulingPeriodUnitID() throws Throwable {
        return value_Long(SchedulingPeriodUnitID);
    }
    
    public BigDecimal getStartCounter() throws Throwable {
        return value_BigDecimal(StartCounter);
    }
    
    public Long getStartOfCycleDate() throws Throwable {
        return value_Long(StartOfCycleDate);
    }
    
    /**
     * Maps a detail class to its cached list, loading it first. Unlike the typed readers, this
     * returns the live list, not a copy, and does not call deleteALLTmp first.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EPM_MaintenanceCounterDtl.class) {
            initEPM_MaintenanceCounterDtls();
            return (List<T>)epm_maintenanceCounterDtls;
        }
        if (tableEntityClass == EPM_MaintenanceManualcallsDtl.class) {
            initEPM_MaintenanceManualcallsDtls();
            return (List<T>)epm_maintenanceManualcallsDtls;
        }
        if (tableEntityClass == EPM_MaintenancePlanCallsDtl.class) {
            initEPM_MaintenancePlanCallsDtls();
            return (List<T>)epm_maintenancePlanCallsDtls;
        }
        // Any class other than the three detail classes throws a RuntimeException with no message.
        throw new RuntimeException();
    }
    
    /**
     * Dispatches to the matching insert method, so the same append and registration steps apply.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EPM_MaintenanceCounterDtl.class) {
            return (T)this.newEPM_MaintenanceCounterDtl();
        }
        if (tableEntityClass == EPM_MaintenanceManualcallsDtl.class) {
            return (T)this.newEPM_MaintenanceManualcallsDtl();
        }
        if (tableEntityClass == EPM_MaintenancePlanCallsDtl.class) {
            return (T)this.newEPM_MaintenancePlanCallsDtl();
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Uses instanceof to route the row to its typed delete, which follows the two-step path;
     * unknown types throw.
     */
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        if (tableEntity instanceof EPM_MaintenanceCounterDtl) {
            this.deleteEPM_MaintenanceCounterDtl((EPM_MaintenanceCounterDtl)tableEntity);
            return;
        }
        if (tableEntity instanceof EPM_MaintenanceManualcallsDtl) {
            this.deleteEPM_MaintenanceManualcallsDtl((EPM_MaintenanceManualcallsDtl)tableEntity);
            return;
        }
        if (tableEntity instanceof EPM_MaintenancePlanCallsDtl) {
            this.deleteEPM_MaintenancePlanCallsDtl((EPM_MaintenancePlanCallsDtl)tableEntity);
            return;
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Returns the three detail classes in the order counter, manual calls, plan calls.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(3);
        result.add((Class<T>)EPM_MaintenanceCounterDtl.class);
        result.add((Class<T>)EPM_MaintenanceManualcallsDtl.class);
        result.add((Class<T>)EPM_MaintenancePlanCallsDtl.class);
        return result;
    }
    
    /**
     * Loads a bill by key through a new loader. A missing bill raises the not-null error rather
     * than returning null.
     */
    public static PM_ScheduleMaintaincePlan load(RichDocumentContext context, Long primaryValue) throws Throwable {
        return new PM_ScheduleMaintaincePlan_Loader(context).load(primaryValue);
    }
    
}

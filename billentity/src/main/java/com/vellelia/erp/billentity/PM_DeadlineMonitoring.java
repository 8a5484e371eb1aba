/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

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
 * PM_DeadlineMonitoring(PM_DeadlineMonitoring)<br>
 * 
 * @author 示例团队
 */
public class PM_DeadlineMonitoring extends AbstractBillEntity {
    /**
     * The constructor is protected, so outside callers get instances through parseDocument and its
     * form check.
     */
    protected PM_DeadlineMonitoring() {}

    /**
     * Form key checked by parseDocument; the nine constants that follow are header field keys,
     * each read by one getter.
     */
    public static final String PM_DeadlineMonitoring = "PM_DeadlineMonitoring";
    public static final String IntervalDays = "IntervalDays";
    public static final String MaintenancePlanFromID = "MaintenancePlanFromID";
    public static final String MaintenancePlanToID = "MaintenancePlanToID";
    public static final String PlanCategoryFromID = "PlanCategoryFromID";
    public static final String PlanCategoryToID = "PlanCategoryToID";
    public static final String PlanSortFieldFromID = "PlanSortFieldFromID";
    public static final String PlanSortFieldToID = "PlanSortFieldToID";
    public static final String StrategiesFromID = "StrategiesFromID";
    public static final String StrategiesToID = "StrategiesToID";
    /**
     * Cached detail rows; null until loaded by initEPM_DeadlineMonitoringDtls or started by
     * newEPM_DeadlineMonitoringDtl.
     */
    private List<EPM_DeadlineMonitoringDtl> epm_deadlineMonitoringDtls;
    /**
     * Rows deleted since the last purge; deleteEPM_DeadlineMonitoringDtl adds to it and
     * deleteALLTmp removes them from the cached list.
     */
    private List<EPM_DeadlineMonitoringDtl> epm_deadlineMonitoringDtl_tmp;
    /**
     * OID-to-row index of the cache; deletion drops the row's OID here at once, while the list
     * keeps the row until the next purge.
     */
    private Map<Long, EPM_DeadlineMonitoringDtl> epm_deadlineMonitoringDtlMap;
    /**
     * Set only after a full load, so a cache started by appending a row is reloaded on first
     * access.
     */
    private boolean epm_deadlineMonitoringDtl_init;
    
    /**
     * Loads the rows once; a second call returns at once without re-reading the document.
     */
    public void initEPM_DeadlineMonitoringDtls() throws Throwable {
        if (epm_deadlineMonitoringDtl_init) {
            return;
        }
        epm_deadlineMonitoringDtlMap = new HashMap<>();
        // The helper fills the fresh map while building the list, keeping the OID index and the
        // list in step from the start.
        epm_deadlineMonitoringDtls = EPM_DeadlineMonitoringDtl.getTableEntities(this.document.getContext(), this, EPM_DeadlineMonitoringDtl.EPM_DeadlineMonitoringDtl, EPM_DeadlineMonitoringDtl.class, epm_deadlineMonitoringDtlMap);
        epm_deadlineMonitoringDtl_init = true;
    }
    
    /**
     * Unwraps the context's rich document and delegates to parseDocument, so a wrong form throws
     * here as well.
     */
    public static PM_DeadlineMonitoring parseEntity(RichDocumentContext _context) throws Throwable {
        PM_DeadlineMonitoring result = parseDocument(_context.getRichDocument());
        return result;
    }
    
    public static PM_DeadlineMonitoring parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        // Any source key other than PM_DeadlineMonitoring aborts before an entity is built, so the
        // getters and row methods only touch this form's document.
        if (!IDLookup.getSourceKey(metaForm).equals(PM_DeadlineMonitoring)) {
            throw new RuntimeException("数据对象不是PM_DeadlineMonitoring(PM_DeadlineMonitoring)的数据对象,无法生成PM_DeadlineMonitoring(PM_DeadlineMonitoring)实体.");
        }
        PM_DeadlineMonitoring result = new PM_DeadlineMonitoring();
        result.document = doc;
        return result;
    }
    
    /**
     * Removes queued rows from the cache only when the cache exists and the queue is non-empty; a
     * queue filled before any load survives and is applied to the list once it exists.
     */
    private void deleteALLTmp() {
        if (epm_deadlineMonitoringDtls != null && epm_deadlineMonitoringDtl_tmp != null && epm_deadlineMonitoringDtl_tmp.size() > 0) {
            epm_deadlineMonitoringDtls.removeAll(epm_deadlineMonitoringDtl_tmp);
            epm_deadlineMonitoringDtl_tmp.clear();
            epm_deadlineMonitoringDtl_tmp = null;
        }
    }
    
    /**
     * The order matters: the queued deletions are purged before loading, so the returned copy
     * omits deleted rows. With cached rows A, B, C and B deleted, this returns a new list holding
     * A and C.
     */
    public List<EPM_DeadlineMonitoringDtl> epm_deadlineMonitoringDtls() throws Throwable {
        deleteALLTmp();
        initEPM_DeadlineMonitoringDtls();
        // Returns a new ArrayList, so callers may reorder or change it without touching the cache.
        return new ArrayList<EPM_DeadlineMonitoringDtl>(epm_deadlineMonitoringDtls);
    }
    
    /**
     * Purges deleted rows first, so the new row is added to a list that no longer holds them.
     */
    public EPM_DeadlineMonitoringDtl newEPM_DeadlineMonitoringDtl() throws Throwable {
        deleteALLTmp();
        // The row is appended to the document first; its index is then used to read the table and
        // the OID that keys the wrapper.
        int rowIndex = document.appendDetail(EPM_DeadlineMonitoringDtl.EPM_DeadlineMonitoringDtl, runValueChanged);
        DataTable rst = document.get_impl(EPM_DeadlineMonitoringDtl.EPM_DeadlineMonitoringDtl);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        EPM_DeadlineMonitoringDtl dtl = new EPM_DeadlineMonitoringDtl(this.document.getContext(), this, rst, oid, rowIndex, EPM_DeadlineMonitoringDtl.EPM_DeadlineMonitoringDtl);
        // Without a prior load, the cache becomes just this row and the load flag stays false, so
        // the next initEPM_DeadlineMonitoringDtls call replaces both list and map with rows read
        // from the document.
        if (!epm_deadlineMonitoringDtl_init) {
            epm_deadlineMonitoringDtls = new ArrayList<>();
            epm_deadlineMonitoringDtlMap = new HashMap<>();
        }
        epm_deadlineMonitoringDtls.add(dtl);
        epm_deadlineMonitoringDtlMap.put(oid, dtl);
        return dtl;
    }
    
    /**
     * Deletion is two-phase: the row is removed from the document and the OID map at once, but it
     * leaves the cached list only at the next purge in epm_deadlineMonitoringDtls or
     * newEPM_DeadlineMonitoringDtl.
     */
    public void deleteEPM_DeadlineMonitoringDtl(EPM_DeadlineMonitoringDtl dtl) throws Throwable {
        if (epm_deadlineMonitoringDtl_tmp == null) {
            epm_deadlineMonitoringDtl_tmp = new ArrayList<>();
        }
        epm_deadlineMonitoringDtl_tmp.add(dtl);

        // initAll is called on the cached list when it is an EntityArrayList, before the document
        // row is deleted.
        if (epm_deadlineMonitoringDtls instanceof EntityArrayList) {
            ((EntityArrayList<EPM_DeadlineMonitoringDtl>)epm_deadlineMonitoringDtls).initAll();
        }
        // The map is null if the rows were never loaded or started, so the OID removal is skipped
        // then.
        if (epm_deadlineMonitoringDtlMap != null) {
            epm_deadlineMonitoringDtlMap.remove(dtl.oid);
        }
        // The row is deleted in the document by its OID, not by its position.
        document.deleteDetail(EPM_DeadlineMonitoringDtl.EPM_DeadlineMonitoringDtl, dtl.oid);
    }
    
    /**
     * IntervalDays is read as an int; the eight from/to fields below are Long IDs read in pairs
     * that bound a range.
     */
    public int getIntervalDays() throws Throwable {
        return value_Int(IntervalDays);
    }
    
    public Long getMaintenancePlanFromID() throws Throwable {
        return value_Long(MaintenancePlanFromID);
    }
    
    public Long getMaintenancePlanToID() throws Throwable {
        return value_Long(MaintenancePlanToID);
    }
    
    public Long getPlanCategoryFromID() throws Throwable {
        return value_Long(PlanCategoryFromID);
    }
    
    public Long getPlanCategoryToID() throws Throwable {
        return value_Long(PlanCategoryToID);
    }
    
    public Long getPlanSortFieldFromID() throws Throwable {
        return value_Long(PlanSortFieldFromID);
    }
    
    public Long getPlanSortFieldToID() throws Throwable {
        return value_Long(PlanSortFieldToID);
    }
    
    public Long getStrategiesFromID() throws Throwable {
        return value_Long(StrategiesFromID);
    }
    
    public Long getStrategiesToID() throws Throwable {
        return value_Long(StrategiesToID);
    }
    
    /**
     * Returns the cached list itself and does not purge first, so it can still hold rows deleted
     * since the last purge; epm_deadlineMonitoringDtls gives the purged copy.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EPM_DeadlineMonitoringDtl.class) {
            initEPM_DeadlineMonitoringDtls();
            return (List<T>)epm_deadlineMonitoringDtls;
        }
        throw new RuntimeException();
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        // Only the detail class can be created here; any other class gets a RuntimeException
        // saying the table type does not exist.
        if (tableEntityClass == EPM_DeadlineMonitoringDtl.class) {
            return (T)this.newEPM_DeadlineMonitoringDtl();
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        // Detail rows go through the two-phase delete above; anything else throws.
        if (tableEntity instanceof EPM_DeadlineMonitoringDtl) {
            this.deleteEPM_DeadlineMonitoringDtl((EPM_DeadlineMonitoringDtl)tableEntity);
            return;
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        // Lists the one detail class, in a list of capacity 1.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(1);
        result.add((Class<T>)EPM_DeadlineMonitoringDtl.class);
        return result;
    }
    
}

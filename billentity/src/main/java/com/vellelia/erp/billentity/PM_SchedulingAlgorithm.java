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
import com.vellelia.erp.entity.util.EntityUtil;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.common.def.SystemField;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * PM_SchedulingAlgorithm(PM_SchedulingAlgorithm)<br>
 * 
 * @author 示例团队
 */
public class PM_SchedulingAlgorithm extends AbstractBillEntity {
    /**
     * Protected, so instances come from parseDocument, which attaches the document that all
     * setters write to.
     */
    protected PM_SchedulingAlgorithm() {}

    /**
     * Form key that parseDocument compares with the document's source key.
     */
    public static final String PM_SchedulingAlgorithm = "PM_SchedulingAlgorithm";
    /**
     * The constants that follow are header field keys, passed by the setters to setValue and by
     * the one getter to value_Int.
     */
    public static final String AbsoluteShift = "AbsoluteShift";
    public static final String CallByID = "CallByID";
    public static final String CompleteDate = "CompleteDate";
    public static final String CycleFactor = "CycleFactor";
    public static final String LastCallDate = "LastCallDate";
    public static final String LastPlannedDate = "LastPlannedDate";
    public static final String PlannedCycleOffset = "PlannedCycleOffset";
    public static final String PlanningDate = "PlanningDate";
    public static final String PreCompleteDate = "PreCompleteDate";
    public static final String RelativePer = "RelativePer";
    public static final String RelativeShift = "RelativeShift";
    public static final String SchedulingIndicator = "SchedulingIndicator";
    public static final String Shift = "Shift";
    public static final String StartOfCycleDate = "StartOfCycleDate";
    public static final String TolerancePer = "TolerancePer";
    public static final String ToleranceShift = "ToleranceShift";
    /**
     * Cached scheduling detail rows. The field is null until initEPM_SchedulingAlgorithmDtls or
     * newEPM_SchedulingAlgorithmDtl fills it.
     */
    private List<EPM_SchedulingAlgorithmDtl> epm_schedulingAlgorithmDtls;
    /**
     * Queue of rows to drop from the cached list; deleteALLTmp empties it before each insert.
     */
    private List<EPM_SchedulingAlgorithmDtl> epm_schedulingAlgorithmDtl_tmp;
    /**
     * Detail rows keyed by their OID, filled by the full read and by inserts.
     */
    private Map<Long, EPM_SchedulingAlgorithmDtl> epm_schedulingAlgorithmDtlMap;
    /**
     * Set only after a full read succeeds, so a failed read is retried on the next call.
     */
    private boolean epm_schedulingAlgorithmDtl_init;
    
    /**
     * Reads every detail row once; getTableEntities fills the new map while it builds the list, so
     * the two start in step.
     */
    public void initEPM_SchedulingAlgorithmDtls() throws Throwable {
        if (epm_schedulingAlgorithmDtl_init) {
            return;
        }
        epm_schedulingAlgorithmDtlMap = new HashMap<>();
        epm_schedulingAlgorithmDtls = EPM_SchedulingAlgorithmDtl.getTableEntities(this.document.getContext(), this, EPM_SchedulingAlgorithmDtl.EPM_SchedulingAlgorithmDtl, EPM_SchedulingAlgorithmDtl.class, epm_schedulingAlgorithmDtlMap);
        epm_schedulingAlgorithmDtl_init = true;
    }
    
    /**
     * Wraps a document as this entity after checking its form; the entity keeps a reference to
     * doc, so setter calls change that document.
     */
    public static PM_SchedulingAlgorithm parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        // For example, a document whose source key is PM_ScheduleMaintaincePlan fails here with a
        // RuntimeException.
        if (!IDLookup.getSourceKey(metaForm).equals(PM_SchedulingAlgorithm)) {
            throw new RuntimeException("数据对象不是PM_SchedulingAlgorithm(PM_SchedulingAlgorithm)的数据对象,无法生成PM_SchedulingAlgorithm(PM_SchedulingAlgorithm)实体.");
        }
        PM_SchedulingAlgorithm result = new PM_SchedulingAlgorithm();
        result.document = doc;
        return result;
    }
    
    /**
     * Removes queued rows from the cached list and resets the queue to null. It does nothing when
     * the list was never built or the queue is empty.
     */
    private void deleteALLTmp() {
        if (epm_schedulingAlgorithmDtls != null && epm_schedulingAlgorithmDtl_tmp != null && epm_schedulingAlgorithmDtl_tmp.size() > 0) {
            epm_schedulingAlgorithmDtls.removeAll(epm_schedulingAlgorithmDtl_tmp);
            epm_schedulingAlgorithmDtl_tmp.clear();
            epm_schedulingAlgorithmDtl_tmp = null;
        }
    }
    
    /**
     * Appends a row to the document table, reads the OID held in that row's system key column, and
     * registers the wrapped row in the list and the map under that OID.
     */
    public EPM_SchedulingAlgorithmDtl newEPM_SchedulingAlgorithmDtl() throws Throwable {
        deleteALLTmp();
        // appendDetail returns the index of the new row, used to read its OID and to build the
        // entity.
        int rowIndex = document.appendDetail(EPM_SchedulingAlgorithmDtl.EPM_SchedulingAlgorithmDtl, runValueChanged);
        DataTable rst = document.get_impl(EPM_SchedulingAlgorithmDtl.EPM_SchedulingAlgorithmDtl);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        EPM_SchedulingAlgorithmDtl dtl = new EPM_SchedulingAlgorithmDtl(this.document.getContext(), this, rst, oid, rowIndex, EPM_SchedulingAlgorithmDtl.EPM_SchedulingAlgorithmDtl);
        // If the table was never fully read, this starts collections that hold only rows made
        // here. The loaded flag stays false, so a later init call reads the whole table and
        // replaces them.
        if (!epm_schedulingAlgorithmDtl_init) {
            epm_schedulingAlgorithmDtls = new ArrayList<>();
            epm_schedulingAlgorithmDtlMap = new HashMap<>();
        }
        epm_schedulingAlgorithmDtls.add(dtl);
        epm_schedulingAlgorithmDtlMap.put(oid, dtl);
        return dtl;
    }
    
    /**
     * Each setter writes one header field through setValue and returns this, so values can be set
     * in one chained expression.
     */
    public PM_SchedulingAlgorithm setAbsoluteShift(int value) throws Throwable {
        setValue(AbsoluteShift, value);
        return this;
    }
    
    public PM_SchedulingAlgorithm setCallByID(Long value) throws Throwable {
        setValue(CallByID, value);
        return this;
    }
    
    public PM_SchedulingAlgorithm setCompleteDate(Long value) throws Throwable {
        setValue(CompleteDate, value);
        return this;
    }
    
    public PM_SchedulingAlgorithm setCycleFactor(BigDecimal value) throws Throwable {
        setValue(CycleFactor, value);
        return this;
    }
    
    public PM_SchedulingAlgorithm setLastCallDate(Long value) throws Throwable {
        setValue(LastCallDate, value);
        return this;
    }
    
    public PM_SchedulingAlgorithm setLastPlannedDate(Long value) throws Throwable {
        setValue(LastPlannedDate, value);
        return this;
    }
    
    public PM_SchedulingAlgorithm setPlannedCycleOffset(int value) throws Throwable {
        setValue(PlannedCycleOffset, value);
        return this;
    }
    
    public PM_SchedulingAlgorithm setPlanningDate(Long value) throws Throwable {
        setValue(PlanningDate, value);
        return this;
    }
    
    public PM_SchedulingAlgorithm setPreCompleteDate(Long value) throws Throwable {
        setValue(PreCompleteDate, value);
        return this;
    }
    
    public PM_SchedulingAlgorithm setRelativePer(int value) throws Throwable {
        setValue(RelativePer, value);
        return this;
    }
    
    public PM_SchedulingAlgorithm setRelativeShift(int value) throws Throwable {
        setValue(RelativeShift, value);
        return this;
    }
    
    /**
     * The only getter here; it reads the indicator as an int through value_Int.
     */
    public int getSchedulingIndicator() throws Throwable {
        return value_Int(SchedulingIndicator);
    }
    
    public PM_SchedulingAlgorithm setSchedulingIndicator(int value) throws Throwable {
        setValue(SchedulingIndicator, value);
        return this;
    }
    
    public PM_SchedulingAlgorithm setShift(int value) throws Throwable {
        setValue(Shift, value);
        return this;
    }
    
    public PM_SchedulingAlgorithm setStartOfCycleDate(Long value) throws Throwable {
        setValue(StartOfCycleDate, value);
        return this;
    }
    
    public PM_SchedulingAlgorithm setTolerancePer(int value) throws Throwable {
        setValue(TolerancePer, value);
        return this;
    }
    
    public PM_SchedulingAlgorithm setToleranceShift(int value) throws Throwable {
        setValue(ToleranceShift, value);
        return this;
    }
    
    /**
     * Loads the detail list if needed and returns the live list, not a copy; pending removals in
     * the queue are not applied first.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EPM_SchedulingAlgorithmDtl.class) {
            initEPM_SchedulingAlgorithmDtls();
            return (List<T>)epm_schedulingAlgorithmDtls;
        }
        // Any other class throws a RuntimeException with no message.
        throw new RuntimeException();
    }
    
    /**
     * Routes the one detail class to the typed insert; any other class throws.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EPM_SchedulingAlgorithmDtl.class) {
            return (T)this.newEPM_SchedulingAlgorithmDtl();
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        if (tableEntity instanceof EPM_SchedulingAlgorithmDtl) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Returns a one-element collection naming the single detail class.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(1);
        result.add((Class<T>)EPM_SchedulingAlgorithmDtl.class);
        return result;
    }
    
}

/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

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
 * AM_AllocatedDepValue(AM_AllocatedDepValue)<br>
 * 
 * @author 示例团队
 */
public class AM_AllocatedDepValue extends AbstractBillEntity {
    /**
     * Protected; parseDocument is the way to obtain an instance.
     */
    protected AM_AllocatedDepValue() {}

    public static final String AM_AllocatedDepValue = "AM_AllocatedDepValue";
    /**
     * Cached detail rows. They consist of this list, a map keyed by row OID, and a flag recording
     * whether the rows were loaded from the document.
     */
    private List<EAM_AllocatedDepValue> eam_allocatedDepValues;
    /**
     * Rows waiting to be removed from the cached list. deleteALLTmp takes them out of the list and
     * then resets this field to null.
     */
    private List<EAM_AllocatedDepValue> eam_allocatedDepValue_tmp;
    private Map<Long, EAM_AllocatedDepValue> eam_allocatedDepValueMap;
    private boolean eam_allocatedDepValue_init;
    
    /**
     * Loads the detail rows once. A fresh map is handed to getTableEntities together with the
     * table key and the row class. The flag is set last, so a failing load is retried on the next
     * call.
     */
    public void initEAM_AllocatedDepValues() throws Throwable {
        if (eam_allocatedDepValue_init) {
            return;
        }
        eam_allocatedDepValueMap = new HashMap<>();
        eam_allocatedDepValues = EAM_AllocatedDepValue.getTableEntities(this.document.getContext(), this, EAM_AllocatedDepValue.EAM_AllocatedDepValue, EAM_AllocatedDepValue.class, eam_allocatedDepValueMap);
        eam_allocatedDepValue_init = true;
    }
    
    public static AM_AllocatedDepValue parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(AM_AllocatedDepValue)) {
            throw new RuntimeException("数据对象不是AM_AllocatedDepValue(AM_AllocatedDepValue)的数据对象,无法生成AM_AllocatedDepValue(AM_AllocatedDepValue)实体.");
        }
        AM_AllocatedDepValue result = new AM_AllocatedDepValue();
        result.document = doc;
        return result;
    }
    
    /**
     * Applies pending removals only when the cached list exists and the pending list is non-empty.
     * It then clears the pending list and sets it to null.
     */
    private void deleteALLTmp() {
        if (eam_allocatedDepValues != null && eam_allocatedDepValue_tmp != null && eam_allocatedDepValue_tmp.size() > 0) {
            eam_allocatedDepValues.removeAll(eam_allocatedDepValue_tmp);
            eam_allocatedDepValue_tmp.clear();
            eam_allocatedDepValue_tmp = null;
        }
    }
    
    /**
     * Flushes pending removals, loads the rows if needed and returns a copy. Changing the returned
     * list therefore leaves the cache untouched.
     */
    public List<EAM_AllocatedDepValue> eam_allocatedDepValues() throws Throwable {
        deleteALLTmp();
        initEAM_AllocatedDepValues();
        return new ArrayList<EAM_AllocatedDepValue>(eam_allocatedDepValues);
    }
    
    /**
     * Appends a detail row to the document, reads the OID at the new row index and wraps the row.
     * If the rows were never loaded, the list and map start empty without setting the init flag. A
     * later initEAM_AllocatedDepValues then still loads from the document and replaces both.
     */
    public EAM_AllocatedDepValue newEAM_AllocatedDepValue() throws Throwable {
        deleteALLTmp();
        int rowIndex = document.appendDetail(EAM_AllocatedDepValue.EAM_AllocatedDepValue, runValueChanged);
        DataTable rst = document.get_impl(EAM_AllocatedDepValue.EAM_AllocatedDepValue);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        EAM_AllocatedDepValue dtl = new EAM_AllocatedDepValue(this.document.getContext(), this, rst, oid, rowIndex, EAM_AllocatedDepValue.EAM_AllocatedDepValue);
        if (!eam_allocatedDepValue_init) {
            eam_allocatedDepValues = new ArrayList<>();
            eam_allocatedDepValueMap = new HashMap<>();
        }
        eam_allocatedDepValues.add(dtl);
        eam_allocatedDepValueMap.put(oid, dtl);
        return dtl;
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        // Unlike eam_allocatedDepValues(), this returns the cached list itself rather than a copy,
        // and it skips the pending-removal flush.
        if (tableEntityClass == EAM_AllocatedDepValue.class) {
            initEAM_AllocatedDepValues();
            return (List<T>)eam_allocatedDepValues;
        }
        throw new RuntimeException();
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EAM_AllocatedDepValue.class) {
            return (T)this.newEAM_AllocatedDepValue();
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        if (tableEntity instanceof EAM_AllocatedDepValue) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        // Exactly one table class is reported: the allocated dep value detail.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(1);
        result.add((Class<T>)EAM_AllocatedDepValue.class);
        return result;
    }
    
}

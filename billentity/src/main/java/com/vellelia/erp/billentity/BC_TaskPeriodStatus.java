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
 * BC_TaskPeriodStatus(BC_TaskPeriodStatus)<br>
 * 
 * @author 示例团队
 */
public class BC_TaskPeriodStatus extends AbstractBillEntity {
    /**
     * Protected; instances come from parseDocument.
     */
    protected BC_TaskPeriodStatus() {}

    /**
     * Source key checked by parseDocument. The fields below cache the single detail table: entity
     * list, pending deletions, oid map and loaded flag.
     */
    public static final String BC_TaskPeriodStatus = "BC_TaskPeriodStatus";
    private List<EBC_TaskPeriodStatus> ebc_taskPeriodStatuss;
    private List<EBC_TaskPeriodStatus> ebc_taskPeriodStatus_tmp;
    private Map<Long, EBC_TaskPeriodStatus> ebc_taskPeriodStatusMap;
    private boolean ebc_taskPeriodStatus_init;
    
    /**
     * Fills the list and map from the document once; the flag is set only after getTableEntities
     * returns, so a failing call is retried next time.
     */
    public void initEBC_TaskPeriodStatuss() throws Throwable {
        if (ebc_taskPeriodStatus_init) {
            return;
        }
        ebc_taskPeriodStatusMap = new HashMap<>();
        ebc_taskPeriodStatuss = EBC_TaskPeriodStatus.getTableEntities(this.document.getContext(), this, EBC_TaskPeriodStatus.EBC_TaskPeriodStatus, EBC_TaskPeriodStatus.class, ebc_taskPeriodStatusMap);
        ebc_taskPeriodStatus_init = true;
    }
    
    /**
     * The form's source key must equal "BC_TaskPeriodStatus", or a RuntimeException is thrown; the
     * result is bound to doc, and its cache starts unloaded.
     */
    public static BC_TaskPeriodStatus parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(BC_TaskPeriodStatus)) {
            throw new RuntimeException("数据对象不是BC_TaskPeriodStatus(BC_TaskPeriodStatus)的数据对象,无法生成BC_TaskPeriodStatus(BC_TaskPeriodStatus)实体.");
        }
        BC_TaskPeriodStatus result = new BC_TaskPeriodStatus();
        result.document = doc;
        return result;
    }
    
    /**
     * Takes pending deletions out of the cached list, but only when both lists exist and the
     * pending list is non-empty.
     */
    private void deleteALLTmp() {
        if (ebc_taskPeriodStatuss != null && ebc_taskPeriodStatus_tmp != null && ebc_taskPeriodStatus_tmp.size() > 0) {
            ebc_taskPeriodStatuss.removeAll(ebc_taskPeriodStatus_tmp);
            ebc_taskPeriodStatus_tmp.clear();
            ebc_taskPeriodStatus_tmp = null;
        }
    }
    
    /**
     * Flushes pending deletions, loads if needed, then returns a copy, so changing the result
     * leaves the cache as it is; rows are added through newEBC_TaskPeriodStatus instead.
     */
    public List<EBC_TaskPeriodStatus> ebc_taskPeriodStatuss() throws Throwable {
        deleteALLTmp();
        initEBC_TaskPeriodStatuss();
        return new ArrayList<EBC_TaskPeriodStatus>(ebc_taskPeriodStatuss);
    }
    
    /**
     * Appends a document row first, then reads its oid from the same row index and wraps it. For
     * example, if appendDetail returns 0, the oid comes from row 0 and the entity records index 0.
     */
    public EBC_TaskPeriodStatus newEBC_TaskPeriodStatus() throws Throwable {
        deleteALLTmp();
        int rowIndex = document.appendDetail(EBC_TaskPeriodStatus.EBC_TaskPeriodStatus, runValueChanged);
        DataTable rst = document.get_impl(EBC_TaskPeriodStatus.EBC_TaskPeriodStatus);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        EBC_TaskPeriodStatus dtl = new EBC_TaskPeriodStatus(this.document.getContext(), this, rst, oid, rowIndex, EBC_TaskPeriodStatus.EBC_TaskPeriodStatus);
        // Without a prior load, a fresh list and map hold only this row. The flag stays false, so
        // a later initEBC_TaskPeriodStatuss rebuilds both from the document.
        if (!ebc_taskPeriodStatus_init) {
            ebc_taskPeriodStatuss = new ArrayList<>();
            ebc_taskPeriodStatusMap = new HashMap<>();
        }
        ebc_taskPeriodStatuss.add(dtl);
        ebc_taskPeriodStatusMap.put(oid, dtl);
        return dtl;
    }
    
    /**
     * Returns the cached list itself rather than a copy; any other class throws a RuntimeException
     * with no message.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EBC_TaskPeriodStatus.class) {
            initEBC_TaskPeriodStatuss();
            return (List<T>)ebc_taskPeriodStatuss;
        }
        throw new RuntimeException();
    }
    
    /**
     * Creation by class goes through newEBC_TaskPeriodStatus; any other class throws.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EBC_TaskPeriodStatus.class) {
            return (T)this.newEBC_TaskPeriodStatus();
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Deletion by type is not offered: both branches throw.
     */
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        if (tableEntity instanceof EBC_TaskPeriodStatus) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * One detail class, in a list sized for one.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(1);
        result.add((Class<T>)EBC_TaskPeriodStatus.class);
        return result;
    }
    
}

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
 * BC_TaskOverallStatus(BC_TaskOverallStatus)<br>
 * 
 * @author 示例团队
 */
public class BC_TaskOverallStatus extends AbstractBillEntity {
    /**
     * Protected; instances come from parseDocument.
     */
    protected BC_TaskOverallStatus() {}

    /**
     * Source key checked by parseDocument. The fields below cache the single detail table: entity
     * list, pending deletions, oid map and loaded flag.
     */
    public static final String BC_TaskOverallStatus = "BC_TaskOverallStatus";
    private List<EBC_TaskOverallStatus> ebc_taskOverallStatuss;
    private List<EBC_TaskOverallStatus> ebc_taskOverallStatus_tmp;
    private Map<Long, EBC_TaskOverallStatus> ebc_taskOverallStatusMap;
    private boolean ebc_taskOverallStatus_init;
    
    /**
     * Fills the list and map from the document once; the flag is set only after getTableEntities
     * returns.
     */
    public void initEBC_TaskOverallStatuss() throws Throwable {
        if (ebc_taskOverallStatus_init) {
            return;
        }
        ebc_taskOverallStatusMap = new HashMap<>();
        ebc_taskOverallStatuss = EBC_TaskOverallStatus.getTableEntities(this.document.getContext(), this, EBC_TaskOverallStatus.EBC_TaskOverallStatus, EBC_TaskOverallStatus.class, ebc_taskOverallStatusMap);
        ebc_taskOverallStatus_init = true;
    }
    
    /**
     * The form's source key must equal "BC_TaskOverallStatus", or a RuntimeException is thrown;
     * the result is bound to doc, and its cache starts unloaded.
     */
    public static BC_TaskOverallStatus parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(BC_TaskOverallStatus)) {
            throw new RuntimeException("数据对象不是BC_TaskOverallStatus(BC_TaskOverallStatus)的数据对象,无法生成BC_TaskOverallStatus(BC_TaskOverallStatus)实体.");
        }
        BC_TaskOverallStatus result = new BC_TaskOverallStatus();
        result.document = doc;
        return result;
    }
    
    /**
     * Takes pending deletions out of the cached list, but only when both lists exist and the
     * pending list is non-empty.
     */
    private void deleteALLTmp() {
        if (ebc_taskOverallStatuss != null && ebc_taskOverallStatus_tmp != null && ebc_taskOverallStatus_tmp.size() > 0) {
            ebc_taskOverallStatuss.removeAll(ebc_taskOverallStatus_tmp);
            ebc_taskOverallStatus_tmp.clear();
            ebc_taskOverallStatus_tmp = null;
        }
    }
    
    /**
     * Adds a row to the document first, then reads that row's oid and wraps the row in an entity
     * tied to this bill, its row index and the table key. For example, if appendDetail returns 3,
     * the oid is read from row 3 and the entity records index 3.
     */
    public EBC_TaskOverallStatus newEBC_TaskOverallStatus() throws Throwable {
        deleteALLTmp();
        int rowIndex = document.appendDetail(EBC_TaskOverallStatus.EBC_TaskOverallStatus, runValueChanged);
        DataTable rst = document.get_impl(EBC_TaskOverallStatus.EBC_TaskOverallStatus);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        EBC_TaskOverallStatus dtl = new EBC_TaskOverallStatus(this.document.getContext(), this, rst, oid, rowIndex, EBC_TaskOverallStatus.EBC_TaskOverallStatus);
        // If the table is not loaded yet, a fresh list and map are started that hold only the new
        // row. The flag stays false, so the next initEBC_TaskOverallStatuss call replaces both
        // with what getTableEntities reads from the document.
        if (!ebc_taskOverallStatus_init) {
            ebc_taskOverallStatuss = new ArrayList<>();
            ebc_taskOverallStatusMap = new HashMap<>();
        }
        ebc_taskOverallStatuss.add(dtl);
        ebc_taskOverallStatusMap.put(oid, dtl);
        return dtl;
    }
    
    /**
     * Returns the cached list itself, loading it first if needed; any other class throws a
     * RuntimeException with no message.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EBC_TaskOverallStatus.class) {
            initEBC_TaskOverallStatuss();
            return (List<T>)ebc_taskOverallStatuss;
        }
        throw new RuntimeException();
    }
    
    /**
     * Creation by class goes through newEBC_TaskOverallStatus, so the cache is updated too; any
     * other class throws.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EBC_TaskOverallStatus.class) {
            return (T)this.newEBC_TaskOverallStatus();
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Deletion by type is not offered: both branches throw.
     */
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        if (tableEntity instanceof EBC_TaskOverallStatus) {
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
        result.add((Class<T>)EBC_TaskOverallStatus.class);
        return result;
    }
    
}

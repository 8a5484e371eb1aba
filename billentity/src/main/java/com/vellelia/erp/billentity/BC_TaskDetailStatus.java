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
 * BC_TaskDetailStatus(BC_TaskDetailStatus)<br>
 * 
 * @author 示例团队
 */
public class BC_TaskDetailStatus extends AbstractBillEntity {
    /**
     * Protected so entities come from parseDocument, which attaches the document that the detail
     * methods read.
     */
    protected BC_TaskDetailStatus() {}

    public static final String BC_TaskDetailStatus = "BC_TaskDetailStatus";
    /**
     * Row list, rows awaiting removal by deleteALLTmp, OID-to-row map, and loaded flag for the
     * single EBC_TaskDetailStatus table.
     */
    private List<EBC_TaskDetailStatus> ebc_taskDetailStatuss;
    private List<EBC_TaskDetailStatus> ebc_taskDetailStatus_tmp;
    private Map<Long, EBC_TaskDetailStatus> ebc_taskDetailStatusMap;
    private boolean ebc_taskDetailStatus_init;
    
    /**
     * Loads the detail rows once from the document; the flag keeps later calls from replacing the
     * list and its row objects.
     */
    public void initEBC_TaskDetailStatuss() throws Throwable {
        if (ebc_taskDetailStatus_init) {
            return;
        }
        ebc_taskDetailStatusMap = new HashMap<>();
        ebc_taskDetailStatuss = EBC_TaskDetailStatus.getTableEntities(this.document.getContext(), this, EBC_TaskDetailStatus.EBC_TaskDetailStatus, EBC_TaskDetailStatus.class, ebc_taskDetailStatusMap);
        ebc_taskDetailStatus_init = true;
    }
    
    /**
     * Accepts only a document whose form source key is BC_TaskDetailStatus, so a BC_Task document
     * is rejected; detail rows are not loaded at this point.
     */
    public static BC_TaskDetailStatus parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(BC_TaskDetailStatus)) {
            throw new RuntimeException("数据对象不是BC_TaskDetailStatus(BC_TaskDetailStatus)的数据对象,无法生成BC_TaskDetailStatus(BC_TaskDetailStatus)实体.");
        }
        BC_TaskDetailStatus result = new BC_TaskDetailStatus();
        result.document = doc;
        return result;
    }
    
    /**
     * Removes the _tmp rows from the list and then drops _tmp; with either list null or _tmp empty
     * nothing changes.
     */
    private void deleteALLTmp() {
        if (ebc_taskDetailStatuss != null && ebc_taskDetailStatus_tmp != null && ebc_taskDetailStatus_tmp.size() > 0) {
            ebc_taskDetailStatuss.removeAll(ebc_taskDetailStatus_tmp);
            ebc_taskDetailStatus_tmp.clear();
            ebc_taskDetailStatus_tmp = null;
        }
    }
    
    /**
     * Appends a detail row, reads its OID at rowIndex and wraps that row; this class has no typed
     * list getter, so tableEntities is the way to read the rows back.
     */
    public EBC_TaskDetailStatus newEBC_TaskDetailStatus() throws Throwable {
        deleteALLTmp();
        int rowIndex = document.appendDetail(EBC_TaskDetailStatus.EBC_TaskDetailStatus, runValueChanged);
        DataTable rst = document.get_impl(EBC_TaskDetailStatus.EBC_TaskDetailStatus);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        EBC_TaskDetailStatus dtl = new EBC_TaskDetailStatus(this.document.getContext(), this, rst, oid, rowIndex, EBC_TaskDetailStatus.EBC_TaskDetailStatus);
        // The init flag stays false, so a later tableEntities call loads from the document and
        // replaces these collections.
        if (!ebc_taskDetailStatus_init) {
            ebc_taskDetailStatuss = new ArrayList<>();
            ebc_taskDetailStatusMap = new HashMap<>();
        }
        ebc_taskDetailStatuss.add(dtl);
        // Keyed by OID; a repeated OID replaces the earlier map entry while the list keeps both
        // rows.
        ebc_taskDetailStatusMap.put(oid, dtl);
        return dtl;
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        // Returns the internal list itself, not a copy, and skips deleteALLTmp; any other class
        // falls through to an exception with no message.
        if (tableEntityClass == EBC_TaskDetailStatus.class) {
            initEBC_TaskDetailStatuss();
            return (List<T>)ebc_taskDetailStatuss;
        }
        throw new RuntimeException();
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        // Only EBC_TaskDetailStatus is accepted; it goes through newEBC_TaskDetailStatus so the
        // document row and list and map stay in step.
        if (tableEntityClass == EBC_TaskDetailStatus.class) {
            return (T)this.newEBC_TaskDetailStatus();
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        // Every branch throws, so rows are never deleted through this method.
        if (tableEntity instanceof EBC_TaskDetailStatus) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        // One detail class, matching the size hint of 1.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(1);
        result.add((Class<T>)EBC_TaskDetailStatus.class);
        return result;
    }
    
}

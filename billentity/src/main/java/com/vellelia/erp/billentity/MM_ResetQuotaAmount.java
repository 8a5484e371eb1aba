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
 * MM_ResetQuotaAmount(MM_ResetQuotaAmount)<br>
 * 
 * @author 示例团队
 */
public class MM_ResetQuotaAmount extends AbstractBillEntity {
    /**
     * Protected, so callers obtain instances through parseDocument, which attaches the
     * RichDocument that the table accessors read from.
     */
    protected MM_ResetQuotaAmount() {}

    /**
     * Form key that parseDocument checks the form's source key against.
     */
    public static final String MM_ResetQuotaAmount = "MM_ResetQuotaAmount";
    /**
     * Cached rows of the EMM_ResetQuotaAmount table. This stays null until
     * initEMM_ResetQuotaAmounts or newEMM_ResetQuotaAmount creates it.
     */
    private List<EMM_ResetQuotaAmount> emm_resetQuotaAmounts;
    /**
     * Queue of rows that deleteALLTmp removes from the cached list.
     */
    private List<EMM_ResetQuotaAmount> emm_resetQuotaAmount_tmp;
    /**
     * Rows keyed by OID, kept beside the list.
     */
    private Map<Long, EMM_ResetQuotaAmount> emm_resetQuotaAmountMap;
    /**
     * True only after the whole table has been read through getTableEntities.
     */
    private boolean emm_resetQuotaAmount_init;
    
    public void initEMM_ResetQuotaAmounts() throws Throwable {
        // The table is read only once. The assignments below replace any list and map started by
        // newEMM_ResetQuotaAmount.
        if (emm_resetQuotaAmount_init) {
            return;
        }
        emm_resetQuotaAmountMap = new HashMap<>();
        emm_resetQuotaAmounts = EMM_ResetQuotaAmount.getTableEntities(this.document.getContext(), this, EMM_ResetQuotaAmount.EMM_ResetQuotaAmount, EMM_ResetQuotaAmount.class, emm_resetQuotaAmountMap);
        emm_resetQuotaAmount_init = true;
    }
    
    public static MM_ResetQuotaAmount parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        // The source key must equal MM_ResetQuotaAmount exactly; any other form gets a
        // RuntimeException.
        if (!IDLookup.getSourceKey(metaForm).equals(MM_ResetQuotaAmount)) {
            throw new RuntimeException("数据对象不是MM_ResetQuotaAmount(MM_ResetQuotaAmount)的数据对象,无法生成MM_ResetQuotaAmount(MM_ResetQuotaAmount)实体.");
        }
        MM_ResetQuotaAmount result = new MM_ResetQuotaAmount();
        result.document = doc;
        return result;
    }
    
    private void deleteALLTmp() {
        // Runs only when the list exists and rows are queued; the queued rows are removed, and the
        // queue is dropped.
        if (emm_resetQuotaAmounts != null && emm_resetQuotaAmount_tmp != null && emm_resetQuotaAmount_tmp.size() > 0) {
            emm_resetQuotaAmounts.removeAll(emm_resetQuotaAmount_tmp);
            emm_resetQuotaAmount_tmp.clear();
            emm_resetQuotaAmount_tmp = null;
        }
    }
    
    public EMM_ResetQuotaAmount newEMM_ResetQuotaAmount() throws Throwable {
        deleteALLTmp();
        // appendDetail returns the new row's index. That index is used to read the row's OID and
        // becomes the wrapper's position; for example, index 2 reads the OID from row 2.
        int rowIndex = document.appendDetail(EMM_ResetQuotaAmount.EMM_ResetQuotaAmount, runValueChanged);
        DataTable rst = document.get_impl(EMM_ResetQuotaAmount.EMM_ResetQuotaAmount);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        EMM_ResetQuotaAmount dtl = new EMM_ResetQuotaAmount(this.document.getContext(), this, rst, oid, rowIndex, EMM_ResetQuotaAmount.EMM_ResetQuotaAmount);
        // Before a full load the cache restarts with only this row, and a later
        // initEMM_ResetQuotaAmounts replaces it with the whole table.
        if (!emm_resetQuotaAmount_init) {
            emm_resetQuotaAmounts = new ArrayList<>();
            emm_resetQuotaAmountMap = new HashMap<>();
        }
        emm_resetQuotaAmounts.add(dtl);
        emm_resetQuotaAmountMap.put(oid, dtl);
        return dtl;
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        // Classes are matched by identity, and the cache itself is returned rather than a copy.
        if (tableEntityClass == EMM_ResetQuotaAmount.class) {
            initEMM_ResetQuotaAmounts();
            return (List<T>)emm_resetQuotaAmounts;
        }
        throw new RuntimeException();
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        // Only EMM_ResetQuotaAmount rows can be created; any other class is refused.
        if (tableEntityClass == EMM_ResetQuotaAmount.class) {
            return (T)this.newEMM_ResetQuotaAmount();
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        // Both an EMM_ResetQuotaAmount and any other type end in a RuntimeException with the same
        // message, so no row is removed through this method.
        if (tableEntity instanceof EMM_ResetQuotaAmount) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        // Only one table wrapper class belongs to this entity.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(1);
        result.add((Class<T>)EMM_ResetQuotaAmount.class);
        return result;
    }
    
}

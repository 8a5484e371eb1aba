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
 * BM_ReceivableBillChangeDtl(BM_ReceivableBillChangeDtl)<br>
 * 
 * @author 示例团队
 */
public class BM_ReceivableBillChangeDtl extends AbstractBillEntity {
    /**
     * Protected; parseDocument creates the instances.
     */
    protected BM_ReceivableBillChangeDtl() {}

    /**
     * Form key checked by parseDocument.
     */
    public static final String BM_ReceivableBillChangeDtl = "BM_ReceivableBillChangeDtl";
    /**
     * Cached detail row entities; null until the rows are loaded or the first row is added.
     */
    private List<EBM_ReceivableBillChangeDtl> ebm_receivableBillChangeDtls;
    /**
     * Pending rows that deleteALLTmp removes from the cached list before each new row is added.
     */
    private List<EBM_ReceivableBillChangeDtl> ebm_receivableBillChangeDtl_tmp;
    /**
     * Row entities keyed by OID, kept in step with the list both when loading and when adding.
     */
    private Map<Long, EBM_ReceivableBillChangeDtl> ebm_receivableBillChangeDtlMap;
    /**
     * True once the rows have been loaded from the document; adding a row does not set it.
     */
    private boolean ebm_receivableBillChangeDtl_init;
    
    /**
     * Loads at most once. A new map is created, EBM_ReceivableBillChangeDtl.getTableEntities
     * builds the list from this entity's context and fills the map, and only then is the flag set,
     * so a failed load is tried again on the next call.
     */
    public void initEBM_ReceivableBillChangeDtls() throws Throwable {
        if (ebm_receivableBillChangeDtl_init) {
            return;
        }
        ebm_receivableBillChangeDtlMap = new HashMap<>();
        ebm_receivableBillChangeDtls = EBM_ReceivableBillChangeDtl.getTableEntities(this.document.getContext(), this, EBM_ReceivableBillChangeDtl.EBM_ReceivableBillChangeDtl, EBM_ReceivableBillChangeDtl.class, ebm_receivableBillChangeDtlMap);
        ebm_receivableBillChangeDtl_init = true;
    }
    
    /**
     * Throws unless the form source key is exactly BM_ReceivableBillChangeDtl; otherwise it wraps
     * the given document.
     */
    public static BM_ReceivableBillChangeDtl parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(BM_ReceivableBillChangeDtl)) {
            throw new RuntimeException("数据对象不是BM_ReceivableBillChangeDtl(BM_ReceivableBillChangeDtl)的数据对象,无法生成BM_ReceivableBillChangeDtl(BM_ReceivableBillChangeDtl)实体.");
        }
        BM_ReceivableBillChangeDtl result = new BM_ReceivableBillChangeDtl();
        result.document = doc;
        return result;
    }
    
    /**
     * Removes the pending rows from the cached list, then clears and discards the pending list. It
     * has no effect if either list is null or nothing is pending.
     */
    private void deleteALLTmp() {
        if (ebm_receivableBillChangeDtls != null && ebm_receivableBillChangeDtl_tmp != null && ebm_receivableBillChangeDtl_tmp.size() > 0) {
            ebm_receivableBillChangeDtls.removeAll(ebm_receivableBillChangeDtl_tmp);
            ebm_receivableBillChangeDtl_tmp.clear();
            ebm_receivableBillChangeDtl_tmp = null;
        }
    }
    
    /**
     * Appends a detail row to the document, then wraps it. The row index from appendDetail locates
     * the row in the table, the row's OID is read from there, and the new entity is built from the
     * table, the OID and the index.
     */
    public EBM_ReceivableBillChangeDtl newEBM_ReceivableBillChangeDtl() throws Throwable {
        deleteALLTmp();
        int rowIndex = document.appendDetail(EBM_ReceivableBillChangeDtl.EBM_ReceivableBillChangeDtl, runValueChanged);
        DataTable rst = document.get_impl(EBM_ReceivableBillChangeDtl.EBM_ReceivableBillChangeDtl);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        EBM_ReceivableBillChangeDtl dtl = new EBM_ReceivableBillChangeDtl(this.document.getContext(), this, rst, oid, rowIndex, EBM_ReceivableBillChangeDtl.EBM_ReceivableBillChangeDtl);
        // Before any load, this starts a new list and map holding only this row. The flag stays
        // false, so a later tableEntities call still runs initEBM_ReceivableBillChangeDtls, which
        // replaces both with what getTableEntities returns.
        if (!ebm_receivableBillChangeDtl_init) {
            ebm_receivableBillChangeDtls = new ArrayList<>();
            ebm_receivableBillChangeDtlMap = new HashMap<>();
        }
        ebm_receivableBillChangeDtls.add(dtl);
        ebm_receivableBillChangeDtlMap.put(oid, dtl);
        return dtl;
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        // Loads on demand and returns the cached list itself, not a copy.
        if (tableEntityClass == EBM_ReceivableBillChangeDtl.class) {
            initEBM_ReceivableBillChangeDtls();
            return (List<T>)ebm_receivableBillChangeDtls;
        }
        throw new RuntimeException();
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        // Only this table class can be created here, through newEBM_ReceivableBillChangeDtl.
        if (tableEntityClass == EBM_ReceivableBillChangeDtl.class) {
            return (T)this.newEBM_ReceivableBillChangeDtl();
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        // Deletion throws for every argument, including rows of this entity's own table.
        if (tableEntity instanceof EBM_ReceivableBillChangeDtl) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        // Lists the one table class this entity handles.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(1);
        result.add((Class<T>)EBM_ReceivableBillChangeDtl.class);
        return result;
    }
    
}

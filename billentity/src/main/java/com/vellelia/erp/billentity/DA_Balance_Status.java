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
 * DA_Balance_Status(DA_Balance_Status)<br>
 * 
 * @author 示例团队
 */
public class DA_Balance_Status extends AbstractBillEntity {
    protected DA_Balance_Status() {}

    public static final String DA_Balance_Status = "DA_Balance_Status";
    /**
     * Cached row entities of the EDA_Balance_Status detail table. It stays null until
     * initEDA_Balance_Statuss or newEDA_Balance_Status creates it.
     */
    private List<EDA_Balance_Status> eda_balance_Statuss;
    /**
     * Rows that deleteALLTmp removes from the cached list the next time it runs.
     */
    private List<EDA_Balance_Status> eda_balance_Status_tmp;
    /**
     * The same row entities keyed by OID, filled together with the list.
     */
    private Map<Long, EDA_Balance_Status> eda_balance_StatusMap;
    /**
     * Set after the first load from the document, so later init calls do not rebuild the list and
     * map.
     */
    private boolean eda_balance_Status_init;
    
    /**
     * Loads the rows once. The first call creates the OID map and lets
     * EDA_Balance_Status.getTableEntities fill it and return the matching list. Later calls return
     * at once, so rows already cached are kept.
     */
    public void initEDA_Balance_Statuss() throws Throwable {
        if (eda_balance_Status_init) {
            return;
        }
        eda_balance_StatusMap = new HashMap<>();
        eda_balance_Statuss = EDA_Balance_Status.getTableEntities(this.document.getContext(), this, EDA_Balance_Status.EDA_Balance_Status, EDA_Balance_Status.class, eda_balance_StatusMap);
        eda_balance_Status_init = true;
    }
    
    public static DA_Balance_Status parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(DA_Balance_Status)) {
            throw new RuntimeException("数据对象不是DA_Balance_Status(DA_Balance_Status)的数据对象,无法生成DA_Balance_Status(DA_Balance_Status)实体.");
        }
        DA_Balance_Status result = new DA_Balance_Status();
        result.document = doc;
        return result;
    }
    
    /**
     * Drops pending temporary rows from the cached list, then clears the pending list and sets it
     * to null. Nothing happens when either list is null or the pending list is empty.
     */
    private void deleteALLTmp() {
        if (eda_balance_Statuss != null && eda_balance_Status_tmp != null && eda_balance_Status_tmp.size() > 0) {
            eda_balance_Statuss.removeAll(eda_balance_Status_tmp);
            eda_balance_Status_tmp.clear();
            eda_balance_Status_tmp = null;
        }
    }
    
    /**
     * Adds one detail row. Pending temporary rows are pruned first. A row is appended to the
     * document table, with runValueChanged passed on. The new row's OID is read from that table
     * and used to build an entity bound to the row index. The entity is then registered in both
     * the list and the OID map.
     */
    public EDA_Balance_Status newEDA_Balance_Status() throws Throwable {
        deleteALLTmp();
        int rowIndex = document.appendDetail(EDA_Balance_Status.EDA_Balance_Status, runValueChanged);
        DataTable rst = document.get_impl(EDA_Balance_Status.EDA_Balance_Status);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        EDA_Balance_Status dtl = new EDA_Balance_Status(this.document.getContext(), this, rst, oid, rowIndex, EDA_Balance_Status.EDA_Balance_Status);
        // Without an earlier load, a new list and map are started that hold only rows added here.
        // The init flag stays false, so a later init call rebuilds both from the document's rows.
        if (!eda_balance_Status_init) {
            eda_balance_Statuss = new ArrayList<>();
            eda_balance_StatusMap = new HashMap<>();
        }
        eda_balance_Statuss.add(dtl);
        eda_balance_StatusMap.put(oid, dtl);
        return dtl;
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        // Compares class identity, so a subclass does not match. Loads lazily and returns the
        // cached list itself, so changes made by the caller reach the cache.
        if (tableEntityClass == EDA_Balance_Status.class) {
            initEDA_Balance_Statuss();
            return (List<T>)eda_balance_Statuss;
        }
        throw new RuntimeException();
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EDA_Balance_Status.class) {
            // The class already matched, so the unchecked cast of the new row is sound.
            return (T)this.newEDA_Balance_Status();
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        // Both paths throw, so no row can be deleted through this entity.
        if (tableEntity instanceof EDA_Balance_Status) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        // Capacity 1 for the single detail table class.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(1);
        result.add((Class<T>)EDA_Balance_Status.class);
        return result;
    }
    
}

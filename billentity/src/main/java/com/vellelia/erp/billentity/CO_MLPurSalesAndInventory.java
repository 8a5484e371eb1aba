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
 * CO_MLPurSalesAndInventory(CO_MLPurSalesAndInventory)<br>
 * 
 * @author 示例团队
 */
public class CO_MLPurSalesAndInventory extends AbstractBillEntity {
    /**
     * Protected, so outside code obtains instances through parseDocument, which assigns the
     * document that every table access reads from.
     */
    protected CO_MLPurSalesAndInventory() {}

    /**
     * Compared by parseDocument with the source key of the document's form.
     */
    public static final String CO_MLPurSalesAndInventory = "CO_MLPurSalesAndInventory";
    /**
     * Row wrappers for the single table; null until the first load or append.
     */
    private List<Table0_MLPurSalesAndInventory> table0_mLPurSalesAndInventorys;
    /**
     * Pending entries removed from the cached list by deleteALLTmp before the next append.
     */
    private List<Table0_MLPurSalesAndInventory> table0_mLPurSalesAndInventory_tmp;
    /**
     * OID-to-wrapper index, filled in the same steps as the list.
     */
    private Map<Long, Table0_MLPurSalesAndInventory> table0_mLPurSalesAndInventoryMap;
    /**
     * True once the table has been read from the document; appending a row leaves it false.
     */
    private boolean table0_mLPurSalesAndInventory_init;
    
    /**
     * Guarded by the flag, so the document table is read into wrappers a single time per entity.
     */
    public void initTable0_MLPurSalesAndInventorys() throws Throwable {
        if (table0_mLPurSalesAndInventory_init) {
            return;
        }
        // The fresh map is filled by getTableEntities together with the returned list.
        table0_mLPurSalesAndInventoryMap = new HashMap<>();
        table0_mLPurSalesAndInventorys = Table0_MLPurSalesAndInventory.getTableEntities(this.document.getContext(), this, Table0_MLPurSalesAndInventory.Table0_MLPurSalesAndInventory, Table0_MLPurSalesAndInventory.class, table0_mLPurSalesAndInventoryMap);
        table0_mLPurSalesAndInventory_init = true;
    }
    
    /**
     * The document is attached as it is; no rows are read until a table accessor is called.
     */
    public static CO_MLPurSalesAndInventory parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        // A mismatched source key throws, so an entity never wraps another form's data.
        if (!IDLookup.getSourceKey(metaForm).equals(CO_MLPurSalesAndInventory)) {
            throw new RuntimeException("数据对象不是CO_MLPurSalesAndInventory(CO_MLPurSalesAndInventory)的数据对象,无法生成CO_MLPurSalesAndInventory(CO_MLPurSalesAndInventory)实体.");
        }
        CO_MLPurSalesAndInventory result = new CO_MLPurSalesAndInventory();
        result.document = doc;
        return result;
    }
    
    /**
     * Applies the pending removals only when both the list and a non-empty pending list exist, and
     * then clears the pending list.
     */
    private void deleteALLTmp() {
        if (table0_mLPurSalesAndInventorys != null && table0_mLPurSalesAndInventory_tmp != null && table0_mLPurSalesAndInventory_tmp.size() > 0) {
            table0_mLPurSalesAndInventorys.removeAll(table0_mLPurSalesAndInventory_tmp);
            table0_mLPurSalesAndInventory_tmp.clear();
            table0_mLPurSalesAndInventory_tmp = null;
        }
    }
    
    /**
     * The row is appended to the document before the wrapper is made, because the wrapper needs
     * the row index and the OID that the appended row carries.
     */
    public Table0_MLPurSalesAndInventory newTable0_MLPurSalesAndInventory() throws Throwable {
        deleteALLTmp();
        int rowIndex = document.appendDetail(Table0_MLPurSalesAndInventory.Table0_MLPurSalesAndInventory, runValueChanged);
        DataTable rst = document.get_impl(Table0_MLPurSalesAndInventory.Table0_MLPurSalesAndInventory);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        Table0_MLPurSalesAndInventory dtl = new Table0_MLPurSalesAndInventory(this.document.getContext(), this, rst, oid, rowIndex, Table0_MLPurSalesAndInventory.Table0_MLPurSalesAndInventory);
        // When nothing has been loaded yet, the cache starts empty with just the new row; a later
        // load through initTable0_MLPurSalesAndInventorys replaces it, since the flag is still
        // false.
        if (!table0_mLPurSalesAndInventory_init) {
            table0_mLPurSalesAndInventorys = new ArrayList<>();
            table0_mLPurSalesAndInventoryMap = new HashMap<>();
        }
        table0_mLPurSalesAndInventorys.add(dtl);
        table0_mLPurSalesAndInventoryMap.put(oid, dtl);
        return dtl;
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        // Loads on demand and returns the live cached list, so changes to it change the cache.
        if (tableEntityClass == Table0_MLPurSalesAndInventory.class) {
            initTable0_MLPurSalesAndInventorys();
            return (List<T>)table0_mLPurSalesAndInventorys;
        }
        // Any class other than the one table class throws.
        throw new RuntimeException();
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == Table0_MLPurSalesAndInventory.class) {
            return (T)this.newTable0_MLPurSalesAndInventory();
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        // Deletion is refused on every path, whatever the row's type.
        if (tableEntity instanceof Table0_MLPurSalesAndInventory) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        // Reports the one table class, with a matching capacity of 1.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(1);
        result.add((Class<T>)Table0_MLPurSalesAndInventory.class);
        return result;
    }
    
}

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
 * FI_AnadicBalance(FI_AnadicBalance)<br>
 * 
 * @author 示例团队
 */
public class FI_AnadicBalance extends AbstractBillEntity {
    /**
     * The constructor is protected, so code outside this package gets an instance from
     * parseDocument, which also binds it to its document.
     */
    protected FI_AnadicBalance() {}

    /**
     * parseDocument checks the form's source key against this value. The same text is also used in
     * the rejection message.
     */
    public static final String FI_AnadicBalance = "FI_AnadicBalance";
    /**
     * Cached wrappers for the rows of the single detail table. It stays null until
     * initTable0_FI_AnadicBalances or newTable0_FI_AnadicBalance sets it.
     */
    private List<Table0_FI_AnadicBalance> table0_fI_AnadicBalances;
    /**
     * Rows marked for removal. When this list is non-empty, deleteALLTmp takes them out of the
     * cached list and then drops this list.
     */
    private List<Table0_FI_AnadicBalance> table0_fI_AnadicBalance_tmp;
    /**
     * The same wrappers keyed by their OID system key. A second row with an equal OID replaces the
     * earlier entry.
     */
    private Map<Long, Table0_FI_AnadicBalance> table0_fI_AnadicBalanceMap;
    /**
     * Becomes true only after rows have been loaded from the document, so later calls keep the
     * cache instead of reloading it.
     */
    private boolean table0_fI_AnadicBalance_init;
    
    /**
     * Loads lazily. The first call builds the list and the map from the document's detail table,
     * and later calls return at once.
     */
    public void initTable0_FI_AnadicBalances() throws Throwable {
        if (table0_fI_AnadicBalance_init) {
            return;
        }
        // A fresh map is passed in so that getTableEntities can fill it alongside the list it
        // returns.
        table0_fI_AnadicBalanceMap = new HashMap<>();
        table0_fI_AnadicBalances = Table0_FI_AnadicBalance.getTableEntities(this.document.getContext(), this, Table0_FI_AnadicBalance.Table0_FI_AnadicBalance, Table0_FI_AnadicBalance.class, table0_fI_AnadicBalanceMap);
        // The flag is set only after loading succeeds. If getTableEntities throws, the flag stays
        // false and the next call tries again.
        table0_fI_AnadicBalance_init = true;
    }
    
    /**
     * Wraps an existing document without reading any rows. Rows are loaded on first access.
     */
    public static FI_AnadicBalance parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        // A document from another form is rejected with a RuntimeException, for example one whose
        // source key is FI_AnadicBalanceCond.
        if (!IDLookup.getSourceKey(metaForm).equals(FI_AnadicBalance)) {
            throw new RuntimeException("数据对象不是FI_AnadicBalance(FI_AnadicBalance)的数据对象,无法生成FI_AnadicBalance(FI_AnadicBalance)实体.");
        }
        FI_AnadicBalance result = new FI_AnadicBalance();
        result.document = doc;
        return result;
    }
    
    /**
     * Runs before every list read and row add, so rows marked for removal never appear in what
     * callers get.
     */
    private void deleteALLTmp() {
        // Does nothing unless the list has been loaded and the removal list holds at least one
        // row.
        if (table0_fI_AnadicBalances != null && table0_fI_AnadicBalance_tmp != null && table0_fI_AnadicBalance_tmp.size() > 0) {
            table0_fI_AnadicBalances.removeAll(table0_fI_AnadicBalance_tmp);
            table0_fI_AnadicBalance_tmp.clear();
            // The field is nulled after clearing, so the next call stops at the null check.
            table0_fI_AnadicBalance_tmp = null;
        }
    }
    
    /**
     * Returns a copy of the list. Callers can add or remove items without touching the cache, but
     * the row objects themselves are shared.
     */
    public List<Table0_FI_AnadicBalance> table0_fI_AnadicBalances() throws Throwable {
        deleteALLTmp();
        initTable0_FI_AnadicBalances();
        return new ArrayList<Table0_FI_AnadicBalance>(table0_fI_AnadicBalances);
    }
    
    public Table0_FI_AnadicBalance newTable0_FI_AnadicBalance() throws Throwable {
        deleteALLTmp();
        // Appends a data row to the document's detail table first. The inherited runValueChanged
        // setting is passed through unchanged.
        int rowIndex = document.appendDetail(Table0_FI_AnadicBalance.Table0_FI_AnadicBalance, runValueChanged);
        DataTable rst = document.get_impl(Table0_FI_AnadicBalance.Table0_FI_AnadicBalance);
        // The new row's OID becomes its key in the map, which links the wrapper to its data row.
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        Table0_FI_AnadicBalance dtl = new Table0_FI_AnadicBalance(this.document.getContext(), this, rst, oid, rowIndex, Table0_FI_AnadicBalance.Table0_FI_AnadicBalance);
        // If nothing has been loaded yet, empty collections are started here. The init flag stays
        // false, so a later init call still loads from the document and replaces them.
        if (!table0_fI_AnadicBalance_init) {
            table0_fI_AnadicBalances = new ArrayList<>();
            table0_fI_AnadicBalanceMap = new HashMap<>();
        }
        table0_fI_AnadicBalances.add(dtl);
        table0_fI_AnadicBalanceMap.put(oid, dtl);
        return dtl;
    }
    
    /**
     * Generic access by class. Unlike table0_fI_AnadicBalances(), this returns the cached list
     * itself, so changes to it change the cache.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == Table0_FI_AnadicBalance.class) {
            initTable0_FI_AnadicBalances();
            return (List<T>)table0_fI_AnadicBalances;
        }
        // Any other class is not a table of this entity.
        throw new RuntimeException();
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        // Only the one detail class can be created here. The unchecked cast holds because the
        // requested class matched.
        if (tableEntityClass == Table0_FI_AnadicBalance.class) {
            return (T)this.newTable0_FI_AnadicBalance();
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        if (tableEntity instanceof Table0_FI_AnadicBalance) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Reports the single detail class this entity holds, which callers can then pass to
     * tableEntities or newTableEntity.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        // Sized for exactly one entry.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(1);
        result.add((Class<T>)Table0_FI_AnadicBalance.class);
        return result;
    }
    
}

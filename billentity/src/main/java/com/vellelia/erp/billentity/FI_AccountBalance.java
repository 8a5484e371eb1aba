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
 * FI_AccountBalance(FI_AccountBalance)<br>
 * 
 * @author 示例团队
 */
public class FI_AccountBalance extends AbstractBillEntity {
    /**
     * Not public, so instances come from parseDocument, which also sets the inherited document
     * field that every other method here reads.
     */
    protected FI_AccountBalance() {}

    public static final String FI_AccountBalance = "FI_AccountBalance";
    private List<Table0_FI_AccountBalance> table0_fI_AccountBalances;
    /**
     * Entities that deleteALLTmp strips from the cached list before it empties this list and sets
     * it back to null.
     */
    private List<Table0_FI_AccountBalance> table0_fI_AccountBalance_tmp;
    private Map<Long, Table0_FI_AccountBalance> table0_fI_AccountBalanceMap;
    /**
     * Only the init method sets this flag. Once it is true, later init calls return early and keep
     * the cached list and map, including rows appended since the load.
     */
    private boolean table0_fI_AccountBalance_init;
    
    public void initTable0_FI_AccountBalances() throws Throwable {
        if (table0_fI_AccountBalance_init) {
            return;
        }
        table0_fI_AccountBalanceMap = new HashMap<>();
        // The fresh map goes to getTableEntities along with this entity and the table key, so the
        // list and the map come from the same load.
        table0_fI_AccountBalances = Table0_FI_AccountBalance.getTableEntities(this.document.getContext(), this, Table0_FI_AccountBalance.Table0_FI_AccountBalance, Table0_FI_AccountBalance.class, table0_fI_AccountBalanceMap);
        // The flag is raised only after the load returns. A load that throws leaves it false, and
        // the next call tries again.
        table0_fI_AccountBalance_init = true;
    }
    
    public static FI_AccountBalance parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        // The key must match exactly. For example, a document built from the FI_AccountBalanceCond
        // form is rejected here before any entity is created.
        if (!IDLookup.getSourceKey(metaForm).equals(FI_AccountBalance)) {
            throw new RuntimeException("数据对象不是FI_AccountBalance(FI_AccountBalance)的数据对象,无法生成FI_AccountBalance(FI_AccountBalance)实体.");
        }
        FI_AccountBalance result = new FI_AccountBalance();
        result.document = doc;
        return result;
    }
    
    /**
     * Removes every temporary entity from the cached list, then drops the temporary list. Nothing
     * changes if either list is null or the temporary list is empty.
     */
    private void deleteALLTmp() {
        if (table0_fI_AccountBalances != null && table0_fI_AccountBalance_tmp != null && table0_fI_AccountBalance_tmp.size() > 0) {
            table0_fI_AccountBalances.removeAll(table0_fI_AccountBalance_tmp);
            table0_fI_AccountBalance_tmp.clear();
            table0_fI_AccountBalance_tmp = null;
        }
    }
    
    /**
     * Returns a new ArrayList, so callers can add or remove entries without touching the cache,
     * although the entity objects are shared.
     */
    public List<Table0_FI_AccountBalance> table0_fI_AccountBalances() throws Throwable {
        deleteALLTmp();
        initTable0_FI_AccountBalances();
        return new ArrayList<Table0_FI_AccountBalance>(table0_fI_AccountBalances);
    }
    
    public Table0_FI_AccountBalance newTable0_FI_AccountBalance() throws Throwable {
        deleteALLTmp();
        int rowIndex = document.appendDetail(Table0_FI_AccountBalance.Table0_FI_AccountBalance, runValueChanged);
        DataTable rst = document.get_impl(Table0_FI_AccountBalance.Table0_FI_AccountBalance);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        Table0_FI_AccountBalance dtl = new Table0_FI_AccountBalance(this.document.getContext(), this, rst, oid, rowIndex, Table0_FI_AccountBalance.Table0_FI_AccountBalance);
        // If the rows were never loaded, new empty collections hold only the appended rows. The
        // flag stays false, so a later init call replaces both collections with what
        // getTableEntities returns.
        if (!table0_fI_AccountBalance_init) {
            table0_fI_AccountBalances = new ArrayList<>();
            table0_fI_AccountBalanceMap = new HashMap<>();
        }
        table0_fI_AccountBalances.add(dtl);
        table0_fI_AccountBalanceMap.put(oid, dtl);
        return dtl;
    }
    
    /**
     * Unlike table0_fI_AccountBalances, this returns the cached list itself and does not run
     * deleteALLTmp first, so changes the caller makes alter the cache.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == Table0_FI_AccountBalance.class) {
            initTable0_FI_AccountBalances();
            return (List<T>)table0_fI_AccountBalances;
        }
        throw new RuntimeException();
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == Table0_FI_AccountBalance.class) {
            return (T)this.newTable0_FI_AccountBalance();
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        if (tableEntity instanceof Table0_FI_AccountBalance) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Builds a new collection on each call, holding the single row class this entity manages.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(1);
        result.add((Class<T>)Table0_FI_AccountBalance.class);
        return result;
    }
    
}

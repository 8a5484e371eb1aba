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
 * FI_AnalysisBalance(FI_AnalysisBalance)<br>
 * 
 * @author 示例团队
 */
public class FI_AnalysisBalance extends AbstractBillEntity {
    /**
     * The constructor is protected, so outside this package instances come from parseDocument,
     * which attaches the document.
     */
    protected FI_AnalysisBalance() {}

    /**
     * The source key a document's form must return for parseDocument to accept it.
     */
    public static final String FI_AnalysisBalance = "FI_AnalysisBalance";
    /**
     * Cached row wrappers for the detail table, created on first load or on the first added row.
     */
    private List<Table0_FI_AnalysisBalance> table0_fI_AnalysisBalances;
    /**
     * Wrappers awaiting removal. deleteALLTmp subtracts them from the cached list and then
     * discards this list.
     */
    private List<Table0_FI_AnalysisBalance> table0_fI_AnalysisBalance_tmp;
    /**
     * OID-keyed view of the same wrappers. An equal OID replaces the earlier entry.
     */
    private Map<Long, Table0_FI_AnalysisBalance> table0_fI_AnalysisBalanceMap;
    /**
     * Records that the document's rows have been loaded, so the lazy load in
     * initTable0_FI_AnalysisBalances runs at most once after it succeeds.
     */
    private boolean table0_fI_AnalysisBalance_init;
    
    /**
     * Fills the list and the map from the document on the first call and returns immediately on
     * every later call.
     */
    public void initTable0_FI_AnalysisBalances() throws Throwable {
        if (table0_fI_AnalysisBalance_init) {
            return;
        }
        // A fresh map is passed to getTableEntities so it can register each loaded row by OID.
        table0_fI_AnalysisBalanceMap = new HashMap<>();
        table0_fI_AnalysisBalances = Table0_FI_AnalysisBalance.getTableEntities(this.document.getContext(), this, Table0_FI_AnalysisBalance.Table0_FI_AnalysisBalance, Table0_FI_AnalysisBalance.class, table0_fI_AnalysisBalanceMap);
        // The flag is set only once loading has returned. A thrown error leaves it false, and the
        // next call retries.
        table0_fI_AnalysisBalance_init = true;
    }
    
    /**
     * Wraps a document after checking its form. Row loading is deferred until first access.
     */
    public static FI_AnalysisBalance parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        // Documents from other forms are refused with a RuntimeException, for example one keyed
        // FI_AnalysisBalanceCond.
        if (!IDLookup.getSourceKey(metaForm).equals(FI_AnalysisBalance)) {
            throw new RuntimeException("数据对象不是FI_AnalysisBalance(FI_AnalysisBalance)的数据对象,无法生成FI_AnalysisBalance(FI_AnalysisBalance)实体.");
        }
        FI_AnalysisBalance result = new FI_AnalysisBalance();
        result.document = doc;
        return result;
    }
    
    /**
     * Runs at the start of the list getter and the row adder, so pending removals never reach
     * callers.
     */
    private void deleteALLTmp() {
        // Acts only when the list exists and there is at least one pending row.
        if (table0_fI_AnalysisBalances != null && table0_fI_AnalysisBalance_tmp != null && table0_fI_AnalysisBalance_tmp.size() > 0) {
            table0_fI_AnalysisBalances.removeAll(table0_fI_AnalysisBalance_tmp);
            table0_fI_AnalysisBalance_tmp.clear();
            // Setting the field to null lets the next call skip at once.
            table0_fI_AnalysisBalance_tmp = null;
        }
    }
    
    /**
     * Loads on demand and hands back a snapshot copy. Changes to the copy's membership do not
     * affect the cache, but the wrappers are shared.
     */
    public List<Table0_FI_AnalysisBalance> table0_fI_AnalysisBalances() throws Throwable {
        deleteALLTmp();
        initTable0_FI_AnalysisBalances();
        // Copied after loading, so the copy includes both the loaded rows and any rows added
        // since.
        return new ArrayList<Table0_FI_AnalysisBalance>(table0_fI_AnalysisBalances);
    }
    
    /**
     * Creates a new detail row in the document and records its wrapper in the cache.
     */
    public Table0_FI_AnalysisBalance newTable0_FI_AnalysisBalance() throws Throwable {
        deleteALLTmp();
        // The row is added to the document first. Its index is then used to read its OID and to
        // position the wrapper.
        int rowIndex = document.appendDetail(Table0_FI_AnalysisBalance.Table0_FI_AnalysisBalance, runValueChanged);
        DataTable rst = document.get_impl(Table0_FI_AnalysisBalance.Table0_FI_AnalysisBalance);
        // The OID read from the new row is the key for the map entry below.
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        Table0_FI_AnalysisBalance dtl = new Table0_FI_AnalysisBalance(this.document.getContext(), this, rst, oid, rowIndex, Table0_FI_AnalysisBalance.Table0_FI_AnalysisBalance);
        // Empty collections are started if nothing has been loaded yet. The flag is left false, so
        // a later initTable0_FI_AnalysisBalances replaces them with a load from the document.
        if (!table0_fI_AnalysisBalance_init) {
            table0_fI_AnalysisBalances = new ArrayList<>();
            table0_fI_AnalysisBalanceMap = new HashMap<>();
        }
        // The wrapper goes into both collections, so lookups by position and by OID agree.
        table0_fI_AnalysisBalances.add(dtl);
        table0_fI_AnalysisBalanceMap.put(oid, dtl);
        return dtl;
    }
    
    /**
     * Class-dispatched accessor. Only the single detail class is recognised.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == Table0_FI_AnalysisBalance.class) {
            initTable0_FI_AnalysisBalances();
            // The live cache is returned rather than a copy, unlike table0_fI_AnalysisBalances().
            return (List<T>)table0_fI_AnalysisBalances;
        }
        // Thrown for any class that is not this entity's detail table.
        throw new RuntimeException();
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        // Forwards to newTable0_FI_AnalysisBalance. The cast holds because the requested class
        // matched.
        if (tableEntityClass == Table0_FI_AnalysisBalance.class) {
            return (T)this.newTable0_FI_AnalysisBalance();
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        if (tableEntity instanceof Table0_FI_AnalysisBalance) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Gives the one table class this entity holds, for callers that work over all table types.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        // Allocated for a single class.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(1);
        result.add((Class<T>)Table0_FI_AnalysisBalance.class);
        return result;
    }
    
}

/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.erp.entity.util.EntityArrayList;
import com.vellelia.erp.entity.util.EntityUtil;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.common.def.SystemField;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * CO_BudgetUsing_Rpt(CO_BudgetUsing_Rpt)<br>
 * 
 * @author 示例团队
 */
public class CO_BudgetUsing_Rpt extends AbstractBillEntity {
    /**
     * Protected, so instances come only from parseDocument.
     */
    protected CO_BudgetUsing_Rpt() {}

    public static final String CO_BudgetUsing_Rpt = "CO_BudgetUsing_Rpt";
    /**
     * Header field key read by getHeadFiscalYear.
     */
    public static final String HeadFiscalYear = "HeadFiscalYear";
    /**
     * Cache of detail rows, either loaded lazily or started empty by newECO_BudgetUsing_Rpt.
     */
    private List<ECO_BudgetUsing_Rpt> eco_budgetUsing_Rpts;
    /**
     * Rows deleted through deleteECO_BudgetUsing_Rpt, waiting for deleteALLTmp to drop them from
     * the cache.
     */
    private List<ECO_BudgetUsing_Rpt> eco_budgetUsing_Rpt_tmp;
    /**
     * Detail rows by OID; newECO_BudgetUsing_Rpt adds entries, and deleteECO_BudgetUsing_Rpt
     * removes them at once.
     */
    private Map<Long, ECO_BudgetUsing_Rpt> eco_budgetUsing_RptMap;
    /**
     * Set only by initECO_BudgetUsing_Rpts, not by newECO_BudgetUsing_Rpt.
     */
    private boolean eco_budgetUsing_Rpt_init;
    
    public void initECO_BudgetUsing_Rpts() throws Throwable {
        if (eco_budgetUsing_Rpt_init) {
            return;
        }
        // A new map is supplied to getTableEntities together with the list request; this replaces
        // any list and map that newECO_BudgetUsing_Rpt created earlier.
        eco_budgetUsing_RptMap = new HashMap<>();
        eco_budgetUsing_Rpts = ECO_BudgetUsing_Rpt.getTableEntities(this.document.getContext(), this, ECO_BudgetUsing_Rpt.ECO_BudgetUsing_Rpt, ECO_BudgetUsing_Rpt.class, eco_budgetUsing_RptMap);
        eco_budgetUsing_Rpt_init = true;
    }
    
    public static CO_BudgetUsing_Rpt parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        // Refuses documents whose form source key is not CO_BudgetUsing_Rpt.
        if (!IDLookup.getSourceKey(metaForm).equals(CO_BudgetUsing_Rpt)) {
            throw new RuntimeException("数据对象不是CO_BudgetUsing_Rpt(CO_BudgetUsing_Rpt)的数据对象,无法生成CO_BudgetUsing_Rpt(CO_BudgetUsing_Rpt)实体.");
        }
        CO_BudgetUsing_Rpt result = new CO_BudgetUsing_Rpt();
        result.document = doc;
        return result;
    }
    
    private void deleteALLTmp() {
        // Runs only when there are queued rows; for example, cache [x,y,z] with queue [y] becomes
        // [x,z] and the queue is reset to null.
        if (eco_budgetUsing_Rpts != null && eco_budgetUsing_Rpt_tmp != null && eco_budgetUsing_Rpt_tmp.size() > 0) {
            eco_budgetUsing_Rpts.removeAll(eco_budgetUsing_Rpt_tmp);
            eco_budgetUsing_Rpt_tmp.clear();
            eco_budgetUsing_Rpt_tmp = null;
        }
    }
    
    public List<ECO_BudgetUsing_Rpt> eco_budgetUsing_Rpts() throws Throwable {
        deleteALLTmp();
        // The purge happens before the lazy load, so deleted rows are left out of the copy.
        initECO_BudgetUsing_Rpts();
        // Returns a copy, so changes to it do not reach the cache.
        return new ArrayList<ECO_BudgetUsing_Rpt>(eco_budgetUsing_Rpts);
    }
    
    public List<ECO_BudgetUsing_Rpt> eco_budgetUsing_Rpts(String filterKey, Object filterValue) throws Throwable {
        // Maps the field key to a column name and filters a fresh copy, so queued deletions are
        // already purged.
        String columnName = ECO_BudgetUsing_Rpt.key2ColumnNames.get(filterKey);
        return EntityUtil.filter(eco_budgetUsing_Rpts(), columnName, filterValue);
    }
    
    public ECO_BudgetUsing_Rpt newECO_BudgetUsing_Rpt() throws Throwable {
        // Purges queued rows first, so the cache is consistent before the new row is added.
        deleteALLTmp();
        // Appends a row to the document's detail table and gets back its row index.
        int rowIndex = document.appendDetail(ECO_BudgetUsing_Rpt.ECO_BudgetUsing_Rpt, runValueChanged);
        // Fetches the backing DataTable so the new row's OID can be read.
        DataTable rst = document.get_impl(ECO_BudgetUsing_Rpt.ECO_BudgetUsing_Rpt);
        // The new row's OID is read from the system key column at the appended index.
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        // Wraps the new row, keeping the context, this entity, the table, the OID, the row index
        // and the table key.
        ECO_BudgetUsing_Rpt dtl = new ECO_BudgetUsing_Rpt(this.document.getContext(), this, rst, oid, rowIndex, ECO_BudgetUsing_Rpt.ECO_BudgetUsing_Rpt);
        // Without a prior load, the cache starts as empty collections, and the init flag stays
        // false, so a later initECO_BudgetUsing_Rpts call loads from the document and replaces
        // them.
        if (!eco_budgetUsing_Rpt_init) {
            eco_budgetUsing_Rpts = new ArrayList<>();
            eco_budgetUsing_RptMap = new HashMap<>();
        }
        eco_budgetUsing_Rpts.add(dtl);
        // The map entry uses the same OID that was read from the table.
        eco_budgetUsing_RptMap.put(oid, dtl);
        return dtl;
    }
    
    public void deleteECO_BudgetUsing_Rpt(ECO_BudgetUsing_Rpt dtl) throws Throwable {
        // Creates the queue lazily; deleteALLTmp sets it back to null after each drain.
        if (eco_budgetUsing_Rpt_tmp == null) {
            eco_budgetUsing_Rpt_tmp = new ArrayList<>();
        }
        // The row remains in the cached list until deleteALLTmp runs, which happens on the next
        // accessor call or the next new row.
        eco_budgetUsing_Rpt_tmp.add(dtl);

        // When the cache is an EntityArrayList, initAll is called on it before the row is removed.
        if (eco_budgetUsing_Rpts instanceof EntityArrayList) {
            ((EntityArrayList<ECO_BudgetUsing_Rpt>)eco_budgetUsing_Rpts).initAll();
        }
        // The map can be null when rows were never loaded or created; otherwise the OID is removed
        // right away.
        if (eco_budgetUsing_RptMap != null) {
            eco_budgetUsing_RptMap.remove(dtl.oid);
        }
        // Removes the row from the document's detail table by its OID.
        document.deleteDetail(ECO_BudgetUsing_Rpt.ECO_BudgetUsing_Rpt, dtl.oid);
    }
    
    public int getHeadFiscalYear() throws Throwable {
        // HeadFiscalYear is read as a primitive int through value_Int.
        return value_Int(HeadFiscalYear);
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == ECO_BudgetUsing_Rpt.class) {
            initECO_BudgetUsing_Rpts();
            // Returns the cached list itself, without a purge, so rows that are queued but not yet
            // purged can still appear in it.
            return (List<T>)eco_budgetUsing_Rpts;
        }
        throw new RuntimeException();
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == ECO_BudgetUsing_Rpt.class) {
            // Routes generic row creation to newECO_BudgetUsing_Rpt, so the document row, the
            // cache and the map all change together.
            return (T)this.newECO_BudgetUsing_Rpt();
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        if (tableEntity instanceof ECO_BudgetUsing_Rpt) {
            // Routes generic deletion to deleteECO_BudgetUsing_Rpt and returns, so the exception
            // below is skipped.
            this.deleteECO_BudgetUsing_Rpt((ECO_BudgetUsing_Rpt)tableEntity);
            return;
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        // Lists one class, the only one that tableEntities, newTableEntity and deleteTableEntity
        // accept.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(1);
        result.add((Class<T>)ECO_BudgetUsing_Rpt.class);
        return result;
    }
    
}

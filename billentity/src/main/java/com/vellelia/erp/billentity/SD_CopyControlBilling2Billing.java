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
import com.vellelia.yigo.meta.form.MetaForm;

/**
 * SD_CopyControlBilling2Billing(SD_CopyControlBilling2Billing)<br>
 * 
 * @author 示例团队
 */
public class SD_CopyControlBilling2Billing extends AbstractBillEntity {
    /**
     * Protected so callers go through parseDocument and its form check.
     */
    protected SD_CopyControlBilling2Billing() {}

    /**
     * Form key required by parseDocument and used by the loader.
     */
    public static final String SD_CopyControlBilling2Billing = "SD_CopyControlBilling2Billing";
    /**
     * Source billing type key, filterable through the loader.
     */
    public static final String Src_SD_BillingDocumentTypeID = "Src_SD_BillingDocumentTypeID";
    /**
     * Target billing type key, filterable through the loader.
     */
    public static final String Tgt_SD_BillingDocumentTypeID = "Tgt_SD_BillingDocumentTypeID";
    /**
     * Cached detail rows; null until initESD_CopyControlBill2BillDtls first runs.
     */
    private List<ESD_CopyControlBill2BillDtl> esd_copyControlBill2BillDtls;
    /**
     * Rows waiting to be dropped from the cache; deleteALLTmp consumes this list and then sets it
     * to null.
     */
    private List<ESD_CopyControlBill2BillDtl> esd_copyControlBill2BillDtl_tmp;
    /**
     * Map keyed by Long that is passed to getTableEntities with each load; a new one is made on
     * every load attempt.
     */
    private Map<Long, ESD_CopyControlBill2BillDtl> esd_copyControlBill2BillDtlMap;
    /**
     * Set only after a load succeeds, so a failed load is tried again on the next call.
     */
    private boolean esd_copyControlBill2BillDtl_init;
    
    /**
     * Loads the detail rows at most once per entity; after a success, later calls return at once.
     */
    public void initESD_CopyControlBill2BillDtls() throws Throwable {
        if (esd_copyControlBill2BillDtl_init) {
            return;
        }
        esd_copyControlBill2BillDtlMap = new HashMap<>();
        // Fetches this entity's rows from the document's context, passing the table key, the row
        // class and the new map.
        esd_copyControlBill2BillDtls = ESD_CopyControlBill2BillDtl.getTableEntities(this.document.getContext(), this, ESD_CopyControlBill2BillDtl.ESD_CopyControlBill2BillDtl, ESD_CopyControlBill2BillDtl.class, esd_copyControlBill2BillDtlMap);
        // The flag is raised last: if the fetch throws, the cache stays unset and the next call
        // tries again.
        esd_copyControlBill2BillDtl_init = true;
    }
    
    /**
     * Wraps a document whose form matches; detail rows stay unloaded until they are first
     * requested.
     */
    public static SD_CopyControlBilling2Billing parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        // Any other form is rejected with a RuntimeException.
        if (!IDLookup.getSourceKey(metaForm).equals(SD_CopyControlBilling2Billing)) {
            throw new RuntimeException("数据对象不是SD_CopyControlBilling2Billing(SD_CopyControlBilling2Billing)的数据对象,无法生成SD_CopyControlBilling2Billing(SD_CopyControlBilling2Billing)实体.");
        }
        SD_CopyControlBilling2Billing result = new SD_CopyControlBilling2Billing();
        result.document = doc;
        return result;
    }
    
    /**
     * Removes pending rows from the cache only when both lists exist and the pending list is not
     * empty; otherwise it does nothing. For example, cache [a,b,c] with pending [b] leaves [a,c]
     * and pending null.
     */
    private void deleteALLTmp() {
        if (esd_copyControlBill2BillDtls != null && esd_copyControlBill2BillDtl_tmp != null && esd_copyControlBill2BillDtl_tmp.size() > 0) {
            // removeAll drops every element equal to a pending row, not only the first match.
            esd_copyControlBill2BillDtls.removeAll(esd_copyControlBill2BillDtl_tmp);
            esd_copyControlBill2BillDtl_tmp.clear();
            // Because the list is set to null after clearing, the next call fails the guard at
            // once.
            esd_copyControlBill2BillDtl_tmp = null;
        }
    }
    
    /**
     * Purges pending rows, loads if needed, then returns a copy, so callers can add or remove
     * items without changing the cache.
     */
    public List<ESD_CopyControlBill2BillDtl> esd_copyControlBill2BillDtls() throws Throwable {
        // The purge runs before init; on the first call the cache is still null, so the guard
        // skips it.
        deleteALLTmp();
        initESD_CopyControlBill2BillDtls();
        return new ArrayList<ESD_CopyControlBill2BillDtl>(esd_copyControlBill2BillDtls);
    }
    
    /**
     * Gives a filtered result of the copied rows: filterKey is translated through key2ColumnNames
     * into a column name, and EntityUtil.filter selects rows by that column and filterValue.
     */
    public List<ESD_CopyControlBill2BillDtl> esd_copyControlBill2BillDtls(String filterKey, Object filterValue) throws Throwable {
        String columnName = ESD_CopyControlBill2BillDtl.key2ColumnNames.get(filterKey);
        return EntityUtil.filter(esd_copyControlBill2BillDtls(), columnName, filterValue);
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        // Compares class identity rather than using instanceof, so only this exact row class is
        // accepted.
        if (tableEntityClass == ESD_CopyControlBill2BillDtl.class) {
            initESD_CopyControlBill2BillDtls();
            // Unlike esd_copyControlBill2BillDtls(), this returns the cached list itself and skips
            // the purge of pending rows, so changes made through it alter the cache.
            return (List<T>)esd_copyControlBill2BillDtls;
        }
        throw new RuntimeException();
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        // The row class is recognised but still rejected; no table type supports creation here.
        if (tableEntityClass == ESD_CopyControlBill2BillDtl.class) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        // Deletion is refused for every entity, including rows of the detail class.
        if (tableEntity instanceof ESD_CopyControlBill2BillDtl) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        // Capacity 1, for the single row class added next.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(1);
        result.add((Class<T>)ESD_CopyControlBill2BillDtl.class);
        return result;
    }
    
    /**
     * Each call yields a new loader, with no conditions carried over.
     */
    public static SD_CopyControlBilling2Billing_Loader loader(RichDocumentContext context) throws Throwable {
        return new SD_CopyControlBilling2Billing_Loader(context);
    }
    
}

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
 * SD_CopyControlDelivery2Billing(SD_CopyControlDelivery2Billing)<br>
 * 
 * @author 示例团队
 */
public class SD_CopyControlDelivery2Billing extends AbstractBillEntity {
    /**
     * Protected so callers obtain instances through parseDocument and its form check.
     */
    protected SD_CopyControlDelivery2Billing() {}

    /**
     * Form key that parseDocument requires and the loader queries.
     */
    public static final String SD_CopyControlDelivery2Billing = "SD_CopyControlDelivery2Billing";
    /**
     * Source delivery billing type key, filterable through the loader.
     */
    public static final String Src_DeliveryBillingTypeID = "Src_DeliveryBillingTypeID";
    /**
     * Target billing type key, filterable through the loader.
     */
    public static final String Tgt_SD_BillingDocumentTypeID = "Tgt_SD_BillingDocumentTypeID";
    /**
     * Cached detail rows; null until initESD_CopyControlDelivery2Bill2s first runs.
     */
    private List<ESD_CopyControlDelivery2Bill2> esd_copyControlDelivery2Bill2s;
    /**
     * Rows waiting to be dropped from the cache; deleteALLTmp consumes this list and sets it to
     * null.
     */
    private List<ESD_CopyControlDelivery2Bill2> esd_copyControlDelivery2Bill2_tmp;
    /**
     * Map keyed by Long that is passed to getTableEntities; a new one is made on every load
     * attempt.
     */
    private Map<Long, ESD_CopyControlDelivery2Bill2> esd_copyControlDelivery2Bill2Map;
    /**
     * Set only after a successful load, so a failed load is retried on the next call.
     */
    private boolean esd_copyControlDelivery2Bill2_init;
    
    /**
     * Loads the detail rows at most once per entity; later calls return at once.
     */
    public void initESD_CopyControlDelivery2Bill2s() throws Throwable {
        if (esd_copyControlDelivery2Bill2_init) {
            return;
        }
        esd_copyControlDelivery2Bill2Map = new HashMap<>();
        // Fetches this entity's rows from the document's context, passing the table key, the row
        // class and the new map.
        esd_copyControlDelivery2Bill2s = ESD_CopyControlDelivery2Bill2.getTableEntities(this.document.getContext(), this, ESD_CopyControlDelivery2Bill2.ESD_CopyControlDelivery2Bill2, ESD_CopyControlDelivery2Bill2.class, esd_copyControlDelivery2Bill2Map);
        // The flag is set last, so a thrown exception leaves the cache unset and the next call
        // tries again.
        esd_copyControlDelivery2Bill2_init = true;
    }
    
    /**
     * Wraps a document whose form matches; detail rows load lazily on first request.
     */
    public static SD_CopyControlDelivery2Billing parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        // Any other form is rejected with a RuntimeException.
        if (!IDLookup.getSourceKey(metaForm).equals(SD_CopyControlDelivery2Billing)) {
            throw new RuntimeException("数据对象不是SD_CopyControlDelivery2Billing(SD_CopyControlDelivery2Billing)的数据对象,无法生成SD_CopyControlDelivery2Billing(SD_CopyControlDelivery2Billing)实体.");
        }
        SD_CopyControlDelivery2Billing result = new SD_CopyControlDelivery2Billing();
        result.document = doc;
        return result;
    }
    
    /**
     * Removes pending rows from the cache only if both lists exist and the pending list is not
     * empty. For example, cache [x,y,z] with pending [x,z] leaves [y] and the pending list null.
     */
    private void deleteALLTmp() {
        if (esd_copyControlDelivery2Bill2s != null && esd_copyControlDelivery2Bill2_tmp != null && esd_copyControlDelivery2Bill2_tmp.size() > 0) {
            // removeAll drops every element equal to any pending row.
            esd_copyControlDelivery2Bill2s.removeAll(esd_copyControlDelivery2Bill2_tmp);
            esd_copyControlDelivery2Bill2_tmp.clear();
            // Setting the list to null after clearing lets later calls fail the guard at once.
            esd_copyControlDelivery2Bill2_tmp = null;
        }
    }
    
    /**
     * Purges pending rows, loads if needed, and returns a copy, so callers can change the returned
     * list without touching the cache.
     */
    public List<ESD_CopyControlDelivery2Bill2> esd_copyControlDelivery2Bill2s() throws Throwable {
        // Runs before init; on the first call the cache is null and this step does nothing.
        deleteALLTmp();
        initESD_CopyControlDelivery2Bill2s();
        return new ArrayList<ESD_CopyControlDelivery2Bill2>(esd_copyControlDelivery2Bill2s);
    }
    
    /**
     * Translates filterKey into a column name through key2ColumnNames, then uses EntityUtil.filter
     * to select from the copied rows by that column and filterValue.
     */
    public List<ESD_CopyControlDelivery2Bill2> esd_copyControlDelivery2Bill2s(String filterKey, Object filterValue) throws Throwable {
        String columnName = ESD_CopyControlDelivery2Bill2.key2ColumnNames.get(filterKey);
        return EntityUtil.filter(esd_copyControlDelivery2Bill2s(), columnName, filterValue);
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        // Compares class identity, so only this exact row class is accepted.
        if (tableEntityClass == ESD_CopyControlDelivery2Bill2.class) {
            initESD_CopyControlDelivery2Bill2s();
            // Hands back the cached list itself and skips the purge of pending rows, unlike
            // esd_copyControlDelivery2Bill2s(), so edits reach the cache.
            return (List<T>)esd_copyControlDelivery2Bill2s;
        }
        throw new RuntimeException();
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        // The known row class is still refused; this entity creates no rows.
        if (tableEntityClass == ESD_CopyControlDelivery2Bill2.class) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        // Rows of the detail class are refused like any other entity.
        if (tableEntity instanceof ESD_CopyControlDelivery2Bill2) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        // Capacity 1, for the single row class added next.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(1);
        result.add((Class<T>)ESD_CopyControlDelivery2Bill2.class);
        return result;
    }
    
    /**
     * Returns a new loader on every call, so conditions from one query never leak into another.
     */
    public static SD_CopyControlDelivery2Billing_Loader loader(RichDocumentContext context) throws Throwable {
        return new SD_CopyControlDelivery2Billing_Loader(context);
    }
    
}

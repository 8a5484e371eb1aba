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
 * SD_CopyControlBilling2Sales(SD_CopyControlBilling2Sales)<br>
 * 
 * @author 示例团队
 */
public class SD_CopyControlBilling2Sales extends AbstractBillEntity {
    /**
     * Protected so instances pass the form check in parseDocument.
     */
    protected SD_CopyControlBilling2Sales() {}

    /**
     * Form key checked in parseDocument and handed to the loader.
     */
    public static final String SD_CopyControlBilling2Sales = "SD_CopyControlBilling2Sales";
    /**
     * Header field key read as an int by getIsFullReference.
     */
    public static final String IsFullReference = "IsFullReference";
    /**
     * Source billing type key, filterable through the loader.
     */
    public static final String Src_SD_BillingDocumentTypeID = "Src_SD_BillingDocumentTypeID";
    /**
     * Target sales document type key, filterable through the loader.
     */
    public static final String Tgt_SalesDocumentTypesID = "Tgt_SalesDocumentTypesID";
    /**
     * Cached detail rows; null until initESD_CopyControlBill2SalesDtls first runs.
     */
    private List<ESD_CopyControlBill2SalesDtl> esd_copyControlBill2SalesDtls;
    /**
     * Rows waiting to be removed from the cache; deleteALLTmp empties this list and sets it to
     * null.
     */
    private List<ESD_CopyControlBill2SalesDtl> esd_copyControlBill2SalesDtl_tmp;
    /**
     * Map keyed by Long, passed to getTableEntities along with the rows; a new one is made on each
     * load attempt.
     */
    private Map<Long, ESD_CopyControlBill2SalesDtl> esd_copyControlBill2SalesDtlMap;
    /**
     * Set only after a successful load, so a load that throws is tried again on the next call.
     */
    private boolean esd_copyControlBill2SalesDtl_init;
    
    /**
     * Loads the detail rows once; every call after a success returns at once.
     */
    public void initESD_CopyControlBill2SalesDtls() throws Throwable {
        if (esd_copyControlBill2SalesDtl_init) {
            return;
        }
        esd_copyControlBill2SalesDtlMap = new HashMap<>();
        // Fetches this entity's rows from the document's context, passing the table key, the row
        // class and the new map.
        esd_copyControlBill2SalesDtls = ESD_CopyControlBill2SalesDtl.getTableEntities(this.document.getContext(), this, ESD_CopyControlBill2SalesDtl.ESD_CopyControlBill2SalesDtl, ESD_CopyControlBill2SalesDtl.class, esd_copyControlBill2SalesDtlMap);
        // Raised only after the fetch returns, so an exception leaves the cache uninitialised for
        // a retry.
        esd_copyControlBill2SalesDtl_init = true;
    }
    
    /**
     * Wraps a matching document without reading fields or rows yet.
     */
    public static SD_CopyControlBilling2Sales parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        // A document of another form raises a RuntimeException here.
        if (!IDLookup.getSourceKey(metaForm).equals(SD_CopyControlBilling2Sales)) {
            throw new RuntimeException("数据对象不是SD_CopyControlBilling2Sales(SD_CopyControlBilling2Sales)的数据对象,无法生成SD_CopyControlBilling2Sales(SD_CopyControlBilling2Sales)实体.");
        }
        SD_CopyControlBilling2Sales result = new SD_CopyControlBilling2Sales();
        result.document = doc;
        return result;
    }
    
    /**
     * Does nothing unless the cache exists and the pending list holds at least one row. For
     * example, cache [a,b] with pending [a] leaves [b] and the pending list null.
     */
    private void deleteALLTmp() {
        if (esd_copyControlBill2SalesDtls != null && esd_copyControlBill2SalesDtl_tmp != null && esd_copyControlBill2SalesDtl_tmp.size() > 0) {
            // removeAll drops every element equal to a pending row.
            esd_copyControlBill2SalesDtls.removeAll(esd_copyControlBill2SalesDtl_tmp);
            esd_copyControlBill2SalesDtl_tmp.clear();
            // Setting the list to null after clearing makes later calls skip the purge until new
            // pending rows appear.
            esd_copyControlBill2SalesDtl_tmp = null;
        }
    }
    
    /**
     * Purges, loads if needed, and returns a copy, so edits to the returned list leave the cache
     * unchanged.
     */
    public List<ESD_CopyControlBill2SalesDtl> esd_copyControlBill2SalesDtls() throws Throwable {
        // On the first call the cache is still null, so the purge does nothing and init then fills
        // the cache.
        deleteALLTmp();
        initESD_CopyControlBill2SalesDtls();
        return new ArrayList<ESD_CopyControlBill2SalesDtl>(esd_copyControlBill2SalesDtls);
    }
    
    /**
     * Translates filterKey into a column name through key2ColumnNames, then lets EntityUtil.filter
     * select from the copied rows by that column and filterValue.
     */
    public List<ESD_CopyControlBill2SalesDtl> esd_copyControlBill2SalesDtls(String filterKey, Object filterValue) throws Throwable {
        String columnName = ESD_CopyControlBill2SalesDtl.key2ColumnNames.get(filterKey);
        return EntityUtil.filter(esd_copyControlBill2SalesDtls(), columnName, filterValue);
    }
    
    /**
     * Reads IsFullReference as an int through value_Int.
     */
    public int getIsFullReference() throws Throwable {
        return value_Int(IsFullReference);
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        // Matches the exact row class by identity; subclasses fall through to the exception.
        if (tableEntityClass == ESD_CopyControlBill2SalesDtl.class) {
            initESD_CopyControlBill2SalesDtls();
            // Returns the cached list itself, not a copy, and skips the purge of pending rows, so
            // edits made through it reach the cache.
            return (List<T>)esd_copyControlBill2SalesDtls;
        }
        throw new RuntimeException();
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        // Even the known row class cannot be created here; every class ends in the same exception.
        if (tableEntityClass == ESD_CopyControlBill2SalesDtl.class) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        // Rows of the detail class are refused like any other entity.
        if (tableEntity instanceof ESD_CopyControlBill2SalesDtl) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        // Capacity 1, for the one detail row class.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(1);
        result.add((Class<T>)ESD_CopyControlBill2SalesDtl.class);
        return result;
    }
    
    /**
     * Each call creates a separate loader, so filter conditions stay with the loader they were
     * added to.
     */
    public static SD_CopyControlBilling2Sales_Loader loader(RichDocumentContext context) throws Throwable {
        return new SD_CopyControlBilling2Sales_Loader(context);
    }
    
}

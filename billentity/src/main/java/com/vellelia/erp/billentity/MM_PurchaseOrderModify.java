/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.math.BigDecimal;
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
 * MM_PurchaseOrderModify(MM_PurchaseOrderModify)<br>
 * 
 * @author 示例团队
 */
public class MM_PurchaseOrderModify extends AbstractBillEntity {
    /**
     * Instances come from parseDocument or parseEntity, which bind the document first.
     */
    protected MM_PurchaseOrderModify() {}

    public static final String MM_PurchaseOrderModify = "MM_PurchaseOrderModify";
    /**
     * Keys of the three fields read by the getters below.
     */
    public static final String Head_DocumentDate = "Head_DocumentDate";
    public static final String Head_Quantity = "Head_Quantity";
    public static final String Head_StorageLocationID = "Head_StorageLocationID";
    /**
     * Cached detail rows; null until initEMM_PurchaseOrderDtls completes.
     */
    private List<EMM_PurchaseOrderDtl> emm_purchaseOrderDtls;
    /**
     * Entities waiting to be removed from the cached list. deleteALLTmp empties this list and sets
     * it back to null.
     */
    private List<EMM_PurchaseOrderDtl> emm_purchaseOrderDtl_tmp;
    /**
     * Oid-to-entity map that getTableEntities fills in the same load as the list.
     */
    private Map<Long, EMM_PurchaseOrderDtl> emm_purchaseOrderDtlMap;
    /**
     * Set after the first successful load. Later init calls return at once, so for this instance
     * the cache is not read from the document again.
     */
    private boolean emm_purchaseOrderDtl_init;
    private List<EMM_PurchaseOrderHead> emm_purchaseOrderHeads;
    private List<EMM_PurchaseOrderHead> emm_purchaseOrderHead_tmp;
    private Map<Long, EMM_PurchaseOrderHead> emm_purchaseOrderHeadMap;
    private boolean emm_purchaseOrderHead_init;
    
    /**
     * Loads every detail row once into a new map and list. The flag is set only after
     * getTableEntities returns, so a load that throws is retried on the next call.
     */
    public void initEMM_PurchaseOrderDtls() throws Throwable {
        if (emm_purchaseOrderDtl_init) {
            return;
        }
        emm_purchaseOrderDtlMap = new HashMap<>();
        emm_purchaseOrderDtls = EMM_PurchaseOrderDtl.getTableEntities(this.document.getContext(), this, EMM_PurchaseOrderDtl.EMM_PurchaseOrderDtl, EMM_PurchaseOrderDtl.class, emm_purchaseOrderDtlMap);
        emm_purchaseOrderDtl_init = true;
    }
    
    /**
     * Same once-only load for the header rows, which this entity holds as a list rather than as a
     * single entity.
     */
    public void initEMM_PurchaseOrderHeads() throws Throwable {
        if (emm_purchaseOrderHead_init) {
            return;
        }
        emm_purchaseOrderHeadMap = new HashMap<>();
        emm_purchaseOrderHeads = EMM_PurchaseOrderHead.getTableEntities(this.document.getContext(), this, EMM_PurchaseOrderHead.EMM_PurchaseOrderHead, EMM_PurchaseOrderHead.class, emm_purchaseOrderHeadMap);
        emm_purchaseOrderHead_init = true;
    }
    
    /**
     * Takes the document from the context and validates it through parseDocument.
     */
    public static MM_PurchaseOrderModify parseEntity(RichDocumentContext _context) throws Throwable {
        MM_PurchaseOrderModify result = parseDocument(_context.getRichDocument());
        return result;
    }
    
    /**
     * Throws RuntimeException unless the source key of the document's form is exactly
     * MM_PurchaseOrderModify; the new entity only holds the document.
     */
    public static MM_PurchaseOrderModify parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(MM_PurchaseOrderModify)) {
            throw new RuntimeException("数据对象不是MM_PurchaseOrderModify(MM_PurchaseOrderModify)的数据对象,无法生成MM_PurchaseOrderModify(MM_PurchaseOrderModify)实体.");
        }
        MM_PurchaseOrderModify result = new MM_PurchaseOrderModify();
        result.document = doc;
        return result;
    }
    
    /**
     * For each table whose list is loaded and has queued entries, removes those entities from the
     * list, then clears the queue and sets it to null. A table whose list is still null keeps its
     * queue.
     */
    private void deleteALLTmp() {
        if (emm_purchaseOrderDtls != null && emm_purchaseOrderDtl_tmp != null && emm_purchaseOrderDtl_tmp.size() > 0) {
            emm_purchaseOrderDtls.removeAll(emm_purchaseOrderDtl_tmp);
            emm_purchaseOrderDtl_tmp.clear();
            emm_purchaseOrderDtl_tmp = null;
        }
        if (emm_purchaseOrderHeads != null && emm_purchaseOrderHead_tmp != null && emm_purchaseOrderHead_tmp.size() > 0) {
            emm_purchaseOrderHeads.removeAll(emm_purchaseOrderHead_tmp);
            emm_purchaseOrderHead_tmp.clear();
            emm_purchaseOrderHead_tmp = null;
        }
    }
    
    /**
     * Applies queued removals, loads on first use and returns a shallow copy, so changes to the
     * returned list leave the cache untouched.
     */
    public List<EMM_PurchaseOrderDtl> emm_purchaseOrderDtls() throws Throwable {
        deleteALLTmp();
        initEMM_PurchaseOrderDtls();
        return new ArrayList<EMM_PurchaseOrderDtl>(emm_purchaseOrderDtls);
    }
    
    /**
     * Maps the field key to its column through key2ColumnNames and filters a fresh copy, so queued
     * removals and the first-use load happen before filtering.
     */
    public List<EMM_PurchaseOrderDtl> emm_purchaseOrderDtls(String filterKey, Object filterValue) throws Throwable {
        String columnName = EMM_PurchaseOrderDtl.key2ColumnNames.get(filterKey);
        return EntityUtil.filter(emm_purchaseOrderDtls(), columnName, filterValue);
    }
    
    public List<EMM_PurchaseOrderHead> emm_purchaseOrderHeads() throws Throwable {
        deleteALLTmp();
        initEMM_PurchaseOrderHeads();
        return new ArrayList<EMM_PurchaseOrderHead>(emm_purchaseOrderHeads);
    }
    
    /**
     * Same filtering for header rows, over a fresh copy from emm_purchaseOrderHeads().
     */
    public List<EMM_PurchaseOrderHead> emm_purchaseOrderHeads(String filterKey, Object filterValue) throws Throwable {
        String columnName = EMM_PurchaseOrderHead.key2ColumnNames.get(filterKey);
        return EntityUtil.filter(emm_purchaseOrderHeads(), columnName, filterValue);
    }
    
    /**
     * Head_DocumentDate is read as a Long rather than a date type; Head_Quantity below is read as
     * a BigDecimal.
     */
    public Long getHead_DocumentDate() throws Throwable {
        return value_Long(Head_DocumentDate);
    }
    
    public BigDecimal getHead_Quantity() throws Throwable {
        return value_BigDecimal(Head_Quantity);
    }
    
    public Long getHead_StorageLocationID() throws Throwable {
        return value_Long(Head_StorageLocationID);
    }
    
    /**
     * Returns the live cached list, not a copy, and does not run deleteALLTmp first. Any class
     * other than the two table types throws.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EMM_PurchaseOrderDtl.class) {
            initEMM_PurchaseOrderDtls();
            return (List<T>)emm_purchaseOrderDtls;
        }
        if (tableEntityClass == EMM_PurchaseOrderHead.class) {
            initEMM_PurchaseOrderHeads();
            return (List<T>)emm_purchaseOrderHeads;
        }
        throw new RuntimeException();
    }
    
    /**
     * Both table types and unknown types throw the same message, so no row can be created through
     * this entity.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EMM_PurchaseOrderDtl.class) {
            throw new RuntimeException("不存在的表类型");
        }
        if (tableEntityClass == EMM_PurchaseOrderHead.class) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Deletion is refused for both table types and for anything else, with the same message.
     */
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        if (tableEntity instanceof EMM_PurchaseOrderDtl) {
            throw new RuntimeException("不存在的表类型");
        }
        if (tableEntity instanceof EMM_PurchaseOrderHead) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Lists both table classes even though newTableEntity and deleteTableEntity refuse them.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(2);
        result.add((Class<T>)EMM_PurchaseOrderDtl.class);
        result.add((Class<T>)EMM_PurchaseOrderHead.class);
        return result;
    }
    
}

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
 * MM_PurchaseRequisitionUpd(MM_PurchaseRequisitionUpd)<br>
 * 
 * @author 示例团队
 */
public class MM_PurchaseRequisitionUpd extends AbstractBillEntity {
    /**
     * The constructor is protected, so callers get instances through parseEntity or parseDocument,
     * which fill the inherited document field right after construction.
     */
    protected MM_PurchaseRequisitionUpd() {}

    /**
     * This is the form key. parseDocument compares the form metadata's source key with this exact
     * string and rejects every other form.
     */
    public static final String MM_PurchaseRequisitionUpd = "MM_PurchaseRequisitionUpd";
    /**
     * The header field keys below are passed to the inherited value_* readers. Each getter further
     * down reads one of these keys.
     */
    public static final String HeadBusinessQuantity = "HeadBusinessQuantity";
    public static final String HeadDocumentDate = "HeadDocumentDate";
    public static final String HeadPurchasingGroupID = "HeadPurchasingGroupID";
    public static final String HeadStorageLocationID = "HeadStorageLocationID";
    /**
     * The detail row cache is null until initEMM_PurchaseRequisitionDtls runs. It is then shared
     * by the copying accessors and by tableEntities, which returns it directly.
     */
    private List<EMM_PurchaseRequisitionDtl> emm_purchaseRequisitionDtls;
    /**
     * deleteALLTmp removes every row in this list from the detail cache and then resets it to
     * null. Nothing shown here fills it.
     */
    private List<EMM_PurchaseRequisitionDtl> emm_purchaseRequisitionDtl_tmp;
    /**
     * A new map is created on each real load and handed to getTableEntities together with the row
     * class and table key.
     */
    private Map<Long, EMM_PurchaseRequisitionDtl> emm_purchaseRequisitionDtlMap;
    /**
     * This flag turns the lazy load into a one-time action. It is set only after getTableEntities
     * returns, so a load that throws is retried on the next call.
     */
    private boolean emm_purchaseRequisitionDtl_init;
    private List<EMM_PurchaseRequisitionHead> emm_purchaseRequisitionHeads;
    private List<EMM_PurchaseRequisitionHead> emm_purchaseRequisitionHead_tmp;
    private Map<Long, EMM_PurchaseRequisitionHead> emm_purchaseRequisitionHeadMap;
    private boolean emm_purchaseRequisitionHead_init;
    
    /**
     * Once the flag is set, later calls return at once and keep the existing list and map, so rows
     * are read from the document only on the first call.
     */
    public void initEMM_PurchaseRequisitionDtls() throws Throwable {
        if (emm_purchaseRequisitionDtl_init) {
            return;
        }
        emm_purchaseRequisitionDtlMap = new HashMap<>();
        emm_purchaseRequisitionDtls = EMM_PurchaseRequisitionDtl.getTableEntities(this.document.getContext(), this, EMM_PurchaseRequisitionDtl.EMM_PurchaseRequisitionDtl, EMM_PurchaseRequisitionDtl.class, emm_purchaseRequisitionDtlMap);
        emm_purchaseRequisitionDtl_init = true;
    }
    
    /**
     * The head rows use the same one-time lazy load as the details, with their own list, map and
     * flag. Loading one table never loads the other.
     */
    public void initEMM_PurchaseRequisitionHeads() throws Throwable {
        if (emm_purchaseRequisitionHead_init) {
            return;
        }
        emm_purchaseRequisitionHeadMap = new HashMap<>();
        emm_purchaseRequisitionHeads = EMM_PurchaseRequisitionHead.getTableEntities(this.document.getContext(), this, EMM_PurchaseRequisitionHead.EMM_PurchaseRequisitionHead, EMM_PurchaseRequisitionHead.class, emm_purchaseRequisitionHeadMap);
        emm_purchaseRequisitionHead_init = true;
    }
    
    /**
     * This is a shortcut for parseDocument applied to the rich document held by the context.
     */
    public static MM_PurchaseRequisitionUpd parseEntity(RichDocumentContext _context) throws Throwable {
        MM_PurchaseRequisitionUpd result = parseDocument(_context.getRichDocument());
        return result;
    }
    
    /**
     * The method wraps an existing document without reading any table. Rows are loaded later, on
     * first access.
     */
    public static MM_PurchaseRequisitionUpd parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        // A document whose metadata source key differs, such as one for MM_QualityManage, is
        // rejected with a RuntimeException before any entity is built.
        if (!IDLookup.getSourceKey(metaForm).equals(MM_PurchaseRequisitionUpd)) {
            throw new RuntimeException("数据对象不是MM_PurchaseRequisitionUpd(MM_PurchaseRequisitionUpd)的数据对象,无法生成MM_PurchaseRequisitionUpd(MM_PurchaseRequisitionUpd)实体.");
        }
        MM_PurchaseRequisitionUpd result = new MM_PurchaseRequisitionUpd();
        result.document = doc;
        return result;
    }
    
    /**
     * Each table is handled only when both its cache and its temp list exist and the temp list is
     * non-empty. On a first call the caches are still null, so nothing happens.
     */
    private void deleteALLTmp() {
        if (emm_purchaseRequisitionDtls != null && emm_purchaseRequisitionDtl_tmp != null && emm_purchaseRequisitionDtl_tmp.size() > 0) {
            emm_purchaseRequisitionDtls.removeAll(emm_purchaseRequisitionDtl_tmp);
            emm_purchaseRequisitionDtl_tmp.clear();
            emm_purchaseRequisitionDtl_tmp = null;
        }
        if (emm_purchaseRequisitionHeads != null && emm_purchaseRequisitionHead_tmp != null && emm_purchaseRequisitionHead_tmp.size() > 0) {
            emm_purchaseRequisitionHeads.removeAll(emm_purchaseRequisitionHead_tmp);
            emm_purchaseRequisitionHead_tmp.clear();
            emm_purchaseRequisitionHead_tmp = null;
        }
    }
    
    /**
     * deleteALLTmp runs before the load so temp rows are gone before the copy is taken. The
     * returned list is a copy: adding or removing elements in it leaves the cache alone, but the
     * row objects are shared.
     */
    public List<EMM_PurchaseRequisitionDtl> emm_purchaseRequisitionDtls() throws Throwable {
        deleteALLTmp();
        initEMM_PurchaseRequisitionDtls();
        return new ArrayList<EMM_PurchaseRequisitionDtl>(emm_purchaseRequisitionDtls);
    }
    
    /**
     * filterKey is a field key, not a column name. It is first translated through key2ColumnNames,
     * and EntityUtil.filter then works on a fresh copy from the no-argument accessor.
     */
    public List<EMM_PurchaseRequisitionDtl> emm_purchaseRequisitionDtls(String filterKey, Object filterValue) throws Throwable {
        String columnName = EMM_PurchaseRequisitionDtl.key2ColumnNames.get(filterKey);
        return EntityUtil.filter(emm_purchaseRequisitionDtls(), columnName, filterValue);
    }
    
    /**
     * This works like the detail accessor: temp rows are dropped, the head rows are loaded once,
     * and the caller gets a copy of the list.
     */
    public List<EMM_PurchaseRequisitionHead> emm_purchaseRequisitionHeads() throws Throwable {
        deleteALLTmp();
        initEMM_PurchaseRequisitionHeads();
        return new ArrayList<EMM_PurchaseRequisitionHead>(emm_purchaseRequisitionHeads);
    }
    
    public List<EMM_PurchaseRequisitionHead> emm_purchaseRequisitionHeads(String filterKey, Object filterValue) throws Throwable {
        String columnName = EMM_PurchaseRequisitionHead.key2ColumnNames.get(filterKey);
        return EntityUtil.filter(emm_purchaseRequisitionHeads(), columnName, filterValue);
    }
    
    /**
     * The value is read from the header field HeadBusinessQuantity as a BigDecimal.
     */
    public BigDecimal getHeadBusinessQuantity() throws Throwable {
        return value_BigDecimal(HeadBusinessQuantity);
    }
    
    /**
     * The document date is read as a Long, not as a date object.
     */
    public Long getHeadDocumentDate() throws Throwable {
        return value_Long(HeadDocumentDate);
    }
    
    public Long getHeadPurchasingGroupID() throws Throwable {
        return value_Long(HeadPurchasingGroupID);
    }
    
    public Long getHeadStorageLocationID() throws Throwable {
        return value_Long(HeadStorageLocationID);
    }
    
    /**
     * Unlike the public accessors, this returns the cached list itself and skips deleteALLTmp.
     * Changes made to the result therefore change the entity's cache. Any class other than the two
     * table classes ends in a RuntimeException with no message.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EMM_PurchaseRequisitionDtl.class) {
            initEMM_PurchaseRequisitionDtls();
            return (List<T>)emm_purchaseRequisitionDtls;
        }
        if (tableEntityClass == EMM_PurchaseRequisitionHead.class) {
            initEMM_PurchaseRequisitionHeads();
            return (List<T>)emm_purchaseRequisitionHeads;
        }
        throw new RuntimeException();
    }
    
    /**
     * Every branch throws, so no row of any table can be created through this entity.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EMM_PurchaseRequisitionDtl.class) {
            throw new RuntimeException("不存在的表类型");
        }
        if (tableEntityClass == EMM_PurchaseRequisitionHead.class) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Every branch throws, whatever the row's type, so rows cannot be removed through this entity
     * either.
     */
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        if (tableEntity instanceof EMM_PurchaseRequisitionDtl) {
            throw new RuntimeException("不存在的表类型");
        }
        if (tableEntity instanceof EMM_PurchaseRequisitionHead) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * The method lists the two table classes in a fixed order, details first and then head. The
     * size hint of 2 matches the two entries.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(2);
        result.add((Class<T>)EMM_PurchaseRequisitionDtl.class);
        result.add((Class<T>)EMM_PurchaseRequisitionHead.class);
        return result;
    }
    
}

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
 * BM_BlankBillBook(BM_BlankBillBook)<br>
 * 
 * @author 示例团队
 */
public class BM_BlankBillBook extends AbstractBillEntity {
    /**
     * Protected; instances come from parseDocument or, through the loader, from load.
     */
    protected BM_BlankBillBook() {}

    public static final String BM_BlankBillBook = "BM_BlankBillBook";
    public static final String BillStatus = "BillStatus";
    public static final String CompanyCodeID = "CompanyCodeID";
    /**
     * Cached detail rows; null until initEBM_BlankBillBookDtls or ebm_blankBillBookDtl first fills
     * it.
     */
    private List<EBM_BlankBillBookDtl> ebm_blankBillBookDtls;
    /**
     * Rows queued for removal; deleteALLTmp takes them out of the cached list before each
     * single-row lookup.
     */
    private List<EBM_BlankBillBookDtl> ebm_blankBillBookDtl_tmp;
    /**
     * Index of cached detail rows by primary key, kept alongside the list.
     */
    private Map<Long, EBM_BlankBillBookDtl> ebm_blankBillBookDtlMap;
    /**
     * Set once the whole detail table has been read; after that the list is not read again.
     */
    private boolean ebm_blankBillBookDtl_init;
    
    /**
     * Reads every detail row once; later calls return at once because the flag is set. The map is
     * made first so getTableEntities can fill it together with the list.
     */
    public void initEBM_BlankBillBookDtls() throws Throwable {
        if (ebm_blankBillBookDtl_init) {
            return;
        }
        ebm_blankBillBookDtlMap = new HashMap<>();
        ebm_blankBillBookDtls = EBM_BlankBillBookDtl.getTableEntities(this.document.getContext(), this, EBM_BlankBillBookDtl.EBM_BlankBillBookDtl, EBM_BlankBillBookDtl.class, ebm_blankBillBookDtlMap);
        ebm_blankBillBookDtl_init = true;
    }
    
    public static BM_BlankBillBook parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(BM_BlankBillBook)) {
            throw new RuntimeException("数据对象不是BM_BlankBillBook(BM_BlankBillBook)的数据对象,无法生成BM_BlankBillBook(BM_BlankBillBook)实体.");
        }
        BM_BlankBillBook result = new BM_BlankBillBook();
        result.document = doc;
        return result;
    }
    
    /**
     * Acts only when both lists exist and the queue holds rows: those rows leave the cached list,
     * then the queue is cleared and set to null.
     */
    private void deleteALLTmp() {
        if (ebm_blankBillBookDtls != null && ebm_blankBillBookDtl_tmp != null && ebm_blankBillBookDtl_tmp.size() > 0) {
            ebm_blankBillBookDtls.removeAll(ebm_blankBillBookDtl_tmp);
            ebm_blankBillBookDtl_tmp.clear();
            ebm_blankBillBookDtl_tmp = null;
        }
    }
    
    /**
     * Returns the detail row with the given key, or null. primaryValue must not be null, because
     * the comparison unboxes it; a key of 0 or below, for example -1, returns null with no lookup.
     */
    public EBM_BlankBillBookDtl ebm_blankBillBookDtl(Long primaryValue) throws Throwable {
        deleteALLTmp();
        if (primaryValue <= 0) {
            return null;
        }

        // After a full load, a key not in the map is fetched on its own and put in the map, but
        // not added to the list.
        if (ebm_blankBillBookDtl_init) {
            if (ebm_blankBillBookDtlMap.containsKey(primaryValue)) {
                return ebm_blankBillBookDtlMap.get(primaryValue);
            } else {
                EBM_BlankBillBookDtl dtl = EBM_BlankBillBookDtl.getTableEntitie(this.document.getContext(), this, EBM_BlankBillBookDtl.EBM_BlankBillBookDtl, primaryValue);
                ebm_blankBillBookDtlMap.put(primaryValue, dtl);
                return dtl;
            }
        }
        // Without a full load, the list and map start empty on first use; otherwise a row already
        // cached is returned before any fetch.
        if (ebm_blankBillBookDtls == null) {
            ebm_blankBillBookDtls = new ArrayList<>();
            ebm_blankBillBookDtlMap = new HashMap<>();
        } else {
            if (ebm_blankBillBookDtlMap.containsKey(primaryValue)) {
                return ebm_blankBillBookDtlMap.get(primaryValue);
            }
        }
        
        EBM_BlankBillBookDtl dtl = EBM_BlankBillBookDtl.getTableEntitie(this.document.getContext(), this, EBM_BlankBillBookDtl.EBM_BlankBillBookDtl, primaryValue);
        // A key with no row is not cached, so the next call for it fetches again.
        if (dtl == null) {
            return null;
        }

        ebm_blankBillBookDtls.add(dtl);
        ebm_blankBillBookDtlMap.put(primaryValue, dtl);
        return dtl;
    }
    
    /**
     * Returns this so setter calls can be chained.
     */
    public BM_BlankBillBook setBillStatus(int value) throws Throwable {
        setValue(BillStatus, value);
        return this;
    }
    
    public Long getCompanyCodeID() throws Throwable {
        return value_Long(CompanyCodeID);
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        // Makes sure the rows are loaded, then hands back the cached list itself, so changes to it
        // change the cache.
        if (tableEntityClass == EBM_BlankBillBookDtl.class) {
            initEBM_BlankBillBookDtls();
            return (List<T>)ebm_blankBillBookDtls;
        }
        throw new RuntimeException();
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        // Both branches throw, so detail rows cannot be created through this entity.
        if (tableEntityClass == EBM_BlankBillBookDtl.class) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        // Likewise, no detail row can be deleted here.
        if (tableEntity instanceof EBM_BlankBillBookDtl) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        // Lists the one detail table class this entity holds.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(1);
        result.add((Class<T>)EBM_BlankBillBookDtl.class);
        return result;
    }
    
    /**
     * Loads by primary key through a new loader; it throws rather than returning null when no bill
     * has that key.
     */
    public static BM_BlankBillBook load(RichDocumentContext context, Long primaryValue) throws Throwable {
        return new BM_BlankBillBook_Loader(context).load(primaryValue);
    }
    
}

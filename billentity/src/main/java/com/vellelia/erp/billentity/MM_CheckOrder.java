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
import com.vellelia.yigo.meta.form.MetaForm;

/**
 * MM_CheckOrder(MM_CheckOrder)<br>
 * 
 * @author 示例团队
 */
public class MM_CheckOrder extends AbstractBillEntity {
    /**
     * Protected constructor; parseDocument creates instances bound to a document.
     */
    protected MM_CheckOrder() {}

    /**
     * Form key for parseDocument's check. The other constants are head field keys.
     */
    public static final String MM_CheckOrder = "MM_CheckOrder";
    public static final String CompanyCodeID = "CompanyCodeID";
    public static final String DocumentDate = "DocumentDate";
    public static final String IsReleased = "IsReleased";
    public static final String VendorID = "VendorID";
    /**
     * Detail cache: the row list, a queue of rows deleted but not yet removed from the list, a map
     * from row key to row, and the loaded flag. emm_checkOrderDtl can build a partial list and map
     * while the flag is still false.
     */
    private List<EMM_CheckOrderDtl> emm_checkOrderDtls;
    private List<EMM_CheckOrderDtl> emm_checkOrderDtl_tmp;
    private Map<Long, EMM_CheckOrderDtl> emm_checkOrderDtlMap;
    private boolean emm_checkOrderDtl_init;
    
    /**
     * Loads all detail rows once. Any partial list built by emm_checkOrderDtl is replaced here,
     * because the flag was still false.
     */
    public void initEMM_CheckOrderDtls() throws Throwable {
        if (emm_checkOrderDtl_init) {
            return;
        }
        emm_checkOrderDtlMap = new HashMap<>();
        emm_checkOrderDtls = EMM_CheckOrderDtl.getTableEntities(this.document.getContext(), this, EMM_CheckOrderDtl.EMM_CheckOrderDtl, EMM_CheckOrderDtl.class, emm_checkOrderDtlMap);
        emm_checkOrderDtl_init = true;
    }
    
    /**
     * Wraps the document after checking that its form's source key is exactly "MM_CheckOrder"; any
     * other form raises a RuntimeException.
     */
    public static MM_CheckOrder parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(MM_CheckOrder)) {
            throw new RuntimeException("数据对象不是MM_CheckOrder(MM_CheckOrder)的数据对象,无法生成MM_CheckOrder(MM_CheckOrder)实体.");
        }
        MM_CheckOrder result = new MM_CheckOrder();
        result.document = doc;
        return result;
    }
    
    /**
     * Removes rows queued by deleteEMM_CheckOrderDtl from the loaded list and drops the queue.
     * Each read calls it first, so deleted rows are gone from later results.
     */
    private void deleteALLTmp() {
        if (emm_checkOrderDtls != null && emm_checkOrderDtl_tmp != null && emm_checkOrderDtl_tmp.size() > 0) {
            emm_checkOrderDtls.removeAll(emm_checkOrderDtl_tmp);
            emm_checkOrderDtl_tmp.clear();
            emm_checkOrderDtl_tmp = null;
        }
    }
    
    /**
     * Applies pending deletions, loads lazily and returns a copy.
     */
    public List<EMM_CheckOrderDtl> emm_checkOrderDtls() throws Throwable {
        deleteALLTmp();
        initEMM_CheckOrderDtls();
        return new ArrayList<EMM_CheckOrderDtl>(emm_checkOrderDtls);
    }
    
    /**
     * Looks up one detail row by key. Keys of 0 or below return null without a fetch, and
     * primaryValue must not be null, because the comparison unboxes it.
     */
    public EMM_CheckOrderDtl emm_checkOrderDtl(Long primaryValue) throws Throwable {
        deleteALLTmp();
        if (primaryValue <= 0) {
            return null;
        }

        // Once all rows are loaded, a map miss fetches the single row and stores it only in the
        // map. The result is stored even when it is null, so a repeat lookup of that key returns
        // null from the map.
        if (emm_checkOrderDtl_init) {
            if (emm_checkOrderDtlMap.containsKey(primaryValue)) {
                return emm_checkOrderDtlMap.get(primaryValue);
            } else {
                EMM_CheckOrderDtl dtl = EMM_CheckOrderDtl.getTableEntitie(this.document.getContext(), this, EMM_CheckOrderDtl.EMM_CheckOrderDtl, primaryValue);
                emm_checkOrderDtlMap.put(primaryValue, dtl);
                return dtl;
            }
        }
        // Before a full load, the first lookup starts an empty list and map; later lookups check
        // the map first.
        if (emm_checkOrderDtls == null) {
            emm_checkOrderDtls = new ArrayList<>();
            emm_checkOrderDtlMap = new HashMap<>();
        } else {
            if (emm_checkOrderDtlMap.containsKey(primaryValue)) {
                return emm_checkOrderDtlMap.get(primaryValue);
            }
        }
        
        EMM_CheckOrderDtl dtl = EMM_CheckOrderDtl.getTableEntitie(this.document.getContext(), this, EMM_CheckOrderDtl.EMM_CheckOrderDtl, primaryValue);
        // A row that is not found is not cached on this path, so the same key is fetched again
        // next time.
        if (dtl == null) {
            return null;
        }

        // A found row joins both the partial list and the map. For example, looking up keys 5 then
        // 7 leaves a two-row list until a full load replaces it.
        emm_checkOrderDtls.add(dtl);
        emm_checkOrderDtlMap.put(primaryValue, dtl);
        return dtl;
    }
    
    /**
     * Deletes a detail row: it is queued for removal from the cached list, dropped from the map by
     * its oid, then deleted from the document's detail table. The list itself changes only on the
     * next read, through deleteALLTmp.
     */
    public void deleteEMM_CheckOrderDtl(EMM_CheckOrderDtl dtl) throws Throwable {
        if (emm_checkOrderDtl_tmp == null) {
            emm_checkOrderDtl_tmp = new ArrayList<>();
        }
        emm_checkOrderDtl_tmp.add(dtl);

        // If the cached list is an EntityArrayList, initAll is called on it before the document
        // row is deleted.
        if (emm_checkOrderDtls instanceof EntityArrayList) {
            ((EntityArrayList<EMM_CheckOrderDtl>)emm_checkOrderDtls).initAll();
        }
        if (emm_checkOrderDtlMap != null) {
            emm_checkOrderDtlMap.remove(dtl.oid);
        }
        document.deleteDetail(EMM_CheckOrderDtl.EMM_CheckOrderDtl, dtl.oid);
    }
    
    public Long getCompanyCodeID() throws Throwable {
        return value_Long(CompanyCodeID);
    }
    
    public Long getDocumentDate() throws Throwable {
        return value_Long(DocumentDate);
    }
    
    public MM_CheckOrder setIsReleased(int value) throws Throwable {
        setValue(IsReleased, value);
        return this;
    }
    
    public Long getVendorID() throws Throwable {
        return value_Long(VendorID);
    }
    
    /**
     * Returns the cached list itself, not a copy, and does not apply pending deletions.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EMM_CheckOrderDtl.class) {
            initEMM_CheckOrderDtls();
            return (List<T>)emm_checkOrderDtls;
        }
        throw new RuntimeException();
    }
    
    /**
     * Row creation is refused for every class.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EMM_CheckOrderDtl.class) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Only detail rows are accepted, and they go through deleteEMM_CheckOrderDtl; any other object
     * throws.
     */
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        if (tableEntity instanceof EMM_CheckOrderDtl) {
            this.deleteEMM_CheckOrderDtl((EMM_CheckOrderDtl)tableEntity);
            return;
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Single-entry list holding the one row type.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(1);
        result.add((Class<T>)EMM_CheckOrderDtl.class);
        return result;
    }
    
    /**
     * Loads by primary key through a new MM_CheckOrder_Loader.
     */
    public static MM_CheckOrder load(RichDocumentContext context, Long primaryValue) throws Throwable {
        return new MM_CheckOrder_Loader(context).load(primaryValue);
    }
    
}

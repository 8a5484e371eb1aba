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
 * MM_QuotaArrangement(MM_QuotaArrangement)<br>
 * 
 * @author 示例团队
 */
public class MM_QuotaArrangement extends AbstractBillEntity {
    /**
     * Instances come from parseDocument, directly or through parseEntity.
     */
    protected MM_QuotaArrangement() {}

    /**
     * Form key checked against the document's source key.
     */
    public static final String MM_QuotaArrangement = "MM_QuotaArrangement";
    /**
     * Keys for row-level quantities; the getters read them by a row oid.
     */
    public static final String AllocateQty = "AllocateQty";
    public static final String AllocatedQuantity = "AllocatedQuantity";
    /**
     * Cached header-table wrappers. The field stays null until initEMM_QuotaArrangements runs.
     */
    private List<EMM_QuotaArrangement> emm_quotaArrangements;
    private List<EMM_QuotaArrangement> emm_quotaArrangement_tmp;
    private Map<Long, EMM_QuotaArrangement> emm_quotaArrangementMap;
    private boolean emm_quotaArrangement_init;
    /**
     * Cached detail wrappers. Single-row lookups can also create and fill this list before any
     * full load has happened.
     */
    private List<EMM_QuotaArrangementDtl> emm_quotaArrangementDtls;
    private List<EMM_QuotaArrangementDtl> emm_quotaArrangementDtl_tmp;
    private Map<Long, EMM_QuotaArrangementDtl> emm_quotaArrangementDtlMap;
    /**
     * Only initEMM_QuotaArrangementDtls sets this flag. Single-row lookups leave it false even
     * after they have created the list.
     */
    private boolean emm_quotaArrangementDtl_init;
    
    /**
     * Loads the header table once; each later call returns early.
     */
    public void initEMM_QuotaArrangements() throws Throwable {
        if (emm_quotaArrangement_init) {
            return;
        }
        emm_quotaArrangementMap = new HashMap<>();
        emm_quotaArrangements = EMM_QuotaArrangement.getTableEntities(this.document.getContext(), this, EMM_QuotaArrangement.EMM_QuotaArrangement, EMM_QuotaArrangement.class, emm_quotaArrangementMap);
        emm_quotaArrangement_init = true;
    }
    
    /**
     * Loads the whole detail table once. This replaces any partial list that
     * emm_quotaArrangementDtl built earlier, together with its map.
     */
    public void initEMM_QuotaArrangementDtls() throws Throwable {
        if (emm_quotaArrangementDtl_init) {
            return;
        }
        emm_quotaArrangementDtlMap = new HashMap<>();
        emm_quotaArrangementDtls = EMM_QuotaArrangementDtl.getTableEntities(this.document.getContext(), this, EMM_QuotaArrangementDtl.EMM_QuotaArrangementDtl, EMM_QuotaArrangementDtl.class, emm_quotaArrangementDtlMap);
        emm_quotaArrangementDtl_init = true;
    }
    
    /**
     * Takes the RichDocument held by the context and parses it, including the form check.
     */
    public static MM_QuotaArrangement parseEntity(RichDocumentContext _context) throws Throwable {
        MM_QuotaArrangement result = parseDocument(_context.getRichDocument());
        return result;
    }
    
    /**
     * Rejects a document from another form. Otherwise it binds doc to a new entity without loading
     * any rows.
     */
    public static MM_QuotaArrangement parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(MM_QuotaArrangement)) {
            throw new RuntimeException("数据对象不是MM_QuotaArrangement(MM_QuotaArrangement)的数据对象,无法生成MM_QuotaArrangement(MM_QuotaArrangement)实体.");
        }
        MM_QuotaArrangement result = new MM_QuotaArrangement();
        result.document = doc;
        return result;
    }
    
    /**
     * Applies queued deletions to both cached lists independently. Each queue is cleared and
     * nulled only when its own list exists and the queue has entries.
     */
    private void deleteALLTmp() {
        if (emm_quotaArrangements != null && emm_quotaArrangement_tmp != null && emm_quotaArrangement_tmp.size() > 0) {
            emm_quotaArrangements.removeAll(emm_quotaArrangement_tmp);
            emm_quotaArrangement_tmp.clear();
            emm_quotaArrangement_tmp = null;
        }
        if (emm_quotaArrangementDtls != null && emm_quotaArrangementDtl_tmp != null && emm_quotaArrangementDtl_tmp.size() > 0) {
            emm_quotaArrangementDtls.removeAll(emm_quotaArrangementDtl_tmp);
            emm_quotaArrangementDtl_tmp.clear();
            emm_quotaArrangementDtl_tmp = null;
        }
    }
    
    /**
     * Applies pending deletions, loads the table if needed and returns a copy.
     */
    public List<EMM_QuotaArrangement> emm_quotaArrangements() throws Throwable {
        deleteALLTmp();
        initEMM_QuotaArrangements();
        return new ArrayList<EMM_QuotaArrangement>(emm_quotaArrangements);
    }
    
    /**
     * Does the same for the detail table; the copy keeps callers away from the cache.
     */
    public List<EMM_QuotaArrangementDtl> emm_quotaArrangementDtls() throws Throwable {
        deleteALLTmp();
        initEMM_QuotaArrangementDtls();
        return new ArrayList<EMM_QuotaArrangementDtl>(emm_quotaArrangementDtls);
    }
    
    /**
     * Finds one detail row by primary value. A value at or below zero returns null, and a null
     * argument fails when it is unboxed for that comparison. After a full load, a map miss fetches
     * the single row and caches the result, even null, without adding it to the list. Before a
     * full load, fetched rows are added to a partial list. For example, a lookup of 5 on an empty
     * cache fetches it, so the list becomes [5]; a repeat call is then answered from the map.
     */
    public EMM_QuotaArrangementDtl emm_quotaArrangementDtl(Long primaryValue) throws Throwable {
        deleteALLTmp();
        if (primaryValue <= 0) {
            return null;
        }

        if (emm_quotaArrangementDtl_init) {
            if (emm_quotaArrangementDtlMap.containsKey(primaryValue)) {
                return emm_quotaArrangementDtlMap.get(primaryValue);
            } else {
                EMM_QuotaArrangementDtl dtl = EMM_QuotaArrangementDtl.getTableEntitie(this.document.getContext(), this, EMM_QuotaArrangementDtl.EMM_QuotaArrangementDtl, primaryValue);
                emm_quotaArrangementDtlMap.put(primaryValue, dtl);
                return dtl;
            }
        }
        // With no list yet, empty containers are created so the fetched row can be recorded. With
        // a partial list, the map is checked first to avoid a second fetch.
        if (emm_quotaArrangementDtls == null) {
            emm_quotaArrangementDtls = new ArrayList<>();
            emm_quotaArrangementDtlMap = new HashMap<>();
        } else {
            if (emm_quotaArrangementDtlMap.containsKey(primaryValue)) {
                return emm_quotaArrangementDtlMap.get(primaryValue);
            }
        }
        
        EMM_QuotaArrangementDtl dtl = EMM_QuotaArrangementDtl.getTableEntitie(this.document.getContext(), this, EMM_QuotaArrangementDtl.EMM_QuotaArrangementDtl, primaryValue);
        // A missing row returns null and is not cached on this path, so a repeat call fetches it
        // again.
        if (dtl == null) {
            return null;
        }

        emm_quotaArrangementDtls.add(dtl);
        emm_quotaArrangementDtlMap.put(primaryValue, dtl);
        return dtl;
    }
    
    /**
     * Translates the field key into a column name through key2ColumnNames. It then filters a fresh
     * copy of all detail rows, so this call triggers the full detail load.
     */
    public List<EMM_QuotaArrangementDtl> emm_quotaArrangementDtls(String filterKey, Object filterValue) throws Throwable {
        String columnName = EMM_QuotaArrangementDtl.key2ColumnNames.get(filterKey);
        return EntityUtil.filter(emm_quotaArrangementDtls(), columnName, filterValue);
    }
    
    /**
     * Reads AllocateQty from the row whose OID is given, rather than from the header.
     */
    public BigDecimal getAllocateQty(Long oid) throws Throwable {
        return value_BigDecimal(AllocateQty, oid);
    }
    
    /**
     * Reads AllocatedQuantity in the same way, by row oid.
     */
    public BigDecimal getAllocatedQuantity(Long oid) throws Throwable {
        return value_BigDecimal(AllocatedQuantity, oid);
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EMM_QuotaArrangement.class) {
            initEMM_QuotaArrangements();
            return (List<T>)emm_quotaArrangements;
        }
        if (tableEntityClass == EMM_QuotaArrangementDtl.class) {
            initEMM_QuotaArrangementDtls();
            return (List<T>)emm_quotaArrangementDtls;
        }
        throw new RuntimeException();
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EMM_QuotaArrangement.class) {
            throw new RuntimeException("不存在的表类型");
        }
        if (tableEntityClass == EMM_QuotaArrangementDtl.class) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        if (tableEntity instanceof EMM_QuotaArrangement) {
            throw new RuntimeException("不存在的表类型");
        }
        if (tableEntity instanceof EMM_QuotaArrangementDtl) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(2);
        result.add((Class<T>)EMM_QuotaArrangement.class);
        result.add((Class<T>)EMM_QuotaArrangementDtl.class);
        return result;
    }
    
}

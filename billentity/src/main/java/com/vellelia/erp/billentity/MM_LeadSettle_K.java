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
 * MM_LeadSettle_K(MM_LeadSettle_K)<br>
 * 
 * @author 示例团队
 */
public class MM_LeadSettle_K extends AbstractBillEntity {
    /**
     * Protected; instances are made by parseDocument or parseEntity.
     */
    protected MM_LeadSettle_K() {}

    public static final String MM_LeadSettle_K = "MM_LeadSettle_K";
    /**
     * Cached EMM_LeadSettle_K rows, null until initEMM_LeadSettle_Ks loads them.
     */
    private List<EMM_LeadSettle_K> emm_leadSettle_Ks;
    /**
     * Rows queued for removal from the cached list; deleteALLTmp empties it.
     */
    private List<EMM_LeadSettle_K> emm_leadSettle_K_tmp;
    /**
     * Map that initEMM_LeadSettle_Ks creates and hands to getTableEntities; null before the first
     * load.
     */
    private Map<Long, EMM_LeadSettle_K> emm_leadSettle_KMap;
    /**
     * Set once the list is loaded, after which initEMM_LeadSettle_Ks does nothing.
     */
    private boolean emm_leadSettle_K_init;
    
    /**
     * Loads at most once per entity: a fresh map and the list from getTableEntities are assigned,
     * then the flag is set. If getTableEntities throws, the flag stays false and the next call
     * tries again.
     */
    public void initEMM_LeadSettle_Ks() throws Throwable {
        if (emm_leadSettle_K_init) {
            return;
        }
        emm_leadSettle_KMap = new HashMap<>();
        emm_leadSettle_Ks = EMM_LeadSettle_K.getTableEntities(this.document.getContext(), this, EMM_LeadSettle_K.EMM_LeadSettle_K, EMM_LeadSettle_K.class, emm_leadSettle_KMap);
        emm_leadSettle_K_init = true;
    }
    
    /**
     * Uses the context's current RichDocument, so the same source-key check as parseDocument
     * applies.
     */
    public static MM_LeadSettle_K parseEntity(RichDocumentContext _context) throws Throwable {
        MM_LeadSettle_K result = parseDocument(_context.getRichDocument());
        return result;
    }
    
    /**
     * Throws a RuntimeException unless the MetaForm source key is MM_LeadSettle_K; the document is
     * stored by reference.
     */
    public static MM_LeadSettle_K parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(MM_LeadSettle_K)) {
            throw new RuntimeException("数据对象不是MM_LeadSettle_K(MM_LeadSettle_K)的数据对象,无法生成MM_LeadSettle_K(MM_LeadSettle_K)实体.");
        }
        MM_LeadSettle_K result = new MM_LeadSettle_K();
        result.document = doc;
        return result;
    }
    
    /**
     * Removes queued rows from the cached list, but only when the list exists and tmp holds at
     * least one row; tmp is then cleared and set to null. Example: list [a, b, c] with tmp [b]
     * becomes [a, c] and tmp becomes null.
     */
    private void deleteALLTmp() {
        if (emm_leadSettle_Ks != null && emm_leadSettle_K_tmp != null && emm_leadSettle_K_tmp.size() > 0) {
            emm_leadSettle_Ks.removeAll(emm_leadSettle_K_tmp);
            emm_leadSettle_K_tmp.clear();
            emm_leadSettle_K_tmp = null;
        }
    }
    
    /**
     * Runs the purge before the load, then returns a copy, so callers can change the returned list
     * without touching the cache.
     */
    public List<EMM_LeadSettle_K> emm_leadSettle_Ks() throws Throwable {
        deleteALLTmp();
        initEMM_LeadSettle_Ks();
        return new ArrayList<EMM_LeadSettle_K>(emm_leadSettle_Ks);
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        // Unlike emm_leadSettle_Ks(), this returns the cached list itself and skips the purge, so
        // changes the caller makes show up in the cache.
        if (tableEntityClass == EMM_LeadSettle_K.class) {
            initEMM_LeadSettle_Ks();
            return (List<T>)emm_leadSettle_Ks;
        }
        throw new RuntimeException();
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        // Both branches throw, so no row can be added through this entity whatever class is
        // passed.
        if (tableEntityClass == EMM_LeadSettle_K.class) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        // Deletion is refused for every argument, EMM_LeadSettle_K rows included.
        if (tableEntity instanceof EMM_LeadSettle_K) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        // Sized for the single table class this entity exposes.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(1);
        result.add((Class<T>)EMM_LeadSettle_K.class);
        return result;
    }
    
}

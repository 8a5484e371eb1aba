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
 * BM_Draft_Query(BM_Draft_Query)<br>
 * 
 * @author 示例团队
 */
public class BM_Draft_Query extends AbstractBillEntity {
    /**
     * Protected; instances come from parseEntity or parseDocument.
     */
    protected BM_Draft_Query() {}

    /**
     * Form key checked by parseDocument.
     */
    public static final String BM_Draft_Query = "BM_Draft_Query";
    /**
     * Cached row entities for the EBM_Draft_Query table; null until initEBM_Draft_Querys runs.
     */
    private List<EBM_Draft_Query> ebm_draft_Querys;
    /**
     * Pending rows that deleteALLTmp removes from the cached list before the next read.
     */
    private List<EBM_Draft_Query> ebm_draft_Query_tmp;
    /**
     * Row entities keyed by OID, filled by EBM_Draft_Query.getTableEntities while the list is
     * built.
     */
    private Map<Long, EBM_Draft_Query> ebm_draft_QueryMap;
    /**
     * Set once the rows are loaded, so later calls reuse the cache instead of rebuilding it.
     */
    private boolean ebm_draft_Query_init;
    
    /**
     * Loads the rows at most once. The first call creates an empty map, lets
     * EBM_Draft_Query.getTableEntities build the list from this entity's document context and fill
     * the map, then sets the flag; later calls return at once.
     */
    public void initEBM_Draft_Querys() throws Throwable {
        if (ebm_draft_Query_init) {
            return;
        }
        ebm_draft_QueryMap = new HashMap<>();
        // The flag is set only after this call returns, so if loading throws, the next call tries
        // again.
        ebm_draft_Querys = EBM_Draft_Query.getTableEntities(this.document.getContext(), this, EBM_Draft_Query.EBM_Draft_Query, EBM_Draft_Query.class, ebm_draft_QueryMap);
        ebm_draft_Query_init = true;
    }
    
    public static BM_Draft_Query parseEntity(RichDocumentContext _context) throws Throwable {
        BM_Draft_Query result = parseDocument(_context.getRichDocument());
        return result;
    }
    
    /**
     * Refuses any document whose form source key is not BM_Draft_Query and keeps the accepted one
     * by reference.
     */
    public static BM_Draft_Query parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(BM_Draft_Query)) {
            throw new RuntimeException("数据对象不是BM_Draft_Query(BM_Draft_Query)的数据对象,无法生成BM_Draft_Query(BM_Draft_Query)实体.");
        }
        BM_Draft_Query result = new BM_Draft_Query();
        result.document = doc;
        return result;
    }
    
    /**
     * Drops every pending row from the cached list, then clears the pending list and sets it to
     * null. Nothing happens when either list is null or the pending list is empty.
     */
    private void deleteALLTmp() {
        if (ebm_draft_Querys != null && ebm_draft_Query_tmp != null && ebm_draft_Query_tmp.size() > 0) {
            ebm_draft_Querys.removeAll(ebm_draft_Query_tmp);
            ebm_draft_Query_tmp.clear();
            ebm_draft_Query_tmp = null;
        }
    }
    
    /**
     * Returns a new ArrayList holding the same row entities, so adding to or removing from the
     * result leaves the cached list unchanged, though the row objects are shared.
     */
    public List<EBM_Draft_Query> ebm_draft_Querys() throws Throwable {
        deleteALLTmp();
        initEBM_Draft_Querys();
        return new ArrayList<EBM_Draft_Query>(ebm_draft_Querys);
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        // Unlike ebm_draft_Querys, this hands back the cached list itself, so changes to the
        // returned list reach the entity's cache.
        if (tableEntityClass == EBM_Draft_Query.class) {
            initEBM_Draft_Querys();
            return (List<T>)ebm_draft_Querys;
        }
        throw new RuntimeException();
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        // Both branches throw, so no row can be created through this entity, even for its own
        // table class.
        if (tableEntityClass == EBM_Draft_Query.class) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        // Rows cannot be deleted through this entity either.
        if (tableEntity instanceof EBM_Draft_Query) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        // Lists the single table class that tableEntities handles.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(1);
        result.add((Class<T>)EBM_Draft_Query.class);
        return result;
    }
    
}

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
 * MM_PlantSourceList(MM_PlantSourceList)<br>
 * 
 * @author 示例团队
 */
public class MM_PlantSourceList extends AbstractBillEntity {
    /**
     * Protected, so instances come from parseDocument or parseEntity, which attach the document
     * first.
     */
    protected MM_PlantSourceList() {}

    public static final String MM_PlantSourceList = "MM_PlantSourceList";
    /**
     * The cache, pending-removal queue, OID map and load flag work as in MM_PickingList.
     * initEMM_PlantSourceLists loads the list once, and the flag is set only after the load
     * succeeds.
     */
    private List<EMM_PlantSourceList> emm_plantSourceLists;
    private List<EMM_PlantSourceList> emm_plantSourceList_tmp;
    private Map<Long, EMM_PlantSourceList> emm_plantSourceListMap;
    private boolean emm_plantSourceList_init;
    
    public void initEMM_PlantSourceLists() throws Throwable {
        if (emm_plantSourceList_init) {
            return;
        }
        emm_plantSourceListMap = new HashMap<>();
        emm_plantSourceLists = EMM_PlantSourceList.getTableEntities(this.document.getContext(), this, EMM_PlantSourceList.EMM_PlantSourceList, EMM_PlantSourceList.class, emm_plantSourceListMap);
        emm_plantSourceList_init = true;
    }
    
    /**
     * Takes the document from the context and applies parseDocument's form check.
     */
    public static MM_PlantSourceList parseEntity(RichDocumentContext _context) throws Throwable {
        MM_PlantSourceList result = parseDocument(_context.getRichDocument());
        return result;
    }
    
    /**
     * Throws unless the form's source key equals MM_PlantSourceList, then binds the document
     * without reading any rows.
     */
    public static MM_PlantSourceList parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(MM_PlantSourceList)) {
            throw new RuntimeException("数据对象不是MM_PlantSourceList(MM_PlantSourceList)的数据对象,无法生成MM_PlantSourceList(MM_PlantSourceList)实体.");
        }
        MM_PlantSourceList result = new MM_PlantSourceList();
        result.document = doc;
        return result;
    }
    
    /**
     * Strips queued removals only when a list is loaded and the queue is non-empty, then clears
     * the queue and sets it to null.
     */
    private void deleteALLTmp() {
        if (emm_plantSourceLists != null && emm_plantSourceList_tmp != null && emm_plantSourceList_tmp.size() > 0) {
            emm_plantSourceLists.removeAll(emm_plantSourceList_tmp);
            emm_plantSourceList_tmp.clear();
            emm_plantSourceList_tmp = null;
        }
    }
    
    /**
     * Returns a copy, so callers can reorder or drop elements without changing the cache.
     */
    public List<EMM_PlantSourceList> emm_plantSourceLists() throws Throwable {
        deleteALLTmp();
        initEMM_PlantSourceLists();
        return new ArrayList<EMM_PlantSourceList>(emm_plantSourceLists);
    }
    
    /**
     * Unlike the accessor, returns the live cached list and does not apply queued removals first.
     * Any other class throws a RuntimeException with no message.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EMM_PlantSourceList.class) {
            initEMM_PlantSourceLists();
            return (List<T>)emm_plantSourceLists;
        }
        throw new RuntimeException();
    }
    
    /**
     * No rows can be added through this entity, because both branches throw.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EMM_PlantSourceList.class) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Deletion is refused the same way for every argument.
     */
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        if (tableEntity instanceof EMM_PlantSourceList) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Declares exactly one table class.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(1);
        result.add((Class<T>)EMM_PlantSourceList.class);
        return result;
    }
    
}

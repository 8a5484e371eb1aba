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
 * PP_GoodsMovmentList(PP_GoodsMovmentList)<br>
 * 
 * @author 示例团队
 */
public class PP_GoodsMovmentList extends AbstractBillEntity {
    /**
     * The constructor is protected, so instances come from parseDocument or parseEntity with the
     * document set.
     */
    protected PP_GoodsMovmentList() {}

    public static final String PP_GoodsMovmentList = "PP_GoodsMovmentList";
    /**
     * Cached EMM_MaterialDocument rows, null until initEMM_MaterialDocuments runs.
     */
    private List<EMM_MaterialDocument> emm_materialDocuments;
    /**
     * Queue of rows to remove from the cached list on the next deleteALLTmp.
     */
    private List<EMM_MaterialDocument> emm_materialDocument_tmp;
    /**
     * OID-to-row index, created fresh before the full load.
     */
    private Map<Long, EMM_MaterialDocument> emm_materialDocumentMap;
    /**
     * Set after the first full load so the table is read only once per entity.
     */
    private boolean emm_materialDocument_init;
    
    /**
     * Loads all EMM_MaterialDocument rows once, passing a new map to getTableEntities together
     * with this entity and the table key.
     */
    public void initEMM_MaterialDocuments() throws Throwable {
        if (emm_materialDocument_init) {
            return;
        }
        emm_materialDocumentMap = new HashMap<>();
        emm_materialDocuments = EMM_MaterialDocument.getTableEntities(this.document.getContext(), this, EMM_MaterialDocument.EMM_MaterialDocument, EMM_MaterialDocument.class, emm_materialDocumentMap);
        emm_materialDocument_init = true;
    }
    
    /**
     * Wraps the context's rich document after the same form key check as parseDocument.
     */
    public static PP_GoodsMovmentList parseEntity(RichDocumentContext _context) throws Throwable {
        PP_GoodsMovmentList result = parseDocument(_context.getRichDocument());
        return result;
    }
    
    /**
     * Throws a RuntimeException unless the meta form's source key is PP_GoodsMovmentList, then
     * attaches the document.
     */
    public static PP_GoodsMovmentList parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(PP_GoodsMovmentList)) {
            throw new RuntimeException("数据对象不是PP_GoodsMovmentList(PP_GoodsMovmentList)的数据对象,无法生成PP_GoodsMovmentList(PP_GoodsMovmentList)实体.");
        }
        PP_GoodsMovmentList result = new PP_GoodsMovmentList();
        result.document = doc;
        return result;
    }
    
    /**
     * Removes queued rows from the cached list and drops the queue. Nothing happens if the list is
     * unloaded or the queue is empty.
     */
    private void deleteALLTmp() {
        if (emm_materialDocuments != null && emm_materialDocument_tmp != null && emm_materialDocument_tmp.size() > 0) {
            emm_materialDocuments.removeAll(emm_materialDocument_tmp);
            emm_materialDocument_tmp.clear();
            emm_materialDocument_tmp = null;
        }
    }
    
    /**
     * Purges queued rows, loads the table on first use, and returns a copy so caller edits leave
     * the cache unchanged.
     */
    public List<EMM_MaterialDocument> emm_materialDocuments() throws Throwable {
        deleteALLTmp();
        initEMM_MaterialDocuments();
        return new ArrayList<EMM_MaterialDocument>(emm_materialDocuments);
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        // Returns the live cached list, not a copy, and queued rows are not purged first.
        if (tableEntityClass == EMM_MaterialDocument.class) {
            initEMM_MaterialDocuments();
            return (List<T>)emm_materialDocuments;
        }
        throw new RuntimeException();
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        // Material document rows cannot be created here, and any other class is rejected the same
        // way.
        if (tableEntityClass == EMM_MaterialDocument.class) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        // Rows cannot be deleted through this entity; every argument ends in a RuntimeException.
        if (tableEntity instanceof EMM_MaterialDocument) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        // The only table entity class is EMM_MaterialDocument, in a list of capacity 1.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(1);
        result.add((Class<T>)EMM_MaterialDocument.class);
        return result;
    }
    
}

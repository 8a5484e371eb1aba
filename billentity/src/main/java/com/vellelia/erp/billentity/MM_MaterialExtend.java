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
 * MM_MaterialExtend(MM_MaterialExtend)<br>
 * 
 * @author 示例团队
 */
public class MM_MaterialExtend extends AbstractBillEntity {
    /**
     * Protected; parseDocument creates instances with the document attached.
     */
    protected MM_MaterialExtend() {}

    public static final String MM_MaterialExtend = "MM_MaterialExtend";
    /**
     * Cached row entities, pending-removal list, OID-to-entity map and loaded flag for the single
     * EMM_MaterialExtend table.
     */
    private List<EMM_MaterialExtend> emm_materialExtends;
    private List<EMM_MaterialExtend> emm_materialExtend_tmp;
    private Map<Long, EMM_MaterialExtend> emm_materialExtendMap;
    private boolean emm_materialExtend_init;
    
    /**
     * Loads the rows once through getTableEntities, passing a new map; the flag is set after the
     * call, so a load that throws is retried on the next call.
     */
    public void initEMM_MaterialExtends() throws Throwable {
        if (emm_materialExtend_init) {
            return;
        }
        emm_materialExtendMap = new HashMap<>();
        emm_materialExtends = EMM_MaterialExtend.getTableEntities(this.document.getContext(), this, EMM_MaterialExtend.EMM_MaterialExtend, EMM_MaterialExtend.class, emm_materialExtendMap);
        emm_materialExtend_init = true;
    }
    
    /**
     * Throws a RuntimeException unless the form's source key is MM_MaterialExtend, then returns an
     * entity bound to the document.
     */
    public static MM_MaterialExtend parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(MM_MaterialExtend)) {
            throw new RuntimeException("数据对象不是MM_MaterialExtend(MM_MaterialExtend)的数据对象,无法生成MM_MaterialExtend(MM_MaterialExtend)实体.");
        }
        MM_MaterialExtend result = new MM_MaterialExtend();
        result.document = doc;
        return result;
    }
    
    /**
     * Acts only when the cache is loaded and the pending list holds entries: those entries are
     * removed from the cache and the pending list is dropped.
     */
    private void deleteALLTmp() {
        if (emm_materialExtends != null && emm_materialExtend_tmp != null && emm_materialExtend_tmp.size() > 0) {
            emm_materialExtends.removeAll(emm_materialExtend_tmp);
            emm_materialExtend_tmp.clear();
            emm_materialExtend_tmp = null;
        }
    }
    
    /**
     * Clears pending entries, loads on first use and returns a copy, so callers can modify the
     * returned list without changing the cache.
     */
    public List<EMM_MaterialExtend> emm_materialExtends() throws Throwable {
        deleteALLTmp();
        initEMM_MaterialExtends();
        return new ArrayList<EMM_MaterialExtend>(emm_materialExtends);
    }
    
    /**
     * Returns the cached list itself and does not clear pending entries first; any class other
     * than EMM_MaterialExtend throws.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EMM_MaterialExtend.class) {
            initEMM_MaterialExtends();
            return (List<T>)emm_materialExtends;
        }
        throw new RuntimeException();
    }
    
    /**
     * Rows of this table cannot be created or deleted here: both this method and deleteTableEntity
     * throw for every argument.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EMM_MaterialExtend.class) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        if (tableEntity instanceof EMM_MaterialExtend) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * One entry, EMM_MaterialExtend.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(1);
        result.add((Class<T>)EMM_MaterialExtend.class);
        return result;
    }
    
}

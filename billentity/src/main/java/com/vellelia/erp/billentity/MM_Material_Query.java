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
 * MM_Material_Query(MM_Material_Query)<br>
 * 
 * @author 示例团队
 */
public class MM_Material_Query extends AbstractBillEntity {
    /**
     * Protected so that instances come from parseDocument with a document attached.
     */
    protected MM_Material_Query() {}

    public static final String MM_Material_Query = "MM_Material_Query";
    /**
     * Cached query rows, null until initEMM_Material_Querys runs. tableEntities returns this list
     * directly.
     */
    private List<EMM_Material_Query> emm_material_Querys;
    /**
     * Rows that deleteALLTmp strips from the cached list; it stays null until assigned.
     */
    private List<EMM_Material_Query> emm_material_Query_tmp;
    private Map<Long, EMM_Material_Query> emm_material_QueryMap;
    /**
     * Set only after getTableEntities returns, so a failed load is retried on the next call.
     */
    private boolean emm_material_Query_init;
    
    /**
     * Returns at once after the first successful load. Otherwise it replaces the map and fills the
     * list and map from the document's context.
     */
    public void initEMM_Material_Querys() throws Throwable {
        if (emm_material_Query_init) {
            return;
        }
        emm_material_QueryMap = new HashMap<>();
        emm_material_Querys = EMM_Material_Query.getTableEntities(this.document.getContext(), this, EMM_Material_Query.EMM_Material_Query, EMM_Material_Query.class, emm_material_QueryMap);
        emm_material_Query_init = true;
    }
    
    /**
     * Rejects any document whose form's source key is not MM_Material_Query; otherwise it wraps
     * the document without reading rows.
     */
    public static MM_Material_Query parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(MM_Material_Query)) {
            throw new RuntimeException("数据对象不是MM_Material_Query(MM_Material_Query)的数据对象,无法生成MM_Material_Query(MM_Material_Query)实体.");
        }
        MM_Material_Query result = new MM_Material_Query();
        result.document = doc;
        return result;
    }
    
    /**
     * Works only when the list is loaded and the temporary list is non-empty. It then removes
     * those rows and resets the temporary list to null.
     */
    private void deleteALLTmp() {
        if (emm_material_Querys != null && emm_material_Query_tmp != null && emm_material_Query_tmp.size() > 0) {
            emm_material_Querys.removeAll(emm_material_Query_tmp);
            emm_material_Query_tmp.clear();
            emm_material_Query_tmp = null;
        }
    }
    
    /**
     * Removes temporary rows, loads if needed and returns a copy, so callers can change the
     * returned list without touching the cache.
     */
    public List<EMM_Material_Query> emm_material_Querys() throws Throwable {
        deleteALLTmp();
        initEMM_Material_Querys();
        return new ArrayList<EMM_Material_Query>(emm_material_Querys);
    }
    
    /**
     * Maps the field key to its column through key2ColumnNames, then filters a fresh copy of the
     * rows. For a key missing from the map, Map.get yields null and that null is passed to
     * EntityUtil.filter as the column name.
     */
    public List<EMM_Material_Query> emm_material_Querys(String filterKey, Object filterValue) throws Throwable {
        String columnName = EMM_Material_Query.key2ColumnNames.get(filterKey);
        return EntityUtil.filter(emm_material_Querys(), columnName, filterValue);
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        // Returns the cached list itself for the query row class and throws a RuntimeException
        // with no message for any other class.
        if (tableEntityClass == EMM_Material_Query.class) {
            initEMM_Material_Querys();
            return (List<T>)emm_material_Querys;
        }
        throw new RuntimeException();
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        // Creation throws for the query row class and for every other class.
        if (tableEntityClass == EMM_Material_Query.class) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        // Deletion throws whatever entity is passed.
        if (tableEntity instanceof EMM_Material_Query) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        // Reports the single table class in a list sized for one.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(1);
        result.add((Class<T>)EMM_Material_Query.class);
        return result;
    }
    
}

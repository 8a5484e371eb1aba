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
 * PP_MaterialBOMQuery(PP_MaterialBOMQuery)<br>
 * 
 * @author 示例团队
 */
public class PP_MaterialBOMQuery extends AbstractBillEntity {
    protected PP_MaterialBOMQuery() {}

    public static final String PP_MaterialBOMQuery = "PP_MaterialBOMQuery";
    /**
     * Holds the cached rows of the single detail table and stays null until
     * initTable0_PP_MaterialBOMQuerys runs.
     */
    private List<Table0_PP_MaterialBOMQuery> table0_pP_MaterialBOMQuerys;
    /**
     * Holds rows queued by the delete method that still have to be removed from the cached list,
     * and is null when nothing is queued.
     */
    private List<Table0_PP_MaterialBOMQuery> table0_pP_MaterialBOMQuery_tmp;
    /**
     * Maps rows by oid; it is created during loading and shrinks as rows are deleted.
     */
    private Map<Long, Table0_PP_MaterialBOMQuery> table0_pP_MaterialBOMQueryMap;
    private boolean table0_pP_MaterialBOMQuery_init;
    
    /**
     * Loads the rows at most once: it creates the map, passes it to getTableEntities together with
     * this entity, the table key and the class, keeps the returned list and then sets the flag.
     */
    public void initTable0_PP_MaterialBOMQuerys() throws Throwable {
        if (table0_pP_MaterialBOMQuery_init) {
            return;
        }
        table0_pP_MaterialBOMQueryMap = new HashMap<>();
        table0_pP_MaterialBOMQuerys = Table0_PP_MaterialBOMQuery.getTableEntities(this.document.getContext(), this, Table0_PP_MaterialBOMQuery.Table0_PP_MaterialBOMQuery, Table0_PP_MaterialBOMQuery.class, table0_pP_MaterialBOMQueryMap);
        table0_pP_MaterialBOMQuery_init = true;
    }
    
    /**
     * Throws a RuntimeException unless the form source key is "PP_MaterialBOMQuery", and loads no
     * rows here; they are loaded on first table access.
     */
    public static PP_MaterialBOMQuery parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(PP_MaterialBOMQuery)) {
            throw new RuntimeException("数据对象不是PP_MaterialBOMQuery(PP_MaterialBOMQuery)的数据对象,无法生成PP_MaterialBOMQuery(PP_MaterialBOMQuery)实体.");
        }
        PP_MaterialBOMQuery result = new PP_MaterialBOMQuery();
        result.document = doc;
        return result;
    }
    
    /**
     * Removes queued rows from the cached list and drops the queue; if the list is not loaded yet,
     * the queue stays until a later call finds the list.
     */
    private void deleteALLTmp() {
        if (table0_pP_MaterialBOMQuerys != null && table0_pP_MaterialBOMQuery_tmp != null && table0_pP_MaterialBOMQuery_tmp.size() > 0) {
            table0_pP_MaterialBOMQuerys.removeAll(table0_pP_MaterialBOMQuery_tmp);
            table0_pP_MaterialBOMQuery_tmp.clear();
            table0_pP_MaterialBOMQuery_tmp = null;
        }
    }
    
    /**
     * Purges queued deletions before loading, then returns a copy, so adding to or removing from
     * the result leaves the cache unchanged.
     */
    public List<Table0_PP_MaterialBOMQuery> table0_pP_MaterialBOMQuerys() throws Throwable {
        deleteALLTmp();
        initTable0_PP_MaterialBOMQuerys();
        return new ArrayList<Table0_PP_MaterialBOMQuery>(table0_pP_MaterialBOMQuerys);
    }
    
    /**
     * Queues the row, removes it from the map by oid and deletes it from the document; the cached
     * list loses the row only on the next table0_pP_MaterialBOMQuerys call.
     */
    public void deleteTable0_PP_MaterialBOMQuery(Table0_PP_MaterialBOMQuery dtl) throws Throwable {
        if (table0_pP_MaterialBOMQuery_tmp == null) {
            table0_pP_MaterialBOMQuery_tmp = new ArrayList<>();
        }
        table0_pP_MaterialBOMQuery_tmp.add(dtl);

        // Calls initAll only when the cached list is an EntityArrayList; a null or plain list
        // skips this step.
        if (table0_pP_MaterialBOMQuerys instanceof EntityArrayList) {
            ((EntityArrayList<Table0_PP_MaterialBOMQuery>)table0_pP_MaterialBOMQuerys).initAll();
        }
        if (table0_pP_MaterialBOMQueryMap != null) {
            table0_pP_MaterialBOMQueryMap.remove(dtl.oid);
        }
        document.deleteDetail(Table0_PP_MaterialBOMQuery.Table0_PP_MaterialBOMQuery, dtl.oid);
    }
    
    /**
     * Returns the cached list itself without purging queued deletions, so rows deleted earlier can
     * still appear; any other class throws.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == Table0_PP_MaterialBOMQuery.class) {
            initTable0_PP_MaterialBOMQuerys();
            return (List<T>)table0_pP_MaterialBOMQuerys;
        }
        throw new RuntimeException();
    }
    
    /**
     * No row can be added, because both the matching class and every other class throw.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == Table0_PP_MaterialBOMQuery.class) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Sends Table0_PP_MaterialBOMQuery rows to the delete method above, and any other row type
     * throws.
     */
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        if (tableEntity instanceof Table0_PP_MaterialBOMQuery) {
            this.deleteTable0_PP_MaterialBOMQuery((Table0_PP_MaterialBOMQuery)tableEntity);
            return;
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        // Lists exactly one table class, the only one that tableEntities accepts.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(1);
        result.add((Class<T>)Table0_PP_MaterialBOMQuery.class);
        return result;
    }
    
}

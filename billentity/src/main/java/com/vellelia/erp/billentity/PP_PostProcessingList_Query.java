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
 * PP_PostProcessingList_Query(PP_PostProcessingList_Query)<br>
 * 
 * @author 示例团队
 */
public class PP_PostProcessingList_Query extends AbstractBillEntity {
    /**
     * Instances come only from parseDocument, which binds the document that the row methods read.
     */
    protected PP_PostProcessingList_Query() {}

    public static final String PP_PostProcessingList_Query = "PP_PostProcessingList_Query";
    private List<EPP_PostProcessingList_Query> epp_postProcessingList_Querys;
    private List<EPP_PostProcessingList_Query> epp_postProcessingList_Query_tmp;
    /**
     * Rows keyed by OID; this map is handed to getTableEntities while the rows load.
     */
    private Map<Long, EPP_PostProcessingList_Query> epp_postProcessingList_QueryMap;
    private boolean epp_postProcessingList_Query_init;
    
    /**
     * Loads the query rows once, passing a fresh map to getTableEntities and caching the returned
     * list; later calls return at once.
     */
    public void initEPP_PostProcessingList_Querys() throws Throwable {
        if (epp_postProcessingList_Query_init) {
            return;
        }
        epp_postProcessingList_QueryMap = new HashMap<>();
        epp_postProcessingList_Querys = EPP_PostProcessingList_Query.getTableEntities(this.document.getContext(), this, EPP_PostProcessingList_Query.EPP_PostProcessingList_Query, EPP_PostProcessingList_Query.class, epp_postProcessingList_QueryMap);
        epp_postProcessingList_Query_init = true;
    }
    
    /**
     * Accepts only a document whose form source key equals PP_PostProcessingList_Query, and
     * otherwise throws a RuntimeException before any entity exists.
     */
    public static PP_PostProcessingList_Query parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(PP_PostProcessingList_Query)) {
            throw new RuntimeException("数据对象不是PP_PostProcessingList_Query(PP_PostProcessingList_Query)的数据对象,无法生成PP_PostProcessingList_Query(PP_PostProcessingList_Query)实体.");
        }
        PP_PostProcessingList_Query result = new PP_PostProcessingList_Query();
        result.document = doc;
        return result;
    }
    
    /**
     * Drops pending temporary rows from the list only when the list is loaded and the temporary
     * list has at least one entry.
     */
    private void deleteALLTmp() {
        if (epp_postProcessingList_Querys != null && epp_postProcessingList_Query_tmp != null && epp_postProcessingList_Query_tmp.size() > 0) {
            epp_postProcessingList_Querys.removeAll(epp_postProcessingList_Query_tmp);
            epp_postProcessingList_Query_tmp.clear();
            epp_postProcessingList_Query_tmp = null;
        }
    }
    
    /**
     * Returns a new ArrayList of the rows, so adding or removing items in the result leaves the
     * cache untouched; temporary rows are dropped before the load, and on the first call the list
     * is still null, so that step does nothing.
     */
    public List<EPP_PostProcessingList_Query> epp_postProcessingList_Querys() throws Throwable {
        deleteALLTmp();
        initEPP_PostProcessingList_Querys();
        return new ArrayList<EPP_PostProcessingList_Query>(epp_postProcessingList_Querys);
    }
    
    /**
     * Turns the field key into a column name through key2ColumnNames, then filters a fresh copy
     * from the accessor above by that column and value.
     */
    public List<EPP_PostProcessingList_Query> epp_postProcessingList_Querys(String filterKey, Object filterValue) throws Throwable {
        String columnName = EPP_PostProcessingList_Query.key2ColumnNames.get(filterKey);
        return EntityUtil.filter(epp_postProcessingList_Querys(), columnName, filterValue);
    }
    
    /**
     * Unlike the accessor, this returns the cached list itself for EPP_PostProcessingList_Query;
     * any other class throws a RuntimeException.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EPP_PostProcessingList_Query.class) {
            initEPP_PostProcessingList_Querys();
            return (List<T>)epp_postProcessingList_Querys;
        }
        throw new RuntimeException();
    }
    
    /**
     * Throws for every class, the row class included, so no row can be created through this
     * entity.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EPP_PostProcessingList_Query.class) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Throws for every row as well, so rows cannot be deleted here either.
     */
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        if (tableEntity instanceof EPP_PostProcessingList_Query) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Names the single row class in a list sized for one.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(1);
        result.add((Class<T>)EPP_PostProcessingList_Query.class);
        return result;
    }
    
}

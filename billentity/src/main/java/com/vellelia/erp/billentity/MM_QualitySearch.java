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
import com.vellelia.yigo.common.def.SystemField;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * MM_QualitySearch(MM_QualitySearch)<br>
 * 
 * @author 示例团队
 */
public class MM_QualitySearch extends AbstractBillEntity {
    /**
     * Instances are built by parseDocument, which binds the document only after the form check; a
     * bare instance has no document, so none of its accessors can work before that.
     */
    protected MM_QualitySearch() {}

    /**
     * Form key that parseDocument compares with IDLookup.getSourceKey of the document's MetaForm;
     * a document from any other form is rejected with a RuntimeException.
     */
    public static final String MM_QualitySearch = "MM_QualitySearch";
    /**
     * Header field keys that the getters below pass to value_Int or value_Long; each getter reads
     * the value by its key rather than by a column.
     */
    public static final String DocumentDate_Sort = "DocumentDate_Sort";
    public static final String SearchMaterialID = "SearchMaterialID";
    public static final String SearchPlantID = "SearchPlantID";
    public static final String SearchQMDataFrom = "SearchQMDataFrom";
    public static final String SearchQMDataTo = "SearchQMDataTo";
    public static final String SearchQMType = "SearchQMType";
    /**
     * Cached row wrappers for the EMM_QualitySearch table. The field stays null until
     * initEMM_QualitySearchs or newEMM_QualitySearch fills it.
     */
    private List<EMM_QualitySearch> emm_qualitySearchs;
    /**
     * Wrappers handed to deleteEMM_QualitySearch wait here until deleteALLTmp drops them from the
     * cached list on the next list read or append.
     */
    private List<EMM_QualitySearch> emm_qualitySearch_tmp;
    /**
     * OID-to-wrapper index kept beside the cached list. Deletion removes an entry here at once,
     * while the list entry is only dropped later.
     */
    private Map<Long, EMM_QualitySearch> emm_qualitySearchMap;
    /**
     * Only initEMM_QualitySearchs sets this flag. newEMM_QualitySearch builds fresh empty
     * containers while the flag is false but leaves it false.
     */
    private boolean emm_qualitySearch_init;
    
    /**
     * Loads the table's wrappers once. Any later call returns at once, so the cache is never
     * rebuilt after the flag is set.
     */
    public void initEMM_QualitySearchs() throws Throwable {
        if (emm_qualitySearch_init) {
            return;
        }
        emm_qualitySearchMap = new HashMap<>();
        // A fresh map goes into the same call that builds the list, so the list and the index
        // always come from one load.
        emm_qualitySearchs = EMM_QualitySearch.getTableEntities(this.document.getContext(), this, EMM_QualitySearch.EMM_QualitySearch, EMM_QualitySearch.class, emm_qualitySearchMap);
        emm_qualitySearch_init = true;
    }
    
    /**
     * Checks the form, then wraps doc in a new entity without reading any rows. Each table loads
     * lazily the first time it is accessed.
     */
    public static MM_QualitySearch parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(MM_QualitySearch)) {
            throw new RuntimeException("数据对象不是MM_QualitySearch(MM_QualitySearch)的数据对象,无法生成MM_QualitySearch(MM_QualitySearch)实体.");
        }
        MM_QualitySearch result = new MM_QualitySearch();
        result.document = doc;
        return result;
    }
    
    /**
     * Applies pending deletions by removing every queued wrapper from the cached list and then
     * nulling the queue. When the list was never built, or nothing is queued, the queue is left as
     * it is.
     */
    private void deleteALLTmp() {
        if (emm_qualitySearchs != null && emm_qualitySearch_tmp != null && emm_qualitySearch_tmp.size() > 0) {
            emm_qualitySearchs.removeAll(emm_qualitySearch_tmp);
            emm_qualitySearch_tmp.clear();
            emm_qualitySearch_tmp = null;
        }
    }
    
    /**
     * Applies pending deletions first, then returns a copy. Callers can change the returned list
     * without touching the cache.
     */
    public List<EMM_QualitySearch> emm_qualitySearchs() throws Throwable {
        deleteALLTmp();
        initEMM_QualitySearchs();
        return new ArrayList<EMM_QualitySearch>(emm_qualitySearchs);
    }
    
    /**
     * Appends a row to the document table and reads the OID the document assigned at that row
     * index. It then wraps the row and registers the wrapper in both the list and the map.
     */
    public EMM_QualitySearch newEMM_QualitySearch() throws Throwable {
        deleteALLTmp();
        // runValueChanged, inherited from the base entity, is passed through to the document's
        // append.
        int rowIndex = document.appendDetail(EMM_QualitySearch.EMM_QualitySearch, runValueChanged);
        DataTable rst = document.get_impl(EMM_QualitySearch.EMM_QualitySearch);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        EMM_QualitySearch dtl = new EMM_QualitySearch(this.document.getContext(), this, rst, oid, rowIndex, EMM_QualitySearch.EMM_QualitySearch);
        // If the table was never loaded, the containers start empty and hold only new rows.
        // Because the flag stays false, a later initEMM_QualitySearchs replaces both containers
        // with a load from the document.
        if (!emm_qualitySearch_init) {
            emm_qualitySearchs = new ArrayList<>();
            emm_qualitySearchMap = new HashMap<>();
        }
        emm_qualitySearchs.add(dtl);
        emm_qualitySearchMap.put(oid, dtl);
        return dtl;
    }
    
    /**
     * Deletion happens in two stages: the document row and the map entry go at once, but the
     * cached list entry goes only on the next deleteALLTmp. A list obtained earlier from
     * tableEntities may therefore still hold the wrapper.
     */
    public void deleteEMM_QualitySearch(EMM_QualitySearch dtl) throws Throwable {
        if (emm_qualitySearch_tmp == null) {
            emm_qualitySearch_tmp = new ArrayList<>();
        }
        emm_qualitySearch_tmp.add(dtl);

        if (emm_qualitySearchs instanceof EntityArrayList) {
            ((EntityArrayList<EMM_QualitySearch>)emm_qualitySearchs).initAll();
        }
        if (emm_qualitySearchMap != null) {
            emm_qualitySearchMap.remove(dtl.oid);
        }
        // The document row is deleted by the wrapper's oid, not by its row index.
        document.deleteDetail(EMM_QualitySearch.EMM_QualitySearch, dtl.oid);
    }
    
    /**
     * Each getter here reads one header value through its key constant.
     */
    public int getDocumentDate_Sort() throws Throwable {
        return value_Int(DocumentDate_Sort);
    }
    
    public Long getSearchMaterialID() throws Throwable {
        return value_Long(SearchMaterialID);
    }
    
    public Long getSearchPlantID() throws Throwable {
        return value_Long(SearchPlantID);
    }
    
    public int getSearchQMDataFrom() throws Throwable {
        return value_Int(SearchQMDataFrom);
    }
    
    public int getSearchQMDataTo() throws Throwable {
        return value_Int(SearchQMDataTo);
    }
    
    public int getSearchQMType() throws Throwable {
        return value_Int(SearchQMType);
    }
    
    /**
     * Generic accessor for the table entities. Unlike emm_qualitySearchs it returns the cached
     * list itself rather than a copy, and it does not apply pending deletions. Any other class
     * throws a RuntimeException with no message.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EMM_QualitySearch.class) {
            initEMM_QualitySearchs();
            return (List<T>)emm_qualitySearchs;
        }
        throw new RuntimeException();
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EMM_QualitySearch.class) {
            return (T)this.newEMM_QualitySearch();
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        if (tableEntity instanceof EMM_QualitySearch) {
            this.deleteEMM_QualitySearch((EMM_QualitySearch)tableEntity);
            return;
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(1);
        result.add((Class<T>)EMM_QualitySearch.class);
        return result;
    }
    
}

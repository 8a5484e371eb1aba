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
import com.vellelia.yigo.common.def.SystemField;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * MM_GlobalCategories(MM_GlobalCategories)<br>
 * 
 * @author 示例团队
 */
public class MM_GlobalCategories extends AbstractBillEntity {
    /**
     * Protected; instances are created through parseEntity, parseDocument or load.
     */
    protected MM_GlobalCategories() {}

    /**
     * Form key checked by parseDocument and used by the loader.
     */
    public static final String MM_GlobalCategories = "MM_GlobalCategories";
    /**
     * Detail-row wrappers. The list may hold only the rows fetched one by one through the
     * primary-key lookup, or every row once initEMM_ValuationTypesToCategoriess has run.
     */
    private List<EMM_ValuationTypesToCategories> emm_valuationTypesToCategoriess;
    /**
     * Rows here are removed from the detail list by deleteALLTmp before any access.
     */
    private List<EMM_ValuationTypesToCategories> emm_valuationTypesToCategories_tmp;
    /**
     * OID-to-wrapper index consulted by the primary-key lookup before it fetches from the
     * document.
     */
    private Map<Long, EMM_ValuationTypesToCategories> emm_valuationTypesToCategoriesMap;
    /**
     * True after a full load; it decides which branch the primary-key lookup takes.
     */
    private boolean emm_valuationTypesToCategories_init;
    
    /**
     * Full load, run once. It replaces both the map and the list with what getTableEntities
     * returns, so rows fetched earlier one by one are wrapped again as part of the full set.
     */
    public void initEMM_ValuationTypesToCategoriess() throws Throwable {
        if (emm_valuationTypesToCategories_init) {
            return;
        }
        emm_valuationTypesToCategoriesMap = new HashMap<>();
        emm_valuationTypesToCategoriess = EMM_ValuationTypesToCategories.getTableEntities(this.document.getContext(), this, EMM_ValuationTypesToCategories.EMM_ValuationTypesToCategories, EMM_ValuationTypesToCategories.class, emm_valuationTypesToCategoriesMap);
        emm_valuationTypesToCategories_init = true;
    }
    
    /**
     * Reads the context's rich document and validates it through parseDocument.
     */
    public static MM_GlobalCategories parseEntity(RichDocumentContext _context) throws Throwable {
        MM_GlobalCategories result = parseDocument(_context.getRichDocument());
        return result;
    }
    
    /**
     * Rejects documents of any other form before wrapping them.
     */
    public static MM_GlobalCategories parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(MM_GlobalCategories)) {
            throw new RuntimeException("数据对象不是MM_GlobalCategories(MM_GlobalCategories)的数据对象,无法生成MM_GlobalCategories(MM_GlobalCategories)实体.");
        }
        MM_GlobalCategories result = new MM_GlobalCategories();
        result.document = doc;
        return result;
    }
    
    /**
     * Acts only when the list exists and the temporary list is non-empty; it removes those rows
     * and drops the temporary list.
     */
    private void deleteALLTmp() {
        if (emm_valuationTypesToCategoriess != null && emm_valuationTypesToCategories_tmp != null && emm_valuationTypesToCategories_tmp.size() > 0) {
            emm_valuationTypesToCategoriess.removeAll(emm_valuationTypesToCategories_tmp);
            emm_valuationTypesToCategories_tmp.clear();
            emm_valuationTypesToCategories_tmp = null;
        }
    }
    
    /**
     * Prunes, loads every row once, and returns a copy that callers can change freely.
     */
    public List<EMM_ValuationTypesToCategories> emm_valuationTypesToCategoriess() throws Throwable {
        deleteALLTmp();
        initEMM_ValuationTypesToCategoriess();
        return new ArrayList<EMM_ValuationTypesToCategories>(emm_valuationTypesToCategoriess);
    }
    
    /**
     * Primary-key lookup. A key of 0 or below returns null at once, and a null key fails with a
     * NullPointerException when it is unboxed for the comparison.
     */
    public EMM_ValuationTypesToCategories emm_valuationTypesToCategories(Long primaryValue) throws Throwable {
        deleteALLTmp();
        if (primaryValue <= 0) {
            return null;
        }

        // After a full load, a key found in the map is returned from it. Otherwise the single row
        // is fetched and put in the map even when the result is null, but it is not added to the
        // list.
        if (emm_valuationTypesToCategories_init) {
            if (emm_valuationTypesToCategoriesMap.containsKey(primaryValue)) {
                return emm_valuationTypesToCategoriesMap.get(primaryValue);
            } else {
                EMM_ValuationTypesToCategories dtl = EMM_ValuationTypesToCategories.getTableEntitie(this.document.getContext(), this, EMM_ValuationTypesToCategories.EMM_ValuationTypesToCategories, primaryValue);
                emm_valuationTypesToCategoriesMap.put(primaryValue, dtl);
                return dtl;
            }
        }
        // Without a full load, the first lookup creates the list and map; later lookups return a
        // cached wrapper when the key is already in the map.
        if (emm_valuationTypesToCategoriess == null) {
            emm_valuationTypesToCategoriess = new ArrayList<>();
            emm_valuationTypesToCategoriesMap = new HashMap<>();
        } else {
            if (emm_valuationTypesToCategoriesMap.containsKey(primaryValue)) {
                return emm_valuationTypesToCategoriesMap.get(primaryValue);
            }
        }
        
        // A row that is not found returns null and is not cached. A found row goes into both the
        // list and the map, so a lookup of key 42 hits the map the second time.
        EMM_ValuationTypesToCategories dtl = EMM_ValuationTypesToCategories.getTableEntitie(this.document.getContext(), this, EMM_ValuationTypesToCategories.EMM_ValuationTypesToCategories, primaryValue);
        if (dtl == null) {
            return null;
        }

        emm_valuationTypesToCategoriess.add(dtl);
        emm_valuationTypesToCategoriesMap.put(primaryValue, dtl);
        return dtl;
    }
    
    /**
     * Converts filterKey into a column name through key2ColumnNames, then filters a fresh copy of
     * all rows by that column and value.
     */
    public List<EMM_ValuationTypesToCategories> emm_valuationTypesToCategoriess(String filterKey, Object filterValue) throws Throwable {
        String columnName = EMM_ValuationTypesToCategories.key2ColumnNames.get(filterKey);
        return EntityUtil.filter(emm_valuationTypesToCategoriess(), columnName, filterValue);
    }
    
    /**
     * Appends a row to the document and wraps it at the returned index with its OID. It registers
     * the wrapper in the list and the map. Before a full load, both are replaced with ones holding
     * just this row, and the init flag stays false.
     */
    public EMM_ValuationTypesToCategories newEMM_ValuationTypesToCategories() throws Throwable {
        deleteALLTmp();
        int rowIndex = document.appendDetail(EMM_ValuationTypesToCategories.EMM_ValuationTypesToCategories, runValueChanged);
        DataTable rst = document.get_impl(EMM_ValuationTypesToCategories.EMM_ValuationTypesToCategories);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        EMM_ValuationTypesToCategories dtl = new EMM_ValuationTypesToCategories(this.document.getContext(), this, rst, oid, rowIndex, EMM_ValuationTypesToCategories.EMM_ValuationTypesToCategories);
        if (!emm_valuationTypesToCategories_init) {
            emm_valuationTypesToCategoriess = new ArrayList<>();
            emm_valuationTypesToCategoriesMap = new HashMap<>();
        }
        emm_valuationTypesToCategoriess.add(dtl);
        emm_valuationTypesToCategoriesMap.put(oid, dtl);
        return dtl;
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        // Returns the live list after a full load, so caller changes alter the cache.
        if (tableEntityClass == EMM_ValuationTypesToCategories.class) {
            initEMM_ValuationTypesToCategoriess();
            return (List<T>)emm_valuationTypesToCategoriess;
        }
        throw new RuntimeException();
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        // Routes generic creation through newEMM_ValuationTypesToCategories so the document and
        // the cache stay in step.
        if (tableEntityClass == EMM_ValuationTypesToCategories.class) {
            return (T)this.newEMM_ValuationTypesToCategories();
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        // Both branches throw, so no detail row can be deleted through this entity.
        if (tableEntity instanceof EMM_ValuationTypesToCategories) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        // Reports the one detail class that tableEntities and newTableEntity accept.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(1);
        result.add((Class<T>)EMM_ValuationTypesToCategories.class);
        return result;
    }
    
    /**
     * Shortcut that creates a loader for the context and loads by primary key.
     */
    public static MM_GlobalCategories load(RichDocumentContext context, Long primaryValue) throws Throwable {
        return new MM_GlobalCategories_Loader(context).load(primaryValue);
    }
    
}

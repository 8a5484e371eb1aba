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
 * MM_SplitValuationLocalDefine(MM_SplitValuationLocalDefine)<br>
 * 
 * @author 示例团队
 */
public class MM_SplitValuationLocalDefine extends AbstractBillEntity {
    /**
     * The constructor is protected, so callers get an instance from parseDocument or parseEntity,
     * and those methods attach the document before returning it.
     */
    protected MM_SplitValuationLocalDefine() {}

    /**
     * This form key is compared with the source key of the document's MetaForm in parseDocument,
     * and a document from any other form is rejected.
     */
    public static final String MM_SplitValuationLocalDefine = "MM_SplitValuationLocalDefine";
    /**
     * Cached rows of the local categories table. The list stays null until
     * initEMM_LocalCategoriess or a single-row lookup creates it.
     */
    private List<EMM_LocalCategories> emm_localCategoriess;
    /**
     * Rows waiting to be taken out of emm_localCategoriess. deleteALLTmp drains this list at the
     * start of each row accessor and then sets it back to null.
     */
    private List<EMM_LocalCategories> emm_localCategories_tmp;
    /**
     * Index from primary key to row, kept beside the list, so a single-row lookup for a key
     * already seen needs no new query.
     */
    private Map<Long, EMM_LocalCategories> emm_localCategoriesMap;
    /**
     * Becomes true only after a full table load. While it is false, single-row lookups build a
     * partial list and map instead.
     */
    private boolean emm_localCategories_init;
    private List<EMM_LocalValuationTypes> emm_localValuationTypess;
    private List<EMM_LocalValuationTypes> emm_localValuationTypes_tmp;
    private Map<Long, EMM_LocalValuationTypes> emm_localValuationTypesMap;
    private boolean emm_localValuationTypes_init;
    private List<EMM_ValuationCategoryToPlant> emm_valuationCategoryToPlants;
    private List<EMM_ValuationCategoryToPlant> emm_valuationCategoryToPlant_tmp;
    private Map<Long, EMM_ValuationCategoryToPlant> emm_valuationCategoryToPlantMap;
    private boolean emm_valuationCategoryToPlant_init;
    
    /**
     * After the first full load the flag makes later calls return at once, so the list and map are
     * not reloaded and rows cached since then stay in place.
     */
    public void initEMM_LocalCategoriess() throws Throwable {
        if (emm_localCategories_init) {
            return;
        }
        // A new map is created and passed into getTableEntities. It replaces any partial map that
        // emm_localCategories built before the full load, so earlier single-row results are
        // dropped here.
        emm_localCategoriesMap = new HashMap<>();
        emm_localCategoriess = EMM_LocalCategories.getTableEntities(this.document.getContext(), this, EMM_LocalCategories.EMM_LocalCategories, EMM_LocalCategories.class, emm_localCategoriesMap);
        emm_localCategories_init = true;
    }
    
    /**
     * This is the same one-time load as initEMM_LocalCategoriess, applied to the local valuation
     * types list, its map and its flag.
     */
    public void initEMM_LocalValuationTypess() throws Throwable {
        if (emm_localValuationTypes_init) {
            return;
        }
        emm_localValuationTypesMap = new HashMap<>();
        emm_localValuationTypess = EMM_LocalValuationTypes.getTableEntities(this.document.getContext(), this, EMM_LocalValuationTypes.EMM_LocalValuationTypes, EMM_LocalValuationTypes.class, emm_localValuationTypesMap);
        emm_localValuationTypes_init = true;
    }
    
    /**
     * This is the same one-time load, applied to the valuation-category-to-plant rows.
     */
    public void initEMM_ValuationCategoryToPlants() throws Throwable {
        if (emm_valuationCategoryToPlant_init) {
            return;
        }
        emm_valuationCategoryToPlantMap = new HashMap<>();
        emm_valuationCategoryToPlants = EMM_ValuationCategoryToPlant.getTableEntities(this.document.getContext(), this, EMM_ValuationCategoryToPlant.EMM_ValuationCategoryToPlant, EMM_ValuationCategoryToPlant.class, emm_valuationCategoryToPlantMap);
        emm_valuationCategoryToPlant_init = true;
    }
    
    /**
     * Takes the RichDocument out of the context and passes it to parseDocument, so the same
     * form-key check applies.
     */
    public static MM_SplitValuationLocalDefine parseEntity(RichDocumentContext _context) throws Throwable {
        MM_SplitValuationLocalDefine result = parseDocument(_context.getRichDocument());
        return result;
    }
    
    /**
     * Wraps the existing document without reading any rows. Detail tables load lazily on first
     * access through the accessors or tableEntities.
     */
    public static MM_SplitValuationLocalDefine parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        // For example, a document whose MetaForm source key is MM_StockDeterminationStrategy fails
        // here with a RuntimeException.
        if (!IDLookup.getSourceKey(metaForm).equals(MM_SplitValuationLocalDefine)) {
            throw new RuntimeException("数据对象不是MM_SplitValuationLocalDefine(MM_SplitValuationLocalDefine)的数据对象,无法生成MM_SplitValuationLocalDefine(MM_SplitValuationLocalDefine)实体.");
        }
        MM_SplitValuationLocalDefine result = new MM_SplitValuationLocalDefine();
        // Every later row lookup reads its context from this inherited document field, so the
        // field must be set before the entity is returned.
        result.document = doc;
        return result;
    }
    
    /**
     * Runs first in each row accessor so that queued rows leave the main lists before anything is
     * read. Each block needs its main list to exist and its queue to be non-empty, then empties
     * the queue and nulls it.
     */
    private void deleteALLTmp() {
        if (emm_localCategoriess != null && emm_localCategories_tmp != null && emm_localCategories_tmp.size() > 0) {
            emm_localCategoriess.removeAll(emm_localCategories_tmp);
            emm_localCategories_tmp.clear();
            emm_localCategories_tmp = null;
        }
        if (emm_localValuationTypess != null && emm_localValuationTypes_tmp != null && emm_localValuationTypes_tmp.size() > 0) {
            emm_localValuationTypess.removeAll(emm_localValuationTypes_tmp);
            emm_localValuationTypes_tmp.clear();
            emm_localValuationTypes_tmp = null;
        }
        if (emm_valuationCategoryToPlants != null && emm_valuationCategoryToPlant_tmp != null && emm_valuationCategoryToPlant_tmp.size() > 0) {
            emm_valuationCategoryToPlants.removeAll(emm_valuationCategoryToPlant_tmp);
            emm_valuationCategoryToPlant_tmp.clear();
            emm_valuationCategoryToPlant_tmp = null;
        }
    }
    
    /**
     * Purges pending removals, loads the table if needed and returns a new ArrayList. Changes the
     * caller makes to the returned list do not alter the cached one.
     */
    public List<EMM_LocalCategories> emm_localCategoriess() throws Throwable {
        deleteALLTmp();
        initEMM_LocalCategoriess();
        return new ArrayList<EMM_LocalCategories>(emm_localCategoriess);
    }
    
    /**
     * Looks up one row by primary key. A key of 0 or less returns null without a query, and a null
     * key throws NullPointerException when it is unboxed for the comparison.
     */
    public EMM_LocalCategories emm_localCategories(Long primaryValue) throws Throwable {
        deleteALLTmp();
        if (primaryValue <= 0) {
            return null;
        }

        // After a full load, a map hit returns at once. A miss queries the single row and caches
        // it in the map only, so it does not appear in emm_localCategoriess(). A null result is
        // cached as well, so a later call for that key returns null from the map.
        if (emm_localCategories_init) {
            if (emm_localCategoriesMap.containsKey(primaryValue)) {
                return emm_localCategoriesMap.get(primaryValue);
            } else {
                EMM_LocalCategories dtl = EMM_LocalCategories.getTableEntitie(this.document.getContext(), this, EMM_LocalCategories.EMM_LocalCategories, primaryValue);
                emm_localCategoriesMap.put(primaryValue, dtl);
                return dtl;
            }
        }
        // Before a full load, the list and map are created empty on first use and then grow by one
        // row per successful lookup. A later full load replaces both.
        if (emm_localCategoriess == null) {
            emm_localCategoriess = new ArrayList<>();
            emm_localCategoriesMap = new HashMap<>();
        } else {
            if (emm_localCategoriesMap.containsKey(primaryValue)) {
                return emm_localCategoriesMap.get(primaryValue);
            }
        }
        
        // Example: with nothing loaded, emm_localCategories(7L) queries key 7. If a row comes back
        // it goes into both the list and the map, so a second call for 7 is served from the map.
        // If no row comes back nothing is cached, and each call queries again.
        EMM_LocalCategories dtl = EMM_LocalCategories.getTableEntitie(this.document.getContext(), this, EMM_LocalCategories.EMM_LocalCategories, primaryValue);
        if (dtl == null) {
            return null;
        }

        emm_localCategoriess.add(dtl);
        emm_localCategoriesMap.put(primaryValue, dtl);
        return dtl;
    }
    
    /**
     * Translates the caller's field key into a column name through key2ColumnNames, then filters
     * the copy that emm_localCategoriess() returns. That call also purges pending removals and
     * forces a full load.
     */
    public List<EMM_LocalCategories> emm_localCategoriess(String filterKey, Object filterValue) throws Throwable {
        String columnName = EMM_LocalCategories.key2ColumnNames.get(filterKey);
        return EntityUtil.filter(emm_localCategoriess(), columnName, filterValue);
    }
    
    /**
     * Returns a copy of the valuation types rows after the purge and the one-time load.
     */
    public List<EMM_LocalValuationTypes> emm_localValuationTypess() throws Throwable {
        deleteALLTmp();
        initEMM_LocalValuationTypess();
        return new ArrayList<EMM_LocalValuationTypes>(emm_localValuationTypess);
    }
    
    /**
     * Follows the same rules as emm_localCategories: keys of 0 or less give null, rows fetched
     * after a full load are cached only in the map, and rows fetched before a full load go into
     * both the list and the map.
     */
    public EMM_LocalValuationTypes emm_localValuationTypes(Long primaryValue) throws Throwable {
        deleteALLTmp();
        if (primaryValue <= 0) {
            return null;
        }

        if (emm_localValuationTypes_init) {
            if (emm_localValuationTypesMap.containsKey(primaryValue)) {
                return emm_localValuationTypesMap.get(primaryValue);
            } else {
                EMM_LocalValuationTypes dtl = EMM_LocalValuationTypes.getTableEntitie(this.document.getContext(), this, EMM_LocalValuationTypes.EMM_LocalValuationTypes, primaryValue);
                emm_localValuationTypesMap.put(primaryValue, dtl);
                return dtl;
            }
        }
        if (emm_localValuationTypess == null) {
            emm_localValuationTypess = new ArrayList<>();
            emm_localValuationTypesMap = new HashMap<>();
        } else {
            if (emm_localValuationTypesMap.containsKey(primaryValue)) {
                return emm_localValuationTypesMap.get(primaryValue);
            }
        }
        
        EMM_LocalValuationTypes dtl = EMM_LocalValuationTypes.getTableEntitie(this.document.getContext(), this, EMM_LocalValuationTypes.EMM_LocalValuationTypes, primaryValue);
        if (dtl == null) {
            return null;
        }

        emm_localValuationTypess.add(dtl);
        emm_localValuationTypesMap.put(primaryValue, dtl);
        return dtl;
    }
    
    /**
     * Filters the full copy of the valuation types rows by the column that is mapped from
     * filterKey.
     */
    public List<EMM_LocalValuationTypes> emm_localValuationTypess(String filterKey, Object filterValue) throws Throwable {
        String columnName = EMM_LocalValuationTypes.key2ColumnNames.get(filterKey);
        return EntityUtil.filter(emm_localValuationTypess(), columnName, filterValue);
    }
    
    /**
     * Returns a copy of the valuation-category-to-plant rows after the purge and the one-time
     * load.
     */
    public List<EMM_ValuationCategoryToPlant> emm_valuationCategoryToPlants() throws Throwable {
        deleteALLTmp();
        initEMM_ValuationCategoryToPlants();
        return new ArrayList<EMM_ValuationCategoryToPlant>(emm_valuationCategoryToPlants);
    }
    
    /**
     * Looks up one plant assignment row by key under the same caching rules as the other
     * single-row lookups.
     */
    public EMM_ValuationCategoryToPlant emm_valuationCategoryToPlant(Long primaryValue) throws Throwable {
        deleteALLTmp();
        if (primaryValue <= 0) {
            return null;
        }

        if (emm_valuationCategoryToPlant_init) {
            if (emm_valuationCategoryToPlantMap.containsKey(primaryValue)) {
                return emm_valuationCategoryToPlantMap.get(primaryValue);
            } else {
                EMM_ValuationCategoryToPlant dtl = EMM_ValuationCategoryToPlant.getTableEntitie(this.document.getContext(), this, EMM_ValuationCategoryToPlant.EMM_ValuationCategoryToPlant, primaryValue);
                emm_valuationCategoryToPlantMap.put(primaryValue, dtl);
                return dtl;
            }
        }
        if (emm_valuationCategoryToPlants == null) {
            emm_valuationCategoryToPlants = new ArrayList<>();
            emm_valuationCategoryToPlantMap = new HashMap<>();
        } else {
            if (emm_valuationCategoryToPlantMap.containsKey(primaryValue)) {
                return emm_valuationCategoryToPlantMap.get(primaryValue);
            }
        }
        
        EMM_ValuationCategoryToPlant dtl = EMM_ValuationCategoryToPlant.getTableEntitie(this.document.getContext(), this, EMM_ValuationCategoryToPlant.EMM_ValuationCategoryToPlant, primaryValue);
        if (dtl == null) {
            return null;
        }

        emm_valuationCategoryToPlants.add(dtl);
        emm_valuationCategoryToPlantMap.put(primaryValue, dtl);
        return dtl;
    }
    
    /**
     * Filters the full copy of the plant assignment rows by the column that is mapped from
     * filterKey.
     */
    public List<EMM_ValuationCategoryToPlant> emm_valuationCategoryToPlants(String filterKey, Object filterValue) throws Throwable {
        String columnName = EMM_ValuationCategoryToPlant.key2ColumnNames.get(filterKey);
        return EntityUtil.filter(emm_valuationCategoryToPlants(), columnName, filterValue);
    }
    
    /**
     * Returns the live cached list rather than a copy, and does not purge pending removals first.
     * Any class other than the three detail classes throws a bare RuntimeException.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EMM_LocalCategories.class) {
            initEMM_LocalCategoriess();
            return (List<T>)emm_localCategoriess;
        }
        if (tableEntityClass == EMM_LocalValuationTypes.class) {
            initEMM_LocalValuationTypess();
            return (List<T>)emm_localValuationTypess;
        }
        if (tableEntityClass == EMM_ValuationCategoryToPlant.class) {
            initEMM_ValuationCategoryToPlants();
            return (List<T>)emm_valuationCategoryToPlants;
        }
        throw new RuntimeException();
    }
    
    /**
     * Every branch throws, so this entity cannot create a row for any class, known or unknown.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EMM_LocalCategories.class) {
            throw new RuntimeException("不存在的表类型");
        }
        if (tableEntityClass == EMM_LocalValuationTypes.class) {
            throw new RuntimeException("不存在的表类型");
        }
        if (tableEntityClass == EMM_ValuationCategoryToPlant.class) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Every branch throws here as well, so this entity cannot delete a row of any of these tables.
     */
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        if (tableEntity instanceof EMM_LocalCategories) {
            throw new RuntimeException("不存在的表类型");
        }
        if (tableEntity instanceof EMM_LocalValuationTypes) {
            throw new RuntimeException("不存在的表类型");
        }
        if (tableEntity instanceof EMM_ValuationCategoryToPlant) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Lists the three detail classes in the same order that tableEntities checks them.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(3);
        result.add((Class<T>)EMM_LocalCategories.class);
        result.add((Class<T>)EMM_LocalValuationTypes.class);
        result.add((Class<T>)EMM_ValuationCategoryToPlant.class);
        return result;
    }
    
}

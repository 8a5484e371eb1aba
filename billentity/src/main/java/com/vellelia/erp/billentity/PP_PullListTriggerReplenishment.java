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
 * PP_PullListTriggerReplenishment(PP_PullListTriggerReplenishment)<br>
 * 
 * @author 示例团队
 */
public class PP_PullListTriggerReplenishment extends AbstractBillEntity {
    /**
     * The constructor is protected, so code outside this package and its subclasses gets an
     * instance only through parseDocument, which also sets the document that every other member
     * reads.
     */
    protected PP_PullListTriggerReplenishment() {}

    /**
     * Form key that parseDocument requires as the source key of the document's meta form.
     */
    public static final String PP_PullListTriggerReplenishment = "PP_PullListTriggerReplenishment";
    /**
     * Header field key read by getHeadPlantID.
     */
    public static final String HeadPlantID = "HeadPlantID";
    /**
     * Header field key written by setIsSave.
     */
    public static final String IsSave = "IsSave";
    /**
     * Cached EPP_PullListReplenishment rows. It stays null until initEPP_PullListReplenishments or
     * newEPP_PullListReplenishment assigns it.
     */
    private List<EPP_PullListReplenishment> epp_pullListReplenishments;
    private List<EPP_PullListReplenishment> epp_pullListReplenishment_tmp;
    /**
     * OID-keyed index over the same rows as the list beside it.
     */
    private Map<Long, EPP_PullListReplenishment> epp_pullListReplenishmentMap;
    /**
     * Set only by initEPP_PullListReplenishments after a full load. newEPP_PullListReplenishment
     * leaves it false.
     */
    private boolean epp_pullListReplenishment_init;
    private List<EPP_ReplenishmentElements> epp_replenishmentElementss;
    /**
     * Rows passed to deleteEPP_ReplenishmentElements that are still in the cached list.
     * deleteALLTmp removes them from that list and resets this queue to null.
     */
    private List<EPP_ReplenishmentElements> epp_replenishmentElements_tmp;
    private Map<Long, EPP_ReplenishmentElements> epp_replenishmentElementsMap;
    private boolean epp_replenishmentElements_init;
    private List<EPP_StockAndRequirementList> epp_stockAndRequirementLists;
    private List<EPP_StockAndRequirementList> epp_stockAndRequirementList_tmp;
    private Map<Long, EPP_StockAndRequirementList> epp_stockAndRequirementListMap;
    private boolean epp_stockAndRequirementList_init;
    
    /**
     * Loads the whole table once, and repeat calls return at the flag check. The flag is set only
     * after getTableEntities returns, so a load that throws leaves the table unloaded and the next
     * call tries again.
     */
    public void initEPP_PullListReplenishments() throws Throwable {
        if (epp_pullListReplenishment_init) {
            return;
        }
        // The map is created before the load and handed to getTableEntities with the list request,
        // replacing any map built by newEPP_PullListReplenishment.
        epp_pullListReplenishmentMap = new HashMap<>();
        epp_pullListReplenishments = EPP_PullListReplenishment.getTableEntities(this.document.getContext(), this, EPP_PullListReplenishment.EPP_PullListReplenishment, EPP_PullListReplenishment.class, epp_pullListReplenishmentMap);
        epp_pullListReplenishment_init = true;
    }
    
    /**
     * Same one-time load as initEPP_PullListReplenishments, for the replenishment elements table.
     */
    public void initEPP_ReplenishmentElementss() throws Throwable {
        if (epp_replenishmentElements_init) {
            return;
        }
        epp_replenishmentElementsMap = new HashMap<>();
        epp_replenishmentElementss = EPP_ReplenishmentElements.getTableEntities(this.document.getContext(), this, EPP_ReplenishmentElements.EPP_ReplenishmentElements, EPP_ReplenishmentElements.class, epp_replenishmentElementsMap);
        epp_replenishmentElements_init = true;
    }
    
    /**
     * Same one-time load, for the stock and requirement table. Running it replaces any partial
     * cache built by epp_stockAndRequirementList(Long).
     */
    public void initEPP_StockAndRequirementLists() throws Throwable {
        if (epp_stockAndRequirementList_init) {
            return;
        }
        epp_stockAndRequirementListMap = new HashMap<>();
        epp_stockAndRequirementLists = EPP_StockAndRequirementList.getTableEntities(this.document.getContext(), this, EPP_StockAndRequirementList.EPP_StockAndRequirementList, EPP_StockAndRequirementList.class, epp_stockAndRequirementListMap);
        epp_stockAndRequirementList_init = true;
    }
    
    /**
     * Throws RuntimeException for any document whose form has another source key. On a match it
     * wraps the given document without loading any table, because each table is read lazily on
     * first access.
     */
    public static PP_PullListTriggerReplenishment parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(PP_PullListTriggerReplenishment)) {
            throw new RuntimeException("数据对象不是PP_PullListTriggerReplenishment(PP_PullListTriggerReplenishment)的数据对象,无法生成PP_PullListTriggerReplenishment(PP_PullListTriggerReplenishment)实体.");
        }
        PP_PullListTriggerReplenishment result = new PP_PullListTriggerReplenishment();
        result.document = doc;
        return result;
    }
    
    /**
     * Applies queued deletions to the cached lists. For each table whose list exists and whose
     * queue has entries, removeAll drops every list element equal to a queued one, then the queue
     * is emptied and nulled so the next delete starts a new one.
     */
    private void deleteALLTmp() {
        if (epp_pullListReplenishments != null && epp_pullListReplenishment_tmp != null && epp_pullListReplenishment_tmp.size() > 0) {
            epp_pullListReplenishments.removeAll(epp_pullListReplenishment_tmp);
            epp_pullListReplenishment_tmp.clear();
            epp_pullListReplenishment_tmp = null;
        }
        if (epp_replenishmentElementss != null && epp_replenishmentElements_tmp != null && epp_replenishmentElements_tmp.size() > 0) {
            epp_replenishmentElementss.removeAll(epp_replenishmentElements_tmp);
            epp_replenishmentElements_tmp.clear();
            epp_replenishmentElements_tmp = null;
        }
        if (epp_stockAndRequirementLists != null && epp_stockAndRequirementList_tmp != null && epp_stockAndRequirementList_tmp.size() > 0) {
            epp_stockAndRequirementLists.removeAll(epp_stockAndRequirementList_tmp);
            epp_stockAndRequirementList_tmp.clear();
            epp_stockAndRequirementList_tmp = null;
        }
    }
    
    /**
     * Pending deletions are flushed first. Then a detail row is appended to the document table,
     * the new row's OID is read at the returned row index, and that row is wrapped in an entity
     * that is added to both caches.
     */
    public EPP_PullListReplenishment newEPP_PullListReplenishment() throws Throwable {
        deleteALLTmp();
        int rowIndex = document.appendDetail(EPP_PullListReplenishment.EPP_PullListReplenishment, runValueChanged);
        DataTable rst = document.get_impl(EPP_PullListReplenishment.EPP_PullListReplenishment);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        EPP_PullListReplenishment dtl = new EPP_PullListReplenishment(this.document.getContext(), this, rst, oid, rowIndex, EPP_PullListReplenishment.EPP_PullListReplenishment);
        // If the table was never fully loaded, the list and map restart empty and hold only the
        // rows created here. The init flag stays false, so a later init call reloads the whole
        // table and replaces both.
        if (!epp_pullListReplenishment_init) {
            epp_pullListReplenishments = new ArrayList<>();
            epp_pullListReplenishmentMap = new HashMap<>();
        }
        epp_pullListReplenishments.add(dtl);
        epp_pullListReplenishmentMap.put(oid, dtl);
        return dtl;
    }
    
    /**
     * Returns a copy, so callers may change it without touching the cache. Pending deletions are
     * flushed before the table is loaded.
     */
    public List<EPP_ReplenishmentElements> epp_replenishmentElementss() throws Throwable {
        deleteALLTmp();
        initEPP_ReplenishmentElementss();
        return new ArrayList<EPP_ReplenishmentElements>(epp_replenishmentElementss);
    }
    
    /**
     * Translates the field key into its column name, then filters a fresh copy of the full list.
     * The cache is left untouched, and pending deletions have already been applied.
     */
    public List<EPP_ReplenishmentElements> epp_replenishmentElementss(String filterKey, Object filterValue) throws Throwable {
        String columnName = EPP_ReplenishmentElements.key2ColumnNames.get(filterKey);
        return EntityUtil.filter(epp_replenishmentElementss(), columnName, filterValue);
    }
    
    /**
     * Same steps as newEPP_PullListReplenishment, for the replenishment elements table and its own
     * list and map.
     */
    public EPP_ReplenishmentElements newEPP_ReplenishmentElements() throws Throwable {
        deleteALLTmp();
        int rowIndex = document.appendDetail(EPP_ReplenishmentElements.EPP_ReplenishmentElements, runValueChanged);
        DataTable rst = document.get_impl(EPP_ReplenishmentElements.EPP_ReplenishmentElements);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        EPP_ReplenishmentElements dtl = new EPP_ReplenishmentElements(this.document.getContext(), this, rst, oid, rowIndex, EPP_ReplenishmentElements.EPP_ReplenishmentElements);
        if (!epp_replenishmentElements_init) {
            epp_replenishmentElementss = new ArrayList<>();
            epp_replenishmentElementsMap = new HashMap<>();
        }
        epp_replenishmentElementss.add(dtl);
        epp_replenishmentElementsMap.put(oid, dtl);
        return dtl;
    }
    
    /**
     * Deletion is split in two. The row leaves the OID map and the document at once, but it stays
     * in the cached list, queued, until the next call that runs deleteALLTmp.
     */
    public void deleteEPP_ReplenishmentElements(EPP_ReplenishmentElements dtl) throws Throwable {
        if (epp_replenishmentElements_tmp == null) {
            epp_replenishmentElements_tmp = new ArrayList<>();
        }
        epp_replenishmentElements_tmp.add(dtl);

        // When the cached list is an EntityArrayList, initAll is called on it before the map and
        // document change. A list built by newEPP_ReplenishmentElements is a plain ArrayList and
        // skips this.
        if (epp_replenishmentElementss instanceof EntityArrayList) {
            ((EntityArrayList<EPP_ReplenishmentElements>)epp_replenishmentElementss).initAll();
        }
        // The map is null if the table was never loaded or added to; in that case the OID is
        // removed only from the document.
        if (epp_replenishmentElementsMap != null) {
            epp_replenishmentElementsMap.remove(dtl.oid);
        }
        document.deleteDetail(EPP_ReplenishmentElements.EPP_ReplenishmentElements, dtl.oid);
    }
    
    /**
     * Returns a copy after flushing pending deletions and loading the table on first use.
     */
    public List<EPP_StockAndRequirementList> epp_stockAndRequirementLists() throws Throwable {
        deleteALLTmp();
        initEPP_StockAndRequirementLists();
        return new ArrayList<EPP_StockAndRequirementList>(epp_stockAndRequirementLists);
    }
    
    /**
     * Looks up one row by OID, using the map as a cache. A null argument fails when unboxed for
     * the comparison, and zero or a negative value returns null without any lookup.
     */
    public EPP_StockAndRequirementList epp_stockAndRequirementList(Long primaryValue) throws Throwable {
        deleteALLTmp();
        if (primaryValue <= 0) {
            return null;
        }

        // After a full load, a map miss fetches the single row and records it in the map only, so
        // the list keeps matching the loaded table. A null fetch result is stored too, and later
        // calls get that null from the map without fetching again.
        if (epp_stockAndRequirementList_init) {
            if (epp_stockAndRequirementListMap.containsKey(primaryValue)) {
                return epp_stockAndRequirementListMap.get(primaryValue);
            } else {
                EPP_StockAndRequirementList dtl = EPP_StockAndRequirementList.getTableEntitie(this.document.getContext(), this, EPP_StockAndRequirementList.EPP_StockAndRequirementList, primaryValue);
                epp_stockAndRequirementListMap.put(primaryValue, dtl);
                return dtl;
            }
        }
        // Before a full load, the list and map form a partial cache built on demand: the first
        // lookup creates them, and later lookups check the map first. Example: asking for OID 7
        // twice fetches once, adds the row to both, and the second call returns it from the map.
        if (epp_stockAndRequirementLists == null) {
            epp_stockAndRequirementLists = new ArrayList<>();
            epp_stockAndRequirementListMap = new HashMap<>();
        } else {
            if (epp_stockAndRequirementListMap.containsKey(primaryValue)) {
                return epp_stockAndRequirementListMap.get(primaryValue);
            }
        }
        
        EPP_StockAndRequirementList dtl = EPP_StockAndRequirementList.getTableEntitie(this.document.getContext(), this, EPP_StockAndRequirementList.EPP_StockAndRequirementList, primaryValue);
        // A row that is not found is not cached here, so asking for the same OID again fetches
        // again.
        if (dtl == null) {
            return null;
        }

        epp_stockAndRequirementLists.add(dtl);
        epp_stockAndRequirementListMap.put(primaryValue, dtl);
        return dtl;
    }
    
    /**
     * Same append-and-wrap steps as newEPP_PullListReplenishment, for the stock and requirement
     * table.
     */
    public EPP_StockAndRequirementList newEPP_StockAndRequirementList() throws Throwable {
        deleteALLTmp();
        int rowIndex = document.appendDetail(EPP_StockAndRequirementList.EPP_StockAndRequirementList, runValueChanged);
        DataTable rst = document.get_impl(EPP_StockAndRequirementList.EPP_StockAndRequirementList);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        EPP_StockAndRequirementList dtl = new EPP_StockAndRequirementList(this.document.getContext(), this, rst, oid, rowIndex, EPP_StockAndRequirementList.EPP_StockAndRequirementList);
        // Without a full load, this drops any rows that epp_stockAndRequirementList(Long) had
        // cached, and starts the list and map again with only the new row.
        if (!epp_stockAndRequirementList_init) {
            epp_stockAndRequirementLists = new ArrayList<>();
            epp_stockAndRequirementListMap = new HashMap<>();
        }
        epp_stockAndRequirementLists.add(dtl);
        epp_stockAndRequirementListMap.put(oid, dtl);
        return dtl;
    }
    
    /**
     * Reads the HeadPlantID header field as a Long through the base class.
     */
    public Long getHeadPlantID() throws Throwable {
        return value_Long(HeadPlantID);
    }
    
    /**
     * Writes the IsSave header field and returns this, so calls can be chained.
     */
    public PP_PullListTriggerReplenishment setIsSave(int value) throws Throwable {
        setValue(IsSave, value);
        return this;
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        // Returns the live cached list, not a copy, after loading the table on first use. Unlike
        // the named accessors it does not flush pending deletions, so the replenishment elements
        // list may still hold rows already deleted from the document.
        if (tableEntityClass == EPP_PullListReplenishment.class) {
            initEPP_PullListReplenishments();
            return (List<T>)epp_pullListReplenishments;
        }
        if (tableEntityClass == EPP_ReplenishmentElements.class) {
            initEPP_ReplenishmentElementss();
            return (List<T>)epp_replenishmentElementss;
        }
        if (tableEntityClass == EPP_StockAndRequirementList.class) {
            initEPP_StockAndRequirementLists();
            return (List<T>)epp_stockAndRequirementLists;
        }
        // An unlisted class throws a RuntimeException with no message.
        throw new RuntimeException();
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        // Each of the three tables accepts new rows through its own new method.
        if (tableEntityClass == EPP_PullListReplenishment.class) {
            return (T)this.newEPP_PullListReplenishment();
        }
        if (tableEntityClass == EPP_ReplenishmentElements.class) {
            return (T)this.newEPP_ReplenishmentElements();
        }
        if (tableEntityClass == EPP_StockAndRequirementList.class) {
            return (T)this.newEPP_StockAndRequirementList();
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        // Only replenishment elements rows can be deleted. A pull-list replenishment row, a stock
        // and requirement row, or any other entity throws.
        if (tableEntity instanceof EPP_PullListReplenishment) {
            throw new RuntimeException("不存在的表类型");
        }
        if (tableEntity instanceof EPP_ReplenishmentElements) {
            this.deleteEPP_ReplenishmentElements((EPP_ReplenishmentElements)tableEntity);
            return;
        }
        if (tableEntity instanceof EPP_StockAndRequirementList) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        // Builds a new collection on each call, listing the three table classes in a fixed order.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(3);
        result.add((Class<T>)EPP_PullListReplenishment.class);
        result.add((Class<T>)EPP_ReplenishmentElements.class);
        result.add((Class<T>)EPP_StockAndRequirementList.class);
        return result;
    }
    
}

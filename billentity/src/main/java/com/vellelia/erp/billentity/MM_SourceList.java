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
 * MM_SourceList(MM_SourceList)<br>
 * 
 * @author 示例团队
 */
public class MM_SourceList extends AbstractBillEntity {
    protected MM_SourceList() {}

    public static final String MM_SourceList = "MM_SourceList";
    public static final String MRP = "MRP";
    public static final String MaterialID = "MaterialID";
    public static final String PlantID = "PlantID";
    public static final String PurchasingOrganizationID = "PurchasingOrganizationID";
    public static final String VendorID = "VendorID";
    /**
     * Cached detail rows. The list is either fully loaded by initEMM_SourceLists or partly filled
     * by emm_sourceList and newEMM_SourceList.
     */
    private List<EMM_SourceList> emm_sourceLists;
    /**
     * Rows waiting to be dropped from the cached list. deleteALLTmp purges them and resets this
     * field to null.
     */
    private List<EMM_SourceList> emm_sourceList_tmp;
    private Map<Long, EMM_SourceList> emm_sourceListMap;
    /**
     * True only after a full load. Partial caching by emm_sourceList and newEMM_SourceList leaves
     * it false.
     */
    private boolean emm_sourceList_init;
    
    /**
     * Idempotent. The first call replaces list and map with what getTableEntities reads, which
     * discards any partial cache built before.
     */
    public void initEMM_SourceLists() throws Throwable {
        if (emm_sourceList_init) {
            return;
        }
        emm_sourceListMap = new HashMap<>();
        emm_sourceLists = EMM_SourceList.getTableEntities(this.document.getContext(), this, EMM_SourceList.EMM_SourceList, EMM_SourceList.class, emm_sourceListMap);
        emm_sourceList_init = true;
    }
    
    /**
     * Builds the entity from the rich document held by the context, with the same form-key check
     * as parseDocument.
     */
    public static MM_SourceList parseEntity(RichDocumentContext _context) throws Throwable {
        MM_SourceList result = parseDocument(_context.getRichDocument());
        return result;
    }
    
    public static MM_SourceList parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        // A document from any other form is rejected with a RuntimeException before an entity is
        // created.
        if (!IDLookup.getSourceKey(metaForm).equals(MM_SourceList)) {
            throw new RuntimeException("数据对象不是MM_SourceList(MM_SourceList)的数据对象,无法生成MM_SourceList(MM_SourceList)实体.");
        }
        MM_SourceList result = new MM_SourceList();
        result.document = doc;
        return result;
    }
    
    private void deleteALLTmp() {
        // Does nothing unless the list exists and pending removals are non-empty.
        if (emm_sourceLists != null && emm_sourceList_tmp != null && emm_sourceList_tmp.size() > 0) {
            emm_sourceLists.removeAll(emm_sourceList_tmp);
            emm_sourceList_tmp.clear();
            emm_sourceList_tmp = null;
        }
    }
    
    /**
     * Purges pending removals, loads all rows if needed and returns a copy of the cache.
     */
    public List<EMM_SourceList> emm_sourceLists() throws Throwable {
        deleteALLTmp();
        initEMM_SourceLists();
        return new ArrayList<EMM_SourceList>(emm_sourceLists);
    }
    
    /**
     * Looks up one detail row by OID and uses the map as a cache whether or not the rows were
     * fully loaded.
     */
    public EMM_SourceList emm_sourceList(Long primaryValue) throws Throwable {
        deleteALLTmp();
        // Keys of zero or below yield null before any cache or document lookup, so a call with 0
        // returns null at once.
        if (primaryValue <= 0) {
            return null;
        }

        // After a full load, a map miss fetches the row directly and stores it in the map but not
        // in the list.
        if (emm_sourceList_init) {
            if (emm_sourceListMap.containsKey(primaryValue)) {
                return emm_sourceListMap.get(primaryValue);
            } else {
                EMM_SourceList dtl = EMM_SourceList.getTableEntitie(this.document.getContext(), this, EMM_SourceList.EMM_SourceList, primaryValue);
                emm_sourceListMap.put(primaryValue, dtl);
                return dtl;
            }
        }
        // Before a full load, the list and map form a partial cache. The first lookup creates
        // them, and later lookups check the map first.
        if (emm_sourceLists == null) {
            emm_sourceLists = new ArrayList<>();
            emm_sourceListMap = new HashMap<>();
        } else {
            if (emm_sourceListMap.containsKey(primaryValue)) {
                return emm_sourceListMap.get(primaryValue);
            }
        }
        
        // A fetched row joins both list and map only when found. For example, asking twice for key
        // 42 before a full load fetches it once and serves the second call from the map, while a
        // miss returns null and caches nothing.
        EMM_SourceList dtl = EMM_SourceList.getTableEntitie(this.document.getContext(), this, EMM_SourceList.EMM_SourceList, primaryValue);
        if (dtl == null) {
            return null;
        }

        emm_sourceLists.add(dtl);
        emm_sourceListMap.put(primaryValue, dtl);
        return dtl;
    }
    
    public EMM_SourceList newEMM_SourceList() throws Throwable {
        deleteALLTmp();
        // The row is appended to the document's detail table first, and runValueChanged is passed
        // on for the document to act on.
        int rowIndex = document.appendDetail(EMM_SourceList.EMM_SourceList, runValueChanged);
        DataTable rst = document.get_impl(EMM_SourceList.EMM_SourceList);
        // The new row's OID comes from the system key column and serves both the wrapper and the
        // map key.
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        EMM_SourceList dtl = new EMM_SourceList(this.document.getContext(), this, rst, oid, rowIndex, EMM_SourceList.EMM_SourceList);
        // Without a full load, the cache restarts with just this row, which also drops rows
        // emm_sourceList cached earlier.
        if (!emm_sourceList_init) {
            emm_sourceLists = new ArrayList<>();
            emm_sourceListMap = new HashMap<>();
        }
        emm_sourceLists.add(dtl);
        emm_sourceListMap.put(oid, dtl);
        return dtl;
    }
    
    /**
     * Per-row getters from here on take the detail row's OID and read the named column of that
     * row.
     */
    public int getMRP(Long oid) throws Throwable {
        return value_Int(MRP, oid);
    }
    
    public Long getMaterialID(Long oid) throws Throwable {
        return value_Long(MaterialID, oid);
    }
    
    public Long getPlantID(Long oid) throws Throwable {
        return value_Long(PlantID, oid);
    }
    
    public Long getPurchasingOrganizationID(Long oid) throws Throwable {
        return value_Long(PurchasingOrganizationID, oid);
    }
    
    public Long getVendorID(Long oid) throws Throwable {
        return value_Long(VendorID, oid);
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EMM_SourceList.class) {
            initEMM_SourceLists();
            // Returns the live cache without purging pending removals.
            return (List<T>)emm_sourceLists;
        }
        throw new RuntimeException();
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EMM_SourceList.class) {
            // Generic creation goes through newEMM_SourceList, including the document append and
            // cache update.
            return (T)this.newEMM_SourceList();
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        if (tableEntity instanceof EMM_SourceList) {
            // Both branches throw, so source-list rows cannot be deleted through the generic
            // interface.
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        // Holds the one detail table class this bill declares.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(1);
        result.add((Class<T>)EMM_SourceList.class);
        return result;
    }
    
}

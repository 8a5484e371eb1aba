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
 * MM_QualityManage(MM_QualityManage)<br>
 * 
 * @author 示例团队
 */
public class MM_QualityManage extends AbstractBillEntity {
    /**
     * The constructor is protected. Instances come from parseDocument or from the loader methods
     * at the end of the class.
     */
    protected MM_QualityManage() {}

    /**
     * This is the form key, checked in parseDocument and passed to MM_QualityManage_Loader's
     * constructor.
     */
    public static final String MM_QualityManage = "MM_QualityManage";
    /**
     * The loader's DocumentNumber condition uses this key.
     */
    public static final String DocumentNumber = "DocumentNumber";
    /**
     * The keys below name header fields read through the value_* getters. Some are read as int,
     * some as Long and some as String.
     */
    public static final String IsSuggestZeroLines = "IsSuggestZeroLines";
    public static final String ItemNumberOfSearch_NODB4Other = "ItemNumberOfSearch_NODB4Other";
    public static final String MovementTypeID_NODB4Other = "MovementTypeID_NODB4Other";
    public static final String PlantID_NODB4Other = "PlantID_NODB4Other";
    public static final String ReferenceDocument_NODB4Other = "ReferenceDocument_NODB4Other";
    public static final String SearchBillID_NODB4Other = "SearchBillID_NODB4Other";
    public static final String TransEvent = "TransEvent";
    /**
     * The detail cache can be filled in two ways: fully by initEMM_QualityManageDtls, or one row
     * at a time by emm_qualityManageDtl(Long) before any full load.
     */
    private List<EMM_QualityManageDtl> emm_qualityManageDtls;
    /**
     * deleteALLTmp removes the rows in this list from the detail cache and then resets it to null.
     */
    private List<EMM_QualityManageDtl> emm_qualityManageDtl_tmp;
    /**
     * The map is keyed by detail primary key. emm_qualityManageDtl(Long) checks it first, and the
     * full load hands a new map to getTableEntities.
     */
    private Map<Long, EMM_QualityManageDtl> emm_qualityManageDtlMap;
    /**
     * Until this flag is true, rows added one at a time are only a partial cache. The first full
     * load replaces both the list and the map.
     */
    private boolean emm_qualityManageDtl_init;
    /**
     * The single header row stays null until initEMM_QualityManageHead finds a row in the head
     * table.
     */
    private EMM_QualityManageHead emm_qualityManageHead;
    
    /**
     * Once the flag is set, this returns without reloading. It does not merge with rows cached
     * earlier by emm_qualityManageDtl(Long); it overwrites them.
     */
    public void initEMM_QualityManageDtls() throws Throwable {
        if (emm_qualityManageDtl_init) {
            return;
        }
        emm_qualityManageDtlMap = new HashMap<>();
        emm_qualityManageDtls = EMM_QualityManageDtl.getTableEntities(this.document.getContext(), this, EMM_QualityManageDtl.EMM_QualityManageDtl, EMM_QualityManageDtl.class, emm_qualityManageDtlMap);
        emm_qualityManageDtl_init = true;
    }
    
    /**
     * null serves as the "not loaded" marker. When the head table has no row, the field stays null
     * and every later call reads the table again.
     */
    private void initEMM_QualityManageHead() throws Throwable {
        if (emm_qualityManageHead != null) {
            return;
        }
        DataTable rst = document.get_impl(EMM_QualityManageHead.EMM_QualityManageHead);
        // Only the first row is used, and it is identified by its OID_SYS_KEY value. Any further
        // rows in the head table are ignored.
        if (rst.first()) {
            emm_qualityManageHead = new EMM_QualityManageHead(this.document.getContext(), this, rst, rst.getLong(SystemField.OID_SYS_KEY), 0, EMM_QualityManageHead.EMM_QualityManageHead);
        }
    }
    
    /**
     * The document is checked against the form key and wrapped. Neither the head nor the details
     * are read until they are first accessed.
     */
    public static MM_QualityManage parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(MM_QualityManage)) {
            throw new RuntimeException("数据对象不是MM_QualityManage(MM_QualityManage)的数据对象,无法生成MM_QualityManage(MM_QualityManage)实体.");
        }
        MM_QualityManage result = new MM_QualityManage();
        result.document = doc;
        return result;
    }
    
    /**
     * The method acts only when both the cache and the temp list exist and the temp list is
     * non-empty.
     */
    private void deleteALLTmp() {
        if (emm_qualityManageDtls != null && emm_qualityManageDtl_tmp != null && emm_qualityManageDtl_tmp.size() > 0) {
            emm_qualityManageDtls.removeAll(emm_qualityManageDtl_tmp);
            emm_qualityManageDtl_tmp.clear();
            emm_qualityManageDtl_tmp = null;
        }
    }
    
    /**
     * Temp rows are dropped, the details are loaded once, and a copy is returned. The row objects
     * are shared with the cache.
     */
    public List<EMM_QualityManageDtl> emm_qualityManageDtls() throws Throwable {
        deleteALLTmp();
        initEMM_QualityManageDtls();
        return new ArrayList<EMM_QualityManageDtl>(emm_qualityManageDtls);
    }
    
    /**
     * A null primaryValue fails when it is unboxed for the comparison. Keys of zero or below
     * return null without any lookup.
     */
    public EMM_QualityManageDtl emm_qualityManageDtl(Long primaryValue) throws Throwable {
        deleteALLTmp();
        if (primaryValue <= 0) {
            return null;
        }

        // After a full load, the map is consulted first. On a miss, the single fetched row is
        // stored in the map even when it is null, but it is not appended to the list. Later calls
        // with that key then return the stored value without fetching again.
        if (emm_qualityManageDtl_init) {
            if (emm_qualityManageDtlMap.containsKey(primaryValue)) {
                return emm_qualityManageDtlMap.get(primaryValue);
            } else {
                EMM_QualityManageDtl dtl = EMM_QualityManageDtl.getTableEntitie(this.document.getContext(), this, EMM_QualityManageDtl.EMM_QualityManageDtl, primaryValue);
                emm_qualityManageDtlMap.put(primaryValue, dtl);
                return dtl;
            }
        }
        // Before a full load, the first lookup creates an empty list and map. Later lookups can
        // hit the map. For example, asking for 7L twice fetches once and serves the second call
        // from the map.
        if (emm_qualityManageDtls == null) {
            emm_qualityManageDtls = new ArrayList<>();
            emm_qualityManageDtlMap = new HashMap<>();
        } else {
            if (emm_qualityManageDtlMap.containsKey(primaryValue)) {
                return emm_qualityManageDtlMap.get(primaryValue);
            }
        }
        
        // A null result is returned without being cached, so asking for the same key again fetches
        // again.
        EMM_QualityManageDtl dtl = EMM_QualityManageDtl.getTableEntitie(this.document.getContext(), this, EMM_QualityManageDtl.EMM_QualityManageDtl, primaryValue);
        if (dtl == null) {
            return null;
        }

        // The row is added to both the partial list and the map. A later full load still replaces
        // them, because the init flag stays false here.
        emm_qualityManageDtls.add(dtl);
        emm_qualityManageDtlMap.put(primaryValue, dtl);
        return dtl;
    }
    
    /**
     * filterKey is translated to a column name through key2ColumnNames. Filtering then runs on a
     * fresh copy from emm_qualityManageDtls().
     */
    public List<EMM_QualityManageDtl> emm_qualityManageDtls(String filterKey, Object filterValue) throws Throwable {
        String columnName = EMM_QualityManageDtl.key2ColumnNames.get(filterKey);
        return EntityUtil.filter(emm_qualityManageDtls(), columnName, filterValue);
    }
    
    /**
     * The result may be null when the head table has no row.
     */
    public EMM_QualityManageHead emm_qualityManageHead() throws Throwable {
        initEMM_QualityManageHead();
        return emm_qualityManageHead;
    }
    
    /**
     * The flag is read as an int through value_Int.
     */
    public int getIsSuggestZeroLines() throws Throwable {
        return value_Int(IsSuggestZeroLines);
    }
    
    public int getItemNumberOfSearch_NODB4Other() throws Throwable {
        return value_Int(ItemNumberOfSearch_NODB4Other);
    }
    
    public Long getMovementTypeID_NODB4Other() throws Throwable {
        return value_Long(MovementTypeID_NODB4Other);
    }
    
    public Long getPlantID_NODB4Other() throws Throwable {
        return value_Long(PlantID_NODB4Other);
    }
    
    /**
     * The reference document is read as a String.
     */
    public String getReferenceDocument_NODB4Other() throws Throwable {
        return value_String(ReferenceDocument_NODB4Other);
    }
    
    public Long getSearchBillID_NODB4Other() throws Throwable {
        return value_Long(SearchBillID_NODB4Other);
    }
    
    public String getTransEvent() throws Throwable {
        return value_String(TransEvent);
    }
    
    /**
     * Details come back as the live cache list. The head comes back wrapped in a new one-element
     * list, which holds a null element when no head row exists. Any other class throws a
     * RuntimeException with no message.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EMM_QualityManageDtl.class) {
            initEMM_QualityManageDtls();
            return (List<T>)emm_qualityManageDtls;
        }
        if (tableEntityClass == EMM_QualityManageHead.class) {
            initEMM_QualityManageHead();
            List<T> result = new ArrayList<T>(1);
            result.add((T)emm_qualityManageHead);
            return result;
        }
        throw new RuntimeException();
    }
    
    /**
     * Every branch throws. The header case uses its own message stating that a header cannot be
     * added.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EMM_QualityManageDtl.class) {
            throw new RuntimeException("不存在的表类型");
        }
        if (tableEntityClass == EMM_QualityManageHead.class) {
            throw new RuntimeException("头表不能新增");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Every branch throws. The header case has its own message stating that a header cannot be
     * deleted.
     */
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        if (tableEntity instanceof EMM_QualityManageDtl) {
            throw new RuntimeException("不存在的表类型");
        }
        if (tableEntity instanceof EMM_QualityManageHead) {
            throw new RuntimeException("头表不能删除");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * The collection lists the detail class before the head class, with a size hint of 2 to match.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(2);
        result.add((Class<T>)EMM_QualityManageDtl.class);
        result.add((Class<T>)EMM_QualityManageHead.class);
        return result;
    }
    
    /**
     * Each call creates a new loader for this form, on which conditions such as DocumentNumber can
     * be chained.
     */
    public static MM_QualityManage_Loader loader(RichDocumentContext context) throws Throwable {
        return new MM_QualityManage_Loader(context);
    }
    
    /**
     * This is a shortcut for loading by primary key. The loader's key-based load raises an error
     * when no bill is found.
     */
    public static MM_QualityManage load(RichDocumentContext context, Long primaryValue) throws Throwable {
        return new MM_QualityManage_Loader(context).load(primaryValue);
    }
    
}

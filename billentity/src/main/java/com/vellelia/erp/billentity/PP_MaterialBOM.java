/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.math.BigDecimal;
import java.sql.Timestamp;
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
 * PP_MaterialBOM(PP_MaterialBOM)<br>
 * 
 * @author 示例团队
 */
public class PP_MaterialBOM extends AbstractBillEntity {
    /**
     * Callers cannot construct this directly. parseDocument and parseEntity wrap an open document,
     * and load or loader fetch by key.
     */
    protected PP_MaterialBOM() {}

    /**
     * This is the form key checked by parseDocument and handed to the loader. metaForm uses the
     * same text as a literal string.
     */
    public static final String PP_MaterialBOM = "PP_MaterialBOM";
    /**
     * Each field key is passed to a typed value_ getter or to setValue. BOMType, BillID,
     * DocumentNumber and ModifyTime only have getters here, and StartDate only has a setter, which
     * takes a Long.
     */
    public static final String BOMGroup = "BOMGroup";
    public static final String BOMType = "BOMType";
    public static final String BOMUsageID = "BOMUsageID";
    public static final String BaseUnitID = "BaseUnitID";
    public static final String BillID = "BillID";
    public static final String DocumentNumber = "DocumentNumber";
    public static final String LotSizeFrom = "LotSizeFrom";
    public static final String LotSizeTo = "LotSizeTo";
    public static final String MaterialID = "MaterialID";
    public static final String ModifyTime = "ModifyTime";
    public static final String PlantID = "PlantID";
    public static final String SaleOrderBillID = "SaleOrderBillID";
    public static final String SaleOrderItemID = "SaleOrderItemID";
    public static final String SelectBOM = "SelectBOM";
    public static final String StartDate = "StartDate";
    public static final String TechnicalType = "TechnicalType";
    /**
     * Each list-style detail table keeps four fields: the cached row list, a queue of rows deleted
     * but still in that list, a map from OID to row, and a flag that becomes true once the list
     * has been read from the document.
     */
    private List<EPP_ClassRecursion> epp_classRecursions;
    private List<EPP_ClassRecursion> epp_classRecursion_tmp;
    private Map<Long, EPP_ClassRecursion> epp_classRecursionMap;
    private boolean epp_classRecursion_init;
    private List<EPP_DependencyReference_Grid2> epp_dependencyReference_Grid2s;
    private List<EPP_DependencyReference_Grid2> epp_dependencyReference_Grid2_tmp;
    private Map<Long, EPP_DependencyReference_Grid2> epp_dependencyReference_Grid2Map;
    private boolean epp_dependencyReference_Grid2_init;
    private List<EPP_MaterialBOMDtl> epp_materialBOMDtls;
    private List<EPP_MaterialBOMDtl> epp_materialBOMDtl_tmp;
    private Map<Long, EPP_MaterialBOMDtl> epp_materialBOMDtlMap;
    private boolean epp_materialBOMDtl_init;
    private List<EPP_MaterialBOMEngineChange> epp_materialBOMEngineChanges;
    private List<EPP_MaterialBOMEngineChange> epp_materialBOMEngineChange_tmp;
    private Map<Long, EPP_MaterialBOMEngineChange> epp_materialBOMEngineChangeMap;
    private boolean epp_materialBOMEngineChange_init;
    /**
     * The head table is held as one row, not a list. It stays null until initEPP_MaterialBOMHead
     * finds a first row in the head table.
     */
    private EPP_MaterialBOMHead epp_materialBOMHead;
    private List<EPP_MaterialBOMHeader> epp_materialBOMHeaders;
    private List<EPP_MaterialBOMHeader> epp_materialBOMHeader_tmp;
    private Map<Long, EPP_MaterialBOMHeader> epp_materialBOMHeaderMap;
    private boolean epp_materialBOMHeader_init;
    private List<EPP_MaterialBOMPlantAllocate> epp_materialBOMPlantAllocates;
    private List<EPP_MaterialBOMPlantAllocate> epp_materialBOMPlantAllocate_tmp;
    private Map<Long, EPP_MaterialBOMPlantAllocate> epp_materialBOMPlantAllocateMap;
    private boolean epp_materialBOMPlantAllocate_init;
    private List<EPP_MaterialComponentDtl> epp_materialComponentDtls;
    private List<EPP_MaterialComponentDtl> epp_materialComponentDtl_tmp;
    private Map<Long, EPP_MaterialComponentDtl> epp_materialComponentDtlMap;
    private boolean epp_materialComponentDtl_init;
    
    /**
     * Reads the class recursion rows once per entity. The map is created before the call so
     * getTableEntities receives it, and the flag makes later calls return at once.
     */
    public void initEPP_ClassRecursions() throws Throwable {
        if (epp_classRecursion_init) {
            return;
        }
        epp_classRecursionMap = new HashMap<>();
        epp_classRecursions = EPP_ClassRecursion.getTableEntities(this.document.getContext(), this, EPP_ClassRecursion.EPP_ClassRecursion, EPP_ClassRecursion.class, epp_classRecursionMap);
        epp_classRecursion_init = true;
    }
    
    /**
     * Performs the same one-time lazy load for the EPP_DependencyReference_Grid2 rows.
     */
    public void initEPP_DependencyReference_Grid2s() throws Throwable {
        if (epp_dependencyReference_Grid2_init) {
            return;
        }
        epp_dependencyReference_Grid2Map = new HashMap<>();
        epp_dependencyReference_Grid2s = EPP_DependencyReference_Grid2.getTableEntities(this.document.getContext(), this, EPP_DependencyReference_Grid2.EPP_DependencyReference_Grid2, EPP_DependencyReference_Grid2.class, epp_dependencyReference_Grid2Map);
        epp_dependencyReference_Grid2_init = true;
    }
    
    /**
     * Performs the same one-time lazy load for the BOM detail rows, which epp_materialBOMDtl(Long)
     * relies on to decide between its two lookup paths.
     */
    public void initEPP_MaterialBOMDtls() throws Throwable {
        if (epp_materialBOMDtl_init) {
            return;
        }
        epp_materialBOMDtlMap = new HashMap<>();
        epp_materialBOMDtls = EPP_MaterialBOMDtl.getTableEntities(this.document.getContext(), this, EPP_MaterialBOMDtl.EPP_MaterialBOMDtl, EPP_MaterialBOMDtl.class, epp_materialBOMDtlMap);
        epp_materialBOMDtl_init = true;
    }
    
    /**
     * Performs the same one-time lazy load for the engine change rows.
     * epp_materialBOMEngineChange(Long) checks the flag it sets.
     */
    public void initEPP_MaterialBOMEngineChanges() throws Throwable {
        if (epp_materialBOMEngineChange_init) {
            return;
        }
        epp_materialBOMEngineChangeMap = new HashMap<>();
        epp_materialBOMEngineChanges = EPP_MaterialBOMEngineChange.getTableEntities(this.document.getContext(), this, EPP_MaterialBOMEngineChange.EPP_MaterialBOMEngineChange, EPP_MaterialBOMEngineChange.class, epp_materialBOMEngineChangeMap);
        epp_materialBOMEngineChange_init = true;
    }
    
    /**
     * Uses the null field as its loaded marker. If the head table has no row, the field stays null
     * and every call reads the table again. When first() succeeds, the OID is read from that
     * current row and the row index is fixed at 0.
     */
    private void initEPP_MaterialBOMHead() throws Throwable {
        if (epp_materialBOMHead != null) {
            return;
        }
        DataTable rst = document.get_impl(EPP_MaterialBOMHead.EPP_MaterialBOMHead);
        if (rst.first()) {
            epp_materialBOMHead = new EPP_MaterialBOMHead(this.document.getContext(), this, rst, rst.getLong(SystemField.OID_SYS_KEY), 0, EPP_MaterialBOMHead.EPP_MaterialBOMHead);
        }
    }
    
    /**
     * Performs the same one-time lazy load for the EPP_MaterialBOMHeader rows.
     */
    public void initEPP_MaterialBOMHeaders() throws Throwable {
        if (epp_materialBOMHeader_init) {
            return;
        }
        epp_materialBOMHeaderMap = new HashMap<>();
        epp_materialBOMHeaders = EPP_MaterialBOMHeader.getTableEntities(this.document.getContext(), this, EPP_MaterialBOMHeader.EPP_MaterialBOMHeader, EPP_MaterialBOMHeader.class, epp_materialBOMHeaderMap);
        epp_materialBOMHeader_init = true;
    }
    
    /**
     * Performs the same one-time lazy load for the plant allocation rows.
     */
    public void initEPP_MaterialBOMPlantAllocates() throws Throwable {
        if (epp_materialBOMPlantAllocate_init) {
            return;
        }
        epp_materialBOMPlantAllocateMap = new HashMap<>();
        epp_materialBOMPlantAllocates = EPP_MaterialBOMPlantAllocate.getTableEntities(this.document.getContext(), this, EPP_MaterialBOMPlantAllocate.EPP_MaterialBOMPlantAllocate, EPP_MaterialBOMPlantAllocate.class, epp_materialBOMPlantAllocateMap);
        epp_materialBOMPlantAllocate_init = true;
    }
    
    /**
     * Performs the same one-time lazy load for the component detail rows. tableEntities is the
     * only caller shown here.
     */
    public void initEPP_MaterialComponentDtls() throws Throwable {
        if (epp_materialComponentDtl_init) {
            return;
        }
        epp_materialComponentDtlMap = new HashMap<>();
        epp_materialComponentDtls = EPP_MaterialComponentDtl.getTableEntities(this.document.getContext(), this, EPP_MaterialComponentDtl.EPP_MaterialComponentDtl, EPP_MaterialComponentDtl.class, epp_materialComponentDtlMap);
        epp_materialComponentDtl_init = true;
    }
    
    /**
     * Takes the document held by the context and applies the same form-key check as parseDocument.
     */
    public static PP_MaterialBOM parseEntity(RichDocumentContext _context) throws Throwable {
        PP_MaterialBOM result = parseDocument(_context.getRichDocument());
        return result;
    }
    
    /**
     * The document is accepted only when its form's source key is PP_MaterialBOM. Otherwise a
     * RuntimeException is thrown and no entity is returned.
     */
    public static PP_MaterialBOM parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(PP_MaterialBOM)) {
            throw new RuntimeException("数据对象不是PP_MaterialBOM(PP_MaterialBOM)的数据对象,无法生成PP_MaterialBOM(PP_MaterialBOM)实体.");
        }
        PP_MaterialBOM result = new PP_MaterialBOM();
        result.document = doc;
        return result;
    }
    
    /**
     * Removes from each detail list the rows queued by its delete method, one table at a time.
     * Each block is skipped when its list is not built or its queue is null or empty. Every list
     * accessor, lookup by key and new* method calls this first. For example, after
     * deleteEPP_MaterialBOMDtl(a) the list [a, b] still holds a until the next call here leaves
     * [b].
     */
    private void deleteALLTmp() {
        if (epp_classRecursions != null && epp_classRecursion_tmp != null && epp_classRecursion_tmp.size() > 0) {
            epp_classRecursions.removeAll(epp_classRecursion_tmp);
            epp_classRecursion_tmp.clear();
            epp_classRecursion_tmp = null;
        }
        if (epp_dependencyReference_Grid2s != null && epp_dependencyReference_Grid2_tmp != null && epp_dependencyReference_Grid2_tmp.size() > 0) {
            epp_dependencyReference_Grid2s.removeAll(epp_dependencyReference_Grid2_tmp);
            epp_dependencyReference_Grid2_tmp.clear();
            epp_dependencyReference_Grid2_tmp = null;
        }
        if (epp_materialBOMDtls != null && epp_materialBOMDtl_tmp != null && epp_materialBOMDtl_tmp.size() > 0) {
            epp_materialBOMDtls.removeAll(epp_materialBOMDtl_tmp);
            epp_materialBOMDtl_tmp.clear();
            epp_materialBOMDtl_tmp = null;
        }
        if (epp_materialBOMEngineChanges != null && epp_materialBOMEngineChange_tmp != null && epp_materialBOMEngineChange_tmp.size() > 0) {
            epp_materialBOMEngineChanges.removeAll(epp_materialBOMEngineChange_tmp);
            epp_materialBOMEngineChange_tmp.clear();
            epp_materialBOMEngineChange_tmp = null;
        }
        if (epp_materialBOMHeaders != null && epp_materialBOMHeader_tmp != null && epp_materialBOMHeader_tmp.size() > 0) {
            epp_materialBOMHeaders.removeAll(epp_materialBOMHeader_tmp);
            epp_materialBOMHeader_tmp.clear();
            epp_materialBOMHeader_tmp = null;
        }
        if (epp_materialBOMPlantAllocates != null && epp_materialBOMPlantAllocate_tmp != null && epp_materialBOMPlantAllocate_tmp.size() > 0) {
            epp_materialBOMPlantAllocates.removeAll(epp_materialBOMPlantAllocate_tmp);
            epp_materialBOMPlantAllocate_tmp.clear();
            epp_materialBOMPlantAllocate_tmp = null;
        }
        if (epp_materialComponentDtls != null && epp_materialComponentDtl_tmp != null && epp_materialComponentDtl_tmp.size() > 0) {
            epp_materialComponentDtls.removeAll(epp_materialComponentDtl_tmp);
            epp_materialComponentDtl_tmp.clear();
            epp_materialComponentDtl_tmp = null;
        }
    }
    
    /**
     * Shared by all instances. It is filled on the first metaForm call, and later calls return it
     * whatever context they pass.
     */
    private static MetaForm metaForm;
    
    /**
     * Loads the PP_MaterialBOM form from the context's meta factory only while the shared field is
     * null, then returns the cached form.
     */
    public static MetaForm metaForm(RichDocumentContext midContext) throws Throwable {
        if (metaForm == null) {
            metaForm = midContext.getMetaFactory().getMetaForm("PP_MaterialBOM");
        }
        return metaForm;
    }
    
    /**
     * Removes queued deletions, loads the rows if needed, and returns a copy, so callers can
     * change the returned list without changing the cache.
     */
    public List<EPP_ClassRecursion> epp_classRecursions() throws Throwable {
        deleteALLTmp();
        initEPP_ClassRecursions();
        return new ArrayList<EPP_ClassRecursion>(epp_classRecursions);
    }
    
    /**
     * Translates the field key to a column name through key2ColumnNames, then filters the pruned
     * copy returned by epp_classRecursions().
     */
    public List<EPP_ClassRecursion> epp_classRecursions(String filterKey, Object filterValue) throws Throwable {
        String columnName = EPP_ClassRecursion.key2ColumnNames.get(filterKey);
        return EntityUtil.filter(epp_classRecursions(), columnName, filterValue);
    }
    
    /**
     * Appends the row to the document first, then reads its OID at the returned row index, so the
     * wrapper and the map key match the stored row. If the rows were not loaded yet, the list and
     * map start empty here instead of being read from the document.
     */
    public EPP_ClassRecursion newEPP_ClassRecursion() throws Throwable {
        deleteALLTmp();
        int rowIndex = document.appendDetail(EPP_ClassRecursion.EPP_ClassRecursion, runValueChanged);
        DataTable rst = document.get_impl(EPP_ClassRecursion.EPP_ClassRecursion);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        EPP_ClassRecursion dtl = new EPP_ClassRecursion(this.document.getContext(), this, rst, oid, rowIndex, EPP_ClassRecursion.EPP_ClassRecursion);
        if (!epp_classRecursion_init) {
            epp_classRecursions = new ArrayList<>();
            epp_classRecursionMap = new HashMap<>();
        }
        epp_classRecursions.add(dtl);
        epp_classRecursionMap.put(oid, dtl);
        return dtl;
    }
    
    /**
     * Deletion happens in steps. The row is queued so deleteALLTmp later takes it out of the
     * cached list. initAll runs on an EntityArrayList while the row is still in the document. The
     * row then leaves the OID map at once and is removed from the document by OID.
     */
    public void deleteEPP_ClassRecursion(EPP_ClassRecursion dtl) throws Throwable {
        if (epp_classRecursion_tmp == null) {
            epp_classRecursion_tmp = new ArrayList<>();
        }
        epp_classRecursion_tmp.add(dtl);

        if (epp_classRecursions instanceof EntityArrayList) {
            ((EntityArrayList<EPP_ClassRecursion>)epp_classRecursions).initAll();
        }
        if (epp_classRecursionMap != null) {
            epp_classRecursionMap.remove(dtl.oid);
        }
        document.deleteDetail(EPP_ClassRecursion.EPP_ClassRecursion, dtl.oid);
    }
    
    /**
     * Removes queued deletions, loads the rows if needed, and returns a copy of the Grid2 rows.
     */
    public List<EPP_DependencyReference_Grid2> epp_dependencyReference_Grid2s() throws Throwable {
        deleteALLTmp();
        initEPP_DependencyReference_Grid2s();
        return new ArrayList<EPP_DependencyReference_Grid2>(epp_dependencyReference_Grid2s);
    }
    
    /**
     * Filters the pruned Grid2 copy on the column name that key2ColumnNames gives for the field
     * key.
     */
    public List<EPP_DependencyReference_Grid2> epp_dependencyReference_Grid2s(String filterKey, Object filterValue) throws Throwable {
        String columnName = EPP_DependencyReference_Grid2.key2ColumnNames.get(filterKey);
        return EntityUtil.filter(epp_dependencyReference_Grid2s(), columnName, filterValue);
    }
    
    /**
     * Follows the same append-then-wrap order as newEPP_ClassRecursion, for the Grid2 table.
     */
    public EPP_DependencyReference_Grid2 newEPP_DependencyReference_Grid2() throws Throwable {
        deleteALLTmp();
        int rowIndex = document.appendDetail(EPP_DependencyReference_Grid2.EPP_DependencyReference_Grid2, runValueChanged);
        DataTable rst = document.get_impl(EPP_DependencyReference_Grid2.EPP_DependencyReference_Grid2);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        EPP_DependencyReference_Grid2 dtl = new EPP_DependencyReference_Grid2(this.document.getContext(), this, rst, oid, rowIndex, EPP_DependencyReference_Grid2.EPP_DependencyReference_Grid2);
        if (!epp_dependencyReference_Grid2_init) {
            epp_dependencyReference_Grid2s = new ArrayList<>();
            epp_dependencyReference_Grid2Map = new HashMap<>();
        }
        epp_dependencyReference_Grid2s.add(dtl);
        epp_dependencyReference_Grid2Map.put(oid, dtl);
        return dtl;
    }
    
    /**
     * Follows the same queue, initAll, map removal and document deletion order as
     * deleteEPP_ClassRecursion, for Grid2 rows.
     */
    public void deleteEPP_DependencyReference_Grid2(EPP_DependencyReference_Grid2 dtl) throws Throwable {
        if (epp_dependencyReference_Grid2_tmp == null) {
            epp_dependencyReference_Grid2_tmp = new ArrayList<>();
        }
        epp_dependencyReference_Grid2_tmp.add(dtl);

        if (epp_dependencyReference_Grid2s instanceof EntityArrayList) {
            ((EntityArrayList<EPP_DependencyReference_Grid2>)epp_dependencyReference_Grid2s).initAll();
        }
        if (epp_dependencyReference_Grid2Map != null) {
            epp_dependencyReference_Grid2Map.remove(dtl.oid);
        }
        document.deleteDetail(EPP_DependencyReference_Grid2.EPP_DependencyReference_Grid2, dtl.oid);
    }
    
    /**
     * Removes queued deletions, loads the BOM detail rows if needed, and returns a copy.
     */
    public List<EPP_MaterialBOMDtl> epp_materialBOMDtls() throws Throwable {
        deleteALLTmp();
        initEPP_MaterialBOMDtls();
        return new ArrayList<EPP_MaterialBOMDtl>(epp_materialBOMDtls);
    }
    
    /**
     * Finds one BOM detail row by OID, and returns null for keys of 0 or below, such as 0 or -3.
     * After a full load, a map hit is returned and a miss is fetched with getTableEntitie and put
     * into the map only. Without a full load, the list and map are started or reused. A map hit is
     * returned; otherwise the fetched row is added to both, and a null fetch returns null.
     */
    public EPP_MaterialBOMDtl epp_materialBOMDtl(Long primaryValue) throws Throwable {
        deleteALLTmp();
        if (primaryValue <= 0) {
            return null;
        }

        if (epp_materialBOMDtl_init) {
            if (epp_materialBOMDtlMap.containsKey(primaryValue)) {
                return epp_materialBOMDtlMap.get(primaryValue);
            } else {
                EPP_MaterialBOMDtl dtl = EPP_MaterialBOMDtl.getTableEntitie(this.document.getContext(), this, EPP_MaterialBOMDtl.EPP_MaterialBOMDtl, primaryValue);
                epp_materialBOMDtlMap.put(primaryValue, dtl);
                return dtl;
            }
        }
        if (epp_materialBOMDtls == null) {
            epp_materialBOMDtls = new ArrayList<>();
            epp_materialBOMDtlMap = new HashMap<>();
        } else {
            if (epp_materialBOMDtlMap.containsKey(primaryValue)) {
                return epp_materialBOMDtlMap.get(primaryValue);
            }
        }
        
        EPP_MaterialBOMDtl dtl = EPP_MaterialBOMDtl.getTableEntitie(this.document.getContext(), this, EPP_MaterialBOMDtl.EPP_MaterialBOMDtl, primaryValue);
        if (dtl == null) {
            return null;
        }

        epp_materialBOMDtls.add(dtl);
        epp_materialBOMDtlMap.put(primaryValue, dtl);
        return dtl;
    }
    
    /**
     * Filters the pruned copy of the BOM detail rows on the column name that key2ColumnNames gives
     * for the field key.
     */
    public List<EPP_MaterialBOMDtl> epp_materialBOMDtls(String filterKey, Object filterValue) throws Throwable {
        String columnName = EPP_MaterialBOMDtl.key2ColumnNames.get(filterKey);
        return EntityUtil.filter(epp_materialBOMDtls(), columnName, filterValue);
    }
    
    /**
     * Follows the same append-then-wrap order as newEPP_ClassRecursion: the document row and its
     * OID come first, then the cache entries.
     */
    public EPP_MaterialBOMDtl newEPP_MaterialBOMDtl() throws Throwable {
        deleteALLTmp();
        int rowIndex = document.appendDetail(EPP_MaterialBOMDtl.EPP_MaterialBOMDtl, runValueChanged);
        DataTable rst = document.get_impl(EPP_MaterialBOMDtl.EPP_MaterialBOMDtl);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        EPP_MaterialBOMDtl dtl = new EPP_MaterialBOMDtl(this.document.getContext(), this, rst, oid, rowIndex, EPP_MaterialBOMDtl.EPP_MaterialBOMDtl);
        if (!epp_materialBOMDtl_init) {
            epp_materialBOMDtls = new ArrayList<>();
            epp_materialBOMDtlMap = new HashMap<>();
        }
        epp_materialBOMDtls.add(dtl);
        epp_materialBOMDtlMap.put(oid, dtl);
        return dtl;
    }
    
    /**
     * Follows the same steps as deleteEPP_ClassRecursion: the row is queued for lazy removal from
     * the list, initAll runs while it is still in the document, and it is dropped from the map and
     * from the document.
     */
    public void deleteEPP_MaterialBOMDtl(EPP_MaterialBOMDtl dtl) throws Throwable {
        if (epp_materialBOMDtl_tmp == null) {
            epp_materialBOMDtl_tmp = new ArrayList<>();
        }
        epp_materialBOMDtl_tmp.add(dtl);

        if (epp_materialBOMDtls instanceof EntityArrayList) {
            ((EntityArrayList<EPP_MaterialBOMDtl>)epp_materialBOMDtls).initAll();
        }
        if (epp_materialBOMDtlMap != null) {
            epp_materialBOMDtlMap.remove(dtl.oid);
        }
        document.deleteDetail(EPP_MaterialBOMDtl.EPP_MaterialBOMDtl, dtl.oid);
    }
    
    /**
     * Removes queued deletions, loads the engine change rows if needed, and returns a copy.
     */
    public List<EPP_MaterialBOMEngineChange> epp_materialBOMEngineChanges() throws Throwable {
        deleteALLTmp();
        initEPP_MaterialBOMEngineChanges();
        return new ArrayList<EPP_MaterialBOMEngineChange>(epp_materialBOMEngineChanges);
    }
    
    /**
     * Uses the same lookup rules as epp_materialBOMDtl(Long). Keys of 0 or below return null;
     * after a full load, a miss is cached in the map only; otherwise a fetched row is added to
     * both list and map.
     */
    public EPP_MaterialBOMEngineChange epp_materialBOMEngineChange(Long primaryValue) throws Throwable {
        deleteALLTmp();
        if (primaryValue <= 0) {
            return null;
        }

        if (epp_materialBOMEngineChange_init) {
            if (epp_materialBOMEngineChangeMap.containsKey(primaryValue)) {
                return epp_materialBOMEngineChangeMap.get(primaryValue);
            } else {
                EPP_MaterialBOMEngineChange dtl = EPP_MaterialBOMEngineChange.getTableEntitie(this.document.getContext(), this, EPP_MaterialBOMEngineChange.EPP_MaterialBOMEngineChange, primaryValue);
                epp_materialBOMEngineChangeMap.put(primaryValue, dtl);
                return dtl;
            }
        }
        if (epp_materialBOMEngineChanges == null) {
            epp_materialBOMEngineChanges = new ArrayList<>();
            epp_materialBOMEngineChangeMap = new HashMap<>();
        } else {
            if (epp_materialBOMEngineChangeMap.containsKey(primaryValue)) {
                return epp_materialBOMEngineChangeMap.get(primaryValue);
            }
        }
        
        EPP_MaterialBOMEngineChange dtl = EPP_MaterialBOMEngineChange.getTableEntitie(this.document.getContext(), this, EPP_MaterialBOMEngineChange.EPP_MaterialBOMEngineChange, primaryValue);
        if (dtl == null) {
            return null;
        }

        epp_materialBOMEngineChanges.add(dtl);
        epp_materialBOMEngineChangeMap.put(primaryValue, dtl);
        return dtl;
    }
    
    /**
     * Returns the head row, or null when the head table has no row. Unlike the list accessors, it
     * does not call deleteALLTmp.
     */
    public EPP_MaterialBOMHead epp_materialBOMHead() throws Throwable {
        initEPP_MaterialBOMHead();
        return epp_materialBOMHead;
    }
    
    /**
     * Removes queued deletions, loads the EPP_MaterialBOMHeader rows if needed, and returns a
     * copy.
     */
    public List<EPP_MaterialBOMHeader> epp_materialBOMHeaders() throws Throwable {
        deleteALLTmp();
        initEPP_MaterialBOMHeaders();
        return new ArrayList<EPP_MaterialBOMHeader>(epp_materialBOMHeaders);
    }
    
    /**
     * Uses the same lookup rules as epp_materialBOMDtl(Long), for EPP_MaterialBOMHeader rows by
     * OID. Keys of 0 or below return null.
     */
    public EPP_MaterialBOMHeader epp_materialBOMHeader(Long primaryValue) throws Throwable {
        deleteALLTmp();
        if (primaryValue <= 0) {
            return null;
        }

        if (epp_materialBOMHeader_init) {
            if (epp_materialBOMHeaderMap.containsKey(primaryValue)) {
                return epp_materialBOMHeaderMap.get(primaryValue);
            } else {
                EPP_MaterialBOMHeader dtl = EPP_MaterialBOMHeader.getTableEntitie(this.document.getContext(), this, EPP_MaterialBOMHeader.EPP_MaterialBOMHeader, primaryValue);
                epp_materialBOMHeaderMap.put(primaryValue, dtl);
                return dtl;
            }
        }
        if (epp_materialBOMHeaders == null) {
            epp_materialBOMHeaders = new ArrayList<>();
            epp_materialBOMHeaderMap = new HashMap<>();
        } else {
            if (epp_materialBOMHeaderMap.containsKey(primaryValue)) {
                return epp_materialBOMHeaderMap.get(primaryValue);
            }
        }
        
        EPP_MaterialBOMHeader dtl = EPP_MaterialBOMHeader.getTableEntitie(this.document.getContext(), this, EPP_MaterialBOMHeader.EPP_MaterialBOMHeader, primaryValue);
        if (dtl == null) {
            return null;
        }

        epp_materialBOMHeaders.add(dtl);
        epp_materialBOMHeaderMap.put(primaryValue, dtl);
        return dtl;
    }
    
    /**
     * Follows the same append-then-wrap order as the other new* methods, for the
     * EPP_MaterialBOMHeader table.
     */
    public EPP_MaterialBOMHeader newEPP_MaterialBOMHeader() throws Throwable {
        deleteALLTmp();
        int rowIndex = document.appendDetail(EPP_MaterialBOMHeader.EPP_MaterialBOMHeader, runValueChanged);
        DataTable rst = document.get_impl(EPP_MaterialBOMHeader.EPP_MaterialBOMHeader);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        EPP_MaterialBOMHeader dtl = new EPP_MaterialBOMHeader(this.document.getContext(), this, rst, oid, rowIndex, EPP_MaterialBOMHeader.EPP_MaterialBOMHeader);
        if (!epp_materialBOMHeader_init) {
            epp_materialBOMHeaders = new ArrayList<>();
            epp_materialBOMHeaderMap = new HashMap<>();
        }
        epp_materialBOMHeaders.add(dtl);
        epp_materialBOMHeaderMap.put(oid, dtl);
        return dtl;
    }
    
    /**
     * Removes queued deletions, loads the plant allocation rows if needed, and returns a copy.
     */
    public List<EPP_MaterialBOMPlantAllocate> epp_materialBOMPlantAllocates() throws Throwable {
        deleteALLTmp();
        initEPP_MaterialBOMPlantAllocates();
        return new ArrayList<EPP_MaterialBOMPlantAllocate>(epp_materialBOMPlantAllocates);
    }
    
    /**
     * Appends a plant allocation row to the document and then caches its wrapper by the OID read
     * back at the new row index.
     */
    public EPP_MaterialBOMPlantAllocate newEPP_MaterialBOMPlantAllocate() throws Throwable {
        deleteALLTmp();
        int rowIndex = document.appendDetail(EPP_MaterialBOMPlantAllocate.EPP_MaterialBOMPlantAllocate, runValueChanged);
        DataTable rst = document.get_impl(EPP_MaterialBOMPlantAllocate.EPP_MaterialBOMPlantAllocate);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        EPP_MaterialBOMPlantAllocate dtl = new EPP_MaterialBOMPlantAllocate(this.document.getContext(), this, rst, oid, rowIndex, EPP_MaterialBOMPlantAllocate.EPP_MaterialBOMPlantAllocate);
        if (!epp_materialBOMPlantAllocate_init) {
            epp_materialBOMPlantAllocates = new ArrayList<>();
            epp_materialBOMPlantAllocateMap = new HashMap<>();
        }
        epp_materialBOMPlantAllocates.add(dtl);
        epp_materialBOMPlantAllocateMap.put(oid, dtl);
        return dtl;
    }
    
    /**
     * Queues the row for lazy removal from the list, runs initAll on an EntityArrayList, drops the
     * row from the map, and finally deletes it from the document by OID.
     */
    public void deleteEPP_MaterialBOMPlantAllocate(EPP_MaterialBOMPlantAllocate dtl) throws Throwable {
        if (epp_materialBOMPlantAllocate_tmp == null) {
            epp_materialBOMPlantAllocate_tmp = new ArrayList<>();
        }
        epp_materialBOMPlantAllocate_tmp.add(dtl);

        if (epp_materialBOMPlantAllocates instanceof EntityArrayList) {
            ((EntityArrayList<EPP_MaterialBOMPlantAllocate>)epp_materialBOMPlantAllocates).initAll();
        }
        if (epp_materialBOMPlantAllocateMap != null) {
            epp_materialBOMPlantAllocateMap.remove(dtl.oid);
        }
        document.deleteDetail(EPP_MaterialBOMPlantAllocate.EPP_MaterialBOMPlantAllocate, dtl.oid);
    }
    
    /**
     * Appends a component detail row to the document and then caches its wrapper by the OID read
     * back at the new row index.
     */
    public EPP_MaterialComponentDtl newEPP_MaterialComponentDtl() throws Throwable {
        deleteALLTmp();
        int rowIndex = document.appendDetail(EPP_MaterialComponentDtl.EPP_MaterialComponentDtl, runValueChanged);
        DataTable rst = document.get_impl(EPP_MaterialComponentDtl.EPP_MaterialComponentDtl);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        EPP_MaterialComponentDtl dtl = new EPP_MaterialComponentDtl(this.document.getContext(), this, rst, oid, rowIndex, EPP_MaterialComponentDtl.EPP_MaterialComponentDtl);
        if (!epp_materialComponentDtl_init) {
            epp_materialComponentDtls = new ArrayList<>();
            epp_materialComponentDtlMap = new HashMap<>();
        }
        epp_materialComponentDtls.add(dtl);
        epp_materialComponentDtlMap.put(oid, dtl);
        return dtl;
    }
    
    /**
     * Each getter reads its field by key through the matching typed value_ helper. Each setter
     * writes through setValue and returns this for chaining.
     */
    public String getBOMGroup() throws Throwable {
        return value_String(BOMGroup);
    }
    
    public PP_MaterialBOM setBOMGroup(String value) throws Throwable {
        setValue(BOMGroup, value);
        return this;
    }
    
    public String getBOMType() throws Throwable {
        return value_String(BOMType);
    }
    
    public Long getBOMUsageID() throws Throwable {
        return value_Long(BOMUsageID);
    }
    
    public PP_MaterialBOM setBOMUsageID(Long value) throws Throwable {
        setValue(BOMUsageID, value);
        return this;
    }
    
    public Long getBaseUnitID() throws Throwable {
        return value_Long(BaseUnitID);
    }
    
    public PP_MaterialBOM setBaseUnitID(Long value) throws Throwable {
        setValue(BaseUnitID, value);
        return this;
    }
    
    public Long getBillID() throws Throwable {
        return value_Long(BillID);
    }
    
    public String getDocumentNumber() throws Throwable {
        return value_String(DocumentNumber);
    }
    
    public BigDecimal getLotSizeFrom() throws Throwable {
        return value_BigDecimal(LotSizeFrom);
    }
    
    public PP_MaterialBOM setLotSizeFrom(BigDecimal value) throws Throwable {
        setValue(LotSizeFrom, value);
        return this;
    }
    
    public BigDecimal getLotSizeTo() throws Throwable {
        return value_BigDecimal(LotSizeTo);
    }
    
    public PP_MaterialBOM setLotSizeTo(BigDecimal value) throws Throwable {
        setValue(LotSizeTo, value);
        return this;
    }
    
    public Long getMaterialID() throws Throwable {
        return value_Long(MaterialID);
    }
    
    public PP_MaterialBOM setMaterialID(Long value) throws Throwable {
        setValue(MaterialID, value);
        return this;
    }
    
    public Timestamp getModifyTime() throws Throwable {
        return value_Timestamp(ModifyTime);
    }
    
    public Long getPlantID() throws Throwable {
        return value_Long(PlantID);
    }
    
    public PP_MaterialBOM setPlantID(Long value) throws Throwable {
        setValue(PlantID, value);
        return this;
    }
    
    public Long getSaleOrderBillID() throws Throwable {
        return value_Long(SaleOrderBillID);
    }
    
    public PP_MaterialBOM setSaleOrderBillID(Long value) throws Throwable {
        setValue(SaleOrderBillID, value);
        return this;
    }
    
    public Long getSaleOrderItemID() throws Throwable {
        return value_Long(SaleOrderItemID);
    }
    
    public PP_MaterialBOM setSaleOrderItemID(Long value) throws Throwable {
        setValue(SaleOrderItemID, value);
        return this;
    }
    
    /**
     * SelectBOM is read and written as an int.
     */
    public int getSelectBOM() throws Throwable {
        return value_Int(SelectBOM);
    }
    
    public PP_MaterialBOM setSelectBOM(int value) throws Throwable {
        setValue(SelectBOM, value);
        return this;
    }
    
    /**
     * StartDate is written from a Long value.
     */
    public PP_MaterialBOM setStartDate(Long value) throws Throwable {
        setValue(StartDate, value);
        return this;
    }
    
    public int getTechnicalType() throws Throwable {
        return value_Int(TechnicalType);
    }
    
    public PP_MaterialBOM setTechnicalType(int value) throws Throwable {
        setValue(TechnicalType, value);
        return this;
    }
    
    /**
     * Dispatches on exact class identity with ==, so subclasses are not matched. Lists come back
     * as the cached objects themselves, without deleteALLTmp, so rows queued for deletion still
     * appear. The head is wrapped in a new one-element list, which holds null when the head table
     * has no row.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EPP_ClassRecursion.class) {
            initEPP_ClassRecursions();
            return (List<T>)epp_classRecursions;
        }
        if (tableEntityClass == EPP_DependencyReference_Grid2.class) {
            initEPP_DependencyReference_Grid2s();
            return (List<T>)epp_dependencyReference_Grid2s;
        }
        if (tableEntityClass == EPP_MaterialBOMDtl.class) {
            initEPP_MaterialBOMDtls();
            return (List<T>)epp_materialBOMDtls;
        }
        if (tableEntityClass == EPP_MaterialBOMEngineChange.class) {
            initEPP_MaterialBOMEngineChanges();
            return (List<T>)epp_materialBOMEngineChanges;
        }
        if (tableEntityClass == EPP_MaterialBOMHead.class) {
            initEPP_MaterialBOMHead();
            List<T> result = new ArrayList<T>(1);
            result.add((T)epp_materialBOMHead);
            return result;
        }
        if (tableEntityClass == EPP_MaterialBOMHeader.class) {
            initEPP_MaterialBOMHeaders();
            return (List<T>)epp_materialBOMHeaders;
        }
        if (tableEntityClass == EPP_MaterialBOMPlantAllocate.class) {
            initEPP_MaterialBOMPlantAllocates();
            return (List<T>)epp_materialBOMPlantAllocates;
        }
        if (tableEntityClass == EPP_MaterialComponentDtl.class) {
            initEPP_MaterialComponentDtls();
            return (List<T>)epp_materialComponentDtls;
        }
        throw new RuntimeException();
    }
    
    /**
     * Six of the eight detail classes can be created this way. Engine change rows throw as an
     * unknown table type, and the head throws because the head table cannot be added to.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EPP_ClassRecursion.class) {
            return (T)this.newEPP_ClassRecursion();
        }
        if (tableEntityClass == EPP_DependencyReference_Grid2.class) {
            return (T)this.newEPP_DependencyReference_Grid2();
        }
        if (tableEntityClass == EPP_MaterialBOMDtl.class) {
            return (T)this.newEPP_MaterialBOMDtl();
        }
        if (tableEntityClass == EPP_MaterialBOMEngineChange.class) {
            throw new RuntimeException("不存在的表类型");
        }
        if (tableEntityClass == EPP_MaterialBOMHead.class) {
            throw new RuntimeException("头表不能新增");
        }
        if (tableEntityClass == EPP_MaterialBOMHeader.class) {
            return (T)this.newEPP_MaterialBOMHeader();
        }
        if (tableEntityClass == EPP_MaterialBOMPlantAllocate.class) {
            return (T)this.newEPP_MaterialBOMPlantAllocate();
        }
        if (tableEntityClass == EPP_MaterialComponentDtl.class) {
            return (T)this.newEPP_MaterialComponentDtl();
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Matches with instanceof rather than the == checks used above. Four classes can be deleted:
     * ClassRecursion, Grid2, BOM detail and plant allocation rows. Header, engine change and
     * component rows throw as unknown table types, the head refuses deletion, and any other entity
     * throws.
     */
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        if (tableEntity instanceof EPP_ClassRecursion) {
            this.deleteEPP_ClassRecursion((EPP_ClassRecursion)tableEntity);
            return;
        }
        if (tableEntity instanceof EPP_DependencyReference_Grid2) {
            this.deleteEPP_DependencyReference_Grid2((EPP_DependencyReference_Grid2)tableEntity);
            return;
        }
        if (tableEntity instanceof EPP_MaterialBOMDtl) {
            this.deleteEPP_MaterialBOMDtl((EPP_MaterialBOMDtl)tableEntity);
            return;
        }
        if (tableEntity instanceof EPP_MaterialBOMEngineChange) {
            throw new RuntimeException("不存在的表类型");
        }
        if (tableEntity instanceof EPP_MaterialBOMHead) {
            throw new RuntimeException("头表不能删除");
        }
        if (tableEntity instanceof EPP_MaterialBOMHeader) {
            throw new RuntimeException("不存在的表类型");
        }
        if (tableEntity instanceof EPP_MaterialBOMPlantAllocate) {
            this.deleteEPP_MaterialBOMPlantAllocate((EPP_MaterialBOMPlantAllocate)tableEntity);
            return;
        }
        if (tableEntity instanceof EPP_MaterialComponentDtl) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * The capacity of 8 matches the eight classes added, listed in the same order as the branches
     * of tableEntities.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(8);
        result.add((Class<T>)EPP_ClassRecursion.class);
        result.add((Class<T>)EPP_DependencyReference_Grid2.class);
        result.add((Class<T>)EPP_MaterialBOMDtl.class);
        result.add((Class<T>)EPP_MaterialBOMEngineChange.class);
        result.add((Class<T>)EPP_MaterialBOMHead.class);
        result.add((Class<T>)EPP_MaterialBOMHeader.class);
        result.add((Class<T>)EPP_MaterialBOMPlantAllocate.class);
        result.add((Class<T>)EPP_MaterialComponentDtl.class);
        return result;
    }
    
    /**
     * Returns a new loader on each call, so conditions set on one loader do not carry over to
     * another.
     */
    public static PP_MaterialBOM_Loader loader(RichDocumentContext context) throws Throwable {
        return new PP_MaterialBOM_Loader(context);
    }
    
    /**
     * A new loader is built on every call, then asked to load by primary key.
     */
    public static PP_MaterialBOM load(RichDocumentContext context, Long primaryValue) throws Throwable {
        return new PP_MaterialBOM_Loader(context).load(primaryValue);
    }
    
}

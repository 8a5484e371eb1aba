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
 * MM_Classification(MM_Classification)<br>
 * 
 * @author 示例团队
 */
public class MM_Classification extends AbstractBillEntity {
    /**
     * Protected; instances come from parseDocument or parseEntity.
     */
    protected MM_Classification() {}

    /**
     * Form key checked in parseDocument and passed to the base loader.
     */
    public static final String MM_Classification = "MM_Classification";
    public static final String BOMAllowed = "BOMAllowed";
    public static final String CategoryTypeID = "CategoryTypeID";
    public static final String CharacteristicID = "CharacteristicID";
    public static final String CheckWithError = "CheckWithError";
    /**
     * Field key also used by MM_Classification_Loader.ID to add an ID condition.
     */
    public static final String ID = "ID";
    public static final String Name = "Name";
    public static final String UseCode = "UseCode";
    public static final String ValidFrom = "ValidFrom";
    /**
     * Cached rows of the EMM_CharacteristicAllowValue table, filled on first use by
     * initEMM_CharacteristicAllowValues or by newEMM_CharacteristicAllowValue.
     */
    private List<EMM_CharacteristicAllowValue> emm_characteristicAllowValues;
    /**
     * Rows listed here are removed from emm_characteristicAllowValues by deleteALLTmp before the
     * next read or append.
     */
    private List<EMM_CharacteristicAllowValue> emm_characteristicAllowValue_tmp;
    /**
     * Row OID to entity, filled by getTableEntities and by newEMM_CharacteristicAllowValue.
     */
    private Map<Long, EMM_CharacteristicAllowValue> emm_characteristicAllowValueMap;
    /**
     * Set only after a full load from the document, so a second init call returns at once.
     */
    private boolean emm_characteristicAllowValue_init;
    /**
     * Header entity; null until initEMM_Classification finds a first row in the header table.
     */
    private EMM_Classification emm_classification;
    /**
     * Detail rows, cached with a temp list, an OID map and an init flag in the same way as the
     * characteristic values.
     */
    private List<EMM_ClassificationDtl> emm_classificationDtls;
    private List<EMM_ClassificationDtl> emm_classificationDtl_tmp;
    private Map<Long, EMM_ClassificationDtl> emm_classificationDtlMap;
    private boolean emm_classificationDtl_init;
    /**
     * Grid rows, with the same four-field caching.
     */
    private List<EPP_DependencyReference_Grid> epp_dependencyReference_Grids;
    private List<EPP_DependencyReference_Grid> epp_dependencyReference_Grid_tmp;
    private Map<Long, EPP_DependencyReference_Grid> epp_dependencyReference_GridMap;
    private boolean epp_dependencyReference_Grid_init;
    /**
     * Head rows, with the same four-field caching.
     */
    private List<EPP_DependencyReference_Head> epp_dependencyReference_Heads;
    private List<EPP_DependencyReference_Head> epp_dependencyReference_Head_tmp;
    private Map<Long, EPP_DependencyReference_Head> epp_dependencyReference_HeadMap;
    private boolean epp_dependencyReference_Head_init;
    
    /**
     * Lazy load: builds a new OID map, lets getTableEntities fill both the list and the map from
     * the document, then sets the flag so later calls do nothing.
     */
    public void initEMM_CharacteristicAllowValues() throws Throwable {
        if (emm_characteristicAllowValue_init) {
            return;
        }
        emm_characteristicAllowValueMap = new HashMap<>();
        emm_characteristicAllowValues = EMM_CharacteristicAllowValue.getTableEntities(this.document.getContext(), this, EMM_CharacteristicAllowValue.EMM_CharacteristicAllowValue, EMM_CharacteristicAllowValue.class, emm_characteristicAllowValueMap);
        emm_characteristicAllowValue_init = true;
    }
    
    /**
     * Unlike the detail tables, no flag is used; an empty header table leaves the field null, so
     * each later call reads the table again.
     */
    private void initEMM_Classification() throws Throwable {
        if (emm_classification != null) {
            return;
        }
        DataTable rst = document.get_impl(EMM_Classification.EMM_Classification);
        // Only the first row is used, wrapped with its OID and row index 0.
        if (rst.first()) {
            emm_classification = new EMM_Classification(this.document.getContext(), this, rst, rst.getLong(SystemField.OID_SYS_KEY), 0, EMM_Classification.EMM_Classification);
        }
    }
    
    /**
     * Same lazy pattern as initEMM_CharacteristicAllowValues, for the detail table.
     */
    public void initEMM_ClassificationDtls() throws Throwable {
        if (emm_classificationDtl_init) {
            return;
        }
        emm_classificationDtlMap = new HashMap<>();
        emm_classificationDtls = EMM_ClassificationDtl.getTableEntities(this.document.getContext(), this, EMM_ClassificationDtl.EMM_ClassificationDtl, EMM_ClassificationDtl.class, emm_classificationDtlMap);
        emm_classificationDtl_init = true;
    }
    
    /**
     * Same lazy pattern, for the grid table.
     */
    public void initEPP_DependencyReference_Grids() throws Throwable {
        if (epp_dependencyReference_Grid_init) {
            return;
        }
        epp_dependencyReference_GridMap = new HashMap<>();
        epp_dependencyReference_Grids = EPP_DependencyReference_Grid.getTableEntities(this.document.getContext(), this, EPP_DependencyReference_Grid.EPP_DependencyReference_Grid, EPP_DependencyReference_Grid.class, epp_dependencyReference_GridMap);
        epp_dependencyReference_Grid_init = true;
    }
    
    /**
     * Same lazy pattern, for the head table.
     */
    public void initEPP_DependencyReference_Heads() throws Throwable {
        if (epp_dependencyReference_Head_init) {
            return;
        }
        epp_dependencyReference_HeadMap = new HashMap<>();
        epp_dependencyReference_Heads = EPP_DependencyReference_Head.getTableEntities(this.document.getContext(), this, EPP_DependencyReference_Head.EPP_DependencyReference_Head, EPP_DependencyReference_Head.class, epp_dependencyReference_HeadMap);
        epp_dependencyReference_Head_init = true;
    }
    
    public static MM_Classification parseEntity(RichDocumentContext _context) throws Throwable {
        // Reads the rich document from the context and applies the same form check as
        // parseDocument.
        MM_Classification result = parseDocument(_context.getRichDocument());
        return result;
    }
    
    public static MM_Classification parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        // Any other source key raises a RuntimeException, so an entity never wraps a document of
        // another form.
        if (!IDLookup.getSourceKey(metaForm).equals(MM_Classification)) {
            throw new RuntimeException("数据对象不是MM_Classification(MM_Classification)的数据对象,无法生成MM_Classification(MM_Classification)实体.");
        }
        MM_Classification result = new MM_Classification();
        result.document = doc;
        return result;
    }
    
    /**
     * For each of the four tables, removes the rows held in its temp list from the cached list,
     * then drops the temp list; a block runs only when both lists exist and the temp list is
     * non-empty.
     */
    private void deleteALLTmp() {
        if (emm_characteristicAllowValues != null && emm_characteristicAllowValue_tmp != null && emm_characteristicAllowValue_tmp.size() > 0) {
            emm_characteristicAllowValues.removeAll(emm_characteristicAllowValue_tmp);
            emm_characteristicAllowValue_tmp.clear();
            emm_characteristicAllowValue_tmp = null;
        }
        if (emm_classificationDtls != null && emm_classificationDtl_tmp != null && emm_classificationDtl_tmp.size() > 0) {
            emm_classificationDtls.removeAll(emm_classificationDtl_tmp);
            emm_classificationDtl_tmp.clear();
            emm_classificationDtl_tmp = null;
        }
        if (epp_dependencyReference_Grids != null && epp_dependencyReference_Grid_tmp != null && epp_dependencyReference_Grid_tmp.size() > 0) {
            epp_dependencyReference_Grids.removeAll(epp_dependencyReference_Grid_tmp);
            epp_dependencyReference_Grid_tmp.clear();
            epp_dependencyReference_Grid_tmp = null;
        }
        if (epp_dependencyReference_Heads != null && epp_dependencyReference_Head_tmp != null && epp_dependencyReference_Head_tmp.size() > 0) {
            epp_dependencyReference_Heads.removeAll(epp_dependencyReference_Head_tmp);
            epp_dependencyReference_Head_tmp.clear();
            epp_dependencyReference_Head_tmp = null;
        }
    }
    
    public List<EMM_CharacteristicAllowValue> emm_characteristicAllowValues() throws Throwable {
        // Temp rows are cleared before the lazy load, so the copy returned never contains them.
        deleteALLTmp();
        initEMM_CharacteristicAllowValues();
        // Returns a copy: adding to or removing from the result leaves the cache untouched.
        return new ArrayList<EMM_CharacteristicAllowValue>(emm_characteristicAllowValues);
    }
    
    public List<EMM_CharacteristicAllowValue> emm_characteristicAllowValues(String filterKey, Object filterValue) throws Throwable {
        // Turns the field key into a column name through key2ColumnNames, then filters the copy
        // that emm_characteristicAllowValues() returns.
        String columnName = EMM_CharacteristicAllowValue.key2ColumnNames.get(filterKey);
        return EntityUtil.filter(emm_characteristicAllowValues(), columnName, filterValue);
    }
    
    /**
     * Adds a row to the document first, then wraps it, so the entity and the document table refer
     * to the same row.
     */
    public EMM_CharacteristicAllowValue newEMM_CharacteristicAllowValue() throws Throwable {
        deleteALLTmp();
        // The row index returned here is used to read the new row's OID from the table.
        int rowIndex = document.appendDetail(EMM_CharacteristicAllowValue.EMM_CharacteristicAllowValue, runValueChanged);
        DataTable rst = document.get_impl(EMM_CharacteristicAllowValue.EMM_CharacteristicAllowValue);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        EMM_CharacteristicAllowValue dtl = new EMM_CharacteristicAllowValue(this.document.getContext(), this, rst, oid, rowIndex, EMM_CharacteristicAllowValue.EMM_CharacteristicAllowValue);
        // With no load done yet, a new list and map hold just the new row; the flag stays false,
        // so a later init call replaces both with the rows read from the document.
        if (!emm_characteristicAllowValue_init) {
            emm_characteristicAllowValues = new ArrayList<>();
            emm_characteristicAllowValueMap = new HashMap<>();
        }
        emm_characteristicAllowValues.add(dtl);
        emm_characteristicAllowValueMap.put(oid, dtl);
        return dtl;
    }
    
    /**
     * Null when the header table has no row.
     */
    public EMM_Classification emm_classification() throws Throwable {
        initEMM_Classification();
        return emm_classification;
    }
    
    /**
     * Clears temp rows, loads lazily, and returns a copy, the same as
     * emm_characteristicAllowValues().
     */
    public List<EMM_ClassificationDtl> emm_classificationDtls() throws Throwable {
        deleteALLTmp();
        initEMM_ClassificationDtls();
        return new ArrayList<EMM_ClassificationDtl>(emm_classificationDtls);
    }
    
    /**
     * Filters the detail copy by the column mapped from filterKey.
     */
    public List<EMM_ClassificationDtl> emm_classificationDtls(String filterKey, Object filterValue) throws Throwable {
        String columnName = EMM_ClassificationDtl.key2ColumnNames.get(filterKey);
        return EntityUtil.filter(emm_classificationDtls(), columnName, filterValue);
    }
    
    /**
     * Clears temp rows, loads lazily, and returns a copy of the grid rows.
     */
    public List<EPP_DependencyReference_Grid> epp_dependencyReference_Grids() throws Throwable {
        deleteALLTmp();
        initEPP_DependencyReference_Grids();
        return new ArrayList<EPP_DependencyReference_Grid>(epp_dependencyReference_Grids);
    }
    
    /**
     * Filters the grid copy by the column mapped from filterKey.
     */
    public List<EPP_DependencyReference_Grid> epp_dependencyReference_Grids(String filterKey, Object filterValue) throws Throwable {
        String columnName = EPP_DependencyReference_Grid.key2ColumnNames.get(filterKey);
        return EntityUtil.filter(epp_dependencyReference_Grids(), columnName, filterValue);
    }
    
    /**
     * Clears temp rows, loads lazily, and returns a copy of the head rows.
     */
    public List<EPP_DependencyReference_Head> epp_dependencyReference_Heads() throws Throwable {
        deleteALLTmp();
        initEPP_DependencyReference_Heads();
        return new ArrayList<EPP_DependencyReference_Head>(epp_dependencyReference_Heads);
    }
    
    /**
     * Int-typed field, read with value_Int like CheckWithError.
     */
    public int getBOMAllowed() throws Throwable {
        return value_Int(BOMAllowed);
    }
    
    public Long getCategoryTypeID() throws Throwable {
        return value_Long(CategoryTypeID);
    }
    
    /**
     * The only getter here that takes a row OID, which is passed on to value_Long together with
     * the key.
     */
    public Long getCharacteristicID(Long oid) throws Throwable {
        return value_Long(CharacteristicID, oid);
    }
    
    public int getCheckWithError() throws Throwable {
        return value_Int(CheckWithError);
    }
    
    public Long getID() throws Throwable {
        return value_Long(ID);
    }
    
    public String getName() throws Throwable {
        return value_String(Name);
    }
    
    public String getUseCode() throws Throwable {
        return value_String(UseCode);
    }
    
    public Long getValidFrom() throws Throwable {
        return value_Long(ValidFrom);
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EMM_CharacteristicAllowValue.class) {
            initEMM_CharacteristicAllowValues();
            return (List<T>)emm_characteristicAllowValues;
        }
        if (tableEntityClass == EMM_Classification.class) {
            initEMM_Classification();
            // The header is wrapped in a one-element list; when the header table had no row, that
            // element is null.
            List<T> result = new ArrayList<T>(1);
            result.add((T)emm_classification);
            return result;
        }
        if (tableEntityClass == EMM_ClassificationDtl.class) {
            initEMM_ClassificationDtls();
            return (List<T>)emm_classificationDtls;
        }
        if (tableEntityClass == EPP_DependencyReference_Grid.class) {
            initEPP_DependencyReference_Grids();
            return (List<T>)epp_dependencyReference_Grids;
        }
        if (tableEntityClass == EPP_DependencyReference_Head.class) {
            initEPP_DependencyReference_Heads();
            return (List<T>)epp_dependencyReference_Heads;
        }
        // Any other class gets a RuntimeException with no message.
        throw new RuntimeException();
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EMM_CharacteristicAllowValue.class) {
            // Only characteristic-value rows can be added through this generic entry point.
            return (T)this.newEMM_CharacteristicAllowValue();
        }
        if (tableEntityClass == EMM_Classification.class) {
            // The header table is fixed: adding to it is refused.
            throw new RuntimeException("头表不能新增");
        }
        if (tableEntityClass == EMM_ClassificationDtl.class) {
            throw new RuntimeException("不存在的表类型");
        }
        if (tableEntityClass == EPP_DependencyReference_Grid.class) {
            throw new RuntimeException("不存在的表类型");
        }
        if (tableEntityClass == EPP_DependencyReference_Head.class) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        // Matched with instanceof; no table of this bill allows deletion through this method, and
        // the header has its own message.
        if (tableEntity instanceof EMM_CharacteristicAllowValue) {
            throw new RuntimeException("不存在的表类型");
        }
        if (tableEntity instanceof EMM_Classification) {
            throw new RuntimeException("头表不能删除");
        }
        if (tableEntity instanceof EMM_ClassificationDtl) {
            throw new RuntimeException("不存在的表类型");
        }
        if (tableEntity instanceof EPP_DependencyReference_Grid) {
            throw new RuntimeException("不存在的表类型");
        }
        if (tableEntity instanceof EPP_DependencyReference_Head) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        // Lists all five table classes, in the same order as the branches of tableEntities.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(5);
        result.add((Class<T>)EMM_CharacteristicAllowValue.class);
        result.add((Class<T>)EMM_Classification.class);
        result.add((Class<T>)EMM_ClassificationDtl.class);
        result.add((Class<T>)EPP_DependencyReference_Grid.class);
        result.add((Class<T>)EPP_DependencyReference_Head.class);
        return result;
    }
    
    public static MM_Classification_Loader loader(RichDocumentContext context) throws Throwable {
        // Fresh loader for condition-based lookups.
        return new MM_Classification_Loader(context);
    }
    
    public static MM_Classification load(RichDocumentContext context, Long primaryValue) throws Throwable {
        // Shortcut for loader(context).load(primaryValue), including its not-found error when no
        // bill has that key.
        return new MM_Classification_Loader(context).load(primaryValue);
    }
    
}

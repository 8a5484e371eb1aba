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
 * EnhancementPoint(EnhancementPoint)<br>
 * 
 * @author 示例团队
 */
public class EnhancementPoint extends AbstractBillEntity {
    /**
     * The empty constructor leaves document unset. parseDocument attaches it after creating the
     * instance.
     */
    protected EnhancementPoint() {}

    /**
     * The source key that parseDocument requires of the document's form; the remaining constants
     * are field keys read by the value getters below.
     */
    public static final String EnhancementPoint = "EnhancementPoint";
    public static final String EnhancementType = "EnhancementType";
    public static final String FormKey = "FormKey";
    public static final String Name = "Name";
    public static final String OrgFieldKey1 = "OrgFieldKey1";
    public static final String OrgFieldKey2 = "OrgFieldKey2";
    public static final String OrgFieldKey3 = "OrgFieldKey3";
    public static final String UseCode = "UseCode";
    /**
     * Each child table uses four fields: the list of row entities, a tmp list whose entries
     * deleteALLTmp strips from that list, an oid-to-entity map, and a flag marking whether the
     * list has been loaded.
     */
    private List<EGS_EnhanceDerivationRules> egs_enhanceDerivationRuless;
    private List<EGS_EnhanceDerivationRules> egs_enhanceDerivationRules_tmp;
    private Map<Long, EGS_EnhanceDerivationRules> egs_enhanceDerivationRulesMap;
    private boolean egs_enhanceDerivationRules_init;
    /**
     * The single header-row entity. It stays null until initEGS_EnhancementPoint finds a row, then
     * remains cached.
     */
    private EGS_EnhancementPoint egs_enhancementPoint;
    private List<EGS_EnhancementPointDtl> egs_enhancementPointDtls;
    private List<EGS_EnhancementPointDtl> egs_enhancementPointDtl_tmp;
    private Map<Long, EGS_EnhancementPointDtl> egs_enhancementPointDtlMap;
    private boolean egs_enhancementPointDtl_init;
    private List<EGS_SrcDerivationFieldKey> egs_srcDerivationFieldKeys;
    private List<EGS_SrcDerivationFieldKey> egs_srcDerivationFieldKey_tmp;
    private Map<Long, EGS_SrcDerivationFieldKey> egs_srcDerivationFieldKeyMap;
    private boolean egs_srcDerivationFieldKey_init;
    private List<EGS_TgtDerivationFieldKey> egs_tgtDerivationFieldKeys;
    private List<EGS_TgtDerivationFieldKey> egs_tgtDerivationFieldKey_tmp;
    private Map<Long, EGS_TgtDerivationFieldKey> egs_tgtDerivationFieldKeyMap;
    private boolean egs_tgtDerivationFieldKey_init;
    
    /**
     * Loads the rule rows once. It creates the oid map, passes it with this bill as parent to
     * getTableEntities, then sets the flag so later calls return at once.
     */
    public void initEGS_EnhanceDerivationRuless() throws Throwable {
        if (egs_enhanceDerivationRules_init) {
            return;
        }
        egs_enhanceDerivationRulesMap = new HashMap<>();
        egs_enhanceDerivationRuless = EGS_EnhanceDerivationRules.getTableEntities(this.document.getContext(), this, EGS_EnhanceDerivationRules.EGS_EnhanceDerivationRules, EGS_EnhanceDerivationRules.class, egs_enhanceDerivationRulesMap);
        // The flag is set only after the list is built, so if getTableEntities throws, the next
        // call tries again.
        egs_enhanceDerivationRules_init = true;
    }
    
    /**
     * No flag is kept here; the null check serves as the loaded marker. When the header table has
     * no row, the lookup is repeated on every call.
     */
    private void initEGS_EnhancementPoint() throws Throwable {
        if (egs_enhancementPoint != null) {
            return;
        }
        DataTable rst = document.get_impl(EGS_EnhancementPoint.EGS_EnhancementPoint);
        // A header entity is built for row 0 only when first() succeeds, with its OID read by the
        // system key.
        if (rst.first()) {
            egs_enhancementPoint = new EGS_EnhancementPoint(this.document.getContext(), this, rst, rst.getLong(SystemField.OID_SYS_KEY), 0, EGS_EnhancementPoint.EGS_EnhancementPoint);
        }
    }
    
    /**
     * Same one-time loading as the rule rows, for the detail table.
     */
    public void initEGS_EnhancementPointDtls() throws Throwable {
        if (egs_enhancementPointDtl_init) {
            return;
        }
        egs_enhancementPointDtlMap = new HashMap<>();
        egs_enhancementPointDtls = EGS_EnhancementPointDtl.getTableEntities(this.document.getContext(), this, EGS_EnhancementPointDtl.EGS_EnhancementPointDtl, EGS_EnhancementPointDtl.class, egs_enhancementPointDtlMap);
        egs_enhancementPointDtl_init = true;
    }
    
    /**
     * Same one-time loading, for the source field key rows.
     */
    public void initEGS_SrcDerivationFieldKeys() throws Throwable {
        if (egs_srcDerivationFieldKey_init) {
            return;
        }
        egs_srcDerivationFieldKeyMap = new HashMap<>();
        egs_srcDerivationFieldKeys = EGS_SrcDerivationFieldKey.getTableEntities(this.document.getContext(), this, EGS_SrcDerivationFieldKey.EGS_SrcDerivationFieldKey, EGS_SrcDerivationFieldKey.class, egs_srcDerivationFieldKeyMap);
        egs_srcDerivationFieldKey_init = true;
    }
    
    /**
     * Same one-time loading, for the target field key rows.
     */
    public void initEGS_TgtDerivationFieldKeys() throws Throwable {
        if (egs_tgtDerivationFieldKey_init) {
            return;
        }
        egs_tgtDerivationFieldKeyMap = new HashMap<>();
        egs_tgtDerivationFieldKeys = EGS_TgtDerivationFieldKey.getTableEntities(this.document.getContext(), this, EGS_TgtDerivationFieldKey.EGS_TgtDerivationFieldKey, EGS_TgtDerivationFieldKey.class, egs_tgtDerivationFieldKeyMap);
        egs_tgtDerivationFieldKey_init = true;
    }
    
    /**
     * Wraps a document as this bill after checking that its form's source key is EnhancementPoint.
     * Only the document is attached, and the child tables are read lazily on first access.
     */
    public static EnhancementPoint parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        // A form with any other source key is rejected with a RuntimeException instead of
        // producing a mismatched entity.
        if (!IDLookup.getSourceKey(metaForm).equals(EnhancementPoint)) {
            throw new RuntimeException("数据对象不是EnhancementPoint(EnhancementPoint)的数据对象,无法生成EnhancementPoint(EnhancementPoint)实体.");
        }
        EnhancementPoint result = new EnhancementPoint();
        result.document = doc;
        return result;
    }
    
    /**
     * Runs before the lists are read or a row is appended. Entries held in any tmp list are
     * removed from the matching main list, then that tmp list is cleared and set to null. A main
     * or tmp list that is null, or a tmp list that is empty, is left untouched.
     */
    private void deleteALLTmp() {
        if (egs_enhanceDerivationRuless != null && egs_enhanceDerivationRules_tmp != null && egs_enhanceDerivationRules_tmp.size() > 0) {
            egs_enhanceDerivationRuless.removeAll(egs_enhanceDerivationRules_tmp);
            egs_enhanceDerivationRules_tmp.clear();
            egs_enhanceDerivationRules_tmp = null;
        }
        if (egs_enhancementPointDtls != null && egs_enhancementPointDtl_tmp != null && egs_enhancementPointDtl_tmp.size() > 0) {
            egs_enhancementPointDtls.removeAll(egs_enhancementPointDtl_tmp);
            egs_enhancementPointDtl_tmp.clear();
            egs_enhancementPointDtl_tmp = null;
        }
        if (egs_srcDerivationFieldKeys != null && egs_srcDerivationFieldKey_tmp != null && egs_srcDerivationFieldKey_tmp.size() > 0) {
            egs_srcDerivationFieldKeys.removeAll(egs_srcDerivationFieldKey_tmp);
            egs_srcDerivationFieldKey_tmp.clear();
            egs_srcDerivationFieldKey_tmp = null;
        }
        if (egs_tgtDerivationFieldKeys != null && egs_tgtDerivationFieldKey_tmp != null && egs_tgtDerivationFieldKey_tmp.size() > 0) {
            egs_tgtDerivationFieldKeys.removeAll(egs_tgtDerivationFieldKey_tmp);
            egs_tgtDerivationFieldKey_tmp.clear();
            egs_tgtDerivationFieldKey_tmp = null;
        }
    }
    
    /**
     * Filters rule rows by parent id. The POID system key goes through the rules class's key map
     * and then the generic filter overload.
     */
    public List<EGS_EnhanceDerivationRules> egs_enhanceDerivationRuless(Long poid) throws Throwable {
        return egs_enhanceDerivationRuless(SystemField.POID_SYS_KEY, poid);
    }
    
    /**
     * Returns a copy, so adding to or removing from the returned list leaves the cached rows
     * unchanged. tableEntities is the method that hands out the cached list itself.
     */
    public List<EGS_EnhanceDerivationRules> egs_enhanceDerivationRuless() throws Throwable {
        deleteALLTmp();
        initEGS_EnhanceDerivationRuless();
        return new ArrayList<EGS_EnhanceDerivationRules>(egs_enhanceDerivationRuless);
    }
    
    /**
     * filterKey is translated through EGS_EnhanceDerivationRules.key2ColumnNames, so a key missing
     * from that map passes a null column name on. Filtering runs over a fresh copy from the
     * no-argument overload.
     */
    public List<EGS_EnhanceDerivationRules> egs_enhanceDerivationRuless(String filterKey, Object filterValue) throws Throwable {
        String columnName = EGS_EnhanceDerivationRules.key2ColumnNames.get(filterKey);
        return EntityUtil.filter(egs_enhanceDerivationRuless(), columnName, filterValue);
    }
    
    public EGS_EnhanceDerivationRules newEGS_EnhanceDerivationRules() throws Throwable {
        deleteALLTmp();
        // appendDetail adds the row to the document's table first, passing runValueChanged along.
        // The returned row index is then used to read the new row's OID.
        int rowIndex = document.appendDetail(EGS_EnhanceDerivationRules.EGS_EnhanceDerivationRules, runValueChanged);
        DataTable rst = document.get_impl(EGS_EnhanceDerivationRules.EGS_EnhanceDerivationRules);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        EGS_EnhanceDerivationRules dtl = new EGS_EnhanceDerivationRules(this.document.getContext(), this, rst, oid, rowIndex, EGS_EnhanceDerivationRules.EGS_EnhanceDerivationRules);
        // If the rule rows were never loaded, a new list and map are started holding just this
        // row. The loaded flag is not set here.
        if (!egs_enhanceDerivationRules_init) {
            egs_enhanceDerivationRuless = new ArrayList<>();
            egs_enhanceDerivationRulesMap = new HashMap<>();
        }
        // The new row goes into both the list and the oid map, keeping the two in step.
        egs_enhanceDerivationRuless.add(dtl);
        egs_enhanceDerivationRulesMap.put(oid, dtl);
        return dtl;
    }
    
    /**
     * Loads the header on first use. The result is null when the header table has no row.
     */
    public EGS_EnhancementPoint egs_enhancementPoint() throws Throwable {
        initEGS_EnhancementPoint();
        return egs_enhancementPoint;
    }
    
    /**
     * Copy of the detail rows, after the same tmp cleanup and one-time load as the other list
     * getters.
     */
    public List<EGS_EnhancementPointDtl> egs_enhancementPointDtls() throws Throwable {
        deleteALLTmp();
        initEGS_EnhancementPointDtls();
        return new ArrayList<EGS_EnhancementPointDtl>(egs_enhancementPointDtls);
    }
    
    /**
     * Translates filterKey through EGS_EnhancementPointDtl's key map, then filters a fresh copy of
     * the detail rows.
     */
    public List<EGS_EnhancementPointDtl> egs_enhancementPointDtls(String filterKey, Object filterValue) throws Throwable {
        String columnName = EGS_EnhancementPointDtl.key2ColumnNames.get(filterKey);
        return EntityUtil.filter(egs_enhancementPointDtls(), columnName, filterValue);
    }
    
    /**
     * Parent-id filter for source field key rows, routed through the generic filter overload.
     */
    public List<EGS_SrcDerivationFieldKey> egs_srcDerivationFieldKeys(Long poid) throws Throwable {
        return egs_srcDerivationFieldKeys(SystemField.POID_SYS_KEY, poid);
    }
    
    /**
     * Copy of the source field key rows, so callers cannot change the cached list through it.
     */
    public List<EGS_SrcDerivationFieldKey> egs_srcDerivationFieldKeys() throws Throwable {
        deleteALLTmp();
        initEGS_SrcDerivationFieldKeys();
        return new ArrayList<EGS_SrcDerivationFieldKey>(egs_srcDerivationFieldKeys);
    }
    
    /**
     * Translates filterKey through EGS_SrcDerivationFieldKey's key map before filtering.
     */
    public List<EGS_SrcDerivationFieldKey> egs_srcDerivationFieldKeys(String filterKey, Object filterValue) throws Throwable {
        String columnName = EGS_SrcDerivationFieldKey.key2ColumnNames.get(filterKey);
        return EntityUtil.filter(egs_srcDerivationFieldKeys(), columnName, filterValue);
    }
    
    /**
     * Parent-id filter for target field key rows.
     */
    public List<EGS_TgtDerivationFieldKey> egs_tgtDerivationFieldKeys(Long poid) throws Throwable {
        return egs_tgtDerivationFieldKeys(SystemField.POID_SYS_KEY, poid);
    }
    
    /**
     * Copy of the target field key rows, loaded on first use.
     */
    public List<EGS_TgtDerivationFieldKey> egs_tgtDerivationFieldKeys() throws Throwable {
        deleteALLTmp();
        initEGS_TgtDerivationFieldKeys();
        return new ArrayList<EGS_TgtDerivationFieldKey>(egs_tgtDerivationFieldKeys);
    }
    
    /**
     * Translates filterKey through EGS_TgtDerivationFieldKey's key map before filtering.
     */
    public List<EGS_TgtDerivationFieldKey> egs_tgtDerivationFieldKeys(String filterKey, Object filterValue) throws Throwable {
        String columnName = EGS_TgtDerivationFieldKey.key2ColumnNames.get(filterKey);
        return EntityUtil.filter(egs_tgtDerivationFieldKeys(), columnName, filterValue);
    }
    
    /**
     * EnhancementType is returned as an int, while the other header fields here are strings.
     */
    public int getEnhancementType() throws Throwable {
        return value_Int(EnhancementType);
    }
    
    public String getFormKey() throws Throwable {
        return value_String(FormKey);
    }
    
    public String getName() throws Throwable {
        return value_String(Name);
    }
    
    public String getOrgFieldKey1() throws Throwable {
        return value_String(OrgFieldKey1);
    }
    
    public String getOrgFieldKey2() throws Throwable {
        return value_String(OrgFieldKey2);
    }
    
    public String getOrgFieldKey3() throws Throwable {
        return value_String(OrgFieldKey3);
    }
    
    public String getUseCode() throws Throwable {
        return value_String(UseCode);
    }
    
    /**
     * Returns the cached list itself, not a copy, and skips the tmp cleanup that the named getters
     * do. Changes a caller makes show up in later copies. For the header type, a new one-element
     * list is built around the single entity.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EGS_EnhanceDerivationRules.class) {
            initEGS_EnhanceDerivationRuless();
            return (List<T>)egs_enhanceDerivationRuless;
        }
        if (tableEntityClass == EGS_EnhancementPoint.class) {
            initEGS_EnhancementPoint();
            List<T> result = new ArrayList<T>(1);
            result.add((T)egs_enhancementPoint);
            return result;
        }
        if (tableEntityClass == EGS_EnhancementPointDtl.class) {
            initEGS_EnhancementPointDtls();
            return (List<T>)egs_enhancementPointDtls;
        }
        if (tableEntityClass == EGS_SrcDerivationFieldKey.class) {
            initEGS_SrcDerivationFieldKeys();
            return (List<T>)egs_srcDerivationFieldKeys;
        }
        if (tableEntityClass == EGS_TgtDerivationFieldKey.class) {
            initEGS_TgtDerivationFieldKeys();
            return (List<T>)egs_tgtDerivationFieldKeys;
        }
        // Any class outside the five handled types gets a RuntimeException with no message.
        throw new RuntimeException();
    }
    
    /**
     * Only rule rows can be added, via newEGS_EnhanceDerivationRules. The header type is refused
     * with a "header table cannot be added" message, and every other class with "table type does
     * not exist".
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EGS_EnhanceDerivationRules.class) {
            return (T)this.newEGS_EnhanceDerivationRules();
        }
        if (tableEntityClass == EGS_EnhancementPoint.class) {
            throw new RuntimeException("头表不能新增");
        }
        if (tableEntityClass == EGS_EnhancementPointDtl.class) {
            throw new RuntimeException("不存在的表类型");
        }
        if (tableEntityClass == EGS_SrcDerivationFieldKey.class) {
            throw new RuntimeException("不存在的表类型");
        }
        if (tableEntityClass == EGS_TgtDerivationFieldKey.class) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Every branch throws, the rule rows included, so no row of this bill can be removed here. The
     * header gets its own "header table cannot be deleted" message.
     */
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        if (tableEntity instanceof EGS_EnhanceDerivationRules) {
            throw new RuntimeException("不存在的表类型");
        }
        if (tableEntity instanceof EGS_EnhancementPoint) {
            throw new RuntimeException("头表不能删除");
        }
        if (tableEntity instanceof EGS_EnhancementPointDtl) {
            throw new RuntimeException("不存在的表类型");
        }
        if (tableEntity instanceof EGS_SrcDerivationFieldKey) {
            throw new RuntimeException("不存在的表类型");
        }
        if (tableEntity instanceof EGS_TgtDerivationFieldKey) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Lists the five child table classes, in the same order tableEntities tests them.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(5);
        result.add((Class<T>)EGS_EnhanceDerivationRules.class);
        result.add((Class<T>)EGS_EnhancementPoint.class);
        result.add((Class<T>)EGS_EnhancementPointDtl.class);
        result.add((Class<T>)EGS_SrcDerivationFieldKey.class);
        result.add((Class<T>)EGS_TgtDerivationFieldKey.class);
        return result;
    }
    
    /**
     * Delegates to EnhancementPoint_Loader, passing the primary value to its load.
     */
    public static EnhancementPoint load(RichDocumentContext context, Long primaryValue) throws Throwable {
        return new EnhancementPoint_Loader(context).load(primaryValue);
    }
    
}

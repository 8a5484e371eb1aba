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
 * PP_VariantTables(PP_VariantTables)<br>
 * 
 * @author 示例团队
 */
public class PP_VariantTables extends AbstractBillEntity {
    protected PP_VariantTables() {}

    /**
     * Form key for this bill. parseDocument compares the document's source key with it, and the
     * loader passes it to its base class.
     */
    public static final String PP_VariantTables = "PP_VariantTables";
    /**
     * Field key that getCode passes to value_String to read the code.
     */
    public static final String Code = "Code";
    /**
     * Field key that getName passes to value_String to read the name.
     */
    public static final String Name = "Name";
    /**
     * Cached detail rows, filled on first use by initEPP_VariantTablesDtls. The public accessor
     * hands out copies of this list, while tableEntities returns the list itself.
     */
    private List<EPP_VariantTablesDtl> epp_variantTablesDtls;
    /**
     * Rows queued for removal. deleteALLTmp takes them out of epp_variantTablesDtls before an
     * accessor reads it, then sets this field to null.
     */
    private List<EPP_VariantTablesDtl> epp_variantTablesDtl_tmp;
    /**
     * OID-keyed map created empty by initEPP_VariantTablesDtls and handed to getTableEntities
     * along with the detail rows.
     */
    private Map<Long, EPP_VariantTablesDtl> epp_variantTablesDtlMap;
    /**
     * Set to true once the detail rows are loaded, so later init calls return at once. Nothing in
     * this class sets it back to false.
     */
    private boolean epp_variantTablesDtl_init;
    private List<EPP_VariantTablesValue> epp_variantTablesValues;
    private List<EPP_VariantTablesValue> epp_variantTablesValue_tmp;
    private Map<Long, EPP_VariantTablesValue> epp_variantTablesValueMap;
    private boolean epp_variantTablesValue_init;
    
    /**
     * Loads the detail rows from the document's context only once. If getTableEntities throws, the
     * flag stays false and the next call tries again with a new empty map.
     */
    public void initEPP_VariantTablesDtls() throws Throwable {
        if (epp_variantTablesDtl_init) {
            return;
        }
        // A new map is built before each load attempt, so getTableEntities always starts from an
        // empty map.
        epp_variantTablesDtlMap = new HashMap<>();
        epp_variantTablesDtls = EPP_VariantTablesDtl.getTableEntities(this.document.getContext(), this, EPP_VariantTablesDtl.EPP_VariantTablesDtl, EPP_VariantTablesDtl.class, epp_variantTablesDtlMap);
        epp_variantTablesDtl_init = true;
    }
    
    /**
     * Loads the value rows lazily, in the same way as the detail rows. The flag is set only after
     * getTableEntities returns, so a failed load is tried again on the next call.
     */
    public void initEPP_VariantTablesValues() throws Throwable {
        if (epp_variantTablesValue_init) {
            return;
        }
        epp_variantTablesValueMap = new HashMap<>();
        epp_variantTablesValues = EPP_VariantTablesValue.getTableEntities(this.document.getContext(), this, EPP_VariantTablesValue.EPP_VariantTablesValue, EPP_VariantTablesValue.class, epp_variantTablesValueMap);
        epp_variantTablesValue_init = true;
    }
    
    /**
     * Takes the rich document out of the context and applies the same form-key check as
     * parseDocument.
     */
    public static PP_VariantTables parseEntity(RichDocumentContext _context) throws Throwable {
        PP_VariantTables result = parseDocument(_context.getRichDocument());
        return result;
    }
    
    /**
     * Wraps the given document by reference. It throws a RuntimeException whose message names
     * PP_VariantTables when the form's source key is anything else; a document of the PP_Version
     * form, for example, is rejected.
     */
    public static PP_VariantTables parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(PP_VariantTables)) {
            throw new RuntimeException("数据对象不是PP_VariantTables(PP_VariantTables)的数据对象,无法生成PP_VariantTables(PP_VariantTables)实体.");
        }
        // The document is set straight after construction. The init methods use
        // this.document.getContext(), so an entity without a document cannot load its tables.
        PP_VariantTables result = new PP_VariantTables();
        result.document = doc;
        return result;
    }
    
    /**
     * For each table, removes the rows listed in its _tmp list from the cached list, then clears
     * the _tmp list and sets it to null. A table is skipped when its cache is not loaded or its
     * _tmp list is null or empty. removeAll matches rows by equals.
     */
    private void deleteALLTmp() {
        if (epp_variantTablesDtls != null && epp_variantTablesDtl_tmp != null && epp_variantTablesDtl_tmp.size() > 0) {
            epp_variantTablesDtls.removeAll(epp_variantTablesDtl_tmp);
            epp_variantTablesDtl_tmp.clear();
            epp_variantTablesDtl_tmp = null;
        }
        if (epp_variantTablesValues != null && epp_variantTablesValue_tmp != null && epp_variantTablesValue_tmp.size() > 0) {
            epp_variantTablesValues.removeAll(epp_variantTablesValue_tmp);
            epp_variantTablesValue_tmp.clear();
            epp_variantTablesValue_tmp = null;
        }
    }
    
    /**
     * Applies pending removals before the lazy load, then returns a new ArrayList. Adding to or
     * removing from the result leaves the cache unchanged.
     */
    public List<EPP_VariantTablesDtl> epp_variantTablesDtls() throws Throwable {
        deleteALLTmp();
        initEPP_VariantTablesDtls();
        return new ArrayList<EPP_VariantTablesDtl>(epp_variantTablesDtls);
    }
    
    /**
     * Turns a field key into its column name through EPP_VariantTablesDtl.key2ColumnNames, then
     * filters a fresh copy of the detail rows on that column.
     */
    public List<EPP_VariantTablesDtl> epp_variantTablesDtls(String filterKey, Object filterValue) throws Throwable {
        String columnName = EPP_VariantTablesDtl.key2ColumnNames.get(filterKey);
        return EntityUtil.filter(epp_variantTablesDtls(), columnName, filterValue);
    }
    
    /**
     * Same steps as the detail accessor, but for the value rows: pending removals first, then the
     * lazy load, then a copy.
     */
    public List<EPP_VariantTablesValue> epp_variantTablesValues() throws Throwable {
        deleteALLTmp();
        initEPP_VariantTablesValues();
        return new ArrayList<EPP_VariantTablesValue>(epp_variantTablesValues);
    }
    
    /**
     * Looks up the column for filterKey in EPP_VariantTablesValue.key2ColumnNames and filters a
     * copy of the value rows on it.
     */
    public List<EPP_VariantTablesValue> epp_variantTablesValues(String filterKey, Object filterValue) throws Throwable {
        String columnName = EPP_VariantTablesValue.key2ColumnNames.get(filterKey);
        return EntityUtil.filter(epp_variantTablesValues(), columnName, filterValue);
    }
    
    public String getCode() throws Throwable {
        return value_String(Code);
    }
    
    public String getName() throws Throwable {
        return value_String(Name);
    }
    
    /**
     * Joins code and name with one space; code "V01" and name "Color" give "V01 Color". Java
     * string concatenation would show a null part as "null".
     */
    public String getCodeName() throws Throwable {
        return getCode() + " " + getName();
    }
    
    /**
     * Unlike the public accessors, this returns the live cached list and does not run
     * deleteALLTmp. Any other class gets a RuntimeException with no message.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EPP_VariantTablesDtl.class) {
            initEPP_VariantTablesDtls();
            return (List<T>)epp_variantTablesDtls;
        }
        if (tableEntityClass == EPP_VariantTablesValue.class) {
            initEPP_VariantTablesValues();
            return (List<T>)epp_variantTablesValues;
        }
        throw new RuntimeException();
    }
    
    /**
     * Neither table of this bill can get new rows through this method. Known classes and unknown
     * classes end in the same exception.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EPP_VariantTablesDtl.class) {
            throw new RuntimeException("不存在的表类型");
        }
        if (tableEntityClass == EPP_VariantTablesValue.class) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Row deletion is refused for every kind of row, so each branch throws the same exception.
     */
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        if (tableEntity instanceof EPP_VariantTablesDtl) {
            throw new RuntimeException("不存在的表类型");
        }
        if (tableEntity instanceof EPP_VariantTablesValue) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Lists the two table classes in a fixed order, detail first and then value. The size hint 2
     * matches the two add calls.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(2);
        result.add((Class<T>)EPP_VariantTablesDtl.class);
        result.add((Class<T>)EPP_VariantTablesValue.class);
        return result;
    }
    
    /**
     * Shortcut that builds a loader on the context and loads by primary key. A missing bill is
     * reported through the loader's not-found error.
     */
    public static PP_VariantTables load(RichDocumentContext context, Long primaryValue) throws Throwable {
        return new PP_VariantTables_Loader(context).load(primaryValue);
    }
    
}

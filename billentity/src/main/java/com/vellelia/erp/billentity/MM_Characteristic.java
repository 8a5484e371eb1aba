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
 * MM_Characteristic(MM_Characteristic)<br>
 * 
 * @author 示例团队
 */
public class MM_Characteristic extends AbstractBillEntity {
    /**
     * Protected so that only the package and subclasses can construct one. parseDocument creates
     * the instance and binds it to a document, and every accessor below reads through that
     * document.
     */
    protected MM_Characteristic() {}

    /**
     * This is the form key: parseDocument compares the form's source key with it, and the loader
     * is built with it. The constants after it are field keys passed to the inherited value_Int,
     * value_String, value_Long and setValue calls, so each getter reads exactly the field whose
     * key string it names.
     */
    public static final String MM_Characteristic = "MM_Characteristic";
    public static final String AdditionalValues = "AdditionalValues";
    public static final String CharacteristicStatus = "CharacteristicStatus";
    public static final String CharacteristicValue = "CharacteristicValue";
    public static final String Code = "Code";
    public static final String DataType = "DataType";
    public static final String DecimalPlaces = "DecimalPlaces";
    public static final String EntryRequired = "EntryRequired";
    public static final String FieldName = "FieldName";
    public static final String FiledKey = "FiledKey";
    public static final String ID = "ID";
    public static final String IntervalValues = "IntervalValues";
    public static final String IsAdditionalValue = "IsAdditionalValue";
    public static final String IsDisplayAllowedValue = "IsDisplayAllowedValue";
    public static final String IsEntryRequired = "IsEntryRequired";
    public static final String IsMultipleValue = "IsMultipleValue";
    public static final String MultipleValues = "MultipleValues";
    public static final String Name = "Name";
    public static final String NegativeValsAllowed = "NegativeValsAllowed";
    public static final String NumberofChar = "NumberofChar";
    public static final String NumberofChars = "NumberofChars";
    public static final String PlantID = "PlantID";
    public static final String RouteRow = "RouteRow";
    public static final String SOID = "SOID";
    public static final String SelectedSetID = "SelectedSetID";
    public static final String SelectedSetSOID = "SelectedSetSOID";
    public static final String TableName = "TableName";
    public static final String UnitID = "UnitID";
    public static final String UnitOfMeasureID = "UnitOfMeasureID";
    public static final String ValueCheckStrategy = "ValueCheckStrategy";
    /**
     * Each detail table is cached in four fields: the loaded row list, a queue of rows waiting to
     * be removed from that list, a map from Long key to row, and a flag saying the list has been
     * loaded. The list and map stay null until the matching init method runs.
     */
    private List<EMM_CharacteristicRestriction> emm_characteristicRestrictions;
    private List<EMM_CharacteristicRestriction> emm_characteristicRestriction_tmp;
    private Map<Long, EMM_CharacteristicRestriction> emm_characteristicRestrictionMap;
    private boolean emm_characteristicRestriction_init;
    /**
     * Same four-field cache for EMM_CharacteristicValue rows. emm_characteristicValues here is the
     * singular table's list, while emm_characteristicValuess below belongs to
     * EMM_CharacteristicValues.
     */
    private List<EMM_CharacteristicValue> emm_characteristicValues;
    private List<EMM_CharacteristicValue> emm_characteristicValue_tmp;
    private Map<Long, EMM_CharacteristicValue> emm_characteristicValueMap;
    private boolean emm_characteristicValue_init;
    private List<EMM_CharacteristicValues> emm_characteristicValuess;
    private List<EMM_CharacteristicValues> emm_characteristicValues_tmp;
    private Map<Long, EMM_CharacteristicValues> emm_characteristicValuesMap;
    private boolean emm_characteristicValues_init;
    /**
     * Both EPP_DependencyReference tables use the same cache layout. Only the Grid table has a
     * filtered accessor in this class.
     */
    private List<EPP_DependencyReference_Grid> epp_dependencyReference_Grids;
    private List<EPP_DependencyReference_Grid> epp_dependencyReference_Grid_tmp;
    private Map<Long, EPP_DependencyReference_Grid> epp_dependencyReference_GridMap;
    private boolean epp_dependencyReference_Grid_init;
    private List<EPP_DependencyReference_Head> epp_dependencyReference_Heads;
    private List<EPP_DependencyReference_Head> epp_dependencyReference_Head_tmp;
    private Map<Long, EPP_DependencyReference_Head> epp_dependencyReference_HeadMap;
    private boolean epp_dependencyReference_Head_init;
    
    /**
     * Loads the restriction rows at most once per entity. The flag is checked first and set only
     * after getTableEntities returns, so a load that throws leaves the flag false and the next
     * call tries again.
     */
    public void initEMM_CharacteristicRestrictions() throws Throwable {
        if (emm_characteristicRestriction_init) {
            return;
        }
        // A fresh map is created just before the load and handed to getTableEntities with the
        // document's context and this entity, so the list and map are replaced together.
        emm_characteristicRestrictionMap = new HashMap<>();
        emm_characteristicRestrictions = EMM_CharacteristicRestriction.getTableEntities(this.document.getContext(), this, EMM_CharacteristicRestriction.EMM_CharacteristicRestriction, EMM_CharacteristicRestriction.class, emm_characteristicRestrictionMap);
        emm_characteristicRestriction_init = true;
    }
    
    /**
     * Same one-time lazy load, for EMM_CharacteristicValue rows.
     */
    public void initEMM_CharacteristicValues() throws Throwable {
        if (emm_characteristicValue_init) {
            return;
        }
        emm_characteristicValueMap = new HashMap<>();
        emm_characteristicValues = EMM_CharacteristicValue.getTableEntities(this.document.getContext(), this, EMM_CharacteristicValue.EMM_CharacteristicValue, EMM_CharacteristicValue.class, emm_characteristicValueMap);
        emm_characteristicValue_init = true;
    }
    
    /**
     * Same lazy load for the plural EMM_CharacteristicValues table, kept in the fields ending in
     * "Values" and "Valuess".
     */
    public void initEMM_CharacteristicValuess() throws Throwable {
        if (emm_characteristicValues_init) {
            return;
        }
        emm_characteristicValuesMap = new HashMap<>();
        emm_characteristicValuess = EMM_CharacteristicValues.getTableEntities(this.document.getContext(), this, EMM_CharacteristicValues.EMM_CharacteristicValues, EMM_CharacteristicValues.class, emm_characteristicValuesMap);
        emm_characteristicValues_init = true;
    }
    
    /**
     * Same lazy load for EPP_DependencyReference_Grid rows.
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
     * Same lazy load for EPP_DependencyReference_Head rows.
     */
    public void initEPP_DependencyReference_Heads() throws Throwable {
        if (epp_dependencyReference_Head_init) {
            return;
        }
        epp_dependencyReference_HeadMap = new HashMap<>();
        epp_dependencyReference_Heads = EPP_DependencyReference_Head.getTableEntities(this.document.getContext(), this, EPP_DependencyReference_Head.EPP_DependencyReference_Head, EPP_DependencyReference_Head.class, epp_dependencyReference_HeadMap);
        epp_dependencyReference_Head_init = true;
    }
    
    /**
     * Takes the rich document out of the context and delegates, so the same form-key check
     * applies.
     */
    public static MM_Characteristic parseEntity(RichDocumentContext _context) throws Throwable {
        MM_Characteristic result = parseDocument(_context.getRichDocument());
        return result;
    }
    
    /**
     * Wraps an already open document without loading anything; detail tables are read later, on
     * first access.
     */
    public static MM_Characteristic parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        // The form's source key must equal "MM_Characteristic" exactly. A document of another
        // form, for example one keyed "MM_CheckOrder", raises a RuntimeException instead of
        // producing a mistyped entity.
        if (!IDLookup.getSourceKey(metaForm).equals(MM_Characteristic)) {
            throw new RuntimeException("数据对象不是MM_Characteristic(MM_Characteristic)的数据对象,无法生成MM_Characteristic(MM_Characteristic)实体.");
        }
        // The new entity shares the given document object, so values written through the setters
        // go into that document.
        MM_Characteristic result = new MM_Characteristic();
        result.document = doc;
        return result;
    }
    
    /**
     * Applies pending removals table by table. Where the list is loaded and the removal queue is
     * non-empty, the queued rows are removed from the list and the queue is discarded. Tables
     * never loaded, or with nothing queued, are left untouched.
     */
    private void deleteALLTmp() {
        if (emm_characteristicRestrictions != null && emm_characteristicRestriction_tmp != null && emm_characteristicRestriction_tmp.size() > 0) {
            emm_characteristicRestrictions.removeAll(emm_characteristicRestriction_tmp);
            emm_characteristicRestriction_tmp.clear();
            // Setting the queue to null means the next queued removal starts a new list, and the
            // size check skips this table until then.
            emm_characteristicRestriction_tmp = null;
        }
        if (emm_characteristicValues != null && emm_characteristicValue_tmp != null && emm_characteristicValue_tmp.size() > 0) {
            emm_characteristicValues.removeAll(emm_characteristicValue_tmp);
            emm_characteristicValue_tmp.clear();
            emm_characteristicValue_tmp = null;
        }
        if (emm_characteristicValuess != null && emm_characteristicValues_tmp != null && emm_characteristicValues_tmp.size() > 0) {
            emm_characteristicValuess.removeAll(emm_characteristicValues_tmp);
            emm_characteristicValues_tmp.clear();
            emm_characteristicValues_tmp = null;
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
    
    /**
     * Each list accessor runs in the same order: apply queued removals, load lazily, then return a
     * new ArrayList. Callers get a copy, so adding to or removing from the result does not change
     * the cache.
     */
    public List<EMM_CharacteristicRestriction> emm_characteristicRestrictions() throws Throwable {
        // Runs before the load so that removals queued against an already loaded list are applied
        // first. On the first call the list is still null and this step skips it.
        deleteALLTmp();
        initEMM_CharacteristicRestrictions();
        return new ArrayList<EMM_CharacteristicRestriction>(emm_characteristicRestrictions);
    }
    
    /**
     * Translates the field key into its column name through the row class's key2ColumnNames table.
     * It then filters the copy from the unfiltered accessor, so the cache is loaded first and is
     * never narrowed by the filter.
     */
    public List<EMM_CharacteristicRestriction> emm_characteristicRestrictions(String filterKey, Object filterValue) throws Throwable {
        String columnName = EMM_CharacteristicRestriction.key2ColumnNames.get(filterKey);
        return EntityUtil.filter(emm_characteristicRestrictions(), columnName, filterValue);
    }
    
    /**
     * Same remove-load-copy pattern for EMM_CharacteristicValue rows.
     */
    public List<EMM_CharacteristicValue> emm_characteristicValues() throws Throwable {
        deleteALLTmp();
        initEMM_CharacteristicValues();
        return new ArrayList<EMM_CharacteristicValue>(emm_characteristicValues);
    }
    
    /**
     * Filters a copy of the EMM_CharacteristicValue rows by the column that filterKey maps to.
     */
    public List<EMM_CharacteristicValue> emm_characteristicValues(String filterKey, Object filterValue) throws Throwable {
        String columnName = EMM_CharacteristicValue.key2ColumnNames.get(filterKey);
        return EntityUtil.filter(emm_characteristicValues(), columnName, filterValue);
    }
    
    /**
     * Same remove-load-copy pattern for EMM_CharacteristicValues rows.
     */
    public List<EMM_CharacteristicValues> emm_characteristicValuess() throws Throwable {
        deleteALLTmp();
        initEMM_CharacteristicValuess();
        return new ArrayList<EMM_CharacteristicValues>(emm_characteristicValuess);
    }
    
    /**
     * Filters a copy of the EMM_CharacteristicValues rows by the column that filterKey maps to.
     */
    public List<EMM_CharacteristicValues> emm_characteristicValuess(String filterKey, Object filterValue) throws Throwable {
        String columnName = EMM_CharacteristicValues.key2ColumnNames.get(filterKey);
        return EntityUtil.filter(emm_characteristicValuess(), columnName, filterValue);
    }
    
    /**
     * Same remove-load-copy pattern for EPP_DependencyReference_Grid rows.
     */
    public List<EPP_DependencyReference_Grid> epp_dependencyReference_Grids() throws Throwable {
        deleteALLTmp();
        initEPP_DependencyReference_Grids();
        return new ArrayList<EPP_DependencyReference_Grid>(epp_dependencyReference_Grids);
    }
    
    /**
     * Filters a copy of the Grid rows by the column that filterKey maps to.
     */
    public List<EPP_DependencyReference_Grid> epp_dependencyReference_Grids(String filterKey, Object filterValue) throws Throwable {
        String columnName = EPP_DependencyReference_Grid.key2ColumnNames.get(filterKey);
        return EntityUtil.filter(epp_dependencyReference_Grids(), columnName, filterValue);
    }
    
    /**
     * Same remove-load-copy pattern for EPP_DependencyReference_Head rows.
     */
    public List<EPP_DependencyReference_Head> epp_dependencyReference_Heads() throws Throwable {
        deleteALLTmp();
        initEPP_DependencyReference_Heads();
        return new ArrayList<EPP_DependencyReference_Head>(epp_dependencyReference_Heads);
    }
    
    /**
     * Head getters return the inherited typed read of the field named by their constant. Flag and
     * code fields are read as int.
     */
    public int getAdditionalValues() throws Throwable {
        return value_Int(AdditionalValues);
    }
    
    public int getCharacteristicStatus() throws Throwable {
        return value_Int(CharacteristicStatus);
    }
    
    /**
     * Unlike the other getters, this one passes a row OID to value_String, so the value is read
     * for that row rather than as a single head value.
     */
    public String getCharacteristicValue(Long oid) throws Throwable {
        return value_String(CharacteristicValue, oid);
    }
    
    public String getCode() throws Throwable {
        return value_String(Code);
    }
    
    public int getDataType() throws Throwable {
        return value_Int(DataType);
    }
    
    /**
     * Setters write through setValue and return this, so calls can be chained, for example
     * setDataType(1).setDecimalPlaces(2).
     */
    public MM_Characteristic setDataType(int value) throws Throwable {
        setValue(DataType, value);
        return this;
    }
    
    public int getDecimalPlaces() throws Throwable {
        return value_Int(DecimalPlaces);
    }
    
    public MM_Characteristic setDecimalPlaces(int value) throws Throwable {
        setValue(DecimalPlaces, value);
        return this;
    }
    
    public int getEntryRequired() throws Throwable {
        return value_Int(EntryRequired);
    }
    
    public MM_Characteristic setEntryRequired(int value) throws Throwable {
        setValue(EntryRequired, value);
        return this;
    }
    
    public String getFieldName() throws Throwable {
        return value_String(FieldName);
    }
    
    public String getFiledKey() throws Throwable {
        return value_String(FiledKey);
    }
    
    public Long getID() throws Throwable {
        return value_Long(ID);
    }
    
    public int getIntervalValues() throws Throwable {
        return value_Int(IntervalValues);
    }
    
    public int getIsAdditionalValue() throws Throwable {
        return value_Int(IsAdditionalValue);
    }
    
    public MM_Characteristic setIsAdditionalValue(int value) throws Throwable {
        setValue(IsAdditionalValue, value);
        return this;
    }
    
    public int getIsDisplayAllowedValue() throws Throwable {
        return value_Int(IsDisplayAllowedValue);
    }
    
    public int getIsEntryRequired() throws Throwable {
        return value_Int(IsEntryRequired);
    }
    
    public int getIsMultipleValue() throws Throwable {
        return value_Int(IsMultipleValue);
    }
    
    public int getMultipleValues() throws Throwable {
        return value_Int(MultipleValues);
    }
    
    public String getName() throws Throwable {
        return value_String(Name);
    }
    
    public MM_Characteristic setName(String value) throws Throwable {
        setValue(Name, value);
        return this;
    }
    
    public int getNegativeValsAllowed() throws Throwable {
        return value_Int(NegativeValsAllowed);
    }
    
    public int getNumberofChar() throws Throwable {
        return value_Int(NumberofChar);
    }
    
    public int getNumberofChars() throws Throwable {
        return value_Int(NumberofChars);
    }
    
    public MM_Characteristic setNumberofChars(int value) throws Throwable {
        setValue(NumberofChars, value);
        return this;
    }
    
    public Long getPlantID() throws Throwable {
        return value_Long(PlantID);
    }
    
    public int getRouteRow() throws Throwable {
        return value_Int(RouteRow);
    }
    
    public Long getSOID() throws Throwable {
        return value_Long(SOID);
    }
    
    public Long getSelectedSetID() throws Throwable {
        return value_Long(SelectedSetID);
    }
    
    public Long getSelectedSetSOID() throws Throwable {
        return value_Long(SelectedSetSOID);
    }
    
    public String getTableName() throws Throwable {
        return value_String(TableName);
    }
    
    public Long getUnitID() throws Throwable {
        return value_Long(UnitID);
    }
    
    public Long getUnitOfMeasureID() throws Throwable {
        return value_Long(UnitOfMeasureID);
    }
    
    public int getValueCheckStrategy() throws Throwable {
        return value_Int(ValueCheckStrategy);
    }
    
    /**
     * Joins code and name with one space: code "C01" and name "Color" give "C01 Color". Java
     * string concatenation turns a null part into the text "null".
     */
    public String getCodeName() throws Throwable {
        return getCode() + " " + getName();
    }
    
    /**
     * Generic access through the base class. It loads the requested table if needed and returns
     * the cached list itself, not a copy, without applying queued removals, so changes to the
     * result change the cache. Classes are matched by identity, so a subclass of a row type does
     * not match.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EMM_CharacteristicRestriction.class) {
            initEMM_CharacteristicRestrictions();
            return (List<T>)emm_characteristicRestrictions;
        }
        if (tableEntityClass == EMM_CharacteristicValue.class) {
            initEMM_CharacteristicValues();
            return (List<T>)emm_characteristicValues;
        }
        if (tableEntityClass == EMM_CharacteristicValues.class) {
            initEMM_CharacteristicValuess();
            return (List<T>)emm_characteristicValuess;
        }
        if (tableEntityClass == EPP_DependencyReference_Grid.class) {
            initEPP_DependencyReference_Grids();
            return (List<T>)epp_dependencyReference_Grids;
        }
        if (tableEntityClass == EPP_DependencyReference_Head.class) {
            initEPP_DependencyReference_Heads();
            return (List<T>)epp_dependencyReference_Heads;
        }
        // Any class other than the five row types raises a RuntimeException with no message.
        throw new RuntimeException();
    }
    
    /**
     * Every branch throws, so this entity refuses to create rows of any of its table types or of
     * any other class.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EMM_CharacteristicRestriction.class) {
            throw new RuntimeException("不存在的表类型");
        }
        if (tableEntityClass == EMM_CharacteristicValue.class) {
            throw new RuntimeException("不存在的表类型");
        }
        if (tableEntityClass == EMM_CharacteristicValues.class) {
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
    
    /**
     * Every branch throws here as well, so no row can be deleted through this entity.
     */
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        if (tableEntity instanceof EMM_CharacteristicRestriction) {
            throw new RuntimeException("不存在的表类型");
        }
        if (tableEntity instanceof EMM_CharacteristicValue) {
            throw new RuntimeException("不存在的表类型");
        }
        if (tableEntity instanceof EMM_CharacteristicValues) {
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
    
    /**
     * Lists the five row types in the same order as the checks in tableEntities.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        // The capacity argument 5 matches the five entries added below.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(5);
        result.add((Class<T>)EMM_CharacteristicRestriction.class);
        result.add((Class<T>)EMM_CharacteristicValue.class);
        result.add((Class<T>)EMM_CharacteristicValues.class);
        result.add((Class<T>)EPP_DependencyReference_Grid.class);
        result.add((Class<T>)EPP_DependencyReference_Head.class);
        return result;
    }
    
    /**
     * Returns a loader for this form, so callers can set conditions before loading.
     */
    public static MM_Characteristic_Loader loader(RichDocumentContext context) throws Throwable {
        return new MM_Characteristic_Loader(context);
    }
    
    /**
     * Loads by primary key with a fresh loader; a missing record goes to the loader's not-found
     * error instead of coming back as null.
     */
    public static MM_Characteristic load(RichDocumentContext context, Long primaryValue) throws Throwable {
        return new MM_Characteristic_Loader(context).load(primaryValue);
    }
    
}

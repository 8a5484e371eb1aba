/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.erp.entity.util.EntityArrayList;
import com.vellelia.erp.entity.util.EntityUtil;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.common.def.SystemField;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * EGS_Object_Characteristic(EGS_Object_Characteristic)数据库表<br>
 * 
 * @author 示例团队
 */
public class EGS_Object_Characteristic extends AbstractTableEntity {
    /**
     * Table name for this entity. It is the default table key of the four-argument constructor and
     * the table the loader queries.
     */
    public static final String EGS_Object_Characteristic = "EGS_Object_Characteristic";
    protected EGS_Object_Characteristic() {
        super();
    }
    
    /**
     * Wraps row rowIndex under billEntity with a caller-chosen tableKey. getTableEntitie uses this
     * form.
     */
    public EGS_Object_Characteristic(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Wraps a standalone row. The table key becomes EGS_Object_Characteristic, and billEntity is
     * not assigned here.
     */
    public EGS_Object_Characteristic(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EGS_Object_Characteristic;
    }
    
    /**
     * Factory for one row that simply delegates to the four-argument constructor.
     */
    public static EGS_Object_Characteristic parseRowset(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        return new EGS_Object_Characteristic(context, data, oid, rowIndex);
    }
    
    /**
     * Same as the single-row parseRowset, with a null context.
     */
    public static EGS_Object_Characteristic parseRowset(DataTable data, Long oid, int rowIndex) {
        return parseRowset(null, data, oid, rowIndex);
    }
    
    /**
     * Turns every row of data into an entity, in row order. A null table yields null; a table with
     * zero rows yields an empty list.
     */
    public static List<EGS_Object_Characteristic> parseRowset(RichDocumentContext context, DataTable data) throws Throwable {
        if (data == null) {
            return null;
        }
        // The list is sized to the row count up front, so a three-row table gives a list of
        // capacity three holding three entities.
        int length = data.size();
        List<EGS_Object_Characteristic> result = new ArrayList<EGS_Object_Characteristic>(length);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            // Each row's OID is read by the system OID key and passed to the single-row factory
            // with that row's index.
            Long oid = data.getLong(rowIndex, SystemField.OID_SYS_KEY);
            EGS_Object_Characteristic resultDtl = parseRowset(context, data, oid, rowIndex);
            result.add(resultDtl);
        }
        return result;
    }
    
    /**
     * Whole-table parse with a null context, delegating to the two-argument parseRowset.
     */
    public static List<EGS_Object_Characteristic> parseRowset(DataTable data) throws Throwable {
        return parseRowset(null, data);
    }
    
    /**
     * Returns the bill entity stored by the six-argument constructor; the four-argument
     * constructors do not assign it here.
     */
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Ties this table to the bill key CL20N.CL20N.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return CL20N.CL20N;
    }
    
    /**
     * Column-name constants follow. Each one is also a key in key2ColumnNames and the argument of
     * the matching getter or setter.
     */
    public static final String CategoryTypeID = "CategoryTypeID";
    public static final String CharacteristicID = "CharacteristicID";
    public static final String CharacteristicValue = "CharacteristicValue";
    /**
     * The three Characteristic_*_NODB constants are handled exactly like the other columns here.
     * Each has a setter, and none has a getter in this class.
     */
    public static final String Characteristic_IsShowCharacteristic_NODB = "Characteristic_IsShowCharacteristic_NODB";
    public static final String Characteristic_ObjectID_NODB = "Characteristic_ObjectID_NODB";
    public static final String Characteristic_ObjectID_NODBItemKey = "Characteristic_ObjectID_NODBItemKey";
    public static final String ClassificationID = "ClassificationID";
    public static final String IsAdd = "IsAdd";
    public static final String IsDisplayAllowedValue = "IsDisplayAllowedValue";
    public static final String IsOnlyDisplayValue = "IsOnlyDisplayValue";
    public static final String OID = "OID";
    public static final String ReferenceBill = "ReferenceBill";
    public static final String SOID = "SOID";
    public static final String Sequence = "Sequence";
    /**
     * Identity map from field key to column name. The loader's orderBy uses it to translate field
     * keys, and a key missing here yields null.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("CategoryTypeID", CategoryTypeID);
        key2ColumnNames.put("CharacteristicID", CharacteristicID);
        key2ColumnNames.put("CharacteristicValue", CharacteristicValue);
        key2ColumnNames.put("Characteristic_IsShowCharacteristic_NODB", Characteristic_IsShowCharacteristic_NODB);
        key2ColumnNames.put("Characteristic_ObjectID_NODB", Characteristic_ObjectID_NODB);
        key2ColumnNames.put("Characteristic_ObjectID_NODBItemKey", Characteristic_ObjectID_NODBItemKey);
        key2ColumnNames.put("ClassificationID", ClassificationID);
        key2ColumnNames.put("IsAdd", IsAdd);
        key2ColumnNames.put("IsDisplayAllowedValue", IsDisplayAllowedValue);
        key2ColumnNames.put("IsOnlyDisplayValue", IsOnlyDisplayValue);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("ReferenceBill", ReferenceBill);
        key2ColumnNames.put("SOID", SOID);
        key2ColumnNames.put("Sequence", Sequence);
    }

    /**
     * Answers the inherited column lookup from key2ColumnNames; an unknown key returns null.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Reads the Long column through value_Long. Each getter pairs with a setter that writes
     * through valueByColumnName.
     */
    public Long getCategoryTypeID() throws Throwable {
        return value_Long(CategoryTypeID);
    }
    
    /**
     * Writes the column through valueByColumnName and returns this, so setters chain, e.g.
     * e.setCategoryTypeID(1L).setCharacteristicID(4L).setCharacteristicValue("x").
     */
    public EGS_Object_Characteristic setCategoryTypeID(Long value) throws Throwable {
        valueByColumnName(CategoryTypeID, value);
        return this;
    }
    
    public Long getCharacteristicID() throws Throwable {
        return value_Long(CharacteristicID);
    }
    
    public EGS_Object_Characteristic setCharacteristicID(Long value) throws Throwable {
        valueByColumnName(CharacteristicID, value);
        return this;
    }
    
    public String getCharacteristicValue() throws Throwable {
        return value_String(CharacteristicValue);
    }
    
    public EGS_Object_Characteristic setCharacteristicValue(String value) throws Throwable {
        valueByColumnName(CharacteristicValue, value);
        return this;
    }
    
    /**
     * Takes a primitive int like the IsAdd and IsDisplayAllowedValue setters. It is write-only
     * here, since the class has no matching getter.
     */
    public EGS_Object_Characteristic setCharacteristic_IsShowCharacteristic_NODB(int value) throws Throwable {
        valueByColumnName(Characteristic_IsShowCharacteristic_NODB, value);
        return this;
    }
    
    /**
     * Writes a Long and has no getter in this class; its ItemKey companion below takes a String.
     */
    public EGS_Object_Characteristic setCharacteristic_ObjectID_NODB(Long value) throws Throwable {
        valueByColumnName(Characteristic_ObjectID_NODB, value);
        return this;
    }
    
    public EGS_Object_Characteristic setCharacteristic_ObjectID_NODBItemKey(String value) throws Throwable {
        valueByColumnName(Characteristic_ObjectID_NODBItemKey, value);
        return this;
    }
    
    public Long getClassificationID() throws Throwable {
        return value_Long(ClassificationID);
    }
    
    public EGS_Object_Characteristic setClassificationID(Long value) throws Throwable {
        valueByColumnName(ClassificationID, value);
        return this;
    }
    
    /**
     * The Is* flags are read as primitive ints through value_Int and written back as ints.
     */
    public int getIsAdd() throws Throwable {
        return value_Int(IsAdd);
    }
    
    public EGS_Object_Characteristic setIsAdd(int value) throws Throwable {
        valueByColumnName(IsAdd, value);
        return this;
    }
    
    public int getIsDisplayAllowedValue() throws Throwable {
        return value_Int(IsDisplayAllowedValue);
    }
    
    public EGS_Object_Characteristic setIsDisplayAllowedValue(int value) throws Throwable {
        valueByColumnName(IsDisplayAllowedValue, value);
        return this;
    }
    
    public int getIsOnlyDisplayValue() throws Throwable {
        return value_Int(IsOnlyDisplayValue);
    }
    
    public EGS_Object_Characteristic setIsOnlyDisplayValue(int value) throws Throwable {
        valueByColumnName(IsOnlyDisplayValue, value);
        return this;
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * ReferenceBill is a String column with both getter and setter, unlike the Long ID columns.
     */
    public String getReferenceBill() throws Throwable {
        return value_String(ReferenceBill);
    }
    
    public EGS_Object_Characteristic setReferenceBill(String value) throws Throwable {
        valueByColumnName(ReferenceBill, value);
        return this;
    }
    
    /**
     * Sequence has only a getter in this class and is read as an int.
     */
    public int getSequence() throws Throwable {
        return value_Int(Sequence);
    }
    
    /**
     * Primary identity is the OID column.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Entry point for querying this table. Chain conditions such as CategoryTypeID or SOID on the
     * returned loader, then call load or loadList.
     */
    public static EGS_Object_Characteristic_Loader loader(RichDocumentContext context) throws Throwable {
        return new EGS_Object_Characteristic_Loader(context);
    }
    /**
     * If the parent document has a table under tableKey, returns an EntityArrayList over it built
     * from context, parent, clz and map. Otherwise returns an empty small list from EntityUtil
     * rather than null.
     */
    public static List<EGS_Object_Characteristic> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EGS_Object_Characteristic> clz, final Map<Long, EGS_Object_Characteristic> map) throws Throwable {
        List<EGS_Object_Characteristic> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EGS_Object_Characteristic>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Returns the entity for the row with the given oid, or null when the table is missing, empty,
     * or has no such row.
     */
    public static EGS_Object_Characteristic getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EGS_Object_Characteristic result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            // Only bks[0] is used, so with duplicate OIDs the first matching row wins.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new EGS_Object_Characteristic(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}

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
 * EGS_Object_Classification(EGS_Object_Classification)数据库表<br>
 * 
 * @author 示例团队
 */
public class EGS_Object_Classification extends AbstractTableEntity {
    /**
     * Table name for this entity. It is the table key of the four-argument constructor and the
     * table the loader is bound to.
     */
    public static final String EGS_Object_Classification = "EGS_Object_Classification";
    protected EGS_Object_Classification() {
        super();
    }
    
    /**
     * Wraps row rowIndex under billEntity with the caller's tableKey. getTableEntitie builds
     * entities this way.
     */
    public EGS_Object_Classification(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Wraps a row with no bill entity assigned here; the table key falls back to
     * EGS_Object_Classification.
     */
    public EGS_Object_Classification(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EGS_Object_Classification;
    }
    
    /**
     * Single-row factory that delegates to the four-argument constructor.
     */
    public static EGS_Object_Classification parseRowset(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        return new EGS_Object_Classification(context, data, oid, rowIndex);
    }
    
    /**
     * Converts every row of data into an entity, in row order. A null table returns null, and zero
     * rows return an empty list.
     */
    public static List<EGS_Object_Classification> parseRowset(RichDocumentContext context, DataTable data) throws Throwable {
        if (data == null) {
            return null;
        }
        // The row count sizes the list, and the loop runs exactly that many times, once per row
        // index from zero.
        int length = data.size();
        List<EGS_Object_Classification> result = new ArrayList<EGS_Object_Classification>(length);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            // Each row's OID is read by the system OID key and paired with its row index.
            Long oid = data.getLong(rowIndex, SystemField.OID_SYS_KEY);
            EGS_Object_Classification resultDtl = parseRowset(context, data, oid, rowIndex);
            result.add(resultDtl);
        }
        return result;
    }
    
    /**
     * Returns the bill entity stored by the six-argument constructor; the four-argument
     * constructor does not assign it here.
     */
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Reports CL20N.CL20N as the owning bill key, the same one EGS_Object_Characteristic uses.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return CL20N.CL20N;
    }
    
    /**
     * Column-name constants follow. Each is also a key in key2ColumnNames and the argument given
     * to the matching getter or setter.
     */
    public static final String CategoryStatus = "CategoryStatus";
    public static final String CategoryTypeID = "CategoryTypeID";
    public static final String ClassificationID = "ClassificationID";
    public static final String Classification_ObjectID_NODB = "Classification_ObjectID_NODB";
    public static final String Classification_ObjectID_NODBItemKey = "Classification_ObjectID_NODBItemKey";
    public static final String Classification_OperationType_NODB = "Classification_OperationType_NODB";
    public static final String IsStandardClass = "IsStandardClass";
    public static final String Notes = "Notes";
    public static final String OID = "OID";
    public static final String ObjectCode = "ObjectCode";
    public static final String SOID = "SOID";
    public static final String SelectField = "SelectField";
    public static final String Sequence = "Sequence";
    /**
     * Identity map from field key to column name; any key not listed maps to null.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("CategoryStatus", CategoryStatus);
        key2ColumnNames.put("CategoryTypeID", CategoryTypeID);
        key2ColumnNames.put("ClassificationID", ClassificationID);
        key2ColumnNames.put("Classification_ObjectID_NODB", Classification_ObjectID_NODB);
        key2ColumnNames.put("Classification_ObjectID_NODBItemKey", Classification_ObjectID_NODBItemKey);
        key2ColumnNames.put("Classification_OperationType_NODB", Classification_OperationType_NODB);
        key2ColumnNames.put("IsStandardClass", IsStandardClass);
        key2ColumnNames.put("Notes", Notes);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("ObjectCode", ObjectCode);
        key2ColumnNames.put("SOID", SOID);
        key2ColumnNames.put("SelectField", SelectField);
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
     * CategoryStatus is read as a primitive int through value_Int, while the ID columns use
     * value_Long.
     */
    public int getCategoryStatus() throws Throwable {
        return value_Int(CategoryStatus);
    }
    
    /**
     * Writes through valueByColumnName and returns this. All setters here chain, e.g.
     * c.setCategoryStatus(1).setNotes("n").
     */
    public EGS_Object_Classification setCategoryStatus(int value) throws Throwable {
        valueByColumnName(CategoryStatus, value);
        return this;
    }
    
    public Long getCategoryTypeID() throws Throwable {
        return value_Long(CategoryTypeID);
    }
    
    public EGS_Object_Classification setCategoryTypeID(Long value) throws Throwable {
        valueByColumnName(CategoryTypeID, value);
        return this;
    }
    
    public Long getClassificationID() throws Throwable {
        return value_Long(ClassificationID);
    }
    
    public EGS_Object_Classification setClassificationID(Long value) throws Throwable {
        valueByColumnName(ClassificationID, value);
        return this;
    }
    
    /**
     * Classification_ObjectID_NODB has both getter and setter here. Its ItemKey companion has only
     * a setter.
     */
    public Long getClassification_ObjectID_NODB() throws Throwable {
        return value_Long(Classification_ObjectID_NODB);
    }
    
    public EGS_Object_Classification setClassification_ObjectID_NODB(Long value) throws Throwable {
        valueByColumnName(Classification_ObjectID_NODB, value);
        return this;
    }
    
    public EGS_Object_Classification setClassification_ObjectID_NODBItemKey(String value) throws Throwable {
        valueByColumnName(Classification_ObjectID_NODBItemKey, value);
        return this;
    }
    
    /**
     * Classification_OperationType_NODB is a String column, read through value_String and written
     * through valueByColumnName.
     */
    public String getClassification_OperationType_NODB() throws Throwable {
        return value_String(Classification_OperationType_NODB);
    }
    
    public EGS_Object_Classification setClassification_OperationType_NODB(String value) throws Throwable {
        valueByColumnName(Classification_OperationType_NODB, value);
        return this;
    }
    
    /**
     * IsStandardClass is an int column with getter and setter.
     */
    public int getIsStandardClass() throws Throwable {
        return value_Int(IsStandardClass);
    }
    
    public EGS_Object_Classification setIsStandardClass(int value) throws Throwable {
        valueByColumnName(IsStandardClass, value);
        return this;
    }
    
    /**
     * Notes is a String column with getter and setter.
     */
    public String getNotes() throws Throwable {
        return value_String(Notes);
    }
    
    public EGS_Object_Classification setNotes(String value) throws Throwable {
        valueByColumnName(Notes, value);
        return this;
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * SelectField is read as an int and has no setter in this class.
     */
    public int getSelectField() throws Throwable {
        return value_Int(SelectField);
    }
    
    /**
     * Primary identity is the OID column.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Starts a query on EGS_Object_Classification; add conditions to the returned loader, then
     * load.
     */
    public static EGS_Object_Classification_Loader loader(RichDocumentContext context) throws Throwable {
        return new EGS_Object_Classification_Loader(context);
    }
    /**
     * When the parent document holds a table under tableKey, returns an EntityArrayList built from
     * context, parent, clz and map. Otherwise returns an empty small list from EntityUtil, never
     * null.
     */
    public static List<EGS_Object_Classification> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EGS_Object_Classification> clz, final Map<Long, EGS_Object_Classification> map) throws Throwable {
        List<EGS_Object_Classification> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EGS_Object_Classification>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Returns the wrapped row whose OID equals oid. The result is null when the table is absent,
     * has zero rows, or lacks that OID.
     */
    public static EGS_Object_Classification getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EGS_Object_Classification result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            // A null or empty index array means no match. With duplicate OIDs, only the first
            // index, bks[0], is wrapped.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new EGS_Object_Classification(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}

/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.util.HashMap;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.erp.entity.util.AbstractTableLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * EBC_Characteristic(EBC_Characteristic)数据库表<br>
 * 
 * @author 示例团队
 */
public class EBC_Characteristic extends AbstractTableEntity {
    /**
     * Table key used by the constructor, by load and by the loader. Inside this class the bare
     * name EBC_Characteristic in a value position refers to this string.
     */
    public static final String EBC_Characteristic = "EBC_Characteristic";
    /**
     * Creates an entity with no context and no row. It is protected, so only subclasses and this
     * package can create one.
     */
    protected EBC_Characteristic() {
        super();
    }
    
    /**
     * Binds the entity to one row of data. tableKey is set after super because the super call must
     * come first.
     */
    public EBC_Characteristic(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EBC_Characteristic;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Null means this table is not tied to any bill key.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return null;
    }
    
    public static final String Code = "Code";
    public static final String ConsVchFieldKey = "ConsVchFieldKey";
    public static final String DataSrcType = "DataSrcType";
    public static final String DataType = "DataType";
    public static final String DicKey = "DicKey";
    public static final String FIVchFieldKey = "FIVchFieldKey";
    public static final String IsSubAssign = "IsSubAssign";
    public static final String Name = "Name";
    public static final String OID = "OID";
    public static final String ShowPriority = "ShowPriority";
    public static final String VchFieldFormula = "VchFieldFormula";
    /**
     * Maps each of the eleven field keys to an equal column name. getColumnNameByKey returns null
     * for any key not listed here.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("Code", Code);
        key2ColumnNames.put("ConsVchFieldKey", ConsVchFieldKey);
        key2ColumnNames.put("DataSrcType", DataSrcType);
        key2ColumnNames.put("DataType", DataType);
        key2ColumnNames.put("DicKey", DicKey);
        key2ColumnNames.put("FIVchFieldKey", FIVchFieldKey);
        key2ColumnNames.put("IsSubAssign", IsSubAssign);
        key2ColumnNames.put("Name", Name);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("ShowPriority", ShowPriority);
        key2ColumnNames.put("VchFieldFormula", VchFieldFormula);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Like the other String getters, this reads its column from this entity's row through
     * value_String.
     */
    public String getCode() throws Throwable {
        return value_String(Code);
    }
    
    public String getConsVchFieldKey() throws Throwable {
        return value_String(ConsVchFieldKey);
    }
    
    public String getDataSrcType() throws Throwable {
        return value_String(DataSrcType);
    }
    
    public String getDataType() throws Throwable {
        return value_String(DataType);
    }
    
    public String getDicKey() throws Throwable {
        return value_String(DicKey);
    }
    
    public String getFIVchFieldKey() throws Throwable {
        return value_String(FIVchFieldKey);
    }
    
    /**
     * IsSubAssign is stored and read as an int, not a boolean, so callers compare it with numbers.
     */
    public int getIsSubAssign() throws Throwable {
        return value_Int(IsSubAssign);
    }
    
    public String getName() throws Throwable {
        return value_String(Name);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public String getVchFieldFormula() throws Throwable {
        return value_String(VchFieldFormula);
    }
    
    /**
     * The primary ID is the value of the OID column.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Each call returns a new loader with no conditions. Use it to search by Code, ConsVchFieldKey
     * or IsSubAssign instead of by key.
     */
    public static EBC_Characteristic_Loader loader(RichDocumentContext context) throws Throwable {
        return new EBC_Characteristic_Loader(context);
    }
    
    /**
     * Loads one record directly by its primary key, without building conditions on a loader.
     */
    public static EBC_Characteristic load(RichDocumentContext context, Long primaryValue) throws Throwable {
        // Looks up by the primary key value, not by loader conditions.
        DataTable data = EntityContext.findTableEntityData(context, EBC_Characteristic, primaryValue);
        // Both a null table and an empty table lead to throwTableEntityNotNullError, which is
        // given the class and the key that was asked for.
        if (data == null || data.size() == 0) {
            AbstractTableLoader.throwTableEntityNotNullError(EBC_Characteristic.class, primaryValue);
        }
        // Uses row 0, and takes the OID from the primaryValue argument rather than reading it from
        // the row.
        return new EBC_Characteristic(context, data, primaryValue, 0);
    }

}

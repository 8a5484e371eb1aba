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
 * EMM_Characteristic(EMM_Characteristic)数据库表<br>
 * 
 * @author 示例团队
 */
public class EMM_Characteristic extends AbstractTableEntity {
    /**
     * Table key string, used as tableKey by the data constructor and as the table name passed to
     * EntityContext by load.
     */
    public static final String EMM_Characteristic = "EMM_Characteristic";
    /**
     * Leaves all setup to the superclass's no-argument constructor.
     */
    protected EMM_Characteristic() {
        super();
    }
    
    /**
     * The only constructor that binds data; it never sets billEntity, so getBillEntity returns
     * whatever the superclass holds.
     */
    public EMM_Characteristic(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EMM_Characteristic;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        // Null because this table names no owning bill, unlike the detail tables in this package
        // that return a bill key.
        return null;
    }
    
    public static final String Code = "Code";
    public static final String DataType = "DataType";
    public static final String DecimalPlaces = "DecimalPlaces";
    public static final String FieldName = "FieldName";
    public static final String IsAdditionalValue = "IsAdditionalValue";
    public static final String IsDisplayAllowedValue = "IsDisplayAllowedValue";
    public static final String MultipleValues = "MultipleValues";
    public static final String Name = "Name";
    /**
     * NumberofChar and NumberofChars are two separate columns, each mapped and each read through
     * its own int getter; they are not aliases.
     */
    public static final String NumberofChar = "NumberofChar";
    public static final String NumberofChars = "NumberofChars";
    public static final String OID = "OID";
    public static final String PlantID = "PlantID";
    public static final String SelectedSetID = "SelectedSetID";
    public static final String TableName = "TableName";
    public static final String UnitOfMeasureID = "UnitOfMeasureID";
    public static final String ValueCheckStrategy = "ValueCheckStrategy";
    /**
     * Identity mapping of key to column name; getColumnNameByKey returns null for any key not
     * listed, so a misspelled key such as "Numberofchar" finds no column.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("Code", Code);
        key2ColumnNames.put("DataType", DataType);
        key2ColumnNames.put("DecimalPlaces", DecimalPlaces);
        key2ColumnNames.put("FieldName", FieldName);
        key2ColumnNames.put("IsAdditionalValue", IsAdditionalValue);
        key2ColumnNames.put("IsDisplayAllowedValue", IsDisplayAllowedValue);
        key2ColumnNames.put("MultipleValues", MultipleValues);
        key2ColumnNames.put("Name", Name);
        key2ColumnNames.put("NumberofChar", NumberofChar);
        key2ColumnNames.put("NumberofChars", NumberofChars);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("PlantID", PlantID);
        key2ColumnNames.put("SelectedSetID", SelectedSetID);
        key2ColumnNames.put("TableName", TableName);
        key2ColumnNames.put("UnitOfMeasureID", UnitOfMeasureID);
        key2ColumnNames.put("ValueCheckStrategy", ValueCheckStrategy);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    public String getCode() throws Throwable {
        return value_String(Code);
    }
    
    /**
     * Returns the raw int stored in DataType; this class maps it to nothing.
     */
    public int getDataType() throws Throwable {
        return value_Int(DataType);
    }
    
    public int getDecimalPlaces() throws Throwable {
        return value_Int(DecimalPlaces);
    }
    
    public String getFieldName() throws Throwable {
        return value_String(FieldName);
    }
    
    /**
     * Like IsDisplayAllowedValue and MultipleValues, this column is read as an int, not a boolean,
     * so callers compare the number themselves.
     */
    public int getIsAdditionalValue() throws Throwable {
        return value_Int(IsAdditionalValue);
    }
    
    public int getIsDisplayAllowedValue() throws Throwable {
        return value_Int(IsDisplayAllowedValue);
    }
    
    public int getMultipleValues() throws Throwable {
        return value_Int(MultipleValues);
    }
    
    public String getName() throws Throwable {
        return value_String(Name);
    }
    
    public int getNumberofChar() throws Throwable {
        return value_Int(NumberofChar);
    }
    
    public int getNumberofChars() throws Throwable {
        return value_Int(NumberofChars);
    }
    
    /**
     * Read from the bound row's OID column, which primaryID also returns.
     */
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public Long getPlantID() throws Throwable {
        return value_Long(PlantID);
    }
    
    public Long getSelectedSetID() throws Throwable {
        return value_Long(SelectedSetID);
    }
    
    public String getTableName() throws Throwable {
        return value_String(TableName);
    }
    
    public Long getUnitOfMeasureID() throws Throwable {
        return value_Long(UnitOfMeasureID);
    }
    
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Each call creates a new loader, so criteria added to one loader do not carry over to the
     * next.
     */
    public static EMM_CharacteristicLoader loader(RichDocumentContext context) throws Throwable {
        return new EMM_CharacteristicLoader(context);
    }
    
    /**
     * Looks up the data for this table by primary key; when nothing or an empty table comes back,
     * it calls throwTableEntityNotNullError with this class and the key.
     */
    public static EMM_Characteristic load(RichDocumentContext context, Long primaryValue) throws Throwable {
        DataTable data = EntityContext.findTableEntityData(context, EMM_Characteristic, primaryValue);
        if (data == null || data.size() == 0) {
            AbstractTableLoader.throwTableEntityNotNullError(EMM_Characteristic.class, primaryValue);
        }
        // Wraps row 0 of the lookup result, so if more than one row came back only the first is
        // used.
        return new EMM_Characteristic(context, data, primaryValue, 0);
    }

}

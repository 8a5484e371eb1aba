/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.util.HashMap;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * EGS_DefineConditionTable(EGS_DefineConditionTable)数据库表<br>
 * 
 * @author 示例团队
 */
public class EGS_DefineConditionTable extends AbstractTableEntity {
    /**
     * Table key assigned in the public constructor and used to identify the table to the loader.
     */
    public static final String EGS_DefineConditionTable = "EGS_DefineConditionTable";
    protected EGS_DefineConditionTable() {
        super();
    }
    
    /**
     * Wraps row rowIndex of data with the given oid and fixes tableKey; no parent bill is
     * assigned.
     */
    public EGS_DefineConditionTable(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EGS_DefineConditionTable;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Returns null, so no bill key is associated with this table.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return null;
    }
    
    /**
     * The key strings match the column names exactly, including the spellings BussinessFormKey and
     * billMgtSourceTableKey.
     */
    public static final String Application = "Application";
    public static final String BillMgtKey = "BillMgtKey";
    public static final String BussinessFormKey = "BussinessFormKey";
    public static final String Code = "Code";
    public static final String ConditionValueTableName = "ConditionValueTableName";
    public static final String Enable = "Enable";
    public static final String IsHasXml = "IsHasXml";
    public static final String IsIncludeScale = "IsIncludeScale";
    public static final String IsIncludeValidPeriod = "IsIncludeValidPeriod";
    public static final String IsNormalConditionTable = "IsNormalConditionTable";
    public static final String Name = "Name";
    public static final String OID = "OID";
    public static final String SOID = "SOID";
    public static final String ScaleConditionValueTableName = "ScaleConditionValueTableName";
    public static final String TableUsage = "TableUsage";
    /**
     * Starts with a lowercase letter, unlike the other keys, and its getter is named
     * getbillMgtSourceTableKey to match.
     */
    public static final String billMgtSourceTableKey = "billMgtSourceTableKey";
    /**
     * Also holds keys with no getter in this class, such as Enable, IsHasXml and SOID, so
     * getColumnNameByKey still resolves them.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("Application", Application);
        key2ColumnNames.put("BillMgtKey", BillMgtKey);
        key2ColumnNames.put("BussinessFormKey", BussinessFormKey);
        key2ColumnNames.put("Code", Code);
        key2ColumnNames.put("ConditionValueTableName", ConditionValueTableName);
        key2ColumnNames.put("Enable", Enable);
        key2ColumnNames.put("IsHasXml", IsHasXml);
        key2ColumnNames.put("IsIncludeScale", IsIncludeScale);
        key2ColumnNames.put("IsIncludeValidPeriod", IsIncludeValidPeriod);
        key2ColumnNames.put("IsNormalConditionTable", IsNormalConditionTable);
        key2ColumnNames.put("Name", Name);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("SOID", SOID);
        key2ColumnNames.put("ScaleConditionValueTableName", ScaleConditionValueTableName);
        key2ColumnNames.put("TableUsage", TableUsage);
        key2ColumnNames.put("billMgtSourceTableKey", billMgtSourceTableKey);
    }

    /**
     * A case-sensitive HashMap lookup, so "BillMgtKey" resolves but "billMgtKey" returns null.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * The String getters read their column from this entity's row through value_String.
     */
    public String getApplication() throws Throwable {
        return value_String(Application);
    }
    
    public String getBillMgtKey() throws Throwable {
        return value_String(BillMgtKey);
    }
    
    public String getBussinessFormKey() throws Throwable {
        return value_String(BussinessFormKey);
    }
    
    public String getCode() throws Throwable {
        return value_String(Code);
    }
    
    /**
     * Holds a table name read as a String, separate from ScaleConditionValueTableName.
     */
    public String getConditionValueTableName() throws Throwable {
        return value_String(ConditionValueTableName);
    }
    
    /**
     * The Is-prefixed flags are read as int through value_Int, so callers test the returned
     * number, not a boolean.
     */
    public int getIsIncludeScale() throws Throwable {
        return value_Int(IsIncludeScale);
    }
    
    public int getIsIncludeValidPeriod() throws Throwable {
        return value_Int(IsIncludeValidPeriod);
    }
    
    public int getIsNormalConditionTable() throws Throwable {
        return value_Int(IsNormalConditionTable);
    }
    
    public String getName() throws Throwable {
        return value_String(Name);
    }
    
    /**
     * Reads the OID column as Long; primaryID below returns this value.
     */
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public String getScaleConditionValueTableName() throws Throwable {
        return value_String(ScaleConditionValueTableName);
    }
    
    public String getTableUsage() throws Throwable {
        return value_String(TableUsage);
    }
    
    /**
     * The getter name keeps the key's lowercase spelling instead of the usual getBill... pattern.
     */
    public String getbillMgtSourceTableKey() throws Throwable {
        return value_String(billMgtSourceTableKey);
    }
    
    /**
     * Returns the row's OID column, not the oid argument passed to the constructor.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Each call gives a new EGS_DefineConditionTable_Loader, so conditions never leak between
     * callers.
     */
    public static EGS_DefineConditionTable_Loader loader(RichDocumentContext context) throws Throwable {
        return new EGS_DefineConditionTable_Loader(context);
    }
}

/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.util.HashMap;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * EAM_Initialize(EAM_Initialize)数据库表<br>
 * 
 * @author 示例团队
 */
public class EAM_Initialize extends AbstractTableEntity {
    /**
     * Table key constant; the four-argument constructor stores it in tableKey, and
     * EAM_Initialize_Loader uses it for its lookups.
     */
    public static final String EAM_Initialize = "EAM_Initialize";
    /**
     * Protected no-arg constructor that only calls super and leaves tableKey as the base class
     * sets it.
     */
    protected EAM_Initialize() {
        super();
    }
    
    /**
     * Wraps one row of data at rowIndex with the given oid, then sets tableKey.
     */
    public EAM_Initialize(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EAM_Initialize;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        // Returns the inherited billEntity field as is.
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        // Returns null, so no bill key is reported for this table.
        return null;
    }
    
    public static final String CompanyCodeID = "CompanyCodeID";
    public static final String CurrentYear = "CurrentYear";
    public static final String InitDate = "InitDate";
    public static final String InitPeriod = "InitPeriod";
    public static final String InitYear = "InitYear";
    public static final String OID = "OID";
    public static final String OpenYear = "OpenYear";
    public static final String StartingYear = "StartingYear";
    /**
     * Maps each field key to a column name of the same spelling; getColumnNameByKey resolves
     * through it, and unlisted keys give null.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("CompanyCodeID", CompanyCodeID);
        key2ColumnNames.put("CurrentYear", CurrentYear);
        key2ColumnNames.put("InitDate", InitDate);
        key2ColumnNames.put("InitPeriod", InitPeriod);
        key2ColumnNames.put("InitYear", InitYear);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("OpenYear", OpenYear);
        key2ColumnNames.put("StartingYear", StartingYear);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        // Only the eight keys put into the map above resolve; any other key returns null.
        return key2ColumnNames.get(columnName);
    }
    
    public Long getCompanyCodeID() throws Throwable {
        // Company code is read as a Long.
        return value_Long(CompanyCodeID);
    }
    
    /**
     * The current year is read as an int; the setter below writes the same column.
     */
    public int getCurrentYear() throws Throwable {
        return value_Int(CurrentYear);
    }
    
    /**
     * Writes the column via valueByColumnName and returns this, so setCurrentYear and setOpenYear
     * can be chained.
     */
    public EAM_Initialize setCurrentYear(int value) throws Throwable {
        valueByColumnName(CurrentYear, value);
        return this;
    }
    
    /**
     * The date column is read as a Long, not as a date type.
     */
    public Long getInitDate() throws Throwable {
        return value_Long(InitDate);
    }
    
    /**
     * The initial period and initial year columns are both read as int.
     */
    public int getInitPeriod() throws Throwable {
        return value_Int(InitPeriod);
    }
    
    public int getInitYear() throws Throwable {
        return value_Int(InitYear);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * The open year is read as an int; setOpenYear writes the same column.
     */
    public int getOpenYear() throws Throwable {
        return value_Int(OpenYear);
    }
    
    /**
     * Writes the column by name and returns this for chaining.
     */
    public EAM_Initialize setOpenYear(int value) throws Throwable {
        valueByColumnName(OpenYear, value);
        return this;
    }
    
    /**
     * The starting year is read as an int and has no setter here.
     */
    public int getStartingYear() throws Throwable {
        return value_Int(StartingYear);
    }
    
    @Override
    public Long primaryID() throws Throwable {
        // The primary ID is the OID column.
        return getOID();
    }
    
    /**
     * Each call creates a new loader for the given context.
     */
    public static EAM_Initialize_Loader loader(RichDocumentContext context) throws Throwable {
        return new EAM_Initialize_Loader(context);
    }
}

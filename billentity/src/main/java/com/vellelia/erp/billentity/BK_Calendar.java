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
 * BK_Calendar(BK_Calendar)数据库表<br>
 * 
 * @author 示例团队
 */
public class BK_Calendar extends AbstractTableEntity {
    /**
     * This is the table key used both as this entity's tableKey and in the lookup done by load.
     */
    public static final String BK_Calendar = "BK_Calendar";
    protected BK_Calendar() {
        super();
    }
    
    /**
     * Wraps one row of data. Only tableKey is set here, and billEntity stays as the inherited
     * field has it.
     */
    public BK_Calendar(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = BK_Calendar;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Returns null, so no bill key is reported for this table.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return null;
    }
    
    public static final String Code = "Code";
    public static final String InvalidDate = "InvalidDate";
    public static final String OID = "OID";
    public static final String ValidDate = "ValidDate";
    public static final String ValidStartDate = "ValidStartDate";
    public static final String WeekDay = "WeekDay";
    /**
     * Maps the six field keys to column names that are identical to the keys. A misspelled or
     * differently cased key, e.g. "weekday", is not found.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("Code", Code);
        key2ColumnNames.put("InvalidDate", InvalidDate);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("ValidDate", ValidDate);
        key2ColumnNames.put("ValidStartDate", ValidStartDate);
        key2ColumnNames.put("WeekDay", WeekDay);
    }

    /**
     * Resolves a field key through key2ColumnNames and gives null for a key the map lacks.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    public String getCode() throws Throwable {
        return value_String(Code);
    }
    
    /**
     * InvalidDate, ValidDate and ValidStartDate are all read as Long values, while WeekDay is read
     * as a String. Callers must convert these values themselves.
     */
    public Long getInvalidDate() throws Throwable {
        return value_Long(InvalidDate);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public Long getValidDate() throws Throwable {
        return value_Long(ValidDate);
    }
    
    public Long getValidStartDate() throws Throwable {
        return value_Long(ValidStartDate);
    }
    
    public String getWeekDay() throws Throwable {
        return value_String(WeekDay);
    }
    
    /**
     * The primary ID is the OID column of the wrapped row.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Returns a fresh BK_Calendar_Loader bound to the context. Each call starts with no conditions
     * set.
     */
    public static BK_Calendar_Loader loader(RichDocumentContext context) throws Throwable {
        return new BK_Calendar_Loader(context);
    }
    
    /**
     * Looks up by primary value and passes a null or empty table to throwTableEntityNotNullError.
     * Otherwise it wraps row 0 and uses the requested primaryValue as the OID.
     */
    public static BK_Calendar load(RichDocumentContext context, Long primaryValue) throws Throwable {
        DataTable data = EntityContext.findTableEntityData(context, BK_Calendar, primaryValue);
        if (data == null || data.size() == 0) {
            AbstractTableLoader.throwTableEntityNotNullError(BK_Calendar.class, primaryValue);
        }
        return new BK_Calendar(context, data, primaryValue, 0);
    }

}

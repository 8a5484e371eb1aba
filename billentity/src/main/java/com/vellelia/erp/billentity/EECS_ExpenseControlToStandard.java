/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.util.HashMap;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * EECS_ExpenseControlToStandard(EECS_ExpenseControlToStandard)数据库表<br>
 * 
 * @author 示例团队
 */
public class EECS_ExpenseControlToStandard extends AbstractTableEntity {
    /**
     * Table key shared by the data constructor and by EECS_ExpenseControlToStandard_Loader.
     */
    public static final String EECS_ExpenseControlToStandard = "EECS_ExpenseControlToStandard";
    protected EECS_ExpenseControlToStandard() {
        super();
    }
    
    /**
     * Wraps row rowIndex of data with oid as its key, setting tableKey to this table after the
     * base constructor runs.
     */
    public EECS_ExpenseControlToStandard(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EECS_ExpenseControlToStandard;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Returns null, so this table names no owning bill key.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return null;
    }
    
    /**
     * The standard ID and its item key are two separate columns: the ID is read as a Long and the
     * item key as a String, each with its own loader filter.
     */
    public static final String DynExpenseStandardID = "DynExpenseStandardID";
    public static final String DynExpenseStandardIDItemKey = "DynExpenseStandardIDItemKey";
    public static final String ExpenseControlScopeID = "ExpenseControlScopeID";
    public static final String OID = "OID";
    /**
     * Four keys mapped to identical column names; any other key gives null from
     * getColumnNameByKey.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("DynExpenseStandardID", DynExpenseStandardID);
        key2ColumnNames.put("DynExpenseStandardIDItemKey", DynExpenseStandardIDItemKey);
        key2ColumnNames.put("ExpenseControlScopeID", ExpenseControlScopeID);
        key2ColumnNames.put("OID", OID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    public Long getDynExpenseStandardID() throws Throwable {
        return value_Long(DynExpenseStandardID);
    }
    
    public String getDynExpenseStandardIDItemKey() throws Throwable {
        return value_String(DynExpenseStandardIDItemKey);
    }
    
    public Long getExpenseControlScopeID() throws Throwable {
        return value_Long(ExpenseControlScopeID);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * Primary ID is the value of the OID column of this row.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Returns a new loader each time, so filter values from an earlier query do not carry over.
     */
    public static EECS_ExpenseControlToStandard_Loader loader(RichDocumentContext context) throws Throwable {
        return new EECS_ExpenseControlToStandard_Loader(context);
    }
}

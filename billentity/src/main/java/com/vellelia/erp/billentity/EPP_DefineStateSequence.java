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
 * EPP_DefineStateSequence(EPP_DefineStateSequence)数据库表<br>
 * 
 * @author 示例团队
 */
public class EPP_DefineStateSequence extends AbstractTableEntity {
    /**
     * Table key given to every row built by the four-argument constructor and used by the static
     * load method for its lookup.
     */
    public static final String EPP_DefineStateSequence = "EPP_DefineStateSequence";
    /**
     * Holder idiom. LazyHolder and its INSTANCE are initialized only on the first getInstance
     * call, and the JVM's class initialization runs that once even when several threads call
     * getInstance together.
     */
    private static class LazyHolder {
        /**
         * Built with the no-argument constructor, so this shared instance is tied to no context,
         * table or row.
         */
        private static final EPP_DefineStateSequence INSTANCE = new EPP_DefineStateSequence();
    }

    /**
     * Returns the same instance on every call.
     */
    public static EPP_DefineStateSequence getInstance() {
        return LazyHolder.INSTANCE;
    }

    protected EPP_DefineStateSequence() {
        super();
    }
    
    /**
     * Wraps one row of data with the table's own key. No billEntity is assigned, matching
     * metaTablePropItem_getBillKey returning null.
     */
    public EPP_DefineStateSequence(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EPP_DefineStateSequence;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        return null;
    }
    
    public static final String Code = "Code";
    public static final String OID = "OID";
    public static final String Status4Empty = "Status4Empty";
    public static final String Status4Full = "Status4Full";
    public static final String Status4Handle = "Status4Handle";
    public static final String Status4Occupant = "Status4Occupant";
    public static final String Status4Transfer = "Status4Transfer";
    public static final String Status4Wait = "Status4Wait";
    /**
     * Field key to column name map for the eight fields; each key equals its column name, and
     * getColumnNameByKey returns null for any other key.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("Code", Code);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("Status4Empty", Status4Empty);
        key2ColumnNames.put("Status4Full", Status4Full);
        key2ColumnNames.put("Status4Handle", Status4Handle);
        key2ColumnNames.put("Status4Occupant", Status4Occupant);
        key2ColumnNames.put("Status4Transfer", Status4Transfer);
        key2ColumnNames.put("Status4Wait", Status4Wait);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Code and all six status values are read as strings through value_String.
     */
    public String getCode() throws Throwable {
        return value_String(Code);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public String getStatus4Empty() throws Throwable {
        return value_String(Status4Empty);
    }
    
    public String getStatus4Full() throws Throwable {
        return value_String(Status4Full);
    }
    
    public String getStatus4Handle() throws Throwable {
        return value_String(Status4Handle);
    }
    
    public String getStatus4Occupant() throws Throwable {
        return value_String(Status4Occupant);
    }
    
    public String getStatus4Transfer() throws Throwable {
        return value_String(Status4Transfer);
    }
    
    public String getStatus4Wait() throws Throwable {
        return value_String(Status4Wait);
    }
    
    @Override
    public Long primaryID() throws Throwable {
        // OID column value is the primary id.
        return getOID();
    }
    
    
    /**
     * Fetches the one row whose primary value matches. Unlike a loader's load, it does not return
     * null for a missing row; it goes to the not-null error instead.
     */
    public static EPP_DefineStateSequence load(RichDocumentContext context, Long primaryValue) throws Throwable {
        DataTable data = EntityContext.findTableEntityData(context, EPP_DefineStateSequence, primaryValue);
        // Both a null table and an empty table trigger the error, and primaryValue is handed to it
        // so the missing row can be named.
        if (data == null || data.size() == 0) {
            AbstractTableLoader.throwTableEntityNotNullError(EPP_DefineStateSequence.class, primaryValue);
        }
        // Uses primaryValue as the entity's oid directly instead of reading the OID column, and
        // wraps row 0 of the result.
        return new EPP_DefineStateSequence(context, data, primaryValue, 0);
    }

}

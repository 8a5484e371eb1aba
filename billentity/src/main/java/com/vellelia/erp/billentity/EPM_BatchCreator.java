/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.util.HashMap;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * EPM_BatchCreator(EPM_BatchCreator)数据库表<br>
 * 
 * @author 示例团队
 */
public class EPM_BatchCreator extends AbstractTableEntity {
    /**
     * Table key that the constructor stores in tableKey.
     */
    public static final String EPM_BatchCreator = "EPM_BatchCreator";
    protected EPM_BatchCreator() {
        super();
    }
    
    /**
     * Wraps row rowIndex of data, whose OID is oid; billEntity is not assigned, and no loader or
     * list helper is declared in this class.
     */
    public EPM_BatchCreator(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EPM_BatchCreator;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        // No owning bill key is reported for this table.
        return null;
    }
    
    public static final String Notes = "Notes";
    public static final String OID = "OID";
    public static final String SourceObjectOID = "SourceObjectOID";
    public static final String TaskListUsageID = "TaskListUsageID";
    /**
     * Identity map of four keys; getColumnNameByKey returns null for any key not listed.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("Notes", Notes);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("SourceObjectOID", SourceObjectOID);
        key2ColumnNames.put("TaskListUsageID", TaskListUsageID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Notes is the only column read as a String; the other getters return Long.
     */
    public String getNotes() throws Throwable {
        return value_String(Notes);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * SourceObjectOID is returned as the raw Long stored in the row; this class does not resolve
     * it to any entity.
     */
    public Long getSourceObjectOID() throws Throwable {
        return value_Long(SourceObjectOID);
    }
    
    public Long getTaskListUsageID() throws Throwable {
        return value_Long(TaskListUsageID);
    }
    
    @Override
    public Long primaryID() throws Throwable {
        // The OID column serves as the primary ID.
        return getOID();
    }
    
}

/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.util.HashMap;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * EPM_BOMAlternativeDeter(EPM_BOMAlternativeDeter)数据库表<br>
 * 
 * @author 示例团队
 */
public class EPM_BOMAlternativeDeter extends AbstractTableEntity {
    /**
     * Table key that the constructor stores in tableKey and that the loader queries.
     */
    public static final String EPM_BOMAlternativeDeter = "EPM_BOMAlternativeDeter";
    protected EPM_BOMAlternativeDeter() {
        super();
    }
    
    /**
     * Wraps row rowIndex of data, whose OID is oid, under this table's key; billEntity is not
     * assigned.
     */
    public EPM_BOMAlternativeDeter(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EPM_BOMAlternativeDeter;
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
    
    public static final String ApplicationID = "ApplicationID";
    public static final String OID = "OID";
    /**
     * Holds only ApplicationID and OID, so any other key resolves to null.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("ApplicationID", ApplicationID);
        key2ColumnNames.put("OID", OID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Read-only access: the class exposes getters and no setters.
     */
    public Long getApplicationID() throws Throwable {
        return value_Long(ApplicationID);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    @Override
    public Long primaryID() throws Throwable {
        // The OID column serves as the primary ID.
        return getOID();
    }
    
    public static EPM_BOMAlternativeDeter_Loader loader(RichDocumentContext context) throws Throwable {
        // Returns a new loader bound to this table, the way callers start a query.
        return new EPM_BOMAlternativeDeter_Loader(context);
    }
}

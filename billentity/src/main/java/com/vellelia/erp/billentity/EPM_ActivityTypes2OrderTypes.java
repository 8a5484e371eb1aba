/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.util.HashMap;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * EPM_ActivityTypes2OrderTypes(EPM_ActivityTypes2OrderTypes)数据库表<br>
 * 
 * @author 示例团队
 */
public class EPM_ActivityTypes2OrderTypes extends AbstractTableEntity {
    /**
     * Table key that the constructor stores in tableKey and that the loader queries.
     */
    public static final String EPM_ActivityTypes2OrderTypes = "EPM_ActivityTypes2OrderTypes";
    protected EPM_ActivityTypes2OrderTypes() {
        super();
    }
    
    /**
     * Wraps row rowIndex of data, whose OID is oid; the loader builds entities this way, and
     * billEntity is not assigned here.
     */
    public EPM_ActivityTypes2OrderTypes(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EPM_ActivityTypes2OrderTypes;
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
    
    public static final String ActivityTypesID = "ActivityTypesID";
    public static final String OID = "OID";
    public static final String OrderTypeID = "OrderTypeID";
    /**
     * Identity map of three keys; any other key makes getColumnNameByKey return null.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("ActivityTypesID", ActivityTypesID);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("OrderTypeID", OrderTypeID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Reads ActivityTypesID from the wrapped row; the class declares no setters.
     */
    public Long getActivityTypesID() throws Throwable {
        return value_Long(ActivityTypesID);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    @Override
    public Long primaryID() throws Throwable {
        // The OID column serves as the primary ID.
        return getOID();
    }
    
    /**
     * Entry point for queries: returns a new loader for this table, which callers narrow with
     * filters such as OrderTypeID before calling load or loadList.
     */
    public static EPM_ActivityTypes2OrderTypes_Loader loader(RichDocumentContext context) throws Throwable {
        return new EPM_ActivityTypes2OrderTypes_Loader(context);
    }
}

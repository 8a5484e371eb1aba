/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.util.HashMap;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * EECS_InvoiceKeys(EECS_InvoiceKeys)数据库表<br>
 * 
 * @author 示例团队
 */
public class EECS_InvoiceKeys extends AbstractTableEntity {
    /**
     * Wraps one row of the EECS_InvoiceKeys table with getters for its key columns. Rows are
     * fetched through the EECS_InvoiceKeys_Loader returned by loader, which can filter by SOID and
     * binds each row with the four-argument constructor. The table reports no bill key, and no
     * constructor here assigns billEntity.
     */
    public static final String EECS_InvoiceKeys = "EECS_InvoiceKeys";
    protected EECS_InvoiceKeys() {
        super();
    }
    
    /**
     * Always uses this table's own key, since this constructor takes no key from the caller.
     */
    public EECS_InvoiceKeys(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EECS_InvoiceKeys;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Returns null: no owning bill key is reported for this table.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return null;
    }
    
    public static final String InvoiceKey = "InvoiceKey";
    public static final String OID = "OID";
    public static final String ReimbursementKey = "ReimbursementKey";
    public static final String SOID = "SOID";
    /**
     * Each of the four keys maps to an identical column name. Unlisted keys resolve to null.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("InvoiceKey", InvoiceKey);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("ReimbursementKey", ReimbursementKey);
        key2ColumnNames.put("SOID", SOID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    public String getInvoiceKey() throws Throwable {
        return value_String(InvoiceKey);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * Only InvoiceKey, ReimbursementKey and OID have getters. SOID is used as a loader filter.
     */
    public String getReimbursementKey() throws Throwable {
        return value_String(ReimbursementKey);
    }
    
    /**
     * Reads the OID column of the bound row.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Each call returns a new loader, so filters set on one loader do not affect another.
     */
    public static EECS_InvoiceKeys_Loader loader(RichDocumentContext context) throws Throwable {
        return new EECS_InvoiceKeys_Loader(context);
    }
}

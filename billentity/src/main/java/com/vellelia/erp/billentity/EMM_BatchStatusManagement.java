/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.util.HashMap;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * EMM_BatchStatusManagement(EMM_BatchStatusManagement)数据库表<br>
 * 
 * @author 示例团队
 */
public class EMM_BatchStatusManagement extends AbstractTableEntity {
    /**
     * Table key for this entity; the constructor and the loader both use it.
     */
    public static final String EMM_BatchStatusManagement = "EMM_BatchStatusManagement";
    protected EMM_BatchStatusManagement() {
        super();
    }
    
    /**
     * Wraps the row at rowIndex, keyed by oid. tableKey is fixed to EMM_BatchStatusManagement, and
     * no parent bill entity is set.
     */
    public EMM_BatchStatusManagement(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EMM_BatchStatusManagement;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Returns null; no bill key is named for this table.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return null;
    }
    
    public static final String BatchManagementStatus = "BatchManagementStatus";
    /**
     * The _Old column is kept apart from BatchManagementStatus and is the only one of the two with
     * a setter here.
     */
    public static final String BatchManagementStatus_Old = "BatchManagementStatus_Old";
    public static final String OID = "OID";
    /**
     * Each of the three keys maps to the identical column name; any other key gives null.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("BatchManagementStatus", BatchManagementStatus);
        key2ColumnNames.put("BatchManagementStatus_Old", BatchManagementStatus_Old);
        key2ColumnNames.put("OID", OID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Both status values are read as ints through value_Int; their codes are not defined in this
     * class.
     */
    public int getBatchManagementStatus() throws Throwable {
        return value_Int(BatchManagementStatus);
    }
    
    public int getBatchManagementStatus_Old() throws Throwable {
        return value_Int(BatchManagementStatus_Old);
    }
    
    /**
     * Writes through valueByColumnName and returns this so calls can be chained.
     */
    public EMM_BatchStatusManagement setBatchManagementStatus_Old(int value) throws Throwable {
        valueByColumnName(BatchManagementStatus_Old, value);
        return this;
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * The primary ID is the OID of the wrapped row.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Creates a new loader for the context on every call.
     */
    public static EMM_BatchStatusManagement_Loader loader(RichDocumentContext context) throws Throwable {
        return new EMM_BatchStatusManagement_Loader(context);
    }
}

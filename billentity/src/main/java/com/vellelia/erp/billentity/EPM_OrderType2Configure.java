/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.util.HashMap;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * EPM_OrderType2Configure(EPM_OrderType2Configure)数据库表<br>
 * 
 * @author 示例团队
 */
public class EPM_OrderType2Configure extends AbstractTableEntity {
    /**
     * Table key string, stored by the constructor and given to EPM_OrderType2Configure_Loader as
     * its table.
     */
    public static final String EPM_OrderType2Configure = "EPM_OrderType2Configure";
    protected EPM_OrderType2Configure() {
        super();
    }
    
    /**
     * Sets tableKey to the class constant; billEntity is not assigned here.
     */
    public EPM_OrderType2Configure(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EPM_OrderType2Configure;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Returns null, so no bill key is attached to this table.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return null;
    }
    
    public static final String MaintenancePlantID = "MaintenancePlantID";
    public static final String OID = "OID";
    public static final String OrderTypeID = "OrderTypeID";
    /**
     * Identity map for the three keys above. Only OID has a getter; MaintenancePlantID and
     * OrderTypeID are used by the loader as condition columns.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("MaintenancePlantID", MaintenancePlantID);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("OrderTypeID", OrderTypeID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * Reads the OID column of the current row through getOID.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * The class has no load by primary key, so queries go through this loader, and each call
     * creates a new one.
     */
    public static EPM_OrderType2Configure_Loader loader(RichDocumentContext context) throws Throwable {
        return new EPM_OrderType2Configure_Loader(context);
    }
}

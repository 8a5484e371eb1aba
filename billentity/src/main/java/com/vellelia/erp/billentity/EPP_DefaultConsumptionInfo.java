/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.util.HashMap;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * EPP_DefaultConsumptionInfo(EPP_DefaultConsumptionInfo)数据库表<br>
 * 
 * @author 示例团队
 */
public class EPP_DefaultConsumptionInfo extends AbstractTableEntity {
    /**
     * Table key used by the row constructor below and by EPP_DefaultConsumptionInfo_Loader to
     * choose which table to query.
     */
    public static final String EPP_DefaultConsumptionInfo = "EPP_DefaultConsumptionInfo";
    protected EPP_DefaultConsumptionInfo() {
        super();
    }
    
    /**
     * Wraps one row of a loaded DataTable, identified by oid and rowIndex. This constructor does
     * not assign billEntity, so getBillEntity returns whatever the base class holds for it.
     */
    public EPP_DefaultConsumptionInfo(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EPP_DefaultConsumptionInfo;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        // Returns null, so this table is linked to no bill key.
        return null;
    }
    
    public static final String ConsumptionArea = "ConsumptionArea";
    public static final String OID = "OID";
    public static final String RequireTypeID = "RequireTypeID";
    /**
     * Maps each field key to its column name; here every key equals its column name.
     * getColumnNameByKey returns null for any key that is not one of the three entries.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("ConsumptionArea", ConsumptionArea);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("RequireTypeID", RequireTypeID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * The area is read as an int through value_Int.
     */
    public int getConsumptionArea() throws Throwable {
        return value_Int(ConsumptionArea);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    @Override
    public Long primaryID() throws Throwable {
        // The row's identity for the base class is its OID column value.
        return getOID();
    }
    
    /**
     * Each call returns a new loader bound to the given context, so conditions added by one caller
     * are not carried over to another.
     */
    public static EPP_DefaultConsumptionInfo_Loader loader(RichDocumentContext context) throws Throwable {
        return new EPP_DefaultConsumptionInfo_Loader(context);
    }
}

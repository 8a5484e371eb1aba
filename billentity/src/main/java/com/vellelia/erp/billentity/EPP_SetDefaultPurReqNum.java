/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.util.HashMap;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * EPP_SetDefaultPurReqNum(EPP_SetDefaultPurReqNum)数据库表<br>
 * 
 * @author 示例团队
 */
public class EPP_SetDefaultPurReqNum extends AbstractTableEntity {
    /**
     * Table key for EPP_SetDefaultPurReqNum. The constructor stores it in tableKey, and the loader
     * passes it to its base class.
     */
    public static final String EPP_SetDefaultPurReqNum = "EPP_SetDefaultPurReqNum";
    protected EPP_SetDefaultPurReqNum() {
        super();
    }
    
    /**
     * Wraps row rowIndex of data with the given oid. billEntity is not assigned here, so
     * getBillEntity returns whatever the base class holds.
     */
    public EPP_SetDefaultPurReqNum(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EPP_SetDefaultPurReqNum;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Returns null because this table has no bill key.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return null;
    }
    
    public static final String OID = "OID";
    public static final String OrderQuantity = "OrderQuantity";
    public static final String PlantID = "PlantID";
    /**
     * Maps each key to the column name with the same spelling. getColumnNameByKey reads from this
     * map.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("OrderQuantity", OrderQuantity);
        key2ColumnNames.put("PlantID", PlantID);
    }

    /**
     * Returns null for any key not put into key2ColumnNames above.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * Returns the column value as a primitive int through value_Int.
     */
    public int getOrderQuantity() throws Throwable {
        return value_Int(OrderQuantity);
    }
    
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Each call returns a new loader, so the column values added to one loader do not carry over
     * to the next.
     */
    public static EPP_SetDefaultPurReqNum_Loader loader(RichDocumentContext context) throws Throwable {
        return new EPP_SetDefaultPurReqNum_Loader(context);
    }
}

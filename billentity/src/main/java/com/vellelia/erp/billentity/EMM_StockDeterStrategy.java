/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.util.HashMap;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * EMM_StockDeterStrategy(EMM_StockDeterStrategy)数据库表<br>
 * 
 * @author 示例团队
 */
public class EMM_StockDeterStrategy extends AbstractTableEntity {
    public static final String EMM_StockDeterStrategy = "EMM_StockDeterStrategy";
    /**
     * The no-argument constructor leaves tableKey and the row data unset; it is protected, so only
     * subclasses or code in this package can call it.
     */
    protected EMM_StockDeterStrategy() {
        super();
    }
    
    public EMM_StockDeterStrategy(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        // Wraps one row of an already loaded DataTable and sets tableKey to this table's name;
        // billEntity is not assigned here.
        super(context, data, oid, rowIndex);
        this.tableKey = EMM_StockDeterStrategy;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        // Returns the inherited billEntity field, which the row constructor above never sets.
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        // Returns null as the bill key, so this table reports no owning bill.
        return null;
    }
    
    public static final String OID = "OID";
    public static final String PlantID = "PlantID";
    public static final String StockDetermineGroupID = "StockDetermineGroupID";
    public static final String StockDetermineRuleID = "StockDetermineRuleID";
    /**
     * Maps each field key to its column name; every entry here maps a key to the same string, and
     * a key absent from the map makes getColumnNameByKey return null.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("PlantID", PlantID);
        key2ColumnNames.put("StockDetermineGroupID", StockDetermineGroupID);
        key2ColumnNames.put("StockDetermineRuleID", StockDetermineRuleID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    @Override
    public Long primaryID() throws Throwable {
        // The primary id is the OID column value, read through value_Long from this entity's row.
        return getOID();
    }
    
    public static EMM_StockDeterStrategy_Loader loader(RichDocumentContext context) throws Throwable {
        // Each call returns a new loader, so filters set on one query do not carry over into
        // another.
        return new EMM_StockDeterStrategy_Loader(context);
    }
}

/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.util.HashMap;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * EPM_StockDeterminationRule(EPM_StockDeterminationRule)数据库表<br>
 * 
 * @author 示例团队
 */
public class EPM_StockDeterminationRule extends AbstractTableEntity {
    /**
     * Table key. The constructor stores it as tableKey, and EPM_StockDeterminationRule_Loader
     * passes it to its superclass.
     */
    public static final String EPM_StockDeterminationRule = "EPM_StockDeterminationRule";
    protected EPM_StockDeterminationRule() {
        super();
    }
    
    /**
     * Binds the entity to row rowIndex of data and fixes the table key to this class's constant.
     */
    public EPM_StockDeterminationRule(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EPM_StockDeterminationRule;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Returns null, so this table gives no owning bill key.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return null;
    }
    
    public static final String OID = "OID";
    public static final String OrderTypeID = "OrderTypeID";
    public static final String PlantID = "PlantID";
    public static final String StockDetermineRuleID = "StockDetermineRuleID";
    /**
     * Holds 4 entries, each mapping a name to the identical column name. OrderTypeID and PlantID
     * are listed here and filtered on by the loader, but this class reads only OID and
     * StockDetermineRuleID.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("OrderTypeID", OrderTypeID);
        key2ColumnNames.put("PlantID", PlantID);
        key2ColumnNames.put("StockDetermineRuleID", StockDetermineRuleID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * Reads the rule ID column of the bound row as a Long through value_Long.
     */
    public Long getStockDetermineRuleID() throws Throwable {
        return value_Long(StockDetermineRuleID);
    }
    
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Returns a new loader on every call, so OrderTypeID and PlantID conditions are not carried
     * from one query to the next.
     */
    public static EPM_StockDeterminationRule_Loader loader(RichDocumentContext context) throws Throwable {
        return new EPM_StockDeterminationRule_Loader(context);
    }
}

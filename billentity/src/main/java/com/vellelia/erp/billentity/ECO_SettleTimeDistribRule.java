/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.util.HashMap;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * ECO_SettleTimeDistribRule(ECO_SettleTimeDistribRule)数据库表<br>
 * 
 * @author 示例团队
 */
public class ECO_SettleTimeDistribRule extends AbstractTableEntity {
    /**
     * This table key is fixed into tableKey by the data constructor and passed to the base by the
     * loader.
     */
    public static final String ECO_SettleTimeDistribRule = "ECO_SettleTimeDistribRule";
    protected ECO_SettleTimeDistribRule() {
        super();
    }
    
    /**
     * Wraps row rowIndex of data under the given oid and fixes tableKey to this table. No
     * constructor in this class assigns billEntity, so getBillEntity() returns whatever the base
     * class holds.
     */
    public ECO_SettleTimeDistribRule(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = ECO_SettleTimeDistribRule;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        return null;
    }
    
    public static final String ClientID = "ClientID";
    public static final String OID = "OID";
    public static final String OrderTypeID = "OrderTypeID";
    public static final String SettleRuleTime = "SettleRuleTime";
    /**
     * Maps each field key to its column name, and here every key maps to an identical string.
     * getColumnNameByKey gives null for a key that is not in the map.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("ClientID", ClientID);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("OrderTypeID", OrderTypeID);
        key2ColumnNames.put("SettleRuleTime", SettleRuleTime);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public String getSettleRuleTime() throws Throwable {
        return value_String(SettleRuleTime);
    }
    
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Returns a new loader on each call, so filters set on one query do not carry over to the
     * next.
     */
    public static ECO_SettleTimeDistribRule_Loader loader(RichDocumentContext context) throws Throwable {
        return new ECO_SettleTimeDistribRule_Loader(context);
    }
}

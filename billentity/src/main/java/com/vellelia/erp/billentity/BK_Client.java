/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.util.HashMap;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.erp.entity.util.AbstractTableLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * BK_Client(BK_Client)数据库表<br>
 * 
 * @author 示例团队
 */
public class BK_Client extends AbstractTableEntity {
    /**
     * This is the table key that the row constructor stores and that load queries.
     */
    public static final String BK_Client = "BK_Client";
    protected BK_Client() {
        super();
    }
    
    /**
     * Wraps one row of data under oid and sets only tableKey, leaving billEntity as inherited.
     */
    public BK_Client(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = BK_Client;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Returns null, so this table reports no bill key.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return null;
    }
    
    public static final String Code = "Code";
    public static final String CurrencyID = "CurrencyID";
    public static final String IsActualMovingPrice = "IsActualMovingPrice";
    public static final String OID = "OID";
    public static final String RecordUpdateStatus = "RecordUpdateStatus";
    /**
     * Maps the five field keys to identically named columns. Lookups are exact and case-sensitive.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("Code", Code);
        key2ColumnNames.put("CurrencyID", CurrencyID);
        key2ColumnNames.put("IsActualMovingPrice", IsActualMovingPrice);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("RecordUpdateStatus", RecordUpdateStatus);
    }

    /**
     * Resolves a field key to its column name and returns null for keys outside the map.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    public String getCode() throws Throwable {
        return value_String(Code);
    }
    
    /**
     * CurrencyID is read as a Long.
     */
    public Long getCurrencyID() throws Throwable {
        return value_Long(CurrencyID);
    }
    
    /**
     * IsActualMovingPrice and RecordUpdateStatus are read as ints through value_Int, so callers
     * compare numbers rather than booleans.
     */
    public int getIsActualMovingPrice() throws Throwable {
        return value_Int(IsActualMovingPrice);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public int getRecordUpdateStatus() throws Throwable {
        return value_Int(RecordUpdateStatus);
    }
    
    /**
     * The primary ID is this row's OID column value.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Returns a new BK_Client_Loader for the context, starting without conditions.
     */
    public static BK_Client_Loader loader(RichDocumentContext context) throws Throwable {
        return new BK_Client_Loader(context);
    }
    
    /**
     * Looks up by primary value and sends a null or empty table to throwTableEntityNotNullError.
     * Otherwise it wraps row 0, using primaryValue rather than the stored OID as the entity's oid.
     */
    public static BK_Client load(RichDocumentContext context, Long primaryValue) throws Throwable {
        DataTable data = EntityContext.findTableEntityData(context, BK_Client, primaryValue);
        if (data == null || data.size() == 0) {
            AbstractTableLoader.throwTableEntityNotNullError(BK_Client.class, primaryValue);
        }
        return new BK_Client(context, data, primaryValue, 0);
    }

}

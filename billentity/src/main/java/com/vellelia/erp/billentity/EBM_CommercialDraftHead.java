/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.erp.entity.util.AbstractTableLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * EBM_CommercialDraftHead(EBM_CommercialDraftHead)数据库表<br>
 * 
 * @author 示例团队
 */
public class EBM_CommercialDraftHead extends AbstractTableEntity {
    /**
     * Table key of this entity; the standalone constructor stores it in tableKey, and load and the
     * loader use it to name the table.
     */
    public static final String EBM_CommercialDraftHead = "EBM_CommercialDraftHead";
    /**
     * No-argument constructor that leaves the entity without any row data.
     */
    protected EBM_CommercialDraftHead() {
        super();
    }
    
    /**
     * Wraps one row, rowIndex, of an existing DataTable, with oid as that row's primary key; the
     * table key is always this class's own, and no parent bill is attached here.
     */
    public EBM_CommercialDraftHead(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EBM_CommercialDraftHead;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        // Returns null, so this table is not tied to any bill key.
        return null;
    }
    
    public static final String AccountID = "AccountID";
    public static final String CurrencyID = "CurrencyID";
    public static final String Direction = "Direction";
    public static final String DraftMoney = "DraftMoney";
    public static final String DraftNumber = "DraftNumber";
    public static final String DraftStatus = "DraftStatus";
    public static final String DynPayeeID = "DynPayeeID";
    public static final String OID = "OID";
    /**
     * Maps each field key to its column name; every entry maps a key to identical text, e.g.
     * "DraftMoney" to "DraftMoney". getColumnNameByKey reads from this map.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("AccountID", AccountID);
        key2ColumnNames.put("CurrencyID", CurrencyID);
        key2ColumnNames.put("Direction", Direction);
        key2ColumnNames.put("DraftMoney", DraftMoney);
        key2ColumnNames.put("DraftNumber", DraftNumber);
        key2ColumnNames.put("DraftStatus", DraftStatus);
        key2ColumnNames.put("DynPayeeID", DynPayeeID);
        key2ColumnNames.put("OID", OID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        // A key that is not in key2ColumnNames yields null.
        return key2ColumnNames.get(columnName);
    }
    
    public Long getAccountID() throws Throwable {
        return value_Long(AccountID);
    }
    
    public Long getCurrencyID() throws Throwable {
        return value_Long(CurrencyID);
    }
    
    /**
     * Direction is read as a primitive int, unlike the Long and String fields.
     */
    public int getDirection() throws Throwable {
        return value_Int(Direction);
    }
    
    public BigDecimal getDraftMoney() throws Throwable {
        return value_BigDecimal(DraftMoney);
    }
    
    /**
     * DraftStatus is held as a String and is read and written through the same DraftStatus column.
     */
    public String getDraftStatus() throws Throwable {
        return value_String(DraftStatus);
    }
    
    public EBM_CommercialDraftHead setDraftStatus(String value) throws Throwable {
        // Writes the value into the wrapped row and returns this, so setters chain.
        valueByColumnName(DraftStatus, value);
        return this;
    }
    
    public Long getDynPayeeID() throws Throwable {
        return value_Long(DynPayeeID);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    @Override
    public Long primaryID() throws Throwable {
        // The primary key is the OID column.
        return getOID();
    }
    
    /**
     * Entry point for queries by condition, e.g. loader(ctx).DraftNumber(no).loadFirst().
     */
    public static EBM_CommercialDraftHead_Loader loader(RichDocumentContext context) throws Throwable {
        return new EBM_CommercialDraftHead_Loader(context);
    }
    
    public static EBM_CommercialDraftHead load(RichDocumentContext context, Long primaryValue) throws Throwable {
        // Looks up the row by primary key; a null result and a result with zero rows both lead to
        // the not-null error for this class and key.
        DataTable data = EntityContext.findTableEntityData(context, EBM_CommercialDraftHead, primaryValue);
        if (data == null || data.size() == 0) {
            AbstractTableLoader.throwTableEntityNotNullError(EBM_CommercialDraftHead.class, primaryValue);
        }
        // Wraps row 0 and passes primaryValue in as the OID rather than reading it from the row.
        return new EBM_CommercialDraftHead(context, data, primaryValue, 0);
    }

}

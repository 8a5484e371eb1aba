/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.util.HashMap;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * EGS_PaymentTransactions(EGS_PaymentTransactions)数据库表<br>
 * 
 * @author 示例团队
 */
public class EGS_PaymentTransactions extends AbstractTableEntity {
    /**
     * Table key, which the four-argument constructor assigns as tableKey.
     */
    public static final String EGS_PaymentTransactions = "EGS_PaymentTransactions";
    protected EGS_PaymentTransactions() {
        super();
    }
    
    /**
     * Wraps a single row by index and OID; billEntity is left unassigned, so getBillEntity returns
     * whatever the superclass set.
     */
    public EGS_PaymentTransactions(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EGS_PaymentTransactions;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        // Returns null, so no bill key is tied to this table.
        return null;
    }
    
    public static final String BankAccount = "BankAccount";
    public static final String BankCode = "BankCode";
    public static final String BankCodeID = "BankCodeID";
    public static final String BankName = "BankName";
    public static final String IsDefaultAccount = "IsDefaultAccount";
    public static final String OID = "OID";
    public static final String SOID = "SOID";
    /**
     * All seven keys map to identical column names. IsDefaultAccount and SOID have no getter here;
     * the loader uses them only as query filters.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("BankAccount", BankAccount);
        key2ColumnNames.put("BankCode", BankCode);
        key2ColumnNames.put("BankCodeID", BankCodeID);
        key2ColumnNames.put("BankName", BankName);
        key2ColumnNames.put("IsDefaultAccount", IsDefaultAccount);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("SOID", SOID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Each getter reads this row by column name. BankAccount and BankName come back as String, and
     * BankCode and BankCodeID as Long.
     */
    public String getBankAccount() throws Throwable {
        return value_String(BankAccount);
    }
    
    public Long getBankCode() throws Throwable {
        return value_Long(BankCode);
    }
    
    public Long getBankCodeID() throws Throwable {
        return value_Long(BankCodeID);
    }
    
    public String getBankName() throws Throwable {
        return value_String(BankName);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    @Override
    public Long primaryID() throws Throwable {
        // The OID column identifies the row.
        return getOID();
    }
    
    /**
     * Returns a new loader on each call, so each query on this table starts with no filters from
     * earlier queries.
     */
    public static EGS_PaymentTransactions_Loader loader(RichDocumentContext context) throws Throwable {
        return new EGS_PaymentTransactions_Loader(context);
    }
}

/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.util.HashMap;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * EFI_CrossCpyCodeAccount(EFI_CrossCpyCodeAccount)数据库表<br>
 * 
 * @author 示例团队
 */
public class EFI_CrossCpyCodeAccount extends AbstractTableEntity {
    /**
     * Wraps one row of EFI_CrossCpyCodeAccount as a typed view over a DataTable. The row pairs
     * debit and credit columns, each side holding an account, customer, vendor and posting key id,
     * all read as Long. ClearCompanyCodeID, PostingCompanyCodeID and TransactionKeyID are declared
     * as column keys without getters. They are the filter columns set by
     * EFI_CrossCpyCodeAccount_Loader, which loader(context) creates, so a caller selects a row by
     * those three values and then reads the debit and credit ids from it.
     */
    public static final String EFI_CrossCpyCodeAccount = "EFI_CrossCpyCodeAccount";
    protected EFI_CrossCpyCodeAccount() {
        super();
    }
    
    /**
     * rowIndex selects the row of data this entity reads. tableKey is assigned after super
     * returns.
     */
    public EFI_CrossCpyCodeAccount(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EFI_CrossCpyCodeAccount;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        return null;
    }
    
    /**
     * This column is used only as a loader filter here; no getter reads it.
     */
    public static final String ClearCompanyCodeID = "ClearCompanyCodeID";
    /**
     * The Credit* and Debit* constants form matching pairs, such as CreditAccountID and
     * DebitAccountID, and each has its own getter below.
     */
    public static final String CreditAccountID = "CreditAccountID";
    public static final String CreditCustomerID = "CreditCustomerID";
    public static final String CreditPostingKeyID = "CreditPostingKeyID";
    public static final String CreditVendorID = "CreditVendorID";
    public static final String DebitAccountID = "DebitAccountID";
    public static final String DebitCustomerID = "DebitCustomerID";
    public static final String DebitPostingKeyID = "DebitPostingKeyID";
    public static final String DebitVendorID = "DebitVendorID";
    public static final String OID = "OID";
    /**
     * PostingCompanyCodeID and TransactionKeyID, like ClearCompanyCodeID, serve only as loader
     * filter columns here.
     */
    public static final String PostingCompanyCodeID = "PostingCompanyCodeID";
    public static final String TransactionKeyID = "TransactionKeyID";
    /**
     * Each of the twelve keys maps to an identical column name, and getColumnNameByKey returns
     * null for anything else.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("ClearCompanyCodeID", ClearCompanyCodeID);
        key2ColumnNames.put("CreditAccountID", CreditAccountID);
        key2ColumnNames.put("CreditCustomerID", CreditCustomerID);
        key2ColumnNames.put("CreditPostingKeyID", CreditPostingKeyID);
        key2ColumnNames.put("CreditVendorID", CreditVendorID);
        key2ColumnNames.put("DebitAccountID", DebitAccountID);
        key2ColumnNames.put("DebitCustomerID", DebitCustomerID);
        key2ColumnNames.put("DebitPostingKeyID", DebitPostingKeyID);
        key2ColumnNames.put("DebitVendorID", DebitVendorID);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("PostingCompanyCodeID", PostingCompanyCodeID);
        key2ColumnNames.put("TransactionKeyID", TransactionKeyID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Each credit-side getter reads its column as a Long through value_Long.
     */
    public Long getCreditAccountID() throws Throwable {
        return value_Long(CreditAccountID);
    }
    
    public Long getCreditCustomerID() throws Throwable {
        return value_Long(CreditCustomerID);
    }
    
    public Long getCreditPostingKeyID() throws Throwable {
        return value_Long(CreditPostingKeyID);
    }
    
    public Long getCreditVendorID() throws Throwable {
        return value_Long(CreditVendorID);
    }
    
    /**
     * The debit-side getters mirror the credit side column by column.
     */
    public Long getDebitAccountID() throws Throwable {
        return value_Long(DebitAccountID);
    }
    
    public Long getDebitCustomerID() throws Throwable {
        return value_Long(DebitCustomerID);
    }
    
    public Long getDebitPostingKeyID() throws Throwable {
        return value_Long(DebitPostingKeyID);
    }
    
    public Long getDebitVendorID() throws Throwable {
        return value_Long(DebitVendorID);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    @Override
    public Long primaryID() throws Throwable {
        // The OID column serves as the entity's identity.
        return getOID();
    }
    
    /**
     * Returns a new loader on which the three filter columns can be set.
     */
    public static EFI_CrossCpyCodeAccount_Loader loader(RichDocumentContext context) throws Throwable {
        return new EFI_CrossCpyCodeAccount_Loader(context);
    }
}

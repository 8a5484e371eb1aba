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
 * EFI_PostingKey(EFI_PostingKey)数据库表<br>
 * 
 * @author 示例团队
 */
public class EFI_PostingKey extends AbstractTableEntity {
    /**
     * Table key, stored as tableKey by the row constructor and used by both the static load and
     * the loader.
     */
    public static final String EFI_PostingKey = "EFI_PostingKey";
    protected EFI_PostingKey() {
        super();
    }
    
    /**
     * Binds to one row of a DataTable; billEntity is left as the base class has it.
     */
    public EFI_PostingKey(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EFI_PostingKey;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Returns null, so no bill key is reported for this table.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return null;
    }
    
    public static final String AccountType = "AccountType";
    public static final String Code = "Code";
    public static final String Direction = "Direction";
    public static final String IsAssetsAccount = "IsAssetsAccount";
    public static final String IsCustomerAccount = "IsCustomerAccount";
    public static final String IsGLAccount = "IsGLAccount";
    public static final String IsMaterialAccount = "IsMaterialAccount";
    public static final String IsPaymentTransaction = "IsPaymentTransaction";
    public static final String IsSpecialGL = "IsSpecialGL";
    public static final String IsVendorAccount = "IsVendorAccount";
    public static final String Name = "Name";
    public static final String OID = "OID";
    public static final String ReversalPostingKeyID = "ReversalPostingKeyID";
    /**
     * Thirteen keys, each mapping to the same column name; getColumnNameByKey returns null for
     * anything else.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("AccountType", AccountType);
        key2ColumnNames.put("Code", Code);
        key2ColumnNames.put("Direction", Direction);
        key2ColumnNames.put("IsAssetsAccount", IsAssetsAccount);
        key2ColumnNames.put("IsCustomerAccount", IsCustomerAccount);
        key2ColumnNames.put("IsGLAccount", IsGLAccount);
        key2ColumnNames.put("IsMaterialAccount", IsMaterialAccount);
        key2ColumnNames.put("IsPaymentTransaction", IsPaymentTransaction);
        key2ColumnNames.put("IsSpecialGL", IsSpecialGL);
        key2ColumnNames.put("IsVendorAccount", IsVendorAccount);
        key2ColumnNames.put("Name", Name);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("ReversalPostingKeyID", ReversalPostingKeyID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * AccountType is a String column, unlike the int Is flags read further down.
     */
    public String getAccountType() throws Throwable {
        return value_String(AccountType);
    }
    
    public String getCode() throws Throwable {
        return value_String(Code);
    }
    
    /**
     * Direction is read with value_Int and returned as a plain int.
     */
    public int getDirection() throws Throwable {
        return value_Int(Direction);
    }
    
    /**
     * Each Is column is an int read through value_Int, not a boolean, so callers compare numbers.
     */
    public int getIsAssetsAccount() throws Throwable {
        return value_Int(IsAssetsAccount);
    }
    
    public int getIsCustomerAccount() throws Throwable {
        return value_Int(IsCustomerAccount);
    }
    
    public int getIsGLAccount() throws Throwable {
        return value_Int(IsGLAccount);
    }
    
    public int getIsMaterialAccount() throws Throwable {
        return value_Int(IsMaterialAccount);
    }
    
    public int getIsPaymentTransaction() throws Throwable {
        return value_Int(IsPaymentTransaction);
    }
    
    public int getIsSpecialGL() throws Throwable {
        return value_Int(IsSpecialGL);
    }
    
    public int getIsVendorAccount() throws Throwable {
        return value_Int(IsVendorAccount);
    }
    
    /**
     * Name and Code are both Strings read with value_String.
     */
    public String getName() throws Throwable {
        return value_String(Name);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * Read as a Long, the same type the static load accepts as a primary value.
     */
    public Long getReversalPostingKeyID() throws Throwable {
        return value_Long(ReversalPostingKeyID);
    }
    
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Two ways in: loader builds a fresh EFI_PostingKey_Loader for condition-based queries, while
     * load below fetches by primary value.
     */
    public static EFI_PostingKey_Loader loader(RichDocumentContext context) throws Throwable {
        return new EFI_PostingKey_Loader(context);
    }
    
    public static EFI_PostingKey load(RichDocumentContext context, Long primaryValue) throws Throwable {
        // Lookup by primary value; a null or empty table goes to throwTableEntityNotNullError with
        // the class and value.
        DataTable data = EntityContext.findTableEntityData(context, EFI_PostingKey, primaryValue);
        if (data == null || data.size() == 0) {
            AbstractTableLoader.throwTableEntityNotNullError(EFI_PostingKey.class, primaryValue);
        }
        // The entity takes primaryValue as its oid rather than reading the OID column, bound to
        // row 0; e.g. load(ctx, 15L) yields oid 15.
        return new EFI_PostingKey(context, data, primaryValue, 0);
    }

}

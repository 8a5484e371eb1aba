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
 * EFI_ZeroBalanceAccountKey(EFI_ZeroBalanceAccountKey)数据库表<br>
 * 
 * @author 示例团队
 */
public class EFI_ZeroBalanceAccountKey extends AbstractTableEntity {
    /**
     * Table key passed to EntityContext.findTableEntityData by load and used as tableKey by the
     * constructor.
     */
    public static final String EFI_ZeroBalanceAccountKey = "EFI_ZeroBalanceAccountKey";
    protected EFI_ZeroBalanceAccountKey() {
        super();
    }
    
    /**
     * Binds to one row. No owning bill is assigned here, and tableKey is fixed to this table.
     */
    public EFI_ZeroBalanceAccountKey(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EFI_ZeroBalanceAccountKey;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        return null;
    }
    
    public static final String Code = "Code";
    public static final String CreditPostingKeyID = "CreditPostingKeyID";
    public static final String DebitPostingKeyID = "DebitPostingKeyID";
    public static final String ItemCategoryID = "ItemCategoryID";
    public static final String OID = "OID";
    /**
     * Field-key to column-name map for getColumnNameByKey, with identical key and value for each
     * of its entries.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("Code", Code);
        key2ColumnNames.put("CreditPostingKeyID", CreditPostingKeyID);
        key2ColumnNames.put("DebitPostingKeyID", DebitPostingKeyID);
        key2ColumnNames.put("ItemCategoryID", ItemCategoryID);
        key2ColumnNames.put("OID", OID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    public String getCode() throws Throwable {
        return value_String(Code);
    }
    
    /**
     * Reads CreditPostingKeyID as a Long; the debit and item category getters below read their own
     * columns the same way.
     */
    public Long getCreditPostingKeyID() throws Throwable {
        return value_Long(CreditPostingKeyID);
    }
    
    public Long getDebitPostingKeyID() throws Throwable {
        return value_Long(DebitPostingKeyID);
    }
    
    public Long getItemCategoryID() throws Throwable {
        return value_Long(ItemCategoryID);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    
    /**
     * Fetches the row for one primary value without a loader. A null result or zero rows is passed
     * to throwTableEntityNotNullError together with the requested value.
     */
    public static EFI_ZeroBalanceAccountKey load(RichDocumentContext context, Long primaryValue) throws Throwable {
        DataTable data = EntityContext.findTableEntityData(context, EFI_ZeroBalanceAccountKey, primaryValue);
        if (data == null || data.size() == 0) {
            AbstractTableLoader.throwTableEntityNotNullError(EFI_ZeroBalanceAccountKey.class, primaryValue);
        }
        // Wraps row 0 and passes primaryValue as the oid, unlike the loaders, which read the oid
        // from the result row.
        return new EFI_ZeroBalanceAccountKey(context, data, primaryValue, 0);
    }

}

/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.util.HashMap;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * EFI_ClearRuleForAccount(EFI_ClearRuleForAccount)数据库表<br>
 * 
 * @author 示例团队
 */
public class EFI_ClearRuleForAccount extends AbstractTableEntity {
    /**
     * Wraps one row of EFI_ClearRuleForAccount, which holds a ClearRuleID and an AccountType
     * column, as a typed view over a DataTable. AccountType has no getter here; it is the filter
     * column that EFI_ClearRuleForAccount_Loader sets. loader(context) hands out a new loader for
     * this table.
     */
    public static final String EFI_ClearRuleForAccount = "EFI_ClearRuleForAccount";
    protected EFI_ClearRuleForAccount() {
        super();
    }
    
    /**
     * rowIndex selects the row within data that this entity reads. tableKey is fixed to this
     * table's constant after the super call.
     */
    public EFI_ClearRuleForAccount(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EFI_ClearRuleForAccount;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        return null;
    }
    
    public static final String AccountType = "AccountType";
    public static final String ClearRuleID = "ClearRuleID";
    public static final String OID = "OID";
    /**
     * This is an identity key-to-column map, and a key outside these three returns null from
     * getColumnNameByKey.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("AccountType", AccountType);
        key2ColumnNames.put("ClearRuleID", ClearRuleID);
        key2ColumnNames.put("OID", OID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * The ClearRuleID column is read as a Long through value_Long.
     */
    public Long getClearRuleID() throws Throwable {
        return value_Long(ClearRuleID);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    @Override
    public Long primaryID() throws Throwable {
        // The OID column serves as the entity's identity.
        return getOID();
    }
    
    public static EFI_ClearRuleForAccount_Loader loader(RichDocumentContext context) throws Throwable {
        return new EFI_ClearRuleForAccount_Loader(context);
    }
}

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
 * EFI_SetCashJournal(EFI_SetCashJournal)数据库表<br>
 * 
 * @author 示例团队
 */
public class EFI_SetCashJournal extends AbstractTableEntity {
    /**
     * Table name for this entity. The constructor assigns it to tableKey, load uses it to query,
     * and EFI_SetCashJournal_Loader passes it to its base constructor.
     */
    public static final String EFI_SetCashJournal = "EFI_SetCashJournal";
    protected EFI_SetCashJournal() {
        super();
    }
    
    /**
     * Builds a view of row rowIndex in data, keyed by oid. Several entities can share one
     * DataTable, each holding a different row index, as EFI_SetCashJournal_Loader.loadList does.
     */
    public EFI_SetCashJournal(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EFI_SetCashJournal;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * This table reports no owning bill key, so the method returns null.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return null;
    }
    
    public static final String AccountID = "AccountID";
    public static final String BankAccountID = "BankAccountID";
    public static final String CompanyCodeID = "CompanyCodeID";
    public static final String ContraType = "ContraType";
    public static final String CurrencyID = "CurrencyID";
    public static final String HouseBankID = "HouseBankID";
    public static final String OID = "OID";
    public static final String UseCode = "UseCode";
    /**
     * Maps each field key to its column name. Every entry maps to itself, and a lookup with an
     * unknown key returns null from the HashMap.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("AccountID", AccountID);
        key2ColumnNames.put("BankAccountID", BankAccountID);
        key2ColumnNames.put("CompanyCodeID", CompanyCodeID);
        key2ColumnNames.put("ContraType", ContraType);
        key2ColumnNames.put("CurrencyID", CurrencyID);
        key2ColumnNames.put("HouseBankID", HouseBankID);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("UseCode", UseCode);
    }

    /**
     * Resolves a field key through key2ColumnNames. A key missing from the map gives null.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    public Long getAccountID() throws Throwable {
        return value_Long(AccountID);
    }
    
    public Long getBankAccountID() throws Throwable {
        return value_Long(BankAccountID);
    }
    
    public Long getCompanyCodeID() throws Throwable {
        return value_Long(CompanyCodeID);
    }
    
    /**
     * ContraType is read as a primitive int through value_Int, so the caller receives a plain int
     * and never a boxed null.
     */
    public int getContraType() throws Throwable {
        return value_Int(ContraType);
    }
    
    public Long getCurrencyID() throws Throwable {
        return value_Long(CurrencyID);
    }
    
    /**
     * The ID getters return boxed Long values from value_Long, so callers should allow for a null
     * result.
     */
    public Long getHouseBankID() throws Throwable {
        return value_Long(HouseBankID);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public String getUseCode() throws Throwable {
        return value_String(UseCode);
    }
    
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Entry point for filtered queries. Each call returns a new loader with no filters set;
     * callers chain BankAccountID, CompanyCodeID or CurrencyID and then call a load method.
     */
    public static EFI_SetCashJournal_Loader loader(RichDocumentContext context) throws Throwable {
        return new EFI_SetCashJournal_Loader(context);
    }
    
    /**
     * Loads by primary key. A null or empty result leads to the not-null error helper, and
     * otherwise the first row is wrapped with primaryValue as its oid.
     */
    public static EFI_SetCashJournal load(RichDocumentContext context, Long primaryValue) throws Throwable {
        DataTable data = EntityContext.findTableEntityData(context, EFI_SetCashJournal, primaryValue);
        if (data == null || data.size() == 0) {
            AbstractTableLoader.throwTableEntityNotNullError(EFI_SetCashJournal.class, primaryValue);
        }
        return new EFI_SetCashJournal(context, data, primaryValue, 0);
    }

}

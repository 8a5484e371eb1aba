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
 * ESD_BillingDocumentType(ESD_BillingDocumentType)数据库表<br>
 * 
 * @author 示例团队
 */
public class ESD_BillingDocumentType extends AbstractTableEntity {
    /**
     * Table key of this entity. The four-argument constructor stores it in tableKey, and both the
     * static load and the loader pass it to EntityContext to select the table.
     */
    public static final String ESD_BillingDocumentType = "ESD_BillingDocumentType";
    /**
     * Holds the shared instance, so it is built only when getInstance first touches this holder
     * class. The JVM's class initialisation runs that creation once, even under concurrent calls.
     */
    private static class LazyHolder {
        /**
         * Built with the no-argument constructor, so this instance has no context, data or row,
         * and this class sets no tableKey on it.
         */
        private static final ESD_BillingDocumentType INSTANCE = new ESD_BillingDocumentType();
    }

    /**
     * Returns the instance held by LazyHolder. Every call gets the same object.
     */
    public static ESD_BillingDocumentType getInstance() {
        return LazyHolder.INSTANCE;
    }

    /**
     * Leaves table, row and tableKey unset. In this class it is used only for the LazyHolder
     * instance.
     */
    protected ESD_BillingDocumentType() {
        super();
    }
    
    /**
     * Binds the entity to row rowIndex of data, with oid as its key. Every value_ getter below
     * reads from that row.
     */
    public ESD_BillingDocumentType(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        // Fixes the table key to ESD_BillingDocumentType. Unlike the child-table entities in this
        // package, this class has no constructor that takes a table key.
        this.tableKey = ESD_BillingDocumentType;
    }
    
    /**
     * No constructor in this class assigns billEntity, so this returns whatever the base class
     * holds in that field.
     */
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Returns null: this table names no owning bill key. Child tables such as ESD_BillingDueList
     * return their bill's constant instead.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return null;
    }
    
    public static final String AccountDeterminationProcedure = "AccountDeterminationProcedure";
    public static final String AccountDeterminationProcedureID = "AccountDeterminationProcedureID";
    public static final String AccountDetermineProcedureID = "AccountDetermineProcedureID";
    public static final String AccountKeyID = "AccountKeyID";
    public static final String AdjustAccountProcedureID = "AdjustAccountProcedureID";
    public static final String BillTypePricingKeyID = "BillTypePricingKeyID";
    public static final String CashAccountProcedureID = "CashAccountProcedureID";
    public static final String Code = "Code";
    public static final String DocumentCategory = "DocumentCategory";
    public static final String FIVoucherTypeID = "FIVoucherTypeID";
    public static final String IsRebateProActive = "IsRebateProActive";
    public static final String Name = "Name";
    public static final String NegativePost = "NegativePost";
    public static final String NegativePosting = "NegativePosting";
    public static final String OID = "OID";
    public static final String RebateProActive = "RebateProActive";
    public static final String RebateSettleType = "RebateSettleType";
    public static final String SDDocumentCategory = "SDDocumentCategory";
    public static final String VoucherTypeID = "VoucherTypeID";
    /**
     * Maps each key to its column name. Here every key equals its column name, e.g. "Code" maps to
     * "Code". The static block below fills it once, when the class loads.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("AccountDeterminationProcedure", AccountDeterminationProcedure);
        key2ColumnNames.put("AccountDeterminationProcedureID", AccountDeterminationProcedureID);
        key2ColumnNames.put("AccountDetermineProcedureID", AccountDetermineProcedureID);
        key2ColumnNames.put("AccountKeyID", AccountKeyID);
        key2ColumnNames.put("AdjustAccountProcedureID", AdjustAccountProcedureID);
        key2ColumnNames.put("BillTypePricingKeyID", BillTypePricingKeyID);
        key2ColumnNames.put("CashAccountProcedureID", CashAccountProcedureID);
        key2ColumnNames.put("Code", Code);
        key2ColumnNames.put("DocumentCategory", DocumentCategory);
        key2ColumnNames.put("FIVoucherTypeID", FIVoucherTypeID);
        key2ColumnNames.put("IsRebateProActive", IsRebateProActive);
        key2ColumnNames.put("Name", Name);
        key2ColumnNames.put("NegativePost", NegativePost);
        key2ColumnNames.put("NegativePosting", NegativePosting);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("RebateProActive", RebateProActive);
        key2ColumnNames.put("RebateSettleType", RebateSettleType);
        key2ColumnNames.put("SDDocumentCategory", SDDocumentCategory);
        key2ColumnNames.put("VoucherTypeID", VoucherTypeID);
    }

    /**
     * Looks the key up in key2ColumnNames. A key that is not registered there yields null, so a
     * misspelled key is not translated to any column.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Reads the bound row's AccountDeterminationProcedureID column as a Long. The getters below
     * follow the same form, each using the typed value_ reader that matches its return type.
     */
    public Long getAccountDeterminationProcedureID() throws Throwable {
        return value_Long(AccountDeterminationProcedureID);
    }
    
    public Long getAccountDetermineProcedureID() throws Throwable {
        return value_Long(AccountDetermineProcedureID);
    }
    
    public Long getAccountKeyID() throws Throwable {
        return value_Long(AccountKeyID);
    }
    
    public Long getAdjustAccountProcedureID() throws Throwable {
        return value_Long(AdjustAccountProcedureID);
    }
    
    public Long getBillTypePricingKeyID() throws Throwable {
        return value_Long(BillTypePricingKeyID);
    }
    
    public Long getCashAccountProcedureID() throws Throwable {
        return value_Long(CashAccountProcedureID);
    }
    
    public String getCode() throws Throwable {
        return value_String(Code);
    }
    
    public String getDocumentCategory() throws Throwable {
        return value_String(DocumentCategory);
    }
    
    public Long getFIVoucherTypeID() throws Throwable {
        return value_Long(FIVoucherTypeID);
    }
    
    /**
     * Read through value_Int, so the caller gets a primitive int rather than a Boolean.
     * RebateProActive below is read the same way.
     */
    public int getIsRebateProActive() throws Throwable {
        return value_Int(IsRebateProActive);
    }
    
    public String getName() throws Throwable {
        return value_String(Name);
    }
    
    /**
     * NegativePost and NegativePosting are separate columns, each read here as a String.
     */
    public String getNegativePost() throws Throwable {
        return value_String(NegativePost);
    }
    
    public String getNegativePosting() throws Throwable {
        return value_String(NegativePosting);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public int getRebateProActive() throws Throwable {
        return value_Int(RebateProActive);
    }
    
    public String getRebateSettleType() throws Throwable {
        return value_String(RebateSettleType);
    }
    
    public String getSDDocumentCategory() throws Throwable {
        return value_String(SDDocumentCategory);
    }
    
    public Long getVoucherTypeID() throws Throwable {
        return value_Long(VoucherTypeID);
    }
    
    /**
     * The primary id is read from the OID column of the bound row, not taken from the
     * constructor's oid argument.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Starts a query builder. Conditions are added by chained calls such as Code or OID, followed
     * by load, loadList or one of their NotNull forms.
     */
    public static ESD_BillingDocumentType_Loader loader(RichDocumentContext context) throws Throwable {
        return new ESD_BillingDocumentType_Loader(context);
    }
    
    /**
     * Fetches the row whose primary value is primaryValue through
     * EntityContext.findTableEntityData.
     */
    public static ESD_BillingDocumentType load(RichDocumentContext context, Long primaryValue) throws Throwable {
        DataTable data = EntityContext.findTableEntityData(context, ESD_BillingDocumentType, primaryValue);
        // A null table and a table with zero rows are treated alike: both go to
        // throwTableEntityNotNullError, together with the class and the requested key.
        if (data == null || data.size() == 0) {
            AbstractTableLoader.throwTableEntityNotNullError(ESD_BillingDocumentType.class, primaryValue);
        }
        // Wraps row 0 of the result. The entity's oid is the requested primaryValue rather than a
        // value read from the data.
        return new ESD_BillingDocumentType(context, data, primaryValue, 0);
    }

}

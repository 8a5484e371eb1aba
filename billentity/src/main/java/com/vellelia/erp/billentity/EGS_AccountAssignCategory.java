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
 * EGS_AccountAssignCategory(EGS_AccountAssignCategory)数据库表<br>
 * 
 * @author 示例团队
 */
public class EGS_AccountAssignCategory extends AbstractTableEntity {
    /**
     * Table key passed to EntityContext lookups and to the loader.
     */
    public static final String EGS_AccountAssignCategory = "EGS_AccountAssignCategory";
    /**
     * Holder-class idiom: the JVM creates INSTANCE once, the first time getInstance touches
     * LazyHolder. The instance is built with the no-argument constructor, so it has no row data.
     */
    private static class LazyHolder {
        private static final EGS_AccountAssignCategory INSTANCE = new EGS_AccountAssignCategory();
    }

    public static EGS_AccountAssignCategory getInstance() {
        return LazyHolder.INSTANCE;
    }

    protected EGS_AccountAssignCategory() {
        super();
    }
    
    /**
     * Binds one row of the given DataTable. This constructor does not assign billEntity.
     */
    public EGS_AccountAssignCategory(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EGS_AccountAssignCategory;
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
    public static final String Code = "Code";
    public static final String ConsumeIndicator = "ConsumeIndicator";
    public static final String GeneralModifyCode = "GeneralModifyCode";
    public static final String IsGRNoValue = "IsGRNoValue";
    public static final String IsGoodsReceipt = "IsGoodsReceipt";
    public static final String IsInvoiceReceipt = "IsInvoiceReceipt";
    public static final String OID = "OID";
    public static final String SpecialIdentity = "SpecialIdentity";
    /**
     * Identity map from field key to column name for the nine listed fields; getColumnNameByKey
     * returns null for any other key.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("ClientID", ClientID);
        key2ColumnNames.put("Code", Code);
        key2ColumnNames.put("ConsumeIndicator", ConsumeIndicator);
        key2ColumnNames.put("GeneralModifyCode", GeneralModifyCode);
        key2ColumnNames.put("IsGRNoValue", IsGRNoValue);
        key2ColumnNames.put("IsGoodsReceipt", IsGoodsReceipt);
        key2ColumnNames.put("IsInvoiceReceipt", IsInvoiceReceipt);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("SpecialIdentity", SpecialIdentity);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Flag columns such as IsGRNoValue and IsGoodsReceipt are read as int via value_Int, while
     * codes and indicators are read as String.
     */
    public String getCode() throws Throwable {
        return value_String(Code);
    }
    
    public String getConsumeIndicator() throws Throwable {
        return value_String(ConsumeIndicator);
    }
    
    public String getGeneralModifyCode() throws Throwable {
        return value_String(GeneralModifyCode);
    }
    
    public int getIsGRNoValue() throws Throwable {
        return value_Int(IsGRNoValue);
    }
    
    public int getIsGoodsReceipt() throws Throwable {
        return value_Int(IsGoodsReceipt);
    }
    
    public int getIsInvoiceReceipt() throws Throwable {
        return value_Int(IsInvoiceReceipt);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public String getSpecialIdentity() throws Throwable {
        return value_String(SpecialIdentity);
    }
    
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Each call yields a fresh loader with no conditions set.
     */
    public static EGS_AccountAssignCategory_Loader loader(RichDocumentContext context) throws Throwable {
        return new EGS_AccountAssignCategory_Loader(context);
    }
    
    /**
     * Lookup by primary key that reports a missing row through throwTableEntityNotNullError,
     * whereas the loader's no-argument load() returns null. The oid passed to the constructor is
     * primaryValue itself, not a value read back from the row.
     */
    public static EGS_AccountAssignCategory load(RichDocumentContext context, Long primaryValue) throws Throwable {
        DataTable data = EntityContext.findTableEntityData(context, EGS_AccountAssignCategory, primaryValue);
        // Both a null table and an empty one count as not found.
        if (data == null || data.size() == 0) {
            AbstractTableLoader.throwTableEntityNotNullError(EGS_AccountAssignCategory.class, primaryValue);
        }
        return new EGS_AccountAssignCategory(context, data, primaryValue, 0);
    }

}

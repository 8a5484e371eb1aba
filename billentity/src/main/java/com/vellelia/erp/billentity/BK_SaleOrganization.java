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
 * BK_SaleOrganization(BK_SaleOrganization)数据库表<br>
 * 
 * @author 示例团队
 */
public class BK_SaleOrganization extends AbstractTableEntity {
    /**
     * Table key constant. It is also the table name that load passes to
     * EntityContext.findTableEntityData.
     */
    public static final String BK_SaleOrganization = "BK_SaleOrganization";
    /**
     * The holder class is initialized only on the first getInstance call, so the shared instance
     * is built lazily, and the JVM's class initialization creates it exactly once.
     */
    private static class LazyHolder {
        private static final BK_SaleOrganization INSTANCE = new BK_SaleOrganization();
    }

    /**
     * Each call returns the same instance, built through the protected no-argument constructor, so
     * it is not bound to any row.
     */
    public static BK_SaleOrganization getInstance() {
        return LazyHolder.INSTANCE;
    }

    protected BK_SaleOrganization() {
        super();
    }
    
    /**
     * The only row-bound constructor. It sets tableKey to the class constant and does not assign
     * billEntity.
     */
    public BK_SaleOrganization(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = BK_SaleOrganization;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Returns null because this table is not tied to a bill key, unlike the report tables that
     * return ReportModel.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return null;
    }
    
    public static final String Code = "Code";
    public static final String CompanyCodeID = "CompanyCodeID";
    public static final String InternalCustomerID = "InternalCustomerID";
    public static final String IsRebateProActive = "IsRebateProActive";
    public static final String Name = "Name";
    public static final String OID = "OID";
    /**
     * Identity map from key to column name. InternalCustomerID has an entry here and a constant,
     * so getColumnNameByKey resolves it.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("Code", Code);
        key2ColumnNames.put("CompanyCodeID", CompanyCodeID);
        key2ColumnNames.put("InternalCustomerID", InternalCustomerID);
        key2ColumnNames.put("IsRebateProActive", IsRebateProActive);
        key2ColumnNames.put("Name", Name);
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
     * CompanyCodeID is read as Long. IsRebateProActive is an int column, not a boolean.
     */
    public Long getCompanyCodeID() throws Throwable {
        return value_Long(CompanyCodeID);
    }
    
    public int getIsRebateProActive() throws Throwable {
        return value_Int(IsRebateProActive);
    }
    
    public String getName() throws Throwable {
        return value_String(Name);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * Identity is the OID column.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Each call creates a new BK_SaleOrganization_Loader bound to the given context.
     */
    public static BK_SaleOrganization_Loader loader(RichDocumentContext context) throws Throwable {
        return new BK_SaleOrganization_Loader(context);
    }
    
    /**
     * Fetches the rows for primaryValue through EntityContext. A null or empty result is passed to
     * AbstractTableLoader.throwTableEntityNotNullError with the class and key. Otherwise the
     * entity wraps row 0, the first row returned, with primaryValue as its oid.
     */
    public static BK_SaleOrganization load(RichDocumentContext context, Long primaryValue) throws Throwable {
        DataTable data = EntityContext.findTableEntityData(context, BK_SaleOrganization, primaryValue);
        if (data == null || data.size() == 0) {
            AbstractTableLoader.throwTableEntityNotNullError(BK_SaleOrganization.class, primaryValue);
        }
        return new BK_SaleOrganization(context, data, primaryValue, 0);
    }

}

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
 * EGS_ValuationClass(EGS_ValuationClass)数据库表<br>
 * 
 * @author 示例团队
 */
public class EGS_ValuationClass extends AbstractTableEntity {
    /**
     * Table key for this entity. The static load passes it to EntityContext, and the four-argument
     * constructor stores it as tableKey, so it has to match the table's key in the metadata.
     */
    public static final String EGS_ValuationClass = "EGS_ValuationClass";
    /**
     * Holder idiom: INSTANCE is built only when getInstance first touches LazyHolder, and JVM
     * class initialization runs that construction exactly once, even across threads.
     */
    private static class LazyHolder {
        /**
         * Made with the protected no-argument constructor, so this shared instance carries no
         * context, table or row and is not tied to any record.
         */
        private static final EGS_ValuationClass INSTANCE = new EGS_ValuationClass();
    }

    public static EGS_ValuationClass getInstance() {
        return LazyHolder.INSTANCE;
    }

    protected EGS_ValuationClass() {
        super();
    }
    
    /**
     * Wraps row rowIndex of data under the given oid and fixes tableKey to this table. This
     * constructor does not assign billEntity, so getBillEntity returns whatever the base class
     * holds.
     */
    public EGS_ValuationClass(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EGS_ValuationClass;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        // No bill key is tied to this table. By contrast, EGS_ValuationControl and
        // EGS_ValuationLevel return the key of their bill.
        return null;
    }
    
    public static final String AccountCategoryRefID = "AccountCategoryRefID";
    public static final String Code = "Code";
    public static final String Name = "Name";
    public static final String OID = "OID";
    public static final String SOID = "SOID";
    /**
     * Maps each field key to its column name. Every key here equals its column, so
     * getColumnNameByKey echoes any of these five keys and gives null for any other.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("AccountCategoryRefID", AccountCategoryRefID);
        key2ColumnNames.put("Code", Code);
        key2ColumnNames.put("Name", Name);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("SOID", SOID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    public String getCode() throws Throwable {
        return value_String(Code);
    }
    
    public String getName() throws Throwable {
        return value_String(Name);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    public static EGS_ValuationClass_Loader loader(RichDocumentContext context) throws Throwable {
        return new EGS_ValuationClass_Loader(context);
    }
    
    /**
     * Lookup by primary value. When the result is null or has zero rows,
     * throwTableEntityNotNullError is called with the class and the key, so a missing record is
     * reported rather than wrapped.
     */
    public static EGS_ValuationClass load(RichDocumentContext context, Long primaryValue) throws Throwable {
        DataTable data = EntityContext.findTableEntityData(context, EGS_ValuationClass, primaryValue);
        if (data == null || data.size() == 0) {
            AbstractTableLoader.throwTableEntityNotNullError(EGS_ValuationClass.class, primaryValue);
        }
        // The entity wraps row 0 and keeps the requested primaryValue as its oid; it does not read
        // the OID back from the row.
        return new EGS_ValuationClass(context, data, primaryValue, 0);
    }

}

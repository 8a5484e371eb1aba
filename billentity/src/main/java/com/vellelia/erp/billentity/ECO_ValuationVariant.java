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
 * ECO_ValuationVariant(ECO_ValuationVariant)数据库表<br>
 * 
 * @author 示例团队
 */
public class ECO_ValuationVariant extends AbstractTableEntity {
    /**
     * Table key used by the direct lookup in load and as tableKey by the data-backed constructor.
     */
    public static final String ECO_ValuationVariant = "ECO_ValuationVariant";
    /**
     * Holder for the shared instance. The JVM initializes this class only when getInstance first
     * touches it, and class initialization runs once even when several threads call at the same
     * time.
     */
    private static class LazyHolder {
        private static final ECO_ValuationVariant INSTANCE = new ECO_ValuationVariant();
    }

    /**
     * Returns the one shared instance built by the no-arg constructor. That instance carries no
     * context and no row data.
     */
    public static ECO_ValuationVariant getInstance() {
        return LazyHolder.INSTANCE;
    }

    protected ECO_ValuationVariant() {
        super();
    }
    
    /**
     * Data-backed constructor. It sets tableKey to ECO_ValuationVariant and does not assign
     * billEntity.
     */
    public ECO_ValuationVariant(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = ECO_ValuationVariant;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        // No owning bill key: this table is not tied to a bill here.
        return null;
    }
    
    public static final String ActivityStrategy1 = "ActivityStrategy1";
    public static final String ActivityStrategy2 = "ActivityStrategy2";
    public static final String ActivityStrategy3 = "ActivityStrategy3";
    public static final String Code = "Code";
    public static final String CostingSheetID = "CostingSheetID";
    public static final String Name = "Name";
    public static final String OID = "OID";
    public static final String VersionID = "VersionID";
    /**
     * Key-to-column map. Each key maps to the identical column name string.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("ActivityStrategy1", ActivityStrategy1);
        key2ColumnNames.put("ActivityStrategy2", ActivityStrategy2);
        key2ColumnNames.put("ActivityStrategy3", ActivityStrategy3);
        key2ColumnNames.put("Code", Code);
        key2ColumnNames.put("CostingSheetID", CostingSheetID);
        key2ColumnNames.put("Name", Name);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("VersionID", VersionID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        // Returns null for a key that is not registered above.
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Strategy values are read as int through value_Int.
     */
    public int getActivityStrategy1() throws Throwable {
        return value_Int(ActivityStrategy1);
    }
    
    public int getActivityStrategy2() throws Throwable {
        return value_Int(ActivityStrategy2);
    }
    
    public int getActivityStrategy3() throws Throwable {
        return value_Int(ActivityStrategy3);
    }
    
    public String getCode() throws Throwable {
        return value_String(Code);
    }
    
    public Long getCostingSheetID() throws Throwable {
        return value_Long(CostingSheetID);
    }
    
    public String getName() throws Throwable {
        return value_String(Name);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public Long getVersionID() throws Throwable {
        return value_Long(VersionID);
    }
    
    @Override
    public Long primaryID() throws Throwable {
        // Primary id is the OID column value.
        return getOID();
    }
    
    
    /**
     * Loads by primary key directly, without a loader. It fetches data for primaryValue and wraps
     * row 0, taking primaryValue as the OID instead of reading it from the row.
     */
    public static ECO_ValuationVariant load(RichDocumentContext context, Long primaryValue) throws Throwable {
        DataTable data = EntityContext.findTableEntityData(context, ECO_ValuationVariant, primaryValue);
        // A null or zero-row result goes to throwTableEntityNotNullError, along with the class and
        // the requested key.
        if (data == null || data.size() == 0) {
            AbstractTableLoader.throwTableEntityNotNullError(ECO_ValuationVariant.class, primaryValue);
        }
        return new ECO_ValuationVariant(context, data, primaryValue, 0);
    }

}

/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.erp.entity.util.AbstractTableLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * ECS_ExpenseCategory(ECS_ExpenseCategory)数据库表<br>
 * 
 * @author 示例团队
 */
public class ECS_ExpenseCategory extends AbstractTableEntity {
    /**
     * Table key of this entity, used as tableKey by the data constructor and as the table name in
     * load.
     */
    public static final String ECS_ExpenseCategory = "ECS_ExpenseCategory";
    /**
     * LazyHolder is initialized on the first getInstance call, and that is when the single
     * INSTANCE is built with the no-arg constructor, not from a context or a data row.
     */
    private static class LazyHolder {
        private static final ECS_ExpenseCategory INSTANCE = new ECS_ExpenseCategory();
    }

    public static ECS_ExpenseCategory getInstance() {
        return LazyHolder.INSTANCE;
    }

    protected ECS_ExpenseCategory() {
        super();
    }
    
    /**
     * Wraps one row of a DataTable that may be shared with other entities; tableKey is set after
     * super so it names this table.
     */
    public ECS_ExpenseCategory(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = ECS_ExpenseCategory;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        // Returns null, so no bill key is reported for this table.
        return null;
    }
    
    public static final String IsEditDtlRow = "IsEditDtlRow";
    public static final String IsMoneyRose = "IsMoneyRose";
    public static final String MoneyRoseRate = "MoneyRoseRate";
    public static final String Name = "Name";
    public static final String OID = "OID";
    /**
     * Maps each key to a column name of the same text; getColumnNameByKey returns null for any key
     * outside these five.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("IsEditDtlRow", IsEditDtlRow);
        key2ColumnNames.put("IsMoneyRose", IsMoneyRose);
        key2ColumnNames.put("MoneyRoseRate", MoneyRoseRate);
        key2ColumnNames.put("Name", Name);
        key2ColumnNames.put("OID", OID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * IsEditDtlRow and IsMoneyRose are read as int, while MoneyRoseRate below is read as
     * BigDecimal.
     */
    public int getIsEditDtlRow() throws Throwable {
        return value_Int(IsEditDtlRow);
    }
    
    public int getIsMoneyRose() throws Throwable {
        return value_Int(IsMoneyRose);
    }
    
    public BigDecimal getMoneyRoseRate() throws Throwable {
        return value_BigDecimal(MoneyRoseRate);
    }
    
    public String getName() throws Throwable {
        return value_String(Name);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * The primary ID is the OID column value, read through getOID.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    
    /**
     * Fetches by table key and primary value; a null or empty result is passed to
     * throwTableEntityNotNullError with the class and the requested value.
     */
    public static ECS_ExpenseCategory load(RichDocumentContext context, Long primaryValue) throws Throwable {
        DataTable data = EntityContext.findTableEntityData(context, ECS_ExpenseCategory, primaryValue);
        if (data == null || data.size() == 0) {
            AbstractTableLoader.throwTableEntityNotNullError(ECS_ExpenseCategory.class, primaryValue);
        }
        // The entity takes primaryValue itself as its oid and row 0 of the fetched data, so for
        // primaryValue 42 the oid field is 42 rather than a value read from the row.
        return new ECS_ExpenseCategory(context, data, primaryValue, 0);
    }

}

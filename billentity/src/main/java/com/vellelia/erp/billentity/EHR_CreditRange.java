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
 * EHR_CreditRange(EHR_CreditRange)数据库表<br>
 * 
 * @author 示例团队
 */
public class EHR_CreditRange extends AbstractTableEntity {
    /**
     * Table key string, used by the data constructor and by the static load as the table to
     * search.
     */
    public static final String EHR_CreditRange = "EHR_CreditRange";
    /**
     * Holder class for the shared instance. Java initialises a nested class only on first use, so
     * INSTANCE is created on the first getInstance call, and the class loader makes that creation
     * happen once.
     */
    private static class LazyHolder {
        /**
         * Built with the no-argument constructor, so it has no table data or row.
         */
        private static final EHR_CreditRange INSTANCE = new EHR_CreditRange();
    }

    /**
     * Returns the same instance on every call.
     */
    public static EHR_CreditRange getInstance() {
        return LazyHolder.INSTANCE;
    }

    protected EHR_CreditRange() {
        super();
    }
    
    /**
     * Binds the entity to one row of data and sets tableKey to the EHR_CreditRange constant.
     */
    public EHR_CreditRange(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EHR_CreditRange;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        // Returns no bill key for this table.
        return null;
    }
    
    public static final String OID = "OID";
    public static final String StartingScore = "StartingScore";
    public static final String UpperLimitScore = "UpperLimitScore";
    /**
     * Maps each field key to a column name of the same spelling.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("StartingScore", StartingScore);
        key2ColumnNames.put("UpperLimitScore", UpperLimitScore);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public int getStartingScore() throws Throwable {
        // StartingScore and UpperLimitScore are both read as ints through value_Int.
        return value_Int(StartingScore);
    }
    
    public int getUpperLimitScore() throws Throwable {
        return value_Int(UpperLimitScore);
    }
    
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    
    /**
     * Looks up a row by primary value, unlike the other entities here, which go through a separate
     * loader class.
     */
    public static EHR_CreditRange load(RichDocumentContext context, Long primaryValue) throws Throwable {
        DataTable data = EntityContext.findTableEntityData(context, EHR_CreditRange, primaryValue);
        // A null table and an empty table both go to the error helper, which receives both the
        // class and the primary value.
        if (data == null || data.size() == 0) {
            AbstractTableLoader.throwTableEntityNotNullError(EHR_CreditRange.class, primaryValue);
        }
        // The primary value from the caller becomes the entity's OID; it is not read from the row.
        // The entity is bound to row 0.
        return new EHR_CreditRange(context, data, primaryValue, 0);
    }

}

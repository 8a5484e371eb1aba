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
 * ECO_ActualCostingExecuteRecord(ECO_ActualCostingExecuteRecord)数据库表<br>
 * 
 * @author 示例团队
 */
public class ECO_ActualCostingExecuteRecord extends AbstractTableEntity {
    /**
     * Table key passed to the loader's constructor and to EntityContext.findTableEntityData in
     * load.
     */
    public static final String ECO_ActualCostingExecuteRecord = "ECO_ActualCostingExecuteRecord";
    protected ECO_ActualCostingExecuteRecord() {
        super();
    }
    
    /**
     * Wraps one row; load and the loader always pass row index 0 for single results.
     */
    public ECO_ActualCostingExecuteRecord(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = ECO_ActualCostingExecuteRecord;
    }
    
    /**
     * Returns the inherited billEntity field; this class never sets it.
     */
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Returns null as the bill key, because this table is handled without an owning bill.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return null;
    }
    
    public static final String CostingRunID = "CostingRunID";
    public static final String FiscalYearPeriod = "FiscalYearPeriod";
    public static final String IsReserve = "IsReserve";
    public static final String NextPeriodStartVoucherID = "NextPeriodStartVoucherID";
    public static final String OID = "OID";
    public static final String PeriodEndVoucherID = "PeriodEndVoucherID";
    /**
     * Identity map of the six field keys. The loader's orderBy uses it to turn a field key into a
     * column name.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("CostingRunID", CostingRunID);
        key2ColumnNames.put("FiscalYearPeriod", FiscalYearPeriod);
        key2ColumnNames.put("IsReserve", IsReserve);
        key2ColumnNames.put("NextPeriodStartVoucherID", NextPeriodStartVoucherID);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("PeriodEndVoucherID", PeriodEndVoucherID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Only IsReserve has a setter; it writes an int and returns this for chaining.
     */
    public ECO_ActualCostingExecuteRecord setIsReserve(int value) throws Throwable {
        valueByColumnName(IsReserve, value);
        return this;
    }
    
    /**
     * Reads the voucher ID as a boxed Long, so an empty column may come back as null.
     */
    public Long getNextPeriodStartVoucherID() throws Throwable {
        return value_Long(NextPeriodStartVoucherID);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public Long getPeriodEndVoucherID() throws Throwable {
        return value_Long(PeriodEndVoucherID);
    }
    
    /**
     * Reports OID as the primary key.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Starts a query; conditions are added on the returned loader before calling one of its load
     * methods.
     */
    public static ECO_ActualCostingExecuteRecord_Loader loader(RichDocumentContext context) throws Throwable {
        return new ECO_ActualCostingExecuteRecord_Loader(context);
    }
    
    /**
     * Fetches the row with the given primary key. When the result is null or has no rows, the case
     * goes to AbstractTableLoader.throwTableEntityNotNullError with this class and the key.
     * Otherwise the first row, index 0, is wrapped together with the key the caller passed.
     */
    public static ECO_ActualCostingExecuteRecord load(RichDocumentContext context, Long primaryValue) throws Throwable {
        DataTable data = EntityContext.findTableEntityData(context, ECO_ActualCostingExecuteRecord, primaryValue);
        if (data == null || data.size() == 0) {
            AbstractTableLoader.throwTableEntityNotNullError(ECO_ActualCostingExecuteRecord.class, primaryValue);
        }
        return new ECO_ActualCostingExecuteRecord(context, data, primaryValue, 0);
    }

}

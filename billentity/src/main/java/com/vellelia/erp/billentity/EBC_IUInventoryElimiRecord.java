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
 * EBC_IUInventoryElimiRecord(EBC_IUInventoryElimiRecord)数据库表<br>
 * 
 * @author 示例团队
 */
public class EBC_IUInventoryElimiRecord extends AbstractTableEntity {
    /**
     * Table key used by the constructor, the primary-key load and the loader.
     */
    public static final String EBC_IUInventoryElimiRecord = "EBC_IUInventoryElimiRecord";
    /**
     * No-argument constructor that leaves context, data and row unset.
     */
    protected EBC_IUInventoryElimiRecord() {
        super();
    }
    
    /**
     * The only data constructor: it sets tableKey to the table name and never sets billEntity.
     */
    public EBC_IUInventoryElimiRecord(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EBC_IUInventoryElimiRecord;
    }
    
    /**
     * Returns billEntity, which no constructor in this class assigns.
     */
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Returns null, so this table names no bill key.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return null;
    }
    
    /**
     * Each constant serves as field key and column name; the static block maps them one to one.
     */
    public static final String AccountChartID = "AccountChartID";
    public static final String DimensionID = "DimensionID";
    public static final String FiscalYearPeriod = "FiscalYearPeriod";
    public static final String OID = "OID";
    public static final String ReversalVoucherSOID = "ReversalVoucherSOID";
    public static final String VersionID = "VersionID";
    public static final String VoucherSOID = "VoucherSOID";
    public static final String VoucherTypeID = "VoucherTypeID";
    /**
     * Static lookup shared by all instances and used by getColumnNameByKey.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("AccountChartID", AccountChartID);
        key2ColumnNames.put("DimensionID", DimensionID);
        key2ColumnNames.put("FiscalYearPeriod", FiscalYearPeriod);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("ReversalVoucherSOID", ReversalVoucherSOID);
        key2ColumnNames.put("VersionID", VersionID);
        key2ColumnNames.put("VoucherSOID", VoucherSOID);
        key2ColumnNames.put("VoucherTypeID", VoucherTypeID);
    }

    /**
     * A key missing from key2ColumnNames gives null.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * Read as a boxed Long through value_Long, so the caller may receive null.
     */
    public Long getReversalVoucherSOID() throws Throwable {
        return value_Long(ReversalVoucherSOID);
    }
    
    public Long getVoucherSOID() throws Throwable {
        return value_Long(VoucherSOID);
    }
    
    /**
     * The OID column acts as the primary key.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Returns a new loader for filtered queries on this table.
     */
    public static EBC_IUInventoryElimiRecord_Loader loader(RichDocumentContext context) throws Throwable {
        return new EBC_IUInventoryElimiRecord_Loader(context);
    }
    
    /**
     * Fetches one row by its primary key instead of by filter conditions.
     */
    public static EBC_IUInventoryElimiRecord load(RichDocumentContext context, Long primaryValue) throws Throwable {
        DataTable data = EntityContext.findTableEntityData(context, EBC_IUInventoryElimiRecord, primaryValue);
        // A null or zero-row result goes to throwTableEntityNotNullError with the class and the
        // key, before row 0 would be wrapped.
        if (data == null || data.size() == 0) {
            AbstractTableLoader.throwTableEntityNotNullError(EBC_IUInventoryElimiRecord.class, primaryValue);
        }
        // Uses the requested primaryValue as the OID rather than reading it from the row, and
        // wraps row 0.
        return new EBC_IUInventoryElimiRecord(context, data, primaryValue, 0);
    }

}

/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.erp.entity.util.EntityArrayList;
import com.vellelia.erp.entity.util.EntityUtil;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.common.def.SystemField;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * EBC_IUInventVoucherType(EBC_IUInventVoucherType)数据库表<br>
 * 
 * @author 示例团队
 */
public class EBC_IUInventVoucherType extends AbstractTableEntity {
    /**
     * Table key that the standalone constructor assigns and that the loader passes to
     * EntityContext queries.
     */
    public static final String EBC_IUInventVoucherType = "EBC_IUInventVoucherType";
    /**
     * No-argument constructor that leaves context, data and row unset; only code in the package or
     * subclasses can call it.
     */
    protected EBC_IUInventVoucherType() {
        super();
    }
    
    /**
     * Used for a row that belongs to a bill: it keeps the owning billEntity and the caller's
     * tableKey, which may differ from the default table name.
     */
    public EBC_IUInventVoucherType(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Used for a row loaded on its own, as the loader does; tableKey falls back to the table name
     * and billEntity is not assigned here.
     */
    public EBC_IUInventVoucherType(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EBC_IUInventVoucherType;
    }
    
    /**
     * Returns whatever billEntity holds; only the six-argument constructor sets it in this class.
     */
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Reports BC_Task as the bill key for this table's metadata.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return BC_Task.BC_Task;
    }
    
    /**
     * Each constant is both the field key and the column name, and the static block maps each key
     * to its column.
     */
    public static final String DimensionID = "DimensionID";
    public static final String ExchRateIndictorID = "ExchRateIndictorID";
    public static final String IsOffsetInventCU = "IsOffsetInventCU";
    public static final String OID = "OID";
    public static final String PrePeriodVoucherTypeID = "PrePeriodVoucherTypeID";
    public static final String SOID = "SOID";
    public static final String StartFiscalPeriod = "StartFiscalPeriod";
    public static final String StartFiscalYear = "StartFiscalYear";
    public static final String StartFiscalYearPeriod = "StartFiscalYearPeriod";
    public static final String VoucherTypeID = "VoucherTypeID";
    /**
     * Shared, static lookup from field key to column name, filled once when the class loads and
     * read by getColumnNameByKey and by the loader's orderBy.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("DimensionID", DimensionID);
        key2ColumnNames.put("ExchRateIndictorID", ExchRateIndictorID);
        key2ColumnNames.put("IsOffsetInventCU", IsOffsetInventCU);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("PrePeriodVoucherTypeID", PrePeriodVoucherTypeID);
        key2ColumnNames.put("SOID", SOID);
        key2ColumnNames.put("StartFiscalPeriod", StartFiscalPeriod);
        key2ColumnNames.put("StartFiscalYear", StartFiscalYear);
        key2ColumnNames.put("StartFiscalYearPeriod", StartFiscalYearPeriod);
        key2ColumnNames.put("VoucherTypeID", VoucherTypeID);
    }

    /**
     * A key that is not in key2ColumnNames yields null, because HashMap.get returns null for
     * absent keys.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Writes through valueByColumnName and returns this, so setters chain, e.g.
     * setDimensionID(d).setVoucherTypeID(v).
     */
    public EBC_IUInventVoucherType setDimensionID(Long value) throws Throwable {
        valueByColumnName(DimensionID, value);
        return this;
    }
    
    public Long getExchRateIndictorID() throws Throwable {
        return value_Long(ExchRateIndictorID);
    }
    
    public EBC_IUInventVoucherType setExchRateIndictorID(Long value) throws Throwable {
        valueByColumnName(ExchRateIndictorID, value);
        return this;
    }
    
    /**
     * Flag-like columns such as this one are exposed as int through value_Int rather than boolean.
     */
    public int getIsOffsetInventCU() throws Throwable {
        return value_Int(IsOffsetInventCU);
    }
    
    public EBC_IUInventVoucherType setIsOffsetInventCU(int value) throws Throwable {
        valueByColumnName(IsOffsetInventCU, value);
        return this;
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public Long getPrePeriodVoucherTypeID() throws Throwable {
        return value_Long(PrePeriodVoucherTypeID);
    }
    
    public EBC_IUInventVoucherType setPrePeriodVoucherTypeID(Long value) throws Throwable {
        valueByColumnName(PrePeriodVoucherTypeID, value);
        return this;
    }
    
    public int getStartFiscalPeriod() throws Throwable {
        return value_Int(StartFiscalPeriod);
    }
    
    /**
     * Period, year and combined year-period are three separate columns; setting one here leaves
     * the other two as they are.
     */
    public EBC_IUInventVoucherType setStartFiscalPeriod(int value) throws Throwable {
        valueByColumnName(StartFiscalPeriod, value);
        return this;
    }
    
    public int getStartFiscalYear() throws Throwable {
        return value_Int(StartFiscalYear);
    }
    
    public EBC_IUInventVoucherType setStartFiscalYear(int value) throws Throwable {
        valueByColumnName(StartFiscalYear, value);
        return this;
    }
    
    public int getStartFiscalYearPeriod() throws Throwable {
        return value_Int(StartFiscalYearPeriod);
    }
    
    public EBC_IUInventVoucherType setStartFiscalYearPeriod(int value) throws Throwable {
        valueByColumnName(StartFiscalYearPeriod, value);
        return this;
    }
    
    public Long getVoucherTypeID() throws Throwable {
        return value_Long(VoucherTypeID);
    }
    
    public EBC_IUInventVoucherType setVoucherTypeID(Long value) throws Throwable {
        valueByColumnName(VoucherTypeID, value);
        return this;
    }
    
    /**
     * The OID column serves as the primary key for this entity.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Entry point for queries: returns a new loader on which filters are chained before load or
     * loadList.
     */
    public static EBC_IUInventVoucherType_Loader loader(RichDocumentContext context) throws Throwable {
        return new EBC_IUInventVoucherType_Loader(context);
    }
    /**
     * Builds the list of rows of one table inside a parent bill, passing the shared map through to
     * EntityArrayList.
     */
    public static List<EBC_IUInventVoucherType> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EBC_IUInventVoucherType> clz, final Map<Long, EBC_IUInventVoucherType> map) throws Throwable {
        List<EBC_IUInventVoucherType> result = null;

        // Reads the table for tableKey from the parent's document; a missing table decides which
        // list type is returned.
        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EBC_IUInventVoucherType>(context, parent, tableKey, clz, map);
        } else {
            // When the document has no such table, an empty list from EntityUtil is returned, so
            // the result is never null.
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Finds the single row with the given OID in a parent bill's table, or returns null.
     */
    public static EBC_IUInventVoucherType getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EBC_IUInventVoucherType result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        // Skips the search and returns null when the table is missing or has no rows.
        if (curRst != null && curRst.size() > 0) {
            // fastFilter returns the indexes of rows whose system OID equals oid.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            // No match gives null as well, so null covers missing table, empty table and unknown
            // OID alike.
            if (bks == null || bks.length == 0) {
                return result;
            }
            // Uses only the first matching index; if the OID occurred twice, the later row would
            // be ignored.
            result = new EBC_IUInventVoucherType(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}

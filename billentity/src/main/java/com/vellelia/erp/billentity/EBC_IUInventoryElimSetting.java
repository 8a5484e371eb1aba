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
 * EBC_IUInventoryElimSetting(EBC_IUInventoryElimSetting)数据库表<br>
 * 
 * @author 示例团队
 */
public class EBC_IUInventoryElimSetting extends AbstractTableEntity {
    /**
     * Table key used by the standalone constructor and by every loader query on this table.
     */
    public static final String EBC_IUInventoryElimSetting = "EBC_IUInventoryElimSetting";
    /**
     * No-argument constructor that sets no context, data or row.
     */
    protected EBC_IUInventoryElimSetting() {
        super();
    }
    
    /**
     * For a row held inside a bill: it stores the owning billEntity and the tableKey given by the
     * caller.
     */
    public EBC_IUInventoryElimSetting(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * For a row fetched by the loader: tableKey becomes the table name, and billEntity is not
     * assigned in this constructor.
     */
    public EBC_IUInventoryElimSetting(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EBC_IUInventoryElimSetting;
    }
    
    /**
     * Returns the billEntity field, which in this class only the six-argument constructor fills.
     */
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        // Reports BC_IUInventoryElimSetting as the bill key for this table's metadata.
        return BC_IUInventoryElimSetting.BC_IUInventoryElimSetting;
    }
    
    /**
     * Each constant doubles as field key and column name; key2ColumnNames maps them one to one.
     */
    public static final String DimensionID = "DimensionID";
    public static final String OID = "OID";
    public static final String StartFiscalPeriod = "StartFiscalPeriod";
    public static final String StartFiscalYear = "StartFiscalYear";
    public static final String StartFiscalYearPeriod = "StartFiscalYearPeriod";
    public static final String ValueLocation = "ValueLocation";
    /**
     * Static lookup shared by every instance and by the loader's orderBy, filled once by the
     * static block.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("DimensionID", DimensionID);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("StartFiscalPeriod", StartFiscalPeriod);
        key2ColumnNames.put("StartFiscalYear", StartFiscalYear);
        key2ColumnNames.put("StartFiscalYearPeriod", StartFiscalYearPeriod);
        key2ColumnNames.put("ValueLocation", ValueLocation);
    }

    /**
     * Returns null for any key not put into key2ColumnNames.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Stores the value through valueByColumnName and returns this, so setters can be chained.
     */
    public EBC_IUInventoryElimSetting setDimensionID(Long value) throws Throwable {
        valueByColumnName(DimensionID, value);
        return this;
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * Read through value_Int, so the column is handled as a primitive int.
     */
    public int getStartFiscalPeriod() throws Throwable {
        return value_Int(StartFiscalPeriod);
    }
    
    public EBC_IUInventoryElimSetting setStartFiscalPeriod(int value) throws Throwable {
        valueByColumnName(StartFiscalPeriod, value);
        return this;
    }
    
    public int getStartFiscalYear() throws Throwable {
        return value_Int(StartFiscalYear);
    }
    
    public EBC_IUInventoryElimSetting setStartFiscalYear(int value) throws Throwable {
        valueByColumnName(StartFiscalYear, value);
        return this;
    }
    
    /**
     * The combined year-period is its own column; changing StartFiscalYear or StartFiscalPeriod
     * does not update it here.
     */
    public int getStartFiscalYearPeriod() throws Throwable {
        return value_Int(StartFiscalYearPeriod);
    }
    
    public EBC_IUInventoryElimSetting setStartFiscalYearPeriod(int value) throws Throwable {
        valueByColumnName(StartFiscalYearPeriod, value);
        return this;
    }
    
    /**
     * ValueLocation is handled as an int through value_Int and written back through
     * valueByColumnName by its setter.
     */
    public int getValueLocation() throws Throwable {
        return value_Int(ValueLocation);
    }
    
    public EBC_IUInventoryElimSetting setValueLocation(int value) throws Throwable {
        valueByColumnName(ValueLocation, value);
        return this;
    }
    
    /**
     * Uses the OID column as the primary key.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Starts a query: filters and ordering are chained on the returned loader before loading or
     * deleting.
     */
    public static EBC_IUInventoryElimSetting_Loader loader(RichDocumentContext context) throws Throwable {
        return new EBC_IUInventoryElimSetting_Loader(context);
    }
    /**
     * Gives the rows of tableKey inside a parent bill as a list bound to context, parent, class
     * and the caller's map.
     */
    public static List<EBC_IUInventoryElimSetting> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EBC_IUInventoryElimSetting> clz, final Map<Long, EBC_IUInventoryElimSetting> map) throws Throwable {
        List<EBC_IUInventoryElimSetting> result = null;

        // The presence of this table in the parent's document decides between the bound list and
        // an empty one.
        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EBC_IUInventoryElimSetting>(context, parent, tableKey, clz, map);
        } else {
            // Missing table yields an empty list from EntityUtil rather than null.
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Looks up one row by OID in a parent bill's table and returns null when there is none.
     */
    public static EBC_IUInventoryElimSetting getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EBC_IUInventoryElimSetting result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        // Null or zero-row tables skip the search and return null.
        if (curRst != null && curRst.size() > 0) {
            // Collects the indexes of the rows whose system OID equals oid.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            // Takes the first matching index only.
            result = new EBC_IUInventoryElimSetting(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}

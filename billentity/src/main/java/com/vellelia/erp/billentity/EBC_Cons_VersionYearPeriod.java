/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.math.BigDecimal;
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
 * EBC_Cons_VersionYearPeriod(EBC_Cons_VersionYearPeriod)数据库表<br>
 * 
 * @author 示例团队
 */
public class EBC_Cons_VersionYearPeriod extends AbstractTableEntity {
    /**
     * Table key constant. The four-argument constructor stores it as tableKey, and
     * EBC_Cons_VersionYearPeriod_Loader queries by it.
     */
    public static final String EBC_Cons_VersionYearPeriod = "EBC_Cons_VersionYearPeriod";
    protected EBC_Cons_VersionYearPeriod() {
        super();
    }
    
    /**
     * Wraps the row at rowIndex of data with the given oid as part of billEntity. The caller's
     * tableKey is kept, so it may differ from the class constant.
     */
    public EBC_Cons_VersionYearPeriod(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Builds a standalone row as the loader produces it: tableKey is fixed to
     * EBC_Cons_VersionYearPeriod, and billEntity is not assigned.
     */
    public EBC_Cons_VersionYearPeriod(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EBC_Cons_VersionYearPeriod;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        // Reports BC_ConsGroup as the bill key that this table belongs to.
        return BC_ConsGroup.BC_ConsGroup;
    }
    
    public static final String CurrencyTransMethodID = "CurrencyTransMethodID";
    public static final String EndFiscalPeriod = "EndFiscalPeriod";
    public static final String EndFiscalYear = "EndFiscalYear";
    public static final String EndFiscalYearPeriod = "EndFiscalYearPeriod";
    public static final String OID = "OID";
    public static final String SOID = "SOID";
    public static final String StartFiscalPeriod = "StartFiscalPeriod";
    public static final String StartFiscalYear = "StartFiscalYear";
    public static final String StartFiscalYearPeriod = "StartFiscalYearPeriod";
    public static final String TaxRate = "TaxRate";
    public static final String VersionID = "VersionID";
    /**
     * Maps each of the eleven field keys to a column of the same name; getColumnNameByKey reads
     * this map.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("CurrencyTransMethodID", CurrencyTransMethodID);
        key2ColumnNames.put("EndFiscalPeriod", EndFiscalPeriod);
        key2ColumnNames.put("EndFiscalYear", EndFiscalYear);
        key2ColumnNames.put("EndFiscalYearPeriod", EndFiscalYearPeriod);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("SOID", SOID);
        key2ColumnNames.put("StartFiscalPeriod", StartFiscalPeriod);
        key2ColumnNames.put("StartFiscalYear", StartFiscalYear);
        key2ColumnNames.put("StartFiscalYearPeriod", StartFiscalYearPeriod);
        key2ColumnNames.put("TaxRate", TaxRate);
        key2ColumnNames.put("VersionID", VersionID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        // Any key outside the eleven put above returns null.
        return key2ColumnNames.get(columnName);
    }
    
    public Long getCurrencyTransMethodID() throws Throwable {
        // The currency translation method is held as a Long id read through value_Long.
        return value_Long(CurrencyTransMethodID);
    }
    
    public EBC_Cons_VersionYearPeriod setCurrencyTransMethodID(Long value) throws Throwable {
        valueByColumnName(CurrencyTransMethodID, value);
        return this;
    }
    
    /**
     * Fiscal periods and years are read as primitive int through value_Int.
     */
    public int getEndFiscalPeriod() throws Throwable {
        return value_Int(EndFiscalPeriod);
    }
    
    /**
     * The parameter is a primitive int, so this setter cannot write null into the column.
     */
    public EBC_Cons_VersionYearPeriod setEndFiscalPeriod(int value) throws Throwable {
        valueByColumnName(EndFiscalPeriod, value);
        return this;
    }
    
    public int getEndFiscalYear() throws Throwable {
        return value_Int(EndFiscalYear);
    }
    
    public EBC_Cons_VersionYearPeriod setEndFiscalYear(int value) throws Throwable {
        valueByColumnName(EndFiscalYear, value);
        return this;
    }
    
    /**
     * EndFiscalYearPeriod is its own column, separate from EndFiscalYear and EndFiscalPeriod. Each
     * setter here writes only its own column through valueByColumnName, and this class does
     * nothing to keep the three in step.
     */
    public int getEndFiscalYearPeriod() throws Throwable {
        return value_Int(EndFiscalYearPeriod);
    }
    
    public EBC_Cons_VersionYearPeriod setEndFiscalYearPeriod(int value) throws Throwable {
        valueByColumnName(EndFiscalYearPeriod, value);
        return this;
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public int getStartFiscalPeriod() throws Throwable {
        return value_Int(StartFiscalPeriod);
    }
    
    public EBC_Cons_VersionYearPeriod setStartFiscalPeriod(int value) throws Throwable {
        valueByColumnName(StartFiscalPeriod, value);
        return this;
    }
    
    public int getStartFiscalYear() throws Throwable {
        return value_Int(StartFiscalYear);
    }
    
    public EBC_Cons_VersionYearPeriod setStartFiscalYear(int value) throws Throwable {
        valueByColumnName(StartFiscalYear, value);
        return this;
    }
    
    public int getStartFiscalYearPeriod() throws Throwable {
        // The Start columns pair with the End columns above, and each is read and written
        // independently in the same way.
        return value_Int(StartFiscalYearPeriod);
    }
    
    public EBC_Cons_VersionYearPeriod setStartFiscalYearPeriod(int value) throws Throwable {
        valueByColumnName(StartFiscalYearPeriod, value);
        return this;
    }
    
    public BigDecimal getTaxRate() throws Throwable {
        // TaxRate is read as a BigDecimal through value_BigDecimal, not as a double.
        return value_BigDecimal(TaxRate);
    }
    
    public EBC_Cons_VersionYearPeriod setTaxRate(BigDecimal value) throws Throwable {
        // The BigDecimal is handed to valueByColumnName as given, and this row is returned for
        // chaining.
        valueByColumnName(TaxRate, value);
        return this;
    }
    
    public Long getVersionID() throws Throwable {
        return value_Long(VersionID);
    }
    
    public EBC_Cons_VersionYearPeriod setVersionID(Long value) throws Throwable {
        valueByColumnName(VersionID, value);
        return this;
    }
    
    @Override
    public Long primaryID() throws Throwable {
        // The primary id is the OID column value, read through getOID.
        return getOID();
    }
    
    public static EBC_Cons_VersionYearPeriod_Loader loader(RichDocumentContext context) throws Throwable {
        // Creates a fresh loader on the given context; the loader's constructor is protected.
        return new EBC_Cons_VersionYearPeriod_Loader(context);
    }
    public static List<EBC_Cons_VersionYearPeriod> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EBC_Cons_VersionYearPeriod> clz, final Map<Long, EBC_Cons_VersionYearPeriod> map) throws Throwable {
        List<EBC_Cons_VersionYearPeriod> result = null;

        // Looks up the table in the parent's document under the caller's tableKey.
        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            // The EntityArrayList is given the context, parent, key, class and the caller's map.
            result = new EntityArrayList<EBC_Cons_VersionYearPeriod>(context, parent, tableKey, clz, map);
        } else {
            // If the parent's document has no such table, a list from EntityUtil.newSmallArrayList
            // is returned in its place.
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    public static EBC_Cons_VersionYearPeriod getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EBC_Cons_VersionYearPeriod result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        // Returns null when the table is absent, empty, or has no row with this oid.
        if (curRst != null && curRst.size() > 0) {
            // fastFilter returns the indexes of rows whose OID_SYS_KEY equals oid, and only the
            // first index is wrapped.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new EBC_Cons_VersionYearPeriod(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}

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
 * EBC_ReclassifyToVoucherRst(EBC_ReclassifyToVoucherRst)数据库表<br>
 * 
 * @author 示例团队
 */
public class EBC_ReclassifyToVoucherRst extends AbstractTableEntity {
    /**
     * Table key for this entity; the shorter constructor stores it as tableKey, while the longer
     * one keeps whatever key the caller passes in.
     */
    public static final String EBC_ReclassifyToVoucherRst = "EBC_ReclassifyToVoucherRst";
    /**
     * The no-argument constructor is protected and binds no context, data table or row, so code
     * outside the package and subclasses gets instances from the other constructors or from
     * getTableEntitie.
     */
    protected EBC_ReclassifyToVoucherRst() {
        super();
    }
    
    /**
     * Binds the entity to row rowIndex of data, whose object ID is oid, and records the owning
     * bill and the table key the row was found under, so getBillEntity later returns that bill.
     */
    public EBC_ReclassifyToVoucherRst(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * For rows read without an owning bill: billEntity is not assigned here, so getBillEntity
     * returns whatever the superclass left in that field, and the table key is fixed to
     * EBC_ReclassifyToVoucherRst.
     */
    public EBC_ReclassifyToVoucherRst(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EBC_ReclassifyToVoucherRst;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        // Reports the BC_ReclassifyToVoucherRst bill key as the bill this table belongs to.
        return BC_ReclassifyToVoucherRst.BC_ReclassifyToVoucherRst;
    }
    
    /**
     * Each constant is both the field key and the column name that the setters and getters pass to
     * the base class.
     */
    public static final String AccountChartID = "AccountChartID";
    public static final String ConsGroupID = "ConsGroupID";
    public static final String CurrencyID = "CurrencyID";
    public static final String DimensionID = "DimensionID";
    public static final String FiscalPeriod = "FiscalPeriod";
    public static final String FiscalYear = "FiscalYear";
    public static final String IsTestRun = "IsTestRun";
    public static final String OID = "OID";
    public static final String ReclassifyMethodID = "ReclassifyMethodID";
    public static final String TaskID = "TaskID";
    public static final String VersionID = "VersionID";
    public static final String VoucherTypeID = "VoucherTypeID";
    /**
     * Maps each field key to its column name. Here every key maps to an identical string, and the
     * static block fills all twelve entries once, when the class is loaded.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("AccountChartID", AccountChartID);
        key2ColumnNames.put("ConsGroupID", ConsGroupID);
        key2ColumnNames.put("CurrencyID", CurrencyID);
        key2ColumnNames.put("DimensionID", DimensionID);
        key2ColumnNames.put("FiscalPeriod", FiscalPeriod);
        key2ColumnNames.put("FiscalYear", FiscalYear);
        key2ColumnNames.put("IsTestRun", IsTestRun);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("ReclassifyMethodID", ReclassifyMethodID);
        key2ColumnNames.put("TaskID", TaskID);
        key2ColumnNames.put("VersionID", VersionID);
        key2ColumnNames.put("VoucherTypeID", VoucherTypeID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        // A key that is not in the map, such as "SOID", yields null rather than an exception.
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Each setter writes through valueByColumnName under its column constant and returns this, so
     * calls can be chained, e.g. setFiscalYear(y).setFiscalPeriod(p).setIsTestRun(1).
     */
    public EBC_ReclassifyToVoucherRst setAccountChartID(Long value) throws Throwable {
        valueByColumnName(AccountChartID, value);
        return this;
    }
    
    public EBC_ReclassifyToVoucherRst setConsGroupID(Long value) throws Throwable {
        valueByColumnName(ConsGroupID, value);
        return this;
    }
    
    public EBC_ReclassifyToVoucherRst setCurrencyID(Long value) throws Throwable {
        valueByColumnName(CurrencyID, value);
        return this;
    }
    
    public EBC_ReclassifyToVoucherRst setDimensionID(Long value) throws Throwable {
        valueByColumnName(DimensionID, value);
        return this;
    }
    
    /**
     * FiscalPeriod, FiscalYear and IsTestRun take primitive int values, unlike the Long ID
     * columns, so none of them can be set to null through these setters.
     */
    public EBC_ReclassifyToVoucherRst setFiscalPeriod(int value) throws Throwable {
        valueByColumnName(FiscalPeriod, value);
        return this;
    }
    
    public EBC_ReclassifyToVoucherRst setFiscalYear(int value) throws Throwable {
        valueByColumnName(FiscalYear, value);
        return this;
    }
    
    public EBC_ReclassifyToVoucherRst setIsTestRun(int value) throws Throwable {
        valueByColumnName(IsTestRun, value);
        return this;
    }
    
    /**
     * Reads the OID column as a Long. primaryID returns this value, so the entity's identity is
     * whatever the OID cell of its row holds.
     */
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public EBC_ReclassifyToVoucherRst setReclassifyMethodID(Long value) throws Throwable {
        valueByColumnName(ReclassifyMethodID, value);
        return this;
    }
    
    public EBC_ReclassifyToVoucherRst setTaskID(Long value) throws Throwable {
        valueByColumnName(TaskID, value);
        return this;
    }
    
    public EBC_ReclassifyToVoucherRst setVersionID(Long value) throws Throwable {
        valueByColumnName(VersionID, value);
        return this;
    }
    
    public EBC_ReclassifyToVoucherRst setVoucherTypeID(Long value) throws Throwable {
        valueByColumnName(VoucherTypeID, value);
        return this;
    }
    
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Returns a list over the parent document's table stored under tableKey. If that table exists,
     * the result is an EntityArrayList tied to context, parent, clz and the caller's map. If it
     * does not, the result is a new small list from EntityUtil, so callers never get null. parent
     * and its document must be non-null, or the lookup throws NullPointerException.
     */
    public static List<EBC_ReclassifyToVoucherRst> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EBC_ReclassifyToVoucherRst> clz, final Map<Long, EBC_ReclassifyToVoucherRst> map) throws Throwable {
        List<EBC_ReclassifyToVoucherRst> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EBC_ReclassifyToVoucherRst>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Finds the row whose system OID equals oid and wraps it, with parent as the owning bill.
     * Returns null when the table is absent, has no rows, or has no matching row. If fastFilter
     * reports several rows, e.g. {2, 5}, only row 2 is used.
     */
    public static EBC_ReclassifyToVoucherRst getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EBC_ReclassifyToVoucherRst result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new EBC_ReclassifyToVoucherRst(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}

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
 * EBC_ReclassifyRecord(EBC_ReclassifyRecord)数据库表<br>
 * 
 * @author 示例团队
 */
public class EBC_ReclassifyRecord extends AbstractTableEntity {
    /**
     * Table key constant, used as tableKey by the four-argument constructor and as the table
     * queried by the loader.
     */
    public static final String EBC_ReclassifyRecord = "EBC_ReclassifyRecord";
    /**
     * No-argument constructor that leaves every field to the base class.
     */
    protected EBC_ReclassifyRecord() {
        super();
    }
    
    /**
     * Constructor for rows held inside a parent bill document: it records the parent billEntity
     * and takes the table key from the caller instead of the constant. getTableEntitie uses it
     * with the key it looked up.
     */
    public EBC_ReclassifyRecord(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Constructor for rows loaded straight from the table, used by the loader. billEntity stays
     * unassigned here and tableKey is the table's own constant.
     */
    public EBC_ReclassifyRecord(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EBC_ReclassifyRecord;
    }
    
    /**
     * Returns the parent bill set by the six-argument constructor; for loader-built entities it is
     * whatever the base class holds.
     */
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Returns the bill key constant of BC_ReclassifyRecord, which ties this table's rows to that
     * bill.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return BC_ReclassifyRecord.BC_ReclassifyRecord;
    }
    
    /**
     * Column names used by the getters, the setters and the record loader; key2ColumnNames maps
     * each to itself.
     */
    public static final String ConsUnitID = "ConsUnitID";
    public static final String FiscalPeriod = "FiscalPeriod";
    public static final String FiscalYear = "FiscalYear";
    public static final String FiscalYearPeriod = "FiscalYearPeriod";
    public static final String OID = "OID";
    public static final String OffsetUnitsMethodID = "OffsetUnitsMethodID";
    public static final String PartnerConsUnitID = "PartnerConsUnitID";
    public static final String TaskGroupCategory = "TaskGroupCategory";
    public static final String TaskID = "TaskID";
    public static final String VoucherSOID = "VoucherSOID";
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("ConsUnitID", ConsUnitID);
        key2ColumnNames.put("FiscalPeriod", FiscalPeriod);
        key2ColumnNames.put("FiscalYear", FiscalYear);
        key2ColumnNames.put("FiscalYearPeriod", FiscalYearPeriod);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("OffsetUnitsMethodID", OffsetUnitsMethodID);
        key2ColumnNames.put("PartnerConsUnitID", PartnerConsUnitID);
        key2ColumnNames.put("TaskGroupCategory", TaskGroupCategory);
        key2ColumnNames.put("TaskID", TaskID);
        key2ColumnNames.put("VoucherSOID", VoucherSOID);
    }

    /**
     * Unknown keys give null from key2ColumnNames.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Reads ConsUnitID of this row as a Long through value_Long.
     */
    public Long getConsUnitID() throws Throwable {
        return value_Long(ConsUnitID);
    }
    
    /**
     * Writes through the inherited valueByColumnName under the ConsUnitID column and returns this
     * entity, so setters chain, for example
     * rec.setConsUnitID(u).setFiscalYear(y).setFiscalPeriod(p).
     */
    public EBC_ReclassifyRecord setConsUnitID(Long value) throws Throwable {
        valueByColumnName(ConsUnitID, value);
        return this;
    }
    
    /**
     * FiscalPeriod is written as an int through valueByColumnName.
     */
    public EBC_ReclassifyRecord setFiscalPeriod(int value) throws Throwable {
        valueByColumnName(FiscalPeriod, value);
        return this;
    }
    
    /**
     * FiscalYear is written as an int, the same column type that
     * EBC_ReclassifyRecord_Loader.FiscalYear filters on.
     */
    public EBC_ReclassifyRecord setFiscalYear(int value) throws Throwable {
        valueByColumnName(FiscalYear, value);
        return this;
    }
    
    /**
     * FiscalYearPeriod is a separate int column. No code here derives it from FiscalYear and
     * FiscalPeriod, so the caller sets it on its own.
     */
    public EBC_ReclassifyRecord setFiscalYearPeriod(int value) throws Throwable {
        valueByColumnName(FiscalYearPeriod, value);
        return this;
    }
    
    /**
     * Reads the OID column; primaryID returns the same value.
     */
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * Writes the OffsetUnitsMethodID Long and returns this entity for chaining.
     */
    public EBC_ReclassifyRecord setOffsetUnitsMethodID(Long value) throws Throwable {
        valueByColumnName(OffsetUnitsMethodID, value);
        return this;
    }
    
    /**
     * Reads PartnerConsUnitID of this row as a Long.
     */
    public Long getPartnerConsUnitID() throws Throwable {
        return value_Long(PartnerConsUnitID);
    }
    
    /**
     * Writes PartnerConsUnitID and returns this entity.
     */
    public EBC_ReclassifyRecord setPartnerConsUnitID(Long value) throws Throwable {
        valueByColumnName(PartnerConsUnitID, value);
        return this;
    }
    
    /**
     * TaskGroupCategory is written as an int.
     */
    public EBC_ReclassifyRecord setTaskGroupCategory(int value) throws Throwable {
        valueByColumnName(TaskGroupCategory, value);
        return this;
    }
    
    /**
     * Writes the TaskID Long, the same column the loader's TaskID condition filters on.
     */
    public EBC_ReclassifyRecord setTaskID(Long value) throws Throwable {
        valueByColumnName(TaskID, value);
        return this;
    }
    
    /**
     * Reads VoucherSOID of this row as a Long.
     */
    public Long getVoucherSOID() throws Throwable {
        return value_Long(VoucherSOID);
    }
    
    /**
     * Writes VoucherSOID and returns this entity for chaining.
     */
    public EBC_ReclassifyRecord setVoucherSOID(Long value) throws Throwable {
        valueByColumnName(VoucherSOID, value);
        return this;
    }
    
    /**
     * The primary ID is the OID column value.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Creates a loader bound to this table key for condition-based queries.
     */
    public static EBC_ReclassifyRecord_Loader loader(RichDocumentContext context) throws Throwable {
        return new EBC_ReclassifyRecord_Loader(context);
    }
    /**
     * Builds the entity list for one table of the parent bill's document. When that table exists,
     * an EntityArrayList is given the context, parent, key, class and the caller's OID map. When
     * it is absent, a list from EntityUtil.newSmallArrayList is returned instead, so the result is
     * never null.
     */
    public static List<EBC_ReclassifyRecord> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EBC_ReclassifyRecord> clz, final Map<Long, EBC_ReclassifyRecord> map) throws Throwable {
        List<EBC_ReclassifyRecord> result = null;

        // get_impl returns null when the parent document holds no table under tableKey; the branch
        // below relies on that.
        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EBC_ReclassifyRecord>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Finds the entity for one OID in the parent bill's table. The result is null when the table
     * is missing, is empty, or has no row with that OID.
     */
    public static EBC_ReclassifyRecord getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EBC_ReclassifyRecord result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            // fastFilter gives the indexes of rows whose OID equals oid. Only the first is used: a
            // match on rows 3 and 7 yields an entity on row 3.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            // Uses the parent-bound constructor, so the entity keeps the parent bill and the
            // caller's tableKey.
            result = new EBC_ReclassifyRecord(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}

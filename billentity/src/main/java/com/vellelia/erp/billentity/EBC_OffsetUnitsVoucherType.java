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
 * EBC_OffsetUnitsVoucherType(EBC_OffsetUnitsVoucherType)数据库表<br>
 * 
 * @author 示例团队
 */
public class EBC_OffsetUnitsVoucherType extends AbstractTableEntity {
    /**
     * Table key constant; the four-argument constructor assigns it as tableKey.
     */
    public static final String EBC_OffsetUnitsVoucherType = "EBC_OffsetUnitsVoucherType";
    protected EBC_OffsetUnitsVoucherType() {
        super();
    }
    
    /**
     * Binds row rowIndex of data, records the owning bill entity and keeps the caller's tableKey.
     * getTableEntitie uses this form.
     */
    public EBC_OffsetUnitsVoucherType(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Form used by EBC_OffsetUnitsVoucherType_Loader. It assigns no bill entity and fixes tableKey
     * to this table's own name.
     */
    public EBC_OffsetUnitsVoucherType(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EBC_OffsetUnitsVoucherType;
    }
    
    /**
     * Returns billEntity, which this class assigns only in the six-argument constructor.
     */
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * The owning bill key is taken from BC_Task's constant.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return BC_Task.BC_Task;
    }
    
    /**
     * Column-key constants. SOID and StartFiscalYearPeriod have no accessors here; the loader uses
     * them only as query conditions.
     */
    public static final String DimensionID = "DimensionID";
    public static final String OID = "OID";
    public static final String OffsetUnitsMethodID = "OffsetUnitsMethodID";
    public static final String SOID = "SOID";
    public static final String StartFiscalPeriod = "StartFiscalPeriod";
    public static final String StartFiscalYearPeriod = "StartFiscalYearPeriod";
    public static final String ValidStartFiscalYear = "ValidStartFiscalYear";
    public static final String VersionID = "VersionID";
    public static final String VoucherTypeID = "VoucherTypeID";
    /**
     * Shared static map filled once when the class loads.
     * EBC_OffsetUnitsVoucherType_Loader.orderBy also uses it to turn a field key into a column
     * name.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("DimensionID", DimensionID);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("OffsetUnitsMethodID", OffsetUnitsMethodID);
        key2ColumnNames.put("SOID", SOID);
        key2ColumnNames.put("StartFiscalPeriod", StartFiscalPeriod);
        key2ColumnNames.put("StartFiscalYearPeriod", StartFiscalYearPeriod);
        key2ColumnNames.put("ValidStartFiscalYear", ValidStartFiscalYear);
        key2ColumnNames.put("VersionID", VersionID);
        key2ColumnNames.put("VoucherTypeID", VoucherTypeID);
    }

    /**
     * Returns null for any key not in key2ColumnNames.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Writes DimensionID through valueByColumnName and returns this entity so setters chain. This
     * column has no getter in this class.
     */
    public EBC_OffsetUnitsVoucherType setDimensionID(Long value) throws Throwable {
        valueByColumnName(DimensionID, value);
        return this;
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * OffsetUnitsMethodID, VersionID and VoucherTypeID are read as Long and written through
     * chaining setters that pass the column constant to valueByColumnName.
     */
    public Long getOffsetUnitsMethodID() throws Throwable {
        return value_Long(OffsetUnitsMethodID);
    }
    
    public EBC_OffsetUnitsVoucherType setOffsetUnitsMethodID(Long value) throws Throwable {
        valueByColumnName(OffsetUnitsMethodID, value);
        return this;
    }
    
    /**
     * StartFiscalPeriod and ValidStartFiscalYear are read and written as primitive ints.
     */
    public int getStartFiscalPeriod() throws Throwable {
        return value_Int(StartFiscalPeriod);
    }
    
    public EBC_OffsetUnitsVoucherType setStartFiscalPeriod(int value) throws Throwable {
        valueByColumnName(StartFiscalPeriod, value);
        return this;
    }
    
    public int getValidStartFiscalYear() throws Throwable {
        return value_Int(ValidStartFiscalYear);
    }
    
    public EBC_OffsetUnitsVoucherType setValidStartFiscalYear(int value) throws Throwable {
        valueByColumnName(ValidStartFiscalYear, value);
        return this;
    }
    
    public Long getVersionID() throws Throwable {
        return value_Long(VersionID);
    }
    
    public EBC_OffsetUnitsVoucherType setVersionID(Long value) throws Throwable {
        valueByColumnName(VersionID, value);
        return this;
    }
    
    public Long getVoucherTypeID() throws Throwable {
        return value_Long(VoucherTypeID);
    }
    
    public EBC_OffsetUnitsVoucherType setVoucherTypeID(Long value) throws Throwable {
        valueByColumnName(VoucherTypeID, value);
        return this;
    }
    
    /**
     * The primary key is read through getOID from the OID column.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Each call creates a new loader, so conditions added for one query do not carry over into the
     * next.
     */
    public static EBC_OffsetUnitsVoucherType_Loader loader(RichDocumentContext context) throws Throwable {
        return new EBC_OffsetUnitsVoucherType_Loader(context);
    }
    /**
     * Returns an EntityArrayList over the parent's table under tableKey, built with the caller's
     * clz and map. If the parent's document has no such table, it falls back to
     * EntityUtil.newSmallArrayList().
     */
    public static List<EBC_OffsetUnitsVoucherType> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EBC_OffsetUnitsVoucherType> clz, final Map<Long, EBC_OffsetUnitsVoucherType> map) throws Throwable {
        List<EBC_OffsetUnitsVoucherType> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EBC_OffsetUnitsVoucherType>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Returns the entity for the first row whose OID equals oid. It returns null when the table is
     * missing, has no rows, or has no matching row.
     */
    public static EBC_OffsetUnitsVoucherType getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EBC_OffsetUnitsVoucherType result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            // Filters on the system OID column; an empty or null result means no row matched.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            // bks[0] picks the first matching index, so any later duplicates of the same OID are
            // ignored.
            result = new EBC_OffsetUnitsVoucherType(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}

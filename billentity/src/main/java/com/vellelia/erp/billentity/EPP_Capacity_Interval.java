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
 * EPP_Capacity_Interval(EPP_Capacity_Interval)数据库表<br>
 * 
 * @author 示例团队
 */
public class EPP_Capacity_Interval extends AbstractTableEntity {
    /**
     * Table key; the four-argument constructor uses it as the default tableKey.
     */
    public static final String EPP_Capacity_Interval = "EPP_Capacity_Interval";
    protected EPP_Capacity_Interval() {
        super();
    }
    
    /**
     * Wraps row rowIndex of data for the given bill and keeps the caller's tableKey;
     * getTableEntitie uses this to bind a found row to its parent.
     */
    public EPP_Capacity_Interval(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Builds a row without assigning a bill here; tableKey is fixed to EPP_Capacity_Interval.
     */
    public EPP_Capacity_Interval(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EPP_Capacity_Interval;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Ties this table to the PP_Capacity bill's metadata, the same bill EPP_Capacity_Shift names.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return PP_Capacity.PP_Capacity;
    }
    
    /**
     * Column keys, each equal to its name; ValidFromDate and ValidEndDate are Long values, while
     * the count and flag columns are read and written as int.
     */
    public static final String CycleLength = "CycleLength";
    public static final String IsStandardAvailable = "IsStandardAvailable";
    public static final String OID = "OID";
    public static final String POID = "POID";
    public static final String ShiftSequence = "ShiftSequence";
    public static final String ValidEndDate = "ValidEndDate";
    public static final String ValidFromDate = "ValidFromDate";
    public static final String WorkDays = "WorkDays";
    /**
     * Key-to-column map in which every key maps to itself; getColumnNameByKey returns null for any
     * key not put here.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("CycleLength", CycleLength);
        key2ColumnNames.put("IsStandardAvailable", IsStandardAvailable);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("POID", POID);
        key2ColumnNames.put("ShiftSequence", ShiftSequence);
        key2ColumnNames.put("ValidEndDate", ValidEndDate);
        key2ColumnNames.put("ValidFromDate", ValidFromDate);
        key2ColumnNames.put("WorkDays", WorkDays);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Read through value_Int, so callers always get a primitive int, never null.
     */
    public int getCycleLength() throws Throwable {
        return value_Int(CycleLength);
    }
    
    public EPP_Capacity_Interval setCycleLength(int value) throws Throwable {
        valueByColumnName(CycleLength, value);
        return this;
    }
    
    /**
     * The flag is handled as an int, not a boolean, so callers compare it with a number.
     */
    public int getIsStandardAvailable() throws Throwable {
        return value_Int(IsStandardAvailable);
    }
    
    public EPP_Capacity_Interval setIsStandardAvailable(int value) throws Throwable {
        valueByColumnName(IsStandardAvailable, value);
        return this;
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * POID has a setter but no getter in this class.
     */
    public EPP_Capacity_Interval setPOID(Long value) throws Throwable {
        valueByColumnName(POID, value);
        return this;
    }
    
    public int getShiftSequence() throws Throwable {
        return value_Int(ShiftSequence);
    }
    
    public EPP_Capacity_Interval setShiftSequence(int value) throws Throwable {
        valueByColumnName(ShiftSequence, value);
        return this;
    }
    
    /**
     * Both validity dates come back as Long; this class does not check that the end date follows
     * the start date.
     */
    public Long getValidEndDate() throws Throwable {
        return value_Long(ValidEndDate);
    }
    
    public EPP_Capacity_Interval setValidEndDate(Long value) throws Throwable {
        valueByColumnName(ValidEndDate, value);
        return this;
    }
    
    public Long getValidFromDate() throws Throwable {
        return value_Long(ValidFromDate);
    }
    
    public EPP_Capacity_Interval setValidFromDate(Long value) throws Throwable {
        valueByColumnName(ValidFromDate, value);
        return this;
    }
    
    public int getWorkDays() throws Throwable {
        return value_Int(WorkDays);
    }
    
    public EPP_Capacity_Interval setWorkDays(int value) throws Throwable {
        valueByColumnName(WorkDays, value);
        return this;
    }
    
    /**
     * The row's primary key is its OID column.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Returns an EntityArrayList over tableKey of the parent's document when that table exists,
     * otherwise a small list from EntityUtil.
     */
    public static List<EPP_Capacity_Interval> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EPP_Capacity_Interval> clz, final Map<Long, EPP_Capacity_Interval> map) throws Throwable {
        List<EPP_Capacity_Interval> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EPP_Capacity_Interval>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Returns the row of tableKey whose OID equals oid, or null when the table is missing, empty
     * or holds no such OID; with several matches only the first index is wrapped.
     */
    public static EPP_Capacity_Interval getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EPP_Capacity_Interval result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new EPP_Capacity_Interval(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}

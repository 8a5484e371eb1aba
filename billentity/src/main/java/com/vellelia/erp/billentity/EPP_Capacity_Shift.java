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
 * EPP_Capacity_Shift(EPP_Capacity_Shift)数据库表<br>
 * 
 * @author 示例团队
 */
public class EPP_Capacity_Shift extends AbstractTableEntity {
    /**
     * Table key; rows built by the four-argument constructor take it as their tableKey.
     */
    public static final String EPP_Capacity_Shift = "EPP_Capacity_Shift";
    protected EPP_Capacity_Shift() {
        super();
    }
    
    /**
     * Wraps row rowIndex of data for the given bill and keeps the caller's tableKey;
     * getTableEntitie builds found rows this way.
     */
    public EPP_Capacity_Shift(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Builds a row without assigning a bill here, with tableKey fixed to EPP_Capacity_Shift.
     */
    public EPP_Capacity_Shift(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EPP_Capacity_Shift;
    }
    
    /**
     * Returns the bill set by the six-argument constructor; the four-argument constructor leaves
     * it to the superclass.
     */
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Ties shift rows to the PP_Capacity bill's metadata, the same bill EPP_Capacity_Interval
     * names.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return PP_Capacity.PP_Capacity;
    }
    
    /**
     * Column keys, each equal to its name; times and weekday are Strings, Capacities and
     * OperateTime are BigDecimal, UnitID is Long and the counts and flags are int.
     */
    public static final String BreakPlan = "BreakPlan";
    public static final String BreakTime = "BreakTime";
    public static final String Capacities = "Capacities";
    public static final String CapacityUtilization = "CapacityUtilization";
    public static final String EndTime = "EndTime";
    public static final String IsStandardAvailable = "IsStandardAvailable";
    public static final String OID = "OID";
    public static final String OperateTime = "OperateTime";
    public static final String POID = "POID";
    public static final String ShiftDefine = "ShiftDefine";
    public static final String SingleCapacityNumber = "SingleCapacityNumber";
    public static final String StartTime = "StartTime";
    public static final String UnitID = "UnitID";
    public static final String WEEKDAY = "WEEKDAY";
    /**
     * Every key maps to itself; a key missing here makes getColumnNameByKey return null.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("BreakPlan", BreakPlan);
        key2ColumnNames.put("BreakTime", BreakTime);
        key2ColumnNames.put("Capacities", Capacities);
        key2ColumnNames.put("CapacityUtilization", CapacityUtilization);
        key2ColumnNames.put("EndTime", EndTime);
        key2ColumnNames.put("IsStandardAvailable", IsStandardAvailable);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("OperateTime", OperateTime);
        key2ColumnNames.put("POID", POID);
        key2ColumnNames.put("ShiftDefine", ShiftDefine);
        key2ColumnNames.put("SingleCapacityNumber", SingleCapacityNumber);
        key2ColumnNames.put("StartTime", StartTime);
        key2ColumnNames.put("UnitID", UnitID);
        key2ColumnNames.put("WEEKDAY", WEEKDAY);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * BreakPlan is read as an int, while BreakTime below is a String, so the two are kept as
     * separate columns.
     */
    public int getBreakPlan() throws Throwable {
        return value_Int(BreakPlan);
    }
    
    public EPP_Capacity_Shift setBreakPlan(int value) throws Throwable {
        valueByColumnName(BreakPlan, value);
        return this;
    }
    
    public String getBreakTime() throws Throwable {
        return value_String(BreakTime);
    }
    
    public EPP_Capacity_Shift setBreakTime(String value) throws Throwable {
        valueByColumnName(BreakTime, value);
        return this;
    }
    
    /**
     * Capacities is a BigDecimal column; this class computes it from no other column.
     */
    public BigDecimal getCapacities() throws Throwable {
        return value_BigDecimal(Capacities);
    }
    
    public EPP_Capacity_Shift setCapacities(BigDecimal value) throws Throwable {
        valueByColumnName(Capacities, value);
        return this;
    }
    
    /**
     * CapacityUtilization is read as an int, so any fraction must be expressed in whole units by
     * the caller.
     */
    public int getCapacityUtilization() throws Throwable {
        return value_Int(CapacityUtilization);
    }
    
    public EPP_Capacity_Shift setCapacityUtilization(int value) throws Throwable {
        valueByColumnName(CapacityUtilization, value);
        return this;
    }
    
    /**
     * EndTime and StartTime are plain Strings; this class neither parses them nor checks that the
     * end follows the start.
     */
    public String getEndTime() throws Throwable {
        return value_String(EndTime);
    }
    
    public EPP_Capacity_Shift setEndTime(String value) throws Throwable {
        valueByColumnName(EndTime, value);
        return this;
    }
    
    public int getIsStandardAvailable() throws Throwable {
        return value_Int(IsStandardAvailable);
    }
    
    public EPP_Capacity_Shift setIsStandardAvailable(int value) throws Throwable {
        valueByColumnName(IsStandardAvailable, value);
        return this;
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * OperateTime is stored as given through valueByColumnName; it is not derived here from
     * StartTime, EndTime or BreakTime.
     */
    public BigDecimal getOperateTime() throws Throwable {
        return value_BigDecimal(OperateTime);
    }
    
    public EPP_Capacity_Shift setOperateTime(BigDecimal value) throws Throwable {
        valueByColumnName(OperateTime, value);
        return this;
    }
    
    /**
     * POID has a setter but no getter in this class.
     */
    public EPP_Capacity_Shift setPOID(Long value) throws Throwable {
        valueByColumnName(POID, value);
        return this;
    }
    
    public int getShiftDefine() throws Throwable {
        return value_Int(ShiftDefine);
    }
    
    public EPP_Capacity_Shift setShiftDefine(int value) throws Throwable {
        valueByColumnName(ShiftDefine, value);
        return this;
    }
    
    /**
     * SingleCapacityNumber is an int column, separate from the BigDecimal Capacities.
     */
    public int getSingleCapacityNumber() throws Throwable {
        return value_Int(SingleCapacityNumber);
    }
    
    public EPP_Capacity_Shift setSingleCapacityNumber(int value) throws Throwable {
        valueByColumnName(SingleCapacityNumber, value);
        return this;
    }
    
    public String getStartTime() throws Throwable {
        return value_String(StartTime);
    }
    
    public EPP_Capacity_Shift setStartTime(String value) throws Throwable {
        valueByColumnName(StartTime, value);
        return this;
    }
    
    public Long getUnitID() throws Throwable {
        return value_Long(UnitID);
    }
    
    public EPP_Capacity_Shift setUnitID(Long value) throws Throwable {
        valueByColumnName(UnitID, value);
        return this;
    }
    
    /**
     * WEEKDAY is read as a String; this class does not check its format.
     */
    public String getWEEKDAY() throws Throwable {
        return value_String(WEEKDAY);
    }
    
    public EPP_Capacity_Shift setWEEKDAY(String value) throws Throwable {
        valueByColumnName(WEEKDAY, value);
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
    public static List<EPP_Capacity_Shift> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EPP_Capacity_Shift> clz, final Map<Long, EPP_Capacity_Shift> map) throws Throwable {
        List<EPP_Capacity_Shift> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EPP_Capacity_Shift>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Returns the row whose OID equals oid, or null when the table is missing, empty or has no
     * such OID.
     */
    public static EPP_Capacity_Shift getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EPP_Capacity_Shift result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            // Indexes of rows whose OID matches; for a result of {2, 5} only row 2 is wrapped
            // below.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new EPP_Capacity_Shift(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}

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
 * EPP_WorkCenter_Capacity(EPP_WorkCenter_Capacity)数据库表<br>
 * 
 * @author 示例团队
 */
public class EPP_WorkCenter_Capacity extends AbstractTableEntity {
    /**
     * Table name of this row type, used as tableKey by the four-argument constructor and as the
     * loader's table.
     */
    public static final String EPP_WorkCenter_Capacity = "EPP_WorkCenter_Capacity";
    protected EPP_WorkCenter_Capacity() {
        super();
    }
    
    /**
     * Binds the row to its owning bill entity with a caller-chosen table key. getTableEntitie
     * creates rows this way.
     */
    public EPP_WorkCenter_Capacity(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * The form the loader uses: tableKey is fixed to EPP_WorkCenter_Capacity and billEntity is not
     * assigned here.
     */
    public EPP_WorkCenter_Capacity(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EPP_WorkCenter_Capacity;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Names the key constant of V_WorkCenter as the owning bill of this table.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return V_WorkCenter.V_WorkCenter;
    }
    
    public static final String ActiveVersionID = "ActiveVersionID";
    public static final String BaseUnitID = "BaseUnitID";
    public static final String BreakTime = "BreakTime";
    public static final String CapacityCategoriesID = "CapacityCategoriesID";
    /**
     * CapacityCategoryID has no getter or setter in this class. It appears only in key2ColumnNames
     * and as a loader filter.
     */
    public static final String CapacityCategoryID = "CapacityCategoryID";
    public static final String CapacityName = "CapacityName";
    public static final String CapacityPlannerID = "CapacityPlannerID";
    public static final String CapacityUnitID = "CapacityUnitID";
    public static final String CapacityUtilization = "CapacityUtilization";
    public static final String EndTime = "EndTime";
    public static final String FactoryCalenderID = "FactoryCalenderID";
    public static final String OID = "OID";
    public static final String OperatingTime = "OperatingTime";
    public static final String ReferenceCapacityID = "ReferenceCapacityID";
    /**
     * SOID likewise has no accessor here. It serves as a key map entry and a loader filter.
     */
    public static final String SOID = "SOID";
    public static final String SingleCapacityNumber = "SingleCapacityNumber";
    public static final String StartTime = "StartTime";
    public static final String TotalCapacity = "TotalCapacity";
    public static final String WorkShiftGroupID = "WorkShiftGroupID";
    /**
     * Nineteen entries, one per column constant, each key mapped to the identical string.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("ActiveVersionID", ActiveVersionID);
        key2ColumnNames.put("BaseUnitID", BaseUnitID);
        key2ColumnNames.put("BreakTime", BreakTime);
        key2ColumnNames.put("CapacityCategoriesID", CapacityCategoriesID);
        key2ColumnNames.put("CapacityCategoryID", CapacityCategoryID);
        key2ColumnNames.put("CapacityName", CapacityName);
        key2ColumnNames.put("CapacityPlannerID", CapacityPlannerID);
        key2ColumnNames.put("CapacityUnitID", CapacityUnitID);
        key2ColumnNames.put("CapacityUtilization", CapacityUtilization);
        key2ColumnNames.put("EndTime", EndTime);
        key2ColumnNames.put("FactoryCalenderID", FactoryCalenderID);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("OperatingTime", OperatingTime);
        key2ColumnNames.put("ReferenceCapacityID", ReferenceCapacityID);
        key2ColumnNames.put("SOID", SOID);
        key2ColumnNames.put("SingleCapacityNumber", SingleCapacityNumber);
        key2ColumnNames.put("StartTime", StartTime);
        key2ColumnNames.put("TotalCapacity", TotalCapacity);
        key2ColumnNames.put("WorkShiftGroupID", WorkShiftGroupID);
    }

    /**
     * A key absent from key2ColumnNames yields null.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Read-only here: ActiveVersionID has a getter but no setter.
     */
    public Long getActiveVersionID() throws Throwable {
        return value_Long(ActiveVersionID);
    }
    
    public Long getBaseUnitID() throws Throwable {
        return value_Long(BaseUnitID);
    }
    
    /**
     * Each setter writes through valueByColumnName and returns this, so updates chain, e.g.
     * cap.setBaseUnitID(u).setCapacityUnitID(c).
     */
    public EPP_WorkCenter_Capacity setBaseUnitID(Long value) throws Throwable {
        valueByColumnName(BaseUnitID, value);
        return this;
    }
    
    /**
     * BreakTime, like StartTime, EndTime and OperatingTime, is stored and returned as a String,
     * not as a numeric or time type.
     */
    public String getBreakTime() throws Throwable {
        return value_String(BreakTime);
    }
    
    public EPP_WorkCenter_Capacity setBreakTime(String value) throws Throwable {
        valueByColumnName(BreakTime, value);
        return this;
    }
    
    public Long getCapacityCategoriesID() throws Throwable {
        return value_Long(CapacityCategoriesID);
    }
    
    public EPP_WorkCenter_Capacity setCapacityCategoriesID(Long value) throws Throwable {
        valueByColumnName(CapacityCategoriesID, value);
        return this;
    }
    
    public String getCapacityName() throws Throwable {
        return value_String(CapacityName);
    }
    
    public EPP_WorkCenter_Capacity setCapacityName(String value) throws Throwable {
        valueByColumnName(CapacityName, value);
        return this;
    }
    
    public Long getCapacityPlannerID() throws Throwable {
        return value_Long(CapacityPlannerID);
    }
    
    public EPP_WorkCenter_Capacity setCapacityPlannerID(Long value) throws Throwable {
        valueByColumnName(CapacityPlannerID, value);
        return this;
    }
    
    public Long getCapacityUnitID() throws Throwable {
        return value_Long(CapacityUnitID);
    }
    
    public EPP_WorkCenter_Capacity setCapacityUnitID(Long value) throws Throwable {
        valueByColumnName(CapacityUnitID, value);
        return this;
    }
    
    /**
     * Read through value_Int as a primitive int, as is SingleCapacityNumber.
     */
    public int getCapacityUtilization() throws Throwable {
        return value_Int(CapacityUtilization);
    }
    
    /**
     * Takes a primitive int, so no null can be written through this setter.
     */
    public EPP_WorkCenter_Capacity setCapacityUtilization(int value) throws Throwable {
        valueByColumnName(CapacityUtilization, value);
        return this;
    }
    
    public String getEndTime() throws Throwable {
        return value_String(EndTime);
    }
    
    public EPP_WorkCenter_Capacity setEndTime(String value) throws Throwable {
        valueByColumnName(EndTime, value);
        return this;
    }
    
    public Long getFactoryCalenderID() throws Throwable {
        return value_Long(FactoryCalenderID);
    }
    
    public EPP_WorkCenter_Capacity setFactoryCalenderID(Long value) throws Throwable {
        valueByColumnName(FactoryCalenderID, value);
        return this;
    }
    
    /**
     * OID can only be read here. No setter exists, and primaryID relies on this getter.
     */
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public String getOperatingTime() throws Throwable {
        return value_String(OperatingTime);
    }
    
    public EPP_WorkCenter_Capacity setOperatingTime(String value) throws Throwable {
        valueByColumnName(OperatingTime, value);
        return this;
    }
    
    public Long getReferenceCapacityID() throws Throwable {
        return value_Long(ReferenceCapacityID);
    }
    
    public EPP_WorkCenter_Capacity setReferenceCapacityID(Long value) throws Throwable {
        valueByColumnName(ReferenceCapacityID, value);
        return this;
    }
    
    public int getSingleCapacityNumber() throws Throwable {
        return value_Int(SingleCapacityNumber);
    }
    
    public EPP_WorkCenter_Capacity setSingleCapacityNumber(int value) throws Throwable {
        valueByColumnName(SingleCapacityNumber, value);
        return this;
    }
    
    public String getStartTime() throws Throwable {
        return value_String(StartTime);
    }
    
    public EPP_WorkCenter_Capacity setStartTime(String value) throws Throwable {
        valueByColumnName(StartTime, value);
        return this;
    }
    
    /**
     * TotalCapacity is held as a String, so any arithmetic on it needs parsing by the caller.
     */
    public String getTotalCapacity() throws Throwable {
        return value_String(TotalCapacity);
    }
    
    public EPP_WorkCenter_Capacity setTotalCapacity(String value) throws Throwable {
        valueByColumnName(TotalCapacity, value);
        return this;
    }
    
    public Long getWorkShiftGroupID() throws Throwable {
        return value_Long(WorkShiftGroupID);
    }
    
    public EPP_WorkCenter_Capacity setWorkShiftGroupID(Long value) throws Throwable {
        valueByColumnName(WorkShiftGroupID, value);
        return this;
    }
    
    /**
     * The row's identity is its OID column value.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Returns a new EPP_WorkCenter_Capacity_Loader on the context for chained filters and a load
     * call.
     */
    public static EPP_WorkCenter_Capacity_Loader loader(RichDocumentContext context) throws Throwable {
        return new EPP_WorkCenter_Capacity_Loader(context);
    }
    /**
     * Returns an EntityArrayList only if the parent's document has a table under tableKey. The
     * DataTable itself is only null-checked, not passed on. Otherwise it falls back to
     * EntityUtil.newSmallArrayList.
     */
    public static List<EPP_WorkCenter_Capacity> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EPP_WorkCenter_Capacity> clz, final Map<Long, EPP_WorkCenter_Capacity> map) throws Throwable {
        List<EPP_WorkCenter_Capacity> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EPP_WorkCenter_Capacity>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Gives null when the table is missing or empty, or when no row has this OID. If fastFilter
     * returns several indexes, such as {2, 5}, row 2 alone is wrapped, together with the parent
     * and the given tableKey.
     */
    public static EPP_WorkCenter_Capacity getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EPP_WorkCenter_Capacity result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new EPP_WorkCenter_Capacity(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}

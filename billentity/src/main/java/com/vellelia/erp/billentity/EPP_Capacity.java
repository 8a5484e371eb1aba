/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.util.HashMap;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * EPP_Capacity(EPP_Capacity)数据库表<br>
 * 
 * @author 示例团队
 */
public class EPP_Capacity extends AbstractTableEntity {
    /**
     * Table key passed to the base class by the four-argument constructor and its loader.
     */
    public static final String EPP_Capacity = "EPP_Capacity";
    protected EPP_Capacity() {
        super();
    }
    
    /**
     * Wraps one row. This constructor does not set billEntity, so getBillEntity returns whatever
     * the field already holds.
     */
    public EPP_Capacity(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EPP_Capacity;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Returns null because this table is not bound to a bill.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return null;
    }
    
    public static final String BreakTime = "BreakTime";
    public static final String CapacityUtilization = "CapacityUtilization";
    public static final String EndTime = "EndTime";
    public static final String OID = "OID";
    public static final String SingleCapacityNumber = "SingleCapacityNumber";
    public static final String StartTime = "StartTime";
    public static final String WorkCenterID = "WorkCenterID";
    public static final String WorkCenter_Capacity_ItemID = "WorkCenter_Capacity_ItemID";
    /**
     * One entry per column constant, each mapped to itself. getColumnNameByKey returns null for
     * keys not listed.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("BreakTime", BreakTime);
        key2ColumnNames.put("CapacityUtilization", CapacityUtilization);
        key2ColumnNames.put("EndTime", EndTime);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("SingleCapacityNumber", SingleCapacityNumber);
        key2ColumnNames.put("StartTime", StartTime);
        key2ColumnNames.put("WorkCenterID", WorkCenterID);
        key2ColumnNames.put("WorkCenter_Capacity_ItemID", WorkCenter_Capacity_ItemID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Break, start and end times are read as Strings through value_String. This class does not
     * parse or compare them.
     */
    public String getBreakTime() throws Throwable {
        return value_String(BreakTime);
    }
    
    /**
     * Utilization and single capacity number are read as ints through value_Int.
     */
    public int getCapacityUtilization() throws Throwable {
        return value_Int(CapacityUtilization);
    }
    
    public String getEndTime() throws Throwable {
        return value_String(EndTime);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public int getSingleCapacityNumber() throws Throwable {
        return value_Int(SingleCapacityNumber);
    }
    
    public String getStartTime() throws Throwable {
        return value_String(StartTime);
    }
    
    /**
     * Returns the row's WorkCenter_Capacity_ItemID column as a Long. This value is separate from
     * OID, which primaryID uses.
     */
    public Long getWorkCenter_Capacity_ItemID() throws Throwable {
        return value_Long(WorkCenter_Capacity_ItemID);
    }
    
    /**
     * The primary ID is the row's OID.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Returns a new EPP_Capacity_Loader bound to the given context on each call.
     */
    public static EPP_Capacity_Loader loader(RichDocumentContext context) throws Throwable {
        return new EPP_Capacity_Loader(context);
    }
}
